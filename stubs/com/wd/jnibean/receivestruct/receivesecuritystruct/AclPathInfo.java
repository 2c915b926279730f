package com.wd.jnibean.receivestruct.receivesecuritystruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class AclPathInfo {
    private String name = "";
    private String path = "";
    private String nicky = "";
    private String limit = "rw";

    public AclPathInfo(String name, String path, String nicky, String limit) { this.name = name; this.path = path; this.nicky = nicky; this.limit = limit; }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getNicky() {
        return nicky;
    }

    public String getLimit() {
        return limit;
    }
}
