/*
 * Logout confirmation for this cloud account. OK dismisses the dialog and posts message 255 to the
 * constructor's Handler; cancel only dismisses.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

public class LogoutDropboxDialog extends CenterDialog {

    private Handler mHandler;
    public Context context;
    public static final int LOUGOUT_CONFIRM_DIALOG  = 255;

    public LogoutDropboxDialog(Context context , Handler handler) {
        super(context , R.style.wdDialog);
        mHandler = handler ;
        setShowInfo(Strings.getString(R.string.Dropbox_Confirm_Logout_Account,context));
        this.context = context;
    }

    @Override
    public void btnCancelHandle() {
        super.btnCancelHandle();
        this.dismiss();
    }

    @Override
    public void btnOkHandle() {
        super.btnOkHandle();
        // Dismisses through the cancel override before notifying, so both buttons close the dialog
        // the same way.
        btnCancelHandle();
        mHandler.sendEmptyMessage(LOUGOUT_CONFIRM_DIALOG);
    }

    @Override
    public void dialogShow() {
        // Resets the message text each time the dialog is shown.
        setShowInfo(Strings.getString(R.string.Dropbox_Confirm_Logout_Account,context));
        super.dialogShow();
    }
}
