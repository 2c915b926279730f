/*
 * Reacts to each content-change callback by reading the music stream volume and comparing it with
 * the level seen last time. A rise posts message 15 and a fall posts 16 to the Handler given at
 * construction. The player's volume control can store the level it is about to set in the shared
 * static sExpectedVolume, and the callback that reaches that level is then swallowed instead of
 * echoed back.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * 监听系统设置中媒体音量的变化：变大发 15（HANDLER_INCREASE_VOICE），变小发 16（HANDLER_REDUCE_VOICE）。
 * 播放器自己的音量框设置的音量记在 sExpectedVolume 中，不再回发。
 */
public class SettingsContentObserver extends ContentObserver {

    public static final int HANDLER_INCREASE_VOICE = 15;
    public static final int HANDLER_REDUCE_VOICE = 16;

    /** 音量框刚设置的音量，-1 表示没有 */
    public static int sExpectedVolume = -1;

    private final AudioManager mAudioManager;
    private final Handler mHandler;
    /**
     * Level read at the previous callback, or at construction. It is updated on every callback,
     * including a swallowed one, so the next delta starts from the real current level.
     */
    private int mPreviousVolume;

    public SettingsContentObserver(Context context, Handler handler) {
        super(handler);
        mHandler = handler;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mPreviousVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = currentVolume - mPreviousVolume;
        mPreviousVolume = currentVolume;
        // Example: the player stores 7 and sets 7. The callback reads 7, resets the mark to -1 and
        // sends nothing. A change to any other level leaves the mark in place.
        if (currentVolume == sExpectedVolume) {
            sExpectedVolume = -1;
            return;
        }
        // A callback with no change in level (delta 0) sends nothing.
        if (delta > 0) {
            mHandler.sendEmptyMessage(HANDLER_INCREASE_VOICE);
        } else if (delta < 0) {
            mHandler.sendEmptyMessage(HANDLER_REDUCE_VOICE);
        }
    }
}
