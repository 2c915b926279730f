/*
 * Backs up a queue of files one at a time to a storage device, either copying them or moving them,
 * over one of two transports chosen by TRANSFER_CURRENT_WAY. Each step takes the head of
 * backupDatas as currUploadFile and issues a device command. On its outcome it increments succNum
 * or errNum and calls continueNextFile, which drops the head and then either starts the next file
 * or ends the batch. On the WiFi-disk transport, outcomes arrive through the IRecallHandle
 * callbacks, keyed by task type ID; on the other transport, UStorageDeviceCommandAPI returns an
 * error code directly. Successful files are written to the database and to the shared
 * DataSourceManager lists, and progress and completion are reported by broadcasts and a handler
 * message.
 */
package com.SelvoTro.newphonebackup.transfer;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveCopyFileSpeed;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 上传备份图片类
 *
 */
public class BackupUploadHandler implements IRecallHandle, Runnable {

    /**
     * Broadcast action for progress on the current file, which rides in the "FILENODE" extra; sent
     * by the polling thread and by recallHandleProcess.
     */
    public static final String BACKUP_UPLOAD_UPDATA = "com.i4seasons.action.ACTION_UPLOAD_FILE";
    /**
     * Broadcast action sent by continueNextFile when a batch ends or is cancelled, carrying
     * SUCC_SIZE, ERR_SIZE and BACKUP_IS_CANCEL.
     */
    public static final String BACKUP_UPLOAD_FINISH = "com.i4seasons.action.ACTION_UPLOAD_FINISH";
    /**
     * 备份时传输文件的commanID
     */
    public static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;
    /**
     * Message.what value that startUpload posts to the transfer manager's handler before each
     * file.
     */
    public static final int BACKUP_UPLOAD_UPDATA_IMAGE = 4;

    /**
     * When this equals 1, files go through the WiFi-disk commands with callbacks; any other value
     * uses the synchronous UStorageDeviceCommandAPI calls plus the polling progress thread.
     */
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

    /**
     * Sends the upload, move, delete and copy-progress commands, always passing this handler as
     * the receiver of their callbacks.
     */
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    /**
     * 此变量保存的是当前需要备份的文件信息
     */
    private LinkedList<FileNode> backupDatas;

    /**
     * 此变量是当前备份成功的文件对象
     */
    private LinkedList<FileNode> tempbackupDatas = new LinkedList<FileNode>();

    /**
     * Progress holder that writeFileFromPath fills; a new one is made for each file in
     * startUpload2UStorage, and the polling thread stops as soon as it finds this null.
     */
    private ProccessPointInfo proccessPointInfo = null;

    /**
     * 是否为上传，否为移动
     */
    private boolean isUpload = true;
    /**
     * 上传文件错误记录
     */
    private int errNum;

    /**
     * 上传文件成功记录
     */
    private int succNum;

    /**
     * 上传文件所有数目
     */
    private int allNum;

    /**
     * Used for every broadcast this handler sends.
     */
    private Context mContext;

    /**
     * 当前上传文件的父对象
     */
    private FileNode fileNode;

    /**
     * 当前正在上传的文件的对象
     */
    private FileNode currUploadFile;

    /**
     * Read in add2Sql for the DEFAULT_BACKUP_PATH preference.
     */
    private SpUtils spUtils;

    /**
     * Fetched once at construction and passed to addHasBackupList; the manager's database is
     * closed by continueNextFile when a batch ends with a broadcast.
     */
    protected SQLiteDatabase dataBase;

    /**
     * 上传文件的ip
     */
    protected String mDeviceIp;

    /**
     * 上传端口
     */
    protected int mDevicePort;

    /**
     * 是否取消备份
     */
    private boolean isCancel = false;

    /**
     * The caller's backupDatas list is consumed from the front, and it must hold at least one file
     * before run, because startUpload reads it with getFirst. allNum keeps its starting size. The
     * device IP and port are read once here and reused later for the http URLs.
     */
    public BackupUploadHandler(LinkedList<FileNode> backupDatas, FileNode fileNode, Context context, boolean isUpload) {

        this.backupDatas = backupDatas;
        this.isUpload = isUpload;
        this.fileNode = fileNode;
        allNum = backupDatas.size();
        mContext = context;
        spUtils = new SpUtils(context);
        dataBase = PhoneBackupSqlManager.getInstance().getDataBase();
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort =  RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }

    /**
     * Runs the batch on the calling thread. On the UStorage transport, the progress poller is
     * started before the first file.
     */
    @Override
    public void run() {
        if (TRANSFER_CURRENT_WAY != 1) {
            startThread2GetProcess();
        }
        startUpload();
    }

    /**
     * Every 50 ms, copies proccessPointInfo's progress into the transfer manager and broadcasts it
     * with the current file. The loop ends when the field is null at a check or when the manager
     * stops reporting an upload in progress.
     */
    private void startThread2GetProcess() {
        new Thread() {
            public void run() {
                boolean isLoop = true;
                while (isLoop) {
                    SystemClock.sleep(50);
                    if (proccessPointInfo == null) {
                        break;
                    }
                    int process = proccessPointInfo.getProcess();
                    BackupTransferManager.getInstance().setProcess(process);
                    Intent intent = new Intent();
                    intent.setAction(BACKUP_UPLOAD_UPDATA);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FILENODE", currUploadFile);
                    intent.putExtras(bundle);
                    mContext.sendBroadcast(intent);
                    isLoop = BackupTransferManager.getInstance().isUploading();
                    if (!isLoop) {
                        break;
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * 开始处理列表中的第一个文件
     */
    public void startUpload() {
        // Resets progress to 0, notifies the handler, makes the head of the queue current, and
        // dispatches to one of four starters by transport and by isUpload.
        try {
            BackupTransferManager.getInstance().setProcess(0);
            Handler handler = BackupTransferManager.getInstance().getHandler();
            if (handler != null) {
            	// currUploadFile is read here before the line below reassigns it, so the message
            	// carries the file handled last, or null on the first call.
            	Message msg = Message.obtain();
        		msg.what = BACKUP_UPLOAD_UPDATA_IMAGE;
        		msg.obj = currUploadFile;
        		handler.sendMessage(msg);
            }
            // The head is only read, not removed; continueNextFile removes it after the outcome,
            // so it stays the current file across asynchronous callbacks.
            currUploadFile = backupDatas.getFirst();
            if (TRANSFER_CURRENT_WAY == 1) {
                if (isUpload) {
                    isExistFile2WiFiDisk();
                } else {
                    startMove2WiFiDisk();
                }
            } else {
                if (isUpload) {
                    startUpload2UStorage();
                } else {
                    startMove2UStorage();
                }
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
            errNum ++;
            new Thread() {
                public void run() {
                    continueNextFile();
                };
            }.start();
        }
    }

    /**
     * 移动文件到存储设备，成功后删除原文件
     */
    private void startMove2UStorage() {
        // Moves use the file's device path. On success the move is counted, but the next file is
        // not started here; the chain resumes only when the delete command's callback reaches
        // continueNextFile.
        String localFilePath = currUploadFile.getFileDevPath();
        String devicePath = fileNode.getFileDevPath();
        localFilePath = UtilTools.getUTF8CodeInfoFromURL(localFilePath);
        devicePath = UtilTools.getUTF8CodeInfoFromURL(devicePath);
        int errCode = UStorageDeviceCommandAPI.getInstance().moveFile(localFilePath, devicePath);
        // A nonzero code counts the file as failed and skips the delete, so the source is kept.
        if (errCode != 0) {
            errNum ++;
            continueNextFile();
            return;
        }
        succNum ++;
        tempbackupDatas.add(currUploadFile);
        dataSourceHandler();
        String deletePath = UtilTools.getURLCodeInfoFromUTF8(localFilePath);
        wifiDJniDaoImpl.deleteFile(deletePath, this);
    }

    private void startUpload2UStorage() {
        // Runs on a fresh thread whenever the count of handled files is a multiple of 1500,
        // including 0 for the first file. Each file otherwise starts the next one by a nested call,
        // so this gives the chain a new stack at regular intervals.
        if ((succNum + errNum) % 1500 == 0) {
            new Thread() {
                public void run() {
                    String localFilePath = currUploadFile.getFilePath();
                    // Destination is the target folder's device path, a slash, then the file name.
                    String devicePath = fileNode.getFileDevPath() + "/" + currUploadFile.getFileName();
                    devicePath = UtilTools.getUTF8CodeInfoFromURL(devicePath);
                    proccessPointInfo = new ProccessPointInfo();
                    System.gc();
                    int errCode = 0;
                    // 首先判断文件是否重名
                    boolean fileExistAtPath = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(devicePath);
                    // When a file of that name already exists, errCode stays 0, so the file counts
                    // as a success and is recorded without being written, as with the 2101 success
                    // reply.
                    if (!fileExistAtPath) {
                        errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(localFilePath, devicePath, 0, 0, proccessPointInfo);
                    }
                    if (errCode != 0) {
                        errNum ++;
                        continueNextFile();
                        return;
                    }
                    succNum ++;
                    tempbackupDatas.add(currUploadFile);
                    add2Sql();
                    dataSourceHandler();
                    // Called from inside this thread, so the following files run nested on this
                    // thread's stack until the count reaches the next multiple of 1500.
                    continueNextFile();
                };
            }.start();
        } else {
            String localFilePath = currUploadFile.getFilePath();
            // Same steps as the threaded branch above, run on the current stack.
            String devicePath = fileNode.getFileDevPath() + "/" + currUploadFile.getFileName();
            devicePath = UtilTools.getUTF8CodeInfoFromURL(devicePath);
            proccessPointInfo = new ProccessPointInfo();
            System.gc();
            int errCode = 0;
            // 首先判断文件是否重名
            boolean fileExistAtPath = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(devicePath);
            if (!fileExistAtPath) {
                errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(localFilePath, devicePath, 0, 0, proccessPointInfo);
            }
            if (errCode != 0) {
                errNum ++;
                continueNextFile();
                return;
            }
            succNum ++;
            tempbackupDatas.add(currUploadFile);
            add2Sql();
            dataSourceHandler();
            continueNextFile();
        }
    }

    /**
     * Asks the device, with a depth-0 PROPFIND on the target path, whether the file already
     * exists. A success reply skips the upload, and an error reply starts startUpload2WiFiDisk.
     * Both the name and the folder pass through getUTF8CodeInfoFromURL and then
     * getURLCodeInfoFromUTF8, the same pair used by the other WiFi-disk commands.
     */
    private void isExistFile2WiFiDisk() {
        String fileName = UtilTools.getUTF8CodeInfoFromURL(currUploadFile.getFileName());
        fileName = UtilTools.getURLCodeInfoFromUTF8(fileName);
        String devicePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
        devicePath = UtilTools.getURLCodeInfoFromUTF8(devicePath);

        PropFindFile FindFile = new PropFindFile(devicePath + File.separator + fileName, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        FindFile.setDepth(0);
        // Task type 2101 is how recallHandleSuccess and recallHandleError recognise the reply to
        // this query.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    }

    /**
     * Sends the upload under command ID 211 with the file's creation time. Progress comes back
     * through recallHandleProcess, and the result through the success or error callbacks.
     */
    private void startUpload2WiFiDisk() {
        String localFilePath = UtilTools.getUTF8CodeInfoFromURL(currUploadFile.getFilePath());
        localFilePath = UtilTools.getURLCodeInfoFromUTF8(localFilePath);

        String fileName = UtilTools.getUTF8CodeInfoFromURL(currUploadFile.getFileName());
        fileName = UtilTools.getURLCodeInfoFromUTF8(fileName);

        String devicePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
        devicePath = UtilTools.getURLCodeInfoFromUTF8(devicePath);

        String fileCreateTime = currUploadFile.getFileCreateTime();

        wifiDJniDaoImpl.sendUploadRangeFile(this, localFilePath, devicePath, fileName, fileCreateTime, 0, 0, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
    }

    /**
     * Asks the device to move the file from its device path into the target folder under the same
     * name; the outcome arrives through the callbacks.
     */
    private void startMove2WiFiDisk() {
        String strFilePath = currUploadFile.getFileDevPath();
        String strSavePath = fileNode.getFilePath() + "/" + currUploadFile.getFileName();
        strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
        strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
        strFilePath = UtilTools.getURLCodeInfoFromUTF8(strFilePath);
        strSavePath = UtilTools.getURLCodeInfoFromUTF8(strSavePath);
        wifiDJniDaoImpl.sendMoveFileCommand(this, strFilePath, strSavePath, 15);
    }

    /**
     * 延时300毫秒后在新线程中查询复制进度
     */
    private void acceptCopySpeedForTimer() {
        // Each call sends one copy-progress query for the current file after 300 ms. The 2121
        // reply calls this again while the status is neither 0 nor 1, so querying repeats until
        // the copy ends.
        new Thread() {
            public void run() {
                SystemClock.sleep(300);
                String strFilePath = currUploadFile.getFileDevPath();
                String strSavePath = fileNode.getFilePath() + "/" + currUploadFile.getFileName();
                strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
                strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
                strFilePath = UtilTools.getURLCodeInfoFromUTF8(strFilePath);
                strSavePath = UtilTools.getURLCodeInfoFromUTF8(strSavePath);
                wifiDJniDaoImpl.sendCopyFileSpeed(BackupUploadHandler.this, strFilePath, strSavePath);
            };
        }.start();
    }

    /**
     * 继续下一个文件，处理数据。通知刷新界面
     */
    private void continueNextFile() {
        // Guards removeFirst, which would throw on an empty list.
        if (backupDatas.size() > 0) {
            backupDatas.removeFirst();
        }
        // The whole queue is done. The manager is told and the album lists are updated; the
        // database is closed and the finish broadcast sent only when showresult is set or the
        // batch was a move, so an upload batch without showresult sends no broadcast and leaves
        // the database open.
        if (backupDatas.size() == 0) {
            BackupTransferManager.getInstance().culUploadTaskFinish(fileNode);
            setCameraList();
            boolean showresult = StartBackupClassDataAllUtil.getInstance().isShowresult();
            if (showresult || !isUpload) {
                PhoneBackupSqlManager.getInstance().closeDataBase(); 
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("SUCC_SIZE", succNum);
                bundle.putInt("ERR_SIZE", errNum);
                bundle.putBoolean("BACKUP_IS_CANCEL", false);
                intent.putExtras(bundle);
                intent.setAction(BACKUP_UPLOAD_FINISH);
                mContext.sendBroadcast(intent);
            }
        } else {
            // Cancellation is checked only here, between files, so the current file always
            // completes first. For example, with three files and setCancel(true) during the first,
            // the broadcast reports one result, and two files stay in backupDatas.
            if (isCancel) {
                BackupTransferManager.getInstance().culUploadTaskFinish(fileNode);
                setCameraList();
                PhoneBackupSqlManager.getInstance().closeDataBase();  
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("SUCC_SIZE", succNum);
                bundle.putInt("ERR_SIZE", errNum);
                bundle.putBoolean("BACKUP_IS_CANCEL", true);
                intent.putExtras(bundle);
                intent.setAction(BACKUP_UPLOAD_FINISH);
                mContext.sendBroadcast(intent);
            } else {
                // In the synchronous transport this call nests inside the previous file's call
                // chain.
                startUpload();
            }
        }
    }

    /**
     * 数据处理
     */
    private void dataSourceHandler() {
        // For a move, removes only the first entry with the same file name; returning right after
        // remove stops the for-each before it touches the changed list, which would otherwise
        // throw ConcurrentModificationException.
        if (!isUpload) {// 由于当前为移动操作且成功,这里也要删除手机端的实时更新的备份文件
            ArrayList<FileNode> ftempFleNodes = DataSourceManager.getInstance().getFtempFleNodes();
            for (FileNode ftempFleNode : ftempFleNodes) {
                if (currUploadFile.getFileName().equals(ftempFleNode.getFileName())) {
                    ftempFleNodes.remove(ftempFleNode);
                    return;
                }
            }
        } else {
            // For an upload, removes the file from the not-backed-up list and from every
            // classification list holding it; both removals depend on FileNode equality.
            List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
            noBackupData.remove(currUploadFile);
            HashMap<String, List<FileNode>> classifyMapData = DataSourceManager.getInstance().getClassifyMapData();
            Set<String> classifys = classifyMapData.keySet();
            boolean contains = false;
            for (String classify : classifys) {
                List<FileNode> fileNodes = classifyMapData.get(classify);
                contains = fileNodes.contains(currUploadFile);
                if (contains) {
                    fileNodes.remove(currUploadFile);
                }
            }
        }
    }

    /**
     * 处理一下本地相册的数据
     */
    private void setCameraList() {
        for (FileNode tempbackupData : tempbackupDatas) {
            String fileDevPath = fileNode.getFilePath() + "/" + tempbackupData.getFileName();
            fileDevPath = UtilTools.getUTF8CodeInfoFromURL(fileDevPath);
            fileDevPath = UtilTools.getURLCodeInfoFromUTF8(fileDevPath);
            tempbackupData.setFileDevPath(fileDevPath);
            fileDevPath = "http://" + mDeviceIp + ":" + mDevicePort + fileDevPath;
            tempbackupData.setFilePath(fileDevPath);
            tempbackupData.setFileIsLocal(false);
        }

        // The files are appended to the album list keyed by the target folder. Without an exact
        // key, the first album whose decoded path equals the folder's decoded path is used; if
        // none matches, nothing is added.
        HashMap<FileNode, List<FileNode>> cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
        List<FileNode> fileNodes = cameraListDatas.get(fileNode);
        if (fileNodes == null) {
            Set<FileNode> cameras = cameraListDatas.keySet();
            for (FileNode camera : cameras) {
                String nodePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
                String cameraPath = UtilTools.getUTF8CodeInfoFromURL(camera.getFilePath());
                if (nodePath.equals(cameraPath)) {
                    List<FileNode> fileNodeList = cameraListDatas.get(camera);
                    fileNodeList.addAll(tempbackupDatas);
                    break;
                }
            }
        } else {
            fileNodes.addAll(tempbackupDatas);
        }
    }

    /**
     * 记录上传已经备份的文件列表,同时将刚刚备份的文件加入到已经备份的列表中
     */
    private void add2Sql() {
        // The serial number comes from the registered device info on the WiFi-disk transport and
        // from UStorageDeviceCommandAPI otherwise.
        String deviceSN = "";
        if (TRANSFER_CURRENT_WAY == 1) {
            deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        } else {
            deviceSN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
        }
        String fileName = currUploadFile.getFileName();
        // The file size must be a decimal string; parseLong throws NumberFormatException
        // otherwise, and nothing here catches it.
        long fileSize = Long.parseLong(currUploadFile.getFileSize());
        String fileCreateTime = currUploadFile.getFileCreateTime();
        long time = UtilTools.getPaserTime(fileCreateTime);
        String cameraName =  fileNode.getFileName();;
        String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
        PhoneBackupInfo phoneBackupInfo = new PhoneBackupInfo(0, deviceSN, fileName, fileSize, time, cameraName,defaultPath);
        PhoneBackupSqlManager.getInstance().addHasBackupList(phoneBackupInfo, dataBase);
        List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
        // This local fileNode hides the field; a new object copying five fields is appended to
        // hasBackupData, not currUploadFile itself.
        FileNode fileNode = new FileNode();
        fileNode.setFileDevPath(currUploadFile.getFileDevPath());
        fileNode.setFilePath(currUploadFile.getFilePath());
        fileNode.setFileName(currUploadFile.getFileName());
        fileNode.setFileSize(currUploadFile.getFileSize());
        fileNode.setFileCreateTime(currUploadFile.getFileCreateTime());
        hasBackupData.add(fileNode);
    }
    public int getErrNum() {
        return errNum;
    }

    public int getSuccNum() {
        return succNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public FileNode getCurrUploadFile() {
        return currUploadFile;
    }

    public FileNode getUploadFilePath() {
        return fileNode;
    }

    /**
     * Returns the files that succeeded, while getBackupData below returns the queue still waiting.
     */
    public LinkedList<FileNode> getBackupDatas() {
        return tempbackupDatas;
    }

    public LinkedList<FileNode> getBackupData() {
        return  backupDatas;
    }

    /**
     * Takes effect only at the next continueNextFile that still finds files in the queue.
     */
    public void setCancel(boolean cancel) {
        this.isCancel = cancel;
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
        case 2101:// 设备上已存在该文件，视为备份成功
            succNum ++;
            tempbackupDatas.add(currUploadFile);
            add2Sql();
            dataSourceHandler();
            continueNextFile();
            break;
        case 2112:
        case 2120:
            succNum ++;
            tempbackupDatas.add(currUploadFile);
            add2Sql();
            dataSourceHandler();
            continueNextFile();
            break;
        case 2114:
            continueNextFile();
            break;
        case 2116:
            acceptCopySpeedForTimer();
            break;
        case 2121:
            ReceiveCopyFileSpeed receiveCopyFileSpeed = (ReceiveCopyFileSpeed) taskreceive.getReceiveData();
            // Status 0 means the copy failed, 1 means it finished; any other value means it is
            // still running, so another query is scheduled. A finished copy is counted but not
            // written to the database.
            if (receiveCopyFileSpeed.getStatus() == 0) {
                errNum ++;
                continueNextFile();
            } else if (receiveCopyFileSpeed.getStatus() == 1) {
                succNum ++;
                tempbackupDatas.add(currUploadFile);
                dataSourceHandler();
                continueNextFile();
            } else {
                acceptCopySpeedForTimer();
            }
            break;
        default:
            // Unlisted type IDs are ignored, and the queue does not advance for them.
            break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
        case 2116:
        case 2121:
            errNum ++;
            continueNextFile();
            break;
        case 2112:
        case 2120:
            errNum ++;
            continueNextFile();
            break;
        case 2114:
            continueNextFile();
            break;
        case 2101:// 设备上不存在该文件，开始上传
            startUpload2WiFiDisk();
            break;
        default:
            break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions follow exactly the same paths as errors.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
        int porgress = recallProgressInfo.getPorgress();
        BackupTransferManager.getInstance().setProcess(porgress);
        Intent intent = new Intent();
        intent.setAction(BACKUP_UPLOAD_UPDATA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILENODE", currUploadFile);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
