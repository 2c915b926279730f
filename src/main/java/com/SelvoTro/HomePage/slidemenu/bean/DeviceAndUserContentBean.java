/*
 * A serializable data holder for one user or device entry. It carries a display name, the text
 * shown under it, a type value that separates users from devices, admin and disk flags, an
 * authority value, a user id and snStr. Every field has a plain getter and setter with no checks.
 * Strings that are never set stay null, and numbers that are never set stay 0 or false.
 */
package com.SelvoTro.HomePage.slidemenu.bean;

import java.io.Serializable;

/**
 * 设备和用户名称、状态的bean类
 */
public class DeviceAndUserContentBean implements Serializable{
	private String name;
	//名称下面显示的内容或状态
	private String contentOrStatus;
	//区分用户和设备
	private int itemType;
	//判断为管理员用户还是其他用户
	private boolean isAdminUser;
	private boolean isDisk;
	private int authority;

	private int userId;

	private String snStr;

	public boolean isAdminUser() {
		return isAdminUser;
	}

	public void setAdminUser(boolean adminUser) {
		isAdminUser = adminUser;
	}

	public String getName() {
		return name;
	}

	public boolean isDisk() {
		return isDisk;
	}

	public void setDisk(boolean disk) {
		isDisk = disk;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public String getContentOrStatus() {
		return contentOrStatus;
	}

	public void setContentOrStatus(String contentOrStatus) {
		this.contentOrStatus = contentOrStatus;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSnStr() {
		return snStr;
	}

	public void setSnStr(String snStr) {
		this.snStr = snStr;
	}
}
