package com.wd.jnibean.registerinfo;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ConnectMode {
    private int mode;
    private int timeOut;
    private int retry;

    public ConnectMode(int mode, int timeOut, int retry) { this.mode = mode; this.timeOut = timeOut; this.retry = retry; }
}
