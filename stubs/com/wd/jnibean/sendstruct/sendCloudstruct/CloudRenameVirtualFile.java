package com.wd.jnibean.sendstruct.sendCloudstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class CloudRenameVirtualFile extends SendStruct {
    private String from = "";
    private String to = "";

    public CloudRenameVirtualFile(String ip, int port) {
        super(ip, port);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
