/*
 * Computes square grid cell sizes from the screen width. Phones get three columns across the full
 * width; other devices get six columns in the space left beside a fixed left navigation panel. The
 * getters return the cached values.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item;

import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

/**
 * <p/>
 * Description: Gridapter项的属性设置
 */
public class DlnaSlideSetFileListGridView extends SetFileListGridView {
    public static int mLeftWidth = 300;
    public static int mLineWidth = 1;
    protected int mItemWidth = 0;
    protected int mItemHeight = 0;
    protected int mNumColumns = 0;
    protected int mSpacing = 0;

    public DlnaSlideSetFileListGridView() {
        // This runs after the field initializers, so the computed sizes are not overwritten by
        // their zero defaults.
        setItemHeightAndWidth();
    }

    @Override
    protected void setItemHeightAndWidth() {
        mSpacing = AppSrceenInfo.getInstance().dip2px(5.0f);
        if (AppSrceenInfo.getInstance().isPhoneVersion()) {
            mNumColumns = 3;
            // One spacing per column is subtracted. For example, width 1080 px with 15 px spacing
            // gives (1080 - 45) / 3 = 345 px, truncated by integer division.
            mItemWidth = (AppSrceenInfo.getInstance().mScreenWidth - (mSpacing * (mNumColumns)))
                    / mNumColumns;
            mItemHeight = mItemWidth;
        } else {
            mNumColumns = 6;
            // For example, width 2560 px, a 602 px panel and 10 px spacing give (2560 - 602 - 20)
            // / 6 = 323 px.
            mItemWidth = (AppSrceenInfo.getInstance().mScreenWidth
                    - getLeftNavWidth() - (mSpacing * 2))
                    / mNumColumns;
            mItemHeight = mItemWidth;
        }
    }

    @Override
    public int getNumColumns() {
        return mNumColumns;
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public int getItemWidth() {
        return mItemWidth;
    }

    @Override
    public int getSpacing() {
        return mSpacing;
    }

    public static int getLeftNavWidth() {
        // The two widths are added in dp before conversion; changing either static field affects
        // only sizes computed afterwards.
        return AppSrceenInfo.getInstance().dip2px(mLeftWidth + mLineWidth);
    }
}
