package valsadex.UILogicHandleRelated.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelvoTro.VideoPlayer.VideoPlayerActivity;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The video player plays the chosen video once its surface exists, pauses it from its control
 * bar, and on the next open of a video left past its first 10 s asks whether to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

	private static ActivityController<VideoPlayerActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("isNotDevice", true).putExtra("currentindex", 0);
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.video_player_surfaceView);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return controller;
	}

	@Test
	public void playPauseAndResumeOnTheNextOpen() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
		dir.mkdirs();
		File video = new File(dir, "trip.mp4");
		RandomAccessFile raf = new RandomAccessFile(video, "rw");
		raf.setLength(125L * 60000); // the stand-in renderer plays it as one minute
		raf.close();
		FileNode node = new FileNode();
		node.setFileName("trip.mp4");
		node.setFilePath(video.getPath());
		node.setFileDevPath(video.getPath());
		node.setFileType("mp4");
		node.setFileTypeMarked(6);
		node.setFileIsLocal(true);
		List<FileNode> list = new ArrayList<FileNode>();
		list.add(node);
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAVIDEO).insertMultiRecord(list);

		ActivityController<VideoPlayerActivity> first = open();
		VideoPlayerActivity activity = first.get();
		assertEquals("trip.mp4", ((TextView) activity.findViewById(R.id.player_overlay_videoname)).getText().toString());
		activity.findViewById(R.id.player_overlay_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.player_overlay_seekbar);
		assertEquals(60000, seekBar.getMax());
		// the user drags to 0:30 and leaves
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		seekBar.setProgress(30000);
		drag.onStartTrackingTouch(seekBar);
		drag.onProgressChanged(seekBar, 30000, true);
		drag.onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		first.pause().stop().destroy();

		ActivityController<VideoPlayerActivity> second = open();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		second.pause().stop().destroy();
	}
}
