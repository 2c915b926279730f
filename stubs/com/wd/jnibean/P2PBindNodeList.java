package com.wd.jnibean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class P2PBindNodeList {
    private List<P2PBindNode> listP2pBindNode = new ArrayList<P2PBindNode>();

    public List<P2PBindNode> getListP2pBindNode() {
        return listP2pBindNode;
    }
}
