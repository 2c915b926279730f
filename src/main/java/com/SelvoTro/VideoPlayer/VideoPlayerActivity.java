/*
 * Runs the full-screen video player: it takes a start index and a local-or-device flag from the
 * launching intent, reloads the video list from the media database, builds a playback URL and
 * hands it to one VideoHandler chosen by FunctionSwitch.SUPPORT_VLC_PLAY. The handler reports back
 * through numbered messages on VideoPlayerHandler (start, progress, completion, error, buffering,
 * dialog choices), and those messages drive the overlay, auto-advance and the subtitle, audio and
 * encoding dialogs. Touch gestures change volume or window brightness or stage a seek, and Timer
 * and Handler pairs fade the overlay and feedback panels out after fixed delays. Screen-off,
 * outgoing calls and phone call state pause playback, and only a call-caused pause is resumed when
 * the call ends. The static fileNodes, isLocal and mCurrPlayIndex are shared by every instance and
 * are cleared in onDestroy, so the next launch must supply them again through its intent.
 */
package com.SelvoTro.VideoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;
import com.SelvoTro.VideoPlayer.widget.ReplayVideoDialog;
import com.SelvoTro.VideoPlayer.widget.SaveSubtitleEncodedReplayDialog;
import com.SelvoTro.VideoPlayer.widget.ScreenListener;
import com.SelvoTro.VideoPlayer.widget.SubtitleOrAudioListDialog;
import com.SelvoTro.VideoPlayer.widget.VideoToast;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.google.android.gms.cast.MediaInfo;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.VideoPlayer.handler.VidonPlayHandler;
import valsadex.UILogicHandleRelated.VideoPlayer.handler.VlcPlayHandler;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.VideoHandler;
import valsadex.UILogicHandleRelated.VideoPlayer.util.AssetUtils;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;
import valsadex.UILogicHandleRelated.VideoPlayer.util.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.selvevel.player.VidonPlayer;

/**
 * Acts as the click listener for every overlay button, the screen listener that pauses on
 * screen-off, and the IRecallHandle that receives the device folder listing used to find external
 * subtitle files.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener, ScreenListener.ScreenStateListener, IRecallHandle {

    /**
     * 滑屏默认单位时间的调节快进或是快退时间
     */
    public static final int FORWARD_BACKWARD_TIME = 500;
    /**
     * 界面淡入淡出的时间(ms)
     */
    public static final int FADEOUT_FADEIN_TIME = 200;
    // 音量/亮度浮层与视频播放界面控制条的隐藏时间(ms)
    public static final int BRIGHTNESS_VOLUME_OVERLAY_HIDE_TIME = 1000;
    /**
     * Used both by startTimer and by the start-playing message, so the overlay always hides 4000
     * ms after the most recent of those two events.
     */
    public static final int VIDEO_CONTROLBAR_HIDE_TIME = 4000;
    // 本地视频列表
    public static ArrayList<FileNode> fileNodes;
    // 是否是本地视频 true：本地 false：设备上的
    private static boolean isLocal = true;
    // 当前所在fileNodes集合中的索引
    private static int mCurrPlayIndex = 0;
    /**
     * Created in initControlUI and passed to the VideoHandler and to every list dialog, so it must
     * exist before initVideoHandler runs; onCreate keeps that order.
     */
    private Handler mVideoPlayerHandler;
    private View mPlayControlContainer;
    private View mVolumeBrightnessLayout;
    private TextView mOperationTitle;
    private TextView mCenterSubtitleSelectedBtn;
    private TextView mCenterAudioSelectedBtn;
    private TextView mCenterSubtitleEncodeSelectedBtn;
    private View mPlayerOverlayToptoolbar;
    private View mPlayerCenterSAToolbar;
    private ColorImageView mTopToolBarBack;
    private TextView mTopToolBarVideoName;
    private ColorImageView mPrevious;
    private ColorImageView mPlayPause;
    private ColorImageView mCenterPlayeBtn;
    private ColorImageView mPlayerSizeBtn;
    private RelativeLayout player_loading_overall;
    private TextView player_loading_tv;
    private ImageView mOperationBg;
    private ProgressBar mOperationPB;

    private ColorImageView dlnaPushBtnIV;
    private ColorImageView chromeCastPushBtnIV;

    private View mNext;
    private SeekBar mSeekbar;
    private TextView mTime;
    private TextView mLength;
    private ReplayVideoDialog mReplayDialog;
    private SurfaceView mSurface;

    /**
     * Source video geometry recorded by setSurfaceSize; zero-sized reports leave the previous
     * values in place.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoVisibleHeight;
    private int mVideoVisibleWidth;
    private int mSarNum;
    private int mSarDen;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl;
    /**
     * Last seek bar position in milliseconds; onProgressChanged compares each new position with it
     * to choose the forward or rewind label, then overwrites it.
     */
    protected int videoProgress = 0;
    /**
     * Position to restore once the reopened video reports it has started; 0 means nothing is
     * pending, so the start handler skips the seek.
     */
    private long currentPlayeTime = 0L;
    /**
     * Only names ending in SRT are collected from a device folder listing; ASS is kept beside it
     * but the listing filter does not check it.
     */
    protected final String SRT = ".srt";
    protected final String ASS = ".ass";
    // 初始化获取的视频handler
    private VideoHandler videoHandler = null;
    /**
     * Holds the one pending overlay-hide Timer; startTimer cancels it before scheduling a new one,
     * so only the latest request fires.
     */
    private Timer mTimer;
    // 初始化获取的video的播放路径
    private String playurl = "";
    /**
     * Floating panel that shows seek feedback for drags and seek bar moves; its view supplies
     * forwordTv, forwordIconIV and forward_gestrue.
     */
    private VideoToast mSizeToast;
    private SubtitleOrAudioListDialog subtitleListDialog;
    private SubtitleOrAudioListDialog AudioListDialog;
    private SubtitleOrAudioListDialog subtitleEncodedListDialog;
    private ScreenListener mScreenListener;

    // Vlc播放相关
    private FrameLayout mVideoSurfaceFrame = null;
    private SurfaceView mSubtitlesSurface = null;
    private AudioManager mAudioManager = null;
    private int mMaxVolume;
    /**
     * Gates auto-advance on completion: false from onPause or the back button until onResume sets
     * it back to true.
     */
    private boolean isCanNext = true;
    private Toast mErrToast;
    /**
     * Null means the device folder has not been searched for the current video; a non-null array,
     * even an empty one, means it has, so the subtitle button uses it instead of sending a new
     * request. playNextVideo resets it to null.
     */
    private SparseArray<String> subtitlePaths = null;
    /**
     * Keeps the chosen subtitle encoding index under Constant.SUBTITLE_ENCOEDED_KEY, read back by
     * getSubtitleEncodedData and written by message 19.
     */
    private SpUtils spUtils = null; // 保存播放设置相关信息工具

    // 手势监听
    private GestureDetector mGestureDetector;

    private void receiverIntentDate() {
        // When the intent carries no extras, the static isLocal, mCurrPlayIndex and fileNodes keep
        // whatever they already hold. The index from the intent is applied to the freshly queried
        // list, so it has to match the order that query returns.
        LogWD.writeMsg(this, 262144, "receiverIntentDate()");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isLocal = bundle.getBoolean("isNotDevice");
            mCurrPlayIndex = bundle.getInt("currentindex");
            LogWD.writeMsg(this, 262144, "receiverIntentDate()" + " 接收Intent的数据" + " isLocal = " + isLocal + " mCurrPlayIndex = " + mCurrPlayIndex);
            // 这里使用的是重新查询读取视频文件的获取路径 不是外面的
            fileNodes = (ArrayList<FileNode>) new MediaDataOpt("mediavideo").queryMediaFileNode();
            bundle.clear();
        }
    }

    /**
     * The order matters: receiverIntentDate fills isLocal before initControlUI uses it to show or
     * hide the push buttons, and initControlUI creates mVideoPlayerHandler and the surfaces before
     * initVideoHandler hands them to the player. Screen-on and brightness are set on the window
     * before the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogWD.writeMsg(this, 262144, "onCreate()");
        // 设置屏幕长量 防止息屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        // 设置屏幕亮度
        setScreenBrightness();

        super.onCreate(savedInstanceState);
        spUtils = new SpUtils(VideoPlayerActivity.this);
        // The VlcPlayHandler build starts in portrait and lets the size button toggle orientation;
        // the other build stays fixed in landscape and hides that button.
        if (FunctionSwitch.SUPPORT_VLC_PLAY) {// 竖屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {// 恢复横屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 初始化播放器必要的文件
        if (!FunctionSwitch.SUPPORT_VLC_PLAY) {
            initVidonRuntimes();
        }
        // 息屏监听
        mScreenListener = new ScreenListener(this);
        // Registers this activity for screen callbacks; the listener is unregistered first thing
        // in onDestroy.
        mScreenListener.begin(this);
        receiverIntentDate();
        setContentView(R.layout.videoplay_goodplayer_main_new);

        initControlUI();
        // 初始化音量
        initVolume();

        wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

        // 手势监听
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        initVideoHandler();

        registReceiver(); // 注册广播
    }

    private void initVidonRuntimes() {
        // The asset copy runs once per install, tracked by the "count" value in the "appstatus"
        // preferences. The flag is written only after all four copy calls return, so a process
        // killed midway repeats the copy on the next launch. The native environment is initialised
        // on every call.
        LogWD.writeMsg(this, 262144, "initVidonRuntimes()" + " 初始化威动播放器运行时需要的一些资源文件");
        SharedPreferences appstatus = this.getSharedPreferences("appstatus", Context.MODE_PRIVATE);
        int count = appstatus.getInt("count", 0);
        if (count == 0) {
            AssetUtils.copyTTf(this);
            AssetUtils.copySetting(this);
            AssetUtils.copyShader(this);
            AssetUtils.copyLibs(this);
            SharedPreferences.Editor editor = appstatus.edit();
            editor.putInt("count", 1);
            editor.apply();
        }

        VidonPlayer.ntInitEnvironment(getApplicationContext(), AppPathInfo.getLogPath());
    }

    /**
     * 设置屏幕亮度
     */
    private void setScreenBrightness() {
        LogWD.writeMsg(this, 262144, "setScreenBrightness()");
        // Window brightness becomes 10 * 8 / 100 = 0.8, which overrides the system level for this
        // window only; onBrightnessSlide later starts from this value.
        int factor = 10;
        WindowManager.LayoutParams lpa = this.getWindow().getAttributes();
        lpa.screenBrightness = (float) factor * 8 / 100;
        this.getWindow().setAttributes(lpa);
    }

    /**
     * saveRecording lets the handler store its playback record while the activity is still valid.
     * Clearing isCanNext stops a completion message that arrives in the background from opening
     * the next video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogWD.writeMsg(this, 262144, "onPause()");
        videoHandler.saveRecording();
        isCanNext = false;
        MobclickAgent.onPause(this);
    }

    /**
     * Re-enables auto-advance that onPause or the back button switched off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isCanNext = true;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogWD.writeMsg(this, 262144, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pauses when the activity is no longer visible; nothing resumes it automatically when it
     * returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoHandler != null && videoHandler.canPause()) {
            videoHandler.pause();
        }

    }

    /**
     * Tear-down reverses what onCreate set up: the screen listener, the phone state listener
     * through LISTEN_NONE, and the broadcast receiver registered in registReceiver. Because
     * fileNodes is static, clearing it here also empties the list for any other instance.
     * clearProperMemory nulls several views and the handler, so overlay messages that arrive later
     * find a null toolbar and do nothing.
     */
    @Override
    protected void onDestroy() {
        LogWD.writeMsg(this, 262144, "onDestroy()");
        mScreenListener.unregisterListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_NONE);

        if (fileNodes != null) {
            fileNodes.clear();
            fileNodes = null;
        }

        if (mSizeToast != null)
            mSizeToast.onHide();

        clearProperMemory();

        // 取消注册广播
        unregisterReceiver(deviceStatusReceiver);

        // 释放Vlc相关资源
        if (videoHandler != null && FunctionSwitch.SUPPORT_VLC_PLAY) {
            videoHandler.destory();
        }

        // Dismissing a dialog that is still showing before the activity is destroyed keeps its
        // window from outliving the activity.
        if (mReplayDialog != null) {
            if (mReplayDialog.isShowing()) {
                mReplayDialog.dismiss();
            }
            mReplayDialog = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化控制布局Control UI
     */
    @SuppressLint("NewApi")
    private void initControlUI() {
        // Looks up every overlay view and routes all button clicks to onClick. The subtitle
        // surface is inflated from a ViewStub and set as a media overlay with a translucent format
        // so it draws above the transparent video surface. The gesture toast's child views are
        // cached here for showSlideGestureView.
        LogWD.writeMsg(this, 262144, "initControlUI()");
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationTitle = (TextView) findViewById(R.id.tv_opt_type_title);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        mOperationPB = (ProgressBar) findViewById(R.id.pb_brigOrVolume_percent);
        mOperationTitle.setText(Strings.getString(R.string.VideoView_Label_Volume, this));

        mPlayControlContainer = findViewById(R.id.play_control_container);

        mPlayerOverlayToptoolbar = findViewById(R.id.player_overlay_toptoolbar);
        mPlayerCenterSAToolbar = findViewById(R.id.subtitle_audio_center_control_ll);
        mTopToolBarBack = (ColorImageView) findViewById(R.id.player_overlay_back);
        mTopToolBarBack.setOnClickListener(this);
        mTopToolBarVideoName = (TextView) findViewById(R.id.player_overlay_videoname);
        // Selection is what lets a TextView with marquee ellipsizing scroll a long video name.
        mTopToolBarVideoName.setSelected(true);// 开启文字跑马灯效果

        mCenterSubtitleSelectedBtn = (TextView) findViewById(R.id.tv_videoview_changesubtitle_btn);
        mCenterSubtitleSelectedBtn.setOnClickListener(this);
        mCenterSubtitleSelectedBtn.setText(Strings.getString(R.string.VideoView_Label_Subtitle, VideoPlayerActivity.this));
        mCenterAudioSelectedBtn = (TextView) findViewById(R.id.tv_videoview_changeaudio_btn);
        mCenterAudioSelectedBtn.setOnClickListener(this);
        mCenterAudioSelectedBtn.setText(Strings.getString(R.string.VideoView_Label_Audio, VideoPlayerActivity.this));
        mCenterSubtitleEncodeSelectedBtn = (TextView) findViewById(R.id.tv_videoview_changesubtitle_encoded_btn);
        mCenterSubtitleEncodeSelectedBtn.setOnClickListener(this);
        mCenterSubtitleEncodeSelectedBtn.setText(Strings.getString(R.string.VideoPlayer_Subtitleencode_Choose_Text, VideoPlayerActivity.this));

        player_loading_overall = (RelativeLayout) findViewById(R.id.player_loading_overall);

        player_loading_tv = (TextView) findViewById(R.id.player_loading_tv);
        player_loading_tv.setText(Strings.getString(R.string.Explorer_Label_Loading, this));
        mPrevious = (ColorImageView) findViewById(R.id.player_overlay_previous);
        mPrevious.setOnClickListener(this);
        mPlayPause = (ColorImageView) findViewById(R.id.player_overlay_play);
        mPlayPause.setOnClickListener(this);
        mCenterPlayeBtn = (ColorImageView) findViewById(R.id.video_center_player_btn);
        mCenterPlayeBtn.setOnClickListener(this);
        dlnaPushBtnIV = (ColorImageView) findViewById(R.id.iv_videoPlay_dlna_push_btn);
        chromeCastPushBtnIV = (ColorImageView) findViewById(R.id.iv_videoPlay_chromeCast_push_btn);
        dlnaPushBtnIV.setOnClickListener(this);
        chromeCastPushBtnIV.setOnClickListener(this);
        mNext = findViewById(R.id.player_overlay_next);
        mNext.setOnClickListener(this);
        mSeekbar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        mSeekbar.setOnSeekBarChangeListener(mSeekListener);
        mTime = (TextView) findViewById(R.id.player_overlay_time);
        mLength = (TextView) findViewById(R.id.player_overlay_length);
        mPlayerSizeBtn = (ColorImageView) findViewById(R.id.player_overlay_size);
        mPlayerSizeBtn.setOnClickListener(this);

        mVideoSurfaceFrame = (FrameLayout) findViewById(R.id.video_surface_frame);
        mSurface = (SurfaceView) findViewById(R.id.video_player_surfaceView);
        mSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurface.setVisibility(View.VISIBLE);
        ViewStub stub = (ViewStub) findViewById(R.id.subtitles_stub);
        mSubtitlesSurface = (SurfaceView) stub.inflate();
        mSubtitlesSurface.setZOrderMediaOverlay(true);
        mSubtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Must run before initVideoHandler, which passes this handler to the player.
        mVideoPlayerHandler = new VideoPlayerHandler(VideoPlayerActivity.this);
        mSizeToast = new VideoToast(VideoPlayerActivity.this);
        forwordTv = (TextView) mSizeToast.getView().findViewById(R.id.message_time);
        forwordIconIV = (ImageView) mSizeToast.getView().findViewById(R.id.iv_gesture_orientation_icon);
        forward_gestrue = (TextView) mSizeToast.getView().findViewById(R.id.forward_gestrue);

        // 判断是否显示多屏互动按钮
        adjustDlnaPushShowView();

        // 适配字幕音轨按钮显示问题
        if (FunctionSwitch.SUPPORT_VLC_PLAY) {
            // Subtitle, subtitle-encoding and size buttons appear only in the VlcPlayHandler
            // build; the audio-track button is not touched here, so it keeps its layout visibility
            // in both builds.
            mCenterSubtitleSelectedBtn.setVisibility(View.VISIBLE);
            mCenterSubtitleEncodeSelectedBtn.setVisibility(View.VISIBLE);
            mPlayerSizeBtn.setVisibility(View.VISIBLE);
        } else {
            mCenterSubtitleSelectedBtn.setVisibility(View.GONE);
            mCenterSubtitleEncodeSelectedBtn.setVisibility(View.GONE);
            mPlayerSizeBtn.setVisibility(View.GONE);
        }
    }

    private void judgePushBtnShow() {
        // Each push button follows its own FunctionSwitch flag, so either can be visible without
        // the other.
        LogWD.writeMsg(this, 262144, "judgePushBtnShow()");
        boolean isDlnaOpen = FunctionSwitch.dlna_push_function_switch;
        boolean isCastOpen = FunctionSwitch.chromecast_function_switch;

        if (!isDlnaOpen) {
            dlnaPushBtnIV.setVisibility(View.GONE);
        } else {
            dlnaPushBtnIV.setVisibility(View.VISIBLE);
        }
        if (!isCastOpen) {
            chromeCastPushBtnIV.setVisibility(View.GONE);
        } else {
            chromeCastPushBtnIV.setVisibility(View.VISIBLE);
        }
    }

    // 第一次初始化Video的Handler
    private void initVideoHandler() {
        // Builds the URL for the start index and shows its file name in the top bar. The handler
        // is created only when none exists, so a second call changes the title and playurl but
        // keeps the current player. VidonPlayHandler gets only the video surface; VlcPlayHandler
        // also gets the subtitle surface, the frame, the activity and spUtils.
        LogWD.writeMsg(this, 262144, "initVideoHandler()");
        playurl = getPlayUrl(mCurrPlayIndex, isLocal);
        String fileNameStr = VideoUtils.getVideoNameFromUrl(playurl);
        mTopToolBarVideoName.setText(fileNameStr);

        if (videoHandler == null) {
            if (!FunctionSwitch.SUPPORT_VLC_PLAY) {
                videoHandler = new VidonPlayHandler(mSurface, mVideoPlayerHandler, playurl); // 实例化播放器Handler对象
            } else {
                videoHandler = new VlcPlayHandler(mSubtitlesSurface, mVideoSurfaceFrame, mSurface, mVideoPlayerHandler, playurl, VideoPlayerActivity.this, spUtils);
            }
        }
    }

    /**
     * 功能描述 :根据mFileNodes 播放资源索引，获取视频播放路径，本地的或是设备上的播放路径
     *
     * @param index   视频资源列表mFileNodes 播放索引
     * @param isLocal 是否是本地视频文件
     * @return 播放路径，设备路径为空时返回空串
     */
    private String getPlayUrl(int index, boolean isLocal) {
        LogWD.writeMsg(this, 262144, "getPlayUrl()" + " index = " + index + " isLocal = " + isLocal);
        String devIp = "";
        String devPath = "";
        int devPort = 0;
        String url = "";

        devPath = fileNodes.get(index).getFileDevPath();
        LogWD.writeMsg(this, 262144, "getPlayUrl()" + " devPath = " + devPath);
        if (devPath != null) {
            devIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
            devPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
            LogWD.writeMsg(this, 262144, "getPlayUrl()" + " devIp = " + devIp + " devPort = " + devPort);
            if (isLocal == false) {
                url = "http://" + devIp + ":" + devPort + devPath;
            } else {
                String pathNew = UtilTools.getInfoUTF8toStr(fileNodes.get(index).getFilePath());
                url = pathNew;
            }
        }

        LogWD.writeMsg(this, 262144, "getPlayUrl()" + " url = " + url);

        return url;
    }

    /**
     * 功能描述: 设置播放器控制面板按钮是否可用
     *
     * @param enable
     */
    private void setOperateBtnEnable(boolean enable) {
        // Prev and next disable these buttons while the new video loads, and the start-playing
        // message re-enables them, so repeated taps cannot stack up switches.
        LogWD.writeMsg(this, 262144, "setOperateBtnEnable()" + " enable = " + enable);
        mNext.setEnabled(enable);
        mPrevious.setEnabled(enable);
        mPlayPause.setEnabled(enable);
        mPlayerSizeBtn.setEnabled(enable);
    }

    /**
     * 初始化音量设置条 最大音量
     */
    private void initVolume() {
        LogWD.writeMsg(this, 262144, "initVolume()");
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 根据播放器当前进度刷新进度条和时间显示
     */
    private int setOverlayProgress() {
        // Reads position and duration from the handler, truncated to int milliseconds, and resets
        // the seek bar maximum on every call so a duration that changes after loading is picked
        // up. A negative time or length leaves its text unchanged. Returns the position, or 0 when
        // no handler exists.
        int time;
        if (videoHandler == null) {
            time = 0;
        } else {
            // Update all view elements
            time = (int) videoHandler.getCurrentPosition();
            int length = (int) videoHandler.getDuration();
            mSeekbar.setMax(length);
            mSeekbar.setProgress(time);
            if (time >= 0) {
                mTime.setText(VideoUtils.timeToStr(time));
            }

            if (length >= 0) {
                mLength.setText(VideoUtils.timeToStr(length));
            }
        }
        return time;
    }

    /**
     * Paints a known position instead of asking the player, so after a seek bar release the
     * display shows the target at once rather than the player's pre-seek position.
     */
    private int setOverlayProgress(int time) {
        if (videoHandler == null) {
            time = 0;
        } else {
            // Update all view elements
            int length = (int) videoHandler.getDuration();
            mSeekbar.setMax(length);
            mSeekbar.setProgress(time);
            if (time >= 0) {
                mTime.setText(VideoUtils.timeToStr(time));
            }

            if (length >= 0) {
                mLength.setText(VideoUtils.timeToStr(length));
            }
        }
        return time;
    }

    /**
     * 视频播放结束后，播放视频优先执行重置初始文件时间，时间栏显示00:00:00
     */
    private void completebeforeInitTime() {
        // Clears the time fields before the next video loads and brings the overlay back if it was
        // hidden, so the user sees the switch happen.
        LogWD.writeMsg(this, 262144, "completebeforeInitTime()");
        mTime.setText("00:00:00");
        mLength.setText("00:00:00");
        mSeekbar.setProgress(0);
        if (mPlayerOverlayToptoolbar != null && mPlayerOverlayToptoolbar.getVisibility() == View.INVISIBLE) {
            enterInOverlay();
        }
    }

    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        LogWD.writeMsg(this, 262144, "setSurfaceSize()");
        // A zero width or height means nothing usable was reported, so the stored geometry is left
        // as it was.
        if (width * height == 0)
            return;
        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visible_height;
        mVideoVisibleWidth = visible_width;
        mSarNum = sar_num;
        mSarDen = sar_den;

    }

    /**
     * Several cases call videoHandler without a null check, so they rely on initVideoHandler
     * having run in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_overlay_back:
                // Clearing isCanNext before finish stops a completion message that arrives during
                // tear-down from opening another video.
                isCanNext = false;
                finish();
                break;
            case R.id.player_overlay_previous:
                if (videoHandler != null) {
                    videoHandler.previous();
                    setOperateBtnEnable(false);
                    mCenterPlayeBtn.setVisibility(View.GONE);
                    // ButtonComplete suppresses the completion-driven auto-advance in message 4
                    // until the next start message sets NormalComplete again.
                    iVideoPlayComplete = IsVideoPlayComplete.ButtonComplete;
                    startTimer();
                }
                break;
            case R.id.iv_videoPlay_dlna_push_btn:
                openDlnaPushActivity();
                break;
            case R.id.iv_videoPlay_chromeCast_push_btn:
                openChromeCastActivity();
                break;
            case R.id.player_overlay_play:
                // The code treats canPause() as "currently playing", so this button toggles
                // between pause (showing the centre play button) and play (hiding it). Both
                // branches restart the overlay hide timer.
                if (videoHandler.canPause()) {
                    videoHandler.pause();
                    mCenterPlayeBtn.setVisibility(View.VISIBLE);
                    startTimer();
                } else {
                    videoHandler.play();
                    mCenterPlayeBtn.setVisibility(View.GONE);
                    startTimer();
                }
                break;
            case R.id.video_center_player_btn:
                // The centre button can only start playback; it does nothing while the video is
                // already playing.
                if (!videoHandler.canPause()) {
                    videoHandler.play();
                    mCenterPlayeBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.player_overlay_next:
                if (videoHandler != null) {
                    videoHandler.next();
                    setOperateBtnEnable(false);
                    mCenterPlayeBtn.setVisibility(View.GONE);
                    iVideoPlayComplete = IsVideoPlayComplete.ButtonComplete;
                    startTimer();
                }
                break;
            case R.id.tv_videoview_changesubtitle_btn:
                // Local videos list the player's own tracks. Device videos use their tracks if
                // there are any, otherwise cached device subtitle paths, otherwise an asynchronous
                // folder request. The reply to that request adds matching files without opening
                // the dialog, so a later tap shows them.
                if (isLocal) {
                    SparseArray<SubtitleOrAudioBean> subtitleDatas = getSubtitleData();
                    // 1：字幕选择对话框
                    subtitleListDialog = new SubtitleOrAudioListDialog(VideoPlayerActivity.this, mVideoPlayerHandler, 1, subtitleDatas);
                    subtitleListDialog.show();
                } else { // 设备视频
                    int subtitleCount = videoHandler.getSubtitleCount();
                    int curSubtitleIndex = videoHandler.getCurSubtitleIndex();

                    if (subtitleCount > 0) {
                        getSubtitle2Video(subtitleCount, curSubtitleIndex);
                    } else {
                        if (subtitlePaths != null) {
                            getDeviceSubtitleData(true);
                        } else {
                            // 请求设备获取装在字幕
                            getSubtitleFile();
                        }
                    }
                }
                break;
            case R.id.tv_videoview_changesubtitle_encoded_btn:
                // 显示字幕编码切换接口，3：字幕编码选择对话框
                SparseArray<SubtitleOrAudioBean> subtitleEncoded = getSubtitleEncodedData();
                subtitleEncodedListDialog = new SubtitleOrAudioListDialog(VideoPlayerActivity.this,
                        mVideoPlayerHandler, 3, subtitleEncoded);
                subtitleEncodedListDialog.show();
                break;
            case R.id.tv_videoview_changeaudio_btn:
                // 2：音轨选择对话框
                SparseArray<SubtitleOrAudioBean> audioDatas = getAudioData();
                AudioListDialog = new SubtitleOrAudioListDialog(VideoPlayerActivity.this,
                        mVideoPlayerHandler, 2, audioDatas);
                AudioListDialog.show();
                break;
            case R.id.player_overlay_size:
                // Toggles by the current configuration rather than by a stored flag, and swaps the
                // icon to match the orientation being requested.
                Configuration configuration = this.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mPlayerSizeBtn.setImageResource(R.drawable.bg_videoview_shrink);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mPlayerSizeBtn.setImageResource(R.drawable.bg_videoview_fullscreen);
                }
                break;
            default:
                break;
        }
    }

    private SparseArray<SubtitleOrAudioBean> getSubtitleEncodedData() {
        // Builds one entry per title in Constant.videoPlaySubtitleEncodedsTitle, with id, index
        // and key all equal to i. A stored index of -1, the default, marks no entry as selected;
        // for example a stored 2 selects the third title.
        int selectIndex = spUtils.getInt(Constant.SUBTITLE_ENCOEDED_KEY, -1);
        SparseArray<SubtitleOrAudioBean> audioDatas = new SparseArray<>();
        for (int i = 0; i < Constant.videoPlaySubtitleEncodedsTitle.length; i++) {
            SubtitleOrAudioBean bean = new SubtitleOrAudioBean();
            bean.setShowContent(Constant.videoPlaySubtitleEncodedsTitle[i]);
            bean.setIndex(i);
            if (selectIndex == i) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
            bean.setId(i);
            audioDatas.append(i, bean);
        }

        return audioDatas;
    }

    // 请求设备指定文件夹内容，目的是加载设备上同文件夹内的字幕
    private void getSubtitleFile() {
        int lastSepratore = playurl.lastIndexOf("/");
        String parentFolderPath = playurl.substring(0, lastSepratore);
        // 从播放地址中截取设备上的目录路径
        parentFolderPath = subStringHttp(parentFolderPath);
        wifiDJniDaoImpl.sendGetChildFileList(parentFolderPath, this);
    }

    /**
     * 功能描述: 获取字幕数据
     *
     * @return
     */
    private SparseArray<SubtitleOrAudioBean> getSubtitleData() {
        // Selection compares each track's own id with the current index rather than the loop
        // position, since player ids need not run 0..n-1. With no tracks, the list holds a single
        // selected "No More Subtitle" entry so the dialog is never empty.
        LogWD.writeMsg(this, 262144, "getSubtitleData()");
        SparseArray<SubtitleOrAudioBean> subDatas = new SparseArray<SubtitleOrAudioBean>();
        int subtitleCount = videoHandler.getSubtitleCount();
        int curindex = videoHandler.getCurSubtitleIndex();

        if (subtitleCount > 0) {
            for (int i = 0; i < subtitleCount; i++) {
                SubtitleOrAudioBean bean = videoHandler.getSubtitleInfo(i);
                bean.setIndex(i);
                if (bean.getId() == curindex) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                subDatas.append(i, bean);
            }
        } else {
            SubtitleOrAudioBean bean = new SubtitleOrAudioBean();
            bean.setShowContent("No More Subtitle");
            bean.setIndex(0);
            bean.setSelected(true);
            subDatas.append(0, bean);
        }

        return subDatas;
    }

    /**
     * 功能描述: 获取音轨数据
     *
     * @return
     */
    private SparseArray<SubtitleOrAudioBean> getAudioData() {
        // Mirrors getSubtitleData for audio tracks: id-based selection, and a single selected "No
        // More Audio" entry when the player reports none.
        LogWD.writeMsg(this, 262144, "getAudioData()");
        SparseArray<SubtitleOrAudioBean> audioDatas = new SparseArray<SubtitleOrAudioBean>();
        int audioCount = videoHandler.getAudioCount();
        int curindex = videoHandler.getCurAudioIndex();

        if (audioCount > 0) {
            for (int i = 0; i < audioCount; i++) {
                SubtitleOrAudioBean bean = videoHandler.getAudioInfo(i);
                bean.setIndex(i);
                if (bean.getId() == curindex) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                audioDatas.append(i, bean);
            }
        } else {
            SubtitleOrAudioBean bean = new SubtitleOrAudioBean();
            bean.setShowContent("No More Audio");
            bean.setIndex(0);
            bean.setSelected(true);
            audioDatas.append(0, bean);
        }

        return audioDatas;
    }

    /**
     * Screen-on and unlock do nothing, so playback paused by onScreenOff stays paused until the
     * user resumes it.
     */
    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        // Pauses only when playing, and shows the centre play button so the paused state is
        // visible when the screen returns.
        LogWD.writeMsg(this, 262144, "onScreenOff()");
        if (videoHandler != null && videoHandler.canPause()) {
            videoHandler.pause();
            mCenterPlayeBtn.setVisibility(View.VISIBLE);
            startTimer();
        }
    }

    @Override
    public void onUserPresent() {
    }

    /**
     * For playurl ".../holiday.mkv", videoName becomes "holiday", so "holiday.srt" and
     * "holiday.en.srt" in the listing match while "holiday.ass" and "other.srt" do not. Matching
     * uses contains, so "my holiday.srt" would also match. Paths are stored under keys 0..n-1.
     * With no match, subtitlePaths stays as an empty non-null array, so the next tap does not send
     * a new request.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();

        LogWD.writeMsg(this, 262144, "recallHandleSuccess()" + " successTypeID = " + successTypeID);

        switch (successTypeID) {
            case 2101: // 获取设备目录文件列表
                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                List<ReceiveWebdavProfindFileInfo> folderList = rwpf.getListAppInfo();

                int lastSepratore = playurl.lastIndexOf("/");
                String videoOrgName = playurl.substring(lastSepratore + 1, playurl.length());
                int lastPoint = videoOrgName.lastIndexOf(".");
                // Both the video name and each listed name are decoded with getInfoUTF8toStr, so
                // the comparison is done on decoded text.
                String videoName = UtilTools.getInfoUTF8toStr(videoOrgName.substring(0, lastPoint));
                String fileName = "", filePath = "";

                subtitlePaths = new SparseArray<String>();
                int j = 0;
                for (int i = 0; i < folderList.size(); i++) {
                    fileName = UtilTools.getInfoUTF8toStr(folderList.get(i).getFileName());
                    if (fileName.endsWith(SRT) && fileName.contains(videoName)) {
                        filePath = folderList.get(i).getFilePath();
                        subtitlePaths.append(j, filePath);
                        j++;
                    }
                }
                // Matches are added to the player without showing the dialog; the user sees them
                // on the next subtitle tap.
                if (subtitlePaths.size() > 0) {
                    getDeviceSubtitleData(false);
                }
                break;
            default:
                break;
        }
    }

    // 将设备上找到的字幕加入播放器，需要时弹出字幕选择框
    private void getDeviceSubtitleData(boolean isShowDialog) {
        // Adds every cached path to the player, then, if asked, lists the player's tracks. The
        // placeholder entry is built only when no paths are cached; if paths were added but the
        // player still reports no tracks, message 17 carries an empty list. The dialog opens
        // through the handler, so it appears after the current call returns.
        LogWD.writeMsg(this, 262144, "getDeviceSubtitleData()");
        SparseArray<SubtitleOrAudioBean> subDatas = new SparseArray<SubtitleOrAudioBean>();

        if (subtitlePaths != null && subtitlePaths.size() > 0) {
            for (int i = 0; i < subtitlePaths.size(); i++) {
                videoHandler.addSubtitle(subtitlePaths.get(i));
            }
        } else {
            SubtitleOrAudioBean bean = new SubtitleOrAudioBean();
            bean.setShowContent("No More Subtitle");
            bean.setIndex(0);
            bean.setSelected(true);
            subDatas.append(0, bean);
        }

        if (isShowDialog) {
            int subtitleCount = videoHandler.getSubtitleCount();
            int curSubtitleIndex = videoHandler.getCurSubtitleIndex();

            if (subtitleCount > 0) {
                getSubtitle2Video(subtitleCount, curSubtitleIndex);
            } else {
                Message msg = new Message();
                msg.what = 17;
                msg.obj = subDatas;
                mVideoPlayerHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Builds the dialog list the same way as getSubtitleData but posts it as message 17 instead of
     * opening the dialog directly.
     */
    private void getSubtitle2Video(int subtitleCount, int curSubtitleIndex) {
        SparseArray<SubtitleOrAudioBean> subDatas = new SparseArray<SubtitleOrAudioBean>();
        for (int i = 0; i < subtitleCount; i++) {
            SubtitleOrAudioBean bean = videoHandler.getSubtitleInfo(i);
            bean.setIndex(i);
            if (curSubtitleIndex == bean.getId()) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
            subDatas.append(i, bean);
        }

        // 17：显示字幕选择框
        Message msg = new Message();
        msg.what = 17;
        msg.obj = subDatas;
        mVideoPlayerHandler.sendMessage(msg);
    }

    // 处理网络请求失败
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Failures are only logged; subtitlePaths stays null, so the next subtitle tap sends the
        // folder request again.
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 262144, "recallHandleError()" + " errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    // 处理网络传输实时进度
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    // 播放器异常错误提示
    private void errToastShow() {
        // One toast is reused so repeated errors replace its text instead of queuing new toasts.
        // The play icon is reset and the overlay brought back so the user can retry or switch
        // videos.
        LogWD.writeMsg(this, 262144, "errToastShow()");
        if (mErrToast == null) {
            mErrToast = Toast.makeText(getApplicationContext(), Strings.getString(R.string.VideoPlayer_MSG_Play_Err, VideoPlayerActivity.this), Toast.LENGTH_SHORT);
        } else {
            mErrToast.setText(Strings.getString(R.string.VideoPlayer_MSG_Play_Err, VideoPlayerActivity.this));
        }
        mErrToast.show();
        mPlayPause.setImageResource(R.drawable.bg_musicplay_view_playorpausebtn_selector);
        enterInOverlay();
    }

    private enum IsVideoPlayComplete {
        // 按钮播放的时候不执行自动播放下一个视频方法
        ButtonComplete,
        // 正常播放结束，执行自动播放下一个视频
        NormalComplete
    }

    /**
     * Set to ButtonComplete by the prev and next buttons and back to NormalComplete by the
     * start-playing message; message 4 checks it before auto-advancing.
     */
    private IsVideoPlayComplete iVideoPlayComplete = IsVideoPlayComplete.NormalComplete;

    /**
     * Receives the resume-dialog result: 16 drops the saved record and pauses, 32 resumes from the
     * record and then drops it, and 48 either closes a dialog that is still showing, dropping the
     * record and pausing, or starts playback when no dialog is showing.
     */
    @SuppressLint("HandlerLeak")
    Handler mReplayDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogWD.writeMsg(this, 262144, "mReplayDialogHandler handleMessage()" + " msgWhat = " + msg.what);
            if (msg.what == 16) {
                LogWD.writeMsg(this, 262144, "取消续播放");
                videoHandler.deletePlayRecording();
                videoHandler.pause();
            } else if (msg.what == 32) {
                LogWD.writeMsg(this, 262144, "确认续播");
                if (videoHandler != null) {
                    videoHandler.breakpointPlay(true);
                    videoHandler.deletePlayRecording();
                }
            } else if (msg.what == 48) {
                if (mReplayDialog != null && mReplayDialog.isShowing()) {
                    LogWD.writeMsg(this, 262144, "自动续播");
                    mReplayDialog.dialogDismiss();
                    videoHandler.deletePlayRecording();
                    videoHandler.pause();
                } else {
                    if (videoHandler != null) {
                        videoHandler.play();
                    }
                }
            }
        }
    };

    /**
     * Messages are dropped once the weak reference is cleared. Each what code matches the comment
     * on its case, and the player and the list dialogs post to this handler on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private class VideoPlayerHandler extends Handler {
        private WeakReference<VideoPlayerActivity> mOwner;

        public VideoPlayerHandler(VideoPlayerActivity owner) {
            mOwner = new WeakReference<VideoPlayerActivity>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerActivity activity = mOwner.get();
            if (activity != null) {
                switch (msg.what) {
                    case 4: // 播放结束，自动播放下一个
                        // Auto-advance is suppressed while the screen is paused, since onPause
                        // clears isCanNext until onResume. It is also suppressed while a prev/next
                        // button switch is in progress (ButtonComplete), which the next "start
                        // playing" message resets.
                        if (isCanNext && iVideoPlayComplete == IsVideoPlayComplete.NormalComplete) {
                            playNextVideo(PlayOrder.NextVideo, 0);
                        }

                        break;
                    case 0: // 开始播放
                        activity.mPlayPause.setImageResource(R.drawable.draw_music_player_pause_bt);
                        activity.player_loading_overall.setVisibility(View.GONE);
                        // Applies the position captured by message 19 once, then clears it so
                        // later start messages do not seek again.
                        if (currentPlayeTime != 0) {
                            videoHandler.seekTo((int) currentPlayeTime);
                            currentPlayeTime = 0;
                        }
                        activity.setOperateBtnEnable(true);
                        if (activity.mCenterPlayeBtn.getVisibility() == View.VISIBLE) {
                            activity.mCenterPlayeBtn.setVisibility(View.GONE);
                        }
                        // 延时隐藏控制条
                        activity.hideOverlayHandler.removeMessages(0);
                        activity.hideOverlayHandler.sendEmptyMessageDelayed(0, VIDEO_CONTROLBAR_HIDE_TIME);
                        iVideoPlayComplete = IsVideoPlayComplete.NormalComplete;
                        break;
                    case 2: // 刷新进度
                        activity.setOverlayProgress();
                        break;
                    case 5: // 播放出错
                        errToastShow();
                        break;
                    case 3: // 刷新进度
                        activity.setOverlayProgress();
                        break;
                    case 11: // 刷新进度
                        activity.setOverlayProgress();
                        break;
                    case 1: // 显示播放按钮图标
                        activity.mPlayPause.setImageResource(R.drawable.bg_musicplay_view_playorpausebtn_selector);
                        break;
                    case 6: // 下一个视频
                        playNextVideo(PlayOrder.NextVideo, 0);
                        break;
                    case 7: // 上一个视频
                        playNextVideo(PlayOrder.PreVideo, 0);
                        break;
                    case 8: // 缓冲进度
                        // 0 and 100 both hide the loading panel; any value between, for example
                        // 45, shows "45%" and keeps the panel visible.
                        int percent = msg.arg1;
                        if (percent == 0 || percent == 100) {
                            VideoPlayerActivity.this.player_loading_overall.setVisibility(View.GONE);
                        } else {
                            VideoPlayerActivity.this.player_loading_tv.setText(msg.arg1 + "%");
                            VideoPlayerActivity.this.player_loading_overall.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 9: // 隐藏加载提示
                        VideoPlayerActivity.this.player_loading_overall.setVisibility(View.GONE);
                        break;
                    case 17: // 显示字幕选择框
                        SparseArray<SubtitleOrAudioBean> subDatas = (SparseArray<SubtitleOrAudioBean>) msg.obj;
                        subtitleListDialog = new SubtitleOrAudioListDialog(VideoPlayerActivity.this, mVideoPlayerHandler, 1, subDatas);
                        subtitleListDialog.show();
                        break;
                    case 18: // 请求设备字幕
                        getSubtitleFile();
                        break;
                    case 16: // 对话框选择项变更
                        // arg1 is the dialog type (1 subtitle, 2 audio, anything else encoding)
                        // and arg2 the chosen position. An encoding choice goes through a
                        // confirmation dialog instead of being applied at once.
                        int typeID = msg.arg1;
                        int position = msg.arg2;

                        if (typeID == 1) {
                            // 切换字幕
                            videoHandler.setSubtitleIndex(position);
                        } else if (typeID == 2) {
                            // 切换音轨
                            videoHandler.setAudioIndex(position);
                        } else {
                            // 切换字幕编码
                            SaveSubtitleEncodedReplayDialog saveSubtitleEncodedReplayDialog = new SaveSubtitleEncodedReplayDialog(
                                    VideoPlayerActivity.this, R.style.wdDialog, mVideoPlayerHandler, position);
                            saveSubtitleEncodedReplayDialog.show();
                        }
                        break;
                    // Changing the subtitle encoding reopens the same URL, so the position is
                    // captured before openVideo and restored once playback starts.
                    case 19: // 保存字幕编码并重新打开视频
                        // obj must be an Integer holding the chosen encoding index; it is stored
                        // before the reopen so the player can read the new setting.
                        int selectIndex = (Integer) msg.obj;
                        spUtils.putInt(Constant.SUBTITLE_ENCOEDED_KEY, selectIndex);
                        long currentPosition = videoHandler.getCurrentPosition();
                        videoHandler.openVideo(playurl);
                        if (FunctionSwitch.SUPPORT_VLC_PLAY) {
                            videoHandler.play();
                        }
                        currentPlayeTime = currentPosition;
                        break;
                    // The player posts this when a saved position exists for the video;
                    // replayVideoDialog decides whether to create or re-show the dialog.
                    case 100: // 断点续播询问
                        replayVideoDialog();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 继续播放弹出框，询问框
     */
    private void replayVideoDialog() {
        // The dialog is created once and is not cancelable, so the user has to choose. Later
        // requests re-show it only if it is hidden, and it is never shown while the activity is
        // finishing.
        LogWD.writeMsg(this, 262144, "replayVideoDialog()");
        if (mReplayDialog == null) {
            mReplayDialog = new ReplayVideoDialog(VideoPlayerActivity.this, mReplayDialogHandler);
            mReplayDialog.setCancelable(false);
            if (!isFinishing()) {
                mReplayDialog.dialogShow();
            }
        } else {
            if (!isFinishing()) {
                if (!mReplayDialog.isShowing()) {
                    mReplayDialog.dialogShow();
                }
            }
        }
    }

    /**
     * RandomVideo uses the index it is given without a bounds check, so callers must pass one
     * within fileNodes.
     */
    private enum PlayOrder {
        // 播放器播放顺序方式
        NextVideo, PreVideo, RandomVideo
    }

    /**
     * 自动播放/手动播放 下一个视频播放资源
     */
    private void playNextVideo(PlayOrder playOrder, int ramdomIndex) {
        // With 5 videos, NextVideo from index 4 wraps to 0 and PreVideo from 0 wraps to 4. The
        // loading panel and cleared times show before the URL is rebuilt, and subtitlePaths is
        // reset so device subtitles are searched again for the new file. play() follows openVideo
        // only in the VlcPlayHandler build. A UMeng event with the file name and a local-or-device
        // label is sent for each switch.
        LogWD.writeMsg(this, 262144, "playNextVideo()");
        if (fileNodes != null) {
            player_loading_overall.setVisibility(View.VISIBLE);
            completebeforeInitTime();
            subtitlePaths = null;
            if (playOrder == PlayOrder.NextVideo) {
                mCurrPlayIndex++;
                if (mCurrPlayIndex > fileNodes.size() - 1) {
                    mCurrPlayIndex = 0;
                }
            } else if (playOrder == PlayOrder.PreVideo) {
                mCurrPlayIndex--;
                if (mCurrPlayIndex < 0) {
                    mCurrPlayIndex = fileNodes.size() - 1;
                }
            } else if (playOrder == PlayOrder.RandomVideo) {
                mCurrPlayIndex = ramdomIndex;
            }
            playurl = getPlayUrl(mCurrPlayIndex, isLocal);
            mTopToolBarVideoName.setText(VideoUtils.getVideoNameFromUrl(playurl));

            if (!isFinishing()) {
                videoHandler.openVideo(playurl);
                if (FunctionSwitch.SUPPORT_VLC_PLAY) {
                    videoHandler.play();
                }

                LogWD.writeMsg(this, 32768, "toAct-----------------视频播放--" + UtilTools.getUTF8CodeInfoFromURL(fileNodes.get(mCurrPlayIndex).getFileName()));
                Map<String, String> map = new HashMap<String, String>();
                map.put("视频名称", UtilTools.getUTF8CodeInfoFromURL(fileNodes.get(mCurrPlayIndex).getFileName()));
                map.put("视频类型", fileNodes.get(mCurrPlayIndex).isFileIsLocal() == true ? "本地" : "设备");
                UMengEventUtil.onMovieModulEvent(this, map);
            }
        }
    }

    /**
     * Used for both fade-in and fade-out of the top bar, so it simply flips visibility when an
     * animation ends. The visibility check in fadeOutOverlay and enterInOverlay stays correct only
     * if each animation runs to its end.
     */
    private Animation.AnimationListener mTopToolBarAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationEnd(Animation arg0) {
            if (mPlayerOverlayToptoolbar.getVisibility() == View.INVISIBLE) {
                mPlayerOverlayToptoolbar.setVisibility(View.VISIBLE);
            } else {
                mPlayerOverlayToptoolbar.setVisibility(View.INVISIBLE);
            }
        }

    };

    private void adjustDlnaPushShowView() {
        // Push buttons are hidden for local files and for one device vendor, compared
        // case-insensitively via the default locale; otherwise each button follows its feature
        // switch.
        LogWD.writeMsg(this, 262144, "adjustDlnaPushShowView()");
        // 本地视频或RATOC设备时隐藏推送按钮
        if (isLocal || DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()).equals("RATOC")) {
            dlnaPushBtnIV.setVisibility(View.GONE);
            chromeCastPushBtnIV.setVisibility(View.GONE);
        } else {
            judgePushBtnShow();
        }
    }

    /**
     * 跳转至DLNA 设备搜索选择页面
     */
    private void openDlnaPushActivity() {
        // Passes the current index and the Serializable FileNode, so the push screen works on the
        // same file that is playing.
        LogWD.writeMsg(this, 262144, "openDlnaPushActivity()");

        if (fileNodes != null) {
            FileNode mCurrentFileNode = fileNodes.get(mCurrPlayIndex);
            Intent intent = new Intent(VideoPlayerActivity.this, DlnaPushControlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("currIndex", mCurrPlayIndex);
            bundle.putSerializable("file", mCurrentFileNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected void openChromeCastActivity() {
        // The cast path comes from getFileDevPushPath. An empty media type shows a toast and
        // stops; a null MediaInfo silently does nothing; otherwise the cast screen starts at
        // position 0 with playback requested.
        LogWD.writeMsg(this, 262144, "openChromeCastActivity()");
        String devFilePath = getFileDevPushPath();
        String mediaTypeStr = ChromeCastPushLogicLayer.getMediaType(devFilePath);
        if ("".equals(mediaTypeStr)) {
            Toast.makeText(this, Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, this), Toast.LENGTH_SHORT).show();
        } else {
            MediaInfo mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
            if (mInfo != null) {
                Intent intent = new Intent(this, GoogleTvStickPushControlActivity.class);
                intent.putExtra("media", Utils.fromMediaInfo(mInfo));
                intent.putExtra("startPoint", 0);
                intent.putExtra("shouldStart", true);
                startActivity(intent);
            }
        }
    }

    public String getFileDevPushPath() {
        // Returns the FileNode's file path rather than the device path that getPlayUrl uses for
        // the http URL.
        LogWD.writeMsg(this, 262144, "getFileDevPushPath()");
        FileNode fileNode = fileNodes.get(mCurrPlayIndex);
        return fileNode.getFilePath();
    }

    /**
     * The top bar's visibility stands for all three panels. The top bar slides up by its own
     * height, the bottom controls slide down by theirs, and the centre toolbar slides right by its
     * width. Each panel's listener sets it invisible 200 ms later, when its animation ends.
     */
    private void fadeOutOverlay() {
        LogWD.writeMsg(this, 262144, "fadeOutOverlay()");
        if (mPlayerOverlayToptoolbar == null || mPlayerOverlayToptoolbar.getVisibility() == View.INVISIBLE) {
            // 以顶部显示控件PlayerOverlayToptoolbar的状态为准，已隐藏时不再处理
        } else {
            fadeOutAnimation(mPlayerOverlayToptoolbar, -mPlayerOverlayToptoolbar.getMeasuredHeight(), 1);
            fadeOutAnimation(mPlayControlContainer, mPlayControlContainer.getMeasuredHeight(), 0);
            SAfadeOutAnimation(mPlayerCenterSAToolbar, mPlayerCenterSAToolbar.getMeasuredWidth());
        }
    }

    /**
     * Mirror of fadeOutOverlay: each panel slides back from the same offsets to its place, and the
     * listeners make it visible when the animation ends.
     */
    private void enterInOverlay() {
        LogWD.writeMsg(this, 262144, "enterInOverlay()");
        if (mPlayerOverlayToptoolbar == null || mPlayerOverlayToptoolbar.getVisibility() == View.VISIBLE) {
            // 同上
        } else {
            fadeInAnimation(mPlayerOverlayToptoolbar, -mPlayerOverlayToptoolbar.getMeasuredHeight(), 1);
            fadeInAnimation(mPlayControlContainer, mPlayControlContainer.getMeasuredHeight(), 0);
            SAfadeInAnimation(mPlayerCenterSAToolbar, mPlayerCenterSAToolbar.getMeasuredWidth());
        }
    }

    /**
     * Flips the bottom control container's visibility when any of its slide animations ends,
     * exactly as the top-bar listener does for the top bar.
     */
    private Animation.AnimationListener mControlAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationEnd(Animation arg0) {
            if (mPlayControlContainer.getVisibility() == View.INVISIBLE) {
                mPlayControlContainer.setVisibility(View.VISIBLE);
            } else {
                mPlayControlContainer.setVisibility(View.INVISIBLE);
            }
        }

    };

    /**
     * The view is measured with UNSPECIFIED specs before animating, though the offset passed in
     * was read before this call. what 0 attaches the bottom-container listener, 1 the top-bar
     * listener, and any other value no listener, which would leave visibility unchanged.
     */
    private void fadeOutAnimation(View view, float height, int what) {
        LogWD.writeMsg(this, 262144, "fadeOutAnimation()");
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Animation controlTranslateAnimation = new TranslateAnimation(0f, 0f, 0f, height); // (x起点，x终点，y起点，y终点)
        // 都可以用消失的高度来算，因为这是相对移动
        controlTranslateAnimation.setDuration(FADEOUT_FADEIN_TIME);
        if (what == 0) {
            controlTranslateAnimation.setAnimationListener(mControlAnimationListener);
        } else if (what == 1) {
            controlTranslateAnimation.setAnimationListener(mTopToolBarAnimationListener);
        }
        view.startAnimation(controlTranslateAnimation);
    }

    /**
     * Starts at the given offset and ends at the view's own position; listener selection follows
     * fadeOutAnimation.
     */
    private void fadeInAnimation(View view, float height, int what) {
        LogWD.writeMsg(this, 262144, "fadeInAnimation()");
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Animation controlTranslateAnimation = new TranslateAnimation(0f, 0f, height, 0f);
        controlTranslateAnimation.setDuration(FADEOUT_FADEIN_TIME);
        if (what == 0) {
            controlTranslateAnimation.setAnimationListener(mControlAnimationListener);
        } else if (what == 1) {
            controlTranslateAnimation.setAnimationListener(mTopToolBarAnimationListener);
        }
        view.startAnimation(controlTranslateAnimation);
    }

    /**
     * Horizontal version for the centre subtitle/audio toolbar: it enters from widght pixels to
     * the right.
     */
    private void SAfadeInAnimation(View view, float widght) {
        LogWD.writeMsg(this, 262144, "SAfadeInAnimation()");
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Animation controlTranslateAnimation = new TranslateAnimation(widght, 0f, 0f, 0f);
        controlTranslateAnimation.setDuration(FADEOUT_FADEIN_TIME);
        controlTranslateAnimation.setAnimationListener(selectedAnimationListener);
        view.startAnimation(controlTranslateAnimation);
    }

    /**
     * Slides the centre toolbar widght pixels to the right; selectedAnimationListener hides it
     * when the slide ends.
     */
    private void SAfadeOutAnimation(View view, float widght) {
        LogWD.writeMsg(this, 262144, "SAfadeOutAnimation()");
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Animation controlTranslateAnimation = new TranslateAnimation(0f, widght, 0f, 0f);
        controlTranslateAnimation.setDuration(FADEOUT_FADEIN_TIME);
        controlTranslateAnimation.setAnimationListener(selectedAnimationListener);
        view.startAnimation(controlTranslateAnimation);
    }

    /**
     * Flips the centre toolbar's visibility when either of its slide animations ends.
     */
    private Animation.AnimationListener selectedAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationEnd(Animation arg0) {
            if (mPlayerCenterSAToolbar.getVisibility() == View.INVISIBLE) {
                mPlayerCenterSAToolbar.setVisibility(View.VISIBLE);
            } else {
                mPlayerCenterSAToolbar.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * -1 means no volume or brightness gesture is active; the first slide event captures the base
     * value, and endGesture sets both back to -1.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    // 快进快退
    private TextView forwordTv = null;
    private ImageView forwordIconIV = null;
    private TextView forward_gestrue = null;

    /**
     * optOrientation 1 shows the forward icon and 2 the rewind icon; -1 or any other value keeps
     * whatever icon was last set.
     */
    private void showSlideGestureView(String timeTv, String gestureTv, int optOrientation) {
        LogWD.writeMsg(this, 262144, "showSlideGestureView()");
        if (mSizeToast != null) {
            forward_gestrue.setText(gestureTv);
            forwordTv.setText(timeTv);
            if (optOrientation != -1) {
                switch (optOrientation) {
                    case 1:
                        forwordIconIV.setImageResource(R.drawable.ic_videoview_forword);
                        break;
                    case 2:
                        forwordIconIV.setImageResource(R.drawable.ic_videoview_revind);
                        break;
                    default:
                        break;
                }
            }
            mSizeToast.onShow();
        }
    }

    private void hideSlideGestureView() {
        LogWD.writeMsg(this, 262144, "hideSlideGestureView()");
        if (mSizeToast != null) {
            mSizeToast.onHide();
        }
    }

    /**
     * Any message fades the overlay out. Senders use what 0 so removeMessages(0) can cancel a
     * delayed hide. After onDestroy, fadeOutOverlay finds a null top bar and does nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler hideOverlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fadeOutOverlay();
        }
    };

    /**
     * The TimerTask runs on a Timer thread, so it only posts to hideOverlayHandler, which does the
     * view work on the main thread. It does not remove a delayed hide already queued by the
     * start-playing message.
     */
    private void startTimer() {
        LogWD.writeMsg(this, 262144, "startTimer()");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideOverlayHandler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, VIDEO_CONTROLBAR_HIDE_TIME);
    }

    /**
     * 隐藏或者显示控制面板
     */
    private void showControlView() {
        // Toggles the overlay from the top bar's visibility; a tap while it is still sliding sees
        // the old state.
        LogWD.writeMsg(this, 262144, "showControlView()");
        if (mPlayerOverlayToptoolbar != null) {
            if (mPlayerOverlayToptoolbar.getVisibility() == View.INVISIBLE) {
                enterInOverlay();
            } else {
                fadeOutOverlay();
            }
        }
    }

    /**
     * endGesture posts to this after 1000 ms to hide the volume and brightness panel; removing
     * earlier messages there restarts that delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    /**
     * @param percent 声音调节
     */
    private void onVolumeSlide(float percent) {
        // The base volume is read once per gesture and percent is measured from the touch-down
        // point, so changes are cumulative, not added step by step. With a maximum of 15, a base
        // of 5 and a drag up 40% of the screen height, (int)(0.4 * 15) = 6 gives 11, clamped to
        // 0..15. Flags 0 means no system volume UI appears.
        LogWD.writeMsg(this, 262144, "onVolumeSlide()" + " percent = " + percent);
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
            mOperationBg.setImageResource(R.drawable.bg_videoview_volumnbtn);
            mOperationTitle.setText(Strings.getString(R.string.VideoView_Label_Volume, VideoPlayerActivity.this));
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        mOperationPB.setMax(mMaxVolume);
        mOperationPB.setProgress(index);
        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * @param percent 滑动屏幕改变亮度
     */
    private void onBrightnessSlide(float percent) {
        // The base brightness is read once per gesture; a window value at or below 0, such as the
        // system default -1, is treated as 0.5. With the 0.8 set in onCreate, a drag down 30% of
        // the height gives 0.5, clamped to 0.01..1.0, and a bar value of (int)(225 * 0.5) = 112.
        LogWD.writeMsg(this, 262144, "onBrightnessSlide()" + " percent = " + percent);
        if (mBrightness < 0) {
            mBrightness = this.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;

            mOperationBg.setImageResource(R.drawable.bg_videoview_brightness);
            mOperationTitle.setText(Strings.getString(R.string.VideoView_Label_Brightness, VideoPlayerActivity.this));
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = this.getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        // The progress value is the brightness scaled to the fixed max of 225, so full brightness
        // fills the bar.
        int percentValue = (int) (225 * lpa.screenBrightness);
        mOperationPB.setMax(225);
        mOperationPB.setProgress(percentValue);
        this.getWindow().setAttributes(lpa);
    }

    /**
     * Number of scroll events in the current gesture; 0 means the next event chooses the gesture
     * type, and endGesture resets it.
     */
    int mSlideNumber = 0;
    int mSlideFlag = 0;// 判断手指滑动的事件类型
    /**
     * Signed count of seek steps in the current drag: positive forward, negative rewind.
     */
    long mSlideSpeed = 0;

    /*
     * 快进快退
     */
    private void onVideoSpeed(float distanceX) {
        // GestureDetector reports distanceX as previous minus current, so a positive value means
        // the finger moved left and rewinds. Each event adds one step, and the target is the live
        // position plus steps * 500 ms, clamped to 0..duration. From 60000 ms, three rightward
        // events give 61500 ms, shown as "00:01:01 / total". The seek itself happens only in
        // endGesture.
        LogWD.writeMsg(this, 262144, "onVideoSpeed()" + " distanceX = " + distanceX);
        long mVideo_total_length = videoHandler.getDuration();
        long mVideo_current_length = 0;
        long i = 0;
        String mSlideGestureStr = "";
        int optOrientation = -1;

        mVideo_current_length = videoHandler.getCurrentPosition();
        String total_length = length2time(mVideo_total_length);

        if (distanceX > 0) {
            if (i > 0) {
                mSlideSpeed = 0;
            }
            mSlideSpeed = mSlideSpeed - 1;
            i = mSlideSpeed * FORWARD_BACKWARD_TIME;
            mSlideGestureStr = Strings.getString(R.string.VideoPlayer_MSG_Fast_Rewind, VideoPlayerActivity.this);
            optOrientation = 2;
        } else if (distanceX < 0) {
            if (i < 0) {
                mSlideSpeed = 0;
            }
            mSlideSpeed = mSlideSpeed + 1;
            i = mSlideSpeed * FORWARD_BACKWARD_TIME;
            mSlideGestureStr = Strings.getString(R.string.VideoPlayer_MSG_Fast_Forward, VideoPlayerActivity.this);
            optOrientation = 1;
        }
        // Stored for endGesture, which performs the seek and resets the value to -1.
        mVideo_start_length = mVideo_current_length + i;
        if (mVideo_start_length >= mVideo_total_length) {
            mVideo_start_length = mVideo_total_length;
        } else if (mVideo_start_length <= 0) {
            mVideo_start_length = 0;
        }
        String start_length = length2time(mVideo_start_length);

        showSlideGestureView(start_length + " / " + total_length, mSlideGestureStr, optOrientation);
    }

    /**
     * The detector sees every event first; ACTION_UP reaches endGesture only when the detector
     * does not report it as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retval = true;
        if (mGestureDetector.onTouchEvent(event)) {
            retval = true;
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    break;
            }
            retval = super.onTouchEvent(event);
        }
        return retval;
    }

    /**
     * Staged seek target in milliseconds from a horizontal drag.
     */
    long mVideo_start_length = -1;

    /**
     * 滑动结束时候对mVolume mBrightness
     * mDismissHandler使用初始化以备下次滑动前的回到初始状态
     */
    private void endGesture() {
        // Clears all per-gesture state so the next touch picks its type again and re-reads the
        // base volume and brightness. The feedback panel hides 1000 ms after the finger lifts.
        LogWD.writeMsg(this, 262144, "endGesture()");
        mVolume = -1;
        mBrightness = -1f;
        mSlideNumber = 0;
        mSlideFlag = 0;
        mSlideSpeed = 0;
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, BRIGHTNESS_VOLUME_OVERLAY_HIDE_TIME);
        // A target of -1 is treated as "no seek", so a gesture without a horizontal drag does not
        // move playback.
        if (mVideo_start_length != -1) {
            videoHandler.seekTo((int) mVideo_start_length);
            mVideo_start_length = -1;
        }
    }

    /**
     * Double taps are consumed and do nothing; scrolls choose and run a slide gesture; single taps
     * toggle the overlay.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The gesture type is fixed on the first event and kept until endGesture. On a
            // 1080-pixel-wide screen, a mostly vertical drag starting right of 648 sets volume and
            // one starting left of 432 sets brightness, and a mostly horizontal drag anywhere
            // seeks. A vertical drag in the middle sets no type, yet the counter still rises, so
            // that gesture does nothing. Vertical amounts are the drag from the touch-down Y
            // divided by screen height, positive when moving up.
            LogWD.writeMsg(this, 262144, "onScroll()");
            if (e1 == null || e2 == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getRawY();

            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            if (mSlideNumber != 0) {
                if (mSlideFlag == 1) {
                    onVolumeSlide((mOldY - y) / windowHeight);
                } else if (mSlideFlag == 2) {
                    onBrightnessSlide((mOldY - y) / windowHeight);
                } else if (mSlideFlag == 3) {
                    onVideoSpeed(distanceX);
                }
            } else {
                if (mOldX > windowWidth * 3.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {// 屏幕右侧上下滑动：调节音量
                    hideSlideGestureView();
                    mSlideFlag = 1;
                } else if (mOldX < windowWidth * 2.0 / 5.0 && Math.abs(distanceY) > Math.abs(distanceX)) {// 屏幕左侧上下滑动：调节亮度
                    hideSlideGestureView();
                    mSlideFlag = 2;
                } else if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > Math.abs(distanceY)) {// 左右滑动：快进快退
                    mSlideFlag = 3;
                }
            }
            mSlideNumber++;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogWD.writeMsg(this, 262144, "onSingleTapUp()");
            // A pending hide is removed before toggling so the overlay is not hidden just after
            // being shown, and the 4000 ms timer restarts.
            if (hideOverlayHandler != null) {
                hideOverlayHandler.removeMessages(0);
                showControlView();
                startTimer();
            }
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Seek bar units are milliseconds, since setOverlayProgress sets the maximum to the duration.
     * Dragging only updates the labels and the feedback panel; the player seeks once, on release.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the final position and paints it immediately through the int overload so
            // the display does not jump back before the player catches up.
            videoProgress = seekBar.getProgress();
            videoHandler.seekTo(videoProgress);
            setOverlayProgress(videoProgress);
            hideSlideGestureView();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled, because progress updates from setOverlayProgress also
            // arrive here. Direction is measured against the previous drag position, so reversing
            // mid-drag switches the label at once; each move also restarts the overlay hide timer.
            if (fromUser) {
                long totalLength = seekBar.getMax();
                String totalTime = length2time(totalLength);
                String currentTime = length2time(progress);
                String mSlideGestureStr = "";
                int optOrientation;
                if (videoProgress < progress) {

                    mSlideGestureStr = Strings.getString(R.string.VideoPlayer_MSG_Fast_Forward, VideoPlayerActivity.this);
                    optOrientation = 1;
                } else {

                    mSlideGestureStr = Strings.getString(R.string.VideoPlayer_MSG_Fast_Rewind, VideoPlayerActivity.this);
                    optOrientation = 2;
                }
                showSlideGestureView(currentTime + " / " + totalTime, mSlideGestureStr, optOrientation);

                videoProgress = progress;
                mTime.setText(VideoUtils.timeToStr(videoProgress));
                startTimer();
            }
        }
    };

    /**
     * 毫秒转换为 时:分:秒
     *
     * @param length
     * @return
     */
    @SuppressLint("DefaultLocale")
    private String length2time(long length) {
        // Hours are not wrapped: 3725000 ms is 3725 s, which is 62 min and 1 h, and the remainders
        // 5 s and 2 min give "01:02:05".
        LogWD.writeMsg(this, 262144, "length2time()" + " length = " + length);
        long second = length / 1000L;
        long min = second / 60;
        long hour = min / 60;
        second = second % 60;
        min = min % 60;
        return String.format("%02d:%02d:%02d", hour, min, second);
    }

    /**
     * 截取所需要的文件夹名称
     *
     * @param filePath
     * @return
     */
    @NonNull
    private String subStringHttp(String filePath) {
        int i = 0;

        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
            i = filePath.indexOf("/card0/");
            if (i < 0) {
                i = filePath.indexOf("/card1/");
            }
        } else {
            i = filePath.indexOf("/data/");
        }

        if (i > -1) {
            filePath = filePath.substring(i);
        }

        return filePath;
    }

    // 注册广播
    private void registReceiver() {
        // Listens for the app's device status broadcast and the two phone actions;
        // deviceStatusReceiver handles all three and is unregistered in onDestroy.
        LogWD.writeMsg(this, 262144, "registReceiver()");
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        intentfilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentfilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(deviceStatusReceiver, intentfilter);
    }

    /**
     * One instance is kept so that LISTEN_NONE in onDestroy removes the same listener that
     * PHONE_STATE broadcasts registered.
     */
    private final PhoneCallStateListener mPhoneCallStateListener = new PhoneCallStateListener();
    /**
     * Marks pauses caused by a call so that only those are resumed when the call ends; pauses by
     * the user, the screen or onStop are left alone.
     */
    private boolean isPausedByCall = false;

    private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any device status other than 1 finishes the player only when
            // UtilTools.isNeedFinishDev() says so; an outgoing call pauses and marks the pause as
            // caused by the call, like the ringing state does.
            String action = intent.getAction();
            switch (action) {
                case "DeviceStatusChangeNotifyReflash":
                    int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
                    if (nDeviceStatus != 1) {
                        // 设备状态变化且需要结束时退出播放
                        if (UtilTools.isNeedFinishDev()) {
                            finish();
                        }
                    }
                    break;
                case "android.intent.action.NEW_OUTGOING_CALL":
                    if (videoHandler != null && videoHandler.canPause()) {
                        videoHandler.pause();
                        isPausedByCall = true;
                        mCenterPlayeBtn.setVisibility(View.VISIBLE);
                        startTimer();
                    }
                    break;
                case "android.intent.action.PHONE_STATE":
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Every PHONE_STATE broadcast registers the same listener again; it is
                    // removed in onDestroy.
                    tm.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drops background drawables and references to the three overlay panels, the handler and the
     * shared file list, and clears any pending position restore. Later overlay and animation calls
     * then see null panels and skip their work.
     */
    private void clearProperMemory() {
        LogWD.writeMsg(this, 262144, "clearProperMemory()");
        if (mPlayerOverlayToptoolbar != null) {
            mPlayerOverlayToptoolbar.setBackgroundDrawable(null);
            mPlayerOverlayToptoolbar = null;
        }

        if (mPlayControlContainer != null) {
            mPlayControlContainer.setBackgroundDrawable(null);
            mPlayControlContainer = null;
        }

        if (mPlayerCenterSAToolbar != null) {
            mPlayerCenterSAToolbar.setBackgroundDrawable(null);
            mPlayerCenterSAToolbar = null;
        }

        if (videoHandler != null) {
            videoHandler = null;
        }

        if (fileNodes != null) {
            fileNodes.clear();
            fileNodes = null;
        }

        currentPlayeTime = 0;
    }

    // 手机来电处理
    private class PhoneCallStateListener extends PhoneStateListener {
        /**
         * Ringing and off-hook both pause a video that is playing and mark the pause as caused by
         * the call; the centre play button is shown and the hide timer restarted.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (videoHandler != null && videoHandler.canPause()) {
                        videoHandler.pause();
                        isPausedByCall = true;
                        mCenterPlayeBtn.setVisibility(View.VISIBLE);
                        startTimer();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 挂机状态
                    // After a call ends, playback resumes only if it is currently paused and the
                    // call paused it.
                    if (videoHandler != null && !videoHandler.canPause() && isPausedByCall) {
                        isPausedByCall = false;
                        videoHandler.play();
                        mCenterPlayeBtn.setVisibility(View.GONE);
                        startTimer();
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
