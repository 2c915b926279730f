/*
 * Runs the home screen: it shows usage cards for internal storage and up to two external cards, an
 * eight-entry function grid and a music status icon, and sends taps to other screens through
 * MainFrameHandleInstance. onCreate reads the log switch, registers the broadcast receivers,
 * starts device attachment and storage-manager setup on pool threads, then binds views and
 * listeners. Device plug and file-system events arrive through iFileSystemInitSucc, which keeps
 * the shared Constants card count and online flags that later storage refreshes read. External
 * card queries run on worker threads and post their results to mHandler, so every view change
 * happens on the main thread. A second Handler, handler, drives auto backup: data loading, a
 * camera-list check, a wait loop, then a countdown dialog.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;
import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.HomePage.adapter.LinearHolder;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.CenterProgressDialog;
import com.SelvoTro.dialog.StorageUpdataDialog;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.SelvoTro.newCamera.utils.FileUtil;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.utils.AutoPhoneBackupUtil;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.filemanager.localfilemanager.LocalFileDevices;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.jni.logmanage.LogManagerWD;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchStorageInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the home-page contract plus click and grid-item listeners; bandingClickListener
 * registers this object for the title, settings button, music icon, the three storage cards and
 * the grid, so onClick and onItemClick receive those taps.
 */
public class HomePageActivity extends Activity implements
		ISuperHomePageActivity, View.OnClickListener,
		RecyclerAdapter.RecyclerViewItemClickListener {

	/**
	 * Preference key for the verbose-log switch. setLogOff reads it at start-up, and ten taps on
	 * the title in onClick flip it.
	 */
	private final String IS_OPEN_OR_OFF = "IS_OPEN_OR_OFF";

	// 用来判断用户是否是第一次获取相机权限
	private final String IS_CAMERA_NO_PERMISSION_FIRST = "IS_CAMERA_NO_PERMISSION_FIRST";
	/**
	 * Message codes that the camera probe in onItemClick posts to mHandler. Their values sit well
	 * apart from the other codes that mHandler switches on.
	 */
	private static final int CAMERA_PERMISSION_OK = 1115;

	private static final int CAMERA_PERMISSION_NO = 1116;

	private RelativeLayout topBarLayout;

	/**
	 * The three storage cards share one item layout, so each card's title, used, free, icon and
	 * progress views are found inside its own RelativeLayout. The fields ending in SD belong to
	 * the card shown for external card 1.
	 */
	private TextView homeTitleTV, insideStorageTitleTV, insideStorageUsedContentTV,
			insideStorageAvaliableContentTV, externalStorageTitleTV, externalStorageUsedContentTV,
			externalStorageAvaliableContentTV,externalStorageTitleTVSD, externalStorageUsedContentTVSD,
			externalStorageAvaliableContentTVSD;
	private ImageView homeSettingBtn, insideStorageIconIV, externalStorageIconIV,
			mMusicIcon,externalSDStorageIconIV;
	private RelativeLayout insideStorageLayoutRL, externalStorageLayoutRL,externalStorageLayoutRLSD;
	private ProgressBar insideStoragePB, externalStoragePB,externalStoragePBSD;

	/**
	 * Shown by the back key in onKeyDown; it is created in initChildViewControlValue, so it exists
	 * only after that method has run.
	 */
	private AppExitDialog mAppExitdDialog = null;
	// 相机权限未打开提示框
	private CenterDialog mCameraNoPermissionDialog = null;
	/**
	 * unRegisterBoadcastReceiverHandle unregisters whatever these two fields point to. Each
	 * registration replaces them with new objects, so they must always refer to the receivers that
	 * are registered at that moment.
	 */
	private HomePageRegisterReceiver mRegisterBoadcastReceiver;
	private BroadcastReceiver mNotificationClickReceiver;
	private RecyclerAdapter mRecyclerAdapter;
	private RecyclerView mRecyclerView;

	/**
	 * Created in onCreate before setLogOff, which reads the log flag from it; the receivers and
	 * handlers read the auto-backup flag from it as well.
	 */
	private SpUtils spUtil;
	/**
	 * Last music state drawn on the top-bar icon, one of the MUSIC_PLAY_STATUS_* values;
	 * musicPlayerIsOpen updates it.
	 */
	private int musicStaus = MUSIC_PLAY_STATUS_NULL;
	private Animation rotateAnimation;
	/**
	 * Two page-indicator dots. mWidth is a third of the screen width, and mCurWidth adds up the
	 * horizontal scroll offset of the grid; the scroll listener compares the two.
	 */
	private View mCircleOne, mCircleTwo;
	private int mWidth, mCurWidth;
	/**
	 * Icon of the grid child that spins during auto backup. It is kept so the rotation can be
	 * cleared when backup ends or the device is removed.
	 */
	private ImageView iconBackup;
	private StorageUpdataDialog updataDialog;

	/**
	 * These two codes belong to handler, not mHandler. They share values with some mHandler codes,
	 * which works only because each Handler switches on its own set.
	 */
	public static final int LOAD_DATA_FINISH = 0;
	public static final int SCREEN_OFF = 2;

	/**
	 * Of these codes, mHandler acts only on HANDLER_MESSAGE_GET_LED_STATUS and
	 * HANDLER_MESSAGE_GET_POWER_STATUS, forwarding them to the network and power logic handlers.
	 */
	public static final int

	HANDLER_MESSAGE_REFRESH_LED_STATUS = 0, HANDLER_MESSAGE_GET_LED_STATUS = 1,
			HANDLER_MESSAGE_REFRESH_LED_OFFLINE = 2,

			HANDLER_MESSAGE_REFRESH_POWER_STATUS = 11,
			HANDLER_MESSAGE_GET_POWER_STATUS = 12,
			HANDLER_MESSAGE_NOTIFY_DEVICE_LOW_POWER = 13,
			HANDLER_MESSAGE_TEMP_HIGH = 14, HANDLER_MESSAGE_TEMP_LOW = 15;

	/**
	 * Built in initLogic with mHandler so they can post their requests back through it; the SD/USB
	 * handler is checked for null in mHandler before use.
	 */
	private PowerStatusLogicHandler mPowerStatusLogic = null;
	private NetworkStatusLogicHandler mNetStatusLogic = null;
	private SdcardUsbStatusLogicHandler mSdcardLogic;

	/**
	 * Music icon states used by musicPlayerIsOpen and refreshMusicStatusView.
	 */
	private static final int MUSIC_PLAY_STATUS_NULL = 1;
	private static final int MUSIC_PLAY_STATUS_PLAY = 2;
	private static final int MUSIC_PLAY_STATUS_PAUSE = 3;
	/**
	 * Counts taps on the title; onClick resets it at ten and flips the log switch.
	 */
	private int logNum = 0;
	/**
	 * Gate for the external-card queries. isShowExternalStorageView and
	 * isShowExternalStorageSDView hide their card until a device callback sets this to true,
	 * either on a successful device input end while logged out or on a card input end when the
	 * licence check switch is off.
	 */
	private boolean isCheck = false;

	public static final int CMD_RESULT_BATTERY_SUCCESS = 3;
	public static final int CMD_RESULT_BATTERY_FAIL = 4;

	/**
	 * namesId and iconsId are parallel: index i of each describes grid position i, and onItemClick
	 * and getItemDatas use the same positions. getItemDatas loops over iconsId.length and reads
	 * namesId[i], so reordering or adding an entry must change both arrays and those two methods
	 * together.
	 */
	public static int[] namesId = { R.string.Main_Label_Photo,
			R.string.Settings_Main_Label_Backup, R.string.Main_Label_Vedio,
			R.string.Main_Label_Explorer, R.string.Main_Label_Music,
			R.string.ContactsBackupVC_title, R.string.HomePage_Camera_Lable,
			R.string.Migration_Label_main };

	public static int[] iconsId = {
			R.drawable.homeview_vertical_picturebtn_selecter,
			R.drawable.homeview_vertical_backupbtn_selecter,
			R.drawable.homeview_vertical_videobtn_selecter,
			R.drawable.homeview_vertical_explorerbtn_selecter,
			R.drawable.homeview_vertical_musicbtn_selecter,
			R.drawable.homeview_contact_backup_selector,
			R.drawable.homeview_vertical_cammerabtn_selecter,
			R.drawable.homeview_vertical_migrationbtn_selecter };

	/* The operate type on sdcard or usb */
	public static final int SHOW_COUNT_DOWN_DIALOG = 100;
	/**
	 * Codes for the SD/USB logic that mHandler handles; SHOW_COUNT_DOWN_DIALOG and
	 * SHOW_OR__PROCESS_FORMAT share the value 100 but go to different Handlers.
	 */
	public static final int MSG_SDCARD_USB_GET_DISK_INFO = 5;
	public static final int MSG_SDCARD_USB_SET_OFFLINE = 6;
	public static final int MSG_SDCARD_USB_REFRUSH_UI = 7;
	public static final int MSG_SDCARD_USB_REMOVE_SDCARD = 8;
	public static final int MSG_SDCARD_USB_REMOVE_USB = 9;
	public static final int MSG_SDCARD_USB_FINISH_REMOVE_DEVICE = 10;
	public static final int CAMLIST_GET_FINIS = 4;
	public static final int SHOW_OR__PROCESS_FORMAT = 100;
	public static final int SHOW_TOAST_FORMAT = 102;

	/**
	 * The USBDEVICE_* values are the type argument that fileSystemInitType switches on.
	 * REFLASH_CARD0_STORAGE and REFLASH_CARD1_STORAGE carry external-card query results from the
	 * worker threads to mHandler.
	 */
	private static final int

	USBDEVICE_DEVICE_INPUT = 0,

	USBDEVICE_DEVICE_INPUT_END = 1,

	USBDEVICE_DEVICE_OUTPUT = 2,

	USBDEVICE_DEVICE_OUTPUT_END = 3,

	USBDEVICE_CARD_INPUT = 4,

	USBDEVICE_CARD_INPUT_END = 5,

	USBDEVICE_CARD_OUTPUT = 6,

	USBDEVICE_CARD_OUTPUT_END = 7,
			 REFLASH_CARD0_STORAGE = 20,
			 REFLASH_CARD1_STORAGE = 21;

	/**
	 * Created and registered in registerScreenOnOrOff; kept so unRegisterBoadcastReceiverHandle
	 * can remove the same instance.
	 */
	private ScreenActionReceiver screenActionReceiver;

    private void initGlSdk() {
        LogWD.writeMsg(this, 2, "initGlSdk()");
    }

	/**
	 * Starts device attachment on a pool thread and passes iFileSystemInitSucc as the callback.
	 * Because later plug and init events come through that callback, each of its branches moves UI
	 * work onto the main thread with runOnUiThread.
	 */
	private void initDeviceSDK() {
		LogWD.writeMsg(this, 2, "initDeviceSDK()");
		
	 UtilTools.createThreadPool("initDev-pool-1", new Runnable() {
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void run() {
			UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(HomePageActivity.this, iFileSystemInitSucc);
		 }
	   });
	}
	
	/**
	 * Sets up the storage device manager on its own pool thread, apart from device attachment;
	 * onCreate does not wait for either one to finish.
	 */
	private void initUstorageManager() {
		LogWD.writeMsg(this, 2, "initUstorageManager()");
		UtilTools.createThreadPool("initUStorage-pool-1", new Runnable() {
			@Override
			public void run() {
				UStorageDeviceCommandAPI.getInstance().initiStorageDeviceManagerDll(HomePageActivity.this);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");
		setContentView(R.layout.activity_homepage_rv);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        PgyCrashManager.register(this);

        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE) {
		} else if (Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
		}

		spUtil = new SpUtils(this);
		// At this point homeTitleTV is still null, so only the log switches are set. The title
		// colour and toast wait for the second call in initChildViewControlValue.
		setLogOff();
		registerBoadcastReceiverHandle();
       
		initDeviceSDK();

        initUstorageManager();

		getWidth();
		initChildViewControlValue();
		bandingClickListener();
		initLogic();
		autoClearCache();
		initTelephonyManager();
		MainFrameHandleInstance.getInstance().setmContext(this);
		MusicSQLManager.getInstance().initDao(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogWD.writeMsg(this, 2, "onNewIntent()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogWD.writeMsg(this, 2, "onStart()");
        // showCountDownDialog waits on this flag (or on screen-off) before it posts the countdown;
        // onStop clears it.
        Constant.isHomepageShow = true;
		int deviceStatus = RegistDeviceUserInfoInStance.getInstance()
				.getDeviceStatus();
		if (deviceStatus == 1) {
			setCompanentValue();
		} else {
			getLocalStorage();
			externalStorageLayoutRL.setVisibility(View.GONE);
			externalStorageLayoutRLSD.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Constant.isHomepageShow = false;
	}

	@Override
	protected void onResume() {
		LogWD.writeMsg(this, 2, "onResume()");
		musicPlayerIsOpen();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		if (WDApplication.getInstance().getSharePaths().size() != 0
				&& (RegistDeviceUserInfoInStance.getInstance()
						.getDeviceStatus() == 1)) {
			Intent intent = new Intent(this, ShareToWifiDiskActivity.class);
			startActivity(intent);
		}
		reStartAnimation();
        super.onResume();
        MobclickAgent.onResume(this);
		// 清理拍照生成的多余文件
        FileUtil.checkAndClearFile(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		LogWD.writeMsg(this, 2, "onDestroy()");
		unRegisterBoadcastReceiverHandle();
		if (mPhoneCallStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				tm.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}
		stopClearCache();
		UstorageDeviceInstance.getInstance().dectoryDeviceModule();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:

			mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);

			break;
		default:
			break;

		}

		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWD.writeMsg(this, 2, "onConfigurationChanged()");
		// This rebuilds the layout and re-binds the views, click listeners and receivers after a
		// configuration change.
		setContentView(R.layout.activity_homepage_rv);
		// The old receivers are unregistered before new receiver objects are created and
		// registered, so only the newest ones stay registered until onDestroy.
		unRegisterBoadcastReceiverHandle();
		registerBoadcastReceiverHandle();
		// setContentView replaced every view, so the fields are found again. A new adapter and new
		// dialogs are created, the listeners and scroll listener are attached to the new views,
		// and initLogic builds fresh logic handlers.
		initChildViewControlValue();
		bandingClickListener();
		initLogic();
	}

	@Override
	public void registerBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		intentFilter.addAction("ClearCacheFileNotify");
		intentFilter.addAction("languageChangeNotify");
		intentFilter.addAction("updata dialog dismiss");
		intentFilter.addAction("ustorageformathome");
		// usb 插拔广播
		intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
		intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		// 电话广播
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerAppReceiver(mRegisterBoadcastReceiver, intentFilter);
		registerNotificationClickReciver();
        UstorageDeviceInstance.getInstance().registerReceiver(this);
        registerAutoBackup();
        registerScreenOnOrOff();
	}

	@Override
	public void languageChange() {
		LogWD.writeMsg(this, 2, "languageChange()");
		setCompanentValue();
	}

	@Override
	public void deviceStatusChange(Intent intent) {
		// A missing DeviceStatus extra reads as 0, which counts as logged out. loginStatusChange
		// uses the new value before it is stored globally. When auto backup is saved as on,
		// stopAutoBackup acts only when the new status is 2.
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		loginStatusChange(nDeviceStatus);
		musicPlayerIsOpen();
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(
				nDeviceStatus);
        boolean isOpen = spUtil
                .getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false);
        if (isOpen) {
            stopAutoBackup(nDeviceStatus);
        }
	}

	private void loginStatusChange(int nDeviceStatus) {
		// When logged in, Constants.CARD gives the number of cards online. With one card, only the
		// card whose online flag is set is queried (card 0 first); with two, both are queried. For
		// example, CARD 1 with only CARD1_IS_ONLINE true refreshes just the SD card. The current
		// show status is set to 1 when logged in and 2 otherwise.
		com.renvenix.logmanage.LogWD.writeMsg(this, 2, "loginStatusChange() nDeviceStatus = " + nDeviceStatus);
		boolean isLogin;
		if (nDeviceStatus == 1) {
			isLogin = true;
		} else {
			isLogin = false;
		}

		if (isLogin) {
			if (Constants.CARD == 1) {
				if (Constants.CARD0_IS_ONLINE) {
					isShowExternalStorageView(true);
				} else if (Constants.CARD1_IS_ONLINE) {
					isShowExternalStorageSDView(true);
				}
			} else if (Constants.CARD == 2) {
				isShowExternalStorageView(true);
				isShowExternalStorageSDView(true);
			}
			
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
		} else {
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
		}
	}

	@Override
	public void registerNotificationClickReciver() {
		// Sends the mini player's previous, next, play/pause and close actions to
		// NotificationInforReceiver.
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");
		IntentFilter mNotificationIntentFilter = new IntentFilter();
		mNotificationIntentFilter
				.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter
				.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter
				.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter
				.addAction("ActionMiniPlayerClose");
		mNotificationClickReceiver = new NotificationInforReceiver();
		registerAppReceiver(mNotificationClickReceiver,
				mNotificationIntentFilter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older versions use the
		// two-argument overload. With the flag, other apps cannot deliver these actions to the
		// receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void unRegisterBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		this.unregisterReceiver(mRegisterBoadcastReceiver);
		this.unregisterReceiver(mNotificationClickReceiver);
		UstorageDeviceInstance.getInstance().unRegisterReceiver(this);
        unregisterReceiver(uploadReciver);
        unregisterReceiver(screenActionReceiver);
	}

	@Override
	public void autoClearCache() {
		LogWD.writeMsg(this, 2, "autoClearCache()");
		// Starts the cache watcher; stopClearCache in onDestroy stops it through the same
		// CacheSetHandle instance.
		CacheSetHandle.getInstance(this).startWatchOnCache();
	}

	@Override
	public void stopClearCache() {
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(this).setRunning(false);
	}

	@Override
	public void initTelephonyManager() {
	}

	@Override
	public void autoRegisterDevice() {
	}

	@Override
	public void initUpdataApk() {
		LogWD.writeMsg(this, 2, "initUpdataApk()");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_homeView_internalStorage:
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
			MainFrameHandleInstance.getInstance().showExplorerActivity(this);

			HashMap<String, String> map = new HashMap<>();
			map.put("storage_internal_click", "主界面内部存储点击");
			UMengEventUtil.onFileModulEvent(this, map);
			break;
		case R.id.rl_homeView_externalStorage:
			showExplorDevice(0);
			break;
		case R.id.rl_homeView_externalStorage_sd:
			showExplorDevice(1);
			break;
		case R.id.tv_topBar_showTitle:
			// Taps one to nine only count. The tenth resets the counter to zero and flips the
			// saved flag, so the next change needs ten more taps.
			logNum++;
			if (logNum == 10) {
				logNum = 0;
				boolean isOpen = spUtil.getBoolean(IS_OPEN_OR_OFF, false);
				if (isOpen) {
					spUtil.putBoolean(IS_OPEN_OR_OFF, false);
					homeTitleTV.setTextColor(getResources().getColor(R.color.appwhite));
					Toast.makeText(this, "日志已关闭", Toast.LENGTH_SHORT).show();
					// Turning logging off writes the same values as setLogOff's off branch, and
					// turning it on writes the same values as its on branch; keep the two places
					// in step.
					UStorageDeviceModule.getInstance().sdk_switch = 0;
					LogManagerWD.LOG_SWITCH = 0;
					com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0;
					valsadex.BasicHandleRelated.logmanage.LogManagerWD.LOG_SWITCH = 0;
				} else {
					spUtil.putBoolean(IS_OPEN_OR_OFF, true);
					homeTitleTV.setTextColor(Color.BLUE);
					Toast.makeText(this, "日志已打开", Toast.LENGTH_SHORT).show();
					UStorageDeviceModule.getInstance().sdk_switch = 1;
					LogManagerWD.LOG_SWITCH = 16777215;
					com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
					valsadex.BasicHandleRelated.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
				}
			}
			break;
		case R.id.iv_music_icon:
			CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
                if (curSong != null) {
                    MainFrameHandleInstance.getInstance().showMusicPlayerActivity(this);
                    Map<String, String> map2 = UMengEventUtil.newMap("Click", "点击");
                    map2.put("music icon", "左上角音乐图标点击");
                    UMengEventUtil.onMusicModulEvent(this, map2);
                }
			break;

		case R.id.iv_topBar_otherFuncBtn:
			MainFrameHandleInstance.getInstance().showSettingActivity(this);
                UMengEventUtil.onSettingsModulEvent(this, UMengEventUtil.newMap("Click", "点击"));
			break;
		default:
			break;
		}
	}

	private void showExplorDevice(int card) {
		// card 0 is the first external card and card 1 is the SD card layout. The explorer is
		// opened with show status 1, the same value used when logged in.
		RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(
				card);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
		MainFrameHandleInstance.getInstance().showExplorerActivity(this);

		HashMap<String, String> map = new HashMap<>();
		map.put("storage_external_click", "主界面外部存储点击");
		UMengEventUtil.onFileModulEvent(this, map);
	}

	// ----------------------------其他UI设置功能配置操作----------------------------
	@Override
	public void initChildViewControlValue() {
		// Finds every view of the current layout before setCompanentValue writes text into them at
		// the end. The adapter starts with all eight items enabled, and setCompanentValue may
		// replace them with the reduced set. The grid is a two-row staggered grid that scrolls
		// sideways, and the screen is locked to portrait.
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_home_honrizontalgrid);
		topBarLayout = (RelativeLayout) findViewById(R.id.include_home_topbar);
		homeTitleTV = (TextView) topBarLayout.findViewById(R.id.tv_topBar_showTitle);
		mMusicIcon = (ImageView) topBarLayout.findViewById(R.id.iv_music_icon);
		homeSettingBtn = (ImageView) topBarLayout.findViewById(R.id.iv_topBar_otherFuncBtn);

		insideStorageLayoutRL = (RelativeLayout) findViewById(R.id.rl_homeView_internalStorage);

		externalStorageLayoutRL = (RelativeLayout) findViewById(R.id.rl_homeView_externalStorage);
        externalStorageLayoutRLSD = (RelativeLayout) findViewById(R.id.rl_homeView_externalStorage_sd);

		insideStorageIconIV = (ImageView) insideStorageLayoutRL.findViewById(R.id.iv_homeView_Storage_icon);

		insideStoragePB = (ProgressBar) insideStorageLayoutRL.findViewById(R.id.pb_homeView_Storage);

		insideStorageTitleTV = (TextView) insideStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_title);
		insideStorageUsedContentTV = (TextView) insideStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_used_content);
		insideStorageAvaliableContentTV = (TextView) insideStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_available_content);

		externalStorageIconIV = (ImageView) externalStorageLayoutRL.findViewById(
				R.id.iv_homeView_Storage_icon);
		externalStoragePB = (ProgressBar) externalStorageLayoutRL.findViewById(R.id.pb_homeView_Storage);

		externalStorageTitleTV = (TextView) externalStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_title);
		externalStorageUsedContentTV = (TextView) externalStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_used_content);
		externalStorageAvaliableContentTV = (TextView) externalStorageLayoutRL.findViewById(
				R.id.tv_homeView_Storage_available_content);

        externalSDStorageIconIV = (ImageView) externalStorageLayoutRLSD.findViewById(
                R.id.iv_homeView_Storage_icon);
        externalStoragePBSD = (ProgressBar) externalStorageLayoutRLSD.findViewById(R.id.pb_homeView_Storage);

        externalStorageTitleTVSD = (TextView) externalStorageLayoutRLSD.findViewById(
                R.id.tv_homeView_Storage_title);
        externalStorageUsedContentTVSD = (TextView) externalStorageLayoutRLSD.findViewById(
                R.id.tv_homeView_Storage_used_content);
        externalStorageAvaliableContentTVSD = (TextView) externalStorageLayoutRLSD.findViewById(
                R.id.tv_homeView_Storage_available_content);

        insideStorageIconIV.setImageResource(R.drawable.ic_homeview_insidestorage);
		externalStorageIconIV.setImageResource(R.drawable.ic_homeview_externalstorage);
		externalSDStorageIconIV.setImageResource(R.drawable.ic_homeview_externalstorage);

		mCircleOne = findViewById(R.id.circle_one);
		mCircleTwo = findViewById(R.id.circle_two);

		topBarLayout.setBackgroundColor(getResources().getColor(
				R.color.apptopbgcolor));
		homeTitleTV.setTextColor(Color.WHITE);
		// This second call runs once homeTitleTV exists, so the title colour and toast now follow
		// the saved log flag.
		setLogOff();
		homeTitleTV.setTextSize(18);
		
		mRecyclerAdapter = new RecyclerAdapter(this, getItemDatas(true));
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.HORIZONTAL));
		mRecyclerView.setAdapter(mRecyclerAdapter);
		mAppExitdDialog = new AppExitDialog(this);
        mCameraNoPermissionDialog = new CenterDialog(this, Strings.getString(R.string.HomePage_Msg_NoCameraPermission, this));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setCompanentValue();
	}

	/**
	 * Shared by the format worker and the isShowing poller: true while a format is running,
	 * telling the poller to keep the progress dialog on screen.
	 */
	private boolean isShow = true;

	private void setLogOff() {
		// Reads the saved log flag and applies it to the SDK switch, the three LOG_SWITCH fields
		// and the title colour. The title colour and toast are skipped while homeTitleTV is still
		// null.
		LogWD.writeMsg(this, 2, "setLogOff()");
		boolean isOpen = spUtil.getBoolean(IS_OPEN_OR_OFF, false);
		if (isOpen) {
			if (homeTitleTV != null) {
				homeTitleTV.setTextColor(Color.BLUE);
				Toast.makeText(HomePageActivity.this, "日志已打开", Toast.LENGTH_SHORT)
						.show();
			}

			UStorageDeviceModule.getInstance().sdk_switch = 1;
			LogManagerWD.LOG_SWITCH = 16777215;
			com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
			valsadex.BasicHandleRelated.logmanage.LogManagerWD.LOG_SWITCH = 16777215;

		} else {
			if (homeTitleTV != null) {
				homeTitleTV.setTextColor(getResources().getColor(R.color.appwhite));
				UStorageDeviceModule.getInstance().sdk_switch = 0;
			}
			LogManagerWD.LOG_SWITCH = 0;
			com.renvenix.logmanage.LogManagerWD.LOG_SWITCH = 0;
			valsadex.BasicHandleRelated.logmanage.LogManagerWD.LOG_SWITCH = 0;

		}
	}

	@Override
	public void bandingClickListener() {
		// Requires initChildViewControlValue to have run, since it attaches listeners to the
		// views, adapter and camera dialog created there. The camera dialog's confirm button opens
		// this app's system settings page.
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		homeSettingBtn.setOnClickListener(this);
		insideStorageLayoutRL.setOnClickListener(this);
		externalStorageLayoutRL.setOnClickListener(this);
		externalStorageLayoutRLSD.setOnClickListener(this);
		mMusicIcon.setOnClickListener(this);
		mRecyclerAdapter.setOnItemClickListener(this);
		homeTitleTV.setOnClickListener(this);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dx is positive when scrolling forward and negative when scrolling back, so
				// mCurWidth follows the total offset. With a 1080-pixel screen, mWidth is 360:
				// scrolling 400 pixels turns the second dot red, and scrolling back 100 pixels
				// (offset 300) returns to the first.
				mCurWidth = mCurWidth + dx;
				if (mCurWidth >= mWidth) {
					mCircleOne.setBackgroundResource(R.drawable.circle_gray);
					mCircleTwo.setBackgroundResource(R.drawable.circle_red);
				} else {
					mCircleOne.setBackgroundResource(R.drawable.circle_red);
					mCircleTwo.setBackgroundResource(R.drawable.circle_gray);
				}
			}
		});
        mCameraNoPermissionDialog.setBtnClickListener(new IBtnClickListenerRecall(){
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

	private ArrayList<HomeItemBean> getItemDatas(
			boolean isShowExternalStorage) {
		LogWD.writeMsg(this, 2, "getItemDatas() isShowExternalStorage = " + isShowExternalStorage);
		ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();

		for (int i = 0; i < iconsId.length; i++) {
			HomeItemBean bean = new HomeItemBean();
			bean.setNameID(namesId[i]);
			bean.setResourceID(iconsId[i]);

			if (isShowExternalStorage) {
				bean.setEnable(true);
			} else {
				if (i == 1 || i == 5 || i == 6 || i == 7) {
					bean.setEnable(false);
				} else {
					bean.setEnable(true);
				}
			}
			datas.add(bean);
		}

		return datas;

	}

	// ----------------------------设置控件的属性值----------------------------
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setCompanentValue() {
		// Resets the title, settings and music icons, refreshes internal storage, then handles
		// each external card. An online card 0 is queried, and that query itself hides the card
		// when logged out or isCheck is false. When card 0 is offline, it is hidden and the device
		// items are disabled. Card 1 is handled only when FunctionSwitch.DEVICE_AOA is set.
		LogWD.writeMsg(this, 2, "setCompanentValue()");
		homeTitleTV.setText(Strings.getString(R.string.App_Name, this));

		homeSettingBtn.setImageResource(R.drawable.homeview_settingbtn_selecter);

		mMusicIcon.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3_red);

		insideStorageTitleTV.setText(Strings.getString(
				R.string.Home_InternalStorage_Title, this));

		getLocalStorage();
		boolean isLogin;
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			isLogin = true;
		} else {
			isLogin = false;
		}

		if(Constants.CARD0_IS_ONLINE){
			isShowExternalStorageView(isLogin);
		}else{
			externalStorageLayoutRL.setVisibility(View.GONE);
			mRecyclerAdapter.updateDatas(getItemDatas(false));
		}

		if (FunctionSwitch.DEVICE_AOA) {

            if(Constants.CARD1_IS_ONLINE){
                isShowExternalStorageSDView(isLogin);
            }else{
				externalStorageLayoutRLSD.setVisibility(View.INVISIBLE);
                mRecyclerAdapter.updateDatas(getItemDatas(false));
            }
        }
	}

	private void getLocalStorage() {
		// A result of 0 means the local disk info was filled. Progress is used times 100 divided
		// by total; for example, 32 GB used of 128 GB gives 25. On any other result the card shows
		// 0 G, is disabled and hidden.
		UsbDiskInfo localDeviceInfo = new UsbDiskInfo();
		int resultlocalDevice = LocalFileDevices
				.getDiskInfo(localDeviceInfo);
                LogWD.writeMsg(this, 2, "设置磁盘容量, 查询Local的结果为: " + resultlocalDevice);
		if (resultlocalDevice == 0) {
			String valsadexUsedStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskUsedSize()));
			String valsadexAvaliableStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskAvailSize()));

			insideStorageUsedContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + valsadexUsedStorage);
			insideStorageAvaliableContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + valsadexAvaliableStorage);
			long externalProgressValue = (localDeviceInfo.getDiskUsedSize() * 100) /
					localDeviceInfo.getDiskAllSize();
			LogWD.writeMsg(this, 2, "设置磁盘容量, 计算后的进度值为: " + externalProgressValue);
			insideStoragePB.setProgress((int) externalProgressValue);
			insideStorageLayoutRL.setEnabled(true);
		} else {
			insideStorageUsedContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + "0 G");
			insideStorageAvaliableContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + "0 G");
			insideStoragePB.setProgress(0);
			insideStorageLayoutRL.setEnabled(false);
            insideStorageLayoutRL.setVisibility(View.GONE);
		}

	}

	// ----------------------------设置外部存储的UI----------------------------
	private void isShowExternalStorageView(boolean isShow) {
		// Both the login flag and isCheck must be true before the device is queried. The query
		// runs on a pool thread and sends the filled UsbDiskInfo and result code to mHandler as
		// REFLASH_CARD0_STORAGE; otherwise the card is hidden at once and the device items are
		// disabled.
		com.renvenix.logmanage.LogWD.writeMsg(this, 2, "isShowExternalStorageView() isShow = " + isShow);
		if (isShow && isCheck) {
			UtilTools.createThreadPool("showExtStorage-pool-1", new Runnable() {

				@Override
				public void run() {
					UsbDiskInfo localDeviceInfo = new UsbDiskInfo();
					int result = -1;
					com.renvenix.logmanage.LogWD.writeMsg(this, 1, "isShowExternalStorageView() 开始获取磁盘容量");
					result = UStorageDeviceCommandAPI
							.getInstance()
							.getDiskInfo(localDeviceInfo, 0);
                    com.renvenix.logmanage.LogWD.writeMsg(this, 1, "isShowExternalStorageView() 获取磁盘容量结果为: " + result);
					Message msg = Message.obtain();
					msg.obj = localDeviceInfo;
					msg.arg1 = result;
					msg.what = REFLASH_CARD0_STORAGE;
					mHandler.sendMessage(msg);
				}
			});
		} else {
			externalStorageLayoutRL.setVisibility(View.GONE);
			mRecyclerAdapter.updateDatas(getItemDatas(false));

		}

	}

	private void reflashCard0STorage(UsbDiskInfo localDeviceInfo, int result) {
		// Runs on the main thread from mHandler. Progress is set only when used and total are both
		// nonzero; for example, 3 GB used of 12 GB gives 300 / 12 = 25. When used is zero, the
		// card stays visible but keeps its old progress and the grid is left unchanged. The device
		// items are enabled only while logged in.
		com.renvenix.logmanage.LogWD.writeMsg(this, 2, "reflashCard0STorage() externalResult = " + result);
		if (result == 0) {
			externalStorageLayoutRL.setVisibility(View.VISIBLE);
			externalStorageTitleTV.setText(Strings.getString(
					R.string.Home_externalStorage_title, this));

			String valsadexUsedStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskUsedSize()));
			String valsadexAvaliableStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskAvailSize()));
			externalStorageUsedContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + valsadexUsedStorage);
			externalStorageAvaliableContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + valsadexAvaliableStorage);
			long useStorage = localDeviceInfo.getDiskUsedSize() * 100;
			long totalStorage = localDeviceInfo.getDiskAllSize();
			LogWD.writeMsg(this, 2, "reflashCard0STorage() " +
					"useStorage = " + useStorage + "; totalStorage = " + totalStorage);
			if (useStorage != 0 && totalStorage != 0) {
				long externalProgressValue = useStorage / totalStorage;
				externalStoragePB.setProgress((int) externalProgressValue);
				externalStorageLayoutRL.setEnabled(true);
				com.renvenix.logmanage.LogWD.writeMsg(this, 1, "显示磁盘容量---");
				externalStorageLayoutRL.setVisibility(View.VISIBLE);
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					mRecyclerAdapter.updateDatas(getItemDatas(true));
				}
			}

		} else {
			// Any nonzero result disables and hides the card and switches the grid to the reduced
			// item set.
			externalStorageUsedContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + "0 G");
			externalStorageAvaliableContentTV.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + "0 G");
			externalStoragePB.setProgress(0);
			externalStorageLayoutRL.setEnabled(false);
			externalStorageLayoutRL.setVisibility(View.GONE);
			mRecyclerAdapter.updateDatas(getItemDatas(false));
		}
	}

	private void isShowExternalStorageSDView(boolean isShow) {
		// Same flow as the card 0 version, but it queries card index 1, posts
		// REFLASH_CARD1_STORAGE, and hides with INVISIBLE.
		com.renvenix.logmanage.LogWD.writeMsg(this, 2, "isShowExternalStorageSDView() isShow = " + isShow);
        if (isShow && isCheck) {
			UtilTools.createThreadPool("initUStorageSD-pool-1", new Runnable() {

				@Override
				public void run() {
					UsbDiskInfo localDeviceInfo = new UsbDiskInfo();
					int result = -1;
					com.renvenix.logmanage.LogWD.writeMsg(this, 1,
							"isShowExternalStorageSDView() 开始获取磁盘容量");
					result = UStorageDeviceCommandAPI.getInstance()
							.getDiskInfo(localDeviceInfo, 1);
					com.renvenix.logmanage.LogWD.writeMsg(this, 1,
							"isShowExternalStorageSDView() 获取磁盘容量结果为: " + result);
					Message msg = Message.obtain();
					msg.arg1 = result;
					msg.obj = localDeviceInfo;
					msg.what = REFLASH_CARD1_STORAGE;
					mHandler.sendMessage(msg);
				} });
		} else {
			externalStorageLayoutRLSD.setVisibility(View.INVISIBLE);
			mRecyclerAdapter.updateDatas(getItemDatas(false));
		}

	}

	private void reflashCard1STorage(UsbDiskInfo localDeviceInfo, int result) {
		// Works like the card 0 refresh, but the failure branch only resets and hides this card
		// and does not change the grid items.
		com.renvenix.logmanage.LogWD.writeMsg(this, 2, "reflashCard1STorage() externalResult = " + result);
		if (result == 0) {
			externalStorageTitleTVSD.setText(Strings.getString(
					R.string.Explorer_Local_SDcard, this));
			externalStorageLayoutRLSD.setVisibility(View.VISIBLE);

			String valsadexUsedStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskUsedSize()));
			String valsadexAvaliableStorage = UtilTools.FormetFileSize(String
					.valueOf(localDeviceInfo.getDiskAvailSize()));
			externalStorageUsedContentTVSD.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + valsadexUsedStorage);
			externalStorageAvaliableContentTVSD.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + valsadexAvaliableStorage);
			long useStorage = localDeviceInfo.getDiskUsedSize() * 100;
			long totalStorage = localDeviceInfo.getDiskAllSize();
			LogWD.writeMsg(this, 2, "reflashCard0STorage() " +
					"useStorage = " + useStorage + "; totalStorage = " + totalStorage);
			if (useStorage != 0 && totalStorage != 0) {
				long externalProgressValue = useStorage / totalStorage;
				externalStoragePBSD.setProgress((int) externalProgressValue);
				externalStorageLayoutRLSD.setEnabled(true);
				com.renvenix.logmanage.LogWD.writeMsg(this, 1, "显示磁盘容量---"
						+ valsadexAvaliableStorage + "valsadexUsedStorage: " + valsadexUsedStorage);
				externalStorageLayoutRLSD.setVisibility(View.VISIBLE);
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					mRecyclerAdapter.updateDatas(getItemDatas(true));
				}
			}

		} else {
			externalStorageUsedContentTVSD.setText(Strings.getString(
					R.string.Homepage_Storage_Used_Size, this) + "0 G");
			externalStorageAvaliableContentTVSD.setText(Strings.getString(
					R.string.Homepage_Storage_Free_Size, this) + "0 G");
			externalStoragePBSD.setProgress(0);
			externalStorageLayoutRLSD.setEnabled(false);
			externalStorageLayoutRLSD.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends each app broadcast to the matching handler in this activity; a null action is ignored.
	 * A format request first creates the progress dialog with the formatting label and then starts
	 * the format worker.
	 */
	private class HomePageRegisterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionCode = intent.getAction();
			if (actionCode != null) {
				LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() action = " + actionCode);
				switch (actionCode) {
				case "DeviceStatusChangeNotifyReflash":
					deviceStatusChange(intent);
					break;
				case "languageChangeNotify":
					languageChange();
					break;
				case "updata dialog dismiss":
					if (updataDialog != null) {
						if (updataDialog.isShowing()) {
							updataDialog.dismiss();
						}
					}
					break;
				case "ustorageformathome":
					MainFrameHandleInstance.getInstance()
							.initCenterProgressDialog(
									HomePageActivity.this,
									Strings.getString(
											R.string.Settings_Label_Formatting_ProgerssLable,
											HomePageActivity.this));
					startFoematUStorage();
					break;
				case "android.intent.action.NEW_OUTGOING_CALL":
					pauseMusicForCall();
					break;
				case "android.intent.action.PHONE_STATE":
					TelephonyManager tm = (TelephonyManager) HomePageActivity.this
                            .getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						// Every PHONE_STATE broadcast reuses the same listener instance.
						if (mPhoneCallStateListener == null) {
							// The listener is created once and reused, so calling listen again for
							// later PHONE_STATE broadcasts does not register more than one
							// listener.
							mPhoneCallStateListener = new PhoneCallStateListener();
						}
						tm.listen(mPhoneCallStateListener,
								PhoneStateListener.LISTEN_CALL_STATE);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	// =============================分割===============================
	private void initLogic() {
		// Must run after mHandler is set, which field initialisation ensures. The network, power
		// and SD/USB logic handlers each get mHandler to post their requests through.
		LogWD.writeMsg(this, 2, "initLogic()");
		mPowerStatusLogic = new PowerStatusLogicHandler(mHandler);
		mNetStatusLogic = new NetworkStatusLogicHandler(mHandler);
		mSdcardLogic = new SdcardUsbStatusLogicHandler(this, mHandler);
	}

	private Intent getAppDetailSettingIntent() {
		// From API 9 the intent opens the system app-details page for this package through a
		// package URI. Older versions open the settings component by class name and pass the
		// package as an extra. NEW_TASK is added on both paths.
		LogWD.writeMsg(this, 2, "getAppDetailSettingIntent()");
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		return localIntent;
	}


	/**
	 * Counts file-system init pages. Device input resets it to 0, card input adds one, and each
	 * input-end event subtracts one. For example, after a device input (0) and one card input (1),
	 * two end events bring it to -1, and a card input end hides the init page only when the count
	 * is below zero.
	 */
	private int showPage = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case HANDLER_MESSAGE_GET_LED_STATUS:
				mNetStatusLogic.sendGetLedStatus();
				break;

			case HANDLER_MESSAGE_GET_POWER_STATUS:
				mPowerStatusLogic.sendGetPowerStatus();
				break;

			case MSG_SDCARD_USB_GET_DISK_INFO:
				if (mSdcardLogic != null) {
					mSdcardLogic.sendGetDiskInfoCmd();
				}
				break;
			case MSG_SDCARD_USB_REMOVE_SDCARD:
				if (mSdcardLogic != null) {
					MainFrameHandleInstance.getInstance()
							.showCenterProgressDialog(true);
					mSdcardLogic.sendRemoveSDCard();
				}
				break;
			case MSG_SDCARD_USB_REMOVE_USB:
				if (mSdcardLogic != null) {
					MainFrameHandleInstance.getInstance()
							.showCenterProgressDialog(true);
					mSdcardLogic.SendRemoveUsb();
				}
				break;
			case MSG_SDCARD_USB_FINISH_REMOVE_DEVICE:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				break;
			// Opens a StorageUpdataDialog with the version string from obj, unless one is already
			// showing. Codes 18 and 19 dismiss a showing dialog and toast the failure or success
			// text.
			case 16:
				if (updataDialog != null && updataDialog.isShowing()) {
					return;
				}
				updataDialog = new StorageUpdataDialog(HomePageActivity.this,
						mHandler);
				updataDialog.setVersion((String) msg.obj);
				updataDialog.show();
				break;
			case 18:
				if (updataDialog != null && updataDialog.isShowing()) {
					updataDialog.dismiss();
					UtilTools.showToast(
							HomePageActivity.this,
							Strings.getString(
									R.string.Settings_MSG_Updata_Fail,
									HomePageActivity.this));
				}
				break;
			case 19:
				if (updataDialog != null && updataDialog.isShowing()) {
					updataDialog.dismiss();
					UtilTools.showToast(HomePageActivity.this,
							Strings.getString(
									R.string.Settings_MSG_Updata_Success,
									HomePageActivity.this));
				}
				break;
			case REFLASH_CARD0_STORAGE:
				int externalResult = msg.arg1;
				UsbDiskInfo valsadexDeviceInfo = (UsbDiskInfo) msg.obj;
				reflashCard0STorage(valsadexDeviceInfo, externalResult);
				break;
			case REFLASH_CARD1_STORAGE:
                int external1Result = msg.arg1;
                UsbDiskInfo valsadexDevice1Info = (UsbDiskInfo) msg.obj;
                reflashCard1STorage(valsadexDevice1Info, external1Result);
                break;

			case SHOW_OR__PROCESS_FORMAT:
				// obj is the Boolean from sendFoamatMessage; true shows the shared centre progress
				// dialog and false hides it.
				boolean isShow = (Boolean) msg.obj;
				MainFrameHandleInstance.getInstance()
						.showCenterProgressDialog(isShow);
				break;
			case SHOW_TOAST_FORMAT:
				String data = (String) msg.obj;
				Toast.makeText(HomePageActivity.this, data, Toast.LENGTH_SHORT)
						.show();
				break;
			case CAMERA_PERMISSION_OK:
                MainFrameHandleInstance.getInstance().showCameraAndTakePictureActivity(HomePageActivity.this);
                UMengEventUtil.onCameraModulEvent(HomePageActivity.this,
                        UMengEventUtil.newMap("Click", "点击"));
				break;
			case CAMERA_PERMISSION_NO:
				LogWD.writeMsg(this, 2,
						"没有获取相机权限_检查权限: " + spUtil.getBoolean(IS_CAMERA_NO_PERMISSION_FIRST, false));
				// The first failed camera probe only records the flag, and the dialog appears from
				// the second one on. A dialog that is already showing is dismissed and shown
				// again.
				if (!spUtil.getBoolean(IS_CAMERA_NO_PERMISSION_FIRST, false)) {
					spUtil.putBoolean(IS_CAMERA_NO_PERMISSION_FIRST, true);
				} else {
					if (mCameraNoPermissionDialog.isShowing())
						mCameraNoPermissionDialog.dismiss();
					mCameraNoPermissionDialog.show();
				}
				break;
			default:
				break;
			}
		}

	};

	private void startFoematUStorage() {
		// Sets isShow before the format so the poller started by isShowing keeps the progress
		// dialog up. The blocking format call runs on this pool thread. isShow is cleared before
		// the hide request so the poller stops asking to reopen the dialog, and a non-empty string
		// then turns the result into a toast.
		LogWD.writeMsg(this, 2, "startFoematUStorage()");
		  UtilTools.createThreadPool("formatUStorage-pool-1", new Runnable() {
			  @Override
			public void run() {
					isShow = true;
					sendFoamatMessage(true, "");
					isShowing();
				com.renvenix.logmanage.LogWD.writeMsg(this, 1, "startFoematUStorage() 格式化");
				int errCode = UStorageDeviceCommandAPI.getInstance()
						.formDiskInfo(1, 1, "", 0);
				com.renvenix.logmanage.LogWD.writeMsg(this, 1,
						"startFoematUStorage() 格式化完成 errcode = " + errCode);
                isShow = false;
					sendFoamatMessage(false, "");
					if (errCode == 0) {
						sendFoamatMessage(
								false,
								Strings.getString(
										R.string.Settings_Label_Formatting_Success,
										HomePageActivity.this));
					} else {
						sendFoamatMessage(
								false,
								Strings.getString(
										R.string.Settings_Label_Formatting_Error,
										HomePageActivity.this));
					}
				}
			});
	}

    private void isShowing() {
        // The dialog reference is read once, when polling starts. Every 100 ms while isShow is
        // true, the poller asks mHandler to show the dialog if it is not showing; a null dialog
        // makes the loop only sleep.
        LogWD.writeMsg(this, 2, "isShowing()");
        final CenterProgressDialog centerProgressDialog = MainFrameHandleInstance.getInstance().getmCenterProgressWin();
        UtilTools.createThreadPool("showLoading-pool-1", new Runnable() {

            @Override
            public void run() {
                while (isShow) {
                    if (centerProgressDialog != null) {
                        if (!centerProgressDialog.isShowing()) {
                            sendFoamatMessage(true, "");
                        }
                    }
                    SystemClock.sleep(100);
                }
            }
        });
    }

	private void sendFoamatMessage(boolean isShow, String showString) {
		// An empty string selects the show/hide path and ignores the text. Any other string
		// selects the toast path and ignores the flag. For example, (false, "") hides the dialog,
		// and (false, "done") only toasts "done".
		LogWD.writeMsg(this, 2, "sendFoamatMessage() isShow = " + isShow + " showString = " + showString);
		Message msg = Message.obtain();
		if ("".equals(showString)) {
			msg.what = SHOW_OR__PROCESS_FORMAT;
			msg.obj = isShow;
			mHandler.sendMessage(msg);
		} else {
			msg.what = SHOW_TOAST_FORMAT;
			msg.obj = showString;
			mHandler.sendMessage(msg);
		}
	}

    /**
     * Receives device and card plug events and file-system init results, possibly off the main
     * thread. Each branch moves its work onto the UI thread. After the switch, a rec equal to
     * DEVICE_REQUEST_ERROR hides the init page for any type.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {

        /**
         * 处理设备和存储卡的插拔及文件系统初始化结果
         */
        @Override
        public void fileSystemInitType(final int type, final int rec,final int deviceType) {

            LogWD.writeMsg(this,2,"iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec);
            com.renvenix.logmanage.LogWD.writeMsg(this,8,"iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec+" deviceType: "+deviceType);
            switch (type) {
                case USBDEVICE_DEVICE_INPUT:
                case USBDEVICE_CARD_INPUT:
                    // Returning here also skips the request-error check after the switch.
                    if (type == USBDEVICE_DEVICE_INPUT && rec < 0) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == USBDEVICE_DEVICE_INPUT) {
                                showPage = 0;
                            } else {
                                showPage++;
                            }
                            LogWD.writeMsg(this,2,"iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
                            com.renvenix.logmanage.LogWD.writeMsg(this,8,"iFileSystemInitSucc fileSystemInitType() showPage = " + showPage);
                            MainFrameHandleInstance.getInstance()
                                    .startInitFileSystemPageShow(HomePageActivity.this);
                            // Card 0 is marked online on a card input with rec 0, or whenever
                            // deviceType is 0 or 2, even on device input. Card 1 is marked online
                            // only on a card input with rec 1. A device input with deviceType 1
                            // sets neither flag.
                            if((type ==USBDEVICE_CARD_INPUT&& rec==0)||deviceType==0||deviceType==2){
                                Constants.CARD0_IS_ONLINE = true;
                            }else if (type == USBDEVICE_CARD_INPUT && rec==1){
                                Constants.CARD1_IS_ONLINE = true;
                            }
                        }
                    });
                    break;
                case USBDEVICE_DEVICE_INPUT_END:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPage--;
                            // A negative rec hides the init page and toasts unless rec is -1. A
                            // rec of 0 hides the page with the no-card message. A positive rec
                            // hides the page, starts auto login when logged out, records the
                            // device type, and starts auto-backup data loading when that option is
                            // saved as on.
                            if(rec<0){
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageActivity.this);
                                if (rec!=-1){
						 			Toast.makeText(HomePageActivity.this,
                                            Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Title, HomePageActivity.this),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }else if(rec==0){
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageActivity.this);
                                Toast.makeText(HomePageActivity.this,
                                        Strings.getString(R.string.Error_MSG_No_Sdcard, HomePageActivity.this),
                                        Toast.LENGTH_SHORT).show();
                            }else{
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageActivity.this);
								if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
									// 自动登入
									isCheck = true;
									if (isCheck) {
										MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
									}
								}
                                StartBackupClassDataAllUtil.getInstance().setShowresult(true);
								// Only the types 0, 1 and 2 are copied; any other value leaves the
								// previous CURRENT_DEVICE_TYPE in place.
								if (deviceType == 0) {
									DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 0;
								} else if(deviceType == 1){
									DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 1;
								}else if (deviceType == 2){
									DeviceSearchStorageInstance.CURRENT_DEVICE_TYPE = 2;
								}
                                boolean isOpen = spUtil
                                        .getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false);
                                com.renvenix.logmanage.LogWD.writeMsg(this, 8,"isOpen: "+isOpen);
                                if (isOpen) {
                                    com.renvenix.logmanage.LogWD.writeMsg(this, 8, "进入自动备份: ");
                                    // Clears any stored countdown dialog and sets GetData, so the
                                    // LOAD_DATA_FINISH case in handler goes on to load the camera
                                    // list once.
                                    RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
									RegistDeviceUserInfoInStance.getInstance().setGetData(true);
                                    InitBackupDataInstance.getInstance().initBackupData(HomePageActivity.this, handler);
                                }
                            }
                        }
                    });
                    break;
                case USBDEVICE_DEVICE_OUTPUT_END:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Device removal resets the card count and the home-shown flag, sends
                            // status 2, and tears down the device module.
                            Constants.CARD = 0;
                            Constant.isHomepageShow = false;
                            MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
                            UstorageDeviceInstance.getInstance().dectoryDeviceModule();
                        }
                    });
                    break;
                case USBDEVICE_CARD_INPUT_END:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-negative rec marks the home page shown and may turn on
                            // isCheck. Auto login starts only for deviceType 1 while logged out.
                            // CARD then grows by one and picks which cards to query: the first end
                            // event (count 1) queries whichever card is online, and the second
                            // (count 2) queries both.
                            showPage--;
                            if(showPage<0){
                                MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageActivity.this);
                            }
                            if(rec>=0){
                                Constant.isHomepageShow = true;
                                if (!FunctionSwitch.lincese_check_switch) {
                                    isCheck = true;
                                }
                                if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
                                    if(isCheck&&deviceType==1) {
                                        MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
                                    }
                                }
                                Constants.CARD++;
                                if(Constants.CARD==1){
                                    if(Constants.CARD0_IS_ONLINE){
                                        isShowExternalStorageView(true);
                                    }else if(Constants.CARD1_IS_ONLINE){
                                        isShowExternalStorageSDView(true);
                                    }
                                }else if(Constants.CARD==2){
                                    isShowExternalStorageView(true);
                                    isShowExternalStorageSDView(true);
                                }
                                com.renvenix.logmanage.LogWD.writeMsg(this,8,"iFileSystemInitSucc fileSystemInitType() rec = "+rec +"---Constants.CARD: "+Constants.CARD+"----Constants.CARD0_IS_ONLINE: "+Constants.CARD0_IS_ONLINE);
                            }
                        }
                    });
                    break;
                case USBDEVICE_CARD_OUTPUT:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // Here rec is the card index: 0 clears card 0 and hides its view,
                                // and 1 clears the SD card. When the count drops to zero, the
                                // device is set to status 2 and that is sent out. Otherwise a
                                // card-removed notice carries the index; for example, pulling card
                                // 1 with two cards in leaves CARD at 1 and sends index 1.
                                if(rec==0){
                                    Constants.CARD0_IS_ONLINE=false;
                                    externalStorageLayoutRL.setVisibility(View.GONE);
                                }else if (rec == 1) {
                                    Constants.CARD1_IS_ONLINE = false;
                                    externalStorageLayoutRLSD.setVisibility(View.GONE);
                                }
                                Constants.CARD--;
                                if(Constants.CARD==0){
                                    RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
									MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(
											2);
                                }else{
                                    MainFrameHandleInstance.getInstance().sendCardPullOutBoradcastNotify(rec);
                                }
                                com.renvenix.logmanage.LogWD.writeMsg(this,8,"Constants.CARD: "+Constants.CARD);
                            }
                        });
                        break;

				case USBDEVICE_CARD_OUTPUT_END:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
					break;
                default:
                    break;
            }
            // 请求出错时隐藏初始化提示框
            if(rec==UstorageDeviceInstance.DEVICE_REQUEST_ERROR){
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        MainFrameHandleInstance.getInstance().stopInitFileSystemPageShow(HomePageActivity.this);
                    }
                });
            }
        }

    };

	@Override
	public void onItemClick(View view, int position) {
		switch (position) {
		case 0:
            UMengEventUtil.onPictureModulEvent(HomePageActivity.this,
                    UMengEventUtil.newMap("Click", "点击"));
			MainFrameHandleInstance.getInstance().showImageActivity(
					HomePageActivity.this);
			break;
		case 1:
			if (!isBackup) {
				MainFrameHandleInstance.getInstance().showNewBackupActivity(
						HomePageActivity.this);
                UMengEventUtil.onBackupModulEvent(HomePageActivity.this,
                        UMengEventUtil.newMap("Click", "点击"));
			}
			break;
		case 2:
			MainFrameHandleInstance.getInstance().showMovieActivity(
					HomePageActivity.this);
			UMengEventUtil.onMovieModulEvent(
					HomePageActivity.this, UMengEventUtil.newMap("Click", "点击"));
			break;
		case 3:
			int deviceStatus = RegistDeviceUserInfoInStance
					.getInstance().getDeviceStatus();
			if (deviceStatus == 1) {
				RegistDeviceUserInfoInStance.getInstance()
						.setCurShowStatus(1);
			} else {
				RegistDeviceUserInfoInStance.getInstance()
						.setCurShowStatus(2);
			}
			MainFrameHandleInstance.getInstance().showExplorerActivity(
					HomePageActivity.this);
			UMengEventUtil.onFileModulEvent(
					this, UMengEventUtil.newMap("Click", "点击"));
			break;
		case 4:
			MainFrameHandleInstance.getInstance().showAudioActivity(
					HomePageActivity.this);
            UMengEventUtil.onMusicModulEvent(HomePageActivity.this,
                    UMengEventUtil.newMap("Click", "点击"));
			break;
		case 5:
			MainFrameHandleInstance.getInstance().showBackupContactActivity(
					HomePageActivity.this);
            UMengEventUtil.onContactBackupModulEvent(HomePageActivity.this,
                    UMengEventUtil.newMap("Click", "点击"));
			break;
			case 6:
				UtilTools.createThreadPool("initUStorage-pool-1", new Runnable() {
					@Override
					public void run() {
						boolean isCameraCanUse = cameraIsCanUse();
						mHandler.sendEmptyMessage(isCameraCanUse ? CAMERA_PERMISSION_OK : CAMERA_PERMISSION_NO);
					}
				});
				break;
			case 7:
				MainFrameHandleInstance.getInstance().showMigrationActivity(this);
				break;
			default:
				break;
		}
	}

	/**
	 * 判断相机应用是否可用
	 */
	public boolean cameraIsCanUse() {
		// Opens the default camera and writes its own parameters back; any exception on the way
		// counts as unusable. An opened camera is always released, and an error during release is
		// only printed and does not change the result.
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
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isCanUse;
	}


	@Override
	public void musicPlayerIsOpen() {
		// Not initialised gives NULL, initialised and playing gives PLAY, and initialised but not
		// playing gives PAUSE. The icon is redrawn in both branches, and musicStaus is updated
		// only when the state changed. For example, pausing a playing track moves musicStaus from
		// 2 to 3.
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
		int status = MUSIC_PLAY_STATUS_PAUSE;
		if (!MusicPlayerInstance.getInstance().isInitPlayer()) {
			status = MUSIC_PLAY_STATUS_NULL;
		} else {
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {
				status = MUSIC_PLAY_STATUS_PLAY;
			} else {
				status = MUSIC_PLAY_STATUS_PAUSE;
			}
		}

		if (status == musicStaus) {
			refreshMusicStatusView(musicStaus);
		} else {
			musicStaus = status;
			refreshMusicStatusView(musicStaus);
		}
	}

	@Override
	public void refreshMusicStatusView(int status) {
		// The PLAY state loads the animated drawable and starts it, which requires that drawable
		// resource to be an AnimationDrawable. The NULL state only swaps the image and does not
		// change visibility.
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = " + status);
		if (status == MUSIC_PLAY_STATUS_NULL) {
			mMusicIcon.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3);
		} else if (status == MUSIC_PLAY_STATUS_PLAY) {
				mMusicIcon.setVisibility(View.VISIBLE);
			
			mMusicIcon.setImageResource(R.drawable.music_play_animation_red);
			 AnimationDrawable    animationDrawable = (AnimationDrawable) mMusicIcon.getDrawable();
		     animationDrawable.start();
		
		} else if (status == MUSIC_PLAY_STATUS_PAUSE) {
				mMusicIcon.setVisibility(View.VISIBLE);
				mMusicIcon.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3);
		}
	}

	class NotificationInforReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = " + action);
			switch (action) {
			case "ActionMiniPlayerLast":
				MiniPlayerUtils.playMusic(false, HomePageActivity.this);

				break;
			case "ActionMiniPlayerNext":
				MiniPlayerUtils.playMusic(true, HomePageActivity.this);
				break;
			case "ActionMiniPlayerPlayOrPause":
				MiniPlayerUtils.playpause(HomePageActivity.this);
				musicPlayerIsOpen();
				break;
			case "ActionMiniPlayerClose":
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(7);
				if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof MusicPlayerActivity) {
					MainFrameHandleInstance.getInstance().finishCurrActivity();
				}
				MiniPlayerUtils.stop();
				musicPlayerIsOpen();
				break;
			default:
				break;
			}
		}
	}

	public void getWidth() {
		// Sets mWidth to a third of the default display width; the grid's scroll listener compares
		// it with the total scroll offset.
		LogWD.writeMsg(this, 2, "getWidth()");
		WindowManager wm = this.getWindowManager();
		mWidth = wm.getDefaultDisplay().getWidth() / 3;
	}

	/**
	 * getChildAt counts the views currently attached to the RecyclerView, so index is a child
	 * position, not an adapter position. The holder is cast to LinearHolder, and its icon is saved
	 * in iconBackup before it starts spinning.
	 */
	public void startRotate(final int index) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View v = mRecyclerView.getChildAt(index);
				if (mRecyclerView.getChildViewHolder(v) != null) {
					LinearHolder viewhold = (LinearHolder) mRecyclerView
							.getChildViewHolder(v);
					iconBackup = viewhold.recycler_item_iv_ic;
					startAnimation(iconBackup);
				}
			}
		});
	}

	public void startAnimation(ImageView v) {
		// The rotation is built once and shared; every call reuses the same Animation object.
		if (rotateAnimation == null) {
			initAnimation();
		}
		v.startAnimation(rotateAnimation);
	}

	public void initAnimation() {
		// One full turn around the view's centre every 500 ms, repeated without end (a repeat
		// count of -1), with a linear interpolator so the speed stays even; setFillAfter keeps the
		// last frame.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true); // 设置保持动画最后的状态
		rotateAnimation.setDuration(500); // 设置动画时间
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setInterpolator(new LinearInterpolator());

	}

	private void reStartAnimation() {
		// While a backup runs, the spinner restarts after a 500 ms delay when an icon was saved
		// before, or at once when none was. With no backup running, any saved icon stops spinning.
		if (isBackup) {
			if (iconBackup != null) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startRotate(1);
					}
				}, 500);

			} else {
				startRotate(1);
			}

		} else {
			if (iconBackup != null) {
				iconBackup.clearAnimation();
			}
		}
	}

	/**
	 * Created on the first PHONE_STATE broadcast and removed with LISTEN_NONE in onDestroy.
	 */
	private PhoneCallStateListener mPhoneCallStateListener;

	/**
	 * Set only when music was actually playing as a call began, so the end of the call resumes
	 * only music that the call interrupted.
	 */
	private boolean mMusicPausedByCall = false;

	private void pauseMusicForCall() {
		// The flag is set before pausing because the pause call always runs, even when nothing is
		// playing, and the flag is what tells the idle case whether to resume.
		if (MusicPlayerInstance.getInstance().isInitPlayer()
				&& MusicPlayerInstance.getInstance().getMusicStatus()) {
			mMusicPausedByCall = true;
		}
		MiniPlayerUtils.pauseMusicPlay(HomePageActivity.this);
		musicPlayerIsOpen();
	}

	/**
	 * 电话拨打状态监听 ，来电，去电
	 */
	private class PhoneCallStateListener extends PhoneStateListener {

		/**
		 * Ringing or off-hook pauses the music, and idle resumes it only if it was paused for
		 * the call.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// TelephonyManager reports the current state as soon as a listener is registered, so
			// an IDLE can arrive without any call. The flag check keeps that IDLE from starting
			// music.
			LogWD.writeMsg(this, 2,
					"PhoneCallStateListener onCallStateChanged() state = "
							+ state);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// When the call ends, playpause resumes the music only if it was paused for the
				// call and is not playing already.
				if (mMusicPausedByCall) {
					mMusicPausedByCall = false;
					if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
						MiniPlayerUtils.playpause(HomePageActivity.this);
					}
				}
				musicPlayerIsOpen();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				pauseMusicForCall();
				break;

			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * True from startAutoBackup until a stop, finish or upload-finish event. It blocks the backup
	 * grid entry and tells reStartAnimation whether to spin the icon.
	 */
	public boolean isBackup = false;

    private void startAutoBackup() {
        // Starts the backup through AutoPhoneBackupUtil and then sets isBackup, which keeps the
        // backup grid entry closed until backup stops.
        LogWD.writeMsg(this, 2,
                "deviceStatusChange ***********设备已经登陆了********** isBackup="
                        + isBackup + " 开启动画");
		AutoPhoneBackupUtil.getInstance().startBackup(this);
        isBackup = true;
    }

    private void stopAutoBackup(int nDeviceStatus) {
        // Only status 2 counts as removal here: the spinner is cleared, isBackup is reset and the
        // backup is stopped; any other status does nothing.
        if (nDeviceStatus == 2) {
            LogWD.writeMsg(this, 2,
                    "deviceStatusChange ***********设备已经拔出********** isBackup="
                            + isBackup + " 关闭动画");
            if (iconBackup != null) {
                iconBackup.clearAnimation();
            }
            isBackup = false;
			AutoPhoneBackupUtil.getInstance().stopBackup();
        }
    }

    private BroadcastReceiver uploadReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while auto backup is saved as on. A start event spins grid child 1. Finish
            // and upload-finish clear the spinner and isBackup. Upload-finish reads success and
            // error counts from its extras only for the log, and Bundle.getInt gives 0 for a
            // missing key.
            String action = intent.getAction();
            if (action != null) {
                // 自动备份是否开启
                boolean isOpen = spUtil.getBoolean("AUTO_BACKUP_IS_OPEN_OR_OFF", false);
                if (isOpen) {
                    switch (action) {
                        case "ACTION_BACKUP_START":
                            startRotate(1);
                            break;
                        case "ACTION_BACKUP_FINISH":
                            if (iconBackup != null) {
                                iconBackup.clearAnimation();
                            }
                            isBackup = false;
                            LogWD.writeMsg(this, 32768, "--备份数据结束-ACTION_BACKUP_FINISH");
                            break;
                        case "com.i4seasons.action.ACTION_UPLOAD_FINISH":
                            Bundle bundle = intent.getExtras();
                            int succNum = bundle.getInt("SUCC_SIZE");
                            int errNum = bundle.getInt("ERR_SIZE");
                            LogWD.writeMsg(this, 32768, "--备份数据-[success:"
                                    + succNum + ",fail:" + errNum + "]");
                            isBackup = false;
                            if (iconBackup != null) {
                                iconBackup.clearAnimation();
                            }
                            break;
                        case "com.i4seasons.action.ACTION_UPLOAD_FILE":
                            break;
                        case "com.i4seasons.action.FINISH_TRANSFER_ACTIVITY":
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

	/**
	 * Registered through registerAppReceiver, so on API 33 and later only broadcasts from this app
	 * reach uploadReciver.
	 */
	private void registerAutoBackup() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FILE");
        intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FINISH");
        intentFilter.addAction("com.i4seasons.action.FINISH_TRANSFER_ACTIVITY");
        intentFilter.addAction("ACTION_BACKUP_START");
        intentFilter.addAction("ACTION_BACKUP_FINISH");
        registerAppReceiver(uploadReciver, intentFilter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
					// Copies the upload folder chosen by the backup data loader. The GetData flag
					// allows one camera-list load each time it is set, because it is cleared
					// before the load starts.
					InitPhoneBackupActivity.uploadDevicePhoneDir = InitBackupDataInstance.getInstance().uploadDevicePhoneDir;
                    boolean isGetData = RegistDeviceUserInfoInStance
                            .getInstance().isGetData();
                    com.renvenix.logmanage.LogWD.writeMsg(this, 8, "isGetData: " + isGetData);
                    if (isGetData) {
                        RegistDeviceUserInfoInStance.getInstance().setGetData(
                                false);
                        DataSourceManager.getInstance()
                                .initCameraListData(handler);
                    }
                    break;
                case SHOW_COUNT_DOWN_DIALOG:
                    // A countdown dialog is created only when none is stored and at least one card
                    // is present; the stored dialog blocks duplicates. Otherwise the stored dialog
                    // is cleared and GetData is set again, ready for the next load.
                    AutoBackupPointDialog autoBackupPointDialog =
                            RegistDeviceUserInfoInStance.getInstance().getAutoBackupPointDialog();
					if (autoBackupPointDialog == null && Constants.CARD != 0) {
						AutoBackupPointDialog dialog = new AutoBackupPointDialog(
								HomePageActivity.this, R.style.wdDialog);
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						RegistDeviceUserInfoInStance.getInstance()
								.setAutoBackupPointDialog(dialog);
					} else {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
                        RegistDeviceUserInfoInStance.getInstance().setGetData(true);
                    }
                    break;

                case CAMLIST_GET_FINIS:
                    // With a card present, the countdown starts only when there are files not yet
                    // backed up. With no card, the countdown state is reset the same way as in
                    // SHOW_COUNT_DOWN_DIALOG.
                    if (Constants.CARD != 0) {
                        List<FileNode> noBackupData = DataSourceManager
                                .getInstance().getNoBackupData();
                        if (noBackupData.size() != 0) {
                            showCountDownDialog();
                        }
                    } else {
						RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
                        RegistDeviceUserInfoInStance.getInstance().setGetData(true);
                    }
                    break;
				case SCREEN_OFF:
					// Arrives 500 ms after a screen-off broadcast; the countdown wait loop reads
					// the flag it sets.
					com.renvenix.logmanage.LogWD.writeMsg(this,8,"屏幕加锁广播(即灭屏了)...: ");
					Constant.isScreenOFF = true;
					break;
            }
        }
    };

	// 显示 自动备份倒计时
	public void showCountDownDialog() {
		// The home page must be shown, or the screen off, at two checks 3 seconds apart before
		// SHOW_COUNT_DOWN_DIALOG is posted. Otherwise the loop sleeps 1.5 seconds and tries again,
		// and posting is its only exit. For example, with the home page visible throughout, the
		// message goes out after about 3 seconds.
		UtilTools.createThreadPool("showCountDown-pool-1", new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (Constant.isHomepageShow || Constant.isScreenOFF) {
						SystemClock.sleep(3000);
						if (Constant.isHomepageShow || Constant.isScreenOFF) {
							com.renvenix.logmanage.LogWD.writeMsg(this, 8, "可以开始自动备份: ");
							handler.sendEmptyMessage(SHOW_COUNT_DOWN_DIALOG);
							break;
						}
					}
					SystemClock.sleep(1500);
				}
			}
		});

	}

	private void registerScreenOnOrOff() {
		// Listens for screen on and off so the countdown can also start while the screen is off.
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenActionReceiver = new ScreenActionReceiver();
		this.registerReceiver(screenActionReceiver, screenFilter);
	}

	public class ScreenActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-on clears isScreenOFF at once, while screen-off sets it through handler 500
			// ms later.
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				com.renvenix.logmanage.LogWD.writeMsg(this, 8, "屏幕解锁广播(即亮屏了)...: ");
				Constant.isScreenOFF = false;
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				handler.sendEmptyMessageDelayed(SCREEN_OFF, 500);
			}
		}
	}

}
