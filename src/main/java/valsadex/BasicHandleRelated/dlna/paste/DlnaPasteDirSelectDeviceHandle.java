/*
 * Sends the paste folder picker's requests to the Wi-Fi disk and turns each reply into a message
 * on the picker's handler. Root and child listings store the raw reply in the inherited fields
 * before sending their message, and the handler then reads them through getAdlist or getRwpf.
 * Folder creation carries no data. Failed creation and failed listings send different messages.
 */
package valsadex.BasicHandleRelated.dlna.paste;

import android.os.Handler;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Folder picker over the Wi-Fi disk: the user's folders (410), a folder's listing (2101) and
 * folder creation (2115).
 */
public class DlnaPasteDirSelectDeviceHandle extends DlnaPasteDirSelectHandle implements IRecallHandle {

	private final WifiDiskWebDavJNIDaoImpl mWifiDiskJNIDaoImpl = new WifiDiskWebDavJNIDaoImpl();

	public DlnaPasteDirSelectDeviceHandle(Handler cmdHandler) {
		super(cmdHandler);
	}

	@Override
	public void sendGetRootArray() {
		mWifiDiskJNIDaoImpl.getUdirList(this);
	}

	@Override
	public void sendGetChildFileList(String filePath) {
		mWifiDiskJNIDaoImpl.sendGetChildFileList(filePath, this);
	}

	@Override
	public void sendCreateFolderRequest(String folderPath) {
		mWifiDiskJNIDaoImpl.sendMkcolFolderCommand(folderPath, this);
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		int typeID = taskSend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 8192, "recallHandleSuccess() typeID = " + typeID);
		switch (typeID) {
		case 410:
			// The reply is stored before the message is queued, so the handler reads the new data.
			mAdlist = (AclDirList) taskReceive.getReceiveData();
			mCmdHandler.sendEmptyMessage(1);
			break;
		case 2101:
			mRwpf = (ReceiveWebdavProfindFileList) taskReceive.getReceiveData();
			mCmdHandler.sendEmptyMessage(2);
			break;
		case 2115:
			mCmdHandler.sendEmptyMessage(10);
			break;
		// Replies of any other task type send no message.
		default:
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		int typeID = taskSend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 8192, "recallHandleError() typeID = " + typeID);
		// Message 11 reports a failed creation. Other failures send 6 and leave mAdlist and mRwpf
		// holding their earlier replies.
		if (typeID == 2115) {
			mCmdHandler.sendEmptyMessage(11);
		} else {
			// hides the progress bar; the list on screen stays
			mCmdHandler.sendEmptyMessage(6);
		}
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		// Exceptions send the same messages as errors.
		recallHandleError(taskSend, taskReceive);
	}

	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}
}
