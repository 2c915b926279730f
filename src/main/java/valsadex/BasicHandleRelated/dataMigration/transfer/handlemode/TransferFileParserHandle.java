/*
 * Keeps one user's copy tasks in three lists loaded from the task database (in progress, error,
 * finished), plus a success list held only in memory, and runs the tasks one at a time on
 * background threads. Tasks enter through addCopyTaskFileArray, which stamps a batch code and
 * saves each record before queueing it. beginCopyTaskFileHandleProcess then starts a worker that
 * picks the next task, builds a transfer handle from the task type and folder flag, and passes
 * itself to that handle as the ICopyTaskTransferDelegate. The handle reports back through
 * checkCopyTaskCommandHandle and finishCopyTaskCommandHandle. The finish callback moves the task
 * to its result list and starts a new thread for the next pick, so the chain ends only when no
 * task with status 3 or 1 remains. UI commands change statuses and database records under the
 * instance lock and report through broadcast notifications.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode;

import android.net.Uri;
import android.provider.MediaStore;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.autobackup.AutoBackupInstance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.foldertransferhandle.DownLoadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.foldertransferhandle.UploadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most state changes happen inside synchronized(this). The status handlers also lock each list
 * object separately, and the list getters lock the list but return the same object the worker
 * changes.
 */
public class TransferFileParserHandle implements ICopyTaskTransferDelegate
{
	public static final String TRANSFER_REFRESH_NOTIFY = "TransferRefreshNotify";
	/**
	 * Holds tasks from addCopyTaskFileArray until the success or error handler removes them. A
	 * paused task stays here with status 2, but acceptNextCopyTaskFileCommand skips it.
	 */
	private ArrayList<CopyTaskInfoBean> m_CoppingTaskArray;
	/**
	 * Receives every bean given status 4 by transferTaskErrorStatusHandle: failed transfers,
	 * cancelled running tasks and deleted waiting or paused tasks.
	 */
	private ArrayList<CopyTaskInfoBean> m_ErrorTaskArray;
	/**
	 * Receives beans given status 5 by transferTaskSuccessStatusHandle, and also holds the
	 * status-5 records loaded at init.
	 */
	private ArrayList<CopyTaskInfoBean> m_FinishTaskArray;
	/**
	 * Starts empty and is not loaded from the database, so it only holds tasks that finished on
	 * this instance; acceptNeedDeleteTaskArray and acceptNeedAddTaskArray read and trim it.
	 */
	private ArrayList<CopyTaskInfoBean> m_SuccessTaskArray;
	/**
	 * The check callbacks write these codes to the current task and to mUIMsg; each ERROR variant
	 * is its base plus one, giving 40/41, 50/51 and 60/61.
	 */
	public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;//No permit
	public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR
			= JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT+1;
	public static final int JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST = 50;//File not exist
	public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR
			= JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST+1;
	public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;//Capacity not enough
	public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH+1;
	
	/**
	 * These values are numbered 1 to 6 in order and go in the third argument of
	 * CopyTaskHandleStatusNotification broadcasts; TASK_SPEED also marks a pause in
	 * CopyTaskCommandFinishNotification.
	 */
	public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;
	public static final int BC_HANDLE_STATUS_TASK_SPEED = BC_HANDLE_STATUS_TASK_BEGIN+1;
	public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = BC_HANDLE_STATUS_TASK_SPEED+1;
	public static final int BC_HANDLE_STATUS_FINISH_FAUIL = BC_HANDLE_STATUS_FINISH_SUCCESS+1;
	public static final int BC_HANDLE_STATUS_TASK_END = BC_HANDLE_STATUS_FINISH_FAUIL+1;
	public static final int BC_HANDLE_STATUS_TASK_GETDATA = BC_HANDLE_STATUS_TASK_END+1;
	
	//finish status
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS = 0;
	/**
	 * A transfer handle passes one of these codes to finishCopyTaskCommandHandle; any other value
	 * leaves the task unchanged but still starts the next worker round.
	 */
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_FAUIL= 1;
	public static final int TRANS_FILE_FINISH_STATUS_DELETE_FAUIL = 2;
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_PAUSE = 3;
	public static final int TRANS_FILE_FINISH_STATUS_TRANS_CANCEL = 4;
	/**
	 * Static, so every instance shares it. checkCopyTaskCommandHandle clears it on each callback,
	 * and the chosen judge handler then adds at most one code.
	 */
	public static ArrayList<Integer> mUIMsg = new ArrayList<Integer>();
	/**
	 * Set back to true for each file that addCopyTaskFileArray queues.
	 */
	public static boolean TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;
	/**
	 * Static flag. It is cleared when the worker picks a task and set when a task reaches success
	 * or error status.
	 */
	public static boolean isFinishAble = false;
	/**
	 * Sent as the last argument of CopyTaskCommandFinishNotification. deleteCompleteTransferTask
	 * and deleteErrorTransferTask also send the literal 1, which equals DELETE.
	 */
	public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
	public static final int BC_HANDLE_COMMAND_ID_PAUSE = BC_HANDLE_COMMAND_ID_DELETE+1;
	public static final int BC_HANDLE_COMMAND_ID_START = BC_HANDLE_COMMAND_ID_PAUSE+1;
	public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = BC_HANDLE_COMMAND_ID_START+1;
	/**
	 * deleteAllTransferTask selects its branch from these ids, and they go in the second argument
	 * of CopyTaskCommandFinishNotification.
	 */
	public static final int BC_HANDLE_LIST_ID_COPPING = 1;
	public static final int BC_HANDLE_LIST_ID_ERROR = BC_HANDLE_LIST_ID_COPPING+1;
	public static final int BC_HANDLE_LIST_ID_FINISH = BC_HANDLE_LIST_ID_ERROR+1;
	
	/**
	 * deleteCoppingAllTransferTask sets this before asking the running handle to delete.
	 * copyTaskCancelTaskHandle reads it to choose a list-wide broadcast over a per-task one, then
	 * clears it.
	 */
	private boolean mIsCoppingDeleteAll = false;//正在执行拷贝的任务是否取消
	/**
	 * When set, addCopyTaskFileArray stops at the next file and then empties the whole in-progress
	 * list, including tasks queued by earlier calls.
	 */
	private boolean mIsCancelTransfer = false; //全部取消正在执行的任务
	/**
	 * Limits every database load and bulk delete to this user, and is stamped on each task this
	 * class builds.
	 */
	private int mUserID;
	/**
	 * Holds the clipboard nodes, task type and destination that addCopyTaskFileArrayFromBatch
	 * reads. It is handed out through getBatchObject, and this class only reads it.
	 */
	private BatchTransferTaskObject mBatchObject;
	/**
	 * Prevents a second worker chain. beginCopyTaskFileHandleProcess sets it, and it is cleared
	 * when the worker finds no task or when delete-all finds nothing running.
	 */
	private boolean mIsBeginWorkThread;
	/**
	 * Set by acceptNextCopyTaskFileCommand. The finish and check handlers all act on this bean, so
	 * it must be set before a handle calls back.
	 */
	private CopyTaskInfoBean mCurCoppingTaskFile;
	/**
	 * Replaced only in beginCopyTaskCommmandHandle and never cleared in this class, so it still
	 * refers to the last handle after that task ends.
	 */
	private CopyTaskTransferHandle mCurTransferHandle;
	/**
	 * Size of the in-progress list after the last addCopyTaskFileArray, including tasks queued
	 * earlier; a batch build resets it to zero first.
	 */
	private int mTransferTotalCount = 0;
	/**
	 * Holds the batch code of the most recently queued file.
	 */
	private long lastbatchValue;
	
	/**
	 * Loads the stored task lists at once, so the task database singleton must be ready before
	 * construction; no worker starts until beginCopyTaskFileHandleProcess.
	 */
	public TransferFileParserHandle(int userID)
	{
		mUserID = userID;
		mBatchObject = new BatchTransferTaskObject();
		mIsBeginWorkThread = false;
		mCurCoppingTaskFile = null;	
		initCopyTaskRecordInfo();
	}
	//Database get the copy task record before record
	public void initCopyTaskRecordInfo()
	{
		// Replaces the list references instead of clearing the lists, so any list a getter
		// returned earlier is no longer updated. The success list always starts empty.
		synchronized (this) 
		{
			CopyTaskInfoDataOpt copyTaskOpt = SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
			// The query status is 7 here, then 4 and 5, which are the codes the error and success
			// handlers store. The casts require each returned List to be an ArrayList, or a
			// ClassCastException is thrown.
			m_CoppingTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 7);
			m_ErrorTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 4);
			m_FinishTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 5);
			m_SuccessTaskArray = new ArrayList<CopyTaskInfoBean>();
		}
		
	}
	
	//Manage transfer task operations start
	/**
	 * build transfer tasks from the batch clipboard
	 */
	public void addCopyTaskFileArrayFromBatch()
	{
		// Zeroes the total and broadcasts BC_HANDLE_STATUS_TASK_GETDATA before any bean exists.
		// The beans are built under the lock, and queueing happens after the block; it takes the
		// lock again inside addCopyTaskFileArray.
		mTransferTotalCount = 0;
		NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",-1,BC_HANDLE_STATUS_TASK_GETDATA,-1);
		ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
		synchronized (this) 
		{
			int nTaskType = this.mBatchObject.getCopyTaskType();
			List<FileNode> fileArray = this.mBatchObject.getClipBoardArray();
			FileNode fileInfo;
			CopyTaskInfoBean copyTask;
			// Each clipboard node becomes one bean with status 1 and operate type 1, so
			// acceptNextCopyTaskFileCommand can pick it. The save name equals the source name, and
			// the save folder is the batch destination.
			for (int index = 0; index < fileArray.size(); index++)
			{
				fileInfo = fileArray.get(index);
				copyTask = new CopyTaskInfoBean();
				copyTask.setUserID(mUserID);
				copyTask.setTaskType(nTaskType);
				copyTask.setOperateType(1);
				// Only the parent folder of the device path is kept, and the name is stored
				// separately; later code rebuilds the full path as folder + "/" + name.
				copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
				copyTask.setFileName(fileInfo.getFileName());
				copyTask.setSaveFolder(mBatchObject.getDestiPath());
				copyTask.setSaveName(fileInfo.getFileName());
				copyTask.setFileSize(fileInfo.getFileSize());
				copyTask.setStatus(1);
				// A type marker of 1 sets the folder flag, which switches download and upload
				// types to the folder handles.
				copyTask.setFolder(fileInfo.getFileTypeMarked() == 1);
				// Long.parseLong throws NumberFormatException on a null, empty or non-numeric
				// create time, which ends the whole batch before anything is queued.
				copyTask.setCreateTime(Long.parseLong(fileInfo.getFileCreateTime()));
				copyTaskArray.add(copyTask);
			} 
		
		}
		this.addCopyTaskFileArray(copyTaskArray);
		// Clearing only empties this local list; the queued beans stay referenced from
		// m_CoppingTaskArray.
		copyTaskArray.clear();
	}
	
	/**
	 * Builds tasks from raw path strings with task type fixed at 1 and no create time. Each path
	 * needs a '/': otherwise lastIndexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public void addCopyTaskFileArrayFromListPath(List<String> path,String saveFolder)
	{
		   ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
			synchronized (this) 
			{
				int nTaskType = 1;
				CopyTaskInfoBean copyTask;
				for (int index = 0; index < path.size(); index++)
				{
					copyTask = new CopyTaskInfoBean();
					copyTask.setUserID(mUserID);
					copyTask.setTaskType(nTaskType);
					copyTask.setSaveFolder(saveFolder);
					copyTask.setOperateType(1);
					copyTask.setStatus(1);
					String fileFolder = path.get(index);
					// Example: "/sdcard/a/b.jpg" gives the folder "/sdcard/a", with no trailing
					// slash.
					fileFolder = fileFolder.substring(0, fileFolder.lastIndexOf("/"));
					String fileName = getFileNameFromPath(path.get(index));
					// The size stays an empty string when the converted path does not exist as a
					// file on this device.
					String fileSize = getFileSizeFromPath(path.get(index));
					copyTask.setFileFolder(fileFolder);
					copyTask.setFileName(fileName);
					copyTask.setSaveName(fileName);
					copyTask.setFileSize(fileSize);
					copyTask.setFolder(false);
					copyTaskArray.add(copyTask);
				}
			}
			this.addCopyTaskFileArray(copyTaskArray);
			copyTaskArray.clear();
	}
	/**
	 * Cuts off everything up to the last '/' and passes the rest through
	 * PathTransTool.getUTF8CodeInfoFromURL. The caller stores its folder without that conversion.
	 */
	private String getFileNameFromPath(String path)
	{
		String utf8Path = path;
		String removeName,fileName;
		removeName = utf8Path.subSequence(0, utf8Path.lastIndexOf("/")+1).toString();
		// Example: "/x/y.txt" gives the prefix "/x/" and the name "y.txt". replace removes every
		// occurrence of the prefix, not only the leading one.
		fileName = utf8Path.replace(removeName, "");
		fileName = PathTransTool.getUTF8CodeInfoFromURL(fileName);
		return fileName;
	}
	
	private String getFileSizeFromPath(String path)
	{
		// The full path is converted before the File lookup, unlike the folder the caller stores.
		String utf8Path = PathTransTool.getUTF8CodeInfoFromURL(path);
		String size = "";
		File file = new File(utf8Path);
		if(file.exists())
		{
			Long fileLong = file.length();
			size = Long.toString(fileLong);
		}
		
		return size;
	}
	//Add batch to the mission Queue
	public void addCopyTaskFileArray(ArrayList<CopyTaskInfoBean> fileArray)
	{
		// All files in one call share a batch code taken from the current millisecond, so two
		// calls in the same millisecond get the same code.
		synchronized (this) {
		    long mbatchCode = System.currentTimeMillis();
			CopyTaskInfoBean taskInfo;
			CopyTaskInfoDataOpt copyTaskOpt = SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
			for (int index = 0; index < fileArray.size(); index++) {
				if(mIsCancelTransfer)
				{
					break;
				}
				taskInfo = fileArray.get(index);
				taskInfo.setBatch(mbatchCode);
				lastbatchValue = mbatchCode;
	            this.TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;
				// A bean joins the in-progress list only when the database save returns true;
				// otherwise it is skipped and the loop goes on.
				if(copyTaskOpt.saveCopyTaskInfo(taskInfo))
				{
					m_CoppingTaskArray.add(taskInfo);
				}
				
			}
			// After a cancel the whole list is emptied, but records already saved in this loop
			// remain in the database.
			if(mIsCancelTransfer)
			{
				m_CoppingTaskArray.clear();
			}
			// Counts every queued task, not just this call's files.
			mTransferTotalCount = m_CoppingTaskArray.size();
		}

	}
	
	//get the information from the corresponding task file
	public ArrayList<CopyTaskInfoBean> acceptNeedDeleteTaskArray(String savePath)
	{
		// Returns success-list tasks whose source folder equals savePath and whose type is 2, 4, 6
		// or 8. isNeedDelCopyFileFromFinishArray in mode 1 then decides whether each one also
		// leaves the success list.
		synchronized (this) 
		{
			ArrayList<CopyTaskInfoBean> fileArray = new ArrayList<CopyTaskInfoBean>();
			CopyTaskInfoBean taskInfo;
			// The index advances only when nothing is removed, so a removal never skips the entry
			// that slides into its place.
			for (int index = 0; index < m_SuccessTaskArray.size(); )
			{
				taskInfo = m_SuccessTaskArray.get(index);
				if(!savePath.equals(taskInfo.getFileFolder()))
				{
					index++;
					continue;
				}
				if(taskInfo.getTaskType() != 2
						&& taskInfo.getTaskType() != 4
						&& taskInfo.getTaskType() != 8
						&& taskInfo.getTaskType() != 6)
				{
					index++;
					continue;
				}
				// A task is returned even if it is also removed from the success list just after.
				fileArray.add(taskInfo);
				
				if(isNeedDelCopyFileFromFinishArray(taskInfo,1))
				{
					m_SuccessTaskArray.remove(index);
					continue;
				}
				index++;
			}
			return fileArray;
		}

	}

	//begin add the file task after receive the fallback file
	public ArrayList<CopyTaskInfoBean> acceptNeedAddTaskArray(String savePath)
	{
		// Works like acceptNeedDeleteTaskArray but matches on the save folder and accepts any
		// type. In mode 2, every task whose type is outside 2, 4, 6 and 8 is removed from the
		// success list.
		synchronized (this) 
		{
			ArrayList<CopyTaskInfoBean> fileArray = new ArrayList<CopyTaskInfoBean>();
			CopyTaskInfoBean taskInfo;
			for (int index = 0; index < m_SuccessTaskArray.size();)
			{
				taskInfo = m_SuccessTaskArray.get(index);
			
				if(!savePath.equals(taskInfo.getSaveFolder()))
				{
					index++;
					continue;
				}
				fileArray.add(taskInfo);
		
				if(isNeedDelCopyFileFromFinishArray(taskInfo,2))
				{
					m_SuccessTaskArray.remove(index);
					continue;
				}
				index++;
			}
			return fileArray;
		}
	}
	
	public boolean isNeedDelCopyFileFromFinishArray(CopyTaskInfoBean copyFile,int updateStatus)
	{
		boolean needDel = true;
	
		if (updateStatus == 2) 
		{
			if ((copyFile.getTaskType() == 2
					|| copyFile.getTaskType() == 4
					|| copyFile.getTaskType() == 8
					|| copyFile.getTaskType() == 6)
					&& (copyFile.getUpdateStatus() == 0 
					|| copyFile.getUpdateStatus() == 2))
			{
				copyFile.setUpdateStatus(2);
				needDel = false;
			}
		}
		else
		{
			// In mode 1, odd task types are never deleted; in mode 2 they always are.
			if (copyFile.getTaskType() != 2
					&& copyFile.getTaskType() != 4
					&& copyFile.getTaskType() != 8
					&& copyFile.getTaskType() != 6)
			{
				needDel = false;
			} 
			else if (copyFile.getUpdateStatus() == 0
					|| copyFile.getUpdateStatus() == 1)
			{
				copyFile.setUpdateStatus(1);
				needDel = false;
			}
		}
		return needDel;
	}	
	
	//Manage transfer task operations end
	//Response to the UI operation task start
	//Start transfer
	public void beginCopyTaskFileHandleProcess()
	{
		// Returns at once while a chain is running, so the batch object is not read by this call.
		// Otherwise the batch is queued under the lock, and the new thread blocks on the same lock
		// until this call returns.
		synchronized (this) 
		{
			if(mIsBeginWorkThread)
			{
				return;
			}
			mIsBeginWorkThread = true;
			this.addCopyTaskFileArrayFromBatch();
			this.beginThreadToHandleCopyTaskCommand();
		}

	}
	
	//Pause task in the transport
	public void pauseDowningCopyTaskCommand()
	{
		synchronized (this) 
		{
			// Broadcasts uichangebroadcast and asks the handle to pause. The status only becomes 2
			// later, in copyTaskPauseTaskHandle, if the handle reports the pause result.
			if(this.mCurTransferHandle != null)
			{
				NotifyCode.sendBoradcastNotify("uichangebroadcast",1,-1,-1);
				this.mCurTransferHandle.pauseCurrentTask();
			
			}
		}
		
	}
 //Delete is currently being transmitted the file task
	public void deleteDowningCopyTaskCommand()
	{
		synchronized (this) 
		{
			// No status changes here. The bean moves to the error list only when the handle
			// reports a cancel or a failure back through finishCopyTaskCommandHandle.
			if(this.mCurTransferHandle != null)
			{
				this.mCurTransferHandle.deleteCurrentTask();
			}
		}
	}
	
	//in case of task waiting state transform to pause state 
	public void pauseWaitingCopyTaskCommand(CopyTaskInfoBean copyTask)
	{
		synchronized (this) 
		{
			// The bean stays in the in-progress list with status 2, which the worker skips; no
			// worker is stopped or started.
			if(copyTask == null)
			{
				return;
			}
			this.transferTaskPauseStatusHandle(copyTask);
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",copyTask.getTaskID(),BC_HANDLE_LIST_ID_COPPING,BC_HANDLE_STATUS_TASK_SPEED);
		}
	}
	
	//start a pause state to a file task
	public void startPauseCopyTaskCommand(CopyTaskInfoBean copyTask)
	{
		synchronized (this) 
		{
			// Status 1 makes the bean eligible for the worker. beginCopyTaskFileHandleProcess then
			// starts a chain, which also rebuilds tasks from the batch object, or leaves the bean
			// for a running chain to pick.
			if(copyTask == null)
			{
				return;
			}
			NotifyCode.sendBoradcastNotify("uichangebroadcast",1,-1,-1);
			this.transferTaskWaitingStatusHandle(copyTask);
			this.beginCopyTaskFileHandleProcess();
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",copyTask.getTaskID(),BC_HANDLE_LIST_ID_COPPING,BC_HANDLE_COMMAND_ID_START);
		}
	}
	
	//delete a task in the waiting state and pause state
	public void deletePausingOrWaitingTask(CopyTaskInfoBean copyTask)
	{
		synchronized (this) {
			// Deleting a waiting or paused task gives it status 4 and moves it to the error list;
			// its database record is updated, not removed.
			if (copyTask == null) {
				return;
			}
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(copyTask);
			this.transferTaskErrorStatusHandle(copyTaskInfoBeanArrayList);
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",copyTask.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DELETE);
		}
	}
	
	//delete completion of transmission task
	public void deleteCompleteTransferTask(CopyTaskInfoBean copyTask)
	{
		synchronized (this) 
		{
			// Removes the bean from the finished list and its database record by task id; the
			// success list keeps the bean.
			if(copyTask == null)
			{
				return;
			}
			this.transferTaskDeleteTaskFromFinish(copyTask);
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",copyTask.getTaskID(),BC_HANDLE_LIST_ID_FINISH,1);
		}
	}
	
	//delete the transfer task error
	public void deleteErrorTransferTask(CopyTaskInfoBean copyTask)
	{
		synchronized (this) {
			// Like the finished case but for the error list; the record is deleted, not only
			// updated.
			if (copyTask == null) {
				return;
			}
			this.transferTaskDeleteTaskFromError(copyTask);
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",copyTask.getTaskID(),BC_HANDLE_LIST_ID_ERROR, 1);
		}
	
	}
		
	//delete all the task by list id
	public void deleteAllTransferTask(int listID)
	{
		// The cancel flag is set before taking the lock, so an addCopyTaskFileArray loop already
		// holding the lock sees it between files and stops early. It stays set until the worker
		// finds no task and resets it, or is reset below when no worker is running.
		this.setmIsCancelTransfer(true);
		synchronized (this) 
		{
			// An unknown listID deletes nothing but still reaches the flag reset below.
			if(listID == BC_HANDLE_LIST_ID_FINISH)
			{
				this.deleteFinishAllTransferTask();
			}
			else if(listID == BC_HANDLE_LIST_ID_ERROR)
			{
				this.deleteErrorAllTransferTask();
			}
			else if(listID == BC_HANDLE_LIST_ID_COPPING)
			{
				this.deleteCoppingAllTransferTask();
			}
			if(!this.mIsBeginWorkThread)
			{
				this.mIsCancelTransfer = false;
			}
		}
	}

	//carry the response to the UI operation end tasks
	
	//Control transfer task operations start
	//start thread handling task transfer
	public void beginThreadToHandleCopyTaskCommand()
	{
		// Each call starts a new unnamed thread. finishCopyTaskCommandHandle calls this after
		// every task, so there is one short-lived thread per task, not one lasting worker.
		Thread thread = new Thread(new Runnable(){
            @Override  
            public void run() {  
				beginCopyTaskHandle();
            } 
		});
		thread.start();//run thread
	}
	
	//if have a task to handle next or end directly
	public void beginCopyTaskHandle()
	{
		// The pick and the handle start happen under one lock, so UI commands cannot change the
		// lists between choosing the task and starting it.
		synchronized (this) 
		{
			boolean isHaveNextTask = acceptNextCopyTaskFileCommand();
			if(isHaveNextTask)//has the next task
			{
				int parame1 = mCurCoppingTaskFile.getTaskID();
				//first sets the status
				NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",parame1,BC_HANDLE_STATUS_TASK_BEGIN,-1);
				//begin next task handle
				beginCopyTaskCommmandHandle();
			} 
			else //No tasks used to transfer
			{
				// Clearing both flags together lets the next beginCopyTaskFileHandleProcess start
				// a chain and lets later batches queue again after a cancel.
				AutoBackupInstance.getInstance().getAutoBackupHandler().setCurrWaitTime(true);
				mIsBeginWorkThread = false;
				mIsCancelTransfer = false;
				NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",-1,BC_HANDLE_STATUS_TASK_END,-1);
			}
		}
		
	}
	
	//to obtain a the next transfer files tasks begin handle
	public boolean acceptNextCopyTaskFileCommand()
	{
		// Not synchronized itself; beginCopyTaskHandle calls it under the lock. A task already at
		// status 3 is resumed before any task at status 1, the earliest entry wins in each pass,
		// and status-2 tasks are never picked. Example: statuses [1, 2, 3] pick the third entry.
		this.mCurCoppingTaskFile = null;
		CopyTaskInfoBean fileInfo;
		//first look for a task that is already being transferred
		for (int index = 0; index < this.m_CoppingTaskArray.size(); index++) 
		{
			fileInfo = this.m_CoppingTaskArray.get(index);
			if(fileInfo.getStatus() != 3)
			{
				continue;
			}
			this.mCurCoppingTaskFile = fileInfo;
			this.isFinishAble = false;
			return true;
		}	
		
		//then a task waiting to be transferred
		for (int index = 0; index < this.m_CoppingTaskArray.size(); index++) 
		{
			fileInfo = this.m_CoppingTaskArray.get(index);
			if(fileInfo.getStatus() != 1)
			{
				continue;
			}
			
			this.mCurCoppingTaskFile = fileInfo;
			this.isFinishAble = false;
			return true;
		}
		
		return false;
	}
	
	//according to the type of transfer a task to do the corresponding processing
	public void beginCopyTaskCommmandHandle()
	{
		// Task types map in pairs: 7/8 local, 5/6 device, 3/4 download, 1/2 upload. The folder
		// flag changes only the download and upload handles. A type outside 1 to 8 keeps the
		// previous handle, or null on the first task.
		if(this.mCurCoppingTaskFile.isFolder())
		{
			if(this.mCurCoppingTaskFile.getTaskType() == 7
			|| this.mCurCoppingTaskFile.getTaskType() == 8)
			{
				this.mCurTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 5
					|| this.mCurCoppingTaskFile.getTaskType() == 6)
			{
				this.mCurTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 3
					|| this.mCurCoppingTaskFile.getTaskType() == 4)
			{
				this.mCurTransferHandle = new DownLoadFolderTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 1
					|| this.mCurCoppingTaskFile.getTaskType() == 2)
			{
				this.mCurTransferHandle = new UploadFolderTaskTransferHandle();
			}
		}
		else
	 	{
			if(this.mCurCoppingTaskFile.getTaskType() == 7
				|| this.mCurCoppingTaskFile.getTaskType() == 8)
			{
				this.mCurTransferHandle = new LocalCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 5
					|| this.mCurCoppingTaskFile.getTaskType() == 6)
			{
				this.mCurTransferHandle = new DeviceCopyTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 3
					|| this.mCurCoppingTaskFile.getTaskType() == 4)
			{
				this.mCurTransferHandle = new DownloadTaskTransferHandle();
			}
			else if(this.mCurCoppingTaskFile.getTaskType() == 1
					|| this.mCurCoppingTaskFile.getTaskType() == 2)
			{
				this.mCurTransferHandle = new UploadTaskTransferHandle();
			}
	 	}//create the task, pause task process
	 	// Only a device-to-device task already at 3 is resumed by asking its handle for progress.
	 	// Every other task, including a status-3 task of another type, is set to 3, saved and
	 	// passed to beginThreadToTransferFile.
	 	boolean isTransferingTask = (this.mCurCoppingTaskFile.getStatus() == 3)?true:false;
	 	boolean isDeviceToDevice = (this.mCurTransferHandle instanceof DeviceCopyTaskTransferHandle)?true:false;
		if(isTransferingTask && isDeviceToDevice)
		{
			this.mCurTransferHandle.sendGetProgressCommand(this.mCurCoppingTaskFile, this);
		}
		else //before the transmission is not even start a task
		{
			// Storing 3 first makes isExistCoppyingTask and the next pick treat this task as the
			// running one.
			this.mCurCoppingTaskFile.setStatus(3);
			
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(this.mCurCoppingTaskFile);
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTaskInfoBeanArrayList);
			this.mCurTransferHandle.beginThreadToTransferFile(this.mCurCoppingTaskFile, this);
		}
		
	}
	

	//start the detection of the file is permitted
	//return results of detection
	@Override
	public void checkCopyTaskCommandHandle(JudgeType judgeType,int resultCode)
	{
		// Result 11 routes to the NoPermit, FileExist and CapacityNotEnough handlers, and 12 to
		// the three Get...Error handlers, chosen by JudgeType. Any other code or type only clears
		// mUIMsg.
		mUIMsg.clear();
		if(resultCode == 11)
		{
			if(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				this.copyTaskJudgeNoPermit();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
			{
				this.copyTaskJudgeFileExist();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				this.copyTaskJudgeCapacityNotEnough();
			}
		}
		else if(resultCode == 12)
		{
			
			if(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType)
			{
				this.copyTaskJudgeGetPermitError();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
			{
				this.copyTaskJudgeGetFileExistError();
			}
			else if(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType)
			{
				this.copyTaskJudgeCapacityGetEnoughError();
			}
	
		}
	}
	
	//Notifies the task returns object does not have the corresponding permissions
	private void copyTaskJudgeNoPermit()
	{
		// Sleeps 500 ms while holding the instance lock, so UI commands wait that long. The
		// broadcast carries 0, not the current task id.
		synchronized (this) 
		{
			
			TransferFileParserHandle.mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
			if(mCurCoppingTaskFile != null)
			{
				mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
			}
	
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LogWD.writeMsg(e);
			}
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification",0,JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT, -1);	
		}
	}
	
	//Notifies the task return object by the same name
	private void copyTaskJudgeFileExist()
	{
		synchronized (this) 
		{
			TransferFileParserHandle.mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
			// Unlike the other two 11-result handlers, the sleep and broadcast happen only when a
			// current task exists, and the broadcast carries its task id.
			if(mCurCoppingTaskFile != null)
			{
				mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					LogWD.writeMsg(e);
				}
				NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification",mCurCoppingTaskFile.getTaskID(),JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST, -1);
			}
		}
	}
	
	//notify the task to return the object does not have enough capacity
	private void copyTaskJudgeCapacityNotEnough()
	{
		synchronized (this) 
		{
			// The capacity failure first moves the current task to the error list and broadcasts
			// BC_HANDLE_STATUS_FINISH_FAUIL. Only then is the error code set on the bean.
			copyTaskErrorHandle();
			TransferFileParserHandle.mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
			if(mCurCoppingTaskFile != null)
			{
				mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
			}
		    try {
					Thread.sleep(500);
			} catch (InterruptedException e) {
					LogWD.writeMsg(e);
			}
			NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification",0,JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH, -1);
		}
	}
	
	private void copyTaskJudgeGetPermitError()
	{
		synchronized (this) 
		{
		}
	}
	
	//if there are duplicate files, whether input information returns failure
	private void copyTaskJudgeGetFileExistError()
	{
		synchronized (this) 
		{
			// isSame chooses between finishFileExistHandle and updateCopyTaskInfoName followed by
			// startCopyTaskCheck. Both paths go through mCurTransferHandle and read
			// mCurCoppingTaskFile, so both must be set.
			boolean isSame = this.mCurTransferHandle.isSameFile(this.mCurCoppingTaskFile.getSaveFolder(),mCurCoppingTaskFile.getFileFolder(),this.mCurCoppingTaskFile.getSaveName(),this.mCurCoppingTaskFile.getFileName());
			if(isSame)
			{
				this.mCurTransferHandle.finishFileExistHandle();
			}	
			else
			{
				this.mCurTransferHandle.updateCopyTaskInfoName();
				this.mCurTransferHandle.startCopyTaskCheck();
			}
		}
	}
	
	//record the failure to obtain the destination capacity
	private void copyTaskJudgeCapacityGetEnoughError()
	{
		synchronized (this) 
		{
			// Only records the code; there is no broadcast or status change, unlike the
			// capacity-not-enough path.
			TransferFileParserHandle.mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
			mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
		}
	}
	
	//end the notification of the current task
	@Override
	public void finishCopyTaskCommandHandle(int result)
	{
		// Takes no lock itself; each result handler locks on its own. Results 1 and 2 are handled
		// the same way.
		if(result == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS)
		{
			this.copyTaskSuccessHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_FAUIL)
		{
			this.copyTaskErrorHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_DELETE_FAUIL)
		{
			this.copyTaskDeleteOrignErrorHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_PAUSE)
		{
			this.copyTaskPauseTaskHandle();
		}
		else if(result == TRANS_FILE_FINISH_STATUS_TRANS_CANCEL)
		{
			this.copyTaskCancelTaskHandle();
		}
		
		// A new round runs whatever the result; after a pause this lets the chain continue,
		// because the paused bean now has status 2 and is skipped.
		this.beginThreadToHandleCopyTaskCommand();
	}
	
	@Override
	public void finishChooiceReplaceResult(int result)
	{
	}
	//Control transfer task operations end
	//this task handle process start
	//handle when a task is successfully completed
	public void copyTaskSuccessHandle()
	{
		synchronized (this) 
		{
			// For types 2, 4, 6 and 8, the source path is rebuilt as folder/name. A
			// CutTaskFileDeleteSuccessNotification is sent when it differs from the destination,
			// and for types 2 and 8 the media store row is removed too.
			if (this.mCurCoppingTaskFile.getTaskType() == 2
					|| this.mCurCoppingTaskFile.getTaskType() == 8
					|| this.mCurCoppingTaskFile.getTaskType() == 6
					|| this.mCurCoppingTaskFile.getTaskType() == 4)
			{
				// Example: folder "/a" and name "x.jpg" give "/a/x.jpg"; the destination is built
				// the same way from save folder and save name.
				String originalPath = mCurCoppingTaskFile.getFileFolder()+"/"+mCurCoppingTaskFile.getFileName();
				String destPath =  mCurCoppingTaskFile.getSaveFolder()+"/"+mCurCoppingTaskFile.getSaveName();
				if(!originalPath.equals(destPath))
				{
					NotifyCode.sendBoradcastNotify("CutTaskFileDeleteSuccessNotification", 0, originalPath);
				}
				this.updateDeleteFavAndTop(originalPath);
				if((this.mCurCoppingTaskFile.getTaskType() == 2
						|| this.mCurCoppingTaskFile.getTaskType() == 8)
						&& !originalPath.equals(destPath))
				{
					this.updateDeleteLocalMediaLib(originalPath);
				}
			}
			
			this.transferTaskSuccessStatusHandle(mCurCoppingTaskFile);
			// The broadcast carries the result of copyNew, not the list bean itself.
			CopyTaskInfoBean copyTaskInfoBean = mCurCoppingTaskFile.copyNew();
			NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",mCurCoppingTaskFile.getTaskID(),BC_HANDLE_STATUS_FINISH_SUCCESS,copyTaskInfoBean);
		}
	}
	

	//service to support this task operation failed
	public void copyTaskErrorHandle()
	{
		// copyTaskJudgeCapacityNotEnough calls this too, so a capacity failure ends the same way
		// as a transfer failure: error list plus BC_HANDLE_STATUS_FINISH_FAUIL.
		synchronized (this) 
		{
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(this.mCurCoppingTaskFile);
			this.transferTaskErrorStatusHandle(copyTaskInfoBeanArrayList);
			NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",mCurCoppingTaskFile.getTaskID(),BC_HANDLE_STATUS_FINISH_FAUIL,-1);
		}
	}
	
	public void copyTaskDeleteOrignErrorHandle()
	{
		// Handled exactly like a failed transfer; the separate result code is not kept on the
		// bean.
		synchronized (this) 
		{
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(this.mCurCoppingTaskFile);
			this.transferTaskErrorStatusHandle(copyTaskInfoBeanArrayList);
			NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",mCurCoppingTaskFile.getTaskID(),BC_HANDLE_STATUS_FINISH_FAUIL,-1);
		}
	}
	
	
	// when the tasks performed to handle the task host directly pauses
	public void copyTaskPauseTaskHandle()
	{
		synchronized (this) {
			// Sends the same list id and TASK_SPEED pair that pauseWaitingCopyTaskCommand sends.
			if (mCurCoppingTaskFile != null) {
				this.transferTaskPauseStatusHandle(mCurCoppingTaskFile);
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",mCurCoppingTaskFile.getTaskID(), BC_HANDLE_LIST_ID_COPPING,BC_HANDLE_STATUS_TASK_SPEED);
			}
		}
	}
	
	//when the tasks performed to handle the task host deletion directly
	public void copyTaskCancelTaskHandle()
	{
		synchronized (this) 
		{
			// A cancelled running task goes to the error list like a failure. When delete-all
			// caused the cancel, one broadcast with task id -1 replaces the per-task one, and the
			// flag is cleared either way.
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(this.mCurCoppingTaskFile);
			this.transferTaskErrorStatusHandle(copyTaskInfoBeanArrayList);
			
			if(mIsCoppingDeleteAll)
			{
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",-1,BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_STATUS_FINISH_FAUIL);
			}
			else
			{
				NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",mCurCoppingTaskFile.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DELETE);
			}
			mIsCoppingDeleteAll = false;
		}
	}
	//this task handle process end
	//handle transfer task states start
	//when a mission success handle processing state
	public void transferTaskSuccessStatusHandle(CopyTaskInfoBean copyTask)
	{
		// Stores status 5 in the database before touching the lists. It then adds the bean to the
		// finished and success lists and removes it from in-progress, locking each list object for
		// its own change.
		copyTask.setStatus(5);
		this.isFinishAble = true;
		ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
		copyTaskInfoBeanArrayList.add(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTaskInfoBeanArrayList);
		synchronized(this.m_FinishTaskArray)
		{
			this.m_FinishTaskArray.add(copyTask);
		}
	
		synchronized(this.m_SuccessTaskArray)
		{
			this.m_SuccessTaskArray.add(copyTask);
		}
		
		synchronized(this.m_CoppingTaskArray)
		{
			this.m_CoppingTaskArray.remove(copyTask);
		}
		
	}
	
	public void transferTaskErrorStatusHandle(ArrayList<CopyTaskInfoBean> copyTasks)
	{
		// Takes a list so delete-all can move every waiting and paused task in one database
		// update. An empty list still sets isFinishAble.
		for(CopyTaskInfoBean bean:copyTasks)
		{
			bean.setStatus(4);
		}
		
		this.isFinishAble = true;
		SqliteObjInStance.getInstance().
		getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTasks);//add failure rollback information
		synchronized(this.m_ErrorTaskArray)
		{
			this.m_ErrorTaskArray.addAll(copyTasks);
		}
		synchronized(this.m_CoppingTaskArray)
		{
			this.m_CoppingTaskArray.removeAll(copyTasks);
		}
	}
	
	public void transferTaskPauseStatusHandle(CopyTaskInfoBean copyTask)
	{
		// Sets operate type 2 along with status 2. transferTaskWaitingStatusHandle does not reset
		// it, so a resumed task keeps operate type 2.
		if(copyTask != null)
		{
			copyTask.setStatus(2);
			copyTask.setOperateType(2);
			ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
			copyTaskInfoBeanArrayList.add(copyTask);
			SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTaskInfoBeanArrayList);
		}
	}
	
	public void transferTaskWaitingStatusHandle(CopyTaskInfoBean copyTask)
	{
		// Has no null check; startPauseCopyTaskCommand rejects null before calling it.
		copyTask.setStatus(1);
		ArrayList<CopyTaskInfoBean> copyTaskInfoBeanArrayList = new ArrayList<CopyTaskInfoBean>();
		copyTaskInfoBeanArrayList.add(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTaskInfoBeanArrayList);
	}
	//transfer task states of the fabric end
	//delete transfer task start
	public void transferTaskDeleteTaskFromFinish(CopyTaskInfoBean copyTask)
	{
		// Removes the first list element equal to copyTask, and deletes the database row by task
		// id.
		this.m_FinishTaskArray.remove(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
	}
	
	public void transferTaskDeleteTaskFromError(CopyTaskInfoBean copyTask)
	{
		this.m_ErrorTaskArray.remove(copyTask);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
	}
	
	
	public void transferTaskDeleteAllTaskFromError()
	{
		// The database delete covers every status-4 record of this user, not just the ids in the
		// list.
		this.m_ErrorTaskArray.clear();
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(mUserID,4);
	}
	
	public void transferTaskDeleteAllTaskFromFinish()
	{
		// The database delete covers every status-5 record of this user, not just the ids in the
		// list.
		this.m_FinishTaskArray.clear();
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(mUserID,5);
	}
	public void transferTaskDeleteAllTaskFromPauseAndWait()
	{
		// Collects every non-running task into a separate list first, because
		// transferTaskErrorStatusHandle removes from m_CoppingTaskArray, and removing during this
		// loop would shift the indices.
		ArrayList<CopyTaskInfoBean> taskInfos = new ArrayList<CopyTaskInfoBean>();
		for(int index = 0;index <this.m_CoppingTaskArray.size();index++)
		{
			
			if(this.m_CoppingTaskArray.get(index).getStatus() == 3)
			{
				continue;
			}
			taskInfos.add(this.m_CoppingTaskArray.get(index));
		}
		this.transferTaskErrorStatusHandle(taskInfos);
	}
	///delete finished list transmissions
	public void deleteFinishAllTransferTask()
	{
		// Empties the finished list and its records, then sends one list-wide broadcast with task
		// id -1.
		transferTaskDeleteAllTaskFromFinish();
		NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",-1,BC_HANDLE_LIST_ID_FINISH,BC_HANDLE_COMMAND_ID_DEL_ALL);
	}
	///delete the list error transmission
	public void deleteErrorAllTransferTask()
	{
		// Empties the error list and its records, then sends one list-wide broadcast with task id
		// -1.
		transferTaskDeleteAllTaskFromError();
		NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification",-1,BC_HANDLE_LIST_ID_ERROR,BC_HANDLE_COMMAND_ID_DEL_ALL);
	}
	
	///delete list are performing transmission
	public void deleteCoppingAllTransferTask()
	{
		transferTaskDeleteAllTaskFromPauseAndWait();//first delete the pause, the wait queue
		// With a running task, the list-wide broadcast is left to copyTaskCancelTaskHandle once
		// the handle reports the cancel. With none, the worker flag is cleared here and the
		// broadcast is sent at once.
		if (isExistCoppyingTask() && this.mCurTransferHandle != null)
		{
			this.mIsCoppingDeleteAll = true;
			this.mCurTransferHandle.deleteCurrentTask();
		} 
		else 
		{
			this.mIsBeginWorkThread = false;
			NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", -1,
					BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DEL_ALL);
		}
	}
	
	public boolean isExistCoppyingTask()
	{
		// True as soon as one in-progress entry has status 3; an empty list gives false.
		boolean isExist = false;
		for(int i = 0;i < this.m_CoppingTaskArray.size();i++)
		{
			if(this.m_CoppingTaskArray.get(i).getStatus() == 3)
			{
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}
	
	private void updateDeleteLocalMediaLib(String deletepath)
	{
		// The file type marker picks the media table: 2 or 3 images, 4 or 5 audio, 6 video. Any
		// other marker leaves uri null, and nothing is deleted.
		String typePath = UtilTools.getFileTypeFromName(deletepath);
		// The type comes from the unconverted name, while the delete matches the converted path.
		deletepath = PathTransTool.getUTF8CodeInfoFromURL(deletepath);
		String[] whereArgs = new String[]{deletepath};
		String where = "";
		int nTypeMarked = AdapterType.getFileTypeMarked(typePath);
		Uri uri = null;
		switch (nTypeMarked) 
		{
			case 2:
		    	case 3:
		    		where = MediaStore.Images.Media.DATA+"=?";
		    		uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		     		break;
		    	case 4:
		    	case 5:
		    		where = MediaStore.Audio.Media.DATA+"=?";
		    		uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		    		break;
		    	case 6:
		    		where = MediaStore.Video.Media.DATA+"=?";
		    		uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		    		break;
			default:
				break;
			}
		
		if(uri != null)
		{
			// Deletes through the application's ContentResolver, with the path as the only
			// selection argument for the DATA column.
			WDApplication.getInstance().getContentResolver().delete(uri,where,whereArgs);
		}
		
	}
	
	public void updateDeleteFavAndTop(String deletepath)
	{
	
	}
	//this task handle process end
	//Get/set up start
	public BatchTransferTaskObject getBatchObject() {
		return mBatchObject;
	}

	/**
	 * Locks only while reading the reference; the returned list is the same object the worker and
	 * handlers keep changing.
	 */
	public ArrayList<CopyTaskInfoBean> getM_CoppingTaskArray()
	{
		synchronized(this.m_CoppingTaskArray)
		{
			return m_CoppingTaskArray;
		}
	}

	public void setM_CoppingTaskArray(
			ArrayList<CopyTaskInfoBean> m_CoppingTaskArray)
	{
		// Replaces the list the worker scans; this class no longer updates the old list object.
		this.m_CoppingTaskArray = m_CoppingTaskArray;
	}

	public ArrayList<CopyTaskInfoBean> getM_ErrorTaskArray()
	{
		synchronized(this.m_ErrorTaskArray)
		{
			return m_ErrorTaskArray;
		}
	}

	public void setM_ErrorTaskArray(ArrayList<CopyTaskInfoBean> m_ErrorTaskArray)
	{
		this.m_ErrorTaskArray = m_ErrorTaskArray;
	}

	public ArrayList<CopyTaskInfoBean> getM_FinishTaskArray()
	{
		synchronized(this.m_FinishTaskArray)
		{
			return m_FinishTaskArray;
		}
	}

	public void setM_FinishTaskArray(
			ArrayList<CopyTaskInfoBean> m_FinishTaskArray)
	{
		this.m_FinishTaskArray = m_FinishTaskArray;
	}

	public ArrayList<CopyTaskInfoBean> getM_SuccessTaskArray()
	{
		synchronized (this.m_SuccessTaskArray) 
		{
			return m_SuccessTaskArray;
		}
	}

	public void setM_SuccessTaskArray(
			ArrayList<CopyTaskInfoBean> m_SuccessTaskArray)
	{
		this.m_SuccessTaskArray = m_SuccessTaskArray;
	}


	public CopyTaskTransferHandle getCurTransferHandle() 
	{
		// Returns null before any task has been started.
		synchronized (this) 
		{
			return mCurTransferHandle;
		}
	}
	
	public boolean isCopingLocalFile()
	{
		boolean isCopyLocal = false;
		// Reflects the handle of the last started task, which is kept after that task ends, so
		// this can be true while nothing is transferring.
		if(this.mCurTransferHandle instanceof LocalCopyTaskTransferHandle)
		{
			isCopyLocal  = true;
		}
		return isCopyLocal;
	}


	public CopyTaskInfoBean getmCurCoppingTaskFile() {
		// Null between picks, because acceptNextCopyTaskFileCommand clears it first and leaves it
		// null when no task qualifies.
		return mCurCoppingTaskFile;
	}

	public void setmCurCoppingTaskFile(CopyTaskInfoBean mCurCoppingTaskFile) {
		// Changes the bean that the finish and check handlers act on.
		this.mCurCoppingTaskFile = mCurCoppingTaskFile;
	}

	public int getTransferTotalCount() {
		// Value from the last addCopyTaskFileArray; it does not go down as tasks finish.
		return mTransferTotalCount;
	}

	public boolean ismIsBeginWorkThread() {
		return mIsBeginWorkThread;
	}

	public void setmIsCancelTransfer(boolean mIsCancelTransfer) {
		// Takes no lock; deleteAllTransferTask calls it before entering the synchronized block.
		this.mIsCancelTransfer = mIsCancelTransfer;
	}

	//Get/set up end
}
