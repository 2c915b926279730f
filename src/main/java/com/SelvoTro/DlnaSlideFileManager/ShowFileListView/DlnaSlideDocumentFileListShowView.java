package com.SelvoTro.DlnaSlideFileManager.ShowFileListView;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicator;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Music, video and document library of one side (phone or device): the tab titles over the three
 * pages (all files, top 25, favourites) of DlnaSlideDocumentView.
 */
public class DlnaSlideDocumentFileListShowView extends DlnaSlideFileListShowView {

    public DlnaSlideDocumentFileListShowView(Context context, int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        super(context, dlnaType, dlnaFileType);
    }

    @Override
    protected void initUIObject(int dlnaType, SlideFileListShowContentView.DlnaFileType dlnaFileType) {
        mToolbarLayout = new DlnaSlideTitlePageIndicator(mContext, mHandler);
        mShowContentViewLayout = new DlnaSlideDocumentView(mContext, mHandler, dlnaType, dlnaFileType);
    }

    /**
     * The file last opened from the page on show.
     */
    public FileNode getCurrOpenFileNode() {
        return getShowViewLayout() == null ? null : getShowViewLayout().getCurrOpenFileNode();
    }

    public boolean isLocal() {
        return mDlnaFileType == SlideFileListShowContentView.DlnaFileType.Local;
    }
}
