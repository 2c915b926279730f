/*
 * Mirrors the phone-to-device contract, with steps added for choosing what to bring back. Through
 * initMigrationItems, the presenter first loads the item names of the migration folder on the
 * device, and the view lists them with showMigrationItems. The mode can also name the migration
 * folder itself.
 */
package com.SelvoTro.dataMigration.contract;

import com.SelvoTro.dataMigration.base.inter.IMode;
import com.SelvoTro.dataMigration.base.inter.IPresenter;
import com.SelvoTro.dataMigration.base.inter.IView;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Bringing a migration on the device back to the phone.
 */
public interface MigrationData2PhoneContract {

    interface View extends IView {
        void showMigrationInfo(CurTransferInfo curTransferInfo);

        void onMigrationFinished(ArrayList<MigrationDetail> migrationDetails);

        void showMsg(String msg);

        void deviceNoEnoughCapacity();

        void onMigrationBackupItem(int what);

        void showMigrationItems(ArrayList<String> items);
    }

    interface Presenter extends IPresenter {
        void startMigrationData(List<SelectContent> selectContentList);

        void cancelMigrationData();

        void initMigrationItems();
    }

    interface Mode extends IMode {
        void init();

        String getMigrationFileFolder();

        void startMigrationData2Phone(List<SelectContent> selectContentList);

        void stopMigrationDeviceData2Phone();

        ArrayList<MigrationDetail> getFinishedMigrationData();

        CurTransferInfo getCurTransferTaskInfo();

        /**
         * Returns the folder's item names directly; the WiFi form below also takes the folder path
         * and delivers its answer to the given IRecallHandle instead of returning it.
         */
        ArrayList<String> getMigrationFileFolderItems();

        void getMigrationFileFolderItemsForWiFi(IRecallHandle iRecallHandle, String path);
    }
}
