/*
 * Recursively removes a local directory tree with java.io.File. Its counters live on the instance
 * and are never reset, so they accumulate across calls.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;

import java.io.File;

public class DeleteFileHandler {
    public final static int DFH_DELETING_FILE=21;
    private int mDeleteCount;
    private int mCurrDeleteIndex = 0;
    private int mSendProgress = 5;//发送间隔

    public DeleteFileHandler(){

    }

    public void deleteFile(String dir){
        File delDir=new File(dir);
        if(delDir.exists()){
            File[] list = delDir.listFiles();
            // mDeleteCount adds every direct entry at each level, folders included, while
            // mCurrDeleteIndex counts only files. For example, two files plus a subfolder holding
            // three files gives 6 and 5.
            mDeleteCount+=list.length;
            for(File file:list){
                if (file.isDirectory()) {
                    deleteFile(file.getAbsolutePath());
                } else {
                    mCurrDeleteIndex++;
                    file.delete();
                }
            }
            // The directory is deleted last, because File.delete does not remove a directory that
            // still has entries.
            delDir.delete();
        }
    }

    protected void sendProgressNotity(int currentFileIndex){
        if(currentFileIndex % mSendProgress == 0){
            notifyStatusTaskBegin();
        }
    }

    protected void notifyStatusTaskBegin(){
        NotifyCode.sendBoradcastNotify("DeleteFileNotification", 0, DFH_DELETING_FILE, -1);
    }
}
