/*
 * Runs a one-shot backup of phone data into a folder on the device. startBackup loads the items
 * not yet backed up on a worker thread. If there are none, it broadcasts ACTION_BACKUP_FINISH;
 * otherwise it asks the device for the user's directory list (task 410). That reply fixes the
 * target paths, and a chain of existence checks (2101) and folder creations walks currtTestPath
 * from Backup down to the per-phone Default folder. When the chain ends, mHandler gets
 * LOAD_DATA_FINISH and hands the upload to BackupTransferManager.
 */
package com.SelvoTro.newphonebackup.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 自动备份手机数据到设备的备份文件夹
 */
public class AutoPhoneBackupUtil implements IRecallHandle {
	public Context mContext;
	private SpUtils spUtils;
	/**
	 * Set to "Default" on each startBackup; it names the last folder of the chain and the upload
	 * target.
	 */
	public static String DEFAULTCAMERA;
	/**
	 * Static, and rewritten by setBackupSavePath with the device root prefixed, so the prefixed
	 * value carries over into later runs.
	 */
	public static String uploadDeviceDir = "Backup";
	public static String uploadDeviceDirs = "Backup/Phone Backup";
	public String uploadDevicePhoneDir = "";
	public String uploadDevicePhoneDirs = "";

	private List<FileNode> noBackupDatas;
	private static AutoPhoneBackupUtil instance = null;
	// 创建单例时使用的锁
	private static Lock mLock = new ReentrantLock();
	/**
	 * Folder currently being checked or created; the callbacks compare it with the four upload
	 * paths to pick the next folder.
	 */
	public String currtTestPath;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

	// 广播 [备份中]
	public static final String ACTION_BACKUP_START = "ACTION_BACKUP_START";
	// 广播 [备份完成]
	public static final String ACTION_BACKUP_FINISH = "ACTION_BACKUP_FINISH";

	public static final int LOAD_DATA_FINISH = 0;
	public static final int START_IS_BACKUP_DATA = 2;
	public static final int START_CLASSIFY_DATA = 3;
	public static final int CAMLIST_GET_FINIS = 4;
	public static final int SET_PROCESS = 5;
	public static final int FIND_DATA_SIZE = 6;


	// 私有化---单例
	private AutoPhoneBackupUtil() {
	}

	// 单例获取
	public static AutoPhoneBackupUtil getInstance() {
		// The lock is taken only while instance is null, and the second check inside it keeps two
		// racing threads from each building an instance.
		if (instance == null) {
			mLock.lock();
			if (instance == null) {
				instance = new AutoPhoneBackupUtil();
			}
			mLock.unlock();
		}
		return instance;
	}

	/**
	 * Cancels only a running transfer; replies to the folder-check chain that arrive later can
	 * still reach showBackupAll.
	 */
	public void stopBackup() {
		boolean uploading = BackupTransferManager.getInstance().isUploading();
		if (uploading) {
			BackupTransferManager.getInstance().cancelUploadTask();
		}
	}

	public void startBackup(final Context context) {
		mContext = context;
		DEFAULTCAMERA = "Default";
		spUtils = new SpUtils(context);
		boolean uploading = BackupTransferManager.getInstance().isUploading();
			new Thread(){
				@Override
				public void run() {
					// 开启线程
					DataSourceManager.getInstance().initGetData(context, mHandler);
					DataSourceManager.getInstance().initIsBackupData(mHandler, spUtils);//先校验需要备份的文件
					noBackupDatas = DataSourceManager.getInstance().getNoBackupData();
					LogWD.writeMsg(this, 32768, "1--未备份数据 size:" + DataSourceManager.getInstance().getNoBackupData().size());
					//如果没有需要备份的数据直接完成备份。
					if(noBackupDatas == null || noBackupDatas.size() == 0){
						mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
						return;
					}
					mContext.sendBroadcast(new Intent(ACTION_BACKUP_START));
					// Only the directory-list request is sent here; the work continues in
					// recallHandleSuccess when the 410 reply arrives.
					getRootFile();
				}
			}.start();
	}
	/**
	 * 开启备份(全部)
	 */
	private void showBackupAll(Context context) {
		if (noBackupDatas.size() == 0) {
			return;
		}
		FileNode fileNode = new FileNode();
		// With DEFAULTCAMERA "Default", a phone folder X gives X/Default, the same folder the
		// check chain ends on.
		String filePath=uploadDevicePhoneDir + "/" + DEFAULTCAMERA;
		fileNode.setFileName(DEFAULTCAMERA);
		fileNode.setFilePath(filePath);
		LogWD.writeMsg(this, 32768, "--上传文件 --准备备份中:" + noBackupDatas.size());
		LogWD.writeMsg(this, 32768, "--上传文件 --准备备份中:" + filePath);
		context.sendBroadcast(new Intent(ACTION_BACKUP_START));
		BackupTransferManager.getInstance().startBackupTransfer(noBackupDatas, fileNode, context, true);
	}
	private void getRootFile() {
		// User name, device IP and port come from the registered device user, and type 410 routes
		// the reply to the 410 cases below.
		GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUname(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410,
				GUDirList);
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 410:
			AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
			setBackupSavePath(adlist);
			break;
		// Folder exists: move one step down the chain Backup, Phone Backup, phone folder, Default
		// and check that one; after the last step, or on an unmatched path, LOAD_DATA_FINISH
		// starts the upload.
		case 2101:
			com.renvenix.logmanage.LogWD.writeMsg(this, 8, "currtTestPath = " + currtTestPath + "  uploadDeviceDir"+uploadDeviceDir);
			if(currtTestPath.equals(uploadDeviceDir)){ 
				currtTestPath=uploadDeviceDirs;
				isExistDir(uploadDeviceDirs);
			}else if(currtTestPath.equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs)) ||currtTestPath.equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))){
				currtTestPath=uploadDevicePhoneDir;
				isExistDir(uploadDevicePhoneDir);
			}else if(currtTestPath.equals(uploadDevicePhoneDir)){
					currtTestPath=uploadDevicePhoneDirs;
					isExistDir(uploadDevicePhoneDirs);
			}else{
				mHandler.sendEmptyMessage(0);
			}
				break;
		// Same chain as 2101, but here Backup is also matched in its converted form.
		case 2115:
			if(currtTestPath.equals(uploadDeviceDir) || currtTestPath.equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDir))){ 
				currtTestPath=uploadDeviceDirs;
				isExistDir(uploadDeviceDirs);
			}else if(currtTestPath.equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs)) ||currtTestPath.equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))){
				currtTestPath=uploadDevicePhoneDir;
				isExistDir(uploadDevicePhoneDir);
			}else if(currtTestPath.equals(uploadDevicePhoneDir)){
				currtTestPath=uploadDevicePhoneDirs;
				isExistDir(uploadDevicePhoneDirs);
			}else{
				mHandler.sendEmptyMessage(0);
			}
			break;
		}
	}
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		// Errors for 410, 2115 and 619 each end the run with ACTION_BACKUP_FINISH.
		case 410:
			mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
			break;
		// A failed existence check is taken to mean the folder is missing, so ceratDir creates
		// currtTestPath.
		case 2101:
			ceratDir();
			break;
		case 2115:
			mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
			break;
		case 619:
			mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
			break;
		}
	}

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that first calls
	 * getInstance, so dispatchMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// 备份文件夹已就绪，开始备份
				new Thread(new Runnable() {

					@Override
					public void run() {
						//如果没有需要备份的数据直接完成备份。
						if(noBackupDatas.size()>0){
							LogWD.writeMsg(this, 32768, "--备份数据大小不为0 --准备备份中:" + noBackupDatas.size());
							boolean uploading = BackupTransferManager.getInstance().isUploading();
							if(uploading){
								return;
							}
							showBackupAll(mContext);
						}else{
							mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
						}
					}
				}).start();
				break;
			}
		}
	};

	private void setBackupSavePath(AclDirList adlist) {
		List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
		if (listAclInfo.size() != 0) {
			// Only the first ACL entry is used as the root path.
			AclPathInfo aclPathInfo = listAclInfo.get(0);
			// Because these statics keep the prefix between runs, the contains check stops it
			// being added twice. Example: with root R, Backup becomes R/Backup and Backup/Phone
			// Backup becomes R/Backup/Phone Backup, and a second run leaves both unchanged.
			if (!uploadDeviceDir.contains(aclPathInfo.getPath())) {
				uploadDeviceDir = aclPathInfo.getPath() + "/" + uploadDeviceDir;
				uploadDeviceDirs = aclPathInfo.getPath() + "/" + uploadDeviceDirs;
			}
			currtTestPath = uploadDeviceDir;
			// Colons are dropped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff and the folder reads
			// R/Backup/Phone Backup/<model>(aabbccddeeff) before conversion.
			String adresseMAC = GetPhoneMac.recupAdresseMAC(mContext).replace(":", "");
			uploadDevicePhoneDir = uploadDeviceDirs + "/" + Build.MODEL + "(" + adresseMAC + ")";
			uploadDevicePhoneDir = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePhoneDir);
			// Built from the already converted phone folder, so the last chain step compares
			// against a converted string.
			uploadDevicePhoneDirs = uploadDevicePhoneDir + "/" + DEFAULTCAMERA;
		}
		// When the list is empty, currtTestPath keeps its earlier value. On the first run it is
		// null, and the backup finishes at once.
		if (currtTestPath == null) {
			mContext.sendBroadcast(new Intent(ACTION_BACKUP_FINISH));
			return;
		}
		isExistDir(currtTestPath);
	}

	/**
	 * 是否存在该文件夹
	 */
	private void isExistDir(String filePath) {
		// Both conversions apply only to this local copy; currtTestPath keeps its spelling here,
		// unlike in ceratDir.
		filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		filePath = UtilTools.getURLCodeInfoFromUTF8(filePath);
		PropFindFile FindFile = new PropFindFile(filePath, RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		// WebDAV depth 0 asks about the folder itself, not its children; only whether the request
		// succeeds or fails is used.
		FindFile.setDepth(0);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101, 11, FindFile);
	}

	private void ceratDir() {
		// This rewrites currtTestPath itself, which is why the success cases also compare against
		// converted paths.
		currtTestPath = UtilTools.getUTF8CodeInfoFromURL(currtTestPath);
		currtTestPath = UtilTools.getURLCodeInfoFromUTF8(currtTestPath);
		com.renvenix.logmanage.LogWD.writeMsg(this, 8, "creat ------------------- currtTestPath = " + currtTestPath);
		wifiDJniDaoImpl.sendMkcolFolderCommand(currtTestPath, this);
	}

	/**
	 * Progress and exception callbacks are ignored, so only the success and error replies drive
	 * the chain.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
