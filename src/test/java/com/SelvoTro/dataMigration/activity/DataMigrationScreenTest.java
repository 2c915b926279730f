/*
 * Drives DataMigrationActivity under Robolectric after logging in to StandInDevice. The first test
 * checks that the step list holds three entries, then pumps the main looper until
 * TransferPathInfo.app_OTGROOTDIR holds the device's disk path. The second test takes the device
 * offline and clicks the third step until some toast appears. logIn must run before any activity
 * is built, because it fills the shared RegistDeviceUserInfoInStance singleton that the rest of
 * the program reads.
 */
package com.SelvoTro.dataMigration.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The migration screen shows its three choices and finds, on the stand-in device, the disk the
 * migrations go to.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationScreenTest {

	/** Logged in to the stand-in device, as its user. */
	private static void logIn() {
		// Copies the serial, address and port 80 from StandInDevice into the shared singleton and
		// sets the status online. ProgramStart.logIn runs only after that record is complete.
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().setUname(StandInDevice.get().get("user"));
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
	}

	@Test
	public void theScreenShowsItsChoicesAndFindsTheDeviceDisk() throws Exception {
		logIn();
		// Cleared first so the wait loop below can tell when a disk path has been found; the loop
		// stops at the first non-empty value.
		TransferPathInfo.app_OTGROOTDIR = "";

		DataMigrationActivity screen = Robolectric.buildActivity(DataMigrationActivity.class).setup().get();
		RecyclerView steps = (RecyclerView) screen.findViewById(R.id.rl_migration_step);
		assertEquals(3, steps.getAdapter().getItemCount());
		// Runs at most 100 rounds of idling the looper plus a 20 ms sleep, about 2 s in all. If
		// the path is still empty after that, the assert below fails.
		for (int i = 0; i < 100 && TransferPathInfo.app_OTGROOTDIR.isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("/data/UsbDisk1/Volume1", TransferPathInfo.app_OTGROOTDIR);
	}

	@Test
	public void aDeviceThatCannotListItsDisksStillLetsTheChoicesAnswer() throws Exception {
		logIn();
		// Switched off after login so that listing the disks fails. The finally block switches it
		// back on, so later tests find the device online.
		StandInDevice.get().setOnline(false);
		try {
			DataMigrationActivity screen = Robolectric.buildActivity(DataMigrationActivity.class).setup().get();
			RecyclerView steps = (RecyclerView) screen.findViewById(R.id.rl_migration_step);
			// the delete choice asks the device once more, and tells what came of it
			for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				// Each round idles the looper, clicks the third child, waits 100 ms and idles
				// again. There are at most 50 rounds, and the loop stops as soon as any toast has
				// been shown.
				steps.getChildAt(2).performClick();
				Thread.sleep(100);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(ShadowToast.getLatestToast());
		} finally {
			StandInDevice.get().setOnline(true);
		}
	}
}
