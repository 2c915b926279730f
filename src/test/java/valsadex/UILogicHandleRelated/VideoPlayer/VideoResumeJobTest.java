package valsadex.UILogicHandleRelated.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.UILogicHandleRelated.VideoPlayer.handler.VlcPlayHandler;

/**
 * The rule under the remembered video position: a video left within its first 10 s is not
 * remembered, so the next open starts from the beginning without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoResumeJobTest {

	private final List<Integer> uiMessages = new ArrayList<Integer>();

	private VlcPlayHandler open(Activity activity, String url) {
		Handler ui = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				uiMessages.add(msg.what);
			}
		};
		VlcPlayHandler handler = new VlcPlayHandler(new SurfaceView(activity), new FrameLayout(activity), new SurfaceView(activity),
				ui, url, activity, new SpUtils(activity));
		handler.openVideo(url);
		shadowOf(Looper.getMainLooper()).idle();
		return handler;
	}

	@Test
	public void theFirstTenSecondsAreNotRemembered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://127.0.0.2:80/data/UsbDisk1/Volume1/short.mp4";
		VlcPlayHandler first = open(activity, url);
		first.seekTo(8000);
		first.saveRecording();
		first.destory();

		uiMessages.clear();
		VlcPlayHandler second = open(activity, url);
		assertFalse(uiMessages.contains(100));
		assertEquals(0, second.getRecordingTime());
		second.destory();
	}
}
