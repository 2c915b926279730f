/*
 * Reuses ExplorerDeviceBrowseJobTest's helpers to log in, open the explorer's device pane and take
 * a freshly written video as a FileNode. That node goes to DlnaPushControlActivity directly, or as
 * Cast MediaInfo to GoogleTvStickPushControlActivity. Clicking the first row of
 * push_control_devices picks a renderer. The tests then fetch the URL that StandInRenderer
 * received, compare the bytes with VIDEO, and check state, volume and position after the control
 * clicks. A third test starts the DLNA screen without the file extra and expects it to finish
 * during create.
 */
package com.SelvoTro.dlnaorcastcontrol;

import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.field;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.idle;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.loggedIn;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.open;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.shownList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.SelvoTro.Explorer.ExplorerFileManageActivity;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.SelvoTro.dlnaorcastcontrol.renderer.StandInRenderer;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.google.android.gms.cast.MediaInfo;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;

/**
 * Pushing to a player: a device video as the explorer lists it goes to the DLNA renderer chosen in the list, which
 * gets the video from the URL it was handed, and is paused and played from the control screen; a cast item travels
 * in the intent to the Chromecast, where it plays from the given point; without a file the control screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToPlayerJobTest {

	/**
	 * Known content that fetch must return byte for byte, which shows the renderer's URL serves
	 * the device file itself.
	 */
	private static final byte[] VIDEO = "a device video's bytes".getBytes(StandardCharsets.UTF_8);

	/** A video on the device, as the explorer lists it. */
	private static FileNode listed(String name) throws Exception {
		// nanoTime gives a new folder on every call, so position 0 of its listing is the video
		// just written rather than something left by an earlier call.
		String folder = "push" + System.nanoTime();
		Files.write(new File(loggedIn(folder), name).toPath(), VIDEO);
		// field is given the built explorer activity and the name mRightDeviceNaviView. The two
		// idle(2000) calls give the listing time to load, before open enters the folder and again
		// after it.
		NavigateView navi = (NavigateView) field(Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get(), "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);
		return (FileNode) shownList(navi).getItemAtPosition(0);
	}

	/** What a player gets from the URL it was handed. */
	private static byte[] fetch(String url) throws Exception {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1. try-with-resources closes the stream
		// even if a read throws.
		try (InputStream in = new URL(url).openStream()) {
			for (int b; (b = in.read()) >= 0; ) {
				got.write(b);
			}
		}
		return got.toByteArray();
	}

	@Test
	public void aDeviceVideoIsPushedToADlnaRenderer() throws Exception {
		FileNode node = listed("film.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaPushControlActivity.class).putExtra("file", node);
		DlnaPushControlActivity activity = Robolectric.buildActivity(DlnaPushControlActivity.class, intent).setup().get();

		ListView devices = (ListView) activity.findViewById(R.id.push_control_devices);
		// Clicks the first child at position 0. The test then takes the first DLNA entry from
		// StandInRenderer.search and expects it to be playing the bytes behind the URL it was
		// handed.
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		StandInRenderer tv = StandInRenderer.search(StandInRenderer.KIND_DLNA).get(0);
		assertArrayEquals(VIDEO, fetch(tv.getUrl()));
		assertEquals(StandInRenderer.STATE_PLAYING, tv.getState());
		Button playPause = (Button) activity.findViewById(R.id.push_control_play_pause);
		// the worded picture alone says what the button does
		assertEquals("", playPause.getText().toString());
		assertEquals(R.drawable.draw_player_pause_bt, shadowOf(playPause.getBackground()).getCreatedFromResId());

		// One click moves the renderer from playing to paused, and swaps the button's background
		// from the pause drawable to the play/pause selector.
		playPause.performClick();
		assertEquals(StandInRenderer.STATE_PAUSED, tv.getState());
		assertEquals(R.drawable.bg_musicplay_view_playorpausebtn_selector, shadowOf(playPause.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.push_control_volume_up).performClick();
		// A single volume-up click must leave the renderer's volume at 55.
		assertEquals(55, tv.getVolume());
	}

	@Test
	public void aCastItemStartsOnTheChromecastAtItsPoint() throws Exception {
		// The MediaInfo is built from the listed node's device path. Utils.fromMediaInfo turns it
		// into the media extra, next to startPoint 20000 and shouldStart false.
		MediaInfo info = ChromeCastPushLogicLayer.buildMediaInfoFromPath(listed("clip.mp4").getFilePath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleTvStickPushControlActivity.class)
				.putExtra("media", Utils.fromMediaInfo(info)).putExtra("startPoint", 20000).putExtra("shouldStart", false);
		GoogleTvStickPushControlActivity activity = Robolectric.buildActivity(GoogleTvStickPushControlActivity.class, intent).setup().get();

		ListView devices = (ListView) activity.findViewById(R.id.push_control_devices);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		StandInRenderer cast = StandInRenderer.search(StandInRenderer.KIND_CAST).get(0);
		// Converting through fromMediaInfo and back through toMediaInfo must keep the content type
		// video/mp4 for the .mp4 clip.
		assertEquals("video/mp4", Utils.toMediaInfo(Utils.fromMediaInfo(info)).getContentType());
		assertArrayEquals(VIDEO, fetch(cast.getUrl()));
		// The startPoint of 20000 reaches the receiver as its position. shouldStart false leaves
		// it paused until the play/pause click below sets it playing.
		assertEquals(20000, cast.getPosition());
		assertEquals(StandInRenderer.STATE_PAUSED, cast.getState());
		activity.findViewById(R.id.push_control_play_pause).performClick();
		assertEquals(StandInRenderer.STATE_PLAYING, cast.getState());
	}

	@Test
	public void withoutAFileTheControlScreenCloses() {
		// Only create runs, not setup, so isFinishing being true shows the activity finished
		// during onCreate when it had no file.
		ActivityController<DlnaPushControlActivity> controller = Robolectric.buildActivity(DlnaPushControlActivity.class).create();
		assertTrue(controller.get().isFinishing());
	}
}
