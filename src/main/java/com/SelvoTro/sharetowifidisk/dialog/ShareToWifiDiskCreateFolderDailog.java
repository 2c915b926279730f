/*
 * Shows a dialog where the user types a new folder name, and keeps the OK button enabled only
 * while the text is non-blank, at most 200 characters long and different from any name given
 * through setFileName. Pressing OK checks the name. A valid name is sent, after the dialog is
 * dismissed, to the handler given to the five-argument constructor as a message with what 9 and
 * the name in obj. An invalid name sets mErrorMsg and posts to an internal handler that shows it
 * as a toast. The views exist only after onCreate, so show() and the text callbacks depend on that
 * order.
 */
package com.SelvoTro.sharetowifidisk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

public class ShareToWifiDiskCreateFolderDailog extends Dialog implements TextWatcher {
    /**
     * Holds the name read from the input on OK; cancel and a completed send both clear it, so it
     * only carries a value between the check and the send.
     */
    private String fnameStr = "";

    private TextView renamefile_dialog_title;
    private TextView wd_input_dialog_describe;

    private EditText renamefile_dialog_text;
    private TextView renamefile_label_limit_length;

    private BaseButtonDialog renamefile_btns;

    private String title = "";
    private String describe = "";

    private Context context;

    private int itemposition;

    private static final int MSG_FILE_OPERATE_CREATE_FILE_ERROR = 1;
    /**
     * Text the error toast shows. The name check sets it, so failRenameAndCreate shows whatever
     * the last check left, which is a single space before any check.
     */
    private String mErrorMsg = " ";

    public int getItemposition() {
        return itemposition;
    }

    public void setItemposition(int itemposition) {
        this.itemposition = itemposition;
    }

    /** handler for return msg */
    private Handler mHandler;

    /**
     * Name the input must differ from for OK to be enabled; it is empty by default, so then only
     * blank or overlong input disables OK.
     */
    private String oldFileName = "";


    /**
     * Sets no handler, yet a valid OK sends its message to mHandler, so a successful OK needs the
     * handler from the five-argument constructor.
     */
    public ShareToWifiDiskCreateFolderDailog(Context context) {
        super(context);
        this.context = context;

    }

    public ShareToWifiDiskCreateFolderDailog(Context context, int theme, Handler handler, String title, String describe) {
        super(context, theme);
        this.context = context;
        /* initial parameter */
        this.mHandler = handler;
        this.title = title;
        this.describe = describe;
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerError = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_OPERATE_CREATE_FILE_ERROR:
                    WDApplication.getInstance().showToastMsg(mErrorMsg, 0);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * dismiss dialog
     */
    public void dialogDismiss() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* initialize dialog view */
        this.setContentView(R.layout.renamefile_dialog);

        /* findViews by Id */
        renamefile_dialog_title = (TextView) this.findViewById(R.id.renamefile_dialog_title);
        wd_input_dialog_describe = (TextView) this.findViewById(R.id.renamefile_dialog_describe);
        renamefile_dialog_text = (EditText) this.findViewById(R.id.renamefile_dialog_text);
        renamefile_label_limit_length=(TextView) this.findViewById(R.id.renamefile_label_limit_length);

        String showMsg=Strings.getString(R.string.Explorer_Label_limit_length,context)+" \\ / : * ? \"< > |";
        renamefile_label_limit_length.setText(showMsg);

        // Cleared before the listener is attached, so this does not fire onTextChanged; OK is
        // disabled explicitly below instead.
        renamefile_dialog_text.setText("");
        renamefile_dialog_text.addTextChangedListener(this);

        renamefile_btns = (BaseButtonDialog) this.findViewById(R.id.renamefile_button);

        /* setting dialog call */
        renamefile_dialog_title.setText(title);
        wd_input_dialog_describe.setText(describe);

        renamefile_btns.setBtnOnClickListener(on_Click);

        // Stays disabled until onTextChanged sees acceptable input.
        renamefile_btns.setBtnOkValid(false);
    }

    @Override
    public void show() {

        // The field is null until onCreate has run; after that the input is emptied so each
        // showing starts blank, and the change fires onTextChanged, which disables OK.
        if((renamefile_dialog_text != null)
                && (! renamefile_dialog_text.getText().equals(""))){
            renamefile_dialog_text.setText("");
        }

        super.show();
    }

    View.OnClickListener on_Click = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getId() == renamefile_btns.getBaseDialogCancelbtn()) {
                // The keyboard is hidden before either action so it does not stay up after the
                // dialog closes.
                hideKeyboard(context, v);
                cancelTypeHandle();
            }
            else if (v.getId() == renamefile_btns.getBaseDialogOKbtn()) {
                hideKeyboard(context, v);
                // Despite its name, the check returns true when the name is acceptable, so the OK
                // path runs on true and the error path on false.
                if (isNameContainSpecChar()) {
                    okTypeHandleDevice();
                } else {
                    showSpecCharError(itemposition);
                }
            }
        }
    };


    private void cancelTypeHandle() {
        fnameStr = "";
        this.dialogDismiss();
    }

    /**
     * Reads the input into fnameStr and returns true only for a name that does not start with a
     * dot or a space, does not end with a space and contains none of \ / : * " < > | ?; for
     * example "a:b" or ".x" return false. Each branch also sets mErrorMsg to its matching message,
     * or to empty on success.
     */
    private boolean isNameContainSpecChar() {
        boolean ifContainSpecChar = false;
        fnameStr = renamefile_dialog_text.getText().toString();
        if (fnameStr.startsWith("."))
        {
            ifContainSpecChar = false;
            mErrorMsg = Strings.getString(R.string.Explorer_MSG_FileName_Format_Error, context);
        }
        else if( fnameStr.contains("\\")
                || fnameStr.contains("/")
                || fnameStr.contains(":")
                || fnameStr.contains("*")
                || fnameStr.contains("\"")
                || fnameStr.contains("<")
                || fnameStr.contains(">")
                || fnameStr.contains("|")
                || fnameStr.contains("?")
                || fnameStr.startsWith(" ")
                || fnameStr.endsWith(" "))
        {
            ifContainSpecChar = false;
            mErrorMsg = Strings.getString(R.string.Explorer_Label_limit_length, context) + " \\ / : * ? \"< > |";
        }
        else
        {
            ifContainSpecChar = true;
            mErrorMsg = "";
        }
        return ifContainSpecChar;
    }


    private void okTypeHandleDevice() {
        // Dismisses first; the name stays in fnameStr until it is copied into the message.
        this.dialogDismiss();

        Message msg = new Message();
        // create folder command
        msg.what = 9;
        msg.arg1 = -1;
        msg.arg2 = -1;
        msg.obj = fnameStr;

        mHandler.sendMessage(msg);

        // Cleared after sending, so getFnameStr called afterwards works on an empty string.
        fnameStr = "";
    }

    /**
     * get file name string which is input by user
     *
     * @return
     */
    public String getFnameStr() {
        // Passes the raw text through UtilTools; it holds the typed name only between the OK check
        // and the send or cancel that clear fnameStr.
        return UtilTools.getURLCodeInfoFromUTF8(fnameStr);
    }

    public void setFileName(String oldFileName) {
        this.oldFileName = oldFileName;
    }


    /**
     * hide keyboard
     *
     * @param context
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*
     * get the name from file path.
     */
    public String getNameFromPath(String path) {
        // Takes what follows the last slash. With no slash, lastIndexOf gives -1, so the whole
        // path is returned: "/a/b.jpg" gives "b.jpg", "b.jpg" stays "b.jpg", and a trailing slash
        // gives an empty string.
        String pathName = path.substring(path.lastIndexOf("/") + 1,
                        path.length());

        return pathName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Example: with oldFileName "x", typing "x" or "   " disables OK while "xy" enables it,
        // and a 201-character name disables it again.
        if (!s.toString().equals(oldFileName) &&
                s.length() <= 200 &&
                !s.toString().trim().equals("")) {
            renamefile_btns.setBtnOkValid(true);
        } else {
            renamefile_btns.setBtnOkValid(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Lets callers report a failed create, which shows the current mErrorMsg.
     */
    public void failRenameAndCreate(int itemposition) {
        showSpecCharError(itemposition);
    }


    private void showSpecCharError(int itemposition) {
        // Goes through handlerError so the toast is shown on that handler's thread, whichever
        // thread calls this.
        handlerError.sendEmptyMessage(MSG_FILE_OPERATE_CREATE_FILE_ERROR);
    }
}
