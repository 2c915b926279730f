package com.SelvoTro.newmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The music player plays the chosen song of the phone's list, pauses it, and goes on to the next
 * song, its length shown, and back to the previous song; its detail player, in Repeat all, goes on
 * from a pause to the next song, which plays with the button reading Pause (its image), and a tap
 * pauses it; in Shuffle each next and each previous, past the last song of the shuffle too, play a song.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest {

	@Test
	public void theChosenSongPlaysPausesAndMovesOn() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Music");
		dir.mkdirs();
		List<FileNode> nodes = new ArrayList<FileNode>();
		for (String name : new String[] {"one.mp3", "two.mp3", "three.mp3"}) {
			File f = new File(dir, name);
			FileOutputStream out = new FileOutputStream(f);
			out.write(new byte[] {0, 1, 2});
			out.close();
			FileNode node = new FileNode();
			node.setFileName(name);
			node.setFilePath(f.getPath());
			node.setFileDevPath(f.getPath());
			node.setFileType("mp3");
			node.setFileTypeMarked(4);
			node.setFileIsLocal(true);
			nodes.add(node);
		}
		new MediaDataOpt(MediaDataOpt.TABLE_MEDIAMUSIC).insertMultiRecord(nodes);
		// the home page opens the music database before any player
		MusicSQLManager.getInstance().initDao(RuntimeEnvironment.getApplication());
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMusicPlayerActivity.class)
				.putExtra("currentindex", 1).putExtra("isNotDevice", true).putExtra("same", 0);
		IMusicPlayerActivity activity = Robolectric.buildActivity(IMusicPlayerActivity.class, intent).setup().get();
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		ProgramStart.idleUntil(player::getMusicStatus, 300);

		assertEquals("two.mp3", player.getCurMusicName());
		assertTrue(player.getMusicStatus());

		activity.findViewById(R.id.musicplayer_stop_or_start_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.getMusicStatus());

		// the list is the all-songs group as stored, the chosen song first
		int chosen = player.getCurIndex();
		TextView length = activity.findViewById(R.id.all_time_tx);
		activity.findViewById(R.id.musicplayer_next_bt).performClick();
		ProgramStart.idleUntil(() -> player.getMusicStatus() && "03:00".contentEquals(length.getText()), 300);
		assertEquals((chosen + 1) % player.getDataSize(), player.getCurIndex());
		assertEquals(3, player.getDataSize());
		assertTrue(player.getMusicStatus());
		assertEquals("03:00", length.getText().toString());
		activity.findViewById(R.id.musicplayer_pre_bt).performClick();
		ProgramStart.idleUntil(player::getMusicStatus, 300);
		assertEquals("two.mp3", player.getCurMusicName());

		// the cover opens the detail player; in Repeat all (the default) a pause, then next, plays the next song
		activity.findViewById(R.id.playing_music_photo).performClick();
		MusicDetailPlayActicity detail = Robolectric.buildActivity(MusicDetailPlayActicity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ImageView playOrPause = detail.findViewById(R.id.stop_or_start_bt);
		playOrPause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.getMusicStatus());
		detail.findViewById(R.id.next_bt).performClick();
		ProgramStart.idleUntil(player::getMusicStatus, 300);
		assertTrue(player.getMusicStatus());
		assertEquals(R.drawable.ic_music_play, shadowOf(playOrPause.getDrawable()).getCreatedFromResId());
		playOrPause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.getMusicStatus());
		assertEquals(R.drawable.ic_new_music_pouse, shadowOf(playOrPause.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.musicplayer_loop_bt).performClick();
		assertEquals(IMusicPlayerActivity.AUDIO_REPEAT_RANDOM, IMusicPlayerActivity.controlplaystatus);
		for (int button : new int[] {R.id.musicplayer_next_bt, R.id.musicplayer_next_bt, R.id.musicplayer_next_bt,
				R.id.musicplayer_pre_bt, R.id.musicplayer_pre_bt, R.id.musicplayer_pre_bt}) {
			activity.findViewById(button).performClick();
			ProgramStart.idleUntil(player::getMusicStatus, 300);
			assertTrue(player.getMusicStatus());
		}
		player.stopMusic();
	}
}
