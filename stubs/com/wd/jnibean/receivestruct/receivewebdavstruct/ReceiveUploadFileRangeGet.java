package com.wd.jnibean.receivestruct.receivewebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ReceiveUploadFileRangeGet {
    private long tmpRange;

    public long getTmpRange() {
        return tmpRange;
    }

    public void setTmpRange(long tmpRange) {
        this.tmpRange = tmpRange;
    }
}
