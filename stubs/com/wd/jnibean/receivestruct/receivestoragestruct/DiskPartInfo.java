package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DiskPartInfo {
    private String path = "";
    private long total;
    private long free;
    private long unFree;
    private boolean used;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    public long getUnFree() {
        return unFree;
    }

    public void setUnFree(long unFree) {
        this.unFree = unFree;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
