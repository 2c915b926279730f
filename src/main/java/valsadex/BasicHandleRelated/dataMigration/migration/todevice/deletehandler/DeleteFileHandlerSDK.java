/*
 * Deletes a directory tree on the storage device reached through UStorageDeviceCommandAPI, then
 * removes each deleted file's locally cached thumbnail. deleteFile recurses into folders and
 * deletes files one by one. After every hundredth file it reports that file's name through the
 * optional IDeleteNotify set with setiDeleteNotify. A folder is deleted only after its listing has
 * been walked, and the counters accumulate on the instance across calls.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.iface.IDeleteNotify;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteFileHandlerSDK {
    public final static int DFH_DELETING_FILE=21;
    private int mDeleteCount;
    private int mCurrDeleteIndex = 0;
    private int mSendProgress = 100;//发送间隔
    private ArrayList<FileInfo> deleteFileInfos;
    private String mDeleteFileName;

    private IDeleteNotify iDeleteNotify;

    public DeleteFileHandlerSDK(){
        deleteFileInfos=null;
    }

    public void deleteFile(String dir){//删除该文件夹下所有文件（文件夹）及该文件夹
        boolean isExsit=UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(dir);
        if(isExsit){
            List<FileInfo> list = UStorageDeviceCommandAPI.getInstance().getFileListForPath(dir,0,-1,0,false);
            // As in the local handler, mDeleteCount adds every listed entry including folders,
            // while mCurrDeleteIndex counts only files.
            mDeleteCount+=list.size();
            for(FileInfo file:list){
                String filePath=file.getFilePath();
                if (file.isFolder()) {
                    deleteFile(filePath);
                } else {

                    UStorageDeviceCommandAPI.getInstance().deleteFile(filePath,false);
                    mCurrDeleteIndex++;
                    // The name is stored before sendProgressNotity runs, so the notification
                    // carries the file just deleted.
                    mDeleteFileName=file.getFileName();
                    sendProgressNotity(mCurrDeleteIndex);

                    //还要删除本地缓存
                    deteteLoaclCacheFile(filePath);
                }
            }
            //文件数组内文件都删除完毕后，再删除该目录
            UStorageDeviceCommandAPI.getInstance().deleteFile(dir,true);
        }
    }

    protected void deteteLoaclCacheFile(String filePath){
        //删除本地缓存文件
        FileNode fileNode=new FileNode();
        // The device path is converted with PathTransTool before it is set on the FileNode, and
        // the thumbnail path is derived from that node. The local file removed is therefore the
        // cache entry for this device file.
        String path = PathTransTool.getURLCodeInfoFromUTF8(filePath);
        fileNode.setFilePath(path);
        fileNode.setFileDevPath(fileNode.converToDevicePath(path,false));
        String cachePath=fileNode.acceptFileThumbLocalSavePath();
        File file=new File(cachePath);
        file.delete();
    }


    protected void sendProgressNotity(int currentFileIndex){
        // With an interval of 100, a tree holding 250 files notifies only at the 100th and 200th
        // file. Nothing is sent when no listener is set.
        if( currentFileIndex % mSendProgress == 0 && iDeleteNotify !=null){
            iDeleteNotify.deleteNotify(mDeleteFileName);
        }
    }

    protected void notifyStatusTaskBegin(){
        NotifyCode.sendBoradcastNotify("DeleteSingleFileNotification", DFH_DELETING_FILE, mDeleteFileName);
    }

    public int getmDeleteCount() {
        return mDeleteCount;
    }

    public int getmCurrDeleteIndex() {
        return mCurrDeleteIndex;
    }

    public int getmSendProgress() {
        return mSendProgress;
    }

    public String getmDeleteFileName() {
        return mDeleteFileName;
    }

    public IDeleteNotify getiDeleteNotify() {
        return iDeleteNotify;
    }

    public void setiDeleteNotify(IDeleteNotify iDeleteNotify) {
        this.iDeleteNotify = iDeleteNotify;
    }
}
