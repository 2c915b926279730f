package com.wd.jnibean.sendstruct.sendstoragestruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetBrandDskMonitorInfo extends SendStruct {

    public GetBrandDskMonitorInfo(String ip, int port) {
        super(ip, port);
    }

    public GetBrandDskMonitorInfo(String ip) { this(ip, 80); }
}
