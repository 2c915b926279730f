package com.wd.jnibean.sendstruct.sendCloudstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class CloudDeleteVirtualFile extends SendStruct {
    private String path = "";
    private int dir;

    public CloudDeleteVirtualFile(String ip, int port) {
        super(ip, port);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }
}
