package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetBaiduDownList extends SendStruct {
    private int count;
    private int startPos;

    public GetBaiduDownList(String ip, int port) {
        super(ip, port);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
