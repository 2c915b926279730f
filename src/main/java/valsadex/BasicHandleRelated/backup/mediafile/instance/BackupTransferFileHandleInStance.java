/*
 * Process-wide singleton that holds the media-backup parser and the counters the backup screen
 * reads. The parser is built once for the registered user's ID. The task, file and progress
 * counters are plain fields, while the finish and failed counts go through synchronized accessors.
 */
package valsadex.BasicHandleRelated.backup.mediafile.instance;

import valsadex.BasicHandleRelated.backup.mediafile.BackupTransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Holds the one parser of the phone-media backup and the counts the backup screen shows: tasks,
 * files to back up, files done and failed, and the progress shown last.
 */
public class BackupTransferFileHandleInStance {

	private static BackupTransferFileHandleInStance sInstance;

	private BackupTransferFileParserHandle mTransferFileParserHandle;
	private int mAllTaskCount = 0;
	private int mBackupFileCount = 0;
	private int mBackupFinishFileCount = 0;
	private int mBackupFailedFileCount = 0;
	private int mSchdule = 0;

	/**
	 * Lazily creates the instance under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static synchronized BackupTransferFileHandleInStance getInstance() {
		if (sInstance == null) {
			sInstance = new BackupTransferFileHandleInStance();
		}
		return sInstance;
	}

	/**
	 * Requires a registered device user. The UID is read only here, and the parser is never
	 * replaced, so a later change of user does not reach it.
	 */
	private BackupTransferFileHandleInStance() {
		int userID = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUID();
		mTransferFileParserHandle = new BackupTransferFileParserHandle(userID);
	}

	public BackupTransferFileParserHandle getTransferFileParserHandle() {
		return mTransferFileParserHandle;
	}

	/** Starts a new count: nothing done, nothing failed, no progress. */
	public void clearBackupCount() {
		// Resets only the counters; the parser and its user ID are kept.
		mAllTaskCount = 0;
		mBackupFileCount = 0;
		mBackupFinishFileCount = 0;
		mBackupFailedFileCount = 0;
		mSchdule = 0;
	}

	public int getAllTaskCount() {
		return mAllTaskCount;
	}

	public void setAllTaskCount(int allTaskCount) {
		this.mAllTaskCount = allTaskCount;
	}

	public int getBackupFileCount() {
		return mBackupFileCount;
	}

	public void setBackupFileCount(int backupFileCount) {
		this.mBackupFileCount = backupFileCount;
	}

	/**
	 * The getter and setter each lock the instance, so a value written by one thread is seen by
	 * another.
	 */
	public synchronized int getmBackupFinishFileCount() {
		return mBackupFinishFileCount;
	}

	public synchronized void setmBackupFinishFileCount(int count) {
		this.mBackupFinishFileCount = count;
	}

	public synchronized int getmBackupFailedFileCount() {
		return mBackupFailedFileCount;
	}

	public synchronized void setmBackupFailedFileCount(int count) {
		this.mBackupFailedFileCount = count;
	}

	/**
	 * mSchdule holds the progress shown last and is reset to 0 by clearBackupCount.
	 */
	public int getSchdule() {
		return mSchdule;
	}

	public void setSchdule(int schdule) {
		this.mSchdule = schdule;
	}
}
