/*
 * Opens ustorage_music.db at schema version 1 and, when the file is first created, builds the four
 * tables that the Opt classes read and write.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicOpenHelper extends SQLiteOpenHelper {
	private static final String name = "ustorage_music.db";
	private static final int version = 1;
	public MusicOpenHelper(Context context) {
		super(context, name, null, version);
    }

    //此方法中SQLiteDatabase对象db已经存在，可以直接使用
    @Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file is first created, so edits to these statements
		// reach freshly created databases only.
		String MusicGroupSql = "create table musicGroup" +
                "(_id integer primary key autoincrement, " +
                "grouptype varchar(20), " +
                "groupname varchar(20), " +
                "uuid varchar(20))";
        db.execSQL(MusicGroupSql);

        String SongsSql = "create table songs" +
                "(_id integer primary key autoincrement, " +
                "songname varchar(40), " +
                "path varchar(50), " +
                "uuid varchar(20), " +
                "filenode varchar(40))";
        db.execSQL(SongsSql);

        // groupid and songid are declared varchar, so SQLite's text affinity stores the integers
        // the Opt classes insert as text; that is why their selections bind ids as strings like
        // "12", and getInt converts them back when reading.
        String MusicListWithSongsSql = "create table musicGroupWithSongs" +
                "(_id integer primary key autoincrement, " +
                "groupid varchar(20), " +
                "songid varchar(20), " +
                "uuid varchar(20))";
        db.execSQL(MusicListWithSongsSql);

        String CurrentPlayMusicSql = "create table currentPlayMusic" +
                "(_id integer primary key autoincrement, " +
                "songid varchar(20), " +
                "groupid varchar(20), " +
                "uuid varchar(20))";
        db.execSQL(CurrentPlayMusicSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
