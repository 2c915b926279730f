package valsadex.BasicHandleRelated.userregister;

import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * What DeviceRegisterHandler reports to the login screen while it finds and logs in to a device.
 */
public interface IRecallRegistHandle {
	void noWifiNotify();

	void noDeviceNotify();

	void multiDeviceNotify();

	void needPwdNotify(String devID);

	void registerSuccessNotify(String devID, int isMatch);

	void registerFailNotify(String devID, int regStatus, RecErrorInfo errInfo);

	void deviceOfflineHandle();

	void deviceOnlineHandle();

	void updataConnectStatus(int status);

	void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo);
}
