/*
 * Creates every missing level of a directory path on the device, reporting the outcome to a
 * listener on the main thread. A static call reaches a single shared instance, which splits the
 * path into levels and asks for the user's directory list (task 410). It then builds one full path
 * per level and checks each in order with WebDAV PROPFIND (task 2101), sending MKCOL (task 2115)
 * for any level that fails the check. The chain runs through this object's own task callbacks and
 * keeps its progress in instance fields. A new call replaces the path, levels and listener that a
 * pending chain reads.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CreateDeviceDirUtil implements IRecallHandle{

	private int dirSize = 0;
	private String path;
	private String currentDirPath;
	private String[] dirs;
	/**
	 * needCreateDirs[i] holds the full device path of the first i + 1 levels, so levels are
	 * created parent first.
	 */
	private String[] needCreateDirs;
	private static CreateDeviceDirUtil instance;
	private static Lock mLock = new ReentrantLock();
	/**
	 * Index into needCreateDirs of the level being checked; resetData sets it back to 0 after each
	 * success or failure report.
	 */
	private int checkCount = 0; // 检查次数
	
	/**
	 * Builds the shared instance lazily, checking again under mLock so that only one instance is
	 * assigned.
	 */
	private static CreateDeviceDirUtil getInstance() {
		if (instance == null) {
			mLock.lock();
			if (instance == null) {
				instance = new CreateDeviceDirUtil();
			}
			mLock.unlock();
		}
		return instance;
	}

	/**
	 * 创建文件夹的处理方法
	 * @param path 需要创建的文件夹的全路径<br/>
	 * 路径可以以 /开头也可以不以 /开头
	 * @param onCreateDirListener 是否成功的回调
	 */
	public static void sCreateDirs(String path, OnCreateDirListener onCreateDirListener) {
		CreateDeviceDirUtil.getInstance().createDirs(path, onCreateDirListener);
	}

	// 创建文件夹回调
	private OnCreateDirListener mOnCreateDirListener;

	public interface OnCreateDirListener{
		/**
		 * 回调在主线程
		 * @param path 创建的路径
		 */
		@UiThread
		void onCreateDirsSuccess(String path);

		/**
		 * 回调在主线程
		 * @param path 创建的路径
		 */
		@UiThread
		void onCreateDirsFail(String path);
	}

	private CreateDeviceDirUtil(){
	}

	//创建相关参数
	private void createDirs(String path, OnCreateDirListener onCreateDirListener) {
		if (TextUtils.isEmpty(path)) {
			throw new NullPointerException("The create dirs path can not be empty!");
		}

		mOnCreateDirListener = onCreateDirListener;
		this.path = path;
		// The original text stays in this.path, and only the local copy loses one leading and one
		// trailing slash; for example "/a/b/" becomes "a/b" and splits to {"a", "b"}, so dirSize
		// is 2.
		if (this.path.contains("/")) {
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			if (path.endsWith("/")) {
				path = path.substring(0 ,path.length() - 1);
			}
			dirs = path.split("/");
		} else {
			dirs = new String[] {path};
		}
		dirSize = dirs.length;
		needCreateDirs = new String[dirSize];
		LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil createDirs path = " + this.path);
		// Everything after this step continues in the recallHandle callbacks.
		getRootDir();
	}

	//获取根目录
	private void getRootDir(){
		GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

		// 410: 获取用户目录列表
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
	}

	// 拼接前 size 级目录
	@NonNull
	private String appendCreateDir(int size) {
		StringBuilder sb = new StringBuilder();
		// Joins the first size levels with the separator and adds none after the last; with dirs
		// {"a", "b", "c"} and size 2 the result is "a" + separator + "b".
		for (int i = 0; i < size; i++) {
			sb = sb.append(dirs[i]).append( i == size - 1 ? "" : File.separator);
		}
		return sb.toString();
	}

	/**设置备份保存路径*/
	private void setCreateDirPath(AclDirList aclDirList) {
		LogWD.writeMsg(this, 32768,"setBackupSavePath()");
		AclPathInfo seletedAcl = null;
		List<AclPathInfo> listAclInfo = aclDirList.getListAclInfo();
		// An empty directory list ends the chain with onCreateDirsFail.
		if (listAclInfo.size() != 0) {
			if (listAclInfo.size() == 1 || FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
				seletedAcl = listAclInfo.get(0);
			} else {
				SpUtils spUtils = new SpUtils(WDApplication.getInstance());
				String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
				com.renvenix.logmanage.LogWD.writeMsg(this, 8,"defaultPath: " + defaultPath);

				// The saved default path picks the matching list entry, and the first entry is
				// used when nothing matches. When no default is saved, the first entry is used and
				// stored as the new default.
				if (!"".equals(defaultPath)) {
					/* 从 维护好的 Acl 列表 里获取 到 设备路径对应的列表 */
					for (AclPathInfo aclInfo : listAclInfo) {
						if (defaultPath.equals(aclInfo.getPath())) {
							seletedAcl = aclInfo;
							break;
						} else {
							continue;
						}
					}

					/*避免遍历无结果*/
					if (null == seletedAcl) {
						seletedAcl = listAclInfo.get(0);
					}
				} else {
					seletedAcl = listAclInfo.get(0);
					spUtils.putString("DEFAULT_BACKUP_PATH", seletedAcl.getPath());
				}
			}

			//不是设备默认目录则开始判断目录的情况
			if (!path.contains(seletedAcl.getPath())) {
				for (int i = 0; i < dirSize; i++) {
					needCreateDirs[i] = seletedAcl.getPath() + File.separator +appendCreateDir(i + 1);
					LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil 需要拼接的目录 needCreateDirs[" + i + "] = " + needCreateDirs[i]);
				}
			} else {
				for (int i = 0; i < dirSize; i++) {
					// The path already holds the root, so only its leading separator is kept;
					// "/share/a" gives "/share" and then "/share/a".
					needCreateDirs[i] = (path.startsWith(File.separator) ? File.separator : "") + appendCreateDir(i + 1);
				}
			}
			currentDirPath = needCreateDirs[0];
			isExistDir(currentDirPath);
		} else {
			postCreateDirsFail();
		}
	}

	private void postCreateDirsFail() {
		// Listener calls are posted to the main looper so that they run on the UI thread, as the
		// interface requires.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnCreateDirListener != null) {
					mOnCreateDirListener.onCreateDirsFail(path);
				}
				resetData();
			}
		});
	}

	// 是否存在该文件夹
	private void isExistDir(String dirPath) {
		String encodedPath = UtilTools.getURLCodeInfoFromUTF8(dirPath);
		PropFindFile FindFile = new PropFindFile(encodedPath, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

		// With depth 0, PROPFIND asks only about the path itself and not its children.
		FindFile.setDepth(0);
		LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil  isExistDir 是否存在文件夹  dirPath = " + dirPath);
		// 2101: WebDAV PROPFIND
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
	}

	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	// 创建文件夹
	private void createDir() {
		LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil createDir() 创建文件夹 currentDirPath = " + currentDirPath);
		// The MKCOL reply arrives as task 2115 in recallHandleSuccess or recallHandleError.
		wifiDJniDaoImpl.sendMkcolFolderCommand(UtilTools.getURLCodeInfoFromUTF8(currentDirPath), this);
	}

	private void resetData() {
		checkCount = 0;
	}
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

	// 任务层回调处理方法
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 410: // 获取用户目录列表
			LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleSuccess() 获取根目录");
			AclDirList aclDirList = (AclDirList) taskreceive.getReceiveData();
			LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleSuccess() setCreateDirPath 设置检查dir");
			setCreateDirPath(aclDirList);
			break;
		case 2101: // WebDAV PROPFIND
			// A successful PROPFIND means this level exists, so the index moves on; success is
			// reported once every level has been found.
			checkCount++;
			if (checkCount < dirs.length) {
				currentDirPath = needCreateDirs[checkCount];
				LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleSuccess() COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST 设置检查 dir = " + currentDirPath + " checkCount = " + checkCount);
				isExistDir(currentDirPath);
			} else {
				LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleSuccess() COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST 全部检查完毕 都存在  checkCount = " + checkCount);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mOnCreateDirListener != null) {
							mOnCreateDirListener.onCreateDirsSuccess(path);
						}
						resetData();
					}
				});
			}
			break;
		case 619: // 文件是否存在
			LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleSuccess() COMMAND_SEND_STORAGE_FILE_EXISTS_GET 设置检查dir");
			FileExists fileExists = (FileExists) taskreceive.getReceiveData();
			 // A flag of 0 sends MKCOL for the current level. Any other flag moves to the next
			 // level.
			 if (fileExists.getFileFlag() == 0) {
				 createDir();
			 } else {
				 checkCount++;
				 if (checkCount < dirs.length) {
						currentDirPath = needCreateDirs[checkCount];
						isExistDir(currentDirPath);
				 }
			 }
			break;
		case 2115: // WebDAV MKCOL
			LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil COMMAND_SEND_WEBDAV_MKCOL_FOLDER 创建文件夹成功" );
			// checkCount is not advanced here, so the new directory is checked again with
			// PROPFIND. That check succeeds and then advances; for {"a", "b"} the order is
			// PROPFIND a (error), MKCOL a, PROPFIND a, PROPFIND b.
			if (checkCount < dirs.length) {
				currentDirPath = needCreateDirs[checkCount];
				isExistDir(currentDirPath);
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mOnCreateDirListener != null) {
							mOnCreateDirListener.onCreateDirsSuccess(path);
						}
						resetData();
					}
				});
			}
			break;
        default:
			break;
		}
	}

	//错误回调
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 32768,"CreateDeviceDirUtil recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
        switch (errorTypeID) {
		case 410: // 获取用户目录列表
			postCreateDirsFail();
			break;
		case 2101: // WebDAV PROPFIND
			LogWD.writeMsg(this, 32768, "CreateDeviceDirUtil recallHandleError() 不存在 创建 errorTypeID = " + errorTypeID + " errorCode = " +  errorCode);
			// A failed PROPFIND is taken to mean the level is missing, so MKCOL is sent for
			// currentDirPath.
			createDir();
			break;
		case 2115: // WebDAV MKCOL
			// A MKCOL failure ends the chain with onCreateDirsFail. Errors of task types other
			// than 410 report nothing.
			postCreateDirsFail();
			break;
		}
	}

	/**
	 * Progress and exception callbacks do nothing, so neither one moves the chain on or reaches
	 * the listener.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

	}
}
