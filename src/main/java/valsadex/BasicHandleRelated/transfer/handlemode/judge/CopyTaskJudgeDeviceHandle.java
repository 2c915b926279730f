/*
 * Answers three pre-copy checks for a copy task against the registered device, and reports each
 * outcome through mCopyTaskTransfer.finishJudgeHandle. The permission check answers SUCCESS at
 * once. The existence check sends a depth-0 PROPFIND for desPath/name, and the capacity check asks
 * the device for the free size of the disk holding desPath. Both requests pass this object as the
 * IRecallHandle, and the recall methods tell them apart by task type ID (2101 or 624). Each entry
 * call overwrites mJudgeType and the callback reports that value, so only one check should be
 * outstanding at a time.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import com.wd.jnibean.receivestruct.receivestoragestruct.DirFreeSize;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDirFreeSize;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class CopyTaskJudgeDeviceHandle extends CopyTaskJudgeHandle implements IRecallHandle {

	/**
	 * Destination path desPath/name; starts empty, and the capacity check fills it only when the
	 * existence check has not already set it.
	 */
	private String mFilePath = "";
	/**
	 * Size of the file to copy, kept between judgeCapacityIsEnough and the free-size answer; a
	 * negative value makes the check report FAILED.
	 */
	private long fileSize;
	
	
	public CopyTaskJudgeDeviceHandle(CopyTaskTransferHandle copyTaskTransferHandle) {
		super(copyTaskTransferHandle);
	}

	public void judgeCopyFileOperateIsPermit(JudgeType judgeType,String desPath) {
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() judgeType = " + judgeType);
		mJudgeType = judgeType;
		// No device request is made here; desPath is not read and the result is SUCCESS.
		mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
	}

	public void judgeCopyFileIsExistHandle(JudgeType judgeType,String desPath,String name) {
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() judgeType = " + judgeType + " desPath = " + desPath + " name = " + name);
		mJudgeType = judgeType;
		// e.g. desPath /a/b and name c.txt give /a/b/c.txt.
		mFilePath = desPath + "/" + name;
		sendPropFileCommand(mFilePath);
	}
	
	public void judgeCapacityIsEnough(JudgeType judgeType,long desFileSize,String desPath,String name) {
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() judgeType = " + judgeType + " desPath = " + desPath + " name = " + name);
		mJudgeType = judgeType;
		if(mFilePath.equals(""))
		{
			mFilePath = desPath + "/" +name;
		}
		fileSize = desFileSize;
		sendAllDiskInfo(desPath);
	}
	
	private void sendPropFileCommand(String filePath)
	{
		LogWD.writeMsg(this, 4, "sendPropFileCommand() filePath = " + filePath);
		String strPropFilePath = filePath;
		PropFindFile FindFile = new PropFindFile(strPropFilePath,RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		// Depth 0 asks WebDAV about the resource itself only, not its children.
		FindFile.setDepth(0);
		// 2101 is the task type ID that recallHandleSuccess and recallHandleError match to
		// recognise this request's answer.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,2101,
				11,FindFile);
	}
	
	private void sendAllDiskInfo(String destPath)
	{
		LogWD.writeMsg(this, 4, "sendAllDiskInfo() destPath = " + destPath);
		String diskPath = getAssemblyDiskPath(destPath);
		DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		String ip =  deviceInfoBean.getDeviceIP();
		int port = deviceInfoBean.getPort();
		// Paths with fewer than three segments give an empty disk path, so the free size of
		// destPath itself is asked for, e.g. /a/b.
		if("".equals(diskPath))
		{
			diskPath = destPath;
		}
		GetDirFreeSize	getDiskPartInfo = new GetDirFreeSize(ip,port,diskPath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				624, 1,getDiskPartInfo);
	}
	
	// Keeps only the first three path segments, e.g. /a/b/c
	private String getAssemblyDiskPath(String destPath)
	{
		LogWD.writeMsg(this, 4, "getAssemblyDiskPath() destPath = " + destPath);
		// split keeps the empty piece before the leading slash at index 0, so segments are read
		// from index 1: /mnt/disk1/share/dir gives /mnt/disk1/share, while /mnt/disk1 gives an
		// empty string.
		String[] pathStr = destPath.split("/");
		StringBuffer strBuf = new StringBuffer();
		if(pathStr.length >= 4)
		{
			strBuf.append("/" + pathStr[1]);
			strBuf.append("/" + pathStr[2]);
			strBuf.append("/" + pathStr[3]);
		}
		return strBuf.toString();
	}
	
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// With a null transfer handle the answer is dropped and no result is reported.
		if(mCopyTaskTransfer != null)
		{
			int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
			LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeID = " + successTypeID);
			// A successful PROPFIND means the target already exists, so the existence check
			// reports FAILED.
			if (successTypeID == 2101) {
				if (mCopyTaskTransfer != null) {
					if (mCopyTaskTransfer != null) {
						mCopyTaskTransfer.finishJudgeHandle(mJudgeType,
								CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
					}

				}
			}else if(successTypeID == 624)
			{
				if(fileSize >= 0)
				{
					DirFreeSize freeSpace = (DirFreeSize)taskreceive.getReceiveData();
					long freeSpaceSize = Long.valueOf(freeSpace.getSize());
					// Equal sizes pass: a size of 100 with 150 free gives SUCCESS, 150 with 150
					// free also gives SUCCESS, and 200 gives FAILED.
					if(fileSize <= freeSpaceSize)
					{
						mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
					}else
					{
						mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
					}
					
				}else
				{
					mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
				}
			}
			
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if(mCopyTaskTransfer != null)
		{
			int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
			long errorCode = taskreceive.getErrorinfo().getErrCode();
			LogWD.writeMsg(this, 4, "recallHandleSuccess() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
			// Only METHOD_NOT_FOUND is treated as "file absent", so the copy may go on; other
			// PROPFIND errors report ERROR.
			if (errorTypeID == 2101) {
				if (errorCode == ErrorInfo.METHOD_NOT_FOUND) {
					mCopyTaskTransfer.finishJudgeHandle(mJudgeType,
							CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
				}
				else {
					mCopyTaskTransfer.finishJudgeHandle(mJudgeType,
							CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_ERROR);
				}
			}else if(errorTypeID == 624)
			{
				// Any failure of the free-size request reports ERROR, not FAILED.
				mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_ERROR);
			}
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive) {
		// Exceptions go through the same task-type branches as errors.
		recallHandleError(tasksend,taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

}
