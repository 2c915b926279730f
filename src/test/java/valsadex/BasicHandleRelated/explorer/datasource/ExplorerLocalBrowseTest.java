/*
 * Builds a small folder on the emulated external storage with one subfolder and two files of known
 * sizes. It then drives ExplorerLocalDataSourceHandle against that folder and reads back the
 * FileNodeArrayManage the handle fills. Each test first calls a query or search method and then
 * syncFileListToFileNodeArray, the order in which the handle moves its result into the shared node
 * array. The callback records, in results, each data type the handle reports.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Browsing and searching a folder of the phone, as the explorer's local list asks its data
 * source (the result is merged into the list on finishAcceptDataHandle(0)).
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerLocalBrowseTest {

	private File folder;
	/**
	 * Every dataType passed to finishAcceptDataHandle, in call order; after one query and one sync
	 * the tests expect a single 0.
	 */
	private final List<Integer> results = new ArrayList<Integer>();
	private FileNodeArrayManage nodes;
	private ExplorerLocalDataSourceHandle source;

	@Before
	public void makeFolder() throws Exception {
		// Under Robolectric the external storage directory is a folder on the host, so the files
		// made here are real files that the handle lists.
		folder = new File(Environment.getExternalStorageDirectory(), "explorer-browse-test");
		new File(folder, "Pictures").mkdirs();
		write(new File(folder, "holiday.jpg"), 3);
		write(new File(folder, "notes.txt"), 5);
		nodes = new FileNodeArrayManage();
		// The final true is passed as given; the tests rely on the handle writing into the same
		// nodes instance they read back.
		source = new ExplorerLocalDataSourceHandle(new IDataSourceHandleCallBack() {
			@Override
			public void finishAcceptDataHandle(int dataType) {
				results.add(dataType);
			}
		}, nodes, true);
	}

	/**
	 * Children are deleted before the folder because File.delete removes only empty directories.
	 */
	@After
	public void removeFolder() {
		new File(folder, "Pictures").delete();
		new File(folder, "holiday.jpg").delete();
		new File(folder, "notes.txt").delete();
		folder.delete();
	}

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	/**
	 * Keys the listed nodes by file name so the assertions don't depend on the order of the files
	 * after the folder; a duplicate name would keep only the last node.
	 */
	private Map<String, FileNode> listed() {
		Map<String, FileNode> byName = new HashMap<String, FileNode>();
		for (FileNode node : nodes.getFileNodeArray()) {
			byName.put(node.getFileName(), node);
		}
		return byName;
	}

	@Test
	public void aFolderIsListedWithFoldersFirstAndEachFileItsTypeAndSize() {
		source.queryFileListForFolderPath(folder.getPath());
		source.syncFileListToFileNodeArray();

		// One query and one sync produce exactly one callback, and its type is 0.
		assertEquals(1, results.size());
		assertEquals(0, (int) results.get(0));
		assertEquals(3, nodes.getFileNodeArray().size());
		// The only folder comes first, ahead of both files.
		assertEquals("Pictures", nodes.getFileNodeArray().get(0).getFileName());
		Map<String, FileNode> byName = listed();
		// The type marks come from each name: 1 for the folder, 2 for the .jpg and 10 for the
		// .txt.
		assertEquals(1, byName.get("Pictures").getFileTypeMarked());
		assertEquals(2, byName.get("holiday.jpg").getFileTypeMarked());
		assertEquals(10, byName.get("notes.txt").getFileTypeMarked());
		// Size is kept as a string of the byte count, and notes.txt was written with 5 bytes.
		assertEquals("5", byName.get("notes.txt").getFileSize());
		assertTrue(byName.get("holiday.jpg").isFileIsLocal());
	}

	@Test
	public void aSearchKeepsOnlyTheNamesThatHoldTheWord() {
		// The word HOLI in upper case still matches holiday.jpg, so the match ignores case;
		// notes.txt and Pictures hold no such word and are dropped.
		source.beginSearchFileListForPath(folder.getPath(), "HOLI");
		source.syncFileListToFileNodeArray();

		assertEquals(1, nodes.getFileNodeArray().size());
		assertEquals("holiday.jpg", nodes.getFileNodeArray().get(0).getFileName());
	}

	@Test
	public void aFolderThatIsGoneListsNothing() {
		// A path that does not exist still reports type 0, with no nodes rather than an error.
		source.queryFileListForFolderPath(new File(folder, "gone").getPath());
		source.syncFileListToFileNodeArray();

		assertEquals(0, (int) results.get(0));
		assertTrue(nodes.getFileNodeArray().isEmpty());
	}
}
