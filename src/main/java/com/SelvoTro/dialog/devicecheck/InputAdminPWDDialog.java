/*
 * A login dialog for a registered device, with an admin/guest choice, a password field and a
 * remember-password box. Connect builds a RegisterDeviceInfoBean from the current device record
 * plus the chosen name, the password and the remember flag. It passes the bean to
 * registerDeviceHandleWithInput, hides the keyboard and dismisses. Each onStart selects the radio
 * button from the current login name, picks an error tip and clears the password. The back key or
 * a touch outside the window reports to IDialogIsDismiss.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;

public class InputAdminPWDDialog extends Dialog{
    /**
     * Sent as the user name on connect and kept in step with the radio group.
     */
    private String selectUseName = "admin";
    private boolean isRememberPwd = false;

    private Context mContext;
    private IDialogIsDismiss mIDialogIsDismiss;

    private TextView titleTV;
    private RadioGroup useSelectRG;
    private RadioButton adminRB;
    private RadioButton guestRB;

    private EditText inputPWDET;
    private CheckBox isRememberPWDCB;
    private TextView connectBtnTV;
    private TextView errorTipContentTV;

    /**
     * Stays -1 until setErrorCode is called. It is read only in onStart, so it must be set before
     * show to affect the tip.
     */
    private int curErrorCode = -1;

    /**
     * Views, listeners, labels and title are set up here, so they exist before the first onStart.
     */
    public InputAdminPWDDialog(Context context, IDialogIsDismiss iDialogIsDismiss){
        super(context, R.style.wdDialog);

        this.mContext = context;
        this.mIDialogIsDismiss = iDialogIsDismiss;
        initView();
        initListener();
        setShowContent();
    }

    private void initView(){
        LogWD.writeMsg(this, 2, "initView()");
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_input_pwd, (ViewGroup)findViewById(R.id.ll_loginView_rootView));
        setContentView(contentView);

        titleTV = (TextView) contentView.findViewById(R.id.tv_loginView_title);
        useSelectRG = (RadioGroup) contentView.findViewById(R.id.rg_loginView_useSelect);
        adminRB = (RadioButton) contentView.findViewById(R.id.rb_loginView_admin);
        guestRB = (RadioButton) contentView.findViewById(R.id.rb_loginView_guest);
        inputPWDET = (EditText) contentView.findViewById(R.id.et_loginView_inputPwdComponent);
        isRememberPWDCB = (CheckBox) contentView.findViewById(R.id.cb_loginView_autoLogin);
        connectBtnTV = (TextView) contentView.findViewById(R.id.tv_loginView_connectBtn);
        errorTipContentTV = (TextView) contentView.findViewById(R.id.tv_loginView_errorTipContent);
    }

    private void initListener(){
        LogWD.writeMsg(this, 2, "initListener()");
        useSelectRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Admin enables the password field and the remember box again. It hides the tip
                // only when that tip is the guest-closed message, so an admin password error stays
                // visible.
                switch (checkedId){
                    case R.id.rb_loginView_admin:
                        LogWD.writeMsg(this, 2, "onCheckedChanged() admin");
                        selectUseName = "admin";

                        inputPWDET.setEnabled(true);
                        inputPWDET.setHint(Strings.getString(R.string.SmartHDD_Login_Msg_InputAdminPWDTip, InputAdminPWDDialog.this.mContext));
                        isRememberPWDCB.setEnabled(true);

                        if(errorTipContentTV.getText().toString().equals(Strings.getString(R.string.Login_MSG_Guest_Close, InputAdminPWDDialog.this.mContext))){
                            errorTipContentTV.setVisibility(View.GONE);
                        }

                        break;
                    // Guest clears and locks the password field. Unchecking the remember box also
                    // fires its listener, which sets isRememberPwd to false. Only the admin error
                    // tip is hidden here.
                    case R.id.rb_loginView_guest:
                        LogWD.writeMsg(this, 2, "onCheckedChanged() guest");
                        selectUseName = "guest";
                        inputPWDET.setText("");
                        inputPWDET.setHint("");
                        inputPWDET.setEnabled(false);
                        isRememberPWDCB.setChecked(false);
                        isRememberPWDCB.setEnabled(false);

                        if(errorTipContentTV.getText().toString().equals(Strings.getString(R.string.SmartHDD_Login_Msg_ErrorTipContent, InputAdminPWDDialog.this.mContext))){
                            errorTipContentTV.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        connectBtnTV.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // For guest this is always "", since the field was cleared and disabled.
                String inputAdminPwdStr = inputPWDET.getText().toString();

                int regStatus = MainFrameHandleInstance.getInstance()
                        .getDeviceRegHandle().getCurRegDevUserInfo()
                        .getDevUserInfoBean().getRegStatus();
                RegistDeviceUserInfo mRegistDeviceUserInfo = MainFrameHandleInstance
                        .getInstance().getDeviceRegHandle()
                        .getCurRegDevUserInfo();
                RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();

                // When regStatus is 2 the loopback address is sent instead of the device's stored
                // IP; other fields are the same in both branches.
                if (regStatus == 2) {
                    regDevInfo.initRegisterDeviceInfo(
                            mRegistDeviceUserInfo.getDevUserInfoBean()
                                    .getRegStatus(),
                            mRegistDeviceUserInfo.getDeviceInfoBean()
                                    .getDeviceSN(), "127.0.0.1",
                            selectUseName,
                            inputAdminPwdStr,
                            mRegistDeviceUserInfo.getDeviceInfoBean()
                                    .getDeviceSSID(), isRememberPwd);
                }else{
                    regDevInfo.initRegisterDeviceInfo(
                            mRegistDeviceUserInfo.getDevUserInfoBean()
                                    .getRegStatus(),
                            mRegistDeviceUserInfo.getDeviceInfoBean()
                                    .getDeviceSN(),
                            mRegistDeviceUserInfo.getDeviceInfoBean()
                                    .getDeviceIP(), selectUseName,
                            inputAdminPwdStr,
                            mRegistDeviceUserInfo.getDeviceInfoBean()
                                    .getDeviceSSID(), isRememberPwd);
                }
                MainFrameHandleInstance.getInstance()
                        .registerDeviceHandleWithInput(regDevInfo);

                // Hides the keyboard while the field's window token is still valid, before
                // dismiss.
                UtilTools.hideSoftKeyboard(mContext, inputPWDET.getWindowToken());

                // Calls dismiss directly, so IDialogIsDismiss is not notified on this path.
                InputAdminPWDDialog.this.dismiss();
            }
        });

        isRememberPWDCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRememberPwd = isChecked;
            }
        });

        // Labels are applied last, once every view field has been found.
        setComponentValue();
    }

    /**
     * Public, so the labels can be applied again later, for example after a language change.
     */
    public void setComponentValue(){
        LogWD.writeMsg(this, 2, "setComponentValue()");
        inputPWDET.setHint(Strings.getString(R.string.SmartHDD_Login_Msg_InputAdminPWDTip, InputAdminPWDDialog.this.mContext));

        connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, InputAdminPWDDialog.this.mContext));
        adminRB.setText(Strings.getString(R.string.Login_MSG_User_name, InputAdminPWDDialog.this.mContext));
        guestRB.setText(Strings.getString(R.string.Login_MSG_User_name_Guest, InputAdminPWDDialog.this.mContext));
        isRememberPWDCB.setText(Strings.getString(R.string.SmartHDD_Login_Label_AutoLogin, InputAdminPWDDialog.this.mContext));
    }

    private void setShowContent(){
        LogWD.writeMsg(this, 2, "setShowContent()");
        titleTV.setText(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSSID());
    }

    public void setErrorCode(int errorCode){
        curErrorCode = errorCode;
    }

    /**
     * Runs on every show, so the title, the radio choice, the tip and the cleared password reflect
     * the current state each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogWD.writeMsg(this, 2, "onStart()");
        setShowContent();
        String curLoginUseNameStr = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getUserInfoBean().getUname();
        LogWD.writeMsg(this, 2, "onStart() curLoginUseNameStr = " + curLoginUseNameStr);

        // Only an exact "admin" selects admin; any other name selects guest.
        if(curLoginUseNameStr.equals("admin")){
            adminRB.setChecked(true);
        }else{
            guestRB.setChecked(true);
        }

        // Checks run in order: first show, admin user, error code, else hidden. For example, a
        // later show for a guest with curErrorCode 20104035 shows the guest-closed tip. The static
        // flag is cleared here, so only the first show skips the tip.
        if(HomePageSmartHDDActivity.isFirstShowAdminDialog){
            errorTipContentTV.setVisibility(View.GONE);
            HomePageSmartHDDActivity.isFirstShowAdminDialog = false;
        } else if(curLoginUseNameStr.equals("admin")){
            errorTipContentTV.setText(Strings.getString(R.string.SmartHDD_Login_Msg_ErrorTipContent, InputAdminPWDDialog.this.mContext));
            errorTipContentTV.setVisibility(View.VISIBLE);
        }else if(curErrorCode == 20104033 || curErrorCode == 20104035) {
            errorTipContentTV.setText(Strings.getString(R.string.Login_MSG_Guest_Close, InputAdminPWDDialog.this.mContext));
            errorTipContentTV.setVisibility(View.VISIBLE);
        }else{
            errorTipContentTV.setVisibility(View.GONE);
        }

        inputPWDET.setText("");
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(isOutOfBounds(getContext(), event)){
            dismissHandler();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key notifies the callback, and the base handling still runs after it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismissHandler();
        }
        return  super.onKeyDown(keyCode, event);
    }

    /**
     * Does not dismiss by itself. The callback owner must close the dialog, and mIDialogIsDismiss
     * must be non-null.
     */
    private void dismissHandler(){
        UtilTools.hideSoftKeyboard(mContext, inputPWDET.getWindowToken());
        mIDialogIsDismiss.dialogDismiss();
    }

    /**
     * Coordinates are relative to the dialog window, and the touch slop adds a margin outside it.
     * With a slop of 16 and a width of 600, x = -10 counts as inside while x = -20 and x = 617
     * count as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent motionEvent){
        final int x = (int)motionEvent.getX();
        final int y = (int)motionEvent.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < (-slop))||(y < (-slop))||(x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Implemented by the owner to react when the user leaves with back or an outside touch.
     */
    public interface IDialogIsDismiss{
        void dialogDismiss();
    }
}
