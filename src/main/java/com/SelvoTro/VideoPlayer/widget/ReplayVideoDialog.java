/*
 * A centred prompt shown while history is being replayed, which reports the user's choice and a
 * display timeout to a Handler passed in by the caller. Showing the dialog records the start time
 * and starts a background thread that checks once a second and sends message 48 once five seconds
 * have passed. Cancel sends 16 and OK sends 32, and each also posts 48 after 300 ms.
 */
package com.SelvoTro.VideoPlayer.widget;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 回看提示对话框
 */
public class ReplayVideoDialog extends CenterDialog {
	private Handler mHandler;
	private Long mStartTime;
	private Thread mThreadCheckDisplayTime;

	public ReplayVideoDialog(Context context, Handler handler) {
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void btnCancelHandle() {
		super.btnCancelHandle();
		this.dismiss();
		mHandler.sendEmptyMessage(16);
		mHandler.sendEmptyMessageDelayed(48, 300);
	}

	@Override
	public void btnOkHandle() {
		super.btnOkHandle();
		dialogDismiss();
		mHandler.sendEmptyMessage(32);
		mHandler.sendEmptyMessageDelayed(48, 300);
	}

	@Override
	public void dialogShow() {
		setShowInfo(Strings.getString(R.string.VideoPlayer_MSG_Replaying_For_History, mContext));
		super.dialogShow();
		// The start time must be set before the thread starts, because checkDisplayTime reads it
		// on its first pass.
		mStartTime = System.currentTimeMillis();
		mThreadCheckDisplayTime = new Thread(checkDisplayTime);
		mThreadCheckDisplayTime.start();
	}

	@Override
	public void dialogDismiss() {
		super.dialogDismiss();
	}

	// 每秒检查一次显示时长
	Runnable checkDisplayTime = new Runnable() {
		@Override
		public void run() {
			Long time = System.currentTimeMillis();
			if (time - mStartTime >= 5000) {// 显示已超过五秒
				mHandler.sendEmptyMessage(48);
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogWD.writeMsg(e);
				} finally {
					// Calling run() again from finally repeats the check even after an interrupted
					// sleep. For example, shown at t=0, the checks fall at about 0, 1, … 5 s, and
					// message 48 is sent once.
					run();
				}
			}
		}
	};
}
