/*
 * Drives a one-key SD card backup on the device by sending start, cancel and progress commands
 * through WifiDiskWebDavJNIDaoImpl, passing itself as the callback for every command. Replies
 * arrive in recallHandleSuccess and recallHandleError, which switch on the task type ID of the
 * command that was sent. The handlers turn the reply's start flag into status and progress
 * broadcasts on the stored Context, and keep the last progress in the "OneSaveState" preferences.
 * A start flag of 0 keeps a polling loop going, where each progress reply schedules the next
 * request. isCancelBackup is shared between the send methods and the reply handling.
 */
package com.SelvoTro.backupsdcard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wd.jnibean.receivestruct.receivestoragestruct.SDBackupSchduleInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

class OneSaveHanlder implements IRecallHandle{

	
	private WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = null;
	/**
	 * Optional listener that stays null until setIRecallHandle is called; it is told the type ID
	 * after every success or error reply.
	 */
	private WiFiCmdRecallHandle wifiCmdRecallHandle = null;
	static final String UPDATE_ACTION_SDSTATUS = "updatesdstatus";
	static final String UPDATE_ACTION_PROGRESS = "getProgress";
	static final String UPDATE_FLAG_STATUS = "sdstatus";
	static final String UPDATE_FLAG_PROGRESS = "progress";
	static final String UPDATE_FLAG_STARTFLAG = "startflag";
	/**
	 * Set by the cancel command and cleared by the start command, then read when a start reply
	 * (628) arrives.
	 */
	private boolean isCancelBackup = false;
	/**
	 * Editor created once in the constructor and reused for every commit below.
	 */
	private SharedPreferences.Editor edit;
	private Context mContext;

	OneSaveHanlder(Context context) {
		LogWD.writeMsg(this, 32768, "OneSaveHanlder()");
		wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
		mContext = context;
		initSharePreference(context);
	}

	/**
	 * The preferences hold currentProgress and currentStartFlag; they are written on each progress
	 * reply and reset to 0 and 2 when a progress request fails.
	 */
	private void initSharePreference(Context context) {
		LogWD.writeMsg(this, 32768, "initSharePreference()");
		SharedPreferences preference = context.getSharedPreferences(
				"OneSaveState", Context.MODE_PRIVATE);
		edit = preference.edit();
	}

	public void setIRecallHandle(WiFiCmdRecallHandle wifiCmdRecallHandle) {
		LogWD.writeMsg(this, 32768, "setIRecallHandle()");
		this.wifiCmdRecallHandle = wifiCmdRecallHandle;
	}

	/**
	 * 发送开始一键存储指令
	 */
	public void sendOneSaveInfo() {
		LogWD.writeMsg(this, 32768, "sendOneSaveInfo()");
		// Cleared before sending, so a cancel from an earlier run does not turn this run's start
		// reply into status 3.
		isCancelBackup = false;
		wifiDJniDaoImpl.sendOneSaveInfo(this);

	}

	/**
	 * 发送取消一键存储指令
	 */
	public void sendCancelOneSaveInfo() {
		LogWD.writeMsg(this, 32768, "sendCancelOneSaveInfo()");
		isCancelBackup = true;
		wifiDJniDaoImpl.sendCancelOneSaveInfo(this);
	}

	/**
	 * 发送获取备份进度指令
	 */
	public void sendGetOneSaveProgress() {
		LogWD.writeMsg(this, 32768, "sendGetOneSaveProgress()");
		wifiDJniDaoImpl.sendGetOneSaveProgress(this);
	}

	/**
	 * 处理一键备份开始之后接受到的消息
	 */
	private void statsHandleOneSave(int startflag) {
		LogWD.writeMsg(this, 32768,
				"statsHandleOneSave() startflag = " + startflag);
		// Flag 0 sends the first progress request at once; flags 1 to 4 are only forwarded as a
		// status broadcast; any other value is ignored.
		switch (startflag) {
		case 0:
			LogWD.writeMsg(this, 32768, "statsHandleOneSave() 开始拷贝");
			sendGetOneSaveProgress();
			break;
		case 1:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 2:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 3:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 4:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;

		default:
			break;
		}
	}

	/**
	 * 处理获取备份进度的返回值标识
	 */
	private void statsHandleOneSaveProgress(int startflag) {
		LogWD.writeMsg(this, 32768,
				"statsHandleOneSaveProgress() startflag = " + startflag);
		// Flag 0 schedules another progress request, so polling goes on until a reply carries
		// another flag or the request fails. For example, replies with flags 0, 0 and 3 give two
		// delayed requests, then a status broadcast of 3 and no further polling.
		switch (startflag) {
		case 0:
			LogWD.writeMsg(this, 32768,
					"statsHandleOneSaveProgress() 发送请求进度");
			// A new thread is started so the 2000 ms wait does not block the thread that delivered
			// the reply; each flag-0 reply starts exactly one such thread.
			new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						sendGetOneSaveProgress();
					} catch (InterruptedException e) {
						LogWD.writeMsg(e);
					}
				}

			}.start();
			break;
		case 1:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 2:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 3:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;
		case 4:
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, startflag);
			break;

		default:
			break;
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// The type ID is read from the command that was sent, not from the reply.
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 32768,
				"recallHandleSuccess() successTypeID = " + successTypeID);
		switch (successTypeID) {
		case 628:// 一键备份开始
			// If cancel was requested after start was sent, the start reply broadcasts status 3
			// and no progress polling begins.
			if (isCancelBackup) {
				sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, 3);
				break;
			}
			SDBackupSchduleInfo sDBackupSchduleInfo1 = (SDBackupSchduleInfo) taskreceive
					.getReceiveData();
			int startflag = sDBackupSchduleInfo1.getStartflag();
			LogWD.writeMsg(this, 32768,
					"recallHandleSuccess() 一键备份开始成功 startflag = "
							+ startflag);
			statsHandleOneSave(startflag);
			break;

		case 629:// 获取备份进度
			SDBackupSchduleInfo sDBackupSchduleInfo = (SDBackupSchduleInfo) taskreceive
					.getReceiveData();
			int startflag2 = sDBackupSchduleInfo.getStartflag();
			int progress = sDBackupSchduleInfo.getSchdule();
			LogWD.writeMsg(this, 32768,
					"recallHandleSuccess() 一键备份获取进度成功 progress = " + progress
							+ " startflag = " + startflag2);
			// commit writes the values synchronously, so they are stored before the progress
			// broadcast goes out.
			edit.putInt("currentProgress", progress);
			edit.putInt("currentStartFlag", startflag2);
			edit.commit();
			// The progress broadcast is sent for every progress reply, before the flag decides
			// whether to poll again or to send a status broadcast.
			sendprogressBroadcast(UPDATE_ACTION_PROGRESS, progress, startflag2);
			statsHandleOneSaveProgress(startflag2);
			break;
		}

		// The listener is notified for every type ID, including IDs that the switch does not
		// handle.
		if (wifiCmdRecallHandle != null)
			wifiCmdRecallHandle.successRecall(successTypeID);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errCode = taskreceive.getErrorinfo().getErrCode();
		int recallType = taskreceive.getRecallType();
		String errString = taskreceive.getErrorinfo().getErrString();
		LogWD.writeMsg(this, 32768,
				"recallHandleSuccess() errorTypeID = " + errorTypeID
						+ " errCode = " + errCode + " recallType = "
						+ recallType + " errString = " + errString);
		switch (errorTypeID) {
		case 628:// 一键备份开始
			// A failed start reply is reported with the same status value 2 that the progress
			// failure path uses.
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, 2);
			LogWD.writeMsg(this, 32768,
					"recallHandleSuccess() 一键备份开始失败");
			break;
		case 629:// 获取备份进度
			// A failed progress request stores progress 0 with flag 2, matching the status value
			// broadcast just after.
			edit.putInt("currentProgress", 0);
			edit.putInt("currentStartFlag", 2);
			edit.commit();
			sendStatusBroadcast(UPDATE_ACTION_SDSTATUS, 2);
			LogWD.writeMsg(this, 32768,
					"recallHandleSuccess() 备份失败");
			break;
		default:
			break;
		}
		if (wifiCmdRecallHandle != null)
			wifiCmdRecallHandle.errorRecall(errorTypeID);
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exception replies are only logged: no broadcast is sent and the listener is not called.
		LogWD.writeMsg(this, 32768, "recallHandleException()");
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		// Process callbacks are only logged.
		LogWD.writeMsg(this, 32768, "recallHandleProcess()");
	}

	/**
	 * The intent carries the progress under "progress" and the raw flag under "startflag".
	 */
	private void sendprogressBroadcast(String action, int progress, int startflag) {
		LogWD.writeMsg(this, 32768, "sendprogressBroadcast()");
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(UPDATE_FLAG_PROGRESS, progress);
		intent.putExtra(UPDATE_FLAG_STARTFLAG, startflag);
		mContext.sendBroadcast(intent);
	}

	/**
	 * The intent carries the flag under "sdstatus".
	 */
	private void sendStatusBroadcast(String action, int startflag) {
		LogWD.writeMsg(this, 32768, "sendStatusBroadcast()");
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(UPDATE_FLAG_STATUS, startflag);
		mContext.sendBroadcast(intent);
	}

}
