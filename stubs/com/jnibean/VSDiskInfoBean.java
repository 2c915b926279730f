package com.jnibean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class VSDiskInfoBean {
    private long mTotalSize;
    private long mAvailSize;
    private long mUsedSize;
    private int mPartNumb;

    public long getmTotalSize() {
        return mTotalSize;
    }

    public void setmTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    public long getmAvailSize() {
        return mAvailSize;
    }

    public void setmAvailSize(long mAvailSize) {
        this.mAvailSize = mAvailSize;
    }

    public long getmUsedSize() {
        return mUsedSize;
    }

    public void setmUsedSize(long mUsedSize) {
        this.mUsedSize = mUsedSize;
    }

    public int getmPartNumb() {
        return mPartNumb;
    }

    public void setmPartNumb(int mPartNumb) {
        this.mPartNumb = mPartNumb;
    }
}
