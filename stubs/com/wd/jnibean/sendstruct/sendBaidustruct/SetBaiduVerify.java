package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetBaiduVerify extends SendStruct {
    private String verifycode = "";

    public SetBaiduVerify(String ip, int port) {
        super(ip, port);
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getVerifycode() {
        return verifycode;
    }
}
