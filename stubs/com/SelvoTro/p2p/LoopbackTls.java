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
 * www.vendor.example, cloud.vendor.example, www.payserver.example, www.devinfo-service.example,
 * openapi.baidu.com, pcs.baidu.com). The servers present it; a run trusts it through its trust
 * store (src/test/resources/loopback-tls.p12, the same certificate) or trustInThisJvm(). Made for
 * this machine's stand-ins only; it guards nothing.
 */
public final class LoopbackTls {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String KEYSTORE_P12 = "MIIEogIBAzCCBEwGCSqGSIb3DQEHAaCCBD0EggQ5MIIENTCCASwGCSqGSIb3DQEHAaCCAR0EggEZMIIBFTCCAREGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBR6EgTMgughOtp6+ZLhXSIAGPR92QICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEBaXsOZ2QTM0bsy30TuH5uMEUONI0nspKY9+DsbIz1ftXfjxp522h4w6xIZ3xN/Nqp6mRD2dp4E8aM9+wYwMwpPCXvW+IvCxoHUKLPMoM6E0Tcf44w5oH9bT6TlzaSKKbn6+MUIwHQYJKoZIhvcNAQkUMRAeDgBzAHQAYQBuAGQAaQBuMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTc3MTkxNDI2NzgwggMBBgkqhkiG9w0BBwagggLyMIIC7gIBADCCAucGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQU+DdagZxjJHUdOg3lxCUn6b+Pbp8CAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBDB4Vs4kq2jMrW60AstYE+DgIICcC16BcloZlOv5j3ZwstbvqTGcXXRBCItMsb6I+jmJdDcq8uC69qvFjUd9LjR3zxMRjDQu3Pxuv/QaWkpnpvIXzkAT4K82lEuW72uMpSqYFfQHHWLpJrI3BukiW9I4f8R5NyoQHb3nj+U2V7VK0ms0bEXRaw/rFySjrh8dzPURDASIcJTFfwsfndmNYYZZahvSVJ3EtBvn0sfo1C7TReLWiBimTh7T0x0hdWl3HeHt4EBGcVO7YCZjQULw5Q58XHxa8Ka91xbNoWxQ319VuuK5/hi4D6KYpVz2nCkCN1KWjOaYren2bmgCWDxaGMJ8wo6eAs22Ydjv9NfzPjWKchwMDmymo7+bs97ZPsF94No686rTT9kWrIkolFGG6KII6TbuAt8J4PdtAt+BFZdG65CxghVRpsPKE/xUCOmV9gofhd9MUfjJZQWHCAJzIyGtEL7bcLvQqPxVFGeaxetWo5wdC/iGwnCCNcTRbMutIvbDOKqaF18xSs0WFC4b0ulYL4X1al373/rsmqUzHGGBYTh+9y+mmlrVPTNQUnMUJjHC8/oshl3zP0fWo0i6OmxbyfXhCnzrtqKSasqvL34qgrkvZvkTOYQ/3PUHAZOWsWvKqqvk0TWl2OJipvL0fskMJmGYJi3ZLwvDMgiFZY/uXnXEtmQ4m0P9W5Nsm0bcez43b4lq3viN31QnNxL3pqKmsAfQx8hQfGygYs8r/Goe4eBATorXBIQ76e6wQKc8lHoeC9PPO4HHS4c2ITcrLq2A7xjnaURWzDOLUY3q1Zpj0H0rTBjLxHaEJSwXXnzEMMrR7y9IPEkyB9wqOFM9YXynyZAtjBNMDEwDQYJYIZIAWUDBAIBBQAEIPwojGby9t/tz5Cnycj2Df1QBTDoacurdOATBChu8QIZBBS85aAN0eAIcZxnss8Uv+YQskJxRAICJxA=";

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
