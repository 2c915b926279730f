/*
 * Assigns dAllFilesShowContentView, dTop25ShowContentView and dFavoriteShowContentView, three
 * picture content views built with this slide's context, type and file source. Only the first
 * passes true, and the last argument numbers them 0, 1 and 2.
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;

public class DlnaSlidePictureView extends DlnaSlideView {

	public DlnaSlidePictureView(Context mContext, Handler mFileHandler, int mDlnaType, SlideFileListShowContentView.DlnaFileType mDlnaFileType) {
		super(mContext, mFileHandler, mDlnaType, mDlnaFileType);
	}
	
	@Override
	protected void initListLayout(){
		dAllFilesShowContentView = new DlnaSlidePictureShowContentView(mContext,mDlnaType,mDlnaFileType,true,0);
		dTop25ShowContentView = new DlnaSlidePictureShowContentView(mContext,mDlnaType,mDlnaFileType,false,1);
		dFavoriteShowContentView = new DlnaSlidePictureShowContentView(mContext,mDlnaType,mDlnaFileType,false,2);
	}

}
