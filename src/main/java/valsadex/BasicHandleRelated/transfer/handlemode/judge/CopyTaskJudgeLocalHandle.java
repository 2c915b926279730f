/*
 * Checks the same three copy preconditions as the device variant, but synchronously against the
 * local file system. Each check reports its result to the transfer handle before returning. Paths
 * and names pass through UtilTools.getUTF8CodeInfoFromURL before any File or size check. The only
 * state kept between calls is the inherited mJudgeType, which each call overwrites.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.io.File;

public class CopyTaskJudgeLocalHandle extends CopyTaskJudgeHandle {

	public CopyTaskJudgeLocalHandle(CopyTaskTransferHandle copyTaskTransferHandle) {
		super(copyTaskTransferHandle);
	}

	public void judgeCopyFileOperateIsPermit(JudgeType judgeType,String desPath) {
		LogWD.writeMsg(this, 4, "This is local dest path permit judge  __judgeCopyFileOperateIsPermit__");
		mJudgeType = judgeType;
		boolean isPermit = isPermit(UtilTools.getUTF8CodeInfoFromURL(desPath));
		LogWD.writeMsg(this, 4, "This permit judge result = " + isPermit + "  __judgeCopyFileOperateIsPermit__");
		if(isPermit)
		{
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
		}else
		{
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
		}
	}

	public void judgeCopyFileIsExistHandle(JudgeType judgeType,String desPath,
			String desFileName) {
		LogWD.writeMsg(this, 4, "This is local dest path file isExist judge  __judgeCopyFileIsExistHandle__");
		mJudgeType = judgeType;
		boolean isFielExist = isFileExist(UtilTools.getUTF8CodeInfoFromURL(desPath), UtilTools.getUTF8CodeInfoFromURL(desFileName));
		LogWD.writeMsg(this, 4, "This fileExist judge result = " + isFielExist + " __judgeCopyFileIsExistHandle__");
		if(isFielExist)
		{
			// An existing target reports FAILED, and a missing one reports SUCCESS.
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
		}else
		{
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
		}
	}

	public void judgeCapacityIsEnough(JudgeType judgeType,long desFileSize,String desPath) {
		LogWD.writeMsg(this, 4, "This is local dest path volum judge  __judgeCapacityIsEnough__");
		mJudgeType = judgeType;
		boolean isEnoughVolume = isCapacityEnough(desFileSize, UtilTools.getUTF8CodeInfoFromURL(desPath));
		LogWD.writeMsg(this, 4, "This enoughVolume judge result = " + isEnoughVolume + " __judgeCapacityIsEnough__");
		if(isEnoughVolume)
		{
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_SUCCESS);
		}else
		{
			mCopyTaskTransfer.finishJudgeHandle(mJudgeType, CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
		}
	}
	
	private boolean isPermit(String desPath)
	{
		 // On Android 5, per SystemUtil, a path outside AppPathInfo.app_sdcard is reported as
		 // permitted without checking. Every other path uses File.canWrite, which returns false
		 // for a path that does not exist.
		 if(!desPath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5())
		 {
			 return true;
		 }else
		 {
			 File file = new File(desPath);
			 return file.canWrite();
		 }
	}
	
	private boolean isFileExist(String desPath,String desFileName)
	{
		// File.separator joins the folder and name, for example "/data/dl" and "a.txt" give
		// "/data/dl/a.txt".
		File file = new File(desPath+File.separator+desFileName);
		return file.exists();
	}
	
	private boolean isCapacityEnough(long desFileSize,String disPath)
	{
		long canUseSize = UtilTools.getCardMemorySize(disPath);
		// A negative size always fails, and equality counts as enough. For example, 0 bytes needed
		// with 0 available gives true.
		return (desFileSize >= 0 && desFileSize <= canUseSize);
	}

}
