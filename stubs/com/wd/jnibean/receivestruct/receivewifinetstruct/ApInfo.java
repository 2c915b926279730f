package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ApInfo implements java.io.Serializable {
    private String dbm = "";
    private WifiInfo wifiInfo;
    private WifiWanIP wanIP;
    private int Default;
    private int dhcpStatus;

    public void clearValue() { wifiInfo = null; wanIP = null; Default = 0; dhcpStatus = 0; }

    public String getDbm() {
        return dbm;
    }

    public void setDbm(String dbm) {
        this.dbm = dbm;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public WifiWanIP getWanIP() {
        return wanIP;
    }

    public void setWanIP(WifiWanIP wanIP) {
        this.wanIP = wanIP;
    }

    public int getDefault() {
        return Default;
    }

    public void setDefault(int Default) {
        this.Default = Default;
    }

    public int getDhcpStatus() {
        return dhcpStatus;
    }

    public void setDhcpStatus(int dhcpStatus) {
        this.dhcpStatus = dhcpStatus;
    }
}
