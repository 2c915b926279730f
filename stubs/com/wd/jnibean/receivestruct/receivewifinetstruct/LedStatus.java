package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class LedStatus {
    private int wifiLedStatus;
    private int internetLedStatus;

    public int getWifiLedStatus() {
        return wifiLedStatus;
    }

    public void setWifiLedStatus(int wifiLedStatus) {
        this.wifiLedStatus = wifiLedStatus;
    }

    public int getInternetLedStatus() {
        return internetLedStatus;
    }

    public void setInternetLedStatus(int internetLedStatus) {
        this.internetLedStatus = internetLedStatus;
    }
}
