/*
 * Videos parser for migration tasks, built on TransferParserVideosHandler. It sets the migration
 * notification names and points its task data at the migration task store.
 * isNeedExtendSdcardFileToList answers false for any path under the storage path that
 * MountStorageManage reports for 101.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler;

import android.content.Context;

import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserVideosHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;

/**
 * Notes: 迁移任务的文件解析处理器
 */
public class MigrationParserVideosHanlder extends TransferParserVideosHandler {
    public MigrationParserVideosHanlder(Context context, int typeID, String transferPath, String password,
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
        // copyTaskOpt is the migration task data accessor of the SqliteObjInStance singleton,
        // matching the other migration file parsers.
        copyTaskOpt = SqliteObjInStance.getInstance().getMigrationTaskInfoDataOpt();
    }

    //子类重写的方法，如果文件路径和S:路径相同，则为重复。去掉一个
    @Override
    protected boolean isNeedExtendSdcardFileToList(String sdCardPath) {
        boolean flag = true;
        String DIR_SDCARD = MountStorageManage.getInstance().getSdcardStoragePath(101);
        // An empty reported path means no such storage, so the result stays true; otherwise paths
        // with that prefix return false. Example: with /storage/X reported, /storage/X/a.mp4 gives
        // false and /storage/emulated/0/a.mp4 gives true.
        if (DIR_SDCARD.equals("") == false && sdCardPath.startsWith(DIR_SDCARD)) {
            flag = false;
        }
        return flag;
    }
}
