package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SendWebDav extends SendStruct {
    private SendWebDavParam sendWebDavParam;

    public SendWebDav(String opt, String ip, int port) { super(ip, port); sendWebDavParam = new SendWebDavParam(opt, ip, port); }

    public SendWebDavParam getSendWebDavParam() {
        return sendWebDavParam;
    }
}
