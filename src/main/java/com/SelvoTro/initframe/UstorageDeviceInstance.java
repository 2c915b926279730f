/*
 * Detects an attached USB storage source and starts the native storage module on it, trying an
 * Android Open Accessory first, then an OTG host device, then a virtual disk, each gated by a
 * FunctionSwitch flag. tryAttcheDeviceHandle inspects UsbManager, asks for permission when it is
 * missing, and hands the device to the UStorageDeviceModule singleton after setting the filesystem
 * type read from shared preferences. Permission answers and OTG attach/detach events come back
 * through two broadcast receivers, which registerReceiver must register before a request is
 * answered. Progress and errors go to the IFileSystemInitSucc callback, which all three paths
 * report through or pass on. The lazily created singleton holds the shared state mUsbManager,
 * mPermissionIntent and isHasDevice.
 */
package com.SelvoTro.initframe;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.jnibean.DevTypeInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 接管设备接入
 */
public class UstorageDeviceInstance {

    /**
     * Single shared instance; mLock guards only its creation.
     */
    private static UstorageDeviceInstance instance;
    private static Lock mLock = new ReentrantLock();

    private UstorageDeviceInstance() { }

    /**
     * The outer null test skips locking once the instance exists, and the inner test under mLock
     * stops two threads that both saw null from each building an instance.
     */
    public static UstorageDeviceInstance getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new UstorageDeviceInstance();
            }
            mLock.unlock();
        }
        return instance;
    }

    /**
     * usb disk 自定义广播
     */
    public static final String ACTION_USB_PERMISSION = "wfd.action.USB_PERMISSION";
    public static final String MANUFACTURER = "NeWQ";
    public static final String MODEL = "H1";
    public static final String VERSION = "4.000.000";
    public static final String ACTION_AOA_PERMISSION = "com.valsadex.aicloud.action.USB_PERMISSION";

    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;//自定定义Intent, 用于判断是否获得授权

    private boolean isPullOut = true;
    /**
     * Only tryAttcheDeviceHandle sets this to true, when it picks a path, and only setHasDevice
     * sets it back.
     */
    private boolean isHasDevice = false;//设备是否正确接入，usb曾经正确插入设备后，此变量置为true

    /**
     * These codes are the first two arguments of fileSystemInitType (stage, result). The third
     * argument names the source: 0 for OTG, 1 for AOA permission errors and 2 for the virtual
     * disk.
     */
    public static int SHOWING_PAGE = 0;
    /**
     * 判断文件系统是否初始化完成 ---- 当前正确失败都返回这个
     */
    public static int FILESYSTEM_INITEND = 1;
    /**
     * 断开设备 --> 成功/失败 FileSystemFragment
     */
    public static int DEVICE_PULLOUT = 3;
    public static int FILESYSTEM_INIT_SD_END = 5;
    /**
     * 断开设备 --> 成功/失败 MediaPlayerFragment&ImageFragment
     */
    public static int DEVICE_SD_PULLOUT = 6;
    /**
     * Value 0 is sent as the result of stage notices such as SHOWING_PAGE and the pull-out events.
     */
    public static int INIT_FILESYSTEN_SUCC = 0;
    /**
     * 授权信息错误
     */
    public static int DEVICE_REQUEST_ERROR = -2;
    /**
     * 初始化文件系统失败
     */
    public static int FILESYSTEM_INITEND_ERR = 10;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void tryAttcheDeviceHandle(Context context) {
        // Passes on whatever callback an earlier two-argument call stored.
        tryAttcheDeviceHandle(context,mIFileSystemInitSucc);
    }

    /**
     * Overwritten on each tryAttcheDeviceHandle call and read by every reporting path, including
     * both receivers.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc mIFileSystemInitSucc;

    /**
     * 尝试监测是否有设备接入
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void tryAttcheDeviceHandle(Context context, AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc) {
        mIFileSystemInitSucc = iFileSystemInitSucc;
        // Cached for the receivers and permission handlers, which call it without looking it up
        // again, so this method has to run before they act on a broadcast.
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        //优先判断接入AOA设备，监测是否接入OTG设备
        if (acceptAOADeviceInfo(mUsbManager) != null && FunctionSwitch.DEVICE_AOA) {//AOA设备
            // The accessory lookup runs before the flag test, so it logs even when AOA is switched
            // off. Only when both hold does AOA win, and the OTG list is then never examined.
            Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_AOADEVICE;
            isHasDevice = true;
            initAOADeviceModule(context);
        } else {
            // Takes the first device that passes the product filter in acceptOTGDeviceInfo.
            UsbDevice device = acceptOTGDeviceInfo(mUsbManager);
            if (device != null && FunctionSwitch.DEVICE_OTG) {//读卡器
                isHasDevice = true;
                // The UI is moved to SHOWING_PAGE before permission is known. The real outcome
                // arrives later as a FILESYSTEM_INITEND notice.
                mIFileSystemInitSucc.fileSystemInitType(SHOWING_PAGE, INIT_FILESYSTEN_SUCC, 0);
                Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_OTGDEVICE;
                initOTGDeviceModule(context, device);
            } else {//APP虚拟盘挂载
                // If no flag matches, isHasDevice stays unchanged and no callback fires.
                if (FunctionSwitch.DEVICE_VIRTUAL) {//虚拟U盘
                    isHasDevice = true;
                    initVirtualDiskDeviceModule(context);
                }
            }
        }
    }

    /**
     * Locks on the singleton, tears down the native module and drops the permission intent. The
     * OTG attach handler and initAOADeviceModule both build a new intent before they request
     * permission.
     */
    public void dectoryDeviceModule() {
        synchronized (this) {
            UStorageDeviceModule.getInstance().destoryUStorageDeviceModule();
            mPermissionIntent = null;
        }
    }

    /**
     * 注册OTG,AOA广播
     * @param context
     */
    public void registerReceiver(Context context) {
        //注册OTG广播
        if (FunctionSwitch.DEVICE_OTG) {
            // Must match unRegisterReceiver: Android throws IllegalArgumentException when
            // unregistering a receiver that was never registered, so both methods test the same
            // flag.
            registerOTGReceiver(context);
        }
        //注册AOA广播
        registerAOAReceiver(context);
    }

    public void unRegisterReceiver(Context context) {
        //反注册OTG广播
        if (FunctionSwitch.DEVICE_OTG) {
            unRegisterOTGReceiver(context);
        }
        //反注册AOA广播
        unRegisterAOAReceiver(context);
    }

    /**
     * 虚拟盘初始化
     */
    public void initVirtualDiskDeviceModule(Context context) {
        // Reports three stages in order: SHOWING_PAGE, then FILESYSTEM_INIT_SD_END, then
        // FILESYSTEM_INITEND. The last carries FILESYSTEM_INITEND_ERR as its result, the same
        // value the OTG path sends after a successful init.
        mIFileSystemInitSucc.fileSystemInitType(SHOWING_PAGE, INIT_FILESYSTEN_SUCC, 2);
        SpUtils spUtils = new SpUtils(context);
        // The filesystem type comes from the SAVW_FILE_SYSTEM preference, falling back to
        // FunctionSwitch.DEFAYLT_FILESYSTEM. All three paths set fstype_switch before calling the
        // module's init.
        int type = spUtils.getInt("SAVW_FILE_SYSTEM",FunctionSwitch.DEFAYLT_FILESYSTEM);
        UStorageDeviceModule.fstype_switch = type;
        UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithVirtualDisk();
        // Blocks whichever thread called tryAttcheDeviceHandle for 500 ms before the end stages
        // are reported.
        SystemClock.sleep(500);
        mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INIT_SD_END, INIT_FILESYSTEN_SUCC, 2);
        mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, FILESYSTEM_INITEND_ERR, 2);
    }

//==================OTG==================================================================================================

    /**
     * 监测 已插入的OTG读卡器设备
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager) {
        // Returns the first matching device or null. HashMap value order is unspecified, so with
        // several candidates the chosen one is not predictable.
        UsbDevice device = null;
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        LogWD.writeMsg(this, 1,"tryAttcheOTGDeviceHandle:checkInfo() deviceList的数量为: " + deviceList.size());
        //枚举出当前可用的设备列表
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            //遍历所有的USB设备的时候，取到对应的描述参数来判断是否为UMS设备
            UsbDevice usbDevice = deviceIterator.next();
            String name = "";
            // getProductName needs API 21. On older runtimes the catch sets the name to "error",
            // which is non-empty and so still passes the name test below.
            try {
                LogWD.writeMsg(this, 1,
                        "getDeviceName: " + usbDevice.getDeviceName()
                                + "---getManufacturerName: " + usbDevice.getManufacturerName()
                                + "---getProductName: " + usbDevice.getProductName()
                                + "----getVendorId: " + usbDevice.getVendorId()
                );
                name = usbDevice.getProductName();
            } catch (NoSuchMethodError error) {
                error.printStackTrace();
                name = "error";
            }
            boolean isSdCardReader = false;
            // A device qualifies when its product name is non-empty, does not contain the excluded
            // vendor string and its product id is not 0x904c. For example, name "error" with pid
            // 0x1234 qualifies, while a null name is rejected by TextUtils.isEmpty.
            int pid = usbDevice.getProductId();
            //需有产品名，且排除高通设备及pid为0x904c的设备
            if (!TextUtils.isEmpty(name) && !name.contains("Qualcomm") && pid != 0x904c) {
                isSdCardReader = true;
            }
            if (isSdCardReader) {
                device = usbDevice;
                break;
            }
        }
        LogWD.writeMsg(this, 1,"device: " + device);
        return device;
    }

    private void initOTGDeviceModule(Context context, UsbDevice device) {
        // The permission answer is broadcast with ACTION_USB_PERMISSION, so it reaches
        // mUsbReceiver only if registerOTGReceiver has run.
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        tryAttcheOTGDeviceHandle(context, device);
    }

    private void tryAttcheOTGDeviceHandle(Context context, UsbDevice device) {
        // With permission already held, the whole init runs synchronously on the calling thread.
        if (mUsbManager.hasPermission(device)) {
            LogWD.writeMsg(this, 1,"tryAttcheOTGDeviceHandle：OTGDeviceHandle发现OTG设备授权成功！");
            initOTGDeviceHandle(context, device);
        } else {
            LogWD.writeMsg(this, 1,"tryAttcheOTGDeviceHandle：OTG没有权限，请求授权！");
            // Blocks the caller for 3 s before the system permission dialog is requested. The
            // answer arrives later through mUsbReceiver, which then runs initOTGDeviceHandle.
            SystemClock.sleep(3 * 1000);
            mUsbManager.requestPermission(device, mPermissionIntent);
        }
    }

    private void initOTGDeviceHandle(Context context, UsbDevice device) {
        LogWD.writeMsg(this, 1,"OTG设备插入,系统初始化---");
        valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(this, 2,"OTG设备插入,系统初始化---");
        SpUtils spUtils = new SpUtils(context);
        int type = spUtils.getInt("SAVW_FILE_SYSTEM",FunctionSwitch.DEFAYLT_FILESYSTEM);
        UStorageDeviceModule.fstype_switch = type;
        // A return of 0 means the module started. Any other value is passed through to the
        // callback unchanged.
        int errCode = UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithOTG(context, device, mIFileSystemInitSucc);

        LogWD.writeMsg(this, 1,"OTG设备插入,系统初始化---errCode： " + errCode);
        valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(this, 2,"OTG设备插入,系统初始化---errCode： " + errCode);
        if (errCode == 0) {
            ///获取设备信息，适用于所有设备型号的通用接口
            DevTypeInfo info = new DevTypeInfo();
            // MAX_DISK_NUMBER is updated only when the query returns 0 and ftype is positive.
            // Otherwise the previous value stays.
            int result = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsGetDevTypeInfo(info);
            if (result == 0) {
                if (info.ftype > 0) {//大于0才有效
                    FunctionSwitch.MAX_DISK_NUMBER = info.maxlun;
                }
            }
            // Success sends FILESYSTEM_INITEND_ERR (10) as the result and failure sends the native
            // errCode, so listeners tell them apart by that value.
            mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, FILESYSTEM_INITEND_ERR, 0);
        } else {
            mIFileSystemInitSucc.fileSystemInitType(FILESYSTEM_INITEND, errCode, 0);
        }
    }

    private void registerOTGReceiver(Context context) {
        // register broadcastreceiver  注册动作
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // One filter covers the permission answer and both attach and detach events.
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(mUsbReceiver, filter);
    }

    private void unRegisterOTGReceiver(Context context) {
        if (mUsbReceiver != null) {
            context.unregisterReceiver(mUsbReceiver);
        }
    }

    /**
     * onReceive runs on the main thread, so permission handling and OTG setup, which may sleep or
     * run the full native init, are moved to new threads.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        /**
         * 监听usb插入后的广播
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 1,"BroadcastReceiver：监听到的广播action： " + action);
            if (ACTION_USB_PERMISSION.equals(action)) {//OTG授权结果
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestPremissionHandler(context, intent);
                    }
                });
                thread.start();
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                LogWD.writeMsg(this, 1,"BroadcastReceiver：action :" + action + ",接收到OTG插入的广播");
                // This locks the anonymous receiver object, not the singleton, so it does not
                // exclude dectoryDeviceModule.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    boolean hasPerm = mUsbManager.hasPermission(device);
                    LogWD.writeMsg(this, 1,"BroadcastReceiver：device = " + device + ",是否有权限 :" + hasPerm);
                    if (device != null) {
                        // Rebuilt here because dectoryDeviceModule may have cleared it, and
                        // tryAttcheOTGDeviceHandle passes it to requestPermission.
                        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        mIFileSystemInitSucc.fileSystemInitType(SHOWING_PAGE, INIT_FILESYSTEN_SUCC, 0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A new thread is needed because this call may sleep 3 s or run
                                // the whole init.
                                tryAttcheOTGDeviceHandle(context, device);
                            }
                        }).start();
                    }
                }
            } else {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    synchronized (this) {
                        UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device != null) {
                            LogWD.writeMsg(this, 1,"BroadcastReceiver：监听到OTG拔出的广播");
                            // Two notices in order: the media/image pull-out stage first, then
                            // DEVICE_PULLOUT for the file view. The native module is not torn down
                            // here.
                            mIFileSystemInitSucc.fileSystemInitType(DEVICE_SD_PULLOUT, INIT_FILESYSTEN_SUCC, 0);
                            mIFileSystemInitSucc.fileSystemInitType(DEVICE_PULLOUT, INIT_FILESYSTEN_SUCC, 0);//拔出设备后界面置为3，拔出模式
                        }
                    }
                }
            }
        }

        // Runs on the worker thread started in onReceive and starts yet another thread for the
        // init itself.
        private void requestPremissionHandler(Context context, Intent intent) {
            UsbDevice mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A missing extra counts as denied.
            boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (permission) {
                if (mUsbManager != null && mDevice != null) {
                    LogWD.writeMsg(this, 1,"requestPremissionHandler：OTG授权成功！打开通道，device" + mDevice + ",是否有权限 :" + mUsbManager.hasPermission(mDevice));
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initOTGDeviceHandle(context, mDevice);
                        }
                    });
                    thread.start();
                } else {
                    // Permission was granted but there is no manager or device to open, so it is
                    // reported as a request error with source 0.
                    mIFileSystemInitSucc.fileSystemInitType(DEVICE_REQUEST_ERROR, DEVICE_REQUEST_ERROR, 0);
                }
            } else {
                LogWD.writeMsg(this, 1,"requestPremissionHandler：OTG授权失败！，device" + mDevice);
                mIFileSystemInitSucc.fileSystemInitType(DEVICE_REQUEST_ERROR, DEVICE_REQUEST_ERROR, 0);
            }
        }
    };
//==================AOA==================================================================================================

    private UsbAccessory acceptAOADeviceInfo(UsbManager usbManager) {
        UsbAccessory accessory = null;
        UsbAccessory[] accessoryList = usbManager.getAccessoryList();
        // Only the first accessory is considered. A null or empty list yields null.
        if (accessoryList != null && 0 < accessoryList.length) {
            accessory = accessoryList[0];

            String manufacturer = accessory.getManufacturer();
            String model = accessory.getModel();
            String version = accessory.getVersion();
            valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(this,2,"acceptAOADeviceInfo() " +
                    "manufacturer = " + manufacturer +
                    " model = " + model +
                    " version = " + version
            );
            LogWD.writeMsg(this,1,"存在符合设备");
        }
        return accessory;
    }

    /**
     * 初始化设备
     * @param context
     */
    public void initAOADeviceModule(Context context) {
        if (context != null) {
            //接入设备授权
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_AOA_PERMISSION), 0);
            if (mPermissionIntent != null) {
                detectUsbDeviceState(context);
            }
        }
    }

    private void detectUsbDeviceState(Context context) {
        // Re-reads the accessory list instead of reusing the one found in tryAttcheDeviceHandle,
        // so an accessory removed in between makes this a no-op.
        UsbAccessory accessory = acceptAOADeviceInfo(mUsbManager);
        if (accessory != null) {//先初始化文件系统
            LogWD.writeMsg(this, 1,"初始化文件系统");
            attachAOADeviceHandle(accessory, context);
        }
    }

    /**
     * 设备连接处理，要初始化文件系统了
     * @param accessory
     * @param context
     */
    private void attachAOADeviceHandle(UsbAccessory accessory, Context context) {
        if (mUsbManager.hasPermission(accessory)) {
            LogWD.writeMsg(this,1,"AOA 有权限");
            initAOADeviceHandle(context, accessory);
        } else {
            LogWD.writeMsg(this,1,"AOA 无权限");
            // Unlike the OTG path there is no delay before the request. The answer comes back
            // through mAOAReceiver.
            mUsbManager.requestPermission(accessory, mPermissionIntent);
        }
    }

    /**
     * No return code is checked here. Progress reaches the app through the callback handed to the
     * module. Only this path sets lic to 1 before init.
     */
    private void initAOADeviceHandle(Context context, UsbAccessory accessory) {
        LogWD.writeMsg(this, 1,"AOA设备插入,系统初始化---");
        SpUtils spUtils = new SpUtils(context);
        int type = spUtils.getInt("SAVW_FILE_SYSTEM",FunctionSwitch.DEFAYLT_FILESYSTEM);
        UStorageDeviceModule.fstype_switch = type;
        UStorageDeviceModule.lic = 1;
        UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithAOA(context, accessory, mIFileSystemInitSucc);
    }

    private void registerAOAReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_AOA_PERMISSION);
        // Listens only for the permission answer. AOA attach and detach are not handled by this
        // class.
        context.registerReceiver(mAOAReceiver, filter);
    }

    private void unRegisterAOAReceiver(Context context) {
        if (mAOAReceiver != null) {
            context.unregisterReceiver(mAOAReceiver);
        }
    }

    /**
     * The permission handler runs inline under a lock on this receiver, and only the module init
     * is moved to a new thread.
     */
    private final BroadcastReceiver mAOAReceiver = new BroadcastReceiver() {
        /**
         * 监听AOA授权结果的广播
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 1,"BroadcastReceiver：监听到的广播action： " + action);
            if (ACTION_AOA_PERMISSION.equals(action)) {
                synchronized (this) {
                    requestPremissionHandler(context, intent);
                }
            }
        }

        private void requestPremissionHandler(Context context, Intent intent) {
            // If the broadcast carries no accessory, falls back to the first one currently listed.
            UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            if (accessory == null) {
                accessory = acceptAOADeviceInfo(mUsbManager);
            }
            boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (permission) {
                if (mUsbManager != null && accessory != null) {
                    LogWD.writeMsg(this, 1,"requestPremissionHandler：AOA授权成功！打开通道，accessory" + accessory + ",是否有权限 :" + mUsbManager.hasPermission(accessory));
                    // Copied into a variable that is never reassigned so the anonymous thread can
                    // capture it, since accessory may change above.
                    UsbAccessory finalAccessory = accessory;
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            initAOADeviceHandle(context, finalAccessory);
                        }
                    };
                    thread.start();
                } else {
                    // Source 1 marks the failure as coming from AOA.
                    mIFileSystemInitSucc.fileSystemInitType(DEVICE_REQUEST_ERROR, DEVICE_REQUEST_ERROR, 1);
                }
            } else {
                LogWD.writeMsg(this, 1,"requestPremissionHandler：AOA授权失败！，accessory" + accessory);
                mIFileSystemInitSucc.fileSystemInitType(DEVICE_REQUEST_ERROR, DEVICE_REQUEST_ERROR, 1);
            }
        }
    };
    //==================AOA==================================================================================================


    public boolean isHasDevice() {
        // True once tryAttcheDeviceHandle has chosen any of the three paths.
        return isHasDevice;
    }

    /**
     * The only way to set the flag back to false.
     */
    public void setHasDevice(boolean hasDevice) {
        isHasDevice = hasDevice;
    }
}
