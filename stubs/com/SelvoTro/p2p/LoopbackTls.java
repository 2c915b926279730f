package com.SelvoTro.p2p;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS of the loopback stand-ins for the servers the code reaches by https (remote access, pay,
 * devinfo, the cloud): one self-made certificate for their host names (iot.example,
 * www.vendor.example, www.payserver.example, www.devinfo-service.example, openapi.baidu.com,
 * pcs.baidu.com). The servers present it; a run trusts it through its trust store
 * (src/test/resources/loopback-tls.p12, the same certificate) or trustInThisJvm(). Made for this
 * machine's stand-ins only; it guards nothing.
 */
public final class LoopbackTls {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String KEYSTORE_P12 = "MIIEggIBAzCCBCwGCSqGSIb3DQEHAaCCBB0EggQZMIIEFTCCASwGCSqGSIb3DQEHAaCCAR0EggEZMIIBFTCCAREGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQebwUOi+9xNNhizxmoYZSRqlMweQICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEHtaLVCS7j2lJ0J/YMPeqzsEUNf1hMPjXP/1HojYG0EDbX+cD5v+w6knkLRy+shJyh0hc1qIWILuFbZRGtEx3C64l0Nw0unSmfXJR8Tlhg5pQWfP+BjcOPF0N/Qyf3ERPZw1MUIwHQYJKoZIhvcNAQkUMRAeDgBzAHQAYQBuAGQAaQBuMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTcxMTM4OTQxNDkwggLhBgkqhkiG9w0BBwagggLSMIICzgIBADCCAscGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUdCjHifFJ/X8dja8pxPMQMUfsIrUCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBAoPnoUcsn1qW2ShG8Iz7KigIICUNtEnuIv7594PzXF7sSf1LBlzWMeRXLiXkr1IMnJs5eL4sIOsOhoWNfmsi2DDJSOo/ZaFOV60cFf/Xvj1pAwuOabQ1gVacQc5XmoPso0XlCrKOr6eQfu78rjD54a9EdRuchDThYaPZvN6/vAGZlykTmJIu8OGclFiqwLaPsB7RWdvf3tvxJ+17g30/xRfRul5UIlkE7BAQXnCeCBqPU79e0OLE+bCsDZ/0rF/3/qYRDIiWY/QcyRYVRnaEJTOUuSURQwkNKCKb6O8CFE+oATe1+L0pgMHqoeRdZ5f9kLVgunzZ1k6F6BGEQUnti2jMrGQDflXRqxohYM4++B9t6IjCy/qGL6cU2czdCj4zCdRW6hCpFofCKrldeJgp/B72wd0wBwh/+YaUTmwFAkidGB16YDFVp7vzyfDxsw+InKVRVBSv+Fg0i/rn8T0z6O7dtCHOn+Ru8di2+Zg+b72ceq/B490Y9P00qJIbMtSnrR14Y28jw/k6VRQtrTz0cLWEOgDEaHaTTfqLjm/L3rSURu9U8k7QwZwNNoFb87oasv+hkLwcDC7xNSIirXLjJcb9qX4kkr+4WjBFtjuGCBBtYl5Y0bZUSRVdolehhCwCLQD5vFabo2GnfjRuc+6NvrBIrgK6V4oY+d2Gu/NdVn5ObHLZ/TqgWHpVw/i28TZ2QoFFAOydbtD+nlbBhn8mGrKWLWppi6XzzUoR3YU+fnVxvs9aXNCKYL3F8TkMDw1ZTsTEQWD3bYmVywxxA7G3whXf3IKLcM55OSfqB+Vi2opvjaocMwTTAxMA0GCWCGSAFlAwQCAQUABCA0q3rtt7jHn/aGvQoC11aDa/fKJwjYbHlvArV+JavpfgQUYFaLTsp17R0t8qlDWghtQjTtrfoCAicQ";

    private LoopbackTls() {
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE_P12)), PASSWORD);
        return store;
    }

    /** The servers' side: presents the stand-ins' certificate. */
    public static SSLContext serverContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The clients' side: trusts the stand-ins' certificate (and nothing else). */
    public static SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /**
     * Makes https connections of this JVM that are opened from now on trust the stand-ins
     * (HttpsURLConnection's default factory and the default SSLContext). Clients made before,
     * such as the program's okhttp client, trust them when the run's trust store is
     * src/test/resources/loopback-tls.p12 (the same certificate; password "standin").
     */
    public static void trustInThisJvm() throws Exception {
        SSLContext client = clientContext();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        SSLContext.setDefault(client);
    }
}
