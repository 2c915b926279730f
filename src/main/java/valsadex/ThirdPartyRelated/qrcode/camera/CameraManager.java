package valsadex.ThirdPartyRelated.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.IOException;

/**
 * The back camera of the QR-code scanner: opens it on the preview surface, runs the preview and
 * hands single preview frames (NV21 bytes, with the preview width and height as arg1 and arg2) to
 * the decoder's handler.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private Rect mFramingRect;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * @throws IOException when there is no camera or the surface can't take the preview
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
        }
        mCamera.setPreviewDisplay(holder);
        LogWD.writeMsg(this, 512, "openDriver()");
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, obj the frame's bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * The square in the middle of the screen where the code is aimed at (3/5 of the narrow side).
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }
}
