/*
 * Downloads a queue of FileNodes from the device into the app's transfer cache one at a time, and
 * adds each saved file to the local media library. It runs as a thread-pool task, and
 * FunctionSwitch.TRANSFER_CURRENT_WAY chooses the path. The value 1 sends one asynchronous
 * WiFi-disk download and carries on from the WebDAV callback; any other value reads files
 * synchronously from USB storage in a loop. Every file, whether saved or failed, goes through
 * continueNextFile, which drops the head of the queue and reports progress to the caller's
 * Handler.
 */
package com.SelvoTro.newphonebackup.transfer;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.LinkedList;

public class BackupDownloadHandler implements Runnable,IRecallHandle {

    /**
     * This is the caller's list itself, not a copy; files are removed from its head as they
     * finish.
     */
    private LinkedList<FileNode> backupDatas;
    public static final int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    private FileNode currDownloadFile;
    private Handler mHandler;

    /** 当前校验的文件数量（成功、失败、跳过）*/
    private int culSize = 0;
    /** 全部待校验的文件数量*/
    private int allSize = 0;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    public BackupDownloadHandler(LinkedList<FileNode> backupDatas,Handler mHandler) {
        this.backupDatas = backupDatas;
        this.mHandler  = mHandler;
        // Fixed at construction and sent as the total in every progress message.
        allSize = backupDatas.size();
    }

    @Override
    public void run() {
        startDownload();
    }


    /**下载当前的文件*/
    private void startDownload(){
        // getFirst throws NoSuchElementException on an empty queue, so the handler must be given
        // at least one file.
        currDownloadFile = backupDatas.getFirst();
        if(TRANSFER_CURRENT_WAY == 1){
            startDownload2WiFiDisk();
        }else {
            // Each pass handles the head file, and startDownload2UStorage removes it through
            // continueNextFile, so the loop ends once the queue is empty.
            do {
                currDownloadFile = backupDatas.getFirst();
                startDownload2UStorage();
            } while (backupDatas.size() != 0);
        }
    }

    /**从U盘下载文件*/
    private void startDownload2UStorage(){

        String fileDevPath = currDownloadFile.getFileDevPath();
        fileDevPath = UtilTools.getUTF8CodeInfoFromURL(fileDevPath);
        String fileSavePath = AppPathInfo.getTransferCachePath()+"/"+
                UtilTools.getUTF8CodeInfoFromURL(currDownloadFile.getFileName());

        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        // Blocks until the read finishes. A non-zero code skips the file without touching the
        // media library, and the queue moves on either way.
        int errCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(fileDevPath,fileSavePath,0,0,proccessPointInfo);
        if(errCode != 0){
            continueNextFile();
        }else{
            fileSavePath = UtilTools.getURLCodeInfoFromUTF8(fileSavePath);
            updateLocalMediaLib(fileSavePath);
            continueNextFile();
        }
    }

    /**从WiFiDisk下载*/
    private void startDownload2WiFiDisk(){
        String fileDevPath = currDownloadFile.getFileDevPath();
        fileDevPath = UtilTools.getUTF8CodeInfoFromURL(fileDevPath);
        fileDevPath = UtilTools.getURLCodeInfoFromUTF8(fileDevPath);
        String fileSavePath = AppPathInfo.getTransferCachePath()+"/"+
                UtilTools.getUTF8CodeInfoFromURL(currDownloadFile.getFileName());
        fileSavePath = UtilTools.getURLCodeInfoFromUTF8(fileSavePath);
        // Returns before the download ends; the queue advances in recallHandleSuccess or
        // recallHandleError for task type 2111.
        wifiDJniDaoImpl.sendDownloadCommand(this,fileDevPath,fileSavePath,TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
    }

    //删除下载完毕的文件，继续下载内存并通知业务层结果
    private void continueNextFile(){
        // Example with three files: after the first, two remain and message 6 carries 1 and 3.
        // After the second it carries 2 and 3. After the third the queue is empty, culSize is
        // reset and only message 5 is sent.
        backupDatas.removeFirst();
        if(backupDatas.size() != 0){
            culSize++;
            Message msg = Message.obtain();
            msg.what = 6;
            msg.arg1 = culSize;
            msg.arg2 = allSize;
            mHandler.sendMessage(msg);
            // In WiFi-disk mode the next download starts from inside this call. In USB mode the
            // loop in startDownload moves on to the next file.
            if(TRANSFER_CURRENT_WAY == 1){
                startDownload();
            }
        }else{
            culSize = 0;
            mHandler.sendEmptyMessage(5);
        }
    }

    /*
    * @功能描述 刷新本地媒体库
    * @参数 [savePath]
    * @返回 void
    */
    public void updateLocalMediaLib(String savePath){
        // Example: /mnt/sdcard/Cache/a.jpg becomes the external storage root followed by
        // /Cache/a.jpg before the media database is updated.
        String mntroot = "/mnt/sdcard";
        if (savePath.contains(mntroot)) {
            String root=Environment.getExternalStorageDirectory().toString();  //sd卡路径
            savePath=  root+savePath.substring(mntroot.length());
        }
        OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(), UtilTools.getInfoUTF8toStr(savePath));
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2111 :
                // On success the media scan uses the transfer cache path the download was saved to.
                String fileSavePath = AppPathInfo.getTransferCachePath()+"/"+
                        UtilTools.getUTF8CodeInfoFromURL(currDownloadFile.getFileName());
                fileSavePath = UtilTools.getURLCodeInfoFromUTF8(fileSavePath);
                updateLocalMediaLib(fileSavePath);
                continueNextFile();
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2111 :
                // A failed WiFi-disk download gets no media update, but continueNextFile still
                // moves the queue on.
                continueNextFile();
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
