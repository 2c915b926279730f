/*
 * Deletes the app's migration folder on a storage device and reports progress and outcome as
 * broadcast notifications. startDeleteFile starts one background run, guarded by
 * mIsBeginWorkThread. When TRANSFER_CURRENT_WAY is 1 it sends a single delete task (type 2114)
 * through the JNI communication instance, and the result comes back through the IRecallHandle
 * callbacks. Otherwise it walks the folder with UStorageDeviceCommandAPI, collecting every entry
 * before deleting them one by one. The local walk and the 2114 success and error callbacks each
 * send a "DeleteFileNotification" with content code 6 and the final status, then clear the busy
 * flag. Helper methods also list the migration directory, either synchronously or as listing tasks
 * whose results go to a caller-supplied handler.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

import android.text.TextUtils;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.iface.IDeleteNotify;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteMigrationFileSDK extends DeleteMigrationFileBasic implements IRecallHandle {

	/**
	 * Status value sent with every per-file "DeleteSingleFileNotification" broadcast, together
	 * with the current file name.
	 */
	public static final int DFH_DELETING_FILE = 21;

	/**
	 * Final status values sent with content code 6; mDeleteStatus always holds one of these three.
	 */
	public static final int DMF_DELETE_SUCCESS = 100;
	public static final int DMF_DELETE_FAILED = 101;
	public static final int DMF_DELETE_CACNEL = 102;

	/**
	 * When this is 1, startDeleteFile takes the device-side task path; any other value takes the
	 * direct per-file walk.
	 */
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

	// 需要删除的文件列表
	protected List<FileInfo> needDeleteFileInfoList;
	// 需要删除的文件个数
	private int mDeleteCount;

	/**
	 * Reset to success at the start of each deleteMigrationFile walk. It becomes cancel or failed
	 * when the walk stops early, and the 2114 callbacks also set it.
	 */
	private int mDeleteStatus = DMF_DELETE_SUCCESS;

	// 记录当前正在删除的文件信息的索引
	private int mCurrDeleteIndex = 0;
	// 每隔多少个文件发送一次进度通知
	private int mSendProgress = 1;
	private String mCurrDeleteType = "";

	/**
	 * These category paths are rebuilt in acceptMigrationRootFile once mGetMigrationPhoneDir has
	 * been found there. The values built here only reflect what that field held during
	 * construction.
	 */
	String TF_CONTACTS = this.mGetMigrationPhoneDir + File.separator
			+ "Contacts";
	String TF_PICTURES = this.mGetMigrationPhoneDir + File.separator + "Photos";
	String TF_VIDEOS = this.mGetMigrationPhoneDir + File.separator + "Videos";
	String TF_MUSIC = this.mGetMigrationPhoneDir + File.separator + "Musics";
	String TF_DOCUMENTS = this.mGetMigrationPhoneDir + File.separator
			+ "Documents";
	// 当前的删除操作句柄
	protected DeleteFileHandlerSDK mCurrDeleteSDKHandler;

	/**
	 * Each category has its own handler, and only deleteMigrationFileOld uses them, pointing
	 * mCurrDeleteSDKHandler at the matching one.
	 */
	protected DeleteFileHandlerSDK mDeleteContactsSDKHandler = new DeleteFileHandlerSDK();

	protected DeleteFileHandlerSDK mDeletePhotosSDKHandler = new DeleteFileHandlerSDK();

	protected DeleteFileHandlerSDK mDeleteVideosSDKHandler = new DeleteFileHandlerSDK();

	protected DeleteFileHandlerSDK mDeleteMusicSDKHandler = new DeleteFileHandlerSDK();

	protected DeleteFileHandlerSDK mDeleteDocumentsSDKHandler = new DeleteFileHandlerSDK();

	// 记录当前正在删除文件的文件名
	private String mDeleteFileName;
	/**
	 * Listener passed to each category handler before it deletes, so that handler can report back
	 * to it.
	 */
	private IDeleteNotify iDeleteNotify;

	/**
	 * Returns the name of the last entry listed under the app migration directory. The result is
	 * an empty name when the directory is missing or has no entries. Each entry's name is logged
	 * as it is visited.
	 */
	@Override
	public String isExistFileInMigrationDir() {
		String existFileName = "";
		boolean isExist = UStorageDeviceCommandAPI.getInstance()
				.isFileExistAtPath(TransferPathInfo.getAppMigrationDir());
		if (isExist) {
			List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance()
					.getFileListForPath(TransferPathInfo.getAppMigrationDir(),
							0, -1, 0, false);
			for (FileInfo fileInfo : fileInfos) {
				existFileName = fileInfo.getFileName();
				LogWD.writeMsg(
						this,
						1048576,
						"isExistFileInMigrationDir--------------------------existFileName = "
								+ existFileName);
			}
		}

		return existFileName;
	}

	/**
	 * Sends an asynchronous listing task (type 2101) for the URL-encoded migration directory. It
	 * uses the same arguments as getMigrationItemsForWiFi except 2 in place of 10000. The result
	 * reaches the given iRecallHandle, not this object.
	 */
	public void isExistFileInMigrationDirForWiFi(IRecallHandle iRecallHandle){
		String appMigrationDir = TransferPathInfo.getAppMigrationDir();
		appMigrationDir = UtilTools.getURLCodeInfoFromUTF8(appMigrationDir);
		 DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
			// 通过路径信息和host信息获取目录文件列表,需要刷新获取
			PropFindPageFile pageFile = new PropFindPageFile(appMigrationDir,deviceInfoBean.getDeviceIP(), 0, 2, 0,203, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(
					iRecallHandle, 2101, 1,
					pageFile);
	}
	
	/**
	 * Two-level lookup: the last entry under the migration directory is taken as the root name,
	 * then only folders inside migration/root are returned. For example, if the directory holds
	 * "P" and P holds folder Photos and file a.txt, the result is ["Photos"]. The list is empty
	 * when the directory is missing or no root name is found.
	 */
	public ArrayList<String> getMigrationItems() {
		ArrayList<String> items = new ArrayList<String>();
		boolean isExist = UStorageDeviceCommandAPI.getInstance()
				.isFileExistAtPath(TransferPathInfo.getAppMigrationDir());
		if (isExist) {
			String rootDir = null;
			List<FileInfo> fileInfoList = UStorageDeviceCommandAPI.getInstance()
					.getFileListForPath(TransferPathInfo.getAppMigrationDir(),
							0, -1, 0, false);
			for (FileInfo fileInfo : fileInfoList) {
				rootDir = fileInfo.getFileName();
			}
			if (!TextUtils.isEmpty(rootDir)) {
				List<FileInfo> fileInfoList1 = UStorageDeviceCommandAPI
						.getInstance().getFileListForPath(
								TransferPathInfo.getAppMigrationDir()
										+ File.separator + rootDir, 0, -1, 0,
								false);
				for (FileInfo fileInfo : fileInfoList1) {
					if (fileInfo.isFolder()) {
						items.add(fileInfo.getFileName());
						LogWD.writeMsg(
								this,
								1048576,
								"isExistFileInMigrationDir--------------------------Folder = "
										+ fileInfo.getFileName());
					}
				}
			}
		}
		return items;
	}

	/**
	 * A null or empty path falls back to the UTF-8 URL-encoded migration directory. A given path
	 * is sent unchanged, without that encoding, and the listing result goes to iRecallHandle.
	 */
	public void getMigrationItemsForWiFi(IRecallHandle iRecallHandle , String path){
		String appMigrationDir = "";
		if (TextUtils.isEmpty(path)) {
			appMigrationDir = TransferPathInfo.getAppMigrationDir();
			appMigrationDir = UtilTools.getURLCodeInfoFromUTF8(appMigrationDir);
		}else {
			appMigrationDir = path;
		}
		 DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
			// 通过路径信息和host信息获取目录文件列表,需要刷新获取
			PropFindPageFile pageFile = new PropFindPageFile(appMigrationDir,deviceInfoBean.getDeviceIP(), 0, 10000, 0,203, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(
					iRecallHandle, 2101, 1,
					pageFile);
	}
	// 在后台线程中删除迁移目录
	@Override
	public void startDeleteFile() {
		if (!mIsBeginWorkThread) {
			mIsBeginWorkThread = true;
			mIsCancelTransfer = false;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					if (TRANSFER_CURRENT_WAY == 1) {
						acceptMigrationRootFileForWiFi(mGetMigrationRootDir);
					} else {
						acceptMigrationRootFile(mGetMigrationRootDir);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Loose files in the root are deleted immediately, and the last folder found becomes
	 * mGetMigrationPhoneDir. For example, with a.log and folder P, a.log is deleted and P is then
	 * walked and removed. Content code 6 is sent even when the root does not exist; the status is
	 * then whatever mDeleteStatus already held.
	 */
	private void acceptMigrationRootFile(String dir) {
		boolean isExsit = UStorageDeviceCommandAPI.getInstance()
				.isFileExistAtPath(dir);
		if (isExsit) {
			List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance()
					.getFileListForPath(dir, 0, -1, 0, false);
			// Reset so that a folder found by an earlier run is not walked again when this root
			// has none.
			mGetMigrationPhoneDir = null;
			for (FileInfo fileInfo : fileInfos) {
				if (fileInfo.isFolder()) {
					mGetMigrationPhoneDir = fileInfo.getFilePath();
				} else {
					UStorageDeviceCommandAPI.getInstance().deleteFile(
							fileInfo.getFilePath(), false);
				}
			}
			TF_CONTACTS = this.mGetMigrationPhoneDir + File.separator
					+ "Contacts";
			TF_PICTURES = this.mGetMigrationPhoneDir + File.separator
					+ "Photos";
			TF_VIDEOS = this.mGetMigrationPhoneDir + File.separator + "Videos";
			TF_MUSIC = this.mGetMigrationPhoneDir + File.separator + "Musics";
			TF_DOCUMENTS = this.mGetMigrationPhoneDir + File.separator
					+ "Documents";
			// When the root had no folder, mGetMigrationPhoneDir is null, so the walk is skipped
			// and only the final notification is sent.
			if (this.mGetMigrationPhoneDir != null) {
				deleteMigrationFile(this.mGetMigrationPhoneDir);
			}

		}
		notifyDeleteFile(6, mDeleteStatus);
		mIsBeginWorkThread = false;
	}
	
	/**
	 * Hands deletion of the whole root to the device as one task, with this object as the
	 * callback. mIsBeginWorkThread stays set until recallHandleSuccess or recallHandleError
	 * handles type 2114.
	 */
	private void acceptMigrationRootFileForWiFi(String dir){
		DeleteFile deleteFile = new DeleteFile(dir, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 1, deleteFile);
	}
	
	/**
	 * Collects the full list first so mDeleteCount is known before anything is removed. It then
	 * checks for cancel and for the device being offline before each entry, and sends progress
	 * after each one. For example, if dir lists folder sub (holding x) and then file y, the list
	 * is [x, sub, y] and progress runs 1, 2, 3.
	 */
	private void deleteMigrationFile(String dir) {
		mCurrDeleteIndex = 0;
		needDeleteFileInfoList = new ArrayList<>();
		accpetDeleteFileInfo(dir);
		mDeleteCount = needDeleteFileInfoList.size();
		mDeleteStatus = DMF_DELETE_SUCCESS;
		for (FileInfo fileInfo : needDeleteFileInfoList) {
			if (mIsCancelTransfer) {
				mDeleteStatus = DMF_DELETE_CACNEL;
				break;
			}
			// 设备离线--->删除失败
			if (!RegistDeviceUserInfoInStance.isDeviceOnline()) {
				mDeleteStatus = DMF_DELETE_FAILED;
				break;
			}
			mDeleteFileName = fileInfo.getFileName();
			String filePath = fileInfo.getFilePath();
			if (fileInfo.isFolder()) {
				UStorageDeviceCommandAPI.getInstance().deleteFile(filePath,
						true);
			} else {
				UStorageDeviceCommandAPI.getInstance().deleteFile(filePath,
						false);
			}
			mCurrDeleteIndex++;
			sendProgressNotity(mCurrDeleteIndex);
		}
		// Only a cancel skips removing the top directory; after a device-offline stop the removal
		// is still attempted.
		if (!mIsCancelTransfer) {
			UStorageDeviceCommandAPI.getInstance().deleteFile(dir, true);
		}

	}

	/**
	 * Depth-first: a folder's children are appended before the folder itself, so each folder is
	 * empty by the time the delete loop reaches it. It appends to needDeleteFileInfoList, which
	 * the caller must reset beforehand.
	 */
	private void accpetDeleteFileInfo(String dir) {

		List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance()
				.getFileListForPath(dir, 0, -1, 0, false);
		for (FileInfo fileInfo : fileInfos) {
			if (fileInfo.isFolder()) {
				accpetDeleteFileInfo(fileInfo.getFilePath());
			}
			needDeleteFileInfoList.add(fileInfo);
		}

	}

	/**
	 * Per-category variant: a folder matching a category path gets content code 1 to 5 broadcast
	 * and is handed to that category's handler. Other folders go through deleteMigrationFile,
	 * which resets needDeleteFileInfoList and mDeleteStatus; plain files are deleted directly and
	 * dir is removed last.
	 */
	private void deleteMigrationFileOld(String dir) {

		List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance()
				.getFileListForPath(dir, 0, -1, 0, false);
		for (FileInfo fileInfo : fileInfos) {
			if (fileInfo.isFolder()) {
				String filePath = fileInfo.getFilePath();
				if (filePath.equals(this.mGetMigrationPhoneDir
						+ File.separator + "Contacts")) {
					notifyDeleteFile(1, mDeleteStatus);
					mCurrDeleteSDKHandler = mDeleteContactsSDKHandler;
					mCurrDeleteSDKHandler.setiDeleteNotify(iDeleteNotify);
					mCurrDeleteSDKHandler.deleteFile(fileInfo.getFilePath());
				} else if (filePath.equals(this.mGetMigrationPhoneDir
						+ File.separator + "Photos")) {
					notifyDeleteFile(2, mDeleteStatus);
					mCurrDeleteSDKHandler = mDeletePhotosSDKHandler;
					mCurrDeleteSDKHandler.setiDeleteNotify(iDeleteNotify);
					mCurrDeleteSDKHandler.deleteFile(fileInfo.getFilePath());
				} else if (filePath.equals(this.mGetMigrationPhoneDir
						+ File.separator + "Videos")) {
					notifyDeleteFile(3, mDeleteStatus);
					mCurrDeleteSDKHandler = mDeleteVideosSDKHandler;
					mCurrDeleteSDKHandler.setiDeleteNotify(iDeleteNotify);
					mCurrDeleteSDKHandler.deleteFile(fileInfo.getFilePath());
				} else if (filePath.equals(this.mGetMigrationPhoneDir
						+ File.separator + "Musics")) {
					notifyDeleteFile(4, mDeleteStatus);
					mCurrDeleteSDKHandler = mDeleteMusicSDKHandler;
					mCurrDeleteSDKHandler.setiDeleteNotify(iDeleteNotify);
					mCurrDeleteSDKHandler.deleteFile(fileInfo.getFilePath());
				} else if (filePath.equals(this.mGetMigrationPhoneDir
						+ File.separator + "Documents")) {
					notifyDeleteFile(5, mDeleteStatus);
					mCurrDeleteSDKHandler = mDeleteDocumentsSDKHandler;
					mCurrDeleteSDKHandler.setiDeleteNotify(iDeleteNotify);
					mCurrDeleteSDKHandler.deleteFile(fileInfo.getFilePath());
				} else {
					deleteMigrationFile(fileInfo.getFilePath());
				}
			} else {
				UStorageDeviceCommandAPI.getInstance().deleteFile(
						fileInfo.getFilePath(), false);
			}
		}
		UStorageDeviceCommandAPI.getInstance().deleteFile(dir, true);
	}

	/**
	 * With mSendProgress at 1, every index passes the modulo test, so each deleted entry triggers
	 * a broadcast. With 5, broadcasts would be sent at 5, 10, and so on.
	 */
	protected void sendProgressNotity(int progress) {

		// 发送异步的进度通知消息
		if (progress % mSendProgress == 0) {
			notifyStatusTaskBegin();
		}
	}

	protected void notifyStatusTaskBegin() {
		NotifyCode.sendBoradcastNotify("DeleteSingleFileNotification",
				DFH_DELETING_FILE, mDeleteFileName);
	}

	/**
	 * deleteContent is 1 to 5 for the categories in deleteMigrationFileOld, or 6 for the end of a
	 * whole run.
	 */
	protected void notifyDeleteFile(int deleteContent, int deleteStatus) {
		NotifyCode.sendBoradcastNotify(
				"DeleteFileNotification", deleteStatus, deleteContent,
				-1);
	}

	@Override
	public void deleteFileDir(String dir) {
		boolean isExsit = UStorageDeviceCommandAPI.getInstance()
				.isFileExistAtPath(dir);
		if (isExsit) {
			List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance()
					.getFileListForPath(dir, 0, -1, 0, false);
			for (FileInfo fileInfo : fileInfos) {
				String filePath = fileInfo.getFilePath();
				// Folders go through deleteFileDir(dir), which removes their contents first, and
				// then the same path is deleted again.
				if (fileInfo.isFolder()) {
					deleteFileDir(filePath);
				}
				UStorageDeviceCommandAPI.getInstance().deleteFile(filePath,
						false);
			}
			UStorageDeviceCommandAPI.getInstance().deleteFile(dir, false);
		}
	}

	@Override
	public void deleteFile(String dir) {
		UStorageDeviceCommandAPI.getInstance().deleteFile(dir, false);
	}

	public DeleteFileHandlerSDK getmCurrDeleteSDKHandler() {
		return mCurrDeleteSDKHandler;
	}

	/**
	 * Together with getmCurrDeleteIndex this gives walk progress, for example 3 of 10 entries
	 * deleted.
	 */
	public int getmDeleteCount() {
		return mDeleteCount;
	}

	public int getmCurrDeleteIndex() {
		return mCurrDeleteIndex;
	}

	public int getmSendProgress() {
		return mSendProgress;
	}

	public String getmDeleteFileName() {
		return mDeleteFileName;
	}

	public IDeleteNotify getiDeleteNotify() {
		return iDeleteNotify;
	}

	public void setiDeleteNotify(IDeleteNotify iDeleteNotify) {
		this.iDeleteNotify = iDeleteNotify;
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 2114:
			mDeleteStatus = DMF_DELETE_SUCCESS;
			notifyDeleteFile(6, mDeleteStatus);
			mIsBeginWorkThread = false;
			break;
		case 2101:
			ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
			List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
			if (listFolderInfo.size() > 0) {
				ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo = listFolderInfo.get(0);
				receiveWebdavProfindFileInfo.getFilePath();
			}
			break;
		default:
			
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 2114:
			mDeleteStatus = DMF_DELETE_FAILED;
			notifyDeleteFile(6, mDeleteStatus);
			mIsBeginWorkThread = false;
			break;
		default:
			
			break;
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

}
