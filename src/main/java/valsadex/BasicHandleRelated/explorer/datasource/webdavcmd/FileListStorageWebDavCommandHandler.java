/*
 * Runs explorer commands against a storage device through UStorageDeviceCommandAPI, supplying the
 * hooks that the base handler calls while it holds its node-list lock. Creating folders, renaming
 * and deleting call the device API on paths passed through UtilTools.getUTF8CodeInfoFromURL, and
 * report each outcome through the callback. Copy, cut and paste only fill or drain the shared
 * batch transfer object.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import com.SelvoTro.Language.StringsDlna;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class FileListStorageWebDavCommandHandler extends FileListWebDavCommandHandle {
	
	public FileListStorageWebDavCommandHandler(ICommandCallback iCommcallBack, Context context) {
		super(iCommcallBack, context);
	}

	@Override
	public void syncAddFolderToFileNodeArray() {
		// addFolderName is the name stored by createFolder, so call this after createFolder. If it
		// is called from a callback raised inside createFolder on the same thread, the reentrant
		// lock does not block.
		mNodeArrayReadLock.lock();
		mFileNodeArrayManage.addNewFolderInfoToArray(addFolderName, curFolderPath, false, 8);
		mNodeArrayReadLock.unlock();
	}

	@Override
	protected void createNewFolder(String folderName) {
		String folderPath = curFolderPath + "/" + folderName;
		folderPath = UtilTools.getUTF8CodeInfoFromURL(folderPath);
		
		// A zero result leads to callback 4 and any other value to callback 3.
		int errorCode = UStorageDeviceCommandAPI.getInstance().createFile(folderPath, true, 0L);
		if(errorCode == 0) {
			try {
				iCommcallBack.callback(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			iCommcallBack.callback(3);
		}
	}
	
	/*
	 *复制数据时的处理
	 */
	@Override
	protected void copyFileNodeList() {
		// Uses origin source 2 and keeps the originals; cutFileNodeList differs only in passing
		// true.
		addFileNodeListToBatchObject(2, false);
	}

	/*
	 *剪切数据时的处理
	 */
	@Override
	protected void cutFileNodeList() {
		addFileNodeListToBatchObject(2, true);
	}
	
	/*
	 *粘贴数据时的处理
	 */
	@Override
	protected void pastFileNodeList(boolean isReplace, boolean isSelectDestFolder) {
		// isReplace is not passed on. Destination source 1 is only a fallback, because
		// judgePathType in the base class can replace it.
		downloadFileForPaust(1, isSelectDestFolder);
	}
	
	private void downloadFileForPaust(int status, boolean isSelectDestFolder) {
		//添加复制文件队列
		addTransferFileInfoFromBatchObject(1, isSelectDestFolder);
	}
	
	/*
	 *修改文件名称时的处理
	 */
	@Override
	protected void alterFileNodeName(String oldName, String newName, boolean isFileVirtual) {
		//修改存储设备中文件名称
		String oldPath;
		String newPath;
		// A null folder path, or one of the three StringsDlna listing names, is not a real device
		// folder. In that case the parent folder is taken from the selected node's own device
		// path.
		if(curFolderPath==null || (curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaAllFiles(mContext))) || 
				curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaMyFavorite(mContext))) || 
				curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaTop25(mContext))) )) {
			FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
			String filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
			// Cutting "/" plus the name out of the path leaves the parent, e.g. "/a/b.txt" becomes
			// "/a". Only the last match of that text is removed.
			int nameIndex = filePath.lastIndexOf("/" + fileNode.getFileName());
			if(nameIndex >= 0) {
				filePath = filePath.substring(0, nameIndex);
			}
			oldPath = filePath + "/" + oldName;
			newPath = filePath + "/" + newName;
		} else {
			oldPath = curFolderPath + "/" + oldName;
			newPath = curFolderPath + "/" + newName;
		}
		oldPath = UtilTools.getUTF8CodeInfoFromURL(oldPath);
		newPath = UtilTools.getUTF8CodeInfoFromURL(newPath);
		
		// Virtual cloud nodes are not renamed on the device, and no callback is raised for them
		// here.
		if(!isFileVirtual) {
			int errorCode = UStorageDeviceCommandAPI.getInstance().renameFile(oldPath, newPath);
			if(errorCode == 0) {
				iCommcallBack.callback(6);
			} else {
				iCommcallBack.callback(5);
			}
		}
	}
	
	/*
	 *删除文件时的处理
	 */
	@Override
	protected void deleteFilesHandle() {
		// Each pass handles only the head node. A successful delete goes to
		// deleteFilesFinishHandle, which removes that node and calls back in here, so the list
		// drains recursively.
		int nCount = deleteFileArray.size();
		if(nCount > 0){
			FileNode tmpNode = deleteFileArray.get(0);
			// A virtual cloud node at the head is skipped without being counted as deleted, and
			// the chain goes on with the nodes after it.
			if(!tmpNode.isFileVirtualCloud()) {
				String path = UtilTools.getUTF8CodeInfoFromURL(tmpNode.getFileDevPath());
				int errorCode = UStorageDeviceCommandAPI.getInstance().deleteFile(path, tmpNode.isFileFolder());
				if(errorCode == 0) {
					deleteFilesFinishHandle();
				} else {
					// On a device error the chain stops, and the failing node and all nodes after
					// it stay in deleteFileArray.
					iCommcallBack.callback(7);
				}
			} else {
				deleteFileArray.remove(0);
				deleteFilesHandle();
			}
		}else {
			deleteFilesFinishHandle();
		}
	}

}
