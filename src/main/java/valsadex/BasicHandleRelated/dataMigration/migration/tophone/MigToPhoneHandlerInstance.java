/*
 * Process-wide holder that creates and hands out the migration-to-phone content handler. The
 * eagerly created singleton keeps a mode flag that this class fixes at MTP_USESDK.
 * initMigToPhoneHandlerInstance must run before getMigToPhoneContentHandler, which otherwise
 * returns null.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone;

import android.content.Context;

public class MigToPhoneHandlerInstance {
    public static final int MTP_DEFAULT = 0;
    public static final int MTP_USESDK = 1;

    private MigToPhoneContentHandler migToPhoneContentHandler;
    private MigToPhoneContentSDKHandler migToPhoneContentSDKHandler;
    private int useWhich = MTP_USESDK;

    private static MigToPhoneHandlerInstance ourInstance = new MigToPhoneHandlerInstance();

    private MigToPhoneHandlerInstance() {
    }

    public static MigToPhoneHandlerInstance getInstance() {
        return ourInstance;
    }

    public void initMigToPhoneHandlerInstance(Context mContext) {
        if (useWhich == MTP_USESDK)
            migToPhoneContentSDKHandler = new MigToPhoneContentSDKHandler(mContext);
        else
            migToPhoneContentHandler = new MigToPhoneContentHandler(mContext);
    }

    /**
     * Notes: 获得根函数处理类
     */
    public MigToPhoneContentHandler getMigToPhoneContentHandler() {
        MigToPhoneContentHandler mBackupContentHandler;
        // The SDK handler is returned through the MigToPhoneContentHandler type, which compiles
        // only because MigToPhoneContentSDKHandler is a subtype of it.
        if (useWhich == MTP_USESDK)
            mBackupContentHandler = migToPhoneContentSDKHandler;
        else
            mBackupContentHandler = migToPhoneContentHandler;

        return mBackupContentHandler;
    }

    /**
     * Notes: 是否处于工作状态
     */
    public boolean ismIsBeginWorkThread() {
        boolean isWorking = false;
        // Only the SDK handler is asked. Before initialisation, or in MTP_DEFAULT mode, the answer
        // is false.
        if (migToPhoneContentSDKHandler != null)
            isWorking = migToPhoneContentSDKHandler.ismIsBeginWorkThread();
        return isWorking;
    }
}
