package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduDownloadStatus {
    private String path = "";
    private String size = "0";
    private String status = "";
    private String DLNow = "0";
    private EselectType selectType = EselectType.NONE;

    public enum EselectType { NONE, NO_SELECT_TYPE, SELECTED_TYPE }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDLNow() {
        return DLNow;
    }

    public void setDLNow(String DLNow) {
        this.DLNow = DLNow;
    }

    public EselectType getSelectType() {
        return selectType;
    }

    public void setSelectType(EselectType selectType) {
        this.selectType = selectType;
    }
}
