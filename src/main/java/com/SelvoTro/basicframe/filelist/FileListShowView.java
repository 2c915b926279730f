/*
 * Shows a browsable file list made of a toolbar above a content view, and turns data-source
 * results and user actions into view updates through one Handler. The constructor builds an
 * observer first and hands it to a new FileListDataSourceOptHandle; its callbacks are mapped to
 * message codes and posted to mHandler, whose dispatchMessage routes every message into
 * handlerMessageCommandHandler. Successful loads refresh the content view, restart thumbnail
 * generation and post the folder count to the edit handler; at a root listing with a single volume
 * the view steps straight into that volume, and cloud status results are merged into the node
 * array by device path. Child views must be supplied through setShowViewLayout before messages
 * arrive, and clearPropertyInfo tears everything down and nulls mHandler, after which data and
 * thumbnail callbacks are dropped.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.DlnaSlideBaseframe.paste.PasteDirSelectView;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.sortFile.SortFile;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudSyncInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.ListCloudSyncInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class FileListShowView extends FileShowView implements IThumbImageHandleNotifyDelegate
{	
	/**
	 * View ids; the toolbar id is what the content view's BELOW rule in initCurrentLayoutInfo
	 * refers to.
	 */
	public static final int ID_TOOL_BAR_LAYOUT = 0x01 ;
	public static final int ID_SHOW_VIEW_LAYOUT = 0x02 ;
	
	/**
	 * Message codes read by handlerMessageCommandHandler; the three update codes are chosen in
	 * handlerDataCallback from the data source's raw result.
	 */
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED = 0xf0 ;
	public static final int HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS = 0xf1 ;
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS = 0xff ;

	/**
	 * For this code arg2 carries the sort id passed on to queryDataForSort.
	 */
	public static final int HANDLER_MESSAGE_CHANGE_SORT_COMMAND = 0x0f ;
	
	/**
	 * For this code arg1 is the open mode (1 or OPEN_VIDEO_FROM_INTENT opens, anything else
	 * selects) and obj is the FileNode.
	 */
	public static final int HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE = 0x0b ;
	
	public static final int HANDLER_MESSAGE_FILESHOW_CLEAR_SEARCH = 0x0c ;
	
	public static final int HANDLER_MESSAGE_FILESHOW_OPEN_SEARCH = 0x0d ;
	
	public static final int HANDLER_MESSAGE_GET_SEARCH_LIST = 0x0e ;

	public static final int HANDLER_MESSAGE_GET_SEARCH_LIST_RESTORE = 0x10 ;
	
	public static final int HANDLER_MESSAGE_COMMAND_FAIL = 0xf6 ;
	public static final int HANDLER_MESSAGE_COMMAND_SUCCESS = 0xf7 ;
	public static final int HANDLER_MESSAGE_COMMAND_SELECTALL = 0xf8 ;
	public static final int HANDLER_MESSAGE_CHOOICE_PASTE_DIR = 0xf9 ;
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_NOTIFY = 0xf5 ;
	public static final int LOGICLAYER_PASTE_REPLACE = 0x11 ;

	public static final int OPEN_VIDEO_FROM_INTENT = 0x6f ;
	
	public static final int PIC_ITEM_LONG_CLICK = 0x65 ;
	public static final int PIC_DELETE_CLICK = 0x66 ;

	/**
	 * Posted by refreshThumbImageShowForFileNode with the item index in arg2, so one list row is
	 * redrawn rather than the whole list.
	 */
	private static final int UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE = 0x08 ;
	
	protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver ;
	protected FileListDataSourceOptHandle fileListDataSourceOptHandle ;
	
	protected FileListToolBarView mToolbarLayout ;
	public FileListShowContentView mShowContentViewLayout ;
	protected PasteDirSelectView mPasteDirSelectView ;
	protected FileListShowView searchFilelistView = null ;
	/**
	 * Set only after FileNodeOpen.openFile returns, so it names the last file handed to an opener.
	 */
	private FileNode mCurrOpenFileNode = null ;
	
	public Handler mHandler ;
	
	protected Context mContext ;
	protected boolean isLocal ;

	/**
	 * Reset on every handlerMessageUpdata call; true only when that call auto-entered the single
	 * volume, and it selects the two-argument refresh.
	 */
	private boolean isRootPathNull ;
	public boolean isRootView = true; //是否是根目录
	/**
	 * Only the three-argument constructor assigns it; the two-argument one leaves it at 0.
	 */
	protected int mDlnaType;
	
	/**
	 * Call order matters: initRecallDataInterfaces must run before initDataSourceValue, or the
	 * data-source handle would be built with a null observer and no results would ever reach
	 * mHandler.
	 */
	public FileListShowView(Context context , boolean isLocal)
	{
		super(context);
		
		LogWD.writeMsg(this,4096,"FileListShowView() isLocal = "+isLocal);
		mContext = context ;
		this.isLocal = isLocal ;	
		initRecallDataInterfaces();
		initHandleCommand();
		
		initDataSourceValue(isLocal);
	}

	public FileListShowView(Context context , boolean isLocal, int dlnaType)
	{
		super(context);
		
		LogWD.writeMsg(this,4096,"FileListShowView() isLocal = "+isLocal+" mDlnaType = "+dlnaType);
		mDlnaType = dlnaType;
		mContext = context ;
		this.isLocal = isLocal ;	
		initRecallDataInterfaces();
		initHandleCommand();
		
		initDataSourceValue(isLocal);
	}

	/**
	 * The no-argument Handler is bound to the Looper of the thread building the view, so
	 * worker-thread callbacks posted here are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	protected void initHandleCommand() 
	{
		LogWD.writeMsg(this,4096,"initHandleCommand()");
		mHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				handlerMessageCommandHandler(msg);
			}
		} ;

	}
	
	/**
	 * Central dispatcher; COMMAND_SUCCESS/FAIL read a string resource id from arg1, while data
	 * updates read the raw result or index from arg2. COMMAND_SUCCESS dereferences
	 * mShowContentViewLayout without a null check, so it may only arrive after setShowViewLayout.
	 */
	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this,4096,"mHandler handlerMessageCommandHandler() msgWhat = "+msg.what);
		switch (msg.what) {
		case HANDLER_MESSAGE_COMMAND_SUCCESS:
			
			handlerMessageRefreshData(msg.arg1) ;	
			// The picture-group adapter exists only in grouped picture mode; it gets the sorted
			// files and a day-to-files map so headers and items stay in step.
			if(mShowContentViewLayout.picGroupHeadShowAdapter != null)
			{
				FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage() ;
				List<SortFile> sortFiles = fileNodeArrayManage.getSortFileArray() ;
				LinkedHashMap<String, LinkedList<SortFile>> days = fileNodeArrayManage.selectDay(sortFiles) ;
				mShowContentViewLayout.picGroupHeadShowAdapter.setSortFileList(sortFiles) ;
				mShowContentViewLayout.picGroupHeadShowAdapter.setStringLinkedListLinkedHashMap(days) ;
				mShowContentViewLayout.picGroupHeadShowAdapter.notifyDataSetChanged();
			}
			break;
			
		case HANDLER_MESSAGE_COMMAND_FAIL:
			
			handlerMessageWebDavFail(msg.arg1) ;	
			
			break;
		
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:

			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED);
						
			break;
			
		case UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE:
			
			handlerMessageUpdata(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE,msg.arg2);
			
			break;
			
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS:
			
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS);
			
			break;
		
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_NOTIFY:
			
			handlerMessageRefrsh();
			
			break;
		
		case HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS:
			
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS);
			
			break;
			
		case HANDLER_MESSAGE_CHANGE_SORT_COMMAND:
			
			handlerMessageGetDataForSort(msg.arg2) ;
			
			break;
			
		case HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE:
			
			handlerMessageForOpenFileNode(msg.arg1 , (FileNode)msg.obj) ;
			
			break;
			
		case HANDLER_MESSAGE_COMMAND_SELECTALL:
			handlerMessageSelectAll();
			break;
			
		case HANDLER_MESSAGE_CHOOICE_PASTE_DIR:
			handlerMessageChooicePasteDir();
			break;
		// A long press on a picture only asks the navigation bar to switch into edit mode.
		case PIC_ITEM_LONG_CLICK:
			Message msgs = Message.obtain() ;
			msgs.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;
			mEditHandler.sendMessage(msgs) ;
			break ;
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
		if(hasFocus && mShowContentViewLayout == null)
		{
		}
	}

	/**
	 * Exceptions from the parent layout pass are logged and swallowed instead of propagating out
	 * of the layout traversal.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try
		{
			if(mShowContentViewLayout != null)
			{
			
				
			}
			super.onLayout(changed, l, t, r, b);
		}
		catch(Exception e)
		{
			LogWD.writeMsg(this,4096,"onLayout() exception = "+e);
			
		}
	}

	/**
	 * Resets both child references, attaches and wires the children to mHandler, then applies
	 * layout rules; layout needs the toolbar id set during the content step.
	 */
	protected void initChildContentAndLayoutViewInfo(FileListToolBarView toolBarLayout , FileListShowContentView fileShowLayout) 
	{
		LogWD.writeMsg(this,4096,"initChildContentAndLayoutViewInfo()");
		initAllViewDeafultValueInfo();
		initChildViewContentInfo(toolBarLayout, fileShowLayout);
		initChildViewLayoutInfo();
	}
	
	protected void initAllViewDeafultValueInfo() 
	{
		LogWD.writeMsg(this,4096,"initAllViewDeafultValueInfo()");
		mToolbarLayout = null ;
		mShowContentViewLayout = null ;
	}
	
	protected void initChildViewContentInfo(FileListToolBarView toolBarLayout , FileListShowContentView fileShowLayout) 
	{
		LogWD.writeMsg(this,4096,"initChildViewContentInfo()");
		initToobBarContentInfo(toolBarLayout);
		initShowViewContentInfo(fileShowLayout);
	}
	
	protected void initToobBarContentInfo(FileListToolBarView toolBarLayout) 
	{
		LogWD.writeMsg(this,4096,"initToobBarContentInfo()");
		mToolbarLayout =  toolBarLayout;		
		// The id must be set before initCurrentLayoutInfo, whose BELOW rule reads it.
		mToolbarLayout.setId(ID_TOOL_BAR_LAYOUT);
		mToolbarLayout.setBackgroundResource(R.color.appwhite);
		this.addView(mToolbarLayout) ;

		// Toolbar commands come back through the same mHandler dispatcher.
		mToolbarLayout.setCommandHandle(mHandler) ;
		
	}
	
	protected void initShowViewContentInfo(FileListShowContentView fileShowLayout) 
	{
		LogWD.writeMsg(this,4096,"initShowViewContentInfo()");
		
		mShowContentViewLayout = fileShowLayout ;
		mShowContentViewLayout.setmCmdHandler(mHandler);
	}
	
	protected void initChildViewLayoutInfo() 
	{
		LogWD.writeMsg(this,4096,"initChildViewLayoutInfo()");
		initCurrentLayoutInfo() ;		
	}
	
	/**
	 * The toolbar is pinned to the top at a fixed 40 dp converted to pixels, and the content view
	 * fills the rest, from below the toolbar to the parent bottom.
	 */
	protected void initCurrentLayoutInfo() 
	{
		LogWD.writeMsg(this,4096,"initCurrentLayoutInfo()");
		
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP) ;
		toolbarLayoutParams.height = AppSrceenInfo.getInstance().dip2px(mContext, 40.0F);
		mToolbarLayout.setLayoutParams(toolbarLayoutParams);
		
		RelativeLayout.LayoutParams showViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT);
		
		showViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		showViewLayoutParams.addRule(RelativeLayout.BELOW , mToolbarLayout.getId()) ;
		
		mShowContentViewLayout.setViewLayoutParams(showViewLayoutParams);		
		
	}
	
	protected void initDataSourceValue(boolean isLocal)
	{
		LogWD.writeMsg(this,4096,"initDataSourceValue() isLocal = "+isLocal);
		fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext , fileListDataSourceOptHandleObserver , isLocal) ;		
	}
	
	/**
	 * Each observer callback is forwarded to this view: callback goes to handlerCommandCallback,
	 * finishAcceptDataHandle to handlerDataCallback; the favorite and top-25 notifications are
	 * ignored here.
	 */
	protected void initRecallDataInterfaces()
	{
		LogWD.writeMsg(this,4096,"initRecallDataInterfaces()");
		class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver
		{

			@Override
			public void callback(int msgWhat)
			{
				LogWD.writeMsg(this,4096,"FilelistShowView DataSourceOptHandleObserver callback() result = "+msgWhat);
				FileListShowView.this.handlerCommandCallback(msgWhat);
			}

			@Override
			public void didFinishedDelTop25File(FileNode fileNode,
					Boolean isSuccess) {
				
			}

			@Override
			public void didFinishedAddTop25File(FileNode fileNode,
					Boolean isSuccess) {
				
			}

			@Override
			public void didFinishedAddFavoriteFile(FileNode fileNode,
					Boolean isSuccess) {
				
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode fileNode,
					Boolean isSuccess) {
				
			}

			@Override
			public void finishAcceptDataHandle(
					int msgWhat) {
				LogWD.writeMsg(this,4096,"FilelistShowView DataSourceOptHandleObserver finishAcceptDataHandle() result = "+msgWhat);
				FileListShowView.this.handlerDataCallback(msgWhat);
			}
		} ;
		
		fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver() ;
	
	}
	
	/**
	 * Maps the data source's result to a message code: 1 gives UPDATA_DATA_VIEW_FAILED, 0 or 11
	 * give UPDATA_DATA_VIEW_SUCCESS, 10 gives UPDATA_DATA_CLOUD_SUCCESS. Any other result still
	 * sends a message with what -1, which the dispatcher's default branch ignores; e.g. result 11
	 * becomes what 0xff with arg2 = 11. Nothing is sent once mHandler is null.
	 */
	protected void handlerDataCallback(int result) 
	{
		LogWD.writeMsg(this,4096,"handlerDataCallback() result = "+result);
		if(mHandler != null)
		{
			int msgWhat = -1 ;
			
			Message msg = mHandler.obtainMessage();
			msg.arg2 = result ;
			
			switch(result)
			{
				case 1:
					
					msgWhat = HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED ;
					
					break;
				case 0:
				case 11:

					msgWhat = HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS ;

					break;
					
				case 10:

					msgWhat = HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS ;
					
					break;
				default:
						
					break;
			}
			
			msg.what = msgWhat ;
			
			mHandler.sendMessage(msg) ;
		}	
	}
	
	/**
	 * Requires the accept handle to be an ExplorerDeviceDataSourceHandle, because of the cast. The
	 * file list is synced into the node array first, so the merge below works on current nodes; an
	 * empty or missing status list stops after that sync.
	 */
	protected void handlerGetCloudStatusSuccess() 
	{
		LogWD.writeMsg(this,4096,"handlerGetCloudStatusSuccess()");
		((ExplorerDeviceDataSourceHandle)fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()).syncFileListToFileNodeArray();
		
		ListCloudSyncInfo listCloudSyncInfo = CloudFilesStatusParserHandle.getInstance().getCurrentStatus() ;
		
		if(listCloudSyncInfo == null || listCloudSyncInfo.getList().size() == 0)
		{
			return ;
		}
		
		ListCloudSyncInfo needAddSyncInfo = new ListCloudSyncInfo() ;
		
		// For each status entry, nodes are scanned linearly by device path; the first match gets
		// its state and virtual flag updated. Cost is entries × nodes.
		for(int i = 0 ; i < listCloudSyncInfo.getList().size() ; i++)
		{
			boolean isFind = false ;
			CloudSyncInfo info = listCloudSyncInfo.getList().get(i) ;
			
			for(int j = 0 ; j < fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size() ; j++)
			{
				FileNode node = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(j) ;
				String nodePath = node.getFileDevPath() ;
				String syncInfoPath = info.getPath() ;
				if(nodePath.equals(syncInfoPath))
				{
					updataFileNodeCloudStatus(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(j) , info.getState()) ;
					updataFileVirturl(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().get(j) , info.getVirtual() == 1 ? true : false) ;
					isFind = true ;
					break ;
				}
			}
			
			// Unmatched entries are collected and appended only after all searching, so new nodes
			// never join the list that later entries are matched against.
			if(!isFind)
			{
				needAddSyncInfo.add(info) ;
			}
			
		}
		
		for(int k = 0 ; k < needAddSyncInfo.getList().size() ; k++)
		{
			addFileNodeFromCloudSyncInfo(needAddSyncInfo.getList().get(k)) ;
		}
		
	}
	
	private void updataFileNodeCloudStatus(FileNode node , int state)
	{
		LogWD.writeMsg(this,4096,"updataFileNodeCloudStatus() status = "+state);
		if(node.getCloudSyncStatus() != state)
		{
			node.setCloudSyncStatus(state);
		}
	}
	
	private void updataFileVirturl(FileNode node , boolean isvir)
	{
		LogWD.writeMsg(this,4096,"updataFileVirturl() isVirtual = "+isvir);
		if(node.isFileVirtualCloud() != isvir)
		{
			node.setFileVirtualCloud(isvir);
		}
	}
	
	protected void addFileNodeFromCloudSyncInfo(CloudSyncInfo info) 
	{
		LogWD.writeMsg(this,4096,"addFileNodeFromCloudSyncInfo()");
		
		String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP() ;
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort() ;
		
		FileNode node = new FileNode() ;
		
		node.setFileName(UtilTools.getInfoUTF8toStr(info.getName()));
		node.setFileDevPath(info.getPath());
		
		node.setFilePath("http://"+ip+":"+port+node.getFileDevPath());
		node.setFileIsLocal(false);
		node.setFileCreateTime(info.getTime());
		
		// A directory flag of 1 marks the node with type 1, the value
		// handlerMessageForOpenFileNode treats as a folder; otherwise the type is derived from the
		// file name.
		if(info.getDir() == 1)
		{
			node.setFileTypeMarked(1);
		}
		else
		{
			node.setFileType(UtilTools.getFileTypeFromName(info.getName()));
			node.setFileTypeMarked(AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(info.getName())));
		}
		
		node.setCloudSyncStatus(info.getState());
		node.setFileVirtualCloud(info.getVirtual() == 1 ? true : false);
		node.setFileSize(info.getSize());
		
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().add(node) ;
		
	}

	/**
	 * Only logs here; command results reach the screen through the COMMAND_SUCCESS/FAIL messages
	 * instead.
	 */
	protected void handlerCommandCallback(int result) 
	{
		LogWD.writeMsg(this,4096,"handlerCommandCallback() result = "+result);
	}
	
	public void handlerMessageSelectAll()
	{
		LogWD.writeMsg(this,4096,"handlerMessageSelectAll()");
		if(mShowContentViewLayout != null)
		{
			mShowContentViewLayout.updateAllDataInfoToEditModel();
		}
	}
	
	public void handlerMessageChooicePasteDir()
	{
		LogWD.writeMsg(this,4096,"handlerMessageChooicePasteDir()");
		// The paste-target picker is built from the currently selected nodes and anchored to the
		// toolbar.
		mPasteDirSelectView = new PasteDirSelectView(mContext, mToolbarLayout , fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode()) ;
		mPasteDirSelectView.Open_Menu_PopWin();
	}
	
	public void handlerMessageGetDataForSort(int sortType)
	{
		LogWD.writeMsg(this,4096,"handlerMessageGetDataForSort() arg = "+sortType);
		queryDataForSort(sortType) ;		
	}
	
	/**
	 * After a successful delete, if no entries remain and the data source reports incomplete data,
	 * the content view reloads via updateData instead of redrawing the empty list. If the accept
	 * handle is null on the delete path, nothing further happens, including closing the progress
	 * dialog.
	 */
	@Override
	public void handlerMessageRefreshData(int msgId)
	{
		LogWD.writeMsg(this,4096,"handlerMessageRefreshData() msgId = "+msgId);
		super.handlerMessageRefreshData(msgId);
		switch (msgId) {
		case R.string.Explorer_MSG_Delete_Successfully:
			if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null )
			{
				List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() ;
				if(array.size() == 0 && !fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete())
				{
					mShowContentViewLayout.updateData();
					WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				}else{
					updateFileListShow(msgId);
				}
			}
			break;

		default:
			updateFileListShow(msgId);
			break;
		}
	}
	
	/**
	 * Posts the current entry count to the navigation bar as a boxed Integer, redraws all items,
	 * restarts thumbnail generation, and shows a toast only for a non-zero message id before
	 * closing the progress dialog.
	 */
	private void updateFileListShow(int msgId) {
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null )
		{
			List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() ;
			Message folderCountMsg = Message.obtain() ;
			folderCountMsg.what = FileListNavigateBarXMLView.UPDATA_FILE_SIZE;
			folderCountMsg.obj = array.size();
			mEditHandler.sendMessage(folderCountMsg) ;
		}
		mShowContentViewLayout.updateAllDataInfo();
		beginThumbImageHandleProcess();
		if(msgId != 0 )
		{
			WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);
		}
		//关闭progress
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}
	
	/**
	 * The progress dialog is closed first, so it disappears even when msgId is 0 and no toast is
	 * shown.
	 */
	private void handlerMessageWebDavFail(int msgId) 
	{
		LogWD.writeMsg(this,4096,"FilelistShowView handlerMessageWebDavFail() msgId = "+msgId);
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		if(msgId != 0)
		{
			WDApplication.getInstance().showToast(Strings.getString(msgId, getContext()), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Handles the load result. On success at a root listing (path status 1), a single non-virtual
	 * volume is entered at once and the toolbar enabled; any other root listing disables the
	 * toolbar and marks the view as root. Cloud success merges sync status, and every other flag
	 * shows the fetch-failure toast. The toolbar casts require an ExplorerFileListToolBarView.
	 * Whatever the branch, the count is posted and the list redrawn.
	 */
	protected void handlerMessageUpdata(int isSuccessflag) {
		LogWD.writeMsg(this,4096,"handlerMessageUpdata() isSuccessflag = "+isSuccessflag);
		if(mShowContentViewLayout != null)
		{	
			isRootPathNull = false ;
			if(isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null)
			{
				Message msg = Message.obtain() ;
				// When the path status is not 1, isRootView keeps its value from the previous
				// call.
				if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1 )
				{
					List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() ;
					if(isOnlyOneVolume(array))
					{	//如果只有一个卷，直接进入卷
						FileNode fNode = array.get(0);
						String path = fNode.getFileDevPath() ;
						// Properties are cleared before querying the volume's path so the old root
						// entries are not mixed into the new listing.
						fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().clearPropertyInfo();
						fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
						msg.what= FileListNavigateBarXMLView.SHOW_MULTITV ;
						((ExplorerFileListToolBarView) mToolbarLayout).setViewEnable(true);
						isRootPathNull = true; 
						isRootView = false ;
						com.renvenix.logmanage.LogWD.writeMsg(this,8,"isRootView: "+isRootView) ;
						
					}else{
						msg.what = FileListNavigateBarXMLView.HIDE_MULTITV ;
						com.renvenix.logmanage.LogWD.writeMsg(this,8,"隐藏") ;
						((ExplorerFileListToolBarView) mToolbarLayout).setViewEnable(false);
						isRootView = true ;
						com.renvenix.logmanage.LogWD.writeMsg(this,8,"isRootView: "+isRootView) ;
					}
					mEditHandler.sendMessage(msg) ;
				}
				
			}else if(isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_CLOUD_SUCCESS)
			{
				handlerGetCloudStatusSuccess();
			}else{
				WDApplication.getInstance().showToast(R.string.DLNA_MSG_Get_File_Fail, Toast.LENGTH_SHORT);
			}
			List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() ;
			Message folderCountMsg = Message.obtain() ;
			folderCountMsg.what = FileListNavigateBarXMLView.UPDATA_FILE_SIZE;
			folderCountMsg.obj = array.size();
			mEditHandler.sendMessage(folderCountMsg) ;
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isRootView) {
						mShowContentViewLayout.updateAllDataInfo(true, isRootView); //已经在根目录下了
					}else{
						if(isRootPathNull){
							mShowContentViewLayout.updateAllDataInfo(true,false);
						}else{
							mShowContentViewLayout.updateAllDataInfo(true);
						}
					}
				}
			});
			beginThumbImageHandleProcess();
			
			// When names are hidden the grouped picture adapter is rebuilt by day and given
			// mHandler, so its long-press and open messages reach this dispatcher.
			if (DlnaFileManageActivity.getIsNameHide()) {
				FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage() ;
				List<SortFile> sortFiles = fileNodeArrayManage.getSortFileArray() ;
				LinkedHashMap<String, LinkedList<SortFile>> days = fileNodeArrayManage.selectDay(sortFiles) ;
				if(mShowContentViewLayout.picGroupHeadShowAdapter != null)
				{
					mShowContentViewLayout.picGroupHeadShowAdapter.setSortFileList(sortFiles) ;
					mShowContentViewLayout.picGroupHeadShowAdapter.setStringLinkedListLinkedHashMap(days) ;
					mShowContentViewLayout.picGroupHeadShowAdapter.setmCmdHandler(mHandler);
					mShowContentViewLayout.picGroupHeadShowAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	protected void handlerMessageRefrsh() {
		LogWD.writeMsg(this,4096,"handlerMessageRefrsh()");
		if(mShowContentViewLayout != null)
		{			
			mShowContentViewLayout.updateAllDataInfo();
		}
	}
	
	/**
	 * Only the single-thumbnail code redraws one row by index; any other flag falls through to the
	 * full update, ignoring the index.
	 */
	protected void handlerMessageUpdata(int isSuccessflag , int index) 
	{
		LogWD.writeMsg(this,4096,"handlerMessageUpdata() isSuccessflag = "+isSuccessflag+" index = "+index);	
		if(isSuccessflag == UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE)
		{
			if(mShowContentViewLayout != null)
			{
				mShowContentViewLayout.updateSpecItemImageInfo(index);
			}
		}else{
			handlerMessageUpdata(isSuccessflag);
		}
		
	}
	
	/**
	 * A null node is ignored. Folders (type mark 1) open only for mode 1, and other files open for
	 * mode 1 or OPEN_VIDEO_FROM_INTENT. Any other mode enters edit mode and selects the item, but
	 * not at a root listing (path status 1), where it does nothing.
	 */
	protected void handlerMessageForOpenFileNode(int msgType , FileNode fileNode)
	{
		LogWD.writeMsg(this,4096,"handlerMessageForOpenFileNode() param1 = "+msgType);	
		boolean isRootList = false ;
		
		if(fileNode != null)
		{

			if(fileListDataSourceOptHandle != null && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus() == 1 )
			{
				isRootList = true ;
			}
			
			if(fileNode.getFileTypeMarked() == 1)
			{
				if(msgType == 1)
				{
					openChildFolderCommandHandle(fileNode) ;
				}else{
					if(!isRootList)
					{
						Message msg = Message.obtain() ;
						msg.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;
						mEditHandler.sendMessage(msg) ;
						mShowContentViewLayout.setFileSelect() ;	//单击选中设置为当前选中
					}
				}

			}
			else if(msgType == 1 || msgType == OPEN_VIDEO_FROM_INTENT)
			{
				openChildFileCommandHandle(msgType , fileNode) ;
			}else{
				if(!isRootList)
				{
					Message msg = Message.obtain() ;
					msg.what = FileListNavigateBarXMLView.SEDN_EDIT_MESSAGE;
					mEditHandler.sendMessage(msg) ;
					mShowContentViewLayout.setFileSelect() ;	//单击选中设置为当前选中
				}
			}
		}
	}
	
	/**
	 * Empty hook; in this class a folder open request has no effect unless overridden.
	 */
	protected void openChildFolderCommandHandle(FileNode fileNode)
	{
		
	}

	protected void openChildFileCommandHandle(int msgType , FileNode fileNode) 
	{
		LogWD.writeMsg(this,4096,"openChildFileCommandHandle() param1 = "+msgType) ;
		FileNodeOpen fileNodeOpen = new FileNodeOpen(this, fileNode, fileListDataSourceOptHandle) ;
		fileNodeOpen.openFile(msgType) ;
		mCurrOpenFileNode = fileNode ;
	}

	/**
	 * Requests thumbnails for the whole array, indices 0 to size-1 inclusive, with this view as
	 * the delegate that gets per-item refreshes; an empty array gives an end index of -1.
	 */
	@Override
	public void beginThumbImageHandleProcess() 
	{
		LogWD.writeMsg(this,4096,"beginThumbImageHandleProcess()");
		ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(fileListDataSourceOptHandle.getFileNodeArrayManage(), 0, fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().size()-1 , 2 , this) ;
	}	

	@Override
	public void endThumbImageHandleProcess() 
	{
		LogWD.writeMsg(this,4096,"endThumbImageHandleProcess()");
		ThumbImageParserHandle.getInstance().endFileArrayThumbImageHandleProcess(this) ;
	}

	/**
	 * Turns the per-item notification into a message, so the row redraw happens on mHandler's
	 * thread; it is dropped after clearPropertyInfo nulls mHandler.
	 */
	@Override
	public void refreshThumbImageShowForFileNode(int index) 
	{
		LogWD.writeMsg(this,4096,"refreshThumbImageShowForFileNode() index = "+index);
		if(mHandler != null)
		{
			Message msg = mHandler.obtainMessage(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE) ;
			msg.arg2 = index ;
			mHandler.sendMessage(msg) ;
		}
	}
	
	/**
	 * Only runs when a current folder path exists and is non-empty. The sort type is stored,
	 * beforePath is cleared, and the folder is re-queried on a new thread, so the caller never
	 * blocks on the reload.
	 */
	public void queryDataForSort(int sortId)
	{
		LogWD.writeMsg(this,4096,"queryDataForSort() sortType = "+sortId);
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath() != null && !"".equals(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath()))
		{
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setSortType(sortId) ;
			if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath() != null)
			{
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().beforePath = "" ;
				Thread sortThread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle(), 3, fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath())) ;
				sortThread.start() ;	
			}			
		}
		
	}	

	/**
	 * True only for exactly one entry that is a folder and not a virtual cloud item; e.g. one real
	 * folder gives true, while two entries, a file, or a virtual folder give false.
	 */
	private boolean isOnlyOneVolume(List<FileNode> array) {
		boolean isOnlyVolume = true ;
		LogWD.writeMsg(this,4096,"isOnlyOneVolume()");
		if(array.size() == 1)
		{
			FileNode fNode = array.get(0);
			if(fNode.isFileFolder() && !fNode.isFileVirtualCloud())
			{
				return isOnlyVolume ;
			}
		}
		return false;
	}

	/**
	 * Teardown order: the base class, the unregister hook, both child views, then the accept
	 * handle with the observer detached, so late data results no longer reach this view. Context
	 * and handler are nulled last, and the view is unusable after this call.
	 */
	@Override
	public void clearPropertyInfo() 
	{
		LogWD.writeMsg(this,4096,"clearPropertyInfo()");
		super.clearPropertyInfo();
		unResgister();
	
		if(mToolbarLayout != null)
		{
			mToolbarLayout.clearPropertyInfo();
			mToolbarLayout = null ;
		}

		if(mShowContentViewLayout != null)
		{
			mShowContentViewLayout.clearPropertyInfo();
			mShowContentViewLayout = null ;
		}
		
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null)
		{
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
			fileListDataSourceOptHandle.setFileListDataSourceOptHandleObserver(null); 
		}
		
		mContext = null ;
		mHandler = null ;
	}
	
	public void unResgister() {}
	
	/**
	 * Required before child views are used; initCurrentLayoutInfo runs inside the init chain and
	 * is applied once more here, which only re-sets the same layout params.
	 */
	public void setShowViewLayout(FileListToolBarView toolbarLayout , FileListShowContentView showViewLayout)
	{
		LogWD.writeMsg(this,4096,"setShowViewLayout()");
		initChildContentAndLayoutViewInfo(toolbarLayout, showViewLayout);
		initCurrentLayoutInfo();
	}
	
	public FileListShowContentView getShowViewLayout() 
	{
		return mShowContentViewLayout;
	}
	
	public FileListToolBarView getToolbarLayout()
	{
		return mToolbarLayout;
	}
	
	public FileListDataSourceOptHandle getFilelistDataSourceOptHandle() 
	{
		return fileListDataSourceOptHandle;
	}
	
	/**
	 * Replaces the source that loads and holds the node array read by every refresh path in this
	 * class.
	 */
	public void setFilelistDataSourceHandle(FileListDataSourceHandle filelistDataSourceHandle) 
	{
		fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(filelistDataSourceHandle);
	}

	public boolean isLocal() 
	{
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public FileNode getCurrOpenFileNode() {
		return mCurrOpenFileNode;
	}
	
	/**
	 * Matches by file path and removes only the first match, then refreshes the content view; with
	 * no accept handle nothing is removed.
	 */
	public void removeListObject(FileNode fileNode)
	{
		LogWD.writeMsg(this,4096,"removeListObject()");
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null )
		{
			for(int i = 0 ;i < fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().size() ; i++)
			{
				if(fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().get(i).getFilePath().equals(fileNode.getFilePath()))
				{
					fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().remove(i);
					mShowContentViewLayout.notifyDataReflush();
					return;
				}
			}
		}
	}

}
