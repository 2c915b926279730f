/*
 * Draws each BackupListViewBean's title into a backup_left_list_item row, reusing recycled rows.
 * Item ids are the list index.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.application.R;

import java.util.ArrayList;

/**
 * Rows of the backup menu, one title each.
 */
public class BackupLeftListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<BackupListViewBean> mList;

	public BackupLeftListAdapter(Context context, ArrayList<BackupListViewBean> list) {
		mInflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so edits show after notifyDataSetChanged; a null list
		// throws in getCount.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled. attachToRoot is false because the
			// ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.backup_left_list_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.backup_left_list_item_title);
		title.setText(mList.get(position).getWSTitle());
		return convertView;
	}
}
