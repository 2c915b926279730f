/*
 * Remembers which kinds of content are selected for backup (contacts, photos, music, video,
 * documents) and whether automatic backup is on, each as a boolean in a private SharedPreferences
 * file. One shared instance is used, and initBackupSP must be called with a Context before any
 * save or get method, since they all go through the preferences object it sets. Each save method
 * writes a single key and commits it, and the matching getter reads that same key back, reporting
 * false when it was never saved.
 */
package valsadex.BasicHandleRelated.dataMigration.backup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackupSelectStatus {

    private final static String SELECTCONTENT = "SELECTCONTENT";

    private final static String SCAUTO = "AUTOBACKUP";

    private final static String SCCONTACT = "CONTACT";

    private final static String SCPHOTO = "PHOTO";

    private final static String SCMUSIC 	= "MUSIC";

    /**
     * The stored key text is used exactly as it stands; changing it would leave values saved under
     * the existing key unread.
     */
    private final static String SCVIDEO 	= "VEDIO";

    private final static String SCDOCUMENT = "DOCUMENT";

    private static BackupSelectStatus ourInstance = new BackupSelectStatus();

    private SharedPreferences mSelectSP;

    private Context mContent;

    private static Lock reentantLock = new ReentrantLock();

    /**
     * The instance is created when the class loads, so the locked branch runs only if the field is
     * null; the second check inside the lock keeps two threads from both creating an instance.
     */
    public static BackupSelectStatus getInstance(){
        if (ourInstance == null){
            try{
                reentantLock.lock();
                if (ourInstance == null){
                    ourInstance = new BackupSelectStatus();
                }
            }finally {
                reentantLock.unlock();
            }
        }
        return ourInstance;
    }

    private BackupSelectStatus() {
    }

    public void initBackupSP(Context context){
        mContent = context;
        mSelectSP = mContent.getSharedPreferences(SELECTCONTENT, Context.MODE_PRIVATE);
    }

    public void saveBackupAuto(boolean isAuto){
        // commit writes synchronously before returning, so a getter called right afterwards sees
        // the new value.
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCAUTO, isAuto);
        editor.commit();
    }

    public void saveContactStatus(boolean isSelect){
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCCONTACT, isSelect);
        editor.commit();
    }

    public void savePhotoStatus(boolean isSelect) {
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCPHOTO, isSelect);
        editor.commit();
    }

    public void saveMusicStatus(boolean isSelect) {
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCMUSIC, isSelect);
        editor.commit();

    }

    public void saveVideoStatus(boolean isSelect) {
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCVIDEO, isSelect);
        editor.commit();
    }

    public void saveDocumentsStatus(boolean isSelect){
        SharedPreferences.Editor editor = mSelectSP.edit();
        editor.putBoolean(SCDOCUMENT, isSelect);
        editor.commit();
    }

    public boolean isAutoBackup(){
        // Defaults to false, so automatic backup counts as off until saveBackupAuto(true) has been
        // called.
        return mSelectSP.getBoolean(SCAUTO, false);
    }

    public boolean getContactStatus(){
        // Like the other selection getters, an item never saved reads as not selected.
        return mSelectSP.getBoolean(SCCONTACT, false);
    }

    public boolean getPhotoStatus(){
        return mSelectSP.getBoolean(SCPHOTO, false);
    }

    public boolean getMusicStatus(){
        return mSelectSP.getBoolean(SCMUSIC, false);
    }

    public boolean getVideoStatus(){
        return mSelectSP.getBoolean(SCVIDEO, false);
    }

    public boolean getDocumentStatus(){
        return mSelectSP.getBoolean(SCDOCUMENT, false);
    }
}
