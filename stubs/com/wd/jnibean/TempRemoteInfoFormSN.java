package com.wd.jnibean;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class TempRemoteInfoFormSN {
    private String devId;
    private String serverDevId;
    private String serverLicense;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getServerDevId() {
        return serverDevId;
    }

    public void setServerDevId(String serverDevId) {
        this.serverDevId = serverDevId;
    }

    public String getServerLicense() {
        return serverLicense;
    }

    public void setServerLicense(String serverLicense) {
        this.serverLicense = serverLicense;
    }
}
