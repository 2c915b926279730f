/*
 * Holds what is needed to log in to a device: login way, device id and IP, user name, password,
 * remember flag, SSID and name, starting as empty strings, LOGIN_WAY_LOCAL and false.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

public class RegisterDeviceInfoBean {
	
	public static final int LOGIN_WAY_LOCAL = 1;
	public static final int LOGIN_WAY_NET = 2;
	private String mDevID = "";
	private String mDevIP = "";
	private String mUserName = "";
	private String mUserPwd = "";
	/**
	 * Takes a LOGIN_WAY_ value, but setRegStatus accepts any int.
	 */
	private int mRegStatus = LOGIN_WAY_LOCAL;
	private boolean mRemb = false;//是否记住密码
	private String mDevSSID = "";//设备的SSID
	private String mDevName="";

	/**
	 * Sets every login field except SSID and device name, which keep whatever they held before
	 * (empty strings on a fresh bean).
	 */
	public void initRegisterDeviceInfo(int regStatus,String devID,String devIP,String userName,String userPwd,boolean bRem){
		setRegStatus(regStatus);
		setDevID(devID);
		setDevIP(devIP);
		setUserName(userName);
		setUserPwd(userPwd);
		setRemb(bRem);
	}
	
	/**
	 * Same as the six-argument form plus devSSID; neither overload sets mDevName, which only
	 * setmDevName changes.
	 */
	public void initRegisterDeviceInfo(int regStatus,String devID,String devIP,String userName,String userPwd,String devSSID,boolean bRem){
		setRegStatus(regStatus);
		setDevID(devID);
		setDevIP(devIP);
		setUserName(userName);
		setUserPwd(userPwd);
		setDevSSID(devSSID);
		setRemb(bRem);
	}
	
	public int getRegStatus() {
		return mRegStatus;
	}
	public void setRegStatus(int mRegStatus) {
		this.mRegStatus = mRegStatus;
	}
	public String getDevID() {
		return mDevID;
	}
	public void setDevID(String mDevID) {
		this.mDevID = mDevID;
	}
	public String getDevIP() {
		return mDevIP;
	}
	public void setDevIP(String mDevIP) {
		this.mDevIP = mDevIP;
	}
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getUserPwd() {
		return mUserPwd;
	}
	public void setUserPwd(String mUserPwd) {
		this.mUserPwd = mUserPwd;
	}
	public boolean isRemb() {
		return mRemb;
	}
	public void setRemb(boolean mRemb) {
		this.mRemb = mRemb;
	}

	public String getDevSSID() {
		return mDevSSID;
	}

	public void setDevSSID(String devSSID) {
		this.mDevSSID = devSSID;
	}

	public String getmDevName() {
		return mDevName;
	}

	public void setmDevName(String mDevName) {
		this.mDevName = mDevName;
	}
}
