/*
 * Fills the pull-to-refresh frame with a plain ListView made in code; the attributes handed in are
 * not applied to it, so it keeps the list defaults.
 */
package com.SelvoTro.basicframe.pulldownload.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The pull-to-refresh file list (layout pull_to_refresh_list).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new ListView(context);
	}
}
