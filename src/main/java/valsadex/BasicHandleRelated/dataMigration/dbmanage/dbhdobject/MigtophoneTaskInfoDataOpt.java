/*
 * Stores and reads file-transfer task records in one table, "migtophonetaskinfo", through a shared
 * SQLite helper, and fills in the superclass's abstract task-store operations with versions for
 * that table. Each public override hands off to a private method that takes the helper's monitor,
 * opens a database, runs one query, insert, update or delete, and closes the database before
 * returning. A record is keyed by user plus source folder, file name, target folder and target
 * name. The status filters treat 0, 6 and 7 as group codes rather than single values. Saving
 * chains an existence check, an insert or update, and a re-read that copies the stored taskID back
 * into the caller's object.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the database, and every method locks the same helper object,
 * so calls from different threads run one after another.
 */
public class MigtophoneTaskInfoDataOpt extends TaskInfoDataOpt
{
    @Override
    protected List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID, int status)
    {
        // Each call returns a new list; an empty list, not null, means nothing matched.
        return acceptMigToPhoneTaskArrayWithTaskInfo(userID, status);
    }

    @Override
    public List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID, int fileType, int status)
    {
        // Uses the same status grouping as the two-argument form, with an added filter on file
        // type.
        return acceptMigToPhoneTaskArrayWithTaskInfo(userID, fileType, status);
    }

    @Override
    public TransferTaskInfo acceptTaskInfoFromTaskInfo(int userID, String filePath, String fileName, String savePath, String saveName)
    {
        // Returns null when no row has this user and these exact four path parts.
        return acceptMigToPhoneTaskInfoFromTaskInfo(userID, filePath, fileName, savePath, saveName);
    }

    @Override
    public boolean saveTaskInfo(TransferTaskInfo transferTaskInfo)
    {
        // After a successful save, the passed object carries the row's taskID.
        return saveMigToPhoneTaskInfo(transferTaskInfo);
    }

    @Override
    public boolean isExistRecord(int userID, String filePath, String fileName, String savePath, String saveName)
    {
        // Java monitors are reentrant, so taking the lock here and again inside the lookup on the
        // same thread does not block.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            boolean isExist = false;
            // Existence is decided by a full lookup, so a record is found only when all four path
            // parts match exactly, with null matching only a stored null.
            TransferTaskInfo transferTaskInfo = acceptMigToPhoneTaskInfoFromTaskInfo(userID, filePath, fileName, savePath, saveName);
            if (transferTaskInfo != null)
            {
                isExist = true;
            }
            return isExist;
        }
    }

    @Override
    public boolean insertTaskInfoRecord(TransferTaskInfo transferTaskInfos)
    {
        // Inserts without checking for an existing row with the same key; saveTaskInfo is the path
        // that checks first.
        return insertMigToPhoneTaskInfoRecord(transferTaskInfos);
    }

    @Override
    public boolean updateTaskInfoRecord(ArrayList<TransferTaskInfo> transferTaskInfos)
    {
        // All entries are written in one transaction, so a failure leaves none of them changed.
        return updateMigToPhoneTaskInfoRecord(transferTaskInfos);
    }

    @Override
    public boolean deleteFileInfoWithTaskID(int taskID)
    {
        // Returns false when no row had this taskID.
        return deleteMigToPhoneFileInfoWithTaskID(taskID);
    }

    @Override
    public boolean deleteTaskArrayWithTaskStatus(int userID, int status)
    {
        // Takes the same status codes as the query by status, so status 0 deletes every task of
        // the user.
        return deleteMigToPhoneTaskArrayWithTaskStatus(userID, status);
    }

    /**
     * Builds the where clause from the status code: 0 means any status, 6 means status 4 or 5, 7
     * means status 1, 2 or 3, and any other value must match exactly. For userID 3 and status 6
     * the clause is "userID=3 and (status=4 or status=5)".
     */
    private List<TransferTaskInfo> acceptMigToPhoneTaskArrayWithTaskInfo(int userID, int status)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            List<TransferTaskInfo> listCopyTaskInfo = new ArrayList<TransferTaskInfo>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                String sql = null;

                if (status == 0)
                {
                    sql = "userID=" + userID;
                }
                else if (status == 6)
                {
                    sql = "userID=" + userID + " and (status=4 or status=5)";
                }
                else if (status == 7)
                {
                    sql = "userID=" + userID + " and (status=2 or status=3 or status=1)";
                }
                else
                {
                    sql = "userID=" + userID + " and status=" + status;
                }

                // Passing null for columns selects all of them, which the row reader needs because
                // it looks up each column by name.
                cursor = db.query("migtophonetaskinfo", null, sql, null, null, null, null);
                if (cursor == null)
                {
                    db.close();
                    return listCopyTaskInfo;
                }
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body is skipped and the list stays empty.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    TransferTaskInfo taskInfo = getMigToPhoneTaskInfoFromCursor(cursor);
                    if (taskInfo != null)
                    {
                        listCopyTaskInfo.add(taskInfo);
                    }
                }
            }
            finally
            {
                // The finally block closes the cursor before the database on every path, including
                // the early return above.
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return listCopyTaskInfo;
        }
    }

    /**
     * Same filters as the two-argument version, each also requiring the given file type; userID 3,
     * fileType 2 and status 7 give "userID=3 and filetype=2 and (status=2 or status=3 or
     * status=1)". SQLite compares column names without regard to case, so filetype names the same
     * column the reader reads as fileType.
     */
    private List<TransferTaskInfo> acceptMigToPhoneTaskArrayWithTaskInfo(int userID, int fileType, int status)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {

            List<TransferTaskInfo> listCopyTaskInfo = new ArrayList<TransferTaskInfo>();

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                String sql = null;
                if (status == 0)
                {
                    sql = "userID=" + userID + " and filetype=" + fileType;
                }
                else if (status == 6)
                {
                    sql = "userID=" + userID + " and filetype=" + fileType +
                            " and (status=4 or status=5)";
                }
                else if (status == 7)
                {
                    sql = "userID=" + userID + " and filetype=" + fileType +
                            " and (status=2 or status=3 or status=1)";
                }
                else
                {
                    sql = "userID=" + userID + " and filetype=" + fileType +
                            " and status=" + status;
                }
                cursor = db.query("migtophonetaskinfo", null, sql, null, null, null, null);
                if (cursor == null)
                {
                    db.close();
                    return listCopyTaskInfo;
                }

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    TransferTaskInfo taskInfo = getMigToPhoneTaskInfoFromCursor(cursor);
                    if (taskInfo != null)
                    {
                        listCopyTaskInfo.add(taskInfo);
                    }
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return listCopyTaskInfo;
        }
    }

    /**
     * Looks up a single record by its five-part key and returns it, or null if none matches.
     */
    private TransferTaskInfo acceptMigToPhoneTaskInfoFromTaskInfo(int userID, String filePath, String fileName, String savePath, String saveName)
    {

        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            TransferTaskInfo transferTaskInfo = null;

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();

                // The user is identified by number and the four path parts by bound values, so one
                // record is keyed by user, source folder, file name, target folder and target
                // name. A null path part is matched with "is null", as insert stores it.
                List<String> argList = new ArrayList<String>();
                String sql = "userID=" + userID
                        + pathMatch("fileFolder", filePath, argList)
                        + pathMatch("fileName", fileName, argList)
                        + pathMatch("saveFolder", savePath, argList)
                        + pathMatch("saveName", saveName, argList);
                // values are bound so names containing quotes still match
                String[] selectionArgs = argList.toArray(new String[argList.size()]);

                cursor = db.query("migtophonetaskinfo", null, sql, selectionArgs, null, null, null);
                if (cursor == null)
                {
                    db.close();
                    return null;
                }
                // Only the first matching row is read; the break stops after it, so any further
                // rows with the same key are ignored.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    transferTaskInfo = getMigToPhoneTaskInfoFromCursor(cursor);
                    break;
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return transferTaskInfo;
        }
    }

    /**
     * Appends one condition for a path column and, when the value is not null, adds that value to
     * args. Because callers concatenate the calls left to right, args ends up in the same order as
     * the ? placeholders. With fileName null and the other three set, the clause contains "and
     * fileName is null" and args holds three values.
     */
    private static String pathMatch(String column, String value, List<String> args)
    {
        if (value == null)
        {
            // SQL equality never matches a NULL, so a null value is tested with "is null" and adds
            // no argument.
            return " and " + column + " is null";
        }
        args.add(value);
        return " and " + column + "=?";
    }

    /**
     * Copies every column of the cursor's current row into a new task object; the caller positions
     * the cursor, and a null cursor gives null.
     */
    private TransferTaskInfo getMigToPhoneTaskInfoFromCursor(Cursor cursor)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            TransferTaskInfo transferTaskInfo = null;
            if (cursor == null)
            {
                return null;
            }
            else
            {
                transferTaskInfo = new TransferTaskInfo();

                transferTaskInfo.setTaskID(cursor.getInt(cursor.getColumnIndex("taskID")));
                transferTaskInfo.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
                transferTaskInfo.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
                transferTaskInfo.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
                // The column is named operateTaskType in the table but maps to the object's
                // operate type.
                transferTaskInfo.setOperateType(cursor.getInt(cursor.getColumnIndex("operateTaskType")));
                transferTaskInfo.setFileFolder(cursor.getString(cursor.getColumnIndex("fileFolder")));
                transferTaskInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                transferTaskInfo.setSaveFolder(cursor.getString(cursor.getColumnIndex("saveFolder")));
                transferTaskInfo.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
                transferTaskInfo.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
                transferTaskInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                // Any non-zero stored value reads as a folder; insert and update store 1 or 0.
                transferTaskInfo.setFolder(cursor.getInt(cursor.getColumnIndex("isFolder")) == 0 ? false : true);
                transferTaskInfo.setProgerss(cursor.getInt(cursor.getColumnIndex("progress")));
                transferTaskInfo.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorCode")));
            }
            return transferTaskInfo;
        }
    }

    /**
     * Chooses insert or update by key, then re-reads the row so the caller's object learns its
     * taskID, which insert does not set.
     */
    private boolean saveMigToPhoneTaskInfo(TransferTaskInfo taskInfo)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            boolean bRet = false;
            boolean iExist = isExistRecord(taskInfo.getUserID(), taskInfo.getFileFolder(), taskInfo.getFileName(), taskInfo.getSaveFolder(), taskInfo.getSaveName());
            if (!iExist)
            {
                bRet = insertMigToPhoneTaskInfoRecord(taskInfo);
            }
            else
            {
                ArrayList<TransferTaskInfo> dataArray = new ArrayList<TransferTaskInfo>();
                dataArray.add(taskInfo);
                bRet = updateMigToPhoneTaskInfoRecord(dataArray);
            }


            if (bRet)
            {
                // This lookup uses the same key as the write, so it finds the row just written.
                TransferTaskInfo oriTaskIndo = acceptMigToPhoneTaskInfoFromTaskInfo(taskInfo.getUserID(), taskInfo.getFileFolder(), taskInfo.getFileName(),
                        taskInfo.getSaveFolder(), taskInfo.getSaveName());
                taskInfo.setTaskID(oriTaskIndo.getTaskID());
            }

            return bRet;
        }
    }

    /**
     * Writes every field except taskID, so the row's taskID is whatever the table assigns. Returns
     * false only when insert reports -1.
     */
    private boolean insertMigToPhoneTaskInfoRecord(TransferTaskInfo taskInfo)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues cvalue = new ContentValues();
                cvalue.put("userID", taskInfo.getUserID());
                cvalue.put("fileType", taskInfo.getFileType());
                cvalue.put("taskType", taskInfo.getTaskType());
                cvalue.put("operateTaskType", taskInfo.getOperateType());
                cvalue.put("fileFolder", taskInfo.getFileFolder());
                cvalue.put("fileName", taskInfo.getFileName());
                cvalue.put("saveFolder", taskInfo.getSaveFolder());
                cvalue.put("saveName", taskInfo.getSaveName());
                cvalue.put("fileSize", taskInfo.getFileSize());
                cvalue.put("status", taskInfo.getStatus());
                // The boolean is stored as 1 or 0, matching the reader's non-zero test.
                cvalue.put("isFolder", taskInfo.isFolder() ? 1 : 0);
                cvalue.put("progress", taskInfo.getProgerss());
                cvalue.put("errorCode", taskInfo.getErrorCode());
                long index = db.insert("migtophonetaskinfo", null, cvalue);
                if (index == -1)
                {
                    return false;
                }
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return true;
        }
    }

    /**
     * Updates each entry's row, found by that entry's user and four path parts, inside one
     * transaction. taskID is in neither the values nor the where clause, so it stays as stored.
     */
    private boolean updateMigToPhoneTaskInfoRecord(ArrayList<TransferTaskInfo> taskInfoArray)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            boolean bResult = false;
            SQLiteDatabase db = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
                db.beginTransaction();

                // An empty list leaves bResult false, so nothing is committed and false is
                // returned.
                for (TransferTaskInfo taskInfo : taskInfoArray)
                {
                    ContentValues cvalue = new ContentValues();
                    cvalue.put("userID", taskInfo.getUserID());
                    cvalue.put("fileType", taskInfo.getFileType());
                    cvalue.put("taskType", taskInfo.getTaskType());
                    cvalue.put("operateTaskType", taskInfo.getOperateType());
                    cvalue.put("fileFolder", taskInfo.getFileFolder());
                    cvalue.put("fileName", taskInfo.getFileName());
                    cvalue.put("saveFolder", taskInfo.getSaveFolder());
                    cvalue.put("saveName", taskInfo.getSaveName());
                    cvalue.put("fileSize", taskInfo.getFileSize());
                    cvalue.put("status", taskInfo.getStatus());
                    cvalue.put("isFolder", taskInfo.isFolder() ? 1 : 0);
                    cvalue.put("progress", taskInfo.getProgerss());
                    cvalue.put("errorCode", taskInfo.getErrorCode());

                    List<String> argList = new ArrayList<String>();
                    String where = "userID=" + taskInfo.getUserID()
                            + pathMatch("fileFolder", taskInfo.getFileFolder(), argList)
                            + pathMatch("fileName", taskInfo.getFileName(), argList)
                            + pathMatch("saveFolder", taskInfo.getSaveFolder(), argList)
                            + pathMatch("saveName", taskInfo.getSaveName(), argList);
                    String[] whereArgs = argList.toArray(new String[argList.size()]);
                    // A count of zero, where no row matched, still counts as success; only a
                    // negative count stops the loop.
                    int updateCount = db.update("migtophonetaskinfo",
                            cvalue, where, whereArgs);
                    if (updateCount < 0)
                    {
                        bResult = false;
                        break;
                    }
                    bResult = true;
                }
                if (bResult)
                {
                    // The transaction is committed only here, so an exception or an early break
                    // ends it in the finally block without success, rolling back the rows already
                    // updated.
                    db.setTransactionSuccessful();
                }
            }
            finally
            {
                if (db != null)
                {
                    // endTransaction runs before close whether or not the transaction was marked
                    // successful.
                    db.endTransaction();
                    db.close();
                }
            }

            return bResult;
        }
    }

    private boolean deleteMigToPhoneFileInfoWithTaskID(int taskID)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                String sql = "taskID=" + taskID;
                // This deletes from "migtophonetaskinfo", the same table the other methods use.
                int num = db.delete("migtophonetaskinfo", sql, null);

                // Zero deleted rows, meaning no task had this ID, is reported as failure.
                if (num == 0)
                {
                    return false;
                }
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return true;
        }
    }

    /**
     * Deletes using the same status codes as the query, so it removes the rows that
     * acceptTaskArrayWithTaskInfo(userID, status) would return at that moment.
     */
    private boolean deleteMigToPhoneTaskArrayWithTaskStatus(int userID, int status)
    {
        synchronized (SqliteObjInStance.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            try
            {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();

                String sql = null;
                if (status == 0)
                {
                    sql = "userID=" + userID;
                }
                else if (status == 6)
                {
                    sql = "userID=" + userID + " and (status=4 or status=5)";
                }
                else if (status == 7)
                {
                    sql = "userID=" + userID + " and (status=2 or status=3 or status=1)";
                }
                else
                {
                    sql = "userID=" + userID + " and status=" + status;
                }

                int num = db.delete("migtophonetaskinfo", sql, null);
                // Returns false when nothing matched, so deleting an already-empty group reports
                // failure.
                if (num == 0)
                {
                    return false;
                }
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
            return true;
        }
    }
}
