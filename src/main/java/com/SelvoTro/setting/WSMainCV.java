/*
 * Builds and drives the main settings screen, which shows four stacked lists: device
 * configuration, a guest-user toggle, general items (cache, language, backup, privacy, about, file
 * system) and logout. The constructor wires one adapter to each bean list and starts a background
 * thread that measures the cache and, for a registered device, asks the device for the guest lock
 * state. Results arrive through callbacks that post to mWSHandler, and message 1 there rebuilds
 * every bean list through uiTextReflush. Clicks either act in place (cache cleaning, privacy page,
 * logout broadcast) or create a child CenterView and hand it to the parent handler to be shown.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSMainCV extends WSCenterView implements ICleanViewRecall {

	/**
	 * Created on the worker thread in sendCmd, so it is null until that thread runs; message 3 and
	 * the guest toggle rely on it being set first.
	 */
	private WifiDeviceHandle mWifiDeviceHandle;

	/**
	 * Backing lists for the four adapters; each addBeansTo method clears and refills one of them,
	 * and the adapters hold these same instances, so a notifyDataSetChanged is enough to show new
	 * content.
	 */
	private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mTwollGuWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mThreellClaWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mFourllCrpWsbeans = new ArrayList<WSBean>();

	private WSAdapter mOnellWcAdapter;
	private WSAdapter mTwollGuAdapter;
	private WSAdapter mThreellClaAdapter;
	private WSAdapter mFourllCrpAdapter;

	/**
	 * Last guest lock state read from the device; while it is null the guest toggle is built
	 * without calling setOn.
	 */
	private UserLock mUserLock = null;

	// 这个就是计算当前缓存大小的结果。
	private String cacheDataSize = "0B";

	private Context context;

	/**
	 * Click types stored on each bean of the third list, not list positions; onItemClick switches
	 * on the stored type, so items keep their meaning when optional rows such as backup are left
	 * out.
	 */
	private final int CACHE_ITEM = 0;
	private final int LANGUAGE_ITEM = 1;
	private final int FORMAT_ITEM = 2;
	private final int BACKUP_ITEM = 3;
	private final int PRIVACY_ITEM = 4;
	private final int ABOUT_ITEM = 5;
	private final int SELECT_FILE_SYSTEM= 6;
	
	/**
	 * Message code for a guest toggle change; the WSBean carrying the new on/off state travels in
	 * msg.obj.
	 */
	public static final int SEND_SETUSERNAME = 1001;

	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler() {
		// Central message switch: callbacks from worker threads post here, so list rebuilding and
		// toasts run on the thread this Handler was created on.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Rebuild all lists from current state, posted after cache size and guest lock
			// results.
			case 1:
				uiTextReflush();
				break;
			case 3:
				// Only posted from sendCmd when the device status is 1 and guest users are
				// supported, after mWifiDeviceHandle has been assigned on that same thread.
				mWifiDeviceHandle.sendGetUserLock("guest");
				// 弹出进度条
				sendHandleMsg(26);
				break;
			case SEND_SETUSERNAME:
				// 弹出进度条
				sendHandleMsg(26);
				// The toggle's new state is sent to the device and also logged as an analytics
				// event with an on or off value.
				WSBean wsBean = (WSBean) msg.obj;
				mWifiDeviceHandle.sendSetUserLock("guest", wsBean.isOn());
				Map<String, String> map = new HashMap<String, String>();
				map.put("来宾设置", wsBean.isOn() ? "开启" : "关闭");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;
			case 4:
				// Shown after deleteFileSizeSuccess, i.e. once cache cleaning has finished.
				WDApplication.getInstance().showToast(
						Strings.getString(
								R.string.Settings_MSG_Clear_Cache_Sucess,
								context), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	public WSMainCV(Context context) {
		super(context);
		this.context = context;
		mOnellWcAdapter = new WSAdapter(context, mOnellWcWsbeans, null);
		// Only the guest list's adapter is given mWSHandler, so it is the only one built with a
		// way to post messages such as SEND_SETUSERNAME back here.
		mTwollGuAdapter = new WSAdapter(context, mTwollGuWsbeans, mWSHandler);
		mThreellClaAdapter = new WSAdapter(context, mThreellClaWsbeans, null);
		mFourllCrpAdapter = new WSAdapter(context, mFourllCrpWsbeans, null);

		// Started after the adapters exist, because the messages it posts make uiTextReflush call
		// notifyDataSetChanged on all four.
		sendCmd();
		RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();

		getWs_main_onell_lv().setAdapter(mOnellWcAdapter);
		getWs_main_twoll_lv().setAdapter(mTwollGuAdapter);
		getWs_main_threell_lv().setAdapter(mThreellClaAdapter);
		getWs_main_fourll_lv().setAdapter(mFourllCrpAdapter);
		getWs_main_fivell_lv().setVisibility(View.GONE);

		// The guest list is hidden when the feature switch is off or the login device type is one
		// of these five, even though uiTextReflush still fills it for some of them.
		if (!FunctionSwitch.support_guest_user
				|| Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.AIGODEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE) {
			getWs_main_twoll_lv().setVisibility(View.GONE);
		}

		// First fill with defaults ("0B" cache size, no guest state); the background results later
		// trigger a second fill through message 1.
		uiTextReflush();
		initUI();
		changFileSystemButtonHideOrShow();
	}

	private void sendCmd() {

		// Runs cache measurement and device handle creation off the calling thread; all UI updates
		// are routed back through mWSHandler.
		new Thread() {
			public void run() {
				if (null == cleanHandler) {
					cleanHandler = new CleanCacheHandler(context,
							WSMainCV.this);
				}
				// Asynchronous size query; its result comes back through getFileSizeSuccess.
				cleanHandler.getCacheFileSize();
				// 获取
				mWifiDeviceHandle = new WifiDeviceHandle(mWifiCmdRecallHandle);
				// Status 1 queries the guest lock (only when guests are supported, with no other
				// refresh here); any other status just posts a plain rebuild.
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					if (FunctionSwitch.support_guest_user) {
						mWSHandler.sendEmptyMessage(3);
					}
				} else {
					mWSHandler.sendEmptyMessage(1);
				}

			};
		}.start();

	}

	/**
	 * 初始化View控件
	 * 
	 */
	private void initUI() {

		// Containers are made visible first and then hidden per login state, so the result depends
		// only on the current state, not on a previous call.
		getWs_main_twoll().setVisibility(View.VISIBLE);
		getWs_main_threell().setVisibility(View.VISIBLE);
		getWs_main_fourll().setVisibility(View.VISIBLE);
		getWs_main_fivell().setVisibility(View.VISIBLE);
		getTwoTile().setVisibility(View.GONE);
		// 未登录
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
			getWs_main_onell().setVisibility(View.GONE);
			getWs_main_twoll().setVisibility(View.GONE);
			getWs_main_fourll().setVisibility(View.GONE);
		} else {
			// 来宾用户
			if (RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getUserInfoBean().getUname()
					.equals("guest")) {
				getWs_main_onell().setVisibility(View.GONE);
				getWs_main_twoll().setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Rebuilds the bean lists, resizes each ListView to fit its children and then notifies the
	 * adapters.
	 */
	@Override
	public void uiTextReflush() {

		// USB storage (AOA and OTG) and default device types get only the general list; the other
		// three lists are left as they were.
		if (Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_AOADEVICE
				&& Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_OTGDEVICE
				&& Constants.loginDeviceType != Constants.LoginDdevice.DEFAULTDEVICE) {
			addBeansToOnellList();
			addBeansToTwollList();
			addBeansToFourLLList();

		}
		addBeansToThreeLLList();

		// Sizing each ListView to its children lets the four lists stack in one scrolling page
		// instead of scrolling on their own.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_threell_lv());
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_fourll_lv());

		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();
	}

	/**
	 * 第一个ListView
	 */
	private void addBeansToOnellList() {
		mOnellWcWsbeans.clear();
		WSBean config = new WSBean();
		config.setWSTitle(Strings.getString(
				R.string.Settings_Label_WiFi_Disk_Confi, context));
		config.setHasOnOff(false);
		mOnellWcWsbeans.add(config);
	}

	/**
	 * 第二个listView
	 */
	private void addBeansToTwollList() {
		mTwollGuWsbeans.clear();
		WSBean guestmode = new WSBean();
		guestmode.setWSTitle(Strings.getString(
				R.string.Settings_Label_Guest_User, context));
		guestmode.setHasOnOff(true);
		guestmode.setCanNotSelect(true);

		// A locked guest user means guest mode is off, so the toggle shows the inverse of
		// isUserLock: lock true gives off, lock false gives on.
		if (mUserLock != null) {
			guestmode.setOn(mUserLock.isUserLock() ? false : true);
		}

		mTwollGuWsbeans.add(guestmode);
	}

	/**
	 * 第三个listView
	 */
	private void addBeansToThreeLLList() {
		// Row order is cache, language, optional backup, privacy, about and optional file system;
		// with backup off, privacy sits at position 2 while its click type stays 4.
		mThreellClaWsbeans.clear();
		// 缓存
		WSBean cleanCache = new WSBean();
		cleanCache.setWSTitle(Strings.getString(R.string.Settings_Label_Cache,
				context)); // 缓存
		// Shows the size string from the latest getFileSizeSuccess, or "0B" before the first
		// result.
		cleanCache.setWSInfo(cacheDataSize);
		cleanCache.setHasOnOff(false);
		cleanCache.setCanNotSelect(true);
		cleanCache.setClickType(CACHE_ITEM);
		mThreellClaWsbeans.add(cleanCache);

		// 语言
		WSBean language = new WSBean();
		language.setWSTitle(Strings.getString(R.string.Settings_Label_Language,
				context)); // 语言
		language.setHasOnOff(false);
		language.setClickType(LANGUAGE_ITEM);
		mThreellClaWsbeans.add(language);

		// 一键备份
		if (FunctionSwitch.auto_backup_switch) {
			WSBean backupBean = new WSBean();
			backupBean.setWSTitle(Strings.getString(
					R.string.Settings_Main_Label_Backup, context));
			backupBean.setHasOnOff(false);
			backupBean.setClickType(BACKUP_ITEM);
			mThreellClaWsbeans.add(backupBean);
		}

		// 隐私政策
		WSBean pocliy = new WSBean();
		pocliy.setWSTitle(Strings.getString(
				R.string.Settings_Label_A_PrivacyPolicy, context));
		pocliy.setHasOnOff(false);
		pocliy.setClickType(PRIVACY_ITEM);
		mThreellClaWsbeans.add(pocliy);

		// 关于
		WSBean about = new WSBean();
		about.setWSTitle(Strings.getString(R.string.Settings_Label_About,
				context)); // 关于
		about.setHasOnOff(false);
		about.setClickType(ABOUT_ITEM);
		mThreellClaWsbeans.add(about);
		
		if (FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM) {
			WSBean select_file_system = new WSBean(); 
			select_file_system.setWSTitle(Strings.getString(R.string.Settings_Label_Select_File_System,
					context)); 
			select_file_system.setHasOnOff(false);
			select_file_system.setClickType(SELECT_FILE_SYSTEM);
			mThreellClaWsbeans.add(select_file_system);
		}
	}

	/**
	 * 第四个listView
	 */
	private void addBeansToFourLLList() {
		mFourllCrpWsbeans.clear();
		WSBean signOut = new WSBean();
		signOut.setWSTitle(Strings.getString(R.string.Settings_Label_Logout,
				context));
		signOut.setHasOnOff(false);
		mFourllCrpWsbeans.add(signOut);
	}

	/**
	 * Position in the third list whose row was last highlighted; starts at 0, so the first click
	 * resets the cache row's background.
	 */
	private int preLastPosition;

	@Override
	@SuppressLint("InflateParams")
	public void onItemClick(AdapterView<?> arg0, final View arg1,
			final int position, long arg3) {
		// Re-binds every list first so highlight state from earlier clicks is redrawn before this
		// click applies its own.
		reflushList();
		CenterView centerView = null;
		int title = 0;
		// Lists are told apart by the AdapterView id; each branch highlights the clicked row and
		// either acts or picks a child view with its title.
		if (arg0.getId() == R.id.ws_main_onell_lv) {
			centerView = new WSConfigurationCV(context);
			title = R.string.Settings_Label_WiFi_Disk_Confi;
			arg1.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view = ListHeightUtils.getShowViewFromPosition(
					getWs_main_onell_lv(), 0);
			setItemViewSelect(mOnellWcAdapter, view, true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("设备设置", "设备设置");
			UMengEventUtil.onSettingsModulEvent(getContext(), map);
		} else if (arg0.getId() == R.id.ws_main_twoll_lv) {
			arg1.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view = ListHeightUtils.getShowViewFromPosition(
					getWs_main_twoll_lv(), 0);
			setItemViewSelect(mTwollGuAdapter, view, true);
			mTwollGuAdapter.notifyDataSetChanged();
			return;
		} else if (arg0.getId() == R.id.ws_main_threell_lv) {

			// Reset the previously highlighted row to white before highlighting the new one, so
			// only one row in this list looks selected.
			ListHeightUtils
					.getShowViewFromPosition(getWs_main_threell_lv(),
							preLastPosition).setBackgroundResource(
							R.drawable.app_list_corner_shape_white);
			ListHeightUtils.getShowViewFromPosition(getWs_main_threell_lv(),
					position).setBackgroundResource(
					R.drawable.app_list_corner_shape);
			preLastPosition = position;
			// The bean's stored click type, not the position, decides the action.
			int clickType = mThreellClaWsbeans.get(position).getClickType();

			Map<String, String> map = new HashMap<String, String>();
			switch (clickType) {
			case CACHE_ITEM:
				// Constant.isCleancache blocks a second clean while one is running;
				// deleteFileSizeSuccess sets it back to false.
				if (!Constant.isCleancache) {
					Constant.isCleancache = true;
					cleanHandler.cleanCache();
				}
				LogWD.writeMsg(this, 32768,
						"WSMainCV" + "------++onItemClick+++++= " + "缓存");
				break;
			case LANGUAGE_ITEM:
				centerView = new WSLanguageCV(context);
				title = R.string.Settings_Label_Language; // 语言
				map.put("语言设置", "语言设置");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				LogWD.writeMsg(this, 32768,
						"WSMainCV" + "------++onItemClick+++++= " + "语言");
				break;
			case FORMAT_ITEM:
				centerView = new WSStorageFoematCV(context);
				title = R.string.Settings_Label_Formatting; // 格式化
				break;
			case BACKUP_ITEM:
				centerView = new WSAutoBackupCV(context);
				title = R.string.Settings_Main_Label_Backup;
				LogWD.writeMsg(this, 32768,
						"WSMainCV" + "------++onItemClick+++++= " + "备份");
				break;
			case PRIVACY_ITEM:
				// Opens a separate activity and leaves centerView null, so the method returns
				// below without posting a child view.
				MainFrameHandleInstance.getInstance().showPrivacyActivity();
				map.put("隐私政策", "隐私政策");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;
			case ABOUT_ITEM:
				// Smart HDD devices get one about view; every other device type gets the other
				// one.
				if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
					centerView = new WSAboutCV(context);
				} else {
					centerView = new WSAboutOptCv(context);
				}
				title = R.string.Settings_Label_About; // 关于
				map.put("关于", "关于");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;
			case SELECT_FILE_SYSTEM:
				centerView = new WSSelectFileSystem(context);
				title = R.string.Settings_Label_Select_File_System;
				break;
			}

		} else if (arg0.getId() == R.id.ws_main_fourll_lv) {
			arg1.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view = ListHeightUtils.getShowViewFromPosition(
					getWs_main_fourll_lv(), position);
			setItemViewSelect(mFourllCrpAdapter, view, true);
			// Logout is announced by broadcast; this list never opens a child view and returns
			// below.
			NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("注销", "注销");
			UMengEventUtil.onSettingsModulEvent(getContext(), map);
		}

		// Leaves when nothing is to be shown: the logout list, the cache row and the privacy row.
		if (arg0.getId() == R.id.ws_main_fourll_lv || centerView == null) {
			return;
		}

		// The child gets the parent's handler so it can report back the same way this view does.
		centerView.setHandler(getHandler());
		centerView.setCvTitle(title);
		Message msg = new Message();
		// Phone layouts use message 21 and other layouts 22, with the child view in msg.obj for
		// the parent to show.
		if (AppSrceenInfo.getInstance().isPhoneVersion()) {
			msg.what = 21;
		} else {
			msg.what = 22;
		}
		msg.obj = centerView;
		getHandler().sendMessage(msg);

	}

	// 当前选中的list及位置
	private static int selectListViewId = -1;
	private static long selectListViewPos = -1;

	/**
	 * Clears the highlight recorded in selectListViewId and selectListViewPos, restoring white
	 * backgrounds, black text and the gray arrow; nothing happens while the id is -1.
	 */
	public void cancelHeightList() {

		if (selectListViewId != -1) {

			// 设置基础颜色，取消选中状态
			if (selectListViewId == R.id.ws_main_onell_lv) {
				View view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_onell_lv(), 0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					setItemViewSelect(mOnellWcAdapter, view, false);
					mOnellWcAdapter.notifyDataSetChanged();
					getWs_main_onell_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_twoll_lv) {
				View view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_twoll_lv(), 0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					setItemViewSelect(mTwollGuAdapter, view, false);
					mTwollGuAdapter.notifyDataSetChanged();
					// 刷新处理
					getWs_main_twoll_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_threell_lv) {

				// For the third list the stored value is used directly as a list position.
				int ids = (int) selectListViewPos;

				View view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_threell_lv(), ids);
				if (view != null) {
					if (selectListViewPos == CACHE_ITEM) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == LANGUAGE_ITEM) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == FORMAT_ITEM) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == BACKUP_ITEM) {
						// Both branches choose the same white background, so the cloud switches do
						// not change the result.
						boolean mDropBoxCloud = FunctionSwitch.dropbox_cloud_function_switch;
						boolean mBaiDuNetDisk = FunctionSwitch.baidu_cloud_function_switch;
						if (mDropBoxCloud && mBaiDuNetDisk) {
							view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
						} else {
							view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
						}

					} else if (selectListViewPos == PRIVACY_ITEM) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					}

					setItemViewSelect(mThreellClaAdapter, view, false);
					mThreellClaAdapter.notifyDataSetChanged();
					getWs_main_threell_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_fourll_lv) {
				View view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_fourll_lv(), 0);
				if (view != null) {
					// The logout list uses the fully rounded white shape rather than the corner
					// shape used by the others.
					view.setBackgroundResource(R.drawable.app_list_corner_round_white);
					setItemViewSelect(mFourllCrpAdapter, view, false);
					mFourllCrpAdapter.notifyDataSetChanged();
					getWs_main_fourll_lv().refreshDrawableState();
				}
			}
		}
	}

	private void reflushList() {
		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();

	}

	/**
	 * Sets the starting highlight: online highlights the configuration row and clears the rest;
	 * offline highlights the first general row. Either way it records that choice for
	 * cancelHeightList.
	 */
	public void setFirstlvSelect(boolean isOnline) {
		if (isOnline) {
			View viewone = getWs_main_onell_lv().getChildAt(0);
			viewone.setBackgroundResource(R.drawable.app_list_corner_round);
			setItemViewSelect(mOnellWcAdapter, viewone, true);

			View viewtwo = getWs_main_twoll_lv().getChildAt(0);
			if (viewtwo != null) {
				setItemViewSelect(mTwollGuAdapter, viewtwo, false);
			}

			// Loops to getCount but reads visible children with getChildAt, which works because
			// the lists are sized to show every row.
			for (int i = 0; i < getWs_main_threell_lv().getCount(); i++) {
				View viewthree = getWs_main_threell_lv().getChildAt(i);
				setItemViewSelect(mThreellClaAdapter, viewthree, false);
			}

			View viewfour = getWs_main_fourll_lv().getChildAt(0);
			setItemViewSelect(mFourllCrpAdapter, viewfour, false);

			selectListViewId = getWs_main_onell_lv().getId();
			selectListViewPos = 0;
		} else {
			for (int i = 0; i < getWs_main_threell_lv().getCount(); i++) {
				View viewThree = getWs_main_threell_lv().getChildAt(i);
				if (i == 0) {// top
					viewThree
							.setBackgroundResource(R.drawable.app_list_corner_round_top);
					setItemViewSelect(mThreellClaAdapter, viewThree, true);
				} else {
					setItemViewSelect(mThreellClaAdapter, viewThree, false);
				}
			}
			selectListViewId = getWs_main_threell_lv().getId();
			selectListViewPos = 0;
		}

	}

	/**
	 * Changes only the row's text color and arrow icon through the holder in the view's tag, which
	 * the adapter must have set; the background is set by the callers.
	 */
	public void setItemViewSelect(WSAdapter adaptet, View view,
			boolean isSelected) {
		// This new holder is replaced by the view's tag on both branches below.
		WSAdapter.GridHolder holder = adaptet.new GridHolder();
		if (isSelected) {
			holder = (WSAdapter.GridHolder) view.getTag();
			holder.getItemTv().setTextColor(Color.WHITE);
			holder.getItemIv().setBackgroundResource(
					R.drawable.ic_system_setting_whitecrrow_pressed);
		} else {
			holder = (WSAdapter.GridHolder) view.getTag();
			holder.getItemTv().setTextColor(Color.BLACK);
			holder.getItemIv().setBackgroundResource(
					R.drawable.ic_system_setting_graycrrow_normal);
		}
	}

	/**
	 * Returns false when the context is null or there is no active network; otherwise returns the
	 * active network's availability.
	 */
	public boolean isNetworkConnected(Context context) {
		LogWD.writeMsg(this, 2, "Judge network isConnect  __isNetworkConnected__");
		if (context != null) {

			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 本地监听
	 */
	private WiFiCmdRecallHandle mWifiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int nCmdID) {
			// Any successful command re-reads the lock state, so a set command also refreshes the
			// toggle with the value the device now reports.
			mUserLock = mWifiDeviceHandle.getUserLock();
			LogWD.writeMsg(this, 4096,"当前返回的Guest状态为: "
					+ mUserLock.isUserLock());
			// refreshChildValue posts message 1, which rebuilds the guest row from the new
			// mUserLock.
			refreshChildValue();
			// 隐藏进度条
			sendHandleMsg(27);
		}

		@Override
		public void errorRecall(int nCmdID) {
			// 隐藏进度条
			sendHandleMsg(27);
		}

	};

	@Override
	public void deleteObject() {
		super.deleteObject();
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		mWSHandler.sendEmptyMessage(1);
		setCvTitle(Strings.getString(R.string.Settings_Label, context)); // 设置
	}

	@Override
	public void handlerStatus(int status) {

	}

	/**
	 * 获取缓存大小成功后的操作
	 */
	@Override
	public void getFileSizeSuccess(String fileSizeStr) {
		// Stored for the next rebuild of the third list, which message 1 triggers right away.
		cacheDataSize = fileSizeStr;
		mWSHandler.sendEmptyMessage(1);
	}

	/**
	 * 删除成功！
	 */
	@Override
	public void deleteFileSizeSuccess() {
		// Clears the guard before starting the new size query, so the cache row can be cleaned
		// again.
		Constant.isCleancache = false;
		mWSHandler.sendEmptyMessage(4);
		if (null == cleanHandler) {
			cleanHandler = new CleanCacheHandler(context,
					WSMainCV.this);
		}
		// Measures again after deleting, so the cache row updates through getFileSizeSuccess.
		cleanHandler.getCacheFileSize();

	}

	private CleanCacheHandler cleanHandler;

	/**
	 * 文件系统选择隐藏 
	 */
	private int logNum;
	/**
	 * The 10th call turns the file system row on and the 20th turns it off and resets the count,
	 * so calls 30 and 40 repeat the cycle; any other call changes nothing. The switch is a static
	 * flag, so the change reaches every screen that reads it.
	 */
	public void changFileSystemButtonHideOrShow() {
		logNum++;
		if (logNum == 10) {
			// 显示
			FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = true;
			uiTextReflush();
			Toast.makeText(getContext(), "已显示", Toast.LENGTH_SHORT).show();
		} else if (logNum == 20) {
			logNum = 0;
			// 关闭
			FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = false;
			uiTextReflush();
			Toast.makeText(getContext(), "已关闭", Toast.LENGTH_SHORT).show();
		}
	}

}
