package com.wd.jnibean.receivestruct.receiveBaidustruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduDownListInfo {
    private List<BaiduDownloadStatus> downloadList = new ArrayList<BaiduDownloadStatus>();

    public List<BaiduDownloadStatus> getDownloadList() {
        return downloadList;
    }
}
