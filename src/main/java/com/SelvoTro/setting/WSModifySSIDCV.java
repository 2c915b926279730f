/*
 * Shows the current SSID from the shared AP handle's cached WifiInfo, decoded from its UTF-8 form.
 * On save it writes the new name into that same cached object and sends it. The static flag of
 * WifiSettingActivity picks the 5G or the 2.4G command.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;

/**
 * Changes the name (SSID) of the device's Wi-Fi, 2.4G or 5G as the Wi-Fi page was opened; an
 * empty name is refused.
 */
public class WSModifySSIDCV extends WSModifyBaseCV {
	private WiFiApInfoHandle mWiFiApInfoHandle;

	public WSModifySSIDCV(Context context) {
		super(context);
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiApInfoHandle(mModifyRecallHandle);
		mTipTV.setText(Strings.getString(R.string.Settings_Label_SSID, context));
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		if (wifiInfo != null) {
			mValueET.setText(UtilTools.getInfoUTF8toStr(wifiInfo.getSSID()));
		}
	}

	@Override
	protected String checkValue(String value) {
		if (value.equals("")) {
			return Strings.getString(R.string.Settings_MSG_SSID_Empty, mContext);
		}
		return "";
	}

	@Override
	protected void sendValue(String value) {
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		// The cached WifiInfo is changed before the device answers, so it holds the new name even
		// if the command fails.
		wifiInfo.setSSID(value);
		if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
			// The 5G command takes no argument; the WifiInfo edited above is passed only on the
			// 2.4G path.
			mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
		} else {
			mWiFiApInfoHandle.sendSetWifiApCmd(wifiInfo);
		}
	}

	@Override
	protected String getDeviceErrorInfo() {
		return mWiFiApInfoHandle.getErrorInfo();
	}
}
