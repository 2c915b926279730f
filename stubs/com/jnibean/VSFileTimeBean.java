package com.jnibean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class VSFileTimeBean {
    private long mModifyTime;

    public long getmModifyTime() {
        return mModifyTime;
    }

    public void setmModifyTime(long mModifyTime) {
        this.mModifyTime = mModifyTime;
    }
}
