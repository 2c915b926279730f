/*
 * Exercises NewCameraActivity and CameraUtils with cameras registered through ShadowCamera. The
 * After hook clears them so camera ids do not carry from one test into the next. The first test
 * logs in to StandInDevice and shows a shot is refused while ShadowStatFs reports no space. It
 * then registers space, hands a JPEG to onPhotographSuccess and polls the device disk until a file
 * of the same length appears. The second test picks the first entry in the resolution dialog and
 * reads the picture size back from the fragment's camera. The third saves a front-camera JPEG with
 * the display at 270 and checks its dimensions.
 */
package com.SelvoTro.newCamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ListView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newCamera.camera.CameraUtils;
import com.SelvoTro.newCamera.camera.CameraVideoUploadDevcieHandler;
import com.SelvoTro.newCamera.fragment.CameraSurfaceFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The camera screen logged in to the stand-in device: with the phone full a photo is refused
 * with a message; with room, a shot is uploaded to the device's camera folder; the resolution
 * chosen in the picker is the one the picture is taken at.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCameraJobTest {

    @After
    public void clearCameras() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Searches depth-first by file name and returns the first match. It returns null when nothing
     * matches or a directory cannot be listed.
     */
    private static File findOnDevice(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    File found = findOnDevice(f, name);
                    if (found != null) {
                        return found;
                    }
                } else if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void aShotIsRefusedOnAFullPhoneAndUploadedOtherwise() throws Exception {
        // Registers a back camera as id 0 before the activity is built. The login that follows
        // matches the other tests: serial, address, port 80, then online.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        bean.setDeviceSN(StandInDevice.get().get("sn"));
        bean.setDeviceIP(StandInDevice.get().getIp());
        bean.setPort(80);
        RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
        ProgramStart.logIn();

        NewCameraActivity activity = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // No free space registered for the phone's storage: the shot is refused.
        activity.findViewById(R.id.iv_take_photo).performClick();
        assertEquals(Strings.getString(R.string.Camera_Msg_PhoneNoMoreSpaceToPhotograph, activity),
                ShadowToast.getTextOfLatestToast());

        // Registers 100000 blocks for each of the total, free and available counts on external
        // storage, so the next save is not refused for space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_job.jpg");
        // A 16x16 JPEG is written to the cache file and also placed in
        // CameraVideoUploadDevcieHandler.data. Its byte count, jpeg.size(), is what the uploaded
        // file's length must equal.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(jpeg.toByteArray());
        }
        CameraVideoUploadDevcieHandler.data = jpeg.toByteArray();
        // The device's camera folder is known once the device has answered its folder list.
        for (int i = 0; i < 100 && CameraVideoUploadDevcieHandler.getInstance().devicePictureDefaultPath == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        activity.onPhotographSuccess(shot.getPath());

        File uploaded = null;
        // Searches the whole device disk on each round, because the test does not fix the folder
        // the file lands in. The loop stops at the first match or after about 10 s.
        for (int i = 0; i < 100 && uploaded == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            uploaded = findOnDevice(StandInDevice.get().getDisk(), "IMG_job.jpg");
        }
        assertNotNull(uploaded);
        // An equal length shows the whole JPEG reached the device, not just a part of it.
        assertEquals(jpeg.size(), uploaded.length());
    }

    @Test
    public void theChosenResolutionIsTheOneThePictureIsTakenAt() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        NewCameraActivity activity = Robolectric.buildActivity(NewCameraActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Opens the resolution dialog. Its lv_pxs list is taken from the most recent dialog
        // ShadowDialog has seen.
        activity.findViewById(R.id.tv_definition).performClick();
        ListView sizes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pxs);
        // The stand-in camera offers 320x240, 640x480 and 800x600; the first is chosen.
        sizes.getAdapter().getView(0, null, sizes).performClick();
        // Space is registered only after the choice is made, so the click below takes a picture
        // instead of showing the no-space toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        activity.findViewById(R.id.iv_take_photo).performClick();

        CameraSurfaceFragment fragment = (CameraSurfaceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // Reads the size back from the camera parameters on the fragment's surface view. It must
        // equal the first option offered, 320x240.
        Camera.Size taken = fragment.getCameraSurfaceView().camera.getParameters().getPictureSize();
        assertEquals("320x240", taken.width + "x" + taken.height);
    }

    @Test
    public void aFrontCameraPhotoTakenWithThePhoneTurnedTo270KeepsItsLandscapeShape() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera is registered as id 1 with sensor orientation 270, and the display is
        // also set to ROTATION_270. A 64x32 source makes any quarter turn visible, because the
        // result would then read 32x64.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File saved = new File(context.getCacheDir(), "IMG_front.jpg");
        // savePicToLoacl must return true and write the file that is decoded below.
        assertTrue(CameraUtils.savePicToLoacl(context, jpeg.toByteArray(), saved.getPath(), 1));
        // With the phone held landscape the sensor's picture is landscape already: it is turned half round or not at all.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals("64x32", picture.getWidth() + "x" + picture.getHeight());
    }
}
