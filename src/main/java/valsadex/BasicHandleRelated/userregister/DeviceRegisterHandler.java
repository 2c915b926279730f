/*
 * Runs the device login flow. It takes triggers from the UI (auto login, typed credentials, WiFi
 * or mobile network changes) and funnels them onto one HandlerThread as FlowHandler messages. From
 * there it searches the LAN, picks a local, WiFi-switch or remote path, sends the register command
 * through the JNI communicate library and, after a product compare, saves the record and reports
 * to the IRecallRegistHandle callback. The mIsRegisterDevice flag is a busy guard: entry points
 * return early while it is set, and the view, error and success notify helpers clear it.
 * mRegisterPattern records which path started an attempt and decides how a failed register command
 * is answered. saveRegisterUserInfo must run before sendRegisterCommandToDevice, because it picks
 * mCurrLoginPort, which callers then pass as the port.
 */
package valsadex.BasicHandleRelated.userregister;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.apkUpdata.RequestServer;
import com.renvenix.utils.Constants;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.WifiConnectInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.ITUTKP2PHandlerRecall;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PHandlerImp;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.WifiAdmin;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.IWiFiHandlerRecall;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.p2pmodule.NetChangeHelper;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchTotalInstantence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class DeviceRegisterHandler {
	/**
	 * Connect-status codes for the UI. CONNECT_WIFI_FAIL goes through
	 * sendNotifyChangeRegisterShowView; the others go to updataConnectStatus. wifiConnectHandler
	 * passes the literal 28, which equals STATUS_WIFICONNECT.
	 */
	public static final int CONNECT_WIFI_FAIL = 26;
	public static final int STATUS_LANCONNECT = 27;
	public static final int STATUS_WIFICONNECT = 28;
	public static final int STATUS_REMOTECONNECT = 29;
	// 显示远程状态
	public static final int SHOW_REMOTE_NOOPEN_TIP = 30;
	public static final int SHOW_REMOTE_NOTIME_TIP = 31;
	public static final int SMART_LOGIN_FAIL_HANDLER = 33;
	public static final int SHOW_REMOTE_CONNECT_STATUS_HANDLER = 34;
	public static final int SHOW_VIEW_NOT_DECRYPT = 35;

	/**
	 * View codes dispatched by the switch in sendNotifyChangeRegisterShowView. loginFailHandler
	 * also hands SHOW_VIEW_STATUS_NONE_DEVICE straight to updataConnectStatus, so the callback can
	 * receive it through either route.
	 */
	public static final int SHOW_VIEW_STATUS_NONE_WIFI = 6;
	public static final int SHOW_VIEW_STATUS_NONE_DEVICE = 7;
	public static final int SHOW_VIEW_STATUS_SELECT_DEVICE = 8;
	public static final int SHOW_VIEW_STATUS_INPUT_PWD = 9;

	/**
	 * Results of alterSaveSSIDString, comparing a newly read SSID with mCurRegSSID.
	 */
	public static final int ALTER_WIFI_CHANGE_SSID_SAME = 0;
	public static final int ALTER_WIFI_CHANGE_SSID_NONE = 1;
	public static final int ALTER_WIFI_CHANGE_SSID_DIFF = 2;

	/**
	 * Register timeouts passed as the time argument of RegisterInfo. Remembered, default and
	 * one-device LAN logins use the AUTO value. The remote path enters through
	 * beginInputRegisterDeviceHandle with the MANU value.
	 */
	public static final int REGISTER_DEVICE_AUTO_TIMEOUT = 2;
	public static final int REGISTER_DEVICE_OFFLINE_TIMEOUT = 2;
	public static final int REGISTER_DEVICE_MANU_TIMEOUT = 10;
	public static final int REGISTER_DEVICE_TEST_TIMEOUT = 2;

	public static final int REGISTER_MODE_SIMPLE = 10;
	public static final int REGISTER_MODE_COMPLEX = 11;
	public static final int REGISTER_MODE_SELWIFI = 12;
	public static final int REGISTER_MODE_SUCCESS = 13;
	public static final int REGISTER_MODE_FIRMWARE = 14;

	public static final int REGISTER_ERROR_CODE_PWDERROR = 20104030;
	public static final int REGISTER_ERROR_CODE_NOPERMISSION = 20104033;
	public static final int REGISTER_ERROR_CODE_GUESTCLOSE = 20104035;

	/**
	 * Values held in mRegisterPattern. Each login path sets one before sending the register
	 * command. regDeivceCommandFailedHandle branches on it, and registerFailNotify receives it.
	 */
	public static final int REGISTER_STATUS_REMEBER_USER = 1;
	public static final int REGISTER_STATUS_REMEBER_DEVICE = 2;
	public static final int REGISTER_STATUS_DEFAULT_USER = 3;
	public static final int REGISTER_STATUS_INPUT_USER = 4;
	public static final int REGISTER_STATUS_OFFLINE_AUTO = 5;

	/**
	 * Message codes for FlowHandler that run TUTKP2PTunnelHandler calls on the flow thread rather
	 * than on the caller's thread.
	 */
	private static final int P2P_INIT_HANDLER = 15;
	private static final int P2P_MANUL_HANDLER = 16;
	//网络状态
	private static final int P2P_SETSTATUS_HANDLER = 17;	
	private static final int P2P_STOPMAPPING_HANDLER = 18;
	private static final int P2P_UNBINDING_HANDLER = 19;
	private static final int P2P_UNINIT_HANDLER = 20;

	/**
	 * User name for default, remote and storage-device logins. registerDeviceForDefault pairs it
	 * with DEAFULT_USER_PWD.
	 */
	private static final String DEAFULT_USER_NAME = "admin";
	private static final String DEAFULT_USER_PWD = "";
	/**
	 * Message codes for the login flow. Senders remove any pending message with the same code
	 * before sending, so a burst of triggers leaves one queued run.
	 */
	static final int REGISTER_DEVICE_COMMAND_HANDLER = 21;
	static final int BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER = 22;
	static final int SEARCH_DEVICE_COMMAND_HANDLER = 23;
	static final int WIFI_CHANGED_AUTO_REGISTER_DEVICE_COMMAND_HANDLER = 24;
	static final int GET_REMOTE_UUID_HANDLER = 25;

	/**
	 * Static state shared with runCheckCurrentWifiState. connectCustomWiFi sets
	 * startConnectWifiTime; the poll reads and rewrites getStateTime and
	 * isReceiverStatueChangeBroadcast. Being static, these are shared by every instance of the
	 * handler.
	 */
	public static long startConnectWifiTime = 0;
	public static long getStateTime = 0;
	public static boolean isReceiverStatueChangeBroadcast = false;

	/**
	 * Login record in use. The constructor loads it from the database. onlyOneDeviceRegisterHandle
	 * and saveRegisterUserInfo may replace it, and the success path fills in device details,
	 * stores it and publishes it to RegistDeviceUserInfoInStance.
	 */
	private RegistDeviceUserInfo mCurRegDevUserInfo;
	/**
	 * Built by sendRegisterCommandToDevice and read by regDeviceCommandHandle on the flow thread.
	 * compareFailedHandle unregisters with it and then sets it to null.
	 */
	private RegisterInfo mCurRegisterInfo;
	/**
	 * Set by isHaveMatchDevice only when it finds the recorded serial number among the searched
	 * devices. connectCustomDeviceFlow reads it right after a true result.
	 */
	private DeviceInfo matchingRecodeInfo;
	/**
	 * mIsNeedResearchDevice makes the next searchDevice send a search broadcast and wait before
	 * reading the list. It is cleared after that search and set again on a mobile connection or a
	 * disconnect. mIsRegisterDevice is the busy guard described above.
	 */
	private boolean mIsNeedResearchDevice, mIsRegisterDevice;
	private int mRegisterPattern;
	private String mCurRegSSID;
	/**
	 * One HandlerThread serves every flow message and the WiFi poll, so all steps run serially. A
	 * sleep in one step, such as the 2 second waits in searchDevice or remoteDeviceHandler, delays
	 * everything queued behind it.
	 */
	private HandlerThread mHandlerThread;
	private FlowHandler mHandler;
	private DeviceCompareHandler mDevCompateHandle;
	private IRecallRegistHandle mIRegistHanderRecall;
	private NetChangeHelper mNetChangeHelper;
	private UsbManager usbManager;

	/**
	 * Read when BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER is handled, so the last value set
	 * before that message runs wins.
	 */
	private boolean mIsAutoReg;
	/**
	 * Port for the register command. It starts at 80. saveRegisterUserInfo sets 5000 for a storage
	 * serial number on LAN, 80 for other LAN devices and the P2P local port for remote logins.
	 */
	private int mCurrLoginPort = 80;

	private boolean isHaveLastLoginRecode = false;
	/**
	 * Set only by beginInputRegisterDeviceHandle. saveRegisterUserInfo copies it into the device
	 * name when it is not empty, and it keeps its value until the next input login.
	 */
	private String mCurDevName = "";

	/**
	 * Held by wifiChangeHandle around its network handling, so concurrent change events are
	 * processed one at a time.
	 */
	private Lock mLock = new ReentrantLock();

	/**
	 * Counts product-compare failures in compareFailedHandle. At 10, or at once for the
	 * SMARTHDDDEVICE login type, the failure is reported and the count resets.
	 */
	private int errRepearNumber = 0;

	/**
	 * Non-null while a chosen WiFi network is being joined. wifiChangeHandle ignores network
	 * events in that state, and the poll compares the current SSID against it.
	 * connectWifiSuccessHandler resets it to null.
	 */
	private SmartWiFiConnectBean curConnectWiFiInfo;

	/**
	 * This polls after a custom WiFi connect. A state-change broadcast within 30 seconds of the
	 * start re-arms a 5 second check. The first quiet check waits 7 seconds more. After that, a
	 * network on the target SSID counts as success if it is open (capability 1) or fully
	 * connected, and everything else fails.
	 */
	private Runnable runCheckCurrentWifiState = new Runnable() {

		@Override
		public void run() {
			long curTime = System.currentTimeMillis();
			long continueTime = curTime - startConnectWifiTime;
			LogWD.writeMsg(this, 2,
					"runCheckCurrentWifiState run() isReceiverStatueChangeBroadcast = "
							+ isReceiverStatueChangeBroadcast + " getStateTime = " + getStateTime + " curTime = "
							+ curTime + " continueTime = " + continueTime);
			// Trace: a connect starts at t=0 and a broadcast is flagged by t=12s, so continueTime
			// 12000 is at most 30000 and the check runs again at t=17s. A flag still arriving
			// after 30 seconds ends in failure.
			if (isReceiverStatueChangeBroadcast) {
				// 状态发生变化
				if (continueTime <= 30000) {
					isReceiverStatueChangeBroadcast = false;
					mHandler.postDelayed(runCheckCurrentWifiState, 5000);
					getStateTime = curTime;
				} else {
					// Both outcome handlers remove this Runnable from mHandler, so no further
					// checks stay queued once a result is reached.
					connectWifiFailHandler();
				}
			} else {
				// 状态未发生变化
				if (getStateTime == 0) {
					isReceiverStatueChangeBroadcast = false;
					mHandler.postDelayed(runCheckCurrentWifiState, 7000);
					getStateTime = curTime;
				} else {
					// 比对当前SSID
					if ((curConnectWiFiInfo.getCapabilities() == 1 || isWifiConnect())
							&& isWifiConnectTargetSsid()) {
						// 无密码
						if (isWifiConnectTargetSsid()) {
							connectWifiSuccessHandler();
						} else {
							connectWifiFailHandler();
						}
					} else {
						connectWifiFailHandler();
					}
				}
			}

		}

	};

	/**
	 * Order matters: initDeviceRegisterValue creates mHandler before anything can post to it, then
	 * the last login record is loaded. After that, this instance registers as the WiFi handler's
	 * and the P2P tunnel's callback target.
	 */
	public DeviceRegisterHandler(IRecallRegistHandle mIRegistHanderRecall) {
		this.mIRegistHanderRecall = mIRegistHanderRecall;
		LogWD.writeMsg(this, 2, "DeviceRegisterHandler()");	
		initDeviceRegisterValue();				
		getDatabaseLastLoginInfo();
		// WiFi连接的回调
		WiFiHandler.getInstance().setRecallHandler(wifiConnectRecall);
		mNetChangeHelper = new NetChangeHelper(WDApplication.getInstance());
		TUTKP2PTunnelHandler.getInstance().setITUTKP2PHandlerRecall(remoteStatusCallBack);		

	}

	/**
	 * Resets the login flags and record. The HandlerThread and FlowHandler are created only when
	 * none exists, so calling this again keeps the same looper and its queued messages.
	 */
	private void initDeviceRegisterValue() {
		LogWD.writeMsg(this, 2, "initDeviceRegisterValue()");
		mIsNeedResearchDevice = true;
		mIsRegisterDevice = false;
		mRegisterPattern = REGISTER_STATUS_REMEBER_USER;
		mCurRegSSID = "";
		mCurRegDevUserInfo = null;
		mCurRegisterInfo = null;
		mDevCompateHandle = null;

		if (mHandlerThread == null) {
			mHandlerThread = new HandlerThread("P2PAndLoginFlowHandler");
			mHandlerThread.start();
			mHandler = new FlowHandler(mHandlerThread.getLooper());
		}
	}

	/**
	 * Loads the last login from the database. It returns true only when the remembered LAN device
	 * bean holds a non-empty serial number. Any exception, including one from a null lookup
	 * result, lands in the catch block, which stores and returns false.
	 */
	public boolean getDatabaseLastLoginInfo() {
		LogWD.writeMsg(this, 2, "getDatabaseLastLoginInfo()");
		boolean isHaveLastLoginRcode = false;
		try {
			mCurRegDevUserInfo = SqliteObjInStance.getInstance().acceptLastDeviceRegisterUserInfo();
			DeviceInfoBean deviceInfoBean = mCurRegDevUserInfo.getDeviceInfoBean();
			if (deviceInfoBean == null) {
				isHaveLastLoginRcode = false;
				LogWD.writeMsg(this, 2,
						"getDatabaseLastLoginInfo() 数据库获取到最后一次登录的设备信息异常 isHaveLastLoginRcode = "
								+ isHaveLastLoginRcode);
			} else {
				String deviceSN = deviceInfoBean.getDeviceSN();
				LogWD.writeMsg(this, 2, "getDatabaseLastLoginInfo() deviceSN = " + deviceSN);
				String deviceSSID = deviceInfoBean.getDeviceSSID();
				if (mCurRegDevUserInfo != null && mCurRegDevUserInfo.getRemLANDevInfoBean() != null
						&& mCurRegDevUserInfo.getRemLANDevInfoBean().getDeviceInfoBean().getDeviceSN() != null
						&& !mCurRegDevUserInfo.getRemLANDevInfoBean().getDeviceInfoBean().getDeviceSN().isEmpty()) {
					isHaveLastLoginRcode = true;
				} else {
					isHaveLastLoginRcode = false;
				}
				LogWD.writeMsg(this, 2,
						"getDatabaseLastLoginInfo() 数据库获取到最后一次登录的设备信息为 deviceSSID = " + deviceSSID
								+ " isHaveLastLoginRcode = " + isHaveLastLoginRcode);
				setHaveLastLoginRecode(isHaveLastLoginRcode);

			}
		} catch (Exception e) {
			isHaveLastLoginRcode = false;
			LogWD.writeMsg(this, 2,
					"getDatabaseLastLoginInfo() 数据库获取到最后一次登录的设备信息异常 isHaveLastLoginRcode = " + isHaveLastLoginRcode);
			setHaveLastLoginRecode(isHaveLastLoginRcode);
			LogWD.writeMsg(e);
		}
		return isHaveLastLoginRcode;
	}

	// 网络改变处理
	public void netWorkChangeProgress() {
		LogWD.writeMsg(this, 2, "netWorkChangeProgress()");
		if (mCurRegDevUserInfo != null) {
			if (mNetChangeHelper != null) {
				if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
						.getDevUserInfoBean().getRegStatus() == 2) {
				}
			}
		}
	}

	// 设置当前是否处于登录状态
	private void changeRegisterDeviceStatus(boolean isRegister) {
		LogWD.writeMsg(this, 2, "changeRegisterDeviceStatus() isRegister = " + isRegister);
		if (!FunctionSwitch.new_remote_switch) {
			if (isRegister) {
				// 开始登录时绑定WiFi
				UtilTools.bindWifi(MainFrameHandleInstance.getInstance().getCurrentContext());
			} 
		}
		mIsRegisterDevice = isRegister;
	}

	// 重新设置连接WiFi成功造作
	public void connectWifiSuccessHandler() {
		LogWD.writeMsg(this, 2, "connectWifiSuccessHandler()");
		mHandler.removeCallbacks(runCheckCurrentWifiState);
		curConnectWiFiInfo = null;
		DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo().clear();
		WiFiHandler.getInstance().init(MainFrameHandleInstance.getInstance().getCurrentContext());
		registerDeviceForWifiChange();
	}

	// 连接WiFi失败处理
	public void connectWifiFailHandler() {
		LogWD.writeMsg(this, 2, "connectWifiFailHandler()");
		sendNotifyChangeRegisterShowView(CONNECT_WIFI_FAIL);
		mHandler.removeCallbacks(runCheckCurrentWifiState);
	}

	// WiFi状态改变 isWifiConnect true连接 false 断开
	public void wifiChangeHandle(boolean isWifiConnect, int connectType) {
		LogWD.writeMsg(this, 2, "wifiChangeHandle() isWifiConnect = " + isWifiConnect + " connectType = "
				+ connectType + " curConnectWiFiInfo = " + curConnectWiFiInfo);
		// 在连接自定义WiFi的状态下不处理
		String curDevSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceSN();
		LogWD.writeMsg(this, 2, "wifiChangeHandle() curDevSN = " + curDevSN);
		boolean isStorageDev = UtilTools.isStorageDevSN(curDevSN);
		if ((curConnectWiFiInfo == null)  && (!isStorageDev)) {
			mLock.lock();
			if (isWifiConnect) {
				if (connectType == ConnectivityManager.TYPE_WIFI) {
					// 连接WiFi网络
					LogWD.writeMsg(this, 2, "wifiChangeHandle() 连接到WiFi网络处理");
					String strSSID = getCurSSID();
					// The result is only logged. The login is queued whether or not the SSID
					// changed.
					int nWifiChange = alterSaveSSIDString(strSSID);
					LogWD.writeMsg(this, 2,
							"wifiChangeHandle() strSSID = " + strSSID + " nWifiChange = " + nWifiChange);
					WiFiHandler.getInstance().init(MainFrameHandleInstance.getInstance().getCurrentContext());
					registerDeviceForWifiChange();

				} else if (connectType == ConnectivityManager.TYPE_MOBILE) {
					// 连接2G,3G,4G网络
					mIsNeedResearchDevice = true;
					DeviceSearchJniLibInstance.getInstance().clearDeviceList();
					LogWD.writeMsg(this, 2, "wifiChangeHandle() 连接到4G网络处理");
					WiFiHandler.getInstance().init(MainFrameHandleInstance.getInstance().getCurrentContext());
					registerDeviceForWifiChange();
				}
			} else {
				// 断开处理
				wifiDisConnectHandler();
			}
			mLock.unlock();
		}
	}

	// WiFi 断开处理
	private void wifiDisConnectHandler() {
		LogWD.writeMsg(this, 2, "wifiDisConnectHandler()");

		Message msg = new Message();
		msg.what = P2P_SETSTATUS_HANDLER;
		msg.arg1 = 2;
		mHandler.sendMessage(msg);
		mIsNeedResearchDevice = true;
		DeviceSearchJniLibInstance.getInstance().clearDeviceList();
		sendNotifyDeviceOfflineHandle();
	}

	// WiFi改变以后自动重新注册 注册
	private void registerDeviceForWifiChange() {
		LogWD.writeMsg(this, 2, "registerDeviceForWifiChange()");
		mHandler.removeMessages(WIFI_CHANGED_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
		mHandler.sendEmptyMessage(WIFI_CHANGED_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
	}

	/**
	 * Runs on the flow thread. It sends a search broadcast, sleeps 2 seconds so replies can fill
	 * the list, then queues the auto-login step with the current mIsAutoReg. It leaves
	 * mIsNeedResearchDevice as it is, so searchDevice may broadcast again.
	 */
	public void wifiChangedRegisterDeviceMethod() {
		LogWD.writeMsg(this, 2, "wifiChangedRegisterDeviceMethod()");
		try {
			DeviceSearchJniLibInstance.getInstance()
					.sendSearchDeviceCommand(MainFrameHandleInstance.getInstance().getCurrentContext());
			Thread.sleep(2000);
			mHandler.removeMessages(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
			mHandler.sendEmptyMessage(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
		} catch (InterruptedException e) {
			LogWD.writeMsg(e);
		}
	}

	// 输入用户登录OK
	public void beginInputRegisterDeviceHandle(int regWayType, String devID, String DevIP, String userName, String userPwd,
			String devSSID, String devName, boolean bRem, long time) {
		LogWD.writeMsg(this, 2,
				"beginInputRegisterDeviceHandle() regWayType = " + regWayType + " devID = " + devID + ", devIP = "
						+ DevIP + ", Name = " + userName + ", Pwd = ***, devSSID = " + devSSID + ", devName = "
						+ devName + ", bRem = " + bRem + ", TimeOut = " + time);
		if (mIsRegisterDevice == true) {
			LogWD.writeMsg(this, 2,
					"beginInputRegisterDeviceHandle() Current is Registering Device, Return Task!");
		} else {
			mCurDevName = devName;
			if (regWayType == 1) {
				mIRegistHanderRecall.updataConnectStatus(STATUS_LANCONNECT);
			} else {
				mIRegistHanderRecall.updataConnectStatus(STATUS_REMOTECONNECT);
			}
			changeRegisterDeviceStatus(true);
			registerDeviceForInput(regWayType, devID, DevIP, userName, userPwd, devSSID, bRem, time);
		}
	}

	// 用户登录时候注册 isAutoReg true : 自动注册 false : 手动注册
	public void beginAutoRegisterDeviceHandleThread(boolean isAutoReg) {
		LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandleThread() isAutoReg = " + isAutoReg);
		mIsAutoReg = isAutoReg;
		mHandler.removeMessages(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
		mHandler.sendEmptyMessage(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
	}

	// 同上，并记录用于查找本地设备的UsbManager
	public void beginAutoRegisterDeviceHandleThread(boolean isAutoReg, UsbManager usbManager) {
		LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandleThread() isAutoReg = " + isAutoReg);
		this.mIsAutoReg = isAutoReg;
		this.usbManager = usbManager;
		mHandler.removeMessages(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
		mHandler.sendEmptyMessage(BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER);
	}

	// 自动注册设备 1.获取当前的WiFi 2.判断是否记录用户名和密码
	private void beginAutoRegisterDeviceHandle(boolean isAutoReg) {
		LogWD.writeMsg(this, 2,
				"beginAutoRegisterDeviceHandle() isAutoReg = " + isAutoReg + ", isRegisterDevice = " + mIsRegisterDevice);
		if (mIsRegisterDevice == true) {
			LogWD.writeMsg(this, 2,
					"beginAutoRegisterDeviceHandle() Current is Registering Device, Return Task!");
		} else {
			changeRegisterDeviceStatus(true);
			if (FunctionSwitch.login_customDevice_switch) {
				// 只连接最后记录的信息
				LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle() 只连接最后记录信息流程");
				if (isHaveLastLoginRecode()) {
					LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle() 只连接最后记录信息流程_有登录信息");
					mIRegistHanderRecall.updataConnectStatus(STATUS_LANCONNECT);
					startSearchDeviceThread();
				} else {
					LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle() 只连接最后记录信息流程_无登录信息");
					if(HomePageSmartHDDActivity.isStartLogin == true){
						mIRegistHanderRecall.updataConnectStatus(STATUS_LANCONNECT);
						startSearchDeviceThread();
					}else{
						changeRegisterDeviceStatus(false);
						sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_NONE_DEVICE);
					}
				}
			} else {
				LogWD.writeMsg(this, 2, "beginAutoRegisterDeviceHandle() WiFi默认流程");
				registerDeviceHandle(isAutoReg);
			}
		}
	}

	// 注册设备处理
	private void registerDeviceHandle(boolean isAutoReg) {
		LogWD.writeMsg(this, 2, "registerDeviceHandle() isAutoReg = " + isAutoReg);
		boolean isNeedAutoRegFlag = false;
		
		if (mCurRegDevUserInfo != null) {
			if (mCurRegDevUserInfo.getUserInfoBean().getURemPw() != 0) {
				isNeedAutoRegFlag = true;
			} else {
				isNeedAutoRegFlag = false;
			}
		}
		
		boolean isNoUseRember = false;
		if (Constants.loginDeviceType == Constants.LoginDdevice.EMTEC_WiFi_STORAGE
				|| Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
			isNoUseRember = true;
		}
		if (isNoUseRember) {
			isNeedAutoRegFlag = false;
		}
		if (isAutoReg == true && isNeedAutoRegFlag) {
			LogWD.writeMsg(this, 2,
					"registerDeviceHandle() 用记住的用户名和密码自动登录.");
			// 用记住的用户名和密码自动登录
			registerDeviceForRemeber(REGISTER_STATUS_REMEBER_USER);
		} else {
			LogWD.writeMsg(this, 2, "registerDeviceHandle() 没有记住密码处理.");
			// 1.无记住密码的两种处理
			DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
			int nCount = devList.getmListDeviceInfo().size();
			LogWD.writeMsg(this, 2, "registerDeviceHandle() 没有记住密码处理 deviceCount = " + nCount + ", bNeedResearchDevice = "
					+ mIsNeedResearchDevice);
			if (nCount == 0) {
				startSearchDeviceThread();
			} else {
				inquireSearchDeviceList();
			}
		}

	}

	private void startSearchDeviceThread() {
		LogWD.writeMsg(this, 2, "startSearchDeviceThread()");
		mHandler.removeMessages(SEARCH_DEVICE_COMMAND_HANDLER);
		mHandler.sendEmptyMessage(SEARCH_DEVICE_COMMAND_HANDLER);
	}

	/**
	 * Both branches end the same way. The only difference is the broadcast and the 2 second wait
	 * when a new search is required.
	 */
	private void searchDevice() {
		LogWD.writeMsg(this, 2, "searchDevice()");
		try {
			if (mIsNeedResearchDevice) {
				DeviceSearchJniLibInstance.getInstance()
						.sendSearchDeviceCommand(MainFrameHandleInstance.getInstance().getCurrentContext());
				mIsNeedResearchDevice = false;
				Thread.sleep(2000);
				if (FunctionSwitch.login_customDevice_switch) {
					connectCustomDeviceFlow();
				} else {
					inquireSearchDeviceList();
				}
			} else {
				if (FunctionSwitch.login_customDevice_switch) {
					connectCustomDeviceFlow();
				} else {
					inquireSearchDeviceList();
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	// 有已连接过的WiFi流程处理
	private void haveConnectedWiFiFlowHandler() {
		LogWD.writeMsg(this, 2, "haveConnectedWiFiFlowHandler()");
		try {

			int connectType = UtilTools.getNetworkConnectType(MainFrameHandleInstance.getInstance().getCurrentContext());
			LogWD.writeMsg(this, 2, "haveConnectedWiFiFlowHandler() connectType = " + connectType);
			switch (connectType) {
			case ConnectivityManager.TYPE_MOBILE:
				LogWD.writeMsg(this, 2, "haveConnectedWiFiFlowHandler() 移动网络走远程处理");
				// 移动网络走远程处理
				remoteConnectOrLoginFail();
				break;
			case ConnectivityManager.TYPE_WIFI:
				// WiFi网络处理
				wifiConnectHandler();
				break;
			default:
				// 显示连接不上设备
				loginFailHandler();
				break;
			}
		} catch (InterruptedException e) {
			LogWD.writeMsg(e);
		}
	}

	// 或者上次不是连接WiFi处理远程处理
	private void remoteConnectOrLoginFail() {
		LogWD.writeMsg(this, 2, "remoteConnectOrLoginFail()");
		if (FunctionSwitch.new_remote_switch) {
			remoteDeviceHandler();
		} else {
			loginFailHandler();
		}
	}

	// 登录失败处理
	private void loginFailHandler() {
		LogWD.writeMsg(this, 2, "loginFailHandler()");
		changeRegisterDeviceStatus(false);
		mIRegistHanderRecall.updataConnectStatus(SHOW_VIEW_STATUS_NONE_DEVICE);
	}

	// WiFi 连接成功处理
	private void wifiConnectHandler() throws InterruptedException {
		LogWD.writeMsg(this, 2, "wifiConnectHandler()");
		String wifiConnectSSID = getWiFiConnectSSID();
		String recodeLastSSID = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSSID();
		LogWD.writeMsg(this, 2,
				"wifiConnectHandler() wifiConnectSSID = " + wifiConnectSSID + " recodeLastSSID = " + recodeLastSSID);
		boolean isHaveSameWiFi = false;
		if (wifiConnectSSID != null && recodeLastSSID != null && wifiConnectSSID.equals(recodeLastSSID)) {
			isHaveSameWiFi = true;
		}
		if (isHaveSameWiFi) {
			LogWD.writeMsg(this, 2, "wifiConnectHandler() 当前SSID与上一次记录的SSID相同处理");
			// 1.当前SSID与上一次记录的SSID相同
			remoteConnectOrLoginFail();
		} else {
			// 2.当前SSID与上一次记录的SSID不同
			LogWD.writeMsg(this, 2, "wifiConnectHandler() 当前SSID与上一次记录的SSID不同处理");
			if (WiFiHandler.getInstance().isGetWiFiList()) {
				Thread.sleep(3000);
			}
			SmartWiFiConnectBean bean = WiFiHandler.getInstance().isHaveMatchingSSIDWiFi(recodeLastSSID);
			if (bean != null) {
				LogWD.writeMsg(this, 2, "wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi处理");
				// (1)匹配到SSID列表有上次连接的WiFi
				mIRegistHanderRecall.updataConnectStatus(28);
				WifiConnectInfoDataOpt wifiConnectInfoDataOpt = new WifiConnectInfoDataOpt();
				// The saved entry is found by the scanned BSSID. The scan's capability value
				// replaces the stored one before use.
				SmartWiFiConnectBean databaseBean = wifiConnectInfoDataOpt.queryDataByBSSID(bean.getBSSID());
				int capabilitiesType = bean.getCapabilities();
				LogWD.writeMsg(this, 2,
						"wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi处理 capabilitiesType = " + capabilitiesType);
				// A capability of 1 means no password, so the client connects directly. For a
				// secured network with no saved database entry, the registering state ends and
				// the UI is asked for a password.
				switch (capabilitiesType) {
				case 1:
					LogWD.writeMsg(this, 2,
							"wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi_无密码处理");
					// 无密码：直接进行WiFi连接，设备搜索
					curConnectWiFiInfo = bean;
					connectCustomWiFi(curConnectWiFiInfo);
					break;

				default:
					LogWD.writeMsg(this, 2,
							"wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi_有密码处理");
					// 有密码：1.数据库登录信息中SSIDPwd为空 2.数据库登录信息中SSIDPwd为不为空
					if (databaseBean != null) {
						// 判断密码
						databaseBean.setCapabilities(bean.getCapabilities());
						// A saved password allows joining directly; an empty one hands the entry
						// to the UI to ask for a password.
						if (!databaseBean.getPassWord().isEmpty()) {
							LogWD.writeMsg(this, 2,
									"wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi_有密码_有记录的密码处理");
							curConnectWiFiInfo = databaseBean;
							connectCustomWiFi(curConnectWiFiInfo);
						} else {
							LogWD.writeMsg(this, 2,
									"wifiConnectHandler() 匹配到SSID列表有上次连接的WiFi_有密码_无记录的密码处理");
							// 弹出框显示输入密码
							curConnectWiFiInfo = databaseBean;
							changeRegisterDeviceStatus(false);
							mIRegistHanderRecall.wifiConnectFailHandler(databaseBean);
						}
					} else {
						curConnectWiFiInfo = bean;
						changeRegisterDeviceStatus(false);
						mIRegistHanderRecall.wifiConnectFailHandler(bean);
					}
					break;
				}
			} else {
				LogWD.writeMsg(this, 2,
						"wifiConnectHandler() 获取匹配到上次连接的WiFi处理信息为空处理");
				// (2)未匹配到SSID列表无上次连接的WiFi
				remoteConnectOrLoginFail();
			}
		}
	}

	/**
	 * Clears the guard before joining. The poll then judges the outcome, starting from the time
	 * recorded here. getStateTime is not reset here, so the 7 second first wait applies only while
	 * it is still zero.
	 */
	public void connectCustomWiFi(SmartWiFiConnectBean wifiConnectBean) {
		LogWD.writeMsg(this, 2, "connectCustomWiFi()");
		changeRegisterDeviceStatus(false);
		WiFiHandler.getInstance().connectSpcifySSID(wifiConnectBean);
		startConnectWifiTime = System.currentTimeMillis();
		mHandler.post(runCheckCurrentWifiState);
	}

	/**
	 * Drops the first and last characters, which are the quotes WifiAdmin returns. For example,
	 * "Home" with quotes becomes Home. An empty result stays empty, and null is returned
	 * unchanged.
	 */
	private String getWiFiConnectSSID() {
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID()");
		String wifiConnectSSID = "";
		WifiAdmin mWifiAdmin = new WifiAdmin(MainFrameHandleInstance.getInstance().getCurrentContext());
		wifiConnectSSID = mWifiAdmin.getWifiInfoSSID();
		if (wifiConnectSSID != null && !wifiConnectSSID.isEmpty()) {
			wifiConnectSSID = wifiConnectSSID.substring(1, wifiConnectSSID.length() - 1);
		}
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID() wifiConnectSSID = " + wifiConnectSSID);
		return wifiConnectSSID;
	}

	/**
	 * Compares the recorded serial number with each searched device's id and stops at the first
	 * match, which it stores in matchingRecodeInfo. An empty list gives false.
	 */
	private boolean isHaveMatchDevice() {
		LogWD.writeMsg(this, 2, "isHaveMatchDevice()");
		boolean isHaveMatchDevice = false;
		DeviceInfoBean deviceInfoBean = mCurRegDevUserInfo.getDeviceInfoBean();
		if (deviceInfoBean == null) {
			LogWD.writeMsg(this, 2,
					"isHaveMatchDevice() deviceInfoBeanIsNull isHaveMatchDevice = false");
			isHaveMatchDevice = false;
		} else {
			String recodeLastDevSN = deviceInfoBean.getDeviceSN();
			// 获取匹配列表
			DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
			List<DeviceInfo> datas = devList.getmListDeviceInfo();
			LogWD.writeMsg(this, 2,
					"isHaveMatchDevice() 最后一次登录的设备SN为: " + recodeLastDevSN + " 搜索到的设备数量为: " + datas.size());
			if (datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					DeviceInfo deviceInfo = datas.get(i);
					String devSN = deviceInfo.getmId();
					LogWD.writeMsg(this, 2,
							"isHaveMatchDevice() 循环获取到的第 " + i + " 个设备的SN为: " + devSN);
					if (recodeLastDevSN.equals(devSN)) {
						matchingRecodeInfo = deviceInfo;
						isHaveMatchDevice = true;
						break;
					}
				}
			} else {
				LogWD.writeMsg(this, 2, "isHaveMatchDevice() 没有匹配设备需要走远程流程.");
				isHaveMatchDevice = false;
			}
			LogWD.writeMsg(this, 2,
					"isHaveMatchDevice() isHaveMatchDevice = " + isHaveMatchDevice);
		}
		return isHaveMatchDevice;

	}

	/**
	 * Handles the query result as follows. 1 logs in through the tunnel at once. 0 waits 2 seconds
	 * and queries again, logging in only if the answer is then 1. Any other value queues a tunnel
	 * reconnect, waits 2 seconds and, on 1, logs in with the default user. Logins here use
	 * regWayType 2 and the loopback address, so saveRegisterUserInfo picks the P2P local port.
	 */
	private void remoteDeviceHandler() {
		LogWD.writeMsg(this, 2, "remoteDeviceHandler()");
		try {
			if (mCurRegDevUserInfo.getDeviceInfoBean() != null) {
				mIRegistHanderRecall.updataConnectStatus(STATUS_REMOTECONNECT);
				String recodeLastDevSN = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
				if (recodeLastDevSN == null || recodeLastDevSN.isEmpty()) {
					LogWD.writeMsg(this, 2,
							"remoteDeviceHandler() 最后记录的SN信息为空处理");
					loginFailHandler();
				} else {
					int remoteDeviceLoginStatus = TUTKP2PTunnelHandler.getInstance()
							.queryCustomDeviceIsConnected(recodeLastDevSN);
					LogWD.writeMsg(this, 2,
							"remoteDeviceHandler() 查询设备远程状态的结果为: " + remoteDeviceLoginStatus);
					String recodeSN = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
					String recodePWD = mCurRegDevUserInfo.getUserInfoBean().getUPassword();
					String recodeSSID = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSSID();
					// The recorded password and SSID are reused, with remember set to true and a
					// fixed device name.
					switch (remoteDeviceLoginStatus) {
					case 0:
						// 不在线防止第一次主动拿不到P2P状态 停顿2秒
						Thread.sleep(2000);
						int remoteDeviceLoginStatus1 = TUTKP2PTunnelHandler.getInstance()
								.queryCustomDeviceIsConnected(recodeLastDevSN);
						if (remoteDeviceLoginStatus1 == 1) {
							changeRegisterDeviceStatus(false);
							RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();
							regDevInfo.initRegisterDeviceInfo(2,
									recodeSN, "127.0.0.1", DEAFULT_USER_NAME, recodePWD, recodeSSID, true);
							beginInputRegisterDeviceHandle(regDevInfo.getRegStatus(), regDevInfo.getDevID(),
									regDevInfo.getDevIP(), regDevInfo.getUserName(), regDevInfo.getUserPwd(),
									regDevInfo.getDevSSID(), "SmartHDD",
									regDevInfo.isRemb(), REGISTER_DEVICE_MANU_TIMEOUT);
						} else {
							LogWD.writeMsg(this, 2,
									"remoteDeviceHandler() 最后记录的SN信息为空或远程设备不在线处理");
							loginFailHandler();
						}
						break;
					case 1:
						// 远程设备在线直接登录
						changeRegisterDeviceStatus(false);
						RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();
						regDevInfo.initRegisterDeviceInfo(2,
								recodeSN, "127.0.0.1", DEAFULT_USER_NAME, recodePWD, recodeSSID, true);
						beginInputRegisterDeviceHandle(regDevInfo.getRegStatus(), regDevInfo.getDevID(),
								regDevInfo.getDevIP(), regDevInfo.getUserName(), regDevInfo.getUserPwd(),
								regDevInfo.getDevSSID(), "SmartHDD",
								regDevInfo.isRemb(), REGISTER_DEVICE_MANU_TIMEOUT);
						break;
					default:
						// 重新连接
						mHandler.removeMessages(P2P_MANUL_HANDLER);
						mHandler.sendEmptyMessage(P2P_MANUL_HANDLER);
						Thread.sleep(2000);
						remoteDeviceLoginStatus = TUTKP2PTunnelHandler.getInstance()
								.queryCustomDeviceIsConnected(recodeLastDevSN);
						LogWD.writeMsg(this, 2, "remoteDeviceHandler() 再次查询设备远程状态的结果为: " + remoteDeviceLoginStatus);
						if(remoteDeviceLoginStatus == 1){
							// 传入默认的设备和用户名密码直接进行登录
							registerDeviceForDefault(mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN(), 
											"127.0.0.1", mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSSID(), 2);
						}else{
							loginFailHandler();
						}
						
						break;
					}
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	// 查询搜索到的设备列表
	private void inquireSearchDeviceList() {
		LogWD.writeMsg(this, 2, "inquireSearchDeviceList()");
		DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
		int nCount = devList.getmListDeviceInfo().size();
		LogWD.writeMsg(this, 2, "inquireSearchDeviceList() deviceCount = " + nCount);
		if (nCount > 1) {
			LogWD.writeMsg(this, 2, "inquireSearchDeviceList() 多台设备处理");
			sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_SELECT_DEVICE);
		} else if (nCount == 1) {
			// 只有一台设备直接登录
			LogWD.writeMsg(this, 2, "inquireSearchDeviceList() 一台设备处理");
			onlyOneDeviceRegisterHandle();
		} else {
			// 没有搜索到设备
			LogWD.writeMsg(this, 2, "inquireSearchDeviceList() 设备数为零处理");
			changeRegisterDeviceStatus(false);
			sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_NONE_DEVICE);
		}
	}

	/**
	 * When the recorded device is on the LAN, it logs in there as the default user with the
	 * recorded password, remembering it only when URemPw is 1. Otherwise, a last login record
	 * sends it to the network-type route, except that when a device was found and the first one
	 * has a storage serial number, the device list is used instead.
	 */
	private void connectCustomDeviceFlow() {
		LogWD.writeMsg(this, 2, "connectCustomDeviceFlow()");
		// 获取匹配列表
		DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
		List<DeviceInfo> datas = devList.getmListDeviceInfo();
		LogWD.writeMsg(this, 2, "connectCustomDeviceFlow() 搜索到的设备数量为: " + datas.size());
		if (datas.size() >= 1) {
			if (isHaveMatchDevice()) {
				LogWD.writeMsg(this, 2,
						"connectCustomDeviceFlow() 局域网有匹配设备直接登录");
				// 局域网有匹配设备
				// 1.获取当前信息
				String devSN = matchingRecodeInfo.getmId();
				String devIP = matchingRecodeInfo.getmIp();
				String devPwd = mCurRegDevUserInfo.getUserInfoBean().getUPassword();
				String devSSID = matchingRecodeInfo.getSSID();
				// 2.进行登录
				RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();
				regDevInfo.initRegisterDeviceInfo(1,
						devSN, devIP, DEAFULT_USER_NAME, devPwd, devSSID, 
						mCurRegDevUserInfo.getUserInfoBean().getURemPw() == 1 ? true : false);
				smartHDDRegisterDeviceForDefault(regDevInfo.getRegStatus(), regDevInfo.getDevID(),
						regDevInfo.getDevIP(), regDevInfo.getUserName(), regDevInfo.getUserPwd(),
						regDevInfo.getDevSSID(), regDevInfo.isRemb());
			} else {
				String devSN = datas.get(0).getmId();
				boolean isStorageDev = UtilTools.isStorageDevSN(devSN);
				if (isHaveLastLoginRecode() && (!isStorageDev)) {
					// 3.判断当前网络状态然后进行是否连接上次的WiFi
					haveConnectedWiFiFlowHandler();
				} else {
					inquireSearchDeviceList();
				}
			}
		} else {
			LogWD.writeMsg(this, 2, "connectCustomDeviceFlow() 设备数为零处理");
			if (isHaveLastLoginRecode()) {
				// 3.判断当前网络状态然后进行是否连接上次的WiFi
				haveConnectedWiFiFlowHandler();
			} else {
				changeRegisterDeviceStatus(false);
				sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_NONE_DEVICE);
			}
		}
	}

	// 只有一台设备的登陆处理 1.判断有没记录用户名和密码 2.返回两种的处理
	private void onlyOneDeviceRegisterHandle() {
		LogWD.writeMsg(this, 2, "onlyOneDeviceRegisterHandle()");
		DeviceInfo devInfo = null;
		DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
		int nCount = devList.getmListDeviceInfo().size();
		if (nCount <= 0) {
			LogWD.writeMsg(this, 2,
					"onlyOneDeviceRegisterHandle() 设备数为零处理");
			// 1.没有搜索到设备
			changeRegisterDeviceStatus(false);
			sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_NONE_DEVICE);
		} else {
			if (devList.getmListDeviceInfo().size() != 0) {
				devInfo = devList.getmListDeviceInfo().get(0);
			}
			if (devInfo == null) {
				LogWD.writeMsg(this, 2,
						"onlyOneDeviceRegisterHandle() 设备信息为空处理");
				changeRegisterDeviceStatus(false);
				sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_NONE_DEVICE);
			} else {
				// 2.获取到扫描的设备，判断设备是否被记住密码
				String devSN = devInfo.getmId();
				String devIP = devInfo.getmIp();
				String devSSID = devInfo.getSSID();
				boolean isDefaultLogin = false;

				mCurRegDevUserInfo = SqliteObjInStance.getInstance()
						.acceptLastDeviceRegisterUserInfoForDevice(devSN);

				boolean isStorageDev = UtilTools.isStorageDevSN(devSN);

				if ((mCurRegDevUserInfo == null) || (mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN() == null)
						|| (mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN().isEmpty()) || (isStorageDev)
						|| (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE)) {
					isDefaultLogin = true;
				} else {
					isDefaultLogin = false;
				}
				LogWD.writeMsg(this, 2,
						"onlyOneDeviceRegisterHandle() isDefaultLogin = " + isDefaultLogin);
				// 保存U存的名字
				saveStorageDevName(devInfo, devSN);
				if (isDefaultLogin) {
					// 使用默认用户名和密码登录
					LogWD.writeMsg(this, 2,
							"onlyOneDeviceRegisterHandle() 一台设备登录_默认用户名/密码登录 devSN = " + devSN
									+ " devIP = " + devIP);
					registerDeviceForDefault(devSN, devIP, devSSID, 1);
				} else {
					if (mCurRegDevUserInfo.getUserInfoBean().getURemPw() != 0) {
						// 记住密码的项
						LogWD.writeMsg(this, 2,
								"onlyOneDeviceRegisterHandle() 一台设备登录_记录的用户名密码登录 devIP = " + devIP);
						mCurRegDevUserInfo.getDeviceInfoBean().setDeviceIP(devIP);
						registerDeviceForRemeber(REGISTER_STATUS_REMEBER_DEVICE);
					} else {
						// 需要手动输入用户名和密码
						LogWD.writeMsg(this, 2,
								"onlyOneDeviceRegisterHandle() 一台设备登录_手动输入用户名/密码登录 devSN = " + devSN + " devIP = "
										+ devIP);
						sendNotifyChangeRegisterShowView(SHOW_VIEW_STATUS_INPUT_PWD);
					}
				}
			}
		}
	}

	/**
	 * Copies the scanned id, address, name and type line into the record and sets the default user
	 * name. It acts only for storage serial numbers.
	 */
	private void saveStorageDevName(DeviceInfo devInfo, String devSN) {
		LogWD.writeMsg(this, 2,
				"saveStorageDevName() devInfo = " + devInfo + " devSN = " + devSN);
		boolean isStorageDev = UtilTools.isStorageDevSN(devSN);
		if (isStorageDev) {
			mCurRegDevUserInfo.getDeviceInfoBean().setDeviceSN(devInfo.getmId());
			mCurRegDevUserInfo.getDeviceInfoBean().setDeviceIP(devInfo.getmIp());
			mCurRegDevUserInfo.getDeviceInfoBean().setDeviceName(devInfo.getmName());
			mCurRegDevUserInfo.getDeviceInfoBean().setDeviceTypeLine(devInfo.getDTypeLine());
			mCurRegDevUserInfo.getUserInfoBean().setUname(DEAFULT_USER_NAME);
		}
	}

	/**
	 * Returns null, not an empty string, when the SSID is missing, empty or the platform's
	 * unknown-SSID placeholder. Otherwise it strips the surrounding quotes.
	 */
	public String getCurSSID() {
		LogWD.writeMsg(this, 2, "getCurSSID()");
		boolean isValid = false;
		String curSSID = null;
		WifiAdmin wifiAdmin = new WifiAdmin(MainFrameHandleInstance.getInstance().getCurrentContext());
		String wifiConnectSSID = wifiAdmin.getWifiInfoSSID();
		if (wifiConnectSSID != null && !wifiConnectSSID.isEmpty() && !wifiConnectSSID.contains("unknown ssid")) {
			isValid = true;
		}

		if (isValid) {
			curSSID = wifiConnectSSID.substring(1, wifiConnectSSID.length() - 1);
		}
		LogWD.writeMsg(this, 2, "getCurSSID() curSSID = " + curSSID);
		return curSSID;
	}

	/**
	 * Trace: with mCurRegSSID A, a new B returns DIFF and stores B. B again returns SAME. Null or
	 * empty returns NONE and clears the stored value.
	 */
	private int alterSaveSSIDString(String newSSID) {
		LogWD.writeMsg(this, 2,
				"alterSaveSSIDString() newSSID = " + newSSID + " oldSSID = " + mCurRegSSID);
		int nRet = 0;
		if (newSSID == null || ("".equals(newSSID))) {
			mCurRegSSID = "";
			nRet = ALTER_WIFI_CHANGE_SSID_NONE;
		} else if (!newSSID.equals(mCurRegSSID)) {
			mCurRegSSID = newSSID;
			nRet = ALTER_WIFI_CHANGE_SSID_DIFF;
		} else {
			nRet = ALTER_WIFI_CHANGE_SSID_SAME;
		}
		LogWD.writeMsg(this, 2, "alterSaveSSIDString() nRet = " + nRet);
		return nRet;
	}

	/**
	 * A new compare handler is made for each successful register. It keeps this instance, and
	 * getAndSaveSSID later reads its WiFi info.
	 */
	private void compareProductInfoHandle() {
		LogWD.writeMsg(this, 2, "compareProductInfoHandle()");
		mDevCompateHandle = new DeviceCompareHandler(this);
		mDevCompateHandle.beginThreadForDevCompareHandle();
	}

	/**
	 * Fills the record from the device's reply and the current port, then sets the global login
	 * type from the serial number. Other methods read that global later. Storage serial numbers
	 * map to OTG, AOA or default types; any other serial number becomes SMARTHDDDEVICE and also
	 * updates the saved SSID. Only then is the record written to the database.
	 */
	private void saveRegisterUserInfoForSuccessfulRegister(DevInfo deviceInfo) {
		LogWD.writeMsg(this, 2, "saveRegisterUserInfoForSuccessfulRegister()");
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceSN(deviceInfo.getSN());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceName(deviceInfo.getName());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceVersion(deviceInfo.getVersion());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceVendor(deviceInfo.getVendor());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceMac0(deviceInfo.getMac0());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceMac1(deviceInfo.getMac1());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceXLSN(deviceInfo.getXLSN());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceModules(deviceInfo.getModules());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceTypeLine(deviceInfo.getTypeLine());
		mCurRegDevUserInfo.getDeviceInfoBean().setDeviceCompatibility(deviceInfo.getCompatibility());
		mCurRegDevUserInfo.getDeviceInfoBean().setPort(mCurrLoginPort);

		String deviceSNStr = deviceInfo.getSN();
		boolean isStorageDev = UtilTools.isStorageDevSN(deviceSNStr);
		if (isStorageDev) {
			switch (deviceSNStr) {
			case "11111111":
				Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_OTGDEVICE;
				break;
			case "22222222":
				Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_AOADEVICE;
				break;
			default:
				Constants.loginDeviceType = Constants.LoginDdevice.DEFAULTDEVICE;
				break;
			}
		} else {
			Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
			getAndSaveSSID();
		}

		SqliteObjInStance.getInstance().saveRegisterDeviceUserInfo(mCurRegDevUserInfo);
	}

	// 获取WiFi的SSID
	private void getAndSaveSSID() {
		LogWD.writeMsg(this, 2, "getAndSaveSSID()");
		if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
			if (mDevCompateHandle != null && mDevCompateHandle.getWifiInfo() != null) {
				String ssidStr = UtilTools.getInfoUTF8toStr(mDevCompateHandle.getWifiInfo().getSSID());
				LogWD.writeMsg(this, 2, "getAndSaveSSID() 登录后获取到的SSID为: " + ssidStr);
				if (ssidStr != null && !ssidStr.isEmpty()) {
					mCurRegDevUserInfo.getDeviceInfoBean().setDeviceSSID(ssidStr);
				}
			} else {
				LogWD.writeMsg(this, 2, "getAndSaveSSID() 登录后获取SSID失败");
			}
			// 保存当前WiFi连接的SSID和密码的的记录信息
			// 判断当前是否连接上WiFi
			if (UtilTools
					.getNetworkConnectType(MainFrameHandleInstance.getInstance().getCurrentContext()) == ConnectivityManager.TYPE_WIFI) {
				boolean isSaveSuccess = WiFiHandler.getInstance().saveConnectWiFiInfo();
				LogWD.writeMsg(this, 2,
						"getAndSaveSSID() 登录后保存的当前连接WiFi信息的结果为: " + isSaveSuccess);
			}
		}
		LogWD.writeMsg(this, 2,
				"getAndSaveSSID() 登录后保存的SSID为: " + mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSSID());
	}

	/**
	 * Logs in with the stored way type, serial number, address, user and password, always
	 * remembering them, with the short auto timeout. A null record or bean sends it back to the
	 * device list.
	 */
	private void registerDeviceForRemeber(int regStatus) {
		LogWD.writeMsg(this, 2, "registerDeviceForRemeber() regStatus = " + regStatus);

		DeviceInfoBean deviceInfoBean = mCurRegDevUserInfo.getDeviceInfoBean();
		UserInfoBean userInfoBean = mCurRegDevUserInfo.getUserInfoBean();

		boolean isNullLoginInfo = false;
		if ((mCurRegDevUserInfo == null) || 
				(deviceInfoBean == null) || (userInfoBean == null)) {
			isNullLoginInfo = true;
		} else {
			isNullLoginInfo = false;
		}
		if (isNullLoginInfo) {
			LogWD.writeMsg(this, 2,
					"registerDeviceForRemeber() 登录信息为空处理");
			inquireSearchDeviceList();
		} else {
			int regWayType = mCurRegDevUserInfo.getDevUserInfoBean().getRegStatus();
			String devSN = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
			String devIP = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceIP();
			String devSSID = deviceInfoBean.getDeviceSSID();
			String userName = userInfoBean.getUname();
			String userPwd = userInfoBean.getUPassword();
			LogWD.writeMsg(this, 2,
					"registerDeviceForRemeber() 记住的登录信息有 devSN = " + devSN + ", IP = " + devIP
							+ ", Name = " + userName + ", Pwd = ***, TimeOut = "
							+ REGISTER_DEVICE_AUTO_TIMEOUT);
			mRegisterPattern = regStatus;
			changeRegisterDeviceStatus(true);
			saveRegisterUserInfo(regWayType, devSN, devIP, userName, userPwd, devSSID, true);
			sendRegisterCommandToDevice(devSN, devIP, mCurrLoginPort, userName, userPwd, REGISTER_DEVICE_AUTO_TIMEOUT);
		}
	}

	/**
	 * Uses the REMEBER_USER pattern, so a failure is handled like a remembered auto login. For the
	 * SMARTHDDDEVICE type, that means an error report rather than a new search.
	 */
	private void smartHDDRegisterDeviceForDefault(int regWayType, String devSN, String devIP, String userName,
			String userPwd, String devSSID, boolean isRem) {
		LogWD.writeMsg(this, 2,
				"smartHDDRegisterDeviceForDefault() devSN = " + devSN + ", devIP = " + devIP
						+ ", userName = admin" + ", userPwd = ***" + " devSSID = " + devSSID + " isRem = " + isRem);
		mRegisterPattern = REGISTER_STATUS_REMEBER_USER;
		if (regWayType == 1) {
			mIRegistHanderRecall.updataConnectStatus(STATUS_LANCONNECT);
		} else {
			mIRegistHanderRecall.updataConnectStatus(STATUS_REMOTECONNECT);
		}
		changeRegisterDeviceStatus(true);
		saveRegisterUserInfo(regWayType, devSN, devIP, userName, userPwd, devSSID, isRem);
		sendRegisterCommandToDevice(devSN, devIP, mCurrLoginPort, userName, userPwd, REGISTER_DEVICE_AUTO_TIMEOUT);
	}

	/**
	 * Public so remote and one-device paths can start a login with the default account. A failure
	 * reaches the UI through the DEFAULT_USER branch.
	 */
	public void registerDeviceForDefault(String devSN, String devIP, String devSSID, int regWayType) {
		LogWD.writeMsg(this, 2,
				"registerDeviceForDefault() devSN = " + devSN + ", devIP = " + devIP
						+ ", userName = admin" + ", userPwd = devSSID = " + devSSID + " TimeOut = "
						+ REGISTER_DEVICE_AUTO_TIMEOUT);
		mRegisterPattern = REGISTER_STATUS_DEFAULT_USER;
		// 使用SN，IP，倒计时，用户名和密码简单连接设备，默认用户username=admin password=""
		changeRegisterDeviceStatus(true);
		saveRegisterUserInfo(regWayType, devSN, devIP, DEAFULT_USER_NAME, DEAFULT_USER_PWD, devSSID, true);
		sendRegisterCommandToDevice(devSN, devIP, mCurrLoginPort, DEAFULT_USER_NAME, DEAFULT_USER_PWD,
				REGISTER_DEVICE_AUTO_TIMEOUT);
	}

	/**
	 * Uses the caller's timeout and remember choice; a failure goes to the UI through
	 * registerFailNotify.
	 */
	private void registerDeviceForInput(int regWayType, String devSN, String devIP, String userName, String userPwd,
			String devSSID, boolean isRem, long time) {
		LogWD.writeMsg(this, 2,
				"registerDeviceForInput() regWayType = " + regWayType + " devSN = " + devSN + ", devIP = " + devIP
						+ ", Name = " + userName + ", Pwd = ***, devSSID = " + devSSID + ", isRem = "
						+ isRem + ", TimeOut = " + time);
		mRegisterPattern = REGISTER_STATUS_INPUT_USER;
		// 使用用户名和密码连接设备
		changeRegisterDeviceStatus(true);
		LogWD.writeMsg(this, 2, "registerDeviceForInput() 手动输入密码登录");
		saveRegisterUserInfo(regWayType, devSN, devIP, userName, userPwd, devSSID, isRem);
		sendRegisterCommandToDevice(devSN, devIP, mCurrLoginPort, userName, userPwd, time);
	}

	// 掉线后自动重新登录
	private void registerDeviceForOfflineAuto(int regWayType, String devID, String devIP, String userName, String userPwd,
			String devSSID, boolean isRem, long time) {
		LogWD.writeMsg(this, 2,
				"registerDeviceForOfflineAuto() regWayType = " + regWayType + " devID = " + devID + " devIP = " + devIP
						+ " userName = " + userName + " userPwd = ***" + " devSSID = " + devSSID + " isRem = "
						+ isRem + " TimeOut = " + time);
		mRegisterPattern = REGISTER_STATUS_OFFLINE_AUTO;
		changeRegisterDeviceStatus(true);
		LogWD.writeMsg(this, 2, "registerDeviceForOfflineAuto() 掉线登录");
		saveRegisterUserInfo(regWayType, devID, devIP, userName, userPwd, devSSID, isRem);
		sendRegisterCommandToDevice(devID, devIP, mCurrLoginPort, userName, userPwd, time);
	}

	// 哪种注册方式都去保存
	private void saveRegisterUserInfo(int regWayType, String devSN, String devIP, String userName, String userPwd,
			String devSSID, boolean isRem) {
		LogWD.writeMsg(this, 2,
				"saveRegisterUserInfo() " + "regWayType = " + regWayType + " devSN = " + devSN + " devIP = "
						+ devIP + " userName = " + userName + " userPwd = ***" + " devSSID = "
						+ devSSID + " isRem = " + isRem);
		if (mCurRegDevUserInfo != null) {
			boolean devInfoIsNull = true;
			if (mCurRegDevUserInfo.getDeviceInfoBean() == null) {
				devInfoIsNull = true;
			} else {
				devInfoIsNull = false;
			}
			LogWD.writeMsg(this, 2,
					"saveRegisterUserInfo() 比对的信息有 devInfoIsNull = " + devInfoIsNull);
			if (!devInfoIsNull) {
				String curDeviceSN = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
				String curUserName = mCurRegDevUserInfo.getUserInfoBean().getUname();
				LogWD.writeMsg(this, 2,
						"saveRegisterUserInfo() 比对的信息有 curDeviceSN = " + curDeviceSN + " curUserName = "
								+ curUserName);
				// compareTo returning non-zero means the strings differ, for either the serial
				// number or the user name.
				if ((devSN.compareTo(curDeviceSN) != 0) || (userName.compareTo(curUserName) != 0)) {
					LogWD.writeMsg(this, 2,
							"saveRegisterUserInfo() 用户已登录过信息匹配出错时重新获取的登录信息");
					// 不是数据库最后一次记录时,要重新去数据库取一次登录信息
					mCurRegDevUserInfo = SqliteObjInStance.getInstance().acceptDeviceRegisterUserInfoForDeviceAndUserName(
							devSN, userName);
				}
			} else {
				LogWD.writeMsg(this, 2,
						"saveRegisterUserInfo() devInfoIsNull 为空处理.");
				mCurRegDevUserInfo = new RegistDeviceUserInfo();
			}
		} else {
			LogWD.writeMsg(this, 2,
					"saveRegisterUserInfo() mCurRegDevUserInfo 为空处理.");
			mCurRegDevUserInfo = new RegistDeviceUserInfo();
		}

		if (mCurRegDevUserInfo != null) {
			DeviceInfoBean devInfoBean = mCurRegDevUserInfo.getDeviceInfoBean();
			devInfoBean.setDeviceSN(devSN);
			devInfoBean.setDeviceIP(devIP);
			devInfoBean.setDeviceSSID(devSSID);
			if (!mCurDevName.isEmpty())
				devInfoBean.setDeviceName(mCurDevName);

			UserInfoBean useInfoBean = mCurRegDevUserInfo.getUserInfoBean();

			useInfoBean.setUname(userName);
			useInfoBean.setURemPw(isRem ? 1 : 0);
			if (isRem) {
				useInfoBean.setUPassword(userPwd);
			} else {
				useInfoBean.setUPassword("");
			}

			RemoteDeviceInfoBean remoteDeviceInfoBean = mCurRegDevUserInfo.getRemoteDeviceInfoBean();
			if (remoteDeviceInfoBean != null) {
				remoteDeviceInfoBean.setDeviceSN(devSN);
			}
			// 更新登录方式
			mCurRegDevUserInfo.getDevUserInfoBean().setRegStatus(regWayType);
			LogWD.writeMsg(this, 2, "saveRegisterUserInfo() Register way type is  : " + regWayType);

			if (regWayType == 1) {
				// 设置以太网端口
				if (UtilTools.isStorageDevSN(devSN)) {
					mCurrLoginPort = 5000;
					FunctionSwitch.TRANSFER_CURRENT_WAY = 2;
					FunctionSwitch.support_storage_sdk = true;
				} else {
					mCurrLoginPort = 80;
					FunctionSwitch.TRANSFER_CURRENT_WAY = 1;
					FunctionSwitch.support_storage_sdk = false;
				}
				LogWD.writeMsg(this, 2, "saveRegisterUserInfo() LocalPort is  : " + mCurrLoginPort);
			} else {
				// 设置P2P端口
				mCurrLoginPort = TUTKP2PHandlerImp.nLocalPort;
				LogWD.writeMsg(this, 2, "saveRegisterUserInfo() RemotePort is  : " + mCurrLoginPort);
			}
			mCurRegDevUserInfo.getDeviceInfoBean().setCurOpt(mCurrLoginPort);
		}
	}

	// 发送设备注册命令
	private void sendRegisterCommandToDevice(String devSN, String devIP, int port, String userName, String userPwd,
			long time) {
		LogWD.writeMsg(this, 2,
				"sendRegisterCommandToDevice() devSN = " + devSN + ", devIP = " + devIP + " port = " + port
						+ ", userName = " + userName + ", userPwd = ***, timeOut = " + time);
		ConnectMode conMode = new ConnectMode(1, 0, 0);
		mCurRegisterInfo = new RegisterInfo(devSN, devIP, userName, userPwd, conMode, 0,
				time, 10000L, port);
		startRegisterDeviceThread();
	}

	private void startRegisterDeviceThread() {
		LogWD.writeMsg(this, 2, "startRegisterDeviceThread()");
		mHandler.removeMessages(REGISTER_DEVICE_COMMAND_HANDLER);
		mHandler.sendEmptyMessage(REGISTER_DEVICE_COMMAND_HANDLER);
	}

	/**
	 * The JNI call fills taskRec, and the result is handled right after it returns on the same
	 * thread. An exception is only logged and leaves the guard set.
	 */
	private void regDeviceCommandHandle() {
		try {
			LogWD.writeMsg(this, 2, "regDeviceCommandHandle()");
			TaskReceive taskRec = new TaskReceive();
			DeviceCommunicateJniLibInstance.getInstance().sendRegisterDeviceCommand(mCurRegisterInfo, taskRec);
			regDeviceCommandFinishHandle(mCurRegisterInfo.getID(), taskRec);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Recall type 1 leads to the product compare. Types 3 and 4 lead to the failure handling
	 * chosen by mRegisterPattern. Any other value is only logged.
	 */
	private void regDeviceCommandFinishHandle(String devID, TaskReceive taskRec) {
		LogWD.writeMsg(this, 2, "regDeviceCommandFinishHandle()");
		int nRecallType = taskRec.getRecallType(); // (1 is success; other is
													// fail)
		LogWD.writeMsg(this, 2,
				"regDeviceCommandFinishHandle() " + "Register Command Recall Handle! The recalltyp is : "
						+ nRecallType + "(1 is success; other is fail)");
		if (nRecallType == 1) {
			LogWD.writeMsg(this, 2, "regDeviceCommandFinishHandle() 登录成功");
			regDeivceCommandSuccessfulHandle(devID, taskRec); // 1 is success
		} else if ((nRecallType == 3) || (nRecallType == 4)) {
			long errCode = taskRec.getErrorinfo().getErrCode();
			LogWD.writeMsg(this, 2,
					"regDeviceCommandFinishHandle() 登录失败 errCode = " + errCode);
			regDeivceCommandFailedHandle(devID, taskRec);
		}
	}

	private void regDeivceCommandSuccessfulHandle(String devID, TaskReceive taskRec) {
		LogWD.writeMsg(this, 2, "regDeivceCommandSuccessfulHandle() devID = " + devID);
		compareProductInfoHandle();
	}

	/**
	 * REMEBER_USER reports the error for the SMARTHDDDEVICE type and searches again otherwise.
	 * REMEBER_DEVICE, DEFAULT_USER and INPUT_USER report to the UI with the device id.
	 * OFFLINE_AUTO inspects the device list again.
	 */
	private void regDeivceCommandFailedHandle(String devID, TaskReceive taskRec) {
		LogWD.writeMsg(this, 2,
				"regDeivceCommandFailedHandle() devID = " + devID + " mRegisterPattern = " + mRegisterPattern);
		RecErrorInfo recErrorInfoBean = taskRec.getErrorinfo();
		if (mRegisterPattern == REGISTER_STATUS_REMEBER_USER) {
			// User Auto Register Device Fail, Goto Inquiry Device List.
			LogWD.writeMsg(this, 2,
					"regDeivceCommandFailedHandle() loginDeviceType = " + Constants.loginDeviceType);
			if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
				LogWD.writeMsg(this, 2,
						"regDeivceCommandFailedHandle() 品牌登录失败处理");
				sendNotifyRegisterErrorHandle("", recErrorInfoBean);
			} else {
				LogWD.writeMsg(this, 2,
						"regDeivceCommandFailedHandle() User Auto Register Device Fail, Goto Inquiry Device List. nRegStatus = "
								+ mRegisterPattern);
				startSearchDeviceThread();
			}
		} else if (mRegisterPattern == REGISTER_STATUS_REMEBER_DEVICE) {
			// Device Auto Register Device Fail, Goto Register Dialog.
			LogWD.writeMsg(this, 2,
					"regDeivceCommandFailedHandle() Device Auto Register Device Fail, Goto Register Dialog. nRegStatus = "
							+ mRegisterPattern);
			sendNotifyRegisterErrorHandle(devID, recErrorInfoBean);
		} else if (mRegisterPattern == REGISTER_STATUS_DEFAULT_USER) {
			// Test Register Device Fail, Goto Register Dialog.
			LogWD.writeMsg(this, 2,
					"regDeivceCommandFailedHandle() Test Register Device Fail, Goto Register Dialog. nRegStatus = "
							+ mRegisterPattern);
			sendNotifyRegisterErrorHandle(devID, recErrorInfoBean);
		} else if (mRegisterPattern == REGISTER_STATUS_INPUT_USER) {
			// Manu Register Device Fail, Goto Register Dialog.
			LogWD.writeMsg(this, 2,
					"regDeivceCommandFailedHandle() Manu Register Device Fail, Goto Register Dialog. nRegStatus = "
							+ mRegisterPattern);
			sendNotifyRegisterErrorHandle(devID, recErrorInfoBean);
		} else if (mRegisterPattern == REGISTER_STATUS_OFFLINE_AUTO) {
			// Offline Auto Register Device Fail, Goto Inquiry Device List.
			LogWD.writeMsg(this, 2,
					"regDeivceCommandFailedHandle() Offline Auto Register Device Fail, Goto Inquiry Device List. nRegStatus = "
							+ mRegisterPattern);
			inquireSearchDeviceList();
		}
	}

	/**
	 * Results 1, 2 and 4 count as failure. Result 3 and any other value count as success, and the
	 * value is passed on to registerSuccessNotify unchanged.
	 */
	public void compareDeviceProductFinishHandle(int nCompare, DevInfo deviceInfo) {
		LogWD.writeMsg(this, 2,
				"compareDeviceProductFinishHandle() nCompare = " + nCompare);
		if (nCompare == 4) {
			compareFailedHandle(nCompare);
		} else if (nCompare == 1) {
			compareFailedHandle(nCompare);
		} else if (nCompare == 2) {
			compareFailedHandle(nCompare);
		} else if (nCompare == 3) {
			compareSuccessfulHandle(nCompare, deviceInfo);
		} else {
			compareSuccessfulHandle(nCompare, deviceInfo);
		}
	}

	/**
	 * Saves the record first, because that also sets the global login type and port. It then
	 * requests the remote UID, refreshes mCurRegSSID, publishes the record and status 1 to the
	 * shared instance, and finally clears the guard and notifies the UI.
	 */
	private void compareSuccessfulHandle(int nCompare, DevInfo deviceInfo) {
		LogWD.writeMsg(this, 2,
				"compareSuccessfulHandle() " + "DeviceID = " + deviceInfo.getSN() + ", isVersionMatch = "
						+ nCompare);
		saveRegisterUserInfoForSuccessfulRegister(deviceInfo);
		getP2PUidSetToDatabase();
		alterSaveSSIDString(getCurSSID());
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(mCurRegDevUserInfo);
		sendNotifyRegisterSuccessHandle(mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN(), nCompare);
	}
	
	/**
	 * Builds a GET request whose query carries the device serial number. The flow thread submits
	 * it with GET_REMOTE_UUID_HANDLER as the request code, which registerRequestListener uses to
	 * route the reply.
	 */
	private void getP2PUidSetToDatabase(){
		LogWD.writeMsg(this, 2,
				"getP2PUidSetToDatabase()");
		String devSn = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
		String getRequestUrl = "https://cloud.vendor.example/media/iotcs/get?sn=" + devSn;
		LogWD.writeMsg(this, 2, "getP2PUidSetToDatabase() UID请求的Url为: " + getRequestUrl);
		mHandler.removeMessages(GET_REMOTE_UUID_HANDLER);
		Message msg = new Message();
		msg.what = GET_REMOTE_UUID_HANDLER;
		msg.obj = getRequestUrl;
		mHandler.sendMessage(msg);
	}

	/**
	 * Unregisters the device and drops mCurRegisterInfo. Trace outside the SMARTHDDDEVICE type:
	 * failures one through ten raise the count from 0 to 10 and re-inspect the device list; the
	 * eleventh sees 10, reports an empty error and resets to 0.
	 */
	private void compareFailedHandle(int nCompare) {
		LogWD.writeMsg(this, 2, "compareFailedHandle() nCompare = " + nCompare);
		DeviceCommunicateJniLibInstance.getInstance().sendUnRegisterDeviceCommand(mCurRegisterInfo);
		mCurRegisterInfo = null;
		LogWD.writeMsg(this, 2, "compareFailedHandle() errRepearNumber = " + errRepearNumber);
		if ((errRepearNumber >= 10) || (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE)) {
			errRepearNumber = 0;
			RecErrorInfo mRecErrorInfo = new RecErrorInfo();
			mRecErrorInfo.setErrString("");
			sendNotifyRegisterErrorHandle("", mRecErrorInfo);
		} else {
			errRepearNumber++;
			inquireSearchDeviceList();
		}
	}

	// 回调处理UI显示的接口
	private void sendNotifyChangeRegisterShowView(int nStatus) {
		LogWD.writeMsg(this, 2, "sendNotifyChangeRegisterShowView() status = " + nStatus
				+ ", IsRegisterDevice = " + mIsRegisterDevice);
		changeRegisterDeviceStatus(false);
		switch (nStatus) {
		case SHOW_VIEW_STATUS_NONE_WIFI:
			mIRegistHanderRecall.noWifiNotify();
			break;
		case SHOW_VIEW_STATUS_NONE_DEVICE:
			mIRegistHanderRecall.noDeviceNotify();
			break;
		case SHOW_VIEW_STATUS_SELECT_DEVICE:
			mIRegistHanderRecall.multiDeviceNotify();
			break;
		case SHOW_VIEW_STATUS_INPUT_PWD:
			String devID = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
			mIRegistHanderRecall.needPwdNotify(devID);
			break;
		case CONNECT_WIFI_FAIL:
			mIRegistHanderRecall.wifiConnectFailHandler(curConnectWiFiInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * The callback also receives mRegisterPattern, so the UI can tell which login path failed.
	 */
	private void sendNotifyRegisterErrorHandle(String devID, RecErrorInfo errInfo) {
		LogWD.writeMsg(this, 2,
				"sendNotifyRegisterErrorHandle() " + "devID = " + devID + ", ErrCode = " + errInfo.getErrCode());
		changeRegisterDeviceStatus(false);
		mIRegistHanderRecall.registerFailNotify(devID, mRegisterPattern, errInfo);
	}

	private void sendNotifyRegisterSuccessHandle(String devID, int nMatch) {
		LogWD.writeMsg(this, 2,
				"sendNotifyRegisterSuccessHandle() devID = " + devID + ", nMatch = " + nMatch);
		changeRegisterDeviceStatus(false);
		mIRegistHanderRecall.registerSuccessNotify(devID, nMatch);
	}

	/**
	 * Unlike the other notify helpers, this one leaves mIsRegisterDevice unchanged.
	 */
	private void sendNotifyDeviceOfflineHandle() {
		LogWD.writeMsg(this, 2, "sendNotifyDeviceOfflineHandle()");
		mIRegistHanderRecall.deviceOfflineHandle();
	}

	/**
	 * Runs on the P2PAndLoginFlowHandler thread's looper. Each case runs to completion before the
	 * next message, so flow steps never overlap. The UID request is only handed to RequestServer
	 * here, and its reply arrives through registerRequestListener.
	 */
	private class FlowHandler extends Handler {

		public FlowHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 2,
					"FlowHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case REGISTER_DEVICE_COMMAND_HANDLER:
				// 发送设备注册命令
				regDeviceCommandHandle();
				break;
			case BEGIN_AUTO_REGISTER_DEVICE_COMMAND_HANDLER:
				// 用户登录时候注册
				beginAutoRegisterDeviceHandle(mIsAutoReg);
				break;
			case SEARCH_DEVICE_COMMAND_HANDLER:
				// 搜索设备
				searchDevice();
				break;
			case WIFI_CHANGED_AUTO_REGISTER_DEVICE_COMMAND_HANDLER:
				wifiChangedRegisterDeviceMethod();
				break;
			case GET_REMOTE_UUID_HANDLER:
				String getRequestUrl = (String)msg.obj;
				Request<JSONObject> request = NoHttp.createJsonObjectRequest(getRequestUrl, RequestMethod.GET);
				RequestServer.getInstance().add(GET_REMOTE_UUID_HANDLER, request, registerRequestListener);
				break;
				
			case P2P_INIT_HANDLER:
				// p2p初始化
				if(TUTKP2PTunnelHandler.getInstance().initP2P()>=0){
					// 登录注册
					TUTKP2PTunnelHandler.getInstance().connectRemoteDevice();
				}
				break;
			case P2P_MANUL_HANDLER:
				// 登录注册
				TUTKP2PTunnelHandler.getInstance().connectRemoteDevice();
				break;
			
			case P2P_SETSTATUS_HANDLER:
				// 设置远程连接状态
				final int status = msg.arg1;
				TUTKP2PTunnelHandler.getInstance().setRemoteConnectStatus(status);
				break;
			case P2P_UNBINDING_HANDLER:
				// 解绑处理
				TUTKP2PTunnelHandler.getInstance().unBindingDevice();
				break;
			case P2P_UNINIT_HANDLER:
				// 释放连接
				TUTKP2PTunnelHandler.getInstance().unInitP2P();
				break;

			default:
				break;
			}
		}
	}

	public RegistDeviceUserInfo getCurRegDevUserInfo() {
		return this.mCurRegDevUserInfo;
	}

	public RegisterInfo getCurRegisterInfo() {
		return mCurRegisterInfo;
	}

	public void setCurRegisterInfo(RegisterInfo mCurRegisterInfo) {
		this.mCurRegisterInfo = mCurRegisterInfo;
	}

	/**
	 * Reflects the most recent saveRegisterUserInfo call, or 80 before any login.
	 */
	public int getCurrLoginPort() {
		return mCurrLoginPort;

	}

	public boolean ismIsRegisterDevice() {
		return mIsRegisterDevice;
	}

	/**
	 * Sets the guard directly, without the bindWifi step that changeRegisterDeviceStatus performs.
	 */
	public void setRegisterDevice(boolean registerDevice) {
		this.mIsRegisterDevice = registerDevice;
	}

	public boolean isHaveLastLoginRecode() {
		return isHaveLastLoginRecode;
	}

	public void setHaveLastLoginRecode(boolean haveLastLoginRecode) {
		this.isHaveLastLoginRecode = haveLastLoginRecode;
	}

	/**
	 * Requires the supplicant state COMPLETED. When an active network is reported, it must also be
	 * connected. For example, a null active network with COMPLETED gives true, while a connected
	 * network still associating gives false.
	 */
	public boolean isWifiConnect() {
		LogWD.writeMsg(this, 2, "isWifiConnect()");
		ConnectivityManager connManager = (ConnectivityManager) MainFrameHandleInstance.getInstance()
				.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		NetworkInfo ni = connManager.getActiveNetworkInfo();

		SupplicantState connectStatus = WiFiHandler.getInstance()
				.getNewWifiInfo(MainFrameHandleInstance.getInstance().getCurrentContext()).getWifiInfo()
				.getSupplicantState();
		if (ni != null)
			isConnected = ni.isConnected() && connectStatus == SupplicantState.COMPLETED;
		else
			isConnected = connectStatus == SupplicantState.COMPLETED;
		LogWD.writeMsg(this, 2,
				"isWifiConnect() " + "connectStatus = " + connectStatus + " isConnected = " + isConnected);
		return isConnected;
	}

	/**
	 * Removes every double quote from both names before comparing. For example, Cafe in quotes
	 * matches Cafe. A null current SSID, no target bean or an empty target SSID gives false.
	 */
	public boolean isWifiConnectTargetSsid() {
		LogWD.writeMsg(this, 2, "isWifiConnectTargetSsid()");
		boolean isSameSsid = false;
		String curSSID = WiFiHandler.getInstance()
				.getNewWifiInfo(MainFrameHandleInstance.getInstance().getCurrentContext()).getWifiInfo()
				.getSSID();
		LogWD.writeMsg(this, 2, "isWifiConnectTargetSsid() curSSID = " + curSSID);
		String targeSSID = "";
		if (curConnectWiFiInfo != null) {
			targeSSID = curConnectWiFiInfo.getSSID();
		}
		LogWD.writeMsg(this, 2,
				"isWifiConnectTargetSsid() targeSSID = " + targeSSID);
		if (curSSID != null && (!targeSSID.isEmpty()) && (!targeSSID.isEmpty())
				&& curSSID.replace("\"", "").equals(targeSSID.replace("\"", ""))) {
			isSameSsid = true;
		}
		LogWD.writeMsg(this, 2,
				"isWifiConnectTargetSsid() isSameSsid = " + isSameSsid);
		return isSameSsid;
	}

	public SmartWiFiConnectBean getCurConnectWiFiInfo() {
		return curConnectWiFiInfo;
	}

	private IWiFiHandlerRecall wifiConnectRecall = new IWiFiHandlerRecall() {

		@Override
		public void showCenterProgress(boolean isShow) {

		}

		@Override
		public void connectWifiSuccessNotify() {

		}

		@Override
		public void connectWifiFailNotify() {

		}

		@Override
		public void multiWifiNotify() {

		}

		@Override
		public void noMatchingWiFiNotify() {

		}
	};

	/**
	 * Only a successful UID request is acted on. Failures and other request codes are just logged.
	 */
	private OnResponseListener<JSONObject> registerRequestListener = new OnResponseListener<JSONObject>() {

		/**
		 * 请求事件开始
		 */
		@Override
		public void onStart(int what) {
			LogWD.writeMsg(this, 512,
					"remoteRequestListener onStart() what = " + what);
		}

		/**
		 * 请求成功
		 */
		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			LogWD.writeMsg(this, 512,
					"remoteRequestListener onSucceed() what = " + what);
			switch (what) {
			case GET_REMOTE_UUID_HANDLER:
				getUUIDSuccessHandler(response);
				break;

			default:
				break;
			}
		}

		/**
		 * 请求失败
		 */
		@Override
		public void onFailed(int what, Response<JSONObject> response) {
			LogWD.writeMsg(this, 512,
					"remoteRequestListener onFailed() what = " + what);
			LogWD.writeMsg(this, 2, "remoteRequestListener onFailed() 获取UUID失败");
		}

		@Override
		public void onFinish(int what) {
			LogWD.writeMsg(this, 512,
					"remoteRequestListener onFinish() what = " + what);
		}
	};

	// 获取远程UUID请求的回调
	private void getUUIDSuccessHandler(Response<JSONObject> response) {
		LogWD.writeMsg(this, 512,
				"getUUIDSuccessHandler()");
		try {
			JSONObject jsonObject = response.get();
			int errorCode = jsonObject.getInt("error");
			String deviceSNStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
					.getDeviceInfoBean().getDeviceSN();
			boolean isStorageDev = UtilTools.isStorageDevSN(deviceSNStr);
			if (!isStorageDev) {
				LogWD.writeMsg(this, 512,
						"getUUIDSuccessHandler() errorCode = " + errorCode);
				if (errorCode == 0) {
					// 保存当前获取的UUID
					String uuidStr = jsonObject.getString("uuid");
					String devSN = mCurRegDevUserInfo.getDeviceInfoBean().getDeviceSN();
					long renameDay = getRenameTimeDay(jsonObject);
					LogWD.writeMsg(this, 2,
							"getUUIDSuccessHandler() 登录成功_获取UID信息成功 uuidStr = " + uuidStr
									+ " devSN = " + devSN + " renameDay = " + renameDay);
					String mDeviceName = "";
					if (FunctionSwitch.new_remote_switch) {
						mDeviceName = RegistDeviceUserInfoInStance.getInstance()
								.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
						LogWD.writeMsg(this, 2,
								"getUUIDSuccessHandler() mDeviceName = " + mDeviceName);

						boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(mDeviceName);
						if (isShowRemoteTip) {
							showRemoteNoTimeTip(renameDay);
						}
					}
					if (uuidStr == null || uuidStr.isEmpty() || devSN.isEmpty()) {
						LogWD.writeMsg(this, 2,
								"getUUIDSuccessHandler() uid或sn为空.");
						return;
					}
					RemoteDeviceInfoDataOpt remoteDeviceInfoDataOpt = new RemoteDeviceInfoDataOpt();
					boolean isUpSuccess = remoteDeviceInfoDataOpt.updateRemoteDeviceUID(devSN,
							uuidStr);
					LogWD.writeMsg(this, 2,
							"getUUIDSuccessHandler() 登录成功_获取UID信息成功_设置远程UID结果为: " + isUpSuccess);
				} else {
					String mDeviceName = "";
					if (FunctionSwitch.new_remote_switch) {
						mDeviceName = RegistDeviceUserInfoInStance.getInstance()
								.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
						LogWD.writeMsg(this, 2,
								"getUUIDSuccessHandler() mDeviceName = " + mDeviceName);

						boolean isShowRemoteTip = UtilTools.isShowRemoteTipDev(mDeviceName);
						if (isShowRemoteTip) {
							mIRegistHanderRecall.updataConnectStatus(SHOW_REMOTE_NOOPEN_TIP);
						}
					}
					LogWD.writeMsg(this, 2,
							"getUUIDSuccessHandler() 获取UUID错误处理");
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(this, 2,
					"getUUIDSuccessHandler() 获取UUID解析异常");
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Warns only when zero to seven whole days remain and the application allows the tip. For
	 * example, 5 warns, while 8 or -1 does not.
	 */
	private void showRemoteNoTimeTip(long renameDay) {
		LogWD.writeMsg(this, 2,
				"showRemoteNoTimeTip() renameDay = " + renameDay);
		if ((renameDay >= 0) && (renameDay <= 7) && WDApplication.getInstance().getIsTipResumeRemote()) {
			mIRegistHanderRecall.updataConnectStatus(SHOW_REMOTE_NOTIME_TIP);
		}
	}

	/**
	 * Integer division truncates toward zero. Expiry 3.5 days ahead gives 302,400,000 / 86,400,000
	 * = 3. Expiry 12 hours past gives -43,200,000 / 86,400,000 = 0, which still counts as within
	 * the warning range.
	 */
	private long getRenameTimeDay(JSONObject jsonObject) throws Exception {
		LogWD.writeMsg(this, 2, "getRenameTimeDay()");
		long renameDay = 0;
		String expiresStr = jsonObject.getString("expires");
		// The English locale lets day and month names parse whatever the device language is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss 'GMT'", Locale.ENGLISH);
		Date englishDate = dateFormat.parse(expiresStr);
		long expiresTime = englishDate.getTime();
		long currentTime = System.currentTimeMillis();
		long renameTime = expiresTime - currentTime;
		renameDay = renameTime / (24 * 60 * 60 * 1000);
		LogWD.writeMsg(this, 2,
				"getRenameTimeDay() " + "expiresTime = " + expiresTime + " currentTime = " + currentTime
						+ " renameTime = " + renameTime + " renameDay = " + renameDay);
		return renameDay;
	}

	///////////////////// 远程逻辑处理 /////////////////////
	private int curRemoteConnectStatus = -1;

	/**
	 * Remains -1 until the tunnel reports its first status.
	 */
	public int getCurRemoteConnectStatus() {
		return curRemoteConnectStatus;
	}
	
	/**
	 * Stores the tunnel's status before notifying the UI, so getCurRemoteConnectStatus already
	 * returns the new value when updataConnectStatus is called.
	 */
	private ITUTKP2PHandlerRecall remoteStatusCallBack = new ITUTKP2PHandlerRecall() {
		
		@Override
		public void statusChangeRecall(int status) {
			LogWD.writeMsg(this, 2,
					"remoteStatusCallBack statusChangeRecall() status = "+status);
			curRemoteConnectStatus = status;
			mIRegistHanderRecall.updataConnectStatus(SHOW_REMOTE_CONNECT_STATUS_HANDLER);
		}
	};

}
