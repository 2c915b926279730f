/*
 * Drives the cloud screen against a combined cloud-and-device environment. First a listener is
 * registered, sync is turned on, an account is bound, and files placed in the cloud folder are
 * waited for on the device. A second screen then lists the files and opens a folder, and its
 * switch turns sync off and on again, checked through both getSync and whether a later file
 * arrives. A third screen under the Chinese locale checks the switch label and the list.
 */
package com.SelvoTro.BaiduCloud;

import static com.SelvoTro.BaiduCloud.CloudAndDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.SelvoTro.BaiduCloud.baidu.BaiduAuthListener;
import com.SelvoTro.BaiduCloud.baidu.ProcessBaiduAuth;
import com.valnofen.application.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The cloud files on the device: with sync on, files put in the account's offline folder reach the
 * device's cloud folder; the cloud screen lists them and opens a folder among them. Sync (refused
 * while no account is bound) turned off with the screen's switch stops new files from coming; on
 * again, they come. The switch's label is in the phone's language, and in Chinese the files are listed too.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduBrowseJobTest {
	private CloudAndDevice env;
	/**
	 * A copy-on-write list, so codes added by listener callbacks and the reads inside waitFor do
	 * not interfere.
	 */
	private final List<Integer> results = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh environment, which tearDown stops.
		env = new CloudAndDevice("WiFiDisk");
	}

	@After
	public void tearDown() throws Exception {
		env.stop();
	}

	private static String names(ListAdapter adapter) {
		// Names are joined with a trailing ';', so a folder holding docs and notes.txt gives
		// "docs;notes.txt;", matching the exact strings asserted below.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(((FileNode) adapter.getItem(i)).getFileName()).append(';');
		}
		return names.toString();
	}

	@Test
	public void syncedFilesAreListedAndSyncTurnsOffAndOn() throws Exception {
		final BaiduCloudActivity screen = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		ProcessBaiduAuth auth = ProcessBaiduAuth.getInstance();
		BaiduAuthListener record = (code, obj) -> results.add(code);
		auth.setBaiduListener(screen, record);
		auth.setSynce();
		// Binding happens only after the listener has reported code 11.
		assertTrue(waitFor(() -> results.contains(11)));

		assertEquals("[ok]", env.bind("secret"));
		env.cloudFile("notes.txt", 5000);
		new File(env.cloudRoot, "apps/SmartHDD/docs").mkdirs();
		env.cloudFile("docs/a.txt", 10);
		final File a = new File(env.baiduFolder(), "docs/a.txt");
		// Waits on both sizes, so partially copied files do not pass.
		assertTrue(waitFor(() -> a.length() == 10 && new File(env.baiduFolder(), "notes.txt").length() == 5000));

		// A new screen is built after syncing so that its list loads the synced files.
		final BaiduCloudActivity browse = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		final ListView list = (ListView) browse.findViewById(R.id.baidu_cloud_folder);
		assertTrue(waitFor(() -> list.getAdapter() != null && names(list.getAdapter()).equals("docs;notes.txt;")));
		// Position 0 is docs, so this opens that folder.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(waitFor(() -> names(list.getAdapter()).equals("a.txt;")));

		CompoundButton sync = (CompoundButton) browse.findViewById(R.id.baidu_sync_switch);
		assertTrue(sync.isChecked());
		sync.performClick();
		assertTrue(waitFor(() -> "0".equals(auth.getSync())));
		env.cloudFile("later.txt", 100);
		// A fixed wait gives sync time to act; without it the absence check below would pass
		// trivially.
		Thread.sleep(2500);
		final File later = new File(env.baiduFolder(), "later.txt");
		assertFalse(later.exists());
		sync.performClick();
		assertTrue(waitFor(() -> "1".equals(auth.getSync()) && later.length() == 100));

		// Changes the resource qualifiers for activities built afterwards.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		final BaiduCloudActivity chinese = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		assertEquals("同步", ((CompoundButton) chinese.findViewById(R.id.baidu_sync_switch)).getText().toString());
		final ListView chineseList = (ListView) chinese.findViewById(R.id.baidu_cloud_folder);
		// later.txt is listed now because sync was turned back on before this screen was built.
		assertTrue(waitFor(() -> chineseList.getAdapter() != null && names(chineseList.getAdapter()).equals("docs;later.txt;notes.txt;")));
	}
}
