/*
 * Holds a cloud file's display name and its server-side path as two separate strings. The path
 * accessors are named getmBaiduFileaddressPath and setmBaiduFileaddressPath, unlike the field they
 * read and write.
 */
package com.SelvoTro.BaiduCloud.baiduBean;

/**
 * BaiduCloud对象包含百度云网盘中文件的名称<br>
 * 同时也包括有其相应的百度云服务器相对应的path<br>
 *
 */
public class BaiduCloud {
    private String addressName;
    private String addressPath;
    public String getAddressName() {
        return addressName;
    }
    public void setAddressName(String address) {
        this.addressName = address;
    }
    public String getmBaiduFileaddressPath() {
        return addressPath;
    }
    public void setmBaiduFileaddressPath(String mBaiduFileaddressPath) {
        this.addressPath = mBaiduFileaddressPath;
    }
}
