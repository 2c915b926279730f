/*
 * Mutable description of one batch copy or move request. It holds the selected FileNode list, the
 * origin and destination paths, whether the origin is deleted, and which side (local or device)
 * each end is on. getCopyTaskType folds the two side codes and the delete flag into one numeric
 * task type, which CopyTaskTransferHandle reads back to decide each side.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

public class BatchTransferTaskObject {
	public static final int BATCH_DATA_SOURCE_FROM_LOCAL=1;
	public static final int BATCH_DATA_SOURCE_FROM_DEVICE=2;

	/**
	 * Starts as an empty list. setClipBoardArray stores the caller's list reference, so later
	 * changes to that list show up here.
	 */
	private List<FileNode> clipBoardArray = new ArrayList<FileNode>();
	private String destiPath ;
	private String originPath;
	/**
	 * Not read by getCopyTaskType; copy versus move there depends only on isDelOrigin.
	 */
	private boolean isCopyFile=false;
	private boolean isDelOrigin=false;
	/**
	 * 0 matches neither source constant until a setter is called.
	 */
	private int originSource = 0;
	private int destiSource = 0;
	
	/**
	 * Local to local gives 7, or 8 with delete; local to device gives 1 or 2. Any non-local origin
	 * to local gives 3 or 4, and to device gives 5 or 6. Example: origin DEVICE, destination
	 * LOCAL, isDelOrigin true gives 4. The result is 0 whenever the destination is neither
	 * constant.
	 */
	public int getCopyTaskType(){
		int nTaskType = 0;
		if (originSource == BATCH_DATA_SOURCE_FROM_LOCAL) {
			if (destiSource == BATCH_DATA_SOURCE_FROM_LOCAL) {
				if (isDelOrigin) {
					nTaskType = 8;
				}else{
					nTaskType = 7;
				}
			}else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE){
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
			}else if(destiSource == BATCH_DATA_SOURCE_FROM_DEVICE){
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
