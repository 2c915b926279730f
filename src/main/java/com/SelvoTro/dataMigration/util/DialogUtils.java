package com.SelvoTro.dataMigration.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * The migration screens' dialogs: a question with OK and Cancel, and a waiting dialog.
 */
public class DialogUtils {

    public interface OnMsgDialogClickListener {
        void onCancel();

        void onSure();
    }

    /**
     * A dialog showing msg and, under it, the folder name when there is one. With a listener it
     * asks (OK / Cancel); without one it only informs (OK). The caller shows it.
     */
    public static Dialog showMsgDiaglog(Context context, String msg, String fileFolderName,
                                        final OnMsgDialogClickListener listener) {
        String text = msg == null ? "" : msg;
        if (fileFolderName != null && fileFolderName.length() > 0) {
            text = text + "\n" + fileFolderName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(Strings.getString(R.string.App_Button_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSure();
                        }
                    }
                });
        if (listener != null) {
            builder.setNegativeButton(Strings.getString(R.string.App_Button_Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
        }
        return builder.create();
    }

    /**
     * A waiting dialog with the given text; the caller shows it when the wait begins.
     */
    public static Dialog showProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
