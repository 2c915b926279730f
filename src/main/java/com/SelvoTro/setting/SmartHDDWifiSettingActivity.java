/*
 * Hosts the settings screens as a navigation stack (WifiSettingNavigateView) rooted at
 * SmartHDDMainCV inside the "showright" layout, under a top bar whose back button pops that stack.
 * Views, dialogs and listeners are built on the first onResume, guarded by isFirst, and rebuilt on
 * a configuration change. The broadcast receiver is registered on that first resume and
 * unregistered in onDestroy. Broadcasts drive error dialogs, logout, device restart, language
 * refresh, storage format and device-status closing. The restart flow passes handle to
 * WifiRestartDialog and to sendSetWiFiActiveCmd, and handle then either clears the WiFi manage
 * state and finishes, or sends the activate command and marks the device status.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

public class SmartHDDWifiSettingActivity extends Activity implements View.OnClickListener {

	/**
	 * These are the what values handle switches on; both WifiRestartDialog and
	 * sendSetWiFiActiveCmd receive handle, so their results arrive as these messages.
	 */
	public static final int MSG_RESTART_RECALL = 0;
	public static final int MSG_RESTART_DIALOG_OK = 1;
	private LinearLayout topBarLayout = null;
	private View topBarDividerLine = null;
	private View topBarDividerLine1 = null;
	private CenterView mCenterView = null;
	private ColorImageView mBtnRightBack = null;
	private ImageView mBtnRightHome = null;
	private TextView mTitleRight = null;
	private RelativeLayout showRightLayout = null;
	private MsgShowDialog msDialog = null;
	private WifiSettingNavigateView navivageRightView = null;
	private WifiRestartDialog wrRestartDialog = null;
	/**
	 * Keeps initActivityContentInfo and registReceiver to the first onResume, so returning to the
	 * screen neither rebuilds the stack nor registers the receiver again.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_setting);
		UtilTools.setStatusBarColor(SmartHDDWifiSettingActivity.this, R.color.apptopbgcolor);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		MainFrameHandleInstance.getInstance().getmCenterProgressWin()
				.setCancelable(false);
		if (isFirst) {
			isFirst = false;
			initActivityContentInfo();
			registReceiver();
		}
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		if (navivageRightView != null) {
			// The same code 27 that MSG_RESTART_RECALL sends is sent to the navigator's handler
			// before its own broadcast receiver is removed.
			navivageRightView.getmHandler().sendEmptyMessage(27);
			navivageRightView.unregistBrocast();
		}
		unregisterReceiver(settingReceiver);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Rebuilding the layout also runs initActivityContentInfo again, creating a new root view,
		// navigator and dialogs; the receiver is not registered a second time because
		// registReceiver is not called here.
		this.setContentView(R.layout.activity_setting);
		initActivityContentInfo();
	}

	@Override
	public void onBackPressed() {

		// The back key goes through the same path as the top-bar back button, popping the
		// navigation view instead of using the default Activity back handling.
		backBtnHandler();
	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, Log.VERBOSE, "handle handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
				case MSG_RESTART_RECALL:
					navivageRightView.getmHandler().sendEmptyMessage(27);
					DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
							.clearValue();
					// 返回
					finish();
					break;
				case MSG_RESTART_DIALOG_OK:
					// The navigator gets code 26 first, then the activate command is sent with
					// handle as its reply target, and the device status is broadcast as 2 right
					// after being stored.
					navivageRightView.getmHandler().sendEmptyMessage(26);
					DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
							.sendSetWiFiActiveCmd(handle);
					
					// mark the device as disconnected while it restarts
					RegistDeviceUserInfoInStance.getInstance()
						.setDeviceStatus(2);
		    		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
					
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Runs on a "settingRestart" broadcast: if the WiFi manage handle asks for a restart, the user
	 * confirms in the dialog; otherwise the screen simply closes.
	 */
	private void isRestart() {
		if (DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.isRestartDevice()) {
			wrRestartDialog.show();
		} else
			// 返回
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_right:
				// When the view being left is WSAboutCV, the top bar is reset to the white style
				// before popping.
				if(navivageRightView.getLastView() instanceof WSAboutCV){
					changeTopBarColor(R.color.appwhite);
				}
				backBtnHandler();
				break;
		}
		// This runs after every click, including ids that the switch does not handle.
		UtilTools.hideSoftKeyboard(this, getWindow().getDecorView().getWindowToken());
	}

	private void initActivityContentInfo() {
		initTopButton();
		initChildViewContentInfo();
		bindingListener();
		// Dialogs are created after the views; wrRestartDialog keeps handle so its choice comes
		// back as MSG_RESTART_* messages.
		msDialog = new MsgShowDialog(this, R.style.wdDialog);
		wrRestartDialog = new WifiRestartDialog(this, R.style.wdDialog, handle);
	}

	private void initTopButton() {
		mBtnRightBack = (ColorImageView) findViewById(R.id.btn_back_right);
		mBtnRightHome = (ImageView) findViewById(R.id.btn_home_right);
		mTitleRight = (TextView) findViewById(R.id.title_right);
		if (mBtnRightHome != null)
			mBtnRightHome.setVisibility(View.INVISIBLE);
	}

	private void initChildViewContentInfo() {
		mCenterView = new SmartHDDMainCV(this);
		mCenterView.setCvTitle(Strings.getString(R.string.Settings_Label, this));

		topBarLayout = (LinearLayout) SmartHDDWifiSettingActivity.this
				.findViewById(R.id.cll_setting_titleBar);
		topBarDividerLine = SmartHDDWifiSettingActivity.this
				.findViewById(R.id.view_settting_topBar_dividerLine);
		topBarDividerLine1 = SmartHDDWifiSettingActivity.this
				.findViewById(R.id.view_settting_topBar_dividerLine1);

		showRightLayout = (RelativeLayout) this.findViewById(R.id.showright);

		// The navigator gets a null first argument, the container it fills, the root center view
		// and the title view it updates.
		navivageRightView = new WifiSettingNavigateView(null, showRightLayout,
				mCenterView, mTitleRight);

		showRightLayout.setBackgroundResource(R.color.phone_background_gray);
		changeTopBarColor(R.color.appwhite);
	}

	/**
	 * 改变顶部的背景
	 */
	public void changeTopBarColor(int colorID)
	{
		// appwhite selects the light style: dark back icon, black title and visible dividers. Any
		// other color selects the pressed icon, a white title and hidden dividers. The second
		// divider may be missing from the layout, so it is null-checked; the first one is not.
		if (colorID == R.color.appwhite)
		{
			mBtnRightBack.setImageResource(R.drawable.phone_explore_back_btn);
			mTitleRight.setTextColor(getResources().getColor(R.color.appblack));
			topBarDividerLine.setVisibility(View.VISIBLE);
			if(null!=topBarDividerLine1){
				topBarDividerLine1.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mBtnRightBack.setImageResource(R.drawable.ic_backbtn_pressed);
			mTitleRight.setTextColor(getResources().getColor(R.color.appwhite));
			topBarDividerLine.setVisibility(View.GONE);
			if(null!=topBarDividerLine1){
				topBarDividerLine1.setVisibility(View.GONE);
			}
		}

		if (topBarLayout != null)
		{
			topBarLayout.setBackgroundColor(getResources().getColor(colorID));
		}
	}

	private void bindingListener() {
		mBtnRightBack.setOnClickListener(this);

	}

	private void backBtnHandler() {
		// 退出界面
		DeviceSearchJniLibInstance.getInstance().isLoop = false;
		navivageRightView.popFromNavigateView();
	}

	private void registReceiver() {

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("settingError");
		intentfilter.addAction("settinglogout");
		intentfilter.addAction("settingRestart");
		intentfilter.addAction("languageChangeNotify");
		intentfilter.addAction("ustorageformat");
		intentfilter.addAction("DeviceStatusChangeNotifyReflash");
		// From API 33 the overload with a flag registers the receiver as not exported; older
		// versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(settingReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(settingReceiver, intentfilter);
		}

	}

	@SuppressLint("NewApi")
	private void showDialog(String errStr) {
		// The dialog is shown only when it exists and the text is non-empty; setTV is called after
		// show.
		if (msDialog != null && !errStr.isEmpty()) {
			msDialog.setMsgShow(errStr);
			msDialog.show();
			msDialog.setTV();
		}
	}

	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if(null!=action){
				switch (action) {
				case "settingError":
					// The error text comes from the "BroadcastDefaultStringKey" extra.
					String errorMsg = intent.getStringExtra("BroadcastDefaultStringKey");
					showDialog(errorMsg);
					break;
				case "settinglogout":
					settingsTologOut();
					break;
				case "settingRestart":
					isRestart();
					break;
				case "languageChangeNotify":
					mCenterView.refreshChildValue();
					if (navivageRightView != null) {
						navivageRightView.refreshTitle();
					}
					break;
				case "ustorageformat":
					// The screen closes and relays the event as "ustorageformathome".
					finish();
					NotifyCode.sendBoradcastNotify(
							"ustorageformathome", 0, "");
					break;
				case "DeviceStatusChangeNotifyReflash":
					// A missing extra reads as 0, so any status other than 1, including a missing
					// one, closes the screen when UtilTools.isNeedFinishDev() is true.
					int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0); //关闭界面
					if(nDeviceStatus != 1 && UtilTools.isNeedFinishDev()){
						finish();
					}
					break;
				}
			}	
		}
	};

	public void unregisterDevice() {
		RegistDeviceUserInfo devUserInfo = RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo();

		// Serial, IP and credentials all come from the registered user info singleton.
		String deviceID = devUserInfo.getDeviceInfoBean().getDeviceSN();
		String deviceIP = devUserInfo.getDeviceInfoBean().getDeviceIP();
		String userName = devUserInfo.getUserInfoBean().getUname();
		String userPwd = devUserInfo.getUserInfoBean().getUPassword();
		int loginLimitTime = 30;
		long userRight = 2;
		// The retry interval is loginLimitTime converted to milliseconds: 30 * 1000 = 30000.
		long retryInternal = loginLimitTime * 1000;

		ConnectMode conMode = new ConnectMode(0x01, 0, 0);

		RegisterInfo info = new RegisterInfo(deviceID, deviceIP, userName,
				userPwd, conMode, 0, userRight, retryInternal);

		DeviceCommunicateJniLibInstance.getInstance()
				.sendUnRegisterDeviceCommand(info);
	}

	/**
	 * 要退出到登陆
	 */
	private void settingsTologOut() {

		// Music is stopped only when the player has been initialized.
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			MusicPlayerInstance.getInstance().stopMusic();
		}
		WDApplication.getInstance().setIsTipOpenRemoteRecord(true);
		WDApplication.getInstance().setIsTipResumeRemoteRecord(true);

		// The unregister command is sent before the result code is set and the activity finishes.
		unregisterDevice();
		setResult(30);// to 退出登录
		finish();
	}

}
