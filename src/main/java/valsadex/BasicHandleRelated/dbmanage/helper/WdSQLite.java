/*
 * Builds and maintains the app's local SQLite database of fourteen tables, holding devices,
 * accounts, logins, copy and backup tasks, a DLNA file cache, remote devices, local media, play
 * history and Wi-Fi connections. Android calls onCreate when the file is first made, which runs
 * databaseCreateTable. When the stored version is lower than the requested one, Android calls
 * onUpgrade, which drops every table and then recreates it, so stored rows are discarded on
 * upgrade, not migrated. The drop and create steps each run in their own transaction, log and
 * rethrow any SQLException, and end that transaction in finally.
 */
package valsadex.BasicHandleRelated.dbmanage.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.WifiConnectInfoDataOpt;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 该类为数据库连接帮助类
 * 
 * 
 */
public class WdSQLite extends SQLiteOpenHelper
{
    // 当前数据库版本
    private static final int VERSION = 7;

    /**
     * Full constructor that passes everything to SQLiteOpenHelper, which opens the file only when
     * a readable or writable database is first requested.
     */
    public WdSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /**
     * A null factory makes SQLiteOpenHelper use its default cursor.
     */
    public WdSQLite(Context context, String name, int version)
    {
        this(context, name, null, version);
    }

    public WdSQLite(Context context, String name)
    {
        // Uses VERSION (7), so raising that constant sends the next open of an older file through
        // onUpgrade, which wipes all data.
        this(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        LogWD.writeMsg(this, 65536, "onCreate()");

        // Runs only for a new database file, so none of the tables exist yet and every create
        // statement takes effect.
        databaseCreateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        LogWD.writeMsg(this, 65536, "onUpgrade()");

        // The drops must come first: the creates use IF NOT EXISTS, so a table left in place would
        // keep its old columns. For example, opening a version 6 file as version 7 drops all
        // fourteen tables, losing their rows, and then recreates them empty.
        databaseDeleteTable(db);

        // Reuses onCreate so a fresh install and an upgrade end with the same schema; oldVersion
        // and newVersion are never consulted.
        onCreate(db);
    }
    
    /**
     * 删除数据库所有表
     * @param db
     */
    public void databaseDeleteTable(SQLiteDatabase db)
    {
        // This method is public, so callers outside the upgrade path can also empty the database.
        // The tables then stay absent until databaseCreateTable runs, which is private and reached
        // only through onCreate.
        LogWD.writeMsg(this, 65536, "databaseDeleteTable()");
        
        // 开始事务
        db.beginTransaction();
        // IF EXISTS turns each drop into a no-op for an absent table, so this also works on a
        // partly built file. No table declares foreign keys, so the drop order does not matter.
        try
        {
            db.execSQL("DROP TABLE IF EXISTS deviceinfo");  // 设备表
            db.execSQL("DROP TABLE IF EXISTS userinfo");  // 用户表
            db.execSQL("DROP TABLE IF EXISTS deviceuserinfo");// 设备用户中间表
            db.execSQL("DROP TABLE IF EXISTS copytaskinfo");// 任务信息表
            db.execSQL("DROP TABLE IF EXISTS usertaskinfo");// 父任务表
            db.execSQL("DROP TABLE IF EXISTS childtaskinfo");// 子任务表
            db.execSQL("DROP TABLE IF EXISTS dlnafileinfo");// DLNA缓存的文件信息表
            db.execSQL("DROP TABLE IF EXISTS remotedeviceinfo");// 远程设备表
            db.execSQL("DROP TABLE IF EXISTS mediamusic");// 多媒体本地数据表音乐
            db.execSQL("DROP TABLE IF EXISTS mediaphoto");// 多媒体本地数据表照片
            db.execSQL("DROP TABLE IF EXISTS mediavideo");// 多媒体本地数据表视频
            db.execSQL("DROP TABLE IF EXISTS mediavideorecord");// 多媒体视频历史播放数据表
            db.execSQL("DROP TABLE IF EXISTS phonebackuptaskinfo");// 手机备份任务表
            // This literal name has to equal WifiConnectInfoDataOpt.WIFICONNECTINFO_TABNAME, used
            // at create time, for an upgrade to rebuild this table.
            db.execSQL("DROP TABLE IF EXISTS wifiConnectInfo");// 连接WiFi信息表
            // If any drop throws, this line is skipped and the transaction rolls back; the error
            // is logged and rethrown, so onUpgrade does not go on to run the create step.
            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            LogWD.writeMsg(this, 65536, "databaseDeleteTable() Exception");
            LogWD.writeMsg(e);
            // The same exception is rethrown so it reaches the caller of onUpgrade; the finally
            // block ends the transaction before it propagates.
            throw e;
        }
        finally
        {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * 
     * 建表
     * 
     * @param db
     */
    private void databaseCreateTable(SQLiteDatabase db)
    {
        LogWD.writeMsg(this, 65536, "databaseCreateTable()");
        
        // 开始事务
        db.beginTransaction();
        try
        {
            // AUTOINCREMENT stops SQLite from reusing the devID of a deleted row. Other tables
            // refer to devices by devID, but no REFERENCES clause is declared, so those links are
            // not enforced and deletions do not cascade.
            db.execSQL("create table IF NOT EXISTS deviceinfo("
                    + "devID integer primary key autoincrement,"
                    + "deviceSN text,"
                    + "deviceIP text,"
                    + "deviceName text,"
                    + "deviceVersion text,"
                    + "deviceVendor text,"
                    +"deviceMac0 text,"
                    +"deviceMac1 text,"
                    + "deviceXLSN text,"
                    + "deviceModules text,"
                    + "deviceTypeLine text,"
                    + "deviceCompatibility text,"
                    + "deviceSSID text,"
                    + "glID text,"
                    + "deviceIMEI text,"
                    + "devicePin text)");// 机器信息表
            
            // devID ties an account to a device by value only. isRemPwd is an integer flag because
            // SQLite has no boolean type.
            db.execSQL("create table IF NOT EXISTS userinfo("
                    + "userID integer primary key autoincrement," 
                    + "devID integer,"
                    + "userName text,"
                    + "userPwd text,"
                    + "isRemPwd integer)");// 账号信息表
            
            // Links deviceinfo and userinfo rows by their ids. SQLite gives the declared datetime
            // type NUMERIC affinity, so the stored form of loginTime depends on what the writer
            // inserts.
            db.execSQL("create table IF NOT EXISTS deviceuserinfo("
                    + "regID integer primary key autoincrement,"
                    + "devID integer,"
                    + "userID integer," 
                    + "regStatus integer," 
                    + "loginTime datetime)");// 登陆信息表
            
            
            // Has the same column set as phonebackuptaskinfo below; a change to one layout does
            // not carry over to the other.
            db.execSQL("create table IF NOT EXISTS copytaskinfo("
                    + "taskID integer primary key autoincrement,"
                    + "userID integer,"
                    + "taskType integer," 
                    + "operateTaskType integer,"
                    + "fileFolder text,"
                    + "fileName text,"
                    + "saveFolder text,"
                    + "saveName text," 
                    + "fileSize integer,"
                    + "status integer," 
                    + "isFolder integer,"
                    + "progress integer,"
                    + "errorCode integer)");
            
            // childtaskinfo.parentID points at parentID here, and both tables carry a taskID; the
            // parent-child tree is held only by these values.
            db.execSQL("create table IF NOT EXISTS usertaskinfo("
                    + "parentID integer primary key autoincrement,"
                    + "taskID integer)");
            
            db.execSQL("create table IF NOT EXISTS childtaskinfo("
                    + "childID integer primary key autoincrement,"
                    + "parentID integer,"
                    + "taskID integer)");
            
            // fileSize is text here but integer in the task tables, so ordering by it compares
            // strings, for example "10" sorts before "9".
            db.execSQL("create table IF NOT EXISTS dlnafileinfo("
                    + "fileID integer primary key autoincrement,"
                    + "userID integer,"
                    + "filePath text,"
                    + "fileName text,"
                    + "fileSize text,"
                    + "fileTime text,"
                    + "fileType integer,"
                    + "saveType integer," 
                    + "isLocal integer,"
                    + "fileOrigin integer)");
            
            db.execSQL("create table IF NOT EXISTS remotedeviceinfo("
                    + "remoteDevID integer primary key autoincrement," 
                    + "devID integer,"                
                    + "isUnBinding integer,"
                    + "serverDevID text,"
                    + "serverLicense text,"
                    + "deviceSN text,"
                    + "serverUID text,"
                    + "isFail integer)");
            
            // mediamusic, mediaphoto and mediavideo share the same fourteen columns after their
            // own key name, so a column change has to be made in all three to keep them aligned.
            db.execSQL("create table IF NOT EXISTS mediamusic("
                    + "musicId integer primary key autoincrement,"
                    + "mFileID text,"
                    + "mFilePath text,"
                    + "mFileName text,"
                    + "mFileDevPath text,"
                    + "mFileType text,"
                    + "mFileSize text,"
                    + "mFileCreateTime text,"
                    + "mLimit text,"
                    + "mFileTypeMarked integer,"
                    + "mFileOptMarked integer,"
                    + "mIsSelected integer,"
                    + "mIsClicked integer,"
                    + "mIsLocalFile integer,"
                    + "mfileOriginType integer)");
            
            db.execSQL("create table IF NOT EXISTS mediaphoto("
                    + "photoId integer primary key autoincrement,"
                    + "mFileID text,"
                    + "mFilePath text,"
                    + "mFileName text,"
                    + "mFileDevPath text,"
                    + "mFileType text,"
                    + "mFileSize text,"
                    + "mFileCreateTime text,"
                    + "mLimit text,"
                    + "mFileTypeMarked integer,"
                    + "mFileOptMarked integer,"
                    + "mIsSelected integer,"
                    + "mIsClicked integer,"
                    + "mIsLocalFile integer,"
                    + "mfileOriginType integer)");
            
            db.execSQL("create table IF NOT EXISTS mediavideo("
                    + "videoId integer primary key autoincrement,"
                    + "mFileID text,"
                    + "mFilePath text,"
                    + "mFileName text,"
                    + "mFileDevPath text,"
                    + "mFileType text,"
                    + "mFileSize text,"
                    + "mFileCreateTime text,"
                    + "mLimit text,"
                    + "mFileTypeMarked integer,"
                    + "mFileOptMarked integer,"
                    + "mIsSelected integer,"
                    + "mIsClicked integer,"
                    + "mIsLocalFile integer,"
                    + "mfileOriginType integer)");
            
            // Play history is keyed to device and user through vprecordDevID and vprecordUserID,
            // again without declared constraints.
            db.execSQL("create table IF NOT EXISTS mediavideorecord("
                    + "vprecordID integer primary key autoincrement,"
                    + "vprecordDevID integer,"
                    + "vprecordUserID integer,"
                    + "vprecordPlayPath text," 
                    + "vprecordPlayTime text,"
                    + "vprecordOpenTime datetime)");
            
            db
                    .execSQL("create table IF NOT EXISTS phonebackuptaskinfo("
                            + "taskID integer primary key autoincrement,"
                            + "userID integer,"
                            + "taskType integer,"
                            + "operateTaskType integer,"
                            + "fileFolder text,"
                            + "fileName text,"
                            + "saveFolder text,"
                            + "saveName text," 
                            + "fileSize integer,"
                            + "status integer," 
                            + "isFolder integer,"
                            + "progress integer,"
                            + "errorCode integer)");
            
            // The table name comes from WifiConnectInfoDataOpt, so code there and this schema
            // share one name.
            db.execSQL("create table IF NOT EXISTS "+WifiConnectInfoDataOpt.WIFICONNECTINFO_TABNAME+"("
                    + "wifidevID integer primary key autoincrement,"
                    + "wifiSSID text,"
                    + "wifiBSSID text,"+"wifiPassWord text,"
                    + "wifiCapabilities integer)");// 连接wifi的信息表
            
            // Reached only when every create succeeded. Otherwise the whole schema rolls back and
            // the exception is logged and rethrown.
            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            // Only SQLException is logged here; any other runtime exception skips the log but
            // still ends the transaction through finally.
            LogWD.writeMsg(this, 65536, "databaseCreateTable() Execption");
            LogWD.writeMsg(e);
            throw e;
        }
        finally
        {
            // 结束事务
            db.endTransaction();
        }
    }
}
