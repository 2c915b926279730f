/*
 * Deletes the shown picture from a remote device for the picture player. deleteFile runs the
 * parent's deletion step, then sends a WebDAV DeleteFile task of type 2114 to the registered
 * device's IP and port, with this object as the callback. The callbacks act only on type 2114
 * tasks. On success the callback rebuilds an http URL from the task's IP and path, updates
 * favourite and top records, removes the local cached copy and notifies the listener. Error and
 * exception both report failure.
 */
package com.SelvoTro.PhotoPlayer.showview.handleLayer;

import com.SelvoTro.PhotoPlayer.showview.handleLayer.iface.IPicturePlayerDeleteFileFinished;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

public class PicturePlayerDeviceDataHandler extends PicturePlayerDataHandler implements IRecallHandle {

    public PicturePlayerDeviceDataHandler(IPicturePlayerDeleteFileFinished iPicturePlayerDeleteFileFinished, FileNode showFileNode) {
        super(iPicturePlayerDeleteFileFinished, showFileNode);
    }


    @Override
    public void deleteFile() {
        super.deleteFile();
        // The device-side path of the node chosen for deletion; the callbacks later read it back
        // from the task, not from this field.
        String filePathString  = mCurrDeleteFileNode.getFileDevPath();
        DeleteFile deleteFile = new DeleteFile(filePathString,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Passing this makes the recall methods below receive the outcome; 2114 is the same task
        // type they check for.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 1, deleteFile);
    }


    private void deleteLocalCacheFile() {
        File fileManager = new File(mCurrDeleteFileNode.acceptFileLocalSavePath());
        if (fileManager.exists()) {
            fileManager.delete();
        }
    }

    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        if (mIPicturePlayerDeleteFileFinished != null) {
            // Other task types reaching this callback are ignored, as is everything when no
            // listener is set.
            if (taskSend.getTaskSendInfo().getTaskTypeID() == 2114) {
                String ipString    = ((DeleteFile)taskSend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getIP();
                String filePathStr = ((DeleteFile)taskSend.getTaskSendInfo().getTaskPara()).getSendWebDavParam().getOpt();
                filePathStr  = "http://" + ipString + AppPathInfo.HTTP_PORT_WEBDAV + filePathStr;
                updateDeleteFavAndTop(filePathStr);
                deleteLocalCacheFile();
                mIPicturePlayerDeleteFileFinished.deleteFileSuccess();
            }
        }
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        if (taskSend.getTaskSendInfo().getTaskTypeID() == 2114) {
            // Failure is reported with an empty message string.
            mIPicturePlayerDeleteFileFinished.deleteFileFailed("");
        }
    }

    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        // Exceptions are handled exactly like errors, so the listener sees one failure path.
        recallHandleError(taskSend, taskReceive);
    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {

    }


}
