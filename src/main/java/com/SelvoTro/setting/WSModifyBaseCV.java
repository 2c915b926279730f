package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * A page that edits one value of the device (network name, host name, LAN address, mask): the
 * value in a field, a save button. A value that checkValue refuses is not sent; its message goes
 * out as a settingError broadcast. When the device has taken the value the page closes.
 */
public abstract class WSModifyBaseCV extends CenterView {
	protected Context mContext;
	protected EditText mValueET;
	protected TextView mTipTV;
	protected TextView mSaveBtn;

	protected WiFiCmdRecallHandle mModifyRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			onDeviceAnswer(commandSendID);
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, getDeviceErrorInfo());
		}
	};

	public WSModifyBaseCV(Context context) {
		super(context);
		mContext = context;
		getInflater().inflate(R.layout.ws_modify_info, this);
		mTipTV = (TextView) findViewById(R.id.ws_modify_info_tiptv);
		mValueET = (EditText) findViewById(R.id.ws_modify_info_et);
		mSaveBtn = (TextView) findViewById(R.id.ws_modify_info_okbtn);
		mSaveBtn.setText(Strings.getString(R.string.Settings_Button_Save, context));
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveValue();
			}
		});
	}

	/** Sends the entered value when checkValue accepts it. */
	public void saveValue() {
		UtilTools.hideSoftKeyboard(mContext, getWindowToken());
		String value = mValueET.getText().toString().trim();
		String errorMsg = checkValue(value);
		if (errorMsg.equals("")) {
			sendHandleMsg(26);
			sendValue(value);
		} else {
			setErrorMsg(errorMsg);
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
		}
	}

	/** The device answered a command of this page; a set command closes the page. */
	protected void onDeviceAnswer(int commandSendID) {
		sendHandleMsg(27);
		sendHandleMsg(24);
	}

	/** "" when value can be sent, else the message that says why not. */
	protected abstract String checkValue(String value);

	protected abstract void sendValue(String value);

	protected abstract String getDeviceErrorInfo();
}
