/*
 * Mutable holder for one storage card or partition as shown in a selection list: its default path,
 * volume name, file system type, the UsbDiskInfo it came from, how its info was obtained, its card
 * type, two size strings, and flags for selection and for showing the volume name. It has no
 * logic. Each getter returns its field exactly as the matching setter stored it, and unset fields
 * keep Java defaults (null, 0, false).
 */
package com.SelvoTro.setting.bean;

import com.renvenix.bean.UsbDiskInfo;

public class StorageCardInfoBean {

    private String defaultPath;		//当前选中盘符的默认路径
    private String volumeName;		//盘的名称
    private int fileSystemType;		//文件系统分区类型
    private boolean isSelect;		//是否选中		dafault: false

    private UsbDiskInfo deviceInfo;		// 返回的存储信息
    private int cardInfoGetType;		// 存储信息的获取方式
    private int cardType;				//存储卡类型：内置存储、外置存储SD
    private String cardInfoAvailable;	//存储空间使用量或剩余量
    private String cardInfoUsed;		//存储空间容量
    private boolean isShowVolumeName;	// 选择时是否需要显示volume name		//dafault: false

    public int getCardType() {
        return cardType;
    }
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
    public UsbDiskInfo getDeviceInfo() {
        return deviceInfo;
    }
    public void setDeviceInfo(UsbDiskInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Despite the is prefix, this returns the int retrieval mode set by setCardInfoGetType, not a
     * boolean; it is 0 until set.
     */
    public int isCardInfoGetType() {
        return cardInfoGetType;
    }
    public void setCardInfoGetType(int cardInfoGetType) {
        this.cardInfoGetType = cardInfoGetType;
    }
    public String getCardInfoAvailable() {
        return cardInfoAvailable;
    }
    public void setCardInfoAvailable(String cardInfoAvailable) {
        this.cardInfoAvailable = cardInfoAvailable;
    }
    /**
     * Returns the cardInfoUsed string unchanged; the is prefix does not make it a boolean test.
     */
    public String isCardInfoUsed() {
        return cardInfoUsed;
    }
    public void setCardInfoUsed(String cardInfoUsed) {
        this.cardInfoUsed = cardInfoUsed;
    }
    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    public int getFileSystemType() {
        return fileSystemType;
    }
    public void setFileSystemType(int fileSystemType) {
        this.fileSystemType = fileSystemType;
    }
    public String getDefaultPath() {
        return defaultPath;
    }
    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }
    public String getVolumeName() {
        return volumeName;
    }
    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }
    public boolean isShowVolumeName() {
        return isShowVolumeName;
    }
    public void setShowVolumeName(boolean isShowVolumeName) {
        this.isShowVolumeName = isShowVolumeName;
    }

}
