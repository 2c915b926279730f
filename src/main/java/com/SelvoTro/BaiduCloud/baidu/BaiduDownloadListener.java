/*
 * Callback contract for cloud download task queries: implementers get one of the result codes
 * declared here together with an untyped payload.
 */
package com.SelvoTro.BaiduCloud.baidu;

public interface BaiduDownloadListener {
	
	public final static int RESULT_QUARE_BAIDU_TASK_SUCCESS=1;  ///请求百度状态成功
	public final static int RESULT_QUARE_BAIDU_TASK_FAIL=2;     ///请求百度状态失败
	public final static int RESULT_QUARE_DEVICE_TASK_SUCCESS=3;   ///请求设备查询列表状态成功
	public final static int RESULT_QUARE_DEVICE_TASK_FAIL=4;    ///请求设备查询列表状态失败
	public final static int RESULT_CANCEL_TASK_SUCCESS=5;      ///任务取消成功
	/**
	 * The payload's type is not fixed here, so read it together with the state code.
	 */
	public void OnResult(int state,Object object);


}
