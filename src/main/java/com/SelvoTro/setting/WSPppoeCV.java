/*
 * Uses the first two rows of the WSConfNetCV form for the PPPoE user name and password and hides
 * the other three. The constructor asks the WAN handle for the current PPPoE settings, and their
 * answer fills the two fields. Save writes the entries into that same fetched WifiWanInfo and
 * sends it. The callback tells the two answers apart by command id, and any failure becomes a
 * settingError broadcast with the handle's error text.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Wired internet by PPPoE: the account's user name and password. An empty account is refused.
 */
public class WSPppoeCV extends WSConfNetCV {
	private Context mContext;
	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			// The fetch answer fills the fields. Every other answer, the save's included, sends 11
			// as well as 27.
			if (commandSendID == WiFiWanInfoHandle.CMD_GET_WIFI_WAN_PPPOE) {
				loadPppoeUI();
				sendHandleMsg(27);
			} else {
				sendHandleMsg(11);
				sendHandleMsg(27);
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiWanInfoHandle.getErrorInfo());
		}
	};

	public WSPppoeCV(Context context) {
		super(context);
		mContext = context;
		getWs_confnet_infoll_firsttv().setText(Strings.getString(R.string.Settings_Label_3G_UserName, context));
		getWs_confnet_infoll_secondtv().setText(Strings.getString(R.string.Settings_Label_3G_Password, context));
		getWs_confnet_infoll_secondet().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		getWs_confnet_infoll_thridtv().setVisibility(View.GONE);
		getWs_confnet_infoll_thridet().setVisibility(View.GONE);
		getWs_confnet_infoll_fourthtv().setVisibility(View.GONE);
		getWs_confnet_infoll_fourthet().setVisibility(View.GONE);
		getWs_confnet_infoll_fifthtv().setVisibility(View.GONE);
		getWs_confnet_infoll_fifthet().setVisibility(View.GONE);
		getWs_confnet_infoll02_okbtn().setText(Strings.getString(R.string.Settings_Button_Save, context));
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setEnabled(true);
		getWs_confnet_infoll02_okbtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePppoe();
			}
		});
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		mWiFiWanInfoHandle.sendGetWiFiWanPppoeCmd(1);
	}

	private void loadPppoeUI() {
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfoPPPOE();
		// With no fetched data, or no PPPoE part in it, the fields keep their current text.
		if (wanInfo != null && wanInfo.getWanPPPOE() != null) {
			getWs_confnet_infoll_firstet().setText(wanInfo.getWanPPPOE().getName());
			getWs_confnet_infoll_secondet().setText(wanInfo.getWanPPPOE().getPwd());
		}
	}

	private void savePppoe() {
		String user = getWs_confnet_infoll_firstet().getText().toString().trim();
		// Only the user name is trimmed; spaces in the password are kept.
		String password = getWs_confnet_infoll_secondet().getText().toString();
		WifiWanInfo wanInfo = mWiFiWanInfoHandle.getWifiWanInfoPPPOE();
		// Save needs the earlier fetch. With no fetched WifiWanInfo it is refused with the same
		// message as an empty entry.
		if (user.equals("") || password.equals("") || wanInfo == null) {
			setErrorMsg(Strings.getString(R.string.Settings_MSG_WiFi_PPPOE_Error, mContext));
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
			return;
		}
		if (wanInfo.getWanPPPOE() == null) {
			// A fetched record without a PPPoE part gets a fresh one to hold the entries.
			wanInfo.setWanPPPOE(new WifiWanPPPOE());
		}
		wanInfo.getWanPPPOE().setName(user);
		wanInfo.getWanPPPOE().setPwd(password);
		wanInfo.setMode(2);
		// Re-attaches this page's callback before sending, so the answer reaches this page
		// whatever recall handle the WAN handle has held since the constructor.
		mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		mWiFiWanInfoHandle.sendSetWifiwanPoppoe();
	}
}
