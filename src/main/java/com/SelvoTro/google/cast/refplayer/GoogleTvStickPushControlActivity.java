/*
 * Reuses the push-control screen for Chromecast by overriding each of its renderer hooks to go
 * through the application's VideoCastManager. The parent's onCreate calls readMedia first, and
 * only that call obtains the cast manager, so searchRenderers and every later control depend on it
 * having returned true. The media comes in as a bundle that is turned back into a MediaInfo,
 * together with a start point and a flag passed to loadMedia. Volume is read as a fraction and
 * shown as a percentage.
 */
package com.SelvoTro.google.cast.refplayer;

import android.os.Bundle;

import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.dlnaorcastcontrol.renderer.StandInRenderer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.cast.VideoCastManager;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;

/**
 * Casts a media item ("media" extra packed by Utils.fromMediaInfo, from "startPoint", playing at
 * once when "shouldStart") to a Chromecast chosen from those found, and controls it through the
 * VideoCastManager.
 */
public class GoogleTvStickPushControlActivity extends DlnaPushControlActivity {

	private MediaInfo mSelectedMedia;
	private int mStartPoint;
	private boolean mShouldStart;
	private VideoCastManager mCastManager;

	@Override
	protected boolean readMedia() {
		Bundle extras = getIntent().getExtras();
		// Returning false makes the parent show its error toast and finish before any view or cast
		// call.
		if (extras == null || extras.getBundle("media") == null) {
			return false;
		}
		mSelectedMedia = Utils.toMediaInfo(extras.getBundle("media"));
		// A missing start point defaults to 0; a missing "shouldStart" reads as false.
		mStartPoint = extras.getInt("startPoint", 0);
		mShouldStart = extras.getBoolean("shouldStart");
		// Must be set here because the parent calls searchRenderers right after readMedia returns.
		mCastManager = WDApplication.getCastManager(this);
		return true;
	}

	@Override
	protected String getMediaTitle() {
		MediaMetadata md = mSelectedMedia.getMetadata();
		// Falls back to the content id when the media has no metadata.
		return md == null ? mSelectedMedia.getContentId() : md.getString(MediaMetadata.KEY_TITLE);
	}

	@Override
	protected List<StandInRenderer> searchRenderers() {
		return mCastManager.getDevices();
	}

	@Override
	protected void loadOnRenderer(StandInRenderer renderer) {
		// The device is selected before loading, so loadMedia acts on the chosen receiver.
		mCastManager.selectDevice(renderer);
		mCastManager.loadMedia(mSelectedMedia, mShouldStart, mStartPoint);
	}

	@Override
	protected void playRenderer() {
		mCastManager.play();
	}

	@Override
	protected void pauseRenderer() {
		mCastManager.pause();
	}

	@Override
	protected void seekRenderer(int position) {
		mCastManager.seek(position);
	}

	@Override
	protected void changeVolume(boolean up) {
		// Uses the application's increment rather than the parent's VOLUME_STEP.
		mCastManager.incrementVolume(up ? WDApplication.VOLUME_INCREMENT : -WDApplication.VOLUME_INCREMENT);
	}

	@Override
	protected boolean isRendererPlaying() {
		return mCastManager.isRemoteMoviePlaying();
	}

	@Override
	protected int getRendererVolume() {
		// The cast volume is a fraction; e.g. 0.35 times 100 rounds to 35 for the parent's volume
		// label.
		return (int) Math.round(mCastManager.getVolume() * 100);
	}

	@Override
	protected long getRendererPosition() {
		// Feeds the seek bar progress and time label in the parent's refreshState.
		return mCastManager.getCurrentMediaPosition();
	}

	@Override
	protected long getRendererDuration() {
		return mCastManager.getMediaDuration();
	}
}
