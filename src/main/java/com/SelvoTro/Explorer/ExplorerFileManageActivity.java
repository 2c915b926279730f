/*
 * Builds a tabbed file browser with a local pane and a device pane, each made of a show view with
 * a toolbar and a content view, wrapped by a navigate bar and navigate view and handed to a
 * TabBarView. onCreate sets the layout, stores image display options on the application, builds
 * the views, then registers three broadcast receivers; onDestroy unregisters them and clears the
 * shared explorer paths. The receivers show transfer toasts, push show and sort style changes to
 * both panes, and end edit mode in both panes, starting a paste when asked. The back key either
 * sends an edit message to the active pane or pops its navigation.
 */
package com.SelvoTro.Explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowContentView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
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
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class ExplorerFileManageActivity extends TabBarActivity {
	
	/**
	 * Content views of the local and device panes, assigned in initRightShowViewContentInfo.
	 */
	FileListShowContentView showLocalfileView = null;
	FileListShowContentView showDevicefileView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before view setup, because initRightTabBarViewContentInfo looks
		// up R.id.mRightTabBarView with findViewById, which finds nothing before setContentView.
		setContentView(R.layout.activity_explore_filelist_tabbar);
		//初始化图片显示，缓存目录设置	
		preLoadDisplayDefaultImage();
		initChildViewContentInfo();
		// The receivers dereference the navigate views, so they are registered only after view
		// setup.
		registTransferReceiver();
		registViewModeChangeReceiver();
		registViewEditModeReceiver();
	}
	@Override
	protected void onResume() {		
		super.onResume();
	}	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Enables memory and disk caching and EXIF orientation, and decodes as RGB_565 (2 bytes per
	 * pixel instead of 4 for ARGB_8888); the result is stored application-wide rather than per
	 * view.
	 */
	private void preLoadDisplayDefaultImage(){
		//初始化图片显示参数	
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		//设置解码类型	
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		DisplayImageOptions mDefaultDisplayImageoptions = builder.build();
		WDApplication.getInstance().setOptions(mDefaultDisplayImageoptions);
	}
	@Override
	protected void onDestroy() {
		// Each receiver is unregistered once, matching the three registrations in onCreate;
		// unregistering one that was never registered throws IllegalArgumentException.
		unregisterReceiver(transferReceiver);
		unregisterReceiver(viewModeChangeReceiver);
		unregisterReceiver(viewEditModeChangeReceiver);
		
		// The shared explorer paths are reset to empty strings so later screens do not see this
		// activity's last folders.
		AppPathInfo.setCurrentExplorerDevicePath("");
		AppPathInfo.setCurrentExplorerLocalPath("");
		AppPathInfo.setCurrentExplorerPath("");
		super.onDestroy();
	}	
	@Override
	protected void initRightShowViewContentInfo() {
		LogWD.writeMsg(this, 8, "initRightShowViewContentInfo() ---initRightShowViewContentInfo--- ExplorerFileManageActivity");
		DlnaFileManageActivity.setIsNameHide();
		mRightLocalShowView = new ExplorerFileListShowView(this, true);
		FileListToolBarView rightLocalToolBarView = new ExplorerFileListToolBarView(mRightLocalShowView.getContext());
		// The activity itself receives edit events from each toolbar.
		rightLocalToolBarView.setFileEditHandleHandle(this);
		// The content view gets the pane's data source handle, and setShowViewLayout then attaches
		// toolbar and content together.
		showLocalfileView = new ExplorerFileListShowContentView(mRightLocalShowView, mRightLocalShowView.getFilelistDataSourceOptHandle());
		mRightLocalShowView.setShowViewLayout(rightLocalToolBarView, showLocalfileView);
		
		
		mRightDeviceShowView = new ExplorerFileListShowView(this, false);
		FileListToolBarView rightDeviceToolBarView = new ExplorerFileListToolBarView(mRightDeviceShowView.getContext());
		rightDeviceToolBarView.setFileEditHandleHandle(this);
		showDevicefileView = new ExplorerFileListShowContentView(mRightDeviceShowView, mRightDeviceShowView.getFilelistDataSourceOptHandle());
		mRightDeviceShowView.setShowViewLayout(rightDeviceToolBarView, showDevicefileView);
	}
	@Override
	protected void initRightTabBarViewContentInfo() {
		// Reads mRightLocalShowView and mRightDeviceShowView, so initRightShowViewContentInfo must
		// have run first.
		NavigateBarXMLView rightLocalNaviBarView = new ExplorerNavigateBarXMLView(this,mRightLocalShowView);
		NavigateBarXMLView rightDeviceNaviBarView = new ExplorerNavigateBarXMLView(this,mRightDeviceShowView);
		
		rightLocalNaviBarView.setFileEditHandleHandle(this);
		rightDeviceNaviBarView.setFileEditHandleHandle(this);
		// Search and select layouts are hidden on both bars; only the device navigate view is
		// later flagged as needing search.
		rightLocalNaviBarView.hideSearchLayout();
		rightDeviceNaviBarView.hideSearchLayout();
		rightLocalNaviBarView.hideSelectLayout();
		rightDeviceNaviBarView.hideSelectLayout();
		mRightLocalNaviView = new ExplorerNavigateView(mRightCenterShowView,rightLocalNaviBarView,mRightLocalShowView);	
		mRightDeviceNaviView = new ExplorerNavigateView(mRightCenterShowView,rightDeviceNaviBarView,mRightDeviceShowView);
		//添加显示搜索功能按钮
		mRightDeviceNaviView.setNeedSearch(true);
		// The current show status from the user info singleton is passed to initChildValue along
		// with the center view and both navigate views.
		int showStatus =  RegistDeviceUserInfoInStance.getInstance().getCurShowStatus();
		mRightTabBarView = (TabBarView) findViewById(R.id.mRightTabBarView);
		
		mRightTabBarView.initChildValue(showStatus, mRightCenterShowView, mRightLocalNaviView, mRightDeviceNaviView);
		mRightTabBarView.setFileEditHandleHandle(this);
	}
	/**
	 * The casts hold because both show views are created as ExplorerFileListShowView in
	 * initRightShowViewContentInfo.
	 */
	protected void setToolBarPath(boolean isLocal,String path){
		if (isLocal) {
			((ExplorerFileListShowView)mRightLocalShowView).getToolbarLayout().getPathTextView().setText(path);
		}
		else {
			((ExplorerFileListShowView)mRightDeviceShowView).getToolbarLayout().getPathTextView().setText(path);
		}		
	}
	/**
	 * 说明：传输进度
	 */	
	private void registTransferReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskCheckTaskNotification");
		registerReceiver(transferReceiver, intentFilter);
	}
	/**
	 * 说明：传输进度
	 */
	private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {			
			// Code 40 shows a short no-permission toast and 50 a file-exists toast; any other
			// value, including 60 and the default 0 when the extra is missing, shows no toast.
			int int_extra = intent.getIntExtra("BroadcastDefaultParam2Key", 0x0);
			String copyMsg = "";
			switch (int_extra) {
				//发送没有写入权限的信息
				case 40:
					copyMsg = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart,context);
					WDApplication.getInstance().showToast(copyMsg,Toast.LENGTH_SHORT);
					break;	
				//发送有重复文件的信息提示
				case 50:
					copyMsg = Strings.getString(R.string.Explorer_MSG_File_Operate_File_Exist,context);
					WDApplication.getInstance().showToast(copyMsg,Toast.LENGTH_SHORT);
					break;										
				//发送没有没有手机空间的信息
				case 60:
					//远程下载过程中不提示，只提示本地相关操作
					copyMsg = Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Local,context);
					break;
				default:
					break;
			}				
		}
	};	
	/**
	 * 说明：注册通知服务
	 */
	private void registViewModeChangeReceiver(){
		// Both actions share one receiver, which tells them apart by action string.
		IntentFilter intentFilter = new IntentFilter();
		//展示格式
		intentFilter.addAction("FileShowViewModeChangeNotification");
		//排序方式
		intentFilter.addAction("FileSortViewModeChangeNotification");
		registerReceiver(viewModeChangeReceiver, intentFilter);
	}		
	
	private BroadcastReceiver viewModeChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each style change is applied to both navigate views so the two panes stay in step;
			// the return skips the sort check, and a missing extra gives style 0.
			if(action.equals("FileShowViewModeChangeNotification")){
				int tmpShowStyle = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver showStyle = " + tmpShowStyle);
				mRightLocalNaviView.changeCurShowViewShowStyle(tmpShowStyle);
				mRightDeviceNaviView.changeCurShowViewShowStyle(tmpShowStyle);
				return ;
			}
			if(action.equals("FileSortViewModeChangeNotification")){
				int tmpSortStyle = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
				Log.e("ViewModeReceiver", "BroadcastReceiver sortStyle = " + tmpSortStyle);
				mRightLocalNaviView.changeCurShowViewSortStyle(tmpSortStyle);
				mRightDeviceNaviView.changeCurShowViewSortStyle(tmpSortStyle);
			}								
		}
	};	
	/**
	 * 说明：注册通知服务
	 */
	private void registViewEditModeReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("FileShowViewEditChangeNotification");
		registerReceiver(viewEditModeChangeReceiver, intentFilter);
	}		
	
	private BroadcastReceiver viewEditModeChangeReceiver= new BroadcastReceiver() {
		// Every edit-change broadcast first takes both navigate bars out of edit mode, whatever
		// else it carries.
		public void onReceive(Context context, Intent intent) {
			((FileListNavigateBarXMLView)mRightLocalNaviView.getNavigateBarView()).exitEditMode();
			((FileListNavigateBarXMLView)mRightDeviceNaviView.getNavigateBarView()).exitEditMode();
			// Only a BroadcastDefaultParam1Key of 99 starts a paste into the folder from
			// BroadcastDefaultStringKey; any other value just ends edit mode.
			int isPasteHandler = intent.getIntExtra("BroadcastDefaultParam1Key", 0x0);
			String curFolderPath = intent.getStringExtra("BroadcastDefaultStringKey");
			//粘贴过程
			if (isPasteHandler == 99) {
				filePasteHandler(curFolderPath);				
			}
		}
	};
	/**
	 * The back key is always consumed (returns true); other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnHandler = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){			
			// With a selection active, the edit message goes to the last view of the pane chosen
			// by mIsLocal; otherwise that pane's navigation stack is popped.
			if (ExplorerNavigateBarXMLView.getSelected()) {
				FileShowView tempView;
				if (mIsLocal) {
					tempView = mRightLocalNaviView.getLastView();
				}
				else {
					tempView = mRightDeviceNaviView.getLastView();
				}						
				// Message.obtain takes a message from the pool instead of allocating a new one.
				Message editmessage=Message.obtain();  
				editmessage.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;  					
				tempView.getmEditHandler().sendMessage(editmessage);
			}
			else {
				if (mIsLocal) {
					mRightLocalNaviView.popFromNavigateView();
				}
				else {
					mRightDeviceNaviView.popFromNavigateView();
				}
			}
		}
		else {
			returnHandler =  super.onKeyDown(keyCode, event);
		}		
		return returnHandler;
	}
}
