/*
 * Keeps one user's queue of copy tasks and runs them one at a time. The copying, error and finish
 * lists are loaded from the copy-task table, new tasks are saved there under a shared batch
 * timestamp, and each task's status code is written back whenever the task moves. A worker thread
 * takes the lock on this object, picks the next task (status 3 before status 1), chooses a
 * CopyTaskTransferHandle subclass from the task type and folder flag, and starts it with this
 * object as its ICopyTaskTransferDelegate. The handle reports back through
 * finishCopyTaskCommandHandle, which files the task by its result and starts a new worker thread,
 * so the chain runs until no task is left. Pause, resume and delete commands change the same lists
 * and statuses and announce each change through NotifyCode broadcasts, while the static fields
 * mUIMsg, isFinishAble and TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS are shared by every instance.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import android.net.Uri;
import android.provider.MediaStore;

import com.SelvoTro.transfer.TransferActivity;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DeviceCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.DownLoadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.UploadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ICopyTaskTransferDelegate so that the transfer handle it creates can call back into
 * it with a finish result or a check result.
 */
public class TransferFileParserHandle implements ICopyTaskTransferDelegate {

    public final static String TRANSFER_REFRESH_NOTIFY = "TransferRefreshNotify"; //TransferRefreshNotify

    /**
     * List IDs go out as the third argument of CopyTaskCommandFinishNotification, and callers pass
     * them to deleteAllTransferTask to choose which list to clear.
     */
    public static final int BC_HANDLE_LIST_ID_COPPING = 1;
    public static final int BC_HANDLE_LIST_ID_ERROR = 2;
    public static final int BC_HANDLE_LIST_ID_FINISH = 3;

    /**
     * Status codes go out as the third argument of CopyTaskHandleStatusNotification, after the
     * task ID.
     */
    public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;
    public static final int BC_HANDLE_STATUS_TASK_SPEED = 2;
    public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = 3;
    public static final int BC_HANDLE_STATUS_FINISH_FAUIL = 4;

    /**
     * Command IDs go out as the last argument of CopyTaskCommandFinishNotification. DEL_ALL is
     * paired with a task ID of -1 because it covers a whole list.
     */
    public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
    public static final int BC_HANDLE_COMMAND_ID_PAUSE = 2;
    public static final int BC_HANDLE_COMMAND_ID_START = 3;
    public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = 4;

    /**
     * Check-result codes are written into mUIMsg and into the current task's error code, and are
     * sent to the UI in CopyTaskCheckTaskNotification. The 40s concern permission, the 50s name
     * clashes and the 60s capacity, and the values ending in 1 are the variants named for the
     * resultStatus 12 branch.
     */
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST = 50;
    public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR = 41;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR = 51;
    public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = 61;

    /**
     * Static, so it is shared across instances. checkCopyTaskCommandHandle clears it before each
     * check, so it holds at most the one code that the check added.
     */
    public static ArrayList<Integer> mUIMsg = new ArrayList<Integer>();

    /**
     * Result codes that a transfer handle passes to finishCopyTaskCommandHandle; each one selects
     * a different way of filing the current task.
     */
    public final static int TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS = 0;
    public final static int TRANS_FILE_FINISH_STATUS_TRANS_FAUIL = 1;
    public final static int TRANS_FILE_FINISH_STATUS_DELETE_FAUIL = 2;
    public final static int TRANS_FILE_FINISH_STATUS_TRANS_PAUSE = 3;
    public final static int TRANS_FILE_FINISH_STATUS_TRANS_CANCEL = 4;
    /**
     * Static flag that is reset to true each time a batch is added and set false when a task from
     * the most recent batch lands in the error list, so true means that batch has had no failure
     * so far.
     */
    public static boolean TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;


    /**
     * Static; set true when the worker finds no task left and false as soon as
     * acceptNextCopyTaskFileCommand picks one.
     */
    public static boolean isFinishAble = false;

    private int mUserID;
    /**
     * Ensures that only one worker chain runs. It is set in beginCopyTaskFileHandleProcess and
     * cleared only in beginCopyTaskHandle when nothing is left, and both run under the lock on
     * this object.
     */
    private boolean mIsBeginWorkThread;
    /**
     * Holds the clipboard file nodes, task type and destination that addCopyTaskFileArrayFromBatch
     * turns into tasks.
     */
    private BatchTransferTaskObject mBatchObject;

    /**
     * Waiting, paused and running tasks; the worker picks only from this list.
     */
    private ArrayList<CopyTaskInfoBean> m_CoppingTaskArray;
    private ArrayList<CopyTaskInfoBean> m_ErrorTaskArray;
    private ArrayList<CopyTaskInfoBean> m_FinishTaskArray;
    /**
     * Unlike the other lists, this one is not loaded from the database, so it starts empty on
     * every initCopyTaskRecordInfo and only gathers tasks that succeed afterwards.
     */
    private ArrayList<CopyTaskInfoBean> m_SuccessTaskArray;

    /**
     * Replaced each time a task is dispatched and kept afterwards, so pause and delete act on the
     * handle of the last task started; null until the first dispatch.
     */
    private CopyTaskTransferHandle mCurTransferHandle;
    /**
     * Task the worker is on. acceptNextCopyTaskFileCommand resets it to null before each search,
     * and every finish and check handler reads it.
     */
    private CopyTaskInfoBean mCurCoppingTaskFile;
    /**
     * Set only when deleting the whole copying list while a task is running, so that
     * copyTaskCancelTaskHandle broadcasts DEL_ALL instead of a single delete; it clears the flag
     * again afterwards.
     */
    private boolean mIsCoppingDeleteAll = false;

    /**
     * Batch timestamp of the newest added batch, which transferTaskErrorStatusHandle compares
     * against to drive TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS.
     */
    private long lastbatchValue;

    /**
     * Only loads the stored lists. No worker starts until beginCopyTaskFileHandleProcess is
     * called.
     */
    public TransferFileParserHandle(int userID) {
        LogWD.writeMsg(this, 4, "TransferFileParserHandle() userID = " + userID);

        mUserID = userID;
        mBatchObject = new BatchTransferTaskObject();
        mIsBeginWorkThread = false;
        mCurCoppingTaskFile = null;

        initCopyTaskRecordInfo();
    }

    public void initCopyTaskRecordInfo() {
        LogWD.writeMsg(this, 4, "initCopyTaskRecordInfo()");

        // Replaces all four list objects. A caller still holding a list returned earlier by a
        // getter keeps the old object, not the reloaded one.
        synchronized (this) {
            //拷贝任务的初始化信息
            CopyTaskInfoDataOpt copyTaskOpt = SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();

            //拷贝的任务 -> 正在拷贝中
            m_CoppingTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 7);
            //错误的任务 -> 错误
            m_ErrorTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 4);
            //拷贝的任务 -> 完成的任务
            m_FinishTaskArray = (ArrayList<CopyTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 5);
            // Success entries are not loaded from storage, so this list starts empty each time the
            // lists are rebuilt.
            m_SuccessTaskArray = new ArrayList<CopyTaskInfoBean>();
        }
    }

    /**
     * Builds one waiting task (status 1, operate type 1) per clipboard node, with the batch's task
     * type and destination. The beans are built under the lock and then handed to
     * addCopyTaskFileArray, which saves them and appends them to the copying list.
     */
    public void addCopyTaskFileArrayFromBatch() {
        LogWD.writeMsg(this, 4, "addCopyTaskFileArrayFromBatch()");

        CopyTaskInfoBean copyTask;
        ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();

        synchronized (this) {
            int nTaskType = mBatchObject.getCopyTaskType();

            for (FileNode fileInfo : mBatchObject.getClipBoardArray()) {
                copyTask = new CopyTaskInfoBean();
                copyTask.setUserID(mUserID);
                copyTask.setTaskType(nTaskType);
                copyTask.setOperateType(1);
                // The source folder is derived from the node's device path through
                // UtilTools.getFilePath, while the file name comes from the node itself.
                copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFileDevPath()));
                copyTask.setFileName(fileInfo.getFileName());
                copyTask.setSaveFolder(mBatchObject.getDestiPath());
                copyTask.setSaveName(fileInfo.getFileName());
                copyTask.setCreateTime(fileInfo.getFileCreateTime());
                copyTask.setFileSize(fileInfo.getFileSize());
                copyTask.setStatus(1);
                // A node counts as a folder only when getFileTypeMarked() returns 1. The folder
                // flag later decides between the folder and file handles for download and upload
                // types.
                copyTask.setFolder(fileInfo.getFileTypeMarked() == 1);
                copyTaskArray.add(copyTask);
            }
        }

        // Adding does not start the worker, so the caller must still call
        // beginCopyTaskFileHandleProcess for the tasks to run.
        addCopyTaskFileArray(copyTaskArray);
        // Only the temporary list is emptied. The beans are already referenced by
        // m_CoppingTaskArray, so they are unaffected.
        copyTaskArray.clear();
    }

    /**
     * Turns each path into a file task (folder flag false) saved into destiPath. No create time is
     * set here, unlike the batch path.
     */
    public void addCopyTaskFileArrayFromListPath(List<String> paths, String destiPath) {
        CopyTaskInfoBean copyTask;
        ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();

        LogWD.writeMsg(this, 4, "addCopyTaskFileArrayFromListPath() pathsSize = " + paths.size() + " destiPath = " + destiPath);

        synchronized (this) {
            // Type 1 with the folder flag false makes beginCopyTaskCommmandHandle pick
            // UploadTaskTransferHandle for every task added here.
            int nTaskType = 1;
            for (int i = 0; i < paths.size(); i++) {

                copyTask = new CopyTaskInfoBean();
                copyTask.setUserID(mUserID);
                copyTask.setTaskType(nTaskType);
                copyTask.setSaveFolder(destiPath);
                copyTask.setOperateType(1);
                copyTask.setStatus(1);

                //获取文件目录路径
                String fileFolderPath = paths.get(i);
                // The folder is everything before the last slash. For example, "/sdcard/a/b.mp3"
                // gives "/sdcard/a", "/x.txt" gives "" because substring(0, 0) is empty, and a
                // path without a slash also gives "".
                if (fileFolderPath == null || fileFolderPath.isEmpty() || !fileFolderPath.contains("/")) {
                    fileFolderPath = "";
                } else {
                    fileFolderPath = paths.get(i).substring(0, paths.get(i).lastIndexOf("/"));
                }

                // Name and size are both taken from the full path string, not from the folder
                // computed above.
                String fileName = getFileNameFromPath(paths.get(i));
                String fileSize = getFileSizeFromPath(paths.get(i));

                copyTask.setFileFolder(fileFolderPath);
                copyTask.setFileName(fileName);
                copyTask.setSaveName(fileName);
                copyTask.setFileSize(fileSize);
                copyTask.setFolder(false);

                copyTaskArray.add(copyTask);
            }
        }

        addCopyTaskFileArray(copyTaskArray);
        copyTaskArray.clear();
    }

    /**
     * Cuts the prefix that ends at the last slash and then passes the rest through
     * UtilTools.getUTF8CodeInfoFromURL. For "/sdcard/a/b.mp3", the prefix "/sdcard/a/" is removed
     * and "b.mp3" remains. Because the name part holds no slash, the prefix cannot occur a second
     * time, so replace removes only the leading copy. With no slash, the prefix is empty and the
     * string is unchanged.
     */
    private String getFileNameFromPath(String path) {
        LogWD.writeMsg(this, 4, "getFileNameFromPath() path = " + path);
        String fileame = path;
        fileame = fileame.replace(path.subSequence(0, path.lastIndexOf("/") + 1), "");
        fileame = UtilTools.getUTF8CodeInfoFromURL(fileame);
        return fileame;
    }

    /**
     * Converts the path with UtilTools.getUTF8CodeInfoFromURL, then returns the file length in
     * bytes as a decimal string, for example "2048". It returns the empty string when no file
     * exists at the converted path.
     */
    private String getFileSizeFromPath(String path) {
        LogWD.writeMsg(this, 4, "getFileSizeFromPath() path = " + path);
        String utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(path);
        String size = "";
        File file = new File(utf8CodeInfoFromURL);
        if (file.exists()) {
            Long fileLong = file.length();
            size = Long.toString(fileLong);
        }

        return size;
    }


    /**
     * Every task in one call gets the same batch code, the current time in milliseconds, which is
     * how tasks added together are recognised as a batch later on.
     */
    public void addCopyTaskFileArray(ArrayList<CopyTaskInfoBean> fileArray) {
        LogWD.writeMsg(this, 4, "addCopyTaskFileArray() fileArraySize = " + fileArray.size());

        synchronized (this) {
            long mbatchCode = System.currentTimeMillis();
            LogWD.writeMsg(this, 4, "Batch time = " + mbatchCode + " __addCopyTaskFileArray__");

            SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt();
            LogWD.writeMsg(this, 4, "__addCopyTaskFileArray__");

            for (int i = 0; i < fileArray.size(); i++) {
                CopyTaskInfoBean taskInfo = fileArray.get(i);

                //set batch
                taskInfo.setBatch(mbatchCode);

                // Remembered so that a later failure can tell whether it belongs to the newest
                // batch.
                lastbatchValue = mbatchCode;
                // A new batch starts with no failures recorded, whatever earlier batches did.
                TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = true;

                // Saving the task gives it its database taskID, so the list survives a restart.
                SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().saveCopyTaskInfo(taskInfo);
                // Appended at the tail, so waiting tasks are picked in the order they were added.
                m_CoppingTaskArray.add(taskInfo);
            }
        }
    }

    /**
     * Starts a worker only if none is running. Otherwise the running chain picks up the new tasks
     * on its next pass, since each pass searches the whole copying list again.
     */
    public void beginCopyTaskFileHandleProcess() {
        LogWD.writeMsg(this, 4, "beginCopyTaskFileHandleProcess()");

        synchronized (this) {
            LogWD.writeMsg(this, 4, "beginCopyTaskFileHandleProcess() Judge isHaveWorkThread result = " + mIsBeginWorkThread);

            if (!mIsBeginWorkThread) {
                mIsBeginWorkThread = true;
                beginThreadToHandleCopyTaskCommand();
            }
        }
    }

    // ============================================================
    public void pauseDowningCopyTaskCommand() {
        LogWD.writeMsg(this, 4, "pauseDowningCopyTaskCommand()");

        synchronized (this) {
            // Nothing is done when no task has been dispatched since construction.
            if (mCurTransferHandle != null) {
                NotifyCode.sendBoradcastNotify("uichangebroadcast", 1, -1, -1);
                mCurTransferHandle.pauseCurrentTask();
            }
        }
    }

    /**
     * Asks the running handle to delete its task. A TRANS_FILE_FINISH_STATUS_TRANS_CANCEL result
     * is then filed by copyTaskCancelTaskHandle.
     */
    public void deleteDowningCopyTaskCommand() {
        LogWD.writeMsg(this, 4, "deleteDowningCopyTaskCommand()");

        synchronized (this) {
            if (mCurTransferHandle != null) {
                mCurTransferHandle.deleteCurrentTask();
            }
        }
    }
    // ============================================================


    // ============================================================
    public void pauseWaitingCopyTaskCommand(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "pauseWaitingCopyTaskCommand()");

        synchronized (this) {
            if (copyTask != null) {
                transferTaskPauseStatusHandle(copyTask);
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", copyTask.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_PAUSE);
            }
        }
    }

    /**
     * The status is set back to 1 and saved before the worker is started, so the search in
     * acceptNextCopyTaskFileCommand can find it. The new thread blocks on this object's lock until
     * this method returns.
     */
    public void startPauseCopyTaskCommand(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "startPauseCopyTaskCommand()");

        synchronized (this) {
            if (copyTask != null) {
                NotifyCode.sendBoradcastNotify("uichangebroadcast", 1, -1, -1);
                transferTaskWaitingStatusHandle(copyTask);
                beginCopyTaskFileHandleProcess();
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", copyTask.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_START);
            }
        }
    }

    /**
     * A waiting or paused task is not removed from storage. It is moved to the error list with
     * error code -1, the same filing that copyTaskCancelTaskHandle uses.
     */
    public void deletePausingOrWaitingTask(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "deletePausingOrWaitingTask()");

        synchronized (this) {
            if (copyTask != null) {
                TransferErrorInfo transferErrorInfo = new TransferErrorInfo();
                transferErrorInfo.setErrrorCode(-1);
                transferErrorInfo.setFileName(copyTask.getFileName());
                copyTask.setErrorInfo(transferErrorInfo);
                transferTaskErrorStatusHandle(copyTask);
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", copyTask.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }
    // ============================================================

    public void deleteCompleteTransferTask(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "deleteCompleteTransferTask()");

        synchronized (this) {
            if (copyTask != null) {
                transferTaskDeleteTaskFromFinish(copyTask);
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", copyTask.getTaskID(), BC_HANDLE_LIST_ID_FINISH, BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }

    /**
     * Same as deleting from the finish list, but it acts on the error list and reports list ID 2.
     */
    public void deleteErrorTransferTask(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "deleteErrorTransferTask()");

        synchronized (this) {
            if (copyTask != null) {
                transferTaskDeleteTaskFromError(copyTask);
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", copyTask.getTaskID(), BC_HANDLE_LIST_ID_ERROR, BC_HANDLE_COMMAND_ID_DELETE);
            }
        }
    }

    /**
     * A list ID other than the three constants does nothing and sends no broadcast.
     */
    public void deleteAllTransferTask(int listID) {
        LogWD.writeMsg(this, 4, "deleteAllTransferTask() listID = " + listID);

        synchronized (this) {
            if (listID == BC_HANDLE_LIST_ID_FINISH) {
                deleteFinishAllTransferTask();
            } else if (listID == BC_HANDLE_LIST_ID_ERROR) {
                deleteErrorAllTransferTask();
            } else if (listID == BC_HANDLE_LIST_ID_COPPING) {
                deleteCoppingAllTransferTask();
            }
        }
    }

    /**
     * A new thread is created on every call, both for the first start and for each continuation
     * from finishCopyTaskCommandHandle. The thread does its work under the lock on this object.
     */
    public void beginThreadToHandleCopyTaskCommand() {
        LogWD.writeMsg(this, 4, "beginThreadToHandleCopyTaskCommand()");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogWD.writeMsg(this, 4, "beginThreadToHandleCopyTaskCommand() Thread run()");
                beginCopyTaskHandle();
            }
        });
        thread.start();
    }

    /**
     * Finding the next task and dispatching it happen under one lock, so pause, delete and add
     * commands cannot change the lists between the choice and the start.
     */
    public void beginCopyTaskHandle() {
        LogWD.writeMsg(this, 4, "beginCopyTaskHandle()");

        synchronized (this) {
            boolean isHaveNextTask = acceptNextCopyTaskFileCommand();

            LogWD.writeMsg(this, 4, "beginCopyTaskHandle() Judge isHaveNextTask result = " + isHaveNextTask);

            if (isHaveNextTask) {
                //发送通知，开始下载上传
                int parame1 = mCurCoppingTaskFile.getTaskID();
                String what = "CopyTaskHandleStatusNotification";
                int parame2 = BC_HANDLE_STATUS_TASK_BEGIN;
                int parame3 = -1;

                LogWD.writeMsg(this, 4, "beginCopyTaskHandle() Send begin download/upload notify; what = "
                        + what + ", parame1 = " + parame1 + ", parame2 = " + parame2 + ", parame3 = " + parame3);

                NotifyCode.sendBoradcastNotify(what, parame1, parame2, parame3);

                // Dispatch returns after starting the handle; the result comes back later through
                // finishCopyTaskCommandHandle.
                beginCopyTaskCommmandHandle();

            } else {
                // Clearing the flag under the same lock as the check in
                // beginCopyTaskFileHandleProcess means the next start call spawns a fresh worker.
                mIsBeginWorkThread = false;
                isFinishAble = true;
            }
        }
    }

    /**
     * Makes two passes: first for a task already at status 3, which was left mid-transfer, then
     * for a waiting one at status 1. For the list [A:1, B:2, C:3], C is chosen; without C, A is
     * chosen; paused B is never chosen. It returns false when neither status is present.
     */
    public boolean acceptNextCopyTaskFileCommand() {
        LogWD.writeMsg(this, 4, "acceptNextCopyTaskFileCommand()");

        boolean hasTask = false;
        CopyTaskInfoBean fileInfo = null;
        // Reset first, so that an empty search leaves no stale task behind.
        mCurCoppingTaskFile = null;


        // 先找正在传输中的任务，再找等待中的任务
        for (int i = 0; i < m_CoppingTaskArray.size(); i++) {
            fileInfo = m_CoppingTaskArray.get(i);

            if (fileInfo.getStatus() == 3) {
                mCurCoppingTaskFile = fileInfo;
                hasTask = true;
                isFinishAble = false;
                return hasTask;
            }
        }

        for (int i = 0; i < m_CoppingTaskArray.size(); i++) {
            fileInfo = m_CoppingTaskArray.get(i);

            if (fileInfo.getStatus() == 1) {
                mCurCoppingTaskFile = fileInfo;
                hasTask = true;
                isFinishAble = false;
                return hasTask;
            }
        }
        return hasTask;
    }

    /**
     * Maps the task type to a handle. Types 7/8 go to the local handle and 5/6 to the device
     * handle for both files and folders. Types 3/4 and 1/2 get separate folder and file handles
     * for download and upload.
     */
    public void beginCopyTaskCommmandHandle() {
        boolean isTransferingTask = false;

        LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Judge transfer task copytype");

        if (mCurCoppingTaskFile.isFolder()) {
            if (mCurCoppingTaskFile.getTaskType() == 7
                    || mCurCoppingTaskFile.getTaskType() == 8) {

                /* 是文件夹，是本地到本地的拷贝类型，初始化本地到本地类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder local to local copytype");
                mCurTransferHandle = new LocalCopyTaskTransferHandle();

            } else if (mCurCoppingTaskFile.getTaskType() == 5
                    || mCurCoppingTaskFile.getTaskType() == 6) {

                /* 是文件夹，是设备与设备间的拷贝类型，初始化设备与设备类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder device to device copytype");
                mCurTransferHandle = new DeviceCopyTaskTransferHandle();

            } else if (mCurCoppingTaskFile.getTaskType() == 3
                    || mCurCoppingTaskFile.getTaskType() == 4) {
                /* 是文件夹，是设备到本地的拷贝类型，初始化设备到本地类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder device to local copytype");
                mCurTransferHandle = new DownLoadFolderTaskTransferHandle();
            } else if (mCurCoppingTaskFile.getTaskType() == 1
                    || mCurCoppingTaskFile.getTaskType() == 2) {
                /* 是文件夹，是本地到设备的拷贝类型，初始化本地到设备类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is folder local to device copytype");
                mCurTransferHandle = new UploadFolderTaskTransferHandle();
            }
        } else {
            if (mCurCoppingTaskFile.getTaskType() == 7
                    || mCurCoppingTaskFile.getTaskType() == 8) {

                /* 是文件，是本地到本地的拷贝类型，初始化本地到本地类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file local to local copytype");
                mCurTransferHandle = new LocalCopyTaskTransferHandle();

            } else if (mCurCoppingTaskFile.getTaskType() == 5
                    || mCurCoppingTaskFile.getTaskType() == 6) {

                /* 是文件，是设备与设备间的拷贝类型，初始化设备与设备类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file device to device copytype");
                mCurTransferHandle = new DeviceCopyTaskTransferHandle();

            } else if (mCurCoppingTaskFile.getTaskType() == 3
                    || mCurCoppingTaskFile.getTaskType() == 4) {
                /* 是文件，是设备到本地的拷贝类型，初始化设备到本地类型的处理句柄 */
                LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() Is file device to local copytype");
                mCurTransferHandle = new DownloadTaskTransferHandle();

            } else if (mCurCoppingTaskFile.getTaskType() == 1
                    || mCurCoppingTaskFile.getTaskType() == 2) {
                /* 是文件，是本地到设备的拷贝类型，初始化本地到设备类型的处理句柄 */
                LogWD.writeMsg(this, 4, "Is file local to device copytype");
                mCurTransferHandle = new UploadTaskTransferHandle();
            }
        }

        LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() 开始传输_传输类型确认_是否进入获取任务进度判断");

        // Status 3 here means the task was already running before this dispatch, for example one
        // left at 3 in storage.
        isTransferingTask = (mCurCoppingTaskFile.getStatus() == 3) ? true : false;
        boolean isDeviceToDevice = (mCurTransferHandle instanceof DeviceCopyTaskTransferHandle);

        LogWD.writeMsg(this, 4, "beginCopyTaskCommmandHandle() 是否是没传输完成的任务： " + isTransferingTask + "  是否是设备传输到设备： " + isDeviceToDevice);

        // A device-to-device task that was already running only asks for its progress. Any other
        // task is marked 3 and saved before its thread starts, so an interrupted transfer is found
        // again by the first search pass.
        if (isTransferingTask && isDeviceToDevice) {
            mCurTransferHandle.sendGetProgressCommand(mCurCoppingTaskFile, this);
        } else {
            mCurCoppingTaskFile.setStatus(3);
            SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurCoppingTaskFile);
            mCurTransferHandle.beginThreadToTransferFile(mCurCoppingTaskFile, this);
        }
    }

    /**
     * Callback from the running handle. It files the current task by result and then starts a new
     * worker thread without touching mIsBeginWorkThread, which stays true, so the chain goes on
     * until beginCopyTaskHandle finds nothing.
     */
    @Override
    public void finishCopyTaskCommandHandle(int result) {

        LogWD.writeMsg(this, 4, "finishCopyTaskCommandHandle() result = " + result);

        if (result == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS) {
            copyTaskSuccessHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_FAUIL) {
            copyTaskErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_DELETE_FAUIL) {
            copyTaskDeleteOrignErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_PAUSE) {
            copyTaskPauseTaskHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_CANCEL) {
            copyTaskCancelTaskHandle();
        }

        //再次启动线程
        beginThreadToHandleCopyTaskCommand();
    }

    /**
     * Only logs the choice; no list or status changes here.
     */
    @Override
    public void finishChooiceReplaceResult(int result) {
        LogWD.writeMsg(this, 4, "finishChooiceReplaceResult() result = " + result);
    }

    /**
     * resultStatus 11 leads to the 40/50/60 handlers and 12 to the others. Other values only clear
     * mUIMsg.
     */
    @Override
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus) {
        LogWD.writeMsg(this, 4, "checkCopyTaskCommandHandle() resultStatus = " + resultStatus);

        mUIMsg.clear();

        if (resultStatus == 11) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                copyTaskJudgeNoPermit();
            } else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                copyTaskJudgeFileExist();
            } else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                copyTaskJudgeCapacityNotEnough();
            }
        } else if (resultStatus == 12) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                copyTaskJudgeGetPermitError();
            } else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                copyTaskJudgeGetFileExistError();
            } else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                copyTaskJudgeCapacityGetEnoughError();
            }
        }
    }

    // 目标没有操作权限的处理
    private void copyTaskJudgeNoPermit() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeNoPermit()");

        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);  //40
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogWD.writeMsg(e);
            }

            NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT, -1);
        }
    }

    // 目标文件同名存在的处理
    private void copyTaskJudgeFileExist() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeFileExist()");

        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);

            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogWD.writeMsg(e);
                }

                NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification",
                        mCurCoppingTaskFile.getTaskID(), JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST, -1);
            }
        }
    }

    /**
     * Same pattern as the permission case, with code 60, a 500 ms wait under the lock and a
     * broadcast with task ID 0.
     */
    private void copyTaskJudgeCapacityNotEnough() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeCapacityNotEnough() 出错处理__没有足够内存");

        synchronized (this) {

            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            if (mCurCoppingTaskFile != null) {
                mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogWD.writeMsg(e);
            }

            NotifyCode.sendBoradcastNotify("CopyTaskCheckTaskNotification", 0, JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH, -1);
        }
    }

    private void copyTaskJudgeGetPermitError() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeGetPermitError()");

        synchronized (this) {
        }
    }

    // 获取同名文件是否存在出错，弹出替换文件对话框
    private void copyTaskJudgeGetFileExistError() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeGetFileExistError()");

        synchronized (this) {
            MainFrameHandleInstance.getInstance().showReplaceFileDialog(mCurCoppingTaskFile);
        }
    }

    // 获取目前容量错误
    private void copyTaskJudgeCapacityGetEnoughError() {
        LogWD.writeMsg(this, 4, "copyTaskJudgeCapacityGetEnoughError()");

        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
        }
    }

    // ===========================================================================
    public void copyTaskSuccessHandle() {
        LogWD.writeMsg(this, 4, "copyTaskSuccessHandle()");

        synchronized (this) {
            if (mCurCoppingTaskFile != null) {
                if ((mCurCoppingTaskFile.getTaskType() == 2
                        || mCurCoppingTaskFile.getTaskType() == 8
                        || mCurCoppingTaskFile.getTaskType() == 6
                        || mCurCoppingTaskFile.getTaskType() == 4) && "AIGO".equals("EMTEC")) {
                    String originalPath = mCurCoppingTaskFile.getFileFolder() + "/" + mCurCoppingTaskFile.getFileName();
                    String destPath = mCurCoppingTaskFile.getSaveFolder() + "/" + mCurCoppingTaskFile.getSaveName();
                    if (!originalPath.equals(destPath)) {
                        // 发送通知，更新列表
                        NotifyCode.sendBoradcastNotify("CutTaskFileDeleteSuccessNotification", 0, originalPath);
                    }
                    updateDeleteFavAndTop(originalPath);
                    if (mCurCoppingTaskFile.getTaskType() == 2
                            || mCurCoppingTaskFile.getTaskType() == 8) {
                        updateDeleteLocalMediaLib(originalPath);
                    }
                }

                // Moves the task from the copying list to the finish and success lists, with
                // status 5 saved.
                transferTaskSuccessStatusHandle(mCurCoppingTaskFile);

                // The success notice is sent only while TransferActivity is the current context.
                if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof TransferActivity) {
                    NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",
                            mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_SUCCESS, -1);
                }
            }
        }
    }

    /**
     * Files the task as an error and broadcasts FINISH_FAUIL. If there is no current task, the
     * getTaskID call throws, and the exception is caught and printed.
     */
    public void copyTaskErrorHandle() {
        LogWD.writeMsg(this, 4, "copyTaskErrorHandle()");

        synchronized (this) {
            try {
                transferTaskErrorStatusHandle(mCurCoppingTaskFile);
                NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",
                        mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_FAUIL, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filed exactly like a transfer failure, but the broadcast is guarded by a null check instead
     * of a catch.
     */
    public void copyTaskDeleteOrignErrorHandle() {
        LogWD.writeMsg(this, 4, "copyTaskDeleteOrignErrorHandle()");

        synchronized (this) {
            transferTaskErrorStatusHandle(mCurCoppingTaskFile);

            if (mCurCoppingTaskFile != null) {
                NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",
                        mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_FAUIL, -1);
            }
        }
    }

    /**
     * The task becomes status 2 and stays in the copying list, so the next worker pass skips it.
     */
    public void copyTaskPauseTaskHandle() {
        LogWD.writeMsg(this, 4, "copyTaskPauseTaskHandle()");

        synchronized (this) {
            if (mCurCoppingTaskFile != null) {
                transferTaskPauseStatusHandle(mCurCoppingTaskFile);
                NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_PAUSE);
            }
        }
    }

    /**
     * A cancelled task goes to the error list with error code -1, the same as
     * deletePausingOrWaitingTask.
     */
    public void copyTaskCancelTaskHandle() {
        LogWD.writeMsg(this, 4, "copyTaskCancelTaskHandle()");

        synchronized (this) {
            if (mCurCoppingTaskFile != null) {
                TransferErrorInfo transferErrorInfo = new TransferErrorInfo();
                transferErrorInfo.setErrrorCode(-1);
                transferErrorInfo.setFileName(mCurCoppingTaskFile.getFileName());
                mCurCoppingTaskFile.setErrorInfo(transferErrorInfo);
                transferTaskErrorStatusHandle(mCurCoppingTaskFile);

                if (mIsCoppingDeleteAll) {
                    NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", -1, BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DEL_ALL);
                } else {
                    NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DELETE);
                }
                // Reset on every cancel, so the flag applies to only one delete-all.
                mIsCoppingDeleteAll = false;
            }
        }
    }
    // ===========================================================================

    // Success status handle, Error status handle, Pause status handle, Delete Task from finish array,
    // Delete Task from error array, Delete All Task from error array, Delete All Task from finish array

    public void transferTaskSuccessStatusHandle(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskSuccessStatusHandle()");

        copyTask.setStatus(5);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);

        synchronized (m_FinishTaskArray) {
            m_FinishTaskArray.add(copyTask);
        }

        synchronized (m_SuccessTaskArray) {
            m_SuccessTaskArray.add(copyTask);
        }

        synchronized (m_CoppingTaskArray) {
            m_CoppingTaskArray.remove(copyTask);
        }
    }

    /**
     * Saves status 4, adds the task to the error list unless it is already there, and removes it
     * from the copying list. A null task is ignored.
     */
    public void transferTaskErrorStatusHandle(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskErrorStatusHandle()");

        if (copyTask != null) {
            copyTask.setStatus(4);
            SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);

            synchronized (m_ErrorTaskArray) {
                // The contains check keeps one entry per task even if a task is filed twice.
                if (!m_ErrorTaskArray.contains(copyTask)) {
                    m_ErrorTaskArray.add(copyTask);
                }

                // With batches 1000 and then 2000 added, a failing task from batch 1000 leaves the
                // flag alone, while one from batch 2000 sets it false.
                if (copyTask.getBatch() == lastbatchValue) {
                    TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS = false;
                }
            }

            synchronized (m_CoppingTaskArray) {
                m_CoppingTaskArray.remove(copyTask);
            }
        }
    }

    /**
     * Besides status 2, operate type 2 is saved. The task is not moved between lists.
     */
    public void transferTaskPauseStatusHandle(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskPauseStatusHandle() copyTask = " + copyTask);

        if (copyTask != null) {
            copyTask.setStatus(2);
            copyTask.setOperateType(2);

            SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
        }
    }

    /**
     * There is no null check, so callers must pass a task; startPauseCopyTaskCommand checks first.
     */
    public void transferTaskWaitingStatusHandle(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskWaitingStatusHandle()");

        copyTask.setStatus(1);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
    }

    /**
     * The list removal uses equals, while the stored row is deleted by task ID.
     */
    public void transferTaskDeleteTaskFromFinish(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskDeleteTaskFromFinish()");

        m_FinishTaskArray.remove(copyTask);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
    }

    public void transferTaskDeleteTaskFromError(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 4, "transferTaskDeleteTaskFromError()");

        m_ErrorTaskArray.remove(copyTask);
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyFileInfoWithTaskID(copyTask.getTaskID());
    }

    /**
     * Clears the in-memory error list and deletes every stored row of this user with status 4.
     */
    public void transferTaskDeleteAllTaskFromError() {
        LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromError()");

        m_ErrorTaskArray.clear();
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(mUserID, 4);
    }

    /**
     * Clears the in-memory finish list and deletes every stored row of this user with status 5.
     */
    public void transferTaskDeleteAllTaskFromFinish() {
        LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromFinish()");

        m_FinishTaskArray.clear();
        SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().deleteCopyTaskArrayWithTaskStatus(mUserID, 5);
    }

    /**
     * Moves every task that is not running to the error list with code -1. For [A:1, B:3, C:2], A
     * is moved at i=0, leaving [B, C]; B is kept and i becomes 1; C is moved, leaving [B].
     */
    public void transferTaskDeleteAllTaskFromPauseAndWait() {
        LogWD.writeMsg(this, 4, "transferTaskDeleteAllTaskFromPauseAndWait()");

        // 移到错误列表的任务会从数组中删除，所以只在保留时才后移下标
        for (int i = 0; i < m_CoppingTaskArray.size(); ) {
            if (m_CoppingTaskArray.get(i).getStatus() != 3) {
                CopyTaskInfoBean waitingTask = m_CoppingTaskArray.get(i);
                TransferErrorInfo transferErrorInfo = new TransferErrorInfo();
                transferErrorInfo.setErrrorCode(-1);
                transferErrorInfo.setFileName(waitingTask.getFileName());
                waitingTask.setErrorInfo(transferErrorInfo);
                transferTaskErrorStatusHandle(waitingTask);
            } else {
                i++;
            }
        }
    }

    // Finish, Error, Copping
    public void deleteFinishAllTransferTask() {
        LogWD.writeMsg(this, 4, "deleteFinishAllTransferTask()");

        transferTaskDeleteAllTaskFromFinish();
        NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", -1, BC_HANDLE_LIST_ID_FINISH, BC_HANDLE_COMMAND_ID_DEL_ALL);
    }

    public void deleteErrorAllTransferTask() {
        LogWD.writeMsg(this, 4, "deleteErrorAllTransferTask()");

        transferTaskDeleteAllTaskFromError();
        NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", -1, BC_HANDLE_LIST_ID_ERROR, BC_HANDLE_COMMAND_ID_DEL_ALL);
    }

    /**
     * After the waiting and paused tasks are filed, a running task is deleted through its handle.
     * The DEL_ALL broadcast then comes from copyTaskCancelTaskHandle, and it is sent here directly
     * only when nothing is running.
     */
    public void deleteCoppingAllTransferTask() {
        LogWD.writeMsg(this, 4, "deleteCoppingAllTransferTask()");

        transferTaskDeleteAllTaskFromPauseAndWait();

        if (isExistCoppyingTask() && mCurTransferHandle != null) {
            mIsCoppingDeleteAll = true;
            mCurTransferHandle.deleteCurrentTask();
        } else {
            NotifyCode.sendBoradcastNotify("CopyTaskCommandFinishNotification", -1, BC_HANDLE_LIST_ID_COPPING, BC_HANDLE_COMMAND_ID_DEL_ALL);
        }
    }

    /**
     * Same steps as deleteCoppingAllTransferTask, but nothing is broadcast when no task is
     * running.
     */
    public void deleteCoppingAllTask() {
        LogWD.writeMsg(this, 4, "deleteCoppingAllTask()");

        transferTaskDeleteAllTaskFromPauseAndWait();

        if (isExistCoppyingTask() && mCurTransferHandle != null) {
            mIsCoppingDeleteAll = true;
            mCurTransferHandle.deleteCurrentTask();
        }
    }

    /**
     * True when any task in the copying list has status 3.
     */
    public boolean isExistCoppyingTask() {
        LogWD.writeMsg(this, 4, "isExistCoppyingTask()");

        boolean isExist = false;

        for (int i = 0; i < m_CoppingTaskArray.size(); i++) {
            if (m_CoppingTaskArray.get(i).getStatus() == 3) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Deletes the MediaStore row whose data column equals the converted path, choosing the audio,
     * video or image table from the type mark: 4 or 5 is audio, 6 is video, and 2 or 3 is images.
     * Any other mark leaves uri null, so nothing is deleted.
     */
    private void updateDeleteLocalMediaLib(String deletepath) {
        LogWD.writeMsg(this, 4, "updateDeleteLocalMediaLib() deletepath = " + deletepath);
        Uri uri = null;
        String where = "";
        String[] deletePath = null;
        String type = UtilTools.getFileTypeFromName(deletepath);
        deletePath = new String[1];
        deletePath[0] = UtilTools.getUTF8CodeInfoFromURL(deletepath);
        // The extension from getFileTypeFromName is turned into the number that selects the media
        // table.
        int typeMarked = AdapterType.getFileTypeMarked(type);
        switch (typeMarked) {
            case 4:
            case 5:
                where = MediaStore.Audio.Media.DATA + "=?";
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case 6:
                where = MediaStore.Video.Media.DATA + "=?";
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case 2:
            case 3:
                where = MediaStore.Images.Media.DATA + "=?";
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                break;
        }
        if (uri != null) {
            WDApplication.getInstance().getContentResolver().delete(uri, where, deletePath);
        }
    }

    /**
     * Removes the path's records for save types 1 and 2. The user ID comes from the
     * registered-device user info, not from mUserID.
     */
    public void updateDeleteFavAndTop(String deletepath) {
        LogWD.writeMsg(this, 4, "updateDeleteFavAndTop() deletepath = " + deletepath);

        int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
        int saveType = 1;
        // Each delete runs only if a matching record exists, so a path with no stored record is a
        // no-op.
        if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType)) {
            SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
                    .deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
        }
        saveType = 2;
        if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType)) {
            SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
                    .deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
        }
    }

    // ===================  Getter and Setter start  ==========================
    public BatchTransferTaskObject getBatchObject() {
        return mBatchObject;
    }

    /**
     * Returns the field itself, so callers see later changes to it. The lock covers only the
     * return, not any iteration by the caller.
     */
    public ArrayList<CopyTaskInfoBean> getM_CoppingTaskArray() {
        synchronized (m_CoppingTaskArray) {
            return m_CoppingTaskArray;
        }
    }

    /**
     * The status handlers lock on the list objects themselves, so after a swap they lock whichever
     * list is current.
     */
    public void setM_CoppingTaskArray(
            ArrayList<CopyTaskInfoBean> m_CoppingTaskArray) {
        this.m_CoppingTaskArray = m_CoppingTaskArray;
    }

    /**
     * Returns the live error list itself; the lock is held only while returning.
     */
    public ArrayList<CopyTaskInfoBean> getM_ErrorTaskArray() {
        synchronized (m_ErrorTaskArray) {
            return m_ErrorTaskArray;
        }
    }

    public void setM_ErrorTaskArray(ArrayList<CopyTaskInfoBean> m_ErrorTaskArray) {
        this.m_ErrorTaskArray = m_ErrorTaskArray;
    }

    /**
     * Returns the live finish list itself; the lock is held only while returning.
     */
    public ArrayList<CopyTaskInfoBean> getM_FinishTaskArray() {
        synchronized (m_FinishTaskArray) {
            return m_FinishTaskArray;
        }
    }

    public void setM_FinishTaskArray(
            ArrayList<CopyTaskInfoBean> m_FinishTaskArray) {
        this.m_FinishTaskArray = m_FinishTaskArray;
    }


    public CopyTaskTransferHandle getCurTransferHandle() {
        // Locks on this object, which guards the handle; the result is null until a task has run.
        synchronized (this) {
            return mCurTransferHandle;
        }
    }

    /**
     * Read without the lock, so it may be null between tasks or while the worker is searching.
     */
    public CopyTaskInfoBean getmCurCoppingTaskFile() {
        return mCurCoppingTaskFile;
    }

    public void setmCurCoppingTaskFile(CopyTaskInfoBean mCurCoppingTaskFile) {
        this.mCurCoppingTaskFile = mCurCoppingTaskFile;
    }

    // ===================  Getter and Setter end  ==========================

}
