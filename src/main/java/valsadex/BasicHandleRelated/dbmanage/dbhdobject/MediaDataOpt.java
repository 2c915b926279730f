/*
 * Reads, bulk-inserts and clears FileNode rows in one media table, chosen when the instance is
 * built. queryMediaFileNode loads every row through getCopyPlayFileBeanCursor. insertMultiRecord
 * writes a whole list inside one transaction using a single compiled statement, and
 * deleteAllRecord empties the table. Each database method locks on the helper from WDApplication,
 * the same object DlnaFileInfoDataOpt locks on, and closes its database before returning. Column
 * names are literal strings here, so the read mapping and the insert SQL must be kept in step by
 * hand.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要针对图片，音乐，视频等媒体类文件的数据库的增删改查操作
 */
public class MediaDataOpt {
	
	/**
	 * The only constructor replaces this default with the caller's table name.
	 */
	private String mCurrOptTable = TABLE_MEDIAPHOTO;
	public final static String TABLE_MEDIAPHOTO = "mediaphoto";
	public final static String TABLE_MEDIAVIDEO = "mediavideo";
	public final static String TABLE_MEDIAMUSIC = "mediamusic";
	
	public MediaDataOpt(String currOptTable) {
		// The name is used as the table in query and delete and is concatenated into the insert
		// SQL text.
		mCurrOptTable = currOptTable;
	}
	
	/**
	 * 查询当前列表记录
	 * @return 当前表中的文件节点列表
	 */
	public List<FileNode> queryMediaFileNode() {
		synchronized(WDApplication.getInstance().getWdSQLite()) {
			List<FileNode> listPlayFileBeans = new ArrayList<FileNode>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				 db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				 // No selection or ordering is given, so every row of the table is read.
				 cursor  = db.query(mCurrOptTable, null, null, null, null, null, null);
				 if(null == cursor) {
					 return listPlayFileBeans;
				 }
				 
				 cursor.moveToFirst();
				 while(!cursor.isAfterLast()) {
					 FileNode playFileBean = getCopyPlayFileBeanCursor(cursor);
					 if(null != playFileBean) {
						 listPlayFileBeans.add(playFileBean);
					 }
					 cursor.moveToNext();
				 }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != db){
					db.close();
				}
				
				if(null != cursor) {
					cursor.close();
				}
			}
			return listPlayFileBeans;
		}
	}
	
	/**
	 * 接受展开文件信息
	 * @param cursor 当前行的游标
	 * @return       文件节点
	 */
	private FileNode getCopyPlayFileBeanCursor(Cursor cursor) {
		synchronized(this) {
			if(null == cursor){
				return null;
			}
			FileNode playFileBean = new FileNode();
			playFileBean.setFileID(cursor.getString(cursor.getColumnIndex("mFileID")));
			playFileBean.setFilePath(cursor.getString(cursor.getColumnIndex("mFilePath")));
			playFileBean.setFileName(cursor.getString(cursor.getColumnIndex("mFileName")));
			playFileBean.setFileDevPath(cursor.getString(cursor.getColumnIndex("mFileDevPath")));
			playFileBean.setFileType(cursor.getString(cursor.getColumnIndex("mFileType")));
			playFileBean.setFileSize(cursor.getString(cursor.getColumnIndex("mFileSize")));
			playFileBean.setFileCreateTime(cursor.getString(cursor.getColumnIndex("mFileCreateTime")));
			playFileBean.setLimit(cursor.getString(cursor.getColumnIndex("mLimit")));
			playFileBean.setFileTypeMarked(cursor.getInt(cursor.getColumnIndex("mFileTypeMarked")));
			playFileBean.setFileOptMarked(cursor.getInt(cursor.getColumnIndex("mFileOptMarked")));
			// Selection and click flags always start false. The mIsSelected and mIsClicked values
			// stored by insertMultiRecord are not read back.
			playFileBean.setFileIsSelected(false);
			playFileBean.setClicked(false);
			// Only a stored 1 counts as local; 0 or any other value gives false.
			playFileBean.setFileIsLocal((cursor.getInt(cursor.getColumnIndex("mIsLocalFile")) == 1)?true:false);
			playFileBean.setfileOriginType(cursor.getInt(cursor.getColumnIndex("mfileOriginType")));
			
			return playFileBean;
		}
	}
	
	/**
	 * 插入记录（未实现，始终返回false）
	 * @param fileNode
	 * @return
	 */
	public boolean insertRecord(FileNode fileNode){
		return false;
	}
	
	/**
	 * 一次插入多条记录
	 * @param playFileBeans 要插入的文件节点列表
	 * @return              始终返回false
	 */
	public boolean insertMultiRecord(List<FileNode> playFileBeans){
		synchronized(WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
			// The placeholders follow this column order, and the bind indexes below must match it:
			// 1 is mFileID and 14 is mfileOriginType.
			String sql = "insert into " + mCurrOptTable + 
					"(mFileID,mFilePath,mFileName,mFileDevPath,mFileType,mFileSize,mFileCreateTime,mLimit,mFileTypeMarked,mFileOptMarked,mIsSelected,mIsClicked,mIsLocalFile,mfileOriginType) " 
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The statement is compiled once and re-bound for each node. All fourteen positions
			// are rebound every time, so no value carries over from the previous node.
			SQLiteStatement stat = db.compileStatement(sql);
			db.beginTransaction();
			try{
			for(FileNode fileNode: playFileBeans){
				// bindString rejects null, so a node with any null string field throws. That lands
				// in the catch, and the whole batch is discarded.
				stat.bindString(1, fileNode.getFileID());
				stat.bindString(2, fileNode.getFilePath());
				stat.bindString(3, fileNode.getFileName());
				stat.bindString(4, fileNode.getFileDevPath());
				stat.bindString(5, fileNode.getFileType());
				stat.bindString(6, fileNode.getFileSize());
				stat.bindString(7, fileNode.getFileCreateTime());
				
				stat.bindString(8, fileNode.getLimit());
			 
				stat.bindLong(9, fileNode.getFileTypeMarked());
				stat.bindLong(10,fileNode.getFileOptMarked());
				// Booleans are stored as 1 or 0, matching the == 1 test used when mIsLocalFile is
				// read back.
				stat.bindLong(11, fileNode.isFileIsSelected() ? 1 : 0);
				stat.bindLong(12, fileNode.isClicked() ? 1 : 0);
				stat.bindLong(13, fileNode.isFileIsLocal() ? 1 : 0);
				stat.bindLong(14, fileNode.getfileOriginType());
				stat.executeInsert();
			}
			// The transaction is marked successful only after every node is inserted. Then
			// endTransaction in finally commits; otherwise it discards all rows from this call.
			db.setTransactionSuccessful();
			}
			catch(Exception ex){
				ex.printStackTrace();
				return false;
			}
			finally{
				// Runs on both normal and exceptional exit. It releases the statement before
				// ending the transaction and closing the database.
				stat.close();
				db.endTransaction();
				db.close();
			}
			
		 return false;
		}
	}
	
	/*
	 * 删除所有记录
	 */
	public boolean deleteAllRecord(){
		synchronized(WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
			String whereClause = "";
			int delNumCont = db.delete(mCurrOptTable, whereClause, null);			
			// An already empty table deletes zero rows and so reports false.
			boolean isSuccess = (0 == delNumCont)?false:true;
			db.close();
			
			return isSuccess;
		}
	}
	
	/**
	 * 删除记录（未实现，始终返回false）
	 * @param fileNode
	 * @return
	 */
	public boolean deleteRecord(FileNode fileNode){
		return false;
	}
	
	/**
	 * 更新记录（未实现，始终返回false）
	 * @param fileNode
	 * @return
	 */
	public boolean updateRecord(FileNode fileNode){
		return false;
	}
}
