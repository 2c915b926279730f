/*
 * Runs one edit command of a FileListWebDavCommandHandle on a worker thread, picked by a work-type
 * code. The commands are select all, create folder, copy, cut, paste, rename, delete and transfer.
 * The three constructors set nothing extra, a boolean flag, or a path string, and run passes
 * whichever one the chosen command takes. The handle is weakly referenced, and each run logs its
 * work type first.
 */
package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.lang.ref.WeakReference;

public class FileListWebDavCommandRunnable implements Runnable {
	
	public static final int THREAD_WORK_TYPE_SELECT_ALL_DATA = 1;
	/** 创建文件夹 */
	public static final int THREAD_WORK_TYPE_CREATE_FOLDER = 2;
	/** 复制数据 */
	public static final int THREAD_WORK_TYPE_COPY_DATA = 3;
	/** 剪切数据 */
	public static final int THREAD_WORK_TYPE_CUT_DATA = 4;
	/** 粘贴数据 */
	public static final int THREAD_WORK_TYPE_PASTE_DATA = 5;
	/** 重命名数据 */
	public static final int THREAD_WORK_TYPE_RENAME_DATA = 6;
	/** 删除数据 */
	public static final int THREAD_WORK_TYPE_DELETE_DATA = 7;
	/** 传输数据 */
	public static final int THREAD_WORK_TYPE_TRANSFER_DATA = 8;
	
	/** 工作类型 */
	protected int mWorkType;
	/** 文件夹路径 */
	protected String mFolderPath;
	/** 文件搜索 */
	protected String mSearchFile;
	/** 操作标志 */
	protected boolean isFlag;
	
	/** 数据模块管理器 */
	protected WeakReference<FileListWebDavCommandHandle> mFileListWebDavCommandHandle;
	
	/** 构造线程体
	 * 
	 * @param fileListDataSourceHandle */
	public FileListWebDavCommandRunnable(
			FileListWebDavCommandHandle fileListDataSourceHandle, int workType) {
		mFileListWebDavCommandHandle = 
				new WeakReference<FileListWebDavCommandHandle>(fileListDataSourceHandle);
		// Enough for copy, cut, delete and transfer, which take no arguments.
		mWorkType = workType;
	}
	
	/** 构造线程体
	 * 
	 * @param fileListDataSourceHandle */
	public FileListWebDavCommandRunnable(
			FileListWebDavCommandHandle fileListDataSourceHandle, int workType,
			boolean isFlag) {
		mFileListWebDavCommandHandle = 
				new WeakReference<FileListWebDavCommandHandle>(fileListDataSourceHandle);
		mWorkType = workType;
		// isFlag is read only by the select-all and paste commands.
		this.isFlag = isFlag;
	}
	
	/** 构造线程体
	 * 
	 * @param fileListDataSourceHandle */
	public FileListWebDavCommandRunnable(
			FileListWebDavCommandHandle fileListDataSourceHandle, int workType,
			String folderPath) {
		mFileListWebDavCommandHandle = 
				new WeakReference<FileListWebDavCommandHandle>(fileListDataSourceHandle);
		mWorkType = workType;
		// mFolderPath is read only by the create-folder and rename commands.
		mFolderPath = folderPath;
	}

	/**
	 * Which fields are used depends on the constructor. isFlag is false and mFolderPath is null
	 * unless their own constructor set them. If the handle has been collected, nothing is run.
	 */
	@Override
	public void run() {
		// The log line comes before the handle check, so a task whose handle was already collected
		// still leaves an entry.
		LogWD.writeMsg(this, 65536, "run() mWorkType = " + mWorkType);
		FileListWebDavCommandHandle handle = this.mFileListWebDavCommandHandle.get();
		if (handle == null) {
			return;
		}
		if (mWorkType == THREAD_WORK_TYPE_SELECT_ALL_DATA) {
			
			handle.selectAllData(isFlag);
			
		}else if (mWorkType == THREAD_WORK_TYPE_CREATE_FOLDER) {
			
			// Both createFolder and renameData receive mFolderPath, so tasks for either command
			// must be built with the path constructor.
			handle.createFolder(mFolderPath);
			
		}else if (mWorkType == THREAD_WORK_TYPE_COPY_DATA) {
			
			handle.copyData();
			
		}else if (mWorkType == THREAD_WORK_TYPE_CUT_DATA) {
			
			handle.cutData();
			
		}else if (mWorkType == THREAD_WORK_TYPE_PASTE_DATA) {
			
			handle.pasteData(isFlag);
			
		}else if (mWorkType == THREAD_WORK_TYPE_RENAME_DATA) {
			
			handle.renameData(mFolderPath);
			
		}else if (mWorkType == THREAD_WORK_TYPE_DELETE_DATA) {
			
			handle.deleteData();
			
		}else if (mWorkType == THREAD_WORK_TYPE_TRANSFER_DATA) {
			
			handle.transferData();
			
		}
	}

}
