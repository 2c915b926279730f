package com.renvenix.filemanager.localfilemanager;

import android.os.Environment;

import com.renvenix.bean.UsbDiskInfo;

import java.io.File;

/**
 * The phone's own storage, read the same way as a USB device's disk.
 */
public class LocalFileDevices {

    /**
     * Fills the total, free and used size of the phone's external storage; 0, or -1 when it is
     * not there.
     */
    public static int getDiskInfo(UsbDiskInfo usbDiskInfo) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return -1;
        }
        usbDiskInfo.setDiskAllSize(dir.getTotalSpace());
        usbDiskInfo.setDiskAvailSize(dir.getUsableSpace());
        usbDiskInfo.setDiskUsedSize(dir.getTotalSpace() - dir.getFreeSpace());
        usbDiskInfo.setDiskPartNumb(1);
        return 0;
    }
}
