/*
 * Starts a new thread that runs the automatic backup only when the device is online and auto
 * backup is selected. Otherwise the thread does nothing. Subclasses override startAutoBackup to
 * change what happens once both checks pass.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

import valsadex.BasicHandleRelated.dataMigration.backup.BackupHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupSelectStatus;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class AutoBackupBgHandler {
    public void startAutoBackupProcess() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                autoBackupHandler();
            }
        }).start();
    }

    private void autoBackupHandler() {
        if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
            if (BackupSelectStatus.getInstance().isAutoBackup()) {
                startAutoBackup();
            }
        }
    }

    /**
     * Asks the shared backup handler's transfer handle to start the file transfer.
     */
    protected void startAutoBackup() {
        BackupHandlerInstance.getInstance().getTransferContentHandle().startTransferFileHandler();
    }

    public void startFullCharge() {
    }

}
