/*
 * Holds one entry of the online device list: name, serial number, IP, SSID and a selected flag.
 * The string fields start as empty strings and the flag as false, so the getters give no null
 * unless a setter was given one.
 */
package com.SelvoTro.initframe;

/**
 * 在线设备列表中的一项: 名称, 序列号, IP, SSID, 是否选中
 */
public class DevManagerInfoBean {

	private String name = "";
	private String devSn = "";
	private String devIP = "";
	private String devSSID = "";
	private boolean isSelected = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getDevIP() {
		return devIP;
	}

	public void setDevIP(String devIP) {
		this.devIP = devIP;
	}

	public String getDevSSID() {
		return devSSID;
	}

	public void setDevSSID(String devSSID) {
		this.devSSID = devSSID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
