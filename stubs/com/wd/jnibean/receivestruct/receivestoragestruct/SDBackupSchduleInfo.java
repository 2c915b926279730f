package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SDBackupSchduleInfo {
    private int schdule;
    private int startflag;

    public int getSchdule() {
        return schdule;
    }

    public void setSchdule(int schdule) {
        this.schdule = schdule;
    }

    public int getStartflag() {
        return startflag;
    }

    public void setStartflag(int startflag) {
        this.startflag = startflag;
    }
}
