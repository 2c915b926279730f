/*
 * Keeps one shared queue of backup upload jobs and runs them one at a time on the thread pool.
 * startBackupTransfer maps each target FileNode to a BackupUploadHandler and merges files into an
 * existing job for the same target. It starts a job only when the queue was empty.
 * culUploadTaskFinish removes the finished job, starts a remaining one and tells the registered
 * INextClassifyBackup. mTempBackupUploadHandler tracks the running job, and the progress getters
 * read from it. Downloads take a separate path through startDownloadCaneraList and do not touch
 * the queue.
 */
package com.SelvoTro.newphonebackup.transfer;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.newphonebackup.view.MCircleSeekBar;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackupTransferManager {
    /** 开始传输类 */
    private static BackupTransferManager instance;
    /** 进行线程同步锁 */
    private static Lock mLock = new ReentrantLock();
    private Context mContext;
    private MCircleSeekBar mCircleSeekBar;
    private WeakReference<MCircleSeekBar> mCircleSeekBarRef;
    public interface INextClassifyBackup {
        void nextClassifyDatabackup();
    }
    private INextClassifyBackup iNextClassifyBackup;
    private int curUploadCamera;
    /** 副线程进行逻辑处理类 */
    private HashMap<FileNode,BackupUploadHandler> uploadTask = new HashMap<>();
    /**
     * Null until the first job starts. getErrNum, getSuccNum, getAllNum, getCurrUploadFile and
     * getBackupDatas read it without a null check, so call them only after a transfer has begun.
     */
    private BackupUploadHandler mTempBackupUploadHandler;
    /** 要上传的数据 */
    private List<FileNode> backupDatas;
    /** 当前是否正在上传*/
    private boolean isUploading = false;
    private boolean isUpload = false;

    private BackupTransferManager() {

    }

    public static BackupTransferManager getInstance(){
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two threads that both saw null from creating two managers.
        if(instance == null){
            mLock.lock();
            if (instance == null) {
                instance = new BackupTransferManager();
            }
            mLock.unlock();
        }
        return instance;
    }

    public void startBackupTransfer(List<FileNode> backupDatas,FileNode fileNode,Context context,boolean isUpload,INextClassifyBackup iNextClassifyBackup){
        this.iNextClassifyBackup = iNextClassifyBackup;
        startBackupTransfer(backupDatas,fileNode,context,isUpload);
    }

    public void startBackupTransfer(List<FileNode> backupDatas,FileNode fileNode,Context context,boolean isUpload){
        this.backupDatas = backupDatas;
        this.isUpload = isUpload;
        isUploading = true;
        boolean isFirstTask = false;
        // Checked before the job is added. An empty map means nothing is running, so this call
        // must start the job itself; otherwise the job waits for culUploadTaskFinish.
        if(uploadTask.size() == 0){
            isFirstTask = true;
        }
        LinkedList<FileNode> backupList = new LinkedList<>();
        // The new job gets its own LinkedList, separate from the caller's list.
        backupList.addAll(backupDatas);
        boolean isExist = uploadTask.containsKey(fileNode);
        BackupUploadHandler backupUploadHandler;
        if(isExist){
            backupUploadHandler = uploadTask.get(fileNode);
            LinkedList<FileNode> backupData = backupUploadHandler.getBackupData();
            // The same target is already queued, so the files are appended to that job instead of
            // making a second one.
            backupData.addAll(backupDatas);
        }else{
            backupUploadHandler = new BackupUploadHandler(backupList,fileNode,context,isUpload);
            uploadTask.put(fileNode,backupUploadHandler);
        }

        if(isFirstTask){
            //每次增加一个新备份，都保存下最新的上传对象
            mTempBackupUploadHandler = backupUploadHandler;
            ThreadPool.getThreadPool().addTask(backupUploadHandler);
        }
    }

    //一组数据完成以后，删除完成的任务，并上传下一组待备份数据
    public void culUploadTaskFinish(FileNode fileNode){
        uploadTask.remove(fileNode);
        if(uploadTask.size() != 0){
            // HashMap order is unspecified, so the next job is whichever key the iterator yields
            // first, not necessarily the oldest.
            Set<FileNode> fileNodes = uploadTask.keySet();
            Iterator<FileNode> iterator = fileNodes.iterator();
            if(iterator.hasNext()){
                FileNode node = iterator.next();
                BackupUploadHandler backupUploadHandler = uploadTask.get(node);
                //保存下当前的上传对象
                mTempBackupUploadHandler = backupUploadHandler;
                ThreadPool.getThreadPool().addTask(backupUploadHandler);
            }
        }else{
            isUploading = false;
        }

        // Called whether or not another job was started.
        if(iNextClassifyBackup != null){
            iNextClassifyBackup.nextClassifyDatabackup();
        }
    }

    public void cancelUploadTask(){
        // Cancelling clears the callback, flags the current job and drops the queued jobs; the
        // current job stays in the map until it reports its finish.
        iNextClassifyBackup = null;
        uploadTask.values().retainAll(Collections.singleton(mTempBackupUploadHandler));
        if(mTempBackupUploadHandler != null){
            mTempBackupUploadHandler.setCancel(true);
        }
    }



    /** 设置进度条的进度 */
    private int process = 0;
    private Handler handler;



    public int getErrNum(){
        return mTempBackupUploadHandler.getErrNum();
    }

    public int getSuccNum(){
        return mTempBackupUploadHandler.getSuccNum();
    }

    public int getAllNum(){
        return mTempBackupUploadHandler.getAllNum();
    }


    public FileNode getCurrUploadFile(){
        return mTempBackupUploadHandler.getCurrUploadFile();
    }

    /**获取当前上传的FileNode*/
    public FileNode getUploadFilePath(){
        // This is the one getter here that returns null instead of failing when no job has run
        // yet.
        return mTempBackupUploadHandler == null ? null:mTempBackupUploadHandler.getUploadFilePath();
    }

    /** 获取要上传的数据 */
    public LinkedList<FileNode> getBackupDatas() {
        return mTempBackupUploadHandler.getBackupDatas();
    }

    /** 获取当前是否正在上传 */
    public boolean isUploading() {
        return isUploading;
    }

    /** 获取进度 */
    public int getProcess() {
        return process;
    }

    /**
     * 设置进度
     */
    public void setProcess(int process) {
        LogWD.writeMsg(this,1<<18,"setProcess() process = "+process);
        this.process = process;
    }

    /** 对进度条进行设置 */
    public void updataProcess(Context mContext, MCircleSeekBar cricle) {
        // Keeps only the application context, and holds the seek bar through a WeakReference, so
        // this long-lived singleton does not keep the screen's views alive.
        this.mContext = mContext == null ? null : mContext.getApplicationContext();
        this.mCircleSeekBarRef = new WeakReference<>(cricle);
    }

    /** 获取当前相册 */
    public int getCurUploadCamera() {
        return curUploadCamera;
    }

    /** 设置当前相册 */
    public void setCurUploadCamera(int curUploadCamera) {
        this.curUploadCamera = curUploadCamera;
    }


    /**判断队列中是否已经存在当前任务*/
    public boolean isExist2Task(FileNode fileNode){
        // Matches by file name, so a different FileNode with the same name counts as queued even
        // when the map's own key lookup would not find it.
        boolean isExist = false;
        Set<FileNode> fileNodes = uploadTask.keySet();
        for(FileNode node : fileNodes){
            if(node.getFileName().equals(fileNode.getFileName())){
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }



    /**
     * 下载文件的入口
     * @param selectDatas
     * @param handler
     */
    public void startDownloadCaneraList(LinkedList<FileNode> selectDatas,Handler handler) {
        // Each call starts a separate download job right away, with nothing queued or tracked
        // here, and the list must hold at least one file.
        BackupDownloadHandler backupDownloadHandler = new BackupDownloadHandler(selectDatas,handler);
        ThreadPool.getThreadPool().addTask(backupDownloadHandler);
    }
}
