/*
 * Builds blocking dialogs. There are two non-cancelable dialogs inflated from their own layouts,
 * one of which fills its label with a connecting message, and factories for the
 * delete-confirmation dialogs that pass the callback and int arguments straight to those dialogs'
 * constructors. The dialog factories are static and need only a Context. The shared instance from
 * getInstance is separate from them.
 */
package com.SelvoTro.BaiduCloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class LockScreenDialog {

	public final static int GUIdE_DIRECTORY_UPLOAD=0x0a;
	public final static int GUIdE_DIRECTORY_EDIT=0x0b;
	public final static int GUIdE_BAIDUCLOUD = 0x1e;
	public final static boolean GUIdE_TEST=false;
		
	/**
	 * Shared instance, created on the first getInstance call; nothing shown here clears it.
	 */
	private static LockScreenDialog lockScreenDialog=null;
	
	private PointF tipsPointF;
	private PointF rightpointF;
	private PointF leftpointF;
	private PointF uploadpointF;
	private PointF uploadTipsPointF;
	private int lightR;
	
	public static final int DIALOG_DELAY_TIME = 50 ;	
	
	public static LockScreenDialog getInstance(){
		if(lockScreenDialog==null){
			lockScreenDialog=new LockScreenDialog();
		}
		return lockScreenDialog;
	}
	
	public static final Dialog createLockScreenDialog(Context mContext) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.push_lock_screen_layout, null);
		Dialog mLoadingDialog = new Dialog(mContext, R.style.push_lock_screen_dialog);
		// With setCancelable(false) the back key does not dismiss the dialog, so the caller has to
		// dismiss it.
		mLoadingDialog.setCancelable(false);
		// The inflated view is given WRAP_CONTENT in both directions, so the dialog takes the size
		// of the layout's content.
		mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		return mLoadingDialog;
	}
	
	public static final Dialog createLoadingLockScreenDialog(Context mContext) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.loading_lock_screen_layout, null);
		TextView loadingContentTV=(TextView) v.findViewById(R.id.Videoplayer_Loading_Content);
		// The label text is set in code through Strings.getString with the context, replacing
		// whatever the layout defines for that view.
		loadingContentTV.setText(Strings.getString(R.string.NetWorkSetting_Label_Connecting_AP, mContext));
		Dialog mLoadingDialog = new Dialog(mContext, R.style.loading_lock_screen_dialog);
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		return mLoadingDialog;
	}
	
	
	public static final DeleteFileSureDialog createSureDeleteFileDialog(Context mContext, DeleteFileSureDialog.SureDeleteFileCallBack sCallBack,
																			   int deleteDescriptionStr, int title) {
		// The dialog is returned without being shown; both ints are passed through unchanged.
		DeleteFileSureDialog dFileSureDialog = new DeleteFileSureDialog(mContext, sCallBack, deleteDescriptionStr,
																		title);
		return dFileSureDialog;
	}
	
	public static final DelFinishTaskDialog createDloadDelTaskDialog(Context mContext, DelFinishTaskDialog.SureDelOrigalFileCallBack sCallBack,
			   int deleteDescriptionStr) {
		return new DelFinishTaskDialog(mContext, sCallBack, deleteDescriptionStr);
	}
}
