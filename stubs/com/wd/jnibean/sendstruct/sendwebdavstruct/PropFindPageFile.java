package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a WebDAV command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class PropFindPageFile extends SendWebDav {
    private int pageIndex;
    private int pageSize = 10000;
    private int sortMode;
    private int sortDir;

    public PropFindPageFile(String opt, String ip, int port) {
        super(opt, ip, port);
    }

    public PropFindPageFile(String opt, String ip, int pageIndex, int pageSize, int sortMode, int sortDir, int port) { this(opt, ip, port); this.pageIndex = pageIndex; this.pageSize = pageSize; this.sortMode = sortMode; this.sortDir = sortDir; }

    public void setPageValue(int pageIndex, int pageSize) { this.pageIndex = pageIndex; this.pageSize = pageSize; }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getSortDir() {
        return sortDir;
    }
}
