/*
 * Runs a device-to-device copy (task type 5) or move (task type 6) of mCurTransferFile and tracks
 * it to completion, using fields inherited from FileCopyTaskTransferHandle. startCopyTaskCommand
 * picks the command. A move whose source under "/card" and destination lie in the same partition
 * goes straight to UStorageDeviceCommandAPI.moveFile on a background thread, which reports the
 * result itself. Every other path sends a command through wifiDJniDaoImpl. When callback ID 2116
 * or 2117 succeeds, progress polling starts. Each 2121 reply either ends the task through delegate
 * or updates the progress and schedules the next poll.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;
import android.os.SystemClock;

import com.renvenix.UStorageDeviceCommandAPI;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveCopyFileSpeed;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * 文件粘贴拷贝任务 设备端粘贴拷贝
 */
public class DeviceCopyTaskTransferHandle extends FileCopyTaskTransferHandle
        implements IRecallHandle {

    /**
     * Delay in milliseconds before each single progress request; each poll is a one-shot
     * sleep-then-send thread, not a repeating timer.
     */
    private static final int REQUEST_COPYSPEED_TIMER = 700;// 发送获取进度包 命令间隔
    // 设备到设备 传输方式 1为文档云方式
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

    @Override
    public void startCopyTaskCommand() {
        // 开始传输
        LogWD.writeMsg(this, 4, "startCopyTaskCommand() " + "开始传输_文件判断完成开始传输_设备到设备");
        // Task types other than 5 and 6 fall through both branches and send no command.
        if (mCurTransferFile.getTaskType() == 5) {
            // 复制并粘贴文件 发送拷贝传输命令
            sendDeviceCopyFileCommand();
        } else if (mCurTransferFile.getTaskType() == 6) {
            // 根据切换的方式来进行请求不同的命令
            if (TRANSFER_CURRENT_WAY == 1) {
                // 文档云方式剪切
                sendDeviceMoveFileCommand();
            } else {
                // 获得保存路径和复制文件路径
                String srcFolder = mCurTransferFile.getFileFolder();
                String saveFolder = mCurTransferFile.getSaveFolder();
                // 打印路径
                com.renvenix.logmanage.LogWD.writeMsg(this,8,"srcFolder-----move:  "+srcFolder);
                com.renvenix.logmanage.LogWD.writeMsg(this,8,"saveFolder-----move:  "+saveFolder);

                //获取分区根目录
                AOADevicePartInfo partInfo = new AOADevicePartInfo();

                // Only sources containing "/card" get a partition lookup; every other source uses
                // the Wi-Fi move command.
                if (srcFolder.contains("/card")) {
                    // vsGetPartInfo fills partInfo in place; if mountDir stays null, the check
                    // below fails and the Wi-Fi move is used.
                    UStorageDeviceCommandAPI.getInstance().vsGetPartInfo(srcFolder,partInfo);
                    String rootPath = partInfo.mountDir;

                    com.renvenix.logmanage.LogWD.writeMsg(this,8,"rootPath-----move:  "+rootPath);

                    // 目标路径在同一分区下时直接调用USB方式剪切
                    if (rootPath != null && (saveFolder.equals(rootPath)
                            || saveFolder.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))) {
                        // Same partition means saveFolder equals rootPath or starts with rootPath
                        // plus a slash; adding the slash keeps root "/card1" from matching
                        // "/card10/a".
                        com.renvenix.logmanage.LogWD.writeMsg(this,8,"rootPath-----move:  同");
                        sendDeviceMoveFileCommandForStorage();
                    } else {
                        com.renvenix.logmanage.LogWD.writeMsg(this,8,"rootPath-----move:  不同");
                        sendDeviceMoveFileCommand();
                    }
                } else {
                    sendDeviceMoveFileCommand();
                }
            }
        }
    }

    /**
     * 取消任务 发送取消传输的设备命令
     */
    @Override
    public void sendCancelTaskCommand() {
        // Both full paths are folder plus "/" plus name, passed through Uri.parse and back to a
        // string.
        LogWD.writeMsg(this,4,"sendCancelTaskCommand()");
        // 取消传输命令
        String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        wifiDJniDaoImpl.sendCancelTranslateCommand(this,
                strFilePath,strSavePath,18);
    }

    @Override
    public void acceptCopySpeedForTimer() {
        // 接收文件进度 定时发送获取进度
        LogWD.writeMsg(this, 4, "acceptCopySpeedForTimer()");
        // Each call starts a fresh thread that sleeps 700 ms and sends one progress request; if
        // interrupted, it logs and sends nothing, so that poll ends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                LogWD.writeMsg(this, 4, "acceptCopySpeedForTimer() run() ");
                try {
                    Thread.sleep(REQUEST_COPYSPEED_TIMER);
                    sendGetDeviceCopyFileSpeedCommand();
                } catch (InterruptedException e) {
                    LogWD.writeMsg(e);
                }
            }
        });
        thread.start();
    }

    /**
     * 发送拷贝传输命令
     */

    public void sendDeviceCopyFileCommand() {

        LogWD.writeMsg(this,4,"sendDeviceCopyFileCommand()");
        // 发送拷贝传输命令
        com.renvenix.logmanage.LogWD.writeMsg(this,8,"mCurTransferFile.getFileFolder():  "+mCurTransferFile.getFileFolder()
                +"---mCurTransferFile.getFileName():  "+mCurTransferFile.getFileName());
        com.renvenix.logmanage.LogWD.writeMsg(this,8,"mCurTransferFile.getFileFolder():  "+mCurTransferFile.getSaveFolder()
                +"---mCurTransferFile.getFileName():  "+mCurTransferFile.getSaveName());
        String strFilePath;
        String strSavePath;
        // In mode 1 the paths join the raw folder and name; in other modes each part is decoded
        // from URL form, joined with "/", and the whole path is encoded again.
        if (TRANSFER_CURRENT_WAY == 1) {
            strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
            strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        } else {

            String strFolder = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileFolder());
            String utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder());
            String saveName = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());

            com.renvenix.logmanage.LogWD.writeMsg(this,8,"strFolder"+strFolder+"----utf8CodeInfoFromURL:  "+utf8CodeInfoFromURL+"----saveName:  "+saveName);
            // In this branch both the source and destination paths end in the save name, not the
            // file name.
            strFilePath = UtilTools.getURLCodeInfoFromUTF8(strFolder + "/" + saveName);
            strSavePath = UtilTools.getURLCodeInfoFromUTF8(utf8CodeInfoFromURL + "/" + saveName);
        }

        com.renvenix.logmanage.LogWD.writeMsg(this, 8, "strFilePath:  " + strFilePath + "---strSavePath:  " + strSavePath);
        // A successful reply for this command starts polling through case 2116/2117 in
        // recallHandleSuccess.
        wifiDJniDaoImpl.sendCopyFileCommand(this,
                strFilePath, strSavePath, 10);
    }

    /**
     * 发送剪切移动传输命令---Wifi方式
     */
    public void sendDeviceMoveFileCommand() {
        // Unlike the storage move, the destination here includes the save name after the save
        // folder.
        LogWD.writeMsg(this,4,"sendDeviceMoveFileCommand()");
        // 发送剪切命令
        String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
        String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        wifiDJniDaoImpl.sendMoveFileCommand(this,strFilePath,
                strSavePath,15);
    }

    /**
     * 发送剪切移动命令---USB方式
     */
    private void sendDeviceMoveFileCommandForStorage() {
        new Thread(){
            public void run(){
                // Runs on its own thread after an 800 ms sleep, so startCopyTaskCommand returns
                // before the move happens.
                SystemClock.sleep(800);
                LogWD.writeMsg(this,4,"sendDeviceMoveFileCommand()");
                // 发送剪切命令
                String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
                // The storage move passes only the destination folder, without the save name.
                String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder()).toString();

                // moveFile receives both paths decoded from URL form.
                strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
                strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);

                // 直接调用USB方式剪切
                int errCode = UStorageDeviceCommandAPI.getInstance().moveFile(strFilePath,strSavePath);

                // Return code 0 counts as success: progress is forced to 100 and the task finishes
                // with 0. Any other code finishes with 1. No progress polling is started on this
                // path.
                if(errCode == 0) {
                    mCopyTaskTransferSpeed = 100;
                    mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                    setTaskProgress(mCopyTaskTransferSpeed);
                    delegate.finishCopyTaskCommandHandle(0);
                }else{
                    delegate.finishCopyTaskCommandHandle(1);
                }
            }
        }.start();
    }


    /**
     * 发送获取拷贝文件进度命令
     */
    public void sendGetDeviceCopyFileSpeedCommand() {
        // Builds its paths the same way as sendDeviceCopyFileCommand for each transfer mode.
        LogWD.writeMsg(this, 4, "sendGetDeviceCopyFileSpeedCommand()");
        // 发送获取进度命令
        String strFilePath;
        String strSavePath;

        if (TRANSFER_CURRENT_WAY == 1) {
            strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
            strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
        } else {
            String strFolder = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileFolder());
            String utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder());
            String saveName = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());

            com.renvenix.logmanage.LogWD.writeMsg(this,8,"strFolder"+strFolder+"----utf8CodeInfoFromURL:  "+utf8CodeInfoFromURL+"----saveName:  "+saveName);

            strFilePath = UtilTools.getURLCodeInfoFromUTF8(strFolder + "/" + saveName);
            strSavePath = UtilTools.getURLCodeInfoFromUTF8(utf8CodeInfoFromURL + "/" + saveName);

        }
        wifiDJniDaoImpl.sendCopyFileSpeed(this,
                strFilePath,strSavePath);
    }

    /**
     * 任务取消成功处理
     */
    private void cancelTranslateFinishHandle() {
        LogWD.writeMsg(this,4,"cancelTranslateFinishHandle() mIsPauseTask = "
                + mIsPauseTask + " mIsCancelTask = " + mIsCancelTask +
                " taskType = " + mCurTransferFile.getTaskType());

        com.renvenix.logmanage.LogWD.writeMsg(this,8,"cancelTranslateFinishHandle() mIsPauseTask = "
                + mIsPauseTask + " mIsCancelTask = " + mIsCancelTask +
                " taskType = " + mCurTransferFile.getTaskType());
        // A move always reports 4, whatever the pause flag. A copy reports 3 when paused, 4 when
        // cancelled, and 1 otherwise. Pause is checked first, so if both flags are set the result
        // is 3.
        if (mCurTransferFile.getTaskType() == 6) {
            // 剪切移动情况 按取消结果处理
            com.renvenix.logmanage.LogWD.writeMsg(this,8,"剪切取消处理");
            delegate.finishCopyTaskCommandHandle(4);
        } else {
            if (mIsPauseTask) {
                delegate.finishCopyTaskCommandHandle(3);
            } else if (mIsCancelTask) {
                delegate.finishCopyTaskCommandHandle(4);
            } else {
                delegate.finishCopyTaskCommandHandle(1);
            }
        }


    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // 命令回调成功，解析接收到的数据并刷新UI显示
        if (delegate != null) {
            // With a null delegate the whole callback is ignored, including any rescheduling of
            // polls.
            int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();

            LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = " + successTypeID);
            switch (successTypeID) {

                // Both IDs start the first delayed progress poll.
                case 2116:
                case 2117:
                    // 开启获取进度定时器
                    acceptCopySpeedForTimer();
                    break;

                case 2121:
                    // 处理获取进度结果
                    com.renvenix.logmanage.LogWD.writeMsg(this, 8, "COMMAND_SEND_WEBDAV_COPY_FILE_SPEED");

                    // The cast assumes a 2121 reply always carries a ReceiveCopyFileSpeed.
                    ReceiveCopyFileSpeed receiveCopyFileSpeed = (ReceiveCopyFileSpeed) taskreceive
                            .getReceiveData();
                    int speedStatus = receiveCopyFileSpeed.getStatus();
                    com.renvenix.logmanage.LogWD.writeMsg(this, 8, "recallHandleSuccess() speedStatus = " + speedStatus);
                    LogWD.writeMsg(this, 4, "recallHandleSuccess() speedStatus = " + speedStatus);

                    // Status 0 goes to the cancel handler and status 1 finishes with 0. Any other
                    // status is treated as in progress: for example, status 2 with process 40
                    // stores 40 on the file and the task, then polls again after 700 ms.
                    if (speedStatus == 0) {
                        cancelTranslateFinishHandle();
                    } else if (speedStatus == 1) {
                        com.renvenix.logmanage.LogWD.writeMsg(this, 8, "TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS");
                        delegate.finishCopyTaskCommandHandle(0);

                    } else {
                        mCopyTaskTransferSpeed = receiveCopyFileSpeed.getProcess();
                        mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
                        com.renvenix.logmanage.LogWD.writeMsg(this, 8, "mCopyTaskTransferSpeed：" + mCopyTaskTransferSpeed);
                        setTaskProgress(mCopyTaskTransferSpeed);
                        // 再次开启定时器获取进度，都是异步
                        acceptCopySpeedForTimer();

                    }
                    break;

                // Reaches the same handler as a status-0 progress reply.
                case 2123:
                    // 取消结束处理
                    cancelTranslateFinishHandle();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {

        // 命令回调错误，处理错误并刷新UI显示
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // The error code is only logged; it does not change the handling below.
        long errorCode = taskreceive.getErrorinfo().getErrCode();

        LogWD.writeMsg(this, 4, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);

        // Errors on the copy/move IDs or the progress ID schedule another poll, so polling goes on
        // until a 2121 reply carries status 0 or 1. Errors with other IDs are only logged.
        if (errorTypeID == 2117
                || tasksend.getTaskSendInfo().getTaskTypeID() == 2116
                || tasksend.getTaskSendInfo().getTaskTypeID() == 2121) {
            // 获取进度连接设备失败
            LogWD.writeMsg(this,4096,"recallHandleError() " +
                    "设备到设备_获取进度失败");

            acceptCopySpeedForTimer();
        }
    }

    /**
     * Exceptions follow exactly the error path.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // 处理异常
        recallHandleError(tasksend, taskreceive);

    }

    /**
     * Left empty because progress comes only from 2121 replies handled in recallHandleSuccess.
     */
    @Override
    public void recallHandleProcess(TaskSend task, TaskReceive receive) {
        // 接收进度的接口命令需要在成功回调中自己触发一个定时器再次执行该命令
    }

}
