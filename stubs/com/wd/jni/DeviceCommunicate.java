package com.wd.jni;

import com.tutk.IOTC.P2PTunnelAPIs;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.registerinfo.RegisterDeviceStatus;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.SendStruct;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the storage device maker's native command link (not available here). Register and
 * unregister answer at once; a cancel (60) runs at once on its own thread, so that it reaches the
 * transfer it stops; every other command is queued to the stand-in device (StandInDevice) and
 * answered on the link's own thread, as the native library does, through the Recall given:
 * recall type 1 success, 2 progress, 3 error. What is sent to the USB accessory's address
 * (127.0.0.1:5000) goes to the attached USB stand-in device (none answers there while none is attached), the rest to the Wi-Fi one; at another port of
 * 127.0.0.1, a P2P tunnel's local port, the Wi-Fi one answers only while the tunnel maps it (else: offline). While a device is logged in, the link watches it
 * and reports it going away (status 2) or coming back (status 1) through the StatusRecall; a USB stick plugged in
 * again is a new device, which the login from before doesn't reach, so it is not reported back.
 */
public class DeviceCommunicate {

    /** Where the link hands each answer back. */
    public interface Recall {
        void recall(TaskSend taskSend, TaskReceive taskReceive);
    }

    /** Where the link reports a logged-in device going away or coming back. */
    public interface StatusRecall {
        void deviceStatusChange(RegisterDeviceStatus status);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "device-link");
            t.setDaemon(true);
            return t;
        }
    });
    private String cachePath = "";
    private String model = "";
    private StatusRecall statusRecall;
    private volatile RegisterInfo registered;
    /** The device that registered logged in to. */
    private volatile StandInDevice registeredDevice;
    private Thread watcher;
    /** The running program's link; a link set up later (the program started again) ends this one's watch. */
    private static volatile DeviceCommunicate current;

    public void TsInit(String cachePath, String model) {
        this.cachePath = cachePath;
        this.model = model;
        StandInDevice.get().startHttp();
    }

    /** Sets the status listener and starts watching the logged-in device, once a second. */
    public synchronized void TsSetStatusRecall(StatusRecall recall) {
        statusRecall = recall;
        current = this;
        if (watcher != null) {
            return;
        }
        watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean online = true;
                while (true) {
                    try {
                        Thread.sleep(Long.getLong("standin.device.watch.ms", 1000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (current != DeviceCommunicate.this) {
                        return;
                    }
                    RegisterInfo info = registered;
                    StandInDevice device = info == null ? StandInDevice.get() : at(info.getIP(), info.getPort());
                    boolean now = device != null && (info == null || device == registeredDevice) && device.isOnline();
                    if (info != null && now != online && statusRecall != null) {
                        RegisterDeviceStatus status = new RegisterDeviceStatus();
                        status.setID(info.getID());
                        status.setIP(info.getIP());
                        status.setStatus(now ? 1 : 2);
                        status.setConnectMode(now ? 1 : 2);
                        statusRecall.deviceStatusChange(status);
                    }
                    online = now;
                }
            }
        }, "device-link-status");
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Sets the remote (P2P) transfer mode of a device; the stand-in device is on the LAN only. */
    public void TsIotcSessionSet(String devSN, int mode) {
    }

    /**
     * The device at an address: the attached USB stand-in at the accessory's (127.0.0.1:5000), none there while none is
     * attached; at another port of
     * the phone itself (127.0.0.1) the Wi-Fi one only while a P2P tunnel maps that port, else none (null); else the
     * Wi-Fi one.
     */
    static StandInDevice at(String ip, int port) {
        if ("127.0.0.1".equals(ip) && port == 5000) {
            return StandInDevice.usb();
        }
        return "127.0.0.1".equals(ip) && !P2PTunnelAPIs.isMapped(port) ? null : StandInDevice.get();
    }

    public void TsRegisterDevice(RegisterInfo info, TaskReceive rec) {
        StandInDevice device = at(info.getIP(), info.getPort());
        long err = device == null ? StandInDevice.ERR_OFFLINE : device.login(info);
        rec.setRecallType(err == 0 ? 1 : 3);
        rec.getErrorinfo().setErrCode(err);
        rec.getErrorinfo().setErrString(err == 0 ? "" : "error " + err);
        if (err == 0) {
            registeredDevice = device;
            registered = info;
        }
    }

    public void TsUnRegisterDevice(RegisterInfo info) {
        registered = null;
        StandInDevice device = at(info.getIP(), info.getPort());
        if (device != null) {
            device.logout(info);
        }
    }

    public void TsSendTask(final TaskSend task, final Recall recall) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                TaskReceive rec = new TaskReceive();
                Object para = task.getTaskSendInfo().getTaskPara();
                SendStruct to = para instanceof SendStruct ? (SendStruct) para : new SendStruct("", 0);
                StandInDevice device = at(to.getIP(), to.getPort());
                if (device == null) {
                    rec.setRecallType(3);
                    rec.getErrorinfo().setErrCode(StandInDevice.ERR_OFFLINE);
                    rec.getErrorinfo().setErrString("error " + StandInDevice.ERR_OFFLINE);
                    recall.recall(task, rec);
                    return;
                }
                device.execute(task, rec, new StandInDevice.Progress() {
                    @Override
                    public void progress(RecallProgressInfo info) {
                        TaskReceive p = new TaskReceive();
                        p.setRecallType(2);
                        p.setReceiveData(info);
                        recall.recall(task, p);
                    }
                });
                recall.recall(task, rec);
            }
        };
        // a cancel (60) runs at once, so that it reaches the task it stops while that one runs
        if (task.getTaskSendInfo().getTaskTypeID() == 60) {
            new Thread(send, "device-link-cancel").start();
        } else {
            worker.execute(send);
        }
    }
}
