/*
 * Coordinates the scan through a three-state loop on two threads. On the main looper this handler
 * owns mState. A HandlerThread runs mDecodeHandler, which decodes one frame with zxing and posts
 * MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED back here. PREVIEW keeps requesting frames after each
 * failure. SUCCESS stops the loop until restartPreviewAndDecode rearms it, and DONE, set by
 * quitSynchronously, ends it for good.
 */
package valsadex.ThirdPartyRelated.qrcode.decoderemotelogin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.SelvoTro.qrcode.CaptureRemoteActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.ThirdPartyRelated.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of CaptureRemoteActivity: starts the preview, has each preview frame decoded by
 * zxing on a decode thread, and hands the first decoded code to the activity's handleDecode.
 * A frame without a code asks for the next frame.
 */
public final class CaptureRemoteActivityHandler extends Handler {

    /**
     * MSG_DECODE and MSG_QUIT go to the decode thread's handler; the other two come back to this
     * one.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_QUIT = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureRemoteActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private State mState;

    public CaptureRemoteActivityHandler(CaptureRemoteActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // With no formats given, the reader looks only for QR codes.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("QRDecodeThread");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    // The quit message waits behind any pending decode, so that decode finishes
                    // before the thread exits.
                    getLooper().quit();
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and issue the first
        // frame request.
        mState = State.SUCCESS;
        // The preview must be running first, because requestPreviewFrame does nothing while the
        // camera is not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // Only the luminance plane is read, which needs width * height bytes at the front of the
        // frame: a 640x480 frame needs at least 307200.
        if (data != null && data.length >= width * height && width > 0 && height > 0) {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                        width, height, false);
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Clears this frame's state from the reader before the next frame; the reader is
                // only used on the decode thread.
                mReader.reset();
            }
        }
        // Either way one reply goes back, so the frame loop goes on.
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                LogWD.writeMsg(this, 512, "handleMessage() decode succeeded");
                mState = State.SUCCESS;
                mActivity.handleDecode((Result) message.obj, null);
                break;
            case MSG_DECODE_FAILED:
                // A failure that arrives after a success or after quitSynchronously requests no
                // further frame, which ends the loop.
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts looking for a code again after one was handled.
     */
    public void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            mActivity.drawViewfinder();
        }
    }

    public void quitSynchronously() {
        // Set first so that a failure arriving meanwhile asks for no new frame.
        mState = State.DONE;
        CameraManager.get().stopPreview();
        mDecodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            // Waits at most 500 ms for the decode thread and goes on even if the thread is still
            // running.
            mDecodeThread.join(500);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results posted before the thread ended, so the activity receives no decode after
        // quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
