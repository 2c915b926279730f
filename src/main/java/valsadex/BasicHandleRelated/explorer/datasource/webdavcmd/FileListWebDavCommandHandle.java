/*
 * Provides the shared flow for explorer commands: select all, new folder, copy, cut, paste,
 * rename, delete and transfer. Each public command takes mNodeArrayReadLock and then calls a
 * protected hook that is empty here and filled in by subclasses. Results go back through
 * ICommandCallback as integer codes. Copy, cut and paste work through the BatchTransferTaskObject
 * held by the TransferFileHandleInStance singleton: the selection is stored as a clipboard, and a
 * later paste validates the destination and queues the transfer. Deletion is a recursive hand-off
 * between the subclass's deleteFilesHandle and deleteFilesFinishHandle, and the sync methods later
 * apply the recorded changes to the node list.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;
import android.os.Build;

import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description:文件列表命令任务（新建、复制、剪切、粘贴、重命名、删除）的处理基类
 */
public class FileListWebDavCommandHandle {
	
	static final int LOGICLAYER_FINISH_STATUS_SUCCESS = 0;
	static final int LOGICLAYER_FINISH_STATUS_FAIL = 1;
	public static final int LOGICLAYER_FINISH_STATUS_IS_EXISTS = 2;
	
	private String oldFileName;				//旧文件名称
	private String newFileName;				//新文件名称
	String addFolderName;			//新建文件夹名称
	private String copyDestPath;			//复制/粘贴的目标文件夹路径
	protected String curFolderPath;//当前文件夹路径
	protected FileListDataSourceOptHandle.DlnaExplorer status;				//状态
	
	ICommandCallback iCommcallBack;			//数据回调接口
	/**
	 * Nodes still waiting for deletion; the head node is always the one processed next.
	 */
	List<FileNode> deleteFileArray;
	protected Context mContext;
	
	/**
	 * 当前文件列表数据，每次接收不同的列表时替换
	 */
	protected FileNodeArrayManage mFileNodeArrayManage;
	
	/**
	 * Nodes that were deleted successfully; syncDeleteFileToFileNodeArray later removes them from
	 * the list.
	 */
	private List<FileNode> deleteFinishFileArray;
	/**
	 * 定义一个锁，如果有一个线程在操作文件列表时，另一个就无法访问。用于处理同一个任务的异步任务处理
	 */
	protected Lock mNodeArrayReadLock;
	
	public FileListWebDavCommandHandle(ICommandCallback iCommcallBack, Context context) {
		this.iCommcallBack = iCommcallBack;
		this.mContext = context; 
		// The lock is reentrant, so a subclass hook or a same-thread callback can take it again
		// without blocking.
		mNodeArrayReadLock = new ReentrantLock();
	}
	
	public void selectAllData(boolean isSelect) {
		LogWD.writeMsg(this, 65536, "FileListWebDavCommandHandle slelectALLData() isSelect = " + isSelect);
		mNodeArrayReadLock.lock();
		if(isSelect) {
			mFileNodeArrayManage.selectAll();
		} else {
			mFileNodeArrayManage.unSelect();
		}
		// This callback is raised while the lock is still held.
		iCommcallBack.callback(9);
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *创建文件夹
	 */
	public void createFolder(String folderName) {
		mNodeArrayReadLock.lock();
		addFolderName = folderName;
		createNewFolder(folderName);
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *复制数据
	 */
	public void copyData() {
		mNodeArrayReadLock.lock();
		copyFileNodeList();
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *剪切数据
	 */
	public void cutData() {
		mNodeArrayReadLock.lock();
		cutFileNodeList();
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *粘贴数据
	 */
	public void pasteData(boolean isReplace) {
		// The check runs before the lock is taken, and it also needs a node list to be set.
		if(Build.VERSION.SDK_INT >= 19 && mFileNodeArrayManage != null && AppPathInfo.isPathInSecondCadd(mFileNodeArrayManage.getCurFolderPath())) {
			//toast提示权限不足 不执行啦
			iCommcallBack.callback(11);
			return;
		}
		mNodeArrayReadLock.lock();
		pastFileNodeList(isReplace, false);
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *修改数据名称
	 */
	public void renameData(String newName) {
		mNodeArrayReadLock.lock();
		FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
		if(fileNode != null) {
			oldFileName = fileNode.getFileName();
			newFileName = newName;
			// The old device path and thumbnail path are read before the rename, so the thumbnails
			// are cleaned up under the old names. The cleanup runs even when the rename fails or
			// the node is virtual.
			String oldPath = fileNode.getFileDevPath();
			String oldThumbPath = fileNode.acceptFileThumbLocalSavePath();
			
			alterFileNodeName(oldFileName, newName, fileNode.isFileVirtualCloud());
			deleteThumbFiles(oldPath, oldThumbPath);
		} else {
			iCommcallBack.callback(5);
		}
		mNodeArrayReadLock.unlock();
	}
	
	/*
	 *删除数据
	 */
	public void deleteData() {
		mNodeArrayReadLock.lock();
		deleteFileArray = mFileNodeArrayManage.getAllSelectedFileNode();
		// The finished list is reset on every call, so the sync step only sees nodes from this
		// delete.
		deleteFinishFileArray = new ArrayList<FileNode>();
		
		deleteFilesHandle();
		mNodeArrayReadLock.unlock();
	}
	
	/**
	 * 传送文件的过程：先复制选中的文件，再粘贴到选择的目标文件夹
	 */
	public void transferData(){
		mNodeArrayReadLock.lock();
		// Both steps run under one hold of the lock, with the clipboard filled from the current
		// selection just before the paste.
		copyFileNodeList();
		pastFileNodeList(false,true);
		mNodeArrayReadLock.unlock();
	}
	
	public void deleteData(FileNode fileNode) {
		mNodeArrayReadLock.lock();
		deleteFileArray = new ArrayList<FileNode>();
		deleteFileArray.add(fileNode);
		deleteFinishFileArray = new ArrayList<FileNode>();
		
		deleteFilesHandle();
		mNodeArrayReadLock.unlock();
	}
	
	public void syncAddFolderToFileNodeArray() {
	}
	
	public int syncAlterFileNameToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// Uses the names stored by the last renameData call. This method always returns 0.
		mFileNodeArrayManage.alterFileNameInfoToArray(oldFileName, newFileName);
		mNodeArrayReadLock.unlock();
		
		return 0;
	}
	
	public int syncDeleteFileToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// deleteFinishFileArray is null until a deleteData call has run.
		for(FileNode fNode : deleteFinishFileArray) {
			mFileNodeArrayManage.deleteFileNode(fNode);
		}
		mNodeArrayReadLock.unlock();
		return 0;
	}
	
	/*
	 *复制数据时的处理
	 */
	protected void copyFileNodeList() {}
	
	/*
	 *剪切数据时的处理
	 */
	protected void cutFileNodeList() {}
	
	/*
	 *粘贴数据时的处理
	 */
	protected void pastFileNodeList(boolean isReplace, boolean isSelectDestFolder) {}
	/**
	 * The clipboard is filled from the current selection, and curFolderPath is stored as the origin
	 * path.
	 */
	void addFileNodeListToBatchObject(int originSource, boolean isDelete) {
		List<FileNode> fileNodeArray = mFileNodeArrayManage.getAllSelectedFileNode();
		BatchTransferTaskObject batchObject = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();
		batchObject.setClipBoardArray(fileNodeArray);
		batchObject.setDelOrigin(isDelete);
		// The copy flag is set here and cleared again in addTransferFileInfoFromBatchObject when
		// the paste is queued.
		batchObject.setCopyFile(true);
		batchObject.setOriginSource(originSource);
		batchObject.setOriginPath(curFolderPath);
	}
	
	/*
	 *创建文件夹
	 */
	protected void createNewFolder(String folderName) {}
	
	/*
	 *修改文件名称时的处理
	 */
	protected void alterFileNodeName(String oldName, String newName, boolean isFileVirtual) {}
	
	/*
	 *删除文件时的处理
	 */
	protected void deleteFilesHandle() {} ;
	
	void deleteFilesFinishHandle() {
		// Moves the head node to the finished list, deletes its local copies, and recurses through
		// deleteFilesHandle. Once the list is empty, callback 8 is raised.
		int nCount = deleteFileArray.size();
		if(nCount!=0) {
			FileNode tmpNode = deleteFileArray.get(0);
			deleteFinishFileArray.add(tmpNode);
			deleteLocalOrgFileAndLocalThumbFile(tmpNode);
			
			deleteFileArray.remove(0);
			deleteFilesHandle();
		}else {
			iCommcallBack.callback(8);
		}
	}
	
	private void deleteLocalOrgFileAndLocalThumbFile(FileNode tmpNode) {
		String localPath = tmpNode.acceptFileLocalSavePath();
		// Only a non-empty local path is removed. Failures are logged and do not stop the
		// thumbnail cleanup.
		if(localPath!=null && !localPath.equals("")) {
			try {
				File localFile = new File(localPath);
				if(localFile.exists()) {
					localFile.delete();
				}
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
		deleteThumbFiles(tmpNode.getFileDevPath(), tmpNode.acceptFileThumbLocalSavePath());
	}
	
	void addTransferFileInfoFromBatchObject(int destiSource, boolean isSelectDestFolder) {
		LogWD.writeMsg(this, 65536, "addTransferFileInfoFromBatchObject() destiSource = " + destiSource + " isSelectDestFolder = " + isSelectDestFolder);
		
		BatchTransferTaskObject batchObject = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject();
		// An empty clipboard, or no destination set through setCopyDestPath, gives callback 2 and
		// queues nothing.
		if(batchObject.getClipBoardArray().size()==0 || copyDestPath==null) {
			iCommcallBack.callback(2);
			return;
		}
		
		List<FileNode> transferDatas = batchObject.getClipBoardArray();
		
		if(transferDatas.size() == 1) {
			FileNode fileNode = transferDatas.get(0);
			LogWD.writeMsg(this, 4, "拷贝任务的信息为: " + fileNode);
			String orgPath = fileNode.getFileDevPath();
			int lastIndex  = orgPath.lastIndexOf("/");
			String orgSubPath = orgPath.substring(0,lastIndex);
			String orgChangePath;
			// For a folder the whole folder path is compared; for a file only its parent folder is
			// compared.
			if(fileNode.getFileTypeMarked() == 1) {
				orgChangePath = UtilTools.getInfoUTF8toStr(orgPath);
			} else {
				orgChangePath = UtilTools.getInfoUTF8toStr(orgSubPath);
			}
			String desChangePath = UtilTools.getInfoUTF8toStr(copyDestPath);
			LogWD.writeMsg(this, 4, "文件拷贝操作 源路径为: " + orgChangePath + " 目标路径为: " + desChangePath);
			if (fileNode.getFileTypeMarked() == 1) {
				//判断要选择的目标路径是否为自己或自己的子目录
				if ((desChangePath + "/").startsWith(orgChangePath + "/")) {
					iCommcallBack.callback(0);
					return;
				}
			} else {
				//不允许粘贴到文件原所在目录
				if (desChangePath.equals(orgChangePath)) {
					iCommcallBack.callback(0);
					return;
				}
			}
		} else if(transferDatas.size() > 1) {
			boolean isAlikePath = false;
			String orgChangePath;
			String orgSubPath = null;
			List<String> folderPaths = new ArrayList<String>();
			// Folder paths are collected, while only the first file found supplies the parent
			// folder.
			for(FileNode transferData : transferDatas) {
				if (transferData.getFileTypeMarked() == 1) {
					String folderPath = transferData.getFileDevPath();
					folderPaths.add(folderPath);
				} else {
					if(orgSubPath==null){
						String orgPath = transferData.getFileDevPath();
						int lastIndex  = orgPath.lastIndexOf("/");
						orgSubPath = orgPath.substring(0,lastIndex);
					}
				}
			}
			
			// If any folder is selected, only the self-or-subfolder check applies. The same-parent
			// check for files runs only when no folder is among the selection.
			if(folderPaths.size() > 0) {
				for(String folderPath : folderPaths) {
					orgChangePath = UtilTools.getInfoUTF8toStr(folderPath);
					String desChangePath = UtilTools.getInfoUTF8toStr(copyDestPath);
					if ((desChangePath + "/").startsWith(orgChangePath + "/")) {
						isAlikePath = true;
						break;
					}
				}
				if(isAlikePath) {
					iCommcallBack.callback(0);
					return;
				}
			} else {
				if(orgSubPath!=null) {
					orgChangePath = UtilTools.getInfoUTF8toStr(orgSubPath);
					String desChangePath = UtilTools.getInfoUTF8toStr(copyDestPath);
					if(orgChangePath.equals(desChangePath)) {
						iCommcallBack.callback(0);
						return;
					}
				}
			}
		}
		
		// After validation the batch gets its destination, the tasks are queued and started, the
		// transfer screen is shown, and callback 1 reports success.
		batchObject.setCopyFile(false);
		batchObject.setDestiPath(copyDestPath);
		int destPathType = judgePathType();
		if(destPathType != -1){
			batchObject.setDestiSource(destPathType);
		}else{
			batchObject.setDestiSource(destiSource);
		}
		
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().addCopyTaskFileArrayFromBatch();
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
		MainFrameHandleInstance.getInstance().showTransferManageActivity();
		
		iCommcallBack.callback(1);
	}
	
	private int judgePathType() {
		int destPathType;
		// Maps DEST_PATHTYPE 0 to 1 and 1 to 2. Any other value gives -1, which tells the caller
		// to keep its own destination source.
		switch (TabBarActivity.DEST_PATHTYPE) {
		case 0: 
			destPathType = 1;
			break;
		case 1: 
			destPathType = 2;
			break;
		default:
			destPathType = -1;
			break;
		}
		return destPathType;
	}
	
	/*
	 *从数据库中删除收藏和排序信息，收藏和排序的删除操作
	 */
	
	void updateDeleteFavAndTop(String deletepath) {
		//1、取出登录账户信息
		int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
		
		int saveType = 1;
		// Records are removed for save types 1 and 2 separately, each only if it exists for the
		// logged-in user's ID.
		if(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType)) {
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
		}
		
		saveType = 2;
		if(SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, deletepath, saveType)) {
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteDlnaFileInfoWithFileInfo(userID, deletepath, saveType);
		}
	}
	
	/*
	 *从数据库中 修改收藏和排序信息（传入重命名的原始路径名称oldPath 、重命名的新路径名称newPath）
	 */
	void updateRenameFavAndTop25(String oldPath, String newPath, String newName) {
		//1、取出登录账户信息
		int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
		
		int saveType = 1;
		// Both records are read under the old path before either one is changed.
		DlnaFileInfoBean top25Bean = SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().acceptDlnaFileInfoFromUserIDAndFilePath(userID, oldPath, saveType);
		saveType = 2;
		DlnaFileInfoBean favBean = SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().acceptDlnaFileInfoFromUserIDAndFilePath(userID, oldPath, saveType);
		
		//修改数据库中文件的重命名处理
		if(top25Bean!=null) {
			DlnaFileInfoBean top25 = top25Bean;
			top25.setFileName(newName);
			top25.setFilePath(newPath);
			// The type is derived again from the new name, so a changed extension changes the
			// stored type.
			top25.setFileType(getFileType(AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(newName))));
			top25.setSaveType(1);
		
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().updateDlnaFileInfoRecord(top25);
		}
		
		if(favBean!=null) {
			DlnaFileInfoBean fav = favBean;
			fav.setFileName(newName);
			fav.setFilePath(newPath);
			fav.setFileType(getFileType(AdapterType.getFileTypeMarked(UtilTools.getFileTypeFromName(newName))));
			fav.setSaveType(2);
			
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().updateDlnaFileInfoRecord(fav);
		}
	}
	//文件类型的要求和默认的又不一样
	private int getFileType(int typeMarked) {
		int fileType = typeMarked;
		// Collapses the type mark into a second numbering, e.g. 4 or 5 gives 1 and 6 or 7 gives 2.
		// Any mark outside 2 to 7 gives 4.
		if(fileType == 2 || fileType == 3) {
			fileType = 3;
		} else if (fileType == 4 || fileType == 5) {
			fileType = 1;
		} else if (fileType == 6 || fileType == 7) {
			fileType = 2;
		} else {
			fileType = 4;
		}
		return fileType;
	}

	
	/*
	 *主要处理删除缩略图信息
	 */
	void deleteThumbFiles(String filePath, String devThumbPath) {
		if(devThumbPath!=null && devThumbPath.length()!=0) {
			deleteThumbFileCommand(devThumbPath);
		}
		
		//删除本地缩略图
		String imagerThumbPath;
		imagerThumbPath = "file://" + filePath;
		
		if(imagerThumbPath.length()!=0 ) {
			//本地缩略图保存在缩略图目录下，文件名为路径的哈希值
			String thumbFolderPath = AppPathInfo.getThumbPath();
			String thumbFilePath = thumbFolderPath + imagerThumbPath.hashCode();
			deleteThumbFileWithHashName(thumbFilePath);
		}
	}
	
	/**
	 * Returns true only when the file existed and the delete succeeded; the callers shown ignore
	 * the result.
	 */
	private boolean deleteThumbFileCommand(String filePath){
		boolean isSuccess = false;
		File myFilePath = new File(filePath);
		if (myFilePath.exists()) {
			isSuccess = myFilePath.delete();
		}
		return isSuccess;
	}
	
	private boolean deleteThumbFileWithHashName(String hashName){
		boolean isSuccess = false;
		File myFilePath = new File(hashName);
		if (myFilePath.exists()) {
			isSuccess = myFilePath.delete();
		}
		return isSuccess;
	}
	
	public FileNodeArrayManage getFileNodeArrayManage() {
		// Without a set list this returns a new empty manager on every call, and that manager is
		// not stored in the field.
		return mFileNodeArrayManage != null ? mFileNodeArrayManage : new FileNodeArrayManage();
	}
	
	public void setFileNodeArrayManage(FileNodeArrayManage mFileNodeArrayManage) {
		this.mFileNodeArrayManage = mFileNodeArrayManage;
		// curFolderPath is copied from the new list, so the argument must not be null. A later
		// setCurFolderPath call overrides it.
		this.curFolderPath = mFileNodeArrayManage.getCurFolderPath();
	}
	
	public String getOldFileName() {
		return oldFileName;
	}
	
	public void setOldFileName(String oldFileName) {
		this.oldFileName = oldFileName;
	}
	
	public String getNewFileName() {
		return newFileName;
	}
	
	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}
	
	public String getAddFolderName() {
		return addFolderName;
	}
	
	public void setAddFolderName(String addFolderName) {
		this.addFolderName = addFolderName;
	}
	
	public String getCurFolderPath() {
		return curFolderPath;
	}
	
	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
		LogWD.writeMsg(this, 4, "curFolderPath = " + curFolderPath);
	}
	
	public FileListDataSourceOptHandle.DlnaExplorer getStatus() {
		return status;
	}

	public void setStatus(FileListDataSourceOptHandle.DlnaExplorer status) {
		this.status = status;
	}

	public void setCopyDestPath(String copyDestPath) {
		this.copyDestPath = copyDestPath;
	}
}
