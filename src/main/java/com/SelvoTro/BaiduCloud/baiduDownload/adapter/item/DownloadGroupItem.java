/*
 * Holds the text shown for one download group row: its name, a download count kept as a string
 * rather than a number, and a separate edit string that toString leaves out.
 */
package com.SelvoTro.BaiduCloud.baiduDownload.adapter.item;

public class DownloadGroupItem {
	 private String Groupname;
	 private String downloadCount;
	 
	private String editStr;
	 
	public String getGroupname() {
		return Groupname;
	}
	public String getDownloadCount() {
		return downloadCount;
	}
	public void setGroupname(String groupname) {
		Groupname = groupname;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	
	public String getEditStr() {
		return editStr;
	}
	public void setEditStr(String editStr) {
		this.editStr = editStr;
	}
	@Override
	public String toString() {
		return "DownloadGroupItem [Groupname=" + Groupname + ", downloadCount="
				+ downloadCount + "]";
	}

	
}
