/*
 * Detects disks plugged into or removed from the device by polling, and announces each change as
 * an app-wide broadcast. initDiskMountThread is guarded so its setup runs once. It builds a
 * DiskMountPlugCount, a background handler thread and an unstarted polling thread, then sends the
 * first disk request; the first reply, success or failure, starts the polling thread. Every 2000
 * ms the poll compares the disk count in the latest stored reply with the previous pass, posts a
 * plug-in or plug-out message, and requests fresh info. The handler thread turns those messages
 * into broadcasts carrying "0" for in and "1" for out.
 */
package com.SelvoTro.backupsdcard;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivestoragestruct.ListenDiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.ListenDiskInfoList;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;

public class DiskPlugMountInstance {
    public static final String DISK_PLUG_ACTION = "DiskPlugAction";
    public static final String DISK_PLUG_ACTION_KEY = "DiskPlugKey";
    /**
     * Extra values placed under DISK_PLUG_ACTION_KEY; receivers compare against these strings.
     */
    public static final String DISK_PLUG_IN_VALUE = "0";
    public static final String DISK_PLUG_OUT_VALUE = "1";
    private static final int DISK_PLUG_IN = 6;
    private static final int DISK_PLUG_OUT = 7;
    private static final int DISK_PLUG_DISKINFO = 8;
    private static final int CHECK_DISK_MOUNT_PER_THIRD_SECONDS = 2000;

    private static final DiskPlugMountInstance instance = new DiskPlugMountInstance();
    private ListenDiskInfoList listenDiskInfoList;
    /**
     * Disk count seen on the previous poll. Because it starts at 0, a device that already has
     * disks is reported as a plug-in on the first pass.
     */
    private int lastDiskSize = 0;
    private DiskMountPlugCount getDiskMountCount;
    private Thread thread = null;
    private Handler diskHandler = null;

    private DiskPlugMountInstance() {
    }


    public static DiskPlugMountInstance getInstance() {
        return instance;
    }

    public void initDiskMountThread() {
        LogWD.writeMsg(this, 32768,  " initDiskMountThread()");

        // Returning early keeps a second call from creating another requester, handler thread and
        // polling thread.
        if (getDiskMountCount != null)
            return;
            DiskPlugMountCallBack diskPlugCallBack = new DiskPlugMountCallBack() {
                @Override
                public void timerChecklooper() {
                    LogWD.writeMsg(this,32768," getDiskMountCount timerChecklooper()");
                    startThread();
                }
            };
            getDiskMountCount = new DiskMountPlugCount(diskPlugCallBack);
            initHandleThread();
            thread = new Thread(checkDiskPlugRunnable);
            // Passing true makes the first reply call timerChecklooper, which starts the polling
            // thread. The thread is created before this request, so it exists when the reply
            // arrives.
            getDiskMountCount.startGetDiskMountCount(true);
    }

    private void startThread(){
        LogWD.writeMsg(this,32768," startThread()");

        // Thread.start may be called only once per Thread. Later replies do not reach here because
        // the loop sends its requests with false.
        if (thread == null)
            return;
        thread.start();
    }

    private void initHandleThread() {
        LogWD.writeMsg(this,32768," initHandleThread()");

        HandlerThread handlerThread = new HandlerThread("DiskMountInstance");
        handlerThread.start();
        // Messages are handled on the "DiskMountInstance" looper thread, so broadcasts are sent
        // from there rather than from the polling thread.
        diskHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DISK_PLUG_IN:
                        sendDiskPlugBroadcast(DISK_PLUG_IN_VALUE);
                        break;
                    case DISK_PLUG_OUT:
                        sendDiskPlugBroadcast(DISK_PLUG_OUT_VALUE);
                        break;
                }
            }
        };
    }

    private Runnable checkDiskPlugRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // While the device status is anything other than 1, polling is skipped and
                    // lastDiskSize is kept; the sleep still runs.
                    if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()==1) {
                        int currentDiskSize = 0;
                        // Reads the reply stored by the previous request, because the request sent
                        // below is answered asynchronously. Example: the last count was 1 and the
                        // stored list now holds 2 entries, so DISK_PLUG_IN is posted and
                        // lastDiskSize becomes 2.
                        ListenDiskInfoList diskInfoList = getDiskMountCount.getListenDiskInfoList();
                        List<ListenDiskInfo> list = diskInfoList.getListListenDiskInfo();
                        // A reply without a list counts as zero disks, which reports a removal if
                        // any disks were counted before.
                        if (list != null)
                            currentDiskSize = list.size();
                        if (currentDiskSize > lastDiskSize) {
                            diskHandler.sendEmptyMessage(DISK_PLUG_IN);
                        } else if (currentDiskSize < lastDiskSize) {
                            diskHandler.sendEmptyMessage(DISK_PLUG_OUT);
                        }
                        lastDiskSize = currentDiskSize;
                        getDiskMountCount.startGetDiskMountCount(false);
                    }
                    Thread.sleep(CHECK_DISK_MOUNT_PER_THIRD_SECONDS);
                } catch (InterruptedException e) {
                    LogWD.writeMsg(e);
                }
            }
        }
    };


    private void sendDiskPlugBroadcast(String plugStatus) {
        Intent deviceStatusIntent = new Intent();
        deviceStatusIntent.putExtra(DISK_PLUG_ACTION_KEY, plugStatus);
        deviceStatusIntent.setAction(DISK_PLUG_ACTION);
        WDApplication.getInstance().sendBroadcast(deviceStatusIntent);
    }

    private Float getFloat(String str) {
        LogWD.writeMsg(this,32768," getFloat() str = " + str);
        // Null or empty text yields 0. Other text goes to Float.valueOf, which throws
        // NumberFormatException if it is not a number.
        if (str != null && !str.equals(""))
            return Float.valueOf(str);
        else
            return Float.valueOf(0);
    }


    public enum DiskPlug {
        IN, OUT, DISKINFO
    }
}
