/*
 * Hosts the camera screens in one activity by swapping a photo fragment and a video fragment in
 * R.id.container, and serves as the callback for both. When a fragment reports a saved picture or
 * video, the path is stored and the upload handler singleton is asked to check whether upload is
 * possible. Since onResume registers this activity as that handler's recall target, command
 * results land in successRecall and errorRecall, which start the upload, delete the local file and
 * report the outcome. The upload dialog is shown and hidden only through mHandler messages. A
 * device status broadcast receiver, registered in onCreate and unregistered in onDestroy, can
 * close the activity.
 */
package com.SelvoTro.cameraandtakepicture.camera2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.cameraandtakepicture.CameraVideoUploadDevcieHandler;
import com.SelvoTro.cameraandtakepicture.camera.CameraBasicFragment;
import com.SelvoTro.cameraandtakepicture.camera.CameraVideoFragment;
import com.SelvoTro.dialog.CenterProgressDialog;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.io.File;

/**
 * 摄像头Activity
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraActivity extends Activity implements Camera2BasicFragment.IFragmentBasicCallback, Camera2VideoFragment.IFragmentVideoCallback,
        CameraBasicFragment.IFragmentBasicCallback, CameraVideoFragment.IFragmentVideoCallback,
        WiFiCmdRecallHandle {
    /***
     * 是否支持camera2.0
     */
    private boolean isSupportCamera2;
    /**
     * 图片保存路径
     */
    private String pictureSavePath;
    /**
     * Upload progress dialog, created in onResume when absent and shown or hidden only through
     * SHOW_PROGRESS and HIDE_PROGRESS messages on mHandler.
     */
    private CenterProgressDialog uploadingPB;
    /**
     * 视频保存路径
     */
    private String videoSavePath;
    /***
     * 显示等待框
     */
    private final int SHOW_PROGRESS = 0;
    /***
     * 隐藏等待框
     */
    private final int HIDE_PROGRESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //设置全屏无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕保持长量
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogWD.writeMsg(this, 262144, "onCreate()");
        setContentView(R.layout.activity_camera_old);
        //判断是否支持Camera2.0
        judgeDeviceIsSupportCamera2();
        // On recreation the fragment manager restores the previous fragment itself, and replacing
        // it here would discard that restored fragment for a fresh photo one.
        if (null == savedInstanceState) {
            //默认显示拍照界面
            getFragmentManager().beginTransaction().replace(R.id.container, CameraBasicFragment.newInstance()).commit();
        }
        //注册广播
        registReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 262144, "onResume()");
        //设置当前上下文
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        // Registers this activity so command results from the upload handler come back to
        // successRecall and errorRecall.
        CameraVideoUploadDevcieHandler.getInstance().setCmdViewRecallHandler(this);
        // The dialog is created once and kept across resumes, so a dialog still showing from
        // before stays reachable through uploadingPB.
        if (uploadingPB == null) {
            initCenterProgressDialog(this);
        }
        // The analytics resume call is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed; the activity finishes only when isCanBack() on
                // the instance returned by CameraVideoFragment.newInstance() allows it, and
                // otherwise nothing happens.
                boolean canBack = CameraVideoFragment.newInstance().isCanBack();
                if (canBack) {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /***
     * 设备状态广播接收
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DeviceStatusChangeNotifyReflash")) {
                // A missing extra reads as 0, which is not 1, so such a broadcast closes the
                // activity whenever UtilTools.isNeedFinishDev() returns true.
                int status = intent.getIntExtra("DeviceStatus", 0);

                if (status != 1 && UtilTools.isNeedFinishDev()) {
                    finish();
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made by registReceiver in onCreate.
        this.unregisterReceiver(settingReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogWD.writeMsg(this, 262144, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    /***
     * 判断是否支持Camera2.0
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void judgeDeviceIsSupportCamera2() {
        LogWD.writeMsg(this, 262144, "judgeDeviceIsSupportCamera2()");
        // Below Lollipop the camera service is not queried and isSupportCamera2 keeps its default
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // Every qualifying camera overwrites the flag, so the last non-front camera with a
                // stream map decides; a FULL back camera followed by a LIMITED one yields false.
                for (String cameraId : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    //跳过前置摄像头
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        continue;
                    }

                    StreamConfigurationMap map = characteristics
                            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map == null) {
                        continue;
                    }
                    // Only the FULL level counts as support; LIMITED, LEGACY and any other level
                    // set the flag to false.
                    int cameraSupportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (cameraSupportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                        //支持Camera2.0
                        isSupportCamera2 = true;
                    } else
                        isSupportCamera2 = false;
                    LogWD.writeMsg(this, 262144, "judgeDeviceIsSupportCamera2() cameraSupportLevel = " + cameraSupportLevel + " isSupportCamera2 = " + isSupportCamera2);
                }
            } catch (Exception e) {
                // Any failure while querying, such as a camera access error, is printed and leaves
                // the flag as it was last set.
                e.printStackTrace();
            }
        }
    }

    /***
     * 切换到录像fragment
     */
    @Override
    public void onBasicClickHandler() {
        LogWD.writeMsg(this, 262144, "onBasicClickHandler()");
        // Replaces the photo fragment with the video one in the same container;
        // onVideoClickHandler does the reverse.
        getFragmentManager().beginTransaction().replace(R.id.container, CameraVideoFragment.newInstance()).commit();
    }

    /**
     * 图片处理成功回调
     *
     * @param fileSavePath
     */
    @Override
    public void pictureHandlerSuccess(String fileSavePath) {
        LogWD.writeMsg(this, 262144, "pictureHandlerSuccess() fileSavePath = " + fileSavePath);
        // The path is kept so that a later status-command success in successRecall can pass it to
        // uploadPicture; the check here only starts that exchange.
        this.pictureSavePath = fileSavePath;
        CameraVideoUploadDevcieHandler.getInstance().judgeCanUploadPicture();
    }

    /***
     * 图片处理失败回调
     */
    @Override
    public void pictureHandlerError() {
        LogWD.writeMsg(this, 262144, "pictureHandlerError()");
        // The hide goes through mHandler and the toast through runOnUiThread, since this callback
        // may arrive off the main thread.
        mHandler.sendEmptyMessage(HIDE_PROGRESS);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CameraActivity.this, Strings.getString(R.string.Camera_Label_UploadFail, CameraActivity.this), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackHandler() {
        finish();
    }

    /***
     * 显示和隐藏等待框
     *
     * @param isShow
     */
    @Override
    public void showProgressDialog(boolean isShow) {
        LogWD.writeMsg(this, 262144, "showProgressDialog() isShow = " + isShow);
        if (isShow) {
            // Dialog changes are posted to mHandler, which is bound to the main looper because it
            // is created during field initialisation of the activity.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
    }

    /***
     * 切换到拍照页面
     */
    @Override
    public void onVideoClickHandler() {
        LogWD.writeMsg(this, 262144, "onVideoClickHandler()");
        getFragmentManager().beginTransaction().replace(R.id.container, CameraBasicFragment.newInstance()).commit();
    }

    /***
     * 视频处理成功的回调
     *
     * @param fileSavePath
     */
    @Override
    public void videoHandlerSuccess(final String fileSavePath) {
        LogWD.writeMsg(this, 262144, "videoHandlerSuccess() fileSavePath = " + fileSavePath);
        final HandlerThread thread = new HandlerThread("uploadvideo");
        thread.start();
        // This local handler shadows the activity's mHandler. A new HandlerThread is started for
        // every video and quits once its task has run.
        Handler mHandler = new Handler(thread.getLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The path is assigned on the worker thread just before the check, so
                // successRecall can read it once the status command succeeds.
                videoSavePath = fileSavePath;
                try {
                    CameraVideoUploadDevcieHandler.getInstance().judgeCanUploadVideo();
                } finally {
                    thread.quit();
                }
            }
        });

    }

    /***
     * 命令执行成功回调
     *
     * @param commandSendID
     */
    @Override
    public void successRecall(int commandSendID) {
        LogWD.writeMsg(this, 262144, "successRecall() commandSendID = " + commandSendID);
        switch (commandSendID) {
            //查询设备状态，可以上传时开始上传
            case 619:
            case 2101:
            case 2115:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // curIsUploadWhat picks the kind: 1 uploads the stored picture, 2 the
                        // stored video; a null or empty path for that kind means nothing is sent
                        // and the dialog is left as it is.
                        if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 1
                                && pictureSavePath != null && !pictureSavePath.isEmpty()
                                ) {
                            CameraVideoUploadDevcieHandler.getInstance().uploadPicture(pictureSavePath);
                        } else if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 2
                                && videoSavePath != null && !videoSavePath.isEmpty()) {
                            CameraVideoUploadDevcieHandler.getInstance().uploadVideo(videoSavePath);
                        }
                    }
                });
                break;
            //上传命令返回
            case 2112:
            {
                //如果是图片
                if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 1) {
                    // After the upload command returns, the local copy of the uploaded file is
                    // removed; a failed picture delete is ignored.
                    File pictureFile = new File(pictureSavePath);
                    if (pictureFile.exists()) {
                        if (pictureFile.delete()) {
                        }
                    }
                } else if (CameraVideoUploadDevcieHandler.curIsUploadWhat == 2) {
                    File videoFile = new File(videoSavePath);
                    if (videoFile.exists() && videoFile.delete()) {
                        try {
                            // The camera is restarted only when the video file was actually
                            // deleted, on the video page that is shown.
                            CameraVideoFragment.newInstance().restartCamera();
                        } catch (VerifyError e) {
                            // A VerifyError from restarting the camera is printed so that hiding
                            // the dialog and the success toast below still run.
                            e.printStackTrace();
                        }
                    }
                }
                // The dialog is hidden and success is shown for either kind, even when the file
                // was already gone.
                mHandler.sendEmptyMessage(HIDE_PROGRESS);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraActivity.this, Strings.getString(R.string.Camera_Label_UploadSuccess, CameraActivity.this), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            }

            // Other command IDs leave the dialog and the files unchanged.
            default:
                break;
        }

    }

    @Override
    public void errorRecall(final int commandSendID) {
        // The error code is read only for the log line.
        final long errorCode = CameraVideoUploadDevcieHandler.getInstance().getErrorCode();
        LogWD.writeMsg(this, 262144, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
        switch (commandSendID) {
            case 619:
            case 2101:
            case 2112:
            {
                mHandler.sendEmptyMessage(HIDE_PROGRESS);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraActivity.this, Strings.getString(R.string.Camera_Label_UploadFail, CameraActivity.this), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }

            default:
                // Any other ID, 2115 included, just hides the dialog without a failure toast.
                mHandler.sendEmptyMessage(HIDE_PROGRESS);
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; message codes
     * other than SHOW_PROGRESS and HIDE_PROGRESS are ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    showCenterProgressDialog(true);
                    break;
                case HIDE_PROGRESS:
                    showCenterProgressDialog(false);
                    break;
            }
        }
    };

    public void showCenterProgressDialog(boolean isShowPB) {
        LogWD.writeMsg(this, 262144, "showCenterProgressDialog() isShow = " + isShowPB);
        // With no dialog created yet, both show and hide do nothing; exceptions from showing or
        // dismissing are printed and dropped.
        if (uploadingPB != null) {
            try {
                if (isShowPB) {
                    showCenterProgressDialog();
                } else {
                    closeCenterProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void closeCenterProgressDialog() {
        LogWD.writeMsg(this, 262144, "closeCenterProgressDialog()");
        // Dismissing only a showing dialog makes repeated HIDE_PROGRESS messages harmless.
        if (uploadingPB != null && uploadingPB.isShowing()) {
            uploadingPB.dismiss();
        }
    }

    private void showCenterProgressDialog() {
        LogWD.writeMsg(this, 262144, "showCenterProgressDialog() uploadingPB = " + uploadingPB);
        if (uploadingPB != null) {
            // Showing only when hidden keeps repeated SHOW_PROGRESS messages from showing it
            // again.
            if (!uploadingPB.isShowing()) {
                uploadingPB.show();
            }
        } else {
            initCenterProgressDialog(this);
            uploadingPB.show();
        }
    }

    public void initCenterProgressDialog(Context ctx) {
        LogWD.writeMsg(this, 262144, "initCenterProgressDialog()");
        // Each call replaces the stored dialog, which is why onResume calls this only when none
        // exists.
        uploadingPB = new CenterProgressDialog(ctx, Strings.getString(R.string.Camera_Label_Upload, this));
        uploadingPB.setTextColor(R.color.appwhite);
        // Set not cancelable, so closing is left to the HIDE_PROGRESS path.
        uploadingPB.setCancelable(false);
    }

    /***
     * 注册广播接收
     */
    private void registReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        // Only the device status action is received; settingReceiver still checks the action
        // before reading the status.
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        this.registerReceiver(settingReceiver, intentfilter);
    }

}
