/*
 * Keeps one backup phone name in a private SharedPreferences file, reached through a single shared
 * instance. Callers must call initBackupName with a Context before saving or reading, because both
 * use mBackupName, which stays null until then.
 */
package valsadex.BasicHandleRelated.dataMigration.backup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 备份的手机名称使用
 */
public class BackupName {

    private final static String BACKUPNAME = "BACKUPNAME";

    private final static String BNPHONENAME = "BNPHONENAME";

    /**
     * Created when the class loads, so getInstance normally returns it without taking the lock.
     */
    private static BackupName ourInstance = new BackupName();

    private SharedPreferences mBackupName;

    private Context mContent;

    private static Lock reentantLock = new ReentrantLock();

    public static BackupName getInstance(){
        if (ourInstance == null){
            try{
                reentantLock.lock();
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (ourInstance == null){
                    ourInstance = new BackupName();
                }
            }finally {
                reentantLock.unlock();
            }
        }
        return ourInstance;
    }

    private BackupName() {
    }

    /**
     *	初始化备份手机名称的mSharedPreferences
     * @param context
     *	代表上下文的数据类
     */
    public void initBackupName(Context context){
        mContent = context;
        // Calling this again replaces the stored Context and preferences reference.
        mBackupName = context.getSharedPreferences(BACKUPNAME, Context.MODE_PRIVATE);
    }

    /**
     *	保存备份手机名称
     * @param phoneName
     *	备份手机名称
     */
    public void saveBackupPhoneName(String phoneName){
        SharedPreferences.Editor editor = mBackupName.edit();
        editor.putString(BNPHONENAME, phoneName);
        // commit writes synchronously, so the caller blocks until the name is stored.
        editor.commit();
    }

    /**
     *	获取备份的手机名称
     */
    public String getBackupPhoneName(){
        // Returns an empty string when no name has been saved.
        return mBackupName.getString(BNPHONENAME, "");
    }
}
