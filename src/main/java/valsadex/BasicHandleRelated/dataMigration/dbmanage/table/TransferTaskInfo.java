package valsadex.BasicHandleRelated.dataMigration.dbmanage.table;

/**
 * One row of a migration task table (backup, migration to the device, migration to the phone):
 * a copy task with the kind of file it moves.
 */
public class TransferTaskInfo extends CopyTaskInfoBean {

	private static final long serialVersionUID = 1L;

	private int fileType;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
