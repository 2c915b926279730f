/*
 * Shows the progress of deleting migrated data from the device. Android broadcasts from the delete
 * process are received while the presenter is attached, turned into messages for mHandler, and
 * handled on the Looper thread the presenter was created on. Item stage codes 1–5 change the label
 * for the item being deleted, 6 ends the delete, and 21 reports the current file together with
 * overall progress read from the Mode. onAttach must run before onDetach, because unregistering a
 * receiver that was never registered throws.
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
import com.SelvoTro.dataMigration.contract.DeleteMigrationContract;
import com.SelvoTro.dataMigration.mode.DeleteMigrationDataMode;
import com.SelvoTro.dataMigration.mode.bean.DeleteMigrationFileInfo;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

public class DeleteMigrationPresenter extends BaseIPresenterImpl<DeleteMigrationContract.View, DeleteMigrationContract.Mode>
        implements DeleteMigrationContract.Presenter {

    /**
     * Built without an explicit Looper, so it binds to the thread creating the presenter.
     * Overriding dispatchMessage handles every message directly, and unknown codes are ignored.
     */
    protected final Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    handleMessageStatusDeleting(msg.what);
                    break;
                case 6:
                    handleMessageStatusEnd();
                    break;
                case 21:
                    handleMessageDeletingFile((String) msg.obj);
                    break;
            }
        }
    };
    private DeleteFileUIChangeBroadCast uiChangeBroadCast;

    public DeleteMigrationPresenter(DeleteMigrationContract.View view) {
        super(view);
    }

    @Override
    public void onAttach() {
        registerReceiver();
    }

    @Override
    public DeleteMigrationContract.Mode createMode() {
        return new DeleteMigrationDataMode();
    }

    @Override
    public void onDetach() {
        unregisterReceiver();
        super.onDetach();
    }

    @Override
    public void startDeleteData() {
        mode.deleteMigrationData();
    }

    @Override
    public void cancelDeleteData() {
        mode.cancelDeleteData();
    }

    /**
     * 显示每项的状态
     */
    private void handleMessageStatusDeleting(int what) {
        // Code-to-label order is contacts, photos, videos, musics, documents; the data-type order
        // in Migration2PhoneMode differs, so these codes must not be read as its indexes.
        if (what == 1) {
            view.onDeleteDataItem(Strings.getString(R.string.Migration_Label_DeleteContacts));
        } else if (what == 2) {
            view.onDeleteDataItem(Strings.getString(R.string.Migration_Label_DeletePhotos));
        } else if (what == 3) {
            view.onDeleteDataItem(Strings.getString(R.string.Migration_Label_DeleteVideos));
        } else if (what == 4) {
            view.onDeleteDataItem(Strings.getString(R.string.Migration_Label_DeleteMusics));
        } else if (what == 5) {
            view.onDeleteDataItem(Strings.getString(R.string.Migration_Label_DeleteDocuments));
        }
    }

    private void handleMessageStatusEnd() {
        view.onDeleteDataFinished();
    }

    private void handleMessageDeletingFile(String fileName) {
        DeleteMigrationFileInfo deleteMigrationFileInfo = new DeleteMigrationFileInfo();
        // A null name leaves the default file name in place while the progress figures are still
        // updated.
        if (fileName != null) {
            deleteMigrationFileInfo.curDeleteFileName = fileName;
        }
        // The Mode returns a pair: index 0 is the total and index 1 the count done so far.
        int[] mp = mode.getDeleteProgress();
        deleteMigrationFileInfo.max = mp[0];
        deleteMigrationFileInfo.progress = mp[1];
        view.showDeleteDataInfo(deleteMigrationFileInfo);
    }


    public void unregisterReceiver() {
        // Must pair with registerReceiver; calling it twice or without registering throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(uiChangeBroadCast);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeleteFileNotification");//删除文件过程状态改变
        intentFilter.addAction("DeleteSingleFileNotification");//删除单独文件过程状态改变

        // A fresh receiver is created on each registration, so only the latest one can later be
        // unregistered.
        uiChangeBroadCast = new DeleteFileUIChangeBroadCast();
        getActivity().registerReceiver(uiChangeBroadCast, intentFilter);
    }

    protected class DeleteFileUIChangeBroadCast extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            handlerBroadcastReceiver(intent);
        }
    }

    private void handlerBroadcastReceiver(Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("DeleteFileNotification")) {
            deleteFileHandlerNotify(intent);
        } else if (intent.getAction().equals("DeleteSingleFileNotification")) {
            deleteSingleFileHandlerNotify(intent);
        }
    }

    private void deleteFileHandlerNotify(Intent intent) {
        // Both extras default to 0 when absent; param2 is the first number passed on, in the same
        // slot the single-file path fills with param1.
        int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
        int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
        App.sendCommandHandlerMessage(mHandler, param2, param1, param2, App.DEFAULT_Obj);
    }

    private void deleteSingleFileHandlerNotify(Intent intent) {
        int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
        String param2 = intent.getStringExtra("BroadcastDefaultStringKey");
        // The file name travels as the message object, and -1 fills the unused second number.
        App.sendCommandHandlerMessage(mHandler, param1, param1, -1, param2);
    }
}
