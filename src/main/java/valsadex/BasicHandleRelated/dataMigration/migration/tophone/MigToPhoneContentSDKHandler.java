package valsadex.BasicHandleRelated.dataMigration.migration.tophone;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserContactsSDKHandler;

/**
 * Brings a migration back to the phone through the device's command API: like its parent, but
 * contacts too are read through the device API (the contacts file is downloaded before it is
 * parsed).
 */
public class MigToPhoneContentSDKHandler extends MigToPhoneContentHandler {

    public MigToPhoneContentSDKHandler(Context context) {
        super(context);
    }

    @Override
    protected void acceptContactContent() {
        mTransferParserContactHandler = new MigToPhoneParserContactsSDKHandler(
                mContext, 19, mContactDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }
}
