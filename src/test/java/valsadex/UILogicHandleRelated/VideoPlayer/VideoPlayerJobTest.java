package valsadex.UILogicHandleRelated.VideoPlayer;

import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.field;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.loggedIn;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest;
import com.SelvoTro.Explorer.ExplorerFileManageActivity;
import com.SelvoTro.VideoPlayer.VideoPlayerActivity;
import com.SelvoTro.VideoPlayer.adapter.bean.SubtitleOrAudioBean;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.dlnaorcastcontrol.renderer.StandInRenderer;
import com.valnofen.application.ProgramStart;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.VideoPlayer.itf.VideoHandler;

/**
 * The video player plays the chosen video once its surface exists, pauses it from its control
 * bar, and on the next open of a video left past its first 10 s asks whether to resume; pushed to a
 * renderer, it stays on that video under the push screen. A device video is offered the subtitle
 * beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

	private static Intent playFirst() {
		return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("isNotDevice", true).putExtra("currentindex", 0);
	}

	private static ActivityController<VideoPlayerActivity> open() {
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, playFirst()).setup();
		surfaceCreated(controller.get());
		return controller;
	}

	private static void surfaceCreated(Activity player) {
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.video_player_surfaceView);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** A video of the phone's, listed in the media table; the stand-in player plays 125 bytes a millisecond. */
	private static FileNode video(String name, long ms) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
		dir.mkdirs();
		File video = new File(dir, name);
		RandomAccessFile raf = new RandomAccessFile(video, "rw");
		raf.setLength(125L * ms);
		raf.close();
		FileNode node = new FileNode();
		node.setFileName(name);
		node.setFilePath(video.getPath());
		node.setFileDevPath(video.getPath());
		node.setFileType("mp4");
		node.setFileTypeMarked(6);
		node.setFileIsLocal(true);
		return node;
	}

	/** Whether it holds yet: a list or a field not there yet is a no. */
	private static boolean holds(Callable<Boolean> done) {
		try {
			return done.call();
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void playPauseAndResumeOnTheNextOpen() throws Exception {
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAVIDEO).insertMultiRecord(Arrays.asList(video("trip.mp4", 60000)));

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

	/** Covered for a moment, the player still moves on to the next video when one ends. */
	@Test
	public void afterAPauseTheNextVideoStillFollows() throws Exception {
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAVIDEO).insertMultiRecord(Arrays.asList(video("c.mp4", 3000), video("d.mp4", 60000)));
		VideoPlayerActivity activity = open().pause().resume().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("d.mp4", ((TextView) activity.findViewById(R.id.player_overlay_videoname)).getText().toString());
	}

	/** A tap on the seek bar's thumb that does not move it leaves playback where it has got to. */
	@Test
	public void aTapOnTheThumbKeepsThePlace() throws Exception {
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAVIDEO).insertMultiRecord(Arrays.asList(video("e.mp4", 60000)));
		VideoPlayerActivity activity = open().get();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.player_overlay_seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		seekBar.setProgress(30000);
		drag.onStartTrackingTouch(seekBar);
		drag.onProgressChanged(seekBar, 30000, true);
		drag.onStopTrackingTouch(seekBar);
		Thread.sleep(1500); // the stand-in player's clock is the wall clock
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		drag.onStartTrackingTouch(seekBar);
		drag.onStopTrackingTouch(seekBar);
		long at = ((VideoHandler) field(activity, "videoHandler")).getCurrentPosition();
		assertTrue("at " + at, at >= 31000);
	}

	/** Covered by the push screen, the player stays on its video: a second push sends the same one. */
	@Test
	public void pushingTwiceFromThePlayerSendsTheSameVideo() throws Exception {
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAVIDEO).insertMultiRecord(Arrays.asList(video("a.mp4", 3000), video("b.mp4", 60000)));
		Activity player = ProgramStart.open(playFirst());
		surfaceCreated(player);
		List<String> pushed = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			player.findViewById(R.id.iv_videoPlay_dlna_push_btn).performClick();
			Activity push = ProgramStart.open(ProgramStart.nextScreen(player, RuntimeEnvironment.getApplication()));
			ListView renderers = (ListView) push.findViewById(R.id.push_control_devices);
			renderers.performItemClick(renderers.getChildAt(0), 0, 0);
			pushed.add(StandInRenderer.search(StandInRenderer.KIND_DLNA).get(0).getUrl());
			// the push screen stays up for as long as a.mp4 lasts, then Back brings the player to the front
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			push.onBackPressed();
			ProgramStart.idleUntil(player::isResumed, 600);
		}
		assertTrue(pushed.get(0), pushed.get(0).endsWith("/a.mp4"));
		assertEquals(pushed.get(0), pushed.get(1));
	}

	/** A device video whose name has a space and Chinese letters is offered the .srt of that name beside it. */
	@Test
	public void aDeviceVideoIsOfferedItsSubtitle() throws Exception {
		String folder = "subtitles" + System.nanoTime();
		File dir = loggedIn(folder);
		Files.write(new File(dir, "夏天 海边.mp4").toPath(), new byte[4000]);
		Files.write(new File(dir, "夏天 海边.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\n海边\n".getBytes(StandardCharsets.UTF_8));
		Activity explorer = ProgramStart.open(new Intent(RuntimeEnvironment.getApplication(), ExplorerFileManageActivity.class));
		NavigateView navi = (NavigateView) field(explorer, "mRightDeviceNaviView");
		ProgramStart.idleUntil(() -> holds(() -> shownList(navi).getAdapter().getCount() > 0), 300);
		ExplorerDeviceBrowseJobTest.open(shownList(navi), folder);
		ProgramStart.idleUntil(() -> holds(() -> shownList(navi).getAdapter().getCount() == 2), 300);
		ExplorerDeviceBrowseJobTest.open(shownList(navi), "夏天 海边.mp4");
		ProgramStart.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 100);
		Activity player = ProgramStart.open(ProgramStart.nextScreen(explorer, RuntimeEnvironment.getApplication()));
		surfaceCreated(player);
		// the player asks the device for the video's folder, and its reply, on the link's thread, adds the subtitles
		// found there to the player (after "Disable")
		ProgramStart.idleUntil(() -> holds(() -> ((VideoHandler) field(player, "videoHandler")).getSubtitleCount() > 1), 300);

		player.findViewById(R.id.tv_videoview_changesubtitle_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView subtitles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_SADialog_content);
		assertEquals(2, subtitles.getAdapter().getCount());
		assertEquals("夏天 海边.srt", ((SubtitleOrAudioBean) subtitles.getAdapter().getItem(1)).getShowContent());
	}
}
