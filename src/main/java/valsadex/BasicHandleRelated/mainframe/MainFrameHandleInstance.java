/*
 * Coordinates device login, device status events and screen navigation for the whole app through
 * one lazily created instance. It holds a DeviceRegisterHandler whose callback is picked by the
 * login device type, and a P2POpenWayHandler that is built only when the remote switch is on. It
 * also keeps a static current-page Context, which most navigation, dialog and broadcast helpers
 * use to start activities or show dialogs. A login goes from registerDeviceWithLocalHandle or
 * registerDeviceWithRemoteHandle to registerDeviceHandleWithInput, and its results come back
 * through registSuccessHandler, notifyfailHandle and recallHandleWithOpenWay. Pages must call
 * setCurrentContext before they use helpers that read the current context, because several of
 * those helpers dereference it without a null check.
 */
package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.SelvoTro.BaiduCloud.BaiduCloudActivity;
import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Explorer.ExplorerFileManageActivity;
import com.SelvoTro.HomePage.FixDiskHelpActivity;
import com.SelvoTro.HomePage.HomePageActivity;
import com.SelvoTro.HomePage.HomePagePrincetonActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.HomePageWiFiDiskActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.LoginActivity;
import com.SelvoTro.SmartHDDWiFiConnect.SmartHDDWiFiConfigActivity;
import com.SelvoTro.SmartHDDWiFiConnect.SmartHDDWiFiDetailInfoActivity;
import com.SelvoTro.VideoPlayer.VideoPlayerActivity;
import com.SelvoTro.backupContact.BackupActivity;
import com.SelvoTro.backupContact.View.BackupPhoneAlertDialog;
import com.SelvoTro.backupsdcard.OneSaveActivity;
import com.SelvoTro.dataMigration.activity.DataMigrationActivity;
import com.SelvoTro.dialog.CenterProgressDialog;
import com.SelvoTro.dialog.ConnectWifiDialog;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.dialog.devicecheck.WiFiCheckDialogActivity;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.initframe.InitFrameActivity;
import com.SelvoTro.newCamera.activity.NewCameraActivity;
import com.SelvoTro.newContactBackup.activity.BackupContactActivity;
import com.SelvoTro.newContactBackup.activity.BackupContactBrowseActivity;
import com.SelvoTro.newContactBackup.activity.RestoreContactActivity;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newphonebackup.activity.CameraListDetailActivity;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.activity.PhoneBackupDetailActivity;
import com.SelvoTro.newphonebackup.activity.PhoneDataIncreasedActivity;
import com.SelvoTro.newphonebackup.activity.TransferPhoneActivity;
import com.SelvoTro.p2p.OpenRemoteActivity;
import com.SelvoTro.photoPreview.PicPreviewActivity;
import com.SelvoTro.progressbarview.ProgressWin;
import com.SelvoTro.qrcode.CaptureActivity;
import com.SelvoTro.qrcode.CaptureRemoteActivity;
import com.SelvoTro.setting.DeviceSpeedTestActivity;
import com.SelvoTro.setting.SettingPrivacyActivity;
import com.SelvoTro.setting.SmartHDDUseSettingActivity;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.SelvoTro.setting.WifiSettingActivity;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.transfer.TransferActivity;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.dialog.ReplaceFileDialog;
import com.SelvoTro.wifimanager.ExternalConnectActivityNew;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterDeviceStatus;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.DeviceRegisterHandler;
import valsadex.BasicHandleRelated.userregister.IRecallRegistHandle;
import valsadex.BasicHandleRelated.zonemanage.SetZoneTime;
import valsadex.BasicHandleRelated.zonemanage.SetZoneTimeThreadHandle;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.p2pmodule.IP2POpenWayRecallHandle;
import valsadex.LibRelated.p2pmodule.P2POpenWayHandler;
import valsadex.LibRelated.searchmodule.DeviceSearchTotalInstantence;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.HomePage.GetSupportService;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: 管理所有信息处理的实现
 */
public class MainFrameHandleInstance implements
        IP2POpenWayRecallHandle {
    //regist handle actual operation
    private DeviceRegisterHandler mDeviceRegHandle = null;

    //NFC or QR code Wi-Fi connect status
    private int isNFCorQRcodeConnectWifi = 0;
    //Get baidu cloud error code
    private long baiduErrorCode;

    //default progressWin
    private ProgressWin mProgressWin;

    //custom center progress dialog
    private CenterProgressDialog mCenterProgressWin;

    //MainFrameHandleInstance Instance
    private static volatile MainFrameHandleInstance instance = null;

    //lock for singleton creation
    private static Lock reentantLock = new ReentrantLock();

    //Current control page context
    private static Context mCurrentContext;

    //current page context
    private Context mContext;

    //MusicHandle
    private Handler mAudioHandle;

    //backup result dialog
    private BackupPhoneAlertDialog mCustomDialog;

    //register device info
    private RegisterDeviceInfoBean mRegDeviceInfoBean;

    /**
     * Built only by initMainFrameHandle, and only when the remote switch is on.
     * registerDeviceWithRemoteHandle uses it under that same switch, so initMainFrameHandle must
     * run before any remote login starts. This instance is handed to it as the callback, so its
     * outcome arrives in recallHandleWithOpenWay.
     */
    private P2POpenWayHandler mP2POpenWayHelper;
    //Show unconnected device dialog
    private ConnectWifiDialog noConnectDeviceDialog;
    //Object is pulled out
    private boolean isPullOut = true;

    /**
     * GIF view inside the file-system init dialog. startInitFileSystemPageShow sets it and
     * stopInitFileSystemPageShow clears it.
     */
    private GifImageView gifView;
    /**
     * Full-screen dialog that swallows every key. While this field is non-null,
     * showHomePageActivity always opens HomePageSmartHDDActivity, whatever the device type.
     */
    private Dialog initFIleSystemDialog;

    /**
     * newVersion and oldVersion start empty and change only together, through setVersion. This
     * class only stores them and hands them back through their getters.
     */
    private String newVersion ="";
    private String oldVersion = "";

    //Record is wifiManagerActivity
    private boolean isWifiManagerActivity = false;

    //recode current device SSID
    private String currentDeviceSSID = WDApplication.getInstance().getIdString(R.string.More_Label_No_Connected_Device);

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private MainFrameHandleInstance() {

    }

    /**
     * Double-checked lazy creation. The first null test avoids taking the lock once the instance
     * exists. The second test, made under the lock, stops two racing threads from each building an
     * instance. The volatile field means other threads see a fully constructed object.
     */
    public static MainFrameHandleInstance getInstance() {
        if (instance == null) {
            try {
                reentantLock.lock();
                if (instance == null) {
                    instance = new MainFrameHandleInstance();
                }
            } finally {
                // Unlocking in finally releases the lock even if the constructor throws, so later
                // callers are never blocked.
                reentantLock.unlock();
            }
        }
        return instance;
    }

    /**
     * Creates the register handler, and the P2P helper only when the remote switch is on. Calling
     * this again keeps the existing register handler, because of its null guard, but replaces the
     * P2P helper with a fresh one.
     */
    public void initMainFrameHandle() {
        LogWD.writeMsg(this, 2, "initMainFrameHandle()");
        initDeviceRegisterHandleValue();
        if (FunctionSwitch.pp_function_switch) {
            initP2POpenWayHelper();
        }
    }

    /**
     * Builds the register handler only once. The callback type is fixed by
     * Constants.loginDeviceType at the first call. If the type changes later, the existing handler
     * and its callback stay in place.
     */
    public void initDeviceRegisterHandleValue() {
        LogWD.writeMsg(this, 2, "initDeviceRegisterHandleValue()");
        //register device handle
        if (mDeviceRegHandle == null) {
            // The SmartHDD login type gets the SmartHDD callback. Every other type, including WiFi
            // disk, storage and default, gets the WiFi-disk callback.
            if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
                IRecallRegistHandle recallRegistHandle = new SmartHDDLoginViewRecallHandler();
                mDeviceRegHandle = new DeviceRegisterHandler(recallRegistHandle);
            } else {
                IRecallRegistHandle recallRegistHandle = new WiFiDiskLoginViewRecallHandler();
                mDeviceRegHandle = new DeviceRegisterHandler(recallRegistHandle);
            }
        }
    }

    /**
     * Each call replaces any earlier helper, along with whatever init state that helper held.
     */
    private void initP2POpenWayHelper() {
        LogWD.writeMsg(this, 2, "initP2POpenWayHelper()");
        mP2POpenWayHelper = new P2POpenWayHandler();
    }

    /**
     * @Description: App 开始初始化各种有关连接的线程(进程)
     */
    public void beginAutoRegisterDeviceHandle() {
        // The init call is repeated here so that auto-registration works even if
        // initMainFrameHandle has not run yet.
        LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle()");
        initDeviceRegisterHandleValue();
        // For the USB storage types (AOA or OTG) and the default type, no search thread is
        // started. A fixed local login record is fed straight into the input-login path. All other
        // types start the handler's auto-register thread with the flag set to true.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
            // Blocks the calling thread for 1000 ms before the local login is submitted.
            SystemClock.sleep(1000);
            RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();
            // The fixed device ID used here is the first of the three serials that
            // registSuccessHandler checks. A login made this way therefore takes the short
            // storage-device success path.
            regDevInfo.initRegisterDeviceInfo(1, "11111111",
                    "127.0.0.1", "admin",
                    "admin", false);
            registerDeviceHandleWithInput(regDevInfo);
        } else {
            mDeviceRegHandle.beginAutoRegisterDeviceHandleThread(true);
        }
    }

    /**
     * @Description: register a usb Manger device
     * @input: context - used to get the Usb Manager
     */
    public void beginAutoRegisterDeviceHandle(Context context) {
        // USB overload. It gets the UsbManager from the given context and passes it to the
        // handler's auto-register thread, again with the flag set to true.
        LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle(Triad)");
        initDeviceRegisterHandleValue();
        UsbManager mUsbManager = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);
        mDeviceRegHandle.beginAutoRegisterDeviceHandleThread(true, mUsbManager);
    }

    /**
     * @Description: 重连时，重新注册线程
     */
    public void reConnectLoginHandler() {
        // Restarts the auto-register thread with the flag set to false, unlike the initial start.
        // It does not call initDeviceRegisterHandleValue, so a beginAutoRegisterDeviceHandle call
        // must have built the handler before this runs.
        mDeviceRegHandle.beginAutoRegisterDeviceHandleThread(false);
    }

    /**
     * @Description: Start the login program
     * @input : regDevInfo: ;; Specific login information
     */
    public void registerDeviceWithLocalHandle(RegisterDeviceInfoBean regDevInfo) {
        // The bean is always saved first, because recallHandleWithOpenWay later logs in with
        // mRegDeviceInfoBean.
        LogWD.writeMsg(this, 2, "registerDeviceWithLocalHandle()");
        mRegDeviceInfoBean = regDevInfo;
        // With the remote switch on, this method only stores the bean and logs. The login itself
        // is left to registerDeviceWithRemoteHandle and its callback. With the switch off, it logs
        // in directly.
        if (FunctionSwitch.pp_function_switch) {
            LogWD.writeMsg(this, 512, "registerDeviceWithLocalHandle() 有开通远程走远程处理.");
        } else {
            LogWD.writeMsg(this, 512, "registerDeviceWithLocalHandle() 没开通远程走本地处理.");
            registerDeviceHandleWithInput(mRegDeviceInfoBean);
        }
    }

    /**
     * @Description: Start the login program with user input
     * @input : regDevInfo: 具体的登录信息
     */
    public void registerDeviceHandleWithInput(RegisterDeviceInfoBean regDevInfo) {
        LogWD.writeMsg(this, 2, "registerDeviceHandleWithInput()");
        // Passes every field of the bean unchanged to the handler, together with a final fixed
        // argument of 10. How that argument is used is decided inside the handler.
        mDeviceRegHandle.beginInputRegisterDeviceHandle(
                regDevInfo.getRegStatus(), regDevInfo.getDevID(), regDevInfo.getDevIP(),
                regDevInfo.getUserName(), regDevInfo.getUserPwd(), regDevInfo.getDevSSID(),
                regDevInfo.getmDevName(), regDevInfo.isRemb(),
                10L);
    }

    /**
     * @Description: Start the login program
     * @input : regDevInfo : 具体的登录信息
     */
    public void registerDeviceWithRemoteHandle(RemoteDeviceInfoBean remoteBean, RegisterDeviceInfoBean regDevInfo) {
        // With the remote switch off, this method only stores the bean and starts nothing. No
        // login happens until another path uses the stored bean.
        LogWD.writeMsg(this, 2, "registerDeviceWithRemoteHandle() Use remote input pwd login");
        mRegDeviceInfoBean = regDevInfo;
        if (FunctionSwitch.pp_function_switch) {
            //Initialization
            mP2POpenWayHelper.init(mRegDeviceInfoBean, remoteBean, this);
            // The result of opening the way comes back through recallHandleWithOpenWay. That
            // callback either reports a failure or continues the login with the stored bean.
            mP2POpenWayHelper.p2POpenWay(0);
        }
    }

    /**
     * @Description: Login successful processing
     */
    public void registSuccessHandler() {
        // Runs after a successful login. It tidies leftover UI, finishes the login page, then
        // branches on the logged-in device's serial to decide which follow-up work runs.
        LogWD.writeMsg(this, 2, "registSuccessHandler()");
        //After successful registration, close invalid dialog
        if (noConnectDeviceDialog != null && noConnectDeviceDialog.isShowing()) {
            // The no-device dialog may still be open from an earlier failed connect. Closing it
            // here keeps it from covering the pages that open next.
            noConnectDeviceDialog.dismiss();
        }
        //only if have share file need goto shareToWifiDisk page
        if (WDApplication.getInstance().getSharePaths().size() != 0) {
            Intent intent = new Intent(WDApplication.getInstance(), ShareToWifiDiskActivity.class);
            // The intent is built with the application context but started from the current page.
            // This line needs mCurrentContext to be set whenever share paths are waiting.
            mCurrentContext.startActivity(intent);
        }

        // The serial is read from the shared user-info record, which holds the device that just
        // logged in.
        String deviceSNStr = RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceSN();
        LogWD.writeMsg(this, 2, "registSuccessHandler() deviceSNStr = " + deviceSNStr);
        boolean isStorageDev = false;
        if (deviceSNStr != null) {
            // Only exact matches on one of the three fixed serials count as a storage device. A
            // null serial, or any other value, takes the full path. For example, a login made with
            // beginAutoRegisterDeviceHandle's local record reports "11111111", so isStorageDev
            // becomes true.
            if ("11111111".equals(deviceSNStr) ||
                    "22222222".equals(deviceSNStr) ||
                    "33333333".equals(deviceSNStr)) {
                isStorageDev = true;
            }
        }
        if (isStorageDev) {
            // The storage path finishes the login page and broadcasts status 1. It skips copy-task
            // resumption, the time-zone push and the supported-service query.
            notifysuccessHandle();
            sendDeviceStatusChangeBoradcastNotify(1);
        } else {
            //notify UI processing
            notifysuccessHandle();
            //After login successfully, the task executed
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
            // The device time zone is set on a pooled background thread, so the success handler
            // does not wait for it.
            setZoneTimeForDevice();
            //After login successfully, get the supported service
            GetSupportService.getInstance().sendGetSupportInfo();
        }
    }

    /**
     * @Description: System start, to get historical login information
     */
    public RegistDeviceUserInfo getLastLoginInfo() {
        // Looks for the last login first in the handler's memory and then in the database. It
        // returns null when the handler has not been built yet, or when neither source has a
        // record.
        LogWD.writeMsg(this, 2, "getLastLoginInfo()");
        RegistDeviceUserInfo registDeviceUserInfo = null;
        if (mDeviceRegHandle != null) {
            boolean isHaveLastRecode = mDeviceRegHandle.isHaveLastLoginRecode();
            if (!isHaveLastRecode) {
                isHaveLastRecode = mDeviceRegHandle.getDatabaseLastLoginInfo();
            }
            if (isHaveLastRecode) {
                registDeviceUserInfo = mDeviceRegHandle.getCurRegDevUserInfo();
            }
        }
        return registDeviceUserInfo;
    }

    /**
     * @Description: get History Login recoding SSID
     */
    public String getLastRecodeingSSID() {
        LogWD.writeMsg(this, 2, "getLastRecodeingSSID()");
        String recodeSSID = null;
        // Goes through getInstance, which returns this same object, so the lookup is the same as
        // calling getLastLoginInfo directly.
        RegistDeviceUserInfo isHaveLoginRecode = MainFrameHandleInstance.getInstance().getLastLoginInfo();
        if (isHaveLoginRecode != null) {
            recodeSSID = isHaveLoginRecode.getDeviceInfoBean().getDeviceSSID();
            // An empty SSID is turned into null, so callers only need to test for null. For
            // example, a stored "" becomes null, and so does a missing record.
            if (recodeSSID == null || recodeSSID.isEmpty()) {
                recodeSSID = null;
            }
            LogWD.writeMsg(this, 2, "getLastRecodeingSSID() 得到设备记录的SSID为: " + recodeSSID);
        }
        return recodeSSID;
    }

    //-------------------------------------------------------------------------
    // Implement IP2POpenWayRecallHandle Interface
    //-------------------------------------------------------------------------

    @Override
    public void recallHandleWithOpenWay(int flag, int status, long errCode) {
        // Only the pair flag 0 with status 1 counts as a failure. Every other pair, for example
        // flag 0 with status 0, or any status with flag 1, continues the login using the bean
        // stored earlier.
        LogWD.writeMsg(this, 2, "recallHandleWithOpenWay() flag = " + flag + " status = " + status + " errCode = " + errCode);
        if (flag == 0 && status == 1) {
            // The raw error code is wrapped in a RecErrorInfo because notifyfailHandle turns that
            // object into a localized message.
            RecErrorInfo errInfo = new RecErrorInfo();
            errInfo.setErrCode(errCode);
            LogWD.writeMsg(this, 512, "hit hole failed, notify login UI; errorcode is : " + errCode + "  __recallHandleWithOpenWay__");
            notifyfailHandle(errInfo);
        } else {
            LogWD.writeMsg(this, 512, "Login device  __recallHandleWithOpenWay__");
            // This uses whatever bean registerDeviceWithRemoteHandle or
            // registerDeviceWithLocalHandle stored last.
            registerDeviceHandleWithInput(mRegDeviceInfoBean);
        }
    }

    /**
     * Applies a status report only when it comes from the device that is currently logged in. Both
     * the IP and the serial must match; TextUtils.equals also treats two null values as equal. For
     * example, a report from another device on the same IP is ignored because its serial differs.
     */
    public void deviceStatusChangeHandle(RegisterDeviceStatus deviceStatus) {
        LogWD.writeMsg(this, 2, "deviceStatusChangeHandle()");
        String receiverIp = deviceStatus.getIP();
        String receiverSN = deviceStatus.getID();
        int receiverConnectMode = deviceStatus.getConnectMode();

        String curLoginIp = RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceIP();
        String curLoginSN = RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceSN();
        // The stored connection status that the incoming report is compared with.
        int curLoginMode = RegistDeviceUserInfoInStance
                .getInstance().getDeviceStatus();

        LogWD.writeMsg(this, 2, "deviceStatusChangeHandle() receiverIp = " + receiverIp
                + " receiverSN = " + receiverSN + " receiverConnectMode = " + receiverConnectMode
                + " curLoginIp = " + curLoginIp +
                " curLoginSN = " + curLoginSN + " curLoginMode = " + curLoginMode);

        if (TextUtils.equals(receiverIp, curLoginIp) &&
                TextUtils.equals(receiverSN, curLoginSN)) {
            // Nothing is stored or broadcast when the reported status equals the stored one,
            // so repeated identical reports stay silent.
            if (deviceStatus.getStatus() != curLoginMode) {
                RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(deviceStatus.getStatus());
                sendDeviceStatusChangeBoradcastNotify(deviceStatus.getStatus());
            }
        }
    }

    /**
     * Sends the new status through the application context, so the broadcast does not depend on
     * the current page. Receivers must listen for this exact action and read the int extra under
     * the "DeviceStatus" key.
     */
    public void sendDeviceStatusChangeBoradcastNotify(int nStatus) {
        LogWD.writeMsg(this, 2, "sendDeviceStatusChangeBoradcastNotify() nStatus = " + nStatus);
        Intent deviceStatusIntent = new Intent();
        deviceStatusIntent.putExtra("DeviceStatus", nStatus);
        deviceStatusIntent.setAction("DeviceStatusChangeNotifyReflash");
        WDApplication.getInstance().sendBroadcast(deviceStatusIntent);
    }

    /**
     * Broadcasts a card removal, with the card value stored as an int extra under
     * "CARD_PULL_OUT_VALUE". Receivers match on the "CARD_PULL_OUT" action.
     */
    public void sendCardPullOutBoradcastNotify(int card) {
        LogWD.writeMsg(this, 2, "sendDeviceStatusChangeBoradcastNotify() nStatus = " + card);
        Intent cadrdPullOut = new Intent();
        cadrdPullOut.putExtra("CARD_PULL_OUT_VALUE", card);
        cadrdPullOut.setAction("CARD_PULL_OUT");
        WDApplication.getInstance().sendBroadcast(cadrdPullOut);
    }

    /**
     * Builds an unregister request from the credentials of the currently stored login. The connect
     * mode and the trailing numeric arguments are passed to the native layer as written.
     */
    public void unregisterDevice() {
        LogWD.writeMsg(this, 2, "unregisterDevice()");
        RegistDeviceUserInfo devUserInfo = RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo();
        String deviceID = devUserInfo.getDeviceInfoBean().getDeviceSN();
        String deviceIP = devUserInfo.getDeviceInfoBean().getDeviceIP();
        String userName = devUserInfo.getUserInfoBean().getUname();
        String userPwd = devUserInfo.getUserInfoBean().getUPassword();
        ConnectMode conMode = new ConnectMode(1, 0, 0);
        RegisterInfo info = new RegisterInfo(deviceID, deviceIP, userName, userPwd, conMode, 0, 2L, 30000L);
        // The request is handed to the native communication singleton. This method gets no result
        // back and changes no local state.
        DeviceCommunicateJniLibInstance.getInstance().sendUnRegisterDeviceCommand(info);
    }


    //-------------------------------------------------------------------------
    // Unit Public Function
    //-------------------------------------------------------------------------

    /**
     * @Description: Whether the top of the current screen is not WifiSetting
     * @Input: null
     * @Output: Always returns true
     */
    public boolean isNotWifiSettingInTop() {
        LogWD.writeMsg(this, 2, "isNotWifiSettingInTop()");
        return true;
    }

    /**
     * Chooses how to show a failed login based on the current page. On LoginActivity, the code is
     * turned into a message and shown. Otherwise, when the stored device status is 2, a
     * LoginActivity is opened. In every other case nothing is shown.
     */
    public void notifyfailHandle(RecErrorInfo errInfo) {
        LogWD.writeMsg(this, 2, "notifyfailHandle() errCode = " + errInfo.getErrCode());
        if (this.mCurrentContext != null && this.mCurrentContext instanceof LoginActivity) {
            LogWD.writeMsg(this, 2, "notifyfailHandle() isLoginActivity Handler");
            ((LoginActivity) this.mCurrentContext).alterShowValue(
                    GetRecErrorInfo.getErrorString(this.mCurrentContext, errInfo.getErrCode()));
        } else if (MainFrameHandleInstance.getInstance().getCurrentContext() != null) {
            if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof LoginActivity) {
                ((LoginActivity) MainFrameHandleInstance.getInstance().getCurrentContext()).alterShowValue("");
            } else if (RegistDeviceUserInfoInStance.getInstance()
                    .getDeviceStatus() == 2) {
                // For example, if the home page is current and the stored status is 2, a failure
                // here sends the user back to the login screen.
                Intent mIntent = new Intent(
                        MainFrameHandleInstance.getInstance()
                                .getCurrentContext(),
                        LoginActivity.class);
                MainFrameHandleInstance.getInstance().getCurrentContext()
                        .startActivity(mIntent);
            }
        }
    }

    /**
     * Only a visible LoginActivity is closed after success. On any other page nothing happens, so
     * the current page is left in place.
     */
    public void notifysuccessHandle() {
        LogWD.writeMsg(this, 2, "notifysuccessHandle()");
        if (this.mCurrentContext != null
                && this.mCurrentContext instanceof LoginActivity) {
            finishCurrActivity();
        }
    }

    /**
     * @Description: Logout, back to the login screen
     */
    public void showLoginActivityFromLogout() {
        // Before opening the login page, the LAN device list is refreshed through the UsbManager.
        // Nothing happens when no page is registered.
        LogWD.writeMsg(this, 2, "showLoginActivityFromLogout()");
        if (mCurrentContext != null) {
            UsbManager mUsbManager = (UsbManager) mCurrentContext
                    .getSystemService(Context.USB_SERVICE);
            DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(mUsbManager);
            Intent mIntent = new Intent(mCurrentContext, LoginActivity.class);
            mCurrentContext.startActivity(mIntent);
        }
    }

    /**
     * Finishes the current page unless it is HomePageSmartHDDActivity. The cast requires the
     * stored context to be an Activity.
     */
    public void finishCurrActivity() {
        LogWD.writeMsg(this, 2, "finishCurrActivity()");
        if (mCurrentContext != null &&
                !(mCurrentContext instanceof HomePageSmartHDDActivity)) {
            ((Activity) mCurrentContext).finish();
            // The reference is cleared so that later null-checking helpers skip work, instead of
            // acting on a finished page.
            mCurrentContext = null;
            System.gc();
        }
    }

    /**
     * @Description: Show the initialization page
     */
    public void showInitFrameActivity(Context context, Bundle bundle) {
        // Copies the caller's bundle into the intent, so InitFrameActivity receives exactly the
        // extras given.
        LogWD.writeMsg(this, 2, "showInitFrameActivity()");
        Intent intent = new Intent(context, InitFrameActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //-------------------------------------------------------------------------
    // UI Show
    //-------------------------------------------------------------------------

    /**
     * @Description: 按设备类型显示首页，并关闭当前页面
     */
    public void showHomePageActivity(Context mContext) {
        // Picks the home page by login device type and then finishes the calling page, so the
        // caller must be an Activity. Types that are not listed fall back to the SmartHDD home
        // page.
        LogWD.writeMsg(this, 2, "showHomePageActivity()");
        if (initFIleSystemDialog == null) {
            if (Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE) {
                Intent mIntent = new Intent(mContext, HomePageWiFiDiskActivity.class);
                mContext.startActivity(mIntent);
            } else if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
                Intent mIntent = new Intent(mContext, HomePageSmartHDDActivity.class);
                mContext.startActivity(mIntent);
            } else if (Constants.loginDeviceType == Constants.LoginDdevice.PRINCETONDEVICE) {
                Intent mIntent = new Intent(mContext, HomePagePrincetonActivity.class);
                mContext.startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(mContext, HomePageSmartHDDActivity.class);
                mContext.startActivity(mIntent);
            }
            ((Activity) mContext).finish();
        } else {
            // While the init dialog object exists, the SmartHDD home page is opened no matter what
            // the type is.
            Intent mIntent = new Intent(mContext, HomePageSmartHDDActivity.class);
            mContext.startActivity(mIntent);
            ((Activity) mContext).finish();
        }

    }

    /**
     * @Description: app显示 LoginActivity
     */
    public void showLoginActivity(Context context, Bundle bundle) {
        LogWD.writeMsg(this, 2, "showLoginActivity()");
        Intent mIntent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP brings back an existing LoginActivity in the task, and closes the pages above
        // it, instead of stacking another copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtras(bundle);

        context.startActivity(mIntent);
    }

    /**
     * @Description: Show the external connect page
     */
    public void showExternalConnectedActivityNew(Context context, Bundle bundle) {
        LogWD.writeMsg(this, 2, "showExternalConnectedActivityNew()");
        Intent intent = new Intent(context, ExternalConnectActivityNew.class);
        // CLEAR_TOP means a reopened connect page replaces any copy of itself and the pages above
        // it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    /**
     * @Description: MainFrameHandle进入 ExplorerActivity
     */
    public void showExplorerActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showExplorerActivity()");
        // The cast to Activity means this only accepts an Activity context; the same holds for the
        // other helpers that cast.
        Intent intent = new Intent(mContext, ExplorerFileManageActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * @Description: 显示SmartHDDSetting的设置
     */
    public void showSmartHDDSettingActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showSmartHDDSettingActivity()");
        // Starts from any Context, since there is no cast here, unlike showSettingActivity.
        Intent intent = new Intent(mContext, SmartHDDWifiSettingActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * @Description: main页面显示Setting的设置
     */
    public void showSettingActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showSettingActivity()");
        // Opens the WiFi setting page; the context must be an Activity because of the cast.
        Intent intent = new Intent(mContext, WifiSettingActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * @Description: MainFrameHandle进入BackupActivity
     */
    public void showBackupActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showBackupActivity()");
        // Starts the older BackupActivity. The phone-backup flow starts at showNewBackupActivity.
        Intent intent = new Intent(mContext, BackupActivity.class);
        ((Activity) mContext).startActivity(intent);
    }


    public void showNewBackupActivity(Context mContext) {
        // Entry point of the phone-backup flow. The next few helpers open its later screens.
        Intent intent = new Intent(mContext, InitPhoneBackupActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    public void showNotBackupPhoneActivity(Context mContext) {
        // Screen for phone data that has not been backed up yet.
        Intent intent = new Intent(mContext, PhoneDataIncreasedActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    public void showDetailBackupPhoneActivity(Context mContext) {
        // Opens the phone-backup detail screen; no extras are attached.
        Intent intent = new Intent(mContext, PhoneBackupDetailActivity.class);
        ((Activity) mContext).startActivity(intent);
    }


    public void showBackupPhoneTransferActivity(Context mContext) {
        // Opens the phone-backup transfer screen, again without extras.
        Intent intent = new Intent(mContext, TransferPhoneActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    public void showBackupPhoneCameraListActivity(Context mContext, FileNode fileNode, ArrayList<FileNode> fileNodes) {
        // Only the activity class is set here; no extras are added to the intent.
        Intent intent = new Intent(mContext, CameraListDetailActivity.class);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaFileManageActivity(Movie)
     */
    public void showMovieActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showMovieActivity()");
        Intent mIntent = new Intent(mContext, DlnaFileManageActivity.class);
        Bundle bundle = new Bundle();
        // DlnaFileManageActivity reads the file category from "DlnaFileTypeKey". Across these four
        // helpers, movie is 2, audio is 1, image is 3 and document is 4.
        bundle.putInt("DlnaFileTypeKey", 2);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaFileManageActivity(Audio)
     */
    public void showAudioActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showAudioActivity()");
        Intent mIntent = new Intent(mContext, DlnaFileManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DlnaFileTypeKey", 1);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaFileManageActivity(Image)
     */
    public void showImageActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showImageActivity()");
        Intent mIntent = new Intent(mContext, DlnaFileManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DlnaFileTypeKey", 3);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaFileManageActivity(Document)
     */
    public void showDocumentActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showDocumentActivity()");
        Intent mIntent = new Intent(mContext, DlnaFileManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DlnaFileTypeKey", 4);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaMusic
     */
    public void showMusicPlayerActivity(Context mContext, Bundle bundle) {
        LogWD.writeMsg(this, 2, "showMusicPlayerActivity()");
        // Stops playback only when the player exists and is playing. The player page then starts
        // from a stopped state.
        if (MusicPlayerInstance.getInstance().isInitPlayer() &&
                MusicPlayerInstance.getInstance().getMusicStatus()) {
            MusicPlayerInstance.getInstance().stopMusic();
        }
        Intent mIntent = new Intent(mContext, IMusicPlayerActivity.class);
        // CLEAR_TOP reuses an existing player page and removes the pages above it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: When you click on the same song
     */
    public void showSameMusicPlayerActivity(Context mContext, Bundle bundle) {
        // Unlike the other bundle overload, this one leaves playback running, so the same song
        // carries on.
        LogWD.writeMsg(this, 2, "showSameMusicPlayerActivity()");
        Intent mIntent = new Intent(mContext, IMusicPlayerActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaMusic
     */
    public void showMusicPlayerActivity(Context context) {
        LogWD.writeMsg(this, 2, "showMusicPlayerActivity()");
        Intent mIntent = new Intent(context, IMusicPlayerActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * @Description: Show player control page for Dlna equipment
     */
    public void showDlnaPushControlActivity(Context context, FileNode node) {
        LogWD.writeMsg(this, 2, "showDlnaPushControlActivity()");
        Intent intent = new Intent(context, DlnaPushControlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("file", node);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @Description: MainFrameHandle进入 DlnaMusic
     */
    public void showMusicPlayerActivity(Context context, Bundle bundle, FileNode newFileNode, FileNode oldFileNode) {
        // Marks the bundle with "same" set to 1 only when the player is initialized, both nodes
        // are non-null, and their names and paths are equal. Anything else gets 0 and stops
        // current playback.
        LogWD.writeMsg(this, 2, "showMusicPlayerActivity()");
        //If the player has been initalized
        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            //Same song
            if (newFileNode != null && oldFileNode != null&&
                    oldFileNode.getFileName().equals(newFileNode.getFileName()) &&
                    oldFileNode.getFilePath().equals(newFileNode.getFilePath())) {
                // For example, old and new nodes with the same name and path give "same" 1, and
                // playback is not stopped.
                bundle.putInt("same", 1);
                MainFrameHandleInstance.getInstance().showSameMusicPlayerActivity(context, bundle);
            } else {
                bundle.putInt("same", 0);
                MainFrameHandleInstance.getInstance().showMusicPlayerActivity(context, bundle);
            }
        } else {
            bundle.putInt("same", 0);
            MainFrameHandleInstance.getInstance().showMusicPlayerActivity(context, bundle);
        }
    }

    /**
     * @Description: MainFrameHandle进入PicturePlayer
     */
    public void showPicturePlayerActivity(Context mContext, Bundle bundle) {
        LogWD.writeMsg(this, 2, "showPicturePlayerActivity()");
        Intent mIntent = new Intent(mContext, PicPreviewActivity.class);
        // CLEAR_TOP keeps only one picture preview page on top of the stack.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }


    public void showVideoPlayerActivity(Context mContext, Bundle bundle) {
        LogWD.writeMsg(this, 2, "showVideoPlayerActivity()");
        // Bundle extras go to the video player unchanged; the context must be an Activity because
        // of the cast.
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * @Description: 用传入的Intent打开文档
     */
    public void showDocumentAsIntentActivity(Intent intent) {
        // Starts the caller's intent exactly as built, from the current page, so mCurrentContext
        // must already be set.
        LogWD.writeMsg(this, 2, "showDocumentAsIntentActivity()");
        mCurrentContext.startActivity(intent);
    }

    /**
     * @Description: MainFrameHandle进入扫描二维码设置
     */
    public void showQRCodeActivity() {
        LogWD.writeMsg(this, 2, "showQRCodeActivity()");
        // When the QR switch is off, this method does nothing.
        if (FunctionSwitch.qrcode_function_switch) {
            //开通二维码扫码连接Wi-Fi
            Intent openCameraIntent = new Intent(mCurrentContext, CaptureActivity.class);
            mCurrentContext.startActivity(openCameraIntent);
        }
    }


    public void showQRCodeRemoteLoginActivity() {
        LogWD.writeMsg(this, 2, "showQRCodeRemoteLoginActivity()");
        // Unlike showQRCodeActivity, this one has no switch check, and it needs a current page.
        Intent openCameraIntent = new Intent(mCurrentContext, CaptureRemoteActivity.class);
        mCurrentContext.startActivity(openCameraIntent);
    }

    /**
     * @Description: MainFrameHandle无法连接设备Dialog
     */
    public void showNoDeviceDialog() {
        LogWD.writeMsg(this, 2, "showNoDeviceDialog()");
        if (mCurrentContext != null) {
            try {
                // A dialog that is already showing is refreshed instead of stacked. A new dialog
                // is built only when none is showing. registSuccessHandler later dismisses it.
                if (noConnectDeviceDialog != null && noConnectDeviceDialog.isShowing()) {
                    noConnectDeviceDialog.refreshView();
                } else {
                    noConnectDeviceDialog = new ConnectWifiDialog(mCurrentContext);
                    noConnectDeviceDialog.show();
                }
            } catch (Exception e) {
                // Any exception while building or showing the dialog is logged and not rethrown,
                // so the caller carries on.
                LogWD.writeMsg(e);
            }
        }
    }

    /**
     * @Description: Show传输管理界面
     */
    public void showTransferManageActivity() {
        LogWD.writeMsg(this, 2, "showTransferManageActivity()");
        if (mCurrentContext != null) {
            // Nothing opens when no current page is registered.
            Intent mIntent = new Intent(mCurrentContext, TransferActivity.class);
            mCurrentContext.startActivity(mIntent);
        }
    }

    /**
     * @Description: Show百度云空间界面
     */
    public void showBaiduCloudActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showBaiduCloudActivity()");
        // Opens the cloud page from the given context, with no extras.
        Intent mIntent = new Intent(mContext, BaiduCloudActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description:摄像头
     * 拍照界面
     */
    public void showCameraAndTakePictureActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showCameraAndTakePictureActivity()");
        // Playback is stopped before the camera opens; the player's initialization is not checked
        // here, unlike in showMusicPlayerActivity.
        boolean musicStatus = MusicPlayerInstance.getInstance().getMusicStatus();
        if (musicStatus) {
            //If music continues, suspend playback
            MusicPlayerInstance.getInstance().stopMusic();
        }
        Intent mIntent = new Intent(mContext, NewCameraActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * @Description: Show备份通讯录
     */
    public void showBackupContactActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showBackupContactActivity()");
        // Contact backup. The restore and browse screens are opened by the helpers that follow.
        Intent mIntent = new Intent(mContext, BackupContactActivity.class);
        mContext.startActivity(mIntent);
    }

    public void showMigrationActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showBackupContactActivity()");
        // Opens the data migration page from the given context.
        Intent mIntent = new Intent(mContext, DataMigrationActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * 恢复联系人
     * mContext
     */
    public void showRestoreContactActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showRestoreContactActivity()");
        // Opens the contact restore page from the given context.
        Intent mIntent = new Intent(mContext, RestoreContactActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Browse备份的通讯录
     */
    public void showBackupContactBrowseActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showBackupContactActivity()");
        // Opens the browse view of backed-up contacts.
        Intent mIntent = new Intent(mContext, BackupContactBrowseActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Show远程界面
     */
    public void showOpenRemoteActivity(Context mContext) {
        LogWD.writeMsg(this, 2, "showOpenRemoteActivity()");
        // Also used by the remote tip dialog's OK button.
        Intent mIntent = new Intent(mContext, OpenRemoteActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * 查找是否硬盘出现坏点页面
     */
    public void showFixDiskActivity() {
        LogWD.writeMsg(this, 2, "showFixDiskActivity()");
        // Opens the disk help page from the current page.
        Intent openCameraIntent = new Intent(mCurrentContext, FixDiskHelpActivity.class);
        mCurrentContext.startActivity(openCameraIntent);
    }

    /**
     * 隐私页面显示
     */
    public void showPrivacyActivity() {
        LogWD.writeMsg(this, 2, "showPrivacyActivity()");
        // Opens the privacy page from the current page.
        Intent mIntent = new Intent(mCurrentContext, SettingPrivacyActivity.class);
        mCurrentContext.startActivity(mIntent);
    }

    /**
     * 一键备份页面显示
     */
    public void showOneSaveActivity() {
        LogWD.writeMsg(this, 2, "showOneSaveActivity()");
        // Opens the one-key backup page from the current page.
        Intent mIntent = new Intent(mCurrentContext, OneSaveActivity.class);
        mCurrentContext.startActivity(mIntent);
    }

    /**
     * Display视频咖页面
     */
    public void showKuKeVideoActivity() {
        LogWD.writeMsg(this, 32, "showKuKeVideoActivity()");
        String contentURL = "https://www.vendor.example/html/kuke/index.html";
        // The stored device's first MAC address is turned into a query parameter. The MAC must be
        // non-null, because replace is called on it directly.
        String macStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceMac0();
        LogWD.writeMsg(this, 32, "showKuKeVideoActivity() macStr = " + macStr);
        // Colons are removed and letters lowercased before hashing. For example,
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff", which is then hashed by
        // cachePathMD5ValueForKey and appended as "?sn=".
        macStr = macStr.replace(":", "").toLowerCase();
        LogWD.writeMsg(this, 32, "showKuKeVideoActivity() ChangeMacStr = " + macStr);
        macStr = UtilTools.cachePathMD5ValueForKey(macStr);
        contentURL = contentURL + "?sn=" + macStr;
        LogWD.writeMsg(this, 32, "showKuKeVideoActivity() contentURL = " + contentURL);
        Uri uri = Uri.parse(contentURL);
        // ACTION_VIEW lets the system choose an app that can open the built address.
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        mCurrentContext.startActivity(mIntent);
    }

    //---------------------------------------------------------------------------------
    //       Unit Function
    //---------------------------------------------------------------------------------

    public void showBackupDialog(String showInfoSuccess, String showInfoFailed) {
        LogWD.writeMsg(this, 2,
                "showBackupDialog() showInfoSuccess = " + showInfoSuccess + " showInfoFailed = " + showInfoFailed);
        // One dialog object is reused across calls. It is shown only when it is not already
        // visible, so repeated results do not stack dialogs.
        if (mCustomDialog == null) {
            mCustomDialog = new BackupPhoneAlertDialog();
        }

        if (!mCustomDialog.isShowing()) {
            // The dialog is shown on the current page, and the fixed last argument 2 is passed
            // unchanged.
            mCustomDialog.showDialog(mCurrentContext, showInfoSuccess, showInfoFailed, 2);
        }

    }

    public void showWiFiCheckDialog(Context mContext) {
        LogWD.writeMsg(this, 2, "showWiFiCheckDialog()");
        // The WiFi check dialog is an activity, so it is started instead of shown.
        Intent intent = new Intent(mContext, WiFiCheckDialogActivity.class);
        mContext.startActivity(intent);
    }

    public void sendFinishWiFiCheckDialog() {
        LogWD.writeMsg(this, 2, "sendFinishWiFiCheckDialog() = ");
        Intent deviceStatusIntent = new Intent();
        // Broadcasts the action with no extras; any receiver registered for
        // "FISISH_WIFICHECK_DIALOG" reacts to it.
        deviceStatusIntent.setAction("FISISH_WIFICHECK_DIALOG");
        WDApplication.getInstance().sendBroadcast(deviceStatusIntent);
    }

    public void showWiFiConfigActivity() {
        LogWD.writeMsg(this, 2, "showWiFiConfigActivity()");
        // Opens the WiFi config page from the current page.
        Intent intent = new Intent(mCurrentContext, SmartHDDWiFiConfigActivity.class);
        mCurrentContext.startActivity(intent);
    }

    public void showWiFiConfigDetailActivity(Bundle bundle) {
        LogWD.writeMsg(this, 2, "showWiFiConfigDetailActivity()");
        // Bundle extras are passed to the detail page unchanged.
        Intent intent = new Intent(mCurrentContext, SmartHDDWiFiDetailInfoActivity.class);
        intent.putExtras(bundle);
        mCurrentContext.startActivity(intent);
    }

    public void showDeviceSpeedTestActivity() {
        LogWD.writeMsg(this, 2, "showDeviceSpeedTestActivity()");
        // Opens the speed test page from the current page.
        Intent intent = new Intent(mCurrentContext, DeviceSpeedTestActivity.class);
        mCurrentContext.startActivity(intent);
    }

    public void showSmartHDDUseSetActivity() {
        LogWD.writeMsg(this, 2, "showDeviceSpeedTestActivity()");
        // Opens the usage setting page from the current page.
        Intent intent = new Intent(mCurrentContext, SmartHDDUseSettingActivity.class);
        mCurrentContext.startActivity(intent);
    }

    /**
     * @Description: Whether this process needs to restart
     */
    public boolean isNeedRestartProcess() {
        LogWD.writeMsg(this, 2, "isNeedRestartProcess()");
        boolean isRestart = false;
        // Reports a restart as needed only when the application singleton is null. Every other
        // case returns false.
        if (WDApplication.getInstance() == null) {
            isRestart = true;
        }
        return isRestart;
    }

    /**
     * @Description: Set the time zone
     */
    public void setZoneTimeForDevice() {
        LogWD.writeMsg(this, 2, "setZoneTimeForDevice()");
        SetZoneTime setZoneTime = new SetZoneTime();
        // Pairs a SetZoneTime job with a thread handle given the fixed argument 1, then runs it on
        // a named pool.
        SetZoneTimeThreadHandle setZoneTimeThreadHandle = new SetZoneTimeThreadHandle(setZoneTime, 1);
        UtilTools.createThreadPool("setZone-pool-1", setZoneTimeThreadHandle);
    }
    //-------------------------------------------------------------------------
    //       get / set function
    //-------------------------------------------------------------------------

    public DeviceRegisterHandler getDeviceRegHandle() {
        return this.mDeviceRegHandle;
    }

    public Context getCurrentContext() {
        // Reads the static field, so every caller sees the same page.
        return this.mCurrentContext;
    }

    public void setCurrentContext(Context mCurrentContext) {
        LogWD.writeMsg(this, 2, "setCurrentContext()");
        // Assigned to the static field, so a page registered here is the one used by every helper,
        // until finishCurrActivity or destoryMainFrameActivity clears it.
        MainFrameHandleInstance.mCurrentContext = mCurrentContext;
    }

    public boolean isWifiManagerActivity() {
        return isWifiManagerActivity;
    }

    public void setWifiManagerActivity(boolean isWifiManagerActivity) {
        this.isWifiManagerActivity = isWifiManagerActivity;
    }

    public ProgressWin getProgressWin() {
        return mProgressWin;
    }

    //-------------------------------------------------------------------------
    // Unit Progress Function
    //-------------------------------------------------------------------------

    /**
     * @Description: Initialize ProgressWin
     */
    public void initProgressWin(Context context) {
        // Each call builds a new ProgressWin, and the previous instance is dropped. The null and 0
        // arguments are passed as written.
        mProgressWin = new ProgressWin(context, null, 0);
    }

    public void alterProgressParentView(View view) {
        if (mProgressWin != null) {
            // Re-parents the popup only after initProgressWin has run; otherwise nothing happens.
            mProgressWin.setParent(view);
        }
    }


    public void showProgressWin(boolean isShow) {
        if (mProgressWin != null) {
            if (isShow) {
                // Opens or closes the popup; both calls are skipped before initProgressWin.
                mProgressWin.Open_Menu_PopWin();
            } else {
                mProgressWin.Close_Menu_PopWin();
            }
        }
    }

    public void setCurrGetDeviceInfoInProgressWin(boolean isShow) {
        if (mProgressWin != null) {
            if (isShow) {
                // Passes the flag straight through to the popup when one exists.
                mProgressWin.setCurrGetDeviceInfo(true);
            } else {
                mProgressWin.setCurrGetDeviceInfo(false);
            }
        }
    }

    public void closeProgressWin() {
        if (mProgressWin != null) {
            // Same as showProgressWin(false).
            mProgressWin.Close_Menu_PopWin();
        }
    }

    /**
     * @Description: Initialize loader dialog (standard way)
     */
    public void initCenterProgressDialog(Context context) {
        LogWD.writeMsg(this, 2, "initCenterProgressDialog()");
        // Both branches end with a new dialog. The old instance is replaced without being
        // dismissed.
        if (mCenterProgressWin != null) {
            mCenterProgressWin = null;
            mCenterProgressWin = new CenterProgressDialog(context);
        } else {
            mCenterProgressWin = new CenterProgressDialog(context);
        }
    }

    /**
     * @Description: Initialize loader dialog (custom text)
     */
    public void initCenterProgressDialog(Context context, String loading) {
        // Same replacement rule, with custom loading text.
        if (mCenterProgressWin != null) {
            mCenterProgressWin = null;
            mCenterProgressWin = new CenterProgressDialog(context, loading);
        } else {
            mCenterProgressWin = new CenterProgressDialog(context, loading);
        }
    }

    public void showCenterProgressDialog(boolean isShow) {
        // Exceptions from showing or dismissing are logged, not rethrown, so callers never see
        // them.
        LogWD.writeMsg(this, 65536, "showCenterProgressDialog() isShow = " + isShow);
        try {
            if (isShow) {
                showCenterProgressDialog();
            } else {
                closeCenterProgressDialog();
            }
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    private void closeCenterProgressDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (mCenterProgressWin != null && mCenterProgressWin.isShowing()) {
            mCenterProgressWin.dismiss();
        }
    }

    private void showCenterProgressDialog() {
        // An existing dialog is shown only if it is hidden. With no dialog at all, one is built on
        // the current page. With no current page either, nothing happens.
        if (mCenterProgressWin != null) {
            if (!mCenterProgressWin.isShowing()) {
                mCenterProgressWin.show();
            }
        } else {
            if (mCurrentContext != null) {
                initCenterProgressDialog(mCurrentContext);
                mCenterProgressWin.show();
            }
        }
    }

    public CenterProgressDialog getmCenterProgressWin() {
        return mCenterProgressWin;
    }

    public void setmCenterProgressWin(CenterProgressDialog mCenterProgressWin) {
        this.mCenterProgressWin = mCenterProgressWin;
    }

    //|-----------------------------------------------------------------------|
    //|                         Replace Unit Operation                        |
    //|-----------------------------------------------------------------------|

    public void showReplaceFileDialog(final CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 2, "showReplaceFileDialog()");
        // Posting to the main looper runs the foreground check and the activity start on the UI
        // thread, whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When the app is in the foreground, the replace prompt opens now and any pending
                // request is cleared. Otherwise the task is parked in FunctionSwitch to be shown
                // later.
                boolean isRun = UtilTools.isRunningForeground(mCurrentContext);
                if (isRun) {
                    Intent intent = new Intent(mCurrentContext, ReplaceFileDialog.class);
                    intent.putExtra("copytast", copyTask);
                    mCurrentContext.startActivity(intent);
                    FunctionSwitch.isNeedStartActivity = false;
                    // Both pending fields are cleared together, so a stale task is not shown
                    // again.
                    FunctionSwitch.copyTaskInfoBean = null;
                } else {
                    //Not in foreground: remember the task to show it later
                    FunctionSwitch.isNeedStartActivity = true;
                    FunctionSwitch.copyTaskInfoBean = copyTask;
                }
            }
        });
    }

    public void showReplaceFileDialog(final CopyTaskInfoBean copyTask, final boolean isFromFolder) {
        LogWD.writeMsg(this, 2, "showReplaceFileDialog() isFromFolder = " + isFromFolder);
        // Unlike the single-argument overload, this starts the prompt at once on the caller's
        // thread, with no foreground check, and adds the "isfromfolder" flag.
        Intent intent = new Intent(mCurrentContext, ReplaceFileDialog.class);
        intent.putExtra("copytast", copyTask);
        intent.putExtra("isfromfolder", isFromFolder);
        mCurrentContext.startActivity(intent);
    }

    public int isNFCorQRcodeConnectWifi() {
        return isNFCorQRcodeConnectWifi;
    }

    //Set current status of NFC or QR code to connect wifi
    public void setNFCorQRcodeConnectWifi(int nfcStatus) {
        // The value is stored as given and returned by isNFCorQRcodeConnectWifi.
        this.isNFCorQRcodeConnectWifi = nfcStatus;
    }

    public void destoryMainFrameActivity() {
        LogWD.writeMsg(this, 2, "destoryMainFrameActivity()");
        // Finishes and clears the current page only when it is a HomePageActivity. Any other page
        // is left alone.
        if (mCurrentContext != null &&
                mCurrentContext instanceof HomePageActivity) {
            ((HomePageActivity) mCurrentContext).finish();
            mCurrentContext = null;
        }
    }

    public void killProcess() {
        // Ends the app's own process at once; no cleanup in this class runs after it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public long getBaiduErrorCode() {
        // Returns the stored code, 0 until setBaiduErrorCode is called.
        return baiduErrorCode;
    }

    public void setBaiduErrorCode(long baiduErrorCode) {
        this.baiduErrorCode = baiduErrorCode;
    }

    public String getCurrentDeviceSSID() {
        return currentDeviceSSID;
    }

    public void setCurrentDeviceSSID(String currentDeviceSSID) {
        // A null SSID falls back to the localized "no connected device" label, the same value the
        // field starts with.
        if (currentDeviceSSID != null) {
            this.currentDeviceSSID = currentDeviceSSID;
        } else {
            this.currentDeviceSSID = WDApplication.getInstance().getIdString(R.string.More_Label_No_Connected_Device);
        }
    }

    public void startInitFileSystemPageShow(Context context) {
        LogWD.writeMsg(this, 2, "startInitFileSystemPageShow()");
        // The dialog is built once and then only shown again on later calls. It is shown before
        // setContentView so that its window exists when the inflated layout is attached.
        if (initFIleSystemDialog == null) {
            LinearLayout contentView = (LinearLayout) View.inflate(context, R.layout.dialog_gif_init_filesysten_sdk, null);
            initFIleSystemDialog = new Dialog(context, R.style.Dialog_Fullscreen);
            initFIleSystemDialog.show();
            initFIleSystemDialog.getWindow().setContentView(contentView);
            // Touches outside the dialog do not close it.
            initFIleSystemDialog.setCanceledOnTouchOutside(false);
            gifView = (GifImageView) contentView.findViewById(R.id.gif_init);
            gifView.setImageResource(R.drawable.gif_init_filesystem);
            //Swallow all keys so the dialog cannot be dismissed
            initFIleSystemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, including Back, so only
                    // stopInitFileSystemPageShow can close it.
                    return true;
                }
            });
        } else if (!initFIleSystemDialog.isShowing()) {
            initFIleSystemDialog.show();
        }
    }

    public void stopInitFileSystemPageShow(Context context) {
        LogWD.writeMsg(this, 2, "stopInitFileSystemPageShow()");
        if (initFIleSystemDialog != null) {
            // Clearing the field makes the next start build a fresh dialog. It also puts
            // showHomePageActivity back on its type-based choice.
            initFIleSystemDialog.dismiss();
            initFIleSystemDialog = null;
        }
        if (gifView != null) {
            gifView = null;
        }
    }

    public void showRemoteTipDialog(int type) {
        LogWD.writeMsg(this, 2, "showRemoteTipDialog() type = " + type);
        String contentStr;
        // Type 30 shows the first-login remote prompt and type 31 the remaining-days prompt. Any
        // other type shows nothing.
        switch (type) {
            case 30:
                //首次登陆开启远程提示
                contentStr = Strings.getString(R.string.SmartHDD_HomeView_Msg_NoOpenRemoteTip, mCurrentContext);
                showRemoteTipDialogDetail(contentStr, type);
                break;
            case 31:
                //开启远程后剩余天数提示
                contentStr = Strings.getString(R.string.SmartHDD_HomeView_Msg_NoRemoteTimeTip, mCurrentContext);
                showRemoteTipDialogDetail(contentStr, type);
                break;
        }
    }

    /**
     * Builds a two-button dialog on the current page. The cancel button is relabelled "talk
     * later".
     */
    private void showRemoteTipDialogDetail(String showInfo, final int recodeTyp) {
        LogWD.writeMsg(this, 2, "showRemoteTipDialogDetail() showInfo = " + showInfo
                + " recodeTyp = " + recodeTyp);
        final CenterDialog mCenterDialog = new CenterDialog(mCurrentContext);
        mCenterDialog.setMsg(showInfo);
        mCenterDialog.getCancelBtn().setText(Strings.getString(R.string.SmartHDD_HomeView_Label_TalkLater, mCurrentContext));
        mCenterDialog.setBtnClickListener(new IBtnClickListenerRecall() {
            @Override
            public void cancelBtnClickListener() {
                // Cancel turns off the app's tip record that matches this prompt type, then closes
                // the dialog.
                if (recodeTyp == 30) {
                    WDApplication.getInstance().setIsTipOpenRemoteRecord(false);
                } else if (recodeTyp == 31) {
                    WDApplication.getInstance().setIsTipResumeRemoteRecord(false);
                }
                mCenterDialog.dismiss();
            }

            @Override
            public void okBtnClickListener() {
                // OK only closes the dialog when the remote page is already current. Otherwise it
                // opens that page first.
                if (mCurrentContext instanceof OpenRemoteActivity) {
                    mCenterDialog.dismiss();
                } else {
                    showOpenRemoteActivity(mCurrentContext);
                    mCenterDialog.dismiss();
                }
            }
        });
        mCenterDialog.show();
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        // Stores a separate, non-static page context, returned by getmContext.
        this.mContext = mContext;
    }

    public void setIsPullOut(boolean isPullOut) {
        // Stored as given; the field starts as true.
        this.isPullOut = isPullOut;
    }

    public boolean isPullOut() {
        return isPullOut;
    }

    public Handler getmAudioHandle() {
        return mAudioHandle;
    }

    public void setmAudioHandle(Handler mAudioHandle) {
        // Stores the caller's audio Handler, returned by getmAudioHandle.
        this.mAudioHandle = mAudioHandle;
    }

    public RegisterDeviceInfoBean getRegDeviceInfoBean() {
        // Returns the bean saved by the last local or remote login call, or null before any such
        // call.
        return mRegDeviceInfoBean;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setVersion(String newVersion,String oldVersion) {
        // Both versions are always replaced together.
        this.newVersion = newVersion;
        this.oldVersion = oldVersion;
    }

    public String getOldVersion() {
        return oldVersion;
    }
}
