/*
 * Contacts parser for device-to-device migration tasks: it passes every constructor argument
 * unchanged to TransferParserContactHandler and changes only the notification names used for its
 * broadcasts.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.TransferParserContactHandler;

/**
 * Notes: 迁移任务的文件解析处理器
 */
public class MigrationParserContactsHandler extends TransferParserContactHandler {
    public MigrationParserContactsHandler(Context context, int typeID, String transferPath, String password,
                                          int mUserID, IBackupContentFinished iBackupContent, TransType transType) {
        super(context, typeID, transferPath, password, mUserID, iBackupContent, transType);
    }

    @Override
    protected void initNotifyParamInfo() {
        // initNotifyParamInfo is an override hook. The three strings set here are the same ones
        // every other migration parser handler in this package sets, so their notifications share
        // one set of names.
        mCommandFinishNotify = "MigrationTaskCommandFinishNotification";
        mHandlerStatusNotify = "MigrationTaskHandleStatusNotification";
        mCheckTaskNotify = "MigrationTaskCheckTaskNotification";
    }
}
