/*
 * Uploads one backup file over one of two transports, chosen by the constant TRANSFER_CURRENT_WAY:
 * when it is 1, a JNI range upload whose results arrive through the IRecallHandle callbacks;
 * otherwise a U-storage write that a background thread polls once a second for progress. Callbacks
 * are routed by task type ID: 2119 replies carry the upload range to resume from, and 2120 is the
 * upload itself. Every outcome ends in uploadTaskFinishHandle, which hands a code to the delegate:
 * 0 success, 1 failure, 3 pause, 4 cancel. The U-storage path shares proccessPointInfo and
 * isGetProcess between the caller, the polling thread and cancel.
 */
package valsadex.BasicHandleRelated.backup.mediafile.filetransferhandler;

import android.net.Uri;
import android.os.SystemClock;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.backup.mediafile.BackupTaskTransferHandle;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class BackupUploadTaskTransferHandle extends BackupTaskTransferHandle implements IRecallHandle {

    private static final String TAG = "BackupUploadTaskTransferHandle";
    /**
     * Passed with both the upload and the cancel request, so cancelTask targets the same command
     * that sendUploadRangeFile started.
     */
    public static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;
    // 检测当前数据接口为 1 WIfi大容量 2 u-storage
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    /**
     * Recreated for each U-storage upload; the write call fills it, the polling thread reads it,
     * and cancel sets its cancel flag.
     */
    ProccessPointInfo proccessPointInfo = null;
    /**
     * Volatile because cancel and the error path clear it on one thread while the polling loop
     * reads it on another.
     */
    private volatile boolean isGetProcess = true;

    @Override
    public void startCopyTaskCommand() {
        LogWD.writeMsg(this, 32768, "startCopyTaskCommand()");
        if (TRANSFER_CURRENT_WAY == 1) {
            // updateOpt 3 with range 0 is the fresh-start form; the resume path in
            // recallHandleSuccess sends 2 with the range the device reported.
            sendUploadFileCommand(3, 0);
        } else {
            // On this path updateOpt and range are only logged; the write always starts at offset
            // 0.
            sendUploadFileCommandForUStorage(3, 0);
        }
    }

    @Override
    public void sendCancelTaskCommand() {
        LogWD.writeMsg(this, 32768, "sendCancelTaskCommand()");
        if (TRANSFER_CURRENT_WAY == 1) {
            sendCancelTaskCommandForWiFiDisk();
        } else {
            sendCancelTaskCommandForUStorage();
        }
    }

    private void sendCancelTaskCommandForUStorage() {
        // proccessPointInfo is only created in sendUploadFileCommandForUStorage, so it may
        // still be null if the upload has not begun.
        if (proccessPointInfo != null) {
            proccessPointInfo.setIsCancel(true);
        }
        // Set before setTransferHandlerStatus so it reports 4, unless the pause flag is also set,
        // which takes priority and gives 3.
        mIsCancelTask = true;
        setTransferHandlerStatus();
        // The polling loop tests this flag only at the top of each iteration, so a read already
        // past its sleep still completes.
        isGetProcess = false;
    }

    private void sendCancelTaskCommandForWiFiDisk() {
        if (mCurTransferFile.getOperateType() == 2) {
        }
        // Any error reply for type 2120 goes to recallHandleError, which maps it through the pause
        // and cancel flags.
        wifiDJniDaoImpl.cancelTask(this, 2120, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
    }

    /**
     * Success from a child whose task type is 2 is swallowed; every other code, or success for
     * other task types, reaches the delegate when one is set.
     */
    public void uploadTaskFinishHandle(int isSuccess) {
        LogWD.writeMsg(this, 32768, "uploadTaskFinishHandle() isSuccess = " + isSuccess);
        // 针对于文件夹露任务特殊处理
        if (isSuccess == 0 && mCurTransferFile.getTaskType() == 2) {
        } else {
            if (delegate != null) {
                delegate.finishCopyTaskCommandHandle(isSuccess);
            }
        }
    }

    public void sendUploadFileCommand(int updateOpt, long range) {
        LogWD.writeMsg(this, 32768, "sendUploadFileCommand() updateOpt = " + updateOpt + " range = " + range);
        // 本地源文件路径
        String oriPathKey = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName())
                .toString();
        // 保存路径
        String savePathKey = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
        // 保存文件名
        String saveFileKey = Uri.parse(mCurTransferFile.getSaveName()).toString();
        // 时间戳
        String creatimeKey = mCurTransferFile.getCreateTime();
        // 发送命令
        wifiDJniDaoImpl.sendUploadRangeFile(this, oriPathKey, savePathKey, saveFileKey, creatimeKey, range, updateOpt,
                TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
    }

    /**
     * 循环调用，不断获取进度.
     */
    public void sendUploadFileCommandForUStorage(int updateOpt, long range) {
        LogWD.writeMsg(this, 32768, "sendUploadFileCommand() updateOpt = " + updateOpt + " range = " + range);
        // 本地源文件路径
        String oriPathKey = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName())
                .toString();
        // 保存路径
        String savePathKey = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
        // 保存文件名
        String saveFileKey = Uri.parse(mCurTransferFile.getSaveName()).toString();
        // 时间戳
        mCurTransferFile.getCreateTime();
        // Both paths go through UtilTools.getUTF8CodeInfoFromURL; the destination is joined with
        // the save name into one path here, unlike the WiFi path, which sends folder and name
        // separately.
        oriPathKey = UtilTools.getUTF8CodeInfoFromURL(oriPathKey);
        savePathKey = UtilTools.getUTF8CodeInfoFromURL(savePathKey + "/" + saveFileKey);
        // Created before the polling thread starts, because that thread dereferences it on its
        // first read.
        proccessPointInfo = new ProccessPointInfo();
        // The thread is started before writeFileFromPath, so progress is read while the write
        // fills proccessPointInfo.
        startThread2GetProcess();
        int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(oriPathKey, savePathKey, 0, 0,
                proccessPointInfo);
        // A nonzero error code stops the polling thread and reports failure at once.
        if (errCode != 0) {
            isGetProcess = false;
            // A nonzero code reports 1 (failure) directly, without consulting the pause or cancel
            // flags.
            uploadTaskFinishHandle(1);
        }
    }

    public void sendGetUploadRangeCommand() {
        String destPathKey = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName())
                .toString();
        // Queries the temporary range already stored at the destination; the reply comes back as
        // type 2119.
        wifiDJniDaoImpl.sendUploadFileRangeGet(this, destPathKey, 12);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 32768, "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID) {
            case 2119:
                ReceiveUploadFileRangeGet receiveUploadFileRangeGet = (ReceiveUploadFileRangeGet) taskreceive
                        .getReceiveData();
                long nRange = receiveUploadFileRangeGet.getTmpRange();
                // Resumes with updateOpt 2 from the returned byte range. For example, a tmp range
                // of 4096 restarts the upload at 4096 instead of 0.
                sendUploadFileCommand(2, nRange);
                break;
            case 2120:
                uploadTaskFinishHandle(0);
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 32768, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
        switch (errorTypeID) {
            case 2119:
                uploadTaskFinishHandle(1);
                break;
            case 2120:
                // Upload errors are resolved by the pause and cancel flags, so a cancelled upload
                // reports 4 rather than 1.
                setTransferHandlerStatus();
                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
            case 2120:

                RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive
                        .getReceiveData();

                // The progress value is stored in the speed field, set on the file bean, and
                // pushed through setTaskProgress.
                mCopyTaskTransferSpeed = recallProgressInfo.getPorgress();
                mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                setTaskProgress(mCopyTaskTransferSpeed);
                break;
        }
    }

    /**
     * Each second it reads the process value. At 100 or more it reports success once and exits;
     * below that, say 45, it stores 45 on the bean and pushes it as task progress.
     */
    private void startThread2GetProcess() {
        new Thread() {
            public void run() {
                while (isGetProcess) {
                    SystemClock.sleep(1000);
                    mCopyTaskTransferSpeed = proccessPointInfo.getProcess();
                    if (mCopyTaskTransferSpeed >= 100) {
                        uploadTaskFinishHandle(0);
                        break;
                    }
                    mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                    setTaskProgress(mCopyTaskTransferSpeed);
                }
            };

        }.start();
    }

    /**
     * 得到当前任务暂停,取消的状态，然后传递最终的结果给协议层
     */
    private void setTransferHandlerStatus() {
        // Pause is tested before cancel, so if both flags are set the result is 3.
        if (mIsPauseTask) {
            uploadTaskFinishHandle(3);
        } else if (mIsCancelTask) {
            uploadTaskFinishHandle(4);
        } else {
            uploadTaskFinishHandle(1);
        }
    }
}
