package com.wd.jni;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

/**
 * Stand-in for the storage device maker's native device search (not available here). A search
 * message reaches the stand-in device (StandInDevice) when it is on; it answers with its name,
 * serial and loopback address, and RecallDeviceInfo hands the answers found so far to the app.
 */
public class SearchDevice {
    private final DeviceInfoList found = new DeviceInfoList();

    public void InitSearchDeviceDll(boolean isLog, String logPath) {
        StandInDevice.get().startHttp();
    }

    public void ExitSearchDeviceDll() {
        found.clearList();
    }

    public void SendSearchMessage(boolean broadcast, boolean isInit, String localIp) {
        StandInDevice device = StandInDevice.get();
        synchronized (found) {
            if (isInit) {
                found.clearList();
            }
            if (device.isOnline()) {
                DeviceInfo info = device.describe();
                removeId(found, info.getmId());
                found.addListDeviceInfo(info);
            }
        }
    }

    /** Adds each device that answered, and not yet listed, to the app's list. */
    public void RecallDeviceInfo(DeviceInfoList list) {
        synchronized (found) {
            for (DeviceInfo info : found.getmListDeviceInfo()) {
                synchronized (list.getmListDeviceInfo()) {
                    removeId(list, info.getmId());
                    list.addListDeviceInfo(info);
                }
            }
            found.clearList();
        }
    }

    private static void removeId(DeviceInfoList list, String id) {
        synchronized (list.getmListDeviceInfo()) {
            for (int i = list.getmListDeviceInfo().size() - 1; i >= 0; i--) {
                if (id.equals(list.getmListDeviceInfo().get(i).getmId())) {
                    list.getmListDeviceInfo().remove(i);
                }
            }
        }
    }
}
