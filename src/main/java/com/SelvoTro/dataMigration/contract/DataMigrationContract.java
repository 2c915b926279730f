/*
 * Declares the three roles of the migration menu screen. The view shows the menu entries and a
 * reminder naming a folder. The presenter loads the entries, checks the migration folder and
 * starts either direction. The mode supplies the entries and the folder. The WiFi variants hand
 * their answer to an IRecallHandle instead of returning it.
 */
package com.SelvoTro.dataMigration.contract;

import com.SelvoTro.dataMigration.base.inter.IMode;
import com.SelvoTro.dataMigration.base.inter.IPresenter;
import com.SelvoTro.dataMigration.base.inter.IView;
import com.SelvoTro.dataMigration.mode.bean.MigrationStep;

import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

/**
 * The migration menu: phone to device, device to phone, delete.
 */
public interface DataMigrationContract {

    interface View extends IView {
        void showMigrationItem(List<MigrationStep> migrationItems);

        void showReminderDialog(String msg, String fileFolderName);
    }

    interface Presenter extends IPresenter {
        void loadMigrationStepData();

        boolean checkFileFolderIsExist();

        void checkFileFolderIsExistForWiFi(IRecallHandle iRecallHandle);

        void migrationPhoneToDevice();

        void migrationDeviceToPhone();

        String getFileFolderName();
    }

    interface Mode extends IMode {
        String getMigrationFileFolder();

        void getMigrationFileFolderForWiFi(IRecallHandle recall);

        List<MigrationStep> getMigrationSteps();

        void deleteFileFolder();
    }
}
