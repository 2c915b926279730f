package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduLinkState {
    private int link;
    private int sync;

    public int getLink() {
        return link;
    }

    public int getSync() {
        return sync;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
