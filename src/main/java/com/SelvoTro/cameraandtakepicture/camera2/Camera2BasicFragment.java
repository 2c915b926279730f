package com.SelvoTro.cameraandtakepicture.camera2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;

import com.SelvoTro.cameraandtakepicture.camera.CameraBasicFragment;

/**
 * Photo page for phones with full camera2 support. CameraActivity works out that support but
 * always shows CameraBasicFragment; the host gets the same callbacks from either page.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2BasicFragment extends Fragment {

	public interface IFragmentBasicCallback extends CameraBasicFragment.IFragmentBasicCallback {
	}
}
