package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DiskInfoList {
    private List<DiskInfo> mListDiskInfo = new ArrayList<DiskInfo>();

    public List<DiskInfo> getmListDiskInfo() {
        return mListDiskInfo;
    }

    public void clearList() {
        mListDiskInfo.clear();
    }
}
