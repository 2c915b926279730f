/*
 * Keeps a navigation bar and a stack of file-list views inside one RelativeLayout, and shows only
 * the top view of the stack beneath the bar. Commands from the bar and from pushed views arrive as
 * Messages on one shared Handler, which routes them to the push, pop, pop-all, search, style and
 * refresh handlers. Each push or pop swaps the single attached show view, stopping thumbnail work
 * on the outgoing view and starting it on the incoming one. Popping also restores the stored
 * explorer paths, re-queries the list and updates the edit bar's count. Popping when only the root
 * remains finishes the current activity instead. The style and search/select hooks are empty here
 * and can be overridden by subclasses.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏与显示窗口封装类。 内部包含导航栏与显示的容器窗口。 主要完成数据的导航操作。
 */
public class NavigateView {
	/**
	 * Message codes read from msg.what in handlerMessageCommandHandler: 11 to 14 are bar commands,
	 * 21 and 22 change the view stack, and 31 to 35 cover search and refresh.
	 */
	public static final int HANDLER_MESSAGE_NAVBAR_BACK_COMMAND = 11;

	public static final int HANDLER_MESSAGE_NAVBAR_HOME_COMMAND = 12;

	public static final int HANDLER_MESSAGE_NAVBAR_CHANGE_SHOW_COMMAND = 13;

	public static final int HANDLER_MESSAGE_NAVBAR_CHANGE_SORT_COMMAND = 14;

	public static final int HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW = 21;

	public static final int HANDLER_MESSAGE_NAVBAR_POP_ALLVIEW = 22;

	public static final int HANDLER_MESSAGE_NAVBAR_SEARCH = 31;

	public static final int HANDLER_MESSAGE_NAVBAR_SHOW_SEARCH = 32;

	public static final int HANDLER_MESSAGE_NAVBAR_HIDE_SEARCH = 33;

	public static final int HANDLER_MESSAGE_NAVBAR_CLEAR_SEARCH_LAYOUT = 34;
	public static final int HANDLER_MESSAGE_SORT_UPDATA = 35;
	/**
	 * Shares the value 35 with HANDLER_MESSAGE_SORT_UPDATA, so a message sent with this code is
	 * dispatched to the refresh-all case.
	 */
	public static final int HANDLER_MESSAGE_NAVBAR_OPENSEARCH = HANDLER_MESSAGE_SORT_UPDATA;

	/**
	 * The show views' RelativeLayout.BELOW rules refer to this id, which keeps every show view
	 * under the bar.
	 */
	public static final int ID_NAVIGATE_BAR_VIEW = 1;

	public static final int ID_SHOW_CONTENT_VIEW = 2;

	public static final int ID_PROGRESS_BAR_VIEW = 21;

	protected RelativeLayout mParentView;

	private NavigateBarXMLView mNavigateBar = null;

	/**
	 * The show view currently attached to mParentView. Until the root is pushed it is a blank
	 * placeholder; after that it is normally the last element of mShowViewArray.
	 */
	private FileShowView mShowView = null;
	protected boolean isNeedSearch = false;
	protected int mShowStyle;
	protected int mSortStyle;
	protected Handler mHandler = null;

	/**
	 * Navigation stack: index 0 is the root view and the last element is the one on screen.
	 */
	private ArrayList<FileShowView> mShowViewArray = new ArrayList<FileShowView>();

	/**
	 * Records the visibility last passed through setAllViewVisibility; nothing in this class reads
	 * it back.
	 */
	protected int mVisable;

	private int mDlnaType;

	/**
	 * Order matters here. The handler must exist before the bar and the views receive it, and the
	 * placeholder show view must exist before the root push removes it. naviBarView must be a
	 * FileListNavigateBarXMLView, or the cast throws ClassCastException.
	 */
	public NavigateView(RelativeLayout parentView, NavigateBarXMLView naviBarView,
			FileShowView rootShowView) {
		mParentView = parentView;
		mShowStyle = WDApplication.getInstance().getShowStyle();
		mSortStyle = WDApplication.getInstance().getSortStyle();
		initCommandHandler();
		initChildContentAndLayoutViewInfo(naviBarView);
		initRootViewInfo(rootShowView);
		FileListNavigateBarXMLView fav = (FileListNavigateBarXMLView) naviBarView;
		rootShowView.setEditHandler(fav.mEditHandler);
	}

	/**
	 * Same setup as the three-argument constructor, and it also stores the DLNA type.
	 */
	public NavigateView(RelativeLayout parentView, NavigateBarXMLView naviBarView,
			FileShowView rootShowView, int dlnaType) {
		mParentView = parentView;
		mDlnaType = dlnaType;
		mShowStyle = WDApplication.getInstance().getShowStyle();
		mSortStyle = WDApplication.getInstance().getSortStyle();
		initCommandHandler();
		initChildContentAndLayoutViewInfo(naviBarView);
		initRootViewInfo(rootShowView);
		FileListNavigateBarXMLView fav = (FileListNavigateBarXMLView) naviBarView;
		rootShowView.setEditHandler(fav.mEditHandler);
	}

	@SuppressLint("HandlerLeak")
	protected void initCommandHandler() {
		// Overriding dispatchMessage sends every message straight to the router, skipping Message
		// callbacks and handleMessage. The no-argument Handler binds to the constructing thread's
		// Looper.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	/**
	 * Unknown codes are ignored. The show command reads arg1 but the sort command reads arg2.
	 * CLEAR_SEARCH_LAYOUT unboxes msg.obj, so that message needs a non-null Boolean.
	 */
	protected void handlerMessageCommandHandler(Message msg) {
		switch (msg.what) {
		case HANDLER_MESSAGE_NAVBAR_BACK_COMMAND:
			popFromNavigateView();
			break;
		case HANDLER_MESSAGE_NAVBAR_HOME_COMMAND:
			handlerMessageBackHomeCommand();
			break;
		case HANDLER_MESSAGE_NAVBAR_CHANGE_SHOW_COMMAND:
			handlerMessageChangeShowViewCommand(msg.arg1);
			break;
		case HANDLER_MESSAGE_NAVBAR_CHANGE_SORT_COMMAND:
			// The style is updated first, then the data hook runs with the same raw value; the
			// hook is empty here.
			handlerMessageChangeSortViewCommand(msg.arg2);
			handlerMessageGetDataForSort(msg.arg2);
			break;
		case HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW:
			pushToNavigateView((FileShowView) msg.obj);
			break;
		case HANDLER_MESSAGE_NAVBAR_POP_ALLVIEW:
			popAllNavigateView();
			break;
		case HANDLER_MESSAGE_NAVBAR_SEARCH:
			handlerNavbarSearch((String) msg.obj);

			break;
		case HANDLER_MESSAGE_NAVBAR_SHOW_SEARCH:
			handlerNavbarShowSearch();
			break;
		case HANDLER_MESSAGE_NAVBAR_HIDE_SEARCH:
			handlerNavbarHideSearch();
			break;
		case HANDLER_MESSAGE_NAVBAR_CLEAR_SEARCH_LAYOUT:
			handlerNavbarClearSearchLayout((Boolean) msg.obj);
			break;
		case HANDLER_MESSAGE_SORT_UPDATA:
			handlerMessageUpdataAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Layout has to come last because it sets parameters on both mNavigateBar and mShowView, which
	 * the content step creates.
	 */
	protected void initChildContentAndLayoutViewInfo(NavigateBarXMLView naviBarView) {
		initAllViewDeafultValueInfo();
		initChildViewContentInfo(naviBarView);
		initChildViewLayoutInfo();
	}

	protected void initAllViewDeafultValueInfo() {
		mNavigateBar = null;
		mShowView = null;
	}

	protected void initChildViewContentInfo(NavigateBarXMLView naviBarView) {
		initNavigateBarContentInfo(naviBarView);
		initShowContentContentInfo();
	}

	protected void initNavigateBarContentInfo(NavigateBarXMLView naviBarView) {
		mNavigateBar = naviBarView;
		// The id is assigned before any show view's BELOW rule refers to it.
		mNavigateBar.setId(ID_NAVIGATE_BAR_VIEW);
		mNavigateBar.setGravity(Gravity.CENTER_VERTICAL);
		mNavigateBar.setBackgroundResource(R.color.apptopbgcolor);
		mParentView.addView(mNavigateBar);
		// Gives the bar the shared handler, so its button commands come back to
		// handlerMessageCommandHandler.
		mNavigateBar.setCommandHandle(mHandler);
	}

	protected void initShowContentContentInfo() {
		// Placeholder only: the root push in the constructor detaches it and puts the root view in
		// its place.
		mShowView = new FileShowView(mParentView.getContext());
		mShowView.setId(ID_SHOW_CONTENT_VIEW);
		mParentView.addView(mShowView);
	}

	protected void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();
	}

	/**
	 * The bar fills the width, is pinned to the top and is 50dp high. The show view stretches from
	 * just below the bar to the parent's bottom.
	 */
	protected void initCurrentLayoutInfo() {
		RelativeLayout.LayoutParams navBarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		navBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		navBarLayoutParams.height = AppSrceenInfo.getInstance().dip2px(
				mParentView.getContext(), 50);

		mNavigateBar.setLayoutParams(navBarLayoutParams);

		RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		showLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		showLayoutParams.addRule(RelativeLayout.BELOW, ID_NAVIGATE_BAR_VIEW);

		mShowView.setLayoutParams(showLayoutParams);
	}

	protected void initRootViewInfo(FileShowView rootShowView) {
		pushToNavigateView(rootShowView);
	}

	/**
	 * Going home means leaving this screen, so the whole activity is finished.
	 */
	protected void handlerMessageBackHomeCommand() {
		MainFrameHandleInstance.getInstance().finishCurrActivity();
	}

	private void handlerMessageUpdataAll() {
		mShowView.handlerMessageRefreshData(0);
	}

	/**
	 * The next style comes from getNextNeedShowStyle, which returns its input unchanged by
	 * default. The bar's button is updated before the view itself.
	 */
	protected void handlerMessageChangeShowViewCommand(int nCurShow) {
		mShowStyle = getNextNeedShowStyle(nCurShow);
		mNavigateBar.changeShowButtonShowStyle(mShowStyle);
		changeCurShowViewShowStyle(mShowStyle);
	}

	protected void handlerMessageChangeSortViewCommand(int nCurSort) {
		mSortStyle = getNextNeedSortStyle(nCurSort);
		changeCurShowViewSortStyle(mSortStyle);
	}

	protected void handlerMessageGetDataForSort(int nSort) {

	}

	public void changeCurShowViewShowStyle(int nShowStyle) {
	}

	public void changeCurShowViewSortStyle(int nSortStyle) {
	}

	/**
	 * These hooks are an identity mapping by default, so the style carried in the message is used
	 * as is.
	 */
	protected int getNextNeedShowStyle(int nCurShow) {
		return nCurShow;
	}

	protected int getNextNeedSortStyle(int nCurSort) {
		return nCurSort;
	}

	/**
	 * A view that is already on the stack is not added again and does not get the handler a second
	 * time. The method returns the current top of the stack, which is not necessarily newView.
	 */
	protected FileShowView addNewView(FileShowView newView) {
		if (!isExistView(newView)) {
			newView.setNavigateViewHandler(mHandler);
			initNewViewLayoutInfo(newView);
			mShowViewArray.add(newView);
		}

		FileShowView showView = getLastView();
		handlerNavBarSearch();
		handlerNavBarSelect();
		
		return showView;
	}

	protected void initNewViewLayoutInfo(FileShowView newView) {
		RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		showLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		showLayoutParams.addRule(RelativeLayout.BELOW, ID_NAVIGATE_BAR_VIEW);

		newView.setLayoutParams(showLayoutParams);
	}

	/**
	 * Compares by reference, not equals(). A null view or an empty stack gives false.
	 */
	protected boolean isExistView(FileShowView newView) {
		boolean isExist = false;

		int size = mShowViewArray.size();
		if (size == 0)
			return isExist;

		if (newView == null)
			return isExist;

		for (int index = 0; index < size; index++) {
			FileShowView showView = mShowViewArray.get(index);
			if (newView == showView) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Never returns null. When the stack is empty it builds a new, unattached placeholder with
	 * ID_SHOW_CONTENT_VIEW.
	 */
	public FileShowView getLastView() {
		FileShowView showView = null;
		int nViewSize = mShowViewArray.size();
		if (nViewSize > 0) {
			showView = mShowViewArray.get(nViewSize - 1);
		} else {
			showView = new FileShowView(mParentView.getContext());
			showView.setId(ID_SHOW_CONTENT_VIEW);
		}

		return showView;
	}

	/**
	 * The outgoing view is detached and its thumbnail work stopped before the new top is attached
	 * and started, so only one show view is ever in the parent.
	 */
	public void pushToNavigateView(FileShowView newView) {
		mParentView.removeView(mShowView);
		mShowView.endThumbImageHandleProcess();

		mShowView = addNewView(newView);
		mParentView.addView(mShowView);
		mShowView.beginThumbImageHandleProcess();
	}

	public void popFromNavigateView() {
		// Navigation is blocked with a toast while the progress window is fetching device info.
		if (MainFrameHandleInstance.getInstance().getProgressWin() != null) {
			if (MainFrameHandleInstance.getInstance().getProgressWin().isCurrGetDeviceInfo()) {
				WDApplication.getInstance().showToastMsg(
						Strings.getString(R.string.Error_MSG_Curr_Get_Device_Info, mParentView.getContext()),
						Toast.LENGTH_SHORT);
				return;
			}

		}

		// Drops the global search list reference, so the search view left on screen does not
		// survive the move.
		App.searchFileListView = null;

		// Pops only when at least two views remain; the root itself is never removed here.
		if (mShowViewArray.size() - 1 > 0) {
			FileShowView curShowView = mShowViewArray.remove(mShowViewArray.size() - 1);

			// The removed view must be a FileListShowView, because clearViewAtMemory casts it.
			clearViewAtMemory(curShowView);

			// The show style returns to the application's saved value rather than the one last
			// toggled.
			mShowStyle = WDApplication.getInstance().getShowStyle();
			changeCurShowViewShowStyle(mShowStyle);

			mParentView.removeView(mShowView);
			mShowView.endThumbImageHandleProcess();

			mShowView = getLastView();
			Handler mEditHandler = mShowView.getmEditHandler();
			if (mEditHandler != null) {
				List<FileNode> fileNodeArray = ((FileListShowView) mShowView)
						.getFilelistDataSourceOptHandle().getFileNodeArrayManage()
						.getFileNodeArray();

				// tell the edit bar how many entries the restored list holds
				Message msg = Message.obtain();
				msg.what = FileListNavigateBarXMLView.UPDATA_FILE_SIZE;
				msg.obj = fileNodeArray.size();
				mEditHandler.sendMessage(msg);
			}

			mParentView.addView(mShowView);
			mShowView.beginThumbImageHandleProcess();
			
			
			mParentView.requestFocus();
			mParentView.requestFocusFromTouch();
			
			handlerNavBarSearch();
			handlerNavBarSelect();

			// The status value 2 stores the path as the local explorer path; any other status
			// stores it as the device path. The general explorer path is set in both cases.
			String curExplorerPath = UtilTools
					.getUTF8CodeInfoFromURL(((FileListShowView) mShowView)
							.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle()
							.getCurFolderPath());
			if (RegistDeviceUserInfoInStance.getInstance().getCurShowStatus() == 2) {
				AppPathInfo.setCurrentExplorerLocalPath(curExplorerPath);
			} else {
				AppPathInfo.setCurrentExplorerDevicePath(curExplorerPath);
			}
			AppPathInfo.setCurrentExplorerPath(curExplorerPath);

			if (mShowView instanceof FileListShowView) {
				String curPath = ((FileListShowView) mShowView).getFilelistDataSourceOptHandle()
						.getFileListDataSourceAcceptHandle().getCurFolderPath();

				// If the application's current path differs from this folder, or the path status
				// is 5, the list is re-queried only when its sort differs. Otherwise it is always
				// re-queried, the search box is cleared with the root-folder flag set, and the
				// application path is reset to "".
				if (!(WDApplication.getInstance().getCurFilePath().equals(curPath))
						|| ((FileListShowView) mShowView).getFilelistDataSourceOptHandle()
								.getFileListDataSourceAcceptHandle()
								.getCurPathStatus() == 5) {

					reQueryDataBySortStyle(mShowView);
				} else {
					reQueryData(mShowView);
					clearSearchLayout(true);
					WDApplication.getInstance().setCurFilePath("");
				}
			} else {
				reQueryDataBySortStyle(mShowView);
			}

			// Only applies when a Dropbox root is known. A folder under that root is queried again
			// through queryDataForSort(mShowStyle); any other folder ends cloud status processing.
			String dropboxRootPath = CloudFilesStatusParserHandle.getInstance()
					.getDropboxCloudRootPath();
			String currentFolderPath = ((FileListShowView) mShowView)
					.getFilelistDataSourceOptHandle().getFileNodeArrayManage().getCurFolderPath();
			if (dropboxRootPath != null && !dropboxRootPath.equals("")) {
				if (currentFolderPath.startsWith(dropboxRootPath)) {
					((FileListShowView) mShowView).queryDataForSort(mShowStyle);
				} else {
					CloudFilesStatusParserHandle.getInstance().endCloudFileStautshandleProcess();
				}
			}

			hideKeyboard(mParentView.getContext(), mParentView);
		} else {
			// With one view left, back acts like home.
			handlerMessageBackHomeCommand();
		}
	}

	/**
	 * Unlike a single pop, this does not clear the removed views, re-query the root or restore
	 * paths. With only the root on the stack it just detaches and reattaches it.
	 */
	public void popAllNavigateView() {
		if (MainFrameHandleInstance.getInstance().getProgressWin() != null) {
			if (MainFrameHandleInstance.getInstance().getProgressWin().isCurrGetDeviceInfo()) {
				WDApplication.getInstance().showToastMsg(
						Strings.getString(R.string.Error_MSG_Curr_Get_Device_Info, mParentView.getContext()),
						Toast.LENGTH_SHORT);
				return;
			}

		}

		App.searchFileListView = null;

		while (mShowViewArray.size() - 1 > 0) {
			mShowViewArray.remove(mShowViewArray.size() - 1);
		}
		changeCurShowViewShowStyle(mShowStyle);
		mParentView.removeView(mShowView);
		mShowView.endThumbImageHandleProcess();

		mShowView = getLastView();
		mParentView.addView(mShowView);
		mShowView.beginThumbImageHandleProcess();
		
		handlerNavBarSearch();
		handlerNavBarSelect();
	}

	/**
	 * Re-queries only on a mismatch. For example, a list sorted with style 1 while mSortStyle is 2
	 * is queried with 2; if both are 2, nothing happens. The view must be a FileListShowView.
	 */
	protected void reQueryDataBySortStyle(FileShowView mShowView) {
		if (((FileListShowView) mShowView).getShowViewLayout()
				.getCurSortStyle() != mSortStyle) {

			((FileListShowView) mShowView).queryDataForSort(mSortStyle);
		}
	}
	
	protected void reQueryData(FileShowView mShowView) {
		((FileListShowView) mShowView).queryDataForSort(mSortStyle);
	}

	/**
	 * An explorer list also has its rows refreshed (library slide pages have none to refresh).
	 * Hiding stops thumbnail work; any other visibility, including GONE, starts it again.
	 */
	public void setAllViewVisibility(NavigateView navigateView, int visibility) {
		// The visibility flag is recorded on the navigateView argument, but the bar and view that
		// change are this instance's.
		navigateView.setVisable(visibility);
		mNavigateBar.setVisibility(visibility);
		mShowView.setVisibility(visibility);

		if (mShowView instanceof ExplorerFileListShowView && ((ExplorerFileListShowView) mShowView).getShowViewLayout() != null) {
			((ExplorerFileListShowView) mShowView).getShowViewLayout().notifyDataReflush();
		}

		// Only INVISIBLE stops thumbnail work.
		if (visibility == View.INVISIBLE)
			mShowView.endThumbImageHandleProcess();
		else
			mShowView.beginThumbImageHandleProcess();
	}
	
	/**
	 * Called after every push, pop and pop-all, so overrides can refresh the bar's search and
	 * select state for the new top view.
	 */
	protected  void handlerNavBarSearch() {
	}
	
	protected  void handlerNavBarSelect() {
	}

	/** 隐藏虚拟键盘 */
	protected void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void handlerNavbarShowSearch() {
		showSearchLayout();
	}

	public void showSearchLayout() {
		mNavigateBar.showSearchLayout();
	}

	public void handlerNavbarHideSearch() {
		hideSearchLayout();
	}

	public void hideSearchLayout() {
		mNavigateBar.hideSearchLayout();
	}
	
	public void handlerNavbarHideSelect() {
		hideSelectLayout();
	}

	public void handlerNavbarShowSelect() {
		showSelectLayout();
	}
	
	public void showSelectLayout() {
		mNavigateBar.showSelectLayout();
	}

	public void hideSelectLayout() {
		mNavigateBar.hideSelectLayout();
	}
	public void handlerNavbarClearSearchLayout(boolean isOpenRootFolder) {
		clearSearchLayout(isOpenRootFolder);
	}

	public void clearSearchLayout(boolean isOpenRootFolder) {
		mNavigateBar.clearSearchEt(isOpenRootFolder);
	}

	/**
	 * Searches against the top of the stack. A FileListShowView whose path status is 1 ignores the
	 * request, and only an ExplorerFileListShowView actually runs a search.
	 */
	public void handlerNavbarSearch(String searchStr) {
		FileShowView showView = getLastView();
		if (showView instanceof FileListShowView) {
			FileListShowView fileListShowView = ((FileListShowView) showView);
			if (fileListShowView.getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle().getCurPathStatus() == 1) {
				return;
			}
		}
		if (showView instanceof ExplorerFileListShowView) {
			ExplorerFileListShowView explorerFileListShowView = (ExplorerFileListShowView) showView;

			explorerFileListShowView.showSearchFilsListView(searchStr);
		}

	}

	/**
	 * The argument must be a FileListShowView.
	 */
	public void clearViewAtMemory(View showView) {
		((FileListShowView) showView).clearPropertyInfo();
	}

	/**
	 * Nulls the stack and the bar, so push, pop and the bar-delegating methods can no longer be
	 * used on this instance afterwards.
	 */
	public void clearPropertyInfo() {
		if (mShowViewArray != null) {
			mShowViewArray.clear();
			mShowViewArray = null;
		}

		if (mNavigateBar != null) {
			mNavigateBar.clearPropertyInfo();
			mNavigateBar = null;
		}
	}

	/**
	 * Returns the live stack, so changes the caller makes alter navigation directly.
	 */
	public ArrayList<FileShowView> getmShowViewArray() {
		return mShowViewArray;
	}

	/**
	 * Replaces the stack without touching mShowView, so the view on screen stays whatever it was
	 * until the next push or pop.
	 */
	public void setmShowViewArray(ArrayList<FileShowView> mShowViewArray) {
		this.mShowViewArray = mShowViewArray;
	}

	public int getVisable() {
		return mVisable;
	}

	public void setVisable(int mVisable) {
		this.mVisable = mVisable;
	}

	public boolean isNeedSearch() {
		return isNeedSearch;
	}

	public void setNeedSearch(boolean isNeedSearch) {
		this.isNeedSearch = isNeedSearch;
	}

	public int getmDlnaType() {
		return mDlnaType;
	}

	public void setmDlnaType(int mDlnaType) {
		this.mDlnaType = mDlnaType;
	}

	public NavigateBarXMLView getNavigateBarView() {
		return mNavigateBar;
	}


}
