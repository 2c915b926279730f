/*
 * Sends the device in the login record the phone's UTC offset and the current time in seconds as
 * command 142; the answers are only logged. sendSetZoneTime reads the IP and port from the
 * record's device info bean without a null check, so that bean must already be set.
 */
package valsadex.BasicHandleRelated.zonemanage;

import com.wd.jnibean.sendstruct.sendsystemstruct.SetTimeZone;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.TimeZone;

/**
 * Gives the logged-in device the phone's time zone and time.
 */
public class SetZoneTime implements IRecallHandle {
	public static final int CMD_SET_TIME_ZONE = 142;

	/** The phone's zone as an offset from UTC, for example "GMT+08:00". */
	public static String getPhoneZone(TimeZone timeZone, long time) {
		// getOffset(time) includes daylight saving at that instant. Example: +5:30 is 19800000 ms,
		// which gives 330 minutes and "GMT+05:30"; -3:30 gives -210, so the sign is '-', then 210
		// gives "GMT-03:30".
		int offsetMinutes = timeZone.getOffset(time) / 60000;
		// The sign is taken before abs, so a zero offset gives "GMT+00:00".
		char sign = offsetMinutes < 0 ? '-' : '+';
		offsetMinutes = Math.abs(offsetMinutes);
		return String.format("GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
	}

	public void sendSetZoneTime() {
		long now = System.currentTimeMillis();
		String zone = getPhoneZone(TimeZone.getDefault(), now);
		LogWD.writeMsg(this, 2, "sendSetZoneTime() zone = " + zone);
		String deviceIP = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		// One value of now feeds both the zone and the time, so the two describe the same instant;
		// the time goes out in seconds.
		SetTimeZone setTimeZone = new SetTimeZone(zone, now / 1000, deviceIP, port);
		// Passing this as the request object routes the device's answer to the recall methods
		// below.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, CMD_SET_TIME_ZONE, 1, setTimeZone);
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 2, "recallHandleSuccess()");
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 2, "recallHandleError() errorCode = " + taskreceive.getErrorinfo().getErrCode());
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// An exception is handled like an error: only its error code is logged.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}
}
