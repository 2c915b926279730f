/*
 * Shows, edits and sends a static WAN address (IP, mask, gateway and two DNS servers) using the
 * five label and field rows inherited from WSConfNetCV. On construction it labels the rows, reads
 * the current WifiWanIP through a WiFiWanInfoHandle and fills the fields; setWSApInfoBean can
 * later replace that WifiWanIP and refill them. Every text change compares all five fields with
 * the stored value to enable or disable the OK button. Pressing OK validates the fields and sends
 * them with a command chosen by the WiFi mode. Command results come back through
 * mWiFiCmdRecallHandle, which only posts message codes to the inherited handler.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.common.utils.IPAddresValid;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the TextWatcher on all five fields, so the single onTextChanged below serves
 * every field.
 */
public class WSStaticCV extends WSConfNetCV implements TextWatcher
{
	public WSStaticCV(Context context)
	{
		super(context);
		this.context = context;
		// Order matters: initObj fills the fields through loadStaticUI before setUIListener
		// attaches the watcher, so that first fill does not run onTextChanged.
		initUI();
		initObj();
		setUIListener();
	}
	
	public WSStaticCV(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initUI();
		initObj();
		setUIListener();
	}

	private void initUI() {
		getWs_confnet_infoll_firsttv().setText(Strings.getString(R.string.Settings_Label_IP,context));
        getWs_confnet_infoll_secondtv().setText(Strings.getString(R.string.Settings_Label_Mask,context));
        getWs_confnet_infoll_thridtv().setText(Strings.getString(R.string.Settings_Label_GateWay,context));
        getWs_confnet_infoll_fourthtv().setText(Strings.getString(R.string.Settings_Label_Frist_DNS,context));
        getWs_confnet_infoll_fifthtv().setText(Strings.getString(R.string.Settings_Label_Second_DNS,context));
        initChildValue();
	}
	/**
	 * Raises the soft keyboard for the field after a one-second delay on the Timer's own thread.
	 * The task cancels its timer first, so the timer runs this task only once.
	 */
	public static void showKeyboard(final EditText editText) {  
		final Timer timer = new Timer();  
		timer.schedule(new TimerTask() {  
			  public void run() {  
			    timer.cancel();
			    InputMethodManager inputManager =  
             (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			    inputManager.showSoftInput(editText, 0);  
			  }  
			}, 1000);  
			 }  
	
	private void initObj(){
		// Field initializers have already run at this point, so mWiFiCmdRecallHandle is set when
		// it is handed over. When getWifiWanInfo returns null, mWifiWanIP stays null and
		// loadStaticUI leaves the fields as they are.
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		if(mWifiWanInfo != null){
			mWifiWanIP = mWifiWanInfo.getWanIP();
		}
		loadStaticUI();
		// The OK button is made visible here; from then on onTextChanged decides whether it is
		// enabled.
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// Applies the five row labels again through initUI after the parent's refresh.
		initUI();
	}
	
	private void loadStaticUI(){
		if(mWifiWanIP != null ){
			getWs_confnet_infoll_firstet().setText(mWifiWanIP.getIP());
			getWs_confnet_infoll_secondet().setText(mWifiWanIP.getMask());
			getWs_confnet_infoll_thridet().setText(mWifiWanIP.getGateWay());
			getWs_confnet_infoll_fourthet().setText(mWifiWanIP.getDNS1());
			String dns2 = mWifiWanIP.getDNS2();
			if(dns2.equals("0.0.0.0")){
				dns2 = "";
			}
			getWs_confnet_infoll_fifthet().setText(dns2);
		}
	}
	
	private void setUIListener(){
		getWs_confnet_infoll02_okbtn().setOnClickListener(onClickListener);
		getWs_confnet_infoll_firstet().addTextChangedListener(this);
        getWs_confnet_infoll_firstet().setOnClickListener(onEditTextTouchListener);
		getWs_confnet_infoll_secondet().addTextChangedListener(this);
		getWs_confnet_infoll_secondet().setOnClickListener(onEditTextTouchListener);
		getWs_confnet_infoll_thridet().addTextChangedListener(this);
		getWs_confnet_infoll_thridet().setOnClickListener(onEditTextTouchListener);
		getWs_confnet_infoll_fourthet().addTextChangedListener(this);
		getWs_confnet_infoll_fourthet().setOnClickListener(onEditTextTouchListener);
		getWs_confnet_infoll_fifthet().addTextChangedListener(this);
		getWs_confnet_infoll_fifthet().setOnClickListener(onEditTextTouchListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Points the handle's result callback back at this view before each send.
			mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
			sendWifiWanInfo();
		}
	};
	
	private View.OnClickListener onEditTextTouchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Matches the clicked view's id to its field; a view with any other id is ignored.
			switch (v.getId()) {
			case R.id.ws_confnet_infoll_firstet:
				showKeyboard(getWs_confnet_infoll_firstet());
				break;
			case R.id.ws_confnet_infoll_secondet:
				showKeyboard(getWs_confnet_infoll_secondet());
				break;
			case R.id.ws_confnet_infoll_thridet:
				showKeyboard(getWs_confnet_infoll_thridet());
				break;
			case R.id.ws_confnet_infoll_fourthet:
				showKeyboard(getWs_confnet_infoll_fourthet());
				break;
			case R.id.ws_confnet_infoll_fifthet:
				showKeyboard(getWs_confnet_infoll_fifthet());
				break;
			default:
				break;
			}
		}
	};
	
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		
		@Override
		public void successRecall(int commandSendID) {
			// On success, code 11 is posted at once and code 27 200 ms later. On error only 27 is
			// posted, so 27 arrives in both outcomes.
			getHandler().sendEmptyMessage(11);
			getHandler().sendEmptyMessageDelayed(27, 200);
		}
		
		@Override
		public void errorRecall(int commandSendID) {
			getHandler().sendEmptyMessage(27);
		}
	};
	
	private void sendWifiWanInfo(){
		// Only ip and mask are trimmed; gateway and DNS text go to validation and comparison
		// exactly as typed.
		String ip = getWs_confnet_infoll_firstet().getText().toString().trim();
		String mask = getWs_confnet_infoll_secondet().getText().toString().trim();
		String gateway = getWs_confnet_infoll_thridet().getText().toString();
		String dns1 = getWs_confnet_infoll_fourthet().getText().toString();
		String dns2 = getWs_confnet_infoll_fifthet().getText().toString();
		String errorInfo = isCanSettingStatic(ip, mask, gateway, dns1, dns2);
		// An empty string from isCanSettingStatic means every check passed. Changed values are
		// sent; unchanged values are sent again only when isStaticWifiMode returns true.
		if(errorInfo.equals("")){
			if(isCanSaveIpSetting(ip, mask, gateway, dns1, dns2)){
				sendWifiIP(ip, mask, gateway, dns1, dns2);
			}else{
				if(isStaticWifiMode()){
					sendWifiIP(ip, mask, gateway, dns1, dns2);
				}
			}
		}else{
			// The message from the first failing check is stored and broadcast under
			// "settingError" with code 0.
			setErrorMsg(errorInfo);
			NotifyCode.sendBoradcastNotify("settingError", 0, getErrorMsg());
		}
	}
	
	private void sendWifiIP(String ip, String mask, String gateway, String dns1, String dns2){
		// Writes into the shared WifiWanIP object, so afterwards isCanSaveIpSetting and
		// onTextChanged treat the sent values as the stored ones.
		mWifiWanIP.setValue(ip, mask, gateway, dns1, dns2);
		viewSendCommand();
	}
	
	public void viewSendCommand(){
		int triggerFlag;
		// Mode 3 sends the WAN values together with the AP WiFi info from mWSApInfoBean, which
		// must therefore have been set through setWSApInfoBean first. Mode 1 sends only the WAN
		// command. Any other mode sends nothing.
		if(mWiFiWanInfoHandle.getmWifiMode().getMode() == 3){
			getHandler().sendEmptyMessage(26);
			triggerFlag = 0;
			if(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice()){
				triggerFlag = 0;
			}
			mWiFiWanInfoHandle.sendSetApInfo(mWSApInfoBean.getApInfo().getWifiInfo(), mWifiWanIP, triggerFlag,0,true);
			getHandler().sendEmptyMessage(26);
		}else if(mWiFiWanInfoHandle.getmWifiMode().getMode() == 1){
			getHandler().sendEmptyMessage(26);
			triggerFlag = 0;
			mWiFiWanInfoHandle.sendSetWiFiwanCmd(mWifiWanIP, triggerFlag);
		}
	}
	
	public boolean isCanSaveIpSetting(String ip,String mask,String gateWay,String dns1,String dns2){
		boolean isCanSave = false;
		if(mWifiWanIP == null){
			return false;
		}
		if(!ip.equals(mWifiWanIP.getIP())){
			isCanSave = true;
		}
		if(!mask.equals(mWifiWanIP.getMask())){
			isCanSave = true;
		}
		if(!gateWay.equals(mWifiWanIP.getGateWay())){
			isCanSave = true;
		}
		if(!dns1.equals(mWifiWanIP.getDNS1())){
			isCanSave = true;
		}
		if(!dns2.equals(mWifiWanIP.getDNS2()) && !(dns2.equals("") && "0.0.0.0".equals(mWifiWanIP.getDNS2()))){
			isCanSave = true;
		}
		return isCanSave;
	}
	
	public void setWSApInfoBean(WSApInfoBean wSApInfoBean) {
		this.mWSApInfoBean = wSApInfoBean;
		// Replaces the WAN IP read in initObj and refills the fields. The watcher is attached by
		// now, so each setText runs onTextChanged. Once the last field is filled, every field
		// matches and the OK button ends up disabled.
		mWifiWanIP = mWSApInfoBean.getApInfo().getWanIP();
		loadStaticUI();
	}

	public boolean isStaticWifiMode(){
		// In mode 3, static means the AP info's DHCP status is non-zero. Mode 1 returns true,
		// because the mode just read is 1 and not 0.
		if(mWiFiWanInfoHandle.getmWifiMode().getMode() == 3){
			return (mWSApInfoBean.getApInfo().getDhcpStatus() != 0);
		}else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1){
			return (mWiFiWanInfoHandle.getmWifiMode().getMode() != 0);
		}else{
			return false;
		}
	}
	
	/**
	 * Checks IP, mask, gateway and first DNS in that order, and the first failure sets the
	 * message. Once the first three pass, an invalid non-empty dns2 overwrites any dns1 message,
	 * and an empty dns2 is accepted. Only the mask is checked with the validator's second argument
	 * set to true.
	 */
	public String isCanSettingStatic(String ip,String mask,String router,String dns1,String dns2){
		String errorInfo = "";
		if(ip.equals("")){
			errorInfo = Strings.getString(R.string.Settings_MSG_IP_Errors_Empty, context);
		}else if(IPAddresValid.isStrError(ip, false)){
			errorInfo = Strings.getString(R.string.Settings_MSG_IP_Errors, context);
		}else if(mask.equals("")){
			errorInfo = Strings.getString(R.string.Settings_MSG_Mask_Error_Empty, context);
		}else if(IPAddresValid.isStrError(mask, true)){
			errorInfo = Strings.getString(R.string.Settings_MSG_Mask_Error, context);
		}else if(router.equals("")){
			errorInfo = Strings.getString(R.string.Settings_MSG_Gateway_Error_Empty, context);
		}else if(IPAddresValid.isStrError(router, false)){
			errorInfo = Strings.getString(R.string.Settings_MSG_Gateway_Error, context);
		}else{
			if(dns1.equals("")){
				errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Error_Prompt_Empty, context);
			}else if(IPAddresValid.isStrError(dns1, false)){
				errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Error_Prompt, context);
			}
			if(!dns2.equals("")){
				if(IPAddresValid.isStrError(dns2, false)){
					errorInfo = Strings.getString(R.string.Settings_MSG_DNS_Alter_Error_Prompt,context);
				}
			}
		}
		return errorInfo;
	}

	public void setApInfo(WSApInfoBean wSApInfoBean) {
		setWSApInfoBean(wSApInfoBean);
	}
	/**
	 * Set only through setWSApInfoBean; viewSendCommand and isStaticWifiMode read it in mode 3.
	 */
	private WSApInfoBean mWSApInfoBean = null;
	private Context context;
	private WifiWanInfo mWifiWanInfo = null;
	/**
	 * The baseline that the fields are compared against, taken from the handle's info or from the
	 * AP info and overwritten by sendWifiIP.
	 */
	private WifiWanIP mWifiWanIP = null;
	private WiFiWanInfoHandle mWiFiWanInfoHandle;


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads all five fields no matter which one changed. Typing a new value enables OK, and
		// restoring the original value disables it again.
		String ip = getWs_confnet_infoll_firstet().getText().toString().trim();
		String mask = getWs_confnet_infoll_secondet().getText().toString().trim();
		String gateway = getWs_confnet_infoll_thridet().getText().toString();
		String dns1 = getWs_confnet_infoll_fourthet().getText().toString();
		String dns2 = getWs_confnet_infoll_fifthet().getText().toString();
		if(isCanSaveIpSetting(ip, mask, gateway, dns1, dns2)){
			getWs_confnet_infoll02_okbtn().setEnabled(true);
		}else{
			getWs_confnet_infoll02_okbtn().setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
