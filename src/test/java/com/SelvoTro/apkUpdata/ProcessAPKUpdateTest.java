/*
 * Checks the app update check against a local HTTP server whose package folder decides the version
 * it reports. Each test writes package files named by version code and name. It then runs
 * checkVersionIsNeedUpdate on a new ProcessAPKUpdate and idles the main looper. It reads the
 * parsed update info and whether an update dialog was shown. Setup creates a fresh folder and
 * server, and teardown stops the server.
 */
package com.SelvoTro.apkUpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;

/**
 * App update: the update server's version file is read; a newer version is offered, an equal
 * one is not. The server is the loopback stand-in at update.example (the run's hosts file).
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessAPKUpdateTest {
	/**
	 * This folder is shared with the server. Files added to it by putPackage change what the next
	 * check reads.
	 */
	private File mPackages;
	private AppUpdateServerStandIn mServer;

	@Before
	public void startServer() throws Exception {
		mPackages = Files.createTempDirectory("appupdate").toFile();
		mServer = new AppUpdateServerStandIn(mPackages);
		// The server binds to the address its host name resolves to, on port 80, so the client
		// reaches it by name over plain HTTP.
		mServer.start(InetAddress.getByName(AppUpdateServerStandIn.HOST_NAME).getHostAddress(), 80);
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Only the file name matters to the version check. Three bytes are written so the package is
	 * not empty.
	 */
	private void putPackage(String name) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(mPackages, name));
		out.write(new byte[] {1, 2, 3});
		out.close();
	}

	@Test
	public void aNewerVersionIsOfferedAndAnEqualOneIsNot() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The name's two parts are the version code and the version name, separated by an
		// underscore.
		putPackage("24_2.4.apk"); // the manifest's versionCode and versionName
		ProcessAPKUpdate sameVersion = new ProcessAPKUpdate(app);
		sameVersion.checkVersionIsNeedUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2.4", sameVersion.getUpdataInfo().getVersionName());
		// An equal version leaves no dialog, since an equal version is not offered.
		assertNull(ShadowDialog.getLatestDialog());

		// The new package joins the old one in the same folder, and the check is expected to
		// report the higher version.
		putPackage("25_9.9.apk");
		ProcessAPKUpdate newerVersion = new ProcessAPKUpdate(app);
		newerVersion.checkVersionIsNeedUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9.9", newerVersion.getUpdataInfo().getVersionName());
		// Only the newer version brings up the update dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataClientDialog);
	}
}
