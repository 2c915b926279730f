/*
 * A CenterDialog that shows the given message and only overrides the OK action.
 */
package com.SelvoTro.transfer.dialog;

import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;

/*****************************************************
*  描述    ：带确定和取消按钮的传输对话框
******************************************************/
public class TransferOkCancelDialog extends CenterDialog
{

    /**
     * @param context  上下文环境
     * @param showInfo 显示警告信息
     */
    public TransferOkCancelDialog(Context context, String showInfo)
    {
        super(context, showInfo);
    }

    @Override
    public void btnOkHandle()
    {
        // OK does nothing beyond closing the dialog.
        dialogDismiss();
    }

}
