/*
 * Builds a stack of full-size child views (background, loading panel, empty-folder message, a
 * pull-to-refresh list and a pull-to-refresh grid) and shows one of them at a time according to a
 * status value. The three-argument constructor calls overridable hooks for callbacks, data source,
 * command handler and adapters around building the children; those hooks are empty here, and
 * nothing in this class assigns fileListDataSourceOptHandle, while the adapters can also come from
 * their setters. Data updates go through updateAllDataInfo, which uses the node count to choose
 * the loading panel, the empty message or the current list/grid style, then refreshes both
 * adapters. Pull-to-refresh and load-more start GetDataTask, whose result step calls
 * queryFileListAsPage. The list and the grid share one scroll position, and an item click marks a
 * single FileNode and passes it to handlerMessageForOpenFileNode.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshBase;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshGridView;
import com.SelvoTro.basicframe.pulldownload.refresh.PullToRefreshListView;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SlideFileListShowContentView extends RelativeLayout {
	public enum DlnaFileType {
		Local, Device
	}

	public static final int HANDLER_MESSAGE_ALTER_WAIT_SHOW = 0x15;

	public static final int HANDLER_MESSAGE_UPDATE_ALL_DATA = 0x16;
	public static final int HANDLER_MESSAGE_UPDATE_ALL_DATA_FAILED = 0x2a;
	public static final int HANDLER_MESSAGE_UPDATE_ITEM_IMAGE = 0x18;

	public static final int HANDLER_MESSAGE_FILE_LIST_OPEN_FILE = 0x1f;
	public static final int HANDLER_MESSAGE_FILE_LIST_SELECT_FILE = 0x20;

	/**
	 * View ids for the empty-folder container and its text; the background and loading panels
	 * reuse the status values 4 and 5 as their ids.
	 */
	private final int ID_FILE_LIST_EMPTY_FOLDER_VIEW = 0x01;
	private final int ID_EMPTY_FOLDER_TEXT_VIEW = 0x0b;
	/**
	 * alterShowListViewStatus reacts to EMPTY_FOLDER (3) and LOADING (5) from this group; it
	 * selects the list and grid containers with 101 and 102, not with FILE_LIST or FILE_GRID.
	 */
	public final static int SHOW_VIEW_STATUS_FILE_LIST = 0x01;
	public final static int SHOW_VIEW_STATUS_FILE_GRID = 0x02;
	public final static int SHOW_VIEW_STATUS_EMPTY_FOLDER = 0x03;
	public final static int SHOW_VIEW_STATUS_BACK_GROUND = 0x04;
	public final static int SHOW_VIEW_STATUS_LOADING = 0x05;

	/**
	 * Starts at 101, so initViewLayoutParams shows the list container when the view is built,
	 * before any data arrives.
	 */
	private int mShowListViewStatus = 101;

	/**
	 * Read once from the application at construction; after that only changeShowStyleShow changes
	 * it, and 101 and 102 are the values that pick list or grid.
	 */
	protected int mCurShowStyle = WDApplication.getInstance().getShowStyle();// 用于记录当前的显示风格
	protected int mCurSortStyle = WDApplication.getInstance().getSortStyle();// 用于记录当前的排序风格
	/**
	 * First visible item, written by onScroll from either view and restored by setSelection
	 * whenever the list or grid becomes visible, so switching style keeps roughly the same first
	 * item on screen.
	 */
	protected int mCurShowposition = 0;
	protected boolean isPageGetDataSource = true;// true 文件有分页查询，false 文件没有分页查询
	/**
	 * Set to true only in the three-argument constructor and cleared by the first
	 * updateAllDataInfo that finds a non-null node array. An empty first result therefore shows
	 * the loading panel rather than the empty-folder message.
	 */
	private boolean initialStartup = false;

	public final static int SHOW_STYLE_VIEW_IMAGE = 0x22;// 仅仅显示图片风格
	public final static int SHOW_STYLE_VIEW_IMAGEANDTXT = 0x23;// 显示图片+文字风格

	public static final int OPEN_ITEM_CLICK = 0x01;
	public static final int OPEN_ITEM_LONG_CLICK = 0x02;

	protected DlnaFileType mDlnaFileType;
	protected Context mContext;
	protected int mDlnaType;
	protected LayoutInflater mInflater;

	protected FileListShowGridAdapter mFileGridAdapter;
	protected FileListShowListAdapter mFileListAdapter;

	protected LinearLayout mBackGroundView;

	protected RelativeLayout loadRelativeLayout;

	protected LinearLayout mEmptyFolderView;
	protected TextView mEmptyShowTextView;

	protected LinearLayout mShowListView;
	protected PullToRefreshListView mPullRefreshListView;
	protected ListView mFileListListShowView;

	protected LinearLayout mShowGridView;
	protected PullToRefreshGridView mPullRefreshGridView;
	protected GridView mFileListGridShowView;

	protected SetFileListGridView mSetFileListGridView;

	protected FileListDataSourceOptHandle fileListDataSourceOptHandle;
	protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;

	/**
	 * Java field initializers run after super(context) returns, so the listener fields are already
	 * non-null when the child views register them. mInflater must be set before
	 * initChildViewContentInfo, because the list and grid containers are inflated through it.
	 */
	public SlideFileListShowContentView(Context context, int dlnaType, DlnaFileType dlnaFileType) {
		super(context);
		initialStartup = true;
		mDlnaType = dlnaType;
		mContext = context;
		mDlnaFileType = dlnaFileType;
		initRecallDataInterfaces();// 初始化一些回调接口
		initDataSource();// 初始化数据源，通过其它方式进行数据源的添加
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initCommandHandler();
		initChildViewContentInfo();
		initFileListShowViewDataSource();
	}

	/**
	 * Only calls super: no child views are created and the fields stay null, so the methods that
	 * touch the children work only on an instance built with the other constructor.
	 */
	public SlideFileListShowContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The order matters: the layout step last sets params on all five containers and calls
	 * alterShowListViewStatus, which needs every one of them to exist already.
	 */
	private void initChildViewContentInfo() {
		initBackGroundViewContentInfo();
		initLoadingViewContentInfo();
		initEmptyFolderViewContentInfo();
		initFileListListShowViewContentInfo();
		initFileListGridShowViewContentInfo();
		initChildViewLayoutInfo();
	}

	private void initBackGroundViewContentInfo() {
		mBackGroundView = new LinearLayout(mContext);
		mBackGroundView.setId(SHOW_VIEW_STATUS_BACK_GROUND);
		mBackGroundView.setBackgroundColor(mContext.getResources().getColor(R.color.app_homepage_bg));
		// Added first, so RelativeLayout draws it beneath the other containers;
		// alterShowListViewStatus never hides it, which keeps it as the backdrop behind whichever
		// panel is visible.
		addView(mBackGroundView);
	}

	private void initLoadingViewContentInfo() {
		loadRelativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.dlnaslide_progresspop, null);
		loadRelativeLayout.setId(SHOW_VIEW_STATUS_LOADING);
		loadRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_homepage_bg));
		addView(loadRelativeLayout);

		TextView progress_tv = (TextView) loadRelativeLayout.findViewById(R.id.dlnaslide_progress_tv);
		// The loading panel's label uses the same localized text as the pull-to-refresh footer
		// while it is refreshing.
		progress_tv.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing, mContext));
	}

	private void initEmptyFolderViewContentInfo() {
		mEmptyFolderView = new LinearLayout(mContext);
		mEmptyFolderView.setId(ID_FILE_LIST_EMPTY_FOLDER_VIEW);
		mEmptyFolderView.setGravity(Gravity.CENTER);
		mEmptyFolderView.setBackgroundColor(mContext.getResources().getColor(R.color.appPhonebg));
		addView(mEmptyFolderView);

		mEmptyShowTextView = new TextView(mContext);
		mEmptyShowTextView.setId(ID_EMPTY_FOLDER_TEXT_VIEW);
		mEmptyShowTextView.setText(Strings.getString(R.string.Explorer_MSG_Folder_Empty, mEmptyShowTextView.getContext()));
		mEmptyShowTextView.setGravity(Gravity.CENTER);

		mEmptyFolderView.addView(mEmptyShowTextView);
	}

	@SuppressLint("InflateParams")
	private void initFileListListShowViewContentInfo() {
		mShowListView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_list, null);
		addView(mShowListView);

		mPullRefreshListView = (PullToRefreshListView) mShowListView.findViewById(R.id.pull_refresh_list);
		// The list and the grid share one refresh listener, so a pull on either one runs the same
		// load path.
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);

		mFileListListShowView = mPullRefreshListView.getRefreshableView();
		mFileListListShowView.setBackgroundColor(mContext.getResources().getColor(R.color.appPhonebg));
		mFileListListShowView.setItemsCanFocus(true);
		mFileListListShowView.setOnItemClickListener(onItemClickListener);
		mFileListListShowView.setOnItemLongClickListener(onItemLongClickListener);
	}

	@SuppressLint("InflateParams")
	private void initFileListGridShowViewContentInfo() {
		mShowGridView = (LinearLayout) mInflater.inflate(R.layout.pull_to_refresh_grid, null);
		addView(mShowGridView);

		mPullRefreshGridView = (PullToRefreshGridView) mShowGridView.findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setOnRefreshListener(onRefreshListener);

		mFileListGridShowView = mPullRefreshGridView.getRefreshableView();
		mFileListGridShowView.setBackgroundColor(getResources().getColor(R.color.appPhonebg));
		mFileListListShowView.setItemsCanFocus(true);

		mFileListGridShowView.setOnItemClickListener(onItemClickListener);
		mFileListGridShowView.setOnItemLongClickListener(onItemLongClickListener);

		// Installs the scroll listener on both the list and the grid, so the list's listener must
		// already exist at this point, which the call order in initChildViewContentInfo ensures.
		setViewOnScrollListener(onScrollListener);
		setGridViewProperty();
	}

	/**
	 * Column count and spacing come from a new SetFileListGridView, and the same spacing is used
	 * for both axes.
	 */
	protected void setGridViewProperty() {
		mSetFileListGridView = new SetFileListGridView();
		mFileListGridShowView.setNumColumns(mSetFileListGridView.getNumColumns());
		mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
		mFileListGridShowView.setVerticalSpacing(mSetFileListGridView.getSpacing());
	}

	protected void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();
		initEmptyFolderViewLayoutInfo();
	}

	protected void initCurrentLayoutInfo() {
		LayoutParams backgroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initViewLayoutParams(backgroundLayoutParams);
	}

	/**
	 * One LayoutParams object (MATCH_PARENT on both axes from initCurrentLayoutInfo) is shared by
	 * all five containers, so they overlap exactly and only visibility decides what is seen. The
	 * final call reapplies the current status now that every child has its params.
	 */
	public void initViewLayoutParams(LayoutParams showViewLayoutParams) {
		mBackGroundView.setLayoutParams(showViewLayoutParams);
		loadRelativeLayout.setLayoutParams(showViewLayoutParams);
		mEmptyFolderView.setLayoutParams(showViewLayoutParams);
		mShowListView.setLayoutParams(showViewLayoutParams);
		mShowGridView.setLayoutParams(showViewLayoutParams);
		alterShowListViewStatus(mShowListViewStatus);
	}

	protected void initEmptyFolderViewLayoutInfo() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mEmptyShowTextView.setLayoutParams(layoutParams);
	}

	/**************************
	 * 数据初始化
	 **********************************/
	public void setViewOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		// Universal Image Loader's PauseOnScrollListener with pauseOnScroll false and pauseOnFling
		// true: image loading continues during a touch scroll, pauses only while flinging, and
		// every event is still passed on to onScrollListener.
		mFileListListShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));
		mFileListGridShowView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener));
	}

	/**********************************
	 * ScrollState 监听的变化处理
	 ****************************************/
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		// Work is done only when scrolling stops (SCROLL_STATE_IDLE), not on every scroll step.
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				viewScrollStateChangedHandler();

				if (view.getLastVisiblePosition() == view.getCount() - 1) {
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Called from both views, so the position last scrolled in either one wins; for
			// example, scrolling the grid to item 40 and then switching to list style selects item
			// 40 in the list.
			mCurShowposition = firstVisibleItem;
		}
	};

	PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		// The refresh spinner must always be ended. When App.searchFileListView is set, or the
		// data source reports its data complete, pullRefreshComplete runs at once; otherwise
		// GetDataTask runs and the spinner ends later through updateAllDataInfo.
		public void onRefresh() {
			if (App.searchFileListView == null) {
				// Do work to refresh the list here.
				if (!fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete()) {
					new GetDataTask().execute();
				} else {
					pullRefreshComplete();
				}
			} else {
				pullRefreshComplete();
			}
		}
	};

	/**
	 * Empty hook run first in the constructor, before any child view exists; an override here
	 * cannot touch the view fields.
	 */
	protected void initRecallDataInterfaces() {

	}

	protected void initCommandHandler() {

	}

	/**
	 * Empty hook run before mInflater is set and before the children are built.
	 */
	protected void initDataSource() {

	}

	private void initFileListShowViewDataSource() {
		initFileListAdapterValue();
	}

	/**
	 * Empty hook run after every child view exists, so an override here can attach adapters to the
	 * list and the grid.
	 */
	protected void initFileListAdapterValue() {

	}

	protected void checkFileNodeIsFavoriteDataSource() {

	}

	/**
	 * The background step returns null straight away; the real work, queryFileListAsPage, runs in
	 * onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			queryFileListAsPage();
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the first visible position from the grid for style 102 and from the list for style
	 * 101. It returns 0 for any other style or when the matching view is null, for example after
	 * clearPropertyInfo.
	 */
	protected int getScrollStateChangedPosition() {
		int position = 0;
		if (mCurShowStyle == 102) {
			if (mFileListGridShowView == null) {
				return position;
			}
			position = mFileListGridShowView.getFirstVisiblePosition();
		} else if (mCurShowStyle == 101) {
			if (mFileListListShowView == null) {
				return position;
			}
			position = mFileListListShowView.getFirstVisiblePosition();
		}

		return position;
	}

	/**
	 * Does nothing once the data source reports complete. Otherwise both pull views show their
	 * last-item refresh state, whichever of them is visible, and a page load starts.
	 */
	protected void getLoadMoreData() {
		if (!fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete()) {
			mPullRefreshGridView.setLastItemAutoRefreshing();
			mPullRefreshListView.setLastItemAutoRefreshing();
			new GetDataTask().execute();
		}
	}

	/**
	 * Acts on the registration status: status 1 reads the scroll position, status 2 and any other
	 * value do nothing further.
	 */
	protected void viewScrollStateChangedHandler() {
		if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1) {
			getScrollStateChangedPosition();

		} else if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 2) {
			return;
		}
	}

	/**
	 * The base version only opens the app's progress window; updateAllDataInfo closes it again.
	 */
	protected void queryFileListAsPage() {
		MainFrameHandleInstance.getInstance().showProgressWin(true);
	}

	/*********************************** onItemClickListener *****************************************/
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			view.setSelected(true);
			// The keyboard is hidden using this view's window token before the item is handled.
			UtilTools.hideSoftKeyboard(mContext, SlideFileListShowContentView.this.getWindowToken());
			openItemHandle(false, parent, position);
		}
	};

	/*************************************************************************************************/
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			view.setSelected(true);
			openItemHandle(true, parent, position);
			// Returning true consumes the long press, so Android does not also deliver an ordinary
			// click for the same touch.
			return true;
		}
	};

	/*************************************************************************************************/
	protected void openItemHandle(boolean isLongClick, AdapterView<?> parent, int position) {
		// Assumes the adapter holds FileNode items; a different item type would fail this cast.
		FileNode mFileNode = (FileNode) parent.getItemAtPosition(position);
		// Clearing every node before setting this one keeps at most one node marked as clicked in
		// the node array.
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().unClickAll();
		mFileNode.setClicked(true);
		// Only the list adapter is notified, so a grid built on a separate adapter redraws the new
		// click state only on its next refresh.
		mFileListAdapter.notifyDataSetChanged();
		handlerMessageForOpenFileNode(isLongClick ? OPEN_ITEM_LONG_CLICK : OPEN_ITEM_CLICK, mFileNode);
	}

	/*
	 * 
	 * 发送打开文件信息
	 */
	protected void handlerMessageForOpenFileNode(int openType, FileNode fileNode) {

	}

	/**************************
	 * 文件显示风格设置
	 **********************************/
	public void changeSortStyleShow(int sortStyle) {
		// Only records the value; nothing here re-sorts or redraws the data.
		mCurSortStyle = sortStyle;
	}

	public int getmCurSortStyle() {

		return mCurSortStyle;
	}

	/**
	 * Maps 101 to 101 and 102 to 102 and any other style to 0. A 0 matches no branch in
	 * alterShowListViewStatus, so the status becomes 0 while visibility stays as it was. While the
	 * empty-folder message is showing the style is stored but the screen is not switched, and
	 * showCurShowStyle applies it on the next non-empty update.
	 */
	public void changeShowStyleShow(int showStyle) {
		mCurShowStyle = showStyle;
		int nShowListViewStatus = 0;
		if (mCurShowStyle == 101) {
			nShowListViewStatus = 101;
		} else if (showStyle == 102) {
			nShowListViewStatus = 102;
		}
		if (mShowListViewStatus != SHOW_VIEW_STATUS_EMPTY_FOLDER) {
			alterShowListViewStatus(nShowListViewStatus);
		}
	}

	/**
	 * Stores the status before checking it, so an unrecognized value is still kept. Each
	 * recognized branch hides the other three switchable containers, and the list and grid
	 * branches restore mCurShowposition.
	 */
	protected void alterShowListViewStatus(int showListViewStatus) {
		mShowListViewStatus = showListViewStatus;
		if (showListViewStatus == SHOW_VIEW_STATUS_EMPTY_FOLDER) {
			mEmptyFolderView.setVisibility(View.VISIBLE);
			mShowListView.setVisibility(View.GONE);
			mShowGridView.setVisibility(View.GONE);
			loadRelativeLayout.setVisibility(View.GONE);
		} else if (showListViewStatus == 101) {
			mShowListView.setVisibility(View.VISIBLE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowGridView.setVisibility(View.GONE);
			loadRelativeLayout.setVisibility(View.GONE);
			mFileListListShowView.setSelection(mCurShowposition);
		} else if (showListViewStatus == 102) {
			mShowGridView.setVisibility(View.VISIBLE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowListView.setVisibility(View.GONE);
			loadRelativeLayout.setVisibility(View.GONE);
			mFileListGridShowView.setSelection(mCurShowposition);
		} else if (showListViewStatus == SHOW_VIEW_STATUS_LOADING) {
			loadRelativeLayout.setVisibility(View.VISIBLE);
			mShowGridView.setVisibility(View.GONE);
			mEmptyFolderView.setVisibility(View.GONE);
			mShowListView.setVisibility(View.GONE);
		}
	}

	/**************************
	 * 数据显示更新
	 **********************************/
	public void updateView(List<FileNode> listdata) {
		// The list argument is ignored: the counts and contents come from the data source's node
		// array.
		updateAllDataInfo();
	}

	/**
	 * Runs the same refresh as the non-empty branch of updateAllDataInfo, but it returns early for
	 * a null or empty array and leaves initialStartup and the progress window unchanged.
	 */
	public void updateFavInfo() {
		if (fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray() == null) {
			return;
		}
		int nFileSize = fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().size();
		if (nFileSize == 0) {
			return;
		}
		checkFileNodeIsFavoriteDataSource();
		showCurShowStyle();
		pullRefreshComplete();
		mFileListAdapter.notifyDataSetChanged();
		mFileGridAdapter.notifyDataSetChanged();
		return;
	}

	public void updateAllDataInfo() {
		// An early return on a null array also skips clearing initialStartup and closing the
		// progress window, so both stay as they were.
		if (fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray() == null) {
			return;
		}
		int nFileSize = fileListDataSourceOptHandle.getFileNodeArrayManage().getFileNodeArray().size();
		// Worked case: the first update after construction with 0 nodes shows the loading panel; a
		// later update that again has 0 nodes shows the empty-folder message.
		if (nFileSize == 0) {
			if (initialStartup) {
				alterShowListViewStatus(SHOW_VIEW_STATUS_LOADING);
			} else {
				alterShowListViewStatus(SHOW_VIEW_STATUS_EMPTY_FOLDER);
			}
		} else {
			// Favorite state is checked before the style switch and the adapter refresh, so the
			// redrawn rows already carry it.
			checkFileNodeIsFavoriteDataSource();
			showCurShowStyle();
			pullRefreshComplete();
			mFileListAdapter.notifyDataSetChanged();
			mFileGridAdapter.notifyDataSetChanged();
		}
		initialStartup = false;
		MainFrameHandleInstance.getInstance().showProgressWin(false);
	}

	/**
	 * Passes the data source's completion flag to both pull views, which lets each one know
	 * whether more pages remain.
	 */
	private void pullRefreshComplete() {
		mPullRefreshListView.onRefreshComplete(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete());
		mPullRefreshGridView.onRefreshComplete(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().isDataComplete());
	}

	/**
	 * Any style other than 101 becomes 102, so, unlike changeShowStyleShow, this always picks the
	 * list or the grid; it also leaves the loading or empty-folder state. Calling
	 * alterShowListViewStatus only on a change avoids resetting the selection when nothing
	 * changed.
	 */
	protected void showCurShowStyle() {
		int nShowListViewStatus;
		if (mCurShowStyle == 101) {
			nShowListViewStatus = 101;
		} else {
			nShowListViewStatus = 102;
		}
		if (mShowListViewStatus != nShowListViewStatus) {
			alterShowListViewStatus(nShowListViewStatus);
		}
	}

	/**
	 * 显示特殊条目的信息 采用系统的缓存机制
	 * 
	 * @param itemIndex
	 */
	public void updateSpecItemAllInfo(int itemIndex) {

		// The grid update sits inside the list check, so the grid item is refreshed only when the
		// list view and the list adapter are both non-null. Items with no view returned for their
		// position are skipped rather than rebound.
		if (mFileListListShowView != null && mFileListAdapter != null) {
			View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView, itemIndex);
			if (showView != null) {
				mFileListAdapter.updateItemView(itemIndex, showView, 1);
			}

			if (mFileListGridShowView != null && mFileGridAdapter != null) {
				View showGridView = ListHeightUtils.getShowViewFromPosition(mFileListGridShowView, itemIndex);
				if (showGridView != null) {
					mFileGridAdapter.updateItemView(itemIndex, showGridView, 1);
				}

			}
		}
	}

	public void updateSpecItemImageInfo(int itemIndex) {

		// Same structure as updateSpecItemAllInfo, but passes update mode 2 to the adapters.
		if (mFileListListShowView != null && mFileListAdapter != null) {
			View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView, itemIndex);
			if (showView != null) {
				mFileListAdapter.updateItemView(itemIndex, showView, 2);
			}

			if (mFileListGridShowView != null && mFileGridAdapter != null) {
				View showGridView = ListHeightUtils.getShowViewFromPosition(mFileListGridShowView, itemIndex);
				if (showGridView != null) {
					mFileGridAdapter.updateItemView(itemIndex, showGridView, 2);
				}

			}
		}
	}

	/**
	 * Only the list item is refreshed here; the grid is not touched.
	 */
	public void updateSpecItemFavoriteInfo(int itemIndex) {
		if (mFileListListShowView != null && mFileListAdapter != null) {
			View showView = ListHeightUtils.getShowViewFromPosition(mFileListListShowView, itemIndex);
			if (showView != null) {
				mFileListAdapter.updateItemView(itemIndex, showView, 4);
			}
		}
	}

	/**
	 * fileListDataSourceOptHandle is released only when it has an accept handle. No other method
	 * here null-checks it or most of these views, so after this call only the getters for the
	 * style and status values are still usable.
	 */
	public void clearPropertyInfo() {
		if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().clearPropertyInfo();
			fileListDataSourceOptHandle = null;
		}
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
	}

	public int getmShowListViewStatus() {
		return mShowListViewStatus;
	}

	public void setmShowListViewStatus(int mShowListViewStatus) {
		this.mShowListViewStatus = mShowListViewStatus;
	}

	/**
	 * Returns the same object as getFileListDataSourceHandle below.
	 */
	public FileListDataSourceHandle geFileListDataSourceHandle() {
		return fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
	}

	/**
	 * Replaces the handle inside the existing opt handle, so fileListDataSourceOptHandle must
	 * already be set.
	 */
	public void setFileListDataSourceHandle(FileListDataSourceHandle fileListDataSourceHandle) {
		fileListDataSourceOptHandle.setFileListDataSourceAcceptHandle(fileListDataSourceHandle);
	}

	public FileListShowListAdapter getmFileListAdapter() {
		return mFileListAdapter;
	}

	public void setmFileListAdapter(FileListShowListAdapter mFileListAdapter) {
		this.mFileListAdapter = mFileListAdapter;
	}

	public FileListShowGridAdapter getmFileGridAdapter() {
		return mFileGridAdapter;
	}

	public void setmFileGridAdapter(FileListShowGridAdapter mFileGridAdapter) {
		this.mFileGridAdapter = mFileGridAdapter;
	}

	public FileListDataSourceHandle getFileListDataSourceHandle() {
		return fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle();
	}

	public FileListWebDavCommandHandle getFileListWebDavCommandHandle() {
		return fileListDataSourceOptHandle.getWebDavCommandHandle();
	}

	/**
	 * Stores the handle on fileListDataSourceOptHandle, so that object must already be set.
	 */
	public void setFileListWebDavCommandHandle(FileListWebDavCommandHandle webDavCommandHandle) {
		fileListDataSourceOptHandle.setWebDavCommandHandle(webDavCommandHandle);
	}
}
