/*
 * Polls the device for its internet LED status and reports to a Handler with what code 0 (refresh
 * the view) and what code 1 (poll again). sendGetLedStatus sends task 2232 through the communicate
 * singleton and passes this object as the callback. On success the status is cached, 0 is posted
 * only when the status has changed, and the next 1 is scheduled two minutes later. Most errors
 * schedule a retry after two seconds instead.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;

import com.wd.jnibean.receivestruct.receivewifinetstruct.LedStatus;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetLedStatus;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * @title		网络状态查询逻辑处理(外网是否连接)
 * @describe	直接处理网络状态查询逻辑
 *
 */
public class NetworkStatusLogicHandler implements IRecallHandle
{
	public static final int								GET_LED_STATUS_ERROR_DELAY			= 2000;				//2s
	public static final int								GET_LED_STATUS_DELAY_TWO_MINUTES	= 120000;			//2m
	
	private Handler										mCmdHandler							= null;
	/**
	 * Starts at -2 before any reply, so a first reply of 0 or 1 counts as a change.
	 * setLedDisconnect forces the value to 1.
	 */
	private int 										led_status							= -2;

	public NetworkStatusLogicHandler(Handler handler)
	{
		mCmdHandler = handler;
	}
	
	// 消息 0: 刷新led状态, 1: 查询led状态
	public void sendGetLedStatus()
	{
		// Removing any queued message 1 first keeps at most one poll tick pending when a query is
		// started early.
		mCmdHandler.removeMessages(1);
		int port = 80;
		if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP().equals("127.0.0.1"))
		{
			port = 8080;
		}
		GetLedStatus mGetLedStatus = new GetLedStatus(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), port);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2232, 1, mGetLedStatus);
	}
	
	/**
	 * 获取当前led status
	 * @return -2:未初始化
	 * 		   0:已连接
	 * 		   1:未连接
	 */
	public int getLedStatus()
	{
		return led_status;
	}
	
	/**
	 * 将当前led status设为未连接状态
	 */
	public void setLedDisconnect()
	{
		led_status = 1;
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) 
	{
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 2232)
		{
			LedStatus mLedStatus = (LedStatus)taskreceive.getReceiveData();
			
			// Example: with -2 cached, a reply of 0 stores 0 and posts message 0. A second reply
			// of 0 posts nothing and only reschedules the tick.
			if(mLedStatus.getInternetLedStatus() != led_status )
			{
				led_status =mLedStatus.getInternetLedStatus();
				mCmdHandler.removeMessages(0);
				mCmdHandler.sendEmptyMessage(0);
			}
			
			mCmdHandler.removeMessages(1);
			mCmdHandler.sendEmptyMessageDelayed(1, 
					GET_LED_STATUS_DELAY_TWO_MINUTES);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) 
	{
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 2232)
		{
			// These two error codes end polling, because no retry tick is posted for them. Any
			// other error retries after 2000 ms.
			if(taskreceive.getErrorinfo().getErrCode() != ErrorInfo.ERROR_CODE_NO_USERNAME_LOGIN &&
					taskreceive.getErrorinfo().getErrCode() != ErrorInfo.IDC_STRING_DEVICE_ERROR_20101602)
			{
				mCmdHandler.sendEmptyMessageDelayed(1, 
						GET_LED_STATUS_ERROR_DELAY);
			}
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) 
	{
		recallHandleError(tasksend, taskreceive);
	}


	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) 
	{
		
	}
}
