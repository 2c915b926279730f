/*
 * Shows a list of the device's Wi-Fi LAN details (MAC, IP, mask and, when the feature switch
 * allows, a DLNA row) and opens an editor view when an editable row is tapped. The constructor
 * binds the adapter, asks the LAN info handle to fetch the IP data, shows a progress dialog and
 * fills placeholder rows. When the fetch succeeds, refreshChildValue posts message 1 to the local
 * handler, which rebuilds the rows from the fetched data. Either callback hides the dialog and
 * sends message 27 to the parent handler.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;

public class WSLANSetCV extends WSCenterView {
	
	private Context context;
	
	/**
	 *  LinearLayout中带有ListView的Beans
	 */
	private ArrayList<WSBean> mLANSetLvbeans = new ArrayList<WSBean>();
	/**
	 * lv adapter
	 */
	private WSAdapter mLANSetLvAdapter;
	/**
	 * WiFi LAN IP Info Handle
	 */
	private WiFiLanInfoHandle mWiFiLanInfoHandle;
	
	
	/**
	 * The no-argument Handler is tied to the thread that built this view, so the rebuild runs
	 * there whatever thread delivers the command callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is posted only by refreshChildValue.
			case 1:
				addBeansConflvList();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * mWiFiCmdRecallHandle
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			// The dialog is hidden before the rebuild is queued, and message 27 goes to the parent
			// after it.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
			refreshChildValue();
			sendHandleMsg(27);
		}
		
		@Override
		public void errorRecall(int commandSendID) {
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
			// No rebuild on error, so the rows keep their previous values.
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiLanInfoHandle.getErrorInfo());
			sendHandleMsg(27);
		}
	};
	
	public WSLANSetCV(Context context) {
		super(context);
		this.context = context;
		// The adapter is given mLANSetLvbeans; updates clear and refill that same list and call
		// notifyDataSetChanged rather than creating a new adapter.
		mLANSetLvAdapter = new WSAdapter(context, mLANSetLvbeans, null);
		getWs_main_onell_lv().setAdapter(mLANSetLvAdapter);
		// Must run before listAddBeans, which reads mWiFiLanInfoHandle.
		initCmdHandle();
		listAddBeans();
		// The height is measured from the rows added just above.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}
	
	private void initCmdHandle() {
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiLanInfoHandle(mWiFiCmdRecallHandle);
		mWiFiLanInfoHandle.sendGetWiFiLanIpCmd();
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
	}
        
	/**
	 * add beans to conflv
	 */
	private void listAddBeans() {
		addBeansConflvList();
	}
	
	private void addBeansConflvList(){
		// deleteObject sets the list to null, so a rebuild message that arrives after teardown
		// stops here.
		if(mLANSetLvbeans == null){
			return;
		}
		// Until the fetch returns, getmWifiLanIP() is null and blank rows are added in the same
		// number, so positions 1 to 3 still match onItemClick.
		mLANSetLvbeans.clear();
		//Wi-Fi LAN IP  Info
		if(mWiFiLanInfoHandle.getmWifiLanIP() == null){
			//mac
			addBeansConflvList("", "",true); 
			//IP
			addBeansConflvList("", "",true); 
			//Mask
			addBeansConflvList("", "",true); 
			// The DLNA row is added in both branches under the same switch, so the row count does
			// not change once the data arrives.
			if (FunctionSwitch.support_can_set_dlnapath ) {
				//DLNA Service  
				addBeansConflvList("", "",true); 
			}
		} else {
			//mac
			String macNameStr = Strings.getString(R.string.Settings_Label_Mac,context);
			String macContentStr = mWiFiLanInfoHandle.getmWifiLanIP().getMac();
			// The MAC row passes true (not selectable); the IP, mask and DLNA rows pass false so
			// they can be tapped.
			addBeansConflvList(macNameStr, macContentStr,true); 

			//IP
			String ipNameStr = Strings.getString(R.string.Settings_Label_IP_Setting,context);
			String ipContentStr =  mWiFiLanInfoHandle.getmWifiLanIP().getIP();
			addBeansConflvList(ipNameStr, ipContentStr,false); 

			//Mask
			String maskNameStr = Strings.getString(R.string.Settings_Label_Mask,context);
			String maskContentStr = mWiFiLanInfoHandle.getmWifiLanIP().getMask();
			addBeansConflvList(maskNameStr, maskContentStr,false); 
			
			if (FunctionSwitch.support_can_set_dlnapath) {
				//DLNA Service
				String dlnaNameStr = Strings.getString(R.string.Settings_Label_Dlna_Service,context);
				addBeansConflvList(dlnaNameStr, "",false); 
			}
		}
		mLANSetLvAdapter.notifyDataSetChanged();

	}

	private void addBeansConflvList(String title,String info,boolean isCanNotSelect) {
		WSBean bean = new WSBean();
		bean.setWSTitle(title);
		bean.setWSInfo(info);
		// A true value marks the row as not selectable; every row here has its on/off toggle
		// turned off.
		bean.setCanNotSelect(isCanNotSelect);
		bean.setHasOnOff(false);

		mLANSetLvbeans.add(bean);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		CenterView centerView = null;
		int title = 0;
		if(arg0.getId() == R.id.ws_main_onell_lv){
			// Positions follow the add order in addBeansConflvList: 0 is MAC and opens nothing, 1
			// is IP, 2 is mask, 3 is DLNA.
			if(position == 1){
				//IP
				centerView = new WSModifyIPAddressCV(context);
				title = R.string.Settings_Label_IP_Setting;
			} else if(position == 2){
				//Mask
				centerView = new WSModifyMaskAddressCV(context);
				title = R.string.Settings_Label_Mask;
			} else if (position == 3) {
				//DLNA service  
				centerView = new WSDlnaServiceCV(context);
				title = R.string.Settings_Label_Dlna_Service;
			}
		}
		if(centerView != null){
			centerView.setCvTitle(title);
			Message msg = new Message();
			// change the center view
			msg.what = 21;
			msg.obj = centerView;
			// The new view gets this view's parent handler before the message is sent, so it can
			// post its own messages back.
			centerView.setHandler(getHandler());
			getHandler().sendMessage(msg);
		}
		
	}
	
	@Override
	public void deleteObject() {
		super.deleteObject();
		// After this, any pending rebuild returns at the null check in addBeansConflvList.
		mLANSetLvbeans = null;
	}
	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// The rebuild is queued on mWSHandler instead of being run directly.
		mWSHandler.sendEmptyMessage(1);
	}

}
