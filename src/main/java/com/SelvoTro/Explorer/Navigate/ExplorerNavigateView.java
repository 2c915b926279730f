/*
 * Explorer navigation stack that applies view-style, sort and data-query changes to the top view
 * of its show-view stack. Each change takes effect only when getLastView is a FileListShowView,
 * and other view types are left alone. The search and select buttons are hidden while the stack
 * holds a single view and shown once the user has gone deeper. For the select button, that single
 * view must also be the root.
 */
package com.SelvoTro.Explorer.Navigate;

import android.util.Log;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

import valsadex.BasicHandleRelated.application.WDApplication;

public class ExplorerNavigateView extends NavigateView {

	public ExplorerNavigateView(RelativeLayout parentLayout,
			NavigateBarXMLView naviBarView, FileShowView rootShowView) {
		super(parentLayout, naviBarView, rootShowView);
	}

	@Override
	protected int getNextNeedShowStyle(int nCurShow) {
		// Starts from the application's stored style, so a current style other than the two
		// toggled ones returns that stored style. For example, 101 gives 102, while 112 gives
		// getShowStyle().
		int nShowStyle = WDApplication.getInstance().getShowStyle();
		
		// toggle between list (101) and grid (102) display
		if ( nCurShow == 101 ) {
			nShowStyle = 102;
		} else if ( nCurShow == 102 ) {
			nShowStyle = 101;
		}
		
		return nShowStyle;
	}

	@Override
	public void changeCurShowViewShowStyle(int nShowStyle) {
		FileShowView showView = getLastView();
		if ( showView instanceof FileListShowView) {
			int nCurShowStyle = ((FileListShowView)showView).getShowViewLayout().getmShowListViewStatus();			
			Log.e("CurShowViewShow", " nCurShowStyle = " + nCurShowStyle + ", nShowStyle " + nShowStyle);
			// Nothing happens when the view already has the requested style; otherwise the content
			// layout and the toolbar's view-mode control are updated together so they stay in
			// step.
			if ( nCurShowStyle != nShowStyle ) {
				((FileListShowView)showView).getShowViewLayout().changeShowStyleShow(nShowStyle);
					((FileListShowView)showView).getToolbarLayout().showViewMode(nShowStyle);
			}
		} 
	}

	@Override
	public void changeCurShowViewSortStyle(int nSortStyle) {
		FileShowView showView = getLastView();
		if ( showView instanceof FileListShowView ) {
			((FileListShowView)showView).getShowViewLayout().changeSortStyleShow(nSortStyle);
			//每次变更排序后，关闭多选
			if(ExplorerNavigateBarXMLView.getSelected()){
				((FileListShowView)showView).getmEditHandler().sendEmptyMessage(FileListNavigateBarXMLView.UNSELECT_ALLFILE);	
			}
		}
	}

	@Override
	protected void handlerMessageGetDataForSort(int mSortStyle) {
		FileShowView showView = getLastView();
		if ( showView instanceof FileListShowView ) {
			((FileListShowView)showView).queryDataForSort(mSortStyle);
		}
	}

	@Override
	protected void handlerNavBarSearch() {
		super.handlerNavBarSearch();
		
		// isNeedSearch is read after super.handlerNavBarSearch has run. With one view in the stack
		// the search bar is hidden, and deeper levels show it.
		if ( isNeedSearch ) {
			if ( getmShowViewArray().size() == 1) {
				handlerNavbarHideSearch();
			} else {
				handlerNavbarShowSearch();
			}
		}
	}

	@Override
	protected void handlerNavBarSelect() {
		super.handlerNavBarSelect();
		
		// Because && short-circuits, the cast runs only when the stack holds exactly one view, and
		// that view must be a FileListShowView or the cast throws.
		if ( getmShowViewArray().size() == 1
				&& ((FileListShowView)getLastView()).isRootView) {
			Log.e("handlerNavBarSelect ", " hide Select");
			handlerNavbarHideSelect();
		} else {
			Log.e("handlerNavBarSelect ", " Show Select");
			handlerNavbarShowSelect();
		}
	}

}
