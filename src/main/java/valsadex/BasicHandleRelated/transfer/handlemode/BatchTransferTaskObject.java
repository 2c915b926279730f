/*
 * Holds the settings of one batch copy or move and turns them into a numeric task type. Callers
 * fill the clipboard list, the two paths, the delete-origin flag and the two source codes through
 * setters, then call getCopyTaskType. The result depends only on where the origin and destination
 * live and on whether the origin is deleted, using the same 1 to 6 numbering that
 * CopyTaskTransferHandle reads to decide which side is the device.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class BatchTransferTaskObject {
	
	/**
	 * The setter replaces this list with the caller's own list, so later changes to that list show
	 * here.
	 */
	private List<FileNode> clipBoardArray = new ArrayList<FileNode>();//用于文件元数据
	
	private String destiPath;
	private String originPath;
	/**
	 * getCopyTaskType never reads this flag; only isDelOrigin and the two source codes pick the
	 * type.
	 */
	private boolean isCopyFile = false;	//true-copy 动作，false -move动作
	private boolean isDelOrigin = false;//true-copy 删除原始 动作，false -contanin原始 动作	
	
	/**
	 * Both source codes start at 0, which matches neither constant, so they must be set before
	 * getCopyTaskType gives a non-zero type.
	 */
	private int originSource = 0;// 1-local;2-device
	private int destiSource = 0;	
	
	//批量复制、移动任务数据源来自本地还是来自局域网，值：0-默认，1-local，2-device
	public static final int BATCH_DATA_SOURCE_FROM_LOCAL = 1; //批量复制、移动任务数据源来自本地 
	public static final int BATCH_DATA_SOURCE_FROM_DEVICE = 2; //批量复制、移动任务数据源来自局域网
	/**
	 * 1. localTo local		-->7 (delete origin -->8)
     * 2. local To device	-->1 (delete origin -->2)
     * 3. device TO local 	-->3 (delete origin -->4)
     * 4. device to device	-->5 (delete origin -->6)
	 */
	public int getCopyTaskType() {
		LogWD.writeMsg(this, 4, "getCopyTaskType()");
		// Stays 0 when destiSource is neither 1 nor 2. For example, origin 2, destination 1 and
		// delete true give 4.
		int nTaskType = 0;

		if (originSource == BATCH_DATA_SOURCE_FROM_LOCAL) {
			if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL) {
				if (isDelOrigin) {
					nTaskType = 8;
				}else{
					nTaskType = 7;
				}
			}else if (destiSource == BATCH_DATA_SOURCE_FROM_DEVICE) {
				if (isDelOrigin) {
					nTaskType = 2;
				}else{
					nTaskType = 1;
				}
			}
		}else{
			if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL) {
				if (isDelOrigin) {
					nTaskType = 4;
				}else{
					nTaskType = 3;
				}
			}else if (destiSource == BATCH_DATA_SOURCE_FROM_DEVICE) {
				if (isDelOrigin) {
					nTaskType = 6;
				}else{
					nTaskType = 5;
				}
			}
		}
	
		return nTaskType;
	}
	
	public List<FileNode> getClipBoardArray() {
		return clipBoardArray;
	}
	public void setClipBoardArray(List<FileNode> clipBoardArray) {
		this.clipBoardArray = clipBoardArray;
	}
	public String getDestiPath() {
		return destiPath;
	}
	public void setDestiPath(String destiPath) {
		this.destiPath = destiPath;
	}
	public String getOriginPath() {
		return originPath;
	}
	public void setOriginPath(String originPath) {
		this.originPath = originPath;
	}
	public boolean isCopyFile() {
		return isCopyFile;
	}
	public void setCopyFile(boolean isCopyFile) {
		this.isCopyFile = isCopyFile;
	}
	public boolean isDelOrigin() {
		return isDelOrigin;
	}
	public void setDelOrigin(boolean isDelOrigin) {
		this.isDelOrigin = isDelOrigin;
	}
	public int getOriginSource() {
		return originSource;
	}
	public void setOriginSource(int originSource) {
		this.originSource = originSource;
	}
	public int getDestiSource() {
		return destiSource;
	}
	public void setDestiSource(int destiSource) {
		this.destiSource = destiSource;
	}
}
