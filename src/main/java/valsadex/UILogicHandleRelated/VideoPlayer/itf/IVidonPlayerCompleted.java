/*
 * Callbacks a playback engine makes as its state changes: started, paused, resumed, seeked,
 * stopped, completed, failed and hardware decoding failed, plus a numeric seek state.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.itf;

/**
 * 播放内核回调给播放处理层的状态通知
 */
public interface IVidonPlayerCompleted
{
    void playerOnCompleted();

    void playerOnStarted();

    void playerOnStopped();

    void playerOnResumed();

    void playerOnPaused();

    void playerOnSeeked();

    void playerOnHwDecodeFailed();

    void playerOnFailed();

    void playerOnSeekState(int state);
}
