/*
 * Opens a file node held on a device, downloading it first unless it is media, and, for RAR or ZIP
 * archives, unpacking the download and uploading the result. Media files go straight to
 * openFileHandler with the node's path as a URI; other files go through a download progress popup
 * whose callbacks either open the local copy or start the archive path. Archives need a
 * confirmation dialog before downloading. They are then unpacked on a worker thread into a folder
 * named after the archive, and that folder is queued as a folder upload task. The downloaded
 * archive path in mNeedUnRarFilePath is the state shared by the download callback, unpacking,
 * upload and deleteTempFile.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import ArchiveUnCompress.ArchiveUnCompress_2;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.view.View;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.foldertransferhandle.UploadFolderTaskTransferHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

public class FileOpenOfDeviceHandler extends FileOpenHandler{
    /**
     * Created on the first call to showConfirmDialog and reused afterwards, so the OK listener is
     * attached only once.
     */
    private CenterDialog confirmUnZipDialog;//"确认是否解压"提示框
    /**
     * A new popup replaces this one each time a download starts; the download callbacks close
     * whichever popup is current.
     */
    private DownloadFileProgressPop downloadFileProgressPop;
    /**
     * Set only in downloadFileSuccess for archives; unCompressHandler, uploadUncompressFile and
     * deleteTempFile all derive their paths from it, so it must hold a downloaded archive path
     * before any of them runs.
     */
    private String mNeedUnRarFilePath;//需要解压文件的路径

    /**
     * 文件打开处理方式-1
     */
    public FileOpenOfDeviceHandler(FileNode currOpenFileNode, View viewContent, FileNodeArrayManage nodeArray){
        super(currOpenFileNode,viewContent,nodeArray);
    }

    /**
     * 文件打开处理方式-2
     */
    public FileOpenOfDeviceHandler(FileNode currOpenFileNode, View viewContent, FileListDataSourceOptHandle currDataSourceHandle){
        super(currOpenFileNode,viewContent,currDataSourceHandle);
    }

    @Override
    protected void startOpenMediaFile(){
        // Media is opened from the node's path as it stands, with no download step, unlike
        // startOpenFile.
        Uri mMediaPath = Uri.parse(mCurrOpenFileNode.getFilePath());
        openFileHandler(mMediaPath);
    }

    @Override
    protected void startOpenFile(){
        // Archives wait for the user's OK in the confirmation dialog, whose listener then starts
        // the same download popup as the else branch.
        if(mFileOpenSetOpenProperty.getMimeType().equals("application/x-rar-compressed") || mFileOpenSetOpenProperty.getMimeType().equals("application/zip")){
            showConfirmDialog();
        } else {
            downloadFileProgressPop = new DownloadFileProgressPop(mParentView,iDownloadFileProgress,mCurrOpenFileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }
    }

    @Override
    protected void showConfirmDialog(){
        LogWD.writeMsg(this, 64,"showConfirmDialog()");
        if(confirmUnZipDialog == null){
            confirmUnZipDialog = new CenterDialog(MainFrameHandleInstance.getInstance().getCurrentContext(),
                    Strings.getString(R.string.ExplorerView_Msg_UnZipTip,MainFrameHandleInstance.getInstance().getCurrentContext()));
            confirmUnZipDialog.setBtnClickListener(devicdConfirmDialogListener);
            confirmUnZipDialog.show();
        } else
            confirmUnZipDialog.show();
    }

    @Override
    protected void unCompressHandler(){
        LogWD.writeMsg(this, 64,"unCompressHandler() mNeedUnRarFilePath = "+mNeedUnRarFilePath);
        try{
            if(mNeedUnRarFilePath != null && !mNeedUnRarFilePath.isEmpty()){
                // The unpack folder is the archive path minus its last extension, e.g.
                // "/sdcard/app/a.zip" gives "/sdcard/app/a"; a path without a dot makes substring
                // throw, which the catch below turns into the failure toast.
                String unCompressPath = mNeedUnRarFilePath.substring(0, mNeedUnRarFilePath.lastIndexOf("."));
                LogWD.writeMsg(this, 64,"unCompressHandler() unCompressPath = "+unCompressPath);

                // Runs on the worker thread started in downloadFileSuccess; OutOfMemoryError is
                // caught too, so a large archive reports failure rather than ending the thread.
                ArchiveUnCompress_2.uncompress(mNeedUnRarFilePath, unCompressPath);
                LogWD.writeMsg(this, 64,"unCompressHandler() Device unCompressSuccess");
                // The upload starts only after uncompress returns without throwing.
                uploadUncompressFile(unCompressPath);
            }
        }catch (Exception | OutOfMemoryError e){
            showUnCompressResultToast(false);
            LogWD.writeMsg(e);
        }
    }

    private void uploadUncompressFile(String unRarPath){
        LogWD.writeMsg(this, 64,"uploadUncompressFile() unRarPath = "+unRarPath);
        // Worked example for "/sdcard/app/a.zip": pointIndex 13 and sptrIndex 11 give upFilename
        // "/sdcard/app/a" and upChangeFilename "a".
        int pointIndex = mNeedUnRarFilePath.lastIndexOf(".");
        int sptrIndex = mNeedUnRarFilePath.lastIndexOf("/");//最后一个/的位置
        String upFilename = mNeedUnRarFilePath.substring(0, pointIndex);
        LogWD.writeMsg(this, 64,"uploadUncompressFile() upFilename = "+upFilename);
        String upChangeFilename = upFilename.substring(sptrIndex + 1);

        LogWD.writeMsg(this, 64,"uploadUncompressFile() upChangeFilename = "+upChangeFilename);

        int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
        CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
        copyTask.setUserID(userID);
        copyTask.setTaskType(1);
        copyTask.setOperateType(1);
        copyTask.setReplaceType(1);

        // For the example this yields "/sdcard/app", the local folder that holds the unpacked
        // folder.
        String changeUpFolderPath = upFilename.substring(0,upFilename.lastIndexOf("/"));
        LogWD.writeMsg(this, 64,"uploadUncompressFile() changeUpFolderPath = "+changeUpFolderPath);

        copyTask.setFileFolder(changeUpFolderPath);
        // The encoded name is stored as both file name and save name, so the uploaded folder keeps
        // the archive's base name.
        upChangeFilename = UtilTools.getURLCodeInfoFromUTF8(upChangeFilename);
        copyTask.setFileName(upChangeFilename);

        // The destination folder comes from the node's device path, not from the local download
        // path.
        String saveFolderPath = UtilTools.getFilePath(mCurrOpenFileNode.getFileDevPath());
        LogWD.writeMsg(this, 64,"uploadUncompressFile() saveFolderPath = "+saveFolderPath);
        copyTask.setSaveFolder(saveFolderPath);
        copyTask.setSaveName(upChangeFilename);
        // Time and size are taken from the archive node, not from the unpacked folder.
        copyTask.setCreateTime(mCurrOpenFileNode.getFileCreateTime());
        copyTask.setFileSize(mCurrOpenFileNode.getFileSize());
        copyTask.setStatus(0);
        copyTask.setFolder(true);

        CopyTaskTransferHandle mFolderTransferHandler = new UploadFolderTaskTransferHandle();
        // This handler is passed in as the second argument of the transfer call that starts the
        // upload.
        mFolderTransferHandler.beginThreadToTransferFile(copyTask,this);
    }

    @Override
    protected void deleteTempFile(){
        LogWD.writeMsg(this, 64,"deleteTempFile()");
        // Uses the same derivation as unCompressHandler, so it targets exactly the folder that was
        // unpacked.
        String unCompressPath = mNeedUnRarFilePath.substring(0, mNeedUnRarFilePath.lastIndexOf("."));
        deleteFileAndFolder(unCompressPath);
    }

    private boolean deleteFileAndFolder(String path){
        boolean isDeleteSuccess = false;
        LogWD.writeMsg(this, 64,"deleteFileAndFolder() path = " + path);
        // The path is first passed through UtilTools.getUTF8CodeInfoFromURL, and the checks below
        // work on that result.
        String filePath = UtilTools.getUTF8CodeInfoFromURL(path);
        // Paths outside AppPathInfo.app_sdcard that pass SystemUtil.isAndroid5() are deleted
        // through the DocumentFile tree granted via ApplySdcardPermission; other paths use
        // java.io.File.
        if(!filePath.contains(AppPathInfo.app_sdcard) && SystemUtil.isAndroid5()){
            DocumentFile rootDoc = ApplySdcardPermission.getInstance().getRootDocumentFile();
            // Without a granted root document nothing is deleted and false is returned.
            if(rootDoc != null){
                // Assumes filePath starts with AppPathInfo.EXTENDSD_PATH; the rest, such as
                // "/dir/a", splits into "", "dir" and "a", and the empty segment is skipped.
                String extendSdPath = filePath.substring(AppPathInfo.EXTENDSD_PATH.length());
                String[] pathArray = extendSdPath.split("/");
                DocumentFile documentFile = rootDoc;
                DocumentFile mTempDocument;
                for (String aPathArray : pathArray) {
                    if (aPathArray.isEmpty())
                        continue;
                    mTempDocument = documentFile.findFile(aPathArray);
                    // A segment that is not found stops the walk, and nothing is deleted, so a
                    // parent folder is never taken for the target itself.
                    if (mTempDocument == null) {
                        documentFile = null;
                        break;
                    }
                    documentFile = mTempDocument;
                }

                // False when any segment was missing or DocumentFile.delete fails.
                isDeleteSuccess = documentFile != null && documentFile.delete();
            }


        } else {
            File deleteFile = new File(filePath);
            if (deleteFile.exists()) {
                //删除文件之前先删除文件夹里面的内容
                if (deleteFile.isDirectory())
                    deleteFolderAllFiles(filePath);

                // Returns false when the path does not exist at all.
                isDeleteSuccess = deleteFileCommand(filePath);
            }
        }

        return isDeleteSuccess;
    }

    private void deleteFolderAllFiles(String folderPath){
        LogWD.writeMsg(this, 64,"deleteFolderAllFiles() folderPath = " + folderPath);
        File myFilePath = new File(folderPath);
        if (myFilePath.exists() && myFilePath.isDirectory()){//文件夹存在的情况下才需要往下进行
            File childFile;
            // File.list returns null on an I/O error, which is treated like an empty folder.
            String[] childNames = myFilePath.list();

            if(childNames != null && childNames.length != 0) {//存在文件的情况下才需要往下进行
                for (String childName : childNames) {
                    // Avoids a doubled separator when the folder path already ends with one.
                    if (folderPath.endsWith(File.separator))
                        childFile = new File(folderPath + childName);
                    else
                        childFile = new File(folderPath + File.separator + childName);

                    // Depth-first: each subfolder is emptied before it is deleted, because
                    // File.delete fails on a non-empty directory.
                    if (childFile.isDirectory()){
                        deleteFolderAllFiles(folderPath + File.separator + childName);//继续递归
                        deleteFileCommand(folderPath + File.separator + childName);//删除文件夹
                    } else if (childFile.exists())
                        childFile.delete();//删除文件
                }
            }
        }
    }

    private boolean deleteFileCommand(String filePath){
        LogWD.writeMsg(this, 64,"deleteFileCommand() filePath = " + filePath);
        boolean isSuccess = false;
        File myFilePath = new File(filePath);
        // False when the path is missing or the delete fails.
        if (myFilePath.exists())
            isSuccess = myFilePath.delete();

        return isSuccess;
    }

    //点击提示框中"确认是否解压"OK按钮的监听回调
    private IBtnClickListenerRecall devicdConfirmDialogListener = new IBtnClickListenerRecall() {
        @Override
        public void cancelBtnClickListener() {
            // Cancel only logs; no download starts.
            LogWD.writeMsg(this, 64,"confirmDialogListener cancelBtnClickListener()");
        }

        @Override
        public void okBtnClickListener(){
            LogWD.writeMsg(this, 64,"confirmDialogListener okBtnClickListener()");
            // Dismissed before the popup opens so the dialog and the popup are not shown together.
            if(confirmUnZipDialog.isShowing())
                confirmUnZipDialog.dismiss();

            downloadFileProgressPop = new DownloadFileProgressPop(mParentView,iDownloadFileProgress,mCurrOpenFileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }
    };

    //下载文件回调监听
    private IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
        @Override
        public void downloadFileSuccess(String filePath) {
            downloadFileProgressPop.Close_Menu_PopWin();
            if(mFileOpenSetOpenProperty.getMimeType().equals("application/x-rar-compressed") || mFileOpenSetOpenProperty.getMimeType().equals("application/zip")){//rar/zip文件的话需要先进行解压缩文件
                // Recorded before the thread starts, because unCompressHandler reads it there.
                mNeedUnRarFilePath = filePath;
                // The center progress dialog is shown here, before the worker thread starts.
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                // Unpacking blocks, so it runs off the calling thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        unCompressHandler();
                    }
                }).start();
            } else {
                Uri mMediaPath;
                if(Build.VERSION.SDK_INT >= 24)//如果是android 7.0以上，需要用FileProvider分享应用文件
                    mMediaPath = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities,new File(filePath));
                else
                    mMediaPath = Uri.fromFile(new File(filePath));
                openFileHandler(mMediaPath);
            }
        }
        @Override
        public void downloadFileFailed() {
            // On failure the popup is closed and nothing else is done.
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };
}
