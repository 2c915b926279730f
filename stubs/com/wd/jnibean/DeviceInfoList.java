package com.wd.jnibean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class DeviceInfoList {
    private List<DeviceInfo> mListDeviceInfo = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    public List<DeviceInfo> getmListDeviceInfoWithCopy() { synchronized (mListDeviceInfo) { return new ArrayList<DeviceInfo>(mListDeviceInfo); } }

    public List<DeviceInfo> getmListDeviceInfo() {
        return mListDeviceInfo;
    }

    /** Adds a device unless one with the same id is listed already. */
    public void addListDeviceInfo(DeviceInfo info) {
        synchronized (mListDeviceInfo) {
            for (DeviceInfo listed : mListDeviceInfo) {
                if (listed.getmId().equals(info.getmId())) {
                    return;
                }
            }
            mListDeviceInfo.add(info);
        }
    }

    public void clearList() {
        mListDeviceInfo.clear();
    }
}
