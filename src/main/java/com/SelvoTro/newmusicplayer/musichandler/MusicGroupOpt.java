/*
 * Manages the musicGroup table, where each playlist row has an _id, a grouptype, a groupname and a
 * uuid. Each method opens a database through DatabaseManager with this object's helper, runs one
 * statement and calls closeDatabase before returning. Delete and getGroupName find a group by _id
 * and uuid, while update uses _id alone. getGroupId finds a group by the triple of grouptype, uuid
 * and groupname. MusicSQLManager calls getGroupId to refuse duplicate names before it adds or
 * renames a group.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicGroupOpt {
	private MusicOpenHelper mHelper;
	private final String tableName = "musicGroup";

	public MusicGroupOpt(Context context) {
		mHelper = new MusicOpenHelper(context);
	}

	/**
	 * An insert result of -1 is mapped to false. The new _id is not returned, so callers look it
	 * up afterwards with getGroupId.
	 */
	public boolean addMusicGroup(int groupType, String groupName, String uuid) {
		boolean isSucc;
		//获取数据库
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put("grouptype", groupType);
		values.put("groupname", groupName);
		values.put("uuid", uuid);
		// 插入行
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
	 * Deletes only when both uuid and _id match, and returns false if nothing was removed. Rows in
	 * musicGroupWithSongs that point to this group stay here;
	 * MusicSQLManager.deleteGroupWithoutSongs removes those first.
	 */
	public boolean deleteMusicGroup(String uuid, int groupId) {
		boolean flag;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "uuid=? and _id=?", new String[]{uuid, groupId + ""});
		DatabaseManager.getInstance().closeDatabase();
		if (result != 0) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Selects by _id alone, not uuid, and changes only groupname. Because groupId arrives as a
	 * string, "7" updates the row whose _id is 7. Returns true when at least one row changed.
	 */
	public boolean updateMusicGroup(String groupName, String groupId) {
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("groupname", groupName);
		int result = db.update(tableName, values, "_id=?", new String[]{groupId + ""});
		DatabaseManager.getInstance().closeDatabase();
        //返回更新的行数
        return result > 0;
    }

	/**
	 * Returns every group row in cursor order with no filter. An empty table gives an empty list.
	 */
	public List<MusicGroupInfo> getAllMusicGroup() {
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		List<MusicGroupInfo> groupInfos = new ArrayList<MusicGroupInfo>();
		Cursor cursor = db.query(tableName, new String[]{"_id", "grouptype", "groupname", "uuid"},
                null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
                int groupId = cursor.getInt(cursor.getColumnIndex("_id"));
				int groupType = cursor.getInt(cursor.getColumnIndex("grouptype"));
				String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
				String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				MusicGroupInfo info = new MusicGroupInfo(groupId, groupType, groupName, uuid);
				groupInfos.add(info);
			}
		}
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return groupInfos;
    }

	/**
	 * Returns the _id of the first row whose grouptype, uuid and groupname all match, or -1 when
	 * there is none. For example, type 1, uuid "a" and name "Fav" matching a row with _id 3
	 * returns 3.
	 */
	public int getGroupId(int groupType, String uuid, String groupName) {
		int i;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		Cursor cursor = db.query(tableName, new String[]{"_id"},
				"grouptype=? and uuid=? and groupname=?",
				new String[]{groupType + "", uuid, groupName}, null, null, null);
		// The cursor and database are closed on both branches.
		if (cursor != null && cursor.moveToNext()) {
			i = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			DatabaseManager.getInstance().closeDatabase();
        } else {
			cursor.close();
            DatabaseManager.getInstance().closeDatabase();
            i = -1; // 表示没找到
        }
        return i;
	}

	/**
	 * When several rows match, the loop keeps the last groupname. With no match, the initial empty
	 * string is returned.
	 */
	public String getGroupName(String uuid, int groupId) {
        String groupname = "";
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        Cursor cursor = db.query(tableName, new String[]{"groupname"},
                "uuid=? and _id=?", new String[]{uuid, groupId + ""}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groupname = cursor.getString(cursor.getColumnIndex("groupname"));
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return groupname;
    }
}
