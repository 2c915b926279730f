/*
 * A bottom-anchored, full-width confirmation dialog for deleting backup records. On confirm it
 * dismisses itself and picks the device serial, either from the registered device info or from
 * UStorageDeviceCommandAPI depending on a global switch. It then deletes the backup records stored
 * for that serial and the saved default backup path. Last, it sends message 0 to the handler the
 * caller supplied.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class CleanBackupDatabaseDialog extends Dialog implements View.OnClickListener {

  private Context context;
  private TextView mOkBtnTv;
  private TextView mDesTv;
  private TextView mCanceltn;
  private Handler handler;
  private SpUtils spUtils;
  public CleanBackupDatabaseDialog(Context context) {
    super(context);
  }

  /**
   * Only this constructor sets context, handler and spUtils, and onCreate and onClick both use
   * them.
   */
  public CleanBackupDatabaseDialog(Context context, int theme,Handler handler) {
    super(context, theme);
    this.context = context;
    this.handler = handler;
    spUtils = new SpUtils(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.dialog_cleanbackup_database);

    // Anchoring the window to the bottom, removing the decor padding and matching the parent width
    // make the dialog span the screen edge to edge.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setLayout(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    initViiew();
    initClickListener();
  }

  private void initViiew() {
    mOkBtnTv = (TextView) findViewById(R.id.clean_databace_okbtn);
    mDesTv = (TextView) findViewById(R.id.formaat_ustorage_describe);
    mCanceltn = (TextView) findViewById(R.id.clean_databace_cancelbtn);
    
    mOkBtnTv.setText(Strings.getString(R.string.Settings_Label_Backup_CleanBackList, context));
    mCanceltn.setText(Strings
        .getString(R.string.App_Button_Cancel, context));

    mDesTv.setText(Strings.getString(R.string.Settings_Label_Backup_CleanBackListMessage,context));
  }
  
  private void initClickListener() {
    mOkBtnTv.setOnClickListener(this);
    mCanceltn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.clean_databace_okbtn:
        // The dialog closes first; the deletion and the handler message still run within this same
        // call.
        this.dismiss();
        String deviceSn ;
        // A value of 1 takes the serial from the registered device info; any other value asks
        // UStorageDeviceCommandAPI for it.
        if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1)
        {
          deviceSn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        }
        else
        {
          deviceSn = UStorageDeviceCommandAPI.getInstance().getDeviceSN() ;
        }
        // If the preference is unset, an empty path is passed to deleteBackupRecord as it is.
        String defPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
        PhoneBackupSqlManager.getInstance().deleteBackupRecord(deviceSn,defPath);
        // The meaning of message 0 is left to the handler passed in the constructor; the cancel
        // button sends nothing.
        handler.sendEmptyMessage(0);
        break;

      case R.id.clean_databace_cancelbtn:
        this.dismiss();
        break;

      default:
        break;
    }
  }
}
