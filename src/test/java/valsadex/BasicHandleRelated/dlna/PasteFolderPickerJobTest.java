/*
 * Tests the paste folder pickers, which report each step by sending a message. recorder gives a
 * Handler that only records each message's what value in a queue, and each step is checked by
 * polling that queue for the value the picker sends: 1 after the root list, 2 after a folder's
 * children, 10 when a folder is made and 11 when making it fails. The device picker runs after
 * logging in to the device; the local picker needs no login.
 */
package valsadex.BasicHandleRelated.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnofen.application.ProgramStart;
import com.wd.jni.StandInDevice;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectDeviceHandle;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectLocalHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The paste folder picker on the Wi-Fi disk: the user's folders, a folder's sub-folders and a new
 * folder, each answered with the message the picker waits for; making an existing folder fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PasteFolderPickerJobTest {

	@Test
	public void foldersAreListedAndMade() throws Exception {
		StandInDevice.get().setOnline(true);
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		ProgramStart.logIn();
		// The nanoTime suffix gives a fresh folder, so "inner" is its only sub-folder.
		String dir = "/data/UsbDisk1/Volume1/paste" + System.nanoTime();
		new File(StandInDevice.get().getDisk(), dir.substring(1) + "/inner").mkdirs();

		BlockingQueue<Integer> messages = new ArrayBlockingQueue<Integer>(8);
		DlnaPasteDirSelectDeviceHandle picker = new DlnaPasteDirSelectDeviceHandle(recorder(messages));

		picker.sendGetRootArray();
		assertEquals(Integer.valueOf(1), messages.poll(10, TimeUnit.SECONDS));
		// After the root list, the picker holds at least one ACL entry.
		assertTrue(picker.getAdlist().getListAclInfo().size() > 0);

		picker.sendGetChildFileList(dir);
		assertEquals(Integer.valueOf(2), messages.poll(10, TimeUnit.SECONDS));
		ReceiveWebdavProfindFileInfo folder = picker.getRwpf().getListFolderInfo().get(0);
		assertEquals("inner", folder.getFileName());

		picker.sendCreateFolderRequest(dir + "/new");
		assertEquals(Integer.valueOf(10), messages.poll(10, TimeUnit.SECONDS));
		// The folder exists on the device's disk, so the 10 reflects a real mkdir.
		assertTrue(new File(StandInDevice.get().getDisk(), dir.substring(1) + "/new").isDirectory());
		picker.sendCreateFolderRequest(dir + "/new");
		// The same path a second time answers 11.
		assertEquals(Integer.valueOf(11), messages.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aPhoneFolderThatIsGoneListsNoFolders() throws Exception {
		BlockingQueue<Integer> messages = new ArrayBlockingQueue<Integer>(8);
		DlnaPasteDirSelectLocalHandle picker = new DlnaPasteDirSelectLocalHandle(recorder(messages));

		picker.sendGetChildFileList("/gone" + System.nanoTime());
		assertEquals(Integer.valueOf(2), messages.poll(10, TimeUnit.SECONDS));
		// A missing phone path still answers 2, with an empty list.
		assertEquals(0, picker.getFileNodeArray().size());
	}

	/** A handler that keeps what each message it is sent asks for, in order. */
	private static Handler recorder(final BlockingQueue<Integer> messages) {
		// Handler's sendMessage and sendEmptyMessage calls end in sendMessageAtTime; overriding it
		// records the what value and returns true without queueing, so nothing is ever dispatched.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				messages.add(msg.what);
				return true;
			}
		};
	}
}
