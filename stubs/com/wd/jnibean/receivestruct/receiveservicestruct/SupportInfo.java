package com.wd.jnibean.receivestruct.receiveservicestruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SupportInfo {
    private boolean baidupcs;
    private boolean displayBettery;
    private boolean dropbox;

    public boolean getBaidupcs() {
        return baidupcs;
    }

    public void setBaidupcs(boolean baidupcs) {
        this.baidupcs = baidupcs;
    }

    public boolean getDisplayBettery() {
        return displayBettery;
    }

    public void setDisplayBettery(boolean displayBettery) {
        this.displayBettery = displayBettery;
    }

    public boolean getDropbox() {
        return dropbox;
    }

    public void setDropbox(boolean dropbox) {
        this.dropbox = dropbox;
    }
}
