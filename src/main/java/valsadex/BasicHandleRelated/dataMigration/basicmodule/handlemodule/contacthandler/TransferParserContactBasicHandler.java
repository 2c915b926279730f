/*
 * Holds the state that contact backup handlers share: the contact list, the contact being written,
 * the finished and error counters, and a cancel flag. getContactInfo and
 * beginTransferFileHandleProcess are empty here. TransferParserContactHandler overrides them to
 * fill mContactList and write it out, and in doing so updates the counters these getters report.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人备份基类
 */
public class TransferParserContactBasicHandler extends TransferParserBasicHandler {

    protected int mBackupFinishedCount = 0;

    protected int mErrorCount = 0;

    /**
     * A status broadcast goes out on each finished count that is a multiple of this value.
     */
    protected int mSendProgress = 50;

    protected boolean isCancelHandler = false;

    protected List<ContactData> mContactList = new ArrayList<ContactData>();

    protected ContactData mCurrContactInfo;

    public TransferParserContactBasicHandler(Context context, int nType, String backupPhonePath,
            String backupSdcardPath, int nIdListID, IBackupContentFinished iBackupContentFinished,
            TransType transType) {
        super(context, nType, backupPhonePath, backupSdcardPath, nIdListID,
                iBackupContentFinished, transType);

    }

    @Override
    public void getContactInfo() {

    }

    @Override
    public void beginTransferFileHandleProcess() {

    }

    @Override
    public void deleteAllTransferTask(int listID) {
        // listID is ignored. The write loop sees the flag before its next contact and clears it
        // there.
        isCancelHandler = true;

    }

    protected void sendProgressNotity(int nCurrCount) {
        // With the value 50, counts 50 and 100 broadcast, while 51 to 99 do not.
        if (nCurrCount % mSendProgress == 0) {
            notifyStatusTaskBegin();
        }
    }

    protected void notifyStatusTaskBegin() {
        NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 0, 1, -1);
    }

    @Override
    public int getCurrFinishedCount() {
        return mBackupFinishedCount;
    }

    @Override
    public int getCurrErrorCount() {
        return mErrorCount;
    }

    @Override
    public String getCurTransferTaskName() {
        // mCurrContactInfo is null until the write loop reaches its first contact.
        return mCurrContactInfo.getName();
    }

}
