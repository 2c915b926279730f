package com.SelvoTro.AutoBackup.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetAllDataSourceHandler;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.jni.UStorageDeviceModule;
import com.renvenix.UStorageDeviceCommandAPI;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Automatic backup: with the USB stand-in device attached, the home page logs in to it and, with
 * automatic backup off, prompts for nothing; turned on in Settings › Backup, at the next login a
 * picture new in the phone's camera folder is found, the countdown prompt runs out on the
 * home page and the picture lands in this phone's Albums folder on the USB device, with its backup
 * record kept. Pulled out, the device is no longer connected, the home page says.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupJobTest {

	/** The phone's media store, holding the camera pictures the test takes. */
	public static class Media extends ContentProvider {
		static File picture;
		static File gone;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "title", "description"});
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && picture != null) {
				cursor.addRow(new Object[]{1, picture.getName(), picture.getPath(), picture.getName(), null});
				cursor.addRow(new Object[]{2, gone.getName(), gone.getPath(), gone.getName(), null});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aNewCameraPictureIsBackedUpToTheDeviceAfterTheCountdown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbAccessory accessory = new UsbAccessory("POWER7", "UStorage", "stand-in", "1.0", "", "US0000000001");
		Shadows.shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		Shadows.shadowOf(usbManager).grantPermission(accessory);

		File camera = new File(GetAllDataSourceHandler.CAMERA_PATHA);
		camera.mkdirs();
		File picture = new File(camera, "IMG_auto_" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[]{9, 8, 7, 6, 5, 4});
		out.close();
		Media.picture = picture;
		// The media store still lists a picture deleted from the phone: it is passed over.
		Media.gone = new File(camera, "IMG_gone.jpg");
		Media.gone.delete();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		// The home page mounts the USB device's card and logs in to it; the Wi-Fi device is away.
		StandInDevice.get().setOnline(false);
		ActivityController<HomePageSmartHDDActivity> home;
		try {
			home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		} finally {
			StandInDevice.get().setOnline(true);
		}
		// Automatic backup is off: logged in, the home page brings no prompt.
		for (int i = 0; i < 200 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AutoBackupPointDialog);

		// Settings › Backup turns it on; back on the home page, the device logs in again.
		home.get().findViewById(R.id.iv_topBar_otherFuncBtn).performClick();
		home.pause();
		ActivityController<SmartHDDWifiSettingActivity> settings = Robolectric.buildActivity(
				SmartHDDWifiSettingActivity.class, Shadows.shadowOf(home.get()).getNextStartedActivity()).setup();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rows = settings.get().findViewById(R.id.rv_settingView_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = rows.getChildAt(i).findViewById(R.id.ws_list_item_titletv);
			if (title != null && Strings.getString(R.string.Settings_Main_Label_Backup, app).equals(title.getText().toString())) {
				rows.getChildAt(i).performClick();
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ListView backupRows = settings.get().findViewById(R.id.showright).findViewById(R.id.ws_main_onell_lv);
		backupRows.getChildAt(0).findViewById(R.id.ws_list_item_onoffiv).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		settings.pause();
		home.resume();
		settings.stop().destroy();
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
		// the device's paths begin with its card's mount, /card0
		File usbDisk = UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk().getParentFile();

		String phoneDir = UtilTools.getUTF8CodeInfoFromURL(InitBackupDataInstance.getInstance().uploadDevicePhoneDir);
		File onDevice = null;
		Dialog prompt = null;
		for (int i = 0; i < 200 && (onDevice == null || !onDevice.exists()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (prompt == null && ShadowDialog.getLatestDialog() instanceof AutoBackupPointDialog) {
				prompt = ShadowDialog.getLatestDialog();
			}
			phoneDir = UtilTools.getUTF8CodeInfoFromURL(InitBackupDataInstance.getInstance().uploadDevicePhoneDir);
			if (phoneDir.length() > 0) {
				onDevice = new File(usbDisk, phoneDir + "/Albums/" + picture.getName());
			}
			Thread.sleep(50);
		}
		assertNotNull(prompt);
		assertTrue(String.valueOf(onDevice), onDevice != null && onDevice.exists());
		assertEquals(picture.length(), onDevice.length());
		// on a USB device the record is kept under the device's own serial
		String sn = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		boolean recorded = false;
		for (int i = 0; i < 40 && !recorded; i++) {
			recorded = PhoneBackupSqlManager.getInstance().isHasBackup(sn, picture.getName(), picture.length(),
					com.renvenix.utils.UtilTools.getPaserTime(UtilTools.getTimeFromLong(picture.lastModified())), phoneRoot());
			Thread.sleep(50);
		}
		assertTrue(recorded);
		assertTrue(!new File(usbDisk, phoneDir + "/Albums/IMG_gone.jpg").exists());

		// Logged in again with nothing new: the record keeps the picture from a second prompt.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
		for (int i = 0; i < 200 && (InitBackupDataInstance.getInstance().isGetData()
				|| RegistDeviceUserInfoInStance.getInstance().isGetData() || DataSourceManager.getInstance().isGetCameraList()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, DataSourceManager.getInstance().getNoBackupData().size());
		assertEquals(1, DataSourceManager.getInstance().getHasBackupData().size());
		assertTrue(ShadowDialog.getLatestDialog() == prompt);

		// pulled out, the device the home page is logged in to is gone: the home page says so
		Shadows.shadowOf(usbManager).setAttachedUsbAccessory(null);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory));
		ViewSwitcher tip = home.get().findViewById(R.id.tv_homeView_top_connectStatus_tip);
		String notConnected = Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, app);
		String shown = null;
		for (int i = 0; i < 100 && !notConnected.equals(shown); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			shown = ((TextView) tip.getCurrentView().findViewById(R.id.tv_homeView_toast_status_info)).getText().toString();
		}
		assertEquals(notConnected, shown);
	}

	@Test
	public void aDeviceThatCannotListItsRootsStillLetsTheBackupDataLoad() throws Exception {
		final boolean[] loaded = {false};
		StandInDevice.get().setOnline(false);
		try {
			InitBackupDataInstance.getInstance().initBackupData(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					loaded[0] |= msg.what == 0;
				}
			});
			for (int i = 0; i < 100 && !loaded[0]; i++) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			assertTrue(loaded[0]);
		} finally {
			StandInDevice.get().setOnline(true);
		}
	}

	private static String phoneRoot() {
		return new SpUtils(RuntimeEnvironment.getApplication())
				.getString("DEFAULT_BACKUP_PATH", "");
	}
}
