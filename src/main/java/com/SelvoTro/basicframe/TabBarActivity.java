/*
 * Hosts a local file list and a device file list, switches between them on broadcasts and runs
 * edit-mode operations (select all, copy, move, delete, share, rename, play) on the top view of
 * whichever navigation stack is active. The flag mIsLocal picks that stack, and
 * mFileListAcceptStatus records which lists have already had their first load, so each list is
 * fetched lazily on a background thread. initChildViewContentInfo registers the broadcast receiver
 * and builds the views; onDestroy unregisters it, so that method must run first. The navigate
 * views are not created here, yet onDestroy and every edit operation dereference them. SD card
 * access follows a handler chain: a permission request message, then a tips dialog, then the
 * system folder picker, then onActivityResult, which saves the granted tree URI.
 */
package com.SelvoTro.basicframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.FileOperation.Popview.DeleteFileDialog;
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.sharepop.SharePopDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.UploadWpsFileJNIWin;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IFileEditModelHandle so the bottom edit bar can call in, and OnClickListener so it
 * can serve as the listener for the items of the "more" dialog.
 */
public class TabBarActivity extends Activity implements IFileEditModelHandle, View.OnClickListener
{
	/**
	 * The four status values stored in mFileListAcceptStatus: NONE before any tab is shown, LOCAL
	 * or DEVICE after the first tab's list is loaded, and ALL once both lists have been loaded.
	 */
	public static final int FILE_LIST_INIT_STATUS_NONE = 0;
	public static final int FILE_LIST_INIT_STATUS_LOCAL = 1;
	public static final int FILE_LIST_INIT_STATUS_DEVICE = 2;
	public static final int FILE_LIST_INIT_STATUS_ALL = 3;
	public static int DEST_PATHTYPE = -1;
	
	// 申请SD卡权限的消息码
	public static final int REQUEST_SDCARD_PERMISSION = 100;
	public static final int PASTEHANDLER = 99;
	
	/**
	 * Created by mHandler on REQUEST_SDCARD_PERMISSION and dismissed when message 110 arrives,
	 * just before the folder picker is launched.
	 */
	private ApplyPermiTipsDialog mPermissionDialog;
	
	public static final int ID_RIGHT_TABBAR_VIEW = 11;
	public static final int ID_LEFT_TABBAR_VIEW = 12;
	public static final int ID_Middle_TABBAR_VIEW = 13;
	public static final int ID_ACTIVITY_SHOW_LAYOUT = 1;
	
	/**
	 * True while the local tab is active. Set only by changeTabBarShowIndex and read by every edit
	 * operation to choose between mRightLocalNaviView and mRightDeviceNaviView.
	 */
	protected boolean mIsLocal;
	
	protected RelativeLayout mActivityShowLayout;
	
	protected TabBarView mRightTabBarView;
	protected RelativeLayout mRightCenterShowView;
	
	protected NavigateView mRightLocalNaviView;
	protected NavigateView mRightDeviceNaviView;
	
	/**
	 * Built in initRightShowViewContentInfo. changeTabBarShowIndex takes their data source handles
	 * to start the first load of each side.
	 */
	protected FileListShowView mRightLocalShowView;
	protected FileListShowView mRightDeviceShowView;
	
	/**
	 * Changes only inside changeTabBarShowIndex and never goes back to NONE, so a side that has
	 * been loaded is not reloaded by later tab switches.
	 */
	protected int mFileListAcceptStatus = FILE_LIST_INIT_STATUS_NONE;
	
	/**
	 * Registered in registerTabbarChangeShowBoadcastReceiverHandle and unregistered in onDestroy.
	 */
	private TabbarChangeShowReceiver mTabbarChangeShowBoadcastReceiver = null;
	
	/**
	 * Created in shareData for a remote file and closed by either callback of
	 * iDownloadFileProgress.
	 */
	DownloadFileProgressPop downloadFileProgressPop;

	
	/**
	 * Callback for the download that shareData starts for a remote file. On success it shares the
	 * downloaded local copy in the same way as shareData's local branch, but reads the file type
	 * and size from tempFileNode, so tempFileNode must be set before the popup opens.
	 */
	IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
		@Override
		public void downloadFileSuccess(String localPath) {
			downloadFileProgressPop.Close_Menu_PopWin();
			Uri uri ;
			// From API 24 on, the file is exposed through FileProvider with the app's authority.
			// Earlier versions pass a plain file URI.
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(WDApplication.getInstance(),
						FunctionSwitch.authorities,
						new File(localPath));
			}else {
				uri = Uri.fromFile(new File(localPath));
			}
			// The MIME type is chosen from the node's type mark. A mark not in the listed set
			// leaves the type unset on the intent.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// 根据文件类型设置type
			if(tempFileNode.getFileTypeMarked() == 2) {
				/* 设置分享图片 */
				shareIntent.setType("image/*");
			} else if(tempFileNode.getFileTypeMarked() == 4) {
				/* 设置分享音乐 */
				shareIntent.setType("audio/*");
			} else if(tempFileNode.getFileTypeMarked() == 6) {
				/* 设置分享视频 */
				shareIntent.setType("video/*");
			} else if(tempFileNode.getFileTypeMarked() == 8 || tempFileNode.getFileTypeMarked() == 10
					|| tempFileNode.getFileTypeMarked() == 11
					|| tempFileNode.getFileTypeMarked() == 12
					|| tempFileNode.getFileTypeMarked() == 13
					|| tempFileNode.getFileTypeMarked() == 14){
				shareIntent.setType("text/*;application/*");
			}
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, TabBarActivity.this));// 添加分享内容标题
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, TabBarActivity.this));// 添加分享内容
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SharePopDialog sharePopDialog = new SharePopDialog(TabBarActivity.this, shareIntent);
			sharePopDialog.show();
			// The node's size is converted to a long and formatted by UtilTools.getFileSize for
			// the "fileShare" analytics event.
			long size = Long.valueOf(tempFileNode.getFileSize());
			String fileSize = UtilTools.getFileSize(size);
			Map<String, String> map = new HashMap<>();
			map.put("fileShare","分享文件 大小：" + fileSize);
			UMengEventUtil.onFileModulEvent(TabBarActivity.this, map);
		}

		@Override
		public void downloadFileFailed() {
			// On failure the popup is closed and nothing is shared.
			downloadFileProgressPop.Close_Menu_PopWin();
		}
	};
	
	/**
	 * The "more" dialog created in moreOpt. The onClick branches that dismiss it also null it, so
	 * a later click that reaches dialog.dismiss() needs moreOpt to have run again.
	 */
	private Dialog dialog;
	/**
	 * The remote node being downloaded for sharing. Set in shareData and read by the download
	 * success callback.
	 */
	FileNode tempFileNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Passes mHandler to the ApplySdcardPermission singleton after initialising it, so that
		// object holds this activity's handler.
		super.onCreate(savedInstanceState);
		UtilTools.setStatusBarColor(TabBarActivity.this,R.color.apptopbgcolor);
		// 初始化权限对象
		ApplySdcardPermission.getInstance().initApplySdcardPermission(this);
		// 设置申请权限handler
		ApplySdcardPermission.getInstance().setmPermissionHandler(mHandler);
	}

	@Override
	protected void onResume()
	{
		// Makes this activity the current context of the MainFrameHandleInstance singleton before
		// the progress dialog is touched.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		if (MainFrameHandleInstance.getInstance().getmCenterProgressWin() != null)
		{
			if (!MainFrameHandleInstance.getInstance().getmCenterProgressWin()
					.isShowing())
			{
				// A progress dialog that is not showing is rebuilt against this activity and made
				// non-cancelable, including by outside touches. One that is showing is left as it
				// is.
				MainFrameHandleInstance.getInstance().initCenterProgressDialog(
						this);
				MainFrameHandleInstance.getInstance().getmCenterProgressWin()
						.setCancelable(false);
				MainFrameHandleInstance.getInstance().getmCenterProgressWin()
						.setCanceledOnTouchOutside(false);
			}
		}
		else
		{
			// When no dialog exists yet, one is created non-cancelable. Unlike the branch above,
			// the outside-touch setting is not changed here.
			MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
			MainFrameHandleInstance.getInstance().getmCenterProgressWin()
					.setCancelable(false);
		}
		// Locks the screen to portrait on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Paired with MobclickAgent.onPause in onPause for session analytics.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		// The receiver is unregistered first. unregisterReceiver throws IllegalArgumentException
		// for a receiver that was never registered, so initChildViewContentInfo must have run.
		unRegisterTabbarChangeBoadcastReceiverHandle(this);		
		
		MainFrameHandleInstance.getInstance().alterProgressParentView(null);
		MainFrameHandleInstance.getInstance().closeProgressWin();
		
		// The top views are read before clearPropertyInfo, because clearPropertyInfo nulls both
		// navigate views. Only views that are ExplorerFileListShowView have their properties
		// cleared.
		FileShowView localShowView = mRightLocalNaviView.getLastView();
		FileShowView deviceShowView = mRightDeviceNaviView.getLastView();
		if (localShowView instanceof ExplorerFileListShowView)
		{
			ExplorerFileListShowView explorerFileListShowView = (ExplorerFileListShowView) localShowView;
			explorerFileListShowView.clearPropertyInfo();
		}
		
		
		if (deviceShowView instanceof ExplorerFileListShowView)
		{
			ExplorerFileListShowView explorerFileListShowView = (ExplorerFileListShowView) deviceShowView;
			explorerFileListShowView.clearPropertyInfo();
		}
		
		// Removes the child views of every show view in both stacks, then drops the field
		// references.
		deleleCenterView(mRightDeviceNaviView);
		deleleCenterView(mRightLocalNaviView);
		
		clearPropertyInfo();
		
		// Clears the image loader's memory cache and requests a collection after the views are
		// released.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	public void finish()
	{
		super.finish();		
	}
	
	/**
	 * Setup entry point. It registers the receiver, builds the two list views, then the centre
	 * layout and tab bar, and finally looks up the activity layout, in that order.
	 */
	protected void initChildViewContentInfo()
	{
		registerTabbarChangeShowBoadcastReceiverHandle(this);
		initShowViewContentInfo();

		LogWD.writeMsg(this, 8, "initShowViewContentInfo() ------ TabBarActivity");

		initTabbarViewContentInfo();
		initActivityShowLayoutContentInfo();
	}
	
	protected void initShowViewContentInfo()
	{
		LogWD.writeMsg(this, 8, "initShowViewContentInfo() ---initShowViewContentInfo--- TabBarActivity");
		initRightShowViewContentInfo();
	}
	
	/**
	 * The second constructor argument is true for the local list and false for the device list.
	 */
	protected void initRightShowViewContentInfo()
	{
		LogWD.writeMsg(this, 8, "initRightShowViewContentInfo() ---initRightShowViewContentInfo--- TabBarActivity");
		mRightLocalShowView = new FileListShowView(this, true);
		mRightDeviceShowView = new FileListShowView(this, false);
		LogWD.writeMsg(this, 8, "initRightShowViewContentInfo() ------ TabBarActivity");
	}
	
	protected void initTabbarViewContentInfo()
	{
		initRightCenterShowViewContentInfo();
		initRightTabBarViewContentInfo();
	}
	
	protected void initRightCenterShowViewContentInfo()
	{
		mRightCenterShowView = new RelativeLayout(this);
	}
	
	/**
	 * Empty here. onEditModel dereferences mRightTabBarView, so whatever creates it must run
	 * before edit mode is used.
	 */
	protected void initRightTabBarViewContentInfo()
	{
	}

	protected void initActivityShowLayoutContentInfo()
	{
		// Looks up R.id.layout in the content view already set. findViewById returns null if the
		// content view has not been set or lacks this id.
		mActivityShowLayout = (RelativeLayout)findViewById(R.id.layout);
	}
	
	/**
	 * Index 2 selects the local side and any other value selects the device side. Either way the
	 * side's saved path becomes the current explorer path. Example: local first, NONE→LOCAL and
	 * the local list loads; then device, LOCAL→ALL and the device list loads; back to local, ALL
	 * matches no branch, so nothing loads.
	 */
	public void changeTabBarShowIndex(int nShowIndex)
	{
		LogWD.writeMsg(this, 8192, "changeTabBarShowIndex");

		FileListDataSourceHandle filelistDataSourceHandle = null;
		boolean bNeedAccept = false;
		// 2 为本地标签
		if (nShowIndex == 2)
		{			
			// 获取应用当前路径
			String currentExplorerLocalPath = AppPathInfo.getCurrentExplorerLocalPath();
			// 设置本地路径为当前路径
			AppPathInfo.setCurrentExplorerPath(currentExplorerLocalPath);
			
			mIsLocal = true;
			if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_NONE)
			{
				filelistDataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				bNeedAccept = true;
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
			}
			else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_LOCAL)
			{
				// Assigns the value it already holds, so the status is unchanged and no load
				// starts.
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
			}
			else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_DEVICE)
			{
				filelistDataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				bNeedAccept = true;
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
			}
		}
		else
		{
			// 获取设备当前路径
			String currentExplorerDevicePath = AppPathInfo.getCurrentExplorerDevicePath();
			// 设置设备路径为当前路径
			AppPathInfo.setCurrentExplorerPath(currentExplorerDevicePath);
			
			mIsLocal = false;
			if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_NONE)
			{
				filelistDataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				bNeedAccept = true;
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
			}
			else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_LOCAL)
			{
				filelistDataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
				bNeedAccept = true;
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
			}
			else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_DEVICE)
			{
				mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
			}
		}
		
		// The load runs on a new thread, so this method returns before the data arrives.
		if (bNeedAccept && filelistDataSourceHandle != null)
		{
			// 1 为刷新数据
			Thread addTread = new Thread(new FileListDataSourceRunnable(filelistDataSourceHandle, 1));
			addTread.start();
		}
	}
	
	/**
	 * Pops the chosen side's navigation stack back to its root, then loads the root list named by
	 * inStrWebDavRootName on a new thread. It returns silently if that side's navigate view or
	 * show view is null; the stack is popped before the show view is checked.
	 */
	protected	void	acceptRootFileListCommandHandle(boolean bisLocal, String	inStrWebDavRootName)
	{
		FileListDataSourceHandle filelistDataSourceHandle = null;
		if (bisLocal)
		{
			if (mRightLocalNaviView == null)
			{
				return;
			}

			mRightLocalNaviView.popAllNavigateView();
			
			if (mRightLocalShowView == null)
			{
				return;
			}
			
			filelistDataSourceHandle = mRightLocalShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
		}
		else
		{
			if (mRightDeviceNaviView == null)
			{
				return;
			}

			mRightDeviceNaviView.popAllNavigateView();
			
			if (mRightDeviceShowView == null)
			{
				return;
			}

			filelistDataSourceHandle = mRightDeviceShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle();
		}
		
		// 2 为获取根目录数据
		Thread addTread = new Thread(new FileListDataSourceRunnable(filelistDataSourceHandle, 2, inStrWebDavRootName));
		addTread.start();
	}
	
	/**
	 * Subscribes to five action strings. On API 33 and above the receiver is registered with
	 * RECEIVER_NOT_EXPORTED, so only broadcasts sent from within the app reach it.
	 */
	private void registerTabbarChangeShowBoadcastReceiverHandle(Context context)
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("TabbarShowChangeNotify");
		intentFilter.addAction("AcceptRootFileListNotifycation");
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		intentFilter.addAction("CARD_PULL_OUT");
		intentFilter.addAction("delete.picture.broadcast");
		mTabbarChangeShowBoadcastReceiver = new TabbarChangeShowReceiver();
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter);
		}
	}
	
	private void unRegisterTabbarChangeBoadcastReceiverHandle(Context context)
	{
		context.unregisterReceiver(mTabbarChangeShowBoadcastReceiver);
	}
	
	/**
	 * Handles the actions this activity subscribes to: tab switching, root reloads, removal of a
	 * deleted picture, device status changes and card removal.
	 */
	private class TabbarChangeShowReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if (action.equals("TabbarShowChangeNotify"))
			{
				// A missing "ShowStatus" extra defaults to 0, which changeTabBarShowIndex treats
				// as the device tab.
				int nShowStatus = intent.getIntExtra("ShowStatus", 0);
				changeTabBarShowIndex(nShowStatus);
			}
			else if (action.equals("AcceptRootFileListNotifycation"))
			{
				// Any nonzero param means local. The decoded name updates the toolbar before the
				// raw name is handed to the root loader.
				boolean bLocal = intent.getIntExtra("BroadcastDefaultParam1Key", 0) != 0;
				String	inStrWebDavRootName = intent.getStringExtra("BroadcastDefaultStringKey");
				String toolBarPath = UtilTools.getInfoUTF8toStr(inStrWebDavRootName);
				// 更新工具栏路径
				setToolBarPath(bLocal, toolBarPath);
				acceptRootFileListCommandHandle(bLocal, inStrWebDavRootName);
			}
			else if (action.equals("delete.picture.broadcast")){
				// Removes the deleted node from the top show view of the side named by the node's
				// own local flag, not by mIsLocal. Both navigate views must exist, or the
				// broadcast is ignored.
				if (mRightLocalNaviView == null || mRightDeviceNaviView == null) {
					return;
				}
				FileNode fileNode = (FileNode) intent.getSerializableExtra("delete.picture.broadcast.value");
				if (fileNode.isFileIsLocal()) {
					((FileListShowView)mRightLocalNaviView.getmShowViewArray().get(
							mRightLocalNaviView.getmShowViewArray().size()
									- 1)).removeListObject(fileNode);
				} else {
					((FileListShowView)mRightDeviceNaviView.getmShowViewArray().get(
							mRightDeviceNaviView.getmShowViewArray().size()
									- 1)).removeListObject(fileNode);
				}
			}
			else if (action.equals("DeviceStatusChangeNotifyReflash"))
			{
				// When the device status is anything other than 1 and UtilTools.isNeedFinishDev
				// allows it, edit mode is switched off before the activity finishes, so the bottom
				// bar and list leave edit mode first.
				int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
				if (nDeviceStatus != 1 && UtilTools.isNeedFinishDev())
				{
					// 关闭编辑模式
					ExplorerNavigateBarView.setIsSelected(false);
					onEditModel(false);
					
					finish();
				}
			}
			else if (action.equals("CARD_PULL_OUT")) {
				// Finishes when the current folder path of the active side contains "card"
				// followed by the extra's value. Example: value 1 with a path containing "card1"
				// finishes; if the extra is missing it is -1, and the path is compared with
				// "card-1".
				FileShowView fileShowView = null;
				if (mIsLocal) {
					fileShowView = mRightLocalNaviView.getLastView();
				} else {
					fileShowView = mRightDeviceNaviView.getLastView();
				}
				String currentPath = ((ExplorerFileListShowView)fileShowView).getFilelistDataSourceOptHandle()
						.getFileNodeArrayManage().getCurFolderPath();
				int card = intent.getIntExtra("CARD_PULL_OUT_VALUE", -1);
				if (currentPath.contains("card" + card)) {
					finish();
				}
			}
		}
	}
	
	/**
	 * Shows or hides the bottom operation bar, then asks the top list view of the active side to
	 * redraw its items for the new mode and logs an analytics event.
	 */
	@Override
	public void onEditModel(boolean isEditModel) 
	{
		mRightTabBarView.showBottomOptView(isEditModel);
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		((ExplorerFileListShowView)fileShowView).getShowViewLayout().updateAllDataInfoToEditModel();
		Map<String, String> map = new HashMap<>();
		map.put("fileEdit","文件编辑模式");
		UMengEventUtil.onFileModulEvent(TabBarActivity.this, map);
	}

	/**
	 * Posts a select-all command to the top list view's handler, with arg2 set to 1 or 0, and sets
	 * every node's clicked flag to match. Example: with 5 nodes and select all, all 5 are marked,
	 * TABBAR_IS_ABLE is posted, then TABBAR_IS_SHAREUNABLE. With an empty list only
	 * TABBAR_IS_SHAREUNABLE is posted.
	 */
	@Override
	public void selectAllData(boolean isAllSelect) 
	{
		LogWD.writeMsg(this, 65536, "selectAllHandler() isSelect = " + isAllSelect);
		
		// 221 为刷新文件列表数据, 1 为全选
		Message allselectmsg = new Message();
		allselectmsg.what = ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE;
		allselectmsg.arg1 = ExplorerFileListShowView.ACTION_COMMAND_SELECT_ALL;
		// Sent only when the list is non-empty. Each branch posts it once with its own what value.
		Message sendmsg = Message.obtain();
		
		if (isAllSelect == true)
		{
			FileShowView fileShowView = null;
			if (mIsLocal)
				fileShowView = mRightLocalNaviView.getLastView();
			else
				fileShowView = mRightDeviceNaviView.getLastView();
			
			allselectmsg.arg2 = 1;
			((ExplorerFileListShowView)fileShowView).mHandler.sendMessage(allselectmsg);
			
			// 设置全选结构
			List<FileNode> mNodeInfos = ((ExplorerFileListShowView)fileShowView).
					getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
			for (FileNode fileNodeValue : mNodeInfos)
			{
				fileNodeValue.setClicked(true);
			}

			int selectedCount = mNodeInfos.size();
			if (selectedCount != 0) {
				sendmsg.what = TabBarView.TABBAR_IS_ABLE;
				TabBarView.mHandler.sendMessage(sendmsg);
			}
		}
		else
		{
			FileShowView fileShowView = null;
			if (mIsLocal)
				fileShowView = mRightLocalNaviView.getLastView();
			else
				fileShowView = mRightDeviceNaviView.getLastView();
			
			allselectmsg.arg2 = 0;
			((ExplorerFileListShowView)fileShowView).mHandler.sendMessage(allselectmsg);
			
			// 取消全选结构
			List<FileNode> mNodeInfos = ((ExplorerFileListShowView)fileShowView).
					getFilelistDataSourceOptHandle().getFileNodeArrayManage().getFileNodeArray();
			for (FileNode fileNodeValue : mNodeInfos)
			{
				fileNodeValue.setClicked(false);
			}
			int selectedCount = mNodeInfos.size();
			if (selectedCount != 0) {
				sendmsg.what = TabBarView.TABBAR_IS_UNABLE;
				TabBarView.mHandler.sendMessage(sendmsg);
			}
		}

		// 通知底部栏更新按钮状态
		Message fileselectDataMessage = Message.obtain();
		fileselectDataMessage.what = TabBarView.TABBAR_IS_SHAREUNABLE;
		TabBarView.mHandler.sendMessage(fileselectDataMessage);
	}
	
	/**
	 * Sets the paste destination on the active side's WebDAV command handle, then runs command 5
	 * on a new thread.
	 */
	public void filePasteHandler(String folderPathForPaste)
	{
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		
		FileListWebDavCommandHandle	inFileListWebDavCommandHandle = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getWebDavCommandHandle();
		
		inFileListWebDavCommandHandle.setCopyDestPath(folderPathForPaste);
		// 5 为粘贴命令
		Thread sortThread = new Thread(new FileListWebDavCommandRunnable(inFileListWebDavCommandHandle, 5, false));
		sortThread.start();
	}
	
	/**
	 * Sends the copy command to the active list view's handler, then opens CopyAndMoveActivity
	 * with transfer type 0. The move item in onClick follows the same path, but with the cut
	 * command and type 1.
	 */
	@Override
	public void copyData() 
	{
		LogWD.writeMsg(this, 65536, "copyData()");
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		// 3 为复制选中项
		App.sendCommandHandlerMessage(((ExplorerFileListShowView)fileShowView).mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, 
				ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE, -1, App.DEFAULT_Obj);
		startCopyAndMoveActivity(0);
	}
	
	/**
	 * The "FileOptSourceKey" extra is 0 for the local side and 1 for the device side, and
	 * "file_transfer_type" carries the caller's type unchanged.
	 */
	public void startCopyAndMoveActivity(int type) 
	{
		// 0 为本地来源, 1 为设备来源
		int bundle = 0;
		if (!mIsLocal)
		{
			bundle = 1;
		}
		Intent intent = new Intent(this, CopyAndMoveActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("FileOptSourceKey", bundle);
		mBundle.putInt("file_transfer_type", type);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
	
	/**
	 * Sets the localized labels of the "more" dialog items and decides their state from the
	 * current selection. Move is greyed and disabled if any selected node is a folder. Rename is
	 * only greyed when the count is not exactly 1. Play is made visible or gone only for a single
	 * selection.
	 */
	private void initContentViewAndListener(final LinearLayout contentView)
	{
		TextView explorer_copy_dialog_move = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_move);
		TextView explorer_copy_dialog_rename = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_rename);
		TextView explorer_copy_dialog_cancel = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_cancel);
		TextView explorer_copy_dialog_play = (TextView)contentView.findViewById(R.id.explorer_copy_dialog_play);
		explorer_copy_dialog_move.setText(Strings.getString(R.string.Explorer_label_Dialog_Move, this));
		explorer_copy_dialog_rename.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename, this));
		explorer_copy_dialog_cancel.setText(Strings.getString(R.string.App_Button_Cancel, this));
		explorer_copy_dialog_play.setText(Strings.getString(R.string.Explorer_label_Dialog_Play, this));
		
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		List<FileNode> fileNodeLists = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		// The loop stops at the first folder found; one folder is enough to disable move.
		for (FileNode fileNode : fileNodeLists) {
			if (fileNode.isFileFolder()) {
				explorer_copy_dialog_move.setTextColor(0xff888888);
				explorer_copy_dialog_move.setEnabled(false);
				break;
			}
		}
		
		int selectCount = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
		// Rename stays clickable even when greyed; onClick checks the count again and ignores the
		// click unless exactly one item is selected.
		if (selectCount != 1) {
			explorer_copy_dialog_rename.setTextColor(0xff888888);
		} else {
			// 6 为视频文件
			if (((ExplorerFileListShowView)fileShowView).
					getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode().getFileTypeMarked() == 6) {
				explorer_copy_dialog_play.setVisibility(View.VISIBLE);
			} else {
				explorer_copy_dialog_play.setVisibility(View.GONE);
			}
		}
		
		explorer_copy_dialog_move.setOnClickListener(this);
		explorer_copy_dialog_rename.setOnClickListener(this);
		explorer_copy_dialog_cancel.setOnClickListener(this);
		explorer_copy_dialog_play.setOnClickListener(this);
	}
	
	/**
	 * Opens the delete confirmation with the selection count and a folder flag, and passes the
	 * list view's handler to the dialog. Example: 1 selected folder gives bfolder=true; 3 selected
	 * items give bfolder=false even if some are folders; 0 selected opens nothing.
	 */
	@Override
	public void deleteData() 
	{
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		
		int selectCount = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
		
		boolean bfolder = false;
		if (selectCount == 1)
		{
			bfolder = ((ExplorerFileListShowView)fileShowView).
					getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0).isFileFolder();
		}
		
		if (selectCount != 0)
		{			
			boolean isLocal = mIsLocal;
			
			// The analytics map records the side, whether the item is a file or folder, and the
			// count. It is handed to the dialog rather than sent here.
			Map<String, String> map = new HashMap<>();
			map.put("删除文件路径", isLocal ? "本地" : "设备");
			map.put("删除文件类型", bfolder ? "文件夹" : "文件");
			map.put("删除选中文件数量", "" +selectCount);
			
			DeleteFileDialog delDialog = new DeleteFileDialog(this, selectCount, bfolder, map);
			delDialog.setmHandler(((FileListShowView)fileShowView).mHandler);
			delDialog.dialogShow();			
		}
	}
	
	/**
	 * Shares the single selected node. A local file goes straight into a share intent; a remote
	 * file is first downloaded through DownloadFileProgressPop, and iDownloadFileProgress shares
	 * it on success. A null selection does nothing.
	 */
	@Override
	public void shareData() 
	{
		
		FileShowView fileShowView = null;
		if (mIsLocal){
			fileShowView = mRightLocalNaviView.getLastView();
			
		}else{
			fileShowView = mRightDeviceNaviView.getLastView();
		}
		FileNode selectFileNode = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode();
		if (selectFileNode != null)
		{

			if (selectFileNode.isFileIsLocal()) {
				// The node path passes through UtilTools.getUTF8CodeInfoFromURL before the File is
				// built.
				String strPath = UtilTools.getUTF8CodeInfoFromURL(selectFileNode.getFilePath());
				File  file =   new   File(strPath);
				Uri uri ;
				if (Build.VERSION.SDK_INT >= 24) {
					uri = FileProvider.getUriForFile(WDApplication.getInstance(),
							FunctionSwitch.authorities,
							file);
				}else {
					uri = Uri.fromFile(file);
				}
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// 根据文件类型设置type
				if(selectFileNode.getFileTypeMarked() == 2) {
					/* 设置分享图片 */
					shareIntent.setType("image/*");
				} else if(selectFileNode.getFileTypeMarked() == 4) {
					/* 设置分享音乐 */
					shareIntent.setType("audio/*");
				} else if(selectFileNode.getFileTypeMarked() == 6) {
					/* 设置分享视频 */
					shareIntent.setType("video/*");
				} else if(selectFileNode.getFileTypeMarked() == 8 || selectFileNode.getFileTypeMarked() == 10
						|| selectFileNode.getFileTypeMarked() == 11
						|| selectFileNode.getFileTypeMarked() == 12
						|| selectFileNode.getFileTypeMarked() == 13
						|| selectFileNode.getFileTypeMarked() == 14){
					shareIntent.setType("text/*;application/*");
				}
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, this));// 添加分享内容标题
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, this));// 添加分享内容
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SharePopDialog sharePopDialog = new SharePopDialog(this, shareIntent);
				sharePopDialog.show();
				long size = Long.valueOf(selectFileNode.getFileSize());
				String fileSize = UtilTools.getFileSize(size);
				Map<String, String> map = new HashMap<>();
				map.put("fileShare","分享文件 大小：" + fileSize);
				UMengEventUtil.onFileModulEvent(this, map);
			} else {
				// Stored before the popup opens, because the success callback reads the type and
				// size from this field.
				tempFileNode = selectFileNode;
				 downloadFileProgressPop =  new   DownloadFileProgressPop ((FileListShowView) fileShowView, iDownloadFileProgress, selectFileNode);
				 downloadFileProgressPop.Open_Menu_PopWin();
			}
		}
 	}
	
	/**
	 * Hides the top and bottom bars and shows the "more" dialog pinned to the bottom at full
	 * width. Touching outside does not close it; the dismiss listener is the only place here that
	 * makes the bars visible again.
	 */
	@Override
	public void moreOpt(final View tabBarView,final View bottomBarView) 
	{
		tabBarView.setVisibility(View.INVISIBLE);
		bottomBarView.setVisibility(View.INVISIBLE);
		final LinearLayout contentView = (LinearLayout)View.inflate(this, R.layout.explorer_more_dialog, null);
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.wdDialog)).create();
		dialog.show();
		if (dialog != null && dialog.getWindow() != null)
		{				
			// The window is given the inflated layout after show(), then gravity and size are set
			// on the same window.
			dialog.getWindow().setContentView(contentView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			
			// Item state and click listeners are set after the layout is attached, so onClick
			// receives the clicks from this dialog.
			this.initContentViewAndListener(contentView);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					tabBarView.setVisibility(View.VISIBLE);
					bottomBarView.setVisibility(View.VISIBLE);	
				}
			});
		}
	}

	/**
	 * Acts on the top list view of the active side. Play sends an open request with the selected
	 * node and leaves the dialog open. Move sends the cut command, opens CopyAndMoveActivity with
	 * type 1, and dismisses. Rename needs exactly one selected item. Cancel dismisses.
	 */
	@Override
	public void onClick(View v) 
	{
		FileShowView fileShowView = null;
		if (mIsLocal)
			fileShowView = mRightLocalNaviView.getLastView();
		else
			fileShowView = mRightDeviceNaviView.getLastView();
		LogWD.writeMsg(this, 65536, "onClick() mIsLocal = " + mIsLocal);
		switch (v.getId()) 
		{
		case R.id.explorer_copy_dialog_play:
				FileNode playFile = ((ExplorerFileListShowView)fileShowView).
						getFilelistDataSourceOptHandle().getFileNodeArrayManage().getSelectFileNode();
				// 11 为打开文件, 111 为播放视频
				App.sendCommandHandlerMessage(((ExplorerFileListShowView)fileShowView).mHandler, FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE, FileListShowView.OPEN_VIDEO_FROM_INTENT, -1, playFile);
				break;
				
		case R.id.explorer_copy_dialog_move:
			// 4 为移动选中项
			App.sendCommandHandlerMessage(((ExplorerFileListShowView)fileShowView).mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, 
					ExplorerFileListShowView.ACTION_COMMAND_CUT_FILE, -1, App.DEFAULT_Obj);
			startCopyAndMoveActivity(1);
			dialog.dismiss();
			dialog = null;
			break;
		
		case R.id.explorer_copy_dialog_rename:
				int selectCount = ((ExplorerFileListShowView)fileShowView).
				getFilelistDataSourceOptHandle().getFileNodeArrayManage().getAllSelectedFileNode().size();
				// With any other count the click is ignored and the dialog stays open.
				if (selectCount == 1) {
				// 13 为重命名
				((FileListShowView)fileShowView).mHandler.sendEmptyMessage(ExplorerFileListShowView.SHOW_RENAME_DIALOG);
				dialog.dismiss();
				dialog = null;
			}
			break;

		case R.id.explorer_copy_dialog_cancel:
			dialog.dismiss();
			dialog = null;
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新工具栏路径
	 */
	protected void setToolBarPath(boolean bisLocal, String	inStrWebDavRootName){}
	/**
	 * Path recorded by wpsSaveReceiver and consumed by wpsCloseReceiver, which sets it to null
	 * after opening the upload popup, so one recorded path leads to at most one upload.
	 */
	private String mWPSFilePathOfOpen = "";
	/**
	 * Returns early depending on the getVisable values of the two navigate views. Otherwise it
	 * needs an open node on the top device view, a recorded path, a remote view and a type
	 * accepted by OpenFileUseWPS_Operation.isWpsSupportFileType. Only then does it open
	 * UploadWpsFileJNIWin for the node's folder.
	 */
	private void wpsCloseReceiver(){
		if (mRightLocalNaviView.getVisable() == 0
				|| mRightDeviceNaviView.getVisable() == 4)
		{
			return;
		}
		if (mRightDeviceNaviView != null
				&& mRightDeviceNaviView.getmShowViewArray() != null) {
			int index = mRightDeviceNaviView.getmShowViewArray().size() - 1;
			FileListShowView rigDevView = (FileListShowView) mRightDeviceNaviView.getmShowViewArray().get(index);
			FileNode curFileNode = rigDevView.getCurrOpenFileNode();
			if (curFileNode == null
					|| mWPSFilePathOfOpen == null
					|| mWPSFilePathOfOpen.equals("")) {
				return ;
			}
			if (rigDevView.isLocal()) {
				return ;
			}
			String type = curFileNode.getFileType();
			if (!OpenFileUseWPS_Operation.isWpsSupportFileType(type))
				return ;
			String fileName = curFileNode.getFileName();
			String savePath = curFileNode.getFileDevPath();
			// The folder is the device path up to its last slash. Example: "/a/b/report.docx"
			// gives index 4 and folder "/a/b".
			int fdi = savePath.lastIndexOf("/");
			String mSavePath = savePath.substring(0, fdi);
			UploadWpsFileJNIWin UWFJW = new UploadWpsFileJNIWin(rigDevView,
					mWPSFilePathOfOpen, mSavePath, fileName);
			UWFJW.Open_Menu_PopWin();
			mWPSFilePathOfOpen = null;
		}
	}
	
	/**
	 * Prefers the "SavePath" extra and falls back to "OpenFile" when SavePath is empty.
	 */
	private void wpsSaveReceiver(Intent intent){
		String savePath = intent.getStringExtra("SavePath").toString();
		String openPath = intent.getStringExtra("OpenFile").toString();
		if (savePath != null && !savePath.equals("")) {
			mWPSFilePathOfOpen = savePath;
		} else {
			mWPSFilePathOfOpen = openPath;
		}
	}
	
	/**
	 * 清除成员变量的引用对象
	 */
	private void deleleCenterView(NavigateView mNavigateView)
	{
		if(mNavigateView == null){
			return;
		}
		if(mNavigateView.getmShowViewArray() == null){
			return;
		}
		FileShowView   mFileShow =null;
		int size = mNavigateView.getmShowViewArray().size() - 1;
			for(int i=0;i <= size;i++){
				mFileShow =mNavigateView.getmShowViewArray().get(i);
				if(mFileShow != null){
					mFileShow.removeAllViews();
				}
			}
	}
	
	/**
	 * 清除对部分成员变量的引用对象
	 */
	public void clearPropertyInfo()
	{	
		if (mRightTabBarView != null){
			mRightTabBarView.clearPropertyInfo();
		}
		if (this.mRightLocalShowView != null){
			this.mRightDeviceShowView.clearPropertyInfo();
		}
		if (this.mRightLocalShowView != null)
		{		
			this.mRightLocalShowView.clearPropertyInfo();	
		}
		
		this.mActivityShowLayout = null;
		this.mRightTabBarView = null;
		this.mRightCenterShowView = null;
		this.mRightLocalNaviView = null;
		this.mRightDeviceNaviView = null;
		this.mRightLocalShowView = null;
		this.mRightDeviceShowView = null;
	}
	
	/**
	 * Handles the folder picker result for request 11. The URI is kept only if its path ends with
	 * ':' and does not contain "primary". Example: "/tree/ABCD-1234:" is kept; "/tree/primary:"
	 * and "/tree/ABCD-1234:DCIM" are rejected.
	 */
	@Override
	@TargetApi(19)
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 11 为选择SD卡目录的请求码
		if (requestCode == 11 && resultCode == Activity.RESULT_OK)
		{
			Uri treeUri = data.getData();
			LogWD.writeMsg(this, 2, "获取到的Uri为: " + treeUri + "; treeUri_getPath = " + treeUri.getPath());
			if (!":".equals(treeUri.getPath().substring(treeUri.getPath().length() - 1)) || treeUri.getPath().contains("primary"))
			{
				LogWD.writeMsg(this, 2, "选择的路径不需要授权或授权失败");
				return;
			}
			
			LogWD.writeMsg(this, 2, "选择成功回调 " + "\ndata = " + data + " " + "\ntreeUri = " + treeUri);
			// 持久化授权路径
			ApplySdcardPermission.getInstance().setSaveUriPreference(treeUri);
			
			int takeFlags = data.getFlags();
	    	// Keeps only the read and write grant bits of the result flags, which are the ones
	    	// takePersistableUriPermission accepts.
	    	takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    	getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
		}
	}

	/**
	 * Drives the SD card permission flow. REQUEST_SDCARD_PERMISSION shows the tips dialog; message
	 * 110 dismisses it and launches ACTION_OPEN_DOCUMENT_TREE with request code 11, whose result
	 * arrives in onActivityResult.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case REQUEST_SDCARD_PERMISSION:
				// The saved URI and Android version are checked again when the message is handled,
				// so no dialog appears once a tree URI has been saved.
				if (ApplySdcardPermission.getInstance().getSaveUriPreference() == null && SystemUtil.isAndroid5())
				{
					mPermissionDialog = new ApplyPermiTipsDialog(TabBarActivity.this, mHandler);
					mPermissionDialog.show();
				}
				break;
				
			// 110 为权限提示框确认
			case 110:
				if (mPermissionDialog != null)
				{
					mPermissionDialog.dismiss();
				}
				
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				startActivityForResult(intent, 11);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Does nothing when a tree URI is already saved or SystemUtil.isAndroid5 is false. Otherwise
	 * it refreshes the mount directory list, attaches it to a REQUEST_SDCARD_PERMISSION message
	 * and posts that to mHandler.
	 */
	public void sendIsNeedExtendSDPerission()
	{
		// 如果是5.0以上的SDK 且未获取权限
		if (SystemUtil.isAndroid5() &&  ApplySdcardPermission.getInstance().getSaveUriPreference() == null)
		{
			GetFinalStorageForLocal.getInstance().acceptMountDir();
			ArrayList<MountFileBean> lists = GetFinalStorageForLocal.getInstance().getStorageDirList();
			// 发送消息
			Message m = Message.obtain();
			m.what = REQUEST_SDCARD_PERMISSION;
			m.obj = lists;
			mHandler.sendMessage(m);
		}
	}
}
