/*
 * Copies a folder by turning its child nodes into a list of pending child tasks and running them
 * one at a time, each through a file or folder upload handler that reports back to this object as
 * its delegate. A run starts with beginTransferFileHandleProcess, which resets the list;
 * saveChildTransferTaskInfo fills it and sets mAllTaskCount. beginCopyTaskHandle then picks the
 * first pending child, marks it running and starts its handler. When a child finishes, it is
 * removed from the list, folder progress is recomputed from the shrinking list, and the next child
 * starts on a new thread. An empty list ends the folder with code 0, while a pause or cancel code
 * stops it early. Progress broadcasts for the running child are folded into the folder percentage
 * under the same lock.
 */
package valsadex.BasicHandleRelated.backup.mediafile.foldertransferhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.mediafile.BackupTaskTransferHandle;
import valsadex.BasicHandleRelated.backup.mediafile.filetransferhandler.BackupUploadTaskTransferHandle;
import valsadex.BasicHandleRelated.backup.mediafile.instance.BackupTransferFileHandleInStance;
import valsadex.BasicHandleRelated.backup.mediafile.interfaces.IBackupTaskTransferDelegate;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理有关于文件夹操作相关的. 逐个处理文件夹下的子文件和子文件夹。
 */
public class BackupFolderCopyTaskTransferHandle extends BackupTaskTransferHandle implements IBackupTaskTransferDelegate {

    protected long mFolderSize = 0;
    /**
     * The child currently running; set by acceptNextCopyTaskFileCommand and read by
     * finishCopyTaskCommandHandle when that child reports back.
     */
    protected BackupPhoneTaskInfoBean mCurChildTransferFile;
    /**
     * Handler of the running child; cancel requests are forwarded only to it.
     */
    protected BackupTaskTransferHandle mCurChildTransferHandle;
    /**
     * 需要copy的子任务数组.
     */
    protected ArrayList<BackupPhoneTaskInfoBean> mChildCoppingTaskArray;
    protected BackupSpeedReceiver mBackupSpeedReceiver;
    /**
     * Number of children accepted; since finished children are removed from the list, total minus
     * list size is the finished count.
     */
    protected int mAllTaskCount = 0;

    public BackupFolderCopyTaskTransferHandle() {
        // The speed receiver is registered in the constructor and unregistered when the folder
        // task ends.
        registerBoadcastReceiverHandle(WDApplication.getInstance());
    }

    @Override
    protected void finalize() throws Throwable {
        // unRegisterBoadcastReceiverHandle nulls the field, so this only unregisters a receiver
        // that the folder's end has not already removed.
        unRegisterBoadcastReceiverHandle(WDApplication.getInstance());
        super.finalize();
    }

    /**
     * 注册广播接受者
     *
     * @param context
     */
    private void registerBoadcastReceiverHandle(Context context) {
        IntentFilter mIntetFilter = new IntentFilter();
        // Must match the action checked in BackupSpeedReceiver.onReceive.
        mIntetFilter.addAction("BackupCopyTaskFolderSpeedNotification");
        mBackupSpeedReceiver = new BackupSpeedReceiver();
        context.registerReceiver(mBackupSpeedReceiver, mIntetFilter);
    }

    /**
     * 取消广播接受者
     *
     * @param context
     */
    private void unRegisterBoadcastReceiverHandle(Context context) {
        if (mBackupSpeedReceiver != null) {
            context.unregisterReceiver(mBackupSpeedReceiver);
            mBackupSpeedReceiver = null;
        }
    }

    private void handlerTransSpeedNotify(int taskID, String filePath) {
        // Same lock as child start and completion, so the list is not removed from while it is
        // being searched here.
        synchronized (this) {
            BackupPhoneTaskInfoBean copyTask = getTaskInfoFromTaskID(taskID, filePath);
            if (copyTask != null) {
                calculateFolderChildFileSpeed(copyTask);
                setTaskProgress(mCopyTaskTransferSpeed);
            }
        }
    }

    /**
     * A match needs both the task ID and the folder/name path; the result is null if the list is
     * not built yet or nothing matches.
     */
    private BackupPhoneTaskInfoBean getTaskInfoFromTaskID(int taskID, String filePath) {
        BackupPhoneTaskInfoBean copyTask = null;
        if (mChildCoppingTaskArray != null) {
            for (int i = 0; i < mChildCoppingTaskArray.size(); i++) {
                BackupPhoneTaskInfoBean taskInfo = mChildCoppingTaskArray.get(i);
                String path = taskInfo.getFileFolder() + "/" + taskInfo.getFileName();
                if (taskID == taskInfo.getTaskID() && filePath.equals(path)) {
                    copyTask = mChildCoppingTaskArray.get(i);
                    break;
                }
            }
            return copyTask;
        } else {
            return copyTask;
        }
    }

    /**
     * 计算文件夹子文件发送进度数据.
     *
     * @param copyTask
     */
    private void calculateFolderChildFileSpeed(BackupPhoneTaskInfoBean copyTask) {
        // Example: 4 children, 3 still in the list, running child at 50. The share is 0.25, the
        // child part is (int)12.5 = 12, the finished part is 1*100/4 = 25, so folder progress is
        // 37.
        if (mAllTaskCount != 0 && copyTask != null) {
            int nSize = mChildCoppingTaskArray.size();
            if (nSize <= mAllTaskCount) {
                float taskProgress = (float) 1 / (float) mAllTaskCount;
                int singleTaskSpeed = (int) ((float) copyTask.getProgerss() * taskProgress);
                int nSuccessTaskCount = mAllTaskCount - nSize;
                int finishTaskSpeed = (nSuccessTaskCount) * 100 / mAllTaskCount;
                mCopyTaskTransferSpeed = finishTaskSpeed + singleTaskSpeed;
            }
        }
    }

    @Override
    public void beginTransferFileHandleProcess() {
        if (mBackupSpeedReceiver == null) {
            // Re-registers when a previous run ended and unregistered the receiver, since
            // registration otherwise happens only in the constructor.
            registerBoadcastReceiverHandle(WDApplication.getInstance());
        }
        initValue();
        startCopyTaskCommand();
    }

    /**
     * 进行初始化操作,建立子任务数组。.
     */
    public void initValue() {
        mCurChildTransferFile = null;
        // A fresh list per run; mAllTaskCount is not reset here and only changes as
        // saveChildTransferTaskInfo adds tasks.
        mChildCoppingTaskArray = new ArrayList<BackupPhoneTaskInfoBean>();
    }

    @Override
    public void startCopyTaskCommand() {
    }

    @Override
    public void sendCancelTaskCommand() {
        if (mCurChildTransferHandle != null) {
            // The child turns a cancel into result 4, which finishCopyTaskCommandHandle passes up
            // without starting another child.
            mCurChildTransferHandle.sendCancelTaskCommand();
        }
    }

    public void createFolder() {
    }

    public void createFolderSuccessHandle() {
        // 解析文件夹树节点.return fileList.
        acceptFileNodeListForFolderPath(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName());
    }

    public void createFolderFauilHandle() {
        // Unregisters before reporting 1 to the delegate, because no children will run.
        unRegisterBoadcastReceiverHandle(WDApplication.getInstance());
        delegate.finishCopyTaskCommandHandle(1);
    }

    public void acceptFileNodeListForFolderPath(String folderPath) {
    }

    /**
     * save child file nodes as copy tasks.
     *
     * @param childFileArray
     */
    public void saveChildTransferTaskInfo(List<FileNode> childFileArray) {
        for (FileNode fileInfo : childFileArray) {
            BackupPhoneTaskInfoBean copyTask = new BackupPhoneTaskInfoBean();
            copyTask.setUserID(mCurTransferFile.getUserID());
            // New children start pending (status 1) with task type 1, which
            // beginCopyTaskCommmandHandle accepts.
            copyTask.setOperateType(1);
            String tmpPath = UtilTools.getFilePath(fileInfo.getFileDevPath());
            copyTask.setFileFolder(tmpPath);
            copyTask.setFileName(fileInfo.getFileName());
            // Each child saves inside the folder's own destination, its save folder joined with
            // its save name.
            String tmpWPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
            copyTask.setSaveFolder(tmpWPath);
            copyTask.setSaveName(fileInfo.getFileName());
            copyTask.setCreateTime(fileInfo.getFileCreateTime());
            copyTask.setFileSize(fileInfo.getFileSize());
            copyTask.setStatus(1);
            copyTask.setTaskType(1);
            // A node marked 1 is treated as a folder.
            boolean isFolder = (fileInfo.getFileTypeMarked() == 1);
            copyTask.setFolder(isFolder);
            int type;
            if ("AIGO".equals("ASUS")) {
                type = BackupUtils.asusCheckCurrentTaskType(copyTask);
            } else {
                type = BackupUtils.checkCurrentTaskType(copyTask);
            }
            // Files are kept only if they match the type filter; folders are kept only if they
            // hold a subfolder or a wanted file. Anything else is never copied or counted.
            if (!isFolder) {
                // 仅仅添加符合条件的指定文件类型.
                if (BackupUtils.checkIsTypeFile(copyTask.getFileName(), type)) {
                    mChildCoppingTaskArray.add(copyTask);
                    mAllTaskCount = mChildCoppingTaskArray.size();
                }
            } else {
                // 处理底下子文件夹下，或者当前文件夹下有需要的文件.
                if (BackupUtils.checkCurrentFolderHasChildFoler(copyTask) || BackupUtils.checkCurrentFolderHasNeedFile(copyTask, type)) {
                    mChildCoppingTaskArray.add(copyTask);
                    mAllTaskCount = mChildCoppingTaskArray.size();
                }
            }
        }
    }

    /**
     * 创建一个独立的线程处理下一个子任务.
     */
    public void beginThreadToHandleChildCopyTaskCommand() {
        // A new thread lets the completion handler that calls this return and release the lock;
        // the new thread's beginCopyTaskHandle waits on that lock before picking the next child.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                beginCopyTaskHandle();
            }
        });
        thread.start();
    }

    /**
     * 线程同步机制.
     */
    public void beginCopyTaskHandle() {
        synchronized (this) {
            boolean isHaveNextTask = acceptNextCopyTaskFileCommand();
            if (isHaveNextTask) {
                beginCopyTaskCommmandHandle();
            } else {
                folderTaskFinishHandle();
            }
        }
    }

    /**
     * 线性处理操作，一次执行一个任务.
     *
     * @return
     */
    public boolean acceptNextCopyTaskFileCommand() {
        // Takes the first child in list order with status 1; running children are status 3 and
        // finished ones are removed, so none is picked twice.
        boolean isHaveNextTask = false;
        mCurChildTransferFile = null;
        for (BackupPhoneTaskInfoBean fileInfo : mChildCoppingTaskArray) {
            if (fileInfo.getStatus() == 1) {
                isHaveNextTask = true;
                mCurChildTransferFile = fileInfo;
                break;
            }
        }
        return isHaveNextTask;
    }

    public void beginCopyTaskCommmandHandle() {
        if (mCurChildTransferFile.isFolder()) {
            // 单纯文件夹上传处理.
            if (mCurChildTransferFile.getTaskType() == 1
                    || mCurChildTransferFile.getTaskType() == 2) {
                mCurChildTransferHandle = new BackupUploadFolderTaskTransferHandle();
            }
        } else {
            // 单纯文件上传处理.
            if (mCurChildTransferFile.getTaskType() == 1
                    || mCurChildTransferFile.getTaskType() == 2) {
                mCurChildTransferHandle = new BackupUploadTaskTransferHandle();
            }
        }
        // Marked running before the handler starts, so a later scan skips it.
        mCurChildTransferFile.setStatus(3);
        // Passing this as the delegate routes the child's result into finishCopyTaskCommandHandle.
        mCurChildTransferHandle.beginThreadToTransferFile(mCurChildTransferFile, this);
    }

    /**
     * 到这里处理完当前的文件夹下所有任务.
     */
    public void folderTaskFinishHandle() {
        unRegisterBoadcastReceiverHandle(WDApplication.getInstance());
        // Reports 0 whenever the list runs out, even if some children failed; file failures are
        // only tallied in the shared failed count.
        delegate.finishCopyTaskCommandHandle(0);
    }

    @Override
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int result) {

    }

    public void refershFolderTaskProgress() {
        if (mAllTaskCount != 0) {
            int nSize = mChildCoppingTaskArray.size();
            if (nSize < mAllTaskCount) {
                int nSuccessTaskCount = mAllTaskCount - nSize;
                // Example: 4 children with 1 left gives 3*100/4 = 75. The nSize < total test skips
                // the update before anything has finished.
                mCopyTaskTransferSpeed = (nSuccessTaskCount) * 100 / mAllTaskCount;
                setTaskProgress(mCopyTaskTransferSpeed);
            }
        }
    }

    @Override
    public void finishCopyTaskCommandHandle(int result) {
        // result: 1 失败 0 是成功
        if (result == 0) {
            // Only file children are counted in the shared finished and failed counts; folder
            // children are not.
            if (!mCurChildTransferFile.isFolder()){
                int count = BackupTransferFileHandleInStance.getInstance().getmBackupFinishFileCount();
                BackupTransferFileHandleInStance.getInstance().setmBackupFinishFileCount(count+1);
            }
            copyChildTaskSuccessHandle();
        } else {
            if (!mCurChildTransferFile.isFolder()){
                int count = BackupTransferFileHandleInStance.getInstance().getmBackupFailedFileCount();
                BackupTransferFileHandleInStance.getInstance().setmBackupFailedFileCount(count+1);
            }
            // This handler's own flags override the child's code, with cancel checked before
            // pause.
            if (mIsCancelTask) {
                result = 4;// 取消特殊值
            } else if (mIsPauseTask) {
                result = 3;// 暂停特殊值
            }
            // A plain failure skips to the next child; a pause, a cancel or any other nonzero code
            // stops the folder and is passed up after unregistering.
            if (result == 1) {
                copyChildTaskFailedHandle();
            } else {
                unRegisterBoadcastReceiverHandle(WDApplication.getInstance());
                delegate.finishCopyTaskCommandHandle(result);
            }
        }
    }

    public void copyChildTaskSuccessHandle() {
        synchronized (this) {
            // Status 5 marks success and 4 marks failure; either way the child leaves the list, so
            // the finished count rises by one.
            mCurChildTransferFile.setStatus(5);
            mChildCoppingTaskArray.remove(mCurChildTransferFile);
            refershFolderTaskProgress();
            beginThreadToHandleChildCopyTaskCommand();
        }
    }

    public void copyChildTaskFailedHandle() {
        synchronized (this) {
            mCurChildTransferFile.setStatus(4);
            mChildCoppingTaskArray.remove(mCurChildTransferFile);
            refershFolderTaskProgress();
            beginThreadToHandleChildCopyTaskCommand();
        }
    }

    public class BackupSpeedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BackupCopyTaskFolderSpeedNotification")) {
                // The task ID defaults to 0 when the extra is absent; ID and path are matched
                // against the child list.
                int taskID = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
                String filePath = intent.getStringExtra("BroadcastDefaultStringKey");
                handlerTransSpeedNotify(taskID, filePath);
            }
        }

    }
}
