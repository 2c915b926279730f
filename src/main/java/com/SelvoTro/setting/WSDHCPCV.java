/*
 * Shows the device's WAN address settings for DHCP mode as five read-only fields: IP, mask,
 * gateway and two DNS servers, plus a Save button. At construction the values come from a
 * WifiWanInfo fetched through the shared DeviceWiFiManageHandle. Once setWSApInfoBean supplies an
 * access-point bean, that bean takes precedence. Pressing Save sends a DHCP command chosen by the
 * current WiFi mode. The callback object turns the device's answer into message codes on the
 * parent's handler.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

public class WSDHCPCV extends WSConfNetCV{
	
	private Context context;
	
	/**
	 * Obtained from the shared DeviceWiFiManageHandle with this view's callback, and used both to
	 * read the WAN info and to send the save commands.
	 */
	private WiFiWanInfoHandle mWiFiWanInfoHandle;
	
	private WifiWanInfo mWifiWanInfo = null;
	/**
	 * Address set shown in the fields and sent on Save. It is taken from mWifiWanInfo at
	 * construction and replaced by the AP bean's WAN IP in setWSApInfoBean.
	 */
	private WifiWanIP mWifiWanIP = null;
	
	/**
	 * When set, its DHCP status, not the WAN mode, decides what loadDHCPUI shows.
	 */
	private WSApInfoBean mWSApInfoBean = null;
	//dhcp状态的child view
	public WSDHCPCV(Context context) {
		super(context);
		this.context = context;
		// Field initializers, including mWiFiCmdRecallHandle and onClickListener, have already run
		// by this point, so initObj can hand the callback to the handle.
		initUI();
		initObj();
		setUIListener();
	}
	
	public WSDHCPCV(Context context,AttributeSet atts){
		super(context,atts);
		this.context = context;
		initUI();
		initObj();
		setUIListener();
	}

	private void initUI(){
		this.getWs_confnet_infoll_firsttv().setText(Strings.getString(R.string.Settings_Label_IP, context));
		this.getWs_confnet_infoll_secondtv().setText(Strings.getString(R.string.Settings_Label_Mask, context));
		this.getWs_confnet_infoll_thridtv().setText(Strings.getString(R.string.Settings_Label_GateWay, context));
		this.getWs_confnet_infoll_fourthtv().setText(Strings.getString(R.string.Settings_Label_Frist_DNS, context));
		this.getWs_confnet_infoll_fifthtv().setText(Strings.getString(R.string.Settings_Label_Second_DNS, context));
		// Parent hook, which runs again each time refreshChildValue calls initUI.
		initChildValue();
	}
	
	private void initObj(){
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		// Without WAN info, mWifiWanIP stays null and setWanipInfo leaves the fields untouched.
		if(mWifiWanInfo!=null)
		{
			mWifiWanIP = mWifiWanInfo.getWanIP();
		}
		
		this.loadDHCPUI();
		// The fields are display-only here, and their contents come from the device data.
		this.getWs_confnet_infoll_firstet().setEnabled(false);
		this.getWs_confnet_infoll_secondet().setEnabled(false);
		this.getWs_confnet_infoll_thridet().setEnabled(false);
		this.getWs_confnet_infoll_fourthet().setEnabled(false);
		this.getWs_confnet_infoll_fifthet().setEnabled(false);
		this.getWs_confnet_infoll02_okbtn().setEnabled(true);
		this.getWs_confnet_infoll02_okbtn().setText(Strings.getString(R.string.Settings_Button_Save, context));
		// In WAN mode 1 Save stays disabled, although its listener is still attached; mode 0 or 2
		// leaves it enabled.
		if(mWifiWanInfo!=null&&mWifiWanInfo.getMode()==1)
			this.getWs_confnet_infoll02_okbtn().setEnabled(false);
	}

	private void setUIListener(){
		getWs_confnet_infoll02_okbtn().setVisibility(View.VISIBLE);
		getWs_confnet_infoll02_okbtn().setOnClickListener(onClickListener);
	}
	/**
	 * 如果apInfo是null，就使用dhcp信息，如果apInfo不是null，就要执行AOA工程的逻辑加载数据
	 */
	private void loadDHCPUI(){
		// The AP bean wins over the WAN info even when both exist. Status 0 blanks all five
		// fields, and any other value fills them from mWifiWanIP; for example, mode 2 shows the
		// stored addresses.
		if(mWifiWanInfo==null&&mWSApInfoBean==null){
			return;
		}else{
			if(mWSApInfoBean!=null){
				int ipStatus = mWSApInfoBean.getApInfo().getDhcpStatus();
				if(ipStatus==0){
					this.initEdittextContent();
				}else{
					this.setWanipInfo();
				}
			}else{
				int ipStatus = mWifiWanInfo.getMode();
				if(ipStatus==0){
					this.initEdittextContent();
				}else{
					this.setWanipInfo();
				}
			}
		}
	}
	
	private void initEdittextContent(){
		getWs_confnet_infoll_firstet().setText("");
		getWs_confnet_infoll_secondet().setText("");
		getWs_confnet_infoll_thridet().setText("");
		getWs_confnet_infoll_fourthet().setText("");
		getWs_confnet_infoll_fifthet().setText("");
	}
	private void setWanipInfo(){
		if(mWifiWanIP!=null){
			getWs_confnet_infoll_firstet().setText(mWifiWanIP.getIP());
			getWs_confnet_infoll_secondet().setText(mWifiWanIP.getMask());
			getWs_confnet_infoll_thridet().setText(mWifiWanIP.getGateWay());
			getWs_confnet_infoll_fourthet().setText(mWifiWanIP.getDNS1());
			String dns2 = mWifiWanIP.getDNS2();
			if(dns2.equals("0.0.0.0"))
				dns2 = "";
			getWs_confnet_infoll_fifthet().setText(dns2);
		}
	}
	
	public void setWSApInfoBean(WSApInfoBean wSApInfoBean){
		mWSApInfoBean = wSApInfoBean;
		// From here on, Save and isCanSaveIpSetting use the AP's addresses instead of the ones
		// read at construction. The bean and its AP info must be non-null.
		mWifiWanIP = mWSApInfoBean.getApInfo().getWanIP();
		this.loadDHCPUI();
	}
	
	private void sendWifiWanInfo(){
		this.viewSendCommand();
	}
    
	
	public void viewSendCommand(){
		// Mode 3 sends the full AP settings with DHCP on and needs mWSApInfoBean to have been set.
		// Mode 1 sends only the WAN command. Any other mode sends nothing and posts no message.
		if(mWiFiWanInfoHandle.getmWifiMode().getMode()==3){
			//当dhcpmode为1，即自动获取ip
			int dhcpMode = 1;
			int dhcpStatus = 0;
			if(DeviceWiFiManageHandle.getDeviceWiFiManageHandle().isRestartDevice())
				dhcpStatus = 0;
			else
				dhcpStatus = 0;
			mWiFiWanInfoHandle.sendSetApInfo(mWSApInfoBean.getApInfo().getWifiInfo(), mWifiWanIP, dhcpMode, dhcpStatus,true);
			// Message 26 is posted right after the send, before the device answers; the answer
			// arrives later through mWiFiCmdRecallHandle.
			getHandler().sendEmptyMessage(26);
		}else if(mWiFiWanInfoHandle.getmWifiMode().getMode()==1){
			//当dhcpmode为1，即自动获取ip
			int dhcpMode = 1;
			mWiFiWanInfoHandle.sendSetWiFiwanCmd(mWifiWanIP, dhcpMode);
			getHandler().sendEmptyMessage(26);
		}
	}
	
	public void setApInfo(WSApInfoBean apInfoBean)
	{
		this.setWSApInfoBean(apInfoBean);
	}

	public boolean isCanSaveIpSetting(String ip,String mask,String gateWay,String dns1,String dns2)
	{
		boolean isCanSave = false ;
		if(!(ip.equals(mWifiWanIP.getIP())))
		{
			isCanSave = true ;
		}
		
		if(!(mask.equals(mWifiWanIP.getMask())))
		{
			isCanSave = true ;
		}
		
		if(!(gateWay.equals(mWifiWanIP.getGateWay())))
		{
			isCanSave = true ;
		}
		
		if(!(dns1.equals(mWifiWanIP.getDNS1())))
		{
			isCanSave = true ;
		}
		
		if(!(dns2.equals(mWifiWanIP.getDNS2())))
		{
			isCanSave = true ;
		}
		
		return isCanSave ;
	}
	
	@Override
	public void deleteObject() {
		super.deleteObject();
		// Only the data references are dropped; mWiFiWanInfoHandle and both callback objects are
		// kept.
		mWifiWanInfo = null;
		mWifiWanIP = null;
		mWSApInfoBean = null;
	}
	

	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// initUI resets the labels and reruns initChildValue before the fields are refilled from
		// the current data.
		this.initUI();
		this.loadDHCPUI();
	}
	

	OnClickListener onClickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				  // Re-attaches this view's callback on every click, so the answer to this command
				  // reaches successRecall or errorRecall below.
				  mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
				  WSDHCPCV.this.sendWifiWanInfo();
			}			
		};
	
		private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle()
		{
			
			// On success, code 11 is posted at once and 27 follows 200 ms later; on error only 27
			// is posted, so 27 ends every answered command.
			public void successRecall(int commandSendID) {
				WSDHCPCV.this.getHandler().sendEmptyMessage(11);
				WSDHCPCV.this.getHandler().sendEmptyMessageDelayed(27,200);
			}

			
			public void errorRecall(int commandSendID) {
				WSDHCPCV.this.getHandler().sendEmptyMessage(27);
			}
		};
}
