/*
 * Maps rows of the deviceinfo SQLite table to DeviceInfoBean objects and back, using the database
 * helper held by WDApplication. Every public method locks that one helper object, so calls into
 * this class from different threads run one at a time. Java monitors are reentrant, so
 * saveDeviceInfo and isExistRecord can call the other methods here while already holding the lock.
 * Each database operation opens its own handle and closes it before returning, so no connection or
 * cursor outlives a call. Lookups by IMEI, devID or serial number return the first matching row as
 * a bean, or null when none matches, and saveDeviceInfo builds an insert-or-update keyed by
 * deviceSN from those pieces.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: DeviceInfoDataOpt 
* @Description: 设备信息数据操作对象
* 
 */
public class DeviceInfoDataOpt {

	/**
	 * 设备服务-表名
	 */
	public static final String DEVICEINFO_TABLENAME = "deviceinfo";

	/**
	 * devID:ID 
	 */
	public static final String DEVICEINFO_DEVID = "devID";

	/**
	 * deviceSN 设备编号
	 */
	public static final String DEVICEINFO_SN = "deviceSN";

	/**
	 * deviceIP 设备IP
	 */
	public static final String DEVICEINFO_IP = "deviceIP";

	/**
	 * deviceName 设备名称
	 */
	public static final String DEVICEINFO_NAME = "deviceName";

	/**
	 * deviceVersion 设备固件版本
	 */
	public static final String DEVICEINFO_VERSION = "deviceVersion";

	/**
	 * deviceVendor 设备厂商信息
	 */
	public static final String DEVICEINFO_VENDOR = "deviceVendor";

	/**
	 * deviceMac0 有线Mac
	 */
	public static final String DEVICEINFO_MAC0 = "deviceMac0";

	/**
	 * deviceMac1 无线Mac
	 */
	public static final String DEVICEINFO_MAC1 = "deviceMac1";

	/**
	 * deviceXLSN 型号
	 */
	public static final String DEVICEINFO_XLSN= "deviceXLSN";

	/**
	 * deviceModules 模块信息
	 */
	public static final String DEVICEINFO_MODULES= "deviceModules";
	
	/**
	 * deviceTypeLine 设备系列机型信息
	 */
	public static final String DEVICEINFO_TYPELINE= "deviceTypeLine";
	
	/**
	 * deviceCompatibility 设备机型兼容版本信息
	 */
	public static final String DEVICEINFO_COMPATIBILITY= "deviceCompatibility";
	
	/**
	 * deviceSSID 设备的SSID
	 */
	public static final String DEVICEINFO_SSID= "deviceSSID";
	
	/**
	 * glid 标识设备
	 */
	public static final String DEVICEINFO_GLID= "glID";
	
	/**
	 * deviceIMEI 设备的IMEI
	 */
	public static final String DEVICEINFO_IMEI= "deviceIMEI";
	
	/**
	 * devicePin 标识设备
	 */
	public static final String DEVICEINFO_PIN= "devicePin";
	

	/**
	* @Description: 根据服务器传递过来的GLID的值获取服务数据
	* @param glId
	* @return DeviceInfoBean
	 */
	public DeviceInfoBean acceptDeviceInfoFromGlID(String glId) {
		LogWD.writeMsg(this, 16,"acceptDeviceInfoFromGlID() glId = deviceIMEI" + glId);
		// Locking the shared helper keeps this read from overlapping with inserts, updates or
		// deletes issued through this class on other threads.
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase db = null;
			Cursor cursor = null;
			DeviceInfoBean devInfoBean = null;
			try {
				//GLID 存在 deviceIMEI 列中，所以按IMEI查询
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// Passing null as the column list selects every column, which
				// getDeviceInfoFromCursor needs because it reads all sixteen columns by name.
				cursor = db.query(DEVICEINFO_TABLENAME, null, DEVICEINFO_IMEI+" = ?",new String[] { glId }, null, null, null);
				if (cursor == null) {
					db.close();
					return null;
				}
				// On an empty result moveToFirst leaves the cursor after the last row, so
				// isAfterLast is the no-match test; on a match only the first row becomes the bean
				// and any further rows with the same IMEI are ignored.
				cursor.moveToFirst();
				if(!cursor.isAfterLast())
				{
					devInfoBean = getDeviceInfoFromCursor(cursor);
				}
			}finally {
				// The handle and cursor are closed on every exit, including when the query throws;
				// the bean has already been copied out of the cursor, so the returned object stays
				// usable afterwards.
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return devInfoBean;
		}
	}

	/**
	* @param devID
	* @return DeviceInfoBean
	 */
	public DeviceInfoBean acceptDeviceInfoFromDevID(int devID) {
		LogWD.writeMsg(this, 16,"acceptDeviceInfoFromDevID() devID = " + devID);
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase db = null;
			Cursor cursor = null;
			DeviceInfoBean devInfoBean = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				// Selection arguments are bound as strings, so a devID of 7 is passed as "7".
				cursor = db.query(DEVICEINFO_TABLENAME, null, DEVICEINFO_DEVID+" = ?",new String[] { String.valueOf(devID) }, null, null, null);
				if (cursor == null) {
					db.close();
					return null;
				}
				cursor.moveToFirst();
				if(!cursor.isAfterLast())
				{
					devInfoBean = getDeviceInfoFromCursor(cursor);
				}
			}
			finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return devInfoBean;
		}
	}

	/**
	* @param deviceSN
	* @return DeviceInfoBean
	 */
	public DeviceInfoBean acceptDeviceInfoFromDeviseSN(String deviceSN) {
		LogWD.writeMsg(this, 16,"acceptDeviceInfoFromDeviseSN() deviceSN = " + deviceSN);
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			DeviceInfoBean devInfoBean = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				cursor = db.query(DEVICEINFO_TABLENAME, null, DEVICEINFO_SN+" = ?",new String[] { deviceSN }, null, null, null);
				// Same first-row rule as the other lookups; here the serial number is the key that
				// saveDeviceInfo and isExistRecord rely on, so a null return means no row has this
				// deviceSN.
				cursor.moveToFirst();
				if(!cursor.isAfterLast())
				{
					devInfoBean = getDeviceInfoFromCursor(cursor);
				}
			}
			finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return devInfoBean;
		}
	}
	/**
	* @param cursor
	* @return DeviceInfoBean
	 */
	public DeviceInfoBean getDeviceInfoFromCursor(Cursor cursor) {
		// Reads whichever row the cursor is positioned on, so callers must first move it onto a
		// valid row, as the lookups do with moveToFirst and getAllData does with moveToNext; a
		// null cursor gives null.
		LogWD.writeMsg(this, 16,"getDeviceInfoFromCursor()");
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			DeviceInfoBean deviceInfoBean = null;
			if (cursor == null) {
				return null;
			}
			deviceInfoBean = new DeviceInfoBean();
			// devID is read as an int while every other column is read as a string, including
			// glID, which the write methods store as text.
			deviceInfoBean.setDevID(cursor.getInt(cursor.getColumnIndex(DEVICEINFO_DEVID)));
			deviceInfoBean.setDeviceSN(cursor.getString(cursor.getColumnIndex(DEVICEINFO_SN)));
			deviceInfoBean.setDeviceIP(cursor.getString(cursor.getColumnIndex(DEVICEINFO_IP)));
			deviceInfoBean.setDeviceName(cursor.getString(cursor.getColumnIndex(DEVICEINFO_NAME)));
			deviceInfoBean.setDeviceVersion(cursor.getString(cursor.getColumnIndex(DEVICEINFO_VERSION)));
			deviceInfoBean.setDeviceVendor(cursor.getString(cursor.getColumnIndex(DEVICEINFO_VENDOR)));
			deviceInfoBean.setDeviceMac0(cursor.getString(cursor.getColumnIndex(DEVICEINFO_MAC0)));
			deviceInfoBean.setDeviceMac1(cursor.getString(cursor.getColumnIndex(DEVICEINFO_MAC1)));
			deviceInfoBean.setDeviceXLSN(cursor.getString(cursor.getColumnIndex(DEVICEINFO_XLSN)));
			deviceInfoBean.setDeviceModules(cursor.getString(cursor.getColumnIndex(DEVICEINFO_MODULES)));
			deviceInfoBean.setDeviceTypeLine(cursor.getString(cursor.getColumnIndex(DEVICEINFO_TYPELINE)));
			deviceInfoBean.setDeviceCompatibility(cursor.getString(cursor.getColumnIndex(DEVICEINFO_COMPATIBILITY)));
			deviceInfoBean.setDeviceSSID(cursor.getString(cursor.getColumnIndex(DEVICEINFO_SSID)));
			deviceInfoBean.setDeviceGLID(cursor.getString(cursor.getColumnIndex(DEVICEINFO_GLID)));
			deviceInfoBean.setDeviceIMEI(cursor.getString(cursor.getColumnIndex(DEVICEINFO_IMEI)));
			deviceInfoBean.setDevicePin(cursor.getString(cursor.getColumnIndex(DEVICEINFO_PIN)));
			return deviceInfoBean;
		}
	}

	/**
	 * 存储或更新设备信息，以设备的sn为标识
	 * @param deviceInfoBean DeviceInfoBean
	 * @return boolean
	 */
	public boolean saveDeviceInfo(DeviceInfoBean deviceInfoBean) {
		LogWD.writeMsg(this, 16,"saveDeviceInfo()");
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			boolean isSuccess;
			// An absent serial number leads to an insert and a present one to an update of the
			// rows with that serial number; the check and the write both run under the lock held
			// here, so no other thread using this class can add the same serial number between
			// them.
			if (!isExistRecord(deviceInfoBean.getDeviceSN()))
			{
				isSuccess = insertDeviceInfoRecord(deviceInfoBean);
			}
			else
			{
				isSuccess = updateDeviceInfoRecord(deviceInfoBean);
			}
			if (isSuccess)
			{
				//刷新一下设备ID
				DeviceInfoBean newDeviceInfoBean = acceptDeviceInfoFromDeviseSN(deviceInfoBean.getDeviceSN());
				// Neither insert nor update writes the devID column, so its value comes from the
				// table; reading the row back by serial number copies that ID into the caller's
				// bean, the only field of the bean this method changes.
				deviceInfoBean.setDevID(newDeviceInfoBean.getDevID());
			}
            LogWD.writeMsg(this, 16,"saveDeviceInfo() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/**
	* @param deviceSN
	* @return boolean
	 */
	public boolean isExistRecord(String deviceSN) {
		LogWD.writeMsg(this, 16,"isExistRecord() deviceSN = " + deviceSN);
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			boolean isExistRecord = false;
			// Performs a full-row lookup by serial number and reports only whether it returned a
			// bean; each call opens and closes its own database handle.
			DeviceInfoBean devInfoBean = acceptDeviceInfoFromDeviseSN(deviceSN);
			if (devInfoBean != null) {
				isExistRecord = true;
			}
            LogWD.writeMsg(this, 16,"isExistRecord() isExistRecord = " + isExistRecord);
			return isExistRecord;
		}
	}

	/**
	* @param deviceInfoBean
	* @return boolean
	 */
	public boolean insertDeviceInfoRecord(DeviceInfoBean deviceInfoBean) {
		LogWD.writeMsg(this, 16,"insertDeviceInfoRecord()");
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase db = null;
			// Stays 0 only on the normal path before insert runs; if getWritableDatabase or insert
			// throws, the exception propagates and the success test below is never reached.
			long insertRet = 0;
			try {
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(DEVICEINFO_SN, deviceInfoBean.getDeviceSN());
				values.put(DEVICEINFO_IP, deviceInfoBean.getDeviceIP());
				values.put(DEVICEINFO_NAME, deviceInfoBean.getDeviceName());
				values.put(DEVICEINFO_VERSION, deviceInfoBean.getDeviceVersion());
				values.put(DEVICEINFO_VENDOR, deviceInfoBean.getDeviceVendor());
				values.put(DEVICEINFO_MAC0, deviceInfoBean.getDeviceMac0());
				values.put(DEVICEINFO_MAC1, deviceInfoBean.getDeviceMac1());
				values.put(DEVICEINFO_XLSN, deviceInfoBean.getDeviceXLSN());
				values.put(DEVICEINFO_MODULES, deviceInfoBean.getDeviceModules());
				values.put(DEVICEINFO_TYPELINE, deviceInfoBean.getDeviceTypeLine());
				values.put(DEVICEINFO_COMPATIBILITY, deviceInfoBean.getDeviceCompatibility());
				values.put(DEVICEINFO_SSID, deviceInfoBean.getDeviceSSID());
				// Concatenating with an empty string turns the GLID into text; if the getter
				// returns null, Java string conversion stores the text "null".
				values.put(DEVICEINFO_GLID, deviceInfoBean.getDeviceGLID() + "");
				values.put(DEVICEINFO_IMEI, deviceInfoBean.getDeviceIMEI());
				values.put(DEVICEINFO_PIN, deviceInfoBean.getDevicePin());
				// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails, so -1
				// gives false below while a row ID of 12 gives true.
				insertRet = db.insert(DEVICEINFO_TABLENAME, null, values);
			} 
			finally {
				if (db != null) {
					db.close();
				}
				
			}
			boolean isSuccess = false;
			if (insertRet > 0) {
				isSuccess = true;
			}
            LogWD.writeMsg(this, 16,"insertDeviceInfoRecord() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/**
	* @param deviceInfoBean
	* @return boolean
	 */
	public boolean updateDeviceInfoRecord(DeviceInfoBean deviceInfoBean) {
		LogWD.writeMsg(this, 16,"updateDeviceInfoRecord()");
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase db = null;
			// Holds the number of rows the update changed.
			int updateRet = 0;
			try {
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(DEVICEINFO_SN, deviceInfoBean.getDeviceSN());
				values.put(DEVICEINFO_IP, deviceInfoBean.getDeviceIP());
				values.put(DEVICEINFO_NAME, deviceInfoBean.getDeviceName());
				values.put(DEVICEINFO_VERSION, deviceInfoBean.getDeviceVersion());
				values.put(DEVICEINFO_VENDOR, deviceInfoBean.getDeviceVendor());
				values.put(DEVICEINFO_MAC0, deviceInfoBean.getDeviceMac0());
				values.put(DEVICEINFO_MAC1, deviceInfoBean.getDeviceMac1());
				values.put(DEVICEINFO_XLSN, deviceInfoBean.getDeviceXLSN());
				values.put(DEVICEINFO_MODULES, deviceInfoBean.getDeviceModules());
				values.put(DEVICEINFO_TYPELINE, deviceInfoBean.getDeviceTypeLine());
				values.put(DEVICEINFO_COMPATIBILITY, deviceInfoBean.getDeviceCompatibility());
				values.put(DEVICEINFO_SSID, deviceInfoBean.getDeviceSSID());
				values.put(DEVICEINFO_GLID, deviceInfoBean.getDeviceGLID() + "");
				values.put(DEVICEINFO_IMEI, deviceInfoBean.getDeviceIMEI());
				values.put(DEVICEINFO_PIN, deviceInfoBean.getDevicePin());
				// Every row whose deviceSN equals the bean's serial number is overwritten with all
				// fields of the bean, including null ones; the serial-number column is rewritten
				// with the same value.
				updateRet = db.update(DEVICEINFO_TABLENAME, values, DEVICEINFO_SN + " = ?", new String[] { deviceInfoBean.getDeviceSN() });
			} 
			finally {
				if (db != null) {
					db.close();
				}
			}
			boolean isUpdataSuccess = false;
			// update returns the number of matched rows, so 0 means no row had this serial number
			// and the method reports false, while any count of 1 or more reports true.
			if (updateRet > 0) {
				isUpdataSuccess = true;
			}
            LogWD.writeMsg(this, 16,"insertDeviceInfoRecord() isUpdataSuccess = " + isUpdataSuccess);
			return isUpdataSuccess;
		}
	}

	/**
	* @param devId
	* @return boolean
	 */
	public boolean deleteDeviceInfoRecordFromdevId(int devId) {
		LogWD.writeMsg(this, 16,"deleteDeviceInfoRecordFromdevId() devId = " + devId);
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			SQLiteDatabase db = null;
			int deleteRet = 0;
			try 
			{
				db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				deleteRet = db.delete(DEVICEINFO_TABLENAME, DEVICEINFO_DEVID + " = ?", new String[] { String.valueOf(devId) });
			} 
			finally {
				if (db != null) {
					db.close();
				}
			}
			// delete returns the number of rows removed; 0, for example when no row has this
			// devID, yields false and any positive count yields true.
			boolean isSuccess = true;
			if (deleteRet == 0) {
				isSuccess = false;
			}
            LogWD.writeMsg(this, 16,"deleteDeviceInfoRecordFromdevId() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}

	/**
	* @return List<DeviceInfoBean>
	 */
	public List<DeviceInfoBean> getAllData() {
		LogWD.writeMsg(this, 16,"getAllData()");
		synchronized(WDApplication.getInstance().getWdSQLite())
		{
			// The list is created before querying, so an empty table yields an empty list rather
			// than null.
			List<DeviceInfoBean> allData = new ArrayList<DeviceInfoBean>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				cursor = db.query(DEVICEINFO_TABLENAME, null, null, null, null, null, null);
				// A fresh cursor starts before the first row, so moveToNext visits each row in
				// turn and returns false after the last; each row becomes a new bean, added in the
				// order SQLite returns them.
				while (cursor.moveToNext()) 
				{
					DeviceInfoBean devInfoBean = getDeviceInfoFromCursor(cursor);
					allData.add(devInfoBean);
				}
			} finally 
			{
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return allData;
		}
	}
}
