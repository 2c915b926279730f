package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ListenDiskInfoList {
    private List<ListenDiskInfo> listListenDiskInfo = new ArrayList<ListenDiskInfo>();

    public List<ListenDiskInfo> getListListenDiskInfo() {
        return listListenDiskInfo;
    }
}
