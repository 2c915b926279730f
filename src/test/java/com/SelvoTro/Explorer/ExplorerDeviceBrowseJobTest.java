/*
 * Holds the helpers the other explorer tests import statically, plus two browsing tests.
 * `loggedIn` sets the `StandInDevice` online, fills the registered device and user info, logs in,
 * and creates a uniquely named folder on the device disk. The explorer activity is then built and
 * its device `NavigateView` read by reflection. From there, lists come from the navigator's last
 * view, rows are opened with `performItemClick`, and `idle` moves the main looper forward while
 * real time passes for background replies.
 */
package com.SelvoTro.Explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.dialog.SortDialog;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Job 1 on the Wi-Fi disk: the explorer opens on the device tab, lists a folder with its sizes
 * and dates, opens a sub-folder and goes back, and the sort dialog's "name, descending" reorders
 * the list through the device and is kept for the next dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerDeviceBrowseJobTest {

	public static Object field(Object o, String name) throws Exception {
		// Walks up the class chain, because `getDeclaredField` sees only fields declared on that
		// exact class. It throws `NoSuchFieldException` once `Object`'s superclass, null, is
		// reached.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void idle(int ms) throws Exception {
		// Runs ms / 100 rounds, rounded down, so `idle(250)` runs two rounds and `idle(50)` runs
		// none.
		for (int i = 0; i < ms / 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/** Logs in to the stand-in device as the login screen leaves it, explorer on the device tab. */
	public static File loggedIn(String folder) {
		StandInDevice.get().setOnline(true);
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().setRegStatus(1);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
		// Callers add `System.nanoTime()` to the folder name, so each case lists its own folder
		// apart from other cases' files.
		File dir = new File(StandInDevice.get().getDisk(), "data/UsbDisk1/Volume1/" + folder);
		dir.mkdirs();
		return dir;
	}

	public static ListView shownList(NavigateView navi) throws Exception {
		// Reaches the list through the `mFileListListShowView` field of the last view's content
		// layout. Renaming that field breaks every explorer test.
		return (ListView) field(((FileListShowView) navi.getLastView()).mShowContentViewLayout, "mFileListListShowView");
	}

	static String names(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(((FileNode) list.getItemAtPosition(i)).getFileName()).append(' ');
		}
		// Names are joined with single spaces and the last space is trimmed; an empty list gives
		// "".
		return b.toString().trim();
	}

	/** Clicks the row of that name, as a finger on the list does. */
	public static void open(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FileNode) list.getItemAtPosition(i)).getFileName())) {
				// `getView` with a null convertView builds a fresh row to stand as the clicked
				// view. The position is passed as the id as well.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// The failure message lists the names actually present.
		throw new AssertionError(name + " not in [" + names(list) + "]");
	}

	@Test
	public void aDeviceFolderIsListedOpenedLeftAndSorted() throws Exception {
		String folder = "browse" + System.nanoTime();
		File dir = loggedIn(folder);
		new File(dir, "Photos").mkdirs();
		Files.write(new File(dir, "b.txt").toPath(), new byte[300]);
		Files.write(new File(dir, "a.doc").toPath(), new byte[20]);
		Files.write(new File(dir, "Photos/x.jpg").toPath(), new byte[5]);
		// Style 204 is set before the activity is built. With it, the folder is listed first and
		// then the files by ascending name, as asserted below.
		WDApplication.getInstance().setSortStyle(204);

		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);
		// Two views on the navigator's stack: the device root and the opened folder.
		assertEquals(2, navi.getmShowViewArray().size());
		ListView list = shownList(navi);
		assertEquals("Photos a.doc b.txt", names(list));
		FileNode b = (FileNode) list.getItemAtPosition(2);
		// The node keeps the raw byte count as text, "300", while the row shows "300B".
		assertEquals("300", b.getFileSize());
		assertTrue(b.getFileCreateTime(), b.getFileCreateTime().length() > 0);
		assertEquals("300B", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item_size)).getText().toString());

		open(list, "Photos");
		idle(2000);
		assertEquals("x.jpg", names(shownList(navi)));
		// Back leaves Photos, returning the stack to two views.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
		assertEquals(2, navi.getmShowViewArray().size());

		((FileListShowView) navi.getLastView()).getToolbarLayout().findViewById(R.id.action_sortlist).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sortDialog_sort_nameDesc).performClick();
		idle(2000);
		// The folder stays first and the files reverse, and the stored style becomes 203.
		assertEquals("Photos b.txt a.doc", names(shownList(navi)));
		assertEquals(203, WDApplication.getInstance().getSortStyle());
		((FileListShowView) navi.getLastView()).getToolbarLayout().findViewById(R.id.action_sortlist).performClick();
		SortDialog again = (SortDialog) ShadowDialog.getLatestDialog();
		// A freshly opened dialog marks the stored choice as selected.
		assertTrue(again.findViewById(R.id.tv_sortDialog_sort_nameDesc).isSelected());
	}

	@Test
	public void aThumbnailTheDeviceAlreadyHasIsFetchedForItsRow() throws Exception {
		String folder = "thumbs" + System.nanoTime();
		File dir = loggedIn(folder);
		// A real 40 by 30 JPEG, all black since a new `BufferedImage` starts at zero.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "p.jpg"));
		new File(dir, ".Thumbs").mkdirs();
		Files.write(new File(dir, ".Thumbs/ThumbGenerateVersion-V2.0.tgv").toPath(), new byte[4]);

		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);
		ListView list = shownList(navi);
		// ".Thumbs" sorts before "p.jpg", so the picture is at position 1.
		assertEquals(".Thumbs p.jpg", names(list));
		FileNode picture = (FileNode) list.getItemAtPosition(1);
		ProgramStart.idleUntil(picture::isExistFileThumbForLocal, 100);
		// Repeats the check, because the `idleUntil` above doesn't fail on its own when the wait
		// runs out.
		assertTrue(picture.isExistFileThumbForLocal());
	}
}
