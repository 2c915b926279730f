/*
 * Keeps the song name, singer and album, art name, elapsed and total time, progress value and
 * thumbnail of the current playback in one shared object, and tells a registered Handler when one
 * of them changes. Each setter stores its value and then, only if a Handler has been set, sends an
 * empty message whose code is a constant from MusicDetailPlayActicity. The message carries no
 * data, so the receiver reads the new value back through the matching getter. Values set while no
 * Handler is registered are kept but announce nothing.
 */
package com.SelvoTro.newmusicplayer.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.SelvoTro.newmusicplayer.MusicDetailPlayActicity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MusicDatarTempSave {

    private String mSongName;
    private String mSingerName;
    private String mArtName;
    private String mUsed;//已播放时间
    private int process;//播放进度条
    private String mAllTime;//总时间
    private Bitmap mThumb;
    private Handler mHandler;
    private static MusicDatarTempSave instance = null;
    private String mAlbumName;

    private static Lock reentantLock = new ReentrantLock();

    /**
     * The outer null test skips the lock once the object exists; the second test under the lock
     * stops two threads that both saw null from each creating one.
     */
    public static MusicDatarTempSave getInstance() {
        if (instance == null) {
            try {
                reentantLock.lock();
                if (instance == null) {
                    instance = new MusicDatarTempSave();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return instance;
    }

    public String getmSongName() {
        return mSongName;
    }

    //0
    public void setmSongName(String mSongName) {
        this.mSongName = mSongName;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_SONG_NAME);
        }
    }

    public String getmSingerName() {
        return mSingerName;
    }

    //1
    public void setmSingerName(String mSingerName, String mAlbumName) {
        this.mSingerName = mSingerName;
        this.mAlbumName = mAlbumName;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_SINGER_NAME);
        }
    }

    public String getmArtName() {
        return mArtName;
    }

    //2
    public void setmArtName(String mArtName) {
        this.mArtName = mArtName;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_ART_NAME);
        }
    }

    public Bitmap getmThumb() {
        return mThumb;
    }

    //3
    public void setmThumb(Bitmap mThumb) {
        this.mThumb = mThumb;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_MUSIC_THUMB);
        }
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Registering a Handler sends nothing, so a newly registered receiver has to read the current
     * values through the getters; passing null stops all notifications.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public String getmUsed() {
        return mUsed;
    }

    //4
    public void setmUsed(String mUsed) {
        this.mUsed = mUsed;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_MUSIC_USED);
        }
    }

    public String getmAllTime() {
        return mAllTime;
    }

    //6
    public void setmAllTime(String mAllTime) {
        this.mAllTime = mAllTime;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_MUSIC_ALL);
        }
    }

    public int getProcess() {
        return process;
    }

    //5
    public void setProcess(int process) {
        this.process = process;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_MUSIC_PROCESS);
        }
    }

    public String getmAlbumName(){
        return mAlbumName;
    }
}
