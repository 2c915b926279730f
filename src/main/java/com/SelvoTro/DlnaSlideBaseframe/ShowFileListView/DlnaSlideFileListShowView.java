/*
 * Hosts a page-title toolbar above a sliding content view of file-list pages and routes their
 * commands through one shared Handler. The constructor builds the Handler first, then the toolbar,
 * then wires both children to that Handler and lays them out, so toolbar clicks and page changes
 * all arrive in handlerMessageCommandHandler. Each command looks up the visible page by the
 * toolbar's current show view id and acts on that page's data source and WebDAV command handle.
 * File operations run on new threads, and clearPropertyInfo drops the children, context and
 * Handler.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicator;
import com.SelvoTro.Explorer.FileOperation.Popview.ActionPopWindowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListWebDavCommandRunnable;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

public class DlnaSlideFileListShowView extends FileShowView {
    /**
     * Used as the toolbar's view id so the content view's BELOW rule in initCurrentLayoutInfo can
     * anchor to it.
     */
    public static final int ID_TOOL_BAR_LAYOUT = 1;
    public static final int ID_SHOW_VIEW_LAYOUT = 2;

    //Action Pop操作命令类型
    public static final int ACTION_COMMAND_SELECT_ALL = 1;
    public static final int ACTION_COMMAND_CREATE_FOLDER = 2;
    public static final int ACTION_COMMAND_COPY_FILE = 3;
    public static final int ACTION_COMMAND_CUT_FILE = 4;
    public static final int ACTION_COMMAND_PASTE_FILE = 5;
    public static final int ACTION_COMMAND_RENAME_FILE = 6;
    public static final int ACTION_COMMAND_DELETE_FILE = 7;

    /**
     * Shared by this view, the toolbar and the content view, so messages from all three land in
     * the same switch.
     */
    protected Handler mHandler;

    protected DlnaSlideTitlePageIndicator mToolbarLayout;
    protected DlnaSlideView mShowContentViewLayout;
    protected Context mContext;

    protected int mDlnaType;

    //定义内部消息的Message ID类型
    public static final int HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND = 0x15;
    public static final int HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND = 0x16;
    public static final int HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND = 0x17;
    public static final int HANDLER_MESSAGE_CHANGE_SHOW_VIEW = 0x18;
    public static final int HANDLER_MESSAGE_ACTION_COMMAND_HANDLE = 221;

    protected SlideFileListShowContentView.DlnaFileType mDlnaFileType;

    @SuppressLint("HandlerLeak")
    protected void initHandleCommand() {
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // messages are handled on that thread.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                handlerMessageCommandHandler(msg);
            }
        };
    }

    protected void handlerMessageCommandHandler(Message msg) {
        switch (msg.what) {
        case HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND://处理点击share命令消息
            handlerMessageForShowSHAREWin();
            break;
        case HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND://处理点击Action Pop消息
            handlerMessageForShowActionWin();
            break;
        case HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND://处理点击transfer manager消息
            handlerMessageForShowTransferManager();
            break;
        case HANDLER_MESSAGE_ACTION_COMMAND_HANDLE://处理Action Pop消息操作命令
            // arg1 is the action command, arg2 its flag, such as select or deselect all, and obj a
            // name string for create-folder and rename.
            handlerMessageForActionCommandHandle(msg.arg1, msg.arg2, msg.obj);
            break;
        case HANDLER_MESSAGE_CHANGE_SHOW_VIEW://处理显示页面改变
            // obj must be a boxed Integer page index, or the cast throws.
            handlerMessageForChangePage(((Integer) msg.obj).intValue());
            break;
        case DlnaSlideView.HANDLE_MSG_PAGECHANGE://处理页面标题改变事件
            //设置页面标题不能被选中
            mToolbarLayout.changeTitleStatus(msg.arg1);
            if ("AIGO".equals("EMTEC")) {
                mToolbarLayout.setCurrentShowViewId(msg.arg1);
            }
            break;
        case DlnaSlideTitlePageIndicator.HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW://切换显示的页面
            // arg1 is the show view id chosen by handlerMessageForChangePage or by the toolbar.
            mShowContentViewLayout.setDlnaSlideShowView(msg.arg1);
            break;
        default:
            break;
        }
    }

    public DlnaSlideFileListShowView(Context context, int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        super(context);
        mContext = context;
        mDlnaFileType = dlnaFileType;
        mDlnaType = dlnaType;
        //初始化处理命令消息
        initHandleCommand();
        //初始化UI组件
        initUIObject(dlnaType, dlnaFileType);
        //初始化显示View布局消息
        initShowViewLayout(mToolbarLayout, mShowContentViewLayout);
    }

    protected void initUIObject(int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        // Only the toolbar is created here; initShowViewContentInfo dereferences the content view,
        // so a subclass must override this and assign mShowContentViewLayout.
        mToolbarLayout = new DlnaSlideTitlePageIndicator(mContext, mHandler);
    }

    public void initShowViewLayout(DlnaSlideTitlePageIndicator toolbarLayout,
            DlnaSlideView showViewLayout) {
        //初始化Toolbar与显示的内容信息组件
        initChildContentAndLayoutViewInfo(toolbarLayout, showViewLayout);
        //初始化当前View的布局信息
        initCurrentLayoutInfo();
    }

    /************************************
     * 函数名:initChildContentAndLayoutViewInfo 功能:初始化Toolbar组件与显示信息与Layout组件
     *************************************/
    protected void initChildContentAndLayoutViewInfo(DlnaSlideTitlePageIndicator toolBarView,
            DlnaSlideView showContentView) {
        //初始化所有的组件信息为默认值
        initAllViewDeafultValueInfo();
        //初始化显示内容信息
        initChildViewContentInfo(toolBarView, showContentView);
        //初始化显示Layout组件
        initChildViewLayoutInfo();
    }

    /************************************
     * 函数名:initAllViewDeafultValueInfo 功能:初始化所有组件的默认信息
     *************************************/
    protected void initAllViewDeafultValueInfo() {
        // Clearing is safe here because the callers pass the children as parameters, which
        // initToobBarContentInfo and initShowViewContentInfo then reassign to the fields.
        mToolbarLayout = null;
        mShowContentViewLayout = null;
    }

    /************************************
     * 函数名:initChildViewContentInfo 功能:初始化显示View的内容信息组件
     *************************************/
    protected void initChildViewContentInfo(DlnaSlideTitlePageIndicator toolBarView,
            DlnaSlideView showContentView) {
        //初始化Toolbar组件
        initToobBarContentInfo(toolBarView);
        //初始化中间部分的内容
        initShowViewContentInfo(showContentView);
    }

    /************************************
     * 函数名:initToobBarContentInfo 功能:初始化Toolbar组件
     *************************************/
    protected void initToobBarContentInfo(DlnaSlideTitlePageIndicator toolBarView) {
        mToolbarLayout = toolBarView;
        mToolbarLayout.setId(ID_TOOL_BAR_LAYOUT);
        // The toolbar is added first, so the content view is added after it and its BELOW rule can
        // refer to an id already in the layout.
        addView(mToolbarLayout);
        // Re-sends the shared Handler so the toolbar posts its commands here, even when it was
        // built elsewhere.
        mToolbarLayout.setmHandler(mHandler);
    }

    /************************************
     * 函数名:initShowViewContentInfo 功能:初始化中间显示组件
     *************************************/
    protected void initShowViewContentInfo(DlnaSlideView showContentView) {
        mShowContentViewLayout = showContentView;
        mShowContentViewLayout.setId(ID_SHOW_VIEW_LAYOUT);
        addView(mShowContentViewLayout);
        // The content view posts page-change events through this Handler, and they are handled in
        // the HANDLE_MSG_PAGECHANGE case.
        mShowContentViewLayout.setmHandler(mHandler);
    }

    /************************************
     * 函数名:initChildViewLayoutInfo 功能:初始化子View的Layout布局信息
     *************************************/
    protected void initChildViewLayoutInfo() {
        //初始化当前的Layout布局信息
        initCurrentLayoutInfo();
    }

    /************************************
     * 函数名:initCurrentLayoutInfo 功能:初始化当前显示View的Layout布局
     *************************************/
    protected void initCurrentLayoutInfo() {
        //显示布局组件设置
        RelativeLayout.LayoutParams tempToolbarLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tempToolbarLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Fixes the toolbar at 52 dp, converted to pixels for this screen, overriding
        // WRAP_CONTENT.
        tempToolbarLayoutParam.height = AppSrceenInfo.getInstance().dip2px(mContext, 52);
        mToolbarLayout.setLayoutParams(tempToolbarLayoutParam);

        //展示View布局组件设置
        RelativeLayout.LayoutParams tempShowViewLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //参数的设置，依赖于父布局
        tempShowViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Combined with ALIGN_PARENT_BOTTOM, this stretches the content from below the toolbar to
        // the bottom of the parent.
        tempShowViewLayoutParam.addRule(RelativeLayout.BELOW, mToolbarLayout.getId());
        mShowContentViewLayout.setLayoutParams(tempShowViewLayoutParam);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Adds no handling of its own and returns whatever the parent returns.
        return super.onTouchEvent(event);
    }

    /************************************
     * 函数名:handlerMessageForShowActionWin 功能:显示Action Pop窗口
     *************************************/
    private void handlerMessageForShowActionWin() {

        // The name stays empty unless something is selected; the folder path comes from the
        // visible page's data source.
        String oldFileName = "";
        String oldFilePath = getCurrentDataSource().getCurFolderPath();
        if (getCurrentDataSource().getFileNodeArrayManage().selectedItemCount() != 0) {
            oldFileName = getCurrentDataSource().getFileNodeArrayManage().getSelectFileNode()
                    .getFileName();
        }
        boolean showPasteAction = false;
        // When the content view's list status equals 3, the pop window offers paste.
        if (getShowViewLayout().getmShowListViewStatus() == 3) {
            showPasteAction = true;
        }

        boolean mIsLocal = false;
        if (mDlnaFileType == SlideFileListShowContentView.DlnaFileType.Local) {
            mIsLocal = true;
        }

        ActionPopWindowView popWindow = new ActionPopWindowView(getContext(), oldFilePath,
                oldFileName, mIsLocal, showPasteAction, null, false);
        List<FileNode> mSelfNodes = getCurrentDataSource().getFileNodeArrayManage()
                .getAllSelectedFileNode();

        popWindow.setSelectCount(mSelfNodes.size());
        // One selected node is treated as a folder only if its type mark is 1; zero or several
        // selected nodes always count as a folder.
        if (mSelfNodes.size() == 1) {
            //文件类型标记1表示文件夹
            if (mSelfNodes.get(0).getFileTypeMarked() == 1) {
                popWindow.setIsFoler(true);
            } else {
                popWindow.setIsFoler(false);
            }
        } else {
            popWindow.setIsFoler(true);
        }
        if (mSelfNodes.size() == 1) {
            String oldPath = mSelfNodes.get(0).getFileDevPath();
            int endIndex = oldPath.lastIndexOf('/');
            // Strips the last segment to get the parent folder: "/a/b/c.jpg" has its last '/' at
            // index 4, giving "/a/b".
            String mOldPath = oldPath.substring(0, endIndex);
            popWindow.setOldFilePath(mOldPath);

        }
        //show pop action window
        boolean mIsPhoneDirectory = false;
        int mSlidePageId = getCurrentDataSource().getCurPathStatus();
        // A path status of 1 on the visible page sets the phone-directory flag passed to the pop
        // window.
        if (mSlidePageId == 1) {
            mIsPhoneDirectory = true;
        }

        popWindow.setComeFrom(ActionPopWindowView.COME_FROM_DLNA);
        // The window is anchored to the toolbar's command button and gets mHandler, so the chosen
        // action returns as HANDLER_MESSAGE_ACTION_COMMAND_HANDLE.
        popWindow.showPopupWindow(getToolbarLayout().getCommandBtn(), mHandler,
                getCurrentDataSource().getFileNodeArrayManage().getStatus(), mIsPhoneDirectory);
    }

    /*************************************************************
     * 
     * 函数介绍：显示传输管理界面
     ************************************************************/
    private void handlerMessageForShowTransferManager() {
        MainFrameHandleInstance.getInstance().showTransferManageActivity();
    }

    /*************************************************************
     * 
     * 函数介绍：显示分享Pop窗口
     ************************************************************/
    public void handlerMessageForShowSHAREWin() {
        //列出目前选中的资源
        List<FileNode> mSelfNodes = getCurrentDataSource().getFileNodeArrayManage()
                .getAllSelectedFileNode();
        // The share window gets the current selection, the DLNA type from the constructor and
        // whether the file type is Local.
        SharePopWindowView popWindow = new SharePopWindowView(mContext, mHandler, 4, mSelfNodes,
                mDlnaType, (mDlnaFileType == SlideFileListShowContentView.DlnaFileType.Local));

        // Passes this view so the share window can show progress on it.
        popWindow.setShowProgressView(this);
        popWindow.showSharePopupWindow(getToolbarLayout().getShareBtn(),
                R.drawable.phone_explorer_action_background);
    }

    /*************************************************************
     * 
     * 函数介绍：PopWindows对应的Option操作，对应的处理
     ************************************************************/
    private void handlerMessageForActionCommandHandle(int action, int param, Object obj) {
        //setAllWebDavParamInfo
        getCurrentWebDavCommandHandle().setFileNodeArrayManage(
                getCurrentDataSource().getFileNodeArrayManage());
        if (action == ACTION_COMMAND_SELECT_ALL) {
            boolean isSelect = false;
            // Any nonzero param selects all, and zero deselects.
            if (param != 0) {
                isSelect = true;
            }
            // The data source's path status is set to 6 before the select-all thread starts.
            getCurrentDataSource().setCurPathStatus(6);
            // Each command runs on a new thread through the page's WebDAV handle, so the Handler's
            // thread is not blocked while it works.
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_SELECT_ALL,
                    isSelect));
            t.start();
        } else if (action == ACTION_COMMAND_CREATE_FOLDER) {
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(),
                    ACTION_COMMAND_CREATE_FOLDER, (String) obj));
            t.start();
        } else if (action == ACTION_COMMAND_COPY_FILE) {
            //设置当前为拷贝模式状态
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_COPY_FILE));
            t.start();
        } else if (action == ACTION_COMMAND_CUT_FILE) {
            //设置当前为剪贴模式状态
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_CUT_FILE));
            t.start();
        } else if (action == ACTION_COMMAND_PASTE_FILE) {
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_PASTE_FILE,
                    false));
            t.start();
        } else if (action == ACTION_COMMAND_RENAME_FILE) {
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_RENAME_FILE,
                    (String) obj));
            t.start();
        } else if (action == ACTION_COMMAND_DELETE_FILE) {
            // The progress window is shown before the delete thread starts, so it is visible while
            // deletion runs.
            MainFrameHandleInstance.getInstance().showProgressWin(true);
            Thread t = new Thread(new FileListWebDavCommandRunnable(
                    getCurrentWebDavCommandHandle(), ACTION_COMMAND_DELETE_FILE));
            t.start();
        }
    }

    /*************************************************************
     * 
     * 函数介绍：处理页面改变事件
     ************************************************************/
    public void handlerMessageForChangePage(int mPageNum) {
        //获取当前点中的页对应的显示View ID
        int mDataType = -1;
        // Maps page index to show view id, for example page 1 to SHOW_VIEW_TOP25_ID; any index
        // other than 0, 1 or 2 leaves -1 and sends nothing.
        if (mPageNum == 0) {
            mDataType = DlnaSlideTitlePageIndicator.SHOW_VIEW_ALLFILES_ID;
        } else if (mPageNum == 1) {
            mDataType = DlnaSlideTitlePageIndicator.SHOW_VIEW_TOP25_ID;
        } else if (mPageNum == 2) {
            mDataType = DlnaSlideTitlePageIndicator.SHOW_VIEW_FAVORITE_ID;
        }
        if (mDataType != -1) {
            // Sends the id back through the Handler rather than switching directly, so it reaches
            // setDlnaSlideShowView in the handler switch.
            Message msg = mHandler.obtainMessage(DlnaSlideTitlePageIndicator.HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW, mDataType, 0);
            mHandler.sendMessage(msg);
        }
    }

    /************************************
     * 函数名:getCurrentDataSource 功能:返回当前显示的内容视图的数据源
     *************************************/
    public FileListDataSourceHandle getCurrentDataSource() {
        //首先获取当前页的ID，然后判断当前页对应的文件数据管理信息
        FileListDataSourceHandle tempFileListDataSource = null;
        // Show view id 0, 1 or 2 picks the same index in the content view's view array; any other
        // id returns null, which callers such as handlerMessageForShowActionWin dereference.
        if (mToolbarLayout.getCurrentShowViewId() == 0) {
            tempFileListDataSource = mShowContentViewLayout
                    .getViewArray().get(0).getFileListDataSourceHandle();
        } else if (mToolbarLayout.getCurrentShowViewId() == 1) {
            tempFileListDataSource = mShowContentViewLayout
                    .getViewArray().get(1).getFileListDataSourceHandle();
        } else if (mToolbarLayout.getCurrentShowViewId() == 2) {
            tempFileListDataSource = mShowContentViewLayout
                    .getViewArray().get(2).getFileListDataSourceHandle();
        }
        return tempFileListDataSource;
    }

    /************************************
     * 函数名:getCurrentWebDavCommandHandle 功能:获取当前页对应的WebDav命令处理对象
     *************************************/
    private FileListWebDavCommandHandle getCurrentWebDavCommandHandle() {
        //首先获取当前页的ID，然后判断当前页对应的文件数据管理信息
        FileListWebDavCommandHandle tempWebDavCommandHandle = null;
        // Uses the same id-to-index rule as getCurrentDataSource, so the data source and command
        // handle always come from the same page.
        if (mToolbarLayout.getCurrentShowViewId() == 0) {
            tempWebDavCommandHandle = mShowContentViewLayout
                    .getViewArray().get(0).getFileListWebDavCommandHandle();
        } else if (mToolbarLayout.getCurrentShowViewId() == 1) {
            tempWebDavCommandHandle = mShowContentViewLayout
                    .getViewArray().get(1).getFileListWebDavCommandHandle();
        } else if (mToolbarLayout.getCurrentShowViewId() == 2) {
            tempWebDavCommandHandle = mShowContentViewLayout
                    .getViewArray().get(2).getFileListWebDavCommandHandle();
        }
        return tempWebDavCommandHandle;
    }

    /************************************
     * 函数名:getCurrentSlideFileListShowContentView 功能:获取当前显示的子View
     *************************************/
    private SlideFileListShowContentView getCurrentSlideFileListShowContentView() {
        //首先获取当前页的ID，然后返回当前页对应的子View
        SlideFileListShowContentView tempShowContentView = null;
        // Same mapping again, returning the page view itself; any other id gives null.
        if (mToolbarLayout.getCurrentShowViewId() == 0) {
            tempShowContentView = mShowContentViewLayout
                    .getViewArray().get(0);
        } else if (mToolbarLayout.getCurrentShowViewId() == 1) {
            tempShowContentView = mShowContentViewLayout
                    .getViewArray().get(1);
        } else if (mToolbarLayout.getCurrentShowViewId() == 2) {
            tempShowContentView = mShowContentViewLayout
                    .getViewArray().get(2);
        }
        return tempShowContentView;
    }

    /************************************
     * 函数名:clearPropertyInfo 功能:清除属性信息
     *************************************/
    @Override
    public void clearPropertyInfo() {
        // Releases the children's own state before dropping references, then clears the context
        // and Handler last.
        super.clearPropertyInfo();
        //移除View对象
        if (mToolbarLayout != null) {
            mToolbarLayout.clearPropertyInfo();
            mToolbarLayout = null;
        }

        if (mShowContentViewLayout != null) {
            mShowContentViewLayout.clearPropertyInfo();
            mShowContentViewLayout = null;
        }

        mContext = null;

        // After this, getters that do not check for null, such as getmShowListViewStatus, would
        // fail if called.
        mHandler = null;
    }

    public DlnaSlideView getShowViewLayout() {
        return mShowContentViewLayout;
    }

    public DlnaSlideTitlePageIndicator getToolbarLayout() {
        return mToolbarLayout;
    }

    public FileListDataSourceHandle getFilelistDataSourceHandle() {
        if (mShowContentViewLayout != null) {
            // Delegates to the content view and returns null once clearPropertyInfo has run.
            return mShowContentViewLayout.getFilelistDataSourceHandle();
        }
        return null;
    }

    /** 获取显示风格 */
    public int getmShowListViewStatus() {
        // Unlike the setters below, this reads the content view without a null check.
        return mShowContentViewLayout.getmShowListViewStatus();
    }

    /** 改变view */
    public void changeShowStyleShow(int mShowListViewStatus) {
        if (mShowContentViewLayout != null) {
            // Ignored silently after clearPropertyInfo, when the content view is null.
            mShowContentViewLayout.setmShowListViewStatus(mShowListViewStatus);
        }
    }

    /** 获取排序风格 */
    public int getmSortStyleShowListViewStatus() {
        return mShowContentViewLayout.getmSortStyleShowListViewStatus();
    }

    /** 改变Sort Style view */
    public void changeSortStyleShow(int nSortStyle) {
        if (mShowContentViewLayout != null) {
            mShowContentViewLayout.setmSortStyleShowListViewStatus(nSortStyle);
        }
    }

    public void queryDataForSort(int mSortStyle) {
        if (mShowContentViewLayout != null) {
            // The content view performs the sorted query; nothing happens once it has been
            // cleared.
            mShowContentViewLayout.queryDataForSort(mSortStyle);
        }
    }

    public void removeListObject(FileNode fileNode) {
        // Removes the node from the content view's data source and needs the content view to be
        // set.
        mShowContentViewLayout.removeDataSourceFileNode(fileNode);
    }
}
