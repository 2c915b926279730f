/*
 * Stores and reads song records in the "songs" SQLite table through a MusicOpenHelper handed to
 * DatabaseManager. Every public method follows the same order: it calls
 * DatabaseManager.initializeInstance with the helper, takes the database from
 * DatabaseManager.getInstance(), runs one insert, update, delete or query, and then calls
 * closeDatabase. A song's FileNode is kept as a string made by SerializableUtil.serialize in the
 * "filenode" column. Rows being read are turned back into FileNode objects with
 * SerializableUtil.deSerialization and wrapped in SongsInfo. Writes report success as a boolean,
 * single lookups return a SongsInfo or null, and the full listing returns a list.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.utils.SerializableUtil;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲表操作类（添加，删除，更新，查询）
 */

public class SongsListOpt {

    /**
     * Created once per instance and passed again to DatabaseManager.initializeInstance at the
     * start of every method.
     */
    private MusicOpenHelper mHelper;

    /**
     * Table used by every statement; each method spells out the columns "_id", "songname", "path",
     * "uuid" and "filenode", which must exist in this table.
     */
    private final String tableName = "songs";

    public SongsListOpt(Context context) {
        this.mHelper = new MusicOpenHelper(context);
    }

    /**
     * 新增歌曲方法
     *
     * @param songname
     * @param path
     * @param uuid
     * @param fileNode
     * @return
     */
    public boolean addSong(String songname, String path, String uuid, FileNode fileNode) {
        //取得歌曲表
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("songname", songname);
        values.put("path", path);
        values.put("uuid", uuid);
        String filenode = SerializableUtil.serialize(fileNode);
        values.put("filenode", filenode);
        //插入歌曲表
        long rowid = db.insert(tableName, null, values);
        DatabaseManager.getInstance().closeDatabase();
        // SQLiteDatabase.insert returns -1 when the row could not be inserted, so any other row id
        // counts as success.
        return (rowid == -1) ? false : true;
    }


    /**
     * 更新歌曲
     *
     * @param songname
     * @param path
     * @param uuid
     * @param fileNode
     * @return
     */
    public boolean updataSong(String songname, String path, String uuid, FileNode fileNode) {
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("uuid", uuid);
        String filenode = SerializableUtil.serialize(fileNode);
        values.put("filenode", filenode);
        // Rows are matched by songname, which itself is not rewritten; every row with that name
        // gets the new path, uuid and filenode, and the result is true when at least one row
        // changed and false when the name matched nothing.
        int count = db.update(tableName, values, "songname=?", new String[]{songname});
        DatabaseManager.getInstance().closeDatabase();
        return (count > 0) ? true : false;
    }

    /**
     * 根据_id和uuid删除歌曲
     *
     * @param _id
     * @param uuid
     * @return
     */
    public boolean deleteSong(int _id, String uuid) {
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();
        // A row is removed only when both the id and the uuid match; the int id is turned into
        // text by concatenation, e.g. 42 becomes "42", to fill the first placeholder.
        int count = db.delete(tableName, "_id=? and uuid=?", new String[]{_id + "", uuid});
        DatabaseManager.getInstance().closeDatabase();
        return (count == 0) ? false : true;
    }

    /**
     * 根据_id查询歌曲信息
     *
     * @param _id
     * @return
     */
    public SongsInfo getSongInfo(int _id) {
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();
        //取得游标
        Cursor cursor = db.query(tableName, new String[]{"_id", "songname", "path", "uuid", "filenode"}, "_id=?", new String[]{_id + ""}, null, null,
                null);
        //判断游标是否为空
        if (cursor != null) {
            //遍历游标
            try {
                // The loop body returns on its first pass, so only the first matching row is read;
                // the finally block still closes the cursor and the database before that return
                // takes effect.
                while (cursor.moveToNext()) {
                    String songname = cursor.getString(cursor.getColumnIndex("songname"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    String fileNode_ = cursor.getString(cursor.getColumnIndex("filenode"));
                    FileNode fileNode = SerializableUtil.deSerialization(fileNode_);
                    return new SongsInfo(_id, songname, path, uuid, fileNode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
            }
        }

        // Reached when no row has this id, or when reading a row threw, in which case the stack
        // trace has been printed.
        return null;
    }

    /**
     * 根据歌曲名称查询歌曲信息
     *
     * @param songname
     * @return
     */
    public SongsInfo getSongInfo(String songname) {
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();

        //取得游标
        Cursor cursor = db.query(tableName, new String[]{"_id", "songname", "path", "uuid", "filenode"}, "songname=?", new String[]{songname}, null, null,
                null);
        //判断游标是否为空
        if (cursor != null) {
            //遍历游标
            try {
                // Several rows may share a song name; only the first row the query returns becomes
                // a SongsInfo, and null follows if none matches.
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String songname_ = cursor.getString(cursor.getColumnIndex("songname"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    String fileNode_ = cursor.getString(cursor.getColumnIndex("filenode"));
                    FileNode fileNode = SerializableUtil.deSerialization(fileNode_);
                    return new SongsInfo(_id, songname_, path, uuid, fileNode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
            }
        }

        return null;
    }

    /**
     * 获取歌曲列表
     * @return
     */
    public List<SongsInfo> getAllSongsList(){
        DatabaseManager.initializeInstance(mHelper);
        SQLiteDatabase db=DatabaseManager.getInstance().getReadableDatabase();

        // Starts empty, so a table with no rows yields an empty list rather than null.
        List<SongsInfo> list = new ArrayList<SongsInfo>();
        //取得游标
        Cursor cursor = db.query(tableName, new String[]{"_id", "songname", "path", "uuid", "filenode"}, null, null, null, null,
                null);
        if (cursor != null) {
            //遍历游标
            while (cursor.moveToNext()) {
                // No filter is applied, so every row of the table becomes a SongsInfo appended in
                // the order the cursor returns them.
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                String songname_ = cursor.getString(cursor.getColumnIndex("songname"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String fileNode_ = cursor.getString(cursor.getColumnIndex("filenode"));
                FileNode fileNode = SerializableUtil.deSerialization(fileNode_);
                SongsInfo songsInfo = new SongsInfo(_id, songname_, path, uuid, fileNode);
                list.add(songsInfo);
            }

        }
        DatabaseManager.getInstance().closeDatabase();
        cursor.close();
        return list;
    }


}
