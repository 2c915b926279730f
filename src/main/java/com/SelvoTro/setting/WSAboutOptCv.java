/*
 * Builds an alternative About panel showing the app name, company name, firmware version, app
 * version and a website button. The constructor inflates the layout and then runs initView to bind
 * the views, initData to fill them and initListener to make this the button's click handler, in
 * that order because each step uses fields the one before it set. The firmware label starts with
 * the registered device version. It is overwritten only when that version is empty, the device
 * type is AOA, DEFAULT or OTG, and the device query returns zero. The button opens the
 * FunctionSwitch website URL.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 *
 * 关于我们
 *
 */

public class WSAboutOptCv extends CenterView implements View.OnClickListener{

    /**
     * Constructor context, used for strings, PackageManager and starting the browser activity.
     */
    private Context mContext;

    private TextView ws_about_infoll_logo;
    private ColorTextView ws_about_accessll_accessbtn;//访问官网
    private TextView ws_about_infoll_company_titletv;
    private TextView ws_about_infoll_company_infotv;
    private TextView ws_about_infoll_firmwarell_firmwaretitletv;
    private TextView ws_about_infoll_firmwarell_firmwareninfotv;
    private TextView ws_about_infoll_versionll_versiontitletv;
    private TextView ws_about_infoll_versionll_versioninfotv;


    public WSAboutOptCv(Context context) {
        super(context);
        getInflater().inflate(R.layout.ws_about_opt_info, this);
        mContext = context;

        initView();
        initData();
        initListener();
    }

    /**
     * Only calls super; no layout is inflated and no field is bound.
     */
    public WSAboutOptCv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        // The casts assume these ids in ws_about_opt_info are a TextView or a ColorTextView, as
        // declared.
        ws_about_infoll_logo = (TextView) findViewById(R.id.about_text_logo);
        ws_about_accessll_accessbtn = (ColorTextView) findViewById(R.id.ws_about_accessll_accessbtn);
        ws_about_infoll_company_titletv =  (TextView) findViewById(R.id.ws_about_infoll_company_titletv);
        ws_about_infoll_company_infotv = (TextView) findViewById(R.id.ws_about_infoll_company_infotv);
        ws_about_infoll_firmwarell_firmwaretitletv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwaretitletv);
        ws_about_infoll_firmwarell_firmwareninfotv = (TextView) findViewById(R.id.ws_about_infoll_firmwarell_firmwareninfotv);
        ws_about_infoll_versionll_versiontitletv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versiontitletv);
        ws_about_infoll_versionll_versioninfotv = (TextView) findViewById(R.id.ws_about_infoll_versionll_versioninfotv);
    }

    private void initData() {
        ws_about_infoll_logo.setText(Strings.getString(R.string.App_Name, mContext));
        ws_about_accessll_accessbtn.setText(Strings.getString(R.string.Settings_Button_Visit, mContext));
        ws_about_infoll_company_titletv.setText(Strings.getString(R.string.Settings_Label_Company_Name, mContext));
        ws_about_infoll_company_infotv.setText(Strings.getString(R.string.App_Company_FullName, mContext));
        ws_about_infoll_firmwarell_firmwaretitletv.setText(Strings.getString(R.string.Settings_Label_FirmWare_Name, mContext));
        String deviceVersion = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion();
        // The registered value is set first, so it stays on the label when no query runs or when
        // the query fails. TextUtils.isEmpty treats null and "" alike, so a null version also
        // leads to the query.
        ws_about_infoll_firmwarell_firmwareninfotv.setText(deviceVersion);
        LogWD.writeMsg(this, 8, "deviceVersion: " + deviceVersion);
        if(TextUtils.isEmpty(deviceVersion)) {
            if(Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_AOADEVICE
                    ||Constants.loginDeviceType==Constants.LoginDdevice.DEFAULTDEVICE
                    ||Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_OTGDEVICE){
                LogWD.writeMsg(this, 8,"get  AOADeviceFirmInfo");
                AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
                // getFirmwareInfo fills the object passed to it and returns a status code.
                int errCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
                // Any nonzero status keeps the empty or null text set earlier.
                if(errCode == 0) {
                    ws_about_infoll_firmwarell_firmwareninfotv.setText(aoaDeviceFirmInfo.getFwVersion());
                }
            }
        }
        ws_about_infoll_versionll_versiontitletv.setText(Strings.getString(R.string.Settings_Label_Version_Name, mContext));
        // Shows the versionName from getVersion, or a localized error string if the package lookup
        // fails.
        ws_about_infoll_versionll_versioninfotv.setText(getVersion());

        // From API 21, Material themes capitalise button-style text by default; this keeps the
        // label's own case.
        if (Build.VERSION.SDK_INT >= 21) {
            ws_about_accessll_accessbtn.setAllCaps(false);
        }
        // Sets the same Settings_Button_Visit text that was set at the start of initData.
        ws_about_accessll_accessbtn.setText(Strings.getString(R.string.Settings_Button_Visit, mContext));
    }
    private void initListener() {
        ws_about_accessll_accessbtn.setOnClickListener(this);
    }

    //获取当前版本号
    public String getVersion() {
        // Looks up this app's own package with no flags and returns its versionName. A failed
        // lookup is logged through the fully qualified LogWD, because the imported LogWD is a
        // different class, and localized error text is returned.
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(e);
            return Strings.getString(R.string.Error_MSG_Device_Error_No_Version, mContext);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the website button is registered, so only its id does anything. Unlike WSAboutCV,
        // no analytics event is recorded here.
        switch (view.getId()) {
        case R.id.ws_about_accessll_accessbtn:
            Uri uri = Uri.parse(FunctionSwitch.phone_about_link_url);//创建一个Uri
            Intent it = new Intent(Intent.ACTION_VIEW, uri);//建立一个Intent对象
            mContext.startActivity(it);//启动它即可

            break;
        default:
            break;
        }
    }
}
