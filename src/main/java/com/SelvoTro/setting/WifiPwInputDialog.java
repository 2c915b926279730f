/*
 * Shows a Wi-Fi password prompt whose OK button is enabled only while the field holds at least 8
 * characters. OK hides the keyboard, copies the field text into pwStr, dismisses the dialog, then
 * sends message 104 to the Handler given to it. Cancel empties pwStr and dismisses without sending
 * a message. Every dismissal goes through the overridden dismiss, which clears the field and hides
 * the keyboard, so the caller must read the password through getPwStr rather than from the view.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class WifiPwInputDialog extends Dialog implements TextWatcher {
    private Context context = null;
    private Button ws_wifipwinput_buttonll_cancelbtn;
    private Button ws_wifipwinput_buttonll_okbtn;
    private TextView ws_wifipwinput_titletv;
    private TextView ws_wifipwinput_describetv;
    private EditText ws_wifipwinput_inputll_pwet;
    private Handler mHandler = null;
    /**
     * Holds the text accepted by OK, or an empty string after Cancel; setPwStr can overwrite it
     * from outside.
     */
    private String pwStr = "";

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ws_wifipwinput_buttonll_cancelbtn) {
                cancelTypeHandle();
            }
			else if (v.getId() == R.id.ws_wifipwinput_buttonll_okbtn) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ws_wifipwinput_inputll_pwet.getWindowToken(), 0); // 强制隐藏键盘
                // pwStr is set before message 104 is sent, so whoever handles 104 can already read
                // the entered password.
                okTypeHandle();
                mHandler.sendEmptyMessage(104);
            }
		}
	};

    public WifiPwInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The handler passed here is the one that receives message 104 when OK is pressed.
     */
    public WifiPwInputDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.context = context;
        mHandler = handler;
    }

    /**
     * Goes through the overridden dismiss below, so the field is cleared and the keyboard hidden
     * here too.
     */
    public void dialogDismiss() {
        dismiss();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout being set first, and the layout must
        // contain all five ids.
        setContentView(R.layout.ws_wifipwinput);

		ws_wifipwinput_buttonll_cancelbtn = (Button) findViewById(R.id.ws_wifipwinput_buttonll_cancelbtn);
		ws_wifipwinput_buttonll_okbtn = (Button) findViewById(R.id.ws_wifipwinput_buttonll_okbtn);
        ws_wifipwinput_titletv = (TextView) findViewById(R.id.ws_wifipwinput_titletv);
        ws_wifipwinput_describetv = (TextView) findViewById(R.id.ws_wifipwinput_describetv);
        ws_wifipwinput_inputll_pwet = (EditText) findViewById(R.id.ws_wifipwinput_inputll_pwet);

        String enterPwdStr = Strings.getString(R.string.Settings_Label_Mod_PassWord_Filed_Placeholder, context);
        ws_wifipwinput_inputll_pwet.setHint(enterPwdStr);
        ws_wifipwinput_inputll_pwet.addTextChangedListener(this);
        txRefresh();

		ws_wifipwinput_buttonll_cancelbtn.setOnClickListener(on_Click);
        ws_wifipwinput_buttonll_okbtn.setOnClickListener(on_Click);
        // The button must start disabled because afterTextChanged runs only when the text changes,
        // so an untouched empty field never triggers it.
        ws_wifipwinput_buttonll_okbtn.setEnabled(false);

	}

    private void txRefresh()
    {
        ws_wifipwinput_buttonll_cancelbtn.setText(Strings.getString(R.string.App_Button_Cancel, context));
        ws_wifipwinput_buttonll_okbtn.setText(Strings.getString(R.string.App_Button_OK, context));
        ws_wifipwinput_titletv.setText(Strings.getString(R.string.Settings_Label_Join_WiFi, context));
        ws_wifipwinput_describetv.setText(Strings.getString(R.string.Settings_MSG_Join_WiFi_PassWord_Input, context));
    }

    @Override
    public void dismiss() {
        // Clearing the field fires afterTextChanged, which disables OK again, so a reopened dialog
        // starts empty with OK off.
        ws_wifipwinput_inputll_pwet.setText("");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(ws_wifipwinput_inputll_pwet.getWindowToken(), 0);
        }
        super.dismiss();
    }

	private void cancelTypeHandle()
    {
        pwStr = "";
        dialogDismiss();
	}

    private void okTypeHandle()
    {
        // The stored value is the same untrimmed text that the length check uses.
        pwStr = ws_wifipwinput_inputll_pwet.getText().toString();
        // Dismissing must come after reading the text, because dismiss empties the field.
        dialogDismiss();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public String getPwStr() {
        return pwStr;
    }

    public void setPwStr(String pwStr) {
        this.pwStr = pwStr;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        //检测输入密码是否符合密码规则（长度是否大于等于8位）
        boolean checkIsExactPwdFormat = false;
        int pwdLength = ws_wifipwinput_inputll_pwet.getText().toString().length();
        // For example, 7 characters keep OK disabled and 8 enable it. Spaces count toward the
        // length because the text is not trimmed.
        if (pwdLength == 0 || pwdLength < 8)
            checkIsExactPwdFormat = false;
        else
            checkIsExactPwdFormat = true;
        if (checkIsExactPwdFormat)
            ws_wifipwinput_buttonll_okbtn.setEnabled(true);
        else
            ws_wifipwinput_buttonll_okbtn.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * The SSID is appended directly to the label with no separator. The title view only exists
     * after onCreate has run, so this must be called after the dialog is shown.
     */
    public void setSSIDTest(String ssid) {
        ws_wifipwinput_titletv.setText(Strings.getString(R.string.Settings_Label_Join_WiFi, context)+ssid);
    }

}
