package com.SelvoTro.cameraandtakepicture.camera2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;

import com.SelvoTro.cameraandtakepicture.camera.CameraVideoFragment;

/**
 * Video page for phones with full camera2 support. CameraActivity works out that support but
 * always shows CameraVideoFragment; the host gets the same callbacks from either page.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2VideoFragment extends Fragment {

	public interface IFragmentVideoCallback extends CameraVideoFragment.IFragmentVideoCallback {
	}
}
