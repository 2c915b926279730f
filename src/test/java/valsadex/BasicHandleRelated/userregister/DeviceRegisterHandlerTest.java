/*
 * Runs the device login flow against StandInDevice, which supplies the serial, IP, user, password,
 * SSID and name through its getters. Screen implements the login callbacks by putting one tag per
 * notification into a bounded queue, and the tests poll that queue with a ten-second timeout
 * because notifications arrive from another thread. The last test clears the main frame's register
 * handler by reflection, drives a whole program start, and then uses the settings screen's logout.
 * It pumps the main looper in bounded loops while waiting for the login state to change.
 */
package valsadex.BasicHandleRelated.userregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * Logging in to the device with a user and password typed in, by itself at the program's start,
 * and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterHandlerTest {

	/** Records the login screen's notifications. */
	static class Screen implements IRecallRegistHandle {
		/**
		 * With a capacity of 16, add throws IllegalStateException if more than 16 notifications
		 * are queued before any are read.
		 */
		final BlockingQueue<String> seen = new ArrayBlockingQueue<String>(16);

		public void noWifiNotify() {
			seen.add("noWifi");
		}

		public void noDeviceNotify() {
			seen.add("noDevice");
		}

		public void multiDeviceNotify() {
			seen.add("multiDevice");
		}

		public void needPwdNotify(String devID) {
			seen.add("needPwd");
		}

		public void registerSuccessNotify(String devID, int isMatch) {
			seen.add("success:" + devID);
		}

		public void registerFailNotify(String devID, int regStatus, RecErrorInfo errInfo) {
			// The device's error code goes into the tag, so a test can tell a password refusal
			// from other failures.
			seen.add("fail:" + errInfo.getErrCode());
		}

		public void deviceOfflineHandle() {
			seen.add("offline");
		}

		public void deviceOnlineHandle() {
			seen.add("online");
		}

		/**
		 * Status updates are not recorded because no test checks them.
		 */
		public void updataConnectStatus(int status) {
		}

		public void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo) {
			seen.add("wifiFail");
		}
	}

	@Test
	public void aLoginIsRecordedForTheNextStart() throws Exception {
		// the screen on show, as the start's first activity sets it
		MainFrameHandleInstance.getInstance().setCurrentContext(RuntimeEnvironment.getApplication());
		StandInDevice device = StandInDevice.get();
		Screen screen = new Screen();
		DeviceRegisterHandler handler = new DeviceRegisterHandler(screen);
		// Every field comes from StandInDevice, so a successful login names the same serial that
		// the assert expects.
		handler.beginInputRegisterDeviceHandle(1, device.get("sn"), device.getIp(), device.get("user"),
				device.get("password"), device.get("ssid"), device.get("name"), true,
				DeviceRegisterHandler.REGISTER_DEVICE_MANU_TIMEOUT);
		// poll returns null after ten seconds with nothing queued, so a login that never answers
		// fails the equality instead of hanging the test.
		assertEquals("success:" + device.get("sn"), screen.seen.poll(10, TimeUnit.SECONDS));
		assertEquals(device.get("sn"), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceSN());

		// A second, fresh handler stands for the next start; getDatabaseLastLoginInfo returning
		// true and the matching serial show that the login can be read back by a handler that did
		// not make it.
		DeviceRegisterHandler nextStart = new DeviceRegisterHandler(new Screen());
		assertTrue(nextStart.getDatabaseLastLoginInfo());
		assertEquals(device.get("sn"), nextStart.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheDevicesErrorCode() throws Exception {
		StandInDevice device = StandInDevice.get();
		Screen screen = new Screen();
		DeviceRegisterHandler handler = new DeviceRegisterHandler(screen);
		handler.beginInputRegisterDeviceHandle(1, device.get("sn"), device.getIp(), device.get("user"),
				device.get("password") + "-wrong", device.get("ssid"), device.get("name"), false,
				DeviceRegisterHandler.REGISTER_DEVICE_MANU_TIMEOUT);
		assertEquals("fail:" + DeviceRegisterHandler.REGISTER_ERROR_CODE_PWDERROR, screen.seen.poll(10, TimeUnit.SECONDS));
	}

	/**
	 * A start of the program (a new process: no register handler yet, the device not logged in)
	 * logs in to the device found by itself; logging out from the settings screen unregisters, and the
	 * device's refusal of the next command has the program log in again.
	 */
	@Test
	public void theStartLogsInByItselfAndLogoutUnregisters() throws Exception {
		StandInDevice device = StandInDevice.get();
		// Setting the private mDeviceRegHandle field to null leaves the main frame with no
		// register handler, so ProgramStart.run has to set up the login itself.
		Field handle = MainFrameHandleInstance.class.getDeclaredField("mDeviceRegHandle");
		handle.setAccessible(true);
		handle.set(MainFrameHandleInstance.getInstance(), null);
		// Marking the device offline first means the wait loop below can only end because of a
		// login made by this start.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_OFFLINE);
		ProgramStart.run(2);
		// The loop runs at most 300 rounds of 100 ms, about 30 seconds. Each round first runs
		// queued main-thread work, which the login answers depend on.
		for (int i = 0; i < 300 && !RegistDeviceUserInfoInStance.isDeviceOnline(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(RegistDeviceUserInfoInStance.isDeviceOnline());
		assertEquals(device.get("sn"), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceSN());
		assertTrue(device.isLoggedIn(device.get("user")));
		assertTrue(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo());

		// the settings screen's logout row, then OK in its question
		SmartHDDWifiSettingActivity settings = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		RecyclerView list = (RecyclerView) settings.findViewById(R.id.rv_settingView_content);
		// The logout row is near the end of the list; scrolling there and idling lets the
		// RecyclerView bind that row before its text is searched for.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> rows = new ArrayList<View>();
		list.findViewsWithText(rows, Strings.getString(R.string.Settings_Label_Logout, settings), View.FIND_VIEWS_WITH_TEXT);
		View row = rows.get(0);
		// findViewsWithText returns the view that holds the text; the click listener sits on one
		// of its ancestors, so the loop climbs parents until it finds a view with a listener.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		((CenterDialog) ShadowDialog.getLatestDialog()).geOKButton().performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// isFinishing shows that the settings screen closed itself once the logout was confirmed.
		assertTrue(settings.isFinishing());
		assertFalse(device.isLoggedIn(device.get("user")));
		assertFalse(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo());
		// the device now refuses the home page's disk poll for want of a login, and the program logs in again
		for (int i = 0; i < 450 && !device.isLoggedIn(device.get("user")); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(device.isLoggedIn(device.get("user")));
	}
}
