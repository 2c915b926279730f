/*
 * Stand-in for libvlc's VLCUtil. Without the native demuxer the codecs of a file are unknown, so
 * getDecoders answers null, which the project reads as "no AC3/DTS audio".
 */
package org.videolan.libvlc.util;

public class VLCUtil {
    public static String[] getDecoders(String path) {
        return null;
    }
}
