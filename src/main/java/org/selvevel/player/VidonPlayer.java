/*
 * Bridges Java to a native playback core loaded in the static block. Callers drive playback
 * through the nt-prefixed native methods: creating the player, opening files, seeking, pausing,
 * and choosing audio or subtitle streams. The public On-prefixed methods, none of which this class
 * calls itself, log each playback event. All but three of them also forward the event to the
 * IVidonPlayerCompleted listener given to the constructor. setDisplay passes a holder's Surface to
 * the core and applies the keep-screen-on setting.
 */
package org.selvevel.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.IVidonPlayerCompleted;

import java.io.IOException;

public class VidonPlayer
{
	public static class PlayBackConfigs
	{
		public boolean isBreakpointPlay = false;
	}

	public static final String TAG = "VidonPlayer";

	public PlayBackConfigs mConfig = new PlayBackConfigs();

	/**
	 * Set true only by the start callback and false by the completion and stop callbacks; pause,
	 * resume, seek and failure leave it unchanged.
	 */
	public boolean bStarted = false;
	private SurfaceHolder mSurfaceHolder;
	private MediaPlayer mMediaPlayer;
	/**
	 * Both flags start true, and the screen is kept on only while both are true.
	 */
	private boolean mScreenOnWhilePlaying = true;
	private boolean mStayAwake = true;
	private IVidonPlayerCompleted mIVidonPlayerCompleted;

	/**
	 * The native setup call runs before the listener is stored.
	 */
	public VidonPlayer(IVidonPlayerCompleted interfi)
	{
		ntSetup();
		mIVidonPlayerCompleted = interfi;
	}

	/**
	 * Does nothing until a holder is set; otherwise it ANDs the two flags, so true and false lets
	 * the screen sleep.
	 */
	private void updateSurfaceScreenOn()
	{
		if (mSurfaceHolder != null)
		{
			LogWD.writeMsg(this, 262144, "mScreenOnWhilePlaying: "
					+ mScreenOnWhilePlaying + " mStayAwake: " + mStayAwake);
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	/**
	 * A null holder clears the stored reference and passes a null Surface to the core, so later
	 * screen-on updates are skipped.
	 */
	public void setDisplay(SurfaceHolder sh)
	{
		LogWD.writeMsg(this, 262144, "setDisplay()");
		mSurfaceHolder = sh;
		Surface surface;
		if (sh != null)
			surface = sh.getSurface();
		else
			surface = null;
		// The native surface is set before the screen-on flag is applied to the new holder.
		ntSetVideoSurface(surface);
		updateSurfaceScreenOn();
	}

	public native boolean ntCreatePlayer() throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException;

	public native void ntSetup();

	public native boolean ntDestoryPlayer();

	public native boolean ntOpenFile(String path, String title)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException;

	public native void ntUnSetVideoSurface();

	public native void ntSetVideoSurface(Surface surface);

	public native void ntSetRotationDegree(int iVal);

	public native void ntCloseFile() throws IllegalStateException;

	public native void ntPauseOrResume() throws IllegalStateException;

	public native void ntSeekTo(int msec) throws IllegalStateException;

	public native int ntGetTotalTime();

	public native int ntGetTime();

	public native boolean ntIsPaused();

	public native int ntGetCacheLevel();

	public native boolean ntIsCaching();

	public native int ntGetSubtitleCount();

	public native int ntAddSubtitle(String pathString);

	public native void ntSetSubtitleVisible(boolean bVisible);

	public native boolean ntGetSubtitleVisible();

	/**
	 * Static, so it needs no player instance; it takes the Android Context and a cache directory
	 * path.
	 */
	public static native boolean ntInitEnvironment(Context context,
			String sCacheDir);

	public static native boolean ntDeInit();

	public native void ntSupportAC3(boolean bSupport);

	public native void ntSupportDTS(boolean bSupport);

	public native int ntGetAudioStreamCount();

	public native String ntGetAudioStreamInfoByIndex(int iIndex);

	public native int ntGetAudioStreamIndex();

	public native void ntSetAudioStreamIndex(int iIndex);

	public native void ntSetViewModeEx(int iViewMode);

	/**
	 * Also static, so thumbnails can be extracted without creating a player.
	 */
	public static native boolean ntExtractThumb(String sFilePath, int iTime,
			int iStart, String sThumbPath);

	public native int ntGetSubtitleStreamIndex();

	public native String ntGetSubtitleStreamInfoByIndex(int iIndex);

	public native void ntSetSubtitleIndex(int iIndex);

	public void OnMeidaPlayBackComplete()
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnMeidaPlayBackComplete");
		bStarted = false;
		mIVidonPlayerCompleted.playerOnCompleted();
	}

	public void OnMeidaPlayBackStart()
	{
		LogWD.writeMsg(this, 262144, "Plcore OnMeidaPlayBackStart");
		bStarted = true;
		mIVidonPlayerCompleted.playerOnStarted();
	}

	public void OnMeidaPlayBackStopped()
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnMeidaPlayBackStopped");
		bStarted = false;
		mIVidonPlayerCompleted.playerOnStopped();
	}

	public void OnMeidaPlayBackResumed()
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnMeidaPlayBackResumed");
		mIVidonPlayerCompleted.playerOnResumed();
	}

	public void OnMeidaPlayBackPause()
	{
		LogWD.writeMsg(this, 262144, "Plcore OnMeidaPlayBackPause");
		mIVidonPlayerCompleted.playerOnPaused();
	}

	/**
	 * The seek time and offset only reach the log; the listener is called with no arguments.
	 */
	public void OnMeidaPlayBackSeek(int time, int seekoffset)
	{
		LogWD.writeMsg(this, 262144, "Plcore OnMeidaPlayBackSeek"
				+ " time = " + time + " seekoffset = " + seekoffset);
		mIVidonPlayerCompleted.playerOnSeeked();
	}

	/**
	 * Only logs, and the decode-mode flag is neither included in the message nor forwarded.
	 */
	public void OnPlayBackDecodeModeNotify(boolean bUseHwDecode)
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnPlayBackDecodeModeNotify");
	}

	public void OnPlayBackHwDecodeFailed()
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnPlayBackHwDecodeFailed");
		mIVidonPlayerCompleted.playerOnHwDecodeFailed();
	}

	public void OnMeidaPlayBackFailed()
	{
		LogWD.writeMsg(this, 262144,
				"Plcore OnMeidaPlayBackFailed");
		mIVidonPlayerCompleted.playerOnFailed();
	}

	/**
	 * The seek state is forwarded to the listener unchanged.
	 */
	public void OnPlayBackSeekState(int state)
	{
		LogWD.writeMsg(this, 262144, "Plcore OnPlayBackSeekState"
				+ " state = " + state);
		mIVidonPlayerCompleted.playerOnSeekState(state);
	}

	/**
	 * The AC3 and DTS open notices are logged but not forwarded to the listener.
	 */
	public void OnPlayBackOpenAC3()
	{
		LogWD.writeMsg(this, 262144, "Plcore OnPlayBackOpenAC3");
	}

	public void OnPlayBackOpenDTS()
	{
		LogWD.writeMsg(this, 262144, "Plcore OnPlayBackOpenDTS");
	}

	/**
	 * Runs once at class initialization, loading the three libraries in this order before any
	 * native method is bound; if a library is missing, System.loadLibrary throws
	 * UnsatisfiedLinkError and the class fails to initialize.
	 */
	static
	{
		System.loadLibrary("vtx");
		System.loadLibrary("plcore");
		System.loadLibrary("vidonplayer");
	}
}
