/*
 * Stores and reads copy task rows in the copytaskinfo SQLite table. Rows are keyed by user ID plus
 * source folder, source name, target folder and target name. Every method without the 2 suffix
 * locks the helper object from SqliteObjInStance. Those among them that query or write directly
 * open their own database handle and close it in a finally block. The batch save runs one
 * transaction and passes its handle to the 2-suffixed methods, which neither lock nor close it.
 * After an insert or update the row is read back by its key so the caller's bean gets the stored
 * taskID.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.CopyTaskInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Java monitors are re-entrant, so nested synchronized calls between these methods on one thread
 * do not deadlock, while other threads wait for the whole outer call to finish.
 */
public class CopyTaskInfoDataOpt {

	/**
	 * 查找指定类型的复制上传下载任务信息
	 * @param userID
	 * @param taskStatus 0:全部, 6:状态4或5, 7:状态1,2或3, 其他:指定状态
	 * @return 没有查到时返回空列表
	 */
	public List<CopyTaskInfoBean> acceptCopyTaskArrayWithTaskInfo(int userID, int taskStatus) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			List<CopyTaskInfoBean> listCopyTaskInfo = new ArrayList<CopyTaskInfoBean>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
				String wheresql = "";
				// Codes 6 and 7 are group filters, not stored statuses: userID 3 with taskStatus 6
				// gives userID=3 and (status=4 or status=5), and taskStatus 0 drops the status
				// test entirely.
				if (taskStatus == 0) {
					wheresql = "userID=" + userID;
				} else if (taskStatus == 6) {// 失败状态
					wheresql = "userID=" + userID + " and (status=4 or status=5)";
				}else if (taskStatus == 7){
					// 进行中状态,：进行中,取消中,等待状态
					wheresql = "userID=" + userID + " and (status=2 or status=3 or status=1)";
				} else {
					wheresql = "userID=" + userID + " and status=" + taskStatus;
				}
				// The clause holds only int values built into the string, so no bound arguments
				// are passed; every column is selected.
				cursor = db.query("copytaskinfo", null, wheresql, null, null, null, null);
				if (cursor == null) {
					db.close();
					return listCopyTaskInfo;
				}

				CopyTaskInfoBean copyTaskInfo = null;
				// On an empty result the cursor sits after the last row, so the loop body never
				// runs and the empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					copyTaskInfo = getCopyTaskInfoFromCursor(cursor);
					// getCopyTaskInfoFromCursor returns null only for a null cursor, so this check
					// never skips a row here.
					if (copyTaskInfo != null) {
						listCopyTaskInfo.add(copyTaskInfo);
					}

					cursor.moveToNext();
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
	 * 查找复制上传下载任务信息
	 * @param userID
	 * @param path 源路径
	 * @param filename 源文件名
	 * @param savePath 目标路径
	 * @param saveName 目标文件名
	 * @return null,代表没有找到复制任务信息
	 */
	public CopyTaskInfoBean acceptCopyTaskInfoFromTaskInfo(int userID, String path, String filename, String savePath, String saveName) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			CopyTaskInfoBean localTaskBean = null;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
				//fileFolder,fileName,saveFolder,saveName
				// A null path or name is matched with "is null", as insert stores it.
				List<String> keyArgs = new ArrayList<String>();
				// For userID 3, path "/a", a null filename, savePath "/b" and saveName "c.txt",
				// this builds userID=3 and fileFolder=? and fileName is null and saveFolder=? and
				// saveName=? with arguments /a, /b, c.txt in that order.
				String wheresql = "userID=" + userID + keyWhere(keyArgs, path, filename, savePath, saveName);
				String[] whereArgs = keyArgs.toArray(new String[keyArgs.size()]);
				cursor = db.query("copytaskinfo", null, wheresql, whereArgs, null, null, null);
				if (cursor == null) {
					db.close();
					return null;
				}

				cursor.moveToFirst();
				// Only the first matching row is turned into a bean; no order is given, so with
				// duplicate keys SQLite decides which row comes first.
				if (!cursor.isAfterLast()) {
					localTaskBean = getCopyTaskInfoFromCursor(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return localTaskBean;
		}
	}

	/**
	 * 将查询到的游标信息转换为CopyTaskInfoBean
	 * @param cursor
	 * @return
	 */
	public CopyTaskInfoBean getCopyTaskInfoFromCursor(Cursor cursor) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			if (cursor == null) {
				return null;
			}

			// Column indexes are looked up by name on each call, so the mapping does not depend on
			// the table's column order. taskID is read here but never written by the insert
			// methods, so its value comes from the table itself.
			CopyTaskInfoBean copyTaskInfo = new CopyTaskInfoBean();
			copyTaskInfo.setTaskID(cursor.getInt(cursor.getColumnIndex("taskID")));
			copyTaskInfo.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
			copyTaskInfo.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
			copyTaskInfo.setOperateType(cursor.getInt(cursor.getColumnIndex("operateTaskType")));
			copyTaskInfo.setFileFolder(cursor.getString(cursor.getColumnIndex("fileFolder")));
			copyTaskInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			copyTaskInfo.setSaveFolder(cursor.getString(cursor.getColumnIndex("saveFolder")));
			copyTaskInfo.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
			copyTaskInfo.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
			copyTaskInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			// Any nonzero isFolder maps to true, which covers the 1 or 0 that the writers store.
			copyTaskInfo.setFolder((cursor.getInt(cursor.getColumnIndex("isFolder")) == 0) ? false : true);
			copyTaskInfo.setProgerss(cursor.getInt(cursor.getColumnIndex("progress")));
			copyTaskInfo.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorCode")));

			return copyTaskInfo;
		}
	}

	/**
	 * 如果存在记录,那么更新记录,否则添加记录
	 * userID，fileFolder，fileName,saveFolder,saveName 这五个字段相同为一条记录
	 * @param copyTaskInfo
	 * @return
	 */
	public boolean saveCopyTaskInfo(CopyTaskInfoBean copyTaskInfo) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {

			// Only the five key fields decide between insert and update; the bean's own taskID
			// plays no part in the choice.
			boolean bExist = isExistRecord(copyTaskInfo.getUserID(), copyTaskInfo.getFileFolder(),
					copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
			boolean result = false;

			if (bExist == false) {
				result = insertCopyTaskInfoRecord(copyTaskInfo);
			} else {
				ArrayList<CopyTaskInfoBean> copyTaskInfoArray = new ArrayList<CopyTaskInfoBean>();
				copyTaskInfoArray.add(copyTaskInfo);
				// This is a full overwrite by key: every column of the bean, unchanged ones
				// included, is written back to the matching row.
				result = updateCopyTaskInfoRecord(copyTaskInfoArray);
			}
			
			if(result == true){
				// The row is read back by the same key so the caller's bean receives its taskID,
				// which after an insert is the ID the table assigned.
				CopyTaskInfoBean copyTaskInfoBean = acceptCopyTaskInfoFromTaskInfo(copyTaskInfo.getUserID(), copyTaskInfo.getFileFolder(), copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
				copyTaskInfo.setTaskID(copyTaskInfoBean.getTaskID());
			}

			return result;

		}

	}

	/**
	 * 判断传入的用户id,源路径,源文件名,目标路径,目标文件名对应的记录是否存在
	 * @param userID
	 * @param srcPath
	 * @param srcName
	 * @param desPath
	 * @param desName
	 * @return
	 */
	public boolean isExistRecord(int userID, String srcPath, String srcName, String desPath, String desName) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			boolean bExist = false;
			CopyTaskInfoBean copyTaskInfo = acceptCopyTaskInfoFromTaskInfo(userID, srcPath, srcName, desPath, desName);
			if (copyTaskInfo != null) {
				bExist = true;
			}

			return bExist;
		}
	}

	/**
	 * 插入一条数据
	 * @param copyTaskInfo
	 * @return
	 */
	public boolean insertCopyTaskInfoRecord(CopyTaskInfoBean copyTaskInfo) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			// rowId stays -1 unless insert succeeds, and SQLiteDatabase.insert itself returns -1
			// on error, so -1 is the one failure signal checked below.
			long rowId = -1;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();

				ContentValues newValues = new ContentValues();
				newValues.put("userID", copyTaskInfo.getUserID());
				newValues.put("taskType", copyTaskInfo.getTaskType());
				newValues.put("operateTaskType", copyTaskInfo.getOperateType());
				newValues.put("fileFolder", copyTaskInfo.getFileFolder());
				newValues.put("fileName", copyTaskInfo.getFileName());
				newValues.put("saveFolder", copyTaskInfo.getSaveFolder());
				newValues.put("saveName", copyTaskInfo.getSaveName());
				newValues.put("fileSize", copyTaskInfo.getFileSize());
				newValues.put("status", copyTaskInfo.getStatus());
				// SQLite has no boolean type, so the flag is stored as 1 or 0 and converted back
				// in getCopyTaskInfoFromCursor.
				newValues.put("isFolder", copyTaskInfo.isFolder() ? 1 : 0);
				newValues.put("progress", copyTaskInfo.getProgerss());
				newValues.put("errorCode", copyTaskInfo.getErrorCode());

				rowId = db.insert("copytaskinfo", null, newValues);

			} finally {
				if (db != null) {
					db.close();
				}
			}

			return rowId == -1 ? false : true;
		}

	}

	/**
	 * 更新复制任务信息,updateRecordArray是覆盖原有的全部数据是，所以要传完整的数据
	 * @param updateRecordArray
	 * @return
	 */
	public boolean updateCopyTaskInfoRecord(ArrayList<CopyTaskInfoBean> updateRecordArray) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			boolean result = false;
			SQLiteDatabase db = null;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
				// All items share one transaction, so either every update in the list is committed
				// or none is.
				db.beginTransaction();
				Iterator<CopyTaskInfoBean> iterator = updateRecordArray.iterator();
				while (iterator.hasNext()) {
					CopyTaskInfoBean copyTaskInfo = iterator.next();
					String updateSql = "";
					ContentValues newValues = new ContentValues();
					newValues.put("userID", copyTaskInfo.getUserID());
					newValues.put("taskType", copyTaskInfo.getTaskType());
					newValues.put("operateTaskType", copyTaskInfo.getOperateType());
					newValues.put("fileFolder", copyTaskInfo.getFileFolder());
					newValues.put("fileName", copyTaskInfo.getFileName());
					newValues.put("saveFolder", copyTaskInfo.getSaveFolder());
					newValues.put("saveName", copyTaskInfo.getSaveName());
					newValues.put("fileSize", copyTaskInfo.getFileSize());
					newValues.put("status", copyTaskInfo.getStatus());
					newValues.put("isFolder", copyTaskInfo.isFolder() ? 1 : 0);
					newValues.put("progress", copyTaskInfo.getProgerss());
					newValues.put("errorCode", copyTaskInfo.getErrorCode());

					List<String> keyArgs = new ArrayList<String>();
					updateSql = "userID=" + copyTaskInfo.getUserID() + keyWhere(keyArgs, copyTaskInfo.getFileFolder(),
							copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
					String[] whereArgs = keyArgs.toArray(new String[keyArgs.size()]);

					// update returns the number of rows changed. A bean whose key matches no row
					// therefore yields 0 and still counts as success. With an empty list, result
					// stays false, nothing is committed and false is returned.
					int count = db.update("copytaskinfo", newValues, updateSql, whereArgs);
					if (count < 0) {
						result = false;
						break;
					} else {
						result = true;
					}
				}

				if (result == true) {
					db.setTransactionSuccessful();
				}
			} finally {
				if (db != null) {
					// Ending the transaction without setTransactionSuccessful rolls back every
					// update made in the loop.
					db.endTransaction();
					db.close();
				}
			}
			
			return result;
		}
	}

	/**
	 * 根据任务id删除对应的记录(单条记录)
	 * @param taskID
	 * @return
	 */
	public boolean deleteCopyFileInfoWithTaskID(int taskID) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			int result = 0;
			try {
				// The match uses taskID alone, so any row with that ID is removed whatever its
				// userID.
				db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
				String sql = "";
				sql = "taskID=" + taskID;

				result = db.delete("copytaskinfo", sql, null);

			} finally {
				if (db != null) {
					db.close();
				}
			}

			boolean isDeleteSuccess = false;
			// True means at least one row was deleted; deleting an absent task returns false
			// rather than throwing.
			if (result == 0) {
				isDeleteSuccess = false;
			} else {
				isDeleteSuccess = true;
			}


			return isDeleteSuccess;
		}
	}

	/**
	 * @param userID
	 * @param status
	 * @return
	 */
	public boolean deleteCopyTaskArrayWithTaskStatus(int userID, int status) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			int result = 0;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getReadableDatabase();
				String sql = "";
				// Uses the same codes as acceptCopyTaskArrayWithTaskInfo: 0 deletes all of the
				// user's tasks, and 6 or 7 delete the failed or the in-progress group.
				if (status == 0) {
					sql = "userID=" + userID;
				} else if (status == 6) {// 失败状态
					sql = "userID=" + userID + " and (status=4 or status=5)";
				}else if (status == 7){
					// 进行中状态,：进行中,取消中,等待状态
					sql = "userID=" + userID + " and (status=2 or status=3 or status=1)";
				} else {
					sql = "userID=" + userID + " and status=" + status;
				}

				result = db.delete("copytaskinfo", sql, null);

			} finally {
				if (db != null) {
					db.close();
				}
			}

			boolean isDeleteSuccess = false;
			if (result == 0) {
				isDeleteSuccess = false;
			} else {
				isDeleteSuccess = true;
			}

			return isDeleteSuccess;
		}
	}

	/**
	 * @param copyTaskInfoBeanArrayList
	 * @param copyTaskInfoBeanArraySaveList：保存成功的条目
	 * @return
	 */
	public boolean saveCopyTaskInfoList(ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList , ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArraySaveList) {
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;

			boolean isSuccess = false;
			
			try{
				// One writable handle and transaction serve all items. The 2-suffixed helpers use
				// this handle instead of opening their own, so their reads stay inside the
				// transaction and see rows written earlier in this loop.
				db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
				db.beginTransaction();
				for (CopyTaskInfoBean copyTaskInfoBean : copyTaskInfoBeanArrayList) {
					// Because earlier items are already written in this transaction, two items
					// with the same key in one list give one insert followed by an update of that
					// same row.
					boolean isExist = isExistRecord2(db, copyTaskInfoBean.getUserID(), copyTaskInfoBean.getFileFolder(),
							copyTaskInfoBean.getFileName(), copyTaskInfoBean.getSaveFolder(), copyTaskInfoBean.getSaveName());
					if (isExist == false) {
						isSuccess = insertCopyTaskInfoRecord2(db, copyTaskInfoBean);
					} else {
						isSuccess = updateCopyTaskInfoRecord2(db, copyTaskInfoBean);
					}
					if (!isSuccess) {
						break;
					}
				}
				
				// The loop stops at the first item that fails, so commit needs every item saved. An
				// empty input list commits nothing and leaves the save list unchanged.
				if(isSuccess){
					db.setTransactionSuccessful();
					// Only on commit are the items, now carrying the task IDs set by the helpers,
					// appended to the output list; after a failure it is left as passed in.
					copyTaskInfoBeanArraySaveList.addAll(copyTaskInfoBeanArrayList);
				}
			}finally{
				if (db!=null) {
					db.endTransaction();
					db.close();
				}
			}
		
			return isSuccess;
		}
	}
	
	/**
	 * 
	 * @param copyTaskInfoBeanArrayList 要更新的条目
	 * @return 总是返回true
	 */
	public boolean updateCopyTaskInfoMulitRecord(ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList) {
		// Unlike updateCopyTaskInfoRecord, the result carries no outcome: true is returned even
		// when the transaction is rolled back, so callers cannot detect a failed batch from it.
		synchronized (SqliteObjInStance.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			try {
				db = SqliteObjInStance.getInstance().getWdSQLite().getWritableDatabase();
				db.beginTransaction();
				boolean isSuccess = false;
				Iterator<CopyTaskInfoBean> iterator = copyTaskInfoBeanArrayList.iterator();
				while (iterator.hasNext()) {
					CopyTaskInfoBean copyTaskInfo = iterator.next();
					String updateSql = "";
					ContentValues newValues = new ContentValues();
					newValues.put("userID", copyTaskInfo.getUserID());
					newValues.put("taskType", copyTaskInfo.getTaskType());
					newValues.put("operateTaskType", copyTaskInfo.getOperateType());
					newValues.put("fileFolder", copyTaskInfo.getFileFolder());
					newValues.put("fileName", copyTaskInfo.getFileName());
					newValues.put("saveFolder", copyTaskInfo.getSaveFolder());
					newValues.put("saveName", copyTaskInfo.getSaveName());
					newValues.put("fileSize", copyTaskInfo.getFileSize());
					newValues.put("status", copyTaskInfo.getStatus());
					newValues.put("isFolder", copyTaskInfo.isFolder() ? 1 : 0);
					newValues.put("progress", copyTaskInfo.getProgerss());
					newValues.put("errorCode", copyTaskInfo.getErrorCode());

					List<String> keyArgs = new ArrayList<String>();
					updateSql = "userID=" + copyTaskInfo.getUserID() + keyWhere(keyArgs, copyTaskInfo.getFileFolder(),
							copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
					String[] whereArgs = keyArgs.toArray(new String[keyArgs.size()]);

					int count = db.update("copytaskinfo", newValues, updateSql, whereArgs);
					if (count < 0) {
						isSuccess = false;
						break;
					} else {
						isSuccess = true;
					}
				}

				// The commit needs the last update to have run and returned zero or more; an empty
				// list leaves isSuccess false, so the transaction is rolled back.
				if (isSuccess) {
					db.setTransactionSuccessful();
				}
				
				// The finally block still runs after this return, ending the transaction and
				// closing the handle.
				return true;
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}
	
	/*************Inner Method*****************/
	
	public boolean isExistRecord2(SQLiteDatabase db, int userID, String srcPath, String srcName, String desPath, String desName) {
		boolean bExist = false;
		CopyTaskInfoBean copyTaskInfo = acceptCopyTaskInfoFromTaskInfo2(db, userID, srcPath, srcName, desPath, desName);
		if (copyTaskInfo != null) {
			bExist = true;
		}

		return bExist;
	}
	
	/**
	 * Uses the same key match as acceptCopyTaskInfoFromTaskInfo, but closes only the cursor and
	 * leaves the handle open for the caller's transaction.
	 */
	public CopyTaskInfoBean acceptCopyTaskInfoFromTaskInfo2(SQLiteDatabase db, int userID, String path, String filename, String savePath, String saveName) {
		Cursor cursor = null;
		CopyTaskInfoBean localTaskBean = null;
		try {
			List<String> keyArgs = new ArrayList<String>();
			String wheresql = "userID=" + userID + keyWhere(keyArgs, path, filename, savePath, saveName);
			String[] whereArgs = keyArgs.toArray(new String[keyArgs.size()]);
			cursor = db.query("copytaskinfo", null, wheresql, whereArgs, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					// getCopyTaskInfoFromCursor locks the helper, which the calling thread already
					// holds, so the re-entrant lock is taken again without waiting.
					localTaskBean = getCopyTaskInfoFromCursor(cursor);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return localTaskBean;
	}

	/**
	 * 插入一条数据
	 * @param copyTaskInfo
	 * @return
	 */
	public boolean insertCopyTaskInfoRecord2(SQLiteDatabase db, CopyTaskInfoBean copyTaskInfo) {
		long rowId = -1;
		boolean result = false;
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("userID", copyTaskInfo.getUserID());
			newValues.put("taskType", copyTaskInfo.getTaskType());
			newValues.put("operateTaskType", copyTaskInfo.getOperateType());
			newValues.put("fileFolder", copyTaskInfo.getFileFolder());
			newValues.put("fileName", copyTaskInfo.getFileName());
			newValues.put("saveFolder", copyTaskInfo.getSaveFolder());
			newValues.put("saveName", copyTaskInfo.getSaveName());
			newValues.put("fileSize", copyTaskInfo.getFileSize());
			newValues.put("status", copyTaskInfo.getStatus());
			newValues.put("isFolder", copyTaskInfo.isFolder() ? 1 : 0);
			newValues.put("progress", copyTaskInfo.getProgerss());
			newValues.put("errorCode", copyTaskInfo.getErrorCode());

			rowId = db.insert("copytaskinfo", null, newValues);
		}  finally {
			result = rowId == -1 ? false : true;
			if (result==true) {
				CopyTaskInfoBean copyTaskInfoBean = acceptCopyTaskInfoFromTaskInfo2(db, copyTaskInfo.getUserID(), copyTaskInfo.getFileFolder(), copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
				copyTaskInfo.setTaskID(copyTaskInfoBean.getTaskID());
			}
		}

		return result;

	}
	
	/**
	 * 更新一条记录，总是返回true
	 * @param copyTaskInfo
	 * @return
	 */
	public boolean updateCopyTaskInfoRecord2(SQLiteDatabase db, CopyTaskInfoBean copyTaskInfo) {
		int count = -1;
		boolean result = false;
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("userID", copyTaskInfo.getUserID());
			newValues.put("taskType", copyTaskInfo.getTaskType());
			newValues.put("operateTaskType", copyTaskInfo.getOperateType());
			newValues.put("fileFolder", copyTaskInfo.getFileFolder());
			newValues.put("fileName", copyTaskInfo.getFileName());
			newValues.put("saveFolder", copyTaskInfo.getSaveFolder());
			newValues.put("saveName", copyTaskInfo.getSaveName());
			newValues.put("fileSize", copyTaskInfo.getFileSize());
			newValues.put("status", copyTaskInfo.getStatus());
			newValues.put("isFolder", copyTaskInfo.isFolder() ? 1 : 0);
			newValues.put("progress", copyTaskInfo.getProgerss());
			newValues.put("errorCode", copyTaskInfo.getErrorCode());

			List<String> keyArgs = new ArrayList<String>();
			String wheresql = "userID=" + copyTaskInfo.getUserID() + keyWhere(keyArgs, copyTaskInfo.getFileFolder(),
					copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
			String[] whereArgs = keyArgs.toArray(new String[keyArgs.size()]);

			count = db.update("copytaskinfo", newValues, wheresql, whereArgs);
		} finally {
			result = count == -1 ? false : true;
			if (result == true) {
				CopyTaskInfoBean copyTaskInfoBean = acceptCopyTaskInfoFromTaskInfo2(db, copyTaskInfo.getUserID(), copyTaskInfo.getFileFolder(), copyTaskInfo.getFileName(), copyTaskInfo.getSaveFolder(), copyTaskInfo.getSaveName());
				copyTaskInfo.setTaskID(copyTaskInfoBean.getTaskID());
			}
		}

		return true;
	}

	// A null key part is matched with "is null", as insert stores it; the others are bound.
	private static String keyWhere(List<String> args, String... parts) {
		String[] columns = { "fileFolder", "fileName", "saveFolder", "saveName" };
		String where = "";
		for (int i = 0; i < columns.length; i++) {
			if (parts[i] == null) {
				where += " and " + columns[i] + " is null";
			} else {
				where += " and " + columns[i] + "=?";
				args.add(parts[i]);
			}
		}
		return where;
	}
}
