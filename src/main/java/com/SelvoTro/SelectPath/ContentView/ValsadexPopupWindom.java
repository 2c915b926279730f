package com.SelvoTro.SelectPath.ContentView;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down of the storage choice in the copy/move screen. From Android 7 on, a popup that
 * is as tall as the window and shown as a drop-down covers its anchor; this one is cut to the
 * space below the anchor instead.
 */
public class ValsadexPopupWindom extends PopupWindow
{
	public ValsadexPopupWindom(View contentView, int width, int height)
	{
		super(contentView, width, height);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff)
	{
		if (Build.VERSION.SDK_INT >= 24 && getHeight() == android.view.ViewGroup.LayoutParams.MATCH_PARENT)
		{
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
