package valsadex.BasicHandleRelated.dataMigration.dbmanage.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one SQLite database holding four task tables; any version change drops every table and
 * recreates it, so stored rows don't survive a schema bump.
 */
public class WdSQLite extends SQLiteOpenHelper {
	/**
	 * Schema version used by the name-only constructor; raising it makes onUpgrade() wipe all four
	 * tables on the next open.
	 */
	private final static int VERSION = 2;

	/**
	 * 
	 * @param name
	 *            database name
	 * @param version
	 *            if greater than the stored version, onUpgrade() runs
	 */
	public WdSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public WdSQLite(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public WdSQLite(Context context, String name) {
		this(context, name, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {// create table

		databaseCreateTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// drop and recreate
																				// tables
		databaseDeleteTable(db);
		// Recreation runs only after the drops, so the tables come back empty with the current
		// column set.
		onCreate(db);
	}

	

	/**
	 * Drops all four task tables; IF EXISTS lets this run on a database where some or none exist.
	 * An SQLException ends the drops early and is rethrown, so onUpgrade does not go on to create.
	 */
	public void databaseDeleteTable(SQLiteDatabase db) {
		try {

			db.execSQL("DROP TABLE IF EXISTS backuptaskinfo");
			db.execSQL("DROP TABLE IF EXISTS mirgrationtaskinfo");
			db.execSQL("DROP TABLE IF EXISTS migtophonetaskinfo");
			db.execSQL("DROP TABLE IF EXISTS copytaskinfo");
		} catch (SQLException e) {
			throw e;
		}

	}
	/**
	 * Creates the four task tables. IF NOT EXISTS leaves an existing table and its columns
	 * untouched, so a column change here needs a VERSION bump to take effect.
	 */
	private void databaseCreateTable(SQLiteDatabase db) {
		try {

			String createBackupTaskTable = "create table IF NOT EXISTS backuptaskinfo("
					+ "taskID integer primary key autoincrement,"
					+ "userID integer, " + "fileType integer,"
					+ "taskType integer,"
					+ "operateTaskType integer,"
					+ "fileFolder text,"
					+ "fileName text,"
					+ "saveFolder text,"
					+ "saveName text, "
					+ "fileSize integer,"
					+ "status integer,"
					+ "isFolder integer,"
					+ "progress integer,"
					+ "errorCode integer)";
			db.execSQL(createBackupTaskTable);

			String createCapacityMainTable = "create table IF NOT EXISTS mirgrationtaskinfo("
				+ "taskID integer primary key autoincrement,"
				+ "userID integer, "
				+ "fileType integer,"
				+ "taskType integer,"
				+ "operateTaskType integer,"
				+ "fileFolder text,"
				+ "fileName text,"
				+ "saveFolder text,"
				+ "saveName text, "
				+ "fileSize integer,"
				+ "status integer,"
				+ "isFolder integer,"
				+ "progress integer,"
				+ "errorCode integer)";
			db.execSQL(createCapacityMainTable);

			String copyToDeviceTable = "create table IF NOT EXISTS migtophonetaskinfo("
				+ "taskID integer primary key autoincrement,"
				+ "userID integer, "
				+ "fileType integer,"
				+ "taskType integer,"
				+ "operateTaskType integer,"
				+ "fileFolder text,"
				+ "fileName text,"
				+ "saveFolder text,"
				+ "saveName text, "
				+ "fileSize integer,"
				+ "status integer,"
				+ "isFolder integer,"
				+ "progress integer,"
				+ "errorCode integer)";
			db.execSQL(copyToDeviceTable);
			
            
			// Unlike the other three tables, copytaskinfo has no fileType column.
			String copyTaskTable = "create table IF NOT EXISTS copytaskinfo("
					+ "taskID integer primary key autoincrement,"
					+ "userID integer, "
					+ "taskType integer,"
					+ "operateTaskType integer,"
					+ "fileFolder text,"
					+ "fileName text,"
					+ "saveFolder text,"
					+ "saveName text, "
					+ "fileSize integer,"
					+ "status integer,"
					+ "isFolder integer,"
					+ "progress integer,"
					+ "errorCode integer)";
			// An SQLException in any create statement skips the ones after it and is rethrown to
			// the caller.
			db.execSQL(copyTaskTable);

		} catch (SQLException e) {
			throw e;
		}
	}

}
