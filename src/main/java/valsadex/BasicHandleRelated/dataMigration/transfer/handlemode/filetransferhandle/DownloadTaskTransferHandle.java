/*
 * Copies one transfer entry from the storage device to the local file system. A single file goes
 * through mTransferFileUtils.downloadFileTransfer; a folder tree goes through the recursive copy,
 * which lists the device and downloads each file with downloadDocumentFileSDK.
 * startCopyTaskCommand drives sendLocalCopyFileCommand and copyFileOrFolder, all of which read the
 * inherited mCurTransferFile. On success the saved local path is registered with OperateLocalMedia
 * before the delegate is told 0; a failure reports 1.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import valsadex.BasicHandleRelated.dataMigration.migration.localmediaoperate.OperateLocalMedia;

import java.io.File;
import java.util.List;

public class DownloadTaskTransferHandle extends FileCopyTaskTransferHandle {

    public static final int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;


    @Override
    public boolean isSameFile(String desPath, String filePath, String desFileName, String orginFileName) {
        // The source is looked up as a device entry and the destination is checked as a local
        // file. They match when both exist and their sizes are equal, for example 5000 and 5000
        // bytes.
        String fileOrignPath = PathTransTool.getUTF8CodeInfoFromURL(filePath + File.separator + orginFileName);
        FileInfo orignfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileOrignPath);
        String fileDesPath = PathTransTool.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);
        // The destination is a local file. A missing local file never counts as the same file.
        File mDesfile = new File(fileDesPath);
        boolean isSame = false;
        if (mDesfile.exists() && orignfile != null) {
            long length = mDesfile.length();
            if (orignfile.getFileSize() == length) {
                isSame = true;
            }
        }
        return isSame;

    }

    @Override
    public void startCopyTaskCommand() {
        if (sendLocalCopyFileCommand()) {
            // The media record is updated only after a successful copy, for the save folder plus
            // the save name, which is where the single-file branch writes.
            String path = PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder() + File.separator + mCurTransferFile.getSaveName());
            OperateLocalMedia.getInstance().updateMediaSqlite(path);
            delegate.finishCopyTaskCommandHandle(0);
        } else {
            delegate.finishCopyTaskCommandHandle(1);
        }

    }

    public boolean sendLocalCopyFileCommand() {
        String strFilePath = mCurTransferFile.getFileFolder() + File.separator + mCurTransferFile.getFileName();
        String strSavePath = mCurTransferFile.getSaveFolder();
        String filePath = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
        String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);

        boolean result = false;
        // The source and save folders are compared as stored, before conversion. A copy into the
        // same folder is refused and reported as failure.
        if (mCurTransferFile.getFileFolder().equals(mCurTransferFile.getSaveFolder())) {
            return false;
        }
        result = copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
        return result;
    }

    public boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
        boolean result = false;
        if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(fromFile)) {
            result = false;
        } else {
            FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);
            // A single file is written into toFile under the task's save name, converted the same
            // way as the paths, and carries the task's create time.
            if (!mDesfile.isFolder()) {
                //当是文件的条件下
                String targetFilePath = toFile + File.separator + PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());
                result = mTransferFileUtils.downloadFileTransfer(fromFile, toFile, PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName()), opt, mCurTransferFile.getCreateTime());
            } else {
                // File.mkdir creates only this one level, so toFile itself must already exist
                // locally. The recursive copy then fills the new folder.
                File currentFile = new File(toFile + File.separator + mDesfile.getFileName());
                if (!currentFile.exists()) {
                    currentFile.mkdir();
                }
                toFile = toFile + File.separator + mDesfile.getFileName();
                result = copy(fromFile, toFile, opt);
            }
        }
        return result;
    }

    /**
     * 复制文件
     *
     * @param fromFile 源文件
     * @param toFile   目标文件
     * @param opt      操作选项
     */
    private boolean copy(String fromFile, String toFile, int opt) {
        boolean copySuccess = false;
        //目录或文件
        FileInfo root = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);

        //如果不存在
        if (root == null) {              //如果文件不存在
            copySuccess = false;
        } else {
            // Children are listed on the device. Each subfolder recurses with "/" appended to both
            // of its paths, and each file is downloaded under its own name and modification time.
            List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance().getFileListForPath(fromFile, 0, -1, 0, false);
            FileInfo targetDir = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(
                    toFile);
            if (targetDir == null) {
                UStorageDeviceCommandAPI.getInstance().createFile(
                        toFile, true, 0L);
            } //判断目标文件夹是否存在，如果不存在就创建一个
            // An empty source folder succeeds, and no deletion is done in this case.
            if (fileInfos.size() == 0) {
                copySuccess = true;
            } else {
                // The loop stops at the first failing child, so later siblings are skipped and
                // false is returned.
                for (int i = 0; i < fileInfos.size(); i++) {
                    //递归调用文件夹，复制其中的子文件以及子目录
                    if (fileInfos.get(i).isFolder()) {
                        copySuccess = copy(fileInfos.get(i).getFilePath() + "/", toFile + "/" + fileInfos.get(i).getFileName() + "/", opt);
                    } else {
                        copySuccess = mTransferFileUtils.downloadDocumentFileSDK(fileInfos.get(i).getFilePath(), toFile, fileInfos.get(i).getFileName(), opt, fileInfos.get(i).getFileMotifyTime());
                    }
                    if (!copySuccess) {
                        break;
                    }

                }
                // When opt is 8, the device source folder is deleted only after every child
                // succeeded. The outcome of the deletion does not change the returned value.
                if (copySuccess && (opt == 8)) {
                    UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, true);
                }
            }
        }
        return copySuccess;
    }


}
