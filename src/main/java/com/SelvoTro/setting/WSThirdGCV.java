/*
 * Shows five 3G settings (APN, PIN, dial number, user name, password) in the inherited network
 * form, loads them from the device and sends edited values back. The constructor labels the
 * fields, obtains the WiFiWan3GClientHandle wired to mWiFiCmdRecallHandle, and posts message 3 so
 * the handler requests the current values. Replies arrive through the recall object: request code
 * 2233 fills the fields, and every reply, success or error, sends message 27. Text watching keeps
 * the OK button enabled only while some field holds text, and the button sends the values through
 * setWan3G.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWan3GClientHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

@SuppressLint("ViewConstructor")
public class WSThirdGCV extends WSConfNetCV implements TextWatcher {
	private Context context;
	private WiFiWan3GClientHandle mWiFiWan3GClientHandle;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 3:
				mWiFiWan3GClientHandle.sendGetWifi3G();
				break;
			}
		}
	};

	public WSThirdGCV(Context c) {
		super(c);
		// initObj can pass mWiFiCmdRecallHandle because field initializers have already run before
		// the constructor body.
		initUI();
		initObj();
		setUIListener();
	}

	private void initUI() {
		getWs_confnet_infoll_firsttv().setText(
				Strings.getString(R.string.Settings_Label_3G_APN, context));
		getWs_confnet_infoll_secondtv().setText(
				Strings.getString(R.string.Settings_Label_3G_PIN, context));
		getWs_confnet_infoll_thridtv().setText(
				Strings.getString(R.string.Settings_Label_3G_Dial_Number,
						context));
		getWs_confnet_infoll_fourthtv().setText(
				Strings.getString(R.string.Settings_Label_3G_UserName, context));
		getWs_confnet_infoll_fifthtv().setText(
				Strings.getString(R.string.Settings_Label_3G_Password, context));
		initChildValue();
	}

	private void initObj() {
		this.mWiFiWan3GClientHandle = DeviceWiFiManageHandle
				.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle)
				.getWiFiWan3GClientHandle();
		// Posted through the handler after the handle is assigned, so dispatchMessage never sees a
		// null handle.
		handler.sendEmptyMessage(3);
	}

	private void setUIListener() {
		getWs_confnet_infoll02_okbtn().setOnClickListener(onClickListener);

		getWs_confnet_infoll_firstet().addTextChangedListener(this);
		getWs_confnet_infoll_secondet().addTextChangedListener(this);
		getWs_confnet_infoll_thridet().addTextChangedListener(this);
		getWs_confnet_infoll_fourthet().addTextChangedListener(this);
		getWs_confnet_infoll_fifthet().addTextChangedListener(this);
	}

	@SuppressWarnings("deprecation")
	private void loadWan3GUI() {
		getWs_confnet_infoll_firstet().setText(
				mWiFiWan3GClientHandle.getWifiWan3G().getApn());
		getWs_confnet_infoll_secondet().setText(
				mWiFiWan3GClientHandle.getWifiWan3G().getPin());
		getWs_confnet_infoll_thridet().setText(
				mWiFiWan3GClientHandle.getWifiWan3G().getNumber());
		getWs_confnet_infoll_fourthet().setText(
				mWiFiWan3GClientHandle.getWifiWan3G().getUser());
		getWs_confnet_infoll_fifthet().setText(
				(mWiFiWan3GClientHandle.getWifiWan3G().getPasswd()));
		// Input types are set after the text is loaded; the password field gets the password
		// variation so its content is masked.
		getWs_confnet_infoll_fourthet().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		getWs_confnet_infoll_fifthet().setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
	}

	public void refreshChildValue() {
		super.refreshChildValue();
		initUI();
	}

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int reqCode) {
			// Only request code 2233 refreshes the fields; any other success, like an error, just
			// sends message 27.
			if (reqCode == 2233) {
				loadWan3GUI();
			}
			sendHandleMsg(27);
		}

		@Override
		public void errorRecall(int errorCode) {
			sendHandleMsg(27);
		}

	};

	private boolean setWan3G() {
		boolean retFlag = false;
		String errorMsg = "";
		String apn = getWs_confnet_infoll_firstet().getText().toString().trim();
		String pin = getWs_confnet_infoll_secondet().getText().toString()
				.trim();
		String number = getWs_confnet_infoll_thridet().getText().toString();
		String user = getWs_confnet_infoll_fourthet().getText().toString();
		String passwd = getWs_confnet_infoll_fifthet().getText().toString();

		// Rejects only the case where all five fields are empty; apn and pin are trimmed but the
		// others are not, so a dial number of a single space passes.
		if (apn.equals("") && pin.equals("") && number.equals("")
				&& user.equals("") && passwd.equals("")) {
			errorMsg = Strings.getString(R.string.Settings_MSG_WiFi_PPPOE_Error, context);
		}

		if (errorMsg.equals("")) {
			mWiFiWan3GClientHandle.sendSetWifi3G(apn, pin, number, user, passwd);
			retFlag = true;
		} else {
			this.setErrorMsg(errorMsg);
			// The error text is also broadcast under the settingError key with code 0.
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
		}

		return retFlag;
	}

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Message 26 is sent before validation, so it goes out even when setWan3G rejects the
			// input.
			sendHandleMsg(26);
			if (setWan3G()) {
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after an edit in any of the five watched fields and recomputes the button state from
	 * all of them with the same emptiness rule as setWan3G; for example, every field empty except
	 * a user name of a enables OK.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String apn = getWs_confnet_infoll_firstet().getText().toString().trim();
		String pin = getWs_confnet_infoll_secondet().getText().toString()
				.trim();
		String number = getWs_confnet_infoll_thridet().getText().toString();
		String user = getWs_confnet_infoll_fourthet().getText().toString();
		String passwd = getWs_confnet_infoll_fifthet().getText().toString();

		if (apn.equals("") && pin.equals("") && number.equals("")
				&& user.equals("") && passwd.equals("")) {
			getWs_confnet_infoll02_okbtn().setEnabled(false);
		} else {
			getWs_confnet_infoll02_okbtn().setEnabled(true);
		}
	}
}
