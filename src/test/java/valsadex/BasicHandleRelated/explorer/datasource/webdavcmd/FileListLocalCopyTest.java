package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Copying the chosen phone files into the folder picked for them: the explorer's command handle
 * hands the copy to the transfers, and refuses (result 0) a paste into the file's own folder; a
 * folder goes into a sibling whose name begins with its own, alone or among several chosen items,
 * but not into its own sub-folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListLocalCopyTest {

	private File parent;
	private File target;
	private final List<Integer> results = new ArrayList<Integer>();
	private FileListLocalWebDavCommandHandle commands;

	@Before
	public void chooseAPhoto() throws Exception {
		parent = new File(AppPathInfo.app_sdcard, "explorer-copy-test");
		target = new File(parent, "Album");
		target.mkdirs();
		// the host reports no free space unless told how big the storage is
		ShadowStatFs.registerStats(new File(AppPathInfo.app_sdcard), 100000, 90000, 90000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
		FileOutputStream out = new FileOutputStream(new File(parent, "photo.jpg"));
		out.write(new byte[1234]);
		out.close();

		FileNodeArrayManage nodes = new FileNodeArrayManage();
		nodes.addLocalFileInfoToArray(parent.listFiles(), 4);
		for (int i = 0; i < nodes.getFileNodeArray().size(); i++) {
			nodes.getFileNodeArray().get(i).setFileIsSelected("photo.jpg".equals(nodes.getFileNodeArray().get(i).getFileName()));
		}
		commands = new FileListLocalWebDavCommandHandle(new ICommandCallback() {
			@Override
			public void callback(int methodResult) {
				results.add(methodResult);
			}
		}, RuntimeEnvironment.getApplication());
		commands.setFileNodeArrayManage(nodes);
		commands.copyData();
	}

	/** Waits up to 10 s for the transfer to give the copy this length; returns the length it has. */
	private static long awaitLength(File copy, long length) throws InterruptedException {
		for (int i = 0; i < 100 && copy.length() != length; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return copy.length();
	}

	@Test
	public void theCopyLandsInThePickedFolder() throws Exception {
		// what the folder picker records when a phone folder is picked
		TabBarActivity.DEST_PATHTYPE = CopyAndMoveActivity.SourceIndexLocal;
		commands.setCopyDestPath(target.getPath());
		commands.pasteData(false);

		assertEquals(1234, awaitLength(new File(target, "photo.jpg"), 1234));
		assertTrue(new File(parent, "photo.jpg").exists());
	}

	@Test
	public void aPasteIntoTheFilesOwnFolderIsRefused() {
		commands.setCopyDestPath(parent.getPath());
		commands.pasteData(false);

		assertEquals(1, results.size());
		assertEquals(0, (int) results.get(0));
		assertFalse(new File(target, "photo.jpg").exists());
	}

	@Test
	public void aFolderGoesIntoALikeNamedSiblingButNotIntoItsOwnSubFolder() throws Exception {
		File folder = new File(parent, "收件");
		File sibling = new File(parent, "收件 箱");
		new File(folder, "sub").mkdirs();
		sibling.mkdirs();
		Files.write(new File(folder, "mail.txt").toPath(), new byte[55]);
		FileNodeArrayManage nodes = new FileNodeArrayManage();
		nodes.addLocalFileInfoToArray(parent.listFiles(), 4);
		for (FileNode node : nodes.getFileNodeArray()) {
			node.setFileIsSelected("收件".equals(UtilTools.getInfoUTF8toStr(node.getFileName())));
		}
		commands.setFileNodeArrayManage(nodes);
		commands.copyData();
		TabBarActivity.DEST_PATHTYPE = CopyAndMoveActivity.SourceIndexLocal;

		// the folder picker gives the phone's folders %-encoded
		commands.setCopyDestPath(UtilTools.getURLCodeInfoFromUTF8(new File(folder, "sub").getPath()));
		commands.pasteData(false);
		assertEquals(0, (int) results.get(0));

		commands.setCopyDestPath(UtilTools.getURLCodeInfoFromUTF8(sibling.getPath()));
		commands.pasteData(false);
		assertEquals(55, awaitLength(new File(sibling, "收件/mail.txt"), 55));
		assertFalse(new File(folder, "sub/收件").exists());

		// with the photo chosen too, the folder is checked among several items
		File other = new File(parent, "收件夹");
		other.mkdirs();
		for (FileNode node : nodes.getFileNodeArray()) {
			node.setFileIsSelected(node.isFileIsSelected() || "photo.jpg".equals(node.getFileName()));
		}
		commands.copyData();
		commands.setCopyDestPath(UtilTools.getURLCodeInfoFromUTF8(other.getPath()));
		commands.pasteData(false);
		assertEquals(55, awaitLength(new File(other, "收件/mail.txt"), 55));
		assertEquals(1234, awaitLength(new File(other, "photo.jpg"), 1234));
	}
}
