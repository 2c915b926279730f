/*
 * A general message dialog whose buttons and results depend on a show type. Callers set the text,
 * the type and a Handler through the setters. They must do so before the first show, because
 * onCreate reads them once to fill the text and decide which buttons are visible. Button taps go
 * through on_Click to okTypeHandle or cancelTypeHandle. These dismiss the dialog and, for the DOWN
 * and MEMORY types, send DU_MSG_OVERRIDE or DU_MSG_NOOVERRIDE to the handler, so those types need
 * a handler set.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class MsgShowDialog extends Dialog {
	private Button btnok, btncancel;
	private TextView tvMsgShow;
	private Context context; 
	private String msgShow = "";
	/**
	 * Defaults to the WIFI type, whose OK button just dismisses.
	 */
	private int mShowType = SHOWTYPLE_WIFI;                 //提示窗口的类型
	private Handler mHandler;
	/**
	 * Result codes sent to mHandler; callers compare msg.what against these.
	 */
	public static final int DU_MSG_NOOVERRIDE = 1010;
	public static final int DU_MSG_OVERRIDE = 1011;
	public static final int SHOWTYPLE_WIFI = 101;
	public static final int SHOWTYPLE_DOWN = 102;
	public static final int SHOWTYPLE_MEMORY = 103;
	public static final int SHOWTYPLE_MSG = 104;
	public static final int SHOWTYPLE_DISK = 105;
	//==============DIALOG========================
	public void dialogDismiss(){
		this.dismiss();
	}
	
	/**
	 * Pushes a changed message into an already created dialog; before onCreate, tvMsgShow is still
	 * null.
	 */
	public void setTV(){
		tvMsgShow.setText(msgShow);
	}
	
	/**
	 * vis is a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setBtnCancel(int vis){
		btncancel.setVisibility(vis);
	}
	//-----------------------------------------------------------------------
	public MsgShowDialog(Context context) {
		super(context);
		this.context = context;
	}
	public MsgShowDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_show_dialog);
		btnok = (Button) findViewById(R.id.msl_layout_btn_ok);
		btncancel = (Button) findViewById(R.id.msl_layout_btn_cancel);
		tvMsgShow = (TextView) findViewById(R.id.msl_layout_tv_show);
		btnok.setOnClickListener(on_Click);
		btncancel.setOnClickListener(on_Click);
		tvMsgShow.setText(msgShow);
		
		// Cancel starts hidden and only the DOWN type reveals it. DISK also hides OK, leaving no
		// buttons, so code must close it with dialogDismiss.
		btncancel.setVisibility(View.GONE);
		if (mShowType == SHOWTYPLE_WIFI) {
			
		} else if (mShowType == SHOWTYPLE_DOWN) {
			btncancel.setVisibility(View.VISIBLE);
		} else if (mShowType == SHOWTYPLE_MEMORY) {
		} else if (mShowType == SHOWTYPLE_MSG) {
			
		} else if (mShowType == SHOWTYPLE_DISK)
		{
			btnok.setVisibility(View.GONE);
		}
		setBtnValue();
	}
	/**
	 * Also public, but it needs the buttons that onCreate looks up.
	 */
	public void setBtnValue(){
		btnok.setText(Strings.getString(R.string.App_Button_OK, context));
		btncancel.setText(Strings.getString(R.string.App_Button_Cancel, context));
	}
	
	
	View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 if (v.getId() == R.id.msl_layout_btn_cancel) { 
				cancelTypeHandle();
			} else if (v.getId() == R.id.msl_layout_btn_ok){
				okTypeHandle();
			}
		}
	};

	//===========Get & Set=========================
	public String getMsgShow() {
		return msgShow;
	}

	public void setMsgShow(String msgShow) {
		this.msgShow = msgShow;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int mShowType) {
		this.mShowType = mShowType;
	}
	
	//=========================================
	private void cancelTypeHandle(){
		if (mShowType == SHOWTYPLE_WIFI) {
			
		} else if (mShowType == SHOWTYPLE_DOWN) {
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_NOOVERRIDE);
		} else if (mShowType == SHOWTYPLE_MEMORY) {
			
		}
	}
	/**
	 * WIFI and MSG only dismiss, DOWN reports OVERRIDE, MEMORY reports NOOVERRIDE, and DISK or any
	 * unknown type does nothing.
	 */
	private void okTypeHandle(){
		if (mShowType == SHOWTYPLE_WIFI) {
			dialogDismiss();
		} else if (mShowType == SHOWTYPLE_DOWN) {
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_OVERRIDE); 
		} else if (mShowType == SHOWTYPLE_MEMORY) {
			dialogDismiss();
			mHandler.sendEmptyMessage(DU_MSG_NOOVERRIDE);
		} else if (mShowType == SHOWTYPLE_MSG) {
			dialogDismiss();
		}
	}
	//--------------------------------------
	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

}
