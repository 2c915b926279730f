/*
 * Downloads one file from the storage device to local storage and reports the outcome to
 * delegate.finishCopyTaskCommandHandle. TRANSFER_CURRENT_WAY picks the route. When it is 1, the
 * native wifiDJniDaoImpl commands are used and their results return through the IRecallHandle
 * methods, unless the save path lies outside AppPathInfo.app_sdcard on Android 5. In that case the
 * file is fetched over HTTP with OkHttp and written through a DocumentFile tree. Any other value
 * uses UStorageDeviceCommandAPI, whose ProccessPointInfo is polled by a background thread. Result
 * codes passed on are 0 for success, 1 for error, 2 for HTTP or delete failures, 3 for pause and 4
 * for cancel. A successful cut task (task type 4) first deletes the source file.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.utils.FileMimeType;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTaskTransferHandle extends FileCopyTaskTransferHandle
		implements IRecallHandle {

	/**
	 * 传输任务的命令标识ID
	 */
	private final static int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;

	/**
	 * 远程数据接口的传输方式，1 用libStorageServer传输，其他值用sdk传输
	 */
	public final static int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

	/**
	 * Created fresh for each UStorage download and shared with the native read call, the polling
	 * thread and cancel, which marks it cancelled.
	 */
	private ProccessPointInfo proccessPointInfo = null;

	/**
	 * Loop flag for both progress threads; volatile so that clearing it from a callback or cancel
	 * stops a running poller.
	 */
	private volatile boolean isGetProcess = true;

	/**
	 * Bytes written so far by writeExtendSd; the extend-SD progress thread divides it by
	 * totalDownloadSize.
	 */
	private long culDownloadSize = 0;
	private long totalDownloadSize = 0;
	/**
	 * Set only when cancelling an HTTP download; the write loop checks it after each chunk, and
	 * writeExtendSd resets it.
	 */
	private volatile boolean isCancel = false;

	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand()");
		// Gives the UStorage API the decoded save name of the current file.
		UStorageDeviceCommandAPI.getInstance()
				.setmCurrentFileName(UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName()));
		// With the native route, operate type 2 selects the resumable (range) command. With
		// UStorage, both operate types use the same call.
		if (TRANSFER_CURRENT_WAY == 1) {// 用libWDStorageServer
			if (mCurTransferFile.getOperateType() == 2) {
				sendDownloadRangeTaskCommand();
			} else {
				sendDownloadTaskCommand();
			}
		} else {
			if (mCurTransferFile.getOperateType() == 2) {// 续传
				sendDownloadTaskCommandForUStorage();
			} else {
				sendDownloadTaskCommandForUStorage();
			}

		}

	}

	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");
		if (TRANSFER_CURRENT_WAY == 1) {
			String strSavePath = Uri.parse(
					mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
			// An HTTP download cannot be cancelled natively, so only the flag read by
			// writeExtendSd is raised; finishing is left to that loop.
			if (!(strSavePath.contains(AppPathInfo.app_sdcard)) && SystemUtil.isAndroid5()) {
				isCancel = true;
			} else {
				sendCancelTaskCommandForWiFiDisk();
			}
		} else {
			sendCancelTaskCommandForUStorage();
		}

	}

	/**
	 * 发送取消下载任务指令给UStorage
	 */
	private void sendCancelTaskCommandForUStorage() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForUStorage()");
		// Null when cancel arrives before a UStorage download has created its info object.
		if (null != proccessPointInfo) {
			proccessPointInfo.setIsCancel(true);
		}
		// Reports the end right away from the pause/cancel state, then stops the poller so that it
		// cannot also report success.
		setTransferHandlerStatus();
		isGetProcess = false;
	}

	/**
	 * 发送取消下载任务指令给WiFiDisk
	 */
	private void sendCancelTaskCommandForWiFiDisk() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForWiFiDisk()");
		// Must match the command that was sent: 2118 for range downloads, 2111 for plain ones, the
		// same ids the recall switches test.
		int commmanID = mCurTransferFile.getOperateType() == 2 ? 2118 : 2111;
		wifiDJniDaoImpl.cancelTask(this, commmanID, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
	}

	/*
	 * 下载任务结束处理，剪切任务成功时先删除源文件
	 */
	private void downloadTaskFinishHandle(int result) {
		LogWD.writeMsg(this, 4, "downloadTaskFinishHandle() result = "
				+ result);
		// For a successful cut task whose source is not yet deleted, finishing is deferred. The
		// delete's 2114 callback reports it with 0 or 2.
		if (result == 0 && mCurTransferFile.getTaskType() == 4 && !isDeleteFile) {
			sendDeleteOriginFileCommand();
		} else {
			delegate.finishCopyTaskCommandHandle(result);
		}
	}

	/**
	 * 发送下载文件命令
	 */
	private void sendDownloadTaskCommand() {
		LogWD.writeMsg(this, 4, "sendDownloadTaskCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName())
				.toString();
		String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName())
				.toString();
		// Same route test as in cancel: save path outside app_sdcard on Android 5 goes over HTTP
		// to the device's registered address.
		if (!(strSavePath.contains(AppPathInfo.app_sdcard)) && SystemUtil.isAndroid5()) {
			String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
					.getDeviceIP();
			int port = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean()
					.getPort();
			String downloadUrl = "http://" + ip + ":" + port + strFilePath;
			isGetProcess = true;
			// Started before the request so that it already polls culDownloadSize while
			// writeExtendSd copies.
			startThread2GetProcessForExtend();
			Request request = new Request.Builder()
					.url(downloadUrl)
					.build();
			OkHttp3Util.getInstance().enqueue(request, callback);
		} else {
			// Completion and progress come back as task type 2111 through the recall methods.
			wifiDJniDaoImpl.sendDownloadCommand(this, strFilePath, strSavePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
		}

	}

	/**
	 * 发送下载文件命令(UStorage)
	 */
	private void sendDownloadTaskCommandForUStorage() {
		LogWD.writeMsg(this, 4, "sendDownloadTaskCommandForUStorage()");
		int errCode;
		// Only the folders come %-encoded; the names are the plain listed ones.
		String strFilePath = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileFolder())
				+ "/" + mCurTransferFile.getFileName();
		String strSavePath = UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder())
				+ "/" + mCurTransferFile.getSaveName();
		// Must be assigned before the poller starts, because that thread reads it without a null
		// check.
		proccessPointInfo = new ProccessPointInfo();
		isGetProcess = true;
		startThread2GetProcess();
		// Writing to external SD needs the granted root DocumentFile; without it the call is
		// skipped with error code -1.
		if (!(strSavePath.contains(AppPathInfo.app_sdcard)) && SystemUtil.isAndroid5()) {
			DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
			if (null != documentFile) {
				errCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath2ExtendSD(documentFile,
						strFilePath, strSavePath, 0, 0, proccessPointInfo);
			} else {
				errCode = -1;
			}
		} else {
			errCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(strFilePath, strSavePath, 0, 0,
					proccessPointInfo);
		}
		// A non-zero code stops the poller and ends the task with 1. Success on this route is
		// reported by the poller when progress reaches 100.
		if (errCode != 0) {
			isGetProcess = false;
			downloadTaskFinishHandle(1);
		}
	}

	/**
	 * 发送断点下载指令
	 */
	private void sendDownloadRangeTaskCommand() {
		LogWD.writeMsg(this, 4, "sendDownloadRangeTaskCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName())
				.toString();
		String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName())
				.toString();
		// Same HTTP request as sendDownloadTaskCommand, handled by the shared callback.
		if (!(strSavePath.contains(AppPathInfo.app_sdcard)) && SystemUtil.isAndroid5()) {
			String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
					.getDeviceIP();
			int port = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean()
					.getPort();
			String downloadUrl = "http://" + ip + ":" + port + strFilePath;
			Request request = new Request.Builder()
					.url(downloadUrl)
					.build();
			OkHttp3Util.getInstance().enqueue(request, callback);
		} else {
			// Completion and progress come back as task type 2118.
			wifiDJniDaoImpl.sendDownloadRangeCommand(this, strFilePath, strSavePath,
					TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
		}

	}

	/**
	 * 发送剪切任务后删除原始文件命令
	 */
	private void sendDeleteOriginFileCommand() {
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName())
				.toString();
		// Its outcome arrives as task type 2114 in recallHandleSuccess or recallHandleError.
		wifiDJniDaoImpl.deleteFile(strFilePath, this);
	}

	/**
	 * 更新本地媒体库（通知相册更新图片）
	 */
	private void updateLocalMediaLib(String localFile) {
		LogWD.writeMsg(this, 4, "updateLocalMediaLib() savePath = " + localFile);
		// Example: "/mnt/sdcard/DCIM/a.jpg", with external storage at "/storage/emulated/0",
		// becomes "/storage/emulated/0/DCIM/a.jpg" before being decoded and passed to the media
		// database.
		String mntroot = "/mnt/sdcard";
		String tmpFile = localFile;
		if (localFile.contains(mntroot)) {
			String root = Environment.getExternalStorageDirectory().toString();
			tmpFile = root + localFile.substring(mntroot.length());
		}
		OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance()
				.getApplicationContext(), UtilTools.getInfoUTF8toStr(tmpFile));
	}

	/** IRecallHandle接口 */

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Callbacks are dropped when no delegate is set.
		if (null != delegate) {
			int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
			LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = "
					+ successTypeID);

			switch (successTypeID) {
				case 2111:
				case 2118://文件下载
					String savePath = Uri
							.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();

					// Refreshes the gallery before finishing, since the file is complete on disk
					// at this point.
					updateLocalMediaLib(savePath);
					downloadTaskFinishHandle(0);
					break;
				case 2114://剪切成功后，删除源文件
					delegate.finishCopyTaskCommandHandle(0);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (null != delegate) {
			int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
			// Only logged; the outcome depends on the task type and the pause/cancel state.
			long errorCode = taskreceive.getErrorinfo().getErrCode();
			LogWD.writeMsg(this, 4, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
			switch (errorTypeID) {
				case 2111:
				case 2118:
					// A failed download counts as pause, cancel or error, depending on which flag
					// the base class has set.
					setTransferHandlerStatus();
					break;
				case 2114://删除失败
					delegate.finishCopyTaskCommandHandle(2);//删除失败
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are treated exactly like errors.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		int processTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleProcess() processTypeId = " + processTypeId);
		// Only download task types carry a RecallProgressInfo, so the cast is limited to them.
		if ((tasksend.getTaskSendInfo().getTaskTypeID() == 2111)
				|| (tasksend.getTaskSendInfo().getTaskTypeID() == 2118)) {
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive
					.getReceiveData();
			mCopyTaskTransferSpeed = recallProgressInfo.getPorgress();
			mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
			setTaskProgress(mCopyTaskTransferSpeed);
		}
	}

	/**
	 * 开启线程获取实时下载进度
	 */
	private void startThread2GetProcess() {
		LogWD.writeMsg(this, 4, "startThread2GetProcess()");
		// Every 700 ms, copies the UStorage percentage into the task. A value of 100 or more is
		// treated as done: it pins progress at 100, refreshes the media database and finishes with
		// 0 from this thread.
		Thread getProcessThread = new Thread() {
			@Override
			public void run() {
				LogWD.writeMsg(this, 4, "startThread2GetProcess() run()");
				// Ends early when cancel or a failed start clears the flag.
				while (isGetProcess) {
					SystemClock.sleep(700);
					mCopyTaskTransferSpeed = proccessPointInfo
							.getProcess();

					if (mCopyTaskTransferSpeed < 100) {
						mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
						setTaskProgress(mCopyTaskTransferSpeed);
					} else {
						mCurTransferFile.setProgerss(100);
						setTaskProgress(100);

						String savePath = Uri
								.parse(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
						updateLocalMediaLib(savePath);
						downloadTaskFinishHandle(0);
						break;
					}
				}
			}
		};
		getProcessThread.start();
	}

	/**
	 * 根据暂停/取消状态结束任务，否则按出错结束
	 */
	private void setTransferHandlerStatus() {
		LogWD.writeMsg(this, 4, "setTransferHandlerStatus() mIsPauseTask = "
				+ mIsPauseTask
				+ " mIsCancelTask = "
				+ mIsCancelTask);
		// Pause is tested before cancel, so a task with both flags set finishes with 3.
		if (mIsPauseTask) {
			downloadTaskFinishHandle(3);
		} else if (mIsCancelTask) {
			downloadTaskFinishHandle(4);
		} else {
			downloadTaskFinishHandle(1);
		}
	}

	/**
	 * Shared by both HTTP routes; its methods run on an OkHttp thread, not the caller's.
	 */
	private Callback callback = new Callback() {

		@Override
		public void onFailure(Call call, IOException e) {
			isGetProcess = false;
			delegate.finishCopyTaskCommandHandle(2);
		}


		@Override
		public void onResponse(Call call, Response response) throws IOException {
			if (!response.isSuccessful()) {
				// Closing the body releases the connection before the task ends with 2.
				response.body().close();
				isGetProcess = false;
				delegate.finishCopyTaskCommandHandle(2);
				return;
			}
			try {
				writeExtendSd(response);
			} catch (IOException e) {
				// A body that breaks off (the connection lost) ends the task as a network failure
				// does; OkHttp only logs what onResponse throws.
				isGetProcess = false;
				delegate.finishCopyTaskCommandHandle(2);
			}
		}
	};

	/**
	 * 将HTTP下载内容写入外置SD卡
	 */
	private void writeExtendSd(Response response) throws IOException {
		// Reset for each response so that progress starts from 0.
		culDownloadSize = 0;
		String header = response.header("Content-Length");
		// A chunked response has no Content-Length: its total is known only once the body is read.
		totalDownloadSize = header == null ? 0 : Long.parseLong(header);
		ResponseBody body = response.body();
		InputStream inputStream = body.byteStream();
		// Root of the granted SD tree. The save path is walked from it, one segment per
		// DocumentFile level.
		DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();

		if (null != documentFile) {
			String strSavePath = Uri.parse(
					mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()).toString();
			strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
			// Strips the EXTENDSD_PATH prefix so that the rest is relative to the tree root.
			String path = strSavePath.substring(AppPathInfo.EXTENDSD_PATH.length());
			String[] folders = path.split("/");
			DocumentFile tempDocumentFile;
			for (int i = 0; i < folders.length; i++) {
				String folder = folders[i];
				if (documentFile == null) {
					return;
				}
				// An existing entry with the same name, including the final file, is reused as the
				// target.
				tempDocumentFile = documentFile.findFile(folder);
				if (tempDocumentFile != null) {
					documentFile = tempDocumentFile;
				} else {
					// Missing directory segments are created with createDirectory, and the last
					// segment with createFile and the MIME type of the saved file name.
					documentFile = i < folders.length - 1 ? documentFile.createDirectory(folder)
							: documentFile.createFile(
							FileMimeType.getMIMEType(mCurTransferFile.getSaveName()), folder);
					// If a directory or the file cannot be created, the task ends with 2 and the
					// input stream is closed.
					if (null == documentFile) {
						isGetProcess = false;
						delegate.finishCopyTaskCommandHandle(2);
						inputStream.close();
						return;
					}
				}
			}

			ContentResolver contentResolver = WDApplication.getInstance().getContentResolver();
			OutputStream outputStream = contentResolver.openOutputStream(documentFile.getUri());

			try {
				// Copies in 128 KiB (131072-byte) chunks.
				byte[] bt = new byte[128 * 1024];
				int c;
				// read returns -1 at end of stream, which ends the loop.
				while ((c = inputStream.read(bt)) > 0) {
					outputStream.write(bt, 0, c);
					culDownloadSize += c;
					// Checked after each write, so at most one more chunk is written once cancel
					// is requested.
					if (isCancel) {
						isGetProcess = false;
						break;
					}
				}
			} finally {
				// Nested so that the output stream is closed even if closing the input stream
				// throws.
				try {
					inputStream.close();
				} finally {
					outputStream.close();
				}
			}
			// After a cancel, the partial file is deleted and the flag cleared for the next task.
			// The end is reported by state as 3, 4 or 1.
			if (isCancel) {
				isCancel = false;
				documentFile.delete();
				setTransferHandlerStatus();
			} else {
				// the whole body is read: the progress thread reaches 100 and stops
				totalDownloadSize = culDownloadSize;
				downloadTaskFinishHandle(0);
			}
		} else {
			// Without an SD permission root there is nowhere to write, so the body is closed and
			// the task ends with 1.
			isGetProcess = false;
			inputStream.close();
			downloadTaskFinishHandle(1);
		}
	}

	/**
	 * 开启线程计算外置SD卡下载进度
	 */
	private void startThread2GetProcessForExtend() {
		// Every 700 ms, computes the percentage from the byte counters. The 100 check comes before
		// the sleep, so the loop exits on the pass after progress reaches 100, or once the flag is
		// cleared.
		new Thread() {
			@Override
			public void run() {
				while (isGetProcess) {
					if (mCopyTaskTransferSpeed == 100) {
						isGetProcess = false;
					} else {
						SystemClock.sleep(700);
						mCopyTaskTransferSpeed = com.renvenix.utils.UtilTools.getProcess(culDownloadSize, totalDownloadSize);
						mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
						setTaskProgress(mCopyTaskTransferSpeed);
					}
				}
			}
		}.start();
	}
}
