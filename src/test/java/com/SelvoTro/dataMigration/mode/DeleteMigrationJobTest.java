/*
 * Logs in to StandInDevice, points the migration root at the device's USB volume, and plants one
 * photo inside a migration folder. It then asks DataMigrationMode to delete and waits for the
 * delete worker's flag to drop. Success needs both the flag down and the whole migration directory
 * gone, not just its contents.
 */
package com.SelvoTro.dataMigration.mode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.valnofen.application.ProgramStart;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteMigrationFileBasic;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Deleting a migration from the device removes the migration folder and everything in it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteMigrationJobTest {

	@Test
	public void theMigrationOnTheDeviceIsDeleted() throws Exception {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		// Must be set before getAppMigrationDir is read. The next line stores the path derived at
		// this moment in DeleteMigrationFileBasic.mGetMigrationRootDir.
		TransferPathInfo.app_OTGROOTDIR = "/data/UsbDisk1/Volume1";
		DeleteMigrationFileBasic.mGetMigrationRootDir = TransferPathInfo.getAppMigrationDir();

		// A nested folder holding a file makes the delete walk a tree that is not empty.
		// createNewFile returning true confirms the file was created fresh.
		File photos = StandInDevice.get().file(TransferPathInfo.getAppMigrationDir() + "/FileMove(a_Pixel_202601011200)/Photos");
		photos.mkdirs();
		assertTrue(new File(photos, "IMG_old.jpg").createNewFile());

		new DataMigrationMode().deleteFileFolder();
		// Polls at most 100 times at 50 ms intervals, about 5 s, while the worker flag stays set.
		// Each round idles the main looper so that posted callbacks can run.
		for (int i = 0; i < 100 && DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertFalse(DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread());
		assertFalse(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()).exists());
	}
}
