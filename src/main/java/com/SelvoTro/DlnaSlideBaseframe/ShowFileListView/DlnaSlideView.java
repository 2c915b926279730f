/*
 * Hosts three file-list pages (all files, top 25, favorites) in a ViewPager and keeps their data
 * and the parent's selected view in step. The constructor builds the pager, fills it through the
 * overridable initListLayout and addListToViewPage hooks, then registers a broadcast receiver.
 * Swiping a page reports the position to the owner's Handler and loads that page's data on first
 * visit. Broadcasts add or remove single FileNodes in the page lists, and for favorites also in
 * the music player's list. clearPropertyInfo must be called when the view is discarded so the
 * receiver is unregistered.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.DlnaSlideSuperView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.DlnaSlidePageItemAdapter;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.util.ArrayList;
import java.util.List;

public class DlnaSlideView extends DlnaSlideSuperView {
	protected ViewPager mViewPager;
	private boolean isLoadFav = false;
	public static final int HANDLE_MSG_PAGECHANGE = 2000;

	protected Handler mHandler;
	protected int mDlnaType;
	protected SlideFileListShowContentView.DlnaFileType mDlnaFileType;

	protected List<SlideFileListShowContentView> mViewArray;

	protected DlnaSlidePageItemAdapter adapter;

	/**
	 * Application-wide defaults read once at construction; the getters return these only while the
	 * all-files content view is null.
	 */
	private int mShowListViewStatus = WDApplication.getInstance().getShowStyle();// 定义ListView现在的显示模式
	private int mSortStyleShowListViewStatus = WDApplication.getInstance().getSortStyle();

	public DlnaSlideView(Context context) {
		super(context);
	}

	public DlnaSlideView(Context context, Handler handler, int dlnatype,
			SlideFileListShowContentView.DlnaFileType dlnafiletype) {
		super(context);

		mHandler = handler;
		mDlnaType = dlnatype;
		mDlnaFileType = dlnafiletype;
		// The UI is built before the receiver is registered, because every broadcast handler
		// dereferences the page content views.
		initUIControl();

		registerUpdateRecevier();
	}

	private void initUIControl() {
		initViewPager();
		initListLayout();

		addListToViewPage();
	}

	private void initViewPager() {
		RelativeLayout.LayoutParams reListParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mViewPager = new ViewPager(mContext);
		addView(mViewPager, reListParams);
	}

	/**
	 * 继承类都重载这个函数，这里是父类
	 */
	protected void initListLayout() {
	}

	/**
	 * 继承类都重载这个函数，这里是父类
	 */
	protected void addListToViewPage() {
		// Page order here fixes the mapping used throughout: position 0 is all files (view id 11),
		// 1 is top 25 (12), 2 is favorites (13). The three content views are inherited fields and
		// must already exist when this runs.
		mViewArray = new ArrayList<SlideFileListShowContentView>();
		mViewArray.add(dAllFilesShowContentView);
		mViewArray.add(dTop25ShowContentView);
		mViewArray.add(dFavoriteShowContentView);

		adapter = new DlnaSlidePageItemAdapter(mViewArray);
		mViewPager.setAdapter(adapter);

		// Starts on the all-files page; this also forwards id 11 to the superclass so its current
		// view id matches the pager.
		setDlnaSlideShowView(11);

		mViewPager.setOnPageChangeListener(new XonPageChangeListener());
	}

	private class XonPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The owner's Handler gets HANDLE_MSG_PAGECHANGE with the new position as first
			// argument, before any data is loaded.
			App.sendCommandHandlerMessage(mHandler, HANDLE_MSG_PAGECHANGE, position, 0, null);
			requestDataSource(position);
		}
	}

	/**
	 * Maps a pager position to a view id and loads that page's data only if it has not been
	 * loaded. For example, position 1 with top-25 data already loaded just switches to view 12 and
	 * returns; otherwise it requests data, logs, then switches. A position other than 0, 1 or 2
	 * leaves viewId at 0, so no page is selected but 0 is still passed to the superclass.
	 */
	public void requestDataSource(int pageId) {
		int viewId = 0;
		if (pageId == 0) {
			if (dAllFilesShowContentView.isLoadData) {
				setDlnaSlideShowView(11);
				return;
			}

			viewId = 11;

			dAllFilesShowContentView.getDataSource();

			LogWD.writeMsg(this, 8192, "onPageSelected(), All Files request data source!");
		} else if (pageId == 1) {
			if (dTop25ShowContentView.isLoadData) {
				setDlnaSlideShowView(12);
				return;
			}

			viewId = 12;

			dTop25ShowContentView.getDataSource();

			LogWD.writeMsg(this, 8192, "onPageSelected(), Top 25 request data source!");
		} else if (pageId == 2) {
			// Favorites are tracked by this view's own flag rather than the content view's
			// isLoadData; the flag is set before the request, so later visits never request
			// favorites again.
			if (isLoadFav) {
				setDlnaSlideShowView(13);
				return;
			}
			isLoadFav = true;
			viewId = 13;

			dFavoriteShowContentView.getDataSource();

			LogWD.writeMsg(this, 8192, "onPageSelected(), Favorite request data source!");
		}
		setDlnaSlideShowView(viewId);
	}

	@Override
	public void setDlnaSlideShowView(int viewId) {

		if (viewId == 11) {
			mViewPager.setCurrentItem(0);
		} else if (viewId == 12) {
			mViewPager.setCurrentItem(1);
		} else if (viewId == 13) {
			mViewPager.setCurrentItem(2);
		}

		super.setDlnaSlideShowView(viewId);
	}

	public int getCurrentPage() {
		return mViewPager.getCurrentItem();
	}

	public void setCurrentPage(int pageId) {
		mViewPager.setCurrentItem(pageId);
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void clearPropertyInfo() {

		// Unregisters the receiver registered in the constructor; skipping this leaves the
		// receiver bound to the context.
		unRegisterUpdateRecevier();
	}

	/**
	 * Applies one display style to all three pages; the null check on the all-files view stands
	 * for all three, which are assumed to be created together.
	 */
	public void setmShowListViewStatus(int showstatus) {
		if (dAllFilesShowContentView != null) {
			dAllFilesShowContentView.changeShowStyleShow(showstatus);
			dTop25ShowContentView.changeShowStyleShow(showstatus);
			dFavoriteShowContentView.changeShowStyleShow(showstatus);
		}
	}

	public void setmSortStyleShowListViewStatus(int nSortStyle) {
		if (dAllFilesShowContentView != null) {
			dAllFilesShowContentView.changeSortStyleShow(nSortStyle);
			dTop25ShowContentView.changeSortStyleShow(nSortStyle);
			dFavoriteShowContentView.changeSortStyleShow(nSortStyle);
		}
	}

	/**
	 * 刷新数据，根据不同的排序类型
	 */
	public void queryDataForSort(int nSortStatue) {
		if (dAllFilesShowContentView != null) {
			dAllFilesShowContentView.queryDataForSort(nSortStatue);
			dTop25ShowContentView.queryDataForSort(nSortStatue);
			dFavoriteShowContentView.queryDataForSort(nSortStatue);
		}
	}

	/**
	 * Reads the live style from the all-files page when it exists, otherwise the default captured
	 * at construction.
	 */
	public int getmShowListViewStatus() {
		if (dAllFilesShowContentView != null) {
			return dAllFilesShowContentView.getmShowListViewStatus();
		}
		return mShowListViewStatus;
	}

	public int getmSortStyleShowListViewStatus() {
		if (dAllFilesShowContentView != null) {
			return dAllFilesShowContentView.getmCurSortStyle();
		}

		return mSortStyleShowListViewStatus;
	}

	public void requestAllFilesDataSource() {
		if (dAllFilesShowContentView != null) {
			dAllFilesShowContentView.getDataSource();
		}

	}

	public void updateAllFavInfo() {
		if (dAllFilesShowContentView != null) {
			dAllFilesShowContentView.updateFavInfo();
		}

	}

	/**
	 * Picks the open node from whichever page matches the view id last recorded by the superclass;
	 * an id outside 11 to 13 gives null.
	 */
	public FileNode getCurrOpenFileNode() {
		FileNode currOpenFileNode = null;
		if (currSlideShowViewId == 11) {
			currOpenFileNode = dAllFilesShowContentView.getCurrOpenFileNode();
		} else if (currSlideShowViewId == 12) {
			currOpenFileNode = dTop25ShowContentView.getCurrOpenFileNode();
		} else if (currSlideShowViewId == 13) {
			currOpenFileNode = dFavoriteShowContentView.getCurrOpenFileNode();
		}
		return currOpenFileNode;
	}

	/**
	 * Removes every node with the same path from each of the three page lists and refreshes each
	 * page after its own removal.
	 */
	public void removeDataSourceFileNode(FileNode removeFileNode) {
		removeFileNode(dAllFilesShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray(),
				removeFileNode);
		dAllFilesShowContentView.updateAllDataInfo();

		removeFileNode(dTop25ShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray(),
				removeFileNode);
		dTop25ShowContentView.updateAllDataInfo();

		removeFileNode(dFavoriteShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray(),
				removeFileNode);
		dFavoriteShowContentView.updateAllDataInfo();
	}

	private void removeFileNode(List<FileNode> list, FileNode removeFileNode) {
		if (list == null || list.size() < 0) {
			return;
		}

		if (removeFileNode == null) {
			return;
		}

		// Matches by file path with exact case. Stepping i back after a removal keeps the loop
		// from skipping the element that shifts into slot i, so consecutive duplicates are all
		// removed.
		for (int i = 0; i < list.size(); i++) {
			FileNode removeNode = list.get(i);
			if (removeNode.getFilePath().equals(removeFileNode.getFilePath())) {
				list.remove(i);
				i--;
			}
		}

	}

	private UpdateReceiver mUpdateReceiver;

	/**
	 * Listens for four app-internal actions; each broadcast carries the affected node as the
	 * serializable extra named FileNode.
	 */
	private void registerUpdateRecevier() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ActionTop25Update");
		intentFilter.addAction("ActionFavoriteAdd");
		intentFilter.addAction("ActionFavoriteDel");
		intentFilter.addAction("ActionAllUpdate");
		mUpdateReceiver = new UpdateReceiver();
		// 注册广播接收方法
		// From API 33 RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mUpdateReceiver, intentFilter);
		}
	}

	private void unRegisterUpdateRecevier() {
		if (mUpdateReceiver != null) {
			mContext.unregisterReceiver(mUpdateReceiver);
		}
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A top-25 update appends the node with origin type 1 and its clicked flag cleared,
			// then refreshes that page.
			if (intent.getAction().equals("ActionTop25Update")) {
				FileNode file = (FileNode) intent.getSerializableExtra("FileNode");
				file.setfileOriginType(1);
				file.setClicked(false);
				dTop25ShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray().add(file);
				dTop25ShowContentView.updateAllDataInfo();
			} else if (intent.getAction().equals("ActionFavoriteAdd")) {
				FileNode file = (FileNode) intent.getSerializableExtra("FileNode");
				// The added favorite is tagged with origin type 2, the same value used below to
				// recognize that the player is playing favorites.
				file.setfileOriginType(2);
				dFavoriteShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray().add(file);
				dFavoriteShowContentView.updateAllDataInfo();

				LogWD.writeMsg(this, 8192, "onPageSelected(), Favorite request data source!");
				// add the playing favorite music id array
				if (MusicPlayerInstance.getInstance().getData() != null && MusicPlayerInstance.getInstance().getData().size() >= 1
						&& MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 2) {
					// The node joins the player's list only when the first playing item is a
					// favorite of the same local or remote kind, the node's type mark is 4 or 5,
					// and isExistFileNode returns -1, which prevents duplicates.
					if (MusicPlayerInstance.getInstance().getData().get(0).isFileIsLocal() == file.isFileIsLocal()) {
						if (file.getFileTypeMarked() == 4 || file.getFileTypeMarked() == 5) {
							if (-1 == MusicPlayerInstance.getInstance().isExistFileNode(file)) {
								MusicPlayerInstance.getInstance().getData().add(file);
							}
						}
					}
				}
			} else if (intent.getAction().equals("ActionFavoriteDel")) {
				FileNode file = (FileNode) intent.getSerializableExtra("FileNode");
				List<FileNode> favoriteFileNodes = dFavoriteShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage()
						.getFileNodeArray();
				// Matches by both name and path; the break after removal is required, since
				// continuing the for-each over the list it just changed would throw
				// ConcurrentModificationException.
				for(FileNode nodeLocal : favoriteFileNodes){
					if(file.getFileName().equals(nodeLocal.getFileName()) && file.getFilePath().equals(nodeLocal.getFilePath())){
						dFavoriteShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray()
						.remove(nodeLocal);
						break;
					}
				}
				dFavoriteShowContentView.updateAllDataInfo();

				LogWD.writeMsg(this, 8192, "onPageSelected(), Favorite request data source!");
				// remove the playing favorite music id array
				if (MusicPlayerInstance.getInstance().getData() != null && MusicPlayerInstance.getInstance().getData().size() >= 1
						&& MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 2) {
					if (MusicPlayerInstance.getInstance().getData().get(0).isFileIsLocal() == file.isFileIsLocal()) {
						if (file.getFileTypeMarked() == 4 || file.getFileTypeMarked() == 5) {
							// Uses the same guards as the add case, removing by the index
							// isExistFileNode returns, with -1 meaning the node is not in the
							// player's list.
							int index = MusicPlayerInstance.getInstance().isExistFileNode(file);
							if (-1 != index) {
								MusicPlayerInstance.getInstance().getData().remove(index);
							}
						}
					}
				}
			} else if (intent.getAction().equals("ActionAllUpdate")) {
				FileNode file = (FileNode) intent.getSerializableExtra("FileNode");
				if (file != null) {
					int nICount = dAllFilesShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray()
							.size();
					for (int i = 0; i < nICount; i++) {
						String strFilePath = dAllFilesShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray().get(i).getFilePath();
						// Paths are compared ignoring case here, unlike removeFileNode; every
						// matching node has its favorite flag cleared, and the page refreshes once
						// after the loop. A null extra skips the update and only logs.
						if (file.getFilePath().equalsIgnoreCase(strFilePath)) {// 如果忽略大小写一样
							dAllFilesShowContentView.getFileListDataSourceHandle().getFileNodeArrayManage().getFileNodeArray().get(i)
									.setFileIsFavorite(false);
						}
					}
					dAllFilesShowContentView.updateAllDataInfo();
				}
				LogWD.writeMsg(this, 8192, "onPageSelected(), ALL change data source!");
			}
		}

	}

	public List<SlideFileListShowContentView> getViewArray() {
		return mViewArray;
	}

	public void setViewArray(List<SlideFileListShowContentView> viewArray) {
		this.mViewArray = viewArray;
	}
}
