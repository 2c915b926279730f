package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a WebDAV command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DownloadRangeFile extends SendWebDav {
    private String savePath = "";

    public DownloadRangeFile(String opt, String ip, int port) {
        super(opt, ip, port);
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
