package com.wd.jnibean.receivestruct.receivesecuritystruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class AclDirList {
    private List<AclPathInfo> listAclInfo = new ArrayList<AclPathInfo>();
    private List<AclPathInfo> listWriteAclInfo = new ArrayList<AclPathInfo>();

    public List<AclPathInfo> getListAclInfo() {
        return listAclInfo;
    }

    public List<AclPathInfo> getListWriteAclInfo() {
        return listWriteAclInfo;
    }
}
