/*
 * Reads and writes the device's internet side through the WiFiCmdBasicHandle command flow, and
 * owns the helper handles for the relay scan and the 3G settings. Answers to reads are cached
 * (mode, WAN info, PPPoE WAN info, linked network) for the page; answers to sets store nothing.
 * The helpers are built with the same page callback, and setRecallHandle forwards each new page to
 * them, so one page hears every answer. sendSetWifiwanPoppoe sends fields of the cached PPPoE
 * answer, so sendGetWiFiWanPppoeCmd must have answered first.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetLinkSSID;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiMode;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiWan;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetApInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiWan;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's internet side: its mode (1 wired, 2 3G, 3 wireless relay), the wired WAN address
 * (0 static, 1 DHCP, 2 PPPoE) and the network it relays. The relay's scan list and the 3G
 * settings have their own handles, which answer to the same page.
 */
public class WiFiWanInfoHandle extends WiFiCmdBasicHandle {
	public static final int CMD_GET_WIFI_MODE = 2201;
	public static final int CMD_SET_AP_INFO = 2214;
	public static final int CMD_GET_WIFI_WAN = 2221;
	public static final int CMD_SET_WIFI_WAN = 2222;
	/**
	 * Same request as CMD_GET_WIFI_WAN under its own id, so the answer lands in mWifiWanInfoPPPOE
	 * and the page can tell the two reads apart.
	 */
	public static final int CMD_GET_WIFI_WAN_PPPOE = 2223;
	public static final int CMD_SET_AP_INFO_RESTART = 2231;
	public static final int CMD_GET_LINK_SSID = 2235;
	public static final int CMD_SET_5G_AP_INFO = 2241;

	private WifiMode mWifiMode = null;
	private WifiWanInfo mWifiWanInfo = null;
	/**
	 * The page edits it through getWifiWanInfoPPPOE(), and sendSetWifiwanPoppoe sends it back.
	 */
	private WifiWanInfo mWifiWanInfoPPPOE = null;
	private LinkSSIDInfo mLinkSsidInfo = null;
	private WiFiWanApClientHandle mWiFiWanApClientHandle;
	private WiFiWan3GClientHandle mWiFiWan3GClientHandle;

	public WiFiWanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
		// The helpers start with the same callback, so their answers reach this page too.
		mWiFiWanApClientHandle = new WiFiWanApClientHandle(recallHandle);
		mWiFiWan3GClientHandle = new WiFiWan3GClientHandle(recallHandle);
	}

	@Override
	public void setRecallHandle(WiFiCmdRecallHandle recallHandle) {
		super.setRecallHandle(recallHandle);
		// Without this forwarding, the helpers would keep notifying the page that created this
		// handle.
		mWiFiWanApClientHandle.setRecallHandler(recallHandle);
		mWiFiWan3GClientHandle.setRecallHandle(recallHandle);
	}

	public WiFiWanApClientHandle getmWiFiWanApClientHandle() {
		return mWiFiWanApClientHandle;
	}

	public WiFiWan3GClientHandle getWiFiWan3GClientHandle() {
		return mWiFiWan3GClientHandle;
	}

	public WifiMode getmWifiMode() {
		return mWifiMode;
	}

	public WifiWanInfo getWifiWanInfo() {
		return mWifiWanInfo;
	}

	public WifiWanInfo getWifiWanInfoPPPOE() {
		return mWifiWanInfoPPPOE;
	}

	public LinkSSIDInfo getmLinkSsidInfo() {
		return mLinkSsidInfo;
	}

	public void sendGetWiFiPhymodeCmd(int requestID) {
		// The read methods take a request id; the set methods use the default of 1.
		sendCommand(CMD_GET_WIFI_MODE, requestID, new GetWifiMode(getDeviceIP(), getDevicePort()));
	}

	public void sendGetWiFiwanCmd(int requestID) {
		sendCommand(CMD_GET_WIFI_WAN, requestID, new GetWifiWan(getDeviceIP(), getDevicePort()));
	}

	public void sendGetWiFiWanPppoeCmd(int requestID) {
		sendCommand(CMD_GET_WIFI_WAN_PPPOE, requestID, new GetWifiWan(getDeviceIP(), getDevicePort()));
	}

	public void sendGetLinkSsid() {
		sendCommand(CMD_GET_LINK_SSID, new GetLinkSSID(getDeviceIP(), getDevicePort()));
	}

	/** mode 0 static address, 1 DHCP. */
	public void sendSetWiFiwanCmd(WifiWanIP wanIP, int mode) {
		// The PPPoE account is null here; PPPoE settings go through sendSetWifiwanPoppoe instead.
		sendCommand(CMD_SET_WIFI_WAN, new SetWifiWan(mode, wanIP, null, getDeviceIP(), getDevicePort()));
	}

	/** Sends the PPPoE account set on getWifiWanInfoPPPOE(). */
	public void sendSetWifiwanPoppoe() {
		// Throws a NullPointerException if the PPPoE read has not answered, because
		// mWifiWanInfoPPPOE is still null.
		sendCommand(CMD_SET_WIFI_WAN, new SetWifiWan(mWifiWanInfoPPPOE.getMode(), mWifiWanInfoPPPOE.getWanIP(),
				mWifiWanInfoPPPOE.getWanPPPOE(), getDeviceIP(), getDevicePort()));
	}

	/**
	 * Joins the device to a wireless network. active 1 joins at once, 0 leaves it for the device's
	 * restart; restart tells the device to restart its Wi-Fi for it.
	 */
	public void sendSetApInfo(WifiInfo wifiInfo, WifiWanIP wanIP, int dhcpMode, int active, boolean restart) {
		// The id sent selects the command the device runs. saveReceiveData stores nothing for
		// either id, so the page sees only which id came back.
		sendCommand(restart ? CMD_SET_AP_INFO_RESTART : CMD_SET_AP_INFO,
				new SetApInfo(wifiInfo, wanIP, dhcpMode, active, getDeviceIP(), getDevicePort()));
	}

	public void sendSetApInfo5G(WifiInfo wifiInfo, int dhcpMode, int active) {
		// No WAN address goes with the 5G join; only the network, DHCP mode and active flag are
		// sent.
		sendCommand(CMD_SET_5G_AP_INFO, new SetApInfo(wifiInfo, null, dhcpMode, active, getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		switch (commandID) {
		case CMD_GET_WIFI_MODE:
			mWifiMode = (WifiMode) receiveData;
			break;
		case CMD_GET_WIFI_WAN:
			mWifiWanInfo = (WifiWanInfo) receiveData;
			break;
		case CMD_GET_WIFI_WAN_PPPOE:
			mWifiWanInfoPPPOE = (WifiWanInfo) receiveData;
			break;
		case CMD_GET_LINK_SSID:
			mLinkSsidInfo = (LinkSSIDInfo) receiveData;
			break;
		// Set commands land here and store nothing; unlike the access point and LAN handles, they
		// don't flag a restart.
		default:
			break;
		}
	}
}
