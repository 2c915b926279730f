/*
 * Sends the access-point commands for the 2.4G and 5G bands and keeps the device's answers for the
 * settings pages. Each send builds a request with the registered device's address and passes it to
 * the base class. The answer comes back through saveReceiveData under the same command id, before
 * the page's successRecall. Wi-Fi info, channel region and channel list each keep one field that
 * both bands share, so each holds whichever answer came last. Every set the device accepts marks
 * the device for restart, and a region change also reads the region again.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetChannelList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetChannelRegion;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetChannelRegion;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's own Wi-Fi (access point): name, password, security, mode, channel and region,
 * for the 2.4G band and the 5G band.
 */
public class WiFiApInfoHandle extends WiFiCmdBasicHandle {
	/**
	 * These ids go out as the task type id and come back unchanged as commandID in saveReceiveData
	 * and in the page's recall, which is how a page tells its answers apart.
	 */
	public static final int CMD_GET_WIFI_INFO = 2203;
	public static final int CMD_SET_WIFI_INFO = 2204;
	public static final int CMD_SET_SSID_HIDE = 2205;
	public static final int CMD_SET_CHANNEL_REGION = 2206;
	public static final int CMD_GET_CHANNEL_LIST = 2207;
	public static final int CMD_GET_CHANNEL_REGION = 2208;
	public static final int CMD_SET_WIFI_ACTIVE = 2216;
	public static final int CMD_SET_5G_WIFI_INFO = 2244;
	public static final int CMD_GET_5G_WIFI_INFO = 2245;

	public static final int BAND_2G = 0;
	public static final int BAND_5G = 1;

	/**
	 * Either band's info read fills this field, and sendSet5GWifiInfoCmd sends it back, so a 5G
	 * set should follow a 5G read.
	 */
	private WifiInfo mWifiInfo = null;
	private ChannelRegionInfo mChannelRegionInfo = null;
	private ChannelRegionList mChannelListInfo = null;
	/**
	 * Band of the last region read, 2G until a 5G region read is sent. For example,
	 * sendGet5GWifiChannelRegionCmd sets 1, then sendSetWifiChannelRegionCmd sends band 1 and its
	 * follow-up read asks for band 1. The channel list reads leave this field alone.
	 */
	private int mChannelBand = BAND_2G;

	public WiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiInfo getmWifiInfo() {
		return mWifiInfo;
	}

	public void setmWifiInfo(WifiInfo wifiInfo) {
		mWifiInfo = wifiInfo;
	}

	public ChannelRegionInfo getmChannelRegionInfo() {
		return mChannelRegionInfo;
	}

	public ChannelRegionList getmChannelListInfo() {
		return mChannelListInfo;
	}

	/** The user's pick (0 automatic); an automatic pick keeps the channel in use until the device reads again. */
	public void setWiFiInfoChannel(int channel) {
		if (mWifiInfo != null) {
			// Example: channel 6 sets both fields to 6, while channel 0 records 0 as the user's
			// choice and leaves the channel field at its last value, say 11.
			if (channel != 0) {
				mWifiInfo.setChannel(channel);
			}
			mWifiInfo.setUserSetChannel(channel);
		}
	}

	public void sendGetWifiApCmd() {
		sendCommand(CMD_GET_WIFI_INFO, new GetWifiInfo(getDeviceIP(), getDevicePort()));
	}

	public void sendGet5GWifiInfoCmd() {
		sendCommand(CMD_GET_5G_WIFI_INFO, new GetWifiInfo(getDeviceIP(), getDevicePort()));
	}

	/**
	 * Sends the caller's object rather than mWifiInfo, and does not store it here.
	 */
	public void sendSetWifiApCmd(WifiInfo wifiInfo) {
		sendCommand(CMD_SET_WIFI_INFO, new SetWifiInfo(wifiInfo, getDeviceIP(), getDevicePort()));
	}

	public void sendSet5GWifiInfoCmd() {
		sendCommand(CMD_SET_5G_WIFI_INFO, new SetWifiInfo(mWifiInfo, getDeviceIP(), getDevicePort()));
	}

	/** hide 1 hides the network name, 0 shows it. */
	public void sendSetSSIDIsHide(WifiInfo wifiInfo, int hide) {
		// The flag is written into the caller's object before sending, so it stays set there even
		// if the device rejects the command.
		wifiInfo.setHideSsid(hide);
		sendCommand(CMD_SET_SSID_HIDE, new SetWifiInfo(wifiInfo, getDeviceIP(), getDevicePort()));
	}

	public void sendGetWifiChannelRegionCmd() {
		mChannelBand = BAND_2G;
		sendCommand(CMD_GET_CHANNEL_REGION, new GetChannelRegion(BAND_2G, getDeviceIP(), getDevicePort()));
	}

	public void sendGet5GWifiChannelRegionCmd() {
		mChannelBand = BAND_5G;
		sendCommand(CMD_GET_CHANNEL_REGION, new GetChannelRegion(BAND_5G, getDeviceIP(), getDevicePort()));
	}

	public void sendGetWifiChannelListCmd() {
		sendCommand(CMD_GET_CHANNEL_LIST, new GetChannelList(BAND_2G, getDeviceIP(), getDevicePort()));
	}

	public void sendGet5GWifiChannelListCmd() {
		sendCommand(CMD_GET_CHANNEL_LIST, new GetChannelList(BAND_5G, getDeviceIP(), getDevicePort()));
	}

	/** The region's channel list is read again once the device has taken the region. */
	public void sendSetWifiChannelRegionCmd(String country) {
		sendCommand(CMD_SET_CHANNEL_REGION, new SetChannelRegion(country, mChannelBand, getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		switch (commandID) {
		case CMD_GET_WIFI_INFO:
		case CMD_GET_5G_WIFI_INFO:
			// The 2G and 5G answers both replace the one shared object.
			mWifiInfo = (WifiInfo) receiveData;
			break;
		case CMD_SET_WIFI_INFO:
		case CMD_SET_SSID_HIDE:
		case CMD_SET_5G_WIFI_INFO:
			// Errors never reach saveReceiveData, so the restart flag is raised only for settings
			// the device took.
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
			break;
		case CMD_GET_CHANNEL_REGION:
			mChannelRegionInfo = (ChannelRegionInfo) receiveData;
			break;
		case CMD_GET_CHANNEL_LIST:
			mChannelListInfo = (ChannelRegionList) receiveData;
			break;
		case CMD_SET_CHANNEL_REGION:
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
			// Reads the region back for the band in mChannelBand. Its answer lands in the
			// CMD_GET_CHANNEL_REGION case, and the page gets a second successRecall, this time for
			// 2208.
			sendCommand(CMD_GET_CHANNEL_REGION, new GetChannelRegion(mChannelBand, getDeviceIP(), getDevicePort()));
			break;
		default:
			break;
		}
	}
}
