/*
 * Holds one login record that links a device to a user, with an ID, the login mode and the login
 * time. Every field starts at 0 or an empty string, and the accessors only get and set them.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * 设备与用户的登录记录 (表 deviceuserinfo)
 */
public class DeviceUserInfoBean {

	// 登录记录ID
	private int regID = 0;
	// 设备ID
	private int devID = 0;
	// 用户ID
	private int userID = 0;
	// 登录方式 (1 本地, 其他 远程)
	private int regStatus = 0;
	// 登录时间
	private String loginTime = "";

	public int getRegID() {
		return regID;
	}

	public void setRegID(int regID) {
		this.regID = regID;
	}

	public int getDevID() {
		return devID;
	}

	public void setDevID(int devID) {
		this.devID = devID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
