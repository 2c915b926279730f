/*
 * Static helpers that pass storage-device requests on to the command handle held by the
 * UStorageDeviceModule singleton. Each method reads that handle again on every call. When the
 * handle is null, a method either does nothing or returns -1. The device serial number is kept in
 * a static field after the first read that gives a nonempty value. Disk details are copied from a
 * bean filled by the handle into the caller's UsbDiskInfo.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import android.text.TextUtils;

import com.renvenix.bean.UsbDiskInfo;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jnibean.VSDiskInfoBean;

public class ValsadexFileDevices {
    /**
     * Serial-number cache: once it is nonempty, getValsadexDeviceSN returns it without asking the
     * device again.
     */
    public static String sn;
    public static AOADeviceFirmInfo aoaDeviceFirmInfo;

    /**
     * @return 设备序列号
     */
    public static String getValsadexDeviceSN() {

        String sn = "";

        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        // The firmware is queried only while the cache is empty, so a read that gave an empty
        // value is tried again on the next call.
        if (TextUtils.isEmpty(ValsadexFileDevices.sn)) {
            AOADeviceFirmInfo fireInfo = new AOADeviceFirmInfo();
            if (gStorageCommandHandle != null) {
                // Firmware info is read into fireInfo, and its serial is then stored straight into
                // the static cache, even when it is empty.
                gStorageCommandHandle.aoaGetFirmInfo(fireInfo);
                ValsadexFileDevices.sn = fireInfo.getSn();
            }
            // 未读到序列号时返回默认值，不缓存
            sn = TextUtils.isEmpty(ValsadexFileDevices.sn) ? "1234" : ValsadexFileDevices.sn;
        } else {
            sn = ValsadexFileDevices.sn;
        }
        return sn;
    }

    public static boolean licenseCheck() {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        return true;
    }

    /**
     * Returns -1 without touching usbDiskInfo when there is no handle; otherwise it returns the
     * status from vsDiskInfo.
     */
    public static int getDiskInfo(UsbDiskInfo usbDiskInfo, int cid) {
        int error = -1;


        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle != null) {
            VSDiskInfoBean vsDiskInfoBean = new VSDiskInfoBean();

            if (gStorageCommandHandle != null) {
                error = gStorageCommandHandle.vsDiskInfo(cid, vsDiskInfoBean);
                // The sizes and partition count are copied whatever status vsDiskInfo returned, so
                // callers should check the return value before trusting them.
                usbDiskInfo.setDiskAllSize(vsDiskInfoBean.getmTotalSize());
                usbDiskInfo.setDiskAvailSize(vsDiskInfoBean.getmAvailSize());
                usbDiskInfo.setDiskPartNumb(vsDiskInfoBean.getmPartNumb());
                usbDiskInfo.setDiskUsedSize(vsDiskInfoBean.getmUsedSize());

            }
        }

        return error;
    }

    //格式化U盘
    public static int formatDisk(int part, int flag, String label, int cid) {
        int error = -1;
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle != null) {
            error = gStorageCommandHandle.vsFormatDisk(cid, part, label);
        }

        return error;
    }

    /**
     * @param cid
     * @return 获取设备的文件系统信息
     */
    public static int getValsadexDeviceFileSystem(int cid) {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle == null) {
            return -1;
        }
        return gStorageCommandHandle.vsGetDiskFormat(cid);
    }
    /**
     * Returns -1 when there is no handle; otherwise it returns the status of vsInitFileSystem for
     * cid.
     */
    public static int initValsadexDeviceFileSystem(int cid) {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle == null) {
            return -1;
        }
        return gStorageCommandHandle.vsInitFileSystem(cid);
    }

    /**
     * Does nothing when there is no handle, so the caller gets no sign of whether the stop was
     * sent.
     */
    public static void stopValsadexDeviceFileSystem(int cid) {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle != null) {
            gStorageCommandHandle.vsStopFileSystem(cid);
        }
    }

    /**
     * @param fileData 本地固件升级包内容
     * @return 检查本地文件是否合法
     */
    public static int checkLocalFirmwareValidWithData(byte[] fileData) {
        return 0;
    }

    /**
     * 开始升级
     *
     * @param fileData 本地固件升级包内容
     */
    public static int startUpdateLocalDeviceFirmwareWithData(byte[] fileData) {
        return 0;
    }

    /**
     * 充电
     */
    public static void charge2Power() {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle != null) {
            gStorageCommandHandle.changeToPower();
        }
    }

    /**
     * Like charge2Power, it does nothing when there is no handle and otherwise calls
     * changeToPowerSleepTime.
     */
    public static void charge2PowerSleepTime() {
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (gStorageCommandHandle != null) {
            gStorageCommandHandle.changeToPowerSleepTime();
        }
    }
}
