/*
 * Covers the phone backup helpers from several sides. ClassifyBackupData fills a map, keyed by
 * class name, from the no-backup list. PhoneBackupSqlManager keeps backed-up records matched on
 * serial, name, two long values and volume path. save inserts media rows through the resolver and
 * writes bytes to the path each row reports, so GetAllDataSourceHandler can list them and
 * OperateLocalMedia can remove them. The last two tests use DataSourceManager's shared lists and
 * clear them at the end; the final one swaps the handler while the backed-up check runs and
 * expects the new handler to receive the end message.
 */
package com.SelvoTro.newphonebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.SelvoTro.newphonebackup.activity.PhoneDataIncreasedActivity;
import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.ClassifyBackupData;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetAllDataSourceHandler;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;

/**
 * The phone backup: new pictures and videos are sorted into their classes, and what was backed
 * up is kept as a record for the device it went to; the phone's pictures come from its media library,
 * and Free takes the backed-up ones out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBackupJobTest {

	private static FileNode file(String path, int typeMark) {
		FileNode node = new FileNode();
		node.setFilePath(path);
		// Only the path and type mark are set on these nodes.
		node.setFileTypeMarked(typeMark);
		return node;
	}

	@Test
	public void newPicturesAndVideosAreSortedIntoTheirClasses() {
		String sd = GetAllDataSourceHandler.APP_SDCARD;
		// Six files for six classes, under CAMERA_PATHA and APP_SDCARD; each class must end up
		// with exactly one file.
		List<FileNode> noBackup = Arrays.asList(
				file(GetAllDataSourceHandler.CAMERA_PATHA + "/IMG_1.jpg", 4),
				file(GetAllDataSourceHandler.CAMERA_PATHA + "/VID_1.mp4", 6),
				file(sd + "/Pictures/Screenshots/s.png", 4),
				file(sd + "/tencent/MicroMsg/WeiXin/w.jpg", 4),
				file(sd + "/tencent/QQ_Images/q.jpg", 4),
				file(sd + "/Download/other.jpg", 4));
		HashMap<String, List<FileNode>> classes = new HashMap<String, List<FileNode>>();
		// classIfybackupData fills the passed map in place, keyed by the class-name constants.
		new ClassifyBackupData(classes, noBackup, new ArrayList<FileNode>(), new ArrayList<FileNode>(),
				new ArrayList<FileNode>(), new ArrayList<FileNode>(), new ArrayList<FileNode>(),
				new ArrayList<FileNode>(), new ArrayList<FileNode>()).classIfybackupData();
		assertEquals(1, classes.get(ClassifyBackupData.CAMERA_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.CAMERA_VIDEO).size());
		assertEquals(1, classes.get(ClassifyBackupData.SCREENSHOTS_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.WECHAT_SAVE_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.QQ_SAVE_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.OTHER_PIC).size());
	}

	@Test
	public void theBackupRecordIsKeptPerDeviceAndFile() {
		PhoneBackupSqlManager manager = PhoneBackupSqlManager.getInstance();
		manager.initDao(RuntimeEnvironment.getApplication());
		// The record holds serial SN1, the file name, 1200, 99, the label Default and the volume
		// path.
		assertTrue(manager.addHasBackupList(new PhoneBackupInfo(0, "SN1", "IMG_1.jpg", 1200L, 99L, "Default", "/data/UsbDisk1/Volume1")));

		assertTrue(manager.isHasBackup("SN1", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
		// Another device, or a file changed since, is not backed up.
		assertFalse(manager.isHasBackup("SN2", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
		// Only the first long differs here, 1300 against 1200, and the lookup already misses.
		assertFalse(manager.isHasBackup("SN1", "IMG_1.jpg", 1300L, 99L, "/data/UsbDisk1/Volume1"));

		// Deletion is matched without the volume path, yet afterwards the lookup that still passes
		// the path finds nothing.
		assertTrue(manager.deleteBackupRecord("SN1", "IMG_1.jpg", 1200L, 99L));
		assertFalse(manager.isHasBackup("SN1", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
	}

	/** Saves a file into the phone's media library as a camera or music app does, and writes its bytes. */
	public static Uri save(Uri collection, String name, String mimeType, String dir) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
		// The resolver creates the row and reports a DATA path for it; the file is then written
		// there with 1024 bytes, so code that opens the file finds it.
		Uri item = resolver.insert(collection, values);
		try (Cursor row = resolver.query(item, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
			row.moveToFirst();
			File file = new File(row.getString(0));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(new byte[1024]);
			out.close();
		}
		return item;
	}

	@Test
	public void thePhonesPicturesComeFromItsMediaLibraryAndFreeTakesThemOut() throws Exception {
		save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "one.jpg", "image/jpeg", "Pictures/");
		save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "two.png", "image/png", "Pictures/");
		Uri video = save(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", "Movies/");
		List<FileNode> phone = new GetAllDataSourceHandler(RuntimeEnvironment.getApplication()).getAllBackupData(null);
		List<String> names = new ArrayList<String>();
		for (FileNode picture : phone) {
			names.add(picture.getFileName());
		}
		// Only the two pictures come back, in the order they were saved; the video is left out.
		assertEquals(Arrays.asList("one.jpg", "two.png"), names);

		// Free, as TransferPhoneActivity does it: each file deleted, then its row in the media library.
		for (FileNode picture : phone) {
			assertTrue(new File(picture.getFilePath()).delete());
			OperateLocalMedia.getInstance().updateDeleteMediaSqlite(RuntimeEnvironment.getApplication(), picture.getFilePath());
		}
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try (Cursor pictures = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
				Cursor videos = resolver.query(video, null, null, null, null)) {
			// The images collection is empty while the video row remains, so Free touched only
			// picture rows.
			assertEquals(0, pictures.getCount());
			assertEquals(1, videos.getCount());
		}
	}

	@Test
	public void newPicturesAreShownAgainAfterNoneWereLeft() {
		List<FileNode> noBackup = DataSourceManager.getInstance().getNoBackupData();
		// The shared list is emptied so the screen starts with nothing to show. Each stop and
		// start gives the screen a fresh onStart, and after one picture is added the pager must be
		// VISIBLE again.
		noBackup.clear();
		ActivityController<PhoneDataIncreasedActivity> screen = Robolectric.buildActivity(PhoneDataIncreasedActivity.class).setup();
		screen.stop().start();
		noBackup.add(file(GetAllDataSourceHandler.CAMERA_PATHA + "/IMG_2.jpg", 4));
		screen.stop().start();
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.show_data_viewpage).getVisibility());
		// Emptied again because this list is shared with the other tests.
		noBackup.clear();
	}

	@Test
	public void aScreenThatTakesOverTheBackedUpCheckIsToldWhenItEnds() {
		PhoneBackupSqlManager.getInstance().initDao(RuntimeEnvironment.getApplication());
		// Collects the obj of each message sent to the replacement handler.
		final List<Object> told = new ArrayList<Object>();
		final Handler next = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(msg.obj);
			}
		};
		DataSourceManager data = DataSourceManager.getInstance();
		data.initGetData(RuntimeEnvironment.getApplication(), null);
		// The new screen takes the check over while it is running.
		FileNode picture = new FileNode() {
			@Override
			public String getFileName() {
				// Reading the name swaps DataSourceManager's handler to next, so the swap happens
				// while the check is working through the list.
				DataSourceManager.getInstance().changHandler(next);
				return "IMG_3.jpg";
			}
		};
		picture.setFileSize("1024");
		picture.setFileCreateTime(UtilTools.getTimeFromLong(0));
		data.getAllData().add(picture);
		// This handler is the one replaced during the check; nothing sent to it is inspected.
		data.initIsBackupData(new Handler(Looper.getMainLooper()), new SpUtils(RuntimeEnvironment.getApplication()));
		shadowOf(Looper.getMainLooper()).idle();
		// told.toString() is the failure message; when 99 is missing, it lists what the
		// replacement handler did receive.
		assertTrue(told.toString(), told.contains(99));
		data.getNoBackupData().clear();
	}
}
