/*
 * Navigation controller for DLNA screens that acts on the view at the top of its stack, read
 * through getLastView. It flips between two list styles and applies show and sort style changes to
 * a FileListShowView's layout. Sort queries go to whichever of the two list view types is on top,
 * and any other view type is ignored.
 */
package com.SelvoTro.DlnaSlideBaseframe.Navigate;

import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.DLNA.ShowDlnaFileListView.DlnaFileListShowView;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;

public class DlnaNavigateView extends NavigateView {

	public DlnaNavigateView(RelativeLayout container, NavigateBarXMLView navigateView, FileShowView other) {
		super(container, navigateView, other);
	}

	public DlnaNavigateView(RelativeLayout container, NavigateBarXMLView navigateView, FileShowView other, int nDlnaType) {
		super(container, navigateView, other, nDlnaType);
	}

	// 在两种列表显示方式（101、102）之间切换
	@Override
	protected int getNextNeedShowStyle(int nCurShow){
		// Any current style other than 101 or 102 yields 101, so an unknown value resets to the
		// first style; 101 gives 102 and 102 gives 101.
		int nShowStyle = 101;

		if(nCurShow == 101){
			nShowStyle = 102;
		}
		else if(nCurShow == 102){
			nShowStyle = 101;
		}

		return nShowStyle;
	}

	@Override
	public void changeCurShowViewShowStyle(int nShowStyle) {

		FileShowView showView = getLastView();

		if(showView instanceof FileListShowView){
			int nCurShowStyle = ((FileListShowView) showView).getShowViewLayout().getmShowListViewStatus();
			// Skipping an unchanged style avoids redrawing the list in the style it already shows.
			if(nCurShowStyle != nShowStyle){
				((FileListShowView) showView).getShowViewLayout().changeShowStyleShow(nShowStyle);
			}
		}
	}

	@Override
	public void changeCurShowViewSortStyle(int nSortStyle) {
		super.changeCurShowViewSortStyle(nSortStyle);
		FileShowView showView = getLastView();

		if(showView instanceof FileListShowView){
			((FileListShowView) showView).getShowViewLayout().changeSortStyleShow(nSortStyle);
		}else if(showView instanceof DlnaFileListShowView){
		}
	}

	@Override
	protected void handlerMessageGetDataForSort(int mSortStyle){
		View showView = getLastView();
		// FileListShowView is tested first, so a view that is both types takes this branch.
		if(showView instanceof FileListShowView){
			((FileListShowView)showView).queryDataForSort(mSortStyle);
		}else if(showView instanceof DlnaFileListShowView){
			((DlnaFileListShowView)showView).queryDataForSort(mSortStyle);
		}
	}


	@Override
	public void clearViewAtMemory(View view){
		super.clearViewAtMemory(view);
	}

}
