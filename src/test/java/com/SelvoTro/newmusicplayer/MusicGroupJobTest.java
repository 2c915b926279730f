package com.SelvoTro.newmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Music groups are kept in the music database: a group is made, renamed, gets a song and loses it
 * again, and what is stored is read back as the players read it; a second group of the same name
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicGroupJobTest {

	@Test
	public void aGroupIsMadeRenamedFilledAndEmptied() {
		MusicSQLManager sql = MusicSQLManager.getInstance();
		sql.initDao(RuntimeEnvironment.getApplication());
		String uuid = "SN-TEST";
		int type = MusicConstants.GroupType.OtherGroupType.getGroupType();

		assertEquals(MusicSQLManager.SUCC, sql.addGroupList(type, "Road", uuid));
		assertEquals(MusicSQLManager.EXIST, sql.addGroupList(type, "Road", uuid));
		int groupId = sql.getGroupId(type, "Road", uuid);
		MusicGroupInfo group = new MusicGroupInfo(groupId, type, "Road", uuid);
		assertEquals(MusicSQLManager.SUCC, sql.updataGroupList("Trip", group));
		assertEquals("Trip", sql.getGroupName(uuid, groupId));

		FileNode node = new FileNode();
		node.setFileName("a.mp3");
		node.setFilePath("/music/a.mp3");
		sql.add2SongList("a.mp3", "/music/a.mp3", uuid, node);
		SongsInfo song = sql.getSongInfo("a.mp3");
		assertEquals("/music/a.mp3", song.getFileNode().getFilePath());
		sql.addSong2Group(song.getSongId(), type, uuid, "Trip");
		List<SongsInfo> songs = sql.getGrooupMusics(uuid, groupId);
		assertEquals(1, songs.size());

		assertTrue(sql.removeSongFromGroup(groupId, song.getSongId(), uuid));
		assertEquals(0, sql.getGrooupMusics(uuid, groupId).size());
	}
}
