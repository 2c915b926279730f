package com.wd.jnibean.taskreceive;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class TaskReceive {
    private int recallType;
    private RecErrorInfo errorinfo = new RecErrorInfo();
    private Object receiveData;

    public int getRecallType() {
        return recallType;
    }

    public void setRecallType(int recallType) {
        this.recallType = recallType;
    }

    public RecErrorInfo getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(RecErrorInfo errorinfo) {
        this.errorinfo = errorinfo;
    }

    public Object getReceiveData() {
        return receiveData;
    }

    public void setReceiveData(Object receiveData) {
        this.receiveData = receiveData;
    }
}
