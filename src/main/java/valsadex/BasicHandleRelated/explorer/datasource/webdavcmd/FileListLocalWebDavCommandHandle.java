/*
 * Performs folder creation, rename, delete, copy, cut and paste on local storage synchronously,
 * reporting each outcome straight to iCommcallBack. Paths are decoded with getUTF8CodeInfoFromURL
 * before the file system is touched, while favourite updates receive the undecoded form. When a
 * path does not contain AppPathInfo.app_sdcard and SystemUtil.isAndroid5() holds, the work goes
 * through the document tree from ApplySdcardPermission, walking path segments below EXTENDSD_PATH.
 * Otherwise java.io.File is used. Successful renames and deletes also update favourites and top 25
 * and the MediaStore.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.StringsDlna;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

public class FileListLocalWebDavCommandHandle extends FileListWebDavCommandHandle{
	
	public FileListLocalWebDavCommandHandle(ICommandCallback iCommcallBack,Context ctx){
		super(iCommcallBack,ctx);
	}
	
	@Override
	public void syncAddFolderToFileNodeArray() {
		mNodeArrayReadLock.lock();
		
		// Same as the device handler but with true and 4.
		mFileNodeArrayManage.addNewFolderInfoToArray(addFolderName, curFolderPath,true,4);
		
		mNodeArrayReadLock.unlock();
	}
	
	@Override
	protected void createNewFolder(String folderName) {
		String folderPath = curFolderPath+"/"+folderName;
		createFolderCommand(folderPath);
	}
	
	@Override
	protected void copyFileNodeList() {
		addFileNodeListToBatchObject(1,false);
	}
	
	@Override
	protected void cutFileNodeList() {
		addFileNodeListToBatchObject(1,true);
	}


	@Override
	protected void pastFileNodeList(boolean isReplace,boolean isSelectDestFolder) {
		
		// Paste hands the batch to the base class with 2, where the device handler uses 1.
		addTransferFileInfoFromBatchObject(2,isSelectDestFolder);
	}
	
	
	@Override
	protected void alterFileNodeName(String oldName, String newName, boolean isFileVirturl) {
		
		String oldPath, newPath;
		// Both branches compute the same thing: the parent is cut from the selected node's path at
		// its last '/', so curFolderPath is not used. Example: /sdcard/a/b.jpg gives /sdcard/a. A
		// path with no '/' makes substring throw.
		if(curFolderPath == null || curFolderPath.equals(StringsDlna.getDlnaAllFiles(mContext)) || curFolderPath.equals(StringsDlna.getDlnaMyFavorite(mContext)) 
				|| curFolderPath.equals(StringsDlna.getDlnaTop25(mContext))){
			String filePath = mFileNodeArrayManage.getSelectFileNode().getFileDevPath();
			String currentFolder = filePath.substring(0, filePath.lastIndexOf('/'));
			oldPath = currentFolder+"/"+oldName;
			newPath = currentFolder+"/"+newName;
		}else{
			String filePath = mFileNodeArrayManage.getSelectFileNode().getFileDevPath();
			String currentFolder = filePath.substring(0, filePath.lastIndexOf('/'));
			oldPath = currentFolder+"/"+oldName;
			newPath = currentFolder+"/"+newName;
			
		}
		fileRenameCommand(oldPath,newPath,oldName,newName);
	}

	@Override
	protected void deleteFilesHandle() {
		// Deletes run in order and stop at the first failure, which deleteFileAndFolderCommand has
		// already reported with 7. The queue is cleared either way, and 8 is reported only when
		// every node was deleted. A null queue reports nothing.
		if(deleteFileArray!=null){
			int nCount = deleteFileArray.size();
			for(int i=0;i<nCount;i++){
				FileNode tmpNode = deleteFileArray.get(i);
				boolean delResult = deleteFileAndFolderCommand(tmpNode.getFileDevPath(),tmpNode.acceptFileThumbLocalSavePath());
				if(!delResult){
					deleteFileArray.clear();
					return;
				}
			}
			deleteFileArray.clear();
			iCommcallBack.callback(8);
		}
	}
	
	public void createFolderCommand(String filePath){
		boolean isSuccess = false;
		String folderPath = UtilTools.getUTF8CodeInfoFromURL(filePath);
		//deleteInfo 是否是手机内部存储，如果是手机内部存储，按照手机内部存储去创建
		if (!folderPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
			DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
			if(documentFile != null){
				String[] folders = (folderPath.substring(AppPathInfo.EXTENDSD_PATH.length())).split("/");
				for(String folder:folders){
					DocumentFile tempDocumentFile = documentFile.findFile(folder);
					if(tempDocumentFile!=null){
						documentFile = tempDocumentFile;
					}else{
						DocumentFile newDocumentFile = documentFile.createDirectory(folder);
						if(newDocumentFile != null){
							isSuccess = true;
						}
						
					}
				}
			}
		}else{

			File file=new File(folderPath); 
			// mkdir makes only the last level. An existing folder leaves isSuccess false, which
			// also reports 3.
			if (!file.exists())
				isSuccess = file.mkdir(); 
		}
		if(!isSuccess){
			iCommcallBack.callback(3);
		}else{
			iCommcallBack.callback(4);
		}
	}
	
	public void fileRenameCommand(String oldFilePath, String newFilePath, String oldName, String newName){
		String oldPath = UtilTools.getUTF8CodeInfoFromURL(oldFilePath);
		String newPath = UtilTools.getUTF8CodeInfoFromURL(newFilePath);
		boolean isSuccess;
		//判断是否是手机内部存储，如果是手机内部存储，再用大众的方法去做重命名
		if (!oldPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
			DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
			if(documentFile != null){
				// Empty segments are skipped. If any other segment cannot be found, the rename
				// fails.
				String[] folders = (oldPath.substring(AppPathInfo.EXTENDSD_PATH.length())).split("/");
				for(String folder:folders){
					if(folder.length()==0) continue;
					DocumentFile tempDocumentFile = documentFile.findFile(folder);
					if(tempDocumentFile!=null){
						documentFile = tempDocumentFile;
					}else{
						documentFile = null;
						break;
					}
				}
				// DocumentFile.renameTo takes a display name, not a path, so the decoded newName
				// is used and newPath plays no part on this branch.
				isSuccess=documentFile!=null && documentFile.renameTo(UtilTools.getUTF8CodeInfoFromURL(newName));
			} else {
				isSuccess = false;
			}
			
		} else {
			File file = new File(oldPath);
			isSuccess = file.renameTo(new File(newPath));
		}
		
		if(!isSuccess){
			iCommcallBack.callback(5);
		}else{
			iCommcallBack.callback(6);

			// On success the favourite and top-25 entries move to the new path, the old path's
			// MediaStore row is removed and the new path is scanned.
			updateRenameFavAndTop25(oldFilePath, newFilePath, newName);
			updateDeleteLocalMediaLib(mContext, oldFilePath);
			updateRenameLocalMediaLib(newFilePath);
		}
	}
	
	private void updateRenameLocalMediaLib(String newPath){
		String utf8Path = UtilTools.getUTF8CodeInfoFromURL(newPath);
		// Null MIME types and a null callback: the scanner infers the type from the file, and the
		// result is not awaited.
		MediaScannerConnection.scanFile(mContext, new String[]{utf8Path}, null, null);
	}
	
	public boolean deleteFileAndFolderCommand(String path,String thumbPath){
		boolean isSuccess = false;
		String filePath = UtilTools.getUTF8CodeInfoFromURL(path);
		//deleteInfo 是否是手机内部存储，如果是手机内部存储，按照手机内部存储去删除
		if (!filePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
			DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
			if(documentFile != null){
				// filePath becomes relative to EXTENDSD_PATH here, and that relative form is what
				// deleteThumbFiles receives below.
				filePath = filePath.substring(AppPathInfo.EXTENDSD_PATH.length());
				String[] folders = filePath.split("/");
				for(String folder:folders){
					if(folder.length()==0) continue;
					DocumentFile tempDocumentFile = documentFile.findFile(folder);
					if(tempDocumentFile!=null){
						documentFile = tempDocumentFile;
					}else{
						documentFile = null;
						break;
					}
				}
				// Empty segments are skipped. If any other segment cannot be found, nothing is
				// deleted and the delete fails.
				isSuccess = documentFile!=null && documentFile.delete();
				
			} else {
				// Without a granted tree root, failure is reported and the method returns early,
				// skipping thumbnail cleanup.
				iCommcallBack.callback(7);
				return isSuccess;
			}
			
		}else{
			File deleteFile = new File(filePath);
			// A file that is already gone counts as deleted.
			if(!deleteFile.exists()){
				isSuccess = true;
			}else{
				if(deleteFile.isDirectory()){
					// File.delete removes only empty folders, so the contents are cleared first.
					deleteFolderAllFilesCommand(filePath);
				}
				isSuccess = deleteFileCommand(filePath);
			}
		}
		deleteThumbFiles(filePath, thumbPath);
		
		if(isSuccess){
			// On Lollipop and later the MediaStore row is removed only for paths under app_sdcard;
			// below Lollipop it is always removed. Favourites are updated in both cases.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			{
				if(filePath.contains(AppPathInfo.app_sdcard))
					updateDeleteLocalMediaLib(mContext,path);
			}
			else
				updateDeleteLocalMediaLib(mContext,path);
			
			updateDeleteFavAndTop(path);
		}else{
			iCommcallBack.callback(7);
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns false both for a missing path and for a failed delete.
	 */
	private boolean deleteFileCommand(String filePath){
		boolean isSuccess = false;
		
		File myFilePath = new File(filePath);
		if (myFilePath.exists()) {
			isSuccess = myFilePath.delete();
		}
		return isSuccess;
	}
	
	private void deleteFolderAllFilesCommand(String folderPath){
		File file=new File(folderPath);
		if(file.exists()&& file.isDirectory())
		{
			String[] childNames = file.list();
			// list() returns null if the path is not a readable directory, and then nothing is
			// deleted.
			if(childNames!=null){
				File childFile = null;
				for (int i = 0; i < childNames.length; i++) {
					if (folderPath.endsWith(File.separator)) {
						childFile=new File(folderPath+childNames[i]);
					} else {
						childFile=new File(folderPath+ File.separator +childNames[i]);
					}
	
					// Subfolders are emptied by recursion and then removed. For each file, the
					// MediaStore and favourite cleanup runs whether or not the delete succeeded.
					if(childFile.isDirectory()){
						deleteFolderAllFilesCommand(folderPath+"/"+childNames[i]);
						deleteFileCommand(folderPath+"/"+childNames[i]);
					}
					else{
						if(childFile.exists()){
							childFile.delete();
						}
						updateDeleteLocalMediaLib(mContext,childFile.toString());
						updateDeleteFavAndTop(childFile.toString());
					}
				}
			}
		}
	}
	
	private void updateDeleteLocalMediaLib(Context ctx,String deletepath){
		LogWD.writeMsg(FileListLocalWebDavCommandHandle.this, 16384, "updateDeleteLocalMediaLib() deletepath = "+deletepath);
		
           String where = "";
           Uri uri = null;
       
           String type = UtilTools.getFileTypeFromName(deletepath);
           String path=UtilTools.getUTF8CodeInfoFromURL(deletepath);
           int typeMarked = AdapterType.getFileTypeMarked(type);
           // The type taken from the name picks the MediaStore collection: markers 2 and 3 use
           // images, 4 and 5 audio, 6 video. Any other marker leaves uri null, and nothing is
           // deleted.
           switch(typeMarked){
           		case 2:
           		case 3:
					where = MediaStore.Images.Media.DATA + "=?";
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					break;
				case 4:
				case 5:
					where = MediaStore.Audio.Media.DATA + "=?";
					uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					break;
				case 6:
					where = MediaStore.Video.Media.DATA + "=?";
					uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					break;
           }

           if(uri!=null){
           		// Removes the rows whose DATA column equals the decoded path.
           		ctx.getContentResolver().delete(uri,where,new String[] {path});
           }
	}
}
