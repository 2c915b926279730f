/*
 * Uploads photo and video files to a Camera or Video folder under a storage root on a connected
 * device. It is a lazily created singleton that also acts as its own IRecallHandle for
 * asynchronous replies. Creating it requests the device directory list, and the reply handled
 * under task type 410 sets the shared static picture and video paths. A caller then uses
 * judgeCanUploadPicture or judgeCanUploadVideo, which record the media kind in curIsUploadWhat and
 * send a PROPFIND for that folder; if the check fails, the folder for that kind is created.
 * uploadPicture and uploadVideo send the file either by WebDAV, with results through the recall
 * callbacks, or synchronously through UStorage, and outcomes reach the view through the
 * WiFiCmdRecallHandle given to setCmdViewRecallHandler.
 */
package com.SelvoTro.cameraandtakepicture;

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

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述:照片和视频上传至设备的处理类
 */

public class CameraVideoUploadDevcieHandler implements  IRecallHandle {

    private static final String PICTURE_FOLDER_NAME = "/Camera";
    private static final String VIDEO_FOLDER_NAME = "/Video";

    private static CameraVideoUploadDevcieHandler instance = null ;
    private static WiFiCmdRecallHandle mWiFiCmdRecallHandle = null;

    /**
     * Static, so they outlive any instance; they stay null until a directory-list reply with at
     * least one volume is parsed, and the judge methods send nothing while they are null or empty.
     */
    private static String devicePictureDefaultPath;
    private static String deviceVideoDefaultPath;

    /**
     * Which folder the last judge call checked: -1 before any call, 1 for pictures, 2 for videos;
     * recallHandleError reads it to pick the folder to create when the type 2101 check fails.
     */
    public static int curIsUploadWhat = -1 ;
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

    private static Lock mLock=new ReentrantLock();
    /**
     * Root volume path chosen in getDeviceDefaultPath; it is kept between replies, so a later
     * reply where every volume is an SD card reuses it.
     */
    private String deviceRootPath ;
    /**
     * Last error code from either a failed recall reply or a nonzero UStorage write; callers read
     * it with getErrorCode after an errorRecall.
     */
    private long errorCode;

    private int mCopyTaskTransferSpeed;
    /**
     * Replaced with a fresh object on every UStorage upload and passed to writeFileFromPath.
     */
    ProccessPointInfo proccessPointInfo = null;
    //标记是否正在进行获取进度
    private boolean isGetProcess = true;

    /** wifid  WebDAV 功能接口层*/
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    /**
     * 获得CameraVideoUploadDevcieHandler实例
     * @return ret As CameraVideoUploadDevcieHandler
     *      实例
     */
    public static CameraVideoUploadDevcieHandler getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two first
        // callers from each building one, which would also request the directory list twice.
        if(instance == null){
            mLock.lock();
            try {
                if( instance == null ){
                	instance = new CameraVideoUploadDevcieHandler();
                }
            } finally{
                mLock.unlock();
            }
        }

        return instance ;
    }

    private CameraVideoUploadDevcieHandler(){
        LogWD.writeMsg(this, 262144, "CameraVideoUploadDevcieHandler() getUdirList");
        // Requests the directory list at once; the reply arrives in recallHandleSuccess and fills
        // the default paths, so no upload folder is known until it has been handled.
        wifiDJniDaoImpl.getUdirList(this);
    }

    /**
     * 给CameraVideoUploadDevcieHandler设置回调处理
     * @param cmdHandler as WiFiCmdRecallHandle
     * 		回调处理
     */
    public void setCmdViewRecallHandler(WiFiCmdRecallHandle cmdHandler){
        LogWD.writeMsg(this, 262144, "setCmdViewRecallHandler()");
        // Success and most error paths call this handler without a null check, so it must be set
        // before any reply or UStorage upload completes.
        mWiFiCmdRecallHandle = cmdHandler;
    }


    /**
     * 判断设备上是否存在某个指定目录，通过发送PROPFIND命令
     * 如果不存在，则重新创建这个文件夹
     * @param path as String
     *      指定的目录
     */
    public void isFolderExist(String path){
        LogWD.writeMsg(this, 262144, "isFolderExist()");
        // A null or empty path sends nothing, so no callback follows.
        if( path != null && !path.equals("") ){
            String urlCodeInfoFromUTF8 = UtilTools.getURLCodeInfoFromUTF8(path);
            PropFindFile FindFile = new PropFindFile( urlCodeInfoFromUTF8,
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
            //0表示目录本身，1表示返回此目录下的资源
            FindFile.setDepth(0);
            // Sent as task type 2101: an error reply leads to folder creation in
            // recallHandleError, and a success is forwarded to the view handler.
            DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
        }
    }

    /**
     * 在设备上创建默认的图片目录
     */
    private void createPictureFolder(){
        LogWD.writeMsg(this, 262144, "createPictureFolder()");
        wifiDJniDaoImpl.sendMkcolFolderCommand(devicePictureDefaultPath,this);
    }

    /**
     * 在设备上创建默认的视频目录
     */
    private void createVideoFolder(){
        LogWD.writeMsg(this, 262144, "createVideoFolder()");
        wifiDJniDaoImpl.sendMkcolFolderCommand(deviceVideoDefaultPath,this);
    }

    /**
     * 上传摄像头拍摄的图片到设备中
     * @param desDir as String
     *    上传文件的路径
     */
    public void uploadPicture(String desDir) {

        // A value of 1 sends by WebDAV and the result arrives later through the recall callbacks;
        // any other value writes through UStorage within this call and reports 2112 before
        // returning.
        if( TRANSFER_CURRENT_WAY == 1 ){
            uploadFileForWiFiDisk(desDir, 1);
        }else{
            uploadFileForUStorage(desDir);
        }
    }

    /**
     * 通过WiFiDisk方式进行文件上传
     * @param desDir 上传文件源路径
     * @param pathType 照片还是视频 1为照片，2为视频
     */
    private void uploadFileForWiFiDisk( String desDir, int pathType ){
        String fileName = getFileNameFromePath(desDir);
        LogWD.writeMsg(this, 262144, "uploadPicture() desDir = " + desDir + " pathType = " + pathType
                + " devicePictureDefaultPath = " + devicePictureDefaultPath + " deviceVideoDefaultPath = " + deviceVideoDefaultPath);
        // A pathType other than 1 or 2 sends nothing and produces no callback.
        if( pathType == 1 ){
            wifiDJniDaoImpl.sendUploadCommand(this, desDir, fileName, devicePictureDefaultPath);
        }else if ( pathType == 2 ){
            wifiDJniDaoImpl.sendUploadCommand(this, desDir, fileName, deviceVideoDefaultPath);
        }
    }

    /**
     * 通过UStorage方式，上传图片
     * @param desDir 上传文件源路径
     */
    private void uploadFileForUStorage( String desDir ){
        String fileName = getFileNameFromePath(desDir);
        // Example: desDir "/sdcard/DCIM/a.jpg" with picture path "/mnt/disk/Camera" gives
        // "/mnt/disk/Camera/a.jpg".
        String savePath = devicePictureDefaultPath + "/" +fileName;
        proccessPointInfo = new ProccessPointInfo();
        int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath( desDir,
                savePath,
                0, 0,proccessPointInfo);
        // Any nonzero result is stored as the error code before failure is reported; success and
        // failure both use type 2112.
        if( errCode != 0 ){
            setErrorCode(errCode);
            mWiFiCmdRecallHandle.errorRecall(2112);
        }else{
            mWiFiCmdRecallHandle.successRecall(2112);
        }
    }

    /**
     * 通过UStorage方式，上传视频文件
     * @param desDir 上传文件源路径
     */
    private void uploadVideoFileForUStorage( String desDir ){
        String fileName = getFileNameFromePath(desDir);
        String savePath = deviceVideoDefaultPath + "/" +fileName;
        proccessPointInfo = new ProccessPointInfo();
        int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath( desDir,
                savePath,
                0, 0,proccessPointInfo);
        // Reports the same way as the picture upload, also under type 2112.
        if( errCode != 0 ){
            setErrorCode(errCode);
            mWiFiCmdRecallHandle.errorRecall(2112);
        }else{
            mWiFiCmdRecallHandle.successRecall(2112);
        }
    }

    /**
     * 上传录制的视频到设备中
     * @param desDir as String
     *    视频文件存放的路径
     *
     */
    public void uploadVideo(String desDir) {
        if( TRANSFER_CURRENT_WAY == 1 ){
            uploadFileForWiFiDisk(desDir, 2);
        }else{
            uploadVideoFileForUStorage(desDir);
        }
    }

    /**
     * 获得文件名称
     * @param pathStr as String
     *      文件路径
     * @return ret As String
     *      可用的文件名称
     */
    private String getFileNameFromePath( String pathStr ){
        LogWD.writeMsg(this, 262144, "getFileNameFromePath() pathStr = " + pathStr);
        // lastIndexOf returns -1 when there is no slash, so the whole string is returned;
        // "/a/b/c.mp4" gives "c.mp4", and a path ending in '/' gives an empty name.
        int subIndex = pathStr.lastIndexOf('/');
        return pathStr.substring(subIndex+1,pathStr.length());
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 262144, "recallHandleSuccess() successTypeID = " + successTypeID);
        // Only 410 is handled here; 2101, 2112 and every other type go unchanged to the view
        // handler.
        switch(successTypeID){
            case 410:
                getDeviceDefaultPath(taskreceive);
                break;
            case 2101:
                mWiFiCmdRecallHandle.successRecall(successTypeID);
                break;
            case 2112:
                mWiFiCmdRecallHandle.successRecall(successTypeID);
                break;
            default:
                mWiFiCmdRecallHandle.successRecall(successTypeID);
                break;

        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {

        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // The code is stored before the switch, so it is set even for 2101, which is not forwarded
        // to the view.
        setErrorCode(taskreceive.getErrorinfo().getErrCode());
        LogWD.writeMsg(this, 262144, "recallHandleError errorTypeID = " + errorTypeID + " ErrorCode = " + taskreceive.getErrorinfo().getErrCode());
        switch(errorTypeID){
            case 2101:
                // A failed folder check creates the folder for the kind last judged; while
                // curIsUploadWhat is still -1, no folder is created and the view hears nothing.
                if( curIsUploadWhat != 0 && curIsUploadWhat == 1 ){
                    createPictureFolder();
                }else if( curIsUploadWhat != 0 && curIsUploadWhat == 2 ){
                    createVideoFolder();
                }
                break;
            default:
                mWiFiCmdRecallHandle.errorRecall(errorTypeID);
                break;
        }

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        LogWD.writeMsg(this, 262144, "recallHandleException");
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        // Progress is only logged and never forwarded to the view.
        RecallProgressInfo progressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
        LogWD.writeMsg(this, 262144, "recallHandleProcess " +  progressInfo.getPorgress());
    }

    /**
     * 解析根目录下面的目录，取SD卡以外的目录作为默认根目录
     * @param taskreceive as TaskReceive
     *      网络返回消息
     */
    protected void getDeviceDefaultPath( TaskReceive taskreceive ){
        LogWD.writeMsg(this, 262144, "getDeviceDefaultPath()");
        AclDirList adlist = (AclDirList)taskreceive.getReceiveData();
        // Example: one volume with path "/mnt/disk" gives "/mnt/disk/Camera" and
        // "/mnt/disk/Video"; an empty list changes nothing.
        if( adlist.getListAclInfo().size() == 1 ){
            AclPathInfo rf = (AclPathInfo)adlist.getListAclInfo().get(0);
            deviceRootPath = rf.getPath();
            devicePictureDefaultPath = deviceRootPath + PICTURE_FOLDER_NAME;
            deviceVideoDefaultPath = deviceRootPath + VIDEO_FOLDER_NAME;
        }else if( adlist.getListAclInfo().size() > 1 ){
            // The first volume whose name holds neither "SD Card" nor "SDCard" becomes the root;
            // if all are SD cards, deviceRootPath keeps its earlier value, and if that is null the
            // first volume is used, as with a single volume.
            for( int i = 0; i < adlist.getListAclInfo().size(); i++ ){
                AclPathInfo rf = (AclPathInfo)adlist.getListAclInfo().get(i);
                if( rf.getName().contains("SD Card") || rf.getName().contains("SDCard") ){//跳过SD卡
                    continue;
                }else{//除去SD卡外，取其他的作为根目录
                    deviceRootPath = rf.getPath();
                    break;
                }
            }
            if( deviceRootPath == null ){
                deviceRootPath = ((AclPathInfo)adlist.getListAclInfo().get(0)).getPath();
            }
            devicePictureDefaultPath = deviceRootPath + PICTURE_FOLDER_NAME;
            deviceVideoDefaultPath = deviceRootPath + VIDEO_FOLDER_NAME;
        }
    }

    /**
     * 判断是否可以上传图片
     */
    public void judgeCanUploadPicture(){
        LogWD.writeMsg(this, 262144, "judgeCanUploadPicture()");
        // Without a default path nothing is sent, and curIsUploadWhat keeps its earlier value.
        if( devicePictureDefaultPath != null && !devicePictureDefaultPath.equals("") ){
            curIsUploadWhat = 1 ;
            instance.isFolderExist(devicePictureDefaultPath);
        }
    }

    /**
     * 判断是否可以上传视频
     */
    public void judgeCanUploadVideo(){
        LogWD.writeMsg(this, 262144, "judgeCanUploadVideo()");
        if( deviceVideoDefaultPath != null && !deviceVideoDefaultPath.equals("") ){
            curIsUploadWhat = 2 ;
            instance.isFolderExist(deviceVideoDefaultPath);
        }
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }
}
