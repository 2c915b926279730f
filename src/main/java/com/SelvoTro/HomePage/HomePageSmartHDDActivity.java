/*
 * Runs the home screen for a storage device reached over Wi-Fi or attached through USB or an SD
 * slot. It shows one pager page per disk, a grid of feature items, a connection tip bar and a
 * music status icon. A device status broadcast reaches deviceStatusChange, which follows one of
 * two paths: the storage path (loginStatusChange, with capacity read through
 * UStorageDeviceCommandAPI) or the Wi-Fi path (receiveDeviceStatusChangeNotifyHandle, where
 * WifiDeviceHandle commands answer in mWiFiCmdRecallHandle). Both paths post to mHandler on the
 * main thread, which rebuilds pages, swaps item lists and re-arms disk polling every 30 s and
 * network-LED polling every 10 s. USB and card events arrive in iFileSystemInitSucc and update the
 * static flags and counters in Constants, while auto-backup steps are chained through
 * mBackHandler.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;
import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.HomePage.FirmUpgrade.FWUpgradeFactory;
import com.SelvoTro.HomePage.FirmUpgrade.ISmartHDDAutoUpgrade;
import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.HomePage.adapter.MyFragmentPagerAdapter;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.ProcessAPKUpdate;
import com.SelvoTro.backupsdcard.DiskPlugMountInstance;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.MultiOnlineDevDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.SelvoTro.newCamera.utils.FileUtil;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.ToastSwitchView;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogManagerWD;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageSmartHDDActivity extends FragmentActivity implements ISuperHomePageActivity, RecyclerAdapter.RecyclerViewItemClickListener, IUpdataStorageView {
	/**
	 * Device names as reported in the registered device info. In this class, only MOBLIEBAO, N1
	 * and D1 are compared; updataItemStatus gives those three the reduced two-item grid.
	 */
	public static final String SMARTHDD_DEV_H1 = "H1";
	public static final String SMARTHDD_DEV_S1 = "S1";
	public static final String SMARTHDD_DEV_S2 = "S2";
	public static final String SMARTHDD_DEV_Z1 = "Z1";
	public static final String SMARTHDD_DEV_IN = "IN";
	public static final String SMARTHDD_DEV_WIFISTORAGE = "Wifi-storage";
	public static final String SMARTHDD_DEV_MOBLIEBAO = "Mobile Bao";
	public static final String SMARTHDD_DEV_U1 = "U1";
	public static final String SMARTHDD_DEV_N1 = "N1";
	public static final String SMARTHDD_DEV_D1 = "D1";
	public static final String SMARTHDD_DEV_WIFIDISK = "WiFiDisk";
	public static final String AIGO_DEV_THUNDER = "aigo WiFiCloud";
	public static final String AIGO_DEV_HD816 = "HD816";
    /**
     * Message code on mBackHandler. showCountDownDialog posts it once the home page is shown or
     * the screen is off.
     */
    public static final int SHOW_COUNT_DOWN_DIALOG = 100;
    /**
     * Chooses which of the two switches in onItemClick maps an item to a screen. This class only
     * reads it, and it starts true.
     */
    public static boolean isNoDlnaDevice = true;
	/**
	 * Public statics written by the Wi-Fi disk path, the storage path and the DiskPlugAction
	 * receiver. Each offline handler resets them to false.
	 */
	public static boolean isHaveDisk = false;
	public static boolean isHaveSDCard = false;
	public static boolean isShowKuKeVideo = false;

	/**
	 * LOAD_DATA_FINISH, SCREEN_OFF and CAMLIST_GET_FINIS are handled by mBackHandler. That handler
	 * is passed to initBackupData and initCameraListData.
	 */
	public static final int LOAD_DATA_FINISH = 0;
	public static final int SCREEN_OFF = 2;

	/**
	 * Set by onNewIntent and storageDeviceLogin, and cleared by storageDevOfflineHandler. When
	 * set, a click on the tip bar with status 111 or 112 logs in again instead of opening the
	 * Wi-Fi check dialog.
	 */
	public static boolean isStartLogin = false;//是否登录

	public static boolean isAppFistInit = false;

	public static final int CAMLIST_GET_FINIS = 4;

	/**
	 * Values cached in musicStaus. Comparing with the cache lets musicPlayerIsOpen redraw the icon
	 * only when the state really changes.
	 */
	private static final int MUSIC_PLAY_STATUS_NULL = 1;
	private static final int MUSIC_PLAY_STATUS_PLAY = 2;
	private static final int MUSIC_PLAY_STATUS_PAUSE = 3;

	/**
	 * Tip message codes on mHandler. They are kept apart from the other mHandler codes: 1–3, 10,
	 * 11 and 16–19.
	 */
	private static final int MSG_TIP_NO_CONNECT_NETWORK = 61;
	private static final int MSG_TIP_DISKERROR = 60;


	//TOTG信息
	private static final int USBDEVICE_DEVICE_INPUT = 0;
	/**
	 * Event types delivered as the type argument of fileSystemInitType. Values 0–3 are for the USB
	 * device and 4–7 are for the card slot.
	 */
	private static final int USBDEVICE_DEVICE_INPUT_END = 1;
	private static final int USBDEVICE_DEVICE_OUTPUT = 2;
	private static final int USBDEVICE_DEVICE_OUTPUT_END = 3;

	//SDCARD信息
	private static final int USBDEVICE_CARD_INPUT = 4;
	private static final int USBDEVICE_CARD_INPUT_END = 5;
	private static final int USBDEVICE_CARD_OUTPUT = 6;
	private static final int USBDEVICE_CARD_OUTPUT_END = 7;


	/**
	 * Replaced on every updataItemStatus call: the guest implementation for user "guest",
	 * otherwise the admin implementation. onCreate sets the admin one because initUIViewValue
	 * reads it before any status is known.
	 */
	private IGetAdapterItemDatas getItemtDatasInterface;

	/**
	 * Public flag that storageDevOfflineHandler resets to true on each storage logout.
	 */
	public static boolean isFirstShowAdminDialog = true;
	private ImageView musicStatusIV;
	private ImageView qrcodeViewIV;
	private TextView homeTitleTv;
	private ImageView mSettingBtn;
	private InputAdminPWDDialog mInputAdminPWDDialog;
	private UpdataDialog updataDialog;

	/**
	 * Rebuilt by sendGetNewVersion from the current device name. It stays null when the factory
	 * returns null for that name. Message 17 uses it without a null check, so it must be set
	 * first.
	 */
	private ISmartHDDAutoUpgrade mHomeAutoUpgradeLogic = null;
	private ToastSwitchView connectStatusTipTv;
	private ViewPager showStorageViewVP;
	private CirclePageIndicator indicatorLayout;
	private AppExitDialog mAppExitdDialog = null;
	private MultiOnlineDevDialog mMultiDeviceSelectDialog;
	/**
	 * Last disk list from command 606, stored by successRecall. Page i built by
	 * updataFragmentsHandler and the file manager click both index this list by position.
	 */
	private DiskInfoList mDiskInfoList = null;
	/**
	 * Capacity info for the storage path, keyed 0..n-1 with no gaps. updateStorageFragmentsHandler
	 * reads it with get(i) for i below size().
	 */
	private SparseArray<UsbDiskInfo> mStorageDiskInfoList = null;
	/**
	 * mHandler message codes: SENDGETDISKINFO sends command 606, GETDATASUCHANDLER and
	 * GETDATAERRORHANDLER deliver its result, TOAST_RUN_HANDLER shows a tip for arg1, and
	 * SENDGETNETWORKSTATUS sends the LED query.
	 */
	final private int SENDGETDISKINFO = 1;
	final private int GETDATASUCHANDLER = 2;
	final private int GETDATAERRORHANDLER = 3;
	final private int TOAST_RUN_HANDLER = 10;
	final private int SENDGETNETWORKSTATUS = 11;
	/**
	 * Re-poll intervals in milliseconds: 10 × 1000 = 10 000 for the LED query and 30 × 1000 = 30
	 * 000 for the disk query.
	 */
	final private int NETWORK_DELAY_TIME = 10 * 1000;
	final private int DISK_DELAY_TIME = 30 * 1000;
	private int musicStaus = MUSIC_PLAY_STATUS_NULL;
	/**
	 * Makes onResume start an automatic login at most once, on the first resume that finds the
	 * device status at 2.
	 */
	private boolean isFirstRun = true;
	/**
	 * Guard that stops SENDGETDISKINFO from sending a second disk query while one is outstanding.
	 * Success, error and offline handling clear it. If no reply ever comes, it stays true and
	 * later SENDGETDISKINFO messages send nothing.
	 */
	private boolean isGetDisking = false;
	/**
	 * Set when the firmware upgrade dialog is opened from message 16. It lets dismissUpgradeDialog
	 * close that dialog on the next online notice.
	 */
	private boolean isUpgradgeFrame = false;
	/**
	 * Set when the single placeholder page is created. The first disk result then always rebuilds
	 * the pages, even when the disk count matches the page count of 1.
	 */
	private boolean isFirstAddFragments = false;
	/**
	 * Set by devOfflineHandler and by every DiskPlugAction event without an attached device.
	 * Either success handler then rebuilds the pages on its next result and clears it.
	 */
	private boolean isHaveChangeDev = false;
	private WifiDeviceHandle mWifiDeviceHandle = null;
	/**
	 * Last network LED status from command 2232. Only the value 0 lets the cloud item open, and
	 * devOfflineHandler resets it to 0.
	 */
	private int mLedStatus;
	/**
	 * Counts title taps toward the 12 that toggle logging. It resets to 0 only after a toggle.
	 */
	private int switchLogClick = 0;
	/**
	 * Page counter moved by card and device input events in fileSystemInitType. It is reset to 0
	 * when a USB device input starts.
	 */
	private int showPage = 0;

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	private RecyclerAdapter mRecyclerAdapter;
	/**
	 * The list shown in the grid. onItemClick reads it by position, so it must always be the same
	 * list last given to mRecyclerAdapter.updateDatas.
	 */
	private ArrayList<HomeItemBean> homeItemDatas;
	private SpUtils spUtil;

	/**
	 * Handles a successful Wi-Fi disk query on the main thread. If the disk count differs from the
	 * page count, or a rebuild is flagged, it rebuilds the pages, and in every case it re-arms the
	 * 30 s poll. Example: the first reply lists 2 disks while only the placeholder page exists, so
	 * isNewFragment is true, the indicator is shown and two pages are built.
	 */
	private void getWiFiDiskValueSucHandler() {
		LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler()");
		if (mDiskInfoList != null) {
			int diskSize = mDiskInfoList.getmListDiskInfo().size();
			LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() 获取到的磁盘信息有 磁盘个数 " + diskSize + " Fragment个数 " + fragments.size());
			if (diskSize > 0) {
				isGetDisking = false;
				LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() isHaveDisk = " + isHaveDisk);
				// Only the move from no disk to disk scans the nicknames for "sdcard" and switches
				// the grid to the online items. Later polls with disks present skip both steps.
				if (isHaveDisk == false) {
					isHaveDisk = true;
					for (int i = 0; i < diskSize; i++) {
						if ("sdcard".equals(((DiskInfo) mDiskInfoList.getmListDiskInfo().get(i)).getNickySecond().toLowerCase())) {
							isHaveSDCard = true;
						}
					}
					updataItemStatus(true);
				}
				// True when there are no pages or the page count differs from the disk count.
				// Example: 1 page and 2 disks gives true.
				boolean isNewFragment = fragments.size() <= 0;
				isNewFragment |= fragments.size() != diskSize;
				LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() isNewFragment = " + isNewFragment);

				if (isFirstAddFragments || isNewFragment || isHaveChangeDev) {
					isFirstAddFragments = false;
					isHaveChangeDev = false;
					LogWD.writeMsg(this, 2, "getWiFiDiskValueSucHandler() 重新创建Fragments");
					if (diskSize > 1) {
						indicatorLayout.setVisibility(View.VISIBLE);
					} else {
						indicatorLayout.setVisibility(View.INVISIBLE);
					}
					updataFragmentsHandler(diskSize);
				}
				// Re-armed after every reply with disks, even when no page changed, so the disk
				// list keeps being polled while online.
				delaySendGetDiskInfoCmd();
			} else {
				// A reply with zero disks is handled like a lost disk: the flags are cleared, an
				// error message is posted, and polling still continues every 30 s.
				devOfflineDiskHandler();
				delaySendGetDiskInfoCmd();
			}
		}
	}

	/**
	 * Clears both disk flags and posts GETDATAERRORHANDLER. Removing any pending copy first leaves
	 * at most one queued, and that message clears isGetDisking and switches the grid to offline
	 * items.
	 */
	private void devOfflineDiskHandler() {
		LogWD.writeMsg(this, 2, "devOfflineDiskHandler()");
		isHaveDisk = false;
		isHaveSDCard = false;
		mHandler.removeMessages(GETDATAERRORHANDLER);
		mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
	}

	private List<MoreFragment> fragments;
	private MyFragmentPagerAdapter vpAdapter;
	private FragmentManager supportFragmentManager;

	/**
	 * Schedules the next disk query 30 s ahead. Removing the pending message first keeps at most
	 * one scheduled. When the status is not 1 or the activity is finishing, it only cancels and
	 * polling stops.
	 */
	private void delaySendGetDiskInfoCmd() {
		LogWD.writeMsg(this, 2, "delaySendGetDiskInfoCmd()");
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1 || isFinishing()) {
			mHandler.removeMessages(SENDGETDISKINFO);
			return;
		}
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.sendEmptyMessageDelayed(SENDGETDISKINFO, DISK_DELAY_TIME);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
				case SENDGETDISKINFO:
					// The isGetDisking check drops a request while an earlier disk query is
					// unanswered, which happens when polling, onResume and sendDiskInfo overlap.
					if (mWifiDeviceHandle != null && isGetDisking == false) {
						isGetDisking = true;
						mWifiDeviceHandle.sendGetDiskInfo();
					}
					break;
				case GETDATASUCHANDLER:
					// The device serial decides which success handler runs. A storage serial
					// re-reads capacity through the storage API, and any other serial uses
					// mDiskInfoList from command 606.
					String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().
							getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
					if (UtilTools.isStorageDevSN(deviceSNStr)) {
						getStorageValueSucHandler();
					} else {
						getWiFiDiskValueSucHandler();
					}
					break;
				case GETDATAERRORHANDLER:
					isGetDisking = false;
					updataItemStatus(false);
					break;
				case TOAST_RUN_HANDLER:
					// arg1 carries a connection status from changeShowConnectStatus or
					// inputPwdDialogDismissHandler, and each known value picks one tip or dialog.
					// Values without a case are ignored.
					int status = msg.arg1;
					switch (status) {
						case 27:
							if (FunctionSwitch.MAX_DISK_NUMBER != 1) {
								connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_LanConnect, HomePageSmartHDDActivity.this), true);
							}
							break;
						case 28:
							connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_WiFiConnect, HomePageSmartHDDActivity.this), true);
							break;
						case 29:
							connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Login_Msg_RemoteConnect, HomePageSmartHDDActivity.this), true);
							break;
						case 33:
							connectStatusTipTv.setShowContent(true, Strings.getString(R.string.SmartHDD_Login_Msg_DeviceNoConnect, HomePageSmartHDDActivity.this),Strings.getString(R.string.SmartHDD_Login_Label_Retest, HomePageSmartHDDActivity.this));
							MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
							break;
						case 7:
							if (FunctionSwitch.MAX_DISK_NUMBER != 1) {
								connectStatusTipTv.setShowContent(true,Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, HomePageSmartHDDActivity.this),Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, HomePageSmartHDDActivity.this));
								MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
							}
							break;
						case 8:
							// The device selection dialog is created once and shown again on each
							// later status 8.
							if (mMultiDeviceSelectDialog == null) {
								mMultiDeviceSelectDialog = new MultiOnlineDevDialog(HomePageSmartHDDActivity.this, Strings.getString(R.string.SlideHomeLeftView_Label_SelectedAccessDev, HomePageSmartHDDActivity.this));
							}
							mMultiDeviceSelectDialog.show();
							break;
						case 20104030:
						case 20104033:
							// Both codes open the admin password dialog with the code passed to
							// setErrorCode, reusing one dialog instance. When that dialog is
							// dismissed, inputDialogListener posts status 33.
							if (mInputAdminPWDDialog == null) {
								mInputAdminPWDDialog = new InputAdminPWDDialog(HomePageSmartHDDActivity.this, inputDialogListener);
								mInputAdminPWDDialog.setErrorCode(status);
								mInputAdminPWDDialog.show();
							} else {
								mInputAdminPWDDialog.setErrorCode(status);
								mInputAdminPWDDialog.show();
							}
							break;
						case 35:
							connectStatusTipTv.setShowContent(true, Strings.getString(R.string.Princeton_Homepage_Device_Not_Decrypt, HomePageSmartHDDActivity.this));
							break;
						default:
							break;
					}
					break;
				case SENDGETNETWORKSTATUS:
					if (mWifiDeviceHandle != null) {
						mWifiDeviceHandle.sendGetLedStatus();
					}
					break;
				case MSG_TIP_NO_CONNECT_NETWORK:
					if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
						break;
					}
					// The no-network tip is shown only when the registration status is 1. It is
					// skipped entirely in single-disk mode.
					int isRegister = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().
							getDevUserInfoBean().getRegStatus();
					if (isRegister == 1) {
						connectStatusTipTv.setShowContent(false, Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, HomePageSmartHDDActivity.this), Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, HomePageSmartHDDActivity.this));
					}
					break;
				case MSG_TIP_DISKERROR:
					connectStatusTipTv.setShowContent(true, Strings.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip, HomePageSmartHDDActivity.this));
					break;
				case 16:
					// msg.obj must be the new version String. A dialog is created only when none
					// is showing, so a repeated message 16 does not stack dialogs, and getPormit
					// must allow that version.
					String newVer = (String) msg.obj;
					if (WDApplication.getInstance().getPormit(newVer)) {
						if (updataDialog == null || !updataDialog.isShowing()) {
							updataDialog = new UpdataDialog(HomePageSmartHDDActivity.this, mHandler);
							updataDialog.setVersion(newVer);
							updataDialog.show();
							isUpgradgeFrame = true;
						}
					}
					break;
				case 17:
					// Message 17 sends the firmware upgrade command. It relies on
					// mHomeAutoUpgradeLogic having been set by an earlier sendGetNewVersion.
					mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
					break;
				case 18:
					// Messages 18 and 19 report the upgrade result. The toast appears only while
					// the upgrade dialog is still open, and closing the dialog comes first.
					if (updataDialog != null && updataDialog.isShowing()) {
						updataDialog.dismiss();
						UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePageSmartHDDActivity.this));
					}
					break;
				case 19:
					if (updataDialog != null && updataDialog.isShowing()) {
						updataDialog.dismiss();
						UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Success, HomePageSmartHDDActivity.this));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");
		isAppFistInit = true;
		setContentView(R.layout.activity_homepage_smrathdd);

		UtilTools.setStatusBarColor(this, R.color.bg_leftHome_userManagerView_top_end);

		MainFrameHandleInstance.getInstance().initCenterProgressDialog(HomePageSmartHDDActivity.this);
		getItemtDatasInterface = new AcceptAdminItemDatasImpl();
		spUtil = new SpUtils(this);

		registerBoadcastReceiverHandle();

		// Both device modules start on pool threads, so onCreate returns without waiting for them.
		// Plug events later reach iFileSystemInitSucc.
		initDeviceSDK();
		initUstorageManager();
		if (mAppExitdDialog == null) {
			mAppExitdDialog = new AppExitDialog(this);
		}
		supportFragmentManager = getSupportFragmentManager();
		initChildViewControlValue();
		MusicSQLManager.getInstance().initDao(this);
		autoClearCache();
		MainFrameHandleInstance.getInstance().setmContext(this);
		// Starts the endless disk-polling thread last, once mHandler and the views exist.
		startAcceptStroage();
	}

	@Override
	protected void onResume() {
		LogWD.writeMsg(this, 2, "onResume()");
		isActivityPaused = false;
		musicPlayerIsOpen();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

		if (isFirstRun && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
			autoRegisterDevice();
			isFirstRun = false;
		} else if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {

			// In single-disk mode the capacity is read again on each resume, through the pool
			// thread in isShowStorageValue.
			if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
				isShowStorageValue(true);
			}

			String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().
					getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
			LogWD.writeMsg(this, 2, "onResume() deviceSNStr = " + deviceSNStr);
			// Immediate polling applies only to a non-empty serial that is none of the three fixed
			// serials listed.
			boolean isLoginWiFiDisk = (deviceSNStr != null && !deviceSNStr.isEmpty()) &&
					(!"11111111".equals(deviceSNStr) && !"22222222".equals(deviceSNStr) &&
							!"33333333".equals(deviceSNStr));
			if (isLoginWiFiDisk) {
				mHandler.removeMessages(SENDGETDISKINFO);
				mHandler.sendEmptyMessage(SENDGETDISKINFO);

				mHandler.removeMessages(SENDGETNETWORKSTATUS);
				mHandler.sendEmptyMessage(SENDGETNETWORKSTATUS);
			}

		}

		// While online, any pending share paths open the share screen on every resume until the
		// list is empty.
		if (WDApplication.getInstance().getSharePaths().size() != 0&&RegistDeviceUserInfoInStance.getInstance().
				getDeviceStatus() == 1) {
			Intent intent = new Intent(this, ShareToWifiDiskActivity.class);
			startActivity(intent);
		}

		// A Wi-Fi join from NFC or QR code (state 2) while offline triggers one login. Setting
		// state 3 afterwards stops the next resume from repeating it.
		boolean isNFCConnectSuccess = MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi() == 2;
		boolean isOffLine = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2;
		LogWD.writeMsg(this, 2, "onResume() isNFCConnectSuccess = " + isNFCConnectSuccess
				+ " isOffLine = " + isOffLine);
		if (isNFCConnectSuccess && isOffLine) {
			autoRegisterDevice();
			MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(3);
		}
		super.onResume();
		MobclickAgent.onResume(this);
		FileUtil.checkAndClearFile(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogWD.writeMsg(this, 2, "onPause()");
		isActivityPaused = true;
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWD.writeMsg(this, 2, "onConfigurationChanged()");
		// Configuration changes reload the layout in place. The views are rebound, and the
		// receivers are unregistered and registered again as new receiver objects.
		setContentView(R.layout.activity_homepage_smrathdd);
		unRegisterBoadcastReceiverHandle();
		registerBoadcastReceiverHandle();
		// initUIViewValue also recreates the grid with the offline no-DLNA items, so the grid
		// shows that list until the next updataItemStatus call.
		initChildViewControlValue();
	}

	@Override
	public void finish() {
		LogWD.writeMsg(this, 2, "finish()");
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(7);
		}
		MiniPlayerUtils.stop();
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null) {
			MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
		}
		// With status 2 the polling thread stops queuing queries, and delaySendGetDiskInfoCmd and
		// delayGetNetWorkStatus only cancel.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);

		unRegisterBoadcastReceiverHandle();
		stopClearCache();
		UstorageDeviceInstance.getInstance().dectoryDeviceModule();
		unBindingRemoteDevice();
		stopRefreshOnlineStatus();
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

	//取消联网状态显示
	private void stopRefreshOnlineStatus() {
		LogWD.writeMsg(this, 2, "stopRefreshOnlineStatus()");
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回时弹出退出确认框
			mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);
		}
		return false;
	}

	@Override
	public void initChildViewControlValue() {
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		initUIViewValue();
		if (mWifiDeviceHandle == null) {
			mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		}
	}

	private void initUIViewValue() {
		LogWD.writeMsg(this, 2, "initUIViewValue()");
		RelativeLayout topBarLayout = ((RelativeLayout) findViewById(R.id.include_smartHDD_homeView_topbar));

		musicStatusIV = ((ImageView) topBarLayout.findViewById(R.id.iv_music_icon));
		qrcodeViewIV = (ImageView) topBarLayout.findViewById(R.id.iv_qrcode_icon);
		homeTitleTv = ((TextView) topBarLayout.findViewById(R.id.tv_topBar_showTitle));
		mSettingBtn = ((ImageView) topBarLayout.findViewById(R.id.iv_topBar_otherFuncBtn));

		connectStatusTipTv = ((ToastSwitchView) findViewById(R.id.tv_homeView_top_connectStatus_tip));
		showStorageViewVP = ((ViewPager) findViewById(R.id.vp_homeView_showStorage_component));
		indicatorLayout = (CirclePageIndicator) findViewById(R.id.vpi_indicator_layout);

		topBarLayout.setBackgroundColor(getResources().getColor(R.color.bg_leftHome_userManagerView_top_end));
		qrcodeViewIV.setVisibility(View.GONE);
		connectStatusTipTv.setForegroundGravity(Gravity.CENTER_VERTICAL);
		connectStatusTipTv.setClickHandlerListener(mToastClickHandler);

		// The page list and its adapter are created only once. After a configuration change the
		// new ViewPager is given the same adapter here.
		if (fragments == null) {
			fragments = new ArrayList<>();
			fragments.add(MoreFragment.newInstance(this));
			isFirstAddFragments = true;
			vpAdapter = new MyFragmentPagerAdapter(supportFragmentManager, fragments);
		}
		// Keeps up to two disk pages on each side of the current one alive.
		showStorageViewVP.setOffscreenPageLimit(2);
		showStorageViewVP.setAdapter(vpAdapter);
		indicatorLayout.setViewPager(showStorageViewVP);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_home_honrizontalgrid);
		// The grid starts with the two-item offline list until a status change calls
		// updataItemStatus.
		homeItemDatas = getItemtDatasInterface.getNoDlnaOfflineItemDatas(noDlnaNamesID,noDlnaIconsID);
		mRecyclerAdapter = new RecyclerAdapter(this, homeItemDatas);
		mRecyclerAdapter.setOnItemClickListener(this);
		// Three-column vertical grid.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(mRecyclerAdapter);

		bandingClickListener();
		// Applies the saved log switch, which also sets the title colour.
		setLogStatus();
	}

	@Override
	public void bandingClickListener() {
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		mSettingBtn.setOnClickListener(on_Click);
		musicStatusIV.setOnClickListener(on_Click);
		qrcodeViewIV.setOnClickListener(on_Click);
		homeTitleTv.setOnClickListener(on_Click);
		setTextValue();
	}

	/**
	 * Click handler for the top bar and the disk page button. Each branch records an analytics
	 * event before opening its screen.
	 */
	View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_topBar_showTitle:
					//连续点击标题12次切换日志开关
					switchLogClick++;
					// Taps accumulate with no time limit. Example: taps 1–11 do nothing, and tap
					// 12 flips the saved "logSwitch" value, applies it to every log switch, shows
					// a toast and resets the count to 0.
					if (switchLogClick == 12) {
						boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
						if (isOpenLog) {
							spUtil.putBoolean("logSwitch", false);
							closeLog();
							UtilTools.showToast(HomePageSmartHDDActivity.this, "Log is Close");
						} else {
							spUtil.putBoolean("logSwitch", true);
							openLog();
							UtilTools.showToast(HomePageSmartHDDActivity.this, "Log is Open");
						}
						switchLogClick = 0;
					}
					break;
				case R.id.tv_homeview_top_center_storage_fileManager_Btn: {
					// The current pager index selects the disk. Pages follow the order of
					// mDiskInfoList, and the disk's nickname picks the SD card or hard disk label
					// for the event.
					DiskInfo diskInfo = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(showStorageViewVP.getCurrentItem());
					Map<String, String> map = UMengEventUtil.newMap("Click", "点击");
					map.put("储存方式", TextUtils.equals(diskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD卡" : "硬盘");
					UMengEventUtil.onFileModulEvent(HomePageSmartHDDActivity.this, map);
					MainFrameHandleInstance.getInstance().showExplorerActivity(HomePageSmartHDDActivity.this);
					break;
				}
				case R.id.iv_qrcode_icon: {
					Map<String, String> map = UMengEventUtil.newMap("Click", "点击");
					map.put("qrcode icon", "左上角扫描图标点击");
					UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this, map);
					MainFrameHandleInstance.getInstance().showQRCodeRemoteLoginActivity();
					break;
				}
				case R.id.iv_music_icon: {
					// The music icon opens the player only when a current song has been saved.
					CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
					if (curSong != null) {
						Map<String, String> map = UMengEventUtil.newMap("Click", "点击");
						map.put("music icon", "左上角音乐图标点击");
						UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this, map);
						MainFrameHandleInstance.getInstance().showMusicPlayerActivity(HomePageSmartHDDActivity.this);
					}
					break;
				}
				case R.id.iv_topBar_otherFuncBtn: {
					UMengEventUtil.onSettingsModulEvent(HomePageSmartHDDActivity.this, UMengEventUtil.newMap("Click", "点击"));
					Intent intent = new Intent(HomePageSmartHDDActivity.this, SmartHDDWifiSettingActivity.class);
					// Request 900. onActivityResult resets the title when this screen returns
					// result 30.
					startActivityForResult(intent, 900);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Refreshes the title and picks the online or offline tip from the current device status.
	 */
	private void setTextValue() {
		LogWD.writeMsg(this, 2, "setTextValue()");
		updateTitleShow();
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			showOnlineTipContent();
		} else {
			showOffLineTipContent();
		}
	}

	/**
	 * Sets the fixed title only when a last SSID is recorded. Otherwise the title text is left as
	 * it was.
	 */
	private void updateTitleShow() {
		LogWD.writeMsg(this, 2, "updateTitleShow()");
		String lastSSID = MainFrameHandleInstance.getInstance().getLastRecodeingSSID();
		if (lastSSID != null) {
			homeTitleTv.setText("aigo Disk");
		}
	}

	/**
	 * Parallel arrays: entry i of namesId goes with entry i of iconsId, five of each. The item
	 * data implementations receive both.
	 */
	private final int[] namesId = {
			R.string.Main_Label_Vedio, R.string.Main_Label_Photo,
			R.string.Main_Label_Photo_backup, R.string.ContactsBackupVC_title,
			R.string.Migration_Label_main};
	private final int[] iconsId = {
			R.drawable.homeview_video_selector,R.drawable.homeview_picture_selector,
			R.drawable.homeview_photo_backup_selector,R.drawable.homeview_contact_backup_selector,
			R.drawable.homeview_vertical_migrationbtn_selecter };

	/**
	 * Two-item parallel arrays used for devices without DLNA and for the offline grid.
	 */
	private final int[] noDlnaNamesID = {R.string.Main_Label_Photo_backup,
			R.string.ContactsBackupVC_title};
	private final int[] noDlnaIconsID = {R.drawable.homeview_photo_backup_selector,
			R.drawable.homeview_contact_backup_selector};
	/**
	 * 点击recyclerview item的监听
	 * @param view view点击的view
	 * @param position 点击的position
	 */
	@Override
	public void onItemClick(View view, int position) {
		// The item's name resource ID, not its position, picks the screen, so reordered lists
		// still route correctly. An ID with no case does nothing, and the cloud item opens only
		// when mLedStatus is 0.
		if (isNoDlnaDevice) {
			int showNameID = homeItemDatas.get(position).getNameID();
			switch (showNameID) {
				case R.string.Main_Label_Photo_backup:
					UMengEventUtil.onPictureModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showNewBackupActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.ContactsBackupVC_title:
					UMengEventUtil.onContactBackupModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showBackupContactActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Migration_Label_main:
					MainFrameHandleInstance.getInstance().showMigrationActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.SmartHDD_Home_Label_KuKe:
					UMengEventUtil.onKuKeMovieModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
					break;
				case R.string.Settings_Label_baidu:
					UMengEventUtil.onBaiduCloudModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					if (mLedStatus == 0) {
						MainFrameHandleInstance.getInstance().showBaiduCloudActivity(HomePageSmartHDDActivity.this);
					} else {
						UtilTools.showToast(HomePageSmartHDDActivity.this,
								Strings.getString(R.string.baidu_check_internet_connect,
										HomePageSmartHDDActivity.this));
					}
					break;
				case R.string.OneSaveActivity_OneSave:
					UMengEventUtil.onOneSaveModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showOneSaveActivity();
					break;
			}
		} else {
			int showNameID = homeItemDatas.get(position).getNameID();
			switch (showNameID) {
				case R.string.Main_Label_Music:
					UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().
							showAudioActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Main_Label_Photo:
					UMengEventUtil.onPictureModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().
							showImageActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Main_Label_Photo_backup:
					UMengEventUtil.onPictureModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().
							showNewBackupActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.ContactsBackupVC_title:
					UMengEventUtil.onContactBackupModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().
							showBackupContactActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Main_Label_Vedio:
					UMengEventUtil.onMovieModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().
							showMovieActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.Migration_Label_main:
					MainFrameHandleInstance.getInstance().
							showMigrationActivity(HomePageSmartHDDActivity.this);
					break;
				case R.string.SmartHDD_Home_Label_KuKe:
					UMengEventUtil.onKuKeMovieModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
					break;
				case R.string.Settings_Label_baidu:
					UMengEventUtil.onBaiduCloudModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					if (mLedStatus == 0) {
						MainFrameHandleInstance.getInstance().showBaiduCloudActivity(HomePageSmartHDDActivity.this);
					} else {
						UtilTools.showToast(HomePageSmartHDDActivity.this,
								Strings.getString(R.string.baidu_check_internet_connect,
										HomePageSmartHDDActivity.this));
					}
					break;
				case R.string.OneSaveActivity_OneSave:
					UMengEventUtil.onOneSaveModulEvent(HomePageSmartHDDActivity.this,
							UMengEventUtil.newMap("Click", "点击"));
					MainFrameHandleInstance.getInstance().showOneSaveActivity();
					break;
			}
		}
	}

	/**
	 * 判断是否真正打开日志
	 */
	private void setLogStatus() {
		// Applies the saved "logSwitch" value at startup and after a configuration change. When
		// the value is missing it defaults to off.
		LogWD.writeMsg(this, 2, "setLogStatus()");
		boolean isOpenLog = spUtil.getBoolean("logSwitch", false);
		if (isOpenLog) {
			openLog();
		} else {
			closeLog();
		}
	}

	/**
	 *  开启日志开关
	 */
	private void openLog() {
		// Turns on the app log switch, the device module log flag and both library log switches
		// together, and colours the title to show the state.
		homeTitleTv.setTextColor(getResources().getColor(R.color.colorAccent));
		LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
		UStorageDeviceModule.getInstance();
		UStorageDeviceModule.sdk_switch  = 1;
		com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
		com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0x00FFFFFF;
	}

	/**
	 * 关闭日志开关
	 */
	private void closeLog() {
		// Sets all the log switches openLog turns on back to 0.
		homeTitleTv.setTextColor(getResources().getColor(R.color.appwhite));
		LogManagerWD.LOG_SWITCH = 0;
		UStorageDeviceModule.getInstance();
		UStorageDeviceModule.sdk_switch  = 0;
		com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0;
		com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0;
	}

	@Override
	public void autoRegisterDevice() {
		LogWD.writeMsg(this, 2, "autoRegisterDevice()");
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle(this);
	}

	@Override
	public void initTelephonyManager() {

	}

	@Override
	public void initUpdataApk() {
		LogWD.writeMsg(this, 2, "initUpdataApk()");
		final ProcessAPKUpdate processAPKUpdate = 	new ProcessAPKUpdate(this);
		UtilTools.createThreadPool("fwUpgrade-pool-1", new Runnable() {
			@Override
			public void run() {
				processAPKUpdate.checkVersionIsNeedUpdate();
			}
		});
	}

	@Override
	public void autoClearCache() {
		LogWD.writeMsg(this, 2, "autoClearCache()");
		CacheSetHandle.getInstance(this).startWatchOnCache();
	}

	@Override
	public void stopClearCache() {
		// Stops the watcher started by autoClearCache by clearing its running flag.
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(this).setRunning(false);
	}

	/**
	 * Wi-Fi path for a status change. Status 1 shows the QR icon only for devices allowed a remote
	 * tip, closes any old upgrade dialog, asks for a new version, switches to online items, then
	 * starts the disk, card, disk-check and LED queries. Any other status goes offline.
	 */
	private void receiveDeviceStatusChangeNotifyHandle(int status) {
		LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() status = " + status);
		if (status == 1) {
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance().
					getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(curDeviceName);
			if (FunctionSwitch.new_remote_switch&&isShowRemoteTip) {
				qrcodeViewIV.setVisibility(View.VISIBLE);
			} else {
				qrcodeViewIV.setVisibility(View.GONE);
			}
			// The old upgrade dialog is closed before sendGetNewVersion, which may open a new one
			// through message 16.
			dismissUpgradeDialog();
			sendGetNewVersion();
			updataItemStatus(true);
			sendDiskInfo();
			sendGetSDCardInfo();
			checkLoginBtnEnable(status);
			sendCheckDiskCommand();
			sendGetNetWorkLedStatusCommand();
		} else {
			devOfflineHandler(status);
		}
	}

	/**
	 * 关闭升级界面
	 */
	private void dismissUpgradeDialog() {
		LogWD.writeMsg(this, 2, "dismissUpgradeDialog()");
		// The flag is cleared only when the dialog is actually closed here. If the dialog was
		// already dismissed, the flag stays true.
		if (isUpgradgeFrame) {
			if (updataDialog != null && updataDialog.isShowing()) {
				isUpgradgeFrame = false;
				updataDialog.dismiss();
			}
		}
	}

	/**
	 * Stops both polls, zeroes the capacity on every page and shows the offline title, items and
	 * tip. With no pages it first adds a placeholder built from an empty UsbDiskInfo at index 1.
	 * It sets isHaveChangeDev so the next online result rebuilds the pages.
	 */
	private void devOfflineHandler(int status) {
		qrcodeViewIV.setVisibility(View.GONE);
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.removeMessages(SENDGETNETWORKSTATUS);

		if (fragments.size() <= 0) {
			UsbDiskInfo usbDiskInfo = new UsbDiskInfo();
			fragments.add(MoreFragment.newInstance(this,usbDiskInfo, false, false, 1));
		}
		for (Fragment fragment : fragments) {
			((MoreFragment) fragment).setShowDiskValue(0L, 0L);
		}
		if (!isHaveChangeDev) {
			isHaveChangeDev = true;
		}
		isHaveDisk = false;
		isGetDisking = false;
		isHaveSDCard = false;
		mLedStatus = 0;
		homeTitleTv.setText("aigo Disk");
		updataItemStatus(false);
		checkLoginBtnEnable(status);
	}

	/**
	 * Picks the item set from three inputs: user (guest or admin implementation), device name
	 * (DLNA or not) and isOnline. Example: admin, online, device "S1" gives the five-item online
	 * list, and "N1" online gives the two-item online list. An empty device name gives the
	 * two-item online list with false as the last argument.
	 */
	private void updataItemStatus(boolean isOnline) {
		LogWD.writeMsg(this, 2, "updataItemStatus() isOnline = " + isOnline);
		String userNameStr = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getUserInfoBean().getUname();
		LogWD.writeMsg(this, 2, "updataItemStatus() userNameStr = " + userNameStr);
		//访客与管理员使用不同的功能项数据
		if (TextUtils.equals(userNameStr, "guest")) {
			getItemtDatasInterface = new AcceptGuestItemDatasImpl();
		} else {
			getItemtDatasInterface = new AcceptAdminItemDatasImpl();
		}
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		LogWD.writeMsg(this, 2, "updataItemStatus() curDeviceName = " + curDeviceName);
		if (curDeviceName != null && !curDeviceName.isEmpty()) {
			String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().
					getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
			UtilTools.isStorageDevSN(deviceSNStr);

			// Only the three names below count as devices without DLNA. Any other non-empty name
			// gets the five-item lists.
			boolean isHaveDlnaDev = !(TextUtils.equals(curDeviceName, SMARTHDD_DEV_MOBLIEBAO) ||
					TextUtils.equals(curDeviceName, SMARTHDD_DEV_N1) ||
					TextUtils.equals(curDeviceName, SMARTHDD_DEV_D1));
			if(isOnline) {
				if(isHaveDlnaDev) {
					homeItemDatas = getItemtDatasInterface.getOnlineItemDatas(namesId,iconsId);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				}else {
					homeItemDatas = getItemtDatasInterface.getNoDlnaOnlineItemDats(noDlnaNamesID,noDlnaIconsID, true);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				}
			}else {
				if(isHaveDlnaDev) {
					homeItemDatas = getItemtDatasInterface.getOfflineItemDatas(namesId,iconsId);
					mRecyclerAdapter.updateDatas(homeItemDatas);
					// For a DLNA device going offline, every page's capacity is also set to 0.
					if (vpAdapter != null ) {
						vpAdapter.notifyDataSetChanged();
						for (Fragment fragment : fragments) {
							((MoreFragment) fragment).setShowDiskValue(0L, 0L);
						}
					}
				}else {
					homeItemDatas = getItemtDatasInterface.getNoDlnaOfflineItemDatas(noDlnaNamesID,noDlnaIconsID);
					mRecyclerAdapter.updateDatas(homeItemDatas);
				}
			}

		} else {
			homeItemDatas = getItemtDatasInterface.getNoDlnaOnlineItemDats(noDlnaNamesID,noDlnaIconsID,false);
			mRecyclerAdapter.updateDatas(homeItemDatas);
		}

	}

	/**
	 * The remote device is unbound first, then the remote tunnel is shut down.
	 */
	private void unBindingRemoteDevice() {
		LogWD.writeMsg(this, 2, "unBindingRemoteDevice()");
		TUTKP2PTunnelHandler.getInstance().unBindingDevice();
		TUTKP2PTunnelHandler.getInstance().unInitP2P();
	}

	//发送获取新版本
	private void sendGetNewVersion() {
		LogWD.writeMsg(this, 2, "sendGetNewVersion() mHomeAutoUpgradeLogic = " +
				mHomeAutoUpgradeLogic);

		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		// The factory chooses the upgrade logic by device name and receives mHandler, which
		// handles the upgrade dialog messages 16–19.
		mHomeAutoUpgradeLogic = FWUpgradeFactory.getFWUpgradeObj(curDeviceName, mHandler);
		if (mHomeAutoUpgradeLogic != null) {
			mHomeAutoUpgradeLogic.sendGetUpgrade();
		}
	}
	//发送获取磁盘读写类型信息
	private void sendCheckDiskCommand() {
		LogWD.writeMsg(this, 2, "sendCheckDiskCommand()");
		if (mWifiDeviceHandle != null) {
			// errorRecall handles a failure of command 631: error 20106602 there posts the
			// disk-damage tip.
			mWifiDeviceHandle.getChkDirRW();
		}
	}
	//发送获取盘符信息
	private void sendDiskInfo() {
		LogWD.writeMsg(this, 2, "sendDiskInfo()");
		// Queues an immediate disk query. This is called from the polling thread as well as the
		// main thread, and the isGetDisking check in mHandler drops it if a query is still open.
		mHandler.removeMessages(SENDGETDISKINFO);
		mHandler.sendEmptyMessage(SENDGETDISKINFO);
	}
	//发送获取外接设备信息
	private void sendGetSDCardInfo() {
		// Card and external disk status comes from the mount thread, whose results arrive as
		// DiskPlugAction broadcasts handled in HomePageRegisterReceiver.
		DiskPlugMountInstance.getInstance().initDiskMountThread();
	}
	//发送获取联网状态
	private void sendGetNetWorkLedStatusCommand() {
		LogWD.writeMsg(this, 2, "sendGetNetWorkLedStatusCommand()");
		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		mHandler.sendEmptyMessage(SENDGETNETWORKSTATUS);
	}

	@Override
	public void showUpStorageItem() {
		LogWD.writeMsg(this, 2, "showUpStorageItem()");
		// Moves to the previous page and does nothing on the first.
		int curItem = showStorageViewVP.getCurrentItem();
		if (curItem > 0) {
			showStorageViewVP.setCurrentItem(curItem - 1);
		}
	}
	@Override
	public void showNextStorageItem() {
		LogWD.writeMsg(this, 2, "showNextStorageItem()");
		int curItem = showStorageViewVP.getCurrentItem();
		if (curItem < fragments.size()) {
			showStorageViewVP.setCurrentItem(curItem + 1);
		}
	}
	//语言切换刷新
	@Override
	public void languageChange() {
		LogWD.writeMsg(this, 2, "languageChange()");
		setTextValue();
		// Re-renders grid labels in the new language. The title and tip text are refreshed by
		// setTextValue first.
		mRecyclerAdapter.notifyDataSetChanged();
	}
	//设备在线状态切换刷新
	@Override
	public void deviceStatusChange(Intent intent) {
		// Records the new status in both status fields before branching, so the handlers below
		// read the updated value. A storage serial turns off the DLNA push switch and takes the
		// storage path, and any other serial turns it on and takes the Wi-Fi path.
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		String deviceNameStr = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		LogWD.writeMsg(this, 2, "deviceStatusChange() nDeviceStatus = " + nDeviceStatus + " deviceSNStr = " + deviceSNStr + " deviceNameStr = " + deviceNameStr);

		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(nDeviceStatus);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(nDeviceStatus);

		if (UtilTools.isStorageDevSN(deviceSNStr)) {
			FunctionSwitch.dlna_push_function_switch = false;
			loginStatusChange(nDeviceStatus);
			LogWD.writeMsg(this, 2, "isStorage ");
		} else {
			FunctionSwitch.dlna_push_function_switch = true;
			receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
		}

		FileListNavigateBarXMLView.setIsSelected(false);

	}

	@Override
	public void unRegisterBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		unregisterReceiver(mRegisterBoadcastReceiver);
		unregisterReceiver(mNotificationClickReceiver);
		unregisterReceiver(mWifiChangeReceiver);
		UstorageDeviceInstance.getInstance().unRegisterReceiver(this);
		if (mPhoneStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
	}
	private HomePageRegisterReceiver mRegisterBoadcastReceiver = null;
	private WifiChangeReceiver mWifiChangeReceiver = null;
	private BroadcastReceiver mNotificationClickReceiver;
	private MyPhoneStateListener mPhoneStateListener = null;

	@Override
	public void registerBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		intentFilter.addAction("languageChangeNotify");
		intentFilter.addAction("ClearCacheFileNotify");
		intentFilter.addAction("updata dialog dismiss");
		intentFilter.addAction("ustorageformathome");
		//拔出OTG广播
		intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		//检测SD卡，OTG接入状态
		intentFilter.addAction("DiskPlugAction");
		/**
		 *
		 * 来电广播
		 */
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		// Outgoing calls pause music directly. The first phone-state broadcast installs
		// MyPhoneStateListener, which then tracks ringing, off-hook and idle.
		intentFilter.addAction("android.intent.action.PHONE_STATE");

		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);
		registerNotificationClickReciver();
		registerWiFiChangeReciver();
		UstorageDeviceInstance.getInstance().registerReceiver(this);
	}

	/**
	 * Hands Wi-Fi and connectivity changes to a separate WifiChangeReceiver, which is unregistered
	 * with the others.
	 */
	private void registerWiFiChangeReciver() {
		LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
		IntentFilter mWiFiChangeFilter = new IntentFilter();
		mWiFiChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mWiFiChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mWiFiChangeFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mWiFiChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);


		mWifiChangeReceiver = new WifiChangeReceiver();
		registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);
	}

	/**
	 * Status 1 shows the online tip and title, and any other status shows the offline tip with its
	 * connect button.
	 */
	private void checkLoginBtnEnable(int status) {
		LogWD.writeMsg(this, 2, "checkLoginBtnEnable() status = " + status);
		if(status == 1) {
			showOnlineTipContent();
			updateTitleShow();
		} else {
			showOffLineTipContent();
		}
	}

	private void showOffLineTipContent() {
		LogWD.writeMsg(this, 2, "showOffLineTipContent()");
		connectStatusTipTv.setShowContent(true,Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected,this),
				Strings.getString(R.string.SmartHDD_Login_Label_GoConnect,this));
	}

	/**
	 * Registration status 2 shows the remote-login tip, and any other value shows the connected
	 * tip.
	 */
	private void showOnlineTipContent() {
		LogWD.writeMsg(this, 2, "showOnlineTipContent()");
		if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().
				getDevUserInfoBean().getRegStatus() == 2) {
			connectStatusTipTv.setShowContent(Strings.getString(R.string.SmartHDD_Home_Msg_RemoteLoginTip, this));
		} else {
			connectStatusTipTv.setShowContent(Strings.getString(R.string.DLNA_Label_Mini_Box_Connect, this));
		}
	}



	@Override
	public void registerNotificationClickReciver() {
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");
		IntentFilter mNotificationIntentFilter = new IntentFilter();
		mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter.addAction("ActionMiniPlayerClose");

		mNotificationClickReceiver = new NotificationInforReceiver();
		registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
	}


	/**
	 * Result callbacks for WifiDeviceHandle commands, keyed by command ID. UI changes go through
	 * mHandler or runOnUiThread, and disk results are stored before the success message is posted.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		/**
		 * @param commandSendID  命令
		 */
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);
			switch (commandSendID) {
				case 2232:
					String userName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
							.getUserInfoBean().getUname();
					// Only the admin user polls the LED, and only while the Wi-Fi LED status is
					// not 2. A tip is posted only when the value changes. Example: mLedStatus 0
					// and a reading of 1 stores 1 and posts the no-network tip, and a second
					// reading of 1 posts nothing; either way the next query is due in 10 s.
					if (TextUtils.equals(userName, "admin")) {
						int curNetLedStatus = mWifiDeviceHandle.getLedStatus();
						int WifiLedStatus = mWifiDeviceHandle.getWifiLedStatus();
						if (WifiLedStatus != 2) {
							if (mLedStatus != curNetLedStatus) {
								mLedStatus = curNetLedStatus;
								if (mLedStatus == 1) {
									mHandler.sendEmptyMessage(MSG_TIP_NO_CONNECT_NETWORK);
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showOnlineTipContent();
										}
									});
								}
							}
							delayGetNetWorkStatus();
						}
					}
					break;
				case 606:
					//获取磁盘信息
	                if (mWifiDeviceHandle != null) {
		                // The list must be stored before GETDATASUCHANDLER is posted, because the
		                // success handler reads mDiskInfoList.
		                mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
		                mHandler.removeMessages(GETDATASUCHANDLER);
		                mHandler.sendEmptyMessage(GETDATASUCHANDLER);
	                }
					break;
				default:
					break;
			}
		}

		/**
		 * @param commandSendID  命令
		 */
		@Override
		public void errorRecall(int commandSendID) {
			// Error code 20100002 on the disk query stops disk polling and starts a reconnect. Any
			// other 606 error keeps the 30 s retry, and both show offline items.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " +
					commandSendID + " errorCode = " + errorCode);
			switch (commandSendID) {
				case 606:
					isHaveDisk = false;
					if (errorCode == 20100002L) {
						mHandler.removeMessages(GETDATAERRORHANDLER);
						mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
						mHandler.removeMessages(SENDGETDISKINFO);
						MainFrameHandleInstance.getInstance().reConnectLoginHandler();
					} else {
						mHandler.removeMessages(GETDATAERRORHANDLER);
						mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
						delaySendGetDiskInfoCmd();
					}
					break;
				case 2232:
					// A failed LED query shows the no-network tip and retries in 10 s.
					mHandler.sendEmptyMessage(MSG_TIP_NO_CONNECT_NETWORK);
					delayGetNetWorkStatus();
					break;
				case 631:
					if (errorCode == 20106602L) {
						LogWD.writeMsg(this, 2, "磁盘检测命令错误回调,提示磁盘修复");
						mHandler.sendEmptyMessage(MSG_TIP_DISKERROR);
					}
					break;
				// Command 146 failing while the upgrade dialog is open closes it and broadcasts
				// the error info. Command 147 failing posts message 18, the upgrade-failed toast.
				case 146:
					if (updataDialog != null && updataDialog.isShowing()) {
						updataDialog.dismiss();
						NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
					}
					break;
				case 147:
					mHandler.sendEmptyMessage(18);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * When the admin password dialog closes, status 33 is posted: the device-not-connected tip
	 * with a retry button, and the progress dialog is hidden.
	 */
	private InputAdminPWDDialog.IDialogIsDismiss inputDialogListener = new InputAdminPWDDialog.IDialogIsDismiss() {
		@Override
		public void dialogDismiss() {
			inputPwdDialogDismissHandler();
		}
	};

	/**
	 * Handles clicks on the tip bar. The status value is the one passed in by ToastSwitchView, and
	 * values without a case do nothing.
	 */
	private IToastClickHandler mToastClickHandler = new IToastClickHandler() {
		@Override
		public void clickHandler(int status) {
			switch (status) {
				case 111:
				case 112: {
					// Login is retried when a last login is stored in the database, or when
					// isStartLogin is set. Otherwise the Wi-Fi check dialog opens.
					if (MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
						Map<String, String> clickRecodeMap = new HashMap<>();
						clickRecodeMap.put("login", "登录");
						UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
						autoRegisterDevice();
						break;
					}
					if (isStartLogin) {
						Map<String, String> clickRecodeMap = new HashMap<>();
						clickRecodeMap.put("login", "登录");
						UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
						autoRegisterDevice();
						break;
					}
					Map<String, String> connectWifiMap = new HashMap<>();
					connectWifiMap.put("connectWifi", "手动连接wifi");
					UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, connectWifiMap);
					MainFrameHandleInstance.getInstance().showWiFiCheckDialog(HomePageSmartHDDActivity.this);
					break;
				}
				case 113:
					MainFrameHandleInstance.getInstance().showFixDiskActivity();
					break;
				case 114: {
					Map<String, String> clickRecodeMap = new HashMap<>();
					clickRecodeMap.put("net settings", "互联网设置");
					UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, clickRecodeMap);
					MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
					break;
				}
				case 115: {
					Intent intent = new Intent();
					// Opens the system Wi-Fi network picker through its public intent action.
					intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
					startActivity(intent);
					break;
				}
				case 116:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showOnlineTipContent();
						}
					});
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Same scheduling rule as delaySendGetDiskInfoCmd, with a 10 s delay: at most one queued LED
	 * query, and none while the status is not 1 or the activity is finishing.
	 */
	private void delayGetNetWorkStatus() {
		LogWD.writeMsg(this, 2, "delayGetNetWorkStatus()");
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1 || isFinishing()) {
			mHandler.removeMessages(SENDGETNETWORKSTATUS);
			return;
		}

		mHandler.removeMessages(SENDGETNETWORKSTATUS);
		mHandler.sendEmptyMessageDelayed(SENDGETNETWORKSTATUS, NETWORK_DELAY_TIME);
	}

	@Override
	public void musicPlayerIsOpen() {
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
		int status;
		if (!MusicPlayerInstance.getInstance().isInitPlayer()) {
			status = MUSIC_PLAY_STATUS_NULL;
		} else {
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {
				status = MUSIC_PLAY_STATUS_PLAY;
			} else {
				status = MUSIC_PLAY_STATUS_PAUSE;
			}
		}
		if (status != musicStaus) {
			musicStaus = status;
			refreshMusicStatusView(musicStaus);
		}
	}

	@Override
	public void refreshMusicStatusView(int status) {
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = " + status);
		if (status == MUSIC_PLAY_STATUS_NULL) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag1);
		} else if (status == MUSIC_PLAY_STATUS_PLAY) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.music_play_animation);
			AnimationDrawable animationDrawable = (AnimationDrawable) musicStatusIV.getDrawable();
			animationDrawable.start();
		} else if (status == MUSIC_PLAY_STATUS_PAUSE) {
			musicStatusIV.setVisibility(View.VISIBLE);
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		isStartLogin = intent.getBooleanExtra("isStartLogin", false);
		LogWD.writeMsg(this, 2, "onNewIntent() isStartLogin = " + isStartLogin);
		if (isStartLogin) {
			autoRegisterDevice();
		}
		super.onNewIntent(intent);
	}

	/**
	 * Wraps the status in a TOAST_RUN_HANDLER message so callers on any thread get the tip shown
	 * on the main thread.
	 */
	public void changeShowConnectStatus(int status) {
		LogWD.writeMsg(this, 2, "changeShowConnectStatus() status = " + status);
		Message msg = new Message();
		msg.what = TOAST_RUN_HANDLER;
		msg.arg1 = status;
		mHandler.sendMessage(msg);
	}

	private void inputPwdDialogDismissHandler() {
		Message msg = new Message();
		msg.what = TOAST_RUN_HANDLER;
		msg.arg1 = 33;
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds one page per disk. The two booleans mark whether a page has a previous and a next
	 * neighbour. Example with 3 disks: page 0 gets (false, true), page 1 gets (true, true), page 2
	 * gets (true, false); a single disk gets (false, false).
	 */
	private void updataFragmentsHandler(int diskSize) {
		LogWD.writeMsg(this, 2, "updataFragmentsHandler() diskSize = " + diskSize);
		fragments = null;
		fragments = new ArrayList<MoreFragment>();
		for (int i = 0; i < diskSize; i++) {
			DiskInfo diskInfo = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(i);
			SmartHDDDiskInfo smartHDDDiskInfo = new SmartHDDDiskInfo(diskInfo.getNickySecond(), diskInfo.getDiskName());
			LogWD.writeMsg(this, 2, "updataFragmentsHandler() 获取到的第 " + i + " 个磁盘信息有_Create diskName = " + diskInfo.getDiskName());
			if (diskSize == 1) {
				fragments.add(MoreFragment.newInstance(this,smartHDDDiskInfo, false, false, i));
			} else {
				if (i == 0) {
					fragments.add(MoreFragment.newInstance(this,smartHDDDiskInfo, false, true, i));
				} else if (i == diskSize - 1) {
					fragments.add(MoreFragment.newInstance(this,smartHDDDiskInfo, true, false, i));
				} else {
					fragments.add(MoreFragment.newInstance(this,smartHDDDiskInfo, true, true, i));
				}
			}
		}
		// The adapter created in initUIViewValue receives the new list. The fragments field now
		// points at that same list.
		vpAdapter.setFragmentList(fragments);
	}

	/**
	 * Builds a registration for the USB-attached device as user admin with remember turned off,
	 * sets isStartLogin and starts registration. Any selection or password dialog still showing is
	 * closed first. Nothing happens when no device info is found.
	 */
	private void storageDeviceLogin() {
		LogWD.writeMsg(this, 2, "storageDeviceLogin()");
		UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
		DeviceInfo
				uStorageDeviceInfo = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(mUsbManager);
		LogWD.writeMsg(this, 2, "storageDeviceLogin() uStorageDeviceInfo = " + uStorageDeviceInfo);
		if (uStorageDeviceInfo != null) {
			RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
			bean.setUserName("admin");
			bean.setUserPwd("");
			bean.setDevID(uStorageDeviceInfo.getmId());
			bean.setDevIP(uStorageDeviceInfo.getmIp());
			bean.setmDevName(uStorageDeviceInfo.getmName());
			bean.setDevSSID(uStorageDeviceInfo.getSSID());
			bean.setRemb(false);// 只接USB登录，不更新密码
			bean.setRegStatus(1);
			isStartLogin = true;
			// 关闭已显示的对话框
			if (mMultiDeviceSelectDialog != null && mMultiDeviceSelectDialog.isShowing()) {
				// Posting status 33 shows the device-not-connected tip before the dialog is closed
				// and the new login starts.
				inputPwdDialogDismissHandler();
				mMultiDeviceSelectDialog.dismiss();
			}
			if (mInputAdminPWDDialog != null && mInputAdminPWDDialog.isShowing()) {
				inputPwdDialogDismissHandler();
				mInputAdminPWDDialog.dismiss();
			}
			MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
		}
	}

	/**
	 * Copies type 0, 1 or 2 into the search instance's current device type. Any other value leaves
	 * the previous type.
	 */
	private void addStorageDev(int deviceType) {
		LogWD.writeMsg(this, 2, "addStorageDev() deviceType = " + deviceType);
		if (deviceType == 0) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 	0;
		} else if (deviceType == 1) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 	1;
		} else if (deviceType == 2) {
			DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 	2;
		}
	}

	//sdk回调离线
	private void storageDevOfflineHandler() {
		// Clears the login and SD flags, reloads the last login record, sets both statuses to 2
		// and broadcasts status 2.
		LogWD.writeMsg(this, 2, "storageDevOfflineHandler()");
		isStartLogin = false;
		isHaveSDCard = false;
		isFirstShowAdminDialog = true;
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo();//读取上次登录的设备信息
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
	}
	//创建监听程序
	private void initDeviceSDK() {
		// Attaches the device module on a pool thread and passes iFileSystemInitSucc, which
		// receives every later plug and init event.
		LogWD.writeMsg(this, 2, "initDeviceSDK()");
		UtilTools.createThreadPool("initDev-pool-1", new Runnable() {
			@TargetApi(21)
			@Override
			public void run() {
				UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(
				HomePageSmartHDDActivity.this,iFileSystemInitSucc);
			}
		});
	}

	private void initUstorageManager() {
		LogWD.writeMsg(this, 2, "initUstorageManager()");
		UtilTools.createThreadPool("initUStorage-pool-1", new Runnable() {
			@Override
			public void run() {
				UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(HomePageSmartHDDActivity.this);
			}
		});
	}

	/**
	 * Storage path for a status change. Status 1 closes the Wi-Fi check dialog, shows the online
	 * title, tip and items, checks for an upgrade and, when the saved auto-backup switch is on,
	 * starts loading backup data with mBackHandler. Any other status goes offline.
	 */
	private void loginStatusChange(int nDeviceStatus) {
		LogWD.writeMsg(this, 2, "loginStatusChange() nDeviceStatus = " + nDeviceStatus);
		boolean isLogin = nDeviceStatus == 1 ? true : false;
		checkLoginBtnEnable(nDeviceStatus);
		isShowStorageValue(isLogin);//设备登录状态下显示容量
		LogWD.writeMsg(this, 32768, "设备是否登录" + isLogin);
		if (isLogin) {
			MainFrameHandleInstance.getInstance().sendFinishWiFiCheckDialog();
			RegistDeviceUserInfoInStance.getInstance().
					getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			homeTitleTv.setText("aigo Disk");
			connectStatusTipTv.setShowContent(Strings.getString(R.string.DLNA_Label_Mini_Box_Connect,HomePageSmartHDDActivity.this));
			updataItemStatus(true);
			//判断升级
			dismissUpgradeDialog();
			sendGetNewVersion();
			//判断是否需要开启自动备份
			boolean isOpen = spUtil.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF",
					false);
			LogWD.writeMsg(this, 32768, "isOpen: "+isOpen);
			if (isOpen) {
				LogWD.writeMsg(this, 32768, "进入自动备份: ");
				RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
				// Arms the isGetData flag so mBackHandler runs the camera list load once when
				// LOAD_DATA_FINISH arrives.
				RegistDeviceUserInfoInStance.getInstance().setGetData(true);
				InitBackupDataInstance.getInstance().initBackupData(this, mBackHandler);
			}
		} else {
			LogWD.writeMsg(this, 32768, "设备离线");
			devOfflineHandler(nDeviceStatus);
		}
	}
	//显示内存条
	private void isShowStorageValue(boolean isShow) {
		LogWD.writeMsg(this, 2, "isShowStorageValue() isShow = " + isShow);
		// isGetDisking is set while the two blocking capacity queries run on a pool thread.
		// Results are applied on the main thread through mHandler.post.
		if (isShow) {
			isGetDisking = true;
			UtilTools.createThreadPool("showExternalValue", new Runnable() {
				@Override
				public void run() {
					final UsbDiskInfo valsadexDeviceInfo = new UsbDiskInfo();
					final UsbDiskInfo valsadexSDDeviceInfo = new UsbDiskInfo();
					LogWD.writeMsg(this, 1, "isShowStorageValue() 开始获取磁盘容量");
					// A return of 0 is handled as success, and each slot is queried even if the
					// other fails.
					final int externalResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexDeviceInfo,0);//0 OTGFILEPATH
					final int externalSDResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexSDDeviceInfo,1);//1 SDFILEPATH
					LogWD.writeMsg(this, 1, "isShowStorageValue() 获取磁盘容量结果为: externalResult = " + externalResult + " externalSDResult = " + externalSDResult);
					// The list and the disk flags are updated on the main thread, which also
					// reads them.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mStorageDiskInfoList == null) {
								mStorageDiskInfoList = new SparseArray<UsbDiskInfo>();
							} else {
								mStorageDiskInfoList.clear();
							}
							if (externalResult == 0) {
								isHaveDisk = true;
								mStorageDiskInfoList.append(0, valsadexDeviceInfo);
							} else {
								isHaveDisk = false;
							}
							// Keys stay contiguous. Example: OTG returns 0 and SD returns 0,
							// giving OTG at 0 and SD at 1. OTG fails and SD returns 0, giving SD
							// at 0 and a list size of 1.
							if (externalSDResult == 0) {
								isHaveSDCard = true;
								if (externalResult == 0) {//能获取到磁盘容量
									mStorageDiskInfoList.append(1, valsadexSDDeviceInfo);
								} else {//获取不到磁盘容量
									mStorageDiskInfoList.append(0, valsadexSDDeviceInfo);
								}
							} else {
								isHaveSDCard = false;
							}
							boolean diskPlugStatus = false;
							diskPlugStatus = isHaveDisk;
							// Results are handed on through GETDATASUCHANDLER, and only
							// while the device status is still 1. A logout that happens during the
							// blocking queries then does not rebuild the pages.
							if (diskPlugStatus||isHaveSDCard) {
								if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
									mHandler.removeMessages(GETDATASUCHANDLER);
									mHandler.sendEmptyMessage(GETDATASUCHANDLER);
								}
							}
						}
					});
				}
			});
		} else {
			devOfflineDiskHandler();
		}
	}

	/**
	 * Re-reads capacity on the main thread, but only for slots marked online in Constants, and
	 * rebuilds pages when the count changes. It does nothing until isShowStorageValue has created
	 * the list at least once.
	 */
	private void getStorageValueSucHandler() {
		LogWD.writeMsg(this, 2, "getStorageValueSucHandler()");
		isGetDisking = false;
		if (mStorageDiskInfoList != null) {
			if (mStorageDiskInfoList == null) {
				mStorageDiskInfoList = new SparseArray<UsbDiskInfo>();
			} else {
				mStorageDiskInfoList.clear();
			}
			LogWD.writeMsg(this, 4096, "isShowStorageValue() 开始获取磁盘容量");
			// When a slot is not marked online, its disk flag keeps its previous value.
			if (Constants.CARD0_IS_ONLINE) {
				UsbDiskInfo valsadexDeviceInfo = new UsbDiskInfo();
				int externalResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexDeviceInfo, 0);//0 OTGFILEPATH
				if (externalResult == 0) {
					isHaveDisk = true;
					mStorageDiskInfoList.append(0, valsadexDeviceInfo);
				} else {
					isHaveDisk = false;
				}
			}

			if (Constants.CARD1_IS_ONLINE) {
				UsbDiskInfo valsadexSDDeviceInfo = new UsbDiskInfo();
				int externalSDResult = UStorageDeviceCommandAPI.getInstance().getDiskInfo(valsadexSDDeviceInfo, 1);//1 SDFILEPATH
				if (externalSDResult == 0) {
					isHaveSDCard = true;
					// SD goes at key 1 only when the OTG entry took key 0, which keeps the keys
					// contiguous for updateStorageFragmentsHandler.
					if (mStorageDiskInfoList.size() > 0) {
						mStorageDiskInfoList.append(1, valsadexSDDeviceInfo);
					} else {
						mStorageDiskInfoList.append(0, valsadexSDDeviceInfo);
					}
				} else {
					isHaveSDCard = false;
				}
			}

			int diskSize = mStorageDiskInfoList.size();
			LogWD.writeMsg(this, 2, "getStorageValueSucHandler() diskSize = " + diskSize);
			boolean isNewFragment = fragments.size() <= 0;
			isNewFragment |= fragments.size() != diskSize;
			LogWD.writeMsg(this, 2, "getStorageValueSucHandler() isNewFragment = " + isNewFragment);

			if (isFirstAddFragments || isNewFragment || isHaveChangeDev) {
				isFirstAddFragments = false;
				isHaveChangeDev = false;
				LogWD.writeMsg(this, 2, "getStorageValueSucHandler() 重新创建Fragments");
				if (diskSize > 1) {
					indicatorLayout.setVisibility(View.VISIBLE);
				} else {
					indicatorLayout.setVisibility(View.INVISIBLE);
				}
				updateStorageFragmentsHandler(diskSize);
			}
		}
	}

	/**
	 * Same page layout as updataFragmentsHandler, built from UsbDiskInfo. Example with 2 entries:
	 * page 0 gets (false, true) and page 1 gets (true, false).
	 */
	private void updateStorageFragmentsHandler(int diskSize) {
		LogWD.writeMsg(this, 2, "updateStorageFragmentsHandler() diskSize = " + diskSize);
		fragments = null;
		fragments = new ArrayList<MoreFragment>();
		for (int i = 0; i < diskSize; i++) {
			// get(i) relies on keys 0..diskSize-1 all being present. A missing key would return
			// null.
			UsbDiskInfo usbDiskInfo = mStorageDiskInfoList.get(i);

			if (diskSize == 1) {
				fragments.add(MoreFragment.newInstance(this,usbDiskInfo, false, false, i));
			} else {
				if (i == 0) {
					fragments.add(MoreFragment.newInstance(this,usbDiskInfo, false, true, i));
				} else if (i == diskSize - 1) {
					fragments.add(MoreFragment.newInstance(this,usbDiskInfo, true, false, i));
				} else {
					fragments.add(MoreFragment.newInstance(this,usbDiskInfo, true, true, i));
				}
			}
		}
		vpAdapter.setFragmentList(fragments);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogWD.writeMsg(this, 2, "onActivityResult() requestCode = " +
				requestCode + "; resultCode = " + resultCode);
		if (requestCode == 900 && resultCode == 30) {
			homeTitleTv.setText("aigo Disk");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on a plain thread that is not stopped by onPause. isActivityPaused is volatile so this
	 * thread sees the value written by onPause and onResume.
	 */
	private void startAcceptStroage() {
		new Thread() {
			@Override
			public void run() {
				// This loop runs until the activity is finishing. It waits 20 seconds, then queues
				// a disk query while the device status is 1 and the activity is not paused;
				// otherwise it only sleeps 60 seconds and checks again.
				while(!isFinishing()) {
					LogWD.writeMsg(this, 2, "检测磁盘"+" sendDiskInfo");
					if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
						SystemClock.sleep(1000 * 20);
						if (!isActivityPaused && !isFinishing()) {
							sendDiskInfo();
						}
					} else {
						LogWD.writeMsg(this, 2, "检测磁盘"+" 不在线");
						SystemClock.sleep(1000 * 60);
					}

				}
			}
		}.start();
	}

	/**
	 * Handles the mini player notification buttons. Close cancels notification 7, finishes the
	 * music player screen if it is the current one, stops playback and refreshes the icon.
	 */
	class NotificationInforReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = " + action);
			switch (action) {
				case "ActionMiniPlayerPlayOrPause":
					MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);
					musicPlayerIsOpen();
					break;
				case "ActionMiniPlayerLast":
					MiniPlayerUtils.playMusic(false, HomePageSmartHDDActivity.this);
					break;
				case "ActionMiniPlayerNext":
					MiniPlayerUtils.playMusic(true, HomePageSmartHDDActivity.this);
					break;
				case "ActionMiniPlayerClose":
					NotificationManager notificationManager = (NotificationManager) getSystemService(
							NOTIFICATION_SERVICE);
					if (notificationManager != null) {
						notificationManager.cancel(7);
					}
					if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof MusicPlayerActivity) {
						MainFrameHandleInstance.getInstance().finishCurrActivity();
					}
					MiniPlayerUtils.stop();
					musicPlayerIsOpen();
					break;
			}
		}
	}

	/**
	 * Installed once by the phone-state receiver. The |= on ringing and off-hook keeps the flag
	 * true across both. Example: ringing while music plays sets it true, off-hook finds the player
	 * paused but keeps it true, and idle toggles playback once and clears it.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			LogWD.writeMsg(this, 2, "MyPhoneStateListener onCallStateChanged() state = " + state);
			switch (state) {
				// Going idle calls playpause only when a call paused the music; playpause toggles
				// playback rather than forcing play. Off-hook and ringing both pause.
				case TelephonyManager.CALL_STATE_IDLE: //挂机
					if (isMusicPausedByCall) {
						isMusicPausedByCall = false;
						MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);
					}
					musicPlayerIsOpen();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					isMusicPausedByCall |= MusicPlayerInstance.getInstance().isInitPlayer() && MusicPlayerInstance.getInstance().getMusicStatus();
					MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);
					musicPlayerIsOpen();
					break;
				case TelephonyManager.CALL_STATE_RINGING: //响铃
					isMusicPausedByCall |= MusicPlayerInstance.getInstance().isInitPlayer() && MusicPlayerInstance.getInstance().getMusicStatus();
					MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);
					musicPlayerIsOpen();
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Routes app status broadcasts, disk plug events and call events into the activity.
	 */
	private class HomePageRegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionCode = intent.getAction();
			LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() actionCode = " + actionCode);
			if (actionCode == null) {
				return;
			}
			switch (actionCode) {
				case "DeviceStatusChangeNotifyReflash":
					if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
						// In single-disk mode an online notice is forwarded only when a card is
						// counted (CARD > 0). Notices with any other status are always forwarded.
						if (Constants.CARD > 0 || intent.getIntExtra("DeviceStatus", 0) != 1) {
							deviceStatusChange(intent);
						}
					} else {
						LogWD.writeMsg(this, 2, "普通otg");
						deviceStatusChange(intent);
					}
					break;
				case "languageChangeNotify":
					languageChange();
					if (mInputAdminPWDDialog != null) {
						mInputAdminPWDDialog.setComponentValue();
					}
					break;
				case "updata dialog dismiss":
					if (updataDialog != null && updataDialog.isShowing()) {
						updataDialog.dismiss();
					}
					break;
				case "DiskPlugAction":
					// Plug events are ignored while a USB device is attached. Each event not
					// ignored flags a page rebuild.
					boolean hasDevice = UstorageDeviceInstance.getInstance().isHasDevice();
					if (!hasDevice) {
						String plugStatus = intent.getStringExtra("DiskPlugKey");
						LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() plugStatus = " + plugStatus);
						if (!isHaveChangeDev) {
							isHaveChangeDev = true;
						}
						// Value "1" clears the SD flag, shows the unmount toast, switches to
						// offline items and zeroes every page's capacity. Any other value sets the
						// flag, queues a disk query and shows online items. Each branch acts only
						// when the flag actually changes.
						if (plugStatus.equals("1")) {
							if (isHaveSDCard) {
								isHaveSDCard = false;
								UtilTools.showToast(HomePageSmartHDDActivity.this,
										Strings.getString(R.string.DiskMountMonitir_Msg_Unmount, HomePageSmartHDDActivity.this));
								updataItemStatus(false);
								for (Fragment fragment : fragments) {
									((MoreFragment) fragment).setShowDiskValue(0L, 0L);
								}
							}
						}else {
							if(!isHaveSDCard) {
								isHaveSDCard = true;
								sendDiskInfo();
								UtilTools.showToast(HomePageSmartHDDActivity.this,
										Strings.getString(R.string.DiskMountMonitir_Msg_Mount, HomePageSmartHDDActivity.this));
								updataItemStatus(true);
							}
						}
					}
					break;
				case "android.intent.action.NEW_OUTGOING_CALL":
					// An outgoing call pauses music, and the flag records whether it was playing
					// so the idle state can resume it.
					isMusicPausedByCall |= MusicPlayerInstance.getInstance().isInitPlayer() && MusicPlayerInstance.getInstance().getMusicStatus();
					MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);
					musicPlayerIsOpen();
					break;
				case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// The first phone-state broadcast registers one MyPhoneStateListener on the
					// TelephonyManager; it is removed when the receivers are unregistered.
					if (mPhoneStateListener == null) {
						mPhoneStateListener = new MyPhoneStateListener();
						tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					}
					break;
			}
		}
	}

	/**
	 * Device module callback for plug and file-system events. type is one of the USBDEVICE
	 * constants, rec is a result or slot value, and deviceType identifies the device kind. State
	 * and toasts are handled inside runOnUiThread blocks, while the password check for device
	 * input end runs on the calling thread.
	 */
	private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {
		@Override
		public void fileSystemInitType(final int type, final int rec,final  int deviceType) {
			LogWD.writeMsg(this, 2, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
			com.renvenix.logmanage.LogWD.writeMsg(this, 8, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
			switch (type) {
				case USBDEVICE_DEVICE_INPUT:
				case USBDEVICE_CARD_INPUT:
					// A failed USB device input (rec below 0) tears the device module down and
					// returns before any flag changes.
					if (type == USBDEVICE_DEVICE_INPUT && rec < 0) {
						UstorageDeviceInstance.getInstance().dectoryDeviceModule();
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (type == USBDEVICE_DEVICE_INPUT) {
								showPage = 0;
							} else {
								showPage = showPage+1;
							}
							LogWD.writeMsg(this, 2, "iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
							com.renvenix.logmanage.LogWD.writeMsg(this, 8, "iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
							// Slot 0 is marked online for a card input with rec 0 or for device
							// type 0 or 2, and slot 1 for a card input with rec 1.
							if ((type == USBDEVICE_CARD_INPUT && rec == 0) ||  deviceType == 0 ||deviceType == 2)  {
								Constants.CARD0_IS_ONLINE = true;
							}
							else if(type == USBDEVICE_CARD_INPUT && rec == 1) {
								Constants.CARD1_IS_ONLINE = true;
							}
						}
					});
					break;
				case USBDEVICE_DEVICE_INPUT_END:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPage = showPage -1;
							// Negative rec: -1 and -10 show nothing, -3 shows the raw code, and
							// other negatives show a generic message. rec 0 shows the no-SD-card
							// toast, and a positive rec logs the device in again.
							if (rec < 0) {
								if (rec == -1 || rec == -10) {
									// 不提示
								} else if(rec == -3) {

									Toast.makeText(HomePageSmartHDDActivity.this, "errcode =" + rec, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(HomePageSmartHDDActivity.this, Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title, HomePageSmartHDDActivity.this), Toast.LENGTH_SHORT).show();
								}
							} else {
								if (rec == 0) {
									Toast.makeText(HomePageSmartHDDActivity.this, Strings.getString(R.string.Error_MSG_No_Sdcard, HomePageSmartHDDActivity.this), Toast.LENGTH_SHORT).show();
								} else {
									if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
										storageDevOfflineHandler();
									}
									if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
										// When the device was online, storageDevOfflineHandler has
										// just set the status to 2, so this branch runs. Because
										// isCheck is set true right before, storageDeviceLogin
										// always runs here.
										isCheck = true;
										addStorageDev(deviceType);
										if (isCheck || rec == 10) {
											storageDeviceLogin();
										}
									}
									addStorageDev(deviceType);
								}
							}
						}
					});
					if (rec > 0) {
						// In single-disk mode, a password that is set but not yet verified posts
						// status 35, the not-decrypted tip.
						if (FunctionSwitch.MAX_DISK_NUMBER == 1 && UStorageDeviceModule.getInstance().gStorageCommandHandle.vsHasPassword() == 1) {
							if (UStorageDeviceModule.getInstance().gStorageCommandHandle.vsIsVerifyPassword() != 1) {
								changeShowConnectStatus(35);
							}
						}
					}
					break;
				case USBDEVICE_DEVICE_OUTPUT_END:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Device removal resets the card count to 0. Single-disk mode is
							// turned off by setting MAX_DISK_NUMBER to 0, and status 7 posts the
							// disconnected tip before the module is torn down.
							Constants.CARD = 0;
							Constant.isHomepageShow = false;
							if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
								FunctionSwitch.MAX_DISK_NUMBER = 0;
								changeShowConnectStatus(7);
							}
							UstorageDeviceInstance.getInstance().dectoryDeviceModule();
							UstorageDeviceInstance.getInstance().setHasDevice(false);
							Toast.makeText(HomePageSmartHDDActivity.this, Strings.getString(R.string.Login_MSG_Select_WiFi, HomePageSmartHDDActivity.this), Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case USBDEVICE_CARD_INPUT_END:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPage = showPage -1;
							if (showPage < 0 ) {
							}
							// A non-negative rec marks the home page as shown, which releases the
							// auto-backup wait, and counts one more card. With the license check
							// off, isCheck becomes true, so a device of type 1 that is offline
							// logs in. Capacity is then read when online or in single-disk mode.
							if (rec >= 0) {
								Constant.isHomepageShow = true;
								if (!FunctionSwitch.lincese_check_switch) {
									isCheck = true;
								}
								if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
									if (isCheck && deviceType == 1) {
										storageDeviceLogin();
									}
								}
								Constants.CARD++;
								if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
									MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);//设备在线
								}
								if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1 || FunctionSwitch.MAX_DISK_NUMBER == 1) {
									isShowStorageValue(true);
								}

								com.renvenix.logmanage.LogWD.writeMsg(this, 8, "iFileSystemInitSucc fileSystemInitType() rec = " + rec + "---Constants.CARD: " + Constants.CARD + "----Constants.CARD0_IS_ONLINE: " + Constants.CARD0_IS_ONLINE);
							}
						}
					});
					break;
				case USBDEVICE_CARD_OUTPUT:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// rec 0 or 1 marks that slot offline, and the card count drops by one.
							// When the count reaches 0 on a storage serial, the stored login
							// record is deleted, the custom device entry is cleared and the
							// storage logout runs; otherwise a card pull-out broadcast carries
							// rec.
							if (rec == 0) {
								Constants.CARD0_IS_ONLINE = false;
							} else if (rec == 1) {
								Constants.CARD1_IS_ONLINE = false;
							}
							Constants.CARD--;
							if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
								isShowStorageValue(true);
							}
							if (Constants.CARD == 0) {
								String curDevStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
								if (UtilTools.isStorageDevSN(curDevStr)) {
									int regID =  RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().
											getDevUserInfoBean().getRegID();
									LogWD.writeMsg(this, 2, "Storage注销_删除数据库 regID = " + regID);
									boolean isDeleteSuccess = SqliteObjInStance.getInstance().
											deleteSqliteRecodeByRegID(regID);
									LogWD.writeMsg(this, 2, "Storage注销_删除数据库 isDeleteSuccess = " + isDeleteSuccess);

									Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
									String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
									DeviceSearchJniLibInstance.getInstance().clearCustomDevice(deviceSNStr);

									storageDevOfflineHandler();
								}
							} else {
								MainFrameHandleInstance.getInstance().sendCardPullOutBoradcastNotify(rec);//发送广播刷新页面
							}
							com.renvenix.logmanage.LogWD.writeMsg(this, 8, "Constants.CARD: " + Constants.CARD);
						}
					});
					break;
				default:
					break;
			}
			if (rec == UstorageDeviceInstance.DEVICE_REQUEST_ERROR) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
		};


	/**
	 * Polls on a pool thread every 1.5 s until the home page is shown or the screen is off. It
	 * then waits 3 s and checks again, so a state that does not last is not acted on. The loop
	 * exits only after posting SHOW_COUNT_DOWN_DIALOG to mBackHandler.
	 */
	public void showCountDownDialog(){
		UtilTools.createThreadPool("showCountDown-pool-1", new Runnable() {
			@Override
			public void run() {
				//等待首页显示或灭屏后开始自动备份
				while (true) {
					boolean canRun = false;
					if (Constant.isHomepageShow) {
						canRun = true;
					} else if (Constant.isScreenOFF) {
						canRun = true;
					}

					if (canRun) {
						SystemClock.sleep(3000);
						if (Constant.isHomepageShow||Constant.isScreenOFF) {
							com.renvenix.logmanage.LogWD.writeMsg(this, 8, "可以开始自动备份: ");
							mBackHandler.sendEmptyMessage(SHOW_COUNT_DOWN_DIALOG);
							break;
						}
					}
					SystemClock.sleep(1500);
				}
			}
		});
	}

	//自动备份相关消息处理
	@SuppressLint("HandlerLeak")
	private Handler mBackHandler = new Handler() {
		// Auto-backup chain: LOAD_DATA_FINISH loads the camera list, CAMLIST_GET_FINIS starts the
		// wait in showCountDownDialog, and SHOW_COUNT_DOWN_DIALOG shows the countdown dialog. A
		// path that does not show the dialog clears the stored dialog and sets isGetData again so
		// a later load can run.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					/**
					 * 在联系人备份界面，取出存储在对象中的备份地址
					 */
					InitPhoneBackupActivity.uploadDevicePhoneDir = InitBackupDataInstance.getInstance().uploadDevicePhoneDir;
					boolean isGetData = RegistDeviceUserInfoInStance.getInstance().isGetData();
					com.renvenix.logmanage.LogWD.writeMsg(this, 8, "isGetData: "+isGetData);
					// isGetData is cleared before the camera list loads, so a repeated
					// LOAD_DATA_FINISH does not start a second load until the flag is set again.
					if (isGetData) {
						RegistDeviceUserInfoInStance.getInstance().setGetData(false);
						DataSourceManager.getInstance().initCameraListData(mBackHandler);
					}
					break;
				case SCREEN_OFF:
					com.renvenix.logmanage.LogWD.writeMsg(this, 8, "屏幕加锁广播(即灭屏了)...: ");
					Constant.isScreenOFF = true;
					break;
				case CAMLIST_GET_FINIS:
					if (Constants.CARD != 0) {
						List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
						if (noBackupData.size() != 0) {
							showCountDownDialog();
						}
					} else {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
						RegistDeviceUserInfoInStance.getInstance().setGetData(true);
					}
					break;
				case SHOW_COUNT_DOWN_DIALOG:
					AutoBackupPointDialog autoBackupPointDialog = RegistDeviceUserInfoInStance.getInstance().getAutoBackupPointDialog();
					// A new dialog is shown only when none is stored and a card is present. The
					// stored dialog is the one checked on later messages.
					if (autoBackupPointDialog == null && Constants.CARD != 0) {
						AutoBackupPointDialog pointDialog = new AutoBackupPointDialog(HomePageSmartHDDActivity.this, R.style.wdDialog);
						pointDialog.show();
						pointDialog.setCanceledOnTouchOutside(false);
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(pointDialog);
					} else {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
						RegistDeviceUserInfoInStance.getInstance().setGetData(true);
					}
					break;
			}
		}
	};
    /**
     * Set in the card and device input handlers. When true, it lets storageDeviceLogin run for a
     * newly attached device.
     */
    private boolean isCheck = false;
    private volatile boolean isActivityPaused = false;
    /**
     * True when a call paused music that was playing. The idle call state resumes playback once
     * and clears it.
     */
    private boolean isMusicPausedByCall = false;

}
