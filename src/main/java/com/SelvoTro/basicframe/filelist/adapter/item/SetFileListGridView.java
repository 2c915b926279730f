package com.SelvoTro.basicframe.filelist.adapter.item;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

/**
 * Sizes of a file grid: columns, spacing and the square cell, from the screen width. Subclasses
 * give their own sizes in setItemHeightAndWidth.
 */
public class SetFileListGridView
{
	protected int mItemWidth = 0;
	protected int mItemHeight = 0;
	protected int mNumColumns = 3;
	protected int mSpacing = 0;

	public SetFileListGridView()
	{
		setItemHeightAndWidth();
	}

	/** Three columns 5 dp apart on a phone, six on a tablet. */
	protected void setItemHeightAndWidth()
	{
		mSpacing = AppSrceenInfo.getInstance().dip2px(5.0F);
		mNumColumns = AppSrceenInfo.getInstance().isPhoneVersion() ? 3 : 6;
		mItemWidth = (AppSrceenInfo.getInstance().mScreenWidth - mSpacing * mNumColumns) / mNumColumns;
		mItemHeight = mItemWidth;
	}

	public int getNumColumns()
	{
		return mNumColumns;
	}

	public int getItemHeight()
	{
		return mItemHeight;
	}

	public int getItemWidth()
	{
		return mItemWidth;
	}

	public int getSpacing()
	{
		return mSpacing;
	}
}
