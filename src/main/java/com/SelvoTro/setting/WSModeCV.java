/*
 * Lets the user pick the radio mode of the 2.4G or 5G access point from a list and sends the
 * change to the device. The constructor takes the current WifiInfo from the shared
 * WiFiApInfoHandle, builds one of two four-entry mode lists with the current mode checked, and
 * binds it to the inherited list view. Item clicks track the chosen mode and enable OK only when
 * it differs from the mode read at load time. OK writes the mode into WifiInfo and sends the set
 * command, whose callback either posts handler messages or rolls the mode back.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 模式选择
 */
public class WSModeCV extends WSCenterView {
	
	/**
	 * 模式选择 wsChooseAdapter
	 */
	private WSChooseAdapter wsChooseAdapter;
	/**
	 * Scratch reference reused while building each list entry; only the last entry stays in it.
	 */
	private WSChooseBean mWSChoosebean;
	/**
	 * Backs the adapter; filled once in the constructor and left empty when the handle has no
	 * WifiInfo.
	 */
	private List<WSChooseBean> mWsChooseBeans = new ArrayList<WSChooseBean>();
	
	/**
	 * mWiFiCmdRecallHandle
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			sendHandleMsg(24);
		}
		@Override
		public void errorRecall(int commandSendID) {
			// onClick already wrote the new mode into the shared WifiInfo, so a failure broadcasts
			// the error text and puts back the mode captured at load time.
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiApInfoHandle.getErrorInfo());
			if (mWifiInfo != null) {
				mWifiInfo.setMode(berforMode);
			}
			sendHandleMsg(27);
		}
	};
	
	private WifiInfo mWifiInfo = null;
	private WiFiApInfoHandle mWiFiApInfoHandle;
	
	public WSModeCV(Context context) {
		super(context);
		initCmdHandle();
		// Without WifiInfo no list is built and the adapter is never bound, so the view shows no
		// choices.
		if (mWiFiApInfoHandle.getmWifiInfo() != null) {
			mWifiInfo = mWiFiApInfoHandle.getmWifiInfo();
			// Both start equal to the current mode, so isWifiInfoModeChange is false and OK starts
			// disabled.
			berforMode = mWifiInfo.getMode();
			this.selectMode = mWifiInfo.getMode();
			
			// set mode value
			if(WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW){
				// Both lists use values 1 to 4, so the same number names a different mode
				// depending on which band's view is open.
				get5GModewsChooseBeans();
			} else{
				initModeData();
			}
			initChildValue(context);
		}
	}
	
	private void initChildValue(Context context) {
		wsChooseAdapter = new WSChooseAdapter(context, mWsChooseBeans, null);
		getWs_main_onell_lv().setAdapter(wsChooseAdapter);
		
		// set height of main child
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		
		// ok button stays disabled until the mode changes
		getWs_main_okll().setVisibility(View.VISIBLE);
		// Enabled later only by onItemClick when the selection differs from the loaded mode.
		getWs_main_okll_okbtn().setEnabled(false);
	}
	
	private void initCmdHandle() {
		// Must run before the constructor reads getmWifiInfo, since this is where the handle is
		// obtained and the callback registered.
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
	}
	
	/**
	 * 变化的Mode 数据
	 */
	private int selectMode ;
	/**
	 * 变化前的Mode
	 */
	private int berforMode = -1;
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Clearing every check first leaves only the clicked entry checked.
		allnotSelect();
		WSChooseBean objBean = (WSChooseBean) arg0.getItemAtPosition(position);
		// Example: loaded mode 3; clicking the entry with value 4 enables OK, clicking back on
		// value 3 disables it again.
		this.selectMode = objBean.getWSChValue();
		if(!isWifiInfoModeChange()){
			getWs_main_okll_okbtn().setEnabled(false);
		} else {
			getWs_main_okll_okbtn().setEnabled(true);
		}
		
		objBean.setChSelect(true);
		wsChooseAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		// Does nothing unless the OK button was clicked and the selection differs from the loaded
		// mode.
		if(v.getId() == R.id.ws_main_okll_okbtn && isWifiInfoModeChange()){
			sendHandleMsg(26);
			// This changes the shared WifiInfo object before the command is sent. On failure the
			// error callback restores the previous mode.
			mWifiInfo.setMode(this.selectMode);
			// 5G Wi-Fi is set with its own command
			if(WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW){
				// The 5G command takes no argument, so the WifiInfo is stored in the handle first;
				// the 2.4G command receives it directly.
				mWiFiApInfoHandle.setmWifiInfo(mWifiInfo);
				mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
			} else{
				mWiFiApInfoHandle.sendSetWifiApCmd(mWifiInfo);
			}
		}
	}
	
	private void allnotSelect() {
		for (WSChooseBean bean : mWsChooseBeans) {
			bean.setChSelect(false);
		}
	}
	
	/** 初始化 2.4G 模式列表*/
	private void initModeData(){
		mWSChoosebean = new WSChooseBean();
		// Each entry is checked only when its value equals the current mode.
		mWSChoosebean.setChSelect(getIsSelectThisMode(1));
		mWSChoosebean.setWSChTitle("11Mbps(802.11b)");
		mWSChoosebean.setWSChValue(1);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(2));
		mWSChoosebean.setWSChTitle("54Mbps(802.11g)");
		mWSChoosebean.setWSChValue(2);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(3));
		mWSChoosebean.setWSChTitle("300Mbps(802.11n)");
		mWSChoosebean.setWSChValue(3);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(4));
		mWSChoosebean.setWSChTitle("11b/g/n");
		mWSChoosebean.setWSChValue(4);
		mWsChooseBeans.add(mWSChoosebean);
	}
	

	/** 初始化 5G 模式列表*/
	private void get5GModewsChooseBeans(){
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(1));
		mWSChoosebean.setWSChTitle("11a");
		mWSChoosebean.setWSChValue(1);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(2));
		mWSChoosebean.setWSChTitle("11a/n");
		mWSChoosebean.setWSChValue(2);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(3));
		mWSChoosebean.setWSChTitle("11ac/a/n");
		mWSChoosebean.setWSChValue(3);
		mWsChooseBeans.add(mWSChoosebean);
		
		mWSChoosebean = new WSChooseBean();
		mWSChoosebean.setChSelect(getIsSelectThisMode(4));
		mWSChoosebean.setWSChTitle("11ac/n");
		mWSChoosebean.setWSChValue(4);
		mWsChooseBeans.add(mWSChoosebean);
	}
	
	
	/**
	 * check this mode is selectm or not
	 * @param mode
	 * @return
	 */
	private boolean getIsSelectThisMode(int mode) {
		// Returns false for every mode when there is no WifiInfo.
		if (mWifiInfo != null) {
			if (mode == mWifiInfo.getMode()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isWifiInfoModeChange(){
		// Compares against berforMode, set in the constructor from the device's mode.
		if(this.selectMode != this.berforMode){
			return true;
		}
		return false;
	}
	
	@Override
	public void deleteObject() {
		// Only delegates to the parent; no extra cleanup here.
		super.deleteObject();
	}
	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
	}
}
