package valsadex.BasicHandleRelated.backup.mediafile.tools;

import android.os.Build;

import valsadex.BasicHandleRelated.backup.mediafile.handlerlayer.BackupDataLayer;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;

import java.io.File;
import java.util.Locale;

/**
 * Rules of the phone-media backup: which files are pictures or videos, which folders hold any,
 * and which kind a task is from the device folder it goes to.
 */
public class BackupUtils {

	private static final String[] PICTURE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
	private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "ts", "m4v"};

	/** Filled by {@link #calcPictureAndViedoCount}; callers reset it before they count. */
	public static int mPictureAndViedoCount = 0;

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** The phone's photo album folder, where pictures saved from the device go. */
	public static String getLocalMediaPath() {
		return AppPathInfo.getSystemPhotosPaht();
	}

	/** Adds the pictures and videos in the folder and its sub-folders to mPictureAndViedoCount. */
	public static void calcPictureAndViedoCount(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isHidden()) {
				continue;
			}
			if (file.isDirectory()) {
				calcPictureAndViedoCount(file.getPath());
			} else if (checkIsTypeFile(file.getName(), BackupDataLayer.BACKUP_FILE_TYPE_IMAGE)
					|| checkIsTypeFile(file.getName(), BackupDataLayer.BACKUP_FILE_TYPE_VIDEO)) {
				mPictureAndViedoCount++;
			}
		}
	}

	/** True when the file name's extension is a picture's (type image) or a video's (type video). */
	public static boolean checkIsTypeFile(String fileName, int type) {
		if (fileName == null) {
			return false;
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return false;
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		String[] extensions = type == BackupDataLayer.BACKUP_FILE_TYPE_VIDEO ? VIDEO_EXTENSIONS : PICTURE_EXTENSIONS;
		for (String e : extensions) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** True when the task's local folder holds a visible sub-folder. */
	public static boolean checkCurrentFolderHasChildFoler(BackupPhoneTaskInfoBean task) {
		File[] files = localFile(task).listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			if (file.isDirectory() && !file.isHidden()) {
				return true;
			}
		}
		return false;
	}

	/** True when the task's local folder itself holds a file of the given type. */
	public static boolean checkCurrentFolderHasNeedFile(BackupPhoneTaskInfoBean task, int type) {
		File[] files = localFile(task).listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			if (file.isFile() && checkIsTypeFile(file.getName(), type)) {
				return true;
			}
		}
		return false;
	}

	/** A task bound for the device's video folder is a video task; any other a picture task. */
	public static int checkCurrentTaskType(BackupPhoneTaskInfoBean task) {
		String saveFolder = task.getSaveFolder();
		if (saveFolder != null && saveFolder.contains(BackupDataLayer.PHONE_BACKUP_VIDEO_PATH)) {
			return BackupDataLayer.BACKUP_FILE_TYPE_VIDEO;
		}
		return BackupDataLayer.BACKUP_FILE_TYPE_IMAGE;
	}

	/** As {@link #checkCurrentTaskType}, for the other layout of the device's backup folders. */
	public static int asusCheckCurrentTaskType(BackupPhoneTaskInfoBean task) {
		String saveFolder = task.getSaveFolder();
		if (saveFolder != null && saveFolder.contains(BackupDataLayer.PHONE_BACKUP_VIDEO_PATH_ASUS)) {
			return BackupDataLayer.BACKUP_FILE_TYPE_VIDEO;
		}
		return BackupDataLayer.BACKUP_FILE_TYPE_IMAGE;
	}

	private static File localFile(BackupPhoneTaskInfoBean task) {
		return new File(task.getFileFolder(), task.getFileName());
	}
}
