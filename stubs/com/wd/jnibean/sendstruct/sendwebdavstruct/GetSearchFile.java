package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a WebDAV command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class GetSearchFile extends SendWebDav {
    private String keyWord = "";
    private int startPos;
    private int count;

    public GetSearchFile(String opt, String ip, int port) {
        super(opt, ip, port);
    }

    public GetSearchFile(String opt, String ip, String keyWord, int startPos, int count, int port) { this(opt, ip, port); this.keyWord = keyWord; this.startPos = startPos; this.count = count; }

    public String getKeyWord() {
        return keyWord;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getCount() {
        return count;
    }
}
