/*
 * Confirmation dialog built on CenterDialog: its OK action closes the hosting activity and then
 * kills the app's own process, and dialogshow(int) sets the message resource before showing.
 */
package com.SelvoTro.dialog;

import android.app.Activity;
import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class AppExitDialog extends CenterDialog {


    public AppExitDialog(Context context) {
        super(context, R.style.wdDialog);
        LogWD.writeMsg(this, 8192,
                "The App exit dialog init  __AppExitDialog(structure method)__");
    }

    @Override
    public void btnOkHandle() {
        super.btnOkHandle();
        // btnCancelHandle runs first. The finish cast then needs an Activity context, or it throws
        // before the process is killed.
        btnCancelHandle();                      //回到原有的显示界面
        ((Activity)mContext).finish();
        android.os.Process.killProcess(android.os.Process.myPid());     //结束进程
    }

    @Override
    public void dialogshow(int stringId) {
        setShowInfo(stringId);
        dialogShow();
    }

}
