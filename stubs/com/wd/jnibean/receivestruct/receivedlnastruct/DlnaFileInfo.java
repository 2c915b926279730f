package com.wd.jnibean.receivestruct.receivedlnastruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DlnaFileInfo {
    private String fileID = "";
    private String fileName = "";
    private String filePath = "";
    private String fileSize = "";
    private String fileType = "";
    private String fileTime = "";

    public void setFileInfoValue(String fileID, String fileName, String filePath, String fileSize, String fileType, String fileTime) { this.fileID = fileID; this.fileName = fileName; this.filePath = filePath; this.fileSize = fileSize; this.fileType = fileType; this.fileTime = fileTime; }

    public String getFileID() {
        return fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileTime() {
        return fileTime;
    }
}
