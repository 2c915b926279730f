/*
 * Splits moving phone content to the device into view, presenter and mode. The presenter passes
 * the chosen SelectContent list to the mode, which can be stopped midway. The view gets progress
 * as CurTransferInfo, a warning when the device lacks room, and at the end one MigrationDetail per
 * content type, taken from the mode's finished list.
 */
package com.SelvoTro.dataMigration.contract;

import com.SelvoTro.dataMigration.base.inter.IMode;
import com.SelvoTro.dataMigration.base.inter.IPresenter;
import com.SelvoTro.dataMigration.base.inter.IView;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving the chosen content from the phone to the device.
 */
public interface MigrationData2DeviceContract {

    interface View extends IView {
        void showMigrationInfo(CurTransferInfo curTransferInfo);

        void onMigrationFinished(ArrayList<MigrationDetail> migrationDetails);

        void showMsg(String msg);

        void deviceNoEnoughCapacity();

        void onMigrationBackupItem(int what);
    }

    interface Presenter extends IPresenter {
        void startMigrationData(List<SelectContent> selectContentList);

        void cancelMigrationData();
    }

    interface Mode extends IMode {
        void init();

        void startMigrationPhoneData2Device(List<SelectContent> selectContentList);

        void stopMigrationPhoneData2Device();

        ArrayList<MigrationDetail> getFinishedMigrationData();

        CurTransferInfo getCurTransferTaskInfo();
    }
}
