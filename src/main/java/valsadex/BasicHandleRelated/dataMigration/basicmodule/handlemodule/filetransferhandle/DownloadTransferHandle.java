/*
 * Copies one backup item from the storage device down to a local save folder, checks the target
 * before the copy, and reports the result to the delegate. The checks (write permission, free
 * space, parent folder, existing file, same file) all read the save folder and name of
 * mCurBackupFile. On a name clash, updateCopyTaskInfoName rewrites that save name with a bracketed
 * counter. startCopyTaskCommand picks the channel: over USB the copy runs through
 * UStorageDeviceCommandAPI and mTransferFileUtils and is reported at once; over WiFi
 * wifiDJniDaoImpl sends a command, and recallHandleSuccess or recallHandleError reports the result
 * later.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle;

import android.os.Environment;
import android.os.StatFs;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;
import valsadex.BasicHandleRelated.dataMigration.migration.localmediaoperate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTransferHandle extends FileTransferHandle implements IRecallHandle{	
	/**
	 * Passed as the command id to sendDownloadCommand, while the callbacks below switch on task
	 * type 2111.
	 */
	private static final int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;
	/**
	 * Set only by isFileExist; isSameFile and copyFileOrFolder declare locals of the same name, so
	 * they leave this field untouched.
	 */
	protected File mDesfile;

	public DownloadTransferHandle() {		
		// Marks the inherited handler as the download side.
		isUpload = false;
	}

	
	@Override
	protected boolean isDestCopyFileOperateIsPermit() {
		
		return isPermit(mCurBackupFile.getSaveFolder());
	}

	@Override
	protected boolean isDestCapacityIsEnough() {
		
		// The size is kept as a string, so a non-numeric value makes Long.parseLong throw
		// NumberFormatException here.
		return isCapacityEnough(
				Long.parseLong(mCurBackupFile.getFileSize()),
				mCurBackupFile.getSaveFolder());
	}

	@Override
	protected boolean isDestCopyFileParentDirIsExistHandle() {	
		
		return isFileParentDirExist(mCurBackupFile.getSaveFolder());
	}

	
	@Override
	protected boolean isDestCopyFileIsExistHandle() {
		boolean isFileExist = isFileExist(mCurBackupFile.getSaveFolder(),
				mCurBackupFile.getSaveName());
		
		return isFileExist;
	}

	@Override
	protected boolean isDestCopyFileIsSameFileHanlde() {
		
		boolean isSame = isSameFile(mCurBackupFile.getSaveFolder(),
				mCurBackupFile.getFileFolder(), mCurBackupFile.getSaveName());
		return isSame;
	}
	
	
	/**
	 * An existing folder passes only if it is writable; a missing one passes only if mkdirs
	 * creates the whole chain, so this check can create the folder as a side effect.
	 */
	private boolean isPermit(String desPath) {
		
		File file = new File(desPath);
		boolean isPermeit = false;
		
		if(file.exists()){
			isPermeit = file.canWrite();
		}else{
			//创建目录
			isPermeit = file.mkdirs();
		}
		
		return isPermeit;
 	}
	
	/**
	* 本地复制判断空间是否足够
	* @param desFileSize
	* @param disPath
	* @return
	 */
	private boolean isCapacityEnough(long desFileSize, String disPath) {
		
		long canUseSize = getCardMemorySize(disPath);
		boolean isEnough = true;
		// Only a strictly larger file fails, so a file of 100 bytes with exactly 100 bytes free
		// counts as enough.
		if(desFileSize > canUseSize){
		    isEnough = false;
		}
		
            return isEnough;
	}
	
	/**
	* 获取内存存储卡 此方法不足复用，其实可以通过传递路径找到所在设备 获取容量大小。
	* @return
	 */
	private long getCardMemorySize(String path) {
		
		//获取可用的
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());  
        // The int getters are widened to long before multiplying, so 1,000,000 free blocks of 4096
        // bytes give 4,096,000,000 without int overflow.
        long blockSize = stat.getBlockSize();  
        long availableBlocks = stat.getAvailableBlocks();  
		return availableBlocks * blockSize; //单位 B
	}
	
	private boolean isFileParentDirExist(String desPath) {
		
            // java.io.File drops the trailing separator, so this tests the folder itself.
            File file = new File(desPath + File.separator);
            
		return file.exists();
	}
	
	
	private boolean isFileExist(String desPath, String desFileName) {
	
		// Save names are built with getURLCodeInfoFromUTF8 in updateCopyTaskInfoName, so they are
		// decoded before a local File is made.
		mDesfile = new File(desPath + File.separator + PathTransTool.getUTF8CodeInfoFromURL(desFileName));
		return mDesfile.exists();
	}
	//判断目标文件是否与拷贝文件相同
	private boolean isSameFile(String desPath, String filePath, String desFileName) {
		
		String fileOrignPath = PathTransTool.getUTF8CodeInfoFromURL(filePath +  File.separator + desFileName);
		// The source is looked up on the device through the API, while the target is read from the
		// local file system.
		FileInfo orignfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileOrignPath);
		
		String fileDesPath = PathTransTool.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);			
		File  mDesfile = new File(fileDesPath);
		
		boolean isSame = false;
		
		if(mDesfile != null && orignfile != null){
		
            long length = mDesfile.length();
                    
            if( orignfile.getFileSize() == length){
            }
		}
		
		return isSame;
	}
	
	/**
	 * 更新copy文件名称！
	 */
	@Override
	protected void updateCopyTaskInfoName() {
		if(mCurBackupFile != null){
			
			// Only the last dot counts as the start of the extension, so "a.tar.gz" keeps ".gz"
			// and gets the counter after "a.tar".
			int lastIndex = mCurBackupFile.getSaveName().lastIndexOf(".");
			//没有后缀时，整个名称作为后缀之前的字符串
			if(lastIndex == -1){
				lastIndex = mCurBackupFile.getSaveName().length();
			}
			
			//截取后缀之前的字符串
			String name = mCurBackupFile.getSaveName().substring(0, lastIndex);
			
			int rightbarcketIndex = name.lastIndexOf(")");
			int leftbracketIndex = name.lastIndexOf("(");
			
			//如果“）”在最后一位，则判断（）内是否为数字；否则直接将名称加（1）
			String newFileName;
			// The counter is changed only when ")" sits right before the extension. "photo(3).jpg"
			// has ")" at 7 and the dot at 8, so it becomes "photo(4).jpg". "photo.jpg" has no ")"
			// (-1 + 1 = 0, not 5), so it becomes "photo(1).jpg". A name such as ".txt" has
			// lastIndex 0, so it enters this branch and falls to the inner else, giving "(1).txt".
			if(rightbarcketIndex + 1 == lastIndex){			
				
				if(rightbarcketIndex != -1 && leftbracketIndex != -1){
					String numberName = name.substring(leftbracketIndex + 1, rightbarcketIndex);
					// An empty bracket is not counted as a number, so "a().txt" gets "(1)"
					// appended.
					if(isNumeric(numberName) && numberName.length() > 0){
						
						// BigInteger lets a counter with any number of digits grow without
						// overflow.
						String newNumberName = new BigInteger(numberName).add(BigInteger.ONE).toString();
						
						// Only the bracketed counter is encoded; the text before "(" and the
						// extension are kept as they were stored.
						newFileName = mCurBackupFile.getSaveName().substring(0, leftbracketIndex) 
								+ PathTransTool.getURLCodeInfoFromUTF8("(" + newNumberName + ")")
								+ mCurBackupFile.getSaveName().substring(lastIndex);
					}else{
						newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
					}
				}else{
					newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
				}
			}else{
				newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurBackupFile.getSaveName().substring(lastIndex);
			}
			
			mCurBackupFile.setSaveName(newFileName);
		}
	}
	
	 /**
	  * 任务开始执行命令(文件传输)
	  */
	@Override
	public void startCopyTaskCommand() {
		
		LogWD.writeMsg(this, 1048576, "开始备份到设备" + " --》" + "startCopyTaskCommand+++++");
        // A value of 1 means WiFi: that branch returns at once and reports later through the
        // callbacks. Any other value runs the USB copy and reports before returning.
        if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1){
        	//wifi
        	sendLocalCopyFileCommandForWiFi();
        }else{
				
            if(sendLocalCopyFileCommand()){

            	LogWD.writeMsg(this, 1048576, "开始备份到设备" + " --》" + "startCopyTaskCommand+++++" + "传输失败" + " file  = " + " " + PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveFolder() + File.separator  + mCurBackupFile.getSaveName()));
            		            	
            	// The saved file is registered in the local media database before success is
            	// reported.
            	OperateLocalMedia.getInstance().updateMediaSqlite(PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveFolder() + File.separator  + mCurBackupFile.getSaveName()));
				delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);

            	             
            }else{  
            	LogWD.writeMsg(this, 1048576, "开始备份到设备" + " --》" + "startCopyTaskCommand+++++" + "传输失败" + " file  = " + " " + PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveFolder() + File.separator  + mCurBackupFile.getSaveName()));

				delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);

            }
	    
	    }
	}
	
	/**发送文件拷贝指令给硬件 --usb通道
	 */
	public boolean sendLocalCopyFileCommand(){
			
		// The speed is reset before each transfer.
		mBackupTransferSpeed = 0;
		
		String strFilePath = mCurBackupFile.getFileFolder() + File.separator + mCurBackupFile.getFileName();
		String strSavePath = mCurBackupFile.getSaveFolder();
		
		String  filePath  = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
		String  savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);
		
		//如果文件上一层目录和保存目录不一致时，才进行拷贝	
		if(!mCurBackupFile.getFileFolder().equals(mCurBackupFile.getSaveFolder())){			
			// Only the save folder is passed; copyFileOrFolder adds the save name itself.
			return copyFileOrFolder(filePath, savePath, mCurBackupFile.getTaskType());
		}else{
			return false;
		}
		
	}	

	/**发送文件拷贝指令给硬件 （远程设置通道---WiFi）
	 */
	private void sendLocalCopyFileCommandForWiFi(){
		
		mBackupTransferSpeed = 0;
		
		final String strFilePath = mCurBackupFile.getFileFolder();

		// Everything before the first "/data/" is cut off, so "/mnt/x/data/a" becomes "/data/a";
		// without "/data/" the folder is sent unchanged.
		int indexOf = strFilePath.indexOf("/data/");
		String strFilePath_n = strFilePath;
		if (indexOf > -1) {
			strFilePath_n = strFilePath.substring(indexOf);
		}


		// Unlike the USB path, the save path here already ends in the save name, which a name
		// clash has turned into a free one.
		final String strSavePath = mCurBackupFile.getSaveFolder() +  File.separator + mCurBackupFile.getSaveName();
		
		String  filePath  = UtilTools.getUTF8CodeInfoFromURL(strFilePath_n);
		String  savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
		
		
		//如果文件上一层目录和保存目录不一致时，才进行拷贝（下载）
		if(!mCurBackupFile.getFileFolder().equals(mCurBackupFile.getSaveFolder())){

			// Nothing is returned; the delegate hears the result through recallHandleSuccess or
			// recallHandleError.
			copyFileOrFolderForWiFi(filePath, savePath, mCurBackupFile.getTaskType());
		}else{
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}		
	}	
			
    private void copyFileOrFolderForWiFi(final String fromFile, final String toFile,final int taskType) {

    	// The paths were decoded by the caller and are encoded again here for the command.
    	String fromEncodePath = UtilTools.getURLCodeInfoFromUTF8(fromFile);
		String toEncodePath = UtilTools.getURLCodeInfoFromUTF8(toFile);
		
		wifiDJniDaoImpl.sendDownloadCommand(this, fromEncodePath, toEncodePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);		
	}	
		
	/**
	 * USB 复制文件具体处理
	 * @param fromFile
	 * @param toFile
	 * @param opt
	 * @return
	 */
	public  boolean copyFileOrFolder(String fromFile, String toFile, int opt)
	{		
		// A missing source returns false, which the caller reports as a failure.
		if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(fromFile)) {
			return false;
		}		
		FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);		
		if (!mDesfile.isFolder()) {

			String fileName = toFile + File.separator + mDesfile.getFileName();
			fileName = PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveName());				

			// A single file is downloaded into toFile under the current save name and keeps the
			// source's create time.
			return mTransferFileUtils.downloadFile(fromFile, toFile, fileName, opt, mCurBackupFile.getCreateTime());
			
		} else {
			// A folder is copied beneath a local folder of its own name, which mkdir creates only
			// one level deep.
			File currentFile = new File(toFile + File.separator + mDesfile.getFileName());
			// The folder's own name is added to the target, and the folder is created when it
			// was not there yet.
			if (!currentFile.exists()) {
				currentFile.mkdir();
			}
			toFile = toFile + File.separator + mDesfile.getFileName();
			return copy(fromFile, toFile, opt);
		}		
	}
	
	private boolean copy(String fromFile, String toFile, int opt) {
		
		// Recursively copies a device folder: an unknown source fails, a missing target is created
		// first, and an empty folder returns true at once.
		FileInfo root = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);		
		if (root == null) {
			return false;
		}		
		List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance().getFileListForPath(fromFile, 0, -1, 0, false);
		
		FileInfo targetDir = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(toFile);	
		if (targetDir == null) {
			UStorageDeviceCommandAPI.getInstance().createFile(toFile, true, 0);
		}		
		if (fileInfos.size() == 0) {			
			return true;
		}
		
		boolean copySuccess = false;
		// The loop stops at the first child that fails, and that false is returned for the whole
		// tree.
		for (int i = 0; i < fileInfos.size(); i++) {
			
			if (fileInfos.get(i).isFolder()) {				
				// Subfolders recurse with a trailing "/" on both paths and pass opt down
				// unchanged.
				copySuccess = copy(fileInfos.get(i).getFilePath() + "/", toFile + "/" + fileInfos.get(i).getFileName()+ "/", opt);
			} else {				
				// Each file keeps its source modification time.
				copySuccess = mTransferFileUtils.downloadFile(fileInfos.get(i).getFilePath(), toFile, fileInfos.get(i).getFileName(), opt, fileInfos.get(i).getFileMotifyTime());
			}			
			if (!copySuccess)
				break;
		}
		//移动任务时，拷贝成功后删除源文件
		if (copySuccess && opt == 8)
		{			
			// The source is deleted only after every child has succeeded; an empty folder returns
			// earlier, so its source is never deleted here.
			UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile,true);
		}
		return copySuccess;
	}
		
	public static boolean isNumeric(String str){ 
		
	// "[0-9]*" also matches the empty string, so the caller checks the length as well; the pattern
	// is compiled again on each call.
	Pattern pattern = Pattern.compile("[0-9]*"); 
	Matcher isNum = pattern.matcher(str);
	if( !isNum.matches() ){
	return false; 
	} 
	
	return true; 
	} 
	
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		
		// Only task type 2111 is handled; any other type ends without a report.
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		
		switch (errorTypeID) {
		case 2111:
		{
			
			// This mirrors the USB success path: the media database is updated first, then success
			// is reported.
			OperateLocalMedia.getInstance().updateMediaSqlite(PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveFolder() + File.separator  + mCurBackupFile.getSaveName()));
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
		}
			break;
		

		}	

	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		
		switch (errorTypeID) {
		case 2111:
		{			
			LogWD.writeMsg(this, 1048576, "开始备份到设备" + " --》" + "startCopyTaskCommand+++++" + "传输失败" + " file  = " + " " + PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveFolder() + File.separator  + mCurBackupFile.getSaveName()));

			// A WiFi failure is logged and reported as a failed transfer.
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}
			break;


		}	

	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		//备份界面进度暂不使用
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		

	}
	
}
