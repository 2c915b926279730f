/*
 * Shows the playing list as a drop-down popup under an anchor view and reports the user's choice
 * to the caller's handler as a message, with the row index in arg1. The popup and its adapter are
 * built on the first showPopupWindow and then reused. Each later call only updates the highlighted
 * row and redraws. The adapter reads the caller's list directly on every draw, so the caller keeps
 * ownership of the data and refreshes the view through getmMusicPlayListAdapter.
 */
package com.SelvoTro.AudioPlayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnofen.application.R;

import java.util.ArrayList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 音乐播放列表弹窗：点击一首歌发 AUDIO_CURRENT_PLAY（arg1 为下标），长按发 AUDIO_REMOVE 从列表移除
 */
public class MusicPlayListPopWindowView {

	public static final int AUDIO_REMOVE = 8;
	public static final int AUDIO_CURRENT_PLAY = 9;

	private final Context mContext;
	private final Handler mHandler;
	/**
	 * This is the caller's list itself, not a copy. It may be null, which shows an empty list.
	 */
	private final ArrayList<FileNode> mData;
	private MusicPlayListAdapter mMusicPlayListAdapter;
	private PopupWindow mPopupWindow;
	private int mPlayMode;

	public MusicPlayListPopWindowView(Context context, Handler handler, ArrayList<FileNode> data) {
		mContext = context;
		mHandler = handler;
		mData = data;
	}

	/**
	 * Returns null until the first showPopupWindow builds the adapter.
	 */
	public MusicPlayListAdapter getmMusicPlayListAdapter() {
		return mMusicPlayListAdapter;
	}

	public int getPlayMode() {
		return mPlayMode;
	}

	public void showPopupWindow(View anchor, int curIndex, int playMode) {
		mPlayMode = playMode;
		if (mPopupWindow == null) {
			ListView listView = new ListView(mContext);
			listView.setBackgroundColor(mContext.getResources().getColor(R.color.appwhite));
			mMusicPlayListAdapter = new MusicPlayListAdapter();
			listView.setAdapter(mMusicPlayListAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					sendIndex(AUDIO_CURRENT_PLAY, position);
					mPopupWindow.dismiss();
				}
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Returning true consumes the press, so no click follows and the popup stays
					// open.
					sendIndex(AUDIO_REMOVE, position);
					return true;
				}
			});
			// The height is half the screen, so a screen 1920 px high gives 960 px. The popup is
			// focusable, so it takes key and touch input.
			mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDisplayMetrics().heightPixels / 2, true);
			// A background together with outside-touchable lets a touch outside the list close the
			// popup.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.setOutsideTouchable(true);
		}
		mMusicPlayListAdapter.setCurPosition(curIndex);
		mMusicPlayListAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(anchor);
	}

	/**
	 * obtainMessage sets mHandler as the target, so the message is handled on that handler's
	 * thread.
	 */
	private void sendIndex(int what, int position) {
		Message msg = mHandler.obtainMessage(what);
		msg.arg1 = position;
		msg.sendToTarget();
	}

	public class MusicPlayListAdapter extends BaseAdapter {
		/**
		 * -1 highlights no row.
		 */
		private int mCurPosition = -1;

		public void setCurPosition(int curPosition) {
			mCurPosition = curPosition;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public FileNode getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(mContext);
				// Converts 12 dp to pixels: a density of 2.0 gives 24 px of padding.
				int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
			}
			tv.setText(UtilTools.getUTF8CodeInfoFromURL(getItem(position).getFileName()));
			tv.setTextColor(position == mCurPosition
					? mContext.getResources().getColor(R.color.apptopbgcolor) : Color.BLACK);
			return tv;
		}
	}
}
