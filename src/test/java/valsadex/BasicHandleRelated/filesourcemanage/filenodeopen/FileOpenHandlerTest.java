/*
 * Tests how a phone file is opened according to its type. Each test builds a FileNode from a
 * java.io.File with localNode, so the type and the type mark come from the file name just as the
 * program derives them. Unpacking runs through RecordingOpenHandler, which overrides the
 * result-toast hook and keeps each success flag instead of showing it. The other tests check the
 * toast text for an unknown type, the open properties that FileOpenSetOpenProperty sets for each
 * node, and the play list that FileOpenHandle builds from a folder's nodes.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.SelvoTro.Language.StringsExplorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileOpenHandle;

/**
 * Opening a phone file by its type: pictures, songs and videos go to the program's players with
 * the files of their kind around them, archives are unpacked beside themselves, a file of no
 * known type is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOpenHandlerTest {

	/**
	 * Fills in a node the way a listed local file looks: name, path and device path all come from
	 * the File, the type comes from the name, and the mark comes from that type, so a node's kind
	 * depends only on its file name.
	 */
	private static FileNode localNode(File file) {
		FileNode node = new FileNode();
		node.setFileName(file.getName());
		node.setFilePath(file.getPath());
		node.setFileDevPath(file.getPath());
		node.setFileType(valsadex.BasicHandleRelated.common.utils.UtilTools.getFileTypeFromName(file.getName()));
		node.setFileTypeMarked(AdapterType.getFileTypeMarked(node.getFileType()));
		node.setFileIsLocal(true);
		return node;
	}

	/** Keeps the unpack result instead of showing it. */
	private static class RecordingOpenHandler extends FileOpenHandler {
		/**
		 * Each call to the toast hook adds one entry, so a test can check both that unpacking
		 * reported exactly once and which outcome it reported.
		 */
		final List<Boolean> results = new ArrayList<Boolean>();

		RecordingOpenHandler(FileNode node) {
			// Each handler gets a fresh, empty node list of its own.
			super(node, null, new FileNodeArrayManage());
		}

		@Override
		protected void showUnCompressResultToast(boolean isSuccess) {
			results.add(isSuccess);
		}
	}

	@Test
	public void aZipIsUnpackedIntoAFolderBesideIt() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "open-test");
		dir.mkdirs();
		File zip = new File(dir, "photos.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entry sits inside a subfolder, so the test also checks that inner folders are
		// created when the archive is unpacked.
		out.putNextEntry(new ZipEntry("inside/a.txt"));
		out.write("hello".getBytes("UTF-8"));
		out.closeEntry();
		out.close();

		RecordingOpenHandler handler = new RecordingOpenHandler(localNode(zip));
		handler.unCompressHandler();

		assertEquals(1, handler.results.size());
		assertTrue(handler.results.get(0));
		// "hello" is five bytes in UTF-8, so a length of 5 at dir/photos/inside/a.txt shows two
		// things: the entry came out whole, and the archive's name without ".zip" became the
		// target folder beside it.
		assertEquals(5, new File(dir, "photos/inside/a.txt").length());
	}

	@Test
	public void anArchiveThatIsNotAZipFailsToUnpack() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "open-test");
		dir.mkdirs();
		// The file holds plain text but is named .zip; since the type comes from the name, it
		// reaches the unpack path and fails there, when the archive is read.
		File zip = new File(dir, "broken.zip");
		FileOutputStream out = new FileOutputStream(zip);
		out.write("not a zip".getBytes("UTF-8"));
		out.close();

		RecordingOpenHandler handler = new RecordingOpenHandler(localNode(zip));
		handler.unCompressHandler();

		assertEquals(1, handler.results.size());
		assertFalse(handler.results.get(0));
	}

	@Test
	public void aFileOfAnUnknownTypeTellsThatNoAppOpensIt() throws Exception {
		// The .qqq suffix gives a name with no known type.
		File unknown = new File(Environment.getExternalStorageDirectory(), "readme.qqq");
		FileOutputStream out = new FileOutputStream(unknown);
		out.write(1);
		out.close();

		// ShadowToast records the text of the most recent toast, which lets the assert compare it
		// with the program's own "no application" string.
		new FileOpenHandler(localNode(unknown), null, new FileNodeArrayManage()).openFile(false);

		assertEquals(StringsExplorer.getExplorerNoApplicationOpenFile(RuntimeEnvironment.getApplication()),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachKindOpensItsOwnWay() {
		// One property object is reused across nodes, and each setOpenProperty call replaces what
		// the previous node set; for example, the zip's MIME type does not carry over to the
		// unknown file.
		FileOpenSetOpenProperty property = new FileOpenSetOpenProperty();

		// The upper-case .JPG suffix shows that the type is recognised regardless of letter case.
		FileNode picture = localNode(new File("/x/a.JPG"));
		property.setOpenProperty(picture);
		assertTrue(property.isMediaFile(picture));
		assertEquals(FileOpenSetOpenProperty.PLAY_TYPE_IMAGE, property.getPlayType());
		assertEquals(3, property.getFileDlnaType());

		FileNode song = localNode(new File("/x/b.mp3"));
		property.setOpenProperty(song);
		assertTrue(property.isMediaFile(song));
		assertEquals(FileOpenSetOpenProperty.PLAY_TYPE_MUSIC, property.getPlayType());

		FileNode archive = localNode(new File("/x/c.zip"));
		property.setOpenProperty(archive);
		assertFalse(property.isMediaFile(archive));
		assertEquals("application/zip", property.getMimeType());

		FileNode unknown = localNode(new File("/x/d.qqq"));
		property.setOpenProperty(unknown);
		// A type with no known MIME gives an empty string, not null.
		assertEquals("", property.getMimeType());
	}

	@Test
	public void aPlayListHoldsOnlyTheFilesOfTheOpenedKind() {
		FileNodeArrayManage list = new FileNodeArrayManage();
		List<FileNode> nodes = new ArrayList<FileNode>();
		nodes.add(localNode(new File("/x/1.jpg")));
		nodes.add(localNode(new File("/x/2.mp3")));
		nodes.add(localNode(new File("/x/3.png")));
		nodes.add(localNode(new File("/x/4.jpg")));
		list.setFileNodeArray(nodes);

		FileOpenHandle handle = new FileOpenHandle();
		// The fourth node, 4.jpg, is opened. The mp3 is dropped, which leaves 1.jpg, 3.png and
		// 4.jpg, so the list holds three files and the opened file's index moves from 3 in the
		// folder to 2 in the list.
		List<FileNode> pictures = handle.getPicToPlayer(list, list.getFileNodeArray().get(3));

		assertEquals(3, pictures.size());
		assertEquals(2, handle.getCurrOpenFileIdx());
		assertEquals("4.jpg", pictures.get(2).getFileName());
	}
}
