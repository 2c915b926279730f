/*
 * Defines the SQLite schema for backup records as one table at schema version 2. On first open it
 * creates the table. On any version change it drops that table and creates it again, so every
 * stored backup record is discarded on upgrade.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoneBackupOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the framework call onUpgrade the next time the database is opened.
	 */
	private static final int version = 2;
	public static final String TABLE_NAME = "phonebackup";
	public static final String name = "ustorage_backup.db";
	public PhoneBackupOpenHelper(Context context) {
		super(context, PhoneBackupOpenHelper.name, null, PhoneBackupOpenHelper.version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String phoneBackupSql = "create table IF NOT EXISTS phonebackup(_id integer primary key autoincrement, photoid varchar(20), sn varchar(20), " +
				"defaultpath varcher(50), name varchar(50), size varchar(20), time varchar(20), cameralist varchar(20))";

		db.execSQL(phoneBackupSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
