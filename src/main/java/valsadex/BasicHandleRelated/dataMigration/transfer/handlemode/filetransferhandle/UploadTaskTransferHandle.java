/*
 * Copies one transfer entry from the local file system up to the storage device, either a single
 * file or a folder tree. It creates device folders through UStorageDeviceCommandAPI and sends each
 * file with mTransferFileUtils.uploadFile. startCopyTaskCommand runs sendLocalCopyFileCommand,
 * which goes through copyFileOrFolder and the recursive copy, and then reports 0 or 1 to the
 * inherited delegate.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle.ValsadexCreateFolder;

import java.io.File;
import java.util.List;

public class UploadTaskTransferHandle extends FileCopyTaskTransferHandle {
    public static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;

    @Override
    public boolean isSameFile(String desPath, String filePath, String desFileName, String orginFileName) {
        String fileOrignPath = PathTransTool.getUTF8CodeInfoFromURL(filePath + File.separator + orginFileName);
        File orignfile = new File(fileOrignPath);
        String fileDesPath = PathTransTool.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);
        FileInfo mDesfile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(fileDesPath);
        boolean isSame = false;
        // The local source must exist and the device entry must be found. They match when their
        // sizes agree, for example 700 and 700 bytes.
        if (mDesfile != null && orignfile != null && orignfile.exists()) {
            long length = orignfile.length();
            if (mDesfile.getFileSize() == length) {
                isSame = true;
            }
        }
        return isSame;
    }

    @Override
    public void startCopyTaskCommand() {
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
        //如果源文件不存在则退出
        File root = new File(fromFile);
        if (!root.exists()) {
            result = false;
        } else if (root.isFile()) {
            //当是文件的条件下
            //如果尾部不存在该目录则创建该目录
            if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(toFile))
                ValsadexCreateFolder.createDirs(toFile);
            // A single file is uploaded into toFile under the task's save name and create time,
            // not its local name.
            String saveName = PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveName());
            result = mTransferFileUtils.uploadFile(fromFile, toFile, saveName, opt,mCurTransferFile.getCreateTime());
        } else {
            //设备上创建目标目录
            String currentFilePath = toFile + File.separator + root.getName();
            // A folder maps to a same-named folder under toFile on the device. createFile is
            // called only when the lookup returns null.
            FileInfo currentFile = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(currentFilePath);
            if (currentFile == null) {
                //如果不存在目标目录，则创建目标目录，传递给下个复制代码执行
                UStorageDeviceCommandAPI.getInstance().createFile(currentFilePath, true, 0L);
            }
            // The path descends into the folder whether it was just created or already existed.
            toFile = currentFilePath;
            result = copy(fromFile, toFile, opt);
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
        File root = new File(fromFile);
        //如果不存在
        if (!root.exists()) {              //如果文件不存在
            copySuccess = false;
        } else {
            // Children come from the local listing, while the target folder is checked and created
            // on the device. A null listing, meaning root is not a readable directory, fails the
            // copy.
            File[] fileInfos = root.listFiles();
            FileInfo targetDir = UStorageDeviceCommandAPI.getInstance().getFileInfoForPath(
                    toFile);
            if (targetDir == null) {
                UStorageDeviceCommandAPI.getInstance().createFile(
                        toFile, true, 0L);
            } //判断目标文件夹是否存在，如果不存在就创建一个
            if (fileInfos == null) {
                copySuccess = false;
            } else if (fileInfos.length == 0) {
                copySuccess = true;
            } else {
                // Subfolders recurse with "/" appended to both paths, and files keep their names
                // and local modification times. The first failure stops the loop.
                for (int i = 0; i < fileInfos.length; i++) {
                    //递归调用文件夹，复制其中的子文件以及子目录
                    if (fileInfos[i].isDirectory()) {
                        copySuccess = copy(fileInfos[i].getPath() + "/", toFile + "/" + fileInfos[i].getName() + "/", opt);
                    } else {
                        copySuccess = mTransferFileUtils.uploadFile(fileInfos[i].getPath(), toFile, fileInfos[i].getName(), opt,fileInfos[i].lastModified());
                    }
                    if (!copySuccess) {
                        break;
                    }
                }
                // When opt is 8, the local source folder is deleted after all its children
                // succeeded. File.delete removes only an empty directory, and its result is
                // ignored.
                if (copySuccess && (opt == 8)) {
                    root.delete();
                }
            }
        }
        return copySuccess;
    }

}
