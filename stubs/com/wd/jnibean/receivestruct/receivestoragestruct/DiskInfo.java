package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DiskInfo {
    private String diskName = "";
    private String nickySecond = "";
    private String vendor = "";

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public String getNickySecond() {
        return nickySecond;
    }

    public void setNickySecond(String nickySecond) {
        this.nickySecond = nickySecond;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
