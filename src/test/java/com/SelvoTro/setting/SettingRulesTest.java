/*
 * Checks the settings pages' input rules under Robolectric: the WiFi password check for each
 * security mode, the static-address check field by field, how scanned networks count as
 * duplicates, the zone string sent to the device, and when the static page's OK button turns on.
 * Each test builds its own page or bean. The button test first clears the shared
 * DeviceWiFiManageHandle values, so no WAN address left by an earlier test is present.
 */
package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;

import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.zonemanage.SetZoneTime;

/**
 * The rules the settings pages check before anything is sent to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

	@Test
	public void aWiFiPasswordMustSuitTheSecurity() {
		Application app = RuntimeEnvironment.getApplication();
		String length = Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, app);
		// Mode 0 with an empty password passes, and an empty string means there is no message.
		assertEquals("", WSSecurityCVNew.checkPassword(app, 0, ""));
		// In mode 3 five characters are too short and ten pass. A ten-character value with a space
		// gets the space message, so the space check is separate from the length check.
		assertEquals(length, WSSecurityCVNew.checkPassword(app, 3, "short"));
		assertEquals(Strings.getString(R.string.Settings_MSG_Password_Error_Space, app),
				WSSecurityCVNew.checkPassword(app, 3, "with space"));
		assertEquals("", WSSecurityCVNew.checkPassword(app, 3, "longenough"));
		// Mode 1 works the other way: ten characters fail and the five-character "five5" passes,
		// so each mode has its own allowed lengths.
		assertEquals(length, WSSecurityCVNew.checkPassword(app, 1, "longenough"));
		assertEquals("", WSSecurityCVNew.checkPassword(app, 1, "five5"));
	}

	@Test
	public void aStaticAddressIsCheckedFieldByField() {
		Application app = RuntimeEnvironment.getApplication();
		WSStaticCV page = new WSStaticCV(app);
		// An empty address gets the empty-field message rather than the format message.
		assertEquals(Strings.getString(R.string.Settings_MSG_IP_Errors_Empty, app),
				page.isCanSettingStatic("", "255.255.255.0", "192.168.1.1", "8.8.8.8", ""));
		// The last octet, 300, is above 255, so the address is rejected as malformed.
		assertEquals(Strings.getString(R.string.Settings_MSG_IP_Errors, app),
				page.isCanSettingStatic("192.168.1.300", "255.255.255.0", "192.168.1.1", "8.8.8.8", ""));
		// A second DNS that is not four octets, here "8.8", gets the DNS message even though every
		// other field is valid.
		assertEquals(Strings.getString(R.string.Settings_MSG_DNS_Alter_Error_Prompt, app),
				page.isCanSettingStatic("192.168.1.20", "255.255.255.0", "192.168.1.1", "8.8.8.8", "8.8"));
		// An empty second DNS is accepted, and a valid form returns "".
		assertEquals("", page.isCanSettingStatic("192.168.1.20", "255.255.255.0", "192.168.1.1", "8.8.8.8", ""));
	}

	/**
	 * Builds a scan result with only its SSID set, held in WifiInfo inside ApInfo inside the bean.
	 */
	private static WSApInfoBean scanned(String ssid) {
		WifiInfo wifiInfo = new WifiInfo();
		wifiInfo.setSSID(ssid);
		ApInfo apInfo = new ApInfo();
		apInfo.setWifiInfo(wifiInfo);
		WSApInfoBean bean = new WSApInfoBean();
		bean.setApInfo(apInfo);
		return bean;
	}

	@Test
	public void aNetworkSeenTwiceIsListedOnce() {
		// The two "home" beans are expected to be equal with the same hash, so the set keeps two
		// of the three.
		HashSet<WSApInfoBean> set = new HashSet<WSApInfoBean>(Arrays.asList(scanned("home"), scanned("home"), scanned("office")));
		assertEquals(2, set.size());
		// The match is case-sensitive: "home" and "Home" stay distinct networks.
		assertNotEquals(scanned("home"), scanned("Home"));
	}

	@Test
	public void theDeviceGetsThePhonesZoneAsAnOffsetFromUtc() {
		// A fixed instant keeps the result independent of the clock, because a zone with daylight
		// saving would otherwise give a different offset depending on the day the test runs.
		long winter = 1700000000000L;
		assertEquals("GMT+08:00", SetZoneTime.getPhoneZone(TimeZone.getTimeZone("Asia/Shanghai"), winter));
		// The half-hour offset keeps its minutes and its minus sign, in GMT-hh:mm form.
		assertEquals("GMT-03:30", SetZoneTime.getPhoneZone(TimeZone.getTimeZone("America/St_Johns"), winter));
		// UTC still gets an explicit +00:00, not a bare GMT.
		assertEquals("GMT+00:00", SetZoneTime.getPhoneZone(TimeZone.getTimeZone("UTC"), winter));
	}

	@Test
	public void theStaticPageLightsOkOnlyForAChangedAddress() {
		Application app = RuntimeEnvironment.getApplication();
		// The handle is shared across tests. Clearing it ensures that no WAN address from an
		// earlier test counts as the device's current one.
		DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
		WSStaticCV page = new WSStaticCV(app);
		// no WAN address from the device yet: typing one in leaves OK off
		page.getWs_confnet_infoll_firstet().setText("192.168.1.20");
		assertFalse(page.getWs_confnet_infoll02_okbtn().isEnabled());

		// a second DNS of 0.0.0.0 shows as an empty field, which is no change
		WifiWanIP wanIP = new WifiWanIP();
		// These values are exactly what the page will show, so filling it in changes nothing.
		wanIP.setValue("192.168.1.20", "255.255.255.0", "192.168.1.1", "8.8.8.8", "0.0.0.0");
		WSApInfoBean bean = scanned("home");
		bean.getApInfo().setWanIP(wanIP);
		page.setApInfo(bean);
		assertEquals("", page.getWs_confnet_infoll_fifthet().getText().toString());
		// When every field equals the device's values, the button stays off.
		assertFalse(page.getWs_confnet_infoll02_okbtn().isEnabled());
	}
}
