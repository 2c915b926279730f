/*
 * Confirmation dialog that shows the delete-file prompt. OK closes the dialog and then posts a
 * command message to the handler given to setmHandler.
 */
package com.SelvoTro.PhotoPlayer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

public class DelPhotoDialog extends CenterDialog {
	
	private Handler mHandler;
	
	public DelPhotoDialog(Context context) {
		super(context, R.style.wdDialog);
		setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_File_Prompt);
	}

	@Override
	public void btnCancelHandle() {
		super.btnCancelHandle();
		dismiss();
	}

	@Override
	public void btnOkHandle() {
		super.btnOkHandle();
		// Goes through the cancel path so the dialog is dismissed before the command message is
		// posted.
		btnCancelHandle();
		// command code for deleting the current photo
		App.sendCommandHandlerEmptyMessage(mHandler, 419);
	}

	@Override
	public void dialogShow() {
		super.dialogShow();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
}
