/*
 * Dialog that reports a finished backup, with a fixed status line, a success text, a failure text
 * and an OK button that dismisses it. The texts live in fields and the views are created in
 * onCreate, which runs on the first show. That is why setViewText skips work until the views
 * exist.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class BackupPhoneBaseDialog extends Dialog {
	private String mShowInfoSuccess = "";
	private String mShowInfoFailed = "";
	
	private TextView center_winll_ll_infotv;
	private TextView center_winll_ll_success_infotv;
	private TextView center_winll_ll_failed_infotv;
	private Button center_winll_okb;
	
	private Context mContext;
	public final static int CLOSE_ACTIVITY = 200;
	
	/**
	 * Uses the default theme and leaves both texts empty.
	 */
	public BackupPhoneBaseDialog(Context context) {
		super(context);
		mContext=context;
	}

	public BackupPhoneBaseDialog(Context context, String showInfoSuccess,String showInfoFailed) {
		super(context, R.style.wdDialog);
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed = showInfoFailed;
		mContext=context;
	}

	public BackupPhoneBaseDialog(Context context, int theme,String showInfoSuccess,String showInfoFailed) {
		super(context, theme);
		mContext=context;
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed = showInfoFailed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * The stored texts are copied into the views here, so values given through setShowInfo before
	 * the first show appear. Later changes need dialogShow to reach the views.
	 */
	private void init(){
		setContentView(R.layout.backup_phone_dialog);
		center_winll_ll_infotv = (TextView) findViewById(R.id.center_winll_ll_infotv);
		center_winll_ll_success_infotv = (TextView) findViewById(R.id.center_winll_ll_success_infotv);
		center_winll_ll_failed_infotv = (TextView) findViewById(R.id.center_winll_ll_failed_infotv);
		center_winll_okb = (Button) findViewById(R.id.center_winll_cbb);
		
		center_winll_okb.setText(Strings.getString(R.string.App_Button_OK,mContext));
		center_winll_okb.setOnClickListener(btn_onClick);
		
		String backupState = Strings.getString(R.string.Backup_MSG_Backup_Finish,
				mContext);
		
		
		
		center_winll_ll_infotv.setText(backupState);
		center_winll_ll_success_infotv.setText(mShowInfoSuccess);
		center_winll_ll_failed_infotv.setText(mShowInfoFailed);
	}

	View.OnClickListener btn_onClick = new View.OnClickListener() {
		public void onClick(View v) {
			btnOkHandle();
		}
	};

	public void btnOkHandle(){
		dialogDismiss();
	}
	
	public void dialogDismiss(){
		dismiss();
	}
	
	/**
	 * @param showSuccess 成功信息
	 * @param showFailed 失败信息
	 */
	public void dialogShow(String showSuccess,String showFailed){
		mShowInfoSuccess = showSuccess;
		mShowInfoFailed = showFailed;
		dialogShow();
	}
	
	public void dialogShow(){
		setViewText();
		show();
	}
	
	/**
	 * The views are null until onCreate has run; in that case init applies the stored texts
	 * instead.
	 */
	private void setViewText(){
		if(center_winll_ll_success_infotv != null && center_winll_ll_failed_infotv != null){
			center_winll_ll_success_infotv.setText(mShowInfoSuccess);
			center_winll_ll_failed_infotv.setText(mShowInfoFailed);
		}
	}
	
	/**
	 * Only stores the texts. Views that already exist keep their old text until dialogShow runs.
	 */
	public void setShowInfo(String showInfoSuccess,String showInfoFailed){
		mShowInfoSuccess = showInfoSuccess;
		mShowInfoFailed = showInfoFailed;
	}
	
}
