/*
 * Holds one file transfer or copy task as a plain serializable record: where the source sits,
 * where it is saved, what kind of transfer it is, how far it has got and how it ended. Each field
 * has a matching getter and setter that stores its argument without checks. Status, operate type,
 * update status, task type and replace type are separate plain-int code spaces whose numbers
 * overlap, so a value only means something inside its own constant group.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

import valsadex.BasicHandleRelated.transfer.handlemode.TransferErrorInfo;

import java.io.Serializable;

public class CopyTaskInfoBean implements Serializable{
	
	/**
	 * Keeping this fixed lets serialized tasks be read back after compatible field changes;
	 * changing it makes previously serialized tasks fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 初始的任务状态 **/
	public static final int COPY_TASK_OPERATE_TYPE_UNDONE = 0;
	/** 覆盖原文件 **/
	public static final int COPY_TASK_OPERATE_TYPE_OVERWRITE = 1;
	/** 继传原文件 **/
	public static final int COPY_TASK_OPERATE_TYPE_CONTINUE = 2;
	
	/** 设置为ok,重新命名 **/
	public static final int COPY_TASK_OPERATE_TYPE_NEWFILE = 3;
	/***************************任务的状态*************************/
	/** 无 **/
	public static final int COPY_TASK_STATUS_NONE = 0;
	/** 等待传输  **/
	public static final int COPY_TASK_STATUS_WAIT  = 1;
	/** 任务暂停 **/
	public static final int COPY_TASK_STATUS_PAUSE = 2;
	/** 复制中 **/
	public static final int COPY_TASK_STATUS_COPPING = 3;
	/** 任务复制失败 **/
	public static final int COPY_TASK_STATUS_ERROR = 4;
	/** 任务复制成功 **/
	public static final int COPY_TASK_STATUS_SUCCESS = 5;
	/** 待完成 **/
	public static final int COPY_TASK_STATUS_FOR_DONE = 6;
	/** 待搁置 **/
	public static final int COPY_TASK_STATUS_FOR_UNDONE = 7;
	/***********************任务更新状态******************************/
	/** 无 **/
	public static final int COPY_TASK_UPDATE_STATUS_NONE = 0;
	/** 删除 **/
	public static final int COPY_TASK_UPDATE_STATUS_DELETE = 1;
	/** 加入传输队列 **/
	public static final int COPY_TASK_UPDATE_STATUS_ADD = 2;
	
	/************************任务的类型********************/
	/** 未知 **/
	public static final int COPY_TASK_TYPE_UNKNOW = 0;
	/** 上传至文件 *********/
	public static final int COPY_TASK_TYPE_UPLOAD_COPY = 1;
	/** *** 上传并移动 *****/
	public static final int COPY_TASK_TYPE_UPLOAD_CUT = 2;
	/** 下载 *******/
	public static final int COPY_TASK_TYPE_DOWNLOAD_COPY = 3;
	/** 下载并移动 *********/
	public static final int COPY_TASK_TYPE_DOWNLOAD_CUT = 4;
	/** 复制并移动 *****/
	public static final int COPY_TASK_TYPE_DEVICE_COPY = 5;
	/** 移动 *********/
	public static final int COPY_TASK_TYPE_DEVICE_CUT = 6;
	/** 复制本地 ****/
	public static final int COPY_TASK_TYPE_LOCAL_COPY = 7;
	/** 移动到本地 *********/
	public static final int COPY_TASK_TYPE_LOCAL_CUT = 8;
	
	/**
	 * Both replaceType and batchReplaceType start at REPLACE_DEFAULT, so a task whose replace
	 * choice is never set falls into the merge case.
	 */
	public static final int REPLACE_DEFAULT = 0;  //文件夹批量替换即合并
	public static final int REPLACE_TRUE = 1;
	public static final int REPLACE_FALSE = 2;
	
	/**
	 * These extend the same int range as the REPLACE_ codes with 3 and 4, so a replace field
	 * holding 3 or 4 carries an apply-to-all choice rather than a single yes or no.
	 */
	public static final int OVERRIED_ALL = 3; //移动下载覆盖全部任务
	public static final int SKIP_ALL = 4;//移动下载跳过全部任务
	
	private int taskID;          
	private int userID;
	private int taskType;  //上传下载或盒子间复制移动间的类型；0:未知；1上传至文件；2上传并移动；3下载；4下载并移动;5复制并移动；6移动；7复制本地；8移动到本地
	private int batchReplaceType = REPLACE_DEFAULT;//批量时的指令
	private int operateType;  //操作类型
	private String fileFolder; //原始文件所在的文件夹
	private String fileName;
	private String saveFolder; //保存的文件夹
	private String saveName;   //保存的文件名
	/**
	 * Size is kept as a String, so callers must parse it before any arithmetic, and it is null
	 * until setFileSize is called.
	 */
	private String fileSize;
	private int status;        //0:无;1:等待传输;2:任务暂停;3:复制中(盒子间);4:任务失败;5:任务成功;6:待完成任务;7:搁置任务
	private boolean isFolder;  
	/**
	 * Starts at 0; setProgerss stores any int it gets, with no clamping to a range.
	 */
	private int progerss = 0;  //进度
	private int errorCode = 0;   //错误码
	/**
	 * Part of the serialized state: if it is non-null when the bean is serialized, its class must
	 * itself be Serializable or writeObject throws NotSerializableException.
	 */
	private TransferErrorInfo errorInfo;	//错误信息
	
	private long batch = 0;	
	
	private int replaceType = REPLACE_DEFAULT;	//默认文件夹属性覆盖类型
	/**
	 * Independent of status, so a task can be COPY_TASK_STATUS_PAUSE while also marked
	 * COPY_TASK_UPDATE_STATUS_DELETE.
	 */
	private int updateStatus = COPY_TASK_UPDATE_STATUS_NONE;	//更新的任务状态
	private String  createTime;  //任务创建时间
	
	
	
	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public String getFileFolder() {
		return fileFolder;
	}

	public void setFileFolder(String fileFolder) {
		this.fileFolder = fileFolder;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSaveFolder() {
		return saveFolder;
	}

	public void setSaveFolder(String saveFolder) {
		this.saveFolder = saveFolder;
	}

	public String getSaveName() {
		return saveName;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Follows the boolean bean pattern isX/setX, so the property is exposed as folder, not
	 * isFolder.
	 */
	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public int getProgerss() {
		return progerss;
	}

	public void setProgerss(int progerss) {
		this.progerss = progerss;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	/**
	 * The parameter is named status, but it writes updateStatus and leaves the status field
	 * untouched.
	 */
	public void setUpdateStatus(int status) {
		this.updateStatus = status;
	}

	public long getBatch() {
		return batch;
	}

	public void setBatch(long batch) {
		this.batch = batch;
	}

	public int getReplaceType() {
		return replaceType;
	}

	public void setReplaceType(int replaceType) {
		this.replaceType = replaceType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getBatchReplaceType() {
		return batchReplaceType;
	}

	public void setBatchReplaceType(int batchReplaceType) {
		this.batchReplaceType = batchReplaceType;
	}

	public TransferErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(TransferErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
	
}
