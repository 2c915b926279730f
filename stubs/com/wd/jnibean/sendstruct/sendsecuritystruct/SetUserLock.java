package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetUserLock extends SendStruct {
    private String userName = "";
    private int lock;

    public SetUserLock(String ip, int port) {
        super(ip, port);
    }

    public SetUserLock(String userName, int lock, String ip, int port) { this(ip, port); this.userName = userName; this.lock = lock; }

    public String getUserName() {
        return userName;
    }

    public int getLock() {
        return lock;
    }
}
