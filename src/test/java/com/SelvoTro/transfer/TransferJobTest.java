/*
 * Runs transfer tasks end to end against the device disk that StandInDevice exposes, through the
 * TransferFileParserHandle singleton. Each test logs in with loggedInParser and queues tasks,
 * either from a list of paths or from the BatchTransferTaskObject the explorer fills. It starts
 * them with beginCopyTaskFileHandleProcess and waits on the copying list before checking the files
 * and the finished or error lists. A replace question is found as the next activity started from
 * the TransferActivity set as current context, then answered by building ReplaceFileDialog.
 * Setting transFHInStance to null makes getInstance build a new handle, which is how a new start
 * is tested.
 */
package com.SelvoTro.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.transfer.dialog.ReplaceFileDialog;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Uploads from the phone to the stand-in device through the transfer list, as the explorer's
 * "upload" hands paths to it: paused and resumed, the whole file arrives and the task moves to the finished list; a file
 * gone from the phone ends in the failed list; a name already on the device asks, and "override"
 * replaces it; the transfer screen's finished tab deletes the finished tasks. Copy and move within
 * the device go through the batch the explorer fills (a copy whose source is gone fails, the one behind it
 * runs; a %-encoded name keeps it, moved or copied), as do downloads of names with a % into a phone folder named
 * with a space and non-ASCII letters; the task list is read back by a new start.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

	/**
	 * The device folder used as the target. Its leading slash is dropped with substring(1) to form
	 * a path under getDisk().
	 */
	private static final String DEVICE_DIR = "/data/UsbDisk1/Volume1";

	private static TransferFileParserHandle loggedInParser() {
		// Points the registered device at the serial and IP that StandInDevice reports, on port
		// 80, and marks it online before logging in. The chunked test changes the port and puts 80
		// back.
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		return TransferFileHandleInStance.getInstance().getTransferFileParserHandle();
	}

	/** The device file of that name, removed so the upload finds no name to ask about. */
	private static File freshOnDevice(String name) {
		File onDevice = new File(StandInDevice.get().getDisk(), DEVICE_DIR.substring(1) + "/" + name);
		// Deleting a missing file does no harm, so the helper works whether or not an earlier run
		// left the file.
		onDevice.delete();
		return onDevice;
	}

	/** Runs the looper on until the queue is done, two minutes at most (a busy machine's 128 MiB upload). */
	private static void waitUntilQueueIsDone(TransferFileParserHandle parser) throws InterruptedException {
		// Returns when the copying list empties or the deadline passes. It does not fail on
		// timeout, so a stuck queue shows up in the assertions that follow.
		long deadline = System.currentTimeMillis() + 120000;
		while (!parser.getM_CoppingTaskArray().isEmpty() && System.currentTimeMillis() < deadline) {
			// Idling runs callbacks posted to the main thread, and the sleep gives the transfer
			// threads time to work.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/** The replace question that the transfer puts over the screen. */
	private static Intent replaceAsked(TransferActivity screen) throws InterruptedException {
		Intent ask = null;
		// Polls up to 100 times at 100 ms, about 10 s, and returns null if nothing was started.
		for (int i = 0; i < 100 && ask == null; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			ask = Shadows.shadowOf(screen).getNextStartedActivity();
		}
		return ask;
	}

	private static boolean listHas(Iterable<CopyTaskInfoBean> list, String name) {
		// Matches the exact file name and stops at the first hit.
		for (CopyTaskInfoBean task : list) {
			if (name.equals(task.getFileName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void uploadPausedAndResumedPutsTheWholeFileOnTheDeviceAndFinishesTheTask() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File onDevice = freshOnDevice("upload_job.bin");
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload_job.bin");
		try (RandomAccessFile w = new RandomAccessFile(local, "rw")) {
			// 128L << 20 is 134217728 bytes (128 MiB), sized without writing any data, and large
			// enough that the pause lands while the upload runs.
			w.setLength(128L << 20);
		}
		try {
			parser.addCopyTaskFileArrayFromListPath(Arrays.asList(local.getPath()), DEVICE_DIR);
			parser.beginCopyTaskFileHandleProcess();
			// paused while it runs: the part sent so far is kept apart, nothing of it is in the folder
			CopyTaskInfoBean task = parser.getM_CoppingTaskArray().get(0);
			long deadline = System.currentTimeMillis() + 10000;
			// Spins until the upload has started, shown by progress above 0 or the target file
			// existing, or until 10 s pass.
			while (task.getProgerss() == 0 && !onDevice.exists() && System.currentTimeMillis() < deadline) {
				Thread.yield();
			}
			parser.pauseDowningCopyTaskCommand();
			// Waits up to 100 × 50 ms, 5 s, for the task's status to read 2 after the pause
			// command.
			for (int i = 0; i < 100 && task.getStatus() != 2; i++) {
				Thread.sleep(50);
			}
			assertFalse(onDevice.exists());

			// Resuming passes the same task object back to the parser.
			parser.startPauseCopyTaskCommand(task);
			waitUntilQueueIsDone(parser);

			// The full 134217728 bytes must be present, so the resumed upload completed the file.
			assertEquals(local.length(), onDevice.length());
			assertTrue(listHas(parser.getM_FinishTaskArray(), "upload_job.bin"));
		} finally {
			// Cleanup runs even when an assertion fails, so the large file does not stay in the
			// cache.
			local.delete();
			onDevice.delete();
		}
	}

	@Test
	public void aFileGoneFromThePhoneEndsInTheFailedList() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone_job.txt");
		// Deleted so that the queued path names no file.
		gone.delete();

		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(gone.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);

		assertTrue(listHas(parser.getM_ErrorTaskArray(), "gone_job.txt"));
		// The failed upload leaves no file on the device.
		assertTrue(!new File(StandInDevice.get().getDisk(), DEVICE_DIR.substring(1) + "/gone_job.txt").exists());
		// a new start reads it back as failed, not as running
		TransferFileHandleInStance.transFHInStance = null;
		assertTrue(listHas(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray(), "gone_job.txt"));
	}

	@Test
	public void theTransferScreenDeletesTheFinishedTasks() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		freshOnDevice("screen_job.txt");
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen_job.txt");
		try (FileWriter w = new FileWriter(local)) {
			w.write("screen");
		}
		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(local.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);
		assertTrue(listHas(parser.getM_FinishTaskArray(), "screen_job.txt"));

		TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// Switches to the finished tab so delete acts on finished tasks. The idle lets the tab
		// change take effect before delete is pressed.
		activity.findViewById(R.id.transfer_completed_title).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.top_tool_delete_bt).performClick();
		((CenterDialog) ShadowDialog.getLatestDialog()).geOKButton().performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertTrue(parser.getM_FinishTaskArray().isEmpty());
	}

	@Test
	public void aNameAlreadyOnTheDeviceAsksAndOverrideReplacesIt() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File onDevice = new File(StandInDevice.get().getDisk(), DEVICE_DIR.substring(1) + "/same_job.txt");
		// The parent folder may not exist yet on a fresh disk.
		onDevice.getParentFile().mkdirs();
		// "old" is 3 bytes and "new content" is 11, so reading the file afterwards shows which
		// version won.
		Files.write(onDevice.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "same_job.txt");
		Files.write(local.toPath(), "new content".getBytes(StandardCharsets.UTF_8));
		TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// The replace question is started from the current context, so the current context must be
		// the screen replaceAsked watches.
		MainFrameHandleInstance.getInstance().setCurrentContext(screen);

		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(local.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		Intent ask = replaceAsked(screen);
		// The task stops to start ReplaceFileDialog rather than writing over the existing file.
		assertEquals(ReplaceFileDialog.class.getName(), ask.getComponent().getClassName());

		ReplaceFileDialog dialog = Robolectric.buildActivity(ReplaceFileDialog.class, ask).setup().get();
		dialog.findViewById(R.id.btn_override).performClick();
		waitUntilQueueIsDone(parser);

		assertEquals("new content", new String(Files.readAllBytes(onDevice.toPath()), StandardCharsets.UTF_8));
		assertTrue(listHas(parser.getM_FinishTaskArray(), "same_job.txt"));
	}

	/**
	 * Describes an entry only by path, name and type mark, with 1 for a folder and 0 for a file.
	 * Nothing in it is device-specific, so one test also uses it for phone paths.
	 */
	private static FileNode deviceNode(String folder, String name, boolean isFolder) {
		FileNode node = new FileNode();
		node.setFileDevPath(folder + "/" + name);
		node.setFileName(name);
		node.setFileTypeMarked(isFolder ? 1 : 0);
		return node;
	}

	/** As the explorer hands a pasted selection on: the batch is filled, queued and run. */
	private static void pasteOnTheDevice(TransferFileParserHandle parser, boolean move, String destFolder, FileNode... nodes)
			throws InterruptedException {
		// The batch is the parser's own object, so each paste sets every field again over what the
		// last one left.
		BatchTransferTaskObject batch = parser.getBatchObject();
		batch.setClipBoardArray(Arrays.asList(nodes));
		// A delOrigin of true makes the paste a move: the source goes after copying.
		batch.setDelOrigin(move);
		batch.setOriginSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE);
		batch.setCopyFile(false);
		batch.setDestiPath(destFolder);
		batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE);
		// Turns the clipboard into queued tasks, and the wait then returns once the copying list
		// is empty.
		parser.addCopyTaskFileArrayFromBatch();
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);
	}

	@Test
	public void copyAndMoveOnTheDeviceCarryAFileAndAFolder() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		// nanoTime keeps each run's folders apart.
		String src = DEVICE_DIR + "/cm_src" + System.nanoTime();
		String dst = DEVICE_DIR + "/cm_dst" + System.nanoTime();
		File srcDir = new File(StandInDevice.get().getDisk(), src.substring(1));
		File dstDir = new File(StandInDevice.get().getDisk(), dst.substring(1));
		new File(srcDir, "album").mkdirs();
		dstDir.mkdirs();
		// "copy me" is 7 bytes, which the copy is checked against by length.
		Files.write(new File(srcDir, "note.txt").toPath(), "copy me".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(srcDir, "album/pic.jpg").toPath(), new byte[300]);
		Files.write(new File(srcDir, "moved%20x.txt").toPath(), "move me".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(srcDir, "behind_copy.txt").toPath(), "copied after".getBytes(StandardCharsets.UTF_8));

		pasteOnTheDevice(parser, false, dst, deviceNode(src, "note.txt", false), deviceNode(src, "album", true));
		// A copy leaves its source in place.
		assertTrue(new File(srcDir, "note.txt").isFile());
		assertEquals(7, new File(dstDir, "note.txt").length());
		assertEquals(300, new File(dstDir, "album/pic.jpg").length());
		// A folder copied as a whole finishes as one task named after the folder.
		assertTrue(listHas(parser.getM_FinishTaskArray(), "album"));

		pasteOnTheDevice(parser, true, dst, deviceNode(src, "moved%20x.txt", false));
		// A move removes its source.
		assertFalse(new File(srcDir, "moved%20x.txt").exists());
		assertEquals(7, new File(dstDir, "moved%20x.txt").length());
		assertTrue(listHas(parser.getM_FinishTaskArray(), "moved%20x.txt"));

		// "gone_copy.txt" was selected and copied, then deleted before the paste: it fails and the copy behind it runs
		pasteOnTheDevice(parser, false, dst, deviceNode(src, "gone_copy.txt", false), deviceNode(src, "behind_copy.txt", false));
		assertTrue(listHas(parser.getM_ErrorTaskArray(), "gone_copy.txt"));
		assertFalse(new File(dstDir, "gone_copy.txt").exists());
		assertEquals("copied after", new String(Files.readAllBytes(new File(dstDir, "behind_copy.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(listHas(parser.getM_FinishTaskArray(), "behind_copy.txt"));

		// a name in its %-encoded form is copied under that name, not the one it decodes to
		Files.write(new File(srcDir, "k%20x.txt").toPath(), "coded name".getBytes(StandardCharsets.UTF_8));
		pasteOnTheDevice(parser, false, dst, deviceNode(src, "k%20x.txt", false));
		assertEquals("coded name", new String(Files.readAllBytes(new File(dstDir, "k%20x.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void deviceFilesDownloadIntoANamedPhoneFolder() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		// The folder name holds a space and non-ASCII letters, and nanoTime keeps runs apart.
		String src = DEVICE_DIR + "/dl 源" + System.nanoTime();
		File srcDir = new File(StandInDevice.get().getDisk(), src.substring(1));
		srcDir.mkdirs();
		// 300000 bytes from a Random seeded with 7, so the content is the same each run and can be
		// compared byte for byte.
		byte[] big = new byte[300000];
		new java.util.Random(7).nextBytes(big);
		Files.write(new File(srcDir, "全 100% done.pdf").toPath(), "download me".getBytes(StandardCharsets.UTF_8));
		// Names with % followed by two hex digits would change if decoded, so the phone copies
		// must keep them as written.
		Files.write(new File(srcDir, "五折 50%41 off.pdf").toPath(), big);
		Files.write(new File(srcDir, "a%41b.txt").toPath(), "percent code".getBytes(StandardCharsets.UTF_8));
		// a name that is the encoded form of the one beside it
		Files.write(new File(srcDir, "memo%20x.txt").toPath(), "memo as named".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(srcDir, "memo x.txt").toPath(), "the other memo".getBytes(StandardCharsets.UTF_8));
		File phone = new File(AppPathInfo.app_sdcard, "收件 箱");
		phone.mkdirs();
		// A snapshot of the phone root, taken after the target folder exists, to show the download
		// creates nothing else there.
		java.util.Set<String> phoneRoot = new java.util.TreeSet<String>(Arrays.asList(new File(AppPathInfo.app_sdcard).list()));

		BatchTransferTaskObject batch = parser.getBatchObject();
		// the explorer gives a device file's folder %-encoded and its name as it is
		String listed = UtilTools.getURLCodeInfoFromUTF8(src);
		// The names are passed raw while their folder is encoded, so the test expects only the
		// folder part to be decoded.
		batch.setClipBoardArray(Arrays.asList(deviceNode(listed, "全 100% done.pdf", false), deviceNode(listed, "五折 50%41 off.pdf", false),
				deviceNode(listed, "a%41b.txt", false), deviceNode(listed, "memo%20x.txt", false)));
		batch.setDelOrigin(false);
		batch.setOriginSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE);
		batch.setCopyFile(false);
		// the folder picker gives the phone's folders %-encoded
		batch.setDestiPath(UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));
		batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
		parser.addCopyTaskFileArrayFromBatch();
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);

		// Each file must arrive under its own name inside the named folder.
		assertEquals("download me", new String(Files.readAllBytes(new File(phone, "全 100% done.pdf").toPath()), StandardCharsets.UTF_8));
		assertTrue(Arrays.equals(big, Files.readAllBytes(new File(phone, "五折 50%41 off.pdf").toPath())));
		assertEquals("percent code", new String(Files.readAllBytes(new File(phone, "a%41b.txt").toPath()), StandardCharsets.UTF_8));
		// memo%20x.txt must get its own content, not that of "memo x.txt" beside it.
		assertEquals("memo as named", new String(Files.readAllBytes(new File(phone, "memo%20x.txt").toPath()), StandardCharsets.UTF_8));
		// The root listing is unchanged, so no file went to the root and no folder was made from
		// an encoded or decoded name.
		assertEquals(phoneRoot, new java.util.TreeSet<String>(Arrays.asList(new File(AppPathInfo.app_sdcard).list())));
	}

	@Test
	public void theTaskListIsReadBackByANewStart() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		freshOnDevice("kept_job.txt");
		freshOnDevice("waiting_job.txt");
		File done = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept_job.txt");
		File waiting = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waiting_job.txt");
		Files.write(done.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		Files.write(waiting.toPath(), "waiting".getBytes(StandardCharsets.UTF_8));
		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(done.getPath()), DEVICE_DIR);
		parser.beginCopyTaskFileHandleProcess();
		waitUntilQueueIsDone(parser);
		// This second task is queued but never begun, so it is still in the copying list when the
		// handle is dropped.
		parser.addCopyTaskFileArrayFromListPath(Arrays.asList(waiting.getPath()), DEVICE_DIR);

		// Dropping the singleton makes getInstance build a new handle, which must rebuild both
		// lists from stored state.
		TransferFileHandleInStance.transFHInStance = null;
		TransferFileParserHandle restarted = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();

		// A different object shows the lists were read back, not carried over in memory.
		assertTrue(restarted != parser);
		assertTrue(listHas(restarted.getM_FinishTaskArray(), "kept_job.txt"));
		assertTrue(listHas(restarted.getM_CoppingTaskArray(), "waiting_job.txt"));
	}

	@Test
	public void aPhoneFolderCopiedOverItsNamesakeGoesIntoIt() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		File src = new File(AppPathInfo.app_sdcard, "fc_src" + System.nanoTime());
		File dst = new File(AppPathInfo.app_sdcard, "fc_dst" + System.nanoTime());
		new File(src, "album").mkdirs();
		// Both sides hold an album folder, so copying src/album into dst meets its namesake.
		new File(dst, "album").mkdirs();
		Files.write(new File(src, "album/pic.jpg").toPath(), new byte[300]);
		TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
		MainFrameHandleInstance.getInstance().setCurrentContext(screen);

		BatchTransferTaskObject batch = parser.getBatchObject();
		// deviceNode serves for a phone path here because it only sets the path, name and type.
		batch.setClipBoardArray(Arrays.asList(deviceNode(src.getPath(), "album", true)));
		batch.setDelOrigin(false);
		// Both sides are local, so this is a copy from phone to phone.
		batch.setOriginSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
		batch.setCopyFile(false);
		batch.setDestiPath(dst.getPath());
		batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
		parser.addCopyTaskFileArrayFromBatch();
		parser.beginCopyTaskFileHandleProcess();
		Intent ask = replaceAsked(screen);
		// Override answers the folder clash.
		Robolectric.buildActivity(ReplaceFileDialog.class, ask).setup().get().findViewById(R.id.btn_override).performClick();
		waitUntilQueueIsDone(parser);

		assertEquals(300, new File(dst, "album/pic.jpg").length());
		// The file lands inside dst/album and is not flattened into dst.
		assertFalse(new File(dst, "pic.jpg").exists());
	}

	@Test
	public void aDownloadToTheSdCardAnsweredWithNoLengthEnds() throws Exception {
		TransferFileParserHandle parser = loggedInParser();
		// freshOnDevice clears any old copy, and the write puts back 7 bytes, the same length as
		// the chunk the server sends.
		Files.write(freshOnDevice("chunked_job.txt").toPath(), "chunked".getBytes(StandardCharsets.UTF_8));
		// the device's HTTP side, answering in chunks with no Content-Length
		final ServerSocket http = new ServerSocket(0, 1, InetAddress.getByName(StandInDevice.get().getIp()));
		new Thread() {
			@Override
			public void run() {
				try (Socket s = http.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					// Reads the request line and headers up to the blank line before replying.
					while (!in.readLine().isEmpty()) {
					}
					// Sends one 7-byte chunk, "chunked", then the zero-length chunk that ends the
					// body. With no Content-Length, only the chunk framing gives the size.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n7\r\nchunked\r\n0\r\n\r\n"
							.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
					// the test fails on the task's end
				}
			}
		}.start();
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// Requests to the device now reach this server, and the finally block restores 80 and
		// closes the server.
		bean.setPort(http.getLocalPort());
		try {
			// a folder outside the phone's storage is saved to over HTTP, as to an SD card
			File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card");
			card.mkdirs();
			BatchTransferTaskObject batch = parser.getBatchObject();
			batch.setClipBoardArray(Arrays.asList(deviceNode(DEVICE_DIR, "chunked_job.txt", false)));
			batch.setDelOrigin(false);
			batch.setOriginSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_DEVICE);
			batch.setCopyFile(false);
			batch.setDestiPath(card.getPath());
			batch.setDestiSource(BatchTransferTaskObject.BATCH_DATA_SOURCE_FROM_LOCAL);
			parser.addCopyTaskFileArrayFromBatch();
			parser.beginCopyTaskFileHandleProcess();
			waitUntilQueueIsDone(parser);
			// no SD card folder was granted, so the task ends failed instead of running on
			assertTrue(listHas(parser.getM_ErrorTaskArray(), "chunked_job.txt"));
		} finally {
			bean.setPort(80);
			http.close();
		}
	}
}
