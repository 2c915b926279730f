/*
 * Drives a device login screen with three child panels: a device list, a user name and password
 * form, and a device detail panel. showLoginRelatedView keeps exactly one of them visible. Child
 * views, a timer and the QR-code remote request all reach the activity as integer message codes on
 * mHandler, which dispatchMessage maps to panel changes, registration, error dialogs or closing
 * the activity. setDisplayView turns a status code into the panel to show, and connectCustomDev
 * builds a RegisterDeviceInfoBean and hands it to the main frame for local or remote registration.
 * When FunctionSwitch.pp_function_switch is set, a timer refreshes the device list and an intent
 * with actiontype 1 starts a QR-code login.
 */
package com.SelvoTro.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.LoginDeviceInfo;
import com.SelvoTro.Login.view.LoginList;
import com.SelvoTro.Login.view.LoginUser;
import com.SelvoTro.Login.view.ShowLoginErrorMsgDialog;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.p2pmodule.RemoteAccessWithQrcode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * View fields are bound in initChildViewControlValue during onCreate, and most methods assume they
 * are non-null until clearDrawableMemory nulls some of them in onDestroy.
 */
public class LoginActivity extends Activity{

    /**
     * Status codes passed to setDisplayView, which acts only on 0, 1 and 2; the value 5 is also a
     * message code on mHandler that runs finishGetLicnseWithSNFailed.
     */
    public static final int LOGIN_SHOW_STATUS_NORMAL = 0; //正常显示
    public static final int LOGIN_SHOW_STATUS_NODEVICE = 1; //无设备可用
    public static final int LOGIN_SHOW_STATUS_MULITDEVICE = 2; //多设备显示设备列表
    public static final int LOGIN_SHOW_STATUS_NEEDPASSWORD = 3;//设备直接显示密码输入框
    public static final int LOGIN_SHOW_STATUS_REGERROR = 4;//RegError
    public static final int LOGIN_REMOTE_GET_SN_FAILED = 5;//P2P获得license失败


    /**
     * Picks which of the three child panels showLoginRelatedView makes visible.
     */
    private enum LoginRelatedView {
        LoginDeviceList,
        LoginUserInfo,
        LoginDeviceInfo;
    }

    private LoginList actlogin_ll_loginList;
    private LoginUser actlogin_ll_loginUser;
    private LoginDeviceInfo actLogin_ll_loginDeviceInfo;
    private RelativeLayout login_actvitivy_relative; //父布局
    private ImageView activity_login_image;	//占位图片
    private ShowLoginErrorMsgDialog showErrorDialog = null;
    /**
     * Set to 1 in onCreate just before QRcodeLogin, which resets it to 0 so the scan extras are
     * consumed once.
     */
    private int firstQRScan = 0;

    private RemoteAccessWithQrcode remoteAccess;
    /**
     * Carries the error text from alterShowValue to showLoginErrorDialog, because the dialog is
     * opened later from message 103 rather than directly.
     */
    private String mErrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 2, "onCreate()");
        // Only phone layouts are locked to portrait; other screens can still rotate and reach
        // onConfigurationChanged.
        if(AppSrceenInfo.getInstance().isPhoneVersion()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_login);
        UtilTools.setStatusBarColor(this, R.color.appwhite);
        // Tries the Flyme helper, then the MIUI helper, and only if both return false falls back
        // to the system light-status-bar flag, which exists from API 23.
        boolean isResult = UtilTools.FlymeSetStatusBarLightMode(getWindow(), true);
        if(!isResult){
            isResult = UtilTools.MIUISetStatusBarLightMode(getWindow(), true);
            if(!isResult){
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        // Views must be bound before getDeviceLoginUserInfo, which reads the device list from
        // actlogin_ll_loginList.
        initChildViewControlValue();
        getDeviceLoginUserInfo();

        // Created once and reused by showDialog for every error message.
        showErrorDialog = new ShowLoginErrorMsgDialog(this);

        if (FunctionSwitch.pp_function_switch) {
            // The refresh timer starts before the QR check, so it runs whether or not the activity
            // was opened from a scan.
            startTimerUpdateLogList();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getInt returns 0 when the key is absent, so only an explicit actiontype of 1
                // starts the QR login.
                if(bundle.getInt("actiontype") == 1){
                    firstQRScan = 1;
                    QRcodeLogin();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        LogWD.writeMsg(this, 2, "onPause()");
        // Flags the list view as interrupted while the activity is paused.
        actlogin_ll_loginList.setInterrupted(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogWD.writeMsg(this, 2, "onResume()");
        // Registers this activity as the main frame's current context each time it returns to the
        // foreground.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        super.onResume();
    }


    /** 
     * Function(功能描述) : showLoginRelatedView()
     * 显示相关的view 1 按钮列表视图  2 用户输入视图 3 详细设备信息视图       
     */
    private void showLoginRelatedView(final LoginRelatedView emun) {
        // Exactly one panel ends VISIBLE and the other two GONE; a null or unmatched value leaves
        // visibility unchanged.
        LogWD.writeMsg(this, 2, "Login view choice   __showLoginRelatedView__");
        if (emun == LoginRelatedView.LoginDeviceList) {
            LogWD.writeMsg(this, 2, "Show device list view   __showLoginRelatedView__");
            actlogin_ll_loginList.setVisibility(View.VISIBLE);
            actlogin_ll_loginUser.setVisibility(View.GONE);
            actLogin_ll_loginDeviceInfo.setVisibility(View.GONE);
        }
        else if (emun == LoginRelatedView.LoginUserInfo) {
            LogWD.writeMsg(this, 2, "Show input name and pwd view   __showLoginRelatedView__");
            actlogin_ll_loginUser.setVisibility(View.VISIBLE);
            actlogin_ll_loginList.setVisibility(View.GONE);
            actLogin_ll_loginDeviceInfo.setVisibility(View.GONE);
        }
        else if (emun == LoginRelatedView.LoginDeviceInfo) {
            LogWD.writeMsg(this, 2, "Show detail DeviceInfo view   __showLoginRelatedView__");
            actLogin_ll_loginDeviceInfo.setVisibility(View.VISIBLE);
            actlogin_ll_loginList.setVisibility(View.GONE);
            actlogin_ll_loginUser.setVisibility(View.GONE);
        }
    }
    

    /** 
     * Function(功能描述) : onConfigurationChanged() 
     * Callback when screen direction changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	LogWD.writeMsg(this, 2, "onConfigurationChanged()");
            // Reapplies whichever panel is visible so the other two are forced to GONE after the
            // change; checks run in list, form, detail order, so the list wins if more than one is
            // visible.
            if (actlogin_ll_loginList.getVisibility() == View.VISIBLE) {
                    showLoginRelatedView(LoginRelatedView.LoginDeviceList);
            }
            else if (actlogin_ll_loginUser.getVisibility() == View.VISIBLE) {
                    showLoginRelatedView(LoginRelatedView.LoginUserInfo);
            }else if (actLogin_ll_loginDeviceInfo.getVisibility() == View.VISIBLE) {
                    showLoginRelatedView(LoginRelatedView.LoginDeviceInfo);
            }
        super.onConfigurationChanged(newConfig);
    }
    
    /** 
     * Function(功能描述) : initChildViewControlValue() 
     * 初始化视图控件
     */
    private void initChildViewControlValue() {
        LogWD.writeMsg(this, 2, "initChildViewControlValue()");
        // Each cast relies on the layout id holding that custom view type; any other type throws
        // ClassCastException during onCreate.
        login_actvitivy_relative =  (RelativeLayout)findViewById(R.id.login_actvitivy_relative);
        activity_login_image =  (ImageView)findViewById(R.id.activity_login_image);
        actlogin_ll_loginList =  (LoginList)findViewById(R.id.actlogin_ll_loginList);
        actlogin_ll_loginUser =  (LoginUser)findViewById(R.id.actlogin_ll_loginUser);
        actLogin_ll_loginDeviceInfo =  (LoginDeviceInfo)findViewById(R.id.actlogin_ll_loginDeviceInfo);

        // All three child views get the same mHandler, so every message code they send lands in
        // one dispatchMessage switch.
        actlogin_ll_loginList.setParentHandler(mHandler);
        actlogin_ll_loginUser.setParentHandler(mHandler);
        actLogin_ll_loginDeviceInfo.setParentHandler(mHandler);

        // Starts with the list as the only panel left visible, since the form and detail panels
        // are hidden here.
        actlogin_ll_loginUser.setVisibility(View.GONE);
        actLogin_ll_loginDeviceInfo.setVisibility(View.GONE);
    }

    /**
     * Function(功能描述) : getDeviceLoginUserInfo()
     * 只有一个设备时直接读取登录记录
     */
    private void getDeviceLoginUserInfo() {
        LogWD.writeMsg(this, 2, "getDeviceLoginUserInfo()");
        // Only a list of exactly one device skips straight to the login form; zero or several
        // devices leave the list panel showing.
        if (actlogin_ll_loginList.getDeviceList() != null && actlogin_ll_loginList.getDeviceList().size() == 1) {
            getUserLoginRecord();
        }
    }

    /**
     * Function(功能描述) : getUserLoginRecord() 
     * 找寻设备列表中的各个值
     */
    private void getUserLoginRecord() {
        // get user login account password record
        LogWD.writeMsg(this, 2, "getUserLoginRecord()");
        // Loads the saved account for the id of the list's current device, then shows the form
        // through status 0; message 401 also runs this.
        actlogin_ll_loginUser.getUserLoginRecord(actlogin_ll_loginList.getDeviceInfo().getmId());
        setDisplayView(LOGIN_SHOW_STATUS_NORMAL, null);
    }
    
    /**
     * Function(功能描述) : setDisplayView() 
     * 设置各个view的相关显示  一般有正常显示  单设备显示  多个设备显示
     * @param viewFlag
     * @param object
     */
    private void setDisplayView(int viewFlag, Object object) {
    	LogWD.writeMsg(this, 2, "setDisplayView() viewflag = " + viewFlag);
        // Status 0 shows the form and 1 the list; for 2, message 403 passes msg.obj, which must be
        // a DeviceInfoBean or the cast below throws. Other values change nothing.
        if (viewFlag  == LOGIN_SHOW_STATUS_NORMAL) {
            LogWD.writeMsg(this, 2, "setDisplayView() Show login view");
            showLoginRelatedView(LoginRelatedView.LoginUserInfo);
        }
        else if (viewFlag  == LOGIN_SHOW_STATUS_NODEVICE) {
            LogWD.writeMsg(this, 2, "setDisplayView() Show device list view");
            showLoginRelatedView(LoginRelatedView.LoginDeviceList);
        }
        else if (viewFlag  == LOGIN_SHOW_STATUS_MULITDEVICE) {
            LogWD.writeMsg(this, 2, "setDisplayView() Show single device login view");
            DeviceInfoBean deviceInfoAll =  (DeviceInfoBean)object;
            // Copies the bean into a new DeviceInfo for setDeviceInfoValue, mapping names as it
            // goes, e.g. getDeviceSN becomes mId and getDeviceIP becomes mIp.
            DeviceInfo tempDeviceInfo = new DeviceInfo();
            tempDeviceInfo.setmName(deviceInfoAll.getDeviceName());
            tempDeviceInfo.setmCurOpt(deviceInfoAll.getCurOpt());
            tempDeviceInfo.setmDType(deviceInfoAll.getDeviceModules());
            tempDeviceInfo.setDTypeLine(deviceInfoAll.getDeviceTypeLine());
            tempDeviceInfo.setmFactory(deviceInfoAll.getDeviceVendor());
            tempDeviceInfo.setmId(deviceInfoAll.getDeviceSN());
            tempDeviceInfo.setmIp(deviceInfoAll.getDeviceIP());
            tempDeviceInfo.setMac0(deviceInfoAll.getDeviceMac0());
            tempDeviceInfo.setMac1(deviceInfoAll.getDeviceMac1());
            tempDeviceInfo.setSSID(deviceInfoAll.getDeviceSSID());
            tempDeviceInfo.setVersion(deviceInfoAll.getDeviceVersion());
            
            actLogin_ll_loginDeviceInfo.setDeviceInfoValue(tempDeviceInfo);
            showLoginRelatedView(LoginRelatedView.LoginDeviceInfo);
        }
    }
    
    /**3秒后开始，每5秒更新一次loginList
     *
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts message 407 and leaves the
            // view update to mHandler, which was created on the main thread.
            Message message = new Message();
            message.what = 407;
            mHandler.sendMessage(message);
        }

    };

    /**
     * Function(功能描述) : startTimerUpdateLogList()
     * used for the FunctionSwitch.pp_function_switch
     */
    private void startTimerUpdateLogList(){
        LogWD.writeMsg(this, 2, "startTimerUpdateLogList()");
        // First run after 3000 ms, then every 5000 ms; a TimerTask can be scheduled only once, so
        // a second call throws IllegalStateException.
        timer.schedule(task, 3 * 1000, 5 * 1000);
    }

    private void destroyTimer(){
        LogWD.writeMsg(this, 2, "destroyTimer()");
        // cancel stops future runs, and nulling the field makes a repeated call a no-op.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateLoginList(){
        LogWD.writeMsg(this, 2, "updateLoginList()");
        // A 407 message can still be queued after clearDrawableMemory nulls the list in onDestroy,
        // so this check skips it.
        if (actlogin_ll_loginList != null) {
            actlogin_ll_loginList.updateReCordList();
        }
    }
    
    
    /**
     * 
     * Function(功能描述) : QRcodeLogin() 
     * 扫描二维码完成自动登录
     */
    private void QRcodeLogin(){
        LogWD.writeMsg(this, 2, "QRcodeLogin()");
        // Resetting the flag before reading the extras means repeat calls do nothing until
        // onCreate sets it again.
        if(firstQRScan == 1){
            firstQRScan = 0;
            Bundle bundle= getIntent().getExtras();
            qrCodescanResultRemoteAccess(bundle);
        }
    }
    
    private void qrCodescanResultRemoteAccess(Bundle bundle){
        LogWD.writeMsg(this, 2, "qrCodescanResultRemoteAccess()");
        // Reads sn, user and pwd from the extras, each null if absent; the log line that follows
        // includes sn and user but leaves out pwd.
        String sn = bundle.getString("sn");
        String userName = bundle.getString("user");
        String pwd = bundle.getString("pwd");
        LogWD.writeMsg(this, 2, "qrCodescanResultRemoteAccess() Qrcode scan SN into bundle parameter sn = " + sn
                + ", userName = " + userName);
        
        // The form is filled and put into its logging-in state before it is shown, then the remote
        // request starts; its failure code 5 comes back through mHandler.
        actlogin_ll_loginUser.setQRCodeEntranceLogin(true);
        actlogin_ll_loginUser.updateUserInfo(userName, pwd);
        actlogin_ll_loginUser.isLoginning(true);
        
        setDisplayView(LOGIN_SHOW_STATUS_NORMAL, null);

        remoteAccess = new RemoteAccessWithQrcode(mHandler, sn, userName, pwd);
		remoteAccess.sendGetTempDeviceAndLicnseCommand();
    }
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // 5 is license failure, 101 shows the list, 102 registers, 103 shows the stored error,
            // 401 loads the record, 402 closes the current activity, 403 shows device details, 407
            // is the timer refresh; other codes are ignored.
            switch(msg.what){
                case LOGIN_REMOTE_GET_SN_FAILED:
                	finishGetLicnseWithSNFailed();
                	break;
                case 101:
                    setDisplayView(LOGIN_SHOW_STATUS_NODEVICE, null);
                    break;
                case 102: //Begin to register device
                    loginRegisterDevice();
                    break;
                case 103:
                	showLoginErrorDialog();
                	break;
                case 401:
                    getUserLoginRecord();	
                    break;
                case 402:
                    MainFrameHandleInstance.getInstance().finishCurrActivity();
                    break;
                case 403: //多设备
                    setDisplayView(LOGIN_SHOW_STATUS_MULITDEVICE, msg.obj);
                    break;
                case 407:{
                    updateLoginList();
                    break;
                }
                default:
                    break;
            }
        }
    };



    private void finishGetLicnseWithSNFailed(){
	    LogWD.writeMsg(this, 2, "finishGetLicnseWithSNFailed() Get SN fail handler");
    	// Returns without a dialog once onDestroy has nulled the form.
    	if(actlogin_ll_loginUser == null){
    		return;
    	}
    	actlogin_ll_loginUser.isLoginning(false);
    	// Shows a generic login-failure string; showDialog also clears the password field.
    	String errorInfo = Strings.getString(R.string.Login_MSG_Fail, this);
    	showDialog(errorInfo);
    }
    
    /** 
     * Function(功能描述) : loginRegisterDevice()
     * 登陆连接设备
     */
    private void loginRegisterDevice() {
        LogWD.writeMsg(this, 2, "loginRegisterDevice()");
        // Network state is read first, but it only matters after the password passes the space
        // check below.
        boolean isConnectNetWork = isNetworkConnected(this);
        LogWD.writeMsg(this, 2, "loginRegisterDevice() Network connect result = " + isConnectNetWork);

        String userPwd = actlogin_ll_loginUser.getLoginPwdEditText().getText().toString();
        // A password containing any space, e.g. "ab c", is rejected with the space error before
        // any connection is tried.
        if(userPwd.contains(" ")){
            alterShowValue(GetRecErrorInfo.getErrorString(this, ErrorInfo.ERROR_CODE_LOGIN_PASSWORD_SPACE ));
        }else{
            // Proceeds if Wi-Fi or mobile data is active, or if the selected device id passes
            // UtilTools.isStorageDevSN, so such devices can be tried without a network; otherwise
            // the 20000001 error string is shown.
            if(((isConnectNetWork) || (UtilTools.isStorageDevSN(actlogin_ll_loginList.getDeviceInfo().getmId()))) && actlogin_ll_loginList != null){
                connectCustomDev(userPwd);
            }else{
                LogWD.writeMsg(this, 2, "loginRegisterDevice() No network hint");
                alterShowValue(GetRecErrorInfo.getErrorString(this, ErrorInfo.IDC_STRING_DEVICE_ERROE_20000001));
            }
        }
    }
    
    private void connectCustomDev(String userPwd){
        LogWD.writeMsg(this, 2, "connectCustomDev()");
        String devID = actlogin_ll_loginList.getDeviceInfo().getmId();
        String devIP = actlogin_ll_loginList.getDeviceInfo().getmIp();
        // The user name comes from the spinner's selected item, while the password is the
        // edit-text value passed in.
        String userName = actlogin_ll_loginUser.getLoginUserSpinner().getItemValue();
        boolean bRem = actlogin_ll_loginUser.isRmbPwd();
        // A login way of 1 takes the local branch below; any other value takes the remote branch.
        int regStatus = actlogin_ll_loginList.getCurrentLoginWay();
        RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();
        regDevInfo.initRegisterDeviceInfo(regStatus, devID, devIP, userName, userPwd, bRem);
        String deviceName = actlogin_ll_loginList.getDeviceInfo().getmName();
        LogWD.writeMsg(this, 2, "connectCustomDev() deviceName = " + deviceName);
        regDevInfo.setmDevName(deviceName);

        // When the list holds a static device bean, its IMEI becomes the current id in
        // RegistDeviceUserInfoInStance before registration starts.
        if (LoginList.getDeviceInfoBean() !=null){
            String deviceInfoIMEI = LoginList.getDeviceInfoBean().getDeviceIMEI();
            RegistDeviceUserInfoInStance.getInstance().setCurrId(deviceInfoIMEI);
        }

        if(regStatus == 1){
            LogWD.writeMsg(this, 2, "connectCustomDev() Use local login");
            //如果是在局域网中登陆，而且还是远程设备，那么IP为127.0.0.1
            DeviceInfoBean deviceInfoBean = LoginList.getmDeviceListALl();
            if (deviceInfoBean != null && deviceInfoBean.isRemoteDevice()){
                regDevInfo.setDevIP("127.0.0.1");
            }
            MainFrameHandleInstance.getInstance().registerDeviceWithLocalHandle(regDevInfo);
        }else{
            LogWD.writeMsg(this, 2, "connectCustomDev() Use remote login");
            // The remote path sends the list's currently selected remote bean together with the
            // same regDevInfo.
            RemoteDeviceInfoBean remoteInfoBean = actlogin_ll_loginList.getCurrentSelectRemoteBean();
            MainFrameHandleInstance.getInstance().registerDeviceWithRemoteHandle(remoteInfoBean, regDevInfo);
        }
    }

    /** 
     * Function(功能描述) : isNetworkConnected()
     * 是否有wifi或移动网络连接
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        LogWD.writeMsg(this, 2, "isNetworkConnected()");
        boolean isHave = false;
        // Returns false for a null context, for no active network, and for any active type other
        // than Wi-Fi or mobile, such as Ethernet.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int connectType = networkInfo.getType();
                if (connectType == ConnectivityManager.TYPE_WIFI || connectType == ConnectivityManager.TYPE_MOBILE) {
                    isHave = true;
                }
                else
                    isHave = false;
            }
        }
        LogWD.writeMsg(this, 2, "isNetworkConnected() isHave = " + isHave);
        return isHave;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the soft keyboard before the default handling
        // runs.
        UtilTools.hideSoftKeyboard(this, getWindow().getDecorView().getWindowToken());
        return super.onTouchEvent(event);
    }


    public void alterShowValue(final String errInfo) {
        LogWD.writeMsg(this, 2, "alterShowValue() errInfo = " + errInfo);
        // A null or empty message refreshes the device list instead of showing a dialog; other
        // text is stored and shown through message 103, so callers on any thread can trigger the
        // dialog, which then opens on mHandler's thread.
        if (errInfo == null || errInfo.equals("")) {
            LogWD.writeMsg(this, 2, "alterShowValue() Login fail handler: updata device list");
            actlogin_ll_loginList.updateDeviceListInfo();
        }
        else{
            LogWD.writeMsg(this, 2, "alterShowValue() Login fail handler: show fail msg");
            mErrInfo = errInfo;
            mHandler.sendEmptyMessage(103);
        }
    }
    
    private void showLoginErrorDialog(){
        LogWD.writeMsg(this, 2, "showLoginErrorDialog() errorInfo = " + mErrInfo);
        if(actlogin_ll_loginUser == null){
            return;
        }
        //discard the login information when the login failure
        showDialog(mErrInfo);
        // After the dialog, the form leaves its logging-in and QR-entrance states, so the next
        // attempt is a manual login.
        actlogin_ll_loginUser.isLoginning(false);
        actlogin_ll_loginUser.setQRCodeEntranceLogin(false);
    }

    private void showDialog(String errStr){
        LogWD.writeMsg(this, 2, "showDialog() errStr = " + errStr);
        showErrorDialog.setMsgShow(errStr);
        // The back key cannot dismiss the dialog, but a touch outside it can.
        showErrorDialog.setCancelable(false);
        showErrorDialog.setCanceledOnTouchOutside(true);
        showErrorDialog.show();
        showErrorDialog.setTV();

        // Clears the password after every error dialog, so a failed password is not resubmitted as
        // it is.
        if(actlogin_ll_loginUser != null && actlogin_ll_loginUser.getLoginPwdEditText() != null){
            actlogin_ll_loginUser.getLoginPwdEditText().setText("");
        }
    }


    @Override
    protected void onDestroy() {
        LogWD.writeMsg(this, 2, "onDestroy()");
        // Child views are released before the timer is cancelled.
        clearDrawableMemory();

        //clean all the source
        if (FunctionSwitch.pp_function_switch) {
            destroyTimer();
        }
        super.onDestroy();
    }

    private void clearDrawableMemory() {
        LogWD.writeMsg(this, 2, "clearDrawableMemory()");
        if(actlogin_ll_loginList != null){
        	actlogin_ll_loginList.onDestory();
        }
        
        if(actlogin_ll_loginUser != null){
        	actlogin_ll_loginUser.onDestory();
        }
        if(actLogin_ll_loginDeviceInfo != null){
        	actLogin_ll_loginDeviceInfo.onDestory();
        }
        if(activity_login_image != null){
            // Drops the background drawables so these views no longer hold their images after
            // destroy.
            activity_login_image.setBackgroundDrawable(null);
        }
        if(login_actvitivy_relative != null){
            login_actvitivy_relative.setBackgroundDrawable(null);
        }

        // Nulling the list and form makes the null checks in updateLoginList,
        // finishGetLicnseWithSNFailed and showLoginErrorDialog return early for late messages; the
        // detail panel field is kept.
        actlogin_ll_loginList = null;
        actlogin_ll_loginUser = null;

        remoteAccess = null;
    }
}
