/*
 * Reference-counts one shared database connection: initializeInstance must run once before
 * getInstance, each getReadableDatabase call opens or reuses the connection and must be paired
 * with one closeDatabase, and the connection closes when the count falls back to zero.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 音乐数据库的打开计数：多个操作共用一个连接，最后一个 closeDatabase 才真正关闭
 */
public class DatabaseManager {

	private static DatabaseManager sInstance;
	private static SQLiteOpenHelper sHelper;
	private int mOpenCounter = 0;
	private SQLiteDatabase mDatabase;

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (sInstance == null) {
			sInstance = new DatabaseManager();
			sHelper = helper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) first.");
		}
		return sInstance;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1) {
			// Only the first of overlapping users opens the connection; despite the method's name,
			// everyone gets the helper's writable database.
			mDatabase = sHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
