package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetBaidupcsMultidown extends SendStruct {
    private int on;

    public SetBaidupcsMultidown(String ip, int port) {
        super(ip, port);
    }

    public void setOn(int on) {
        this.on = on;
    }

    public int getOn() {
        return on;
    }
}
