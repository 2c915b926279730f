/*
 * Sends each copy-task check (write permission, file existence, free capacity) to either a local
 * judge or a device judge, based on a handle-type code. Both judges are created once in the
 * constructor around the same CopyTaskTransferHandle, which implements IFinishJudge. Every method
 * returns nothing, so results never come back through this class. A handle type that is neither
 * JUDGE_HANDLE_TYPE_LOCAL nor JUDGE_HANDLE_TYPE_DEVICE calls no judge at all.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeDeviceHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeLocalHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

public class CopyTaskTransferCheck {
	
	private CopyTaskJudgeDeviceHandle mCopyTaskJudgeDeviceHandle;
	private CopyTaskJudgeLocalHandle mCopyTaskJudgeLocalHandle;
	
	/**
	 * The handle passed here is shared by both judges, so one CopyTaskTransferCheck serves exactly
	 * one transfer handle.
	 */
	public CopyTaskTransferCheck(CopyTaskTransferHandle copyTaskTransferHandler) {
		
		mCopyTaskJudgeDeviceHandle = new CopyTaskJudgeDeviceHandle(copyTaskTransferHandler);
		mCopyTaskJudgeLocalHandle  = new CopyTaskJudgeLocalHandle(copyTaskTransferHandler);
	}
	
	/**
	 * If converJudgeTypeToHandleType returned 0 for an unknown JudgeType, no branch matches and no
	 * judge runs, which leaves the caller's check chain waiting.
	 */
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType, int handleType, String path){
		LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() Judge is local or device dest path permit");
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL) { //Local 
			
			LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() This permit judge is local");
			mCopyTaskJudgeLocalHandle.judgeCopyFileOperateIsPermit(judgeType,	path);
			
		}else if(handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE){ //Device
			
			LogWD.writeMsg(this, 4, "judgeCopyFileOperateIsPermit() This permit judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCopyFileOperateIsPermit(judgeType,	path);
			
		}
	}
	
	/**
	 * The path is the destination folder and fileName is the name to save under; both judges
	 * receive both values.
	 */
	public void judgeCopyFileIsExistHandle(JudgeType judgeType, int handleType, String path, String fileName){
		
		LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() Judge is local or device dest path file isExist");
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL){//Local 
			
			LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() This file isExist judge is local");
			mCopyTaskJudgeLocalHandle.judgeCopyFileIsExistHandle(judgeType, path, fileName);
			
		}else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) { //Device
			
			LogWD.writeMsg(this, 4, "judgeCopyFileIsExistHandle() This file isExist judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCopyFileIsExistHandle(judgeType, path, fileName);
			
		}
	}
	
	/**
	 * Only the device judge receives the file name; the local judge decides from the size and the
	 * folder path alone.
	 */
	public void judgeCapacityIsEnough(JudgeType judgeType, int handleType, long desFileSize, String desPath, String name){
		
		LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() Judge is local or device dest path volume");
		if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL) {//Local 
			
			LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() This volume judge is local");
			mCopyTaskJudgeLocalHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath);
			
		}else if (handleType == CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE) { //Device
			
			LogWD.writeMsg(this, 4, "judgeCapacityIsEnough() This volume judge is device");
			mCopyTaskJudgeDeviceHandle.judgeCapacityIsEnough(judgeType, desFileSize, desPath, name);
			
		}
	}
}
