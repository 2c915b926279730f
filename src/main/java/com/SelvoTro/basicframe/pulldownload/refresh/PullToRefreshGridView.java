/*
 * Fills the pull-to-refresh frame with a grid of three columns whose widths stretch to share the
 * row; another count can be set on the grid that getRefreshableView() returns.
 */
package com.SelvoTro.basicframe.pulldownload.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The pull-to-refresh file grid (layout pull_to_refresh_grid); its owner sets the columns.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView>
{
	public PullToRefreshGridView(Context context)
	{
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs)
	{
		GridView gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		return gridView;
	}
}
