/*
 * Fetches the current host name when built and fills the field with it; on save the new name goes
 * out through WifiDeviceHandle. Both commands answer through the base class's callback, and
 * onDeviceAnswer tells them apart by command id.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;

/**
 * Changes the device's host name; an empty name is refused.
 */
public class WSModifyHostNameCV extends WSModifyBaseCV {
	private WifiDeviceHandle mWifiDeviceHandle;

	public WSModifyHostNameCV(Context context) {
		super(context);
		mTipTV.setText(Strings.getString(R.string.Settings_Label_Host_Name, context));
		mWifiDeviceHandle = new WifiDeviceHandle(mModifyRecallHandle);
		sendHandleMsg(26);
		mWifiDeviceHandle.sendGetHostNameCmd();
	}

	@Override
	protected void onDeviceAnswer(int commandSendID) {
		// The answer to the fetch only sends 27 and fills the field, so the page stays open. Any
		// other answer takes the base path, which also sends 24.
		if (commandSendID == WifiDeviceHandle.CMD_GET_HOST_NAME) {
			sendHandleMsg(27);
			mValueET.setText(mWifiDeviceHandle.getHostName());
		} else {
			super.onDeviceAnswer(commandSendID);
		}
	}

	@Override
	protected String checkValue(String value) {
		if (value.equals("")) {
			return Strings.getString(R.string.Settings_MSG_HostName_Empty, mContext);
		}
		return "";
	}

	@Override
	protected void sendValue(String value) {
		mWifiDeviceHandle.sendSetHostNameCmd(value);
	}

	@Override
	protected String getDeviceErrorInfo() {
		return mWifiDeviceHandle.getErrorInfo();
	}
}
