/*
 * Waits for a fixed charging time on a background thread and then chooses between backup and full
 * charge. startAutoBackupProcess starts a thread that counts one-second ticks in startPreCharger
 * while holding this object's lock. The count stops early if the device goes offline. At 1800
 * ticks it calls autoBackupHandler, which starts a file transfer when auto backup is selected and
 * otherwise calls startFullCharge.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

import valsadex.BasicHandleRelated.dataMigration.backup.BackupHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupSelectStatus;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class AutoBackupBgHandlerold{
    /**
     * 30*60 = 1800 one-second ticks, so the decision comes after about 30 minutes online.
     */
    private int preChargerTime = 30*60;
    private int currChargerTime = 0;
    public void startAutoBackupProcess() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPreCharger();
            }
        }).start();
    }

    private void startPreCharger() {
        // Holding the lock makes a second started thread block here until the first countdown
        // ends, so countdowns run one after another.
        synchronized (this){
            intoChargeMode();
            currChargerTime = 0;
            boolean isPreChargerEnd = true;
            while (isPreChargerEnd){
                try {
                    Thread.sleep(1000);
                    currChargerTime++;
                    // Going offline ends the loop, and unless this is also tick 1800,
                    // autoBackupHandler is never reached in this run.
                    if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                        isPreChargerEnd = false;
                    }
                    // Exact equality works because the count rises by one per tick; it is
                    // reset to zero at the start of each run.
                    if (currChargerTime == preChargerTime){
                        isPreChargerEnd = false;
                        autoBackupHandler();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void autoBackupHandler() {
        // Checked again because the offline test and the deadline can fall on the same tick.
        if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
            if (BackupSelectStatus.getInstance().isAutoBackup()) {
                intoDataMode();
                startAutoBackup();
            } else {
                intoChargeMode();
                startFullCharge();
            }
        }
    }

    protected void startAutoBackup() {
        BackupHandlerInstance.getInstance().getTransferContentHandle().startTransferFileHandler();
    }

    public void startFullCharge() {
    }

    public void endFullCharge(){

    }

    private void intoChargeMode() {
    }
    private void intoDataMode(){
    }
}
