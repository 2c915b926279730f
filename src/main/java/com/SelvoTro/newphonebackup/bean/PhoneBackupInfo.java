package com.SelvoTro.newphonebackup.bean;

/**
 * One picture or video already backed up to a device: which device (serial), which file (name,
 * size, time), and the camera list and backup path it went to.
 */
public class PhoneBackupInfo {

    private int photoId;
    private String sn;
    private String name;
    private long size;
    private long time;
    private String cameraList;
    private String defaultpath;

    public PhoneBackupInfo(int photoId, String sn, String name, long size, long time, String cameraList,
                           String defaultpath) {
        this.photoId = photoId;
        this.sn = sn;
        this.name = name;
        this.size = size;
        this.time = time;
        this.cameraList = cameraList;
        this.defaultpath = defaultpath;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public String getCameraList() {
        return cameraList;
    }

    public String getDefaultpath() {
        return defaultpath;
    }
}
