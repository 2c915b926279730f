/*
 * Edits the LAN subnet mask as one case of the IP-address editor it extends, filling in its label,
 * its shown value, its check and its send for the mask. checkValue returns "" to let a value
 * through and a message otherwise. sendValue then resends the device's current IP together with
 * the new mask.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;

import valsadex.BasicHandleRelated.common.utils.IPAddresValid;

/**
 * Changes the device's LAN mask; an empty or malformed mask is refused.
 */
public class WSModifyMaskAddressCV extends WSModifyIPAddressCV {

	public WSModifyMaskAddressCV(Context context) {
		super(context);
	}

	@Override
	protected int getLabelRes() {
		return R.string.Settings_Label_Mask;
	}

	@Override
	protected String getShownValue(WifiLanIP lanIP) {
		return lanIP.getMask();
	}

	@Override
	protected String checkValue(String value) {
		// The checks run in order: empty text, then a bad mask format, then no LAN info loaded
		// yet. The last check keeps sendValue from reading a null WifiLanIP.
		if (value.equals("")) {
			return Strings.getString(R.string.Settings_MSG_Mask_Error_Empty, mContext);
		} else if (IPAddresValid.isStrError(value, true)) {
			return Strings.getString(R.string.Settings_MSG_Mask_Error, mContext);
		} else if (mWiFiLanInfoHandle.getmWifiLanIP() == null) {
			return Strings.getString(R.string.Settings_MSG_Mask_Error, mContext);
		}
		return "";
	}

	@Override
	protected void sendValue(String value) {
		// The set command carries the IP and the mask together, so the current IP is read back
		// unchanged. This relies on checkValue having refused a null getmWifiLanIP().
		mWiFiLanInfoHandle.sendSetWiFiLanIpCmd(mWiFiLanInfoHandle.getmWifiLanIP().getIP(), value);
	}
}
