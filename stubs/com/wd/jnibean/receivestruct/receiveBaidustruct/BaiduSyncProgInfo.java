package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduSyncProgInfo {
    private BaiduDLProgInfo downloadProgInfo = new BaiduDLProgInfo();
    private int waitDownTaskCount;

    public BaiduDLProgInfo getDownloadProgInfo() {
        return downloadProgInfo;
    }

    public int getWaitDownTaskCount() {
        return waitDownTaskCount;
    }

    public void setWaitDownTaskCount(int waitDownTaskCount) {
        this.waitDownTaskCount = waitDownTaskCount;
    }
}
