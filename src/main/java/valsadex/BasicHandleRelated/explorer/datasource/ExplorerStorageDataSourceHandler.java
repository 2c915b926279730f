/*
 * Builds file lists for an external storage device reached through UStorageDeviceCommandAPI. The
 * root request lists the partitions of each card, a folder request reads one page of entries, and
 * a search runs on the device and then reads back its results. Device entries become FileNodes
 * whose path is a loopback HTTP URL on the local server's port, and they collect in fileNodeList.
 * syncFileListToFileNodeArray hands that list to the shared manager under the lock; isClear
 * decides whether it replaces or is appended, and isComplete decides whether more pages remain.
 * Paging depends on the sync recording beforePath when a page is incomplete, so that the next
 * request for the same folder continues from deviceOffset.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import android.text.TextUtils;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.UstorageDevice.UstorageSearchInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

public class ExplorerStorageDataSourceHandler extends ExplorerDataSourceHandle {

	/**
	 * False means another page may remain; set by each folder load and search, and read by the
	 * sync.
	 */
	private boolean isComplete = false;
    /**
     * True for a new folder or a search, so the manager replaces its list; false when a further
     * page of the same folder is appended.
     */
    private boolean isClear = true;
    /**
     * Count of raw device entries read so far in the current folder, hidden ones included, so the
     * next page starts right after them.
     */
    private int deviceOffset = 0;
    private List<FileNode> fileNodeList = new ArrayList<FileNode>(); 
	public ExplorerStorageDataSourceHandler(IDataSourceHandleCallBack _idatafinishCallBack,FileNodeArrayManage _FileNodeArrayManage, boolean _isNeedPage) {
		super(_idatafinishCallBack, _FileNodeArrayManage, _isNeedPage);
	}

	/**
	 * @describe:  将数据资源区的文件节点列表对象添加到文件节点管理对象中
	 * @return_type:  void
	 */
	@Override
	public void syncFileListToFileNodeArray() {

		LogWD.writeMsg(this,8,"syncFileListToFileNodeArray()");
		mNodeArrayReadLock.lock();
		// Every status except 6 publishes and clears the pending list; status 6 leaves both the
		// manager and the list untouched.
		switch (curPathStatus) {
		case 1:
		case 3:
		case 5:
			//设置文件资源节点对象列表
			mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList,isClear);
			fileNodeList.clear();
			break;
		case 6:
			break;
		default:
			//设置文件资源节点对象列表
			mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList,isClear);
			fileNodeList.clear();
			break;
		}
		// Only an incomplete load records beforePath, which is what lets the next request for this
		// folder continue paging instead of starting over.
		if (isComplete) {
			setComplete(true);
		} else{
			beforePath = curFolderPath;
			setComplete(isComplete);
		}
		mNodeArrayReadLock.unlock();
	}

	/**
	 * @describe:  获取根目录的信息列表
	 * @return_type:  void
	 */
	@Override
	protected void acceptRootFolderList() {
		// Visits card indexes from 0 up to Constants.CARD minus 1. With one card, the index jumps
		// to whichever card is online, e.g. when only card 1 is online it sets i=1, queries card
		// 1, and the loop then ends.
		int lunCount = Constants.CARD;
		LogWD.writeMsg(this,8,"acceptRootFolderList() cards = " + lunCount);
		for(int i=0 ;i< lunCount;i++){
			if(lunCount == 1){
				if(Constants.CARD0_IS_ONLINE){
					i=0;
					LogWD.writeMsg(this,8, "CARD0_IS_ONLINE-----：" + i);
				}else if(Constants.CARD1_IS_ONLINE){
					i=1;
					LogWD.writeMsg(this,8, "CARD1_IS_ONLINE-----：" + i);
				}
			}
			// When the current device card is 1 and there are several cards, index 0 is skipped
			// and the marker reset, so only card 1 is queried. When it is 0, the break below stops
			// after card 0. At -1, every card is listed.
			if(RegistDeviceUserInfoInStance.getInstance().getmCurrentDeviceCard() == 1 && lunCount >1){
				LogWD.writeMsg(this,8, "get card0：");
				RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
				continue;
			}
			ArrayList<AOADevicePartInfo> partArray = new ArrayList<AOADevicePartInfo>();
			// Partitions are written into partArray; any non-zero code skips that card without a
			// node or an error report.
			int errCode = UStorageDeviceCommandAPI.getInstance().getPartInfoList(i, partArray, 0);
			LogWD.writeMsg(this,8, "acceptRootFolderList() errCode = " + errCode);
	
			if (errCode == 0) {
				LogWD.writeMsg(this,8, "acceptRootFolderList() partArraySize = " + partArray.size());
				for (AOADevicePartInfo aoaDevicePartInfo : partArray) {
					LogWD.writeMsg(this,8, aoaDevicePartInfo.toString());
					FileNode _fileNode = new FileNode();
					_fileNode.setFileIsLocal(false);
					_fileNode.setFileType("DIR");
					_fileNode.setFileTypeMarked(1); //目录类型
					_fileNode.setFilePath(aoaDevicePartInfo.mountDir);
					_fileNode.setFileDevPath(aoaDevicePartInfo.mountDir);
					// Card 0 uses the external storage title and other cards the SD card title;
					// the volume name is appended as "title/volume" only when it is non-empty and
					// the card has more than one partition.
					if(i==0){
						if (!TextUtils.isEmpty(aoaDevicePartInfo.volumeName) && partArray.size() > 1) {
							_fileNode.setFileName(Strings.getString(R.string.Home_externalStorage_title,WDApplication.getInstance()) + "/" + aoaDevicePartInfo.volumeName);
						}else{
							_fileNode.setFileName(Strings.getString(R.string.Home_externalStorage_title,WDApplication.getInstance()));
						}
					}else{
						if (!TextUtils.isEmpty(aoaDevicePartInfo.volumeName) && partArray.size() > 1) {
							_fileNode.setFileName(Strings.getString(R.string.Explorer_Local_SDcard,WDApplication.getInstance()) + "/" + aoaDevicePartInfo.volumeName);
						}else{
							_fileNode.setFileName(Strings.getString(R.string.Explorer_Local_SDcard,WDApplication.getInstance()));
						}
					}
					fileNodeList.add(_fileNode);
				}
			}
			if(RegistDeviceUserInfoInStance.getInstance().getmCurrentDeviceCard() == 0){
				 RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
				LogWD.writeMsg(this, 8,"get card1：");
				break;
			}
		}
		/*set CurrentDeviceCard*/
		 RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(-1);
		// Reports code 0 even when some or all cards failed to list.
		idatafinishCallBack.finishAcceptDataHandle(0);	
	}

	/**
	 * @describe:  给文件管理对象设置目录列表
	 * @params filePath:目录路径信息
	 * @return_type:  void
	 */
	@Override
	protected void acceptFileListForFolderPath(String filePath) {
		LogWD.writeMsg(this,8,"acceptFileListForFolderPath() filePath = " + filePath);
		int sortModle = getSortTypeModel();
		int index = 0;
		// If the folder is the same one loaded last time, the next page starts after the entries
		// already read from the device and is appended. A new folder replaces the list.
		if (beforePath.equals(curFolderPath)) {
			isClear = false;
			// Continuing paging in the same folder only works because an incomplete sync set
			// beforePath to curFolderPath.
			index = deviceOffset;
		} else {
			isClear = true;
		}
		int count = getPageCount();
		// Without paging, the whole folder is requested from offset 0 with a cap of 10000 entries.
		if (!isNeedPage) {
			index = 0;
			count = 10000;
		}
		filePath = UtilTools.getUTF8CodeInfoFromURL(filePath); //一次url解码
		List<FileInfo> fileInfoList;
		// The directory-only call takes no offset or count, but count is still used below to judge
		// completeness.
		if (isOnlyGetDir()) {
			fileInfoList = UStorageDeviceCommandAPI.getInstance().getFileDirListForPath(filePath);
		} else {
			fileInfoList = UStorageDeviceCommandAPI.getInstance().getFileListForPath(filePath, index, count, sortModle, false);
		}
		if (fileInfoList != null) {
			// The offset counts every returned entry, including the hidden ones skipped below, so
			// it stays aligned with the device's own indexing, e.g. offset 50 plus 50 returned
			// gives 100.
			deviceOffset = index + fileInfoList.size();
			for (FileInfo fileInfo : fileInfoList) {
				// 隐藏文件跳过处理
				String fileName = fileInfo.getFileName();
				if(fileName.startsWith(".")) continue;
				FileNode _fileNode = new FileNode();
				_fileNode.setFileIsLocal(false);
				// The device path is re-encoded, then kept as the dev path and also served through
				// the loopback HTTP server at its current port.
				String fileFilePath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				_fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + fileFilePath);
				_fileNode.setFileDevPath(fileFilePath);
				_fileNode.setFileSize(fileInfo.getFileSize() + "");
				String type = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				_fileNode.setFileType(type);
				int mtype = AdapterType.getFileTypeMarked(type);
				// Folders always get mark 1 whatever their name's extension suggests.
				if(fileInfo.isFolder()){
					mtype = 1;
				}
				_fileNode.setFileTypeMarked(mtype); // 文件类型
				_fileNode.setFileName(fileInfo.getFileName());
				String creattime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				_fileNode.setFileCreateTime(creattime);
				fileNodeList.add(_fileNode);
			}
		}
		// A null result or a full page counts as incomplete; a short page counts as complete. For
		// example, with a count of 50, 50 entries means more pages may remain, while 30 means the
		// folder is finished.
		if (fileInfoList == null) {
			isComplete = false;
		} else if (fileInfoList.size() >= count) {
			isComplete = false;
		} else {
			isComplete = true;
		}
		idatafinishCallBack.finishAcceptDataHandle(0);	
	}

	/**
	 * Maps sortType 201–206 to the device's sort constants; any other value falls back to name
	 * descending, the same as 203.
	 */
	private int getSortTypeModel(){
		LogWD.writeMsg(this, 8,"getSortTypeModel()");
		int result = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
		switch (sortType) {
		case 201:
			result = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
			break;
		case 202:
			result = Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType();
			break;
		case 203:
			result = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
			break;
		case 204:
			result = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
			break;
		case 205:
			result = Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType();
			break;
		case 206:
			result = Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType();
			break;
		default:
			break;
		}
		LogWD.writeMsg(this, 8,"getSortTypeModel() result = " + result);
		return result;
	}
	@Override
	protected void acceptFileListForFolderPathCustomSort(String filePath, int sorMode, int sortType) {
	}

	@Override
	protected void acceptSearchFile(String optPath, String fileName) {
	}

	@Override
	protected void acceptBeginSearchFile(String optPath, String searchKey) {
		LogWD.writeMsg(this,8,"acceptBeginSearchFile() optPath = " + optPath + " searchKey = " + searchKey);
		UstorageSearchInfo ustorageSearchInfo = new UstorageSearchInfo();
		// The key is decoded once before the search; the search and the result read both use list
		// type 5.
		searchKey = UtilTools.getUTF8CodeInfoFromURL(searchKey); //一次url解码
		LogWD.writeMsg(this, 8,"searchKey--------：" + searchKey);
		int errCode = UStorageDeviceCommandAPI.getInstance().vsSearch(searchKey, 5,optPath, ustorageSearchInfo);
		LogWD.writeMsg(this,8,"acceptBeginSearchFile() errCode = " + errCode);
		if (errCode == 0) {
			isClear = true;
			// Reads at most 200 results starting at offset 0; isClear was set so that these
			// results replace the current list.
			List<FileInfo> fileInfoList = UStorageDeviceCommandAPI.getInstance().getFileListForType(5, 0, 200, 1, false);
			if (fileInfoList == null) {
				// Code 1 means the result list could not be read, code 8 means the search itself
				// failed, and 0 means success.
				idatafinishCallBack.finishAcceptDataHandle(1);
				return;
			}
			LogWD.writeMsg(this,8,"acceptBeginSearchFile() fileSize = " + fileInfoList.size());
			for (FileInfo fileInfo : fileInfoList) {
				//隐藏文件跳过处理
				String fileName1 = fileInfo.getFileName();
				if(fileName1.startsWith(".")) continue;
				FileNode _fileNode = new FileNode();
				_fileNode.setFileIsLocal(false);
				String fileFilePath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				_fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + fileFilePath);
				_fileNode.setFileDevPath(fileFilePath);
				_fileNode.setFileSize(fileInfo.getFileSize() + "");
				String type = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				_fileNode.setFileType(type);
				int mtype = AdapterType.getFileTypeMarked(type);
				if(fileInfo.isFolder()){
					mtype = 1;
				}
				_fileNode.setFileTypeMarked(mtype); // 文件类型
				_fileNode.setFileName(fileInfo.getFileName());
				String creattime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				_fileNode.setFileCreateTime(creattime);
				fileNodeList.add(_fileNode);
			}
			// Search results are treated as a single complete page, so a sync does not record
			// beforePath for paging.
			isComplete = true;
			idatafinishCallBack.finishAcceptDataHandle(0);	
		}else{
			idatafinishCallBack.finishAcceptDataHandle(8);	
		}
	}
}
