/*
 * Shows one access point as a row inflated from wm_aplist_item, with SSID text, a signal icon, a
 * lock icon for encrypted networks and connected and progress indicators. The constructor inflates
 * the layout into this LinearLayout and looks up the child views, after which updateItemValue
 * swaps in a new bean and redraws everything. updateItemSelect and updateItemStatus can also be
 * called alone to refresh only the state indicators from the current bean.
 */
package com.SelvoTro.wifimanager.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

public class WifiManageApListListItemView extends LinearLayout {

	protected Context mContext;
	protected Handler mCmdHandler;
	
    protected LayoutInflater mInflater;
    protected int mItemIndex;
    protected SmartWiFiConnectBean mWifiConnectBean;
    
	protected ImageView mWmAplistItemCheck;
	protected ProgressBar mWmAplistItemPb;
	protected TextView mWmAplistItemTitletv;
	protected TextView mWmAplistItemInfotv;
	protected ImageView mWmAplistItemWifirlWifilockiv;
	protected ImageView mWmAplistItemWifirlWifisigniv;
	
	public WifiManageApListListItemView(Context context,
			Handler cmdHandler, int nItemIndex, SmartWiFiConnectBean wifiConnectBean) {
		super(context);
		mContext = context;
		mCmdHandler = cmdHandler;
		
		mItemIndex = nItemIndex;
		mWifiConnectBean = wifiConnectBean;
		
		initChildContentAndLayoutViewInfo();
	}
	
	/**
	 * Child fields are reset to null first and filled only after inflation, because findViewById
	 * can find the children only once the layout is inside this view.
	 */
	protected void initChildContentAndLayoutViewInfo() {
		
		initAllViewDeafultValueInfo();
		
		initChildViewContentInfo();
	}

	protected void initAllViewDeafultValueInfo() {

		mWmAplistItemCheck = null;
		mWmAplistItemPb = null;
		mWmAplistItemTitletv = null;
		mWmAplistItemInfotv = null;
		mWmAplistItemWifirlWifilockiv = null;
		mWmAplistItemWifirlWifisigniv = null;
	}
	protected void initChildViewContentInfo() {

        mInflater = 
        		(LayoutInflater)(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // With a non-null root, this two-argument inflate attaches the layout's views as children
        // of this row.
        mInflater.inflate(R.layout.wm_aplist_item,
        						this);
		
        initContentInfo();
	}

	protected void initContentInfo() {

		mWmAplistItemCheck 		= findViewById(R.id.wm_aplist_item_check);
		mWmAplistItemPb 		= findViewById(R.id.wm_aplist_item_pb);
		mWmAplistItemTitletv 	= findViewById(R.id.wm_aplist_item_titletv);
		mWmAplistItemInfotv 	= findViewById(R.id.wm_aplist_item_infotv);
		mWmAplistItemWifirlWifilockiv 	= findViewById(R.id.wm_aplist_item_wifirl_wifilockiv);
		mWmAplistItemWifirlWifisigniv 	= findViewById(R.id.wm_aplist_item_wifirl_wifisigniv);
	}
	
	/**
	 * Stores the new index and bean before redrawing, so later partial refreshes through
	 * updateItemSelect or updateItemStatus read the same bean.
	 */
	public void updateItemValue(int nItemIndex, SmartWiFiConnectBean wifiConnectBean) {

		mItemIndex = nItemIndex;
		mWifiConnectBean = wifiConnectBean;

		showItemValue();
	}

	public void showItemValue() {
		
		mWmAplistItemTitletv.setText(mWifiConnectBean.getSSID());
		showSignLevel();
		showWifiEncrypty();
		updateItemSelect();
	}

	/**
	 * Maps level 4, 3, 2 and 1 to intensity icons 3, 2, 1 and 0, one lower each; any other level
	 * leaves the current icon unchanged.
	 */
	private void showSignLevel() {
		if(mWifiConnectBean.getLevel()==4){
			mWmAplistItemWifirlWifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_3);
		}else if(mWifiConnectBean.getLevel()==3){
			mWmAplistItemWifirlWifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_2);
		}else if(mWifiConnectBean.getLevel()==2){
			mWmAplistItemWifirlWifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_1);
		}else if(mWifiConnectBean.getLevel()==1){
			mWmAplistItemWifirlWifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_0);
		}
	}

	public void showWifiEncrypty(){
		if(mWifiConnectBean.getIsEncrypt()){
			mWmAplistItemWifirlWifilockiv.setVisibility(VISIBLE);
		}else{
			mWmAplistItemWifirlWifilockiv.setVisibility(GONE);
		}
	}
	
	/**
	 * Connected shows the check mark and hides the progress bar; otherwise the check mark is
	 * hidden and the progress bar is left to updateItemStatus.
	 */
	public void updateItemSelect(){

		if(mWifiConnectBean.isConnect()){
			mWmAplistItemCheck.setVisibility(VISIBLE);
			mWmAplistItemPb.setVisibility(GONE);
		}else{
			mWmAplistItemCheck.setVisibility(GONE);
			updateItemStatus();
		}
	}
	
	/**
	 * Hides the progress bar when the bean is not connecting; while it is connecting, the bar's
	 * visibility is left as it is.
	 */
	public void updateItemStatus(){

		if(!mWifiConnectBean.isConnecting()){
			mWmAplistItemPb.setVisibility(GONE);
		}
	}
}
