/*
 * Password-change form where the user is picked from two fixed names, with "admin" as the default
 * and the spinner text not editable. The save button is enabled only while the password field has
 * text. A click checks the password, then passes user, password and confirmation to
 * WifiDeviceHandle.sendSetAlterPwd. The handle's callback sends 27 and then 24 on success. On
 * error it broadcasts the handle's error text and sends 27.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.UserSelectedSpinner;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

@SuppressLint("ViewConstructor")
public class WSUserCV extends CenterView {
	private Context context;
	private WifiDeviceHandle mWifiDeviceHandle;
	private LayoutInflater inflater;
	private UserSelectedSpinner ws_user_info_ll_ll_userll;
	private EditText ws_user_info_ll_ll_pwll_etll_pwet,
			ws_user_info_ll_ll_confpwll_etll_confpwet;
	private ColorTextView ws_user_info_ll_btnll_okbtn;

	@SuppressLint("NewApi")
	public WSUserCV(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated into this view before the findViewById lookups below, or
		// they would find nothing.
		inflater.inflate(R.layout.ws_user_info, this);
		this.context = context;
		ws_user_info_ll_ll_userll = (UserSelectedSpinner) findViewById(R.id.ws_user_info_ll_ll_userll);
		ws_user_info_ll_ll_pwll_etll_pwet = (EditText) findViewById(R.id.ws_user_info_ll_ll_pwll_etll_pwet);
		ws_user_info_ll_ll_confpwll_etll_confpwet = (EditText) findViewById(R.id.ws_user_info_ll_ll_confpwll_etll_confpwet);
		ws_user_info_ll_btnll_okbtn = (ColorTextView) findViewById(R.id.ws_user_info_ll_btnll_okbtn);
		// Only the password field is watched, so edits to the confirm field alone never change
		// whether the button is enabled.
		ws_user_info_ll_ll_pwll_etll_pwet.addTextChangedListener(tw_list);

		initShowTv();
		setUIListener();
		// The button starts disabled, and tw_list enables it once the password field has text.
		ws_user_info_ll_btnll_okbtn.setEnabled(false);

		// Built last, after the field initializers have set mWiFiCmdRecallHandle, so the handle
		// gets a non-null callback.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}

	@SuppressLint("NewApi")
	private void initShowTv() {

		ws_user_info_ll_ll_userll.setSpinnerItems("admin");
		ws_user_info_ll_ll_userll.setSpinnerItems("guest");

		ws_user_info_ll_ll_userll.setETItemDefaultValue("admin");
		ws_user_info_ll_ll_userll.getTextView().setVisibility(View.GONE);
		ws_user_info_ll_ll_userll.setETEnable(false);
		ws_user_info_ll_ll_userll.setSettinsgUp();

		String enterPwdStr = Strings.getString(R.string.Settings_Label_Mod_PassWord_Filed_Placeholder, context);
		String enterPwdConformStr = Strings.getString(R.string.Settings_Label_Mod_Re_Pwd_Filed_Placeholder, context);

		ws_user_info_ll_ll_pwll_etll_pwet.setHint(enterPwdStr);
		ws_user_info_ll_ll_confpwll_etll_confpwet.setHint(enterPwdConformStr);

		Drawable drawable;
		drawable = getResources().getDrawable(R.drawable.ic_settingview_useradmin);

		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
		// minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ws_user_info_ll_ll_userll.getUserEditText().setCompoundDrawables(drawable,
				null, null, null);

		// setAllCaps(false) is called only on SDK 21 and above.
		if (Build.VERSION.SDK_INT >= 21) {
			ws_user_info_ll_btnll_okbtn.setAllCaps(false);
		}

		ws_user_info_ll_btnll_okbtn.setText(Strings.getString(R.string.Settings_Button_Save, context));

	}

	public void refreshChildValue() {
		super.refreshChildValue();
		initShowTv();
	}

	private void setUIListener() {
		ws_user_info_ll_btnll_okbtn.setOnClickListener(onClickListener);
	}

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int reqCode) {
			// On success, 27 is sent before 24.
			sendHandleMsg(27);
			sendHandleMsg(24);
		}

		@Override
		public void errorRecall(int errorCode) {
			NotifyCode.sendBoradcastNotify(
					"settingError",
					0,
					mWifiDeviceHandle.getErrorInfo());
			sendHandleMsg(27);
		}
	};

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden on every click, before any check runs.
			UtilTools.hideSoftKeyboard(context, getWindowToken());

			if (v.getId() == R.id.ws_user_info_ll_btnll_okbtn) {
				String pwd = ws_user_info_ll_ll_pwll_etll_pwet.getText()
						.toString();
				String confpwd = ws_user_info_ll_ll_confpwll_etll_confpwet
						.getText().toString();
				// The space, length and validator checks apply only to a non-empty password, in
				// that order. Each failure broadcasts its message and returns. For example, "abcd"
				// has length 4 and fails the 5 to 32 range.
				if (!pwd.equals("")) {
					if (pwd.contains(" ")) {
						setErrorMsg(Strings.getString(R.string.Settings_MSG_Password_Error_Space, context));
						NotifyCode
								.sendBoradcastNotify(
										"settingError",
										0,
										getErrorMsg());
						return;
					} else if (pwd.length() < 5 || pwd.length() > 32) {
						setErrorMsg(Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, context));
						NotifyCode
								.sendBoradcastNotify(
										"settingError",
										0,
										getErrorMsg());
						return;
					}
					// A failure here reuses the length message.
					if (!UtilTools.isMatchValidator3(pwd)) {
						setErrorMsg(Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, context));
						NotifyCode
								.sendBoradcastNotify(
										"settingError",
										0,
										getErrorMsg());
						return;
					}
				}

				// The mismatch check runs before the empty check. So a password of "" with a
				// confirmation of "x" reports a mismatch, while both empty reports the
				// empty-password message.
				if (!pwd.equals(confpwd)) {
					setErrorMsg(Strings.getString(R.string.Settings_user_pwd_confpwd, context));
					NotifyCode
							.sendBoradcastNotify(
									"settingError",
									0,
									getErrorMsg());
				} else if (pwd.equals("")) {
					setErrorMsg(Strings.getString(R.string.Settings_user_pwdconfim, context));
					NotifyCode
							.sendBoradcastNotify(
									"settingError",
									0,
									getErrorMsg());
				} else {
					// Reached only when the password is non-empty, matches the confirmation and
					// passed the checks above. The selected user name is trimmed before it is
					// sent.
					sendHandleMsg(26);
					mWifiDeviceHandle
							.sendSetAlterPwd(
									ws_user_info_ll_ll_userll.getItemValue()
											.trim(), pwd, confpwd);
				}
			}
		}
	};

	TextWatcher tw_list = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The check runs on every change. An empty password disables the button and any text
			// enables it, and the null check covers calls made before the field is assigned.
			if (ws_user_info_ll_ll_pwll_etll_pwet != null
					&& "".equals(ws_user_info_ll_ll_pwll_etll_pwet.getText()
							.toString())) {
				ws_user_info_ll_btnll_okbtn.setEnabled(false);
			} else {
				ws_user_info_ll_btnll_okbtn.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};
}
