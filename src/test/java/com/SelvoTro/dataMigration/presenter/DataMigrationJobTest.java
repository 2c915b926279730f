/*
 * Tests DataMigrationPresenter against Screen, a view that only records calls, so no activity is
 * built. The menu test reads the steps given to showMigrationItem. The two flow tests poll the
 * looper until showReminderDialog has been called. loggedIn sets the shared device singleton and
 * the USB root, and deleteTree clears the migration folder, so each flow starts from a known state
 * of the device.
 */
package com.SelvoTro.dataMigration.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.DataMigrationContract;
import com.SelvoTro.dataMigration.mode.bean.MigrationStep;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The migration menu: its three choices, and what it says before moving data when the device
 * already holds a migration or holds none.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationJobTest {

	/**
	 * Assigned to TransferPathInfo.app_OTGROOTDIR by loggedIn, before any migration folder is
	 * looked up.
	 */
	private static final String ROOT = "/data/UsbDisk1/Volume1";

	/** Keeps what the presenter shows: the menu and each reminder ("message|folder"). */
	static class Screen implements DataMigrationContract.View {
		final List<MigrationStep> steps = new ArrayList<MigrationStep>();
		final List<String> reminders = new ArrayList<String>();

		public void showMigrationItem(List<MigrationStep> migrationItems) {
			steps.addAll(migrationItems);
		}

		public void showReminderDialog(String msg, String fileFolderName) {
			// Joins both arguments with a bar. Java turns a null folder name into the text null,
			// so a reminder without a folder reads as message|null.
			reminders.add(msg + "|" + fileFolderName);
		}
	}

	private static void loggedIn() {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		TransferPathInfo.app_OTGROOTDIR = ROOT;
	}

	/**
	 * Idles the looper and sleeps 50 ms at most 100 times, about 5 s. It returns only the first
	 * reminder, or null if none arrived; any later reminders are ignored.
	 */
	private static String waitForReminder(Screen screen) throws InterruptedException {
		for (int i = 0; i < 100 && screen.reminders.isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return screen.reminders.isEmpty() ? null : screen.reminders.get(0);
	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete does not remove a
	 * directory that still has entries. For a path that does not exist, listFiles gives null and
	 * delete does nothing.
	 */
	private static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				deleteTree(k);
			}
		}
		f.delete();
	}

	@Test
	public void theMenuOffersTheThreeMigrationChoices() {
		Screen screen = new Screen();
		// onAttach alone fills the menu, with no login first. The first two steps are checked by
		// their titles and the third only by its image resource.
		new DataMigrationPresenter(screen).onAttach();
		assertEquals(3, screen.steps.size());
		assertEquals(Strings.getString(R.string.Migration_Item_PhoneToDevice), screen.steps.get(0).getTitle());
		assertEquals(Strings.getString(R.string.Migration_Item_DeviceToPhone), screen.steps.get(1).getTitle());
		assertEquals(R.drawable.migration_data_delete, screen.steps.get(2).getImgRes());
	}

	@Test
	public void bringingBackWithNothingOnTheDeviceSaysThereIsNoData() throws Exception {
		loggedIn();
		deleteTree(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()));
		Screen screen = new Screen();
		DataMigrationPresenter presenter = new DataMigrationPresenter(screen);
		presenter.migrationDeviceToPhone();
		// With the migration folder removed there is no folder to name, so the expected reminder
		// ends in |null.
		assertEquals(Strings.getString(R.string.Migration_Msg_NoData) + "|null", waitForReminder(screen));
	}

	@Test
	public void aMigrationAlreadyOnTheDeviceIsNamedBeforeANewOne() throws Exception {
		loggedIn();
		deleteTree(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()));
		// mkdirs creates the whole chain, leaving one named migration folder with Photos inside
		// it. The reminder must name that migration folder, not the Photos folder within it.
		File old = StandInDevice.get().file(TransferPathInfo.getAppMigrationDir() + "/FileMove(Pixel_202601011200)/Photos");
		old.mkdirs();
		Screen screen = new Screen();
		new DataMigrationPresenter(screen).migrationPhoneToDevice();
		String reminder = waitForReminder(screen);
		assertNotNull(reminder);
		assertEquals(Strings.getString(R.string.Migration_Msg_DeleteFile_Reminder) + "|FileMove(Pixel_202601011200)", reminder);
		// Removes the planted folder so it does not change what other tests find on the shared
		// device.
		deleteTree(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()));
	}
}
