/*
 * Documents parser for migration tasks, built on TransferParserDocumentsHandler. It sets the
 * migration notification names and points its task data at the migration task store.
 * isNeedExtendSdcardFileToList answers false for any path under the storage path that
 * MountStorageManage reports for 101.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler;

import android.content.Context;

import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserDocumentsHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;

/**
 * Notes: 迁移任务的文件解析处理器
 */
public class MigrationParserDocumentHanlder extends TransferParserDocumentsHandler {
    public MigrationParserDocumentHanlder(Context context, int typeID, String transferPath, String password,
                                          int mUserID, IBackupContentFinished iBackupContent, TransType transType) {
        super(context, typeID, transferPath, password, mUserID, iBackupContent, transType);
    }

    @Override
    protected void initNotifyParamInfo() {
        mCommandFinishNotify = "MigrationTaskCommandFinishNotification";
        mHandlerStatusNotify = "MigrationTaskHandleStatusNotification";
        mCheckTaskNotify = "MigrationTaskCheckTaskNotification";
    }

    @Override
    protected void initSqliteInfo() {
        // Takes copyTaskOpt from the migration task data accessor of the shared SqliteObjInStance
        // singleton, the same accessor the other migration file parsers use.
        copyTaskOpt = SqliteObjInStance.getInstance().getMigrationTaskInfoDataOpt();
    }

    //子类重写的方法，如果文件路径和S:路径相同，则为重复。去掉一个
    @Override
    protected boolean isNeedExtendSdcardFileToList(String sdCardPath) {
        boolean flag = true;
        String DIR_SDCARD = MountStorageManage.getInstance().getSdcardStoragePath(101);
        // An empty storage path is treated as absent, so every path gets true; otherwise a path
        // beginning with it gets false. Example: with /storage/X reported, /storage/X/a.pdf yields
        // false and /storage/emulated/0/a.pdf yields true.
        if (DIR_SDCARD.equals("") == false && sdCardPath.startsWith(DIR_SDCARD)) {
            flag = false;
        }
        return flag;
    }
}
