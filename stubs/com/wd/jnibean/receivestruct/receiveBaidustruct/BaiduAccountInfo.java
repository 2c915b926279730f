package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduAccountInfo {
    private String UName = "";
    private String quota = "0";
    private String used = "0";
    private int sync;
    private int multi_down;

    public String getUName() {
        return UName;
    }

    public String getQuota() {
        return quota;
    }

    public String getUsed() {
        return used;
    }

    public int getSync() {
        return sync;
    }

    public int getMulti_down() {
        return multi_down;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setMulti_down(int multi_down) {
        this.multi_down = multi_down;
    }
}
