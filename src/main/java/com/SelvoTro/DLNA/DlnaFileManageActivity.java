/*
 * Shows one kind of DLNA media (type from the intent extra "DlnaFileTypeKey": 1 music, 2 video, 3
 * photo, 4 document) in two tabbed file lists, one local and one device. onCreate reads the type
 * and sets image-loading options, then builds the views, then registers four receivers. The
 * receivers are registered last because their handlers reach into the navigator views. Tab
 * switches load each side's list lazily on a background thread, using the inherited
 * mFileListAcceptStatus to remember which sides are loaded. onDestroy unregisters the receivers
 * and clears the shared explorer paths in AppPathInfo.
 */
package com.SelvoTro.DLNA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowContentView;
import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowView;
import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListToolBarView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class DlnaFileManageActivity extends TabBarActivity{
	
	/**
	 * Static, so other classes can read it through getIsNameHide; it stays as the last instance
	 * left it until reset.
	 */
	private static boolean isNameHide = false;//dlna图片界面不显示FIle_Name
	protected Drawable drawable;//默认显示图片
	/**
	 * Read from the intent in preLoadDisplayDefaultImage; every later branch on the type (icons,
	 * titles, data requests) compares against 1 to 4, and any other value matches none of them.
	 */
	protected int mDlnaType;//DLNA 界面类型
	private TransferRefreshReceiver mRefreshBoadcastReceiver = null;//接收广播notify
	/**
	 * Both are assigned in initRightShowViewContentInfo, with the same DLNA type and the non-root
	 * flag.
	 */
	FileListShowContentView showLocalfileView=null,showDevicefileView = null;//Dlna文件列表
	
	//接收拷贝任务检查的广播
	private  BroadcastReceiver transferReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String message		=	"";
			int	msgStatus 	= 	0;
			// Any status other than 40, 50 or 60, including the default 0 when the extra is
			// missing, falls through the switch and shows nothing.
			msgStatus	=	intent.getIntExtra("BroadcastDefaultParam2Key", 0);

			switch(msgStatus)
			{
				case 40://没有权限
					message	=	Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart,context);
					WDApplication.getInstance().showToast(message,Toast.LENGTH_SHORT);
					break;
				case 50://文件已存在

					message	=	Strings.getString(R.string.Explorer_MSG_File_Operate_File_Exist,context);
					WDApplication.getInstance().showToast(message,Toast.LENGTH_SHORT);
					break;
				case 60://本地存储空间不足,不提示
					message	=	Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Local,context);
					break;
			}
		}
	};
	//接收视图模式改变的广播
	private  BroadcastReceiver viewModeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions added in registViewModeChangeReceiver reach here; any other
			// action is ignored.
			String action2= intent.getAction();
			if (action2.equals("FileShowViewModeChangeNotification")){//展示方式
				int showStyle=intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver showStyle = "+showStyle);
				// Both navigators get the new style, not just the visible tab, so local and device
				// lists stay in the same display and sort mode.
				DlnaFileManageActivity.this.mRightLocalNaviView.changeCurShowViewShowStyle(showStyle);
				DlnaFileManageActivity.this.mRightDeviceNaviView.changeCurShowViewShowStyle(showStyle);
			}else if(action2.equals("FileSortViewModeChangeNotification")){//排序方式
				int sortStyle=intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver sortStyle = "+sortStyle);
				DlnaFileManageActivity.this.mRightLocalNaviView.changeCurShowViewSortStyle(sortStyle);
				DlnaFileManageActivity.this.mRightDeviceNaviView.changeCurShowViewSortStyle(sortStyle);
			}
		}
	};
	
	//接收编辑模式改变的
	private  BroadcastReceiver viewEditModeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {	
			//清除之前的编辑模式的显示数据
			((FileListNavigateBarXMLView) DlnaFileManageActivity.this.mRightLocalNaviView.getNavigateBarView()).exitEditMode();
			((FileListNavigateBarXMLView) DlnaFileManageActivity.this.mRightDeviceNaviView.getNavigateBarView()).exitEditMode();

			// Only the value 99 marks a paste; for any other value the receiver only leaves edit
			// mode on both lists, which it always does first.
			int isPasteHandler= intent.getIntExtra("BroadcastDefaultParam1Key", 0);
			String curFolderPath=intent.getStringExtra("BroadcastDefaultStringKey"); 

			if (isPasteHandler==99){//如果是点击粘贴操作,刷新界面，不需要创建新界面
				filePasteHandler(curFolderPath);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);//设置状态栏背景色
		
		setContentView(R.layout.activity_explore_filelist_tabbar);
		
		registerBoadcastReceiverHandle();

		// Must run before the views are built, because the view-building overrides below pass
		// mDlnaType into the list views and title bars.
		preLoadDisplayDefaultImage();
		
		initChildViewContentInfo();
	
		// The receivers are registered only after the views exist, since their handlers
		// dereference mRightLocalNaviView and mRightDeviceNaviView.
		registTransferReceiver();
		
		registViewModeChangeReceiver();
		
		registViewEditModeReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//注册更新数据源广播
	private void registerBoadcastReceiverHandle() {
		try 
		{
			IntentFilter intentFilter = new IntentFilter("TransferRefreshNotify");
			mRefreshBoadcastReceiver = new TransferRefreshReceiver();
			// A registration failure is only logged, so the activity still opens, just without
			// refresh-on-transfer.
			registerAppReceiver(mRefreshBoadcastReceiver, intentFilter);
		} 
		catch (Exception e) 
		{
			LogWD.writeMsg(e);
		}
	}
	// 反注册
	private void unRegisterBoadcastReceiverHandle() 
	{
		try 
		{
			// If registration failed or never happened, the exception here is logged instead of
			// aborting onDestroy.
			unregisterReceiver(mRefreshBoadcastReceiver);
		} 
		catch (Exception e) 
		{
			LogWD.writeMsg(e);
		}
	}
	//DLNA 初始化数据
	private void preLoadDisplayDefaultImage() {
		// A missing "DlnaFileTypeKey" reads as 0: names stay visible, drawable stays null and no
		// title is set.
		mDlnaType = getIntent().getExtras().getInt("DlnaFileTypeKey");
	
		//选择不同的ImageView 的背景
		//Document 、video、audio
		if (mDlnaType==3){//图片
			isNameHide=true;//隐藏FileName
		}else{
			isNameHide=false;
		}
		
		// Only video and music get a placeholder drawable; documents and photos leave drawable
		// null.
		if(mDlnaType==4){//文档
			LogWD.writeMsg(this, 8192,"Enter DLNA document into the interface");
		}else if (mDlnaType==2){//视频
			drawable = getResources().getDrawable(R.drawable.ic_explorerview_moviethumb);
			LogWD.writeMsg(this, 8192,"Enter the DLNA video interface");
		}else if (mDlnaType==1){//音乐
			drawable = getResources().getDrawable(R.drawable.ic_explorerview_musichumb);
			LogWD.writeMsg(this, 8192,"Enter the DLNA music interface");
		}
		
		// Caches decoded images in memory and on disk and honours EXIF rotation; RGB_565 uses 2
		// bytes per pixel instead of 4, halving bitmap memory. The options are handed to the
		// application singleton rather than kept locally.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions options = builder.build();
		WDApplication.getInstance().setOptions(options);
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		unRegisterBoadcastReceiverHandle();
		// The multi-select flag is static, so it is cleared here to keep it from outliving this
		// screen.
		if(FileListNavigateBarXMLView.getSelected()){
			FileListNavigateBarXMLView.setIsSelected(false);
		}
		
		unregisterReceiver(transferReceiver);
		
		unregisterReceiver(viewModeChangeReceiver);
		
		unregisterReceiver(viewEditModeChangeReceiver);
		
		//DLNA 全局路径
		AppPathInfo.setCurrentExplorerDevicePath("");
		// The three global paths are blanked so that the DLNA paths are not handed on to whatever
		// explorer screen opens next.
		AppPathInfo.setCurrentExplorerLocalPath("");
		
		AppPathInfo.setCurrentExplorerPath("");
		super.onDestroy();
	}

	//右边主界面显示控件,本地和设备
	@Override
	protected void initRightShowViewContentInfo() {
		//本地文件列表区域
		mRightLocalShowView=new DlnaFileListShowView(this,true,mDlnaType);
		// The local list is built with the DLNA type, while the device show view at the next block
		// is built without it; both content views still get mDlnaType.
		FileListToolBarView rightLocalToolbarView=new DlnaFileListToolBarView(mRightLocalShowView.getContext(),true);
		//设置相关接口实现
		rightLocalToolbarView.setFileEditHandleHandle(this);//文件操作逻辑处理
		//设置显示界面
		showLocalfileView = new DlnaFileListShowContentView(mRightLocalShowView,mRightLocalShowView.getFilelistDataSourceOptHandle(),mDlnaType,FileListShowContentView.DlnaRoot.isDlnaNotRoot);
		mRightLocalShowView.setShowViewLayout(rightLocalToolbarView, showLocalfileView);
		
		//DLNA设备文件列表区域
		mRightDeviceShowView=new DlnaFileListShowView(this,false);
		FileListToolBarView rightDeviceToolbarView=new DlnaFileListToolBarView(mRightDeviceShowView.getContext(),false);
		//设置相关接口实现
		rightDeviceToolbarView.setFileEditHandleHandle(this);//文件操作逻辑处理
		//设置显示界面
		showDevicefileView = new DlnaFileListShowContentView(mRightDeviceShowView,mRightDeviceShowView.getFilelistDataSourceOptHandle(),mDlnaType,FileListShowContentView.DlnaRoot.isDlnaNotRoot);
		// Each show view is given its toolbar and content view here, after both have been wired to
		// this activity for edit handling.
		mRightDeviceShowView.setShowViewLayout(rightDeviceToolbarView, showDevicefileView);
    }

	//右边tabbar中显示控件内容
	@Override
	protected void initRightTabBarViewContentInfo() {
		//Tabbar 导航视图控件标题
		NavigateBarXMLView rightNaviBarXMLViewLocal = new ExplorerNavigateBarXMLView(this, mRightLocalShowView);//本地标题栏
		NavigateBarXMLView rightNaviBarXMLViewDeivce = new ExplorerNavigateBarXMLView(this, mRightDeviceShowView);//设备标题栏
		
		//设置文件编辑处理接口		
		rightNaviBarXMLViewLocal.setFileEditHandleHandle(this);
		rightNaviBarXMLViewDeivce.setFileEditHandleHandle(this);
				
		//中间隐藏搜索
		rightNaviBarXMLViewLocal.hideSearchLayout();
		rightNaviBarXMLViewDeivce.hideSearchLayout();
				
		//隐藏多选
		rightNaviBarXMLViewLocal.hideSelectLayout();
		rightNaviBarXMLViewDeivce.hideSelectLayout();
				
		//导航视图控件本地和设备
		mRightLocalNaviView = new ExplorerNavigateView(mRightCenterShowView,rightNaviBarXMLViewLocal, mRightLocalShowView);
		mRightDeviceNaviView = new ExplorerNavigateView(mRightCenterShowView,rightNaviBarXMLViewDeivce, mRightDeviceShowView);
		// Only the device navigator has search enabled, even though the search bar is hidden on
		// both.
		mRightDeviceNaviView.setNeedSearch(true);
		
		//Tabbar
		int showStatus= RegistDeviceUserInfoInStance.getInstance().getCurShowStatus();//显示本地文件还是设备文件,可记录上次的状态
		mRightTabBarView = (TabBarView)this.findViewById(R.id.mRightTabBarView);
		mRightTabBarView.initChildValue(showStatus, mRightCenterShowView, mRightLocalNaviView, mRightDeviceNaviView);
		mRightTabBarView.setFileEditHandleHandle(this);
		
		//设置标题
		setNavTitle((ExplorerNavigateBarXMLView) rightNaviBarXMLViewLocal);
		setNavTitle((ExplorerNavigateBarXMLView) rightNaviBarXMLViewDeivce);
		
		// Multi-select was hidden above and is only shown again here, after the tab bar and titles
		// are set up.
		rightNaviBarXMLViewDeivce.showSelectLayout();
		rightNaviBarXMLViewLocal.showSelectLayout();//显示多选
	}

	//设置标题
	protected void setNavTitle(ExplorerNavigateBarXMLView dlnaNaviBarView) {
		//根据不同类型设置标题
		if(mDlnaType==4){
			// A type outside 1 to 4 leaves the title bar text unchanged.
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Document, this));
		}else if (mDlnaType==2){
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Vedio, this));
		}else if (mDlnaType==1){
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Music, this));
		}else if (mDlnaType==3){
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Photo, this));
		}
	}
	
	//DLNA 界面不设置工具栏路径
	@Override
	protected void setToolBarPath(boolean isLocal, String path) {
	}
	
	//注册接受拷贝任务检查广播
	private void registTransferReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskCheckTaskNotification");
		registerAppReceiver(transferReceiver, intentFilter);
	}
	
	//注册仅接收本应用广播的接收器
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		// From API 33, RECEIVER_NOT_EXPORTED restricts delivery to broadcasts sent from this app;
		// older versions have no such flag, so the plain overload is used.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
	
	//注册视图切换广播
	private void registViewModeChangeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("FileShowViewModeChangeNotification");
		intentFilter.addAction("FileSortViewModeChangeNotification");
		registerAppReceiver(viewModeChangeReceiver, intentFilter);
	}
	
	//视图编辑模式改变的广播
	private void registViewEditModeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("FileShowViewEditChangeNotification");
		registerAppReceiver(viewEditModeChangeReceiver, intentFilter);
	}
	
	/**
	 * Index 2 selects the local tab and any other index the device tab. Status trace: starting at
	 * 0, opening the device tab loads the device list with fresh data and sets 2; switching to
	 * local then loads the local list and sets 3; later switches load nothing.
	 */
	@Override
	public void changeTabBarShowIndex(int selectIndex) {
			
		//两个界面数据的变化
			LogWD.writeMsg(this,8192,"DlnaFileManageActivity changeTabBarShowIndex（）index = "+selectIndex);
			FileListDataSourceHandle mFileListDataSourceHandle=null;
			String path;
			
			boolean isStartReqData=false;
			if (selectIndex==2){//本地界面
				path = AppPathInfo.getCurrentExplorerLocalPath();
				AppPathInfo.setCurrentExplorerPath(path);
				
				mIsLocal=true;
				//状态: 0 未加载, 1 本地已加载, 2 设备已加载, 3 都已加载
				if (mFileListAcceptStatus==0){//第一次,加载本地
					// The first load of a side clears beforePath and requests new data; loading
					// the second side later does neither.
					mFileListDataSourceHandle=mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
					mFileListDataSourceHandle.beforePath="";
					mFileListDataSourceHandle.setGetNewData(true);
					isStartReqData=true;
					mFileListAcceptStatus=1;
				}else if (mFileListAcceptStatus==1){//本地已加载
					// Already loaded locally, so switching back to local does not request again.
					mFileListAcceptStatus=1;
				}else if (mFileListAcceptStatus==2){//设备已加载,再加载本地
					mFileListDataSourceHandle=mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
					isStartReqData=true;
					mFileListAcceptStatus=3;
				}
			}else{//设备界面
				path = AppPathInfo.getCurrentExplorerDevicePath();
				AppPathInfo.setCurrentExplorerPath(path);
				
				mIsLocal=false;
				
				if (mFileListAcceptStatus==0){//第一次,加载设备
					mFileListDataSourceHandle=mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
					mFileListDataSourceHandle.beforePath="";
					mFileListDataSourceHandle.setGetNewData(true);
					isStartReqData=true;
					mFileListAcceptStatus=2;
				}else if (mFileListAcceptStatus==1){//本地已加载,再加载设备
					mFileListDataSourceHandle=mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
					isStartReqData=true;
					mFileListAcceptStatus=3;
				}else if (mFileListAcceptStatus==2){//设备已加载
					mFileListAcceptStatus=2;
				}
			}
			
			// The folder path for the DLNA root is the localized "all files" label, encoded via
			// getURLCodeInfoFromUTF8; the same string goes to the handle and to the runnable.
			String currentPath=UtilTools.getURLCodeInfoFromUTF8(Strings.getString(R.string.DLNA_Label_All_Files,getApplicationContext()));
			if (isStartReqData && mFileListDataSourceHandle!=null){//是否获取数据
				mFileListDataSourceHandle.setCurFolderPath(currentPath);
				mFileListDataSourceHandle.setDlnaFileType(mDlnaType);
				mFileListDataSourceHandle.setSortType(WDApplication.getInstance().getSortStyle());//DLNA相关这里为根排序方式
				// The request runs on a new thread so the UI thread is not blocked while the list
				// is fetched.
				Thread thread=new Thread(new FileListDataSourceRunnable(mFileListDataSourceHandle, 3, currentPath));
				thread.start();
			}	
	}

	/**
	 * Reloads only the side currently shown, then sets the status to 0 so the next tab switch
	 * loads whichever side is picked, including the same one again.
	 */
	private class TransferRefreshReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals("TransferRefreshNotify")) {
				//执行更新数据操作
				FileListDataSourceHandle mFileListDataSourceHandle=null;
				if (mIsLocal) {
					mFileListDataSourceHandle=mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				}else{
					mFileListDataSourceHandle=mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				}
				mFileListAcceptStatus=0;
				String currentPath=UtilTools.getURLCodeInfoFromUTF8(Strings.getString(R.string.DLNA_Label_All_Files,getApplicationContext()));
				if (mFileListDataSourceHandle!=null){
					mFileListDataSourceHandle.setCurFolderPath(currentPath);
					mFileListDataSourceHandle.setDlnaFileType(mDlnaType);
					mFileListDataSourceHandle.setSortType(WDApplication.getInstance().getSortStyle());
					// Like a first load, it clears beforePath and asks for new data, so the list
					// is re-fetched instead of reused.
					mFileListDataSourceHandle.beforePath="";
					mFileListDataSourceHandle.setGetNewData(true);
					//start datasource thread 
					Thread thread=new Thread(new FileListDataSourceRunnable(mFileListDataSourceHandle, 3, currentPath));
					thread.start();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled and never reaches the superclass; other keys go to
		// the superclass as usual.
		boolean isDeal=true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//当显示的是搜索结果时，退回到默认界面
			if (ExplorerNavigateBarXMLView.getSelected()) {
				FileShowView mc;
				if (mIsLocal) {
					mc=mRightLocalNaviView.getLastView();
					
				}else {
					mc=mRightDeviceNaviView.getLastView();
				}
				Message msg = Message.obtain();
				msg.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;
				mc.getmEditHandler().sendMessage(msg);
			}else{
				if (mIsLocal) {
					// Otherwise Back pops one level from the navigator of the visible side.
					mRightLocalNaviView.popFromNavigateView();
				}else{
					mRightDeviceNaviView.popFromNavigateView();
				}
			}
		}else{
			isDeal = super.onKeyDown(keyCode, event);
		}
		return isDeal;
	}

	public static boolean getIsNameHide() {
		return isNameHide;
	}
	/**
	 * This setter can only reset the flag to false; it becomes true only when
	 * preLoadDisplayDefaultImage runs with type 3.
	 */
	public static  void setIsNameHide() {
		 isNameHide=false;
	}
}
