/*
 * Sets up the process-wide services when the app starts and then serves as a shared holder of UI
 * state and stored flags. onCreate runs a fixed sequence: HTTP client, crash reporting, database,
 * language, cache folders, native device and P2P libraries, main-frame handler, backup helpers,
 * image loading, optional remote tunnel, broadcast registration and saved view settings. Later
 * steps rely on earlier ones, for example the image disk cache uses the thumbnail folder made in
 * createTempCacheDir, and the P2P switch is read only after FunctionSwitch.setValue has run. Other
 * code reaches the single instance through getInstance. That instance holds the share paths, save
 * path, current path, display options and an external Handler, and it reads and writes several
 * SharedPreferences files on demand.
 */
package valsadex.BasicHandleRelated.application;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDexApplication;

import com.SelvoTro.BaiduCloud.baidu.BindBaiduInfo;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.SmartPreferences;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.valnofen.application.R;
import com.bumptech.glide.request.target.ViewTarget;
import com.renvenix.utils.Constants;
import com.jni.UStorageDeviceModule;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.wd.vendor.DeviceVendor;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupName;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupSelectStatus;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.helper.WdSQLite;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.languagerelated.util.LanguageInfo;
import valsadex.BasicHandleRelated.logmanage.AppException;
import valsadex.BasicHandleRelated.logmanage.CrashHandler;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.p2pmodule.P2PJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.cast.VideoCastManager;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 全局/初始化设置处理类
 *
 */

public class WDApplication extends MultiDexApplication {

	/**
	 * wd application
	 */
	private static WDApplication wdApplication;
	/**
	 * 是否有SD卡: -1未初始化
	 */
	public static int isHaveSDCard = -1;

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	/**
	 * Replaces the image display options that initShowImageMemory built during onCreate.
	 * getOptions returns whatever was set last.
	 */
	public void setOptions(DisplayImageOptions options) {

        LogWD.writeMsg(this, 2, "setOptions()");
		this.options = null;
		this.options = options;
	}
    /**
     * 投屏应用ID
     */
    private static String APPLICATION_ID;

	public DisplayImageOptions getOptions() {
		return options;
	}

	private DisplayImageOptions options;

	/**
	 * 投屏音量增量
	 */
	public static final double VOLUME_INCREMENT = 0.05;

	/**
	 * 分享的路径列表
	 */
	private List<String> sharePaths = new ArrayList<String>();
	/**
	 * 保存的路径
	 */
	private String savePath = "";

	/**
	 * 显示的方式
	 */
	private int showStyle = 101;

	/**
	 * 排序的方式
	 */
	private int sortStyle = 204;

	/**
	 * 数据库工具
	 */
	private WdSQLite wdSQLite = null;

	/**
	 * Current browsing path kept only in memory. It starts empty and changes only through
	 * setCurFilePath.
	 */
	private String curFilePath = "";

	/**
	 * 外部设置的Handler
	 */
	private Handler openHandler;

	/**
	 * gp投屏
	 */
	private static VideoCastManager mCastMgr = null;

	/**
	 * 更新提示
	 */
	private SharedPreferences updataPormit;
	/**
	 * 远程提示 开启远程
	 */
	public static SharedPreferences isTipOpenRemoteRecord;
	/**
	 * 远程提示 恢复远程
	 */
	public static SharedPreferences isTipResumeRemoteRecord;

	/**
	 * 主页面kuke教育视频显示的状态
	 */
	public static SharedPreferences isShowKuKeVideoRecord;

	/**
	 * 多语言
	 */
	private SharedPreferences languageRecord;

	/**
	 * 分享文件的排序记录
	 */
	public static SharedPreferences shareFilesSortRecord;

	/**
	 * 列表显示、网络显示 记录
	 */
	public static SharedPreferences showStyleRecord;

	/**
	 * Cache filled by getBindBaiduInfo on its first call. It stays fixed after that, even if the
	 * device SSID changes.
	 */
	private BindBaiduInfo bindBaiduInfo;

	@Override
	public void onCreate() {

		super.onCreate();
		// The static reference is set before anything else, so getInstance and the helpers below
		// that take wdApplication see this object during the rest of startup.
		wdApplication = this;
		// nohttp :
		NoHttp.initialize(this, new NoHttp.Config()
				.setCacheStore(new DBCacheStore(this).setEnable(false))
				.setCookieStore(new DBCookieStore(this).setEnable(false))
				.setNetworkExecutor(new URLConnectionNetworkExecutor())
				.setConnectTimeout(3000)
		);

		 // Three crash and log components are registered before the database and native libraries
		 // start, so failures in those later steps can be recorded.
		 AppException.getInstance(this);  //日志信息
	    PgyCrashManager.register(this); //蒲公英
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);  //bugly

		// The database helper is created here, before clearLastStorageDevInfo runs. getWdSQLite
		// can rebuild it later if it is null.
		wdSQLite = new WdSQLite(wdApplication, Strings.getAppName(wdApplication));
		clearLastStorageDevInfo(); //清除最后一次登录设备的信息

		//GP投屏初始化
		if ("AIGO".equals("ASUS")){
			APPLICATION_ID = "YOUR_CAST_APP_ID_ASUS";
		}else {
			APPLICATION_ID = "YOUR_CAST_APP_ID";
		}
		// The cast volume step of 0.05 is stored as a float preference under "volume-increment"
		// for the cast library to read.
		Utils.saveFloatToPreference(getApplicationContext(), "volume-increment", (float) VOLUME_INCREMENT);



		// This runs before initShowImageMemory, because it creates the thumbnail folder that the
		// image loader uses as its disk cache.
		this.initApplicationInformation(); //初始化系统部分信息

		this.initShowImageMemory();

		// The remote tunnel is started only when the login device type is SMARTHDDDEVICE.
		// initRemote returns at once and does its work on its own thread.
		if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE)
			this.initRemote();

		this.rigistaReplace(); //重名注册
		if ("AIGO".equals("ASUS")) {
			ShowSortStyle.getShowStyleRecord(this);
		} else {
			ShowSortStyle.getShowStyleRecord(this);
            initShowAndSortStyle();
		}
		// Glide stores its request on views under this resource id instead of the default view
		// tag, so the app's own setTag calls do not clash with it.
		ViewTarget.setTagId(R.id.glide_tag);

        LogWD.writeMsg(this, 2, "application init");

        // Installed last, after the third-party crash reporters registered at the top of onCreate.
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());

	}

	/**
	 * Builds the cast manager once and reuses it on every later call. The first call must happen
	 * after onCreate has set APPLICATION_ID, otherwise the manager is built with a null id.
	 */
	public static VideoCastManager getCastManager(Context context) {
		if (null == mCastMgr) {
			mCastMgr = VideoCastManager.initialize(context,
                    APPLICATION_ID,
					null, null);
			mCastMgr.enableFeatures(7);
		}
		// The context and the stop-on-disconnect flag are refreshed on every call, not only on the
		// first one.
		mCastMgr.setContext(context);

		final String destroyOnExitStr = Utils.getStringFromPreference(context,
				"termination_policy");
		// The flag is true only when the "termination_policy" preference is exactly "1". A missing
		// value or any other string gives false.
		mCastMgr.setStopOnDisconnect(destroyOnExitStr != null
				&& "1".equals(destroyOnExitStr));

		return mCastMgr;
	}

	/**
	 * onTerminate(销毁)
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * The order here matters. FunctionSwitch.setValue runs inside initAppVendorValue before
	 * pp_function_switch is read, and the cache folders exist before the JNI parameters point into
	 * them.
	 */
	private void initApplicationInformation() {

        LogWD.writeMsg(this, 2,"initApplicationInformation()");
		initAppVendorValue();
		initMulitLanguage(); //多语言

		createTempCacheDir();

		// 初始化JNI组件中相关参数配置
		UStorageDeviceModule.getInstance().setDefaultParameters(AppPathInfo.getDatabaseSavePath(),
				Constants.DLNA_PHOTO_SORTTYPE, Constants.DLNA_MUSIC_SORTTYPE,
				Constants.DLNA_VIDEO_SORTTYPE, Constants.DLNA_EXPLOR_SORTTYPE);
		initDeviceJniLibValue();
		// P2P native setup runs only when the function switch filled in by initAppVendorValue is
		// on.
		if (FunctionSwitch.pp_function_switch) {
			this.initP2P();
		}
		initFrameHandlerValue(); //初始化handle处理--主线程handle
		CloudFilesStatusParserHandle.getInstance();
		PhoneBackupSqlManager.getInstance().initDao(this);
		
		// The WiFi handler is set up only for the SMARTHDDDEVICE, WIFIDISKDEVICE and
		// PRINCETONDEVICE login types. Other device types skip it.
		if(Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.PRINCETONDEVICE)
			WiFiHandler.getInstance().init(this);

		// Runs after the main-frame handler and database helpers have been set up.
		this.initBackupInfo();
	}

	/**
	 * Prepares the backup selection preferences, backup names, backup database and backup handler,
	 * in that order, all with this context.
	 */
	private void initBackupInfo() {

		BackupSelectStatus.getInstance().initBackupSP(this);
		BackupName.getInstance().initBackupName(this);
		SqliteObjInStance.getInstance().initSqliteInfo(this);
		BackupHandlerInstance.getInstance().initBackupHandlerInstance(this);

	}

	/**
	 * Must run before the cache folders are created, because it sets the package name segment that
	 * AppPathInfo uses to build them.
	 */
	@SuppressLint("DefaultLocale")
	private void initAppVendorValue() {
        LogWD.writeMsg(this, 2, "initAppVendorValue()");
        // 支持功能开关配置信息
		FunctionSwitch.setValue();
        // 包名称
		AppPathInfo.app_package_name = "/" + Strings.getAppName(this);
        // The vendor string is fixed here for the rest of the process, whatever the running device
        // is.
        DeviceVendor.DEVICEVENDOR = "AIGO";

	}

	/**
	 * 多语言初始化
	 */
	private void initMulitLanguage() {
        LogWD.writeMsg(this, 2, "initMulitLanguage()");
		Strings.initLanguage(this);
		// 初始化默认多语言环境
		String localLanguageName = LanguageInfo.getInstance().getSetLanguage(getApplicationContext());
		String systemCurLanguageName = Strings.getLanguage(); // 屏幕得到的原程序里语言环境
		// Automatic language mode is switched off on every start. A stored choice is applied only
		// when it is not empty, not "auto", and differs from the current language. For example, a
		// stored "auto" changes nothing.
		LanguageInfo.isAUTO = false;
		// 设定的语言环境发生更改，更新
		if (!localLanguageName.equals(systemCurLanguageName) && !localLanguageName.equals("") && !localLanguageName.equals("auto")) {
			Strings.setLanguage(getApplicationContext(), localLanguageName);
		}
	}

	/**
	 * 初始化临时目录( 截图目录 &转码目录)
	 */
	private void createTempCacheDir() {
        // Creates the log, thumbnail, transfer-cache and database folders, and adds a no-media
        // marker file to the cache. Later JNI and image-loader setup write into these paths.
        LogWD.writeMsg(this, 2, "createTempCacheDir()");
		// 创建所需路径
		UtilTools.createFolderInSdcard(AppPathInfo.getLogPath());// 创建log日志的目录
		UtilTools.createFolderInSdcard(AppPathInfo.getThumbPath());// 创建缓存的目录
		UtilTools.createFolderInSdcard(AppPathInfo.getTransferCachePath());// 创建截取缩略图的目录
		UtilTools.createFolderInSdcard(AppPathInfo.getDatabaseSavePath());// 在sd卡新建文件夹用于保存数据库文件
		UtilTools.createFileInfSdcard(AppPathInfo.getNoMediaFilePath());// 在缓存目录下建立.NoMedia文件，解决缩略图被扫描问题
	}

	/**
	 * 初始化连接设备的JNI库相关参数
	 */
	private void initDeviceJniLibValue() {
        // Logging is turned on, with a trailing separator added to the log path so the native code
        // can append file names to it.
        LogWD.writeMsg(this, 2, "initDeviceJniLibValue()");
		DeviceCommunicateJniLibInstance.getInstance().setIsLog(true, AppPathInfo.getLogPath() + File.separator);
		// The communicate interface must be created before getDevCommInter is used on the next
		// line. TsInit then gets the transfer-cache path and the device model.
		DeviceCommunicateJniLibInstance.getInstance().initDeviceCommunicateInter();
		DeviceCommunicateJniLibInstance.getInstance().getDevCommInter()
				.TsInit(AppPathInfo.getTransferCachePath() + File.separator, Build.MODEL);

		// The search module is started before the first search command is sent.
		DeviceSearchJniLibInstance.getInstance().initSearchDevice();
		DeviceSearchJniLibInstance.getInstance().sendSearchDeviceCommand(getApplicationContext());
	}

	/**
	 * 初始化MainFrameHandle实例值
	 */
	private void initFrameHandlerValue() {
        LogWD.writeMsg(this, 2, "initFrameHandlerValue()");
		MainFrameHandleInstance.getInstance().initMainFrameHandle();
	}

	/**
	 * 开启P2P通道
	 */
	public void initP2P() {
        // Starts the native P2P instance, then sends it the software, hardware and Android version
        // values. It is called from initApplicationInformation only when the P2P switch is on.
        LogWD.writeMsg(this, 2, "initP2P()");
		P2PJniLibInstance.getInstance().initJniLibInstance();
		P2PJniLibInstance.getInstance().initSetDevVer(); // 设置软硬件版本号
		P2PJniLibInstance.getInstance().initSetAndroidVer();
	}

	/**
	 * 初始化文件浏览时图片显示参数
	 */
	private void initShowImageMemory() {
        // The loader must be configured before the options are built. UniversalImageLoader
        // requires init before any display call.
        LogWD.writeMsg(this, 2, "initShowImageMemory()");
		initImageLoader(getApplicationContext());
		// Caches images in memory and on disk, ignores EXIF orientation, waits 10 ms before
		// loading, and decodes to RGB_565 (2 bytes per pixel instead of 4) at an exact scale to
		// save memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
				.delayBeforeLoading(10).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/**
	 * 初始化图片加载器配置
	 * 
	 * @param context
	 * @return void
	 */
	public static void initImageLoader(Context context) {
		// Uses four worker threads, and LIFO order so the newest request loads first. Each image
		// is kept in memory at only one size, up to 300x300, within a 2 * 1024 * 1024 =
		// 2,097,152-byte memory cache. The disk cache has no size limit and lives in the thumbnail
		// folder.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(4).denyCacheImageMultipleSizesInMemory().threadPoolSize(4)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().memoryCacheExtraOptions(300, 300).memoryCacheSize(2 * 1024 * 1024)// 设置内存缓存大小
				.diskCache(new UnlimitedDiskCache(new File(AppPathInfo.getThumbPath())))
				.memoryCache(new WeakMemoryCache()).build();
		// ImageLoader is a process-wide singleton, so this configuration applies to every later
		// display call.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 弹出toast提示信息
	 * 
	 * @param strId
	 *            contentId
	 * @param duration
	 *            timeStyle int
	 * @return void
	 */
	public void showToast(int strId, int duration) {
        // The duration is only logged and never passed on. The text is resolved through the app's
        // Strings table, not through Android resources.
        LogWD.writeMsg(this, 2, "showToast() strId = " + strId + " duration = " + duration);
        Strings.getString(strId, this);
		UtilTools.showToast(wdApplication, Strings.getString(strId, wdApplication));
	}

	/**
	 * 弹出toast提示信息
	 * 
	 * @param str
	 *            content
	 * @param duration
	 *            timeStyle int
	 * @return void
	 */
	public void showToast(String str, int duration) {
        // Like the int overload, but the text is used as given. The duration is only logged.
        LogWD.writeMsg(this, 2, "showToast() str = " + str + " duration = " + duration);
		UtilTools.showToast(wdApplication, str);
	}

	/**
	 * 在不同的线程之间弹出提示信息
	 * 
	 * @param string
	 * @param duration
	 * @return void
	 */
	public void showToastMsg(String string, int duration) {
        // Same behaviour as showToast(String, int).
        LogWD.writeMsg(this, 2,"showToastMsg() string = " + string + " duration = " + duration);
		UtilTools.showToast(wdApplication, string);
	}

	/**
	 * Guards the second null check in getInstance so that only one thread can create the instance.
	 */
	private static Lock reentantLock = new ReentrantLock(); // 可重复锁

	/**
	 * 单例 创建
	 * 
	 * @return WDApplication
	 */
	public static WDApplication getInstance() {
		// Normally returns the object stored in onCreate. The lock and the second check matter
		// only when the static field is still null.
		if (null == wdApplication) {
			try {
				reentantLock.lock();
				// 两次判断来保证wdApplication为调用同一个方法生成的值
				if (null == wdApplication) {
					wdApplication = new WDApplication();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return wdApplication;
	}

	public WdSQLite getWdSQLite() {

		// Rebuilds the helper lazily with the app name if it has been cleared. Otherwise it
		// returns the one made in onCreate.
		if (null == wdSQLite) {
			wdSQLite = new WdSQLite(this, Strings.getAppName(this));
		}
		return wdSQLite;
	}

	public void initRemote() {
        LogWD.writeMsg(this, 2, "initRemote()");
		// A dedicated HandlerThread runs the native tunnel start, so onCreate is not blocked by
		// it.
		HandlerThread ht = new HandlerThread("p2pInitThread");
		ht.start();
		Handler t = new Handler(ht.getLooper());
		t.post(new Runnable() {
			@Override
			public void run() {
				int ret = TUTKP2PTunnelHandler.getInstance().initP2P();
				// A negative return from initP2P means the device connection is not attempted. The
				// result is logged either way.
				if (ret >= 0) {
					TUTKP2PTunnelHandler.getInstance().connectRemoteDevice();
				}
                LogWD.writeMsg(this, 2,"initRemote() 远程初始化结果为: " + ret);
			}
		});
	}

	/** 根据旧更新的版本号比较, true可以更新, false不需要更新.
	 * @return
	 */
	public boolean getPormit(String version) {
        // The prompt preference file is opened on the first call and then kept.
        LogWD.writeMsg(this, 2, "getPormit() version = " + version);
		if (null == updataPormit)
			updataPormit = getSharedPreferences("updata", Context.MODE_PRIVATE);
		boolean isPormit = updataPormit.getBoolean("pormit", true);
		String oldversion=updataPormit.getString("version","");
        LogWD.writeMsg(this, 16384, "getPormit() isPormit = " + isPormit + " oldversion = " + oldversion);
		// Returns true when the stored prompt flag is true, when no version has been saved yet, or
		// when the given version differs from the saved one. For example, after setPormit(false,
		// "A"), asking with "A" gives false and asking with "B" gives true.
		return isPormit|| oldversion.equals("") ||!version.equals(oldversion);
	}

	/**
	 * 获取是否提示开启远程
	 *
	 * @return
	 */
	public boolean getIsTipOpenRemote() {
        LogWD.writeMsg(this, 2, "getIsTipOpenRemote()");
        // The static field is shared with setIsTipOpenRemoteRecord. Either method opens the
        // "openRemote" file first.
        if (null == isTipOpenRemoteRecord) {
			isTipOpenRemoteRecord = getSharedPreferences("openRemote", Context.MODE_PRIVATE);
		}
		// Defaults to true, so the tip shows until false has been saved.
		boolean isOpen = isTipOpenRemoteRecord.getBoolean("isOpen", true);
        LogWD.writeMsg(this, 2, "getIsTipOpenRemote() isOpen = " + isOpen);
        return isOpen;
	}

	/**
	 * 保存是否提示开启远程
	 *
	 * @param isOpen
	 */
	public void setIsTipOpenRemoteRecord(boolean isOpen) {
        LogWD.writeMsg(this, 2, "setIsTipOpenRemoteRecord() isOpen = " + isOpen);
		// apply writes in the background. The getter sees the new value at once because it reads
		// the same SharedPreferences object.
		if (null == isTipOpenRemoteRecord) {
			isTipOpenRemoteRecord = getSharedPreferences("openRemote", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = isTipOpenRemoteRecord.edit();
		editor.putBoolean("isOpen", isOpen);
		editor.apply();
	}

	/**
	 * 获取是否提示恢复远程
	 *
	 * @return
	 */
	public boolean getIsTipResumeRemote() {
        LogWD.writeMsg(this, 2, "getIsTipResumeRemote()");
		if (null == isTipResumeRemoteRecord) {
			isTipResumeRemoteRecord = getSharedPreferences("resumeRemote", Context.MODE_PRIVATE);
		}
		boolean isResume = isTipResumeRemoteRecord.getBoolean("isResume", true);
		LogWD.writeMsg(this, 2, "getIsTipResumeRemote() isResume = " + isResume);
		return isResume;
	}

	/**
	 * 保存是否提示恢复远程
	 *
	 * @param isResume
	 */
	public void setIsTipResumeRemoteRecord(boolean isResume) {
        LogWD.writeMsg(this, 2, "setIsTipResumeRemoteRecord() isResume = " + isResume);
		if (null == isTipResumeRemoteRecord) {
			isTipResumeRemoteRecord = getSharedPreferences("resumeRemote", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = isTipResumeRemoteRecord.edit();
		editor.putBoolean("isResume", isResume);
		editor.apply();
	}

	/**
	 * 是否显示kuke教育视频的状态 默认 ：1
	 *
	 * @return
	 */
	public int getIsShowKuKeVideo() {
		LogWD.writeMsg(this, 2, "getIsShowKuKeVideo()");
		if (null == isShowKuKeVideoRecord) {
			isShowKuKeVideoRecord = getSharedPreferences("kukevideo", Context.MODE_PRIVATE);
		}
		// A missing key gives 1. Any int stored by setIsShowKuKeVideo is returned unchanged.
		int isShowStatus = isShowKuKeVideoRecord.getInt("isShowStatus", 1);
		LogWD.writeMsg(this, 2, "getIsShowKuKeVideo() isShowStatus = " + isShowStatus);
		return isShowStatus;
	}

	/**
	 * 保存是否显示kuke教育视频
	 *
	 * @param isShowStatus
	 */
	public void setIsShowKuKeVideo(int isShowStatus) {
        LogWD.writeMsg(this, 2, "setIsShowKuKeVideo() isShowStatus = " + isShowStatus);
		if (null == isShowKuKeVideoRecord) {
			isShowKuKeVideoRecord = getSharedPreferences("kukevideo", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = isShowKuKeVideoRecord.edit();
		editor.putInt("isShowStatus", isShowStatus);
		editor.apply();
	}

	/** 
	 * 设置提示更新是否可以提示以及版本号
	 */
	public void setPormit(boolean pormit,String version) {
        LogWD.writeMsg(this, 2, "setPormit() value = " + pormit + " version = " + version);
		if (null == updataPormit)
			updataPormit = getSharedPreferences("updata", Context.MODE_PRIVATE);
		// Saves the flag and the version together, so getPormit compares the next version against
		// this one.
		SharedPreferences.Editor localEditor = updataPormit.edit();
		localEditor.putBoolean("pormit", pormit);
		localEditor.putString("version", version);
		localEditor.apply();
	}
	
	public SharedPreferences getLanguageRecord() {
		// Returns null until setLanguageRecord is called, because nothing else assigns this field.
		return languageRecord;
	}

	public void setLanguageRecord(SharedPreferences languageRecord) {
		this.languageRecord = languageRecord;
	}

	/**
	 * 重名注册 用于响应重名操作
	 * 
	 * @return void
	 */
	private void rigistaReplace() {
        // Registers for the "CopyTaskCheckTaskNotification" action on the application context
        // during onCreate.
        LogWD.writeMsg(this, 2, "rigistaReplace()");
		IntentFilter filter = new IntentFilter();
		filter.addAction("CopyTaskCheckTaskNotification");
		registerReceiver(replaceFileBroad, filter);
	}

	/**
	 * 响应重名情况
	 */
	private BroadcastReceiver replaceFileBroad = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * 获取分享的文件路径集合
	 * 
	 * @return List<String>
	 */
	public List<String> getSharePaths() {
		// Returns the live list, not a copy, so changes made by the caller change the shared
		// state.
		return sharePaths;
	}

	/**
	 * 设置分享文件路径集合
	 * 
	 * @param sharePaths
	 * @return void
	 */
	public void setSharePaths(List<String> sharePaths) {
		// Replaces the reference outright. A null passed here will be returned by getSharePaths.
		this.sharePaths = sharePaths;
	}

	/**
	 * 获取保存的路径
	 * 
	 * @return String
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * 设置保存的路径
	 * 
	 * @param savePath
	 * @return void
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * 得到展示文件的方式
	 * 
	 * @return int
	 */
	public int getShowStyle() {
		return showStyle;
	}

	/**
	 * 得到当前浏览文件的path
	 * 
	 * @return String
	 */
	public String getCurFilePath() {
		return curFilePath;
	}

	/**
	 * 设置当前浏览文件的path
	 * 
	 * @param curFilePath
	 * @return void
	 */
	public void setCurFilePath(String curFilePath) {
		this.curFilePath = curFilePath;
	}

	/**
	 * 设置文件的展示类型
	 * 
	 * @param showStyle
	 * @return void
	 */
	public void setShowStyle(int showStyle) {
		this.showStyle = showStyle;

		// Written to the same "showAndSortStyle" file and "show" key that initShowAndSortStyle
		// reads at startup. commit writes before returning.
		SharedPreferences sp = getSharedPreferences("showAndSortStyle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("show", showStyle);
		editor.commit();
	}

	/**
	 * 初始化展示方式和排序方式
	 */
	private void initShowAndSortStyle() {

		// The defaults 101 and 204 match the field starting values, so a fresh install ends up
		// with the same settings either way.
		SharedPreferences sp = getSharedPreferences("showAndSortStyle", Context.MODE_PRIVATE);
		showStyle = sp.getInt("show", 101);
		sortStyle = sp.getInt("sort", 204);
	}

	/**
	 * 获取排序的方式
	 */
	public int getSortStyle() {
		return sortStyle;
	}

	/**
	 * 设置排序的方式
	 */
	public void setSortStyle(int style) {

		sortStyle = style;

		// Writes the "sort" key with commit, so the next initShowAndSortStyle restores this value.
		SharedPreferences sp = getSharedPreferences("showAndSortStyle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("sort", style);
		editor.commit();

	}

	/**
	 * 获取绑定百度云的信息
	 */
	public BindBaiduInfo getBindBaiduInfo() {
		// The stored token is looked up by SSID. When the current SSID is null, empty or contains
		// the marker text checked below, the last WiFi name saved in SmartPreferences is used
		// instead.
		if (null == bindBaiduInfo) {
			SmartPreferences preferences = new SmartPreferences(wdApplication);
			String stringssid = MainFrameHandleInstance.getInstance().getCurrentDeviceSSID();
			if (null == stringssid || stringssid.equals("") || stringssid.contains("未检测到硬盘")) {
				stringssid = preferences.getBeforWifi();
			}
			// The result, even a null one, is cached here. A null result means the lookup is
			// repeated on the next call.
			bindBaiduInfo = preferences.getAccessToken(stringssid);
		}

		return bindBaiduInfo;
	}

    /**
     * 清除最后一次连接存储设备信息
     *
     */
    private void clearLastStorageDevInfo() {

        LogWD.writeMsg(this, 2, "clearLastStorageDevInfo()");
		// Any exception, including a null record returned by the lookup, is logged and swallowed,
		// so startup continues.
		try {
			RegistDeviceUserInfo mCurRegDevUserInfo = valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance.getInstance().acceptLastDeviceRegisterUserInfo();
			DeviceInfoBean deviceInfoBean = mCurRegDevUserInfo.getDeviceInfoBean();
			if (null == deviceInfoBean) {
				LogWD.writeMsg(this, 2, "clearLastStorageDevInfo() 数据库获取到最后一次登录的Storage设备信息异常");
				return;
			}

			String deviceSN = deviceInfoBean.getDeviceSN();
			int regID = mCurRegDevUserInfo.getDevUserInfoBean().getRegID();
			LogWD.writeMsg(this, 2, "clearLastStorageDevInfo() deviceSN = " + deviceSN + " regID = " + regID);
			// True only when the serial number equals one of the three fixed literals. A null
			// serial number gives false.
			boolean hasRegisterFile = null != deviceSN && ("11111111".equals(deviceSN) || "22222222".equals(deviceSN)
					|| "33333333".equals(deviceSN)) ? true : false;
			if (hasRegisterFile) {
				// The stored record is deleted by its registration id only in that case. All other
				// devices keep their last-login record.
				boolean isDeleteSuccess = valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
				LogWD.writeMsg(this, 2, "clearLastStorageDevInfo() 删除Storage设备结果为: " + isDeleteSuccess);
			}
		} catch (Exception e) {
		    LogWD.writeMsg(e);
		}
	}

	/**
	 * 根据资源ID返回字符串
	 * @param id
	 * @return
	 */
	public String getIdString(int id){
		// Reads from the Android resources of the current configuration, not from the Strings
		// table that showToast uses.
		return getResources().getString(id);
	}

    /**
     * 获取外部设置的Handler
     * @return
     */
    public Handler getOpenHandler() {
        return openHandler;
    }

    /**
     * 设置外部使用的Handler
     * @param openHandler
     */
    public void setOpenHandler(Handler openHandler) {
        this.openHandler = openHandler;
    }


}
