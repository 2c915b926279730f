/*
 * Static lookups of backup messages: backing up files, success and failure. Each method reads one
 * resource through Strings.getString and replaces a null result with an empty string, so callers
 * can use the text without a null check.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsBackup {
    /**
     * The Context is used only to pass on to Strings.getString.
     */
    public static String getBackupFiles (Context context){
        String strContent = Strings.getString(R.string.Backup_MSG_Backup_Files,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    public static String getBackupSuccess (Context context){
        String strContent = Strings.getString(R.string.Backup_MSG_Backup_Success,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    public static String getBackupFail (Context context){
        String strContent = Strings.getString(R.string.Backup_MSG_Backup_Faild,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

}//end of StringsBackup
