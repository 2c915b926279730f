/*
 * Broadcast key strings for migration notifications. MigrationContentHandler sends its status on
 * MIGRATION_HANDLE_STATUS_NOTIFY, and a receiver has to match these exact strings.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice;

public class MigrationNotifyParam {
    public final static String MIGRATION_CHECK_TASK_NOTIFY = "MigrationTaskCheckTaskNotification";
    public final static String MIGRATION_HANDLE_STATUS_NOTIFY = "MigrationTaskHandleStatusNotification";
    public final static String MIGRATION_COMMAND_FINISH_NOTIFY = "MigrationTaskCommandFinishNotification";
    public final static String MIGRATION_FOLDER_SPEED_NOTIFY = "MigrationTaskFolderSpeedNotification";
    public final static String MIGRATION_CUT_FILE_DELETE_SUCCESS = "CutTaskFileDeleteSuccessNotification";
}
