package com.renvenix;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePartInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jni.UstorageDevice.UstorageSearchInfo;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.jnibean.VSDiskInfoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the USB (AOA/OTG) storage device's file API (not available here). Every call works
 * on the attached stand-in USB device's folder (see com.jni.UStorageDeviceModule): its card is
 * mounted at /card0, and device paths ("/card0/a/b.txt") are paths under its card0/ folder. With no device attached each call fails (-1,
 * null or an empty list). Firmware upgrade is refused: the stand-in device takes none.
 */
public class UStorageDeviceCommandAPI {
    private static UStorageDeviceCommandAPI instance;

    private String mCurrentFileName = "";
    private Context mContext;
    private final Map<Integer, List<FileInfo>> searchResults = new HashMap<Integer, List<FileInfo>>();

    public static synchronized UStorageDeviceCommandAPI getInstance() {
        if (instance == null) {
            instance = new UStorageDeviceCommandAPI();
        }
        return instance;
    }

    public void initiStorageDeviceManagerDll(Context context) {
        mContext = context.getApplicationContext();
    }

    private static File disk() {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        return handle == null ? null : handle.getDisk();
    }

    private static File file(String path) {
        File disk = disk();
        if (disk == null || path == null) {
            return null;
        }
        try {
            File f = new File(disk, path.startsWith("/card0") ? path.substring(6) : path).getCanonicalFile();
            return f.getPath().startsWith(disk.getCanonicalPath()) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static FileInfo info(File f) {
        FileInfo info = new FileInfo();
        String rel = f.getAbsolutePath().substring(disk().getAbsolutePath().length()).replace(File.separatorChar, '/');
        info.setFileName(f.getName());
        info.setFilePath("/card0" + rel);
        info.setFileSize(f.isDirectory() ? 0 : f.length());
        info.setFileMotifyTime(f.lastModified());
        info.setFolder(f.isDirectory());
        return info;
    }

    public String getDeviceSN() {
        AOADeviceFirmInfo info = new AOADeviceFirmInfo();
        return getFirmwareInfo(info) == 0 ? info.getSn() : "";
    }

    public int getFirmwareInfo(AOADeviceFirmInfo info) {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        return handle == null ? -1 : handle.aoaGetFirmInfo(info);
    }

    public void charge2Power() {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (handle != null) {
            handle.changeToPower();
        }
    }

    public int getDiskInfo(UsbDiskInfo usbDiskInfo, int cid) {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (handle == null) {
            return -1;
        }
        VSDiskInfoBean bean = new VSDiskInfoBean();
        int err = handle.vsDiskInfo(cid, bean);
        usbDiskInfo.setDiskAllSize(bean.getmTotalSize());
        usbDiskInfo.setDiskAvailSize(bean.getmAvailSize());
        usbDiskInfo.setDiskUsedSize(bean.getmUsedSize());
        usbDiskInfo.setDiskPartNumb(bean.getmPartNumb());
        return err;
    }

    public int getDiskFileSystemType(int cid) {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        return handle == null ? -1 : handle.vsGetDiskFormat(cid);
    }

    public int formDiskInfo(int part, int flag, String label, int type) {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (handle == null) {
            return -1;
        }
        UStorageDeviceModule.fstype_switch = type;
        return handle.vsFormatDisk(0, part, label);
    }

    /** The one card (0) has one partition, mounted at "/". */
    public int getPartInfoList(int cid, ArrayList<AOADevicePartInfo> parts, int flag) {
        File disk = disk();
        if (disk == null || cid != 0) {
            return -1;
        }
        AOADevicePartInfo part = new AOADevicePartInfo();
        vsGetPartInfo("/", part);
        parts.add(part);
        return 0;
    }

    public int vsGetPartInfo(String path, AOADevicePartInfo part) {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        VSDiskInfoBean bean = new VSDiskInfoBean();
        if (handle == null || handle.vsDiskInfo(0, bean) != 0) {
            return -1;
        }
        part.mountDir = "/card0";
        part.volumeName = "Disk1";
        part.partFormat = UStorageDeviceModule.fstype_switch;
        part.mTotalSize = bean.getmTotalSize();
        part.mAvailSize = bean.getmAvailSize();
        return 0;
    }

    public boolean isFileExistAtPath(String path) {
        File f = file(path);
        return f != null && f.exists();
    }

    public FileInfo getFileInfoForPath(String path) {
        File f = file(path);
        return f != null && f.exists() ? info(f) : null;
    }

    private static List<File> children(File dir) {
        File[] fs = dir == null ? null : dir.listFiles();
        List<File> list = fs == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(fs));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    public List<FileInfo> getFileDirListForPath(String path) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        for (File f : children(file(path))) {
            if (f.isDirectory()) {
                list.add(info(f));
            }
        }
        return list;
    }

    public List<FileInfo> getFileListForPath(String path, int index, int count, int sortModel, boolean reverse) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        List<File> all = children(file(path));
        for (int i = Math.max(index, 0); i < all.size() && (count < 0 || list.size() < count); i++) {
            list.add(info(all.get(i)));
        }
        return list;
    }

    private static boolean ofType(String name, int type) {
        String n = name.toLowerCase(Locale.ROOT);
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (type) {
            case 1:
                return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(ext);
            case 2:
                return Arrays.asList("mp3", "wav", "aac", "flac", "m4a", "ogg", "wma").contains(ext);
            case 3:
                return Arrays.asList("mp4", "mkv", "avi", "mov", "3gp", "wmv", "flv", "rmvb").contains(ext);
            case 4:
                return Arrays.asList("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx").contains(ext);
            default:
                return true;
        }
    }

    private void collect(File dir, String key, int type, List<FileInfo> out) {
        for (File f : children(dir)) {
            if (f.getName().toLowerCase(Locale.ROOT).contains(key) && (type == 5 ? true : !f.isDirectory() && ofType(f.getName(), type))) {
                out.add(info(f));
            }
            if (f.isDirectory()) {
                collect(f, key, type, out);
            }
        }
    }

    /** Searches names holding searchKey under path (the whole disk when null); the results are read by type. */
    public int vsSearch(String searchKey, int type, String path, UstorageSearchInfo searchInfo) {
        File dir = file(path == null ? "/" : path);
        if (dir == null || !dir.isDirectory()) {
            return -1;
        }
        List<FileInfo> found = new ArrayList<FileInfo>();
        collect(dir, searchKey == null ? "" : searchKey.toLowerCase(Locale.ROOT), type, found);
        searchResults.put(type, found);
        searchInfo.count = found.size();
        return 0;
    }

    /** The last search's results of this type, or else every file of the type on the disk. */
    public List<FileInfo> getFileListForType(int type, int start, int count, int sortModel, boolean reverse) {
        List<FileInfo> all = searchResults.get(type);
        if (all == null) {
            all = new ArrayList<FileInfo>();
            File disk = disk();
            if (disk != null) {
                collect(disk, "", type, all);
            }
        }
        List<FileInfo> list = new ArrayList<FileInfo>();
        for (int i = Math.max(start, 0); i < all.size() && list.size() < count; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    public int createFile(String path, boolean isFolder, long time) {
        File f = file(path);
        if (f == null) {
            return -1;
        }
        try {
            boolean ok = isFolder ? f.isDirectory() || f.mkdirs() : f.exists() || f.createNewFile();
            if (ok && time > 0) {
                f.setLastModified(time);
            }
            return ok ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public int deleteFile(String path, boolean isFolder) {
        File f = file(path);
        return f != null && f.exists() && deleteAll(f) ? 0 : -1;
    }

    private static boolean deleteAll(File f) {
        for (File c : children(f)) {
            deleteAll(c);
        }
        return f.delete();
    }

    public int renameFile(String oldPath, String newPath) {
        File from = file(oldPath);
        File to = file(newPath);
        return from != null && to != null && from.exists() && !to.exists() && from.renameTo(to) ? 0 : -1;
    }

    public int moveFile(String oldPath, String newPath) {
        return renameFile(oldPath, newPath);
    }

    public String getCurrentFileName() {
        return mCurrentFileName;
    }

    public void setmCurrentFileName(String name) {
        mCurrentFileName = name;
    }

    /** Opens a device file: mode 1 to read, else to write. */
    public Object openFile(String path, int mode) {
        File f = file(path);
        if (f == null || (mode == 1 && !f.isFile())) {
            return null;
        }
        try {
            return new RandomAccessFile(f, mode == 1 ? "r" : "rw");
        } catch (IOException e) {
            return null;
        }
    }

    public int seekFile(Object handle, long pos) {
        try {
            ((RandomAccessFile) handle).seek(pos);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public int readFile(Object handle, byte[] buffer, int length) {
        try {
            return ((RandomAccessFile) handle).read(buffer, 0, length);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public int writeFile(Object handle, byte[] buffer, int length) {
        try {
            ((RandomAccessFile) handle).write(buffer, 0, length);
            return length;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public int closeFile(Object handle) {
        try {
            ((RandomAccessFile) handle).close();
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Copies, keeping the percent done in progress; a cancel set there stops it (-2). */
    private static int copy(InputStream in, OutputStream out, long total, ProccessPointInfo progress) throws IOException {
        byte[] buf = new byte[64 * 1024];
        long done = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            if (progress != null && progress.getIsCancel()) {
                return -2;
            }
            out.write(buf, 0, n);
            done += n;
            if (progress != null) {
                progress.setProcess((int) (total == 0 ? 100 : done * 100 / total));
            }
        }
        if (progress != null) {
            progress.setProcess(100);
        }
        return 0;
    }

    /** Copies a device file to a path on the phone. */
    public int readFileFromPath(String devicePath, String savePath, int offset, int flag, ProccessPointInfo progress) {
        File from = file(devicePath);
        if (from == null || !from.isFile()) {
            return -1;
        }
        File to = new File(savePath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new java.io.FileOutputStream(to)) {
            return copy(in, out, from.length(), progress);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Copies a device file into a folder of the phone's removable card, given as a DocumentFile. */
    public int readFileFromPath2ExtendSD(DocumentFile dir, String devicePath, String savePath, int offset, int flag,
                                         ProccessPointInfo progress) {
        File from = file(devicePath);
        if (from == null || !from.isFile() || dir == null) {
            return -1;
        }
        DocumentFile target = dir.createFile("application/octet-stream", new File(savePath).getName());
        if (target == null) {
            return -1;
        }
        if (mContext == null) {
            return -1;
        }
        try (InputStream in = new FileInputStream(from);
             OutputStream out = mContext.getContentResolver().openOutputStream(target.getUri())) {
            return out == null ? -1 : copy(in, out, from.length(), progress);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Copies a file of the phone to a device path. */
    public int writeFileFromPath(String localPath, String devicePath, int offset, int flag, ProccessPointInfo progress) {
        File from = new File(localPath);
        File to = file(devicePath);
        if (to == null || !from.isFile()) {
            return -1;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new java.io.FileOutputStream(to)) {
            return copy(in, out, from.length(), progress);
        } catch (IOException e) {
            return -1;
        }
    }

    public int upgradeFirmwareStart() {
        return -1;
    }

    public int updateDeviceFirmware(byte[] data, int length) {
        return -1;
    }

    public int upgradeFirmwareEnd() {
        return -1;
    }
}
