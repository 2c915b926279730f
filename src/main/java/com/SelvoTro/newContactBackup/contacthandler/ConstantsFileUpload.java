/*
 * Runs a contact-backup upload to a storage device as a chain of asynchronous device commands,
 * each of whose results comes back through the IRecallHandle callbacks below. startUpload resets
 * the target paths and requests the share list (task 410). The chosen share is prefixed onto the
 * paths, and the directory "Backup" is checked, then "Backup/Contacts Backup" (task 2101),
 * creating each one when it is missing. Only then is the vCard file sent, either by the WiFi-disk
 * call or by a synchronous storage write. currtTestPath is the shared state that tells each
 * callback which step comes next, and results go to the caller's Handler as what=0, obj=Boolean
 * success, arg1=way.
 */
package com.SelvoTro.newContactBackup.contacthandler;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newContactBackup.util.CsvHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.SelvoTro.newphonebackup.utils.GetPhoneMac;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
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

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConstantsFileUpload implements IRecallHandle {

    /**
     * Single instance built lazily by getInstance under reentantLock, so every command chain
     * shares these mutable path fields.
     */
    private static ConstantsFileUpload mCfu = null;
    /**
     * The four path fields start relative and get the chosen share path put in front by
     * setBackupSavePath; startUpload puts them back to these values before each run.
     */
    public String uploadDevicePath = "Backup/Contacts Backup/";
    public String uploadDeviceDir = "Backup";
    public String uploadDeviceDirs = "Backup/Contacts Backup";
    /**
     * Never prefixed, so once the others carry a share prefix this value differs from them; it
     * acts as a neutral value for currtTestPath that matches neither step of the directory chain.
     */
    public String uploadDevicePhoneDirs = "Backup/Contacts Backup";
    /**
     * The directory currently being checked or created; callbacks compare it with uploadDeviceDir
     * and uploadDeviceDirs to decide whether to check the next level or start the upload.
     */
    public String currtTestPath;

    /**
     * When null, no result message is sent; on success the CSV file is deleted instead.
     */
    private Handler mHandler = null ;
    public Context mContext = null ;
    /**
     * The caller's transfer mode, passed back untouched as arg1 of every result message.
     */
    public int currtDownloadWay = 0 ;

    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    private static Lock reentantLock = new ReentrantLock();

    private ConstantsFileUpload() {

    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each building one.
     */
    public static ConstantsFileUpload getInstance() {
        if (mCfu == null) {
            try {
                reentantLock.lock();
                if (mCfu == null) {
                    mCfu = new ConstantsFileUpload();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return mCfu;
    }

    /**
     * 开始上传操作
     */
    public void startUpload(Handler handler , int way , Context context) {
        LogWD.writeMsg(this, 32768, "startUpload() currtDownloadWay = " + way);

        mHandler = handler ;
        currtDownloadWay = way ;
        mContext = context ;

            // The reset matters because setBackupSavePath only prefixes when uploadDeviceDirs
            // still equals uploadDevicePhoneDirs, so a leftover prefix from an earlier run would
            // block it.
            uploadDevicePath = "Backup/Contacts Backup/";
            uploadDeviceDir = "Backup" ;
            uploadDeviceDirs = "Backup/Contacts Backup";
            uploadDevicePhoneDirs = "Backup/Contacts Backup";
            currtTestPath = "" ;
            // Returns right after sending the request; the rest of the upload continues from
            // recallHandleSuccess or recallHandleError for task 410.
            getRootFile();
    }

    /**
     * 获取所有共享目录
     */
    private void getRootFile() {
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getUserInfoBean().getUname(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getPort());
        // Passes this as the callback, so the AclDirList reply lands in recallHandleSuccess case
        // 410.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                410, GUDirList);
    }

    //查询某个目录是否存在
    private void isExistDir(String filePath) {
        LogWD.writeMsg(this, 32768, "isExistDir() filePath = " + filePath);
        // The device path is converted with getURLCodeInfoFromUTF8 before it is put in the
        // request, matching the conversion used for the other WiFi-disk paths.
        filePath = UtilTools.getURLCodeInfoFromUTF8(filePath);
        PropFindFile FindFile = new PropFindFile(filePath, RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Depth 0 asks about the path itself and not its children.
        FindFile.setDepth(0);
        // Sent with task type 2101: a success reply means the directory is there and moves the
        // chain on, while an error reply leads to ceratDir.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                2101, 11, FindFile);
    }

    /**
     * 上传联系人vcf文件
     */
    private void uploadFile() {
        LogWD.writeMsg(this, 32768, "uploadFile()");

        // Picks the transport from the global FunctionSwitch.TRANSFER_CURRENT_WAY, the same switch
        // that setBackupSavePath checks when choosing a share.
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {// 若服务器的默认传输方式 为wifi盘传输方式
            upload2WiFi();

        } else {// 否则 默认为存储返传输方式
            upload2Storage();
        }
    }

    // 存储 本地接收的文件传输操作
    private void upload2Storage() {
        // 源路径
        String fileName = VCardHelper.V_CARD_FILE_PATH;
        fileName = UtilTools.getUTF8CodeInfoFromURL(fileName);
        // The remote name is the device model plus the MAC with colons removed; for example model
        // "Pixel 5" and MAC "AA:BB:CC:DD:EE:FF" give "Pixel 5(AABBCCDDEEFF).vcf".
        String theMac = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");

        // 目的路径 存储文件命名为当前设备名+MAC
        String rootPath = UtilTools.getUTF8CodeInfoFromURL(uploadDevicePath + Build.MODEL + "(" + theMac + ").vcf");

        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        // Synchronous write: the result is known on return, so no callback is involved; 0 means
        // success.
        int nRet = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(fileName, rootPath, 0, 0, proccessPointInfo);

        // Puts currtTestPath back to the unprefixed value so later callbacks no longer match a
        // directory step.
        currtTestPath = uploadDevicePhoneDirs ;
        // 判断文件上传是否成功
        if (nRet == 0) {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = true;
                msg.arg1 = currtDownloadWay ;
                mHandler.sendMessage(msg);
            }else{
                // With no Handler registered, a successful write deletes the local CSV file.
                FileUtil.deleteFile(CsvHelper.CSV_FILE_PATH);
            }
        } else {// 文件上传出错 发送消息 通知UI层
            if (mHandler != null){
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = false;
                msg.arg1 = currtDownloadWay ;
                mHandler.sendMessage(msg);
            }
        }
    }

    //WiFi盘 本地接收的文件传输操作
    private void upload2WiFi() {
        // 源路径
        String fileName = VCardHelper.V_CARD_FILE_PATH;
        // 目的路径
        String rootPath = uploadDevicePath;
        // Unlike the storage path, the WiFi-disk upload passes the directory and the file name
        // separately, each converted with getURLCodeInfoFromUTF8.
        rootPath = UtilTools.getURLCodeInfoFromUTF8(rootPath);
        // 存储文件命名为当前设备名+MAC
        String theMac = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");
        String tempFileName = Build.MODEL + "(" + theMac + ").vcf";
        tempFileName = UtilTools.getURLCodeInfoFromUTF8(tempFileName);

        LogWD.writeMsg(this, 32768, "uploadFile() localFilePath: " + fileName + " devicePath:" + rootPath + " fileName: " + tempFileName);

        // Asynchronous; the outcome comes back through this class's callbacks.
        wifiDJniDaoImpl.sendUploadCommand(this, fileName, tempFileName, rootPath);
    }

    /**
     * 上传联系人csv文件
     */
    public void uploadCsvFile() {
        LogWD.writeMsg(this, 32768, "uploadCsvFile()");
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {// 若服务器的默认传输方式 为wifi盘传输方式
            // Clearing the Handler means no message is sent for CSV uploads, and success deletes
            // the local CSV file instead. The upload goes straight to uploadDevicePath with no
            // share lookup or directory check, so it relies on a previous startUpload run having
            // prefixed that path.
            mHandler = null ;
            uploadCsvFile2WiFi();

        } else {// 否则 默认为存储返传输方式
            mHandler = null ;
            uploadCsvFile2Storage();
        }
    }

    // 存储 本地接收的文件传输操作
    private void uploadCsvFile2Storage() {
        // 源路径
        String fileName = CsvHelper.CSV_FILE_PATH;
        fileName = UtilTools.getUTF8CodeInfoFromURL(fileName);
        String theMac = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");

        // 目的路径 存储文件命名为当前设备名+MAC
        String rootPath = UtilTools.getUTF8CodeInfoFromURL(uploadDevicePath + Build.MODEL + "(" + theMac + ").csv");

        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        // Same synchronous write and result handling as upload2Storage, but with the CSV source
        // and a ".csv" name.
        int nRet = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(fileName, rootPath, 0, 0, proccessPointInfo);

        currtTestPath = uploadDevicePhoneDirs;
        // 判断文件上传是否成功
        if(nRet == 0){
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = true;
                msg.arg1 = currtDownloadWay ;
                mHandler.sendMessage(msg);
            }else{
                FileUtil.deleteFile(CsvHelper.CSV_FILE_PATH);
            }
        }else{// 文件上传出错 发送消息 通知UI层
            if (mHandler != null){
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = false;
                msg.arg1 = currtDownloadWay ;
                mHandler.sendMessage(msg);
            }
        }

    }
    //WiFi盘 本地接收的文件传输操作
    private void uploadCsvFile2WiFi() {
        // 源路径
        String fileName = CsvHelper.CSV_FILE_PATH;
        // 目的路径
        String rootPath = uploadDevicePath;
        rootPath = UtilTools.getURLCodeInfoFromUTF8(rootPath);
        // 存储文件命名为当前设备名+MAC
        String theMac = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");
        String tempFileName = Build.MODEL + "(" + theMac + ").csv";
        tempFileName = UtilTools.getURLCodeInfoFromUTF8(tempFileName);

        wifiDJniDaoImpl.sendUploadCommand(this, fileName, tempFileName, rootPath);
    }

    // 创建WiFi盘 上对应的文件目录
    private void ceratDir() {
        LogWD.writeMsg(this, 32768, "ceratDir() currtTestPath = " + currtTestPath);
        // Creates the directory held in currtTestPath; its success case (2115) moves on to the
        // next level just as a found directory does.
        wifiDJniDaoImpl.sendMkcolFolderCommand(UtilTools.getURLCodeInfoFromUTF8(currtTestPath), this);
    }

    // 选定共享目录 并拼接备份路径
    private void setBackupSavePath(AclDirList adlist) {
        LogWD.writeMsg(this, 32768, "setBackupSavePath()");
        List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
        // With an empty list nothing is chosen or prefixed, and the check below still runs on
        // whatever currtTestPath holds.
        if (listAclInfo.size() != 0) {
            AclPathInfo aclPathInfo = null;

            // A stored preference is used only when there are several shares and the storage
            // transport is active; otherwise the first share is taken.
            if ((listAclInfo.size() != 1) && (FunctionSwitch.TRANSFER_CURRENT_WAY != 1)) {
                // 取 参考备份信息 默认为空 字符串
                SpUtils spUtils = new SpUtils(mContext);
                // The share path saved as DEFAULT_BACKUP_PATH, with "" meaning none has been saved
                // yet.
                String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
                com.renvenix.logmanage.LogWD.writeMsg(this, 8,
                        "defaultPath: " + defaultPath);

                if (!"".equals(defaultPath)) {
                    for (AclPathInfo aclTempInfo : listAclInfo) {
                        if (defaultPath.equals(aclTempInfo.getPath())) {
                            aclPathInfo = aclTempInfo;
                            break;
                        }
                    }// 若不同时 说明所选的备份盘已经更改 设备已有其他的存储设备
                    // The saved share is no longer listed, so the first one is used; the saved
                    // preference is left as it was.
                    if (aclPathInfo == null) {
                        aclPathInfo = listAclInfo.get(0);
                    }
                } else {// 显示第一个可用的共享路径
                    aclPathInfo = listAclInfo.get(0);
                    // Saves the first share as the preference, so later runs pick the same one
                    // while it stays listed.
                    spUtils.putString("DEFAULT_BACKUP_PATH", aclPathInfo.getPath());
                }
            } else {// 只有一个盘符 或 WiFi传输方式 直接选中第一个
                aclPathInfo = listAclInfo.get(0);
            }

            // Acts as a "not yet prefixed" test, so the share path is added only once per
            // startUpload. For example, share "Share1" turns uploadDeviceDir into "Share1/Backup"
            // and uploadDeviceDirs into "Share1/Backup/Contacts Backup".
            if (uploadDeviceDirs.equals(uploadDevicePhoneDirs)) {
                uploadDevicePath = aclPathInfo.getPath() + "/" + uploadDevicePath;
                uploadDeviceDir = aclPathInfo.getPath() + "/" + uploadDeviceDir;
                uploadDeviceDirs = aclPathInfo.getPath() + "/" + uploadDeviceDirs;
                GetPhoneMac.recupAdresseMAC(WDApplication.getInstance()).replace(":", "");
                LogWD.writeMsg(this, 32768, "setBackupSavePath() uploadDevicePhoneDirs = " + uploadDevicePhoneDirs);
                LogWD.writeMsg(this, 32768, "setBackupSavePath() uploadDevicePath = " + uploadDevicePath);
            }
            // Starts the chain at the outer directory; the callbacks then step to the inner one.
            currtTestPath = uploadDeviceDir;
        }
        isExistDir(currtTestPath);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The task type of the original request selects which step of the chain has just finished.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 32768, "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID) {
            case 410:// 获取共享目录 成功
                AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
                setBackupSavePath(adlist);
                break;
            case 619:// 查询目录是否存在
                FileExists fileExists = (FileExists) taskreceive.getReceiveData();
                // A flag of 0 is taken as "missing" and leads to creating the directory; any other
                // value moves the chain on.
                if (fileExists.getFileFlag() == 0) {
                    ceratDir();
                } else {
                    if (currtTestPath.equals(uploadDeviceDir)) {
                        currtTestPath = uploadDeviceDirs;
                        isExistDir(uploadDeviceDirs);
                    }

                    if (currtTestPath.equals(uploadDeviceDirs)) {
                        uploadFile();
                    }
                }
                break ;
            case 2101:// 目录已存在
                // Outer directory found, so check the inner one next; inner directory found, so
                // send the file. Any other currtTestPath value, such as the unprefixed reset
                // value, does nothing.
                if (currtTestPath.equals(uploadDeviceDir)) {

                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                } else if (currtTestPath.equals(uploadDeviceDirs)) {
                    uploadFile();
                }
                break;
            // Upload finished: currtTestPath is reset and success is reported, or the CSV file is
            // deleted when no Handler is set.
            case 2112:// 上传成功
                currtTestPath = uploadDevicePhoneDirs ;
                    if (mHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = true;
                        msg.arg1 = currtDownloadWay ;
                        mHandler.sendMessage(msg);
                    }else{
                        // 删除 文件
                        FileUtil.deleteFile(CsvHelper.CSV_FILE_PATH);
                    }
                break ;
            // A newly made directory is handled like one that already existed.
            case 2115:// 创建目录成功
                if (currtTestPath.equals(uploadDeviceDir)) {
                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                } else if (currtTestPath.equals(uploadDeviceDirs)) {
                    uploadFile();
                }
            // Case 2115 has no break and falls into this empty default, so the fall-through has no
            // effect.
            default:

                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // Read only for the log line; every failing branch below treats all error codes the same.
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 32768, "recallHandleError() errorTypeID = " + errorTypeID
                + " errorCode = " + errorCode);
        switch (errorTypeID) {
            case 410:// 获取共享目录 失败
                // A failed share listing tells the UI the upload failed.
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = false;
                    msg.arg1 = currtDownloadWay ;
                    mHandler.sendMessage(msg);
                }
                break;
            // Every failure branch except 2101 sets currtTestPath back to the unprefixed value and
            // reports false, which ends the chain.
            case 619:// 查询目录是否存在 失败
                currtTestPath = uploadDevicePhoneDirs ;
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = false;
                    msg.arg1 = currtDownloadWay ;
                    mHandler.sendMessage(msg);
                }
                break;
            // Here a failed check is read as "directory absent" rather than as a failure, so the
            // directory is created.
            case 2101:// 目录不存在 创建目录
                ceratDir();
                break ;
            case 2112:// 上传失败
                currtTestPath = uploadDevicePhoneDirs ;
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = false;
                    msg.arg1 = currtDownloadWay ;
                    mHandler.sendMessage(msg);
                }

                break ;
            case 2115:// 创建目录失败
                currtTestPath = uploadDevicePhoneDirs ;
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = false;
                    msg.arg1 = currtDownloadWay ;
                    mHandler.sendMessage(msg);
                }
            // Case 2115 falls through to here, which has no effect.
            default:

                break;
        }
    }

    /**
     * Left empty: progress and exception callbacks take no part in the upload chain.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
    }

}
