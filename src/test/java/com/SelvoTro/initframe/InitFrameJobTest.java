/*
 * Checks the application object and InitFrameActivity, the splash screen, under Robolectric, with
 * the listed permissions granted before each test. start builds the splash with a given intent and
 * then advances the main looper by 2 s, so work the splash posts with a delay has run. Share
 * intents are sent as ACTION_SEND or ACTION_SEND_MULTIPLE with EXTRA_STREAM, and the results are
 * read from WDApplication's shared list of share paths, which is cleared between starts. One test
 * calls a private restore method by reflection, and another feeds a denial straight into
 * onRequestPermissionsResult.
 */
package com.SelvoTro.initframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * Job 1: the program starts (WDApplication makes its folders and database, the splash opens the
 * home page). Job 2: files shared into the program land in WDApplication's share list, and a path
 * inside the app's own data folder is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFrameJobTest {

	private Application app;

	/**
	 * Granted up front so that permissions are already held when each splash is built. The denial
	 * test takes CAMERA away again.
	 */
	@Before
	public void grantPermissions() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private InitFrameActivity start(Intent intent) {
		InitFrameActivity activity = Robolectric.buildActivity(InitFrameActivity.class, intent).setup().get();
		// Two seconds of looper time run delayed main-thread work, such as opening the next
		// screen, before the caller looks at started activities.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	@Test
	public void startMakesFoldersAndDatabaseThenSplashOpensHomePage() {
		// Folders, the no-media file and the database are checked before any activity is built, so
		// they must come from application startup alone.
		assertTrue(app instanceof WDApplication);
		assertTrue(new File(AppPathInfo.getLogPath()).isDirectory());
		assertTrue(new File(AppPathInfo.getNoMediaFilePath()).isFile());
		assertTrue(new File(AppPathInfo.getDatabaseSavePath()).isDirectory());
		assertNotNull(((WDApplication) app).getWdSQLite().getReadableDatabase());

		InitFrameActivity splash = start(new Intent(Intent.ACTION_MAIN));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("com.SelvoTro.HomePage.HomePageSmartHDDActivity", next.getComponent().getClassName());
	}

	@Test
	public void startRestoresTheSavedShowAndSortStyle() throws Exception {
		WDApplication wd = (WDApplication) app;
		// Starts from the defaults 101 and 204, then stores 102 and 201 through the setters. Only
		// showStyle is forced back to 101. The private initShowAndSortStyle must then restore 102,
		// and leave sortStyle at 201.
		assertEquals(101, wd.getShowStyle());
		assertEquals(204, wd.getSortStyle());
		wd.setShowStyle(102);
		wd.setSortStyle(201);
		java.lang.reflect.Field show = WDApplication.class.getDeclaredField("showStyle");
		show.setAccessible(true);
		show.setInt(wd, 101);
		java.lang.reflect.Method restore = WDApplication.class.getDeclaredMethod("initShowAndSortStyle");
		restore.setAccessible(true);
		restore.invoke(wd);
		assertEquals(102, wd.getShowStyle());
		assertEquals(201, wd.getSortStyle());
	}

	@Test
	public void sharedFilesAreRecordedAndAppPrivateOnesDropped() throws Exception {
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		// The file URI names /sdcard, but the expected path is built from Environment's external
		// storage directory. So /sdcard/DCIM/a.jpg must be recorded as that directory plus
		// /DCIM/a.jpg.
		Intent one = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/DCIM/a.jpg"));
		start(one);
		assertEquals(Arrays.asList(sdcard + "/DCIM/a.jpg"), WDApplication.getInstance().getSharePaths());

		WDApplication.getInstance().getSharePaths().clear();
		// A canonical path inside the app's dataDir. The share list keeps a slot for it but holds
		// an empty string there, so the result is the music path followed by an empty entry.
		String privateFile = new File(app.getApplicationInfo().dataDir, "shared_prefs/x.xml").getCanonicalPath();
		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Uri.parse("file:///sdcard/Music/b.mp3"));
		uris.add(Uri.fromFile(new File(privateFile)));
		start(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
		List<String> paths = WDApplication.getInstance().getSharePaths();
		assertEquals(Arrays.asList(sdcard + "/Music/b.mp3", ""), paths);
	}

	@Test
	public void aMultipleShareWithoutFilesRecordsNothing() {
		WDApplication.getInstance().getSharePaths().clear();
		// There is no EXTRA_STREAM at all, so the list must stay empty rather than gain an empty
		// entry.
		start(new Intent(Intent.ACTION_SEND_MULTIPLE));
		assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
	}

	@Test
	public void deniedPermissionShowsTheResultDialogInsteadOfTheHomePage() {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		InitFrameActivity splash = Robolectric.buildActivity(InitFrameActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		splash.onRequestPermissionsResult(0x7c, new String[] {Manifest.permission.CAMERA},
				new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof PermissionsResultDialog);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Started intents with no component are skipped, so only an explicit screen launch, such
		// as the home page, makes the assert fail.
		while (next != null && next.getComponent() == null) {
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNull(next);
	}
}
