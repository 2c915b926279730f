/*
 * Wait dialog showing the backup wait message. The layout and title are set in the constructor
 * rather than in onCreate, so the text is ready before the first show.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class BackupWaittingDialog extends Dialog {
	private Context mContext; 
	public BackupWaittingDialog(Context context){
		super(context,R.style.wdDialog);
		mContext=context;
		init();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	private void init(){
		setContentView(R.layout.backup_restore_waittings_dialog);
	      TextView titleTextView = (TextView) this.findViewById(R.id.restore_waittings_dialog_title);
	      titleTextView.setText(Strings.getString(R.string.ContactBackup_MSG_Waittip,mContext));
	}
	@Override
	public void dismiss() {	
		super.dismiss();
	}
}
