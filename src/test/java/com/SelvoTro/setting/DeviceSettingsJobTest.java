package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.zonemanage.SetZoneTime;

/**
 * The device settings jobs against the stand-in device: the Wi-Fi name read and changed from the
 * Wi-Fi page (an empty name refused), the disk page filled from the device's disks, and the
 * device given the phone's time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {
	private StandInDevice mDevice;
	private String mOriginalSsid;
	private CenterView mPushed;

	/** Stands for the navigator: keeps the page pushed with message 21. */
	private final Handler mNavigator = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 21) {
				mPushed = (CenterView) msg.obj;
			}
		}
	};

	@Before
	public void useStandInDevice() {
		mDevice = StandInDevice.get();
		mOriginalSsid = mDevice.get("ssid");
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceIP(mDevice.getIp());
		DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
	}

	@After
	public void restoreDevice() {
		mDevice.set("ssid", mOriginalSsid);
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theWiFiNameIsChangedAndAnEmptyOneRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final WSWiFiSetCV wifiPage = new WSWiFiSetCV(app);
		wifiPage.setHandler(mNavigator);
		final String ssidTitle = Strings.getString(R.string.Settings_Label_SSID, app);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(wifiPage, ssidTitle) >= 0;
			}
		});
		wifiPage.onItemClick(null, null, rowOf(wifiPage, ssidTitle), 0);
		shadowOf(Looper.getMainLooper()).idle();
		final WSModifySSIDCV ssidPage = (WSModifySSIDCV) mPushed;
		EditText name = (EditText) ssidPage.findViewById(R.id.ws_modify_info_et);
		assertEquals(mOriginalSsid, name.getText().toString());

		name.setText("  ");
		ssidPage.saveValue();
		assertEquals(Strings.getString(R.string.Settings_MSG_SSID_Empty, app), ssidPage.getErrorMsg());

		name.setText("Valnofen-Test");
		ssidPage.saveValue();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Valnofen-Test".equals(mDevice.get("ssid"));
			}
		});
		assertEquals("Valnofen-Test", mDevice.get("ssid"));
		assertTrue(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice());
	}

	private static int rowOf(WSWiFiSetCV page, String title) {
		for (int i = 0; page.getWs_main_onell_lv().getAdapter() != null && i < page.getWs_main_onell_lv().getAdapter().getCount(); i++) {
			Object bean = page.getWs_main_onell_lv().getAdapter().getItem(i);
			if (bean != null && title.equals(((valsadex.BasicHandleRelated.setting.bean.WSBean) bean).getWSTitle())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theDiskPageShowsTheDevicesPartitions() throws Exception {
		WSDiskInfoCV diskPage = new WSDiskInfoCV(RuntimeEnvironment.getApplication());
		final LinearLayout rows = (LinearLayout) diskPage.findViewById(R.id.ws_disk_infoll);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		assertTrue(rows.getChildCount() > 0);
	}

	@Test
	public void theDeviceGetsThePhonesTimeZone() throws Exception {
		final String zone = SetZoneTime.getPhoneZone(TimeZone.getDefault(), System.currentTimeMillis());
		MainFrameHandleInstance.getInstance().setZoneTimeForDevice();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return zone.equals(mDevice.get("timeZone"));
			}
		});
		assertEquals(zone, mDevice.get("timeZone"));
	}
}
