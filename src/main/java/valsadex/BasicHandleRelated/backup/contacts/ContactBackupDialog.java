/*
 * Shows a confirmation dialog and reports the user's choice to a Handler as an empty message. OK
 * sends 20, 21 or 22 according to the operation code given at construction, cancel sends 23, and
 * both then dismiss the dialog.
 */
package valsadex.BasicHandleRelated.backup.contacts;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

public class ContactBackupDialog extends CenterDialog {
	private Handler mHandler;
	private int mMsgStringId;
	private int mOkControl;

	public ContactBackupDialog(Context context,Handler handler,int msgStringId,int okHandleControl) {
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler;
		mMsgStringId = msgStringId;
		mOkControl = okHandleControl;
	}

	@Override
	public void btnOkHandle() {
		// The base handling runs first; then the message is sent and dismiss() closes the dialog.
		super.btnOkHandle();

		// 1 备份, 2 删除, 3 恢复: 通知对应的开始操作
		switch (mOkControl) {
		case 1:
			mHandler.sendEmptyMessage(20);
			break;
		case 2:
			mHandler.sendEmptyMessage(21);
			break;
		case 3:
			mHandler.sendEmptyMessage(22);
			break;
		// Any operation code other than 1 to 3 sends no message, but the dialog is still
		// dismissed.
		default:
			break;
		}
		dismiss();
	}

	@Override
	public void btnCancelHandle() {
		// 通知取消操作
		mHandler.sendEmptyMessage(23);
		dismiss();
	}

	@Override
	public void dialogShow() {
		// The message text is set before super.dialogShow(), so the dialog already has it when it
		// appears.
		setShowInfo(mMsgStringId);
		super.dialogShow();
	}

}
