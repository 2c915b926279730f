package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetWifiClientClear extends SendStruct {
    private String SSID = "";
    private int isDefault;

    public SetWifiClientClear(String ip, int port) {
        super(ip, port);
    }

    public SetWifiClientClear(String ssid, int isDefault, String ip, int port) { this(ip, port); this.SSID = ssid; this.isDefault = isDefault; }

    public String getSSID() {
        return SSID;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
