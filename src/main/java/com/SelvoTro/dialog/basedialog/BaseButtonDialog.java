package com.SelvoTro.dialog.basedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * The Cancel and OK button row at the bottom of the app's dialogs. The dialog gives one click
 * listener and tells the buttons apart by getBaseDialogCancelbtn() and getBaseDialogOKbtn().
 */
public class BaseButtonDialog extends LinearLayout {

    private Button cancelBtn;
    private Button okBtn;

    public BaseButtonDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_button_dialog, this);
        cancelBtn = (Button) findViewById(R.id.basedialog_cancelbtn);
        okBtn = (Button) findViewById(R.id.basedialog_okbtn);
        setViewText();
    }

    /**
     * Sets the button texts from the current language.
     */
    public void setViewText() {
        cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
        okBtn.setText(Strings.getString(R.string.App_Button_OK, getContext()));
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
        okBtn.setOnClickListener(listener);
    }

    /**
     * Enables or disables the OK button, e.g. while the input is not valid.
     */
    public void setBtnOkValid(boolean isValid) {
        okBtn.setEnabled(isValid);
    }

    public int getBaseDialogCancelbtn() {
        return cancelBtn.getId();
    }

    public int getBaseDialogOKbtn() {
        return okBtn.getId();
    }

    public Button getOkButton() {
        return okBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }
}
