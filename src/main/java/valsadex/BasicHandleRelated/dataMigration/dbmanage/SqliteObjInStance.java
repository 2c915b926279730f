/*
 * Keeps one process-wide holder for the app's SQLite helper and four task-table operation objects.
 * getInstance creates the holder lazily under a static lock. initSqliteInfo should be called with
 * a Context before getWdSQLite, otherwise getWdSQLite builds the helper with a null context. The
 * operation objects are created along with the holder, and their setters replace them for every
 * caller that shares the instance.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.BackupTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.MigrationTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.MigtophoneTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.helper.WdSQLite;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SqliteObjInStance
{
    /**
     * Database name passed to every WdSQLite this class builds.
     */
    public static final String SQLITNAME = "toshibafm";
    private static final String TAG = "SqliteObjOpt";
    private WdSQLite wdSQLite = null;
    private static volatile SqliteObjInStance sqliteObj = null;
    
    private Context mContext ;
    
    /**
     * Only getInstance takes this lock; the lazy helper creation in initSqliteInfo and getWdSQLite
     * runs without it.
     */
    private static Lock reentantLock = new ReentrantLock() ;
    
    /*备份，转移，迁移数据库操作*/
    private CopyTaskInfoDataOpt copyTaskInfoDataOpt = new CopyTaskInfoDataOpt();
    private BackupTaskInfoDataOpt backupTaskInfoDataOpt = new BackupTaskInfoDataOpt();
    private MigrationTaskInfoDataOpt migrationTaskInfoDataOpt = new MigrationTaskInfoDataOpt() ;
    private MigtophoneTaskInfoDataOpt migtophoneTaskInfoDataOpt = new MigtophoneTaskInfoDataOpt() ;
    
    /*构造工具函数*/
    private SqliteObjInStance()
    {
    	
    }
    
    /**
     * Lazy singleton with double-checked locking. sqliteObj is volatile, and the first check
     * runs without the lock.
     */
    public static SqliteObjInStance getInstance()
    {
    	if(sqliteObj == null)
    	{
    		try
			{
				reentantLock.lock();
				
				if(sqliteObj == null)
				{
					sqliteObj = new SqliteObjInStance() ;
				}
			
			}finally
			{
		        // Unlocking in finally releases the lock even if construction throws.
		        reentantLock.unlock() ;
			}
    		
    	}
    	
		return sqliteObj ;
    }
    
    public void initSqliteInfo(Context context)
    {
    	// Only the first call stores its context, and later calls are ignored once the helper
    	// exists.
    	if (wdSQLite==null) {
    		mContext = context;
			wdSQLite = new WdSQLite(context, SQLITNAME);
			
		}
    }
    
    public WdSQLite getWdSQLite()
    {
    	if (wdSQLite==null) {
			// Falls back to the context stored by initSqliteInfo, which is null if that was never
			// called.
			wdSQLite = new WdSQLite(mContext, SQLITNAME);
		}
    	
    	return wdSQLite ;
    }
    
    
    public BackupTaskInfoDataOpt getBackupTaskInfoDataOpt() {
		return backupTaskInfoDataOpt;
	}
	
	public void setBackupTaskInfoDataOpt(BackupTaskInfoDataOpt backupTaskInfoDataOpt) {
		// The new object replaces the one seen by all users of the shared instance.
		this.backupTaskInfoDataOpt = backupTaskInfoDataOpt;
	}
	
	public MigrationTaskInfoDataOpt getMigrationTaskInfoDataOpt() {
		return migrationTaskInfoDataOpt;
	}
	
	public void setMigrationTaskInfoDataOpt(
			MigrationTaskInfoDataOpt migrationTaskInfoDataOpt) {
		this.migrationTaskInfoDataOpt = migrationTaskInfoDataOpt;
	}
	
	public MigtophoneTaskInfoDataOpt getMigtophoneTaskInfoDataOpt() {
        return migtophoneTaskInfoDataOpt;
    }
	
	public void setMigtophoneTaskInfoDataOpt(MigtophoneTaskInfoDataOpt migtophoneTaskInfoDataOpt) {
        this.migtophoneTaskInfoDataOpt = migtophoneTaskInfoDataOpt;
    }
	
	public CopyTaskInfoDataOpt getCopyTaskInfoDataOpt() {
		return copyTaskInfoDataOpt;
	}
	
	public void setCopyTaskInfoDataOpt(CopyTaskInfoDataOpt copyTaskInfoDataOpt) {
		this.copyTaskInfoDataOpt = copyTaskInfoDataOpt;
	}
	

}
