package com.wd.jnibean.receivestruct.receiveBaidustruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class BaiduLoginState {
    private int needVerify;
    private String verifyPicture = "";

    public int getNeedVerify() {
        return needVerify;
    }

    public String getVerifyPicture() {
        return verifyPicture;
    }

    public void setNeedVerify(int needVerify) {
        this.needVerify = needVerify;
    }

    public void setVerifyPicture(String verifyPicture) {
        this.verifyPicture = verifyPicture;
    }
}
