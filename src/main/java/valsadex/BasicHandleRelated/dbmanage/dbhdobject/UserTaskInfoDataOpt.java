/*
 * Deletes one task's rows from both the child task table and the parent task table. It does this
 * under the shared SQLite helper lock, on one writable handle that is closed afterwards.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 父任务表 usertaskinfo 与子任务表 childtaskinfo 的读写
 */
public class UserTaskInfoDataOpt {

	public static final String USERTASKINFO_TABNAME = "usertaskinfo";
	public static final String CHILDTASKINFO_TABNAME = "childtaskinfo";

	/**
	 * 删除任务 taskID 的父任务与子任务记录, 有记录被删除时返回true
	 */
	public boolean deleteRecord(int taskID) {
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				String[] args = new String[] {String.valueOf(taskID)};
				// Child rows are removed first. The counts from both tables are added, so true
				// means at least one table lost a row.
				int count = db.delete(CHILDTASKINFO_TABNAME, "taskID=?", args);
				count += db.delete(USERTASKINFO_TABNAME, "taskID=?", args);
				return count > 0;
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
}
