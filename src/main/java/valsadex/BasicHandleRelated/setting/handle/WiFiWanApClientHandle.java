package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiApList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiActive;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiClientClear;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The wireless networks the device sees (2.4G and 5G) and forgetting one it has joined.
 */
public class WiFiWanApClientHandle extends WiFiCmdBasicHandle {
	public static final int CMD_GET_AP_LIST = 2213;
	public static final int CMD_CLEAR_AP = 2215;
	public static final int CMD_GET_5G_AP_LIST = 2240;

	private WifiApList mWifiApList = null;
	private WifiApList mWifi5GApList = null;

	public WiFiWanApClientHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public void setRecallHandler(WiFiCmdRecallHandle recallHandle) {
		setRecallHandle(recallHandle);
	}

	public WifiApList getWifiApList() {
		return mWifiApList;
	}

	public WifiApList getmWifi5GApList() {
		return mWifi5GApList;
	}

	public void sendGetWiFiClientInfoCmd() {
		sendCommand(CMD_GET_AP_LIST, new GetWifiApList(true, WiFiApInfoHandle.BAND_2G, getDeviceIP(), getDevicePort()));
	}

	/** The same scan with the network names not URL-encoded. */
	public void sendGetWiFiClientInfoUnEncodeCmd() {
		sendCommand(CMD_GET_AP_LIST, new GetWifiApList(false, WiFiApInfoHandle.BAND_2G, getDeviceIP(), getDevicePort()));
	}

	public void sendGet5GWiFiClientInfoCmd() {
		sendCommand(CMD_GET_5G_AP_LIST, new GetWifiApList(true, WiFiApInfoHandle.BAND_5G, getDeviceIP(), getDevicePort()));
	}

	/** Forgets a joined network; isDefault is 1 for the network in use. */
	public void sendWiFiClientClearCmd(String ssid, int isDefault) {
		sendCommand(CMD_CLEAR_AP, new SetWifiClientClear(ssid, isDefault, getDeviceIP(), getDevicePort()));
	}

	/** Makes the device take a forgotten network out of use. */
	public void sendActivityForgetAp() {
		sendCommand(WiFiApInfoHandle.CMD_SET_WIFI_ACTIVE, new SetWifiActive(getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		if (commandID == CMD_GET_AP_LIST) {
			mWifiApList = (WifiApList) receiveData;
		} else if (commandID == CMD_GET_5G_AP_LIST) {
			mWifi5GApList = (WifiApList) receiveData;
		}
	}
}
