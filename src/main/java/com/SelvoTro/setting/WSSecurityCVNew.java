/*
 * Shows a one-choice list of Wi-Fi security modes with a password field, and sends the chosen mode
 * and password to the device. The constructor reads the current WifiInfo from the shared
 * WiFiApInfoHandle to preselect a row and fill the password, then builds the rows. onItemClick
 * moves the check mark and hides the password field for code 0. saveSecurity validates with
 * checkPassword, writes the values into that WifiInfo and sends either the 5G or the regular set
 * command, depending on WifiSettingActivity's flag. The result comes back through
 * mWiFiCmdRecallHandle.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The security of the device's Wi-Fi and its password. Security codes as the device gives them:
 * 0 none, 1 WEP, 2 WPA-PSK, 3 WPA2-PSK, 4 mixed WPA/WPA2-PSK. A password with a space, or of a
 * length the security does not take, is refused.
 */
public class WSSecurityCVNew extends CenterView implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by security code. Slot 0 is empty because initSecurityBeans shows a localized "None"
	 * label for it instead.
	 */
	public static final String[] SECURITY_NAMES = {"", WSWiFiSetCV.ws_security_openwep, WSWiFiSetCV.ws_security_wpapsk,
			WSWiFiSetCV.ws_security_wpa2psk, WSWiFiSetCV.ws_security_mixed};

	private Context mContext;
	private ListView mSecurityLV;
	private EditText mPasswordET;
	private TextView mSaveBtn;
	private List<WSChooseBean> mSecurityBeans = new ArrayList<WSChooseBean>();
	private WSChooseAdapter mSecurityAdapter;
	private WiFiApInfoHandle mWiFiApInfoHandle;
	/**
	 * The code of the checked row. It starts at 0 and is replaced by the device's value when
	 * WifiInfo is available.
	 */
	private int mSelectSecurity = 0;

	/**
	 * Both callbacks send message 27 first. Only success goes on to message 24; failure broadcasts
	 * the handle's error text as "settingError".
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			sendHandleMsg(24);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiApInfoHandle.getErrorInfo());
		}
	};

	public WSSecurityCVNew(Context context) {
		super(context);
		mContext = context;
		getInflater().inflate(R.layout.ws_security_info, this);
		mSecurityLV = (ListView) findViewById(R.id.ws_security_info_lv);
		mPasswordET = (EditText) findViewById(R.id.ws_security_info_pwet);
		mSaveBtn = (TextView) findViewById(R.id.ws_security_info_okbtn);
		mSaveBtn.setText(Strings.getString(R.string.Settings_Button_Save, context));
		// The handle is obtained with this view's callback, so replies to commands sent from here
		// arrive in mWiFiCmdRecallHandle.
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		// With no WifiInfo yet, the list opens on "None" with an empty password field, and
		// saveSecurity will do nothing.
		if (wifiInfo != null) {
			mSelectSecurity = wifiInfo.getSecurity();
			mPasswordET.setText(wifiInfo.getPasswd());
		}
		// Must run after mSelectSecurity is read from WifiInfo, since each bean's checked state is
		// taken from it.
		initSecurityBeans();
		mSecurityAdapter = new WSChooseAdapter(context, mSecurityBeans, null);
		mSecurityLV.setAdapter(mSecurityAdapter);
		// all five rows show: the list sits in the page's ScrollView
		ListHeightUtils.setListViewHeightBasedOnChildren(mSecurityLV);
		mSecurityLV.setOnItemClickListener(this);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSecurity();
			}
		});
		// Applies the field's visibility for the preselected code, which onItemClick keeps up to
		// date afterwards.
		showPasswordField();
	}

	private void initSecurityBeans() {
		mSecurityBeans.clear();
		// One row per entry of SECURITY_NAMES, with the row value equal to its index, so codes 0
		// to 4 sit in rows 0 to 4.
		for (int security = 0; security < SECURITY_NAMES.length; security++) {
			WSChooseBean bean = new WSChooseBean();
			bean.setWSChTitle(security == 0 ? Strings.getString(R.string.Settings_Label_None, mContext) : SECURITY_NAMES[security]);
			bean.setWSChValue(security);
			bean.setChSelect(security == mSelectSecurity);
			mSecurityBeans.add(bean);
		}
	}

	private void showPasswordField() {
		mPasswordET.setVisibility(mSelectSecurity == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the code from the bean rather than from position, then re-marks every bean so
		// exactly one row stays checked.
		mSelectSecurity = mSecurityBeans.get(position).getWSChValue();
		for (WSChooseBean bean : mSecurityBeans) {
			bean.setChSelect(bean.getWSChValue() == mSelectSecurity);
		}
		mSecurityAdapter.notifyDataSetChanged();
		showPasswordField();
	}

	/** "" when the password suits the security, else the message that says why not. */
	public static String checkPassword(Context context, int security, String password) {
		// Open security takes any password. Example: WEP (1) with "abcde" passes and "abcdef"
		// fails on length; WPA2 (3) with "password" passes. A space is reported before any length
		// problem.
		if (security == 0) {
			return "";
		}
		if (password.contains(" ")) {
			return Strings.getString(R.string.Settings_MSG_Password_Error_Space, context);
		}
		int length = password.length();
		// WEP takes only 5 or 13 characters; every other nonzero code takes 8 to 63.
		boolean lengthOk = security == 1 ? (length == 5 || length == 13) : (length >= 8 && length <= 63);
		if (!lengthOk) {
			return Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, context);
		}
		return "";
	}

	private void saveSecurity() {
		UtilTools.hideSoftKeyboard(mContext, getWindowToken());
		WifiInfo wifiInfo = mWiFiApInfoHandle.getmWifiInfo();
		// Without WifiInfo there is no object to write the new values into, so the save is
		// silently skipped.
		if (wifiInfo == null) {
			return;
		}
		// For open security the typed text is dropped and an empty password is stored.
		String password = mSelectSecurity == 0 ? "" : mPasswordET.getText().toString();
		String errorMsg = checkPassword(mContext, mSelectSecurity, password);
		if (!errorMsg.equals("")) {
			setErrorMsg(errorMsg);
			// The message is stored with setErrorMsg and read back with getErrorMsg, so the
			// broadcast carries the same text.
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
			return;
		}
		// The new values go into the handle's WifiInfo object before any command is sent.
		wifiInfo.setSecurity(mSelectSecurity);
		wifiInfo.setPasswd(password);
		// Message 26 is sent before the command. The 5G path takes no argument, while the other
		// path passes the edited WifiInfo.
		sendHandleMsg(26);
		if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
			mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
		} else {
			mWiFiApInfoHandle.sendSetWifiApCmd(wifiInfo);
		}
	}
}
