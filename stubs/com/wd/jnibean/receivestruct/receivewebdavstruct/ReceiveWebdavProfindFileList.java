package com.wd.jnibean.receivestruct.receivewebdavstruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ReceiveWebdavProfindFileList {
    private List<ReceiveWebdavProfindFileInfo> listFolderInfo = new ArrayList<ReceiveWebdavProfindFileInfo>();
    private List<ReceiveWebdavProfindFileInfo> listAppInfo = new ArrayList<ReceiveWebdavProfindFileInfo>();

    public List<ReceiveWebdavProfindFileInfo> getListFolderInfo() {
        return listFolderInfo;
    }

    public List<ReceiveWebdavProfindFileInfo> getListAppInfo() {
        return listAppInfo;
    }
}
