/*
 * Computes square grid cell sizes once, in the constructor, from the screen width. Phones get
 * three columns across the full width; other devices get six columns in the width left beside the
 * left navigation pane. The getters return these stored values, so they reflect the screen as it
 * was at construction.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import com.SelvoTro.basicframe.filelist.adapter.item.SetFileListGridView;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class ExploreSetFileListGridView extends SetFileListGridView
{
	public static  int mLeftWidth=300;		//左边菜单宽度(dp)
	public static  int mLineWidth=1;		//两边需要分隔线的高度
	
	public ExploreSetFileListGridView() 
	{
		super();
		setItemHeightAndWidth();
	}
	
	/**
	 * 影响尺寸的参数都写在这里面
	 */
	@Override
	protected void setItemHeightAndWidth()
	{
		mSpacing=AppSrceenInfo.getInstance().dip2px(5.0F);
		if(AppSrceenInfo.getInstance().isPhoneVersion())
		{
			mNumColumns=3;
			// For example, a 1080 px screen with 15 px spacing gives (1080 − 45) / 3 = 345 px
			// cells.
			mItemWidth=(AppSrceenInfo.getInstance().mScreenWidth-mSpacing*(mNumColumns))/mNumColumns;
			mItemHeight=mItemWidth;
		}
		else
		{
			mNumColumns=6;
			mItemWidth=(AppSrceenInfo.getInstance().mScreenWidth-getLeftNavWidth()-mSpacing*2)/mNumColumns;
			mItemHeight=mItemWidth;
		}
	}
	
	@Override
	public int getNumColumns()
	{
		return mNumColumns;
	}
	
	@Override
	public int getItemHeight()
	{
		return mItemHeight;
	}
	
	@Override
	public int getItemWidth()
	{
		return mItemWidth;
	}
	
	@Override
	public int getSpacing()
	{
		return mSpacing;
	}
	
	public static int getLeftNavWidth()
	{
		// The pane width and the separator are added in dp before the single conversion to pixels.
		return AppSrceenInfo.getInstance().dip2px(mLeftWidth+mLineWidth);
	}

	
	
}
