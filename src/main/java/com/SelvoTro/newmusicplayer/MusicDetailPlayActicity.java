/*
 * Shows the now-playing screen for the shared music player: the title, artist and album text, a
 * pager of thumbnails with a blurred copy of the cover as the background, a seek bar and the
 * transport buttons. The views are first filled from MusicDatarTempSave and MusicPlayerInstance in
 * iniView. After that they are refreshed through mHandler, which initData hands to
 * MusicDatarTempSave. User actions become empty or flagged messages on the audio handler taken
 * from MainFrameHandleInstance. Pager selection is the main way tracks change: prev/next buttons
 * move the pager, and onPageSelected turns the page difference into next/previous messages. A
 * broadcast about device status can stop playback and close the screen.
 */
package com.SelvoTro.newmusicplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelvoTro.AudioPlayer.widget.MusicVoiceDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.adapter.ThumbViewPagerAdapter;
import com.SelvoTro.newmusicplayer.utils.FastBlurUtil;
import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.SelvoTro.newmusicplayer.view.MarqueeText;
import com.SelvoTro.sharepop.SharePopDialog;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.io.File;

public class MusicDetailPlayActicity extends AppCompatActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private String songName;
	private String artName;
	private String singerName;
	private String albumName;
	private Bitmap bitmap;
	private int process;
	private String mAllTime;
	private String mUsed;
	private MusicVoiceDialog mVoiceDialog;
	private ImageView mBtnBack = null;
	private ImageView mBtnSound = null;
	private MarqueeText mTitleName = null;
	private TextView mMmultiSelect = null;
	private ImageView mThumdImage = null;
	private ViewPager mViewPager = null;
	private RelativeLayout mBgFastBlur = null;
	private MarqueeText mSongName = null;
	private TextView mSongNameLabelTV = null;
	private TextView mSingerName = null;
	private TextView mSingerNameLabelTV = null;
	private TextView mMusicArt = null;
	private SeekBar sekbarTime = null;
	private TextView tvTimeUsed = null;
	private TextView tvTimeAll = null;
	private ColorImageView imgBtnPlayMode = null;
	private ColorImageView imgBtnPlayPre = null;
	private ColorImageView imgBtnPlayOrStop = null;
	private ColorImageView imgBtnPlayNext = null;
	private ColorImageView mShareBtn = null;
	private Handler mAudioHandle = null;
	private Bitmap blurBitmap;
	private ThumbViewPagerAdapter thumbViewPagerAdapter;
	/**
	 * Set when the user causes the next page change, by dragging the pager or by the prev/next
	 * buttons in non-wrapping modes; in play mode 1 only such changes switch tracks, and
	 * singleSwitchHandler clears the flag after each selection.
	 */
	private boolean isManualOpt;
	private View parentView;
	private FileNode curFileNode;
	/**
	 * Shared between shareMusic, which creates it for a remote file, and iDownloadFileProgress,
	 * which closes it when the download ends.
	 */
	DownloadFileProgressPop downloadFileProgressPop;

	private RelativeLayout topBgLayout;

	/**
	 * Message codes handled by mHandler; each one refreshes a single part of the screen by reading
	 * the latest value from MusicDatarTempSave or MusicPlayerInstance rather than from the
	 * message.
	 */
	public final static int UPDATA_SONG_NAME = 0;
	public final static int UPDATA_SINGER_NAME = 1;
	public final static int UPDATA_ART_NAME = 2;
	public final static int UPDATA_MUSIC_THUMB = 3;
	public final static int UPDATA_MUSIC_USED = 4;
	public final static int UPDATA_MUSIC_PROCESS = 5;
	public final static int UPDATA_MUSIC_ALL = 6;
	public final static int UPDATA_CHANGE_MODEL = 7;
	public final static int UPDATA_PLAY_OR_POUSE_BACK = 8;
	/**
	 * Runs on the main thread, so view updates are made directly; it only receives messages while
	 * registered in MusicDatarTempSave, from initData until onDestroy.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATA_SONG_NAME:
				songName = MusicDatarTempSave.getInstance().getmSongName();
				curFileNode = MusicPlayerInstance.getInstance().getCurFileNode();
				// The name shown comes from the current file node's decoded file name, not from
				// the stored song name read just above.
				String	name = UtilTools.getUTF8CodeInfoFromURL(curFileNode.getFileName());
				mSongName.setText(name);
				break;
			case UPDATA_SINGER_NAME:
				singerName = MusicDatarTempSave.getInstance().getmSingerName();
				mSingerName.setText(singerName);
				albumName = MusicDatarTempSave.getInstance().getmAlbumName();
				mMusicArt.setText(albumName);
				break;
			case UPDATA_ART_NAME:
				artName = MusicDatarTempSave.getInstance().getmArtName();
				songName = MusicDatarTempSave.getInstance().getmSongName();
				mTitleName.setText(songName);
				break;
			case UPDATA_MUSIC_THUMB:
				// Without a thumbnail nothing changes, so the previous cover and background stay
				// in place.
				bitmap = MusicDatarTempSave.getInstance().getmThumb();
				if(bitmap != null) {
					if(thumbViewPagerAdapter != null) {
						thumbViewPagerAdapter.notifyDataSetChanged();
						int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
						// Realigns the pager with the player's index; because that page then
						// equals curIndex, onPageSelected sends no further track message.
						mViewPager.setCurrentItem(curIndex);
						thumbViewPagerAdapter.startAnimation();
					}
					// Blurs with radius 5 and uses the result as the full-screen background.
					blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
					Drawable drawable = new BitmapDrawable(blurBitmap);
					mBgFastBlur.setBackgroundDrawable(drawable);
				}
				break;
			case UPDATA_MUSIC_USED:
				mUsed = MusicDatarTempSave.getInstance().getmUsed();
				tvTimeUsed.setText(mUsed);
				break;
			case UPDATA_MUSIC_PROCESS:
				process = MusicDatarTempSave.getInstance().getProcess();
				sekbarTime.setProgress(process);
				break;
			case UPDATA_MUSIC_ALL:
				mAllTime = MusicDatarTempSave.getInstance().getmAllTime();
				tvTimeAll.setText(mAllTime);
				break;
			case UPDATA_CHANGE_MODEL:
				draw_control_status();
				break;
			case UPDATA_PLAY_OR_POUSE_BACK:
				// True here means playing: the play icon is shown and the thumbnail animation
				// runs; false shows the pause icon and stops it.
				boolean currentMusicStatus =MusicPlayerInstance.getInstance().getMusicStatus();
				if(currentMusicStatus){
					imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
					if(thumbViewPagerAdapter != null){
						thumbViewPagerAdapter.startAnimation();
					}
				}else{
					imgBtnPlayOrStop.setImageResource(R.drawable.ic_new_music_pouse);
					if(thumbViewPagerAdapter != null){
						thumbViewPagerAdapter.clearAnimation();
					}
				}
				break;
			}
		}
	};
	/**
	 * Android requires requestWindowFeature before setContentView. Views must be found before
	 * listeners are attached, and the handler is registered only after the views exist, so an
	 * early update message cannot reach a null view.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentView = View.inflate(this,R.layout.acticty_music_detail_play_new, null);
		setContentView(parentView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		iniView();
		initListener();
		initData();
		registReceiver();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the slide-out animation to every close path, including the back button and the
		// device-status receiver.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in onCreate and detaches the handler, so later updates no
		// longer touch this destroyed activity's views.
		unregisterReceiver(deviceStatusReceiver);
		MusicDatarTempSave.getInstance().setmHandler(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records the time spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys are consumed here (returning true) instead of changing the system
		// volume; other keys go to the default handling.
		boolean keyDown = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The dialog is shown first so that the isShowing check passes and even the first key
			// press adjusts the volume.
			showVoice();
			if(mVoiceDialog != null && mVoiceDialog.isShowing()){
				mVoiceDialog.addVoice();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			showVoice();
			if(mVoiceDialog != null && mVoiceDialog.isShowing()){
				mVoiceDialog.subVoice();
			}
			break;
		default:
			keyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return keyDown;
	}
	private void iniView() {
		topBgLayout = (RelativeLayout) findViewById(R.id.music_list_title);
		mBtnBack = (ImageView) topBgLayout.findViewById(R.id.iv_topBar_backbtn);
		mBtnSound = (ImageView) topBgLayout.findViewById(R.id.tv_topBar_image);
		mTitleName = (MarqueeText) topBgLayout.findViewById(R.id.tv_topBar_showTitle);
		mMmultiSelect =(TextView) topBgLayout.findViewById(R.id.tv_topBar_multi_select);
		// Reuses the shared top-bar layout: the back icon and title colour suit the dark blurred
		// background, the image button is shown and multi-select is hidden.
		mBtnBack.setImageResource(R.drawable.ic_backbtn_pressed);
		mTitleName.setTextColor(getResources().getColor(R.color.appwhite));

		mBtnSound.setVisibility(View.VISIBLE);
		mMmultiSelect.setVisibility(View.GONE);

		mBgFastBlur = (RelativeLayout) findViewById(R.id.detail_music_bg);
		mSongName = (MarqueeText) findViewById(R.id.music_name_tx);
		mSongNameLabelTV = (TextView)findViewById(R.id.tv_music_name_label);
		mSingerName = (TextView) findViewById(R.id.artist_name_tx);
		mSingerNameLabelTV = (TextView)findViewById(R.id.tv_artist_name_label);
		mMusicArt = (TextView) findViewById(R.id.album_name_tx);
		mViewPager = (ViewPager)findViewById(R.id.playing_music_photo_viewpage);
		sekbarTime = (SeekBar) findViewById(R.id.seekbar);
		tvTimeUsed = (TextView) findViewById(R.id.time_used_tx);
		tvTimeAll = (TextView) findViewById(R.id.all_time_tx);
		imgBtnPlayMode = (ColorImageView)findViewById(R.id.loop_bt);
		imgBtnPlayPre = (ColorImageView)findViewById(R.id.pre_bt);
		imgBtnPlayOrStop = (ColorImageView)findViewById(R.id.stop_or_start_bt);
		imgBtnPlayNext = (ColorImageView)findViewById(R.id.next_bt);
		mShareBtn = (ColorImageView)findViewById(R.id.share_bt);
		// Both labels are set from the app's own string lookup for the current language.
		mSongNameLabelTV.setText(Strings.getString(R.string.MusicPlayer_Label_Singer, this));
		mSingerNameLabelTV.setText(Strings.getString(R.string.MusicPlayer_Label_Special, this));
		// Fills the views with the current data and then sets the play-mode icon.
		updataMusicData();
		draw_control_status();
	}
	private void updataMusicData(){
		songName = MusicDatarTempSave.getInstance().getmSongName();
		albumName = MusicDatarTempSave.getInstance().getmAlbumName();
		mMusicArt.setText(albumName);
		curFileNode = MusicPlayerInstance.getInstance().getCurFileNode();
		String	name = UtilTools.getUTF8CodeInfoFromURL(curFileNode.getFileName());
		mSongName.setText(name);
		singerName = MusicDatarTempSave.getInstance().getmSingerName();
		mSingerName.setText(singerName);
		artName = MusicDatarTempSave.getInstance().getmArtName();
		mTitleName.setText(songName);
		bitmap = MusicDatarTempSave.getInstance().getmThumb();
		// The pager adapter is created only when a thumbnail exists; if none does, the adapter
		// stays null and later handler cases skip pager work.
		if(bitmap != null) {
			blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
			Drawable drawable = new BitmapDrawable(blurBitmap);
			mBgFastBlur.setBackgroundDrawable(drawable);
			thumbViewPagerAdapter = new ThumbViewPagerAdapter(this, mThumdImage);
			mViewPager.setAdapter(thumbViewPagerAdapter);
			int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
			mViewPager.setCurrentItem(curIndex);
		}
		//播放状态查询
		boolean status =MusicPlayerInstance.getInstance().getMusicStatus();
		if(status){
			imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
			if(thumbViewPagerAdapter != null){
				thumbViewPagerAdapter.startAnimation();
			}
		}else{
			imgBtnPlayOrStop.setImageResource(R.drawable.ic_new_music_pouse);
			if(thumbViewPagerAdapter != null){
				thumbViewPagerAdapter.clearAnimation();
			}
		}
	}
	/**
	 * Picks the play-mode icon from the shared static controlplaystatus; values 1 to 4 each have
	 * an icon, and any other value falls back to the same icon as 2.
	 */
	private void draw_control_status()
    {
    	switch(IMusicPlayerActivity.controlplaystatus)
    	{
    		case 2:
    			imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_orderbtn_normal_new);
    			break;
    		case 1:
    			imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_singleloopbtn_normal_new);
    			break;
    		case 4:
    			imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_randombtn_normal_new);
    			break;
    		case 3:
    			imgBtnPlayMode.setImageResource(R.drawable.ic_new_music_loop);
    			break;
    			
    		default:
    			imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_orderbtn_normal_new);
    			break;
    	}
    	
        
    }
	private void initListener() {
		mBtnBack.setOnClickListener(this);
		mBtnSound.setOnClickListener(this);
		imgBtnPlayMode.setOnClickListener(this);
		imgBtnPlayPre.setOnClickListener(this);
		imgBtnPlayOrStop.setOnClickListener(this);
		imgBtnPlayNext.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		sekbarTime.setOnSeekBarChangeListener(audioplay_skbListen);
	}
	
	private void initData() {
		// From here on, updates posted through MusicDatarTempSave reach this activity's mHandler.
		MusicDatarTempSave.getInstance().setmHandler(mHandler);
		mAudioHandle = MainFrameHandleInstance.getInstance().getmAudioHandle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topBar_backbtn:
			finish();
			break;
		case R.id.loop_bt:
			// Message codes sent to the shared audio handler: MUSIC_PLAY_MODEL_CHANGE changes the
			// play mode, MUSIC_PLAY_PLAY_OR_POUSE toggles play or pause, MUSIC_PLAY_NEXT goes to
			// next and MUSIC_PLAY_PRE to previous.
			mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_MODEL_CHANGE);
			break;
		case R.id.pre_bt:
			// Works only on the pager; the track changes later in onPageSelected when the new page
			// is selected.
			int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
			int count = thumbViewPagerAdapter.getCount();

			switch(IMusicPlayerActivity.controlplaystatus)
	    	{
	    		case 3:
					// Mode 3 wraps: with 5 pages and index 0, the pager moves to page 4.
					if(curIndex-1 < 0){
						curIndex = count-1;
					}else{
						curIndex--;
					}
					
					mViewPager.setCurrentItem(curIndex);
					break;
	    			
	    		default:
					// Other modes stop at the first page: index 1 or 0 both give page 0, and the
					// flag marks the change as user-driven for singleSwitchHandler.
					if(curIndex-1 <= 0){
						curIndex = 0;
					}else{
						curIndex--;
					}
					isManualOpt = true;
					mViewPager.setCurrentItem(curIndex);
					break;
	    	}
			break;
		case R.id.stop_or_start_bt:
			mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PLAY_OR_POUSE);
			break;
		case R.id.next_bt:
			int curIndex1 = MusicPlayerInstance.getInstance().getCurIndex();
			int count1 = thumbViewPagerAdapter.getCount();
			switch(IMusicPlayerActivity.controlplaystatus)
	    	{
	    		case 3:
					// Mode 3 wraps: with 5 pages and index 4, the pager moves to page 0.
					if((curIndex1+1) == count1)
					{
						curIndex1 = 0;
					}else{
						curIndex1++;
						
					}
					
					mViewPager.setCurrentItem(curIndex1);
					break;
	    			
	    		default:
					// At the last page the index is set to the page count; ViewPager clamps it to
					// the last page, so the pager stays at the end.
					if((curIndex1+1) >= count1)
					{
						curIndex1 = count1;
					}else{
						curIndex1++;
					}
					isManualOpt = true;
					mViewPager.setCurrentItem(curIndex1);
					break;
	    	}
			break;
		// The top-bar image button shares the current track; share_bt below opens the volume
		// dialog.
		case R.id.tv_topBar_image:

			FileNode	nowFileNode = MusicPlayerInstance.getInstance().getCurFileNode();
			if(nowFileNode != null) {
				shareMusic(nowFileNode);
			}
			break;
			case R.id.share_bt:
				showVoice();
				break;
		}
	}
	/**
	 * Creates the volume dialog once and places it at the top centre of the window; later calls
	 * only show it again if it is hidden.
	 */
	private void showVoice(){
		if(mVoiceDialog == null){
			mVoiceDialog = new MusicVoiceDialog(this);
			Window dialogWindow = mVoiceDialog.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
			dialogWindow.setAttributes(params);
		}
		if(!mVoiceDialog.isShowing()){
			mVoiceDialog.show();
		}
	}
	private SeekBar.OnSeekBarChangeListener audioplay_skbListen = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch(seekBar.getId())
			{
			case R.id.seekbar:
				// When the primary progress goes past the secondary (buffered) progress, the
				// shared need_resume_play flag is set to 1 for the player activity to act on.
				int secprogress = sekbarTime.getSecondaryProgress();
				int firstprogress = sekbarTime.getProgress();
				if(firstprogress > secprogress){
					IMusicPlayerActivity.need_resume_play = 1;
				}
				break;
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Seeking happens only when the drag ends, not on each progress change, so the player gets
		// one seek per gesture.
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = sekbarTime.getProgress();
			int duration = MusicPlayerInstance.getInstance().getDuration();
			// The product is computed in long, so progress * duration does not overflow for long
			// tracks; e.g. progress 500, max 1000, duration 240000 ms gives
			// 120000 ms.
			long newposition = ((long) progress * duration) / sekbarTime.getMax();
			MusicPlayerInstance.getInstance().seekTo((int)newposition);
		}
	};
	/**
	 * Completes sharing of a remote track once DownloadFileProgressPop has fetched it to a local
	 * path; on either result the progress popup is closed first.
	 */
	IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
		@Override
		public void downloadFileSuccess(String path) {
			downloadFileProgressPop.Close_Menu_PopWin();
			Uri uri ;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(path));
			} else {
				uri = Uri.fromFile(new File(path));
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM,uri);
			intent.setType("audio/*");
			// The extras hold the resolved text of the resources.
			intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, MusicDetailPlayActicity.this));
			intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, MusicDetailPlayActicity.this));
			// Needed because the share dialog may launch the target outside this activity's task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SharePopDialog sharePopDialog = new SharePopDialog(MusicDetailPlayActicity.this,intent);
			sharePopDialog.show();
		}

		@Override
		public void downloadFileFailed() {
			downloadFileProgressPop.Close_Menu_PopWin();
		}
	};
	/**
	 * A local file is shared at once, using its decoded path, through the share dialog; a remote
	 * file is first downloaded by the progress popup.
	 */
	private void shareMusic(FileNode nowFileNode) {
		if(nowFileNode.isFileIsLocal()) {
			String path = nowFileNode.getFilePath();
			path = UtilTools.getUTF8CodeInfoFromURL(path);
			File file = new File(path);
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file);
			} else {
				uri = Uri.fromFile(file);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, this));
			intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, this));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SharePopDialog sharePopDialog = new SharePopDialog(this, intent);
			sharePopDialog.show();
		}else{
			// remote file: download it first, then share from downloadFileSuccess
			downloadFileProgressPop = new DownloadFileProgressPop(parentView,iDownloadFileProgress,nowFileNode);
			downloadFileProgressPop.Open_Menu_PopWin();
		}
	}
	private void registReceiver(){
		IntentFilter intentfilter = new IntentFilter();  
        // Custom action string; onReceive matches on the same text, so the two must stay
        // identical.
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(deviceStatusReceiver, intentfilter); 
	}
	private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	       	if(intent.getAction().equals("DeviceStatusChangeNotifyReflash")) {
	    		// A missing extra reads as 0, so it is treated like any status other than 1.
	    		int deviceStatus = intent.getIntExtra("DeviceStatus", 0);
	    		if(1 != deviceStatus) {
	    			boolean isNeedFinishDev =UtilTools.isNeedFinishDev();
	    			// When the device should be finished, playback is stopped before the screen
	    			// closes, so music does not keep going with no screen.
	    			if(isNeedFinishDev) {
	    				MusicPlayerInstance.getInstance().stopMusic();
	    				finish();
	    			}
	    		}
	       	}
		}
	};
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogWD.writeMsg(this,262144,"onPageScrolled() position " + position);
	}

	@Override
	public void onPageSelected(int position) {
		LogWD.writeMsg(this,262144,"onPageSelected() position " + position);
		// Selection only turns into a track change when the audio handler exists; a page equal to
		// the player's current index sends nothing.
		if(mAudioHandle != null) {
			int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
			switch(IMusicPlayerActivity.controlplaystatus)
	    	{
	    		case 1:
					singleSwitchHandler(position,curIndex);
					break;
	    		// In mode 3 the pager wraps, so a jump from the last page to the first counts as
	    		// next and from the first to the last counts as previous; a step of one
	    		// in either direction is taken as it is.
	    		case 3:
	    			// The play icon is set as soon as a switch is requested, before any
	    			// UPDATA_PLAY_OR_POUSE_BACK confirms the state.
	    			imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
					if(position > curIndex){
						if((curIndex+1) == position){
							mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_NEXT);
						}else{
							mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PRE);
						}
					}else if(position < curIndex){
						if((curIndex-1) == position){
							mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PRE);
						}else{
							mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_NEXT);
						}
					}
					break;
	    			
	    		default:
	    			imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
	    			// Only the direction counts: jumping from page 1 to page 4 sends a single
	    			// NEXT, not three.
	    			if(position > curIndex){
	    				mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_NEXT);
					}else if(position < curIndex){
						mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PRE);
					}
					break;
	    	}
		}
	}
	/**
	 * In mode 1 a page change that the user did not start is undone by snapping back to the
	 * player's index. A user change sends one NEXT or PRE with the manual flag, and the flag is
	 * cleared whatever happened.
	 */
	private void singleSwitchHandler(int position, int curIndex){
		LogWD.writeMsg(this,262144,"singleSwitchHandler() position " + position + "; curIndex = " + curIndex);
		if(position != curIndex){
			if(isManualOpt) {
				imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
				Message msg = new Message();
				// The receiver of MUSIC_PLAY_NEXT or MUSIC_PLAY_PRE gets the manual flag as a Boolean in msg.obj.
				msg.obj = isManualOpt;
				if (position > curIndex) {
					msg.what = IMusicPlayerActivity.MUSIC_PLAY_NEXT;
				} else if (position < curIndex) {
					msg.what = IMusicPlayerActivity.MUSIC_PLAY_PRE;
				}
				mAudioHandle.sendMessage(msg);
			}else{
				// Moving back to curIndex fires onPageSelected again with an equal position, which
				// does nothing but clear the flag.
				mViewPager.setCurrentItem(curIndex);
			}
		}
		isManualOpt = false;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		LogWD.writeMsg(this,262144,"onPageScrollStateChanged() state " + state);
		// Only a drag marks the change as manual; settling and idle states leave the flag as it
		// is.
		if(state == ViewPager.SCROLL_STATE_DRAGGING){
			isManualOpt = true;
		}
	}

}
