/*
 * Coordinates a phone backup between the UI and BackupDataLayer. Public calls start the folder
 * check, fetch the user's directories or cancel, and the data layer's results come back as
 * messages on mHandler. A successful folder check starts the file-list step on a new thread, while
 * a failure or an empty file list is announced through a BackupCompletedStatusNotification
 * broadcast. The directory-list result is forwarded to the UI handler. After clearProperMemory the
 * object is no longer usable.
 */
package valsadex.BasicHandleRelated.backup.mediafile.handlerlayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * @ClassName: BackupLogicLayer
 * @Description: back up logic layer
 */
public class BackupLogicLayer {
	/**
	 * what codes that the data layer sends to mHandler.
	 */
	public static final int LOGICLAYER_FINISH_CHECKANDCREATPATHS = 0x01;
	public static final int LOGICLAYER_FINISH_NO_BACKUP_FILES = 0x02;
	public static final int LOGICLAYER_FINISH_GET_ROOT_DIR = 0x03;
	/**
	 * what code of the message sent to the UI handler; its obj is a Boolean success flag.
	 */
	public static final int HANDLER_FINISH_GET_ROOT_DIR = 0x28;
	/**
	 * These equal the status numbers passed as literals in the completion broadcasts.
	 */
	public static final int BC_HANDLE_STATUS_FINISH_CHECK_PATH_FAUIL = 0x01;
	public static final int BC_HANDLE_STATUS_FINISH_NO_NEED_BACKUP = 0x02;

	protected Handler mUIhandler;
	protected Handler mHandler;
	protected BackupDataLayer mDataLayer;
	public static final String LAST_PHONE_BACKUP_TIME_FIELD = "lastphonebackuptime";
	public static final String LAST_PHONE_BACKUP_TIME = "lastphonebackuptimedata";

	/**
	 * The command handler must exist before the data layer is built, because the data layer keeps
	 * the handler it is given.
	 */
	public BackupLogicLayer(Handler uiHandler) {
		this.mUIhandler = uiHandler;
		initCommandHandler();
		initBackupDataLayer();
	}

	@SuppressLint("HandlerLeak")
	protected void initCommandHandler() {
		// new Handler() binds to the Looper of the constructing thread, so data-layer messages are
		// handled on that thread, and the constructor must run on a thread that has a Looper.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 32768, "handlerMessageCommandHandler() msg = "
				+ msg);
		// arg1 carries the data layer's status; what values not listed here are ignored.
		switch (msg.what) {
		case LOGICLAYER_FINISH_CHECKANDCREATPATHS:
			finishCheckAndCreatPath(msg.arg1);
			break;
		case LOGICLAYER_FINISH_NO_BACKUP_FILES:
			handlerNoBackupFiles();
			break;
		case LOGICLAYER_FINISH_GET_ROOT_DIR:
			boolean isSuccess = msg.arg1 == BackupDataLayer.DATALAYER_FINISH_STATUS_SUCCESS ? true : false;
			handerFinishGetRootDir(isSuccess);
			break;
		}
	}

	protected void initBackupDataLayer() {
		mDataLayer = new BackupDataLayer(mHandler);
	}

	/**
	 * @Title: checkAndCreatDevicePath
	 * @Description: check need check and create path and create it
	 * @return: void
	 */
	private void checkAndCreatDevicePath() {
		LogWD.writeMsg(this, 32768, "checkAndCreatDevicePath()");
		// Runs BackupFilelistThreadHandle with argument 1 on a new thread, so the call returns at
		// once.
		BackupFilelistThreadHandle threadHandle = new BackupFilelistThreadHandle(
				this, 1);
		Thread thread = new Thread(threadHandle);
		thread.start();
	}

	public void sendGetUdir() {
		LogWD.writeMsg(this, 32768, "sendGetUdir()");
		mDataLayer.sendGetUdir();
	}

	/**
	 * @Title: addBackupFileList
	 * @Description: add backup file list
	 * @return: void
	 */
	private void addBackupFileList() {
		LogWD.writeMsg(this, 32768, "addBackupFileList()");
		BackupFilelistThreadHandle threadHandle = new BackupFilelistThreadHandle(
				this,
				2);
		Thread thread = new Thread(threadHandle);
		thread.start();
	}

	/**
	 * The device user path is set first because every folder the data layer checks is built from
	 * it.
	 */
	public void startBackupData(String deviceUserPath) {
		LogWD.writeMsg(this, 32768, "startBackupData() deviceUserPath = "
				+ deviceUserPath);
		mDataLayer.setCurrentUserPath(deviceUserPath);
		checkAndCreatDevicePath();
	}

	public void cancelBackupData() {
		LogWD.writeMsg(this, 32768, "cancelBackupData()");
		mDataLayer.cancelBackup();
	}

	private void finishCheckAndCreatPath(int status) {
		LogWD.writeMsg(this, 32768, "finishCheckAndCreatPath() status = "
				+ status);
		// On success the file-list step runs with argument 2; on failure the broadcast carries
		// status 1.
		if (status == BackupDataLayer.DATALAYER_FINISH_STATUS_SUCCESS) {
			// Add backup list, wait all task finished
			addBackupFileList();
		} else {
			NotifyCode.sendBoradcastNotify(
					"BackupCompletedStatusNotification", 1, -1, -1);
		}
	}

	/**
	 * @Title: handlerNoBackupFiles
	 * @Description: handler finish no backup files
	 * @return: void
	 */
	private void handlerNoBackupFiles() {
		LogWD.writeMsg(this, 32768, "handlerNoBackupFiles()");
		// Status 2 in the broadcast marks that there was nothing to back up.
		NotifyCode.sendBoradcastNotify(
				"BackupCompletedStatusNotification", 2, -1, -1);
	}

	/**
	 * @Title: handerFinishGetRootDir
	 * @Description: handler get root dir data
	 * @return: void
	 */
	private void handerFinishGetRootDir(boolean isSuccess) {
		LogWD.writeMsg(this, 32768, "handerFinishGetRootDir() isSuccess = "
				+ isSuccess);
		Message msg = new Message();
		msg.what = HANDLER_FINISH_GET_ROOT_DIR;
		msg.arg1 = -1;
		msg.arg2 = -1;
		// Autoboxed to Boolean; arg1 and arg2 are set to -1.
		msg.obj = isSuccess;
		mUIhandler.sendMessage(msg);
	}

	/**
	 * Afterwards mDataLayer and both handlers are null, so any later call that goes through
	 * mDataLayer throws NullPointerException.
	 */
	public void clearProperMemory() {
		if (null != mDataLayer) {
			mDataLayer.clearProperMemory();
			mDataLayer = null;
		}
		mUIhandler = null;
		mHandler = null;
	}

	public BackupDataLayer getBackupDataLayer() {
		return mDataLayer;
	}

	/**
	 * The new data layer keeps the handler it was built with, which need not be this object's
	 * mHandler.
	 */
	public void setBackupDataLayer(BackupDataLayer mDataLayer) {
		this.mDataLayer = mDataLayer;
	}

}
