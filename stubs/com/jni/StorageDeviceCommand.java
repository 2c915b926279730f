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
 * device is a folder (card0/, its one card and partition) and a state file (usb.properties: serial,
 * firmware, maker, model, card size in bytes, and the name, user and password, empty for none, that
 * it answers the app's device link with). It has no licence block.
 */
public class StorageDeviceCommand {
    private final File home;
    private final File disk;
    private final Properties state = new Properties();

    public StorageDeviceCommand(File home) {
        this.home = home.getAbsoluteFile();
        this.disk = new File(this.home, "card0");
        disk.mkdirs();
        File f = new File(this.home, "usb.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                state.load(in);
            } catch (IOException e) {
                // an unreadable state is the default one
            }
        }
        String[] defaults = {"sn", "US0000000001", "version", "1.0.0", "maker", "POWER7", "model", "UStorage",
                "size", "68719476736", "name", "UStorage", "user", "admin", "password", "", "online", "true"};
        int before = state.size();
        for (int i = 0; i < defaults.length; i += 2) {
            state.setProperty(defaults[i], state.getProperty(defaults[i], defaults[i + 1]));
        }
        if (state.size() != before) {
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
        long total = Long.parseLong(state.getProperty("size"));
        info.setmTotalSize(total);
        info.setmAvailSize(Math.max(0, total - used));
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
        return state.getProperty("password").isEmpty() ? 0 : 1;
    }

    public int vsIsVerifyPassword() {
        return 1;
    }
}
