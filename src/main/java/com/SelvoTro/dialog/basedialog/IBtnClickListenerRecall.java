package com.SelvoTro.dialog.basedialog;

/**
 * Callback for the OK and Cancel buttons of a CenterDialog.
 */
public interface IBtnClickListenerRecall {

    void okBtnClickListener();

    void cancelBtnClickListener();
}
