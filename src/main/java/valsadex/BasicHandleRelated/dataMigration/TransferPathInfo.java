package valsadex.BasicHandleRelated.dataMigration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;

import java.io.File;

/**
 * Where backups and migrations live: on the device under the chosen disk's root
 * ({@link #app_OTGROOTDIR}, set once the device's user directories are known), on the phone
 * under its storage.
 */
public class TransferPathInfo {

	private static final String PREFS_NAME = "TransferPathInfo";
	private static final String KEY_BACKUP_DIR_NAME = "BackupDirName";

	/** Root of the device disk the migration and backup folders go to. */
	public static String app_OTGROOTDIR = "";

	/** The device folder holding the migrations: root/Migration. */
	public static String getAppMigrationDir() {
		return app_OTGROOTDIR + File.separator + TransferFolder.app_transfer_migrationdir;
	}

	/** The device folder holding the backups: root/Backup. */
	public static String getAppBackupDir() {
		return app_OTGROOTDIR + File.separator + TransferFolder.app_transfer_backupdir;
	}

	/** The phone folder a migration from the device is brought back to. */
	public static String getMigToPhoneDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ TransferFolder.app_transfer_migrationdir;
	}

	/** The phone folder a downloaded contacts file waits in before it is read. */
	public static String getAppTempBackupDir() {
		return AppPathInfo.getTransferCachePath() + TransferFolder.app_transfer_backupdir;
	}

	/** The name of this phone's backup folder, kept once made. */
	public static String getBackupDirName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String name = sp.getString(KEY_BACKUP_DIR_NAME, null);
		if (name == null || name.length() == 0) {
			name = updateBackupDirName(context);
		}
		return name;
	}

	/** Makes the backup folder name again from the phone's model and keeps it. */
	public static String updateBackupDirName(Context context) {
		String model = Build.MODEL == null || Build.MODEL.length() == 0 ? "Phone" : Build.MODEL;
		String name = model.replaceAll("[\\\\/:*?\"<>|]", "_");
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_BACKUP_DIR_NAME, name).apply();
		return name;
	}
}
