/*
 * Starts and cancels deletion of migrated data through the shared delete SDK, and reads its
 * progress as a pair of counts.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.dataMigration.contract.DeleteMigrationContract;

import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;

public class DeleteMigrationDataMode implements DeleteMigrationContract.Mode {

    @Override
    public void deleteMigrationData() {
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().startDeleteFile();
    }

    @Override
    public void cancelDeleteData() {
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().cancelDeleteFile();
    }

    @Override
    public int[] getDeleteProgress() {
        // Index 0 holds the SDK's delete count and index 1 its current delete index. The two are
        // read in separate calls, so they are not taken as one snapshot.
        int[] result = new int[2];
        result[0] = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getmDeleteCount();
        result[1] = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getmCurrDeleteIndex();
        return result;
    }
}
