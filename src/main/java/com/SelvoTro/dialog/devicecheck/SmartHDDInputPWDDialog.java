/*
 * Lets the user type a password for a chosen Wi-Fi network and hands the updated bean to a
 * listener. The constructor builds the views, attaches the button handlers and then fills the
 * title and field from the bean, in that order because setShowContent writes into views that
 * initView creates. The caller must register an IConnectClickListener through
 * setConnectClickListener before the connect button is tapped, because the handler calls it
 * directly.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

public class SmartHDDInputPWDDialog extends Dialog {

    private Context mContext;

    // 显示的WiFi
    private SmartWiFiConnectBean showData;

    // 标题
    private TextView titleTV;
    // 输入密码框
    private EditText inputPWDET;
    // 连接按钮
    private TextView connectBtnTV;
    // 取消按钮
    private TextView cancelBtnTV;

    /**
     * Receives the bean with its password set once connect is accepted; set through
     * setConnectClickListener.
     */
    private IConnectClickListener viewRecall;


    public SmartHDDInputPWDDialog(Context context, SmartWiFiConnectBean showData) {
        super(context, R.style.wdDialog);

        this.mContext = context;
        this.showData = showData;
        initView();
        initListener();
        setShowContent();
    }

    private void initView(){
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_pwd, null);
        setContentView(mainView);
        titleTV = (TextView)mainView.findViewById(R.id.tv_inputPwdView_title);
        inputPWDET = (EditText)mainView.findViewById(R.id.et_inputPwdView_inputPwdComponent);
        connectBtnTV = (TextView)mainView.findViewById(R.id.tv_inputPwdView_connectBtn);
        cancelBtnTV = (TextView)mainView.findViewById(R.id.tv_inputPwdView_cancelBtn);
        inputPWDET.setHint(Strings.getString(R.string.Settings_MSG_Join_WiFi_PassWord_Input, mContext));
        connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, mContext));
        cancelBtnTV.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
    }

    public void setConnectClickListener(IConnectClickListener iRecall){
        viewRecall = iRecall;
    }

    private void initListener(){
        connectBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curPwd = inputPWDET.getText().toString();
                int curPwdLength = curPwd.length();
                // 密码长度不正确
                if(curPwdLength < 8 || curPwdLength > 63){
                    UtilTools.showToast(mContext, Strings.getString(R.string.Settings_Label_WiFi_Security, mContext));
                }
                else{
                    // The password is written into the same bean object that was passed to the
                    // constructor, so the caller's reference sees it too before the listener runs.
                    showData.setPassWord(curPwd);
                    viewRecall.connectCustomWiFi(showData);
                    UtilTools.hideSoftKeyboard(mContext, inputPWDET.getWindowToken());
                    dismiss();
                }
            }
        });

        cancelBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilTools.hideSoftKeyboard(mContext, inputPWDET.getWindowToken());
                dismiss();
            }
        });
    }

    public void setShowContent(){
        if(showData != null){
            // All double quotes are removed, so an SSID stored as "Home" with quotes shows as
            // Home; the field is prefilled with any password already held in the bean.
            titleTV.setText(showData.getSSID().replace("\"", ""));
            inputPWDET.setText(showData.getPassWord());
        }
    }

}
