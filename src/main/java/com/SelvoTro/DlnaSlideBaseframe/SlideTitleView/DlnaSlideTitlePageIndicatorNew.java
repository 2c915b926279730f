/*
 * Simpler DLNA title bar that keeps the inherited toolbar and greys its left and right areas. It
 * shows the current view's name in the path text instead of building tab titles. A click on any
 * view this class listens to goes first through the toolbar's own onClick, then opens the
 * view-switching popup when the view id is 11. The handler passed to the constructor or
 * setmHandler becomes the inherited mCommandHandle, which is given to the popup. changeTitleStatus
 * only swaps the label.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class DlnaSlideTitlePageIndicatorNew extends ExplorerFileListToolBarView implements View.OnClickListener {
    public static final int allFilesTitleId = 0;
    public static final int top25TitleId = 1;
    public static final int favoriteTitleId = 2;
    public static final int SHOW_VIEW_ALLFILES_ID = 11;
    public static final int SHOW_VIEW_TOP25_ID = 12;
    public static final int SHOW_VIEW_FAVORITE_ID = 13;
    public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 241;
    public int currentShowViewId = 0;
    public DlnaSlideTitlePageIndicatorNew(Context context) {
        super(context);
    }

    public DlnaSlideTitlePageIndicatorNew(Context context, Handler handler) {
        super(context);
        // Both fields are inherited and are set only after super(context) returns, so anything the
        // base constructor does runs before they hold these values.
        mCommandHandle = handler;
        mContext = context;
        mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
        mRightLayout.setBackgroundResource(R.color.backup_background_gray);
    }

    @Override
    protected void initPathTextValue() {
        // Shows the all files label as the starting name and makes the path text clickable through
        // this class's onClick.
        mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
        mPathTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the popup check.
        super.onClick(v);
        switch (v.getId()) {
            case SHOW_VIEW_ALLFILES_ID:
                ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext, mCommandHandle);
                popWindows.showPopupWindow(v);
                break;
        }
    }

    /**
     * Accepts a title index from 0 to 2 or a title view id and writes the matching label into the
     * path text; any other value leaves it unchanged.
     */
    public void changeTitleStatus(int statusId) {
        switch (statusId) {
            case allFilesTitleId:
            case R.id.dlna_slide_title_allfiles:
                mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
                break;
            case top25TitleId:
            case R.id.dlna_slide_title_top25:
                mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
                break;
            case favoriteTitleId:
            case R.id.dlna_slide_title_favorite:
                mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));
                break;
            default:
                break;
        }
    }

    public void setmHandler(Handler mHandler) {
        // Replaces the handler used for the base toolbar's commands and for any popup opened
        // afterwards.
        mCommandHandle = mHandler;
    }

    @Override
    public void clearPropertyInfo() {

    }

    public int getCurrentShowViewId() {
        return currentShowViewId;
    }

    /**
     * Only stored for callers; nothing in this class reads it.
     */
    public void setCurrentShowViewId(int showViewId) {
        this.currentShowViewId = showViewId;
    }
}
