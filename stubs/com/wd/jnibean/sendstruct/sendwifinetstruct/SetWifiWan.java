package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanPPPOE;
import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetWifiWan extends SendStruct {
    private int mode;
    private WifiWanIP wanIP;
    private WifiWanPPPOE wanPPPOE;

    public SetWifiWan(String ip, int port) {
        super(ip, port);
    }

    public SetWifiWan(int mode, WifiWanIP wanIP, WifiWanPPPOE wanPPPOE, String ip, int port) { this(ip, port); this.mode = mode; this.wanIP = wanIP; this.wanPPPOE = wanPPPOE; }

    public int getMode() {
        return mode;
    }

    public WifiWanIP getWanIP() {
        return wanIP;
    }

    public WifiWanPPPOE getWanPPPOE() {
        return wanPPPOE;
    }
}
