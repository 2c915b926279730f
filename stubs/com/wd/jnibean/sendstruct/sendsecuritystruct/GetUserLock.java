package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetUserLock extends SendStruct {
    private String userName = "";

    public GetUserLock(String ip, int port) {
        super(ip, port);
    }

    public GetUserLock(String userName, String ip, int port) { this(ip, port); this.userName = userName; }

    public String getUserName() {
        return userName;
    }
}
