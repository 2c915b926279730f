/*
 * Builds and runs the settings home screen as a CenterView: it fills a RecyclerView with WSBean
 * rows whose set depends on login state, user name, device type and feature switches, and reacts
 * to row taps. The constructor inflates the layout, builds the rows, attaches the adapter and asks
 * the cache handler for the cache size, then sends the guest-lock query when online. Results from
 * the cache handler, the device command callbacks and the log-upload worker all come back as
 * Message codes posted to mHandler, which updates the rows and the progress dialog on that
 * handler's thread. Taps are matched to actions by comparing a row's title with localized strings,
 * and deeper screens are opened by posting a child CenterView to the handler from getHandler().
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.HomePage.adapter.SpaceColorItemDecoration;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.setting.adapter.SettingManagerAdapter;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.setting.model.LogUploadDevcieHandler;
import com.SelvoTro.transfer.dialog.CenterSigleButtonDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.common.utils.WiFiZipUtil;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述: 设置(主界面)
 */
public class SmartHDDMainCV extends CenterView implements ICleanViewRecall {
    /**
     * Message codes for mHandler; the handler also uses the bare codes 3, 4 and 5 for cache
     * results, so a new code must not reuse 1, 2, 3, 4, 5 or 10.
     */
    private final int LOG_UPLOAD_SUCCESS_HANDLER = 1;
    private final int LOG_UPLOAD_FAIL_HANDLER = 2;
    private final int UPDATA_LIST_HANDLER = 10;
    private Context mContext;
    /**
     * Row list shared by reference with mSettingAdapter and indexed by tap position; it is never
     * reassigned, so getListDatas clears and refills it in place, and each change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();
    private SettingManagerAdapter mSettingAdapter;
    private RecyclerView mRecyclerView;//数据列表
    private CleanCacheHandler cleanHandler;//缓存处理
    /**
     * Last size string reported by cleanHandler; kept so that a list rebuild shows the known size
     * instead of falling back to "0B".
     */
    private String curCacheSize;
    /**
     * Created once in sendCmd, whatever the login state, so the guest toggle in onItemClick has a
     * handle to send through.
     */
    private WifiDeviceHandle mWifiDeviceHandle;
    /**
     * Guest lock state from the last successful device reply; while null, the guest row's on flag
     * is left at the WSBean default.
     */
    private UserLock mUserLock = null;
    /**
     * 设备的本地log路径
     */
    private String logLocalPath;

    /**
     * Field initializers (mHandler, itemClickListener and both command callbacks) run before this
     * body, so they exist when initUI and sendCmd use them. The order below matters: the rows must
     * exist before initUI hands the list to the adapter, and initUI's cache-size request reports
     * back through mHandler.
     */
    public SmartHDDMainCV(Context context) {
        super(context);
        this.mContext = context;

        if (cleanHandler == null) {
            cleanHandler = new CleanCacheHandler(context, this);
        }

        // Inflates into this view itself as the root, then makes the returned view fill its
        // parent.
        View contentView = getInflater().inflate(R.layout.activity_smarthdd_setting_content, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);

        getListDatas();
        initUI();
        sendCmd();
    }

    /**
     * Sends the guest-lock query at most once, because the handle is created only on the first
     * call. The query goes out only when the device status is 1 and guest support is switched on.
     * Its reply reaches mWifiCmdRecallHandle, which stores mUserLock and rebuilds the rows, and
     * either callback closes the progress dialog shown here.
     */
    private void sendCmd() {
        if (mWifiDeviceHandle == null) {
            mWifiDeviceHandle = new WifiDeviceHandle(mWifiCmdRecallHandle);
            if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
                //只有支持开关Guest才请求
                if (FunctionSwitch.support_guest_user) {
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    mWifiDeviceHandle.sendGetUserLock("guest");
                }
            }
        }

    }

    //构建设置列表数据
    private void getListDatas() {
        LogWD.writeMsg(this, 8192, "getListDatas()");

        // Rebuilds every row from current state in a fixed order. Example: an online admin on a
        // non-storage device with a non-empty name, remote switch on, a name accepted by
        // isShowRemoteTipDev, guest support on and TRANSFER_CURRENT_WAY not 1 gets disk header,
        // remote manager, disk settings, app header, guest, cache, language, backup, about,
        // account header and logout. An offline user with no stored last login gets only app
        // header, cache, language, backup and about.
        mOnellWcWsbeans.clear();

        // These chained reads have no null checks, so the registered user and device records must
        // already be set whenever the list is built.
        final String useName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();

        boolean isStorage = false;
        final String curDeviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        // A storage-type serial number hides both the disk group and the guest row.
        isStorage = UtilTools.isStorageDevSN(curDeviceSN);

        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {

            String deviceNameStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();

            boolean isDeviceNameRight = deviceNameStr != null && !deviceNameStr.isEmpty();
            boolean isAdminAndNotStorage = TextUtils.equals(useName, "admin") && !isStorage;
            // The disk group needs all of these: device status 1, a non-empty device name, a user
            // name exactly "admin" and a non-storage serial.
            boolean isShowDiskLableFlag = isDeviceNameRight && isAdminAndNotStorage;
            if (isShowDiskLableFlag) {
                //磁盘设备
                WSBean blankbean = new WSBean();
                String blankTitle = Strings.getString(R.string.Select_Path_Disk_Device, mContext);
                blankbean.setWSTitle(blankTitle);
                blankbean.setHasOnOff(false);
                // Item type 1 marks the three group title rows (disk device, app settings, account
                // settings); type 2 marks the ordinary entries.
                blankbean.setItemType(1);
                mOnellWcWsbeans.add(blankbean);

                boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(deviceNameStr);
                // The remote manager row also needs the feature switch on and a device name
                // accepted by isShowRemoteTipDev.
                if (FunctionSwitch.new_remote_switch && isShowRemoteTip) {
                    WSBean remoteManagerBean = new WSBean();
                    String title = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
                    remoteManagerBean.setWSTitle(title);
                    remoteManagerBean.setHasOnOff(false);
                    remoteManagerBean.setItemType(2);
                    mOnellWcWsbeans.add(remoteManagerBean);
                }

                //磁盘设置

                WSBean diskSettingsBean = new WSBean();
                String diskSettingsStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
                diskSettingsBean.setWSTitle(diskSettingsStr);
                diskSettingsBean.setHasOnOff(false);
                diskSettingsBean.setItemType(2);
                mOnellWcWsbeans.add(diskSettingsBean);

            }

        }

        //应用设置
        WSBean appBlankbean = new WSBean();
        String appBlankTitle = Strings.getString(R.string.SettingView_Label_AppSetting, mContext);
        appBlankbean.setWSTitle(appBlankTitle);
        appBlankbean.setHasOnOff(false);
        appBlankbean.setItemType(1);
        mOnellWcWsbeans.add(appBlankbean);

        // The guest row shows only when guest support is on, the serial is not a storage one, the
        // device status is 1 and the user is "admin". These include sendCmd's conditions, so the
        // user-lock query has been sent whenever this row can appear.
        boolean isHideGuest = !FunctionSwitch.support_guest_user || isStorage
                || RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1
                || !TextUtils.equals(useName, "admin");
        // Guest只有在线管理员才显示
        boolean isShowGuestLableFlag = !isHideGuest;
        if (isShowGuestLableFlag) {
            WSBean guestBean = new WSBean();
            String guestStr = Strings.getString(R.string.Settings_Label_Guest_User, mContext);
            guestBean.setWSTitle(guestStr);
            guestBean.setHasOnOff(true);
            guestBean.setItemType(2);
            // The switch shows on when the guest user is not locked; isUserLock true gives off.
            if (mUserLock != null) {
                guestBean.setOn(!mUserLock.isUserLock());
            }

            mOnellWcWsbeans.add(guestBean);
        }


        WSBean cache = new WSBean();
        String cacheStr = Strings.getString(R.string.Settings_Label_Cache, mContext);
        cache.setWSTitle(cacheStr);
        // A null or empty size falls back to "0B" until getFileSizeSuccess delivers a value.
        if (curCacheSize != null && !curCacheSize.isEmpty()) {
            cache.setWSInfo(curCacheSize);
        } else {
            cache.setWSInfo("0B");
        }
        cache.setHasOnOff(false);
        cache.setItemType(2);
        mOnellWcWsbeans.add(cache);

        //语言设置
        WSBean languageBean = new WSBean();
        String languageStr = Strings.getString(R.string.Settings_Label_Language, mContext);
        languageBean.setWSTitle(languageStr);
        languageBean.setHasOnOff(false);
        languageBean.setItemType(2);
        mOnellWcWsbeans.add(languageBean);

        //备份设置

        if (FunctionSwitch.TRANSFER_CURRENT_WAY != 1) {
            WSBean backupBean = new WSBean();
            String backupStr = Strings.getString(R.string.Settings_Main_Label_Backup, mContext);
            backupBean.setWSTitle(backupStr);
            backupBean.setHasOnOff(false);
            backupBean.setClickType(2);
            mOnellWcWsbeans.add(backupBean);
        }




        //关于
        WSBean aboutBean = new WSBean();
        String aboutStr = Strings.getString(R.string.Settings_Label_About, mContext);
        aboutBean.setWSTitle(aboutStr);
        aboutBean.setHasOnOff(false);
        aboutBean.setItemType(2);
        mOnellWcWsbeans.add(aboutBean);


        //账户设置
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 || MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
            WSBean SettingbBean = new WSBean();
            String SettingsStr = Strings.getString(R.string.SettingView_Label_AccountSetting, mContext);
            SettingbBean.setWSTitle(SettingsStr);
            SettingbBean.setHasOnOff(false);
            SettingbBean.setItemType(1);
            mOnellWcWsbeans.add(SettingbBean);

            {
                //注销
                WSBean logoutBean = new WSBean();
                String logoutStr = Strings.getString(R.string.Settings_Label_Logout, mContext);
                logoutBean.setWSTitle(logoutStr);
                logoutBean.setHasOnOff(false);
                logoutBean.setItemType(2);
                mOnellWcWsbeans.add(logoutBean);
            }
        }

        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            if (HomePageSmartHDDActivity.isHaveDisk) {
            }
        }


    }

    /**
     * Finds the first row whose title equals the localized cache label, replaces its info text and
     * refreshes the adapter; if no row matches, nothing changes but the adapter still refreshes.
     * Runs from mHandler case 5.
     */
    private void updataCacheInfo(String cacheContent) {
        LogWD.writeMsg(this, 8192, "updataCacheInfo() cacheContent = " + cacheContent);
        for (WSBean onellWcWsbean : mOnellWcWsbeans) {
            String titleStr = onellWcWsbean.getWSTitle();
            if (titleStr != null && titleStr.equals(Strings.getString(R.string.Settings_Label_Cache, mContext))) {
                onellWcWsbean.setWSInfo(cacheContent);
                break;
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    //    设置RecyclerView的基本内容
    private void initUI() {
        LogWD.writeMsg(this, 8192, "initUI()");
        // Attaches the row list and the tap listener, then requests the cache size; the result
        // arrives later through getFileSizeSuccess, which updates the cache row.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_settingView_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mSettingAdapter = new SettingManagerAdapter(mContext, mOnellWcWsbeans, itemClickListener);
        mRecyclerView.addItemDecoration(new SpaceColorItemDecoration(mContext, 1, R.color.white_light, 2));
        mRecyclerView.setAdapter(mSettingAdapter);
        //获取缓存信息
        cleanHandler.getCacheFileSize();

    }

    /**
     * Dispatches a tap by the row's title rather than its position, because which rows are present
     * varies. Each title must therefore be unique and built with the same Strings lookup as in
     * getListDatas, and each branch ends the dispatch once it has acted.
     */
    private RecyclerAdapter.RecyclerViewItemClickListener itemClickListener = new RecyclerAdapter.RecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            LogWD.writeMsg(this, 8192, "onItemClick()");
            // The position comes from the adapter and indexes the shared row list directly.
            WSBean bean = mOnellWcWsbeans.get(position);

            if (bean != null) {
                String compareStr = bean.getWSTitle();
                LogWD.writeMsg(this, 8192, "onItemClick() position = " + position + " compareStr = " + compareStr);

                String remoteManagerStr = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
                String devicediskConfiStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
                String cacheStr = Strings.getString(R.string.Settings_Label_Cache, mContext);
                String languageStr = Strings.getString(R.string.Settings_Label_Language, mContext);
                String backupStr = Strings.getString(R.string.Settings_Main_Label_Backup, mContext);

                String aboutStr = Strings.getString(R.string.Settings_Label_About, mContext);
                String guestStr = Strings.getString(R.string.Settings_Label_Guest_User, mContext);
                String logoutStr = Strings.getString(R.string.Settings_Label_Logout, mContext);
                String uploadlogStr = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext);

                // Most branches log an analytics event through UMengEventUtil whose map key and
                // value name the action taken.
                if (compareStr.equals(remoteManagerStr)) {//远程设置
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("远程设置", "远程设置");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);

                    MainFrameHandleInstance.getInstance().showOpenRemoteActivity(mContext);
                    return;
                } else if (compareStr.equals(devicediskConfiStr)) {//设备磁盘设置
                    // Uses the registration status of the device user record, not the device
                    // status checked when building the list. Only status 1 opens the disk
                    // configuration screen; any other value shows a single-button notice instead.
                    int tempDeviceStatus = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
                    if (tempDeviceStatus == 1) {
                        CenterView cv = new WSConfigurationCV(mContext);
                        int resId = R.string.Settings_Label_WiFi_Disk_Confi;
                        gotoContentView(cv, resId);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("设备设置", "设备设置");
                        UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    } else {
                        //设备未注册不允许设置磁盘
                        String noDeviceInfo = Strings.getString(R.string.SmartHDD_Setting_Msg_NoSetTip, mContext);
                        int typr = 1;
                        CenterSigleButtonDialog singeButtonDialog = new CenterSigleButtonDialog(mContext, typr, noDeviceInfo);
                        singeButtonDialog.show();
                    }
                    return;
                } else if (compareStr.equals(cacheStr)) {//缓存
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("清除缓存", "清除缓存");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    String paraStr = cleanHandler.getFilesSizeStr();
                    // The clean runs only when the handler's size string is not exactly "0.0B";
                    // the progress dialog opened here is closed by mHandler case 3 on failure or
                    // case 4 on success.
                    if (!paraStr.equals("0.0B")) {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                        cleanHandler.cleanCache();
                    }
                    return;
                } else if (compareStr.equals(languageStr)) {//语言
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("语言设置", "语言设置");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    CenterView cv = new WSLanguageCV(mContext);
                    int resId = R.string.Settings_Label_Language;
                    gotoContentView(cv, resId);
                    return;
                } else if (compareStr.equals(backupStr)) {//备份
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("备份设置", "备份设置");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    CenterView cv = new WSAutoBackupCV(mContext);
                    int resId = R.string.Settings_Main_Label_Backup;
                    gotoContentView(cv, resId);
                    // The top bar is recolored for the backup and about screens only when this
                    // view is hosted by SmartHDDWifiSettingActivity.
                    if (mContext instanceof SmartHDDWifiSettingActivity) {
                        ((SmartHDDWifiSettingActivity) mContext).changeTopBarColor(R.color.bg_leftHome_userManagerView_top_end);
                    }
                    return;
                } else if (compareStr.equals(aboutStr)) {//关于
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("关于", "关于");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    CenterView cv = new WSAboutCV(mContext);
                    int resId = R.string.Settings_Label_About;
                    gotoContentView(cv, resId);
                    if (mContext instanceof SmartHDDWifiSettingActivity) {
                        ((SmartHDDWifiSettingActivity) mContext).changeTopBarColor(R.color.bg_leftHome_userManagerView_top_end);
                    }
                    return;
                } else if (compareStr.equals(guestStr)) {//开启Guest(立即生效)
                    // Sends the row's current on flag as the lock request for the guest user;
                    // mWifiDeviceHandle exists because sendCmd ran in the constructor. The success
                    // callback re-reads the lock and rebuilds the rows, while an error only closes
                    // the progress dialog without rebuilding.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    mWifiDeviceHandle.sendSetUserLock("guest", bean.isOn());
                    return;
                } else if (compareStr.equals(logoutStr)) {//注销
                    // Logout needs confirmation: OK runs logoutDetailHandler and then dismisses
                    // the dialog, while cancel does nothing in this listener.
                    final CenterDialog logoutTipDialog = new CenterDialog(mContext, Strings.getString(R.string.SettingView_Msg_ConformLogoutTip, mContext));
                    logoutTipDialog.geOKButton().setText(Strings.getString(R.string.SettingView_Label_BtnLogoutStr, mContext));
                    logoutTipDialog.setBtnClickListener(new IBtnClickListenerRecall() {

                        @Override
                        public void okBtnClickListener() {
                            logoutDetailHandler();
                            logoutTipDialog.dismiss();
                        }

                        @Override
                        public void cancelBtnClickListener() {
                        }
                    });
                    logoutTipDialog.show();
                    return;
                } else if (compareStr.equals(uploadlogStr)) {//上传日志

                    LogWD.writeMsg(this, 2, "上传日志处理");
                    // Zipping runs on a worker thread so the UI thread is not blocked; the
                    // progress dialog shown here is closed only through mHandler.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //打包本地日志
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String dataStr = dateFormat.format(new Date());
                                // The zip name is Log_Android_ followed by a 14-digit local
                                // timestamp in yyyyMMddHHmmss form, and the file is placed in the
                                // app cache directory.
                                String logFileName = "Log_Android_" + dataStr + ".zip";

                                logLocalPath = AppPathInfo.getCachePath() + File.separator + logFileName;
                                LogWD.writeMsg(this, 2, "上传日志_本地路径为: " + logLocalPath);

                                String logPath = AppPathInfo.getLogPath();
                                // After zipping, uploadLogRecallHandler is registered so that
                                // upload command replies reach this view; the upload itself starts
                                // in its successRecall for command 2101 or 2115.
                                WiFiZipUtil.zipFolder(logPath, logLocalPath);

                                //设置上传命令的回调
                                LogUploadDevcieHandler.getInstance().setCmdViewRecallHandler(uploadLogRecallHandler);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while zipping or registering is reported as an
                                // upload failure on mHandler's thread.
                                mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
                            }
                        }
                    }).start();
                }


            }

        }
    };

    /**
     * When online (status 1), deletes the database record for the current registration ID and
     * unbinds the P2P tunnel. When offline with a stored last login, deletes the record for the
     * register handle's current registration ID. In every case, including when neither applies, it
     * resets the home page flags, clears the last-login flag and broadcasts "settinglogout".
     */
    private void logoutDetailHandler() {
        LogWD.writeMsg(this, 8192, "logoutDetailHandler()");

        Map<String, String> logoutParams = new HashMap<String, String>();
        logoutParams.put("注销", "注销");
        UMengEventUtil.onSettingsModulEvent(getContext(), logoutParams);

        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            //在线注销
            int removeId = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID();
            LogWD.writeMsg(this, 2, "注销_在线_删除数据库　regID = " + removeId);
            // The delete result is only logged; logout continues whether it succeeded or not.
            boolean deleSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(removeId);
            TUTKP2PTunnelHandler.getInstance().unBindingDevice();
            LogWD.writeMsg(this, 2, "注销_在线_删除数据库信息结果: " + deleSuccess);

        } else if (MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
            int removeId = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDevUserInfoBean().getRegID();
            LogWD.writeMsg(this, 2, "注销_离线_删除数据库　regID = " + removeId);
            boolean deleSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(removeId);
            LogWD.writeMsg(this, 2, "注销_离线_删除数据库信息结果: " + deleSuccess);
        }

        // These static flags on HomePageSmartHDDActivity are reset so that the next login starts
        // from a fresh state.
        HomePageSmartHDDActivity.isStartLogin = false;
        HomePageSmartHDDActivity.isFirstShowAdminDialog = true;
        MainFrameHandleInstance.getInstance().getDeviceRegHandle().setHaveLastLoginRecode(false);
        NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
    }

    /**
     * 跳转到详细内容
     */
    private void gotoContentView(CenterView centerView, int resId) {
        // Gives the child view this view's handler and its title resource, then posts code 21 with
        // the child as obj to that same handler, leaving the switch to whoever handles code 21; a
        // null child is ignored.
        LogWD.writeMsg(this, 8192, "gotoContentView()");
        if (centerView != null) {
            centerView.setHandler(getHandler());
            centerView.setCvTitle(resId);
            Message goModuleMsg = new Message();
            goModuleMsg.what = 21;
            goModuleMsg.obj = centerView;
            getHandler().sendMessage(goModuleMsg);
        }
    }

    /**
     * 刷新列表和标题
     */
    @Override
    public void refreshChildValue() {
        // Posts a rebuild instead of rebuilding directly, so the rows change only on mHandler's
        // thread even when this is called from a command callback; the title is set at once.
        super.refreshChildValue();
        LogWD.writeMsg(this, 8192, "refreshChildValue()");
        mHandler.sendEmptyMessage(UPDATA_LIST_HANDLER);//刷新列表
        //标题
        setCvTitle(Strings.getString(R.string.Settings_Label, mContext));
    }

    /**
     * Stores the size for future rebuilds, then posts code 5 so that updataCacheInfo runs on
     * mHandler's thread.
     */
    @Override
    public void getFileSizeSuccess(String fileSizeStr) {
        LogWD.writeMsg(this, 8192, "getFileSizeSuccess() fileSizeStr = " + fileSizeStr);
        curCacheSize = fileSizeStr;

        Message msg = new Message();
        msg.what = 5;
        msg.obj = fileSizeStr;
        mHandler.sendMessage(msg);
    }

    /**
     * Posts code 4, which re-queries the cache size, closes the progress dialog and shows the
     * success toast; the new size then arrives through getFileSizeSuccess.
     */
    @Override
    public void deleteFileSizeSuccess() {
        LogWD.writeMsg(this, 8192, "deleteFileSizeSuccess()");
        mHandler.sendEmptyMessage(4);
    }

    /**
     * Only status 3 is forwarded, as the clean-failure message; every other status is ignored.
     */
    @Override
    public void handlerStatus(int status) {
        LogWD.writeMsg(this, 8192, "handlerStatus() status = " + status);
        switch (status) {
            case 3:
                mHandler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Created during field initialization on the thread that builds the view and bound to that
     * thread's Looper; every UI change from background callbacks goes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 8192, "mHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case LOG_UPLOAD_SUCCESS_HANDLER:
                    // On success, deletes the uploaded zip at logLocalPath and sets the can-upload
                    // flag to false, so a later 2101 or 2115 reply reports failure unless the flag
                    // is set true again.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    UtilTools.showToast(mContext, "^_^ Upload Success ^_^");
                    //删除本地已经上传的日志
                    LogUploadDevcieHandler.getInstance().deleteLocalLog(logLocalPath);
                    //修改可以上传的状态
                    LogUploadDevcieHandler.getInstance().setCanUpload(false);
                    //umeng

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("上传日志", "日志上传成功");
                    UMengEventUtil.onSettingsModulEvent(getContext(), params);
                    break;
                case LOG_UPLOAD_FAIL_HANDLER:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    UtilTools.showToast(mContext, "!_! Upload Fail !_!");

                    Map<String, String> fail_params = new HashMap<String, String>();
                    fail_params.put("上传日志", "日志上传失败");
                    UMengEventUtil.onSettingsModulEvent(getContext(), fail_params);
                    break;
                case 3:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    UtilTools.showToast(mContext, Strings.getString(R.string.Settings_MSG_Clear_Cache_Fail, mContext));
                    break;
                case 4:
                    // Re-querying first means the cache row is updated by a later code 5 message.
                    cleanHandler.getCacheFileSize();
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    WDApplication.getInstance().showToast(Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, mContext), Toast.LENGTH_SHORT);
                    break;
                case 5:
                    updataCacheInfo((String) msg.obj);
                    break;
                case UPDATA_LIST_HANDLER:
                    // Rebuilds all rows from current state, picking up changes to mUserLock,
                    // curCacheSize and login state.
                    getListDatas();
                    mSettingAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 上传设备日志的命令返回
     */
    private WiFiCmdRecallHandle uploadLogRecallHandler = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 8192, "successRecall() commandSendID = " + commandSendID);

            // Command 2101 or 2115 starts the upload only if a zip path exists and the handler
            // allows uploading, and reports failure otherwise; 2112 reports success. Other IDs are
            // ignored.
            switch (commandSendID) {
                case 2101:
                case 2115:
                    if (logLocalPath != null && LogUploadDevcieHandler.getInstance().isCanUpload()) {
                        //可以开始上传
                        LogUploadDevcieHandler.getInstance().uploadLog(logLocalPath);
                    } else {
                        mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
                    }

                    break;
                case 2112:
                    mHandler.sendEmptyMessage(LOG_UPLOAD_SUCCESS_HANDLER);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            LogWD.writeMsg(this, 8192, "errorRecall() commandSendID = " + commandSendID);

            // Errors for 410, 2112 or 2115 report failure; errors for any other ID are only
            // logged.
            switch (commandSendID) {
                case 410:
                case 2112:
                case 2115:
                    mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 属性配置回调
     */
    private WiFiCmdRecallHandle mWifiCmdRecallHandle = new WiFiCmdRecallHandle() {

        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 4096, "mWifiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
            // Each successful command, query or set, is handled the same way: the lock state is
            // re-read from the handle, the rows are rebuilt, and then the progress dialog is
            // closed.
            mUserLock = mWifiDeviceHandle.getUserLock();
            LogWD.writeMsg(this, 4096, "当前返回的Guest状态为: " + mUserLock.isUserLock());

            refreshChildValue();
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);

        }

        @Override
        public void errorRecall(int commandSendID) {
            // The error code is only logged; mUserLock and the rows are left unchanged.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 4096, "mWifiCmdRecallHandle errorRecall() commandSendID = "
                    + commandSendID + " errorCode = " + errorCode);
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        }
    };


}
