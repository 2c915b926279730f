/*
 * Keeps device-user login records in one SQLite table, where each row ties a devID and a userID to
 * a registration status and a login time, and reads them back as DeviceUserInfoBean objects. Every
 * method locks on the helper returned by WDApplication.getInstance().getWdSQLite(), so calls from
 * different threads run one at a time. Because Java monitors are reentrant, nested calls such as
 * saveDeviceUserInfo → isExistRecord → acceptRegisterUserInfoForDevIDAndUserID can take the same
 * lock again without blocking. Each method that opens a database closes it in a finally block.
 * Rows become beans through getDeviceUserInfoFromCursor. The "last register" lookups depend on
 * getDeviceUserInfoListForOrder returning rows newest first. Saving inserts or updates on the
 * (devID, userID) pair, stamps the current time, and then reads the row back to copy its regID
 * into the caller's bean.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceUserInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeviceUserInfoDataOpt {
	/**
	 * These table and column names are used for queries, inserts and cursor reads alike, so they
	 * must match the table's real column names or getColumnIndex returns -1.
	 */
	public static final String DEVICEUSERINFO_TABNAME = "deviceuserinfo" ;
	/**
	 * regID is never put in the ContentValues for inserts or updates; its value only comes back
	 * from reads.
	 */
	public static final String DEVICEUSERINFO_REGID = "regID" ;
	public static final String DEVICEUSERINFO_USERID = "userID" ;
	public static final String DEVICEUSERINFO_DEVID = "devID" ;
	public static final String DEVICEUSERINFO_REGSTATUS = "regStatus" ;
	/**
	 * loginTime is text in "yyyy-MM-dd HH:mm:ss" form. Its fields are zero-padded and ordered from
	 * most to least significant, so a descending string sort is also newest first; for example
	 * "12:30:05" sorts ahead of "09:59:59".
	 */
	public static final String DEVICEUSERINFO_LOGINTIME = "loginTime" ;
	
	
	/**
	 * <p>Title: acceptRegisterUserInfoForLastRegister</p>
	 * <p>Description: 获取最后一次的登录设备信息</p>
	 * @return DeviceUserInfoBean
	 */
	public DeviceUserInfoBean acceptRegisterUserInfoForLastRegister()
	{
		LogWD.writeMsg(this, 16, "acceptRegisterUserInfoForLastRegister()") ;
		DeviceUserInfoBean deviceUserInfoBean = null ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {

			// The list is ordered by loginTime descending, so index 0 is the latest login; an
			// empty table leaves the result null.
			ArrayList<DeviceUserInfoBean> deviceUserInfoList = getDeviceUserInfoListForOrder() ;
			if (deviceUserInfoList.size() != 0)
				deviceUserInfoBean = deviceUserInfoList.get(0) ;

			return deviceUserInfoBean;
		}
	}
	
	/**
	 * <p>Title: acceptRegisterUserInfoForLastRegisterWithDevID</p>
	 * <p>Description: 根据设备ID,获取最后一次的登陆信息</p>
	 * @param devID
	 * @return DeviceUserInfoBean
	 */
	public DeviceUserInfoBean acceptRegisterUserInfoForLastRegisterWithDevID(
			int devID) {
		LogWD.writeMsg(this, 16, "acceptRegisterUserInfoForLastRegisterWithDevID() devID = " + devID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			DeviceUserInfoBean deviceUserInfoBean = null ;
			ArrayList<DeviceUserInfoBean> deviceUserInfoList = getDeviceUserInfoListForOrder() ;
			// The scan runs newest first and stops at the first match, so it returns the latest
			// login for that device, or null when the device has none.
			for (int i=0; i<deviceUserInfoList.size(); i++)
			{
				if (deviceUserInfoList.get(i).getDevID() == devID)
				{
					deviceUserInfoBean = deviceUserInfoList.get(i) ;
					break ;
				}
			}
			return deviceUserInfoBean;
		}
	}

	/**
	 * <p>Title: acceptRegisterUserInfoForDevIDAndUserID</p>
	 * <p>Description: 查看设备用户信息数据库中是否存在相对应的数据</p>
	 * @param devID
	 * @param userID
	 * @return DeviceUserInfoBean - 如果存在对应的记录则返回相应的值, 否则返回null
	 */
	public DeviceUserInfoBean acceptRegisterUserInfoForDevIDAndUserID(int devID, int userID) {
		LogWD.writeMsg(this, 16, "acceptRegisterUserInfoForDevIDAndUserID() devID = " + devID + " userID = " + userID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			Cursor cursor = null ;
			SQLiteDatabase dbObj = null;
			try
			{				
				dbObj = WDApplication.getInstance().getWdSQLite().getReadableDatabase();

				// Both IDs are bound as string arguments, and SQLite compares them against the
				// integer columns.
				String sql = "devID = ? and userID = ?";
				cursor = dbObj.query(DEVICEUSERINFO_TABNAME, null, sql, new String[]{String.valueOf(devID), String.valueOf(userID)},
						null, null, null);
				if (cursor == null)
				{
					dbObj.close();
					return null ;
				}
				cursor.moveToFirst();
				// The loop body returns on its first pass, so the loop works as an if: only the
				// first matching row is read. With no rows the code falls through to the null
				// return at the end.
				while (!cursor.isAfterLast()) {
					// The bean is fully built before the finally block closes the database and the
					// cursor, so its fields are already filled in.
					return getDeviceUserInfoFromCursor(cursor);
				}
			}finally{
				if (dbObj != null) {
					dbObj.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null ;

	}

	/**
	 * <p>Title: getDeviceUserInfoListForOrder</p>
	 * <p>Description: 返回用户设备信息, 已登陆时间进行排序</p>
	 * @return ArrayList<DeviceUserInfoBean>
	 */
	public ArrayList<DeviceUserInfoBean> getDeviceUserInfoListForOrder() {
		LogWD.writeMsg(this, 16, "getDeviceUserInfoListForOrder()") ;
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase dbObj = null;
			Cursor cursor = null ;
			ArrayList<DeviceUserInfoBean> devUserInfoList = new ArrayList<DeviceUserInfoBean>() ;
			// Newest logins come first, which is what the "last register" lookups depend on.
			String orderBy = DEVICEUSERINFO_LOGINTIME + " desc";

			try  
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// No selection is given, so every row of the table is read.
				cursor = dbObj.query(DEVICEUSERINFO_TABNAME, null, null, null, null, null, orderBy);
				// On an empty result, moveToFirst leaves isAfterLast true, the loop is skipped,
				// and an empty list is returned rather than null.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					DeviceUserInfoBean tempSIDB = getDeviceUserInfoFromCursor(cursor);
					if(tempSIDB != null)
						devUserInfoList.add(tempSIDB);
					cursor.moveToNext();
				}
			}finally{
				if (dbObj != null) {
					dbObj.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}

			return devUserInfoList ;
		}
	}

	/**
	 * <p>Title: getDeviceUserInfoFromCursor</p>
	 * <p>Description: 从游标中获取设备用户信息Bean</p>
	 * @param cursor
	 * @return DeviceUserInfoBean
	 */
	public DeviceUserInfoBean getDeviceUserInfoFromCursor(Cursor cursor) {
		LogWD.writeMsg(this, 16, "getDeviceUserInfoFromCursor()") ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			// A null cursor yields null; the list builder skips such results.
			if (cursor == null)
				return null ;

			// Only the row the cursor is currently on is read, so callers must position the cursor
			// first. This method never moves it.
			DeviceUserInfoBean deviceUserInfoBean = new DeviceUserInfoBean() ;
			deviceUserInfoBean.setRegID(cursor.getInt(cursor.getColumnIndex(DEVICEUSERINFO_REGID)));
			deviceUserInfoBean.setDevID(cursor.getInt(cursor.getColumnIndex(DEVICEUSERINFO_DEVID)));
			deviceUserInfoBean.setUserID(cursor.getInt(cursor.getColumnIndex(DEVICEUSERINFO_USERID)));
			deviceUserInfoBean.setRegStatus(cursor.getInt(cursor.getColumnIndex(DEVICEUSERINFO_REGSTATUS)));
			deviceUserInfoBean.setLoginTime(cursor.getString(cursor.getColumnIndex(DEVICEUSERINFO_LOGINTIME)));

			return deviceUserInfoBean;
		}
	}

	/**
	 * <p>Title: saveDeviceUserInfo</p>
	 * <p>Description: 保存设备用户信息</p>
	 * @param devUserInfoBean
	 * @return boolean
	 */
	public boolean saveDeviceUserInfo(DeviceUserInfoBean devUserInfoBean) {
		LogWD.writeMsg(this, 16, "saveDeviceUserInfo()") ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			// An existing (devID, userID) pair is updated in place instead of gaining a second
			// row.
			boolean isExistRecord = isExistRecord(devUserInfoBean.getDevID(), devUserInfoBean.getUserID()) ;
			LogWD.writeMsg(this, 16, "saveDeviceUserInfo() isExistRecord = " + isExistRecord) ;
			boolean flag ;
			if (!isExistRecord)
			{
				flag = insertDeviceUserInfoRecord(devUserInfoBean) ;
			}
			else
			{
				flag = updateDeviceUserInfoRecord(devUserInfoBean) ;
			}

			// After a successful write, the row is read back to get its database-generated regID,
			// which the caller's bean does not yet have after an insert.
			if (flag)
			{
				DeviceUserInfoBean newDevUserInfoBean = acceptRegisterUserInfoForDevIDAndUserID(devUserInfoBean.getDevID(), devUserInfoBean.getUserID()) ;
				// The caller's bean is changed in place, so after saving, the caller holds the
				// stored regID.
				devUserInfoBean.setRegID(newDevUserInfoBean.getRegID());
			}

			return flag;
		}
	}

	/**
	 * <p>Title: isExistRecord</p>
	 * <p>Description: 判断是否存在对应的记录</p>
	 * @param devID
	 * @param userID
	 * @return boolean
	 */
	public boolean isExistRecord(int devID, int userID) {
		LogWD.writeMsg(this, 16, "isExistRecord() devID = " + devID + " userID = " + userID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			boolean flag = false ;
			// A record exists exactly when the (devID, userID) lookup returns a bean.
			DeviceUserInfoBean devUserInfoBean = acceptRegisterUserInfoForDevIDAndUserID(devID, userID) ;
			if (devUserInfoBean != null)
				flag = true ;

			return flag;
		}
	}

	/**
	 * <p>Title: insertDeviceUserInfoRecord</p>
	 * <p>Description: 插入设备用户信息</p>
	 * @param devUserInfoBean
	 * @return boolean
	 */
	@SuppressLint("SimpleDateFormat") public boolean insertDeviceUserInfoRecord(DeviceUserInfoBean devUserInfoBean) {
		LogWD.writeMsg(this, 16, "insertDeviceUserInfoRecord()") ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			// The current time is formatted with the device's default time zone, using the same
			// pattern as the update method, so inserted and updated rows sort together.
			Date day=new Date() ;    
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String loginTime = df.format(day);

			SQLiteDatabase dbObj = null ;
			try	
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getWritableDatabase() ;
				ContentValues values = new ContentValues();
				values.put(DEVICEUSERINFO_USERID, devUserInfoBean.getUserID());
				values.put(DEVICEUSERINFO_DEVID, devUserInfoBean.getDevID());
				values.put(DEVICEUSERINFO_REGSTATUS, devUserInfoBean.getRegStatus());
				values.put(DEVICEUSERINFO_LOGINTIME, loginTime);

				// SQLiteDatabase.insert returns -1 on failure; otherwise it returns the new row
				// id.
				long rowId = dbObj.insert(DEVICEUSERINFO_TABNAME, null, values);
				return rowId != -1;
			}finally
			{
				if (dbObj != null) {
					dbObj.close() ;
				}
			}
		}
	}

	/**
	 * <p>Title: updateDeviceUserInfoRecord</p>
	 * <p>Description: 更新设备用户信息</p>
	 * @param devUserInfoBean
	 * @return boolean
	 */
	@SuppressLint("SimpleDateFormat") public boolean updateDeviceUserInfoRecord(DeviceUserInfoBean devUserInfoBean) {
		LogWD.writeMsg(this, 16, "updateDeviceUserInfoRecord()") ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			Date day=new Date() ;    
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String loginTime = df.format(day);

			SQLiteDatabase dbObj = null ;
			try
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getWritableDatabase() ;
				ContentValues values = new ContentValues();
				values.put(DEVICEUSERINFO_USERID, devUserInfoBean.getUserID());
				values.put(DEVICEUSERINFO_DEVID, devUserInfoBean.getDevID());
				values.put(DEVICEUSERINFO_REGSTATUS, devUserInfoBean.getRegStatus());
				values.put(DEVICEUSERINFO_LOGINTIME, loginTime);

				// Every row with this devID and userID is rewritten, and the fresh loginTime moves
				// it to the front of the ordered list.
				String sql = DEVICEUSERINFO_DEVID + " = ? and " + DEVICEUSERINFO_USERID + " = ?" ;
				dbObj.update(DEVICEUSERINFO_TABNAME, values, sql, new String[]{String.valueOf(devUserInfoBean.getDevID()),
						String.valueOf(devUserInfoBean.getUserID())});
			}finally
			{
				if (dbObj != null) {
					dbObj.close() ;
				}
			}
		}

		// The row count from update is not checked, so this returns true whenever no exception is
		// thrown.
		return true;
	}

	/**
	 * <p>Title: deleteDevUserInfoFromUserId</p>
	 * <p>Description: 根据用户ID删除设备用户信息</p>
	 * @param userID
	 * @return boolean
	 */
	public boolean deleteDevUserInfoFromUserId(int userID) {
		LogWD.writeMsg(this, 16, "deleteDevUserInfoFromUserId() userID = " + userID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase dbObj = null;
			try 
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getWritableDatabase() ;
				// All of this user's rows are removed, across every device.
				String whereClause = DEVICEUSERINFO_USERID + " = ?";
				int affectedRows = dbObj.delete(DEVICEUSERINFO_TABNAME, whereClause,
						new String[]{ String.valueOf(userID)});
				// The result is false when no row had this userID.
				return affectedRows != 0;
			}finally{
				if (dbObj != null) {
					dbObj.close() ;
				}
			}
		}
	}
	
	/**
	 * <p>Title: acceptRegisterDeviceUserInfoBeanByRegID</p>
	 * <p>Description: 根据RegID获取信息</p>
	 * @param regID
	 * @return DeviceUserInfoBean
	 */
	public DeviceUserInfoBean acceptRegisterDeviceUserInfoBeanByRegID(int regID)
	{
		LogWD.writeMsg(this, 16, "acceptRegisterDeviceUserInfoBeanByRegID() regID = " + regID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			Cursor cursor = null;
			SQLiteDatabase dbObj = null;
			try
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getReadableDatabase();

				// The lookup is by regID; only the first matching row is turned into a bean.
				String sql = DEVICEUSERINFO_REGID + " = ?";
				cursor = dbObj.query(DEVICEUSERINFO_TABNAME, null, sql, new String[]{String.valueOf(regID)},
						null, null, null);
				if (cursor == null)
				{
					dbObj.close();
					return null ;
				}
				cursor.moveToFirst();
				// As in the (devID, userID) lookup, the loop returns on its first pass; with no
				// match the method returns null.
				while (!cursor.isAfterLast()) {
					return getDeviceUserInfoFromCursor(cursor);
				}
			}finally{
				if (dbObj != null) {
					dbObj.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
	
	/**
	 * <p>Title: deleteRegisterDeviceUserInfoBeanByRegID</p>
	 * <p>Description: 根据regID删除记录中的对应信息</p>
	 * @param regID
	 * @return boolean
	 */
	public boolean deleteRegisterDeviceUserInfoBeanByRegID(int regID)
	{
		LogWD.writeMsg(this, 16, "deleteRegisterDeviceUserInfoBeanByRegID() regID = " + regID) ;
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase dbObj = null;
			try 
			{
				dbObj = WDApplication.getInstance().getWdSQLite().getReadableDatabase() ;
				String sql = DEVICEUSERINFO_REGID + " = ?";
				// The result is true when at least one row with this regID was deleted.
				int affectedRows = dbObj.delete(DEVICEUSERINFO_TABNAME, sql,
						new String[]{String.valueOf(regID)});
				return affectedRows > 0;
			}finally{
				if (dbObj != null) {
					dbObj.close() ;
				}
			}
		}
	}
	
}
