package valsadex.LibRelated.communicatemodule;

import android.os.Handler;
import android.os.Looper;

import com.wd.jni.DeviceCommunicate;
import com.wd.jnibean.registerinfo.RegisterDeviceStatus;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.sendstruct.SendStruct;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton around the device's command link. Each command goes out as a TaskSend holding its
 * type id, command id and parameters, with the sender as its W-param; the answer comes back to the
 * sender's IRecallHandle as success (recall type 1), progress (2), error (3) or exception (4).
 * A logged-in device going away or coming back goes to MainFrameHandleInstance.
 */
public class DeviceCommunicateJniLibInstance implements DeviceCommunicate.Recall, DeviceCommunicate.StatusRecall {
	private static DeviceCommunicateJniLibInstance instance = null;
	private static Lock reentantLock = new ReentrantLock();

	private DeviceCommunicate devCommInter = new DeviceCommunicate();
	private boolean isLog = false;
	private String logPath = "";

	public static DeviceCommunicateJniLibInstance getInstance() {
		if (instance == null) {
			try {
				reentantLock.lock();
				if (instance == null) {
					instance = new DeviceCommunicateJniLibInstance();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return instance;
	}

	private DeviceCommunicateJniLibInstance() {
	}

	public void setIsLog(boolean isLog, String logPath) {
		LogWD.writeMsg(this, 2, "setIsLog() isLog = " + isLog + " logPath = " + logPath);
		this.isLog = isLog;
		this.logPath = logPath;
	}

	public void initDeviceCommunicateInter() {
		LogWD.writeMsg(this, 2, "initDeviceCommunicateInter()");
		devCommInter = new DeviceCommunicate();
		devCommInter.TsSetStatusRecall(this);
	}

	/**
	 * The link's report that the logged-in device went away or came back, handed on on the main thread, as the
	 * commands' answers are (WiFiCmdBasicHandle), so that the two keep the order they happen in.
	 */
	@Override
	public void deviceStatusChange(final RegisterDeviceStatus status) {
		LogWD.writeMsg(this, 2, "deviceStatusChange() status = " + status.getStatus());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				MainFrameHandleInstance.getInstance().deviceStatusChangeHandle(status);
			}
		});
	}

	public DeviceCommunicate getDevCommInter() {
		return devCommInter;
	}

	/**
	 * Logs in to the device; returns when the device has answered, with the result in taskRec.
	 */
	public void sendRegisterDeviceCommand(RegisterInfo registerInfo, TaskReceive taskRec) {
		LogWD.writeMsg(this, 2, "sendRegisterDeviceCommand() ID = " + registerInfo.getID() + " IP = " + registerInfo.getIP());
		devCommInter.TsRegisterDevice(registerInfo, taskRec);
	}

	public void sendUnRegisterDeviceCommand(RegisterInfo registerInfo) {
		LogWD.writeMsg(this, 2, "sendUnRegisterDeviceCommand()");
		if (registerInfo != null) {
			devCommInter.TsUnRegisterDevice(registerInfo);
		}
	}

	public void sendTaskSendcommand(Object requestObj, int taskTypeID, Object taskPara) {
		sendTaskSendcommand(requestObj, taskTypeID, 1, taskPara, 0L);
	}

	public void sendTaskSendcommand(Object requestObj, int taskTypeID, Object taskPara, String deviceSN) {
		sendTaskSendcommand(requestObj, taskTypeID, 1, taskPara, 0L);
	}

	public void sendTaskSendcommand(Object requestObj, int taskTypeID, int taskCmdID, Object taskPara) {
		sendTaskSendcommand(requestObj, taskTypeID, taskCmdID, taskPara, 0L);
	}

	public void sendTaskSendcommand(Object requestObj, int taskTypeID, int taskCmdID, Object taskPara, long taskID) {
		LogWD.writeMsg(this, 2, "sendTaskSendcommand() taskTypeID = " + taskTypeID + " taskCmdID = " + taskCmdID);
		TaskSendInfo info = new TaskSendInfo();
		info.setTaskTypeID(taskTypeID);
		info.setTaskCmdID(taskCmdID);
		info.setTaskPara(taskPara);
		TaskSend taskSend = new TaskSend();
		if (taskPara instanceof SendStruct) {
			taskSend.setID(((SendStruct) taskPara).getIP());
		}
		taskSend.setTaskSendInfo(info);
		taskSend.setTaskWParam(requestObj);
		taskSend.setTaskID(taskID);
		devCommInter.TsSendTask(taskSend, this);
	}

	/**
	 * The link's answer, handed to the sender that the command carries.
	 */
	@Override
	public void recall(TaskSend taskSend, TaskReceive taskReceive) {
		Object requestObj = taskSend.getTaskWParam();
		if (!(requestObj instanceof IRecallHandle)) {
			return;
		}
		IRecallHandle handle = (IRecallHandle) requestObj;
		try {
			switch (taskReceive.getRecallType()) {
			case 1:
				handle.recallHandleSuccess(taskSend, taskReceive);
				break;
			case 2:
				handle.recallHandleProcess(taskSend, taskReceive);
				break;
			case 3:
				handle.recallHandleError(taskSend, taskReceive);
				break;
			default:
				handle.recallHandleException(taskSend, taskReceive);
				break;
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}
}
