/*
 * Shows and edits the device's WAN connection settings in one of four modes chosen by the
 * launching intent's inType: PPPOE, static IP, DHCP, or a chosen access point that can be
 * forgotten. onCreate reads the extras and binds two forms, a PPPOE form and a shared static/DHCP
 * form. The first onResume shows one form and either fills it from data WiFiWanInfoHandle already
 * holds or asks the device for data. A save click dispatches on inType to a PPPOE, static, DHCP or
 * forget command and shows a progress dialog. Results come back through mWiFiCmdRecallHandle,
 * which posts codes to mHandler to hide the dialog and reload a form, or finishes the activity.
 * Text watchers enable the save button only when PPPOE name and password are filled, or when the
 * static fields differ from the stored WanIP.
 */
package com.SelvoTro.SmartHDDWiFiConnect;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.common.utils.IPAddresValid;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanApClientHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * 联网信息界面
 */
public class SmartHDDWiFiDetailInfoActivity extends Activity implements View.OnClickListener, TextWatcher {

    /*显示标题*/
    private String          showTitle;
    /*进入界面的类型
    * 1 PPPOE
    * 2 静态网络
    * 3 DHCP
    * 4 ap列表里面点击了==>连接一个ap
    * */
    private          int               inType = -1;
    /*选择的ap的信息*/
    private          WSApInfoBean      mWSApInfoBean;
    /*是否是第一次运行*/
    private          boolean           isFirtRun = true;
    /*连接信息的模块*/
    private          WiFiWanInfoHandle mWiFiWanInfoHandle;
    /*ap客户端操作模块*/
    private          WiFiWanApClientHandle mWiFiWanApClientHandle;

    /**
     * Holds the WAN info taken from mWiFiWanInfoHandle on the first resume and again after command
     * 2221 succeeds. It is null when the handle has none, and in that case the static and DHCP
     * views start with saving disabled.
     */
    private              WifiWanInfo         mWifiWanInfo;              /*wifi信息*/
    /**
     * The WanIP part of mWifiWanInfo. It serves two roles: isCanSaveIpSetting compares the field
     * text against it, and sendWifiIP writes the new values into this same object before sending.
     * After a send, later change checks therefore compare against the values just sent.
     */
    private              WifiWanIP           mWifiWanIP = null;         /*存储当前wa的IP相关信息的类*/


    /*页面顶部*/
    private              RelativeLayout      NetDetailTopBarLayout;      /*自定义布局的顶部布局*/
    private              TextView            titleTV;                    /*标题*/
    private              ColorImageView      backBtnIV;                  /*后退键*/
    /**
     * This delete icon is part of the shared top bar. initView hides it with INVISIBLE, so it
     * keeps its space in the layout.
     */
    private              ColorImageView      delBtnIV;                   /*删除按钮*/

    /*dhcp 或者是静态ip*/
    private          ScrollView        dhcpOrDynamicLayout;      /*获取到的布局*/
    /**
     * These are the five edit fields of the static/DHCP form. setComponentView labels them IP,
     * mask, gateway, first DNS and second DNS, in that order, and the TextViews below are those
     * labels.
     */
    private          EditText          ws_confnet_infoll_firstet;
    private          EditText          ws_confnet_infoll_secondet;
    private          EditText          ws_confnet_infoll_thridet;
    private          EditText          ws_confnet_infoll_fourthet;
    private          EditText          ws_confnet_infoll_fifthet;
    private          TextView          ws_confnet_infoll_firsttv;
    private          TextView          ws_confnet_infoll_secondtv;
    private          TextView          ws_confnet_infoll_thridtv;
    private          TextView          ws_confnet_infoll_fourthtv;
    private          TextView          ws_confnet_infoll_fifthtv;
    /**
     * One button serves every non-PPPOE mode. For inType 4 its label becomes forget-this-network,
     * and a click clears the chosen AP instead of saving settings.
     */
    private          TextView          ws_confnet_infoll02_okbtn;

    /*pppoe 部分*/
    private              ScrollView          pppoeContentLayout;         /*pppoe布局*/
    /**
     * These are the PPPOE fields: user name, password, server, first DNS and second DNS, in the
     * order setComponentView labels them.
     */
    private              EditText            ws_pppoe_infoll_firstet;
    private              EditText            ws_pppoe_infoll_secondet;
    private              EditText            ws_pppoe_infoll_thridet;
    private              EditText            ws_pppoe_infoll_fourthet;
    private              EditText            ws_pppoe_infoll_fifthet;
    private              TextView            ws_pppoe_infoll_firsttv;
    private              TextView            ws_pppoe_infoll_secondtv;
    private              TextView            ws_pppoe_infoll_thridtv;
    private              TextView            ws_pppoe_infoll_fourthtv;
    private              TextView            ws_pppoe_infoll_fifthtv;
    /**
     * The PPPOE save button is enabled by afterTextChanged only while the trimmed name and
     * password are both non-empty.
     */
    private              TextView            ws_pppoe_infoll02_okbtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detailinfo);
        // getBundleData must run before initView, because setComponentView inside initView reads
        // showTitle and inType to pick the labels and which form is visible.
        getBundleData();
        initView();
    }

    /**
     * 取出传递进来的bundle参数
     */
    private void getBundleData() {
        LogWD.writeMsg(this, 32, "getBundleData()");
        // The extras are used without a null check, so the intent must carry a bundle. If the
        // inType key is absent, Bundle.getInt returns 0, which matches no case in initVariable and
        // gets the non-PPPOE labels and Save text. WSApInfoBean may be null here, but mode 4 and
        // the mode-3 send path both read it.
        Bundle data = getIntent().getExtras();
        showTitle = data.getString("title");
        inType = data.getInt("inType");
        mWSApInfoBean = (WSApInfoBean) data.getSerializable("WSApInfoBean");
    }


    @Override
    protected void onResume() {
        LogWD.writeMsg(this, 32, "onResume()");
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        // The shared progress dialog is rebuilt for this context on every resume and set
        // non-cancelable, so it stays up until a HIDE_PB or result message dismisses it.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        MainFrameHandleInstance.getInstance().getmCenterProgressWin().setCancelable(false);
        // initVariable runs on every resume but does its work only once, guarded by isFirtRun.
        initVariable();
        super.onResume();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        LogWD.writeMsg(this, 32, "initVariable() inType = " + inType);
        // The block runs only on the first resume. Returning from another screen therefore neither
        // resends the device requests nor adds the text watchers a second time.
        if (isFirtRun) {
            isFirtRun = false;
            if (mWiFiWanInfoHandle == null) {
                // The handle is created lazily and given mWiFiCmdRecallHandle, so command results
                // for this screen arrive in successRecall and errorRecall below.
                mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
            }

            switch (inType) {
                case 1:
                    dhcpOrDynamicLayout.setVisibility(View.GONE);
                    pppoeContentLayout.setVisibility(View.VISIBLE);

                    // PPPOE data is requested from the device, and the fields stay empty for now.
                    // Success or failure of command 2223 later posts GET_PPPOE_INFO_HANDLER, and
                    // loadPPPOEUI then fills them.
                    mWiFiWanInfoHandle.sendGetWiFiWanPppoeCmd(1);
                    mHandler.sendEmptyMessage(SHOW_PB);
                    addPppoeTextchangeListener();
                    // The first three PPPOE fields, including the password field, are set to plain
                    // text input, so the password is shown as readable text.
                    ws_pppoe_infoll_firstet.setInputType(InputType.TYPE_CLASS_TEXT);
                    ws_pppoe_infoll_secondet.setInputType(InputType.TYPE_CLASS_TEXT);
                    ws_pppoe_infoll_thridet.setInputType(InputType.TYPE_CLASS_TEXT);

                    break;
                case 2:
                    dhcpOrDynamicLayout.setVisibility(View.VISIBLE);
                    pppoeContentLayout.setVisibility(View.GONE);
                    // Static mode does not request fresh data. It uses whatever WAN info the
                    // handle already holds, and the form stays empty when there is none.
                    mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
                    if (mWifiWanInfo != null  ) {
                        mWifiWanIP = mWifiWanInfo.getWanIP();
                    }
                    // The watchers are attached before loadStaticUI fills the fields, so those
                    // setText calls already fire onTextChanged and set the button from the change
                    // check. The explicit setEnabled just below then overrides that result.
                    addTextchangeListener();
                    loadStaticUI();
                    // Saving stays disabled while no WAN info is held. Mode 0
                    // disables saving in static view and mode 1 disables it in DHCP view, so
                    // saving is offered only when switching modes.
                    if (mWifiWanInfo == null || mWifiWanInfo.getMode() == 0) {
                        ws_confnet_infoll02_okbtn.setEnabled(false);
                    } else {
                        ws_confnet_infoll02_okbtn.setEnabled(true);
                    }
                    break;
                case 3:
                    dhcpOrDynamicLayout.setVisibility(View.VISIBLE);
                    pppoeContentLayout.setVisibility(View.GONE);
                    // DHCP mode adds no text watchers, and loadDHCPUI disables all five fields, so
                    // in this mode the button state is set only by the check below.
                    mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
                    if (mWifiWanInfo != null  ) {
                        mWifiWanIP = mWifiWanInfo.getWanIP();
                    }
                    loadDHCPUI();
                    if (mWifiWanInfo == null || mWifiWanInfo.getMode() == 1) {
                        ws_confnet_infoll02_okbtn.setEnabled(false);
                    } else {
                        ws_confnet_infoll02_okbtn.setEnabled(true);
                    }
                    break;
                case 4: //选在了某个ap，进行处理
                    dhcpOrDynamicLayout.setVisibility(View.VISIBLE);
                    pppoeContentLayout.setVisibility(View.GONE);

                    if (mWiFiWanApClientHandle == null) {
                        // The AP client handle is taken from the WAN info handle that
                        // instanceWiFiWanInfoHandle returns, with the same callback attached.
                        mWiFiWanApClientHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle).getmWiFiWanApClientHandle();
                    }
                    mHandler.sendEmptyMessage(SHOW_PB);
                    // WAN data is requested while the dialog shows. In this mode every field is
                    // read-only, and the button, labelled forget, stays enabled.
                    mWiFiWanInfoHandle.sendGetWiFiwanCmd(1);

                    ws_confnet_infoll_firstet.setEnabled(false);
                    ws_confnet_infoll_secondet.setEnabled(false);
                    ws_confnet_infoll_thridet.setEnabled(false);
                    ws_confnet_infoll_fourthet.setEnabled(false);
                    ws_confnet_infoll_fifthet.setEnabled(false);
                    ws_confnet_infoll02_okbtn.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LogWD.writeMsg(this, 32, "initView()");
        NetDetailTopBarLayout = (RelativeLayout) findViewById(R.id.include_WiFiDetailView_topBar);
        titleTV = (TextView) NetDetailTopBarLayout.findViewById(R.id.top_tool_title_textview);
        backBtnIV = (ColorImageView) NetDetailTopBarLayout.findViewById(R.id.top_tool_back_bt);
        delBtnIV = (ColorImageView) NetDetailTopBarLayout.findViewById(R.id.top_tool_delete_bt);
        delBtnIV.setVisibility(View.INVISIBLE);
        dhcpOrDynamicLayout = (ScrollView) findViewById(R.id.include_WiFiDetailView_Content);
        ws_confnet_infoll_firstet =(EditText)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_firstet);
        ws_confnet_infoll_secondet =(EditText)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_secondet);
        ws_confnet_infoll_thridet =(EditText)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_thridet);
        ws_confnet_infoll_fourthet =(EditText)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_fourthet);
        ws_confnet_infoll_fifthet =(EditText)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_fifthet);


        ws_confnet_infoll_firsttv =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_firsttv);
        ws_confnet_infoll_secondtv =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_secondtv);
        ws_confnet_infoll_thridtv =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_thridtv);
        ws_confnet_infoll_fourthtv =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_fourthtv);
        ws_confnet_infoll_fifthtv =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll_fifthtv);
        ws_confnet_infoll02_okbtn =(TextView)dhcpOrDynamicLayout.findViewById(R.id.ws_confnet_infoll02_okbtn);


        pppoeContentLayout = (ScrollView) findViewById(R.id.include_WiFiDetailView_pppoe_Content);
        ws_pppoe_infoll_firstet =(EditText)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_firstet);
        ws_pppoe_infoll_secondet =(EditText)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_secondet);
        ws_pppoe_infoll_thridet =(EditText)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_thridet);
        ws_pppoe_infoll_fourthet =(EditText)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_fourthet);
        ws_pppoe_infoll_fifthet =(EditText)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_fifthet);

        ws_pppoe_infoll_firsttv =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_firsttv);
        ws_pppoe_infoll_secondtv =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_secondtv);
        ws_pppoe_infoll_thridtv =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_thridtv);
        ws_pppoe_infoll_fourthtv =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_fourthtv);
        ws_pppoe_infoll_fifthtv =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_infoll_fifthtv);
        ws_pppoe_infoll02_okbtn =(TextView)pppoeContentLayout.findViewById(R.id.ws_pppoe_info_okbtn);


        ws_confnet_infoll02_okbtn.setOnClickListener(this);
        // Save starts disabled, and initVariable enables it per mode on the first resume.
        ws_confnet_infoll02_okbtn.setEnabled(false);
        ws_pppoe_infoll02_okbtn.setOnClickListener(this);
        backBtnIV.setOnClickListener(this);

        // On API 21 and above, the static/DHCP button's label is shown as written instead of in
        // forced capitals. The PPPOE button is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            ws_confnet_infoll02_okbtn.setAllCaps(false);
        }


        setComponentView();
    }

    /**
     * 增加文本改变监听
     */
    private void addTextchangeListener() {
        // The activity itself is the watcher for every field, so onTextChanged and
        // afterTextChanged must check inType to tell which form changed.
        ws_confnet_infoll_firstet.addTextChangedListener(this);
        ws_confnet_infoll_secondet.addTextChangedListener(this);
        ws_confnet_infoll_thridet.addTextChangedListener(this);
        ws_confnet_infoll_fourthet.addTextChangedListener(this);
        ws_confnet_infoll_fifthet.addTextChangedListener(this);
    }

    /**
     * 增加pppoe文本改变监听
     */
    private void addPppoeTextchangeListener() {
        ws_pppoe_infoll_firstet.addTextChangedListener(this);
        ws_pppoe_infoll_secondet.addTextChangedListener(this);
        ws_pppoe_infoll_thridet.addTextChangedListener(this);
        ws_pppoe_infoll_fourthet.addTextChangedListener(this);
        ws_pppoe_infoll_fifthet.addTextChangedListener(this);
    }

    /**
     * 根据标志来设置控件的属性
     */
    private void setComponentView() {
        LogWD.writeMsg(this, 32, "setComponentView()");
        //设置顶部标题
        titleTV.setText(showTitle);
        // inType 1 gets the PPPOE labels. Every other value, including an unknown one, gets the
        // IP, mask, gateway and DNS labels on the shared form.
        if (inType == 1) {
            //pppoe
            dhcpOrDynamicLayout.setVisibility(View.GONE);
            pppoeContentLayout.setVisibility(View.VISIBLE);
            ws_pppoe_infoll_firsttv.setText(Strings.getString(R.string.Settings_Label_PPPOE_User_Name, this));
            ws_pppoe_infoll_secondtv.setText(Strings.getString(R.string.Settings_Label_PPPOE_PassWord, this));
            ws_pppoe_infoll_thridtv.setText(Strings.getString(R.string.Settings_Label_PPPOE_Serve, this));
            ws_pppoe_infoll_fourthtv.setText(Strings.getString(R.string.Settings_Label_Frist_DNS, this));
            ws_pppoe_infoll_fifthtv.setText(Strings.getString(R.string.Settings_Label_Second_DNS, this));
        } else {
            dhcpOrDynamicLayout.setVisibility(View.VISIBLE);
            pppoeContentLayout.setVisibility(View.GONE);
            //非pppoe类型
            ws_confnet_infoll_firsttv.setText(Strings.getString(R.string.Settings_Label_IP, this));
            ws_confnet_infoll_secondtv.setText(Strings.getString(R.string.Settings_Label_Mask, this));
            ws_confnet_infoll_thridtv.setText(Strings.getString(R.string.Settings_Label_GateWay, this));
            ws_confnet_infoll_fourthtv.setText(Strings.getString(R.string.Settings_Label_Frist_DNS, this));
            ws_confnet_infoll_fifthtv.setText(Strings.getString(R.string.Settings_Label_Second_DNS, this));
        }

        // Only inType 4 gets the forget label, and in that case the PPPOE button text is left
        // unset. Every other value gives both buttons the Save text.
        switch (inType) {
            default:

                ws_confnet_infoll02_okbtn.setText(Strings.getString(R.string.Settings_Button_Save, this));
                ws_pppoe_infoll02_okbtn.setText(Strings.getString(R.string.Settings_Button_Save, this));
                break;
            case 4:

                ws_confnet_infoll02_okbtn.setText(Strings.getString(R.string.Settings_forget_this_network, this));
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_tool_back_bt:
                finish();
                break;
            case R.id.ws_confnet_infoll02_okbtn:
            // Both save buttons share this branch, and inType, not which button was pressed, picks
            // the action.
            case R.id.ws_pppoe_info_okbtn:

                switch (inType) {
                    case 1: //pppoe设置
                        setPppoe();
                        break;
                    case 2: //静态ip设置
                        sendWifiWanInfo();
                        break;
                    case 3: //dhcp发送
                        viewSendCommand();
                        break;
                    case 4 ://忘记此网络
                        // Forget sends the chosen AP's SSID together with its getDefault value, so
                        // mWSApInfoBean must have been passed in the intent for this mode.
                        mWiFiWanApClientHandle.sendWiFiClientClearCmd(mWSApInfoBean.getApInfo().getWifiInfo().getSSID(), mWSApInfoBean.getApInfo().getDefault());
                        mHandler.sendEmptyMessage(SHOW_PB);
                        break;

                }
                break;
        }
    }




    //界面刷新的处理模块
    private final int SHOW_PB = 1;
    private final int HIDE_PB = 2;
    private final int GET_PPPOE_INFO_HANDLER = 3;
    private final int UPDATA_WIRELESS_INFO = 4;
    /**
     * A Handler built with no arguments during field initialisation binds to the looper of the
     * thread constructing the activity. Messages posted here from the command callbacks therefore
     * run the dialog and form updates on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PB:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    break;
                case HIDE_PB:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    break;
                // This case hides the dialog and then fills the PPPOE fields. It is posted after
                // both success and failure of the PPPOE read.
                case GET_PPPOE_INFO_HANDLER:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    loadPPPOEUI();
                    break;
                // This case refreshes the static form from mWifiWanIP, which successRecall updates
                // just before posting it.
                case UPDATA_WIRELESS_INFO:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    loadStaticUI();
                    break;
            }
        }
    };

    /***
     * 加载PPPOE的信息
     */
    private void loadPPPOEUI() {
        LogWD.writeMsg(this, 32, "loadPPPOEUI()");
        // The method returns without changes when the handle holds no WAN info. Otherwise
        // getWanPPPOE and its DNS2 must be non-null.
        if (mWiFiWanInfoHandle.getWifiWanInfo() == null) {
            return;
        }
        ws_pppoe_infoll_firstet.setText(mWiFiWanInfoHandle.getWifiWanInfo().getWanPPPOE().getName());
        String securityPwd = mWiFiWanInfoHandle.getWifiWanInfo().getWanPPPOE().getPwd();
        // The stored password passes through UtilTools.changeSecurityPwd, and the field shows the
        // converted text, not the raw value.
        String changeAfterPwd = UtilTools.changeSecurityPwd(securityPwd);
        ws_pppoe_infoll_secondet.setText(changeAfterPwd);
        ws_pppoe_infoll_thridet.setText(mWiFiWanInfoHandle.getWifiWanInfo().getWanPPPOE().getServerName());
        ws_pppoe_infoll_fourthet.setText(mWiFiWanInfoHandle.getWifiWanInfo().getWanPPPOE().getDNS1());
        String dns2 = mWiFiWanInfoHandle.getWifiWanInfo().getWanPPPOE().getDNS2();
        if (dns2.equals("0.0.0.0")) {
            dns2 = "";
        }
        ws_pppoe_infoll_fifthet.setText(dns2);
    }




    /**
     * 加载静态IP的相关信息
     */
    private void loadStaticUI() {
        LogWD.writeMsg(this, 32, "loadStaticUI() mWifiWanIP = " + mWifiWanIP);
        if (mWifiWanIP != null) {
            String wanIP = getShowContent(mWifiWanIP.getIP());
            String wanMask = getShowContent(mWifiWanIP.getMask());
            String wanGeteWay = getShowContent(mWifiWanIP.getGateWay());
            String dns1 = getShowContent(mWifiWanIP.getDNS1());
            String dns2 = getShowContent(mWifiWanIP.getDNS2());

            ws_confnet_infoll_firstet.setText(wanIP);
            ws_confnet_infoll_secondet.setText(wanMask);
            ws_confnet_infoll_thridet.setText(wanGeteWay);
            ws_confnet_infoll_fourthet.setText(dns1);
            ws_confnet_infoll_fifthet.setText(dns2);
        }
    }

    @NonNull
    private String getShowContent(String orgContent) {
        String dns2 = orgContent;
        if (dns2.equals("0.0.0.0")) {
            dns2 = "";
        }
        return dns2;
    }

    /***
     * 加载DHCP的相关信息
     * */
    private void loadDHCPUI() {
        LogWD.writeMsg(this, 32, "loadDHCPUI() mWifiWanInfo = " + mWifiWanInfo);
        // All five fields are made read-only whatever the mode. The DHCP view only ever displays
        // values.
        ws_confnet_infoll_firstet.setEnabled(false);
        ws_confnet_infoll_secondet.setEnabled(false);
        ws_confnet_infoll_thridet.setEnabled(false);
        ws_confnet_infoll_fourthet.setEnabled(false);
        ws_confnet_infoll_fifthet.setEnabled(false);

        if (mWifiWanInfo != null) {
            // Mode 0 empties the fields. Any other mode shows the stored addresses through
            // loadStaticUI. With no WAN info held, the fields keep whatever text they had.
            if (mWifiWanInfo.getMode() == 0) {//DHCPMODE
                //设置不显示具体信息
                initEdittextContent();
            } else {
                LogWD.writeMsg(this, 32, "loadDHCPUI() 设置显示信息");
                //设置显示更多信息
                loadStaticUI();
            }
        }
    }

    /**
     * 初始配置页面
     */

    private void initEdittextContent() {
        ws_confnet_infoll_firstet.setText("");
        ws_confnet_infoll_secondet.setText("");
        ws_confnet_infoll_thridet.setText("");
        ws_confnet_infoll_fourthet.setText("");
        ws_confnet_infoll_fifthet.setText("");
    }

    /**
     * 进行pppoe的设置
     */
    private void setPppoe() {
        LogWD.writeMsg(this, 32, "setPppoe()");
        // Name and password are trimmed and must be non-empty. The server and DNS values are sent
        // as typed, neither trimmed nor checked.
        String username = ws_pppoe_infoll_firstet.getText().toString().trim();
        String password = ws_pppoe_infoll_secondet.getText().toString().trim();
        String serverName = ws_pppoe_infoll_thridet.getText().toString();
        String dns1 = ws_pppoe_infoll_fourthet.getText().toString();
        String dns2 = ws_pppoe_infoll_fifthet.getText().toString();
        String errorInfo = "";
        if(username.equals("") || password.equals("")){
            errorInfo = Strings.getString(R.string.Settings_MSG_WiFi_PPPOE_Error,this);
        }

        if(errorInfo.equals("")){
            // With no handle, nothing is sent and no message is shown.
            if (mWiFiWanInfoHandle != null) {
                // The values are written into the PPPOE structure the handle holds, after creating
                // an empty WifiWanPPPOE when none exists. sendSetWifiwanPoppoe takes no arguments,
                // so this shared structure is the only way the values reach it.
                if (mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE() == null) {
                    //该结构体没有进行赋值，这里需要赋值进去
                    mWiFiWanInfoHandle.getWifiWanInfoPPPOE().setWanPPPOE(new WifiWanPPPOE());
                }
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE().setName(username);
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE().setPwd(password);
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE().setServerName(serverName);
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE().setDNS1(dns1);
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().getWanPPPOE().setDNS2(dns2);
                // Mode 2 marks the WAN as PPPOE before the set command is sent.
                mWiFiWanInfoHandle.getWifiWanInfoPPPOE().setMode(2);

                mHandler.sendEmptyMessage(SHOW_PB);
                mWiFiWanInfoHandle.sendSetWifiwanPoppoe();
            }
        } else {
            UtilTools.showToast(this,errorInfo);
        }
    }

    /**
     * 静态赋值处理
     */
    private void sendWifiWanInfo() {
        LogWD.writeMsg(this, 32, "sendWifiWanInfo()");
        String ip = ws_confnet_infoll_firstet.getText().toString().trim();
        String mask = ws_confnet_infoll_secondet.getText().toString().trim();
        String gateway = ws_confnet_infoll_thridet.getText().toString();
        String dns1 = ws_confnet_infoll_fourthet.getText().toString();
        String dns2 = ws_confnet_infoll_fifthet.getText().toString();
        // The fields are validated first. If they pass, the values are sent when they differ from
        // the stored WanIP. When unchanged, they are sent only if isStaticWifiMode is true: for
        // example, identical values in mode 1 are still resent.
        String errorInfo = isCanSettingStatic(ip, mask, gateway, dns1, dns2);

        if (errorInfo.equals("")) {
            if (isCanSaveIpSetting(ip, mask, gateway, dns1, dns2)) {
                //设置了ip，而且正确，进行保存
                sendWifiIP(ip, mask, gateway, dns1, dns2);
            } else {
                //判断是否是静态模式，是静态模式，进行保存设置
                if (isStaticWifiMode()) {
                    sendWifiIP(ip, mask, gateway, dns1, dns2);
                }
            }
        } else {
            UtilTools.showToast(this,errorInfo);
        }
    }

    //检查静态设置的各项是否填写且格式正确，返回第一条错误提示，全部正确时返回空串
    public String isCanSettingStatic(String ip, String mask, String router, String dns1, String dns2) {
        LogWD.writeMsg(this, 32, "isCanSettingStatic()");
        // The checks stop at the first failing field, in the order IP, mask, gateway. isStrError
        // gets true for the mask and false for the others. DNS1 is required, while DNS2 is checked
        // only when non-empty. Because the DNS2 message is set last, it replaces a DNS1 message
        // when both fail.
        String errorInfo = "";
        //判断地址是否填写正确
        //true:错误的，false：正确
        if (ip.equals("")) {
            errorInfo = Strings.getString(R.string.Settings_MSG_IP_Errors_Empty,this);
         } else if (IPAddresValid.isStrError(ip,false)) {
            errorInfo = Strings.getString(R.string.Settings_MSG_IP_Errors,this);
        }  else if (mask.equals("")) {
            errorInfo = Strings.getString(R.string.Settings_MSG_Mask_Error_Empty,this);
        } else if (IPAddresValid.isStrError(mask,true)) {
            errorInfo = Strings.getString(R.string.Settings_MSG_Mask_Error,this);
        } else if (router.equals("")) {
            errorInfo = Strings.getString(R.string.Settings_MSG_Gateway_Error_Empty,this);
        } else if (IPAddresValid.isStrError(router,false)) {
            errorInfo = Strings.getString(R.string.Settings_MSG_Gateway_Error,this);
        }else {
            if (dns1.equals("")) {
                errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Error_Prompt_Empty,this);
            } else if (IPAddresValid.isStrError(dns1,false)) {
                errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Error_Prompt,this);
            }
            if(!dns2.equals("")){
                if (IPAddresValid.isStrError(dns2,false)) {
                    errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Alter_Error_Prompt,this);
                }
            }
        }
        return errorInfo;
    }

    /**
     * 是否能够进行ip的设置
     */
    public boolean isCanSaveIpSetting(String ip, String mask, String gateWay, String dns1, String dns2) {
        LogWD.writeMsg(this, 32, "isCanSaveIpSetting()");
        boolean isCanSave = false;
        if (mWifiWanIP == null) {
            return isCanSave;
        }
        //判断当前界面的信息是否被改变了
        if (!ip.equals(mWifiWanIP.getIP())) {
            isCanSave = true;
        }
        if (!mask.equals(mWifiWanIP.getMask())) {
            isCanSave = true;
        }
        if (!gateWay.equals(mWifiWanIP.getGateWay())) {
            isCanSave = true;
        }
        if (!dns1.equals(mWifiWanIP.getDNS1())) {
            isCanSave = true;
        }
        if (!dns2.equals(mWifiWanIP.getDNS2())) {
            isCanSave = true;
        }
        return isCanSave;
    }

    /**
     * 判断是否是wifi是否是静态模式
     */
    public boolean isStaticWifiMode() {
        //判断当前AP状态是否是静态模式，是的话，设置静态模式
        LogWD.writeMsg(this, 32, "isStaticWifiMode()");
        // In mode 3 the result comes from the chosen AP's DHCP status, which needs mWSApInfoBean.
        // In mode 1 the inner test always holds, so the method returns true. Any other mode
        // returns false.
        if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 3) {
            if (mWSApInfoBean.getApInfo().getDhcpStatus() != 0) {//不等于0为静态模式
                return true;
            }
        } else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1) {
            if (mWiFiWanInfoHandle.getmWifiMode().getMode() != 0) {//不等于0为静态模式
                return true;
            }
        }
        return false;
    }

    /**
     * 发送静态数据
     */
    private void sendWifiIP(String ip, String mask, String gateway, String dns1, String dns2) {
        LogWD.writeMsg(this, 32, "sendWifiIP()");
        // The shared mWifiWanIP is overwritten in place, so it must be non-null here. Afterwards
        // the stored baseline equals what was sent.
        mWifiWanIP.setValue(ip, mask, gateway, dns1, dns2);
        viewSendCommand();
    }

    /**
     * 发送命令操作
     */
    public void viewSendCommand() {
        LogWD.writeMsg(this, 32, "viewSendCommand() inType = " + inType);
        // Mode 3 sends the chosen AP's WiFi info with the WanIP, dhcp 1 and proxy mode 0. Mode 1
        // sends only the WanIP with an option value. Any other mode sends nothing and shows no
        // dialog, so the screen stays as it is.
        if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 3) {//如果当前Ap没有配置，则发送配置，也就是保存定制信息
            int dhcp = 1;
            int proxyMode = 0;
            if (DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice()) {
                proxyMode = 0;
            }

            mWiFiWanInfoHandle.sendSetApInfo(mWSApInfoBean.getApInfo().getWifiInfo(), mWifiWanIP, dhcp, proxyMode, true);
            mHandler.sendEmptyMessage(SHOW_PB);
        } else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1) {//hunspot(设置定制参数)

            // Static inType 2 gives option 0, and every other inType gives 1. For example, a DHCP
            // save from inType 3 sends option 1.
            int option = inType == 2 ? 0 : 1;   //静态  0   广域网口
            mWiFiWanInfoHandle.sendSetWiFiwanCmd(mWifiWanIP, option);
            mHandler.sendEmptyMessage(SHOW_PB);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     *  文本改变的情况下进行条件判断
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit in any watched field, but only the static form acts on it. Save
        // is enabled exactly when isCanSaveIpSetting sees a difference from the stored WanIP.
        LogWD.writeMsg(this, 32, "onTextChanged()");
        if (inType == 2) {//静态地址
            String ip = ws_confnet_infoll_firstet.getText().toString().trim();
            String mask = ws_confnet_infoll_secondet.getText().toString().trim();
            String gateway = ws_confnet_infoll_thridet.getText().toString();
            String dns1 = ws_confnet_infoll_fourthet.getText().toString();
            String dns2 = ws_confnet_infoll_fifthet.getText().toString();

            if (!isCanSaveIpSetting(ip, mask, gateway, dns1, dns2)) {
                ws_confnet_infoll02_okbtn.setEnabled(false);
            } else {
                ws_confnet_infoll02_okbtn.setEnabled(true);
            }
        }
    }

    /**
     * 文本改变之后
     */
    @Override
    public void afterTextChanged(Editable s) {
        LogWD.writeMsg(this, 32, "afterTextChanged()");
        // Only the PPPOE form acts here, and it makes the PPPOE form visible again on each change.
        // Save is enabled when the trimmed name and password are both non-empty, so a name made
        // only of spaces keeps it disabled.
        if (inType == 1) { //pppoe连接
            dhcpOrDynamicLayout.setVisibility(View.GONE);
            pppoeContentLayout.setVisibility(View.VISIBLE);

            String name = ws_pppoe_infoll_firstet.getText().toString().trim();
            String password = ws_pppoe_infoll_secondet.getText().toString().trim();
            if (name.equals("") || password.equals("")) {
                ws_pppoe_infoll02_okbtn.setEnabled(false);
            } else {
                ws_pppoe_infoll02_okbtn.setEnabled(true);
            }
        }


    }


    /**
     * 命令返回模块
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        /**
         *成功返回
         */
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
            // Each known command ID picks a follow-up action, and unlisted IDs are ignored.
            switch (commandSendID) {
                case 2223://获取PPPOE
                    mHandler.sendEmptyMessage(GET_PPPOE_INFO_HANDLER);
                    break;
                case 2222://设置wan口信息
                    mHandler.sendEmptyMessage(HIDE_PB);
                    // This finishes without setResult, unlike the 2231 case.
                    finish();
                    break;
                case 2215://忘记AP
                    // On forget success, the follow-up is handed to the AP client handle. The
                    // dialog and activity are left as they are here.
                    mWiFiWanApClientHandle.sendActivityForgetAp();
                    break;
                case 2231://设置ap
                    mHandler.sendEmptyMessage(HIDE_PB);
                    // Cached device WiFi values are cleared and RESULT_OK is returned to the
                    // caller before finishing.
                    DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2221:
                    // WAN info is re-read from the handle and the static form is refreshed through
                    // UPDATA_WIRELESS_INFO. mWifiWanIP keeps its previous value when no info is
                    // held.
                    mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();

                    if (mWifiWanInfo != null) {
                        mWifiWanIP = mWifiWanInfo.getWanIP();
                    }
                    mHandler.sendEmptyMessage(UPDATA_WIRELESS_INFO);
                    break;
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // The error code comes from the AP client handle when one exists, otherwise from the
            // WAN info handle, and stays 0 when neither exists. It is only logged.
            long errorCode = 0;
            if (mWiFiWanApClientHandle != null) {
                errorCode = mWiFiWanApClientHandle.getErrorCode();
            } else if (mWiFiWanInfoHandle != null) {
                errorCode = mWiFiWanInfoHandle.getErrorCode();
            }
            LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID+" errorCode = "+errorCode);

            // The dialog is hidden after any failed command. A failed PPPOE read still posts
            // GET_PPPOE_INFO_HANDLER, so loadPPPOEUI fills in whatever info the handle holds.
            mHandler.sendEmptyMessage(HIDE_PB);
            switch (commandSendID) {
                case 2223://获取PPPOE
                    mHandler.sendEmptyMessage(GET_PPPOE_INFO_HANDLER);
                    break;
            }
        }
    };
}
