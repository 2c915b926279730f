/*
 * Drives the `BaiduHttpManager` singleton through the `OptBaiduCommandLogic` commands against the
 * cloud and device set up by `CloudAndDevice`. The tests read outcomes from the manager's lists,
 * re-sending the list or progress command on each poll. Result codes come in through the listener
 * into `results`. The system property `standin.baidu.rate` is 100000 only while a test runs. The
 * second test instead builds the Baidu screens with Robolectric and watches the manager's
 * done-list info for a file added after the download screen was paused and resumed.
 */
package com.SelvoTro.BaiduCloud.baiduDownload;

import static com.SelvoTro.BaiduCloud.CloudAndDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.SelvoTro.BaiduCloud.BaiduCloudActivity;
import com.SelvoTro.BaiduCloud.CloudAndDevice;
import com.SelvoTro.BaiduCloud.baidu.OptBaiduCommandLogic;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

/**
 * Offline download to the device: two files added to the account's offline folder become tasks,
 * one running with progress; it is paused (pausing a task the device doesn't hold is refused) and
 * the other runs, which is deleted with its part-file; started again, the paused one finishes whole
 * and is listed as done; deleting it with its file removes both. The download screen, left and
 * come back to, follows a new task's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduOfflineDownloadJobTest {
	private CloudAndDevice env;
	/**
	 * Copy-on-write, so the listener can add codes while `waitFor` reads the list from the test
	 * thread.
	 */
	private final List<Integer> results = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		System.setProperty("standin.baidu.rate", "100000");
		env = new CloudAndDevice("WiFiDisk");
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("standin.baidu.rate");
		env.stop();
	}

	/**
	 * Matches on the last path segment. It returns null when no downloading task ends in that
	 * name, which the delete checks below depend on.
	 */
	private static BaiduDownloadStatus task(BaiduHttpManager manager, String name) {
		for (BaiduDownloadStatus s : manager.getDownloadingList()) {
			if (s.getPath().endsWith("/" + name)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void tasksRunPauseResumeFinishAndAreDeleted() throws Exception {
		final BaiduHttpManager manager = BaiduHttpManager.getInstance();
		manager.setListener((code, obj) -> results.add(code));
		// An empty refresh callback, since no screen is shown and the test reads the lists itself.
		manager.setRefresh(index -> { });
		final OptBaiduCommandLogic device = manager.getDeviceSendCommedLogic();
		assertEquals("[ok]", env.bind("secret"));
		env.cloudFile("a.bin", 300000);
		env.cloudFile("b.bin", 300000);

		// the screen polls the progress; a new running file has the list asked for again
		final String[] running = new String[1];
		assertTrue(waitFor(() -> {
			// Each round asks the device for progress again before reading the manager's list.
			device.sendCommandGetSyncProg();
			BaiduDownloadStatus a = task(manager, "a.bin");
			BaiduDownloadStatus b = task(manager, "b.bin");
			// Picks a.bin when it reports ING and b.bin otherwise. The return only reaches
			// `ing.getStatus` after a and b are both non-null, so a null `ing` never throws.
			BaiduDownloadStatus ing = a != null && a.getStatus().equals("ING") ? a : b;
			running[0] = ing == null ? null : ing.getPath();
			// Holds only when the running task is part way through its 300000-byte file, for
			// example DLNow 120000. Then a pause has something to stop.
			return a != null && b != null && ing.getStatus().equals("ING")
					&& Long.parseLong(ing.getDLNow()) > 0 && Long.parseLong(ing.getDLNow()) < 300000;
		}));
		// Keeps the part after the last '/', so a path ending in "/b.bin" gives "b.bin".
		final String paused = running[0].substring(running[0].lastIndexOf('/') + 1);
		final String other = paused.equals("a.bin") ? "b.bin" : "a.bin";

		// A pause for a path the device holds no task for. The wait below expects code 4 from the
		// listener.
		device.sendCommandPauseOrStartSingleFile("pause", "%2Fnowhere.bin");
		assertTrue(waitFor(() -> results.contains(4)));
		// The command takes URL-encoded paths, like the literal above, where %2F stands for '/'.
		device.sendCommandPauseOrStartSingleFile("pause", UtilTools.getURLCodeInfoFromUTF8(running[0]));
		assertTrue(waitFor(() -> {
			device.sendCommandGetSyncProg();
			// Both conditions together show the pause hit only one task and the other took over.
			return task(manager, paused).getStatus().equals("PAUSE") && task(manager, other).getStatus().equals("ING");
		}));
		// The other file's partial copy in the device's Baidu folder; it must be gone once its
		// task is deleted.
		final File partOther = new File(env.baiduFolder(), other);
		device.sendCommandDeleteDownloadTask(Collections.singletonList(
				UtilTools.getURLCodeInfoFromUTF8(task(manager, other).getPath())));
		// Size 1 confirms that only the paused task is left.
		assertTrue(waitFor(() -> task(manager, other) == null && manager.getDownloadingList().size() == 1
				&& !partOther.exists()));

		// Starting all resumes the paused task, now the only one.
		device.sendCommandPauseOrStartAllFile("start");
		final File a = new File(env.baiduFolder(), paused);
		assertTrue(waitFor(() -> {
			device.sendCommandGetFinishFileList();
			return manager.getDownloadedList().size() == 1;
		}));
		assertTrue(manager.getDownloadedList().get(0).getFilename().endsWith("/Baidu cloud/" + paused));
		// Compares the whole download with the cloud's copy byte for byte, so a partial or
		// reordered copy fails.
		assertArrayEquals(Files.readAllBytes(new File(env.cloudRoot, "apps/SmartHDD/" + paused).toPath()), Files.readAllBytes(a.toPath()));

		// With true, the test expects the device's copy to go along with the list entry, as the
		// last assert checks.
		device.sendCommandDeleteFinishTask(Collections.singletonList(
				UtilTools.getURLCodeInfoFromUTF8(manager.getDownloadedList().get(0).getFilename())), true);
		assertTrue(waitFor(() -> manager.getDownloadedList().isEmpty()));
		assertFalse(a.exists());
	}

	@Test
	public void theDownloadScreenFollowsANewTaskAfterComingBack() throws Exception {
		ProgramStart.phoneAsUsed(RuntimeEnvironment.getApplication());
		assertEquals("[ok]", env.bind("secret"));
		BaiduCloudActivity cloud = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		cloud.findViewById(R.id.baidu_download).performClick();
		// The download screen is paused and resumed before c.bin exists, so it must pick up a task
		// created after it came back.
		Robolectric.buildActivity(BaiduDownloadActivity.class, shadowOf(cloud).getNextStartedActivity()).setup().pause().resume();
		env.cloudFile("c.bin", 3000000);
		final BaiduHttpManager manager = BaiduHttpManager.getInstance();
		boolean shown = false;
		// At most 100 rounds, each advancing the main looper by 500 ms and sleeping 100 ms for
		// background threads, until the done-list info's path ends in /c.bin.
		for (int i = 0; i < 100 && !shown; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
			shown = manager.getbDoneListInfo() != null && manager.getbDoneListInfo().getDownloadProgInfo().getFilePath().endsWith("/c.bin");
		}
		assertTrue(shown);
	}
}
