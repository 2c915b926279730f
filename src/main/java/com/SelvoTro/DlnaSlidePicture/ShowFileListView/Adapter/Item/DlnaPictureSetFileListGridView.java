/*
 * Computes square grid cell sizes from the screen width once, in the constructor. Phones get 3
 * columns; other devices get 6 columns after subtracting a left navigation strip of
 * dip2px(mLeftWidth + mLineWidth).
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item;

import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class DlnaPictureSetFileListGridView extends SetFileListGridView {
	//UIItemInfo
	public static int mLeftWidth = 300;
	public static int mLineWidth = 1;
	
	protected int mItemWidth = 0;
	protected int mItemHeight = 0;	
	
	//UI相关参数
	protected int mNumColumns = 0;
	protected int mSpacing = 0;	
	
	public DlnaPictureSetFileListGridView(){
		setItemHeightAndWidth();
	}
	
	@Override
	protected void setItemHeightAndWidth(){
		mSpacing = AppSrceenInfo.getInstance().dip2px(2);
		if (AppSrceenInfo.getInstance().isPhoneVersion()) {
			mNumColumns = 3;
			// Example: with a 1080 px screen and dip2px(2) returning 6, (1080 − 18) / 3 = 354 px
			// per cell. Integer division drops any remainder.
			mItemWidth = (AppSrceenInfo.getInstance().mScreenWidth-mSpacing*3)/mNumColumns;
			mItemHeight = mItemWidth;						
		}
		else {
			mNumColumns = 6;
			mItemWidth = (AppSrceenInfo.getInstance().mScreenWidth-getLeftNavWidth()-mSpacing*2)/mNumColumns;
			mItemHeight = mItemWidth;					
		}		
	}
	public int getNumColumns() {
		return mNumColumns;
	}

	public int getItemHeight() {
		return mItemHeight;
	}
	public int getItemWidth() {
		return mItemWidth;
	}	
	public int getSpacing() {
		return mSpacing;
	}
	/**
	 * Static, and it reads the public mutable statics, so changing mLeftWidth affects every later
	 * size computation.
	 */
	public static int getLeftNavWidth(){
		return AppSrceenInfo.getInstance().dip2px(mLeftWidth+mLineWidth);
	}
	
	
}
