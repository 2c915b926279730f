/*
 * Shows a warning prompt built from the rename_camera_list layout, with the title and edit row
 * hidden so only the warning text and buttons remain. OK posts message 3 to the caller's handler
 * and dismisses; Cancel only dismisses.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;

public class ReleaseLocalFileDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView mCreatTitle,mDesc;
	private LinearLayout mEditCameraLayout;

	private BaseButtonDialog mBtnOkOrCancel;
	private Handler mHandler;
    public ReleaseLocalFileDialog(Context context) {
        super(context);
    }
    /**
     * The handler is required for the OK action; the single-argument constructor leaves it null.
     */
    public ReleaseLocalFileDialog(Context context, int theme, Handler handler){
        super(context, theme);
        this.mContext = context;
        this.mHandler = handler;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_camera_list);
        getWindow();
        initView();
        initListener();

    }
    private void initView() {
    	mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        mEditCameraLayout = (LinearLayout) findViewById(R.id.ll_rename_camera_dialog_edit);
        mDesc = (TextView) findViewById(R.id.renamefile_label_limit_length);
		mBtnOkOrCancel = (BaseButtonDialog)findViewById(R.id.creat_group_button);
        // The title text is set but hidden on the next line, so only the warning in mDesc is
        // visible.
        mCreatTitle.setText(Strings.getString(R.string.PhotoBackup_Clean_LocalPhotoTitle, mContext));
        mCreatTitle.setVisibility(View.GONE);
        mDesc.setText(Strings.getString(R.string.PhotoBackup_Clean_LocalPhotoWaring, mContext));
        // Hides the input row so the dialog asks for confirmation only.
        mEditCameraLayout.setVisibility(View.GONE);
    }
    private void initListener() {
    	mBtnOkOrCancel.setBtnOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        if (v.getId()==mBtnOkOrCancel.getBaseDialogCancelbtn()){
            dismiss();
        }else if (v.getId()==mBtnOkOrCancel.getBaseDialogOKbtn()){
        	// The dialog deletes nothing itself; the caller gets an empty message 3 with no
        	// payload, sent before the dialog is dismissed.
        	mHandler.sendEmptyMessage(3);
            dismiss();
        }
    }

}
