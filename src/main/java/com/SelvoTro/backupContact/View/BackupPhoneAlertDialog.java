/*
 * Shows a backup-result dialog, creating a BackupPhoneBaseDialog lazily with the given success and
 * failure texts and dropping it on dismiss so the next show builds a new one.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.content.DialogInterface;

public class BackupPhoneAlertDialog {
	private BackupPhoneBaseDialog mBackupPhoneDialog;
	
	/** 显示SD卡警告对话框 */
	public static final int SHOW_DIALOG_SDCARD_WARNNING = 1;

	/** 显示备份结果对话框 */
	public static final int SHOW_DIALOG_BACKUP_WARNNING = 2;

	public void initDialog(Context context,String successInfo,String failedInfo) {
		//自定义提示框
		mBackupPhoneDialog = new BackupPhoneBaseDialog(context,successInfo,failedInfo);
		
		mBackupPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface arg0) {
				mBackupPhoneDialog=null;
			}
			
		});
	}

	/**
	 * Only SHOW_DIALOG_BACKUP_WARNNING shows anything. An existing dialog is shown again with its
	 * earlier texts, and a null context discards the dialog instead.
	 */
	public void showDialog(Context context,String successInfo,String failedInfo,int iCode) {
		switch (iCode) {
		case SHOW_DIALOG_SDCARD_WARNNING:
			break;
		case SHOW_DIALOG_BACKUP_WARNNING:
			if (mBackupPhoneDialog == null && context != null) {
				initDialog(context,successInfo,failedInfo);
			}
			if(context == null){
				mBackupPhoneDialog=null;
			}else{
				mBackupPhoneDialog.show();
			}
			break;
		}
		
	}
	
	/**
	 * False when no dialog exists.
	 */
	public boolean isShowing(){
		if(mBackupPhoneDialog != null && mBackupPhoneDialog.isShowing()){
			return true;
		}
		return false;
	}
	
	public void setDialogNull(){
		mBackupPhoneDialog = null;
	}

}
