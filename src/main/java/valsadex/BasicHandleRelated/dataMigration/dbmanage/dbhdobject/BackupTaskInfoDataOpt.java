/*
 * Reads and writes backup transfer task rows in the "backuptaskinfo" SQLite table, implementing
 * the TaskInfoDataOpt operations by passing each public override to a private backup-specific
 * method. Each database access locks on the helper object from
 * SqliteObjInStance.getInstance().getWdSQLite(), opens a database from it and closes it in a
 * finally block, so threads using that helper take turns on one monitor. Rows become
 * TransferTaskInfo objects through getBackupTaskInfoFromCursor. A record is identified by its
 * userID plus the fileFolder, fileName, saveFolder and saveName columns. saveTaskInfo chains the
 * pieces: existence check, then insert or update, then a re-read that copies the stored taskID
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

public class BackupTaskInfoDataOpt extends TaskInfoDataOpt {

	@Override
	protected List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID,
			int status) {
		return acceptBackupTaskArrayWithTaskInfo(userID, status);
	}

	@Override
	public List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID,
			int fileType, int status) {
		return acceptBackupTaskArrayWithTaskInfo(userID, fileType, status);
	}

	@Override
	public TransferTaskInfo acceptTaskInfoFromTaskInfo(int userID,
			String filePath, String fileName, String savePath, String saveName) {
		return acceptBackupTaskInfoFromTaskInfo(userID, filePath, fileName,
				savePath, saveName);
	}

	@Override
	public boolean saveTaskInfo(TransferTaskInfo transferTaskInfo) {
		return saveBackupTaskInfo(transferTaskInfo);
	}

	@Override
	public boolean isExistRecord(int userID, String filePath, String fileName,
			String savePath, String saveName) {
		// Existence is decided by fetching the first matching row. Java monitors are reentrant, so
		// the nested lock taken by acceptBackupTaskInfoFromTaskInfo on the same object does not
		// block this thread.
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			boolean isExistRecord = false;
			TransferTaskInfo transferTaskInfo = acceptBackupTaskInfoFromTaskInfo(
					userID, filePath, fileName, savePath, saveName);
			if (transferTaskInfo != null) {
				isExistRecord = true;
			}
			return isExistRecord;
		}
	}

	@Override
	public boolean insertTaskInfoRecord(TransferTaskInfo transferTaskInfo) {
		return insertBackupTaskInfoRecord(transferTaskInfo);
	}

	@Override
	public boolean updateTaskInfoRecord(
			ArrayList<TransferTaskInfo> transferTaskInfos) {
		return updateBackupTaskInfoRecord(transferTaskInfos);
	}

	@Override
	public boolean deleteFileInfoWithTaskID(int taskID) {
		return deleteBackupFileInfoWithTaskID(taskID);
	}

	@Override
	public boolean deleteTaskArrayWithTaskStatus(int userID, int status) {
		return deleteBackupTaskArrayWithTaskStatus(userID, status);
	}

	/**
	 * The status argument selects a filter. 0 matches every status for the user, 6 matches stored
	 * statuses 4 or 5, 7 matches 1, 2 or 3, and any other value is matched exactly. For example,
	 * userID 12 with status 6 builds "userID=12 and (status=4 or status=5)".
	 */
	private List<TransferTaskInfo> acceptBackupTaskArrayWithTaskInfo(
			int userID, int status) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			List<TransferTaskInfo> listCopyTaskInfo = new ArrayList<TransferTaskInfo>();

			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {

				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getReadableDatabase();

				String whereClause;
				if (status == 0) {

					whereClause = "userID=" + userID;
				} else if (status == 6) {
					whereClause = "userID=" + userID
							+ " and (status=4 or status=5)";

				} else if (status == 7) {
					whereClause = "userID=" + userID
							+ " and (status=2 or status=3 or status=1)";

				} else {
					whereClause = "userID=" + userID + " and status=" + status;
				}

				// A null column list returns every column, which getBackupTaskInfoFromCursor needs
				// because it looks up each field by name.
				cursor = db.query("backuptaskinfo", null,
						whereClause, null, null, null, null);
				if (cursor == null) {
					db.close();
					return listCopyTaskInfo;
				}

				// On an empty result moveToFirst finds no row and isAfterLast is already true, so
				// the loop body never runs and an empty list is returned.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {

					TransferTaskInfo transferTaskInfo = getBackupTaskInfoFromCursor(cursor);

					if (transferTaskInfo != null) {
						listCopyTaskInfo.add(transferTaskInfo);
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return listCopyTaskInfo;

		}

	}

	/**
	 * Same status codes as the two-argument version, with an added filetype match. For example,
	 * userID 12, fileType 2 and status 7 gives "userID=12 and filetype=2 and (status=2 or status=3
	 * or status=1)".
	 */
	private List<TransferTaskInfo> acceptBackupTaskArrayWithTaskInfo(
			int userID, int fileType, int status) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			List<TransferTaskInfo> listCopyTaskInfo = new ArrayList<TransferTaskInfo>();

			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {

				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getReadableDatabase();

				String whereClause;
				if (status == 0) {

					whereClause = "userID=" + userID + " and filetype="
							+ fileType;
				} else if (status == 6) {
					whereClause = "userID=" + userID + " and filetype="
							+ fileType + " and (status=4 or status=5)";

				} else if (status == 7) {
					whereClause = "userID=" + userID + " and filetype="
							+ fileType
							+ " and (status=2 or status=3 or status=1)";

				} else {
					whereClause = "userID=" + userID + " and filetype="
							+ fileType + " and status=" + status;
				}

				cursor = db.query("backuptaskinfo", null,
						whereClause, null, null, null, null);
				if (cursor == null) {
					db.close();
					return listCopyTaskInfo;
				}

				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {

					TransferTaskInfo transferTaskInfo = getBackupTaskInfoFromCursor(cursor);

					if (transferTaskInfo != null) {
						listCopyTaskInfo.add(transferTaskInfo);
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return listCopyTaskInfo;

		}

	}

	/**
	 * Returns the row matching the user and all four path and name fields, or null when none
	 * matches. Any exception is printed and rethrown wrapped in a RuntimeException, so callers get
	 * an unchecked failure rather than null.
	 */
	private TransferTaskInfo acceptBackupTaskInfoFromTaskInfo(int userID,
			String filePath, String fileName, String savePath, String saveName) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			TransferTaskInfo transferTaskInfo = null;

			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {

				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getReadableDatabase();

				// A null field is matched against a stored NULL rather than a bound value.
				List<String> argList = new ArrayList<String>();
				// The clauses and argList are filled in the same order, so each ? lines up with
				// its value. With userID 3, filePath "/a", fileName null, and savePath and
				// saveName set, this gives "userID=3 and fileFolder=? and fileName is null and
				// saveFolder=? and saveName=?" and three arguments.
				String whereClause = "userID=" + userID
						+ columnClause("fileFolder", filePath, argList)
						+ columnClause("fileName", fileName, argList)
						+ columnClause("saveFolder", savePath, argList)
						+ columnClause("saveName", saveName, argList);
				String[] whereArgs = argList.toArray(new String[argList.size()]);

				cursor = db.query("backuptaskinfo", null,
						whereClause, whereArgs, null, null, null);
				if (cursor == null) {
					db.close();
					return null;
				}

				// Only the first row is read; if several rows share these five fields, the rest
				// are ignored.
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					transferTaskInfo = getBackupTaskInfoFromCursor(cursor);
				}

			} catch (Exception e) {

				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return transferTaskInfo;

		}

	}

	/**
	 * SQL "column = NULL" never matches, so a null value becomes an "is null" test and adds no
	 * argument. A non-null value is appended to args and replaced by a placeholder.
	 */
	private static String columnClause(String column, String value,
			List<String> args) {
		if (value == null) {
			return " and " + column + " is null";
		}
		args.add(value);
		return " and " + column + "=?";
	}

	/**
	 * Fields are read by column name, so the table's column order does not matter. The
	 * operateTaskType column fills operateType, and fileSize is read as a string.
	 */
	private TransferTaskInfo getBackupTaskInfoFromCursor(Cursor cursor) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			TransferTaskInfo transferTaskInfo;

			if (cursor == null) {
				return null;
			}

			transferTaskInfo = new TransferTaskInfo();

			transferTaskInfo.setTaskID(cursor.getInt(cursor
					.getColumnIndex("taskID")));
			transferTaskInfo.setUserID(cursor.getInt(cursor
					.getColumnIndex("userID")));

			transferTaskInfo.setFileType(cursor.getInt(cursor
					.getColumnIndex("fileType")));

			transferTaskInfo.setTaskType(cursor.getInt(cursor
					.getColumnIndex("taskType")));

			transferTaskInfo.setOperateType(cursor.getInt(cursor
					.getColumnIndex("operateTaskType")));

			transferTaskInfo.setFileFolder(cursor.getString(cursor
					.getColumnIndex("fileFolder")));

			transferTaskInfo.setFileName(cursor.getString(cursor
					.getColumnIndex("fileName")));

			transferTaskInfo.setSaveFolder(cursor.getString(cursor
					.getColumnIndex("saveFolder")));

			transferTaskInfo.setSaveName(cursor.getString(cursor
					.getColumnIndex("saveName")));

			transferTaskInfo.setFileSize(cursor.getString(cursor
					.getColumnIndex("fileSize")));

			transferTaskInfo.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));

			// Any nonzero stored value counts as a folder, and 0 as not a folder; insert and
			// update write 1 or 0.
			transferTaskInfo.setFolder(cursor.getInt(cursor
					.getColumnIndex("isFolder")) == 0 ? false
					: true);

			transferTaskInfo.setProgerss(cursor.getInt(cursor
					.getColumnIndex("progress")));

			transferTaskInfo.setErrorCode(cursor.getInt(cursor
					.getColumnIndex("errorCode")));

			return transferTaskInfo;

		}

	}

	/**
	 * Works as an upsert keyed on user plus the four path and name fields. The whole sequence runs
	 * under one lock, so no other locked call can add the same record between the check and the
	 * write.
	 */
	private boolean saveBackupTaskInfo(TransferTaskInfo transferTaskInfo) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			boolean isExistRecord = isExistRecord(transferTaskInfo.getUserID(),
					transferTaskInfo.getFileFolder(),
					transferTaskInfo.getFileName(),
					transferTaskInfo.getSaveFolder(),
					transferTaskInfo.getSaveName());

			boolean isSuccess;

			if (!isExistRecord) {
				isSuccess = insertBackupTaskInfoRecord(transferTaskInfo);
			} else {
				ArrayList<TransferTaskInfo> transferTaskInfos = new ArrayList<TransferTaskInfo>();
				transferTaskInfos.add(transferTaskInfo);
				// The single record is wrapped in a list so the batch update path can be reused.
				isSuccess = updateBackupTaskInfoRecord(transferTaskInfos);
			}

			if (isSuccess) {

				// Neither insert nor update puts taskID into the caller's object, so the row is
				// read back to copy its stored taskID.
				TransferTaskInfo newTransferTaskInfo = acceptBackupTaskInfoFromTaskInfo(
						transferTaskInfo.getUserID(),
						transferTaskInfo.getFileFolder(),
						transferTaskInfo.getFileName(),
						transferTaskInfo.getSaveFolder(),
						transferTaskInfo.getSaveName());
				// A successful write that cannot be found again is still reported as a failure.
				if (newTransferTaskInfo == null) {
					isSuccess = false;
				} else {
					transferTaskInfo.setTaskID(newTransferTaskInfo.getTaskID());
				}
			}

			return isSuccess;

		}
	}

	/**
	 * taskID is not among the written values, so its stored value comes from the table itself;
	 * saveBackupTaskInfo reads it back afterward.
	 */
	private boolean insertBackupTaskInfoRecord(TransferTaskInfo transferTaskInfo) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			SQLiteDatabase db = null;
			boolean isSuccess = true;

			try {
				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getWritableDatabase();

				ContentValues cv = new ContentValues();

				cv.put("userID", transferTaskInfo.getUserID());

				cv.put("fileType", transferTaskInfo.getFileType());

				cv.put("taskType", transferTaskInfo.getTaskType());

				cv.put("operateTaskType",
						transferTaskInfo.getOperateType());

				cv.put("fileFolder",
						transferTaskInfo.getFileFolder());

				cv.put("fileName", transferTaskInfo.getFileName());

				cv.put("saveFolder",
						transferTaskInfo.getSaveFolder());

				cv.put("saveName", transferTaskInfo.getSaveName());

				cv.put("fileSize", transferTaskInfo.getFileSize());

				cv.put("status", transferTaskInfo.getStatus());

				cv.put("isFolder",
						transferTaskInfo.isFolder() ? 1 : 0);

				cv.put("progress", transferTaskInfo.getProgerss());

				cv.put("errorCode", transferTaskInfo.getErrorCode());

				long effectiveID = db.insert("backuptaskinfo",
						null, cv);

				// SQLiteDatabase.insert returns -1 when the row could not be inserted; any other
				// value is treated as success.
				if (effectiveID == -1) {
					isSuccess = false;
				}

			} finally {
				if (db != null) {
					db.close();
				}

			}

			return isSuccess;
		}
	}

	/**
	 * All records are updated in one transaction. Each row is matched on the same five fields as
	 * the lookup, so changing a path or name in the object makes the update match a different row,
	 * or none.
	 */
	private boolean updateBackupTaskInfoRecord(
			ArrayList<TransferTaskInfo> transferTaskInfos) {
		boolean isSuccess = false;

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			SQLiteDatabase db = null;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getWritableDatabase();

				db.beginTransaction();

				for (TransferTaskInfo transferTaskInfo : transferTaskInfos) {
					ContentValues cv = new ContentValues();

					cv.put("userID", transferTaskInfo.getUserID());

					cv.put("fileType",
							transferTaskInfo.getFileType());

					cv.put("taskType",
							transferTaskInfo.getTaskType());

					cv.put("operateTaskType",
							transferTaskInfo.getOperateType());

					cv.put("fileFolder",
							transferTaskInfo.getFileFolder());

					cv.put("fileName",
							transferTaskInfo.getFileName());

					cv.put("saveFolder",
							transferTaskInfo.getSaveFolder());

					cv.put("saveName",
							transferTaskInfo.getSaveName());

					cv.put("fileSize",
							transferTaskInfo.getFileSize());

					cv.put("status", transferTaskInfo.getStatus());

					cv.put("isFolder",
							transferTaskInfo.isFolder() ? 1 : 0);
					cv.put("progress",
							transferTaskInfo.getProgerss());

					cv.put("errorCode",
							transferTaskInfo.getErrorCode());

					List<String> argList = new ArrayList<String>();
					String whereClause = "userID="
							+ transferTaskInfo.getUserID()
							+ columnClause("fileFolder", transferTaskInfo.getFileFolder(), argList)
							+ columnClause("fileName", transferTaskInfo.getFileName(), argList)
							+ columnClause("saveFolder", transferTaskInfo.getSaveFolder(), argList)
							+ columnClause("saveName", transferTaskInfo.getSaveName(), argList);
					String[] whereArgs = argList.toArray(new String[argList.size()]);

					int changeCount = db.update("backuptaskinfo",
							cv, whereClause, whereArgs);

					// A count of zero is still treated as success, so updating a record that is
					// not stored returns true.
					if (changeCount < 0) {
						isSuccess = false;
						break;
					} else {
						isSuccess = true;
					}
				}
				// With an empty list the loop never sets isSuccess, so the transaction is not
				// marked successful and the method returns false.
				if (isSuccess) {
					db.setTransactionSuccessful();
				}

			} finally {
				if (db != null) {
					// endTransaction commits only if setTransactionSuccessful was called;
					// otherwise every update in the batch is rolled back.
					db.endTransaction();
					db.close();
				}
			}

			return isSuccess;

		}
	}

	/**
	 * Returns false when no row had this taskID.
	 */
	private boolean deleteBackupFileInfoWithTaskID(int taskID) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			SQLiteDatabase db = null;
			boolean isSuccess = true;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getReadableDatabase();

				String whereClause = "taskID=" + taskID;

				int changeCount = db.delete("backuptaskinfo",
						whereClause, null);

				if (changeCount == 0) {
					isSuccess = false;
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return isSuccess;

		}

	}

	/**
	 * Uses the same status codes as the listing queries, so status 0 deletes every backup row for
	 * the user. The method returns false when nothing matched.
	 */
	private boolean deleteBackupTaskArrayWithTaskStatus(int userID, int status) {

		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			SQLiteDatabase db = null;
			boolean isSuccess = true;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite()
						.getReadableDatabase();
				String whereClause;
				if (status == 0) {
					whereClause = "userID=" + userID;
				} else if (status == 6) {
					whereClause = "userID=" + userID
							+ " and (status=4 or status=5)";
				} else if (status == 7) {
					whereClause = "userID=" + userID
							+ " and (status=2 or status=3 or status=1)";
				} else {
					whereClause = "userID=" + userID + " and status=" + status;
				}

				int changeCount = db.delete("backuptaskinfo",
						whereClause, null);

				if (changeCount == 0) {
					isSuccess = false;
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return isSuccess;

		}

	}

}
