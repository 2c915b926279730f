package com.renvenix.bean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): a structure it fills.
 * Called members only; filled by the stand-in USB device in com.jni.
 */
public class ProccessPointInfo {
    private int process;
    private boolean isCancel;

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public boolean getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }
}
