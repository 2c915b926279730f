/*
 * Scans for WiFi networks and joins them through a singleton whose work runs on one background
 * HandlerThread. Public request methods post message codes to ConnectWiFiFlowHandler. That handler
 * scans through WiFiUtil into mWifiList, picks a network from the last stored connection or from a
 * single scan result, joins it, and reports results through IWiFiHandlerRecall. init must run
 * first, because it creates the thread and mHandler that every posting method uses, and
 * setRecallHandler must be set before any flow reports. Each handled message holds mLock for its
 * whole body, and curConnectBean carries the last requested network over to saveConnectWiFiInfo.
 */
package valsadex.BasicHandleRelated.wifimanage.wificonnect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.WifiConnectInfoDataOpt;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WiFiHandler
{
	private WiFiUtil mWifiUtil;
	private Context mContext;
	
	private IWiFiHandlerRecall mWiFiHandlerRecall;
	/**
	 * Read without the lock in getInstance and written under reentantLock; volatile lets other
	 * threads see only a fully built instance.
	 */
	private static volatile WiFiHandler mWiFiHandler;
	private List<SmartWiFiConnectBean> mWifiList;

	/**
	 * True only while the worker is inside the GET_WIFILIST case; the two automatic connect cases
	 * read it and wait 3 seconds when it is set.
	 */
	private boolean isGetWiFiList = false;
	/**
	 * Message codes handled by ConnectWiFiFlowHandler; each posting method first removes pending
	 * messages with the same code, so repeated calls collapse into one queued request.
	 */
	private final int GET_WIFILIST = 0;
	private final int CONNECT_RECODE_WIFI = 1;
	private final int CONNECT_MATCHING_WIFI = 2;
	private final int CONNECT_CUSTOM_WIFI = 3;
	private HandlerThread mHandlerThread;
	private ConnectWiFiFlowHandler mHandler;
	WifiConnectInfoDataOpt mWifiConnectInfoDataOpt;
	/**
	 * Set from the message in CONNECT_CUSTOM_WIFI before connecting; it stays null until the first
	 * such request, which decides the branch taken in saveConnectWiFiInfo.
	 */
	private SmartWiFiConnectBean curConnectBean;
	private static Lock reentantLock = new ReentrantLock();
	private Lock mLock = new ReentrantLock();

	private WiFiHandler()
	{
	}

	public static WiFiHandler getInstance()
	{
		if (mWiFiHandler == null)
		{
			try
			{
				reentantLock.lock();

				// The second check covers two threads that both saw null at the first check; only
				// the one that gets the lock first creates the instance.
				if (mWiFiHandler == null)
				{
					mWiFiHandler = new WiFiHandler();
				}
			}
			finally
			{
				reentantLock.unlock();
			}

		}
		return mWiFiHandler;
	}

	/**
	 * Only a call made while mContext is still null does any work: it builds WiFiUtil, fetches the
	 * database helper, starts the worker thread and queues an initial scan.
	 */
	public void init(Context context)
	{
		
		LogWD.writeMsg(this,2, "init()");
		if (mContext == null)
		{
			mContext = context;
			mWifiUtil = new WiFiUtil(context);
			mWifiConnectInfoDataOpt = SqliteObjInStance.getInstance().getWifiConnectInfoDataOpt();

			if (mHandlerThread == null)
			{
				mHandlerThread = new HandlerThread("ConnectWiFiFlow");
			
				// The thread must be started before getLooper() can hand the handler a looper.
				mHandlerThread.start();
			
				mHandler = new ConnectWiFiFlowHandler(mHandlerThread.getLooper());
				getWifiListFlow();
			}
			else
			{
				getWifiListFlow();
			}
		}
	}

	public void setRecallHandler(IWiFiHandlerRecall wiFiHandlerRecall)
	{
		LogWD.writeMsg(this,2, "setRecallHandler()");
		mWiFiHandlerRecall = wiFiHandlerRecall;
	}

	/**
	 * If a network was requested through CONNECT_CUSTOM_WIFI, its stored record is updated.
	 * Otherwise a new record is built from the currently connected network, with an empty
	 * password, capabilities 1 and no encryption, and saved. The database helper's result is
	 * returned.
	 */
	public boolean saveConnectWiFiInfo()
	{
		LogWD.writeMsg(this,2, "saveConnectWiFiInfo() curConnectBean = " + curConnectBean);
		boolean isSaveSuccess = false;
		if (curConnectBean != null)
		{
			isSaveSuccess = mWifiConnectInfoDataOpt.updateConnectWifi(curConnectBean);
		}
		else
		{
			WifiInfo wifiInfo = mWifiUtil.getWifiInfo();
			SmartWiFiConnectBean bean = new SmartWiFiConnectBean();
			bean.setSSID(wifiInfo.getSSID());
			bean.setBSSID(wifiInfo.getBSSID());
			bean.setPassWord("");
			bean.setCapabilities(1);
			bean.setConnect(true);
			bean.setIsEncrypt(false);

			isSaveSuccess = mWifiConnectInfoDataOpt.saveConnectWifi(bean);

		}
		LogWD.writeMsg(this,2, "saveConnectWiFiInfo() isSaveSuccess = " + isSaveSuccess);
		return isSaveSuccess;

	}

	/**
	 * Walks the whole list without stopping early, so with duplicate BSSIDs the last match wins; a
	 * null argument or entry BSSID never matches, and a null or empty list gives null.
	 */
	public SmartWiFiConnectBean isHaveMatchingBSSIDWiFi(String lastConnectWiFiBSSID)
	{
		LogWD.writeMsg(this,2, "isHaveMatchingSSIDWiFi()");
		SmartWiFiConnectBean mWiFiDiskBean = null;
		if (mWifiList != null && mWifiList.size() > 0)
		{
			for (SmartWiFiConnectBean wifiConnectBean : mWifiList)
			{
				String wifiBSSID = wifiConnectBean.getBSSID();
				if (lastConnectWiFiBSSID != null && wifiBSSID != null)
				{
					if (lastConnectWiFiBSSID.equals(wifiBSSID))
					{
						LogWD.writeMsg(this,2, "isHaveMatchingSSIDWiFi() 手机WiFi列表匹配到WIFI");
						mWiFiDiskBean = wifiConnectBean;
					}
				}
			}
		}
		return mWiFiDiskBean;
	}
	
	/**
	 * Same walk as the BSSID lookup but compares SSIDs; the local named wifiBSSID holds the SSID
	 * here.
	 */
	public SmartWiFiConnectBean isHaveMatchingSSIDWiFi(String lastConnectWiFiSSID)
	{
		LogWD.writeMsg(this,2, "isHaveMatchingSSIDWiFi()");
		SmartWiFiConnectBean mWiFiDiskBean = null;
		if (mWifiList != null && mWifiList.size() > 0)
		{
			for (SmartWiFiConnectBean wifiConnectBean : mWifiList)
			{
				String wifiBSSID = wifiConnectBean.getSSID();
				if (lastConnectWiFiSSID != null && wifiBSSID != null)
				{
					if (lastConnectWiFiSSID.equals(wifiBSSID))
					{
						mWiFiDiskBean = wifiConnectBean;
					}
				}
			}
		}
		return mWiFiDiskBean;
	}

	

	/**
	 * Queues a connect to the given bean on the worker thread; a still-pending earlier request is
	 * dropped, so only the newest one runs.
	 */
	public void connectSpcifySSID(final SmartWiFiConnectBean wifiConnectBean)
	{
		LogWD.writeMsg(this,2, "connectSpcifySSID()");
		mHandler.removeMessages(CONNECT_CUSTOM_WIFI);
		Message msg = new Message();
		msg.what = CONNECT_CUSTOM_WIFI;
		msg.obj = wifiConnectBean;
		mHandler.sendMessage(msg);
	}

	private void getWifiListFlow()
	{
		LogWD.writeMsg(this,2, "getWifiListFlow()");
		// A scan is queued only for login device types other than those listed, and only when
		// UtilTools reports network type 1.
		if (Constants.loginDeviceType != Constants.LoginDdevice.DEFAULTDEVICE
				&& Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_OTGDEVICE
				&& Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_OTGDEVICE)
		{
			int netType = UtilTools.getNetworkConnectType(mContext);
			
			if (netType == 1)
			{
				mHandler.removeMessages(GET_WIFILIST);
				mHandler.sendEmptyMessage(GET_WIFILIST);
			}

		}
	}

	public void connectRecodingWifi()
	{
		LogWD.writeMsg(this,2, "connectRecodingWifi()");
		mHandler.removeMessages(CONNECT_RECODE_WIFI);
		mHandler.sendEmptyMessage(CONNECT_RECODE_WIFI);

	}

	public void autoConnectWifi()
	{
		LogWD.writeMsg(this,2, "autoConnectWifi()");
		mHandler.removeMessages(CONNECT_MATCHING_WIFI);
		mHandler.sendEmptyMessage(CONNECT_MATCHING_WIFI);
	}

	public List<SmartWiFiConnectBean> getWifiList()
	{
		return mWifiList;
	}

	public Context getContext()
	{
		return mContext;
	}

	public void setContext(Context context)
	{
		this.mContext = context;

	}

	public boolean isGetWiFiList()
	{
		return isGetWiFiList;
	}

	private class ConnectWiFiFlowHandler extends Handler
	{
		ConnectWiFiFlowHandler(Looper looper)
		{
			super(looper);
		}

		// Runs the WiFi scan and connect flows on the worker thread
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			LogWD.writeMsg(this,2, "ConnectWiFiFlowHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what)
			{
				case GET_WIFILIST:
					// The old list is cleared before scanning so stale entries are not kept, then
					// mWifiList is replaced by whatever WiFiUtil selected.
					mLock.lock();
					isGetWiFiList = true;
					mWifiUtil.clearWifiBeanList();
	
					// WiFi state 0 or 1 leads to openWifi before the scan; the connect cases apply
					// the same rule.
					if (mWifiUtil.checkState() == 1 || mWifiUtil.checkState() == 0)
					{
						mWifiUtil.openWifi();
					}
					
					mWifiUtil.startScan();
					mWifiUtil.selectWifiBeanList();
					mWifiList = mWifiUtil.getWifiBeanList();
					isGetWiFiList = false;
					mLock.unlock();
					break;
				case CONNECT_RECODE_WIFI:
					mLock.lock();
					
					try
					{
						if (isGetWiFiList)
						{
							Thread.sleep(3000);
						}
					
	
						// This flow needs a non-empty scan list, a stored last bean and a scan
						// entry with that bean's BSSID; if any of these is missing, it ends in
						// noMatchingWiFiNotify.
						if (mWifiList != null && mWifiList.size() > 0)
						{
						
							SmartWiFiConnectBean lastData = mWifiConnectInfoDataOpt.getLastBean();
							
							if (lastData != null)
							{
								SmartWiFiConnectBean wifiConnectBean = isHaveMatchingBSSIDWiFi(lastData.getBSSID());
								
								if (wifiConnectBean != null)
								{
									
									// This only posts CONNECT_CUSTOM_WIFI, which runs after this
									// message ends and the lock is released; the connect uses the
									// scan entry, not the stored record.
									connectSpcifySSID(wifiConnectBean);
								}
								else
								{
									LogWD.writeMsg(this,2, "connectRecodingWifi() 没有匹配到登录过的WiFi信息");
									mWiFiHandlerRecall.noMatchingWiFiNotify();
								}
							}
							else
							{
								LogWD.writeMsg(this,2, "connectRecodingWifi() 数据库没有记录的WiFi信息");
								mWiFiHandlerRecall.noMatchingWiFiNotify();
							}
						}
						else
						{
							LogWD.writeMsg(this,2, "connectRecodingWifi() 当前没有符合的wifiDisk设备");
							mWiFiHandlerRecall.noMatchingWiFiNotify();
							
						}
						mLock.unlock();
						
					}
					catch (Exception e)
					{
						// On the exception path the lock is released here, because the unlock at
						// the end of the try was not reached.
						mLock.unlock();
						LogWD.writeMsg(this,2, "connectRecodingWifi() WiFi连接异常");	
						mWiFiHandlerRecall.noMatchingWiFiNotify();
						LogWD.writeMsg(e);	
					}


					break;
				case CONNECT_MATCHING_WIFI:
					mLock.lock();
					
					try
					{
						if (isGetWiFiList)
						{
							Thread.sleep(3000);
						}
						
						if (mWifiUtil.checkState() == 1 || mWifiUtil.checkState() == 0)
						{
							mWifiUtil.openWifi();
						}
						
						// Polls every 500 ms until the state is no longer 2 before reading the
						// list.
						while (mWifiUtil.checkState() == 2)
						{
							Thread.sleep(500);
						}
	
						if (mWifiList != null)
						{
							int listSize = mWifiList.size();
							if (listSize > 0)
							{
								// Exactly one scanned network is joined automatically with an
								// empty password. Two or more are reported through
								// multiWifiNotify, and zero or a null list through
								// noMatchingWiFiNotify.
								if (listSize == 1)
								{
									LogWD.writeMsg(this,2, "autoConnectWifi() 一个匹配WiFi处理");
									String ssid = mWifiList.get(0).getSSID();
									String bssid = mWifiList.get(0).getBSSID();
									int type = mWifiList.get(0).getCapabilities();

									SmartWiFiConnectBean wifiConnectBean = new SmartWiFiConnectBean();
									wifiConnectBean.setPassWord("");
									wifiConnectBean.setCapabilities(type);
									wifiConnectBean.setBSSID(bssid);
									wifiConnectBean.setSSID(ssid);
									connectSpcifySSID(wifiConnectBean);							
								}
								else
								{
									LogWD.writeMsg(this,2, "autoConnectWifi() 多个匹配WiFi处理");
									mWiFiHandlerRecall.multiWifiNotify();
								}
							}
							else
							{
								LogWD.writeMsg(this,2, "autoConnectWifi() 没有匹配WiFi处理.");
								mWiFiHandlerRecall.noMatchingWiFiNotify();
							}
						}
						else
						{
							LogWD.writeMsg(this,2, "autoConnectWifi() 没有匹配WiFi处理.");
							mWiFiHandlerRecall.noMatchingWiFiNotify();
						}
					}
					catch (Exception e)
					{
						LogWD.writeMsg(e);
					}
					mLock.unlock();
					break;

				case CONNECT_CUSTOM_WIFI:
					mLock.lock();
					
					try
					{
						curConnectBean = (SmartWiFiConnectBean)msg.obj;
						if (curConnectBean != null)
						{
							String ssidStr = curConnectBean.getSSID();
							// Quotes are stripped, so an SSID of "\"Home\"" becomes Home, and the
							// bean is updated so a later save stores the bare name. A null SSID
							// throws here and is only logged, with no callback.
							if (ssidStr.contains("\""))
							{
								ssidStr = ssidStr.replace("\"", "");
								curConnectBean.setSSID(ssidStr);
							}

							String pwdStr = curConnectBean.getPassWord();
							int securityType = curConnectBean.getCapabilities();
							if (mWifiUtil.checkState() == 1 || mWifiUtil.checkState() == 0)
							{
								mWifiUtil.openWifi();
							}
							while (mWifiUtil.checkState() == 2)
							{
								Thread.sleep(500);
							}

							LogWD.writeMsg(this,2,"ConnectRunnable run() WiFi连接信息为" 
											+ " ssidStr = " + ssidStr
											+ " securityType = " + securityType);
							// When createWifiInfo returns null, failure is reported, and this path
							// unlocks and breaks on its own, skipping the unlock after the catch.
							WifiConfiguration wifiConfig = mWifiUtil.createWifiInfo(ssidStr, pwdStr, securityType);
							if (wifiConfig == null)
							{
								LogWD.writeMsg(this,2,"ConnectRunnable run() WiFi连接信息为空错误处理");
								mWiFiHandlerRecall.connectWifiFailNotify();
								mLock.unlock();
								break;
							}
							else
							{
								// The boolean from addNetworkConnect alone decides whether the
								// success or the failure callback fires.
								boolean result = mWifiUtil.addNetworkConnect(wifiConfig);
	
								if (result)
								{
									SmartWiFiConnectBean wifiConnectBean = new SmartWiFiConnectBean();
									wifiConnectBean.setPassWord(pwdStr);
									wifiConnectBean.setCapabilities(securityType);
									wifiConnectBean.setBSSID(wifiConfig.BSSID);
									wifiConnectBean.setSSID(ssidStr);
									
									mWiFiHandlerRecall.connectWifiSuccessNotify();
									
	
								}
								else
								{
									
									mWiFiHandlerRecall.connectWifiFailNotify();
									
								}
							}

						}
						else
						{
							mWiFiHandlerRecall.connectWifiFailNotify();
							
	
						}
					}
					catch (Exception e)
					{
						LogWD.writeMsg(e);
					}
					mLock.unlock();
					break;

				default:
					break;
			}
		}
	}
	/**
	 * Returns a new WiFiUtil for the given context, separate from the mWifiUtil the singleton
	 * uses.
	 */
	public WiFiUtil getNewWifiInfo(Context context)
	{
		return new WiFiUtil(context);
	}

}
