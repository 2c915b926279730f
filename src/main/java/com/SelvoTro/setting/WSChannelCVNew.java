/*
 * Shows a Wi-Fi channel settings view that lets the user pick a regulatory region and a channel,
 * for the 2.4G or 5G band depending on WifiSettingActivity.isInto5GWiFiSetView. Loading is
 * asynchronous: construction queues a handler message that requests the region, the command
 * callback then requests the channel list, and the channel-list answer triggers a rebuild of both
 * lists. The region grid and channel list are backed by WSChooseBean lists whose chSelect flags
 * drive the adapters. Picking a region is sent to the device at once; a picked channel is held in
 * selectChannel until the save button sends it.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionList;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.MyGridView;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.adapter.WSRegionGVAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

public class WSChannelCVNew extends CenterView implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private WiFiApInfoHandle mWiFiApInfoHandle;
	
	private TextView regionTipTV, okBtnTV;
	private MyGridView regionContentGV;
	private ListView channelContentLV;
	
	/**
	 * Channel entry that was selected when the list was last built; a click on the same value
	 * leaves the save button disabled.
	 */
	private WSChooseBean mWSChoiceBean;
	private ArrayList<WSChooseBean> mRegionBeans = new ArrayList<WSChooseBean>();
	/**
	 * Entries for the current region's channels only, rebuilt by getChannelWSChooseBeans.
	 */
	private List<WSChooseBean> mWsChooseBeans = new ArrayList<WSChooseBean>();
	
	private WSRegionGVAdapter mRegionAdapter;
	private WSChooseAdapter wsChooseAdapter;
	/**
	 * Channel to send on save; starts as the device's current channel, so saving without a click
	 * resends that channel.
	 */
	private int selectChannel;
	
	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message is handled here; work
	 * runs from the queue after the caller returns, which lets init finish before any command goes
	 * out.
	 */
	private Handler mWSHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			LogWD.writeMsg(this, 32, "mWSHandler dispatchMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case 3:
				if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
					mWiFiApInfoHandle.sendGet5GWifiChannelRegionCmd();
				} else {
					mWiFiApInfoHandle.sendGetWifiChannelRegionCmd();
				}
				// Sent right after the region request; message 27 is sent from every success and
				// error callback branch except 2208.
				sendHandleMsg(26);
				break;
				
			// Posted by refreshChildValue once the channel list has arrived.
			case 1:
				addRegionList();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Results of commands sent through mWiFiApInfoHandle, keyed by command ID; this is the only
	 * path that moves loading from one step to the next.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

				@Override
				public void successRecall(int commandSendID) {
					LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
					switch (commandSendID) {
					case 2208:
						// region answered: ask for the channel list of the current band
						if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
							mWiFiApInfoHandle.sendGet5GWifiChannelListCmd();
						} else {
							mWiFiApInfoHandle.sendGetWifiChannelListCmd();
						}
						break;
						
					// Shared by two command IDs; nothing is rebuilt here, only the two handler
					// messages are sent.
					case 2204:
					case 2244:
						sendHandleMsg(24);
						sendHandleMsg(27);
						break;
					// Channel list answered, so both lists can be rebuilt from the handle's stored
					// data.
					case 2207:
						refreshChildValue();
						sendHandleMsg(27);
						break;
					default:
						break;
					}
				}

				@Override
				public void errorRecall(int commandSendID) {
					LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID);
					sendHandleMsg(27);
					NotifyCode.sendBoradcastNotify("settingError", 0, "Error Recall " + mWiFiApInfoHandle.getErrorInfo());
				}
			};
	
	public WSChannelCVNew(Context context) {
		super(context);
		init(context);
	}

	public WSChannelCVNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		initView();
		// The callback must be registered before sendCmd, because the queued region request
		// reports back through it.
		mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
		selectChannel = mWiFiApInfoHandle.getmWifiInfo().getChannel();
		sendCmd();
	}

	private void initView() {
		LogWD.writeMsg(this, 32, "initView()");
		getInflater().inflate(R.layout.ws_channel_info, this);
		regionTipTV = (TextView) findViewById(R.id.tv_channel_regionTip);
		regionContentGV = (MyGridView) findViewById(R.id.gv_channel_region_content);
		channelContentLV = (ListView) findViewById(R.id.lv_channel_content);
		okBtnTV = (TextView) findViewById(R.id.tv_channel_okBtn);
		
		regionContentGV.setOnItemClickListener(this);
		channelContentLV.setOnItemClickListener(this);
		okBtnTV.setOnClickListener(this);
		setComponentValue();
		initChileValue();
	}
	
	private void setComponentValue() {
		regionTipTV.setText(Strings.getString(R.string.Settings_Label_internet_Region, mContext));
		okBtnTV.setText(Strings.getString(R.string.Settings_Button_Save, mContext));
	}
	
	private void initChileValue() {
		// Save stays disabled until a channel different from the loaded one is clicked.
		okBtnTV.setEnabled(false);
	}

	private void sendCmd() {
		mWSHandler.sendEmptyMessage(3);
	}
	
	private void addBeansConfLVList() {
		LogWD.writeMsg(this, 32, "addBeansConfLVList()");
		mRegionBeans.clear();
		ChannelRegionList channelRegionList = mWiFiApInfoHandle.getmChannelListInfo();
		if (channelRegionList != null) {
			for (int i = 0; i < channelRegionList.getChannelRegionInfos().size(); i++) {
				WSChooseBean wsChooseBean = new WSChooseBean();
				// Marks the region whose country equals the device's current region country.
				wsChooseBean.setChSelect(getSelectRegion(channelRegionList.getChannelRegionInfos().get(i).getCountry()));
				wsChooseBean.setWSChTitle(channelRegionList.getChannelRegionInfos().get(i).getCountry());
				// The value is the position in the received list, not a channel number.
				wsChooseBean.setWSChValue(i);
				mRegionBeans.add(wsChooseBean);
			}
			LogWD.writeMsg(this, 32, "addBeansConfLVList() mRegionBeansSize = " + mRegionBeans.size());
		}
	}
	
	private boolean getSelectRegion(String region) {
		LogWD.writeMsg(this, 32, "getSelectRegion() region = " + region);
		boolean result = false;
		result = region.equals(mWiFiApInfoHandle.getmChannelRegionInfo().getCountry());
		LogWD.writeMsg(this, 32, "getSelectRegion() result = " + result);
		return result;
	}
	
	private void addRegionList() {
		LogWD.writeMsg(this, 32, "addRegionList()");
		// After deleteObject has nulled the lists, a late refresh does nothing.
		if (mRegionBeans != null) {
			addBeansConfLVList();
			mRegionAdapter = new WSRegionGVAdapter(mContext, mRegionBeans, null);
			regionContentGV.setAdapter(mRegionAdapter);
			setRegionList();
		}
	}
	
	private boolean getIsSelectThisChannel(String channel) {
		LogWD.writeMsg(this, 32, "getIsSelectThisChannel() channel = " + channel);
		boolean result = false;
		// Compares as strings, so a list entry "6" matches a current channel of 6.
		result = channel.equals(String.valueOf(mWiFiApInfoHandle.getmWifiInfo().getChannel()));
		LogWD.writeMsg(this, 32, "getIsSelectThisChannel() result = " + result);
		return result;
	}
	
	private void getChannelWSChooseBeans() {
		LogWD.writeMsg(this, 32, "getChannelWSChooseBeans()");
		mWsChooseBeans.clear();
		ChannelRegionList channelRegionList = mWiFiApInfoHandle.getmChannelListInfo();
		if (channelRegionList != null) {
			for (int i = 0; i < channelRegionList.getChannelRegionInfos().size(); i++) {
				// Only the region matching the current country contributes channels; with several
				// matches, their channels are all appended.
				if (mWiFiApInfoHandle.getmChannelRegionInfo().getCountry().
						equals(channelRegionList.getChannelRegionInfos().get(i).getCountry())) {
					ChannelRegionInfo regionInfo = channelRegionList.getChannelRegionInfos().get(i);
					if (regionInfo != null) {
						for (int j = 0; j < regionInfo.getChannelList().size(); j++) {
							WSChooseBean wsChooseBean = new WSChooseBean();
							// A user-set channel of 0 means automatic: the "0" entry is selected
							// and shows the live channel, e.g. list ["0","1","6"] with channel 6
							// gives "Auto(6)" selected and "1", "6" unselected.
							if (mWiFiApInfoHandle.getmWifiInfo().getUserSetChannel() == 0) {
								if ("0".equals(regionInfo.getChannelList().get(j))) {
									wsChooseBean.setChSelect(true);
									wsChooseBean.setWSChTitle(Strings.getString(R.string.Settings_Label_Auto, mContext) + "(" + mWiFiApInfoHandle.getmWifiInfo().getChannel() + ")");
								} else {
									wsChooseBean.setChSelect(false);
									wsChooseBean.setWSChTitle(regionInfo.getChannelList().get(j));
								}
							} else {
								// With a fixed channel, say 6, the "6" entry is selected and "0"
								// is shown as plain Auto.
								wsChooseBean.setChSelect(getIsSelectThisChannel(regionInfo.getChannelList().get(j)));
								if ("0".equals(regionInfo.getChannelList().get(j))) {
									wsChooseBean.setWSChTitle(Strings.getString(R.string.Settings_Label_Auto, mContext));
								} else {
									wsChooseBean.setWSChTitle(regionInfo.getChannelList().get(j));
								}
							}
							// Entries are parsed as integers, so a non-numeric entry throws
							// NumberFormatException here.
							wsChooseBean.setWSChValue(Integer.valueOf(regionInfo.getChannelList().get(j)));
							mWsChooseBeans.add(wsChooseBean);
						}
					}
				}
			}
			LogWD.writeMsg(this, 32, "getChannelWSChooseBeans() mWsChooseBeansSize = " + mWsChooseBeans.size());
		}
	}
	
	private void setRegionList() {
		LogWD.writeMsg(this, 32, "setRegionList()");
		getChannelWSChooseBeans();
		wsChooseAdapter = new WSChooseAdapter(mContext, mWsChooseBeans, null);
		channelContentLV.setAdapter(wsChooseAdapter);
	    // Sizes the list to all its rows, as it sits inside another scrolling layout where it
	    // would otherwise show too few.
	    ListHeightUtils.setListViewHeightBasedOnChildren(channelContentLV);
	    // Records the first selected entry as the baseline for onItemClick; stays null if none
	    // matched.
	    for (WSChooseBean wsChooseBean : mWsChooseBeans) {
			if (wsChooseBean.isChSelect()) {
				mWSChoiceBean = wsChooseBean;
				break;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.gv_channel_region_content) {
			WSChooseBean objBean = (WSChooseBean)parent.getItemAtPosition(position);
			// Single selection: clear every flag before setting the clicked one.
			regionAllNotSelect();
			objBean.setChSelect(true);
			mRegionAdapter.notifyDataSetChanged();
			// The region change is sent immediately using the country title; its answer (2208)
			// requests the channel list again.
			mWiFiApInfoHandle.sendSetWifiChannelRegionCmd(objBean.getWSChTitle());
			
		} else if (parent.getId() == R.id.lv_channel_content) {
			WSChooseBean objBean = (WSChooseBean)parent.getItemAtPosition(position);
			// Enables save only when the clicked value differs from the loaded selection, or when
			// there was none.
			if (mWSChoiceBean != null && mWSChoiceBean.getWSChValue() == objBean.getWSChValue()) {
				okBtnTV.setEnabled(false);
			} else {
				okBtnTV.setEnabled(true);
			}
			channelAllNotSelect();
			objBean.setChSelect(true);
			// Only remembered here; nothing reaches the device until save is clicked.
			selectChannel = objBean.getWSChValue();
			wsChooseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_channel_okBtn: 
			UtilTools.hideSoftKeyboard(mContext, getWindowToken());
			// Writes the channel into the handle's Wi-Fi info first, because the 2.4G command
			// sends that info object and the 5G command takes no argument.
			mWiFiApInfoHandle.setWiFiInfoChannel(selectChannel);
			if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
				mWiFiApInfoHandle.sendSet5GWifiInfoCmd();
			} else {
				mWiFiApInfoHandle.sendSetWifiApCmd(mWiFiApInfoHandle.getmWifiInfo());
			}
			sendHandleMsg(26);				
			break;
		default:
			break;
		}
	}
	
	@Override
	public void deleteObject() {
		super.deleteObject();
		mWSChoiceBean = null;
		// Nulled lists make later refreshes skip via the check in addRegionList.
		mRegionBeans = null;
		mWsChooseBeans = null;
	}
	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// Rebuilds through the handler queue instead of directly, since this runs inside the
		// command callback.
		mWSHandler.sendEmptyMessage(1);
	}
	
	private void regionAllNotSelect() {
		for (WSChooseBean wsChooseBean : mRegionBeans) {
			wsChooseBean.setChSelect(false);
		}
	}
	
	private void channelAllNotSelect() {
		for (WSChooseBean wsChooseBean : mWsChooseBeans) {
			wsChooseBean.setChSelect(false);
		}
	}
	
}
