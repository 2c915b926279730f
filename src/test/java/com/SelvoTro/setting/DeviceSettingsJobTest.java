package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.SmartHDDWiFiConnect.SmartHDDWiFiDetailInfoActivity;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.SelvoTro.initframe.ListenDevicePopUpActivity;
import com.SelvoTro.setting.smarthdd.MoreHelpActivity;
import com.jni.UStorageDeviceModule;
import com.renvenix.utils.Constants;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.zonemanage.SetZoneTime;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

/**
 * The device settings jobs against the stand-in device: the Wi-Fi name read and changed from the
 * Wi-Fi page (an empty name refused, the channel left automatic), a security picked from its laid-out list, a channel
 * and then Auto picked (the channel in use still shown), the disk page filled from the device's disks,
 * the device given the phone's time zone, a card formatted after its warning, counted once again when the
 * USB device is pulled out and plugged back in, whose password is asked for again before its card shows, and a
 * 1.5 TiB one listed in TB, the cache row's size and clearing (also where the phone writes a decimal comma), the privacy and help pages,
 * and the PPPoE account saved with its server and DNS.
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
			if (msg.what == WifiSettingNavigateView.HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW) {
				mPushed = (CenterView) msg.obj;
			}
		}
	};

	@Before
	public void useStandInDevice() {
		mDevice = StandInDevice.get();
		mOriginalSsid = mDevice.get("ssid");
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceIP(mDevice.getIp());
		ProgramStart.logIn();
		DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
	}

	@After
	public void restoreDevice() {
		mDevice.set("ssid", mOriginalSsid);
		mDevice.set("wifiSecurity", "0");
		mDevice.set("wifiPassword", "");
		mDevice.setOnline(true);
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a USB device's password into the home page's password dialog, once it shows, and waits until it is logged in. */
	private static void typeUsbPassword(String password) throws Exception {
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof InputAdminPWDDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_loginView_inputPwdComponent)).setText(password);
		dialog.findViewById(R.id.tv_loginView_connectBtn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return RegistDeviceUserInfoInStance.isDeviceOnline();
			}
		});
	}

	@Test
	public void theWiFiNameIsChangedAndAnEmptyOneRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		mDevice.set("wifiChannel", "0"); // the channel automatic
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
		// the device's answer reaches the program on the main thread, after the device has taken the name
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice();
			}
		});
		assertEquals("Valnofen-Test", mDevice.get("ssid"));
		// the name page sends the Wi-Fi info back as it read it: the channel stays automatic
		assertEquals("0", mDevice.get("wifiChannel"));
		assertTrue(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice());

		// the security page, laid out, shows its rows down to WPA2-PSK, whose pick with a good password the device keeps
		wifiPage.onItemClick(null, null, rowOf(wifiPage, Strings.getString(R.string.Settings_Label_Security, app)), 0);
		shadowOf(Looper.getMainLooper()).idle();
		WSSecurityCVNew securityPage = (WSSecurityCVNew) mPushed;
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(securityPage);
		shadowOf(Looper.getMainLooper()).idle();
		ListView securities = (ListView) securityPage.findViewById(R.id.ws_security_info_lv);
		assertEquals(5, securities.getChildCount());
		View wpa2 = securities.getChildAt(3);
		assertEquals("WPA2-PSK", ((TextView) wpa2.findViewById(R.id.ws_listchoose_item_titletv)).getText().toString());
		securities.performItemClick(wpa2, 3, 3);
		((EditText) securityPage.findViewById(R.id.ws_security_info_pwet)).setText("good-pass-1");
		securityPage.findViewById(R.id.ws_security_info_okbtn).performClick();
		waitUntil(() -> "3".equals(mDevice.get("wifiSecurity")));
		assertEquals("3", mDevice.get("wifiSecurity"));
		assertEquals("good-pass-1", mDevice.get("wifiPassword"));

		// channel 11 picked is kept by the device; then Auto is kept as 0, and the page reads Auto with the channel in use
		ListView channels = openChannelPage(wifiPage);
		((WSChannelCVNew) mPushed).onItemClick(channels, null, 11, 11);
		mPushed.findViewById(R.id.tv_channel_okBtn).performClick();
		waitUntil(() -> "11".equals(mDevice.get("wifiChannel")));
		assertEquals("11", mDevice.get("wifiChannel"));
		((WSChannelCVNew) mPushed).onItemClick(channels, null, 0, 0);
		mPushed.findViewById(R.id.tv_channel_okBtn).performClick();
		waitUntil(() -> "0".equals(mDevice.get("wifiChannel")));
		assertEquals("0", mDevice.get("wifiChannel"));
		channels = openChannelPage(wifiPage);
		assertEquals(Strings.getString(R.string.Settings_Label_Auto, app) + "(11)",
				((WSChooseBean) channels.getAdapter().getItem(0)).getWSChTitle());
	}

	/** Opens the channel page from the Wi-Fi page and waits for its channel list. */
	private ListView openChannelPage(WSWiFiSetCV wifiPage) throws Exception {
		wifiPage.onItemClick(null, null, rowOf(wifiPage, Strings.getString(R.string.Settings_Label_Channel, wifiPage.getContext())), 0);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView channels = (ListView) mPushed.findViewById(R.id.lv_channel_content);
		waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 11);
		return channels;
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
		// the name row gives the volume's size as the device counts it, in KB
		String volume1 = "Volume1  " + valsadex.BasicHandleRelated.common.utils.UtilTools.FormetkbTo(""
				+ mDevice.file("/data/UsbDisk1/Volume1").getTotalSpace() / 1024);
		boolean shown = false;
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown |= volume1.equals(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		assertTrue(volume1, shown);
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

	@Test
	public void formattingWarnsFirstThenEmptiesTheUsbDisk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbAccessory accessory = new UsbAccessory("POWER7", "UStorage", "stand-in", "1.0", "", "US0000000001");
		// a USB device with a password
		File lockedUsb = java.nio.file.Files.createTempDirectory("standin-usb").toFile();
		try (FileOutputStream state = new FileOutputStream(new File(lockedUsb, "usb.properties"))) {
			state.write("password=usb-secret\n".getBytes("UTF-8"));
		}
		String usbDir = System.getProperty("standin.usb.dir", "target/standin-usb");
		System.setProperty("standin.usb.dir", lockedUsb.getPath());
		// plugged in once the home page's own login to the Wi-Fi device, which is away, has ended (its tip bar reads that
		// the phone is not connected to the device), the phone opens the program, which mounts the USB device's card and
		// counts it, and logs in with the password typed
		mDevice.setOnline(false);
		Activity home = ProgramStart.open(new Intent(app, HomePageSmartHDDActivity.class));
		String noDevice = Strings.getString(R.string.SmartHDD_Login_Msg_DeviceNoConnect, app);
		ProgramStart.idleUntil(() -> noDevice.equals(((TextView) ((ViewSwitcher) home.findViewById(R.id.tv_homeView_top_connectStatus_tip))
				.getCurrentView().findViewById(R.id.tv_homeView_toast_status_info)).getText().toString()), 300);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
		ProgramStart.open(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).setClass(app, ListenDevicePopUpActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.CARD > 0;
			}
		});
		typeUsbPassword("usb-secret");
		File photo = new File(UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk(), "format-me.jpg");
		new FileOutputStream(photo).close();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final WSStorageFoematCV formatPage = new WSStorageFoematCV(host);
		final ListView cards = (ListView) formatPage.findViewById(R.id.ws_storage_format_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter() != null;
			}
		});
		assertEquals(1, cards.getAdapter().getCount());
		final View format = formatPage.findViewById(R.id.ws_storage_format_tv);
		assertFalse(format.isEnabled()); // until a card is chosen
		formatPage.onItemClick(cards, cards.getAdapter().getView(0, null, cards), 0, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return format.isEnabled();
			}
		});
		format.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog warning = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			warning = shown instanceof FormatUStorageDialog ? shown : warning;
		}
		assertEquals(Strings.getString(R.string.Settings_Label_Formatting_Title, host),
				((TextView) warning.findViewById(R.id.formaat_ustorage_describe)).getText().toString());
		assertTrue(photo.exists());
		warning.findViewById(R.id.basedialog_okbtn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(0, UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk().list().length);
		assertEquals(Strings.getString(R.string.SmartHDD_Home_Label_Disk, host)
				+ Strings.getString(R.string.Settings_Label_Formatting_Success, host), ShadowToast.getTextOfLatestToast());

		// pulled out, the home page counts no card and is told the device is gone; plugged in again, the phone opens
		// the program, which counts one
		shadowOf(usbManager).setAttachedUsbAccessory(null);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.CARD == 0 && !RegistDeviceUserInfoInStance.isDeviceOnline();
			}
		});
		assertEquals(0, Constants.CARD);
		assertFalse(RegistDeviceUserInfoInStance.isDeviceOnline());
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		ProgramStart.open(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).setClass(app, ListenDevicePopUpActivity.class));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.CARD > 0;
			}
		});
		assertEquals(1, Constants.CARD);
		// the device kept no login from before it was pulled out: no card shows until its password is typed again
		Thread.sleep(3000); // more than the device link's watch takes to report a device back
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RegistDeviceUserInfoInStance.isDeviceOnline());
		assertEquals("--", ((TextView) home.findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString());
		typeUsbPassword("usb-secret");
		String used = "--";
		for (int i = 0; i < 100 && "--".equals(used); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
			used = ((TextView) home.findViewById(R.id.tv_homeView_storage_usedContent)).getText().toString();
		}
		assertEquals("64.0", used);

		// plugged in again with a card of 1.5 TiB, the list gives its free space in TB
		File bigUsb = java.nio.file.Files.createTempDirectory("standin-usb").toFile();
		try (FileOutputStream state = new FileOutputStream(new File(bigUsb, "usb.properties"))) {
			state.write("size=1649267441664\n".getBytes("UTF-8"));
		}
		System.setProperty("standin.usb.dir", bigUsb.getPath());
		UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithAOA(host, accessory, null);
		System.setProperty("standin.usb.dir", usbDir);
		final ListView bigCards = (ListView) new WSStorageFoematCV(host).findViewById(R.id.ws_storage_format_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return bigCards.getAdapter() != null;
			}
		});
		assertEquals(Strings.getString(R.string.Homepage_Storage_Free_Size, host) + "1.50TB", ((TextView) bigCards.getAdapter()
				.getView(0, null, bigCards).findViewById(R.id.storage_format_card_used)).getText().toString());
		UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithAOA(host, accessory, null);
		Constants.CARD--;
	}

	@Test
	public void theCacheRowShowsTheCacheSizeAndClearsIt() throws Exception {
		File cache = new File(AppPathInfo.getCachePath());
		valsadex.BasicHandleRelated.common.utils.UtilTools.createFolderInSdcard(cache.getPath());
		try (java.util.stream.Stream<java.nio.file.Path> old = java.nio.file.Files.walk(cache.toPath())) {
			old.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		cache.mkdirs();
		File cached = new File(cache, "cached.dat");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[10240]);
		}
		Constant.isCleancache = false;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final WSMainCV settings = new WSMainCV(host);
		host.setContentView(settings);
		final ListView rows = settings.getWs_main_threell_lv();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "6.0KB".equals(((WSBean) rows.getAdapter().getItem(0)).getWSInfo()) && rows.getChildCount() > 0;
			}
		});
		assertEquals("6.0KB", ((WSBean) rows.getAdapter().getItem(0)).getWSInfo());
		settings.onItemClick(rows, rows.getChildAt(0), 0, 0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "0B".equals(((WSBean) rows.getAdapter().getItem(0)).getWSInfo());
			}
		});
		assertEquals("0B", ((WSBean) rows.getAdapter().getItem(0)).getWSInfo());
		assertTrue(!cached.exists() && cache.isDirectory());
		assertEquals(Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, host), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePrivacyRowOpensThePrivacyPageAndTheHelpPageOpens() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().setCurrentContext(host);
		WSMainCV settings = new WSMainCV(host);
		host.setContentView(settings);
		final ListView rows = settings.getWs_main_threell_lv();
		final String privacy = Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, host);
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			row = privacy.equals(((WSBean) rows.getAdapter().getItem(i)).getWSTitle()) ? i : row;
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		settings.onItemClick(rows, rows.getChildAt(row), row, 0);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(SettingPrivacyActivity.class.getName(), started.getComponent().getClassName());
		SettingPrivacyActivity page = Robolectric.buildActivity(SettingPrivacyActivity.class, started).setup().get();
		assertEquals(FunctionSwitch.contentURL,
				shadowOf((WebView) page.findViewById(R.id.wv_settingView_privacy_content)).getLastLoadedUrl());
		page.findViewById(R.id.top_tool_back_bt).performClick();
		assertTrue(page.isFinishing());

		MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
		assertEquals("file:///android_asset/help/help.html",
				shadowOf((WebView) help.findViewById(R.id.more_help_web)).getLastLoadedUrl());
		help.findViewById(R.id.btn_helpview_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theCacheSizeShowsWhereTheLocaleWritesADecimalComma() throws Exception {
		Locale phone = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			theCacheRowShowsTheCacheSizeAndClearsIt();
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void theInternetPageDroppedBeforeItsQueriesRunLetsThemGo() {
		WSInternetSetCV page = new WSInternetSetCV(RuntimeEnvironment.getApplication());
		page.setHandler(mNavigator);
		page.deleteObject(); // the navigator drops it at once; its mode query is still queued
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingTheCachePageAgainStartsNoFurtherCacheThread() {
		int before = cacheThreads();
		new WSCacheCV(RuntimeEnvironment.getApplication());
		new WSCacheCV(RuntimeEnvironment.getApplication());
		assertTrue(cacheThreads() - before < 2);
	}

	private static int cacheThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += "CleanCacheThread".equals(thread.getName()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void thePppoeServerAndDnsTypedAreSaved() throws Exception {
		String wanMode = mDevice.get("wanMode");
		mDevice.set("pppoeName", "");
		mDevice.set("pppoeServer", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartHDDWiFiDetailInfoActivity.class)
				.putExtra("title", "PPPoE").putExtra("inType", 1);
		Activity page = Robolectric.buildActivity(SmartHDDWiFiDetailInfoActivity.class, intent).setup().get();
		waitUntil(() -> !MainFrameHandleInstance.getInstance().getmCenterProgressWin().isShowing());
		((EditText) page.findViewById(R.id.ws_pppoe_infoll_firstet)).setText("alice");
		((EditText) page.findViewById(R.id.ws_pppoe_infoll_secondet)).setText("secret");
		((EditText) page.findViewById(R.id.ws_pppoe_infoll_thridet)).setText("isp-server");
		((EditText) page.findViewById(R.id.ws_pppoe_infoll_fourthet)).setText("10.0.0.53");
		((EditText) page.findViewById(R.id.ws_pppoe_infoll_fifthet)).setText("10.0.0.54");
		page.findViewById(R.id.ws_pppoe_info_okbtn).performClick();
		waitUntil(() -> "alice".equals(mDevice.get("pppoeName")));
		assertEquals("isp-server", mDevice.get("pppoeServer"));
		assertEquals("10.0.0.53", mDevice.get("pppoeDns1"));
		assertEquals("10.0.0.54", mDevice.get("pppoeDns2"));
		mDevice.set("wanMode", wanMode);
	}

	@Test
	public void aLanAddressOrMaskSavedWhileTheLanInfoIsMissingIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		// the LAN page's query gets no answer while the device is away; its blank rows still open the address and mask pages
		mDevice.setOnline(false);
		WSLANSetCV lanPage = new WSLANSetCV(app);
		lanPage.setHandler(mNavigator);
		lanPage.onItemClick(lanPage.getWs_main_onell_lv(), null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		WSModifyIPAddressCV ipPage = (WSModifyIPAddressCV) mPushed;
		((EditText) ipPage.findViewById(R.id.ws_modify_info_et)).setText("192.168.1.5");
		ipPage.saveValue();
		assertEquals(Strings.getString(R.string.Settings_MSG_IP_Errors, app), ipPage.getErrorMsg());

		lanPage.onItemClick(lanPage.getWs_main_onell_lv(), null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		WSModifyMaskAddressCV maskPage = (WSModifyMaskAddressCV) mPushed;
		((EditText) maskPage.findViewById(R.id.ws_modify_info_et)).setText("255.255.255.0");
		maskPage.saveValue();
		assertEquals(Strings.getString(R.string.Settings_MSG_Mask_Error, app), maskPage.getErrorMsg());
	}
}
