/*
 * Runs the full-screen music player screen on top of the shared MusicPlayerInstance singleton. It
 * reads the playlist and start index from the launching intent, prepares playback, and keeps the
 * buttons, seek bar, album art and a notification mini player in step with the player. Most UI
 * work goes through mAudioHandle, which gets messages from a one-second Timer, a worker thread
 * that loads track info, the MediaPlayer callbacks, the play list pop window and the push choice
 * window. Play mode, the shuffle table and its size are static fields, so they carry over from one
 * activity instance to the next. A track change stops the player, resets the UI and sends
 * AUDIO_LOADDATAOPT; that loads info off the main thread and comes back as AUDIO_LOADING, which
 * starts preparation.
 */
package com.SelvoTro.AudioPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.widget.MusicPlayListPopWindowView;
import com.SelvoTro.AudioPlayer.widget.MusicVoiceDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.SelvoTro.playerpush.PlayerPush;
import com.SelvoTro.progressbarview.ProgressWin;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.google.android.gms.cast.MediaInfo;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.AudioPlayUILogic;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.SettingsContentObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This instance is itself the prepared and buffering listener, and playUrl registers it on the
 * shared player; completion and error are handled by the comnpletaction and erroraction fields.
 */
@SuppressWarnings("deprecation")
public class MusicPlayerActivity extends Activity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {


	//Declare audio play ui logic object
	public static AudioPlayUILogic mApuLogic = null;
	/**
	 * Built with mAudioHandle in initSystemVoiceListener, registered on the application context,
	 * and unregistered in onDestroy.
	 */
	private SettingsContentObserver mSettingsContentObserver;
	//Current play mode, default is repeat all
	private static int controlplaystatus = 3;
	/**
	 * Set from the intent's isNotDevice extra. When false, paths go through strSpaceConversionTo20
	 * and track info is downloaded; when true, paths are used as they are and info is read
	 * locally.
	 */
	public static boolean isLocal = false;//play local is true else play network is false
	/**
	 * Shuffle table of playlist indexes, walked by random_table_pos in random mode. It is static
	 * and is reset to null only when a different list is opened, so null tells initTimeProgressBar
	 * to rebuild it.
	 */
	private static ArrayList<Integer> audio_random_list = null;
	/**
	 * Number of entries in audio_random_list, kept in step by hand on build, append and removal;
	 * get_random shuffles only this many slots.
	 */
	private static int total_music_num = 0;
	/**
	 * Album bitmap of the current track, shared with initMiniPlayerView; a null value there falls
	 * back to the default album drawable.
	 */
	public static Bitmap ablumbit = null;
	// Is pause playing music status, is press button by use hand
	public static int pause_button_press ;
	// Play the previous or next music
	public static final int AUDIO_OPEROR = 1;
	// Initialize music ui
	public static final int AUDIO_INITMUSICUI = 2;
	// Load current music data
	public static final int AUDIO_LOADDATAOPT = 3;
	// Player prepared, enable the controls
	public static final int AUDIO_UNENABLE = 7;
	// Remove music from play list
	public static final int AUDIO_REMOVE = 8;
	// Audio current position play
	public static final int AUDIO_CURRENT_PLAY = 9;
	// Declare audio play mode
	// Single life cycle repeat
	public static final int AUDIO_REPEAT_ONE = 1;
	// Loop all play in block
	public static final int AUDIO_REPEAT_ALL = 3;
	// Random play
	public static final int AUDIO_REPEAT_RANDOM = 4;

	// Declare status const
	public static final int BUTTON_PLAY_STATUS_PLAY = 0;
	public static final int BUTTON_PLAY_STATUS_PAUSE = 1;

	/**
	 * Notification layout built by initMiniPlayerView. Being static it outlives this instance, and
	 * startMiniPlayer rebuilds it only when a new song list starts.
	 */
	public static RemoteViews miniPlayerView = null;



	/**
	 * Seeks only when the finger lifts, scaling the bar position into milliseconds. With max 1000,
	 * progress 250 and a 200000 ms track, the position is 250 * 200000 / 1000 = 50000. The cast to
	 * long before multiplying keeps progress times duration from overflowing int.
	 */
	private SeekBar.OnSeekBarChangeListener audioplay_skbListen = new SeekBar.OnSeekBarChangeListener() {		//Get current play progress bar, using on press or drag
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = sekbarTime.getProgress();
			int duration = MusicPlayerInstance.getInstance().getDuration();
			long position = (long) progress * duration / sekbarTime.getMax();
			MusicPlayerInstance.getInstance().seekTo((int) position);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Sets need_resume_play when the thumb is ahead of the buffered (secondary) progress;
			// onBufferingUpdate calls play once the buffer catches up.
			switch (seekBar.getId()) {		//Music drag the progress bar
				case R.id.seekbar:
					int secprogress = sekbarTime.getSecondaryProgress();
					int firstprogress = sekbarTime.getProgress();
					if (firstprogress > secprogress) {
						need_resume_play = 1;
					}
					break;
			}
		}
	};

	/**
	 * Created on the main thread, so every case runs there. This makes it the one place where
	 * timer ticks, the worker thread, player callbacks and pop window choices turn into view
	 * changes.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mAudioHandle = new Handler() {		//Audio handle
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case AUDIO_PREPAREINFO: {		//Audio initialize info
				handlerForAudioPrepareInfo();
				break;
			}
			// Resets the play button from the real player state, then starts the background load
			// of the current index.
			case AUDIO_LOADDATAOPT: {		//Audio load data operate
				setPlayBtnRes();
				loadDataOperation();
			}
			break;
			case AUDIO_OPEROR: {		//Audio operate
				handlerForAudioProOrNext();
				break;
			}
			case AUDIO_INITMUSICUI: {		//Audio initialize ui
				setPlayBtnRes();
				initMusicInfoShow();
				break;
			}
			case AUDIO_UNENABLE: {		//Audio prepared, enable controls
				handlerForAudioUnable();
				break;
			}
			case AUDIO_UPDATE_LOCAL_UI: {		//Audio update local ui
				String playPath = msg.getData().getString("playPath");
				handlerForAudioUpdataLocalUI(playPath);
				break;
			}
			case AUDIO_UPDATE_UI: {		//Audio update ui
				handlerForAudioUpdataUI();
				break;
			}
			case AUDIO_LOADING: {		//Audio loading
				handlerForAudioLoading();
				break;
			}
			case AUDIO_REMOVE: {		//Audio remove
				handlerForAudioRemove(msg.arg1);
				break;
			}
			// Jumps straight to the picked index and reloads it; passing false skips the index
			// rules that auto_current_play applies after a deletion.
			case AUDIO_CURRENT_PLAY:
				MusicPlayerInstance.getInstance().setCurIndex(msg.arg1);
				auto_current_play(false);
				break;
		case HANDLER_SHOW_PROGRESS_WIN:		//Show progress win
			showProgressWin(true);
			break;
		case HANDLER_CLOSE_PROGRESS_WIN:		//Close progress win
			showProgressWin(false);
			break;
			// Same handling as the volume keys in onKeyDown: the dialog opens if needed and then
			// steps the volume.
			case HANDLER_INCREASE_VOICE:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.addVoice();
				}
				break;
			case HANDLER_REDUCE_VOICE:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.subVoice();
				}
				break;
			// Moves the highlight in the play list pop window to the index that is now current.
			case REFRESH_POP_WINDOW_PLAY_LIST:		//Refresh pop window play list
				mMusicPlayListPopWindowView.getmMusicPlayListAdapter().setCurPosition(MusicPlayerInstance.getInstance().getCurIndex());
				mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();
				break;
			// Cases 17 and 18 choose DLNA or Chromecast push. In both, the push screen is started
			// first and then local playback is paused through pauseByPush.
			case 17:		//Dlna push
				openDlnaPushActivity();
				pauseByPush();
				break;
			case 18:		//Chromecast push
				openChromeCastActivity();
				pauseByPush();
				break;
				// Posted by onPrepared one second after preparation to show or refresh the
				// notification mini player.
				case start_miniplayer_flag:
					startMiniPlayer();
					break;
			}
		}
	};

	/**
	 * Does nothing unless the player singleton is initialised. The first track load is queued
	 * through AUDIO_LOADDATAOPT 300 ms later. Because the handler shares the main thread, that
	 * load runs only after onCreate has returned.
	 */
	private void initObj() {		//Initialize obj
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			sharePopWindowView = new SharePopWindowView(this, mAudioHandle, 1, MusicPlayerInstance.getInstance().getCurFileNode());
			progressWin = new ProgressWin(this, findViewById(R.id.musicplayer_layout), 1);
			mApuLogic = new AudioPlayUILogic(mAudioHandle);
			mAudioHandle.sendEmptyMessageDelayed(AUDIO_LOADDATAOPT, 300);
			pause_button_press = BUTTON_PLAY_STATUS_PLAY;
			mMusicPlayListPopWindowView = new MusicPlayListPopWindowView(this, mAudioHandle, (ArrayList<FileNode>)MusicPlayerInstance.getInstance().getData());
		}
	}

	/**
	 * Reads same, currentindex and isNotDevice from the intent and loads the playlist from the
	 * mediamusic table. With no extras, or same equal to 1 while the player is initialised, the
	 * running track is kept (isSameSong). Otherwise the shuffle table is dropped and the player is
	 * reinitialised with the new list and start index. When extras are present, the database list
	 * replaces the player's list in both cases.
	 */
	public void getBundleData() {		//Get bundle obj
		int currentItemNumber = 0;
		List<FileNode> media_array = null;
		 Bundle bundle = this.getIntent().getExtras();
		 if (bundle != null) {
			 int isSame = bundle.getInt("same");
			 currentItemNumber = bundle.getInt("currentindex");
			 isLocal = bundle.getBoolean("isNotDevice");
			 MediaDataOpt opt = new MediaDataOpt("mediamusic");
			 media_array = (ArrayList<FileNode>) opt.queryMediaFileNode();
			 if (isSame == 1) {//Is the same song
				 if (MusicPlayerInstance.getInstance().isInitPlayer()) {
					 isSameSong = true;
					 btnEnable(true);
				 }
			 } else {
				 isSameSong = false;
			 }
		 } else {
			 if (MusicPlayerInstance.getInstance().isInitPlayer()) {
				 isSameSong = true;
				 btnEnable(true);
			 }
		 }
		 if (media_array != null) {
			 if (!isSameSong) {
				audio_random_list = null;
				 MusicPlayerInstance.getInstance().initMusicPlayer(DEFAULT_PLAY_FALG, media_array, currentItemNumber);
			 } else {
				 MusicPlayerInstance.getInstance().setData(media_array);
				 MusicPlayerInstance.getInstance().setCurIndex(currentItemNumber);
			 }
		 }
	}

	/**
	 * Blanks the labels to 00:00 and empty text, disables the seek bar and transport buttons, and
	 * shows the current node's thumbnail or the default album art, so old info is cleared while
	 * the next track loads.
	 */
	private void initMusicInfoShow() {
		deletedownlaodmuiscfile();
		imageProBarShow(false);
		tvTimeAll.setText("00:00");
		tvTimeAll.setTextColor(Color.BLACK);
		tvTimeUsed.setText("00:00");
		tvTimeUsed.setTextColor(Color.BLACK);
		tvMusicName.setText("");
		tvMusicName.setTextColor(Color.BLACK);
		tvMusicArt.setText("");
		tvMusicArt.setTextColor(Color.BLACK);
		tvMusicAlbum.setText("");
		tvMusicAlbum.setTextColor(Color.BLACK);
		
		sekbarTime.setProgress(0);
		sekbarTime.setEnabled(false);
		ablumbit = MusicPlayerInstance.getInstance().getCurFileNode().acceptFileThumbImage();
		if (ablumbit == null) {
			imgViewAlbum.setImageResource(R.drawable.ic_musicview_default_album);
		} else {
			imgViewAlbum.setImageBitmap(ablumbit);
		}

		AudioPlayUILogic.isContinueDown = false;
		btnEnable(false);
	}

	/**
	 * Order matters: getBundleData has to set up the player first, because initObj and
	 * initTimeProgressBar both do nothing unless isInitPlayer is true.
	 */
	public void initLogic() {		//Initialize data
		getBundleData();
		initObj();
		initSystemVoiceListener();
		initTimeProgressBar();
		registerSeekBarChangeListener();
		adjustShowViewContentInfo();
	}

	/**
	 * requestWindowFeature must run before setContentView. When the main frame asks for a process
	 * restart, the activity finishes at once and none of the registrations below happen, which is
	 * why onDestroy null-checks each one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		//On create init
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (MainFrameHandleInstance.getInstance().isNeedRestartProcess()) {
			this.finish();
		} else {
			if (!AppSrceenInfo.getInstance().isPhoneVersion()) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			parentView = getLayoutInflater().inflate(R.layout.musicplayer, null);
			UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
			setContentView(parentView);
			initChildViewContentInfo();
			initLogic();
			initMusicInfoShow();
			registerUpdateReciver();
			// Gives the player more files when the data source finishes a page; see
			// finishAcceptDataHandle.
			observer = new DataSourceOptHandleObserver();
			if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
				RegistDeviceUserInfoInStance.getInstance().getOpt().addFileListDataSourceHandleObserver(observer);
			}
			MiniPlayerUtils.startListenerService(this);
		}
	}

	@Override
	protected void onResume() {		//On resume
		// Makes this activity the main frame's current context on every resume, not only on
		// creation.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		super.onResume();
	}

	@Override
	public void onBackPressed() {		//Back button click event
		super.onBackPressed();
		finish();
	}

	/**
	 * Reattaches the same inflated parentView and rebinds the views and listeners without running
	 * initLogic again, so playback, the timer and the shuffle state carry on across a rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		//Landscape and portrait screen switch
		setContentView(parentView);
		initChildViewContentInfo();
		registerSeekBarChangeListener();
		adjustShowViewContentInfo();
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void finish() {		//Activity finish

		super.finish();
	}

	@Override
	protected void onDestroy() {		//On destroy
		// Cancelling mTimer stops the once-a-second progress task. The player singleton is not
		// stopped here.
		super.onDestroy();
		if (mUpdateMusicInfoReceiver != null) {
			unregisterReceiver(mUpdateMusicInfoReceiver);
		}
		if (mSettingsContentObserver != null) {
			this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
			RegistDeviceUserInfoInStance.getInstance().getOpt().removeFileListDataSourceHandleObserver(observer);
		}
	}
	
	/**
	 * notifyForDescendants is true, so a change under any Settings.System URI reaches the
	 * observer.
	 */
	public void initSystemVoiceListener(){		//Listener system voice observer
		mSettingsContentObserver = new SettingsContentObserver(this, mAudioHandle);

		this.getApplicationContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mSettingsContentObserver);
	}
	
	/**
	 * For a new song list it rebuilds the RemoteViews before refreshing the notification; for the
	 * same song the existing miniPlayerView is reused.
	 */
	private void startMiniPlayer() {
		if (!isSameSong) {
			initMiniPlayerView();//send mini player view
		}
		MiniPlayerUtils.changePlayNotification(this);//show mini player
	}
	
	/**
	 * Each button broadcasts a different action, so the four PendingIntents stay distinct even
	 * though they share request code 0 and FLAG_UPDATE_CURRENT.
	 */
	private void initMiniPlayerView() {
		miniPlayerView = new RemoteViews(getPackageName(), R.layout.notification_music_view);
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_pre, PendingIntent.getBroadcast(this, 0, new Intent("ActionMiniPlayerLast"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_play, PendingIntent.getBroadcast(this, 0, new Intent("ActionMiniPlayerPlayOrPause"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_next, PendingIntent.getBroadcast(this, 0, new Intent("ActionMiniPlayerNext"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_close, PendingIntent.getBroadcast(this, 0, new Intent("ActionMiniPlayerClose"), PendingIntent.FLAG_UPDATE_CURRENT));
		//Set display name
		miniPlayerView.setTextViewText(R.id.mini_player_name, MusicPlayerInstance.getInstance().getCurMusicName());
		if (ablumbit == null) {
			miniPlayerView.setImageViewResource(R.id.mini_player_thum, R.drawable.ic_musicview_default_album);
		} else {
			miniPlayerView.setImageViewBitmap(R.id.mini_player_thum, ablumbit);
		}
	}
	
	/**
	 * Called after the entry at position has already been removed. An empty list stops playback
	 * and closes the screen. Removing the current track starts the one auto_current_play picks.
	 * Removing an earlier track calls changeCurIndex(false), the step auto_previous_play uses, to
	 * keep the index on the same song: current 5 with entry 2 removed becomes 4.
	 */
	private void deleteList(int position) {
		if (MusicPlayerInstance.getInstance().getDataSize() <= 0) {
			stop();
			finish();
		} else if (position == MusicPlayerInstance.getInstance().getCurIndex()) {
			auto_current_play(true);
		} else if (MusicPlayerInstance.getInstance().getCurIndex() > position) {
			MusicPlayerInstance.getInstance().changeCurIndex(false);
		}
	}

	public void initChildViewContentInfo() {		//init child view content info
		initShowViewContentInfo();
		bindViewOnclick();
	}

	private void bindViewOnclick() {		//init view on click event listener
		imgBtnPlayMode.setOnClickListener(this);
		imgBtnPlayPre.setOnClickListener(this);
		imgBtnPlayOrStop.setOnClickListener(this);
		imgBtnPlayNext.setOnClickListener(this);
		imgBtnShare.setOnClickListener(this);
		imgBtnDlnaPush.setOnClickListener(this);
		btnPush.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		imgBtnMusicList.setOnClickListener(this);
		lineLyBack.setOnClickListener(this);
	}

	/**
	 * Looks every view up again on each call; onConfigurationChanged relies on this after
	 * setContentView.
	 */
	private void initShowViewContentInfo() {		//init show view content info
		imgBtnPlayMode = (ColorImageView)findViewById(R.id.loop_bt);
		imgBtnPlayPre = (ColorImageView)findViewById(R.id.pre_bt);
		imgBtnPlayOrStop = (ColorImageView)findViewById(R.id.stop_or_start_bt);
		imgBtnPlayNext = (ColorImageView)findViewById(R.id.next_bt);
		imgBtnShare = (ColorImageView)findViewById(R.id.share_bt);
		imgBtnDlnaPush = (ImageView)findViewById(R.id.dlan_push_btn);
		imgBtnMusicList = (ColorImageView) findViewById(R.id.musicplayer_listimgbt);
		imgViewAlbum = (ImageView)findViewById(R.id.picture);
		btnBack = (ColorImageView)findViewById(R.id.top_tool_back_bt);
		btnDelete = (ColorImageView)findViewById(R.id.top_tool_delete_bt);
		btnPush = (ColorImageView)findViewById(R.id.top_tool_tv_bt);
		lineLyBack = (LinearLayout)findViewById(R.id.top_tool_back_layout);
		tvMusicTopTitle = (TextView)findViewById(R.id.top_tool_title_textview);
		sekbarTime = (SeekBar)findViewById(R.id.seekbar);
		tvTimeUsed = (TextView)findViewById(R.id.time_used_tx);
		tvTimeAll = (TextView)findViewById(R.id.all_time_tx);
		tvMusicName = (TextView)findViewById(R.id.music_name_tx);
		tvMusicArt = (TextView)findViewById(R.id.artist_name_tx);
		tvMusicAlbum = (TextView)findViewById(R.id.album_name_tx);
	}
	
	/**
	 * Starts the once-a-second progress task. A null shuffle table means a new list, so the table
	 * is rebuilt as 0..n-1 and total_music_num counts its entries. Otherwise the table from the
	 * earlier instance is kept and the play button shows the pause image. A TimerTask can be
	 * scheduled only once, so this must not run twice on one instance.
	 */
	public void initTimeProgressBar() {
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			mTimer = new Timer();
			if (audio_random_list == null) {
				mTimer.schedule(mTimerTask, 0, 1000);
				total_music_num = 0;
				audio_random_list = new ArrayList<Integer>();
				for(int i = 0; i < MusicPlayerInstance.getInstance().getDataSize(); i++){
					audio_random_list.add(i);
					total_music_num++;
				}
			} else {
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
				mTimer.schedule(mTimerTask, 0, 1000);
			}
		}
	}
	
	private Timer mTimer;

	/**
	 * Runs on the Timer thread, so it only posts AUDIO_PREPAREINFO for the main thread to draw. It
	 * skips while the user presses the seek bar, so a drag is not overwritten, and while the bar
	 * is hidden or the player is unprepared. Exceptions are logged because an uncaught one would
	 * end the Timer thread.
	 */
	TimerTask mTimerTask = new TimerTask() {
		
		@Override
		public void run() {
			if (MusicPlayerInstance.getInstance().isInitPlayer()) {				
				try {
					if(sekbarTime.isShown() && !sekbarTime.isPressed() && MusicPlayerInstance.getInstance().isPrepared()) {
						Message msg = mAudioHandle.obtainMessage();
						msg.what = AUDIO_PREPAREINFO;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					LogWD.writeMsg(e);
				}				
			}
		}
	};
	
	/*
	 * InitSeekBar listen
	 */
	public void registerSeekBarChangeListener() {
		sekbarTime.setOnSeekBarChangeListener(audioplay_skbListen);
	}
	
	/*
	 * Switch the play mode: single, order, repeat all, random
	 */
	private void setplaymodel() {
		// Cycles 1 repeat one, 2 order, 3 repeat all, 4 random, then back to 1; mode 2 has no
		// named constant. Entering random restarts the walk at slot 0 of a fresh shuffle.
		if (controlplaystatus == AUDIO_REPEAT_ONE) {// order
			controlplaystatus = 2;
		} else if (controlplaystatus == 2) {// repeat all
			controlplaystatus = AUDIO_REPEAT_ALL;
			
		} else if (controlplaystatus == AUDIO_REPEAT_ALL) {// random
			controlplaystatus = AUDIO_REPEAT_RANDOM;
			random_table_pos = 0;
			get_random();
		} else if (controlplaystatus == AUDIO_REPEAT_RANDOM) {// single
			controlplaystatus = AUDIO_REPEAT_ONE;
		}
		draw_control_status();
	}

	/**
	 * Falls back to the order image for unknown values. In random mode it also reshuffles, so each
	 * call from adjustPlayBtnShowView gives random mode a new order.
	 */
	private void draw_control_status() {
		switch (controlplaystatus) {
			case AUDIO_REPEAT_ONE:
				imgBtnPlayMode.setImageResource(R.drawable.draw_player_repeat_one_bt);
				break;
			case 2:// order
				imgBtnPlayMode.setImageResource(R.drawable.draw_player_order_bt);
				break;
			case AUDIO_REPEAT_ALL:
				imgBtnPlayMode.setImageResource(R.drawable.draw_player_repeat_all_bt);
				break;
			case AUDIO_REPEAT_RANDOM:
				imgBtnPlayMode.setImageResource(R.drawable.draw_player_random_bt);
				get_random();
				break;
			default:
				imgBtnPlayMode.setImageResource(R.drawable.draw_player_order_bt);
				break;
		}
	}
	
	/**
	 * Does nothing until getPlayPath has created the info object. Network paths go through
	 * strSpaceConversionTo20 before playUrl; local paths are passed unchanged.
	 */
	private void updateUI() {
		if (mApuLogic.getAib() != null) {
			loadShowInfo();// Display music information
			String playUrl;
			if (!isLocal) {// When it is not a native, the need for URL coding conversion
				playUrl = UtilTools.strSpaceConversionTo20(mApuLogic.getAib().getmFilePath());
			} else {// Local playback does not require transcoding
				playUrl = mApuLogic.getAib().getmFilePath();
			}
			playUrl(playUrl);
		}
	}
	
	/**
	 * Play the previous music
	 */
	private void auto_previous_play() {
		// The transport buttons stay disabled until handlerForAudioUnable or
		// handlerForAudioPrepareInfo enables them again for the new track.
		btnEnable(false);
		stop();
		initBitmap();
		// In random mode the direction is ignored: previous and next both take the next slot of
		// the shuffle table. The position wraps to 0 once it reaches total_music_num; with 3
		// entries it goes 0, 1, 2, 0.
		if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
			int index = audio_random_list.get(random_table_pos);
			MusicPlayerInstance.getInstance().setCurIndex(index);
			random_table_pos++;
			if (random_table_pos >= total_music_num) {
				random_table_pos = 0;
			}
		}
		// Repeat one reloads the same index without clearing the info fields or refreshing the
		// list highlight.
		if (controlplaystatus == AUDIO_REPEAT_ONE) {
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
		} else {
			// Order and repeat all step back with changeCurIndex(false); in random mode
			// setCurIndex above has already chosen the track.
			if (controlplaystatus != AUDIO_REPEAT_RANDOM) {
				MusicPlayerInstance.getInstance().changeCurIndex(false);
			}
			initMusicInfoShow();
			if (controlplaystatus != AUDIO_REPEAT_ONE && mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
				mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
			}
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
		}
	}
	
	/**
	 * Recycles the cover that the logic object last loaded before the next track replaces it.
	 * getBitmap() clears this field after showing a cover, so a displayed bitmap is not recycled
	 * here.
	 */
	private void initBitmap() {
		if (AudioPlayUILogic.mAlbumsPic != null) {
			AudioPlayUILogic.mAlbumsPic.recycle();
			AudioPlayUILogic.mAlbumsPic = null;
		}
	}
	
	/**
	 * Play the next music
	 */
	private void auto_next_play() {
		// Same flow as auto_previous_play, except that non-random modes step forward with
		// changeCurIndex(true).
		btnEnable(false);
		stop();
		initBitmap();
		if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
			int index = audio_random_list.get(random_table_pos);
			MusicPlayerInstance.getInstance().setCurIndex(index);
			random_table_pos++;
			if (random_table_pos >= total_music_num) {
				random_table_pos = 0;
			}
		}
		if (controlplaystatus == AUDIO_REPEAT_ONE) {
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);			
		} else {
			if (controlplaystatus != AUDIO_REPEAT_RANDOM) {
				MusicPlayerInstance.getInstance().changeCurIndex(true);
			}
			initMusicInfoShow();
			if (controlplaystatus != AUDIO_REPEAT_ONE && mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
				mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
			}
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
		}
	}
	
	/**
	 * With isDelete false it simply restarts the current index. After the current track has been
	 * deleted, order and repeat all restart from the beginning, random takes the next shuffle slot
	 * with wraparound, and repeat one moves to the end of the list.
	 */
	private void auto_current_play(boolean isDelete) {
		btnEnable(false);
		stop();
		initBitmap();
		if (isDelete) {
			if (controlplaystatus == 2
					|| controlplaystatus == AUDIO_REPEAT_ALL) {
				MusicPlayerInstance.getInstance().setCurIndexToBegin();// Start from the beginning after deleting
			} else if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
				MusicPlayerInstance.getInstance().setCurIndex(audio_random_list.get(random_table_pos));
				random_table_pos++;
				if (random_table_pos >= total_music_num) {
					random_table_pos = 0;
				}
			} else {
				MusicPlayerInstance.getInstance().setCurIndexToEnd();// Get this audio after delete the next
			}
		}
		initMusicInfoShow();
		mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
	}
	
	/**
	 *Play the pause button
	 */
	private void playpause() {
		// Acts only on a prepared player. It flips pause_button_press and the button image to the
		// opposite of the current status, then refreshes the notification to match.
		if (MusicPlayerInstance.getInstance().isPrepared()) {
			if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
				pause_button_press = BUTTON_PLAY_STATUS_PLAY;
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
				play();
			} else {
				pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
				imgBtnPlayOrStop.setImageResource(R.drawable.bg_musicplayview_playorpausebtn_selector);
				pause();
			}
			//update mini playerview
			MiniPlayerUtils.changePlayNotification(this);
		}
	}
	
	/**
	 * Pause the playing music when it is pushed to another device
	 */
	private void pauseByPush() {
		// Unlike playpause it never resumes; a paused or unprepared player is left as it is.
		if (MusicPlayerInstance.getInstance().isPrepared()) {
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {
				pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
				imgBtnPlayOrStop.setImageResource(R.drawable.bg_musicplayview_playorpausebtn_selector);
				pause();
				//Mini playerview
				MiniPlayerUtils.changePlayNotification(this);
			}
		}
	}
	
	private void stop() {
		imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);		
		MusicPlayerInstance.getInstance().stopMusic();
	}
	
	private void pause() {		
		MusicPlayerInstance.getInstance().pauseMusic();
	}
	
	/**
	 * Posts AUDIO_PREPAREINFO at once so the position and time update without waiting for the next
	 * timer tick.
	 */
	private void play() {		
		try {			
			MusicPlayerInstance.getInstance().playMusic();
			mAudioHandle.sendEmptyMessage(AUDIO_PREPAREINFO);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}		
	}
	
	/**
	 * Get random one-time playback list
	 */
	private void get_random() {
		// Swaps each slot with one chosen uniformly from 0 to total_music_num - 1, then moves the
		// current index into the last slot so the playing song comes last in the walk. Example:
		// [2, 0, 1] with current 0; the last slot holds 1, so 0's slot gets 1 and the last slot
		// gets 0, giving [2, 1, 0].
		for(int i = 0; i < total_music_num; i++){
			int readomWordNum = (int)(Math.random() * total_music_num);
			int tmp = audio_random_list.get(i);
			audio_random_list.set(i, audio_random_list.get(readomWordNum));
			audio_random_list.set(readomWordNum, tmp);
		}
		if(audio_random_list != null){
			int tmp = audio_random_list.get(total_music_num - 1);
			if (tmp != MusicPlayerInstance.getInstance().getCurIndex()) {
				// Move the current music to the end of the random list
				int i;
				for (i = 0; i < total_music_num; i++) {
					if (audio_random_list.get(i) == MusicPlayerInstance.getInstance().getCurIndex()) {
						break;
					}
				}
				audio_random_list.set(total_music_num - 1, MusicPlayerInstance.getInstance().getCurIndex());
				audio_random_list.set(i, tmp);
			}
		}
	}

	/**
	 * Direction used after a completion: AUDIO_OPEROR goes back only while this is true.
	 * getAudioInfo clears it on every load, so a single press of previous does not make later
	 * completions go backwards.
	 */
	private boolean press_previous = false;
	/**
	 * Next slot of audio_random_list to play in random mode, wrapped to 0 whenever it reaches
	 * total_music_num.
	 */
	private int random_table_pos = 0;
	/**
	 * 1 while the seek bar thumb is past the buffered part; onBufferingUpdate clears it when it
	 * resumes playback.
	 */
	private int need_resume_play = 0;

	/**
	 * A new thread is started on each load, so the slow tag read or download runs off the main
	 * thread and its results come back as handler messages.
	 */
	protected void loadDataOperation() {		//Do load data operate
		Thread t = new Thread(){		
			@Override
			public void run() {			
				getAudioInfo(MusicPlayerInstance.getInstance().getCurIndex());
			}
		};
		t.start();
	}
	
	public void showProgressWin(boolean isShow){		//Show progress win
		if (isShow) {
			progressWin.Open_Menu_PopWin();
		} else {
			progressWin.Close_Menu_PopWin();
		}				
	}	
	

	/**
	 * Returns early on an empty list or an index beyond getDataSize. It posts AUDIO_LOADING first,
	 * so the main thread starts preparing the stream while this thread is still fetching tags.
	 * mApuLogic downloads info for remote paths, and loadLocalInfo reads it for local ones.
	 */
	private void getAudioInfo(int index) {
		if (MusicPlayerInstance.getInstance().isNotData() || index > MusicPlayerInstance.getInstance().getDataSize()) return;
		
		mAudioHandle.sendEmptyMessage(AUDIO_LOADING);//Send the message is loading
		press_previous = false;
		String mPlayPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurPath());
		if (!isLocal) {
			mApuLogic.setPlayingMuiscPath(UtilTools.strSpaceConversionTo20(mPlayPath));
			mApuLogic.downloadMuiscInfo(UtilTools.strSpaceConversionTo20(mPlayPath), false);
		} else {
			loadLocalInfo(mPlayPath);
		}
	}

	/**
	 * Runs on the worker thread and from the broadcast receiver. The path travels in the message
	 * bundle under playPath to handlerForAudioUpdataLocalUI.
	 */
	private void loadLocalInfo(String path) {
		mApuLogic.setPlayingMuiscPath(path);
		mApuLogic.loadLocalMusicInfo(path);
		Message msg = mAudioHandle.obtainMessage();
		msg.what = AUDIO_UPDATE_LOCAL_UI;
		msg.getData().putString("playPath", path);
		msg.sendToTarget();
	}

	/**
	 * Integer minutes and seconds, each padded to two digits: 125000 ms gives minute 2 and second
	 * 5, so the result is "02:05". A track of 100 minutes or more shows three minute digits.
	 */
	private String get_time_str(int milsecond) {
		StringBuilder minsec = new StringBuilder();
		int minute = milsecond / 1000 / 60;//Minutes
		int secend = milsecond / 1000 % 60;//Seconds
		if (minute < 10) {
			minsec.append("0");
		}
		minsec.append(minute);
		minsec.append(":");
		if (secend < 10) {
			minsec.append("0");
		}
		minsec.append(secend);
		return minsec.toString();
	}

	/**
	 * Creates a fresh info object in mApuLogic that holds the decoded current path, which updateUI
	 * then reads. With no data the old object is left in place.
	 */
	private void getPlayPath() {
		if (!MusicPlayerInstance.getInstance().isNotData()) {
			String audioPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurPath());
			mApuLogic.initAib();
			mApuLogic.getAib().setmFilePath(audioPath);
		}
	}

	/**
	 * Network tracks take their cover from AudioPlayUILogic.mAlbumsPic; local tracks read it from
	 * the file path.
	 */
	private void loadingMuisc() {
		if (!isLocal) {
			getAudioInfo();
		} else {
			getAudioInfo(MusicPlayerInstance.getInstance().getCurPath());
		}
	}

	@SuppressLint("DefaultLocale")
	private void loadShowInfo() {
		tvMusicName.setText(MusicPlayerInstance.getInstance().getCurMusicName());
		tvMusicTopTitle.setText(MusicPlayerInstance.getInstance().getCurMusicName());
		tvMusicTopTitle.requestFocus();
		tvMusicTopTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		String alubm = mApuLogic.getAib().getmAlbum();
		String singer = mApuLogic.getAib().getmSinger();
		if (alubm.trim().equals("")) {
			alubm = Strings.getString(R.string.MusicPlayer_Label_Unknown_Album_Name, this);
		}
		if (singer.trim().equals("")) {
			singer = Strings.getString(R.string.MusicPlayer_Label_Unknown_Artist_Name, this);
		}
		tvMusicAlbum.setText(new StringBuilder(alubm).append(" - ").append(singer).toString());
		tvMusicArt.setText(singer);
	}

	private void getAudioInfo(String audioPath) {
		getBitmap(audioPath);
		loadShowInfo();
	}

	private void getAudioInfo() {
		getBitmap();
		loadShowInfo();

	}

	/**
	 * Reads the cover embedded in a local file; when there is none, the default album drawable is
	 * shown.
	 */
	private void getBitmap(String path) {
		ablumbit = UtilTools.getLocalMusicBitmap(path);
		if (ablumbit == null) {
			imgViewAlbum.setImageResource(R.drawable.ic_musicview_default_album);
		} else {
			imgViewAlbum.setImageBitmap(ablumbit);
		}
	}

	/**
	 * Shows the downloaded cover and then clears both mAlbumsPic and ablumbit, so initBitmap's
	 * recycle on the next track does not reach the bitmap the view is showing.
	 */
	public void getBitmap() {
		if (AudioPlayUILogic.mAlbumsPic == null) {
			imgViewAlbum.setImageResource(R.drawable.ic_musicview_default_album);
			ablumbit = null;
		} else {
			ablumbit = AudioPlayUILogic.mAlbumsPic;
			imgViewAlbum.setImageBitmap(ablumbit);
			AudioPlayUILogic.mAlbumsPic = null;
			ablumbit = null;
		}
	}

	/**
	 * Covers only previous, play/pause and next; the mode, list, share and top bar buttons stay
	 * usable during loads.
	 */
	private void btnEnable(boolean flag) {
		imgBtnPlayNext.setEnabled(flag);
		imgBtnPlayPre.setEnabled(flag);
		imgBtnPlayOrStop.setEnabled(flag);
	}

	/**
	 * Reattaches this instance's listeners to the shared player on each load, after copying into
	 * the prepared flag whether music is playing. For the same song opened again, sameSongDo
	 * reuses the running playback instead of calling prepareMusic. isSameSong is cleared here, so
	 * later track changes prepare normally.
	 */
	private void playUrl(String videoUrl) {
		try {			
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {//The current music playing status
				MusicPlayerInstance.getInstance().setPrepared(true);
			} else {//When the user is in a pause state
				MusicPlayerInstance.getInstance().setPrepared(false);
			}			
			MusicPlayerInstance.getInstance().setCurBufferingUpdateListener(this);
			MusicPlayerInstance.getInstance().setCurPreparedListener(this);
			MusicPlayerInstance.getInstance().setCurCompletionListener(comnpletaction);
			MusicPlayerInstance.getInstance().setCurErrorListener(erroraction);
			if (isSameSong) {
				isSameSong = false;
				sameSongDo();
			} else {
				MusicPlayerInstance.getInstance().prepareMusic(videoUrl);
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
			isSameSong = false;			
		}
	}
	
	private boolean isSameSong = false;
	
	/**
	 * Marks the player prepared, restores its media listener and sets the button from the real
	 * status. When paused, it posts one AUDIO_PREPAREINFO to draw the current position at once.
	 */
	private void sameSongDo() {
		MusicPlayerInstance.getInstance().setPrepared(true);
		MusicPlayerInstance.getInstance().setMediaListener();
		if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
			pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
			imgBtnPlayOrStop.setImageResource(R.drawable.bg_musicplayview_playorpausebtn_selector);
			Message msg = mAudioHandle.obtainMessage();
			msg.what = AUDIO_PREPAREINFO;
			msg.sendToTarget();
		} else {
			pause_button_press = BUTTON_PLAY_STATUS_PLAY;
			imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
		}
		//Mini player
		MiniPlayerUtils.changePlayNotification(this);
	}
	
	/**
	 * true shows the album image; false shows the seek bar and hides the album image.
	 */
	private void imageProBarShow(boolean flag) {
		if (flag) {
			imgViewAlbum.setVisibility(View.VISIBLE);
		} else {
			sekbarTime.setVisibility(View.VISIBLE);
			imgViewAlbum.setVisibility(View.GONE);
		}
	}


	/**
	 * Enables the controls through the handler and schedules the mini player one second later. On
	 * the last entry, while the data source still has pages, it asks for the next page; that
	 * arrives through finishAcceptDataHandle and mergeDataToPlayerList. Playback then starts.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {		//On prepared mediaplayer
		mAudioHandle.sendEmptyMessage(AUDIO_UNENABLE);
		mAudioHandle.sendEmptyMessageDelayed(start_miniplayer_flag, 1000);//1s to start miniplayer
		if (MusicPlayerInstance.getInstance().isEnd() && RegistDeviceUserInfoInStance.getInstance().getOpt() != null
				&& RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle() != null
				&& !RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle().isDataComplete()) {
			RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle().queryFileListForNextPage();//Read the next page of files
		}
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {		//Buffer update		
		// Maps the buffer percentage onto the bar: with max 1000 and 40 percent, the secondary
		// progress is 400. If the user has not paused and a seek went past the buffer, playback
		// resumes once the thumb is no further than the buffered mark.
		sekbarTime.setSecondaryProgress(sekbarTime.getMax() * bufferingProgress / 100);
		if (pause_button_press == BUTTON_PLAY_STATUS_PLAY) {
			if (need_resume_play == 1) {
				int secprogress = sekbarTime.getSecondaryProgress();
				int firstprogress = sekbarTime.getProgress();
				if (firstprogress <= secprogress) {
					need_resume_play = 0;
					play();
				}
			}
		}
	}
	
	MediaPlayer.OnCompletionListener comnpletaction = new MediaPlayer.OnCompletionListener() {		//OnCompletion listener		
		@Override
		public void onCompletion(MediaPlayer mp) {			
			// Acts only for local playback or when the device status is not 2. Order mode closes
			// the screen after the last entry. Otherwise it goes on through AUDIO_OPEROR, whose
			// direction comes from press_previous.
			if (isLocal || (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 2)) {
				try {
					MusicPlayerInstance.getInstance().setPrepared(true);
					if (controlplaystatus == 2) {// order
						if (MusicPlayerInstance.getInstance().isEnd()) {
							stop();
							MusicPlayerActivity.this.finish();						
						} else {
							stop();
							mAudioHandle.sendEmptyMessage(AUDIO_OPEROR);
						}					
					} else {
						stop();
						mAudioHandle.sendEmptyMessage(AUDIO_OPEROR);
					}
				} catch (Exception e) {		
					LogWD.writeMsg(e);
				}
			}
		}
	};

	MediaPlayer.OnErrorListener erroraction = new MediaPlayer.OnErrorListener() {		//On error lister

		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			MusicPlayerInstance.getInstance().setPrepared(false);
			return false;
		}
	};

	private MusicVoiceDialog mVoiceDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//Show music voice dialog
		// Consumes the volume keys and routes them to the volume dialog, returning true. Every
		// other key goes to the default handling.
		boolean returnValue = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.addVoice();
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.subVoice();
				}
				break;
			default:
				returnValue = super.onKeyDown(keyCode, event);
				break;
		}
		return returnValue;
	}

	/**
	 * Creates the dialog once and reuses it afterwards; it is shown only when not already visible.
	 */
	private void showVoice() {		//Show voice dialog
		if (mVoiceDialog == null) {			
			mVoiceDialog = new MusicVoiceDialog(this);
		}
		if (!mVoiceDialog.isShowing()) {
			mVoiceDialog.show();
		}
	}
	
	private void deletedownlaodmuiscfile() {
		File file = new File(mDownloadSavePath);
		if (file != null) {
			file.delete();
		}
	}

	public void clearProperMemory() {

	}
	
	@Override
	public void onClick(View v) {		//On click event listener
		// The volume button in the top bar shares showVoice with the volume keys, and both push
		// buttons go through startDlnaPushActivity.
		switch (v.getId()) {
			case R.id.loop_bt://Change the state
				setplaymodel();
				break;
			case R.id.stop_or_start_bt://Playback
				playpause();
				break;
			case R.id.pre_bt://Previous
				press_previous = true;
				auto_previous_play();
				break;
			case R.id.next_bt://The next one
				// Next is ignored in order mode on the last entry, the same place where completion
				// closes the screen instead of wrapping.
				if (controlplaystatus == 2 && MusicPlayerInstance.getInstance().getCurIndex() == MusicPlayerInstance.getInstance().getData().size()-1)
					break;
				press_previous = false;
				auto_next_play();
				break;
			case R.id.share_bt:
				FileNode fileNode = MusicPlayerInstance.getInstance().getCurFileNode();
				share(fileNode);
				break;
		case R.id.top_tool_back_layout: {		//The top tool bar: back button
			finish();
			break;
		}
		case R.id.top_tool_back_bt: {		//The top tool bar: back button
			finish();
			break;
		}
			case R.id.top_tool_delete_bt: {		//The top tool bar: voice button
				showVoice();
				break;
			}
			case R.id.top_tool_tv_bt: {		//The top tool bar: device push button
				startDlnaPushActivity(v);
				break;
			}
			case R.id.musicplayer_listimgbt:
				mMusicPlayListPopWindowView.showPopupWindow(v, MusicPlayerInstance.getInstance().getCurIndex(), controlplaystatus);
				break;
			case R.id.dlan_push_btn:		//Dlna push button
				startDlnaPushActivity(v);
				break;
		}
	}


	/**
	 * Source path handed to Chromecast; for DLNA, openDlnaPushActivity sends the whole node
	 * instead.
	 */
	public String getFileDevPushPath() {
		return MusicPlayerInstance.getInstance().getCurFileNode().getFilePath();
	}

	class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {
		@Override
		public void callback(int result) {//Data source acceptance processing start calls
			switch (result) {
			default:
				break;
			}
		}
		
		@Override
		public void finishAcceptDataHandle(int result) {//End of the received data processing is called
			switch (result) {
			case 0:		//Data accepted successfully
				// A successful page goes through mGetMoreDataHandle, which was created on the main
				// thread, so the merge runs there.
				mGetMoreDataHandle.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}

		@Override
		public void didFinishedAddTop25File(FileNode node, Boolean isSuccess) {

			
		}

		@Override
		public void didFinishedDelTop25File(FileNode node, Boolean isSuccess) {
			
			
			// Removes the node from the play list only when the list came from the same source,
			// judged by the first entry's origin type. isExistFileNode returns -1 when the node is
			// absent.
			if (isSuccess && MusicPlayerInstance.getInstance().getData() != null && MusicPlayerInstance.getInstance().getData().size() >= 1 &&
					MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 1) {// Top25 list
				int index = MusicPlayerInstance.getInstance().isExistFileNode(node);
				if (-1 != index) {
					MusicPlayerInstance.getInstance().getData().remove(index);
				}
			}
		}

		@Override
		public void didFinishedAddFavoriteFile(FileNode node, Boolean isSuccess) {
			
			
		}

		@Override
		public void didFinishedDelFavoriteFile(FileNode node, Boolean isSuccess) {
			
			
			// Same rule as Top25 removal, but for lists whose first entry has origin type 2.
			if (isSuccess && MusicPlayerInstance.getInstance().getData() != null && MusicPlayerInstance.getInstance().getData().size() >= 1 &&
					MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 2) {// Favorite list
				int index = MusicPlayerInstance.getInstance().isExistFileNode(node);
				if (-1 != index) {
					MusicPlayerInstance.getInstance().getData().remove(index);
				}
			}
		}
	}
	
	/**
	 * Overrides dispatchMessage instead of handleMessage, so any callback set on a message is
	 * bypassed and only what 0 is acted on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mGetMoreDataHandle = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mergeDataToPlayerList();
				break;
			default:
				break;
			}
		}		
	};
	
	/**
	 * Appends only the files beyond the old list's length, in the same list object. Their indexes
	 * go onto the end of the shuffle table unshuffled. Example: old 20 and new 45 add 25 files and
	 * indexes 20 to 44, making total_music_num 45. With no old list, the fetched list is used
	 * directly.
	 */
	private void mergeDataToPlayerList() {
		List<FileNode> tempList = RegistDeviceUserInfoInStance.getInstance().getOpt().getFileNodeArrayManage().getFileNodeArray();
		List<FileNode> oldList = MusicPlayerInstance.getInstance().getData();
		if (oldList != null) {
			if (tempList.size() > oldList.size()) {
				int startAddIdx = oldList.size();
				
				for (int i = startAddIdx; i < tempList.size(); i++) {
					FileNode fileNode = tempList.get(i);
					
					oldList.add(fileNode);
					if (audio_random_list != null) {
						audio_random_list.add(i);		
						total_music_num++;
					}
				}
				MusicPlayerInstance.getInstance().setData(oldList);
			}
		} else {
			MusicPlayerInstance.getInstance().setData(tempList);
		}		
	}
	
	
	private SharePopWindowView sharePopWindowView;
	
	/**
	 * Remote node whose download is in progress for sharing.
	 */
	FileNode tempFileNode;
	
	/**
	 * A local file is shared directly with ACTION_SEND. From Android 7.0 the URI goes through
	 * FileProvider with FunctionSwitch.authorities; before that a file URI is used. A remote file
	 * is first downloaded in DownloadFileProgressPop, and iDownloadFileProgress then shares the
	 * copy.
	 */
	private void share(FileNode fileNode) {
		if (fileNode.isFileIsLocal()) {
			String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
			File file = new File(path);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Android 7.0 use Provider
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file);
			} else {
				uri = Uri.fromFile(file);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getString(R.string.EditModel_ToolBtn_Title_Share)));
		} else {
			tempFileNode = fileNode;
			downloadFileProgressPop = new DownloadFileProgressPop(parentView, iDownloadFileProgress, fileNode);
			downloadFileProgressPop.Open_Menu_PopWin();
		}		
	}
	
	
	IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {

		@Override
		public void downloadFileSuccess(String path) {
			// Shares the downloaded copy the same way as a local file; a failed download only
			// closes the progress window.
			downloadFileProgressPop.Close_Menu_PopWin();
			
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Android 7.0 use Provider
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(path));
			} else {
				uri = Uri.fromFile(new File(path));
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getString(R.string.EditModel_ToolBtn_Title_Share)));
		}

		@Override
		public void downloadFileFailed() {
			downloadFileProgressPop.Close_Menu_PopWin();
			
		}
	};
	
	DownloadFileProgressPop downloadFileProgressPop;

	private View parentView;
	private ProgressWin progressWin;
	private String mDownloadSavePath = "";
	
	private LinearLayout lineLyBack;				// Back
	private ColorImageView imgBtnPlayMode = null;// Control playback mode
	private ColorImageView imgBtnPlayPre = null; // Functional lens:previous
	private ColorImageView imgBtnPlayOrStop = null; // Function lens: stop,play and pause
	private ColorImageView imgBtnPlayNext = null; //Functional lens:next
	private ColorImageView imgBtnShare = null; // Functional lens:share
	private ColorImageView imgBtnMusicList = null; // Functional lens:music list
	private ImageView imgViewAlbum = null; // Album Cover
	private ImageView imgBtnDlnaPush;				// Device push button
	// Top title bar, the operation button
	private ColorImageView btnBack = null; // Return Button
	private ColorImageView btnDelete = null; // Voice button
	private ColorImageView btnPush = null; // Device push
	// Progress Bar, and the content show text view
	private SeekBar sekbarTime = null; // Progress bar
	private TextView tvTimeUsed = null; // Display time has been used
	private TextView tvTimeAll = null; // Displays time and total time
	private TextView tvMusicName = null; // Display song name songs
	private TextView tvMusicArt = null; // Display artist name
	private TextView tvMusicAlbum = null; // Album and artist name display
	private TextView tvMusicTopTitle;				// The top of the title, the song's title

	/**
	 * Passed to initMusicPlayer whenever a new list starts.
	 */
	public final static int DEFAULT_PLAY_FALG = 0x085;// Initial Playlist mark
	public final static int HANDLER_SHOW_PROGRESS_WIN = 13;				// The process show
	public final static int HANDLER_CLOSE_PROGRESS_WIN = 14;				// The process close
	public final static int HANDLER_INCREASE_VOICE = 15;				//Sound plus
	public final static int HANDLER_REDUCE_VOICE = 16;				//Sound subtraction
	private MusicPlayListPopWindowView mMusicPlayListPopWindowView;				// Playlist display drop window
	public final static int REFRESH_POP_WINDOW_PLAY_LIST = 118;	// Refresh the play list
	private DataSourceOptHandleObserver observer;				// Get data source processing observer
	private UpdateMusicInfoReceiver mUpdateMusicInfoReceiver;				// Update play interface for broadcast receivers

	public final static int NOTIFICATION_ID = 7;			//Mini player ID
	
	/**
	 * Although it is an instance field, it works as a case label in mAudioHandle, because a final
	 * int with a constant initializer is a compile-time constant.
	 */
	public final int start_miniplayer_flag = 115;				//Start mini player

	public void adjustShowViewContentInfo() {		//Adjust show view content info
		adjustTopToolbarShowView();
		adjustDlnaPushShowView();
		adjustPlayBtnShowView();
	}

	/**
	 * Sets the top bar images to the volume and push icons; btnDelete opens the volume dialog in
	 * onClick.
	 */
	public void adjustTopToolbarShowView() {		//Ajust top toolbar show view
			btnDelete.setImageResource(R.drawable.draw_music_sound_bt);
			btnPush.setImageResource(R.drawable.draw_media_push_btn_new);
	}

	public void adjustPlayBtnShowView() {		//Ajust play button show view
		draw_control_status();
	}

	public void adjustDlnaPushShowView() {		//Ajust push button show view
		// Sets the push icon first. btnPush is hidden for local playback or when the device
		// vendor, compared in upper case, matches the listed value.
		PlayerPush.setImageResourceForImageButton(imgBtnDlnaPush, this);
		if (isLocal || DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()).equals("RATOC")) {
			btnPush.setVisibility(View.GONE);
		} else {
			boolean isDlnaOpen = FunctionSwitch.dlna_push_function_switch;
			boolean isCastOpen = FunctionSwitch.chromecast_function_switch;
			if (!isDlnaOpen && !isCastOpen) {
				imgBtnDlnaPush.setVisibility(View.GONE);
				btnPush.setVisibility(View.GONE);
			} else {
				imgBtnDlnaPush.setVisibility(View.GONE);
				btnPush.setVisibility(View.GONE);
			}
		}
	}
	
	public static final int AUDIO_PREPAREINFO = 0;// Update the play progress info
	public static final int AUDIO_LOADING = 5;// Load the current music for playing
	public static final int AUDIO_UPDATE_LOCAL_UI = 111;
	public static final int AUDIO_UPDATE_UI = 6;// Update the music info ui
	public static final int AUDIO_PLAY_LIST = 2;
	
	
	
	
	
	private void startDlnaPushActivity(View v) {		//Start dlna push activity
		// With Chromecast enabled, the choice window gets mAudioHandle, whose cases 17 and 18 open
		// the chosen push screen; otherwise DLNA opens directly.
		boolean isCanChromeCast = FunctionSwitch.chromecast_function_switch;
		if (isCanChromeCast) {
			initPopViewInfo(v, mAudioHandle);
		} else {
			openDlnaPushActivity();
		}
	}
	
	private void initPopViewInfo(View dropView, Handler handler) {
		DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(this, DlnaAndCastChoicePoPwindow.DlnaPushMark.MusicPush);
		gtsppPwindow.initGoogleTvStickPoPwindow(dropView, handler);
	}
	
	private void openDlnaPushActivity() {
		Intent intent = new Intent(this, DlnaPushControlActivity.class);
		Bundle bundle = new Bundle();
		// Sends the current index and the serialized current node so the DLNA screen works on the
		// same track.
		bundle.putInt("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
		bundle.putSerializable("file", MusicPlayerInstance.getInstance().getCurFileNode());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	protected void openChromeCastActivity() {
		String devFilePath = getFileDevPushPath();
		// An empty media type for the path shows a toast and pushes nothing. Otherwise the cast
		// screen starts at position 0 with autoplay and the current index; a null MediaInfo starts
		// nothing.
		if (ChromeCastPushLogicLayer.getMediaType(devFilePath).equals("")) {
			Toast.makeText(MusicPlayerActivity.this, Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, this), Toast.LENGTH_SHORT).show();
		} else {
			MediaInfo mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
			if (mInfo != null) {
				Intent intent = new Intent(MusicPlayerActivity.this,
						GoogleTvStickPushControlActivity.class);
				intent.putExtra("media", Utils.fromMediaInfo(mInfo));
				intent.putExtra("startPoint", 0);
				intent.putExtra("shouldStart", true);
				intent.putExtra("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
				startActivity(intent);
			}
		}
	}
	
	private void handlerForAudioPrepareInfo() {
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {				
			int position = MusicPlayerInstance.getInstance().getCurPosition();//Get current playing location
			int duration = MusicPlayerInstance.getInstance().getDuration();//Get the duration of the song			
			// The duration check avoids dividing by zero before the player knows the length. With
			// max 1000, position 30000 and duration 120000, the bar is set to 250. The first
			// positive reading also enables the bar and buttons.
			if (duration > 0) {
				long pos = sekbarTime.getMax() * position / duration;
				sekbarTime.setProgress((int) pos);
				tvTimeUsed.setText(get_time_str(position));
				sekbarTime.setEnabled(true);
				btnEnable(true);
			}			
			tvTimeAll.setText(get_time_str(MusicPlayerInstance.getInstance().getDuration()));
		}
	}
	
	private void handlerForAudioProOrNext() {
		// press_previous picks the direction; getAudioInfo resets it to forward on each load.
		if (press_previous) {
			auto_previous_play();
		} else {
			auto_next_play();
		}
	}
	
	private void handlerForAudioLoading() {
		// Runs on the main thread while the worker thread may still be reading tags. It shows the
		// album image, builds the info object, fills the labels and passes the URL to playUrl.
		imageProBarShow(true);
		getPlayPath();
		updateUI();		
	}
	
	/**
	 * Brings pause_button_press and the button image in line with the player's real status; it
	 * does nothing before the player is initialised.
	 */
	private void setPlayBtnRes() {
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
				pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
				imgBtnPlayOrStop.setImageResource(R.drawable.bg_musicplayview_playorpausebtn_selector);
			} else {
				pause_button_press = BUTTON_PLAY_STATUS_PLAY;
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
			}
		}
	}
	
	private void handlerForAudioUpdataUI() {
		try {					
			// Shows the cover and labels for the current track, then unlocks the seek bar and
			// buttons; any failure is logged and the controls stay as they were.
			loadingMuisc();
			sekbarTime.setEnabled(true);
			btnEnable(true);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
	
	private void handlerForAudioUpdataLocalUI(String path) {
		try {					
			getBitmap(path);
			loadShowInfo();
			sekbarTime.setEnabled(true);
			btnEnable(true);		
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
	
	private void handlerForAudioUnable() {
		// Follow-up to onPrepared on the main thread. It unlocks the controls and marks the player
		// prepared, which also lets the timer resume progress updates.
		btnEnable(true);
		sekbarTime.setEnabled(true);
		imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);		
		MusicPlayerInstance.getInstance().setPrepared(true);
	}
	
	private void handlerForAudioRemove(int position) {

		// Ignores positions outside the list. The order matters: drop the entry, renumber the
		// shuffle table, fix the current index in deleteList, and only then redraw the play list.
		if (MusicPlayerInstance.getInstance().getDataSize() > position) {
			MusicPlayerInstance.getInstance().getData().remove(position);
			removeFromRandomList(position);
			deleteList(position);
			mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();// Update the play list control
		}
	}

	private void removeFromRandomList(int position) {
		if (audio_random_list == null) {
			return;
		}
		// Removes the deleted index from the shuffle table and shifts the walk position back if
		// the slot was before it. Then every higher index drops by one. Example: [3, 0, 2, 1] with
		// position 2 and walk position 3 gives walk position 2 and table [2, 0, 1], with
		// total_music_num 3.
		int tablePos = audio_random_list.indexOf(position);
		if (tablePos != -1) {
			audio_random_list.remove(tablePos);
			total_music_num--;
			if (tablePos < random_table_pos) {
				random_table_pos--;
			}
		}
		for (int i = 0; i < audio_random_list.size(); i++) {
			if (audio_random_list.get(i) > position) {
				audio_random_list.set(i, audio_random_list.get(i) - 1);
			}
		}
		if (random_table_pos >= total_music_num) {
			random_table_pos = 0;
		}
	}
	
	/**
	 * Receiver data service data change notification component, loading data section
	 */
	class UpdateMusicInfoReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			// Reloads info for the current path, downloading it for network files or reading it
			// locally, then unlocks the buttons; ActionPlayerBtnEnable instead locks them while a
			// load starts.
			if (action.equals("ActionPlayerUpdateInfo")) {//Updated information
				try {			
					String curPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance
							.getInstance().getCurPath());
					if (!isLocal) {
						String changeAfterPath = UtilTools
								.strSpaceConversionTo20(curPath);
						mApuLogic.setPlayingMuiscPath(changeAfterPath);
						mApuLogic.downloadMuiscInfo(changeAfterPath, false);
					} else {
						loadLocalInfo(curPath);
					}
					btnEnable(true);
				} catch (Exception e) {
					LogWD.writeMsg(e);
				}
			} else if (action.equals("ActionPlayerBtnEnable")) {//Start load
				btnEnable(false);
			} else if (action.equals("ActionPlayerPlayBtnChange")) {
				if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
					pause_button_press = BUTTON_PLAY_STATUS_PLAY;
					imgBtnPlayOrStop.setImageResource(R.drawable.bg_musicplayview_playorpausebtn_selector);
				} else {
					pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
					imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
				}
			} else if (action.equals("ActionPlayerPauseMusic")) {
				if (MusicPlayerInstance.getInstance().getMusicStatus()) {
					pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
					imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
				}
			}
		}
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so these broadcasts reach the screen
	 * only while this instance exists.
	 */
	private void registerUpdateReciver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("ActionPlayerUpdateInfo");//Update play interface
		mIntentFilter.addAction("ActionPlayerBtnEnable");//Interface button can be used
		mIntentFilter.addAction("ActionPlayerPlayBtnChange");//Interface play button changes
		mUpdateMusicInfoReceiver = new UpdateMusicInfoReceiver();
		registerReceiver(mUpdateMusicInfoReceiver, mIntentFilter);
	}
}
