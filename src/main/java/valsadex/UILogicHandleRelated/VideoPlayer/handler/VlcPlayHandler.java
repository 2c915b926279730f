/*
 * Plays a video through LibVLC on an Android SurfaceView and reports player activity to a
 * caller-supplied Handler as numbered messages. The constructor builds the LibVLC instance, the
 * media player and a background looper thread, then registers a surface callback. Once the surface
 * exists, that callback attaches the views, builds a Media from the source path, starts playback
 * and begins a once-a-second position tick on the main-thread handler. start() queues a play event
 * on the background looper, which checks the stored play record to choose between the bookmark
 * path and startSubMethod. LibVLC layout callbacks store the video geometry that
 * updateVideoSurfaces turns into view sizes, and destory() stops the player, quits the thread and
 * releases LibVLC.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.handler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.db.VideoPlayRecording;
import valsadex.UILogicHandleRelated.VideoPlayer.db.VideoPlayRecordingDataOpt;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.IVlcPlayerCompleted;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.VideoHandler;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;
import valsadex.UILogicHandleRelated.VideoPlayer.util.SaveVideoDecodeValue;
import valsadex.UILogicHandleRelated.VideoPlayer.util.VideoUtils;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCUtil;

/**
 * Serves as the app's VideoHandler and also as LibVLC's event listener (registered in
 * initVideoCore) and video-layout listener (registered through attachViews in surfaceCreated), so
 * player events arrive through onEvent and onNewVideoLayout while the UI drives playback through
 * the VideoHandler methods.
 */
public class VlcPlayHandler
    implements VideoHandler, IVlcPlayerCompleted, MediaPlayer.EventListener, IVLCVout.OnNewVideoLayoutListener
{
    /**
     * EVENT_PLAY waits while the status is anything but IDLE; start, stop and destory set it back
     * to IDLE, and startSubMethod sets PREPARING.
     */
    private enum PLAYER_STATUS
    {
        PLAYER_IDLE, // All good, ready to start playing, most of the time
        PLAYER_PREPARING, // Player has been initialized and is prepared to
                          // initiate
        // the stream and start buffering
        PLAYER_PREPARED
        // Preparation is complete and now in a Prepared state which is ready to
        // execute.
    }

    /**
     * Buckets chosen by compareResolution from the surface's pixel area; showToast uses them only
     * to update catonTimes.
     */
    private enum Resoluton
    {
        R480P, R720P, RInternetInter, HighVideo
    }

    public static final String TAG = "VidonPlayHandler";

    /**
     * Delay in milliseconds between position ticks on mUIHandler, and before the first tick after
     * surfaceCreated.
     */
    private static final int DEFAULT_SEND_UI_INTERVAL_TIME = 1000;// 默认值
    /**
     * Window in milliseconds, counted from the first compareResolution call, during which the 720p
     * and 480p buckets still reach showToast.
     */
    private static final int PERIOD_TIME = 50000;// 默认为50s

    /**
     * Display modes read by both changeMediaPlayerLayout and updateVideoSurfaces through
     * CURRENT_SIZE.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;
    /**
     * Static, so the selected mode is shared by every instance of this handler in the process.
     */
    private static int CURRENT_SIZE = SURFACE_BEST_FIT;

    /**
     * updateVideoSurfaces casts this to Activity to read the window's decor view size, so the
     * constructor must receive an Activity for layout to work.
     */
    private Context mContext;

    private LibVLC mLibVLC = null;

    private MediaPlayer mVlcPlayer;

    /**
     * Bound to mHandlerThread's looper; EVENT_PLAY handling can block on SYNC_Playing, which would
     * freeze the UI if this ran on the main looper.
     */
    private EventHandler mEventHandler;

    /**
     * Started in initVideoCore and quit in destory, which also drops any EVENT_PLAY still queued.
     */
    private HandlerThread mHandlerThread;

    /** surface用来显示视频内容 **/
    private SurfaceView mSurfaceView;

    private SurfaceView mSubtitlesSurface = null;

    private SurfaceHolder mSurfaceHolder;

    private FrameLayout mVideoSurfaceFrame;

    /**
     * Receives every outgoing notification, either directly by message code or through
     * VideoUtils.handlerMsgToUI; codes such as 4, 8, 11, 13, 15 and 18 are sent with
     * sendEmptyMessage or obtainMessage.
     */
    private Handler mVideoPlayerHandler;

    /**
     * Created once on the first surfaceCreated and reused afterwards; destory removes it from the
     * frame and clears it.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;

    /**
     * Strings starting with "http" become a Uri-based Media; anything else is handed to LibVLC as
     * a plain path. Also the key for play records.
     */
    private String mVideoSourcePath = "";

    public long duration;

    public long position;

    /**
     * Set true by start and false by destory; isPlaying() returns this flag, not the player's live
     * state, which canPause reads instead.
     */
    private boolean isPlaying = false;

    /**
     * Set by judgeIsHaveAc3 when the audio of the current media is disabled; getAudioCount reports
     * 0 tracks while it is true.
     */
    private boolean isForbid = false;

    /**
     * Last percent passed to onPlayingBufferCache, returned by getBufferPercentage and reset to 0
     * by destory.
     */
    private int bufferCache = 0;

    private boolean isCacheing = false;

    /**
     * Sent as arg1 of message 15 by videoViewMode.
     */
    private int viewMode = 0;

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    /**
     * 同步锁: 播放器不处于空闲状态时，EVENT_PLAY 在此等待
     **/
    private final Object SYNC_Playing = new Object();

    /**
     * Message code handled by EventHandler on the background looper.
     */
    private final int EVENT_PLAY = 0;

    /**
     * Message code handled by mUIHandler; it re-posts itself, forming the position tick.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private SpUtils spUtils = null;

    private VideoPlayRecordingDataOpt vRecordingDataOpt;

    private RegistDeviceUserInfo reDeviceUserInfo;

    private String currentNetworkSpeed = "0";

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs this object; layout updates posted here run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    updateCurrentPosition();
                    // Re-queuing after each tick makes one send start an endless 1 s loop; only
                    // the removeMessages call in destory ends it.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, DEFAULT_SEND_UI_INTERVAL_TIME);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 记录卡顿开始的时间
     */
    private long periodTime = 0;

    /**
     * 是否手动缓存
     */
    private boolean isMaunlCache = false;

    /**
     * 卡顿次数
     */
    private int catonTimes = 0;

    /**
     * Copied into each saved play record as its last-open time.
     */
    private String lastOpenTime = "";

    /**
     * Handles EVENT_PLAY on mHandlerThread, so both the wait on SYNC_Playing and the record lookup
     * in replayVideo run off the UI thread.
     */
    private class EventHandler extends Handler
    {
        EventHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            LogWD.writeMsg(this, 262144, "EventHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what)
            {
                case EVENT_PLAY:
                    LogWD.writeMsg(this, 262144, "---handleMessage --- EVENT_PLAY");
                    // Blocks this background looper until SYNC_Playing is notified. start sets the
                    // status back to idle and notifies under the lock before queuing EVENT_PLAY.
                    if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE)
                    {
                        synchronized (SYNC_Playing)
                        {
                            try
                            {
                                LogWD.writeMsg(this, 262144, "---handleMessage --- wait-----");
                                while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE)
                                {
                                    SYNC_Playing.wait();
                                }
                            }
                            catch (InterruptedException e)
                            {
                                // On interrupt the wait ends and the handler falls through to the
                                // play path whatever the status is.
                                LogWD.writeMsg(e);
                            }
                        }
                    }

                    LogWD.writeMsg(this, 262144, "---handleMessage --- startSubMethod");
                    // Without a surface view the event does nothing.
                    if (null != mSurfaceView)
                    {

                        // replayVideo reloads the bookmark from the record store; with no positive
                        // bookmark startSubMethod runs, otherwise code 100 is sent to the UI
                        // handler instead.
                        if (!replayVideo())
                        {
                            startSubMethod();
                        }
                        else
                        {
                            VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 100);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从上个界面接收view以及播放地址
     * 
     * @param subtitlesSurface
     * @param frameLayout
     * @param surfaceView
     * @param vpHandler
     * @param mediaSourcePath
     * @param applicationContext
     * @param spUtils
     */

    public VlcPlayHandler(SurfaceView subtitlesSurface, FrameLayout frameLayout, SurfaceView surfaceView, Handler vpHandler, String mediaSourcePath, Context applicationContext, SpUtils spUtils)
    {
        // Fields are stored before initVideoCore because it ends in initSurfaceView, which
        // dereferences mSurfaceView, and the registered callback later reads the path, player and
        // spUtils.
        this.mContext = applicationContext;
        this.mSurfaceView = surfaceView;
        this.mSubtitlesSurface = subtitlesSurface;
        this.mVideoSurfaceFrame = frameLayout;
        this.mVideoPlayerHandler = vpHandler;
        this.mVideoSourcePath = mediaSourcePath;
        this.spUtils = spUtils;
        initVideoCore();
    }

    /**
     * Reached from onEvent on EndReached; sends message 4 to the UI handler.
     */
    public void playerOnCompleted()
    {
        LogWD.writeMsg(this, 262144, "playerOnCompleted() 视频播放自动结束");
        mVideoPlayerHandler.sendEmptyMessage(4);
    }

    /**
     * Runs on each Playing event: it sends code 0, then repeats the record lookup, and when a
     * positive bookmark exists it sends code 100 and pauses, so playback with a stored record
     * stops as soon as it begins.
     */
    public void playerOnStarted()
    {
        LogWD.writeMsg(this, 262144, "playerOnStarted()");
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 0);
        if (replayVideo())
        {
            VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 100);
            pause();
        }
    }

    public void playerOnStopped()
    {
        LogWD.writeMsg(this, 262144, "playerOnStopped()");
    }

    public void playerOnResumed()
    {
        LogWD.writeMsg(this, 262144, "playerOnResumed()");
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 0);
    }

    public void playerOnPaused()
    {
        LogWD.writeMsg(this, 262144, "playerOnPaused()");
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 1);
    }

    public void playerOnSeeked()
    {
        LogWD.writeMsg(this, 262144, "playerOnSeeked()");
    }

    public void playerOnHwDecodeFailed()
    {
        LogWD.writeMsg(this, 262144, "playerOnHwDecodeFailed()");
    }

    public void playerOnFailed()
    {
        LogWD.writeMsg(this, 262144, "playerOnFailed()");
    }

    public void playerOnSeekState(int state)
    {
        LogWD.writeMsg(this, 262144, "playerOnSeekState()");
    }

    /**
     * Only Paused, Playing and EndReached are acted on; every other LibVLC event type falls
     * through the switch unhandled.
     */
    @Override
    public void onEvent(MediaPlayer.Event event)
    {

        switch (event.type)
        {
            case MediaPlayer.Event.Paused:
                playerOnPaused();
                break;
            case MediaPlayer.Event.Playing:
                playerOnStarted();
                break;
            case MediaPlayer.Event.EndReached:
                playerOnCompleted();
                break;
        }
    }

    /**
     * 初始化播放内核
     */
    private void initVideoCore()
    {
        LogWD.writeMsg(this, 262144, "initVideoCore()");
        // "-vvv" is LibVLC's most verbose logging option.
        final ArrayList<String> args = new ArrayList<String>();
        args.add("-vvv");
        // LibVLC is built from the application instance, not from mContext.
        mLibVLC = new LibVLC(WDApplication.getInstance(), args);

        mVlcPlayer = new MediaPlayer(mLibVLC);

        mVlcPlayer.setEventListener(this);
        // 设置消息处理线程
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());

        // Registered last because the surface callback uses mVlcPlayer and mLibVLC, which must
        // exist by then.
        initSurfaceView();
    }

    /**
     * 初始化mSurfaceView
     */
    private void initSurfaceView()
    {
        LogWD.writeMsg(this, 262144, "initSurfaceView()");
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
        {

            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
            {
                LogWD.writeMsg(this, 262144, "mSurfaceView surfaceChanged()");
            }

            // Each time the surface is created, the views are attached, the media is rebuilt from
            // mVideoSourcePath and playback starts, so returning to a recreated surface restarts
            // the stream.
            public void surfaceCreated(SurfaceHolder holder)
            {
                LogWD.writeMsg(this, 262144, "mSurfaceView surfaceCreated()");
                mSurfaceHolder = holder;
                Media media;
                // A null path or player returns before the position tick is scheduled at the end
                // of this method.
                if (mVideoSourcePath == null)
                {
                    return;
                }
                else if (mVlcPlayer == null)
                {
                    return;
                }

                try
                {

                    final IVLCVout vlcVout = mVlcPlayer.getVLCVout();
                    vlcVout.setVideoView(mSurfaceView);
                    vlcVout.attachViews(VlcPlayHandler.this);

                    if (mVideoSourcePath.startsWith("http"))
                    {
                        media = new Media(mLibVLC, Uri.parse(mVideoSourcePath));
                    }
                    else
                    {
                        media = new Media(mLibVLC, mVideoSourcePath);
                    }
                    mVlcPlayer.setMedia(media);

                    // The stored subtitle-encoding index defaults to 0; an index outside
                    // Constant.videoPlaySubtitleEncodeds throws, is caught by the generic catch
                    // below, and skips play().
                    int selectIndex = spUtils.getInt(Constant.SUBTITLE_ENCOEDED_KEY, 0);
                    media.addOption("subsdec-encoding=" + Constant.videoPlaySubtitleEncodeds[selectIndex]);
                    judgeIsHaveAc3(media);
                    // setMedia has already taken the player's reference, so the local one is
                    // released after the options are added.
                    media.release();
                    VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 0);
                    mVlcPlayer.play();

                    // Called right after play(), before LibVLC reports a layout, so the video size
                    // is usually still 0 and the match-parent branch runs; onNewVideoLayout
                    // repeats it with real sizes.
                    updateVideoSurfaces();

                    addSubtitle2Video();

                    if (mOnLayoutChangeListener == null)
                    {
                        mOnLayoutChangeListener = new View.OnLayoutChangeListener()
                        {

                            private final Runnable mRunnable = new Runnable()
                            {
                                public void run()
                                {
                                    updateVideoSurfaces();
                                }
                            };

                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                            {
                                // Only a real change in bounds triggers an update; removing the
                                // pending runnable before posting collapses a burst of layout
                                // passes into one updateVideoSurfaces call.
                                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
                                {
                                    mUIHandler.removeCallbacks(mRunnable);
                                    mUIHandler.post(mRunnable);
                                }
                            }
                        };
                    }
                    // The frame's size follows the window, so its layout changes drive re-fitting
                    // of the video, for example after rotation.
                    mVideoSurfaceFrame.addOnLayoutChangeListener(mOnLayoutChangeListener);
                    LogWD.writeMsg(this, 262144, "mPlayer.ntStart; mVideoSourcePath = " + mVideoSourcePath);
                }
                catch (IllegalArgumentException e)
                {
                    LogWD.writeMsg(this, 262144, "mPlayer.catch IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!");
                    LogWD.writeMsg(e);
                }
                catch (IllegalStateException e)
                {
                    LogWD.writeMsg(this, 262144, "mPlayer.catch IllegalStateException !!!!!!!!!!!!!!!!!!!!!!!");
                    LogWD.writeMsg(e);
                }
                catch (SecurityException e)
                {
                    LogWD.writeMsg(this, 262144, "mPlayer.catch SecurityException !!!!!!!!!!!!!!!!!!!!!!!");
                    LogWD.writeMsg(e);
                }
                catch (Exception e)
                {
                    LogWD.writeMsg(e);
                }
                // Scheduled even when one of the catches above fired, so the position tick runs
                // whether or not playback started.
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, DEFAULT_SEND_UI_INTERVAL_TIME);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                LogWD.writeMsg(this, 262144, "mSurfaceView surfaceDestroyed()");

            }
        });
    }

    /**
     * Reports the surface view's on-screen size in pixels, such as "1920x1080", not the decoded
     * video size.
     */
    @Override
    public String getResolution()
    {
        LogWD.writeMsg(this, 262144, "getResolution()");
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();
        String resolution = String.valueOf(width) + "x" + String.valueOf(height);
        LogWD.writeMsg(this, 262144, "getResolution() resolution = " + resolution);
        return resolution;
    }

    /** 获取当前视频分辨率 */
    @Override
    public int getVideoResolution()
    {
        // Returns the surface view's pixel area, for example 1280 * 720 = 921600, or 0 when there
        // is no view; compareResolution buckets on this value.
        LogWD.writeMsg(this, 262144, "getVideoResolution()");
        int resolution = 0;
        if (mSurfaceView != null)
        {
            resolution = mSurfaceView.getWidth() * mSurfaceView.getHeight();
        }
        LogWD.writeMsg(this, 262144, "-getVideoResolution() resolution = " + resolution);
        return resolution;
    }

    private void checkIsLoading()
    {

    }

    /**
     * 更新当前的进度
     */
    private void updateCurrentPosition()
    {
        if (mVideoPlayerHandler != null)
        {
            // Sends message 11 once per tick; this method only signals and reads no position
            // itself.
            mVideoPlayerHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public String getCurrentNetworkSpeed()
    {
        return currentNetworkSpeed;
    }

    /** 比较分辨率，判读是否弹出吐司 */
    @Override
    public void compareResolution()
    {
        // The first call stamps periodTime. Example: a 1920x1080 surface (2073600) exceeds
        // 1280*720 and always yields HighVideo; exactly 1280x720 (921600) is not greater, so it
        // falls to the middle bucket, where within 50 s a hotspot strength count below 10 gives
        // R720P and otherwise RInternetInter; areas up to 720*480 give R480P within the window.
        LogWD.writeMsg(this, 262144, "compareResolution()");
        long resolution = getVideoResolution();
        if (periodTime == 0)
        {
            periodTime = System.currentTimeMillis();
        }
        if (resolution > 1280 * 720)
        {
            this.showToast(Resoluton.HighVideo);
        }
        else if (resolution > 720 * 480)
        {
            if (System.currentTimeMillis() - periodTime <= PERIOD_TIME)
            {
                if (UtilTools.getUpCurrentWiFiHotSpotStrengthCount() < 10)
                {
                    showToast(Resoluton.R720P);
                }
                else
                {
                    showToast(Resoluton.RInternetInter);
                }
            }
        }
        else
        {
            if (System.currentTimeMillis() - periodTime <= PERIOD_TIME)
            {
                showToast(Resoluton.R480P);
            }
        }
    }

    /**
     * 提示吐司
     * 
     * @param resoluton
     */
    private void showToast(Resoluton resoluton)
    {
        // Shows nothing itself: HighVideo and RInternetInter set catonTimes to -1, while R720P and
        // R480P set it to -1 only once it has reached 2. Since -1 is below 2, after that the low
        // buckets return early and leave it at -1.
        LogWD.writeMsg(this, 262144, "showToast() resoluton =  " + resoluton.toString());

        if (resoluton == Resoluton.HighVideo)// 高清视频，不会提示低的索要分辨率
        {
            if (catonTimes != -1)
            {
                catonTimes = -1;
            }
        }
        else if (resoluton == Resoluton.RInternetInter)
        {
            if (catonTimes != -1)
            {
                catonTimes = -1;
            }
        }
        else if (resoluton == Resoluton.R720P || resoluton == Resoluton.R480P)
        {
            if (catonTimes < 2)
            {
                return;
            }
            else
            {
                catonTimes = -1;
            }
        }
        else
        {
            return;
        }
    }

    @Override
    public boolean isManulCache()
    {
        return isMaunlCache;
    }

    @Override
    public void setManulCache(boolean is)
    {
        this.isMaunlCache = is;
    }

    /**
     * Stores the percent and forwards it as arg1 of message 8; OnPlayBackSeekEnd calls this with
     * 100.
     */
    public void onPlayingBufferCache(int percent)
    {
        LogWD.writeMsg(this, 262144, "onPlayingBufferCache() percent = " + percent);
        this.bufferCache = percent;

        Message msg = mVideoPlayerHandler.obtainMessage(8);
        msg.arg1 = percent;
        mVideoPlayerHandler.sendMessage(msg);
    }

    /**
     * Opens nothing itself; it checks whether the player is already playing, moves the status to
     * PREPARING when it is, and logs the outcome. Exceptions are only logged.
     */
    @Override
    public void startSubMethod()
    {
        LogWD.writeMsg(this, 262144, "startSubMethod() mVideoSourcePath = " + mVideoSourcePath);

        try
        {
            String playfile = mVideoSourcePath;
            if (mVideoSourcePath.startsWith("file://"))
            {
                playfile = playfile.substring(7);
            }

            // Only a player already playing moves the status to PREPARING; start resets it to
            // idle before queuing the next EVENT_PLAY.
            if (null != mVlcPlayer && mVlcPlayer.isPlaying())
            {
                LogWD.writeMsg(this, 262144, "mPlayer.OpenFile success.");
                mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
            }
            else
            {
                LogWD.writeMsg(this, 262144, "mPlayer.OpenFile failed.");
            }
        }
        catch (Exception e)
        {
            LogWD.writeMsg(e);
        }

    }

    /**
     * Subtitle and audio queries go straight to LibVLC and assume mVlcPlayer has not been released
     * by destory.
     */
    @Override
    public int getSubtitleCount()
    {
        return mVlcPlayer.getSpuTracksCount();
    }

    @Override
    public int getCurSubtitleIndex()
    {
        return mVlcPlayer.getSpuTrack();
    }

    /**
     * i is a position in LibVLC's track array, while getCurSubtitleIndex and setSubtitleIndex use
     * LibVLC track ids, the value stored here with setId; an i outside the array throws.
     */
    @Override
    public SubtitleOrAudioBean getSubtitleInfo(int i)
    {
        SubtitleOrAudioBean subtitleOrAudioBean = new SubtitleOrAudioBean();
        MediaPlayer.TrackDescription[] descriptions = mVlcPlayer.getSpuTracks();

        subtitleOrAudioBean.setShowContent(descriptions[i].name);
        subtitleOrAudioBean.setId(descriptions[i].id);

        return subtitleOrAudioBean;
    }

    @Override
    public void setSubtitleIndex(int selectedSubtitleIndex)
    {
        mVlcPlayer.setSpuTrack(selectedSubtitleIndex);
    }

    /**
     * Reports no audio tracks while judgeIsHaveAc3 has disabled audio, even though LibVLC may
     * still list them.
     */
    @Override
    public int getAudioCount()
    {
        if (isForbid)
        {
            return 0;
        }
        return mVlcPlayer.getAudioTracksCount();
    }

    @Override
    public int getCurAudioIndex()
    {
        return mVlcPlayer.getAudioTrack();
    }

    @Override
    public SubtitleOrAudioBean getAudioInfo(int i)
    {
        SubtitleOrAudioBean subtitleOrAudioBean = new SubtitleOrAudioBean();
        MediaPlayer.TrackDescription[] descriptions = mVlcPlayer.getAudioTracks();

        subtitleOrAudioBean.setShowContent(descriptions[i].name);
        subtitleOrAudioBean.setId(descriptions[i].id);

        return subtitleOrAudioBean;
    }

    @Override
    public void setAudioIndex(int selectedSubtitleIndex)
    {
        mVlcPlayer.setAudioTrack(selectedSubtitleIndex);
    }

    @Override
    public void setRotationDegree(int rotationDegree)
    {

    }

    /**
     * The third argument selects the added track at once; success is mapped to 0 and failure to
     * -1.
     */
    @Override
    public int addSubtitle(String subtitle)
    {
        boolean success = false;
        // 0: 字幕类型的 slave
        if (!subtitle.startsWith("http"))
        {
            success = mVlcPlayer.addSlave(0, subtitle, true);
        }
        else
        {
            success = mVlcPlayer.addSlave(0, Uri.parse(subtitle), true);
        }
        if (!success)
        {
            return -1;
        }
        return 0;
    }

    /**
     * Any EVENT_PLAY still queued is removed first so repeated starts queue only one; the status
     * is reset and waiters are woken under the lock before the new event is queued, so a handler
     * blocked in an older EVENT_PLAY resumes.
     */
    @Override
    public void start()
    {
        LogWD.writeMsg(this, 262144, "start()");
        if (mEventHandler.hasMessages(EVENT_PLAY))
        {
            mEventHandler.removeMessages(EVENT_PLAY);
        }
        synchronized (SYNC_Playing)
        {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notifyAll();
        }
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
        isPlaying = true;
        catonTimes = 0;
    }

    @Override
    public void pause()
    {
        LogWD.writeMsg(this, 262144, "pause()");
        if (null != mVlcPlayer)
        {
            mVlcPlayer.pause();
        }
    }

    @Override
    public void play()
    {
        LogWD.writeMsg(this, 262144, "play()");
        if (null != mVlcPlayer)
        {
            mVlcPlayer.play();
        }
    }

    /**
     * Recomputes the layout from the static CURRENT_SIZE and reports viewMode as arg1 of message
     * 15; nothing happens without a player.
     */
    @Override
    public void videoViewMode(int type)
    {
        LogWD.writeMsg(this, 262144, "videoViewMode() mode = " + type);
        if (mVlcPlayer != null)
        {
            LogWD.writeMsg(this, 262144, "videoViewMode() viewMode = " + viewMode);
            updateVideoSurfaces();
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = viewMode;
            mVideoPlayerHandler.sendMessage(msg);
        }
    }

    @Override
    public void stop()
    {
        LogWD.writeMsg(this, 262144, "stop()");
        // Stopping happens only while playing; the player is released later by destory. Views are
        // detached after stopping, and any exception getVLCVout throws is not caught.
        if (mVlcPlayer != null && mVlcPlayer.isPlaying())
        {
            try
            {
                if (null != mVlcPlayer)
                {
                    mVlcPlayer.stop();
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                }
            }
            catch (IllegalStateException e)
            {
                LogWD.writeMsg(e);
            }
            final IVLCVout vlcVout = mVlcPlayer.getVLCVout();
            vlcVout.detachViews();
        }
    }

    /**
     * Message 6 goes out with a 500 ms delay; saveRecording runs before stop so it reads the
     * position and length of the current media.
     */
    @Override
    public void next()
    {
        LogWD.writeMsg(this, 262144, "next()");
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 6, 500L);
        saveRecording();
        mVlcPlayer.stop();
    }

    /**
     * Same order as next(), but sends message 7 directly on the UI handler.
     */
    @Override
    public void previous()
    {
        LogWD.writeMsg(this, 262144, "previous()");
        mVideoPlayerHandler.sendEmptyMessageDelayed(7, 500L);
        saveRecording();
        mVlcPlayer.stop();
    }

    /**
     * 随机播放顺序
     * 
     * @param ramdomIndex 随机播放的下标
     */
    @Override
    public void ramdom(int ramdomIndex)
    {
        // Playback is not changed here; the random index is passed on to the UI handler.
        LogWD.writeMsg(this, 262144, "ramdom() ramdomIndex = " + ramdomIndex);
        sendPlayeRamdomVideo(ramdomIndex);
    }

    /**
     * 发送处理随机播放的业务
     * 
     * @param ramdomIndex
     */
    private void sendPlayeRamdomVideo(int ramdomIndex)
    {
        // Removing pending message 13 first means rapid calls within 1.5 s leave only the last
        // index queued; the index travels in arg2.
        LogWD.writeMsg(this, 262144, "sendPlayeRamdomVideo() ramdomIndex = " + ramdomIndex);
        mVideoPlayerHandler.removeMessages(13);
        Message msg = mVideoPlayerHandler.obtainMessage(13);
        msg.arg2 = ramdomIndex;
        mVideoPlayerHandler.sendMessageDelayed(msg, 1500L);
    }

    /**
     * Length in milliseconds from LibVLC; 0 when there is no player or the call throws. The local
     * variable shadows the public field.
     */
    @Override
    public long getDuration()
    {
        long duration = 0;
        try
        {
            if (null != mVlcPlayer)
            {
                duration = mVlcPlayer.getLength();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Current time in milliseconds from LibVLC, with the same fallback to 0 as getDuration.
     */
    @Override
    public long getCurrentPosition()
    {
        long position = 0;
        try
        {
            if (null != mVlcPlayer)
            {
                position = mVlcPlayer.getTime();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * The manual-cache flag is set even when the media is not seekable, in which case the position
     * is left unchanged.
     */
    @Override
    public void seekTo(long pos)
    {
        LogWD.writeMsg(this, 262144, "seekTo() pos = " + pos);
        if (null != mVlcPlayer)
        {
            setManulCache(true);
            boolean seekable = mVlcPlayer.isSeekable();
            if (seekable)
            {
                mVlcPlayer.setTime(pos);
            }
        }

    }

    @Override
    public boolean isPlaying()
    {
        return isPlaying;
    }

    @Override
    public int getBufferPercentage()
    {
        return bufferCache;
    }

    /**
     * Asks the player directly, so it returns false while paused even though isPlaying() may still
     * return true.
     */
    @Override
    public boolean canPause()
    {
        LogWD.writeMsg(this, 262144, "canPause()");
        boolean flag = false;
        if (mVlcPlayer != null)
        {
            flag = mVlcPlayer.isPlaying();// 是否处于播放状态

        }
        LogWD.writeMsg(this, 262144, "canPause() flag = " + flag);
        return flag;
    }

    /**
     * Example: at 7000 ms the target is 7000 - 10000 = -3000, clamped to 0. Code 2 goes to the UI
     * after seeking, and the method always returns false.
     */
    @Override
    public boolean moveSeekBackward()
    {
        LogWD.writeMsg(this, 262144, "moveSeekBackward()");
        // 后退十秒，最小为0
        setManulCache(true);
        int movePosition = (int)(getCurrentPosition() - 10 * 1000);
        if (movePosition < 0)
        {
            movePosition = 0;
        }
        seekTo(movePosition);
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 2);
        return false;
    }

    /**
     * Example: with a 60000 ms length at 55000 ms, 65000 is clamped to 60000. Code 3 goes to the
     * UI after seeking, and the method always returns false.
     */
    @Override
    public boolean moveSeekForward()
    {
        LogWD.writeMsg(this, 262144, "moveSeekForward()");

        // 快进十秒，最大不超过视频时长
        setManulCache(true);
        int movePosition = (int)(getCurrentPosition() + 10 * 1000);
        if (movePosition > getDuration())
        {
            movePosition = (int)getDuration();
        }
        seekTo(movePosition);
        VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 3);
        return false;
    }

    /**
     * 设置播放的url地址
     */
    @Override
    public void openVideo(String url)
    {
        // Builds and plays the media the same way surfaceCreated does, without touching the views;
        // start() runs afterwards even when an exception was caught, queuing EVENT_PLAY.
        LogWD.writeMsg(this, 262144, "openVideo() url = " + url);
        this.mVideoSourcePath = url;
        Media media;
        try
        {
            if (mVideoSourcePath.startsWith("http"))
            {
                media = new Media(mLibVLC, Uri.parse(mVideoSourcePath));
            }
            else
            {
                media = new Media(mLibVLC, mVideoSourcePath);
            }
            mVlcPlayer.setMedia(media);

            int selectIndex = spUtils.getInt(Constant.SUBTITLE_ENCOEDED_KEY, 0);
            media.addOption("subsdec-encoding=" + Constant.videoPlaySubtitleEncodeds[selectIndex]);
            judgeIsHaveAc3(media);
            media.release();
            mVlcPlayer.play();
            addSubtitle2Video();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        start();
    }

    /**
     * 判读视频音频是否是ac3、eac3或dts(dca)，不支持时禁用音频
     */
    private void judgeIsHaveAc3(Media media)
    {
        // Decides whether audio is disabled for the media about to play; it is called before
        // media.release, because the option must be added while the media is still held.
        LogWD.writeMsg(this, 262144, "judgeIsHaveAc3()");
        String[] decoders = VLCUtil.getDecoders(mVideoSourcePath);
        boolean isAc3Video = false;
        // Only the second entry returned by VLCUtil.getDecoders is compared with "ac3", "eac3" and
        // "dca"; a null or one-element result counts as not matching.
        if ((decoders != null && decoders.length > 1) && ("ac3".equals(decoders[1]) || "eac3".equals(decoders[1]) || "dca".equals(decoders[1])))

        {
            isAc3Video = true;
        }
        // When the stream matches and FunctionSwitch.support_AC3_DTS is true, no option is added
        // and isForbid keeps its previous value.
        if (isAc3Video)
        {
            if (!FunctionSwitch.support_AC3_DTS)
            {
                media.addOption("no-audio");
                isForbid = true;
            }
        }
        else
        {
            isForbid = false;
        }
    }

    /**
     * The player is released before the LibVLC instance it was built from, and the layout listener
     * is detached from the frame last; calling any track or playback method afterwards uses a
     * released player.
     */
    @Override
    public void destory()
    {
        LogWD.writeMsg(this, 262144, "destory()");
        // stop() only stops the player; it is released below. The handler thread quits before the
        // timer is cleared.
        stop();
        closeBookmark();
        mHandlerThread.quit();
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        isPlaying = false;
        bufferCache = 0;
        bookmark = 0;
        catonTimes = 0;
        periodTime = 0;
        isMaunlCache = false;
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mVlcPlayer.release();
        mLibVLC.release();
        if (mOnLayoutChangeListener != null)
        {
            mVideoSurfaceFrame.removeOnLayoutChangeListener(mOnLayoutChangeListener);
            mOnLayoutChangeListener = null;
        }
    }

    @Override
    public String getSubTitleName()
    {
        return "";
    }

    @Override
    public void isShowSubtitle()
    {

    }

    @Override
    public void setSubTitleFilePath(String filepath)
    {

    }

    @Override
    public void setDecodeMode(DecodeMode decode)
    {

    }

    /**
     * The mode comes from SaveVideoDecodeValue rather than from the player.
     */
    @Override
    public DecodeMode getDecodeMode()
    {
        LogWD.writeMsg(this, 262144, "getDecodeMode()");
        DecodeMode decodeMode = SaveVideoDecodeValue.getDecodeMode();
        LogWD.writeMsg(this, 262144, "getDecodeMode() decodeMode = " + decodeMode);
        return decodeMode;
    }

    @Override
    public void recordBookmark()
    {

    }

    /**
     * Position loaded from the play record by replayVideo; values above 0 mean a record exists,
     * and destory resets it to 0.
     */
    private long bookmark = 0;

    private void closeBookmark()
    {

    }

    /**
     * Reports a full buffer through onPlayingBufferCache after a seek finishes.
     */
    public void OnPlayBackSeekEnd()
    {
        LogWD.writeMsg(this, 262144, "OnPlayBackSeekEnd()");
        this.onPlayingBufferCache(100);
    }

    /**
     * Seeks to the loaded bookmark and pauses; with no record the bookmark is 0, so it seeks to
     * the start.
     */
    @Override
    public void breakpointPlay(boolean config)
    {
        LogWD.writeMsg(this, 262144, "OnPlayBackSeekEnd()");
        seekTo((int)bookmark);
        pause();
    }

    @Override
    public void setIsShowToast(boolean isShow)
    {
    }

    @Override
    public void getWiFiHotSpot()
    {

    }

    /**
     * description:删除播放记录
     */
    @Override
    public void deletePlayRecording()
    {
        // Deletes only when both the record helper and the user info already exist, which
        // replayVideo sets up; records are keyed by path, device id and user id.
        LogWD.writeMsg(this, 262144, "deletePlayRecording()");
        if (vRecordingDataOpt == null || reDeviceUserInfo == null)
        {
            return;
        }

        if (reDeviceUserInfo == null)
        {
            reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
        }
        //删除原来的记录
        vRecordingDataOpt.deletePlayRecording(mVideoSourcePath, reDeviceUserInfo.getDeviceInfoBean().getDevID(), reDeviceUserInfo.getUserInfoBean().getUID());
    }

    /**
     * description:获取时间，保存记录
     */
    @Override
    public void saveRecording()
    {
        // Replaces the record for the current path: the old one is deleted, then a new one is
        // saved with the device and user ids and the position.
        LogWD.writeMsg(this, 262144, "saveRecording()");
        long curtime = getCurrentPosition();
        long duration = getDuration();
        LogWD.writeMsg(this, 262144, "saveRecording() 保存播放时间 curtime = " + curtime + " duration = " + duration);
        // Example: at 8000 ms nothing is saved; at 60000 ms of 60000 nothing is saved. With an
        // unknown length of 0, any position past 10 s is at least 0, so nothing is saved either.
        if (curtime <= 10000 || curtime >= duration || curtime == duration)
        {
            return;//播放不足10秒或已播完的不保存
        }
        // Runs before the helpers below are created, so on a handler where replayVideo never ran
        // it deletes nothing.
        deletePlayRecording();
        //开始保存播放记录
        VideoPlayRecording vRecording = new VideoPlayRecording();
        if (reDeviceUserInfo == null)
        {
            reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
        }
        if (vRecordingDataOpt == null)
        {
            vRecordingDataOpt = new VideoPlayRecordingDataOpt();
        }
        vRecording.setDeviceID(reDeviceUserInfo.getDeviceInfoBean().getDevID());
        vRecording.setUserID(reDeviceUserInfo.getUserInfoBean().getUID());
        String path = mVideoSourcePath;
        vRecording.setPlayPath(path);
        // The position is read again here, so the stored time can be slightly later than curtime
        // checked above.
        String playTime = String.valueOf(getCurrentPosition());
        vRecording.setPlayedTime(playTime);
        vRecording.setLastOpenTime(lastOpenTime);
        vRecordingDataOpt.savePlayRecording(vRecording);
    }

    /**
     * Replaces both record helpers on every call and reloads bookmark; only a value above 0 counts
     * as a stored record.
     */
    private boolean replayVideo()
    {
        LogWD.writeMsg(this, 262144, "replayVideo()");
        boolean isHavePlayRecode = false;

        reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
        vRecordingDataOpt = new VideoPlayRecordingDataOpt();
        bookmark = vRecordingDataOpt.queryPlayRecording(mVideoSourcePath, reDeviceUserInfo.getDeviceInfoBean().getDevID(), reDeviceUserInfo.getUserInfoBean().getUID());
        if (bookmark > 0)
        {
            isHavePlayRecode = true;
        }
        LogWD.writeMsg(this, 262144, "replayVideo() 是否有播放记录: " + isHavePlayRecode + " 记录的时间为: " + bookmark);
        return isHavePlayRecode;
    }

    /**
     * Clamps a negative bookmark to 0 before narrowing to int.
     */
    @Override
    public int getRecordingTime()
    {
        LogWD.writeMsg(this, 262144, "getRecordingTime()");

        return bookmark > 0 ? (int)bookmark : 0;
    }

    /**
     * Sizes the picture through LibVLC's scale and aspect ratio, used by updateVideoSurfaces only
     * while the video size is still unknown; a null video track leaves the settings unchanged.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH)
    {
        /* Change the video placement using MediaPlayer API */
        switch (CURRENT_SIZE)
        {
            case SURFACE_BEST_FIT:
                mVlcPlayer.setAspectRatio(null);
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL:
            {
                Media.VideoTrack vtrack = mVlcPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                {
                    return;
                }
                // LeftBottom and RightTop mean the track is rotated a quarter turn, so width and
                // height are swapped before fitting.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN)
                {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped)
                    {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // Non-square pixels stretch the width with integer arithmetic; for example 720
                    // wide at 32:27 becomes 720 * 32 / 27 = 853.
                    if (vtrack.sarNum != vtrack.sarDen)
                    {
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;
                    }

                    float ar = videoW / (float)videoH;
                    float dar = displayW / (float)displayH;

                    float scale;
                    // Scales until the picture covers the display and crops the rest. Example:
                    // 1280x720 (ar 1.78) on a 1080x1920 display (dar 0.56) takes the vertical
                    // branch, scale = 1920 / 720 = 2.67.
                    if (dar >= ar)
                    {
                        scale = displayW / (float)videoW; /* horizontal */
                    }
                    else
                    {
                        scale = displayH / (float)videoH; /* vertical */
                    }

                    mVlcPlayer.setScale(scale);
                    mVlcPlayer.setAspectRatio(null);
                }
                else
                {
                    mVlcPlayer.setScale(0);
                    // Forcing the display's own ratio stretches the picture to fill it; a rotated
                    // track gets the ratio reversed, such as 1920:1080 instead of 1080:1920.
                    mVlcPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH : "" + displayH + ":" + displayW);
                }
                break;
            }
            case SURFACE_16_9:
                mVlcPlayer.setAspectRatio("16:9");
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mVlcPlayer.setAspectRatio("4:3");
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mVlcPlayer.setAspectRatio(null);
                mVlcPlayer.setScale(1);
                break;
        }
    }

    /**
     * Sizes the surface views and the frame around them; it runs after play, on every frame layout
     * change, on each new LibVLC layout and from videoViewMode.
     */
    @SuppressWarnings("deprecation")
    private void updateVideoSurfaces()
    {
        int sw = ((Activity)mContext).getWindow().getDecorView().getWidth();
        int sh = ((Activity)mContext).getWindow().getDecorView().getHeight();

        // Before the window has been laid out its size is 0, and the method returns without
        // changing anything.
        if (sw * sh == 0)
        {
            Log.e(TAG, "Invalid surface size");
            return;
        }
        // Gives the video output the window size so LibVLC can size its own rendering to it.
        mVlcPlayer.getVLCVout().setWindowSize(sw, sh);
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        // 获取视频内容的宽度和高度
        if (mVideoWidth * mVideoHeight == 0)
        {
            /* Case of OpenGL vouts: handles the placement of the video using MediaPlayer API */
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceView.setLayoutParams(lp);
            lp = mVideoSurfaceFrame.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoSurfaceFrame.setLayoutParams(lp);
            // With no layout reported yet, both views fill their parent and placement is left to
            // LibVLC through changeMediaPlayerLayout.
            changeMediaPlayerLayout(sw, sh);
            return;
        }

        // Both dimensions still at MATCH_PARENT means the previous pass left placement to LibVLC;
        // its scale and ratio are reset so the view sizes computed below take over.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
        {
            /* We handle the placement of the video using Android View LayoutParams */
            mVlcPlayer.setAspectRatio(null);
            mVlcPlayer.setScale(0);
        }

        double dw = sw, dh = sh;
        // The orientation from the configuration can disagree with the window size during
        // rotation; in that case width and height are swapped so the fit uses the new orientation.
        final boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (sw > sh && isPortrait || sw < sh && !isPortrait)
        {
            dw = sh;
            dh = sw;
        }
        else
        {
            dw = sw;
            dh = sh;
        }

        // sar == 1, it means both Aspect Ratio and Pixel are square.
        double videoWidth;
        double videoHeight;
        double ar;
        // Example: 720x576 visible with SAR 16:15 gives a width of 720 * 16 / 15 = 768, so ar =
        // 768 / 576 = 1.33.
        if (mVideoSarDen == mVideoSarNum)
        {
            videoWidth = mVideoVisibleWidth;
            videoHeight = mVideoVisibleHeight;
            ar = videoWidth / videoHeight;
        }
        else
        {
            videoWidth = (double)mVideoVisibleWidth * mVideoSarNum / mVideoSarDen;
            videoHeight = mVideoVisibleHeight;
            ar = videoWidth / videoHeight;
        }

        // dw and dh become the frame size, and each mode below shrinks one of them to keep its
        // ratio.
        double dar = dw / dh;

        switch (CURRENT_SIZE)
        {
            // Fits inside the window. Example: a 1920x1080 window (dar 1.78) with a 4:3 video
            // keeps dh = 1080 and sets dw = 1080 * 1.33 = 1440.
            case SURFACE_BEST_FIT:
                if (dar < ar)
                {
                    dh = dw / ar;
                }
                else
                {
                    dw = dh * ar;
                }
                break;
            case SURFACE_FIT_SCREEN:
                if (dar >= ar)
                {
                    dh = dw / ar; /* horizontal */
                }
                else
                {
                    dw = dh * ar; /* vertical */
                }
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                {
                    dh = dw / ar;
                }
                else
                {
                    dw = dh * ar;
                }
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                {
                    dh = dw / ar;
                }
                else
                {
                    dw = dh * ar;
                }
                break;
            // Uses the video's own visible size in pixels, SAR applied, ignoring the window size.
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = videoWidth;
                break;
        }

        // set display size
        lp.width = (int)Math.ceil(dw * mVideoWidth / (double)mVideoVisibleWidth);
        // The surface is enlarged by the ratio of full to visible size so that padding falls
        // outside the frame. Example: a height of 1088 with 1080 visible and dh = 1080 gives
        // ceil(1080 * 1088 / 1080) = 1088, and the 1080-high frame crops the extra 8 rows.
        lp.height = (int)Math.ceil(dh * mVideoHeight / (double)mVideoVisibleHeight);
        mSurfaceView.setLayoutParams(lp);
        /* Set SubtitlesSurfaceView size when available */
        if (mSubtitlesSurface != null)
        {
            mSubtitlesSurface.setLayoutParams(lp);
        }

        // set frame size (crop if necessary)
        lp = mVideoSurfaceFrame.getLayoutParams();
        // Flooring the frame against ceiling the surface keeps the frame no larger than the
        // surface it crops.
        lp.width = (int)Math.floor(dw);
        lp.height = (int)Math.floor(dh);
        mVideoSurfaceFrame.setLayoutParams(lp);

        mSurfaceView.invalidate();
        /* Invalidate subtitle too when available */
        if (mSubtitlesSurface != null)
        {
            mSubtitlesSurface.invalidate();
        }
    }

    /**
     * Video geometry fields are written only by onNewVideoLayout and stay 0 until LibVLC reports a
     * layout, which sends updateVideoSurfaces down its match-parent branch.
     */
    private int mVideoHeight = 0;

    private int mVideoWidth = 0;

    private int mVideoSarNum = 0;

    private int mVideoSarDen = 0;

    private int mVideoVisibleHeight = 0;

    private int mVideoVisibleWidth = 0;

    /**
     * Stores the sizes and sample aspect ratio reported by LibVLC, then recomputes the view sizes
     * from them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen)
    {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        updateVideoSurfaces();
    }

    /**
     * Sends message 18 from a short-lived thread; the message is still handled on the UI handler's
     * own looper.
     */
    private void addSubtitle2Video()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                mVideoPlayerHandler.sendEmptyMessage(18);
            }
        }.start();

    }
}
