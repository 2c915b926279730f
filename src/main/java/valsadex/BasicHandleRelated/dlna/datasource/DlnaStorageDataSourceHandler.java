/*
 * Fetches file lists from the storage device through UStorageDeviceCommandAPI and turns each
 * FileInfo into a FileNode whose path points at the HTTP server on 127.0.0.1.
 * getDlnaAllFilesFileList (paged listing) and acceptBeginSearchFile (search) fill the fileNodeList
 * buffer and report to idatafinishCallBack. addDlnaAllFilesFileListToArray then hands the buffer
 * to mFileNodeArrayManage under mNodeArrayReadLock and empties it, so a fill call has to come
 * before each add call. isComplete carries the end-of-list result from the fill step to
 * setComplete.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;
import com.jni.UstorageDevice.UstorageSearchInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.util.ArrayList;
import java.util.List;

public class DlnaStorageDataSourceHandler extends DlnaDataSourceHandle {

	/**
	 * Buffer of nodes built by the last fill call; it holds them until
	 * addDlnaAllFilesFileListToArray passes them on and clears it.
	 */
	private List<FileNode> fileNodeList;
	
	/**
	 * True when the last listing returned fewer items than requested, or after a search; it is
	 * passed to setComplete during the add step.
	 */
	private boolean isComplete = false;
	
	public DlnaStorageDataSourceHandler(IDataSourceHandleCallBack idataSourceHandleCallBack,
			FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(idataSourceHandleCallBack, fileNodeArrayManage, isNeedPage);
		mIsLocal = false;
		fileNodeList = new ArrayList<FileNode>();
	}

	@Override
	protected void getDlnaAllFilesFileList(int dlnaType) {
		
		isSearch = false;
    	int sortTypeLocal = getSortTypeModel();
    	int startItem = 0;
    	int fileCount = 0;
    	int fileType = getFileType(dlnaType);
    	// When the same folder is listed again, the request starts after the nodes already held;
    	// for example, with 40 nodes held the next page starts at item 40.
    	if (beforePath.equals(curFolderPath)) {
    		startItem = mFileNodeArrayManage.getFileNodeArray().size();
    	}
    	// Without paging every request starts at item 0, whatever is already held.
    	if (!isNeedPage) {
    		startItem = 0;
    	}
    	fileCount = getPageCount();
    	// Picture lists are always sorted newest first and ignore the chosen sort.
    	if (fileType == Constants.FileClassifiesType.FileTypeWithPic.getFileType()) {
	    	sortTypeLocal = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
    	}
	    List<FileInfo> fileInfoListFromNetDev = UStorageDeviceCommandAPI.getInstance().getFileListForType(
    			fileType, startItem, fileCount, sortTypeLocal, false);

    	if (fileInfoListFromNetDev != null) {
    		for(FileInfo fileInfo : fileInfoListFromNetDev) {
				FileNode fileNode = new FileNode();
				fileNode.setFileIsLocal(false);
				String filePath = UtilTools.getURLCodeInfoFromUTF8(fileInfo
						.getFilePath());
				fileNode.setFilePath("http://" + "127.0.0.1:"
						+ HttpserverInstanse.getInstance().getPort() + filePath);

				// The device path keeps the converted path without the host prefix.
				fileNode.setFileDevPath(filePath);
				fileNode.setFileSize(fileInfo.getFileSize() + "");
				String fileType1 = UtilTools
						.getFileTypeFromName(fileInfo.getFileName());
				fileNode.setFileType(fileType1);
				int fileTypeMarked = AdapterType.getFileTypeMarked(fileType1);
				// Folders get type mark 1 whatever their name's extension gives.
				if (fileInfo.isFolder()) {
					// folder node type
					fileTypeMarked = 1;
				}
				fileNode.setFileTypeMarked(fileTypeMarked);
				fileNode.setFileName(fileInfo.getFileName());
				String createTimeStr = UtilTools.getTimeFromLong(fileInfo
						.getFileMotifyTime());
				fileNode.setFileCreateTime(createTimeStr);
				fileNodeList.add(fileNode);
    		}
    		isComplete = false;
    		// A short page ends the list; for example, asking for 20 and getting 12 sets
    		// isComplete.
    		if (fileInfoListFromNetDev.size() < fileCount) {
    			isComplete = true;
    		}
    		idatafinishCallBack
			.finishAcceptDataHandle(0);
    	} else {
    		// A null list is reported as code 1 and leaves the buffer and isComplete unchanged.
    		idatafinishCallBack
			.finishAcceptDataHandle(1);
    	}
	}
	@Override
	protected void addDlnaAllFilesFileListToArray(boolean isRefreshAll) {
		// The lock is held while the node array is replaced and the completion state is set.
		mNodeArrayReadLock.lock();
		mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList,isRefreshAll);
		// Emptied so that the next fill starts from an empty buffer.
		fileNodeList.clear();
    	if (isComplete) {
    		setComplete(true);
    	} else {
    		setComplete(false);
    	}
		isSearch = false;
		mNodeArrayReadLock.unlock();
	}
	/**
	 * Maps dlnaType 1 to music, 2 to movie, 3 to pictures and 4 to documents; any other value
	 * gives the none type.
	 */
	private int getFileType(int dlnaType) {
		int fileType = Constants.FileClassifiesType.FileTypeWithNone.getFileType();
    	switch (dlnaType) {
			case 3 :
				fileType = Constants.FileClassifiesType.FileTypeWithPic.getFileType();
				break;
			case 1 :
				fileType = Constants.FileClassifiesType.FileTypeWithMusic.getFileType();
				break;
			case 2 :
				fileType = Constants.FileClassifiesType.FileTypeWithMovie.getFileType();
				break;
			case 4 :
				fileType = Constants.FileClassifiesType.FileTypeWithDocument.getFileType();
				break;
			default:
				break;
		}
    	return fileType;
	}
	/**
	 * Maps sortType codes 201 to 206 to the API's sort constants; an unlisted code keeps the
	 * initial time-descending value.
	 */
	private int getSortTypeModel() {
    	int modle = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
    	switch (sortType) {
			case 201 :
				modle = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
				break;
			case 202 :
				modle = Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType();
				break;
			case 203 :
				modle = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
				break;
			case 204 :
				modle = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
				break;
			case 205 :
				modle = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
				break;
			case 206 :
				modle = Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType();
				break;
			default:
				break;
		}
    	return modle;
	}
	@Override
	protected void acceptBeginSearchFile(String optPath, String searchKey) {
		isSearch = true;
		UstorageSearchInfo ussi = new UstorageSearchInfo();
		// The search key is converted with getUTF8CodeInfoFromURL before it is sent to vsSearch.
		String searchStr = UtilTools.getUTF8CodeInfoFromURL(searchKey);
		
		int searchState = UStorageDeviceCommandAPI.getInstance().vsSearch(searchStr, getDlnaType(), null,
				ussi);
		// Results are fetched only when vsSearch returns 0, in one request for the first 200 items
		// with no paging, so isComplete is set to true afterwards.
		if (searchState == 0) {			
		List<FileInfo> fileInfoListFromNetDev = UStorageDeviceCommandAPI.getInstance()
				.getFileListForType(
						5, 0, 200,
						1, false);
		// Unlike the paged listing, which appends, a search replaces whatever the buffer held.
		fileNodeList.clear();
		// As in the paged listing, a missing list is reported with result code 1.
		if (fileInfoListFromNetDev == null) {
			idatafinishCallBack
			.finishAcceptDataHandle(1);
			return;
		}
		for(FileInfo fileInfo : fileInfoListFromNetDev) {
			FileNode fileNode = new FileNode();
			fileNode.setFileIsLocal(false);
			String filePath = UtilTools.getURLCodeInfoFromUTF8(fileInfo
					.getFilePath());
			fileNode.setFilePath("http://" + "127.0.0.1:"
					+ HttpserverInstanse.getInstance().getPort() + filePath);

			fileNode.setFileDevPath(filePath);
			fileNode.setFileSize(fileInfo.getFileSize() + "");
			String fileType1 = UtilTools
					.getFileTypeFromName(fileInfo.getFileName());
			fileNode.setFileType(fileType1);
			int fileTypeMarked = AdapterType.getFileTypeMarked(fileType1);
			if (fileInfo.isFolder()) {
				// folder node type
				fileTypeMarked = 1;
			}
			fileNode.setFileTypeMarked(fileTypeMarked);
			fileNode.setFileName(fileInfo.getFileName());
			String createTimeStr = UtilTools.getTimeFromLong(fileInfo
					.getFileMotifyTime());
			fileNode.setFileCreateTime(createTimeStr);
			fileNodeList.add(fileNode);
		}
		isComplete = true;
		idatafinishCallBack
		.finishAcceptDataHandle(0);
		} else {
			// A nonzero search state is reported as code 8, and the buffer is left untouched.
			idatafinishCallBack
			.finishAcceptDataHandle(8);
		}
	}
    /**
     * Maps mDlnaFileType to the category passed to vsSearch: 3 gives 1, 2 gives 2, both 1 and 4
     * give 3, and anything else gives 0.
     */
    private int getDlnaType() {
    	int dType = 0;
    	switch (mDlnaFileType) {
			case 3 : 
				dType = 1;
				break;
			case 4 :
				dType = 3;
				break;
			case 1 : 
				dType = 3;
				break;
			case 2 : 
				dType = 2;
				break;
			default: 
				break;
		}
    	return dType;
    }
}
