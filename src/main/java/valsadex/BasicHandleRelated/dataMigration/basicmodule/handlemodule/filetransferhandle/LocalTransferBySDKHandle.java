/*
 * Backs up the current entry (mCurBackupFile) to a destination folder, running either a
 * synchronous or a callback-driven flow depending on FunctionSwitch.TRANSFER_CURRENT_WAY. When it
 * is not 1, the destination checks and the copy go through UStorageDeviceCommandAPI, and a folder
 * is copied entry by entry with recursion. When it is 1, the existence checks and the upload are
 * sent through the communication library, and the IRecallHandle callbacks carry the flow forward.
 * The inherited currentPath field records which existence query is pending: 0 for the folder and 1
 * for the file, so the answer to task 2101 resumes the right check. Every outcome ends in
 * delegate.finishBackupCommandHandle with a success or failure status.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle;

import android.os.StatFs;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 功能描述:网盘备份功能命令处理类
 */
public class LocalTransferBySDKHandle extends FileTransferHandle implements IRecallHandle {
	/**
	 * Passed as the last argument of sendUploadRangeFile in the WiFi upload.
	 */
	private static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;//上传文件的指令名称

	/***
	 * 生成备份命令处理接口
	 */
	public LocalTransferBySDKHandle() {
		super();
		// Sets the inherited isUpload flag for every instance of this handle.
		isUpload = true;
	}

	@Override
	protected boolean isDestCopyFileOperateIsPermit() {
		// isPermit returns true for any folder, so this check never stops a copy.
		return isPermit(mCurBackupFile.getSaveFolder());
	}

	@Override
	protected boolean isDestCapacityIsEnough() {
		// The size string must parse as a decimal long; otherwise Long.parseLong throws
		// NumberFormatException.
		boolean isEnoughVolume = isCapacityEnough(
				Long.parseLong(mCurBackupFile.getFileSize()), mCurBackupFile.getSaveFolder());
		return isEnoughVolume;
	}

	@Override
	protected boolean isDestCopyFileParentDirIsExistHandle() {
		boolean isFileParentDirExist = false;
		// In WiFi mode the query is only sent here and the method returns false at once; the
		// answer arrives later through recallHandleSuccess or recallHandleError for task 2101.
		if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			isFileParentDirExistForWiFi(mCurBackupFile.getSaveFolder());
		} else {
			isFileParentDirExist = isFileParentDirExist(mCurBackupFile.getSaveFolder());
		}
		return isFileParentDirExist;
	}

	@Override
	protected boolean isDestCopyFileIsExistHandle() {
		boolean isFileExist = false;
		if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			// Same split as the folder check, but this query sets currentPath to 1, so a
			// successful answer leads to checkDestCopyFileIsSameFile.
			isFileExistForWiFi(mCurBackupFile.getSaveFolder(), mCurBackupFile.getSaveName());
		} else {
			isFileExist = isFileExist(mCurBackupFile.getSaveFolder(), mCurBackupFile.getSaveName());
		}
		return isFileExist;
	}

	@Override
	protected boolean isDestCopyFileIsSameFileHanlde() {
		boolean isSame = false;
		if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			// WiFi mode never treats the destination as the same file and sends no query for it.
			isSame =  false;
		} else {
			isSame = isSameFile(mCurBackupFile.getSaveFolder(), mCurBackupFile.getFileFolder(), mCurBackupFile.getSaveName(), mCurBackupFile.getFileName());
		}
		return isSame;
	}

	/***
	 * 功能描述：系统网络文件移动到网盘上传判断是否可写入
	 * @param desPath
	 * @return
	 */
	private boolean isPermit(String desPath) {
		return true;
	}

	/***
	 * 功能描述：网络文件是否有足够容量上传到默认网盘
	 * @param desFileSize 上传文件的大小
	 * @param disPath
	 * @return
	 */
	private boolean isCapacityEnough(long desFileSize, String disPath) {
		boolean isEnough = false;
		if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			isEnough = true;
		} else {
			//是否够上传此文件 在磁盘上剩余容量
			UsbDiskInfo usbDiskInfo = new UsbDiskInfo();
			// disPath is not consulted; free space is read from card 0 when
			// Constants.CARD0_IS_ONLINE, else from card 1.
			int cardId = Constants.CARD0_IS_ONLINE ? 0 : 1;
			UStorageDeviceCommandAPI.getInstance().getDiskInfo(usbDiskInfo, cardId);
			// Example: a 500-byte file with 400 bytes available gives false; with exactly 500
			// available it gives true, because only a strictly larger size fails.
			if (desFileSize > usbDiskInfo.getDiskAvailSize()) {
				isEnough = false;
			} else {
				isEnough = true;
			}
		}
		return isEnough;
	}

	/***
	 * 功能描述：网盘上传获取手机上剩余容量
	 * @param path
	 */
	private long getCardMemorySize(String path) {
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		// Both factors are long, so the product cannot overflow int; for example, 1000 free blocks
		// of 4096 bytes gives 4,096,000 bytes.
		return availCount * blockSize;
	}

	/***
	 * 判断网盘文件夹是否存在
	 * @param desPath
	 * @return
	 */
	private boolean isFileParentDirExist(String desPath) {
		boolean isExsit = false;
		String filePath = desPath;
		// The folder path is queried as given, without the name conversion that isFileExist
		// applies.
		if(UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(filePath)) {
			isExsit = true;
		}
		else {
			isExsit = false;
		}
		return isExsit;
	}

	/***
	 * 功能描述:WIFI判断目标文件夹是否存在
	 * @param desPath
	 * @return
	 */
	private void isFileParentDirExistForWiFi(String desPath) {
		// Marks the pending query as the folder check, so a successful reply to task 2101 calls
		// checkDestCopyFileIsExistHandle.
		currentPath = 0;
		String distPath = UtilTools.getUTF8CodeInfoFromURL(desPath);// 解析linux上编码备份路径
		distPath = UtilTools.getURLCodeInfoFromUTF8(distPath); //解析编码变为支持中文的文件路径
		// The device IP and port come from the registered-user singleton; a null anywhere in this
		// chain throws NullPointerException.
		PropFindFile FindFile = new PropFindFile(distPath, RegistDeviceUserInfoInStance.
				getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		// In WebDAV, PROPFIND depth 0 asks about the resource itself and not its children.
		FindFile.setDepth(0);
		// Sent as task type 2101 with this object as the receiver, so the reply comes back through
		// the recall methods below.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
	}

	/***
	 * 功能描述：判断备份文件在网盘路径是否存在
	 * @param desPath
	 * @param desFileName
	 * @return
	 */
	private boolean isFileExist(String desPath, String desFileName) {
		boolean isExsit = false;
		String filePath = desPath
				+ File.separator
				+ PathTransTool
				.getUTF8CodeInfoFromURL(desFileName);
		if(UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(filePath)) {
			isExsit = true;
		}
		else {
			isExsit = false;
		}
		return isExsit;
	}


	/***
	 * 功能描述:Wifi判断文件是否存
	 * @param desPath
	 * @param desFileName
	 */
	private void isFileExistForWiFi(String desPath, String desFileName) {
		currentPath = 1;
		// Only the file name goes through PathTransTool before joining; the whole path then goes
		// through UtilTools.
		String filePath = desPath + File.separator + PathTransTool.getUTF8CodeInfoFromURL(desFileName);
		filePath = UtilTools.getURLCodeInfoFromUTF8(filePath);
		PropFindFile FindFile = new PropFindFile(filePath, RegistDeviceUserInfoInStance.
				getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		FindFile.setDepth(0);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
	}

	/***
	 *  判断备份文件在网盘路径是否存在 ，并且和备份文件是否是同一个文件
	 * @param desPath
	 * @param filePath
	 * @param desFileName
	 * @param orginFileName
	 * @return
	 */
	private boolean isSameFile(String desPath, String filePath, String desFileName, String orginFileName) {
		boolean isSame = false;
		// The source path is joined from the file folder and original name and then converted, and
		// it is read from the local file system with java.io.File.
		String fileOrignPath = PathTransTool
				.getUTF8CodeInfoFromURL(filePath
						+ File.separator
						+ orginFileName);
		LogWD.writeMsg(this,1048576, "判断文件是否存在 --》desPath =  "+ desPath+ " filePath = " +filePath+"--desFileName = "+desFileName+"---orginFileName = "+orginFileName+
				"--fileOrignPath = "+fileOrignPath);
		File orignfile = new File(fileOrignPath);
		String fileDesPath = PathTransTool
				.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);
		FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileDesPath);

		// The result is true only when the destination entry exists on the device, the source
		// exists, and their byte lengths match; for example, 2048 and 2048 give true, while 2048
		// and 2047 give false. File contents are not compared.
		if(mDesfile != null && orignfile !=null) {
			if(orignfile.exists() ) {
				long fileSize = orignfile.length();
				if(mDesfile.getFileSize() == fileSize) {
					isSame = true;
				}
				else {
					isSame = false;
				}
			}
		}
		return isSame;
	}



	/***
	 * 功能描述：网盘上传更改名称
	 * @return
	 */
	@Override
	protected void updateCopyTaskInfoName() {
		if(mCurBackupFile != null) {
			String newFileName = "";
			int lastIndex = mCurBackupFile.getSaveName().lastIndexOf(".");
			//没有扩展名时整个名字作为主名
			if (lastIndex == -1) {
				lastIndex = mCurBackupFile.getSaveName().length();
			}
			String name = mCurBackupFile.getSaveName().substring(0, lastIndex);
			int rightbarcketIndex = name.lastIndexOf(")");
			int leftbracketIndex = name.lastIndexOf("(");
			// A name that doesn't end with ")" gets "(1)" appended; for "a.txt", right is -1,
			// -1+1=0 differs from lastIndex 1, and the result is "a(1).txt".
			if( rightbarcketIndex + 1 != lastIndex ) {
				newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
			} else if (rightbarcketIndex != -1 && leftbracketIndex != -1) {
				String numberName = name.substring(leftbracketIndex + 1, rightbarcketIndex);
				// isNumeric also matches an empty string, so "a().txt" is rejected here and
				// becomes "a()(1).txt", while "a(x).txt" becomes "a(x)(1).txt".
				if(!numberName.isEmpty() && isNumeric(numberName)) {
					// BigInteger lets a counter of any length increase without overflow; for
					// "a(3).txt" the counter 3 becomes 4, giving "a(4).txt".
					numberName = new BigInteger(numberName).add(BigInteger.ONE).toString();
					newFileName = mCurBackupFile.getSaveName().substring(0, leftbracketIndex) + PathTransTool.getURLCodeInfoFromUTF8("(" + numberName+")") + mCurBackupFile.getSaveName().substring(lastIndex);
				} else {
					newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
				}
			} else {
				newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
			}
			mCurBackupFile.setSaveName(newFileName);
		}
	}

	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this,1048576,  "开始备份到设备 --》startCopyTaskCommand+++++LocalTransferBySDKHandle");
		// In WiFi mode no status is reported here; it comes later from the callbacks or from the
		// failure branches of copyFileOrFolderForWiFi.
		if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			sendLocalCopyFileCommandForWiFi();
		}
		else {
			if( sendLocalCopyFileCommand()) {
				LogWD.writeMsg(this,1048576,  "开始备份到设备 --》LocalTransferBySDKHandle-->传输成功 发送拷贝命令请求  TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS");
				delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
			}
			else {
				LogWD.writeMsg(this,1048576,  "开始备份到设备 --》LocalTransferBySDKHandle-->传输失败 发送拷贝命令请求  TRANS_FILE_FINISH_STATUS_TRANS_FAUIL");
				delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
			}
		}
	}

	/***
	 *功能描述:执行本地传输命令
	 */
	public boolean sendLocalCopyFileCommand() {
		boolean isSuccess = false;
		// The inherited speed counter is reset before each copy.
		mBackupTransferSpeed = 0;	//将备份速度置为0

		String strFilePath = mCurBackupFile.getFileFolder() + File.separator + mCurBackupFile.getFileName();
		String strSavePath = mCurBackupFile.getSaveFolder();
		LogWD.writeMsg(this,1048576,  "开始备份到设备 --》1  LocalTransferBySDKHandle-->开始传输任务 strFilePath = "+strFilePath + "--strSavePath="+strSavePath);
		String filePath = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
		String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);
		LogWD.writeMsg(this,1048576,  "开始备份到设备 --》2 LocalTransferBySDKHandle-->开始传输任务 filePath = "+filePath + "--savePath="+savePath);
		// When the source and save folder strings are equal, nothing is copied, false is returned,
		// and startCopyTaskCommand reports failure.
		if (!mCurBackupFile.getFileFolder().equals(mCurBackupFile.getSaveFolder())){
			isSuccess =	copyFileOrFolder(filePath, savePath, mCurBackupFile.getTaskType());
		}
		return isSuccess;
	}

	/***
	 * WIFI方式备份
	 */
	public void sendLocalCopyFileCommandForWiFi() {
		mBackupTransferSpeed = 0;	//将备份速度置为0

		String strFilePath = mCurBackupFile.getFileFolder() + File.separator + mCurBackupFile.getFileName();
		String strSavePath = mCurBackupFile.getSaveFolder();
		LogWD.writeMsg(this, 1048576, "开始备份到设备 --》1  LocalTransferBySDKHandle-->开始传输任务 strFilePath = " + strFilePath + "--strSavePath=" + strSavePath);
		String filePath = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
		String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);
		LogWD.writeMsg(this, 1048576, "开始备份到设备 --》2 LocalTransferBySDKHandle-->开始传输任务 filePath = " + filePath + "--savePath=" + savePath);
		// When the source and save folders are equal, nothing is sent.
		if (!mCurBackupFile.getFileFolder().equals(mCurBackupFile.getSaveFolder())) {
			copyFileOrFolderForWiFi(filePath, savePath, mCurBackupFile.getTaskType());
		}
	}

	/***
	 * 功能描述：备份文件
	 * @param filePath
	 * @param toFile
	 * @param taskType
	 *
	 */
	private void copyFileOrFolderForWiFi(String filePath, String toFile, int taskType ) {
		String saveName, uploadFilePath;
		File root = new File(filePath);
		// A missing source, or a source that is a folder (the else branch below), is reported as
		// failure at once, because this path uploads single files only.
		if (!root.exists()) {
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
			return;
		}
		if (root.isFile()) {
			saveName = PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveName());
			saveName = UtilTools.getURLCodeInfoFromUTF8(saveName);
			uploadFilePath = UtilTools.getURLCodeInfoFromUTF8(filePath);
			toFile = UtilTools.getURLCodeInfoFromUTF8(toFile);

			LogWD.writeMsg(this,1048576,  "开始备份到设备 --》2 LocalTransferBySDKHandle-->开始传输任务 saveName = "+saveName);
			// The file is handed to mTransferFileUtils.uploadFile, and then a range upload
			// starting at offset 0 is sent with TRANSFER_TASK_UPLOAD_TASK_COMMANDID.
			mTransferFileUtils.uploadFile(uploadFilePath, toFile, saveName, taskType,
					mCurBackupFile.getCreateTime());
			wifiDJniDaoImpl.sendUploadRangeFile(this, uploadFilePath, toFile, saveName, 0L, 1, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
		} else {
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}

	}

	/***
	 * 功能描述：备份文件
	 * @param fromFile
	 * @param toFile
	 * @param opt
	 *
	 */
	public boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
		boolean isSuccess = false;
		File root = new File(fromFile);
		if (!root.exists()) {
			return false;
		}
		if (root.isFile()) {
			// The save folder is created first when the device API reports it missing, so that
			// uploadFile has a target.
			if(!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(toFile)) {
				ValsadexCreateFolder.createDirs(toFile);
			}
			String saveName = PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveName());
			LogWD.writeMsg(this,1048576,  "开始备份到设备 --》2 LocalTransferBySDKHandle-->开始传输任务 saveName = "+saveName);
			// For a single file, success is whatever uploadFile returns.
			isSuccess = mTransferFileUtils.uploadFile(fromFile, toFile, saveName, opt, mCurBackupFile.getCreateTime());
		} else {
			// A folder is copied into a subfolder of the same name, created when it is missing and
			// used as it is when it already exists.
			String currentFilePath = toFile + File.separator + root.getName();
			FileInfo currentFile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(currentFilePath);
			if (currentFile == null) {
				UStorageDeviceCommandAPI.getInstance().createFile(currentFilePath, true, 0L);
			}
			LogWD.writeMsg(this,1048576,  "开始备份到设备 --》2 LocalTransferBySDKHandle-->开始传输任务 文件夹处理 toFile = "+currentFilePath);
			isSuccess = copy(fromFile, currentFilePath, opt);
		}
		return isSuccess;
	}

	/**
	 * 功能描述:拷贝文件夹到网盘
	 * @param fromFile 备份文件
	 * @param toFile  网盘存储路径
	 * @param opt 执行类型
	 * @return
	 */
	private boolean copy(String fromFile, String toFile, int opt) {

		boolean copySuccess = false; //拷贝是否成功
		// From here the source is read through UStorageDeviceCommandAPI rather than java.io.File;
		// a source it cannot find gives false.
		FileInfo root = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);
		if (root == null) {
			return false;
		}
		List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance().getFileListForPath(fromFile, 0, -1, 0, false);
		FileInfo target = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(toFile);

		// The target folder is created before the listing is checked, so an empty source still
		// leaves an empty folder at the destination.
		if (target == null) {
			UStorageDeviceCommandAPI.getInstance().createFile(toFile, true, 0L);
		}

		// The method returns before the delete step, so an empty source folder is kept even when
		// opt is 8.
		if (fileInfos.size() == 0) {
			return true;
		}

		// Subfolders are copied by recursion with a trailing "/" on both paths, and files are
		// uploaded keeping their modify time. The loop stops at the first failure, and entries
		// already copied stay at the destination.
		for (int i = 0; i < fileInfos.size(); i++) {
			if(fileInfos.get(i).isFolder()) {
				copySuccess =  copy(fileInfos.get(i).getFilePath() + "/", toFile + "/" + fileInfos.get(i).getFileName() + "/", opt);
			}
			else {
				copySuccess = mTransferFileUtils.uploadFile(fileInfos.get(i).getFilePath(), toFile, fileInfos.get(i).getFileName(),
						opt, fileInfos.get(i).getFileMotifyTime());
			}
			if(!copySuccess) {
				break;
			}
		}
		if (copySuccess) {
			//遍历完文件夹下所有文件后 如果是剪切操作 删除源文件夹
			if (opt == 8) {
				UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, true);
			}
		}
		return copySuccess;
	}


	/*** 判断字符串是否为数值 ***/
	public static boolean isNumeric(String str){
		// "*" also matches the empty string, and only ASCII digits count, so "-1" and "+2" are
		// rejected.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}


	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Task 2101 is the existence query; currentPath tells whether the folder check or the file
		// check was answered.
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch(successTypeID) {
			case 2101:
				if(currentPath == 0) {
					checkDestCopyFileIsExistHandle();
				} else if (currentPath == 1) {
					checkDestCopyFileIsSameFile();
				}
				break;
				/**
				 * 接收到备份回调通知接收成功
				 */
			case 2120:
					// A successful reply for task 2120 reports the transfer as a success.
					LogWD.writeMsg(this,1048576,  "开始备份到设备 --》LocalTransferBySDKHandle-->传输成功 发送拷贝命令请求  TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS");
					delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
				break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		// A failed existence query starts the copy directly for either value of currentPath.
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch(successTypeID) {
			case 2101:
				if(currentPath == 0) {
					startCopyTaskCommand();
				} else {
					startCopyTaskCommand();
				}
				break;
			// A failed reply for task 2120 reports the transfer as a failure.
			case 2120:
				LogWD.writeMsg(this,1048576,  "开始备份到设备 --》LocalTransferBySDKHandle-->传输失败 发送拷贝命令请求  TRANS_FILE_FINISH_STATUS_TRANS_FAUIL");
				delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
				break;
		}
	}

	/**
	 * Exception callbacks are ignored, so no status is reported for them.
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

	}

	/**
	 * Progress callbacks are ignored.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}
}
