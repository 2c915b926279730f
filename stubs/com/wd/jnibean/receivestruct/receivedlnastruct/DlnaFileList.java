package com.wd.jnibean.receivestruct.receivedlnastruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DlnaFileList {
    private List<DlnaFileInfo> listFolderInfo = new ArrayList<DlnaFileInfo>();
    private List<DlnaFileInfo> listAppInfo = new ArrayList<DlnaFileInfo>();

    public List<DlnaFileInfo> getListFolderInfo() {
        return listFolderInfo;
    }

    public List<DlnaFileInfo> getListAppInfo() {
        return listAppInfo;
    }

    public void addListAppInfo(DlnaFileInfo info) {
        listAppInfo.add(info);
    }
}
