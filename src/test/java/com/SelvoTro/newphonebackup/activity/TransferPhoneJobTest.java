/*
 * Drives the phone-backup screens under Robolectric against a device whose files are reached
 * through device.file(path). Each test logs in, writes pictures into the camera folder and wraps
 * them as FileNode records, then starts a transfer through the shared BackupTransferManager
 * singleton or through the screens' own dialogs and clicks. Background work is awaited with
 * waitUntil, which polls a condition while draining the main looper, so toasts and counters posted
 * from worker threads can be seen before asserting. DataSourceManager's backed-up list outlives a
 * test, so several tests clear it at their end. Album names carry System.nanoTime() so that a
 * folder left by an earlier run is not reused.
 */
package com.SelvoTro.newphonebackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetAllDataSourceHandler;
import com.SelvoTro.newphonebackup.dialog.CreatCameraListDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Phone backup to a camera list: new pictures go into a camera list made on the device, the
 * transfer screen counts them as they land and keeps the record; the list is then browsed,
 * renamed and deleted on the device from the transfer screen's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPhoneJobTest {

	/**
	 * Device folder that camera lists are made under; every album path in these tests is this
	 * folder, a slash and the album name.
	 */
	private static final String PHONE_DIR = "/data/UsbDisk1/Volume1/Backup/Phone Backup/Test(0a0b)";

	/**
	 * Polls done up to 200 times, so it waits about 10 s of real time at most. Each miss advances
	 * the main looper's clock by 200 ms and sleeps 50 ms so worker threads can run. On timeout it
	 * returns silently, so callers assert the condition again afterwards. The final idle runs
	 * whatever the last poll left queued.
	 */
	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(TransferPhoneActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The stand-in device online and logged in to, as the login screen leaves it. */
	private static StandInDevice loggedIn() {
		StandInDevice device = StandInDevice.get();
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// Serial, address and port go into the registered device record before logIn, which is
		// called last; the port is fixed at 80.
		bean.setDeviceSN(device.get("sn"));
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		return device;
	}

	/** A 2 KB picture in the camera folder, as the phone's list of new pictures holds it. */
	private static FileNode picture(File camera, String name) throws Exception {
		File picture = new File(camera, name);
		FileOutputStream out = new FileOutputStream(picture);
		// 2048 zero bytes, so every size compared later in these tests is 2048.
		out.write(new byte[2048]);
		out.close();
		FileNode node = new FileNode();
		node.setFileName(picture.getName());
		node.setFilePath(picture.getPath());
		// The size is kept as a decimal string, for example "2048", and the create time comes from
		// the file's own modification time; the backup record check later parses that time back.
		node.setFileSize(picture.length() + "");
		node.setFileCreateTime(UtilTools.getTimeFromLong(picture.lastModified()));
		node.setFileIsLocal(true);
		return node;
	}

	/**
	 * Serves both the create dialog and the rename dialog, which the tests expect to share the
	 * creat_music_dialog_edit field and the basedialog_okbtn button. The idle runs the click's
	 * main-thread effects, such as toasts, before the caller asserts.
	 */
	private static void typeAndConfirm(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.creat_music_dialog_edit)).setText(name);
		dialog.findViewById(R.id.basedialog_okbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Queues a backup of three new camera pictures into the device's camera list named album. */
	private static void backUpThreePictures(StandInDevice device, File camera, String album) throws Exception {
		// mkdirs returns false when the folder already exists, so each album name passed in must
		// be new.
		assertTrue(device.file(PHONE_DIR + "/" + album).mkdirs());
		List<FileNode> files = new ArrayList<FileNode>();
		for (int i = 0; i < 3; i++) {
			// For album "Run5" the three files are IMG_Run50.jpg, IMG_Run51.jpg and IMG_Run52.jpg.
			files.add(picture(camera, "IMG_" + album + i + ".jpg"));
		}
		FileNode list = new FileNode();
		list.setFileName(album);
		list.setFilePath(PHONE_DIR + "/" + album);
		BackupTransferManager.getInstance().startBackupTransfer(files, list, RuntimeEnvironment.getApplication(), true);
	}

	@Test
	public void aCancelledBackupStartsNoCameraListStillQueued() throws Exception {
		StandInDevice device = loggedIn();
		// The backup record store is initialised with the application context before any transfer
		// is started.
		PhoneBackupSqlManager.getInstance().initDao(RuntimeEnvironment.getApplication());
		File camera = new File(GetAllDataSourceHandler.CAMERA_PATHA);
		camera.mkdirs();
		// two camera lists of three pictures: the first one uploads, the second waits its turn
		String[] albums = {"Run" + System.nanoTime(), "Queued" + System.nanoTime()};
		for (String album : albums) {
			backUpThreePictures(device, camera, album);
		}
		// Cancels right after both lists are handed over; the check below expects the second
		// list's pre-made folder to stay empty.
		BackupTransferManager.getInstance().cancelUploadTask();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !BackupTransferManager.getInstance().isUploading();
			}
		});
		assertEquals(0, device.file(PHONE_DIR + "/" + albums[1]).list().length);
		// Empties the shared backed-up list so the next test's counters start from nothing.
		DataSourceManager.getInstance().getHasBackupData().clear();
	}

	@Test
	public void aCancelledBackupIsToldAsCancelledNotAsASuccess() throws Exception {
		StandInDevice device = loggedIn();
		PhoneBackupSqlManager.getInstance().initDao(RuntimeEnvironment.getApplication());
		File camera = new File(GetAllDataSourceHandler.CAMERA_PATHA);
		camera.mkdirs();
		// The screen is built before the backup starts, so it exists when the cancel toast is
		// shown.
		TransferPhoneActivity screen = Robolectric.buildActivity(TransferPhoneActivity.class).setup().get();
		backUpThreePictures(device, camera, "Stop" + System.nanoTime());
		BackupTransferManager.getInstance().cancelUploadTask();
		// Both conditions are awaited, since the manager can stop before the toast appears.
		waitUntil(() -> !BackupTransferManager.getInstance().isUploading() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.Backup_Label_Cancel_Success), ShadowToast.getTextOfLatestToast());
		DataSourceManager.getInstance().getHasBackupData().clear();
	}

	@Test
	public void newPicturesGoToANewCameraListWhichIsThenBrowsedRenamedAndDeleted() throws Exception {
		final StandInDevice device = loggedIn();
		// mkdirs is false when an earlier test already made the folder, so isDirectory covers that
		// case.
		assertTrue(device.file(PHONE_DIR).mkdirs() || device.file(PHONE_DIR).isDirectory());
		// The upload folder is set, URL-encoded as UTF-8, before the create dialog is built.
		InitPhoneBackupActivity.uploadDevicePhoneDir = UtilTools.getURLCodeInfoFromUTF8(PHONE_DIR);
		final String album = "Trip" + System.nanoTime();

		File camera = new File(GetAllDataSourceHandler.CAMERA_PATHA);
		camera.mkdirs();
		FileNode node = picture(camera, "IMG_" + album + ".jpg");
		final File picture = new File(node.getFilePath());
		node.setFileTypeMarked(4);
		List<FileNode> newPictures = new ArrayList<FileNode>();
		newPictures.add(node);

		final TransferPhoneActivity transfer = Robolectric.buildActivity(TransferPhoneActivity.class).setup().get();
		// The delete-pictures counter reads (0) before any backup; after the upload it must read
		// (1).
		assertTrue(text(transfer, R.id.transfer_delete_pic_able).endsWith("(0)"));
		CreatCameraListDialog create = new CreatCameraListDialog(transfer, R.style.wdDialog,
				new Handler(Looper.getMainLooper()), newPictures, true);
		create.show();

		// A name with a slash is refused before anything reaches the device.
		typeAndConfirm(create, album + "/x");
		// The toast lists the forbidden characters, and the dialog stays open so another name can
		// be typed.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\\ / : * ?"));
		assertTrue(create.isShowing());

		typeAndConfirm(create, album);
		final File onDevice = device.file(PHONE_DIR + "/" + album + "/" + picture.getName());
		// All three must hold together: the file has landed, the manager has stopped, and the
		// screen has counted the picture.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return onDevice.exists() && !BackupTransferManager.getInstance().isUploading()
						&& text(transfer, R.id.transfer_delete_pic_able).endsWith("(1)");
			}
		});
		// The uploaded copy has the same 2048 bytes as the local picture.
		assertEquals(picture.length(), onDevice.length());
		assertTrue(text(transfer, R.id.transfer_delete_pic_able).endsWith("(1)"));
		assertEquals(transfer.getString(R.string.Backup_Label_Backup_Success), ShadowToast.getTextOfLatestToast());
		// The backup record is looked up by serial, name, size and parsed create time, with an
		// empty last argument; true shows the upload was recorded.
		assertTrue(PhoneBackupSqlManager.getInstance().isHasBackup(device.get("sn"), picture.getName(), picture.length(),
				com.renvenix.utils.UtilTools.getPaserTime(node.getFileCreateTime()), ""));

		// The transfer screen the program opened lists the new camera list.
		Intent opened = shadowOf(transfer).getNextStartedActivity();
		assertEquals(TransferPhoneActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric only records the started intent, so the screen is built from it here.
		final TransferPhoneActivity screen = Robolectric.buildActivity(TransferPhoneActivity.class, opened).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.pic_camera_gridview);
		// -1 means not found; if the name matched twice, the loop would keep the last index.
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView name = (TextView) screen.getViewByPosition(i, grid).findViewById(R.id.pic_camera_list_name);
			if (album.equals(name.getText().toString())) {
				position = i;
			}
		}
		assertTrue(position >= 0);

		// Browse: a tap opens the camera list.
		grid.performItemClick(screen.getViewByPosition(position, grid), position, position);
		assertEquals(CameraListDetailActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Rename.
		screen.getViewByPosition(position, grid).findViewById(R.id.camera_list_edit).performClick();
		// The rename dialog is taken as the latest dialog shown.
		Dialog rename = ShadowDialog.getLatestDialog();
		typeAndConfirm(rename, "Holiday" + album);
		final File renamed = device.file(PHONE_DIR + "/Holiday" + album);
		// the program tells of the device's answer on the main thread, after the device has renamed it
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.Explorer_MSG_Rename_Folder_Success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The picture moved with its folder, and the old folder path no longer exists.
		assertTrue(new File(renamed, picture.getName()).exists());
		assertFalse(device.file(PHONE_DIR + "/" + album).exists());
		assertEquals(screen.getString(R.string.Explorer_MSG_Rename_Folder_Success), ShadowToast.getTextOfLatestToast());

		// Delete.
		screen.getViewByPosition(position, grid).findViewById(R.id.delete_cameralist).performClick();
		// Confirms the delete prompt; the folder removed is the renamed one.
		ShadowDialog.getLatestDialog().findViewById(R.id.basedialog_okbtn).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.Explorer_MSG_Delete_Successfully).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(renamed.exists());
		assertEquals(screen.getString(R.string.Explorer_MSG_Delete_Successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFooterListsTheCameraListsNextPageFromTheFirstFileNotShown() throws Exception {
		StandInDevice device = loggedIn();
		String dir = PHONE_DIR + "/Many" + System.nanoTime();
		assertTrue(device.file(dir).mkdirs());
		// 101 empty files, IMG_1000.jpg to IMG_1100.jpg, one more than the first page of 100 that
		// the counter shows.
		for (int i = 0; i < 101; i++) {
			new FileOutputStream(device.file(dir + "/IMG_" + (1000 + i) + ".jpg")).close();
		}
		FileNode list = new FileNode();
		list.setFileName("Many");
		list.setFilePath(UtilTools.getURLCodeInfoFromUTF8(dir));
		// The detail screen takes its camera list from DataSourceManager's temporary node, so it
		// is set before the screen is built.
		DataSourceManager.getInstance().setTempFileNode(list);
		CameraListDetailActivity screen = Robolectric.buildActivity(CameraListDetailActivity.class).setup().get();
		final TextView count = (TextView) screen.findViewById(R.id.camera_list_size);
		// The first page shows (100); the footer refresh must load only the one file not yet
		// shown, giving (101). A repeated page or a skipped file would give another count.
		waitUntil(() -> count.getText().toString().endsWith("(100)"));
		screen.onFooterRefresh(screen.mPullToRefreshView);
		waitUntil(() -> count.getText().toString().endsWith("(101)"));
		assertTrue(count.getText().toString(), count.getText().toString().endsWith("(101)"));
	}

	@Test
	public void onceFreedNothingIsLeftToFree() throws Exception {
		FileNode kept = new FileNode();
		kept.setFilePath(new File(GetAllDataSourceHandler.CAMERA_PATHA, "kept.jpg").getPath());
		kept.setFileSize("2048");
		// One backed-up picture of 2048 bytes is put in the shared list, so there is something to
		// free.
		DataSourceManager.getInstance().getHasBackupData().add(kept);
		final TransferPhoneActivity screen = Robolectric.buildActivity(TransferPhoneActivity.class).setup().get();
		final View free = screen.findViewById(R.id.start_transfer_delete_memory);
		free.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.basedialog_okbtn).performClick();
		// Waits for the counter to read (0) and the free button to be visible again.
		waitUntil(() -> text(screen, R.id.transfer_delete_pic_able).endsWith("(0)") && free.getVisibility() == View.VISIBLE);
		free.performClick();
		// A second click with nothing left to free shows the not-releasable toast.
		assertEquals(screen.getString(R.string.PhotoBackup_Not_Can_ReleaseSize), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewCameraListKeepsThePercentSignTyped() throws Exception {
		StandInDevice device = loggedIn();
		device.file(PHONE_DIR).mkdirs();
		InitPhoneBackupActivity.uploadDevicePhoneDir = UtilTools.getURLCodeInfoFromUTF8(PHONE_DIR);
		// The typed name keeps its % sign; the folder must be created under exactly those
		// characters.
		final File album = device.file(PHONE_DIR + "/Up%41" + System.nanoTime());
		File camera = new File(GetAllDataSourceHandler.CAMERA_PATHA);
		camera.mkdirs();
		FileNode node = picture(camera, "IMG_" + System.nanoTime() + ".jpg");
		List<FileNode> pictures = new ArrayList<FileNode>();
		pictures.add(node);
		TransferPhoneActivity transfer = Robolectric.buildActivity(TransferPhoneActivity.class).setup().get();
		CreatCameraListDialog create = new CreatCameraListDialog(transfer, R.style.wdDialog,
				new Handler(Looper.getMainLooper()), pictures, true);
		create.show();
		typeAndConfirm(create, album.getName());
		waitUntil(() -> album.isDirectory() && !BackupTransferManager.getInstance().isUploading());
		assertTrue(album.isDirectory());
		DataSourceManager.getInstance().getHasBackupData().clear();
	}

	@Test
	public void aPictureDownloadedFromACameraListIsAddedToThePhonesMediaLibrary() throws Exception {
		// Unlike loggedIn, only address and port are set; the serial and online status are left as
		// they are.
		StandInDevice device = StandInDevice.get();
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		ProgramStart.logIn();
		String path = PHONE_DIR + "/Down" + System.nanoTime() + "/IMG_down.jpg";
		assertTrue(device.file(path).getParentFile().mkdirs());
		FileOutputStream out = new FileOutputStream(device.file(path));
		out.write(new byte[2048]);
		out.close();
		FileNode node = new FileNode();
		node.setFileName("IMG_down.jpg");
		// The device path is URL-encoded as UTF-8, as the download expects it.
		node.setFileDevPath(UtilTools.getURLCodeInfoFromUTF8(path));
		LinkedList<FileNode> download = new LinkedList<FileNode>();
		download.add(node);
		final List<Integer> messages = new CopyOnWriteArrayList<Integer>();
		// Records the what value of each message the download posts to the main thread.
		BackupTransferManager.getInstance().startDownloadCaneraList(download, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return messages.contains(5);
			}
		});
		// The download is expected in the transfer cache folder under its own name, with all 2048
		// bytes.
		String saved = AppPathInfo.getTransferCachePath() + "/IMG_down.jpg";
		assertEquals(2048, new File(saved).length());
		// The saved path must also have been passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().toString(), ShadowMediaScannerConnection.getSavedPaths().contains(saved));
	}
}
