/*
 * Holds one copy or move task as a serializable value object. The constants list the codes for
 * task type, operate type, status, update status and replace type. The fields carry paths, size,
 * progress and bookkeeping values, all set through plain getters and setters. copyNew produces a
 * separate duplicate with every field carried over.
 */
package valsadex.BasicHandleRelated.dataMigration.dbmanage.table;

import java.io.Serializable;

public class CopyTaskInfoBean implements Serializable {

	/**
	 * Java serialization checks this value when reading a stored object back; changing it makes
	 * earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Codes for replaceType; REPLACE_DEFAULT equals the value a new instance starts with.
	 */
	public static final int REPLACE_DEFAULT = 0;
	public static final int REPLACE_TRUE = 1;
	public static final int REPLACE_FALSE = 2;
	public static final int REPLACE_RENAME = 3;

	/**
	 * Codes for taskType: nonzero odd values are copies and even values are cuts, paired by
	 * direction, so UPLOAD_COPY 1 and UPLOAD_CUT 2 form one pair.
	 */
	public static final int COPY_TASK_TYPE_UNKNOW = 0;
	public static final int COPY_TASK_TYPE_UPLOAD_COPY = 1;
	public static final int COPY_TASK_TYPE_UPLOAD_CUT = 2;
	public static final int COPY_TASK_TYPE_DOWNLOAD_COPY = 3;
	public static final int COPY_TASK_TYPE_DOWNLOAD_CUT = 4;
	public static final int COPY_TASK_TYPE_DEVICE_COPY = 5;
	public static final int COPY_TASK_TYPE_DEVICE_CUT = 6;
	public static final int COPY_TASK_TYPE_LOCAL_COPY = 7;
	public static final int COPY_TASK_TYPE_LOCAL_CUT = 8;

	/**
	 * Codes for operateType; UNDONE, zero, is also what a new instance holds.
	 */
	public static final int COPY_TASK_OPERATE_TYPE_UNDONE = 0;
	public static final int COPY_TASK_OPERATE_TYPE_OVERWRITE = 1;
	public static final int COPY_TASK_OPERATE_TYPE_CONTINUE = 2;
	public static final int COPY_TASK_OPERATE_TYPE_NEWFILE = 3;

	/**
	 * Codes for status; a new instance starts at NONE, zero.
	 */
	public static final int COPY_TASK_STATUS_NONE = 0;
	public static final int COPY_TASK_STATUS_WAIT = 1;
	public static final int COPY_TASK_STATUS_PAUSE = 2;
	public static final int COPY_TASK_STATUS_COPPING = 3;
	public static final int COPY_TASK_STATUS_ERROR = 4;
	public static final int COPY_TASK_STATUS_SUCCESS = 5;
	public static final int COPY_TASK_STATUS_FOR_DONE = 6;
	public static final int COPY_TASK_STATUS_FOR_UNDONE = 7;

	/**
	 * Codes for updateStatus; a new instance starts at NONE, zero.
	 */
	public static final int COPY_TASK_UPDATE_STATUS_NONE = 0;
	public static final int COPY_TASK_UPDATE_STATUS_DELETE = 1;
	public static final int COPY_TASK_UPDATE_STATUS_ADD = 2;

	private int userID;
	private int taskType;
	private int status;
	/**
	 * Size is kept as text, while the copytaskinfo table declares its fileSize column as integer.
	 */
	private String fileSize;
	private String fileName;
	private String fileFolder;
	private boolean isFolder;
	private String saveName;
	private String saveFolder;
	private int operateType;
	private int taskID;
	/**
	 * batch, updateStatus, replaceType and createTime have no column in the copytaskinfo table
	 * that WdSQLite creates.
	 */
	private long batch;
	private int updateStatus;
	/**
	 * The explicit 0 is REPLACE_DEFAULT, the same value Java would assign anyway.
	 */
	private int replaceType = 0;
	private int errorCode;
	/**
	 * Spelled progerss here and in its accessors, while the table column is named progress.
	 */
	private long progerss;
	private long createTime;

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

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public long getProgerss() {
		return progerss;
	}

	public void setProgerss(long progerss) {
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Builds the duplicate field by field through the setters, covering all seventeen fields
	 * including taskID. String fields point to the same immutable String objects, so setting any
	 * field on the copy never alters this instance.
	 */
	public CopyTaskInfoBean copyNew() {
		CopyTaskInfoBean ctinb = new CopyTaskInfoBean();
		ctinb.setCreateTime(this.getCreateTime());
		ctinb.setBatch(this.getBatch());
		ctinb.setErrorCode(this.getErrorCode());
		ctinb.setFileFolder(this.getFileFolder());
		ctinb.setFileName(this.getFileName());
		ctinb.setFileSize(this.getFileSize());
		ctinb.setFolder(this.isFolder());
		ctinb.setOperateType(this.getOperateType());
		ctinb.setProgerss(this.getProgerss());
		ctinb.setReplaceType(this.getReplaceType());
		ctinb.setSaveFolder(this.getSaveFolder());
		ctinb.setSaveName(this.getSaveName());
		ctinb.setStatus(this.getStatus());
		ctinb.setTaskID(this.getTaskID());
		ctinb.setTaskType(this.getTaskType());
		ctinb.setUpdateStatus(this.getUpdateStatus());
		ctinb.setUserID(this.getUserID());
		return ctinb;
	}

}
