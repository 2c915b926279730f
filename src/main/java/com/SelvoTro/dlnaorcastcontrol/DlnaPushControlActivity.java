/*
 * Reads a FileNode from the intent and lists the renderers found by StandInRenderer.search. Once a
 * renderer is tapped, it loads the file on it and drives it with the buttons and the seek bar.
 * Every renderer call goes through a protected method that a subclass can override. refreshState
 * redraws the view from mRenderer after each action, and also every REFRESH_INTERVAL ms through
 * mHandler between onResume and onPause. With no renderer chosen, refreshState clears the state
 * text and disables the controls.
 */
package com.SelvoTro.dlnaorcastcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dlnaorcastcontrol.renderer.StandInRenderer;
import com.valnofen.application.R;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.VideoPlayer.util.VideoUtils;

/**
 * Pushes a file ("file" extra) to a DLNA renderer chosen from those found on the network and
 * controls it: play, pause, seek and volume, with the renderer's state read back every second.
 */
public class DlnaPushControlActivity extends Activity implements View.OnClickListener {

	/**
	 * Added to or taken from the renderer's current volume on each tap, e.g. 40 becomes 45 or 35;
	 * no bounds are applied here.
	 */
	protected static final int VOLUME_STEP = 5;
	private static final int MSG_REFRESH_STATE = 1;
	private static final long REFRESH_INTERVAL = 1000;

	/**
	 * Null until a renderer row is tapped; the click and seek handlers check for null, and
	 * refreshState checks for null before it reads the renderer.
	 */
	protected StandInRenderer mRenderer;
	private final List<StandInRenderer> mRenderers = new ArrayList<StandInRenderer>();
	private TextView mTitleTv;
	private TextView mStateTv;
	private TextView mTimeTv;
	private SeekBar mSeekBar;
	private Button mPlayPauseBtn;
	private FileNode mFileNode;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_STATE) {
				refreshState();
				// The refresh reschedules itself, so it keeps running until onPause removes the
				// pending message.
				sendEmptyMessageDelayed(MSG_REFRESH_STATE, REFRESH_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing before setContentView, and returning, keeps the rest of onCreate from running
		// without a file.
		if (!readMedia()) {
			WDApplication.getInstance().showToast(R.string.DLNA_MSG_Get_File_Fail, Toast.LENGTH_SHORT);
			finish();
			return;
		}
		setContentView(R.layout.push_control);
		mTitleTv = (TextView) findViewById(R.id.push_control_title);
		mStateTv = (TextView) findViewById(R.id.push_control_state);
		mTimeTv = (TextView) findViewById(R.id.push_control_time);
		mSeekBar = (SeekBar) findViewById(R.id.push_control_seekbar);
		mPlayPauseBtn = (Button) findViewById(R.id.push_control_play_pause);
		findViewById(R.id.push_control_back).setOnClickListener(this);
		findViewById(R.id.push_control_volume_down).setOnClickListener(this);
		findViewById(R.id.push_control_volume_up).setOnClickListener(this);
		mPlayPauseBtn.setOnClickListener(this);
		mTitleTv.setText(getMediaTitle());

		ListView deviceList = (ListView) findViewById(R.id.push_control_devices);
		// The search runs once, here on the UI thread; names is filled in the same order, so a
		// list position indexes mRenderers directly.
		mRenderers.addAll(searchRenderers());
		List<String> names = new ArrayList<String>();
		for (StandInRenderer renderer : mRenderers) {
			names.add(renderer.getName());
		}
		deviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mRenderer = mRenderers.get(position);
				LogWD.writeMsg(DlnaPushControlActivity.this, 4096, "push to " + mRenderer.getName());
				loadOnRenderer(mRenderer);
				refreshState();
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens only when the thumb is released, so a drag sends one seek
				// instead of one per progress change.
				if (mRenderer != null) {
					seekRenderer(seekBar.getProgress());
				}
			}
		});
		refreshState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already drawn once, so the first timed refresh comes one interval after
		// resume.
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATE, REFRESH_INTERVAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(MSG_REFRESH_STATE);
	}

	/** Reads what to push from the intent; false when nothing can be pushed. */
	protected boolean readMedia() {
		Bundle extras = getIntent().getExtras();
		mFileNode = extras == null ? null : (FileNode) extras.getSerializable("file");
		// Both the node and its path are required; getMediaTitle and loadOnRenderer rely on
		// mFileNode being non-null.
		return mFileNode != null && mFileNode.getFilePath() != null;
	}

	protected String getMediaTitle() {
		return UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFileName());
	}

	protected List<StandInRenderer> searchRenderers() {
		return StandInRenderer.search(StandInRenderer.KIND_DLNA);
	}

	/** Device files go by the device's http URL (as the video player plays them), phone files by a file URI. */
	protected void loadOnRenderer(StandInRenderer renderer) {
		// a device file's path is its http URL on the device
		String url = mFileNode.isFileIsLocal() ? Uri.fromFile(new java.io.File(mFileNode.acceptFileLocalSavePath())).toString()
				: mFileNode.getFilePath();
		renderer.load(url, getMediaTitle(), 0, true);
	}

	protected void playRenderer() {
		mRenderer.play();
	}

	protected void pauseRenderer() {
		mRenderer.pause();
	}

	protected void seekRenderer(int position) {
		mRenderer.seek(position);
	}

	protected void changeVolume(boolean up) {
		mRenderer.setVolume(mRenderer.getVolume() + (up ? VOLUME_STEP : -VOLUME_STEP));
	}

	protected boolean isRendererPlaying() {
		return mRenderer.getState() == StandInRenderer.STATE_PLAYING;
	}

	protected int getRendererVolume() {
		return mRenderer.getVolume();
	}

	protected long getRendererPosition() {
		return mRenderer.getPosition();
	}

	protected long getRendererDuration() {
		return mRenderer.getDuration();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.push_control_back) {
			finish();
			return;
		}
		// Before a renderer is chosen, every control except back is ignored.
		if (mRenderer == null) {
			// nothing to control until a renderer is chosen
			return;
		}
		if (id == R.id.push_control_play_pause) {
			if (isRendererPlaying()) {
				pauseRenderer();
			} else {
				playRenderer();
			}
		} else if (id == R.id.push_control_volume_up) {
			changeVolume(true);
		} else if (id == R.id.push_control_volume_down) {
			changeVolume(false);
		}
		// Redraws at once instead of waiting up to a second for the next timed refresh.
		refreshState();
	}

	private void refreshState() {
		if (mRenderer == null) {
			mStateTv.setText("");
			mSeekBar.setEnabled(false);
			mPlayPauseBtn.setEnabled(false);
			return;
		}
		long duration = getRendererDuration();
		long position = getRendererPosition();
		boolean playing = isRendererPlaying();
		mSeekBar.setEnabled(true);
		mPlayPauseBtn.setEnabled(true);
		// Duration and position are set in the same unit, so the bar's progress on release is a
		// position that seekRenderer can pass on unchanged.
		mSeekBar.setMax((int) duration);
		mSeekBar.setProgress((int) position);
		// While playing, the button shows the pause image; otherwise it shows the play/pause
		// selector.
		mPlayPauseBtn.setBackgroundResource(playing ? R.drawable.draw_player_pause_bt : R.drawable.bg_musicplay_view_playorpausebtn_selector);
		mTimeTv.setText(VideoUtils.timeToStr((int) position) + " / " + VideoUtils.timeToStr((int) duration));
		mStateTv.setText(mRenderer.getName() + "  " + Strings.getString(R.string.VideoView_Label_Volume, this) + " " + getRendererVolume());
	}
}
