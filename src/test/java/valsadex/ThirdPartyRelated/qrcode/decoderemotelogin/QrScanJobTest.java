package valsadex.ThirdPartyRelated.qrcode.decoderemotelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.SelvoTro.qrcode.CaptureRemoteActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

import valsadex.ThirdPartyRelated.qrcode.camera.CameraManager;

/**
 * The QR scanner on the phone camera: a preview frame without a code is passed over and the next
 * frame asked for; a frame showing a device's code is decoded by zxing and handed to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {

	/** The scan screen, reduced to what it is told. */
	public static class RecordingCapture extends CaptureRemoteActivity {
		volatile String decoded;

		@Override
		public void handleDecode(Result result, Bitmap barcode) {
			decoded = result.getText();
		}

		@Override
		public void drawViewfinder() {
		}
	}

	@After
	public void closeCamera() {
		CameraManager.get().closeDriver();
		ShadowCamera.clearCameraInfo();
	}

	private static Camera openedCamera() throws Exception {
		Field field = CameraManager.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(CameraManager.get());
	}

	/** An NV21 frame whose luminance plane shows text as a QR code, or nothing when text is null. */
	private static byte[] frame(int width, int height, String text) throws Exception {
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 0xFF);
		Arrays.fill(data, width * height, data.length, (byte) 0x80);
		if (text != null) {
			int side = Math.min(width, height) - 40;
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (matrix.get(x, y)) {
						data[(top + y) * width + left + x] = 0;
					}
				}
			}
		}
		return data;
	}

	private static void waitForDecode(RecordingCapture capture) throws InterruptedException {
		for (int i = 0; i < 50 && capture.decoded == null; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aDevicesCodeIsDecodedFromThePreviewAfterAFrameWithoutOne() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		CameraManager.init(RuntimeEnvironment.getApplication());
		CameraManager.get().openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
		RecordingCapture capture = new RecordingCapture();
		CaptureRemoteActivityHandler handler = new CaptureRemoteActivityHandler(capture, null, null);

		Camera camera = openedCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		Shadows.shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
		waitForDecode(capture);
		assertNull(capture.decoded);

		String code = "{\"type\":\"login\",\"sid\":\"s-1\"}";
		Shadows.shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, code));
		waitForDecode(capture);
		assertEquals(code, capture.decoded);
		handler.quitSynchronously();
	}
}
