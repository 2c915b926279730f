package valsadex.UILogicHandleRelated.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.AudioPlayUILogic;

/**
 * The play list rules the music players rest on (next and previous wrap around, the last song is
 * the end, a song is found by its path) and the song information read from a file's tags.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerRulesTest {

	private static FileNode song(String path) {
		FileNode node = new FileNode();
		node.setFilePath(path);
		node.setFileName(path.substring(path.lastIndexOf('/') + 1));
		node.setFileIsLocal(true);
		return node;
	}

	@Test
	public void nextAndPreviousWrapAroundTheList() {
		List<FileNode> list = new ArrayList<FileNode>();
		list.add(song("/music/a.mp3"));
		list.add(song("/music/b.mp3"));
		list.add(song("/music/c.mp3"));
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		player.initMusicPlayer(133, list, 2);

		assertTrue(player.isEnd());
		player.changeCurIndex(true);
		assertEquals(0, player.getCurIndex());
		assertFalse(player.isEnd());
		player.changeCurIndex(false);
		assertEquals("c.mp3", player.getCurMusicName());
		assertEquals(1, player.isExistFileNode(song("/music/b.mp3")));
		assertEquals(-1, player.isExistFileNode(song("/music/x.mp3")));
	}

	@Test
	public void artistAndAlbumComeFromId3v2FirstThenId3v1() throws Exception {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		frame(frames, "TPE1", "Singer A");
		byte[] body = frames.toByteArray();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) body.length});
		file.write(body);
		file.write(new byte[100]);
		byte[] v1 = new byte[128];
		System.arraycopy("TAG".getBytes("ISO-8859-1"), 0, v1, 0, 3);
		System.arraycopy("Other".getBytes("ISO-8859-1"), 0, v1, 33, 5);
		System.arraycopy("Album B".getBytes("ISO-8859-1"), 0, v1, 63, 7);
		file.write(v1);
		File mp3 = File.createTempFile("tags", ".mp3");
		FileOutputStream out = new FileOutputStream(mp3);
		out.write(file.toByteArray());
		out.close();

		AudioPlayUILogic logic = new AudioPlayUILogic(null);
		logic.setPlayingMuiscPath(mp3.getPath());
		logic.loadLocalMusicInfo(mp3.getPath());

		assertEquals("Singer A", logic.getAib().getmSinger());
		assertEquals("Album B", logic.getAib().getmAlbum());
		assertEquals(mp3.getPath(), logic.getAib().getmFilePath());
	}

	@Test
	public void aMissingFileLeavesTheInfoEmpty() {
		AudioPlayUILogic logic = new AudioPlayUILogic(null);
		logic.loadLocalMusicInfo("/no/such/song.mp3");
		assertEquals("", logic.getAib().getmSinger());
	}

	private static void frame(ByteArrayOutputStream out, String id, String text) throws Exception {
		byte[] value = text.getBytes("ISO-8859-1");
		int size = value.length + 1;
		out.write(id.getBytes("ISO-8859-1"));
		out.write(new byte[] {0, 0, 0, (byte) size, 0, 0, 0});
		out.write(value);
	}
}
