/*
 * Hosts the device settings screen inflated from activity_setting, with one pane in portrait and
 * two in landscape, each driven by a WifiSettingNavigateView. In portrait the main settings view
 * goes into the right pane. In landscape it goes into the left pane, while the right pane shows a
 * cache view or a configuration view chosen from the registered device status and user name. The
 * left navigator is built with the right navigator's handler. A broadcast receiver reacts to
 * error, logout, restart, language, storage-format and device-status actions. Back and home always
 * act on the right navigator.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

public class WifiSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Codes handled by the handler below; WifiRestartDialog posts MSG_RESTART_DIALOG_OK when its
     * OK button is pressed.
     */
    public static final int MSG_RESTART_RECALL = 0;
    public static final int MSG_RESTART_DIALOG_OK = 1;
    private ColorImageView mBtnLeftHome;
    private ColorImageView mBtnRightBack;
    private ColorImageView mBtnRightHome;
    private TextView mTitleLeft;
    private TextView mTitleRight;
    private MsgShowDialog msDialog = null;
    private WifiRestartDialog wrRestartDialog = null;
    private RelativeLayout showLeftLayout;
    private RelativeLayout showRightLayout;
    private CenterView centerViewLeft;
    private CenterView centerViewRigth;
    private WifiSettingNavigateView navivageRightView;
    private WifiSettingNavigateView navivageLeftView;
    private boolean isFirstCreate = true;

    /**
     * Public static, so the values outlive any one activity instance and other classes can read or
     * set them; this class only gives them their default values.
     */
    public static IsConnect5GWiFi isConnect5GWiFi = IsConnect5GWiFi.CONNECT_5G_WIFI_DEFAULT_VALUE;
    public static IsInto5GWiFiSetView isInto5GWiFiSetView =
            IsInto5GWiFiSetView.INTO_5G_WIFI_SET_DEFAULT_VALUE;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that creates the
	 * activity. It is handed to WifiRestartDialog and to sendSetWiFiActiveCmd.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            	case MSG_RESTART_RECALL:
                    // The right navigator gets code 27 before the Wi‑Fi handle's values are
                    // cleared and the activity closes; onDestroy sends the same code.
                    navivageRightView.getmHandler().sendEmptyMessage(27);
                    DeviceWiFiManageHandle.getDeviceWiFiManageHandle().clearValue();
                    WifiSettingActivity.this.finish();
                    break;
                case MSG_RESTART_DIALOG_OK:
                    // Status 2 is written to the shared registration record and then broadcast, so
                    // other screens see the same value.
                    navivageRightView.getmHandler().sendEmptyMessage(26);
                    DeviceWiFiManageHandle.getDeviceWiFiManageHandle().sendSetWiFiActiveCmd(handle);
                    RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
                    MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
                    break;
				}
            }
        };
    /**
     * 设置界面 接受cv的消息
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getAction();
            // Only the six actions added in registReceiver reach this receiver, and each is
            // matched by exact string.
            if (code.equals("settingError")) {
                String errorMsg = intent
                        .getStringExtra("BroadcastDefaultStringKey");
                // The text comes from the "BroadcastDefaultStringKey" extra; showDialog ignores an
                // empty message.
                showDialog(errorMsg);
            } else if (code.equals("settinglogout")) {
                settingsTologOut();
            } else if (code.equals("settingRestart")) {
                isRestart();
            } else if (code.equals("languageChangeNotify")) {
                // Each navigator is null-checked because portrait builds no left navigator.
                if (navivageRightView != null) {
                    navivageRightView.refreshTitle();
                }
                if (navivageLeftView != null) {
                    navivageLeftView.refreshTitle();
                }
            } else if (code.equals("ustorageformat")) {
                // Finishes first, then broadcasts "ustorageformathome" with 0 and an empty string.
                WifiSettingActivity.this.finish();
                NotifyCode
                        .sendBoradcastNotify("ustorageformathome", 0,
                                "");
            } else if (code.equals("DeviceStatusChangeNotifyReflash")) {
                // A missing extra reads as 0, which counts as "not 1", so the activity closes
                // whenever UtilTools.isNeedFinishDev() is also true.
                if (intent.getIntExtra("DeviceStatus", 0) != 1
                        && UtilTools.isNeedFinishDev()) {
                    WifiSettingActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		// The shared progress dialog is bound to this activity here and again in onResume, so
		// MainFrameHandleInstance uses whichever activity is in front.
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

        initActivityContentInfo();
        // Registered once per instance; onDestroy unregisters it.
        registReceiver();
    }

    @Override
    protected void onResume() {
        // Makes this activity the shared current context before the resume continues.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Each navigator gets code 27 and drops its own receivers before the activity's receiver
        // is unregistered.
        if (navivageRightView != null) {
            navivageRightView.getmHandler().sendEmptyMessage(27);
            navivageRightView.unregistBrocast();
        }
        if (navivageLeftView != null) {
            navivageLeftView.getmHandler().sendEmptyMessage(27);
            navivageLeftView.unregistBrocast();
        }
        unregisterReceiver(settingReceiver);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 对于手机屏幕不做响应相关处理
        if (AppSrceenInfo.getInstance().isPhoneVersion()) {
            return;
        }

        // Outside phone screens, the flag is cleared on the first focus gain and then stays false.
        if (isFirstCreate && hasFocus) {
            isFirstCreate = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-inflating replaces every view, so initActivityContentInfo rebuilds the buttons,
        // navigators, listeners and both dialogs. The broadcast receiver stays registered from
        // onCreate.
        setContentView(R.layout.activity_setting);

        initActivityContentInfo();
    }

    @Override
    public void onBackPressed() {
        // The system back key does the same one-level pop as the top back button instead of
        // finishing directly.
        backBtnHandler();
    }

    private void isRestart() {
        // DeviceWiFiManageHandle decides whether a restart is pending; if none is, the activity
        // simply closes.
        if (DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice()) {
            wrRestartDialog.show();
        } else {
            finish();
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_right:
                backBtnHandler();
                break;
            case R.id.title_right:
                // The cast holds because initChildViewContentInfo always builds centerViewLeft as
                // a WSMainCV.
                WSMainCV ws = (WSMainCV) centerViewLeft;
                ws.changFileSystemButtonHideOrShow();
                break;
            case R.id.btn_home_right:
            case R.id.btn_home_left:
                homeBtnHandler();
                break;
            default:
                break;
        }
		// Runs after every click, including ids the switch does not handle.
		UtilTools.hideSoftKeyboard(WifiSettingActivity.this, getWindow()
				.getDecorView().getWindowToken());
	}

    private void initActivityContentInfo() {
        initTopButton();
        initChildViewContentInfo();
        bindingListener();

        // Both dialogs are rebuilt on each call, so after a configuration change they belong to
        // the new layout.
        msDialog = new MsgShowDialog(this, R.style.wdDialog);

        // Gets the activity handler so its OK button reaches the MSG_RESTART_DIALOG_OK case.
        wrRestartDialog = new WifiRestartDialog(this, R.style.wdDialog, handle);
    }

    private void initTopButton() {
        mBtnLeftHome = (ColorImageView) findViewById(R.id.btn_home_left);
        mBtnRightBack = (ColorImageView) findViewById(R.id.btn_back_right);
        mBtnRightHome = (ColorImageView) findViewById(R.id.btn_home_right);

        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleRight = (TextView) findViewById(R.id.title_right);
    }

    private void initChildViewContentInfo() {
        // The main view is always created; in portrait it is the only content and sits in the
        // right pane.
        centerViewLeft = new WSMainCV(this);
        centerViewLeft.setCvTitle(Strings.getString(R.string.Settings_Label,this));

        // 竖屏的情况下只加载到右边视图上
        if (AppSrceenInfo.getInstance().isPortrait(this)) {

            showRightLayout = (RelativeLayout) findViewById(R.id.showright);

            // Portrait has a single navigator, so it is built with a null handler.
            navivageRightView =
                    new WifiSettingNavigateView(null, showRightLayout, centerViewLeft, mTitleRight);

            showRightLayout.setBackgroundResource(R.color.phone_background_gray);

        }
        // 横屏的情况下，加载左右两个视图
        else {
            showRightLayout = (RelativeLayout) findViewById(R.id.showright);
            // Must run first, because the left navigator below takes navivageRightView's handler
            // and addRightCenterView is what creates navivageRightView.
            addRightCenterView();

            showLeftLayout = (RelativeLayout) findViewById(R.id.showleft);

            navivageLeftView =
                    new WifiSettingNavigateView(navivageRightView.getmHandler(), showLeftLayout,
                            centerViewLeft, mTitleLeft);

            showRightLayout.setBackgroundResource(R.color.phone_background_gray);
            showLeftLayout.setBackgroundResource(R.color.phone_background_gray);
        }
    }

    private void bindingListener() {
        mBtnRightBack.setOnClickListener(this);

        // 竖屏home绑定右边按键
        if (AppSrceenInfo.getInstance().isPortrait(this))
            mBtnRightHome.setOnClickListener(this);
        else
            // 横屏Home按键绑定左边
            mBtnLeftHome.setOnClickListener(this);
        // Bound in both orientations; a click toggles the file-system button on the main view.
        mTitleRight.setOnClickListener(this);

    }

    private void addRightCenterView() {
        // Status 1 with a non-guest user gets the configuration view; a guest or any other status
        // gets the cache view. For example, status 2 shows the cache view.
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
            showCacheView();
        } else {
            if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                    .getUserInfoBean().getUname().equals("guest")) {
                showCacheView();
            } else {
                showConfigrationView();
            }

        }

    }

    private void showCacheView() {
        centerViewRigth = null;
        centerViewRigth = new WSCacheCV(this);

        if (centerViewRigth != null) {
			centerViewRigth
					.setCvTitle(Strings.getString(R.string.Settings_Label_Cache, this));
            navivageRightView =
                    new WifiSettingNavigateView(null, showRightLayout, centerViewRigth, mTitleRight);

        }
    }

    private void showConfigrationView() {
        centerViewRigth = null;
        centerViewRigth = new WSConfigurationCV(this);
        if (centerViewRigth != null) {
			centerViewRigth.setCvTitle(Strings.getString(
					R.string.Settings_Label_WiFi_Disk_Confi, this));
            navivageRightView =
                    new WifiSettingNavigateView(null, showRightLayout, centerViewRigth, mTitleRight);
        }
    }

    // 处理上侧逐级回退时间
    private void backBtnHandler() {
        // Clears the device-search loop flag before navigating, as homeBtnHandler does too.
        DeviceSearchJniLibInstance.getInstance().isLoop = false;
        navivageRightView.popFromNavigateView();
    }

    // 直接返回首页
    private void homeBtnHandler() {
        DeviceSearchJniLibInstance.getInstance().isLoop = false;
        // Home is handled by the right navigator in both orientations.
        navivageRightView.handlerMessageHomeCommand();
    }

    private void registReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("settingError");
        intentfilter.addAction("settinglogout");
        intentfilter.addAction("settingRestart");
        intentfilter.addAction("languageChangeNotify");
        intentfilter.addAction("ustorageformat");
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");

        // Android 13 (API 33) and later accept the exported flag, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(settingReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(settingReceiver, intentfilter);
        }
    }

    @SuppressLint("NewApi")
    private void showDialog(String errStr) {

        if (msDialog != null) {
            // An empty message shows no dialog, and setTV is called only after show.
            if (!errStr.isEmpty()) {
                msDialog.setMsgShow(errStr);
                msDialog.show();
                msDialog.setTV();
            }
        }
    }

    public void unregisterDevice() {
        RegistDeviceUserInfo devUserInfo =
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
        // Device serial, IP, user name and password come from the shared registration record; the
        // other constructor arguments are fixed values passed through unchanged.
        String deviceID = devUserInfo.getDeviceInfoBean().getDeviceSN();
        String deviceIP = devUserInfo.getDeviceInfoBean().getDeviceIP();
        String userName = devUserInfo.getUserInfoBean().getUname();
        String userPwd = devUserInfo.getUserInfoBean().getUPassword();

        ConnectMode conMode = new ConnectMode(1, 0, 0);
        RegisterInfo info =
                new RegisterInfo(deviceID, deviceIP, userName, userPwd, conMode, 0, 2L, 30000L);

        DeviceCommunicateJniLibInstance.getInstance().sendUnRegisterDeviceCommand(info);
    }

    private void settingsTologOut() {
        // 如果音乐播放器已初始化,先停止播放,再注销设备
        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            MusicPlayerInstance.getInstance().stopMusic();
        }
        unregisterDevice();
        finish();
        // After finishing, the login screen opens unless the login device type is SMARTHDDDEVICE.
        if (Constants.loginDeviceType != Constants.LoginDdevice.SMARTHDDDEVICE)
            MainFrameHandleInstance.getInstance().showLoginActivityFromLogout();
    }

    /**
     * Each enum's first constant is the default assigned to the matching static field above.
     */
    public enum IsConnect5GWiFi {
        CONNECT_5G_WIFI_DEFAULT_VALUE, IS_CONNECT_5G_WIFI, NO_CONNECT_5G_WIFI
    }

    public enum IsInto5GWiFiSetView {
        INTO_5G_WIFI_SET_DEFAULT_VALUE, IS_INTO_5G_WIFI_SETVIEW, NO_INTO_5G_WIFI_SETVIEW
    }

}
