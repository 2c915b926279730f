/*
 * Serializable holder for one disk's second nickname and disk name, plus two boolean display flags
 * for a left and a right position in a file-system screen.
 */
package com.SelvoTro.HomePage;

import java.io.Serializable;

/**
 * @ClassName: SmartHDDDiskInfo
 * @Description: smarthdd文件系统界面使用的类
 */

public class SmartHDDDiskInfo implements Serializable {

    /**
     * Both names default to empty strings, so the getters return non-null unless null is passed to
     * the constructor or a setter.
     */
    private String mNickySecond = "";
    private String mDiskName = "";

    public SmartHDDDiskInfo() {
    }

    public SmartHDDDiskInfo(String mNickySecond, String mDiskName) {
        super();
        this.mNickySecond = mNickySecond;
        this.mDiskName = mDiskName;
    }

    public String getNickySecond() {
        return mNickySecond;
    }

    public void setNickySecond(String mNickySecond) {
        this.mNickySecond = mNickySecond;
    }

    public String getDiskName() {
        return mDiskName;
    }

    public void setDiskName(String mDiskName) {
        this.mDiskName = mDiskName;
    }

    public boolean isShowLeft() {
        return isShowLeft;
    }

    public void setShowLeft(boolean isShow) {
        this.isShowLeft = isShow;
    }

    public boolean isShowRight() {
        return isShowRight;
    }

    public void setShowRight(boolean isShow) {
        this.isShowRight = isShow;
    }

    /**
     * Both flags default to false until set.
     */
    private boolean isShowLeft;
    private boolean isShowRight;
}
