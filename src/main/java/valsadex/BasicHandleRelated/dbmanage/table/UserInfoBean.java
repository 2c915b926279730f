/*
 * Holds one user account of a device: its IDs, name, password and remember-password flag, each
 * defaulting to 0 or an empty string.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * 用户信息 (表 userinfo)
 */
public class UserInfoBean {

	// 用户唯一ID
	private int UID = 0;
	// 所属设备唯一ID
	private int devID = 0;
	// 用户名
	private String Uname = "";
	// 用户密码
	private String UPassword = "";
	// 是否记住密码 (1 记住)
	private int URemPw = 0;

	public int getUID() {
		return UID;
	}

	/**
	 * The setters assign the capitalised fields without "this.", because the parameter names
	 * differ from the fields only in case.
	 */
	public void setUID(int uID) {
		UID = uID;
	}

	public int getDevID() {
		return devID;
	}

	public void setDevID(int devID) {
		this.devID = devID;
	}

	public String getUname() {
		return Uname;
	}

	public void setUname(String uname) {
		Uname = uname;
	}

	public String getUPassword() {
		return UPassword;
	}

	public void setUPassword(String uPassword) {
		UPassword = uPassword;
	}

	public int getURemPw() {
		return URemPw;
	}

	public void setURemPw(int uRemPw) {
		URemPw = uRemPw;
	}
}
