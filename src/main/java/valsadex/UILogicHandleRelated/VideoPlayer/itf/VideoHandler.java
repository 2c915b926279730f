/*
 * Operations a video screen calls on the player behind it. They cover opening and transport
 * control, seeking and position, subtitle and audio tracks chosen by index, rotation and view
 * mode, and decode mode. They also cover buffering and network speed, and saving, reading or
 * deleting the resume position.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.itf;

import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;

import valsadex.UILogicHandleRelated.VideoPlayer.handler.DecodeMode;

/**
 * 视频播放界面操作播放器的统一接口
 */
public interface VideoHandler
{
    String getResolution();

    int getVideoResolution();

    String getCurrentNetworkSpeed();

    void compareResolution();

    boolean isManulCache();

    void setManulCache(boolean is);

    void startSubMethod();

    int getSubtitleCount();

    int getCurSubtitleIndex();

    SubtitleOrAudioBean getSubtitleInfo(int i);

    void setSubtitleIndex(int index);

    int getAudioCount();

    int getCurAudioIndex();

    SubtitleOrAudioBean getAudioInfo(int i);

    void setAudioIndex(int index);

    void setRotationDegree(int rotationDegree);

    int addSubtitle(String subtitle);

    void start();

    void pause();

    void play();

    void videoViewMode(int type);

    void stop();

    void next();

    void previous();

    void ramdom(int ramdomIndex);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean moveSeekBackward();

    boolean moveSeekForward();

    void openVideo(String url);

    void destory();

    String getSubTitleName();

    void isShowSubtitle();

    void setSubTitleFilePath(String filepath);

    void setDecodeMode(DecodeMode decode);

    DecodeMode getDecodeMode();

    void recordBookmark();

    void breakpointPlay(boolean config);

    void setIsShowToast(boolean isShow);

    void getWiFiHotSpot();

    /**
     * These record methods take no path, device or user, so the implementation supplies them for
     * the video it is playing when it calls VideoPlayRecordingDataOpt.
     */
    void deletePlayRecording();

    void saveRecording();

    int getRecordingTime();
}
