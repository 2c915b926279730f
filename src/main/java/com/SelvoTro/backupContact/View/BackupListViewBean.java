package com.SelvoTro.backupContact.View;

/**
 * One entry of the backup menu.
 */
public class BackupListViewBean {

	private String mWSTitle;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String title) {
		this.mWSTitle = title;
	}
}
