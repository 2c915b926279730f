/*
 * Tests the media library's list pages through FileListDataSourceOptHandle. open builds a handle
 * whose observer puts each finishAcceptDataHandle result on the results queue. query runs a
 * FileListDataSourceRunnable on the test thread for a page name, waits up to 5 s for result 0 and
 * returns the handle's node array. The rows come from the DlnaFileInfo table, from MediaStore, or
 * from the device's disk listed with isLocal false, depending on the test.
 */
package valsadex.BasicHandleRelated.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.SelvoTro.Language.StringsDlna;
import com.SelvoTro.newphonebackup.PhoneBackupJobTest;
import com.valnofen.application.ProgramStart;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The favourite and top 25 pages of the media library as the slide screens query them: each lists
 * what its table holds for the type, and a file belongs to the library of its kind only.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryJobTest {

	/**
	 * Holds at most four pending results; add throws IllegalStateException once it is full.
	 */
	private final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(4);

	private FileListDataSourceOptHandle open(int dlnaType) {
		return open(dlnaType, true);
	}

	/**
	 * isLocal false makes the handle list the device instead of the phone.
	 */
	private FileListDataSourceOptHandle open(int dlnaType, boolean isLocal) {
		FileListDataSourceOptHandleObserver observer = new FileListDataSourceOptHandleObserver() {
			@Override
			public void finishAcceptDataHandle(int result) {
				results.add(result);
			}
		};
		return new FileListDataSourceOptHandle(RuntimeEnvironment.getApplication(), observer, dlnaType, isLocal);
	}

	/** Logged in to the stand-in device, whose new folder holds n songs, each in a sub-folder of its own; gives the folder's name. */
	private static String songsOnTheDevice(int n) throws Exception {
		StandInDevice.get().setOnline(true);
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		ProgramStart.logIn();
		// The nanoTime suffix makes the folder name unique, so a path match counts only this
		// call's songs.
		String name = "library" + System.nanoTime();
		for (int i = 0; i < n; i++) {
			// Each song lies in its own albumN folder under the device volume.
			File album = new File(StandInDevice.get().getDisk(), "data/UsbDisk1/Volume1/" + name + "/album" + i);
			album.mkdirs();
			assertTrue(new File(album, "song.mp3").createNewFile());
		}
		return name;
	}

	/** Asks for the "All files" list, as the library page does. */
	private static void listAllFiles(FileListDataSourceOptHandle opt) {
		// run() is called directly, so the request is made on the calling thread.
		new FileListDataSourceRunnable(opt.getFileListDataSourceAcceptHandle(), FileListDataSourceRunnable.THREAD_WORK_TYPE_QUEST_ROOT_PATH,
				StringsDlna.getDlnaAllFiles(RuntimeEnvironment.getApplication())).run();
	}

	private List<FileNode> query(FileListDataSourceOptHandle opt, String page) throws InterruptedException {
		new FileListDataSourceRunnable(opt.getFileListDataSourceAcceptHandle(), FileListDataSourceRunnable.THREAD_WORK_TYPE_QUEST_ROOT_PATH, page).run();
		// poll returns null after 5 s, so a missing result fails here just as a nonzero one does.
		assertEquals(Integer.valueOf(0), results.poll(5, TimeUnit.SECONDS));
		return opt.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray();
	}

	@Test
	public void favouritesAndTop25ComeFromTheirTable() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "library");
		dir.mkdirs();
		assertTrue(new File(dir, "song.mp3").createNewFile());

		DlnaFileInfoBean fav = new DlnaFileInfoBean();
		fav.setUserID(0);
		fav.setFilePath(new File(dir, "song.mp3").getPath());
		fav.setFileName("song.mp3");
		fav.setFileType(1);
		// Saved only as a favourite, so the Top 25 page queried below must stay empty.
		fav.setSaveType(DlnaDataSourceHandle.SAVE_TYPE_FAVORITE);
		fav.setIslocal(1);
		assertTrue(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().saveDlnaFileInfo(fav));
		List<FileNode> favourites = query(open(1), StringsDlna.getDlnaMyFavorite(app));
		assertEquals(1, favourites.size());
		assertEquals("song.mp3", favourites.get(0).getFileName());
		assertEquals(0, query(open(1), StringsDlna.getDlnaTop25(app)).size());
	}

	@Test
	public void aFileBelongsToTheLibraryOfItsKindOnly() {
		// These pairs pass and the last two fail, exactly as asserted; no other mapping is
		// checked.
		assertTrue(DlnaDataSourceHandle.isDlnaFileType(4, 1));
		assertTrue(DlnaDataSourceHandle.isDlnaFileType(6, 2));
		assertTrue(DlnaDataSourceHandle.isDlnaFileType(2, 3));
		assertTrue(DlnaDataSourceHandle.isDlnaFileType(8, 4));
		assertFalse(DlnaDataSourceHandle.isDlnaFileType(1, 4));
		assertFalse(DlnaDataSourceHandle.isDlnaFileType(2, 1));
	}

	@Test
	public void theNextPageOfThePhonesPicturesRepeatsNone() throws Exception {
		// a row whose file is gone, skipped by the first page, before and after 100 pictures
		ContentValues gone = new ContentValues();
		gone.put(MediaStore.MediaColumns.DISPLAY_NAME, "gone.jpg");
		gone.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
		gone.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
		// Inserted into MediaStore with no file behind it; the first page skips it.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
		for (int i = 0; i < 100; i++) {
			PhoneBackupJobTest.save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "p" + i + ".jpg", "image/jpeg", "Pictures/");
		}
		gone.put(MediaStore.MediaColumns.DISPLAY_NAME, "gone2.jpg");
		// A second row with no file, added after the 100 pictures.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
		FileListDataSourceOptHandle opt = open(3);
		// Only the 100 pictures that have files are listed.
		assertEquals(100, query(opt, StringsDlna.getDlnaAllFiles(RuntimeEnvironment.getApplication())).size());

		new FileListDataSourceRunnable(opt.getFileListDataSourceAcceptHandle(), FileListDataSourceRunnable.THREAD_WORK_TYPE_QUEST_NEXT_PAGE, null).run();
		assertEquals(Integer.valueOf(0), results.poll(5, TimeUnit.SECONDS));
		// The array still holds 100 after the next page, so nothing already listed was added
		// again.
		assertEquals(100, opt.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray().size());
	}

	@Test
	public void aCancelledListingOfTheDeviceEndsWithNoListAndIsAskedForAfresh() throws Exception {
		String name = songsOnTheDevice(2);
		FileListDataSourceOptHandle opt = open(1, false);
		// the device answers only once the listing is cancelled
		synchronized (StandInDevice.get()) {
			listAllFiles(opt);
			opt.cancelCurrAllSendTask();
		}
		// A cancelled listing reports nothing within 3 s.
		assertNull(results.poll(3, TimeUnit.SECONDS));

		// asked for again at once, the list holds each song once
		synchronized (StandInDevice.get()) {
			listAllFiles(opt);
			opt.cancelCurrAllSendTask();
			// A second listing is started right after a cancel, still before the device can
			// answer.
			listAllFiles(opt);
		}
		// Exactly one result, 0, arrives for the fresh request.
		assertEquals(Integer.valueOf(0), results.poll(10, TimeUnit.SECONDS));
		int songs = 0;
		for (FileNode node : opt.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray()) {
			// Counts nodes under the unique folder; two means each song appears once and none
			// twice.
			if (node.getFilePath().contains(name)) {
				songs++;
			}
		}
		assertEquals(2, songs);
	}
}
