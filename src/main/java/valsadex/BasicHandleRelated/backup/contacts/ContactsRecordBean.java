/*
 * Holds one contacts record: a file name, a file path and a long date, each with a plain getter
 * and setter. The strings start as null and the date as 0 until they are set.
 */
package valsadex.BasicHandleRelated.backup.contacts;

public class ContactsRecordBean {

	private String fileName = null;
	private long   mDate    = 0;
	private String filePath = null;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getmDate() {
		return mDate;
	}
	public void setmDate(long mDate) {
		this.mDate = mDate;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
}
