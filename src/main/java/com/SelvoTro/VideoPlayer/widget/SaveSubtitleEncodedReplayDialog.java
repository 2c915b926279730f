/*
 * A confirmation dialog that reuses the auto-backup-point layout to show the subtitle-encoding
 * saved message. onCreate sets the layout first, then finds the views, fills in the text and wires
 * the buttons, because each step needs the views from the one before. OK sends message 19 to the
 * player's handler with the chosen index and then closes the dialog. Cancel only closes it.
 */
package com.SelvoTro.VideoPlayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;

public class SaveSubtitleEncodedReplayDialog extends Dialog implements
		View.OnClickListener {
	private TextView mReplayPointTitle;
	private Context mContext;
	private BaseButtonDialog mBtnOkOrCancel;
	private TextView mTimePoint;
	private int selectIndex;
	private Handler mVideoPlayerHandler;

	/**
	 * This constructor leaves mContext and mVideoPlayerHandler null, so the message text and the
	 * OK path both need the four-argument constructor.
	 */
	public SaveSubtitleEncodedReplayDialog(@NonNull Context context) {
		super(context);
	}

	public SaveSubtitleEncodedReplayDialog(@NonNull Context context,
			@StyleRes int themeResId, Handler mHandler, int selectIndex) {
		super(context, themeResId);
		mContext = context;
		this.mVideoPlayerHandler = mHandler;
		this.selectIndex = selectIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_backup_point_dialog);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTimePoint = (TextView) findViewById(R.id.auto_backup_point_time);
		// The time line of the shared layout is hidden, because only the title message is shown
		// here.
		mTimePoint.setVisibility(View.GONE);
		mReplayPointTitle = (TextView) findViewById(R.id.auto_backup_point_title);
		mReplayPointTitle.setTextSize(16);
		mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.auto_backup_point_button);
	}

	private void initData() {
		mReplayPointTitle.setText(Strings.getString(R.string.VideoPlayer_Subtitleencode_Saved_Text,mContext));
	}

	private void initListener() {

		mBtnOkOrCancel.setBtnOnClickListener(this);
		
	}
	
		@Override
        public void onClick(View v) {
            // Clicks are matched against the button ids that BaseButtonDialog reports; a click on
            // any other view does nothing.
            if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
                dismiss();
            } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            	Message msg = Message.obtain();
    			msg.what = 19;
    			// selectIndex is boxed into an Integer for msg.obj, so the receiver must unbox it
    			// from the object.
    			msg.obj = selectIndex;
    			mVideoPlayerHandler.sendMessage(msg);
                dismiss();
            }
        }

}
