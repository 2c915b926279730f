/*
 * Holds the back camera only between onResume and onPause, which the owning page calls, and draws
 * its preview onto this view's surface. The surface callbacks start the preview again when the
 * surface appears or changes, so a preview begun before the surface exists is restarted once it
 * does. A picture is saved in the camera's callback, and the IPictureCallback then gets either a
 * path or an error.
 */
package com.SelvoTro.cameraandtakepicture.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preview of the back camera for the basic camera page; the camera is held between onResume and
 * onPause. takePicture writes the JPEG to the picture folder and tells the IPictureCallback.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface IPictureCallback {
		void pictureSuccessCallback(String filePath);

		void pictureErrorCallback();
	}

	private Camera mCamera;
	private IPictureCallback mPictureCallback;

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setSuccessCallback(IPictureCallback callback) {
		mPictureCallback = callback;
	}

	public void onResume() {
		if (mCamera == null) {
			try {
				// If the camera cannot be opened, the failure is logged and no preview runs;
				// takePicture then reports an error.
				mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			} catch (RuntimeException e) {
				LogWD.writeMsg(this, 262144, "onResume() open camera failed: " + e);
				return;
			}
		}
		startPreview();
	}

	public void onPause() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		try {
			// Errors are only logged; the surface callbacks call this again when the surface is
			// created or changed.
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (Exception e) {
			LogWD.writeMsg(this, 262144, "startPreview() failed: " + e);
		}
	}

	public String getPictureSaveDir() {
		// This is null when shared storage is unavailable, and the app's cache folder is used
		// instead; the trailing slash lets callers append a file name directly.
		File dir = getContext().getExternalFilesDir("CameraPhoto");
		if (dir == null) {
			dir = new File(getContext().getCacheDir(), "CameraPhoto");
		}
		return dir.getAbsolutePath() + "/";
	}

	public void takePicture() {
		// With no camera held there is no picture, but the callback still hears of it so that the
		// caller is not left waiting.
		if (mCamera == null) {
			if (mPictureCallback != null) {
				mPictureCallback.pictureErrorCallback();
			}
			return;
		}
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String filePath = savePicture(data);
				// The camera stops its preview after a picture, so the preview is restarted here;
				// the null check covers onPause having released the camera in the meantime.
				if (mCamera != null) {
					mCamera.startPreview();
				}
				if (mPictureCallback != null) {
					if (filePath != null) {
						mPictureCallback.pictureSuccessCallback(filePath);
					} else {
						mPictureCallback.pictureErrorCallback();
					}
				}
			}
		});
	}

	/**
	 * @return the path written, or null when there is no picture data or it could not be written
	 */
	private String savePicture(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		File dir = new File(getPictureSaveDir());
		dir.mkdirs();
		// The name comes from local time to the second: IMG_, then 14 digits, then .jpg.
		String fileName = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogWD.writeMsg(this, 262144, "savePicture() failed: " + e);
			return null;
		} finally {
			// The stream is closed whether or not the write failed, and a failure to close is
			// ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			// A size or format change needs the preview stopped before the display is set again.
			mCamera.stopPreview();
			startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the preview stops here; the camera stays held until onPause releases it.
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
