package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class LinkSSIDInfo {
    private String SSID = "";
    private String passwd = "";
    private int security;
    private String encryptype = "";
    private int Default;
    private int dhcp;
    private String mask = "";
    private String gateWay = "";
    private String dns1 = "";
    private String dns2 = "";

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getEncryptype() {
        return encryptype;
    }

    public int getDefault() {
        return Default;
    }

    public void setDefault(int Default) {
        this.Default = Default;
    }

    public int getDhcp() {
        return dhcp;
    }

    public void setDhcp(int dhcp) {
        this.dhcp = dhcp;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }
}
