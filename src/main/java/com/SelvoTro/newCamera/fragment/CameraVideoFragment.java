/*
 * Records video with the legacy android.hardware.Camera and MediaRecorder onto a SurfaceView.
 * onViewCreated opens the camera, and onStart opens it again only if it has been released since.
 * The surfaceCreated and surfaceChanged callbacks restart the preview through startPreview, which
 * also sets the preview size and display orientation in initCameraParameters. onRecodeVideoPlayer
 * switches recording on or off: starting builds a MediaRecorder in prepareVideoRecorder and
 * launches a thread that posts one-second ticks to the UI thread, and stopping finishes the file
 * and reports its path. These steps are linked through the shared fields mCamera, mMediaRecorder,
 * mIsRecorder, result and mSaveFile.
 */
package com.SelvoTro.newCamera.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.SelvoTro.newCamera.camera.OnCameraEventListener;
import com.SelvoTro.newCamera.utils.GestureListener;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraVideoFragment extends Fragment implements SurfaceHolder.Callback {

    private SurfaceView mVideoSurfaceView;
    private SurfaceHolder mVideoSurfaceHolder;
    private OnCameraEventListener cameraEventListener;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    /**
     * Two places read this flag: the timer thread uses it as its loop condition, and each posted
     * UI tick checks it. It is set by onRecodeVideo and cleared when recording stops.
     */
    public boolean mIsRecorder = false;
    private int mCameraCount;
    /**
     * Counts recorded seconds and is only changed inside ticks posted to the UI thread. It returns
     * to 0 when a tick finds that recording has stopped.
     */
    private int mTotalSecond = 0;
    /**
     * This value is passed as the id to Camera.open and Camera.getCameraInfo, and
     * changCameraFacing flips it between back and front.
     */
    private int mCurrentCameraFacing = CameraInfo.CAMERA_FACING_BACK;
    /**
     * Holds the most recently computed display orientation in degrees. prepareVideoRecorder reuses
     * it as the orientation hint for the back camera.
     */
    private int result;
    /**
     * The file of the current or most recent recording, whose path is reported when recording
     * stops.
     */
    private File mSaveFile;

    public void setOnCameraEventListener(OnCameraEventListener cameraEventListener) {
        this.cameraEventListener = cameraEventListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera and surface callback are set up again only when mCamera has been released,
        // for example by onPause. On the first start after onViewCreated the camera is already
        // open, so this block is skipped.
        if (mCamera == null) {
            mVideoSurfaceHolder = mVideoSurfaceView.getHolder();
            // 加入Surface监听
            mVideoSurfaceHolder.addCallback(this);
            mVideoSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mCamera = Camera.open(mCurrentCameraFacing);
            startPreview(mVideoSurfaceHolder);
            LogWD.writeMsg(this, 262144,"initCameraParameters -----------onStart()" + " mCurrentCameraFacing = " + mCurrentCameraFacing);
        }
    }

    @Override
    public void onStop() {
        // 停止录制
        if (mIsRecorder) {
            // If stop throws a RuntimeException, the exception is ignored here. The recorder is
            // still released and the file path is still reported.
            try {
                if (mMediaRecorder != null) {
                    mMediaRecorder.stop();// 停止录制
                }
            } catch (RuntimeException e) {
            }
            releaseMediaRecorder();
            mIsRecorder = false;
            if (cameraEventListener != null) {
                cameraEventListener.onRecodeVideoSuccess(mSaveFile.getPath());
            }
        }
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.framgment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mVideoSurfaceView = (SurfaceView) view.findViewById(R.id.videocameraSurfaceView);
        // 开启Push方式的缓冲区来显示效果
        mVideoSurfaceHolder = mVideoSurfaceView.getHolder();
        // 加入Surface监听
        mVideoSurfaceHolder.addCallback(this);
        mVideoSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCameraCount = Camera.getNumberOfCameras();
        // The camera is opened at this point so that the surface callbacks can start the preview
        // as soon as the surface exists.
        mCamera = Camera.open(mCurrentCameraFacing);
        // 设置点击屏幕进行相机对焦
        mVideoSurfaceView.setOnTouchListener(new GestureListener(mVideoSurfaceView.getContext(), false) {
            @Override
            public boolean left() {
                return super.left();
            }

            @Override
            public boolean right() {
                cameraEventListener.onSwitchToPhotograph();
                return super.right();
            }
        });
        // Tap-to-focus is attached only when the device declares autofocus. Cancelling first
        // restarts any focus already in progress, and errors, including a released camera, are
        // printed rather than thrown.
        if (checkCameraCanAutoFocus(getActivity())) {
            mVideoSurfaceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mCamera.cancelAutoFocus();
                        mCamera.autoFocus(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void changCameraFacing() {
        // With only one camera this does nothing. Otherwise the facing is flipped, the old camera
        // is released before the new one is opened, and the preview restarts on the same holder.
        if (mCameraCount > 1) {
            mCurrentCameraFacing = mCurrentCameraFacing == CameraInfo.CAMERA_FACING_BACK ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
            releaseCamera();
            mCamera = Camera.open(mCurrentCameraFacing);
            startPreview(mVideoSurfaceHolder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recorder is released before the camera because the recorder was given this camera
        // through setCamera.
        releaseMediaRecorder(); // 释放MediaRecorder
        releaseCamera(); // 释放camera
    }

    public static CameraVideoFragment newInstance() {
        return new CameraVideoFragment();
    }

    public boolean isCurrentCameraFacingIsBack() {
        return mCurrentCameraFacing == CameraInfo.CAMERA_FACING_BACK;
    }

    /*******************************************************************************
     * 回调函数
     * ******************************************************************************
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当Surface第一次创建后会立即调用该函数。程序可以在该函数中做些和绘制界面相关的初始化工作,一般情况下都是打开相机，设置...
        // 启动预览界面
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 当Surface的状态（大小和格式）发生变化的时候会调用该函数,在surfaceCreated调用后该函数至少会被调用一次。
        if (mCamera != null) {
            // 先停预览
            mCamera.stopPreview();
            // 启动预览
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 当Surface被摧毁前会调用该函数,该函数被调用后就不能继续使用Surface了，一般在该函数中来清理使用的资源
        releaseCamera();
    }

    /*******************************************************************************
     * 私有方法
     * ******************************************************************************
     */
    // 设置相机参数
    public void initCameraParameters(CamcorderProfile profile) {
        // 获取相机所支持的视频尺寸
        List<Size> mSupportedVideoSizes = getSupportedVideoSizes(mCamera);
        // The supported size list can be sorted either way, so the first and last widths are
        // compared to find the largest. For example, widths [1920 … 176] select the first entry
        // and [176 … 1920] select the last.
        int maxVideoWidth = mSupportedVideoSizes.get(0).width;
        int minVideoWidth = mSupportedVideoSizes.get(mSupportedVideoSizes.size() - 1).width;
        Size largestVideoSize;
        if (maxVideoWidth > minVideoWidth) {
            largestVideoSize = mSupportedVideoSizes.get(0);
        } else {
            largestVideoSize = mSupportedVideoSizes.get(mSupportedVideoSizes.size() - 1);
        }

        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(mCurrentCameraFacing, info);
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // degrees is the screen rotation (0, 90, 180 or 270), which is combined with the sensor
        // orientation below.
        int degrees = getPreviewDegree();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // This is the front-camera formula, which compensates for the mirrored preview. For
            // example, a sensor orientation of 270 with degrees 0 gives (270+0)%360 = 270, and
            // then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
            // The front camera's preview size is matched to the surface, and that same size plus
            // MPEG_4 goes into the profile when one is given.
            Size size = getCloselyPreSize(mVideoSurfaceView.getWidth(), mVideoSurfaceView.getHeight(), mSupportedPreviewSizes);
            parameters.setPreviewSize(size.width, size.height);
            if (profile != null) {
                profile.videoFrameWidth = size.width;
                profile.videoFrameHeight = size.height;
                profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            }
            LogWD.writeMsg(this, 262144,"initCameraParameters" + " 前置" + " 角度 = " + result + "---尺寸 [ " + size.width + " , " + size.height + " ]");
        } else {
            // This is the back-camera formula. For example, orientation 90 with degrees 0 gives
            // 90, and with degrees 90 it gives 0.
            result = (info.orientation - degrees + 360) % 360;
            int maxPreviewWidth = mSupportedPreviewSizes.get(0).width;
            int minPreviewWidth = mSupportedPreviewSizes.get(mSupportedPreviewSizes.size() - 1).width;
            Size largestPreviewSize;
            if (maxPreviewWidth > minPreviewWidth) {
                largestPreviewSize = mSupportedPreviewSizes.get(0);
            } else {
                largestPreviewSize = mSupportedPreviewSizes.get(mSupportedPreviewSizes.size() - 1);
            }
            // The back camera uses the largest preview size, while the profile gets the largest
            // video size. The two are chosen independently and can differ.
            parameters.setPreviewSize(largestPreviewSize.width, largestPreviewSize.height);
            if (profile != null) {
                profile.videoFrameWidth = largestVideoSize.width;
                profile.videoFrameHeight = largestVideoSize.height;
            }
        }
        // The parameters are applied before the display orientation is set. result keeps the
        // computed angle for prepareVideoRecorder.
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(result);
    }

    // 开启预览
    private void startPreview(SurfaceHolder surfaceHolder) {
        // Every exception is swallowed here, including the one thrown when mCamera has already
        // been released. As a result, surface callbacks that arrive after a release do nothing.
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            // Passing a null profile means only the preview size and display orientation are set.
            initCameraParameters(null);
            mCamera.startPreview();
        } catch (Exception e) {
        }
    }

    // 检测是否支持自动对焦
    private boolean checkCameraCanAutoFocus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    private Runnable recodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps one second and then posts a tick to the UI thread. Once mIsRecorder
            // becomes false, the last posted tick sets the counter and display back to 00:00:00
            // and the loop ends. While no activity is attached, the loop keeps running but posts
            // nothing.
            while (mIsRecorder) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRecorder) {
                                mTotalSecond++;
                                // cameraEventListener is called here without a null check.
                                cameraEventListener.onRecodeVideoTimeChanged(getShowTime(mTotalSecond));
                            } else {
                                mTotalSecond = 0;
                                cameraEventListener.onRecodeVideoTimeChanged(getShowTime(0));
                            }
                        }
                    });
                }
            }
        }
    };

    // 开始录制
    private void onRecodeVideo() {
        if (prepareVideoRecorder()) {
            mMediaRecorder.start();
            // The flag must be true before the timer thread starts; otherwise its while loop ends
            // right away.
            mIsRecorder = true;
            new Thread(recodeRunnable).start();
            if (cameraEventListener != null) {
                cameraEventListener.onRecorderVideoStart();
            }
        } else {
            releaseMediaRecorder();
            if (cameraEventListener != null) {
                cameraEventListener.onRecorderVideoFailed();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean prepareVideoRecorder() {
        Camera.Parameters parameters;
        CamcorderProfile profile = null;
        try {
            // The camera is locked only when no recorder exists yet, but the parameters are read
            // either way. Continuous-video focus is turned on only if the camera lists it.
            if (mMediaRecorder == null) {
                mCamera.lock();
                parameters = mCamera.getParameters();
            } else {
                parameters = mCamera.getParameters();
            }
            if (parameters != null && mCamera != null) {
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(parameters);
            }
            // initCameraParameters replaces the 1080p profile's frame size with the size it
            // chooses. If an exception is thrown before this assignment, profile stays null and
            // setProfile is skipped.
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
            initCameraParameters(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaRecorder = new MediaRecorder();
        // The camera is unlocked before setCamera so that the recorder can use it. The steps that
        // follow keep the order MediaRecorder needs: camera, sources, profile, preview surface,
        // output file, orientation hint, and then prepare.
        mCamera.unlock();
        mMediaRecorder.reset();

        mMediaRecorder.setCamera(mCamera);
        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Step 3: Set a CamcorderProfile
        if (profile != null) {
            mMediaRecorder.setProfile(profile);
        }

        // Step 4: Set the preview output
        mMediaRecorder.setPreviewDisplay(mVideoSurfaceHolder.getSurface());

        // A folder that is missing is created first. If creating it fails, the method returns
        // false, and onRecodeVideo then releases the recorder and reports the failure.
        File saveFileFolder = new File(getVideoSaveDir());
        if (!saveFileFolder.exists()) {
            if (saveFileFolder.mkdirs()) {
                // The file name is "Video_", then a 14-digit yyyyMMddHHmmss timestamp, then
                // ".mp4". Two recordings started within the same second get the same name.
                mSaveFile = new File(saveFileFolder, generateFileName());
            } else {
                return false;
            }
        } else {
            mSaveFile = new File(saveFileFolder, generateFileName());
        }
        mMediaRecorder.setOutputFile(mSaveFile.getPath());

        // For the front camera, the hint equals the sensor orientation. For the back camera, the
        // 90 hint is replaced at once by result.
        if (mCurrentCameraFacing == CameraInfo.CAMERA_FACING_FRONT) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            int rotation = cameraInfo.orientation;
            mMediaRecorder.setOrientationHint(rotation);//如果是前置摄像头，方向应该和前置摄像头的orientation是一致的。
        } else {
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setOrientationHint(result);
        }
        // Step 6: Prepare configured MediaRecorder
        try {
            // If prepare fails with either exception, the recorder is released and false is
            // returned.
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    // 获取相机绘画的方向
    public void setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) { // 参数cameraId是前置或后置
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        // rotation是屏幕方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    // 计算出最接近的尺寸返回
    protected Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Size> preSizeList) {
        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (!isScreenChange()) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }

        Size retSize = null;
        // 寻找与屏幕完全一样的值
        for (Size size : preSizeList) {
            if ((size.width == ReqTmpWidth) && size.height == ReqTmpHeight) {
                retSize = size;
                return retSize;
            }
        }
        // 不符合上述情况的话则计算出与屏幕宽高比最接近的尺寸
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Size size : preSizeList) {
            float r = (float) size.width / size.height;
            float deltaRatio = Math.abs(reqRatio - r);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        // If the chosen width is below 1080 and some size is wider than 1080, the chosen size is
        // removed from a copy of the list and the search runs again. Each round removes one
        // candidate, so it ends once a width of 1080 or more is chosen or no wider size is left.
        if (retSize.width < 1080) {
            boolean isHasBigPxix = false;
            for (Size size : preSizeList) {
                if (size.width > 1080) {
                    isHasBigPxix = true;
                }
            }
            if (isHasBigPxix) {
                List<Size> preSizeList1 = new ArrayList<Size>();
                preSizeList1.addAll(preSizeList);
                preSizeList1.remove(retSize);
                retSize = getCloselyPreSize(surfaceWidth, surfaceHeight, preSizeList1);
            }
        }
        return retSize;
    }

    /**
     * Returns true only for landscape; portrait and an undefined orientation both return false.
     */
    public boolean isScreenChange() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    // 获取相机支持的视频大小，如果getSupportedVideoSizes()返回为null，则使用预览大小
    public List<Size> getSupportedVideoSizes(Camera camera) {
        // When the camera lists no separate video sizes, its preview sizes are used instead.
        if (camera.getParameters().getSupportedVideoSizes() != null) {
            return camera.getParameters().getSupportedVideoSizes();
        } else {
            // Video sizes may be null, which indicates that all the supported
            // preview sizes are supported for video recording.
            return camera.getParameters().getSupportedPreviewSizes();
        }
    }

    // 获取手机屏幕的旋转角度
    private int getPreviewDegree() {
        // 获得手机的方向
        int rotation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Maps the display's Surface rotation constant to 0, 90, 180 or 270 degrees. Any other
        // value stays at 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        return degree;
    }

    // 获取视频存储路径
    public String getVideoSaveDir() {
        return AppPathInfo.getCameraVideoPath(WDApplication.getInstance());
    }

    // 文件命名
    private String generateFileName() {
        SimpleDateFormat formatMaterial= new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return "Video_" + formatMaterial.format(new Date()) + ".mp4";
    }

    // 回收资源
    private void releaseMediaRecorder() {
        // The recorder is reset before it is released. Setting the field to null tells
        // prepareVideoRecorder that it must lock the camera next time.
        if (mMediaRecorder != null) {
            mMediaRecorder.reset(); // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The camera is locked again to take it back from MediaRecorder before it is released.
            // Setting mCamera to null makes onStart open it again later.
            mCamera.stopPreview();
            mCamera.lock(); // lock camera for later use
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
    }

    public void setCameraFlashMode(boolean isOpenFlash) {
        try {
            if (mCamera != null) {
                Camera.Parameters mParameters;
                mParameters = mCamera.getParameters();
                // The torch mode keeps the light on during video. This does nothing when the
                // camera has been released, and errors are ignored.
                mParameters.setFlashMode(isOpenFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
        } catch (Exception e) {
        }
    }

    public String getShowTime(int countTime) {
        // Formats seconds as HH:MM:SS. For example, 5 gives "00:00:05", 42 gives "00:00:42" and
        // 125 gives "00:02:05". For 3725, minute is 62, which splits into 1 hour and 2 minutes,
        // giving "01:02:05"; hours of 100 or more print all their digits.
        String result = "";
        if (countTime < 10) {
            result = "00:00:0" + countTime;
        } else if (countTime < 60) {
            result = "00:00:" + countTime;
        } else {
            int minute = countTime / 60;
            int mod = countTime % 60;
            if (minute < 10) {
                result += "00:0" + minute + ":";
            } else if (minute < 60) {
                result += "00:" + minute + ":";
            } else {
                int minute1 = minute / 60;
                int mod1 = minute % 60;
                if (minute1 < 10) {
                    result += "0" + minute1 + ":";
                } else {
                    result += minute1 + ":";
                }

                if (mod1 < 10) {
                    result += "0" + mod1 + ":";
                } else {
                    result += mod1 + ":";
                }

            }

            if (mod < 10) {
                result += "0" + mod;
            } else {
                result += mod;
            }

        }
        return result;
    }

    /**
     * Switches recording on or off. When recording, a RuntimeException from stop is printed and
     * ignored, the path is reported before the recorder is released, and clearing the flag lets
     * the timer thread end after its current sleep. When idle, this call starts a new recording.
     */
    public void onRecodeVideoPlayer() {
        // 停止录制
        if (mIsRecorder) {
            try {
                mMediaRecorder.stop();// 停止录制s
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (cameraEventListener != null) {
                cameraEventListener.onRecodeVideoSuccess(mSaveFile.getPath());
            }
            releaseMediaRecorder();
            mIsRecorder = false;
        } else {
            onRecodeVideo();
        }
    }
}
