/*
 * Builds the settings About panel. The constructor inflates the layout, binds the views and, based
 * on the logged-in device type, shows either a drawable logo or the app name as text. It then
 * calls initUI to fill the firmware and app version rows and initlistener to attach one shared
 * click handler to two buttons. The firmware text comes from the registered device info, or for
 * some device types from a firmware query through UStorageDeviceCommandAPI. A click either opens
 * the website in a browser and records an event, or posts a WSAboutCV2 page to the parent handler.
 * sendHandleMsg reruns initUI so the labels can be refreshed.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.Map;

public class WSAboutCV extends CenterView {

    /**
     * Context passed to the constructor; used for string lookup, resources, PackageManager and
     * starting activities.
     */
    private Context mContext;
    private ImageView ws_about_infoll_logo_IV;
    private TextView ws_about_infoll_logo;
    private TextView ws_about_infoll_firmwarell_firmwaretitletv;
    private TextView ws_about_infoll_firmwarell_firmwareninfotv;
    private TextView ws_about_infoll_versionll_versiontitletv;
    private TextView ws_about_infoll_versionll_versioninfotv;
    private Button ws_about_accessll_accessbtn;

    /**
     * Button that opens the contact page, and the row that wraps it; the constructor hides that
     * row in both logo branches.
     */
    private Button ws_about_accessll_qq;
    private LinearLayout aboutAccessllQQLayout;

    /**
     * One handler shared by both buttons, branching on the clicked view id; ids of other views
     * fall through to default and do nothing.
     */
    View.OnClickListener onListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ws_about_accessll_qq:
                    // The new page gets the About title and this view's own handler, so it can
                    // post messages to the same parent; the message carries the page as obj.
                    CenterView contentView = new WSAboutCV2(mContext);
                    String title = Strings.getString(R.string.Settings_Label_About, mContext);
                    contentView.setCvTitle(title);
                    Message msg = new Message();
                    // message code for pushing a child view
                    msg.what = 21;
                    msg.obj = contentView;
                    contentView.setHandler(getHandler());
                    getHandler().sendMessage(msg);
                    break;
                case R.id.ws_about_accessll_accessbtn:
                    // Opens whatever URL FunctionSwitch holds with ACTION_VIEW, then records a
                    // settings analytics event whose key and value are the same label.
                    Uri uri = Uri.parse(FunctionSwitch.phone_about_link_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(it);
                    Map<String, String> map = new HashMap<>();
                    map.put("访问官网", "访问官网");
                    UMengEventUtil.onSettingsModulEvent(getContext(), map);
                    break;

                default:
                    break;
            }
        }
    };
    public WSAboutCV(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views to this view, which is why the
        // findViewById calls below can find them.
        View contentView = getInflater().inflate(R.layout.ws_about_info, this);
        mContext = context;
        contentView.setBackgroundColor(mContext.getResources().getColor(R.color.appwhite));

        // The image logo is the view with id imageView1, and the text logo is about_text_logo.
        ws_about_infoll_logo_IV = (ImageView) findViewById(R.id.imageView1);
        ws_about_infoll_logo = (TextView) findViewById(R.id.about_text_logo);
        ws_about_infoll_firmwarell_firmwaretitletv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwaretitletv);
        ws_about_infoll_firmwarell_firmwareninfotv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwareninfotv);
        ws_about_infoll_versionll_versiontitletv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versiontitletv);
        ws_about_infoll_versionll_versioninfotv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versioninfotv);
        ws_about_accessll_accessbtn = (Button) findViewById(R.id.ws_about_accessll_accessbtn);
        aboutAccessllQQLayout=(LinearLayout) findViewById(R.id.ll_about_accessll_qq);
        ws_about_accessll_qq=(Button) findViewById(R.id.ws_about_accessll_qq);


        boolean isShowTipIcon = false;//是否要显示片状的logo
        // SMARTHDDDEVICE, USTORAGE_OTGDEVICE, USTORAGE_AOADEVICE and DEFAULTDEVICE show the
        // drawable logo; any other type, for example AIGODEVICE, shows the App_Name string
        // instead.
        if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
                ||Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_OTGDEVICE
                ||Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_AOADEVICE
                ||Constants.loginDeviceType==Constants.LoginDdevice.DEFAULTDEVICE
                ) {
            isShowTipIcon=true;
        }

        // Only the logo view changes between the branches; the contact row is set to GONE in both.
        if(isShowTipIcon){
            aboutAccessllQQLayout.setVisibility(View.GONE);
            ws_about_infoll_logo_IV.setImageResource(R.drawable.ic_settingview_about_logo);
            ws_about_infoll_logo_IV.setVisibility(View.VISIBLE);
            ws_about_infoll_logo.setVisibility(View.GONE);
        }else {
            aboutAccessllQQLayout.setVisibility(View.GONE);
            ws_about_infoll_logo.setText(Strings.getString(R.string.App_Name, mContext));
            ws_about_infoll_logo.setVisibility(View.VISIBLE);
            ws_about_infoll_logo_IV.setVisibility(View.GONE);
        }

        // initUI dereferences every bound field, so it has to run after the findViewById calls;
        // initlistener attaches to the two buttons bound above.
        initUI();
        initlistener();
    }

    /**
     * Only calls super: it inflates no layout and binds no field.
     */
    public WSAboutCV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public void initUI() {
        ws_about_infoll_firmwarell_firmwaretitletv.setText(Strings.getString(R.string.Settings_Label_FirmWare_Name, mContext));
        String deviceVersion = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion();
        // An empty registered version is shown as it is, with no device query.
        if ("".equals(deviceVersion)) {
            ws_about_infoll_firmwarell_firmwareninfotv.setText(deviceVersion);
        } else {
            // For AOA, OTG and DEFAULT devices the firmware version is read from the device.
            // AIGODEVICE reads it from the device only for three fixed serial numbers and shows
            // the registered version otherwise. Every other type shows the registered version.
            if(Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_AOADEVICE
                    ||Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_OTGDEVICE
                    ||Constants.loginDeviceType==Constants.LoginDdevice.AIGODEVICE
                    ||Constants.loginDeviceType==Constants.LoginDdevice.DEFAULTDEVICE
                    ){
                if(Constants.loginDeviceType==Constants.LoginDdevice.AIGODEVICE){
                    String deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                    // The null and empty checks come before equals, so a missing serial falls to
                    // the registered version.
                    if(deviceSN != null && !deviceSN.isEmpty() && (deviceSN.equals("11111111") || deviceSN.equals("22222222") || deviceSN.equals("33333333"))) {
                        AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
                        // getFirmwareInfo fills the object passed to it; its return value is not
                        // used here, and the label shows whatever getFwVersion returns afterwards.
                        UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
                        ws_about_infoll_firmwarell_firmwareninfotv.setText(aoaDeviceFirmInfo.getFwVersion());
                    }else{
                        ws_about_infoll_firmwarell_firmwareninfotv.setText(deviceVersion);
                    }
                }else {
                    AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
                    UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
                    ws_about_infoll_firmwarell_firmwareninfotv.setText(aoaDeviceFirmInfo.getFwVersion());
                }
            }else{
                ws_about_infoll_firmwarell_firmwareninfotv.setText(deviceVersion);
            }
        }

        ws_about_infoll_versionll_versiontitletv.setText(Strings.getString(R.string.Settings_Label_Version_Name, mContext));
        // getVersion supplies this app's versionName, or a localized error string.
        ws_about_infoll_versionll_versioninfotv.setText(getVersion());

        // Buttons under Material themes, from API 21 on, show their text in capitals by default;
        // this keeps the localized labels in their own case.
        if (Build.VERSION.SDK_INT >= 21) {
            ws_about_accessll_accessbtn.setAllCaps(false);
            ws_about_accessll_qq.setAllCaps(false);
        }

        ws_about_accessll_accessbtn.setText(Strings.getString(R.string.Settings_Button_Visit, mContext));
        ws_about_accessll_qq.setText(Strings.getString(R.string.Settings_About_ConnectService, mContext));
    }

    /**
     * Both buttons share onListener; the contact button is reachable only if its row is made
     * visible.
     */
    public void initlistener() {
        ws_about_accessll_accessbtn.setOnClickListener(onListener);
        ws_about_accessll_qq.setOnClickListener(onListener);
    }


    //获取当前版本号
    public String getVersion() {
        try {
            // Looks up this app's own package with no flags and returns its versionName; if the
            // lookup throws NameNotFoundException, it logs the exception and returns localized
            // error text.
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogWD.writeMsg(e);
            return Strings.getString(R.string.Error_MSG_Device_Error_No_Version, mContext);
        }
    }

    @Override
    public void sendHandleMsg(int what) {
        super.sendHandleMsg(what);
        switch (what) {
            default:
                initUI();
                break;
        }
    }

    @Override
    public void refreshChildValue() {
        super.refreshChildValue();
    }
}
