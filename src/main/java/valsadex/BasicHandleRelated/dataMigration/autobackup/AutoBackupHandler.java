/*
 * Decides when and how an automatic backup runs, using static flags A, B and C. A is only
 * recomputed as B & C. C is set by a watcher thread that gives the device up to 20 seconds to come
 * online. startAutoBackupProcess allows one worker thread at a time. In AB_USER_BG mode the worker
 * goes straight to autoBackupHandler; in the other mode it only waits for 60 idle seconds and then
 * frees the slot. Starting a transfer also starts a watchdog that ends the transfer and switches
 * the device to charging after 3600 seconds unless cancelBackupWait runs first.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

import android.util.Log;

import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.dataMigration.backup.BackupHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupSelectStatus;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.MigrationHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.restore.RestoreContactsHandlerInstance;
import valsadex.BasicHandleRelated.dataMigration.transfer.instance.TransferFileHandleInStance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class AutoBackupHandler {
    public static final int AB_USER_BG = 0;
    public static final int AB_USER_NOTBG = 1;
    /**
     * 0 equals AB_USER_BG, so background handling is the default.
     */
    private int userWhichHanlder = 0;
    public static final int WAITTIME = 60;
    public static boolean isOpenFile = false;
    /**
     * Example: B=1 and C=0 gives A=0; A becomes 1 only when both are 1.
     */
    public static int A = 0; //finally value
    public static int B = 0; //backup status CAN = 1; CAN'T = 0;
    public static int C = 0; //plug usb status CAN = 1; CAN'T = 0;
    /**
     * Seconds of idle wait so far; setCurrWaitTime(true) resets it and setWaitEnd forces it to
     * WAITTIME.
     */
    private int currWaitTime = 0;
    private boolean isWaitEnd = true;
    private boolean isEndAutoBackup = false;
    private Thread mAutoBackupThread = null;
    /**
     * Set under the lock in startAutoBackupProcess and cleared by the worker thread when it
     * finishes.
     */
    private boolean mIsBeginWorkThread = false;

    public void startAutoBackupProcess() {
        // The check and set of mIsBeginWorkThread happen under one lock, so two concurrent calls
        // can't both start a worker.
        synchronized (this) {
            if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
                if (!mIsBeginWorkThread) {
                    mIsBeginWorkThread = true;
                    mAutoBackupThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared at the start of each run so that an earlier endAutoBackup
                            // doesn't end this run at once.
                            isEndAutoBackup = false;
                            if (userWhichHanlder == AB_USER_BG) {
                                autoBackupHandler();
                                mIsBeginWorkThread = false;
                            } else {
                                noAccesswait5minutus();
                            }
                        }
                    });
                    mAutoBackupThread.start();
                }
            }
        }
    }

    /**
     * Ticks once a second. It ends when endAutoBackup sets the flag, or after WAITTIME ticks while
     * no file is open and no migration, restore, transfer or list-deletion work is busy. Otherwise
     * the count resets and a full new wait starts. Example: a handler busy at tick 60 resets the
     * count to 0, so the next idle check comes at tick 120.
     */
    private void noAccesswait5minutus() {
        isWaitEnd = true;
        while (isWaitEnd) {
            try {
                Thread.sleep(1000);
                setCurrWaitTime(false);
                // endAutoBackup also interrupts the sleep; the catch skips this check, so the flag
                // is seen after the next one-second sleep.
                if (isEndAutoBackup) {
                    isWaitEnd = false;
                } else if (currWaitTime >= WAITTIME) {
                    // Reset before the idle test, so an open file also forces another 60-second
                    // wait.
                    setCurrWaitTime(true);
                    if (!isOpenFile) {
                        if (!MigrationHandlerInstance.getInstance().ismIsBeginWorkThread()
                                && !MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread()
                                && !TransferFileHandleInStance.getInstance().ismIsBeginWorkThread()
                                && !RestoreContactsHandlerInstance.getInstance().ismIsBeginWorkThread()
                                && !FileListDeleteInstance.isDeleting
                                && !FileListDeleteInstance.isGetData) {
                            isWaitEnd = false;
                        } else {
                            setCurrWaitTime(true);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!isEndAutoBackup) {
        }
        // Clearing the flag lets startAutoBackupProcess start a new thread. The background path
        // clears it too once autoBackupHandler returns.
        mIsBeginWorkThread = false;
    }

    /**
     * If A is already 1, it only sets B. Otherwise, when the device is online, it sets B to 1 and
     * either starts a transfer or a full charge. When offline it does nothing and B keeps its
     * value.
     */
    private void autoBackupHandler() {
        if (A == 1) {
            setBStatus(1);
        } else {
            if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
                if (BackupSelectStatus.getInstance().isAutoBackup()) {
                    setBStatus(1);
                    startAutoBackup();
                } else {
                    setBStatus(1);
                    startFullCharge();
                }
            }
        }

    }


    protected void startAutoBackup() {
        boolean backupContacts = BackupSelectStatus.getInstance().getContactStatus();
        boolean backupPhoto = BackupSelectStatus.getInstance().getPhotoStatus();
        boolean backupVideo = BackupSelectStatus.getInstance().getVideoStatus();
        boolean backupMusic = BackupSelectStatus.getInstance().getMusicStatus();
        boolean backupDocument = BackupSelectStatus.getInstance().getDocumentStatus();
        // The non-short-circuit | calls all five getters; the result is true if any category is
        // selected.
        boolean isCanBackup = backupContacts | backupPhoto | backupVideo | backupMusic | backupDocument;
        if (!isCanBackup) {
            //nothing selected for backup
            startFullCharge();
        } else {
            if (userWhichHanlder == AB_USER_NOTBG) {
            }
            BackupHandlerInstance.getInstance().getTransferContentHandle().startTransferFileHandler();
            // The timeout watchdog starts only after the transfer has been started.
            waitBackupTimeHandler();
        }
    }

    private Thread mWaitCThread = null;
    private int currCWaitTime = 0;
    /**
     * plugWaitTime is the 20-second window for C; backupMaxTime of 3600 seconds caps a backup at
     * one hour.
     */
    private int plugWaitTime = 20;
    private int backupMaxTime = 3600;

    public void startFullCharge() {
    }

    /**
     * Synchronized so a tick from the worker and a reset from another thread don't lose an update.
     */
    public void setCurrWaitTime(boolean isStart) {
        synchronized (this) {
            if (isStart) {
                currWaitTime = 0;
            } else {
                currWaitTime++;
            }
        }
    }

    public void setWaitEnd() {
        // The next tick raises the count to 61, which is at least WAITTIME, so the idle check runs
        // within about a second.
        currWaitTime = WAITTIME;
    }

    public void setUserWhichHanlder(int userWhichHanlder) {
        this.userWhichHanlder = userWhichHanlder;
    }

    public int getUserWhichHanlder() {
        return userWhichHanlder;
    }

    /**
     * The flag is set before the interrupt, so the woken loop sees it on its next pass.
     */
    public void endAutoBackup() {
        isEndAutoBackup = true;
        if (mAutoBackupThread != null) {
            mAutoBackupThread.interrupt();
        }

    }

    public boolean isWaitEnd() {
        return isWaitEnd;
    }

    /**
     * While the C watcher runs, this stops it and the watcher computes A as it exits; otherwise A
     * is recomputed at once.
     */
    public void setAStatus() {
        if (isWaitCStart) {  //cancel waitcthread
            cancelWaitC();
        } else {
            setABCStatus();
        }
    }

    private void setABCStatus() {
        A = B & C;
        Log.v("Tag A", A + "");
    }

    public void setBStatus(int value) {
        B = value;
    }

    boolean otgPlug = true;

    /**
     * Expects setCStatus to have created mWaitCThread; setAStatus calls this only while
     * isWaitCStart is true.
     */
    public void cancelWaitC() {
        otgPlug = false;
        mWaitCThread.interrupt();
    }

    boolean isWaitCStart = false;

    /**
     * A call while the watcher is running only restarts its 20-second count.
     */
    public synchronized void setCStatus() {
        if (isWaitCStart) {
            currCWaitTime = 0;
        } else {
            otgPlug = true;
            isWaitCStart = true;
            mWaitCThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (otgPlug) {
                        try {
                            // Counted before the sleep. Example: online during the 5th sleep gives
                            // 5 < 20, so C=1; never online stops at 20, so C=0.
                            currCWaitTime++;
                            Thread.sleep(1000);
                            if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
                                otgPlug = false;
                            }
                            if (currCWaitTime >= plugWaitTime) {
                                otgPlug = false;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // C comes from the elapsed count, not from the online state, so a cancel or
                    // going online before 20 seconds both give C=1.
                    if (currCWaitTime >= plugWaitTime) {//time out
                        C = 0;
                    } else {
                        C = 1;
                    }
                    setABCStatus();
                    // Cleared only after A is computed, so later setAStatus calls recompute A
                    // directly.
                    isWaitCStart = false;
                    currCWaitTime = 0;
                }
            });
            mWaitCThread.start();
        }
    }

    boolean isBacking = false;
    /**
     * isBacking is shared, so this ends every running watchdog within about a second, with no
     * timeout action.
     */
    public void cancelBackupWait(){
        isBacking = false;
    }

    public void waitBackupTimeHandler() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int currWaitBackupTime = 0;
                isBacking = true;
                while (isBacking){
                    currWaitBackupTime++;
                    try {
                        Thread.sleep(1000);
                        if (currWaitBackupTime >= backupMaxTime) {
                            isBacking = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Only a timeout stops the transfer and charges. Example: a cancel at 1200 seconds
                // leaves 1200 < 3600, so nothing happens.
                if (currWaitBackupTime >= backupMaxTime) {//time out;
                    //stop the transfer and switch the device to charging
                    BackupHandlerInstance.getInstance().getTransferContentHandle().endTransferFileHandler();
                    UStorageDeviceCommandAPI.getInstance().charge2Power();
                }
            }
        }).start();
    }

}
