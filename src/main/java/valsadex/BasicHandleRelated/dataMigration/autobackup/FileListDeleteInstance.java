/*
 * Shared static flags; while either is true, AutoBackupHandler's quiet-period wait keeps
 * restarting.
 */
package valsadex.BasicHandleRelated.dataMigration.autobackup;

public class FileListDeleteInstance {
    public static boolean isDeleting = false;
    public static boolean isGetData = false;

}
