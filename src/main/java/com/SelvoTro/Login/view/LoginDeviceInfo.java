/*
 * Inflates a panel with one text view and a back button. setDeviceInfoValue writes a device's
 * fields into the text as labelled lines. The button sends LoginUser.USER_TO_LIST to the handler
 * given by setParentHandler, and onDestory drops that handler so later clicks send nothing.
 */
package com.SelvoTro.Login.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The detail panel of one device in LoginActivity: name, serial number, IP, SSID, firmware
 * version and MAC addresses; back returns to the device list (parent message 101).
 */
public class LoginDeviceInfo extends LinearLayout {

    private Handler mParentHandler = null;
    private TextView deviceInfoTV;
    private Button backBtn;

    public LoginDeviceInfo(Context context) {
        super(context);
        init(context);
    }

    public LoginDeviceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.login_device_info, this);
        deviceInfoTV = (TextView) findViewById(R.id.tv_loginDeviceInfo_content);
        backBtn = (Button) findViewById(R.id.btn_loginDeviceInfo_back);
        // The back button is labelled with the OK string.
        backBtn.setText(Strings.getString(R.string.App_Button_OK, context));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is null before setParentHandler and after onDestory; a click in
                // either state does nothing.
                if (mParentHandler != null) {
                    mParentHandler.sendEmptyMessage(LoginUser.USER_TO_LIST);
                }
            }
        });
    }

    public void setDeviceInfoValue(DeviceInfo deviceInfo) {
        // deviceInfo must be non-null. A null field is appended by StringBuilder as the text
        // "null".
        LogWD.writeMsg(this, 2, "setDeviceInfoValue() id = " + deviceInfo.getmId());
        StringBuilder sb = new StringBuilder();
        sb.append(deviceInfo.getmName()).append('\n');
        sb.append("SN: ").append(deviceInfo.getmId()).append('\n');
        sb.append("IP: ").append(deviceInfo.getmIp()).append('\n');
        sb.append("SSID: ").append(deviceInfo.getSSID()).append('\n');
        sb.append("Version: ").append(deviceInfo.getVersion()).append('\n');
        // Only the first MAC address is shown, and the last line has no trailing newline.
        sb.append("MAC: ").append(deviceInfo.getMac0());
        deviceInfoTV.setText(sb.toString());
    }

    public void setParentHandler(Handler parentHandler) {
        this.mParentHandler = parentHandler;
    }

    public void onDestory() {
        mParentHandler = null;
    }
}
