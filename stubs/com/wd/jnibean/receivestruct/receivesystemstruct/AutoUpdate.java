package com.wd.jnibean.receivestruct.receivesystemstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class AutoUpdate {
    private String localFirmwareVersion = "";
    private String newFirmwareVersion = "";

    public String getLocalFirmwareVersion() {
        return localFirmwareVersion;
    }

    public void setLocalFirmwareVersion(String localFirmwareVersion) {
        this.localFirmwareVersion = localFirmwareVersion;
    }

    public String getNewFirmwareVersion() {
        return newFirmwareVersion;
    }

    public void setNewFirmwareVersion(String newFirmwareVersion) {
        this.newFirmwareVersion = newFirmwareVersion;
    }
}
