package com.jni.logmanage;

/**
 * Stand-in for the USB storage device library's log switch (not available here).
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
