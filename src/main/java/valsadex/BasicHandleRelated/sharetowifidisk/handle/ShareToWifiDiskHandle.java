/*
 * Finds the default landing folder for shared-in files. It sends a 410 request for the registered
 * user, with this object as the callback. Each outcome ends in exactly one message to the screen's
 * handler: REFLUSH_PATH with the first folder's path, or HIDE_PROGRESS_WAIT otherwise.
 */
package valsadex.BasicHandleRelated.sharetowifidisk.handle;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Finds where files shared into the program land by default: the first folder the logged-in
 * user may use on the device (command 410, the user's folders). The screen hears
 * HANDLER_REFLUSH_PATH with that path, or HANDLER_HIDE_PROGRESS_WAIT when there is none.
 */
public class ShareToWifiDiskHandle implements IRecallHandle
{
	private Handler mHandler;

	public ShareToWifiDiskHandle(Handler handler)
	{
		mHandler = handler;
	}

	public void sendGetRootFirstDivcePath()
	{
		LogWD.writeMsg(this, 4096, "sendGetRootFirstDivcePath()");
		try
		{
			// If no device or user is registered, this chain throws. The catch hides the progress
			// so the screen doesn't wait forever.
			GetUserDirList getUserDirList = new GetUserDirList(
					RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
					RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
					RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, getUserDirList);
		}
		catch (Exception e)
		{
			LogWD.writeMsg(this, 4096, "sendGetRootFirstDivcePath() no device: " + e);
			mHandler.sendEmptyMessage(ShareToWifiDiskActivity.HANDLER_HIDE_PROGRESS_WAIT);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
	{
		AclDirList dirList = (AclDirList) taskreceive.getReceiveData();
		// A null reply or an empty folder list gives no path, so only the progress is hidden.
		if (dirList == null || dirList.getListAclInfo() == null || dirList.getListAclInfo().isEmpty())
		{
			mHandler.sendEmptyMessage(ShareToWifiDiskActivity.HANDLER_HIDE_PROGRESS_WAIT);
			return;
		}
		Message msg = mHandler.obtainMessage(ShareToWifiDiskActivity.HANDLER_REFLUSH_PATH);
		msg.arg1 = -1;
		msg.arg2 = -1;
		// Only the first folder's path is used; any others in the list are ignored.
		msg.obj = dirList.getListAclInfo().get(0).getPath();
		mHandler.sendMessage(msg);
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
	{
		mHandler.sendEmptyMessage(ShareToWifiDiskActivity.HANDLER_HIDE_PROGRESS_WAIT);
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
	{
		// Exceptions are treated like errors: the progress is hidden and no path is sent.
		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * Progress reports carry nothing this handle uses.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
	{
	}
}
