/*
 * Runs the device's internet-access settings page: a one-row summary of the current mode (wired,
 * wireless or 3G) and a second list whose rows depend on that mode. All UI and command steps go
 * through mWSHandler, a Handler bound to the thread that builds the page, so queued steps run one
 * at a time in posting order. Device replies arrive in mWiFiCmdRecallHandle, which stores each
 * result and posts the next request, so loading is a chain that starts with the mode request
 * (message 3, reply 2201). In wireless mode the chain gathers link, 5G and 2.4G AP data, which
 * getApinfoHandle merges into the AP list. Row clicks either send the join command or open a
 * sub-page through the parent handler's message 21, while sendHandleMsg(26) and sendHandleMsg(27)
 * show and close the wait box.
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
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppVendor;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.adapter.WSApListAdapter;
import valsadex.BasicHandleRelated.setting.adapter.WSWireListAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.bean.WSWireInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Relies on WSCenterView for its list areas, buttons, parent handler and sendHandleMsg;
 * deleteObject and refreshChildValue override its hooks.
 */
public class WSInternetSetCV extends WSCenterView {
	private Context context;
	/**
	 * These are what-codes for mWSHandler. Codes 1, 2 and 3 are used as bare literals (rebind
	 * list, show wait box, request mode), so new codes must avoid them.
	 */
	private static final int WSI_INTERNT_REFLUSH = 100;
	private static final int WSI_SEND_GETAPLIST = 101;
	private static final int WSI_SEND_GETWAN = 102;
	/**
	 * Codes 103 to 105 are public and usable by the AP adapter and the password dialog, since both
	 * are constructed with mWSHandler. Code 103 expects a WSApInfoBean in msg.obj.
	 */
	public static final int WSI_SEND_IPSETTING = 103;
	public static final int WSI_SEND_SETAPINFO = 104;
	public static final int WSI_SEND_LINK_SSID = 105;
	private final int RESTORE_APITEM_STATUS = 106;
	
	private static final int WSI_SEND_GET5GAPLIST = 107;
	private static final int WSI_SEND_GETAPLIST_UNENCODE = 108;

	private WSAdapter mInternetSetLvAdapter;
	private WSApListAdapter wsApListAdapter;
	private WSWireListAdapter wsWireListAdapter;
	
	/**
	 * Holds the single-row list shown for any mode other than 1 and 3.
	 */
	private WSWireListAdapter wsThridGAdapter;
	private ArrayList<WSBean> mInternetSetLvbeans = new ArrayList<WSBean>();
	private WifiPwInputDialog dialog = null;
	/**
	 * Local copy of the mode, updated only by cloneWifiMode on reply 2201. getInternetMode,
	 * getIsSelectThisInternetMode and refluseUI read this copy, while the other methods read the
	 * handle's mode directly.
	 */
	private WifiMode mWifiMode;
	/**
	 * Stores the 2.4G and 5G scan results taken from the handle. getApinfoHandle appends the 5G
	 * entries onto mWifiApList before it builds beans.
	 */
	private WifiApList mWifiApList = null;
	private WifiApList mWifi5GApList = null;
	private WifiWanInfo mWifiWanInfo = null;
	/**
	 * The AP being joined or configured. setApInfoJNI and gotoIpSetting dereference it, so it must
	 * be set before they run.
	 */
	private WSApInfoBean mSaveApInfo = null;
	private List<WSApInfoBean> mWSApInfoList = new ArrayList<WSApInfoBean>();
	private List<WSWireInfoBean> mWSWireList = new ArrayList<WSWireInfoBean>();
	
	private List<WSWireInfoBean> mWSThirdGList = new ArrayList<WSWireInfoBean>();
	
	private WiFiWanInfoHandle mWiFiWanInfoHandle;
	
	private final int GET_WIFI_MODE= 1;
	private final int GET_WIFI_WAN = 4;
	
	/**
	 * Set on each AP click by matching SSIDs against the 5G list. setApInfoJNI reads it to pick
	 * the 5G join command, possibly later from the password dialog.
	 */
	private boolean isClick5GAp;
	/**
	 * Position of the last clicked AP row, or -1 until the first click. RESTORE_APITEM_STATUS
	 * resets the join flag of that row.
	 */
	private int curAplistPositon = -1;

	/**
	 * The handlers are field initializers, so they already exist when initChildValue hands
	 * mWiFiCmdRecallHandle to the shared handle. sendCmd only queues messages, so nothing is
	 * requested from the device until the handler runs them.
	 */
	public WSInternetSetCV(Context context) {
		super(context);
		this.context = context;
		initChildValue();
		sendCmd();
		dialog = new WifiPwInputDialog(context, R.style.wdDialog, mWSHandler);
	}
	
	/**
	 * Registers mWiFiCmdRecallHandle with the shared handle so replies come here, then binds the
	 * summary list and disables it. The second list gets its adapter later, from message 1, once
	 * the mode is known.
	 */
	private void initChildValue() {
		LogWD.writeMsg(this, 32, "initChildValue()");
		mWifiMode = new WifiMode();
		mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
		mInternetSetLvAdapter = new WSAdapter(context, mInternetSetLvbeans,
				null);
		wsApListAdapter = new WSApListAdapter(context,
				mWSApInfoList, mWSHandler);
		wsWireListAdapter = new WSWireListAdapter(context, mWSWireList,
				null);
		wsThridGAdapter = new WSWireListAdapter(context, mWSThirdGList,
				null);
		getWs_main_onell_lv().setAdapter(mInternetSetLvAdapter);
		getWs_main_onell_lv().setEnabled(false);
		getWs_main_twoll().setVisibility(View.VISIBLE);
		getWs_main_twoll_tv().setVisibility(View.VISIBLE);
		getWs_main_twoll_tv().setText(Strings.getString(R.string.Settings_MSG_Internet_Settings_Confi, context));

		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}
	
	/**
	 * Order matters here: message 2 shows the wait box before message 3 requests the mode, and the
	 * 2201 reply to that request starts the load chain.
	 */
	private void sendCmd() {
		LogWD.writeMsg(this, 32, "sendCmd()");
		mWSHandler.sendEmptyMessage(2);
		mWSHandler.sendEmptyMessage(3);
	}
	
	/**
	 * Sets the buttons from the handle's mode. In wireless mode (3) it shows refresh, plus "other
	 * network" when connect_ssid_function_switch is on. In any other mode it only hides refresh.
	 */
	private void listAddBeans() {
		LogWD.writeMsg(this, 32, "listAddBeans()");
		if(mWiFiWanInfoHandle.getmWifiMode().getMode() == 3){
			if(FunctionSwitch.connect_ssid_function_switch==true){
				//显示 其它网络
				getWs_main_okll().setVisibility(View.VISIBLE);
				getWs_main_okll_okbtn().setVisibility(View.VISIBLE);
				getWs_main_okll_okbtn().setText(Strings.getString(R.string.Settings_Label_Other_Network, context));
				getWs_main_okll_okbtn().setOnClickListener(onClick);
			}
			//显示 刷新按钮
			getExplore_btn_refresh().setVisibility(View.VISIBLE);
			getExplore_btn_refresh().setOnClickListener(onClick);
		}  else{
			// 非无线模式不显示刷新按钮
			getExplore_btn_refresh().setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the adapter by the handle's mode: 3 uses the AP list, 1 the wired list, and anything
	 * else, including -1 and 0, the 3G list. Does nothing when the handle or its mode is null.
	 */
	private void addBeansConflvList() {
		LogWD.writeMsg(this, 32, "addBeansConflvList()");
		if (mWiFiWanInfoHandle != null && mWiFiWanInfoHandle.getmWifiMode() != null) {
			if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 3) {
				getWs_main_twoll_lv().setAdapter(wsApListAdapter);
				ListHeightUtils
						.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
			} else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1) {
				getWs_main_twoll_lv().setAdapter(wsWireListAdapter);
				ListHeightUtils
						.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
			} else {
				getWs_main_twoll_lv().setAdapter(wsThridGAdapter);
				ListHeightUtils
						.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
			}
		}
	}

	/**
	 * Rebuilds the one-row summary: a row with blank title and info for mode -1, otherwise the
	 * access label with getInternetMode's text. For example, mode 1 shows the wired label. Runs
	 * from message 100, after reply 2201 has copied the mode.
	 */
	private void addInternetSetList() {
		LogWD.writeMsg(this, 32, "addInternetSetList()");
		listAddBeans();
		mInternetSetLvbeans.clear();
		if(mWiFiWanInfoHandle.getmWifiMode().getMode() == -1){
			addBeansConflvList("", "");
		}else{
			addBeansConflvList(
					Strings.getString(R.string.Settings_Label_Internet_Access, context), getInternetMode());
		}
		
		mInternetSetLvAdapter.notifyDataSetChanged();
	}

	/**
	 * Summary rows cannot be selected and have no on/off switch.
	 */
	private void addBeansConflvList(String title, String info) {
		LogWD.writeMsg(this, 32, "addBeansConflvList()");
		WSBean bean = new WSBean();
		bean.setWSTitle(title);
		bean.setWSInfo(info);
		bean.setHasOnOff(false);
		bean.setCanNotSelect(true);
		mInternetSetLvbeans.add(bean);
	}

	/******************** 功能函数 ********************/
	public WSApInfoBean getSaveApInfo() {
		return mSaveApInfo;
	}

	public void setSaveApInfo(WSApInfoBean mSaveApInfo) {
		this.mSaveApInfo = mSaveApInfo;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler() {
		// Runs on the page's thread, so a queued 2 always shows the wait box before any request
		// posted after it is sent.
		@Override
		public void dispatchMessage(Message msg) {
			LogWD.writeMsg(this, 32, "mWSHandler dispatchMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case 1:// 刷新列表
				addBeansConflvList();
				break;
			case 2:// 显示等待框
				sendHandleMsg(26);
				break;
			case 3:// 获取模式
				mWiFiWanInfoHandle.sendGetWiFiPhymodeCmd(GET_WIFI_MODE);
				break;
			case WSI_INTERNT_REFLUSH:
				addInternetSetList();
				break;
			case WSI_SEND_GETAPLIST:
				mWiFiWanInfoHandle.getmWiFiWanApClientHandle().sendGetWiFiClientInfoCmd();
				sendHandleMsg(26);
				break;
			case WSI_SEND_GETWAN:
				mWiFiWanInfoHandle.sendGetWiFiwanCmd(GET_WIFI_WAN);
				sendHandleMsg(26);
				break;
			case WSI_SEND_IPSETTING:
				setSaveApInfo((WSApInfoBean) msg.obj);
				gotoIpSetting();
				break;
			// setApInfoJNI runs at once, while the queued wait box appears only after this message
			// returns, so the join command goes out first.
			case WSI_SEND_SETAPINFO:
				mWSHandler.sendEmptyMessage(2);
				setApInfoJNI(dialog.getPwStr());
				break;
			case WSI_SEND_LINK_SSID:
				sendHandleMsg(26);
				mWiFiWanInfoHandle.sendGetLinkSsid();
				break;
			case RESTORE_APITEM_STATUS:
				restoreApclinckStatus();
				break;
			case WSI_SEND_GET5GAPLIST:
				mWiFiWanInfoHandle.getmWiFiWanApClientHandle().sendGet5GWiFiClientInfoCmd();
				sendHandleMsg(26);
				break;
			case WSI_SEND_GETAPLIST_UNENCODE:
				mWiFiWanInfoHandle.getmWiFiWanApClientHandle().sendGetWiFiClientInfoUnEncodeCmd();
				sendHandleMsg(26);
				break;
			default:
				break;
			}
		}

	};
	
	View.OnClickListener onClick = new View.OnClickListener() {

		// Shared by the refresh and "other network" buttons. Both re-register the callback and
		// restart the load chain with messages 2 and 3; only the okbtn id also opens the SSID
		// input page through message 21.
		@Override
		public void onClick(View v) {
			if (mWiFiWanInfoHandle != null) 
				mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
			mWSHandler.sendEmptyMessage(2);
			mWSHandler.sendEmptyMessage(3);
			if(v.getId()==getWs_main_okll_okbtn().getId()){
				//其他网络
				CenterView centerView = new WSInputSSIDCV(context,null);
				String title = Strings.getString(R.string.Settings_Title_Other_Network,context);
				centerView.setCvTitle(title);
				centerView.setHandler(getHandler());
				Message msg = new Message();
				msg.what = 21;
				msg.obj = centerView;
			    getHandler().sendMessage(msg);
			}
		}
	};
	
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		// Dispatches replies by command id. After 2201, the replies 2235 and 2240 each post the
		// next list request, and the 2213 reply finally builds the AP list.
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
			if (mWiFiWanInfoHandle != null && mWSHandler != null) {
				switch (commandSendID) {
				case 2201:// 广域网
					// The mode is copied first because the summary refresh and
					// getIsSelectThisInternetMode both read the copy.
					cloneWifiMode(mWiFiWanInfoHandle.getmWifiMode());
					viewRefreshSpecificView();
					if (getIsSelectThisInternetMode(3)) {
						if (FunctionSwitch.connect_ssid_function_switch == true) {
							mWSHandler.sendEmptyMessage(WSI_SEND_LINK_SSID);
						} else {
							if (FunctionSwitch.support_showorset_5gapinfo) {
								//发送5G命令
								mWSHandler.sendEmptyMessage(WSI_SEND_GET5GAPLIST);
							} else {
								mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST);
							}
						}
					} else if (getIsSelectThisInternetMode(1)) {// 有线
						// Wired mode closes the wait box here; message 102 then reopens it while
						// the WAN settings are fetched.
						sendHandleMsg(27);
						mWSHandler.sendEmptyMessage(WSI_SEND_GETWAN);
					} else if (getIsSelectThisInternetMode(2)) {// 3G
						sendHandleMsg(26);
						mWiFiWanInfoHandle.getWiFiWan3GClientHandle().sendGetWifi3G();
					}

					break;
				// Carries the 2.4G list. Any 5G list stored earlier by 2240 is merged in
				// getApinfoHandle, then viewRefresh closes the wait box and rebinds the list.
				case 2213:// 无线
					mWifiApList = mWiFiWanInfoHandle.getmWiFiWanApClientHandle().getWifiApList();
					getApinfoHandle();
					viewRefresh();
					break;
				// Replies to the join command. This branch clears the clicked row's join flag,
				// reloads the AP list from the handle and sends 24 to the parent handler.
				case 2214:
				case 2241:// 设置AP
					mWSHandler.sendEmptyMessage(RESTORE_APITEM_STATUS);
					sendHandleMsg(26);
					mWifiApList = mWiFiWanInfoHandle.getmWiFiWanApClientHandle()
							.getWifiApList();
					getApinfoHandle();
					viewRefresh();
					getHandler().sendEmptyMessage(24);
					break;
				case 2221:
					getWireInfoHandle();
					viewRefresh();
					break;
				case 2233:
					getThirdGInfoHandle();
					viewRefresh();
					break;
				case 2235:
					if (FunctionSwitch.support_showorset_5gapinfo) {
						mWSHandler.sendEmptyMessage(WSI_SEND_GET5GAPLIST);
					} else {
						mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST);
					}
					break;
				// 5G results are only stored here; the 2.4G request that follows is what triggers
				// the merge.
				case 2240:// 5G
					mWifi5GApList = mWiFiWanInfoHandle.getmWiFiWanApClientHandle().getmWifi5GApList();
					mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST);
					break;
				default:
					break;
				}
			}
		}

		// Failures in the 2235 and 2240 steps still move on to the next list request, so the 2.4G
		// list loads anyway. Other failures close the wait box, broadcast the handle's error text
		// and clear the clicked row's join flag.
		@Override
		public void errorRecall(int commandSendID) {
			if (mWiFiWanInfoHandle != null) {
				long errorCode = mWiFiWanInfoHandle.getErrorCode();
				LogWD.writeMsg(this, 32, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
				switch (commandSendID) {
				case 2213:
					// A scan failure with these two codes is retried through the unencoded AP list
					// command. Any other 2213 error closes the wait box and is reported by broadcast.
					if(errorCode == 20100000 || errorCode == 0){
						mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST_UNENCODE);
					} else {
						sendHandleMsg(27);
						NotifyCode.sendBoradcastNotify(
								"settingError", 0,
								mWiFiWanInfoHandle.getErrorInfo());
					}
					break;
				case 2235:
					if (FunctionSwitch.support_showorset_5gapinfo) {
						mWSHandler.sendEmptyMessage(WSI_SEND_GET5GAPLIST);
					} else {
						mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST);
					}
					break;
				case 2240:
					mWSHandler.sendEmptyMessage(WSI_SEND_GETAPLIST);
					break;
				default:
					sendHandleMsg(27);
					NotifyCode.sendBoradcastNotify(
							"settingError", 0,
							mWiFiWanInfoHandle.getErrorInfo());
					mWSHandler.sendEmptyMessage(RESTORE_APITEM_STATUS);
					break;
				}
			}
		}

	};

	/**
	 * Requires mSaveApInfo. The password is URL-encoded with UtilTools and stored in the saved
	 * AP's WifiInfo before sending. active is 0 when the device manager reports a restart and 1
	 * otherwise. The 2.4G command gets a blank WifiWanIP, and its last flag is true only when
	 * active is 0; for example, no restart gives (info, ip, 1, 1, false). 5G joins pass the same
	 * active value.
	 */
	public void setApInfoJNI(String password) {
		LogWD.writeMsg(this, 32, "setApInfoJNI()");
		// 编码密码
		String changeUtf8Str= UtilTools.getURLCodeInfoFromUTF8(
				password);
		getSaveApInfo().getApInfo().getWifiInfo().setPasswd(changeUtf8Str);
		int active = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
				.isRestartDevice() ? 0 : 1;

		if (isClick5GAp) {
			mWiFiWanInfoHandle.sendSetApInfo5G(getSaveApInfo()
					.getApInfo().getWifiInfo(), 1, active);
		} else {
			if (active == 1) {
				mWiFiWanInfoHandle.sendSetApInfo(getSaveApInfo()
						.getApInfo().getWifiInfo(), new WifiWanIP(), 1,
						active, false);
			} else {
				mWiFiWanInfoHandle.sendSetApInfo(getSaveApInfo()
						.getApInfo().getWifiInfo(), new WifiWanIP(), 1,
						active, true);
			}
		}
	}

	/**
	 * Any row marked as joining blocks further clicks until RESTORE_APITEM_STATUS clears it.
	 * Returns false for an empty list.
	 */
	public boolean isHaveJoining() {
		LogWD.writeMsg(this, 32, "isHaveJoining()");
		for(int i=0;i<mWSApInfoList.size();i++){
			if(mWSApInfoList.get(i).isJoin()){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Only the second list reacts. In wireless mode, clicking the linked AP (default 1), or
	 * clicking while a join is pending, does nothing. Otherwise the SSID is converted in place,
	 * the bean is saved, and a secured AP with no stored password asks for one in the dialog.
	 * Other APs join at once. In wired and 3G modes the click opens a sub-page through message 21.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.ws_main_twoll_lv) {
			CenterView centerView = null;
			int title = 0;
			if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 3) {
				
				if(mWiFiWanInfoHandle!=null){
					mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
				}
				curAplistPositon = position;
				WSApInfoBean wsb = (WSApInfoBean) parent.getItemAtPosition(position);
				ApInfo apInfo = wsb.getApInfo();
				if(apInfo.getDefault() == 1 || isHaveJoining()){
					return;
				}
				WifiInfo wifiInfo = apInfo.getWifiInfo();
				String changeSSIDStr = UtilTools.getUTF8CodeInfoFromURL(wifiInfo.getSSID());
				wsb.getApInfo().getWifiInfo().setSSID(changeSSIDStr);
				setSaveApInfo(wsb);

				 // This local variable shadows the field and reads the handle's current 5G list.
				 WifiApList mWifi5GApList = mWiFiWanInfoHandle.getmWiFiWanApClientHandle().getmWifi5GApList();
				 isClick5GAp = isClick5GAp(wsb, mWifi5GApList);
				// An AP with security 0, or one that has a stored password, joins without showing
				// the dialog.
				if (wifiInfo.getSecurity() != 0
						&& wifiInfo.getPasswd().equals("")) {

					dialog.show();

					dialog.setSSIDTest(changeSSIDStr);
				} else {
					wsb.setJoin(true);
					if (wifiInfo.getPasswd().equals("")) {
						setApInfoJNI("");
					} else {
						setApInfoJNI(wifiInfo.getPasswd());
					}
					wsApListAdapter.notifyDataSetChanged();
				}
			} else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 1) {
				// Positions must match the row order built by getWireInfoHandle. With the PPPoE
				// row present they are PPPoE, static, DHCP; without it they are static, DHCP. So
				// position 1 opens the static page only when PPPoE is shown.
				if(AppVendor.havePPPOEllimit()==true){
					if (position == 0) {
						centerView = new WSPppoeCV(context);
						title = R.string.Settings_Label_PPPOE;
					} else if (position == 1) {
						centerView = new WSStaticCV(context);
						title = R.string.Settings_Label_Static;
					} else if (position == 2) {
						centerView = new WSDHCPCV(context);
						title = R.string.Settings_Label_DHCP;
					}
				}else{
					if (position == 0) {
						centerView = new WSStaticCV(context);
						title = R.string.Settings_Label_Static;
					} else if (position == 1) {
						centerView = new WSDHCPCV(context);
						title = R.string.Settings_Label_DHCP;
					}
				}
			
			} else if (mWiFiWanInfoHandle.getmWifiMode().getMode() == 2) {
				centerView = new WSThirdGCV(context);
				title = R.string.Settings_Label_3G_Mode;
			}
			if (centerView != null) {
				centerView.setCvTitle(title);
				centerView.setHandler(getHandler());
				Message msg = new Message();
				msg.what = 21;
				msg.obj = centerView;
				getHandler().sendMessage(msg);
			}
		}

	}

	/**
	 * Matches by exact SSID string against every entry of the 5G list. Returns false when that
	 * list is null or empty.
	 */
	private boolean isClick5GAp(WSApInfoBean wsb, WifiApList mWifi5GApList) {
		LogWD.writeMsg(this, 32, "isClick5GAp()");
		if (mWifi5GApList != null) {
			for (int i = 0; i < mWifi5GApList.getApInfoList().size(); i++) {
				String clickSsid = wsb.getApInfo().getWifiInfo().getSSID();
				String tmp = ((ApInfo) mWifi5GApList.getApInfoList().get(i)).getWifiInfo().getSSID();
				if (clickSsid.equals(tmp)) {
					return true;
				}
			}
		}
		return false;
	}

	/******************** 更新界面 ********************/
	public void viewRefreshSpecificView() {
		LogWD.writeMsg(this, 32, "viewRefreshSpecificView()");
		mWSHandler.sendEmptyMessage(WSI_INTERNT_REFLUSH);
	}
	
	/**
	 * Closes the wait box and queues message 1 to rebind the second list. The bean lists must
	 * already be filled when this is called.
	 */
	public void viewRefresh() {
		LogWD.writeMsg(this, 32, "viewRefresh()");
		sendHandleMsg(27);
		mWSHandler.sendEmptyMessage(1);
	}
	
	/******************** 功能函数 ********************/
	private void gotoIpSetting() {
		// Requires mSaveApInfo: its SSID becomes the page title, and the bean is handed to the new
		// WSWifiIpSetCV.
		LogWD.writeMsg(this, 32, "gotoIpSetting()");
		CenterView centerView = new WSWifiIpSetCV(context);
		String title = getSaveApInfo().getApInfo().getWifiInfo().getSSID();
		centerView.setCvTitle(title);
		centerView.setHandler(getHandler());
		Message msg = new Message();
		msg.what = 21;
		msg.obj = centerView;
		getHandler().sendMessage(msg);
		if (centerView instanceof WSWifiIpSetCV) {
			((WSWifiIpSetCV) centerView).setApInfo(getSaveApInfo());
		}
	}

	/**
	 * Maps the local mode copy: -1 and 0 give NONE, 1 gives wired, 3 wireless and 2 3G. Any other
	 * value gives an empty string.
	 */
	public String getInternetMode() {
		LogWD.writeMsg(this, 32, "getInternetMode()");
		String internetMode = "";
		if(mWifiMode.getMode() == -1){
			internetMode = "NONE";
		} else if (mWifiMode.getMode() == 0) {
			internetMode = "NONE";
		} else if (mWifiMode.getMode() == 1) {
			internetMode = Strings.getString(R.string.Settings_Label_Wired,context);
		} else if (mWifiMode.getMode() == 3) {
			internetMode = Strings.getString(R.string.Settings_Label_Wireless,context);
		} else if (mWifiMode.getMode() == 2) {
			internetMode = Strings.getString(R.string.Settings_Label_3G_Mode,context);
		}
		LogWD.writeMsg(this, 32, "getInternetMode() internetMode = " + internetMode);
		return internetMode;
	}

	/**
	 * Compares against the local copy, so it reflects the mode from the last 2201 reply. Returns
	 * false once the copy is null.
	 */
	public boolean getIsSelectThisInternetMode(int mode) {
		LogWD.writeMsg(this, 32, "getIsSelectThisInternetMode() mode = " + mode);
		if (mWifiMode != null) {
			if (mode == mWifiMode.getMode()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Copies the 5G entries into a new list and appends them to mWifiApList. Each AP with a
	 * non-empty SSID becomes a bean, with its SSID passed through getInfoUTF8toStr. Then the
	 * linked AP is added if missing, duplicates are dropped and linked rows are sorted first. For
	 * example, two 2.4G APs and one 5G AP with non-empty SSIDs give three beans before duplicate
	 * removal. Nothing is built when mWifiApList is null.
	 */
	private void getApinfoHandle() {
		LogWD.writeMsg(this, 32, "getApinfoHandle()");
		mWSApInfoList.clear();
		
		//最终需要使用的
		WifiApList list = null;
		//mWifi5GApList 分解到 list中
		if ( mWifi5GApList != null) {
			list = new WifiApList();
			for (int i = 0; i < mWifi5GApList.getApInfoList().size(); i++) {
				ApInfo info = (ApInfo) mWifi5GApList.getApInfoList().get(i);
				list.addListApInfo(info);
			}
			LogWD.writeMsg(this, 32, "得到的5GAP点个数为: "+list.getApInfoList().size());
		}
		
		//将5G加到wifi２Ｇ列表
		if(list != null && mWifiApList != null){
			for(int i = 0; i < list.getApInfoList().size(); i++){
				mWifiApList.addListApInfo((ApInfo) list.getApInfoList().get(i));
			}
		}
		
		if (mWifiApList != null) {
			for (int i = 0; i < mWifiApList.getApInfoList().size(); i++) {
				WSApInfoBean wsib = new WSApInfoBean();
				wsib.setApInfo((ApInfo) mWifiApList.getApInfoList().get(i));
				wsib.setJoin(false);
				LogWD.writeMsg(this, 32, "得到的原始AP点SSID名称："+i+" "+wsib.getApInfo()
						.getWifiInfo().getSSID());
				if(!wsib.getApInfo()
						.getWifiInfo().getSSID().equals("")){
					final String name = UtilTools.getInfoUTF8toStr(wsib.getApInfo()
							.getWifiInfo().getSSID());
					wsib.getApInfo()
					.getWifiInfo().setSSID(name);
					
					mWSApInfoList.add(wsib);
					LogWD.writeMsg(this, 32, "添加到列表的AP点SSID名称："+i+" "+wsib.getApInfo()
							.getWifiInfo().getSSID() + " 是否是连接的Ap点" + wsib.getApInfo().getDefault());
				}
			}
			addLinkSSIDToList();
			filterListSSIDName();
			do_sort(mWSApInfoList);
		}
	}
	
	/**
	 * Duplicate removal depends on WSApInfoBean's equals and hashCode. HashSet loses the order,
	 * and do_sort then restores only the linked-first rule.
	 */
	private void filterListSSIDName(){
		LogWD.writeMsg(this, 32, "filterListSSIDName()");
		HashSet<WSApInfoBean> set = new HashSet<WSApInfoBean>(mWSApInfoList);
		mWSApInfoList.clear();
		mWSApInfoList.addAll(set);
	}

	/**
	 * Adds a bean for the linked AP when the link info has default 1 and a non-empty SSID that the
	 * scan did not return. The bean is built from the link info's Wi-Fi and IP fields and flagged
	 * default 1, so it sorts to the top and ignores clicks.
	 */
	private void addLinkSSIDToList() {
		LogWD.writeMsg(this, 32, "addLinkSSIDToList()");
		LinkSSIDInfo linkInfo = mWiFiWanInfoHandle.getmLinkSsidInfo();
		if(linkInfo!=null){
			boolean isExist = false;
			for(int i=0;i<mWSApInfoList.size();i++){
				String oldSSid = mWSApInfoList.get(i).getApInfo()
						.getWifiInfo().getSSID();
				if(mWSApInfoList.get(i).getApInfo()!=null && oldSSid!=null && linkInfo.getSSID() != null){
					if(!linkInfo.getSSID().equals("")){
						if(linkInfo.getSSID().equals(oldSSid)){
							isExist = true;
							break;
						}
					}
				}
			}
			
			if(!isExist && 
					mWiFiWanInfoHandle.getmLinkSsidInfo()!=null && 
					mWiFiWanInfoHandle.getmLinkSsidInfo().getDefault() == 1 && 
					linkInfo.getSSID() != null &&
					!linkInfo.getSSID().equals("")){
				LogWD.writeMsg(this, 32, "显示的隐藏AP点SSID名称："+linkInfo.getSSID()+
						" 是否是连接的Ap点"+ linkInfo.getDefault());
				WifiInfo wifiInfo = new WifiInfo();
				wifiInfo.clearValue();
				wifiInfo.setSSID(linkInfo.getSSID());
				wifiInfo.setSecurity(linkInfo.getSecurity());
				wifiInfo.setEncrypType(linkInfo.getEncryptype());
				wifiInfo.setPasswd(linkInfo.getPasswd());
				WifiWanIP wanIp = new WifiWanIP();
				wanIp.clearValue();
				wanIp.setIP(linkInfo.getSSID());//无意义
				wanIp.setMask(linkInfo.getMask());
				wanIp.setGateWay(linkInfo.getGateWay());
				wanIp.setDNS1(linkInfo.getDns1());
				wanIp.setDNS2(linkInfo.getDns2());
				ApInfo apInfo = new ApInfo();
				apInfo.clearValue();
				apInfo.setDefault(1);
				apInfo.setDhcpStatus(linkInfo.getDhcp());
				apInfo.setWifiInfo(wifiInfo);
				apInfo.setWanIP(wanIp);
				
				WSApInfoBean bean = new WSApInfoBean();
				bean.setApInfo(apInfo);
				bean.setIsCheck("");
				bean.setJoin(false);
				
				mWSApInfoList.add(bean);
			}
		}
	}

	/**
	 * Builds the wired rows from the WAN info and checks the one matching its mode: PPPoE for 2
	 * (only when AppVendor allows PPPoE), static for 0 and DHCP for 1. For example, mode 1 with
	 * PPPoE shown gives PPPoE, static, DHCP with DHCP checked. A null WAN info leaves the list
	 * empty.
	 */
	private void getWireInfoHandle() {
		LogWD.writeMsg(this, 32, "getWireInfoHandle()");
		mWifiWanInfo = mWiFiWanInfoHandle.getWifiWanInfo();
		mWSWireList.clear();
		if (mWifiWanInfo != null) {
		
				if(AppVendor.havePPPOEllimit()){
					WSWireInfoBean wib = new WSWireInfoBean();
					wib.setWSTitle(Strings.getString(R.string.Settings_Label_PPPOE, context));
					wib.setWSCheck(
							mWifiWanInfo.getMode() == 2);
					mWSWireList.add(wib);
				}
			
				WSWireInfoBean wib = new WSWireInfoBean();
				wib.setWSTitle(Strings.getString(R.string.Settings_Label_Static, context));
				wib.setWSCheck(
						mWifiWanInfo.getMode() == 0);
				mWSWireList.add(wib);

				WSWireInfoBean wib1 = new WSWireInfoBean();
				wib1.setWSTitle(Strings.getString(R.string.Settings_Label_DHCP,context));
				wib1.setWSCheck(
						mWifiWanInfo.getMode() == 1);
				mWSWireList.add(wib1);
			
			
		}
	}
	
	/**
	 * The 3G list is always a single checked row.
	 */
	private void getThirdGInfoHandle() {
		LogWD.writeMsg(this, 32, "getThirdGInfoHandle()");
		if (mWSThirdGList != null) {
			mWSThirdGList.clear();
	
			WSWireInfoBean wib = new WSWireInfoBean();
			wib.setWSTitle(Strings.getString(R.string.Settings_Label_3G_Mode, context));
			wib.setWSCheck(true);
			mWSThirdGList.add(wib);
		}
		
	}

	/**
	 * Sorts by getDefault compared as strings in descending order, so default 1 rows come before
	 * default 0 rows; for example, defaults 0, 1, 0 become 1, 0, 0. Collections.sort is stable, so
	 * rows with equal defaults keep their HashSet order.
	 */
	private void do_sort(List<WSApInfoBean> wSApInfoList) {
		LogWD.writeMsg(this, 32, "do_sort()");
		if (!wSApInfoList.isEmpty()) {
			Collections.sort(wSApInfoList, new Comparator<WSApInfoBean>() {

				@Override
				public int compare(WSApInfoBean object1, WSApInfoBean object2) {

					return ("" + object2.getApInfo()
							.getDefault()).compareTo(""
							+ object1.getApInfo().getDefault());
				}
			});
		}
	}

	/**
	 * Copies only the mode value, so later changes to the handle's object do not reach mWifiMode
	 * until the next call. A null argument keeps the old mode.
	 */
	public void cloneWifiMode(WifiMode wifiMode) {
		LogWD.writeMsg(this, 32, "cloneWifiMode()");
		if (mWifiMode == null) {
			mWifiMode = new WifiMode();
		}
		if (wifiMode != null)
			mWifiMode.setMode(wifiMode.getMode());
	}

	/**
	 * Clears references when the page is dropped. Messages still queued on mWSHandler are dropped
	 * and the callback is taken off the shared handle; successRecall also checks
	 * mWiFiWanInfoHandle for null, so late replies are ignored.
	 */
	@Override
	public void deleteObject() {
		LogWD.writeMsg(this, 32, "deleteObject()");
		super.deleteObject();
		// Runs before the fields are nulled, because queued messages would read them.
		mWSHandler.removeCallbacksAndMessages(null);
		mWiFiWanInfoHandle.setRecallHandle(null);
		mInternetSetLvbeans = null;

		mWifiMode = null;
		mWifiApList = null;

		mSaveApInfo = null;
		mWSApInfoList = null;
		mWSWireList = null;
		mWSThirdGList = null;
		
		mWiFiWanInfoHandle = null;
		mWiFiCmdRecallHandle = null;
	}

	/**
	 * Parent hook that only rebinds from the current lists; it sends no new request to the device.
	 */
	@Override
	public void refreshChildValue() {
		LogWD.writeMsg(this, 32, "refreshChildValue()");
		viewRefresh();
	}
	
	/**
	 * Wired mode reloads only the WAN settings, whose reply 2221 rebuilds the wired rows. Other
	 * modes restart the full chain from the mode request. The callback is registered again first
	 * so replies reach this page.
	 */
	public void refluseUI(){
		LogWD.writeMsg(this, 32, "refluseUI()");
		if(mWifiMode.getMode() == 1){
			if(mWiFiWanInfoHandle!=null){
				mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
			}
			mWiFiWanInfoHandle.sendGetWiFiwanCmd(GET_WIFI_WAN);
		}else{
			if(mWiFiWanInfoHandle!=null){
				mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
			}
			
			mWSHandler.sendEmptyMessage(2);
			mWSHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Acts only in wireless mode after a row has been clicked; the adapter resets that row's join
	 * flag.
	 */
	private void restoreApclinckStatus() {
		LogWD.writeMsg(this, 32, "restoreApclinckStatus()");
		if(getIsSelectThisInternetMode(3) && curAplistPositon != -1){
			wsApListAdapter.restoreJoinStatus(curAplistPositon);
			wsApListAdapter.notifyDataSetChanged();
		}
	}
}
