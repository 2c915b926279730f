package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetBaiduPause extends SendStruct {
    private String act = "";
    private String filename = "";

    public SetBaiduPause(String ip, int port) {
        super(ip, port);
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAct() {
        return act;
    }

    public String getFilename() {
        return filename;
    }
}
