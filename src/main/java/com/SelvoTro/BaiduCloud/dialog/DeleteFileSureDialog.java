/*
 * Fills the shared delete-record layout with the caller's title and description and with localised
 * button labels. The title and description are resource ids, looked up through Strings.getString
 * when the dialog is created. Only the two buttons or the back key end the dialog, since touches
 * outside are ignored.
 */
package com.SelvoTro.BaiduCloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * Confirmation dialog before deleting download tasks: a title, a description, OK and Cancel.
 * OK closes the dialog and then calls SureDeleteFileCallBack.deleteFile.
 */
public class DeleteFileSureDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * Must not be null, because OK calls it without a check.
	 */
	private SureDeleteFileCallBack sCallBack;
	/* string resource ids */
	private int deleteDescriptionStr;
	private int titleStr;

	/**
	 * deleteDescriptionStr and title are only stored here; their text is looked up in onCreate.
	 */
	public DeleteFileSureDialog(Context context, SureDeleteFileCallBack sCallBack, int deleteDescriptionStr, int title) {
		super(context, R.style.wdDialog);
		mContext = context;
		this.sCallBack = sCallBack;
		this.deleteDescriptionStr = deleteDescriptionStr;
		this.titleStr = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same box as the finished-task dialog, without its "delete the local file too" choice.
		setContentView(R.layout.sure_delete_dload_record_dialog_new);
		((TextView) findViewById(R.id.tv_del_finish_task_title)).setText(Strings.getString(titleStr, mContext));
		((TextView) findViewById(R.id.sure_delete_description)).setText(Strings.getString(deleteDescriptionStr, mContext));
		findViewById(R.id.del_origal_file_cbox).setVisibility(View.GONE);
		TextView cancelBtn = (TextView) findViewById(R.id.cancel);
		TextView okBtn = (TextView) findViewById(R.id.ok);
		cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		okBtn.setText(Strings.getString(R.string.App_Button_OK, mContext));
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.ok:
			// The dialog is dismissed first, so it is gone before the deletion work starts.
			dismiss();
			sCallBack.deleteFile();
			break;
		}
	}

	public interface SureDeleteFileCallBack {
		public void deleteFile();
	}
}
