package com.wd.jnibean.receivestruct.receivesystemstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class LicenseInfo {
    private String device = "";
    private String license = "";

    public void setValue(String device, String license) { this.device = device; this.license = license; }

    public String getDevice() {
        return device;
    }

    public String getLicense() {
        return license;
    }
}
