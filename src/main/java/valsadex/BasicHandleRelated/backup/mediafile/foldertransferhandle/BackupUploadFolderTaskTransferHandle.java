/*
 * Backs up one phone folder by first creating its counterpart on the device. Over Wi-Fi (transfer
 * way 1), an asynchronous MKCOL command makes the folder, and its answer arrives through the
 * IRecallHandle callbacks. Otherwise the folder is made synchronously through the USB storage API.
 * Both paths end in the same success or failure handlers, and success goes on to
 * beginCopyTaskHandle.
 */
package valsadex.BasicHandleRelated.backup.mediafile.foldertransferhandle;

import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * Backs up one phone folder: makes it on the device, then backs up its pictures or videos and
 * sub-folders one by one.
 */
public class BackupUploadFolderTaskTransferHandle extends BackupFolderCopyTaskTransferHandle implements IRecallHandle {

    /**
     * Task type ID of the MKCOL command; the recall callbacks act only on answers of this type and
     * ignore any other.
     */
    private static final int TASK_TYPE_MKCOL = 2115;

    @Override
    public void startCopyTaskCommand() {
        LogWD.writeMsg(this, 32768, "startCopyTaskCommand()");
        // Copying cannot start before the folder exists, so createFolder leads to
        // beginCopyTaskHandle only on success.
        createFolder();
    }

    /**
     * Makes the folder at save folder/save name: by command over Wi-Fi (the answer comes back
     * through the recall), at once on the USB device.
     */
    @Override
    public void createFolder() {
        String strFolderPath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getSaveName();
        LogWD.writeMsg(this, 32768, "createFolder() " + strFolderPath);
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
            wifiDJniDaoImpl.sendMkcolFolderCommand(strFolderPath, this);
        } else {
            // The path is passed through UtilTools.getUTF8CodeInfoFromURL before the device API
            // sees it.
            String devicePath = UtilTools.getUTF8CodeInfoFromURL(strFolderPath);
            // Creating is skipped when the path already exists, so an existing folder is reused
            // rather than reported as a failure.
            if (!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(devicePath)) {
                UStorageDeviceCommandAPI.getInstance().createFile(devicePath, true, 0L);
            }
            // Success is judged by checking for the folder again, not by the outcome of
            // createFile.
            if (UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(devicePath)) {
                createFolderSuccessHandle();
                beginCopyTaskHandle();
            } else {
                createFolderFauilHandle();
            }
        }
    }

    /** Makes a backup task of each entry of the phone folder. */
    @Override
    public void acceptFileNodeListForFolderPath(String folderPath) {
        LogWD.writeMsg(this, 32768, "acceptFileNodeListForFolderPath() folderPath = " + folderPath);
        // The local path is decoded in the same way before it is listed.
        File folderfile = new File(UtilTools.getUTF8CodeInfoFromURL(folderPath));
        FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
        // Each entry becomes a file node, the nodes are saved as child tasks, and the node array
        // is cleared afterwards.
        fileNodeArrayManage.addLocalFileInfoToArray(folderfile.listFiles(), 4);
        saveChildTransferTaskInfo(fileNodeArrayManage.getFileNodeArray());
        fileNodeArrayManage.getFileNodeArray().clear();
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The folder now exists on the device, so the success handler runs before copying begins,
        // the same order as on the USB path.
        if (tasksend.getTaskSendInfo().getTaskTypeID() == TASK_TYPE_MKCOL) {
            createFolderSuccessHandle();
            beginCopyTaskHandle();
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // A failed MKCOL reports failure, and no copying starts for this folder.
        if (tasksend.getTaskSendInfo().getTaskTypeID() == TASK_TYPE_MKCOL) {
            createFolderFauilHandle();
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions are treated like errors, so an MKCOL that throws also ends in the failure
        // handler.
        recallHandleError(tasksend, taskreceive);
    }

    /**
     * Progress answers are ignored, because making a folder has only a final result.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }
}
