/*
 * Reads and writes the device's 3G dial-up settings through the WiFiCmdBasicHandle command flow.
 * Only the read answer is stored; a set leaves the cached copy as it was, so a new sendGetWifi3G
 * is needed to see the values the device now holds.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWan3G;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifi3G;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifi3G;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's 3G dial-up settings (APN, PIN, dial number, user, password).
 */
public class WiFiWan3GClientHandle extends WiFiCmdBasicHandle {
	public static final int CMD_GET_3G = 2233;
	public static final int CMD_SET_3G = 2234;

	private WifiWan3G mWifiWan3G = null;

	public WiFiWan3GClientHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiWan3G getWifiWan3G() {
		return mWifiWan3G;
	}

	public void sendGetWifi3G() {
		sendCommand(CMD_GET_3G, new GetWifi3G(getDeviceIP(), getDevicePort()));
	}

	public void sendSetWifi3G(String apn, String pin, String number, String user, String passwd) {
		sendCommand(CMD_SET_3G, new SetWifi3G(apn, pin, number, user, passwd, getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		if (commandID == CMD_GET_3G) {
			// Null until the first successful read.
			mWifiWan3G = (WifiWan3G) receiveData;
		}
	}
}
