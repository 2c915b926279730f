/*
 * Finds or builds a log folder on the connected device, then uploads local log files into it,
 * driven by asynchronous task callbacks. setCmdViewRecallHandler must be called first: it stores
 * the view callback and asks for the partition list, task 410. The 410 result picks a root
 * partition, and the full log path is then checked with task 2101. If that path is missing, the
 * segments of LOG_FOLDER_NAME are walked one level at a time. Each level is checked, and a missing
 * level is created by a WebDAV MKCOL (task 2115) or by a direct U-storage call, until the full
 * path exists and isCanUpload is set. uploadLog then sends the file (task 2112). The fields
 * spilts, createPathIndex, createFolderPath and curQueryPath carry the walk's position between
 * callbacks.
 */
package com.SelvoTro.setting.model;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LogUploadDevcieHandler implements IRecallHandle{
    private static LogUploadDevcieHandler instance;
    private static Lock mLock = new ReentrantLock();
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl;
    private static WiFiCmdRecallHandle mWiFiCmdRecallHandle;
    private static String deviceLogDefaultPath;
    private static final String LOG_FOLDER_NAME = "/i4RemoteLog/Android";	// 远端的日志存储位置
    private String deviceRootPath;	// 当前Device的根路径

    /**
     * Segments of LOG_FOLDER_NAME. The leading slash makes the first element empty, giving ["",
     * "i4RemoteLog", "Android"].
     */
    private String[] spilts = null;
    /**
     * Index into spilts of the next level to check.
     */
    private int createPathIndex = 0;
    /**
     * The path built so far during the walk; null means no walk has started.
     */
    private String createFolderPath = null;
    /**
     * The last path sent for an existence check. The error callback compares it with the full log
     * path to tell the first check apart from checks made during the walk.
     */
    private String curQueryPath = null;

    private long errorCode;
    private boolean isCanUpload;

    private LogUploadDevcieHandler(){
        wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    }

    /**
     * The second null check, made under mLock, keeps two threads that both saw null from building
     * two instances.
     */
    public static LogUploadDevcieHandler getInstance(){
        if (instance == null) {
            mLock.lock();
            try {
                if (instance == null) {
                    instance = new LogUploadDevcieHandler();
                }
            } finally {
                mLock.unlock();
            }
        }
        return instance;
    }

    public void setCmdViewRecallHandler(WiFiCmdRecallHandle cmdHandler){
        LogWD.writeMsg(this, 64, "setCmdViewRecallHandler()");

        mWiFiCmdRecallHandle = cmdHandler;
        // The reply comes back as task type 410 in recallHandleSuccess, which continues in
        // getDeviceDefaultPath.
        wifiDJniDaoImpl.getUdirList(this);
    }

    // 获取设备默认的路径
    private void getDeviceDefaultPath(TaskReceive taskreceive){
        LogWD.writeMsg(this, 64, "getDeviceDefaultPath()");

        AclDirList adlist = (AclDirList)taskreceive.getReceiveData();
        // With several partitions, the first one whose name lacks "SD Card" and "SDCard" is
        // chosen, or entry 0 if every name has one. An empty list sets nothing, so the static path
        // keeps its earlier value or stays null.
        if(adlist.getListAclInfo().size() == 1) {		// 只有一个分盘,获取文件列表
            AclPathInfo rf = (AclPathInfo) adlist.getListAclInfo().get(0);
            deviceRootPath = rf.getPath();
            deviceLogDefaultPath = deviceRootPath + LOG_FOLDER_NAME;
        }else if(adlist.getListAclInfo().size() > 1) {	// 有多个分区时，选第一个名字不含SD Card的分区
            deviceRootPath = ((AclPathInfo) adlist.getListAclInfo().get(0)).getPath();
            for(int i = 0; i < adlist.getListAclInfo().size(); i++) {
                AclPathInfo rf = (AclPathInfo) adlist.getListAclInfo().get(i);
                if(rf.getName().contains("SD Card") || rf.getName().contains("SDCard")) {
                    continue;
                }else {
                    deviceRootPath = rf.getPath();
                    break;
                }
            }
            deviceLogDefaultPath = deviceRootPath + LOG_FOLDER_NAME;
        }

        judgeCanUploadLog();
    }

    private void judgeCanUploadLog(){
        LogWD.writeMsg(this, 64, "judgeCanUploadPicture()");

        if(deviceLogDefaultPath != null && !deviceLogDefaultPath.equals("")) {
            // Since the class is a singleton, instance is this object.
            instance.isFolderExist(deviceLogDefaultPath);
        }
    }

    private void isFolderExist(String path){
        LogWD.writeMsg(this, 64, "isFolderExist() path = " + path);

        if(path == null || path.equals("")) {
            return;
        }
        curQueryPath = path;

        String urlCodeInfoFromUTF8 = UtilTools.getURLCodeInfoFromUTF8(path);
        PropFindFile FindFile = new PropFindFile(urlCodeInfoFromUTF8,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Depth 0 asks about the path itself and not its children.
        FindFile.setDepth(0);	// 深度
        // The reply arrives as type 2101. Success means the path exists; an error starts or
        // continues the creation walk.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    }

    private void createLogFolder(){
        LogWD.writeMsg(this, 64, "createLogFolder()");

        // WiFi盘通过WebDav新建文件夹，否则通过U存储接口新建
        if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
            LogWD.writeMsg(this, 64, "createLogFolder() createFolderPath = " + createFolderPath);
            wifiDJniDaoImpl.sendMkcolFolderCommand(createFolderPath, this);
        }else {
            UstorageCreateFolder();
        }
    }

    public void deleteLocalLog(String path){
        LogWD.writeMsg(this, 64, "deleteLocalLog() path = " + path);

        File delFile = new File(path);
        if(delFile.exists()){
            delFile.delete();
        }
    }

    public void uploadLog(String desDir){
        LogWD.writeMsg(this, 64, "uploadLog() desDir = " + desDir);

        if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
            uploadFileForWiFiDisk(desDir);
        }else {
            uploadFileForUStorage(desDir);
        }
    }

    private void uploadFileForWiFiDisk(String desDir){
        LogWD.writeMsg(this, 64, "uploadFileForWiFiDisk() desDir = " + desDir);

        String fileName = getFileNameFromPath(desDir);  // 获取文件名称
        LogWD.writeMsg(this, 64, "uploadPicture() desDir = " + desDir
                + " deviceLogDefaultPath = " + deviceLogDefaultPath);
        wifiDJniDaoImpl.sendUploadCommand(this, desDir, fileName, deviceLogDefaultPath);
    }

    private void UstorageCreateFolder(){
        LogWD.writeMsg(this, 64, "UstorageCreateFolder() createFolderPath  = "
                + createFolderPath);

        // A return of 0 means the level was made. The same three outcomes as the 2115 success
        // callback follow: an error, the final level, or moving on to the next segment.
        int ret = UStorageDeviceCommandAPI.getInstance().createFile(createFolderPath, true, 0L);
        if(ret != 0) {
            setErrorCode(ret);
            mWiFiCmdRecallHandle.errorRecall(2115);
        }else if(createFolderPath.equals(deviceLogDefaultPath)) {
            isCanUpload = true;
            mWiFiCmdRecallHandle.successRecall(2115);
        }else {
            createPathIndex++;
            queryNextFolderIsExist();
        }
    }

    private void uploadFileForUStorage(String desDir){
        LogWD.writeMsg(this, 64, "uploadFileForUStorage() desDir = " + desDir);

        String fileName = getFileNameFromPath(desDir);
        // The file keeps its local name inside the remote log folder.
        String savePath = deviceLogDefaultPath + "/" + fileName;
        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        int errCode = UStorageDeviceCommandAPI.getInstance()
                .writeFileFromPath(desDir, savePath, 0, 0, proccessPointInfo);
        if(errCode != 0){
            setErrorCode(errCode);
            mWiFiCmdRecallHandle.errorRecall(2112);
        }else {
            mWiFiCmdRecallHandle.successRecall(2112);
        }
    }

    private String getFileNameFromPath(String pathStr){
        LogWD.writeMsg(this, 64, "getFileNameFromPath() pathStr = " + pathStr);

        int subIndex = pathStr.lastIndexOf('/');
        // For "/a/b/x.log" this gives "x.log"; a path with no '/' gives lastIndexOf -1, so the
        // whole string is returned.
        return pathStr.substring(subIndex + 1, pathStr.length());
    }

    private void queryNextFolderIsExist(){
        LogWD.writeMsg(this, 64, "queryNextFolderIsExist()");

        String spiltPath = spilts[createPathIndex];
        // Skips one empty segment. Starting at index 0, the walk moves to index 1, so the first
        // level built is root + "/i4RemoteLog".
        if(spiltPath == null || spiltPath.isEmpty()){
            createPathIndex++;
            spiltPath = spilts[createPathIndex];
        }
        if(createFolderPath == null){
            createFolderPath = deviceRootPath + File.separator + spiltPath;
        }else {
            createFolderPath = createFolderPath + File.separator + spiltPath;
        }
        isFolderExist(createFolderPath);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 64, "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID){
            case 410:
                getDeviceDefaultPath(taskreceive);		// 获取默认路径
                break;

            case 2101:
                // A null build path means no walk ran: the first check of the full log path found
                // it.
                if(createFolderPath == null) {		// 第一次createFolderPath 为null.
                    isCanUpload = true;
                    mWiFiCmdRecallHandle.successRecall(successTypeID);
                }else if(createFolderPath.equals(deviceLogDefaultPath)) {
                    createFolderPath = deviceLogDefaultPath;
                    isCanUpload = true;
                    mWiFiCmdRecallHandle.successRecall(successTypeID);
                }else {
                    // This level already exists, so the walk goes down to the next segment.
                    createPathIndex++;
                    queryNextFolderIsExist();
                }
                break;

            case 2115:
                // The level was created; either the walk is done or it checks the next level.
                if(createFolderPath.equals(deviceLogDefaultPath)) {
                    isCanUpload = true;
                    mWiFiCmdRecallHandle.successRecall(successTypeID);
                }else {
                    createPathIndex++;
                    queryNextFolderIsExist();
                }
                break;

            case 2112:
                mWiFiCmdRecallHandle.successRecall(successTypeID);

                // After an upload the walk state is cleared so a later folder setup starts over;
                // isCanUpload is left as it is.
                createPathIndex = 0;
                spilts = null;
                createFolderPath = null;
                break;

            default:
                mWiFiCmdRecallHandle.successRecall(successTypeID);
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // Stored before dispatch, so callers can read it through getErrorCode after any error.
        setErrorCode(taskreceive.getErrorinfo().getErrCode());

        LogWD.writeMsg(this, 64, "recallHandleError errorTypeID = " + errorTypeID
                + " ErrorCode = " + taskreceive.getErrorinfo().getErrCode());
        switch (errorTypeID){
            case 410:
                // The view is not notified here; only the flag is cleared.
                isCanUpload = false;
                break;

            /* 判断文件夹是否存在 */
            case 2101:
				/* 开始建立文件夹流程	*/
                if(curQueryPath != null && createFolderPath == null
                        && curQueryPath.equals(deviceLogDefaultPath)) {	// 建立日志文件中间目录
                    // 开始走建立路径流程
                    if(spilts == null) {
                        spilts = LOG_FOLDER_NAME.split("/");	// 拆分日志目录的各级名称
                    }
                    queryNextFolderIsExist();
                }
				/* 下面为创建分区中的文件夹 */
                else {
                    createLogFolder();
                }
                break;

            /* 新建文件夹事件 */
            case 2115:
                // A failed WebDAV create only clears the flag, while the U-storage branch reports
                // its own error to the view.
                isCanUpload = false;
                break;
            default:
                // Any other task type, including a failed upload (2112), is passed straight to the
                // view.
                mWiFiCmdRecallHandle.errorRecall(errorTypeID);
                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        LogWD.writeMsg(this, 64, "recallHandleException");
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        // Progress is only logged; the view gets no progress callback.
        RecallProgressInfo progressInfo = (RecallProgressInfo)taskreceive.getReceiveData();
        LogWD.writeMsg(this, 64, "recallHandleProcess " + progressInfo.getPorgress());
    }

    public long getErrorCode() {
        return errorCode;
    }

    private void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isCanUpload() {
        return isCanUpload;
    }

    public void setCanUpload(boolean canUpload) {
        this.isCanUpload = canUpload;
    }

}
