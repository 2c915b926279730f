package valsadex.BasicHandleRelated.userregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wd.jni.StandInDevice;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * Logging in to the device with a user and password typed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterHandlerTest {

	/** Records the login screen's notifications. */
	static class Screen implements IRecallRegistHandle {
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
			seen.add("fail:" + errInfo.getErrCode());
		}

		public void deviceOfflineHandle() {
			seen.add("offline");
		}

		public void deviceOnlineHandle() {
			seen.add("online");
		}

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
		handler.beginInputRegisterDeviceHandle(1, device.get("sn"), device.getIp(), device.get("user"),
				device.get("password"), device.get("ssid"), device.get("name"), true,
				DeviceRegisterHandler.REGISTER_DEVICE_MANU_TIMEOUT);
		assertEquals("success:" + device.get("sn"), screen.seen.poll(10, TimeUnit.SECONDS));
		assertEquals(device.get("sn"), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceSN());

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
}
