package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * The firmware server's answer to a version check: whether an update is needed, and the new
 * firmware's version, file name, folder URL and change log.
 */
public class FwVersionUpdataInfo {
	private String needupdate;
	private String fwurl;
	private String fwname;
	private String fwver;
	private String changelog;

	public String getNeedupdate() {
		return needupdate;
	}

	public void setNeedupdate(String needupdate) {
		this.needupdate = needupdate;
	}

	public String getFwurl() {
		return fwurl;
	}

	public void setFwurl(String fwurl) {
		this.fwurl = fwurl;
	}

	public String getFwname() {
		return fwname;
	}

	public void setFwname(String fwname) {
		this.fwname = fwname;
	}

	public String getFwver() {
		return fwver;
	}

	public void setFwver(String fwver) {
		this.fwver = fwver;
	}

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	@Override
	public String toString() {
		return "FwVersionUpdataInfo{needupdate=" + needupdate + ", fwurl=" + fwurl + ", fwname="
				+ fwname + ", fwver=" + fwver + ", changelog=" + changelog + "}";
	}
}
