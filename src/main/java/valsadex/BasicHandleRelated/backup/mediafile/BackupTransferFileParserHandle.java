/*
 * Keeps the queue of backup upload tasks built from local media files and folders, and runs those
 * tasks one at a time on background threads. Tasks are saved to the task database and kept in
 * in-memory lists grouped by status. beginCopyTaskFileHandleProcess starts the worker loop: each
 * pass picks the next task, creates a folder or file upload handle and passes this object to it as
 * the delegate. When the handle reports a result through finishCopyTaskCommandHandle, the task
 * moves to the error or finish list and a new thread picks the next task. The loop ends when no
 * task is eligible, a cancel result arrives or the cancel flag is set.
 */
package valsadex.BasicHandleRelated.backup.mediafile;

import valsadex.BasicHandleRelated.backup.mediafile.filetransferhandler.BackupUploadTaskTransferHandle;
import valsadex.BasicHandleRelated.backup.mediafile.foldertransferhandle.BackupUploadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.backup.mediafile.handlerlayer.BackupDataLayer;
import valsadex.BasicHandleRelated.backup.mediafile.instance.BackupTransferFileHandleInStance;
import valsadex.BasicHandleRelated.backup.mediafile.interfaces.IBackupTaskTransferDelegate;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.BackupPhoneTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 处理传送文件
 */
public class BackupTransferFileParserHandle implements IBackupTaskTransferDelegate {

    /**
     * Command ids sent as arguments of the BackupCopyTaskCommandFinishNotification broadcasts from
     * the pause and cancel handlers.
     */
    public static final int BC_HANDLE_COMMAND_ID_DELETE = 1;
    public static final int BC_HANDLE_COMMAND_ID_PAUSE = 2;
    public static final int BC_HANDLE_COMMAND_ID_START = 3;
    public static final int BC_HANDLE_COMMAND_ID_DEL_ALL = 4;
    /**
     * Status ids sent in BackupCopyTaskHandleStatusNotification broadcasts when a task begins and
     * when it finishes with success or failure.
     */
    public static final int BC_HANDLE_STATUS_TASK_BEGIN = 1;
    public static final int BC_HANDLE_STATUS_TASK_SPEED = 2;
    public static final int BC_HANDLE_STATUS_FINISH_SUCCESS = 3;
    public static final int BC_HANDLE_STATUS_FINISH_FAUIL = 4;
    public static final int BC_HANDLE_LIST_ID_COPPING = 1;
    public static final int BC_HANDLE_LIST_ID_ERROR = 2;
    public static final int BC_HANDLE_LIST_ID_FINISH = 3;
    //傳送成功
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS = 0;
    //傳送失敗
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_FAUIL = 1;
    //刪除原檔失敗,此種狀況為上傳，則代表本地檔刪除失敗，為下載時則代表遠端檔刪除失敗
    public static final int TRANS_FILE_FINISH_STATUS_DELETE_FAUIL = 2;
    //傳送暫停
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_PAUSE = 3;
    //取消傳送
    public static final int TRANS_FILE_FINISH_STATUS_TRANS_CANCEL = 4;
    //中断文件传送uiMsg
    public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;
    /**
     * The judge handlers store these codes in the current task's error code and append them to
     * mUIMsg.
     */
    public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = 61;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST = 50;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR = 41;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR = 51;
    //中断文件传送ui通知
    public static ArrayList<Integer> mUIMsg = new ArrayList<Integer>();
    private static String TAG = "BackupTransferFileParserHandle";
    //userID
    private int mUserID;
    /**
     * The task being transferred now; acceptNextCopyTaskFileCommand sets it, and every result
     * handler reads it, so it must be set before a transfer handle reports back.
     */
    private BackupPhoneTaskInfoBean mCurCoppingTaskFile;
    /**
     * Guard that keeps a second worker loop from starting; it is set when the loop starts and
     * cleared when no task is left or a transfer is cancelled.
     */
    private boolean mIsBeginWorkThread;
    /**
     * Tasks still queued or in progress; acceptNextCopyTaskFileCommand picks from this list, and
     * success or error handling removes tasks from it.
     */
    private ArrayList<BackupPhoneTaskInfoBean> m_CoppingTaskArray;
    private ArrayList<BackupPhoneTaskInfoBean> m_ErrorTaskArray;
    private ArrayList<BackupPhoneTaskInfoBean> m_FinishTaskArray;
    /**
     * Filled only during this object's lifetime and never loaded from the database, so it holds
     * only tasks that succeeded since construction or the last initCopyTaskRecordInfo call.
     */
    private ArrayList<BackupPhoneTaskInfoBean> m_SuccessTaskArray;

    /**
     * Upload handle of the task in progress; it is replaced each time a new task starts.
     */
    private BackupTaskTransferHandle mCurTransferHandle;
    /**
     * Chooses which cancel broadcast copyTaskCancelTaskHandle sends, and is reset to false after
     * every cancel.
     */
    private boolean mIsCoppingDeleteAll = false;
    /**
     * When true, acceptNextCopyTaskFileCommand returns no task, so the loop stops after the
     * current transfer ends.
     */
    private boolean isCancelBackup=false;

    /**
     * Loads the user's stored task lists at once, so the queue holds earlier tasks before any new
     * ones are added.
     */
    public BackupTransferFileParserHandle( int userID) {
        mUserID = userID;
        mIsBeginWorkThread = false;
        mCurCoppingTaskFile = null;
        initCopyTaskRecordInfo();
    }

    //copyTask
    public void initCopyTaskRecordInfo() {
        LogWD.writeMsg(this, 32768,"initCopyTaskRecordInfo()");
        synchronized (this) {
            BackupPhoneTaskInfoDataOpt copyTaskOpt = SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt();
            // Each list is loaded by its own stored status value: 7 for the active list, 4 for
            // errors, 5 for finished. Values 4 and 5 match what the error and success handlers
            // write.
            m_CoppingTaskArray = (ArrayList<BackupPhoneTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 7);
            m_ErrorTaskArray = (ArrayList<BackupPhoneTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 4);
            m_FinishTaskArray = (ArrayList<BackupPhoneTaskInfoBean>) copyTaskOpt.acceptCopyTaskArrayWithTaskInfo(mUserID, 5);
            m_SuccessTaskArray = new ArrayList<BackupPhoneTaskInfoBean>();
        }
    }

    /**
     * Builds one upload task for each node that passes the type filter, then saves the batch
     * through addCopyTaskFileArray. The filter and the destination folder both depend on type,
     * which is compared with BackupDataLayer.BACKUP_FILE_TYPE_IMAGE and BACKUP_FILE_TYPE_VIDEO.
     */
    public void addCopyTaskFileArrayFromLocalMedia(ArrayList<FileNode> arrayList, final int type) {
        ArrayList<BackupPhoneTaskInfoBean> copyTaskArray = new ArrayList<BackupPhoneTaskInfoBean>();
        LogWD.writeMsg(this, 32768,"addCopyTaskFileArrayFromLocalMedia() type = "+type);
        synchronized (this) {
            // A node that fails the filter is skipped with continue before it reaches
            // copyTaskArray, so an empty or fully filtered input adds nothing.
            for (FileNode fileInfo : arrayList) {
                BackupPhoneTaskInfoBean copyTask = new BackupPhoneTaskInfoBean();
                copyTask.setUserID(mUserID);
                copyTask.setTaskType(1);
                copyTask.setOperateType(1);
                // The source folder gets a trailing slash appended to what UtilTools.getFilePath
                // returns.
                copyTask.setFileFolder(UtilTools.getFilePath(fileInfo.getFilePath()) + "/");
                copyTask.setFileName(fileInfo.getFileName());
                copyTask.setSaveFolder(fileInfo.getFileDevPath());
                copyTask.setCreateTime(fileInfo.getFileCreateTime());
                copyTask.setSaveName(fileInfo.getFileName());
                copyTask.setFileSize(fileInfo.getFileSize());
                // New tasks start with status 1, the value acceptNextCopyTaskFileCommand picks
                // after any status-3 task.
                copyTask.setStatus(1);

                // Only a mark of 1 makes the task a folder; every other mark is treated as a file.
                int fileTypeMarked = fileInfo.getFileTypeMarked();
                boolean isFolder = false;
                if (fileTypeMarked == 1) {
                    isFolder = true;
                }
                else {
                    isFolder = false;
                }
                copyTask.setFolder(isFolder);
                // The destination starts as the node's device path and is rewritten below by
                // replacing BackupDataLayer.BACKUP_PATH_ROOT.
                String path = copyTask.getSaveFolder();
                String  model = BackupUtils.getPhoneModel();
                //判断是文件夹还是文件
                if(isFolder){
                    // A folder that has subfolders is kept without a content check; a folder with
                    // none is kept only if it holds at least one file of the requested type.
                    boolean isHaveChildFile=BackupUtils.checkCurrentFolderHasChildFoler(copyTask);
                    if(!isHaveChildFile) {
                        boolean  isHaveVideoFiel= BackupUtils.checkCurrentFolderHasNeedFile(copyTask,type);
                        if(!isHaveVideoFiel){
                            continue;//未找到符合要求的文件，则不备份这个文件夹
                        }

                    }

                    if("AIGO".equals("ASUS")){
                        if(type==BackupDataLayer.BACKUP_FILE_TYPE_IMAGE){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_PHOTO_PATH_ASUS+ File.separator+model);
                        }else if(type==BackupDataLayer.BACKUP_FILE_TYPE_VIDEO){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_VIDEO_PATH_ASUS+ File.separator+model);
                        }
                    }else{
                        // Every occurrence of the root is replaced by the photo or video base, a
                        // separator and the phone model. For example, root plus "/DCIM/" becomes
                        // photo base + "/" + model + "/DCIM/". A type that is neither image nor
                        // video leaves the path unchanged.
                        if(type==BackupDataLayer.BACKUP_FILE_TYPE_IMAGE){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_PHOTO_PATH+ File.separator+model);
                        }else if(type==BackupDataLayer.BACKUP_FILE_TYPE_VIDEO){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_VIDEO_PATH+ File.separator+model);
                        }
                    }

                }else{
                    //判断是否该文件备份这里只备份照片和视频
                    boolean judgeFileType= BackupUtils.checkIsTypeFile(fileInfo.getFileName(),type);
                    // Single files are kept only when BackupUtils.checkIsTypeFile accepts the name
                    // for the requested type.
                    if(!judgeFileType){
                        continue;
                    }
                    if("AIGO".equals("ASUS")){
                        if(type==BackupDataLayer.BACKUP_FILE_TYPE_IMAGE){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_PHOTO_PATH_ASUS+ File.separator+model);
                        }else if(type==BackupDataLayer.BACKUP_FILE_TYPE_VIDEO){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_VIDEO_PATH_ASUS+ File.separator+model);
                        }
                    }else{
                        if(type==BackupDataLayer.BACKUP_FILE_TYPE_IMAGE){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_PHOTO_PATH+ File.separator+model);
                        }else if(type==BackupDataLayer.BACKUP_FILE_TYPE_VIDEO){
                            path = path.replace(BackupDataLayer.BACKUP_PATH_ROOT, BackupDataLayer.PHONE_BACKUP_VIDEO_PATH+ File.separator+model);
                        }
                    }

                }
                // The rewritten path goes through UtilTools.getURLCodeInfoFromUTF8 before it is
                // stored as the save folder.
                path= UtilTools.getURLCodeInfoFromUTF8(path);
                copyTask.setSaveFolder(path);
                copyTaskArray.add(copyTask);
            }
        }
        // Saving happens after the lock above is released; addCopyTaskFileArray takes the same
        // lock again.
        this.addCopyTaskFileArray(copyTaskArray);
        // Clearing the local batch does not remove the task objects, which addCopyTaskFileArray
        // has already placed in m_CoppingTaskArray.
        copyTaskArray.clear();
    }
    //在m_CoppingTaskArray中添加要拷贝的Task
    public void addCopyTaskFileArray(ArrayList<BackupPhoneTaskInfoBean> arrayList) {
        LogWD.writeMsg(this, 32768,"addCopyTaskFileArray()");
        synchronized (this) {
            BackupPhoneTaskInfoDataOpt copyTaskOpt = SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt();
            for (BackupPhoneTaskInfoBean taskInfo : arrayList) {
                // A task enters the in-memory queue only if its database save succeeds; a failed
                // save drops the task with no error reported.
                boolean isSuccess = copyTaskOpt.saveCopyTaskInfo(taskInfo);
                if (isSuccess) {
                    m_CoppingTaskArray.add(taskInfo);
                }
            }
        }
    }

    public void beginCopyTaskFileHandleProcess() {
        LogWD.writeMsg(this, 32768,"beginCopyTaskFileHandleProcess() mIsBeginWorkThread = "+mIsBeginWorkThread);
        synchronized (this) {
            // Checking and setting the flag under the lock means concurrent callers start at most
            // one worker thread.
            if (!mIsBeginWorkThread){
                mIsBeginWorkThread = true;
                this.beginThreadToHandleCopyTaskCommand();
            }
        }
    }

    public void deleteDowningCopyTaskCommand() {
        synchronized (this) {
            // Does nothing when no transfer handle has been created yet.
            if (mCurTransferHandle != null) {
                mCurTransferHandle.deleteCurrentTask();
            }
        }
    }
    //在子线程中处理传送命令
    public void beginThreadToHandleCopyTaskCommand() {
        LogWD.writeMsg(this, 32768,"beginThreadToHandleCopyTaskCommand()");
        // Each step of the loop runs on a new thread; this method is called again after every
        // non-cancel result, so every finished task spawns one fresh thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                beginCopyTaskHandle();
            }
        });
        thread.start();
    }

    //在子线程中开始处理copyTask
    public void beginCopyTaskHandle() {
        LogWD.writeMsg(this, 32768,"beginCopyTaskHandle()");
        synchronized (this) {
            // The lock is held while the next task is chosen and its transfer handle is started.
            if (acceptNextCopyTaskFileCommand()) {
                NotifyCode.sendBoradcastNotify("BackupCopyTaskHandleStatusNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_TASK_BEGIN, -1);
                //开始文件处理
                beginCopyTaskCommmandHandle();

            } else {
                LogWD.writeMsg(this, 32768,"mIsBeginWorkThread = false");
                // With no eligible task the loop ends; the flag is cleared so a later
                // beginCopyTaskFileHandleProcess can start it again, and the completion broadcast
                // is sent.
                mIsBeginWorkThread = false;
                NotifyCode.sendBoradcastNotify("BackupCompletedStatusNotification", -1, -1, -1);
            }
        }
    }

    //获取下一个要处理的文件
    public boolean acceptNextCopyTaskFileCommand() {
        // Leaves mCurCoppingTaskFile null and returns false when the cancel flag is set or no task
        // has status 3 or 1.
        boolean result = false;
        LogWD.writeMsg(this, 32768,"acceptNextCopyTaskFileCommand()");
        mCurCoppingTaskFile = null;
        //先判断当前是否取消传送
        if(!isCancelBackup) {
            // A task with status 3, the value set on a task once its transfer starts, is resumed
            // before any new task. Such a task can come from the stored list.
            for (BackupPhoneTaskInfoBean fileInfo : m_CoppingTaskArray) {
                int status = fileInfo.getStatus();
                if (status == 3) {
                    mCurCoppingTaskFile = fileInfo;
                    result = true;
                    break;
                }
            }
        // Falls back to the first task with status 1 in list order. Paused tasks (status 2) remain
        // in the list but are never picked here.
        if (!result) {
            for (BackupPhoneTaskInfoBean fileInfo : m_CoppingTaskArray) {
                int status = fileInfo.getStatus();
                if (status == 1) {
                    mCurCoppingTaskFile = fileInfo;
                    result = true;
                    break;
                }
            }
        }
       }
        return result;
    }

    public void beginCopyTaskCommmandHandle() {
        LogWD.writeMsg(this, 32768,"beginCopyTaskCommmandHandle()");
        // A transfer handle is created only when the task type is 1, the type every task built in
        // this class gets.
        boolean isFolder = mCurCoppingTaskFile.isFolder();
        if (isFolder) {
            if(mCurCoppingTaskFile.getTaskType()==1)
            mCurTransferHandle= new BackupUploadFolderTaskTransferHandle();
        } else {
            if(mCurCoppingTaskFile.getTaskType()==1) {
                mCurTransferHandle = new BackupUploadTaskTransferHandle();
            }
        }
        // Status 3 is saved before the transfer starts, so if the process stops mid-transfer, this
        // task is picked first when its list is reloaded.
        mCurCoppingTaskFile.setStatus(3);
        SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurCoppingTaskFile);
        // Passes this object as the delegate, so the handle reports back through
        // checkCopyTaskCommandHandle and finishCopyTaskCommandHandle.
        mCurTransferHandle.beginThreadToTransferFile(mCurCoppingTaskFile, this);

    }

    //判断copy的动作
    @Override
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus) {
        // mUIMsg is static, so this clear empties the shared list for all instances before the new
        // code is added.
        mUIMsg.clear();
        LogWD.writeMsg(this, 32768,"checkCopyTaskCommandHandle() judgeType = "+judgeType+" resultStatus = "+resultStatus);
        // resultStatus 11 routes each judge type to its first group of codes (40, 50, 60) and 12
        // routes it to the second group (41, 51, 61). Other values, and judge types not listed,
        // record nothing.
        if (resultStatus == 11) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                this.copyTaskJudgeNoPermit();
            }   else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                this.copyTaskJudgeFileExist();
            }  else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                this.copyTaskJudgeCapacityNotEnough();
            }
        } else if (resultStatus == 12) {
            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                this.copyTaskJudgeGetPermitError();
            }   else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                this.copyTaskJudgeGetFileExistError();
            }  else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                this.copyTaskJudgeCapacityGetEnoughError();
            }
        }
    }
    //权限错误判断
    private void copyTaskJudgeNoPermit() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeNoPermit()");
        // Records the code in the shared mUIMsg list and as the current task's error code; each of
        // the six judge handlers follows the same two steps.
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
        }
    }
    //判断copy的目录是否存在
    private void copyTaskJudgeFileExist() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeFileExist()");
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
        }
    }
    //磁盘容量不够
    private void copyTaskJudgeCapacityNotEnough() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeCapacityNotEnough()");
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
        }
    }
    //获取权限错误
    private void copyTaskJudgeGetPermitError() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeGetPermitError()");
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR);
        }
    }
    //获取目录存在错误
    private void copyTaskJudgeGetFileExistError() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeGetFileExistError()");
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR);
        }
    }
    //获取磁盘容量错误
    private void copyTaskJudgeCapacityGetEnoughError() {
        LogWD.writeMsg(this, 32768,"copyTaskJudgeCapacityGetEnoughError()");
        synchronized (this) {
            mUIMsg.add(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
            mCurCoppingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR);
        }
    }

    //处理copyTask传送结束的结果
    @Override
    public void finishCopyTaskCommandHandle(int result) {
        LogWD.writeMsg(this, 32768,"finishCopyTaskCommandHandle() result = "+result);
        // Each result updates the task lists and broadcasts status. Only a cancel result ends the
        // loop; any other value, including one not listed, goes on to the next task.
        if (result == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS) {
            this.copyTaskSuccessHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_FAUIL) {
            this.copyTaskErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_DELETE_FAUIL) {
            this.copyTaskDeleteOrignErrorHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_PAUSE) {
            this.copyTaskPauseTaskHandle();
        } else if (result == TRANS_FILE_FINISH_STATUS_TRANS_CANCEL) {
            this.copyTaskCancelTaskHandle();
            // A cancel result stops the loop here without looking for another task, which is why
            // the flag is cleared and the completion broadcast is sent in this branch.
            mIsBeginWorkThread = false;
            NotifyCode.sendBoradcastNotify("BackupCompletedStatusNotification", -1, -1, -1);
            return;
        }
        this.beginThreadToHandleCopyTaskCommand();
    }
    //传送成功处理
    public void copyTaskSuccessHandle() {
        LogWD.writeMsg(this, 32768,"copyTaskSuccessHandle()");
        synchronized (this) {
            // The count is updated before the task's status changes.
            copyTaskFinishFileCount(TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
            this.transferTaskSuccessStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify("BackupCopyTaskHandleStatusNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_SUCCESS, -1);
        }
    }
    //拷贝完成后,记录传完成文件的个数
    private void copyTaskFinishFileCount(int status) {
        LogWD.writeMsg(this, 32768,"copyTaskFinishFileCount()");
        // Only single-file tasks are counted; folder tasks leave both counters unchanged.
        boolean isFolder = mCurCoppingTaskFile.isFolder();
        if (!isFolder) {
            //本次备份成功文件数
            if (status == TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS) {
                // Counters are kept on the shared BackupTransferFileHandleInStance object, and
                // each update is a separate read and write.
                int count= BackupTransferFileHandleInStance.getInstance().getmBackupFinishFileCount();
                BackupTransferFileHandleInStance.getInstance().setmBackupFinishFileCount(count+1);
            //本次备份失败占位文件数
            } else {
                // Any status other than success counts as a failure; of the callers shown, only
                // copyTaskErrorHandle reaches this branch.
                int count = BackupTransferFileHandleInStance.getInstance().getmBackupFailedFileCount();
                BackupTransferFileHandleInStance.getInstance().setmBackupFailedFileCount(count + 1);
            }

        }
    }
    //传送错误处理
    public void copyTaskErrorHandle() {
        LogWD.writeMsg(this, 32768,"copyTaskErrorHandle()");
        synchronized (this) {
            copyTaskFinishFileCount(TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
            this.transferTaskErrorStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify("BackupCopyTaskHandleStatusNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_FAUIL, -1);
        }
    }

    //删除原始文件错误处理
    public void copyTaskDeleteOrignErrorHandle() {
        LogWD.writeMsg(this, 32768,"copyTaskDeleteOrignErrorHandle()");
        synchronized (this) {
            // Handled like a failed transfer for the lists and the broadcast, but the failed-file
            // counter is not increased.
            this.transferTaskErrorStatusHandle(mCurCoppingTaskFile);
            NotifyCode.sendBoradcastNotify("BackupCopyTaskHandleStatusNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_STATUS_FINISH_FAUIL, -1);
        }
    }

    //任务暂停处理
    public void copyTaskPauseTaskHandle() {
        LogWD.writeMsg(this, 32768,"copyTaskPauseTaskHandle()");
        synchronized (this) {
            // The paused task stays in m_CoppingTaskArray with status 2, so the loop, which runs
            // again next, passes over it.
            this.transferTaskPauseStatusHandle(mCurCoppingTaskFile);
            // The broadcast carries the task id with BC_HANDLE_COMMAND_ID_DELETE and
            // BC_HANDLE_COMMAND_ID_PAUSE as its two arguments.
            NotifyCode.sendBoradcastNotify("BackupCopyTaskCommandFinishNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_COMMAND_ID_DELETE, BC_HANDLE_COMMAND_ID_PAUSE);
        }
    }
    //取消任务处理
    public void copyTaskCancelTaskHandle() {
        LogWD.writeMsg(this, 32768,"copyTaskCancelTaskHandle()");
        synchronized (this) {
            // A cancelled task is stored with the error status and moved to the error list.
            this.transferTaskErrorStatusHandle(mCurCoppingTaskFile);
            if (mIsCoppingDeleteAll) {
                // With mIsCoppingDeleteAll set, the broadcast uses -1 instead of a task id and
                // carries BC_HANDLE_COMMAND_ID_DEL_ALL.
                NotifyCode.sendBoradcastNotify("BackupCopyTaskCommandFinishNotification", -1, BC_HANDLE_COMMAND_ID_DELETE, BC_HANDLE_COMMAND_ID_DEL_ALL);
            } else {
                NotifyCode.sendBoradcastNotify("BackupCopyTaskCommandFinishNotification", mCurCoppingTaskFile.getTaskID(), BC_HANDLE_COMMAND_ID_DELETE, BC_HANDLE_COMMAND_ID_DELETE);
            }
            mIsCoppingDeleteAll = false;
        }
    }

    //传送成功
    public void transferTaskSuccessStatusHandle(BackupPhoneTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 32768,"transferTaskSuccessStatusHandle()");
        // Status 5 is the value initCopyTaskRecordInfo loads into the finish list, so the database
        // and memory stay in step.
        copyTask.setStatus(5);
        SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
        m_FinishTaskArray.add(copyTask);
        // A successful task is added to both the finish list and the success list.
        m_SuccessTaskArray.add(copyTask);
        // Removal relies on the same object being in the queue; callers pass mCurCoppingTaskFile,
        // which was taken from that list.
        m_CoppingTaskArray.remove(copyTask);
    }
    //传送错误
    public void transferTaskErrorStatusHandle(BackupPhoneTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 32768,"transferTaskErrorStatusHandle()");
        // Status 4 is the value initCopyTaskRecordInfo loads into the error list.
        copyTask.setStatus(4);
        SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
        m_ErrorTaskArray.add(copyTask);
        m_CoppingTaskArray.remove(copyTask);
    }

    public void transferTaskPauseStatusHandle(BackupPhoneTaskInfoBean copyTask) {
        LogWD.writeMsg(this, 32768,"transferTaskPauseStatusHandle()");
        // The paused task stays in the in-memory queue. Only its status and operate type change,
        // in memory and in the database.
        copyTask.setStatus(2);
        copyTask.setOperateType(2);
        SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().updateCopyTaskInfoRecord(copyTask);
    }


    //获取拷贝中的任务信息
    public ArrayList<BackupPhoneTaskInfoBean> getM_CoppingTaskArray() {
        // Returns the live list, not a copy, so callers share it with the worker thread.
        return m_CoppingTaskArray;
    }

    //获取拷贝错误的任务信息
    public ArrayList<BackupPhoneTaskInfoBean> getM_ErrorTaskArray() {
        return m_ErrorTaskArray;
    }

    //获取拷贝完成的任务信息
    public ArrayList<BackupPhoneTaskInfoBean> getM_FinishTaskArray() {
        return m_FinishTaskArray;
    }

    //获取传送成功的任务集
    public ArrayList<BackupPhoneTaskInfoBean> getM_SuccessTaskArray() {
        return m_SuccessTaskArray;
    }

    public boolean getIsBeginWorkThread() {
        // True from the start of the worker loop until it finds no task or a cancel result
        // arrives.
        return mIsBeginWorkThread;
    }

    public boolean isCancelBacup() {
        return isCancelBackup;
    }

    public void setCancelBacup(boolean cancelBacup) {
        LogWD.writeMsg(this, 32768,"setCancelBacup() isCancelBacup = "+cancelBacup);
        // The flag is read only when the next task is chosen, so setting it does not interrupt a
        // transfer already running.
        this.isCancelBackup = cancelBacup;
    }

}
