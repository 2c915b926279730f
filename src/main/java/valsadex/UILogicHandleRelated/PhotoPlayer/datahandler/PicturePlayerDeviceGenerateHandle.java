/*
 * Loads a device picture in two stages, thumbnail first and then the original, and can push a
 * newly made thumbnail back to the device. The entry point uses a cached thumbnail or downloads
 * one and shows it through the parser handle. It then uses a cached original or downloads it and
 * starts local thumbnail generation in the superclass. When finishPictureHandle sees a needed
 * thumb was generated, it lists the device thumb folder, creates the folder on that step's error,
 * uploads the thumb and then reports to the parser. Device steps resume in the recall methods by
 * task type. stopThreadToGenerateFilePicture cancels the transfer and nulls the parser handle,
 * which halts the chain.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.emue.ThumbExitType;

/**
 * 设备显示生图处理
 */
public class PicturePlayerDeviceGenerateHandle extends PicturePlayerGenerateHandle implements IRecallHandle {

    /**
     * JNI WebDAV access used for listing, folder creation, upload, cancel and the HTTP download
     * path; each of these commands passes this object as its callback.
     */
    private WifiDiskWebDavJNIDaoImpl mWifiDiskJNIDaoImpl;

    /**
     * Cancel holder for the direct-read download; a new one is made for each such download and
     * only cancelDownloadFileInfoCommand reads it afterwards.
     */
    ProccessPointInfo proccessPointInfo = null;

    private static final String TAG = "PicturePlayerDeviceGenerateHandle";

    /**
     * Selects the transfer path: 1 sends downloads and cancels through the WebDAV JNI, and any
     * other value uses direct reads through UStorageDeviceCommandAPI.
     */
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    /**
     * These IDs travel with each download and come back through getTaskCmdID or the direct call,
     * telling the success and failure handlers whether the thumbnail or the original finished.
     */
    private static final int DownloadFileForFile = 1; // 当前方式为下载原图
    private static final int DownloadFileForThumb = 2; // 当前方式为下载缩略图
    public PicturePlayerDeviceGenerateHandle() {
        super();
        mWifiDiskJNIDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    }

    @Override
    public void beginGeneratePictureHandleForFileNodePicture() {
        LogWD.writeMsg(this, 256, "Begin Generate Picture Handle For Device File Node!");

        // The session always begins with the thumbnail; the original is fetched only after the
        // thumbnail step has succeeded or failed.
        downloadThumbFileInfoCommand();
    }

    @Override
    public void stopThreadToGenerateFilePicture() {
        LogWD.writeMsg(this, 256, "Stop Picture Generate Handle Process.");
        cancelDownloadFileInfoCommand();
        // With the parser handle cleared, both recall handlers return early for replies still
        // arriving, and the delegate methods do nothing.
        mPicturePlayerParserHandle = null;
    }

    @Override
    public void finishPictureHandle(ThumbExitType exitType) {
        LogWD.writeMsg(this, 256, "Finish Generate Thumb Image Handle, " + "exitType :" + exitType + ".");
        // 如果，原图显示时，需要生成缩略图时，且生成缩略图成功
        if (exitType == ThumbExitType.OriginPicGenerateThumbSuccess
                && mIsNeedThumbImageHandle) {
            String strLog = "Need Upload Thumb Image to Device, "
                    + "Generate Thumb Iamge is Success.";
            LogWD.writeMsg(this, 256, strLog);
            // Listing this folder starts the upload chain: that step's success uploads at once,
            // its error creates the folder first, and the upload result ends the session.
            String folderPath = mCurrentPlayFileBean.acceptFileThumbFolderDeviceSavePath();
            getFileListForPath(folderPath, 0);
        } else {
            String strLog = "Not Need Upload Thumb Image To Device.";
            LogWD.writeMsg(this, 256, strLog);
            // Any other exit, or a successful generation when no thumb was needed, goes straight
            // to the parser without touching the device.
            delegateForPictureHandle(exitType);
        }
    }

    /**
     * 委托显示图片
     */
    public void delegateForPictureHandle(ThumbExitType exitType) {
        // Refresh is asked for every exit except OriginPictureIsExist and
        // OriginPicGenerateThumbFauil; for example OriginPictureAcceptFail gives true and
        // OriginPictureIsExist gives false.
        boolean isNeedRefersh = false;
        if (exitType != ThumbExitType.OriginPictureIsExist
                && exitType != ThumbExitType.OriginPicGenerateThumbFauil) {
            isNeedRefersh = true;
        }
        String strLog = "Finish Generage Picture File Handle! " + "exitType:"
                + exitType + ", isNeedRefresh:" + isNeedRefersh + ", "
                + "mPicturePlayerParserHandle:" + mPicturePlayerParserHandle
                + ".";
        LogWD.writeMsg(this, 256, strLog);
        // The field is read once, so the null check and the call use the same reference even if a
        // stop clears the field in between.
        PicturePlayerParserHandle parserHandle = mPicturePlayerParserHandle;
        if (parserHandle != null) {
            parserHandle.finishGenePictureForFile(isNeedRefersh);
        }
    }

    public void delegateForThumbHandle() {
        String strLog = "Finish Generage Picture Thumb Handle! "
                + "mPicturePlayerParserHandle:" + mPicturePlayerParserHandle + ".";
        LogWD.writeMsg(this, 256, strLog);
        // Same single read of the parser handle as in delegateForPictureHandle.
        PicturePlayerParserHandle parserHandle = mPicturePlayerParserHandle;
        if (parserHandle != null) {
            parserHandle.finishGenePictureForThumb();
        }
    }

    /**
     * 上传缩略图
     */
    public void thumbImageUploadToDeviceHandle() {
        String filePath = mCurrentPlayFileBean.acceptFileThumbLocalSavePath();
        String saveName = mCurrentPlayFileBean.acceptFileThumbDeviceSaveName();
        String savePath = mCurrentPlayFileBean.acceptFileThumbFolderDeviceSavePath();
        LogWD.writeMsg(this, 256,
                "Generate Thumb Image is Successfule, " + "Update Thumb "
                        + "Image File To Device. filePath :" + filePath + ","
                        + "savePath :" + savePath + ", saveName :" + saveName);
        // The upload result comes back through the recall handlers, and either outcome there ends
        // the session.
        uploadRangeFile(filePath, savePath, saveName);
    }

    /**
     * 缩略图存储文件夹不存在处理
     */
    private void thumbImageFolderIsNotExistHandle() {
        String thumbFolderPath = mCurrentPlayFileBean.acceptFileThumbFolderDeviceSavePath();
        LogWD.writeMsg(this, 256,
                "Thumb Image Save Folder is Not Exist, " + "Create Thumb "
                        + "Image Folder, thumbFolderPath : " + thumbFolderPath);
        // After the folder is created, the success handler uploads the thumbnail; if creation
        // fails, the session ends instead.
        createNewFolder(thumbFolderPath);
    }

    /**
     * 下载原图
     */
    private void downloadOriginFileInfoCommand() {
        // 获取当前文件下载信息
        String filePath = mCurrentPlayFileBean.getFileDevPath();
        String savePath = mCurrentPlayFileBean.acceptFileLocalSavePath();

        String strLog = "Download Origin File Info Command! " + "mIsNeedThumbImageHandle:"
                + mIsNeedThumbImageHandle + ", isExistFileThumbForLocal:"
                + mCurrentPlayFileBean.isExistFileThumbForLocal();
        // The flag latches: once true it stays true, otherwise it becomes true only when no local
        // thumb exists, so false with a cached thumb stays false and false without one turns true.
        LogWD.writeMsg(this, 256, strLog);
        // 如果存在缩略图，不需要生成缩略图
        mIsNeedThumbImageHandle = mIsNeedThumbImageHandle ? mIsNeedThumbImageHandle
                : !mCurrentPlayFileBean.isExistFileThumbForLocal();
        // A cached original either has its thumbnail generated or ends at once with
        // OriginPictureIsExist; a missing one is downloaded with DownloadFileForFile.
        if(mCurrentPlayFileBean.isExistFileForLocal()){
            LogWD.writeMsg(this, 256, "Current FileNode is Local File! Start Generate Thumb Image!");
            if (mIsNeedThumbImageHandle) {
                beginGeneratePictureHandleForLocalFile();
            } else {
                finishPictureHandle(ThumbExitType.OriginPictureIsExist);
            }
        } else {
            LogWD.writeMsg(this, 256, "Current FileNode is not Exist Pciture in Local Cache! Start Download Form Device!");
            downloadRangeFile(filePath, savePath, DownloadFileForFile);
        }
    }
    /**
     * 下载缩略图
     */
    private void downloadThumbFileInfoCommand() {
        // 获取当前文件下载信息
        String filePath = mCurrentPlayFileBean.acceptFileThumbDeviceSavePath();
        String savePath = mCurrentPlayFileBean.acceptFileThumbLocalSavePath();
        String strLog = "Test Download File Node thumb image to show. filePath:"
                + filePath + ", savePath:" + savePath + ".";
        LogWD.writeMsg(this, 256, strLog);
        // A cached thumbnail is shown right away and the original is fetched next; otherwise the
        // thumbnail is downloaded and the download handlers perform those same two steps.
        if(mCurrentPlayFileBean.isExistFileThumbForLocal()){
            LogWD.writeMsg(this, 256, "Current FileNode thumb File is Find local File.");
            delegateForThumbHandle();
            downloadOriginFileInfoCommand();
        } else {
            // 从设备下载缩略图
            LogWD.writeMsg(this, 256, "Current FileNode is not Exist Thumb in local Cache! Start Download Thumb From Device!");
            downloadRangeFile(filePath, savePath, DownloadFileForThumb);
        }
    }

    /**
     * 下载文件成功处理
     */
    private void downloadRangFileInfoSuccessHandle(int cmdID) {
        if(cmdID == DownloadFileForFile) {
            String strLog = "Device Origin Image Download "
                    + "Successful, Begin Generage Thumb Handle.";
            LogWD.writeMsg(this, 256, strLog);
            // A downloaded original always goes to local thumbnail generation, without checking
            // mIsNeedThumbImageHandle.
            beginGeneratePictureHandleForLocalFile();
        } else if (cmdID == DownloadFileForThumb) {
            String strLog = "Device Thumb Image Download "
                    + "Successful, Begin Download Origin File Handle.";
            LogWD.writeMsg(this, 256, strLog);
            // 显示缩略图，下载原图生成缩略图
            delegateForThumbHandle();
            downloadOriginFileInfoCommand();
        }
    }

    /**
     * 下载文件失败处理
     */
    private void downloadRangFileInfoFailHandle(int cmdID) {
        if(cmdID == DownloadFileForFile) {
            String strLog = "Device Origin Image Download "
                    + "Fauil, End Generate Thumb Handle.";
            LogWD.writeMsg(this, 256, strLog);
            // A failed original ends the session with OriginPictureAcceptFail, which makes the
            // parser refresh.
            delegateForPictureHandle(ThumbExitType.OriginPictureAcceptFail);
        } else if (cmdID == DownloadFileForThumb) {
            // A failed thumbnail is not final: the original is still fetched, from which a
            // thumbnail can be generated.
            String strLog = "Device Thumb Image Download "
                    + "Fauil, Begin Download Origin File Handle.";
            LogWD.writeMsg(this, 256, strLog);
            // 下载原图生成缩略图
            downloadOriginFileInfoCommand();
        }
    }

    private void downloadRangeFile(String filePath,String savePath,int cmdID){
        if (TRANSFER_CURRENT_WAY == 1) {
            String strLog = "--------发送Http下载文件命令，filePath:" + filePath + ", cmdID:" + cmdID + "---------";
            LogWD.writeMsg(this, 8, strLog);
            downloadRangeFileForWifiDisk(filePath, savePath, cmdID);
        } else {
            String strLog = "--------发送直接读写下载文件命令，filePath:" + filePath + ", cmdID:" + cmdID + "---------";
            LogWD.writeMsg(this, 8, strLog);
            downloadRangeFileForUStorage(filePath, savePath, cmdID);
        }
    }
    private void cancelDownloadFileInfoCommand() {
        if (TRANSFER_CURRENT_WAY == 1) {
            String strLog = "--------发送取消Http下载文件命令---------";
            LogWD.writeMsg(this, 8, strLog);
            sendCancelTaskCommand();
        } else {
            String strLog = "--------发送取消直接读写下载文件命令---------";
            LogWD.writeMsg(this, 8, strLog);
            if (proccessPointInfo != null) {
                proccessPointInfo.setIsCancel(true);
            }
        }
    }

    private void downloadRangeFileForUStorage(String filePath,String savePath,int cmdID){
        // Only this path runs both paths through UtilTools.getUTF8CodeInfoFromURL; the HTTP path
        // passes them on as given.
        filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
        savePath = UtilTools.getUTF8CodeInfoFromURL(savePath);
        // Stored in the field before the read so cancelDownloadFileInfoCommand can flag this
        // transfer.
        proccessPointInfo = new ProccessPointInfo();
        // readFileFromPath returns its result directly, so the success or failure handler runs on
        // this same call; only 0 counts as success.
        int result = UStorageDeviceCommandAPI.getInstance().readFileFromPath(filePath, savePath, 0, 0, proccessPointInfo);
        if (result == 0) {
            downloadRangFileInfoSuccessHandle(cmdID);
        } else {
            downloadRangFileInfoFailHandle(cmdID);
        }
    }
    /**
     * 获取指定目录下文件信息
     */
    private void getFileListForPath(String path, int depth) {
        LogWD.writeMsg(this, 256, "Send Prop Find File List Info Command!");
        mWifiDiskJNIDaoImpl.getFileListWithDepth(path, this, depth, 0);
    }

    /**
     * 创建文件夹
     */
    private void createNewFolder(String folderPath) {
        LogWD.writeMsg(this, 256, "Send Create Child Folder Info Command!");
        mWifiDiskJNIDaoImpl.sendMkcolFolderCommand(folderPath, this);
    }

    /**
     * 下载文件
     * 
     * @param filePath
     *            下载文件路径地址
     * @param savePath
     *            文件下载路径
     */
    private void downloadRangeFileForWifiDisk(String filePath, String savePath, int cmdID) {
        LogWD.writeMsg(this, 256, "Send Download File Info Command!, cmdID:" + cmdID +".");
        // cmdID is passed along so the success and failure handlers can tell the thumbnail from
        // the original by getTaskCmdID.
        mWifiDiskJNIDaoImpl.sendDownloadCommand(this, filePath, savePath, cmdID);
    }

    /**
     * 取消下载文件
     */
    public void sendCancelTaskCommand() {
        LogWD.writeMsg(this, 256, "Send Download File Info Command!");
        // The cancel uses task type 2111, which the recall handlers also route as a download.
        mWifiDiskJNIDaoImpl.cancelTask(this, 2111, 1);
    }

    /**
     * 上传文件（断点续传）
     */
    private void uploadRangeFile(String filePath, String savePath,
                                 String saveName) {
        LogWD.writeMsg(this, 256, "Send Range Upload File Info Command!"
                +"filePath:" + filePath + ", savePath:" + savePath + ", saveName:" + saveName);
        mWifiDiskJNIDaoImpl.sendUploadRangeFile(this, filePath, savePath,
                saveName, 0L, 1, 0);
    }

    /*
     * (non-Javadoc)
     * @see valsadex.LibRelated.communicatemodule.IRecallHandle#recallHandleSuccess(com.wd.jnibean.tasksend.TaskSend, com.wd.jnibean.taskreceive.TaskReceive)
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // Routing is by the task type of the sent task; for the download types the command ID then
        // separates thumbnail from original.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 256, "recallHandleSuccess() successTypeID = " + successTypeID
                        + " Handle Command Recall For Successful");
        // After stopThreadToGenerateFilePicture clears the parser handle, successes are dropped so
        // a stopped session does not continue.
        if (mWifiDiskJNIDaoImpl == null || mPicturePlayerParserHandle == null) {
            return;
        }
        switch (successTypeID) {
            case 2101:
                LogWD.writeMsg(this, 256, "Device Thumb Image Folder is Exist, Update Thumb To Device.");
                // 文件夹已经存在，更新缩略图到远程
                thumbImageUploadToDeviceHandle();
                break;

            case 2111:
            case 2118:
                LogWD.writeMsg(this, 256, "Device File Download SuccessFul, Begin Generate Thumb Handle.");
                // 完成下载，执行生成缩略图操作
                downloadRangFileInfoSuccessHandle(tasksend.getTaskSendInfo().getTaskCmdID());
                break;

            case 2115:
                LogWD.writeMsg(this, 256, "Device Thumb Image Folder Create SuccessFul, Update Thumb To Device.");
                // 文件夹创建成功，上传本地缩略图到远程
                thumbImageUploadToDeviceHandle();
                break;

            case 2120:
                LogWD.writeMsg(this, 256, "Device Thumb Image Upload SuccessFul, End Generate Thumb Handle.");
                // 缩略图上传远程结束，结束当次动作
                delegateForPictureHandle(ThumbExitType.OriginPicGenerateThumbSuccess);
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see valsadex.LibRelated.communicatemodule.IRecallHandle#recallHandleError(com.wd.jnibean.tasksend.TaskSend, com.wd.jnibean.taskreceive.TaskReceive)
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode=taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 256, "recallHandleError() errorTypeID = " + errorTypeID
                        + " errorCode = " + errorCode + " Handle Command Recall For Error");
        // Like successes, errors are dropped once the session has stopped; this path does not
        // check the JNI object.
        if (mPicturePlayerParserHandle == null) {
            return;
        }

        // Type 2101 leads to folder creation, the download types go to the failure handler by
        // command ID, and 2115 or 2120 report OriginPicGenerateThumbSuccess to the parser.
        switch (errorTypeID) {
            case 2101:
                LogWD.writeMsg(this, 256, "Device Thumb Image Folder is Not Exist, Create Device Thumb Folder.");
                // 文件夹不存在，创建文件夹，在创建结束后，上传缩略图到远程
                thumbImageFolderIsNotExistHandle();
                break;

            case 2111:
            case 2118:
                LogWD.writeMsg(this, 256, "Device File Download Fauil, End Generate Thumb Handle.");
                // 下载失败，执行停止操作
                downloadRangFileInfoFailHandle(tasksend.getTaskSendInfo().getTaskCmdID());
                break;

            case 2115:
                LogWD.writeMsg(this, 256, "Device Thumb Image Folder Create Fauil, End Generate Thumb Handle.");
                // 文件夹创建失败，错误处理
                delegateForPictureHandle(ThumbExitType.OriginPicGenerateThumbSuccess);
                break;

            case 2120:
                LogWD.writeMsg(this, 256, "Device Thumb Image Upload Fauil, End Generate Thumb Handle.");
                // 上传文件失败，错误处理
                delegateForPictureHandle(ThumbExitType.OriginPicGenerateThumbSuccess);
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see valsadex.LibRelated.communicatemodule.IRecallHandle#recallHandleException(com.wd.jnibean.tasksend.TaskSend, com.wd.jnibean.taskreceive.TaskReceive)
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        LogWD.writeMsg(this, 256, "Handle Command Recall For Exception");
        // Exceptions follow the same routing as errors.
        recallHandleError(tasksend, taskreceive);
    }

    /* (non-Javadoc)
     * @see valsadex.LibRelated.communicatemodule.IRecallHandle#recallHandleProcess(com.wd.jnibean.tasksend.TaskSend, com.wd.jnibean.taskreceive.TaskReceive)
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        // Progress is only logged; no state changes here.
        LogWD.writeMsg(this, 256, "Handle Command Recall For Process");
    }
}
