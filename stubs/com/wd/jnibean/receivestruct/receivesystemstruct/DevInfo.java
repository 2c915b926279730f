/*
 * Holds ten device description strings, each starting empty, with plain getters and setters that
 * store whatever is passed, null included, without any check.
 */
package com.wd.jnibean.receivestruct.receivesystemstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DevInfo {
    private String name = "";
    private String SN = "";
    private String version = "";
    private String vendor = "";
    private String typeLine = "";
    private String modules = "";
    private String compatibility = "";
    private String mac0 = "";
    private String mac1 = "";
    private String XLSN = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getTypeLine() {
        return typeLine;
    }

    public void setTypeLine(String typeLine) {
        this.typeLine = typeLine;
    }

    public String getModules() {
        return modules;
    }

    public void setModules(String modules) {
        this.modules = modules;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public String getMac0() {
        return mac0;
    }

    public void setMac0(String mac0) {
        this.mac0 = mac0;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getXLSN() {
        return XLSN;
    }

    public void setXLSN(String XLSN) {
        this.XLSN = XLSN;
    }
}
