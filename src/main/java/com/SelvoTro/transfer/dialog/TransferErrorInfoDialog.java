/*
 * Shows why a copy task failed. onCreate binds the views, fills them from the CopyTaskInfoBean
 * given to the constructor, and makes the OK text dismiss the dialog. The name, message and icon
 * come from the task. When the task has nested error info, that info replaces the message, and for
 * folder tasks it also replaces the name. getErrorInfo maps each error code to a localized string.
 */
package com.SelvoTro.transfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;

public class TransferErrorInfoDialog extends Dialog implements android.view.View.OnClickListener
{
    private Context mContext;
    private TextView mDismiss;
    private TextView mErrorTitle;
    private TextView mErrorFileName;
    private TextView mErrorInfo;
    private ImageView mErrorIcon;
    private CopyTaskInfoBean mCopyTaskInfoBean;

    public TransferErrorInfoDialog(Context context, int theme, CopyTaskInfoBean pCopyTaskInfoBean)
    {
        super(context, theme);
        mContext = context;
        mCopyTaskInfoBean = pCopyTaskInfoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transfer_error);
        // The order matters, because initData and initListener use the views that initView looks
        // up.
        initView();
        initData();
        initListener();

    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        mErrorTitle = (TextView) findViewById(R.id.transfer_error_btn_title);
        mErrorFileName = (TextView) findViewById(R.id.transfer_error_task_filename);
        mErrorInfo = (TextView) findViewById(R.id.transfer_error_info);
        mDismiss = (TextView) findViewById(R.id.transfer_error_btn);
        mErrorIcon = (ImageView) findViewById(R.id.transfer_error_icon);
    }

    /**
     * 获取任务相关信息
     */
    private void initData()
    {
        mDismiss.setText(Strings.getString(R.string.App_Button_OK, mContext));
        String filename = UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName());
        mErrorTitle.setText(filename);
        mErrorFileName.setText(filename);
        mErrorFileName.setText(filename);

        //在压缩文件夹下的情况下获取子文件信息更详细
        if (mCopyTaskInfoBean.isFolder() && mCopyTaskInfoBean.getErrorInfo() != null)
        {
            filename = UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getErrorInfo().getFileName());
            mErrorFileName.setText(filename);
        }

        String errorString = getErrorInfo(mCopyTaskInfoBean.getErrorCode());
        mErrorInfo.setText(errorString);

        //在压缩文件夹下的情况下获取子文件信息更详细
        if (mCopyTaskInfoBean.getErrorInfo() != null)
        {
            errorString = getErrorInfo(mCopyTaskInfoBean.getErrorInfo().getErrrorCode());
            mErrorInfo.setText(errorString);
        }

        // Folders always get the folder thumbnail. For any other task, filename is still the
        // task's own name, because the child name is taken only for folders, and the type
        // UtilTools derives from it picks the icon through AdapterType.
        int id = 0;
        if (mCopyTaskInfoBean.isFolder())
        {
            id = R.drawable.ic_explorerview_folderthumb;
        }
        else
        {
            id = AdapterType.getPicID(AdapterType.getFileTypeMarked(UtilTools.getFileTypeWithNoNod(filename)));
        }
        mErrorIcon.setImageResource(id);
    }

    private String getErrorInfo(int errorCode)
    {
        Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext);
        String errorString;
        // For example, -2, 60 and 61 all give the not-enough-space text, and -1 and 0 give the
        // cancel text. Unlisted codes such as 5 fall to the generic transfer error.
        switch (errorCode)
        {
            case -3:
                errorString = Strings.getString(R.string.Transfer_Label_Delete_Srcfile_Error, mContext);//删除源文件失败
                break;
            case -2:
                errorString = Strings.getString(R.string.TransferFailed_Contain_Message_NotEnough, mContext);//存储空间不足
                break;
            case -1:
            case 0:
                errorString = Strings.getString(R.string.TransferFailed_Contain_Message_Cancel, mContext);//传输取消
                break;
            case 40:
            case 41:
                errorString = Strings.getString(R.string.TransferFailed_Contain_Message_WritePhotoFailed, mContext);//照片写入失败
                break;
            case 60:
            case 61:
                errorString = Strings.getString(R.string.TransferFailed_Contain_Message_NotEnough, mContext);//空间不足
                break;
            default://其他错误
                errorString = Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext);//传输错误
                break;
        }

        return errorString;
    }

    private void initListener()
    {
        mDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the OK text has this listener, so the one action here is dismissing the dialog.
        switch (v.getId())
        {
            case R.id.transfer_error_btn:
                dismiss();
                break;
        }
    }
}
