/*
 * Asks the user to confirm deleting transfer records or tasks. The prompt depends either on
 * whether a running copy task is targeted or on a state code passed to dialogShow. Confirming
 * dismisses the dialog and then sends command 1 to the caller's Handler through
 * App.sendCommandHandlerMessage.
 */
package com.SelvoTro.transfer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

/*****************************************************
*  描述    ：删除传输对话框
******************************************************/
public class DelTransferDialog extends CenterDialog
{
    private boolean mIsCopingTask = false;
    private Handler mHandler;

    /**
     * This constructor leaves mHandler null, and that null is what a confirm from this instance
     * passes on.
     */
    public DelTransferDialog(Context pContext)
    {
        super(pContext, R.style.wdDialog);
        setShowInfo(R.string.Explorer_Button_File_Operate_Delete);
    }

    public DelTransferDialog(Context pContext, Handler pHandler)
    {
        super(pContext, R.style.wdDialog);
        setShowInfo(R.string.Explorer_Button_File_Operate_Delete);
        mHandler = pHandler;
    }

    public DelTransferDialog(Context pContext, Handler pHandler, boolean pIsCopingTask)
    {
        this(pContext, pHandler);
        mIsCopingTask = pIsCopingTask;
    }

    @Override
    public void btnCancelHandle()
    {
        super.btnCancelHandle();
        dismiss();//直接消除
    }

    @Override
    public void btnOkHandle()
    {
        super.btnOkHandle();
        // The dialog is dismissed through the cancel path before the command message is sent.
        btnCancelHandle();
        App.sendCommandHandlerMessage(mHandler, 1, 0, -1, App.DEFAULT_Obj);

    }

    @Override
    public void dialogShow()
    {
        // The no-argument show chooses the prompt from mIsCopingTask, which only the
        // three-argument constructor sets.
        if (mIsCopingTask)
        {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Current_Task);
        }
        else
        {
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Record_Prompt);
        }
        super.dialogShow();
    }

    public void dialogShow(int pState)
    {

        // States 1 and 3 share the delete-all-records prompt and state 2 uses the delete-tasks
        // prompt. Any other value keeps the text set last, such as the generic delete text from
        // the constructor.
        if (pState == 1)
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_ALL_Record_Prompt);
        else if (pState == 2)
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_Tasks);
        else if (pState == 3)
            setShowInfo(R.string.Transfer_MSG_File_Operate_Delete_ALL_Record_Prompt);
        super.dialogShow();
    }

}
