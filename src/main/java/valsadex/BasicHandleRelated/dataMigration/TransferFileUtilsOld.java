/*
 * Copies or moves one file, in 262,144-byte chunks (1024*256), between a storage device reached
 * through UStorageDeviceCommandAPI handles, the local file system, and external storage written
 * through DocumentFile. downloadFileTransfer and localFileTransfer choose a DocumentFile or
 * plain-path worker from the target path and an OS check, while uploadFile and devcieToDevcieFile
 * are called directly. Each worker checks the shared volatile cancel flag before writing each
 * chunk, and the device-side workers also check that the device is online. A worker that stops
 * early deletes its partial target, and when op is 8 it deletes the source after a full copy. Each
 * written chunk is reported as a running total through sendTransferProgress.
 */
package valsadex.BasicHandleRelated.dataMigration;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.DocumentFileSDKUtil;
import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransferFileUtilsOld {
    /**
     * Volatile because cancelTask may set it from a thread other than the one running a copy loop.
     * It stays set after a cancel, so every later transfer on this instance also stops at its
     * first chunk until cancelTask(false) is called.
     */
    protected volatile boolean mIsCancelTask;
    protected ITransferFileProgress mITransferFileProgress = null;
    /**
     * Running byte total shared by every transfer made through this instance, so the listener sees
     * a cumulative count rather than per-file bytes.
     */
    protected  int mCurrTransferSize;

    public TransferFileUtilsOld(ITransferFileProgress mITransferFileProgress){
        this.mITransferFileProgress = mITransferFileProgress;
    }


    /**
     * Adds the chunk size and reports the new total. With no listener the counter is not advanced
     * at all.
     */
    private void sendTransferProgress(int nMoveBuffer){
        if (mITransferFileProgress != null){
            mCurrTransferSize += nMoveBuffer;
            mITransferFileProgress.sendTransferProgress(mCurrTransferSize);
        }
    }

    private static void closeQuietly(Closeable c){
        if (c != null){
            try {
                c.close();
            } catch (IOException ignored){
            }
        }
    }

    /**
     * Device handles are not Closeable, so they get their own quiet close that swallows any
     * exception from closeFile.
     */
    private static void closeDeviceFile(Object handle){
        if (handle != null){
            try {
                UStorageDeviceCommandAPI.getInstance().closeFile(handle);
            } catch (Exception ignored){
            }
        }
    }

    //设备到本地拷贝
    //op :操作方式 ：8 移动（拷贝后删除源文件）
    public boolean downloadFileTransfer(String fromFile, String toPath,String name,int op) {

        // The path lookup with argument 101 decides the branch. When the returned string is empty,
        // or toPath is not under it, the plain File path is used. Example: toPath "/mnt/dir", name
        // "a.txt" becomes "/mnt/dir/a.txt".
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);
        boolean isSuccess = false;
        if (!currSdcardPath.equals("")){
            if (toPath.startsWith(currSdcardPath)){
                //外置存储路径在 Android 5 上通过 DocumentFile 写入
                if (SystemUtil.isAndroid5()){
                    isSuccess = downloadDocumentFileSDK(fromFile, toPath ,name,op);
                }
                else {
                    isSuccess = downloadFile(fromFile,toPath + File.separator+ name, op);
                }
            }
            else{
                isSuccess = downloadFile(fromFile,toPath + File.separator+ name, op);
            }
        }
        else{
            isSuccess = downloadFile(fromFile,toPath + File.separator+ name, op);
        }

        return isSuccess;
    }

    public boolean downloadFile(String fromFile, String toFile, int op)
    {
        Object fromObject = null;
        OutputStream toObject = null;
        try
        {
            // The source handle is opened with mode 1, the value every source-side openFile in
            // this class uses, and is rewound to offset 0 before reading.
            fromObject = (Object)UStorageDeviceCommandAPI.getInstance().openFile(fromFile,1);
            toObject = new FileOutputStream(toFile);
            UStorageDeviceCommandAPI.getInstance().seekFile(fromObject,0);
            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int readCount;
            // The loop ends when readFile returns 0 or less. The cancel and online checks sit
            // after the read but before the write, so the chunk read when the flag trips is
            // discarded.
            while ( (readCount = UStorageDeviceCommandAPI.getInstance().readFile(fromObject,buffer,readLength)) > 0){
                if (mIsCancelTask || !RegistDeviceUserInfoInStance.isDeviceOnline()){
                    break;
                }
                toObject.write(buffer,0,readCount);
                sendTransferProgress(readCount);
            }
            toObject.close();
            // Both handles are nulled right after their explicit close so the finally block does
            // not close them a second time. If an exception is thrown earlier, the finally closes
            // whatever is still open.
            toObject = null;
            UStorageDeviceCommandAPI.getInstance().closeFile(fromObject);
            fromObject = null;

            // A stop caused by cancel or by the device going offline is indistinguishable from end
            // of file in the loop. These checks re-test the conditions and delete the truncated
            // local copy.
            if (mIsCancelTask){
                File file = new File(toFile);
                file.delete();
                return false;
            }
            if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                File file = new File(toFile);
                file.delete();
                return false;
            }
            // Move mode: the device source is removed only after a complete copy, and the result
            // follows deleteFile, where 0 means success. If the copy succeeded but the delete
            // failed, the call returns false while the local copy stays in place.
            if (op == 8){
                int ret = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile,false);
                if (ret == 0)
                    return true;

                return false;
            }
            return true;

        }catch (IOException ex){
            ex.printStackTrace();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            closeQuietly(toObject);
            closeDeviceFile(fromObject);
        }
        return false;
    }
    //设备到本地拷贝-采用SDK接口
    public boolean downloadDocumentFileSDK(String fromFile, String dirToPath,String toName,int op) {
        DocumentFile  targeDocment = null;
        Object fromObject = null;
        OutputStream outs = null;
        try {

            fromObject = UStorageDeviceCommandAPI.getInstance().openFile(fromFile,1);
            // The target directory is resolved as a DocumentFile from its path. An existing
            // document named toName is reused, otherwise one is created with a null MIME type.
            DocumentFile toDocDir = DocumentFileSDKUtil.FindFileInUsbdisk(dirToPath);
            DocumentFile findDoc = toDocDir.findFile(toName);
            if (findDoc != null) {
                targeDocment = findDoc;
            } else {
                targeDocment = toDocDir.createFile(null, toName);
            }

            // Bytes go through the ContentResolver stream for the document's URI instead of a File
            // path.
            outs = WDApplication.getInstance().getContentResolver().openOutputStream(targeDocment.getUri());
            UStorageDeviceCommandAPI.getInstance().seekFile(fromObject,0);
            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int readCount;
            while ( (readCount = UStorageDeviceCommandAPI.getInstance().readFile(fromObject,buffer,readLength)) > 0){
                if (mIsCancelTask || !RegistDeviceUserInfoInStance.isDeviceOnline()){
                    break;
                }
                outs.write(buffer,0,readCount);
                sendTransferProgress(readCount);
            }
            outs.close();
            outs = null;
            UStorageDeviceCommandAPI.getInstance().closeFile(fromObject);
            fromObject = null;
            // A cancel or offline stop deletes the whole target document, even when it was an
            // existing file that was reused.
            if (mIsCancelTask){
                targeDocment.delete();
                return false;
            }
            if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                targeDocment.delete();
                return false;
            }
            if (op == 8) {

                int ret = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, false);
                if (ret == 0)
                    return true;

                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            if (targeDocment != null) {
                targeDocment.delete();
            }
            e.printStackTrace();
        }
        catch (Exception ex){
            if (targeDocment != null) {
                targeDocment.delete();
            }
            ex.printStackTrace();
        }
        finally {
            closeQuietly(outs);
            closeDeviceFile(fromObject);
        }
        return false;
    }

  //本地到设备文件
    public  boolean uploadFile(String fromFile,String toFile,int operatepos)
    {
        InputStream fromObject = null;
        Object toObject = null;
        // Marks that the device target exists, so the catch deletes it only if openFile succeeded.
        // A failure opening the local source or the device file leaves any device file of that
        // name untouched.
        boolean targetOpened = false;
        try
        {
            fromObject = new FileInputStream(fromFile);
            // The target is opened with mode 2, the value every target-side openFile in this class
            // uses.
            toObject = (Object)UStorageDeviceCommandAPI.getInstance().openFile(toFile, 2);
            targetOpened = true;
            UStorageDeviceCommandAPI.getInstance().seekFile(toObject,0);
            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int readCount;
            while ( (readCount = fromObject.read(buffer)) > 0){

                if (mIsCancelTask || !RegistDeviceUserInfoInStance.isDeviceOnline())
                    break;

                UStorageDeviceCommandAPI.getInstance().writeFile(toObject,buffer,readCount);

                sendTransferProgress(readCount);
            }
            // There is no finally here, so the handles are closed explicitly on the success path
            // and again, quietly, in the catch.
            UStorageDeviceCommandAPI.getInstance().closeFile(toObject);
            toObject = null;
            fromObject.close();
            fromObject = null;

            if (mIsCancelTask){
                UStorageDeviceCommandAPI.getInstance().deleteFile(toFile,false);
                return false;
            }

            if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                UStorageDeviceCommandAPI.getInstance().deleteFile(toFile,false);
                return false;
            }

            // Move mode deletes the local source, and the result is whatever File.delete returns.
            if (operatepos == 8) {
                File file = new File(fromFile);
                return file.delete();
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            closeQuietly(fromObject);
            closeDeviceFile(toObject);
            // Removes the partially written device file after any exception raised once the target
            // was opened.
            if (targetOpened)
                UStorageDeviceCommandAPI.getInstance().deleteFile(toFile,false);
        }
        return false;
    }




//本地到本地
    public boolean localFileTransfer(String fromFile, String toPath,String name,int op){
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);
        boolean isSuccess = false;
        if (!currSdcardPath.equals("")){
            if (toPath.startsWith(currSdcardPath)){
                //外置存储路径在 Android 5 上通过 DocumentFile 写入
                if (SystemUtil.isAndroid5()){
                    isSuccess = localFileCopyDocumentFileSDK(fromFile, toPath ,name,op);
                }
                else {
                    isSuccess = localFileCopy(fromFile,toPath + File.separator+ name, op);
                }
            }
            else{
                isSuccess = localFileCopy(fromFile,toPath + File.separator+ name, op);
            }
        }
        else{
            isSuccess = localFileCopy(fromFile,toPath + File.separator+ name, op);
        }

        return isSuccess;
    }
    /**
     * A plain local-to-local copy that checks only the cancel flag, since no device is involved.
     * toFile is a full path, as built by localFileTransfer.
     */
    public boolean localFileCopy(String fromFile, String toFile ,int operate)
    {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int readCount;
            while ((readCount = fosfrom.read(buffer)) > 0) {
                if (mIsCancelTask){
                    break;
                }
                fosto.write(buffer,0,readCount);
                sendTransferProgress(readCount);
            }
            fosto.close();
            fosfrom.close();

            // A cancelled copy deletes the partial target. Move mode, operate 8, returns the
            // source delete result, so a failed delete reports false even though the copy exists.
            if (mIsCancelTask){
                File file = new File(toFile);
                file.delete();
                return false;
            }

            if (operate == 8){
                File file = new File(fromFile);
                return file.delete();
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            closeQuietly(fosto);
            closeQuietly(fosfrom);
        }
        return false;
    }

    //本地文件拷贝
    public boolean localFileCopyDocumentFileSDK(String fromFile, String dirToPath,String toName,int operate)
    {
        InputStream fosfrom = null;
        OutputStream outs = null;
        DocumentFile  targeDocment = null;
        try
        {

            // Opening the source first means a missing source returns false before any target
            // document is found or created, so targeDocment is still null at this point. The
            // finally block still runs.
            try {
                fosfrom = new FileInputStream(fromFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (targeDocment != null) {
                    targeDocment.delete();
                }
                return false;
            }
            DocumentFile toDocDir = DocumentFileSDKUtil.FindFileInUsbdisk(dirToPath);
            DocumentFile findDoc = toDocDir.findFile(toName);
            if (findDoc != null) {
                targeDocment = findDoc;
            } else {
                targeDocment = toDocDir.createFile(null, toName);
            }
            outs = WDApplication.getInstance().getContentResolver().openOutputStream(targeDocment.getUri());

            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int bytesRead = 0;
            // The loop tests for -1 rather than > 0. For a non-empty buffer, FileInputStream.read
            // returns at least 1 or -1, so it ends under the same condition as the other loops.
            while ((bytesRead = fosfrom.read(buffer)) != -1) {
                if (mIsCancelTask){
                    break;
                }
                outs.write(buffer, 0, bytesRead);
                sendTransferProgress(bytesRead);
            }
            outs.close();
            fosfrom.close();
            // A cancelled copy deletes the target document, which is either a reused existing
            // document or one just created.
            if (mIsCancelTask){
                targeDocment.delete();
                return false;
            }
            if (operate == 8){
                File file = new File(fromFile);
                return file.delete();
            }
            return true;
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
            if (targeDocment != null) {
                targeDocment.delete();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            if (targeDocment != null) {
                targeDocment.delete();
            }
        }
        finally {
            closeQuietly(outs);
            closeQuietly(fosfrom);
        }
        return false;
    }


//设备到设备
    public boolean devcieToDevcieFile(String fromFile,String toFile, int operate){
        Object fromObject = null;
        Object toObject = null;
        try
        {
            fromObject = (Object)UStorageDeviceCommandAPI.getInstance().openFile(fromFile,1);
            toObject = (Object)UStorageDeviceCommandAPI.getInstance().openFile(toFile,2);
            UStorageDeviceCommandAPI.getInstance().seekFile(fromObject,0);
            UStorageDeviceCommandAPI.getInstance().seekFile(toObject,0);
            int readLength = 1024*256;
            byte[] buffer = new byte[readLength];
            int readCount;
            while ( (readCount = UStorageDeviceCommandAPI.getInstance().readFile(fromObject,buffer,readLength)) > 0){
                if (mIsCancelTask || !RegistDeviceUserInfoInStance.isDeviceOnline())
                    break;
                UStorageDeviceCommandAPI.getInstance().writeFile(toObject,buffer,readCount);
                sendTransferProgress(readCount);
            }
            // The target is closed before the source. On cancel or offline, the partly written
            // device target is deleted.
            UStorageDeviceCommandAPI.getInstance().closeFile(toObject);
            toObject = null;
            UStorageDeviceCommandAPI.getInstance().closeFile(fromObject);
            fromObject = null;

            if (mIsCancelTask){
                UStorageDeviceCommandAPI.getInstance().deleteFile(toFile,false);
                return false;
            }
            if (!RegistDeviceUserInfoInStance.isDeviceOnline()){
                UStorageDeviceCommandAPI.getInstance().deleteFile(toFile,false);
                return false;
            }
            // Move mode deletes the device source and succeeds only when deleteFile returns 0.
            if (operate == 8 ) {
                int ret = UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, false);
                if (ret == 0)
                    return  true;
                else
                    return false;
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            closeDeviceFile(toObject);
            closeDeviceFile(fromObject);
        }
        return false;
    }

    /**
     * Sets the shared flag polled by every copy loop. Passing false clears a previous cancel so
     * the instance can run further transfers.
     */
    public void cancelTask(boolean is){
        mIsCancelTask = is;
    }
}
