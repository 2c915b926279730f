/*
 * Shows a navigable list of folders for choosing a destination path, backed by a data source
 * handle that is queried for directories only. Queries finish asynchronously, and the inner
 * observer turns their results into messages posted to mHandler, whose dispatch runs
 * handlerMessageCommandHandler. The paths list is a breadcrumb: each successful load pushes the
 * current folder if it is new, and navigating to an earlier path truncates everything after it.
 * Creating a folder goes through a rename dialog and a worker thread. Pasting hands the current
 * folder path to the parent handler set by setHandle, which also gets view-update notifications.
 */
package com.SelvoTro.SelectPath.ContentView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.Adapter.FolderFileListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class FolderListView extends RelativeLayout {
    /**
     * Command id carried in arg1 of a HANDLER_MESSAGE_ACTION_COMMAND_HANDLE message. It starts
     * folder creation on a worker thread.
     */
    public static final int ACTION_COMMAND_CREATE_FOLDER = 2;

    /**
     * The observer's callback posts these message codes for its codes 4 and 3 respectively.
     * Success shows a toast and reloads the last breadcrumb path, and failure shows a toast only.
     */
    public static final int ACTION_COMMAND_CREATE_FOLDER_SUCCFUL = 11;
    public static final int ACTION_COMMAND_CREATE_FOLDER_ERROR = 12;

    /**
     * Command id for paste. It is also used as the what of the message sent to the parent handler,
     * whose obj is the current folder path.
     */
    public static final int ACTION_COMMAND_PASTE_FILE = 10;

    public static final int HANDLER_MESSAGE_ACTION_COMMAND_HANDLE = 221;
    public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS = 255;
    public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED = 240;
    public static final int HANDLER_MESSAGE_UPDATE_VIEW = 1;
    public static final int HANDLER_MESSAGE_ALTER_WAIT_SHOW = 21;
    public static final int HANDLER_MESSAGE_UPDATE_ALL_DATA = 22;

    public static final int  SHOW_VIEW_STATUS_EMPTY_FOLDER = 3;
    public static final int  SHOW_VIEW_STATUS_BACK_GROUND = 4;
    public static final int  SHOW_VIEW_STATUS_LOADING = 5;

    public static final int CREAT_FILE_DIALOG = 101;
    /**
     * Message code the create-folder dialog posts back to mHandler once a name has been entered.
     */
    private static final int GET_FILE_NAME = 100;
    public static final int PASTE_FILE = 102;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Handler mParentHandler;
    protected Handler mHandler;
    protected FileListDataSourceOptHandle fileListDataSourceOptHandle;
    protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mFileListListShowView;
    protected LinearLayout mShowListView;
    protected FileListShowListAdapter mFileListAdapter;
    protected List<FileNode> tempDataList;
    protected boolean isLocal;
    /**
     * Breadcrumb of loaded folder paths, oldest first. isExistPath keeps duplicates out, and a
     * size of one or less counts as the root.
     */
    private List<String> paths = null;
    /**
     * Set to true when a root listing with a single folder is auto-opened. Nothing in this class
     * resets it.
     */
    protected boolean isOnlyOneVolume;
    /**
     * Supplied by the host through setLoadingView. It must be set before any row click, dialog or
     * successful load, because those use it without a null check.
     */
    private RelativeLayout loadingView;

    public FolderListView(Context context,boolean isLocal) {
        super(context);
        tempDataList = null;
        this.mContext = context;
        this.isLocal = isLocal;
        paths = new ArrayList<>();
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Order matters here. The observer must exist before initDataSourceValue passes it to the
        // data source handle, and the list views must be inflated before the adapter is attached
        // to them.
        initCommandHandler();
        initRecallDataInterfaces();
        initDataSourceValue(isLocal);
        initChildViewContentInfo();
        initFileListShowViewDataSource();
    }

    @SuppressLint("HandlerLeak")
    protected void initCommandHandler() {
        // Overriding dispatchMessage sends every message straight into
        // handlerMessageCommandHandler, bypassing the usual callback and handleMessage steps.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                handlerMessageCommandHandler(msg);
            }
        };
    }

    protected void handlerMessageCommandHandler(Message msg) {
        switch (msg.what) {
            case HANDLER_MESSAGE_ACTION_COMMAND_HANDLE:
                // arg1 holds the command id and obj holds its argument, such as the new folder
                // name.
                handlerMessageForActionCommandHandle(msg.arg1, msg.arg2, msg.obj);
                break;
            case HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS:
                handlerMessageUpdata(msg.what);
                break;
            case HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:
                handlerMessageUpdata(msg.what);
                break;
            case ACTION_COMMAND_CREATE_FOLDER_SUCCFUL:
                Toast.makeText(mContext,Strings.getString(R.string.Explorer_MSG_Create_Folder_Successfully, mContext), Toast.LENGTH_SHORT).show();
                // Reloads the last path on the breadcrumb so that the new folder appears.
                requestFolderList();
                break;
            case ACTION_COMMAND_CREATE_FOLDER_ERROR:
                Toast.makeText(mContext,Strings.getString(R.string.Explorer_MSG_Create_Folder_fail, mContext), Toast.LENGTH_SHORT).show();
                break;
            case GET_FILE_NAME:
                // Turns the dialog's reply into a create-folder command message, with the entered
                // name as obj.
                App.sendCommandHandlerMessage(mHandler,
                        HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
                        ACTION_COMMAND_CREATE_FOLDER, -1,
                        dialog.getFnameStr());
                break;
            case PASTE_FILE:
                App.sendCommandHandlerMessage(mHandler,
                        HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
                        ACTION_COMMAND_PASTE_FILE, -1,
                        App.DEFAULT_Obj);
                break;
            default:
                break;
        }
    }

    protected void initDataSourceValue(boolean isLocal) {
        LogWD.writeMsg(this, 4096, "FolderListView initDataSourceValue() isLocal = "+isLocal);
        fileListDataSourceOptHandle= new FileListDataSourceOptHandle(mContext, fileListDataSourceOptHandleObserver,isLocal);
        // Passes true to setOnlyGetDir, in line with the adapter, which shows folders only.
        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().setOnlyGetDir(true);
    }

    class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {
        @Override
        public void finishAcceptDataHandle(int result) {
            // Runs when a query finishes and turns the result code into a view-update message.
            handlerDataCallback(result);

        }

        @Override
        public void callback(int callbackType) {
            LogWD.writeMsg(this, 4096, "initRecallDataInterfaces() result = " + callbackType);
            // Copying the field into a local means the null check and the send use the same
            // reference, even if clearPropertyInfo nulls the field in between.
            final Handler handler = mHandler;
            switch (callbackType) {
                // Code 3 reports a failed folder creation and code 4 a successful one. Every other
                // code is ignored.
                case 3:
                    if (handler != null) {
                        handler.sendEmptyMessage(ACTION_COMMAND_CREATE_FOLDER_ERROR);
                    }
                    break;
                case 4:
                    if (handler != null) {
                        handler.sendEmptyMessage(ACTION_COMMAND_CREATE_FOLDER_SUCCFUL);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The top-25 and favorite notifications are not used by this view, so these overrides are
         * empty.
         */
        @Override
        public void didFinishedAddTop25File(FileNode fileNode,
                                            Boolean isAddTop25FileSuccessed) {
        }

        @Override
        public void didFinishedDelTop25File(FileNode fileNode,
                                            Boolean isDeleteTop25FileSuccessed) {

        }

        @Override
        public void didFinishedAddFavoriteFile(FileNode fileNode,
                                               Boolean isAddFileFavoriteJsonSuccessed) {

        }

        @Override
        public void didFinishedDelFavoriteFile(FileNode fileNode,
                                               Boolean isDeleteFileFavoriteJsonSuccessed) {

        }
    }

    protected void initRecallDataInterfaces() {
        fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver();
    }

    public void requestRootList(){
        // Clearing the breadcrumb first makes the root listing's path its first entry once that
        // listing loads.
        paths.clear();
        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryRootFolderList();
    }
    public void requestFolderList(String path){
        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
        // Drops every breadcrumb entry after path. For example, going back from [/, /a, /a/b] to
        // /a leaves [/, /a]. The path itself stays, and isExistPath stops it from being added
        // again when it loads.
        removePaths(path);
    }
    public boolean isRootList() {
        // The breadcrumb holds one entry while the root listing is shown, so one entry or fewer
        // means root.
        return paths.size() <= 1;
    }

    public boolean getIsOnlyOneVolume() {
        return isOnlyOneVolume;
    }

    RenameFileDialog dialog;

    public void showCreateFolderDialog() {
        // The dialog reports back to mHandler with GET_FILE_NAME. The entered name is then read
        // through this field.
        dialog = new RenameFileDialog(
                mContext,
                R.style.wdDialog,
                mHandler,
                Strings.getString(
                        R.string.Explorer_Button_File_Operate_Create_Folder,
                        mContext),
                Strings.getString(
                        R.string.Explorer_Label_File_Operate_Create_Folder_SubHead,
                        mContext));
        dialog.setMsgwhat(GET_FILE_NAME);
        dialog.setItemposition(1);
        String path = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
        dialog.setFilePath(path);
        dialog.setIsLocal(isLocal);
        dialog.show();
        // Hides the loading indicator while the dialog is shown.
        loadingView.setVisibility(View.GONE);
    }

    public void pasteHandle() {
        // Routed through mHandler like the dialog reply, so the paste command is handled in the
        // same message switch.
        App.sendCommandHandlerMessage(mHandler,
                HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
                ACTION_COMMAND_PASTE_FILE, -1,
                App.DEFAULT_Obj);
    }

    public void clearPropertyInfo() {
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
            // The accept handle is detached after it is cleared, so later calls that reach it
            // through the data source handle get null.
            fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
            fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(null);
        }
        // With mHandler null, later query results are dropped by handlerDataCallback and by the
        // observer callback. With mShowListView null, command and update messages do nothing.
        mHandler = null;
        mParentHandler = null;
        mShowListView = null;
        mPullRefreshListView = null;
        mFileListListShowView = null;
        mInflater = null;
        mFileListAdapter = null;
        paths.clear();
        paths = null;
    }

    private void handlerMessageForActionCommandHandle(int id, int param, Object obj) {
        // A view that has been through clearPropertyInfo has mShowListView set to null, so
        // commands are ignored after teardown.
        if (mShowListView != null) {
            // Before any command runs, the command handle is given the same node array as the
            // listing.
            fileListDataSourceOptHandle.getWebDavCommandHandle().setFileNodeArrayManage(
                    fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().
                    getFileNodeArrayManage());
            switch (id) {
                case ACTION_COMMAND_CREATE_FOLDER:
                    // Folder creation runs on its own thread. Its outcome comes back through the
                    // observer's callback codes 3 and 4.
                    Thread thread = new Thread(
                            new FileListWebDavCommandRunnable(
                                    fileListDataSourceOptHandle.getWebDavCommandHandle(),
                                    ACTION_COMMAND_CREATE_FOLDER, (String)obj));
                    thread.start();
                    break;
                case ACTION_COMMAND_PASTE_FILE:
                    String curFolderPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                            .getCurFolderPath();
                    Message msg = new Message();
                    msg.what = ACTION_COMMAND_PASTE_FILE;
                    msg.obj = curFolderPath;
                    // mParentHandler must have been set with setHandle before a paste, because it
                    // is used here without a null check.
                    mParentHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    protected void handlerDataCallback(int result) {
        if (mHandler != null) {
            // Stays -1 for any result other than 0, 11 and 1. Such a message matches no case in
            // handlerMessageCommandHandler and is ignored.
            int what = -1;
            Message msg = mHandler.obtainMessage();
            // arg2 carries the raw result, but the update path reads only what.
            msg.arg2 = result;
            switch (result) {
                case 0:
                case 11:

                    what = HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS;

                    break;
                case 1:

                    what = HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED;

                    break;
                default:
                    break;
            }
            msg.what = what;
            mHandler.sendMessage(msg);
        }

    }
    protected void handlerMessageUpdata(int isSuccessflag) {
        // Skips all work once clearPropertyInfo has run.
        if (mShowListView != null) {

            if (isSuccessflag == HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS
                    && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
                final String currentPath = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath();
                LogWD.writeMsg(this, 4096, "拷贝路径选择界面 currentPath = " + currentPath);
                // Only new paths are pushed, so reloading a folder that is already on the
                // breadcrumb leaves the breadcrumb unchanged.
                if (isExistPath(currentPath)) {
                    LogWD.writeMsg(this, 4096, "拷贝路径选已存在 currentPath = " + currentPath);
                } else {
                    LogWD.writeMsg(this, 4096, "拷贝路径更新 currentPath = " + currentPath);
                    paths.add(currentPath);
                }
                // At the root, a listing with exactly one real folder is opened straight away. For
                // example, the root loads with one volume and paths becomes [root]. The volume is
                // then queried, and its own load pushes it to give [root, volume], after which
                // isRootList is false.
                if (this.isRootList()) {
                    List<FileNode> array = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                            .getFileNodeArrayManage().getFolderNodeArray();

                    if (isOnlyOneVolume(array)) {

                        FileNode fNode = array.get(0);
                        String path = fNode.getFileDevPath();
                        LogWD.writeMsg(this, 4096, "当前根目录只有一个文件 path = " + path);
                        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                                .getFileNodeArrayManage().clearPropertyInfo();
                        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                                .queryFileListForFolderPath(path);
                        // The parent is told to refresh now. Returning skips the adapter update,
                        // which happens when the volume's listing arrives.
                        sendParentHandleMessage();
                        return;
                    }
                }
                updateAllDataInfo(true);

            } else {
                // On failure, or when there is no accept handle, the parent still gets an update
                // message along with the error toast.
                sendParentHandleMessage();
                WDApplication.getInstance().showToast(
                        R.string.DLNA_MSG_Get_File_Fail, Toast.LENGTH_SHORT);

            }

        }
    }

    private void requestFolderList() {
        // Nothing is reloaded when the breadcrumb is empty or has been torn down.
        if (paths != null && paths.size() > 0) {
            fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .queryFileListForFolderPath(
                            paths.get(paths.size() - 1));
        }
    }

    /**
     * Unlike the command-message route, this sets the command handle's current folder path before
     * starting the worker, and it reads the name straight from the dialog.
     */
    private void startCreateFolderHandler() {
        FileListWebDavCommandHandle webDev = fileListDataSourceOptHandle.getWebDavCommandHandle();
        webDev.setCurFolderPath(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath());
        Thread thread = new Thread(new FileListWebDavCommandRunnable(
                fileListDataSourceOptHandle.getWebDavCommandHandle(),
                ACTION_COMMAND_CREATE_FOLDER,
                dialog.getFnameStr()));
        thread.start();
    }

    private boolean isOnlyOneVolume(List<FileNode> array) {
        // True only for a single entry that is a folder and not a virtual cloud node. The field is
        // set as a side effect and is never cleared here.
        if (array.size() == 1) {
            FileNode fNode = array.get(0);
            if (fNode.isFileFolder() && !fNode.isFileVirtualCloud()) {
                isOnlyOneVolume = true;
                return isOnlyOneVolume;
            }
        }
        return false;
    }

    private boolean isExistPath(String path) {
        boolean isExist = false;
        for (String p : paths) {
            if (p.equals(path)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void removePaths(String path) {
        boolean isRemove = false;
        // Once the match is found, every later entry is removed, and the loop bound is read again
        // on each pass as the list shrinks. If path is absent, nothing is removed.
        for (int i = 0; i <= paths.size() - 1; i++) {
            String p = paths.get(i);
            if (isRemove) {
                paths.remove(p);
                // the next entry has moved into slot i
                i--;
                continue;
            }
            if (p.equals(path)) {
                isRemove = true;
            }

        }
    }

    private void sendParentHandleMessage() {
        mParentHandler.sendEmptyMessage(HANDLER_MESSAGE_UPDATE_VIEW);
    }

    private void updateAllDataInfo(boolean isFinish) {
        // A null folder array means nothing is redrawn and the loading view is left as it is.
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray() != null) {
            int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray().size();
            LogWD.writeMsg(this, 4096, "updateAllDataInfo() isFinish = " + isFinish
                    + " nFileSize = " + nFileSize);
            pullRefreshComplete();
            // The adapter rebuilds its folder-only list in getCount, so this refresh also filters
            // the nodes again.
            mFileListAdapter.notifyDataSetChanged();
            sendParentHandleMessage();
            loadingView.setVisibility(View.GONE);
        }
    }

    private void pullRefreshComplete() {
        // Ends the pull refresh, passing the accept handle's data-complete flag.
        mPullRefreshListView
                .onRefreshComplete(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                        .isDataComplete());
    }

    private void initChildViewContentInfo() {
        initBackGroundViewContentInfo();
        initLoadingViewContentInfo();
        initFileListListShowViewContentInfo();
    }

    private void initBackGroundViewContentInfo() {
    }

    private void initLoadingViewContentInfo() {
    }

    @SuppressLint("InflateParams")
	private void initFileListListShowViewContentInfo() {
        // Inflated without a parent and then added, so layout attributes on the XML root are not
        // resolved against this RelativeLayout.
        mShowListView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_list, null);
        addView(mShowListView);
        mPullRefreshListView = (PullToRefreshListView) mShowListView.findViewById(R.id.pull_refresh_list);
        mFileListListShowView = mPullRefreshListView.getRefreshableView();
        mFileListListShowView.setBackgroundColor(getResources().getColor(R.color.appPhonebg));
        mFileListListShowView.setItemsCanFocus(true);
        mFileListListShowView.setOnItemClickListener(onItemClickListener);
    }
    
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// Shows the loading view until updateAllDataInfo hides it once the folder has loaded.
			loadingView.setVisibility(View.VISIBLE);
			openItemHandle(arg0, position);
		}
	};
    
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
			arg1.setSelected(true);
			loadingView.setVisibility(View.VISIBLE);
			openItemHandle(arg0, position);
			// Returning true consumes the long press, so the click listener does not also fire.
			return true;
		}
	};

    protected void openItemHandle(AdapterView<?> arg0, int position) {
        // The node comes from the adapter's getItem for this position.
        FileNode mFileNode = (FileNode) arg0.getItemAtPosition(position);
        // The clicked flag makes the adapter draw this row highlighted.
        mFileNode.setClicked(true);
        String path = mFileNode.getFileDevPath();
        LogWD.writeMsg(this, 4096, "openItemHandle() path = " + path);
        // The node array is cleared before the query for the chosen folder's path, and that
        // query's result arrives through the observer.
        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().clearPropertyInfo();
        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForFolderPath(path);
    }

    private void initFileListShowViewDataSource() {
        initFileListAdapterValue();
    }

    protected void initFileListAdapterValue() {
        tempDataList = fileListDataSourceOptHandle.getFileNodeArrayManage().getFolderNodeArray();
        List<FileNode> showData = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFolderNodeArray();
        // The adapter is built over the accept handle's folder array, which the queries fill, and
        // it receives mHandler.
        mFileListAdapter = new FolderFileListAdapter(getContext(), showData,mHandler);
        mFileListListShowView.setAdapter(mFileListAdapter);
    }

    public List<String> getPaths() {
        // Returns the breadcrumb list itself, so changes made by the caller affect isRootList and
        // reloads.
        return paths;
    }
    public void setHandle(Handler handle) {
        // This handler receives HANDLER_MESSAGE_UPDATE_VIEW after each load and the paste message
        // carrying the current folder path.
        mParentHandler = handle;
    }

    public void setLoadingView(RelativeLayout loadingView) {
        this.loadingView = loadingView;
    }
}
