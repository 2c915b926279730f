/*
 * Holds device-link fields as plain values with getters and setters; each string field starts as
 * an empty string and mCurOpt starts at zero, and the setters store whatever they are given
 * without any check.
 */
package com.wd.jnibean;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DeviceInfo {
    private String mId = "";
    private String mIp = "";
    private String mName = "";
    private String mDType = "";
    private String DTypeLine = "";
    private String mFactory = "";
    private String version = "";
    private String mac0 = "";
    private String mac1 = "";
    private String SSID = "";
    private String pid = "";
    private int mCurOpt;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmIp() {
        return mIp;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmDType() {
        return mDType;
    }

    public void setmDType(String mDType) {
        this.mDType = mDType;
    }

    public String getDTypeLine() {
        return DTypeLine;
    }

    public void setDTypeLine(String DTypeLine) {
        this.DTypeLine = DTypeLine;
    }

    public String getmFactory() {
        return mFactory;
    }

    public void setmFactory(String mFactory) {
        this.mFactory = mFactory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac0() {
        return mac0;
    }

    public void setMac0(String mac0) {
        this.mac0 = mac0;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getmCurOpt() {
        return mCurOpt;
    }

    public void setmCurOpt(int mCurOpt) {
        this.mCurOpt = mCurOpt;
    }
}
