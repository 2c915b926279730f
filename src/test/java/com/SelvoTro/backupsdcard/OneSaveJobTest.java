/*
 * Checks one-key save: files on the device's SD card are copied onto its disk, and progress
 * reaches the app as broadcasts. The test registers and logs in to the device, writes a photo into
 * the card's folder and listens for the progress and status actions. It then starts the save and
 * polls the main looper until a finished broadcast arrives. It compares the copy's size with the
 * original. Teardown deletes the card folder afterwards.
 */
package com.SelvoTro.backupsdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.valnofen.application.ProgramStart;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.concurrent.CopyOnWriteArrayList;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** One-key save: the device copies its SD card onto its disk and the screen hears the progress. */
@RunWith(RobolectricTestRunner.class)
public class OneSaveJobTest {

	/** The SD card is taken out of the device again: the jobs tested after this one see the device's disk alone. */
	@After
	public void takeOutTheSdCard() throws Exception {
		// The SD card is this folder on the device's disk. Removing it is what takes the card out.
		File card = new File(StandInDevice.get().getDisk(), "data/SDCard");
		if (card.exists()) {
			// The walk stream is closed by the try block. Sorting in reverse puts each file before
			// its parent folder, so every folder is already empty when it is deleted.
			try (Stream<java.nio.file.Path> files = Files.walk(card.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	@Test
	public void theSdCardIsCopiedOntoTheDiskWithProgressUpToDone() throws Exception {
		StandInDevice device = StandInDevice.get();
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// The serial number, IP and port come from the device and are set before logIn, which then
		// uses them.
		bean.setDeviceSN(device.get("sn"));
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		ProgramStart.logIn();
		File photo = new File(device.getDisk(), "data/SDCard/Volume1/DCIM/a.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The photo is 3 MiB of zero bytes, enough for the copy to report more than one
			// progress step before finishing.
			out.write(new byte[3 * 1024 * 1024]);
		}

		// A copy-on-write list lets the polling loop read the heard entries while the receiver
		// appends to them.
		final CopyOnWriteArrayList<String> heard = new CopyOnWriteArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter(OneSaveHanlder.UPDATE_ACTION_PROGRESS);
		filter.addAction(OneSaveHanlder.UPDATE_ACTION_SDSTATUS);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast is recorded as start/progress/status. Any extra the broadcast
				// lacks is recorded as -1, so "1/100/-1" means start 1 and progress 100 with no
				// status.
				heard.add(intent.getIntExtra(OneSaveHanlder.UPDATE_FLAG_STARTFLAG, -1) + "/"
						+ intent.getIntExtra(OneSaveHanlder.UPDATE_FLAG_PROGRESS, -1) + "/"
						+ intent.getIntExtra(OneSaveHanlder.UPDATE_FLAG_STATUS, -1));
			}
		}, filter);

		new OneSaveHanlder(app).sendOneSaveInfo();
		// This polls up to 100 times, 100 ms apart, idling the main looper so queued broadcasts
		// are delivered to the receiver.
		for (int i = 0; i < 100 && !heard.contains("1/100/-1"); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// The printout keeps every broadcast in the test log, to show how far the save got when
		// the assertion fails.
		System.out.println("heard " + heard);
		assertTrue(heard.contains("1/100/-1"));
		// The copy sits under SDCardBackup on the first USB disk, with the card's folder layout
		// below it. Equal length shows the whole file was copied.
		assertEquals(photo.length(), new File(device.getDisk(),
				"data/UsbDisk1/Volume1/SDCardBackup/Volume1/DCIM/a.jpg").length());
	}
}
