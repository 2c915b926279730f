package com.jni;

/**
 * Stand-in for the USB (AOA/OTG) storage device's native library (not available here): the
 * search state it keeps between a search and the reading of its results.
 */
public class UstorageDevice {
    public static class UstorageSearchInfo {
        public int count;
    }
}
