/*
 * Fetches the registered user's directory list from the device and keeps it both in this object
 * and in the shared registered-user record. getDlanRootPathInfo sends task type 410 with this
 * object as the callback, and the communication layer then calls one of the recallHandle methods.
 * Only a success for 410 fills mAclDirList. Error and exception results clear the local field but
 * leave the shared record as it was, so getDlnaFileList returns null until a request succeeds.
 */
package valsadex.BasicHandleRelated.backup.mediafile;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class GetDlnaRootPathInfoDataLayer implements IRecallHandle{

	/**
	 * Last received list. It is null before any success and after an error or exception for task
	 * 410, and it can also be replaced through setDlnaFileList.
	 */
	private AclDirList mAclDirList ;
	public GetDlnaRootPathInfoDataLayer()
	{
		
	}
	
	public void getDlanRootPathInfo()
	{
		// User name, device IP and port all come from the singleton's current registration, so
		// that registration must be filled in before this call.
		GetUserDirList GUDirList = new GetUserDirList(
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(), 
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), 
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		
		// Passing this makes the object the receiver of the result callbacks for task 410.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410,GUDirList);
	}
	
	
	
	/**
	 * 登录命令回调处理，
	 * 
	 * 获得用户家目录，并保存：
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		switch(tasksend.getTaskSendInfo().getTaskTypeID())
		{
		case 410:
			
			LogWD.writeMsg(this, android.util.Log.VERBOSE, "Login last step handler get root list and save userInfo" + "   __recallHandleSuccess__");
			
			// The same list object is stored locally and handed to the registration record.
			mAclDirList = (AclDirList) taskreceive.getReceiveData();
			RegistDeviceUserInfo reDeviceUserInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
			reDeviceUserInfo.setmAclDirList(this.mAclDirList);
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		switch(tasksend.getTaskSendInfo().getTaskTypeID())
		{
		case 410:
			
			// Only the local copy is dropped; the list saved earlier in the registration record
			// stays.
			mAclDirList = null;		
			
			break;
		}
		
	}
	
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions get the same treatment as errors.
		recallHandleError(tasksend,taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}
	

	/**
	 * 获取当前DLNA Root List  TreeView数据类
	 * 
	 * @return AclDirList 
	 */
	public AclDirList getDlnaFileList()
	{
		return this.mAclDirList;
	}

	
	public void setDlnaFileList(AclDirList mtAclDirList)
	{
		this.mAclDirList = mtAclDirList;
	}
	

}
