package com.SelvoTro.dlnaorcastcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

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

import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;

/**
 * Pushing to a player: a device video goes by its http URL to the DLNA renderer chosen in the list and is paused
 * and played from the control screen; a cast item travels in the intent to the Chromecast, where
 * it plays from the given point; without a file the control screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToPlayerJobTest {

	@Test
	public void aDeviceVideoIsPushedToADlnaRenderer() {
		FileNode node = new FileNode();
		node.setFileName("film.mp4");
		node.setFilePath("http://127.0.0.2:80/data/UsbDisk1/Volume1/film.mp4");
		node.setFileDevPath(node.converToDevicePath(node.getFilePath(), false));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaPushControlActivity.class).putExtra("file", node);
		DlnaPushControlActivity activity = Robolectric.buildActivity(DlnaPushControlActivity.class, intent).setup().get();

		ListView devices = (ListView) activity.findViewById(R.id.push_control_devices);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		StandInRenderer tv = StandInRenderer.search(StandInRenderer.KIND_DLNA).get(0);
		assertEquals("http://127.0.0.2:80/data/UsbDisk1/Volume1/film.mp4", tv.getUrl());
		assertEquals(StandInRenderer.STATE_PLAYING, tv.getState());
		Button playPause = (Button) activity.findViewById(R.id.push_control_play_pause);
		// the worded picture alone says what the button does
		assertEquals("", playPause.getText().toString());
		assertEquals(R.drawable.draw_player_pause_bt, shadowOf(playPause.getBackground()).getCreatedFromResId());

		playPause.performClick();
		assertEquals(StandInRenderer.STATE_PAUSED, tv.getState());
		assertEquals(R.drawable.ic_music_play, shadowOf(playPause.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.push_control_volume_up).performClick();
		assertEquals(55, tv.getVolume());
	}

	@Test
	public void aCastItemStartsOnTheChromecastAtItsPoint() {
		MediaInfo info = ChromeCastPushLogicLayer.buildMediaInfoFromPath("http://127.0.0.2:80/data/UsbDisk1/Volume1/clip.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleTvStickPushControlActivity.class)
				.putExtra("media", Utils.fromMediaInfo(info)).putExtra("startPoint", 20000).putExtra("shouldStart", false);
		GoogleTvStickPushControlActivity activity = Robolectric.buildActivity(GoogleTvStickPushControlActivity.class, intent).setup().get();

		ListView devices = (ListView) activity.findViewById(R.id.push_control_devices);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		StandInRenderer cast = StandInRenderer.search(StandInRenderer.KIND_CAST).get(0);
		assertEquals("video/mp4", Utils.toMediaInfo(Utils.fromMediaInfo(info)).getContentType());
		assertEquals(info.getContentId(), cast.getUrl());
		assertEquals(20000, cast.getPosition());
		assertEquals(StandInRenderer.STATE_PAUSED, cast.getState());
		activity.findViewById(R.id.push_control_play_pause).performClick();
		assertEquals(StandInRenderer.STATE_PLAYING, cast.getState());
	}

	@Test
	public void withoutAFileTheControlScreenCloses() {
		ActivityController<DlnaPushControlActivity> controller = Robolectric.buildActivity(DlnaPushControlActivity.class).create();
		assertTrue(controller.get().isFinishing());
	}
}
