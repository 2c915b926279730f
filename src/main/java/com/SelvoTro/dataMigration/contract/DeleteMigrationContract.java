/*
 * Splits deleting a migration into three roles: a view that shows progress file by file and hears
 * when deletion ends, a presenter that starts or cancels it, and a mode that deletes, can be
 * cancelled and reports its progress as an int array.
 */
package com.SelvoTro.dataMigration.contract;

import com.SelvoTro.dataMigration.base.inter.IMode;
import com.SelvoTro.dataMigration.base.inter.IPresenter;
import com.SelvoTro.dataMigration.base.inter.IView;
import com.SelvoTro.dataMigration.mode.bean.DeleteMigrationFileInfo;

/**
 * Deleting a migration from the device.
 */
public interface DeleteMigrationContract {

    interface View extends IView {
        void onDeleteDataFinished();

        void showDeleteDataInfo(DeleteMigrationFileInfo deleteMigrationFileInfo);

        void onDeleteDataItem(String itemName);
    }

    interface Presenter extends IPresenter {
        void startDeleteData();

        void cancelDeleteData();
    }

    interface Mode extends IMode {
        void deleteMigrationData();

        void cancelDeleteData();

        int[] getDeleteProgress();
    }
}
