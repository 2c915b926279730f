package com.wd.jnibean.recallhandle;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class RecallProgressInfo {
    private Integer porgress = 0;
    private long totalSize;

    public Integer getPorgress() {
        return porgress;
    }

    public void setPorgress(Integer porgress) {
        this.porgress = porgress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
