/*
 * Reads and writes rows of the phone backup task table through the application's shared SQLite
 * helper. Every public method holds that helper's monitor for its whole run, so calls from
 * different threads do not interleave. A task row is found by userID plus the four path columns;
 * taskKey builds the where clause and keyArgs builds its arguments, and the two skip the same
 * nulls so placeholders and arguments line up. saveCopyTaskInfo looks the task up first and then
 * inserts or updates; Java monitors are reentrant, so its nested calls re-enter the same lock.
 * Each method opens and closes its own database handle.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机备份任务表 phonebackuptaskinfo 的读写, 与拷贝任务表 copytaskinfo 的规则相同:
 * 任务由 userID + 源目录/文件名 + 目标目录/文件名 确定.
 */
public class BackupPhoneTaskInfoDataOpt {

	/**
	 * The column names spelled out in taskKey, toValues and getTaskInfoFromCursor must exist in
	 * this table.
	 */
	public static final String BACKUP_TASK_TABNAME = "phonebackuptaskinfo";

	/**
	 * 用户的备份任务: status 0 全部, 6 已结束 (4 或 5), 7 未结束 (1, 2 或 3), 其他按状态值
	 */
	public List<BackupPhoneTaskInfoBean> acceptCopyTaskArrayWithTaskInfo(int userID, int status) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			List<BackupPhoneTaskInfoBean> list = new ArrayList<BackupPhoneTaskInfoBean>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				String selection = "userID=?";
				String[] args;
				// Status 6 and 7 are groups written straight into the SQL, so only the userID is
				// bound. For example, status 7 for user 3 runs userID=? and (status=1 or status=2
				// or status=3) with the argument "3".
				if (status == 0) {
					args = new String[] {String.valueOf(userID)};
				} else if (status == 6) {
					selection += " and (status=4 or status=5)";
					args = new String[] {String.valueOf(userID)};
				} else if (status == 7) {
					selection += " and (status=1 or status=2 or status=3)";
					args = new String[] {String.valueOf(userID)};
				} else {
					// Any other value is bound as a second argument and matches that status
					// exactly; a value no row has gives an empty list.
					selection += " and status=?";
					args = new String[] {String.valueOf(userID), String.valueOf(status)};
				}
				cursor = db.query(BACKUP_TASK_TABNAME, null, selection, args, null, null, null);
				while (cursor.moveToNext()) {
					list.add(getTaskInfoFromCursor(cursor));
				}
			} catch (Exception e) {
				LogWD.writeMsg(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	public BackupPhoneTaskInfoBean acceptCopyTaskInfoFromTaskInfo(int userID, String filePath, String fileName,
			String savePath, String saveName) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			BackupPhoneTaskInfoBean bean = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// Only the first matching row becomes the result, and the result is null when none
				// matches.
				cursor = db.query(BACKUP_TASK_TABNAME, null, "userID=?" + taskKey(filePath, fileName, savePath, saveName),
						keyArgs(userID, filePath, fileName, savePath, saveName), null, null, null);
				if (cursor.moveToFirst()) {
					bean = getTaskInfoFromCursor(cursor);
				}
			} catch (Exception e) {
				// 查询失败不当作没有该任务, 免得保存时重复新增
				throw new RuntimeException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return bean;
		}
	}

	/**
	 * 保存任务: 已有同一任务时更新, 否则新增; 成功后 bean 得到表中的 taskID
	 */
	public boolean saveCopyTaskInfo(BackupPhoneTaskInfoBean bean) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			// This lookup decides between insert and update. If the lookup throws, the exception
			// leaves this method and nothing is written.
			BackupPhoneTaskInfoBean old = acceptCopyTaskInfoFromTaskInfo(bean.getUserID(), bean.getFileFolder(),
					bean.getFileName(), bean.getSaveFolder(), bean.getSaveName());
			boolean reSuccess;
			if (null == old) {
				SQLiteDatabase db = null;
				try {
					db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
					// insert returns the new row ID, or -1 on failure; the ID is narrowed to int
					// for the bean.
					long id = db.insert(BACKUP_TASK_TABNAME, null, toValues(bean));
					reSuccess = id != -1;
					if (reSuccess) {
						bean.setTaskID((int) id);
					}
				} catch (Exception e) {
					LogWD.writeMsg(e);
					reSuccess = false;
				} finally {
					if (db != null) {
						db.close();
					}
				}
			} else {
				// The update is matched by key, not by ID, so the existing row's taskID is copied
				// back into the bean.
				reSuccess = updateCopyTaskInfoRecord(bean);
				if (reSuccess) {
					bean.setTaskID(old.getTaskID());
				}
			}
			return reSuccess;
		}
	}

	public boolean updateCopyTaskInfoRecord(BackupPhoneTaskInfoBean bean) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// Rows are matched by the same userID-and-path key, so a bean whose paths changed
				// matches no row. True means no exception was thrown, whatever number of rows
				// matched.
				db.update(BACKUP_TASK_TABNAME, toValues(bean), "userID=?"
						+ taskKey(bean.getFileFolder(), bean.getFileName(), bean.getSaveFolder(), bean.getSaveName()),
						keyArgs(bean.getUserID(), bean.getFileFolder(), bean.getFileName(), bean.getSaveFolder(),
								bean.getSaveName()));
				return true;
			} catch (Exception e) {
				LogWD.writeMsg(e);
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public boolean deleteCopyFileInfoWithTaskID(int taskID) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				// True only when at least one row with that taskID was removed; an unknown ID
				// gives false.
				return db.delete(BACKUP_TASK_TABNAME, "taskID=?", new String[] {String.valueOf(taskID)}) > 0;
			} catch (Exception e) {
				LogWD.writeMsg(e);
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 任务键的条件: 为 null 的部分按 is null 匹配 (insert 存的就是 NULL), 其余用参数
	 */
	private static String taskKey(String... parts) {
		// parts is read by position against these four columns, so callers pass folder, name, save
		// folder and save name in that order.
		String[] columns = {"fileFolder", "fileName", "saveFolder", "saveName"};
		String key = "";
		for (int i = 0; i < columns.length; i++) {
			// With fileName null this gives " and fileFolder=? and fileName is null and
			// saveFolder=? and saveName=?". SQL's = never matches NULL, so an =? term could not
			// find a row stored with NULL.
			key += " and " + columns[i] + (parts[i] == null ? " is null" : "=?");
		}
		return key;
	}

	private static String[] keyArgs(int userID, String... parts) {
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(userID));
		for (String part : parts) {
			// Nulls are skipped to mirror the is null terms in taskKey, and userID stays first to
			// fill userID=?.
			if (part != null) {
				args.add(part);
			}
		}
		return args.toArray(new String[args.size()]);
	}

	private static ContentValues toValues(BackupPhoneTaskInfoBean bean) {
		ContentValues values = new ContentValues();
		values.put("userID", bean.getUserID());
		values.put("taskType", bean.getTaskType());
		values.put("operateTaskType", bean.getOperateType());
		values.put("fileFolder", bean.getFileFolder());
		values.put("fileName", bean.getFileName());
		values.put("saveFolder", bean.getSaveFolder());
		values.put("saveName", bean.getSaveName());
		values.put("fileSize", bean.getFileSize());
		values.put("status", bean.getStatus());
		// The flag is stored as 1 or 0, and getTaskInfoFromCursor reads any non-zero value as
		// true.
		values.put("isFolder", bean.isFolder() ? 1 : 0);
		values.put("progress", bean.getProgerss());
		values.put("errorCode", bean.getErrorCode());
		return values;
	}

	/**
	 * Builds a bean from the cursor's current row, looking columns up by name. It is the reverse
	 * of toValues plus the taskID the table assigns, and fileSize is read back as a string.
	 */
	private static BackupPhoneTaskInfoBean getTaskInfoFromCursor(Cursor cursor) {
		BackupPhoneTaskInfoBean bean = new BackupPhoneTaskInfoBean();
		bean.setTaskID(cursor.getInt(cursor.getColumnIndex("taskID")));
		bean.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
		bean.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
		bean.setOperateType(cursor.getInt(cursor.getColumnIndex("operateTaskType")));
		bean.setFileFolder(cursor.getString(cursor.getColumnIndex("fileFolder")));
		bean.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
		bean.setSaveFolder(cursor.getString(cursor.getColumnIndex("saveFolder")));
		bean.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
		bean.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setFolder(cursor.getInt(cursor.getColumnIndex("isFolder")) != 0);
		bean.setProgerss(cursor.getInt(cursor.getColumnIndex("progress")));
		bean.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorCode")));
		return bean;
	}
}
