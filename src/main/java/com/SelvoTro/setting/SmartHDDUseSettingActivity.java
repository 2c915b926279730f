/*
 * Lets the user set a new device password by typing it twice, checking it locally, and sending it
 * to the device for the fixed user "admin" through a WifiDeviceHandle. onCreate runs initData,
 * initView, initListener and setComponetValue in that order, so the handle and views exist before
 * listeners and localized texts are attached. A text watcher on the first field enables or
 * disables the Save button. The device's reply arrives in mWiFiCmdRecallHandle: success hides the
 * progress dialog, shows a toast and closes the screen, while failure shows the device's error
 * text and keeps the screen open.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorLinearLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Screen for changing the device user password.
 */
public class SmartHDDUseSettingActivity extends Activity implements View.OnClickListener
{
	private ColorImageView backTVBtn = null;
	private TextView saveCTVBtn = null;
	private ColorImageView delIVBtn = null;
	private ColorLinearLayout topBarLayout = null;
	private TextView topTitleTV = null;
	private TextView toptipTV = null;
	private TextView errTipTV = null;
	private EditText firstInputPWDET = null;
	private EditText secondInputPWDET = null;
	
	private boolean isShowing = false;
	private WifiDeviceHandle mWifiDeviceHandle = null;
	
	private final int UPDATAINTERNETSPEED = 1;
	private final int UPDATAINTERNETSTATUS = 2;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != UPDATAINTERNETSPEED)
			{
				LogWD.writeMsg(this,Log.VERBOSE, "mHandler handleMessage() msgWhat = " + msg.what);
			}
			
			switch (msg.what)
			{
			case UPDATAINTERNETSPEED:
				
				break;
			case UPDATAINTERNETSTATUS:
				
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this,Log.VERBOSE, "onCreate()");
		setContentView(R.layout.activity_use_pwd_setting);
		initData();
		initView();
		initListener();
		setComponetValue();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LogWD.writeMsg(this,Log.VERBOSE, "onResume()");
		
		// The shared progress dialog is rebuilt for this activity on every resume and made
		// non-cancelable, so it stays up until successRecall or errorRecall hides it.
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		MainFrameHandleInstance.getInstance()
				.getmCenterProgressWin().setCancelable(false);
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}
	
	private void initData()
	{
		LogWD.writeMsg(this,Log.VERBOSE, "initData()");
		// mWiFiCmdRecallHandle is a field initializer, so it already exists when onCreate calls
		// this; the handle reports every result of sendSetAlterPwd to it.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}
	
	private void initView()
	{
		LogWD.writeMsg(this,Log.VERBOSE, "initView()");
		
		topBarLayout = (ColorLinearLayout)findViewById(R.id.include_speedtest_toplayout);
		
		backTVBtn = (ColorImageView)topBarLayout.findViewById(R.id.top_tool_back_bt);
		topTitleTV = (TextView)topBarLayout.findViewById(R.id.top_tool_title_textview);
		
		delIVBtn = (ColorImageView)topBarLayout.findViewById(R.id.top_tool_delete_bt);
		
		delIVBtn.setVisibility(View.INVISIBLE);
		
		toptipTV = (TextView)findViewById(R.id.tv_useSetView_tip);
		errTipTV = (TextView)findViewById(R.id.tv_useSetView_errTip_msg);
		firstInputPWDET = (EditText)findViewById(R.id.et_useSetView_firstInput);
		secondInputPWDET = (EditText)findViewById(R.id.et_useSetView_secondInput);
		saveCTVBtn = (TextView)findViewById(R.id.ctv_useSetView_saveBtn);
		
		// Save starts disabled and is only switched by textChangeWatcher, so it stays off until
		// something is typed in the first field.
		saveCTVBtn.setEnabled(false);
		
	}
	
	private void initListener()
	{
		LogWD.writeMsg(this,Log.VERBOSE, "initListener()");
		
		backTVBtn.setOnClickListener(this);
		saveCTVBtn.setOnClickListener(this);
		
		// Only the first field is watched; the confirmation field never changes the button state.
		firstInputPWDET.addTextChangedListener(textChangeWatcher);
	}
	
	private void setComponetValue()
	{
		LogWD.writeMsg(this,Log.VERBOSE, "setComponetValue()");
		topTitleTV.setText(Strings.getString(R.string.Setting_Label_UseSetting, this));
		toptipTV.setText(Strings.getString(R.string.Login_MSG_User_name, this));
		errTipTV.setText(Strings.getString(R.string.Setting_UseSet_Msg_ErrorTip,this));
		
		firstInputPWDET.setHint(Strings.getString(R.string.Settings_Label_Mod_PassWord_Filed_Placeholder,this));
		secondInputPWDET.setHint(Strings.getString(R.string.Settings_Label_Mod_Re_Pwd_Filed_Placeholder,this));
		saveCTVBtn.setText(Strings.getString(R.string.Settings_Button_Save, this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_tool_back_bt:
			backActivity();
			break;
		case R.id.ctv_useSetView_saveBtn:
			// Checks run in a fixed order and each failure toasts and breaks. The first three skip
			// an empty password, so "" with "" passes them and the match check, then stops at the
			// empty check. "" with "x" stops at the mismatch check. "ab c" stops at the space
			// check, "abcd" (length 4) at the length check, and "abcde" that fails
			// isMatchValidator3 reuses the length message.
			String pwd = firstInputPWDET.getText().toString();
			String confpwd =secondInputPWDET.getText().toString();
			
			if(!pwd.equals("")&& pwd.contains(" ")){
				UtilTools.showToast(SmartHDDUseSettingActivity.this,
						 Strings.getString(R.string.Settings_MSG_Password_Error_Space, SmartHDDUseSettingActivity.this));
				break;
			}
			
			if(!pwd.equals("")&& (pwd.length() < 5 || pwd.length() >32)){
				UtilTools.showToast(SmartHDDUseSettingActivity.this,
						 Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, SmartHDDUseSettingActivity.this));
				break;
			}
			
			if(!pwd.equals("") && !UtilTools.isMatchValidator3(pwd)){
				UtilTools.showToast(SmartHDDUseSettingActivity.this,
						 Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, SmartHDDUseSettingActivity.this));
				break;
			}
			
			if(!pwd.equals(confpwd)){
				UtilTools.showToast(SmartHDDUseSettingActivity.this,
						Strings.getString(R.string.Settings_user_pwd_confpwd, SmartHDDUseSettingActivity.this));
				break;
			}
			
			if(pwd.equals("")){
				UtilTools.showToast(SmartHDDUseSettingActivity.this,
						Strings.getString(R.string.Settings_user_pwdconfim, SmartHDDUseSettingActivity.this));
				break;
			}
			
			// The dialog is shown before the command is sent, so it covers the wait until a recall
			// hides it.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
			mWifiDeviceHandle.sendSetAlterPwd("admin", pwd, confpwd);
			
			break;
		default:
			break;
		}
	}
	
	private void backActivity()
	{
		LogWD.writeMsg(this,Log.VERBOSE, "backActivity()");
		

		// Both fields' keyboards are hidden before finishing, whichever field had focus.
		UtilTools.hideSoftKeyboard(this, firstInputPWDET.getWindowToken());
		UtilTools.hideSoftKeyboard(this, secondInputPWDET.getWindowToken());
		finish();
	}
	
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle()
	{
		@Override
		public void successRecall(int commandSendID)
		{
			// The success path closes the screen, so the user returns to the previous screen once
			// the device accepts the password.
			LogWD.writeMsg(this,Log.VERBOSE, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
			// 隐藏网络状态弹窗
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
			
			UtilTools.showToast(SmartHDDUseSettingActivity.this, 
					Strings.getString(R.string.Settings_Msg_SS_ChangePassword_Susscess, SmartHDDUseSettingActivity.this));
			
			finish();
		}

		@Override
		public void errorRecall(int commandSendID)
		{
			// On failure the dialog is hidden, the device's error message is shown and the screen
			// stays open for another try.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this,Log.VERBOSE, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
			
			// 隐藏网络状态弹窗
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
			
			// The toast shows whatever text the handle holds after the failed command; the error
			// code is only logged.
			UtilTools.showToast(SmartHDDUseSettingActivity.this, mWifiDeviceHandle.getErrorInfo());
		}
	};
	
	private TextWatcher textChangeWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// The button follows the first field only. Any non-empty text enables Save even if the
			// confirmation differs, and that case is caught later in onClick.
			if (firstInputPWDET != null && "".equals(firstInputPWDET.getText().toString()))
			{
				saveCTVBtn.setEnabled(false);
			}else{
				saveCTVBtn.setEnabled(true);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable edit)
		{
			
		}
	};
    
}
