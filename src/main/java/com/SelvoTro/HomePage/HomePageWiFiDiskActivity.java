/*
 * Runs the home screen for a Wi-Fi disk device: it shows entry tiles for media, files and
 * settings, and a bottom bar whose icons follow the device's online state, battery, network LED,
 * SD card and USB state, and firmware updates. Clicks, broadcast receivers, the phone-state
 * listener and the WifiDeviceHandle callback all feed one main-thread Handler, and its
 * handleMessage does the UI work. Helper objects are rebuilt by initChildViewControlValue, in
 * onCreate and on each configuration change. The online check reads the device status held by
 * RegistDeviceUserInfoInStance (1 means online, 2 starts auto-registration). Receivers are
 * registered in onCreate and unregistered in finish(), or in onDestroy when finish() was never
 * called.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.HomePage.GetSupportService;

/**
 * Home activity that owns the view references, the status helper objects and the receivers; most
 * state changes reach the UI through the handler field below.
 */
public class HomePageWiFiDiskActivity extends Activity implements ISuperHomePageActivity {
    private RelativeLayout main_music_layout;
    private RelativeLayout main_video_layout;
    private RelativeLayout main_photo_layout;

    private LinearLayout main_explore_layout;
    private LinearLayout main_settings_layout;
    private LinearLayout main_documents_layout;
    private LinearLayout main_bottom_ll_online_offline;

    private TextView main_explore_text;
    private TextView main_settings_text;
    private TextView main_documents_text;

    private ImageView ivQrcode;
    private ImageView isBackupIcon;
    private ImageView isSdcardIcon;
    private ImageView isUsbIcon;
    private ImageView cameraBtn;

    private RelativeLayout main_documents_text_layout;
    private RelativeLayout main_explore_text_layout;
    private RelativeLayout main_settings_text_layout;

    private TextView main_video_text;
    private TextView main_picture_text;
    private TextView main_music_text;
    private TextView main_logo_tv;

    private ImageView mIvMusicControl;
    private ImageView loginOrLogout;
    private TextView loginOrLogoutTv;
    private UpdataDialog updataDialog;
    private ImageView mPowerImageView;
    private ImageView mNetStatusImageView;

    private BroadcastReceiver mNotificationClickReceiver;

    /**
     * Music icon states cached in musicStaus so the icon is only redrawn when the player state
     * really changes.
     */
    private static final int MUSIC_PLAY_STATUS_NULL = 1;//播放器为空
    private static final int MUSIC_PLAY_STATUS_PLAY = 2;//播放器为在放音乐
    private static final int MUSIC_PLAY_STATUS_PAUSE = 3;//播放器为暂停状态

    /**
     * Message codes for handler: LED, disk and power requests and refreshes. All of them, plus the
     * literals 16, 17 and 18 and the two camera codes, must stay distinct because they share one
     * switch.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LED_STATUS = 0;
    private static final int HANDLER_MESSAGE_GET_LED_STATUS = 1;
    private static final int HANDLER_MESSAGE_REFRESH_LED_OFFLINE = 2;

    private static final int MSG_SDCARD_USB_GET_DISK_INFO = 5;
    private static final int MSG_SDCARD_USB_SET_OFFLINE = 6;
    private static final int MSG_SDCARD_USB_REFRUSH_UI = 7;
    private static final int MSG_SDCARD_USB_REMOVE_SDCARD = 8;
    private static final int MSG_SDCARD_USB_REMOVE_USB = 9;
    private static final int MSG_SDCARD_USB_FINISH_REMOVE_DEVICE = 10;

    private static final int HANDLER_MESSAGE_REFRESH_POWER_STATUS = 11;
    private static final int HANDLER_MESSAGE_GET_POWER_STATUS = 12;
    private static final int HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER = 13;
    private static final int HANDLER_MESSAGE_TEMP_HIGH = 14;
    private static final int HANDLER_MESSAGE_TEMP_LOW = 15;

    private static final int CMD_RESULT_BATTERY_SUCCESS = 3;
    private static final int CMD_RESULT_BATTERY_FAIL = 4;
    /**
     * Results of the background camera probe, posted as handler messages; the values only need to
     * differ from the other message codes.
     */
    private static final int CAMERA_PERMISSION_OK = 1115;
    private static final int CAMERA_PERMISSION_NO = 1116;

    /**
     * Preference key kept through spUtil; it records that one camera denial has already been seen,
     * so the explanation dialog is shown only from the second denial on.
     */
    private  final String IS_CAMERA_NO_PERMISSION_FIRST = "IS_CAMERA_NO_PERMISSION_FIRST";

    /**
     * Last music state drawn on the icon; it starts at MUSIC_PLAY_STATUS_NULL, the icon's initial
     * state, and onConfigurationChanged reuses it to redraw the fresh layout.
     */
    private int musicStaus = MUSIC_PLAY_STATUS_NULL;

    private AppExitDialog mAppExitdDialog = null;
    private CenterDialog mCameraNoPermissionDialog = null;

    private SpUtils spUtil;

    private PowerStatusLogicHandler mPowerStatusLogic = null;
    private NetworkStatusLogicHandler mNetStatusLogic = null;
    private SdcardUsbStatusLogicHandler mSdcardLogic;

    /**
     * True while the offline (local) view is shown; setTextValue uses it to pick the login label
     * again after a language change.
     */
    private boolean mIsShowLocal = true;
    /**
     * Makes onResume try auto-registration at most once per activity instance, even if the device
     * stays in status 2 across many resumes.
     */
    private boolean isFistRun = true;
    /**
     * One shared click listener for every home view. It dispatches on view id, so views whose ids
     * share a case (such as a tile and its text row) act the same.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {
        @Override

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_bottom_ll_qrcode:
                    MainFrameHandleInstance.getInstance().showQRCodeActivity();
                    break;
                case R.id.main_bottom_ll_backup_icon:
                    MainFrameHandleInstance.getInstance().showBackupActivity(HomePageWiFiDiskActivity.this);
                    UMengEventUtil.onBackupModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_bottom_ll_sdcard_icon:
                    // SD card and USB removal go through handler so the progress dialog is shown
                    // in handleMessage before the removal command is sent.
                    handler.sendEmptyMessage(MSG_SDCARD_USB_REMOVE_SDCARD);
                    break;
                case R.id.main_bottom_ll_usb_icon:
                    handler.sendEmptyMessage(MSG_SDCARD_USB_REMOVE_USB);
                    break;
                case R.id.main_bottom_ll_music_status:
                    musicPlayStatusChange();
                    break;
                case R.id.main_bottom_ll_camera:
                    // The camera probe opens the hardware camera, so it runs on its own thread.
                    // Its result goes back through handler, and the activity launch or dialog then
                    // runs on the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            LogWD.writeMsg(this, 2, "检查相机权限：" + System.currentTimeMillis());
                            boolean isCameraCanUse = cameraIsCanUse();
                            LogWD.writeMsg(this, 2, "检查相机权限：" + System.currentTimeMillis() + "--isCameraCanUse:" + isCameraCanUse);

                            handler.sendEmptyMessage(isCameraCanUse ? CAMERA_PERMISSION_OK : CAMERA_PERMISSION_NO);
                        }
                    }).start();
                    break;
                // Three views share one action; logoutOrLogin only does something while the device
                // status is 2, and checkLoginBtnEnable makes these views unclickable otherwise.
                case R.id.main_bottom_ll_online_offline:
                case R.id.main_bottom_ll_ll02_txlogin_or_out:
                case R.id.main_top_ll_ll02_ivnetwork:
                    logoutOrLogin();
                    break;
                case R.id.main_centre_video_rl:
                    openVedioActivity();
                    UMengEventUtil.onMovieModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_centre_photo_rl:
                    openImageActivity();
                    UMengEventUtil.onPictureModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_centre_music_rl:
                    openAudioActivity();
                    UMengEventUtil.onMusicModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_centre_music_control_iv:
                    // This case only records an analytics event, and only when a current song
                    // exists; it does not change playback.
                    CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
                    if (curSong != null) {
                        UMengEventUtil.onMusicModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    }
                    break;
                case R.id.main_centre_documents_ll:
                case R.id.main_centre_documents_ll_ll:
                    openDocumentsActivity();
                    UMengEventUtil.onFileModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_centre_explore_ll:
                case R.id.main_centre_explore_ll_ll:
                    openExplorerActivity();
                    UMengEventUtil.onFileModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                case R.id.main_centre_settings_ll:
                case R.id.main_centre_settings_ll_ll:
                    openSettingActivity();
                    UMengEventUtil.onSettingsModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                default:
                    break;
            }

        }
    };
    private WifiDeviceHandle mWifiDeviceHandle;
    /**
     * Callback for commands sent through mWifiDeviceHandle. Only the firmware-version query (146)
     * is acted on when it succeeds. Any failed command posts 18, which only matters while the
     * update dialog is open.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            // Callbacks that arrive before the handle is built, or for a stale handle, are ignored
            // here.
            if (mWifiDeviceHandle == null) {
                return;
            }
            // 146: firmware upgrade version query
            if (commandSendID == 146) {
                AutoUpdate mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                if (mAutoUpdate != null) {
                    String newVersion = mAutoUpdate.getNewFirmwareVersion();
                    String oldVersion = mAutoUpdate.getLocalFirmwareVersion();
                    // A message is posted only when the device's firmware version string differs
                    // from the offered one and the application allows that version. For example,
                    // local "1.0" and new "1.1" would post 16 with "1.1", and equal strings post
                    // nothing.
                    if (!oldVersion.equals(newVersion) && WDApplication.getInstance().getPormit(newVersion)) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = newVersion;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            handler.sendEmptyMessage(18);
        }
    };
    private Toast mToast;
    /**
     * Built on the thread that builds the activity, which is the main thread, so every case below
     * may touch views. Background work such as the camera probe reports back only through this
     * handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LED_STATUS:
                    handlerRefreshLedStatus();
                    break;
                case HANDLER_MESSAGE_GET_LED_STATUS:
                    // Runs without a null check, so mNetStatusLogic must already exist, which
                    // initChildViewControlValue guarantees before any message can be posted.
                    mNetStatusLogic.sendGetLedStatus();
                    break;
                case HANDLER_MESSAGE_REFRESH_LED_OFFLINE:
                    handlerRefreshLedOffline();
                    break;
                case MSG_SDCARD_USB_GET_DISK_INFO:
                    if (mSdcardLogic != null) {
                        mSdcardLogic.sendGetDiskInfoCmd();
                    }
                    break;
                case MSG_SDCARD_USB_SET_OFFLINE:
                    handlerSdcardUsbOffline();
                    break;
                case MSG_SDCARD_USB_REFRUSH_UI:
                    handlerSdcardUsbRefrushUI();
                    break;
                case MSG_SDCARD_USB_REMOVE_SDCARD:
                    if (mSdcardLogic != null) {
                        // Shows the progress dialog before the removal command; case
                        // MSG_SDCARD_USB_FINISH_REMOVE_DEVICE hides it and reports arg1.
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                        mSdcardLogic.sendRemoveSDCard();
                    }
                    break;
                case MSG_SDCARD_USB_REMOVE_USB:
                    if (mSdcardLogic != null) {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                        mSdcardLogic.SendRemoveUsb();
                    }
                    break;
                case MSG_SDCARD_USB_FINISH_REMOVE_DEVICE:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    handlerSdcardUsbFinishRemove(msg.arg1);
                    break;
                case HANDLER_MESSAGE_REFRESH_POWER_STATUS:
                    handlerRefreshPowerStatus();
                    break;
                case HANDLER_MESSAGE_GET_POWER_STATUS:
                    mPowerStatusLogic.sendGetPowerStatus();
                    break;
                case HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER:
                    handlerNotifyLowPower();
                    break;
                //温度过高
                case HANDLER_MESSAGE_TEMP_HIGH:
                    handlerNotifyTempHigh();
                    break;
                case HANDLER_MESSAGE_TEMP_LOW:
                    handlerNotifyTempLow();
                    break;
                // Firmware offer from the WifiDeviceHandle callback. The permission is checked
                // again because time has passed since posting. A new dialog is built only when
                // none exists or the old one is hidden, so repeated offers do not stack dialogs.
                case 16:
                    String newVersion = (String) msg.obj;
                    if (WDApplication.getInstance().getPormit(newVersion)) {
                        if (updataDialog == null || !updataDialog.isShowing()) {
                            updataDialog = new UpdataDialog(HomePageWiFiDiskActivity.this, handler);
                            updataDialog.setVersion(newVersion);
                            updataDialog.show();
                        }
                    }
                    break;
                // Asks the device to apply the firmware upgrade. This class never posts 17 itself,
                // but it passes this handler to each UpdataDialog it builds.
                case 17:
                    mWifiDeviceHandle.sendSetFWUpgradeVersion();
                    break;

                // A failed command counts as an update failure only while the update dialog is
                // showing; otherwise the message is dropped silently.
                case 18:
                    if (updataDialog != null && updataDialog.isShowing()) {
                        updataDialog.dismiss();
                        UtilTools.showToast(HomePageWiFiDiskActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePageWiFiDiskActivity.this));
                    }
                    break;
                case CAMERA_PERMISSION_OK://打开相机
                    MainFrameHandleInstance.getInstance().showCameraAndTakePictureActivity(HomePageWiFiDiskActivity.this);
                    UMengEventUtil.onCameraModulEvent(HomePageWiFiDiskActivity.this, UMengEventUtil.newMap("Click", "点击"));
                    break;
                // The first denial only sets the preference flag and shows nothing. Each later
                // denial dismisses the dialog if it is open and shows it again.
                case CAMERA_PERMISSION_NO:
                    LogWD.writeMsg(this, 2, "没有获取相机权限_检查权限: " + spUtil.getBoolean(IS_CAMERA_NO_PERMISSION_FIRST, false));
                    if (!spUtil.getBoolean(IS_CAMERA_NO_PERMISSION_FIRST, false)) {
                        spUtil.putBoolean(IS_CAMERA_NO_PERMISSION_FIRST, true);
                    } else {
                        if (mCameraNoPermissionDialog.isShowing()) {
                            mCameraNoPermissionDialog.dismiss();
                        }
                        mCameraNoPermissionDialog.show();
                    }
                    break;
            }
        }
    };
    /**
     * Receivers and the call listener created by registerBoadcastReceiverHandle and released by
     * unRegisterBoadcastReceiverHandle; the phone listener is created lazily by the first
     * phone-state broadcast.
     */
    private HomePageRegisterReceiver mRegisterBoadcastReceiver = null;
    private WifiChangeReceiver mWifiChangeReceiver = null;
    private MyPhoneStateListener mPhoneStateListener = null;
    /**
     * Set when a call or outgoing dial stopped music that was playing. It is ORed so a second call
     * event during pause keeps it true, and it is cleared when the call goes idle and playback
     * resumes.
     */
    private boolean isMusicPausedByCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        UtilTools.setStatusBarColor(this, R.color.appwhite);
        // Tries two vendor-specific light-status-bar helpers in turn. Only if both return false,
        // on API 23 or later, does it fall back to the platform's light-status-bar flag.
        boolean isResult = UtilTools.FlymeSetStatusBarLightMode(this.getWindow(), true);
        if(!isResult) {
            if(!UtilTools.MIUISetStatusBarLightMode(this.getWindow(), true)) {
                //6.0以上
                if(android.os.Build.VERSION.SDK_INT >= 23) {
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
        // spUtil must exist before any camera result can be handled, and the camera dialog must
        // exist before initChildViewControlValue, because bandingClickListener attaches its button
        // listener.
        spUtil = new SpUtils(HomePageWiFiDiskActivity.this);
        // Receivers are registered before the views exist; a status broadcast arriving meanwhile
        // would reach methods that use the view fields.
        registerBoadcastReceiverHandle();
        mCameraNoPermissionDialog = new CenterDialog(this, Strings.getString(R.string.HomePage_Msg_NoCameraPermission, this));
        initChildViewControlValue();//initialize UIView  ,which operatconfig main layout file need's a feature.
        mAppExitdDialog = new AppExitDialog(this);
        autoClearCache();
        initTelephonyManager();
        initUpdataApk();
        MusicSQLManager.getInstance().initDao(this);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {
        // Sets this activity as the frame's current context before anything else, because later
        // calls such as the toasts and dialogs resolve their context through
        // MainFrameHandleInstance.
        LogWD.writeMsg(this, 2, "onResume()");
        MainFrameHandleInstance.getInstance().setCurrentContext(HomePageWiFiDiskActivity.this);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(HomePageWiFiDiskActivity.this);

        // Auto-registration on the first resume with device status 2; isFistRun keeps later
        // resumes from repeating it.
        if (isFistRun && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {//First Register
            autoRegisterDevice();
            isFistRun = false;
        }
        // On each resume it refreshes the music icon, the power and LED state, and disk state,
        // since they may have changed while another screen was in front.
        musicPlayerIsOpen();
        checkPowerLedStatus();
        checkSDCardAndUsb();
        // With pending share paths and an online device (status 1), the share screen opens on each
        // resume while paths remain.
        if (WDApplication.getInstance().getSharePaths().size() != 0 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            Intent intent = new Intent(HomePageWiFiDiskActivity.this, ShareToWifiDiskActivity.class);
            startActivity(intent);
        }
        // Connection state 2 from the frame singleton together with device status 2 starts
        // registration, and then state 3 is stored so the next resume does not register again.
        if (MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi() == 2 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
            autoRegisterDevice();
            MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(3);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogWD.writeMsg(this, 2, "onConfigurationChanged()");
        setContentView(R.layout.activity_homepage);
        unRegisterBoadcastReceiverHandle();
        registerBoadcastReceiverHandle();
        initChildViewControlValue();
        // musicPlayerIsOpen would not redraw here because the cached state has not changed, so the
        // fresh music icon is set straight from musicStaus.
        refreshMusicStatusView(musicStaus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending low-power notices so their toast does not appear after this screen has
        // left the foreground.
        handler.removeMessages(HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER);
    }

    @Override
    public void finish() {
        // Cancels the notification with id 7, the same id the mini-player close action cancels,
        // and stops the mini player before the activity closes.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(7);
        MiniPlayerUtils.stop();

        // The listener service is stopped with the frame's current context, which may be another
        // screen, and only when such a context exists.
        Context mCurrentContext = MainFrameHandleInstance.getInstance().getCurrentContext();
        if (mCurrentContext != null) {
            MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
        }
        // Receivers are released here, so onDestroy only repeats this when the activity is
        // destroyed without finishing.
        unRegisterBoadcastReceiverHandle();
        stopClearCache();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish() already released these; this covers a destroy without finish().
        if (!isFinishing()) {
            unRegisterBoadcastReceiverHandle();
            stopClearCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the exit dialog. Returning false leaves the event unconsumed for
        // the default key handling.
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出消息
            mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);
        }
        return false;
    }

    //initPrepare Widght
    @Override
    public void initChildViewControlValue() {
        initUIViewValue();
        //BindindingButtonListener
        bandingClickListener();
        setTextValue();//setText
        mPowerStatusLogic = new PowerStatusLogicHandler(handler);
        mNetStatusLogic = new NetworkStatusLogicHandler(handler);
        //initdataDeviceStatus
        receiveDeviceStatusChangeNotifyHandle(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
        // A new handle replaces the old one on each rebuild; the callback checks this field, so
        // callbacks after the replacement use the new handle.
        mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);

        mSdcardLogic = new SdcardUsbStatusLogicHandler(this, handler);
    }

    //initializeWidgetView
    private void initUIViewValue() {
        LogWD.writeMsg(this, 2, "Homepage init widget  __initUIViewValue__");
        main_music_layout = (RelativeLayout) findViewById(R.id.main_centre_music_rl);
        main_video_layout = (RelativeLayout) findViewById(R.id.main_centre_video_rl);
        main_photo_layout = (RelativeLayout) findViewById(R.id.main_centre_photo_rl);

        main_explore_layout = (LinearLayout) findViewById(R.id.main_centre_explore_ll);
        main_settings_layout = (LinearLayout) findViewById(R.id.main_centre_settings_ll);
        main_documents_layout = (LinearLayout) findViewById(R.id.main_centre_documents_ll);
        main_bottom_ll_online_offline = (LinearLayout) findViewById(R.id.main_bottom_ll_online_offline);
        ivQrcode = (ImageView) findViewById(R.id.main_bottom_ll_qrcode);
        isBackupIcon = (ImageView) findViewById(R.id.main_bottom_ll_backup_icon);
        isSdcardIcon = (ImageView) findViewById(R.id.main_bottom_ll_sdcard_icon);
        isUsbIcon = (ImageView) findViewById(R.id.main_bottom_ll_usb_icon);
        cameraBtn = (ImageView) findViewById(R.id.main_bottom_ll_camera);
        cameraBtn.setVisibility(View.GONE);

        main_documents_text_layout = (RelativeLayout) findViewById(R.id.main_centre_documents_ll_ll);
        main_explore_text_layout = (RelativeLayout) findViewById(R.id.main_centre_explore_ll_ll);
        main_settings_text_layout = (RelativeLayout) findViewById(R.id.main_centre_settings_ll_ll);

        main_documents_text = (TextView) findViewById(R.id.main_centre_documents_ll_tv);
        main_explore_text = (TextView) findViewById(R.id.main_centre_explore_ll_tv);
        main_settings_text = (TextView) findViewById(R.id.main_centre_settings_ll_tv);

        main_documents_text.setGravity(Gravity.CENTER_HORIZONTAL);
        main_explore_text.setGravity(Gravity.CENTER_HORIZONTAL);
        main_settings_text.setGravity(Gravity.CENTER_HORIZONTAL);

        main_video_text = (TextView) findViewById(R.id.main_text_video);
        main_picture_text = (TextView) findViewById(R.id.main_text_picture);
        main_music_text = (TextView) findViewById(R.id.main_text_music);
        main_logo_tv = (TextView) findViewById(R.id.homepage_topbar_logo);

        mIvMusicControl = (ImageView) findViewById(R.id.main_centre_music_control_iv);

        loginOrLogout = (ImageView) findViewById(R.id.main_top_ll_ll02_ivnetwork);
        loginOrLogoutTv = (TextView) findViewById(R.id.main_bottom_ll_ll02_txlogin_or_out);

        mPowerImageView = (ImageView) findViewById(R.id.homepgae_topbar_ll_power);
        mPowerImageView.setVisibility(View.GONE);
        mNetStatusImageView = (ImageView) findViewById(R.id.homepgae_topbar_ll_net);
        mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);

        if (FunctionSwitch.qrcode_function_switch) {
            ivQrcode.setVisibility(View.VISIBLE);
        } else {
            ivQrcode.setVisibility(View.GONE);
        }

        if (FunctionSwitch.backup_function_switch) {
            isBackupIcon.setVisibility(View.VISIBLE);
        } else {
            isBackupIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every label from the language-aware string table; languageChange calls it again so the
     * labels follow language broadcasts.
     */
    private void setTextValue() {
        LogWD.writeMsg(this, 2, "Homepage set statusinfo  __setTextValue__");
        main_explore_text.setText(Strings.getString(R.string.Main_Label_Explorer, this));
        main_settings_text.setText(Strings.getString(R.string.Main_Label_System, this));
        main_documents_text.setText(Strings.getString(R.string.Main_Label_Document, this));
        // The login label follows mIsShowLocal, which showLocalView and showDeviceView set, so a
        // language change keeps the current online or offline wording.
        if (mIsShowLocal) {
            loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_Out_Status, this));
        } else {
            loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_In_Status, this));
        }

        main_video_text.setText(Strings.getString(R.string.Main_Label_Vedio, this));
        main_music_text.setText(Strings.getString(R.string.Main_Label_Music, this));
        main_picture_text.setText(Strings.getString(R.string.Main_Label_Photo, this));
    }

    @Override
    public void bandingClickListener() {
        LogWD.writeMsg(this, 2, "Homepage bind clickListener  __bandingClickListener__");
        main_music_layout.setOnClickListener(on_Click);
        main_video_layout.setOnClickListener(on_Click);
        main_photo_layout.setOnClickListener(on_Click);
        mIvMusicControl.setOnClickListener(on_Click);

        main_explore_layout.setOnClickListener(on_Click);
        main_settings_layout.setOnClickListener(on_Click);
        main_documents_layout.setOnClickListener(on_Click);

        main_documents_text_layout.setOnClickListener(on_Click);
        main_explore_text_layout.setOnClickListener(on_Click);
        main_settings_text_layout.setOnClickListener(on_Click);

        loginOrLogoutTv.setOnClickListener(on_Click);
        loginOrLogout.setOnClickListener(on_Click);
        main_bottom_ll_online_offline.setOnClickListener(on_Click);

        ivQrcode.setOnClickListener(on_Click);
        isBackupIcon.setOnClickListener(on_Click);

        isSdcardIcon.setOnClickListener(on_Click);
        isUsbIcon.setOnClickListener(on_Click);
        cameraBtn.setOnClickListener(on_Click);
        // The camera dialog's OK button opens this app's system settings page, where the camera
        // permission can be granted.
        mCameraNoPermissionDialog.setBtnClickListener(new IBtnClickListenerRecall() {
            @Override
            public void cancelBtnClickListener() {
                mCameraNoPermissionDialog.dismiss();
            }

            @Override
            public void okBtnClickListener() {
                mCameraNoPermissionDialog.dismiss();
                startActivity(getAppDetailSettingIntent());
            }
        });
    }

    /**
     * Tests the camera by opening it and writing its own parameters back; any exception on the way
     * makes the result false. Called from a background thread in on_Click.
     */
    public boolean cameraIsCanUse() {
        LogWD.writeMsg(this, 2, "cameraIsCanUse()");
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released whenever it was opened, even if reading or writing its parameters
        // failed, so the next probe or the camera screen can open it again.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    // MainFuntionOperat
    //open explorer Activity
    public void openExplorerActivity() {
        MainFrameHandleInstance.getInstance().showExplorerActivity(this);
    }

    //open Setting Activity
    public void openSettingActivity() {
        MainFrameHandleInstance.getInstance().showSettingActivity(this);
    }

    //OpenDocumentActivity
    public void openDocumentsActivity() {
        MainFrameHandleInstance.getInstance().showDocumentActivity(this);
    }

    //OPen Vedio Activity
    public void openVedioActivity() {
        MainFrameHandleInstance.getInstance().showMovieActivity(this);

    }

    //OpenAudioActivity
    public void openAudioActivity() {
        MainFrameHandleInstance.getInstance().showAudioActivity(this);
    }

    //OpenPhotoActivity
    public void openImageActivity() {
        MainFrameHandleInstance.getInstance().showImageActivity(this);
    }

    // Logic_Operat
    //AutoRegisterDevice
    @Override
    public void autoRegisterDevice() {
        LogWD.writeMsg(this, 2, "Begin registerDevice  __autoRegisterDevice__ ");
        MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(this);
    }

    @Override
    public void initTelephonyManager() {
    }

    @Override
    public void initUpdataApk() {
    }

    @Override
    public void autoClearCache() {
        LogWD.writeMsg(this, 2, "Begin ClearCache  __autoClearCache__ ");
        CacheSetHandle.getInstance(HomePageWiFiDiskActivity.this).startWatchOnCache();
    }

    @Override
    public void stopClearCache() {
        LogWD.writeMsg(this, 2, "__stopClearCache__ ");
        CacheSetHandle.getInstance(HomePageWiFiDiskActivity.this).setRunning(false);
    }

    // BroadcastReceiver_handle
    private void receiveDeviceStatusChangeNotifyHandle(int status) {
        LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() isOnLine = " + status);
        musicPlayerIsOpen();
        boolean deviceIsOnline = status == 1 ? true : false;
        if (deviceIsOnline) {
            // Online: the backup and camera icons appear only when their feature switches allow
            // them, and a firmware-version query goes out, whose reply may bring up the update
            // dialog through message 16.
            if (FunctionSwitch.backup_function_switch) {
                isBackupIcon.setVisibility(View.VISIBLE);
            }
            if (FunctionSwitch.camera_upload_switch) {
                cameraBtn.setVisibility(View.VISIBLE);
            }

            showDeviceView();
            sendGetNewVersion();

            checkPowerLedStatus();
            checkSDCardAndUsb();
            checkLoginBtnEnable();
        } else {
            // Offline: the backup and camera icons are hidden no matter what the switches say, and
            // the power, LED and disk state are reset.
            isBackupIcon.setVisibility(View.GONE);
            cameraBtn.setVisibility(View.GONE);
            showLocalView();

            checkPowerLedStatus();
            checkSDCardAndUsb();
            checkLoginBtnEnable();
        }

    }

    /**
     * Switches the login area to the offline look and records show-status 2 in the user-info
     * singleton.
     */
    public void showLocalView() {
        LogWD.writeMsg(this, 2, "showLocalView()");
        mIsShowLocal = true;
        loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_Out_Status, this));
        loginOrLogout.setImageResource(R.drawable.homepage_offline_icon);
        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
    }

    /**
     * Switches the login area to the online look and records show-status 1 in the user-info
     * singleton.
     */
    public void showDeviceView() {
        LogWD.writeMsg(this, 2, "showDeviceView()");
        mIsShowLocal = false;
        loginOrLogoutTv.setText(Strings.getString(R.string.Main_Label_Login_In_Status, this));
        loginOrLogout.setImageResource(R.drawable.homepage_logged);


        RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
    }

    /**
     * Only device status 2 starts registration; in every other status a click on the login views
     * does nothing.
     */
    private void logoutOrLogin() {
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
            autoRegisterDevice();
        }
    }

    private void sendGetNewVersion() {
        // The reply arrives in mWiFiCmdRecallHandle.successRecall as command 146.
        LogWD.writeMsg(this, 2, "sendGetNewVersion()");
        if (mWifiDeviceHandle != null) {
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
        }
    }

    @Override
    public void deviceStatusChange(Intent intent) {
        // A broadcast without the "DeviceStatus" extra gives 0 and is handled as offline.
        int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
        receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
    }

    @Override
    public void languageChange() {
        setTextValue();
    }

    @Override
    public void unRegisterBoadcastReceiverHandle() {
        LogWD.writeMsg(this, 2, "Homepage unRegisterBroadcast  __unRegisterBoadcastReceiverHandle__");
        unregisterReceiver(mRegisterBoadcastReceiver);
        unregisterReceiver(mNotificationClickReceiver);
        unregisterReceiver(mWifiChangeReceiver);
        // The call listener is removed from the telephony service and cleared, so the next
        // phone-state broadcast after re-registration creates a new one.
        if (mPhoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
    }

    @Override
    public void registerBoadcastReceiverHandle() {
        LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        intentFilter.addAction("languageChangeNotify");
        intentFilter.addAction("ClearCacheFileNotify");
        intentFilter.addAction("languageChangeNotify");

        intentFilter.addAction("updata dialog dismiss");
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);//Register phone Status Class
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);

        registerNotificationClickReciver();
        registerWiFiChangeReciver();
    }

    /**
     * Listens to Wi-Fi link, radio on/off, supplicant and connectivity changes; WifiChangeReceiver
     * handles them.
     */
    private void registerWiFiChangeReciver() {
        LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
        IntentFilter mWiFiChangeFilter = new IntentFilter();
        // 监听wifi是连接状态还是断开状态
        mWiFiChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //监听wifi的打开与关闭，与wifi的连接无关
        mWiFiChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //监听wifi的连接状态即是否连上了一个有效无线路由
        mWiFiChangeFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mWiFiChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mWifiChangeReceiver = new WifiChangeReceiver();
        registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);
    }

    @Override
    public void musicPlayerIsOpen() {
        LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
        int status;
        if (!MusicPlayerInstance.getInstance().isInitPlayer()) {
            status = MUSIC_PLAY_STATUS_NULL;
        } else if (MusicPlayerInstance.getInstance().getMusicStatus()) {
            status = MUSIC_PLAY_STATUS_PLAY;
        } else {
            status = MUSIC_PLAY_STATUS_PAUSE;
        }

        if (status != musicStaus) {
            musicStaus = status;
            refreshMusicStatusView(musicStaus);
        }
    }

    @Override
    public void refreshMusicStatusView(int status) {
        if (status == MUSIC_PLAY_STATUS_NULL) {
            mIvMusicControl.setVisibility(View.VISIBLE);
            mIvMusicControl.setImageResource(R.drawable.homepage_title_music_icon);
        } else if (status == MUSIC_PLAY_STATUS_PLAY) {
            mIvMusicControl.setVisibility(View.VISIBLE);
            mIvMusicControl.setImageResource(R.drawable.music_play_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvMusicControl.getDrawable();
            animationDrawable.start();
        } else if (status == MUSIC_PLAY_STATUS_PAUSE) {
            mIvMusicControl.setVisibility(View.VISIBLE);
            mIvMusicControl.setImageResource(R.drawable.phone_main_muisc_plag3_pause);
        }
    }

    private void musicPlayStatusChange() {
    }

    /**
     * Online: asks for battery status through handler only when the device supports showing the
     * battery, and asks for the LED state directly. Offline: hides the power icon, resets both
     * helpers and removes pending GET messages so no queued request runs against the offline
     * device.
     */
    private void checkPowerLedStatus() {
        LogWD.writeMsg(this, 2, "checkPowerLedStatus()");
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            if (mPowerStatusLogic != null) {
                if (GetSupportService.getInstance().isSupportShowBattery()) {
                    handler.sendEmptyMessage(HANDLER_MESSAGE_GET_POWER_STATUS);
                }
            }
            if (mNetStatusLogic != null) {
                mNetStatusLogic.sendGetLedStatus();
            }
        } else {
            if (mPowerStatusLogic != null && GetSupportService.getInstance().isSupportShowBattery()) {
                mPowerImageView.setVisibility(View.GONE);
                mPowerStatusLogic.setPowerDisconnect();
                handler.removeMessages(HANDLER_MESSAGE_GET_POWER_STATUS);
            }
            if (mNetStatusLogic != null) {
                mNetStatusLogic.setLedDisconnect();
                mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
                handler.removeMessages(HANDLER_MESSAGE_GET_LED_STATUS);
            }
        }

    }

    /**
     * Online sends the disk query right away; offline goes through handler, whose handler checks
     * for a null helper, so it works even before mSdcardLogic exists.
     */
    private void checkSDCardAndUsb() {
        boolean deviceIsOnline = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1;
        LogWD.writeMsg(this, 2, "checkSDCardAndUsb() deviceIsOnline = " + deviceIsOnline);
        if (deviceIsOnline) {
            if (mSdcardLogic != null) {
                mSdcardLogic.sendGetDiskInfoCmd();
            }
        } else {
            handler.sendEmptyMessage(MSG_SDCARD_USB_SET_OFFLINE);
        }
    }

    /**
     * The login views can only be clicked in device status 2, the only status where logoutOrLogin
     * does anything; all other statuses disable them.
     */
    private void checkLoginBtnEnable() {
        LogWD.writeMsg(this, 2, "checkLoginBtnEnable()");
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
            loginOrLogout.setEnabled(true);
            loginOrLogout.setClickable(true);
            loginOrLogout.setSoundEffectsEnabled(true);
            loginOrLogoutTv.setClickable(true);
            main_bottom_ll_online_offline.setClickable(true);
        } else {
            loginOrLogout.setEnabled(false);
            loginOrLogout.setClickable(false);
            loginOrLogout.setSoundEffectsEnabled(false);
            loginOrLogoutTv.setClickable(false);
            main_bottom_ll_online_offline.setClickable(false);
        }
    }

    /**
     * Sends home-screen broadcasts to handlers on this activity. Actions in the filter with no
     * case here are received and ignored.
     */
    private class HomePageRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionCode = intent.getAction();
            switch (actionCode) {
                case "DeviceStatusChangeNotifyReflash":
                    deviceStatusChange(intent);
                    break;
                case "languageChangeNotify":
                    languageChange();
                    break;
                case "updata dialog dismiss":
                    if (updataDialog != null && updataDialog.isShowing()) {
                        updataDialog.dismiss();
                    }
                    break;
                // Records whether music was playing before pausing it, so the call-idle state can
                // resume it, then redraws the icon for the paused state.
                case Intent.ACTION_NEW_OUTGOING_CALL:
                    isMusicPausedByCall |= MusicPlayerInstance.getInstance().getMusicStatus();
                    MiniPlayerUtils.pauseMusicPlay(HomePageWiFiDiskActivity.this);
                    musicPlayerIsOpen();
                    break;
                // The first phone-state broadcast registers a single listener instance with the
                // telephony service.
                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    if (mPhoneStateListener == null) {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        mPhoneStateListener = new MyPhoneStateListener();
                        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    break;
            }
        }
    }

    /**
     * Handles the mini-player notification buttons by action string: previous, next, play/pause
     * and close; each action that changes play state ends by refreshing the music icon.
     */
    class NotificationInforReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //上一首
            if (action.equals("ActionMiniPlayerLast")) {
                MiniPlayerUtils.playMusic(false, HomePageWiFiDiskActivity.this);
            }
            //下一首
            else if (action.equals("ActionMiniPlayerNext")) {
                MiniPlayerUtils.playMusic(true, HomePageWiFiDiskActivity.this);
            }
            //播放/暂停
            else if (action.equals("ActionMiniPlayerPlayOrPause")) {
                MiniPlayerUtils.playpause(HomePageWiFiDiskActivity.this);
                musicPlayerIsOpen();
            }
            //关闭
            else if (action.equals("ActionMiniPlayerClose")) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(7);

                // Closing from the notification also finishes the player screen, but only when it
                // is the frame's current screen.
                if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof MusicPlayerActivity) {
                    MainFrameHandleInstance.getInstance().finishCurrActivity();
                }

                MiniPlayerUtils.stop();
                musicPlayerIsOpen();
            }
        }

    }

    @Override
    public void registerNotificationClickReciver() {
        IntentFilter mNotificationIntentFilter = new IntentFilter();
        mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
        mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
        mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
        mNotificationIntentFilter.addAction("ActionMiniPlayerClose");
        mNotificationClickReceiver = new NotificationInforReceiver();
        registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
    }

    public void handlerRefreshPowerStatus() {
        // Maps battery levels 4, 3, 2, 1 and 0 to the 100, 75, 50, 25 and 0 images. Any other
        // level keeps the previous image but still shows the icon; with the feature off, the icon
        // is hidden.
        if (FunctionSwitch.support_get_battery_status) {
            int level = mPowerStatusLogic.getPowerLevel();
            if (level == 4) {
                mPowerImageView.setImageResource(R.drawable.ic_homeview_power_point100);
            } else if (level == 3) {
                mPowerImageView.setImageResource(R.drawable.ic_homeview_power_point75);
            } else if (level == 2) {
                mPowerImageView.setImageResource(R.drawable.ic_homeview_power_point50);
            } else if (level == 1) {
                mPowerImageView.setImageResource(R.drawable.ic_homeview_power_point25);
            } else if (level == 0) {
                mPowerImageView.setImageResource(R.drawable.ic_homeview_power_point0);
            }
            mPowerImageView.setVisibility(View.VISIBLE);
        } else {
            mPowerImageView.setVisibility(View.GONE);
        }
    }

    public void handlerNotifyLowPower() {
        // Reuses one toast for the low-power and temperature notices, so a new notice replaces the
        // shown text instead of queueing another toast. The text and toast both use the frame's
        // current context.
        if (mToast != null) {
            mToast.setText(Strings.getLow_BettryTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getLow_BettryTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    public void handlerNotifyTempHigh() {
        if (mToast != null) {
            mToast.setText(Strings.getTemperature_HeightTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getTemperature_HeightTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void handlerNotifyTempLow() {
        if (mToast != null) {
            mToast.setText(Strings.getTemperature_LowerTop(MainFrameHandleInstance.getInstance().getCurrentContext()));
        } else {
            mToast = Toast.makeText(MainFrameHandleInstance.getInstance().getCurrentContext(), Strings.getTemperature_LowerTop(MainFrameHandleInstance.getInstance().getCurrentContext()), Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void handlerRefreshLedStatus() {
        // LED status 0 shows the connected image and 1 the disconnected image; other values leave
        // the image as it was but still make the icon visible.
        mNetStatusImageView.setVisibility(View.VISIBLE);
        int status = mNetStatusLogic.getLedStatus();
        if (status == 0) {
            mNetStatusImageView.setImageResource(R.drawable.homepage_network_connect);
        } else if (status == 1) {
            mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
        }
    }

    /**
     * Marks the LED helper disconnected and shows the disconnected image, the same reset
     * checkPowerLedStatus does offline.
     */
    public void handlerRefreshLedOffline() {
        mNetStatusLogic.setLedDisconnect();
        mNetStatusImageView.setImageResource(R.drawable.homepage_netwrok_disconnect);
    }

    /**
     * Sets the SD card and USB icons from the helper's show type. In types 2 and 4 the USB icon is
     * shown only if USB removal is supported, and otherwise keeps its old visibility. Unknown
     * types hide both icons.
     */
    private void	handlerSdcardUsbRefrushUI() {
        if (mSdcardLogic != null) {
            int showTypeStr = mSdcardLogic.getShowType();
            LogWD.writeMsg(this, 2, "handlerSdcardUsbRefrushUI() showTypeStr = " + showTypeStr);
            if (showTypeStr == 3) {// neither sdcard nor usb
                isSdcardIcon.setVisibility(View.GONE);
                isUsbIcon.setVisibility(View.GONE);
            } else if (showTypeStr == 1) {// sdcard only
                isSdcardIcon.setVisibility(View.VISIBLE);
                isUsbIcon.setVisibility(View.GONE);
            } else if (showTypeStr == 2) {// usb only
                isSdcardIcon.setVisibility(View.GONE);
                if (FunctionSwitch.support_can_remove_usb) {
                    isUsbIcon.setVisibility(View.VISIBLE);
                }

            } else if (showTypeStr == 4) {// both sdcard and usb
                isSdcardIcon.setVisibility(View.VISIBLE);
                if (FunctionSwitch.support_can_remove_usb) {
                    isUsbIcon.setVisibility(View.VISIBLE);
                }
            } else {
                isSdcardIcon.setVisibility(View.GONE);
                isUsbIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * arg1 from the removal message picks the toast: 1 for success, 2 for failure, and any other
     * value shows nothing though the progress dialog was already hidden.
     */
    private void handlerSdcardUsbFinishRemove(int status) {
        if (status == 1) {
            Toast.makeText(this, Strings.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Success, this), Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            Toast.makeText(this, Strings.getString(R.string.Main_MSG_SD_CARD_USB_Remove_Fail, this), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Resets the helper's disk state and hides both icons; nothing happens until mSdcardLogic
     * exists.
     */
    private void handlerSdcardUsbOffline() {
        LogWD.writeMsg(this, 2, "handlerSdcardUsbOffline()");
        if (mSdcardLogic != null) {
            mSdcardLogic.setSdcardUsbOffline();
            if (isSdcardIcon.getVisibility() != View.GONE) {
                isSdcardIcon.setVisibility(View.GONE);
            }
            if (isUsbIcon.getVisibility() != View.GONE) {
                isUsbIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Pauses music on ringing or off-hook and resumes it once the call goes idle, but only if this
     * call logic paused playing music.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        /*
         * 来电状态:空闲，响铃，通话；
         * 通话结束空闲后恢复因来电暂停的音乐，响铃或通话时暂停音乐
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isMusicPausedByCall) {
                        isMusicPausedByCall = false;
                        // playpause toggles, so it resumes here only because the call pause left
                        // the player paused; the flag is cleared first so a second idle event does
                        // not toggle again.
                        MiniPlayerUtils.playpause(HomePageWiFiDiskActivity.this);
                    }
                    musicPlayerIsOpen();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING: //接通电话或者响铃时，暂停播放音乐文件
                    isMusicPausedByCall |= MusicPlayerInstance.getInstance().getMusicStatus();
                    MiniPlayerUtils.pauseMusicPlay(HomePageWiFiDiskActivity.this);
                    musicPlayerIsOpen();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);

        }

    }

    /**
     * Builds the intent that opens this app's system details page, where permissions can be
     * changed. API 9 and later use the application-details action with a package URI; older
     * versions open the installed-app screen by class name. NEW_TASK is added for the
     * startActivity call.
     */
    private Intent getAppDetailSettingIntent() {
        LogWD.writeMsg(this, 2, "getAppDetailSettingIntent()");
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

}
