package com.SelvoTro.newphonebackup.bean;

/**
 * One tab of the backup detail pager: its title and the page it opens.
 */
public class PagerTitleType {

    private String mPTTName;
    private int mPTTPath;

    public String getmPTTName() {
        return mPTTName;
    }

    public void setmPTTName(String mPTTName) {
        this.mPTTName = mPTTName;
    }

    public int getmPTTPath() {
        return mPTTPath;
    }

    public void setmPTTPath(int mPTTPath) {
        this.mPTTPath = mPTTPath;
    }
}
