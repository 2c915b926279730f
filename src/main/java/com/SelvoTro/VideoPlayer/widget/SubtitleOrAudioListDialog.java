/*
 * A list dialog for picking a subtitle track, an audio track or a subtitle encoding, chosen by
 * typeID 1, 2 or 3; the constructor builds its whole view. Tapping an item clears every selection
 * flag, marks the tapped bean, refreshes the adapter, sends message 16 with arg1 set to typeID and
 * arg2 set to the bean's id, and then closes the dialog.
 */
package com.SelvoTro.VideoPlayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.VideoPlayer.adapter.SubtitleOrAudioListAdapter;
import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;
import com.valnofen.application.R;

/**
 * 字幕、音轨及字幕编码选择列表对话框
 */
public class SubtitleOrAudioListDialog extends Dialog {
	private final Context mContext;
	private ListView mContentLV;
	private TextView mTitleTv;
	private SparseArray<SubtitleOrAudioBean> mDatas;
	private SubtitleOrAudioListAdapter adapter;
	private Handler mHandler;
	private int typeID;

	public SubtitleOrAudioListDialog(Context context, Handler handler,
			int typeID, SparseArray<SubtitleOrAudioBean> data) {
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler;
		this.typeID = typeID;
		mDatas = data;
		initView();
	}

	private void initView() {
		setContentView(R.layout.subtitle_audio_dialog);
		mTitleTv = (TextView) findViewById(R.id.tv_SADialog_title);
		mContentLV = (ListView) findViewById(R.id.lv_SADialog_content);
		setContent();
	}

	private void setContent() {
		// A typeID other than 1, 2 or 3 leaves the title text unset, while the list still works.
		if (typeID == 1) {
			mTitleTv.setText(Strings
					.getString(R.string.VideoView_Label_Subtitle,mContext));
		} else if (typeID == 2) {
			mTitleTv.setText(Strings
					.getString(R.string.VideoView_Label_Audio,mContext));
		} else if (typeID == 3) {
			mTitleTv.setText(Strings
					.getString(R.string.VideoPlayer_Subtitleencode_Choose_Text,mContext));
		}

		// With null data no adapter is set, so the list is empty and has no items to tap.
		if (mDatas != null) {
			adapter = new SubtitleOrAudioListAdapter(mContext, mDatas);
			mContentLV.setAdapter(adapter);
		}
		mContentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// SparseArray.get takes a key, not a position, so this loop and the lookups below
				// assume the keys run 0..size-1 in list order.
				for(int i = 0;i < mDatas.size();i ++){
					mDatas.get(i).setSelected(false);
				}

				mDatas.get(position).setSelected(true);
				adapter.notifyDataSetChanged();
				
				Message msg = new Message();
				msg.what = 16;
				msg.arg1 = typeID;
				// arg2 is the bean's own id, not its row. For example, tapping row 2 whose bean
				// has id 5 sends arg2=5.
				msg.arg2 = mDatas.get(position).getId();
				mHandler.sendMessage(msg);
				dismiss();
			}
		});

	}
}
