/*
 * Runs a device app's home screen: it shows a title, a file-manager entry, a network-status label
 * and a login-status label, and reacts to broadcasts about device status, language, update
 * prompts, phone calls, Wi-Fi and mini-player notification buttons. HomePageRegisterReceiver turns
 * device-status broadcasts into the login label through showDeviceView/showLocalView, then
 * checkNetworkLedStatus asks NetworkStatusLogicHandler for the network state. Replies reach
 * mHandler, which redraws the network label. The receivers and the phone listener share the
 * mIsShowLocal, mPausedByCall and updataDialog fields with the UI code. Views and mNetStatusLogic
 * are built before any receiver is registered, and finish() or onDestroy releases the receivers.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

public class HomePagePrincetonActivity extends Activity implements ISuperHomePageActivity, View.OnClickListener{
	
	/**
	 * Message codes switched on in mHandler; the handler itself is passed to
	 * NetworkStatusLogicHandler and to UpdataDialog.
	 */
	private static final int  				HANDLER_MESSAGE_REFRESH_LED_STATUS				= 0x00000000;
	private static final int				HANDLER_MESSAGE_GET_LED_STATUS					= 0x00000001;
	private static final int				HANDLER_MESSAGE_REFRESH_LED_OFFLINE				= 0x00000002;

	private TextView						topTitleTV										= null;
	private TextView						fileManageBtnTV									= null;
	private TextView						networkStatusBtnTV								= null;
	private TextView						loginStatusBtnTV								= null;

	private ImageView 						settingBtnIV									= null;

	private HomePageRegisterReceiver		mRegisterBoadcastReceiver						= null;
	private BroadcastReceiver				mNotificationClickReceiver						= null;
	private NetworkStatusLogicHandler		mNetStatusLogic									= null;
	private AppExitDialog					mAppExitdDialog									= null;

	
	/**
	 * Starts true and flips only in showLocalView/showDeviceView; setComponentValue reads it, so a
	 * language change redraws the login label for the last device state seen rather than resetting
	 * it.
	 */
	private boolean							mIsShowLocal									= true;

	
	/**
	 * Limits the onResume auto-registration to at most once per activity instance: the first
	 * resume where the device status is 2 triggers it and clears this flag.
	 */
	private boolean isFistRun = true;
	

	@SuppressLint("HandlerLeak")
	private Handler							mHandler										= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case HANDLER_MESSAGE_REFRESH_LED_STATUS:
					handlerRefreshLedStatus();
					break;

				case HANDLER_MESSAGE_GET_LED_STATUS:
					// Re-queries the network state; checkNetworkLedStatus removes pending messages
					// of this code when the device status stops being 1, so a queued query does
					// not run after disconnect.
					mNetStatusLogic.sendGetLedStatus();
					break;

				case HANDLER_MESSAGE_REFRESH_LED_OFFLINE:
					handlerRefreshLedOffline();
					break;
				case 16:						// 检测到新版本
					// The dialog opens only when getPormit accepts the version string carried in
					// msg.obj, and only if no dialog is already showing, so repeated messages
					// never stack dialogs.
					if(WDApplication.getInstance().getPormit((String) msg.obj))
					{
						if(null == updataDialog || !updataDialog.isShowing())
						{
							updataDialog = new UpdataDialog(HomePagePrincetonActivity.this, mHandler);
							updataDialog.setVersion((String) msg.obj);
							updataDialog.show();
						}
					}
					break;
				case 18:						// 更新下载失败
					// The failure toast appears only while the dialog is showing; a failure
					// message with no open dialog is ignored.
					if(null != updataDialog && updataDialog.isShowing())
					{
						updataDialog.dismiss();
						UtilTools.showToast(HomePagePrincetonActivity.this, 
										Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePagePrincetonActivity.this));
					}
					break;
			}

		}
	};
	
	private WifiChangeReceiver mWifiChangeReceiver    = null;
	private PhoneStateListener mPhoneStateListener    = null;
	/**
	 * Set by OR-ing in the player's playing state in both call paths, so once a call pauses
	 * playing music the flag stays true until the idle state consumes it.
	 */
	private boolean mPausedByCall = false;
	private UpdataDialog updataDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_princeton);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		// Order matters: the views and mNetStatusLogic must exist before receivers register,
		// because a device-status or language broadcast immediately writes to the labels and calls
		// mNetStatusLogic.
		initChildViewControlValue();
		registerBoadcastReceiverHandle();
		registerNotificationClickReciver();
		autoClearCache();
		initTelephonyManager();
		MusicSQLManager.getInstance().initDao(this);
	}
	

	@Override
	protected void onResume()
	{
		// Records this activity as the current context; finish() later reads it to stop the
		// mini-player listener service.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		
		if(isFistRun && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2){
			autoRegisterDevice();
			isFistRun = false;
		}
		super.onResume();
	}




	private void setComponentValue()
	{
		topTitleTV.setText(Strings.getString(R.string.Explorer_Label_WiFi_Disk, this));
		fileManageBtnTV.setText(Strings.getString(R.string.Main_Label_Explorer, this));
		
		// Text follows the label's selected state, which handlerRefreshLedStatus and
		// handlerRefreshLedOffline set, so re-running this on a language change keeps the current
		// network state in the new language.
		networkStatusBtnTV.setText(Strings.getString(networkStatusBtnTV.isSelected()
				? R.string.Princeton_Homepage_HasNetwork : R.string.Princeton_Homepage_NoNetwork, this));
		if(mIsShowLocal)
		{
			loginStatusBtnTV.setSelected(false);
			loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, this));
		}else
		{
			loginStatusBtnTV.setSelected(true);
			loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceConnected, this));
		}
	}

	
	/**
	 * Receivers are unregistered in finish(). An activity destroyed without finish() releases
	 * them in onDestroy.
	 */
	@Override
	public void finish()
	{
		// 退出时消除通知并结束音乐播放
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).
					cancel(7);
		// Shutdown order: cancel the notification, stop playback, then stop the listener service
		// only if a current context is set.
		MiniPlayerUtils.stop();
		if(MainFrameHandleInstance.getInstance().getCurrentContext()!=null){
			MiniPlayerUtils.stopListenerService(
					MainFrameHandleInstance.getInstance().getCurrentContext());
		}
		
		// This nulls mRegisterBoadcastReceiver, which onDestroy checks, so the receivers are not
		// unregistered twice; unregistering a receiver that is no longer registered throws
		// IllegalArgumentException.
		unRegisterBoadcastReceiverHandle();
		stopClearCache();
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// finish() already released these; this covers a destroy without finish().
		if(mRegisterBoadcastReceiver != null)
		{
			unRegisterBoadcastReceiverHandle();
			stopClearCache();
		}
		super.onDestroy();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The superclass handler is not called: back opens the exit dialog instead, and the menu
		// key does nothing.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			
		}else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			mAppExitdDialog.dialogshow(R.string.Login_MSG_Exit_Info);
		}
		return false;
	}



	@Override
	public void autoRegisterDevice()
	{
		LogWD.writeMsg(this, 2, "autoRegisterDevice()");
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
	}





	@Override
	public void initTelephonyManager()
	{
		
	}



	@Override
	public void initUpdataApk()
	{
		LogWD.writeMsg(this, 2, "initUpdataApk()");
	}



	@Override
	public void initChildViewControlValue()
	{
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		
		settingBtnIV = (ImageView)findViewById(R.id.iv_homeView_princeton_settingBtn);
		topTitleTV  = (TextView)findViewById(R.id.tv_homeView_princeton_top_title);
		
		fileManageBtnTV = (TextView)findViewById(R.id.tv_homeView_princeton_fileManager);
		networkStatusBtnTV = (TextView)findViewById(R.id.tv_homeView_princeton_network_status);
		loginStatusBtnTV = (TextView)findViewById(R.id.tv_homeView_princeton_login_status);
		
		mAppExitdDialog = new AppExitDialog(this);
		
		setComponentValue();
		bandingClickListener();
		// Built after setComponentValue and listener binding, and handed mHandler so its results
		// come back as handler messages.
		mNetStatusLogic = new NetworkStatusLogicHandler(mHandler);
	}



	@Override
	public void bandingClickListener()
	{
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		
		settingBtnIV.setOnClickListener(this);
		fileManageBtnTV.setOnClickListener(this);
		networkStatusBtnTV.setOnClickListener(this);
		loginStatusBtnTV.setOnClickListener(this);
	}



	@Override
	public void registerBoadcastReceiverHandle()
	{
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		
		IntentFilter intentFilter = new IntentFilter();
		// App-defined actions plus the outgoing-call and phone-state actions; all are routed
		// through HomePageRegisterReceiver.onReceive.
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");			//设备状态切换的广播action
		intentFilter.addAction("languageChangeNotify");						//语言切换的广播action
		intentFilter.addAction("ClearCacheFileNotify");						//清除缓存
		intentFilter.addAction("languageChangeNotify");
		intentFilter.addAction("updata dialog dismiss");	
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);								// 播出电话
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		
		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);

		// Registered here so that unRegisterBoadcastReceiverHandle can release it together with
		// the other two receivers.
		registerWiFiChangeReciver();
	}

	private void registerWiFiChangeReciver()
    {
    	LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
    	IntentFilter mWiFiChangeFilter = new IntentFilter();
		mWiFiChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//"android.net.wifi.STATE_CHANGE"
		mWiFiChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//"android.net.wifi.WIFI_STATE_CHANGED"
		mWiFiChangeFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//"android.net.wifi.supplicant.STATE_CHANGE"
		mWiFiChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //"android.net.conn.CONNECTIVITY_CHANGE"
		mWifiChangeReceiver = new WifiChangeReceiver();
		registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);
    }

	@Override
	public void unRegisterBoadcastReceiverHandle()
	{
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		
		// All three receivers are unregistered together, so this must run only after
		// registerBoadcastReceiverHandle and registerNotificationClickReciver have both run.
		unregisterReceiver(mRegisterBoadcastReceiver);
		unregisterReceiver(mNotificationClickReceiver);
		unregisterReceiver(mWifiChangeReceiver);
		mRegisterBoadcastReceiver = null;
		// The phone listener exists only after a phone-state broadcast; LISTEN_NONE detaches it
		// from TelephonyManager before the reference is dropped.
		if(mPhoneStateListener != null)
		{
			((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
	}




	@Override
	public void deviceStatusChange(Intent intent)
	{
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		// A missing extra yields 0, which receiveDeviceStatusChangeNotifyHandle treats like any
		// value other than 1 and shows the local view.
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
	}



	@Override
	public void languageChange()
	{
		LogWD.writeMsg(this, 2, "languageChange()");
		setComponentValue();
	}



	@Override
	public void registerNotificationClickReciver()
	{
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");
		
		IntentFilter mNotificationIntentFilter = new IntentFilter();
		mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter.addAction("ActionMiniPlayerClose");
		
		this.mNotificationClickReceiver = new NotificationInforReceiver();
		registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
	}



	@Override
	public void autoClearCache()
	{
		LogWD.writeMsg(this, 2, "autoClearCache()");
		CacheSetHandle.getInstance(this).startWatchOnCache();
	}



	@Override
	public void stopClearCache()
	{
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(this).setRunning(false);
	}



	@Override
	public void musicPlayerIsOpen()
	{
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
	}



	@Override
	public void refreshMusicStatusView(int status)
	{
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = " + status);
		// 暂不处理主界面音乐状态刷新
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.iv_homeView_princeton_settingBtn:			// 进入设置界面
				MainFrameHandleInstance.getInstance().showSettingActivity(this);
				break;
				
			case R.id.tv_homeView_princeton_fileManager:		// 进入文件浏览器界面
				MainFrameHandleInstance.getInstance().showExplorerActivity(this);
				break;
			case R.id.tv_homeView_princeton_login_status:			// 手动重新连接设备
				// Reconnects only when the device status is 2; showDeviceView also disables this
				// label while the device view is shown.
				if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2){
					autoRegisterDevice();
				}
				break;
		}
	}

	
	public void handlerRefreshLedStatus()
	{
		// Status 0 marks the network as present and 1 as absent; any other value leaves the label
		// untouched.
		int status = mNetStatusLogic.getLedStatus();
		if(status == 0)
		{
			networkStatusBtnTV.setSelected(true);
			networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_HasNetwork, this));
		}else if(status == 1)
		{
			networkStatusBtnTV.setSelected(false);
			networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_NoNetwork, this));
		}
	}

	public void handlerRefreshLedOffline()
	{
		mNetStatusLogic.setLedDisconnect();
		networkStatusBtnTV.setSelected(false);
		networkStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_NoNetwork, this));
	}

	
	private void receiveDeviceStatusChangeNotifyHandle(int status)
	{
		LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() isOnLine = " + status);
		musicPlayerIsOpen();
		// Only 1 selects the device view; every other value, including the default 0, selects the
		// local view. The network check then reads the singleton's device status, not this
		// argument.
		if(status == 1)
		{
			showDeviceView();
		}else
		{
			showLocalView();
		}
		checkNetworkLedStatus();
	}
	
	private void checkNetworkLedStatus()
	{
		LogWD.writeMsg(this, 2, "checkNetworkLedStatus()");
		// With status 1 it requests a fresh network state. Otherwise it marks the network
		// disconnected, deselects the label without changing its text, and drops queued
		// GET_LED_STATUS messages.
		if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1)
		{
			if(mNetStatusLogic != null)
			{
				mNetStatusLogic.sendGetLedStatus();
			}
		}else
		{
			if(mNetStatusLogic != null)
			{
				mNetStatusLogic.setLedDisconnect();
				networkStatusBtnTV.setSelected(false);
				mHandler.removeMessages(HANDLER_MESSAGE_GET_LED_STATUS);
			}
		}
	}
	
	
	public void showLocalView()
	{
		LogWD.writeMsg(this, 2, "showLocalView()");
		mIsShowLocal = true;
		loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, this));
		loginStatusBtnTV.setSelected(false);
		// The login label stays clickable only in the local view, which is where onClick can
		// trigger a manual reconnect.
		loginStatusBtnTV.setEnabled(true);
		// Records which view is shown in the shared registration singleton: 2 for the local view
		// and 1 for the device view.
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(2);
	}
	
	public void showDeviceView()
	{
		LogWD.writeMsg(this, 2, "showDeviceView()");
		mIsShowLocal = false;
		loginStatusBtnTV.setText(Strings.getString(R.string.Princeton_Homepage_DeviceConnected, this));
		loginStatusBtnTV.setSelected(true);
		// Disabling the label blocks reconnect clicks while the device view is shown.
		loginStatusBtnTV.setEnabled(false);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
	}
	
	private class HomePageRegisterReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String actionCode = intent.getAction();
			LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() action = " + actionCode);

			switch(actionCode)
			{
				case "DeviceStatusChangeNotifyReflash":	// 设备状态切换广播
					deviceStatusChange(intent);
					break;
				case "languageChangeNotify":				// 语言切换广播
					languageChange();
					break;
				case "updata dialog dismiss":				// 结束提示自动更新
					if (updataDialog != null && updataDialog.isShowing())
					{
						updataDialog.dismiss();
					}
					break;
				case Intent.ACTION_NEW_OUTGOING_CALL:							// 播出电话关闭音乐播放器
					// Records whether music was playing before pausing it, so the return to idle
					// in MyPhoneStateListener can resume it.
					mPausedByCall |= MusicPlayerInstance.getInstance().getMusicStatus();
					MiniPlayerUtils.pauseMusicPlay(HomePagePrincetonActivity.this);
					musicPlayerIsOpen();
					break;
				case TelephonyManager.ACTION_PHONE_STATE_CHANGED:  
					 TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					 // The first phone-state broadcast registers a single listener; later
					 // broadcasts reuse it.
					 if(mPhoneStateListener == null)
					 {
						 // A TelephonyManager listener receives the call-state changes that
						 // MyPhoneStateListener handles.
						 mPhoneStateListener = new MyPhoneStateListener();
						 tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
					 }
					break;
			}

		}
	}
	
	// 电话打入和电话状态监听
	private class MyPhoneStateListener extends PhoneStateListener
	{
		// 再次启动音乐播放状态
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			LogWD.writeMsg(this, 2, "MyPhoneStateListener onCallStateChanged() state = " + state);
			switch(state)
			{
			// On return to idle playpause resumes the music only when a call paused it.
			case TelephonyManager.CALL_STATE_IDLE:
				if(mPausedByCall)
				{
					mPausedByCall = false;
					MiniPlayerUtils.playpause(HomePagePrincetonActivity.this);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				// Ringing and off-hook both pause playback. For example, a ringing call with music
				// playing sets the flag true; the following off-hook sees music paused but the OR
				// keeps the flag true, so idle resumes playback once.
				mPausedByCall |= MusicPlayerInstance.getInstance().getMusicStatus();
				MiniPlayerUtils.pauseMusicPlay(HomePagePrincetonActivity.this);
				break;
			}
			// Chained after the local handling; the switch has already acted on the state.
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
	class NotificationInforReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = " + action);
			
			// Each notification button maps to one player call: last plays the previous track with
			// false, next with true, and play-or-pause toggles playback.
			if(action.equals("ActionMiniPlayerLast")){
				MiniPlayerUtils.playMusic(false,HomePagePrincetonActivity.this);
			}else if(action.equals("ActionMiniPlayerNext")){
				MiniPlayerUtils.playMusic(true,HomePagePrincetonActivity.this);
			}else if(action.equals("ActionMiniPlayerPlayOrPause")){
				MiniPlayerUtils.playpause(HomePagePrincetonActivity.this);
			}else if(action.equals("ActionMiniPlayerClose")){

				((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).
							cancel(7);
				
				// Close cancels the notification. It finishes the music player screen only if that
				// screen is the current context, then stops playback.
				if(MainFrameHandleInstance.getInstance().getCurrentContext()
						instanceof MusicPlayerActivity){
					MainFrameHandleInstance.getInstance().finishCurrActivity();
				}
				MiniPlayerUtils.stop();
			}
		}
	}
	
}
