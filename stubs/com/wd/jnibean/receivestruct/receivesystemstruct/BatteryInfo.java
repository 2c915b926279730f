package com.wd.jnibean.receivestruct.receivesystemstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BatteryInfo {
    private String mBattery;
    private boolean lshutdown;
    private boolean mCharge;
    private boolean mTempeB;

    public String getmBattery() {
        return mBattery;
    }

    public void setmBattery(String mBattery) {
        this.mBattery = mBattery;
    }

    public boolean isLshutdown() {
        return lshutdown;
    }

    public void setLshutdown(boolean lshutdown) {
        this.lshutdown = lshutdown;
    }

    public boolean ismCharge() {
        return mCharge;
    }

    public void setmCharge(boolean mCharge) {
        this.mCharge = mCharge;
    }

    public boolean ismTempeB() {
        return mTempeB;
    }

    public void setmTempeB(boolean mTempeB) {
        this.mTempeB = mTempeB;
    }
}
