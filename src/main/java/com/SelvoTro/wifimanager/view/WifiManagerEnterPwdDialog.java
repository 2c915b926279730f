/*
 * Asks for a Wi-Fi password in a dialog built from the remote_input_sn_dialog layout and reports
 * the outcome through the Handler given at construction. OK trims the typed text, stores it in the
 * bean and sends the bean with code 6. Cancel dismisses and sends code 10 with App.DEFAULT_Obj.
 * Both paths hide the soft keyboard before anything else.
 */
package com.SelvoTro.wifimanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

public class WifiManagerEnterPwdDialog extends Dialog {
    private TextView wd_input_dialog_title;
    private TextView wd_input_dialog_describe;
    private EditText wd_input_dialog_text;
    private BaseButtonDialog btns;
    private Context context;

    private Handler mHandler;
    private SmartWiFiConnectBean mWifiBean;

    public WifiManagerEnterPwdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the Handler and bean that okTypeHandle and cancelTypeHandle use,
     * and it applies the wdDialog style.
     */
    public WifiManagerEnterPwdDialog(Context context, Handler handler
    , SmartWiFiConnectBean connectBean) {
        super(context, R.style.wdDialog);
        this.context = context;
        mHandler = handler;
        mWifiBean = connectBean;
    }
    
    public void dialogDismiss(){
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.remote_input_sn_dialog);
        initUi();

    }

    private void initUi() {
        wd_input_dialog_title = (TextView) findViewById(R.id.wd_input_dialog_title);
        wd_input_dialog_describe = (TextView) findViewById(R.id.wd_input_dialog_describe);
        // INVISIBLE rather than GONE keeps the description's space in the layout.
        wd_input_dialog_describe.setVisibility(View.INVISIBLE);
        wd_input_dialog_text = (EditText) findViewById(R.id.wd_input_dialog_text);
        btns = (BaseButtonDialog) findViewById(R.id.customBottomBtn1);
        wd_input_dialog_title.setText(Strings.getString(R.string.WifiManager_Label_Title, context));

        btns.setBtnOnClickListener(on_Click);
    }

    /**
     * Dismisses before posting, whereas okTypeHandle posts the bean first and dismisses
     * afterwards; both pass -1 for the two int arguments.
     */
    private void cancelTypeHandle(){
        this.dialogDismiss();
        App.sendCommandHandlerMessage(mHandler,
                10,
                -1,
                -1,
                App.DEFAULT_Obj);
    }
    private void okTypeHandle() {
        mWifiBean.setPassWord(wd_input_dialog_text.getText().toString().trim());
        App.sendCommandHandlerMessage(mHandler,
                6,
                -1,
                -1,
                mWifiBean);
        this.dialogDismiss();
    }
    View.OnClickListener on_Click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are routed by comparing the view id with the ids the button bar reports, and
            // a click on any other id does nothing. The keyboard is hidden first, because
            // hideSoftInputFromWindow needs the window token of a view that is still attached to
            // the dialog's window.
            if(v.getId()==btns.getBaseDialogCancelbtn()){
            	hideKeyboard(context,v);
                cancelTypeHandle();
            }else if(v.getId()==btns.getBaseDialogOKbtn()){
            	hideKeyboard(context,v);
                okTypeHandle();
            }
        }
    };
    
    public void hideKeyboard(Context context,View v) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, and in that case the keyboard is left alone.
		if (imm != null) {
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    }
	}

}
