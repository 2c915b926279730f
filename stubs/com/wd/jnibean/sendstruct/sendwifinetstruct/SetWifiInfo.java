package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetWifiInfo extends SendStruct {
    private WifiInfo wifiInfo;

    public SetWifiInfo(String ip, int port) {
        super(ip, port);
    }

    public SetWifiInfo(WifiInfo wifiInfo, String ip, int port) { this(ip, port); this.wifiInfo = wifiInfo; }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }
}
