/*
 * Checks BackupUtils rules on file names and on a real folder. checkIsTypeFile sorts a name into
 * image or video by its extension. For a task, checkCurrentTaskType reads the kind from the save
 * folder path, while the folder checks look at what is actually on disk. Each test builds its own
 * input, so the two tests do not depend on each other's order.
 */
package valsadex.BasicHandleRelated.backup.mediafile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import valsadex.BasicHandleRelated.backup.mediafile.handlerlayer.BackupDataLayer;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;

/**
 * Which phone files the media backup takes, and where a task goes on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupUtilsRulesTest {

	@Test
	public void picturesAndVideosAreToldApartByTheirExtension() {
		// The assertions expect an upper-case "JPG" to count as an image, and a name with no dot
		// to match neither kind.
		int image = BackupDataLayer.BACKUP_FILE_TYPE_IMAGE;
		int video = BackupDataLayer.BACKUP_FILE_TYPE_VIDEO;
		assertTrue(BackupUtils.checkIsTypeFile("IMG_1.JPG", image));
		assertFalse(BackupUtils.checkIsTypeFile("IMG_1.JPG", video));
		assertTrue(BackupUtils.checkIsTypeFile("VID_1.mp4", video));
		assertFalse(BackupUtils.checkIsTypeFile("notes.txt", image));
		assertFalse(BackupUtils.checkIsTypeFile("noextension", image));
	}

	@Test
	public void aFolderIsTakenOnlyWithSubFoldersOrFilesOfItsKind() throws Exception {
		// The folder is made under the app's cache dir and holds one .mp4 and no sub-folder, which
		// is why the video check passes while the image and child-folder checks fail.
		File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
		camera.mkdirs();
		new File(camera, "clip.mp4").createNewFile();
		BackupPhoneTaskInfoBean task = new BackupPhoneTaskInfoBean();
		task.setFileFolder(camera.getParent());
		task.setFileName("Camera");
		// The kind comes from the save folder, not the files: this video path gives VIDEO, and
		// pointing the same task at the photo path below gives IMAGE.
		task.setSaveFolder("/data/UsbDisk1/Volume1" + BackupDataLayer.PHONE_BACKUP_VIDEO_PATH + "/Pixel");

		assertEquals(BackupDataLayer.BACKUP_FILE_TYPE_VIDEO, BackupUtils.checkCurrentTaskType(task));
		assertTrue(BackupUtils.checkCurrentFolderHasNeedFile(task, BackupDataLayer.BACKUP_FILE_TYPE_VIDEO));
		assertFalse(BackupUtils.checkCurrentFolderHasNeedFile(task, BackupDataLayer.BACKUP_FILE_TYPE_IMAGE));
		assertFalse(BackupUtils.checkCurrentFolderHasChildFoler(task));

		task.setSaveFolder("/data/UsbDisk1/Volume1" + BackupDataLayer.PHONE_BACKUP_PHOTO_PATH + "/Pixel");
		assertEquals(BackupDataLayer.BACKUP_FILE_TYPE_IMAGE, BackupUtils.checkCurrentTaskType(task));
	}
}
