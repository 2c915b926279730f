/*
 * Migration contacts parser built on TransferParserContactSDKHandler instead of
 * TransferParserContactHandler; constructor arguments go through unchanged and only the
 * notification names are replaced.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.TransferParserContactSDKHandler;

/**
 * Notes: 设备间互相迁移，使用SDK
 */
public class MigrationParserContactsSDKHandler extends TransferParserContactSDKHandler {

    public MigrationParserContactsSDKHandler(Context context, int typeID, String transferPath, String password,
                                             int mUserID, IBackupContentFinished iBackupContent, TransType transType) {
        super(context, typeID, transferPath, password, mUserID, iBackupContent, transType);
    }

    @Override
    protected void initNotifyParamInfo() {
        // These names match the non-SDK migration contacts parser, so whichever of the two classes
        // is used, its notifications carry the same identifiers.
        mCommandFinishNotify = "MigrationTaskCommandFinishNotification";
        mHandlerStatusNotify = "MigrationTaskHandleStatusNotification";
        mCheckTaskNotify = "MigrationTaskCheckTaskNotification";
    }
}
