/*
 * Runs one file-list request of a FileListDataSourceHandle on a worker thread, chosen by a
 * work-type code fixed at construction. The handle is held through a WeakReference, so a queued
 * task does not keep it alive. Each code calls one handle method. The three search codes call the
 * begin, get and end search methods, and the get variant sleeps 1500 ms before it asks for
 * results.
 */
package valsadex.BasicHandleRelated.explorer.datasource.thread;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.lang.ref.WeakReference;

public class FileListDataSourceRunnable implements Runnable {

	/** 查找根目录文件列表 */
	public static final int THREAD_WORK_TYPE_QUEST_ROOT_LIST = 1;
	/** 查找最根目录下一级目录 */
	public static final int THREAD_WORK_TYPE_QUEST_ROOT_PATH = 2;
	/** 查找文件夹目录 */
	public static final int THREAD_WORK_TYPE_QUEST_FOLDER_PATH = 3;
	/** 查找文件文件 下一页 */
	public static final int THREAD_WORK_TYPE_QUEST_NEXT_PAGE = 4;
	/** 更新传输任务 */
	public static final int THREAD_WORK_TYPE_UPDATE_TRANSFER_TASK = 5;
	/** 开始查找文件路径文件 */
	public static final int THREAD_WORK_TYPE_BEGIN_SEARCH_FILE = 6;
	/** 获得查找文件路径文件 */
	public static final int THREAD_WORK_TYPE_GET_SEARCH_FILE = 7;
	/** 结束查找文件路径文件 */
	public static final int THREAD_WORK_TYPE_END_SEARCH_FILE = 8;
	/** 获取百度路径文件 */
	public static final int THREAD_WORK_TYPE_GET_BAIDU__FILE = 9;

	/** 工作类型 */
	protected int mWorkType;
	/** 文件夹路径 */
	protected String mFolderPath;
	/** 搜索文件名 */
	protected String name;

	/** 数据模块管理器 */
	protected WeakReference<FileListDataSourceHandle> mFileListDataSourceHandle;

	/**
	 * 构造线程体
	 * 
	 * @param fileListDataSourceHandle
	 */
	public FileListDataSourceRunnable(
			FileListDataSourceHandle fileListDataSourceHandle, int workType) {
		// Enough for the root list, next page, end search and get search codes, which read neither
		// a path nor a keyword.
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(
				fileListDataSourceHandle);
		mWorkType = workType;
	}

	/**
	 * 构造线程体
	 * 
	 * @param fileListDataSourceHandle
	 */
	public FileListDataSourceRunnable(
			FileListDataSourceHandle fileListDataSourceHandle, int workType,
			String folderPath) {
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(
				fileListDataSourceHandle);
		mWorkType = workType;
		mFolderPath = folderPath;
		// name gets the same string, so a begin-search task built with this constructor passes
		// folderPath as both the search path and the keyword.
		name= folderPath;
	}

	/**
	 * 构造线程体
	 * 
	 * @param fileListDataSourceHandle
	 */
	public FileListDataSourceRunnable(
			FileListDataSourceHandle fileListDataSourceHandle, int workType,
			String folderPath, String name) {
		mFileListDataSourceHandle = new WeakReference<FileListDataSourceHandle>(
				fileListDataSourceHandle);
		mWorkType = workType;
		mFolderPath = folderPath;
		// The only constructor that sets path and keyword separately, which is what a begin-search
		// task needs.
		this.name = name;
	}

	/**
	 * The handle is read once from the weak reference; if it was collected before run, the task
	 * does nothing. A work type with no branch, such as
	 * THREAD_WORK_TYPE_UPDATE_TRANSFER_TASK, does nothing.
	 */
	@Override
	public void run() {
		FileListDataSourceHandle handle = this.mFileListDataSourceHandle.get();
		if (handle == null) {
			return;
		}
		if (mWorkType == THREAD_WORK_TYPE_QUEST_ROOT_LIST) {

			handle.queryRootFolderList();

		} else if (mWorkType == THREAD_WORK_TYPE_QUEST_ROOT_PATH) {

			handle.queryFileListForRootFolder(
					mFolderPath);

		} else if (mWorkType == THREAD_WORK_TYPE_QUEST_FOLDER_PATH) {

			handle.queryFileListForFolderPath(
					mFolderPath);

		} else if (mWorkType == THREAD_WORK_TYPE_QUEST_NEXT_PAGE) {

			handle.queryFileListForNextPage();

		} else if (mWorkType == THREAD_WORK_TYPE_BEGIN_SEARCH_FILE) {

			handle.beginSearchFileListForPath(
					mFolderPath, name);

		} else if (mWorkType == THREAD_WORK_TYPE_GET_SEARCH_FILE) {
			
			// An interrupt only cuts the wait short: it is logged and the results are still
			// requested.
			try {
                // 延时后再获取搜索结果
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				LogWD.writeMsg(e);
			}
			
			handle.getSearchFileListForPath();

		} else if (mWorkType == THREAD_WORK_TYPE_END_SEARCH_FILE) {

			handle.endSearchFileListForPath();
		}else if(mWorkType == THREAD_WORK_TYPE_GET_BAIDU__FILE){
			handle.sendGetBaiduPath();
		}
	}

}
