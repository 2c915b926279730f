/*
 * Copies a folder from the device to the phone. startCopyTaskCommand clears the device API's
 * current file name and creates the local destination folder, and the inherited success or failure
 * handler takes over from there. acceptFileNodeListForFolderPath lists a device folder either
 * through wifiDJniDaoImpl, answered later in recallHandleSuccess, or synchronously through the
 * storage API. Both listing routes hand a FileNode list to saveChildTransferTaskInfo and then call
 * beginCopyTaskHandle. The isCancel flag, set on cancel, stops the later deletion of the device
 * source.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DownLoadFolderTaskTransferHandle 
 * @Description: (设备到手机) 传输文件夹
 */ 
public class DownLoadFolderTaskTransferHandle extends FolderCopyTaskTransferHandle implements IRecallHandle {

	/**当前使用的传输方式*/
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
	/**取消任务*/
	protected boolean isCancel = false;
	
	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件夹判断完成开始传输_下载");
		UStorageDeviceCommandAPI.getInstance().setmCurrentFileName("");
		createFolder();
	}

	@Override
	public void createFolder() {
		// Each folder creation resets the inherited isDeleteFile and isCancelFolder flags before
		// any work.
		isDeleteFile = true;
		LogWD.writeMsg(this, 4, "createFolder()");
		isCancelFolder = false;
		/**本地文件夹的位置**/
		String strFolderPath = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder()) + "/" + mCurTransferFile.getSaveName();
		File createFileFolder = new File(strFolderPath);
		// A folder that already exists counts as success without any creation.
		if (!createFileFolder.exists()) {
			boolean isSuccess = false;
			// On Android 5, paths outside app_sdcard are built through the granted DocumentFile
			// root, one segment at a time. For example, with "a" present and "b" missing, the walk
			// finds "a" and then creates "b" inside it.
			if (!strFolderPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) { /*外部存储卡*/
				DocumentFile fi = ApplySdcardPermission.getInstance().getRootDocumentFile();
				if (fi != null) {
					strFolderPath = strFolderPath.substring(AppPathInfo.EXTENDSD_PATH.length());
					String [] folderArray = strFolderPath.split("/");
					for (String folderName : folderArray) {
						DocumentFile childFolder = fi.findFile(folderName);
						if (childFolder != null) {
							fi = childFolder;
						} else {
							// If createDirectory returns null, creation stops and is
							// reported as failed.
							fi = fi.createDirectory(folderName);
							if (fi == null) {
								isSuccess = false;
								break;
							}
							isSuccess = true;
						}
					}
				} else
					isSuccess = false;
			} else
				isSuccess = createFileFolder.mkdirs();
			if (isSuccess) {
				createFolderSuccessHandle();
			} else {
				createFolderFauilHandle();
			}
		} else {
			createFolderSuccessHandle();
		}
	}
	
	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendCancelTaskCommand()");
		// isCancel is set first so that sendDeleteOriginFileCommand will not issue a device
		// deletion. Status 2 is then reported before the folder transfer is cancelled.
		isCancel = true;
		sendDeleteOriginFileFinishHandle(2);
		cancelFolderTransfer();
	}

	@Override
	public void acceptFileNodeListForFolderPath(String folderPath) { 
		LogWD.writeMsg(this, 4, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);
		// Route 1 asks for a listing one level deep.
		if (TRANSFER_CURRENT_WAY == 1) { /*无线传向*/
			getWiFiDiskFileListForPath(folderPath, 1);
		} else {
			getStorageFileListFoePath(folderPath);
		}
	}

	@Override
	public void sendDeleteOriginFileCommand() {
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		/*需要删除文件的路径*/
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		// After a cancel no deletion is sent. Otherwise the result arrives as task type 2114.
		if (!isCancel) 
			wifiDJniDaoImpl.deleteFile(strFilePath, this);
	}
	
	/**
	 * @Title: getWiFiDiskFileListForPath 
	 * @Description: 通过无线方式进行获取设备文件夹的文件列表
	 * @param: path 文件夹的路径
	 * @param: depth 获取列表的深度
	 */ 
	private void getWiFiDiskFileListForPath(String path, int depth) {
		LogWD.writeMsg(this, 4, "getWiFiDiskFileListForPath() path = " + path + " depth = " + depth);
		wifiDJniDaoImpl.getFileListWithDepth(path, this, depth, 0);
	}
	
	/**
	 * @Title: getStorageFileListFoePath 
	 * @Description: U盘获取文件列表
	 */ 
	private void getStorageFileListFoePath(String folderPath) {
		LogWD.writeMsg(this, 4, "getStorageFileListFoePath() folderPath = " + folderPath);
		// The parent path is decoded while the folder name is kept in URL form.
		folderPath = UtilTools.getUTF8CodeInfoFromURL(UtilTools.getFilePath(folderPath)) + "/" + UtilTools.getFileName(folderPath);
		// A null listing fails the task with 1. An empty list goes on with no child tasks.
		List<FileInfo> fileInfoList = UStorageDeviceCommandAPI.getInstance().getFileListForPath(folderPath, 0, -1, 0, true);
		if (fileInfoList == null) {
			delegate.finishCopyTaskCommandHandle(1);
		} else {
			List<FileNode> fileNodes = new ArrayList<FileNode>();
			for (FileInfo fileInfo : fileInfoList) {
				FileNode fileNode = new FileNode();
				fileNode.setFileIsLocal(false);
				String path = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + path);
				fileNode.setFileDevPath(path);
				fileNode.setFileSize("" + fileInfo.getFileSize());
				String fileType = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				fileNode.setFileType(fileType);
				/**构造文件类型属性*/
				/**获取文件类型标记*/
				int fileTypeMarked = AdapterType.getFileTypeMarked(fileType);
				// Folders are always marked 1, whatever type their name suggests.
				if (fileInfo.isFolder()) {
					fileTypeMarked = 1;
				}
				fileNode.setFileTypeMarked(fileTypeMarked);
				fileNode.setFileName(fileInfo.getFileName());
				String time = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				fileNode.setFileCreateTime(time);
				fileNodes.add(fileNode);
			}
			saveChildTransferTaskInfo(fileNodes);
			beginCopyTaskHandle();
		}
	}
	
	
	/**
	 * @Title: alterDataFromDevice 
	 * @Description: 获取到文件夹下的文件列表了,把文件列表转换成文件对象列表
	 */ 
	private void alterDataFromDevice(Object param) {
		LogWD.writeMsg(this, 4, "alterDataFromDevice()");
		ReceiveWebdavProfindFileList pFileList = (ReceiveWebdavProfindFileList)param;
		FileNodeArrayManage fileNodeArrManage = new FileNodeArrayManage();
		// If saveChildTransferTaskInfo kept the list itself rather than its entries, the clear
		// below would empty it.
		fileNodeArrManage.setFileNodeArrayValueFromPropFind(pFileList, 2); 
		/*子对象列表*/
		saveChildTransferTaskInfo(fileNodeArrManage.getFileNodeArray());
		fileNodeArrManage.getFileNodeArray().clear();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeId = " + successTypeId);
		// A 2101 listing is converted first so the child tasks exist before the copy begins.
		if (successTypeId == 2101) { /*获取文件夹下列表*/
			alterDataFromDevice(taskreceive.getReceiveData());
			beginCopyTaskHandle();
		} else if (successTypeId == 2114) { /*删除文件成功*/
			sendDeleteOriginFileFinishHandle(0);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4, "recallHandleError() errorTypeId = " + errorTypeId + " errorCode = " + errorCode);
		// A listing error fails the whole task with 1. A delete error reports 2, the same status a
		// cancel uses.
		if (errorTypeId == 2101) { /*获取文件夹列表错误*/
			delegate.finishCopyTaskCommandHandle(1);
		} else if (errorTypeId == 2114) { /*删除文件错误*/
			sendDeleteOriginFileFinishHandle(2);
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * Progress callbacks are ignored for this folder-level handle.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

}
