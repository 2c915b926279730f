package valsadex.BasicHandleRelated.userregister.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The remote way to a device: the P2P tunnel connects by the UID the device keeps and maps a
 * local port to the device's web side, so the device's files are read through 127.0.0.1; an
 * empty UID or one the device does not keep does not connect.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PTunnelJobTest {

	@Test
	public void theDevicesFilesAreReadThroughTheMappedLocalPort() throws Exception {
		StandInDevice.get().setOnline(true);
		StandInDevice.get().set("p2pUid", "STANDIN-UID");
		File onDevice = new File(StandInDevice.get().getDisk(), "data/UsbDisk1/Volume1/remote_job.txt");
		onDevice.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(onDevice)) {
			w.write("from afar");
		}

		TUTKP2PHandlerImp tunnel = new TUTKP2PHandlerImp();
		assertTrue(tunnel.initP2P() >= 0);
		assertTrue(tunnel.bindingDevice("") < 0);
		assertTrue(tunnel.bindingDevice("OTHER-UID") < 0);
		assertFalse(tunnel.isBingding());

		assertTrue(tunnel.bindingDevice("STANDIN-UID") >= 0);
		assertTrue(tunnel.isBingding());
		assertTrue(tunnel.mappingPort() >= 0);
		try {
			URL url = new URL("http://127.0.0.1:" + TUTKP2PHandlerImp.nLocalPort + "/data/UsbDisk1/Volume1/remote_job.txt");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			assertEquals(200, connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			assertEquals("from afar", body.toString("UTF-8"));
		} finally {
			tunnel.stopMappingPort();
			tunnel.unBindingDevice();
			tunnel.unInitP2P();
		}
		assertFalse(tunnel.isBingding());
	}
}
