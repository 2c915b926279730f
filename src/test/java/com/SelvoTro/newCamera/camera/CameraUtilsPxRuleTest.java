package com.SelvoTro.newCamera.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

/**
 * The resolutions the camera screen offers: four when the camera has more than four picture
 * sizes, the standard ones where the camera has them and the nearest by area where not, narrowest
 * first; with four or fewer sizes, the camera's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsPxRuleTest {

    private Camera camera;

    private List<Size> offered(String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("preview-size-values", "640x480");
        parameters.set("picture-size-values", pictureSizes);
        camera.setParameters(parameters);
        return CameraUtils.getSupportPx(camera);
    }

    private static String widths(List<Size> sizes) {
        StringBuilder sb = new StringBuilder();
        for (Size s : sizes) {
            sb.append(s.width).append('x').append(s.height).append(' ');
        }
        return sb.toString().trim();
    }

    @After
    public void release() {
        if (camera != null) {
            camera.release();
        }
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void missingStandardSizesAreReplacedByTheNearestArea() {
        List<Size> sizes = offered("4000x3000,1920x1080,1280x720,800x600,320x240");
        // 640x480 is missing: 800x600 is nearest by area; 3840x2160 is missing: 4000x3000 is nearest.
        assertEquals("800x600 1280x720 1920x1080 4000x3000", widths(sizes));
    }

    @Test
    public void withoutAnyStandardSizeTheFirstAndTheLastThreeAreOffered() {
        List<Size> sizes = offered("4000x3000,3264x2448,2592x1944,2048x1536,1600x1200");
        assertEquals("1600x1200 2048x1536 2592x1944 4000x3000", widths(sizes));
    }

    @Test
    public void fourOrFewerSizesAreOfferedAsTheCameraGivesThem() {
        List<Size> sizes = offered("2048x1536,640x480");
        assertEquals("2048x1536 640x480", widths(sizes));
    }
}
