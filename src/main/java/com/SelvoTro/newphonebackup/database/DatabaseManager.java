package com.SelvoTro.newphonebackup.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection to the phone-backup record database among the threads that read and
 * write it: the database is opened by the first user and closed when the last one is done.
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
