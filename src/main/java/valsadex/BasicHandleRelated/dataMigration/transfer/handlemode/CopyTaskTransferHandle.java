/*
 * Base class for a single copy task. It runs a chain of destination checks on a background thread:
 * write permission, then whether the file already exists, then free space. The chain ends in
 * startCopyTaskCommand, which subclasses fill in. Each check is sent through
 * CopyTaskTransferCheck, and finishJudgeHandle picks the next step from the returned status and
 * the task's replace type. The current task and delegate are shared fields;
 * beginThreadToTransferFile or sendGetProgressCommand must set them before any check or progress
 * update. Progress arrives through sendTransferProgress, is stored on the task and is broadcast.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.ITransferFileProgress;
import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.TransferFileUtils;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dataMigration.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.dataMigration.transfer.iface.IFinishJudge;
import valsadex.BasicHandleRelated.dataMigration.transfer.instance.TransferFileHandleInStance;

import java.util.ArrayList;

public class CopyTaskTransferHandle  implements IFinishJudge,ITransferFileProgress {
	public static final int JUDGE_HANDLE_TYPE_DEVICE=1;
	public static final int JUDGE_HANDLE_TYPE_LOCAL=2;

	public static final int HANDLER_REPLACE_OVERRIDE=1;
	public static final int HANDLER_REPLACE_OVERRIDE_ALL=2;
	public static final int HANDLER_REPLACE_SKIP=3;
	public static final int HANDLER_REPLACE_SKIP_ALL=4;

	protected CopyTaskInfoBean mCurTransferFile;
	
	protected ICopyTaskTransferDelegate delegate;

	/**
	 * Pause sets both flags while delete sets only the cancel flag, so cancel without pause marks
	 * a delete.
	 */
	protected boolean mIsPauseTask=false;
	protected boolean mIsCancelTask=false;
	
	protected int mCopyTaskTransferSpeed=0;
	
	/**
	 * Field initializers pass this before any constructor body runs, so the checker and the utils
	 * receive the object while it is still being built.
	 */
	protected CopyTaskTransferCheck mTaskTransferCheck=
			new CopyTaskTransferCheck(this);
	
	protected TransferFileUtils mTransferFileUtils=new TransferFileUtils(this);
	
	/**
	 * Stores the task and delegate on the caller's thread, then starts the chain on a new thread
	 * and returns at once. A second call overwrites the shared fields, which an earlier thread may
	 * still be reading.
	 */
	public void beginThreadToTransferFile(CopyTaskInfoBean copyFileBackup,
										  ICopyTaskTransferDelegate delegate) {
		this.delegate = delegate;
		mCurTransferFile = copyFileBackup;

		Thread copythead=new Thread(new Runnable() {
			@Override
			public void run() {
				beginTransferFileHandleProcess();
			}
		});
		copythead.start();
	
	}


	public void acceptCopySpeedForTimer(){
		//override by sub
	}


	/**
	 * Default body of the worker thread. An override that skips startCopyTaskCheck also skips
	 * every destination check.
	 */
	public  void beginTransferFileHandleProcess(){
		//override by sub
		this.startCopyTaskCheck();
	}

	public void pauseCurrentTask(){
		//取消copy任务
		mIsPauseTask=true;
		mIsCancelTask=true;
		sendCancelTaskCommand();
	}

	public void deleteCurrentTask(){
		//取消copy任务

		mIsPauseTask=false;
		mIsCancelTask=true;
		sendCancelTaskCommand();
	}

	/**
	 * Refreshes the task and delegate without starting the check chain, then calls the speed hook,
	 * which does nothing in this base class.
	 */
	public void sendGetProgressCommand(CopyTaskInfoBean copyTask, ICopyTaskTransferDelegate delegate) {
		this.delegate = delegate;
		mCurTransferFile=copyTask;
		acceptCopySpeedForTimer();
	}
	//目标端的处理类型：任务类型1、2、5、6为设备端
	private int getDestHandleType(){
		// Task types 7 and 8, and any value outside 1, 2, 5 and 6, including 0, count as local.
		int handleType=JUDGE_HANDLE_TYPE_LOCAL;
		if(mCurTransferFile.getTaskType()==5
				||mCurTransferFile.getTaskType()==6
				||mCurTransferFile.getTaskType()==1
				||mCurTransferFile.getTaskType()==2){
			handleType=JUDGE_HANDLE_TYPE_DEVICE;
		}
		return handleType;
	}
	//源端的处理类型：任务类型3、4、5、6为设备端
	private int getOriginHandleType(){
		// Task types 1, 2, 7 and 8, and any unlisted value, count as local.
		int handleType=JUDGE_HANDLE_TYPE_LOCAL;
		if(mCurTransferFile.getTaskType()==5
				||mCurTransferFile.getTaskType()==6
				||mCurTransferFile.getTaskType()==3
				||mCurTransferFile.getTaskType()==4){
			handleType=JUDGE_HANDLE_TYPE_DEVICE;
		}
		return handleType;
	}
	

	/**
	 * Origin-side kinds use the origin mapping and destination-side kinds use the destination
	 * mapping. Any other JudgeType returns 0, which CopyTaskTransferCheck ignores. Example: for
	 * task type 3, a DEST permit check gives LOCAL (2), while an ORIGIN permit check gives DEVICE
	 * (1).
	 */
	public int converJudgeTypeToHandleType(JudgeType judgeType){
		
		int handleType=0;

		if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit){
		   handleType=getOriginHandleType();
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit){
            handleType=getDestHandleType();
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST){
			handleType=getOriginHandleType();
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST){
		   handleType=getDestHandleType();
		}
	    else if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough){
			handleType=getOriginHandleType();
		}
		else if( judgeType==JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough){
			handleType=getDestHandleType();
		}
		return handleType;
	}
	
	//判断目标文件是否具有权限
	public void judgeDestCopyFileOperateIsPermit(){
		int handleType=converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit);
		mTaskTransferCheck.
				judgeCopyFileOperateIsPermit(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,
						handleType,mCurTransferFile.getSaveFolder());
	}
	
	//判断目标文件是否存在
	public void judgeDestCopyFileIsExistHandle(){
		int handleType=converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST);
		mTaskTransferCheck.judgeCopyFileIsExistHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST,
				handleType,mCurTransferFile.getSaveFolder(),mCurTransferFile.getSaveName());
	}
	
	//存储空间检查
	public void judgeDestCapacityIsEnough(){
		int handleType=converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough);
		// Long.parseLong throws NumberFormatException if the stored size is null, empty or not a
		// whole number, which ends this thread's chain.
		mTaskTransferCheck.judgeCapacityIsEnough(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough,handleType,
				Long.parseLong(mCurTransferFile.getFileSize()), 
				mCurTransferFile.getSaveFolder(),mCurTransferFile.getSaveName());
	}

	//把同一批次任务的replaceType都改为给定值
	public void checkBachReplace(int replaceType){
		// Every task in the shared coping-task list whose batch equals the current one gets the
		// new value, the current task included, so later tasks in the batch skip asking again.
		ArrayList<CopyTaskInfoBean> copylist=
				TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
		for(int i=0;i<copylist.size();i++){
			if(copylist.get(i).getBatch()==mCurTransferFile.getBatch()){
				copylist.get(i).setReplaceType(replaceType);
			}
		}
	}
	
	@Override
	public void finishJudgeHandle(JudgeType judgeType,int status){
		if(judgeType==JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit){
			finishDestCopyFileOperateIsPermitJudgeHandle(judgeType,status);
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {
			finishOriginCopyFileOperateIsPermitJudgeHandle(status);
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST) {
			finishDestCopyFileIsExistJudgeHandle(judgeType,status);
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {
			finishOriginCopyFileIsExistJudgeHandle(status);
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough) {
			finishDestCapacityIsEnoughJudgeHandle(judgeType,status);
		}
		else if(judgeType==JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough){
			finishOriginCapacityIsEnoughJudgeHandle(status);
		}

	}

	/**
	 * Status 10 continues according to the replace type. 0 goes on to the existence check, 1 skips
	 * straight to the capacity check, and 2 finishes with code 0 and never reaches
	 * startCopyTaskCommand. Any other replace type makes no further call. A status other than 10
	 * finishes with code 1 and then reports that status.
	 */
	public void finishDestCopyFileOperateIsPermitJudgeHandle(JudgeType judgeType, int status) {
		if(status==10){
			if(mCurTransferFile.getReplaceType()==0){
				judgeDestCopyFileIsExistHandle();
			}
			else if(mCurTransferFile.getReplaceType()==1){
				judgeDestCapacityIsEnough();
			}
			else if(mCurTransferFile.getReplaceType()==2){
				delegate.finishCopyTaskCommandHandle(0);
			}
		}
		else{
			delegate.finishCopyTaskCommandHandle(1);
			delegate.checkCopyTaskCommandHandle(judgeType,status);
		}
	}

	public void finishOriginCopyFileOperateIsPermitJudgeHandle(int status) {

	}
	
	
	/**
	 * Status 10 goes on to the capacity check. Otherwise, replace type 0 reports status 12 to the
	 * delegate, 1 still goes on to the capacity check, and 2 finishes with code 0 without copying.
	 */
	public void finishDestCopyFileIsExistJudgeHandle(JudgeType judgeType, int status) {
		if(status==10){
			judgeDestCapacityIsEnough();
		}
		else{
			if(mCurTransferFile.getReplaceType()==0){
				delegate.checkCopyTaskCommandHandle(judgeType,12);
			}
			else if(mCurTransferFile.getReplaceType()==1){
				judgeDestCapacityIsEnough();
			}
			else if(mCurTransferFile.getReplaceType()==2){
				delegate.finishCopyTaskCommandHandle(0);
			}
			 
		}
	}
	
	
	public void finishOriginCopyFileIsExistJudgeHandle(int status) {
		
	}
	
	
	/**
	 * This is the only path that reaches startCopyTaskCommand. A failed capacity check is reported
	 * with its own status and no finish code.
	 */
	public void finishDestCapacityIsEnoughJudgeHandle(JudgeType judgeType,int status) {
		if (status==10) {
			startCopyTaskCommand();
		}else{
			delegate.checkCopyTaskCommandHandle(judgeType,status);
		}
	}
	public void finishOriginCapacityIsEnoughJudgeHandle(int status) {
		
	}
	
	public void finishFileExistHandle(){
		delegate.finishCopyTaskCommandHandle(0);

	}
	
	/**
	 * The base version returns false for any input.
	 */
	public boolean isSameFile(String destPath,String destFile,
			String filePath,String file){
		return false;
	}

	public void updateCopyTaskInfoName(){

	}

	public void startCopyTaskCheck(){
		this.judgeDestCopyFileOperateIsPermit();
	}

	public void startCopyTaskCommand(){
		//override by sub
	}
	
	/**
	 * Runs after pause or delete have set the flags, so an override sees the new flag values.
	 */
	public void sendCancelTaskCommand(){
		//override by sub
		mTransferFileUtils.cancelTask(true);
	}

	@Override
	public void sendTransferProgress(int transferSize) {
		setTaskProgress(transferSize);

	}


	/**
	 * Stores transferSize as both mCopyTaskTransferSpeed and the task's progress, then broadcasts
	 * the task ID with the values 2 and -1. mCurTransferFile must already be set, otherwise this
	 * throws a NullPointerException.
	 */
	public void setTaskProgress(int transferSize){
		 mCopyTaskTransferSpeed = transferSize;
		this.mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
		NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification",
				mCurTransferFile.getTaskID(),2,-1);
	}


	

	 
	
}
