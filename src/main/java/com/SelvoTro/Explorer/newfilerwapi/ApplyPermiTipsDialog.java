/*
 * Shows a two-button dialog whose title is a localized message formatted with the extended SD
 * card's name and path, and reports the button pressed as a message to a Handler. Every
 * constructor ends in init, which inflates the layout, wires both buttons to one click listener
 * and sets all texts. Cancel dismisses and sends APTD_NO; OK sends APTD_OK and leaves dismissing
 * to whoever handles it.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;

public class ApplyPermiTipsDialog extends Dialog{

	protected Context mContext;
	/**
	 * Only the constructors that take a Handler set this, and both button handlers call it without
	 * a null check.
	 */
	protected Handler mHandler = null;
	/**
	 * Message codes sent by the OK and Cancel buttons.
	 */
	public static final int APTD_OK = 110;
	public static final int APTD_NO = 111;

	private TextView layouttop_leftbtn;
	private TextView layouttop_rigthbtn;
	private TextView applypertip_titletv;


	public ApplyPermiTipsDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ApplyPermiTipsDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}
	public ApplyPermiTipsDialog(Context context,String mShowInfo){
		super(context, R.style.wdDialog);
		mContext = context;
		init();
	}
	
	public ApplyPermiTipsDialog(Context context,String mShowInfo,Handler mHandler){
		super(context, R.style.wdDialog);
		mContext = context;
		this.mHandler = mHandler;
		init();
	}
	
	public ApplyPermiTipsDialog(Context context,Handler mHandler){
		super(context, R.style.wdDialog);
		mContext = context;
		this.mHandler = mHandler;
		init();
	}

	public ApplyPermiTipsDialog(Context context, int theme,String mShowInfo) {
		super(context, theme);
		mContext = context;
		init();
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
	private void init(){
		setContentView(R.layout.dialog_applypermitips);
		layouttop_leftbtn = (TextView)findViewById(R.id.layouttop_leftbtn);
		layouttop_rigthbtn = (TextView)findViewById(R.id.layouttop_rigthbtn);
		applypertip_titletv = (TextView)findViewById(R.id.applypertip_titletv);
		layouttop_leftbtn.setOnClickListener(btn_onClick);
		layouttop_rigthbtn.setOnClickListener(btn_onClick);
		
		layouttop_leftbtn.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		layouttop_rigthbtn.setText(Strings.getString(R.string.App_Button_OK, mContext));
		
		//title text
		
		String applyPermi = Strings.getString(R.string.FileManage_MSG_Android_ApplyPermi, mContext);
		
		// Stays in the title when no storage of type 101 is found.
		String mBackupFilePath = "__";
		
		// 101: extended sdcard storage
		MountFileBean mMFB = GetFinalStorageForLocal.getInstance().getExtandSdcardtorage(101);
		if(mMFB!=null){
			String tempSdCardPath =  mMFB.getMFBPath();
			
			String tempSdCardName = mMFB.getMFBName();
			
			// Title argument: the volume name, a space, then its path.
			mBackupFilePath = tempSdCardName + " " + tempSdCardPath;
			
			String adpTitle = String.format(applyPermi, mBackupFilePath);
			
			applypertip_titletv.setText(adpTitle);
		}else{
			String adpTitle = String.format(applyPermi, mBackupFilePath);
			
			applypertip_titletv.setText(adpTitle);
		}
	}
	
	android.view.View.OnClickListener btn_onClick = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves both buttons, so it dispatches by view id.
			if(v.getId()==R.id.layouttop_leftbtn){
				btnCancelHandle();
			}else if(v.getId()==R.id.layouttop_rigthbtn){
				btnOkHandle();
			}
			
		}
	};
	
	public void btnOkHandle(){
			// The dialog stays open; the handler receiving APTD_OK decides what follows.
			mHandler.sendEmptyMessage(APTD_OK);
	}
	
	public void btnCancelHandle(){
		// Dismisses first, then notifies the handler.
		this.dialogDismiss();	
		mHandler.sendEmptyMessage(APTD_NO);
	}
	

	

	public void dialogDismiss() {
		dismiss();
	}

	
	protected void dialogShow() {
		show();
	}
	
	
	public void dialogShow(String mShowInfo){
		dialogShow();
	
	}
}
