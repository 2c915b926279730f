package com.wd.jnibean.receivestruct.receivewebdavstruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ReceiveSearchFileList {
    private List<ReceiveWebdavProfindFileInfo> mListFolderInfo = new ArrayList<ReceiveWebdavProfindFileInfo>();
    private List<ReceiveWebdavProfindFileInfo> mListAppInfo = new ArrayList<ReceiveWebdavProfindFileInfo>();
    private String mSeachStatu = "stop";

    public List<ReceiveWebdavProfindFileInfo> getmListFolderInfo() {
        return mListFolderInfo;
    }

    public List<ReceiveWebdavProfindFileInfo> getmListAppInfo() {
        return mListAppInfo;
    }

    public String getmSeachStatu() {
        return mSeachStatu;
    }

    public void setmSeachStatu(String mSeachStatu) {
        this.mSeachStatu = mSeachStatu;
    }
}
