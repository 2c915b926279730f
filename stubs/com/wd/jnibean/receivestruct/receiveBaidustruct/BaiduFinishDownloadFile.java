package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduFinishDownloadFile {
    private String filename = "";
    private String size = "0";
    private String LTime = "0";
    private EelectType electType = EelectType.NONE;

    public enum EelectType { NONE, NO_SELECT_TYPE, SELECTED_TYPE }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLTime() {
        return LTime;
    }

    public EelectType getElectType() {
        return electType;
    }

    public void setElectType(EelectType electType) {
        this.electType = electType;
    }

    public void setLTime(String LTime) {
        this.LTime = LTime;
    }
}
