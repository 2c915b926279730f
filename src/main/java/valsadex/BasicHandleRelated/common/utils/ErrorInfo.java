/*
 * Holds numeric error codes as public static long fields, grouped by origin: HTTP statuses 404 and
 * 405, device command codes in the 201xxxxx range, local client errors from 20000001, and
 * signalling codes from 201406001. GetRecErrorInfo compares a received code against these fields
 * with ==, so codes only matter through their numeric value, and two fields holding the same
 * number cannot be told apart. The fields are not final, so any code can reassign them, and such a
 * change is seen by every later comparison.
 */
package valsadex.BasicHandleRelated.common.utils;

/**
 * 错误信息
 */
public class ErrorInfo {
	/**
	 * 错误的方法 405
	 */
	public static long METHOD_NOT_ALLOWED = 405;
	/**
	 * 未找到方法 404
	 */
	public static long METHOD_NOT_FOUND = 404;

	/**
	 * Holds the same number as ERROR_CODE_HTTP_HEADER_RESPONSE, so a received 20000005 equals both
	 * fields.
	 */
	public static long IDC_STRING_DEVICE_ERROE_20000005 = 20000005;

	/**
	 * Command无法重复执行指令
	 */
	public static long IDC_STRING_DEVICE_ERROR_20101602 = 20101602;

	/**
	 * 修改密码时，原密码不对
	 */
	public static long IDC_STRING_DEVICE_ERROE_20103209 = 20103209;

	/**
	 * Holds the same number as ERROR_CODE_DEVICE_OFFLNE. GetRecErrorInfo tests this field, so an
	 * offline code gets the generic device error message.
	 */
	public static long IDC_STRING_DEVICE_ERROE_20000001 = 20000001;

	/**
	 * Command无法执行用户不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104000 = 20104000;

	/**
	 * Command无法执行用户不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104001 = 20104001;
	public static long IDC_STRING_DEVICE_ERROE_20104002 = 20104001;

	/**
	 * 用户已存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104010 = 20104010;

	/**
	 * 路径不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104011 = 20104011;

	/**
	 * 路径已存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104012 = 20104012;

	/**
	 * 权限已被分配
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104013 = 20104013;

	/**
	 * 路径下有子文件夹无法删除
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104014 = 20104014;

	/**
	 * 输入用户名和密码错误
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104030 = 20104030;

	/**
	 * 用户名和密码对应的用户类型为空
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104031 = 20104031;

	/**
	 * 用户名和密码对应的用户无权限
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104032 = 20104032;

	/**
	 * 密码输入错误
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104033 = 20104033;

	/**
	 * 密码有空格错误
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104035 = 20104035;

	/**
	 * 添加用户时账户名不规范
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104040 = 20104040;

	/**
	 * 添加用户时账户存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104100 = 20104100;

	/**
	 * 移除用户时账户不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104110 = 20104110;

	/**
	 * 移除用户时账户不能是admin
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104111 = 20104111;

	/**
	 * 用户已登录无需重新登录
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104120 = 20104120;

	/**
	 * 修改用户信息时账户不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104200 = 20104200;

	/**
	 * 修改用户信息时账户不能是AMDIN
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104201 = 20104201;

	/**
	 * 共享路径不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104210 = 20104210;

	/**
	 * 权限分配时 出现同账户同路径使用多个权限
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104211 = 20104211;

	/**
	 * 修改共享路径时 路径不存在
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104220 = 20104220;

	/**
	 * 删除共享路径时 用户账号不能是管理员账号
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104230 = 20104230;

	/**
	 * 用户名为空
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104240 = 20104240;

	/**
	 * 用户名密码长度超过限制
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104241 = 20104241;

	/**
	 * 用户名错误
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104242 = 20104242;

	/**
	 * 密码错误 密码有空格错误
	 */
	public static long IDC_STRING_DEVICE_ERROE_20104243 = 20104243;

	// -----------------------本地错误------------------------
	/**
	 * 设备离线
	 */
	public static long ERROR_CODE_DEVICE_OFFLNE = 20000001;

	/**
	 * 设备不存在
	 */

	public static long ERROR_CODE_DEVICE_NOEXIST = 20000002;

	/**
	 * HTTP连接不成功
	 */
	public static long ERROR_CODE_HTTP_CONNECT = 20000003;

	/**
	 * HTTP 发送头部请求不成功
	 */
	public static long ERROR_CODE_HTTP_HEADER_REQUIRE = 20000004;

	/**
	 * HTTP 接收头部响应不成功
	 */
	public static long ERROR_CODE_HTTP_HEADER_RESPONSE = 20000005;

	/**
	 * HTTP 接收 对应头的文件数据不成功
	 */
	public static long ERROR_CODE_HTTP_CONTEXT_RECEIVE = 20000006;

	/**
	 * 无法打开本地文件
	 */
	public static long ERROR_CODE_UPLOAD_FILE_OPEN = 20000007;

	/**
	 * 上传文件头部组装失败
	 */
	public static long ERROR_CODE_UPLOAD_FILE_FRONT = 20000008;

	/**
	 * 上传文件BBody出错
	 */
	public static long ERROR_CODE_UPLOAD_FILE_BODY = 20000009;

	/**
	 * 上传文件流出错
	 */
	public static long ERROR_CODE_UPLOAD_FILE_STREAM = 20000010;

	/**
	 * 上传文件尾部组装出错
	 */
	public static long ERROR_CODE_UPLOAD_FILE_BEHIND = 20000011;

	/**
	 * 无法打开本地下载文件
	 */
	public static long ERROR_CODE_DOWN_FILE_OPEN = 20000012;

	/**
	 * 下载文件的文件流出错
	 */
	public static long ERROR_CODE_DOWN_FILE_RECEIVE = 20000013;

	/**
	 * 命令模块抛出异常
	 */
	public static long ERROR_CODE_COMMAND_EXCEPTION = 20000014;

	/**
	 * 退出线程
	 */
	public static long ERROR_CODE_EXIT_THREAD = 20000015;

	/**
	 * 密码有空格
	 */
	public static long ERROR_CODE_LOGIN_PASSWORD_SPACE = 20000016;

	/**
	 * 无用户名登录错误
	 */
	public static long ERROR_CODE_NO_USERNAME_LOGIN = 20100000;

	/**
	 * 远程登录失败
	 */
	public static long ERROR_CODE_REMOTE_LOGIN_FAILED = 20000101;
	

	//////////收到信令码/////////////
	public static long ERROR_SUA_INV_CONNECT = 201406001;
	/**用户没有登录*/
	public static long ERROR_SUA_INV_INVEXIST = 201406002;
	/**用户不在线*/
	public static long ERROR_SUA_INV_DEVICE_OFFLINE = 201406003;
	/**连接设备超时*/
	public static long ERROR_SUA_INV_DEVICE_TIMEOUT = 201406004;
	/**点到点打洞连接超时*/
	public static long ERROR_SUA_INV_TIMEOUT = 201406005;
	/*点到点打洞为通过SIP控制信令SIPINFO交换消息时失败*/
	public static long ERROR_SUA_INV_SIPERR = 201406006;
	/*点到点打洞为远程SIP错误，消息已经由远端终端发出，但是后来他的状态基本没有改变*/
	public static long ERROR_SUA_INV_SIP_TERR = 201406007;
	/*点到点打洞尽管你能够使用SIP控制信令SIPINFO，但是没有使用或者没有必要发送点对点打洞信息，因为RTP已经接收到了远端端点的流，或者你已经发送了本地从信令控件中获得的点到点打洞信令*/
	public static long ERROR_SUA_INV_ICE_TIMEOUT = 201406008;
}
