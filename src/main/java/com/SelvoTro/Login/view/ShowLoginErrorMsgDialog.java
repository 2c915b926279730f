package com.SelvoTro.Login.view;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Shows why a login failed (empty or wrong password, no network, device error); OK closes it.
 */
public class ShowLoginErrorMsgDialog extends CenterDialog {

    private String msgShow = "";

    public ShowLoginErrorMsgDialog(Context context) {
        super(context, R.style.wdDialog);
        goneCancelbutton();
    }

    public void setMsgShow(String msg) {
        LogWD.writeMsg(this, 2, "setMsgShow() msg = " + msg);
        msgShow = msg == null ? "" : msg;
        setShowInfo(msgShow);
    }

    /**
     * Puts the message and the OK text on the dialog once it is showing.
     */
    public void setTV() {
        setMsg(msgShow);
        geOKButton().setText(Strings.getString(R.string.App_Button_OK, mContext));
    }

    @Override
    public void btnOkHandle() {
        btnCancelHandle();
    }
}
