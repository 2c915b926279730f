/*
 * A content view for one document tab. It binds a list adapter and a grid adapter, both built from
 * the FileNode array that its data source handle provides, and sets the grid's columns and spacing
 * from DlnaSlideSetFileListGridView. The constructor passes all its arguments to the superclass
 * unchanged.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.DlnaSlideDocumentFileListShowGridAdapter;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.DlnaSlideFileListShowListAdapter;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item.DlnaSlideSetFileListGridView;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

public class DlnaSlideDocumentShowContentView extends DlnaSlideFileListShowContentView implements IThumbImageHandleNotifyDelegate {
	public DlnaSlideDocumentShowContentView(Context mContext, int mDlnaType, SlideFileListShowContentView.DlnaFileType mDlnaFileType, boolean isPreLoadDataSource, int getDataSourceType) {
        super( mContext,  mDlnaType,  mDlnaFileType,  isPreLoadDataSource, getDataSourceType);
	}

	@Override
	protected void initFileListAdapterValue() {
		// Both adapters take getFileNodeArray() and mHandler. The list adapter also receives the
		// ListView, because its getView reads the last visible position from it.
		mFileListAdapter = new DlnaSlideFileListShowListAdapter(mContext, fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), 
				mHandler,mFileListListShowView);
		mFileListListShowView.setAdapter(mFileListAdapter);
		
		mFileGridAdapter = new DlnaSlideDocumentFileListShowGridAdapter(mContext, fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListGridShowView.setAdapter(mFileGridAdapter);
	}

	@Override
	protected void setGridViewProperty() {
		
		// The same spacing value is used for both the horizontal and vertical gaps.
		mSetFileListGridView = new DlnaSlideSetFileListGridView();
		mFileListGridShowView.setNumColumns(mSetFileListGridView.getNumColumns());
		mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
		mFileListGridShowView.setVerticalSpacing(mSetFileListGridView.getSpacing());
	}
}
