package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DiskPartInfoList {
    private String devName = "";
    private long size;
    private List<DiskPartInfo> listDiskPartInfo = new ArrayList<DiskPartInfo>();

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<DiskPartInfo> getListDiskPartInfo() {
        return listDiskPartInfo;
    }
}
