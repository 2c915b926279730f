/*
 * Copies a file or folder from one local path to another and reports progress and completion to
 * the delegate; task type 8 (cut) also deletes the source after it is copied. startCopyTaskCommand
 * starts a 200 ms timer that compares the bytes already at the destination with the source's total
 * size, then runs the copy on the calling thread and stops the timer before it reports a finish
 * code. When SystemUtil.isAndroid5() holds and the destination lies outside
 * AppPathInfo.app_sdcard, files are written through the DocumentFile tree rooted at the granted
 * sdcard document; otherwise plain java.io streams are used. The isCancel flag set by cancellation
 * stops the plain stream copy loop.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.content.ContentResolver;
import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.renvenix.utils.FileMimeType;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

// 本地拷贝任务传输处理
public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle {

    /**
     * Static, so every instance shares it; getFileNumber and each successful plain file copy in
     * copy() add to it, and copy() logs it.
     */
    private static int mTotalNum = 0;// 本地拷贝任务传输总数
    /**
     * Static and shared; copy() increments it once for each plain file it copies successfully.
     */
    private static int mFinishDownloadNum = 0;  // 本地拷贝任务传输完成数
    /**
     * Static running sum of bytes found at the destination; each progress tick resets it to 0 and
     * refills it through getFileSize.
     */
    private static long mCurFolderSize = 0;// 当前文件夹大小
    private Timer mTimer;
    /**
     * Total source size that getAllFileSize adds up before copying; it divides the progress
     * percentage, which is not computed while it is 0.
     */
    private long mTotalSize = 0;
    /**
     * Set by sendCancelTaskCommand; it stops CopyDeviceFile's loop and suppresses the failure
     * callback, because the cancel has already reported code 4.
     */
    private boolean isCancel = false;


    // 开始拷贝
    @Override
    public void startCopyTaskCommand ()
    {
        LogWD.writeMsg(this,4,"startCopyTaskCommand() 开始传输_文件判断完成开始传输_本地到本地");

        // Polling starts before the blocking copy so that ticks run during it; delay 0 means the
        // first tick runs at once.
        beginRequestCopyProgressHandle();  // 开启请求进度

        // This is false when the copy fails and also when the source and save folders are the
        // same, in which case nothing is copied.
        if (sendLocalCopyFileCommand())     // 开始传输文件
        {

            // Cancelling the timer before the finish callback means no further progress ticks are
            // scheduled after completion is reported.
            endRequestCopyProgressHandle();    // 停止请求进度

            /*to update mediasqlite start*/
            OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(),
                    UtilTools.getInfoUTF8toStr(mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName()));
            /*to update mediasqlite end*/
            // 完成传输
            delegate.finishCopyTaskCommandHandle(0);
        }
        else   // 异常
        {

            endRequestCopyProgressHandle();    // 停止请求进度

            // 完成传输
            if (!isCancel) {
                // Code 1 reports a failure; it is skipped after a cancel, since code 4 has already
                // gone to the delegate.
                delegate.finishCopyTaskCommandHandle(1);
            }

        }

    }

    // 取消任务
    @Override
    public void sendCancelTaskCommand()
    {

        // mIsCancelTask comes from the base class; nothing happens unless it is set.
        if(mIsCancelTask)
        {
            isCancel = true;
            // Reports code 4 without waiting for the copy to stop; CopyDeviceFile notices isCancel
            // after its next chunk.
            delegate.finishCopyTaskCommandHandle(4);
        }

    }

    /*
    *
    * 发起本地拷贝任务
    * */
    private boolean sendLocalCopyFileCommand() {

        LogWD.writeMsg(this,4,"sendLocalCopyFileCommand()");

        mCopyTaskTransferSpeed = 0;  // 本地传输无速度
        // The source is folder plus name, but the destination is only the save folder; the name is
        // appended below for the DocumentFile route, or inside copyFileOrFolder.
        String strFilePath = mCurTransferFile.getFileFolder() + "/" + mCurTransferFile.getFileName();
        String strSavePath = mCurTransferFile.getSaveFolder();

        String filePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
        String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
        boolean result = false;
        // With identical folders no copy runs and false is returned, so copying onto itself counts
        // as a failure.
        if (!mCurTransferFile.getFileFolder().equals(mCurTransferFile.getSaveFolder())) {
            // Fills mTotalSize from the source; until it is nonzero, progress ticks leave the
            // progress untouched.
            getAllFileSize(filePath);
            if (!savePath.contains(AppPathInfo.app_sdcard) &&
                    SystemUtil.isAndroid5()) {
                // Builds the full target path, e.g. save folder X and name a.txt give X/a.txt,
                // because copyFileOrFolderExtend treats its last segment as the item itself.
                savePath += File.separator + UtilTools.getUTF8CodeInfoFromURL(mCurTransferFile.getFileName());
                result = copyFileOrFolderExtend(filePath, savePath, mCurTransferFile.getTaskType());
            } else {
                result = copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
            }

        }

        return result;
    }

    /**
     * Walks from the granted root along the segments of toFile that follow EXTENDSD_PATH, finding
     * or creating each one, then writes. The prefix is cut by length alone, so toFile must start
     * with EXTENDSD_PATH. Returns false if there is no root document, the source is missing, or a
     * creation fails.
     */
    private boolean copyFileOrFolderExtend(String fromFile, String toFile, int opt) {

        boolean result = false;

        DocumentFile documentFile = ApplySdcardPermission.getInstance().getRootDocumentFile();
        if (documentFile != null) {
            File srcFile = new File(fromFile);
            if (srcFile.exists()) {
                if (srcFile.isFile()) {
                    // Splitting the tail on '/' gives the path below the sdcard root; a tail
                    // DCIM/a.jpg gives DCIM, then a.jpg.
                    String[] folders = toFile.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
                    for (int i = 0; i < folders.length; i++) {
                        String folder = folders[i];
                        // Existing entries are reused, so a target file with the same name is
                        // written over, not duplicated.
                        DocumentFile tempDocumentFile = documentFile.findFile(folder);
                        if (tempDocumentFile != null) {
                            documentFile = tempDocumentFile;
                        } else {
                            // For a file source, each missing intermediate segment is created as a
                            // directory, and the final segment becomes the file that gets written,
                            // with the source file's MIME type.
                            documentFile = i < folders.length - 1
                                    ? documentFile.createDirectory(folder)
                                    : documentFile.createFile(FileMimeType.getMIMEType(srcFile), folder);
                            if (documentFile == null) {
                                return result;
                            }
                        }
                    }
                    result = writeFileExtendSD(documentFile, srcFile, opt);
                } else {
                    // For a folder source, every segment, including the folder's own name, is
                    // found or created as a directory.
                    String[] folders = toFile.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
                    for (String folder : folders) {
                        DocumentFile tempDocumentFile = documentFile.findFile(folder);
                        if (tempDocumentFile != null) {
                            documentFile = tempDocumentFile;
                        } else {
                            documentFile = documentFile.createDirectory(folder);
                            if (documentFile == null) {
                                return result;
                            }
                        }
                    }
                    result = writeFolderExtendSD(documentFile, srcFile, opt);
                }
            }
        }
        return result;
    }

    /**
     * Mirrors srcFile's children into documentFile, recursing into subfolders. Each child
     * overwrites result, so the value returned is the last child's; an empty source folder returns
     * false.
     */
    private boolean writeFolderExtendSD(DocumentFile documentFile, File srcFile, int opt) {
        boolean result = false;

        File[] files = srcFile.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                DocumentFile temDdocumentFile = documentFile.findFile(file.getName());
                if (temDdocumentFile == null) {
                    // New files get the MIME type derived from the source file.
                    temDdocumentFile = documentFile.createFile(FileMimeType.getMIMEType(file), file.getName());
                }
                result = writeFileExtendSD(temDdocumentFile, file, opt);
            } else {
                DocumentFile temDdocumentFile = documentFile.findFile(file.getName());
                if (temDdocumentFile == null) {
                    temDdocumentFile = documentFile.createDirectory(file.getName());
                }
                result = writeFolderExtendSD(temDdocumentFile, file, opt);
            }
        }

        // 8: 剪切，子项移走后删除源文件夹
        if (result && opt == 8) {
            // File.delete removes only an empty directory, so this succeeds only when each child
            // was removed by its own cut.
            result = srcFile.delete();
        }

        return result;
    }

    /**
     * Streams srcFile into the document's URI through the ContentResolver in 16 KB chunks, then
     * deletes the source on a cut. Any read or write exception closes the opened streams and
     * returns false.
     */
    private boolean writeFileExtendSD(DocumentFile documentFile, File srcFile, int opt) {
        ContentResolver contentResolver = WDApplication.getInstance().getContentResolver();
        int c;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            // If openOutputStream gives null, the loop still reads the whole source but writes
            // nothing.
            outputStream = contentResolver.openOutputStream(documentFile.getUri());
            byte bt[] = new byte[1024 * 16];
            while ((c = inputStream.read(bt)) > 0) {
                if (outputStream != null) {
                    outputStream.write(bt, 0, c);
                }

            }
        } catch (Exception e1) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            e1.printStackTrace();
            return false;
        }

        // Both streams are closed before the source can be deleted.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }

            // 8: 剪切，拷贝完成后删除源文件
            if (opt == 8) {
                String filePath = srcFile.getPath();
                // Such a source is found again in the DocumentFile tree, by the same segment walk,
                // and deleted through it; otherwise File.delete is used.
                if (!filePath.contains(AppPathInfo.app_sdcard) &&
                        SystemUtil.isAndroid5()) {
                    DocumentFile document = ApplySdcardPermission.getInstance().getRootDocumentFile();
                    if (document != null) {
                        String[] folders = filePath.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
                        for (String folder : folders) {
                            DocumentFile tempDocumentFile = document.findFile(folder);
                            if (tempDocumentFile != null) {
                                document = tempDocumentFile;
                            } else if (!folder.isEmpty()) {
                                return false;
                            }
                        }
                        // Every non-empty segment must be found, so the document deleted is the
                        // source itself.
                        return document.delete();
                    } else {
                        return false;
                    }

                } else {
                    return srcFile.delete();
                }

            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * java.io route. A file source is copied to toFile/name; for a folder, toFile/name is created
     * and filled by copy(), e.g. /x/pics into /y becomes /y/pics.
     */
    private boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
        LogWD.writeMsg(this, 4, "copyFileOrFolder() " + "fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);
        boolean result = false;

        File root = new File(fromFile);

        if (!root.exists()) {
            result = false;
            return result;
        }

        if (root.isFile()) {
            result = CopyDeviceFile(fromFile, toFile + "/" + root.getName(), opt);
        } else {

            File currentFile = new File(toFile + "/" + root.getName());
            if (!currentFile.exists()) {
                // mkdir creates only the last level; copy() also calls mkdirs for its target.
                currentFile.mkdir();
            }
            toFile = toFile + "/" + root.getName();
            result = copy(fromFile, toFile, opt);
        }

        return result;
    }

    /**
     * Copies fromFile's children into toFile recursively and stops at the first failure; on a cut
     * it then deletes the emptied source folder. A missing or unlistable source returns false, and
     * an empty one returns true at once, before the cut step.
     */
    private boolean copy(String fromFile, String toFile, int opt) {

        LogWD.writeMsg(this, 4, "copy() " + "fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);
        boolean result = false;

        File root = new File(fromFile);

        if (!root.exists()) {
            result = false;
            return result;
        }

        File[] currentFiles;
        currentFiles = root.listFiles();
        if (currentFiles == null) {
            return result;
        }

        File targetDir = new File(toFile);
        if (!targetDir.exists()) {
            // This mkdirs result is replaced by the empty-folder case or by the loop.
            result = targetDir.mkdirs();
        }
        if (currentFiles.length == 0) {
            result = true;
            return result;
        }

        for (File currentFile : currentFiles) {
            if (currentFile.isDirectory()) {
                result = copy(currentFile.getPath() + "/", toFile + "/" + currentFile.getName() + "/", opt);

            } else {
                result = CopyDeviceFile(currentFile.getPath(), toFile + "/" + currentFile.getName(), opt);
                if (result) {
                    // Only plain files that copied successfully are counted.
                    mFinishDownloadNum++;
                    LogWD.writeMsg(this, 4, "per " + Integer.toString(mFinishDownloadNum) + " Tools " + Integer.toString(mTotalNum));
                }
            }

            // The first failure ends the loop, and the files copied so far stay at the
            // destination.
            if (!result)
                break;

        }

        if (result) {
            if (opt == 8) {

                // On a cut each child has already been deleted, so the folder is now empty and can
                // be removed.
                result = root.delete();
            }


        }

        return result;
    }

    /**
     * Copies one file in 1 KB chunks, and FileOutputStream replaces any existing toFile. isCancel
     * is checked after each chunk; on cancel, false is returned and the partial destination stays.
     * On a cut the source is deleted the same way as in writeFileExtendSD.
     */
    private boolean CopyDeviceFile(String fromFile, String toFile, int opt) {
        LogWD.writeMsg(this, 4, "CopyDeviceFile() " + "fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);

        boolean result = false;

        int c;
        byte bt[] = new byte[1024];
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);

            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
                if (isCancel) {
                    break;
                }
            }

            // The streams are closed before the cancel check, so a cancelled copy still releases
            // them.
            fosfrom.close();
            fosto.close();

            if (isCancel) {
                return false;
            }

            if (opt == 8) {
                File srcFile = new File(fromFile);
                String filePath = srcFile.getPath();
                if (!filePath.contains(AppPathInfo.app_sdcard) &&
                        SystemUtil.isAndroid5()) {
                    DocumentFile document = ApplySdcardPermission.getInstance().getRootDocumentFile();
                    if (document != null) {
                        String[] folders = filePath.substring(AppPathInfo.EXTENDSD_PATH.length()).split("/");
                        for (String folder : folders) {
                            DocumentFile tempDocumentFile = document.findFile(folder);
                            if (tempDocumentFile != null) {
                                document = tempDocumentFile;
                            } else if (!folder.isEmpty()) {
                                return false;
                            }
                        }
                        return document.delete();
                    } else {
                        return false;
                    }

                } else {
                    return srcFile.delete();
                }

            } else {
                result = true;
            }

            return result;

        } catch (Exception ex) {
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fosto != null) {
                    fosto.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // result is still false here, so any exception reports failure.
            return result;
        }
    }


    /*---------------------------------本地拷贝任务进度查询---------------------------------*/
    // 开始请求本地任务传输进度
    private void beginRequestCopyProgressHandle() {

        LogWD.writeMsg(this,4,"beginRequestCopyProgressHandle()");

        // Each task gets a new Timer, whose thread runs requestCopyProgress every 200 ms until
        // endRequestCopyProgressHandle cancels it.
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                requestCopyProgress();
            }
        };
        mTimer.schedule(timerTask, 0, 200);

    }

    // 停止请求本地任务传输进度
    private void endRequestCopyProgressHandle() {

        LogWD.writeMsg(this,4,"endRequestCopyProgressHandle()");

        if (mTimer != null) {
            // Timer.cancel stops further runs; a run already in progress may still finish.
            mTimer.cancel();
            mTimer = null;
        }
    }


    // 请求拷贝任务传输进度
    private void requestCopyProgress()
    {

        LogWD.writeMsg(this,4,"requestCopyProgress()");

        // Measures save folder plus source name, the same path that both copy routes write to.
        String strSavePath = mCurTransferFile.getSaveFolder()+"/"+mCurTransferFile.getFileName();
        String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);

        // The zero guard avoids dividing by zero; 3 MB copied of 12 MB gives 3*100/12 = 25.
        // Multiplying first in long arithmetic keeps small fractions from rounding to 0.
        if (mTotalSize != 0) {
            // getFileSize only adds, so each tick must reset the sum first.
            mCurFolderSize = 0;
            getFileSize(savePath);
            mCurTransferFile.setProgerss((int) (mCurFolderSize*100/mTotalSize));
            setTaskProgress((int) (mCurFolderSize*100/mTotalSize));
        }
    }


    /**
     * Counts files below filePath into mTotalNum; a path that cannot be listed, such as a plain
     * file, counts as one.
     */
    private void getFileNumber(String filePath) {

        LogWD.writeMsg(this,4,"getFileNumber() filePath = "+filePath);
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mTotalNum++;
        } else {

            for (File currentFile : currentFiles) {
                if (currentFile.isDirectory()) {
                    getFileNumber(currentFile.getPath());
                } else {
                    mTotalNum++;
                }
            }
        }
    }

    /**
     * Adds to mCurFolderSize: a path that cannot be listed adds its own length (0 if missing), and
     * a directory adds the lengths of all files beneath it, recursively.
     */
    public void getFileSize(String filePath) {
        LogWD.writeMsg(this,4,"getFileSize() filePath = "+filePath);
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mCurFolderSize += root.length();
        } else {
            for (File currentFile : currentFiles) {
                if (currentFile.isDirectory()) {
                    getFileSize(currentFile.getPath());

                } else {
                    mCurFolderSize += currentFile.length();
                }
            }
        }
    }

    /**
     * Same walk as getFileSize, summing into mTotalSize instead.
     */
    private void getAllFileSize(String filePath) {
        LogWD.writeMsg(this,4,"getAllFileSize() filePath = "+filePath);
        File root = new File(filePath);
        File[] currentFiles = root.listFiles();
        if (currentFiles == null) {
            mTotalSize += root.length();
        } else {
            for (File currentFile : currentFiles) {
                if (currentFile.isDirectory()) {
                    getAllFileSize(currentFile.getPath());

                } else {
                    mTotalSize += currentFile.length();
                }
            }
        }
    }

}
