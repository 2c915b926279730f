package com.jnibean;

/**
 * Stand-in for the USB (AOA/OTG) storage device's library (not available here): the device type
 * it reports (ftype above 0 is valid; maxlun is the number of disks).
 */
public class DevTypeInfo {
    public int ftype;
    public int maxlun;
}
