package com.wd.jnibean.receivestruct.receiveCloudstruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ListCloudSyncInfo {
    private List<CloudSyncInfo> list = new ArrayList<CloudSyncInfo>();

    public List<CloudSyncInfo> getList() {
        return list;
    }

    public void add(CloudSyncInfo info) {
        list.add(info);
    }
}
