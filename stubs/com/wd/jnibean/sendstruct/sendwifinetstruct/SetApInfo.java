package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetApInfo extends SendStruct {
    private WifiInfo wifiInfo;
    private WifiWanIP wanIP;
    private int dhcpMode;
    private int active;

    public SetApInfo(String ip, int port) {
        super(ip, port);
    }

    public SetApInfo(WifiInfo wifiInfo, WifiWanIP wanIP, int dhcpMode, int active, String ip, int port) { this(ip, port); this.wifiInfo = wifiInfo; this.wanIP = wanIP; this.dhcpMode = dhcpMode; this.active = active; }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public WifiWanIP getWanIP() {
        return wanIP;
    }

    public int getDhcpMode() {
        return dhcpMode;
    }

    public int getActive() {
        return active;
    }
}
