package com.SelvoTro.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall in groups: consecutive items with the same header id share one
 * header, which StickyGridHeadersGridView shows on its own row above them.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter
{
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
