package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SendWebDavParam {
    private String IP = "";
    private int port;
    private String opt = "";

    public SendWebDavParam(String opt, String ip, int port) { this.opt = opt; this.IP = ip; this.port = port; }

    public String getIP() {
        return IP;
    }

    public int getPort() {
        return port;
    }

    public String getOpt() {
        return opt;
    }
}
