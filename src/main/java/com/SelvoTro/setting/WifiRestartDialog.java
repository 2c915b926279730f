/*
 * Asks the user to confirm a device restart. Cancel only dismisses the dialog. OK dismisses it and
 * then posts WifiSettingActivity.MSG_RESTART_DIALOG_OK to the Handler given at construction, so
 * that handler carries out the restart work. Labels are set from the localized Strings table in
 * onCreate and again before each show, so a language change made after creation appears the next
 * time the dialog opens.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class WifiRestartDialog extends Dialog{
    private Context context = null;
    private Button ws_wifirestart_btnll_cancelbtn;
    private Button ws_wifirestart_btnll_okbtn;
    private TextView ws_wifirestart_txll_titletv;
    private Handler mHandler = null;
    private String pwStr = "";

    View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ws_wifirestart_btnll_cancelbtn) {
                cancelTypeHandle();
            }
			else if (v.getId() == R.id.ws_wifirestart_btnll_okbtn) {
                okTypeHandle();
                // The dialog is dismissed first; the owning activity's handler then runs the
                // restart steps for this message.
                mHandler.sendEmptyMessage(WifiSettingActivity.MSG_RESTART_DIALOG_OK);
            }
		}
	};

    public WifiRestartDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WifiRestartDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.context = context;
        mHandler = handler;
    }

    public void dialogDismiss() {
        dismiss();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ws_wifirestart);

		ws_wifirestart_btnll_cancelbtn = (Button) findViewById(R.id.ws_wifirestart_btnll_cancelbtn);
		ws_wifirestart_btnll_okbtn = (Button) findViewById(R.id.ws_wifirestart_btnll_okbtn);
        ws_wifirestart_txll_titletv = (TextView) findViewById(R.id.ws_wifirestart_txll_titletv);

		ws_wifirestart_btnll_cancelbtn.setOnClickListener(on_Click);
        ws_wifirestart_btnll_okbtn.setOnClickListener(on_Click);

        // Runs after the views are bound, because it writes into them.
        txRefresh();
	}

    private void txRefresh()
    {
        ws_wifirestart_btnll_cancelbtn.setText(Strings.getString(R.string.App_Button_Cancel, context));
        ws_wifirestart_btnll_okbtn.setText(Strings.getString(R.string.App_Button_OK, context));
        ws_wifirestart_txll_titletv.setText(Strings.getString(R.string.Settings_MSG_Restart_Device, context));
    }

    @Override
    public void show() {
        // On the first show the view fields are still null, because Dialog.show calls onCreate
        // only inside super.show, so these updates are skipped and txRefresh sets the texts. On
        // later shows they reapply the current language.
        if (ws_wifirestart_btnll_cancelbtn != null)
            ws_wifirestart_btnll_cancelbtn.setText(Strings.getString(R.string.App_Button_Cancel, context));
        if (ws_wifirestart_btnll_cancelbtn != null)
            ws_wifirestart_btnll_okbtn.setText(Strings.getString(R.string.App_Button_OK, context));
        if (ws_wifirestart_btnll_cancelbtn != null)
            ws_wifirestart_txll_titletv.setText(Strings.getString(R.string.Settings_MSG_Restart_Device, context));
        super.show();
    }

	private void cancelTypeHandle()
    {
        dialogDismiss();
	}

    private void okTypeHandle()
    {
        dialogDismiss();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public String getPwStr() {
        return pwStr;
    }

    public void setPwStr(String pwStr) {
        this.pwStr = pwStr;
    }
}
