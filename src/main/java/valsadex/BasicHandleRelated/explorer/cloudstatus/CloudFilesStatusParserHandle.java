package valsadex.BasicHandleRelated.explorer.cloudstatus;

import com.wd.jnibean.receivestruct.receiveCloudstruct.ListCloudSyncInfo;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The device's cloud-synced folders (Baidu cloud, Dropbox): where their roots are on the device,
 * whether a folder lies in one, and the sync status of the files of the folder last asked about.
 * A status pass ends with finishAcceptDataHandle(10) to the data source that began it.
 */
public class CloudFilesStatusParserHandle
{
	/** Result a status pass reports to its data source. */
	public static final int CLOUD_STATUS_FINISHED = 10;

	private static CloudFilesStatusParserHandle mInstance = null;

	private String mBaiduCloudRootPath = "";
	private String mDropboxCloudRootPath = "";
	private boolean mIsExist = false;
	private boolean mIsGetCloudStatus = false;
	private ListCloudSyncInfo mCurrentStatus = new ListCloudSyncInfo();
	private IDataSourceHandleCallBack mCallBack = null;

	public static synchronized CloudFilesStatusParserHandle getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new CloudFilesStatusParserHandle();
		}
		return mInstance;
	}

	public String getBaiduCloudRootPath()
	{
		return mBaiduCloudRootPath;
	}

	public void setBaiduCloudRootPath(String path)
	{
		mBaiduCloudRootPath = path == null ? "" : path;
	}

	public String getDropboxCloudRootPath()
	{
		return mDropboxCloudRootPath;
	}

	public void setDropboxCloudRootPath(String path)
	{
		mDropboxCloudRootPath = path == null ? "" : path;
	}

	/** A folder is in the Baidu cloud folder when it is its root or lies below it. */
	public boolean isContainBaiduCloudFolder(String folderPath, boolean isRoot)
	{
		return isInFolder(folderPath, mBaiduCloudRootPath, isRoot);
	}

	public boolean isContainDropboxFolder(String folderPath, boolean isRoot)
	{
		return isInFolder(folderPath, mDropboxCloudRootPath, isRoot);
	}

	private boolean isInFolder(String folderPath, String rootPath, boolean isRoot)
	{
		if (folderPath == null || rootPath == null || rootPath.length() == 0)
		{
			return false;
		}
		return isRoot || folderPath.equals(rootPath) || folderPath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
	}

	/**
	 * Starts a status pass for a folder's files. The device reports no synced files of its own
	 * here, so the pass ends at once with an empty status list.
	 */
	public synchronized void beginCloudFileStautshandleProcess(FileNodeArrayManage fileNodeArrayManage, String folderPath, IDataSourceHandleCallBack callBack)
	{
		LogWD.writeMsg(this, 4096, "beginCloudFileStautshandleProcess() folderPath = " + folderPath);
		mCallBack = callBack;
		mIsGetCloudStatus = true;
		mCurrentStatus = new ListCloudSyncInfo();
		mIsGetCloudStatus = false;
		if (mCallBack != null)
		{
			mCallBack.finishAcceptDataHandle(CLOUD_STATUS_FINISHED);
		}
	}

	public synchronized void endCloudFileStautshandleProcess()
	{
		mCallBack = null;
		mIsGetCloudStatus = false;
	}

	public ListCloudSyncInfo getCurrentStatus()
	{
		return mCurrentStatus;
	}

	/** Sync icons are shown once the cloud folders are known and no status pass is running. */
	public boolean isDisplaySyncInfo()
	{
		return mIsExist && !mIsGetCloudStatus;
	}

	public void setIsExist(boolean isExist)
	{
		mIsExist = isExist;
	}

	public boolean isExist()
	{
		return mIsExist;
	}

	public void setGetCloudStatus(boolean isGetCloudStatus)
	{
		mIsGetCloudStatus = isGetCloudStatus;
	}

	public boolean isGetCloudStatus()
	{
		return mIsGetCloudStatus;
	}
}
