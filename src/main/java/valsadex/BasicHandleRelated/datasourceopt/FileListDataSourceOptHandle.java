/*
 * Coordinates a file list's data loading and file commands. A constructor picks a backend (local,
 * device or storage) from isLocal and FunctionSwitch.support_storage_sdk, then builds a matching
 * command handle and data source handle that share one FileNodeArrayManage. Command and load
 * results come back through callback and finishAcceptDataHandle. There the shared node list is
 * patched (rename, new folder, delete) and handed to the data source handle before the result code
 * goes to every registered observer. Favorite and most-used results from the database handle
 * trigger a resync, observer notification and, for some, a system broadcast carrying the FileNode.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import android.content.Context;
import android.content.Intent;

import com.SelvoTro.BaiduCloud.handler.BaiduCloudHandler;
import com.SelvoTro.Language.StringsDlna;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaLocalDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDeviceDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerLocalDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListDeviceWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListLocalWebDavCommandHandle;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListStorageWebDavCommandHandler;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListWebDavCommandHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

public class FileListDataSourceOptHandle implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack
{
	/**
	 * Passed to the command handle's setStatus: Dlna for the cloud setup and the file-type
	 * listings, Explorer for folder browsing.
	 */
	public enum DlnaExplorer
	{
		Dlna, Explorer
	};

	public static final int SEND_BROADCAST_UPDATA_TOP25 = 1001;
	public static final int SEND_BROADCAST_UPDATA_FAVORITE = 1002;

	/**
	 * Both flags go to the data source handle constructors as their paging switch.
	 */
	public static final boolean DLNA_NEED_PAGE = true;
	public static final boolean EXPLORER_NEED_PAGE = true;

	/**
	 * Built by initRecallDataInterfaces and given only to the cloud handler, so that method has to
	 * run before initWithDataSourceOptType().
	 */
	protected IDataSourceHandleCallBack iDataSourceHandleCallBack;
	private FileListDBHandle dbHandle = null;
	private FileListDataSourceHandle fileListDataSourceAcceptHandle = null;
	private FileListWebDavCommandHandle webDavCommandHandle = null;
	
	private Context mContext;
	private FileNodeArrayManage fileNodeArrayManage;
	/**
	 * Backend selectors; CURRRENT_SUPPORT_DATA_WEBDAVE is set once by the isLocal constructors and
	 * read by the init switches, defaulting to LOCAL otherwise.
	 */
	private final int GET_DATA_WEBDAVE_TO_LOCAL = 0;
	private final int GET_DATA_WEBDAVE_TO_WiFiDisk = 1;
	private final int GET_DATA_WEBDAVE_TO_STORAGE = 2;
	private int CURRRENT_SUPPORT_DATA_WEBDAVE = GET_DATA_WEBDAVE_TO_LOCAL;
	/**
	 * Besides choosing the backend, this decides how a newly created folder's path is built in
	 * callback.
	 */
	private boolean isLocal;

	/**
	 * Kept only for its getter and setter; every notification goes through the observer list
	 * below.
	 */
	private FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
	private List<FileListDataSourceOptHandleObserver> fileListDataSourceObservers = new ArrayList<FileListDataSourceOptHandleObserver>();

	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver)
	{
		this.mContext = context;
		// Must come before the init call, which passes iDataSourceHandleCallBack to the cloud
		// handler at construction.
		initRecallDataInterfaces();
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
		// isLocal has not been assigned by this constructor, so it is still false here.
		this.dbHandle = new FileListDBHandle(this, isLocal);
		this.addFileListDataSourceHandleObserver(fileListDataSourceOptHandleObserver);
		initWithDataSourceOptType();
	}

	/**
	 * Example of the selection: isLocal false with support_storage_sdk true gives STORAGE, so the
	 * init builds a storage command handler and an ExplorerStorageDataSourceHandler.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver, boolean isLocal)
	{
		this.mContext = context;
		this.isLocal = isLocal;
		if (this.isLocal)
		{
			this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_LOCAL;
		} else
		{
			if (!FunctionSwitch.support_storage_sdk)
			{
				this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_WiFiDisk;
			} else
			{
				this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_STORAGE;
			}
		}
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
		this.dbHandle = new FileListDBHandle(this, this.isLocal);
		this.addFileListDataSourceHandleObserver(fileListDataSourceOptHandleObserver);
		initWithDataSourceOptType(this.isLocal);
	}

	/**
	 * Same backend selection as above, but fileType goes to both the database handle and the init,
	 * which builds the Dlna data source variants.
	 */
	public FileListDataSourceOptHandle(Context context, FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver, int fileType, boolean isLocal)
	{
		this.mContext = context;
		this.isLocal = isLocal;
		if (this.isLocal)
		{
			this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_LOCAL;
		} else
		{
			if (!FunctionSwitch.support_storage_sdk)
			{
				this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_WiFiDisk;
			} else
			{
				this.CURRRENT_SUPPORT_DATA_WEBDAVE = this.GET_DATA_WEBDAVE_TO_STORAGE;
			}
		}
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
		this.dbHandle = new FileListDBHandle(this, fileType, this.isLocal);
		this.addFileListDataSourceHandleObserver(fileListDataSourceOptHandleObserver);
		initWithDataSourceOptType(fileType, this.isLocal);
	}

	/**
	 * Leaves every handle null. callback and cancelCurrAllSendTask check for that, but the
	 * database callbacks dereference the data source handle directly.
	 */
	public FileListDataSourceOptHandle()
	{
		
	}

	/**
	 * Null and already-registered observers (by equals) are ignored, so each observer is notified
	 * once, in registration order.
	 */
	public void addFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver fileListDataSourceHandleObserver)
	{
		if (fileListDataSourceHandleObserver != null)
		{
			if (!fileListDataSourceObservers.contains(fileListDataSourceHandleObserver))
			{
				fileListDataSourceObservers.add(fileListDataSourceHandleObserver);
			}
		}
	}

	/**
	 * Removing a null or unregistered observer leaves the list unchanged.
	 */
	public void removeFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver fileListDataSourceHandleObserver)
	{
		fileListDataSourceObservers.remove(fileListDataSourceHandleObserver);
	}

	/**
	 * Cloud setup: the data source is the cloud handler, which reports load results to the
	 * anonymous callback rather than to this object.
	 */
	public void initWithDataSourceOptType()
	{
		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType()");
		// Each init replaces the node array with a new one; handles built by an earlier init keep
		// the old array.
		fileNodeArrayManage = new FileNodeArrayManage();
		webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
		webDavCommandHandle.setStatus(DlnaExplorer.Dlna);
		fileListDataSourceAcceptHandle = new BaiduCloudHandler(iDataSourceHandleCallBack, fileNodeArrayManage, false);
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
	}

	public void initWithDataSourceOptType(boolean local)
	{
		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType() local= " + local);
		fileNodeArrayManage = new FileNodeArrayManage();
		// In the shown code CURRRENT_SUPPORT_DATA_WEBDAVE only ever holds one of the three
		// constants, so a case always runs and the handle used after the switch exists.
		switch (CURRRENT_SUPPORT_DATA_WEBDAVE)
		{
		case GET_DATA_WEBDAVE_TO_LOCAL:
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);
			fileListDataSourceAcceptHandle = new ExplorerLocalDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);

			break;
		case GET_DATA_WEBDAVE_TO_WiFiDisk:
			webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);
			fileListDataSourceAcceptHandle = new ExplorerDeviceDataSourceHandle(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;

		case GET_DATA_WEBDAVE_TO_STORAGE:
			webDavCommandHandle = new FileListStorageWebDavCommandHandler(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Explorer);
			fileListDataSourceAcceptHandle = new ExplorerStorageDataSourceHandler(this, fileNodeArrayManage, EXPLORER_NEED_PAGE);
			break;

		default:
			break;
		}
		// The command handle gets the same array as the data source handle, so list edits after a
		// command are visible to both.
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
	}

	/**
	 * Dlna variant of the init. The cast after the switch requires the created data source handle
	 * to be a DlnaDataSourceHandle so the file type can be set on it.
	 */
	public void initWithDataSourceOptType(int fileType, boolean local)
	{
		LogWD.writeMsg(this, 4096, "initWithDataSourceOptType() dlnaType + " + fileType + " local= " + local);
		fileNodeArrayManage = new FileNodeArrayManage();
		switch (CURRRENT_SUPPORT_DATA_WEBDAVE)
		{
		case GET_DATA_WEBDAVE_TO_LOCAL:
			webDavCommandHandle = new FileListLocalWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Dlna);
			fileListDataSourceAcceptHandle = new DlnaLocalDataSourceHandle(this, fileNodeArrayManage, DLNA_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_WiFiDisk:
			webDavCommandHandle = new FileListDeviceWebDavCommandHandle(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Dlna);
			fileListDataSourceAcceptHandle = new DlnaDeviceDataSourceHandle(this, fileNodeArrayManage, DLNA_NEED_PAGE);
			break;
		case GET_DATA_WEBDAVE_TO_STORAGE:
			webDavCommandHandle = new FileListStorageWebDavCommandHandler(this, mContext);
			webDavCommandHandle.setStatus(DlnaExplorer.Dlna);
			fileListDataSourceAcceptHandle = new DlnaStorageDataSourceHandler(this, fileNodeArrayManage, DLNA_NEED_PAGE);

			break;
		default:
			break;
		}
		webDavCommandHandle.setFileNodeArrayManage(fileNodeArrayManage);
		((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).setDlnaFileType(fileType);
	}
	
	/**
	 * Does nothing when no data source handle has been built.
	 */
	public void cancelCurrAllSendTask()
	{
		if (fileListDataSourceAcceptHandle != null)
		{
			fileListDataSourceAcceptHandle.cancelCurrAllSendTask();
		}
	}

	/**
	 * The node travels as the "FileNode" extra; putExtra compiles only because FileNode is
	 * Serializable or Parcelable.
	 */
	private void sendBroadcast(String action, FileNode fileNode)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("FileNode", fileNode);
		mContext.sendBroadcast(intent);
	}

	// 添加最常使用完成
	@Override
	public void didFinishedAddTop25File(FileNode fileNode, Boolean success)
	{
		// The list is resynced before observers run so they read the updated list; the broadcast
		// goes out only on success and after them.
		if (success)
		{
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}
		for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
		{
			fileListDataSourceObservers.get(i).didFinishedAddTop25File(fileNode, success);
		}
		if (success)
		{
			sendBroadcast("ActionTop25Update", fileNode);
		}
	}

	// 取消最常使用完成
	@Override
	public void didFinishedDelTop25File(FileNode fileNode, Boolean success)
	{
		// Unlike adding, a successful removal sends no broadcast; it casts to
		// DlnaDataSourceHandle, so it needs the Dlna init.
		if (success)
		{
			((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).setDataBaseDelFileNode(fileNode);
			((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).syncFavoriteDelToFileNodeArray();
		}
		for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
		{
			fileListDataSourceObservers.get(i).didFinishedDelTop25File(fileNode, success);
		}
	}

	// 添加收藏成功
	@Override
	public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean success)
	{
		// The favorite flag is set before syncing so the synced list carries it.
		if (success)
		{
			fileNode.setFileIsFavorite(true);
			fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
		}
		for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
		{
			fileListDataSourceObservers.get(i).didFinishedAddFavoriteFile(fileNode, success);
		}
		if (success)
		{
			sendBroadcast("ActionFavoriteAdd", fileNode);
		}
	}

	// 取消收藏成功
	@Override
	public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean success)
	{
		// Chooses the broadcast. Example: if the decoded current folder equals the My Favorite
		// name, the flag becomes true, the node's origin type is set, and ActionAllUpdate goes
		// out. From All Files or any other folder, ActionFavoriteDel goes out.
		boolean flagFromFavorite = false;
		if (success)
		{
			// The folder path is decoded with the UTF-8 helper before being compared with the
			// localized folder names from StringsDlna.
			String dirPath = UtilTools.getInfoUTF8toStr(((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).getCurFolderPath());
			// 在全部中取消收藏
			if (dirPath.equals(StringsDlna.getDlnaAllFiles(mContext)))
			{
				flagFromFavorite = false;
			}
			// 在我的收藏中取消
			else if (dirPath.equals(StringsDlna.getDlnaMyFavorite(mContext)))
			{
				flagFromFavorite = true;
				fileNode.setfileOriginType(2);
			}
			// 更新收藏
			((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).setDataBaseDelFileNode(fileNode);
			((DlnaDataSourceHandle) fileListDataSourceAcceptHandle).syncFavoriteDelToFileNodeArray();

		}
		// Observers hear about failures as well; only the sync and the broadcast depend on
		// success.
		for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
		{
			fileListDataSourceObservers.get(i).didFinishedDelFavoriteFile(fileNode, success);
		}
		if (success)
		{
			if (flagFromFavorite)
			{
				sendBroadcast("ActionAllUpdate", fileNode);
			} else
			{
				sendBroadcast("ActionFavoriteDel", fileNode);

			}
		}
	}

	// 加载完毕
	@Override
	public void finishAcceptDataHandle(int result)
	{
		// With no data source handle, nothing runs, not even the observer notification.
		if (fileListDataSourceAcceptHandle != null)
		{
			switch (result)
			{
			case 0:
				if (fileListDataSourceAcceptHandle != null)
				{
					// 将缓存，断点续传等数据同步到fileNodeArrayManage
					fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
				}
				break;
			case 12:
				// 百度云选择，获取云端状态
				if (fileListDataSourceAcceptHandle != null)
				{
					fileListDataSourceAcceptHandle.startGetCloudStatus();
				}
				break;
			default:
				break;
			}
			// The getting-data flag is cleared for every result code, including unrecognized ones.
			if (fileListDataSourceAcceptHandle != null)
			{
				fileListDataSourceAcceptHandle.setGettingData(false);
			}
			// Code 12 is not forwarded; the cloud status request started above takes its place.
			if (result != 12)
			{
				for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
				{
					fileListDataSourceObservers.get(i).finishAcceptDataHandle(result);
				}
			}
		}

	}

	/**
	 * Applies the command result to the shared node list and hands that list to the data source
	 * handle. Observers are then notified of every code, even when the handles are null.
	 */
	@Override
	public void callback(int methodResult)
	{
		int size = fileListDataSourceObservers.size();
		LogWD.writeMsg(this, 4096, "callback() result = " + methodResult + " observerSize = " + size);
		if (fileListDataSourceAcceptHandle != null && webDavCommandHandle != null)
		{
			switch (methodResult)
			{
			// Codes 0 and 2 only hide the center progress dialog.
			case 0:
			case 2:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				break;
			case 6:
				// 重命名成功，修改path路径的名称
				FileNode curFileNode = webDavCommandHandle.getFileNodeArrayManage().getSelectFileNode();
				List<FileNode> fileNodeArrayRe = webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray();
				// Every node whose name and path both equal the selected node's is renamed; there
				// is no break after the first match.
				for (int i = 0; i < fileNodeArrayRe.size(); i++)
				{
					FileNode tmpFileNode = fileNodeArrayRe.get(i);

					try
					{
						if (tmpFileNode.getFileName().equals(curFileNode.getFileName()) && tmpFileNode.getFilePath().equals(curFileNode.getFilePath()))
						{
							String filePath = tmpFileNode.getFilePath();
							// Example: path "/a/b/old.txt" with new name "new.txt" gives
							// lastIndexOf 4, prefix "/a/b/", result "/a/b/new.txt". With no slash,
							// the index is -1 and the result is just the new name.
							int index = filePath.lastIndexOf("/");

							String newFilePath = tmpFileNode.getFilePath().substring(0, index + 1) + webDavCommandHandle.getNewFileName();

							// The device path is rebuilt the same way, from its own last slash.
							int indexDev = tmpFileNode.getFileDevPath().lastIndexOf("/");
							String newFileDevPath = tmpFileNode.getFileDevPath().substring(0, indexDev + 1) + webDavCommandHandle.getNewFileName();

							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFileName(webDavCommandHandle.getNewFileName());
							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFilePath(newFilePath);
							webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i).setFileDevPath(newFileDevPath);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				// Pushes the edited list into the data source handle so both handles hold the same
				// one.
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
				break;

			case 4:
				// 新建文件夹成功
				FileNode addFileNode = new FileNode();
				addFileNode.setFileName(webDavCommandHandle.getAddFolderName());
				// The device path is always the current folder plus "/" plus the folder name.
				addFileNode.setFileDevPath(webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName());
				String path = null;
				if (isLocal)
				{
					path = webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName();
					addFileNode.setFileIsLocal(true);
					addFileNode.setFileCreateTime(UtilTools.getTimeFromLong(System.currentTimeMillis()));
				} else
				{
					String deviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
					int devicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();

					path = "http://" + deviceIp + ":" + devicePort + webDavCommandHandle.getCurFolderPath() + "/" + webDavCommandHandle.getAddFolderName();
					addFileNode.setFileIsLocal(false);
				}
				addFileNode.setFilePath(path);
				addFileNode.setFileTypeMarked(1);
				// The new node is added to the command handle's array, then the same array is
				// handed to the data source handle.
				webDavCommandHandle.getFileNodeArrayManage().addFileOrFolderToArray(addFileNode);
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
				break;
			case 8:
				// 删除成功，从列表中移除选中的文件
				List<FileNode> selFileNodeArray = webDavCommandHandle.getFileNodeArrayManage().getAllSelectedFileNode();
				List<FileNode> tmpFileNodeArray = new ArrayList<FileNode>();

				for (int i = 0; i < webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().size(); i++)
				{
					FileNode fileNodeTmp = webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().get(i);
					for (int j = 0; j < selFileNodeArray.size(); j++)
					{
						// A node matches a selected one when both name and path are equal; the
						// inner loop stops at the first match.
						if (fileNodeTmp.getFileName().equals(selFileNodeArray.get(j).getFileName()) && fileNodeTmp.getFilePath().equals(selFileNodeArray.get(j).getFilePath()))
						{
							tmpFileNodeArray.add(fileNodeTmp);
							break;
						}
					}
				}
				// removeAll removes by FileNode equals, so it also drops any other node equal to a
				// collected one.
				webDavCommandHandle.getFileNodeArrayManage().getFileNodeArray().removeAll(tmpFileNodeArray);
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
				break;
			// Code 9 hands over the list and then resyncs cache and transfer data into it.
			case 9:
				fileListDataSourceAcceptHandle.setFileNodeArrayManage(webDavCommandHandle.getFileNodeArrayManage());
				fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
				break;
			default:
				break;
			}
		}

		// Runs after the local handling, whether or not the handles existed.
		for (int i = 0; i < this.fileListDataSourceObservers.size(); i++)
		{
			fileListDataSourceObservers.get(i).callback(methodResult);
		}
	}

	public FileListDBHandle getDbHandle()
	{
		return dbHandle;
	}

	public void setDbHandle(FileListDBHandle dbHandle)
	{
		this.dbHandle = dbHandle;
	}

	public FileListDataSourceHandle getFileListDataSourceAcceptHandle()
	{
		return fileListDataSourceAcceptHandle;
	}

	public void setFileListDataSourceAcceptHandle(FileListDataSourceHandle fileListDataSourceAcceptHandle)
	{
		this.fileListDataSourceAcceptHandle = fileListDataSourceAcceptHandle;
	}

	public FileListDataSourceOptHandleObserver getFileListDataSourceOptHandleObserver()
	{
		return fileListDataSourceOptHandleObserver;
	}

	public void setFileListDataSourceOptHandleObserver(FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver)
	{
		this.fileListDataSourceOptHandleObserver = fileListDataSourceOptHandleObserver;
	}

	public FileListWebDavCommandHandle getWebDavCommandHandle()
	{
		return webDavCommandHandle;
	}

	public void setWebDavCommandHandle(FileListWebDavCommandHandle webDavCommandHandle)
	{
		this.webDavCommandHandle = webDavCommandHandle;
	}

	public FileNodeArrayManage getFileNodeArrayManage()
	{
		return fileNodeArrayManage;
	}

	/**
	 * Replaces only this object's reference; the command and data source handles keep the array
	 * they were given at init.
	 */
	public void setFileNodeArrayManage(FileNodeArrayManage fileNodeArrayManage)
	{
		this.fileNodeArrayManage = fileNodeArrayManage;
	}
	
	/**
	 * The anonymous callback mirrors finishAcceptDataHandle for the cloud handler. It reads
	 * fileListDataSourceAcceptHandle when called, so it sees any later replacement made through
	 * the setter.
	 */
	protected void initRecallDataInterfaces()
	{
		iDataSourceHandleCallBack = new IDataSourceHandleCallBack()
		{
			@Override
			public void finishAcceptDataHandle(int dataType)
			{
				if (fileListDataSourceAcceptHandle != null)
				{
					switch (dataType)
					{
					case 0:
						if (fileListDataSourceAcceptHandle != null)
						{
							// 将缓存，断点续传等数据同步到fileNodeArrayManage
							fileListDataSourceAcceptHandle.syncFileListToFileNodeArray();
						}
						break;
					case 12:
						if (fileListDataSourceAcceptHandle != null)
						{
							fileListDataSourceAcceptHandle.startGetCloudStatus();
						}
						break;
					default:
						break;
					}
					if (fileListDataSourceAcceptHandle != null)
					{
						fileListDataSourceAcceptHandle.setGettingData(false);
					}
					// As in finishAcceptDataHandle, code 12 stops here so the cloud status request
					// can run instead.
					if (dataType != 12)
					{
						for (int i = 0; i < fileListDataSourceObservers.size(); i++)
						{
							fileListDataSourceObservers.get(i).finishAcceptDataHandle(dataType);
						}
					}
				}
			}
		};
	}

}
