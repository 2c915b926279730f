package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduDLProgInfo {
    private long finshSize;
    private String filePath = "";

    public long getFinshSize() {
        return finshSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFinshSize(long finshSize) {
        this.finshSize = finshSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
