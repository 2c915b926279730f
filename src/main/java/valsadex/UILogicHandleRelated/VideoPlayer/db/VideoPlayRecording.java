/*
 * Plain data holder for one playback record, with one getter and setter per field;
 * VideoPlayRecordingDataOpt maps these fields to the vprecord columns of the mediavideorecord
 * table.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.db;

/**
 * 视频播放记录：某设备某用户播放某路径到的位置（表 mediavideorecord 的一行）
 */
public class VideoPlayRecording
{
    private int deviceID;

    private int userID;

    private String playPath;

    /**
     * Position reached, stored as text. queryPlayRecording reads it with Long.parseLong, so it
     * must hold a plain integer of milliseconds, or the query returns 0.
     */
    private String playedTime;

    private String lastOpenTime;

    public int getDeviceID()
    {
        return deviceID;
    }

    public void setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public String getPlayPath()
    {
        return playPath;
    }

    public void setPlayPath(String playPath)
    {
        this.playPath = playPath;
    }

    public String getPlayedTime()
    {
        return playedTime;
    }

    public void setPlayedTime(String playedTime)
    {
        this.playedTime = playedTime;
    }

    public String getLastOpenTime()
    {
        return lastOpenTime;
    }

    public void setLastOpenTime(String lastOpenTime)
    {
        this.lastOpenTime = lastOpenTime;
    }
}
