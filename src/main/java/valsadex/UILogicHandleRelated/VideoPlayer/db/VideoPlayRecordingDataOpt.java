/*
 * Inserts, reads and deletes playback records in the mediavideorecord table of the application's
 * shared SQLite helper. Each method locks on that helper object, opens a database, runs one
 * statement and closes the database in finally. Calls that lock on the same helper therefore run
 * one at a time. Failures are logged through LogWD and become false or a zero position instead of
 * being thrown.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 视频播放记录表 mediavideorecord 的增删查
 */
public class VideoPlayRecordingDataOpt
{
    private static final String TABLE = "mediavideorecord";

    /**
     * Matches rows by path, device and user; the argument arrays in query and delete list their
     * values in this same order.
     */
    private static final String WHERE = "vprecordPlayPath=? and vprecordDevID=? and vprecordUserID=?";

    /**
     * 保存一条播放记录
     */
    public boolean savePlayRecording(VideoPlayRecording recording)
    {
        // Locking on the helper object means one method here cannot close the database while
        // another is still using it.
        synchronized (WDApplication.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            try
            {
                db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("vprecordDevID", recording.getDeviceID());
                values.put("vprecordUserID", recording.getUserID());
                values.put("vprecordPlayPath", recording.getPlayPath());
                values.put("vprecordPlayTime", recording.getPlayedTime());
                values.put("vprecordOpenTime", recording.getLastOpenTime());
                // insert returns -1 on failure, so any other row id counts as saved.
                return db.insert(TABLE, null, values) != -1;
            }
            catch (Exception e)
            {
                LogWD.writeMsg(e);
                return false;
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }

    /**
     * 查询播放到的位置（毫秒），没有记录返回 0
     */
    public long queryPlayRecording(String playPath, int devID, int userID)
    {
        synchronized (WDApplication.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            long time = 0;
            try
            {
                db = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
                // Rows are sorted newest first by vprecordID, so when several rows match, only the
                // most recent position is read.
                cursor = db.query(TABLE, new String[] {"vprecordPlayTime"}, WHERE,
                    new String[] {playPath, String.valueOf(devID), String.valueOf(userID)}, null, null, "vprecordID desc");
                if (cursor != null && cursor.moveToFirst())
                {
                    // A null or non-numeric stored value throws here and is caught and logged,
                    // which leaves the result at 0.
                    time = Long.parseLong(cursor.getString(0));
                }
            }
            catch (Exception e)
            {
                LogWD.writeMsg(e);
            }
            finally
            {
                // The cursor is closed before the database it came from.
                if (cursor != null)
                {
                    cursor.close();
                }
                if (db != null)
                {
                    db.close();
                }
            }
            return time;
        }
    }

    /**
     * 删除该路径、设备和用户的播放记录
     */
    public boolean deletePlayRecording(String playPath, int devID, int userID)
    {
        synchronized (WDApplication.getInstance().getWdSQLite())
        {
            SQLiteDatabase db = null;
            try
            {
                db = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
                // Removes every matching row, not only the newest, and returns true only if at
                // least one row was deleted.
                return db.delete(TABLE, WHERE, new String[] {playPath, String.valueOf(devID), String.valueOf(userID)}) > 0;
            }
            catch (Exception e)
            {
                LogWD.writeMsg(e);
                return false;
            }
            finally
            {
                if (db != null)
                {
                    db.close();
                }
            }
        }
    }
}
