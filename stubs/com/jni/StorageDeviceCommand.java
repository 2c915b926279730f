package com.jni;

import com.jnibean.DevTypeInfo;
import com.jnibean.VSDiskInfoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the USB (AOA/OTG) storage device's native command handle (not available here): the
 * device is a folder (disk/, its one card and partition) and a state file (usb.properties: serial,
 * firmware, maker, model). It has no licence block.
 */
public class StorageDeviceCommand {
    private final File home;
    private final File disk;
    private final Properties state = new Properties();

    public StorageDeviceCommand(File home) {
        this.home = home.getAbsoluteFile();
        this.disk = new File(this.home, "disk");
        disk.mkdirs();
        File f = new File(this.home, "usb.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                state.load(in);
            } catch (IOException e) {
                // an unreadable state is the default one
            }
        }
        if (state.isEmpty()) {
            state.setProperty("sn", "US0000000001");
            state.setProperty("version", "1.0.0");
            state.setProperty("maker", "POWER7");
            state.setProperty("model", "UStorage");
            try (OutputStream out = new FileOutputStream(f)) {
                state.store(out, "stand-in USB storage device state");
            } catch (IOException e) {
                // the defaults hold in memory
            }
        }
    }

    public File getDisk() {
        return disk;
    }

    public int aoaGetFirmInfo(AOADeviceHandle.AOADeviceFirmInfo info) {
        info.sn = state.getProperty("sn", "");
        info.fwVersion = state.getProperty("version", "");
        info.manuFacture = state.getProperty("maker", "");
        info.modelName = state.getProperty("model", "");
        return 0;
    }

    public void changeToPower() {
    }

    public void changeToPowerSleepTime() {
    }

    public int vsDiskInfo(int cid, VSDiskInfoBean info) {
        if (cid != 0) {
            return -1;
        }
        long used = size(disk);
        info.setmTotalSize(disk.getTotalSpace());
        info.setmAvailSize(disk.getUsableSpace());
        info.setmUsedSize(used);
        info.setmPartNumb(1);
        return 0;
    }

    static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long n = 0;
        File[] fs = f.listFiles();
        if (fs != null) {
            for (File c : fs) {
                n += size(c);
            }
        }
        return n;
    }

    /** Formatting empties the disk. */
    public int vsFormatDisk(int cid, int part, String label) {
        if (cid != 0) {
            return -1;
        }
        File[] fs = disk.listFiles();
        if (fs != null) {
            for (File f : fs) {
                delete(f);
            }
        }
        return 0;
    }

    static boolean delete(File f) {
        File[] fs = f.listFiles();
        if (fs != null) {
            for (File c : fs) {
                delete(c);
            }
        }
        return f.delete();
    }

    public int vsGetDiskFormat(int cid) {
        return cid == 0 ? UStorageDeviceModule.fstype_switch : -1;
    }

    public int vsInitFileSystem(int cid) {
        return cid == 0 ? 0 : -1;
    }

    public void vsStopFileSystem(int cid) {
    }

    public int vsGetDevTypeInfo(DevTypeInfo info) {
        info.ftype = 1;
        info.maxlun = 1;
        return 0;
    }

    public int vsHasPassword() {
        return 0;
    }

    public int vsIsVerifyPassword() {
        return 1;
    }
}
