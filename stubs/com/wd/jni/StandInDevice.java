package com.wd.jni;

import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receiveservicestruct.SupportInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DirFreeSize;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
import com.wd.jnibean.receivestruct.receivestoragestruct.ListenDiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupSchduleInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.BatteryInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveCopyFileSpeed;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LedStatus;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.SendStruct;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDirFreeSize;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetFileExists;
import com.wd.jnibean.sendstruct.sendwebdavstruct.BeginSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.CopyFileSpeed;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadRangeFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.GetSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.SendWebDav;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadRangeFile;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ChannelRegionList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LinkSSIDInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiLanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiMode;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWan3G;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanIP;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWanInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserPwd;
import com.wd.jnibean.sendstruct.sendservicestruct.SetDlnaService;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskPartInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.SetSDBackupEnable;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetHostName;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetP2PInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetServerAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetTimeZone;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiApList;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetApInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetChannelRegion;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifi3G;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiClientClear;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiLanIP;
import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiWan;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi storage device (a device, so not rebuilt). Its disk is a folder on this
 * machine: the system property standin.device.dir, by default target/standin-device, holds
 * disk/ (the device's "/", with /data/UsbDisk1/Volume1 and the speed test file /data/test made on first use) and device.properties
 * (its state: name, serial, firmware, vendor, Wi-Fi and the networks in reach, user, password,
 * online). It is found at the loopback address that the property standin.device.ip gives
 * (default 127.0.0.2) and serves disk/ over HTTP there (LoopbackHttpServer). Each command id does
 * its real work on the folder and answers with the structure the app reads, or with the device's
 * error code; it answers only inside a login session. While the USB stand-in device (com.jni) is attached, usb() answers at the address the app
 * gives it, 127.0.0.1, from its folder (standin.usb.dir): its card card0/ is /card0, its state usb.properties.
 */
public class StandInDevice {
    public static final long ERR_USER_PASSWORD = 20104030L;
    public static final long ERR_OFFLINE = 20000001L;
    public static final long ERR_NOT_FOUND = 404L;
    public static final long ERR_COMMAND = 20000014L;
    public static final long ERR_NO_LOGIN = 20100002L;

    private static StandInDevice instance;
    private static StandInDevice usb;
    /** The USB attach that usb is: a new attach makes a new device. */
    private static StorageDeviceCommand usbHandle;

    private final File home;
    private final File disk;
    private final File stateFile;
    /** The address the device answers at; null for the Wi-Fi device, whose address standin.device.ip gives. */
    private final String ip;
    private final Set<String> cancelled = new HashSet<String>();
    /** The transfers running now, by type and command id: a cancel marks only one of these. */
    private final Set<String> running = new HashSet<String>();
    /** The users logged in now: a login adds its user, an unregister drops it. */
    private final Set<String> sessions = new HashSet<String>();
    private LoopbackHttpServer httpServer;
    /** The address the command being run on this thread came to: a listing gives its files' URLs there. */
    private final ThreadLocal<SendStruct> commandTo = new ThreadLocal<SendStruct>();
    private List<File> searchResult = new ArrayList<File>();
    private String searchStatus = "stop";
    private volatile int sdFlag = 3;
    private volatile long sdDone;
    private volatile long sdTotal;
    /** How long the device is away while it restarts after a firmware install, or restarts its Wi-Fi (2216), and until when it is. */
    private static final long RESTART_MS = 5000;
    private static final long WIFI_RESTART_MS = 3000;
    private volatile long restartUntil;

    public static synchronized StandInDevice get() {
        if (instance == null) {
            instance = new StandInDevice(new File(System.getProperty("standin.device.dir", "target/standin-device")));
        }
        return instance;
    }

    /**
     * The attached USB stand-in device, or null when none is attached. Each attach is a new device: a stick pulled out
     * and plugged in again keeps no login session from before.
     */
    public static synchronized StandInDevice usb() {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (handle != null && handle != usbHandle) {
            File home = handle.getDisk().getParentFile();
            usb = new StandInDevice(home, home, "usb.properties", "127.0.0.1");
            usbHandle = handle;
        }
        return handle == null ? null : usb;
    }

    private StandInDevice(File home, File disk, String state, String ip) {
        this.home = home.getAbsoluteFile();
        this.disk = disk.getAbsoluteFile();
        this.stateFile = new File(this.home, state);
        this.ip = ip;
    }

    StandInDevice(File home) {
        this(home, new File(home, "disk"), "device.properties", null);
        new File(disk, "data/UsbDisk1/Volume1").mkdirs();
        Properties p = state();
        setDefault(p, "name", "WiFiDisk");
        setDefault(p, "sn", "100000000001");
        setDefault(p, "version", "2.000.010");
        setDefault(p, "vendor", "AIGO");
        setDefault(p, "typeLine", "WIFIDISK");
        setDefault(p, "modules", "webdav,dlna");
        setDefault(p, "mac0", "02:00:00:00:00:01");
        setDefault(p, "ssid", "WiFiDisk-0001");
        setDefault(p, "wifiPassword", "");
        setDefault(p, "wifiSecurity", "0");
        setDefault(p, "wifiChannel", "0");
        setDefault(p, "wifiApMode", "4");
        setDefault(p, "wifiHide", "0");
        setDefault(p, "user", "admin");
        setDefault(p, "password", "");
        setDefault(p, "online", "true");
        setDefault(p, "battery", "80");
        save(p);
        // the device's own speed test file (1 TiB, sparse): more than the app's ten seconds at any rate the stand-in sends
        File test = new File(disk, "data/test");
        if (test.length() < 1L << 40) {
            try (RandomAccessFile data = new RandomAccessFile(test, "rw")) {
                data.setLength(1L << 40);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void setDefault(Properties p, String key, String value) {
        if (p.getProperty(key) == null) {
            p.setProperty(key, value);
        }
    }

    public File getDisk() {
        return disk;
    }

    public String getIp() {
        return ip != null ? ip : System.getProperty("standin.device.ip", "127.0.0.2");
    }

    /** The state is read from the file each time, so an edit there (online=false) takes effect. */
    public synchronized Properties state() {
        Properties p = new Properties();
        if (stateFile.exists()) {
            try (InputStream in = new FileInputStream(stateFile)) {
                p.load(in);
            } catch (IOException e) {
                // an unreadable state is an empty one
            }
        }
        return p;
    }

    public synchronized void save(Properties p) {
        home.mkdirs();
        try (OutputStream out = new FileOutputStream(stateFile)) {
            p.store(out, "stand-in storage device state");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String get(String key) {
        return state().getProperty(key, "");
    }

    public void set(String key, String value) {
        Properties p = state();
        p.setProperty(key, value);
        save(p);
    }

    public boolean isOnline() {
        return "true".equals(get("online")) && System.currentTimeMillis() >= restartUntil;
    }

    /** Powers the device on or off; on, its HTTP side runs. */
    public synchronized void setOnline(boolean online) {
        set("online", String.valueOf(online));
        startHttp();
    }

    synchronized void startHttp() {
        if (isOnline() && httpServer == null) {
            httpServer = new LoopbackHttpServer(disk, getIp(),
                    System.getProperty("standin.device.http.ports", "80,8200,5000"));
        } else if (!isOnline() && httpServer != null) {
            httpServer.close();
            httpServer = null;
        }
    }

    /** What discovery reports about the device. */
    public DeviceInfo describe() {
        Properties p = state();
        DeviceInfo info = new DeviceInfo();
        info.setmId(p.getProperty("sn"));
        info.setmIp(getIp());
        info.setmName(p.getProperty("name"));
        info.setmDType(p.getProperty("modules"));
        info.setDTypeLine(p.getProperty("typeLine"));
        info.setmFactory(p.getProperty("vendor"));
        info.setVersion(p.getProperty("version"));
        info.setMac0(p.getProperty("mac0"));
        info.setSSID(p.getProperty("ssid"));
        info.setmCurOpt(80);
        return info;
    }

    /** Checks a login: 0 when the device, user and password match, else the device's error code. */
    public long login(RegisterInfo info) {
        if (!isOnline() || !(getIp().equals(info.getIP()) || get("sn").equals(info.getID()))) {
            return ERR_OFFLINE;
        }
        if (!get("user").equals(info.getUserName()) || !get("password").equals(nz(info.getPassword()))) {
            return ERR_USER_PASSWORD;
        }
        synchronized (sessions) {
            sessions.add(info.getUserName());
        }
        return 0;
    }

    /** Ends a user's login (the app's unregister). */
    public void logout(RegisterInfo info) {
        synchronized (sessions) {
            sessions.remove(info.getUserName());
        }
    }

    /** Whether a user is logged in to the device now. */
    public boolean isLoggedIn(String user) {
        synchronized (sessions) {
            return sessions.contains(user);
        }
    }

    void cancel(int typeId, int cmdId) {
        synchronized (cancelled) {
            if (running.contains(typeId + ":" + cmdId)) {
                cancelled.add(typeId + ":" + cmdId);
            }
        }
    }

    private boolean isCancelled(TaskSend task) {
        synchronized (cancelled) {
            return cancelled.remove(key(task));
        }
    }

    private static String key(TaskSend task) {
        return task.getTaskSendInfo().getTaskTypeID() + ":" + task.getTaskSendInfo().getTaskCmdID();
    }

    /** Receives progress while a transfer runs. */
    public interface Progress {
        void progress(RecallProgressInfo info);
    }

    /**
     * Runs one command on the device and fills rec: recall type 1 and the data on success, 3 and
     * the error code on an error.
     */
    public void execute(TaskSend task, TaskReceive rec, Progress progress) {
        int type = task.getTaskSendInfo().getTaskTypeID();
        Object para = task.getTaskSendInfo().getTaskPara();
        try {
            if (!isOnline()) {
                throw new DeviceError(ERR_OFFLINE);
            }
            // a command needs a login: the device answers it only inside a session
            synchronized (sessions) {
                if (sessions.isEmpty()) {
                    throw new DeviceError(ERR_NO_LOGIN);
                }
            }
            rec.setReceiveData(run(type, para, task, progress));
            rec.setRecallType(1);
        } catch (DeviceError e) {
            rec.setRecallType(3);
            rec.getErrorinfo().setErrCode(e.code);
            rec.getErrorinfo().setErrString(e.getMessage());
        } catch (IOException e) {
            rec.setRecallType(3);
            rec.getErrorinfo().setErrCode(ERR_COMMAND);
            rec.getErrorinfo().setErrString(String.valueOf(e.getMessage()));
        }
    }

    private Object run(int type, Object para, TaskSend task, Progress progress) throws IOException {
        Properties p = state();
        commandTo.set(para instanceof SendStruct ? (SendStruct) para : null);
        switch (type) {
            case 60: {
                TaskSend target = (TaskSend) para;
                cancel(target.getTaskSendInfo().getTaskTypeID(), target.getTaskSendInfo().getTaskCmdID());
                return null;
            }
            case 144: {
                DevInfo info = new DevInfo();
                info.setName(p.getProperty("name"));
                info.setSN(p.getProperty("sn"));
                info.setVersion(p.getProperty("version"));
                info.setVendor(p.getProperty("vendor"));
                info.setTypeLine(p.getProperty("typeLine"));
                info.setModules(p.getProperty("modules"));
                info.setMac0(p.getProperty("mac0"));
                return info;
            }
            case 192: {
                BatteryInfo info = new BatteryInfo();
                info.setmBattery(p.getProperty("battery"));
                return info;
            }
            case 410:
                return userDirs();
            case 530: {
                SupportInfo info = new SupportInfo();
                info.setDisplayBettery(true);
                return info;
            }
            case 606: {
                DiskInfoList list = new DiskInfoList();
                for (File d : children(new File(disk, "data"))) {
                    if (!d.isDirectory()) {
                        continue;
                    }
                    DiskInfo info = new DiskInfo();
                    info.setDiskName(d.getName());
                    info.setNickySecond(d.getName());
                    info.setVendor(p.getProperty("vendor"));
                    list.getmListDiskInfo().add(info);
                }
                return list;
            }
            case 610:
            case 625:
                return null;
            case 619: {
                FileExists exists = new FileExists();
                exists.setFileFlag(file(((GetFileExists) para).getPath()).exists() ? 1 : 0);
                return exists;
            }
            case 620:
                return new ListenDiskInfoList();
            case 624: {
                DirFreeSize free = new DirFreeSize();
                free.setSize(String.valueOf(existing(((GetDirFreeSize) para).getPath()).getUsableSpace()));
                return free;
            }
            case 628:
                return oneSave(((SetSDBackupEnable) para).getEnable() == 1);
            case 629: {
                SDBackupSchduleInfo info = new SDBackupSchduleInfo();
                info.setStartflag(sdFlag);
                info.setSchdule((int) (sdTotal == 0 ? (sdFlag == 1 ? 100 : 0) : sdDone * 100 / sdTotal));
                return info;
            }
            case 2101:
            case 2102:
                return list((SendWebDav) para);
            case 2111:
            case 2118: {
                String save = type == 2111 ? ((DownloadFile) para).getSavePath() : ((DownloadRangeFile) para).getSavePath();
                int cut = save.lastIndexOf('/') + 1;
                String name = save.substring(cut);
                // the transfer sends both names as they are: a file the device has under the save's name as sent is the
                // source; a save named as its source keeps that name (the viewer's), other saves decode whole (a migration's)
                File sent = asSent(opt(para));
                File from = opt(para).endsWith("/" + name) && sent.exists() ? sent : existing(opt(para));
                File to = new File(name.equals(from.getName()) ? decodePath(save.substring(0, cut)) + name : decodePath(save));
                if (to.getParentFile() != null) {
                    to.getParentFile().mkdirs();
                }
                copy(from, to, 0, task, progress);
                return null;
            }
            case 2112: {
                UploadFile up = (UploadFile) para;
                File dir = file(opt(para));
                dir.mkdirs();
                copy(new File(decode(up.getFilePath())), new File(dir, decode(up.getSaveName())), 0, task, progress);
                return null;
            }
            case 2119: {
                // the unfinished part of an upload, kept apart from the file until it is whole
                ReceiveUploadFileRangeGet got = new ReceiveUploadFileRangeGet();
                File tmp = unfinished(file(opt(para)));
                got.setTmpRange(tmp.exists() ? tmp.length() : 0);
                return got;
            }
            case 2120: {
                UploadRangeFile up = (UploadRangeFile) para;
                File dir = file(opt(para));
                dir.mkdirs();
                File to = new File(dir, decode(up.getSaveName()));
                unfinished(to).getParentFile().mkdirs();
                copy(new File(decode(up.getFilePath())), unfinished(to), up.getRange(), task, progress);
                Files.move(unfinished(to).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return null;
            }
            case 2114: {
                File f = existing(opt(para));
                if (!deleteAll(f)) {
                    throw new DeviceError(ERR_COMMAND);
                }
                return null;
            }
            case 2115: {
                File f = file(opt(para));
                if (f.exists() || !f.mkdirs()) {
                    throw new DeviceError(ERR_COMMAND);
                }
                return null;
            }
            case 2116: {
                File from = existing(opt(para));
                File to = target(opt(para), ((MoveFile) para).getSavePath());
                if (to.exists() || !from.renameTo(to)) {
                    throw new DeviceError(ERR_COMMAND);
                }
                return null;
            }
            case 2117: {
                File from = existing(opt(para));
                File to = target(opt(para), ((CopyFile) para).getSavePath());
                if (to.isDirectory()) {
                    to = new File(to, from.getName());
                }
                copyTree(from, to);
                return null;
            }
            case 2121: {
                // status 0: the copy is gone (cancelled, or its source gone), 1: done, 2: running, with its percent
                ReceiveCopyFileSpeed speed = new ReceiveCopyFileSpeed();
                String save = ((CopyFileSpeed) para).getSavePath();
                File to = file(save);
                // the source goes by its name as the target does; a move (2116) leaves no source behind: it is done once the target stands
                File source = to.equals(asSent(save)) ? asSent(opt(para)) : under(decodePath(opt(para)));
                File from = to.exists() && !source.exists() ? to : thumbnail(source);
                if (to.isDirectory() && !from.isDirectory()) {
                    to = new File(to, from.getName());
                }
                long done = to.exists() ? sizeOf(to) : 0;
                long total = sizeOf(from);
                speed.setProcess((int) (total == 0 ? 100 : Math.min(100, done * 100 / total)));
                speed.setStatus(!to.exists() ? 0 : done >= total ? 1 : 2);
                return speed;
            }
            case 2123:
                cancel(2111, 0);
                return null;
            case 2124: {
                String key = decode(((BeginSearchFile) para).getKeyWord()).toLowerCase(Locale.ROOT);
                List<File> found = new ArrayList<File>();
                search(existing(opt(para)), key, found);
                searchResult = found;
                searchStatus = "stop";
                return null;
            }
            case 2125:
                searchResult = new ArrayList<File>();
                return null;
            case 2127: {
                ReceiveSearchFileList list = new ReceiveSearchFileList();
                GetSearchFile page = (GetSearchFile) para;
                int from = Math.min(searchResult.size(), Math.max(page.getStartPos(), 0));
                for (File f : searchResult.subList(from, Math.min(searchResult.size(), from + Math.max(page.getCount(), 0)))) {
                    (f.isDirectory() ? list.getmListFolderInfo() : list.getmListAppInfo()).add(info(f));
                }
                list.setmSeachStatu(searchStatus);
                return list;
            }
            case 140:
                return p.getProperty("name");
            case 141:
                set("name", ((SetHostName) para).getHostName());
                return null;
            case 142:
                set("timeZone", ((SetTimeZone) para).getZone());
                return null;
            case 146: {
                AutoUpdate update = new AutoUpdate();
                File held = newerFirmware(p);
                update.setLocalFirmwareVersion(p.getProperty("version"));
                update.setNewFirmwareVersion(held == null ? p.getProperty("version") : firmwareVersion(held));
                return update;
            }
            case 147:
            case 196: {
                File fw = type == 196 ? existing(((SetServerAutoUpdate) para).getFwPath()) : newerFirmware(p);
                if (fw == null || firmwareVersion(fw) == null) {
                    throw new DeviceError(fw == null ? ERR_NOT_FOUND : ERR_COMMAND);
                }
                set("version", firmwareVersion(fw));
                fw.delete();
                // the device restarts to run it: offline for a few seconds, its sessions and web side ended, then back
                restart(RESTART_MS, true);
                return null;
            }
            case 420: {
                UserLock lock = new UserLock();
                lock.setUserLock("1".equals(p.getProperty("userLock")));
                return lock;
            }
            case 421:
                set("userLock", String.valueOf(((SetUserLock) para).getLock()));
                return null;
            case 422: {
                SetUserPwd pwd = (SetUserPwd) para;
                if (!p.getProperty("user").equals(pwd.getUserName())) {
                    throw new DeviceError(ERR_USER_PASSWORD);
                }
                set("password", pwd.getPassword());
                return null;
            }
            case 605: {
                DiskPartInfoList parts = new DiskPartInfoList();
                File d = new File(disk, "data/" + ((GetDiskPartInfo) para).getDiskName());
                if (!d.isDirectory()) {
                    throw new DeviceError(ERR_NOT_FOUND);
                }
                parts.setDevName(d.getName());
                for (File v : children(d)) {
                    DiskPartInfo part = new DiskPartInfo();
                    part.setPath(devicePath(v));
                    part.setTotal(v.getTotalSpace() / 1024);
                    part.setFree(v.getUsableSpace() / 1024);
                    part.setUnFree((v.getTotalSpace() - v.getUsableSpace()) / 1024);
                    part.setUsed(true);
                    parts.getListDiskPartInfo().add(part);
                    parts.setSize(parts.getSize() + part.getTotal());
                }
                return parts;
            }
            case 631:
                return null;
            case 2201: {
                WifiMode mode = new WifiMode();
                mode.setMode(Integer.parseInt(p.getProperty("wifiMode", "0")));
                return mode;
            }
            case 2204:
            case 2244: {
                WifiInfo wifi = ((SetWifiInfo) para).getWifiInfo();
                p.setProperty("ssid", wifi.getSSID());
                p.setProperty("wifiPassword", wifi.getPasswd());
                p.setProperty("wifiSecurity", String.valueOf(wifi.getSecurity()));
                // the user's setting (0 automatic); the channel in use follows it when read (2203/2245)
                p.setProperty("wifiChannel", String.valueOf(wifi.getUserSetChannel()));
                p.setProperty("wifiApMode", String.valueOf(wifi.getMode()));
                save(p);
                return null;
            }
            case 2205:
                set("wifiHide", String.valueOf(((SetWifiInfo) para).getWifiInfo().getHideSsid()));
                return null;
            case 2214:
            case 2231:
            case 2241: {
                // the network the device relays; 2231 restarts its Wi-Fi, so it is in use at once. It joins only
                // a network in its reach, and its uplink is then that network (wifiMode 3)
                SetApInfo ap = (SetApInfo) para;
                boolean join = type == 2231 || ap.getActive() == 1;
                String name = decode(ap.getWifiInfo().getSSID());
                if (join && !("\n" + p.getProperty("nearbyAps0", "") + "\n" + p.getProperty("nearbyAps1", "") + "\n").contains("\n" + name + "\n")) {
                    throw new DeviceError(ERR_NOT_FOUND);
                }
                if (join) {
                    p.setProperty("wifiMode", "3");
                }
                p.setProperty("relaySsid", ap.getWifiInfo().getSSID());
                p.setProperty("relayPassword", ap.getWifiInfo().getPasswd());
                p.setProperty("relaySecurity", String.valueOf(ap.getWifiInfo().getSecurity()));
                p.setProperty("relayDhcp", String.valueOf(ap.getDhcpMode()));
                p.setProperty("relayActive", join ? "1" : "0");
                // joined by DHCP (1) it holds the network's lease; a static join keeps the addresses typed
                putWanIP(p, "relay", join && ap.getDhcpMode() == 1 ? lease(name) : ap.getWanIP());
                save(p);
                return null;
            }
            case 2215:
                if (((SetWifiClientClear) para).getSSID().equals(p.getProperty("relaySsid"))) {
                    for (String key : p.stringPropertyNames()) {
                        if (key.startsWith("relay")) {
                            p.remove(key);
                        }
                    }
                    save(p);
                }
                return null;
            case 2216:
                // the device drops its relay and restarts its Wi-Fi: the link loses it and answers the offline error, which ends the screen's wait
                set("relayActive", "0");
                restart(WIFI_RESTART_MS, false);
                throw new DeviceError(ERR_OFFLINE);
            case 2625: {
                // the remote (P2P) info: the P2P tunnel stand-in connects only to p2pUid
                SetP2PInfo p2p = (SetP2PInfo) para;
                p.setProperty("p2pUid", p2p.getUuid());
                p.setProperty("p2pSn", p2p.getSN());
                p.setProperty("p2pExpires", p2p.getExpires());
                save(p);
                return null;
            }
            case 2206:
                set("country", ((SetChannelRegion) para).getCountry());
                return null;
            case 2207: {
                // the regions the device holds (channelRegions), "COUNTRY:channel,..." apart by ";" (channel 0 is automatic)
                ChannelRegionList regions = new ChannelRegionList();
                for (String held : p.getProperty("channelRegions", "CN:0,1,2,3,4,5,6,7,8,9,10,11,12,13;"
                        + "US:0,1,2,3,4,5,6,7,8,9,10,11;EU:0,1,2,3,4,5,6,7,8,9,10,11,12,13;JP:0,1,2,3,4,5,6,7,8,9,10,11,12,13,14").split(";")) {
                    ChannelRegionInfo region = new ChannelRegionInfo();
                    region.setCountry(held.substring(0, held.indexOf(':')));
                    region.getChannelList().addAll(Arrays.asList(held.substring(held.indexOf(':') + 1).split(",")));
                    regions.getChannelRegionInfos().add(region);
                }
                return regions;
            }
            case 2208:
                return region(p);
            case 2213:
            case 2240: {
                // the networks in the device's reach: nearbyAps0 (2.4G) / nearbyAps1 (5G), one name a line
                GetWifiApList scan = (GetWifiApList) para;
                WifiApList aps = new WifiApList();
                for (String name : p.getProperty("nearbyAps" + scan.getBand(), "").split("\n")) {
                    if (!name.isEmpty()) {
                        ApInfo ap = new ApInfo();
                        ap.setWifiInfo(new WifiInfo());
                        ap.getWifiInfo().setSSID(scan.isEncoded() ? encode(name) : name);
                        ap.setDefault(name.equals(p.getProperty("relaySsid")) && "1".equals(p.getProperty("relayActive")) ? 1 : 0);
                        aps.addListApInfo(ap);
                    }
                }
                return aps;
            }
            case 2221:
            case 2223: {
                // relaying (mode 3), the address is the relay's: 0 static, 1 DHCP
                boolean relay = "3".equals(p.getProperty("wifiMode"));
                WifiWanInfo wan = new WifiWanInfo();
                wan.setMode(Integer.parseInt(relay ? p.getProperty("relayDhcp", "1") : p.getProperty("wanMode", "0")));
                wan.setWanIP(wanIP(p, relay ? "relay" : "wan"));
                wan.getWanPPPOE().setName(p.getProperty("pppoeName", ""));
                wan.getWanPPPOE().setPwd(p.getProperty("pppoePwd", ""));
                wan.getWanPPPOE().setServerName(p.getProperty("pppoeServer", ""));
                wan.getWanPPPOE().setDNS1(p.getProperty("pppoeDns1", ""));
                wan.getWanPPPOE().setDNS2(p.getProperty("pppoeDns2", ""));
                return wan;
            }
            case 2222: {
                SetWifiWan wan = (SetWifiWan) para;
                p.setProperty("wanMode", String.valueOf(wan.getMode()));
                putWanIP(p, "wan", wan.getWanIP());
                if (wan.getWanPPPOE() != null) {
                    p.setProperty("pppoeName", wan.getWanPPPOE().getName());
                    p.setProperty("pppoePwd", wan.getWanPPPOE().getPwd());
                    p.setProperty("pppoeServer", wan.getWanPPPOE().getServerName());
                    p.setProperty("pppoeDns1", wan.getWanPPPOE().getDNS1());
                    p.setProperty("pppoeDns2", wan.getWanPPPOE().getDNS2());
                }
                save(p);
                return null;
            }
            case 2225: {
                WifiLanIP lan = new WifiLanIP();
                lan.setIP(p.getProperty("lanIp", getIp()));
                lan.setMask(p.getProperty("lanMask", "255.0.0.0"));
                lan.setMac(p.getProperty("mac0"));
                return lan;
            }
            case 2226:
                set("lanIp", ((SetWifiLanIP) para).getLanIP());
                set("lanMask", ((SetWifiLanIP) para).getMask());
                return null;
            case 2227:
                return Integer.valueOf(p.getProperty("dlna", "1"));
            case 2228:
                set("dlna", String.valueOf(((SetDlnaService) para).getStatus()));
                return null;
            case 2233: {
                WifiWan3G wan3G = new WifiWan3G();
                wan3G.setApn(p.getProperty("apn", ""));
                wan3G.setPin(p.getProperty("apnPin", ""));
                wan3G.setNumber(p.getProperty("apnNumber", ""));
                wan3G.setUser(p.getProperty("apnUser", ""));
                wan3G.setPasswd(p.getProperty("apnPassword", ""));
                return wan3G;
            }
            case 2234: {
                WifiWan3G wan3G = ((SetWifi3G) para).getWan3G();
                p.setProperty("apn", wan3G.getApn());
                p.setProperty("apnPin", wan3G.getPin());
                p.setProperty("apnNumber", wan3G.getNumber());
                p.setProperty("apnUser", wan3G.getUser());
                p.setProperty("apnPassword", wan3G.getPasswd());
                save(p);
                return null;
            }
            case 2235: {
                LinkSSIDInfo link = new LinkSSIDInfo();
                WifiWanIP ip = wanIP(p, "relay");
                link.setSSID(p.getProperty("relaySsid", ""));
                link.setPasswd(p.getProperty("relayPassword", ""));
                link.setSecurity(Integer.parseInt(p.getProperty("relaySecurity", "0")));
                link.setDefault(Integer.parseInt(p.getProperty("relayActive", "0")));
                link.setDhcp(Integer.parseInt(p.getProperty("relayDhcp", "0")));
                link.setMask(ip.getMask());
                link.setGateWay(ip.getGateWay());
                link.setDns1(ip.getDNS1());
                link.setDns2(ip.getDNS2());
                return link;
            }
            case 2626:
                return p.getProperty("sn");
            case 2203:
            case 2245: {
                WifiInfo wifi = new WifiInfo();
                wifi.setSSID(p.getProperty("ssid"));
                wifi.setPasswd(p.getProperty("wifiPassword"));
                wifi.setSecurity(Integer.parseInt(p.getProperty("wifiSecurity")));
                wifi.setMode(Integer.parseInt(p.getProperty("wifiApMode")));
                wifi.setHideSsid(Integer.parseInt(p.getProperty("wifiHide")));
                // channel 0 is automatic: the device then picks channel 6
                wifi.setUserSetChannel(Integer.parseInt(p.getProperty("wifiChannel")));
                wifi.setChannel(wifi.getUserSetChannel() == 0 ? 6 : wifi.getUserSetChannel());
                return wifi;
            }
            case 2232: {
                // internet LED 0: an uplink (wifiMode 1 cable, 2 3G) or a relay network joined; 1: none
                LedStatus led = new LedStatus();
                String mode = p.getProperty("wifiMode", "0");
                led.setInternetLedStatus(mode.equals("1") || mode.equals("2") || "1".equals(p.getProperty("relayActive")) ? 0 : 1);
                return led;
            }
            default:
                if (type > 2600 && type < 2625) {
                    return StandInBaidu.of(this).run(type, para);
                }
                // 193 (remote licence) and the cloud commands: this device has none
                throw new DeviceError(ERR_NOT_FOUND);
        }
    }

    /**
     * The device goes away for ms: its Wi-Fi restarts, or the whole device does (whole), which ends its
     * sessions and its web side until it is back.
     */
    private void restart(final long ms, boolean whole) {
        restartUntil = System.currentTimeMillis() + ms;
        if (!whole) {
            return;
        }
        synchronized (sessions) {
            sessions.clear();
        }
        startHttp();
        Thread back = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    return;
                }
                startHttp();
            }
        }, "standin-restart");
        back.setDaemon(true);
        back.start();
    }

    /**
     * One-key save: the device copies its SD card (the disk named "sdcard", as the home page
     * finds it) into SDCardBackup on the first volume of its first other disk, in the background.
     * Start flags: 0 copying, 1 done, 2 failed, 3 stopped.
     */
    private synchronized SDBackupSchduleInfo oneSave(boolean start) throws IOException {
        SDBackupSchduleInfo info = new SDBackupSchduleInfo();
        if (!start || sdFlag == 0) {
            sdFlag = start ? 0 : 3;
            info.setStartflag(sdFlag);
            return info;
        }
        File sd = null;
        File to = null;
        for (File d : children(new File(disk, "data"))) {
            if (d.getName().equalsIgnoreCase("sdcard")) {
                sd = d;
            } else if (to == null && !children(d).isEmpty()) {
                to = new File(children(d).get(0), "SDCardBackup");
            }
        }
        if (sd == null || to == null) {
            throw new DeviceError(ERR_NOT_FOUND);
        }
        final File from = sd;
        final File dest = to;
        sdDone = 0;
        sdTotal = sizeOf(from);
        sdFlag = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyOneSave(from, dest);
                    sdFlag = sdFlag == 0 ? 1 : sdFlag;
                } catch (IOException e) {
                    sdFlag = sdFlag == 0 ? 2 : sdFlag;
                }
            }
        }, "standin-onesave").start();
        info.setStartflag(0);
        return info;
    }

    private void copyOneSave(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : children(from)) {
                copyOneSave(f, new File(to, f.getName()));
            }
            return;
        }
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                if (sdFlag != 0) {
                    throw new DeviceError(ERR_COMMAND, "stopped");
                }
                out.write(buf, 0, n);
                sdDone += n;
            }
        }
    }

    /**
     * A firmware file is named "fw-...-VERSION" (as the app names the ones it ships); the device
     * keeps those handed to it in .vst/upgrade on its volumes. Null when the name holds no version.
     */
    static String firmwareVersion(File fw) {
        String v = fw.getName().substring(fw.getName().lastIndexOf('-') + 1);
        return v.matches("\\d+(\\.\\d+)+") ? v : null;
    }

    /** The newest firmware the device holds that is newer than its own, or null. */
    private File newerFirmware(Properties p) {
        File newest = null;
        String best = p.getProperty("version");
        for (File d : children(new File(disk, "data"))) {
            for (File v : children(d)) {
                for (File fw : children(new File(v, ".vst/upgrade"))) {
                    String version = firmwareVersion(fw);
                    if (version != null && Long.parseLong(version.replace(".", "")) > Long.parseLong(best.replace(".", ""))) {
                        newest = fw;
                        best = version;
                    }
                }
            }
        }
        return newest;
    }

    /** Keeps a WAN address under prefix + IP, Mask, GateWay, DNS1, DNS2; a null one is left as it was. */
    private static void putWanIP(Properties p, String prefix, WifiWanIP ip) {
        if (ip != null) {
            p.setProperty(prefix + "IP", nz(ip.getIP()));
            p.setProperty(prefix + "Mask", nz(ip.getMask()));
            p.setProperty(prefix + "GateWay", nz(ip.getGateWay()));
            p.setProperty(prefix + "DNS1", nz(ip.getDNS1()));
            p.setProperty(prefix + "DNS2", nz(ip.getDNS2()));
        }
    }

    /** The lease a network in reach gives by DHCP: an address in its own 192.168.N.0/24 (N from its name), its router (.1) as gateway and DNS. */
    private static WifiWanIP lease(String network) {
        String net = "192.168." + (2 + Math.abs(network.hashCode() % 250)) + ".";
        WifiWanIP ip = new WifiWanIP();
        ip.setValue(net + "100", "255.255.255.0", net + "1", net + "1", "");
        return ip;
    }

    private static WifiWanIP wanIP(Properties p, String prefix) {
        WifiWanIP ip = new WifiWanIP();
        ip.setValue(p.getProperty(prefix + "IP", ""), p.getProperty(prefix + "Mask", ""), p.getProperty(prefix + "GateWay", ""),
                p.getProperty(prefix + "DNS1", ""), p.getProperty(prefix + "DNS2", ""));
        return ip;
    }

    private static ChannelRegionInfo region(Properties p) {
        ChannelRegionInfo region = new ChannelRegionInfo();
        region.setCountry(p.getProperty("country", "CN"));
        for (int c = 1; c <= 13; c++) {
            region.getChannelList().add(String.valueOf(c));
        }
        return region;
    }

    private AclDirList userDirs() {
        AclDirList list = new AclDirList();
        if (ip != null) {
            AclPathInfo card = new AclPathInfo(get("name"), "/card0", get("name"), "rw");
            list.getListAclInfo().add(card);
            list.getListWriteAclInfo().add(card);
        }
        for (File d : children(new File(disk, "data"))) {
            for (File v : children(d)) {
                if (v.isDirectory()) {
                    AclPathInfo info = new AclPathInfo(v.getName(), devicePath(v), d.getName(), "rw");
                    list.getListAclInfo().add(info);
                    list.getListWriteAclInfo().add(info);
                }
            }
        }
        return list;
    }

    private ReceiveWebdavProfindFileList list(SendWebDav find) throws IOException {
        File dir = existing(find.getSendWebDavParam().getOpt());
        ReceiveWebdavProfindFileList list = new ReceiveWebdavProfindFileList();
        if (find instanceof PropFindFile && ((PropFindFile) find).getDepth() == 0 || !dir.isDirectory()) {
            (dir.isDirectory() ? list.getListFolderInfo() : list.getListAppInfo()).add(info(dir));
            return list;
        }
        List<File> all = children(dir);
        int start = 0;
        int count = all.size();
        if (find instanceof PropFindPageFile) {
            PropFindPageFile page = (PropFindPageFile) find;
            // the page index is the first entry's position in the folder
            start = Math.min(all.size(), Math.max(page.getPageIndex(), 0));
            count = page.getPageSize();
            all.sort(order(page.getSortMode(), page.getSortDir()));
        }
        for (File f : all.subList(start, Math.min(all.size(), start + count))) {
            (f.isDirectory() ? list.getListFolderInfo() : list.getListAppInfo()).add(info(f));
        }
        return list;
    }

    /** The device's sort of a folder page: mode 0 name, 1 time, 2 type (extension); direction 1 descending. */
    private static Comparator<File> order(int mode, int dir) {
        Comparator<File> c = mode == 1 ? Comparator.comparingLong(File::lastModified)
                : mode == 2 ? Comparator.comparing((File f) -> f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))
                : Comparator.comparing((File f) -> f.getName().toLowerCase(Locale.ROOT));
        return dir == 1 ? c.reversed() : c;
    }

    private ReceiveWebdavProfindFileInfo info(File f) {
        ReceiveWebdavProfindFileInfo info = new ReceiveWebdavProfindFileInfo();
        info.setFileName(f.getName());
        // the device gives a listed file's path as its URL on its first HTTP port, or at the other address the
        // command came to (a P2P tunnel's local port)
        SendStruct to = commandTo.get();
        info.setFilePath("http://" + (to != null && !to.getIP().isEmpty() && !to.getIP().equals(getIp()) ? to.getIP() + ":" + to.getPort()
                : getIp() + ":" + System.getProperty("standin.device.http.ports", "80,8200,5000").split(",")[0].trim())
                + encode(devicePath(f)));
        info.setFileSize(String.valueOf(f.isDirectory() ? 0 : f.length()));
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        info.setFileTime(gmt.format(new Date(f.lastModified())));
        info.setFileUserPerm("rw");
        return info;
    }

    private static List<File> children(File dir) {
        File[] fs = dir.listFiles();
        List<File> list = fs == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(fs));
        list.sort(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    private void search(File dir, String key, List<File> found) {
        for (File f : children(dir)) {
            if (f.getName().toLowerCase(Locale.ROOT).contains(key)) {
                found.add(f);
            }
            if (f.isDirectory()) {
                search(f, key, found);
            }
        }
    }

    private void copy(File from, File to, long offset, TaskSend task, Progress progress) throws IOException {
        if (!from.isFile()) {
            throw new DeviceError(ERR_NOT_FOUND);
        }
        byte[] buf = new byte[64 * 1024];
        long done = offset;
        long total = from.length();
        synchronized (cancelled) {
            running.add(key(task));
        }
        try (RandomAccessFile in = new RandomAccessFile(from, "r");
             RandomAccessFile out = new RandomAccessFile(to, "rw")) {
            in.seek(offset);
            out.setLength(offset);
            out.seek(offset);
            int n;
            while ((n = in.read(buf)) > 0) {
                if (isCancelled(task)) {
                    throw new DeviceError(ERR_COMMAND, "cancelled");
                }
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    RecallProgressInfo info = new RecallProgressInfo();
                    info.setPorgress((int) (total == 0 ? 100 : done * 100 / total));
                    info.setTotalSize(total);
                    progress.progress(info);
                }
            }
        } finally {
            // a cancel that came too late leaves no mark for the next task
            synchronized (cancelled) {
                running.remove(key(task));
                cancelled.remove(key(task));
            }
        }
    }

    /**
     * Where an upload to the file f is written until it is complete: kept apart from the disk (unfinished/ in the
     * device's folder), so no listing, search or HTTP request sees it, paused or cancelled.
     */
    private File unfinished(File f) {
        return new File(home, "unfinished" + devicePath(f));
    }

    private void copyTree(File from, File to) throws IOException {
        if (to.exists()) {
            throw new DeviceError(ERR_COMMAND);
        }
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : children(from)) {
                copyTree(f, new File(to, f.getName()));
            }
        } else {
            copy(from, to, 0, new TaskSend(), null);
        }
    }

    private static long sizeOf(File f) {
        long n = f.isFile() ? f.length() : 0;
        for (File c : children(f)) {
            n += sizeOf(c);
        }
        return n;
    }

    private static boolean deleteAll(File f) {
        for (File c : children(f)) {
            deleteAll(c);
        }
        return f.delete();
    }

    private static String opt(Object para) {
        return ((SendWebDav) para).getSendWebDavParam().getOpt();
    }

    /**
     * The device makes a picture's thumbnail when it is first asked for: "DIR/.Thumbs/NAME.jpg"
     * for the picture DIR/NAME, a JPEG at most 160 pixels on a side, kept there for later asks.
     * Other files, and a name that is no picture, are left as they are.
     */
    static File thumbnail(File f) throws IOException {
        File picture = new File(f.getParentFile().getParentFile(), f.getName().replaceFirst("\\.jpg$", ""));
        if (f.exists() || !".Thumbs".equals(f.getParentFile().getName()) || !picture.isFile()) {
            return f;
        }
        BufferedImage image = ImageIO.read(picture);
        if (image == null) {
            return f;
        }
        double scale = Math.min(1.0, 160.0 / Math.max(image.getWidth(), image.getHeight()));
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        f.getParentFile().mkdirs();
        ImageIO.write(thumb, "jpg", f);
        return f;
    }

    private File existing(String path) throws IOException {
        File f = thumbnail(file(path));
        if (!f.exists()) {
            throw new DeviceError(ERR_NOT_FOUND);
        }
        return f;
    }

    /**
     * Maps a device path (URL-encoded or not, possibly a full http URL) to the folder. When the decoded path names no
     * file, its last part is taken as sent: the program sends some names, such as "memo%20r10.txt", as they are after
     * an encoded folder.
     */
    public File file(String path) throws IOException {
        File f = under(decodePath(nz(path)));
        File sent = asSent(nz(path));
        return f.exists() || !sent.exists() ? f : sent;
    }

    /**
     * A copy's or move's target: its last part as sent where it is the source's (a copy or move keeps its name) and the
     * source is found under its name as sent; a rename's new name comes encoded.
     */
    private File target(String from, String save) throws IOException {
        boolean sameName = from.endsWith("/" + save.substring(save.lastIndexOf('/') + 1));
        return sameName && file(from).equals(asSent(from)) ? asSent(save) : file(save);
    }

    /** The path's folders decoded, its last part as it is. */
    private File asSent(String path) throws IOException {
        int name = path.lastIndexOf('/') + 1;
        return under(decodePath(path.substring(0, name)) + path.substring(name));
    }

    private File under(String p) throws IOException {
        int scheme = p.indexOf("://");
        if (scheme >= 0) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        File f = new File(disk, p).getCanonicalFile();
        if (!f.getPath().startsWith(disk.getCanonicalPath())) {
            throw new DeviceError(ERR_NOT_FOUND);
        }
        return f;
    }

    public String devicePath(File f) {
        String rel = f.getAbsolutePath().substring(disk.getAbsolutePath().length()).replace(File.separatorChar, '/');
        return rel.isEmpty() ? "/" : rel;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Decodes the %-encoded parts of a path, those in the form encode gives or with "*" as "%2A" (the program sends
     * both). Any other part, such as "a%41b.txt", is a name as it is: the program sends some names so after an
     * encoded folder.
     */
    static String decodePath(String path) {
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (encode(decode(parts[i])).equals(parts[i].replace("%2A", "*"))) {
                parts[i] = decode(parts[i]);
            }
        }
        return String.join("/", parts);
    }

    static String encode(String path) {
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            try {
                parts[i] = URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always there
            }
        }
        return String.join("/", parts);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A command the device refused, with its error code. */
    static class DeviceError extends IOException {
        final long code;

        DeviceError(long code) {
            this(code, "error " + code);
        }

        DeviceError(long code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
