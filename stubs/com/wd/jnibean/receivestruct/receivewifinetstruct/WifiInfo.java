package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class WifiInfo implements java.io.Serializable {
    private int hideSsid;
    private int userSetChannel;
    private String SSID = "";
    private String passwd = "";
    private int mode;
    private int security;
    private String encrypType = "";
    private int channel;

    public void clearValue() { SSID = ""; passwd = ""; mode = 0; security = 0; encrypType = ""; channel = 0; }

    public int getHideSsid() {
        return hideSsid;
    }

    public void setHideSsid(int hideSsid) {
        this.hideSsid = hideSsid;
    }

    public int getUserSetChannel() {
        return userSetChannel;
    }

    public void setUserSetChannel(int userSetChannel) {
        this.userSetChannel = userSetChannel;
    }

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getEncrypType() {
        return encrypType;
    }

    public void setEncrypType(String encrypType) {
        this.encrypType = encrypType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
