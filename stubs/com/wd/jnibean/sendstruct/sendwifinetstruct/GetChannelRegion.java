package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetChannelRegion extends SendStruct {
    private int band;

    public GetChannelRegion(String ip, int port) {
        super(ip, port);
    }

    public GetChannelRegion(int band, String ip, int port) { this(ip, port); this.band = band; }

    public int getBand() {
        return band;
    }
}
