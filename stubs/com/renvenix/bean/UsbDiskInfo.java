package com.renvenix.bean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class UsbDiskInfo implements java.io.Serializable {
    private long diskAllSize;
    private long diskAvailSize;
    private long diskUsedSize;
    private int diskPartNumb;

    public long getDiskAllSize() {
        return diskAllSize;
    }

    public void setDiskAllSize(long diskAllSize) {
        this.diskAllSize = diskAllSize;
    }

    public long getDiskAvailSize() {
        return diskAvailSize;
    }

    public void setDiskAvailSize(long diskAvailSize) {
        this.diskAvailSize = diskAvailSize;
    }

    public long getDiskUsedSize() {
        return diskUsedSize;
    }

    public void setDiskUsedSize(long diskUsedSize) {
        this.diskUsedSize = diskUsedSize;
    }

    public int getDiskPartNumb() {
        return diskPartNumb;
    }

    public void setDiskPartNumb(int diskPartNumb) {
        this.diskPartNumb = diskPartNumb;
    }
}
