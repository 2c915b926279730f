/*
 * Delays the inherited backup start. startAutoBackup blocks its calling thread for 300 one-second
 * ticks and then starts the file transfer. The counter rises by one per tick and is reset to zero
 * when the wait ends, so the exact comparison with waitTime is reached.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

import valsadex.BasicHandleRelated.dataMigration.backup.BackupHandlerInstance;

public class AutoBackupNotBgHandler extends AutoBackupBgHandler{
    private int waitTime = 5*60;
    private int currWaitTime = 0;
    private boolean isWaitEnd = true;

    @Override
    protected void startAutoBackup() {
        isWaitEnd = true;
        while (isWaitEnd){
            try {
                Thread.sleep(1000);
                setCurrWaitTime(false);
                if (currWaitTime == waitTime) {
                    isWaitEnd = false;
                    setCurrWaitTime(true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller and returns without starting the
                // transfer; a partial count stays and the next call continues from it.
                Thread.currentThread().interrupt();
                return;
            }
        }
        BackupHandlerInstance.getInstance().getTransferContentHandle().startTransferFileHandler();
    }

    public void setCurrWaitTime(boolean isStart){
        synchronized (this){
            if (isStart){
                currWaitTime = 0;
            }else {
                currWaitTime++;
            }
        }
    }
}
