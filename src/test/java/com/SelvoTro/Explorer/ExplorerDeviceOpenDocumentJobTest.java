/*
 * Prepares the phone side: mounted external storage, free space reported for the app's sdcard
 * path, and an activity that takes `ACTION_VIEW` for application/pdf. It then opens a PDF on the
 * device through the shared explorer helpers. The download runs in the background, so the test
 * polls for a started activity. Then it checks the cached copy's size, the progress pop-up's final
 * state and the view intent's action, type and path.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.field;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.idle;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.loggedIn;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.open;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.SelvoTro.basicframe.navigate.NavigateView;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * Job 2 for a document on the Wi-Fi disk: a click on it downloads it into the phone's transfer
 * cache under the progress pop-up, then hands the copy to the system to be viewed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerDeviceOpenDocumentJobTest {

	@Test
	public void aDeviceDocumentIsDownloadedAndHandedToTheSystem() throws Exception {
		// the phone has its storage mounted and a PDF viewer
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total blocks with 90000 free and 90000 available for that path, so a
		// space check before the download sees room.
		ShadowStatFs.registerStats(new File(AppPathInfo.app_sdcard), 100000, 90000, 90000);
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addAction(Intent.ACTION_SEND);
		pdf.addDataType("application/pdf");
		// The viewer is added first, then given the filter; a filter is attached to an activity
		// the package manager knows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
		String folder = "docs" + System.nanoTime();
		File dir = loggedIn(folder);
		// 300 * 1024 = 307200 bytes. The name holds a space, a literal "%41" and non-ASCII
		// characters, so any extra or missing URL decoding changes the cached file's name and the
		// length check below fails.
		Files.write(new File(dir, "五折 50%41 off.pdf").toPath(), new byte[300 * 1024]);
		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);

		open(shownList(navi), "五折 50%41 off.pdf");
		Intent view = null;
		// At most 50 rounds of `idle(200)`, each two 100 ms steps, which is about 10 s in all.
		for (int i = 0; i < 50 && view == null; i++) {
			idle(200);
			view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(view);
		assertEquals(300 * 1024, new File(AppPathInfo.getTransferCachePath(), "五折 50%41 off.pdf").length());
		PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(100, ((ProgressBar) progress.getContentView().findViewById(R.id.downloadfile_win_pb_progress)).getProgress());
		// The pop-up reached 100 and was closed before the viewer was started.
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The message is the full data URI, shown when its path doesn't end in the cache folder
		// and original name.
		assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/TransferCache/五折 50%41 off.pdf"));
	}
}
