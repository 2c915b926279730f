/*
 * onCreate turns the intent extras into a SmartWiFiConnectBean through getConnectBean and shows
 * the target name. onResume makes this activity WiFiHandler's context and callback target, then
 * starts the connection or fails at once on an empty SSID. WiFiHandler answers through
 * mIWiFiHandlerRecall, which only posts CONNECT_SUCCESS or CONNECT_FAIL to mHandler, and mHandler
 * updates the views: success opens the home page and finishes, while failure hides the spinner,
 * shows the failure text and reveals the continue button.
 */
package com.SelvoTro.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.IWiFiHandlerRecall;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;

/**
 * Joins the device's Wi-Fi network handed in from outside (an NFC tag or another app, through
 * InitFrameActivity): extras "ssid", "pwd", "pwdType" and "actionType". When the phone is on the
 * network the home page opens; a failure is shown and the home page can be opened anyway.
 */
public class ExternalConnectActivityNew extends Activity implements View.OnClickListener {

    /**
     * Message codes posted to mHandler.
     */
    private static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAIL = 2;

    private TextView tipTV;
    private TextView goHomeBtn;
    private ProgressBar connectPB;
    private SmartWiFiConnectBean connectBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 2, "onCreate()");
        setContentView(R.layout.activity_external_connect);
        tipTV = (TextView) findViewById(R.id.tv_externalConnect_tip);
        goHomeBtn = (TextView) findViewById(R.id.tv_externalConnect_goHome);
        connectPB = (ProgressBar) findViewById(R.id.pb_externalConnect_connecting);
        goHomeBtn.setText(Strings.getString(R.string.WifiManager_MSG_continue, this));
        goHomeBtn.setOnClickListener(this);
        // Hidden until a failure is shown.
        goHomeBtn.setVisibility(View.GONE);

        // getConnectBean copes with missing extras, so connectBean and its SSID are never null.
        connectBean = getConnectBean(getIntent().getExtras());
        tipTV.setText(Strings.getString(R.string.ExternalConnect_Msg_Connecting, this) + " " + connectBean.getSSID());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 2, "onResume()");
        // Done on every resume, so coming back to this screen re-registers it and starts a new
        // connection attempt.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        WiFiHandler.getInstance().setContext(this);
        WiFiHandler.getInstance().setRecallHandler(mIWiFiHandlerRecall);
        // An empty SSID fails without calling WiFiHandler.
        if (connectBean.getSSID().isEmpty()) {
            mHandler.sendEmptyMessage(CONNECT_FAIL);
        } else {
            WiFiHandler.getInstance().connectSpcifySSID(connectBean);
        }
    }

    /**
     * Builds the network to join from the extras: no password or type "NONE"/"OPEN" is an open
     * network (1), "WEP" is 2, any other type (WPA, WPA2) is 3.
     */
    static SmartWiFiConnectBean getConnectBean(Bundle bundle) {
        String ssid = bundle == null ? null : bundle.getString("ssid");
        String pwd = bundle == null ? null : bundle.getString("pwd");
        String pwdType = bundle == null ? null : bundle.getString("pwdType");
        ssid = ssid == null ? "" : ssid;
        pwd = pwd == null ? "" : pwd;
        // Trimmed and upper-cased, so " wep " is treated as WEP and gets 2.
        pwdType = pwdType == null ? "" : pwdType.trim().toUpperCase();
        int capabilities;
        // A missing password wins over the type: an empty pwd with type WEP still gives 1.
        if (pwd.isEmpty() || pwdType.equals("NONE") || pwdType.equals("OPEN")) {
            capabilities = 1;
        } else if (pwdType.equals("WEP")) {
            capabilities = 2;
        } else {
            capabilities = 3;
        }
        SmartWiFiConnectBean bean = new SmartWiFiConnectBean();
        bean.setSSID(ssid);
        // Open networks get an empty password, so one given with type OPEN is dropped.
        bean.setPassWord(capabilities == 1 ? "" : pwd);
        bean.setCapabilities(capabilities);
        return bean;
    }

    private IWiFiHandlerRecall mIWiFiHandlerRecall = new IWiFiHandlerRecall() {

        @Override
        public void showCenterProgress(boolean isShow) {
            // Only logged; the screen's own progress bar stays up until a failure.
            LogWD.writeMsg(this, 2, "showCenterProgress() isShow = " + isShow);
        }

        @Override
        public void connectWifiSuccessNotify() {
            mHandler.sendEmptyMessage(CONNECT_SUCCESS);
        }

        @Override
        public void connectWifiFailNotify() {
            mHandler.sendEmptyMessage(CONNECT_FAIL);
        }

        // Several matching networks count as a failure, as does no match.
        @Override
        public void multiWifiNotify() {
            mHandler.sendEmptyMessage(CONNECT_FAIL);
        }

        @Override
        public void noMatchingWiFiNotify() {
            mHandler.sendEmptyMessage(CONNECT_FAIL);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_SUCCESS:
                    LogWD.writeMsg(this, 2, "connect success, show home page");
                    goHomePage();
                    break;
                case CONNECT_FAIL:
                    LogWD.writeMsg(this, 2, "connect fail");
                    connectPB.setVisibility(View.GONE);
                    tipTV.setText(Strings.getString(R.string.ExternalConnect_Msg_ConnectFail, ExternalConnectActivityNew.this)
                            + " " + connectBean.getSSID());
                    goHomeBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private void goHomePage() {
        // Finishing after opening the home page keeps this screen out of the back stack.
        MainFrameHandleInstance.getInstance().showHomePageActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the continue button uses this listener.
        if (v.getId() == R.id.tv_externalConnect_goHome) {
            goHomePage();
        }
    }
}
