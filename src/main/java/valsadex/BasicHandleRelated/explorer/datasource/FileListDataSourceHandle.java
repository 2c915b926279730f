/*
 * Holds the browsing state of one file list: the root path, the current path, a status code, the
 * search path and keyword, and the sort type. Each public query records the target path and
 * status, passes the path to the FileNodeArrayManage, and calls a protected accept hook that is
 * empty here, so a subclass does the real fetching. Folder queries first check and set
 * isGettingData, then hold mNodeArrayReadLock while they update state and call the hook. No query
 * clears the busy flag, so a caller must call setGettingData(false) before the next query runs.
 * clearPropertyInfo nulls the lock and the manager, which is why several methods check the lock
 * for null.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.Serializable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileListDataSourceHandle implements Serializable {
    private static final long serialVersionUID = 1L;

	/** 每页最大显示数 : 本地网络 */
	public static final int LOCAL_NETWORK_PAGE_SHOW_COUNT = 200;

    /** 每页最大显示数 : 远程网络 */
	public static final int REMOTE_NETWORK_PAGE_SHOW_COUNT = 60;

    /** 当前所在文件状态 : 根目录列表 */
	public static final int CURRENT_FOLDER_STATUS_ROOT_LIST = 1;
	/** 当前所在文件状态 : 根目录 */
	public static final int CURRENT_FOLDER_STATUS_ROOT_PATH = 2;
	/** 当前所在文件状态 : 下一页 */
	public static final int CURRENT_FOLDER_STATUS_NEXT_PAGE = 3;
	/** 当前所在文件状态 : 子目录 */
	public static final int CURRENT_FOLDER_STATUS_CHILD_PATH = 4;
	/** 当前所在文件状态 : 查找目录 */
	public static final int CURRENT_FOLDER_STATUS_SEARCH_PATH = 5;
	/** 当前所在文件状态 : 选择模式 */
	public static final int CURRENT_FOLDER_STATUS_SELECT = 6;
	/** 当前所在文件状态 : 百度云盘目录 */
	public static final int CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH = 7;
	/** 當前所在文件狀態 : DropBox 云盘目錄 */
	public static final int CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH = 8;
	/** 當前所在文件狀態 : BaiduCloud 云盘根目錄 */
	public static final int CURRENT_FOLDER_STATUS_BAIDU_CLOUD_ROOT_PATH = 9;
    /** 當前所在文件狀態 : DropBox 云盘根目錄 */
    public static final int CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_ROOT_PATH = 10;

	/**
	 * Each query gives it the current folder path before its hook runs; clearPropertyInfo clears
	 * it and then sets it to null.
	 */
	protected FileNodeArrayManage mFileNodeArrayManage;
	protected IDataSourceHandleCallBack idatafinishCallBack;
	// 此类只负责做数据源的处理和提交
	/** 是否需要分页 */
	protected boolean isNeedPage = false;

	/**
	 * Written by setDlnaFileType, which also derives sortType from it.
	 */
	protected int mDlnaFileType;

	/**
	 * Read by isDataComplete and written by setComplete; no query method here changes it.
	 */
	private boolean isComplete = false;

	/** 是否正在数据访问中 */
	protected boolean isGettingData;

	/** 锁定操作文件数据,做数据同步 */
	protected Lock mNodeArrayReadLock = new ReentrantLock();

	/** 根目录 */
	protected String rootFolderPath = "";

	/** 当前(将要操作)目录路径 */
	protected String curFolderPath = "";

	/** 上一级路径 */
	public String beforePath = "";

	/** 当前浏览文件状态 */
	protected int curPathStatus = CURRENT_FOLDER_STATUS_ROOT_LIST;

	/** 当前正在搜索文件路径 */
	protected String curSearchFolderPath;
	/** 当前正在搜索文件关键字 */
	protected String curSearchKeyWord;

	/** 是否需要更新传输任务 */
	protected boolean mNeedUpdateTransferTask = true;

	/** 排序类型 */
	protected int sortType;

	/**
	 * Only its getter and setter use it in this class.
	 */
	private boolean isGetNewData;

	private boolean isOnlyGetDir;

	/**
	 * 构造方法
	 * @param callBack
	 * @param fileNodeArrayManage
	 * @param isNeedPage 是否有分页
	 */
	public FileListDataSourceHandle(IDataSourceHandleCallBack callBack,
									FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		this.idatafinishCallBack = callBack;
		this.isNeedPage = isNeedPage;
		this.mFileNodeArrayManage = fileNodeArrayManage;
		if("AIGO".equals("ASUS")){
			ShowSortStyle.SHOW_SORT_TYPE = sortType;
		}else{
			// The stored sort style goes both to the static ShowSortStyle.SHOW_SORT_TYPE, which
			// every instance shares, and to this instance's sortType, so building a new handle
			// also resets the shared value.
			ShowSortStyle.SHOW_SORT_TYPE = WDApplication.getInstance().getSortStyle();
			sortType = WDApplication.getInstance().getSortStyle();
		}
		ShowSortStyle.SHOW_Style = WDApplication.getInstance().getShowStyle();
	}

	/**
	 * Asks the manager to clear its data, then drops the references. After this, the methods that
	 * null-check the lock skip locking, and queryFileListForFolderPath returns without listing.
	 */
	public void clearPropertyInfo() {
		if (mFileNodeArrayManage != null) {
			mFileNodeArrayManage.clearPropertyInfo();
		}
		mNodeArrayReadLock = null;
		mFileNodeArrayManage = null;
		rootFolderPath = null;
		curFolderPath = null;
	}

	/**
	 * 查找根目录列表 文件 <br>
	 */
	public void queryRootFolderList() {
		// The flag is set before the lock is taken, so a query made after this point returns at
		// once instead of waiting on the lock.
		if (isGettingData == true)
			return;
		isGettingData = true; // 获得数据请求

		LogWD.writeMsg(this, 4096,
				"FileListDataSourceHandle queryRootFolderList()");

		mNodeArrayReadLock.lock();
		try {
			// The root list is represented by an empty path in both rootFolderPath and
			// curFolderPath. The manager receives the same empty path before acceptRootFolderList
			// runs.
			rootFolderPath = "";
			curFolderPath = "";
			curPathStatus = CURRENT_FOLDER_STATUS_ROOT_LIST;
			mFileNodeArrayManage.setCurFolderPath(curFolderPath);
			acceptRootFolderList();
		} finally {
			// clearPropertyInfo may have nulled the lock while the hook ran, so the reference is
			// checked before unlocking.
			if (mNodeArrayReadLock != null) {
				mNodeArrayReadLock.unlock();
			}
		}
	}

	/**
	 * 查找最根目录下 文件 <br>
	 * 
	 * @param rootPath
	 *            查找文件路径
	 */
	public void queryFileListForRootFolder(String rootPath) {
		if (isGettingData == true)
			return;
		isGettingData = true; // 获得数据请求

		if (mNodeArrayReadLock != null) {
			mNodeArrayReadLock.lock();
		}

		rootFolderPath = rootPath;
		curFolderPath = rootPath;

		// rootPath must be non-null and is compared by exact equality. A path equal to the Baidu
		// cloud root gives status 9, one equal to the Dropbox root gives 10, and any other gives
		// 2.
		if(rootPath.equals(CloudFilesStatusParserHandle.getInstance().
				getBaiduCloudRootPath())){
			curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_ROOT_PATH;
		}else if (rootPath.equals(CloudFilesStatusParserHandle.getInstance().
				getDropboxCloudRootPath())){
            curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_ROOT_PATH;
        }else{
			curPathStatus = CURRENT_FOLDER_STATUS_ROOT_PATH;
		}
		mFileNodeArrayManage.setCurFolderPath(curFolderPath);
		acceptFileListForFolderPath(rootPath);

		if (mNodeArrayReadLock != null) {
			mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * 查看文件夹下面的文件 <br>
	 * 
	 * @param folderPath
	 *            查找文件路径
	 */
	public void queryFileListForFolderPath(String folderPath) {
		if (isGettingData == true)
			return;
		isGettingData = true; // 获得数据请求
		if (mNodeArrayReadLock != null) {
			mNodeArrayReadLock.lock();
        } else {
            return;
        }
		try {

		// A null folderPath keeps the previous curFolderPath, which the contains() checks below
		// and the listing then use.
		if (folderPath != null)
			curFolderPath = folderPath;

		String baidu_cloud_root_path = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
		String dropbox_cloud_root_path = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();

		// Unlike the root query, this uses contains(), so any path that includes a cloud root,
		// such as a subfolder under the Dropbox root, gets status 8. The empty-string check stops
		// an unset root from matching every path, since every string contains "". Baidu is tested
		// first, so a path containing both roots gets status 7.
		if(baidu_cloud_root_path != null && !baidu_cloud_root_path.equals("") &&  curFolderPath.contains(baidu_cloud_root_path)){
			curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH;
        }else if(dropbox_cloud_root_path != null && !dropbox_cloud_root_path.equals("") &&  curFolderPath.contains(dropbox_cloud_root_path)){
            curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH;
        }else{
            curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
		}

		mFileNodeArrayManage.setCurFolderPath(curFolderPath);
		acceptFileListForFolderPath(curFolderPath);
		} finally {
			if (mNodeArrayReadLock != null) {
				mNodeArrayReadLock.unlock();
			}
		}
	}
	
	/**
	 * 按指定排序查看文件夹下面的文件 * @param folderPath 查找文件路径 * @param sortMode 排序方式 * @param sortType 排序类型
	 */
	public void queryFileListForFolderPathAndSort(String folderPath,int sortMode , int sortType) {
		if (isGettingData == true)
			return;
		isGettingData = true; // 获得数据请求
		if (mNodeArrayReadLock != null) {
			// Picks the status the same way as queryFileListForFolderPath, but the hook receives
			// the caller's sortMode and sortType. The sortType parameter shadows the field and
			// leaves it unchanged.
			mNodeArrayReadLock.lock();
			try {

			if (folderPath != null)
				curFolderPath = folderPath;

			String baidu_cloud_root_path = CloudFilesStatusParserHandle.
					getInstance().getBaiduCloudRootPath();
            String dropbox_cloud_root_path = CloudFilesStatusParserHandle.
                    getInstance().getDropboxCloudRootPath();

			if(baidu_cloud_root_path != null && !baidu_cloud_root_path.equals("") &&  curFolderPath.contains(baidu_cloud_root_path)){
				curPathStatus = CURRENT_FOLDER_STATUS_BAIDU_CLOUD_PATH;
			}else if(dropbox_cloud_root_path != null && !dropbox_cloud_root_path.equals("") &&  curFolderPath.contains(dropbox_cloud_root_path)){
                curPathStatus = CURRENT_FOLDER_STATUS_DROPBOX_CLOUD_PATH;
            }else{
				curPathStatus = CURRENT_FOLDER_STATUS_CHILD_PATH;
			}

			mFileNodeArrayManage.setCurFolderPath(curFolderPath);
			acceptFileListForFolderPathCustomSort(curFolderPath,sortMode, sortType);
			} finally {
				// This unlock is in finally, so an exception in the hook still releases the lock.
				mNodeArrayReadLock.unlock();
			}
		}
	}

	/**
	 * 查找文件 下一页 操作
	 */
	public void queryFileListForNextPage() {
		if (isGettingData == true)
			return;
		isGettingData = true; // 获得数据请求

		mNodeArrayReadLock.lock();
		// Only the status changes, and curFolderPath stays as the last query left it. A next-page
		// call therefore pages through whichever folder was opened before, and status 3 replaces
		// the cloud, root or child status that getCurPathStatus reported.
		curPathStatus = CURRENT_FOLDER_STATUS_NEXT_PAGE;
		acceptFileListForFolderPath(curFolderPath);
		if (mNodeArrayReadLock != null) {
			mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * 开始搜索文件请求接口 <br>
	 * 
	 * @param optPath
	 *            搜索文件路径
	 * @param keyWord
	 *            搜索文件关键字
	 */
	public void beginSearchFileListForPath(String optPath, String keyWord) {
		// Search calls neither check nor set isGettingData. A null or empty optPath keeps
		// curSearchFolderPath and curFolderPath unchanged, so the search starts in the current
		// folder. The keyword passes through UtilTools.getUTF8Info2 before it is stored and passed
		// on.
		mNodeArrayReadLock.lock();

		if (optPath != null && !optPath.equals("")) {
			curSearchFolderPath = optPath;
			curFolderPath = optPath;
		}
		curPathStatus = CURRENT_FOLDER_STATUS_SEARCH_PATH;
		curSearchKeyWord = UtilTools.getUTF8Info2(keyWord);
		acceptBeginSearchFile(curFolderPath, curSearchKeyWord);
		mNodeArrayReadLock.unlock();
	}

	/**
	 * 获得搜索的文件请求接口 <br>
	 */
	public void getSearchFileListForPath() {
		// Reuses the path and keyword stored by beginSearchFileListForPath. If that left
		// curSearchFolderPath unset, the hook receives its earlier value, or null if none was ever
		// stored.
		if (mNodeArrayReadLock != null){
			mNodeArrayReadLock.lock();
			curPathStatus = CURRENT_FOLDER_STATUS_SEARCH_PATH;
			acceptSearchFile(curSearchFolderPath, curSearchKeyWord);
			mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * 结束搜索文件请求接口 <br>
	 */
	public void endSearchFileListForPath() {
		// Like getSearchFileListForPath, this passes the stored search path and keyword rather
		// than curFolderPath.
		mNodeArrayReadLock.lock();
		curPathStatus = CURRENT_FOLDER_STATUS_SEARCH_PATH;
		acceptEndSearchFile(curSearchFolderPath, curSearchKeyWord);
		mNodeArrayReadLock.unlock();
	}
	
	/**
	 * 同步文件列表到文件节点数组
	 */
	public void syncFileListToFileNodeArray() {
		
	}

    /**
     * 开始获取云状态
     */
    public void startGetCloudStatus(){

    }

    /**
     * 取消当前所有的发送任务
     */
    public void cancelCurrAllSendTask(){

    }

	/** 查找根目录 文件 */
	protected void acceptRootFolderList() {

	}

	/**
	 * 查看文件夹下面的文件 <br>
	 * 
	 * @param folderPath
	 *            查找文件路径
	 */
	protected void acceptFileListForFolderPath(String folderPath) {

	}

	/**
	 * 按指定排序查看文件夹下面的文件 * @param folderPath 查找文件路径 * @param sortMode 排序方式 *
	 * @param sortType 排序类型
	 */
	protected void acceptFileListForFolderPathCustomSort(String folderPath,
			int sortMode, int sortType) {

	}

	/**
	 * 获得百度的路径
	 */
	public void sendGetBaiduPath(){

	}

	/**
	 * 查找文件响应接口 <br>
	 * 
	 * @param fileName
	 *            查找文件名
	 */
	protected void acceptBeginSearchFile(String optPath, String fileName) {

	}

	/**
	 * 查找文件请求接口 <br>
	 * 
	 * @param fileName
	 *            查找文件名
	 */
	protected void acceptSearchFile(String optPath, String fileName) {

	}

	/**
	 * 停止查找文件请求接口 <br>
	 * 
	 * @param fileName
	 *            查找文件名
	 */
	protected void acceptEndSearchFile(String optPath, String fileName) {

	}

	public FileNodeArrayManage getFileNodeArrayManage() {
		return mFileNodeArrayManage;
	}

	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage) {
		mFileNodeArrayManage = fileNodeArrayManage;
	}

	public String getRootFolderPath() {
		return rootFolderPath;
	}

	public void setRootFolderPath(String rootFolderPath) {
		this.rootFolderPath = rootFolderPath;
	}

	public String getCurFolderPath() {
		return curFolderPath;
	}

	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
	}

	public int getCurPathStatus() {
		return curPathStatus;
	}

	public void setCurPathStatus(int curPathStatus) {
		this.curPathStatus = curPathStatus;
	}

	public void setmNeedUpdateTransferTask(boolean needUpdateTransferTask) {
		this.mNeedUpdateTransferTask = needUpdateTransferTask;
	}

	public String getCurSearchFile() {
		return curSearchFolderPath;
	}

	public String getCurSearchKeyWord() {
		return curSearchKeyWord;
	}

	public boolean isDataComplete() {
		return isComplete;
	}

	public void setComplete(boolean isHtmlPageComplete) {
		this.isComplete = isHtmlPageComplete;
	}

	/**
	 * The only method in this class that clears the busy flag; until a caller passes false, every
	 * folder query returns immediately.
	 */
	public void setGettingData(boolean isGettingData) {
		this.isGettingData = isGettingData;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * Page size follows the registration status of the current device user: status 1 gives 200
	 * entries per page, status 2 gives 60, and any other value gives 0. isNeedPage is not
	 * consulted here.
	 */
	protected int getPageCount() {
		int page_count = 0;
		if (RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDevUserInfoBean()
				.getRegStatus() == 1) {
			page_count = LOCAL_NETWORK_PAGE_SHOW_COUNT;
		} else if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean()
				.getRegStatus() == 2) {
			page_count = REMOTE_NETWORK_PAGE_SHOW_COUNT;
		}

		return page_count;
	}

	public int getDlnaFileType() {
		return mDlnaFileType;
	}

	/** 设置DLNA文件类型 */
	public void setDlnaFileType(int dlnaFileType) {
		mDlnaFileType = dlnaFileType;

		// sortType is replaced by the sort that ShowSortStyle keeps for this file type, so this
		// call overwrites any earlier setSortType. The static ShowSortStyle.SHOW_SORT_TYPE is not
		// changed.
		sortType = ShowSortStyle.getShowStyleSort(mDlnaFileType);
	}

	/** 是否是需要更新数据的状态 */
	public boolean isGetNewData() {
		return isGetNewData;
	}

	public void setGetNewData(boolean isGetNewData) {
		this.isGetNewData = isGetNewData;
	}

	public boolean isOnlyGetDir() {
		return isOnlyGetDir;
	}

	public void setOnlyGetDir(boolean isOnlyGetDir) {
		this.isOnlyGetDir = isOnlyGetDir;
	}

}
