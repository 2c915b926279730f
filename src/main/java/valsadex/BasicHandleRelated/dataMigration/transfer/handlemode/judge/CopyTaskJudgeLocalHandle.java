/*
 * Performs the same three pre-copy checks on locally mounted storage. Paths are first converted
 * through PathTransTool, and SUCCESS or FAILED is then reported for the stored JudgeType to the
 * transfer handle. Each public method delegates to a private helper that returns a boolean. The
 * permission and existence helpers branch on whether MountStorageManage reports an SD card path
 * for id 101 and whether the target begins with that path. When SystemUtil.isAndroid5() is true,
 * such targets are assumed writable, and their existence is checked through DocumentFile. All
 * other cases use plain java.io.File checks, and capacity is compared with
 * UtilTools.getCardMemorySize for the destination.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.judge;

import android.support.v4.provider.DocumentFile;

import com.SelvoTro.Explorer.newfilerwapi.DocumentFileSDKUtil;
import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.CopyTaskTransferHandle;

import java.io.File;

/**
 * 用于判断拷贝操作，拷贝文件是否存在
 *
 */
public class CopyTaskJudgeLocalHandle extends CopyTaskJudgeHandle {

    public CopyTaskJudgeLocalHandle(
            CopyTaskTransferHandle copyTaskTransferHandle) {
        super(copyTaskTransferHandle);
    }

    public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath) {
        this.mJudgeType = judgeType;
        // Writability is tested on the converted destination directory itself, not on the file
        // that will be created inside it.
        boolean isPermit = isPermit(PathTransTool.getUTF8CodeInfoFromURL(desPath));
        if (isPermit) {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
        } else {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_FAILED);
        }
    }

    public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath,
                                           String desFileName) {
        this.mJudgeType = judgeType;
        // The directory and the name are converted separately and only joined inside isFileExist;
        // finding the file reports FAILED, as on the device side.
        boolean isFielExist = isFileExist(PathTransTool.getUTF8CodeInfoFromURL(desPath), PathTransTool.getUTF8CodeInfoFromURL(desFileName));
        if (isFielExist) {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_FAILED);
        } else {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
        }
    }

    public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize,
                                      String desPath) {
        this.mJudgeType = judgeType;
        // Only the destination directory is passed for the space lookup, so the free space is
        // measured for the storage that holds that path.
        boolean isEnoughVolume = isCapacityEnough(desFileSize, PathTransTool.getUTF8CodeInfoFromURL(desPath));
        if (isEnoughVolume) {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
        } else {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_FAILED);
        }
    }

    private boolean isPermit(String desPath) {
        boolean isCan;
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);
        // An empty card path means no card is reported, so the destination is checked with
        // File.canWrite whatever it is.
        if (currSdcardPath.equals("")) {
            File writeFile = new File(desPath);
            isCan = writeFile.canWrite();
        } else {
            // This is a plain string-prefix test, so only destinations whose text begins with the
            // card path take the card-specific branch.
            if (desPath.startsWith(currSdcardPath)) {
                if (SystemUtil.isAndroid5()) {
                    // Under the card path with isAndroid5 true, writability is assumed rather than
                    // tested on the file system.
                    isCan = true;
                } else {
                    File writeFile = new File(desPath);
                    isCan = writeFile.canWrite();
                }
            } else {
                File writeFile = new File(desPath);
                isCan = writeFile.canWrite();
            }
        }
        return isCan;
    }

    private boolean isFileExist(String desPath, String desFileName) {
        boolean isExist;
        String currSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(101);
        if (currSdcardPath.equals("")) {
            File file = new File(desPath+File.separator+desFileName);
            isExist = file.exists();
        } else {
            if (desPath.startsWith(currSdcardPath)) {
                if (SystemUtil.isAndroid5()) {
                    // On this branch, existence means FindFileInUsbdisk returned a non-null
                    // DocumentFile for the joined path.
                    DocumentFile file =  DocumentFileSDKUtil.FindFileInUsbdisk(desPath+File.separator+desFileName);
                    if (file == null)
                        isExist = false;
                    else
                        isExist = true;
                } else {
                    File file = new File(desPath+File.separator+desFileName);
                    isExist = file.exists();
                }
            } else {
                File file = new File(desPath+File.separator+desFileName);
                isExist = file.exists();
            }
        }
        return isExist;
    }

    private boolean isCapacityEnough(long desFileSize, String disPath) {
        boolean isEnough;
        long canUseSize = UtilTools.getCardMemorySize(disPath);
        // Equal sizes count as enough, so 1024 free against 1024 needed passes and 1025 fails.
        if (desFileSize > canUseSize) {
            isEnough = false;
        } else {
            isEnough = true;
        }
        return isEnough;
    }
}
