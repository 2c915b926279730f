/*
 * Routes each pre-copy check to either the local-side or the device-side judge, chosen by the
 * handleType code. Both judges are built around the same CopyTaskTransferHandle. Every method here
 * returns void, so no outcome comes back to the caller through this class.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.judge.CopyTaskJudgeDeviceHandle;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.judge.CopyTaskJudgeLocalHandle;

public class CopyTaskTransferCheck {
	
	private CopyTaskJudgeDeviceHandle mCopyTaskJudgeDeviceHandle;
	private CopyTaskJudgeLocalHandle   mCopyTaskJudgeLocalHandle;
	
	/**
	 * The same handle goes to both judges.
	 */
	public CopyTaskTransferCheck(CopyTaskTransferHandle copyTaskTransferHandler){
		mCopyTaskJudgeDeviceHandle=new CopyTaskJudgeDeviceHandle(copyTaskTransferHandler);
		mCopyTaskJudgeLocalHandle=new CopyTaskJudgeLocalHandle(copyTaskTransferHandler);
	}
	
	/**
	 * A handleType other than LOCAL or DEVICE, such as the 0 returned for an unmapped JudgeType,
	 * runs no judge and gives no signal.
	 */
	public void judgeCopyFileOperateIsPermit(JudgeType judgeType,int handleType,String path){
		if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL){
			mCopyTaskJudgeLocalHandle.judgeCopyFileOperateIsPermit(judgeType, path);
		}else if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE){
			mCopyTaskJudgeDeviceHandle.judgeCopyFileOperateIsPermit(judgeType, path);
		}
	}
	
	//判断目标文件是否存在
	public void judgeCopyFileIsExistHandle(JudgeType judgeType,int handleType,
			String saveNameFolder, String saveName){
		if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL){
			mCopyTaskJudgeLocalHandle.judgeCopyFileIsExistHandle(judgeType,saveNameFolder,saveName);
		}else if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE){
			mCopyTaskJudgeDeviceHandle.judgeCopyFileIsExistHandle(judgeType,saveNameFolder,saveName);
		}
	}
	
	//存储空间检查
	public void judgeCapacityIsEnough(JudgeType judgeType,int handleType,
			long fileSize, String saveNameFolder,String saveName){
		if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL){
			// The local judge receives only the size and the folder; saveName is passed on only on
			// the device path.
			mCopyTaskJudgeLocalHandle.judgeCapacityIsEnough(judgeType,fileSize, saveNameFolder);
		}else if(handleType==CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE){
			mCopyTaskJudgeDeviceHandle.judgeCapacityIsEnough(judgeType,fileSize, saveNameFolder,saveName);
		}
	}
}
