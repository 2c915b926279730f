package valsadex.BasicHandleRelated.dlna.datasource;

import com.SelvoTro.Language.StringsDlna;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the media library (DLNA) data sources. The folder path is one of the three library
 * views: "All files" of the current type (mDlnaFileType: 1 music, 2 video, 3 picture, 4 document),
 * read by the subclass from the phone or the device, and "My favorite" (saveType 2) and "Top 25"
 * (saveType 1), read from the dlnafileinfo table.
 */
public class DlnaDataSourceHandle extends FileListDataSourceHandle {

	private static final long serialVersionUID = 1L;

	public static final int SAVE_TYPE_TOP25 = 1;
	public static final int SAVE_TYPE_FAVORITE = 2;

	protected boolean mIsLocal = true;
	protected boolean isSearch = false;
	/** Records read for the favourite or top 25 view, until they are synced into the array. */
	private List<DlnaFileInfoBean> mDataBaseFileList = null;
	private boolean mIsRefreshAll = true;
	private FileNode mDataBaseDelFileNode;

	public DlnaDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(callBack, fileNodeArrayManage, isNeedPage);
	}

	public boolean isLocal() {
		return mIsLocal;
	}

	@Override
	protected void acceptRootFolderList() {
		acceptFileListForFolderPath(curFolderPath);
	}

	@Override
	protected void acceptFileListForFolderPathCustomSort(String folderPath, int sortMode, int sortType) {
		setSortType(sortType);
		acceptFileListForFolderPath(folderPath);
	}

	@Override
	protected void acceptFileListForFolderPath(String folderPath) {
		int saveType = acceptSaveType(folderPath);
		LogWD.writeMsg(this, 4096, "acceptFileListForFolderPath() folderPath = " + folderPath + " saveType = " + saveType);
		if (saveType != 0) {
			mDataBaseFileList = SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt()
				.acceptDlnaFileArrayWithFileInfo(acceptUserID(), saveType, mDlnaFileType, mIsLocal ? 1 : 0);
			idatafinishCallBack.finishAcceptDataHandle(0);
			return;
		}
		// A new folder (or a refresh of the first page) replaces the list; the next page adds to it.
		mIsRefreshAll = curPathStatus != CURRENT_FOLDER_STATUS_NEXT_PAGE || !beforePath.equals(curFolderPath);
		if (mIsRefreshAll) {
			beforePath = "";
		}
		getDlnaAllFilesFileList(mDlnaFileType);
		beforePath = curFolderPath;
	}

	@Override
	public void syncFileListToFileNodeArray() {
		if (mDataBaseFileList != null) {
			mNodeArrayReadLock.lock();
			mFileNodeArrayManage.setFileNodeArrayValueFromDataBase(mDataBaseFileList);
			mDataBaseFileList = null;
			setComplete(true);
			mNodeArrayReadLock.unlock();
			return;
		}
		addDlnaAllFilesFileListToArray(mIsRefreshAll);
	}

	/**
	 * Reads the files of the given type for "All files"; ends with finishAcceptDataHandle.
	 */
	protected void getDlnaAllFilesFileList(int dlnaType) {
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	/**
	 * Moves the files read by getDlnaAllFilesFileList into the shared array.
	 */
	protected void addDlnaAllFilesFileListToArray(boolean isRefreshAll) {
	}

	public void setDataBaseDelFileNode(FileNode fileNode) {
		mDataBaseDelFileNode = fileNode;
	}

	/**
	 * After a favourite or top 25 record is removed: the favourite and top 25 views drop the node,
	 * "All files" only clears its favourite mark.
	 */
	public void syncFavoriteDelToFileNodeArray() {
		if (mDataBaseDelFileNode == null) {
			return;
		}
		boolean isDataBaseView = acceptSaveType(curFolderPath) != 0;
		List<FileNode> nodes = new ArrayList<FileNode>(mFileNodeArrayManage.getFileNodeArray());
		for (FileNode node : nodes) {
			if (node.getFilePath() != null && node.getFilePath().equals(mDataBaseDelFileNode.getFilePath())) {
				if (isDataBaseView) {
					mFileNodeArrayManage.deleteFileNode(node);
				} else {
					node.setFileIsFavorite(false);
				}
			}
		}
		mDataBaseDelFileNode = null;
	}

	/**
	 * 2 for the favourite view, 1 for top 25, 0 for "All files" (any other path).
	 */
	protected int acceptSaveType(String folderPath) {
		if (folderPath == null) {
			return 0;
		}
		String path = UtilTools.getInfoUTF8toStr(folderPath);
		if (path.equals(StringsDlna.getDlnaMyFavorite(WDApplication.getInstance()))) {
			return SAVE_TYPE_FAVORITE;
		}
		if (path.equals(StringsDlna.getDlnaTop25(WDApplication.getInstance()))) {
			return SAVE_TYPE_TOP25;
		}
		return 0;
	}

	protected int acceptUserID() {
		if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo() == null) {
			return 0;
		}
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
	}

	/**
	 * Whether a file with this type mark belongs to the library type (1 music, 2 video, 3 picture,
	 * 4 document), with the marks FileNodeArrayManage gives.
	 */
	public static boolean isDlnaFileType(int fileTypeMarked, int dlnaType) {
		switch (dlnaType) {
			case 1:
				return fileTypeMarked == 4 || fileTypeMarked == 5;
			case 2:
				return fileTypeMarked == 6 || fileTypeMarked == 7;
			case 3:
				return fileTypeMarked == 2 || fileTypeMarked == 3;
			case 4:
				return fileTypeMarked == 8 || (fileTypeMarked >= 10 && fileTypeMarked <= 14);
			default:
				return fileTypeMarked != 1;
		}
	}
}
