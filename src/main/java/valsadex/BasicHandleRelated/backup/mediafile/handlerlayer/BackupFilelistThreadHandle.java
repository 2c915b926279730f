package valsadex.BasicHandleRelated.backup.mediafile.handlerlayer;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Runs one slow step of the phone-media backup off the main thread: 1 checks and makes the
 * device's backup folders, 2 lists the phone's camera files and queues them.
 */
public class BackupFilelistThreadHandle implements Runnable {

	public static final int HANDLE_CHECK_AND_CREATE_PATHS = 1;
	public static final int HANDLE_ADD_BACKUP_FILE_LIST = 2;

	private final BackupLogicLayer mLogicLayer;
	private final int mHandleType;

	public BackupFilelistThreadHandle(BackupLogicLayer logicLayer, int handleType) {
		this.mLogicLayer = logicLayer;
		this.mHandleType = handleType;
	}

	@Override
	public void run() {
		LogWD.writeMsg(this, 32768, "run() handleType = " + mHandleType);
		BackupDataLayer dataLayer = mLogicLayer.getBackupDataLayer();
		if (dataLayer == null) {
			return;
		}
		if (mHandleType == HANDLE_CHECK_AND_CREATE_PATHS) {
			dataLayer.startCheckAndCreatPaths();
		} else if (mHandleType == HANDLE_ADD_BACKUP_FILE_LIST) {
			dataLayer.addFileNodeList();
		}
	}
}
