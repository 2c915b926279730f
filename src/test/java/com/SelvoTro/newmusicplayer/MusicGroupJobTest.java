/*
 * Exercises MusicSQLManager's group and song tables, partly through the row menu of
 * OurCreatSongListAdapter. tapInRow builds row 0, opens its more area, and sets the row as the
 * activity's content so it is laid out. It then sends a down and an up touch at the centre of the
 * chosen child, converted into row coordinates by summing offsets up the parent chain, and returns
 * the dialog the touch opened for the test to fill and confirm. Groups are looked up by type, name
 * and uuid, and a deleted group shows up as -1 from getGroupId.
 */
package com.SelvoTro.newmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.SelvoTro.newmusicplayer.adapter.OurCreatSongListAdapter;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Music groups are kept in the music database: a group is made, renamed by touch on its row in the
 * group list (the playing one), gets a song and loses it again, and is deleted by touch; what is
 * stored is read back as the players read it; a second group of the same name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicGroupJobTest {

	/** Shows the row, opens its more part and puts a finger on the word of that id; the dialog it opened. */
	private static Dialog tapInRow(Activity activity, OurCreatSongListAdapter adapter, int word) {
		// Pending main-thread work runs before the row is built.
		shadowOf(Looper.getMainLooper()).idle();
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.iv_music_more).performClick();
		// The row is passed back as convertView and set as content, so it gets laid out and its
		// children get real sizes and positions for the touch below.
		activity.setContentView(adapter.getView(0, row, null));
		shadowOf(Looper.getMainLooper()).idle();
		View v = row.findViewById(word);
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// Adds each ancestor's left and top up to the row, turning the child's centre into row
		// coordinates. For example, a 40x20 child at left 100 inside a parent at left 10 gives x =
		// 20 + 100 + 10 = 130.
		for (View p = v; p != row; p = (View) p.getParent()) {
			x += p.getLeft();
			y += p.getTop();
		}
		// A down at 0 ms and an up at 50 ms on one point form a tap, sent through the row's own
		// touch dispatch.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aGroupIsMadeRenamedFilledAndEmptied() {
		MusicSQLManager sql = MusicSQLManager.getInstance();
		sql.initDao(RuntimeEnvironment.getApplication());
		String uuid = "SN-TEST";
		int type = MusicConstants.GroupType.OtherGroupType.getGroupType();

		assertEquals(MusicSQLManager.SUCC, sql.addGroupList(type, "Road", uuid));
		// Adding the same type, name and uuid a second time returns EXIST instead of SUCC.
		assertEquals(MusicSQLManager.EXIST, sql.addGroupList(type, "Road", uuid));
		int groupId = sql.getGroupId(type, "Road", uuid);
		List<MusicGroupInfo> groups = new ArrayList<MusicGroupInfo>();
		groups.add(new MusicGroupInfo(groupId, type, "Road", uuid));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OurCreatSongListAdapter adapter = new OurCreatSongListAdapter(activity, groups);
		adapter.setCurPlayGroup("Road");
		Dialog rename = tapInRow(activity, adapter, R.id.mainframe_copy);
		((EditText) rename.findViewById(R.id.creat_music_dialog_edit)).setText("Trip");
		rename.findViewById(R.id.basedialog_okbtn).performClick();
		assertEquals("Trip", sql.getGroupName(uuid, groupId));

		FileNode node = new FileNode();
		node.setFileName("a.mp3");
		node.setFilePath("/music/a.mp3");
		sql.add2SongList("a.mp3", "/music/a.mp3", uuid, node);
		SongsInfo song = sql.getSongInfo("a.mp3");
		assertEquals("/music/a.mp3", song.getFileNode().getFilePath());
		// The song is added to the group by its new name, so this only works if the rename was
		// stored.
		sql.addSong2Group(song.getSongId(), type, uuid, "Trip");
		List<SongsInfo> songs = sql.getGrooupMusics(uuid, groupId);
		assertEquals(1, songs.size());

		assertTrue(sql.removeSongFromGroup(groupId, song.getSongId(), uuid));
		assertEquals(0, sql.getGrooupMusics(uuid, groupId).size());

		tapInRow(activity, adapter, R.id.mainframe_delete).findViewById(R.id.basedialog_okbtn).performClick();
		// After the delete dialog is confirmed, getGroupId returns -1 because the group is no
		// longer found.
		assertEquals(-1, sql.getGroupId(type, "Trip", uuid));
	}

	@Test
	public void aSongIsNotAddedToAGroupThatIsNotThere() {
		MusicSQLManager sql = MusicSQLManager.getInstance();
		sql.initDao(RuntimeEnvironment.getApplication());
		sql.add2SongList("b.mp3", "/music/b.mp3", "SN-TEST", new FileNode());
		int type = MusicConstants.GroupType.OtherGroupType.getGroupType();
		// No group named Nowhere was ever added, so addSong2Group returns ERR.
		assertEquals(MusicSQLManager.ERR, sql.addSong2Group(sql.getSongInfo("b.mp3").getSongId(), type, "SN-TEST", "Nowhere"));
	}
}
