/*
 * Reads and writes user rows in the userinfo table, each tied to a device by devID and identified
 * by userID. Every method locks the database helper held by WDApplication, and Java monitors are
 * reentrant, so saveUserInfo can call isExistRecord, the insert or update, and the lookup by devID
 * and name while holding one lock throughout. Each call opens a database from that helper and
 * closes it before returning. Rows become beans through getUserInfoFromCursor, which reads
 * whatever row the cursor points at. Saving is an upsert keyed on devID plus user name, after
 * which the stored userID is copied back into the caller's bean.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDataOpt {
    // 表名----用户信息表
    public static final String USERINFO_TABLENAME = "userinfo";
    // 用户唯一ID
    public static final String USERINFO_USERID = "userID";
    // 所属设备唯一ID
    public static final String USERINFO_DEVID = "devID";
    // 用户名
    public static final String USERINFO_USERNAME = "userName";
    // user密码
    public static final String USERINFO_USERPWD = "userPwd";
    // 是否记住用户密码
    public static final String USERINFO_ISREMPWD = "isRemPwd";

    /**
     * 根据UserID获取单条用户信息
     *
     */
    public UserInfoBean acceptUserInfoFromUserID(int userID) {
        LogWD.writeMsg(this, 16, "acceptUserInfoFromUserID() userID = " + userID);

        // Holding the helper's monitor stops other callers that lock it from opening or closing
        // the database in between.
        synchronized (WDApplication.getInstance().getWdSQLite()){
            SQLiteDatabase sqliteDatabase = null;
            Cursor cursor = null;
            UserInfoBean userInfoBean = null;
            try
            {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
                // The int is concatenated into the where clause; being an int, it can only form a
                // numeric comparison such as userID = 12.
                String where = USERINFO_USERID + " = " + userID;
                cursor = sqliteDatabase.query(USERINFO_TABLENAME, null, where, null, null, null, null);

                if (cursor == null) {// 如果catsor为null
                    sqliteDatabase.close();
                    return null;
                }

                // Only the first matching row is read; the result is null when no row matches.
                cursor.moveToFirst();// 将记录指针移到第0行

                if (!cursor.isAfterLast()) // 如果这个指针不在结果列表的尽头则执行
                {
                    userInfoBean = getUserInfoFromCursor(cursor);
                }
            }
            finally{
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return userInfoBean;
        }
    }

    /**
     * 根据DevID和UName获取单条用户信息
     *
     */
    public UserInfoBean acceptUserInfoFromDevIDAndUserName(int devID, String userName) {
        LogWD.writeMsg(this, 16, "acceptUserInfoFromDevIDAndUserName() devID = " + devID + ", UserName = " + userName);

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            Cursor cursor = null;
            UserInfoBean userInfoBean = null;
            try {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
                // Both values go in as bound arguments, so a name containing quotes needs no
                // escaping; devID is passed as its decimal string, e.g. 3 becomes "3".
                String where = USERINFO_DEVID + " =? and " + USERINFO_USERNAME + " =?";
                String[] whereValue = {String.valueOf(devID), userName};
                cursor = sqliteDatabase.query(USERINFO_TABLENAME, null, where, whereValue, null, null, null);

                if (cursor == null) {// 如果catsor为null
                    sqliteDatabase.close();
                    return null;
                }

                cursor.moveToFirst();// 将记录指针移到第0行

                // Returns the first match or null, and isExistRecord treats null as no such user.
                if (!cursor.isAfterLast()) // 如果这个指针不在结果列表的尽头则执行
                {
                    userInfoBean = getUserInfoFromCursor(cursor);
                }
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return userInfoBean;
        }
    }

    /**
     * Returns every user row for the device in query order; the list is never null and is empty
     * when nothing matches or the cursor is null.
     */
    public List<UserInfoBean> acceptAllUserInfoFromDevID(int devID) {
        LogWD.writeMsg(this, 16, "acceptAllUserInfoFromDevID() devID = " + devID);

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            Cursor cursor = null;
            List<UserInfoBean> listUserInfoBean = new ArrayList<UserInfoBean>();

            try{
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
                String strSQL = USERINFO_DEVID + " = " + devID;
                cursor = sqliteDatabase.query(USERINFO_TABLENAME, null, strSQL, null, null, null, null);

                if (cursor == null) {// 如果catsor为null
                    sqliteDatabase.close();
                    return listUserInfoBean;
                }

                cursor.moveToFirst();// 将记录指针移到第0行
                // On an empty result moveToFirst leaves the cursor past the end, so the loop body
                // never runs.
                while (!cursor.isAfterLast()) {// 如果这个指针不在结果列表的尽头则执行
                    UserInfoBean userInfoBean = getUserInfoFromCursor(cursor);
                    if (userInfoBean != null) {
                        listUserInfoBean.add(userInfoBean);
                    }
                    cursor.moveToNext(); // 将记录指针移到下一行
                }
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return listUserInfoBean;
        }
    }

    /**
     * Reads the row the cursor already points at and does not move it, so the caller must position
     * it on a valid row. Columns are found by name, which works here because every query in this
     * class selects all columns.
     */
    public UserInfoBean getUserInfoFromCursor(Cursor cursor) {
        LogWD.writeMsg(this, 16, "getUserInfoFromCursor()");

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            UserInfoBean userInfoBean = null;
            if (cursor == null) {
                return null;
            } else {
                userInfoBean = new UserInfoBean();
                userInfoBean.setUID(cursor.getInt(cursor.getColumnIndex(USERINFO_USERID)));
                userInfoBean.setDevID(cursor.getInt(cursor.getColumnIndex(USERINFO_DEVID)));
                userInfoBean.setUname(cursor.getString(cursor.getColumnIndex(USERINFO_USERNAME)));
                userInfoBean.setUPassword(cursor.getString(cursor.getColumnIndex(USERINFO_USERPWD)));
                userInfoBean.setURemPw(cursor.getInt(cursor.getColumnIndex(USERINFO_ISREMPWD)));
            }
            return userInfoBean;
        }
    }

    /*
     * 保存用户信息
     */
    public boolean saveUserInfo(UserInfoBean userInfoBean)
    {
        LogWD.writeMsg(this, 16, "saveUserInfo()");

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            boolean isSuccess = false;
            // Insert or update is chosen by whether a row with the same devID and name exists; for
            // example, devID 3 and name "admin" with no row inserts, and a second save of the same
            // pair updates instead.
            if (!isExistRecord(userInfoBean.getDevID(), userInfoBean.getUname())) {
                isSuccess = insertUserInfoRecord(userInfoBean);
            } else {
                isSuccess = updateUserInfoRecord(userInfoBean);
            }
            // After a successful write the row is read back by devID and name and its userID is
            // copied into the caller's bean, so a newly inserted user gets the id the table
            // assigned. The check, write and read-back all run under one lock, so no other caller
            // that locks the helper can change the row in between.
            if (isSuccess) {
                UserInfoBean newUserInfoBean = acceptUserInfoFromDevIDAndUserName(userInfoBean.getDevID(), userInfoBean.getUname());
                userInfoBean.setUID(newUserInfoBean.getUID());
            }

            LogWD.writeMsg(this, 16, "saveUserInfo() isSuccess = " + isSuccess);
            return isSuccess;
        }
    }

    /**
     * 根据设备ID和用户名判断指定的用户信息是否已经存在
     */
    public boolean isExistRecord(int devID, String userName) {
        LogWD.writeMsg(this, 16, "isExistRecord() devID = " + devID + " userName = " + userName);

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            boolean isExistRecord = false;
            // Existence is judged by the lookup returning a row, not by a count query.
            UserInfoBean userInfoBean = acceptUserInfoFromDevIDAndUserName(devID, userName);
            if (userInfoBean != null) {
                isExistRecord = true;
            }
            LogWD.writeMsg(this, 16, "isExistRecord() isExistRecord = " + isExistRecord);
            return isExistRecord;
        }
    }

    /**
     * 插入一条用户信息
     */
    public boolean insertUserInfoRecord(UserInfoBean userInfoBean)
    {
        LogWD.writeMsg(this, 16, "insertUserInfoRecord()");

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            long result;
            try {
                // userID is left out of the values, so its value comes from the table itself, not
                // from the bean.
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(USERINFO_DEVID, userInfoBean.getDevID());
                values.put(USERINFO_USERNAME, userInfoBean.getUname());
                values.put(USERINFO_USERPWD, userInfoBean.getUPassword());
                values.put(USERINFO_ISREMPWD, userInfoBean.getURemPw());
                result = sqliteDatabase.insert(USERINFO_TABLENAME, null, values);
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
            }

            boolean isSuccess = false;
            // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so any
            // other value counts as success.
            if (result != -1) {
                isSuccess = true;
            }
            LogWD.writeMsg(this, 16, "insertUserInfoRecord() isSuccess = " + isSuccess);
            return isSuccess;
        }
    }

    /**
     * 通过UserName和DevID修改对应一条用户的相关信息
     */
    public boolean updateUserInfoRecord(UserInfoBean userInfoBean) {
        LogWD.writeMsg(this, 16, "updateUserInfoRecord()");

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            int updateCount;
            try {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(USERINFO_DEVID, userInfoBean.getDevID());
                values.put(USERINFO_USERNAME, userInfoBean.getUname());
                values.put(USERINFO_USERPWD, userInfoBean.getUPassword());
                values.put(USERINFO_ISREMPWD, userInfoBean.getURemPw());
                // The row is matched on devID and user name, which are also written back
                // unchanged, so only the password and remember flag really change and userID is
                // never touched.
                String strSQL = USERINFO_DEVID + " =? and " + USERINFO_USERNAME + " =?";
                String[] strValue = {String.valueOf(userInfoBean.getDevID()), userInfoBean.getUname()};
                updateCount = sqliteDatabase.update(USERINFO_TABLENAME, values, strSQL, strValue);
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
            }
            boolean isUpdataSuccess = false;
            // Success means at least one row changed; if several rows share devID and name, all of
            // them are updated and the result is still true.
            if (updateCount > 0) {
                isUpdataSuccess = true;
            }

            LogWD.writeMsg(this, 16, "updateUserInfoRecord() isUpdataSuccess = " + isUpdataSuccess);
            return isUpdataSuccess;
        }
    }

    /**
     * 根据UserId删除一条用户信息
     */
    public boolean deleteUserInfoRecordFromUserId(int userId) {
        LogWD.writeMsg(this, 16, "deleteUserInfoRecordFromUserId() userId = " + userId);

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            int deleteCount;

            try {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                // The id is written inside quotes, e.g. userID='7'; deleteCount is the number of
                // rows removed, so an id with no row returns false rather than throwing.
                String where = USERINFO_USERID + "='" + userId + "'";
                deleteCount = sqliteDatabase.delete(USERINFO_TABLENAME, where, null);
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
            }

            boolean isSuccess = false;
            if (deleteCount != 0) {
                isSuccess = true;
            }

            LogWD.writeMsg(this, 16, "deleteUserInfoRecordFromUserId() isSuccess = " + isSuccess);
            return isSuccess;
        }
    }

    /**
     * 获取所有用户信息
     */
    public List<UserInfoBean> acceptAllUserInfo() {
        LogWD.writeMsg(this, 16, "acceptAllUserInfo()");

        synchronized (WDApplication.getInstance().getWdSQLite()) {
            SQLiteDatabase sqliteDatabase = null;
            Cursor cursor = null;
            List<UserInfoBean> listUserInfoBean = new ArrayList<UserInfoBean>();

            try {
                sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
                // All-null arguments mean no filter, every column and no ordering, so this returns
                // every user of every device with the same cursor walk as
                // acceptAllUserInfoFromDevID.
                cursor = sqliteDatabase.query(USERINFO_TABLENAME, null, null, null, null, null, null);
                if (cursor == null) {// 如果catsor为null
                    sqliteDatabase.close();
                    return listUserInfoBean;
                }
                cursor.moveToFirst();// 将记录指针移到第0行
                while (!cursor.isAfterLast())// 如果这个指针不在结果列表的尽头则执行
                {
                    UserInfoBean userInfoBean = getUserInfoFromCursor(cursor);
                    if (userInfoBean != null) {
                        listUserInfoBean.add(userInfoBean);
                    }
                    cursor.moveToNext(); // 将记录指针移到下一行
                }
            } finally {
                if (sqliteDatabase != null) {
                    sqliteDatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return listUserInfoBean;
        }
    }
}
