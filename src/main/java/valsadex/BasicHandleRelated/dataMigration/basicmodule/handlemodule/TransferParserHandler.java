/*
 * Runs a queue of backup transfer tasks. Tasks are saved to the database and placed in
 * mBackupingTaskArray. beginTransferFileHandleProcess then checks permission and destination free
 * space before starting a worker thread. Each worker picks one task (a running one first, else a
 * waiting one), stores it as running and hands it to a LocalTransferBySDKHandle or
 * DownloadTransferHandle with this object as delegate. finishBackupCommandHandle then moves the
 * task into the finish, error or exist list, broadcasts the new status and starts the next worker,
 * chaining tasks until none is selectable. Most state changes lock on this instance, and the
 * getters hand the task lists to callers.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule;

import android.content.Context;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivestoragestruct.DirFreeSize;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDirFreeSize;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupTransferDelegate;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle.DownloadTransferHandle;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle.LocalTransferBySDKHandle;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.TaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;

// 文件传输解析操作类  -- 实现换备份的操作流程
public class TransferParserHandler extends TransferParserBasicHandler implements IBackupTransferDelegate, IRecallHandle
{
    // 检测任务的错误码
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT = 40;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_PERMIT_ERROR = 41;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST = 50;
    public static final int JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR = 51;
    public static final int JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH = 60;
    public static final int JUDGE_TYPE_DEST_CAPACITY_GET_ENOUGH_ERROR = 61;

    /**
     * Database accessor fetched from the SqliteObjInStance singleton; each status change below is
     * written through it so the stored record follows the in-memory task.
     */
    protected TaskInfoDataOpt copyTaskOpt;
    /**
     * Transfer handler for the task in progress; it is replaced only for file tasks whose type is
     * 3, 4, 7 or 8, so any other task reuses the previous handler.
     */
    protected TransferHandler mCurTransferHandle;

    /**
     * Task the current worker is processing; acceptNextBackupFileCommand resets it to null and
     * reselects it, and the notify and status methods read it.
     */
    protected TransferTaskInfo mCurBackupingTaskFile;
    protected ArrayList<TransferTaskInfo> mFinishTaskArray;
    protected ArrayList<TransferTaskInfo> mErrorTaskArray;
    /**
     * Pending work: tasks enter with status 1 from addCopyTaskFileArray, become 3 while
     * transferring or 2 when paused, and leave when moved to the finish, error or exist list.
     */
    public ArrayList<TransferTaskInfo> mBackupingTaskArray;
    protected ArrayList<TransferTaskInfo> mExistTaskArray;


    /**
     * Set only when deleting every backing-up task cancels a running transfer, so the cancel
     * result broadcasts a delete-all instead of a single delete; cleared after each cancel.
     */
    private boolean mIsCoppingDeleteAll = false;

    /**
     * Base fields are set first, then the database accessor and the four empty task lists; the
     * lists must exist before any accept or begin method runs.
     */
    public TransferParserHandler(Context context, int fileType, String localDir, String sdcardDir,
                                 int userID, IBackupContentFinished backupFinishedDelegate, TransType transType) 
    {
        super(context, fileType, localDir, sdcardDir, userID, backupFinishedDelegate, transType);

        initSqliteInfo();
        initBackupTaskRecordInfo();
    }

    // 初始化Sqlite管理信息
    protected void initSqliteInfo() 
    {
        copyTaskOpt = SqliteObjInStance.getInstance().getBackupTaskInfoDataOpt();
    }

    // 初始化备份的任务信息
    protected void initBackupTaskRecordInfo()
    {
        // Creates fresh lists, so references handed out earlier by the getters no longer follow
        // this handler's tasks.
        synchronized (this)
        {
            mBackupingTaskArray = new ArrayList<TransferTaskInfo>();
            mFinishTaskArray = new ArrayList<TransferTaskInfo>();
            mErrorTaskArray = new ArrayList<TransferTaskInfo>();
            mExistTaskArray = new ArrayList<TransferTaskInfo>();
        }
    }

    @Override
    public void acceptReadyBackupFileList() 
    {
        // 全量备份的时候，清空备份记录
        mBackupingTaskArray.clear();

        // Only the in-memory lists are emptied; database records stay, and mCurrBackupCount keeps
        // its last value.
        mFinishTaskArray.clear();
        mErrorTaskArray.clear();      
        mExistTaskArray.clear();
    }

    @Override
    public void acceptAlreadyExistFileList() 
    {
    }

    @Override
    public void getNewAddFileList() 
    {
    }

    @Override
    public void getFailedFileList() 
    {
        // Requeues failed work: the pending list is emptied, records for this user and file type
        // are loaded passing 4, the value transferTaskErrorStatusHandle writes as the failed
        // status, and each is saved again with a new batch and status 1.
        mBackupingTaskArray.clear();

        ArrayList<TransferTaskInfo> taskInfoArray = (ArrayList<TransferTaskInfo>) copyTaskOpt.acceptTaskArrayWithTaskInfo(mUserID, mBackupFileType, 4);

        addCopyTaskFileArray(taskInfoArray);
    }

    // 添加备份任务
    protected void addCopyTaskFileArray(ArrayList<TransferTaskInfo> taskInfoArray)
    {
        synchronized (this)
        {
            // One timestamp tags every task of this call as one batch; e.g. three tasks added
            // together all carry the same millisecond value.
            long mbatchCode = System.currentTimeMillis();
            for (TransferTaskInfo taskInfo : taskInfoArray)
            {
                // Checked per task so a cancel stops further additions; tasks already added are
                // then dropped by deleteTransferTask below.
                if(isCancelTransferTask())
                {
                    break;
                }

                taskInfo.setBatch(mbatchCode);
                // 保存到数据库成功后，把状态设置为准备备份的状态
                if (copyTaskOpt.saveTaskInfo(taskInfo))
                {
                    // A task whose save fails is skipped and never reaches the pending list.
                    taskInfo.setStatus(1);
                    mBackupingTaskArray.add(taskInfo);
                }
            }

            // Counts only saved tasks; e.g. 5 given with 1 failed save gives 4.
            mCurrBackupCount = mBackupingTaskArray.size();

            if(isCancelTransferTask())
            {
                deleteTransferTask();
            }
        }
    }

    public void accpetBackupProcess() 
    {
    }

    // 目前不检查备份目录的权限，始终返回true
    private boolean isBackupDirHasPermit()
    {
        return true;
    }
    
    // 判断备份空间是否足够
    protected boolean isBackupDirCapacityIsEnough()
    {
        // Stays false when the device is offline, so the check fails without querying the disk.
        boolean isEnough = false;
        if(RegistDeviceUserInfoInStance.isDeviceOnline())
        {
            long capacity = 0;
            // Sums the sizes of all pending tasks, including paused and running ones; a null size
            // counts as 0, and text that is not a plain number makes Long.parseLong throw
            // NumberFormatException.
            for (int i = 0; i < mBackupingTaskArray.size(); i++)
            {
                TransferTaskInfo transFileInfo = mBackupingTaskArray
                        .get(i);
                if(transFileInfo.getFileSize() != null) {
                    capacity += Long.parseLong(transFileInfo.getFileSize());
                }
            }
            // 判断空间是否充足
            UsbDiskInfo currentUsbDiskInfo=new UsbDiskInfo();
            // Queries card 0 when Constants.CARD0_IS_ONLINE is set, otherwise card 1.
            int  currCardId=0;
            if(Constants.CARD0_IS_ONLINE){
                currCardId=0;
            }else {
                currCardId=1;
            }
            UStorageDeviceCommandAPI.getInstance().getDiskInfo(currentUsbDiskInfo,currCardId);
            // Equal sizes pass: e.g. tasks of 100 and 200 bytes need 300, so 300 available gives
            // true and 250 gives false.
            if(capacity >currentUsbDiskInfo.getDiskAvailSize())
            {
                isEnough = false;
            }
            else
            {
                isEnough = true;
            }
        }
        
        return isEnough;
    }

    @Override
    public void beginTransferFileHandleProcess() 
    {
        synchronized (this)
        {
            LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u5f00\u59cb\u6587\u4ef6\u62f7\u8d1d\u6d41\u7a0b ");
            // mIsBeginWorkThread keeps a second call from starting another chain while one runs or
            // waits for the WiFi capacity reply; it is cleared when no task remains or a
            // permission or capacity check fails.
            if(mIsBeginWorkThread == false)
            {
                mIsBeginWorkThread = true;

                // 判断是否有权限
                if(isBackupDirHasPermit() == false)
                {
                    LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u6ca1\u6709\u6743\u9650 ");
                    backupTaskJudgeNoPermit();
                    return;
                }

                // Way 1 checks capacity asynchronously, so this method returns and the worker
                // starts later from isDiskInfoEnoughForWiFi; any other value checks the USB disk
                // synchronously here.
                int transferWay = FunctionSwitch.TRANSFER_CURRENT_WAY;

                // wifi方式，容量查询结果返回后再开始下载
                if(transferWay == 1)
                {
                    isBackupDirCapacityIsEnoughForWiFi();
                    return;
                }
                else
                {
                    // 判断容量是否充足
                    if(isBackupDirCapacityIsEnough() == false)
                    {
                        LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u5bb9\u91cf\u4e0d\u8db3 ");
                        backupTaskJudgeCapacityNotEnough();
                        return;
                    }
                }

                LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u5f00\u59cb\u4e0b\u8f7d ");
                // 开启线程下载任务
                beginThreadToHandleBackupCommand();
            }
        }
    }

    // wifi方式中查询磁盘剩余容量
    private void isBackupDirCapacityIsEnoughForWiFi()
    {
        // Reads the registered device's address and port and asks it, through the JNI command
        // layer with this object as callback, for free space under
        // TransferPathInfo.app_OTGROOTDIR; the reply arrives in recallHandleSuccess or
        // recallHandleError under task type 624.
        DeviceInfoBean deviceInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();

        String IP = deviceInfo.getDeviceIP();
        int port = deviceInfo.getPort();
        String diskPath = TransferPathInfo.app_OTGROOTDIR;

        // 获取磁盘的信息
        GetDirFreeSize getDiskPartInfo = new GetDirFreeSize(IP, port, diskPath);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                624, 1, getDiskPartInfo);
    }

    // wifi方式中判断容量是否充足
    private void isDiskInfoEnoughForWiFi(long availSize)
    {
        // Same sum and comparison as isBackupDirCapacityIsEnough, but against the size the device
        // reported, and without taking the lock on this.
        boolean isEnough = false;

        if(RegistDeviceUserInfoInStance.isDeviceOnline())
        {
            long capacity = 0;
            for (int i = 0; i < mBackupingTaskArray.size(); i++)
            {
                TransferTaskInfo transFileInfo = mBackupingTaskArray
                        .get(i);
                if(transFileInfo.getFileSize() != null) {
                    capacity += Long.parseLong(transFileInfo.getFileSize());
                }
            }

            // When the query failed, availSize is 0, so only a total of 0 passes; e.g. an empty
            // pending list starts a worker that finds no task and clears mIsBeginWorkThread.
            if(capacity <= availSize)
            {
                isEnough = true;
            }
            else
            {
                isEnough = false;
            }
        }

        if(isEnough)
        {
            LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u5f00\u59cb\u4e0b\u8f7d ");
            // 开启线程下载任务
            beginThreadToHandleBackupCommand();
        }
        else
        {
            LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b \u5bb9\u91cf\u4e0d\u8db3 ");
            backupTaskJudgeCapacityNotEnough();
        }
    }



    // 删除所有的任务
    @Override
    public void deleteAllTransferTask(int listID) 
    {
        // listID 3 targets finished tasks, 2 failed ones and 1 the backing-up list; other values
        // do nothing.
        synchronized (this)
        {
            if(listID == 3)
            {
                deleteFinishAllTransferTask();
            }
            else if(listID == 2)
            {
                deleteErrorAllTransferTask();
            }
            else if(listID == 1)
            {
                deleteCoppingAllTransferTask();
            }
        }
    }

    // 清空失败和备份中的任务列表
    @Override
    public void deleteTransferTask() 
    {
        // Clears memory only; database records stay. It takes no lock itself, but
        // addCopyTaskFileArray calls it while holding the lock on this.
        mErrorTaskArray.clear();
        mBackupingTaskArray.clear();
        mCurrBackupCount = mBackupingTaskArray.size();
    }


    protected void beginThreadToHandleBackupCommand()
    {
        // Each call starts a new thread that handles one task; the next thread is started from the
        // finish or check callbacks, chaining tasks without a loop.
        Thread backupTask = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                beginBackupTaskHandle();
            }
        });
        backupTask.start();
    }

    private void beginBackupTaskHandle()
    {
        // The lock covers selection and dispatch, so callbacks that also lock this wait until the
        // task has been handed to its transfer handler.
        synchronized (this)
        {
            boolean isHaveNextTask = acceptNextBackupFileCommand();

            if(isHaveNextTask)
            {
                LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b beginBackupTaskHandle ");
                // 通知开始备份
                notifyStatusTaskBegin();

                // 备份任务命令处理
                beginBackupTaskCommmandHandle();
            }
            else
            {
                // No task with status 1 or 3 is left, so the guard is cleared and a later
                // beginTransferFileHandleProcess can start again; paused tasks stay in the list.
                mIsBeginWorkThread = false;
                endBackupTaskCommmandHandle();
            }
        }
    }

    // 获取下一条任务
    protected boolean acceptNextBackupFileCommand()
    {
        // A task already marked running (status 3) is resumed before any waiting one (status 1);
        // among tasks of equal status, list order decides.
        boolean result = true;
        mCurBackupingTaskFile = null;

        // 获取正在备份的任务
        for (TransferTaskInfo fileInfo : mBackupingTaskArray)
        {
            if (fileInfo.getStatus() == 3)
            {
                mCurBackupingTaskFile = fileInfo;
                return result;
            }
        }

        // 获取准备备份的任务
        for (TransferTaskInfo fileInfo : mBackupingTaskArray)
        {
            if (fileInfo.getStatus() == 1)
            {
                mCurBackupingTaskFile = fileInfo;
                return result;
            }

        }

        // Paused tasks (status 2) are never selected, so false can come back while the list still
        // holds entries.
        return false;
    }

    // 实际备份命令处理
    protected void beginBackupTaskCommmandHandle()
    {
        // Task types 7 and 8 use the local SDK handler and types 3 and 4 the download handler; for
        // folders or other types, mCurTransferHandle keeps the handler of an earlier task.
        LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b beginBackupTaskCommmandHandle -->");
        LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b beginBackupTaskCommmandHandle " + "isFolder = " + mCurBackupingTaskFile.isFolder() + "--FileFolder = " + mCurBackupingTaskFile.getFileFolder() + "--FileName = " + mCurBackupingTaskFile.getFileName());
            // 判断备份的是文件还是文件夹，文件夹不重新选择传输方式
            if(mCurBackupingTaskFile.isFolder() == false)
            {
                // 处理备份逻辑
                if (mCurBackupingTaskFile.getTaskType() == 7
                        || mCurBackupingTaskFile.getTaskType() == 8) {
                    // 选择本地备份
                    mCurTransferHandle = new LocalTransferBySDKHandle();
                    LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300bmCurTransferHandle===========LocalTransferBySDKHandle");
                }
                else if (mCurBackupingTaskFile.getTaskType() == 3
                        || mCurBackupingTaskFile.getTaskType() == 4)
                {
                    // 下载服务端文件到客户端
                    mCurTransferHandle = new DownloadTransferHandle();
                    LogWD.writeMsg(this, 1048576, "\u5f00\u59cb\u5907\u4efd\u5230\u8bbe\u5907 --\u300b" + "mCurTransferHandle===========DownloadTransferHandle");
                }
            }

        // 修改备份中的状态
        mCurBackupingTaskFile.setStatus(3);
        // Status 3 is stored before the transfer starts, so the database shows the task as running
        // while its handler works, and acceptNextBackupFileCommand picks it before waiting tasks.
        ArrayList<TransferTaskInfo> taskInfoArray = new ArrayList<TransferTaskInfo>();
        taskInfoArray.add(mCurBackupingTaskFile);
        copyTaskOpt.updateTaskInfoRecord(taskInfoArray);

        // 开启线程处理
        mCurTransferHandle.beginThreadToTransferFile(mCurBackupingTaskFile, this);
    }

    // 结束备份状态处理
    protected void endBackupTaskCommmandHandle()
    {

    }


    /**
     * Results of destination checks: status 11 routes the judge type to the no-permit, exist or
     * capacity handler; status 10 is acted on only for the file-exist check, which records the
     * task as existing and starts the next worker. Other statuses and judge types are ignored.
     */
    @Override
    public void checkBackupCommandHandle(JudgeType judgeType, int resultStatus)
    {
        // 验证异常
        if(resultStatus == 11) {

            if (JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit == judgeType) {
                backupTaskJudgeNoPermit();
            } else if (JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType) {
                backupTaskJudgeFileExist();
            } else if (JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough == judgeType) {
                backupTaskJudgeCapacityNotEnough();
            }
        }
        // 验证成功
        else if(resultStatus == 10)
        {
            if(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST == judgeType)
            {
                backupTaskExistSuccessHandle();
                beginThreadToHandleBackupCommand();
            }
        }
    }

    /**
     * Dispatches the transfer handler's result; a value matching none of the branches changes no
     * task but still reaches the restart below.
     */
    @Override
    public void finishBackupCommandHandle(TransFileFinishStatus result)
    {
        // 传输成功的处理
        if(result == TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS)
        {
            backupTaskSuccessHandle();
        }
        // 传输失败的处理
        else if(result == TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL)
        {
            backupTaskErrorHandle();
        }

        // 删除源文件失败的处理
        else if(result == TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_DELETE_FAUIL)
        {
            backupTaskDeleteOrignErrorHandle();
        }

        // 暂停的处理
        else if(result == TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_PAUSE)
        {
            backupTaskPauseTaskHandle();
        }

        // 取消的处理
        else if(result == TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_CANCEL)
        {
            backupTaskCancelTaskHandle();
        }

        // Every finish result, including pause and cancel, starts a new worker thread. A paused
        // task is set to status 2, so the worker skips it.
        beginThreadToHandleBackupCommand();
    }

    @Override
    public void finishChooiceReplaceResult(int result) 
    {
    }

    /**
     * Clears the start guard before locking, then stamps code 40 on the current task if there is
     * one and, after a 500 ms pause taken while holding the lock on this, broadcasts the check
     * with task ID 0.
     */
    private void backupTaskJudgeNoPermit()
    {
        mIsBeginWorkThread = false;
        synchronized (this)
        {
            if(mCurBackupingTaskFile != null)
            {
                mCurBackupingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT);
            }
            
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                
            }

            // 通知没有权限
            notifyCheckNoPermit();
        }
    }


    /**
     * Unlike the permit and capacity paths, this leaves mIsBeginWorkThread unchanged and does
     * nothing when no task is current; it stores code 50 and broadcasts with the current task's
     * ID.
     */
    private void backupTaskJudgeFileExist()
    {
        synchronized (this)
        {
            if(mCurBackupingTaskFile != null)
            {
                // 设置文件检测的错误码
                mCurBackupingTaskFile.setErrorCode(JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST);
                
                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    
                }

                notifyCheckFileNotExist();
            }      
        }
    }

    /**
     * Clears the start guard so a later begin call can retry; the broadcast is sent outside the
     * lock and uses task ID 0.
     */
    private void backupTaskJudgeCapacityNotEnough()
    {
        mIsBeginWorkThread = false;
        synchronized (this)
        {
            if(mCurBackupingTaskFile != null)
            {
                mCurBackupingTaskFile.setErrorCode(JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH);
            }
        }

        // 通知容量不足
        notifyCheckCapacityNotEnough();
    }

    /**
     * Marks the current task finished, moves it to the finish list and broadcasts status 3 for its
     * ID.
     */
    private void backupTaskSuccessHandle()
    {
        synchronized (this)
        {
            // 任务成功处理
            transferTaskSuccessStatusHandle(mCurBackupingTaskFile);
            // 通知状态
            notifyStatusTaskFinished();
        }
    }

    private void backupTaskExistSuccessHandle()
    {
        synchronized (this)
        {
            // 任务成功处理
            transferTaskExistSuccessStatusHandle(mCurBackupingTaskFile);
            // 通知状态
            notifyStatusTaskFinished();
        }
    }

    /**
     * Wraps the single current task in a list because transferTaskErrorStatusHandle works on
     * batches.
     */
    private void backupTaskErrorHandle()
    {
        synchronized (this)
        {
            // 任务处理失败
            ArrayList<TransferTaskInfo> copyTaskArray = new ArrayList<TransferTaskInfo>();
            copyTaskArray.add(mCurBackupingTaskFile);
            transferTaskErrorStatusHandle(copyTaskArray);
            // 通知状态
            notifyStatusTaskFailed();
        }
    }

    /**
     * The database and lists record the task as failed, while listeners receive the finished
     * notification.
     */
    private void backupTaskDeleteOrignErrorHandle()
    {
        synchronized (this)
        {
            // 任务处理失败
            ArrayList<TransferTaskInfo> copyTaskArray = new ArrayList<TransferTaskInfo>();
            copyTaskArray.add(mCurBackupingTaskFile);
            transferTaskErrorStatusHandle(copyTaskArray);
            // 通知状态,此异常只能归于成功
            notifyStatusTaskFinished();
        }
    }

    /**
     * Only the status changes; the task stays in the pending list with status 2, where
     * acceptNextBackupFileCommand no longer selects it.
     */
    private void backupTaskPauseTaskHandle()
    {
        synchronized (this)
        {
            // 修改任务到暂停状态
            transferTaskPauseStatusHandle(mCurBackupingTaskFile);
        }
    }

    /**
     * The cancelled task's status and list membership are not changed here; only the notification
     * depends on mIsCoppingDeleteAll, which is reset so the next single cancel reports a single
     * delete.
     */
    private void backupTaskCancelTaskHandle()
    {
        synchronized (this)
        {
            // 判断是取消所有的任务还是单个取消的任务
            if(mIsCoppingDeleteAll)
            {
                notifyCommandBackingDelAll();
            }
            else
            {
                notifyCommandBackingDelete();
            }

            mIsCoppingDeleteAll = false;
        }
    }


    // 目标文件已存在的处理
    private void transferTaskExistSuccessStatusHandle(TransferTaskInfo copyTask)
    {
        // 修改task的状态并更新到数据库
        copyTask.setStatus(5);
        // Uses the same finished status 5 as a transferred file but keeps the task in a separate
        // exist list, so getCurrExistCount counts it apart from getCurrFinishedCount.
        ArrayList<TransferTaskInfo> copyTaskArray = new ArrayList<TransferTaskInfo>();
        copyTaskArray.add(copyTask);
        copyTaskOpt.updateTaskInfoRecord(copyTaskArray);
        
        // 添加到存在列表中
        synchronized (mExistTaskArray)
        {
            mExistTaskArray.add(copyTask);
            LogWD.writeMsg(this, 1048576, "\u5b58\u5728\u6587\u4ef6 -- " + "copyTask===========copyTask = > " + copyTask.getFileName() + " --- SIZE = " + mExistTaskArray.size());
        }
        
        // 删除已经备份的任务
        synchronized (mBackupingTaskArray)
        {
            // ArrayList.remove matches with equals, so the task leaves the pending list and cannot
            // be selected again.
            mBackupingTaskArray.remove(copyTask);
        }
    }

    // 完成文件传输的处理
    private void transferTaskSuccessStatusHandle(TransferTaskInfo copyTask)
    {
      // 修改task的状态并更新到数据库
      copyTask.setStatus(5);
      ArrayList<TransferTaskInfo> copyTaskArray = new ArrayList<TransferTaskInfo>();
      copyTaskArray.add(copyTask);
      copyTaskOpt.updateTaskInfoRecord(copyTaskArray);
      
      // 添加到完成列表中
      synchronized (mFinishTaskArray)
      {
          mFinishTaskArray.add(copyTask);
      }
      
      // 删除已经备份的任务
      synchronized (mBackupingTaskArray)
      {
          mBackupingTaskArray.remove(copyTask);
      }
  }

    // 任务失败的处理
    private void transferTaskErrorStatusHandle(ArrayList<TransferTaskInfo> copyTaskArray)
    {
        // 修改task的状态并更新到数据库
        for(TransferTaskInfo taskInfo : copyTaskArray)
        {
            taskInfo.setStatus(4);
        }
        
        // An empty list, e.g. from a delete-all when the only pending task is running, skips the
        // database call and the list changes.
        if(copyTaskArray.size() > 0)
        {
            copyTaskOpt.updateTaskInfoRecord(copyTaskArray);
            
            // 添加到失败列表中
            synchronized (mErrorTaskArray)
            {
                mErrorTaskArray.addAll(copyTaskArray);
            }
            
            // 从备份列表中删除
            synchronized (mBackupingTaskArray)
            {
                // removeAll drops every pending entry equal to one of the failed tasks.
                mBackupingTaskArray.removeAll(copyTaskArray);
            }
        }
    }
    
    // 修改任务到暂停状态
    private void transferTaskPauseStatusHandle(TransferTaskInfo backupTask)
    {
        // 修改task的状态为暂停
        backupTask.setStatus(2);
        // Operate type is also set to 2, and both values are saved in one record update.
        backupTask.setOperateType(2);
        ArrayList<TransferTaskInfo> copyTaskArray1 = new ArrayList<TransferTaskInfo>();
        copyTaskArray1.add(backupTask);
        copyTaskOpt.updateTaskInfoRecord(copyTaskArray1);
    }
    
    // 修改任务到等待状态
    private void transferTaskWaitingStatusHandle(TransferTaskInfo backupTask)
    {
        // 修改task的状态为等待
        backupTask.setStatus(1);
        // Returns the task to status 1 so acceptNextBackupFileCommand can select it again, then
        // saves it.
        ArrayList<TransferTaskInfo> copyTaskArray1 = new ArrayList<TransferTaskInfo>();
        copyTaskArray1.add(backupTask);
        copyTaskOpt.updateTaskInfoRecord(copyTaskArray1);
    }
    
    // 由用户删除的每个记录,从列表删除，并从数据库删除对应记录
    private void transferTaskDeleteTaskFromFinish(TransferTaskInfo backupTask)
    {
        // The in-memory entry goes first, then the database row with the same task ID.
        mFinishTaskArray.remove(backupTask);
        copyTaskOpt.deleteFileInfoWithTaskID(backupTask.getTaskID());
    }
    
    // 由用户删除的每个记录,从列表删除，并从数据库删除对应记录
    private void transferTaskDeleteTaskFromError(TransferTaskInfo backupTask)
    {
        mErrorTaskArray.remove(backupTask);
        copyTaskOpt.deleteFileInfoWithTaskID(backupTask.getTaskID());
    }

    // 由用户删除所有任务时候，从列表删除，并从数据库删除对应记录
    private void transferTaskDeleteAllTaskFromError()
    {
        mErrorTaskArray.clear();
        // The call passes only the user ID and status 4, with no file type.
        copyTaskOpt.deleteTaskArrayWithTaskStatus(mUserID, 4);
    }

    // 由用户删除所有任务时候，从列表删除，并从数据库删除对应记录
    private void transferTaskDeleteAllTaskFromFinish()
    {
        mFinishTaskArray.clear();
        copyTaskOpt.deleteTaskArrayWithTaskStatus(mUserID, 5);
    }

    // 把暂停和等待中的任务转为失败状态
    private void transferTaskDeleteAllTaskFromPauseAndWait()
    {
        // Waiting and paused tasks are collected first and failed together, because removing from
        // mBackupingTaskArray while indexing it would skip entries; the running task stays for the
        // cancel path.
        ArrayList<TransferTaskInfo> errorTaskInfoArray = new ArrayList<TransferTaskInfo>();
        // 获取不在备份中的任务
        for (int index = 0; index < mBackupingTaskArray.size(); index++)
        {
            if (mBackupingTaskArray.get(index).getStatus() != 3)
            {
                errorTaskInfoArray.add(mBackupingTaskArray.get(index));
            }
        }
        
        // 设置为失败状态
        transferTaskErrorStatusHandle(errorTaskInfoArray);
    }

    // 删除完成的所有任务
    private void deleteFinishAllTransferTask()
    {
        transferTaskDeleteAllTaskFromFinish();
        notifyCommandFinishedDelAll();
    }
 
    // 删除待处理的所有任务
    private void deleteErrorAllTransferTask()
    {
        transferTaskDeleteAllTaskFromError();
        notifyCommandErrorDelAll();
    }

    // 删除所有的正在备份的任务
    private void deleteCoppingAllTransferTask()
    {
        // Non-running tasks become failed rather than deleted, so they appear in the error list.
        transferTaskDeleteAllTaskFromPauseAndWait();

        // 判断有谁在在备份，如果有则取消备份
        if(isExistBackupingTask() && mCurTransferHandle != null)
        {
            mIsCoppingDeleteAll = true;
            mCurTransferHandle.deleteCurrentTask();
        }
        else
        {
            // 通知用户删除所有的任务
            notifyCommandBackingDelAll();
        }
    }
    
    // 判断备份的任务列表中是否存在正在备份的任务
    private boolean isExistBackupingTask()
    {
        boolean isExist = false;
        for (int i = 0; i < mBackupingTaskArray.size(); i++)
        {
            if (mBackupingTaskArray.get(i).getStatus() == 3)
            {
                isExist = true;
                break;
            }

        }
        return isExist;
    }
    

    // 通知任务开始的状态
    protected void notifyStatusTaskBegin()
    {
        // Broadcasts status 1 for the current task's ID; mCurBackupingTaskFile must be non-null,
        // as it is right after acceptNextBackupFileCommand returns true.
        NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, mCurBackupingTaskFile.getTaskID(), 1, -1);
    }

    // 通知任务结束的状态
    protected void notifyStatusTaskFinished()
    {
        NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, mCurBackupingTaskFile.getTaskID(), 3, -1);
    }

    // 通知任务失败的状态
    protected void notifyStatusTaskFailed()
    {
    	NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, mCurBackupingTaskFile.getTaskID(), 4, -1);
    }

    // 通知删除备份中的所有任务
    protected void notifyCommandBackingDelAll()
    {
    	// The list-wide commands pass -1 as task ID and 4 as last argument, while the single
    	// delete passes the task ID and 1.
    	NotifyCode.sendBoradcastNotify(mCommandFinishNotify, -1, 1, 4);
    }

    // 通知删除备份中的任务
    protected void notifyCommandBackingDelete()
    {
        NotifyCode.sendBoradcastNotify(mCommandFinishNotify, mCurBackupingTaskFile.getTaskID(), 1, 1);
    }

    // 通知删除完成的所有任务
    protected void notifyCommandFinishedDelAll()
    {
        NotifyCode.sendBoradcastNotify(mCommandFinishNotify, -1, 3, 4);
    }

    // 通知删除待处理的所有任务
    protected void notifyCommandErrorDelAll()
    {
    	NotifyCode.sendBoradcastNotify(mCommandFinishNotify, -1, 2, 4);
    }

    // 通知没有权限的检测任务
    protected void notifyCheckNoPermit()
    {
    	// Sent with task ID 0, as is the capacity check, while notifyCheckFileNotExist sends the
    	// current task's ID.
    	NotifyCode.sendBoradcastNotify(mCheckTaskNotify, 0, JUDGE_TYPE_DEST_COPY_FILE_NO_PERMIT, -1);
    }

    // 通知文件不存在的检测任务
    protected void notifyCheckFileNotExist()
    {
    	NotifyCode.sendBoradcastNotify(mCheckTaskNotify, mCurBackupingTaskFile.getTaskID(), JUDGE_TYPE_DEST_COPY_FILE_NOT_EXIST, -1);
    }

    // 通知空间不足的检测任务
    protected void notifyCheckCapacityNotEnough()
    {
    	NotifyCode.sendBoradcastNotify(mCheckTaskNotify, 0, JUDGE_TYPE_DEST_CAPACITY_NOT_ENOUGH, -1);
    }



    @Override
    public int getCurrFinishedCount() 
    {
        // Counts are read without locking, so they reflect the list at the moment of the call.
        return mFinishTaskArray.size();
    }

    @Override
    public int getCurrErrorCount() 
    {
        return mErrorTaskArray.size();
    }

    @Override
    public int getCurrExistCount() 
    {
        return mExistTaskArray.size();
    }

    @Override
    public String getCurTransferTaskName() {
        // Returns an empty string rather than null between tasks.
        return mCurBackupingTaskFile == null ? "" : mCurBackupingTaskFile.getFileName();
    }

    @Override
    public String getCurTransferTaskFileFolder() {
        return mCurBackupingTaskFile == null ? "" : mCurBackupingTaskFile.getFileFolder();
    }

    @Override
    public TransferTaskInfo getCurBackupingTaskFile() {
        return mCurBackupingTaskFile;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes, and any change they make
     * affects this handler.
     */
    public ArrayList<TransferTaskInfo> getErrorTaskArray() {
        return mErrorTaskArray;
    }


    public ArrayList<TransferTaskInfo> getFinishTaskArray() {
        return mFinishTaskArray;
    }

    public ArrayList<TransferTaskInfo> getExistTaskArray() {
        return mExistTaskArray;
    }

    public ArrayList<TransferTaskInfo> getBackupingTaskArray() {
        return mBackupingTaskArray;
    }

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) 
	{
		// Only the free-size reply (task type 624, sent by isBackupDirCapacityIsEnoughForWiFi) is
		// handled; other replies are ignored.
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch(successTypeID)
		{
			// 获取目录剩余容量
			case 624:
			{
				DirFreeSize freeSpace = (DirFreeSize)taskreceive.getReceiveData();
				long freeSpaceSize = Long.valueOf(freeSpace.getSize());
				isDiskInfoEnoughForWiFi(freeSpaceSize);
			}
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) 
	{
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch(successTypeID)
		{
			// 获取目录剩余容量失败，按容量为0处理
			case 624:
			// A failed query counts as zero free space, so the backup goes on only if the pending
			// tasks total 0 bytes; otherwise the capacity failure is reported and the guard
			// cleared.
			isDiskInfoEnoughForWiFi(0);
			break;
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) 
	{

	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) 
	{

	}

}
