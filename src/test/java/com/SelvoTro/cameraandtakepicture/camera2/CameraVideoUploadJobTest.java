/*
 * Checks the camera screen's video page while logged in to the device. A recorded video is
 * reported, uploaded and deleted from the phone, and the camera view is then built again. The test
 * adds one back camera, registers the device as online and logs in. It then opens CameraActivity
 * and taps the switch button. It keeps reporting the finished recording until
 * CameraVideoUploadDevcieHandler's static state reaches 2, and then waits for the file to be gone.
 */
package com.SelvoTro.cameraandtakepicture.camera2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.SelvoTro.cameraandtakepicture.CameraVideoUploadDevcieHandler;
import com.SelvoTro.cameraandtakepicture.camera.CameraVideoFragment;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The camera screen's video page logged in to the stand-in device: a recorded video is uploaded,
 * the phone's copy deleted and the camera on screen started again.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoUploadJobTest {

    /**
     * Camera info added through ShadowCamera is cleared after the test, so later tests do not see
     * the added camera.
     */
    @After
    public void clearCameras() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Each step idles the main looper and then sleeps 100 ms, so background replies can queue more
     * work for the next idle.
     */
    private static void idle() throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }

    @Test
    public void anUploadedVideoIsDeletedAndTheCameraShownIsStartedAgain() throws Exception {
        // One back-facing camera with id 0 is added, so the camera screen has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        bean.setDeviceSN(StandInDevice.get().get("sn"));
        bean.setDeviceIP(StandInDevice.get().getIp());
        bean.setPort(80);
        // The device is marked online before logIn, together with its serial number, IP and port.
        RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
        ProgramStart.logIn();

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.iv_switch).performClick();
        idle();
        // The page's view at this point is kept, so it can later be compared with the view after
        // the upload.
        View shown = CameraVideoFragment.newInstance().getView();

        // The video is a 4096-byte file in the app's cache folder, and it must be gone after the
        // upload.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Video_job.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // Recording stopped, as the video page reports it; the device's folders are known once it has answered.
        for (int i = 0; i < 100 && CameraVideoUploadDevcieHandler.curIsUploadWhat != 2; i++) {
            activity.videoHandlerSuccess(video.getPath());
            idle();
        }
        // This waits up to 100 rounds for the phone's copy to be deleted once the upload is done.
        for (int i = 0; i < 100 && video.exists(); i++) {
            idle();
        }
        idle();
        assertFalse(video.exists());
        // A different view than the one saved before shows the page was built again after the
        // upload.
        assertNotSame(shown, CameraVideoFragment.newInstance().getView());
    }
}
