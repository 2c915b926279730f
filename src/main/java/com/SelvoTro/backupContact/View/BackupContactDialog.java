/*
 * Confirmation dialog that shows the delete-cannot-be-undone prompt; cancelling dismisses it, and
 * confirming dismisses it and then posts a command message to the handler supplied through
 * setmHandler.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

/**
 * 针对备份的手机/联系人给出提示
 * **/
public class BackupContactDialog extends CenterDialog {
	private Handler mHandler;

	public BackupContactDialog(Context context, int theme) {
		// The theme argument is ignored; the dialog always uses R.style.wdDialog.
		super(context, R.style.wdDialog);
		setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Folder_Prompt);// 删除后不可恢复，您是否确定要删除

	}

	@Override
	public void btnCancelHandle() {
		super.btnCancelHandle();
		this.dismiss();
	}

	@Override
	public void btnOkHandle() {
		super.btnOkHandle();
		btnCancelHandle();
		// Sends command 221 with arguments 7 and -1 to the handler held in mHandler.
		App.sendCommandHandlerMessage(mHandler, 221,
				7, -1, App.DEFAULT_Obj);// 关闭对话框后通知处理器执行确认操作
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
