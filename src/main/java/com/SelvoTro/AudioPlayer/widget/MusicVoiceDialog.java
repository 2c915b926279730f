/*
 * Builds a volume box in code: an icon and a seek bar whose range is the media stream's volume
 * steps, so bar progress and volume are the same number. Every change, from the buttons or from a
 * drag, goes through setVolume and then refresh. refresh reads back the real volume and restarts
 * the auto-close timer.
 */
package com.SelvoTro.AudioPlayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valnofen.application.R;

import valsadex.UILogicHandleRelated.AudioPlayer.logic.SettingsContentObserver;

/**
 * 音乐播放的音量框：显示媒体音量，addVoice/subVoice 调大调小一级，拖动直接设置；3 秒无操作自动关闭
 */
public class MusicVoiceDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	private static final long AUTO_DISMISS_TIME = 3000;

	private final AudioManager mAudioManager;
	private final SeekBar mSeekBar;
	/**
	 * The handler is bound to the looper of the thread that builds the dialog, and the close
	 * runnable runs there.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mDismissRunnable = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public MusicVoiceDialog(Context context) {
		super(context, R.style.wdDialog);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setId(R.id.iv_music_laba);
		icon.setImageResource(R.drawable.draw_music_sound_bt);
		layout.addView(icon);
		mSeekBar = new SeekBar(context);
		mSeekBar.setId(R.id.seekbar);
		mSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSeekBar.setOnSeekBarChangeListener(this);
		layout.addView(mSeekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
		refresh();
	}

	public void addVoice() {
		setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
	}

	public void subVoice() {
		setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
	}

	private void setVolume(int volume) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Clamps to the stream's range. With a maximum of 15, 15 + 1 stays 15 and 0 - 1 stays 0.
		volume = Math.max(0, Math.min(max, volume));
		SettingsContentObserver.sExpectedVolume = volume;
		// Flags 0 means no system volume panel and no sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		refresh();
	}

	private void refresh() {
		// This progress change arrives with fromUser false, so onProgressChanged does not call
		// setVolume again.
		mSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mHandler.removeCallbacks(mDismissRunnable);
		// Each change pushes the close back, so the box stays open while the user keeps adjusting.
		mHandler.postDelayed(mDismissRunnable, AUTO_DISMISS_TIME);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			setVolume(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
