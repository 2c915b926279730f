/*
 * Stores and reads rows of the currentPlayMusic table, each holding a uuid, a songid and a
 * groupid. Every method calls DatabaseManager.initializeInstance with this object's helper and
 * takes a database from DatabaseManager.getInstance(). It then runs one insert, query or delete
 * and calls closeDatabase before returning. MusicSQLManager calls getSongInfo and deleteCurSong
 * before addCurrentPlaySong, so a replayed song is stored as one new row. getCurSong treats the
 * last row its query returns as the song now playing.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class CurrentPlayMusicOpt {
	private MusicOpenHelper mHelper;
	private final String tableName = "currentPlayMusic";

	public CurrentPlayMusicOpt(Context context) {
		mHelper = new MusicOpenHelper(context);
	}

	/**
	 * Returns true when insert yields a row id and false when it reports -1. The columns written
	 * are the same ones getSongInfo and getCurSong read back.
	 */
	public boolean addCurrentPlaySong(String uuid, int songid, int groupid) {
		boolean isSucc;
		//获取数据库
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
	    //设置列名和值
		ContentValues values = new ContentValues();
		values.put("songid", songid);
		values.put("groupid", groupid);
		values.put("uuid", uuid);
	    //插入列到tableName中，主键行数+1
		long result = db.insert(tableName, null, values);
		DatabaseManager.getInstance().closeDatabase();
		if (result == -1) {
			isSucc = false;
		} else {
			isSucc = true;
		}
		return isSucc;
	}

	/**
	 * The songid is passed to the query as text, so 42 becomes "42". If several rows match, the
	 * loop keeps the last one, and null is returned when none match. The result reuses the
	 * caller's uuid and songid with the stored groupid.
	 */
	public CurrentPlayMusicInfo getSongInfo(String uuid, int songid) {
		CurrentPlayMusicInfo currentPlayMusicInfo = null;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"uuid", "songid", "groupid"},
				"uuid=? and songid=?", new String[]{uuid, songid + ""}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int groupid = cursor.getInt(cursor.getColumnIndex("groupid"));
				currentPlayMusicInfo = new CurrentPlayMusicInfo(songid, groupid, uuid);
			}
			cursor.close();
		}
        DatabaseManager.getInstance().closeDatabase();
        return currentPlayMusicInfo;
	}
  
	/**
	 * Returns true when at least one row with this uuid and songid was removed, and false when
	 * none matched.
	 */
	public boolean deleteCurSong(String uuid, int songid) {
		boolean is;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "uuid=? and songid=?", new String[]{uuid, songid + ""});
		DatabaseManager.getInstance().closeDatabase();
		if (result != 0) {
			is = true;
		} else {
			is = false;
		}
		return is;
	}

	/**
	 * Reads every row with no selection or order and builds the result from the row moveToLast
	 * reaches. An empty table leaves the result null, and the finally block closes the cursor even
	 * if a column read throws.
	 */
	public CurrentPlayMusicInfo getCurSong() {
		CurrentPlayMusicInfo currentPlayMusicInfo = null;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"_id", "songid", "groupid", "uuid"}, null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToLast()) {
                cursor.getInt(cursor.getColumnIndex("_id"));
				int songid = cursor.getInt(cursor.getColumnIndex("songid"));
				int groupid = cursor.getInt(cursor.getColumnIndex("groupid"));
				String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				currentPlayMusicInfo = new CurrentPlayMusicInfo(songid, groupid, uuid);
			}
        } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        DatabaseManager.getInstance().closeDatabase();
        return currentPlayMusicInfo;
	}

	/**
	 * Collects the songid of every row matching both groupId and uuid, in cursor order. When
	 * nothing matches it returns an empty list, never null.
	 */
	public List<Integer> getCurrentAllSongList(String uuid, int groupId) {
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		List<Integer> songIdList = new ArrayList<Integer>();
		Cursor cursor = db.query(tableName, //表名
				new String[]{"songid"}, //需要返回值的列名
				"groupid=? and uuid=?", //selection
				new String[]{groupId + "", uuid},//selectionArgs
				null,//groupby
				null,//having
				null);//orderby
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					//通过Cursor类的方法获取Cursor指向位置中指定列的值
					int songId = cursor.getInt(cursor.getColumnIndex("songid"));
					songIdList.add(songId);
				}
			}
            DatabaseManager.getInstance().closeDatabase();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return songIdList;
	}

}
