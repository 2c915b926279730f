package com.renvenix.bean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class FileInfo {
    private String fileName = "";
    private String filePath = "";
    private long fileSize;
    private long fileMotifyTime;
    private boolean folder;
    private int fileAtrr;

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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileMotifyTime() {
        return fileMotifyTime;
    }

    public void setFileMotifyTime(long fileMotifyTime) {
        this.fileMotifyTime = fileMotifyTime;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public int getFileAtrr() {
        return fileAtrr;
    }

    public void setFileAtrr(int fileAtrr) {
        this.fileAtrr = fileAtrr;
    }
}
