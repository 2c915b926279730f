/*
 * Shows the final backup result after a run finishes or is cancelled. The title reflects which
 * case occurred. When the view is built, it also updates shared backup state on two singletons. If
 * the screen is off, it posts a notification. The only button closes the dialog.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class ResultPointDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView mDialogTitle,mSuccTitle,mSuccResult,mErrorTitle,mErrorResult;

    private ColorTextView mEnsure;

    /**
     * Counts are written into the success and error rows, which initData then hides.
     */
    private int succNum;
    private int errNum;
    private boolean isCancel;

    public ResultPointDialog(@NonNull Context context) {
        super(context);
    }
    public ResultPointDialog(@NonNull Context context, @StyleRes int themeResId,int succNum,int errNum,boolean isCancel) {
        super(context, themeResId);
        this.mContext=context;
        this.succNum=succNum;
        this.errNum=errNum;
        this.isCancel=isCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_point_dialog);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mDialogTitle=(TextView)findViewById(R.id.phone_backup_dialog_title);
        mSuccTitle=(TextView)findViewById(R.id.phone_backup_succ_title);
        mSuccResult=(TextView)findViewById(R.id.phone_backup_succ_result);
        mErrorTitle=(TextView)findViewById(R.id.phone_backup_error_title);
        mErrorResult=(TextView)findViewById(R.id.phone_backup_error_result);
        mEnsure=(ColorTextView)findViewById(R.id.phone_backup_result);
    }
    private void initData(){
        // isCancel picks between the cancelled title and the finished title.
        if(isCancel){
            mDialogTitle.setText(Strings.getString(R.string.PhotoBackup_Uploading_Cancel, mContext));
        }else {
            mDialogTitle.setText(Strings.getString(R.string.Backup_MSG_Backup_Finish, mContext));
        }

        mSuccTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_Complete,mContext)+" :");
        // Each title and result row is filled but set to GONE, so only the heading and OK button
        // show.
        mSuccTitle.setVisibility(View.GONE);
        mSuccResult.setText(" "+succNum);
        mSuccResult.setVisibility(View.GONE);
        mErrorTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext)+" :");
        mErrorTitle.setVisibility(View.GONE);
        mErrorResult.setText(" "+errNum);
        mErrorResult.setVisibility(View.GONE);
        mEnsure.setText(Strings.getString(R.string.App_Button_OK,mContext));

        // These singleton updates run when the dialog is created, not when it is dismissed. They
        // mark that the result was shown and clear the stored auto-backup dialog reference.
        StartBackupClassDataAllUtil.getInstance().setShowresult(true);
        RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
        RegistDeviceUserInfoInStance.getInstance().setGetData(true);

        // When the screen is off, a notification also reports the finish.
        boolean isScreenOFF=UtilTools.isScreenOFF();
        if(isScreenOFF){
            UtilTools.sendNotification(mContext,null,Strings.getString(R.string.PhotoBackup_Baground_Notice, mContext),Strings.getString(R.string.PhotoBackup_Baground_Finish, mContext));
        }
    }

    private void initListener(){
        mEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
