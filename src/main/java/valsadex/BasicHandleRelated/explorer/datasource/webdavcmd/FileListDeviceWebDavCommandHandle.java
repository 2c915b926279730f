/*
 * Carries out folder creation, rename, delete, copy, cut and paste for files on the registered
 * remote device. Requests that change paths are built as WebDAV or cloud virtual-file objects
 * addressed to the device IP and port from RegistDeviceUserInfoInStance. They are sent through
 * DeviceCommunicateJniLibInstance with this object as the recall handler. Results come back
 * asynchronously through the IRecallHandle methods, which switch on the task type ID each sender
 * used. They turn it into iCommcallBack codes, favourite and top-25 updates, or the next step of a
 * delete or paste. Copy, cut and paste only hand the selection to the base-class batch helpers.
 */
package valsadex.BasicHandleRelated.explorer.datasource.webdavcmd;

import android.content.Context;

import com.SelvoTro.Language.StringsDlna;
import com.wd.jnibean.sendstruct.sendCloudstruct.CloudDeleteVirtualFile;
import com.wd.jnibean.sendstruct.sendCloudstruct.CloudRenameVirtualFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class FileListDeviceWebDavCommandHandle extends FileListWebDavCommandHandle implements IRecallHandle{
	
	public FileListDeviceWebDavCommandHandle(ICommandCallback iCommcallBack,Context context){
		super(iCommcallBack,context);
	}

	@Override
	public void syncAddFolderToFileNodeArray() {
		// Holds mNodeArrayReadLock while the new folder entry for addFolderName is inserted under
		// curFolderPath, so other users of the shared node array do not see it half-updated; the
		// local handler passes true and 4 here where this one passes false and 8.
		mNodeArrayReadLock.lock();
		
		mFileNodeArrayManage.addNewFolderInfoToArray(addFolderName, curFolderPath,false,8);
		
		mNodeArrayReadLock.unlock();
	}
	
	@Override
	protected void createNewFolder(String folderName) {
		// Only sends the request; the result arrives later in recallHandleSuccess or
		// recallHandleError under type 2115, which report 4 or 3 to the callback.
		String folderPath = curFolderPath+"/"+folderName;
		sendCreateFolderRequest(folderPath);
	}
	
	@Override
	protected void copyFileNodeList() {
		
		// Copy and cut differ only in the boolean passed to addFileNodeListToBatchObject; the
		// local handler passes 1 where this one passes 2.
		addFileNodeListToBatchObject(2,false);
	}
	
	@Override
	protected void cutFileNodeList() {
		
		addFileNodeListToBatchObject(2,true);
	}

	
	@Override
	protected void pastFileNodeList(boolean isReplace,boolean isSelectDestFolder) {
		// Paste goes through downloadFileForPaust, which passes 1 and isSelectDestFolder to
		// addTransferFileInfoFromBatchObject whatever status it is given.
		downloadFileForPaust(1,isSelectDestFolder);
		
	}
	
	@Override
	protected void alterFileNodeName(String oldName, String newName, boolean isFileVirtual) {
		
		String oldPath, newPath;
		
		// A null folder, or one of the aggregate views (all files, favourites, top 25, compared in
		// their getUTF8Info2 form), has no single real parent. In that case the parent path is
		// taken from the selected node's device path instead of curFolderPath.
		if(curFolderPath == null || curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaAllFiles(mContext))) || curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaMyFavorite(mContext)))
				|| curFolderPath.equals(UtilTools.getUTF8Info2(StringsDlna.getDlnaTop25(mContext)))){
			FileNode fileNode = mFileNodeArrayManage.getSelectFileNode();
			// Only the trailing "/name" is removed when the path ends with it, so a parent folder
			// whose name matches the file name stays in the path.
			String devPath = fileNode.getFileDevPath();
			String nameSuffix = "/"+fileNode.getFileName();
			String filePath = devPath.endsWith(nameSuffix) ? devPath.substring(0, devPath.length()-nameSuffix.length()) : devPath.replace(nameSuffix, "");
			oldPath = filePath+"/"+oldName;
			newPath = filePath+"/"+newName;
		}else{
			oldPath = curFolderPath+"/"+oldName;
			newPath = curFolderPath+"/"+newName;
		}
		
		// Virtual cloud entries use the cloud rename request (type 2810); all others use a WebDAV
		// move (type 2116).
		if(isFileVirtual){
			sendRenameVirtualDataRequest(oldPath,newPath);
		}else{
			sendRenameDataRequest(oldPath,newPath);
		}
	}

	@Override
	protected void deleteFilesHandle() {
		// Only the first queued node is sent per call; an empty queue goes straight to
		// deleteFilesFinishHandle.
		int nCount = deleteFileArray.size();
		if(nCount>0){
			FileNode tmpNode = deleteFileArray.get(0);
			
			if(tmpNode.isFileVirtualCloud()){
				sendDeleteVirtualRequest(tmpNode.getFileDevPath(),tmpNode.isFileFolder());
			}else{
				sendDeleteRequest(tmpNode.getFileDevPath());
			}
		}else{
			deleteFilesFinishHandle();
		}
	}
	
	private void sendCreateFolderRequest(String path){
		
		MkcolFoloder mkcolFoloder=new MkcolFoloder(path, RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		// Type 2115 is the key the recall methods switch on; the third argument is 1 here and for
		// both deletes, and 0 for both renames.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2115, 1,mkcolFoloder);
	}
	
	private void sendRenameDataRequest(String oldPath,String newPath){
		
		MoveFile moveFile=new MoveFile(oldPath, RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		// A rename is a move whose save path is the new path; recallHandleSuccess reads this save
		// path back from the sent task to update favourites.
		moveFile.setSavePath(newPath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2116, 0,moveFile);
		
	}
	
	private void sendRenameVirtualDataRequest(String oldPath,String newPath){
		
		CloudRenameVirtualFile moveFile=new CloudRenameVirtualFile(RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		moveFile.setFrom(oldPath);
		moveFile.setTo(newPath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2810, 0,moveFile);
	}
	
	private void sendDeleteRequest(String deletePath){
		
		String filePath="";
		// Everything before the first /data/ is dropped, so xyz/data/a/b.txt becomes
		// /data/a/b.txt; a path without /data/ is sent unchanged.
		if(deletePath.contains("/data/")){
			int idx=deletePath.indexOf("/data/");
			filePath=deletePath.substring(idx, deletePath.length());
		}else{
			filePath=deletePath;
		}
		
		DeleteFile deleteFile=new DeleteFile(filePath, RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 1,deleteFile);
	}
	
	private void sendDeleteVirtualRequest(String deletePath, boolean isFolder){
		
		CloudDeleteVirtualFile deleteFile=new CloudDeleteVirtualFile(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		deleteFile.setPath(deletePath);
		// The request marks a folder with 1 and a file with 0.
		deleteFile.setDir(isFolder?1:0);
		
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2809, 1,deleteFile);
	}
	
	private void downloadFileForPaust(int status, boolean isSelectDestFolder){
		addTransferFileInfoFromBatchObject(1, isSelectDestFolder);
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// With no callback registered the result is dropped entirely, including the delete
		// follow-up and the favourite updates.
		if(iCommcallBack==null){
			return;
		}
		int successTypeID =tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 1<<16, "recallHandleSuccess() successTypeID = "+successTypeID);
		
		switch(successTypeID){
			case 2101:
				// For type 2101 only command 11 continues the paste; other 2101 successes do
				// nothing here.
				if(tasksend.getTaskSendInfo().getTaskCmdID()==11){
					downloadFileForPaust(0,false);
				}
				break;
			case 2114:
				String ipAddr1 = ((DeleteFile)tasksend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getIP();
				String path = ((DeleteFile)tasksend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getOpt();
				String fullPath="http://"+ ipAddr1 + AppPathInfo.HTTP_PORT_WEBDAV+path;
				updateDeleteFavAndTop(fullPath);
				deleteFilesFinishHandle();
				break;
			case 2115:
				iCommcallBack.callback(4);
				break;
			case 2809:
				deleteFilesFinishHandle();
				break;
			case 2116:
				iCommcallBack.callback(6);
				
				String ipAddr = ((MoveFile)tasksend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getIP();
				String oldpath = ((MoveFile)tasksend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getOpt();
				String newPath = ((MoveFile)tasksend.getTaskSendInfo().getTaskPara()).getSavePath();
				// The task's WParam must be an instance of this class or this cast throws
				// ClassCastException; the new name is read from it rather than cut from the path.
				String newName=((FileListDeviceWebDavCommandHandle)tasksend.getTaskWParam()).getNewFileName();
				
				String fullOldPath="http://"+ ipAddr + AppPathInfo.HTTP_PORT_WEBDAV+oldpath;
				String fullNewPath="http://"+ ipAddr + AppPathInfo.HTTP_PORT_WEBDAV+newPath;
				
				updateRenameFavAndTop25(fullOldPath, fullNewPath, newName);
				break;
				
			case 2810:
				iCommcallBack.callback(6);
				
				break;
		}
	}
	
	
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		// Each failed type maps to one callback code: 3 for folder creation, 5 for either rename,
		// 7 for either delete, and 2 for type 2101 outside command 11. A failed 2101 step under
		// command 11 continues the paste instead.
		LogWD.writeMsg(this, 1<<16, "recallHandleError() errorTypeID = "+errorTypeID+" errorCode = "+errorCode);
		switch(errorTypeID){
			case 2101:
				if(tasksend.getTaskSendInfo().getTaskCmdID()==11){
					downloadFileForPaust(1,false);
				}else{
					iCommcallBack.callback(2);
				}
				break;
			case 2115:
				iCommcallBack.callback(3);
				break;
			case 2810:
			case 2116:
				iCommcallBack.callback(5);
				break;
			case 2114:
			case 2809:
				iCommcallBack.callback(7);
				break;
		}
	}
	
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are reported exactly like errors.
		recallHandleError(tasksend, taskreceive);
	}
	
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

}
