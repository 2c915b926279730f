package valsadex.BasicHandleRelated.transfer.handlemode;

/**
 * Why a transfer task failed: an error code and the name of the file it failed on (for a folder
 * task, the child file).
 */
public class TransferErrorInfo {

	private int errrorCode;
	private String fileName;

	public int getErrrorCode() {
		return errrorCode;
	}

	public void setErrrorCode(int errrorCode) {
		this.errrorCode = errrorCode;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
