/*
 * Wraps a native VidonPlayer behind the VideoHandler interface, playing one source path on a
 * SurfaceView and reporting state to a caller-supplied Handler through numeric message codes. The
 * constructor creates the player and a background HandlerThread with an EventHandler, then
 * registers a surface callback. When the surface is created, the callback opens the file and
 * starts a once-per-second UI loop that polls caching and position. start() queues EVENT_PLAY,
 * which waits on SYNC_Playing until mPlayerStatus returns to idle; stop() resets the status and
 * notifies. EVENT_PLAY then either opens the file or, if a saved position exists, sends 100 to the
 * caller. saveRecording and replayVideo write and read that resume position per path, device and
 * user, and destory() stops the player, quits the thread and resets the counters.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.handler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.db.VideoPlayRecording;
import valsadex.UILogicHandleRelated.VideoPlayer.db.VideoPlayRecordingDataOpt;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.IVidonPlayerCompleted;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.VideoHandler;
import valsadex.UILogicHandleRelated.VideoPlayer.util.SaveVideoDecodeValue;
import valsadex.UILogicHandleRelated.VideoPlayer.util.VideoUtils;

import java.io.IOException;

import org.selvevel.player.VidonPlayer;

/**
 * Also passed to the VidonPlayer constructor, so the playerOn* callbacks below run when the player
 * reports lifecycle events.
 */
public class VidonPlayHandler implements VideoHandler,IVidonPlayerCompleted {
	private VidonPlayer				mPlayer;
	
	private String					mVideoSourcePath	= "";

	/**
	 * Set true by start() and false only by destory(); pausing does not change it.
	 */
	private boolean 				isPlaying = false;
	
	private RegistDeviceUserInfo 	reDeviceUserInfo;
	private VideoPlayRecordingDataOpt vRecordingDataOpt;
	/**
	 * Window in milliseconds (50000 = 50 s), counted from the first compareResolution call, during
	 * which the 720P and 480P classifications are made.
	 */
	private static final int PERIOD_TIME = 50000;
	public static final String TAG = VidonPlayHandler.class.getSimpleName();
	
	/**
	 * Last percentage passed to onPlayingBufferCache, returned by getBufferPercentage and reset to
	 * 0 by destory().
	 */
	private int 					bufferCache =0;
	/**
	 * Remembers that the last poll saw caching, so the switch back to not caching reports 100
	 * exactly once.
	 */
	private boolean					isCacheing = false;
	private int 					viewMode = 0;

	private enum PLAYER_STATUS {PLAYER_IDLE,PLAYER_PREPARING,PLAYER_PREPARED};
	/**
	 * Becomes PLAYER_PREPARING only after startSubMethod opens a file, and returns to PLAYER_IDLE
	 * in stop() or destory(); EVENT_PLAY blocks while it is not idle.
	 */
	private PLAYER_STATUS			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	SurfaceHolder              		mSurfaceHolder;
	/**
	 * Monitor shared by the EVENT_PLAY wait loop and stop(); the status change and notifyAll
	 * happen while holding it.
	 */
	private final Object 			SYNC_Playing = new Object();
	private HandlerThread 			mHandlerThread;
	private EventHandler 			mEventHandler;	
	
	/**
	 * EVENT_PLAY and UI_EVENT_UPDATE_CURRPOSITION go to different handlers, so their values may
	 * overlap without clashing.
	 */
	private final int				EVENT_PLAY		= 0;
	private final int 				UI_EVENT_UPDATE_CURRPOSITION = 1;
	private SurfaceView 			mSurfaceView;
	private Handler 				mVideoPlayerHandler;
	/**
	 * getCurrentNetworkSpeed returns this as is; no method here assigns it.
	 */
	private String 					currentNetworkSpeed = "0";
	
	
	public long  duration;
	public long  position;
	
	@SuppressLint("HandlerLeak")
	Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
	            case UI_EVENT_UPDATE_CURRPOSITION:
	                checkIsLoading();
	                updateCurrentPosition();
	                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, DEFAULT_SEND_UI_INTERVAL_TIME);
	                break;
	        }
	    }
    };
    /**
     * Time of the first compareResolution call; 0 means not yet taken, and destory() resets it.
     */
    private long periodTime = 0;
    /**
     * Set true by every seek; only setManulCache and destory() clear it.
     */
    private boolean isMaunlCache = false;
    /**
     * Reset to 0 by start() and destory(); showToast sets it to -1.
     */
    private int catonTimes = 0;
    /**
     * Saved position in milliseconds, loaded by replayVideo and used as the seek target in
     * breakpointPlay.
     */
    private long bookmark = 0;
    private static final int DEFAULT_SEND_UI_INTERVAL_TIME = 1000;
    private String lastOpenTime = "";
	
	/**
	 * 播放不畅状态
	 */
	private enum Resoluton{
		R480P,R720P,RInternetInter,HighVideo
	};
	
	//播放器构造函数
	public VidonPlayHandler(SurfaceView  pSurfaceView,Handler pHandler,String path) {
		this.mSurfaceView = pSurfaceView;
		this.mVideoPlayerHandler = pHandler;
		this.mVideoSourcePath = path;
		initVideoCore();
	}
	
	@Override
	public void playerOnCompleted() {
		LogWD.writeMsg(this, 262144,"playerOnCompleted() 视频播放自动结束");
		// Message 4 goes to the caller when playback reaches the end.
		this.mVideoPlayerHandler.sendEmptyMessage(4);
	}

	@Override
	public void playerOnStarted() {
		LogWD.writeMsg(this, 262144,"playerOnStarted()");
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 0);
		// If a saved position exists, sends 100 and calls pause(); pause() toggles, so a later
		// breakpointPlay seeks to the bookmark and toggles again to resume.
		if (replayVideo()) {
			VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 100);
			this.pause();
		}
	}

	@Override
	public void playerOnStopped() {
		LogWD.writeMsg(this, 262144,"playerOnStopped()");
	}

	@Override
	public void playerOnResumed() {
		LogWD.writeMsg(this, 262144,"playerOnResumed()");
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 0);
	}
	
	@Override
	public void playerOnPaused() {
		LogWD.writeMsg(this, 262144,"playerOnPaused()");
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 1);
	}

	@Override
	public void playerOnSeeked() {
		LogWD.writeMsg(this, 262144,"playerOnSeeked()");
	}
	
	@Override
	public void playerOnHwDecodeFailed() {
		LogWD.writeMsg(this, 262144,"playerOnHwDecodeFailed()");
	}

	@Override
	public void playerOnFailed() {
		LogWD.writeMsg(this, 262144,"playerOnFailed()");
	}
	
	@Override
	public void playerOnSeekState(int state) {
		LogWD.writeMsg(this, 262144,"playerOnSeekState()");
	}
	
	/**
	 * Runs on mHandlerThread, so the blocking wait below holds that background thread, not the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak") private class EventHandler extends Handler {
		EventHandler(Looper looper){
			super(looper);
		}
		
		public void handleMessage(Message msg) {
			LogWD.writeMsg(this, 262144,"EventHandler handleMessage() msgWhat = " + msg.what);
			
			switch (msg.what) {
				case EVENT_PLAY: {
					LogWD.writeMsg(this, 262144,"---handleMessage --- EVENT_PLAY");
					if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						synchronized (SYNC_Playing) {
							try {
								// The loop re-checks the status after each wakeup; an
								// InterruptedException is logged and the code continues into the
								// open step anyway.
								while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
									LogWD.writeMsg(this, 262144,"---handleMessage --- wait-----");
									SYNC_Playing.wait();
								}
							} catch (InterruptedException e) {
								LogWD.writeMsg(e);
							}
						}
					}
					LogWD.writeMsg(this, 262144,"---handleMessage --- startSubMethod");

					// replayVideo queries the records database on this background thread; with no
					// saved position the file is opened, otherwise the caller gets 100.
					if (mSurfaceView != null) {
						if (!replayVideo()) {
							startSubMethod();
						}else{
							VideoUtils.handlerMsgToUI(mVideoPlayerHandler, 100);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void initVideoCore() {
		LogWD.writeMsg(this, 262144,"initVideoCore()");

		this.mPlayer = new VidonPlayer(VidonPlayHandler.this);
		// Background-priority thread whose Looper backs mEventHandler; destory() quits it.
		this.mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		this.mHandlerThread.start();
		this.mEventHandler = new EventHandler(mHandlerThread.getLooper());
		
		// Registered after mPlayer exists, because surfaceCreated uses the player.
		initSurfaceView();
	}
	

	/**
	 *  初始化媒体视图  
	 */
	private void initSurfaceView() {
		LogWD.writeMsg(this, 262144,"initSurfaceView()");
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				LogWD.writeMsg(this, 262144,"mSurfaceView surfaceCreated()");
				// The holder is kept even when the early return below skips opening.
				mSurfaceHolder = surfaceHolder;
				if (mVideoSourcePath == null || mPlayer == null)
					return;
				// Stays false if any of the calls below throws, so a failure reports 5 through the
				// following line.
				boolean opened = false;
				try {
					mPlayer.setDisplay(mSurfaceHolder);
					mPlayer.ntCreatePlayer();
					opened = mPlayer.ntOpenFile(mVideoSourcePath, "");
					LogWD.writeMsg(this, 262144,"mPlayer.ntStart; mVideoSourcePath = " + mVideoSourcePath);
				} catch (IOException e) {
					LogWD.writeMsg(this, 262144,"mPlayer.catch IOException !!!!!!!!!!!!!!!!!!!!!!!");
					LogWD.writeMsg(e);
				} catch (IllegalArgumentException e) {
					LogWD.writeMsg(this, 262144,"mPlayer.catch IllegalArgumentException !!!!!!!!!!!!!!!!!!!!!!!");
					LogWD.writeMsg(e);
				} catch (IllegalStateException e) {
					LogWD.writeMsg(this, 262144,"mPlayer.catch IllegalStateException !!!!!!!!!!!!!!!!!!!!!!!" );
					LogWD.writeMsg(e);
				} catch (SecurityException e) {
					LogWD.writeMsg(this, 262144,"mPlayer.catch SecurityException !!!!!!!!!!!!!!!!!!!!!!!");
					LogWD.writeMsg(e);
				} catch (Exception e){
					LogWD.writeMsg(e);
				}
				// The UI hears 0 (playing) once the file opened, else 5 (play error).
				VideoUtils.handlerMsgToUI(VidonPlayHandler.this.mVideoPlayerHandler, opened ? 0 : 5);
				// Starts the one-second polling loop handled by mUIHandler.
				mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, DEFAULT_SEND_UI_INTERVAL_TIME);
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
				LogWD.writeMsg(this, 262144,"mSurfaceView surfaceChanged()");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				LogWD.writeMsg(this, 262144,"mSurfaceView surfaceDestroyed()");
				try {
					// Closes the open file whenever the surface goes away; IllegalStateException
					// is logged and ignored.
					mPlayer.ntCloseFile();
				} catch (IllegalStateException e) {
					LogWD.writeMsg(e);
				}
			}
		});
	}

	@Override
	public String getResolution() {
		LogWD.writeMsg(this, 262144,"getResolution()");
		// Uses the view's size, not the video's, so it reports 0x0 before layout.
		int width = mSurfaceView.getWidth();
		int height = mSurfaceView.getHeight();
		String resolution = String.valueOf(width) +"x" + String.valueOf(height);
		LogWD.writeMsg(this, 262144,"getResolution() resolution = " + resolution);
		return resolution;
	}
	
	@Override
	public int getVideoResolution(){
		LogWD.writeMsg(this, 262144,"getVideoResolution()");
		int resolution = 0;
		if (mSurfaceView != null) {
			int width = mSurfaceView.getWidth();
			int height = mSurfaceView.getHeight();
			// Area of the view in pixels; a 1280x720 view gives 921600.
			resolution = width*height;
		}
		LogWD.writeMsg(this, 262144,"-getVideoResolution() resolution = " + resolution);
		return resolution;
	}
	
	/**
	 * 检查是否正在加载
	 */
	private void checkIsLoading() {
		// While the player caches, each one-second tick forwards the cache level; the first tick
		// after caching ends sends 100 through OnPlayBackSeekEnd.
		if (mPlayer != null) {
			if(mPlayer.ntIsCaching()){
				isCacheing = true;
				int progress = mPlayer.ntGetCacheLevel();
				LogWD.writeMsg(this, 262144,"checkIsLoading() progress = " + progress);
				onPlayingBufferCache(progress);
			}else{
				if (isCacheing) {
					isCacheing = false;
					VidonPlayHandler.this.OnPlayBackSeekEnd();
				}
			}
		}
	}
	
	/**
	 * 显示当前时间
	 */
	private void updateCurrentPosition() {
		if (mVideoPlayerHandler != null) {
			// Message 11 carries no data; the receiver has to read getCurrentPosition itself.
			mVideoPlayerHandler.sendEmptyMessage(11);
		}
	}
	/**
	 *  获取当前的网络速度
	 *
	 */
	@Override
	public String getCurrentNetworkSpeed() {
		return currentNetworkSpeed;
	}
	
	/**
	 * 判断当前播放的视频的分辨率
	 */
	@Override
	public void compareResolution() {
		LogWD.writeMsg(this, 262144,"compareResolution()");
		long resolution = getVideoResolution();
		if (periodTime == 0) {
			periodTime = System.currentTimeMillis();
		}
		// Above 921600 (1280*720) is HighVideo at any time. 345600 (720*480) or less is R480P only
		// within 50 s of periodTime. Anything between is RInternetInter when the hotspot strength
		// count is at least 10, else R720P. A 1280x720 view (921600) is not above the limit, so it
		// falls into the middle branch.
		if (resolution > (1280*720)) {
			showToast(Resoluton.HighVideo);
		}else if (resolution <= (720*480)) {
			if ((System.currentTimeMillis() - periodTime)<=PERIOD_TIME) {
				showToast(Resoluton.R480P);
			}
		}else {
			if ((System.currentTimeMillis() - periodTime)<=PERIOD_TIME) {
				int strengthCount = UtilTools.getUpCurrentWiFiHotSpotStrengthCount();
				if (strengthCount>=10) {
					showToast(Resoluton.RInternetInter);
				}else {
					showToast(Resoluton.R720P);
				}
			}
		}
	}

	/**
	 * 根据分辨率状态更新卡顿次数标记
	 */
	private void showToast(Resoluton resolution) {
		LogWD.writeMsg(this, 262144,"showToast() resoluton =  " + resolution.toString());
		if (resolution == Resoluton.HighVideo) {
			if (catonTimes != -1) {
				catonTimes = -1;
			}
		}else if (resolution == Resoluton.RInternetInter) {
			if (catonTimes != -1) {
				catonTimes = -1;
			}
		}else if (resolution == Resoluton.R720P || resolution == Resoluton.R480P) {
			if (catonTimes >= 2) {
				if (resolution == Resoluton.R480P) {
				}else if (resolution == Resoluton.R720P) {

				}
				catonTimes = -1;
			}
		}
	}
	/**
	 * 返回是否是手动调节进度   isManulCache
	 */
	@Override
	public boolean isManulCache() {
		return isMaunlCache;
	}
	@Override
	public void setManulCache(boolean is) {
		isMaunlCache = is;
	}
	
	public void onPlayingBufferCache(int percent){
		LogWD.writeMsg(this, 262144,"onPlayingBufferCache() percent = " + percent);
		bufferCache = percent;
		// Message 8 carries the cache percentage in arg1.
		Message msg = this.mVideoPlayerHandler.obtainMessage(8);
		msg.arg1 = percent;
		this.mVideoPlayerHandler.sendMessage(msg);
	}
	
	@Override
	public void startSubMethod() {
		LogWD.writeMsg(this, 262144,"startSubMethod() mVideoSourcePath = " + mVideoSourcePath);
		try {
			String playfile = mVideoSourcePath;
			if(mVideoSourcePath.startsWith("file://")) {
				playfile = playfile.substring(7);
			}

			// A null player or a failed open returns before the status changes, leaving it idle.
			if (mPlayer == null || !mPlayer.ntOpenFile(playfile, "")) {
				LogWD.writeMsg(this, 262144, "mPlayer.OpenFile failed.");
				return;
			}
			LogWD.writeMsg(this, 262144, "mPlayer.OpenFile success.");
			// From here a later EVENT_PLAY waits until stop() resets the status.
			mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
		} catch (IOException e) {
			LogWD.writeMsg(e);
		}
  	}
	
	
	@Override
	public int getSubtitleCount() {
		// This and the stream methods below call mPlayer directly, which initVideoCore sets during
		// construction.
		return mPlayer.ntGetSubtitleCount();
	}

	@Override
	public int getCurSubtitleIndex() {
		return mPlayer.ntGetSubtitleStreamIndex();
	}

	@Override
	public SubtitleOrAudioBean getSubtitleInfo(int id) {
		// Returns null for every id.
		return null;
	}

	@Override
	public void setSubtitleIndex(int id) {
		mPlayer.ntSetSubtitleIndex(id);
	}

	@Override
	public int getAudioCount() {
		return mPlayer.ntGetAudioStreamCount();
	}

	@Override
	public int getCurAudioIndex() {
		return mPlayer.ntGetAudioStreamIndex();
	}

	@Override
	public SubtitleOrAudioBean getAudioInfo(int id) {
		SubtitleOrAudioBean mSubBean = new SubtitleOrAudioBean();
		// Pairs the player's description string for the audio track with its index.
		String audioTrack = mPlayer.ntGetAudioStreamInfoByIndex(id);
		mSubBean.setShowContent(audioTrack);
		mSubBean.setId(id);
		return mSubBean;
	}

	@Override
	public void setAudioIndex(int id) {
		mPlayer.ntSetAudioStreamIndex(id);
	}

	@Override
	public void setRotationDegree(int degree) {
		mPlayer.ntSetRotationDegree(degree);
	}

	@Override
	public int addSubtitle(String subtitle) {
		return mPlayer.ntAddSubtitle(subtitle);
	}
	
	@Override
	public void isShowSubtitle() {}
	
	@Override
	public void setSubTitleFilePath(String subtitlePath) {}
	
	@Override
	public void recordBookmark() {}
	
	private void closeBookmark() {}
	

	@Override
	public void start() {
		LogWD.writeMsg(this, 262144,"start()");
		
		// Drops any still-queued EVENT_PLAY, so repeated calls leave at most one waiting in the
		// queue.
		if (mEventHandler.hasMessages(EVENT_PLAY)) {
			mEventHandler.removeMessages(EVENT_PLAY);
		}		
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
		isPlaying = true;
		catonTimes = 0;
	}
	
	@Override
	public void pause() {
		LogWD.writeMsg(this, 262144,"pause()");
		if (mPlayer != null) {
			// pause() and play() both call the same toggle, so callers use canPause() to know
			// which state they will reach.
			mPlayer.ntPauseOrResume();
		}
	}
	
	@Override
	public void play() {
		LogWD.writeMsg(this, 262144,"play()");
		if (mPlayer != null) {
			mPlayer.ntPauseOrResume();
		}
	}
	
	@Override
	public void videoViewMode(int mode) {
		LogWD.writeMsg(this, 262144,"videoViewMode() mode = " + mode);
		if (mPlayer != null) {
			LogWD.writeMsg(this, 262144,"videoViewMode() viewMode = " + viewMode);
			// Applies the mode, then sends 0x000f (15) with the mode in arg1.
			mPlayer.ntSetViewModeEx(mode);
			this.viewMode = mode;
			Message msg = new Message();
			msg.what = 0X000f;
			msg.arg1 = this.viewMode;
			mVideoPlayerHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void stop() {
		LogWD.writeMsg(this, 262144,"stop()");
		// Acts only once the player reports bStarted. The status is reset and waiters are woken
		// under SYNC_Playing, and the player is destroyed and unbound even if closing threw.
		if (mPlayer != null && mPlayer.bStarted) {
			if (mPlayer != null) {
				try {
					mPlayer.ntCloseFile();
					synchronized (SYNC_Playing) {
						mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
						SYNC_Playing.notifyAll();
					}
				} catch (IllegalStateException e) {
					LogWD.writeMsg(e);
				}
				mPlayer.ntDestoryPlayer();
				mPlayer.ntUnSetVideoSurface();
			}
		}
	}

	@Override
	public void next() {
		LogWD.writeMsg(this, 262144,"next()");
		// Saves the position before closing the file, because saveRecording reads position and
		// duration from the open player; message 6 follows after 500 ms.
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 6, 500L);
		saveRecording();
		mPlayer.ntCloseFile();
	}

	@Override
	public void previous() {
		LogWD.writeMsg(this, 262144,"previous()");
		// Same order as next(), with message 7.
		this.mVideoPlayerHandler.sendEmptyMessageDelayed(7, 500);
		saveRecording();
		mPlayer.ntCloseFile();
	}

	@Override
	public void ramdom(int ramdomIndex) {
		LogWD.writeMsg(this, 262144,"ramdom() ramdomIndex = " + ramdomIndex);
		sendPlayeRamdomVideo(ramdomIndex);
	}
	
	private void sendPlayeRamdomVideo(int ramdomIndex) {
		LogWD.writeMsg(this, 262144,"sendPlayeRamdomVideo() ramdomIndex = " + ramdomIndex);
		// Removing the pending 13 means only the latest index arrives, 1500 ms after the last
		// call, with the index in arg2.
		this.mVideoPlayerHandler.removeMessages(13);
		Message msg = mVideoPlayerHandler.obtainMessage(13);
		msg.arg2 = ramdomIndex;
		this.mVideoPlayerHandler.sendMessageDelayed(msg, 1500);
	}

	@Override
	public long getDuration() {
		// Both getters return 0 when there is no player.
		return mPlayer != null ? mPlayer.ntGetTotalTime():0;
	}

	@Override
	public long getCurrentPosition() {
		return mPlayer != null ? mPlayer.ntGetTime():0;
	}

	@Override
	public void seekTo(long timeMsec) {
		LogWD.writeMsg(this, 262144,"seekTo() pos = " + timeMsec);
		if (mPlayer != null) {
			setManulCache(true);
			// The native seek takes an int millisecond value, so the long argument is narrowed.
			mPlayer.ntSeekTo((int)timeMsec);
		}
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * 缓冲百分比
	 */
	@Override
	public int getBufferPercentage() {
		return this.bufferCache;
	}

	@Override
	public boolean canPause() {
		LogWD.writeMsg(this, 262144,"canPause()");
		// False when the player is paused and also when there is no player.
		boolean flag = false;
		if (mPlayer != null) {
			if (!mPlayer.ntIsPaused()) {
				flag = true;
			}else {
				flag = false;
			}
		}
		LogWD.writeMsg(this, 262144,"canPause() flag = " + flag);
		return flag;
	}

	@Override
	public boolean moveSeekBackward() {
		LogWD.writeMsg(this, 262144,"moveSeekBackward()");
		setManulCache(true);
		// Ten seconds back, clamped at 0: from 4000 ms the target is -6000, which becomes 0. Sends
		// 2 and returns false.
		int movePosition = (int) (this.getCurrentPosition()-1000*10);
		if (movePosition < 0) {
			movePosition = 0;
		}
		this.seekTo(movePosition);
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 2);
		return false;
	}

	@Override
	public boolean moveSeekForward() {
		LogWD.writeMsg(this, 262144,"moveSeekForward()");
		setManulCache(true);
		// Ten seconds forward, clamped to the duration: 95000 of 100000 gives 105000, which
		// becomes 100000. Sends 3 and returns false.
		int movePosition = (int) (this.getCurrentPosition()+1000*10);
		if(movePosition > this.getDuration()) 
			movePosition = (int)this.getDuration();
		
		this.seekTo(movePosition);
		VideoUtils.handlerMsgToUI(this.mVideoPlayerHandler, 3);
		return false;
	}

	@Override
	public void openVideo(String path) {
		LogWD.writeMsg(this, 262144,"openVideo() url = " + path);
		// Re-creates the player and opens the new path without touching mPlayerStatus; the open
		// result and any exception only go to the stack trace.
		mVideoSourcePath = path;
		try {
			mPlayer.ntCreatePlayer();
			mPlayer.ntOpenFile(mVideoSourcePath, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destory() {
		LogWD.writeMsg(this, 262144,"destory()");
		// stop() runs first so any EVENT_PLAY waiter is released before the thread quits and the
		// UI tick is removed.
		stop();
		closeBookmark();
		this.mHandlerThread.quit();
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		this.isPlaying = false;
		this.bufferCache = 0;
		this.bookmark = 0;
		catonTimes = 0;
		periodTime = 0;
		isMaunlCache = false;
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	}

	/**
	 * 返回字幕的名称
	 */
	@Override
	public String getSubTitleName() {
		return "";
	}
	
	@Override
	public void setIsShowToast(boolean isShow) {}
	
	@Override
	public void getWiFiHotSpot() {}
	
	/**
	 * 缓冲结束，通知界面缓冲完成
	 */
	public void OnPlayBackSeekEnd(){
		LogWD.writeMsg(this, 262144,"OnPlayBackSeekEnd()");
		onPlayingBufferCache(100);
	}
	
	@Override
	public void breakpointPlay(boolean isManul) {
		LogWD.writeMsg(this, 262144,"OnPlayBackSeekEnd()");
		this.seekTo(bookmark);
		this.pause();
	}
	
	@Override
	public void deletePlayRecording() {
		LogWD.writeMsg(this, 262144,"deletePlayRecording()");
		// Acts only once replayVideo or saveRecording has set both lookup objects; the record is
		// keyed by path, device id and user id.
		if (vRecordingDataOpt!=null && reDeviceUserInfo!=null) {
			if (reDeviceUserInfo == null) {
				reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
			}
			vRecordingDataOpt.deletePlayRecording(mVideoSourcePath, reDeviceUserInfo.getDeviceInfoBean().getDevID(), reDeviceUserInfo.getUserInfoBean().getUID());
		}
	}
	
	@Override
	public void saveRecording() {
		LogWD.writeMsg(this, 262144,"saveRecording()");
		long curtime = this.getCurrentPosition();
		long duration = this.getDuration();
		LogWD.writeMsg(this, 262144,"saveRecording() 保存播放时间 curtime = " + curtime + " duration = " + duration);
		// Saves only past 10 s and before the end: 5000 ms is skipped, while 60000 of 100000 is
		// saved.
		if (curtime > 10 * 1000 && curtime < duration && curtime != duration) {
			// Removes any existing record for the same key first, when the lookup objects already
			// exist.
			deletePlayRecording();
			VideoPlayRecording vRecording = new VideoPlayRecording();
			if (reDeviceUserInfo == null) {
				reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
			}
			if (vRecordingDataOpt == null) {
				vRecordingDataOpt = new VideoPlayRecordingDataOpt();
			}
			
			vRecording.setDeviceID(reDeviceUserInfo.getDeviceInfoBean().getDevID());
			vRecording.setUserID(reDeviceUserInfo.getUserInfoBean().getUID());
			String path = mVideoSourcePath;
			vRecording.setPlayPath(path);
			// Reads the position again rather than reusing curtime.
			vRecording.setPlayedTime(String.valueOf(this.getCurrentPosition()));
			vRecording.setLastOpenTime(lastOpenTime);
			vRecordingDataOpt.savePlayRecording(vRecording);
		}
	}
	
	/**
	 * 查询当前视频是否有播放记录
	 */
	private boolean replayVideo(){
		LogWD.writeMsg(this, 262144,"replayVideo()");
		boolean isHavePlayRecode = false;
		// Reloads the user info and the database helper on every call; a stored position above 0
		// counts as a record.
		reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
		vRecordingDataOpt = new VideoPlayRecordingDataOpt();
		bookmark = vRecordingDataOpt.queryPlayRecording(mVideoSourcePath, reDeviceUserInfo.getDeviceInfoBean().getDevID(), reDeviceUserInfo.getUserInfoBean().getUID());
		if (bookmark>0) {
			isHavePlayRecode = true;
		}
		LogWD.writeMsg(this, 262144,"replayVideo() 是否有播放记录: " + isHavePlayRecode+ " 记录的时间为: " + bookmark);
		return isHavePlayRecode;
	}

	@Override
	public int getRecordingTime() {
		LogWD.writeMsg(this, 262144,"getRecordingTime()");
		// Narrowed to int for callers; 0 when no position was saved.
		return bookmark > 0 ? (int)bookmark : 0;
	}

	@Override
	public void setDecodeMode(DecodeMode decodeMode) {}

	@Override
	public DecodeMode getDecodeMode() {
		LogWD.writeMsg(this, 262144,"getDecodeMode()");
		// Comes from SaveVideoDecodeValue, because setDecodeMode stores nothing here.
		DecodeMode decodeMode = SaveVideoDecodeValue.getDecodeMode();
		LogWD.writeMsg(this, 262144,"getDecodeMode() decodeMode = " + decodeMode);
		return decodeMode;
	}
}
