/*
 * Checks whether any device answers a search on the phone's current network. searchDevice sends
 * the search command on a fresh background thread, waits three seconds, then calls
 * checkIsHaveDevice and passes the result to the view callback. The isSearching flag stops a
 * second search from starting while one is running. The current SSID is read and logged, but it
 * plays no part in the result.
 */
package com.SelvoTro.dialog.devicecheck;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.wifimanage.WifiAdmin;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchTotalInstantence;

import java.util.List;

public class WiFiCheckHandler {


    // 上下文
    private Context mContext;

    /**
     * Fetched once in the constructor and handed to the LAN device list lookup on every check.
     */
    private UsbManager usbManager;
    // 是否正在搜索
    private boolean isSearching = false;

    /**
     * Its methods are called from the search thread, not the thread that called searchDevice.
     */
    private IWiFiCheckRecallView viewRecall;

    public WiFiCheckHandler(Context context, IWiFiCheckRecallView viewRecall) {
        mContext = context;
        usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        this.viewRecall = viewRecall;
    }

    /**
     * 获取手机当前连接的WiFi的SSID
     *
     * @return
     */
    private String getCurConnectSSID() {
        LogWD.writeMsg(this, 2, "getCurConnectSSID()");
        String curSSID = null;
        WifiAdmin wifiAdmin = new WifiAdmin(MainFrameHandleInstance.getInstance().getCurrentContext());
        curSSID = wifiAdmin.getWifiInfoSSID();
        // Drops the first and last character, so a quoted name such as "\"Home\"" becomes Home.
        if (curSSID != null && !curSSID.isEmpty())
            curSSID = curSSID.substring(1, curSSID.length() - 1);
        LogWD.writeMsg(this, 2, "getCurConnectSSID() curSSID = " + curSSID);
        return curSSID;
    }


    /**
     * 开始搜索
     */
    public void searchDevice() {
        LogWD.writeMsg(this, 2, "searchDevice()");
        // 判断是否正在搜索设备，避免重复执行
        if (isSearching == false) {
            // Set before the thread is created, so a repeated call returns at once until the check
            // below clears it.
            isSearching = true;
            // A new HandlerThread is started on every search and its looper is quit when the search ends.
            final HandlerThread searchDeviceThread = new HandlerThread("searchDevice");
            searchDeviceThread.start();
            Handler searchDeviceHandler = new Handler(searchDeviceThread.getLooper());
            searchDeviceHandler.post(new Runnable() {

                @Override
                public void run() {
                    LogWD.writeMsg(this, 2, "searchDevice() searchDeviceThread run()");

                    // 发送搜索设备命令
                    DeviceSearchJniLibInstance.getInstance().sendSearchDeviceCommand(mContext);
                    try {
                        // The progress dialog is requested only after the search command has been
                        // sent.
                        viewRecall.showCenterProgressDialog(true);
                        // The three-second pause gives devices time to answer before the device
                        // list is read.
                        Thread.sleep(3000L);
                        boolean isHaveDevice = checkIsHaveDevice();
                        // Cleared before the status callback, so a new search can be started from
                        // inside changeConnectStatus.
                        isSearching = false;
                        if (isHaveDevice) {
                            viewRecall.changeConnectStatus(true);
                        } else {
                            viewRecall.changeConnectStatus(false);
                        }
                    } catch (InterruptedException e) {
                        LogWD.writeMsg(e);
                    } finally {
                        // Quitting in finally ends the looper after this single task, even when
                        // the sleep is interrupted.
                        searchDeviceThread.quit();
                    }
                }
            });
        }
    }

    /**
     * 查询当前网络下是否有存在设备
     *
     * @return
     */
    public boolean checkIsHaveDevice() {
        LogWD.writeMsg(this, 2, "checkIsHaveDevice()");
        boolean isHaveDevice = false;
        String curSSID = getCurConnectSSID();
        LogWD.writeMsg(this, 2, "checkIsHaveDevice() 当前手机连接SSID = " + curSSID);
        DeviceInfoList devList = DeviceSearchTotalInstantence.getInstance().getLanDeviceInfoList(usbManager);
        List<DeviceInfo> datas = devList.getmListDeviceInfo();
        int curDataSize = datas.size();
        LogWD.writeMsg(this, 2, "checkIsHaveDevice() curDataSize = " + curDataSize);
        // Any entry in the list counts as found, whatever network it came from.
        if (curDataSize > 0)
            isHaveDevice = true;
        else
            LogWD.writeMsg(this, 2, "checkIsHaveDevice() 当前WiFi下没有设备");
        LogWD.writeMsg(this, 2, "checkIsHaveDevice() isHaveDevice = " + isHaveDevice);
        return isHaveDevice;

    }

}
