package com.wd.jnibean.receivestruct.receivewifinetstruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class WifiApList {
    private List<ApInfo> apInfoList = new ArrayList<ApInfo>();

    public List<ApInfo> getApInfoList() {
        return apInfoList;
    }

    public void addListApInfo(ApInfo info) {
        apInfoList.add(info);
    }
}
