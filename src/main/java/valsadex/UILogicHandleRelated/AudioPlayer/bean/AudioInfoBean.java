/*
 * Holds the tags shown for the playing song: file path, album and singer. Each starts as an empty
 * string, which AudioPlayUILogic.parseTags reads as not yet set.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.bean;

/**
 * 正在播放歌曲的信息：播放路径、专辑和歌手
 */
public class AudioInfoBean {

    private String mFilePath = "";
    private String mAlbum = "";
    private String mSinger = "";

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public String getmSinger() {
        return mSinger;
    }

    public void setmSinger(String mSinger) {
        this.mSinger = mSinger;
    }
}
