package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.FirmUpgrade.FirmwareServerStandIn;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Firmware update from the settings page: the stand-in device's firmware is checked against the
 * firmware server (the page never says current meanwhile), the newer firmware is downloaded once,
 * handed to the device and offered; OK has the device install it under a progress that names the
 * version, and the device restarts and comes back to the program by itself, which logs in again;
 * the progress ends with the success toast.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeJobTest {
	private static final String NEW_VERSION = "9.000.001";
	private static final String FIRMWARE = "fw-WiFiDisk-" + NEW_VERSION;
	private FirmwareServerStandIn mServer;
	private final java.util.List<File> mMadeDirs = new java.util.ArrayList<File>();
	private final String mOriginalVersion = StandInDevice.get().get("version");

	@Before
	public void startFirmwareServer() throws Exception {
		// the program runs, logged in to the device
		ProgramStart.run(2);
		File root = Files.createTempDirectory("fwserver").toFile();
		File version = new File(root, NEW_VERSION);
		version.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(version, FIRMWARE));
		out.write("firmware for the device".getBytes("UTF-8"));
		out.close();
		mServer = new FirmwareServerStandIn(root);
		mServer.start(InetAddress.getByName(FirmwareServerStandIn.HOST_NAME).getHostAddress(), 80);
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		device.setDeviceIP(StandInDevice.get().getIp());
		device.setDeviceName("WiFiDisk");
		device.setDeviceSN("1001");
		// the device keeps firmware to install in .vst/upgrade on its volumes
		File[] disks = new File(StandInDevice.get().getDisk(), "data").listFiles();
		for (int i = 0; disks != null && i < disks.length; i++) {
			File[] volumes = disks[i].listFiles();
			for (int j = 0; volumes != null && j < volumes.length; j++) {
				File vst = new File(volumes[j], ".vst");
				if (!vst.exists()) {
					mMadeDirs.add(vst);
				}
				new File(vst, "upgrade").mkdirs();
			}
		}
	}

	@After
	public void stopFirmwareServer() {
		mServer.stop();
		StandInDevice.get().set("version", mOriginalVersion);
		for (File vst : mMadeDirs) {
			File upgrade = new File(vst, "upgrade");
			File[] files = upgrade.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			upgrade.delete();
			vst.delete();
		}
	}

	private static boolean onDisk(File dir, String name) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().equals(name) || (files[i].isDirectory() && onDisk(files[i], name))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aNewerFirmwareIsHandedToTheDeviceAndOffered() throws Exception {
		SmartHDDUpgradeCV page = new SmartHDDUpgradeCV(RuntimeEnvironment.getApplication());
		TextView okButton = (TextView) page.findViewById(R.id.ws_upgrade_ll02_okbtn);
		TextView title = (TextView) page.findViewById(R.id.ws_upgrade_ll_title);
		String current = Strings.getString(R.string.Settings_Label_Can_Not_Updata, RuntimeEnvironment.getApplication());
		for (int i = 0; i < 400 && okButton.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(current.equals(title.getText().toString()));
			Thread.sleep(25);
		}
		assertEquals(View.VISIBLE, okButton.getVisibility());
		assertEquals(Strings.getString(R.string.Settings_MSG_Can_Updata1, RuntimeEnvironment.getApplication()) + NEW_VERSION
				+ Strings.getString(R.string.Settings_MSG_Can_Updata2, RuntimeEnvironment.getApplication()), title.getText().toString());
		assertTrue(onDisk(StandInDevice.get().getDisk(), FIRMWARE));
		// downloaded once: the phone's copy went to the device and was deleted, none fetched again
		assertFalse(new File(Environment.getExternalStorageDirectory(), AppPathInfo.app_package_name + "/TransferCache/" + FIRMWARE).exists());

		StandInDevice device = StandInDevice.get();
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceSN(device.get("sn"));
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getIntExtra("DeviceStatus", 0));
			}
		}, new IntentFilter("DeviceStatusChangeNotifyReflash"));
		MainFrameHandleInstance.getInstance().setmContext(RuntimeEnvironment.getApplication());
		okButton.performClick();
		// the progress dialog names the version being installed
		assertEquals(Strings.getString(R.string.Settings_MSG_Can_Updata1, RuntimeEnvironment.getApplication()) + ": " + NEW_VERSION,
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fir_updata_title)).getText().toString());
		// the device installs it, restarts and comes back to the program by itself
		for (int i = 0; i < 600 && !statuses.contains(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(NEW_VERSION, device.get("version"));
		assertFalse(onDisk(device.getDisk(), FIRMWARE));
		assertEquals(Integer.valueOf(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE), statuses.get(statuses.size() - 1));
		assertTrue(RegistDeviceUserInfoInStance.isDeviceOnline());
		// the restart ended the device's sessions: the program logs in again by itself
		for (int i = 0; i < 300 && !device.isLoggedIn(device.get("user")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(device.isLoggedIn(device.get("user")));
		// the install's progress runs its full time and ends with the success toast
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		assertEquals(Strings.getString(R.string.Settings_MSG_Updata_Success, RuntimeEnvironment.getApplication()), ShadowToast.getTextOfLatestToast());
		// the page then says the firmware is current and offers the upgrade no more
		assertEquals(current, title.getText().toString());
		assertEquals(View.GONE, okButton.getVisibility());
	}

	/** An S1, S2 or Z1 is offered the server's firmware too once it has been handed to the device. */
	@Test
	public void aZ1IsOfferedTheServersFirmware() throws Exception {
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceName("Z1");
		SmartHDDUpgradeCV page = new SmartHDDUpgradeCV(RuntimeEnvironment.getApplication());
		TextView okButton = (TextView) page.findViewById(R.id.ws_upgrade_ll02_okbtn);
		for (int i = 0; i < 400 && okButton.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(Strings.getString(R.string.Settings_MSG_Can_Updata1, RuntimeEnvironment.getApplication()) + NEW_VERSION
				+ Strings.getString(R.string.Settings_MSG_Can_Updata2, RuntimeEnvironment.getApplication()),
				((TextView) page.findViewById(R.id.ws_upgrade_ll_title)).getText().toString());
		assertTrue(onDisk(StandInDevice.get().getDisk(), FIRMWARE));
	}

	/** A Z1 that cannot take the firmware is handed it twice, as a failed copy is retried once, and no more. */
	@Test
	public void aZ1ThatCannotTakeTheFirmwareIsHandedItTwiceThenNoMore() throws Exception {
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceName("Z1");
		// the device's upgrade folder is a plain file, so no upload can be written there
		File upgrade = new File(StandInDevice.get().getDisk(), "data/UsbDisk1/Volume1/.vst/upgrade");
		assertTrue(upgrade.delete() && upgrade.createNewFile());
		// the log is open, as the home page's title taps open it: each upload sent is logged
		int logSwitch = LogManagerWD.LOG_SWITCH;
		LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
		try {
			new SmartHDDUpgradeCV(RuntimeEnvironment.getApplication());
			int uploads = 0;
			for (int i = 0; i < 400 && uploads <= 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
				uploads = 0;
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmartHDDWiFiHomeAutoUpgradeLogic")) {
					uploads += "sendUploadServerFile()".equals(item.msg) ? 1 : 0;
				}
			}
			assertEquals(2, uploads);
		} finally {
			LogManagerWD.LOG_SWITCH = logSwitch;
			upgrade.delete();
			upgrade.mkdirs();
		}
	}
}
