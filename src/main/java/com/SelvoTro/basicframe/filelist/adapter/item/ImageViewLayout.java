package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The square thumbnail of a grid cell: as tall as it is wide, the picture cropped to fill it.
 */
public class ImageViewLayout extends ImageView
{
	public ImageViewLayout(Context context)
	{
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
