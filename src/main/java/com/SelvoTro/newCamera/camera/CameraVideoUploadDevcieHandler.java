/*
 * Uploads photos and videos taken by the camera screen to a storage device and reports the results
 * through one static WiFiCmdRecallHandle. The singleton's constructor asks for the device's
 * directory list, and the 410 reply fills in the photo and video folder paths. Before an upload,
 * judgeCanUploadPicture or judgeCanUploadVideo sets curIsUploadWhat and sends a depth-0 folder
 * query (type 2101); an error reply to that query creates the matching folder. Uploads go either
 * through WebDAV, with the 2112 success arriving in recallHandleSuccess, or synchronously through
 * UStorageDeviceCommandAPI.
 */
package com.SelvoTro.newCamera.camera;

import android.content.Context;

import com.SelvoTro.newCamera.activity.NewCameraActivity;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 相机照片和视频上传至设备---
 */
public class CameraVideoUploadDevcieHandler implements IRecallHandle {
	
	// jni接口
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();//不要单例

	/**
	 * Created lazily in getInstance. The constructor's directory request means the device paths
	 * stay null until its 410 reply is handled.
	 */
	private static CameraVideoUploadDevcieHandler instance;
	private static Lock mLock = new ReentrantLock();

	/**
	 * This field is static, so setting it through one handler replaces it for all. Upload results
	 * also cast it to NewCameraActivity, so the registered handler must be that activity.
	 */
	private static WiFiCmdRecallHandle mWiFiCmdRecallHandle;

	private String deviceRootPath;
	private final static String CAMERA_FOLDER = "/Camera/";
	private final static String PICTURE_FOLDER_NAME = "/Photo";
	private final static String VIDEO_FOLDER_NAME = "/Video";
	public String devicePictureDefaultPath;
	public String deviceVideoDefaultPath;
	/**
	 * These static bytes are handed unchanged to the picture-upload listener after a UStorage
	 * upload succeeds. This class never assigns them itself.
	 */
	public static byte[] data;

	/**
	 * Holds the name of the file most recently sent over WebDAV. The 2112 success reads it later
	 * to build the saved device path.
	 */
	String currentFileName;

	/**
	 * Holds 1 while a picture upload is being prepared, 2 for a video, and -1 before either judge
	 * method runs. It decides which folder is created on a 2101 error and which path is built on a
	 * 2112 success.
	 */
	public static int curIsUploadWhat = -1;
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
	/**
	 * Holds the last failure code, from either a device reply or a UStorage write. A caller can
	 * read it through getErrorCode after an errorRecall.
	 */
	private long errorCode;

	ProccessPointInfo proccessPointInfo = null;

	private Context mContext;

	private CameraVideoUploadDevcieHandler(){
		wifiDJniDaoImpl.getUdirList(this);
	}
	
	/**
	 * Uses double-checked locking. The unlocked null test skips the lock once the instance exists,
	 * and the second test under the lock stops two threads from both constructing it.
	 */
	public static CameraVideoUploadDevcieHandler getInstance() {

		if (instance == null) {

			mLock.lock();

			try {

				if (instance == null) {

					instance = new CameraVideoUploadDevcieHandler();

				}

			} finally {

				mLock.unlock();

			}

		}
		return instance;
	}

	/**
	 * 设置回调处理器
	 * @param cmdHandler
	 */
	public void setCmdViewRecallHandler(WiFiCmdRecallHandle cmdHandler) {
		LogWD.writeMsg(this, 262144, "setCmdViewRecallHandler()");
		mWiFiCmdRecallHandle = cmdHandler;
	}

	/**
	 * 判断文件夹是否存在
	 * */
	public void isFolderExist(String path) {
		LogWD.writeMsg(this, 262144, "isFolderExist()");
		// A null or empty path sends nothing, so no 2101 success or error will follow.
		if (path == null || path.equals("")) {		
			return;
		}
		path = UtilTools.getUTF8CodeInfoFromURL(path);
		path = UtilTools.getURLCodeInfoFromUTF8(path);
		PropFindFile FindFile = new PropFindFile(path, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		// Depth 0 asks about the folder itself, not its children. Whether the reply is a success
		// or an error decides whether the folder exists.
		FindFile.setDepth(0);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
	}

	/**
	 * 创建图片文件夹
	 * */
	private void createPictureFolder() {
		LogWD.writeMsg(this, 262144, "createPictureFolder()");
		wifiDJniDaoImpl.sendMkcolFolderCommand(devicePictureDefaultPath, this);
	}

	/**
	 * 创建视频文件夹
	 * */
	private void createVideoFolder() {
		LogWD.writeMsg(this, 262144, "createVideoFolder()");
		wifiDJniDaoImpl.sendMkcolFolderCommand(deviceVideoDefaultPath, this);
	}

	/**
	 * 上传文件至设备
	 * @param desDir 源文件
	 * */
	public void uploadPicture(String desDir) {
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"TRANSFER_CURRENT_WAY: " + TRANSFER_CURRENT_WAY);
		// A value of 1 selects the WebDAV route, whose result arrives later through the callbacks.
		// Any other value uploads synchronously over UStorage on the calling thread.
		if (TRANSFER_CURRENT_WAY == 1){
			uploadFileForWiFiDisk(desDir,1);
		}else{
			uploadFileForUStorage(desDir);
		}
	}

	private void uploadFileForWiFiDisk(String desDir, int pathType){
		String fileName = getFileNameFromPath(desDir);
		LogWD.writeMsg(this, 262144, "uploadPicture() desDir = "+desDir+
				" pathType = "+pathType+" devicePictureDefaultPath = "+ devicePictureDefaultPath+" deviceVideoDefaultPath = "+deviceVideoDefaultPath);
		// The name is kept for the 2112 success callback, which rebuilds the device path from it.
		currentFileName = fileName;
		// pathType 1 uploads into the photo folder and 2 into the video folder; any other value
		// sends nothing.
		if (pathType == 1) {
			LogWD.writeMsg(this, 256, "uploadFileForWiFiDisk 拍照结束--源文件="+desDir+"-- 设备路径="+devicePictureDefaultPath);
			devicePictureDefaultPath = UtilTools.getUTF8CodeInfoFromURL(devicePictureDefaultPath);
			devicePictureDefaultPath = UtilTools.getURLCodeInfoFromUTF8(devicePictureDefaultPath);
			wifiDJniDaoImpl.sendUploadCommand(this, desDir, fileName, devicePictureDefaultPath);
		}else if (pathType == 2) {
			deviceVideoDefaultPath = UtilTools.getUTF8CodeInfoFromURL(deviceVideoDefaultPath);
			deviceVideoDefaultPath = UtilTools.getURLCodeInfoFromUTF8(deviceVideoDefaultPath);
			wifiDJniDaoImpl.sendUploadCommand(this, desDir, fileName, deviceVideoDefaultPath);
		}
	}

	private void uploadFileForUStorage(String desDir){
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"desDir: " + desDir);
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"devicePictureDefaultPath: " + devicePictureDefaultPath);
		String fileName = getFileNameFromPath(desDir);
		// For example, desDir /sdcard/DCIM/a.jpg with photo folder P gives the savePath P/a.jpg.
		String savePath = devicePictureDefaultPath + "/" + fileName;
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"fileName: " + fileName);
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"savePath: " + savePath);
		proccessPointInfo = new ProccessPointInfo();
		// The local copy path is the thumbnail directory plus the key that UtilTools derives from
		// the device path, so each device path maps to one cached name.
		String mMD5fileName = UtilTools.cachePathMD5ValueForKey(savePath);
		String saveLocalPath = AppPathInfo.getThumbPath() + mMD5fileName;
		LogWD.writeMsg(this, 256, "uploadFileForUStorage 拍照结束--源文件="+desDir+
				"-- 设备路径="+savePath + "---MD5 = "+mMD5fileName + "-->" + saveLocalPath);
		// A non-zero return is stored as the error code and reported as errorRecall(2112). Zero
		// notifies the optional listener, records the path on the activity and reports
		// successRecall(2112).
		int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(desDir,savePath,0,0,proccessPointInfo);
		if(errCode != 0){
			setErrorCode(errCode);
			mWiFiCmdRecallHandle.errorRecall(2112);
		}else{
			if(loadPictureSuccessListener != null) {
				loadPictureSuccessListener.OnUpLoadPictureSuccess(data, saveLocalPath, savePath);
			}
			((NewCameraActivity)mWiFiCmdRecallHandle).setPicVideoSaveDevicePath(savePath);
			mWiFiCmdRecallHandle.successRecall(2112);
		}
	}

	/**
	 * Mirrors the UStorage picture route, but targets the video folder and makes no listener call.
	 */
	private void uploadVideoFileForUStorage(String desDir){
		String fileName = getFileNameFromPath(desDir);
		String savePath = deviceVideoDefaultPath + "/" + fileName;
		proccessPointInfo = new ProccessPointInfo();
		int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(desDir,savePath,0,0,proccessPointInfo);
		if(errCode != 0){
			setErrorCode(errCode);
			mWiFiCmdRecallHandle.errorRecall(2112);
		}else{
			((NewCameraActivity)mWiFiCmdRecallHandle).setPicVideoSaveDevicePath(savePath);
			mWiFiCmdRecallHandle.successRecall(2112);
		}
	}

	public void uploadVideo(String desDir) {
		// Any exception from either route is printed and swallowed here; uploadPicture has no such
		// catch.
		try {
			if (TRANSFER_CURRENT_WAY == 1){
				uploadFileForWiFiDisk(desDir,2);
			}else {
				uploadVideoFileForUStorage(desDir);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件路径中的filename
	 * @param pathStr 文件路径
	 * @return
	 */
	private String getFileNameFromPath(String pathStr) {
		LogWD.writeMsg(this, 262144, "getFileNameFromePath() pathStr = "+pathStr);
		// Without a slash, lastIndexOf returns -1 and the whole string comes back. For example,
		// /sdcard/DCIM/a.jpg gives a.jpg.
		int subIndex = pathStr.lastIndexOf('/');
		return pathStr.substring(subIndex + 1, pathStr.length());
	}

	/**
	 * 成功回调处理/
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksend, final TaskReceive taskreceive) {
		final int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 262144, "recallHandleSuccess() successTypeID = "+successTypeID);
		switch (successTypeID) {
			// The 410 reply answers the constructor's directory request and sets the upload
			// folders.
			case 410:

				getDeviceDefaultPath(taskreceive);

				break;

			case 2101://设备端目标文件夹已存在
				mWiFiCmdRecallHandle.successRecall(successTypeID);
				break;

			// The reply's thread returns at once while a new thread builds the path from
			// curIsUploadWhat and currentFileName. Both must still describe this upload when that
			// thread runs.
			case 2112:
					new Thread(new Runnable() {
						@Override
						public void run() {
							String savePath = null;
							if(curIsUploadWhat == 2){
								savePath = deviceVideoDefaultPath + "/" + currentFileName;
							}else {
								savePath = devicePictureDefaultPath + "/" + currentFileName;
							}
							((NewCameraActivity)mWiFiCmdRecallHandle).setPicVideoSaveDevicePath(savePath);
							mWiFiCmdRecallHandle.successRecall(successTypeID);
						}
					}).start();
				break;
			default:
				mWiFiCmdRecallHandle.successRecall(successTypeID);
				break;
		}
	}

	/**
	 * 错误回调函数
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		final int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		// The code is stored before dispatch, so getErrorCode reflects this reply even when no
		// errorRecall follows.
		setErrorCode(taskreceive.getErrorinfo().getErrCode());
		LogWD.writeMsg(this, 262144, "recallHandleError errorTypeID = "+errorTypeID+
				" ErrorCode = "+taskreceive.getErrorinfo().getErrCode());

		switch (errorTypeID) {
			// A failed folder query creates the folder for the pending kind of upload. With
			// curIsUploadWhat at -1, nothing is sent and the handler hears nothing.
			case 2101://设备端目标文件夹不存在
				if (curIsUploadWhat != -1 && curIsUploadWhat == 1) {//创建备份图片文件夹
					createPictureFolder();
				} else if (curIsUploadWhat != -1 && curIsUploadWhat == 2) {//创建备份视频文件夹
					createVideoFolder();
				}
				break;
			default:
				mWiFiCmdRecallHandle.errorRecall(errorTypeID);
				break;
		}
	}

	/**
	 * 异常回调函数
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 262144, "recallHandleException");
	}

	/**
	 * 进度回调函数
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		// Progress replies are only logged; nothing is forwarded to the handler.
		RecallProgressInfo rp = (RecallProgressInfo) taskreceive.getReceiveData();
		LogWD.writeMsg(this, 262144, "recallHandleProcess "+rp.getPorgress());
	}
	
	protected void getDeviceDefaultPath(TaskReceive taskreceive){
		LogWD.writeMsg(this, 262144, "getDeviceDefaultPath()");
		AclDirList adlist = (AclDirList)taskreceive.getReceiveData();
		com.renvenix.logmanage.LogWD.writeMsg(this,8,"adlist.getListAclInfo().size(): " + adlist.getListAclInfo().size());
		// With one root, that root is used directly. With several, the root saved under
		// DEFAULT_BACKUP_PATH is preferred; an unmatched saved value falls back to the first root
		// without re-saving. When nothing is saved, the first root is taken and saved. An empty
		// list leaves both paths unchanged.
		if(adlist.getListAclInfo().size() == 1){
			AclPathInfo rf = (AclPathInfo) adlist.getListAclInfo().get(0);
			deviceRootPath = rf.getPath();
			devicePictureDefaultPath = AppPathInfo.getDeviceCameraPhotographPath(deviceRootPath);
			deviceVideoDefaultPath = AppPathInfo.getDeviceCameraVideoPath(deviceRootPath);
		} else if(adlist.getListAclInfo().size() > 1) {
			AclPathInfo aclPathInfo = null;
			List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
			// Preferences are read through mContext, which is set only by setmContext.
			SpUtils spUtils = new SpUtils(mContext);
			String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH","");
			com.renvenix.logmanage.LogWD.writeMsg(this,8,"defaultPath: " + defaultPath);
			if(!"".equals(defaultPath)){
				for (AclPathInfo pathInfo : listAclInfo){
					if(defaultPath.equals(pathInfo.getPath())){
						aclPathInfo = pathInfo;
						break;
					}
				}
				if(aclPathInfo == null){
					aclPathInfo = listAclInfo.get(0);
				}
			} else {
				aclPathInfo = listAclInfo.get(0);
				spUtils.putString("DEFAULT_BACKUP_PATH",aclPathInfo.getPath());
			}
			deviceRootPath = aclPathInfo.getPath();
			com.renvenix.logmanage.LogWD.writeMsg(this,8,"deviceRootPath: " + deviceRootPath);
			devicePictureDefaultPath = AppPathInfo.getDeviceCameraPhotographPath(deviceRootPath);
			deviceVideoDefaultPath = AppPathInfo.getDeviceCameraVideoPath(deviceRootPath);
		}
	}

	/**
	 * 判断是否可以把拍下的照片或者拍摄的短视频自动上传至设备端*/
	public void judgeCanUploadPicture(){
		LogWD.writeMsg(this, 262144, "judgeCanUploadPicture()");
		// Does nothing until the 410 reply has set the photo folder, so in that case no folder
		// query or callback follows.
		if (devicePictureDefaultPath != null && !devicePictureDefaultPath.equals("")) {
			curIsUploadWhat = 1;
			instance.isFolderExist(devicePictureDefaultPath);	
		}
	}

	public void judgeCanUploadVideo() {
		LogWD.writeMsg(this, 262144, "judgeCanUploadVideo()");
		if (deviceVideoDefaultPath != null && !deviceVideoDefaultPath.equals("")) {
			// On the WebDAV route this must run before uploadVideo, so that the 2112 success
			// builds the path inside the video folder.
			curIsUploadWhat = 2;
			instance.isFolderExist(deviceVideoDefaultPath);
		}
	}

	public long getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	private OnUpLoadPictureSuccessListener loadPictureSuccessListener;

	public void setOnUpLoadPictureSuccessListener(OnUpLoadPictureSuccessListener loadPictureSuccessListener){
		this.loadPictureSuccessListener = loadPictureSuccessListener;
	}

	/**
	 * Called after each successful UStorage picture upload with the shared data bytes, the local
	 * cache path and the device path.
	 */
	public interface OnUpLoadPictureSuccessListener{
		void OnUpLoadPictureSuccess(byte[] data,String copyPath,String localDevicePath);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}


}
