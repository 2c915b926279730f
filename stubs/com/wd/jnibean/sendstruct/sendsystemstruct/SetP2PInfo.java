package com.wd.jnibean.sendstruct.sendsystemstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetP2PInfo extends SendStruct {
    private String expires = "";
    private String SN = "";
    private String uuid = "";

    public SetP2PInfo(String ip, int port) {
        super(ip, port);
    }

    public SetP2PInfo(String expires, String sn, String uuid, String ip, int port) { this(ip, port); this.expires = expires; this.SN = sn; this.uuid = uuid; }

    public String getExpires() {
        return expires;
    }

    public String getSN() {
        return SN;
    }

    public String getUuid() {
        return uuid;
    }
}
