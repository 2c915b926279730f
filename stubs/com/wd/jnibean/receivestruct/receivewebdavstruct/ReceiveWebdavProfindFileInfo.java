package com.wd.jnibean.receivestruct.receivewebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class ReceiveWebdavProfindFileInfo {
    private String fileName = "";
    private String filePath = "";
    private String fileSize = "0";
    private String fileTime = "";
    private String fileUserPerm = "rw";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public String getFileUserPerm() {
        return fileUserPerm;
    }

    public void setFileUserPerm(String fileUserPerm) {
        this.fileUserPerm = fileUserPerm;
    }
}
