/*
 * Lazily created singleton around a native device-search library that keeps a shared device list
 * filled. initSearchDevice starts the native side with the logging settings and a background
 * thread that refills the list every 500 ms. sendSearchDeviceCommand sends a search message for
 * the current Wi-Fi IP, and loopSend repeats it every 3 s while isLoop is true. The instance
 * monitor serialises the refill, clearCustomDevice and destroySearchDevice, which stops polling
 * and exits the native library.
 */
package valsadex.LibRelated.searchmodule;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.wd.jni.SearchDevice;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceSearchJniLibInstance {
	private static DeviceSearchJniLibInstance searchDeviceJniLib = null;
	private static Lock reentantLock = new ReentrantLock();

	private String logPath = ""; // 日志文件路径
	private boolean isLog = false; // 是否记录日志

	public boolean isLoop = false; // 是否打开循环分发设备信息

	/**
	 * Volatile so the polling thread sees the false written by destroySearchDevice.
	 */
	private volatile boolean isPolling = false;

	private WifiManager mWiFiManager;
	private WifiInfo mWifiInfo;
	private String ipStr = "";

	private SearchDevice searchDevice = new SearchDevice();
	private DeviceInfoList devicelist = new DeviceInfoList();

	/**
	 * 获取设备查找类实例
	 */
	public static DeviceSearchJniLibInstance getInstance() {
		if (searchDeviceJniLib == null) {
			try {
				reentantLock.lock();
				// Checked again under the lock so that two threads racing on the first call still
				// create only one instance.
				if (searchDeviceJniLib == null) {
					searchDeviceJniLib = new DeviceSearchJniLibInstance();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return searchDeviceJniLib;
	}

	/**
	 * 构造函数
	 */
	private DeviceSearchJniLibInstance() {
	}

	/**
	 * 初始化
	 */
	public void initSearchDevice() {
		LogWD.writeMsg(this, 8192, "initSearchDevice()");
		// 初始化
		searchDevice.InitSearchDeviceDll(isLog, logPath);
		// Set before the thread is submitted so its loop condition is already true when it first
		// runs.
		isPolling = true;

		// 每500ms取一次设备列表信息
		UtilTools.createThreadPool("searchDev-pool-1", new Runnable() {
			@Override
			public void run() {
				// The list is refilled from the native side every 500 ms until destroySearchDevice
				// is called or the thread is interrupted.
				while (isPolling) {
					// 获取设备列表信息
					synchronized (DeviceSearchJniLibInstance.this) {
						// Rechecked under the monitor because destroySearchDevice may have run
						// between the loop test and taking the lock, so RecallDeviceInfo is not
						// called after ExitSearchDeviceDll.
						if (!isPolling) {
							break;
						}
						searchDevice.RecallDeviceInfo(devicelist);
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						LogWD.writeMsg(e);
						break;
					}
				}
			}
		});
	}

	// 3s发一次
	public void loopSend(final Context context) {
		LogWD.writeMsg(this, 8192, "loopSend()");
		UtilTools.createThreadPool("getDevList-pool-1", new Runnable() {
			@Override
			public void run() {
				// isLoop must be true before this is called. Each pass sleeps first, so the first
				// send comes 3 s after the call, and clearing isLoop mid-sleep still lets one more
				// send through.
				while (isLoop) {
					SystemClock.sleep(3000);
					sendSearchDeviceCommand(context);
				}
			}
		});
	}

	/**
	 * 发查找设备命令
	 */
	public void sendSearchDeviceCommand(Context context) {
		LogWD.writeMsg(this, 8192, "sendSearchDeviceCommand()");
		String curIpStr = getIp(context);
		// 当网络IP改变时重新赋值
		boolean isInit = false;
		// On the first call ipStr is "", so any real address gives isInit true. A null context
		// yields "" and therefore false.
		if (!ipStr.equals(curIpStr)) {
			isInit = true;
		}
		LogWD.writeMsg(this, 8192, "sendSearchDeviceCommand() ipStr " + ipStr + "; curIpStr = " + curIpStr + "; isInit = "
				+ isInit);
		searchDevice.SendSearchMessage(true, isInit, curIpStr);
		ipStr = curIpStr;
	}

	/**
	 * 清除设备列表信息
	 */
	public void clearDeviceList() {
		if (devicelist != null) {
			devicelist.clearList();
		}
	}

	public void clearCustomDevice(String devSN) {
		LogWD.writeMsg(this, 8192, "clearCustomDevice() devSN = " + devSN);
		if (devicelist != null) {
			synchronized (this) {
				// Removal goes through the iterator so the list is changed without a
				// ConcurrentModificationException. It runs under the monitor so no refill overlaps
				// it. Every entry whose id matches is removed, and a null devSN throws.
				Iterator<DeviceInfo> ite = devicelist.getmListDeviceInfo().iterator();
				while (ite.hasNext()) {
					String devSnStr = (ite.next()).getmId();
					if (devSN.equals(devSnStr)) {
						ite.remove();
					}
				}
			}
		}
	}

	// ------------------------------------
	// 获取IP地址
	// ------------------------------------
	private String getIp(Context context) {
		String ipStr = "";
		if (context != null) {
			mWiFiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mWifiInfo = mWiFiManager.getConnectionInfo();
			ipStr = formatIpAddress(mWifiInfo.getIpAddress());
		}
		return ipStr;
	}

	private static String formatIpAddress(int ipAdress) {
		return ipAdress == 0 ? "0" : ((ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "." + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF));
	}

	/**
	 * Only has an effect if called before initSearchDevice, which passes these values to the
	 * native side.
	 */
	public void setIsLog(boolean isLog, String logPath) {
		LogWD.writeMsg(this, 8192, "setIsLog() isLog = " + isLog + " logPath = " + logPath);
		this.isLog = isLog;
		this.logPath = logPath;
	}

	/**
	 * 销毁实例
	 */
	public void destroySearchDevice() {
		synchronized (this) {
			isPolling = false;
			// Runs under the monitor, so no RecallDeviceInfo is in progress while the native
			// library exits.
			searchDevice.ExitSearchDeviceDll();
		}
	}

	/**
	 * @return the searchDevice
	 */
	public SearchDevice getSearchDevice() {
		return searchDevice;
	}

	/**
	 * @param searchDevice
	 *            the searchDevice to set
	 */
	public void setSearchDevice(SearchDevice searchDevice) {
		this.searchDevice = searchDevice;
	}

	/**
	 * @return the devicelist
	 */
	public DeviceInfoList getDevicelist() {
		return devicelist;
	}

	/**
	 * @param devicelist
	 *            the devicelist to set
	 */
	public void setDevicelist(DeviceInfoList devicelist) {
		// The polling thread reads this field on each pass, so later refills go into the new list.
		this.devicelist = devicelist;
	}
}
