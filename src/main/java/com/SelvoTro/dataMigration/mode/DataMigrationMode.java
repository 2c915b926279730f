/*
 * Mode for the migration home screen. It gives the fixed list of steps and passes folder lookup
 * and folder deletion to the shared delete-migration SDK. The step list order defines which
 * position means which action.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.DataMigrationContract;
import com.SelvoTro.dataMigration.mode.bean.MigrationStep;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;

public class DataMigrationMode implements DataMigrationContract.Mode {


    @Override
    public String getMigrationFileFolder() {
        // Returns whatever String the SDK's folder check produces, computed synchronously.
        return DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDir();
    }

    @Override
    public void getMigrationFileFolderForWiFi(IRecallHandle recall) {
        // The Wi-Fi variant returns nothing here and delivers its result through the given recall.
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDirForWiFi(recall);
    }

    /**
     * Builds a new list on each call, with three steps in a fixed order: position 0 is phone to
     * device, 1 is device to phone, 2 is delete data. StepAdapter reports clicks by these
     * positions.
     */
    @Override
    public List<MigrationStep> getMigrationSteps() {

        List<MigrationStep> migrationSteps = new ArrayList<>();

        migrationSteps.add(new MigrationStep(
                Strings.getString(R.string.Migration_Item_PhoneToDevice),
                R.drawable.migration_phone_to_device));

        migrationSteps.add(new MigrationStep(
                Strings.getString(R.string.Migration_Item_DeviceToPhone),
                R.drawable.migration_device_to_phone));

        migrationSteps.add(new MigrationStep(
                Strings.getString(R.string.Migration_Item_DeleteData),
                R.drawable.migration_data_delete));

        return migrationSteps;
    }

    @Override
    public void deleteFileFolder() {
        // Starts the same deletion that DeleteMigrationDataMode.deleteMigrationData starts.
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().startDeleteFile();
    }
}
