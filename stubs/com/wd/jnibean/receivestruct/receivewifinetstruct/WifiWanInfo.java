package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class WifiWanInfo {
    private WifiWanPPPOE wanPPPOE = new WifiWanPPPOE();
    private int mode;
    private WifiWanIP wanIP = new WifiWanIP();

    public WifiWanPPPOE getWanPPPOE() {
        return wanPPPOE;
    }

    public void setWanPPPOE(WifiWanPPPOE wanPPPOE) {
        this.wanPPPOE = wanPPPOE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public WifiWanIP getWanIP() {
        return wanIP;
    }

    public void setWanIP(WifiWanIP wanIP) {
        this.wanIP = wanIP;
    }
}
