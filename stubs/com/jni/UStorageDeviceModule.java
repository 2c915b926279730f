package com.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;

/**
 * Stand-in for the USB (AOA/OTG) storage device's native module (not available here). Whichever
 * way the device is attached (AOA accessory, OTG disk or the app's virtual disk), the stand-in USB
 * device is a second folder on this machine: the system property standin.usb.dir, by default
 * target/standin-usb. Attaching it makes gStorageCommandHandle the device's command handle; an AOA
 * device pulled out (its accessory detached) is reported as the library does (type 3).
 */
public class UStorageDeviceModule {
    public static int fstype_switch = 0;
    public static int lic = 0;
    public static int sdk_switch = 0;

    private static UStorageDeviceModule instance;

    /** Null until a device is attached. */
    public StorageDeviceCommand gStorageCommandHandle;
    /** Watches the attached AOA accessory for its pull-out; null while none is watched. */
    private BroadcastReceiver pullOut;
    private Context pullOutContext;

    public static synchronized UStorageDeviceModule getInstance() {
        if (instance == null) {
            instance = new UStorageDeviceModule();
        }
        return instance;
    }

    /** The library's licence check switch: on. */
    public static boolean getLic() {
        return true;
    }

    public void setDefaultParameters(String databasePath, int photoSort, int musicSort, int videoSort, int explorerSort) {
    }

    private int attach(AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc recall, int mode) {
        gStorageCommandHandle = new StorageDeviceCommand(new File(System.getProperty("standin.usb.dir", "target/standin-usb")));
        return 0;
    }

    public int initUStorageDeviceModuleWithVirtualDisk() {
        return attach(null, 2);
    }

    public int initUStorageDeviceModuleWithOTG(Context context, UsbDevice device,
                                               AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc recall) {
        return attach(recall, 0);
    }

    /**
     * Attaches the AOA device and reports its start-up as the library does: the page to show (0),
     * its card 0 found (4) and its file system up (5), then the end of the start-up (1, code 10 as on the
     * OTG path).
     */
    public int initUStorageDeviceModuleWithAOA(Context context, UsbAccessory accessory,
                                               AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc recall) {
        int err = attach(recall, 1);
        if (recall != null && err == 0) {
            watchPullOut(context.getApplicationContext(), accessory, recall);
        }
        if (recall != null) {
            recall.fileSystemInitType(0, err, 1);
            recall.fileSystemInitType(4, err, 1);
            recall.fileSystemInitType(5, err, 1);
            recall.fileSystemInitType(1, err == 0 ? 10 : err, 1);
        }
        return err;
    }

    /** Reports the accessory's pull-out (type 3) once, when the phone tells it is detached while the module runs. */
    private synchronized void watchPullOut(Context context, final UsbAccessory accessory,
                                           final AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc recall) {
        if (pullOut != null && pullOutContext == context) {
            context.unregisterReceiver(pullOut);
        }
        pullOutContext = context;
        pullOut = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UsbAccessory detached = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                synchronized (UStorageDeviceModule.this) {
                    if (pullOut != this || gStorageCommandHandle == null || (detached != null && !detached.equals(accessory))) {
                        return;
                    }
                    pullOutContext.unregisterReceiver(this);
                    pullOut = null;
                }
                recall.fileSystemInitType(3, 0, 1);
            }
        };
        context.registerReceiver(pullOut, new IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
    }

    public void destoryUStorageDeviceModule() {
        gStorageCommandHandle = null;
    }
}
