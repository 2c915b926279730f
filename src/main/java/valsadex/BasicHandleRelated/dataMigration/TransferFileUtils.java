/*
 * Copies one file at a time, in 256 KiB chunks, between local storage, a storage device reached
 * through UStorageDeviceCommandAPI handles, and an SD card reached through DocumentFile. Each copy
 * loop reads the shared volatile cancel flag before writing every chunk. The loops that touch the
 * device also stop once RegistDeviceUserInfoInStance reports it offline. Every written chunk adds
 * to one running byte total, which is passed to the progress callback. Upload, download and
 * device-to-device copies write to the target name plus a temporary suffix and rename only after a
 * full, uncancelled, online run, while the DocumentFile variants write straight into the target
 * document and delete it on failure. When opt is 8, a successful copy ends by deleting the source,
 * and the returned result follows that deletion.
 */
package valsadex.BasicHandleRelated.dataMigration;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.DocumentFileSDKUtil;
import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One instance carries a single progress total and cancel flag across every copy it runs. No
 * method here resets the total, so the progress reported for a second file continues from the
 * first file's byte count.
 */
public class TransferFileUtils {

    /**
     * Held as an int, so a running total past Integer.MAX_VALUE bytes wraps to a negative value.
     */
    protected int mCurrTransferSize;
    /**
     * Volatile so that a cancelTask call from another thread is seen by a copy loop running on its
     * own thread. Each loop checks it per chunk and again after the loop ends.
     */
    protected volatile boolean mIsCancelTask;
    /**
     * Appended with no separator, so a target of "a.jpg" is first written as "a.jpgTMP".
     */
    protected String mTmpSuffix = "TMP";
    protected ITransferFileProgress mITransferFileProgress = null;

    public TransferFileUtils(ITransferFileProgress iTransferFileProgress) {
        this.mITransferFileProgress = iTransferFileProgress;
    }

    /*
    发送迁移进度
    */
    private void sendTransferProgress(int readLen) {
        // With no callback set, the total is not accumulated either.
        if (mITransferFileProgress != null) {
            mCurrTransferSize += readLen;
            mITransferFileProgress.sendTransferProgress(mCurrTransferSize);
        }
    }

    /**
     * Used only on failure paths. It swallows any error so the cleanup after it still runs. The
     * success paths set the handle to null after a normal close, so it is never closed twice.
     */
    private static void closeDeviceHandle(Object handle) {
        if (handle != null) {
            try {
                UStorageDeviceCommandAPI.getInstance().closeFile(handle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载文件，目标在sdcard且安卓5以上时使用DocumentFile方式
     *
     * @param fromFile  原文件路径
     * @param toDir     目标文件夹
     * @param toName    目标文件名称
     * @param opt       操作选项
     * @param createTime 创建文件时间
     */
    public boolean downloadFileTransfer(String fromFile, String toDir, String toName, int opt, long createTime) {
        boolean descreateFile;

        // The argument 101 is passed through as it stands. An empty result means no SD card path
        // is known, and every copy then goes to downloadFile.
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);

        if (!currSdcardPath.equals("")) {
            // This is a plain string prefix match, so a root of "/storage/ABCD" would also match a
            // directory under "/storage/ABCDE".
            if (toDir.startsWith(currSdcardPath)) {
                // Below Android 5, SD card targets still go through plain FileOutputStream writes
                // in downloadFile.
                if (SystemUtil.isAndroid5())
                {
                    descreateFile = downloadDocumentFileSDK(fromFile,toDir,toName,opt,createTime);
                } else {
                    descreateFile = downloadFile(fromFile, toDir, toName, opt, createTime);
                }
            } else {
                descreateFile = downloadFile(fromFile, toDir, toName, opt, createTime);
            }
        } else {
            descreateFile = downloadFile(fromFile, toDir, toName, opt, createTime);
        }
        return descreateFile;

    }


    /**本地文件拷贝
     * @param fromFile   原文件路径
     * @param toDir      目标文件夹
     * @param name       目标文件名称
     * @param opt        操作选项
     * @param createTime 创建文件时间
     */
    public boolean localFileTransfer(String fromFile, String toDir, String name, int opt, long createTime) {
        boolean descreateFile;
        // The same routing rules as downloadFileTransfer apply here, with
        // localFileCopyDocumentFileSDK and localFileCopy as the two targets.
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);
        if (!currSdcardPath.equals("")) {
            if (toDir.startsWith(currSdcardPath)) {
                if (SystemUtil.isAndroid5())
                {
                    descreateFile = localFileCopyDocumentFileSDK(fromFile, toDir, name, opt, createTime);
                } else {
                    descreateFile = localFileCopy(fromFile, toDir, name, opt, createTime);
                }
            } else
            {
                descreateFile = localFileCopy(fromFile, toDir, name, opt, createTime);
            }
        } else {
            descreateFile = localFileCopy(fromFile, toDir, name, opt, createTime);
        }
        return descreateFile;
    }


    /**
     * 上传文件
     *
     * @param fromFile   原文件路径
     * @param toDir      目标文件夹
     * @param toName     目标文件名称
     * @param opt        操作选项
     * @param createTime 创建文件时间
     */
    public boolean uploadFile(String fromFile, String toDir, String toName, int opt, long createTime) {
        // For example, toDir "/backup" and toName "a.jpg" give "/backup/a.jpg", written first as
        // "/backup/a.jpgTMP".
        String toFile = toDir + File.separator + toName;
        String tmpSaveFile = toFile + mTmpSuffix;
        InputStream inStream = null;
        Object targetHandle = null;

        try {

            // A temporary file left by an earlier run is reused rather than recreated. The seek to
            // offset 0 below makes writing start at its beginning.
            if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(tmpSaveFile)) {
                UStorageDeviceCommandAPI.getInstance().createFile(tmpSaveFile, false, createTime);
            }

            inStream = new FileInputStream(fromFile);

            // The file is opened with mode 2, and the download and device-to-device copies open
            // their sources with mode 1. Both values are passed to the device library as they
            // stand.
            targetHandle = UStorageDeviceCommandAPI.getInstance().openFile(tmpSaveFile, 2);
            UStorageDeviceCommandAPI.getInstance().seekFile(targetHandle, 0);



            int FILE_COPY_BUFFER_SIZE = 256 * 1024;

            byte[] buf = new byte[FILE_COPY_BUFFER_SIZE];

            int len = 0;
            // The loop ends when read returns -1 at end of stream. If it breaks on cancel or on
            // going offline, the chunk just read is not written.
            while ((len = inStream.read(buf)) > 0) {
                if (mIsCancelTask) {
                    LogWD.writeMsg(this,1048576,"开始备份到设备 --》2 -->开始传输任务 mIsCancelTask = "+mIsCancelTask);
                    break;
                }

                if (!RegistDeviceUserInfoInStance.isDeviceOnline()) {
                    LogWD.writeMsg(this,1048576,"开始备份到设备 --》2 -->开始传输任务 掉线 = ==========================》");
                    break;
                }

                UStorageDeviceCommandAPI.getInstance().writeFile(targetHandle, buf, len);
                sendTransferProgress(len);
            }

            // The handle is closed before the rename and then set to null, so the catch block does
            // not close it a second time.
            UStorageDeviceCommandAPI.getInstance().closeFile(targetHandle);
            targetHandle = null;
            inStream.close();

            // The temporary file becomes the real file only when the run was neither cancelled nor
            // interrupted by going offline. Either of those cases deletes the temporary file and
            // returns false.
            if (!mIsCancelTask) {
                if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
                    UStorageDeviceCommandAPI.getInstance().renameFile(tmpSaveFile, toFile);

                    // The local source is removed, and the result of File.delete is returned. The
                    // device copy therefore stays in place even when this returns false.
                    if (opt == 8) {
                        File file = new File(fromFile);
                        LogWD.writeMsg(this,1048576,"开始备份到设备 --》2 -->开始传输任务 return delete true =>fromFile " + fromFile + "-toDir = " + toDir+"--toName = "+toName);
                        return file.delete();
                    } else {
                        LogWD.writeMsg(this,1048576,"开始备份到设备 --》2 -->开始传输任务 return true =>fromFile " + fromFile + "-toDir = " + toDir+"--toName = "+toName);

                        return true;
                    }
                } else {
                    UStorageDeviceCommandAPI.getInstance().deleteFile(tmpSaveFile, false);
                    return false;
                }
            } else {
                UStorageDeviceCommandAPI.getInstance().deleteFile(tmpSaveFile, false);
                return false;
            }

        } catch (Exception ex) {
            // Any exception closes both ends, removes the temporary file from the device and falls
            // through to return false.
            ex.printStackTrace();
            closeQuietly(inStream);
            closeDeviceHandle(targetHandle);
            UStorageDeviceCommandAPI.getInstance().deleteFile(tmpSaveFile, false);
        }
        return false;
    }


    /**
     * 下载文件
     *
     * @param fromFile   原文件路径
     * @param toDir      目标文件夹
     * @param toName     目标文件名称
     * @param opt        操作选项
     * @param createTime 创建文件时间
     */
    public boolean downloadFile(String fromFile, String toDir, String toName, int opt, long createTime) {

        Object sourceHandle = null;
        OutputStream outStream = null;
        try {
            String toFile = toDir + File.separator + toName;
            String tmpSaveFile = toFile + mTmpSuffix;
            sourceHandle = UStorageDeviceCommandAPI.getInstance().openFile(fromFile, 1);
            // This creates the local temporary file, or truncates one that already exists.
            outStream = new FileOutputStream(tmpSaveFile);
            UStorageDeviceCommandAPI.getInstance().seekFile(sourceHandle, 0);

            int FILE_COPY_BUFFER_SIZE = 256 * 1024;

            byte[] buffer = new byte[FILE_COPY_BUFFER_SIZE];
            int readLen = 0;
            // A return value of 0 or less from readFile ends the copy.
            while ((readLen = UStorageDeviceCommandAPI.getInstance().readFile(sourceHandle, buffer, buffer.length)) > 0) {
                if (mIsCancelTask) {
                    break;
                }

                if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                    break;
                }
                outStream.write(buffer, 0, readLen);
                sendTransferProgress(readLen);
            }
            // Both ends are closed before the checks below, so the temporary file can be deleted.
            outStream.close();
            UStorageDeviceCommandAPI.getInstance().closeFile(sourceHandle);
            sourceHandle = null;

            // Cancel is checked before the online state, and either one removes the partial
            // temporary file.
            if (mIsCancelTask) {
                File file = new File(tmpSaveFile);
                file.delete();
                return false;
            }
            if (!RegistDeviceUserInfoInStance.isDeviceOnline()) {
                File file = new File(tmpSaveFile);
                file.delete();
                return false;
            }

            File f = new File(tmpSaveFile);
            toFile = toDir + File.separator + toName;
            File ft = new File(toFile);
            // A failed rename returns false and keeps the source, leaving the copy under the
            // temporary name.
            boolean rets = f.renameTo(ft);
            if (!rets) {
                return false;
            }

            // A deleteFile result of 0 counts as success. Any other value returns false even
            // though the downloaded file is already at its final name.
            if (opt == 8) {
                int iresutl = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, false);
                if (iresutl == 0) {
                    return true;
                }
                //待处理 iresult != 0  sourceFile
                return false;
            }
            else {
                return true;
            }

        } catch (IOException ex) {
            // Both handlers only print the exception. Control then falls through to the shared
            // cleanup after the try block.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only a failure reaches this point: the handles are closed and the partial temporary
        // file is removed.
        closeQuietly(outStream);
        closeDeviceHandle(sourceHandle);
        new File(toDir + File.separator + toName + mTmpSuffix).delete();
        return false;
    }


    /**
     * Reads from the device through a handle and writes into an SD card document found under
     * toDir. No temporary name is used, so the target document exists while the copy runs.
     */
    public boolean downloadDocumentFileSDK(String fromFile, String toDir, String toName, int opt, long createTime)
    {
        DocumentFile targeDocment = null;
        Object sourceHandle = null;
        OutputStream outStream = null;
        try {
            sourceHandle = UStorageDeviceCommandAPI.getInstance().openFile(fromFile, 1);

            DocumentFile toDocDir = DocumentFileSDKUtil.FindFileInUsbdisk(toDir);

            // An existing document with the same name is written over rather than duplicated.
            targeDocment = toDocDir.findFile(toName);//在目标文件夹中查找同名文件

            if (targeDocment == null)
            {
                targeDocment = toDocDir.createFile(null, toName);//创建一个空文档 - docomenturi
            }

            // The stream comes from the application's ContentResolver, opened on the document's
            // URI.
            outStream = WDApplication.getInstance().getContentResolver().openOutputStream(targeDocment.getUri());

            UStorageDeviceCommandAPI.getInstance().seekFile(sourceHandle, 0);

            int FILE_COPY_BUFFER_SIZE = 256 * 1024;

            byte[] buffer = new byte[FILE_COPY_BUFFER_SIZE];
            int readLen = 0;
            while ((readLen = UStorageDeviceCommandAPI.getInstance().readFile(sourceHandle, buffer, buffer.length)) > 0) {
                if (mIsCancelTask) {
                    break;
                }

                if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                    break;
                }
                outStream.write(buffer, 0, readLen);
                sendTransferProgress(readLen);
            }

            outStream.close();

            UStorageDeviceCommandAPI.getInstance().closeFile(sourceHandle);
            sourceHandle = null;

            // The delete here also removes a document that existed before this call, because that
            // document was reused as the target.
            if (mIsCancelTask) {
                targeDocment.delete();//取消剪切任务
                return false;
            }
            if (!RegistDeviceUserInfoInStance.isDeviceOnline()) {
                targeDocment.delete();
                return false;
            }

            // The source on the device is deleted only after the whole copy succeeded. As in
            // downloadFile, a nonzero result returns false while the copy stays in place.
            if (opt == 8) {
                int iresutl = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, false);
                if (iresutl == 0) {
                    return true;
                }
                //待处理 iresult != 0  sourceFile
                return false;
            }
            else {
                return true;
            }

        } catch (FileNotFoundException fex) {
            // The document is deleted only when it was already found or created.
            if (targeDocment != null) {
                targeDocment.delete();
            }
            fex.printStackTrace();
        }
        catch (Exception ex){
            if (targeDocment != null) {
                targeDocment.delete();
            }
            ex.printStackTrace();
        }
        // This runs only after one of the catch blocks. Every successful or cancelled path has
        // already returned, with its streams and handle closed.
        closeQuietly(outStream);
        closeDeviceHandle(sourceHandle);
        return false;
    }

    /**
     * 本地文件拷贝
     */
    public boolean localFileCopy(String fromFile, String toDir, String name, int pushype, long timeLastModify) {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            String toFile = toDir + File.separator + name;
            inStream = new FileInputStream(fromFile);
            // An existing file at the target path is truncated and overwritten.
            outStream = new FileOutputStream(toFile);
            byte[] buf = new byte[262144];
            int len = 0;
            while ((len = inStream.read(buf)) > 0) {
                if (mIsCancelTask) {
                    break;
                }
                outStream.write(buf, 0, len);
                sendTransferProgress(len);
            }
            outStream.close();
            inStream.close();

            // A cancelled copy removes the partly written target. It returns false whether or not
            // that delete succeeds.
            if (mIsCancelTask) {
                File file = new File(toFile);
                file.delete();
                return false;
            }

            // When pushype is 8, the source is deleted and the result of File.delete becomes the
            // return value.
            if (pushype == 8) {
                File file = new File(fromFile);
                return file.delete();
            }
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            // Both streams are closed quietly here, so a close failure cannot escape the catch
            // block.
            closeQuietly(outStream);
            closeQuietly(inStream);
        }
        return false;
    }

    /**
     * Skips null and ignores an IOException thrown by close. This lets the cleanup steps after it
     * run without their own try blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }


    /**
     * 本地文件拷贝 -documentfile
     */
    public boolean localFileCopyDocumentFileSDK(String fromFile, String toDir, String toName, int pushype, long timeLastModify) {
        DocumentFile targeDocment = null;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
                inStream = new FileInputStream(fromFile);

                DocumentFile toDocDir = DocumentFileSDKUtil.FindFileInUsbdisk(toDir);

                targeDocment = toDocDir.findFile(toName);//在目标文件夹中查找同名文件

                if (targeDocment == null)
                {
                     targeDocment = toDocDir.createFile(null, toName);//创建一个空文档 - docomenturi
                }

                outStream = WDApplication.getInstance().getContentResolver().openOutputStream(targeDocment.getUri());

                byte[] buf = new byte[256 * 1024];
                int len = 0;
                // The loop stops only at -1, so a read of 0 bytes keeps it running.
                while ((len = inStream.read(buf)) != -1) {
                    if (mIsCancelTask) {
                        break;
                    }
                    outStream.write(buf, 0, len);
                    sendTransferProgress(len);
                }

                outStream.close();
                inStream.close();

                if (mIsCancelTask) {
                    targeDocment.delete();
                    return false;
                }

                // The source is deleted only after a complete copy, and File.delete decides the
                // result.
                if (pushype == 8) {
                    File file = new File(fromFile);
                    return file.delete();
                }
                return true;
            } catch (FileNotFoundException fex) {
                fex.printStackTrace();
                closeQuietly(outStream);
                closeQuietly(inStream);
                // The target is deleted only when it was found or created before the failure. An
                // earlier failure, such as a missing source, leaves the SD card untouched.
                if (targeDocment != null) {
                    targeDocment.delete();
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
                closeQuietly(outStream);
                closeQuietly(inStream);
                if (targeDocment != null) {
                    targeDocment.delete();
                }
            }

        return false;
    }


    /**
     * 两硬盘之间拷贝
     */
    public boolean devcieToDevcieFile(String fromFile, String toDir, String toName, int opt, long createTime) {
        //先写入临时文件，拷贝完成再重命名为正式文件名
        int readLen;
        // For example, "/d2/x" and "f.bin" give the temporary name "/d2/x/f.binTMP" on the target
        // device.
        String toFile = toDir + File.separator + toName;
        String tmpSaveFile = toFile + mTmpSuffix;
        Object sourceHandle = null;
        Object targetHandle = null;
        try {

            sourceHandle = UStorageDeviceCommandAPI.getInstance().openFile(fromFile, 1);
            // Unlike uploadFile, no createFile call comes before opening the temporary file.
            targetHandle = UStorageDeviceCommandAPI.getInstance().openFile(tmpSaveFile, 2);
            UStorageDeviceCommandAPI.getInstance().seekFile(sourceHandle, 0);
            UStorageDeviceCommandAPI.getInstance().seekFile(targetHandle, 0);

            int FILE_COPY_BUFFER_SIZE = 256 * 1024;

            byte[] buffer = new byte[FILE_COPY_BUFFER_SIZE];
            while ((readLen = UStorageDeviceCommandAPI.getInstance().readFile(sourceHandle, buffer, buffer.length)) > 0) {

                if (mIsCancelTask) {
                    break;
                }
                if (!RegistDeviceUserInfoInStance.isDeviceOnline()) {
                    break;
                }
                UStorageDeviceCommandAPI.getInstance().writeFile(targetHandle, buffer, readLen);
                sendTransferProgress(readLen);
            }
            // Both handles are closed and set to null before the rename and delete steps that
            // follow.
            UStorageDeviceCommandAPI.getInstance().closeFile(targetHandle);
            targetHandle = null;
            UStorageDeviceCommandAPI.getInstance().closeFile(sourceHandle);
            sourceHandle = null;

            if (!mIsCancelTask) {
                if (RegistDeviceUserInfoInStance.isDeviceOnline()) {
                    // The rename runs only after a full, uncancelled, online copy. Otherwise the
                    // temporary file is removed from the device.
                    UStorageDeviceCommandAPI.getInstance().renameFile(tmpSaveFile, toFile);
                    // When opt is 8, the source on the device is deleted, and a deleteFile result
                    // of 0 is the only success.
                    if (opt == 8) {
                        int iresutl = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, false);
                        if(iresutl == 0)
                        {
                            return true;
                        }
                        //待处理 iresult != 0  sourceFile
                        return false;
                    }else {
                        return true;
                    }
                } else {
                    UStorageDeviceCommandAPI.getInstance().deleteFile(tmpSaveFile, false);
                    return false;
                }
            } else {
                UStorageDeviceCommandAPI.getInstance().deleteFile(tmpSaveFile, false);
                return false;
            }

        } catch (Exception ex) {
            // On an exception, both handles are closed quietly and the method returns false.
            ex.printStackTrace();
            closeDeviceHandle(targetHandle);
            closeDeviceHandle(sourceHandle);
        }
        return false;
    }


    /**
     * 取消任务
     *
     * @param cancelFlag
     */
    public void cancelTask(boolean cancelFlag) {
        // Passing true stops the copy in progress, and every later copy on this instance stops at
        // its first chunk until false is passed.
        this.mIsCancelTask = cancelFlag;
    }


}
