package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetHostName extends SendStruct {
    private String hostName = "";

    public SetHostName(String ip, int port) {
        super(ip, port);
    }

    public SetHostName(String hostName, String ip, int port) { this(ip, port); this.hostName = hostName; }

    public String getHostName() {
        return hostName;
    }
}
