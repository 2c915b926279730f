/*
 * Runs the music player screen: it builds the play list inside the shared MusicPlayerInstance,
 * records songs into named groups through MusicSQLManager, and plays local files or files streamed
 * over HTTP from a connected storage device. Startup runs from onCreate through getBundleData,
 * which chooses the list and starting index, to initObj, which posts AUDIO_LOADDATAOPT. From there
 * loadDataOperation reads song details on a worker thread, AUDIO_LOADING builds the play path,
 * playUrl prepares the player and onPrepared starts it. Worker threads, the one-second timer,
 * broadcast receivers and device callbacks reach the views only by sending codes to mAudioHandle,
 * whose switch is the hub of the class. Play mode, the shuffle table and its count, isLocal and
 * the button state are static, so they carry over to the next instance of the screen; a background
 * chain started in onCreate asks the device about every stored song and deletes the records of
 * those whose check fails.
 */
package com.SelvoTro.newmusicplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.SelvoTro.newmusicplayer.Fragment.CurrentPlayFragment;
import com.SelvoTro.newmusicplayer.Fragment.MusicGroupListFragment;
import com.SelvoTro.newmusicplayer.adapter.CurrentPlayAdapter;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.RemoveMusicFromGroupDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.SelvoTro.newmusicplayer.view.CustomViewPager;
import com.SelvoTro.newmusicplayer.view.MarqueeText;
import com.SelvoTro.progressbarview.ProgressWin;
import com.SelvoTro.sharepop.SharePopDialog;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.Constants;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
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
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.AudioPlayUILogic;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.SettingsContentObserver;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the click listener for the control buttons, the MediaPlayer buffering and prepared
 * callbacks that playUrl hands to MusicPlayerInstance, and IRecallHandle, which receives the
 * replies to the existence checks sent from musicExist.
 */
public class IMusicPlayerActivity extends AppCompatActivity implements
        View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        IRecallHandle {
    /**
     * Static and created in initObj only when the player is initialised. getAudioInfo,
     * getPlayPath, updateUI and loadShowInfo all dereference it, so those paths depend on initObj
     * having built it for an initialised player.
     */
    public static AudioPlayUILogic mApuLogic;
    public static final int ADD_TO_DATABASE_FINISH = 54;
    private GoogleApiClient client;
    /**
     * Mirrors the play button as BUTTON_PLAY_STATUS_PLAY or BUTTON_PLAY_STATUS_PAUSE. playpause,
     * sameSongDo, setPlayBtnRes and the receiver set it, and onBufferingUpdate reads it together
     * with need_resume_play to decide whether to resume.
     */
    public static int pause_button_press = 0;
    private View parentView;
    private ColorImageView imgBtnPlayMode = null;
    private ColorImageView imgBtnPlayPre = null;
    private ColorImageView imgBtnPlayOrStop = null;
    private ColorImageView imgBtnPlayNext = null;
    private ImageView imgViewAlbum = null;
    private ImageView btnBack = null;
    private TextView selectAll = null;
    private TextView multiSelect = null;
    private TextView cancelEdit = null;
    private MarqueeText titleGroup = null;
    private SeekBar sekbarTime = null;
    private TextView tvTimeUsed = null;
    private TextView tvTimeAll = null;
    private MarqueeText tvMusicName = null;
    private MarqueeText tvMusicArt = null;
    /**
     * Flag passed to MusicPlayerInstance.initMusicPlayer when getBundleData starts a new play
     * list.
     */
    public static final int DEFAULT_PLAY_FALG = 133;
    /**
     * Current play mode, one of AUDIO_REPEAT_ONE, AUDIO_PLAY_LIST, AUDIO_REPEAT_ALL or
     * AUDIO_REPEAT_RANDOM. Being static, a mode chosen on one visit is still in force when the
     * screen is opened again.
     */
    public static int controlplaystatus = IMusicPlayerActivity.AUDIO_REPEAT_ALL;
    /**
     * True while the current song is a file on the phone. getBundleData seeds it from the
     * "isNotDevice" extra, and getAudioInfo recomputes it from the play path before choosing
     * between a local metadata load and a device download.
     */
    public static boolean isLocal = false;
    /**
     * Tells handlerForAudioProOrNext which way to move after a song completes. The previous button
     * and MUSIC_PLAY_PRE set it; getAudioInfo and playNext clear it.
     */
    private boolean press_previous = false;
    public static final int BUTTON_PLAY_STATUS_PLAY = 0;
    public static final int BUTTON_PLAY_STATUS_PAUSE = 1;
    /**
     * Shuffle table of play list indices that random mode walks with random_table_pos. It is null
     * until initTimeProgressBar builds it, and getBundleData sets it back to null whenever a new
     * player is started so the next build matches the new list.
     */
    private static ArrayList<Integer> audio_random_list = null;
    /**
     * Number of usable entries in audio_random_list; random_table_pos wraps to 0 when it reaches
     * this count.
     */
    private static int total_music_num = 0;
    /**
     * Next slot of audio_random_list to play in random mode. setplaymodel and resetRandomList
     * reset it to 0.
     */
    private int random_table_pos = 0;
    private String mDownloadSavePath = "";
    /**
     * Play mode values stored in controlplaystatus; setplaymodel steps through them and
     * draw_control_status picks the button image for each.
     */
    public final static int AUDIO_PLAY_LIST = 2;
    public final static int AUDIO_REPEAT_ONE = 1;
    public final static int AUDIO_REPEAT_ALL = 3;
    public final static int AUDIO_REPEAT_RANDOM = 4;
    public final static int AUDIO_UPDATE_UI = 6;
    public final static int AUDIO_UNENABLE = 7;
    /**
     * Message codes handled by mAudioHandle. AUDIO_PREPAREINFO is 0, which is why play() sending
     * empty message 0 refreshes the time labels and seek bar straight away.
     */
    public static final int AUDIO_LOADDATAOPT = 3;
    public static final int AUDIO_PREPAREINFO = 0;
    public static final int AUDIO_OPEROR = 1;
    public static final int AUDIO_REMOVE = 8;
    public static final int AUDIO_LOADING = 5;
    public static final int NOTIFICATION_ID = 7;
    public static final int MULTI_TV_IS_HIDE = 50;
    /**
     * When this is 1 and the button is in the play state, onBufferingUpdate calls play once the
     * buffered part reaches the played position, then sets it back to 0.
     */
    public static int need_resume_play = 0;
    public static final int AUDIO_INITMUSICUI = 2;
    public static final int AUDIO_CURRENT_PLAY = 9;

    public static final int HANDLER_SHOW_PROGRESS_WIN = 13;
    public static final int HANDLER_CLOSE_PROGRESS_WIN = 14;
    public static final int HANDLER_INCREASE_VOICE = 15;
    public static final int HANDLER_REDUCE_VOICE = 16;
    public static final int SHARE_MUSIC = 51;
    public static final int REMOVE_MUSIC = 52;
    public static final int REMOVE_MUSIC_BACK = 53;
    /**
     * Codes for mode change, previous, play/pause and next. mAudioHandle is exposed through
     * getmAudioHandle and MainFrameHandleInstance.setmAudioHandle, so senders outside this class
     * can post them; MUSIC_PLAY_PRE and MUSIC_PLAY_NEXT may carry a Boolean in obj that sets
     * isManualOpt.
     */
    public static final int MUSIC_PLAY_MODEL_CHANGE = 55;
    public static final int MUSIC_PLAY_PRE = 56;
    public static final int MUSIC_PLAY_PLAY_OR_POUSE = 57;
    public static final int MUSIC_PLAY_NEXT = 58;
    public static final int MUSIC_PLAY_SHARE = 59;
    private MusicPlayListPopWindowView mMusicPlayListPopWindowView;
    private SharePopWindowView sharePopWindowView;

    /**
     * AUDIO_UPDATE_LOCAL_UI carries the local file path in its data Bundle under the key
     * "playPath"; loadLocalInfo fills it and the handler reads it.
     */
    public static final int AUDIO_UPDATE_LOCAL_UI = 111;
    public static final int REFRESH_POP_WINDOW_PLAY_LIST = 118;

    /**
     * True when the screen is reopened on the song that is already playing. playUrl then calls
     * sameSongDo instead of preparing the file again and clears the flag, and startMiniPlayer
     * skips rebuilding the notification view while it is set.
     */
    private boolean isSameSong = false;
    private CustomViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private RemoveMusicFromGroupDialog mRemoveMusicFromGroupDialog;
    /**
     * Queue of stored songs still to be checked on the device. startThread2CheckMusicExist fills
     * it on a worker thread, and the recall handlers take one song off the front per reply.
     */
    private LinkedList<SongsInfo> currSongInfoList = new LinkedList<SongsInfo>();
    /**
     * Song whose existence check is in flight; musicExist sets it from the head of the queue.
     */
    private SongsInfo currSongInfo;
    private CurrentPlayAdapter currentAdapter;

    /**
     * Both pages are created once in initViewPager and kept, so later adapters reuse the same
     * fragments.
     */
    private CurrentPlayFragment mCurrentPlarFragment;
    private MusicGroupListFragment mMusicGroupListFragment;
    private RelativeLayout topBgLayout, musicControl;
    /**
     * Notification layout built by initMiniPlayerView; static, so it outlives this activity
     * instance.
     */
    public static RemoteViews miniPlayerView = null;
    public final int start_miniplayer_flag = 115;
    /**
     * Current cover bitmap. tempAblumit keeps a second reference that loadShowInfo hands to the
     * adapter, because getBitmap() can clear ablumbit after showing it.
     */
    public static Bitmap ablumbit = null;
    public static Bitmap tempAblumit = null;
    private ProgressWin progressWin;
    /**
     * False only when the screen opens with no extras and no initialised player, where the last
     * song is restored. handlerForAudioUnable then pauses once instead of letting playback run,
     * and sets the flag back to true.
     */
    private boolean isNeedPlay = true;
    /**
     * Gates opening the detail screen from the cover image. It becomes true when
     * ADD_TO_DATABASE_FINISH arrives, or at once when the screen opens without extras and no
     * database load is started.
     */
    private boolean isLoadFinish = false;
    /**
     * True when previous or next was pressed by the user, so repeat-one still moves to another
     * song. auto_previous_play and auto_next_play clear it after moving.
     */
    private boolean isManualOpt = false;
    private LinearLayout mBgFastBlur;

    /**
     * Download popup and node used by share for device files; iDownloadFileProgress closes the
     * popup when the download ends.
     */
    DownloadFileProgressPop downloadFileProgressPop;
    FileNode tempFileNode;


    /**
     * Created with the activity on the main thread, so every case below runs on the UI thread.
     * Worker threads, the timer, receivers, dialogs and other screens change the views only by
     * posting codes here.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mAudioHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUDIO_LOADING:
                    handlerForAudioLoading();
                    break;
                case start_miniplayer_flag:
                    startMiniPlayer();
                    break;
                case AUDIO_LOADDATAOPT:
                    // Resyncs the play button with the player's real state, then starts reading
                    // the current song's details on a worker thread.
                    setPlayBtnRes();
                    loadDataOperation();
                    break;
                // Puts the controls back to their empty state for a new song.
                case AUDIO_INITMUSICUI:
                    setPlayBtnRes();
                    initMusicInfoShow();
                    break;
                case AUDIO_OPEROR:
                    handlerForAudioProOrNext();
                    break;
                case AUDIO_UPDATE_UI:
                    handlerForAudioUpdataUI();
                    break;
                case AUDIO_UPDATE_LOCAL_UI:
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("playPath");
                    handlerForAudioUpdataLocalUI(path);
                    break;
                case AUDIO_UNENABLE:
                    handlerForAudioUnable();
                    break;
                case AUDIO_PREPAREINFO:
                    handlerForAudioPrepareInfo();
                    break;
                case AUDIO_REMOVE:
                    // arg1 is the play list index to remove; handlerForAudioRemove ignores indices
                    // at or past the end of the list.
                    int position = msg.arg1;
                    handlerForAudioRemove(position);
                    break;
                // Jumps to the index in arg1 and reloads; isDelete false keeps that index instead
                // of moving it as a removal would.
                case AUDIO_CURRENT_PLAY:
                    MusicPlayerInstance.getInstance().setCurIndex(msg.arg1);
                    auto_current_play(false);
                    break;
                case MULTI_TV_IS_HIDE:
                    // obj must be a Boolean; unboxing a null obj throws here.
                    boolean isHide = (boolean) msg.obj;
                    if (isHide) {
                        multiSelect.setVisibility(View.INVISIBLE);
                    } else {
                        multiSelect.setVisibility(View.VISIBLE);
                    }
                    break;
                case HANDLER_SHOW_PROGRESS_WIN:
                    showProgressWin(true);
                    break;
                case HANDLER_CLOSE_PROGRESS_WIN:
                    showProgressWin(false);
                    break;
                // Opens the volume dialog if needed and steps it up; the next case steps it down
                // the same way.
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
                // The plain numbers 17 and 18 are message codes sent from outside this class.
                case CurrentPlayFragment.JOIN_EDIT_MODEL:
                    multiMusicSelect();
                    break;
                // After opening the DLNA or Chromecast control screen, local playback is paused;
                // pauseByPush acts only when the player is prepared and playing.
                case 17:
                    openDlnaPushActivity();
                    pauseByPush();
                    break;
                case 18:
                    openChromeCastActivity();
                    pauseByPush();
                    break;
                case SHARE_MUSIC:
                    // Shares the node in obj: a local file is shared at once, a device file is
                    // downloaded first.
                    FileNode fileNode = (FileNode) msg.obj;
                    share(fileNode);
                    break;
                case REMOVE_MUSIC:
                    SongsInfo songsInfo = (SongsInfo) msg.obj;
                    removeMusicFromGroup(songsInfo);
                    break;
                case REMOVE_MUSIC_BACK:
                    // The removal dialog shown by removeMusicFromGroup must still be referenced in
                    // mRemoveMusicFromGroupDialog, and obj must be the MusicGroupInfo of the group
                    // the song left.
                    Toast.makeText(
                            IMusicPlayerActivity.this,
                            Strings.getString(R.string.MusicPlay_Remove_Song_Title_succ,
                                    IMusicPlayerActivity.this), Toast.LENGTH_SHORT).show();
                    mRemoveMusicFromGroupDialog.dismiss();
                    MusicGroupInfo musicGroupInfo = (MusicGroupInfo) msg.obj;
                    removeMusicBackUpdata(musicGroupInfo);
                    break;
                // Sent by the initSqlData worker once the all-songs group is written. It replaces
                // the play list with that group and puts the current song back by name. Example:
                // songs [A, B, C] with "B" playing give curIndex 1, a fresh table [0, 1, 2]
                // shuffled and total_music_num 3; if no name matches, the index stays 0.
                case ADD_TO_DATABASE_FINISH:
                    isLoadFinish = true;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    List<SongsInfo> msongsInfos = (List<SongsInfo>) msg.obj;
                    List<FileNode> data = new ArrayList<FileNode>();
                    String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
                    if (currentAdapter != null)
                        currentAdapter.setCurPlaySong(curMusicName);
                    // audio_random_list must already exist here, built by initTimeProgressBar.
                    int curIndex = 0;
                    audio_random_list.clear();
                    total_music_num = msongsInfos.size();
                    for (int i = 0; i < msongsInfos.size(); i++) {
                        audio_random_list.add(i);
                        SongsInfo songInfo = msongsInfos.get(i);
                        data.add(songInfo.getFileNode());
                        // With duplicate names the last match wins, because the loop keeps
                        // overwriting curIndex.
                        if (songInfo.getSongName().equals(curMusicName)) {
                            curIndex = i;
                        }
                    }
                    // Reshuffles so random play follows the new list, which may have a different
                    // length from the old one.
                    Collections.shuffle(audio_random_list);
                    MusicPlayerInstance.getInstance().setData(data);
                    MusicPlayerInstance.getInstance().setCurIndex(curIndex);
                    mCurrentPlarFragment.updataSongList(msongsInfos);
                    break;
                case MUSIC_PLAY_MODEL_CHANGE:
                    setplaymodel();
                    break;
                case MUSIC_PLAY_PRE:
                    // An empty play list ignores the request; obj may carry a Boolean that marks
                    // the step as a user action.
                    if (MusicPlayerInstance.getInstance().getData().size() != 0) {
                        press_previous = true;
                        if (msg.obj != null) {
                            isManualOpt = (boolean) msg.obj;
                        }
                        auto_previous_play();
                    }
                    break;
                case MUSIC_PLAY_PLAY_OR_POUSE:
                    playpause();
                    break;
                case MUSIC_PLAY_NEXT:
                    if (msg.obj != null) {
                        isManualOpt = (boolean) msg.obj;
                    }
                    playNext();
                    break;
                case REFRESH_POP_WINDOW_PLAY_LIST:
                    // Moves the play-list popup's highlight to the new current index and redraws
                    // it.
                    mMusicPlayListPopWindowView.getmMusicPlayListAdapter().setCurPosition(
                            MusicPlayerInstance.getInstance().getCurIndex());
                    mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();
                    break;
            }

        }
    };

    @SuppressLint("InflateParams")
    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LogWD.writeMsg(this, 262144, "onCreate()");

        // When the process must restart, the screen closes before any view, receiver or timer is
        // set up; onDestroy then finds the receiver field null and skips the unregister calls.
        if (MainFrameHandleInstance.getInstance().isNeedRestartProcess()) {
            this.finish();
            return;
        }

        // Inflated once and kept, so onConfigurationChanged can reattach the same view tree
        // instead of building a new one.
        parentView = getLayoutInflater().inflate(R.layout.activity_imusicplayer, null);

        setContentView(parentView);

        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

        // Views and fragments must exist before initLogic, because getBundleData and add2Sql write
        // the title and push song lists into the current-play fragment, and initMusicInfoShow
        // needs the current file node that getBundleData sets.
        initChildViewContentInfo();

        initLogic();

        initMusicInfoShow();

        registerUpdateReciver();

        // Registered with the device data source so that finishAcceptDataHandle can append the
        // next page of files to the play list; onDestroy removes it again.
        observer = new DataSourceOptHandleObserver();

        if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
            RegistDeviceUserInfoInStance.getInstance().getOpt()
                    .addFileListDataSourceHandleObserver(observer);
        }
        // Starts the mini player listener service, then the delayed existence check, then the
        // device status receiver.
        MiniPlayerUtils.startListenerService(this);
        startThread2CheckMusicExist();

        registReceiver();
    }

    @Override
    protected void onResume() {
        // The current context is set before super.onResume so shared dialogs are bound to this
        // screen.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        super.onResume();
        // Analytics session start, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Reattaches the kept parentView and looks the views up again. initViewPager builds a fresh
     * adapter but reuses the kept fragments, and adjustShowViewContentInfo redraws the mode
     * button, which in random mode also reshuffles the table.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LogWD.writeMsg(this, 262144, "onConfigurationChanged()");

        setContentView(parentView);

        initChildViewContentInfo();

        registerSeekBarChangeListener();

        adjustShowViewContentInfo();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Stops the one-second progress timer and detaches the settings observer and the data source
     * observer, so none of them call into this instance after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in onCreate unless it returns early, and unregistering
        // them must match that.
        if (mUpdateMusicInfoReceiver != null) {
            unregisterReceiver(mUpdateMusicInfoReceiver);
            unregisterReceiver(settingReceiver);
        }
        if (mSettingsContentObserver != null) {
            getApplicationContext().getContentResolver()
                    .unregisterContentObserver(mSettingsContentObserver);
        }
        // mTimer is null when the player was not initialised at startup, because
        // initTimeProgressBar creates it only then.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
            RegistDeviceUserInfoInStance.getInstance().getOpt()
                    .removeFileListDataSourceHandleObserver(observer);
        }

    }

    /**
     * Page 0 is the current-play list and page 1 the group list; setCurrentItem(0) and
     * setCurrentItem(1) elsewhere depend on this order of addTab.
     */
    private void initViewPager() {
        LogWD.writeMsg(this, 262144, "initViewPager()");
        PagerFragmentAdapter mPagerAdater = new PagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdater);
        mCirclePageIndicator.setViewPager(mViewPager);
        // The fragments are made once and kept, so after a configuration change the pager
        // reattaches the same references.
        if (mCurrentPlarFragment == null) {
            mCurrentPlarFragment = new CurrentPlayFragment();
        }
        if (mMusicGroupListFragment == null) {
            mMusicGroupListFragment = new MusicGroupListFragment();
        }
        mPagerAdater.addTab(mCurrentPlarFragment);
        mPagerAdater.addTab(mMusicGroupListFragment);
    }

    /**
     * Finds every view this class drives. The top bar buttons are looked up inside topBgLayout,
     * and the three bar labels get localised text through Strings.
     */
    private void initShowViewContentInfo() {

        LogWD.writeMsg(this, 262144, "initShowViewContentInfo()");

        mBgFastBlur = (LinearLayout) findViewById(R.id.bg_fastblur);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_musicplayer);
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        musicControl = (RelativeLayout) findViewById(R.id.handler_music_layout);
        topBgLayout = (RelativeLayout) findViewById(R.id.music_list_title);
        btnBack = (ImageView) topBgLayout.findViewById(R.id.iv_topBar_backbtn);
        selectAll = (TextView) topBgLayout.findViewById(R.id.tv_topBar_selectall);
        multiSelect = (TextView) topBgLayout.findViewById(R.id.tv_topBar_multi_select);
        cancelEdit = (TextView) topBgLayout.findViewById(R.id.tv_cancel_edit);
        titleGroup = (MarqueeText) topBgLayout.findViewById(R.id.tv_topBar_showTitle);


        selectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All,
                IMusicPlayerActivity.this));

        multiSelect.setText(Strings.getString(R.string.Explorer_label_MultiSelect,
                IMusicPlayerActivity.this));

        cancelEdit.setText(Strings.getString(R.string.App_Button_Cancel, IMusicPlayerActivity.this));

        imgViewAlbum = (ImageView) findViewById(R.id.playing_music_photo);
        sekbarTime = (SeekBar) findViewById(R.id.seekbar);
        tvTimeUsed = (TextView) findViewById(R.id.time_used_tx);
        tvTimeAll = (TextView) findViewById(R.id.all_time_tx);
        tvMusicName = (MarqueeText) findViewById(R.id.tv_controlbar_songname);
        tvMusicArt = (MarqueeText) findViewById(R.id.tv_controlbar_singer);
        imgBtnPlayMode = (ColorImageView) findViewById(R.id.musicplayer_loop_bt);
        imgBtnPlayPre = (ColorImageView) findViewById(R.id.musicplayer_pre_bt);
        imgBtnPlayOrStop = (ColorImageView) findViewById(R.id.musicplayer_stop_or_start_bt);
        imgBtnPlayNext = (ColorImageView) findViewById(R.id.musicplayer_next_bt);
    }

    /**
     * Routes the control buttons, the top bar items and the cover image to onClick.
     */
    private void bindViewOnclick() {
        LogWD.writeMsg(this, 262144, "bindViewOnclick()");

        imgBtnPlayMode.setOnClickListener(this);
        imgBtnPlayPre.setOnClickListener(this);
        imgBtnPlayOrStop.setOnClickListener(this);
        imgBtnPlayNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        multiSelect.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        cancelEdit.setOnClickListener(this);
        imgViewAlbum.setOnClickListener(this);

    }

    /**
     * Views must be found before the pager uses mViewPager and before click listeners are bound.
     */
    public void initChildViewContentInfo() {

        LogWD.writeMsg(this, 262144, "initChildViewContentInfo()");

        initShowViewContentInfo();

        initViewPager();

        bindViewOnclick();
    }



    /**
     * Chooses the play list and the starting index from three cases: extras present (opened from a
     * file list), no extras with a running player, or no extras and no player, where the last
     * recorded song is restored paused. Exceptions thrown here are caught and logged by initLogic,
     * so the screen still finishes its setup.
     */
    @SuppressWarnings("unchecked")
    public void getBundleData() {

        LogWD.writeMsg(this, 262144, "getBundleData()");

        // Index into the chosen list of the song to start with; it stays 0 if nothing matches.
        int default_play_file = 0;
        Bundle mData = getIntent().getExtras();
        List<FileNode> data = null;
        if (mData != null) {

            // The device serial number keys every group and song record, so groups are kept per
            // device.
            String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
            String groupName = Strings.getString(R.string.MusicPlay_AllGroup_Title,
                    IMusicPlayerActivity.this);
            int groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
            int allGrupId = MusicSQLManager.getInstance().getGroupId(groupType, groupName, uuid);
            // Removes the all-songs group when it holds no songs, before add2Sql and initSqlData
            // recreate and fill it.
            MusicSQLManager.getInstance().deleteGroupWithoutSongs(uuid, allGrupId);

            // "same" equal to 1 means the caller opened the song already playing; it only counts
            // when the player is initialised.
            int isSame = mData.getInt("same");

            default_play_file = mData.getInt("currentindex");
            isLocal = mData.getBoolean("isNotDevice");
            String deviceIP = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                    .getDeviceInfoBean().getDeviceIP();
            int devicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                    .getDeviceInfoBean().getPort();

            String fileStr = "";

            // Both branches load the same media store list; the device branch also rewrites the
            // chosen node's path into an http URL.
            if (isLocal) {
                data = new MediaDataOpt("mediamusic").queryMediaFileNode();

                FileNode fileNode = data.get(default_play_file);
                fileStr = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());


            } else {
                data = new MediaDataOpt("mediamusic").queryMediaFileNode();
                String URL = "http://" + deviceIP + ":" + devicePort
                        + data.get(default_play_file).getFileDevPath();
                LogWD.writeMsg(this, 262144, "getBundleData() devFilePath = " + URL);
                data.get(default_play_file).setFilePath(URL);
                fileStr = UtilTools.getUTF8CodeInfoFromURL(data.get(default_play_file)
                        .getFileName());
            }

            fileStr = fileStr.substring(0, fileStr.lastIndexOf("."));

            FileNode fileNode = null;

            if (isLocal) {

                fileNode = data.get(default_play_file);
            } else {
                fileNode = data.get(default_play_file);
                String devFilePath = "http://" + deviceIP + ":" + devicePort
                        + fileNode.getFileDevPath();
                LogWD.writeMsg(this, 262144,
                        "getBundleData() songInfoNull devFilePath = " + devFilePath);
                fileNode.setFilePath(devFilePath);
            }

            // add2Sql writes the chosen song synchronously, so it is in the database and the
            // fragment list before the rest of the list is added in the background.
            add2Sql(fileNode);
            boolean isUpdata = true;
            // The worker in initSqlData iterates its own copy, while the original list goes to
            // MusicPlayerInstance at the end of this method.
            List<FileNode> datas = new ArrayList<FileNode>();
            datas.addAll(data);

            initSqlData(datas, isUpdata);

            String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                    IMusicPlayerActivity.this);
            String title = tempMusicTitle + "(" + groupName + ")";
            setText(titleGroup, title);

            // Only a reopen on the same song with a running player keeps the player; otherwise
            // isSameSong stays false and a new player is started below.
            if (isSame == 1) {
                if (MusicPlayerInstance.getInstance().isInitPlayer()) {
                    isSameSong = true;
                    btnEnable(true);
                }
            } else {
                isSameSong = false;
            }
        } else {
            // No database load is started in this branch, so the cover can open the detail screen
            // at once.
            isLoadFinish = true;
            if (MusicPlayerInstance.getInstance().isInitPlayer()) {
                isSameSong = true;
                btnEnable(true);

                String fileStr = MusicPlayerInstance.getInstance().getCurMusicName();
                // Returns before the player step at the end, so the player keeps its existing list
                // when the current song has no database record.
                SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(fileStr);
                if (songInfo == null) {
                    return;
                }
                int groupId = MusicSQLManager.getInstance().getGroupId2SongId(songInfo);
                String groupName = MusicSQLManager.getInstance().getGroupName(songInfo.getUuid(),
                        groupId);
                String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                        IMusicPlayerActivity.this);
                String title = tempMusicTitle + "(" + groupName + ")";
                setText(titleGroup, title);

                List<SongsInfo> list = MusicSQLManager.getInstance().getGrooupMusics(
                        songInfo.getUuid(), groupId);
                data = new ArrayList<FileNode>();
                SongsInfo songsInfo;
                for (int i = 0; i < list.size(); i++) {
                    songsInfo = list.get(i);
                    if (songsInfo != null) {
                        data.add(songsInfo.getFileNode());
                        if (songsInfo.getSongName().equals(fileStr)) {
                            default_play_file = i;
                        }
                    }
                }
                mCurrentPlarFragment.updataSongList(list);
            } else {
                // getCurSong returns the song that loadShowInfo last recorded with
                // addCurrentPlaySong, so this branch restores the previous session's song and
                // group.
                CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
                String curSongUuid = curSong.getUuid();
                int groupId = curSong.getGroupId();
                int songId = curSong.getSongId();
                String groupName = MusicSQLManager.getInstance().getGroupName(curSongUuid, groupId);
                String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                        IMusicPlayerActivity.this);
                String title = tempMusicTitle + "(" + groupName + ")";
                setText(titleGroup, title);
                List<SongsInfo> list = MusicSQLManager.getInstance().getGrooupMusics(curSongUuid,
                        groupId);
                data = new ArrayList<FileNode>();
                SongsInfo songsInfo;
                for (int i = 0; i < list.size(); i++) {
                    songsInfo = list.get(i);
                    if (songsInfo != null) {
                        data.add(songsInfo.getFileNode());
                        if (songsInfo.getSongId() == songId) {
                            default_play_file = i;
                        }
                    }
                }
                mCurrentPlarFragment.updataSongList(list);
                // The restored song is loaded but handlerForAudioUnable pauses it as soon as it is
                // prepared.
                isNeedPlay = false;
            }
        }
        // A new song gets a new player and the shuffle table is dropped so initTimeProgressBar
        // rebuilds it for the new list; the same song only has its list and index replaced.
        if (data != null) {
            if (!isSameSong) {
                audio_random_list = null;
                MusicPlayerInstance.getInstance().initMusicPlayer(DEFAULT_PLAY_FALG, data,
                        default_play_file);
            } else {
                MusicPlayerInstance.getInstance().setData(data);
                MusicPlayerInstance.getInstance().setCurIndex(default_play_file);
            }
        }
    }

    /**
     * Decodes the node's name and path, adds the song, makes sure the all-songs group exists,
     * links the song into it, and refreshes the current-play fragment with the group's songs. Runs
     * on the caller's thread, unlike initSqlData.
     */
    private void add2Sql(FileNode fileNode) {
        LogWD.writeMsg(this, 262144, "add2Sql()");
        String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
        String tempFileNodeName = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
        String tempFilePath = fileNode.getFilePath();
        tempFilePath = UtilTools.getUTF8CodeInfoFromURL(tempFilePath);
        LogWD.writeMsg(this, 262144, "add2Sql() path = " + tempFilePath);
        MusicSQLManager.getInstance().add2SongList(tempFileNodeName, tempFilePath, uuid, fileNode);

        int groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
        String groupName = Strings.getString(R.string.MusicPlay_AllGroup_Title,
                IMusicPlayerActivity.this);
        MusicSQLManager.getInstance().addGroupList(groupType, groupName, uuid);

        // Songs are looked up by decoded file name, so the record found is the one whose name
        // matches.
        SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(tempFileNodeName);
        if (songInfo != null) {
            MusicSQLManager.getInstance().addSong2Group(songInfo.getSongId(), groupType, uuid,
                    groupName);
            int groupId = MusicSQLManager.getInstance().getGroupId(groupType, groupName, uuid);
            List<SongsInfo> allSongsList = MusicSQLManager.getInstance().getGrooupMusics(uuid,
                    groupId);
            mCurrentPlarFragment.updataSongList(allSongsList);
        }
    }

    /**
     * Posts the change to the UI thread, so it is usable from worker threads too.
     */
    private void setText(final TextView textView, final String title) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                textView.setText(title);
            }
        });
    }

    /**
     * Writes the whole list on a worker thread: the all-songs group, each audio file and its link
     * into that group, and the favourites group. When isUpdata is true it hands the all-songs list
     * back through ADD_TO_DATABASE_FINISH.
     */
    private void initSqlData(final List<FileNode> musicLists, final boolean isUpdata) {
        LogWD.writeMsg(this, 262144, "initSqlData() isUpdata = " + isUpdata);
        new Thread() {
            public void run() {
                String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
                int groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
                String groupName = Strings.getString(R.string.MusicPlay_AllGroup_Title,
                        IMusicPlayerActivity.this);
                MusicSQLManager.getInstance().addGroupList(groupType, groupName, uuid);
                // A null or empty list still creates both groups and still posts the finish
                // message with whatever the all-songs group already holds.
                if (musicLists != null && musicLists.size() != 0) {
                    for (int i = 0; i < musicLists.size(); i++) {
                        FileNode fileNode = musicLists.get(i);
                        // only audio files are added to the song table
                        if (fileNode.getFileTypeMarked() == 4) {
                            String tempFileNodeName = fileNode.getFileName();
                            String tempFilePath = fileNode.getFilePath();
                            tempFileNodeName = UtilTools
                                    .getUTF8CodeInfoFromURL(tempFileNodeName);
                            tempFilePath = UtilTools.getUTF8CodeInfoFromURL(tempFilePath);
                            MusicSQLManager.getInstance().add2SongList(tempFileNodeName,
                                    tempFilePath, uuid, fileNode);
                            SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(
                                    tempFileNodeName);
                            if (songInfo != null) {
                                MusicSQLManager.getInstance().addSong2Group(songInfo.getSongId(),
                                        groupType, uuid, groupName);
                            }
                        }
                    }

                }
                int groupId = MusicSQLManager.getInstance().getGroupId(groupType, groupName, uuid);
                List<SongsInfo> allSongsList = MusicSQLManager.getInstance().getGrooupMusics(uuid,
                        groupId);
                // The favourites group is created here too, so the group list can show it before
                // anything has been added to it.
                int loveGroupType = MusicConstants.GroupType.LoveGroupType.getGroupType();
                String loveGroupName = Strings.getString(R.string.MusicPlay_EditMenu_Addlike,
                        IMusicPlayerActivity.this);
                MusicSQLManager.getInstance().addGroupList(loveGroupType, loveGroupName, uuid);
                if (isUpdata) {
                    Message msg = Message.obtain();
                    msg.what = ADD_TO_DATABASE_FINISH;
                    msg.obj = allSongsList;
                    mAudioHandle.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Resets the controls to their empty state for the next song: both time labels "00:00", blank
     * name and singer, seek bar at 0 and disabled, and the prev/play/next buttons disabled until
     * prepared info or a UI update enables them. It needs a non-null current file node.
     */
    private void initMusicInfoShow() {

        LogWD.writeMsg(this, 262144, "initMusicInfoShow()");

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
        sekbarTime.setProgress(0);
        sekbarTime.setEnabled(false);
        // The cover first comes from the file node's own thumbnail; getBitmap may replace it once
        // metadata is loaded.
        ablumbit = MusicPlayerInstance.getInstance().getCurFileNode().acceptFileThumbImage();
        Random random;
        int index;
        // no embedded cover: use one of the default backgrounds
        if (ablumbit == null) {
            random = new Random();
            // nextInt(6) yields 0 to 5, so MUSIC_PLAY_BG needs at least six entries.
            index = random.nextInt(6);
            InputStream is = getResources().openRawResource(Constant.MUSIC_PLAY_BG[index]);
            ablumbit = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                LogWD.writeMsg(e);
            }
        }
        imgViewAlbum.setImageBitmap(ablumbit);
        tempAblumit = ablumbit;
        // Device songs share the thumbnail through MusicDatarTempSave; local ones get it later
        // from getBitmap(path).
        if (!isLocal) {
            MusicDatarTempSave.getInstance().setmThumb(ablumbit);
        }
        AudioPlayUILogic.isContinueDown = false;
        btnEnable(false);
    }

    /**
     * Loads the data first, because initObj, initTimeProgressBar and draw_control_status all
     * depend on the player state that getBundleData sets up.
     */
    public void initLogic() {

        LogWD.writeMsg(this, 262144, "initLogic()");

        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        try {
            getBundleData();
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
        initObj();
        initSystemVoiceListener();
        initTimeProgressBar();
        registerSeekBarChangeListener();
        adjustShowViewContentInfo();
    }

    /**
     * Redraws the play mode button through adjustPlayBtnShowView and draw_control_status.
     */
    public void adjustShowViewContentInfo() {

        LogWD.writeMsg(this, 262144, "adjustShowViewContentInfo()");

        adjustPlayBtnShowView();

    }

    public void adjustPlayBtnShowView() {

        LogWD.writeMsg(this, 262144, "adjustPlayBtnShowView()");

        draw_control_status();

    }

    /**
     * Builds the helpers that need a running player: the share popup, the progress window, the
     * metadata logic bound to mAudioHandle, and the play-list popup. Without an initialised player
     * none is created and mApuLogic keeps whatever value it already had.
     */
    private void initObj() {

        LogWD.writeMsg(this, 262144, "initObj()");

        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            sharePopWindowView = new SharePopWindowView(this, mAudioHandle, 1, MusicPlayerInstance
                    .getInstance().getCurFileNode());
            progressWin = new ProgressWin(IMusicPlayerActivity.this,
                    findViewById(R.id.musicplayer_layout), 1);
            mApuLogic = new AudioPlayUILogic(mAudioHandle);
            // The first song's loading starts 300 ms later through AUDIO_LOADDATAOPT, after
            // onCreate has finished.
            mAudioHandle.sendEmptyMessageDelayed(AUDIO_LOADDATAOPT, 300);
            pause_button_press = BUTTON_PLAY_STATUS_PLAY;
            // The popup receives the play list as returned by getData, cast to ArrayList.
            mMusicPlayListPopWindowView = new MusicPlayListPopWindowView(this, mAudioHandle,
                    (ArrayList<FileNode>) MusicPlayerInstance.getInstance().getData());
        }
    }


    private Timer mTimer;

    /**
     * Runs on the Timer's thread once a second and only posts AUDIO_PREPAREINFO, leaving the UI
     * work to mAudioHandle. A TimerTask can be scheduled only once, so initTimeProgressBar must
     * run at most once per activity instance.
     */
    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            if (MusicPlayerInstance.getInstance().isInitPlayer()) {

                try {
                    // Skips the update while the seek bar is hidden or pressed, so the thumb is
                    // not moved under the user's finger.
                    if (sekbarTime.isShown()) {
                        if (!sekbarTime.isPressed()) {
                            if (MusicPlayerInstance.getInstance().isPrepared()) {
                                Message msg = mAudioHandle.obtainMessage();
                                msg.what = AUDIO_PREPAREINFO;
                                msg.sendToTarget();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogWD.writeMsg(e);
                }

            }

        }
    };

    /**
     * Starts the one-second refresh. If there is no shuffle table yet it builds one over the
     * current list; for example 3 songs give [0, 1, 2] shuffled, such as [2, 0, 1], with
     * total_music_num 3. If a table survives from an earlier instance it is kept and the button
     * shows the playing image.
     */
    public void initTimeProgressBar() {

        LogWD.writeMsg(this, 262144, "initTimeProgressBar()");

        if (MusicPlayerInstance.getInstance().isInitPlayer()) {

            mTimer = new Timer();
            if (audio_random_list == null) {
                mTimer.schedule(mTimerTask, 0, 1000);
                total_music_num = 0;
                audio_random_list = new ArrayList<Integer>();
                for (int i = 0; i < MusicPlayerInstance.getInstance().getDataSize(); i++) {
                    audio_random_list.add(i);
                    total_music_num++;
                }
                Collections.shuffle(audio_random_list);
            } else {
                imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
                mTimer.schedule(mTimerTask, 0, 1000);
            }

        }
    }

    public void registerSeekBarChangeListener() {
        LogWD.writeMsg(this, 262144, "registerSeekBarChangeListener()");
    }

    /**
     * Steps the mode in the cycle. Entering random resets random_table_pos to 0, and
     * draw_control_status then reshuffles the table.
     */
    private void setplaymodel() {

        LogWD.writeMsg(this, 262144, "setplaymodel()");

        // cycles repeat one -> play list -> repeat all -> random
        if (controlplaystatus == AUDIO_REPEAT_ONE) {
            controlplaystatus = AUDIO_PLAY_LIST;
        } else if (controlplaystatus == AUDIO_PLAY_LIST) {
            controlplaystatus = AUDIO_REPEAT_ALL;
        } else if (controlplaystatus == AUDIO_REPEAT_ALL) {
            controlplaystatus = AUDIO_REPEAT_RANDOM;
            random_table_pos = 0;
        } else if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
            controlplaystatus = AUDIO_REPEAT_ONE;
        }

        draw_control_status();
    }

    /**
     * Sets the mode button image for controlplaystatus, with the order image for unknown values,
     * and informs the detail screen. Random mode reshuffles the table each time this runs,
     * including after a configuration change.
     */
    private void draw_control_status() {
        LogWD.writeMsg(this, 262144, "draw_control_status()");
        switch (controlplaystatus) {
            case AUDIO_REPEAT_ONE:
                imgBtnPlayMode.setImageResource(R.drawable.draw_player_repeat_one_bt);
                break;
            case AUDIO_PLAY_LIST:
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
        Handler mHandler = MusicDatarTempSave.getInstance().getmHandler();
        if (mHandler != null) {
            // Tells the detail screen that the play mode has changed.
            mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_CHANGE_MODEL);
        }

    }

    /**
     * Shows the loaded details and starts playback of the path stored by getPlayPath. It does
     * nothing when getAib is null, which is the case when getPlayPath returned early on an empty
     * list.
     */
    private void updateUI() {
        LogWD.writeMsg(this, 262144, "updateUI()");
        String playPath = null;
        if (mApuLogic.getAib() != null) {
            loadShowInfo();
            if (!isLocal) {
                LogWD.writeMsg(this, 262144, "updateUI() 设备播放处理");
                // Device paths go through strSpaceConversionTo20 before reaching the player; local
                // paths are used as they are.
                playPath = UtilTools.strSpaceConversionTo20(mApuLogic.getAib().getmFilePath());
                LogWD.writeMsg(this, 262144, "updateUI() playUrl = " + playPath);
            } else {
                LogWD.writeMsg(this, 262144, "updateUI() 本地播放处理");
                playPath = mApuLogic.getAib().getmFilePath();
            }


            LogWD.writeMsg(this, 262144, "updateUI() playUrl = " + playPath);

            playUrl(playPath);
        }
    }

    /**
     * Stops the current song and chooses the one before it. Repeat-one without a user press
     * reloads the same song; random mode takes the next shuffle table entry, as for next; other
     * modes step the index back. It then resets the controls, moves the popup highlight, queues
     * the load and reports an analytics event.
     */
    private void auto_previous_play() {
        LogWD.writeMsg(this, 262144, "auto_previous_play()");
        btnEnable(false);
        stop();
        initBitmap();
        // The index is left unchanged here, so AUDIO_LOADDATAOPT reloads the song that just ended.
        if (controlplaystatus == AUDIO_REPEAT_ONE && !isManualOpt) {
            mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
        } else {
            // Example: total_music_num 3 and random_table_pos 2 play the index in slot 2, then the
            // position becomes 3 and wraps to 0.
            if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
                MusicPlayerInstance.getInstance().setCurIndex(
                        audio_random_list.get(random_table_pos));
                random_table_pos++;
                if (random_table_pos >= total_music_num) {
                    random_table_pos = 0;
                }

                // mUiHandler must already be set through setUiHandler; the fragment moves its
                // selection to the new song.
                mUiHandler.sendEmptyMessage(CurrentPlayFragment.UPDATA_MUSIC_SELECT);
            }
            isManualOpt = false;
            // This step is skipped in random mode, where the index comes from the shuffle table.
            if (controlplaystatus != AUDIO_REPEAT_RANDOM) {
                MusicPlayerInstance.getInstance().changeCurIndex(false);
            }
            // Resets the UI after the index has changed, so the cover lookup reads the new current
            // file node.
            initMusicInfoShow();
            if (controlplaystatus != AUDIO_REPEAT_ONE
                    && mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
                // Moves the highlight in the play-list popup.
                mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
            }
            mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);

            // The analytics event carries the decoded file name and one of two fixed labels chosen
            // by isFileIsLocal.
            Map<String, String> map = new HashMap<String, String>();
            map.put("musicName", UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance()
                    .getCurFileNode().getFileName()));
            map.put("type", MusicPlayerInstance.getInstance().getCurFileNode().isFileIsLocal() ? "本地"
                    : "设备");
            UMengEventUtil.onMusicModulEvent(this, map);
            LogWD.writeMsg(this, 32768,
                    "toAct-----------------音乐播放--"
                            + UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance()
                                    .getCurFileNode().getFileName()));

        }
    }

    /**
     * Mirrors auto_previous_play but steps the index forward with changeCurIndex(true), and logs
     * any exception instead of letting it reach the handler.
     */
    private void auto_next_play() {

        try {
            LogWD.writeMsg(this, 262144, "auto_next_play()");

            btnEnable(false);
            stop();
            initBitmap();
            if (controlplaystatus == AUDIO_REPEAT_ONE && !isManualOpt) {
                mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
            } else {
                // Random mode takes the next shuffle slot with the same wrap-around as
                // auto_previous_play.
                if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
                    MusicPlayerInstance.getInstance().setCurIndex(
                            audio_random_list.get(random_table_pos));
                    random_table_pos++;
                    if (random_table_pos >= total_music_num) {
                        random_table_pos = 0;
                    }

                    mUiHandler.sendEmptyMessage(CurrentPlayFragment.UPDATA_MUSIC_SELECT);
                }
                isManualOpt = false;
                if (controlplaystatus != AUDIO_REPEAT_RANDOM) {
                    MusicPlayerInstance.getInstance().changeCurIndex(true);
                }
                initMusicInfoShow();
                if (controlplaystatus != AUDIO_REPEAT_ONE
                        && mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
                    mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
                }
                mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);


                Map<String, String> map = new HashMap<String, String>();
                map.put("musicName", UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance
                        .getInstance().getCurFileNode().getFileName()));
                map.put("type", MusicPlayerInstance.getInstance().getCurFileNode().isFileIsLocal() ? "本地"
                        : "设备");
                UMengEventUtil.onMusicModulEvent(this, map);
                LogWD.writeMsg(this, 32768,
                        "toAct-----------------音乐播放--"
                                + UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance()
                                        .getCurFileNode().getFileName()));

            }

        } catch (Exception e) {
            LogWD.writeMsg(e);
        }

    }

    /**
     * Restarts playback after the current song's slot changed. With isDelete false, as from
     * AUDIO_CURRENT_PLAY, the index is kept as the caller set it.
     */
    private void auto_current_play(boolean isDelete) {
        LogWD.writeMsg(this, 262144, "auto_current_play() isDelete = " + isDelete);

        btnEnable(false);
        stop();
        initBitmap();
        // When the playing song was removed, the next index depends on the mode: play list and
        // repeat all go to the start, random takes the next shuffle slot, and repeat one goes to
        // the end of the list.
        if (isDelete) {
            if (controlplaystatus == AUDIO_PLAY_LIST
                    || controlplaystatus == AUDIO_REPEAT_ALL) {
                MusicPlayerInstance.getInstance().setCurIndexToBegin();
            } else if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
                MusicPlayerInstance.getInstance().setCurIndex(
                        audio_random_list.get(random_table_pos));
                random_table_pos++;
                if (random_table_pos >= total_music_num) {
                    random_table_pos = 0;
                }
            } else {
                MusicPlayerInstance.getInstance().setCurIndexToEnd();
            }
        }

        initMusicInfoShow();
        mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
    }

    /**
     * Acts only when the player is prepared. It toggles according to getMusicStatus, where true
     * means playing, sets the button image and pause_button_press to match, and refreshes the
     * notification and the detail screen.
     */
    private void playpause() {
        LogWD.writeMsg(this, 262144, "playpause()");

        if (MusicPlayerInstance.getInstance().isPrepared()) {
            if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
                pause_button_press = BUTTON_PLAY_STATUS_PLAY;
                imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
                play();
            } else {
                pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
                imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
                pause();
            }
            MiniPlayerUtils.changePlayNotification(this);
            Handler mHandler = MusicDatarTempSave.getInstance().getmHandler();
            if (mHandler != null) {
                // Tells the detail screen to refresh its play button.
                mHandler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_PLAY_OR_POUSE_BACK);

            }

        }

    }

    /**
     * Pauses for a remote push but never resumes; nothing happens unless the player is prepared
     * and playing.
     */
    private void pauseByPush() {
        LogWD.writeMsg(this, 262144, "pauseByPush()");

        if (MusicPlayerInstance.getInstance().isPrepared()) {
            if (MusicPlayerInstance.getInstance().getMusicStatus()) {
                pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
                imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
                pause();
                MiniPlayerUtils.changePlayNotification(this);
            }
        }
    }

    /**
     * Every call in this class is followed by a move to another song or by finish. The button is
     * left on the playing-state image, the same image playpause sets when playback starts.
     */
    private void stop() {
        LogWD.writeMsg(this, 262144, "stop()");
        imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
        MusicPlayerInstance.getInstance().stopMusic();
    }

    private void pause() {
        LogWD.writeMsg(this, 262144, "pause()");
        MusicPlayerInstance.getInstance().pauseMusic();

    }

    /**
     * Message 0 is AUDIO_PREPAREINFO, so the time labels and seek bar refresh as soon as playback
     * resumes.
     */
    private void play() {
        LogWD.writeMsg(this, 262144, "play()");
        try {
            MusicPlayerInstance.getInstance().playMusic();
            mAudioHandle.sendEmptyMessage(0);
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    /**
     * Reshuffles audio_random_list in place, so random play follows a new order from the current
     * random_table_pos. The position search below runs only when the table holds more entries than
     * total_music_num.
     */
    private void get_random() {
        LogWD.writeMsg(this, 262144, "get_random()");
        Collections.shuffle(audio_random_list);
        if (audio_random_list != null) {
            if (audio_random_list.size() > total_music_num) {
                for (int i = 0; i < total_music_num; i++) {
                    if (audio_random_list.get(i) == MusicPlayerInstance.getInstance().getCurIndex()) {
                        random_table_pos = i;
                        MusicPlayerInstance.getInstance().setCurIndex(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads the current song's details off the main thread; getAudioInfo reports back through
     * mAudioHandle.
     */
    protected void loadDataOperation() {

        LogWD.writeMsg(this, 262144, "loadDataOperation()");
        Thread t = new Thread() {
            public void run() {
                getAudioInfo(MusicPlayerInstance.getInstance().getCurIndex());
            }
        };
        t.start();
    }

    /**
     * Queues AUDIO_LOADING for the UI thread, then on this thread classifies the path and starts
     * fetching the song's details. Indices at or past the end of the list, or an empty list, do
     * nothing.
     */
    private void getAudioInfo(int currentIndex) {
        LogWD.writeMsg(this, 262144, "getAudioInfo() index = " + currentIndex);
        // Uses < size, so only indices inside the list pass this check.
        if (!MusicPlayerInstance.getInstance().isNotData()
                && currentIndex < MusicPlayerInstance.getInstance().getDataSize()) {
            // AUDIO_LOADING builds the play path and starts preparing.
            mAudioHandle.sendEmptyMessage(AUDIO_LOADING);
            // Clears the direction flag once loading starts, so a later completion moves forward
            // unless previous is pressed again.
            press_previous = false;
            String mPlayPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance()
                    .getCurPath());
            LogWD.writeMsg(this, 262144, "getAudioInfo() mPlayPath = " + mPlayPath);
            if (mPlayPath.contains("http://")) {
                isLocal = false;
            } else {
                isLocal = true;
            }
            // Device songs have their details downloaded through AudioPlayUILogic; local ones are
            // read directly and shown through AUDIO_UPDATE_LOCAL_UI.
            if (!isLocal) {
                mApuLogic.setPlayingMuiscPath(UtilTools.strSpaceConversionTo20(mPlayPath));
                mApuLogic.downloadMuiscInfo(UtilTools.strSpaceConversionTo20(mPlayPath), false);
            } else {
                loadLocalInfo(mPlayPath);
            }
        }
    }

    /**
     * Records the path, loads the local metadata, then posts the path to the UI thread, where
     * handlerForAudioUpdataLocalUI shows the cover and details.
     */
    private void loadLocalInfo(String path) {
        LogWD.writeMsg(this, 262144, "loadLocalInfo() path = " + path);
        mApuLogic.setPlayingMuiscPath(path);
        mApuLogic.loadLocalMusicInfo(path);
        Message msg = mAudioHandle.obtainMessage();
        msg.what = AUDIO_UPDATE_LOCAL_UI;
        msg.getData().putString("playPath", path);
        msg.sendToTarget();
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds without an hours field. Example:
     * 125000 gives minute 2 and second 5, so "02:05"; 3725000 gives "62:05"; 0 gives "00:00".
     */
    private String get_time_str(int milsecond) {
        StringBuilder minsec = new StringBuilder();
        int minute = milsecond / 1000 / 60;
        int secend = (milsecond / 1000) % 60;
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

    private void getPlayPath() {
        LogWD.writeMsg(this, 262144, "getPlayPath()");
        if (!MusicPlayerInstance.getInstance().isNotData()) {
            String audioPath = null;
            if (isLocal) {
                audioPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance()
                        .getCurPath());

            } else {
                String deviceIP = RegistDeviceUserInfoInStance.getInstance()
                        .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
                int devicePort = RegistDeviceUserInfoInStance.getInstance()
                        .getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
                audioPath = "http://" + deviceIP + ":" + devicePort
                        + UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance()
                                .getCurDevPath());
            }

            LogWD.writeMsg(this, 262144, "getPlayPath() audioPath = " + audioPath);

            mApuLogic.initAib();
            mApuLogic.getAib().setmFilePath(audioPath);

        }
    }

    /**
     * Only the AUDIO_UPDATE_UI case reaches this. Device songs take the cover AudioPlayUILogic
     * downloaded, local songs read it from the file, and both then show the text details.
     */
    private void loadingMuisc() {
        LogWD.writeMsg(this, 262144, "loadingMuisc()");
        if (!isLocal) {
            getAudioInfo();
        } else {
            getAudioInfo(MusicPlayerInstance.getInstance().getCurPath());
        }
    }


    /**
     * Shows the song name and singer, publishes name, singer and album to MusicDatarTempSave for
     * the detail screen, tells the fragment, and records the song as current so a later start
     * without extras can restore it through getCurSong.
     */
    @SuppressLint("DefaultLocale")
    private void loadShowInfo() {
        LogWD.writeMsg(this, 262144, "loadShowInfo()");
        String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
        tvMusicName.setText(curMusicName);
        MusicDatarTempSave.getInstance().setmSongName(curMusicName);
        String alubm = mApuLogic.getAib().getmAlbum();
        String singer = mApuLogic.getAib().getmSinger();
        // Blank or whitespace-only album and singer fall back to localised unknown labels, so the
        // art line reads "<unknown album> - <singer>" in that case.
        if (alubm.trim().equals("")) {
            alubm = Strings.getString(R.string.MusicPlayer_Label_Unknown_Album_Name,
                    IMusicPlayerActivity.this);
        }
        if (singer.trim().equals("")) {
            singer = Strings.getString(R.string.MusicPlayer_Label_Unknown_Artist_Name,
                    IMusicPlayerActivity.this);
        }
        tvMusicArt.setText(singer);
        MusicDatarTempSave.getInstance().setmSingerName(singer, alubm);
        MusicDatarTempSave.getInstance().setmArtName(alubm + " - " + singer);

        if (currentAdapter != null) {
            currentAdapter.setMusicBitmap(tempAblumit);
        }
        currentAdapter.setCurPlaySong(curMusicName);
        Message msg = Message.obtain();
        // Sends the singer name to the page handler.
        msg.what = CurrentPlayFragment.CHANGE_MUSIC_UPDATA_UI;
        msg.obj = singer;
        mUiHandler.sendMessage(msg);
        // The current-song record stores the song's uuid, id and group id; the result is only
        // logged.
        SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(curMusicName);
        if (songInfo != null) {
            int groupId = MusicSQLManager.getInstance().getGroupId2SongId(songInfo);
            boolean b = MusicSQLManager.getInstance().addCurrentPlaySong(songInfo.getUuid(),
                    songInfo.getSongId(), groupId);
            LogWD.writeMsg(this, 262144, "loadShowInfo() 添加歌曲到数据库结果: " + b);
        }

    }

    /**
     * Local variant: cover from the file, then the text details.
     */
    private void getAudioInfo(String audioPath) {
        LogWD.writeMsg(this, 262144, "getAudioInfo() audioPath = " + audioPath);
        getBitmap(audioPath);
        loadShowInfo();
    }

    private void getAudioInfo() {
        LogWD.writeMsg(this, 262144, "getAudioInfo()");
        getBitmap();
        loadShowInfo();
    }

    /**
     * Reads the embedded cover of a local file and falls back to one of six default backgrounds.
     * The result goes to the cover view, tempAblumit, MusicDatarTempSave and the adapter.
     */
    private void getBitmap(String path) {
        LogWD.writeMsg(this, 262144, "getBitmap() path = " + path);
        ablumbit = UtilTools.getLocalMusicBitmap(path);

        if (ablumbit == null) {
            Random random = new Random();
            int index = random.nextInt(6);
            InputStream is = getResources().openRawResource(Constant.MUSIC_PLAY_BG[index]);
            ablumbit = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                LogWD.writeMsg(e);
            }
        }
        tempAblumit = ablumbit;
        imgViewAlbum.setImageBitmap(ablumbit);
        MusicDatarTempSave.getInstance().setmThumb(ablumbit);

        currentAdapter.setMusicBitmap(ablumbit);
    }

    /**
     * Takes the cover AudioPlayUILogic downloaded for a device song and consumes it, clearing the
     * static field so the same bitmap is not shown for the next song. With no downloaded cover,
     * the view keeps the image set by initMusicInfoShow.
     */
    public void getBitmap() {
        LogWD.writeMsg(this, 262144, "getBitmap()");
        if (AudioPlayUILogic.mAlbumsPic == null) {
            ablumbit = null;
        } else {
            ablumbit = AudioPlayUILogic.mAlbumsPic;
            imgViewAlbum.setImageBitmap(ablumbit);
            currentAdapter.setMusicBitmap(ablumbit);
            MusicDatarTempSave.getInstance().setmThumb(ablumbit);
            AudioPlayUILogic.mAlbumsPic = null;
            ablumbit = null;
        }

    }

    /**
     * Enables or disables previous, play/pause and next together; the mode button is not affected.
     */
    private void btnEnable(boolean enabled) {
        imgBtnPlayNext.setEnabled(enabled);
        imgBtnPlayPre.setEnabled(enabled);
        imgBtnPlayOrStop.setEnabled(enabled);
    }

    /**
     * Registers this activity's listeners on the shared player each time, so callbacks reach the
     * current instance, then either rebinds to the song already playing or starts an asynchronous
     * prepare that ends in onPrepared.
     */
    private void playUrl(String videoUrl) {
        LogWD.writeMsg(this, 262144, "playUrl() videoUrl = " + videoUrl);
        try {
            // The prepared flag is preset from whether music is playing: playing means usable at
            // once, otherwise it waits for onPrepared and handlerForAudioUnable.
            if (MusicPlayerInstance.getInstance().getMusicStatus()) {
                MusicPlayerInstance.getInstance().setPrepared(true);
            } else {
                MusicPlayerInstance.getInstance().setPrepared(false);
            }
            // These listeners must be set before prepareMusic, or the prepared and completion
            // callbacks for this song are missed.
            MusicPlayerInstance.getInstance().setCurBufferingUpdateListener(this);
            MusicPlayerInstance.getInstance().setCurPreparedListener(this);

            MusicPlayerInstance.getInstance().setCurCompletionListener(comnpletaction);
            MusicPlayerInstance.getInstance().setCurErrorListener(erroraction);

            // the song is already playing: only rebind instead of preparing again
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

    /**
     * Ends a song. In play-list mode the screen closes after the last song; otherwise AUDIO_OPEROR
     * moves on, and handlerForAudioProOrNext picks the direction from press_previous. In
     * repeat-one mode that move reloads the same song because isManualOpt is false.
     */
    MediaPlayer.OnCompletionListener comnpletaction = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaplayer) {
            LogWD.writeMsg(this, 262144, "comnpletaction onCompletion()");
            // For device songs, a completion that arrives while the device status reads 2 is
            // ignored.
            if (!IMusicPlayerActivity.isLocal
                    && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
                return;
            }
            try {
                MusicPlayerInstance.getInstance().setPrepared(true);
                if (controlplaystatus == AUDIO_PLAY_LIST) {
                    if (MusicPlayerInstance.getInstance().isEnd()) {
                        stop();
                        finish();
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
    };

    /**
     * Marks the player as not prepared, so playpause and the timer stop acting on it. Returning
     * false reports the error as unhandled, which under the MediaPlayer contract lets the
     * completion listener run next.
     */
    MediaPlayer.OnErrorListener erroraction = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int arg1, int arg2) {
            LogWD.writeMsg(this, 262144, "erroraction onError() arg1 = " + arg1
                    + " arg2 = " + arg2);
            MusicPlayerInstance.getInstance().setPrepared(false);
            // The return value is what decides whether the completion listener is also called.
            return false;
        }
    };

    /**
     * Rebinds to a song already loaded instead of preparing it again. A paused song gets the
     * paused image and one AUDIO_PREPAREINFO so the time labels show its position; a playing one
     * keeps the playing image.
     */
    private void sameSongDo() {
        LogWD.writeMsg(this, 262144, "sameSongDo()");

        MusicPlayerInstance.getInstance().setPrepared(true);
        MusicPlayerInstance.getInstance().setMediaListener();
        if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
            pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
            imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
            Message msg = mAudioHandle.obtainMessage();
            msg.what = AUDIO_PREPAREINFO;
            msg.sendToTarget();
        } else {
            pause_button_press = BUTTON_PLAY_STATUS_PLAY;
            imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
        }
        MiniPlayerUtils.changePlayNotification(this);
    }


    /**
     * true shows the cover; false shows the seek bar and hides the cover, as initMusicInfoShow
     * does before handlerForAudioLoading shows it again.
     */
    private void imageProBarShow(boolean show) {
        LogWD.writeMsg(this, 262144, "imageProBarShow() flag = " + show);
        if (show) {

            imgViewAlbum.setVisibility(View.VISIBLE);

        } else {
            sekbarTime.setVisibility(View.VISIBLE);
            imgViewAlbum.setVisibility(View.GONE);

        }
    }

    /**
     * Starts playback once the player is ready. AUDIO_UNENABLE is queued and runs after
     * mp.start(), so in the restore case the pause lands right after playback begins; the
     * notification is built a second later.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        LogWD.writeMsg(this, 262144, "onPrepared()");

        mAudioHandle.sendEmptyMessage(AUDIO_UNENABLE);
        mAudioHandle.sendEmptyMessageDelayed(start_miniplayer_flag, 1000);
        // at the end of the list, fetch the next page of files if there is one
        if (MusicPlayerInstance.getInstance().isEnd()) {
            if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
                if (RegistDeviceUserInfoInStance.getInstance().getOpt()
                        .getFileListDataSourceAcceptHandle() != null) {
                    if (!RegistDeviceUserInfoInStance.getInstance().getOpt()
                            .getFileListDataSourceAcceptHandle().isDataComplete()) {
                        RegistDeviceUserInfoInStance.getInstance().getOpt()
                                .getFileListDataSourceAcceptHandle().queryFileListForNextPage();
                    }
                }
            }

        }
        // Starts the player handed to the callback.
        mp.start();
    }

    /**
     * Draws the buffered part as secondary progress and resumes playback that was waiting for
     * data.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogWD.writeMsg(this, 262144, "onBufferingUpdate()");
        // Example: a seek bar max of 1000 with 40 percent buffered gives secondary progress 400.
        sekbarTime.setSecondaryProgress(sekbarTime.getMax() * percent / 100);
        // Resumes only when the button shows play, a resume is pending and the played position is
        // within what has buffered; the pending flag is cleared first so play runs once.
        if (pause_button_press == BUTTON_PLAY_STATUS_PLAY && need_resume_play == 1) {
            int secprogress = sekbarTime.getSecondaryProgress();
            int firstprogress = sekbarTime.getProgress();
            if (firstprogress <= secprogress) {
                need_resume_play = 0;
                play();
            }
        }
    }

    /**
     * Back leaves edit mode before it closes the screen. The volume keys open this screen's volume
     * dialog and return true, which consumes them so the default volume handling does not run;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean isEdit = CurrentPlayFragment.getIsEdit();
                if (isEdit) {
                    cancelEditModel();
                } else {
                    finish();
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                showVoice();
                if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
                    mVoiceDialog.addVoice();
                }

                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                showVoice();
                if (mVoiceDialog != null && mVoiceDialog.isShowing())
                    mVoiceDialog.subVoice();

                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    /**
     * Created on first use and reused by the key handler, the volume messages and the delete
     * button.
     */
    private MusicVoiceDialog mVoiceDialog;

    private void showVoice() {

        LogWD.writeMsg(this, 262144, "showVoice()");

        if (mVoiceDialog == null) {
            mVoiceDialog = new MusicVoiceDialog(IMusicPlayerActivity.this);
        }

        if (!mVoiceDialog.isShowing()) {
            mVoiceDialog.show();
        }
    }

    /**
     * Deletes the file at mDownloadSavePath before each UI reset; File.delete returns false
     * without throwing when nothing is there.
     */
    private void deletedownlaodmuiscfile() {

        LogWD.writeMsg(this, 262144, "deletedownlaodmuiscfile()");

        File file;
        file = new File(mDownloadSavePath);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Recycles the cover downloaded for the previous device song before moving on. A recycled
     * bitmap can no longer be drawn, so the static field is cleared as well.
     */
    private void initBitmap() {

        LogWD.writeMsg(this, 262144, "initBitmap()");

        if (AudioPlayUILogic.mAlbumsPic != null) {
            AudioPlayUILogic.mAlbumsPic.recycle();
            AudioPlayUILogic.mAlbumsPic = null;
        }
    }

    /**
     * Dispatches clicks from the controls, the top bar, the cover image and the share and list
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_bt:
                FileNode fileNode = MusicPlayerInstance.getInstance().getCurFileNode();
                share(fileNode);
                break;
            case R.id.top_tool_delete_bt:
                showVoice();
                break;
            case R.id.iv_topBar_backbtn:
                finish();
                break;
            case R.id.tv_topBar_selectall:
                selectMusicAll();
                break;
            case R.id.tv_cancel_edit:
                cancelEditModel();
                break;
            case R.id.tv_topBar_multi_select:
                multiMusicSelect();
                break;
            // Opens the detail screen only after the database load has finished and only with a
            // non-empty list and a named current file. mAudioHandle is published through
            // MainFrameHandleInstance first, so it is in place when the new screen starts.
            case R.id.playing_music_photo:
                if (!isLoadFinish) {
                    Toast.makeText(
                            this,
                            Strings.getString(R.string.Dropbox_Web_Auth_Loading, this),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                FileNode curFileNode = MusicPlayerInstance.getInstance().getCurFileNode();

                List<FileNode> data = MusicPlayerInstance.getInstance().getData();

                if (data != null && data.size() > 0 && curFileNode != null
                        && !TextUtils.isEmpty(curFileNode.getFileName())) {
                    Intent intent = new Intent(this, MusicDetailPlayActicity.class);
                    MainFrameHandleInstance.getInstance().setmAudioHandle(mAudioHandle);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
                }
                break;
            case R.id.musicplayer_loop_bt:
                setplaymodel();
                break;

            // A user press marks the step as manual, so repeat-one still moves to the previous
            // song.
            case R.id.musicplayer_pre_bt:
                if (MusicPlayerInstance.getInstance().getData().size() != 0) {
                    press_previous = true;
                    isManualOpt = true;
                    auto_previous_play();
                }
                break;

            case R.id.musicplayer_stop_or_start_bt:
                playpause();
                break;

            case R.id.musicplayer_next_bt:
                isManualOpt = true;
                playNext();
                break;

            // The popup receives the current index and the mode to draw its list.
            case R.id.musicplayer_listimgbt:
                mMusicPlayListPopWindowView.showPopupWindow(v, MusicPlayerInstance.getInstance()
                        .getCurIndex(), controlplaystatus);
                break;
            default:
                break;
        }

    }

    /**
     * Moves to the next song unless the list is empty or, in play-list mode, the current song is
     * last. Example: 5 songs at index 4 do nothing in play-list mode but continue in repeat-all
     * mode.
     */
    private void playNext() {
        LogWD.writeMsg(this, 262144, "playNext()");

        int size = MusicPlayerInstance.getInstance().getData().size();
        if (size != 0) {
            // in play-list mode there is nothing after the last song
            if (controlplaystatus != AUDIO_PLAY_LIST
                    || MusicPlayerInstance.getInstance().getCurIndex() != MusicPlayerInstance
                            .getInstance().getData().size() - 1) {
                press_previous = false;
                auto_next_play();
            }
        }
    }

    public String getFileDevPushPath() {
        LogWD.writeMsg(this, 262144, "getFileDevPushPath()");
        return MusicPlayerInstance.getInstance().getCurFileNode().getFilePath();
    }

    /**
     * Adjusts playback after the element at position was removed from the play list. An empty list
     * stops and closes the screen, removing the current song plays another one, and removing a
     * song before it steps the index back so the same song stays current.
     */
    private void deleteList(int position) {

        LogWD.writeMsg(this, 262144, "deleteList() position = " + position);

        if (MusicPlayerInstance.getInstance().getDataSize() <= 0) {
            stop();
            finish();
        } else if (position == MusicPlayerInstance.getInstance().getCurIndex()) {
            auto_current_play(true);
        } else if (MusicPlayerInstance.getInstance().getCurIndex() > position) {
            MusicPlayerInstance.getInstance().changeCurIndex(false);
        }

    }


    /**
     * progressWin exists only when initObj ran with an initialised player.
     */
    public void showProgressWin(boolean isShow) {
        LogWD.writeMsg(this, 262144, "showProgressWin() isShow = " + isShow);
        if (isShow) {
            progressWin.Open_Menu_PopWin();
        } else {
            progressWin.Close_Menu_PopWin();
        }

    }

    /**
     * Updates the seek bar, the played and total time labels and their copies in
     * MusicDatarTempSave. The controls are enabled only once the duration is known; with duration
     * 0 only the total label is written, as "00:00".
     */
    private void handlerForAudioPrepareInfo() {

        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            int playPosition = MusicPlayerInstance.getInstance().getCurPosition();
            int playlength = MusicPlayerInstance.getInstance().getDuration();
            long pos = 0;
            if (playlength > 0) {
                // Example: max 1000, position 30000 ms and length 120000 ms give 1000 * 30000 /
                // 120000 = 250.
                pos = sekbarTime.getMax() * playPosition / playlength;
                sekbarTime.setProgress((int) pos);
                MusicDatarTempSave.getInstance().setProcess((int) pos);
                String time_str_use = get_time_str(playPosition);
                tvTimeUsed.setText(time_str_use);
                MusicDatarTempSave.getInstance().setmUsed(time_str_use);
                sekbarTime.setEnabled(true);
                btnEnable(true);
            }
            String time_str = get_time_str(MusicPlayerInstance.getInstance().getDuration());
            tvTimeAll.setText(time_str);
            MusicDatarTempSave.getInstance().setmAllTime(time_str);
        }
    }

    /**
     * Chooses the direction after a completion using press_previous.
     */
    private void handlerForAudioProOrNext() {
        LogWD.writeMsg(this, 262144, "handlerForAudioProOrNext()");
        if (press_previous) {
            auto_previous_play();
        } else {
            auto_next_play();
        }
    }

    /**
     * getPlayPath must run before updateUI, because it creates the info object and stores the path
     * that updateUI plays.
     */
    private void handlerForAudioLoading() {
        LogWD.writeMsg(this, 262144, "handlerForAudioLoading()");
        imageProBarShow(true);
        getPlayPath();
        updateUI();
    }

    /**
     * Any exception while showing the details is logged and the controls stay as they were.
     */
    private void handlerForAudioUpdataUI() {
        LogWD.writeMsg(this, 262144, "handlerForAudioUpdataUI()");
        try {
            loadingMuisc();
            sekbarTime.setEnabled(true);
            btnEnable(true);
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    private void handlerForAudioUpdataLocalUI(String path) {
        LogWD.writeMsg(this, 262144, "handlerForAudioUpdataLocalUI() path = " + path);
        try {
            getBitmap(path);
            loadShowInfo();
            sekbarTime.setEnabled(true);
            btnEnable(true);
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    /**
     * Matches the button image and pause_button_press to the player's real state before a reload;
     * does nothing when the player is not initialised.
     */
    private void setPlayBtnRes() {
        LogWD.writeMsg(this, 262144, "setPlayBtnRes()");
        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
                pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
                imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
            } else {
                pause_button_press = BUTTON_PLAY_STATUS_PLAY;
                imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
            }
        }
    }

    /**
     * Runs after onPrepared. It enables the controls, and in the restore case pauses once instead
     * of showing the playing state, then marks the player prepared so playpause can act.
     */
    private void handlerForAudioUnable() {
        LogWD.writeMsg(this, 262144, "handlerForAudioUnable()");
        btnEnable(true);
        if (!isNeedPlay) {
            isNeedPlay = true;
            MusicPlayerInstance.getInstance().pauseMusic();
        } else {
            sekbarTime.setEnabled(true);
            imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
        }
        MusicPlayerInstance.getInstance().setPrepared(true);
    }

    /**
     * Positions at or past the end of the list are ignored. The element is removed before
     * deleteList, which relies on the shortened list.
     */
    private void handlerForAudioRemove(int position) {
        LogWD.writeMsg(this, 262144, "handlerForAudioRemove() position = " + position);
        if (MusicPlayerInstance.getInstance().getDataSize() > position) {
            MusicPlayerInstance.getInstance().getData().remove(position);
            deleteList(position);
            mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Watches the whole Settings.System tree, descendants included, with an observer that holds
     * mAudioHandle; onDestroy unregisters it.
     */
    public void initSystemVoiceListener() {

        LogWD.writeMsg(this, 262144, "initSystemVoiceListener()");

        mSettingsContentObserver = new SettingsContentObserver(this, mAudioHandle);
        getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true,
                        mSettingsContentObserver);
    }

    private void initPopViewInfo(View sourceView, Handler handler) {
        LogWD.writeMsg(this, 262144, "initPopViewInfo()");

        DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(
                IMusicPlayerActivity.this, DlnaAndCastChoicePoPwindow.DlnaPushMark.MusicPush);
        gtsppPwindow.initGoogleTvStickPoPwindow(sourceView, handler);
    }

    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Passes the current index and the current FileNode as a Serializable extra to the DLNA
     * control screen.
     */
    private void openDlnaPushActivity() {
        LogWD.writeMsg(this, 262144, "openDlnaPushActivity()");

        Intent mIntent = new Intent(this, DlnaPushControlActivity.class);

        Bundle extras = new Bundle();

        extras.putInt("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
        extras.putSerializable("file", MusicPlayerInstance.getInstance().getCurFileNode());

        mIntent.putExtras(extras);

        startActivity(mIntent);
    }

    /**
     * Builds cast media from the current file path. An empty MIME type shows a toast instead; a
     * null media info starts nothing. Playback starts at position 0.
     */
    protected void openChromeCastActivity() {

        LogWD.writeMsg(this, 262144, "openChromeCastActivity()");

        String devFilePath = getFileDevPushPath();
        String mime = ChromeCastPushLogicLayer.getMediaType(devFilePath);

        if (mime.equals("")) {

            Toast.makeText(IMusicPlayerActivity.this,
                    Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, this),
                    Toast.LENGTH_SHORT).show();

        } else {

            MediaInfo mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
            if (mInfo != null) {

                Intent intent = new Intent(this, GoogleTvStickPushControlActivity.class);
                intent.putExtra("media", Utils.fromMediaInfo(mInfo));
                intent.putExtra("startPoint", 0);
                intent.putExtra("shouldStart", true);
                intent.putExtra("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
                startActivity(intent);
            }
        }
    }

    /**
     * The notification view is rebuilt only for a new song; the notification itself is refreshed
     * in both cases.
     */
    private void startMiniPlayer() {
        LogWD.writeMsg(this, 262144, "startMiniPlayer()");
        if (!isSameSong) {
            initMiniPlayerView();
        }
        MiniPlayerUtils.changePlayNotification(this);
    }

    /**
     * Builds the notification layout with four broadcast buttons. All use request code 0, but each
     * Intent has its own action, so their PendingIntents stay distinct, and FLAG_UPDATE_CURRENT
     * refreshes an existing one.
     */
    @SuppressWarnings("deprecation")
    private void initMiniPlayerView() {

        LogWD.writeMsg(this, 262144, "initMiniPlayerView()");

        miniPlayerView = new RemoteViews(getPackageName(), R.layout.notification_music_view);

        Intent last = new Intent("ActionMiniPlayerLast");
        Intent play = new Intent("ActionMiniPlayerPlayOrPause");
        Intent next = new Intent("ActionMiniPlayerNext");
        Intent close = new Intent("ActionMiniPlayerClose");
        miniPlayerView.setOnClickPendingIntent(R.id.mini_player_pre, PendingIntent.getBroadcast(
                this, 0, last, PendingIntent.FLAG_UPDATE_CURRENT));
        miniPlayerView.setOnClickPendingIntent(R.id.mini_player_play, PendingIntent.getBroadcast(
                this, 0, play, PendingIntent.FLAG_UPDATE_CURRENT));
        miniPlayerView.setOnClickPendingIntent(R.id.mini_player_next, PendingIntent.getBroadcast(
                this, 0, next, PendingIntent.FLAG_UPDATE_CURRENT));
        miniPlayerView.setOnClickPendingIntent(R.id.mini_player_close, PendingIntent.getBroadcast(
                this, 0, close, PendingIntent.FLAG_UPDATE_CURRENT));
        miniPlayerView.setTextViewText(R.id.mini_player_name,
                MusicPlayerInstance.getInstance().getCurMusicName());
        // Without a cover bitmap the notification shows the default music image.
        if (ablumbit == null) {
            miniPlayerView.setImageViewResource(R.id.mini_player_thum, R.drawable.ic_musicplay_bg);
        } else {
            miniPlayerView.setImageViewBitmap(R.id.mini_player_thum, ablumbit);
        }

    }

    private DataSourceOptHandleObserver observer;


    /**
     * Listens to the device file list source. A finished page with result 0 is passed through
     * mGetMoreDataHandle so the merge runs on the main thread, and deletions from the favourite
     * and Top25 lists are mirrored in the play list.
     */
    class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {

        @Override
        public void callback(int result) {

            LogWD.writeMsg(this, 262144,
                    "DataSourceOptHandleObserver callback() result = " + result);

        }

        @Override
        public void finishAcceptDataHandle(int result) {
            LogWD.writeMsg(this, 262144,
                    "DataSourceOptHandleObserver finishAcceptDataHandle() result = " + result);
            switch (result) {
                case 0:
                    mGetMoreDataHandle.sendEmptyMessage(0);
                    break;
            }
        }

        @Override
        public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean result) {

            LogWD.writeMsg(this, 262144,
                    "DataSourceOptHandleObserver didFinishedDelFavoriteFile() isSuccess = "
                            + result);
            if (result) {
                if (MusicPlayerInstance.getInstance().getData() != null
                        && MusicPlayerInstance.getInstance().getData().size() >= 1) {

                    // The list's source is judged by its first entry. For origin type 2 the
                    // removed node is looked up with isExistFileNode and dropped when found, -1
                    // meaning absent.
                    if (MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 2) {
                        int index = MusicPlayerInstance.getInstance().isExistFileNode(fileNode);
                        if (-1 != index) {
                            MusicPlayerInstance.getInstance().getData().remove(index);
                        }

                    }
                }
            }
        }

        @Override
        public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean result) {
        }

        /**
         * Same as the favourite case, for lists whose first entry has origin type 1.
         */
        @Override
        public void didFinishedDelTop25File(FileNode fileNode, Boolean result) {

            LogWD.writeMsg(this, 262144,
                    "DataSourceOptHandleObserver didFinishedDelTop25File() isSuccess = " + result);

            if (result) {
                if (MusicPlayerInstance.getInstance().getData() != null
                        && MusicPlayerInstance.getInstance().getData().size() >= 1) {
                    if (MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 1) {
                        int index = MusicPlayerInstance.getInstance().isExistFileNode(fileNode);
                        if (-1 != index) {
                            MusicPlayerInstance.getInstance().getData().remove(index);
                        }
                    }
                }
            }

        }

        @Override
        public void didFinishedAddTop25File(FileNode fileNode, Boolean result) {
        }

    }

    /**
     * Created on the main thread, so the merge runs where the player list is used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mGetMoreDataHandle = new Handler() {
        public void dispatchMessage(Message msg) {
            LogWD.writeMsg(this, 262144, "mGetMoreDataHandle dispatchMessage() msgWhat = "
                    + msg.what);
            int msgWhat = msg.what;
            switch (msgWhat) {
                case 0:
                    mergeDataToPlayerList();
                    break;
            }
        }
    };

    /**
     * Appends only the files the device source loaded beyond the current play list. Example: 20
     * songs and a source list of 35 add indices 20 to 34 to the list and, when a table exists, to
     * the end of the shuffle table in order, raising total_music_num by 15.
     */
    private void mergeDataToPlayerList() {
        LogWD.writeMsg(this, 262144, "mergeDataToPlayerList()");
        List<FileNode> tempList = RegistDeviceUserInfoInStance.getInstance().getOpt()
                .getFileNodeArrayManage().getFileNodeArray();
        List<FileNode> oldList = MusicPlayerInstance.getInstance().getData();
        int startAddIdx;
        FileNode fileNode;
        if (oldList != null) {
            // append only the newly loaded files
            if (tempList.size() > oldList.size()) {
                startAddIdx = oldList.size();
                for (int i = startAddIdx; i < tempList.size(); i++) {
                    fileNode = tempList.get(i);
                    oldList.add(fileNode);
                    if (audio_random_list != null) {
                        audio_random_list.add(i);
                        total_music_num++;
                    }
                }
                MusicPlayerInstance.getInstance().setData(oldList);
            }
        } else {
            // With no existing list, the player takes the source list itself.
            MusicPlayerInstance.getInstance().setData(tempList);
        }

    }

    /**
     * Makes the all-songs group the play list, keeps the current song's index by name (0 if
     * absent), sets the title, hands the list to the fragment, returns to page 0 and rebuilds the
     * shuffle table.
     */
    public void changAllMusicPage(List<SongsInfo> songsInfos) {
        LogWD.writeMsg(this, 262144, "changAllMusicPage()");
        List<FileNode> data = new ArrayList<FileNode>();
        String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
        currentAdapter.setCurPlaySong(curMusicName);
        SongsInfo songsInfo;
        int curIndex = 0;
        for (int i = 0; i < songsInfos.size(); i++) {
            songsInfo = songsInfos.get(i);
            data.add(songsInfo.getFileNode());
            if (songsInfo.getSongName().equals(curMusicName)) {
                curIndex = i;
            }
        }
        MusicPlayerInstance.getInstance().setData(data);
        MusicPlayerInstance.getInstance().setCurIndex(curIndex);
        String allStr = Strings.getString(R.string.MusicPlay_AllGroup_Title,
                IMusicPlayerActivity.this);
        String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                IMusicPlayerActivity.this);
        String title = tempMusicTitle + "(" + allStr + ")";
        this.titleGroup.setText(title);

        Message msg = Message.obtain();
        msg.what = CurrentPlayFragment.UPDATA_DATA_TO_GROUP;
        msg.obj = songsInfos;
        mUiHandler.sendMessage(msg);
        mViewPager.setCurrentItem(0);
        resetRandomList(songsInfos.size());
    }

    /**
     * Like changAllMusicPage for favourites, but the title changes only when the playing song is
     * in the group.
     */
    public void changLoveMusicPage(List<SongsInfo> songsInfos) {
        LogWD.writeMsg(this, 262144, "changLoveMusicPage()");
        List<FileNode> data = new ArrayList<FileNode>();
        String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
        currentAdapter.setCurPlaySong(curMusicName);
        SongsInfo songsInfo;
        int curIndex = 0;
        boolean isChange = false;
        for (int i = 0; i < songsInfos.size(); i++) {
            songsInfo = songsInfos.get(i);
            data.add(songsInfo.getFileNode());
            if (songsInfo.getSongName().equals(curMusicName)) {
                curIndex = i;
                isChange = true;
            }
        }
        MusicPlayerInstance.getInstance().setData(data);
        MusicPlayerInstance.getInstance().setCurIndex(curIndex);
        String dietStr = Strings.getString(R.string.MusicPlay_EditMenu_Addlike,
                IMusicPlayerActivity.this);
        if (isChange) {
            String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                    IMusicPlayerActivity.this);
            String title = tempMusicTitle + "(" + dietStr + ")";
            this.titleGroup.setText(title);
        }
        Message msg = Message.obtain();
        msg.what = CurrentPlayFragment.UPDATA_DATA_TO_GROUP;
        msg.obj = songsInfos;
        mUiHandler.sendMessage(msg);
        mViewPager.setCurrentItem(0);
        resetRandomList(songsInfos.size());
    }

    /**
     * For a user group the title changes when the playing song is in it or when the title
     * currently shows the all-songs group.
     */
    public void changOurMusicPage(List<SongsInfo> songsInfos, MusicGroupInfo musicGroupInfo) {
        LogWD.writeMsg(this, 262144, "changOurMusicPage()");
        List<FileNode> data = new ArrayList<FileNode>();
        String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
        currentAdapter.setCurPlaySong(curMusicName);
        SongsInfo songsInfo;
        int curIndex = 0;
        boolean isChange = false;
        for (int i = 0; i < songsInfos.size(); i++) {
            songsInfo = songsInfos.get(i);
            data.add(songsInfo.getFileNode());
            if (songsInfo.getSongName().equals(curMusicName)) {
                curIndex = i;
                isChange = true;
            }
        }
        MusicPlayerInstance.getInstance().setData(data);
        MusicPlayerInstance.getInstance().setCurIndex(curIndex);
        String groupName = getCurrPlayMusicGroupName();
        if (isChange || groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title,
                IMusicPlayerActivity.this))) {
            String tempMusicTitle = Strings.getString(R.string.MusicPlay_CurrentPlay_Title,
                    IMusicPlayerActivity.this);

            String title = tempMusicTitle + "(" + musicGroupInfo.getGroupName() + ")";
            this.titleGroup.setText(title);
        }

        Message msg = Message.obtain();
        msg.what = CurrentPlayFragment.UPDATA_DATA_TO_GROUP;
        msg.obj = songsInfos;
        mUiHandler.sendMessage(msg);
        mViewPager.setCurrentItem(0);
        resetRandomList(songsInfos.size());
    }

    /**
     * Sets the count and a new shuffle table for a new list of this size, so random play only
     * picks its indices.
     */
    private void resetRandomList(int size) {
        // Does nothing while no table exists. Example: size 4 gives [0, 1, 2, 3], position 0, then
        // a shuffle in get_random.
        if (audio_random_list != null) {
            total_music_num = size;
            audio_random_list.clear();
            for (int i = 0; i < total_music_num; i++) {
                audio_random_list.add(i);
            }
            random_table_pos = 0;
            get_random();
        }
    }

    /**
     * Handler of the current-play fragment, set through setUiHandler; edit-mode, selection and
     * list updates are sent to it, and it is null until set.
     */
    private Handler mUiHandler;

    /**
     * Lets fragments and dialogs post the codes that this class's handler switch accepts.
     */
    public Handler getmAudioHandle() {
        return mAudioHandle;
    }

    /**
     * The fragment registers here; all later mUiHandler sends depend on it.
     */
    public void setUiHandler(Handler mUiHandler) {
        this.mUiHandler = mUiHandler;
    }

    /**
     * Adapter whose highlighted song and cover this class updates.
     */
    public void setCurrentAdapter(CurrentPlayAdapter currentAdapter) {
        this.currentAdapter = currentAdapter;
    }

    /**
     * Reads the group name back from the title text. Example: "Now playing(Favourites)" gives
     * "Favourites"; a name containing ")" is cut at its first ")".
     */
    public String getCurrPlayMusicGroupName() {
        LogWD.writeMsg(this, 262144, "getCurrPlayMusicGroupName()");
        String title = titleGroup.getText().toString();
        String groupName = "";
        // the title has the form "<current play>(<group name>)"
        if (!title.isEmpty()) {
            groupName = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
        }
        return groupName;
    }

    /**
     * Listens for device status changes; onDestroy unregisters this receiver together with the
     * update receiver.
     */
    private void registReceiver() {
        LogWD.writeMsg(this, 262144, "registReceiver()");
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        this.registerReceiver(settingReceiver, intentfilter);

    }

    /**
     * Closes the screen when a status other than 1 arrives and UtilTools.isNeedFinishDev agrees,
     * stopping the music first.
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 262144, "settingReceiver onReceive() action = "
                    + action);
            if (action.equals("DeviceStatusChangeNotifyReflash")) {
                int status = intent.getIntExtra("DeviceStatus", 0);

                if (status != 1) {
                    if (UtilTools.isNeedFinishDev()) {
                        MusicPlayerInstance.getInstance().stopMusic();
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Waits 5 seconds, copies every stored song into the queue, then starts the one-at-a-time
     * device check.
     */
    private void startThread2CheckMusicExist() {
        LogWD.writeMsg(this, 262144, "startThread2CheckMusicExist()");
        new Thread() {
            public void run() {
                currSongInfoList.clear();
                SystemClock.sleep(5000);
                List<SongsInfo> mmSongsInfos = MusicSQLManager.getInstance().getAllSongsList();
                for (SongsInfo songsInfo : mmSongsInfos) {
                    currSongInfoList.add(songsInfo);
                }
                musicExist();
            }
        }.start();
    }

    // checks the first queued song on the device; the recall handlers continue with the rest
    private void musicExist() {
        LogWD.writeMsg(this, 262144, "musicExist()");
        // An empty queue ends the chain.
        if (currSongInfoList.size() == 0) {
            return;
        }

        // For local sessions no query is sent, so the chain stops here with the queue untouched.
        if (!isLocal) {
            currSongInfo = currSongInfoList.getFirst();
            String pathTemp = currSongInfo.getFileNode().getFilePath();

            int ir = -1;
            if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
                    || Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
                    || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
                ir = pathTemp.indexOf("/card0/");
                if (ir < 0) {
                    ir = pathTemp.indexOf("/card1/");
                }
            } else {
                ir = pathTemp.indexOf("/data/");
            }
            if (ir > -1) {
                pathTemp = pathTemp.substring(ir);
            }
            PropFindFile FindFile = new PropFindFile(pathTemp, RegistDeviceUserInfoInStance
                    .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                            .getDeviceInfoBean().getPort());
            // Depth 0 asks about the file itself only, as in a WebDAV PROPFIND.
            FindFile.setDepth(0);
            // This activity receives the reply through its recall handlers, which continue the
            // chain.
            DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11,
                    FindFile);
        }

    }

    /**
     * The file exists, so its record stays; the head is dropped and the next song is checked.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 262144, "recallHandleSuccess() successTypeID = "
                + successTypeID);

        currSongInfoList.removeFirst();

        musicExist();

    }

    // the song no longer exists on the device: remove it from the database
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Nothing is removed when no check has been sent yet.
        if (currSongInfo == null) {
            return;
        }
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 262144, "recallHandleError() errorTypeID = " + errorTypeID);
        SongsInfo songsInfo = currSongInfoList.getFirst();
        int songId = songsInfo.getSongId();
        String uuid = songsInfo.getUuid();
        // Deletes the song from the all-songs table, from the group it belongs to and from the
        // current-song record, then checks the next song.
        MusicSQLManager.getInstance().removeMusic2All(songId, uuid);
        int groupId = MusicSQLManager.getInstance().getGroupId2SongId(currSongInfo);
        MusicSQLManager.getInstance().removeSongFromGroup(groupId, songId, uuid);
        MusicSQLManager.getInstance().deleteCurSong(uuid, songId);
        currSongInfoList.removeFirst();
        musicExist();

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    /**
     * Pages are kept in the order addTab adds them, and getItem returns them by that position.
     */
    class PagerFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragments = new ArrayList<Fragment>();

        public PagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        public void addTab(Fragment fragment) {
            mFragments.add(fragment);
            notifyDataSetChanged();
        }

    }

    /**
     * Reacts to player broadcasts. An info update reloads the current song's details through the
     * device or local path and re-enables the controls, a disable action turns them off, and a
     * play-button change syncs the image with the player state.
     */
    class NewUpdateMusicInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 262144,
                    "NewUpdateMusicInfoReceiver onReceive() action = " + action);
            // isLocal chooses between downloading the details from the device and reading the
            // local file.
            if (action.equals("ActionPlayerUpdateInfo")) {
                try {

                    String curPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance()
                            .getCurPath());
                    LogWD.writeMsg(this, 262144,
                            "NewUpdateMusicInfoReceiver onReceive() curPath = " + curPath);
                    if (!isLocal) {
                        String changeAfterPath = UtilTools.strSpaceConversionTo20(curPath);
                        mApuLogic.setPlayingMuiscPath(changeAfterPath);
                        mApuLogic.downloadMuiscInfo(changeAfterPath, false);
                    } else {
                        loadLocalInfo(curPath);
                    }
                    btnEnable(true);
                } catch (Exception e) {
                    LogWD.writeMsg(e);
                }

            } else if (action.equals("ActionPlayerBtnEnable")) {
                btnEnable(false);
            } else if (action.equals("ActionPlayerPlayBtnChange")) {
                if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
                    pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
                    imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
                } else {
                    pause_button_press = BUTTON_PLAY_STATUS_PLAY;
                    imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
                }
            } else if (action.equals("ActionPlayerPauseMusic")) {
                if (MusicPlayerInstance.getInstance().getMusicStatus()) {
                    pause_button_press = BUTTON_PLAY_STATUS_PAUSE;
                    imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
                }
            }
        }
    }

    private NewUpdateMusicInfoReceiver mUpdateMusicInfoReceiver;

    /**
     * Registers the three player actions that NewUpdateMusicInfoReceiver handles; onDestroy
     * unregisters it.
     */
    private void registerUpdateReciver() {
        LogWD.writeMsg(this, 262144, "registerUpdateReciver()");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ActionPlayerUpdateInfo");
        mIntentFilter.addAction("ActionPlayerBtnEnable");
        mIntentFilter.addAction("ActionPlayerPlayBtnChange");
        mUpdateMusicInfoReceiver = new NewUpdateMusicInfoReceiver();
        registerReceiver(mUpdateMusicInfoReceiver, mIntentFilter);
    }

    /**
     * Local files are shared at once through the share dialog with an audio MIME type; device
     * files first go through a download popup, and iDownloadFileProgress shares the local copy.
     */
    private void share(FileNode fileNode) {
        LogWD.writeMsg(this, 262144, "share()");
        if (fileNode.isFileIsLocal()) {
            String filepath = fileNode.getFilePath();
            filepath = UtilTools.getUTF8CodeInfoFromURL(filepath);
            File file = new File(filepath);
            Uri uri;
            // API 24 and above share through FileProvider with FunctionSwitch.authorities; older
            // versions use file URIs.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities,file);
            }else{
                uri = Uri.fromFile(file);
            }
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.setType("audio/*");
            // The subject and text are put as localised strings.
            it.putExtra(Intent.EXTRA_SUBJECT,
                    Strings.getString(R.string.EditModel_Share_Title, IMusicPlayerActivity.this));
            it.putExtra(Intent.EXTRA_TEXT,
                    Strings.getString(R.string.EditModel_Share_Extre, IMusicPlayerActivity.this));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharePopDialog dialog = new SharePopDialog(this, it);
            dialog.show();
        } else {
            // device files are downloaded first and shared once the download succeeds
            tempFileNode = fileNode;
            downloadFileProgressPop = new DownloadFileProgressPop(parentView, iDownloadFileProgress, fileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }
    }

    /**
     * On success closes the popup and shares the downloaded file the same way share does for local
     * files; on failure only closes the popup.
     */
    IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {

        @Override
        public void downloadFileSuccess(String path) {
            LogWD.writeMsg(this, 262144, "iDownloadFileProgress downloadFileSuccess() path = " + path);
            downloadFileProgressPop.Close_Menu_PopWin();
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities,new File(path));
            }else{
                uri = Uri.fromFile(new File(path));
            }
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.setType("audio/*");
            it.putExtra(Intent.EXTRA_SUBJECT,
                    Strings.getString(R.string.EditModel_Share_Title, IMusicPlayerActivity.this));
            it.putExtra(Intent.EXTRA_TEXT,
                    Strings.getString(R.string.EditModel_Share_Extre, IMusicPlayerActivity.this));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharePopDialog dialog = new SharePopDialog(IMusicPlayerActivity.this, it);
            dialog.show();
        }

        @Override
        public void downloadFileFailed() {
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };

    /**
     * Leaves edit mode: back and multi-select return, the control bar shows again, paging is
     * unlocked, the select-all label is restored and the fragment is told.
     */
    private void cancelEditModel() {
        LogWD.writeMsg(this, 262144, "cancelEditModel()");
        btnBack.setVisibility(View.VISIBLE);
        selectAll.setVisibility(View.INVISIBLE);
        multiSelect.setVisibility(View.VISIBLE);
        cancelEdit.setVisibility(View.GONE);
        musicControl.setVisibility(View.VISIBLE);
        selectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All,
                IMusicPlayerActivity.this));
        mViewPager.setPagingEnabled(true);
        mUiHandler.sendEmptyMessage(CurrentPlayFragment.CANCEL_EDIT_MODEL);
    }

    /**
     * Enters edit mode, the inverse of cancelEditModel: the control bar hides, paging is locked
     * and the fragment switches to selection.
     */
    private void multiMusicSelect() {
        LogWD.writeMsg(this, 262144, "multiMusicSelect()");
        btnBack.setVisibility(View.GONE);
        selectAll.setVisibility(View.VISIBLE);
        multiSelect.setVisibility(View.INVISIBLE);
        cancelEdit.setVisibility(View.VISIBLE);
        musicControl.setVisibility(View.GONE);
        mViewPager.setPagingEnabled(false);
        mUiHandler.sendEmptyMessage(CurrentPlayFragment.JOIN_EDIT_MODEL);

    }

    /**
     * Passes the select-all TextView itself in obj; cancelEditModel restores its label afterwards.
     */
    private void selectMusicAll() {
        LogWD.writeMsg(this, 262144, "selectMusicAll()");
        Message msg = Message.obtain();
        msg.what = CurrentPlayFragment.SELECT_ALL_MUSIC;
        msg.obj = selectAll;
        mUiHandler.sendMessage(msg);
    }

    /**
     * Works out the group from the title text: all songs, favourites, or any other name as a user
     * group. The dialog receives mAudioHandle, whose REMOVE_MUSIC_BACK case dismisses it and
     * expects the MusicGroupInfo built here.
     */
    private void removeMusicFromGroup(final SongsInfo songsInfo) {
        LogWD.writeMsg(this, 262144, "removeMusicFromGroup()");

        String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();

        String groupName = getCurrPlayMusicGroupName();
        int groupType;
        if (groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title,
                IMusicPlayerActivity.this))) {
            groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
        } else if (groupName.equals(Strings.getString(R.string.MusicPlay_EditMenu_Addlike,
                IMusicPlayerActivity.this))) {
            groupType = MusicConstants.GroupType.LoveGroupType.getGroupType();
        } else {
            groupType = MusicConstants.GroupType.OtherGroupType.getGroupType();
        }

        int groupId = MusicSQLManager.getInstance().getGroupId(groupType, groupName, uuid);
        final MusicGroupInfo musicGroupInfo = new MusicGroupInfo(groupId, groupType, groupName,
                uuid);
        mRemoveMusicFromGroupDialog = new RemoveMusicFromGroupDialog(IMusicPlayerActivity.this,
                R.style.wdDialog, songsInfo, musicGroupInfo, mAudioHandle);
        mRemoveMusicFromGroupDialog.show();
        mRemoveMusicFromGroupDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Reloads the group after a removal, rebuilds the play list keeping the playing song by name
     * (index 0 if it is gone), and refreshes the adapter and the fragment.
     */
    private void removeMusicBackUpdata(MusicGroupInfo musicGroupInfo) {

        LogWD.writeMsg(this, 262144, "removeMusicBackUpdata()");

        int groupId = musicGroupInfo.getGroupId();
        String uuid = musicGroupInfo.getUuid();
        List<SongsInfo> mSongsInfoList;
        if (musicGroupInfo.getGroupName().equals(
                Strings.getString(R.string.MusicPlay_AllGroup_Title, IMusicPlayerActivity.this))) {
            mSongsInfoList = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);

        } else {
            mSongsInfoList = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);
        }

        List<FileNode> data = new ArrayList<FileNode>();
        String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
        currentAdapter.setCurPlaySong(curMusicName);
        SongsInfo songsInfo;
        int curIndex = 0;
        for (int i = 0; i < mSongsInfoList.size(); i++) {
            songsInfo = mSongsInfoList.get(i);
            data.add(songsInfo.getFileNode());
            if (songsInfo.getSongName().equals(curMusicName)) {
                curIndex = i;
            }
        }
        MusicPlayerInstance.getInstance().setData(data);
        MusicPlayerInstance.getInstance().setCurIndex(curIndex);
        currentAdapter.setmSongsInfoList(mSongsInfoList);
        currentAdapter.notifyDataSetChanged();

        Message msg = Message.obtain();
        msg.obj = mSongsInfoList;
        msg.what = CurrentPlayFragment.UPDATA_MUSIC_LIST;
        mUiHandler.sendMessage(msg);
        // the group is now empty: fall back to all songs
        if (mSongsInfoList.size() == 0) {
            // Shows the group page and rebuilds the play list from all songs around the recorded
            // current song; data is still empty here because the group had no songs.
            mViewPager.setCurrentItem(1);
            mSongsInfoList = MusicSQLManager.getInstance().getAllSongsList();
            CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
            if (curSong != null) {
                int songId = curSong.getSongId();
                for (int i = 0; i < mSongsInfoList.size(); i++) {
                    songsInfo = mSongsInfoList.get(i);
                    data.add(songsInfo.getFileNode());
                    if (songId == songsInfo.getSongId()) {
                        curIndex = i;
                    }
                }
                MusicPlayerInstance.getInstance().setData(data);
                MusicPlayerInstance.getInstance().setCurIndex(curIndex);
            }
        }
    }

}
