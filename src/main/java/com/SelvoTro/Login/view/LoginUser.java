/*
 * Inflates the login form and reports its two buttons to a parent handler set with
 * setParentHandler. The login button switches the form into the logging-in state, then sends
 * USER_TO_LOGIN; the back button sends USER_TO_LIST. The parent reads the entry back through
 * getLoginUserSpinner, getLoginPwdEditText and isRmbPwd, and prefills it per device with
 * getUserLoginRecord. The panel never leaves the logging-in state by itself; only a call to
 * isLoginning(false) re-enables the buttons. After onDestory, clicks send nothing and isLoginning
 * does nothing.
 */
package com.SelvoTro.Login.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;

import java.util.List;

/**
 * The login panel of LoginActivity: user (the device's accounts and the users recorded for the
 * device), password, remember-password, the login button (parent message 102) and back to the
 * device list (parent message 101).
 */
public class LoginUser extends LinearLayout {

    /** 返回设备列表 */
    public static final int USER_TO_LIST = 101;
    /** 开始登录设备 */
    public static final int USER_TO_LOGIN = 102;

    private Handler mParentHandler = null;
    private UserSelectedSpinner loginUserSpinner;
    private EditText loginPwdET;
    private CheckBox rmbPwdCB;
    private Button loginBtn;
    private Button backBtn;
    private ProgressBar loginPB;
    private TextView titleTV;
    private boolean isQRCodeEntranceLogin = false;

    public LoginUser(Context context) {
        super(context);
        init(context);
    }

    public LoginUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LogWD.writeMsg(this, 2, "LoginUser init UI widget");
        // The layout is inflated into this LinearLayout, so findViewById on this view finds its
        // widgets.
        LayoutInflater.from(context).inflate(R.layout.login_user_info, this);
        titleTV = (TextView) findViewById(R.id.tv_loginUser_title);
        loginUserSpinner = (UserSelectedSpinner) findViewById(R.id.uss_loginUser_user);
        loginPwdET = (EditText) findViewById(R.id.et_loginUser_pwd);
        rmbPwdCB = (CheckBox) findViewById(R.id.cb_loginUser_rmbPwd);
        loginBtn = (Button) findViewById(R.id.btn_loginUser_login);
        backBtn = (Button) findViewById(R.id.btn_loginUser_back);
        loginPB = (ProgressBar) findViewById(R.id.pb_loginUser_logining);
        // INVISIBLE rather than GONE keeps the bar's space, so the form does not shift when the
        // bar appears.
        loginPB.setVisibility(View.INVISIBLE);

        // "admin" and "guest" are offered first; users recorded for a device are added after them
        // by getUserLoginRecord.
        loginUserSpinner.setSpinnerItems("admin");
        loginUserSpinner.setSpinnerItems("guest");
        loginUserSpinner.setETItemDefaultValue("admin");
        loginUserSpinner.setETEnable(false);
        loginUserSpinner.getTextView().setText(Strings.getString(R.string.Settings_Label_3G_UserName, context));
        loginPwdET.setHint(Strings.getString(R.string.SmartHDD_Login_Msg_InputAdminPWDTip, context));
        rmbPwdCB.setText(Strings.getString(R.string.SmartHDD_Login_Label_AutoLogin, context));
        loginBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, context));
        backBtn.setText(Strings.getString(R.string.App_Button_Cancel, context));

        loginBtn.setOnClickListener(onClick);
        backBtn.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the handler check, so it also closes when no parent is
            // attached.
            UtilTools.hideSoftKeyboard(getContext(), LoginUser.this.getWindowToken());
            if (mParentHandler == null) {
                return;
            }
            if (v.getId() == R.id.btn_loginUser_login) {
                LogWD.writeMsg(LoginUser.this, 2, "login button, user = " + getLoginUserSpinner().getItemValue());
                // The buttons are disabled before the message is sent, so a second tap cannot
                // queue a second USER_TO_LOGIN.
                isLoginning(true);
                mParentHandler.sendEmptyMessage(USER_TO_LOGIN);
            } else if (v.getId() == R.id.btn_loginUser_back) {
                mParentHandler.sendEmptyMessage(USER_TO_LIST);
            }
        }
    };

    /**
     * Offers the users recorded for the device and fills in its last login (the password only if
     * it was remembered).
     */
    public void getUserLoginRecord(String devSN) {
        LogWD.writeMsg(this, 2, "getUserLoginRecord() devSN = " + devSN);
        // The title shows the serial number, or stays empty for a null one.
        titleTV.setText(devSN == null ? "" : devSN);
        // The fields are reset before any lookup, so values from a device shown earlier do not
        // remain, even on the early return for null.
        loginPwdET.setText("");
        rmbPwdCB.setChecked(false);
        loginUserSpinner.setETItemDefaultValue("admin");
        if (devSN == null) {
            return;
        }
        List<UserInfoBean> users = SqliteObjInStance.getInstance().acceptDeviceAllUserInfo(devSN);
        if (users != null) {
            for (UserInfoBean user : users) {
                loginUserSpinner.setSpinnerItems(user.getUname());
            }
        }
        // The last recorded login supplies the user name and password to prefill.
        RegistDeviceUserInfo lastRecord = SqliteObjInStance.getInstance().acceptLastDeviceRegisterUserInfoForDevice(devSN);
        UserInfoBean lastUser = lastRecord == null ? null : lastRecord.getUserInfoBean();
        // A device with no login record gives an empty record; the defaults stay then.
        if (lastUser != null && lastUser.getUname() != null && !lastUser.getUname().isEmpty()) {
            // Only a URemPw of 1 counts as remembered; for example, 0 leaves the password empty
            // and the box unchecked.
            boolean isRem = lastUser.getURemPw() == 1;
            updateUserInfo(lastUser.getUname(), isRem ? lastUser.getUPassword() : "");
            rmbPwdCB.setChecked(isRem);
        }
    }

    public void updateUserInfo(String userName, String pwd) {
        // A null user name keeps the current spinner value, and a null password clears the field.
        if (userName != null) {
            loginUserSpinner.setETItemDefaultValue(userName);
        }
        loginPwdET.setText(pwd == null ? "" : pwd);
    }

    /**
     * While logging in, the progress shows and the buttons can't be pressed again.
     */
    public void isLoginning(boolean isLoginning) {
        // loginPB is null after onDestory, so the call has no effect then.
        if (loginPB != null) {
            loginPB.setVisibility(isLoginning ? View.VISIBLE : View.INVISIBLE);
            loginBtn.setEnabled(!isLoginning);
            backBtn.setEnabled(!isLoginning);
        }
    }

    public void setQRCodeEntranceLogin(boolean isQRCodeEntranceLogin) {
        this.isQRCodeEntranceLogin = isQRCodeEntranceLogin;
    }

    public boolean isRmbPwd() {
        return rmbPwdCB.isChecked();
    }

    public EditText getLoginPwdEditText() {
        return loginPwdET;
    }

    public UserSelectedSpinner getLoginUserSpinner() {
        return loginUserSpinner;
    }

    public void setParentHandler(Handler parentHandler) {
        this.mParentHandler = parentHandler;
    }

    public void onDestory() {
        // With the handler gone, the click listener returns right after hiding the keyboard.
        mParentHandler = null;
        loginPB = null;
    }
}
