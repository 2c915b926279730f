/*
 * Offers a firmware image bundled in the app's assets to a connected storage device and transfers
 * it on request. sendGetUpgrade reads the device's firmware info and posts message 16 with the
 * bundled version to mCmdHandler only when the read returns 0, manufacturer and model match, the
 * bundled version is higher and getPormit allows it. sendFrameUpgradeCmd then runs
 * upgradeFirmwareStart, the data transfer and upgradeFirmwareEnd in that order on a new thread.
 * Each failure path sends message 18, and mAoaDeviceFirmInfo, filled by sendGetUpgrade, is read by
 * both checks.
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

/**
 * 家庭存储的固件升级逻辑
 */
public class HomeAutoUpgradeLogic {
    public static final String UPLOAD_FIREWARE_MODELNAME = "U-Storage";
    public static final String UPLOAD_FIREWARE_MANUFACTURE = "valsadex";
    public static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.032";
    /**
     * Asset file name of the form "fw-" + manufacturer + "-" + model + "-" + version, built from
     * the three constants above.
     */
    public static final String firewareName = "fw-" + UPLOAD_FIREWARE_MANUFACTURE + "-" + UPLOAD_FIREWARE_MODELNAME + "-" + UPLOAD_FIREWARE_VERSION_STR;

    private AOADeviceFirmInfo mAoaDeviceFirmInfo;
    private Handler mCmdHandler;

    public HomeAutoUpgradeLogic(Handler cmdhandler) {
        this.mCmdHandler = cmdhandler;
    }

    public void sendGetUpgrade() {
        mAoaDeviceFirmInfo = new AOADeviceFirmInfo();
        // Its result gates only the message; the device query and both checks run regardless.
        boolean isCanShowDialog = WDApplication.getInstance().getPormit(UPLOAD_FIREWARE_VERSION_STR);
        // Fills mAoaDeviceFirmInfo in place; only a return of 0 goes on to the checks.
        int requestCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(mAoaDeviceFirmInfo);
        LogWD.writeMsg(this, 16384, "sendGetUpgrade() isCanShowDialog = " + isCanShowDialog + " requestCode = " + requestCode);
        if (requestCode == 0) {
            // && short-circuits, so checkFirmwareVersion and its setVersion call run only for a
            // matching manufacturer and model.
            if (checkManufacture() && checkFirmwareVersion()) {
                if (isCanShowDialog) {
                    String versionStr = mAoaDeviceFirmInfo.getFwVersion();
                    LogWD.writeMsg(this, 16384, "sendGetUpgrade() versionStr = " + versionStr);
                    Message msg = new Message();
                    // 提示升级对话框
                    msg.what = 16;
                    msg.obj = UPLOAD_FIREWARE_VERSION_STR;
                    mCmdHandler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * 发送升级命令到设备
     */
    public void sendFrameUpgradeCmd() {
        LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd()");
        // The start, transfer and end sequence runs on its own thread and reports back only
        // through mCmdHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {

                int upStartResultCode = UStorageDeviceCommandAPI.getInstance().upgradeFirmwareStart();
                LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() upStartResultCode = " + upStartResultCode);
                if (upStartResultCode == 0) {
                    upgradgeFirmware();
                } else {
                    // 升级失败
                    mCmdHandler.sendEmptyMessage(18);
                    // The session is ended even when start fails.
                    UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
                }

            }
        }).start();
    }

    /**
     * 检查固件版本是否需要升级
     *
     * @return true 需要升级
     * false 不需要升级
     */
    private boolean checkFirmwareVersion() {
        LogWD.writeMsg(this, 16384, "checkFirmwareVersion()");

        if (null == mAoaDeviceFirmInfo) {
            mCmdHandler.sendEmptyMessage(18);
        } else {
            String curVersion = mAoaDeviceFirmInfo.getFwVersion();
            // Both versions are recorded before comparing, even when curVersion is null.
            MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, curVersion);
            if (curVersion != null) {
                // Dots are removed and the digits read as one integer: "2.000.032" gives 2000032
                // and a device at "2.000.031" gives 2000031, so an upgrade is offered; the result
                // is meaningful only when both strings use the same segment widths, and a
                // non-numeric part throws NumberFormatException.
                int curFirmwareVersion = Integer.parseInt(curVersion.replace(".", ""));
                int uploadFirmwareVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
                LogWD.writeMsg(this, 16384, "checkFirmwareVersion() curFirmwareVersion = " + curFirmwareVersion + " uploadFirmwareVersion = " + uploadFirmwareVersion);

                if (uploadFirmwareVersion > curFirmwareVersion) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * 查询厂商与型号是否符合要求
     */
    private boolean checkManufacture() {
        if (null != mAoaDeviceFirmInfo) {
            String manuFacture = mAoaDeviceFirmInfo.getManuFacture();
            String modelName = mAoaDeviceFirmInfo.getModelName();
            com.renvenix.logmanage.LogWD.writeMsg(this, 8, "manuFacture--- : " + manuFacture + "-----------------modelName: " + modelName);
            // Exact, case-sensitive match on both values is required.
            if (UPLOAD_FIREWARE_MANUFACTURE.equals(manuFacture) && UPLOAD_FIREWARE_MODELNAME.equals(modelName)) {
                com.renvenix.logmanage.LogWD.writeMsg(this, 8, "厂商型号匹配--- : " + true);
                return true;
            }
        }
        return false;
    }

    /**
     * 读取固件文件到内存，并开启通道升级
     */
    private void upgradgeFirmware() {
        LogWD.writeMsg(this, 16384, "upgradgeFirmware()");

        InputStream in = null;

        try {
            in = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
            // The whole asset is loaded into one array sized by available() and sent with that
            // length.
            int leng = in.available();
            byte[] data = new byte[leng];
            in.read(data);

            int upResultCode = UStorageDeviceCommandAPI.getInstance().updateDeviceFirmware(data, leng);
            LogWD.writeMsg(this, 16384, "upgradgeFirmware() leng = " + leng + " upResultCode = " + upResultCode);
            // A positive result counts as a successful transfer; then only a non-zero end result
            // triggers message 18, and no success message is sent here.
            if (upResultCode > 0) {

                int upEndResultCode = UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
                LogWD.writeMsg(this, 16384, "upgradgeFirmware() upEndResultCode = " + upEndResultCode);
                if (upEndResultCode != 0) {
                    mCmdHandler.sendEmptyMessage(18);
                }

            } else {
                mCmdHandler.sendEmptyMessage(18);
                UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
            }

        } catch (Exception e) {
            LogWD.writeMsg(e);
            mCmdHandler.sendEmptyMessage(18);
            UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
        } finally {
            // The asset stream is closed on every path, including after an exception.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
