/*
 * Builds and drives the file-browser content area inside a parent RelativeLayout. It stacks a
 * background, a loading pane, an empty-folder pane, a list, a grid and, for DLNA type 3 only, a
 * time-grouped sticky-header grid, and alterShowListViewStatus makes at most one of the content
 * panes visible at a time. The constructor creates the command handler, the panes and the adapters
 * over the data source's node array, then shows the loading pane until an updateAllDataInfo
 * variant picks the empty pane or the pane for the current show style. Clicks either post an open
 * request to an external command handler or, in selection mode, toggle a node and refresh the tab
 * bar's enable and share state. Scroll callbacks track the visible range, which steers thumbnail
 * decoding, skips redundant image rebinds and shows a scroll-to-top button. Pull or footer refresh
 * starts a one-at-a-time background page query until the data source reports completion.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshBase;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshGridView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.SelvoTro.sortFile.PicGroupHeadShowAdapter;
import com.SelvoTro.stickygridheaders.PullToRefreshView;
import com.SelvoTro.stickygridheaders.StickyGridHeadersGridView;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: every pane it creates is added as a child of the RelativeLayout given to the
 * constructor. Subclasses can replace the protected hooks queryFileListAsPage,
 * initFileListAdapterValue, setGridViewProperty and handlerMessageCommandHandler.
 */
public class FileListShowContentView {

    // define for showListViewStatus
    private static final int SHOW_VIEW_STATUS_BACK_GROUND = 4;
    /**
     * Status 3 shows only the empty-folder pane, and changeShowStyleShow leaves the display alone
     * while this status is current.
     */
    public static final int SHOW_VIEW_STATUS_EMPTY_FOLDER = 3;
    /**
     * Loading status; its value is also the id of the loading pane, just as the background
     * constant is the id of the background pane.
     */
    private static final int SHOW_VIEW_STATUS_LOADING = 5;
    /**
     * Sent with an opened node to the command handler so it can tell a plain click from a long
     * click.
     */
    public static final int OPEN_ITEM_CLICK = 1;
    public static final int OPEN_ITEM_LONG_CLICK = 2;
    /**
     * Message code that only refreshes the tab bar state through sendTabBarModel.
     */
    public static final int PIC_ITEM_CLICK = 100;
    /**
     * Message code whose arg1 is the position to toggle; handlerMessageSelectFile decides which
     * list that index refers to.
     */
    public final static int HANDLER_MESSAGE_FILE_LIST_SELECT_FILE = 32;
    /**
     * These codes have no case in handlerMessageCommandHandler here, so they fall into its default
     * branch and are ignored unless a subclass overrides that method.
     */
    protected static final int HANDLER_MESSAGE_UPDATE_ALL_DATA = 22;
    private static final int HANDLER_MESSAGE_ALTER_WAIT_SHOW = 21;
    protected static final int HANDLER_MESSAGE_ACTION_SELECT_ALL = 41;
    protected static final int HANDLER_MESSAGE_ACTION_CREATE_FOLDER = 42;
    protected static final int HANDLER_MESSAGE_ACTION_RENAME_FILE = 43;
    protected static final int HANDLER_MESSAGE_ACTION_DELETE_FILE = 44;

    /**
     * Assigned only by the DLNA constructor, before the panes are built, because
     * initFileListGridShowViewContentInfo reads it: value 3 adds the time-grouped grid, and value
     * 2 turns on the play button flag.
     */
    protected int mDlnaType;
    protected DlnaFileType mDlnaFileType;

    /**
     * Static, so a single flag is shared by every instance; each constructor overwrites it, and
     * the most recently built view decides its value.
     */
    private static boolean isShowPlayBtn = false;

    public static boolean isIsShowPlayBtn() {
        return isShowPlayBtn;
    }

    public static void setIsShowPlayBtn(boolean showPlayBtn) {
        isShowPlayBtn = showPlayBtn;
    }

    /**
     * The constructor replaces this start value with the loading status; after that it holds
     * whatever status was last passed to alterShowListViewStatus.
     */
    private int mShowListViewStatus = 101;
    /**
     * Show and sort styles are read once from the application at construction and afterwards
     * change only through changeShowStyleShow and changeSortStyleShow.
     */
    private int mCurShowStyle = WDApplication.getInstance().getShowStyle();

    private int mCurSortStyle = WDApplication.getInstance().getSortStyle();

    protected RelativeLayout mParentView;

    private LinearLayout mBackGroundView;

    /**
     * Ids for the empty-folder pane and its two children; they are small literal integers, not
     * generated resource ids.
     */
    private final int ID_FILE_LIST_EMPTY_FOLDER_VIEW = 1;
    private final int ID_EMPTY_FOLDER_TEXT_VIEW = 11;
    private final int ID_EMPTY_FOLDER_IMAGE_VIEW = 12;
    private LinearLayout mEmptyFolderView;
    private TextView mEmptyShowTextView;
    private LinearLayout mShowListView;
    private PullToRefreshListView mPullRefreshListView;
    protected ListView mFileListListShowView;

    private LinearLayout mShowGridView;
    private PullToRefreshGridView mPullRefreshGridView;
    protected GridView mFileListGridShowView;

    /**
     * These time-grid fields stay null unless the DLNA type was 3, which is why every use of them
     * is null-checked.
     */
    private PullToRefreshView mSwipeRefreshLayout;
    private LinearLayout mPicGridView;
    protected StickyGridHeadersGridView mTimeGridview;
    protected PicGroupHeadShowAdapter picGroupHeadShowAdapter;

    protected LayoutInflater mInflater;
    protected FileListShowListAdapter mFileListAdapter;
    protected SetFileListGridView mSetFileListGridView;
    protected FileListShowGridAdapter mFileGridAdapter;

    /**
     * Adapter position of the first visible item, corrected for header cells in the time grid. It
     * restores the scroll position when the visible pane changes and is the start of
     * visibleItemList.
     */
    private int mCurShowposition = 0;
    /**
     * Upper end of the visible range, written by onScroll; in list and grid modes it is first plus
     * count, one past the last visible item.
     */
    private int mLastVisibleItem = 0;
    private ImageView mScrollTop;

    /**
     * Handler handed to the adapters; everything it receives ends up in
     * handlerMessageCommandHandler.
     */
    protected Handler mHandler;
    /**
     * Handler set from outside through setmCmdHandler; it receives the open requests for nodes.
     */
    protected Handler mCmdHandler;

    /**
     * Builds a plain file view. mDlnaType stays 0, so no time-grouped grid is created, and the
     * play button flag is cleared. The handler must exist before the adapters are built because
     * they are given mHandler. The panes must exist before alterShowListViewStatus changes their
     * visibility.
     */
    public FileListShowContentView(RelativeLayout parentView,
                                   FileListDataSourceOptHandle fileListDataSourceOptHandle) {

        mParentView = parentView;
        setIsShowPlayBtn(false);
        this.fileListDataSourceOptHandle = fileListDataSourceOptHandle;
        mInflater = (LayoutInflater) mParentView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCommandHandler();
        initChildViewContentInfo();
        alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
        initFileListShowViewDataSource();
        // Until the first idle scroll event, positions 0 to 24 (25 entries) count as visible, so
        // cached thumbnails in that range are not rebound by updateSpecItemImageInfo.
        visibleItemList.clear();
        for (int i = 0; i <= 24; i++) {
            visibleItemList.add(i);
        }
    }

    public enum DlnaFileType {
        Local, Device
    }

    public enum DlnaRoot {
        IsDlnaRoot, isDlnaNotRoot
    }

    /**
     * DLNA variant. It stores dlnaType before building the panes, so a type of 3 gets the extra
     * time-grouped grid; otherwise it runs the same sequence as the plain constructor.
     */
    public FileListShowContentView(RelativeLayout parentView,
                                   FileListDataSourceOptHandle fileListDataSourceOptHandle,
                                   int dlnaType, FileListShowContentView.DlnaRoot isDlnaRoot) {
        this.mDlnaType = dlnaType;
        mParentView = parentView;
        // Type 2 turns on the shared play button flag, and any other type clears it.
        if (dlnaType == 2) {
            setIsShowPlayBtn(true);
        } else {
            setIsShowPlayBtn(false);
        }
        this.fileListDataSourceOptHandle = fileListDataSourceOptHandle;
        mInflater = (LayoutInflater) mParentView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCommandHandler();
        initChildViewContentInfo();
        alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
        initFileListShowViewDataSource();
        visibleItemList.clear();
        for (int i = 0; i <= 24; i++) {
            visibleItemList.add(i);
        }
    }

    /**
     * A Handler made with the no-argument constructor binds to the calling thread's looper, so the
     * view must be constructed on a thread that has one, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private void initCommandHandler() {

        LogWD.writeMsg(this, 4096, "initCommandHandler()");
        mHandler = new Handler() {

            // Overriding dispatchMessage rather than handleMessage sends every message, even one
            // posted with a Runnable callback, straight to handlerMessageCommandHandler.
            @Override
            public void dispatchMessage(Message msg) {
                handlerMessageCommandHandler(msg);
            }
        };
    }

    /**
     * Acts only on file selection and the picture-click tab bar refresh; all other codes are
     * dropped unless a subclass overrides this.
     */
    protected void handlerMessageCommandHandler(Message msg) {

        final int msgWhat = msg.what;
        LogWD.writeMsg(this, 4096, "mHandler handlerMessageCommandHandler() msgWhat = "
                + msgWhat);

        switch (msgWhat) {
            case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE: {
                handlerMessageSelectFile(msg.arg1);
                break;
            }
            case PIC_ITEM_CLICK: {
                sendTabBarModel();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Gives every stacked pane the same layout params so they all cover one area, then falls back
     * to the loading pane. The scroll-to-top button keeps its own bottom-right params.
     */
    void setViewLayoutParams(LayoutParams showViewLayoutParams) {

        mBackGroundView.setLayoutParams(showViewLayoutParams);
        loadRelativeLayout.setLayoutParams(showViewLayoutParams);
        mEmptyFolderView.setLayoutParams(showViewLayoutParams);
        mShowListView.setLayoutParams(showViewLayoutParams);
        mShowGridView.setLayoutParams(showViewLayoutParams);
        if (mPicGridView != null) {
            mPicGridView.setLayoutParams(showViewLayoutParams);
        }
        alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
    }

    public void showProgressView() {
        LogWD.writeMsg(this, 4096, "showProgressView()");
        alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
    }

    /**
     * Order matters. The list pane must exist before the grid setup, because
     * setViewOnScrollListener also sets the list's scroll listener. The scroll-to-top button is
     * added last so it draws above the panes added before it.
     */
    private void initChildViewContentInfo() {
        initBackGroundViewContentInfo();
        initLoadingViewContentInfo();
        initEmptyFolderViewContentInfo();
        initFileListListShowViewContentInfo();
        initFileListGridShowViewContentInfo();
        initScrollTopImageView();
    }

    /**
     * Plain colored layer added first, at the bottom of the stack; alterShowListViewStatus never
     * hides it.
     */
    private void initBackGroundViewContentInfo() {

        mBackGroundView = new LinearLayout(mParentView.getContext());
        mBackGroundView.setId(SHOW_VIEW_STATUS_BACK_GROUND);
        mBackGroundView.setBackgroundColor(mParentView.getContext().getResources()
                .getColor(R.color.app_homepage_bg));
        mParentView.addView(mBackGroundView);
    }

    private RelativeLayout loadRelativeLayout;

    /**
     * Inflates the progress layout and labels it with the refreshing text; this is the pane the
     * loading status shows.
     */
    private void initLoadingViewContentInfo() {
        loadRelativeLayout = (RelativeLayout) View.inflate(mParentView.getContext(),
                R.layout.dlnaslide_progresspop, null);
        loadRelativeLayout.setId(SHOW_VIEW_STATUS_LOADING);
        loadRelativeLayout.setBackgroundColor(mParentView.getContext().getResources()
                .getColor(R.color.app_homepage_bg));
        mParentView.addView(loadRelativeLayout);
        final TextView progress_tv = (TextView) loadRelativeLayout
                .findViewById(R.id.dlnaslide_progress_tv);
        progress_tv.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing,
                mParentView.getContext()));
    }

    /**
     * Centers an icon above a message, pushed down by 136 dp of top padding that is converted to
     * pixels with the display density; at density 2.0 that is 272 px.
     */
    private void initEmptyFolderViewContentInfo() {
        LogWD.writeMsg(this, 4096, "initEmptyFolderViewContentInfo()");
        mEmptyFolderView = new LinearLayout(mParentView.getContext());
        mEmptyFolderView.setId(ID_FILE_LIST_EMPTY_FOLDER_VIEW);
        mEmptyFolderView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyFolderView.setBackgroundColor(mParentView.getResources().getColor(R.color.appPhonebg));
        mEmptyFolderView.setOrientation(LinearLayout.VERTICAL);
        mEmptyFolderView.setPadding(
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136, mParentView
                        .getContext().getResources().getDisplayMetrics()), 0, 0);
        mParentView.addView(mEmptyFolderView);
        // image
        ImageView mEmptyShowIV = new ImageView(mParentView.getContext());
        mEmptyShowIV.setId(ID_EMPTY_FOLDER_IMAGE_VIEW);
        mEmptyShowIV.setImageResource(R.drawable.ic_empty_view);
        mEmptyFolderView.addView(mEmptyShowIV);

        // text
        mEmptyShowTextView = new TextView(mParentView.getContext());
        mEmptyShowTextView.setId(ID_EMPTY_FOLDER_TEXT_VIEW);
        mEmptyShowTextView.setText(Strings.getString(R.string.Explorer_MSG_Folder_Empty,
                mEmptyShowTextView.getContext()));
        mEmptyShowTextView.setTextColor(mParentView.getContext().getResources()
                .getColor(R.color.multiUser_smallTextColor));
        // setPadding takes pixels, so this 12 is not scaled by density, unlike the 136 dp above.
        mEmptyShowTextView.setPadding(0, 12, 0, 0);
        mEmptyShowTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyFolderView.addView(mEmptyShowTextView);
    }

    /**
     * The button starts hidden. onScrollStateChanged shows it once the last visible position
     * reaches 100, and its click listener jumps every view back to the top.
     */
    private void initScrollTopImageView() {
        LogWD.writeMsg(this, 4096, "initScrollTopImageView()");
        mScrollTop = new ImageView(mParentView.getContext());
        mScrollTop.setImageResource(R.drawable.ic_scroll_top);
        mScrollTop.setVisibility(View.GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 20 dp margins from the right and bottom edges, converted to pixels by dip2px.
        layoutParams.rightMargin = AppSrceenInfo.getInstance().dip2px(mParentView.getContext(), 20);
        layoutParams.bottomMargin = AppSrceenInfo.getInstance()
                .dip2px(mParentView.getContext(), 20);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mScrollTop.setLayoutParams(layoutParams);
        mParentView.addView(mScrollTop);
        mScrollTop.setOnClickListener(onClick);
    }

    /**
     * Wires the pull-to-refresh list. A pull-down triggers onRefreshListener, and taps and long
     * presses go to the item listeners that the grid shares.
     */
    @SuppressLint("InflateParams")
    private void initFileListListShowViewContentInfo() {
        LogWD.writeMsg(this, 4096, "initFileListListShowViewContentInfo()");
        mShowListView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_list, null);
        mParentView.addView(mShowListView);
        mPullRefreshListView = (PullToRefreshListView) mShowListView
                .findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(onRefreshListener);
        // getRefreshableView returns the inner ListView, which holds the adapter and listeners;
        // the pull wrapper only handles the refresh gesture.
        mFileListListShowView = mPullRefreshListView.getRefreshableView();
        mFileListListShowView.setBackgroundColor(mParentView.getResources().getColor(
                R.color.appPhonebg));
        mFileListListShowView.setItemsCanFocus(true);
        mFileListListShowView.setScrollingCacheEnabled(false);
        mFileListListShowView.setOnItemClickListener(onItemClickListener);
        mFileListListShowView.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Builds the grid pane, and before it the time-grouped grid when the DLNA type is 3. List and
     * grid share one refresh listener, one pair of item listeners and one scroll listener, so
     * changing a handler changes both.
     */
    @SuppressLint("InflateParams")
    private void initFileListGridShowViewContentInfo() {
        LogWD.writeMsg(this, 4096, "initFileListGridShowViewContentInfo()");
        if (mDlnaType == 3) {
            mPicGridView = (LinearLayout) mInflater.inflate(R.layout.pic_list_header, null);
            mParentView.addView(mPicGridView);
            mSwipeRefreshLayout = (PullToRefreshView) mPicGridView.findViewById(R.id.swip_reflash);
            mTimeGridview = (StickyGridHeadersGridView) mPicGridView.findViewById(R.id.list_header);
            mTimeGridview.setOnItemClickListener(onTimeItemClickListener);
            mTimeGridview.setOnItemLongClickListener(onTimeItemLongClickListener);
            // Plain refresh is disabled on the time grid's swipe layout; it reacts only to footer
            // refresh, which loads the next page through onLoadListener. Its scroll listener is
            // set directly, without the image-pause wrapper.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setOnFooterRefreshListener(onLoadListener);
            mTimeGridview.setOnScrollListener(onScrollListener);
        }

        mShowGridView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_grid, null);
        mParentView.addView(mShowGridView);
        mPullRefreshGridView = (PullToRefreshGridView) mShowGridView
                .findViewById(R.id.pull_refresh_grid);
        mPullRefreshGridView.setOnRefreshListener(onRefreshListener);

        mFileListGridShowView = mPullRefreshGridView.getRefreshableView();
        mFileListGridShowView.setBackgroundColor(mParentView.getResources().getColor(
                R.color.appPhonebg));
        mFileListListShowView.setItemsCanFocus(true);
        mFileListGridShowView.setOnItemClickListener(onItemClickListener);
        mFileListGridShowView.setOnItemLongClickListener(onItemLongClickListener);
        setViewOnScrollListener(onScrollListener);
        setGridViewProperty();
    }

    /**
     * Protected so a subclass can change the layout. Column count and spacing both come from a new
     * SetFileListGridView, and the same spacing is used horizontally and vertically.
     */
    protected void setGridViewProperty() {
        // set GridView properties
        LogWD.writeMsg(this, 4096, "setGridViewProperty()");
        mSetFileListGridView = new SetFileListGridView();
        mFileListGridShowView.setNumColumns(mSetFileListGridView.getNumColumns());
        mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
        mFileListGridShowView.setVerticalSpacing(mSetFileListGridView.getSpacing());
    }

    /**
     * Wraps the shared listener in Universal Image Loader's PauseOnScrollListener with
     * pauseOnScroll false and pauseOnFling true. Loading therefore pauses only during flings, and
     * every event still passes on to onScrollListener for position tracking.
     */
    private void setViewOnScrollListener(OnScrollListener onScrollListener) {

        // pause image loading while the lists fling
        LogWD.writeMsg(this, 4096, "setViewOnScrollListener()");

        mFileListListShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true, onScrollListener));
        mFileListGridShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), false, true, onScrollListener));
    }

    /**
     * Source of the node arrays and of the completion state; clearPropertyInfo sets its accept
     * handle to null.
     */
    protected FileListDataSourceOptHandle fileListDataSourceOptHandle;

    private void initFileListShowViewDataSource() {

        LogWD.writeMsg(this, 4096, "initFileListShowViewDataSource()");
        initFileListAdapterValue();
    }

    /**
     * Protected hook. Both adapters are built from the node array of getFileNodeArrayManage() and
     * receive mHandler, which is why initCommandHandler has to run first.
     */
    protected void initFileListAdapterValue() {
        LogWD.writeMsg(this, 4096, "initFileListAdapterValue()");
        List<FileNode> tempDataList = fileListDataSourceOptHandle.getFileNodeArrayManage()
                .getFileNodeArray();

        mFileListAdapter = new FileListShowListAdapter(mParentView.getContext(), tempDataList,
                mHandler);
        mFileListListShowView.setAdapter(mFileListAdapter);
        mFileGridAdapter = new FileListShowGridAdapter(mParentView.getContext(),
                fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray(), mHandler);
        mFileListGridShowView.setAdapter(mFileGridAdapter);
    }

    /**
     * Returns the grid's first visible position for style 102 or the list's for style 101; any
     * other style, or a missing view, gives 0.
     */
    private int getScrollStateChangedPosition() {
        LogWD.writeMsg(this, 4096, "getScrollStateChangedPosition()");
        int visiblePosition = 0;

        if (mCurShowStyle == 102) {
            if (mFileListGridShowView == null) {
                return 0;
            }
            visiblePosition = mFileListGridShowView.getFirstVisiblePosition();

        } else if (mCurShowStyle == 101) {
            if (mFileListListShowView == null) {
                return 0;
            }
            visiblePosition = mFileListListShowView.getFirstVisiblePosition();
        }

        LogWD.writeMsg(this, 4096,
                "getScrollStateChangedPosition() visiblePosition = " + visiblePosition);
        return visiblePosition;
    }

    /**
     * Points the thumbnail parser at mCurShowposition, passing that position and the one before
     * it; at the top of the list that is 0 and -1.
     */
    private void viewScrollStateChangedHandler() {
        LogWD.writeMsg(this, 4096, "viewScrollStateChangedHandler()");
        getScrollStateChangedPosition();

        ThumbImageParserHandle.getInstance().alterThumbImageHandleValue(mCurShowposition,
                (mCurShowposition - 1));
    }

    /**
     * Starts a background page query only when the data source is incomplete and no query is
     * running. isCanLoad is the guard: it is cleared here and set again in onPostExecute. When the
     * data is already complete, this only ends the refresh animation.
     */
    public void updateData() {

        if (!fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete()) {
            if (isCanLoad) {
                isCanLoad = false;
                new GetDataTask().execute();
            }
        } else {
            pullRefreshComplete();
        }
    }

    /**
     * Empty hook that GetDataTask runs on the AsyncTask worker thread, so an override must not
     * touch views directly.
     */
    protected void queryFileListAsPage() {
        LogWD.writeMsg(this, 4096, "queryFileListAsPage()");
    }

    /**
     * Follows the same rule as openItemHandle, but looks the node up in the time grid adapter's
     * sorted list, since time grid positions are counted in that list.
     */
    private void openTimeItemHandle(final boolean isLongClick, AdapterView<?> parent, int position) {
        LogWD.writeMsg(this, 4096, "openTimeItemHandle() isLongClick = " + isLongClick
                + " position = " + position);
        currPosition = position;
        FileNode mFileNode = picGroupHeadShowAdapter.getSortFileList().get(position)
                .getFileNode();
        // As in openItemHandle, only a node that is not a virtual cloud entry, or that has a cloud
        // sync status of 5 or 6, is opened.
        if (!mFileNode.isFileVirtualCloud() || (mFileNode.getCloudSyncStatus() == 5)
                || (mFileNode.getCloudSyncStatus() == 6)) {
            App.sendCommandHandlerMessage(mCmdHandler, FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE,
                    isLongClick ? OPEN_ITEM_LONG_CLICK : OPEN_ITEM_CLICK, -1, mFileNode);
        }
    }

    /**
     * Remembers the position for setFileSelect, then posts the open request to mCmdHandler with
     * OPEN_ITEM_LONG_CLICK or OPEN_ITEM_CLICK, -1 and the node.
     */
    private void openItemHandle(final boolean isLongClick, AdapterView<?> parent, int position) {
        LogWD.writeMsg(this, 4096, "openItemHandle() isLongClick = " + isLongClick
                + " position = " + position);
        currPosition = position;
        FileNode mFileNode = (FileNode) parent.getItemAtPosition(position);
        // A node is opened when it is not a virtual cloud entry or when its cloud sync status is 5
        // or 6; otherwise the click does nothing.
        if (!mFileNode.isFileVirtualCloud() || (mFileNode.getCloudSyncStatus() == 5)
                || (mFileNode.getCloudSyncStatus() == 6)) {
            App.sendCommandHandlerMessage(mCmdHandler, FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE,
                    isLongClick ? OPEN_ITEM_LONG_CLICK : OPEN_ITEM_CLICK, -1, mFileNode);
        }
    }

    /**
     * Only records the style; nothing is re-sorted or redrawn here.
     */
    public void changeSortStyleShow(int sortStyle) {
        LogWD.writeMsg(this, 4096, "changeSortStyleShow() sortStyle = " + sortStyle);
        mCurSortStyle = sortStyle;
    }

    /**
     * Maps the style to a pane status: 101 and 102 map to themselves, and 112 maps to 112 when the
     * time grid exists or to 101 when it does not. Any other style yields 0, which
     * alterShowListViewStatus stores but for which it has no branch.
     */
    public void changeShowStyleShow(int showStyle) {
        LogWD.writeMsg(this, 4096, "changeShowStyleShow() showStyle = " + showStyle);
        mCurShowStyle = showStyle;
        int nShowListViewStatus = 0;
        if (mCurShowStyle == 101) {
            nShowListViewStatus = 101;
        } else if (showStyle == 102) {
            nShowListViewStatus = 102;
        } else if (mCurShowStyle == 112) {
            if (mPicGridView == null) {
                nShowListViewStatus = 101;
            } else {
                nShowListViewStatus = 112;
            }
        }

        // While the empty pane is shown, the new style is only remembered; showCurShowStyle
        // applies it once data arrives.
        if (mShowListViewStatus != SHOW_VIEW_STATUS_EMPTY_FOLDER) {
            alterShowListViewStatus(nShowListViewStatus);
        }
    }

    // 101 = list, 102 = grid, 112 = time grouped grid
    private void alterShowListViewStatus(int showListViewStatus) {
        // Stores the status before switching, so getmShowListViewStatus and showCurShowStyle see
        // it even when no branch matches. Each branch shows one pane and hides the others, and the
        // content branches call setSelection(mCurShowposition) to keep the scroll position.
        LogWD.writeMsg(this, 4096, "alterShowListViewStatus() showListViewStatus = "
                + showListViewStatus);
        mShowListViewStatus = showListViewStatus;
        if (showListViewStatus == SHOW_VIEW_STATUS_EMPTY_FOLDER) {
            mEmptyFolderView.setVisibility(View.VISIBLE);
            mShowListView.setVisibility(View.GONE);
            mShowGridView.setVisibility(View.GONE);
            if (mPicGridView != null) {
                mPicGridView.setVisibility(View.GONE);
            }
            loadRelativeLayout.setVisibility(View.GONE);

        } else if (showListViewStatus == 101) {
            mShowListView.setVisibility(View.VISIBLE);
            mEmptyFolderView.setVisibility(View.GONE);
            mShowGridView.setVisibility(View.GONE);
            if (mPicGridView != null) {
                mPicGridView.setVisibility(View.GONE);
            }
            loadRelativeLayout.setVisibility(View.GONE);
            mFileListListShowView.setSelection(mCurShowposition);
        } else if (showListViewStatus == 102) {
            mShowGridView.setVisibility(View.VISIBLE);
            mEmptyFolderView.setVisibility(View.GONE);
            mShowListView.setVisibility(View.GONE);
            if (mPicGridView != null) {
                mPicGridView.setVisibility(View.GONE);
            }
            loadRelativeLayout.setVisibility(View.GONE);
            mFileListGridShowView.setSelection(mCurShowposition);

        } else if (showListViewStatus == 112) {
            if (mPicGridView != null) {
                mPicGridView.setVisibility(View.VISIBLE);
            }
            mShowGridView.setVisibility(View.GONE);
            mEmptyFolderView.setVisibility(View.GONE);
            mShowListView.setVisibility(View.GONE);
            loadRelativeLayout.setVisibility(View.GONE);
            mFileListGridShowView.setSelection(mCurShowposition);
        } else if (showListViewStatus == SHOW_VIEW_STATUS_LOADING) {

            loadRelativeLayout.setVisibility(View.VISIBLE);
            mShowGridView.setVisibility(View.GONE);
            if (mPicGridView != null) {
                mPicGridView.setVisibility(View.GONE);
            }
            mEmptyFolderView.setVisibility(View.GONE);
            mShowListView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes after data arrives. A null node array does nothing at all, and an empty array
     * shows the empty pane. Otherwise the current style's pane is shown, the pull refresh ends,
     * image loading is enabled and every adapter redraws. The progress flag in
     * MainFrameHandleInstance is cleared in both non-null cases.
     */
    public void updateAllDataInfo() {
        LogWD.writeMsg(this, 4096, "updateAllDataInfo()");
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getFileNodeArray() == null) {
        } else {
            int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().size();
            if (nFileSize == 0) {
                alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
            } else {
                showCurShowStyle();
                pullRefreshComplete();
                // adapter
                // update
                // the
                // view
                mFileListAdapter.setIsLoadImage(true);
                mFileGridAdapter.setIsLoadImage(true);
                mFileListAdapter.notifyDataSetChanged();
                mFileGridAdapter.notifyDataSetChanged();
                if (picGroupHeadShowAdapter != null) {
                    picGroupHeadShowAdapter.setIsLoadImage(true);

                    picGroupHeadShowAdapter.notifyDataSetChanged();
                }
            }
            MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
        }

    }

    /**
     * Same flow as updateAllDataInfo, except that every adapter gets setIsLoadImage(false) before
     * it redraws; the next onScroll call sets it back to true.
     */
    public void updateAllDataInfoToEditModel() {
        LogWD.writeMsg(this, 4096, "updateAllDataInfo()");
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getFileNodeArray() == null) {
        } else {
            int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().size();
            if (nFileSize == 0) {
                alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
            } else {
                showCurShowStyle();
                pullRefreshComplete();
                // adapter
                // update
                // the
                // view
                mFileListAdapter.setIsLoadImage(false);
                mFileGridAdapter.setIsLoadImage(false);
                mFileListAdapter.notifyDataSetChanged();
                mFileGridAdapter.notifyDataSetChanged();
                if (picGroupHeadShowAdapter != null) {
                    picGroupHeadShowAdapter.setIsLoadImage(false);

                    picGroupHeadShowAdapter.notifyDataSetChanged();
                }
            }
            MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
        }

    }

    /**
     * Like updateAllDataInfo, but an empty array switches to the empty pane only when isFinish is
     * true; with isFinish false the current pane stays as it is.
     */
    public void updateAllDataInfo(boolean isFinish) {
        LogWD.writeMsg(this, 4096, "updateAllDataInfo() isFinish = " + isFinish);
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getFileNodeArray() == null) {
        } else {
            int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().size();
            if (nFileSize == 0) {
                if (isFinish) {
                    alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
                }
            } else {
                showCurShowStyle();
                pullRefreshComplete();
                // adapter
                // update
                // the
                // view
                mFileListAdapter.setIsLoadImage(true);
                mFileGridAdapter.setIsLoadImage(true);
                mFileListAdapter.notifyDataSetChanged();
                mFileGridAdapter.notifyDataSetChanged();
                if (picGroupHeadShowAdapter != null) {
                    picGroupHeadShowAdapter.setIsLoadImage(true);

                    picGroupHeadShowAdapter.notifyDataSetChanged();
                }
            }
            MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
        }

    }

    /**
     * An empty array shows the empty pane only when isFinish and isEmpty are both true; for
     * example, isFinish true with isEmpty false keeps the current pane.
     */
    public void updateAllDataInfo(boolean isFinish, boolean isEmpty) {
        LogWD.writeMsg(this, 4096, "updateAllDataInfo() isFinish = " + isFinish
                + " isEmpty = " + isEmpty);
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getFileNodeArray() == null) {
        } else {
            int nFileSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().size();
            if (nFileSize == 0) {
                if (isFinish && isEmpty) {
                    alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
                }
            } else {
                showCurShowStyle();
                pullRefreshComplete();
                mFileListAdapter.setIsLoadImage(true);
                mFileGridAdapter.setIsLoadImage(true);
                mFileListAdapter.notifyDataSetChanged();
                mFileGridAdapter.notifyDataSetChanged();
                if (picGroupHeadShowAdapter != null) {
                    picGroupHeadShowAdapter.notifyDataSetChanged();
                    picGroupHeadShowAdapter.setIsLoadImage(true);
                }
            }
            MainFrameHandleInstance.getInstance().setCurrGetDeviceInfoInProgressWin(false);
        }

    }

    /**
     * Ends the pull animation on both plain panes, passing each the data source's isDataComplete
     * value. It also ends the time grid's refresh when that grid exists.
     */
    private void pullRefreshComplete() {
        LogWD.writeMsg(this, 4096, "pullRefreshComplete()");
        mPullRefreshListView.onRefreshComplete(fileListDataSourceOptHandle
                .getFileListDataSourceAcceptHandle().isDataComplete());
        mPullRefreshGridView.onRefreshComplete(fileListDataSourceOptHandle
                .getFileListDataSourceAcceptHandle().isDataComplete());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.onRefreshComplete();
        }
    }

    /**
     * Switches only when the wanted status differs from the current one. Repeated data updates
     * therefore do not call setSelection again and jump the view back to mCurShowposition.
     */
    private void showCurShowStyle() {
        LogWD.writeMsg(this, 4096, "showCurShowStyle()");
        int nShowListViewStatus = 0;
        if (mCurShowStyle == 101) {
            nShowListViewStatus = 101;
        } else if (mCurShowStyle == 102) {
            nShowListViewStatus = 102;
        } else if (mCurShowStyle == 112) {
            if (mPicGridView == null) {
                nShowListViewStatus = 101;
            } else {
                nShowListViewStatus = 112;
            }
        }

        if (mShowListViewStatus != nShowListViewStatus) {
            alterShowListViewStatus(nShowListViewStatus);
        }
    }

    /**
     * Rebinds one item in place instead of redrawing the whole view. The item's view at itemIndex
     * is looked up in the list and in the grid and passed to updateItemView with mode 1, and the
     * time grid adapter is simply notified. The grid and time grid are reached only when the list
     * view and list adapter are both present.
     */
    protected void updateSpecItemAllInfo(int itemIndex) {
        LogWD.writeMsg(this, 4096, "updateSpecItemAllInfo() itemIndex = " + itemIndex);
        if ((mFileListListShowView == null) || (mFileListAdapter == null)) {
        } else {
            View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView,
                    itemIndex);
            if (showView != null) {
                mFileListAdapter.updateItemView(itemIndex, showView, 1);
            }
            if ((mFileListGridShowView == null) || (mFileGridAdapter == null)) {
            } else {
                View showGridView = ListHeightUtils.getShowViewFromPosition(
                        mFileListGridShowView, itemIndex);
                if (showGridView != null) {
                    mFileGridAdapter.updateItemView(itemIndex, showGridView, 1);
                }
                if ((mTimeGridview != null) && (picGroupHeadShowAdapter != null)) {
                    picGroupHeadShowAdapter.notifyDataSetChanged();

                }

            }
        }
    }

    /**
     * Refreshes one item's image with updateItemView mode 2. An index at or beyond the array size
     * only enables image loading. An item in visibleItemList whose path already has a bitmap in
     * the memory cache is skipped.
     */
    void updateSpecItemImageInfo(int itemIndex) {

        LogWD.writeMsg(this, 4096, "updateSpecItemImageInfo() itemIndex = " + itemIndex);
        mFileListAdapter.setIsLoadImage(true);
        mFileGridAdapter.setIsLoadImage(true);
        int dataSize = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getFileNodeArray().size();
        if (itemIndex < dataSize) {
            if (picGroupHeadShowAdapter != null) {
                picGroupHeadShowAdapter.setIsLoadImage(true);

            }
            if (itemIndex < fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().size()) {
                FileNode fileNode = fileListDataSourceOptHandle
                        .getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
                        .getFileNodeArray().get(itemIndex);
                Bitmap bitmapFromMemory = MemoryCacheUtils.getInstance().getBitmapFromMemory(
                        fileNode.getFilePath());
                // Example: with visibleItemList holding 10 to 18, index 12 with a cached bitmap
                // returns here, while index 30, or index 12 without a cached bitmap, is rebound.
                if (visibleItemList.contains(itemIndex) && (bitmapFromMemory != null)) {
                    return;
                }
                if ((mFileListListShowView == null) || (mFileListAdapter == null)) {
                } else {
                    View showView = ListHeightUtils.getShowViewFromPosition(
                            mFileListListShowView, itemIndex);
                    if (showView != null) {
                        mFileListAdapter.updateItemView(itemIndex, showView, 2);
                    }
                    if ((mFileListGridShowView == null) || (mFileGridAdapter == null)) {
                    } else {
                        View showGridView = ListHeightUtils.getShowViewFromPosition(
                                mFileListGridShowView, itemIndex);
                        if (showGridView != null) {
                            mFileGridAdapter.updateItemView(itemIndex, showGridView, 2);
                        }
                        if ((mTimeGridview != null) && (picGroupHeadShowAdapter != null)) {
                            picGroupHeadShowAdapter.notifyDataSetChanged();

                        }

                    }
                }
            }
        }
    }

    /**
     * Runs queryFileListAsPage off the main thread and reopens the isCanLoad guard in
     * onPostExecute, which runs on the main thread; the task's result is always null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            queryFileListAsPage();
            return null;
        }

        @Override
        protected void onPostExecute(final String[] result) {
            super.onPostExecute(result);
            isCanLoad = true;

        }

    }

    /**
     * Flips the selected and clicked flags together on one node, refreshes the tab bar, then
     * rebinds that item. In style 112 with a time grid adapter the position indexes the adapter's
     * sorted list; otherwise it indexes the raw node array.
     */
    private void handlerMessageSelectFile(int postion) {
        LogWD.writeMsg(this, 4096, "handlerMessageSelectFile() postion = " + postion);
        FileNode filenode;

        if (mCurShowStyle == 112 && picGroupHeadShowAdapter != null) {

            filenode = picGroupHeadShowAdapter.getSortFileList().get(postion)
                    .getFileNode();

        } else {

            filenode = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                    .getFileNodeArrayManage().getFileNodeArray().get(postion);

        }

        if (filenode.isFileIsSelected()) {
            filenode.setFileIsSelected(false);
            filenode.setClicked(false);
        } else {
            filenode.setFileIsSelected(true);
            filenode.setClicked(true);
        }
        sendTabBarModel();

        updateSpecItemAllInfo(postion);

    }

    /**
     * Position of the item last opened by a click or long press; setFileSelect toggles this one.
     */
    private int currPosition;

    /**
     * Positions counted as on screen, rebuilt at each idle scroll; updateSpecItemImageInfo uses
     * them to skip visible items that are already cached.
     */
    private List<Integer> visibleItemList = new ArrayList<>();

    /**
     * Posts two messages to TabBarView.mHandler. The first enables the tab bar when at least one
     * node is selected and disables it otherwise. The second allows sharing only when exactly one
     * node is selected and it is not marked as folder type 1. Examples: one file of type 6 gives
     * able plus shareable, two files give able plus unshareable, and none gives unable plus
     * unshareable.
     */
    private void sendTabBarModel() {
        LogWD.writeMsg(this, 4096, "sendTabBarModel()");
        int selecyCount = fileListDataSourceOptHandle.getFileNodeArrayManage()
                .getAllSelectedFileNode().size();
        // A fresh Message is obtained for each send, since a Message that has already been sent
        // cannot be queued again.
        Message msg = Message.obtain();
        boolean isFoler = true;// 是否为文件夹
        List<FileNode> files = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                .getFileNodeArrayManage().getAllSelectedFileNode();
        // Anything other than exactly one selected node counts as a folder here, which is what
        // blocks sharing for multiple selections.
        if (files.size() == 1) {
            if (files.get(0).getFileTypeMarked() == 1) {
                isFoler = true;
            } else {
                isFoler = false;
                if (files.get(0).getFileTypeMarked() == 6
                        && 1048576L < Long.parseLong(files.get(0).getFileSize())) {
                }
            }
        } else {
            isFoler = true;
        }
        if (selecyCount >= 1) {
            msg.what = TabBarView.TABBAR_IS_ABLE;
            TabBarView.mHandler.sendMessage(msg);
            Message shareMsg = Message.obtain();
            if ((selecyCount == 1) && (!isFoler)) // 文件夹不可以分享
            {
                shareMsg.what = TabBarView.TABBAR_IS_SHAREABLE;
                TabBarView.mHandler.sendMessage(shareMsg);
            } else {
                shareMsg.what = TabBarView.TABBAR_IS_SHAREUNABLE;
                TabBarView.mHandler.sendMessage(shareMsg);
            }
        } else {
            msg.what = TabBarView.TABBAR_IS_UNABLE;
            TabBarView.mHandler.sendMessage(msg);
            Message shareMsg = Message.obtain();
            shareMsg.what = TabBarView.TABBAR_IS_SHAREUNABLE;
            TabBarView.mHandler.sendMessage(shareMsg);
        }

    }

    /**
     * Releases the data source's accept handle and drops the view and adapter references.
     * Afterwards the update and refresh methods would dereference null fields, so this has to be
     * the last call on the instance.
     */
    public void clearPropertyInfo() {
        LogWD.writeMsg(this, 4096, "clearPropertyInfo()");
        if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() == null) {
        } else {
            fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
            fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(null);
        }
        mHandler = null;
        mBackGroundView = null;
        mEmptyFolderView = null;
        mEmptyShowTextView = null;
        mShowListView = null;
        mPullRefreshListView = null;
        mFileListListShowView = null;
        mShowGridView = null;
        mPullRefreshGridView = null;
        mFileListGridShowView = null;
        mInflater = null;
        mFileListAdapter = null;
        mSetFileListGridView = null;
        mFileGridAdapter = null;
        mScrollTop = null;
    }

    /**
     * Redraws all adapters without changing pane visibility or image-loading flags.
     */
    public void notifyDataReflush() {
        LogWD.writeMsg(this, 4096, "notifyDataReflush()");
        mFileListAdapter.notifyDataSetChanged();
        mFileGridAdapter.notifyDataSetChanged();
        if (picGroupHeadShowAdapter != null) {
            picGroupHeadShowAdapter.notifyDataSetChanged();
        }

    }

    public int getCurSortStyle() {
        return mCurSortStyle;
    }

    public int getmShowListViewStatus() {
        return mShowListViewStatus;
    }

    /**
     * Returns the accept handle, which is null after clearPropertyInfo.
     */
    public FileListDataSourceHandle geFileListDataSourceHandle() {
        return fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
    }

    public Handler getmCmdHandler() {
        return mCmdHandler;
    }

    public void setmCmdHandler(Handler mCmdHandler) {
        this.mCmdHandler = mCmdHandler;
    }

    /**
     * Toggles the node at currPosition, the one last opened by a click or long press.
     */
    void setFileSelect() {
        handlerMessageSelectFile(currPosition);
    }

    /**
     * Footer refresh of the time grid. While App.searchFileListView is null and the data is
     * incomplete, it marks the footer incomplete and starts at most one page query, guarded by
     * isCanLoad. If the data is complete, or a search view is set, it marks the footer complete
     * and ends all refresh animations.
     */
    private PullToRefreshView.OnFooterRefreshListener onLoadListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(final PullToRefreshView view) {

            if (App.searchFileListView == null) {
                if (!fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                        .isDataComplete()) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setComplete(false);
                    }
                    if (isCanLoad) {
                        isCanLoad = false;
                        new GetDataTask().execute();
                    }
                } else {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setComplete(true);
                    }
                    pullRefreshComplete();
                }
            } else {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setComplete(true);
                }
                pullRefreshComplete();
            }

        }
    };
    /**
     * Shared by the list, the grid and the time grid. The position fields are updated on every
     * onScroll call. The work that depends on them, namely thumbnail steering, visibleItemList and
     * the top button, runs only when scrolling stops.
     */
    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                viewScrollStateChangedHandler();
                visibleItemList.clear();
                // Example: mCurShowposition 10 and mLastVisibleItem 18 give the nine entries 10
                // through 18.
                for (int i = mCurShowposition; i <= mLastVisibleItem; i++) {
                    visibleItemList.add(i);
                }

            }
            if (scrollState == SCROLL_STATE_IDLE) {
                // Shows the top button when the last visible position is 100 or more, for example
                // 120, and hides it at 99 or below.
                if (view.getLastVisiblePosition() >= 100) {
                    if (mScrollTop != null) {
                        mScrollTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mScrollTop != null) {
                        mScrollTop.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (mCurShowStyle == 112 && mTimeGridview != null) {
                // leave out the header cells before the first visible item
                long headerId = mTimeGridview.headerViewPositionToId(mTimeGridview.mMotionHeaderPosition);
                // Example: header id 2 gives a count of 18, so first visible item 25 maps to
                // position 7, and first visible item 10 clamps to 0.
                int count = (int) ((headerId + 1) * 6);
                mLastVisibleItem = mTimeGridview.getLastVisiblePosition();

                mCurShowposition = ((firstVisibleItem - count >= 0) ? (firstVisibleItem
                        - count) : 0);

            } else {
                mCurShowposition = firstVisibleItem;
                mLastVisibleItem = firstVisibleItem + visibleItemCount;

            }
            // Every scroll event turns image loading back on in all adapters, undoing an earlier
            // setIsLoadImage(false).
            if (mFileListAdapter != null) {
                mFileListAdapter.setIsLoadImage(true);
                mFileGridAdapter.setIsLoadImage(true);
                if (picGroupHeadShowAdapter != null) {
                    picGroupHeadShowAdapter.setIsLoadImage(true);
                }
            }
        }
    };

    /**
     * A pull-down on the list or grid loads the next page through updateData, unless
     * App.searchFileListView is set; in that case the pull is ended right away.
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (App.searchFileListView == null) {
                updateData();
            } else {
                pullRefreshComplete();
            }

        }
    };
    /**
     * True when no GetDataTask is running; cleared when one starts and set again in its
     * onPostExecute.
     */
    private boolean isCanLoad = true;
    /**
     * Hides the soft keyboard first in every case. In selection mode a tap then toggles the item
     * at that adapter position; otherwise it opens the item.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            UtilTools.hideSoftKeyboard(mParentView.getContext(), mParentView.getWindowToken());

            if (FileListNavigateBarXMLView.getSelected()) {
                handlerMessageSelectFile(position);
            } else {

                // 正常的点击查看事件
                openItemHandle(false, parent, position);

            }
        }
    };
    /**
     * Returning true consumes the long press so no click follows it; in selection mode the long
     * press does nothing else.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            if (!FileListNavigateBarXMLView.getSelected()) {
                // 正常的长按事件
                openItemHandle(true, parent, position);
            }

            return true;
        }
    };
    /**
     * Time grid taps in selection mode toggle the node from the adapter's sorted list directly and
     * redraw the whole time grid adapter, instead of going through handlerMessageSelectFile.
     */
    private AdapterView.OnItemClickListener onTimeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            UtilTools.hideSoftKeyboard(mParentView.getContext(), mParentView.getWindowToken());
            // 是否要选择文件

            if (FileListNavigateBarXMLView.getSelected()) {
                FileNode fileNode = picGroupHeadShowAdapter.getSortFileList()
                        .get(position).getFileNode();
                if (fileNode.isFileIsSelected()) {
                    fileNode.setFileIsSelected(false);
                    fileNode.setClicked(false);
                } else {
                    fileNode.setFileIsSelected(true);
                    fileNode.setClicked(true);
                }

                picGroupHeadShowAdapter.notifyDataSetChanged();
                sendTabBarModel();
            } else {

                // 正常的点击查看事件
                openTimeItemHandle(false, parent, position);

            }
        }
    };
    /**
     * A long press on the time grid opens the node with the long-click flag unless selection mode
     * is on, and the event is consumed either way.
     */
    private AdapterView.OnItemLongClickListener onTimeItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            if (!FileListNavigateBarXMLView.getSelected()) {
                // 正常的长按事件
                openTimeItemHandle(true, parent, position);
            }
            return true;
        }
    };
    /**
     * Jumps every existing view back to position 0, including hidden ones, and hides the button.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFileListListShowView != null) {
                mFileListListShowView.setSelection(0);
                mScrollTop.setVisibility(View.GONE);
            }
            if (mFileListGridShowView != null) {
                mFileListGridShowView.setSelection(0);
                mScrollTop.setVisibility(View.GONE);
            }
            if (mTimeGridview != null) {
                mTimeGridview.setSelection(0);
                mScrollTop.setVisibility(View.GONE);
            }

        }
    };
}
