/*
 * Clears migration data from local storage on a background thread, sending a broadcast as each
 * content category starts and when the whole run ends. startDeleteFile starts the worker only if
 * none is marked running. The worker deletes loose files in the migration root, picks one device
 * folder and walks it. The Contacts, Photos, Videos, Musics and Documents folders go to their own
 * DeleteFileHandler, and the worker deletes everything else itself. The running flag, cancel flag
 * and directory fields come from the DeleteMigrationFileBasic superclass.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;

import java.io.File;

public class DeleteMigrationFile  extends DeleteMigrationFileBasic{
    protected DeleteFileHandler mDeleteContactsHandler;
    protected DeleteFileHandler mDeletePhotosHandler;
    protected DeleteFileHandler mDeleteVideosHandler;
    protected DeleteFileHandler mDeleteMusicHandler;
    protected DeleteFileHandler mDeleteDocumentsHandler;

    public DeleteMigrationFile(){
        mDeleteContactsHandler=new DeleteFileHandler();
        mDeletePhotosHandler=new DeleteFileHandler();
        mDeleteVideosHandler=new DeleteFileHandler();
        mDeleteMusicHandler=new DeleteFileHandler();
        mDeleteDocumentsHandler=new DeleteFileHandler();
    }

    public String isExistFileInMigrationDir(){
        // Returns the name of whichever entry listFiles yields last, or an empty string when the
        // migration directory is missing or empty. listFiles gives no order, so with several
        // entries the returned name is not fixed.
        String existFileName="";
        File file=new File(TransferPathInfo.getAppMigrationDir());
        if(file.exists()){
            for(File childfile:file.listFiles()) {
                existFileName = childfile.getName();
            }

        }
        return existFileName;
    }

    public void startDeleteFile(){
        // mIsBeginWorkThread is set here and cleared at the end of acceptMigrationRootFile, so a
        // second call while a run is in progress does nothing.
        if(!mIsBeginWorkThread){
            mIsBeginWorkThread=true;
            mIsCancelTransfer=false;
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptMigrationRootFile(new File(mGetMigrationRootDir));
                }
            });
            thread.start();
        }
    }

    private void acceptMigrationRootFile(File dir){
        if(dir.exists()){
            // The field is reset first, so a root holding no folders skips deleteMigrationFile.
            // When several folders exist, only the last one listed is kept and deleted.
            mGetMigrationPhoneDir=null;
            File[] list = dir.listFiles();
            for(File file : list){
               if (file.isDirectory()){//目录
                   mGetMigrationPhoneDir=file.getAbsolutePath();
               }else{
                   file.delete();
               }
            }
            if(mGetMigrationPhoneDir != null)
                deleteMigrationFile(mGetMigrationPhoneDir);
            // The finished broadcast is sent only when the root exists, but the running flag is
            // cleared in both cases so a later call can start again.
            notifyDeleteFile(DMF_HANDLE_DELETE_FINISHED);
        }
        mIsBeginWorkThread=false;
    }

    private void deleteMigrationFile(String dir){
        File dirFile=new File(dir);
        File[] list = dirFile.listFiles();
        for(File file : list){
            if (file.isDirectory()){//目录
                // The separator is inserted before the name in the compared string, so the
                // category folders directly under the phone folder match; other folders fall to
                // the plain recursive branch.
                String filePath=file.getAbsolutePath();
                if (filePath.equals(mGetMigrationPhoneDir+File.separator+"Contacts")){
                    // Each category sends its broadcast before its handler starts, so listeners
                    // learn which category is being deleted while it runs.
                    notifyDeleteFile(DMF_HANDLE_DELETE_CONTACTS);
                    mDeleteContactsHandler.deleteFile(file.getAbsolutePath());
                }else if(filePath.equals(mGetMigrationPhoneDir+File.separator+"Photos")){
                    notifyDeleteFile(DMF_HANDLE_DELETE_PICTURES);
                    mDeletePhotosHandler.deleteFile(file.getAbsolutePath());
                }else if(filePath.equals(mGetMigrationPhoneDir+File.separator+"Videos")){
                    notifyDeleteFile(DMF_HANDLE_DELETE_VIDEOS);
                    mDeleteVideosHandler.deleteFile(file.getAbsolutePath());
                }else if(filePath.equals(mGetMigrationPhoneDir+File.separator+"Musics")){
                    notifyDeleteFile(DMF_HANDLE_DELETE_MUSIC);
                    mDeleteMusicHandler.deleteFile(file.getAbsolutePath());
                }else if(filePath.equals(mGetMigrationPhoneDir+File.separator+"Documents")){
                    notifyDeleteFile(DMF_HANDLE_DELETE_DOCUMENTS);
                    mDeleteDocumentsHandler.deleteFile(file.getAbsolutePath());
                } else {
                    deleteMigrationFile(file.getAbsolutePath());
                }
            } else {
                file.delete();
            }
        }
        // The folder's files and subfolders were removed above, so it is empty by now and this
        // delete can succeed.
        dirFile.delete();
    }

    protected void notifyDeleteFile(int deleteContent){
        NotifyCode.sendBoradcastNotify("DeleteFileNotification", 0,deleteContent, -1);
    }

    public void deleteFileDir(String dir){
        File parentFile=new File(dir);
        deleteFileDir(parentFile);
    }

    /**
     * Empties the tree below dir but leaves dir itself in place. With /a/b/c.txt, deleting /a
     * removes c.txt and b and keeps an empty /a.
     */
    public void deleteFileDir(File dir){
        if(dir.exists()){
            File[] list = dir.listFiles();
            for(File file : list){
                if (file.isDirectory()) {
                    // Recursing before the delete below empties the subfolder, so its own delete
                    // can succeed.
                    deleteFileDir(file);
                }
                file.delete();
            }
        }
    }

    public DeleteFileHandler getmDeleteContactsHandler() {
        return mDeleteContactsHandler;
    }

    public void setmDeleteContactsHandler(DeleteFileHandler mDeleteContactsHandler) {
        this.mDeleteContactsHandler = mDeleteContactsHandler;
    }

    public DeleteFileHandler getmDeleteVideosHandler() {
        return mDeleteVideosHandler;
    }

    public void setmDeleteVideosHandler(DeleteFileHandler mDeleteVideosHandler) {
        this.mDeleteVideosHandler = mDeleteVideosHandler;
    }

    public DeleteFileHandler getmDeleteMusicHandler() {
        return mDeleteMusicHandler;
    }

    public void setmDeleteMusicHandler(DeleteFileHandler mDeleteMusicHandler) {
        this.mDeleteMusicHandler = mDeleteMusicHandler;
    }

    public DeleteFileHandler getmDeletePhotosHandler() {
        return mDeletePhotosHandler;
    }

    public void setmDeletePhotosHandler(DeleteFileHandler mDeletePhotosHandler) {
        this.mDeletePhotosHandler = mDeletePhotosHandler;
    }

    public DeleteFileHandler getmDeleteDocumentsHandler() {
        return mDeleteDocumentsHandler;
    }

    public void setmDeleteDocumentsHandler(DeleteFileHandler mDeleteDocumentsHandler) {
        this.mDeleteDocumentsHandler = mDeleteDocumentsHandler;
    }
}
