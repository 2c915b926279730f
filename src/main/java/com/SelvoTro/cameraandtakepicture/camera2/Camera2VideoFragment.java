package com.SelvoTro.cameraandtakepicture.camera2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;

import com.SelvoTro.cameraandtakepicture.camera.CameraVideoFragment;

/**
 * Video page for phones with full camera2 support, one shared instance like CameraVideoFragment.
 * CameraActivity works out that support but always shows CameraVideoFragment; the host gets the
 * same callbacks from either page.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2VideoFragment extends Fragment {

	private static Camera2VideoFragment instance = null;

	public interface IFragmentVideoCallback extends CameraVideoFragment.IFragmentVideoCallback {
	}

	public static synchronized Camera2VideoFragment newInstance() {
		if (instance == null) {
			instance = new Camera2VideoFragment();
		}
		return instance;
	}

	/**
	 * Builds the page again (and so reopens its camera) when it is on screen; a page that is not
	 * shown has no camera to restart.
	 */
	public void restartCamera() {
		if (isAdded() && getFragmentManager() != null) {
			getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
		}
	}
}
