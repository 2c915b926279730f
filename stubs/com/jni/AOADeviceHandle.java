package com.jni;

/**
 * Stand-in for the USB (AOA/OTG) storage device's native library (not available here): the
 * structures it fills about the device, and the callback it reports file system start-up on.
 * Filled by StorageDeviceCommand from the stand-in USB device folder.
 */
public class AOADeviceHandle {

    public static class AOADeviceFirmInfo {
        String fwVersion = "";
        String manuFacture = "";
        String modelName = "";
        String sn = "";
        /** The device's licence block; the stand-in device has none, so it stays all zeros. */
        byte[] license = new byte[81];

        public String getFwVersion() {
            return fwVersion;
        }

        public String getManuFacture() {
            return manuFacture;
        }

        public String getModelName() {
            return modelName;
        }

        public String getSn() {
            return sn;
        }

        public byte[] getLicense() {
            return license;
        }
    }

    public static class AOADevicePartInfo {
        public long mTotalSize;
        public long mAvailSize;
        public String mountDir = "";
        public int partFormat;
        public String volumeName = "";
    }

    public static class AOADevicePlugHandle {
        public interface IFileSystemInitSucc {
            void fileSystemInitType(int type, int result, int mode);
        }
    }
}
