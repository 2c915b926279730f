/*
 * Holds shared state and defaults for a transfer parser: the context, file type, remote and sdcard
 * paths, user id, completion callback and transfer type, all set once in the constructor. Every
 * operation here is an empty hook or returns 0, "" or null, so subclasses override what they
 * support; only the backup count and the cancel flag hold real state.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class TransferParserBasicHandler {

	protected Context mSystemContext;
	protected IBackupContentFinished mIBackupContentFinished;
	protected int mUserID;

	protected String mBackupPath;
	protected String mBackupSdcardPath;
	protected int mBackupFileType;

	/**
	 * Returned by getCurrBackupCount; nothing in this class changes it from 0.
	 */
	protected int mCurrBackupCount = 0;

	protected boolean mCancelTransferTask = false;

	protected String mCommandFinishNotify = "";
	protected String mHandlerStatusNotify = "";
	protected String mCheckTaskNotify = "";
	protected boolean mIsBeginWorkThread;
	
	protected TransType mTransType;
	
	public TransferParserBasicHandler(Context context, int backupFileType,
			String backupPath, String backupSdcardPath, int userID, IBackupContentFinished finished, TransType transType) {
		mSystemContext = context;
		
		mBackupFileType = backupFileType;
		mBackupPath = backupPath;
		mBackupSdcardPath = backupSdcardPath;
		mUserID = userID;
		mIBackupContentFinished = finished;
		mTransType = transType;

		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and must not rely on them.
		initNotifyParamInfo();
	}	
	
	/**
	 * Fills the three notification names with backup defaults; a subclass can override this to use
	 * other names.
	 */
	protected void initNotifyParamInfo() {
		mCommandFinishNotify = "BackupTaskCommandFinishNotification";
		mHandlerStatusNotify = "BackupTaskHandleStatusNotification";
		mCheckTaskNotify = "BackupTaskCheckTaskNotification";
	}	

	/**
	 * Command, list and status ids reuse the same values (1 means delete, backing or task begin),
	 * so each value has meaning only within its own group.
	 */
	public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
	public static final int BC_HANDLE_COMMAND_ID_PAUSE = 2;
	public static final int BC_HANDLE_COMMAND_ID_START = 3;
	public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = 4;

	public static final int BC_HANDLE_LIST_ID_BACKING = 1;
	public static final int BC_HANDLE_LIST_ID_ERROR = 2;
	public static final int BC_HANDLE_LIST_ID_FINISH = 3;

	public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;
	public static final int BC_HANDLE_STATUS_TASK_SPEED = 2;
	public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = 3;
	public static final int BC_HANDLE_STATUS_FINISH_FAUIL  = 4;

	public void acceptReadyBackupFileList() {
	}

	public void acceptReadyBackupFileList(IRecallHandle recallHandle) {

	}

	public void acceptReadyBackupFileListBack(
			ReceiveWebdavProfindFileList rwpf, IRecallHandle handle) {
	}

	public void acceptAlreadyExistFileList() {
	}

	public void getNewAddFileList() {
	}

	public void getFailedFileList() {
	}

	public void getContactInfo() {
	}	
	
	public void beginTransferFileHandleProcess() {
	}

	public void deleteAllTransferTask(int ListID) {
	}

	public void deleteTransferTask() {
	}

	public int getCurrBackupCount() {
		return mCurrBackupCount;
	}

	public int getCurrFinishedCount() {
		return 0;
	}
	
	public int getCurrErrorCount() {
		return 0;
	}
	
	public int getCurrExistCount() {
		return 0;
	}

	public String getCurTransferTaskName() {
		return "";
	}

	public String getCurTransferTaskFileFolder() {
		return "";
	}
	
	/**
	 * Returns null here, so callers on this base class must handle a missing task.
	 */
	public TransferTaskInfo getCurBackupingTaskFile() {
		return null;
	}

	public boolean isCancelTransferTask() {
		return mCancelTransferTask;
	}

	/**
	 * Only stores the flag and stops nothing by itself; any effect depends on code that reads
	 * isCancelTransferTask.
	 */
	public void setCancelTransferTask(boolean cancelTransferTask) {
		mCancelTransferTask = cancelTransferTask;
	}

	public void setIRecallHandle(IRecallHandle recallHandle) {
	}
	
	public void parserContact(boolean isDownloadSucc) {
	}	

}
