package com.SelvoTro.DlnaSlidePicture.ShowFileListView;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item.DlnaPictureSetFileListGridView;

/**
 * Content view for one picture tab: the picture list and grid adapters of the base class, with
 * the picture grid's columns and spacing.
 */
public class DlnaSlidePictureShowContentView extends DlnaSlideFileListShowContentView {

	public DlnaSlidePictureShowContentView(Context context, int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType,
			boolean isPreLoadDataSource, int getDataSourceType) {
		super(context, dlnaType, dlnaFileType, isPreLoadDataSource, getDataSourceType);
	}

	@Override
	protected void setGridViewProperty() {
		mSetFileListGridView = new DlnaPictureSetFileListGridView();
		mFileListGridShowView.setNumColumns(mSetFileListGridView.getNumColumns());
		mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
		mFileListGridShowView.setVerticalSpacing(mSetFileListGridView.getSpacing());
	}
}
