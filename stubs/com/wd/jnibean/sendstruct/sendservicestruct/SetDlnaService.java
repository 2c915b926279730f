package com.wd.jnibean.sendstruct.sendservicestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetDlnaService extends SendStruct {
    private int status;

    public SetDlnaService(String ip, int port) {
        super(ip, port);
    }

    public SetDlnaService(int status, String ip, int port) { this(ip, port); this.status = status; }

    public int getStatus() {
        return status;
    }
}
