/*
 * Shows a contact page of three QQ rows and one telephone row, each made of a label view and a
 * content view whose texts come from Strings. The constructor inflates the layout, then initUI
 * binds the eight views and fills their text through setComponentValue, and initlistener routes
 * clicks to onClick. Tapping the second or third QQ row, label or content, records an analytics
 * event and opens a FunctionSwitch URL with ACTION_VIEW. Tapping the telephone row records an
 * event and places a call with ACTION_CALL.
 */
package com.SelvoTro.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for six of its own eight text views.
 */
public class WSAboutCV2 extends CenterView implements View.OnClickListener {
    private Context mContext;
    private TextView ws_about2_qq1;
    private TextView ws_about2_qq2;
    private TextView ws_about2_qq3;
    private TextView ws_about2_tel;

    private TextView ws_about2_qq1_content;
    private TextView ws_about2_qq2_content;
    private TextView ws_about2_qq3_content;
    private TextView ws_about2_tel_content;

    /**
     * The layout has to be inflated before initUI, which finds the views in it, and initlistener
     * has to follow initUI, since it uses the fields initUI binds.
     */
    public WSAboutCV2(Context context) {
        super(context);
        getInflater().inflate(R.layout.ws_about_info2, this);
        mContext = context;
        initUI();
        initlistener();
    }

    private void initUI() {
        ws_about2_qq1 = (TextView) findViewById(R.id.ws_about2_qq1);
        ws_about2_qq2 = (TextView) findViewById(R.id.ws_about2_qq2);
        ws_about2_qq3 = (TextView) findViewById(R.id.ws_about2_qq3);
        ws_about2_tel = (TextView) findViewById(R.id.ws_about2_tel);

        ws_about2_qq1_content = (TextView) findViewById(R.id.ws_about2_qq1_content);
        ws_about2_qq2_content = (TextView) findViewById(R.id.ws_about2_qq2_content);
        ws_about2_qq3_content = (TextView) findViewById(R.id.ws_about2_qq3_content);
        ws_about2_tel_content = (TextView) findViewById(R.id.ws_about2_tel_content);
        setComponentValue();
    }

    /**
     * The first QQ row gets no listener in either view, so tapping it does nothing.
     */
    private void initlistener() {
        ws_about2_qq2.setOnClickListener(this);
        ws_about2_qq3.setOnClickListener(this);
        ws_about2_tel.setOnClickListener(this);

        ws_about2_qq2_content.setOnClickListener(this);
        ws_about2_qq3_content.setOnClickListener(this);
        ws_about2_tel_content.setOnClickListener(this);
    }

    /**
     * Labels and contents come from separate string resources, so each row's shown value can be
     * changed without touching this code.
     */
    private void setComponentValue() {
        ws_about2_qq1.setText(Strings.getString(R.string.Settings_About_QQ1,mContext));
        ws_about2_qq2.setText(Strings.getString(R.string.Settings_About_QQ2,mContext));
        ws_about2_qq3.setText(Strings.getString(R.string.Settings_About_QQ3,mContext));
        ws_about2_tel.setText(Strings.getString(R.string.Settings_About_Tel,mContext));

        ws_about2_qq1_content.setText(Strings.getString(R.string.Settings_About_QQ1_content,mContext));
        ws_about2_qq2_content.setText(Strings.getString(R.string.Settings_About_QQ2_content,mContext));
        ws_about2_qq3_content.setText(Strings.getString(R.string.Settings_About_QQ3_content,mContext));
        ws_about2_tel_content.setText(Strings.getString(R.string.Settings_About_Tel_content,mContext));
    }
    @Override
    public void onClick(View view) {
        String openUrl;
        // A new map is built for each click; each branch puts one entry whose value is that row's
        // label text, so the event identifies which row was tapped.
        Map<String, String> map=new HashMap<>();
        switch (view.getId()) {
        case R.id.ws_about2_qq2:
        case R.id.ws_about2_qq2_content:
            // The label id and the content id both land here, and both report the label's text,
            // not the content's.
            map.put("客服qq", ws_about2_qq2.getText().toString());
            UMengEventUtil.onSettingsModulEvent(getContext(), map);

            try {
                // The second row opens phone_about_qq1_url. Any exception from parsing or
                // startActivity, including no app able to handle it, shows the QQ failure toast;
                // the event was already recorded before the attempt.
                openUrl= FunctionSwitch.phone_about_qq1_url;
                mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
            } catch (Exception e) {
                WDApplication.getInstance().showToast(Strings.getString(R.string.Settings_About_QQ_Fail,mContext), Toast.LENGTH_SHORT);
            }

            break;
        case R.id.ws_about2_qq3:
        case R.id.ws_about2_qq3_content:
            map.put("客服qq", ws_about2_qq3.getText().toString());
            UMengEventUtil.onSettingsModulEvent(getContext(), map);

            try {
                // The third row opens phone_about_qq2_url, with the same failure toast.
                openUrl=FunctionSwitch.phone_about_qq2_url;
                mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
            } catch (Exception e) {
                WDApplication.getInstance().showToast( Strings.getString(R.string.Settings_About_QQ_Fail,mContext), Toast.LENGTH_SHORT);
            }
            break;
        case R.id.ws_about2_tel:
        case R.id.ws_about2_tel_content:
            // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws a
            // SecurityException, which is caught here. No dialer being present is caught and
            // logged as well.
            try {
                // Unlike the QQ branches, the event here is recorded inside the try.
                map.put("客服电话", ws_about2_tel.getText().toString());
                UMengEventUtil.onSettingsModulEvent(getContext(), map);

                String tel= FunctionSwitch.phone_about_tel;
                // The configured number gets a tel: prefix to form the URI, so a value 4001234567
                // becomes tel:4001234567.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
                mContext.startActivity(intent);
            } catch (SecurityException e) {
                // Only the permission case shows a toast; it uses the localized no-permission
                // message.
                UtilTools.showToast(mContext, Strings.getString(R.string.Migration_Msg_NoPermission,mContext));
                LogWD.writeMsg(e);
            } catch (ActivityNotFoundException e) {
                LogWD.writeMsg(e);
            }
            break;
        default:
            break;
        }
    }
}
