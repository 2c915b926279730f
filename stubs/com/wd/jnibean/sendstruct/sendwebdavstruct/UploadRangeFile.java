package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a WebDAV command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class UploadRangeFile extends SendWebDav {
    private String userName = "";
    private String filePath = "";
    private String saveName = "";
    private String lastModifiedTime = "";
    private long range;
    private int opt;

    public UploadRangeFile(String opt, String ip, int port) {
        super(opt, ip, port);
    }

    public UploadRangeFile(String savePath, String userName, String filePath, String saveName, long range, int opt, String ip, int port) { this(savePath, ip, port); this.userName = userName; this.filePath = filePath; this.saveName = saveName; this.range = range; this.opt = opt; }

    public UploadRangeFile(String savePath, String userName, String filePath, String saveName, String lastModifiedTime, long range, int opt, String ip, int port) { this(savePath, userName, filePath, saveName, range, opt, ip, port); this.lastModifiedTime = lastModifiedTime; }

    public String getUserName() {
        return userName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public long getRange() {
        return range;
    }

    public int getOptType() {
        return opt;
    }
}
