/*
 * Plain holder for one snapshot of download progress, with every value kept as raw text. Callers
 * must parse sizes and counts themselves, and any field never set stays null.
 */
package com.SelvoTro.BaiduCloud.baidu;

public class BaiduOffDloadConfigBean {
	    private String dlName;		//下载文件名字
	    private String dlNow;		//下载占比
	    private String dlTotal;		//下载文件总大小
	    private String dlNum;		//下载文件列表中第几项
	    private String dlAllNum;	//下载文件一共有几项
		public String getDlName() {
			return dlName;
		}
		public void setDlName(String dlName) {
			this.dlName = dlName;
		}
		public String getDlNow() {
			return dlNow;
		}
		public void setDlNow(String dlNow) {
			this.dlNow = dlNow;
		}
		public String getDlTotal() {
			return dlTotal;
		}
		public void setDlTotal(String dlTotal) {
			this.dlTotal = dlTotal;
		}
		public String getDlNum() {
			return dlNum;
		}
		public void setDlNum(String dlNum) {
			this.dlNum = dlNum;
		}
		public String getDlAllNum() {
			return dlAllNum;
		}
		public void setDlAllNum(String dlAllNum) {
			this.dlAllNum = dlAllNum;
		}
		@Override
		public String toString() {
			return "BaiduOffDownloadData [dlName=" + dlName + ", dlNow=" + dlNow
					+ ", dlTotal=" + dlTotal + ", dlNum=" + dlNum
					+ ", dlAllNum=" + dlAllNum + "]";
		}
}
