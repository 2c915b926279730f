package com.SelvoTro.dialog;

import android.content.Context;
import android.os.Handler;

/**
 * The storage's firmware update prompt on HomePageActivity: the same prompt and progress as
 * UpdataDialog, answering through the same handler codes (16-19).
 */
public class StorageUpdataDialog extends UpdataDialog {

    public StorageUpdataDialog(Context context, Handler handler) {
        super(context, handler);
    }
}
