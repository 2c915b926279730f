/*
 * Keeps one shared TransferContentHandle, the entry point for backup and restore, behind an
 * eagerly created singleton; initBackupHandlerInstance must run before getTransferContentHandle
 * returns anything but null.
 */
package valsadex.BasicHandleRelated.dataMigration.backup;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferContentHandle;

/**
 *	用于备份操作的类
 */
public class BackupHandlerInstance {

    private static BackupHandlerInstance ourInstance = new BackupHandlerInstance();

    private TransferContentHandle transferContentHandle;

    public static BackupHandlerInstance getInstance() {
        return ourInstance;
    }

    private BackupHandlerInstance() {
    }

    /**
     *	初始化备份内容类（TransferContentHandle）
     */
    public void initBackupHandlerInstance(Context context){
        // Each call replaces the previous handle with a new one built from this context.
        transferContentHandle = new TransferContentHandle(context);
    }

    /**
     *	获取备份内容类，备份恢复类的入口
     */
    public TransferContentHandle getTransferContentHandle() {
        return transferContentHandle;
    }

    /**
     *	判断是否正在进行备份操作
     * @return	是否正在进行备份操作
     */
    public boolean ismIsBeginWorkThread(){
        // Reports false until initBackupHandlerInstance has set the handle, instead of failing on
        // null.
        boolean mIsBeginWorkThread = false;
        if (transferContentHandle != null){
            mIsBeginWorkThread = transferContentHandle.ismIsBeginWorkThread();
        }
        return mIsBeginWorkThread;
    }
}
