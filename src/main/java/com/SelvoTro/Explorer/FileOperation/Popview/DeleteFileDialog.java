/*
 * Confirmation dialog for deleting the selected entries. The constructor picks the prompt wording
 * from the count and the folder flag. Confirming posts a delete command to the handler set with
 * setmHandler, then tells the tab bar to disable its actions. Cancelling only dismisses.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

import java.util.Map;

/**
 * 删除文件弹窗
 * 
 * 
 */
public class DeleteFileDialog extends CenterDialog {
	private int selectCount;
	private Handler mHandler;
	private Map<String,String> umengMap;
	public DeleteFileDialog(Context context, int selectCount,boolean isFolder) {
		super(context, R.style.wdDialog);
		this.selectCount = selectCount;
		// Example: one folder gives the folder prompt and one file gives the file prompt. Any
		// other count, including 0 or 3, gives the plural prompt.
		if (this.selectCount == 1) {
			if(isFolder){
				this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Folder_Prompt);
			}else{
				this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_File_Prompt);
			}
		} else {
			this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Files_Prompt);
		}
	}
	public DeleteFileDialog(Context context, int selectCount,boolean isFolder,Map<String,String> map) {
		super(context, R.style.wdDialog);
		this.selectCount = selectCount;
		if (this.selectCount == 1) {
			if(isFolder){
				this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Folder_Prompt);
			}else{
				this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_File_Prompt);
			}
		} else {
			this.setShowInfo(R.string.Explorer_MSG_File_Operate_Delete_Files_Prompt);
		}
		// Only this constructor sets the map. With the other one it stays null, and that null is
		// what btnOkHandle passes to UMengEventUtil.
		this.umengMap = map;
	}

	@Override
	public void btnCancelHandle() {
		super.btnCancelHandle();
		dismiss();
	}

	@Override
	public void btnOkHandle() {
		super.btnOkHandle();
		UMengEventUtil.onFileModulEvent(getContext(), umengMap);
		// Dismisses through btnCancelHandle, which also runs the base cancel handling, before the
		// delete command is posted.
		btnCancelHandle();
		// mHandler must be set through setmHandler before the user confirms.
		App.sendCommandHandlerMessage(mHandler,
				ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
				ExplorerFileListShowView.ACTION_COMMAND_DELETE_FILE, -1, App.DEFAULT_Obj);
		// 通知标签栏更新状态
		Message entrueSelectmsg  = Message.obtain();
		entrueSelectmsg.what = TabBarView.TABBAR_IS_UNABLE;
		TabBarView.mHandler.sendMessage(entrueSelectmsg);
		Message entruefensmsg  = Message.obtain();
		entruefensmsg.what = TabBarView.TABBAR_IS_SHAREUNABLE;
		TabBarView.mHandler.sendMessage(entruefensmsg);
		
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
