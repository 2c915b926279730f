/*
 * Runs thumbnail generation for one file node as a chain of device commands. Each command carries
 * a cmdID, and the callbacks use that cmdID to pick the next step. The chain first checks for the
 * version file on the device, then for the thumbnail, and downloads the thumbnail if it exists. If
 * the version file or thumbnail is missing, it checks the thumbnail folder and then uses a local
 * or downloaded original, which a background thread turns into a thumbnail. Replies to sent
 * commands return through the IRecallHandle methods, while direct read/write transfers call the
 * same handlers before returning.
 */
package valsadex.BasicHandleRelated.thumbnails;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * Implements IRecallHandle so replies to commands sent with this as handler return here; per-file
 * state comes from the inherited fileNode and delegate.
 */
public class ThumbImageDeviceGenerateHandle extends ThumbImageGenerateHandle
		implements IRecallHandle {

	/**
	 * Sends the list, delete, download and upload commands, passing this object as the reply
	 * handler.
	 */
	private WifiDiskWebDavJNIDaoImpl wifiDiskJNIDaoImpl = new WifiDiskWebDavJNIDaoImpl();

	/**
	 * A value of 1 sends downloads as WiFi disk commands; any other value uses a direct UStorage
	 * read.
	 */
	public final static int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

	/**
	 * Progress holder for the latest UStorage read or write; each such call replaces it with a new
	 * instance.
	 */
	ProccessPointInfo proccessPointInfo = null;

	/**
	 * Entry point: logs the path and sends the version-file check (cmdID 1031), and every later
	 * step runs from callbacks. fileNode must be set first, because both the log and the check
	 * read it.
	 */
	public void beginGenerateThumbImageHandleForFileNode() {

		String strLog = "--------开始缩略图处理，filePath:"
				+ fileNode.getFileDevPath() + "---------";
		LogWD.writeMsg(this, 8, strLog);


		thumbVersionIsCorrectTestInDeviceHandle();

	}

	public void finishAllHandle(boolean bSuccess) {
		String strLog = "--------结束缩略图处理，filePath:"
				+ fileNode.getFileDevPath() + ", isSuccess:" + bSuccess + "---------";
		LogWD.writeMsg(this, 8, strLog);
		// showThumbView is passed to the delegate unchanged, alongside the result.
		delegate.finishGeneThumbImageForFile(bSuccess, showThumbView);
	}

	/**
	 * A value of 3 means failure and ends with false. Any other value counts as success and hands
	 * the local thumbnail to uploadRangeFileInfo with cmdID 1020, which reports success at once,
	 * so this path ends with true.
	 */
	@Override
	public void finishGenerateThumbImageHandle(int isGeneSuccessful) {

		// 询问是成功还是生成失败
		if (isGeneSuccessful == 3) {

			// 缩略图生成失败
			String strLog = "--------缩略图生成失败---------";
			LogWD.writeMsg(this, 8, strLog);
			finishAllHandle(false);

		} else {
			// 缩略图生成成功

			// 上传缩略图到设备
			String filePath = fileNode.acceptFileThumbLocalSavePath();
			String savePath = fileNode.acceptFileThumbFolderDeviceSavePath();
			String saveName = fileNode.acceptFileThumbDeviceSaveName();

			String strLog = "--------缩略图生成成功，上传缩略图文件到设备，---------";
			LogWD.writeMsg(this, 8, strLog);
			uploadRangeFileInfo(filePath, savePath, saveName, 1020);
		}
	}

	// 缩略图文件夹不存在，创建文件夹
	private void thumbImageFolderIsNotExistHandle() {

		// Reached after the folder check fails (1032 or 1033) or on a 2114 success reply; it moves
		// on without waiting for any device answer.
		String thumbFolderPath = fileNode.acceptFileThumbFolderDeviceSavePath();

		String strLog = "--------缩略图文件夹不存在，创建缩略图文件夹，FolderPath："
				+ thumbFolderPath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// createNewFolder only logs and then goes straight to the version-file upload.
		createNewFolder(thumbFolderPath);
	}

	// 缩略图版本号文件不存在,，上传设备
	private void thumberVersionFileIsNotExistHandle() {

		// The version file is first written locally, and the returned path becomes the upload
		// source. cmdID 1023 makes the upload-success step go on to the original-file stage.
		String filePath = UtilTools.saveThumbVersion2Local();
		String savePath = fileNode.acceptFileThumbFolderDeviceSavePath();
		String saveName = "ThumbGenerateVersion-V2.0.tgv";

		String strLog = "--------缩略图版本号文件不存在，上传缩略图版本号文件，FolderPath："
				+ savePath + " saveName:" + saveName + "---------";
		LogWD.writeMsg(this, 8, strLog);

		uploadRangeFileInfo(filePath, savePath, saveName, 1023);

	}

	// 缩略图文件不存在，需要下载原图文件生成缩略图
	private void fileThumbImageIsNotExistFromDeviceHandle() {

		// If fileNode is null, nothing starts and finishAllHandle is never reached from here.
		if (fileNode != null) {

			String filePath = fileNode.getFileDevPath();
			String savePath = fileNode.acceptFileLocalSavePath();

			// 如果原图文件在本地存在
			if (fileNode.isExistFileForLocal()) {

				String strLog = "--------本地存在原图文件，直接生成缩略图---------";
				LogWD.writeMsg(this, 8, strLog);

				// 直接启动线程生成缩略图文件
				beginThreadToGeneThumbImageForDownloadedFile();

			} else {

				// 如果是视频等格式的文件，直接生成缩略图
				if (fileNode.getFileTypeMarked() == 6
						|| fileNode.getFileTypeMarked() == 7) {

					// Type marks 6 and 7 skip downloading the original, and generation starts
					// without it.
					String strLog = "--------本地不存在原图文件，文件是视频等格式，直接生成缩略图---------";
					LogWD.writeMsg(this, 8, strLog);

					beginThreadToGeneThumbImageForDownloadedFile();

				} else {

					// 如果原图文件在本地不存在，开始下载原图
					String strLog = "--------本地不存在原图文件，开始下载原图，filePath:"
							+ filePath + "---------";
					LogWD.writeMsg(this, 8, strLog);
					// With cmdID 1011, a successful download starts generation and a failed one
					// ends with false.
					downloadRangeFileInfo(filePath, savePath, 1011);

				}
			}
		}
	}

	// 在设备上判断缩略图版本号是否存在
	private void thumbVersionIsCorrectTestInDeviceHandle() {

		int deepth = 0;
		// On success, 1031 leads to the thumbnail check; on failure, it leads to the folder check
		// tagged 1032.
		int cmdID = 1031;

		String filePath = fileNode.acceptFileThumbGenerateVersionDeviceSavePath();


		String strLog = "--------查看缩略图版本号文件是否存在，filePath:"
				+ filePath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// Only success or failure of the listing is used, as a yes/no answer on existence; the
		// returned list is never read.
		getFileListForPath(filePath, deepth, cmdID);

	}

	// 在设备上判断缩略图文件夹是否存在
	private void thumbFolderIsExistTestInDeviceHandle(int cmdID) {

		// The caller supplies 1032 after a missing version file or 1033 after a missing thumbnail,
		// and that value decides what follows either outcome.
		int deepth = 0;

		String folderPath = fileNode.acceptFileThumbFolderDeviceSavePath();

		String strLog = "--------查看缩略图文件夹是否存在，folderPath:"
				+ folderPath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		getFileListForPath(folderPath, deepth, cmdID);

	}

	// 在设备上判断缩略图文件是否存在
	private void fileThumbImageIsExistRequireInDeviceHandle() {

		int deepth = 0;
		// On success, 1030 leads to downloading the thumbnail; on failure, it leads to the folder
		// check tagged 1033.
		int cmdID = 1030;

		String filePath = fileNode.acceptFileThumbDeviceSavePath();

		String strLog = "--------查看缩略图文件是否存在，filePath:"
				+ filePath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		getFileListForPath(filePath, deepth, cmdID);
	}

	// 在设备上判断缩略图文件是否存在
	private void fileThumbImageIsExistTestInDeviceHandle() {

		String filePath = fileNode.acceptFileThumbDeviceSavePath();
		// With cmdID 1010, a successful download ends the handle with true, and a failed one falls
		// back to the folder check with 1033.
		String savePath = fileNode.acceptFileThumbLocalSavePath();

		String strLog = "--------尝试下载缩略图文件，确定缩略文件是否存在，filePath:"
				+ filePath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// 尝试下载缩略图文件，确定缩略文件是否存在
		downloadRangeFileInfo(filePath, savePath, 1010);
	}

	// 启动线程生成缩略图文件
	private void beginThreadToGeneThumbImageForDownloadedFile() {

		String strLog = "--------启动线程开始生成缩略图文件---------";
		LogWD.writeMsg(this, 8, strLog);
		// Mode 2 is passed to the generation handler together with this object; the thread runs on
		// its own and this method returns without waiting.
		ThumbImageGenerateThreadHandle threadHandle = new ThumbImageGenerateThreadHandle(
				this, 2);
		Thread thread = new Thread(threadHandle);
		thread.start();

	}

	// 获得指定文件夹下的文件列表
	private void getFileListForPath(String filePath, int depth, int cmdID) {
		String strLog = "--------发送获取文件列表命令，filePath:" + filePath
				+ "， depth:" + depth + ", cmdID:" + cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);
		// The reply handlers read the cmdID back from the sent task, which tells them which check
		// this listing answers.
		wifiDiskJNIDaoImpl.getFileListWithDepth(filePath, this, depth, cmdID);
	}

	// 不在设备上创建文件夹，直接上传缩略图版本号文件
	private void createNewFolder(String folderPath) {

		String strLog = "--------发送创建文件夹命令，folderPath:"
				+ folderPath + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// No folder command goes to the device here; the version-file upload follows directly.
		thumberVersionFileIsNotExistHandle();
	}

	// 设备上删除文件夹
	private void deleteThumbFolder() {

		String folderPath = fileNode.acceptFileThumbFolderDeviceSavePath();

		String strLog = "--------发送删除文件夹命令，folderPath:"
				+ folderPath + "---------";
		LogWD.writeMsg(this, 8, strLog);
		// The outcome arrives through the recall methods, which route by task type.
		wifiDiskJNIDaoImpl.deleteFile(folderPath, this);
	}

	/**
	 * The WiFi disk branch answers later through callbacks. The UStorage branch calls the success
	 * or failure handler before this method returns.
	 */
	private void downloadRangeFileInfo(String filePath, String savePath,
									   int cmdID) {

		// 如果是HTTP下载方式
		if (TRANSFER_CURRENT_WAY == 1) {

			String strLog = "--------发送Http下载文件命令，filePath:" + filePath
					+ ", cmdID:" + cmdID + "---------";
			LogWD.writeMsg(this, 8, strLog);

			downloadRangeFileForWiFiDisk(filePath, savePath, cmdID);

		} else {

			String strLog = "--------发送直接读写下载文件命令，filePath:" + filePath
					+ ", cmdID:" + cmdID + "---------";
			LogWD.writeMsg(this, 8, strLog);

			// 直接读写穿透方式
			downloadRangeFileForUStorage(filePath, savePath, cmdID);
		}
	}

	private void downloadRangeFileForWiFiDisk(String filePath, String savePath,
											  int cmdID) {
		wifiDiskJNIDaoImpl.sendDownloadRangeCommand(this, filePath, savePath,
				cmdID);
	}

	private void downloadRangeFileForUStorage(String filePath,
											  String savePath, int cmdID) {
		// Both paths are converted with getUTF8CodeInfoFromURL before the direct read.
		filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		savePath = UtilTools.getUTF8CodeInfoFromURL(savePath);

		proccessPointInfo = new ProccessPointInfo();

		int errCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(
				filePath, savePath, 0, 0, proccessPointInfo);

		// Error code 0 is success; any other code goes to the failure handler with the same cmdID.
		if (errCode == 0) {

			// 成功
			downloadRangFileInfoSuccessHandle(cmdID);

		} else {

			// 失败
			downloadRangFileInfoFauilHandle(cmdID);

		}
	}

	// 不实际上传，直接按上传成功处理
	private void uploadRangeFileInfo(String filePath, String savePath,
									 String saveName, int cmdID) {

		// The success handler runs on the caller's thread, so the next step happens before this
		// returns.
		uploadRangFileInfoSuccessHandle(cmdID);

	}

	private void uploadRangeFileForWifiDisk(String filePath, String savePath,
											String saveName, int cmdID) {

		// The outcome comes back through recallHandleSuccess or recallHandleError under the given
		// cmdID.
		wifiDiskJNIDaoImpl.sendUploadRangeFile(this, filePath, savePath,
				saveName, 0L, 1, cmdID);
	}

	private void uploadRangeFileForUStorage(String filePath, String savePath,
											String saveName, int cmdID) {

		filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		// Folder and name are joined with no separator, so savePath must already end with one.
		savePath = UtilTools.getUTF8CodeInfoFromURL(savePath + saveName);
		proccessPointInfo = new ProccessPointInfo();
		int errCode = UStorageDeviceCommandAPI.getInstance()
				.writeFileFromPath(filePath, savePath, 0, 0, proccessPointInfo);

		if (errCode == 0) {

			// 成功
			uploadRangFileInfoSuccessHandle(cmdID);
		} else {

			// 失败
			uploadRangFileInfoFauilHandle(cmdID);
		}
	}

	// 判断文件列表请求命令成功
	public void requireFileIsExistSuccessHandle(int cmdID) {

		String strLog = "--------请求文件列表命令返回，成功， cmdID:" + cmdID
				+ "---------";
		LogWD.writeMsg(this, 8, strLog);

		// Any cmdID outside 1030–1033 is ignored, and the chain stops there.
		if (cmdID == 1030) {
			// 缩略图文件在设备上存在,下载缩略图文件
			fileThumbImageIsExistTestInDeviceHandle();

		} else if (cmdID == 1031) {
			// 缩略图文件版本是正确的,需要在确定缩略图文件是否存在
			fileThumbImageIsExistRequireInDeviceHandle();

		} else if (cmdID == 1032) {
			// 缩略图版本不对，删除缩略图文件夹
			deleteThumbFolder();

		} else if (cmdID == 1033) {
			// 在设备上的缩略图文件不存在,尝试下载原始文件
			fileThumbImageIsNotExistFromDeviceHandle();

		}
	}

	// 判断文件列表请求命令失败
	public void requireFileIsExistFauilHandle(int cmdID) {
		String strLog = "--------请求文件列表命令返回，失败，cmdID:"
				+ cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// Failures of 1032 and 1033 both lead to the folder step and the version upload; 1030 and
		// 1031 send a folder check instead.
		if (cmdID == 1030) {
			// 缩略图文件在设备上不存在，确定缩略图文件夹是否存在
			thumbFolderIsExistTestInDeviceHandle(1033);

		} else if (cmdID == 1031) {
			// 缩略图版本号文件在设备上不存在,确定缩略图文件夹是否存在
			thumbFolderIsExistTestInDeviceHandle(1032);

		} else if (cmdID == 1032) {
			// 缩略图版本不对，缩略图文件夹不存在,创建缩略图文件夹
			thumbImageFolderIsNotExistHandle();

		} else if (cmdID == 1033) {
			// 缩略图文件夹不存在，需要创建缩略图文件夹
			thumbImageFolderIsNotExistHandle();

		}
	}

	// 下载文件命令成功，缩略图下载则结束处理，原图下载则生成缩略图
	public void downloadRangFileInfoSuccessHandle(int cmdID) {

		String strLog = "--------下载文件命令返回，成功，cmdID:"
				+ cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// 1010 is the thumbnail download and 1011 the original; any other cmdID does nothing.
		if (cmdID == 1010) {

			finishAllHandle(true);
		} else if (cmdID == 1011) {

			beginThreadToGeneThumbImageForDownloadedFile();
		}
	}

	// 下载文件命令失败，需看下载的是什么类型文件，然后进一步决定操作
	public void downloadRangFileInfoFauilHandle(int cmdID) {
		String strLog = "--------下载文件命令返回，失败，cmdID:"
				+ cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);

		if (cmdID == 1010) {

			// 缩略图文件下载失败，需要检测缩略图文件夹
			thumbFolderIsExistTestInDeviceHandle(1033);

		} else if (cmdID == 1011) {

			// Without the original there is nothing to generate from, so the handle ends with
			// false.
			finishAllHandle(false);
		}
	}

	// 上传文件命令成功
	public void uploadRangFileInfoSuccessHandle(int cmdID) {
		String strLog = "--------上传文件命令返回，成功，cmdID:"
				+ cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);

		// 1023 marks the version-file upload; every other cmdID, such as 1020 for the thumbnail,
		// ends the handle.
		if (cmdID == 1023) {
			// 版本号上传成功，尝试下载源文件
			fileThumbImageIsNotExistFromDeviceHandle();

		} else {
			// 缩略图上传成功，不进行其他操作
			finishAllHandle(true);

		}
	}

	// 上传文件命令失败
	public void uploadRangFileInfoFauilHandle(int cmdID) {
		String strLog = "--------上传文件命令返回，失败，cmdID:"
				+ cmdID + "---------";
		LogWD.writeMsg(this, 8, strLog);

		if (cmdID == 1023) {

			// 版本号上传失败，结束当前操作
			finishAllHandle(false);

		} else {
			// A failed upload with any cmdID other than 1023 still finishes with true.
			finishAllHandle(true);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

		// With no delegate, the reply is dropped and no further step runs.
		if (delegate == null) {
			return;
		}

		// 成功回调处理
		int typeID = tasksend.getTaskSendInfo().getTaskTypeID();

		// 2101 goes to the list handler, 2118 to the download handler and 2120 to the upload
		// handler, each with the task's cmdID; 2114 and 2115 are handled without reading it.
		if (typeID == 2101) {

			requireFileIsExistSuccessHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		} else if (typeID == 2115) {

			// 上传缩略图版本号文件
			thumberVersionFileIsNotExistHandle();

		} else if (typeID == 2114) {

			// 重新创建缩略图文件夹
			thumbImageFolderIsNotExistHandle();

		} else if (typeID == 2118) {

			downloadRangFileInfoSuccessHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		} else if (typeID == 2120) {

			uploadRangFileInfoSuccessHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		}

	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (delegate == null) {
			return;
		}

		// 失败回调处理
		int typeID = tasksend.getTaskSendInfo().getTaskTypeID();

		// Failures of 2114 and 2115 end the handle at once; the other types go through the same
		// cmdID handlers as on success.
		if (typeID == 2101) {

			requireFileIsExistFauilHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		} else if (typeID == 2115) {

			// 结束操作
			finishAllHandle(false);

		} else if (typeID == 2114) {

			// 结束操作
			finishAllHandle(false);

		} else if (typeID == 2118) {

			downloadRangFileInfoFauilHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		} else if (typeID == 2120) {

			uploadRangFileInfoFauilHandle(tasksend.getTaskSendInfo()
					.getTaskCmdID());

		}
	}

	/**
	 * Exceptions are handled exactly like errors.
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}

	/**
	 * Removes the local copy of the original if it exists. Returns true only when a file existed
	 * and was deleted, and false when it was missing or deletion failed.
	 */
	private boolean isDeleteFile() {
		boolean delete = false;

		String savePath = fileNode.acceptFileLocalSavePath();

		File file = new File(savePath);

		if (file.exists()) {
			delete = file.delete();
		}

		return delete;

	}

}
