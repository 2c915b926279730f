/*
 * answer plays back a device reply: it builds a TaskSend carrying the command type, wraps the data
 * in a TaskReceive, and passes both to the manager's recallHandleSuccess. It then idles the main
 * looper so the posted updates run. The test sets do-nothing listener and refresh callbacks, then
 * checks the group counts and the lists the manager builds from each reply.
 */
package com.SelvoTro.BaiduCloud.baiduDownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDoneListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduSyncProgInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the download screen's lists are built from the device's answers. */
@RunWith(RobolectricTestRunner.class)
public class BaiduListRulesTest {
	/**
	 * getInstance returns a shared instance, so its lists are the same ones the download screen
	 * reads.
	 */
	private final BaiduHttpManager manager = BaiduHttpManager.getInstance();

	private void answer(int type, Object data) {
		TaskSend send = new TaskSend();
		send.getTaskSendInfo().setTaskTypeID(type);
		TaskReceive rec = new TaskReceive();
		rec.setReceiveData(data);
		manager.getDeviceSendCommedLogic().recallHandleSuccess(send, rec);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Every row is WAIT, so the only row whose status reads "LAST" is the one the manager appends.
	 */
	private static BaiduDownloadStatus status(String path, String size) {
		BaiduDownloadStatus s = new BaiduDownloadStatus();
		s.setPath(path);
		s.setSize(size);
		s.setStatus("WAIT");
		return s;
	}

	@Test
	public void rowsWithoutPathOrSizeAreDroppedAndLongListsEndInAMarker() {
		manager.setListener((code, obj) -> { });
		manager.setRefresh(index -> { });
		BaiduSyncProgInfo progress = new BaiduSyncProgInfo();
		// The 60 waiting tasks reported in the 2612 reply appear as the count of the first group.
		progress.setWaitDownTaskCount(60);
		answer(2612, progress);
		assertEquals("60", manager.getdGroupItems().get(0).getDownloadCount());

		BaiduDownListInfo list = new BaiduDownListInfo();
		// The %20 in this path is decoded to a space. Of the three rows, the one with an empty
		// path and the one with size "0" are dropped. That leaves a.bin plus the appended marker,
		// two rows in all.
		list.getDownloadList().add(status("/v/Baidu%20cloud/a.bin", "10"));
		list.getDownloadList().add(status("", "10"));
		list.getDownloadList().add(status("/v/b.bin", "0"));
		answer(2613, list);
		assertEquals(2, manager.getDownloadingList().size());
		assertEquals("/v/Baidu cloud/a.bin", manager.getDownloadingList().get(0).getPath());
		assertEquals("LAST", manager.getDownloadingList().get(1).getStatus());

		BaiduDoneListInfo done = new BaiduDoneListInfo();
		// 100 finished files give a count of "100" in the second group and 101 rows, because the
		// marker at index 100 carries "LAST" in its size.
		for (int i = 0; i < 100; i++) {
			BaiduFinishDownloadFile f = new BaiduFinishDownloadFile();
			f.setFilename("/v/f" + i);
			done.getDownloadList().add(f);
		}
		answer(2616, done);
		assertEquals("100", manager.getdGroupItems().get(1).getDownloadCount());
		assertEquals(101, manager.getDownloadedList().size());
		assertEquals("LAST", manager.getDownloadedList().get(100).getSize());
	}
}
