/*
 * Runs the pre-copy checks against the external storage device through UStorageDeviceCommandAPI
 * and reports each verdict to the owning CopyTaskTransferHandle through finishJudgeHandle. Every
 * judge method first stores the given JudgeType in the inherited field, so the callback carries
 * the type of the check just run. The permission check always reports success. The existence check
 * fails when the target is already present. The capacity check fails when the file is larger than
 * the free space reported for the chosen card.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.judge;

import com.SelvoTro.dataMigration.util.PathTransTool;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.CopyTaskTransferHandle;

import java.io.File;

/**
 * 用于判断拷贝操作，拷贝文件是否存在
 *
 */
public class CopyTaskJudgeDeviceHandle extends CopyTaskJudgeHandle {

    private long fileSize;
    private String mFilePath = "";

    public CopyTaskJudgeDeviceHandle(
            CopyTaskTransferHandle copyTaskTransferHandle) {
        super(copyTaskTransferHandle);
    }

    public void judgeCopyFileOperateIsPermit(JudgeType judgeType, String desPath) {
        this.mJudgeType = judgeType;
        mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
    }

    public void judgeCopyFileIsExistHandle(JudgeType judgeType, String desPath,
                                           String desFileName) {
        this.mJudgeType = judgeType;
        // Only desFileName goes through PathTransTool.getUTF8CodeInfoFromURL here, while desPath
        // is joined as given; the local handler converts both.
        String filePath =desPath+ File.separator+ PathTransTool.getUTF8CodeInfoFromURL(desFileName);
        boolean isFileExist = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(filePath);
        // An existing target reports FAILED, so a file already present blocks the copy.
        if (isFileExist){
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_FAILED);
        }else {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
        }
    }

    public void judgeCapacityIsEnough(JudgeType judgeType, long desFileSize,
                                      String desPath,String desFileName) {
        this.mJudgeType = judgeType;
        UsbDiskInfo usbDiskInfo = new UsbDiskInfo();
        int index;
        // Card index 0 is queried while CARD0_IS_ONLINE is set, otherwise index 1, and the free
        // space read from that card decides the result.
        if (Constants.CARD0_IS_ONLINE) {
            index = 0;
        } else {
            index = 1;
        }
        UStorageDeviceCommandAPI.getInstance().getDiskInfo(usbDiskInfo,index);
        boolean isEnoughVolume;
        // The comparison is strict, so a file exactly the size of the free space passes: 500
        // needed against 500 available is enough, 501 is not.
        if (desFileSize>usbDiskInfo.getDiskAvailSize()){
            isEnoughVolume = false;
        }else {
            isEnoughVolume = true;
        }

        if (isEnoughVolume) {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_SUCCESS);
        } else {
            mCopyTaskTransfer.get().finishJudgeHandle(mJudgeType, COPYTASKJUDGE_STATUS_FAILED);
        }
    }

}
