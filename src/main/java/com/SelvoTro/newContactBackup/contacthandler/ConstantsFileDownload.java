/*
 * Fetches the contacts vCard backup from the storage device to the local path
 * VCardHelper.V_CARD_FILE_DW_PATH and reports the outcome to the caller's Handler as a message
 * with what 1 and a Boolean obj. Callers use the shared instance from getInstance and start with
 * one of two startDownload calls. One builds a default per-phone file name and first asks the
 * device for its root folders; the other takes a ready path and downloads at once. Requests go out
 * with this object as callback, and recallHandleSuccess and recallHandleError continue or end the
 * flow by task type, while the handler, context and device path stay on the singleton between a
 * call and its callbacks.
 */
package com.SelvoTro.newContactBackup.contacthandler;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.SelvoTro.newphonebackup.utils.GetPhoneMac;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConstantsFileDownload implements IRecallHandle {
    private static ConstantsFileDownload instance = null;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * Guards only the creation of the single instance in getInstance.
     */
    private static Lock reentantLock = new ReentrantLock();//锁
    /**
     * Set by each startDownload and used for the result messages; a new startDownload replaces it,
     * so pending replies go to the newest handler.
     */
    private Handler mHandler;
    /**
     * Device path of the vCard: set by startDownload, rewritten with the chosen root in the 410
     * reply, and converted in place by the download routes.
     */
    public String uploadDevicePath = "";
    public Context mContext;

    /**
     * 获取单例获取对象
     */
    public static ConstantsFileDownload getInstance() {
        // The lock is taken only while instance is null, and the second check under it keeps two
        // threads that both saw null from each creating an object.
        if (instance == null) {
            try {
                reentantLock.lock();
                if (instance == null) {
                    instance = new ConstantsFileDownload();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return instance;
    }

    /**
     * 设备上下载文件
     */
    public void startDownload(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
        // Colons are removed from the MAC address, so the file name is the device model followed
        // by the bare address in parentheses; this path has no root yet and gets one in the 410
        // reply.
        String adresseMAC = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");
        uploadDevicePath = "Backup/Contacts Backup/" + android.os.Build.MODEL + "(" + adresseMAC + ")" + ".vcf";
        getRootFile();
    }

    /**
     * 设备上下载文件
     */
    public void startDownload(Handler handler, Context context, String path) {
        this.mHandler = handler;
        this.mContext = context;
        // The root lookup is skipped and the given path goes straight to the download routes.
        this.uploadDevicePath = path;
        downloadFile();
    }

    /**
     * 删除本地文件
     */
    private void deletFile2Local() {
        // Removes the local copy of a downloaded vCard, if one is present.
        File fileDownTag = new File(VCardHelper.V_CARD_FILE_DW_PATH);
        if (fileDownTag.exists()) {
            fileDownTag.delete();
        }
    }

    /**
     * 获取设备根目录列表，在回调中确定备份文件所在的盘符：
     * 只有一个根目录或网络传输时使用第一个根目录；
     * 多盘符时优先使用保存的默认备份路径，没有则使用第一个并保存
     */
    private void getRootFile() {
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Sends task type 410 with the logged-in user's name and the device's IP and port; the
        // reply arrives in recallHandleSuccess case 410, or in recallHandleError, which ends the
        // run with false.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }

    /**
     * 判断设备上是否有联系人文件
     */
    private void isExistContantsFileOnDevice(String uploadDevicePath) {
        String path = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePath);
        PropFindFile FindFile = new PropFindFile(path, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Depth 0 asks about the path itself, not its children; a success reply under task type
        // 2101 goes on to downloadFile, and an error ends the run with false.
        FindFile.setDepth(0);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    }

    /**
     * 从设备上下载联系人到手机
     */
    private void downloadFile() {
        LogWD.writeMsg(this, 32768, "downloadFile() 开始从设备上下载文件到手机" + " " + " uploadDevicePath：" + uploadDevicePath);
        // The value 1 selects the direct-connection route, which replies through the callbacks;
        // any other value uses the storage API, which answers synchronously.
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {//直连
            download2WiFi();
        } else {
            download2Storage();
        }
    }

    private void download2Storage() {
        uploadDevicePath = UtilTools.getUTF8CodeInfoFromURL(uploadDevicePath);
        String strSavePath = UtilTools.getUTF8CodeInfoFromURL(VCardHelper.V_CARD_FILE_DW_PATH);
        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        // A return of 0 counts as success and any other value sends false; the message is posted
        // on the thread that called downloadFile.
        int result = UStorageDeviceCommandAPI.getInstance().readFileFromPath(uploadDevicePath, strSavePath, 0, 0, proccessPointInfo);
        if (result == 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = true;
            mHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = false;
            mHandler.sendMessage(msg);
        }
    }

    private void download2WiFi() {
        uploadDevicePath = UtilTools.getUTF8CodeInfoFromURL(uploadDevicePath);
        uploadDevicePath = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePath);
        String strFilePath = android.net.Uri.parse(uploadDevicePath).toString();
        String strSavePath = android.net.Uri.parse(VCardHelper.V_CARD_FILE_DW_PATH).toString();
        LogWD.writeMsg(this, 32768, "downloadFile() 开始从设备上下载文件到手机" + " " + " strFilePath：" + strFilePath + "--strSavePath:" + strSavePath);
        // This route posts no message itself; the handler hears the result only through the
        // callbacks.
        wifiDJniDaoImpl.sendDownloadCommand(this, strFilePath, strSavePath, 18);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // Dispatches on the task type the request was sent with; types not listed here are
        // ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {

            case 410:

                AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
                List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
                // An empty root list ends the run with a false result to the handler.
                if (listAclInfo.size() != 0) {
                    AclPathInfo aclPathInfo = null;
                    // With one root, or on the direct-connection route, the result is the first
                    // root, either here or through the fallback below.
                    if (listAclInfo.size() == 1 || FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
                        if (listAclInfo != null && listAclInfo.size() > 1) {
                            aclPathInfo = listAclInfo.get(0);
                        }
                    } else {
                        // With several roots the saved DEFAULT_BACKUP_PATH decides: roots [A, B]
                        // with B saved picks B; nothing saved picks A and saves A; C saved but no
                        // longer listed picks A and leaves C saved.
                        SpUtils spUtils = new SpUtils(mContext);
                        String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH","");
                        com.renvenix.logmanage.LogWD.writeMsg(this, 8, "defaultPath: "+defaultPath);
                        if ("".equals(defaultPath)&&!listAclInfo.isEmpty()) {
                            aclPathInfo = listAclInfo.get(0);
                            spUtils.putString("DEFAULT_BACKUP_PATH",aclPathInfo.getPath());
                        } else {
                            for (AclPathInfo aclPathInfo1 : listAclInfo) {
                                if (defaultPath.equals(aclPathInfo1.getPath())) {
                                    aclPathInfo = aclPathInfo1;
                                    break;
                                }
                            }
                            if (aclPathInfo == null) {
                                aclPathInfo = listAclInfo.get(0);
                            }
                        }
                    }
                    if (aclPathInfo == null) aclPathInfo = listAclInfo.get(0);
                    // Rebuilds the path only when it does not already start with the chosen root,
                    // so a path under the root is kept.
                    if (!uploadDevicePath.startsWith(aclPathInfo.getPath() + "/")) {
                        String adresseMAC = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");
                        uploadDevicePath = aclPathInfo.getPath() + "/Backup/Contacts Backup/" + Build.MODEL + "(" + adresseMAC + ")" + ".vcf";
                    }
                    LogWD.writeMsg(this, 32768, "1---------设备文件路径:" + uploadDevicePath);
                    // Now that the path carries a root, the download starts on the route chosen by
                    // TRANSFER_CURRENT_WAY.
                    downloadFile();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                }

                break;
            case 2101:
                LogWD.writeMsg(this, 32768, "2---------downloadFile");
                // The existence check succeeded, so the file is downloaded from uploadDevicePath
                // as it stands.
                downloadFile();
                break;
            case 2111:
                LogWD.writeMsg(this, 32768, "下载文件成功" + " " + " 通知备份--准备解析文件 设备备份联系人");
                // True tells the caller the vCard is now at the local download path, ready to
                // parse.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = true;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // The listed types share one failure path that posts false.
        switch (successTypeID) {
            case 410:
            case 2101:
            case 2111:
            // Errors for other task types send no message, so the caller's handler
            // gets no result for them.
            case 619:
                LogWD.writeMsg(this, 32768, "xxx---------recallHandleError");
                LogWD.writeMsg(this, 32768, "下载文件失败" + " " + " 通知备份--准备解析文件 设备备份联系人");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = false;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
