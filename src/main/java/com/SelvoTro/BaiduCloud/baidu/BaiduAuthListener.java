/*
 * Callback contract for Baidu authentication, sync and task results: OnResult receives one of the
 * codes below together with a payload object.
 */
package com.SelvoTro.BaiduCloud.baidu;

public interface BaiduAuthListener {
	
	/**百度认证successs**/
	public static final int RESULT_AUTH_SUCCESS = 0x0;
	/**百度认证fail**/
	public static final int RESULT_AUTH_ERROR = 0xb;
	/**百度认证注销fail**/
	public static final int RESULT_LOGINOUT_ERROR = 0xd;
	/**百度认证注销success**/
	public static final int RESULT_LOGINOUT_SUCCESS = 0xc;
	
	/**同步success**/
	public static final int RESULT_SYNC_SUCCESS = 0xe;
	
	/**同步fail**/
	public static final int RESULT_SYNC_ERROR = 0xf;
	
	//取消认证操作
	public static final int RESULT_AUTH_CALCELL = 0x12;
	
	//查询任务
	public static final int RESULT_QUARE_TASK = 0x10;
	
	//单一添加任务
	public static final int RESULT_SINGLE_TASK = 0x11;
	/**多任务添加success**/
	public static final int RESULT_MULIT_SUCCESS = 0x13;
	/**多任务添加fail**/
	public static final int RESULT_MULIT_ERROR = 0x14;
	/**显示主界面动画**/
	public static final int RESULT_SHOW_LOGINVIEW = 0x15;
	
	/**
	 * Each code has a distinct value, so a receiver can switch on result directly.
	 */
	public void OnResult(int result, Object obj);
	

}
