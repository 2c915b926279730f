package valsadex.BasicHandleRelated.backup.mediafile;

import valsadex.BasicHandleRelated.backup.mediafile.interfaces.IBackupTaskTransferDelegate;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;

/**
 * Base of the handles that back up one task (a file or a folder) of the phone's media to the
 * device. It runs the task on its own thread and reports progress; subclasses send the commands.
 */
public class BackupTaskTransferHandle {

	protected boolean mIsPauseTask = false;
	protected boolean mIsCancelTask = false;

	protected int mCopyTaskTransferSpeed = 0;

	protected IBackupTaskTransferDelegate delegate;
	protected BackupPhoneTaskInfoBean mCurTransferFile;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

	public void beginThreadToTransferFile(BackupPhoneTaskInfoBean copyFile, IBackupTaskTransferDelegate delegate) {
		LogWD.writeMsg(this, 32768, "beginThreadToTransferFile()");
		this.delegate = delegate;
		mCurTransferFile = copyFile;
		new Thread(new Runnable() {
			@Override
			public void run() {
				beginTransferFileHandleProcess();
			}
		}).start();
	}

	public void beginTransferFileHandleProcess() {
		LogWD.writeMsg(this, 32768, "beginTransferFileHandleProcess()");
		startCopyTaskCommand();
	}

	public void pauseCurrentTask() {
		LogWD.writeMsg(this, 32768, "pauseCurrentTask()");
		mIsPauseTask = true;
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	public void deleteCurrentTask() {
		LogWD.writeMsg(this, 32768, "deleteCurrentTask()");
		mIsPauseTask = false;
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 32768, "startCopyTaskCommand()");
	}

	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 32768, "sendCancelTaskCommand()");
	}

	/**
	 * Keeps the task's progress and tells the backup screen and, for a child of a folder, the
	 * folder's handle.
	 */
	public void setTaskProgress(int progress) {
		mCopyTaskTransferSpeed = progress;
		mCurTransferFile.setProgerss(progress);
		NotifyCode.sendBoradcastNotify("BackupCopyTaskHandleStatusNotification",
				mCurTransferFile.getTaskID(), 2, -1);
		NotifyCode.sendBoradcastNotify("BackupCopyTaskFolderSpeedNotification",
				mCurTransferFile.getTaskID(),
				mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
	}
}
