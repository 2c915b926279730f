/*
 * Confirmation dialog for cancelling a running backup. It reuses the music-group layout, hides the
 * text field and shows the cancel-backup title. OK shows the central progress dialog, calls
 * cancelUploadTask on the BackupTransferManager singleton and closes the dialog; Cancel only
 * closes it.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

public class CancelBackupDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private BaseButtonDialog mBtnOkOrCancel;
	private EditText mEditGroupName;
	private TextView mCreatTitle;

	public CancelBackupDialog(Context context) {
		super(context);
	}

	public CancelBackupDialog(Context context, int theme) {
		super(context, theme);
        mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat_music_group);
		getWindow();
		initView();
		initListener();
	}


	private void initView() {
		mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
		mEditGroupName = (EditText) findViewById(R.id.creat_music_dialog_edit);
		mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
		// The shared layout's input field is not needed for a yes/no question, so it is hidden.
		mEditGroupName.setVisibility(View.GONE);
		mCreatTitle.setText(Strings.getString(R.string.Backup_Label_Cancel_Backup, mContext));
	}

	private void initListener() {
		mBtnOkOrCancel.setBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id is compared with the two button ids exposed by BaseButtonDialog.
		if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
			dismiss();
		} else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
			// The progress dialog is shown before cancelling and is not hidden in this class.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
			BackupTransferManager.getInstance().cancelUploadTask();
			dismiss();
		}
	}
	
}
