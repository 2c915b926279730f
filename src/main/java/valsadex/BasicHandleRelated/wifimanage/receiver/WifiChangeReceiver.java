/*
 * Reacts to Wi-Fi, supplicant and connectivity broadcasts by handing network changes to the device
 * registration handler held by MainFrameHandleInstance. onReceive first checks whether the home
 * page for the current login type is in the foreground, then switches on the action. Supplicant
 * and Wi-Fi state changes only set a static flag on DeviceRegisterHandler while a connection
 * attempt is being timed. Connectivity changes either settle a pending connection against the
 * target SSID or pass a general connect or disconnect on through
 * receiveWifiNetChangeBroadcastHandle. The static HomePageSmartHDDActivity.isAppFistInit flag
 * makes the first connected event after start-up be skipped once.
 */
package valsadex.BasicHandleRelated.wifimanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.SelvoTro.HomePage.HomePageActivity;
import com.SelvoTro.HomePage.HomePagePrincetonActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.HomePageWiFiDiskActivity;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.DeviceRegisterHandler;

public class WifiChangeReceiver extends BroadcastReceiver {
	public static final String TAG = "WifiChangeReceiver";
	public WifiChangeReceiver() {
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogWD.writeMsg(this, 32, "WifiChangeReceiver onReceive() action = "+action);
		// The null check is required because a switch on a null String throws
		// NullPointerException.
		if(action!=null){
			boolean isAppRunning=false;
			// The foreground check uses the home page class of the current login type (an AIGO
			// login shows the SmartHDD home page); any other type leaves isAppRunning false, so only
			// the WIFI_STATE_CHANGED_ACTION branch acts.
			if(Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE){
				isAppRunning=UtilTools.isAppOnForeground(context,HomePageActivity.class);
			}else if(Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
					|| Constants.loginDeviceType == Constants.LoginDdevice.AIGODEVICE){
				isAppRunning=UtilTools.isAppOnForeground(context,HomePageSmartHDDActivity.class);
			}else if (Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE){
				isAppRunning=UtilTools.isAppOnForeground(context,HomePageWiFiDiskActivity.class);
			}else if(Constants.loginDeviceType == Constants.LoginDdevice.PRINCETONDEVICE){
				isAppRunning=UtilTools.isAppOnForeground(context,HomePagePrincetonActivity.class);
			}
			LogWD.writeMsg(this, 32, "WifiChangeReceiver onReceive() isAppRunning = "+isAppRunning);
			switch(action){
				case WifiManager.WIFI_STATE_CHANGED_ACTION:
					WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					// The connection info is only used to log the SSID; this branch changes no
					// state.
					Parcelable parcelable = wifiManager != null ? wifiManager.getConnectionInfo() : null;
					if(parcelable != null){
						WifiInfo wifiInfo = (WifiInfo) parcelable;
						String SSID = wifiInfo.getSSID();
						LogWD.writeMsg(this, 32, "WifiChangeReceiver onReceive() 得到SSID为: "+SSID);
					} else {
						LogWD.writeMsg(this, 32, "WifiChangeReceiver onReceive() 获取SSID失败");
					}
					break;
				// Only marks a state-change broadcast as seen, and only when the registration
				// handler has a current Wi-Fi target to connect to.
				case "android.net.wifi.STATE_CHANGE":
					if(isAppRunning){
						if(MainFrameHandleInstance.getInstance().getDeviceRegHandle()!=null
							&& MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurConnectWiFiInfo()!=null){
							changeWiFiLisenterStatus();
							if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().isWifiConnect()
								&& MainFrameHandleInstance.getInstance().getDeviceRegHandle().isWifiConnectTargetSsid()
							){
								//wifi网络正常使用中
							}
						}
					}
					break;
	            case "android.net.conn.CONNECTIVITY_CHANGE" :
	            {
	            	if(isAppRunning){
		                if(MainFrameHandleInstance.getInstance().getDeviceRegHandle()!=null){
		                	// netWorkChangeProgress runs for every connectivity broadcast while
		                	// the home page is in the foreground, before any filtering by network
		                	// type or login type.
		                	MainFrameHandleInstance.getInstance().getDeviceRegHandle().netWorkChangeProgress();
		                }
	                    NetworkInfo net = intent.getParcelableExtra("networkInfo");
	                    int netWorkType = net.getType();
	                    boolean isConnected = net.isConnected();
                        // Only Wi-Fi and mobile network types go further.
                        if(netWorkType == ConnectivityManager.TYPE_WIFI || netWorkType == ConnectivityManager.TYPE_MOBILE){
                            LogWD.writeMsg(this, 32, "WifiChangeReceiver onReceive() 收到网络切换广播 netWorkType = "+netWorkType+" isConnected = "+isConnected);
                            // Further handling needs a registration handler, a screen other than
                            // the Wi-Fi manager, and a SmartHDD, WiFiDisk or AIGO login; a
                            // DEFAULTDEVICE or PRINCETONDEVICE login stops here.
                            if(MainFrameHandleInstance.getInstance().getDeviceRegHandle()!=null
                                    && !MainFrameHandleInstance.getInstance().isWifiManagerActivity()
                                    && (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
                                        || Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE
                                        || Constants.loginDeviceType == Constants.LoginDdevice.AIGODEVICE)){
                                // A current Wi-Fi target means a connection attempt is pending, so
                                // a connected event is judged by whether it reached the target
                                // SSID; a disconnected event is ignored on this path.
                                if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurConnectWiFiInfo()!=null){
                                    if(isConnected){
                                        if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().isWifiConnectTargetSsid()){
                                            // While isAppFistInit is true, the first connected
                                            // event only clears the flag, so the success handler
                                            // runs from the second such event onward.
                                            if(!HomePageSmartHDDActivity.isAppFistInit){
                                                MainFrameHandleInstance.getInstance().getDeviceRegHandle().connectWifiSuccessHandler();
                                            }else{
                                                HomePageSmartHDDActivity.isAppFistInit=false;
                                            }
                                        }else{
                                            MainFrameHandleInstance.getInstance().getDeviceRegHandle().connectWifiFailHandler();
                                        }
                                    }
                                }else{
                                    // With no pending target, the change is treated as a general
                                    // network switch; for an AIGO login it is handled only when
                                    // the registered serial is non-null and is none of the three
                                    // listed values.
                                    String deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                                    if(Constants.loginDeviceType == Constants.LoginDdevice.AIGODEVICE){
                                        if(deviceSN!=null && !deviceSN.equals("11111111") && !deviceSN.equals("22222222") && !deviceSN.equals("33333333")){
                                            receiveWifiNetChangeBroadcastHandle(net);
                                        }
                                    }else{
                                        receiveWifiNetChangeBroadcastHandle(net);
                                    }
                                }
                            }
                        }
	            	}
	                break;
	            }
				case "android.net.wifi.supplicant.STATE_CHANGE":
					if(isAppRunning){
						// Like the STATE_CHANGE case, but without requiring a current Wi-Fi
						// target.
						changeWiFiLisenterStatus();
					}
					break;
				
		    }
		}
	}
	
	
	/**
	 * 监听wifi状态
	 */
	private void changeWiFiLisenterStatus(){
		LogWD.writeMsg(this, 32, "changeWiFiLisenterStatus()");
		// A non-zero startConnectWifiTime means a connection attempt is being timed; only then is
		// the broadcast flag set for DeviceRegisterHandler to read.
		if(DeviceRegisterHandler.startConnectWifiTime!=0){
			LogWD.writeMsg(this, 32, "changeWiFiLisenterStatus() startConnectWifiTime = "+DeviceRegisterHandler.startConnectWifiTime);
			DeviceRegisterHandler.isReceiverStatueChangeBroadcast=true;
		}
	}
	
	/**
	 * 处理手机连接WIFI网络变化的初始化
	 */
	public void receiveWifiNetChangeBroadcastHandle(NetworkInfo networkInfo){
		// Shares the isAppFistInit rule with the pending-target path: the first connected event
		// after start-up is consumed by clearing the flag, while disconnects are always passed on.
		boolean networkIsConnect = networkInfo.isConnected();
		LogWD.writeMsg(this, 32, "receiveWifiNetChangeBroadcastHandle() networkIsConnect = "+networkInfo.isConnected());
        if(networkIsConnect){
            if(!HomePageSmartHDDActivity.isAppFistInit){
            	handleReachableViaWiFiNotify(networkInfo);
            }else{
                HomePageSmartHDDActivity.isAppFistInit=false;
            }
        }else{
            handleNotReachableNotify(networkInfo);
        }
	}
	
	//连接wifi成功的处理
	private void handleReachableViaWiFiNotify(NetworkInfo networkInfo){
        LogWD.writeMsg(this, 32, "handleReachableViaWiFiNotify()");
		// The network type passed may be TYPE_MOBILE as well as TYPE_WIFI, since both pass the
		// filter in onReceive; the handler is fetched without a null check, which its callers in
		// onReceive have already done.
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().wifiChangeHandle(true,networkInfo.getType());
	}
	
	//连接wifi失败的处理
	private void handleNotReachableNotify(NetworkInfo networkInfo){
        LogWD.writeMsg(this, 32, "handleNotReachableNotify()");
		// Receives false together with the type of the network that was lost, for example
		// TYPE_MOBILE when mobile data drops.
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().wifiChangeHandle(false,networkInfo.getType());
	}
	

}
