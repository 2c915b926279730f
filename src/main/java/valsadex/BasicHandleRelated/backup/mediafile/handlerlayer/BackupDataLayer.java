/*
 * Drives the device side of a phone media backup: it asks the device for the user's directory
 * list, makes sure a fixed chain of backup folders exists under the user's device path, and turns
 * local camera folders into copy tasks for the shared transfer handler. Folder setup is one
 * asynchronous chain. startCheckAndCreatPaths checks the first folder, and each reply in
 * recallHandleSuccess either creates that folder or moves on to the next, with mNeedCreatFolder
 * and mCurrentCreat as the shared cursor state. Every outcome goes back to the logic layer as a
 * Handler message whose arg1 is DATALAYER_FINISH_STATUS_SUCCESS or DATALAYER_FINISH_STATUS_FALL.
 * setCurrentUserPath must be called before any device path is built.
 */
package valsadex.BasicHandleRelated.backup.mediafile.handlerlayer;

import android.os.Handler;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetFileExists;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.backup.mediafile.instance.BackupTransferFileHandleInStance;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.backup.mediafile.tools.LocalSystemCameraPath;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @ClassName: BackupDataLayer
 * @Description: DataLayer of backup
 */
public class BackupDataLayer implements IRecallHandle {
	private static final String TAG = "BackupDataLayer";
	/**
	 * Status values carried in arg1 of the messages sent to the logic layer.
	 */
	public static final int DATALAYER_FINISH_STATUS_SUCCESS = 0;
	public static final int DATALAYER_FINISH_STATUS_FALL = 1;
	/**
	 * Passed to addCopyTaskFileArrayFromLocalMedia to pick the media type of a task batch; unlike
	 * the other constants these are not final.
	 */
	public static int BACKUP_FILE_TYPE_IMAGE = 0;
	public static int BACKUP_FILE_TYPE_VIDEO = 1;
	/**
	 * Device folder paths, each appended to mCurrentUserPath; with "/u" as the user path,
	 * PHONE_BACKUP_PHOTO_PATH gives "/u/Backup/Phone Backup/Pictures".
	 */
	public static final String BACKUP_PATH_ROOT = File.separator + "Backup";
	public static final String PHONE_BACKUP_PATH = File.separator + "Backup"
			+ File.separator + "Phone Backup";
	public static final String PHONE_BACKUP_PHOTO_PATH = File.separator
			+ "Backup" + File.separator + "Phone Backup" + File.separator
			+ "Pictures";
	public static final String PHONE_BACKUP_VIDEO_PATH = File.separator
			+ "Backup" + File.separator + "Phone Backup" + File.separator
			+ "Videos";
	public static final String PHONE_BACKUP_PATH_ASUS = File.separator
			+ "Backup" + File.separator + "Camera";// ASUS
	public static final String PHONE_BACKUP_PHOTO_PATH_ASUS = File.separator
			+ "Backup" + File.separator + "Camera" + File.separator + "Pictures";// ASUS
	public static final String PHONE_BACKUP_VIDEO_PATH_ASUS = File.separator
			+ "Backup" + File.separator + "Camera" + File.separator + "Videos";// ASUS
	/**
	 * Per-model picture and video folders, rebuilt each time the folder list is built.
	 */
	private FileNode devBackupPicPath, devBackupVidPath;
	protected Lock mNodeArrayReadLock;
	// Handler of the logic layer that receives the results
	protected Handler mLogicHandler;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl;

	protected FileNodeArrayManage mFileNodeArrayManage;
	/**
	 * Local entries found by the last scan; created on first use and cleared at the start of each
	 * scan.
	 */
	private ArrayList<FileNode> mBackupFileNodeList;
	// Device folders that are checked and created one after another
	private ArrayList<FileNode> mNeedCreatFolder;
	/**
	 * Index into mNeedCreatFolder of the folder whose check or creation is in flight.
	 */
	private int mCurrentCreat = 0;
	/**
	 * Size of mNeedCreatFolder, fixed when the list is built and compared against by
	 * creatNextFolder.
	 */
	private int mListLength = 0;
	/**
	 * Starts as an empty instance, so getAdlist returns a non-null list even before any task 410
	 * reply.
	 */
	private AclDirList adlist = new AclDirList();
	protected String mCurrentUserPath;

	/**
	 * Results go to the given handler; the logic layer passes its own command handler here.
	 */
	public BackupDataLayer(Handler handler) {
		this.mLogicHandler = handler;
		wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
		mNodeArrayReadLock = new ReentrantLock();
		mFileNodeArrayManage = new FileNodeArrayManage();
	}

	/**
	 * arg2 is always -1 and obj is App.DEFAULT_Obj, so only what and arg1 carry information.
	 */
	public void sendHandlerMessageCommand(int what, int arg1) {
		LogWD.writeMsg(this, 32768, "sendHandlerMessageCommand() what = "
				+ what);
		App.sendCommandHandlerMessage(mLogicHandler, what, arg1, -1,
				App.DEFAULT_Obj);
	}

	/**
	 * The user name, device IP and port come from the registered user record, which must already
	 * be filled in; the reply arrives as task 410 in recallHandleSuccess or recallHandleError.
	 */
	public void sendGetUdir() {
		LogWD.writeMsg(this, 32768, "sendGetUdir()");
		GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo().getUserInfoBean()
				.getUname(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				410,
				GUDirList);
	}

	/**
	 * Only the shared transfer handler is told; the folder chain and this object's lists are left
	 * as they are.
	 */
	public void cancelBackup() {
		LogWD.writeMsg(this, 32768, "cancelBackup()");
		BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().deleteDowningCopyTaskCommand();
	}

	/**
	 * The scan runs first; an empty result ends with LOGICLAYER_FINISH_NO_BACKUP_FILES, otherwise
	 * copy tasks are queued and started.
	 */
	protected void addFileNodeList() {
		LogWD.writeMsg(this, 32768, "addFileNodeList()");
		addFileFromLocalMedia();
		if (mBackupFileNodeList.size() == 0) {
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_NO_BACKUP_FILES, 0);
		} else {
			// Drop any copy tasks left from a previous run
			if (BackupTransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle().getM_CoppingTaskArray()
					.size() != 0) {
				BackupTransferFileHandleInStance.getInstance()
						.getTransferFileParserHandle().getM_CoppingTaskArray()
						.clear();
			}
			// The same node list is passed for both the image batch and the video batch; only the
			// type argument differs.
			BackupTransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.addCopyTaskFileArrayFromLocalMedia(mBackupFileNodeList,
							BACKUP_FILE_TYPE_IMAGE);
			BackupTransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.addCopyTaskFileArrayFromLocalMedia(mBackupFileNodeList,
							BACKUP_FILE_TYPE_VIDEO);
			// Runs after both batches are added, so the task count read from the copying array
			// includes them, and before the process begins, so counters start at zero.
			initAllTaskInfo();
			BackupTransferFileHandleInStance.getInstance()
					.getTransferFileParserHandle()
					.beginCopyTaskFileHandleProcess();
		}
	}

	/**
	 * @Title: initAllTaskInfo
	 * @Description: Inital all task info to zero
	 * @return: void
	 */
	private void initAllTaskInfo() {
		LogWD.writeMsg(this, 32768, "initAllTaskInfo()");
		// Read from the copying array as it stands; when called from recallHandleError this is
		// whatever happens to be queued at that moment.
		int allTaskCount = BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getM_CoppingTaskArray().size();
		// Iniatliza the task info
		BackupTransferFileHandleInStance.getInstance().clearBackupCount();
		BackupTransferFileHandleInStance.getInstance().setAllTaskCount(
				allTaskCount);
		// The file count is taken by a fresh pass over the camera folders, separate from the task
		// count.
		BackupTransferFileHandleInStance.getInstance().setBackupFileCount(
				getPictureAndVideoFileCount());
		// Clear all task array
		BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getM_ErrorTaskArray().clear();
		BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getM_FinishTaskArray().clear();
		BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getM_SuccessTaskArray().clear();
	}

	private boolean isFolderEmpty(File file) {
		LogWD.writeMsg(this, 32768, "isFolderEmpty()");
		// listFiles() returns null if the path cannot be listed; such a folder counts as empty.
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			return false;
		}
		return true;
	}

	private void addFileFromLocalMedia() {
		LogWD.writeMsg(this, 32768, "addFileFromLocalMedia()");
		// Each call starts from an empty list; if no camera path is found the list stays empty,
		// which addFileNodeList reports as no files.
		List<String> systemCameraPathList = LocalSystemCameraPath.get();
		if (mBackupFileNodeList == null)
			mBackupFileNodeList = new ArrayList<FileNode>();
		mBackupFileNodeList.clear();
		if (systemCameraPathList != null && systemCameraPathList.size() != 0) {
			BackupUtils.mPictureAndViedoCount = 0;
			for (int i = 0; i < systemCameraPathList.size(); i++) {
				addFileToBackupFileNodeList(systemCameraPathList.get(i));
			}
		}
	}

	/**
	 * @Title: getPictureAndVideoFileCount
	 * @Description: get system local media files count
	 * @return: int
	 */
	private int getPictureAndVideoFileCount() {
		LogWD.writeMsg(this, 32768, "getPictureAndVideoFileCount()");
		int picAndVidCount = 0;
		List<String> systemCameraPathList = LocalSystemCameraPath.get();
		if (systemCameraPathList != null && systemCameraPathList.size() != 0) {
			BackupUtils.mPictureAndViedoCount = 0;
			for (int i = 0; i < systemCameraPathList.size(); i++) {
				BackupUtils.calcPictureAndViedoCount(systemCameraPathList
						.get(i));
			}
			// The static counter is reset before the loop and read once after it, so the total
			// covers only the camera paths of this call.
			picAndVidCount += BackupUtils.mPictureAndViedoCount;
			LogWD.writeMsg(this, 32768,
					"Backup files count : getPictureAndVideoFileCount = "
							+ picAndVidCount);
		}
		// Returns 0 when no camera path is found.
		return picAndVidCount;
	}

	// Adds the non-empty entries of a local media folder to the backup list
	private void addFileToBackupFileNodeList(String localMediaPath) {
		// Looks only at the direct children of the folder, without recursion; a missing folder, or
		// one that cannot be listed, adds nothing.
		LogWD.writeMsg(this, 32768, "addFileToBackupFileNodeList()");
		File mfile = new File(localMediaPath);
		if (mfile.exists()) {
			File[] mlistFiles = mfile.listFiles();
			File mcurrentFile;
			for (int i = 0; mlistFiles != null && i < mlistFiles.length; i++) {
				mcurrentFile = mlistFiles[i];
				FileNode fn = new FileNode();
				String name = UtilTools.getURLCodeInfoFromUTF8(mcurrentFile
						.getName());
				long fileSize = mcurrentFile.length();
				// Any entry whose File.length() is 0 is skipped, whether it is a file or a folder.
				if (0L != fileSize) {
					String filsSizeStr = String.valueOf(fileSize);
					String fileGetPath = mcurrentFile.getPath();
					String filePath = UtilTools
							.getURLCodeInfoFromUTF8(fileGetPath);
					String fileCureateTime = UtilTools
							.getFileLastModifiedTime(mcurrentFile);
					fn.setFileSize(filsSizeStr);
					fn.setFileName(name);
					fn.setFilePath(filePath);
					fn.setFileCreateTime(fileCureateTime);
					// Every node targets the Backup root under the user path, not the per-model
					// folders.
					fn.setFileDevPath(mCurrentUserPath + BACKUP_PATH_ROOT);
					// Folders are kept only when they are visible and hold at least one entry, and
					// they are marked with type 1; plain files are kept without a type mark.
					if (mcurrentFile.isDirectory()) {
						if (!mcurrentFile.isHidden()
								&& !isFolderEmpty(mcurrentFile)) {
							fn.setFileTypeMarked(1);
							mBackupFileNodeList.add(fn);
						}
					} else {
						mBackupFileNodeList.add(fn);
					}
				}
			}
		}
	}

	// Builds the list of device folders the backup needs
	private void creatNeedCheckAndCreatpath() {
		LogWD.writeMsg(this, 32768, "creatNeedCheckAndCreatpath()");
		// Parents are added before their children because the chain creates folders one by one in
		// list order; with user path "/u" the list is /u/Backup, /u/Backup/Phone Backup, its
		// Pictures and Videos, then Pictures/<model> and Videos/<model>, six entries in all.
		ArrayList<FileNode> mNeedCheckAndCreatpath = new ArrayList<FileNode>();
		FileNode backup;
		backup = new FileNode();
		backup.setFileDevPath(mCurrentUserPath + BACKUP_PATH_ROOT);
		mNeedCheckAndCreatpath.add(backup);
		if ("AIGO".equals("ASUS")) {// ASUS
			FileNode phone;
			phone = new FileNode();
			phone.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_PATH_ASUS);
			mNeedCheckAndCreatpath.add(phone);
			FileNode photo;
			photo = new FileNode();
			photo.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_PHOTO_PATH_ASUS);
			mNeedCheckAndCreatpath.add(photo);
			FileNode video;
			video = new FileNode();
			video.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_VIDEO_PATH_ASUS);
			mNeedCheckAndCreatpath.add(video);
			String deviceModel = BackupUtils.getPhoneModel();
			devBackupPicPath = new FileNode();
			devBackupPicPath.setFileDevPath(mCurrentUserPath
					+ PHONE_BACKUP_PHOTO_PATH_ASUS + "/" + deviceModel);
			mNeedCheckAndCreatpath.add(devBackupPicPath);
			devBackupVidPath = new FileNode();
			devBackupVidPath.setFileDevPath(mCurrentUserPath
					+ PHONE_BACKUP_VIDEO_PATH_ASUS + "/" + deviceModel);
			mNeedCheckAndCreatpath.add(devBackupVidPath);
		} else {
			FileNode phone;
			phone = new FileNode();
			phone.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_PATH);
			mNeedCheckAndCreatpath.add(phone);
			FileNode photo;
			photo = new FileNode();
			photo.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_PHOTO_PATH);
			mNeedCheckAndCreatpath.add(photo);
			FileNode video;
			video = new FileNode();
			video.setFileDevPath(mCurrentUserPath + PHONE_BACKUP_VIDEO_PATH);
			mNeedCheckAndCreatpath.add(video);
			// The per-model folder name comes from BackupUtils.getPhoneModel and is joined on with
			// "/".
			String deviceModel = BackupUtils.getPhoneModel();
			devBackupPicPath = new FileNode();
			devBackupPicPath.setFileDevPath(mCurrentUserPath
					+ PHONE_BACKUP_PHOTO_PATH + "/" + deviceModel);
			mNeedCheckAndCreatpath.add(devBackupPicPath);
			devBackupVidPath = new FileNode();
			devBackupVidPath.setFileDevPath(mCurrentUserPath
					+ PHONE_BACKUP_VIDEO_PATH + "/" + deviceModel);
			mNeedCheckAndCreatpath.add(devBackupVidPath);
		}
		// Replaces any previous list; mListLength is the bound that creatNextFolder checks.
		mNeedCreatFolder = mNeedCheckAndCreatpath;
		mListLength = mNeedCreatFolder.size();
	}

	public void startCheckAndCreatPaths() {
		LogWD.writeMsg(this, 32768, "startCheckAndCreatPaths()");
		creatNeedCheckAndCreatpath();
		// The index is reset before the first check, so a repeated start begins again at the
		// Backup root; later folders are reached only through the reply callbacks.
		mCurrentCreat = 0;
		isFolderExist(mNeedCreatFolder.get(mCurrentCreat).getFileDevPath());
	}

	// Asks the device whether the folder exists; the answer arrives in recallHandleSuccess
	public void isFolderExist(String path) {
		LogWD.writeMsg(this, 32768, "isFolderExist() path = " + path);
		// The path goes through getURLCodeInfoFromUTF8 before sending, the same way createFolder
		// prepares it.
		String urlCodeInfoFromUTF8 = UtilTools.getURLCodeInfoFromUTF8(path);
		int isFolder = 1;
		GetFileExists fileExists = new GetFileExists(
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort(), urlCodeInfoFromUTF8, 0L,
				isFolder, 0);
		// Sent as task 619 with this object as the callback, so the answer lands in
		// recallHandleSuccess or recallHandleError.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				619,
				1,
				fileExists);
	}

	private void creatNextFolder() {
		LogWD.writeMsg(this, 32768, "creatNextFolder()");
		// Advances the cursor; with six folders, index 5 is the last one checked and reaching 6
		// ends the chain.
		mCurrentCreat += 1;
		if (mCurrentCreat < mListLength) {
			isFolderExist(mNeedCreatFolder.get(mCurrentCreat).getFileDevPath());
		} else {
			// Reset before reporting, so a later chain starts at the first folder.
			mCurrentCreat = 0;
			LogWD.writeMsg(this, 32768,
					"make all folders task over .Begin bakcup ...");
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_CHECKANDCREATPATHS,
					DATALAYER_FINISH_STATUS_SUCCESS);
		}
	}

	private void createFolder() {
		LogWD.writeMsg(this, 32768, "createFolder()");
		// Works on the folder at the current index; the index is not advanced here, only after a
		// success reply.
		String strFolderPath = mNeedCreatFolder.get(mCurrentCreat)
				.getFileDevPath().toString();
		strFolderPath = UtilTools.getURLCodeInfoFromUTF8(strFolderPath);
		// This object is passed as the callback, so the result comes back through its recallHandle
		// methods.
		wifiDJniDaoImpl.sendMkcolFolderCommand(strFolderPath, this);
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		if (wifiDJniDaoImpl == null)
			return;
		// Dispatches on the type of the task that completed.
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 32768, "recallHandleSuccess() successTypeID = "
				+ successTypeID);
		// Task 2115 and an existing folder both move the chain on to the next folder.
		if (successTypeID == 2115) {
			creatNextFolder();
		} else if (successTypeID == 619) {
			// The reply data is cast to FileExists; a flag other than 1 or 0 starts no further
			// step.
			FileExists fileExists = (FileExists) taskreceive.getReceiveData();
			// 1: folder exists, 0: folder has to be created
			if (fileExists.getFileFlag() == 1) {
				creatNextFolder();
			} else if (fileExists.getFileFlag() == 0) {
				createFolder();
			}
		} else if (successTypeID == 410) {
			// The list is stored before the logic layer is told, so a getAdlist call made after
			// the message sees the new data.
			adlist = (AclDirList) taskreceive.getReceiveData();
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_GET_ROOT_DIR, DATALAYER_FINISH_STATUS_SUCCESS);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		// Errors on 2115 and 619 both end the folder chain as failed; the cursor stays where it
		// stopped until the next startCheckAndCreatPaths resets it.
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 32768, "recallHandleError() errorTypeID = "
				+ errorTypeID + " errorCode = " + errorCode);
		if (errorTypeID == 2115) {
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_CHECKANDCREATPATHS, DATALAYER_FINISH_STATUS_FALL);
		} else if (errorTypeID == 619) {
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_CHECKANDCREATPATHS, DATALAYER_FINISH_STATUS_FALL);
		} else if (errorTypeID == 410) {
			sendHandlerMessageCommand(
					BackupLogicLayer.LOGICLAYER_FINISH_GET_ROOT_DIR, DATALAYER_FINISH_STATUS_FALL);
		}
		// Runs for every error, including task types not matched above, and resets the counters
		// and clears the result arrays.
		initAllTaskInfo();
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are reported exactly as errors are.
		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}

	/**
	 * Empties the lists but keeps the objects themselves and the stored directory list.
	 */
	public void clearProperMemory() {
		if (null != mFileNodeArrayManage) {
			mFileNodeArrayManage.clearPropertyInfo();
		}
		if (null != mBackupFileNodeList) {
			mBackupFileNodeList.clear();
		}
		if (null != mNeedCreatFolder) {
			mNeedCreatFolder.clear();
		}
	}

	/**
	 * Prefix for every device path built afterwards; set it before startCheckAndCreatPaths and
	 * addFileNodeList.
	 */
	public void setCurrentUserPath(String path) {
		LogWD.writeMsg(this, 32768, "setCurrentUserPath() path = " + path);
		this.mCurrentUserPath = path;
	}

	/**
	 * Returns the empty initial list until a task 410 reply arrives.
	 */
	public AclDirList getAdlist() {
		return adlist;
	}

}
