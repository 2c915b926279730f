/*
 * Runs an explorer file-list page on top of the shared list view. It turns data-source and command
 * results into handler messages, and dispatches those messages to dialogs, pop-up windows and
 * background runnables. Results come in through handlerDataCallback and handlerCommandCallback,
 * which post coded messages to mHandler, and handlerMessageCommandHandler routes them. A choice
 * made in the action pop-up comes back as HANDLER_MESSAGE_ACTION_COMMAND_HANDLE and starts a
 * FileListWebDavCommandRunnable on a new thread. Opening a folder or a search builds a new
 * instance of this class and pushes it onto the navigation stack, and each instance reloads its
 * folder on a "TransferRefreshNotify" broadcast until unResgister is called.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Explorer.FileOperation.Popview.ActionPopWindowView;
import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExplorerFileListShowView extends FileListShowView {
	/**
	 * Rebuilt each time the toolbar action message is handled, so it holds the most recently shown
	 * pop-up.
	 */
	ActionPopWindowView actionPopWindowView;
	/**
	 * Command ids carried in arg1 of HANDLER_MESSAGE_ACTION_COMMAND_HANDLE. SELECT_ALL through
	 * TRANSFER_FILE map one-to-one onto runnable command codes 1 to 8 in
	 * handlerMessageForActionCommandHandle.
	 */
	public static final int ACTION_COMMAND_SELECT_ALL = 1;
	public static final int ACTION_COMMAND_CREATE_FOLDER = 2;
	public static final int ACTION_COMMAND_COPY_FILE = 3;
	public static final int ACTION_COMMAND_CUT_FILE = 4;
	public static final int ACTION_COMMAND_PASTE_FILE = 5;
	public static final int ACTION_COMMAND_RENAME_FILE = 6;
	public static final int ACTION_COMMAND_DELETE_FILE = 7;
	public static final int ACTION_COMMAND_TRANSFER_FILE = 8;
	
	/**
	 * Message codes handled in handlerMessageCommandHandler; the three toolbar codes open the
	 * share window, the action window and the transfer manager.
	 */
	public static final int HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND = 21;
	public static final int HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND = 22;
	public static final int HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND = 23;
	public static final int HANDLER_MESSAGE_ACTION_COMMAND_HANDLE = 221;
	
	/**
	 * Request code sent with the document-tree picker in handlerCommandCallback; the next two are
	 * message codes that open the create and rename dialogs.
	 */
	public static final int SDCARD_AUTH_REQUESTCODE = 11;
	public static final int SHOW_CREATE_DIALOG = 12;
	public static final int SHOW_RENAME_DIALOG = 13;
	
	/**
	 * Records which name dialog is open: 1 for create folder, 5 for rename. popHandler reads it to
	 * choose the command, so it must be set before the dialog is shown.
	 */
	private int itemposition = 1;
	/**
	 * Set by handlerMessageForShowActionWin; false only when exactly one item is selected and its
	 * type mark is not 1.
	 */
	boolean isFoler = true;
	
	/**
	 * Context given to the constructor. It is used to register and unregister the receiver, and it
	 * is cast to Activity for the document-tree request, so that path needs an Activity context.
	 */
	private Context context;
	/**
	 * The name dialogs are told to post this code to popHandler once a name is entered.
	 */
	private static final int GET_FILE_NAME=100;
	private TransferRefreshReceiver mRefreshBoadcastReceiver = null;
	
	/**
	 * Registers the refresh receiver straight away, so every instance, including the pages pushed
	 * for child folders and search, listens until unResgister runs.
	 */
	public ExplorerFileListShowView(Context context , boolean isLocal) {
		super(context, isLocal);
		this.context = context ;
		registerBoadcastReceiverHandle(context);
	}
	
	/**
	 * Same as the constructor above, with dlnatype passed through to the base view.
	 */
	public ExplorerFileListShowView(Context context , boolean isLocal, int dlnatype) {
		super(context, isLocal, dlnatype);
		this.context = context ;
		registerBoadcastReceiverHandle(context);
	}

	@Override
	protected void initDataSourceValue(boolean isLocal) {
		LogWD.writeMsg(this, 4096, "ExplorerFilelistShowView " + "initDataSourceValue()" + " isLocal = " +  isLocal);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext , this.fileListDataSourceOptHandleObserver, isLocal);
	}

	@Override
	protected void initRecallDataInterfaces() {
		super.initRecallDataInterfaces();
	}
	
	@Override
	protected void handlerDataCallback(int result){
		// Only result 8 is handled here: it is reposted as message 14 with the result in arg2.
		// Every other result goes to the base handling. With no handler, nothing happens, not even
		// the base call.
		if(mHandler != null){	
			int what = -1;
			// The message is obtained before the switch but sent only when a code was chosen;
			// otherwise it is dropped and the base method runs instead.
			Message msg = mHandler.obtainMessage();
			msg.arg2 = result;
			switch (result) {
			case 8:
				what = 14;
				break;
			default:
				break;
			}
			if(what != -1){
				msg.what = what;
				mHandler.sendMessage(msg);
			}else{
				super.handlerDataCallback(result);
			}
		}
	}
	
	@Override
	protected void handlerCommandCallback(int result){
		// Maps a command result code to a message. Failure and success codes carry a string
		// resource id in arg1, 9 becomes select-all with arg1 0, and 10 asks for a paste target
		// folder; the raw result always goes in arg2. Example: result 4 gives arg1
		// Explorer_MSG_Create_Folder_Successfully and what HANDLER_MESSAGE_COMMAND_SUCCESS, which
		// then triggers a refresh broadcast for a non-local list.
		if(mHandler != null){
			int what = -1;
			Message msg = mHandler.obtainMessage();
			msg.arg2 = result;
			switch (result) {
			case 0:
				msg.arg1 = R.string.Explorer_MSG_Paset_origin;
				what = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 2:
				msg.arg1 = R.string.Explorer_MSG_Paset_Fail;
				what = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 10:
				what = HANDLER_MESSAGE_CHOOICE_PASTE_DIR;
				break;
			case 3:
				msg.arg1 = R.string.Explorer_MSG_File_Create_Folder_Fail;
				what = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 4:
				msg.arg1 = R.string.Explorer_MSG_Create_Folder_Successfully;
				what = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 5:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_fail;
				what = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 6:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_Success;
				what = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 9:
				msg.arg1 = 0;
				what = HANDLER_MESSAGE_COMMAND_SELECTALL;
				break;
			case 7:
				msg.arg1 = R.string.Explorer_MSG_Delete_Fail;
				what = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 8:
				msg.arg1 = R.string.Explorer_MSG_Delete_Successfully;
				what = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 11:
				// ask the user to grant access to the SD card document tree
				Intent intent=new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				((Activity) context).startActivityForResult(intent, SDCARD_AUTH_REQUESTCODE);
				break;
			default:
				break;
			}
			msg.what = what;
			mHandler.sendMessage(msg);
		}
	}
	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		super.handlerMessageCommandHandler(msg);
		switch (msg.what) {
		case SHOW_CREATE_DIALOG:		
			 showCreateFolderDialog();
			break;
		case SHOW_RENAME_DIALOG:
			showRenameFolderDialog();
			break;
		// Message 17 calls pasteData(true) directly on the handler's thread, while the action-menu
		// paste runs command 5 with false on a worker thread.
		case 17:
			fileListDataSourceOptHandle.getWebDavCommandHandle().pasteData(true);
			break;
		// obj holds the search key; a null key selects the follow-up runnable code in
		// getSearchList.
		case HANDLER_MESSAGE_GET_SEARCH_LIST:
			String searchkey = (String) msg.obj;
			getSearchList(searchkey);
			break;
		case HANDLER_MESSAGE_GET_SEARCH_LIST_RESTORE:
			restorSearchList();
			break;
		// Only a successful folder creation on a non-local list sends the refresh broadcast, and
		// every registered instance, this one included, receives it.
		case HANDLER_MESSAGE_COMMAND_SUCCESS:
			if(!isLocal()){
				if(msg.arg1 == R.string.Explorer_MSG_Create_Folder_Successfully){
					sendRefreshBroadcast();
				}
			}
			break;
		case HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND:
			handlerMessageForShowSHAREWin();
			break;
		case HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND:
			handlerMessageForShowActionWin();
			break;
		case HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND:
			handlerMessageForShowTransferManager();
			break;
		case HANDLER_MESSAGE_ACTION_COMMAND_HANDLE:
			handlerMessageForActionCommandHandle(msg.arg1 , msg.arg2 , msg.obj);
			break;
		default:
		}
	}
	
	@Override
	protected void openChildFolderCommandHandle(final FileNode fileNode) {	
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			String rootPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getRootFolderPath();
			int curPathStatus = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus();
			String openPath = fileNode.getFileDevPath();
			String showPath = openPath;
			int showStyle = mShowContentViewLayout.getmShowListViewStatus();
			int sortStyle = mShowContentViewLayout.getCurSortStyle();
			FileListShowView fileListShowView = new ExplorerFileListShowView(mContext , this.isLocal);
			FileListToolBarView toolBarView = new ExplorerFileListToolBarView(fileListShowView.getContext());
			((ExplorerFileListToolBarView)toolBarView).setViewEnable(true);
			FileListShowContentView showContentView = new ExplorerFileListShowContentView(fileListShowView, ((ExplorerFileListShowView)fileListShowView).getFilelistDataSourceOptHandle());
			fileListShowView.setEditHandler(this.mEditHandler);
			showContentView.changeShowStyleShow(showStyle);
			showContentView.changeSortStyleShow(sortStyle);
			// Root path and sort type are set on the new handle before the page is pushed and
			// before the load thread starts, so the first listing uses them.
			fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().setRootFolderPath(rootPath);
			fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().setSortType(sortStyle);
			fileListShowView.setShowViewLayout(toolBarView, showContentView);
			pushViewToNavigateView(fileListShowView);
			// Path status 1 loads with runnable code 2 and any other status with code 3. Both
			// branches use the node's device path, since openPath and showPath hold the same
			// value.
			if (curPathStatus == 1) {
				String filePath = fileNode.getFileDevPath();
				// The path is URL-decoded for the label and the saved current paths, while the
				// runnable gets the raw path.
				String showTextPath = UtilTools.getUTF8CodeInfoFromURL(filePath);
				toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal , showTextPath));
				if (isLocal) {
					AppPathInfo.setCurrentExplorerLocalPath(showTextPath);
				} else {
					AppPathInfo.setCurrentExplorerDevicePath(showTextPath);
				}
				AppPathInfo.setCurrentExplorerPath(showTextPath);
				Thread thread = new Thread(new FileListDataSourceRunnable(fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle(), 2 , fileNode.getFileDevPath()));
				thread.start();
			} else {
				String showTextPath = UtilTools.getUTF8CodeInfoFromURL(showPath);
				toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal , showTextPath));
				if (isLocal) {
					AppPathInfo.setCurrentExplorerLocalPath(showTextPath);
				} else {
					AppPathInfo.setCurrentExplorerDevicePath(showTextPath);
				}
				AppPathInfo.setCurrentExplorerPath(showTextPath);
				Thread thread = new Thread(new FileListDataSourceRunnable(fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle(), 3 , openPath));
				thread.start();
			}
		}
	}
	
	/**
	 * Shortens a path for the toolbar label. Local: "/mnt/sdcard/a" becomes "/sdcard/a". Remote:
	 * "/data/x/disk/a/b" gives strCutDevice "x/disk/a/b" and midPath "/disk/a/b". Split on "/",
	 * that has 4 parts, so the text from the second slash, "/a/b", is returned. "/data/x/disk" has
	 * only 2 parts and is returned unchanged.
	 */
	protected String  cutDataAndDiskPath(boolean isLocal , String showPath) {
		String cutPah = showPath ;
		if(isLocal){
			if(showPath.startsWith("/mnt")) {
				cutPah = showPath.substring("/mnt".length());
			}
		}else {
			int findIdx = showPath.indexOf("/data/");			
			if(findIdx == 0) {
				String strCutDevice = showPath.substring("/data/".length()); 
				int idx = strCutDevice.indexOf("/");
				if(idx >= 0) {
					String midPath = strCutDevice.substring(idx);
					// Needs at least one segment after the first one of midPath; otherwise the
					// full path is kept.
					if(midPath.split("/").length > 2) {
						int middx = midPath.indexOf("/" , 1);
						cutPah = midPath.substring(middx);
					}
				}
			}

		}
		return cutPah;
	}
	
	/**
	 * Gathers what the action pop-up needs: the current folder, the selected node's name if any,
	 * whether the list is empty (show status 3), whether a remote search is active (non-empty
	 * current file path in the application), and whether this is the root list (path status 1). It
	 * then shows the pop-up anchored on the toolbar command button and hands it mHandler.
	 */
	private void handlerMessageForShowActionWin() {
		String oldFileName = "";
		String oldFilePath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().selectedItemCount() != 0) {
			oldFileName = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getSelectFileNode().getFileName();
		}
		boolean isEmpty = false;
		if (getShowViewLayout().getmShowListViewStatus() == 3) {
			isEmpty = true;
		}
		boolean isSearch = false;
		if(!isLocal && !WDApplication.getInstance().getCurFilePath().equals("")){
			isSearch = true;
		}
		// The selected node is passed only when exactly one item is selected; with none or
		// several, the pop-up gets null.
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().selectedItemCount() == 1) {
			actionPopWindowView = new ActionPopWindowView(getContext(), oldFilePath, oldFileName, isLocal, isEmpty, fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0) , isSearch);
		} else {
			actionPopWindowView = new ActionPopWindowView(getContext(), oldFilePath, oldFileName, isLocal, isEmpty, null, isSearch);
		}
		List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		actionPopWindowView.setSelectCount(files.size());
		// A single selection counts as a folder only when its type mark is 1; zero or several
		// selections are treated as a folder.
		if(files.size()==1){
			if(files.get(0).getFileTypeMarked()==1){
				actionPopWindowView.setIsFoler(true);
				isFoler = true;
			}else{
				actionPopWindowView.setIsFoler(false);
				isFoler = false;
			}
		}else{
			actionPopWindowView.setIsFoler(true);
			isFoler = true;
		}
		boolean isRootList = false;
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1) {
			isRootList = true;
		}
		actionPopWindowView.showPopupWindow(getToolbarLayout().getCommandBtn(), mHandler, fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getStatus(), isRootList);
	}
	
	private void handlerMessageForShowTransferManager() {
		MainFrameHandleInstance.getInstance().showTransferManageActivity();
	}
	
	/**
	 * Acts only when the content view is an ExplorerFileListShowContentView; showView serves just
	 * that check. The command handle is first given the accept handle's node array so it works on
	 * the current selection. Each known id then starts one runnable on a new thread, and unknown
	 * ids do nothing beyond that assignment.
	 */
	private void handlerMessageForActionCommandHandle(int id, int param, Object obj) {
		LogWD.writeMsg(this, 65536, "ExplorerFileListShowView " + "handlerMessageForActionCommandHandle()" + " id = " +  id + " param = " + param );
		ExplorerFileListShowContentView showView = null;
		if (this.mShowContentViewLayout instanceof ExplorerFileListShowContentView) {
			showView = (ExplorerFileListShowContentView) this.mShowContentViewLayout;
		}
		if (showView != null) {
			Thread thread;
			fileListDataSourceOptHandle.getWebDavCommandHandle().setFileNodeArrayManage(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage());
			switch (id) {
			case ACTION_COMMAND_SELECT_ALL:
				boolean isSelectAll = false;
				// Any nonzero param passes true and 0 passes false. Path status is set to 6 before
				// the thread starts.
				if (param != 0)
					isSelectAll = true;
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setCurPathStatus(6);
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 1, isSelectAll));
				thread.start();
				break;
			case ACTION_COMMAND_CREATE_FOLDER:
				// obj must be a String holding the folder name; any other type throws
				// ClassCastException here.
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 2, (String)obj));
				thread.start();
				break;
			case ACTION_COMMAND_COPY_FILE:
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 3));
				thread.start();
				break;
			case ACTION_COMMAND_CUT_FILE:
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 4));
				thread.start();
				break;
			case ACTION_COMMAND_PASTE_FILE:
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 5, false));
				thread.start();
				break;
			case ACTION_COMMAND_RENAME_FILE:
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle(), 6, (String)obj));
				thread.start();
				break;
			case ACTION_COMMAND_DELETE_FILE:
				// Delete and transfer show the centre progress dialog before their thread starts,
				// with true and false respectively.
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle() , 7));
				thread.start();
				break;
			case ACTION_COMMAND_TRANSFER_FILE:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				thread = new Thread(new FileListWebDavCommandRunnable(fileListDataSourceOptHandle.getWebDavCommandHandle() , 8));
				thread.start();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens the share pop-up for the selected nodes, anchored on the bottom tab bar. Mode 5 is
	 * used when any node is a virtual cloud file and mode 3 otherwise. The selection comes from
	 * the content view's data-source handle, not from fileListDataSourceOptHandle.
	 */
	public void handlerMessageForShowSHAREWin() {
		SharePopWindowView popWin;
		List<FileNode> fileNodes ;
		fileNodes = getShowViewLayout().geFileListDataSourceHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		boolean isHaveVirtualFile = false;
		for(int i = 0; i < fileNodes.size(); i++) {
			if(fileNodes.get(i).isFileVirtualCloud()) {
				isHaveVirtualFile = true;
			}
		}
		
		if(isHaveVirtualFile) {
			popWin = new SharePopWindowView(context, mHandler, 5, fileNodes);
		}else {
			popWin = new SharePopWindowView(context, mHandler, 3, fileNodes);
		}
		popWin.setShowProgressView(this);
		popWin.showSharePopupWindow(TabBarView.mBottomTabBar, R.drawable.phone_explorer_action_background);

	}
	
	/**
	 * Resyncs the node array from the file list and redraws. It then starts the search runnable on
	 * the decoded current folder path and shows the progress view.
	 */
	private void getSearchList(String searchkey){
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().syncFileListToFileNodeArray();
			this.mShowContentViewLayout.updateAllDataInfo(false);
			String curPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			curPath = UtilTools.getUTF8CodeInfoFromURL(curPath);			
			// a key typed in starts the search (6); a search result (14 without a key) fetches the next results (7)
			Thread thread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() , searchkey == null ? 7 : 6, curPath, searchkey));
			thread.start();
			mShowContentViewLayout.showProgressView();
		}
	}
	
	/**
	 * Same resync and redraw as getSearchList, then reloads the current folder with runnable code
	 * 3 and no key.
	 */
	private void restorSearchList(){
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().syncFileListToFileNodeArray();
			this.mShowContentViewLayout.updateAllDataInfo(false);
			String curPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
			curPath = UtilTools.getUTF8CodeInfoFromURL(curPath);			
			Thread thread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() , 3, curPath));
			thread.start();
			mShowContentViewLayout.showProgressView();
		}
	}
	
	/**
	 * The search page is held in App.searchFileListView and is built and pushed only while that
	 * field is null; later calls reuse it. A null or empty keyword reloads the current folder into
	 * that page with code 3 and shows the progress window. A keyword starts a search with code 6
	 * and records the folder in the application, which puts remote lists into search mode for the
	 * action pop-up and the refresh receiver.
	 */
	public void showSearchFilsListView(String keyWord){
		String rootPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getRootFolderPath();
		String curPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		if(App.searchFileListView == null){
			int showStyle = mShowContentViewLayout.getmShowListViewStatus();
			App.searchFileListView = new ExplorerFileListShowView(mContext , this.isLocal);
			FileListToolBarView toolBarView = new ExplorerFileListToolBarView(App.searchFileListView.getContext());
			FileListShowContentView showContentView = new ExplorerFileListShowContentView(App.searchFileListView, App.searchFileListView.getFilelistDataSourceOptHandle());
			showContentView.changeShowStyleShow(showStyle);
			App.searchFileListView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().setRootFolderPath(rootPath);
			App.searchFileListView.setShowViewLayout(toolBarView, showContentView);
			pushViewToNavigateView(App.searchFileListView);
			String showTextPath = UtilTools.getUTF8CodeInfoFromURL(curPath);
			toolBarView.getPathTextView().setText(cutDataAndDiskPath(isLocal , showTextPath));
			// This shows the progress view of the current page, not of the search page.
			mShowContentViewLayout.showProgressView();
		}
		if(keyWord == null || keyWord.equals("")){
			Thread thread = new Thread(new FileListDataSourceRunnable(App.searchFileListView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle() , 3, curPath , keyWord));
			thread.start();
			MainFrameHandleInstance.getInstance().showProgressWin(true);
		}else{
			Thread thread = new Thread(new FileListDataSourceRunnable(App.searchFileListView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle() , 6, curPath, keyWord));
			thread.start();
			WDApplication.getInstance().setCurFilePath(curPath);
			mShowContentViewLayout.showProgressView();
		}
	}
	
	/**
	 * Sends the broadcast each instance's TransferRefreshReceiver listens for.
	 */
	protected void sendRefreshBroadcast(){
		Intent intent=new Intent("TransferRefreshNotify");
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Any exception is logged; the receiver field is then set even if registration did not
	 * complete.
	 */
	private void registerBoadcastReceiverHandle(Context context){
		try {
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction("TransferRefreshNotify");
			mRefreshBoadcastReceiver = new TransferRefreshReceiver();
			context.registerReceiver(mRefreshBoadcastReceiver, intentFilter);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
	
	@Override
	public void unResgister(){
		unRegisterBoadcastReceiverHandle(context);
	}
	
	/**
	 * Exceptions are swallowed, so unregistering a receiver that is not registered, or calling
	 * unResgister twice, does not throw.
	 */
	private void unRegisterBoadcastReceiverHandle(Context context){
		try {
			context.unregisterReceiver(mRefreshBoadcastReceiver);
		} catch (Exception e) {

		}
	}
	
	/**
	 * On the refresh broadcast, shows the progress window with false and reloads the current
	 * folder with code 3 on a worker thread. It skips the reload when there is no accept handle or
	 * no current folder, or when a remote search is active.
	 */
	private class TransferRefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("TransferRefreshNotify")&& fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null){
		    	String curFolderPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
		    	boolean isSearchInterface = false;
				if(!isLocal && !WDApplication.getInstance().getCurFilePath().equals("")){
					isSearchInterface = true;
				}
				if(curFolderPath != null && !"".equals(curFolderPath)){
					if(!isSearchInterface){//搜索完成下不发送本地线程
						MainFrameHandleInstance.getInstance().showProgressWin(false);
						Thread thread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() , 3, curFolderPath));
						thread.start();
					}
				}
		    }
		}
	}
	
	/**
	 * Sets itemposition to 1 before building the dialog so popHandler sends a create-folder
	 * command. The dialog gets the current folder and isLocal, and it posts GET_FILE_NAME to
	 * popHandler.
	 */
	public void showCreateFolderDialog() {
		itemposition = 1;
		dialog=new RenameFileDialog(mContext, R.style.wdDialog, popHandler, 
				Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder,mContext),
				Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));
		dialog.setMsgwhat(GET_FILE_NAME);
		dialog.setItemposition(itemposition);
		dialog.setFilePath(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath());
		dialog.setIsLocal(isLocal);
		dialog.show();
	}
	
	/**
	 * Sets itemposition to 5 so popHandler sends a rename. Needs at least one selected node: the
	 * name comes from getSelectFileNode and the node from the first selected entry, and get(0) on
	 * an empty list throws.
	 */
	private void showRenameFolderDialog(){
		itemposition = 5;
		dialog=new RenameFileDialog(mContext, R.style.wdDialog, popHandler, 
				Strings.getString(R.string.Explorer_Button_File_Operate_Rename_Folder,mContext),
				Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));
		dialog.setMsgwhat(GET_FILE_NAME);
		List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
		boolean isfolder = false;
		// Same folder rule as the action window: one item with type mark 1, or any count other
		// than one.
		if(files.size() == 1){
			if(files.get(0).getFileTypeMarked() == 1){
				isfolder = true;
			}
		}else{
			isfolder = true;
		}
		dialog.setIsFolder(isfolder);
		dialog.setFilePath(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath());
		dialog.setFileName(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getSelectFileNode().getFileName());
		dialog.setIsLocal(isLocal);
		if( fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0)!=null)
		dialog.setFileNode(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode().get(0));
		dialog.setItemposition(itemposition);
		dialog.show();
	}
	/**
	 * Turns the entered name into HANDLER_MESSAGE_ACTION_COMMAND_HANDLE on mHandler, with the
	 * create or rename id, param -1 and the name as obj. itemposition picks the command, and any
	 * other value sends nothing. Each sent command also records a usage event. Being built with no
	 * arguments, the Handler uses the looper of the thread that creates this view.
	 */
	private Handler popHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FILE_NAME:
				if(itemposition==1){
					App.sendCommandHandlerMessage(mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ACTION_COMMAND_CREATE_FOLDER, -1, dialog.getFnameStr());
					Map<String, String> map = new HashMap<String, String>() ;
					map.put("createFolder", "新建文件夹");
					UMengEventUtil.onFileModulEvent(getContext(), map);
				}else if(itemposition==5){
					App.sendCommandHandlerMessage(mHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE, ACTION_COMMAND_RENAME_FILE, -1, dialog.getFnameStr());
					Map<String, String> map = new HashMap<String, String>() ;
					map.put("renameFile", "文件重命名");
					UMengEventUtil.onFileModulEvent(getContext(), map);
				}
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Last dialog shown; popHandler reads the name through this field, so opening a new dialog
	 * replaces the one it reads.
	 */
	RenameFileDialog dialog;
	@Override
	public ExplorerFileListToolBarView getToolbarLayout() {
		return (ExplorerFileListToolBarView) super.getToolbarLayout();
	}
	
}
