/*
 * Shows the device settings menu as a list and opens the chosen settings page when a row is
 * tapped. Construction shows a progress dialog and, when the 5G function switch is on, asks
 * WiFiApInfoHandle for 5G Wi-Fi info. The success or error callback records in
 * WifiSettingActivity.isConnect5GWiFi whether a 5G row exists, then posts to curUIHandler, which
 * builds the list and hides the dialog. With the switch off, that post happens at once. The static
 * 5G flag decides both which rows exist and how onItemClick maps positions to pages, so the two
 * must stay in step.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSConfigurationCV extends WSCenterView implements WiFiCmdRecallHandle {
	
	private Context context;
	/**
	 * Backing list handed to the adapter; addBeansConflvList clears and refills this same object
	 * so the adapter sees the new rows.
	 */
	private ArrayList<WSBean> mConfLvbeans = new ArrayList<WSBean>();
	private WSAdapter mConfLvAdapter;
	private WiFiApInfoHandle sendCmdHandler;	//wifi设置命令处理类
	
	/**
	 * Every message, whatever its what value, runs initUI after normal dispatch, on the looper of
	 * the thread that creates this view.
	 */
	private Handler curUIHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			initUI();
		}
	};
	
	public WSConfigurationCV(Context context) {
		super(context);
		this.context = context;
		mConfLvAdapter = new WSAdapter(this.context, mConfLvbeans, null);
		// Runs after the adapter exists, because initUI, reached from the request's outcome,
		// attaches that adapter to the list.
		sendCmd();
	}
	
	public WSConfigurationCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mConfLvAdapter = new WSAdapter(this.context, mConfLvbeans, null);
		sendCmd();
	}
	
	//发送设置命令
	private void sendCmd(){
		// Reuses an existing handle and only re-registers this view as the callback receiver.
		if (sendCmdHandler == null) {
			sendCmdHandler = new WiFiApInfoHandle(this);
		} else {
			sendCmdHandler.setRecallHandle(this);
		}
		
		// The dialog stays up until initUI or one of the callbacks hides it.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		if (FunctionSwitch.support_showorset_5gapinfo) {
			sendCmdHandler.sendGet5GWifiInfoCmd();
		} else {
			// No request is sent, but the list is still built through the handler, so initUI runs
			// after the constructor returns and uses whatever 5G flag is already set.
			curUIHandler.sendEmptyMessage(0);
		}
	}
	
	//初始化UI
	private void initUI() {
		//初始化listview数据(WS设置项title)
		addBeansConflvList();

		getWs_main_onell_lv().setAdapter(mConfLvAdapter);
		// Sizes the list view's height from its child rows once the adapter is attached.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}
	
	@Override
	public void deleteObject() {
		super.deleteObject();
		// Drops the row list; addBeansConflvList creates a fresh list if it is called later.
		mConfLvbeans = null;
	}
	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// Rebuilds the rows, rereading the 5G flag and the localized titles, before telling the
		// adapter to redraw.
		addBeansConflvList();
		mConfLvAdapter.notifyDataSetChanged();
	}

	/**
	 * @category 初始化listview数据(WS设置项title)
	 */
	private void addBeansConflvList(){
			// Rows are always added in the order Wi-Fi, optional 5G Wi-Fi, LAN, Internet, System,
			// giving 4 or 5 rows; onItemClick depends on this order.
			if (mConfLvbeans == null) {
				mConfLvbeans = new ArrayList<WSBean>();
			} else {
				mConfLvbeans.clear();
			}
			//WiFi设置
			WSBean bean = new WSBean();
			bean.setWSTitle(Strings.getString(R.string.Settings_Label_WiFi_Settings, context));
			bean.setHasOnOff(false);
			mConfLvbeans.add(bean);
			//5G WiFi设置
			if (WifiSettingActivity.isConnect5GWiFi == WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI) {
				WSBean bean_5gwifi = new WSBean();
				bean_5gwifi.setWSTitle(Strings.getString(R.string.Settings_Label_5GWiFi_Settings, context));
				bean_5gwifi.setHasOnOff(false);
				mConfLvbeans.add(bean_5gwifi);
			}
			//LAN设置
			WSBean lanBean = new WSBean();
			// Underscores in the LAN title are shown as "&".
			String lanTitle = Strings.getString(R.string.Settings_Label_LAN_Settings, context).replace("_", "&");
			lanBean.setWSTitle(lanTitle);  
			lanBean.setHasOnOff(false);
			mConfLvbeans.add(lanBean);
			//互联网设置
			WSBean internetBean = new WSBean();
			internetBean.setWSTitle(Strings.getString(R.string.Settings_Label_Internet_Settings, context));
			internetBean.setHasOnOff(false);
			mConfLvbeans.add(internetBean);
			//系统设置
			WSBean systemBean = new WSBean();
			systemBean.setWSTitle(Strings.getString(R.string.Settings_Label_System_Settings, context));
			systemBean.setHasOnOff(false);
			mConfLvbeans.add(systemBean);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Only clicks from the main settings list are handled here.
		if(parent.getId() == R.id.ws_main_onell_lv){
			
			CenterView centerView = null;
			int title = 0;
			
			// With the 5G row present, positions 0 to 4 map to Wi-Fi, 5G Wi-Fi, LAN, Internet and
			// System. Both Wi-Fi rows open WSWiFiSetCV and differ only in the isInto5GWiFiSetView
			// flag set just before.
			if (WifiSettingActivity.isConnect5GWiFi == WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI) {
				if (position == 0) {
					centerView = new WSWiFiSetCV(context);
					title = R.string.Settings_Label_WiFi_Settings;
					
					WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.NO_INTO_5G_WIFI_SETVIEW;
					
					//wifi设置
					Map<String, String> map = new HashMap<String, String>();
					// Reports which settings module was opened as an analytics event.
					map.put("设备设置", "Wi-Fi设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}else if (position == 1) { 
					centerView = new WSWiFiSetCV(context);
					title = R.string.Settings_Label_5GWiFi_Settings;
					
					WifiSettingActivity.isInto5GWiFiSetView = WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW;
					
					//5G wifi设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "Wi-Fi(5G)设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				} else if (position == 2) {
					centerView = new WSLANSetCV(context);
					title = R.string.Settings_Label_LAN_Settings;
					
					//局域网设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "局域网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				} else if (position == 3) {
					centerView = new WSInternetSetCV(context);
					title = R.string.Settings_Label_Internet_Settings;
					
					//互联网设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "互联网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				} else if (position == 4) {
					centerView = new WSSystemSetCV(context);
					title = R.string.Settings_Label_System_Settings;
					
					//系统设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "系统设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}
				
				// Message 21 carries the new page to the parent handler, and the page gets the
				// same handler. Message 26 follows for every page except LAN (2) and System (4);
				// for example, Internet at position 3 sends 21 then 26.
				if (centerView != null) {
					centerView.setCvTitle(Strings.getString(title,getContext()));
					Message msg = new Message();
					msg.what = 21;
					msg.obj = centerView;
					centerView.setHandler(getHandler());
					
					getHandler().sendMessage(msg);
					
					if (position != 4 && position != 2) {
						sendHandleMsg(26);
					}
				}
				
			}else {
				// Without the 5G row every position shifts down by one: 0 Wi-Fi, 1 LAN, 2
				// Internet, 3 System.
				if(position == 0){
					centerView = new WSWiFiSetCV(context);
					title = R.string.Settings_Label_WiFi_Settings;
					
					//wifi设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "Wi-Fi设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}else if (position == 1) { 
					centerView = new WSLANSetCV(context);
					title = R.string.Settings_Label_LAN_Settings;
					
					//局域网设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "局域网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				} else if (position == 2) {
					centerView = new WSInternetSetCV(context);
					title = R.string.Settings_Label_Internet_Settings;
					
					//互联网设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "互联网设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				} else if (position == 3) {
					centerView = new WSSystemSetCV(context);
					title = R.string.Settings_Label_System_Settings;
					
					//系统设置
					Map<String, String> map = new HashMap<String, String>();
					map.put("设备设置", "系统设置");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}
				
				if (centerView != null) {
					// For Internet on a SMARTHDDDEVICE login, the Wi-Fi config activity is opened
					// instead, and the page built above is not shown.
					if (position == 2 && Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
						MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
					}else {
						centerView.setCvTitle(Strings.getString(title,getContext()));
						Message msg = new Message();
						msg.what = 21;
						msg.obj = centerView;
						centerView.setHandler(getHandler());
						
						getHandler().sendMessage(msg);
						// The same rule as the 5G branch: 26 is skipped for LAN (1) and System
						// (3).
						if (position != 3 && position != 1) {
							sendHandleMsg(26);
						}
					}
				}
			}
		}
	}

	@Override
	public void successRecall(int commandSendID) {
		// The dialog is hidden for any command before the outcome is handled.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		
		switch (commandSendID) {
		// Command 2245 is the 5G info request that sendCmd issues.
		case 2245://获取5G wifi设置
			WifiInfo mWifiInfo = sendCmdHandler.getmWifiInfo();
			// The 5G row appears only when info came back, its SSID is non-empty, and the 5G
			// switch is on.
			if (mWifiInfo != null && !mWifiInfo.getSSID().equals("") && FunctionSwitch.support_showorset_5gapinfo) {
				WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.IS_CONNECT_5G_WIFI;
			}else {
				WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			}
			// Builds the list now that the 5G flag is settled.
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void errorRecall(int commandSendID) {
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		
		switch (commandSendID) {
		case 2245://获取5G wifi设置
			// A failed 5G request counts as no 5G Wi-Fi, and the menu is still built so the page
			// does not stay empty.
			WifiSettingActivity.isConnect5GWiFi = WifiSettingActivity.IsConnect5GWiFi.NO_CONNECT_5G_WIFI;
			curUIHandler.sendEmptyMessage(0);
			break;
		default:
			// For any other command, the handle's error text is broadcast under "settingError"
			// with code 0.
			String errContentStr = sendCmdHandler.getErrorInfo();
			NotifyCode.sendBoradcastNotify(
					"settingError", 0, errContentStr);
			break;
		}
		
	}
}
