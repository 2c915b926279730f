/*
 * Runs a firmware upgrade for a networked drive as a chain of asynchronous callbacks. It asks the
 * device for version data, lets CheckServerFwVersion decide whether a newer image exists and
 * download it to a local file, and makes sure that image sits under the first writable root's
 * "/.vst/upgrade/" folder before it reports the version to the UI Handler. Device replies arrive
 * in mWiFiCmdRecallHandle, keyed by command id, and version-check results arrive in
 * mCheckFwVersionCallback. The fields mFwVersionUpdataInfo, adlist and serverFWPath are filled by
 * earlier steps and read by later ones. Outcomes reach the UI as message codes 16, 18, 20, 21 and
 * 22.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

/**
 * 固件升级逻辑处理类
 */
public class SmartHDDServerHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
    private Handler mCmdHandler;//用于与UI层通信的变量
    // 用于请求硬盘服务
    private WifiDeviceHandle mWifiDeviceHandle;
    // 比对版本以及下载固件的过程
    private CheckServerFwVersion checkserverfwversion;
    // 升级的对象
    private AutoUpdate mAutoUpdate = null;
    // 要升级固件的版本
    private FwVersionUpdataInfo mFwVersionUpdataInfo;
    // 服务器固件存放路径
    private String serverFWPath;
    // 存放在服务器上升级固件的文件路径
    private AclDirList adlist;

    /**
     * Drives firmware upgrade as a callback chain: 146 version fetched, then a new version is
     * checked and downloaded locally, then root paths (410), then an existence probe of the file
     * on the server (2101); a failed probe triggers an upload (2112), after which the local copy
     * is deleted and the probe runs again.
     */
    public SmartHDDServerHomeAutoUpgradeLogic(Handler cmdHandler) {
        this.mCmdHandler = cmdHandler;
        // Field initializers run before the constructor body, so mWiFiCmdRecallHandle is already
        // built when it is handed to the device handle.
        this.mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
    }

    @Override
    public void sendGetUpgrade() {
        LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取服务器固件版本号");
        // 请求获取固件最新版本号
        if(mWifiDeviceHandle != null) {
            // The reply comes back as successRecall with command 146, which starts the version
            // check.
            mWifiDeviceHandle.sendGetFWUpgradeVersion();
        }
    }

    @Override
    public void sendFrameUpgradeCmd() {
        LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级服务器固件命令");
        // 发送固件升级命令
        if(mWifiDeviceHandle != null) {
            // Builds the same path that the 410 step probes: the first writable ACL path plus
            // "/.vst/upgrade/" plus the firmware name. adlist must hold at least one entry and
            // mFwVersionUpdataInfo must be set, which is only true after a 410 reply.
            Uri uri = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + mFwVersionUpdataInfo.getFwname());
            String savePath = uri.toString();
            mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
        }
    }

    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

        @Override
        public void successRecall(int commandSendID) {
            // Replies are ignored once the device handle is gone.
            if (mWifiDeviceHandle == null) {
                return;
            }
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
            switch (commandSendID) {
                case 146:// 获取固件版本
                    String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
                    LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + curDeviceName);
                    // FW升级解析AutoUpdate
                    mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
                    // The checker is created once and reused on later 146 replies.
                    if (checkserverfwversion == null) {
                        checkserverfwversion = new CheckServerFwVersion();
                    }
                    // 开始判断是否需要升级
                    checkserverfwversion.startCheckFwVersion(mCheckFwVersionCallback, mAutoUpdate);
                    break;
                // The upload deletes the local file; the probe (410, 2101) then finds the file on
                // the server without a second download.
                case 2112:// 上传固件处理
                    //删除服务器固件
                    LogWD.writeMsg(this, 16384, "固件升级_上传服务器固件成功处理");
                    deleteServerFireware();
                    // Asking for root paths again leads back through 410 to the 2101 existence
                    // probe.
                    mWifiDeviceHandle.sendGetRootArray();
                    break;
                case 410://获取服务器路径
                    adlist = mWifiDeviceHandle.getAdlist();
                    // With no writable path the chain stops here, and the UI gets no message.
                    if (adlist != null && adlist.getListWriteAclInfo().size() > 0) {
                        Uri uri = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + mFwVersionUpdataInfo.getFwname());
                        String persistentDatabasePath = uri.toString();
                        LogWD.writeMsg(this, 16384, "固件升级_查询服务器固件是否存在路径为: " + persistentDatabasePath);
                        // The success or failure of this query comes back as command 2101, in
                        // successRecall or errorRecall.
                        mWifiDeviceHandle.getFileListWithDepth(persistentDatabasePath, 0);//获取相应的文件是否存在
                    }
                    break;
                case 2101:// 查询服务器固件是否存在（通知刷新界面）
                    LogWD.writeMsg(this, 16384, "固件升级_获取服务器固件文件是否存在成功处理_停止服务器固件升级判断");
                    // Code 16 carries the next firmware version in msg.obj.
                    Message msg = new Message();
                    msg.what = 16;
                    msg.obj = mFwVersionUpdataInfo.getFwver();// 返回下一个升级版本号
                    mCmdHandler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // The error code is read and logged for every failing command, including ids this
            // switch does not handle.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
            switch (commandSendID) {
                case 147:// 固件升级命令
                case 196:// 测试固件升级命令
                    LogWD.writeMsg(this, 16384, "固件升级_升级命令发送失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    // Commands 147 and 196 share the same failure report, code 18.
                    mCmdHandler.sendEmptyMessage(18);
                    break;
                case 2112://上传固件失败
                    LogWD.writeMsg(this, 16384, "固件升级_上传服务器固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
                    // A failed upload removes the local file and reports code 21, the same code
                    // used for a failed download.
                    deleteServerFireware();//删除服务器固件
                    mCmdHandler.sendEmptyMessage(21);
                    break;
                case 2101:// 查询服务器固件是否存在的失败处理
                    LogWD.writeMsg(this, 16384, "固件升级_获取服务器固件文件是否存在失败处理(上传服务器固件)");
                    // A failed probe is taken to mean the file is missing, so the local copy is
                    // uploaded, and the result returns as command 2112.
                    sendUploadServerFile();
                    break;
            }
        }

    };

    private CheckServerFwVersion.CheckFwVersionCallback mCheckFwVersionCallback = new CheckServerFwVersion.CheckFwVersionCallback() {

        @Override
        public void getNewFwVersion(boolean isNew, FwVersionUpdataInfo updateInfo) {
            LogWD.writeMsg(this, 16384, "mCheckFwVersionCallback getNewFwVersion() isNew = " + isNew + "; updateInfo = " + (null != updateInfo ? updateInfo.toString() : "Null"));
            if (isNew && null != updateInfo) {
                // Stored before downloading because the 410 step, the upload and
                // sendFrameUpgradeCmd all read the firmware name from it.
                mFwVersionUpdataInfo = updateInfo;
                checkserverfwversion.downloadFWHandler();//下载固件
            } else if (null != updateInfo) {
                // When updateInfo is present but isNew is false, the UI gets 22. When updateInfo
                // is null, it gets 20 whatever isNew says.
                mCmdHandler.sendEmptyMessage(22);// the firmware is current
            } else {
                mCmdHandler.sendEmptyMessage(20);// the check failed
            }
        }

        @Override
        public void downLoadFWResult(boolean isSuccess, String filePath) {
            LogWD.writeMsg(this, 16384, "mCheckFwVersionCallback downLoadFWResult() isSuccess = " + isSuccess + " filePath = " + filePath);
            if (isSuccess && null != filePath) {
                // The local file path is kept as the upload source; it is read again after the 410
                // and 2101 steps finish.
                serverFWPath = filePath;
                mWifiDeviceHandle.sendGetRootArray();// 获取服务器路径
            } else {
                mCmdHandler.sendEmptyMessage(21);// the download failed or its MD5 was refused
            }
        }
    };

    // 上传服务器固件到服务器上
    private void sendUploadServerFile() {
        LogWD.writeMsg(this, 16384, "sendUploadServerFile()");
        // Only the target directory is built here; the file name is passed separately to
        // sendUploadCommand.
        Uri uri = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/");
        String savePath = uri.toString();
        // Without a downloaded file no upload is sent and the UI gets no message.
        if (null != serverFWPath) {
            LogWD.writeMsg(this, 16384, "固件升级_发送上传服务器固件命令");
            mWifiDeviceHandle.sendUploadCommand(serverFWPath, mFwVersionUpdataInfo.getFwname(), savePath);
        }
    }

    // 删除服务器固件
    private void deleteServerFireware() {
        LogWD.writeMsg(this, 16384, "deleteServerFireware()");
        // Removes the locally downloaded copy named by serverFWPath, not a file on the device. The
        // result of delete is not checked.
        if (null != serverFWPath) {
            File file = new File(serverFWPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
