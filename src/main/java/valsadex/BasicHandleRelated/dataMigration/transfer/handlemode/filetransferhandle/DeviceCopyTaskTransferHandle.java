/*
 * Copies one transfer entry, a single file or a whole folder tree, from one path on the storage
 * device to another path on the same device. It works only through UStorageDeviceCommandAPI and
 * mTransferFileUtils.devcieToDevcieFile. Control runs from startCopyTaskCommand to
 * sendLocalCopyFileCommand to copyFileOrFolder, which hands folders to the recursive copy. Every
 * step reads the inherited mCurTransferFile for folders, names and task type, and the result
 * reaches the inherited delegate as 0 for success or 1 for failure.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle.ValsadexCreateFolder;

import java.io.File;
import java.util.List;

public class DeviceCopyTaskTransferHandle extends FileCopyTaskTransferHandle {

    /**
     * Both paths are looked up on the device. The files match only when both exist and their sizes
     * are equal, for example 2048 and 2048 bytes; content and times are not compared.
     */
    @Override
    public boolean isSameFile(String desPath, String filePath, String desFileName, String orginFileName) {
        String fileOrignPath = PathTransTool.getUTF8CodeInfoFromURL(filePath + File.separator + orginFileName);
        FileInfo orignfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileOrignPath);
        String fileDesPath = PathTransTool.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);
        FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileDesPath);
        boolean isSame = false;
        if (mDesfile != null && orignfile != null) {
            long length = mDesfile.getFileSize();
            if (orignfile.getFileSize() == length) {
                isSame = true;
            }
        }
        return isSame;
    }


    @Override
    public void startCopyTaskCommand() {
        // The delegate gets 0 only when the copy returned true, and 1 in every other case,
        // including a refused copy onto its own folder.
        if (sendLocalCopyFileCommand()) {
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
        // The source and save folders are compared as stored, before conversion. Copying into the
        // same folder is refused as a failure without touching the device.
        if (mCurTransferFile.getFileFolder().equals(mCurTransferFile.getSaveFolder())) {
            return false;
        }
        result = copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
        return result;
    }

    public boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
        boolean result = false;
        // A missing source fails the whole copy. An existing source is looked up once to choose
        // between the file branch and the folder branch.
        if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(fromFile)) {
            result = false;
        } else {
            FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fromFile);
            if (!mDesfile.isFolder()) {
                //当是文件的条件下
                if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(toFile))
                    ValsadexCreateFolder.createDirs(toFile);
                // A single file is saved under the task's save name and create time, not its
                // source name. The save name may already carry a numbered suffix.
                String saveName = PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());
                result = mTransferFileUtils.devcieToDevcieFile(fromFile, toFile, saveName, opt,mCurTransferFile.getCreateTime());
            } else {
                // The target subfolder is checked and created on the device, and copy() always
                // receives that subfolder.
                String currentFile = toFile + File.separator + mDesfile.getFileName();
                if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(currentFile)) {
                    UStorageDeviceCommandAPI.getInstance().createFile(currentFile, true, 0L);
                }
                toFile = currentFile;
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
            // Only the direct children of fromFile are listed on the device. Each child folder is
            // handled by a recursive call, with "/" appended to both its source and target paths.
            List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance().getFileListForPath(fromFile, 0, -1, 0, false);
            FileInfo targetDir = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(
                    toFile);
            if (targetDir == null) {
                UStorageDeviceCommandAPI.getInstance().createFile(
                        toFile, true, 0L);
            } //判断目标文件夹是否存在，如果不存在就创建一个
            // An empty source folder counts as success. When opt is 8 it is deleted at once, just
            // as a non-empty source is deleted after all its children succeed.
            if (fileInfos.size() == 0) {
                copySuccess = true;
                if (opt == 8) {
                    UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, true);
                }
            } else {
                // Children are copied in listing order, and the loop stops at the first failure.
                // Later siblings are skipped, and false is returned.
                for (int i = 0; i < fileInfos.size(); i++) {
                    //递归调用文件夹，复制其中的子文件以及子目录
                    if (fileInfos.get(i).isFolder()) {
                        copySuccess = copy(fileInfos.get(i).getFilePath() + "/", toFile + "/" + fileInfos.get(i).getFileName() + "/", opt);
                    } else {
                        copySuccess = mTransferFileUtils.devcieToDevcieFile(fileInfos.get(i).getFilePath(), toFile, fileInfos.get(i).getFileName(), opt,fileInfos.get(i).getFileMotifyTime());
                    }
                    if (!copySuccess) {
                        break;
                    }
                }
                // The source folder is deleted only when every child succeeded, so a partial
                // failure leaves it in place.
                if (copySuccess && (opt == 8)) {
                    UStorageDeviceCommandAPI.getInstance().deleteFile(fromFile, true);
                }
            }
        }
        return copySuccess;
    }


}
