/*
 * Runs still-photo capture on a CameraSurfaceView. The layout is inflated only once, and that same
 * root view is handed back on every later view creation. During that first inflation, initView
 * starts the camera, loads the supported picture sizes into sizeList and chooses defaultSizePos.
 * takePicture later indexes sizeList with a position chosen by the caller. Saved pictures and left
 * swipes go to the OnCameraEventListener. BaseFragment visibility callbacks restart or pause the
 * camera view.
 */
package com.SelvoTro.newCamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.newCamera.camera.CameraSurfaceView;
import com.SelvoTro.newCamera.camera.CameraUtils;
import com.SelvoTro.newCamera.camera.CameraVideoUploadDevcieHandler;
import com.SelvoTro.newCamera.camera.OnCameraEventListener;
import com.SelvoTro.newCamera.camera.Size;
import com.SelvoTro.newCamera.utils.GestureListener;
import com.valnofen.application.R;

import java.util.List;

public class CameraSurfaceFragment extends BaseFragment {

    private CameraSurfaceView mCameraSurfaceView;

    private View mRootView = null;
    private boolean isPrepared = false;
    private OnCameraEventListener cameraEventListener;
    private Size size;
    public List<Size> sizeList;
    public int defaultSizePos = 2;

    public void setOnCameraEventListener(OnCameraEventListener cameraEventListener) {
        this.cameraEventListener = cameraEventListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public CameraSurfaceFragment() {
        super();
    }

    public static CameraSurfaceFragment getInstance() {
        return new CameraSurfaceFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A root view that already exists is detached from its old parent so it can be returned
        // again. Because of this, initView and startCamera run only on the first inflation.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.framgment_camera, container, false);
            initView();
            // isPrepared has to be set before lazyLoad runs, because lazyLoad's guard returns
            // early while it is false.
            isPrepared = true;
            lazyLoad();
        }
        return mRootView;
    }

    /*
    *
    *  懒加载
    * */
    @Override
    protected void lazyLoad() {
        // Apart from this guard, lazyLoad has no other work to do.
        if (!isPrepared || !getUserVisibleHint()) {
            return;
        }
    }

    public void initView() {
        mCameraSurfaceView = (CameraSurfaceView) mRootView.findViewById(R.id.cameraSurfaceView);
        // startCamera runs before any listener is attached, and it is what fills sizeList. It
        // depends on mCameraSurfaceView having been assigned on the line above; otherwise it skips
        // all of its work.
        startCamera();
        mCameraSurfaceView.setOnSavePictureListener(new CameraSurfaceView.OnSavePictureListener() {
            @Override
            public void onSuccess(String filePath,byte[] data) {
                if (cameraEventListener != null) {
                    // The picture bytes are put in the shared static field only when a listener is
                    // set, and this happens before the listener receives the file path.
                    CameraVideoUploadDevcieHandler.data = data;
                    cameraEventListener.onPhotographSuccess(filePath);
                }
            }
        });

        mCameraSurfaceView.setOnTouchListener(new GestureListener(mCameraSurfaceView.getContext(), false) {
            @Override
            public boolean left() {
                // cameraEventListener is called here without a null check, so a left swipe needs
                // the listener to be set.
                cameraEventListener.onSwitchToRecodeVideo();
                return super.left();
            }

            @Override
            public boolean right() {
                return super.right();
            }
        });
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    public void setFlashMode(boolean isFlash){
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.setIsOpenFlashMode(isFlash);
        }
    }

    public void takePicture(int pos) {
        if (mCameraSurfaceView != null ) {
            // pos must be a valid index into sizeList. sizeList stays null until startCamera has
            // run on a non-null camera view.
            Size size = sizeList.get(pos);
            mCameraSurfaceView.takePicture(sizeList.get(pos));
            if (cameraEventListener != null) {
                cameraEventListener.onPhotographStart();
            }
        }
    }

    public void changCameraFacing() {
        mCameraSurfaceView.changCameraFacing();
    }
    public int getCameraId() {
        return mCameraSurfaceView.getCurrentCameraFacing();
    }
    public void startCamera() {
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.startCamera();
            sizeList = CameraUtils.getSupportPx(mCameraSurfaceView.camera);
            if (sizeList.size() > 0) {
                // size holds the last entry and defaultSizePos points at the second-to-last one.
                // For example, 4 sizes give size = index 3 and defaultSizePos = 2, and 1 size
                // gives defaultSizePos = 0. An empty list leaves both unchanged, so defaultSizePos
                // keeps its starting value of 2.
                size = sizeList.get(sizeList.size() - 1);
                if (sizeList.size() == 1) {
                    defaultSizePos = 0;
                } else {
                    defaultSizePos = sizeList.size() - 2;
                }

            }
        }
    }

    public void stopCamera() {
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.stopCamera();
        }
    }

    public List<Size> getSupportPxSize() {
        return sizeList;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (mCameraSurfaceView != null) {
            // Becoming visible restarts only the camera view; sizeList is not read again here.
            mCameraSurfaceView.startCamera();
        }
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
