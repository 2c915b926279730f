/*
 * Points FileListLocalWebDavCommandHandle at a new folder under AppPathInfo.app_sdcard with an
 * empty node array and calls createFolder twice with the same name. The first call must make the
 * directory and report 4; the second must find the name taken and report 3. The test removes both
 * folders at the end.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Making a folder in a phone folder (result 4), and the refusal of a name that is already there
 * (result 3).
 */
@RunWith(RobolectricTestRunner.class)
public class FileListLocalEditTest {

	@Test
	public void aNewFolderIsMadeAndTheSameNameAgainIsRefused() {
		File parent = new File(AppPathInfo.app_sdcard, "explorer-edit-test");
		parent.mkdirs();
		final List<Integer> results = new ArrayList<Integer>();
		FileListLocalWebDavCommandHandle commands = new FileListLocalWebDavCommandHandle(new ICommandCallback() {
			@Override
			public void callback(int methodResult) {
				results.add(methodResult);
			}
		}, RuntimeEnvironment.getApplication());
		// An empty array is enough, since createFolder works from the folder path set next.
		commands.setFileNodeArrayManage(new FileNodeArrayManage());
		commands.setCurFolderPath(parent.getPath());

		commands.createFolder("Holiday");
		// The second call with the same name finds Holiday already present.
		commands.createFolder("Holiday");

		assertTrue(new File(parent, "Holiday").isDirectory());
		// Both results have arrived by the time createFolder returns, one per call, in call order.
		assertEquals(2, results.size());
		assertEquals(4, (int) results.get(0));
		assertEquals(3, (int) results.get(1));
		// The child is deleted first because File.delete removes only empty directories.
		new File(parent, "Holiday").delete();
		parent.delete();
	}
}
