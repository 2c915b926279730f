/*
 * Stores and reads rows of the "phonebackup" table, which records files that have been backed up,
 * keyed by device serial, backup path, file name, size and time. Methods without a database
 * argument fetch the shared database from DatabaseManager and close it through DatabaseManager
 * before returning. The overloads that take an SQLiteDatabase leave opening and closing to the
 * caller, so a batch of lookups can share one handle opened by getDataBase and released by
 * closeDataBase. Results come back as PhoneBackupInfo beans, or as booleans from the insert,
 * update and delete calls.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneBackupOpt {
	private final String tableName = "phonebackup";
	/**
	 * Helper handed to DatabaseManager on every access; it is this class's only link to the
	 * database.
	 */
	private PhoneBackupOpenHelper mHelper;

	public PhoneBackupOpt(Context context) {
		this.mHelper = new PhoneBackupOpenHelper(context);
	}
	
	public SQLiteDatabase getDataBase() {
		// Initializes the manager with this helper before each fetch, so callers need no setup;
		// the returned handle must later be released through closeDataBase.
		DatabaseManager.initializeInstance(mHelper);
		return DatabaseManager.getInstance().getReadableDatabase();
	}
	
	public void closeDataBase() {
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Inserts one record and releases the database itself; returns false when insert reports -1 or
	 * when an exception is thrown and printed.
	 */
	public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo) {
		try {
			DatabaseManager.initializeInstance(mHelper);
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

			ContentValues values = new ContentValues();
			values.put("photoid", phoneBackupInfo.getPhotoId());
			values.put("sn", phoneBackupInfo.getSn());
			values.put("name", phoneBackupInfo.getName());
			values.put("defaultpath", phoneBackupInfo.getDefaultpath());
			values.put("size", phoneBackupInfo.getSize());
			values.put("time", phoneBackupInfo.getTime());
			values.put("cameralist", phoneBackupInfo.getCameraList());
			long result = db.insert(tableName, null, values);
			// Releases the handle right after the insert, before the result is examined.
			DatabaseManager.getInstance().closeDatabase();
			if(result != -1){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Same insert as the single-argument overload, but on a handle the caller opened, so it
	 * neither initializes nor closes the database.
	 */
	public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo, SQLiteDatabase db) {
		try {

			ContentValues values = new ContentValues();
			values.put("photoid", phoneBackupInfo.getPhotoId());
			values.put("sn", phoneBackupInfo.getSn());
			values.put("defaultpath", phoneBackupInfo.getDefaultpath());
			values.put("name", phoneBackupInfo.getName());
			values.put("size", phoneBackupInfo.getSize());
			values.put("time", phoneBackupInfo.getTime());
			values.put("cameralist", phoneBackupInfo.getCameraList());
			long result = db.insert(tableName, null, values);
			if(result != -1){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Writes only the cameralist column of rows that match all five identifying fields of the
	 * bean; the bean's other values serve only as the match key.
	 */
	public boolean updataCameraList(PhoneBackupInfo phoneBackupInfo){
		String cameraList = phoneBackupInfo.getCameraList();
		String sn = phoneBackupInfo.getSn();
		String name = phoneBackupInfo.getName();
		long size = phoneBackupInfo.getSize();
		long time = phoneBackupInfo.getTime();
		String defaultpath = phoneBackupInfo.getDefaultpath();

		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("cameralist", cameraList);

		// Size and time are bound as decimal text, e.g. a size of 2048 becomes "2048", in the same
		// order as the placeholders: sn, defaultpath, name, size, time.
		int result = db.update(tableName, values, "sn=? and defaultpath=? and  name=? and size=? and time=?", new String[] {sn,defaultpath, name, size+"", time+""});
		DatabaseManager.getInstance().closeDatabase();
		
		if(result != -1){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * Deletes by sn, name, size and time only, so matching rows under any backup path are removed.
	 */
	public boolean deleteBackupRecord(String sn, String name, long size, long time){
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		int result = db.delete(tableName, "sn=? and name=? and size=? and time=?", new String[] {sn, name, size+"", time+""});
		DatabaseManager.getInstance().closeDatabase();
		
		if(result != -1){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * Deletes every record of one device under one backup path, whatever the file.
	 */
	public boolean deleteBackupRecord(String sn, String defaultpath){
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		int result = db.delete(tableName, "sn=? and defaultpath=?", new String[] {sn, defaultpath});
		DatabaseManager.getInstance().closeDatabase();

		if(result != -1){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * Looks up one file's record by all five key fields, opening and closing the shared database
	 * around the query; returns null when no row matches.
	 */
	public PhoneBackupInfo getPhoneBackupInfo(String sn, String name, long size, long time, String defaultpath){
		Cursor cursor = null;

		PhoneBackupInfo bean = null;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		// Only photoid and cameralist are read from the row; the other bean fields are filled from
		// the arguments.
		cursor = db.query(tableName, new String[]{"photoid", "cameralist"}, "sn=? and defaultpath=? and name=? and size=? and time=?", new String[]{sn, defaultpath, name, size+"", time+""}, null, null, null);

		if(cursor != null){ //while 不能写成if ，不然永远只输出第一条数据
			while (cursor.moveToNext()) {
				int photoId = cursor.getInt(cursor.getColumnIndex("photoid"));
				String cameraList = cursor.getString(cursor.getColumnIndex("cameralist"));

				// Each row overwrites bean, so when several rows match, the last one read is
				// returned.
				bean = new PhoneBackupInfo(photoId, sn, name, size, time, cameraList,defaultpath);
			}
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return bean;
	}

	/**
	 * Same lookup on a caller-owned handle; the cursor is closed here, but the database stays open
	 * for further calls.
	 */
	public PhoneBackupInfo getPhoneBackupInfo(String sn, String name, long size, long time, SQLiteDatabase db, String defaultpath){
		Cursor cursor = null;

		PhoneBackupInfo bean = null;

		cursor = db.query(tableName, new String[]{"photoid", "cameralist"}, "sn=? and defaultpath=? and name=? and size=? and time=?", new String[]{sn, defaultpath, name, size+"", time+""}, null, null, null);

		if(cursor != null){ //while 不能写成if ，不然永远只输出第一条数据
			while (cursor.moveToNext()) {
				int photoId = cursor.getInt(cursor.getColumnIndex("photoid"));
				String cameraList = cursor.getString(cursor.getColumnIndex("cameralist"));

				bean = new PhoneBackupInfo(photoId, sn, name, size, time, cameraList, defaultpath);
			}
		}
		cursor.close();
		return bean;
	}

	/**
	 * Reads every row of the table into a list in the order the query yields them; an empty table
	 * gives an empty list rather than null.
	 */
	public List<PhoneBackupInfo> getAllHasBackupList(){
		Cursor cursor = null;

		List<PhoneBackupInfo> hasBackupList = new ArrayList<PhoneBackupInfo>();

		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		// No selection, grouping or ordering is given, so all rows come back.
		cursor = db.query(tableName, new String[]{"photoid", "sn", "name", "defaultpath", "size", "time", "cameralist"}, null, null, null, null, null);

		if(cursor != null){ //while 不能写成if ，不然永远只输出第一条数据
			while (cursor.moveToNext()) {
				int photoId = cursor.getInt(cursor.getColumnIndex("photoid"));
				String sn = cursor.getString(cursor.getColumnIndex("sn"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String defaultpath = cursor.getString(cursor.getColumnIndex("defaultpath"));
				long size = cursor.getLong(cursor.getColumnIndex("size"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				String cameraList = cursor.getString(cursor.getColumnIndex("cameralist"));

				PhoneBackupInfo bean = new PhoneBackupInfo(photoId, sn, name, size, time, cameraList, defaultpath);
				hasBackupList.add(bean);
			}
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return hasBackupList;
	}
}
