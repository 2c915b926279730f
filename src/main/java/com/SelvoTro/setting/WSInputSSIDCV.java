/*
 * Lets the user type a network name, pick its security on a second page and enter a password, then
 * asks the device, through the WAN handle, to join that network. The chosen security lives in
 * mSecurity. The security page writes it through setSecurity, and refreshChildValue turns it into
 * the label text and the password field's visibility. joinNetwork checks the input, builds a
 * WifiInfo and a cleared WifiWanIP and sends them. The callback answers with message 27, then
 * either message 11 or a settingError broadcast.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * "Other network": joins the device to a wireless network that its scan does not show, by name,
 * security (chosen on WSInputSSIDSecurityCV) and password. An empty name, or a password the
 * security does not take, is refused.
 */
public class WSInputSSIDCV extends CenterView {
	private Context mContext;
	private EditText mSSIDET;
	private TextView mSecurityTV;
	private EditText mPasswordET;
	private TextView mJoinBtn;
	/**
	 * Security code from 0 to WSSecurityCVNew.SECURITY_NAMES.length - 1. refreshChildValue indexes
	 * that array with it, so a value outside this range throws there.
	 */
	private int mSecurity = 0;
	/**
	 * Null until the first join. joinNetwork sets it before sending, so the error callback can
	 * read its error text.
	 */
	private WiFiWanInfoHandle mWiFiWanInfoHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			sendHandleMsg(11);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiWanInfoHandle.getErrorInfo());
		}
	};

	public WSInputSSIDCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getInflater().inflate(R.layout.ws_input_ssid_info, this);
		mSSIDET = (EditText) findViewById(R.id.ws_input_ssid_ssidet);
		mSecurityTV = (TextView) findViewById(R.id.ws_input_ssid_securitytv);
		mPasswordET = (EditText) findViewById(R.id.ws_input_ssid_pwet);
		mJoinBtn = (TextView) findViewById(R.id.ws_input_ssid_okbtn);
		mSSIDET.setHint(Strings.getString(R.string.Settings_Label_SSID, context));
		mJoinBtn.setText(Strings.getString(R.string.Settings_Label_Join_WiFi, context));
		mSecurityTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the security page, which gets a back-reference to this page so it can
				// write the choice back, and shares this page's handler. The new page is posted as
				// the obj of message 21.
				CenterView securityView = new WSInputSSIDSecurityCV(mContext, WSInputSSIDCV.this);
				securityView.setCvTitle(R.string.Settings_Label_Security);
				securityView.setHandler(getHandler());
				Message msg = new Message();
				msg.what = 21;
				msg.obj = securityView;
				getHandler().sendMessage(msg);
			}
		});
		mJoinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinNetwork();
			}
		});
		refreshChildValue();
	}

	public int getSecurity() {
		return mSecurity;
	}

	public void setSecurity(int security) {
		mSecurity = security;
	}

	/**
	 * Runs once from the constructor. A security set later through setSecurity shows in the label
	 * and the password field only when this runs again.
	 */
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		String securityName = mSecurity == 0 ? Strings.getString(R.string.Settings_Label_None, mContext)
				: WSSecurityCVNew.SECURITY_NAMES[mSecurity];
		mSecurityTV.setText(Strings.getString(R.string.Settings_Label_Security, mContext) + ": " + securityName);
		mPasswordET.setVisibility(mSecurity == 0 ? View.GONE : View.VISIBLE);
	}

	private void joinNetwork() {
		UtilTools.hideSoftKeyboard(mContext, getWindowToken());
		String ssid = mSSIDET.getText().toString().trim();
		// With no security the typed password is ignored. checkPassword returns "" for code 0, so
		// only the name is checked.
		String password = mSecurity == 0 ? "" : mPasswordET.getText().toString();
		// The name check comes first: with an empty name its message is shown and the password is
		// never checked. Example: a name of "  " trims to "" and gives the SSID-empty message.
		String errorMsg = ssid.equals("") ? Strings.getString(R.string.Settings_MSG_SSID_Empty, mContext)
				: WSSecurityCVNew.checkPassword(mContext, mSecurity, password);
		if (!errorMsg.equals("")) {
			setErrorMsg(errorMsg);
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
			return;
		}
		WifiInfo wifiInfo = new WifiInfo();
		wifiInfo.clearValue();
		wifiInfo.setSSID(ssid);
		wifiInfo.setSecurity(mSecurity);
		// Only the password is URL-encoded from UTF-8; the name goes as typed, after trimming.
		wifiInfo.setPasswd(UtilTools.getURLCodeInfoFromUTF8(password));
		WifiWanIP wanIP = new WifiWanIP();
		wanIP.clearValue();
		boolean restart = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice();
		// The handle is taken with this page's callback before the command is sent, so the answer
		// and its error text come back here.
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		sendHandleMsg(26);
		// The fourth argument follows the restart flag: 0 when the device is to restart, 1
		// otherwise.
		mWiFiWanInfoHandle.sendSetApInfo(wifiInfo, wanIP, 1, restart ? 0 : 1, restart);
	}
}
