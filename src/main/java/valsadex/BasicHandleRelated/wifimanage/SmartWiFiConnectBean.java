package valsadex.BasicHandleRelated.wifimanage;

/**
 * One Wi-Fi network as the device connection flow sees it: its SSID and BSSID, the security type
 * (0 open, 1 WEP, 2 WPA), the signal level (0 to 4), the password and the connection state.
 */
public class SmartWiFiConnectBean {
	private String SSID = "";
	private String BSSID = "";
	private int capabilities;
	private int level;
	private String passWord = "";
	private boolean isEncrypt;
	private boolean connect;
	private boolean connecting;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String BSSID) {
		this.BSSID = BSSID;
	}

	public int getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(int capabilities) {
		this.capabilities = capabilities;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public boolean getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public boolean isConnect() {
		return connect;
	}

	public void setConnect(boolean connect) {
		this.connect = connect;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}
}
