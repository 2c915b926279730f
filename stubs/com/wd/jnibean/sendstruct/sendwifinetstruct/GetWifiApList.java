package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetWifiApList extends SendStruct {
    private boolean encoded;
    private int band;

    public GetWifiApList(String ip, int port) {
        super(ip, port);
    }

    public GetWifiApList(boolean encoded, int band, String ip, int port) { this(ip, port); this.encoded = encoded; this.band = band; }

    /** True when the network names come back URL-encoded. */
    public boolean isEncoded() {
        return encoded;
    }

    public int getBand() {
        return band;
    }
}
