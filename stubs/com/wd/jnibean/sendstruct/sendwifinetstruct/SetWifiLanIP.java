package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetWifiLanIP extends SendStruct {
    private String lanIP = "";
    private String mask = "";

    public SetWifiLanIP(String ip, int port) {
        super(ip, port);
    }

    public SetWifiLanIP(String lanIP, String mask, String ip, int port) { this(ip, port); this.lanIP = lanIP; this.mask = mask; }

    public String getLanIP() {
        return lanIP;
    }

    public String getMask() {
        return mask;
    }
}
