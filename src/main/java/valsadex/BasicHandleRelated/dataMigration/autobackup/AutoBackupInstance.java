/*
 * Eagerly created singleton that owns one AutoBackupHandler. It starts that handler's process only
 * while the device is online and passes mode changes on to it.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class AutoBackupInstance {
    private static AutoBackupInstance ourInstance = new AutoBackupInstance();
    private AutoBackupHandler autoBackupHandler = new AutoBackupHandler();
    public static AutoBackupInstance getInstance() {
        return ourInstance;
    }

    private AutoBackupInstance() {
    }

    public void startAutoBackupHanlder(){
        if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
            autoBackupHandler.startAutoBackupProcess();
        }
    }

    /**
     * Switching to mode 0 first pushes the idle counter to its limit. A worker already waiting
     * then makes its idle check on the next tick. The new mode is stored after that.
     */
    public void setUseWhichHanlder(int which){
        if (which == 0){
            autoBackupHandler.setWaitEnd();
        }
        autoBackupHandler.setUserWhichHanlder(which);
    }

    public AutoBackupHandler getAutoBackupHandler() {
        return autoBackupHandler;
    }
}
