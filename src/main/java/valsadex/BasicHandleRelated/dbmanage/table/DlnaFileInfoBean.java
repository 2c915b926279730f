/*
 * Holds one saved media file record for a user. Path, name, size and time are kept as strings, and
 * the category, save type, locality and origin are integer codes. Fields default to 0 or empty
 * strings, and each accessor only reads or writes its own field.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * DLNA 收藏/最近播放的文件信息 (表 dlnafileinfo)
 */
public class DlnaFileInfoBean {

	private int fileID = 0;
	private int userID = 0;
	private String filePath = "";
	private String fileName = "";
	/**
	 * Size and time are kept as text, so callers parse them when they need numbers.
	 */
	private String fileSize = "";
	private String fileTime = "";
	// 文件分类
	private int fileType = 0;
	// 保存的类型 (收藏 / Top25)
	private int saveType = 0;
	// 是否本地文件 (1 本地)
	private int islocal = 0;
	// 文件来源
	private int fileOriginType = 0;

	public int getFileID() {
		return fileID;
	}

	public void setFileID(int fileID) {
		this.fileID = fileID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getSaveType() {
		return saveType;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public int getIslocal() {
		return islocal;
	}

	public void setIslocal(int islocal) {
		this.islocal = islocal;
	}

	public int getFileOriginType() {
		return fileOriginType;
	}

	public void setFileOriginType(int fileOriginType) {
		this.fileOriginType = fileOriginType;
	}
}
