package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetTimeZone extends SendStruct {
    private String zone = "";
    private long time;

    public SetTimeZone(String ip, int port) {
        super(ip, port);
    }

    public SetTimeZone(String zone, long time, String ip, int port) { this(ip, port); this.zone = zone; this.time = time; }

    public String getZone() {
        return zone;
    }

    public long getTime() {
        return time;
    }
}
