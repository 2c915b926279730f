package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a WebDAV command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class UploadFile extends SendWebDav {
    private String saveName = "";
    private String userName = "";
    private String filePath = "";

    public UploadFile(String opt, String ip, int port) {
        super(opt, ip, port);
    }

    public UploadFile(String savePath, String saveName, String userName, String ip, int port) { this(savePath, ip, port); this.saveName = saveName; this.userName = userName; }

    public String getSaveName() {
        return saveName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
