/*
 * Sets up the picture library by giving the base class its two parts. These are the same title
 * page indicator the other libraries use and a DlnaSlidePictureView as content, both built with
 * the base class's context and handler.
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicator;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;

/**
 * Picture library of one side (phone or device): the tab titles over the three pages of
 * DlnaSlidePictureView.
 */
public class DlnaSlidePictureFileListShowView extends DlnaSlideFileListShowView {

    public DlnaSlidePictureFileListShowView(Context context, int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        super(context, dlnaType, dlnaFileType);
    }

    @Override
    protected void initUIObject(int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        mToolbarLayout = new DlnaSlideTitlePageIndicator(mContext, mHandler);
        mShowContentViewLayout = new DlnaSlidePictureView(mContext, mHandler, dlnaType, dlnaFileType);
    }
}
