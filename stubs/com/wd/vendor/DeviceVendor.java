package com.wd.vendor;

/**
 * Stand-in for the storage device maker's link library (not available here): the vendor name the
 * app sets for the link.
 */
public class DeviceVendor {
    public static String DEVICEVENDOR = "";
}
