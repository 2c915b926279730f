/*
 * Builds copy tasks that move files from the storage device's migration directory into the local
 * backup folder, and checks that the phone has room for them. Files are found either by listing
 * the device directly (acceptReadyBackupFileList without arguments, then accpetMigartionFile) or
 * by two chained WebDAV PROPFIND requests whose replies reach acceptReadyBackupFileListBack. The
 * static MigToPhoneContentHandler.curTestPath selects the step: 0 means a reply lists the
 * migration root, 1 means it lists the accept directory. Both paths fill transferTaskArray through
 * addBackupTaskFileArrayFromFile, pass it to addCopyTaskFileArray and then drop it, so each run
 * recreates the list first.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneContentHandler;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MigToPhoneParserBasicSDKHandler extends TransferParserHandler {
    protected ArrayList<TransferTaskInfo> transferTaskArray;
    /**
     * Device folder found under the migration root; it is set from a listing before accpetFilesDir
     * is asked for the directory to list.
     */
    protected String mGetMigrationPhoneDir;
    protected String mGetMigrationRootDir = TransferPathInfo.getAppMigrationDir();

    public MigToPhoneParserBasicSDKHandler (Context context, int fileType, String backupPath, String backupSdcardPath, int userID,
                                         IBackupContentFinished iBackupContentFinished, TransType transType) {
        super (context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
    }

    /*
    * 初始化对应的通知
    * */
    @Override
    protected void initNotifyParamInfo () {
        this.mCommandFinishNotify = "MigToPhoneTaskCommandFinishNotification";
        this.mHandlerStatusNotify = "MigToPhoneTaskHandleStatusNotification";
        this.mCheckTaskNotify = "MigToPhoneTaskCheckTaskNotification";
    }

    /*
  *
  * 初始化数据库操作信息
  * */
    @Override
    protected void initSqliteInfo () {
        // Points the shared task operator at the migrate-to-phone task table, so tasks built here
        // are stored apart from other transfer kinds.
        this.copyTaskOpt = SqliteObjInStance.getInstance().getMigtophoneTaskInfoDataOpt();
    }

    @Override
    public void acceptReadyBackupFileList () {
        super.acceptReadyBackupFileList ();
        // Recreated here because the previous run leaves the field null once its tasks are handed
        // off.
        transferTaskArray = new ArrayList<TransferTaskInfo>();
        // With no migration root on the device, no tasks are built and the list stays empty.
        boolean isExsit = UStorageDeviceCommandAPI.getInstance ().isFileExistAtPath(mGetMigrationRootDir);
        if (isExsit) {
            List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance ().getFileListForPath (mGetMigrationRootDir, 0,-1, 0,false);
            accpetMigartionFile(fileInfos);
        }
    }

    @Override
    public void acceptReadyBackupFileList (IRecallHandle iRecallHandle) {
        super.acceptReadyBackupFileList();
        // Resets the step so the reply to the request sent below is read as the root listing.
        MigToPhoneContentHandler.curTestPath=0;
        // Runs the root path through both conversions in turn, so the request always carries it in
        // the form getURLCodeInfoFromUTF8 produces, whatever form it started in.
        mGetMigrationRootDir = UtilTools.getUTF8CodeInfoFromURL(mGetMigrationRootDir);
        mGetMigrationRootDir=UtilTools.getURLCodeInfoFromUTF8(mGetMigrationRootDir);
        DeviceInfoBean deviceInfoBean= RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();

        //开始发送协议
        PropFindPageFile pageFile=new PropFindPageFile(mGetMigrationRootDir,deviceInfoBean.getDeviceIP(),0,10000,0,203,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(iRecallHandle,2101,1,pageFile);
    }


    @Override
    public void acceptReadyBackupFileListBack(ReceiveWebdavProfindFileList rwpf,IRecallHandle iRecallHandle){
        // Step 0 reply: the root listing. Only the first folder is used, and if it has no folders
        // nothing more is sent and no tasks are built.
        if(MigToPhoneContentHandler.curTestPath==0){
            List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
            if(listFolderInfo.size()>0){
                String filePath = listFolderInfo.get(0).getFilePath();
                int indexOf = filePath.indexOf("/data/");
                if(indexOf>-1){
                    mGetMigrationPhoneDir=filePath.substring(indexOf);
                }
                String acceptDir=accpetFilesDir();
                // Set before sending so the reply to this second request goes to the task-building
                // branch.
                MigToPhoneContentHandler.curTestPath=1;
                DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
                PropFindPageFile pageFile = new PropFindPageFile(acceptDir, deviceInfoBean.getDeviceIP(), 0, 10000, 0, 203, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
                DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(iRecallHandle, 2101, 1, pageFile);
            }
        }else{
            // Step 1 reply: every app entry of the accept directory listing becomes one copy task.
            transferTaskArray = new ArrayList<TransferTaskInfo>();
            List<ReceiveWebdavProfindFileInfo> listAppInfo = rwpf.getListAppInfo();
            for (ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo : listAppInfo) {
                addBackupTaskFileArrayFromFile(receiveWebdavProfindFileInfo);
            }
            addCopyTaskFileArray(transferTaskArray);
            // The tasks are already handed to addCopyTaskFileArray; the list is cleared and
            // released so the next run starts fresh.
            transferTaskArray.clear();
            transferTaskArray=null;
        }
    }

    /**
     * Scans a direct device listing of the migration root; if several folders are listed, the last
     * one wins as mGetMigrationPhoneDir.
     */
    private void accpetMigartionFile (List<FileInfo> paramFileInfos) {
        for (FileInfo fileInfo : paramFileInfos) {
            if (fileInfo.isFolder()) {
                this.mGetMigrationPhoneDir = fileInfo.getFilePath();

                LogWD.writeMsg(this, 1048576, "acceptDir--------------------------mGetMigrationPhoneDir = " + mGetMigrationPhoneDir);

            }
        }
        transferTaskArray.clear ();

        String acceptDir = accpetFilesDir();
        boolean isExsit = UStorageDeviceCommandAPI.getInstance ().isFileExistAtPath(acceptDir);
        if (isExsit) {
            List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance ().getFileListForPath (acceptDir, 0,-1, 0,false);

            // Folders in the accept directory are skipped; only plain files become tasks, and
            // nested files are not followed.
            for (FileInfo fileInfo: fileInfos ){
                if(!fileInfo.isFolder()){
                    addBackupTaskFileArrayFromFile(fileInfo);
                }

            }
            addCopyTaskFileArray (transferTaskArray);
            transferTaskArray.clear ();
            transferTaskArray = null;

        }

    }



    /**
     * Returns an empty path here; it is protected so a subclass can name the directory to list,
     * usually built from mGetMigrationPhoneDir.
     */
    protected String accpetFilesDir () {
        return "";
    }

    protected void accpetFilesByDir () { }


    @Override
    protected boolean isBackupDirCapacityIsEnough() {
        // Returns false whenever the device is offline, without looking at the tasks.
        boolean isEnough = false;
        if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
            long capacity = 0;
            for (int i = 0; i < mBackupingTaskArray.size (); i++) {
                TransferTaskInfo transferTaskInfo = mBackupingTaskArray.get (i);
                // Tasks with no size are counted as zero; a size that is not a number makes
                // Long.parseLong throw.
                if (transferTaskInfo.getFileSize() != null)
                    capacity += Long.parseLong (transferTaskInfo.getFileSize ());
            }

            // Enough means the total fits, including an exact match: tasks of 300 and 500 bytes
            // need 800, so 800 or more free bytes passes.
            if (capacity > getCardMemorySize()) {
                isEnough = false;
            } else {
                isEnough = true;
            }
        }
        return isEnough;
    }

    /**
     * Free bytes on external storage; both values are held as long before multiplying, so
     * 1,000,000 blocks of 4096 bytes gives 4,096,000,000 without int overflow.
     */
    private long getCardMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }


    protected boolean isThisFileTypeDir (String folder) {
        boolean isThisType = false;
        // Exact, case-sensitive match: "documents" does not count.
        if (folder.equals ("Documents"))
            isThisType = true;

        return isThisType;
    }




    /*
  *
  * 添加备份文件数组
  * */
    protected void addBackupTaskFileArrayFromFile (FileInfo fileInfo) {
        // Locked on this because both overloads append to the same transferTaskArray.
        synchronized (this) {

            int nTaskType = 3;
            TransferTaskInfo backTask = new TransferTaskInfo ();

            backTask.setUserID (mUserID);
            backTask.setFileType (mBackupFileType);
            backTask.setTaskType (nTaskType);
            backTask.setOperateType(1);
            // Source folder is taken from the file's full path, and the name is stored in the form
            // getURLCodeInfoFromUTF8 produces.
            backTask.setFileFolder (PathTransTool.getFileDirByFilePath(fileInfo.getFilePath ()));
            String sourceFileDir = PathTransTool.getURLCodeInfoFromUTF8(fileInfo.getFileName ());
            backTask.setFileName (sourceFileDir);
            backTask.setSaveFolder (this.mBackupPath);
            backTask.setSaveName (backTask.getFileName ());
            backTask.setFileSize ("" + fileInfo.getFileSize ());
            backTask.setStatus (1);
            backTask.setCreateTime (fileInfo.getFileMotifyTime ());
            backTask.setFolder (false);
            // Save folder and save name equal mBackupPath and the source name, so a file already
            // in the backup folder would be copied onto itself; such files are skipped.
            if(!backTask.getFileFolder ().equals (this.mBackupPath))
                transferTaskArray.add (backTask);

        }
    }

    /*
    *
    * 添加备份文件数组
    * */
    protected void addBackupTaskFileArrayFromFile (ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo) {
        synchronized (this) {

            int nTaskType = 3;
            TransferTaskInfo backTask = new TransferTaskInfo ();

            backTask.setUserID (mUserID);
            backTask.setFileType (mBackupFileType);
            backTask.setTaskType (nTaskType);
            backTask.setOperateType(1);
            // Unlike the FileInfo overload, the reply's path is used as the folder unchanged, the
            // name is not re-encoded, and no creation time is set.
            backTask.setFileFolder (receiveWebdavProfindFileInfo.getFilePath());
            backTask.setFileName (receiveWebdavProfindFileInfo.getFileName ());
            backTask.setSaveFolder (this.mBackupPath);
            backTask.setSaveName (backTask.getFileName ());
            backTask.setFileSize ("" + receiveWebdavProfindFileInfo.getFileSize ());
            backTask.setStatus (1);
            backTask.setFolder (false);
            // Same rule as the other overload: a file already sitting in mBackupPath gets no task.
            if(!backTask.getFileFolder ().equals (this.mBackupPath))
                transferTaskArray.add (backTask);

        }
    }



    private boolean isBackupFileType (File file) {
        boolean isCanBackup = false;
        // Matching ignores case and surrounding spaces, so " Report.PDF " counts as a backup file.
        String filename = file.getName ().trim ().toLowerCase ();
        if (filename.endsWith (".pdf") || filename.endsWith (".rft") || filename.endsWith (".doc") || filename.endsWith (".docx") || filename.endsWith (".xls") ||
                filename.endsWith (".xlsx") || filename.endsWith (".xlt") || filename.endsWith (".xlsm") || filename.endsWith (".xlam") || filename.endsWith (".ppt") ||
                filename.endsWith (".pptx"))
            isCanBackup = true;

        return isCanBackup;
    }

}
