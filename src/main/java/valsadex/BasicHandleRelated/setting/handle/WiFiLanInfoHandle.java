package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;
import com.wd.jnibean.sendstruct.sendservicestruct.GetDlnaService;
import com.wd.jnibean.sendstruct.sendservicestruct.SetDlnaService;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiLanIP;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiLanIP;

import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The device's local network: its MAC, LAN address and mask, and its DLNA media service.
 */
public class WiFiLanInfoHandle extends WiFiCmdBasicHandle {
	public static final int CMD_GET_LAN_IP = 2225;
	public static final int CMD_SET_LAN_IP = 2226;
	public static final int CMD_GET_DLNA = 2227;
	public static final int CMD_SET_DLNA = 2228;

	private WifiLanIP mWifiLanIP = null;
	private SetWifiLanIP mSetWifiLanIP = null;
	private int mDlnaStatus = 0;

	public WiFiLanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public WifiLanIP getmWifiLanIP() {
		return mWifiLanIP;
	}

	/** 1 while the device's DLNA service runs, 0 when it is stopped. */
	public int getDlnaStatus() {
		return mDlnaStatus;
	}

	public void sendGetWiFiLanIpCmd() {
		sendCommand(CMD_GET_LAN_IP, new GetWifiLanIP(getDeviceIP(), getDevicePort()));
	}

	public void sendSetWiFiLanIpCmd(String ip, String mask) {
		mSetWifiLanIP = new SetWifiLanIP(ip, mask, getDeviceIP(), getDevicePort());
		sendCommand(CMD_SET_LAN_IP, mSetWifiLanIP);
	}

	public void sendGetDlnaServiceCmd() {
		sendCommand(CMD_GET_DLNA, new GetDlnaService(getDeviceIP(), getDevicePort()));
	}

	/** status 1 starts the service, 0 stops it. */
	public void sendSetDlnaServiceCmd(int status) {
		sendCommand(CMD_SET_DLNA, new SetDlnaService(status, getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		switch (commandID) {
		case CMD_GET_LAN_IP:
			mWifiLanIP = (WifiLanIP) receiveData;
			break;
		case CMD_SET_LAN_IP:
			// the pages read and send the LAN info: it keeps what the device now holds
			mWifiLanIP.setIP(mSetWifiLanIP.getLanIP());
			mWifiLanIP.setMask(mSetWifiLanIP.getMask());
			DeviceWiFiManageHandle.getDeviceWiFiManageHandle().setRestartDevice(true);
			break;
		case CMD_GET_DLNA:
			mDlnaStatus = (Integer) receiveData;
			break;
		default:
			break;
		}
	}
}
