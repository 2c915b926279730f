/*
 * Eagerly created singleton that holds one MigrationContentHandler. initMigrationHandlerInstance
 * has to be called with a Context before getMigrationContentHandler returns anything but null, and
 * each call replaces the handler it holds. ismIsBeginWorkThread reports false until a handler
 * exists.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice;

import android.content.Context;

public class MigrationHandlerInstance {
    private static MigrationHandlerInstance ourInstance = new MigrationHandlerInstance();
    private MigrationContentHandler migrationContentHandler;
    public static MigrationHandlerInstance getInstance() {
        return ourInstance;
    }

    private MigrationHandlerInstance() {
    }

    public void initMigrationHandlerInstance(Context context){
        migrationContentHandler=new MigrationContentHandler(context);
    }

    public MigrationContentHandler getMigrationContentHandler() {
        return migrationContentHandler;
    }

    public boolean ismIsBeginWorkThread() {
        boolean ismIsBeginWorkThread=false;
        if(migrationContentHandler != null)
            ismIsBeginWorkThread= migrationContentHandler.ismIsBeginWorkThread();
        return ismIsBeginWorkThread;
    }
}
