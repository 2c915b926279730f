package com.SelvoTro.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Uploads from the phone to the stand-in device through the transfer list, as the explorer's
 * "upload" hands paths to it: the file arrives and the task moves to the finished list; a file
 * gone from the phone ends in the failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

	private static final String DEVICE_DIR = "/data/UsbDisk1/Volume1";

	private static TransferFileParserHandle loggedInParser() {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	private static void waitUntilQueueIsDone(TransferFileParserHandle parser) throws InterruptedException {
		for (int i = 0; i < 100 && !parser.getM_CoppingTaskArray().isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	private static boolean listHas(Iterable<CopyTaskInfoBean> list, String name) {
		for (CopyTaskInfoBean task : list) {
			if (name.equals(task.getFileName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void uploadPutsThePhoneFileOnTheDeviceAndFinishesTheTask() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload_job.txt");
		try (FileWriter w = new FileWriter(local)) {
			w.write("transfer job");
		}

		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(local.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);

		File onDevice = new File(StandInDevice.get().getDisk(), DEVICE_DIR.substring(1) + "/upload_job.txt");
		assertTrue(onDevice.exists());
		assertEquals(local.length(), onDevice.length());
		assertTrue(listHas(parser.getM_FinishTaskArray(), "upload_job.txt"));
	}

	@Test
	public void aFileGoneFromThePhoneEndsInTheFailedList() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone_job.txt");
		gone.delete();

		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(gone.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);

		assertTrue(listHas(parser.getM_ErrorTaskArray(), "gone_job.txt"));
		assertTrue(!new File(StandInDevice.get().getDisk(), DEVICE_DIR.substring(1) + "/gone_job.txt").exists());
	}
}
