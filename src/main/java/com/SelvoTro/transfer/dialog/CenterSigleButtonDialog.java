/*
 * Wraps the shared centered dialog so that it usually shows one button. The type code given to the
 * constructor decides which button is hidden. Only type 13 keeps Cancel, and a press of it then
 * posts message 27 to the supplied Handler.
 */
package com.SelvoTro.transfer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

/*****************************************************
*  描述    ：传输对话框控制（带确定/取消按钮）
******************************************************/
public class CenterSigleButtonDialog extends CenterDialog
{
    private Handler mHandler;
    private int mType;
    public static final int SHOW_OK_BTN = 1;//显示OK按钮
    public static final int SHOW_CANCEL_BTN = 2;//显示Cancel按钮
    private int showBtnTyp;//按钮显示状态

    public CenterSigleButtonDialog(Context context, String showInfo, int type, Handler handler)
    {
        super(context, showInfo);
        mType = type;
        mHandler = handler;
        dialogShow(showInfo);
        // Any type other than 13 hides Cancel, which leaves OK as the only button.
        if (mType != 13)
        {
            goneCancelbutton();
        }
    }

    /**
     * Unlike the first constructor, this one does not call dialogShow itself, so the caller has to
     * show the dialog.
     */
    public CenterSigleButtonDialog(Context context, int type, Handler handler)
    {
        super(context);
        mType = type;
        mHandler = handler;
        if (mType != 13)
        {
            goneCancelbutton();
        }
    }

    /**
     *构造器
     *
     * @param context  上下文环境
     * @param type 按钮显示状态
     */
    public CenterSigleButtonDialog(Context context, int type, String showInfo)
    {
        // mType stays 0 here, so a Cancel press never posts message 27. SHOW_OK_BTN hides Cancel,
        // and any other value hides OK.
        super(context);
        showBtnTyp = type;
        dialogShow(showInfo);
        if (showBtnTyp == SHOW_OK_BTN)
        {
            goneCancelbutton();
        }
        else
        {
            goneOKbutton();
        }
    }

    @Override
    public void btnOkHandle()
    {
        super.btnOkHandle();
        // Types 11, 12 and every other type all end the same way: the dialog is dismissed after
        // the base handling.
        if (mType == 11)
        {
            dialogDismiss();
        }
        else if (mType == 12)
        {
            dialogDismiss();
        }
        else
        //其他的均为只有确定按钮的情况
        {
            dialogDismiss();
        }
    }

    @Override
    public void btnCancelHandle()
    {
        super.btnCancelHandle();
        // Only the constructors that take a Handler can set type 13, so mHandler is stored
        // whenever this branch runs.
        if (mType == 13)//显示失败的情况下，点击取消发送失败的消息
        {
            mHandler.sendEmptyMessage(27);
            dialogDismiss();
        }
    }

}
