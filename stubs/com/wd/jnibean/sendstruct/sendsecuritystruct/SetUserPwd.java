package com.wd.jnibean.sendstruct.sendsecuritystruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetUserPwd extends SendStruct {
    private String userName = "";
    private String password = "";

    public SetUserPwd(String ip, int port) {
        super(ip, port);
    }

    public SetUserPwd(String userName, String password, String ip, int port) { this(ip, port); this.userName = userName; this.password = password; }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
