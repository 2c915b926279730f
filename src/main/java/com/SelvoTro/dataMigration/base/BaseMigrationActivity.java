/*
 * Base screen for the migration flow. It refuses to close while a transfer or deletion is running,
 * and closes itself when a device status broadcast reports status 2. The receiver is registered in
 * init and unregistered in onDestroy, so init must have run before the activity is destroyed. Both
 * the back key and the back icon go through the same running-work check before finishing.
 */
package com.SelvoTro.dataMigration.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newCamera.activity.BaseActivity;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dataMigration.migration.todevice.MigrationHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneHandlerInstance;

public abstract class BaseMigrationActivity extends BaseActivity {

    protected Dialog progressDialog;
    protected boolean isCancel = false;


    @Override
    public void init() {
        registerReceiver();
    }

    @Override
    public void initEvent() {
        setIvBack();
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish directly. It finishes only if no migration or deletion work
        // is running.
        checkIsCanFinish();
    }

    @Override
    public void onBackIconClick(View view) {
        super.onBackIconClick(view);
        checkIsCanFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deviceStatusBroadcastReceiver);
    }

    /**
     * Checks transfers in both directions first, then deletion. Only the first busy case produces
     * a toast, and finish is skipped in either case.
     */
    private void checkIsCanFinish() {
        if (MigrationHandlerInstance.getInstance().ismIsBeginWorkThread() || MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread()) {
            showToast(Strings.getString(R.string.Migration_Msg_MigrationDataCannotFinish));
            return;
        }
        if (DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread()) {
            showToast(Strings.getString(R.string.Migration_Msg_DeleteDataCannotFinish));
            return;
        }
        finish();
    }

    /**
     * Handles only the device status action registered below; any other action is ignored.
     */
    BroadcastReceiver deviceStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("DeviceStatusChangeNotifyReflash")) {
                // A missing extra reads as 0, and only status 2 triggers the shutdown path.
                int status = intent.getIntExtra("DeviceStatus", 0);
                if (status == 2) {
                    // stop any running migration or deletion work, then close
                    if (MigrationHandlerInstance.getInstance().ismIsBeginWorkThread()) {
                        MigrationHandlerInstance.getInstance().getMigrationContentHandler().endTransferFileHandler();
                    }
                    if (DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().ismIsBeginWorkThread()) {

                        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().cancelDeleteFile();
                    }
                    // The to-phone content handler is null-checked before use; the to-device and
                    // delete handlers are called without that check.
                    if (MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler() != null) {
                        if (MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().ismIsBeginWorkThread()) {
                            MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().endTransferFileHandler();
                        }

                    }
                    // Finishes unconditionally here, bypassing checkIsCanFinish, because the
                    // running work was just told to stop.
                    finish();
                }
            }
        }
    };

    protected void registerReceiver() {
        //设备连接，断开广播
        IntentFilter deviceStatusFilter = new IntentFilter();
        // This action string must match the one compared in onReceive.
        deviceStatusFilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(deviceStatusBroadcastReceiver, deviceStatusFilter);
    }
}
