/*
 * Drives a whole share flow under Robolectric. A file written to external storage is sent to the
 * start screen with ACTION_SEND, and the home page opens the share screen. The folder picker is
 * opened for result and a folder is chosen in its list, then save uploads the file to the device
 * disk. Screens are chained by hand with ProgramStart.nextScreen, and the picker's result is
 * passed back with receiveResult. Background work is waited for with idle, which runs the main
 * looper and also lets real time pass.
 */
package com.SelvoTro.sharetowifidisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Job 5, second half: a phone file shared into the running program is offered for the user's first device
 * folder; the folder picker chooses another folder, and "save" hands the file to the transfers,
 * which put it there on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToWifiDiskJobTest {

	/**
	 * Runs the main looper and real time together in 100 ms steps, so both posted callbacks and
	 * background threads advance. ms/100 rounds down, so 1500 gives 15 steps and anything below
	 * 100 does no step at all.
	 */
	private static void idle(int ms) throws Exception {
		for (int i = 0; i < ms / 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/**
	 * Reaches the picker's ListView by reflection through two private fields: mDeviceListView,
	 * then its mFileListListShowView. Renaming either field makes this throw NoSuchFieldException.
	 */
	private static ListView pickerList(ShareToWifiDiskSelectFolderActivity picker) throws Exception {
		Field view = ShareToWifiDiskSelectFolderActivity.class.getDeclaredField("mDeviceListView");
		view.setAccessible(true);
		Object folders = view.get(picker);
		Field list = folders.getClass().getDeclaredField("mFileListListShowView");
		list.setAccessible(true);
		return (ListView) list.get(folders);
	}

	@Test
	public void aSharedFileIsSavedToTheFolderPickedOnTheDevice() throws Exception {
		// the program runs, logged in to the device, its home page on show
		Application app = RuntimeEnvironment.getApplication();
		ProgramStart.run(2);
		// nanoTime makes the folder name unique, so a folder left by an earlier run cannot be
		// picked by mistake.
		String inbox = "inbox" + System.nanoTime();
		// The device path /data/UsbDisk1/Volume1 maps to this relative path under getDisk(), so
		// the new folder appears in the picker.
		File target = new File(StandInDevice.get().getDisk(), "data/UsbDisk1/Volume1/" + inbox);
		target.mkdirs();
		File shared = new File(Environment.getExternalStorageDirectory(), "shared-note.txt");
		// These are 12 bytes, the length the wait after save polls for.
		Files.write(shared.toPath(), "hello device".getBytes("UTF-8"));
		// another app shares the file to the program: its start screen records it, the open home page takes over
		Activity start = ProgramStart.open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
				.setClassName(app, "com.SelvoTro.initframe.InitFrameActivity"));
		ProgramStart.idle();
		Activity home = ProgramStart.open(ProgramStart.nextScreen(start, app));
		Activity share = ProgramStart.open(ProgramStart.nextScreen(home, app));
		idle(1500);
		// The share screen fills in the shared file's name and the first device folder as the
		// default target.
		assertEquals("shared-note.txt", ((TextView) share.findViewById(R.id.share_to_wifidisk_name_et)).getText().toString());
		assertEquals("/data/UsbDisk1/Volume1", ((TextView) share.findViewById(R.id.share_to_wifidisk_path_et)).getText().toString());

		share.findViewById(R.id.share_to_wifidisk_path_et).performClick();
		// The path field starts the picker for result. Robolectric only records that intent, so
		// the picker is built from it by hand.
		Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(ShareToWifiDiskSelectFolderActivity.class.getName(), pick.getComponent().getClassName());
		ShareToWifiDiskSelectFolderActivity picker = Robolectric.buildActivity(ShareToWifiDiskSelectFolderActivity.class, pick).setup().get();
		idle(2000);
		ListView folders = pickerList(picker);
		// Clicks the row whose FileNode name is the new folder. The loop has no break, but only
		// one row can match the unique name.
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			if (inbox.equals(((FileNode) folders.getItemAtPosition(i)).getFileName())) {
				folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, i);
			}
		}
		idle(1500);
		// Paste confirms the folder now open in the picker as the choice.
		picker.findViewById(R.id.paste).performClick();
		idle(500);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Passes the picker's result back under the same request intent, as a return from the
		// picker would.
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle(300);
		// Any trailing slash is dropped before the comparison.
		assertEquals("/data/UsbDisk1/Volume1/" + inbox,
				((TextView) share.findViewById(R.id.share_to_wifidisk_path_et)).getText().toString().replaceAll("/$", ""));

		share.findViewById(R.id.share_to_wifidisk_save_btn).performClick();
		File landed = new File(target, "shared-note.txt");
		// Waits up to 100 rounds of idle(100), about 10 s, for all 12 bytes to land.
		for (int i = 0; i < 100 && landed.length() < 12; i++) {
			idle(100);
		}
		assertEquals("hello device", new String(Files.readAllBytes(landed.toPath()), "UTF-8"));
		assertTrue(share.isFinishing());
		assertTrue(WDApplication.getInstance().getSharePaths().isEmpty());
	}
}
