/*
 * Runs a chain of destination checks for one transfer task on a background thread and reports each
 * outcome to a delegate. beginThreadToTransferFile stores the task and delegate, and the new
 * thread then checks permission, capacity, the parent directory, file existence and same-file in
 * that order. Each step calls the next only when its boolean hook allows it. Failures, and a
 * target that already holds the same file, go to checkBackupCommandHandle with a JudgeType and a
 * status code; a missing parent or target file goes straight to startCopyTaskCommand. Every hook
 * here returns true and the command methods are empty, so the real behaviour comes from
 * subclasses.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.TransferFileUtils;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupTransferDelegate;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

public class TransferHandler {

	/**
	 * Status codes passed as the second argument of checkBackupCommandHandle: FAILED ends the
	 * chain at a failed check, and SUCCESS is sent when the target already holds the same file.
	 */
	public static final int COPYTASKJUDGE_STATUS_SUCCESS = 10;
	public static final int COPYTASKJUDGE_STATUS_FAILED = 11;
	public static final int COPYTASKJUDGE_STATUS_ERROR = 12;

	/**
	 * When true and FunctionSwitch.TRANSFER_CURRENT_WAY == 1, the parent-directory, existence and
	 * same-file steps still call their hooks but ignore the results.
	 */
	protected boolean isUpload = false;

	protected boolean mIsPauseTask = false;
	protected boolean mIsCancelTask = false;
	
	protected TransferTaskInfo mCurBackupFile;
	protected IBackupTransferDelegate delegate;	
	
	protected int mBackupTransferSpeed = 0;
	
	protected TransferFileUtils mTransferFileUtils = new  TransferFileUtils(null);
	
	/**
	 * The delegate and task are set before start(), so the worker thread sees them. Each call
	 * starts a new thread that shares these fields.
	 */
	public void beginThreadToTransferFile(TransferTaskInfo copyFile, IBackupTransferDelegate underlay) {
		this.delegate = underlay;	
		mCurBackupFile = copyFile;

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				beginTransferFileHandleProcess();
			}
		});
		thread.start();
	}
	
	public void acceptCopySpeedForTimer() {
	}
	
	public void beginTransferFileHandleProcess() {
		startCopyTaskCheck();
	}	
	
	/**
	 * Setting both flags lets later code tell a pause (both true) from a delete (only cancel
	 * true). Both paths then cancel through mTransferFileUtils.
	 */
	public void pauseCurrentTask() {
		mIsPauseTask = true;
		mIsCancelTask = true;
		
		sendCancelTaskCommand();
	}	
	
	public void deleteCurrentTask() {
		mIsPauseTask = false;
		mIsCancelTask = true;
		
		sendCancelTaskCommand();
	}
	
	/**
	 * Rebinds the delegate and task without starting a thread; the speed hook it calls is empty
	 * here.
	 */
	public void sendGetProgressCommand(TransferTaskInfo copyFile, IBackupTransferDelegate underlay) {
		delegate = underlay;		
		mCurBackupFile = copyFile;
		
		acceptCopySpeedForTimer();
	}
	
	private void checkDestCopyFileOperateIsPermit() {
		if(!isDestCopyFileOperateIsPermit()) {
			LogWD.writeMsg(this, 1048576,
					"开始备份到设备 --》" + " 检查目录权限, 有权限就检查容量是否足够 -->COPYTASKJUDGE_STATUS_FAILED");
			delegate.checkBackupCommandHandle(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,
					COPYTASKJUDGE_STATUS_FAILED);	
		} else {
			LogWD.writeMsg(this, 1048576,
					"开始备份到设备 --》" + ", 检查目标路径磁盘空间容量足够. -->");
			checkDestCapacityIsEnough();
		}
	}	
	
	protected boolean isDestCopyFileOperateIsPermit() {
		return true;
	}	
	
	/**
	 * 检查Nas够不够容量,
	 */
	private void checkDestCapacityIsEnough() {

		boolean isCapacityEnough = isDestCapacityIsEnough();
		if (!isCapacityEnough) {
			LogWD.writeMsg(this, 1048576,
					"开始备份到设备 --》" + ", checkDestCapacityIsEnough. -->COPYTASKJUDGE_STATUS_FAILED");
			delegate.checkBackupCommandHandle(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough,
					COPYTASKJUDGE_STATUS_FAILED);
		} else {
			LogWD.writeMsg(this, 1048576,
					"开始备份到设备 --》" + ", checkDestCapacityIsEnough. -->检查目标文件父目录路是否已经存在");
			checkDestCopyFileParentDirIsExistHandle();
		}
	}
	
	protected boolean isDestCapacityIsEnough() {
		return true;
	}
	
	/**
	 * 检查父目录是否存在
	 */
	private void checkDestCopyFileParentDirIsExistHandle() {
		// In this mode the chain stops here: the hook's result is dropped, and neither the
		// existence check nor startCopyTaskCommand runs.
		if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1 && isUpload) {
			isDestCopyFileParentDirIsExistHandle();
		} else {
			// If the parent exists, the file may exist too and is checked next; if not, nothing
			// can collide, so the copy starts at once.
			if (isDestCopyFileParentDirIsExistHandle()) {
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileParentDirIsExistHandle, 父目录存在，检查文件有没有存在. -->");
				checkDestCopyFileIsExistHandle();
			} else {
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileParentDirIsExistHandle, 开始备份. -->");
				startCopyTaskCommand();
			}
		}
	}
	
	protected boolean isDestCopyFileParentDirIsExistHandle() {
		return true;
	}	
	
	/**
	 * 检查目标文件是否存在,
	 */
	public void checkDestCopyFileIsExistHandle() {
		if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1 && isUpload) {
			isDestCopyFileIsExistHandle();
		} else {
			boolean isFInished = isDestCopyFileIsExistHandle();
			if (isFInished) {
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileIsExistHandle, 父目录存在单文件目录文件存在--检查是否是相同文件. -->");
				checkDestCopyFileIsSameFile();
			} else {
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileIsExistHandle, 父目录存在但文件目录不存在--开始备份. -->");
				startCopyTaskCommand();
			}
		}
	}
	
	protected boolean isDestCopyFileIsExistHandle() {
		return true;
	}
	
	/**
	 * 父目录存在单文件目录存在, 确定文件是否是相同文件.
	 */
	protected void checkDestCopyFileIsSameFile() {
		// In this mode TRANS_SUCCESS is reported whatever the hook returns.
		if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1 && isUpload) {
			isDestCopyFileIsSameFileHanlde();
			
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
		} else {
			boolean issame = isDestCopyFileIsSameFileHanlde();
			if (issame) {
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileIsExistHandle, 父目录存在单文件目录文件存在--目录文件存在. " +
						"-->COPYTASKJUDGE_STATUS_SUCCESS");
				delegate.checkBackupCommandHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST,
						COPYTASKJUDGE_STATUS_SUCCESS);
			} else {
				/** 跟新名称 **/
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileIsExistHandle, 父目录存在单文件目录文件存在--目录文件不存在. " +
						"-->跟新名称");
				// After the rename the existence check runs again. This repeats until the
				// existence hook returns false (the copy starts) or the same-file hook returns
				// true. An override of updateCopyTaskInfoName must change what those hooks see for
				// the loop to end.
				updateCopyTaskInfoName();
				
				LogWD.writeMsg(this, 1048576,
						"开始备份到设备 --》" + "checkDestCopyFileIsExistHandle, 父目录存在单文件目录文件存在--目录文件不存在. " +
						"-->继续检查文件是否存在");
				checkDestCopyFileIsExistHandle();
			}
		}
	}
	
	protected boolean isDestCopyFileIsSameFileHanlde() {
		return true;
	}
	
	/**
	 * 更随备份任务的名称. 如果不一样则把路径更改一下, 再接着检查文件有没有存在.
	 */
	protected void updateCopyTaskInfoName() {
	}	
	
	/**
	 * Entry point of the chain; it runs on the caller's thread when called directly rather than
	 * through beginThreadToTransferFile.
	 */
	public void startCopyTaskCheck() {
		checkDestCopyFileOperateIsPermit();
	}	
	
	public void startCopyTaskCommand() {
	}
	
	public void sendCancelTaskCommand() {
		mTransferFileUtils.cancelTask(true);
	}	
	
	public void setTaskProgress(int progress) {
	}

}
