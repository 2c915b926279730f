/*
 * Reads and writes copy task rows in the copytaskinfo SQLite table for each user, converting
 * between rows and CopyTaskInfoBean. A task is found either by its taskID or by userID plus a
 * four-part key of source folder, source name, save folder and save name, which keyWhere turns
 * into a WHERE clause. saveCopyTaskInfo ties the pieces together: it looks the key up, inserts or
 * updates to match, then reads the row back to copy its taskID into the bean. Each method that
 * touches the database locks on the application's shared SQLite helper, and Java monitors are
 * reentrant, so the nested calls run under one lock; each of these methods opens the database and
 * closes it in finally.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class CopyTaskInfoDataOpt {

	/**
	 * Accept the copy tasks of a user with the given status.
	 * 0 selects all tasks, 6 finished ones (status 4 or 5), 7 unfinished ones (status 1, 2 or 3).
	 */
	public List<CopyTaskInfoBean> acceptCopyTaskArrayWithTaskInfo(int userID, int status) {
		// Locking on the shared helper keeps this read from overlapping with writes made through
		// the same helper by the other methods here.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			List<CopyTaskInfoBean> listCopyTaskInfo = new ArrayList<CopyTaskInfoBean>();
			SQLiteDatabase sqliteDatabase = null;
			Cursor cursor = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				String selection = null;
				// Example: userID 3 with status 6 gives the selection "userID=3 and (status=4 or
				// status=5)", while status 2 gives "userID=3 and status=2".
				if (status == 0) {
					selection = "userID=" + userID;
				} else if (status == 6) {
					selection = "userID=" + userID + " and (status=4 or status=5)";
				} else if (status == 7) {
					selection = "userID=" + userID + " and (status=2 or status=3 or status=1)";
				} else {
					selection = "userID=" + userID + " and status=" + status;
				}
				cursor = sqliteDatabase.query("copytaskinfo", null, selection, null, null, null, null);
				if (cursor == null) {
					return listCopyTaskInfo;
				}
				// With no matching rows, moveToFirst leaves the cursor after the last row, so the
				// loop is skipped and an empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CopyTaskInfoBean copyTaskInfoBean = getCopyTaskInfoFromCursor(cursor);
					if (copyTaskInfoBean != null) {
						listCopyTaskInfo.add(copyTaskInfoBean);
					}
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				// The cursor is closed before the database it came from.
				if (cursor != null) {
					cursor.close();
				}
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			// An exception during the query or read is swallowed, so callers get whatever rows
			// were added before it, possibly none.
			return listCopyTaskInfo;
		}
	}

	/**
	 * Accept a copy task info bean by fileFolder,fileName,saveFolder,saveName
	 */
	public CopyTaskInfoBean acceptCopyTaskInfoFromTaskInfo(int userID, String filePath, String fileName,
			String savePath, String saveName) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			CopyTaskInfoBean copyTaskInfoBean = null;
			SQLiteDatabase sqliteDatabase = null;
			Cursor cursor = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// A null path or name is matched with "is null", as insert stores it.
				List<String> keyArgs = new ArrayList<String>();
				String selection = "userID=" + userID + keyWhere(keyArgs, filePath, fileName, savePath, saveName);
				String[] selectionArgs = keyArgs.toArray(new String[keyArgs.size()]);
				// Only userID is concatenated into the clause; path and name values are bound in
				// the order keyWhere appended them.
				cursor = sqliteDatabase.query("copytaskinfo", null, selection, selectionArgs, null, null, null);
				if (cursor == null) {
					return copyTaskInfoBean;
				}
				cursor.moveToFirst();
				// The loop runs at most once: it takes the first matching row, and
				// copyTaskInfoBean stays null when no row matches.
				while (!cursor.isAfterLast()) {
					copyTaskInfoBean = getCopyTaskInfoFromCursor(cursor);
					break;
				}
			} catch (Exception e) {
				// A failure is passed on, so saveCopyTaskInfo does not take it for an absent task.
				throw new RuntimeException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			return copyTaskInfoBean;
		}
	}

	/**
	 * get CopyTaskInfoBean object from cursor object.
	 */
	public CopyTaskInfoBean getCopyTaskInfoFromCursor(Cursor cursor) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			if (cursor == null)
				return null;
			// Reads the row the cursor currently points at; the caller must position it, and this
			// method neither moves nor closes the cursor.
			CopyTaskInfoBean copyTaskInfoBean = new CopyTaskInfoBean();
			copyTaskInfoBean.setTaskID(cursor.getInt(cursor.getColumnIndex("taskID")));
			copyTaskInfoBean.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
			copyTaskInfoBean.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
			// The bean's operate type is stored in the column operateTaskType.
			copyTaskInfoBean.setOperateType(cursor.getInt(cursor.getColumnIndex("operateTaskType")));
			copyTaskInfoBean.setFileFolder(cursor.getString(cursor.getColumnIndex("fileFolder")));
			copyTaskInfoBean.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			copyTaskInfoBean.setSaveFolder(cursor.getString(cursor.getColumnIndex("saveFolder")));
			copyTaskInfoBean.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
			copyTaskInfoBean.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
			copyTaskInfoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			// isFolder is stored as an integer; any nonzero value reads as true, matching the 1 or
			// 0 that insert and update write.
			copyTaskInfoBean.setFolder(cursor.getInt(cursor.getColumnIndex("isFolder")) == 0 ? false : true);
			copyTaskInfoBean.setProgerss(cursor.getInt(cursor.getColumnIndex("progress")));
			copyTaskInfoBean.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorCode")));

			return copyTaskInfoBean;
		}
	}

	/**
	 * Save task info to database.
	 */
	public boolean saveCopyTaskInfo(CopyTaskInfoBean copyTaskInfoBean) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, Log.INFO, "__saveCopyTaskInfo__");
			// The lookup can throw if the query fails, in which case nothing is inserted or
			// updated.
			boolean isContained = isExistRecord(copyTaskInfoBean.getUserID(), copyTaskInfoBean.getFileFolder(),
					copyTaskInfoBean.getFileName(), copyTaskInfoBean.getSaveFolder(), copyTaskInfoBean.getSaveName());
			LogWD.writeMsg(this, Log.INFO, "The isExistRecorde judge relsult = " + isContained + " __saveCopyTaskInfo__");

			boolean reSuccess = false;
			// Choosing insert or update by key keeps repeated saves of one task from adding
			// further rows.
			if (isContained == false) {
				LogWD.writeMsg(this, Log.INFO, "Insert record to database  __saveCopyTaskInfo__");
				reSuccess = insertCopyTaskInfoRecord(copyTaskInfoBean);
			} else {
				LogWD.writeMsg(this, Log.INFO, "Refresh a record info  __saveCopyTaskInfo__");
				reSuccess = updateCopyTaskInfoRecord(copyTaskInfoBean);
			}
			LogWD.writeMsg(this, Log.INFO, "Judge Insert data isSuccess; reSuccess = " + reSuccess + "  __saveCopyTaskInfo__");
			if (reSuccess) {
				// The bean passed in gets the table's taskID from a fresh lookup, since neither
				// insert nor update here sets it on the bean.
				CopyTaskInfoBean copyTaskInfoBeanTmp = this.acceptCopyTaskInfoFromTaskInfo(
						copyTaskInfoBean.getUserID(), copyTaskInfoBean.getFileFolder(), copyTaskInfoBean.getFileName(),
						copyTaskInfoBean.getSaveFolder(), copyTaskInfoBean.getSaveName());
				copyTaskInfoBean.setTaskID(copyTaskInfoBeanTmp.getTaskID());
			}
			return reSuccess;
		}
	}

	/**
	 * Judge the record that is exist or not
	 */
	public boolean isExistRecord(int userID, String filePath, String fileName, String savePath, String saveName) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			LogWD.writeMsg(this, Log.INFO, "__isExistRecord__");
			boolean isExistRecord = false;
			// Existence is decided by whether a full row lookup returns a bean; a query failure is
			// thrown rather than reported as false.
			CopyTaskInfoBean copyTaskInfoBean = this.acceptCopyTaskInfoFromTaskInfo(userID, filePath, fileName, savePath, saveName);
			if (copyTaskInfoBean != null) {
				isExistRecord = true;
			}
			return isExistRecord;
		}
	}

	/**
	 * insert record into database
	 */
	public boolean insertCopyTaskInfoRecord(CopyTaskInfoBean copyTaskInfoBean) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			boolean reSuccess = false;
			SQLiteDatabase sqliteDatabase = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				ContentValues values = new ContentValues();
				// taskID is not put, so its value comes from the table; saveCopyTaskInfo reads it
				// back afterwards.
				values.put("userID", copyTaskInfoBean.getUserID());
				values.put("taskType", copyTaskInfoBean.getTaskType());
				values.put("operateTaskType", copyTaskInfoBean.getOperateType());
				values.put("fileFolder", copyTaskInfoBean.getFileFolder());
				values.put("fileName", copyTaskInfoBean.getFileName());
				values.put("saveFolder", copyTaskInfoBean.getSaveFolder());
				values.put("saveName", copyTaskInfoBean.getSaveName());
				values.put("fileSize", copyTaskInfoBean.getFileSize());
				values.put("status", copyTaskInfoBean.getStatus());
				values.put("isFolder", copyTaskInfoBean.isFolder() ? 1 : 0);
				values.put("progress", copyTaskInfoBean.getProgerss());
				values.put("errorCode", copyTaskInfoBean.getErrorCode());
				// SQLiteDatabase.insert returns -1 on failure rather than throwing; a caught
				// exception also leaves reSuccess false.
				long taskID = sqliteDatabase.insert("copytaskinfo", null, values);
				if (taskID == -1) {
					reSuccess = false;
				} else {
					reSuccess = true;
				}
			} catch (Exception e) {
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			return reSuccess;
		}
	}

	/**
	 * Update a copy task info.
	 */
	public boolean updateCopyTaskInfoRecord(CopyTaskInfoBean copyTaskInfoBean) {
		LogWD.writeMsg(this, Log.INFO, "__updateCopyTaskInfoRecord__");
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase sqliteDatabase = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				ContentValues values = new ContentValues();
				// Every column, the key columns included, is rewritten with the bean's values.
				values.put("userID", copyTaskInfoBean.getUserID());
				values.put("taskType", copyTaskInfoBean.getTaskType());
				values.put("operateTaskType", copyTaskInfoBean.getOperateType());
				values.put("fileFolder", copyTaskInfoBean.getFileFolder());
				values.put("fileName", copyTaskInfoBean.getFileName());
				values.put("saveFolder", copyTaskInfoBean.getSaveFolder());
				values.put("saveName", copyTaskInfoBean.getSaveName());
				values.put("fileSize", copyTaskInfoBean.getFileSize());
				values.put("status", copyTaskInfoBean.getStatus());
				values.put("isFolder", copyTaskInfoBean.isFolder() ? 1 : 0);
				values.put("progress", copyTaskInfoBean.getProgerss());
				values.put("errorCode", copyTaskInfoBean.getErrorCode());
				List<String> keyArgs = new ArrayList<String>();
				String selection = "userID=" + copyTaskInfoBean.getUserID() + keyWhere(keyArgs, copyTaskInfoBean.getFileFolder(),
						copyTaskInfoBean.getFileName(), copyTaskInfoBean.getSaveFolder(), copyTaskInfoBean.getSaveName());
				String[] selectionArgs = keyArgs.toArray(new String[keyArgs.size()]);
				// The count of updated rows is ignored, so true is returned whenever update does
				// not throw, even when no row matched the key.
				sqliteDatabase.update("copytaskinfo", values, selection, selectionArgs);
				return true;
			} catch (Exception e) {
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			// Reached only after an exception: the update failed.
			return false;
		}
	}

	/**
	 * Delete copy file task info with task id
	 */
	public boolean deleteCopyFileInfoWithTaskID(int taskID) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			boolean resultValue = false;
			SQLiteDatabase sqliteDatabase = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// taskID is an int, so concatenating it into the clause needs no bound argument.
				String whereClause = "taskID=" + taskID;
				int result = sqliteDatabase.delete("copytaskinfo", whereClause, null);
				// True only when at least one row was removed; an unknown taskID or a caught
				// exception gives false.
				if (result == 0) {
					resultValue = false;
				} else {
					resultValue = true;
				}
			} catch (Exception e) {

			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			return resultValue;
		}
	}

	/**
	 * delete copy task array with task status.
	 * 0 deletes all tasks, 6 finished ones (status 4 or 5), 7 unfinished ones (status 1, 2 or 3).
	 */
	public boolean deleteCopyTaskArrayWithTaskStatus(int userID, int status) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			boolean resultValue = false;
			SQLiteDatabase sqliteDatabase = null;
			try {
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				String selection = null;
				// These selections are the same as in acceptCopyTaskArrayWithTaskInfo, so a status
				// filter deletes exactly the rows that method would list.
				if (status == 0) {
					selection = "userID=" + userID;
				} else if (status == 6) {// delete finished.
					selection = "userID=" + userID + " and (status=4 or status=5)";
				} else if (status == 7) {
					selection = "userID=" + userID + " and (status=2 or status=3 or status=1)";
				} else {
					selection = "userID=" + userID + " and status=" + status;
				}

				int result = sqliteDatabase.delete("copytaskinfo", selection, null);
				// A filter that matches nothing returns false, as does a caught exception.
				if (result == 0) {
					resultValue = false;
				} else {
					resultValue = true;
				}
			} catch (Exception e) {

			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			return resultValue;
		}
	}

	// A null key part is matched with "is null", as insert stores it; the others are bound.
	private static String keyWhere(List<String> args, String... parts) {
		// parts must hold at least four values, in this column order; any extra values are
		// ignored.
		String[] columns = { "fileFolder", "fileName", "saveFolder", "saveName" };
		String where = "";
		// Example: parts ("/a", null, "/b", "c") give " and fileFolder=? and fileName is null and
		// saveFolder=? and saveName=?" and add "/a", "/b", "c" to args.
		for (int i = 0; i < columns.length; i++) {
			if (parts[i] == null) {
				where += " and " + columns[i] + " is null";
			} else {
				where += " and " + columns[i] + "=?";
				// Arguments are appended to the caller's list in clause order, which is the order
				// the query binds them to the ? marks.
				args.add(parts[i]);
			}
		}
		return where;
	}
}
