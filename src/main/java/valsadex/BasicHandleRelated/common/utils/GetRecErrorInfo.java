/*
 * Turns a numeric error code from ErrorInfo into a localized message for display. getErrorString
 * walks an if/else chain of == comparisons and looks up the string resource of the first branch
 * that matches. A code that matches no branch yields an empty string.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * 获取收到的错误信息 表示
 * @ClassName: GetRecErrorInfo
 */
public class GetRecErrorInfo {

	/**
	 * 提示错误信息
	 *@Title: getErrorString
	 *@param c 上下文
	 *@param errorID 错误码
	 *@return 错误提示，未匹配时为空字符串
	 */
	public static String getErrorString(Context c, long errorID) {
		String mErrorString = "";
		// Branches are tried in order and the first match wins, so a code listed in two conditions
		// gets the earlier branch's message. Example: 20000001 is both
		// IDC_STRING_DEVICE_ERROE_20000001 and ERROR_CODE_DEVICE_OFFLNE, and it is caught by the
		// group below.
		if (errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20104030
				|| errorID == ErrorInfo.ERROR_CODE_NO_USERNAME_LOGIN)
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_20104030, c);
		else if (errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20104201)
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_20104201, c);
		else if (errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20104220)
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_20104220, c);
		else if ((errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20000001)
				|| (errorID == ErrorInfo.ERROR_CODE_DEVICE_NOEXIST)
				|| (errorID == ErrorInfo.ERROR_CODE_HTTP_CONNECT)
				|| (errorID == ErrorInfo.ERROR_CODE_HTTP_HEADER_REQUIRE)
				|| (errorID == ErrorInfo.ERROR_CODE_HTTP_HEADER_RESPONSE)
				|| (errorID == ErrorInfo.ERROR_CODE_HTTP_CONTEXT_RECEIVE)
				|| (errorID == ErrorInfo.ERROR_CODE_UPLOAD_FILE_OPEN)
				|| (errorID == ErrorInfo.ERROR_CODE_UPLOAD_FILE_FRONT)
				|| (errorID == ErrorInfo.ERROR_CODE_DOWN_FILE_RECEIVE)
				|| (errorID == ErrorInfo.ERROR_CODE_COMMAND_EXCEPTION))
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_20000001, c);
		else if (errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20103209)
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_20103209, c);
		else if (errorID == ErrorInfo.ERROR_CODE_DOWN_FILE_RECEIVE
				|| errorID == ErrorInfo.ERROR_CODE_HTTP_HEADER_RESPONSE) {
			mErrorString = Strings.getString(R.string.Error_MSG_Http_Header_Response, c);
		} else if (errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20104033
				|| errorID == ErrorInfo.IDC_STRING_DEVICE_ERROE_20104035) {
			// Both the wrong-password code and the password-with-spaces code map to the same
			// guest-login-closed message.
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_Login_Guest_Close, c);
		} else if (errorID == ErrorInfo.METHOD_NOT_FOUND) {
			mErrorString = Strings.getString(R.string.Error_MSG_Device_Error_Not_Found, c);
		}else if(errorID == ErrorInfo.ERROR_CODE_REMOTE_LOGIN_FAILED){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_Failed, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_CONNECT){
			// The same message is also returned for ERROR_SUA_INV_DEVICE_TIMEOUT further down.
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_No_Connect_Server, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_INVEXIST){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_Please_Later_Play, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_DEVICE_OFFLINE){
			//向本地系统返回呼叫不成功。在这种情况下，终端设备是可以被找到的，但是没有被登录
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_TargetDevice_Offline, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_TIMEOUT){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_Connect_TIMEOUT, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_SIPERR){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_System_Error, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_SIP_TERR){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_Server_Return_Error, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_ICE_TIMEOUT){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_Connect_Failed, c);
		}else if(errorID ==  ErrorInfo.ERROR_SUA_INV_DEVICE_TIMEOUT){
			mErrorString = Strings.getString(R.string.Login_MSG_Remote_No_Connect_Server, c);
		} else if (errorID == ErrorInfo.ERROR_CODE_LOGIN_PASSWORD_SPACE) {
			mErrorString = Strings.getString(R.string.Settings_MSG_Password_Error_Space, c);
		}

		// Empty when nothing matched, e.g. for 20104010, so callers should check for "" before
		// showing the result.
		return mErrorString;
	}
}
