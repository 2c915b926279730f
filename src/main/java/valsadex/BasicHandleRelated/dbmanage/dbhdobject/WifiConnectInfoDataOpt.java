/*
 * Stores, updates, deletes and reads saved WiFi connection records (BSSID, SSID, password and an
 * integer capabilities value) in the wifiConnectInfo table of the app's SQLite database. Every
 * method gets the database from the helper held by the WDApplication singleton, runs one statement
 * or query, and closes the database in a finally block, so no connection is kept between calls.
 * The three write methods lock on this instance so writes through the same object do not overlap,
 * while reads take no lock. saveConnectWifi and updateConnectWifi call isExistRecode on the BSSID
 * first and then choose insert or update; this is how one row per BSSID is kept, since the table
 * has no unique constraint on that column. queryAll returns rows newest first, and getLastBean
 * relies on that order.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi连接信息
 * 
 */
public class WifiConnectInfoDataOpt
{
    /**
     * 连接WiFi信息表名，主键为 wifidevID
     */
    public static final String WIFICONNECTINFO_TABNAME = "wifiConnectInfo";
    
    /***
     * 保存连接的WiFi信息
     * 
     * @param wifiConnectBean
     *            SmartWiFiConnectBean实体对象
     * @return true：保存成功 false：保存失败
     */
    public boolean saveConnectWifi(SmartWiFiConnectBean wifiConnectBean)
    {
        LogWD.writeMsg(this, 16, "saveConnectWifi()");
        
        // Stays false when a row with this BSSID already exists: the existing row is left
        // unchanged and the call reports false, whereas updateConnectWifi would overwrite that
        // row.
        boolean isSuccess = false;
        
        // The lookup uses the BSSID only, so SSID, password and capabilities play no part in
        // deciding whether the record is new.
        boolean isExistRecode = isExistRecode(wifiConnectBean.getBSSID());
        
        if (!isExistRecode)
        {
            isSuccess = insertWifiConnectRecord(wifiConnectBean);
        }
        
        LogWD.writeMsg(this, 16, "saveConnectWifi() isSuccess = " + isSuccess);
        
        return isSuccess;
    }
    
    /**
     * Inserts or overwrites the record for the bean's BSSID. When a row exists, all four columns
     * are rewritten from the bean; otherwise a new row is added. True means the chosen write
     * changed or inserted at least one row.
     */
    public boolean updateConnectWifi(SmartWiFiConnectBean wifiConnectBean)
    {
        LogWD.writeMsg(this, 16, "updateConnectWifi()");
        
        boolean isSuccess;
        
        boolean isExistRecode = isExistRecode(wifiConnectBean.getBSSID());
        
        if (isExistRecode)
        {
            isSuccess = updateDeviceInfoRecord(wifiConnectBean);
        }
        else
        {
            isSuccess = insertWifiConnectRecord(wifiConnectBean);
        }
        
        LogWD.writeMsg(this, 16, "saveConnectWifi() isSuccess = " + isSuccess);
        
        return isSuccess;
    }
    
    /***
     * 添加WiFi连接
     * 
     * @param wifiConnectBean
     *            wifi连接信息
     * @return true：保存成功 false：保存失败
     */
    public boolean insertWifiConnectRecord(SmartWiFiConnectBean wifiConnectBean)
    {
        LogWD.writeMsg(this, 16, "insertWifiConnectRecord()");
        
        boolean isSuccess = false;
        // Locks on this object, so concurrent writes through the same instance run one at a time;
        // other instances and the read methods are not held back by it.
        synchronized (this)
        {
            SQLiteDatabase sqliteDatabase = null;
            long saveRet = -1;
            
            try
            {
                // Opened for each call and closed in the finally below, even when insert throws;
                // such an exception still reaches the caller after the close.
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues value = new ContentValues();
                // Column names must match the wifiConnectInfo schema in WdSQLite. wifidevID is
                // left out so SQLite assigns the next autoincrement id, which queryAll sorts by.
                value.put("wifiBSSID", wifiConnectBean.getBSSID());
                value.put("wifiSSID", wifiConnectBean.getSSID());
                value.put("wifiPassWord", wifiConnectBean.getPassWord());
                value.put("wifiCapabilities", wifiConnectBean.getCapabilities());
                
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the
                // null column hack is unused because the ContentValues always holds four entries.
                saveRet = sqliteDatabase.insert(WIFICONNECTINFO_TABNAME, null, value);
            }
            finally
            {
                if (sqliteDatabase != null)
                {
                    sqliteDatabase.close();
                    sqliteDatabase = null;
                }
            }
            
            // Autoincrement ids start at 1, so any positive id means a row was written, and -1
            // maps to false.
            if (saveRet > 0)
            {
                isSuccess = true;
            }
            
        }
        
        LogWD.writeMsg(this, 16, "insertWifiConnectRecord() isSuccess = " + isSuccess);
        
        return isSuccess;
    }
    
    /**
     * 从数据库删除连接的WiFi
     * 
     * @param bssid
     * @return isSuccess删除成功为true 失败为fasle
     */
    public boolean deleteWifiConnectInfoFromBSSID(String bssid)
    {
        boolean isSuccess;
        LogWD.writeMsg(this, 16, "deleteWifiConnectInfoFromBSSID() bssid = " + bssid);
        synchronized (this)
        {
            SQLiteDatabase sqliteDatabase = null;
            int delRet = 0;
            try
            {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                
                // The BSSID is bound as a parameter rather than spliced into the SQL, and every
                // row that matches it is removed in this one call.
                String whereClause = "wifiBSSID= ?";
                String[] whereArgs = new String[] {bssid};
                
                delRet = sqliteDatabase.delete(WIFICONNECTINFO_TABNAME, whereClause, whereArgs);
                
            }
            finally
            {
                if (sqliteDatabase != null)
                {
                    sqliteDatabase.close();
                    sqliteDatabase = null;
                }
            }
            
            // delete returns the number of rows removed; an unknown BSSID gives 0 and therefore
            // false.
            isSuccess = delRet > 0;
            
        }
        
        LogWD.writeMsg(this, 16, "deleteWifiConnectInfoFromBSSID() isSuccess = " + isSuccess);
        
        return isSuccess;
    }
    
    /***
     * 更新WiFi连接信息
     * 
     * @param connectbean
     *            WiFi连接信息
     * @return true：保存成功 false：保存失败
     */
    public boolean updateDeviceInfoRecord(SmartWiFiConnectBean connectbean)
    {
        LogWD.writeMsg(this, 16, "updateDeviceInfoRecord()");
        
        boolean isSuccess = false;
        
        synchronized (this)
        {
            SQLiteDatabase sqliteDatabase = null;
            int updRet = 0;
            try
            {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues value = new ContentValues();
                value.put("wifiBSSID", connectbean.getBSSID());
                value.put("wifiSSID", connectbean.getSSID());
                value.put("wifiPassWord", connectbean.getPassWord());
                value.put("wifiCapabilities", connectbean.getCapabilities());
                
                // The row is matched by the bean's own BSSID, so the wifiBSSID written back in the
                // values is the same one and does not change.
                String whereClause = "wifiBSSID = ?";
                String[] whereArgs = new String[] {connectbean.getBSSID()};
                
                updRet = sqliteDatabase.update(WIFICONNECTINFO_TABNAME, value, whereClause, whereArgs);
                
            }
            finally
            {
                if (sqliteDatabase != null)
                {
                    sqliteDatabase.close();
                    sqliteDatabase = null;
                }
            }
            
            // update returns the count of rows changed; when no row has this BSSID, the count is 0
            // and the result is false.
            if (updRet > 0)
            {
                isSuccess = true;
            }
            
        }
        
        LogWD.writeMsg(this, 16, "updateDeviceInfoRecord() isSuccess = " + isSuccess);
        
        return isSuccess;
    }
    
    /***
     * 返回所有连接的WiFi信息列表
     * 
     * @return List
     *         信息列表
     */
    public List<SmartWiFiConnectBean> queryAll()
    {
        LogWD.writeMsg(this, 16, "queryAll()");
        // Stays null when the table is empty, so callers must check for null rather than for an
        // empty list.
        List<SmartWiFiConnectBean> list = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
            
            String[] columns = null;
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            // Newest inserted first, because wifidevID autoincrements; getLastBean takes index 0
            // of this order.
            String orderBy = "wifidevID desc";
            
            cursor =
                sqLiteDatabase.query(WIFICONNECTINFO_TABNAME, columns, selection, selectionArgs, groupBy, having, orderBy);
            
            if (cursor.getCount() != 0)
            {
                list = new ArrayList<SmartWiFiConnectBean>();
            }
            
            while (cursor.moveToNext())
            {
                SmartWiFiConnectBean connectbean = new SmartWiFiConnectBean();
                
                // Columns are looked up by name, so the column order in the table does not matter
                // here.
                connectbean.setBSSID(cursor.getString(cursor
                    .getColumnIndex("wifiBSSID")));
                connectbean.setSSID(cursor.getString(cursor
                    .getColumnIndex("wifiSSID")));
                connectbean.setPassWord(cursor.getString(cursor
                    .getColumnIndex("wifiPassWord")));
                // Capabilities is held in an integer column and read back with getInt.
                connectbean.setCapabilities(cursor.getInt(cursor
                    .getColumnIndex("wifiCapabilities")));
                
                list.add(connectbean);
            }
        }
        finally
        {
            // The database and the cursor are both released here, whether the loop finishes or
            // throws.
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }
            
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }
    
    /*
     * 获得最后保存的WiFi连接信息
     */
    public SmartWiFiConnectBean getLastBean()
    {
        // Returns the row with the highest wifidevID, or null when queryAll finds no rows. For
        // example, with ids 1, 2 and 5 stored, the list is ordered 5, 2, 1 and index 0 gives the
        // record with id 5.
        SmartWiFiConnectBean bean = null;
        List<SmartWiFiConnectBean> list = queryAll();
        if (list != null)
        {
            bean = list.get(0);
        }
        return bean;
    }
    
    /**
     * 通过BSSID来查询连接的WiFi信息
     * 
     * @param bssid
     *            当前的BSSID
     * @return SmartWiFiConnectBean
     *         相应的WiFi信息
     */
    public SmartWiFiConnectBean queryDataByBSSID(String bssid)
    {
        LogWD.writeMsg(this, 16, "queryDataByBSSID() bssid = " + bssid);
        
        SmartWiFiConnectBean connectbean = null;
        
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
            
            String[] columns = null;
            String selection = "wifiBSSID = ?"; // where语句之后的条件
            String[] selectionArgs = new String[] {bssid}; // where的条件参数
            String groupBy = null; // groupby
            String having = null; // having
            String orderBy = null; // orderby
            
            cursor =
                sqLiteDatabase.query(WIFICONNECTINFO_TABNAME, columns, selection, selectionArgs, groupBy, having, orderBy);
            
            // Only the first row the cursor yields is used; if no row matches, connectbean stays
            // null and null is returned.
            if (cursor.moveToNext())
            {
                connectbean = new SmartWiFiConnectBean();
                
                connectbean.setBSSID(cursor.getString(cursor
                    .getColumnIndex("wifiBSSID")));
                connectbean.setSSID(cursor.getString(cursor
                    .getColumnIndex("wifiSSID")));
                connectbean.setPassWord(cursor.getString(cursor
                    .getColumnIndex("wifiPassWord")));
                connectbean.setCapabilities(cursor.getInt(cursor
                    .getColumnIndex("wifiCapabilities")));
            }
        }
        finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return connectbean;
    }
    
    /**
     * Reports whether at least one row has the given BSSID by running the same query as
     * queryDataByBSSID and checking for any result. saveConnectWifi and updateConnectWifi use this
     * to choose between insert and update.
     */
    public boolean isExistRecode(String bssid)
    {
        LogWD.writeMsg(this, 16, "queryDataByBSSID() bssid = " + bssid);
        
        boolean isHaveIt = false;
        
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
            
            String[] columns = null;
            String selection = "wifiBSSID = ?"; // where语句之后的条件
            String[] selectionArgs = new String[] {bssid}; // where的条件参数
            String groupBy = null; // groupby
            String having = null; // having
            String orderBy = null; // orderby
            
            cursor =
                sqLiteDatabase.query(WIFICONNECTINFO_TABNAME, columns, selection, selectionArgs, groupBy, having, orderBy);
            
            // Walks the matching rows only to set the flag; a single row is enough to give true.
            while (cursor.moveToNext())
            {
                isHaveIt = true;
            }
        }
        finally
        {
            if (sqLiteDatabase != null)
            {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return isHaveIt;
    }
}
