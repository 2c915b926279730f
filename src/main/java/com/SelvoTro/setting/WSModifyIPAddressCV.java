/*
 * Edits the device's LAN IP. The field starts with the current address when it is known.
 * checkValue refuses an empty or malformed value, and also any value when no LAN information has
 * arrived. sendValue sends the new address together with the current mask. getLabelRes and
 * getShownValue are protected hooks, so a subclass can reuse this page for another field.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import valsadex.BasicHandleRelated.common.utils.IPAddresValid;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;

/**
 * Changes the device's LAN address; an empty or malformed address is refused.
 */
public class WSModifyIPAddressCV extends WSModifyBaseCV {
	protected WiFiLanInfoHandle mWiFiLanInfoHandle;

	public WSModifyIPAddressCV(Context context) {
		super(context);
		// Built with the base class's mModifyRecallHandle, so the device's replies reach
		// WSModifyBaseCV.
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiLanInfoHandle(mModifyRecallHandle);
		mTipTV.setText(Strings.getString(getLabelRes(), context));
		WifiLanIP lanIP = mWiFiLanInfoHandle.getmWifiLanIP();
		// Null when no LAN information is available yet; the field is then left empty.
		if (lanIP != null) {
			mValueET.setText(getShownValue(lanIP));
		}
	}

	protected int getLabelRes() {
		return R.string.Settings_Label_IP_Setting;
	}

	protected String getShownValue(WifiLanIP lanIP) {
		return lanIP.getIP();
	}

	@Override
	protected String checkValue(String value) {
		// Checks run in this order (empty, malformed, no LAN information), and an empty string
		// means the value is accepted.
		if (value.equals("")) {
			return Strings.getString(R.string.Settings_MSG_IP_Errors_Empty, mContext);
		} else if (IPAddresValid.isStrError(value, false)) {
			return Strings.getString(R.string.Settings_MSG_IP_Errors, mContext);
		} else if (mWiFiLanInfoHandle.getmWifiLanIP() == null) {
			return Strings.getString(R.string.Settings_MSG_IP_Errors, mContext);
		}
		return "";
	}

	@Override
	protected void sendValue(String value) {
		// Only the address changes; the device's current mask is sent back unchanged.
		mWiFiLanInfoHandle.sendSetWiFiLanIpCmd(value, mWiFiLanInfoHandle.getmWifiLanIP().getMask());
	}

	@Override
	protected String getDeviceErrorInfo() {
		// The error text the handle keeps for the last failed command.
		return mWiFiLanInfoHandle.getErrorInfo();
	}
}
