/*
 * Copies one transfer entry between two local paths with java.io.File and
 * mTransferFileUtils.localFileTransfer, recursing through folders in copy. startCopyTaskCommand
 * starts a one-second timer, then runs sendLocalCopyFileCommand, which sums the source size into
 * mTotalSize before calling copyFileOrFolder, and then stops the timer. Each timer tick measures
 * the bytes already under the destination and sets the progress percentage. mTotalNum,
 * mFinishDownloadNum and mCurFolderSize are static, so every instance shares them.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.dataMigration.migration.localmediaoperate.OperateLocalMedia;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle {
    private static int mTotalNum = 0;
    private static int mFinishDownloadNum = 0;
    private static long mCurFolderSize = 0;
    private Timer mTimer;
    /**
     * Holds the total source bytes for the current entry; it is reset and summed by
     * sendLocalCopyFileCommand. While it is zero, no progress is computed.
     */
    private long mTotalSize = 0;

    // 文件比较
    @Override
    public boolean isSameFile(String desPath, String filePath, String desFileName, String orginFileName) {
        String fileOrignPath = PathTransTool.getUTF8CodeInfoFromURL(filePath + File.separator + orginFileName);
        File orignfile = new File(fileOrignPath);
        String fileDesPath = PathTransTool.getUTF8CodeInfoFromURL(desPath + File.separator + desFileName);
        File mDesfile = new File(fileDesPath);
        boolean isSame = false;
        // A match needs an existing source and equal lengths. File.length gives 0 for a missing
        // destination, so a missing destination can match only an empty source.
        if (mDesfile != null && orignfile != null && orignfile.exists()) {
            long length = orignfile.length();
            if (mDesfile.length() == length) {
                isSame = true;
            }
        }
        return isSame;
    }

    @Override
    public void startCopyTaskCommand() {
        // The timer starts before the blocking copy and is cancelled however the copy ends, so
        // the progress thread does not keep running after the copy.
        beginRequestCopyProgressHandle();
        boolean copied;
        try {
            copied = sendLocalCopyFileCommand();
        } finally {
            endRequestCopyProgressHandle();
        }
        if (copied) {
            //更新文件信息库
            OperateLocalMedia.getInstance().updateMediaSqlite(PathTransTool.getUTF8CodeInfoFromURL(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()));
            delegate.finishCopyTaskCommandHandle(0);
        } else {
            delegate.finishCopyTaskCommandHandle(1);
        }

    }

    public boolean sendLocalCopyFileCommand() {
        boolean result = false;
        mCopyTaskTransferSpeed = 0;
        String strFilePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
        String strSavePath = mCurTransferFile.getSaveFolder();
        String filePath = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
        String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);
        // When the folders are equal as stored, nothing is copied and false is returned. Otherwise
        // mTotalSize is rebuilt from zero first, so the timer's percentages refer to this entry.
        if (!mCurTransferFile.getFileFolder().equals(mCurTransferFile.getSaveFolder())) {
            mTotalSize = 0;
            getAllFileSize(filePath);
            result = copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
        }
        return result;
    }

    public boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
        boolean result = false;
        //如果源文件不存在则退出
        File root = new File(fromFile);
        // A single file keeps its source name and modification time rather than the task's save
        // name. A folder gets a same-named subfolder under toFile, which copy then fills.
        if (!root.exists()) {

            result = false;
        } else if (root.isFile()) {
            //当是文件的条件下
            result = mTransferFileUtils.localFileTransfer(fromFile, toFile, root.getName(), opt, root.lastModified());

        } else {
            //目标目录
            File currentFile = new File(toFile + "/" + root.getName());
            if (!currentFile.exists()) {
                //如果不存在目标目录，则创建目标目录，传递给下个复制代码执行
                currentFile.mkdir();
            }
            toFile = toFile + "/" + root.getName();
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
        if (!root.exists()) {
            //如果文件不存在
            copySuccess = false;
        } else {
            // listFiles returns null when root is not a readable directory, and that case fails
            // the copy.
            File[] currentFiles = root.listFiles();
            File targetDir = new File(toFile);
            if (!targetDir.exists()) {
                copySuccess = targetDir.mkdirs();
            } //判断目标文件夹是否存在，如果不存在就创建一个

            if (currentFiles == null) {
                copySuccess = false;
            } else if (currentFiles.length == 0) {
                copySuccess = true;
            } else {
                // Each subfolder recurses with "/" appended to both paths, and each successful
                // file adds one to the static mFinishDownloadNum. The first failure stops the loop
                // and is returned.
                for (int i = 0; i < currentFiles.length; i++) {
                    //递归调用文件夹，复制其中的子文件以及子目录
                    if (currentFiles[i].isDirectory()) {
                        copySuccess = copy(currentFiles[i].getPath() + "/", toFile + "/" + currentFiles[i].getName() + "/", opt);
                    } else {
                        copySuccess = mTransferFileUtils.localFileTransfer(currentFiles[i].getPath(), toFile, currentFiles[i].getName(), opt, currentFiles[i].lastModified());
                        if (copySuccess) {
                            mFinishDownloadNum++;
                        }
                    }
                    if (!copySuccess) {
                        break;
                    }
                }
                // When opt is 8, the result becomes that of File.delete on the source folder,
                // which removes only an empty directory.
                if (copySuccess && (opt == 8)) {
                    copySuccess = root.delete();//移动了本地文件删除源文件
                }
            }
        }
        return copySuccess;
    }


    public void beginRequestCopyProgressHandle() {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                requestCopyProgress();
            }
        };
        // The task runs at once and then every 1000 ms on the Timer's own thread, until
        // endRequestCopyProgressHandle cancels it.
        mTimer.schedule(timerTask, 0, 1000);
    }

    public void endRequestCopyProgressHandle() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    public void requestCopyProgress() {
        String strSavePath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getFileName();
        String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);
        // The zero check avoids dividing before the total exists. For example, 1,000,000 of
        // 4,000,000 bytes gives 100 × 1,000,000 / 4,000,000 = 25, and the arithmetic is done in
        // long. The measured path is the save folder plus the source file name, which is where
        // copyFileOrFolder writes.
        if (mTotalSize != 0) {
            mCurFolderSize = 0;
            getFileSize(savePath);
            mCurTransferFile.setProgerss((int) (100 * mCurFolderSize / mTotalSize));
            setTaskProgress((int) (100 * mCurFolderSize / mTotalSize));
        }
    }

    /**
     * Adds the number of files under filePath to the static mTotalNum. A path that is not a
     * listable directory counts as one.
     */
    public void getFileNumber(String filePath) {
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mTotalNum++;
        } else {
            for (int i = 0; i < currentFiles.length; i++) {
                if (currentFiles[i].isDirectory()) {
                    getFileNumber(currentFiles[i].getPath());
                } else {
                    mTotalNum++;
                }
            }
        }
    }

    /**
     * Adds the byte sizes under filePath to mCurFolderSize. For a plain or missing path, listFiles
     * is null and root.length() is added, which is 0 when the path is missing.
     */
    public void getFileSize(String filePath) {
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mCurFolderSize += root.length();
        } else {
            for (int i = 0; i < currentFiles.length; i++) {
                if (currentFiles[i].isDirectory()) {
                    getFileSize(currentFiles[i].getPath());
                } else {
                    mCurFolderSize += currentFiles[i].length();
                }
            }
        }
    }

    /**
     * Walks the tree the same way as getFileSize but adds into mTotalSize, so the caller resets it
     * first.
     */
    public void getAllFileSize(String filePath) {
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mTotalSize += root.length();
        } else {
            for (int i = 0; i < currentFiles.length; i++) {
                if (currentFiles[i].isDirectory()) {
                    getAllFileSize(currentFiles[i].getPath());
                } else {
                    mTotalSize += currentFiles[i].length();
                }
            }
        }
    }
}
