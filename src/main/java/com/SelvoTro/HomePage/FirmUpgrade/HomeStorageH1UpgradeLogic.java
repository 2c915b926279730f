/*
 * Checks whether a connected storage device reporting manufacturer NeWQ and model H1 has firmware
 * that compares lower than 4.000.002, and if so sends it the firmware held as an app asset.
 * sendGetUpgrade reads the device's firmware info into a field that checkManufacture and
 * checkFirmwareVersion then read. Only when every check passes does it post message 16 to the
 * command handler. sendFrameUpgradeCmd does not use that field: on a worker thread it starts an
 * upgrade session, sends the asset through upgradgeFirmware and ends the session, posting message
 * 18 whenever a step fails.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.renvenix.UStorageDeviceCommandAPI;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.IOException;
import java.io.InputStream;

public class HomeStorageH1UpgradeLogic implements ISmartHDDAutoUpgrade {

    public static final String firewareName = "fw-NeWQ-PI-858-H1-SignalFW-4.000.002";
    /**
     * Target version, used four ways: as the getPormit key, as the obj of message 16, as the first
     * setVersion argument, and, with dots removed, as the number compared with the device version.
     */
    public static final String UPLOAD_FIREWARE_VERSION_STR = "4.000.002";
    public static final String UPLOAD_FIREWARE_MANUFACTURE = "NeWQ";
    public static final String UPLOAD_FIREWARE_MODELNAME = "H1";
    /**
     * Replaced on each sendGetUpgrade call and filled by getFirmwareInfo, so the check methods
     * always see the latest read.
     */
    private AOADeviceFirmInfo mAoaDeviceFirmInfo;
    /**
     * Gets message 16 from the calling thread and message 18 from the caller or the upgrade worker
     * thread; Handler delivers both on its own looper thread.
     */
    private Handler mCmdHandler;

    public HomeStorageH1UpgradeLogic(Handler mCmdHandler) {
        LogWD.writeMsg(this,16384,"HomeStorageH1UpgradeLogic()");
        this.mCmdHandler = mCmdHandler;
    }

    /**获取设备固件信息并判断是否需要升级
     * 1、读取设备当前固件信息
     * 2、校验厂商型号与版本号，并且允许弹窗
     * 3、比对的版本号大于原版本号时，发送版本更新消息
     * */
    @Override
    public void sendGetUpgrade() {
        mAoaDeviceFirmInfo = new AOADeviceFirmInfo();
        boolean isCanShowDialog = WDApplication.getInstance().getPormit(UPLOAD_FIREWARE_VERSION_STR);
        int requestCode=UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(mAoaDeviceFirmInfo);
        LogWD.writeMsg(this,16384,"sendGetUpgrade() isCanShowDialog = " + isCanShowDialog + " requestCode = " + requestCode);
        // The && chain short-circuits: checkManufacture runs only when getFirmwareInfo returned 0,
        // and checkFirmwareVersion, which also records versions through setVersion, runs only for
        // a matching NeWQ H1 device.
        if(requestCode == 0 && checkManufacture() && (checkFirmwareVersion()) && isCanShowDialog){
            String versionStr = mAoaDeviceFirmInfo.getFwVersion();
            LogWD.writeMsg(this,16384,"sendGetUpgrade() versionStr = " + versionStr);
            Message msg=new Message();
            msg.what=16;
            msg.obj=UPLOAD_FIREWARE_VERSION_STR;
            mCmdHandler.sendMessage(msg);
        }
    }

    /**发送升级帧命令逻辑
     * 1、发送升级启动命令 状态
     * 2、发送升级包数据 状态(起线程)
     * 3、发送升级包结束命令 状态
     * */
    @Override
    public void sendFrameUpgradeCmd() {
        LogWD.writeMsg(this,16384,"sendFrameUpgradeCmd()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int upStartResultCode=UStorageDeviceCommandAPI.getInstance().upgradeFirmwareStart();
                LogWD.writeMsg(this,16384,"sendFrameUpgradeCmd() upStartResultCode = " + upStartResultCode);
                // Start is judged by a code of 0, while the data transfer in upgradgeFirmware
                // counts as done only on a code above 0.
                if(upStartResultCode == 0){
                    upgradgeFirmware();
                }
                else{
                    mCmdHandler.sendEmptyMessage(18);
                    UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
                }
            }
        }).start();

    }

    /**检查当前软件版本
     * @return 升级布尔值（FALSE不升级/TRUE升级）
     */
    private boolean checkFirmwareVersion() {
        LogWD.writeMsg(this,16384,"checkFirmwareVersion()");
        boolean isDownLoadUpgradePackage = false;
        if (mAoaDeviceFirmInfo == null) {
            mCmdHandler.sendEmptyMessage(18);
        }
        else {
            String curFirmwareStr = mAoaDeviceFirmInfo.getFwVersion();
            MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, curFirmwareStr);
            if (curFirmwareStr != null) {
                // Dots are stripped and the digits parsed as one integer, so device 3.999.010
                // becomes 3999010, lower than target 4000002, giving true. A version with
                // non-digit characters makes parseInt throw NumberFormatException, which neither
                // this method nor sendGetUpgrade catches.
                int curFirmwareVersion = Integer.parseInt(curFirmwareStr.replace(".", ""));
                int uploadFirmwareVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
                LogWD.writeMsg(this,16384,"checkFirmwareVersion() curFirmwareVersion = " + curFirmwareVersion + " uploadFirmwareVersion = " + uploadFirmwareVersion);
                if (uploadFirmwareVersion > curFirmwareVersion) {
                    isDownLoadUpgradePackage = true;
                }
            }
        }
        return isDownLoadUpgradePackage;
    }

    @SuppressWarnings("static-access")
    private boolean checkManufacture() {
        boolean isManufacture = false;
        if(mAoaDeviceFirmInfo!=null){
            String manuFacture = mAoaDeviceFirmInfo.getManuFacture();
            String modelName = mAoaDeviceFirmInfo.getModelName();
            com.renvenix.logmanage.LogWD.writeMsg(this, 8,"manuFacture--- : "+manuFacture + "-----------------modelName: "+modelName);
            if(UPLOAD_FIREWARE_MANUFACTURE.equals(manuFacture) && UPLOAD_FIREWARE_MODELNAME.equals(modelName)){
                isManufacture=true;
                com.renvenix.logmanage.LogWD.writeMsg(this, 8,"厂商型号匹配--- : "+isManufacture);
            }
        }
        return isManufacture;
    }

    private void upgradgeFirmware() {
        LogWD.writeMsg(this,16384,"upgradgeFirmware()");
        InputStream is=null;
        try {
            is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
            // The whole asset is read into one buffer sized from available() and passed to
            // updateDeviceFirmware with its length.
            int	leng = is.available();
            byte[] pIpFirmwaredata = new byte[leng];
            is.read(pIpFirmwaredata);
            int upResultCode=UStorageDeviceCommandAPI.getInstance().updateDeviceFirmware(pIpFirmwaredata, pIpFirmwaredata.length);
            LogWD.writeMsg(this,16384,"upgradgeFirmware() leng = " + leng + " upResultCode = " + upResultCode);
            // On a positive code the end command follows and only an end failure posts 18;
            // otherwise 18 is posted before the session is ended.
            if(upResultCode > 0){
                int upEndResultCode=UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
                LogWD.writeMsg(this,16384,"upgradgeFirmware() upEndResultCode = " + upEndResultCode);
                if(upEndResultCode != 0){
                    mCmdHandler.sendEmptyMessage(18);
                }
            }
            else{
                mCmdHandler.sendEmptyMessage(18);
                UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
            }
        } catch (Exception e) {
            // Exceptions, including a missing asset, are logged and reported as 18, then the session is ended.
            LogWD.writeMsg(e);
            mCmdHandler.sendEmptyMessage(18);
            UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
