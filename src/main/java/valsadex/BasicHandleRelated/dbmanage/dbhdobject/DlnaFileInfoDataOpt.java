/*
 * Maps rows of the dlnafileinfo table to DlnaFileInfoBean objects and back, using the SQLite
 * helper held by WDApplication. Both read methods turn each cursor row into a bean with
 * getDlnaFileInfoFromCursor. saveDlnaFileInfo treats user, path and save type as a record's
 * identity: it asks isExistRecord, then inserts, or updates by fileID, and afterwards re-reads the
 * row to copy its IDs back into the caller's bean. Each method that touches the database locks on
 * the shared helper, opens a database from it and closes it in a finally block. The composite
 * methods also lock on this instance around their nested calls.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DlnaFileInfoDataOpt {
	
	/**
	 * These column constants feed getDlnaFileInfoFromCursor and the ContentValues in insert and
	 * update. The selection strings in the query and delete methods spell userID, saveType,
	 * fileType, isLocal and filePath literally, so renaming a column means editing both places.
	 */
	public static final String DLNAFILEINFO_TABLENAME 	   = "dlnafileinfo";
	public static final String DLNAFILEINFO_FILEID 		   = "fileID";          //数据标示ID
	public static final String DLNAFILEINFO_USERID  	   = "userID";          //用户ID
	public static final String DLNAFILEINFO_FILEPATH 	   = "filePath";		//文件路径  
	public static final String DLNAFILEINFO_FILENAME 	   = "fileName";        //文件名称
	public static final String DLNAFILEINFO_FILESIZE 	   = "fileSize"; 		//文件大小
	public static final String DLNAFILEINFO_FILETIME 	   = "fileTime"; 		//文件时间
	public static final String DLNAFILEINFO_FILETYPE 	   = "fileType"; 		//文件类型
	public static final String DLNAFILEINFO_SAVETYPE 	   = "saveType"; 		//保存类型
	public static final String DLNAFILEINFO_ISLOCAL 	   = "isLocal"; 		//是否有本地
	public static final String DLNAFILEINFO_FILEORIGIN     = "fileOrigin";     //文件来源
	
	/*
	 * 填充文件信息表字段内容
	 */
	public DlnaFileInfoBean getDlnaFileInfoFromCursor(Cursor cursor){
		// Locks on this instance only. The cursor must already sit on a row, because values are
		// read from its current position without moving it.
		synchronized (this) {
			if(null == cursor){
				return null;
			}
			
			DlnaFileInfoBean dlnaFileInfo = new DlnaFileInfoBean();
			// fileSize and fileTime are read as strings, while the ID, type, flag and origin
			// columns are read as ints.
			dlnaFileInfo.setFileID(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_FILEID)));
			dlnaFileInfo.setUserID(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_USERID)));
			dlnaFileInfo.setFilePath(cursor.getString(cursor.getColumnIndex(DLNAFILEINFO_FILEPATH)));
			dlnaFileInfo.setFileName(cursor.getString(cursor.getColumnIndex(DLNAFILEINFO_FILENAME)));
			dlnaFileInfo.setFileSize(cursor.getString(cursor.getColumnIndex(DLNAFILEINFO_FILESIZE)));
			dlnaFileInfo.setFileTime(cursor.getString(cursor.getColumnIndex(DLNAFILEINFO_FILETIME)));
			dlnaFileInfo.setFileType(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_FILETYPE)));
			dlnaFileInfo.setSaveType(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_SAVETYPE)));
			dlnaFileInfo.setIslocal(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_ISLOCAL)));
			dlnaFileInfo.setFileOriginType(cursor.getInt(cursor.getColumnIndex(DLNAFILEINFO_FILEORIGIN)));
			
			return dlnaFileInfo;
			
		}
	}
	
	/*
	 * 按用户、保存类型、文件类型和是否本地查询记录数组
	 */
	public List<DlnaFileInfoBean> acceptDlnaFileArrayWithFileInfo(int userID, int saveType,int fileType, int isLocal){
		// Locks on the shared SQLite helper, the same object that the insert, update and delete
		// methods here and in MediaDataOpt synchronize on.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			List<DlnaFileInfoBean> listDlnaFileInfoBean = new ArrayList<DlnaFileInfoBean>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try{
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				
				String selection = " userID=? and saveType=? and fileType=? and isLocal=?";
				// All four values are bound as strings and joined with and. For example, userID 3,
				// saveType 1, fileType 2 and isLocal 0 returns only rows matching all four.
				String[] selectionArgs = new String[]{String.valueOf(userID), String.valueOf(saveType), String.valueOf(fileType), String.valueOf(isLocal)};
				// A null column list fetches every column, which getDlnaFileInfoFromCursor needs
				// because it looks up all ten by name.
				cursor  = db.query(DLNAFILEINFO_TABLENAME, null, selection, selectionArgs, null, null, null);
				if(null == cursor){
					return listDlnaFileInfoBean;
				}
				// Rows are walked in whatever order SQLite returns them, since no ordering is
				// given. deleteOverFileInfoFromTop25WithFileInfo relies on this order when it
				// picks which rows to drop.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					DlnaFileInfoBean dlnaFileInfoBean = getDlnaFileInfoFromCursor(cursor);
					if(null != dlnaFileInfoBean) {
						listDlnaFileInfoBean.add(dlnaFileInfoBean);
					}
					cursor.moveToNext();
				}
			}finally{
				if(null != db){
					db.close();
				}
				
				if(null != cursor){
					cursor.close();
				}
			}
			// Returns an empty list, not null, when nothing matches.
			return listDlnaFileInfoBean;
		}
	}
	
	/**
	 * 通过用户ID和文件路径查询数据信息
	 * @param userID     用户ID
	 * @param filePath   文件路径
	 * @param saveType   保存类型
	 * @return           查询到的数据实体
	 */
	public DlnaFileInfoBean acceptDlnaFileInfoFromUserIDAndFilePath(int userID, String filePath, int saveType) {
		// Uses the same helper lock and open/close pattern as the list query.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			DlnaFileInfoBean dlnaFileInfoBean = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try{
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				String selection = " userID=? and saveType=? and filePath=?";
				String[] selectionArgs = new String[]{String.valueOf(userID), String.valueOf(saveType), filePath};
				cursor  = db.query(DLNAFILEINFO_TABLENAME, null, selection, selectionArgs, null, null, null);
				if(null == cursor){
					return dlnaFileInfoBean;
				}
				cursor.moveToFirst();
				// Only the first matching row becomes the result, so duplicates sharing user, save
				// type and path are ignored here. When nothing matches the result stays null, and
				// isExistRecord reads that as "absent".
				if(!cursor.isAfterLast()){
					dlnaFileInfoBean = getDlnaFileInfoFromCursor(cursor);
				}
			}finally{
				if(null != db){
					db.close();
				}
				
				if(null != cursor){
					cursor.close();
				}
			}
			return dlnaFileInfoBean;
		}
	}
	
	/*
	 * 保存Dlna文件信息
	 */
	public boolean saveDlnaFileInfo(DlnaFileInfoBean dlnaFileInfoBean){
		 // Holds this instance's lock across the whole check-then-write sequence. The nested calls
		 // take the helper lock one at a time inside it.
		 synchronized (this) {
			boolean isSuccess = false;

			// A record is identified by the triple (userID, filePath, saveType), not by fileID. A
			// bean whose triple is already stored becomes an update whatever fileID it carries.
			if(!isExistRecord(dlnaFileInfoBean.getUserID(), dlnaFileInfoBean.getFilePath(), dlnaFileInfoBean.getSaveType())) {
				isSuccess = insertDlnaFileInfoRecord(dlnaFileInfoBean);
			} else {
				// The stored fileID is copied into the bean first because updateDlnaFileInfoRecord
				// selects the row by fileID. This relies on the row that isExistRecord just found
				// still being present.
				dlnaFileInfoBean.setFileID(acceptDlnaFileInfoFromUserIDAndFilePath(dlnaFileInfoBean.getUserID(), dlnaFileInfoBean.getFilePath(), dlnaFileInfoBean.getSaveType()).getFileID());
				isSuccess = updateDlnaFileInfoRecord(dlnaFileInfoBean);
			}
			
			//如果成功需要更新实体中的userID
			if(isSuccess) {
				// Re-reads the row so an inserted bean leaves holding the fileID the stored row
				// carries. insertDlnaFileInfoRecord never writes fileID, so the bean could not
				// know it otherwise.
				DlnaFileInfoBean newDlnaFileInfoBean = acceptDlnaFileInfoFromUserIDAndFilePath(dlnaFileInfoBean.getUserID(), dlnaFileInfoBean.getFilePath(), dlnaFileInfoBean.getSaveType());
				dlnaFileInfoBean.setUserID(newDlnaFileInfoBean.getUserID());
				dlnaFileInfoBean.setFileID(newDlnaFileInfoBean.getFileID());
			}
			
			return isSuccess;
		}
	}
	
	/*
	 * 查询指定记录是否存在
	 */
	public boolean isExistRecord(int userID, String filePath, int saveType){
		synchronized (this) {
			boolean isExistRecord = false;
			
			DlnaFileInfoBean dlnaFileInfoBean = acceptDlnaFileInfoFromUserIDAndFilePath(userID, filePath, saveType);
			// True as soon as at least one row has the triple.
			isExistRecord = (null == dlnaFileInfoBean)?false:true;
			
			return isExistRecord;
		}
	}
	
	/*
	 * 插入新数据
	 */
	public boolean insertDlnaFileInfoRecord(DlnaFileInfoBean dlnaFileInfoBean){
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = null;
			boolean isSuccess = false;
			
			try{
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
				ContentValues values = new ContentValues();
				// fileID is not put, so its value comes from the table definition.
				// saveDlnaFileInfo reads it back afterwards.
				values.put(DLNAFILEINFO_USERID, dlnaFileInfoBean.getUserID());
				values.put(DLNAFILEINFO_FILEPATH, dlnaFileInfoBean.getFilePath());
				values.put(DLNAFILEINFO_FILENAME, dlnaFileInfoBean.getFileName());
				values.put(DLNAFILEINFO_FILESIZE, dlnaFileInfoBean.getFileSize());
				values.put(DLNAFILEINFO_FILETIME, dlnaFileInfoBean.getFileTime());
				values.put(DLNAFILEINFO_FILETYPE, dlnaFileInfoBean.getFileType());
				values.put(DLNAFILEINFO_SAVETYPE, dlnaFileInfoBean.getSaveType());
				values.put(DLNAFILEINFO_ISLOCAL,  dlnaFileInfoBean.getIslocal());
				values.put(DLNAFILEINFO_FILEORIGIN, dlnaFileInfoBean.getFileOriginType());
				
				// insert reports failure by returning -1 rather than throwing, so that value
				// becomes false.
				long result = db.insert(DLNAFILEINFO_TABLENAME, null, values);
				
				/*判断是否插入成功*/
				isSuccess = (-1 == result)?false:true;
			}finally{
				if(null != db){
					db.close();
				}
			}
			return isSuccess;
		}
	}
	
	/*
	 * 更新数据
	 */
	public boolean updateDlnaFileInfoRecord(DlnaFileInfoBean dlnaFileInfoBean){
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			boolean isSuccess = false;
			SQLiteDatabase  db = null;
			try{
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
				ContentValues values = new ContentValues();
				// fileID is written too, but it equals the key in the where clause, so the row
				// keeps its ID.
				values.put(DLNAFILEINFO_FILEID, dlnaFileInfoBean.getFileID());
				values.put(DLNAFILEINFO_USERID, dlnaFileInfoBean.getUserID());
				values.put(DLNAFILEINFO_FILEPATH, dlnaFileInfoBean.getFilePath());
				values.put(DLNAFILEINFO_FILENAME, dlnaFileInfoBean.getFileName());
				values.put(DLNAFILEINFO_FILESIZE, dlnaFileInfoBean.getFileSize());
				values.put(DLNAFILEINFO_FILETIME, dlnaFileInfoBean.getFileTime());
				values.put(DLNAFILEINFO_FILETYPE, dlnaFileInfoBean.getFileType());
				values.put(DLNAFILEINFO_SAVETYPE, dlnaFileInfoBean.getSaveType());
				values.put(DLNAFILEINFO_ISLOCAL,  dlnaFileInfoBean.getIslocal());
				values.put(DLNAFILEINFO_FILEORIGIN, dlnaFileInfoBean.getFileOriginType());
				
				// The row is chosen by fileID alone, concatenated into the clause as an int
				// literal.
				String whereClause = DLNAFILEINFO_FILEID + "=" + dlnaFileInfoBean.getFileID();
				db.update(DlnaFileInfoDataOpt.DLNAFILEINFO_TABLENAME, values, whereClause, null);
				isSuccess = true;
			}finally{
				
				if(null != db){
					db.close();
				}
			}
			return isSuccess;
		}
	}
	
	/**
	 * 删除指定数据
	 * @param fileID   数据标示ID
	 * @return         是否删除了记录
	 */
	public boolean deleteDlnaFileInfoWithFileID(int fileID){
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			int delRowNum = 0;
			boolean isSuccess = false;
			SQLiteDatabase db = null;
			
			try{
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				String whereClause = DLNAFILEINFO_FILEID + "=" + fileID;
				// A fileID that matches no row deletes nothing, and the method returns false.
				delRowNum = db.delete(DLNAFILEINFO_TABLENAME, whereClause, null);
				isSuccess = (0 == delRowNum)?false:true;
			}finally{
				if(null != db){
					db.close();
				}
			}
			
			return isSuccess;
		}
	}
	
	/**
	 * 删除指定数据
	 * @param userID     用户ID
	 * @param filePath   文件路径
	 * @param saveType   保存类型
	 * @return           是否删除了记录
	 */
	public boolean deleteDlnaFileInfoWithFileInfo(int userID, String filePath, int saveType){
		// Holds the helper lock. The nested isExistRecord call additionally locks this instance
		// and re-enters the helper lock, which Java allows for the same thread.
		synchronized (WDApplication.getInstance().getWdSQLite()) {

			boolean isSuccess = false;
			
			/*判断是否存在记录*/
			boolean isExist = isExistRecord(userID, filePath, saveType);
			// When no row has the triple, the method returns false without opening a database.
			if(isExist) {
				int delRowNum = 0;
				SQLiteDatabase db = null;
				
				try{
					db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
					String selection = " userID=? and saveType=? and filePath=?";
					String[] selectionArgs = new String[]{String.valueOf(userID), String.valueOf(saveType), filePath};
					// Deletes every row with the triple, not only the first one the existence
					// check saw.
					delRowNum = db.delete(DLNAFILEINFO_TABLENAME, selection, selectionArgs);
					
					isSuccess = (0 == delRowNum)?false:true;
				}finally{
					if(null != db){
						db.close();
					}
				}
			}
			
			return isSuccess;
		}
	}
	
	
	/**
	 * 删除指定类型中前25条以外的数据
	 * @param userID   用户ID
	 * @param fileType 指定文件类型
	 * @param isLocal  是否是本地文件
	 */
	public void deleteOverFileInfoFromTop25WithFileInfo(int userID,int fileType, int isLocal) {
			synchronized (this) {
			
			/*在保存类型为1的记录中删除25条以外的条目*/
			List<DlnaFileInfoBean> dlnaFileList = acceptDlnaFileArrayWithFileInfo(userID, 1, fileType, isLocal);
			// Only save type 1 rows are counted and trimmed. For example, 30 matching rows give
			// overMount 5, so indices 0 to 4 of the query result are deleted and the last 25
			// remain. With 25 or fewer rows, nothing is deleted.
			int overMount = dlnaFileList.size() - 25;
			
			if(overMount > 0) {
				for(int i=0; i<overMount; i++) {
					DlnaFileInfoBean dlnaFileInfo = dlnaFileList.get(i);
					// Each delete opens and closes its own database, so a failure part-way leaves
					// the earlier deletions in place.
					deleteDlnaFileInfoWithFileID(dlnaFileInfo.getFileID());
				}
			}
		 }
	}
}
