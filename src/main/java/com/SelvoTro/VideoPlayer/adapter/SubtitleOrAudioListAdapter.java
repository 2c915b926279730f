/*
 * Shows a SparseArray of subtitle, audio-track or encoding beans as a single-choice list, checking
 * each row whose bean is selected. Rows follow the array's index order, which is ascending key
 * order, not the keys themselves.
 */
package com.SelvoTro.VideoPlayer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;

/**
 * 字幕、音轨及字幕编码选择列表的适配器，选中项打勾
 */
public class SubtitleOrAudioListAdapter extends BaseAdapter {
	private final Context mContext;
	private final SparseArray<SubtitleOrAudioBean> mDatas;

	public SubtitleOrAudioListAdapter(Context context, SparseArray<SubtitleOrAudioBean> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public SubtitleOrAudioBean getItem(int position) {
		// position is an index into the SparseArray, not a key. The array passed in is kept as is,
		// so changes to it show after notifyDataSetChanged.
		return mDatas.valueAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		// The cast works because the platform's single-choice row layout has a CheckedTextView as
		// its root.
		CheckedTextView tv = (CheckedTextView) convertView;
		SubtitleOrAudioBean bean = getItem(position);
		tv.setText(bean.getShowContent());
		tv.setChecked(bean.isSelected());
		return convertView;
	}
}
