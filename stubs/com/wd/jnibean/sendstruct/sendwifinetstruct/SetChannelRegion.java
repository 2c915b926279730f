package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetChannelRegion extends SendStruct {
    private String country = "";
    private int band;

    public SetChannelRegion(String ip, int port) {
        super(ip, port);
    }

    public SetChannelRegion(String country, int band, String ip, int port) { this(ip, port); this.country = country; this.band = band; }

    public String getCountry() {
        return country;
    }

    public int getBand() {
        return band;
    }
}
