package com.jnibean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class VSFileInfoBean {
    private String mFileName = "";
    private String mFilePath = "";
    private long mFileSize;
    private VSFileTimeBean mFileTime = new VSFileTimeBean();
    private int mFileAttr;
    private boolean mIsFile;

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public VSFileTimeBean getmFileTime() {
        return mFileTime;
    }

    public void setmFileTime(VSFileTimeBean mFileTime) {
        this.mFileTime = mFileTime;
    }

    public int getmFileAttr() {
        return mFileAttr;
    }

    public void setmFileAttr(int mFileAttr) {
        this.mFileAttr = mFileAttr;
    }

    public boolean ismIsFile() {
        return mIsFile;
    }

    public void setmIsFile(boolean mIsFile) {
        this.mIsFile = mIsFile;
    }
}
