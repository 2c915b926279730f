/*
 * Stores and reads migration transfer tasks in the SQLite table "mirgrationtaskinfo", filling in
 * the operations inherited from TaskInfoDataOpt. Each public override forwards to a private method
 * that does the work. A task row is found either by its taskID or by userID together with the four
 * path parts fileFolder, fileName, saveFolder and saveName, while the list and bulk-delete methods
 * filter by user and a status code. Every database method synchronizes on the object from
 * SqliteObjInStance.getInstance().getWdSQLite(), opens a database from it and closes it before
 * returning. Because Java monitors are reentrant, saveTaskInfo can hold that lock across its
 * existence check, write and read-back while calling the other locked methods.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

import java.util.ArrayList;
import java.util.List;

//应用移转的taskinfo数据项的操作对象
public class MigrationTaskInfoDataOpt extends TaskInfoDataOpt {
    /**
     * 根据指定的用户ID和状态获取得到任务列表（0为全部，6为完成和失败任务，7为未完成任务）
     */
    @Override
    protected List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID, int operateType) {
        return acceptMigrationTaskArrayWithTaskInfo(userID, operateType);
    }

    /**
     * 根据文件类型，用户id 状态得到任务列表
     */
    @Override
    public List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID, int type, int operateType) {
        return acceptMigrationTaskArrayWithTaskInfo(userID, type, operateType);
    }

    /**
     * 根据文件的路径和用户ID得到传输列表的item对象
     */
    @Override
    public TransferTaskInfo acceptTaskInfoFromTaskInfo(int userID, String fileFolder, String fileName, String saveFolder, String saveName) {
        return acceptMigrationTaskInfoFromTaskInfo(userID, fileFolder, fileName, saveFolder, saveName);
    }

    /**
     * 存储传输列表item对象数据
     */
    @Override
    public boolean saveTaskInfo(TransferTaskInfo info) {
        return saveMigrationTaskInfo(info);
    }


    /**
     * 根据用户ID和文件路径判断传输列表中是否存在该记录
     */
    @Override
    public boolean isExistRecord(int userID, String fileFolder, String fileName, String saveFolder, String saveName) {
        // Existence is decided by the single-row lookup, so it uses the same userID-plus-path
        // matching, including the "is null" rule for null path parts. A failed query reaches the
        // caller as the RuntimeException that the lookup throws, not as false.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isExist = false;
            TransferTaskInfo info = acceptMigrationTaskInfoFromTaskInfo(userID, fileFolder, fileName, saveFolder, saveName);
            if (info != null) {
                isExist = true;
            }
            return isExist;
        }

    }

    /**
     * 插入一条记录
     */
    @Override
    public boolean insertTaskInfoRecord(TransferTaskInfo info) {
        return insertMigrationTaskInfoRecord(info);
    }

    /**
     * 更新记录
     */
    @Override
    public boolean updateTaskInfoRecord(ArrayList<TransferTaskInfo> infoList) {
        return updateMigrationTaskInfoRecord(infoList);
    }

    /**
     * Removes the single row whose taskID matches and returns false when no row had that id.
     */
    @Override
    public boolean deleteFileInfoWithTaskID(int taskID) {
        return deleteMigrationFileInfoWithTaskID(taskID);
    }

    /**
     * 根据当前状态清除列表中的数据
     */
    @Override
    public boolean deleteTaskArrayWithTaskStatus(int userID, int status) {
        return deleteMigrationTaskArrayWithTaskStatus(userID, status);
    }


    /*
    **实现上面的描写叙述
     */
    //根据指定的用户ID和状态获取得到任务列表
    private List<TransferTaskInfo> acceptMigrationTaskArrayWithTaskInfo(int userID, int operateType) {
        // Always returns a new list, which is empty when no row matches, and it is never null.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            List<TransferTaskInfo> copyTaskInfoList = new ArrayList<TransferTaskInfo>();
            SQLiteDatabase db = null;
            Cursor cs = null;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                String where;
                // The status filter is built from ints only, so no bound arguments are needed. For
                // example, userID 3 with operateType 6 gives "userID=3 and (status=4 or
                // status=5)", and operateType 2 falls to the last branch and gives "userID=3 and
                // status=2".
                if (operateType == 0) {
                    where = "userID=" + userID;
                } else if (operateType == 6) {
                    where = "userID=" + userID + " and (status=4 or status=5)";
                } else if (operateType == 7) {
                    where = "userID=" + userID + " and (status=2 or status=3 or status=1)";
                } else {
                    where = "userID=" + userID + " and status=" + operateType;
                }

                // A null column array selects every column, which getMigrationTaskInfoFromCursor
                // needs because it reads all fields by name.
                cs = db.query("mirgrationtaskinfo", null,
                        where, null, null, null, null);
                if (cs == null) {
                    db.close();
                    return copyTaskInfoList;
                }
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the list stays empty.
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    TransferTaskInfo taskInfo = getMigrationTaskInfoFromCursor(cs);
                    if (null != taskInfo)
                        copyTaskInfoList.add(taskInfo);
                    cs.moveToNext();
                }
            } finally {
                if (cs != null)
                    cs.close();
                if (db != null)
                    db.close();
            }
            return copyTaskInfoList;
        }
    }

    //根据文件类型，用户id 状态得到任务列表
    private List<TransferTaskInfo> acceptMigrationTaskArrayWithTaskInfo(int userID, int type, int operateType) {
        // Works like the two-argument version, but every branch also requires the row's file type
        // to equal the given type.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            List<TransferTaskInfo> copyTaskInfoList = new ArrayList<TransferTaskInfo>();
            SQLiteDatabase db = null;
            Cursor cs = null;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                String where;
                // SQLite treats column names case-insensitively, so "filetype" here matches the
                // fileType column. For example, userID 3, type 1 and operateType 7 give "userID=3
                // and filetype=1 and (status=2 or status=3 or status=1)".
                if (operateType == 0) {
                    where = "userID=" + userID + " and filetype=" + type;
                } else if (operateType == 6) {
                    where = "userID=" + userID + " and filetype=" + type + " and (status=4 or status=5)";
                } else if (operateType == 7) {
                    where = "userID=" + userID + " and filetype=" + type + " and (status=2 or status=3 or status=1)";
                } else {
                    where = "userID=" + userID + " and filetype=" + type + " and status=" + operateType;
                }

                cs = db.query("mirgrationtaskinfo", null,
                        where, null, null, null, null);
                if (cs == null) {
                    db.close();
                    return copyTaskInfoList;
                }
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    TransferTaskInfo taskInfo = getMigrationTaskInfoFromCursor(cs);
                    if (null != taskInfo)
                        copyTaskInfoList.add(taskInfo);
                    cs.moveToNext();
                }
            } finally {
                if (cs != null)
                    cs.close();
                if (db != null)
                    db.close();
            }
            return copyTaskInfoList;
        }
    }

    //根据文件的路径和用户ID得到传输列表的item对象
    private TransferTaskInfo acceptMigrationTaskInfoFromTaskInfo(int userID, String fileFolder,
                                                                 String fileName, String saveFolder, String saveName) {
        // Returns the first row matching the user and all four path parts, or null when none
        // matches.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            TransferTaskInfo taskInfo = null;
            SQLiteDatabase db = null;
            Cursor cs = null;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
                // userID is an int, so joining it into the SQL is plain digits. Non-null path
                // parts go through bound arguments, so quotes in file names do not break the
                // query.
                List<String> argList = new ArrayList<String>();
                // For example, userID 3 with fileFolder "/a", fileName null, saveFolder "/b" and
                // saveName "c" gives "userID=3 and fileFolder=? and fileName is null and
                // saveFolder=? and saveName=?" with arguments "/a", "/b", "c".
                String where = "userID=" + userID
                        + pathMatch("fileFolder", fileFolder, argList) + pathMatch("fileName", fileName, argList)
                        + pathMatch("saveFolder", saveFolder, argList) + pathMatch("saveName", saveName, argList);
                // A null path part is matched with "is null", so it finds a row stored with a NULL
                // column.
                String[] whereArgs = argList.toArray(new String[argList.size()]);
                cs = db.query("mirgrationtaskinfo", null,
                        where, whereArgs, null, null, null);
                if (cs == null) {
                    db.close();
                    return null;
                }
                cs.moveToFirst();
                // Only the first row is read. With no ORDER BY, the order of rows that share the
                // same key is not specified.
                if (!cs.isAfterLast()) {
                    taskInfo = getMigrationTaskInfoFromCursor(cs);

                }

            } catch (Exception e) {
                // Every exception, including one from the query, is printed and then rethrown
                // unchecked. The finally block still closes the cursor and the database first.
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                if (cs != null)
                    cs.close();
                if (db != null)
                    db.close();
            }
            return taskInfo;
        }
    }

    /**
     * Appends one condition to the filter and, only for a non-null value, adds the matching
     * argument. Because the argument is added in the same call that writes "?", the placeholders
     * and the args list stay in the same order and count as long as calls are chained left to
     * right.
     */
    private static String pathMatch(String column, String value, List<String> args) {
        if (value == null) {
            return " and " + column + " is null";
        }
        args.add(value);
        return " and " + column + "=?";
    }

    //用游标转换为元素对象
    private TransferTaskInfo getMigrationTaskInfoFromCursor(Cursor cs) {
        // Maps the row the cursor currently points at, so the caller must have moved it onto a
        // valid row first. A null cursor gives null.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            TransferTaskInfo taskInfo;
            if (cs == null)
                taskInfo = null;
            else {
                taskInfo = new TransferTaskInfo();
                taskInfo.setTaskID(cs.getInt(cs
                        .getColumnIndex("taskID")));
                taskInfo.setUserID(cs.getInt(cs
                        .getColumnIndex("userID")));
                taskInfo.setFileType(cs.getInt(cs
                        .getColumnIndex("fileType")));
                taskInfo.setTaskType(cs
                        .getInt(cs
                                .getColumnIndex("taskType")));
                taskInfo.setOperateType(cs
                        .getInt(cs
                                .getColumnIndex("operateTaskType")));
                taskInfo.setFileFolder(cs
                        .getString(cs
                                .getColumnIndex("fileFolder")));
                taskInfo.setFileName(cs
                        .getString(cs
                                .getColumnIndex("fileName")));
                taskInfo.setSaveFolder(cs
                        .getString(cs
                                .getColumnIndex("saveFolder")));
                taskInfo.setSaveName(cs
                        .getString(cs
                                .getColumnIndex("saveName")));
                taskInfo.setFileSize(cs
                        .getString(cs
                                .getColumnIndex("fileSize")));
                taskInfo.setStatus(cs.getInt(cs
                        .getColumnIndex("status")));
                // The flag is stored as an integer, and any non-zero value reads back as true,
                // matching the 1 or 0 that insert and update write.
                taskInfo.setFolder(cs.getInt(cs
                        .getColumnIndex("isFolder")) != 0);
                taskInfo.setProgerss(cs.getInt(cs
                        .getColumnIndex("progress")));
                taskInfo.setErrorCode(cs.getInt(cs
                        .getColumnIndex("errorCode")));
            }
            return taskInfo;
        }
    }

    //存储传输列表item对象数据
    private boolean saveMigrationTaskInfo(TransferTaskInfo info) {
        // The whole check, write and read-back happens under one lock, so other locked methods
        // here cannot add or remove the same row in between.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isSuccess = false;
            // Upsert key is userID plus the four path parts. The taskID carried by info plays no
            // part in choosing between insert and update.
            boolean isExist = isExistRecord(info.getUserID(), info.getFileFolder(), info.getFileName(), info.getSaveFolder(), info.getSaveName());

            if (isExist == false) {
                isSuccess = insertMigrationTaskInfoRecord(info);
            } else {
                ArrayList<TransferTaskInfo> list = new ArrayList<TransferTaskInfo>();
                list.add(info);
                // The update method takes a list, so the single task is wrapped in a one-element
                // list and updated inside its own transaction.
                isSuccess = updateMigrationTaskInfoRecord(list);
            }

            if (isSuccess) {
                // Neither insert nor update writes taskID, so the row is read back to copy the
                // database's taskID into info. A write that reports success but whose row then
                // cannot be found makes the result false.
                TransferTaskInfo tti = acceptMigrationTaskInfoFromTaskInfo(info.getUserID(), info.getFileFolder(), info.getFileName(), info.getSaveFolder(), info.getSaveName());
                if (tti == null)
                    isSuccess = false;
                else
                    info.setTaskID(tti.getTaskID());
            }

            return isSuccess;
        }
    }

    //插入一条记录
    private boolean insertMigrationTaskInfoRecord(TransferTaskInfo info) {
        // Writes every field except taskID and returns whether the insert produced a row.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isSuccess;
            SQLiteDatabase db = null;
            long newRowId;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("userID", info.getUserID());
                values.put("fileType", info.getFileType());
                values.put("taskType", info.getTaskType());
                values.put("operateTaskType", info.getOperateType());
                values.put("fileFolder", info.getFileFolder());
                values.put("fileName", info.getFileName());
                values.put("saveFolder", info.getSaveFolder());
                values.put("saveName", info.getSaveName());
                values.put("fileSize", info.getFileSize());
                values.put("status", info.getStatus());
                // Stored as 1 or 0 because getMigrationTaskInfoFromCursor reads the column back as
                // an int.
                values.put("isFolder", info.isFolder() ? 1 : 0);
                values.put("progress", info.getProgerss());
                values.put("errorCode", info.getErrorCode());

                // Insert the new row
                newRowId = db.insert("mirgrationtaskinfo",
                        null, values);
            } finally {
                if (db != null)
                    db.close();
            }

            // SQLiteDatabase.insert returns -1 when the insert fails and otherwise the new row id,
            // so any other value counts as success.
            if (newRowId == -1) {
                isSuccess = false;
            } else {
                isSuccess = true;
            }
            return isSuccess;
        }
    }

    //	更新记录
    private boolean updateMigrationTaskInfoRecord(ArrayList<TransferTaskInfo> infoList) {
        // Updates each task in one transaction, matched by userID and the four path parts. The
        // values also rewrite those key columns with the same values they were matched on.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isSuccess = false;
            SQLiteDatabase db = null;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite()
                        .getWritableDatabase();
                // All updates in the list share this transaction, so they are committed together
                // or rolled back together.
                db.beginTransaction();
                for (TransferTaskInfo info : infoList) {
                    int affectedLine = 0;
                    db = SqliteObjInStance.getInstance().getWdSQLite()
                            .getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("userID", info.getUserID());
                    values.put("fileType",
                            info.getFileType());
                    values.put("taskType",
                            info.getTaskType());
                    values.put("operateTaskType",
                            info.getOperateType());
                    values.put("fileFolder",
                            info.getFileFolder());
                    values.put("fileName",
                            info.getFileName());
                    values.put("saveFolder",
                            info.getSaveFolder());
                    values.put("saveName",
                            info.getSaveName());
                    values.put("fileSize",
                            info.getFileSize());
                    values.put("status", info.getStatus());
                    values.put("isFolder",
                            info.isFolder() ? 1 : 0);
                    values.put("progress",
                            info.getProgerss());
                    values.put("errorCode",
                            info.getErrorCode());

                    // The filter is rebuilt for each task with a fresh argument list, so arguments
                    // from one task never leak into the next.
                    List<String> argList = new ArrayList<String>();
                    String where = "userID="
                            + info.getUserID()
                            + pathMatch("fileFolder", info.getFileFolder(), argList)
                            + pathMatch("fileName", info.getFileName(), argList)
                            + pathMatch("saveFolder", info.getSaveFolder(), argList)
                            + pathMatch("saveName", info.getSaveName(), argList);
                    String[] whereArgs = argList.toArray(new String[argList.size()]);
                    affectedLine = db.update(
                            "mirgrationtaskinfo", values,
                            where, whereArgs);
                    // update returns the number of rows it changed. A task with no matching row
                    // gives 0, which still sets isSuccess to true here.
                    if (affectedLine < 0) {
                        isSuccess = false;
                        break;
                    } else {
                        isSuccess = true;
                    }
                }
                // With an empty list the loop never runs, isSuccess stays false, nothing is
                // committed and false is returned.
                if (isSuccess) {
                    db.setTransactionSuccessful();
                }
            } finally {
                if (db != null) {
                    // endTransaction without a prior setTransactionSuccessful rolls back all
                    // updates made in this call.
                    db.endTransaction();
                    db.close();
                }
            }
            return isSuccess;
        }
    }

    //根据TaskID删除一条任务记录
    private boolean deleteMigrationFileInfoWithTaskID(int taskID) {
        // taskID is an int, so building it into the filter yields only digits.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isSuccess;
            SQLiteDatabase db = null;
            int affectedLine;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite()
                        .getReadableDatabase();
                String where = "taskID=" + taskID;

                affectedLine = db.delete(
                        "mirgrationtaskinfo", where, null);
            } finally {
                if (db != null)
                    db.close();
            }

            // db.delete returns the number of rows removed. Zero means no row had this taskID,
            // which is reported as failure.
            if (affectedLine == 0) {
                isSuccess = false;
            } else {
                isSuccess = true;
            }
            return isSuccess;
        }
    }

    //根据当前状态和userID删除任务记录
    private boolean deleteMigrationTaskArrayWithTaskStatus(int userID, int operateType) {
        // Uses the same operateType-to-filter mapping as the two-argument list method. For
        // example, 7 deletes the user's rows with status 1, 2 or 3, and 0 deletes all of that
        // user's rows.
        synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
            boolean isSuccess;
            SQLiteDatabase db = null;
            int affectedLine;
            try {
                db = SqliteObjInStance.getInstance().getWdSQLite()
                        .getReadableDatabase();
                String where;
                if (operateType == 0) {
                    where = "userID=" + userID;
                } else if (operateType == 6) {
                    where = "userID=" + userID + " and (status=4 or status=5)";
                } else if (operateType == 7) {
                    where = "userID=" + userID + " and (status=2 or status=3 or status=1)";
                } else {
                    where = "userID=" + userID + " and status=" + operateType;
                }
                affectedLine = db.delete(
                        "mirgrationtaskinfo", where, null);
            } finally {
                if (db != null)
                    db.close();
            }
            // Clearing a status with nothing to delete also returns false, for example operateType
            // 6 for a user with no rows of status 4 or 5.
            if (affectedLine == 0) {
                isSuccess = false;
            } else {
                isSuccess = true;
            }
            return isSuccess;
        }
    }
}
