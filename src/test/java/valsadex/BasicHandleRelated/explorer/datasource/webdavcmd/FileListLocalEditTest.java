/*
 * Checks the phone-folder command handler against real folders under AppPathInfo.app_sdcard.
 * commandsIn wires a FileListLocalWebDavCommandHandle to a node list and a current folder, and
 * appends every integer its callback reports to a list that the tests check by index. listed
 * builds that node list the way the explorer does: it queries the folder and then syncs the result
 * into a FileNodeArrayManage, so a delete acts on nodes that match the files on disk. Each test
 * makes its own folder and removes what it made at the end.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerLocalDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Making a folder in a phone folder (result 4), and the refusal of a name that is already there
 * (result 3); deleting the files selected in a phone folder (result 8).
 */
@RunWith(RobolectricTestRunner.class)
public class FileListLocalEditTest {

	@Test
	public void aNewFolderIsMadeAndTheSameNameAgainIsRefused() {
		File parent = new File(AppPathInfo.app_sdcard, "explorer-edit-test");
		// mkdirs does nothing and returns false if the folder is already there, so a folder left
		// over from an earlier run does not stop the test.
		parent.mkdirs();
		List<Integer> results = new ArrayList<Integer>();
		FileListLocalWebDavCommandHandle commands = commandsIn(parent, new FileNodeArrayManage(), results);

		commands.createFolder("Holiday");
		// The same name a second time is the case that must be refused, so the callback list ends
		// with two results: the make first, then the refusal.
		commands.createFolder("Holiday");

		assertTrue(new File(parent, "Holiday").isDirectory());
		assertEquals(2, results.size());
		assertEquals(4, (int) results.get(0));
		assertEquals(3, (int) results.get(1));
		// File.delete only removes an empty folder, so the child folder has to go before its
		// parent.
		new File(parent, "Holiday").delete();
		parent.delete();
	}

	@Test
	public void aPictureTheMediaLibraryDoesNotHoldAndATextAreDeleted() throws Exception {
		File parent = new File(AppPathInfo.app_sdcard, "explorer-delete-test");
		parent.mkdirs();
		// The picture is written straight to disk under a name with non-ASCII characters and a
		// space, so deletion has to handle a picture that the media library does not list.
		File picture = new File(parent, "相片 r12.jpg");
		File text = new File(parent, "notes.txt");
		for (File file : new File[] {picture, text}) {
			FileOutputStream out = new FileOutputStream(file);
			// Three zero bytes are enough, because no assertion reads the contents.
			out.write(new byte[3]);
			out.close();
		}
		FileNodeArrayManage nodes = listed(parent);
		// Every listed node is selected, so deleteData has both files to remove.
		for (FileNode node : nodes.getFileNodeArray()) {
			node.setFileIsSelected(true);
		}
		List<Integer> results = new ArrayList<Integer>();
		FileListLocalWebDavCommandHandle commands = commandsIn(parent, nodes, results);

		commands.deleteData();

		assertFalse(picture.exists());
		assertFalse(text.exists());
		// The whole batch reports a single result, not one result per file.
		assertEquals(1, results.size());
		assertEquals(8, (int) results.get(0));
		parent.delete();
	}

	/** The phone folder's list as the explorer shows it. */
	private static FileNodeArrayManage listed(File parent) {
		FileNodeArrayManage nodes = new FileNodeArrayManage();
		ExplorerLocalDataSourceHandle source = new ExplorerLocalDataSourceHandle(new IDataSourceHandleCallBack() {
			// The data-ready callback can stay empty because the sync below is called directly.
			@Override
			public void finishAcceptDataHandle(int dataType) {
			}
		}, nodes, true);
		// The query fills the source's own list, and only the sync copies it into nodes, so both
		// calls are needed and in this order.
		source.queryFileListForFolderPath(parent.getPath());
		source.syncFileListToFileNodeArray();
		return nodes;
	}

	/** The phone folder's commands on the given list, their results added to {@code results}. */
	private static FileListLocalWebDavCommandHandle commandsIn(File parent, FileNodeArrayManage nodes, final List<Integer> results) {
		FileListLocalWebDavCommandHandle commands = new FileListLocalWebDavCommandHandle(new ICommandCallback() {
			@Override
			public void callback(int methodResult) {
				// Results are appended in the order they arrive, which is what the index-based
				// asserts rely on.
				results.add(methodResult);
			}
		}, RuntimeEnvironment.getApplication());
		// Both setters must run before any command: createFolder makes its folder under the
		// current path, and deleteData works on the selected nodes of this list.
		commands.setFileNodeArrayManage(nodes);
		commands.setCurFolderPath(parent.getPath());
		return commands;
	}

	@Test
	public void aNewFolderTakesItsPlaceByName() {
		File parent = new File(AppPathInfo.app_sdcard, "explorer-order-test");
		// mkdirs on each child also creates the missing parent folder.
		new File(parent, "Alpha").mkdirs();
		new File(parent, "Birch").mkdirs();
		FileNodeArrayManage nodes = listed(parent);

		// as the list adds a folder once it is made
		FileNode made = new FileNode();
		made.setFileName("Cedar");
		made.setFileTypeMarked(1);
		// Cedar is added after Alpha and Birch are listed, to show that the list places a new
		// folder by name rather than at an arbitrary position.
		nodes.addFileOrFolderToArray(made);

		List<String> names = new ArrayList<String>();
		for (FileNode node : nodes.getFileNodeArray()) {
			names.add(node.getFileName());
		}
		// List.toString joins the names as [a, b, c], so this one assert checks both their order
		// and their count.
		assertEquals("[Alpha, Birch, Cedar]", names.toString());
		new File(parent, "Alpha").delete();
		new File(parent, "Birch").delete();
		parent.delete();
	}
}
