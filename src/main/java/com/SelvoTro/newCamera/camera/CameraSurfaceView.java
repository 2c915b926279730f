/*
 * Shows the phone camera preview on this surface and takes JPEG pictures. startCamera opens the
 * camera for the current facing and starts the preview; stopCamera or onPause releases it, and
 * switching facing restarts it. takePicture applies the size and flash setting, and its callback
 * saves the data under getPictureSaveDir, restarts the preview and tells the listener only when
 * the save succeeded. The surface callbacks restart or stop the preview while a camera is open,
 * and mIsTaking blocks a second shot until the first callback runs.
 */
package com.SelvoTro.newCamera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Preview of the phone camera for taking pictures. A picture is saved as a JPEG in
 * getPictureSaveDir() and then reported to the OnSavePictureListener.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnSavePictureListener {
        void onSuccess(String filePath, byte[] data);
    }

    /** The open camera, or null while none is open. */
    public Camera camera;

    /**
     * Switched between back and front by changCameraFacing and passed to Camera.open and to the
     * save call.
     */
    private int mCurrentCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mIsOpenFlash = false;
    /**
     * True from a takePicture call until its callback runs or the camera is stopped; extra
     * takePicture calls are ignored while it is set.
     */
    private boolean mIsTaking = false;
    private OnSavePictureListener mOnSavePictureListener;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnSavePictureListener(OnSavePictureListener listener) {
        mOnSavePictureListener = listener;
    }

    public void setIsOpenFlashMode(boolean isOpenFlash) {
        mIsOpenFlash = isOpenFlash;
    }

    public int getCurrentCameraFacing() {
        return mCurrentCameraFacing;
    }

    public String getPictureSaveDir() {
        // When the app's external files folder is unavailable, pictures go to a folder of the same
        // name in the cache directory.
        File dir = getContext().getExternalFilesDir("CameraPhoto");
        if (dir == null) {
            dir = new File(getContext().getCacheDir(), "CameraPhoto");
        }
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    public void startCamera() {
        if (camera == null) {
            try {
                // An open failure is logged and leaves camera null, so later calls that check it
                // do nothing.
                camera = Camera.open(mCurrentCameraFacing);
            } catch (RuntimeException e) {
                LogWD.writeMsg(this, 262144, "startCamera() open failed: " + e);
                return;
            }
        }
        startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            LogWD.writeMsg(this, 262144, "startPreview() failed: " + e);
        }
    }

    public void stopCamera() {
        if (camera != null) {
            // Preview is stopped before release, and the field is cleared so startCamera will open
            // a fresh camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared here too, since a callback for a shot in progress will not run after release.
        mIsTaking = false;
    }

    public void onPause() {
        stopCamera();
    }

    public void changCameraFacing() {
        // With a single camera the facing is left as it is.
        if (Camera.getNumberOfCameras() > 1) {
            mCurrentCameraFacing = mCurrentCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The open camera must be released before the other facing can be opened by
            // startCamera.
            stopCamera();
            startCamera();
        }
    }

    /**
     * Takes a picture at the given size; the flash follows setIsOpenFlashMode.
     */
    public void takePicture(Size size) {
        if (camera == null || mIsTaking) {
            return;
        }
        mIsTaking = true;
        Camera.Parameters parameters = camera.getParameters();
        // A null size keeps the camera's current picture size.
        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = mIsOpenFlash ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        // The flash mode is set only if the device lists it as supported; otherwise the current
        // mode is left unchanged.
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                mIsTaking = false;
                // The name is IMG_ followed by fourteen digits, year through second, and .jpg.
                String fileName = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                File dir = new File(getPictureSaveDir());
                // Creates the folder on first use.
                dir.mkdirs();
                String filePath = new File(dir, fileName).getAbsolutePath();
                // Empty data skips the save, and the listener is only called when CameraUtils
                // reports success.
                boolean saved = data != null && data.length > 0
                        && CameraUtils.savePicToLoacl(getContext(), data, filePath, mCurrentCameraFacing);
                LogWD.writeMsg(CameraSurfaceView.this, 262144, "onPictureTaken() saved = " + saved + " filePath = " + filePath);
                if (camera != null) {
                    // The preview stops after a picture is taken, so it is restarted here if the
                    // camera is still open.
                    camera.startPreview();
                }
                if (saved && mOnSavePictureListener != null) {
                    mOnSavePictureListener.onSuccess(filePath, data);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface that appears while the camera is already open gets the preview attached to it.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped and restarted so it is attached again after the surface changed.
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera stays open until stopCamera.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
