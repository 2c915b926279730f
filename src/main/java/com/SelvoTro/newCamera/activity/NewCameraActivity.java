/*
 * Runs a full-screen camera screen that takes photos or records video through two swappable
 * fragments, uploads each capture to the connected device, and shows the newest device-side photo
 * or video as a round preview that opens a gallery. On every resume it sends command 410 to get
 * the user's accessible roots, picks one, derives the Photo and Video folder paths, and lists both
 * folders, either through asynchronous device commands or through a synchronous storage call on a
 * worker thread. comparisonCameraDataList then picks currentFileNode, which the preview, the
 * gallery opener and the thumbnail callbacks all read. Uploads advance through successRecall and
 * errorRecall callbacks from the shared upload handler singleton.
 */
package com.SelvoTro.newCamera.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.newCamera.adapter.PxSelectorAdapter;
import com.SelvoTro.newCamera.camera.CameraUtils;
import com.SelvoTro.newCamera.camera.CameraVideoUploadDevcieHandler;
import com.SelvoTro.newCamera.camera.OnCameraEventListener;
import com.SelvoTro.newCamera.camera.Size;
import com.SelvoTro.newCamera.fragment.CameraSurfaceFragment;
import com.SelvoTro.newCamera.fragment.CameraVideoFragment;
import com.SelvoTro.newCamera.utils.AppUtils;
import com.SelvoTro.newCamera.utils.DialogUtils;
import com.SelvoTro.newCamera.widget.CircleImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;
import com.renvenix.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.CreateDeviceDirUtil;
import valsadex.BasicHandleRelated.common.utils.LoadingLargeBitmap;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 继承实现相机
 */
public class NewCameraActivity extends BaseActivity implements
        OnCameraEventListener, WiFiCmdRecallHandle,
        CameraVideoUploadDevcieHandler.OnUpLoadPictureSuccessListener,
        IThumbImageHandleNotifyDelegate, IRecallHandle {
    /**
     * SpUtils key under which the local path of the last uploaded picture, or of the last
     * generated thumbnail, is written.
     */
    public static final String LAST_SAVE_FILE_LOCAL_PATH = "last_save_file_local_path";
    /**
     * SpUtils key for the device-side path of the last upload; after an upload finishes,
     * getPicVideoSaveDevicePath reads it back to find the folder to list again.
     */
    public static final String LAST_SAVE_FILE_DEVICE_PATH = "last_save_file_device_path";
    /**
     * Compared with getPhoneAvailableSpace() / 1024; for example 4096 available gives 4096 / 1024
     * = 4, which is below 5, so the shutter shows a toast and takes no picture.
     */
    public static final int AVAILABLE_SPACE_TO_PHOTOGRAPH = 5;//手机可用空间拍照限制（低于 5M 不允许拍照）
    /**
     * Checked on every recording-time tick; for example 10239 / 1024 = 9 (integer division) is
     * below 10, so the recording is stopped through the same toggle the shutter button uses.
     */
    public static final int AVAILABLE_SPACE_TO_RECORDER_VIDEO = 10;//手机可用空间录制视频限制（低于 10M 不允许录制）

    /**
     * Static so that code outside this activity can read it; it is set to true just before the
     * gallery is opened from the preview, and set back to false in onResume and onDestroy.
     */
    public static boolean IS_CAMERA_GO_TO_PIC = false;
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    /**
     * Index into cameraSurfaceFragment.sizeList that is passed to takePicture; initData overwrites
     * the starting 2 with the fragment's default, and the resolution picker replaces it later.
     */
    private int selectIndex = 2;
    /**
     * Desired flash state; changeCameraMode, a switch to the front camera and the start of a
     * recording all force it back to false.
     */
    private boolean isFlash = false;
    private CenterDialog mCameraNoPermissionDialog = null;

    protected String mDeviceIp;
    protected int mDevicePort;

    private ImageView iv_type;
    private ProgressBar progressBar;
    private TextView tv_msg;
    private TextView tv_definition;
    private TextView tv_recodeVideo;
    private TextView tv_photograph;
    private ImageView iv_take_photo;
    private ImageView iv_flash;
    private ImageView iv_back;
    private CircleImageView iv_pic;
    private ImageView iv_reverse;
    private TextView tv_recodeTime;
    private ImageView iv_redDot;
    private String pictureSavePath;
    private String videoSavePath;

    private CameraSurfaceFragment cameraSurfaceFragment;
    private CameraVideoFragment cameraVideoFragment;
    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;
    private SpUtils spUtils;

    /**
     * Blocks a second photo until the upload outcome is known; successRecall (case 2112 or the
     * default case) and errorRecall clear it.
     */
    private boolean isPhotographing = false;
    /**
     * Lets only one thread at a time run setPicPreView or setPicPreView1, because both are called
     * from worker threads and from callbacks and both replace the shared bitmap field.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Device photos and videos from the latest listing; only the first and last entries are
     * compared by time, so each list is expected to be ordered by time, either oldest-first or
     * newest-first.
     */
    private List<FileNode> photographFileNodeList = new ArrayList<>();
    private List<FileNode> recodeVideoFileNodeList = new ArrayList<>();

    /**
     * Set in getRootFileName from the chosen root; getFileListForStorage compares incoming paths
     * with these two values to decide whether to keep only pictures or only videos.
     */
    private String devicePhotographPath = "";
    private String deviceRecodeVideoPath = "";
    /**
     * Newest file across both lists, chosen by comparisonCameraDataList; null when both lists are
     * empty.
     */
    private FileNode currentFileNode;
    /**
     * Counts the command-2101 replies, successes and errors alike, one for the photo folder and
     * one for the video folder; when it reaches two and no thumbnail has been shown yet, the
     * preview is set and the count goes back to zero.
     */
    private int getCameraDataCallBackCount = 0;
    /**
     * Set only at the end of setPicPreView's second animation or in setPicPreView1, so the 2101
     * handler stops retrying once a preview is on screen.
     */
    private boolean hasSetThumb = false;//是否设置了缩略图
    /**
     * Set after a finished upload when TRANSFER_CURRENT_WAY is 1, so that the next successful 2101
     * listing asks for a thumbnail of the new currentFileNode.
     */
    private boolean isNeedRefresh = false;//是否需要刷新数据
    private Bitmap bitmap;
    /**
     * False while the curtain animation of a mode change runs; the mode buttons and the fragment
     * swipe callbacks ignore input until it is true again.
     */
    private boolean switchModeFinished = true;
    private Animation alphaAnimation;
    private View vTop;
    private View vBottom;
    private View vCurtain;
    /**
     * Create times set by UtilTools in both listing paths must match this pattern, otherwise the
     * parse in comparisonCameraDataList or goToOpenFileNode throws ParseException.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
    /**
     * True only after both device folders were created in turn by mOnCreateDirListener; any
     * failure sets it back to false.
     */
    private boolean isCanUpload = false;//是否能够上传
    /**
     * Starts as Photograph to match the photo fragment that initData commits first.
     */
    private CameraMode cameraMode = CameraMode.Photograph;

    /**
     * 创建照片和视频的文件夹
     */
    private CreateDeviceDirUtil.OnCreateDirListener mOnCreateDirListener = new CreateDeviceDirUtil.OnCreateDirListener() {
        @Override
        public void onCreateDirsSuccess(String filePath) {
            // Folder creation runs as a chain: the photo folder first, and only after it succeeds
            // the video folder, so isCanUpload stays false until the second success.
            if (filePath.equals(AppPathInfo.getDeviceCameraPhotographPath(""))) {
                //拍照文件夹创建成功
                isCanUpload = false;
                // Reuses this same listener, so the success for the video path arrives in the else
                // branch below.
                CreateDeviceDirUtil.sCreateDirs(AppPathInfo.getDeviceCameraVideoPath(""),
                        NewCameraActivity.this.mOnCreateDirListener);
            } else if (filePath.equals(AppPathInfo.getDeviceCameraVideoPath(""))) {
                //视频文件夹创建成功
                isCanUpload = true;
            }
        }

        // Called for either path; a failure of the photo folder also means the video folder is
        // never requested.
        @Override
        public void onCreateDirsFail(String filePath) {
            //创建失败
            isCanUpload = false;
        }
    };

    /**
     * True from the moment a capture starts until its upload succeeds or fails; while it is set,
     * mode switching and the video toggle are ignored.
     */
    boolean isLoading = false;

    /**
     * The two shooting modes; changeCameraMode maps Photograph to cameraSurfaceFragment and
     * RecodeVideo to cameraVideoFragment.
     */
    public static enum CameraMode {
        Photograph, RecodeVideo;
    }

    /**
     * Changes mode only when it differs from the current one: it updates labels and icons at once,
     * resets the flash, and then plays the curtain animation, whose start swaps the fragment and
     * whose end re-enables the controls.
     */
    public void changeCameraMode(CameraMode mode) {
        if (cameraMode != mode) {
            // Cleared before the animation is even loaded, so taps that arrive before
            // onAnimationStart cannot start a second switch.
            switchModeFinished = false;
            cameraMode = mode;
            initCameraViews();
            iv_type.setImageResource(cameraMode == CameraMode.Photograph ? R.drawable.icon_camera : R.drawable
                    .icon_video);
            // The new fragment starts with its flash off, so the icon and the flag are reset here
            // to stay in step with it.
            isFlash = false;
            iv_flash.setImageResource(R.drawable.flash_off);
            final Animation animation = AnimationUtils.loadAnimation(
                    NewCameraActivity.this, R.anim.camera_switchover_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    switchModeFinished = false;
                    // The container is replaced while the curtain animation starts, so the
                    // fragment swap happens behind the animated curtain view.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.container,
                                    cameraMode == CameraMode.Photograph ? cameraSurfaceFragment
                                            : cameraVideoFragment).commit();
                    // Every control stays disabled for the whole animation; setCameraUIEnable
                    // posts to the UI thread.
                    setCameraUIEnable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switchModeFinished = true;
                    setCameraUIEnable(true);
                }
            });
            // The animation runs on vCurtain, and its listener drives the fragment swap and the
            // re-enable of the controls.
            vCurtain.startAnimation(animation);
        }
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_camera;
    }

    /**
     * Sets up the window, caches the device address, registers the device-status receiver and
     * starts the folder-creation chain.
     */
    @Override
    public void init() {
        // 全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // IP and port are kept for showPicWithGlide, which builds the device-side thumbnail URL
        // from them.
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver();

        checkAndCreateDeviceCameraDirs();

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_definition = (TextView) findViewById(R.id.tv_definition);
        tv_recodeVideo = (TextView) findViewById(R.id.tv_recodeVideo);
        tv_photograph = (TextView) findViewById(R.id.tv_photograph);
        tv_recodeTime = (TextView) findViewById(R.id.recode_time);
        iv_redDot = (ImageView) findViewById(R.id.red_dot);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
        iv_reverse = (ImageView) findViewById(R.id.iv_reverse);
        tv_photograph.setSelected(true);

        vTop = this.findViewById(R.id.rlTop);
        vBottom = this.findViewById(R.id.llBottom);
        vCurtain = this.findViewById(R.id.rl_curtain);

        iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The flip button is only offered when the hardware reports more than one camera;
        // initCameraViews and the recording callbacks repeat this rule.
        iv_reverse.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);

        // Created once and reused; onRecorderVideoFailed shows it again each time a recording
        // fails.
        mCameraNoPermissionDialog = new CenterDialog(this, Strings.getString(R.string.Camera_Msg_NoPhotoPermission,
                this));
    }

    /**
     * Creates both fragments once and shows the photo fragment first; switching modes later only
     * replaces the container with one of these two instances.
     */
    @Override
    public void initData() {
        pManager = (PowerManager) getSystemService(POWER_SERVICE);
        cameraSurfaceFragment = CameraSurfaceFragment.getInstance();
        cameraVideoFragment = CameraVideoFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.container, cameraSurfaceFragment).commit();
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.recode_dot);
        spUtils = new SpUtils(this);
        // The resolution index starts at the photo fragment's default size position.
        selectIndex = cameraSurfaceFragment.defaultSizePos;
    }

    /**
     * Uses the fragments built in initData, so initData must have run before this method.
     */
    @Override
    public void initEvent() {
        registerClickListener(iv_take_photo, iv_flash, iv_back, iv_pic,
                iv_reverse, iv_reverse, tv_definition, tv_photograph, tv_recodeVideo);
        cameraSurfaceFragment.setOnCameraEventListener(this);
        cameraVideoFragment.setOnCameraEventListener(this);

        // Returning true consumes every touch on the top and bottom bars, so taps there are not
        // passed to the views below them.
        vTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        vBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Cancel only closes the dialog; OK also opens this app's system settings page so the user
        // can grant camera permission.
        mCameraNoPermissionDialog.setBtnClickListener(new IBtnClickListenerRecall() {
            @Override
            public void cancelBtnClickListener() {
                mCameraNoPermissionDialog.dismiss();
            }

            @Override
            public void okBtnClickListener() {
                mCameraNoPermissionDialog.dismiss();
                startActivity(AppUtils.getAppDetailSettingIntent(mCameraNoPermissionDialog.getContext()));
            }
        });
    }

    /**
     * Rebinds the shared upload handler to this activity, refreshes the labels, reloads the device
     * listings and resets the local staging folders.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the gallery clears the flag that goToOpenFileNode set.
        NewCameraActivity.IS_CAMERA_GO_TO_PIC = false;
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        // The upload handler is a singleton, so its context and listeners are set again on every
        // resume to send its callbacks to this instance.
        CameraVideoUploadDevcieHandler.getInstance().setCmdViewRecallHandler(
                this);
        CameraVideoUploadDevcieHandler.getInstance().setmContext(this);
        CameraVideoUploadDevcieHandler.getInstance()
                .setOnUpLoadPictureSuccessListener(this);

        tv_definition.setText(Strings.getString(
                R.string.Camera_Label_Sharpness, this));
        tv_photograph.setText(Strings.getString(
                R.string.Camera_Label_Photograph, this));
        tv_recodeVideo.setText(Strings.getString(
                R.string.App_Label_Videos, this));
        MobclickAgent.onResume(this);

        // Starts a new listing: the lists are cleared and command 410 is sent, and the preview is
        // filled in later by the callbacks.
        initCameraDataList();

        //清空并重建拍照和视频的本地文件夹
        FileUtil.delDir(cameraSurfaceFragment.getCameraSurfaceView()
                .getPictureSaveDir());

        // The local picture and video folders only hold captures until they are uploaded, so they
        // are deleted and then created again empty on each resume.
        FileUtil.delDir(cameraVideoFragment.getVideoSaveDir());

        FileUtil.mkDir(cameraSurfaceFragment.getCameraSurfaceView()
                .getPictureSaveDir());

        FileUtil.mkDir(cameraVideoFragment.getVideoSaveDir());

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewCameraActivity.IS_CAMERA_GO_TO_PIC = false;
        // Releases the receiver registered in init.
        unregisterReceiver(logoutReceiver);
    }

    /**
     * 创建拍照和视频存储文件夹
     */
    private void checkAndCreateDeviceCameraDirs() {
        // Starts the folder-creation chain with the photo path; the listener then requests the
        // video path.
        CreateDeviceDirUtil.sCreateDirs(AppPathInfo.getDeviceCameraPhotographPath(""),
                mOnCreateDirListener);
    }

    /**
     * 每次获取设备摄像头的列表，都刷新一次
     */
    private void initCameraDataList() {
        // Resets every flag that the 2101 reply handling reads, so the preview logic starts again
        // for this listing.
        hasSetThumb = false;
        isNeedRefresh = false;
        getCameraDataCallBackCount = 0;
        if (photographFileNodeList == null) {
            photographFileNodeList = new ArrayList<>();
        }
        if (recodeVideoFileNodeList == null) {
            recodeVideoFileNodeList = new ArrayList<>();
        }

        photographFileNodeList.clear();
        recodeVideoFileNodeList.clear();

        // The lists are filled only after the root query replies, in getRootFileName.
        getRootFile();
    }

    /**
     * 获取根节点目录名
     */
    private void getRootFile() {
        // 查询设备端该用户拥有的访问路径信息
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getUserInfoBean().getUname(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        // Command 410 carries the user name, IP and port; its reply arrives in recallHandleSuccess
        // as an AclDirList.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                410, GUDirList);
    }

    /**
     * Shows the controls for the current mode: photo mode shows the resolution label and the
     * shutter image, video mode shows the timer, the red dot and the record button.
     */
    public void initCameraViews() {
        if (cameraMode == CameraMode.Photograph) {
            tv_definition.setVisibility(View.VISIBLE);
            tv_recodeTime.setVisibility(View.INVISIBLE);
            iv_redDot.setVisibility(View.INVISIBLE);
            tv_photograph.setSelected(true);
            tv_recodeVideo.setSelected(false);
            iv_take_photo.setImageResource(R.drawable.take_photo_bg);
        } else if (cameraMode == CameraMode.RecodeVideo) {
            tv_definition.setVisibility(View.INVISIBLE);
            tv_recodeTime.setVisibility(View.VISIBLE);
            iv_redDot.setVisibility(View.VISIBLE);
            tv_photograph.setSelected(false);
            tv_recodeVideo.setSelected(true);
            iv_take_photo.setImageResource(R.drawable.recode_video_button);
        }
        iv_reverse.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the device path of the last upload; the 2112 case of successRecall reads it back
     * through getPicVideoSaveDevicePath.
     */
    public void setPicVideoSaveDevicePath(String savePath) {
        spUtils.putString(LAST_SAVE_FILE_DEVICE_PATH, savePath);
    }

    /**
     * Returns null when nothing has been stored yet.
     */
    public String getPicVideoSaveDevicePath() {
        return spUtils.getString(LAST_SAVE_FILE_DEVICE_PATH, null);
    }

    /**
     * Handles every control; the capture and mode branches check isPhotographing, isLoading,
     * switchModeFinished and the recording flag before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_flash:
                // Toggles the flag first, and openOrOffFlash then applies it to whichever fragment
                // is active.
                isFlash = !isFlash;
                openOrOffFlash();
                break;
            case R.id.tv_definition:
                // The picker only changes selectIndex; the new size is used at the next
                // takePicture call.
                DialogUtils.showPxDialog(this, selectIndex,
                        cameraSurfaceFragment.sizeList,
                        new PxSelectorAdapter.OnPxSelectorListener() {
                            @Override
                            public void onPxSelector(int pos, Size s) {
                                selectIndex = pos;
                            }
                        });
                break;
            case R.id.tv_photograph:
                // The empty branch keeps the switch to photo mode from happening while a video is
                // being recorded.
                if (cameraMode == CameraMode.RecodeVideo
                        && cameraVideoFragment.mIsRecorder) {

                } else if (switchModeFinished) {
                    changeCameraMode(CameraMode.Photograph);
                }
                break;
            case R.id.tv_recodeVideo:
                if (switchModeFinished) {
                    changeCameraMode(CameraMode.RecodeVideo);
                }
                break;
            case R.id.iv_pic:
                goToOpenFileNode();

                Map<String, String> map = new HashMap<>();
                map.put("预览照片", "预览拍摄照片");
                UMengEventUtil.onCameraModulEvent(this, map);
                break;
            case R.id.iv_take_photo:
                // Photo branch: it runs only when no earlier photo is still being taken or
                // uploaded.
                if (cameraMode == CameraMode.Photograph && !isPhotographing) {
                    long space = AppUtils.getPhoneAvailableSpace();
                    LogWD.writeMsg(this, 32768,
                            "获取可用空间大小  space = [ " + space + "KB , " + space / 1024 + "MB , " + space / 1024 /
                                    1024 + "G ]");
                    // Example: getPhoneAvailableSpace() returns 5000, 5000 / 1024 = 4, which is
                    // below 5, so the photo is refused.
                    if (space / 1024 < AVAILABLE_SPACE_TO_PHOTOGRAPH) {
                        showToast(Strings.getString(
                                R.string.Camera_Msg_PhoneNoMoreSpaceToPhotograph, this));
                        return;
                    }
                    // The shutter stays disabled until successRecall (case 2112) or errorRecall
                    // enables it again.
                    iv_take_photo.setEnabled(false);
                    cameraSurfaceFragment.setFlashMode(isFlash);
                    // The flash mode is set just before capture so the current flag applies to
                    // this shot.
                    cameraSurfaceFragment.takePicture(selectIndex);
                    isPhotographing = true;
                    Map<String, String> m = new HashMap<>();
                    m.put("photoGraph", "拍照");
                    UMengEventUtil.onCameraModulEvent(this, m);

                } else if (cameraMode == CameraMode.RecodeVideo && !isLoading) {
                    // The selected state is set to the opposite of the current recording flag
                    // before the fragment toggles: when not recording, the button shows as
                    // selected and recording starts.
                    iv_take_photo.setSelected(!cameraVideoFragment.mIsRecorder);
                    cameraVideoFragment.onRecodeVideoPlayer();
                }
                break;
            case R.id.iv_reverse:
                if (cameraMode == CameraMode.Photograph) {
                    // After flipping, the new facing decides the controls: the back camera shows
                    // resolution and flash, the front camera hides both and turns the flash off.
                    cameraSurfaceFragment.changCameraFacing();
                    if (cameraSurfaceFragment.getCameraSurfaceView()
                            .getCurrentCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        tv_definition.setVisibility(View.VISIBLE);
                        iv_flash.setVisibility(View.VISIBLE);
                        Map<String, String> m = new HashMap<>();
                        m.put("切换摄像头", "拍照-后置摄像头");
                        UMengEventUtil.onCameraModulEvent(this, m);
                    } else {
                        tv_definition.setVisibility(View.INVISIBLE);
                        iv_flash.setVisibility(View.INVISIBLE);
                        // The flash is turned off through closeFlash, which updates both the icon
                        // and the photo fragment.
                        closeFlash();
                        Map<String, String> m = new HashMap<>();
                        m.put("切换摄像头", "拍照-前置摄像头");
                        UMengEventUtil.onCameraModulEvent(this, m);
                    }
                } else if (cameraMode == CameraMode.RecodeVideo) {
                    // In video mode the flip only changes the fragment's camera; the controls stay
                    // as they are.
                    cameraVideoFragment.changCameraFacing();
                    Map<String, String> m = new HashMap<>();
                    m.put("切换摄像头", "视频-" + (cameraVideoFragment.isCurrentCameraFacingIsBack() ?
                            "后置摄像头" : "前置摄像头"));
                    UMengEventUtil.onCameraModulEvent(this, m);
                }
                break;
        }
    }

    /**
     * Sets the icon from isFlash and sends the flag to the video fragment in video mode, or to the
     * photo fragment otherwise, and logs an analytics event for each change.
     */
    private void openOrOffFlash() {
        iv_flash.setImageResource(isFlash ? R.drawable.flash_on : R.drawable
                .flash_off);
        if (cameraMode == CameraMode.RecodeVideo) {
            cameraVideoFragment.setCameraFlashMode(isFlash);
            Map<String, String> m = new HashMap<>();
            m.put("闪光灯", "视频-闪光灯" + (isFlash ? "开" : "关"));
            UMengEventUtil.onCameraModulEvent(this, m);
        } else {
            cameraSurfaceFragment.setFlashMode(isFlash);
            Map<String, String> m = new HashMap<>();
            m.put("闪光灯", "拍照-闪光灯" + (isFlash ? "开" : "关"));
            UMengEventUtil.onCameraModulEvent(this, m);
        }
    }

    /**
     * 获取相机列表
     */

    public void getCameraList(String deviceFilePath) {
        // A null path does nothing; when TRANSFER_CURRENT_WAY is 1 it sends an asynchronous
        // request, otherwise a synchronous storage listing fills the matching list before the call
        // returns.
        if (deviceFilePath != null) {
            if (TRANSFER_CURRENT_WAY == 1) {
                getFileListForWiFi(deviceFilePath);
            } else {
                // The storage path chooses its target list by whether the path contains "/Video";
                // every other path fills the photo list.
                if (deviceFilePath.contains("/Video")) {
                    getFileListForStorage(deviceFilePath, recodeVideoFileNodeList);
                } else {
                    getFileListForStorage(deviceFilePath, photographFileNodeList);
                }
            }
        }
    }

    /**
     * 发送命令 获取文件列表 -- WiFi
     *
     * @param deviceFilePath 设备文件路径
     */
    private void getFileListForWiFi(String deviceFilePath) {
        // Builds a paged command-2101 request; the reply goes to recallHandleSuccess or
        // recallHandleError, not back to this method.
        DeviceInfoBean mDeviceInfoBean = RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();

        // The path is URL-decoded and then encoded again, so both encoded and raw input end up in
        // one encoded form.
        String path = UtilTools.getUTF8CodeInfoFromURL(deviceFilePath);
        LogWD.writeMsg(this, 262144, "获取wifi数据 path = " + path);
        path = UtilTools.getURLCodeInfoFromUTF8(path);

        // 查询指定路径下的文件列表（第 0 页，每页 10000 项）
        PropFindPageFile pageFile = new PropFindPageFile(
                path,
                mDeviceInfoBean.getDeviceIP(), 0, 10000, 1, 201,
                RegistDeviceUserInfoInStance.getInstance()
                        .getRegestDeviceUserInfo().getDeviceInfoBean()
                        .getPort());
        // The reply comes back later through recallHandleSuccess or recallHandleError.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(
                this, 2101, 1,
                pageFile);
    }

    /**
     * An empty or null reply leaves both lists unchanged; otherwise the first entry's path decides
     * which list is replaced.
     */
    private void setCameraList(List<ReceiveWebdavProfindFileInfo> listAppInfo) {
        if (listAppInfo == null || listAppInfo.size() == 0) {
            return;
        }

        LogWD.writeMsg(this, 262144, "获取wifi数据 listAppInfo SIZE = " + listAppInfo.size());

        // The two checks are separate, so a path that contains both "/Photo" and "/Video" would
        // fill both lists.
        if (listAppInfo.get(0).getFilePath().contains("/Photo")) {
            setCameraData(photographFileNodeList, listAppInfo);
        }
        if (listAppInfo.get(0).getFilePath().contains("/Video")) {
            setCameraData(recodeVideoFileNodeList, listAppInfo);
        }
    }

    /**
     * Replaces the list's contents with one FileNode per returned entry, keeping only pictures
     * under "/Photo" paths and only videos under "/Video" paths.
     */
    private void setCameraData(List<FileNode> fileNodeList,
                               List<ReceiveWebdavProfindFileInfo> listAppInfo) {
        if (fileNodeList == null) {
            fileNodeList = new ArrayList<>();
        }
        // The list is cleared first, so a repeated reply replaces the entries instead of adding
        // duplicates.
        fileNodeList.clear();
        for (ReceiveWebdavProfindFileInfo pFileInfo : listAppInfo) {
            FileNode file = new FileNode();
            String path = pFileInfo.getFilePath();

            // The device path is cut out of the full path so that later "/Photo" and "/Video"
            // checks and goToOpenFileNode work on the device-side part.
            String fileDevPath = subStringHttp(path);

            String name = pFileInfo.getFileName();

            if (fileDevPath.contains("/Photo")) {
                if (!com.SelvoTro.newCamera.utils.FileUtil.fileIsPicture(name)) {
                    continue;
                }
            } else if (fileDevPath.contains("/Video")) {
                if (!com.SelvoTro.newCamera.utils.FileUtil.fileIsVideo(name)) {
                    continue;
                }
            }

            String size = pFileInfo.getFileSize();
            // Formatted so that comparisonCameraDataList can parse it with the yyyy-MM-dd HH:mm:ss
            // pattern.
            String time = UtilTools.formatGMTDate(pFileInfo.getFileTime());
            String limit = pFileInfo.getFileUserPerm();
            String type = UtilTools.getFileTypeFromName(name);
            int fileTypeMarked = FileAdapterType.getFileTypeMarked(type);

            file.setFileName(name);
            file.setFileDevPath(fileDevPath);
            file.setFilePath(path);
            file.setFileSize(size);
            file.setFileCreateTime(time);
            file.setLimit(limit);
            file.setFileType(type);
            file.setFileTypeMarked(fileTypeMarked);

            fileNodeList.add(file);
            LogWD.writeMsg(this, 32768,
                    "获取数据  path " + (file.getFileDevPath()
                            .contains("/Photo") ? "拍照" : "视频") + " = " + file
                            .getFileDevPath());
        }
    }

    /**
     * Cuts off everything before the storage-root marker that matches the login device type; for
     * example "prefix/card0/Photo/a.jpg" becomes "/card0/Photo/a.jpg", and a path without the
     * marker is returned unchanged.
     */
    @NonNull
    private String subStringHttp(String filePath) {
        int index;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
            // For these device types "/card0/" is tried first and "/card1/" only when the first is
            // not found.
            index = filePath.indexOf("/card0/");
            if (index < 0) {
                index = filePath.indexOf("/card1/");
            }
        } else {
            index = filePath.indexOf("/data/");
        }
        if (index > -1) {
            filePath = filePath.substring(index);
        }
        return filePath;
    }

    /**
     * Handles the replies to the commands this activity sends: 410 gives the root folders, and
     * 2101 gives one folder listing and may trigger the preview.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410:// 地址文件夹读取
                LogWD.writeMsg(this, 262144,
                        "recallHandleSuccess CommandSendID.COMMAND_SEND_SECURITY_GET_UDIR_LIST");
                // The 410 reply carries the roots the user may access; getRootFileName chooses one
                // and starts the folder listings.
                AclDirList aclDirList = (AclDirList) taskreceive
                        .getReceiveData();
                getRootFileName(aclDirList);
                break;
            case 2101: // 查询文件列表
                LogWD.writeMsg(this, 262144,
                        "recallHandleSuccess CommandSendID.COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST");
                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive
                        .getReceiveData();

                List<ReceiveWebdavProfindFileInfo> listAppInfo = rwpf
                        .getListAppInfo();

                setCameraList(listAppInfo);

                // The request parameters are read back only to log the page that was answered.
                PropFindPageFile pageFile = (PropFindPageFile) tasksend.getTaskSendInfo().getTaskPara();

                LogWD.writeMsg(this, 262144,
                        "获取wifi数据 成功 size= " + listAppInfo.size() + " pageIndex = " + pageFile.getPageIndex() +
                                " pageSize = " + pageFile.getPageSize());
                // Each folder reply counts once; after comparisonCameraDataList has updated
                // currentFileNode, the second reply triggers the preview.
                getCameraDataCallBackCount++;
                comparisonCameraDataList();
                LogWD.writeMsg(this,262144,"获取wifi数据 成功 getCameraDataCallBackCount= " +
                        getCameraDataCallBackCount + " hasSetThumb = " + hasSetThumb + " currentFileNode = " + (currentFileNode
                        != null)+"--isNeedRefresh = "+isNeedRefresh);

                // Example: the photo reply makes the count 1 and nothing is shown; the video reply
                // makes it 2, so the preview is set and the count goes back to 0.
                if (getCameraDataCallBackCount == 2 && !hasSetThumb&&currentFileNode!=null) {
                    LogWD.writeMsg(this,262144,"获取wifi数据 成功 currentFileNode = "+currentFileNode.getFileDevPath()+"---thumbPath = "+currentFileNode.acceptFileThumbLocalSavePath());
                    setPicPreView(currentFileNode.acceptFileThumbLocalSavePath(), true);
                    getCameraDataCallBackCount = 0;
                }else if (isNeedRefresh&&currentFileNode!=null){
                    // After an upload in this transfer mode, a thumbnail is requested for the
                    // newest node; the parser reports back through
                    // refreshThumbImageShowForFileNode.
                    List<FileNode> fileNodes = new ArrayList<>();
                    fileNodes.add(currentFileNode);
                    LogWD.writeMsg(this,262144,
                            "获取wifi数据 开始做缩略图 filePath = "
                                    + currentFileNode.getFileDevPath());

                    FileNodeArrayManage fileArray = new FileNodeArrayManage();
                    fileArray.setFileNodeArray(fileNodes);
                    ThumbImageParserHandle
                            .getInstance()
                            .beginFileArrayThumbImagehandleProcess(fileArray, 0, 0, 2, this);
                }
                // The preview view is hidden when no file was found.
                isThumbShow();
                break;
        }
    }

    /**
     * A failed 2101 listing still counts toward the two replies, so one failed folder does not
     * keep the other folder's preview from appearing.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101: // 查询文件列表
                PropFindPageFile pageFile = (PropFindPageFile) tasksend.getTaskSendInfo().getTaskPara();
                LogWD.writeMsg(this, 262144,
                        "获取wifi数据 失败 =》 pageIndex = " + pageFile.getPageIndex() +
                                " pageSize = " + pageFile.getPageSize());
                long errorCode = taskreceive.getErrorinfo().getErrCode();
                String errorString = taskreceive.getErrorinfo().getErrString();
                LogWD.writeMsg(this, 262144,
                        "获取wifi数据 recallHandleError errorCode = " + errorCode + " -- errorString = " + errorString);
                // Hides any upload progress, since no success reply will come for this request.
                isShowProgressBar(false, -1);

                getCameraDataCallBackCount++;

                comparisonCameraDataList();
                if (getCameraDataCallBackCount == 2 && !hasSetThumb && currentFileNode!=null) {
                    setPicPreView(currentFileNode.acceptFileThumbLocalSavePath(), true);
                    getCameraDataCallBackCount = 0;
                }

                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }

    /**
     * 根据文件夹名称添加文件夹列表
     */
    private void getRootFileName(AclDirList aclDirList) {
        // Chooses one root: the only root, or the first when TRANSFER_CURRENT_WAY is 1, or else
        // the stored DEFAULT_BACKUP_PATH if it is still in the list, otherwise the first root;
        // then it fixes the upload default paths and lists both camera folders.
        List<AclPathInfo> listAclInfo = aclDirList.getListAclInfo();

        if (listAclInfo != null && listAclInfo.size() > 0) {
            AclPathInfo aclPathInfo = null;
            if (listAclInfo.size() == 1
                    || FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
                aclPathInfo = listAclInfo.get(0);
            } else {
                SpUtils spUtils = new SpUtils(this);
                String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
                com.renvenix.logmanage.LogWD.writeMsg(NewCameraActivity.this, 8, "defaultPath: " + defaultPath);
                // When a stored root is no longer among the returned roots, the first root is
                // used, but the stored value is not replaced.
                if (!"".equals(defaultPath)) {
                    for (AclPathInfo pathInfo : listAclInfo) {
                        if (defaultPath.equals(pathInfo.getPath())) {
                            aclPathInfo = pathInfo;
                            break;
                        }
                    }

                    if (aclPathInfo == null) {
                        aclPathInfo = listAclInfo.get(0);
                    }
                } else {
                    // With no stored choice the first root is used and saved, so later visits pick
                    // the same root.
                    aclPathInfo = listAclInfo.get(0);
                    spUtils.putString("DEFAULT_BACKUP_PATH", aclPathInfo.getPath());
                }
            }


            String deviceRootName = aclPathInfo.getPath();

            //修改拍照的默认路径
            String devicePictureDefaultPath = CameraVideoUploadDevcieHandler.getInstance().devicePictureDefaultPath;

            // When TRANSFER_CURRENT_WAY is 2, a default picture path that is not under the chosen
            // root gets its leading part swapped for that root.
            if (FunctionSwitch.TRANSFER_CURRENT_WAY == 2
                    && !TextUtils.isEmpty(devicePictureDefaultPath)
                    && !devicePictureDefaultPath.contains(deviceRootName)) {
                // The prefix length depends on whether "volume" appears: 14 characters are dropped
                // if it does, 6 otherwise; for example "/mnt12/Camera" with root "/root2" becomes
                // "/root2/Camera".
                String path = devicePictureDefaultPath.substring(
                        devicePictureDefaultPath.contains("volume")?14:6);
                CameraVideoUploadDevcieHandler.getInstance().devicePictureDefaultPath
                        = deviceRootName + path;
            }

            //修改录像的默认路径
            String deviceVideoDefaultPath = CameraVideoUploadDevcieHandler.getInstance().deviceVideoDefaultPath;

            com.renvenix.logmanage.LogWD.writeMsg(NewCameraActivity.this, 8,
                    "deviceVideoDefaultPath---------: " + deviceVideoDefaultPath);

            // The same root swap as above, applied to the default video path.
            if (FunctionSwitch.TRANSFER_CURRENT_WAY == 2
                    && !TextUtils.isEmpty(deviceVideoDefaultPath)
                    && !deviceVideoDefaultPath.contains(deviceRootName)) {
                String path = deviceVideoDefaultPath.substring(
                        deviceVideoDefaultPath.contains("volume")?14:6);

                com.renvenix.logmanage.LogWD.writeMsg(NewCameraActivity.this, 8,
                        "path---------: " + path);
                com.renvenix.logmanage.LogWD.writeMsg(NewCameraActivity.this, 8,
                        "deviceRootName---------: " + deviceRootName);

                CameraVideoUploadDevcieHandler.getInstance().deviceVideoDefaultPath
                        = deviceRootName + path;
            }

            com.renvenix.logmanage.LogWD.writeMsg(NewCameraActivity.this, 8,
                    "CameraVideoUploadDevcieHandler.getInstance().deviceVideoDefaultPath---------: "
                            + CameraVideoUploadDevcieHandler.getInstance().deviceVideoDefaultPath);
            LogWD.writeMsg(this, 32768, "获取数据 aclPathInfo path = " + aclPathInfo.getPath());
            // Both camera folders are derived from the chosen root and are later used to filter
            // and route the listings.
            devicePhotographPath = AppPathInfo.getDeviceCameraPhotographPath(deviceRootName);
            deviceRecodeVideoPath = AppPathInfo.getDeviceCameraVideoPath(deviceRootName);

            // The storage listing is synchronous, so it runs on a new thread, which then picks the
            // newest file and sets the preview itself.
            if (TRANSFER_CURRENT_WAY != 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getCameraList(devicePhotographPath);
                        getCameraList(deviceRecodeVideoPath);
                        comparisonCameraDataList();
                        if (currentFileNode != null) {
                            setPicPreView(currentFileNode.acceptFileThumbLocalSavePath(), false);
                        }
                        isThumbShow();
                    }
                }).start();
            } else {
                // In this mode both calls only send requests; the preview is set later when the
                // 2101 replies are counted.
                getCameraList(devicePhotographPath);
                getCameraList(deviceRecodeVideoPath);
            }
        }
    }

    /**
     * 通过存储工具拿到文件列表
     *
     * @param deviceFilePath  设备文件路径
     * @param fileNodeList    需要填充的FileNodeList
     */
    private void getFileListForStorage(String deviceFilePath, List<FileNode>
            fileNodeList) {
        // Fills the given list from a synchronous storage query, skips names that start with ".",
        // keeps only pictures or videos depending on which camera folder was asked for, and then
        // runs comparisonCameraDataList.
        fileNodeList.clear();
        List<FileInfo> listFileInfo;
        FileInfo fileInfo;
        FileNode tempFileNode;
        String size;
        String time;
        String type;
        int fileTypeMarked;
        // The storage API is given the decoded path, while each node's device path is encoded
        // again below.
        String filePath = UtilTools.getUTF8CodeInfoFromURL(deviceFilePath);

        /**
         * 同步方式查询文件列表
         */
        listFileInfo = UStorageDeviceCommandAPI
                .getInstance()
                .getFileListForPath(filePath, 0, -1,
                        6, false);
        for (int i = 0; i < listFileInfo.size(); i++) {
            fileInfo = listFileInfo.get(i);
            if (!fileInfo.getFileName().startsWith(".")) {
                tempFileNode = new FileNode();

                String fileDevPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
                // The playable path points to the in-app HTTP server's port on the loopback
                // address, followed by the encoded device path.
                String path = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + fileDevPath;
                String name = fileInfo.getFileName();

                // The check uses exact equality with the folder paths from getRootFileName; any
                // other folder keeps every file that is not hidden.
                if (deviceFilePath.equals(devicePhotographPath)) {
                    if (!com.SelvoTro.newCamera.utils.FileUtil.fileIsPicture(name)) {
                        continue;
                    }
                } else if (deviceFilePath.equals(deviceRecodeVideoPath)) {
                    if (!com.SelvoTro.newCamera.utils.FileUtil.fileIsVideo(name)) {
                        continue;
                    }
                }

                size = "" + fileInfo.getFileSize();
                // The modification time is used as the create time that the date comparisons rely
                // on.
                time = UtilTools
                        .getTimeFromLong(fileInfo.getFileMotifyTime());
                type = UtilTools.getFileTypeFromName(name);
                fileTypeMarked = FileAdapterType.getFileTypeMarked(type);

                tempFileNode.setFileName(name);
                tempFileNode.setFileDevPath(fileDevPath);
                tempFileNode.setFilePath(path);
                tempFileNode.setFileSize(size);
                tempFileNode.setFileCreateTime(time);
                tempFileNode.setFileType(type);
                tempFileNode.setFileTypeMarked(fileTypeMarked);
                fileNodeList.add(tempFileNode);

                LogWD.writeMsg(this, 262144,
                        "获取数据  " + (tempFileNode.getFileDevPath()
                                .contains("/Photo") ? "【照片】" : "【视频】") +
                                "-->" + "path = " + tempFileNode.getFileDevPath() + "---" +
                                "FileName = " + tempFileNode.getFileName());
            }
        }

        // Runs right away for this list; on the worker thread in getRootFileName it runs again
        // after both lists are filled.
        comparisonCameraDataList();
    }


    /**
     * Synchronized because it runs on the listing worker thread, in the command callbacks and
     * after uploads, and each run rewrites currentFileNode.
     */
    private synchronized void comparisonCameraDataList() {
        Date firstDate;
        Date lastDate;

        long photographMaxTime = -1, recodeVideoMaxTime = -1;
        int photographMaxTimeIndex = -1, recodeVideoMaxTimeIndex = -1;
        try {
            if (photographFileNodeList != null && photographFileNodeList.size() > 0) {
                FileNode firstFileNode = photographFileNodeList.get(0);
                FileNode lastFileNode = photographFileNodeList.get(photographFileNodeList.size() - 1);
                String firstCreateTimeStr = firstFileNode.getFileCreateTime();
                String lastCreateTimeStr = lastFileNode.getFileCreateTime();
                firstDate = simpleDateFormat.parse(firstCreateTimeStr);
                lastDate = simpleDateFormat.parse(lastCreateTimeStr);
                // Only the two ends are compared: if the first parses to 3000 ms and the last to
                // 1000 ms, index 0 with time 3000 is kept; if the first is 1000 and the last 3000,
                // the last index wins.
                photographMaxTimeIndex = firstDate.getTime() >= lastDate.getTime() ? 0 : photographFileNodeList.size() - 1;
                photographMaxTime = firstDate.getTime() >= lastDate.getTime() ? firstDate.getTime() : lastDate.getTime();

                for (int i = 0; i < photographFileNodeList.size(); i++) {
                    FileNode fileNode = photographFileNodeList.get(i);
                    LogWD.writeMsg(this, 262144, "获取数据 ---> 【照片】 createTime = " + fileNode.getFileCreateTime
                            () + "---FileName = " + fileNode.getFileName());
                }
            }

            if (recodeVideoFileNodeList != null && recodeVideoFileNodeList.size() > 0) {
                FileNode firstFileNode = recodeVideoFileNodeList.get(0);
                FileNode lastFileNode = recodeVideoFileNodeList.get(recodeVideoFileNodeList.size() - 1);
                String firstCreateTimeStr = firstFileNode.getFileCreateTime();
                String lastCreateTimeStr = lastFileNode.getFileCreateTime();
                firstDate = simpleDateFormat.parse(firstCreateTimeStr);
                lastDate = simpleDateFormat.parse(lastCreateTimeStr);
                recodeVideoMaxTimeIndex = firstDate.getTime() >= lastDate.getTime() ? 0 : recodeVideoFileNodeList.size() - 1;
                recodeVideoMaxTime = firstDate.getTime() >= lastDate.getTime() ? firstDate.getTime() : lastDate.getTime();
                for (int i = 0; i < recodeVideoFileNodeList.size(); i++) {
                    FileNode fileNode = recodeVideoFileNodeList.get(i);
                    LogWD.writeMsg(this, 262144, "获取数据 ---> 【视频】 createTime = " + fileNode.getFileCreateTime
                            () + "---FileName = " + fileNode.getFileName());
                }
            }

            // If one list is empty its time stays -1, so any file in the other list wins. Equal
            // times change nothing, so currentFileNode keeps its earlier value.
            if (photographMaxTime > recodeVideoMaxTime) {
                currentFileNode = photographFileNodeList.get(photographMaxTimeIndex);
                LogWD.writeMsg(this, 262144,
                        "获取数据 最后一个是 【照片】 path = " + currentFileNode.getFileDevPath() + "---FileName = " + currentFileNode.getFileName());
            }
            if (photographMaxTime < recodeVideoMaxTime) {
                currentFileNode = recodeVideoFileNodeList.get(recodeVideoMaxTimeIndex);
                LogWD.writeMsg(this, 262144,
                        "获取数据 最后一个是 【视频】 path = " + currentFileNode.getFileDevPath() + "---FileName = " + currentFileNode.getFileName());
            }
            // Only when both lists are empty is the node cleared, which hides the preview through
            // isThumbShow.
            if (photographMaxTimeIndex == -1 && recodeVideoMaxTimeIndex == -1) {
                currentFileNode = null;
            }
        } catch (ParseException e) {
            // A time in the wrong pattern stops the comparison, and currentFileNode keeps whatever
            // was set before the failing parse.
            e.printStackTrace();
        }

    }

    /**
     * Opens the viewer on currentFileNode with its own folder's list sorted newest-first; the
     * folder comes from the node's device path without the file name.
     */
    private void goToOpenFileNode() {
        if (currentFileNode != null) {
            String deviceFilePath = currentFileNode.getFileDevPath();

            int index = deviceFilePath.lastIndexOf("/");

            // Example: "/card0/Camera/Video/v.mp4" becomes "/card0/Camera/Video", which is then
            // checked for "/Video" or "/Photo".
            deviceFilePath = deviceFilePath.substring(0, index);

            FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();

            List<FileNode> mTempFileNodeList = new ArrayList<>();
            if (deviceFilePath.contains("/Video")) {

                if (recodeVideoFileNodeList.isEmpty()) {
                    return;
                }
                FileNode firstFileNode = recodeVideoFileNodeList.get(0);
                FileNode lastFileNode = recodeVideoFileNodeList.get(recodeVideoFileNodeList.size() - 1);
                String firstCreateTimeStr = firstFileNode.getFileCreateTime();
                String lastCreateTimeStr = lastFileNode.getFileCreateTime();
                Date firstDate;
                Date lastDate;
                try {
                    firstDate = simpleDateFormat.parse(firstCreateTimeStr);
                    lastDate = simpleDateFormat.parse(lastCreateTimeStr);

                    // If the first entry is newer the list is copied as it is; otherwise it is
                    // copied in reverse. Example: times 1, 2, 3 become nodes 3, 2, 1.
                    if (firstDate.getTime() > lastDate.getTime()) {
                        mTempFileNodeList.addAll(recodeVideoFileNodeList);
                    } else {
                        for (int i = recodeVideoFileNodeList.size() - 1; i >= 0; i--) {
                            mTempFileNodeList.add(recodeVideoFileNodeList.get(i));
                            LogWD.writeMsg(this, 262144, "获取wifi数据 视频 fileName = " + recodeVideoFileNodeList
                                    .get(i).getFileName());
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (deviceFilePath.contains("/Photo")) {

                if (photographFileNodeList.isEmpty()) {
                    return;
                }
                FileNode firstFileNode = photographFileNodeList.get(0);
                FileNode lastFileNode = photographFileNodeList.get(photographFileNodeList.size() - 1);
                String firstCreateTimeStr = firstFileNode.getFileCreateTime();
                String lastCreateTimeStr = lastFileNode.getFileCreateTime();
                Date firstDate;
                Date lastDate;
                try {
                    firstDate = simpleDateFormat.parse(firstCreateTimeStr);
                    lastDate = simpleDateFormat.parse(lastCreateTimeStr);
                    if (firstDate.getTime() > lastDate.getTime()) {
                        mTempFileNodeList.addAll(photographFileNodeList);
                    } else {
                        for (int i = photographFileNodeList.size() - 1; i >= 0; i--) {
                            mTempFileNodeList.add(photographFileNodeList.get(i));
                            LogWD.writeMsg(this, 262144, "获取wifi数据 照片 fileName = " + photographFileNodeList.get
                                    (i).getFileName());
                        }
                    }

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

            }
            // Set before the viewer opens; onResume clears it when this screen is shown again.
            NewCameraActivity.IS_CAMERA_GO_TO_PIC = true;
            fileNodeArrayManage.setFileNodeArray(mTempFileNodeList);
            // If the folder matched neither check, or a date failed to parse, the list given here
            // is empty and only currentFileNode is passed.
            FileNodeOpen fileNodeOpen = new FileNodeOpen(iv_pic,
                    currentFileNode, fileNodeArrayManage);
            fileNodeOpen.openFile();
        }
    }

    private void releaseBitmap() {
        if (bitmap != null) {
            // The view may still display this bitmap, so it is left to the garbage collector.
            bitmap = null;
            System.gc();
            System.gc();
        }
    }

    /**
     * Swipe callback from a fragment: it is ignored during a recording, during a mode animation or
     * while an upload runs.
     */
    @Override
    public void onSwitchToPhotograph() {
        if (!(cameraMode == CameraMode.RecodeVideo && cameraVideoFragment.mIsRecorder)) {
            if (switchModeFinished && !isLoading) {
                changeCameraMode(CameraMode.Photograph);
            }
        }
    }

    @Override
    public void onSwitchToRecodeVideo() {
        if (switchModeFinished && !isLoading) {
            changeCameraMode(CameraMode.RecodeVideo);
        }
    }

    /**
     * Marks the upload as running and shows progress, then asks the upload handler whether it can
     * upload; its answer arrives in successRecall, which calls uploadPicture with pictureSavePath.
     */
    @Override
    public void onPhotographSuccess(String picturePath) {
        isLoading = true;
        isShowProgressBar(true, R.string.Camera_Label_Upload);
        pictureSavePath = picturePath;
        LogWD.writeMsg(this, 262144,
                "相机设备保存路径 onPhotographSuccess pictureSavePath =" + pictureSavePath);
        CameraVideoUploadDevcieHandler.getInstance().judgeCanUploadPicture();
    }

    /**
     * Set when the capture starts, so mode switches are blocked even before the picture is saved.
     */
    @Override
    public void onPhotographStart() {
        isLoading = true;
        isPhotographing = true;
    }

    /**
     * Brings back the controls that were hidden during recording, shows upload progress, and
     * checks on a short-lived HandlerThread whether the video can be uploaded.
     */
    @Override
    public void onRecodeVideoSuccess(String videoPath) {
        releaseWakeLock();
        isLoading = true;
        iv_take_photo.setSelected(false);
        iv_redDot.clearAnimation();

        iv_pic.setVisibility(View.VISIBLE);
        iv_reverse.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        iv_flash.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        isShowProgressBar(true, R.string.Camera_Label_Upload);
        videoSavePath = videoPath;
        // The upload check runs off the calling thread on its own looper thread.
        final HandlerThread thread = new HandlerThread("uploadvideo");
        thread.start();
        Handler mHandler = new Handler(thread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraVideoUploadDevcieHandler.getInstance().judgeCanUploadVideo();
                // The looper thread is stopped right after its one task, so each finished
                // recording uses a new thread.
                thread.quit();
            }
        });
        Map<String, String> m = new HashMap<>();
        m.put("takeVideo", "录制视频");
        UMengEventUtil.onCameraModulEvent(this, m);
    }

    /**
     * Keeps the screen on with a wake lock, starts the red-dot blinking, and hides the controls
     * that must not be used during a recording.
     */
    @Override
    public void onRecorderVideoStart() {
        acquireWakeLock();
        iv_take_photo.setSelected(true);
        iv_redDot.startAnimation(alphaAnimation);
        iv_pic.setVisibility(View.INVISIBLE);
        iv_reverse.setVisibility(View.INVISIBLE);
        iv_flash.setVisibility(View.INVISIBLE);

        // Recording always starts with the flash off, through the same path the flash button uses.
        closeFlash();

        iv_back.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns the flash off through openOrOffFlash, so the icon, the active fragment and analytics
     * all update.
     */
    private void closeFlash() {
        isFlash = false;
        openOrOffFlash();
    }

    /**
     * Undoes onRecorderVideoStart's changes to the controls and releases the wake lock, then shows
     * the permission dialog.
     */
    @Override
    public void onRecorderVideoFailed() {
        releaseWakeLock();
        iv_take_photo.setSelected(false);
        iv_redDot.clearAnimation();
        iv_pic.setVisibility(View.VISIBLE);
        iv_reverse.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        iv_flash.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        //显示权限提示框
        if (mCameraNoPermissionDialog.isShowing()) {
            mCameraNoPermissionDialog.dismiss();
        }

        // The dialog was dismissed above if it was showing, so only one copy is on screen after
        // this call.
        mCameraNoPermissionDialog.show();
    }

    /**
     * Shows the elapsed time and checks free space on every tick; below the limit it stops the
     * recording with the same toggle as the record button.
     */
    @Override
    public void onRecodeVideoTimeChanged(String recodeTime) {
        long space = AppUtils.getPhoneAvailableSpace();
        LogWD.writeMsg(this, 32768,
                "获取可用空间大小  space = [ " + space + "KB , " + space / 1024 + "MB , " + space / 1024 / 1024 + "G ]");
        tv_recodeTime.setText(recodeTime);
        if (space / 1024 < AVAILABLE_SPACE_TO_RECORDER_VIDEO) {
            showToast(Strings.getString(R.string.Camera_Msg_PhoneNoMoreSpaceToRecorderVideo, this));
            // The toggle runs only in video mode when no upload is running, so a warning during an
            // upload does not stop anything.
            if (cameraMode == CameraMode.RecodeVideo && !isLoading) {
                iv_take_photo.setSelected(!cameraVideoFragment.mIsRecorder);
                cameraVideoFragment.onRecodeVideoPlayer();
            }
        }
    }

    /**
     * Thumbnail-parser callback for the single-node arrays built in this class; it shows the
     * generated thumbnail for currentFileNode and saves its local path.
     */
    @Override
    public void refreshThumbImageShowForFileNode(int index) {

        LogWD.writeMsg(this, 32768,
                "获取数据  path refreshThumbImageShowForFileNode index = " + index + "-----是否主线程 ==》" + isMainThread());
        // Assumes currentFileNode is set, as it was when the thumbnail request was made.
        File file = new File(currentFileNode.acceptFileThumbLocalSavePath());
        if (file.exists()) {
        }
        setPicPreView(currentFileNode.acceptFileThumbLocalSavePath(), false);
        // Saves the thumbnail path under the same key that OnUpLoadPictureSuccess uses.
        spUtils.putString(LAST_SAVE_FILE_LOCAL_PATH, currentFileNode.acceptFileThumbLocalSavePath());
    }

    /**
     * Called by the upload handler with the picture bytes; it writes a local copy, turned for the
     * photo fragment's camera, and saves both the local path and the device path.
     */
    @Override
    public void OnUpLoadPictureSuccess(byte[] data, String saveLocalPath, String saveDevPath) {
        LogWD.writeMsg(this, 262144,
                "拍照结束--源文件=" + saveLocalPath + " --- dataLength = " + data.length);
        CameraUtils.savePicToLoacl(this, data, saveLocalPath,
                cameraSurfaceFragment.getCameraId());
        spUtils.putString(LAST_SAVE_FILE_LOCAL_PATH, saveLocalPath);
        spUtils.putString(LAST_SAVE_FILE_DEVICE_PATH, saveDevPath);
    }

    /**
     * True only when the caller runs on the main looper's thread; used in log messages only.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread() ? true : false;
    }

    /**
     * Upload chain callback: cases 619, 2101 and 2115 start the real upload of the pending picture
     * or video, 2112 handles a finished upload, and every other ID clears isPhotographing.
     */
    @Override
    public void successRecall(int commandSendID) {
        LogWD.writeMsg(this, 262144,
                "successRecall() commandSendID = " + commandSendID + "--是否是主线程 --> " + isMainThread() + "--ThreadName = "
                        + Thread.currentThread());
        switch (commandSendID) {
            // curIsUploadWhat decides the kind: 1 uploads pictureSavePath and 2 uploads
            // videoSavePath; an empty or null path skips the upload.
            case 619:
            case 2101:
            case 2115:
                // 开始上传请求
                if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 1
                        && pictureSavePath != null && !pictureSavePath.isEmpty()) {
                    // 上传图片
                    CameraVideoUploadDevcieHandler.getInstance().uploadPicture(pictureSavePath);
                } else if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 2
                        && videoSavePath != null && !videoSavePath.isEmpty()) {
                    CameraVideoUploadDevcieHandler.getInstance().uploadVideo(videoSavePath);
                    // 上传视频
                }
                break;
            // Finished upload: it lists the target folder again, deletes the local temporary file,
            // updates the thumbnail, shows the success toast and hides progress.
            case 2112:
                isLoading = false;
                if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 1) {
                    String lastPictureDevicePath = getPicVideoSaveDevicePath();
                    LogWD.writeMsg(this, 32768, "获取数据  拍照  path= " + lastPictureDevicePath);
                    // Cuts the file name from the stored device path so that the whole folder is
                    // listed again; for example "/card0/Photo/a.jpg" becomes "/card0/Photo".
                    int index = lastPictureDevicePath.lastIndexOf("/");
                    lastPictureDevicePath = lastPictureDevicePath.substring(0, index);
                    getCameraList(lastPictureDevicePath);
                    // A new photo is allowed, and the shutter is enabled again on the UI thread.
                    isPhotographing = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_take_photo.setEnabled(true);
                        }
                    });
                    LogWD.writeMsg(this, 262144,
                            "相机设备保存路径 COMMAND_SEND_WEBDAV_UPLOAD_FILE pictureSavePath =" + pictureSavePath);
                    // The local file is only a staging copy, so it is deleted once the device has
                    // it.
                    File file = new File(pictureSavePath);
                    if (file.exists()) {
                        if (file.delete()) {
                        }
                    }
                } else if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 2) {
                    String lastVideoDevicePath = getPicVideoSaveDevicePath();
                    LogWD.writeMsg(this, 32768, "获取数据  视频  path= " + lastVideoDevicePath);
                    int index = lastVideoDevicePath.lastIndexOf("/");
                    lastVideoDevicePath = lastVideoDevicePath.substring(0, index);
                    getCameraList(lastVideoDevicePath);
                    File file = new File(videoSavePath);
                    if (file.exists()) {
                        if (file.delete()) {
                        }
                    }
                }

                // In transfer way 1 the relisting above is asynchronous, so the thumbnail must
                // wait for the next 2101 reply; otherwise the list is already filled and a
                // thumbnail is requested at once.
                if (TRANSFER_CURRENT_WAY==1){
                    isNeedRefresh = true;
                }else {
                    // Uses currentFileNode as updated by the synchronous relisting above.
                    List<FileNode> fileNodes = new ArrayList<>();
                    fileNodes.add(currentFileNode);
                    LogWD.writeMsg(this,262144,
                            "获取wifi数据 开始做缩略图 filePath = "
                                    + currentFileNode.getFileDevPath());

                    FileNodeArrayManage fileArray = new FileNodeArrayManage();
                    fileArray.setFileNodeArray(fileNodes);
                    ThumbImageParserHandle
                            .getInstance()
                            .beginFileArrayThumbImagehandleProcess(fileArray, 0, 0, 2, this);
                }
                showToast(Strings.getString(
                        R.string.Camera_Label_UploadSuccess, this));
                isShowProgressBar(false, -1);
                break;
            default:
                isPhotographing = false;
                break;
        }
    }

    /**
     * Upload chain failure: for cases 619, 2101 and 2112 it ends the upload, resets the capture
     * flags, deletes both local staging files and enables the shutter again; any other ID only
     * hides progress.
     */
    @Override
    public void errorRecall(int commandSendID) {
        long errorCode = CameraVideoUploadDevcieHandler.getInstance().getErrorCode();

        LogWD.writeMsg(this, 262144, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
        switch (commandSendID) {
            case 619:
            case 2101:
            case 2112:
                isShowProgressBar(false, -1);
                showToast(Strings.getString(
                        R.string.Camera_Label_UploadFail, this));
                isPhotographing = false;
                isLoading = false;
                LogWD.writeMsg(this, 262144,
                        "相机设备保存路径 COMMAND_SEND_WEBDAV_UPLOAD_FILE pictureSavePath =" + pictureSavePath);
                LogWD.writeMsg(this, 262144,
                        "相机设备保存路径 COMMAND_SEND_WEBDAV_UPLOAD_FILE videoSavePath =" + videoSavePath);
                // Both paths are checked because the failure may belong to either kind of upload;
                // a missing file is skipped.
                if (pictureSavePath != null) {
                    File file = new File(pictureSavePath);
                    if (file.exists()) {
                        if (file.delete()) {
                        }
                    }
                }

                if (videoSavePath != null) {
                    File file = new File(videoSavePath);
                    if (file.exists()) {
                        if (file.delete()) {
                        }
                    }
                }
                // Enabled on the UI thread, since this callback may arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_take_photo.setEnabled(true);
                    }
                });
                break;
            default:
                isShowProgressBar(false, -1);
                break;
        }
    }

    /**
     * Creates the wake lock on first use and acquires it with no timeout, so it stays held until
     * releaseWakeLock runs.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            mWakeLock = pManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass()
                            .getCanonicalName());
        }
        mWakeLock.acquire();
    }

    /**
     * Releases only a lock that is held and then drops the reference, so the next recording
     * creates a new lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 显示或隐藏上传进度，并同步切换界面按钮是否可用
     */
    public void isShowProgressBar(final boolean isShow, final int msgId) {
        // Shows or hides the upload progress and message, and disables the camera controls while
        // it is shown; msgId -1 keeps the current text. All view work is posted to the UI thread.
        if (progressBar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vBottom.setBackgroundColor(Color.parseColor("#000000"));
                    // The last color set is the one that stays: black at half opacity.
                    vBottom.setBackgroundColor(Color.parseColor("#80000000"));
                    progressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    tv_msg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    if (msgId != -1) {
                        tv_msg.setText(Strings.getString(msgId, NewCameraActivity.this));
                    }
                    setCameraUIEnable(!isShow);
                }
            });
        }
    }

    /**
     * Posted to the UI thread so it can be called from worker threads; the preview stays hidden
     * while currentFileNode is null.
     */
    private void isThumbShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_pic.setVisibility(currentFileNode==null?View.INVISIBLE:View.VISIBLE);
            }
        });

    }

    /**
     * Shows the thumbnail at picLocalPath if the file exists, decoded at a reduced size and set at
     * the end of a shrink-and-grow animation; otherwise it asks for a thumbnail of currentFileNode
     * and meanwhile loads one with Glide.
     */
    public void setPicPreView(@NonNull final String picLocalPath, final boolean isFirst) {
        isThumbShow();
        // The lock covers decoding and posting, so two concurrent calls cannot replace the bitmap
        // field while the other is still using it.
        lock.lock();
        if (new File(picLocalPath).exists()) {
            // The reference to the previous bitmap is dropped before decoding the new one, so only
            // one decoded preview is held by this field at a time.
            releaseBitmap();
            // Decoded with sampling so that the bitmap is about 960x540 instead of the full
            // picture size.
            bitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(
                    picLocalPath, 960, 540);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted task checks the field when it runs, so it uses whatever bitmap is
                    // current at that time.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LogWD.writeMsg(this,262144,"设置图片  直接设置 = 0.");
                        isShowProgressBar(false, -1);
                        // First half: in 500 ms the preview fades to 0.2 opacity and shrinks to
                        // 0.6 scale; its end starts the opposite animation.
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_pic, "alpha", 1.0f, .2f);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_pic, "scaleX", 1.0f, .6f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_pic, "scaleY", 1.0f, .6f);
                        alphaAnimator.setDuration(500);
                        scaleXAnimator.setDuration(500);
                        scaleYAnimator.setDuration(500);
                        alphaAnimator.start();
                        scaleXAnimator.start();
                        scaleYAnimator.start();
                        scaleXAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_pic, "alpha", .2f, 1.0f);
                                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_pic, "scaleX", .6f, 1.0f);
                                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_pic, "scaleY", .6f, 1.0f);
                                alphaAnimator.setDuration(500);
                                scaleXAnimator.setDuration(500);
                                scaleYAnimator.setDuration(500);
                                alphaAnimator.start();
                                scaleXAnimator.start();
                                scaleYAnimator.start();
                                scaleXAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        LogWD.writeMsg(this,262144,"设置图片  动画结束 = 0.");
                                        // The bitmap is set only when the grow animation ends, and
                                        // that also marks the thumbnail as shown.
                                        iv_pic.setImageBitmap(bitmap);
                                        iv_pic.setTag(picLocalPath);
                                        hasSetThumb = true;
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                }
            });

        } else if (currentFileNode != null) {
            // No local thumbnail yet: a single-node request is sent to the parser, which reports
            // back through refreshThumbImageShowForFileNode.
            List<FileNode> fileNodes = new ArrayList<>();
            fileNodes.add(currentFileNode);

            FileNodeArrayManage fileArray = new FileNodeArrayManage();
            fileArray.setFileNodeArray(fileNodes);

            LogWD.writeMsg(this, 32768,
                    "获取数据  path 缩略图 path= " + currentFileNode.getFileDevPath());

            ThumbImageParserHandle
                    .getInstance()
                    .beginFileArrayThumbImagehandleProcess(fileArray, 0, 0, 2, this);

            // Meanwhile the preview is filled from the device or the cached thumbnail by Glide, on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPicWithGlide(currentFileNode);
                }
            });

        }
        // Not in a finally block, so an exception before this line would leave the lock held.
        lock.unlock();
    }


    /**
     * Like setPicPreView but sets the bitmap at once without animation; used from the Glide
     * failure path.
     */
    public void setPicPreView1(@NonNull final String picLocalPath, final boolean isFirst) {
        lock.lock();
        if (new File(picLocalPath).exists()) {
            releaseBitmap();
            bitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(
                    picLocalPath, 960, 540);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LogWD.writeMsg(this,262144,"设置图片  直接设置 = 0.");
                        isShowProgressBar(false, -1);
                        iv_pic.setImageBitmap(bitmap);
                        hasSetThumb = true;
                    }
                }
            });
        }
        lock.unlock();
    }

    /**
     * 使用Glide加载图片
     *
     */
    public void showPicWithGlide(final FileNode fileNode) {

        // Loads the preview for fileNode: types that have thumbnails load the device thumbnail
        // URL, or the local cached file when it exists; other types show only their type icon.
        String filePath = "";

        // The type icon also serves as Glide's placeholder and error image.
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            filePath = fileNode
                    .acceptFileThumbDeviceSavePathWithIP(mDeviceIp,
                            mDevicePort);
        } else {
            iv_pic.setImageResource(id);
        }
        if (!"".equals(filePath)) {

            // A local thumbnail file, when present, is used instead of the device URL.
            File f = new File(fileNode.acceptFileThumbLocalSavePath());
            if (f.exists()) {
                filePath = fileNode.acceptFileThumbLocalSavePath();
            }
            LogWD.writeMsg(this, 262144, "获取wifi数据 Glide filePath = " + filePath);

            Glide.with(getApplicationContext()).load(filePath)
                    .placeholder(id).error(id)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            LogWD.writeMsg(this, 262144, "获取wifi数据 Glide onException ======= ");
                            isShowProgressBar(false, -1);
                            // On failure it first tries the local thumbnail without animation; it
                            // reads currentFileNode rather than fileNode.
                            setPicPreView1(currentFileNode.acceptFileThumbLocalSavePath(), false);
                            try {
                                new Thread() {
                                    public void run() {
                                        // 获取缓存缩略图
                                        if (fileNode
                                                .getFileName()
                                                .toLowerCase()
                                                .endsWith(
                                                        ".jpg")
                                                || fileNode
                                                .getFileName()
                                                .toLowerCase()
                                                .endsWith(
                                                        ".jpeg")) {
                                            // For .jpg and .jpeg names only, NetCacheUtils fetches
                                            // a thumbnail for the preview view on a separate
                                            // thread.
                                            NetCacheUtils netCacheUtils = new NetCacheUtils();
                                            netCacheUtils.setmFileNode(fileNode, iv_pic);
                                            netCacheUtils.getThumbForJPG();
                                        }
                                    }


                                }.start();
                            } catch (OutOfMemoryError o) {
                                LogWD.writeMsg(o);
                            }
                            // Returning false lets Glide go on with its normal failure handling,
                            // which shows the error image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            LogWD.writeMsg(this, 262144, "获取wifi数据 Glide onResourceReady ======= ");
                            isShowProgressBar(false, -1);
                            // Returning false lets Glide place the loaded drawable into the view
                            // as usual.
                            return false;
                        }
                    })
                    .into(iv_pic);


        }
    }

    /**
     * Posted to the UI thread because it is called from animation listeners and from callbacks on
     * other threads.
     */
    private void setCameraUIEnable(final boolean isEnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_back.setEnabled(isEnable);
                iv_flash.setEnabled(isEnable);
                iv_pic.setEnabled(isEnable);
                iv_take_photo.setEnabled(isEnable);
                iv_reverse.setEnabled(isEnable);
                tv_definition.setEnabled(isEnable);
                tv_recodeVideo.setEnabled(isEnable);
                tv_photograph.setEnabled(isEnable);
            }
        });
    }

    /**
     * 获取视频的一帧作为缩略图
     *
     * @return 缩略图，失败时为 null
     */
    public Bitmap getVideoThumbnail(String filePath) {
        // Returns a frame of the video at filePath, or null if the source cannot be set or no
        // frame can be read; the retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Without a time argument, the retriever picks a representative frame of its own
            // choice.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release is in the finally block so the native retriever is freed even after a
            // failure.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }


    /**
     * Watches device status broadcasts and closes this screen when the status is not 1 and
     * UtilTools.isNeedFinishDev() agrees.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent
                    .getAction()
                    .equals("DeviceStatusChangeNotifyReflash")) {
                // A missing extra reads as 0, which counts as not 1 and so can also close the
                // screen.
                int status = intent.getIntExtra("DeviceStatus", 0);
                if (status != 1) {
                    if (UtilTools.isNeedFinishDev()) {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Listens only for the device status action; the matching unregister is in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter intentfilter = new IntentFilter();

        intentfilter.addAction("DeviceStatusChangeNotifyReflash");

        this.registerReceiver(logoutReceiver, intentfilter);
    }
}
