package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetDirFreeSize extends SendStruct {
    private String path = "";

    public GetDirFreeSize(String ip, int port) {
        super(ip, port);
    }

    public GetDirFreeSize(String ip, int port, String path) { this(ip, port); this.path = path; }

    public String getPath() {
        return path;
    }
}
