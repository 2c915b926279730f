/*
 * Dialog that tells the user the current network state and offers ways to turn on or pick Wi-Fi.
 * initStatus sorts connectivity into STATUS, checking airplane mode first and the active network
 * type only when airplane mode is off. initView then binds the three buttons and picks the message
 * and labels from STATUS. btnOkHandle acts on the same STATUS, so refreshView must be called to
 * re-read the network state after it changes. Cancel and continue only dismiss.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

public class ConnectWifiDialog extends Dialog implements View.OnClickListener {


    /**
     * Holds one of the four codes below. It is 0 until initStatus assigns a code, and an active
     * network that is neither mobile nor Wi-Fi leaves it unchanged.
     */
    private int STATUS;
    //wifi status
    private int STATUS_WIFI = 1;
    //wifi status
    private int STATUS_AIR = 2;
    //wifi status
    private int STATUS_3G = 3;
    //wifi status
    private int STATUS_NULL = 4;


    private Button buttonCancel, buttonContinue, buttonOk;
    private TextView textview;
    private Context mContext;


    public ConnectWifiDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifidialog);
        initStatus();
        initView();
    }


    private void initStatus() {
        // When airplane mode is on, checkNetType is skipped and STATUS stays at the airplane code.
        if (!checkAir()) {
            checkNetType();
        }
    }

    public void refreshView() {
        initStatus();
        initView();
    }

    /**
     * Runs again on every refreshView, so all button texts are reset to their defaults before the
     * mobile-data case relabels two of them.
     */
    private void initView() {
        textview = (TextView) findViewById(R.id.center_dialog_center_tvinfo);
        buttonCancel = (Button) findViewById(R.id.basedialog_cancelbtn);
        buttonContinue = (Button) findViewById(R.id.basedialog_con);
        buttonOk = (Button) findViewById(R.id.basedialog_okbtn);
        buttonCancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
        buttonContinue.setText(Strings.getString(R.string.App_Button_Con, mContext));
        buttonOk.setText(Strings.getString(R.string.App_Button_OK, mContext));
        buttonCancel.setOnClickListener(this);
        buttonContinue.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        if (STATUS == STATUS_AIR) {
            setMsg(Strings.getString(R.string.Login_MSG_Wifi_Status_Air, mContext));
        } else  if (STATUS == STATUS_NULL) {
            setMsg(Strings.getString(R.string.Login_MSG_Wifi_Status_Null, mContext));
        } else  if (STATUS == STATUS_3G) {
            // On mobile data the cancel button reads as continue and the OK button as open Wi-Fi.
            // Both keep their ids, so onClick still dismisses for the first and calls btnOkHandle
            // for the second.
            setMsg(Strings.getString(R.string.Login_MSG_Wifi_Status_3g, mContext));
            buttonCancel.setText(Strings.getString(R.string.WifiManager_MSG_continue, mContext));
            buttonOk.setText(Strings.getString(R.string.WifiManager_MSG_Open_wifi, mContext));
        } else  if (STATUS == STATUS_WIFI) {
            setMsg(Strings. getString(R.string.Login_MSG_No_Device, mContext));
        }
    }

    private void setMsg(String msg) {
        textview.setText(msg);
    }

    private boolean checkAir() {
        if (UtilTools.isAirplaneModeOn(mContext)) {
            STATUS = STATUS_AIR;
            return true;
        } else {
            return false;
        }
    }

    private void checkNetType() {
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            STATUS = STATUS_NULL;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            STATUS = STATUS_3G;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            STATUS = STATUS_WIFI;
        }
    }

    /**
     * don't rewrite onclick , rewrite
     * this method
     */
    public void btnOkHandle() {
        // Airplane mode opens its settings screen and then the Wi-Fi picker; every other known
        // status only opens the Wi-Fi picker. The dialog is dismissed in all cases, including when
        // STATUS matches no code.
        if (STATUS == STATUS_AIR) {
            openSettingView();
            openWifiSeting();
        } else if (STATUS == STATUS_NULL) {

            openWifiSeting();
        } else if (STATUS == STATUS_3G) {
            openWifiSeting();
        } else if (STATUS == STATUS_WIFI) {
            openWifiSeting();
        }
        dismiss();
    }

    private void openWifiSeting() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on before the picker is launched with the platform's pick-network
        // action.
        wifiManager.setWifiEnabled(true);
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        mContext.startActivity(intent);
    }

    private void openSettingView() {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basedialog_cancelbtn:
                this.dismiss();
                break;
            case R.id.basedialog_okbtn:
                this.btnOkHandle();
                break;
            case R.id.basedialog_con:
                this.dismiss();
                break;
        }
    }
}
