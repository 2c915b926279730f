/*
 * Builds a screen that puts a caller-supplied content area above a 60dp bottom bar. The bar holds
 * two rows that swap places: a Local/Device tab switch and an edit-mode row of copy, delete, share
 * and more buttons. A tab tap does not switch directly. It sends a TABBAR_SHOW_CHANGE_NOTIFY
 * broadcast, and this view's own receiver handles it by calling showNavigateView, which swaps
 * selection, icon tint and navigator visibility and records the status in the
 * RegistDeviceUserInfoInStance singleton. Call initChildValue once, after the constructor, and set
 * the edit handle before any edit button is tapped. clearPropertyInfo unregisters the receiver and
 * leaves the instance unusable.
 */
package com.SelvoTro.basicframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * @功能描述 : 在应用程序的底部显示一个选项卡，用户可以点击选项卡切换当前显示的界面
 * 
 *       功能： 1、显示底部tabbar(Local和Device界面切换) 2、显示底部tabbar对应的导航栏
 * 
 */
public class TabBarView extends RelativeLayout implements View.OnClickListener {
	private Context mContext = null;
	public static final int ID_SHOW_LINEAR_LAYOUT = 1;
	private static final int ID_BOOTOM_TABBAR = 5;
	private LinearLayout mBottomLinearLayout;
	private RelativeLayout mShowLinearLayout;
	private NavigateView mDeviceNavShowView;
	private NavigateView mLocalNavShowView;
	private LinearLayout mDeviceLayout;
	private LinearLayout mLocalLayout;
	private TextView mDeviceTextView;
	private TextView mLocalTextView;
	private ImageView mDeviceIV;
	private ImageView mLocalIV;


	/**
	 * Starts as 2 (TABBAR_SHOW_STATUS_LOCAL). initChildValue replaces it and passes it to
	 * changeTabBarShow.
	 */
	private int mCurShowStatus = 2;

	// tabbar显示状态变换通知
	public static final String TABBAR_SHOW_CHANGE_NOTIFY = "TabbarShowChangeNotify";
	public static final String TABBAR_SHOW_CHANGE_VALUE = "ShowStatus";
	public static final int TABBAR_SHOW_STATUS_LOCAL = 2;
	public static final int TABBAR_SHOW_STATUS_DEVICE = 1;
	private TabBarRegisterReceiver mRegisterBoadcastReceiver = null;

	private TextView copyTV;
	private TextView deleteTV;
	private TextView shareTV;
	private TextView moreTV;
	/**
	 * The bar and edit-row views are static so the static mHandler can reach them. Each call to
	 * initBottomContentInfo overwrites them with the newest instance's views.
	 */
	public static RelativeLayout mBottomTabBar;
	private static RelativeLayout mCopy;
	private static RelativeLayout mDelete;
	private static RelativeLayout mShare;
	private static RelativeLayout mMore;
	
	private static ColorImageView copyIV;
	private static ColorImageView deleteIV;
	private static ColorImageView shareIV;
	private static ColorImageView moreIV;
	
	
	private RelativeLayout mBottomOptLinearLayout;

	private LayoutInflater inflater;
	private View view;

	public static final int TABBAR_IS_ABLE = 11;
	public static final int TABBAR_IS_UNABLE = 12;
	public static final int TABBAR_IS_SHAREABLE = 13;
	public static final int TABBAR_IS_SHAREUNABLE = 14;

	/**
	 * This handler and the static views it touches are shared by every TabBarView, so messages act
	 * on the views of the instance that ran initBottomContentInfo last. Messages posted while no
	 * instance holds the views are ignored.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Every message goes through dispatchMessage, so handleMessage and any posted Runnable
			// are never reached.
			handlerMessageCommandHandler(msg);
		}

		// 分解Message并处理对应的事件
		private void handlerMessageCommandHandler(Message msg) {
			if (null == mCopy || null == mDelete || null == mShare || null == mMore
					|| null == copyIV || null == deleteIV || null == shareIV || null == moreIV) {
				return;
			}

			switch (msg.what) {

			// ABLE and UNABLE switch copy, delete and more together, but never share. Share has
			// its own pair of messages, so its state can differ from the other three. Each case
			// sets both the container and its icon.
			case TABBAR_IS_ABLE:
				mCopy.setSelected(true);
				mDelete.setSelected(true);
				mMore.setSelected(true);
				mCopy.setEnabled(true);
				copyIV.setEnabled(true);
				mDelete.setEnabled(true);
				deleteIV.setEnabled(true);
				mMore.setEnabled(true);
				moreIV.setEnabled(true);
				break;
			case TABBAR_IS_UNABLE:
				mCopy.setSelected(false);
				mDelete.setSelected(false);
				mMore.setSelected(false);
				mCopy.setEnabled(false);
				copyIV.setEnabled(false);
				mDelete.setEnabled(false);
				deleteIV.setEnabled(false);
				mMore.setEnabled(false);
				moreIV.setEnabled(false);
				break;
			case TABBAR_IS_SHAREABLE:
				mShare.setSelected(true);
				mShare.setEnabled(true);
				shareIV.setEnabled(true);
				break;
			case TABBAR_IS_SHAREUNABLE:
				mShare.setSelected(false);
				mShare.setEnabled(false);
				shareIV.setEnabled(false);
				break;
			default:

				break;
			}
		}

	};

	private IFileEditModelHandle fileEditHandle;

	/**
	 * Only stores the context. No child views exist until initChildValue runs.
	 */
	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 初始化对应的数据内容
	 */
	public void initChildValue(int curShowStatus,
			RelativeLayout showLayoutContent, NavigateView localNavShow,
			NavigateView deviceNavShow) {

		// The order matters. Views must exist before layout params and listeners are set. The
		// receiver must be registered before changeTabBarShow, because that call sends the
		// broadcast which this same receiver has to catch to apply the initial tab.
		mCurShowStatus = curShowStatus;
		mShowLinearLayout = showLayoutContent;
		initChildContentAndLayoutViewInfo(localNavShow, deviceNavShow);
		bandingClickListener();
		// tabbar显示状态变换消息处理
		registerBoadcastReceiverHandle(mContext);
		changeTabBarShow(mCurShowStatus);
	}

	// 初始化对应的组件的内容以及对应的布局信息
	private void initChildContentAndLayoutViewInfo(NavigateView localNavShow,
			NavigateView deviceNavShow) {
		initChildViewContentInfo(localNavShow, deviceNavShow);
		initChildViewLayoutInfo();
	}

	// 初始化底部tabbar和其导航信息
	private void initChildViewContentInfo(NavigateView localNavShow,
			NavigateView deviceNavShow) {
		initShowViewContentInfo(localNavShow, deviceNavShow);
		initBottomContentInfo();
	}

	// 初始化显示区域和其导航信息
	private void initShowViewContentInfo(NavigateView localNavShow,
			NavigateView deviceNavShow) {
		// Id 1 is the content area and id 5 is the bottom bar. initCurrentLayoutInfo uses id 5 in
		// an ABOVE rule to stack the content over the bar.
		mShowLinearLayout.setId(ID_SHOW_LINEAR_LAYOUT);
		addView(mShowLinearLayout);
		mDeviceNavShowView = deviceNavShow;
		mLocalNavShowView = localNavShow;

	}

	// 初始化底部tabbar和其导航信息
	private void initBottomContentInfo() {
		// 底部导航区域
		mBottomTabBar = new RelativeLayout(mContext);
		mBottomTabBar.setId(ID_BOOTOM_TABBAR);
		addView(mBottomTabBar);

		// 添加底部导航中内容的加载
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.tabbarview_bottom_layout, null);
		mBottomLinearLayout = (LinearLayout) view
				.findViewById(R.id.tabbarview_bottom_ll);
		mBottomTabBar.addView(mBottomLinearLayout);

		// 底部区域中的设备和本地切换栏
		mDeviceLayout = (LinearLayout) view
				.findViewById(R.id.tabbarview_bottom_device_rl);
		mLocalLayout = (LinearLayout) view
				.findViewById(R.id.tabbarview_bottom_local_rl);
		mDeviceTextView = (TextView) view
				.findViewById(R.id.tabbarview_bottom_device_tv);
		mLocalTextView = (TextView) view
				.findViewById(R.id.tabbarview_bottom_local_tv);

		mDeviceIV = (ImageView) view
				.findViewById(R.id.tabbarview_bottom_device_iv);
		mLocalIV = (ImageView) view
				.findViewById(R.id.tabbarview_bottom_local_iv);
		
		// The exact name "Mobile Bao" picks a different device-tab icon. setCompentContent repeats
		// the same test to pick the tab label.
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		if (null != curDeviceName && !curDeviceName.isEmpty() && TextUtils.equals(curDeviceName, "Mobile Bao")) {
			//移动宝的底部图标
			mDeviceIV.setImageResource(R.drawable.exploreview_bottom_mobile_devicebtn_selector);
			
		} else {
			mDeviceIV.setImageResource(R.drawable.exploreview_bottom_devicebtn_selector);
		}

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.tabbarview_bottom_opt_layout, null);
		mBottomOptLinearLayout = (RelativeLayout) view
				.findViewById(R.id.tabbarview_bottom_opt_rl);
		mBottomTabBar.addView(mBottomOptLinearLayout);
		// findViewById on this only finds these views because the edit row was added to
		// mBottomTabBar, which is already a child of this view. Moving these lookups above the
		// addView on the previous line would return null.
		mCopy = (RelativeLayout) findViewById(R.id.bottom_copy_rl);
		mDelete = (RelativeLayout) findViewById(R.id.bottom_delete_rl);
		mShare = (RelativeLayout) findViewById(R.id.bottom_share_rl);
		mMore = (RelativeLayout) findViewById(R.id.bottom_more_rl);
		
		
		copyIV = (ColorImageView)findViewById(R.id.iv_mainframe_copy_icon);
		deleteIV = (ColorImageView)findViewById(R.id.iv_mainframe_delete_icon);
		shareIV = (ColorImageView)findViewById(R.id.iv_mainframe_share_icon);
		moreIV = (ColorImageView)findViewById(R.id.iv_mainframe_more_icon);
		
		copyTV = (TextView) findViewById(R.id.mainframe_copy);
		deleteTV = (TextView) findViewById(R.id.mainframe_delete);
		shareTV = (TextView) findViewById(R.id.mainframe_share);
		moreTV = (TextView) findViewById(R.id.mainframe_more);
		
		// The edit row starts hidden, with every button and icon disabled, until handler messages
		// enable them.
		mBottomOptLinearLayout.setVisibility(View.GONE);
		mCopy.setEnabled(false);
		copyIV.setEnabled(false);
		mDelete.setEnabled(false);
		deleteIV.setEnabled(false);
		mShare.setEnabled(false);
		shareIV.setEnabled(false);
		mMore.setEnabled(false);
		moreIV.setEnabled(false);
		setCompentContent();

	}

	/**
	 * The local tab shows the "my device" string. The device tab shows the Mobile Bao label or the
	 * app name, using the same name test as the icon choice.
	 */
	private void setCompentContent() {
		// 资源文件配置
		mLocalTextView.setText(Strings.getString(R.string.Explorer_Label_mydevice, mContext));
		
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		if (null != curDeviceName && !curDeviceName.isEmpty() && TextUtils.equals(curDeviceName, "Mobile Bao")) {
			mDeviceTextView.setText(Strings.getString(R.string.SmartHDD_Tabbar_Label_MobileBao, mContext));

		} else {
			mDeviceTextView.setText(Strings.getString(R.string.App_Name, mContext));
		}
		
		copyTV.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_CopyTo, mContext));
		deleteTV.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Delete, mContext));
		shareTV.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext));
		moreTV.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_More, mContext));
	};

	// 初始化底部tabbar和其导航信息的布局信息
	private void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();

	}

	// 初始化底部tabbar和其导航信息的布局信息
	private void initCurrentLayoutInfo() {
		// The content fills from the parent top down to the top edge of the bottom bar, so the two
		// never overlap.
		RelativeLayout.LayoutParams layoutparamsshow = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutparamsshow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutparamsshow.addRule(RelativeLayout.ABOVE,
				mBottomTabBar.getId());
		mShowLinearLayout.setLayoutParams(layoutparamsshow);

		// 添加底部导航中布局信息
		RelativeLayout.LayoutParams layoutparamsbottomtabbar = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparamsbottomtabbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Replaces WRAP_CONTENT with a fixed 60dp height, converted to pixels.
		layoutparamsbottomtabbar.height = AppSrceenInfo.getInstance().dip2px(mContext, 60f);
		mBottomTabBar.setLayoutParams(layoutparamsbottomtabbar);

		// 添加底部导航中布局信息
		RelativeLayout.LayoutParams layoutparamsbottom = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both rows are centered vertically in the same 60dp bar and occupy the same space.
		// showBottomOptView keeps only one of them visible.
		layoutparamsbottom.addRule(RelativeLayout.CENTER_VERTICAL);

		mBottomLinearLayout.setLayoutParams(layoutparamsbottom);
		
		RelativeLayout.LayoutParams layoutOptparamsbottom = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutOptparamsbottom.addRule(RelativeLayout.CENTER_VERTICAL);

		mBottomOptLinearLayout.setLayoutParams(layoutOptparamsbottom);

	}

	/**
	 * The text views and icons are registered as well as their containers, so a tap on any of them
	 * reaches onClick.
	 */
	private void bandingClickListener() {
		mLocalLayout.setOnClickListener(this);
		mLocalTextView.setOnClickListener(this);
		mDeviceLayout.setOnClickListener(this);
		mDeviceTextView.setOnClickListener(this);
		
		mCopy.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mMore.setOnClickListener(this);
		copyIV.setOnClickListener(this);
		deleteIV.setOnClickListener(this);
		shareIV.setOnClickListener(this);
		moreIV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabbarview_bottom_device_rl:// 点击设备
		case R.id.tabbarview_bottom_device_iv:
		case R.id.tabbarview_bottom_device_tv:
			// 点击当前Tabbar按钮不刷新
			if (!mDeviceTextView.isSelected()) {

				showDeviceNavigateView();
			}
			break;
		case R.id.tabbarview_bottom_local_rl:
		case R.id.tabbarview_bottom_local_iv:
		case R.id.tabbarview_bottom_local_tv:
			// 点击当前Tabbar按钮不刷新
			if (!mLocalTextView.isSelected()) {
				showLocalNavigateView();
			}
			break;
		case R.id.bottom_copy_rl:
		case R.id.iv_mainframe_copy_icon:
			// fileEditHandle is set only through setFileEditHandleHandle. The edit buttons require
			// it to be set first.
			fileEditHandle.copyData();
			break;
		case R.id.bottom_delete_rl:
		case R.id.iv_mainframe_delete_icon:
			fileEditHandle.deleteData();
			break;
		case R.id.bottom_share_rl:
		case R.id.iv_mainframe_share_icon:
			fileEditHandle.shareData();
			break;
		case R.id.bottom_more_rl:
		case R.id.iv_mainframe_more_icon:
			// Passes both bar rows so the handle can change which row is shown.
			fileEditHandle.moreOpt(mBottomLinearLayout, mBottomOptLinearLayout);
			break;

		}
	}

	/**
	 * Applies a tab immediately, with no device check. Only 2 selects local. Any other value,
	 * including the 0 a receiver gets when the extra is missing, shows the device side.
	 */
	public void showNavigateView(int nShowStatus) {
		if (nShowStatus == TABBAR_SHOW_STATUS_LOCAL) {
			showLocalView();
		} else {
			showWifiDiskView();
		}
	}

	public void showWifiDiskView() {
		mLocalTextView.setSelected(false);
		mLocalIV.setSelected(false);
		mLocalIV.clearColorFilter();

		mDeviceTextView.setSelected(true);
		mDeviceIV.setSelected(true);
		// Tints the selected icon by multiplying it with an opaque blue. The other tab's tint is
		// cleared so that only one icon is ever highlighted.
		mDeviceIV.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);

		// Hides the other navigator, shows this one, then stores status 1 in the shared singleton.
		mLocalNavShowView.setAllViewVisibility(mLocalNavShowView,
				View.INVISIBLE);
		mDeviceNavShowView.setAllViewVisibility(mDeviceNavShowView,
				View.VISIBLE);

		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(
					TabBarView.TABBAR_SHOW_STATUS_DEVICE);
	}

	public void showLocalView() {
		mLocalTextView.setSelected(true);
		mLocalIV.setSelected(true);
		mLocalIV.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);

		mDeviceTextView.setSelected(false);
		mDeviceIV.setSelected(false);
		mDeviceIV.clearColorFilter();

		mDeviceNavShowView.setAllViewVisibility(mDeviceNavShowView,
				View.INVISIBLE);
		mLocalNavShowView.setAllViewVisibility(mLocalNavShowView,
				View.VISIBLE);

		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(
				TabBarView.TABBAR_SHOW_STATUS_LOCAL);
	}

	/**
	 * With edit true the tab row is hidden and the edit row shown. With edit false the reverse
	 * happens.
	 */
	public void showBottomOptView(boolean edit) {
		LogWD.writeMsg(this, 4096,
				"showBottomOptView() edit = " + edit);

		if (edit) {
			mBottomLinearLayout.setVisibility(View.GONE);
			mBottomOptLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mBottomOptLinearLayout.setVisibility(View.GONE);
			mBottomLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike showNavigateView, this goes through the broadcast path, and the device branch may not
	 * switch at all.
	 */
	public void changeTabBarShow(int nShowStatus) {
		if (nShowStatus == TABBAR_SHOW_STATUS_LOCAL) {
			showLocalNavigateView();
		} else {
			showDeviceNavigateView();
		}
	}

	/**
	 * 显示底部tabbar对应的本地界面
	 * 
	 */
	public void showLocalNavigateView() {
		LogWD.writeMsg(this, 8192,
				"showLocalNavigateView");
		sendTabbarShowChangeBoradcastNotify(TABBAR_SHOW_STATUS_LOCAL);
	}

	/**
	 * 显示底部tabbar对应的设备界面
	 * 
	 */
	public void showDeviceNavigateView() {
		// 连接及切换对应的网络环境
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			sendTabbarShowChangeBoradcastNotify(TABBAR_SHOW_STATUS_DEVICE);
		} else if ((Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE)
				|| (Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE)) {
			// 连接当前设备开启设备连接过程
			MainFrameHandleInstance.getInstance()
					.beginAutoRegisterDeviceHandle();
		}
	}

	/**
	 * tabbar显示状态变换通知
	 * 
	 */
	public void sendTabbarShowChangeBoradcastNotify(int status) {
		// The status goes in the ShowStatus extra. Every receiver registered for this action gets
		// it, including this view's own, which then calls showNavigateView.
		Intent deviceStatusIntent = new Intent();
		deviceStatusIntent.putExtra(TABBAR_SHOW_CHANGE_VALUE, status);
		deviceStatusIntent.setAction(TABBAR_SHOW_CHANGE_NOTIFY);
		mContext.sendBroadcast(deviceStatusIntent);
	}

	/**
	 * 订阅对应的广播信息
	 */
	private void registerBoadcastReceiverHandle(Context context) {
		// The DeviceStatusChangeNotifyReflash action lets other code drive the tab through
		// changeTabBarShow, including its device-status check.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("DeviceStatusChangeNotifyReflash");
		intentFilter.addAction(TABBAR_SHOW_CHANGE_NOTIFY);

		mRegisterBoadcastReceiver = new TabBarRegisterReceiver();
		// The receiver is registered on the context passed in, which is mContext. It stays
		// registered until clearPropertyInfo is called, and that call must happen exactly once,
		// because unregistering a receiver that is not registered throws.
		context.registerReceiver(mRegisterBoadcastReceiver, intentFilter);
	}

	/**
	 * 解除广播信息订阅
	 */
	private void unRegisterBoadcastReceiverHandle(Context context) {
		// Passes mContext, so this must run before the field is set to null further down.
		context.unregisterReceiver(mRegisterBoadcastReceiver);
	}

	/**
	 * 清除对应的内部代码信息
	 */
	public void clearPropertyInfo() {
		// 解除广播订阅
		unRegisterBoadcastReceiverHandle(mContext);
		// 解除navigate view的绑定的状态以及其他的信息
		if ((null != mLocalNavShowView)) {
			mLocalNavShowView.clearPropertyInfo();
		}
		if ((null != mDeviceNavShowView)) {
			mDeviceNavShowView.clearPropertyInfo();
		}

		if (null != mBottomLinearLayout) {
			mBottomLinearLayout.setBackgroundDrawable(null);
			mBottomLinearLayout = null;
		}

		// 释放由当前实例持有的静态视图引用
		if (null != mBottomTabBar && mBottomTabBar.getParent() == this) {
			mBottomTabBar = null;
			mCopy = null;
			mDelete = null;
			mShare = null;
			mMore = null;
			copyIV = null;
			deleteIV = null;
			shareIV = null;
			moreIV = null;
		}

		// After this point, methods that use mContext or the tab text views fail, so the instance
		// cannot be reinitialised.
		mContext = null;
		mRegisterBoadcastReceiver = null;
		mShowLinearLayout = null;
		mLocalTextView = null;
		mDeviceTextView = null;
	}

	/**
	 * 接收对应的广播内容
	 */
	private class TabBarRegisterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Device-status broadcasts go through changeTabBarShow, so the device check runs
			// again. Show-change broadcasts apply the tab directly.
			if (intent.getAction().equals(
					"DeviceStatusChangeNotifyReflash")) {
				// A missing DeviceStatus extra gives 0, which changeTabBarShow treats as the
				// device tab, not local.
				int nDeviceStatus = intent.getIntExtra(
						"DeviceStatus", 0);
				changeTabBarShow(nDeviceStatus);
			} else if (intent.getAction().equals(TABBAR_SHOW_CHANGE_NOTIFY)) {
				// A missing ShowStatus extra gives 0, which showNavigateView also treats as the
				// device tab.
				int nShowStatus = intent.getIntExtra(TABBAR_SHOW_CHANGE_VALUE, 0);
				showNavigateView(nShowStatus);
			}

		}

	}

	/**
	 * 获取本地对应的TextView对象
	 */
	public TextView getLocalTextView() {
		return mLocalTextView;
	}

	/**
	 * 获取设备对应的TextView对象
	 */
	public TextView getDeviceTextView() {
		return mDeviceTextView;
	}

	public LinearLayout getmBottomLinearLayout() {
		return mBottomLinearLayout;
	}

	/**
	 * Only replaces the reference used by showBottomOptView and the more action. The view is not
	 * added to the layout.
	 */
	public void setmBottomLinearLayout(LinearLayout mBottomLinearLayout) {
		this.mBottomLinearLayout = mBottomLinearLayout;
	}
	

	public void setFileEditHandleHandle(IFileEditModelHandle fileEditHandle) {
		this.fileEditHandle = fileEditHandle;
	}
}
