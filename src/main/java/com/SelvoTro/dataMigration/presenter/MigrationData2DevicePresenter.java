/*
 * Presenter for the phone-to-device transfer screen. The transfer runs in the Mode, and its
 * progress arrives as Android broadcasts that are turned into mHandler messages. Those messages
 * update the view on the Looper thread the presenter was created on. A receiver is registered in
 * onAttach and removed in onDetach, so the two must be called in pairs.
 */
package com.SelvoTro.dataMigration.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.base.BaseIPresenterImpl;
import com.SelvoTro.dataMigration.contract.MigrationData2DeviceContract;
import com.SelvoTro.dataMigration.mode.Migration2DeviceMode;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;

import java.util.List;

public class MigrationData2DevicePresenter extends BaseIPresenterImpl<MigrationData2DeviceContract.View, MigrationData2DeviceContract.Mode>
        implements MigrationData2DeviceContract.Presenter {

    private TransferUIChangeBroadCast uiChangeBroadCast;
    /**
     * Drops every message once the view is gone, because the handler may still run after detach.
     */
    private final Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Code 1 is a progress tick: a fresh snapshot is read from the Mode on every
                    // message.
                    view.showMigrationInfo(mode.getCurTransferTaskInfo());
                    break;
                case 12:
                case 19:
                    // Codes 12 and 19 both end the transfer with the per-category summary.
                    view.onMigrationFinished(mode.getFinishedMigrationData());
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    // Codes 13–17 are passed on unchanged, so the view must map them to categories
                    // itself.
                    view.onMigrationBackupItem(msg.what);
                    break;
                case 40:
                    view.showMsg(Strings.getString(R.string.Migration_Msg_NoPermission));
                    break;
                case 60:
                    view.showMsg(Strings.getString(R.string.Migration_Msg_NoCapacity));
                    // Lack of capacity shows the message and also tells the view, so it can react
                    // beyond the message.
                    view.deviceNoEnoughCapacity();
                    break;
            }
        }
    };

    public MigrationData2DevicePresenter(MigrationData2DeviceContract.View view) {
        super(view);
    }

    @Override
    public void onAttach() {
        registerReceiver();
    }

    @Override
    public void onDetach() {
        // Unregisters directly, so onDetach without a matching onAttach throws.
        getActivity().unregisterReceiver(uiChangeBroadCast);
        super.onDetach();
    }

    @Override
    public MigrationData2DeviceContract.Mode createMode() {
        return new Migration2DeviceMode();
    }

    @Override
    public void startMigrationData(List<SelectContent> selectContentList) {
        mode.startMigrationPhoneData2Device(selectContentList);
    }

    @Override
    public void cancelMigrationData() {
        mode.stopMigrationPhoneData2Device();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Three actions are registered, but only the status and check actions trigger any handling
        // below.
        intentFilter.addAction("MigrationTaskCheckTaskNotification");
        intentFilter.addAction("MigrationTaskHandleStatusNotification");
        intentFilter.addAction("MigrationTaskCommandFinishNotification");
        uiChangeBroadCast = new TransferUIChangeBroadCast();
        getActivity().registerReceiver(uiChangeBroadCast, intentFilter);
    }

    public class TransferUIChangeBroadCast extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            handlerBroadcastReceiver(intent);
        }
    }

    private void handlerBroadcastReceiver(Intent intent) {
        // The two handled actions take the same path, so messages for both reach the same handler
        // switch.
        if (intent.getAction().equals("MigrationTaskHandleStatusNotification")) {
            backupHandlerStatusNotify(intent);
        } else if (intent.getAction().equals("MigrationTaskCheckTaskNotification")) {
            backupHandlerCheckNotify(intent);
        }
    }

    private void backupHandlerStatusNotify(Intent intent) {

        int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
        int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
        // Missing extras default to 0, and param2 is the first number passed on, in the slot whose
        // values match the handler's switch codes.
        App.sendCommandHandlerMessage(mHandler, param2, param1, param2, App.DEFAULT_Obj);
    }

    private void backupHandlerCheckNotify(Intent intent) {
        int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
        int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
        App.sendCommandHandlerMessage(mHandler, param2, param1, param2, App.DEFAULT_Obj);
    }
}
