/*
 * Builds request objects for the registered Wi-Fi disk (WebDAV file listing, delete, mkdir,
 * download, upload, copy, move, backup, cancel) and hands each to the
 * DeviceCommunicateJniLibInstance singleton through sendTaskSendcommand, tagged with a numeric
 * command type and a request ID. The class holds no fields: every method reads the device IP and
 * port, and sometimes the user name, from RegistDeviceUserInfoInStance at call time, so a change
 * of registered device affects the next call. No call here returns a result; requestObg is passed
 * through unchanged with each command. The paired calls, such as the range-upload Get before the
 * range upload, are kept in order by callers, since nothing in this class enforces any sequence.
 */
package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import android.text.TextUtils;
import android.util.Log;

import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetSDBackupSchdule;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetSDBackupEnable;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFileSpeed;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadRangeFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.SetCancelTransport;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFileRangeGet;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadRangeFile;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Wifi盘WebDav协议接口 数据层接口实现
 */

public class WifiDiskWebDavJNIDaoImpl {

    /**
     * 分页查询文件列表
     */
    public void queryFileList(String querypath, Object requestObg, int curPage) {
        LogWD.writeMsg(this, Log.INFO, "queryFileList() querypath = " + querypath + " curPage = " + curPage);

        // The device IP and port are looked up through the full singleton chain on each use rather
        // than cached, so the struct always targets whichever device is registered at this moment.
        PropFindPageFile FindPageFile = new PropFindPageFile(querypath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // 发送本地指令
        if (curPage >= 1) {
            // Page 1 is sent as index 0, so callers count from 1 and the request counts from 0.
            // The index is the first entry's position, so page N starts at entry (N - 1) * 200
            // and the pages stay consecutive.
            curPage = (curPage - 1) * 200;
        }
        // The page size of 200 must match the multiplier above, or pages would overlap or leave
        // gaps. A curPage of 0 or below skips the conversion and is passed unchanged as the start
        // index, so 0 asks for the same entries as page 1.
        FindPageFile.setPageValue(curPage,200);

        // Sent as command type 2102 with a fixed request ID of 1, so every paged query shares the
        // same ID no matter which page is asked for.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg,
                2102, 1, FindPageFile);
    }

    /**
     * 按指定深度查询文件列表
     */
    public void getFileListWithDepth(String path, Object requestObg, int depth, int requestID) {
        LogWD.writeMsg(this, Log.INFO, "getFileListWithDepth() path = " + path + " depth = " + depth);

        // Unlike the paged query, this uses PropFindFile with an explicit depth and lets the
        // caller choose the request ID, so several listings can be told apart.
        PropFindFile findFile = new PropFindFile(path,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // The depth is passed through unchecked; its allowed values are those of PropFindFile and
        // the device.
        findFile.setDepth(depth);

        // 发送本地指令
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2101,
                requestID, findFile);
    }


    /**
     * 获取用户有权限的目录
     */
    public void getUdirList(Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "getUdirList()");

        // 请求用户本地私有目录
        GetUserDirList GUDirList = new GetUserDirList(
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        // 获取用户有权限的目录
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 410,
                GUDirList);
    }

    /**
     * 获取子目录或者文件列表
     */
    public void sendGetChildFileList(String path, Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "sendGetChildFileList() path = " + path);

        // The device bean is fetched once for the IP, but the port below is still read again
        // through the singleton chain; both come from the same registration.
        DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean();
        // The longer PropFindPageFile constructor fixes the numeric arguments 0, 10000, 0, 0 here
        // instead of calling setPageValue, and the struct is sent under type 2101, the type
        // getFileListWithDepth uses, rather than 2102.
        PropFindPageFile pageFile = new PropFindPageFile(path, deviceInfoBean.getDeviceIP(),
                0, 10000, 0, 0,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2101,
                1, pageFile);
    }

    /**
     * 删除文件或者目录
     */
    public void deleteFile(String deletePath, Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "deleteFile() deletePath = " + deletePath);

        // 删除时，将/data/之前的删掉
        if (deletePath.contains("/data/")) {
            int idx = deletePath.indexOf("/data/");
            deletePath = deletePath.substring(idx, deletePath.length());
        }

        DeleteFile deleteFile = new DeleteFile(deletePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        // Delete is type 2114 with a fixed request ID of 1, so overlapping deletes carry the same
        // ID.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2114,
                1, deleteFile);
    }

    /**
     * 创建文件夹指令
     */
    public void sendMkcolFolderCommand(String pathOpt, Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "sendMkcolFolderCommand() pathOpt = " + pathOpt);

        // The folder path is passed as given, without the "/data/" trimming that deleteFile
        // applies.
        MkcolFoloder mkcolFoloder = new MkcolFoloder(pathOpt,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2115, 1,
                mkcolFoloder);
    }

    /**
     * 下载文件
     */
    public void sendDownloadCommand(Object requestObg, String strFilePath, String strSavePath, int taskID) {
        LogWD.writeMsg(this, Log.INFO, "sendDownloadCommand() strFilePath = " + strFilePath + " strSavePath = "
                + strSavePath + " cmdID = " + taskID);
        // 文件路径
        DownloadFile DownloadFile1 = new DownloadFile(strFilePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // The save path is set after construction; the struct is sent with it already filled in,
        // so the setter must stay before the send.
        DownloadFile1.setSavePath(strSavePath);
        // The caller's taskID is used as the request ID, which is what cancelTask later needs to
        // name this download.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2111, taskID,
                DownloadFile1);
    }

    /**
     * 下载大文件 Range请求
     */
    public void sendDownloadRangeCommand(Object requestObg, String strFilePath, String strSavePath, int taskID) {
        LogWD.writeMsg(this, Log.INFO, "sendDownloadRangeCommand() strFilePath = " + strFilePath + " strSavePath = "
                + strSavePath + " cmdID = " + taskID);
        // 文件路径
        DownloadRangeFile downloadRangeFile = new DownloadRangeFile(strFilePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        downloadRangeFile.setSavePath(strSavePath);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg,
                2118, taskID, downloadRangeFile);
    }

    /**
     * 上传大文件请求之前的Get请求
     */
    public void sendUploadFileRangeGet(Object requestObg, String filePath, int taskID) {
        LogWD.writeMsg(this, Log.INFO, "sendUploadFileRangeGet() filePath = " + filePath + " cmdID = " + taskID);
        // Only the remote file path is sent, under type 2119; this is the Get that the range
        // upload under type 2120 follows.
        UploadFileRangeGet uploadFileRangeGet = new UploadFileRangeGet(filePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg,
                2119, taskID, uploadFileRangeGet);
    }

    /**
     * 上传大文件
     */
    public void sendUploadRangeFile(Object requestObg, String filePath, String savePath, String saveName, long range,
                                    int opt, int taskID) {
        LogWD.writeMsg(this, Log.INFO, "sendUploadRangeFile() filepath = " + filePath + " savePath = "
                + savePath + " range = " + range + " opt = " + opt + " cmdId = " + taskID);
        // The range and opt values are forwarded as given; this overload sends no last-modified
        // time.
        UploadRangeFile uploadRangeFile = new UploadRangeFile(savePath, "a11333590700598",
                filePath, saveName, range, opt,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg,
                2120, taskID, uploadRangeFile);
    }

    /**
     * 上传大文件
     */
    public void sendUploadRangeFile(Object requestObg, String filePath, String savePath, String saveName,
                                    String mLastModifiedTime, long range, int opt, int taskID) {
        LogWD.writeMsg(this, 32768, "sendUploadRangeFile() filePath = " + filePath + " savePath = "
                + savePath + " range = " + range + " opt = " + opt + " cmdId = " + taskID);

        // A null or empty time becomes the string "0", so the device always receives some
        // timestamp value.
        if (TextUtils.isEmpty(mLastModifiedTime)) {
            mLastModifiedTime = "0";
        } else {
            // An ISO-style value with a "T" between date and time, such as "yyyy-MM-ddTHH:mm:ss",
            // is turned into the space-separated form that the pattern below expects.
            if (mLastModifiedTime.contains("T")) {
                mLastModifiedTime = mLastModifiedTime.replace("T", " ");
            }
            // The single-letter H, m and s fields accept one or two digits. The parse uses the
            // default time zone, so the same string gives different epoch seconds on devices in
            // different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
            long millionSeconds = 0;
            try {
                // Milliseconds are divided by 1000 with integer truncation, so the result is whole
                // seconds since the epoch; text after the seconds field is ignored because parse
                // need not consume the whole string.
                millionSeconds = sdf.parse(mLastModifiedTime).getTime() / 1000;// 秒
            } catch (ParseException e) {
                // On a parse failure the exception is only printed and millionSeconds stays 0, so
                // a malformed time is sent as "0", the same as an empty one.
                e.printStackTrace();
            }
            mLastModifiedTime = millionSeconds + "";
        }
        // The converted seconds string goes into the eight-argument UploadRangeFile constructor;
        // apart from that it is sent exactly like the other overload.
        UploadRangeFile uploadRangeFile = new UploadRangeFile(savePath, "a11333590700598", filePath, saveName,
                mLastModifiedTime, range, opt,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg,
                2120, taskID, uploadRangeFile);
    }

    /**
     * 上传请求
     */
    public void sendUploadCommand(Object requestObg, String filePath, String saveName, String savePath) {
        LogWD.writeMsg(this, Log.INFO, "sendUploadCommand() filePath = " + filePath + " saveName = " + saveName
                + " savePath = " + savePath);
        // 上传文件
        UploadFile uploadFile = new UploadFile(savePath, saveName, "a11333590700598",
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        uploadFile.setFilePath(filePath);
        // The request ID is fixed at 9 rather than supplied by the caller, so whole-file uploads
        // cannot be told apart by ID.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2112,
                9, uploadFile);
    }

    /**
     * 取消传输
     */
    public void sendCancelTranslateCommand(Object requestObg, String mCurrentFilePath, String mSavePath,
                                           int requestID) {
        LogWD.writeMsg(this, Log.INFO, "sendCancelTranslateCommand() filePath = " + mCurrentFilePath + " mSavePath = "
                + mSavePath + " cmdID = " + requestID);
        // The constructor takes the IP and port first and the two paths after them, the reverse of
        // the other structs in this class.
        SetCancelTransport setCancelTransport = new SetCancelTransport(
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort(),
                 mCurrentFilePath, mSavePath);

        // This uses the five-argument sendTaskSendcommand with an extra long of 30; copy and move
        // pass 3 in the same position.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2123,
                requestID, setCancelTransport, 30L);
    }

    /**
     * 发送拷贝文件请求
     */
    public void sendCopyFileCommand(Object requestObg, String filePath, String mSavePath, int requestID) {
        LogWD.writeMsg(this, Log.INFO, "sendCopyFileCommand() filePath = " + filePath + " mSavePath = " + mSavePath
                + " cmdID = " + requestID);
        CopyFile copyFile = new CopyFile(filePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // As with downloads, the destination is set by setter after construction and before the
        // send.
        copyFile.setSavePath(mSavePath);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2117,
                requestID, copyFile, 3L);
    }

    /**
     * 发送移动文件请求
     */
    public void sendMoveFileCommand(Object requestObg, String filePath, String mSavePath, int requestID) {
        LogWD.writeMsg(this, Log.INFO, "sendMoveFileCommand() filePath = " + filePath + " mSavePath = " + mSavePath
                + " cmdID = " + requestID);
        MoveFile moveFile = new MoveFile(filePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Move (type 2116) is built exactly like copy (type 2117) apart from the struct class and
        // the command type.
        moveFile.setSavePath(mSavePath);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2116,
                requestID, moveFile, 3L);
    }

    /**
     * 获取文件传输速度
     */
    public void sendCopyFileSpeed(Object requestObg, String srcFilePath, String desFilePath) {
        LogWD.writeMsg(this, Log.INFO,
                "sendCopyFileSpeed() srcFilePath = " + srcFilePath + " desFilePath = " + desFilePath);
        CopyFileSpeed copyFileSpeed = new CopyFileSpeed(srcFilePath, desFilePath,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // The speed query is type 2121 with a fixed request ID of 14, independent of any copy
        // request's ID.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 2121,
                14, copyFileSpeed);
    }

    /**
     * 一键保存数据
     */
    public void sendOneSaveInfo(Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "sendOneSaveInfo()");
        // The first argument 1 turns the backup on; sendCancelOneSaveInfo sends the same struct
        // with 0.
        SetSDBackupEnable sdBackupEnable = new SetSDBackupEnable(
                1, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Enable and disable share command type 628 but use request IDs 1 and 11, so the two calls
        // carry different IDs.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 628, 1,
                sdBackupEnable);
    }

    /**
     * 取消一键保存数据
     */
    public void sendCancelOneSaveInfo(Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "sendCancelOneSaveInfo()");
        SetSDBackupEnable sdBackupEnable = new SetSDBackupEnable(
                0, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 628, 11,
                sdBackupEnable);
    }

    /**
     * 获取一键保存数据进度
     */
    public void sendGetOneSaveProgress(Object requestObg) {
        LogWD.writeMsg(this, Log.INFO, "sendGetOneSaveProgress()");
        // The progress query carries only the device address, under type 629 with request ID 1.
        GetSDBackupSchdule getSDBackupSchdule = new GetSDBackupSchdule(
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()
                ,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 629,
                1, getSDBackupSchdule);
    }

    /**
     * 取消已发送的任务
     */
    public void cancelTask(Object requestObg, int sendTaskID, int requestID) {
        LogWD.writeMsg(this, 32768, "cancelTask() sendTaskId = " + sendTaskID + " cmdId = "
                + requestID);
        // The task to cancel is named by its command type and request ID, so both must match the
        // values used when that task was sent, such as 2111 and taskID for a download.
        TaskSendInfo cancelTaskSendInfo = new TaskSendInfo();
        cancelTaskSendInfo.setTaskTypeID(sendTaskID);
        cancelTaskSendInfo.setTaskCmdID(requestID);
        TaskSend cancelTaskSend = new TaskSend();
        // The TaskSend is keyed by device IP alone; unlike every other request in this class, no
        // port is set.
        cancelTaskSend.setID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
        cancelTaskSend.setTaskSendInfo(cancelTaskSendInfo);
        // The cancel wrapper itself goes out as command type 60 with request ID 1.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(requestObg, 60, 1,
                cancelTaskSend);
    }

}
