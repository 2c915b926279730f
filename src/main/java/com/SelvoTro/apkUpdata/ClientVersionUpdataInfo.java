/*
 * Plain holder that ClientVersionXmlPrase fills, one string per element of the version file. A
 * field stays null when its element is missing. Every value, version numbers included, is kept as
 * trimmed text.
 */
package com.SelvoTro.apkUpdata;

/**
 * The app version that the update server's version file describes.
 */
public class ClientVersionUpdataInfo {
	private String version;
	private String versionName;
	private String requestVersion;
	private String link;
	private String description;
	private String creationTime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getRequestVersion() {
		return requestVersion;
	}

	public void setRequestVersion(String requestVersion) {
		this.requestVersion = requestVersion;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}
}
