/*
 * Shows a transfer warning with only an OK button: Cancel is hidden at construction, and OK just
 * dismisses the dialog.
 */
package com.SelvoTro.transfer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

/*****************************************************
*  描述    ：只带确定按钮的传输对话框
******************************************************/
public class TransferOnlyOKDialog extends CenterDialog
{

    /**
     * 构造器
     * @param context  上下文环境
     * @param showInfo 显示警告信息
     * @param pHandler  相应处理类
     */
    public TransferOnlyOKDialog(Context context, String showInfo, Handler pHandler)
    {
        super(context, showInfo, pHandler);
        goneCancelbutton();
    }

    @Override
    public void btnCancelHandle()
    {
        super.btnCancelHandle();
    }

    @Override
    public void btnOkHandle()
    {
        // super.btnOkHandle is not called, so any OK handling in the base class is bypassed.
        dialogDismiss();
    }

}
