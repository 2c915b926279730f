/*
 * Holds the bound cloud account's name, its access token and the device SSID. C2BHttpRequest and
 * BaiduOffDownloadParseFile read the token from here to authorize their requests.
 */
package com.SelvoTro.BaiduCloud.baidu;

public class BindBaiduInfo {
	  private String baiduName;   ///绑定百度帐号名称
	  private String accessToken; ///绑定百度token
	  private String deviceSSID;  ///绑定设备ssid
	public String getDeviceSSID() {
		return deviceSSID;
	}
	public void setDeviceSSID(String deviceSSID) {
		this.deviceSSID = deviceSSID;
	}
	public String getBaiduName() {
		return baiduName;
	}
	public void setBaiduName(String baiduName) {
		this.baiduName = baiduName;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	  
	  
	   
}
