package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;
import android.os.Looper;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Common part of the setting handles: sends one device command to the registered device and
 * hands the answer to the page's WiFiCmdRecallHandle with the command's id, on the main thread; the
 * received data is kept by the subclass in saveReceiveData.
 */
public abstract class WiFiCmdBasicHandle implements IRecallHandle {
	protected WiFiCmdRecallHandle mRecallHandle;
	private long mErrorCode = 0;
	private String mErrorInfo = "";

	protected WiFiCmdBasicHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public void setRecallHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	public long getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	protected String getDeviceIP() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
	}

	protected int getDevicePort() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	protected void sendCommand(int commandID, Object sendStruct) {
		sendCommand(commandID, 1, sendStruct);
	}

	protected void sendCommand(int commandID, int requestID, Object sendStruct) {
		LogWD.writeMsg(this, 32, "sendCommand() commandID = " + commandID);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, commandID, requestID, sendStruct);
	}

	/** Keeps what the device answered to the command; called before the page is told. */
	protected abstract void saveReceiveData(int commandID, Object receiveData);

	@Override
	public void recallHandleSuccess(TaskSend tasksend, final TaskReceive taskreceive) {
		final int commandID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 32, "recallHandleSuccess() commandID = " + commandID);
		// the pages read their answers on the main thread, where they touch their views
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				saveReceiveData(commandID, taskreceive.getReceiveData());
				if (mRecallHandle != null) {
					mRecallHandle.successRecall(commandID);
				}
			}
		});
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		final int commandID = tasksend.getTaskSendInfo().getTaskTypeID();
		mErrorCode = taskreceive.getErrorinfo().getErrCode();
		mErrorInfo = GetRecErrorInfo.getErrorString(WDApplication.getInstance(), mErrorCode);
		LogWD.writeMsg(this, 32, "recallHandleError() commandID = " + commandID + " errorCode = " + mErrorCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mRecallHandle != null) {
					mRecallHandle.errorRecall(commandID);
				}
			}
		});
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
