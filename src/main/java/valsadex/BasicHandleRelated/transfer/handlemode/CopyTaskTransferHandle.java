/*
 * Runs one copy task through a chain of checks on a background thread: destination write
 * permission, then whether the file already exists, then free capacity, then the start command.
 * Each check is handed to CopyTaskTransferCheck, and its outcome comes back through
 * finishJudgeHandle, which uses status 10 as a pass and picks the next step or reports to the
 * delegate. mCurTransferFile and delegate are shared by every step, so beginThreadToTransferFile
 * or sendGetProgressCommand must set them first. The start, cancel and progress-timer hooks here
 * are empty or only log.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import com.SelvoTro.transfer.TransferFileHandleInStance;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.iface.IFinishJudge;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

import java.util.ArrayList;

public class CopyTaskTransferHandle implements IFinishJudge{
	
	/**
	 * Handle-type codes that CopyTaskTransferCheck uses to pick the device judge or the local
	 * judge.
	 */
	public static final int JUDGE_HANDLE_TYPE_DEVICE	=1;
	public static final int JUDGE_HANDLE_TYPE_LOCAL		=2;
	
	public static final int HANDLER_REPLACE_OVERRIDE 	=1;//文件存在，选择覆盖本次
	public static final int HANDLER_REPLACE_OVERRIDE_ALL=2;//文件存在，选择全部覆盖
	public static final int HANDLER_REPLACE_SKIP 		=3;//文件存在，选择跳过本次
	public static final int HANDLER_REPLACE_SKIP_ALL 	=4;//文件存在，选择全部跳过

	public static boolean isDeleteFile = false;
	
	/**
	 * pauseCurrentTask sets both flags, while deleteCurrentTask sets only the cancel flag, so
	 * cancel true with pause false means delete.
	 */
	protected boolean mIsPauseTask = false;
	protected boolean mIsCancelTask = false;
	
	/**
	 * Despite its name, setTaskProgress stores the progress value here.
	 */
	protected int mCopyTaskTransferSpeed = 0;
	
	protected ICopyTaskTransferDelegate delegate;
	protected CopyTaskInfoBean 			mCurTransferFile;
	protected WifiDiskWebDavJNIDaoImpl 	wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	/**
	 * Created when this handle is built and given this instance, which lets the judges reach it as
	 * the IFinishJudge.
	 */
	protected CopyTaskTransferCheck 	mTaskTransferCheck = new CopyTaskTransferCheck(this);

	/**
	 * Both fields are set before start(), so the new thread sees them. Each call starts a new
	 * thread, and a second call replaces the fields that any running chain reads.
	 */
	public void beginThreadToTransferFile(final CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate delegate){
		
		//开启线程
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle beginThreadToTransferFile() 开始传输");
		this.delegate = delegate;
		mCurTransferFile = copyFile;
		
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
			
				beginTransferFileHandleProcess();
			}
		});
		
		thread.start(); 
	}
	
	/**
	 * Empty hook; sendGetProgressCommand calls it after storing the task and delegate.
	 */
	public void acceptCopySpeedForTimer(){}
	
	
	public void beginTransferFileHandleProcess(){
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle beginTransferFileHandleProcess() 开始传输_传输线程开始");
		startCopyTaskCheck();
	}
	
	public void pauseCurrentTask(){
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle pauseCurrentTask()");
		
		mIsPauseTask = true;
		// A pause also marks the task cancelled, so the running transfer is stopped the same way
		// as a delete.
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}
	
	public void deleteCurrentTask(){
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle deleteCurrentTask()");
		
		mIsPauseTask = false;
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	/**
	 * Starts no thread and no check chain; it only rebinds the task and delegate before calling
	 * the progress hook.
	 */
	public void sendGetProgressCommand(final CopyTaskInfoBean copyFile, ICopyTaskTransferDelegate delegate){
		
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendGetProgressCommand()");
		this.delegate = delegate;
		mCurTransferFile = copyFile;
			
		acceptCopySpeedForTimer();
	}

	// Task types 1, 2, 5 and 6 write to the device
	private int getDestHandleType() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle getDestHandleType()");
		int handleType;
		// Any other type, including 0, 7 and 8, counts as a local destination. For example, type 3
		// (device to local) gives JUDGE_HANDLE_TYPE_LOCAL.
		if (mCurTransferFile.getTaskType() == 5
				|| mCurTransferFile.getTaskType() == 6
				|| mCurTransferFile.getTaskType() == 1
				|| mCurTransferFile.getTaskType() == 2) {
			
			handleType = JUDGE_HANDLE_TYPE_DEVICE;
			
		}else{
			
			handleType = JUDGE_HANDLE_TYPE_LOCAL;
		}
		return handleType;
	}
	
	// Task types 3, 4, 5 and 6 read from the device
	private int getOriginHandleType() {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle getOriginHandleType()");
		
		int handleType;
		// Type 1 (local to device) falls through to local here, while getDestHandleType maps it to
		// device.
		if (mCurTransferFile.getTaskType() == 5
				|| mCurTransferFile.getTaskType() == 6
				|| mCurTransferFile.getTaskType() == 3
				|| mCurTransferFile.getTaskType() == 4) {
			
			handleType = JUDGE_HANDLE_TYPE_DEVICE;
			
		}else{
			
			handleType = JUDGE_HANDLE_TYPE_LOCAL;
		}
		return handleType;
	}
	
	public int converJudgeTypeToHandleType(JudgeType judgeType) {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle converJudgeTypeToHandleType() judgeType = " + judgeType);
		// Stays 0 for a JudgeType not listed below, and CopyTaskTransferCheck ignores handle type
		// 0.
		int handleType = 0;
		
		if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {
			
			handleType = getOriginHandleType();
			
		}else if (judgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {
			
			handleType = getDestHandleType();
			
		}else if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST) {
			
			handleType = getOriginHandleType();
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST){
			
			handleType = getDestHandleType();
			
		}else if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough) {
			
			handleType = getOriginHandleType();
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough){
			
			handleType = getDestHandleType();
		}
		return handleType;
	}
	
	/*****************************************************************************************************
	 **													judge is operation permitted											   **
	 *****************************************************************************************************/
	public void judgeDestCopyFileOperateIsPermit(){
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle judgeDestCopyFileOperateIsPermit() Judge dest copy File operate is permit");
		// First step of the check chain. Its result arrives in
		// finishDestCopyFileOperateIsPermitJudgeHandle.
		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit);
		
		mTaskTransferCheck.judgeCopyFileOperateIsPermit(
				JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit, 
				handleType, 
				mCurTransferFile.getSaveFolder());
	}
	
	
	/*****************************************************************************************************
	 **													judge is Exist handle											   **
	 *****************************************************************************************************/
	public void judgeDestCopyFileIsExistHandle(){
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle judgeDestCopyFileIsExistHandle() Judge dest copy File is exist");
		// The existence check looks for the save name inside the save folder. Its result arrives
		// in finishDestCopyFileIsExistJudgeHandle.
		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST);
		
		mTaskTransferCheck.judgeCopyFileIsExistHandle(
				JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, 
				handleType, 
				mCurTransferFile.getSaveFolder(), 
				mCurTransferFile.getSaveName());
	}
	
	/*****************************************************************************************************
	 **													judge is Capacity is enough								      	   **
	 *****************************************************************************************************/
	public void judgeDestCapacityIsEnough(){

		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle judgeDestCapacityIsEnough() Judge dest capacity is enough");
		int handleType = converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough);
		
		// A null or empty size is checked as 0 bytes. A size that is not a number makes
		// Long.parseLong throw NumberFormatException on the calling thread.
		String fileSizeStr = mCurTransferFile.getFileSize();
		if (fileSizeStr == null || fileSizeStr.isEmpty()) {
			
			mTaskTransferCheck.judgeCapacityIsEnough(
					JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough, 
					handleType, 
					0, 
					mCurTransferFile.getSaveFolder(), 
					mCurTransferFile.getSaveName());
			
		}else{
		
			mTaskTransferCheck.judgeCapacityIsEnough(
					JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough,
					handleType, 
					Long.parseLong(fileSizeStr), 
					mCurTransferFile.getSaveFolder(),
					mCurTransferFile.getSaveName());
		}
	}
	
	
	/*****************************************************************************************************
	 **									更新同批次任务的batchReplaceType							      				   **
	 *****************************************************************************************************/
	public void checkBachReplace(int replaceType) {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle checkBachReplace() replaceType = " + replaceType);
		// Reads the shared list of copying tasks, stamps the chosen replace type onto every task
		// in the same batch, then stores the list back.
		ArrayList<CopyTaskInfoBean> copylist = TransferFileHandleInStance.
				getInstance().
				getTransferFileParserHandle().
				getM_CoppingTaskArray();
		
		for (int i = 0; i < copylist.size(); i++) {
			// Every task whose batch matches the current task's batch is updated, the current one
			// included if it is in the list. For example, tasks A, B and C in batch 7 all receive
			// replaceType 4.
			if (copylist.get(i).getBatch() == mCurTransferFile.getBatch()) {
				copylist.get(i).setBatchReplaceType(replaceType);
			}
		}
		
		TransferFileHandleInStance.
			getInstance().
			getTransferFileParserHandle().
			setM_CoppingTaskArray(copylist);		
	}
	

	/*****************************************************************************************************
	 **													finish judge handle								      			   **
	 *****************************************************************************************************/
	@Override
	public void finishJudgeHandle(JudgeType judgeType, int status) {
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle finishJudgeHandle() judgeType = " + judgeType + " status = " + status);
		// Only the three destination results move the chain forward; the origin results only log.
		if (judgeType == JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit) {
			
			finishDestCopyFileOperateIsPermitJudgeHandle(judgeType, status);
			
		}else if (judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit) {
			
			finishOriginCopyFileOperateIsPermitJudgeHandle(status);
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST){
			
			finishDestCopyFileIsExistJudgeHandle(judgeType, status);
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST){
			
			finishOriginCopyFileIsExistJudgeHandle(status);
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough){
			
			finishDestCapacityIsEnoughJudgeHandle(judgeType, status);
			
		}else if(judgeType == JudgeType.JUDGE_TYPE_ORIGIN_Capacity_Is_Enough){
			
			finishOriginCapacityIsEnoughJudgeHandle(status);
			
		}
	}
	
	public void finishDestCopyFileOperateIsPermitJudgeHandle(JudgeType judgeType, int status) {
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishDestCopyFileOperateIsPermitJudgeHandle() status = "+ status);
		// On a pass, the replace type picks the next step: 0 runs the existence check, 1 skips it
		// and checks capacity, and 2 finishes with code 0 without copying. Any other value calls
		// nothing, so the chain stops silently.
		if (status 	== 10) {
			
			if (mCurTransferFile.getReplaceType() == 0) {
				
				judgeDestCopyFileIsExistHandle();
				
			} else if (mCurTransferFile.getReplaceType() == 1) {
				
				judgeDestCapacityIsEnough();
				
			} else if (mCurTransferFile.getReplaceType() == 2) {
				
				delegate.finishCopyTaskCommandHandle(0);
				
			}
			
		} else {
			
			// On failure, the task is finished with code 1 first, then the delegate gets the
			// failing status.
			delegate.finishCopyTaskCommandHandle(1);
			delegate.checkCopyTaskCommandHandle(judgeType, status);	
		}
	}
	
	public void finishOriginCopyFileOperateIsPermitJudgeHandle(int status) {

		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishOriginCopyFileOperateIsPermitJudgeHandle() status = "+ status);
	}
	
	public void finishDestCopyFileIsExistJudgeHandle(JudgeType judgeType, int status) {
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishDestCopyFileIsExistJudgeHandle() status = "+ status);
		// Status 10 means the existence check passed, so capacity is checked next.
		if (status == 10){
			
			judgeDestCapacityIsEnough();
			
		}else{
			
			if (mCurTransferFile.getReplaceType() == 0) {
				
				// With no per-task choice, the batch choice decides: 3 goes on to the capacity
				// check, 4 finishes with code 0, and any other value asks the delegate with status
				// 12. The delegate can then record a batch choice through checkBachReplace.
				if (mCurTransferFile.getBatchReplaceType() == 3) {
					
					judgeDestCapacityIsEnough();
					
				} else if (mCurTransferFile.getBatchReplaceType() == 4) {
					
					delegate.finishCopyTaskCommandHandle(0);
					
				}else{
					
					delegate.checkCopyTaskCommandHandle(judgeType, 12);	
				}
				
			} else if (mCurTransferFile.getReplaceType() == 1) {
				
				// Replace type 1 proceeds to the capacity check despite the existing file, and 2
				// finishes with code 0.
				judgeDestCapacityIsEnough();
				
			} else if (mCurTransferFile.getReplaceType() == 2) {
				
				delegate.finishCopyTaskCommandHandle(0);
			}
		}
	}
	
	public void finishOriginCopyFileIsExistJudgeHandle(int status) {

		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishOriginCopyFileIsExistJudgeHandle() status = "+ status);	
	}
	
	public void finishDestCapacityIsEnoughJudgeHandle(JudgeType judgeType, int status) {

		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishDestCapacityIsEnoughJudgeHandle() status = "+ status);
		// Last check: a pass starts the copy command. On failure, the delegate is told the status
		// before the task is finished with code 1, the reverse of the permission failure order.
		if (status 	== 10) {
			
			startCopyTaskCommand();
			
		} else {
			
			delegate.checkCopyTaskCommandHandle(judgeType, status);	
			delegate.finishCopyTaskCommandHandle(1);
		}
	}
	
	public void finishOriginCapacityIsEnoughJudgeHandle(int status) {

		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle finishOriginCapacityIsEnoughJudgeHandle() status = "+ status);
	}
	
	/*****************************************************************************************************
	 **													Transfer handle 								      			   **
	 *****************************************************************************************************/
	public void startCopyTaskCheck(){
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle startCopyTaskCheck() 开始传输_任务判断");
		
		// Only the destination-permission check starts the chain; every later step is triggered
		// from a finish callback.
		judgeDestCopyFileOperateIsPermit();
	}
	
	/**
	 * Reached only after all three destination checks pass; here it only logs.
	 */
	public void startCopyTaskCommand(){
		
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle startCopyTaskCommand() Begin transfer task");
	}
	
	/*****************************************************************************************************
	 **													cancel or pause handle 								      	   **
	 *****************************************************************************************************/
	public void sendCancelTaskCommand(){
		
		// Called by both pause and delete after the flags are set; here it only logs.
		LogWD.writeMsg(this, 4, "CopyTaskTransferHandle sendCancelTaskCommand()");
	}
	
	/*****************************************************************************************************
	 **													set task progress						      			   	   **
	 *****************************************************************************************************/
	
	public void setTaskProgress(int progress) {
		
		LogWD.writeMsg(this, 4, 
				"CopyTaskTransferHandle setTaskProgress() progress = "+ progress);
		
		/*************************
		 **	Send task msg 
		 *************************/
		mCopyTaskTransferSpeed = progress;
		// The progress is saved on the bean, written to its database record, then broadcast twice:
		// a status notice with codes 2 and -1, and a speed notice carrying the task path. For
		// example, folder "/a" and name "b.txt" give "/a/b.txt".
		mCurTransferFile.setProgerss(mCopyTaskTransferSpeed);
		SqliteObjInStance.getInstance().getCopyTaskInfoDataOpt().updateCopyTaskInfoRecord(mCurTransferFile);
		
		NotifyCode.sendBoradcastNotify("CopyTaskHandleStatusNotification", 
				mCurTransferFile.getTaskID(), 2, -1);
		NotifyCode.sendBoradcastNotify("CopyTaskFolderSpeedNotification", 
				mCurTransferFile.getTaskID(), 
				mCurTransferFile.getFileFolder()+"/"+ mCurTransferFile.getFileName());
	}
	
	
}
