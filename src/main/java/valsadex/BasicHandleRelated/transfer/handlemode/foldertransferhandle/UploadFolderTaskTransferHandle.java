/*
 * Uploads a local folder. It asks the device to create the destination folder and, when the reply
 * with type ID 2115 succeeds, lists the local folder's entries as child tasks and starts the chain
 * in the base class. For task types 2 and 4, once the children are done, the local source is
 * deleted, through the storage-access DocumentFile tree when the path lies outside
 * AppPathInfo.app_sdcard and SystemUtil.isAndroid5() holds, and with File.delete otherwise.
 * Cancelling reports status 2 to the delegate at once and then stops the running child.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle;

import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

public class UploadFolderTaskTransferHandle  extends FolderCopyTaskTransferHandle
implements IRecallHandle
{
	// *********************** handle operate command  **********************//
	
	public void startCopyTaskCommand()
	{
		LogWD.writeMsg(this, Log.INFO, "startCopyTaskCommand() 开始传输_文件夹判断完成开始传输_上传");		
		// The device API's current file name is cleared before the folder work begins.
		UStorageDeviceCommandAPI.getInstance().setmCurrentFileName("");
		createFolder();
	}

	public void createFolder()
	{
		LogWD.writeMsg(this, Log.INFO, "createFolder()");

		// The flag is reset here because initValue leaves it as an earlier run left it.
		isCancelFolder = false;
		
		String strFolderPath;

		// Save folder plus save name is the folder that saveChildTransferTaskInfo later uses as
		// each child's save folder.
		strFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();

		// 发送创建文件夹命令
		wifiDJniDaoImpl.sendMkcolFolderCommand(strFolderPath, this);
	}
	
	public void sendCancelTaskCommand()
	{
		LogWD.writeMsg(this, Log.INFO, "CopyTaskTransferHandle sendCancelTaskCommand()");
		
		// Status 2 reaches the delegate before the flag is set, and folderTaskFinishHandle then
		// skips deleting the source.
		sendDeleteOriginFileFinishHandle(2);
		cancelFolderTransfer();
	}

	/* 获取文件夹下面所有的文件 */
	public void acceptFileNodeListForFolderPath(String folderPath)
	{
		LogWD.writeMsg(this, Log.INFO, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);		
		String  utf8CodeInfoFromURL;
		File folderfile;
		FileNodeArrayManage fileNodeArrayManage;
		
		// The path is held in URL-encoded form and is decoded to a real file system path before
		// listing.
		utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(folderPath);
		folderfile          = new File(utf8CodeInfoFromURL);
		fileNodeArrayManage = new FileNodeArrayManage();
		// The listing and the 4 are passed straight to FileNodeArrayManage, which builds the
		// FileNode list read below.
		fileNodeArrayManage.addLocalFileInfoToArray(folderfile.listFiles(), 4);
		
		saveChildTransferTaskInfo(fileNodeArrayManage.getFileNodeArray());
		// The nodes have already been copied into child records, so the helper's list is emptied.
		fileNodeArrayManage.getFileNodeArray().clear();
	}

	// ********************* 删除源文件相关的处理 *********************//

	/* 删除源文件的相关处理 */
	public void sendDeleteOriginFileCommand()
	{
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand()");	
		boolean isDeleteSuccess;
		File file;
		DocumentFile documentFile;
		String sourcePath;
		
		isDeleteSuccess = true;
		sourcePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
		// The decoded path decides both which delete route is taken and, on the DocumentFile
		// route, the segments walked below.
		sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
		LogWD.writeMsg(this, Log.INFO, "sendDeleteOriginFileCommand() sourcePath = " + sourcePath);
		
		if (!sourcePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()) {
			documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
			DocumentFile tempDocumentFile = null;
			if (documentFile != null) 
			{
				// Walks the tree one path segment at a time. A non-empty segment that is not
				// found stops the walk and nothing is deleted.
				String[] folders = sourcePath.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
				
				for (String folder : folders) {
					tempDocumentFile = documentFile.findFile(folder);
					if (tempDocumentFile != null) {
						documentFile = tempDocumentFile;
					} else if (!folder.isEmpty()) {
						documentFile = null;
						break;
					}
					
				}
				// Deletion succeeds only if every non-empty segment was found and the final delete
				// returns true; a missing root tree counts as failure.
				isDeleteSuccess = documentFile != null && documentFile.delete();
			}
			else
			{
				isDeleteSuccess = false;
			}
			
		} else {
			file = new File(sourcePath);
			isDeleteSuccess = file.delete();
		}
		
		// 0 reports success and 2 failure, which the base class passes on as the folder's final
		// result.
		sendDeleteOriginFileFinishHandle(isDeleteSuccess ? 0 : 2);
	}
	
	// ********************* recall handle *********************//

	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		int successTypeID;
		successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, Log.INFO, "recallHandleSuccess() successTypeID = " + successTypeID);

		// Only replies with type ID 2115 are acted on. The child list is filled synchronously
		// first, so beginCopyTaskHandle then finds the first pending child.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 2115) 
		{
			// 创建文件夹成功接下来获取文件夹下面所有的文件
			createFolderSuccessHandle();
			beginCopyTaskHandle();
		}
	}

	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		int errorTypeID;
		long errorCode;
		
		errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		errorCode   = taskreceive.getErrorinfo().getErrCode();
		
		LogWD.writeMsg(this, Log.INFO, "recallHandleError() errorTypeID = " + errorTypeID
			+ " errorCode = " + errorCode);

		// Only a failed 2115 reply ends the folder, with status 1; errors for other type IDs are
		// only logged.
		if (errorTypeID == 2115) 
		{
			// 创建文件夹失败错误直接定义为1
			createFolderFauilHandle();
		}

	}

	public void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive)
	{
		int exceptionTypeID;
		
		exceptionTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, Log.INFO, "recallHandleError() exceptionTypeID = " + exceptionTypeID);		
		
		// An exception is handled exactly like an error reply.
		recallHandleError(tasksend, taskreceive);
	}

	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{

	}

}
