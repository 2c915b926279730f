/*
 * Checks the firmware update flow against a local HTTP server that serves one version folder. Each
 * test calls startCheckFwVersion with a device firmware version and waits on the main looper. The
 * result arrives through the two callbacks recorded by Result. In the first test,
 * downloadFWHandler then fetches the file offered by that check. Setup writes the server's files
 * and sets the device serial number before any check, because the check runs after setup. Teardown
 * stops the server.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Firmware update: the device's firmware version is checked against the firmware server; a newer
 * one is reported and downloaded with its MD5 checked, the same one is reported as current. The
 * server is the loopback stand-in at www.fwserver.example (the run's hosts file).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckServerFwVersionTest {
	/**
	 * This server is started in startServer and stopped in stopServer, so each test gets a fresh
	 * one over its own temporary root.
	 */
	private FirmwareServerStandIn mServer;

	/** Records the callbacks of one check. */
	static class Result implements CheckServerFwVersion.CheckFwVersionCallback {
		/**
		 * Each field is a boxed type and stays null until its callback fires. waitFor uses that
		 * null to tell "not yet called" from false.
		 */
		Boolean haveNew;
		FwVersionUpdataInfo info;
		Boolean downloaded;
		String path;

		/**
		 * This stores the check's answer and the update info that goes with it. The info is kept
		 * even when no update is needed, because the current-version test reads it.
		 */
		public void getNewFwVersion(boolean haveNewFwFlag, FwVersionUpdataInfo updataInfo) {
			haveNew = haveNewFwFlag;
			info = updataInfo;
		}

		/**
		 * This records the download outcome and the local file path that the first test then
		 * checks.
		 */
		public void downLoadFWResult(boolean downLoadFlag, String fwFilePath) {
			downloaded = downLoadFlag;
			path = fwFilePath;
		}
	}

	@Before
	public void startServer() throws Exception {
		// A fresh temporary root per test keeps firmware files from one test out of another.
		File root = Files.createTempDirectory("fwserver").toFile();
		// The folder name is the version the server offers, and the test expects the check to
		// report it as the new firmware version.
		File version = new File(root, "2.000.500");
		version.mkdirs();
		// The file name carries the same version after a model part. The test needs it to be the
		// file the server hands out for download.
		FileOutputStream out = new FileOutputStream(new File(version, "fw-Z1-2.000.500"));
		out.write("new firmware".getBytes("UTF-8"));
		out.close();
		mServer = new FirmwareServerStandIn(root);
		// The host name is resolved here, and the server binds to that address on port 80. The
		// client can then reach it by name on the default HTTP port.
		mServer.start(InetAddress.getByName(FirmwareServerStandIn.HOST_NAME).getHostAddress(), 80);
		// The device serial number is set before any check runs, so the check has one to send.
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceSN("1001");
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * This polls up to 200 times, 50 ms apart (about 10 seconds). Each round idles the main looper
	 * so posted callbacks can run. The download flag picks which field to watch. On timeout it
	 * returns quietly, and the test's assertions then fail on the null field.
	 */
	private static void waitFor(Result result, boolean download) throws InterruptedException {
		for (int i = 0; i < 200 && (download ? result.downloaded == null : result.haveNew == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * This builds an update record holding only the device's local firmware version, which is all
	 * the check is given here.
	 */
	private static AutoUpdate deviceFirmware(String version) {
		AutoUpdate autoUpdate = new AutoUpdate();
		autoUpdate.setLocalFirmwareVersion(version);
		return autoUpdate;
	}

	@Test
	public void aNewerFirmwareIsOfferedAndDownloaded() throws Exception {
		CheckServerFwVersion check = new CheckServerFwVersion();
		Result result = new Result();
		// 2.000.002 is below the served 2.000.500, so the check is expected to report a newer
		// firmware.
		check.startCheckFwVersion(result, deviceFirmware("2.000.002"));
		waitFor(result, false);
		assertEquals(Boolean.TRUE, result.haveNew);
		assertEquals("2.000.500", result.info.getFwver());

		// The download uses the info from the check just made, so it only works after
		// getNewFwVersion has fired.
		check.downloadFWHandler();
		waitFor(result, true);
		assertEquals(Boolean.TRUE, result.downloaded);
		assertNotNull(result.path);
		// The file must exist and not be empty. A length of 0 would also cover a file that was
		// never written.
		assertTrue(new File(result.path).length() > 0);
	}

	@Test
	public void theSameFirmwareIsCurrent() throws Exception {
		Result result = new Result();
		// The device version equals the served 2.000.500, so no newer firmware should be offered.
		new CheckServerFwVersion().startCheckFwVersion(result, deviceFirmware("2.000.500"));
		waitFor(result, false);
		assertFalse(result.haveNew);
		assertEquals("0", result.info.getNeedupdate()); // current, told apart from a failed check
	}
}
