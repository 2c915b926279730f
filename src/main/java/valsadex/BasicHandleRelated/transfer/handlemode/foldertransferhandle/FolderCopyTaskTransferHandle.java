/*
 * Runs a folder transfer as a chain of child transfers. The folder is created, its entries become
 * child task records, and each pending child is handed in turn to a per-type handle that reports
 * back here through finishCopyTaskCommandHandle and checkCopyTaskCommandHandle. A broadcast
 * receiver on the application context relays child progress, so folder progress is the finished
 * share plus the current child's share. The child list, current child, current handle, task count
 * and cancel flag are shared across threads and guarded by synchronized(this) in the sequencing
 * and progress paths. Subclasses supply startCopyTaskCommand, createFolder,
 * acceptFileNodeListForFolderPath and sendDeleteOriginFileCommand, and outcomes go to delegate.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.SelvoTro.transfer.dialog.ReplaceFileDialog;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderCopyTaskTransferHandle extends CopyTaskTransferHandle
implements ICopyTaskTransferDelegate
{
	/**
	 * Null means no receiver is registered; unRegisterBoadcastReceiverHandle and
	 * beginTransferFileHandleProcess both test this.
	 */
	protected TransferSpeedReceiver mTransSpeedReceiver;
	
	public class TransferSpeedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The filter registers only this action, so the check only guards against other
			// intents reaching onReceive.
			if (intent.getAction().equals("CopyTaskFolderSpeedNotification")) 
			{
				int taskID;
				String filePath;
				
				// A missing ID reads as 0; the ID and path together pick the child record in
				// getTaskInfoFromTaskID.
				taskID   = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
				filePath = intent.getStringExtra("BroadcastDefaultStringKey");
				
				handlerTransSpeedNotify(taskID, filePath);
			}			
		}
		
	}
	
	public FolderCopyTaskTransferHandle()
	{
		// The receiver is registered on the application context here and again for each later run.
		// It is removed when the folder task ends, or at the latest in finalize.
		registerBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
	}
	
	/**
	 * Last-chance removal of the receiver; it does nothing if a finish path already cleared the
	 * field.
	 */
	protected void finalize() throws Throwable
	{
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		super.finalize();
	}
	
	private void registerBoadcastReceiverHandle(Context context)
	{
		IntentFilter intentFilter;
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskFolderSpeedNotification");
		
		// Each registration makes a fresh receiver object and stores it, so the field is the one
		// that unregister removes.
		mTransSpeedReceiver = new TransferSpeedReceiver();
		context.registerReceiver(mTransSpeedReceiver, intentFilter);
	}
	
	private void unRegisterBoadcastReceiverHandle(Context context)
	{
		// A receiver that was already removed is skipped.
		if (mTransSpeedReceiver == null) {
			return;
		}
		context.unregisterReceiver(mTransSpeedReceiver);
		// Clearing the field lets the next beginTransferFileHandleProcess register again.
		mTransSpeedReceiver = null;
	}
	
	// 处理子任务的传输速度
	private void handlerTransSpeedNotify(int taskID, String filePath)
	{
		CopyTaskInfoBean copyTask;
		
		synchronized (this)
		{
			// The lookup runs under the same lock as copyChildTaskSuccessHandle and
			// copyChildTaskFailHandle, which remove records from the list.
			copyTask = getTaskInfoFromTaskID(taskID, filePath);
			
			if (copyTask != null) {
				/* 计算文件夹子任务传输速度 */
				calculateFolderChildFileSpeed(copyTask);
				// Pushes the combined percentage computed just above; an unknown child leaves
				// progress unchanged.
				setTaskProgress(mCopyTaskTransferSpeed);
			}
		}
	}
	
	/* 通过子任务的ID和文件路径, 获取子任务信息 */
	private CopyTaskInfoBean getTaskInfoFromTaskID(int taskID, String filePath)
	{
		int i, nSize;
		CopyTaskInfoBean taskInfo, copyTask;
		
		// Stays null when the list is null or no record matches, and the caller then skips the
		// update.
		copyTask = null;
		
		if (mChildCoppingTaskArray != null)
		{
			nSize    = mChildCoppingTaskArray.size();
			taskInfo = null;
			
			for (i = 0; i < nSize; i++)
			{
				int tempID;
				String tempFilePath;
				
				taskInfo = mChildCoppingTaskArray.get(i);
				
				tempID = taskInfo.getTaskID();
				
				// A record matches only if its ID and its folder plus "/" plus name both equal the
				// broadcast values; filePath must be non-null because equals is called on it.
				tempFilePath = taskInfo.getFileFolder() + "/" + taskInfo.getFileName();
				
				if ( taskID == tempID && filePath.equals(tempFilePath))
				{
					copyTask = mChildCoppingTaskArray.get(i);
					break;
				}
			}
		}
		
		return copyTask;
	}
	
	// 计算文件夹子任务传输速度
	private void calculateFolderChildFileSpeed(CopyTaskInfoBean copyTask)
	{
		int nSize, singleTaskSpeed, finishTaskSpeed;
		float singlePercentage;
		
		// A zero count would make the division below fail, so no children means no update.
		if (mAllTaskCount == 0 || copyTask == null) {
			return ;
		}
		
		nSize            = mChildCoppingTaskArray.size();
		
		// Finished children have been removed from the list, so the list size is the number still
		// to do. Example: 4 children, 3 left, current child at 50: 50 × 0.25 = 12.5 truncates to
		// 12, finished share is 1 × 100 / 4 = 25, total 37.
		if (nSize <= mAllTaskCount)
		{
			singlePercentage = 1.0f/mAllTaskCount;
			
			/* 正在传输的文件的进度 */
			singleTaskSpeed = (int)(copyTask.getProgerss() * singlePercentage);
			
			/* 已经传完的文件所占的百分比 */ 
			finishTaskSpeed = (mAllTaskCount - nSize) * 100 / mAllTaskCount;
			
			mCopyTaskTransferSpeed = finishTaskSpeed + singleTaskSpeed;
		}
	}
	
	/**
	 * Only the current child and the list are reset here; mAllTaskCount and isCancelFolder keep
	 * their values until saveChildTransferTaskInfo or a subclass sets them.
	 */
	public void initValue()
	{
		mCurChildTransferFile = null;
		mChildCoppingTaskArray = new ArrayList<CopyTaskInfoBean>();
	}

	/**
	 * Order matters: state is reset first, the receiver is registered again if an earlier finish
	 * removed it, then the subclass starts the work.
	 */
	public void beginTransferFileHandleProcess()
	{
		initValue();
		if (mTransSpeedReceiver == null) {
			registerBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		}
		startCopyTaskCommand();
	}

	/**
	 * Empty hook; each subclass starts its own transfer here.
	 */
	public void startCopyTaskCommand()
	{
		
	}
	
	// *********************** handle cancel task **********************//
	
	public void sendCancelTaskCommand()
	{
		// Only forwards the cancel to the running child; unlike cancelFolderTransfer it does not
		// set isCancelFolder.
		LogWD.writeMsg(this, Log.INFO, "sendCancelTaskCommand()");	

		if (mCurChildTransferHandle != null) {
			mCurChildTransferHandle.sendCancelTaskCommand();
		}
	}

	/* 创建文件夹的相关处理 */
	public void createFolder()
	{
		// 子类重写
	}
	
	/**
	 * The path is built from the source side (file folder and name) and is the one whose entries
	 * become child tasks.
	 */
	public void createFolderSuccessHandle()
	{
		String folderPath;
		
		LogWD.writeMsg(this, Log.INFO, "createFolderSuccessHandle()");	
				
		folderPath    = mCurTransferFile.getFileFolder()  + "/" + mCurTransferFile.getFileName();
		acceptFileNodeListForFolderPath(folderPath);
	}
	
	/**
	 * Creation failed, so no children run; the receiver is removed and the folder ends with status
	 * 1.
	 */
	public void createFolderFauilHandle()
	{
		LogWD.writeMsg(this, Log.INFO, "createFolderFauilHandle()");
		
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		delegate.finishCopyTaskCommandHandle(1);
	}
	
	/* 获取文件夹下面所有的文件 */
	public void acceptFileNodeListForFolderPath(String folderPath)
	{
		// The base version only logs; subclasses list the folder and call
		// saveChildTransferTaskInfo.
		LogWD.writeMsg(this, Log.INFO, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);	
	
	}
	
	// ********************* 删除源文件相关的处理 *********************//
	
	/* 删除源文件的相关处理 */
	public void sendDeleteOriginFileCommand()
	{
		// The base version only logs; a subclass reports the outcome through
		// sendDeleteOriginFileFinishHandle.
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand()");	
	}
	
	public void sendDeleteOriginFileFinishHandle(int status)
	{
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileFinishHandle() status = " + status);	
		// The status is passed on unchanged as the folder's final result.
		delegate.finishCopyTaskCommandHandle(status);
	}
	
	// ************************ 文件夹子Task管理  *****************************//	
	
	public void saveChildTransferTaskInfo(List<FileNode> childFileArray)
	{
		CopyTaskInfoBean copyTask;
		FileNode fileInfo;
		
		// Each entry becomes a pending record (status 1, operate type 1) that copies user, create
		// time and task type from the parent; records are appended, and an empty list leaves
		// mAllTaskCount at its earlier value.
		LogWD.writeMsg(this, Log.INFO, "saveChildTransferTaskInfo() childFileArraySize = " + childFileArray.size());	
		
		
		Iterator<FileNode> it = childFileArray.iterator();
		while (it.hasNext())
		{
			fileInfo = it.next();
			
			copyTask = new CopyTaskInfoBean();
			copyTask.setUserID(mCurTransferFile.getUserID());
			copyTask.setOperateType(1);
			// The child's source folder is taken from the entry's device path, so the source
			// location follows the listing.
			copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
			copyTask.setFileName(fileInfo.getFileName());
			
			// A parent set to replace type 1 passes that to every child; otherwise children start
			// at 0 and may prompt through the replace dialog.
			if (mCurTransferFile != null && mCurTransferFile.getReplaceType() == 1)
			{
				copyTask.setReplaceType(1);
			}
			else
			{
				copyTask.setReplaceType(0);
			}

			// Children land inside the destination folder that was just created, under their own
			// file names; a download's folder name is the plain listed one, encoded as its save folder is.
			String saveName = mCurTransferFile.getSaveName();
			if (mCurTransferFile.getTaskType() == 3 || mCurTransferFile.getTaskType() == 4)
			{
				saveName = UtilTools.getURLCodeInfoFromUTF8(saveName);
			}
			copyTask.setSaveFolder(mCurTransferFile.getSaveFolder() + "/" + saveName);
			copyTask.setSaveName(fileInfo.getFileName());
			copyTask.setFileSize(fileInfo.getFileSize());
			copyTask.setCreateTime(mCurTransferFile.getCreateTime());
			copyTask.setStatus(1);
			copyTask.setTaskType(mCurTransferFile.getTaskType());
			// Entries whose type mark is 1 become folder children, which
			// beginCopyTaskCommmandHandle sends to a folder handle.
			copyTask.setFolder(fileInfo.getFileTypeMarked() == 1);
			
			mChildCoppingTaskArray.add(copyTask);
			// Updated after each add, so after the loop it equals the list size, which
			// calculateFolderChildFileSpeed and refershFolderTaskProgress use as the total.
			mAllTaskCount = mChildCoppingTaskArray.size();
		}
		

		
	}
	
	/* 文件夹子Task传输完成之后会到这个函数, 然后处理第一个未传输的控制命令 */
	public void beginThreadToHandleChildCopyTaskCommand()
	{
		LogWD.writeMsg(this, Log.INFO, "beginThreadToHandleChildCopyTaskCommand()");
		
		// A new thread is used because this is reached from inside copyChildTask*Handle's
		// synchronized block; beginCopyTaskHandle can take the lock only after that block exits.
		Thread thread = new Thread (new Runnable()
		{
			public void run() {
		        beginCopyTaskHandle();
		    }
		});

		thread.start();

	}
	
	public void beginCopyTaskHandle()
	{
		LogWD.writeMsg(this, Log.INFO, "beginCopyTaskHandle()");	
		synchronized (this)
		{
			// Cancelling still ends through folderTaskFinishHandle, which then skips deletion
			// of the source.
			if (acceptNextCopyTaskFileCommand()&& !isCancelFolder)
			{
				beginCopyTaskCommmandHandle();
			}
			else
			{
				folderTaskFinishHandle();
			}
		}
	}

	/* 取出所有命令中第一个未传输的命令 */
	public boolean acceptNextCopyTaskFileCommand()
	{
		LogWD.writeMsg(this, Log.INFO, "acceptNextCopyTaskFileCommand()");	
		
		boolean isSuccess;
		
		isSuccess = true;
		
		// Picks the first record in list order with status 1. Running children have status 3, and
		// finished or failed ones have already been removed, so these are skipped.
		mCurChildTransferFile = null;
		
		Iterator<CopyTaskInfoBean> it = mChildCoppingTaskArray.iterator();
		while (it.hasNext())
		{
			mCurChildTransferFile =  it.next();
			
			if (mCurChildTransferFile.getStatus() == 1) {
				isSuccess = true;
				break;
			}
		}
		
		// The loop leaves the last record in the field even when none is pending, so the status is
		// checked again; an empty list or no pending record returns false with the field cleared.
		if (mCurChildTransferFile != null && mCurChildTransferFile.getStatus() == 1) {
			isSuccess = true;
		}
		else
		{
			mCurChildTransferFile = null;
			isSuccess = false;
		}
		
		return isSuccess;
	}

	/* 处理每一个copyCommand, 在内部用一个实例来处理copyTask命令 */
	public void beginCopyTaskCommmandHandle()
	{
		LogWD.writeMsg(this, Log.INFO, "beginCopyTaskCommmandHandle()");	
		
		// 创建一个CopyTaskTransferHandle的实例， 然后调用beginThreadToTransferFile方法传入Task
		if (mCurChildTransferFile.isFolder() == true)
		{
			if (mCurChildTransferFile.getTaskType() == 7
					|| mCurChildTransferFile.getTaskType() == 8)
			{
				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 5
					|| mCurChildTransferFile.getTaskType() == 6)
			{
				mCurChildTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 3
					|| mCurChildTransferFile.getTaskType() == 4)
			{
				mCurChildTransferHandle = new DownLoadFolderTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 1
					|| mCurChildTransferFile.getTaskType() == 2)
			{
				mCurChildTransferHandle = new UploadFolderTaskTransferHandle();
			}

		}
		else
		{
			if (mCurChildTransferFile.getTaskType() == 7
					|| mCurChildTransferFile.getTaskType() == 8)
			{
				mCurChildTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 5
					|| mCurChildTransferFile.getTaskType() == 6)
			{
				mCurChildTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 3
					|| mCurChildTransferFile.getTaskType() == 4)
			{
				mCurChildTransferHandle = new DownloadTaskTransferHandle();
			}
			else if (mCurChildTransferFile.getTaskType() == 1
					|| mCurChildTransferFile.getTaskType() == 2)
			{
				mCurChildTransferHandle = new UploadTaskTransferHandle();
			}
		}

		// Status 3 keeps acceptNextCopyTaskFileCommand from picking this child again while it
		// runs.
		mCurChildTransferFile.setStatus(3);
		// Passing this as delegate routes the child's check and finish results back into this
		// class.
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	public void folderTaskFinishHandle()
	{
		LogWD.writeMsg(this, Log.INFO, "folderTaskFinishHandle()");	
		
		// The receiver is removed before the final status is reported, so no late child progress
		// changes the folder after it ends.
		unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
		
		// Types 2 and 4 remove the source after copying; a cancelled one removes nothing, as its
		// cancel has already reported status 2. The other types finish straight away with
		// status 0.
		if (mCurTransferFile.getTaskType() == 2
				|| mCurTransferFile.getTaskType() == 4)
		{	
			if (!isCancelFolder)
			{
				sendDeleteOriginFileCommand();
			}
		}
		else
		{
			delegate.finishCopyTaskCommandHandle(0);
		}
	}
	
	// *********************** 检查结果返回事件处理 **********************//
	
	public void checkCopyTaskCommandHandle(JudgeType judgeType,
			int returnValue)
	{
		// A returnValue of 11 goes to the copyTaskJudge* reactions and 12 to the
		// copyTaskJudgeGet*Error ones; any other value or judge type is ignored.
		LogWD.writeMsg(this, Log.INFO, "checkCopyTaskCommandHandle() result = " + returnValue);
		
		if (returnValue == 11)
		{
			if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				copyTaskJudgeNoPermit();
			}
			
			else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
				{
					copyTaskJudgeFileExist();
				}
			
			else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				copyTaskJudgeCapacityNotEnough();
			}
		}
		else if (returnValue == 12)
		{
			if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				copyTaskJudgeGetPermitError();
			}
			
			else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
			{
				copyTaskJudgeGetFileExistError();
			}
			
			else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				copyTaskJudgeCapacityGetEnoughError();
			}
		}

	}
	
	// --------------------- checkCopyTaskCommandHandle result is no permit -------------//

	private void copyTaskJudgeNoPermit()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeNoPermit()");

		synchronized (this)
		{
			if (mCurChildTransferFile != null) {
				// The child keeps error code 40. The broadcast carries task ID 0 and is sent even
				// when no child is current.
				mCurChildTransferFile.setErrorCode(40);
			}

			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, 40, -1);
		}
	}

	// --------------------- checkCopyTaskCommandHandle result is file exist -------------//

	private void copyTaskJudgeFileExist()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeFileExist()");

		synchronized (this)
		{
			if (mCurChildTransferFile != null)
			{
				// Unlike the permit and capacity cases, this broadcast carries the child's own
				// task ID and is sent only when a child is current.
				mCurChildTransferFile.setErrorCode(50);
				NotifyCode.sendBoradcastNotify(
						"CopyTaskCheckTaskNotification", mCurChildTransferFile.getTaskID(), 50, -1);
			}
		}

	}
	
	// --------------------- checkCopyTaskCommandHandle result is capacity not enough -------------//

	private void copyTaskJudgeCapacityNotEnough()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeCapacityNotEnough()");

		synchronized (this)
		{
			if (mCurChildTransferFile != null) {
				mCurChildTransferFile.setErrorCode(60);
			}

			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, 60, -1);
		}

	}
	
	// --------------------- checkCopyTaskCommandHandle get permit result is error -------------//

	private void copyTaskJudgeGetPermitError()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeGetPermitError()");

		synchronized (this) 
		{
			if (mCurChildTransferFile != null) {
				mCurChildTransferFile.setErrorCode(40);
			}				
		}
	}
	
	// --------------------- checkCopyTaskCommandHandle get file exist result is error -------------//

	private void copyTaskJudgeGetFileExistError()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeGetFileExistError()");

		synchronized (this) 
		{			
			/* 文件存在， 用户替换处理 */
			MainFrameHandleInstance.getInstance().showReplaceFileDialog(mCurChildTransferFile, true);
			ReplaceFileDialog.setCallBack(this);
		}
	}

	// --------------------- checkCopyTaskCommandHandle get space result is error -------------//

	private void copyTaskJudgeCapacityGetEnoughError()
	{
		LogWD.writeMsg(this, Log.INFO, "copyTaskJudgeCapacityGetEnoughError()");

		synchronized (this) 
		{
			if (mCurChildTransferFile != null){
				// Code 61 is stored without any broadcast, as in the other Get*Error cases except
				// the file-exists one.
				mCurChildTransferFile.setErrorCode(61);					
			}
		}
	}
	
	public void refershFolderTaskProgress()
	{
		int nSize;
		
		LogWD.writeMsg(this, Log.INFO, "refershFolderTaskProgress()");	
		
		// No children means no share to compute and no division by zero.
		if (mAllTaskCount == 0) {
			return ;
		}
		
		nSize            = mChildCoppingTaskArray.size();
		
		// Counts finished children only. Example: 4 children with 1 left gives 3 × 100 / 4 = 75;
		// after the last one finishes the list is empty and this gives 100.
		if (nSize < mAllTaskCount)
		{
			mCopyTaskTransferSpeed = (mAllTaskCount - nSize) * 100 / mAllTaskCount;
			setTaskProgress(mCopyTaskTransferSpeed);
		}		
	}
	
	public void finishCopyTaskCommandHandle(int result)
	{
		LogWD.writeMsg(this, Log.INFO, "FolderCopyTaskTransferHandle finishCopyTaskCommandHandle() result = " + result);
		// Only 0 moves on to the next child; any other result ends the whole folder with that
		// result, and the remaining children are not run.
		if (result == 0) 
		{
			copyChildTaskSuccessHandle();
		}
		else
		{
			unRegisterBoadcastReceiverHandle(WDApplication.getInstance().getApplicationContext());
			delegate.finishCopyTaskCommandHandle(result);
		}

	}

	public void finishChooiceReplaceResult(int result)
	{
		LogWD.writeMsg(this, Log.INFO, "finishChooiceReplaceResult() result = " + result);
		// Codes 1 to 4 pick override, override all, skip or skip all; any other value does
		// nothing, and the child is not restarted.
		switch (result) {
		case 1:
			overrideFileHandler();
			break;
		case 2:
			overrideAllFileHandler();
			break;
		case 3:
			skipFileHandler();
			break;
		case 4:
			skipAllFileHandler();
			break;

		default:
			break;
		}

	}
	
	public void overrideFileHandler()
	{
		LogWD.writeMsg(this, Log.INFO, "overrideFileHandler()");	
		// Replace type 1 overwrites; the same handle is started again on the same child record.
		mCurChildTransferFile.setReplaceType(1);
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	public void overrideAllFileHandler()
	{
		LogWD.writeMsg(this, Log.INFO, "overrideAllFileHandler()");	
		mCurChildTransferFile.setReplaceType(1);
		
		for (int i = 0; i < mChildCoppingTaskArray.size(); i++) {
			// Batch type 3 is set on every record still in the list, including the current one, so
			// later children can be handled without the dialog.
			mChildCoppingTaskArray.get(i).setBatchReplaceType(3);
		}
		
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	public void skipFileHandler()
	{
		LogWD.writeMsg(this, Log.INFO, "skipFileHandler()");	
		mCurChildTransferFile.setReplaceType(2);	
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}
	
	public void skipAllFileHandler()
	{
		LogWD.writeMsg(this, Log.INFO, "skipAllFileHandler()");	
		mCurChildTransferFile.setReplaceType(2);
		
		for (int i = 0; i < mChildCoppingTaskArray.size(); i++) {
			// Batch type 4 is the skip counterpart of the 3 set in overrideAllFileHandler.
			mChildCoppingTaskArray.get(i).setBatchReplaceType(4);
		}
		
		mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
	}

	// ********************* finishCopyTaskCommandHandle result is success ***********************//

	public void copyChildTaskSuccessHandle()
	{
		// Marking status 5, removing the record and refreshing progress happen under one lock, so
		// a progress broadcast never sees a half-updated list.
		LogWD.writeMsg(this, Log.INFO, "copyChildTaskSuccessHandle()");
		synchronized (this)
		{
			// 正常结束
			mCurChildTransferFile.setStatus(5);
			
			// remove 进度任务
			mChildCoppingTaskArray.remove(mCurChildTransferFile);

 			/* 更新进度 */
 			refershFolderTaskProgress();
			
 			/* 处理下一条命令 */
			beginThreadToHandleChildCopyTaskCommand();
		}
	}
	
	// ********************* finishCopyTaskCommandHandle result is fail ***********************//

	public void copyChildTaskFailHandle()
	{
		// Same sequence as the success path but with status 4; the failure is dropped and the next
		// pending child starts.
		LogWD.writeMsg(this, Log.INFO, "copyChildTaskFailHandle()");
		synchronized (this)
		{

			// 失败结束
			mCurChildTransferFile.setStatus(4);
			
			// remove 进度任务
			mChildCoppingTaskArray.remove(mCurChildTransferFile);

 			/* 更新进度 */
 			refershFolderTaskProgress();
			
 			/* 处理下一条命令 */
			beginThreadToHandleChildCopyTaskCommand();
		}
	}
	
	public void cancelFolderTransfer()
	{
		// The flag makes beginCopyTaskHandle stop at the next pick and keeps
		// folderTaskFinishHandle from deleting the source; the running child is cancelled at once.
		isCancelFolder = true;
		if (mCurChildTransferHandle != null) {
			mCurChildTransferHandle.sendCancelTaskCommand();
		}
		
	}
	
	/* 文件夹下面所有的任务 */
    protected ArrayList<CopyTaskInfoBean> mChildCoppingTaskArray;
    
    /* 当前正在处理的子任务 */
    protected CopyTaskInfoBean mCurChildTransferFile;
    
    /* 处理命令的实例 */
    protected CopyTaskTransferHandle mCurChildTransferHandle;
    
    /* 文件夹下文件全部大小 */
    protected long mFolderSize = 0;
    
    /* 总的任务个数 */
    protected int mAllTaskCount = 0;
    
    /* 是否取消 */
    protected boolean isCancelFolder = false;

}
