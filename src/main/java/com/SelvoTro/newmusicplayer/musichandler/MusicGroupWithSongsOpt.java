/*
 * Maintains the musicGroupWithSongs link table, in which each row ties a songid to a groupid under
 * a uuid. Each method opens a database through DatabaseManager with this object's helper, runs one
 * insert, delete or query, and calls closeDatabase. The three deletes differ only in which columns
 * select rows: one link, all links of a song, or all links of a group. The insert does not check
 * for an existing pair, so MusicSQLManager.addSong2Group reads getSongsIdList first to avoid
 * duplicate links.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MusicGroupWithSongsOpt {
	private MusicOpenHelper mHelper;
	private static final String tableName = "musicGroupWithSongs";

	public MusicGroupWithSongsOpt(Context context) {
		mHelper = new MusicOpenHelper(context);
	}

	/**
	 * Adds one link row and returns true unless insert reports -1.
	 */
	public boolean addMusicGroup(int songId, int groupId, String uuid) {
		boolean isSucc;
		//获取数据库
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
	    //设置列名和值
		ContentValues values = new ContentValues();
		values.put("songid", songId);
		values.put("groupid", groupId);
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
	 * Removes the link between one song and one group under a uuid. Returns true if any row was
	 * deleted.
	 */
	public boolean deleteSongWithMusicGroup(int groupId, int songId, String uuid) {
		boolean flag;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "groupid=? and songid=? and uuid=?",
				new String[]{groupId + "", songId + "", uuid});//返回删除的行数
        DatabaseManager.getInstance().closeDatabase();
        if (result != 0) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Removes every link of this song under the uuid, across all groups.
	 */
	public boolean deleteSongId(String uuid, int songId) {
		boolean flag;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "uuid=? and songid=?", new String[]{uuid, songId + ""});
		DatabaseManager.getInstance().closeDatabase();
		if (result != 0) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Removes every link that belongs to the group. It returns false for a group with no songs,
	 * even though nothing failed.
	 */
	public boolean deleteMusicGroupWithSongs(String uuid, int groupId) {
		boolean flag;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "uuid=? and groupid=?", new String[]{uuid, groupId + ""});//返回删除的行数
		DatabaseManager.getInstance().closeDatabase();
		if (result != 0) {
            flag = true;
        } else {
			flag = false;
		}
		return flag;
	}

	//通过歌曲ID查找歌曲属于哪个歌单
	public int getGroupId2Songid(String uuid, int songId) {
		int groupid = 0;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"groupid"},
				"uuid=? and songId=?", new String[]{uuid, songId + ""}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				groupid = cursor.getInt(cursor.getColumnIndex("groupid"));
			}
			cursor.close();
		}
        DatabaseManager.getInstance().closeDatabase();
        return groupid;
	}

	//获取uuid和groupid都匹配的所有歌曲ID
	public List<Integer> getSongsIdList(String uuid, int groupId) {
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"songid"},
				"uuid=? and groupid=?", new String[]{uuid, groupId + ""}, null, null, null);
		List<Integer> songsList = new ArrayList<Integer>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int songId = cursor.getInt(cursor.getColumnIndex("songid"));
				songsList.add(songId);
			}
		}
        DatabaseManager.getInstance().closeDatabase();
        cursor.close();
        return songsList;
    }
}
