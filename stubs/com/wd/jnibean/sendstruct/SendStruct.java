package com.wd.jnibean.sendstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SendStruct {
    private String IP = "";
    private int port;

    public SendStruct(String ip, int port) { this.IP = ip; this.port = port; }

    public String getIP() {
        return IP;
    }

    public int getPort() {
        return port;
    }
}
