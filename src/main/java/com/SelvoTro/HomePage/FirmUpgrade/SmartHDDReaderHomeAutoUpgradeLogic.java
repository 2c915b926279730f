/*
 * Drives a firmware update for a connected device. It asks the device for its firmware versions.
 * When the device is named "D1" and its local version is lower than the firmware bundled in the
 * app assets, it looks up a writable device folder and checks whether the firmware file is already
 * there. Each step is a command sent through a WifiDeviceHandle, whose results come back to
 * mWiFiCmdRecallHandle; that callback stores mAutoUpdate and adlist and chooses the next command
 * from the command ID. If the file exists, the owner's handler gets message 16; otherwise the
 * asset is copied to external storage and uploaded, and a successful upload restarts the version
 * query.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 主页-快捷功能-设备选择中,智能云阅读器的功能实例对象,进行与设备固件版本升级相关的逻辑处理
 */

public class SmartHDDReaderHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
    /**
     * Bundled firmware version used in every version comparison; the same version appears inside
     * firewareName and in the message sent for case 2101.
     */
    public static final String UPLOAD_FIREWARE_VERSION_STR ="2.000.234";
    /**
     * One name serves as the asset file name, the local cache file name and the file name on the
     * device under /.vst/upgrade/.
     */
    public static final String firewareName="fw-7620-WiFiSDRJ-valsadex-D1-2.000.234";
    private WifiDeviceHandle mWifiDeviceHandle;
    /**
     * Null until the version reply in case 146 arrives, so isCanUpgradeAble reports false before
     * then.
     */
    private AutoUpdate mAutoUpdate = null;
    /**
     * Writable path list set in case 410; sendFrameUpgradeCmd and sendUploadFile read its first
     * entry, so they need that reply first.
     */
    private AclDirList adlist;
    private Handler mCmdHandler;
    /**
     * Cleared when copying throws FileNotFoundException and never set back to true here, so later
     * copy failures no longer restart the flow.
     */
    private boolean isHaveFrame = true;
    /**
     * Retry counter shared by copy failures and upload failures: at 0 one more sendGetUpgrade is
     * sent, and the next failure resets it to 0 and stops.
     */
    private int errorNumber = 0;

    public SmartHDDReaderHomeAutoUpgradeLogic(Handler cmdHandler) {
        mCmdHandler = cmdHandler;
        // The handle reports command results to mWiFiCmdRecallHandle, which drives the rest of the
        // flow.
        mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
    }

    /**
     * 发送获取升级版本号命令
     */
    @Override
    public void sendGetUpgrade() {
        LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
        if (mWifiDeviceHandle != null) {
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
        }
    }
    /**自动升级固件*/
    @Override
    public void sendFrameUpgradeCmd() {
        LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
        if (mWifiDeviceHandle != null) {
            // Points the device at the uploaded firmware file, the same path queried in case 410
            // and used as the upload target by sendUploadFile.
            String savePath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"+firewareName).toString();
            mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
        }
    }

    private boolean isNeedUploadFirmware() {
        LogWD.writeMsg(this, 16384,"isNeedUploadFirmware()");
        boolean isHaveNewFirmware = checkFirmwareVersion();
        LogWD.writeMsg(this, 16384,"固件升级_判断是否需要上传固件: " + isHaveNewFirmware + " __isNeedUploadFirmware__");
        return isHaveNewFirmware;
    }

    /**
     * 当前设备固件版本是否需要升级
     * @return true 可以进行升级，否则不可升级
     */
    public boolean isCanUpgrade() {
        LogWD.writeMsg(this, 16384,"isCanUpgrade()");
        String localVersionStr = mAutoUpdate.getLocalFirmwareVersion();
        // Dots are removed and the digits are read as one integer. For example, local "2.000.230"
        // gives 2000230, which is below 2000234 from the bundled version, so the result is true. A
        // string with other characters makes parseInt throw NumberFormatException, which is not
        // caught here.
        int LocalVersion = Integer.parseInt(localVersionStr.replace(".", ""));
        int newVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
        LogWD.writeMsg(this, 16384,"isCanUpgrade() LocalVersion = " + LocalVersion + " newVersion = " + newVersion);
        return newVersion > LocalVersion;
    }

    /**
     * 主页下当前设备固件版本是否需要升级
     * @return true 可以进行升级，否则不可升级
     */
    public boolean isCanUpgradeAble(){
        LogWD.writeMsg(this, 16384,"isCanUpgradeAble()");
        if (mAutoUpdate == null) {
            return false;
        }
        // Both strings are read from mAutoUpdate, which the early return above ensures is set.
        String localVersionStr = mAutoUpdate.getLocalFirmwareVersion();
        // Unlike isCanUpgrade, this compares the version the device reports as new with its local
        // version, not the bundled one; equal versions give false.
        int LocalVersion = Integer.parseInt(localVersionStr.replace(".", ""));
        String newVersionStr = mAutoUpdate.getNewFirmwareVersion();
        int newVersion = Integer.parseInt(newVersionStr.replace(".", ""));
        boolean isCanUpgrade = false;
        if (mAutoUpdate != null) {
            if (newVersion > LocalVersion) {
                isCanUpgrade = true;
            } else {
                isCanUpgrade = false;
            }
        }
        LogWD.writeMsg(this, 16384,"isCanUpgradeAble() LocalVersion = " + localVersionStr  + " newVersion = " + newVersionStr + " 是否有升级固件: " + isCanUpgrade);
        return isCanUpgrade;
    }

    /**
     * 检查设备的固件版本信息
     * @return boolean , true ，需要升级固件，否则不需要更新固件
     */
    private boolean checkFirmwareVersion() {
        LogWD.writeMsg(this, 16384,"checkFirmwareVersion()");
        boolean isNeed = false;
        if (mAutoUpdate != null) {
            String currFirmwareVersionStr = mAutoUpdate.getNewFirmwareVersion();
            // Both version strings are passed on before their dots are stripped.
            MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR,currFirmwareVersionStr);
            currFirmwareVersionStr = currFirmwareVersionStr.replace(".", "");
            int currFirmwareVersion = Integer.parseInt(currFirmwareVersionStr);
            int uploadFwVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
            LogWD.writeMsg(this, 16384,"固件升级_判断是否需要上传固件_命令返回的版本号为: " + currFirmwareVersion + " 本地的版本号为: " + uploadFwVersion);
            // True only when the bundled firmware is strictly newer than the device's reported new
            // version, e.g. 2000234 > 2000100.
            if (uploadFwVersion > currFirmwareVersion) {
                isNeed = true;
            }
        }

        return isNeed;
    }

    /**
     * 发送上传固件文件
     */
    public void sendUploadFile() {
        LogWD.writeMsg(this, 16384, "sendUploadFile()");
        // A failed copy restarts the flow from the version query once, and only while the asset
        // has not been reported missing; the next failure resets errorNumber and ends the attempt.
        if (writeFirewareToSDCard() == false) {
            if (isHaveFrame && errorNumber < 1) {
                errorNumber++;
                sendGetUpgrade();
            } else {
                errorNumber = 0;
            }
        } else {
            String filePath = UtilTools.getUTF8CodeInfoFromURL(Environment.getExternalStorageDirectory().getPath() + AppPathInfo.app_package_name + "/TransferCache/" + firewareName);
            // Folder and file name are passed separately; joined, they give the path queried in
            // case 410.
            String savePath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/").toString();
            String saveName = Uri.parse(firewareName).toString();
            mWifiDeviceHandle.sendUploadCommand(filePath, saveName, savePath);
            LogWD.writeMsg(this, 16384,"固件升级_发送上传固件命令");
        }
    }

    private boolean writeFirewareToSDCard() {
        LogWD.writeMsg(this, 16384, "writeFirewareToSDCard()");
        boolean isCopyFirewareSuc = false;
        try {
            // Removes any earlier copy first so a stale file is not left in place if the copy
            // fails.
            deleteFireware();
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedOutputStream bout = null;
            try {
                is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
                fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" + firewareName);
                bout = new BufferedOutputStream(fos, 1024);
                byte[] data = new byte[1024];
                int x = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
                // bytes is written as it is read.
                while ((x = is.read(data, 0, 1024)) >= 0) {
                    bout.write(data, 0, x);
                }
            } finally {
                // The nested finally blocks close the buffered stream first, which flushes its
                // buffer into fos, then fos, then the asset stream, each even if an earlier close
                // throws.
                try {
                    if (bout != null) {
                        bout.close();
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            }
            // Reached only if the copy and all closes finished without an exception.
            isCopyFirewareSuc = true;
        } catch (FileNotFoundException e) {
            LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败_没有固件文件.");
            isHaveFrame = false;
            LogWD.writeMsg(e);
        } catch (Exception e) {
            LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
            LogWD.writeMsg(e);
        }
        return isCopyFirewareSuc;
    }

    private void deleteFireware() {
        LogWD.writeMsg(this, 16384, "deleteFireware()");
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" + firewareName);
        if (file.exists()) {
            // The delete result is ignored; the FileOutputStream in writeFirewareToSDCard
            // truncates an existing file when it opens it.
            file.delete();
        }
    }

    //定义WiFi命令回调类，用于执行各种命令后的回调处理
    WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            // Results are ignored when no handle exists.
            if (null != mWifiDeviceHandle) {
                LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
                switch (commandSendID) {
                    // Stores the version reply, then continues only for a device named "D1" whose
                    // local version is below the bundled one; otherwise the flow ends here.
                    case 146:{ //获取固件版本号成功
                        String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
                        LogWD.writeMsg(this, 16384,"固件升级_当前设备的名称为: " + curDeviceName);
                        mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                        if (curDeviceName != null && TextUtils.equals(curDeviceName, "D1") && isCanUpgrade()) {
                            mWifiDeviceHandle.sendGetRootArray();
                        }
                        break;
                    }
                    case 410:{ //获取可写路径成功，查询固件文件是否存在
                        adlist = mWifiDeviceHandle.getAdlist();
                        // Continues only when at least one writable path exists, then lists the
                        // firmware path with depth 0 so the reply tells whether the file is
                        // already on the device.
                        if (adlist != null) {
                            if (adlist.getListWriteAclInfo().size() > 0) {
                                String firmwarePath = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"+firewareName;
                                LogWD.writeMsg(this, 16384,"固件升级_查询固件是否存在路径为: " + firmwarePath);
                                mWifiDeviceHandle.getFileListWithDepth(firmwarePath,0);
                            }
                        }
                        break;
                    }
                    case 2112:{ //上传固件成功
                        LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
                        // After an upload the local copy is removed and versions are queried
                        // again, so the flow reruns case 146 against the device's new state.
                        deleteFireware();
                        sendGetUpgrade();
                        break;
                    }
                    case 2101:{  //获取文件列表成功(固件文件已存在)
                        LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
                        // The file is already on the device, so nothing is uploaded; the handler
                        // gets what 16 with a version string equal to UPLOAD_FIREWARE_VERSION_STR.
                        Message msg=new Message();
                        msg.what=16;
                        msg.obj="2.000.234";
                        mCmdHandler.sendMessage(msg);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void errorRecall(int commandSendID) {//错误信息回调
            // The error code is read before the switch so it is logged for every command ID.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID
                    + " errorCode = " + errorCode);
            switch (commandSendID) {
                // Errors for these two IDs go to the handler as empty message 18, with no retry.
                case 147:
                case 196:{ //升级相关命令出错
                    LogWD.writeMsg(this, 16384, "固件升级_升级命令发送失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    mCmdHandler.sendEmptyMessage(18);
                    break;
                }
                // An error listing the firmware path is taken to mean the file is absent, so the
                // copy and upload start.
                case 2101: {//获取文件列表出错(固件文件不存在)，上传固件
                    LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在失败处理(上传固件)");
                    sendUploadFile();
                	break;
                }
                case 2112:{//上传固件出错
                    LogWD.writeMsg(this, 16384, "固件升级_上传固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    // A failed upload also removes the local copy and queries the version again
                    // once, as a failed copy in sendUploadFile does, so the flow restarts from case
                    // 146 and stops at the next failure.
                    deleteFireware();
                    if (errorNumber < 1) {
                        errorNumber++;
                        sendGetUpgrade();
                    } else {
                        errorNumber = 0;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
