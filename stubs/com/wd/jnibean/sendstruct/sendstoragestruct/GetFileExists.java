package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetFileExists extends SendStruct {
    private String path = "";
    private long size;
    private int isFolder;
    private int flag;

    public GetFileExists(String ip, int port) {
        super(ip, port);
    }

    public GetFileExists(String ip, int port, String path, long size, int isFolder, int flag) { this(ip, port); this.path = path; this.size = size; this.isFolder = isFolder; this.flag = flag; }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public int getFlag() {
        return flag;
    }
}
