package com.wd.jnibean.registerinfo;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class RegisterInfo {
    private String ID;
    private String IP;
    private String userName;
    private String password;
    private ConnectMode connectMode;
    private int userRight;
    private long timeOut;
    private long retryInternal;
    private int port = 80;

    public RegisterInfo(String id, String ip, String userName, String password, ConnectMode connectMode, int userRight, long timeOut, long retryInternal) { this.ID = id; this.IP = ip; this.userName = userName; this.password = password; this.connectMode = connectMode; this.userRight = userRight; this.timeOut = timeOut; this.retryInternal = retryInternal; }

    public RegisterInfo(String id, String ip, String userName, String password, ConnectMode connectMode, int userRight, long timeOut, long retryInternal, int port) { this(id, ip, userName, password, connectMode, userRight, timeOut, retryInternal); this.port = port; }

    public String getID() {
        return ID;
    }

    public String getIP() {
        return IP;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }
}
