/*
 * Uploads one file from the phone to the device and reports the result to the delegate inherited
 * from FileCopyTaskTransferHandle. startCopyTaskCommand picks the route from TRANSFER_CURRENT_WAY.
 * When it is 1, commands go through wifiDJniDaoImpl and results come back later through the
 * IRecallHandle callbacks. Otherwise writeFileFromPath is called, and a background thread polls
 * proccessPointInfo for progress. Outcomes funnel into uploadTaskFinishHandle, and isGetProcess
 * and proccessPointInfo are shared between the caller and the polling thread.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * @ClassName: UploadTaskTransferHandle 
 * @Description: (手机到设备) 传输文件的协议操作
 */ 
public class UploadTaskTransferHandle extends FileCopyTaskTransferHandle implements IRecallHandle {
	/**传输任务上传命令ID**/
	private static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;
	/**当前使用的传输方式*/
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
	/**U盘方式获取进度*/
	private ProccessPointInfo proccessPointInfo = null;
	/**是否获取进度*/
	private volatile boolean isGetProcess = true;
	
	/**
	 * Sets the device API's current file name to the decoded save name before either route starts,
	 * so both routes see it.
	 */
	@Override
	public void startCopyTaskCommand() {
		/**上传类型:1.普通上传;2.同名上传*/
		int uploadType = mCurTransferFile.getOperateType();
		UStorageDeviceCommandAPI.getInstance().setmCurrentFileName(UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName()));
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件判断完成开始传输_本地到设备 uploadType = " + uploadType);
		// On route 1 with uploadType 2, a range query goes out first, and recallHandleSuccess then
		// resumes with sendUploadFileCommand(2, range). Any other type uploads from offset 0 with
		// option 1.
		if (TRANSFER_CURRENT_WAY == 1) {
			if (uploadType == 2) {
				/*同名传向*/
				sendGetUploadRangeCommand();
			} else {
				sendUploadFileCommand(1, 0);
			}
		} else {
			// Both branches call the same method, so uploadType does not change the storage route.
			if (uploadType == 2) { /*同名传输，断点+校验*/
				sendGetUploadRangeCommandForUStorage();
			}  else { /*普通传输+重复名重命名，无偏移传输*/
				sendGetUploadRangeCommandForUStorage();
			}  
		}
	}

	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");
		if (TRANSFER_CURRENT_WAY == 1) { /*无线传向*/
			sendCancelTaskCommandForWiFiDisk();
		} else {
			sendCancelTaskCommandForUStorage();
		}
	}
	
	/**
	 * Does nothing until a storage transfer has created proccessPointInfo. Otherwise it flags the
	 * cancel, reports pause, cancel or failure through setTransferHandlerStatus, and only then
	 * clears isGetProcess to end the polling loop.
	 */
	private void sendCancelTaskCommandForUStorage() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForUStorage()");
		if (proccessPointInfo != null) {
			proccessPointInfo.setIsCancel(true);
			setTransferHandlerStatus();
			isGetProcess = false;
		}
	}
	
	/**
	 * @Title: sendCancelTaskCommandForWiFiDisk 
	 */
	private void sendCancelTaskCommandForWiFiDisk() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForWiFiDisk()");
		if (mCurTransferFile != null) {
			if (mCurTransferFile.getOperateType() == 2) { /*同名传向,校验*/

			} 
			// 2120 is the same task type that recallHandleSuccess and recallHandleProcess treat as
			// the upload itself.
			wifiDJniDaoImpl.cancelTask(this, 2120, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
		}
	}
	
	/**
	 * @Title: uploadTaskFinishHandle 
	 * @Description: 上传结束处理
	 * @param: isSuccess 0.成功;1.失败;2.删除失败;3.暂停;4.取消
	 */ 
	private void uploadTaskFinishHandle(int isSuccess) {
		LogWD.writeMsg(this, 4, "uploadTaskFinishHandle() isSuccess = " + isSuccess);
		if (isSuccess == 0 && mCurTransferFile.getTaskType() == 2) { /*移动任务,删除源文件*/
			sendDeleteOriginFileCommand();
		} else {
			delegate.finishCopyTaskCommandHandle(isSuccess);
		}
	}
	
	/**
	 * @Title: sendUploadFileCommand
	 * @Description: 发起上传文件的命令
	 * @param: updateOpt 1.上传;2.续传
	 * @param: range 续传的偏移量
	 */ 
	private void sendUploadFileCommand(int updateOpt, long range) {
		LogWD.writeMsg(this, 4, "sendUploadFileCommand() updateOpt = " + updateOpt + " range = " + range);
		/*本地文件路径*/
		String filePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		/*保存文件夹路径*/
		String savePath = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
		/*保存文件名*/
		String saveName = Uri.parse(mCurTransferFile.getSaveName()).toString();
		/*文件最后修改时间*/
		String fileCreateTime = mCurTransferFile.getCreateTime();
		// range is the byte offset to continue from. A first upload passes 0 with option 1, and a
		// resume passes the range the device returned with option 2.
		wifiDJniDaoImpl.sendUploadRangeFile(this, filePath, savePath, saveName, fileCreateTime, range, updateOpt, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
	}
	
	/**
	 * @Title: sendGetUploadRangeCommand 
	 * @Description: 获取文件的校验和
	 */ 
	private void sendGetUploadRangeCommand() {
		LogWD.writeMsg(this, 4, "sendGetUploadRangeCommand()");
		String savePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString(); 
		// The device-side path is the save folder plus the save name. recallHandleSuccess turns a
		// 2119 reply into a resumed upload, and recallHandleError turns it into failure 1.
		wifiDJniDaoImpl.sendUploadFileRangeGet(this, savePath, 12);
	}
	
	/**
	 * @Title: sendGetUploadRangeCommandForUStorage 
	 */
	private void sendGetUploadRangeCommandForUStorage() {
		LogWD.writeMsg(this, 4, "sendGetUploadRangeCommandForUStorage()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName()).toString();
		String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
		// The storage API gets paths decoded by getUTF8CodeInfoFromURL rather than the URL-form
		// strings.
		strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
		strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
		// The progress object is created and the polling thread started before writeFileFromPath,
		// so the thread reads the same object the write fills.
		proccessPointInfo = new ProccessPointInfo();
		startThread2GetProcess();
		int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(strFilePath, strSavePath, 0, 0, proccessPointInfo);
		// A nonzero error code stops polling and reports failure 1.
		if (errCode != 0) {
			isGetProcess = false; /*异常退出*/
			uploadTaskFinishHandle(1);
		}
	}
	
	/**
	 * @Title: sendDeleteOriginFileCommand 
	 * @Description: 删除源文件
	 */ 
	private void sendDeleteOriginFileCommand() {
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		/*本地文件路径*/
		String sourcePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
		sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);
		File sourceFile = new File(sourcePath);
		boolean isSuccess;
		// On Android 5, paths outside app_sdcard are deleted through the DocumentFile tree granted
		// for the card. All other paths use File.delete.
		if (!sourcePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) { /*存储卡*/
			DocumentFile fi = ApplySdcardPermission.getInstance().getRootDocumentFile();
			if (fi != null) {
				// Strips the card root prefix, then walks the remaining segments. A segment that
				// is not found stops the walk and nothing is deleted.
				String relativePath = sourcePath.substring(AppPathInfo.EXTENDSD_PATH.length());
				String [] folderArray = relativePath.split("/");
				boolean isFound = true;
				for (String folderName : folderArray) {
					if (folderName.length() == 0) {
						continue;
					}
					DocumentFile childFolder = fi.findFile(folderName);
					if (childFolder != null) {
						fi = childFolder;
					} else {
						isFound = false;
						break;
					}
				}
				// Deletion runs only if every non-empty segment was found, so a missing segment
				// counts as failure.
				isSuccess = isFound && fi.delete();
			} else
				isSuccess = false;
		} else 
			isSuccess = sourceFile.delete();
		// On success, the media database entry for the decoded path is removed and the delegate
		// gets 0. A failed deletion reports 2.
		if (isSuccess) {
			/*删除本地数据*/
			OperateLocalMedia.getInstance().updateDeleteMediaSqlite(WDApplication.getInstance().getApplicationContext(), sourcePath);
			delegate.finishCopyTaskCommandHandle(0);
		} else {
			delegate.finishCopyTaskCommandHandle(2);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Replies are dispatched by the task type of the command that produced them.
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeId = " + successTypeId);
		if (successTypeId == 2119){ /*上传获取校验*/
			ReceiveUploadFileRangeGet receiveUploadFileRangeGet = (ReceiveUploadFileRangeGet)taskreceive.getReceiveData();
			/*校验#*/
			long nRange = receiveUploadFileRangeGet.getTmpRange();
			// The range returned by the device becomes the offset for a resumed upload with option
			// 2.
			sendUploadFileCommand(2, nRange);
		} else if (successTypeId == 2120) { /*上传文件*/
			uploadTaskFinishHandle(0);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4, "recallHandleError() errorTypeId = " + errorTypeId + " errorCode = " + errorCode);
		// A failed range query is a plain failure. A failed upload goes through
		// setTransferHandlerStatus, so a user pause or cancel is reported as 3 or 4 rather than 1.
		if (errorTypeId == 2119) { /*上传获取校验*/
			uploadTaskFinishHandle(1);
		} else if (errorTypeId == 2120) { /*上传文件*/
			setTransferHandlerStatus();
		}
	}

	/**
	 * Exceptions take exactly the same path as errors.
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		int processTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleProcess() processTypeId = " + processTypeId);
		if (processTypeId == 2120) {
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo)taskreceive.getReceiveData();
			// The reported progress is stored both in the shared speed field and on the file
			// record before the UI is updated.
			mCopyTaskTransferSpeed = recallProgressInfo.getPorgress();
			/**设置数据**/
			mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
			/**UI设置进度*/
			setTaskProgress(mCopyTaskTransferSpeed);
		}
	}
	
	/**
	 * @Title: startThread2GetProcess 
	 * @Description: U盘方式使用线程来获取进度
	 */
	private void startThread2GetProcess() {
		LogWD.writeMsg(this, 4, "startThread2GetProcess()");
		// The loop sleeps 700 ms before each read. A reading of 57 sets progress to 57 and loops
		// again. A reading of 100 or more is clamped to 100, reported once as success 0, and ends
		// the loop by break.
		new Thread() {
			@Override
			public void run() {
				LogWD.writeMsg(this, 4, "startThread2GetProcess() run()");
				while (isGetProcess) {
					SystemClock.sleep(700);
					mCopyTaskTransferSpeed = proccessPointInfo.getProcess();
					if (mCopyTaskTransferSpeed >= 100) {
						mCurTransferFile.setProgerss(100);
						setTaskProgress(100);
						uploadTaskFinishHandle(0);
						break;
					}
					/**设置数据**/
					mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
					/**UI设置进度*/
					setTaskProgress(mCopyTaskTransferSpeed);
				}
			};
		}.start();
	}
	
	/**
	 * @Title: setTransferHandlerStatus 
	 * @Description: 设置传输状态
	 */ 
	private void setTransferHandlerStatus() {
		// Pause is checked before cancel, so a task flagged as both is reported as paused (3).
		LogWD.writeMsg(this, 4, "setTransferHandlerStatus() mIsPauseTask = " + mIsPauseTask + " mIsCancelTask = " + mIsCancelTask);
		/*是不是用户取消传输*/
		if (mIsPauseTask) { /*暂停*/
			uploadTaskFinishHandle(3);
		} else if (mIsCancelTask) { /*取消*/
			uploadTaskFinishHandle(4);
		} else { /*失败*/
			uploadTaskFinishHandle(1);
		}
	}

}
