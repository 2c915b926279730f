/*
 * Lists local folders for a paste-destination picker and creates folders, reporting each result to
 * mCmdHandler as an empty message. Root listing sends 1, child listing sends 2, and folder
 * creation sends 10 on success or 11 otherwise. Roots are the mount directories from
 * GetFinalStorageForLocal. Children are only the sub-folders of a path. Each list is built through
 * a new FileNodeArrayManage, whose array then replaces mFileNodeArray.
 */
package valsadex.BasicHandleRelated.dlna.paste;

import android.os.Handler;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;

import java.io.File;

public class DlnaPasteDirSelectLocalHandle extends DlnaPasteDirSelectHandle {

	public DlnaPasteDirSelectLocalHandle(Handler cmdHandler) {
		super(cmdHandler);
	}
	@Override
	public void sendGetRootArray() {
    	mFileNodeArray.clear();
    	GetFinalStorageForLocal.getInstance().acceptMountDir();
    	FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(GetFinalStorageForLocal
				.getInstance().getStorageDirList(),
				3);
    	mFileNodeArray = fileNodeArrayManage.getFileNodeArray();
		mCmdHandler.sendEmptyMessage(1);
	}
    @Override
	public void sendGetChildFileList(String filePath) {
    	// A leading slash is added before conversion, so "sdcard/Download" becomes
    	// "/sdcard/Download".
    	if (!filePath.startsWith("/")) {
    		filePath = "/" + filePath;
    	}
    	filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
    	getFileListForFolderPath(filePath,
    			4);
		mCmdHandler.sendEmptyMessage(2);
	}
    @Override
	public void sendCreateFolderRequest(String folderPath) {
    	// isOk stays false when the folder already exists, so an existing folder is reported with
    	// 11, the same as a failed mkdir.
    	boolean isOk = false;
		File file = new File(folderPath);
		if (!file.exists()) {
			isOk = file.mkdir();
		}
		if (isOk) {
			mCmdHandler.sendEmptyMessage(10);
		} else {
			mCmdHandler.sendEmptyMessage(11);
		}
	}
	private void  getFileListForFolderPath(String filePath, int deviceType) {
    	mFileNodeArray.clear();
		// listFiles returns null for a missing or unreadable path, which is treated as an
		// empty listing.
		File[] file = new File(filePath).listFiles();
		// keep only the sub folders
		File[] fileWithFolder = getFolder(file, file == null ? 0 : file.length);
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(fileWithFolder,
				deviceType, 204);
		mFileNodeArray = fileNodeArrayManage.getFileNodeArray();
	}
	/**
	 * The first pass counts directories so the array is sized exactly, and the second copies them
	 * in listing order; 5 entries holding 2 folders give an array of 2, and len 0 gives an empty
	 * array.
	 */
	private File[] getFolder(File[] file, int len) {
		int j = 0;
		for (int i = 0; i < len; i++) {
			if (file[i].isDirectory()) {
				j++;
			}
		}
		File[] tempFile = new File[j];
		j = 0;
		for (int i = 0; i < len; i++) {
			if (file[i].isDirectory()) {
				tempFile[j++] = file[i];
			}
		}
		return tempFile;
	}
}
