/*
 * Fills the three tabs (all files, top 25, favourites) with document content views, which differ
 * only in the preload flag and the data source type.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;

public class DlnaSlideDocumentView extends DlnaSlideView{

	public DlnaSlideDocumentView(Context context, Handler handler, int mDlnaType, SlideFileListShowContentView.DlnaFileType mDlnaFileType) {
		super(context, handler, mDlnaType, mDlnaFileType);
	}

	@Override
	protected void initListLayout() {
		// The last argument selects the data source type, 0, 1 and 2 for the three tabs in order.
		dAllFilesShowContentView = new DlnaSlideDocumentShowContentView(mContext, mDlnaType, mDlnaFileType, true, 0); //初始化时获取数据源

		dTop25ShowContentView = new DlnaSlideDocumentShowContentView(mContext, mDlnaType, mDlnaFileType, false, 1); //切换后再获取数据源

		dFavoriteShowContentView = new DlnaSlideDocumentShowContentView(mContext, mDlnaType, mDlnaFileType, true, 2); //初始化时获取数据源
	}
}
