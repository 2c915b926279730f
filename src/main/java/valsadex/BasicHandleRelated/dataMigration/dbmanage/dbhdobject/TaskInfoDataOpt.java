/*
 * Base class for task record storage in which every data method returns null or false until a
 * subclass overrides it. It also holds a shared mapper that turns a cursor row into a
 * TransferTaskInfo under the same database helper lock that subclasses use.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject;

import android.database.Cursor;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoDataOpt{
	/**
	 * Default returns null, not an empty list, so callers using the base type directly must handle
	 * null.
	 */
	protected List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID,int status)
	{
		return null;
	}
	
	public List<TransferTaskInfo> acceptTaskArrayWithTaskInfo(int userID,int fileType,int status)
	{
		return null;
	}
	
	public TransferTaskInfo acceptTaskInfoFromTaskInfo(int userID,String filePath,String fileName,String savePath,String saveName)
	{
		return null;
	}
	
	/**
	 * Maps the current cursor row to a TransferTaskInfo by column name and returns null for a null
	 * cursor. The cursor must already sit on a row.
	 */
	protected TransferTaskInfo getTaskInfoFromCursor(Cursor cursor)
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
				transferTaskInfo.setOperateType(cursor.getInt(cursor.getColumnIndex("operateTaskType")));
				transferTaskInfo.setFileFolder(cursor.getString(cursor.getColumnIndex("fileFolder")));
				transferTaskInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
				transferTaskInfo.setSaveFolder(cursor.getString(cursor.getColumnIndex("saveFolder")));
				transferTaskInfo.setSaveName(cursor.getString(cursor.getColumnIndex("saveName")));
				transferTaskInfo.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
				transferTaskInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				// A stored 0 becomes false and any other value becomes true.
				transferTaskInfo.setFolder(cursor.getInt(cursor.getColumnIndex("isFolder")) == 0 ? false : true);
				transferTaskInfo.setProgerss(cursor.getInt(cursor.getColumnIndex("progress")));
				transferTaskInfo.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorCode")));
			}
			return transferTaskInfo;
		}
	}
	
	/**
	 * The default reports failure, so a plain TaskInfoDataOpt never persists anything.
	 */
	public boolean saveTaskInfo(TransferTaskInfo transferTaskInfo)
	{
		return false;
	}
	
	public boolean isExistRecord(int userID,String filePath,String fileName,String savePath,String saveName)
	{
		return false;
	}
	
	public boolean insertTaskInfoRecord(TransferTaskInfo transferTaskInfo)
	{
		return false;
	}
	
	public boolean updateTaskInfoRecord(ArrayList<TransferTaskInfo> transferTaskInfos)
	{
		return false;
	}
	
	public boolean deleteFileInfoWithTaskID(int taskID)
	{
		return false;
	}
	
	public boolean deleteTaskArrayWithTaskStatus(int userID,int status)
	{
		return false;
	}
}
