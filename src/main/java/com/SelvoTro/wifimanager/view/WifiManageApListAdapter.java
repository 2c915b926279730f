/*
 * Feeds a list of SmartWiFiConnectBean entries into WifiManageApListListItemView rows and lets
 * callers refresh one visible row in place. getView builds a row only when no recycled view is
 * offered, then always pushes the current position and bean into it. updateItemView acts on a row
 * view the caller already holds and runs one partial refresh picked by type. The command Handler
 * given to the constructor is handed to each new row.
 */
package com.SelvoTro.wifimanager.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import java.util.List;

/**
 * Wifi扫描连接页面适配
 * Wifi manager view
 */

public class WifiManageApListAdapter extends ArrayAdapter<SmartWiFiConnectBean>{

	/**
	 * Refresh type codes accepted by updateItemView; any value not listed in its switch leaves the
	 * row untouched.
	 */
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL 		= 0x01;
	public static final int UPDATE_ITEM_VIEW_TYPE_IMAGE		= 0x02;
	public static final int UPDATE_ITEM_VIEW_TYPE_SELECT	= 0x03;
	public static final int UPDATE_ITEM_VIEW_TYPE_STUTAS	= 0x04;
	public static final int HANDLER_MESSAGE_UNSELECT_ALL	= 0x01;
	private int[] backgroundOfListItem = {R.drawable.draw_listwhitebackground,R.drawable.draw_listgraybackground};

	protected Context mContext;
	protected List<SmartWiFiConnectBean> mWifiConnectBeans;
	protected Handler mCmdHandler;
	
	public WifiManageApListAdapter(Context pContext,
									List<SmartWiFiConnectBean> objects,
									Handler pCmdHandler) {
		// getView is overridden and never calls the superclass, so the superclass's own row
		// building is not used.
		super(pContext, android.R.id.text1, objects);
		mContext = pContext;
		mWifiConnectBeans = objects;
		mCmdHandler = pCmdHandler;
	}
	
	/**
	 * Acts only when the list is non-null and non-empty, nPos is below its size and showView is
	 * non-null; otherwise it returns silently. For SELECT and STUTAS, showView must be a
	 * WifiManageApListListItemView or the cast throws ClassCastException. Example: with 3 beans,
	 * nPos 3 does nothing, while nPos 2 with type 0x03 calls updateItemSelect on that row.
	 */
	public void updateItemView(int nPos, View showView, int pdateType) {
		if (null != mWifiConnectBeans) {
			int nDataCount = mWifiConnectBeans.size();
			if (nDataCount != 0) {
				if(nDataCount > nPos){
					if (null != showView) {
						SmartWiFiConnectBean wifiConBean = mWifiConnectBeans.get(nPos);
						switch (pdateType) {
							case UPDATE_ITEM_VIEW_TYPE_ALL:
							case UPDATE_ITEM_VIEW_TYPE_IMAGE:
							{
								
							}
							break;
							case UPDATE_ITEM_VIEW_TYPE_SELECT:
							{
								//选中
								WifiManageApListListItemView listItemView = (WifiManageApListListItemView)showView;
								listItemView.updateItemSelect();
							}
							break;
							case UPDATE_ITEM_VIEW_TYPE_STUTAS:
							{
								//更新
								WifiManageApListListItemView listItemView = (WifiManageApListListItemView)showView;
								listItemView.updateItemStatus();
							}
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the list is null or empty, or position is not below its size, convertView is
		// returned as given, which may be null.
		View showOutView = convertView;

		if (null != mWifiConnectBeans) {
			int nDataCount = mWifiConnectBeans.size();
			if (nDataCount != 0) {
				if(nDataCount > position){
					SmartWiFiConnectBean wifiConnectBean = mWifiConnectBeans.get(position);
					WifiManageApListListItemView showItem;
					// A recycled view is reused as it is; the position and bean passed to
					// newShowListItemView matter only when a new row is built.
					if (null == showOutView) {
						showOutView = newShowListItemView(position, wifiConnectBean);
					}
					showItem = (WifiManageApListListItemView)showOutView;

					showItem.updateItemValue(position, wifiConnectBean);
				}
			}
		}
		
		return showOutView;
	}
	
	protected WifiManageApListListItemView newShowListItemView(int nIndex, SmartWiFiConnectBean wifiConnectBean) {
		WifiManageApListListItemView showItem;
		showItem = new WifiManageApListListItemView(mContext, mCmdHandler, nIndex, wifiConnectBean);
		return showItem;
	}

	public void setSource(List<SmartWiFiConnectBean> mWifiConnectBeans) {
		this.mWifiConnectBeans = mWifiConnectBeans;
	}
}
