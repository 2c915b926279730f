/*
 * Binds the device's account to Baidu cloud storage through one shared instance, and reports each
 * outcome to a listener as a numeric result code. Callers call setBaiduListener first, which
 * supplies the Context, creates the progress dialog and creates the command logic that is handed
 * receiveHandler. Public actions send numeric command types through getBaiduCloudStorageInfo.
 * Replies and the two Baidu dialog listeners post messages to receiveHandler, whose switch updates
 * baiduStatus, the account bean and the sync and multi-download flags. Developer info starts a web
 * authorization, which gets a code and then a token held in static fields; after that, another
 * command is sent and the bind reply stores the token in preferences.
 */
package com.SelvoTro.BaiduCloud.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.SmartPreferences;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDeveAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduTokenInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduDialogError;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduException;

import java.util.List;

public class ProcessBaiduAuth {
	
	
	private Context mContext;
	
	/**
	 * Moves among the three STATUS constants: READY when developer info arrives, SUCCESS after a
	 * bind or account reply, and NO after a failure, a case 22 reply or a bound logout.
	 */
	private int baiduStatus = STATUS_BAIDU_NO;
	private BaiduAuthListener baiduAuthListener;
	
	
	private Baidu baidu;
	private BaiduAuthProgressDialog authProgressDialog ;
	
	private BaiduAccountInfo baiduUserbean;
	
	private OptBaiduCommandLogic mBaiduCloudStorageLogic;
	private  BaiduDeveAccountInfo devAcountInfo;
	
	

	public static final int SEND_GET_AUTHOR_CODE = 1 ;
	public static final int SEND_GET_ACCESS_TOKEN = 2 ;
	public static final int MSG_BAIDUWEBAUTH_COMPLETE = 3;
	
	public static String CLIENT_ID = "YOUR_BAIDU_CLIENT_ID";  //appkey
	public static String CLIENT_SECRET = "YOUR_BAIDU_CLIENT_SECRET";
	
	/**
	 * Set to SEND_GET_AUTHOR_CODE when authorization starts and to SEND_GET_ACCESS_TOKEN once the
	 * code arrives; static, so it is read without the instance.
	 */
	public static int sendType = 0;
	/**
	 * These token fields are filled only by getAccessTokenListener.onComplete and are overwritten
	 * on each later fetch; saveBindInfo prefers access_token over the token the device returns.
	 */
	public static  String access_token;
	public static String expires_in;
	public static String refresh_token;
	public static String scope;
	public static String session_key;
	public static String session_secret;
	
	private ProcessBaiduAuth(){
		
	}
	
	
	
	/**
	 * Eager singleton, so each setBaiduListener call replaces the context and listener for every
	 * caller, and only the latest listener gets results.
	 */
	private static ProcessBaiduAuth processBaiduAuth = new ProcessBaiduAuth();
	
	public static ProcessBaiduAuth getInstance(){
		return processBaiduAuth;
	}
	
	/**
	 * Must run before any command method, because getBaiduCloudStorageInfo uses
	 * mBaiduCloudStorageLogic and saveBindInfo uses smartPreferences, and both are null until set
	 * here.
	 */
	public void setBaiduListener(Context context, BaiduAuthListener baiduAuthListener){
		LogWD.writeMsg(this, 524288, "setBaiduListener()");
		mContext = context;
		smartPreferences = new SmartPreferences(mContext);
		this.baiduAuthListener = baiduAuthListener;
		initAuthDialog();
		
	}
	
	private void initAuthDialog(){
		LogWD.writeMsg(this, 524288, "initAuthDialog()");
		if (null != mContext) {
			authProgressDialog = new BaiduAuthProgressDialog(mContext);
			// The dialog is rebuilt for each new context, but the command logic is created once,
			// so it stays tied to the same receiveHandler.
			if(null == mBaiduCloudStorageLogic)
				mBaiduCloudStorageLogic = new OptBaiduCommandLogic(receiveHandler);
		}
		
	}
	
	public void checkAuth(boolean isShowWait){
		LogWD.writeMsg(this, 524288, "checkAuth() isShowWait = " + isShowWait);
		if (isShowWait) {
			authProgressDialog.show();
			authProgressDialog.setMessage(R.string.baidu_binding_account);
		}
		// checkAuth and checkBind send the same command and differ only in showing the wait
		// dialog.
		getBaiduCloudStorageInfo(2601);
	}
	
	public void checkBind(){
		LogWD.writeMsg(this, 524288, "checkBind()");
		getBaiduCloudStorageInfo(2601);
	}
	
	public void loginOut(){
		LogWD.writeMsg(this, 524288, "loginOut()");
		getBaiduCloudStorageInfo(2605);
	}
	
	public void setSynce(){
		LogWD.writeMsg(this, 524288, "setSynce()");
		getBaiduCloudStorageInfo(2606);
	}
	
	public void setMultiDown(){
		LogWD.writeMsg(this, 524288, "setMultiDown()");
		getBaiduCloudStorageInfo(2621);
	}
	
	public void loginSuccessNewHandler(){
		LogWD.writeMsg(this, 524288, "loginSuccessNewHandler()");
		getBaiduCloudStorageInfo(2604);
	}
	
	public static final int STATUS_BAIDU_NO = 0;
	
	public static final int STATUS_BAIDU_READY = 1;
	
	public static final int STATUS_BAIDU_SUCCESS = 2;
	
	private String autherCode = "";
	
	private SmartPreferences smartPreferences;
	
	@SuppressLint("HandlerLeak")
	private Handler receiveHandler = new Handler(){
		@Override
		public void dispatchMessage(android.os.Message msg) {
			LogWD.writeMsg(this, 524288, "receiveHandler dispatchMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			
			// No break here, so after the toast this code also runs the failure steps below.
			case 2015001:
				WDApplication.getInstance().showToast(
						Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Download),
						Toast.LENGTH_SHORT);
				// 继续按失败处理
				
			case 27:
			case 29:
			case 32:
			case 33:
			case 35:
			case 36:
			case 40:
				
				// Shared failure path: close any open dialog, report 11 and reset the status to
				// NO.
				if (null != authProgressDialog && authProgressDialog.isShowing()) {
					authProgressDialog.dismiss();
				}
			
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(11, null);
				}
				
				baiduStatus = STATUS_BAIDU_NO;
				break;
				
			case 30://认证被取消
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(18, null);
				}
				break;
			case MSG_BAIDUWEBAUTH_COMPLETE: {//开始
				// The command is sent before the dialog check, so it still goes out when no dialog
				// can be built and the break skips showing one.
				getBaiduCloudStorageInfo(2603);//获取appkey ,open id ,session_key
				if (null == authProgressDialog) {
					if (null != mContext) {
						authProgressDialog = new BaiduAuthProgressDialog(mContext);
					}else{
						break;
					}
				}
				
				authProgressDialog.show();
				authProgressDialog.setMessage(R.string.baidu_get_bindaccount_info);
				break;
			}
			case 20://登出结果
				updateLogoutAccount(msg);
				break;
				
			case 37://绑定结果
			
				// msg.obj must be a BaiduTokenInfo; the listener then gets baiduUserbean, which
				// may be null or left over from an earlier case 23 reply.
				BaiduTokenInfo tokenInfo = (BaiduTokenInfo) msg.obj;
				saveBindInfo(tokenInfo);
				
				if (baiduAuthListener != null) {
				
					baiduAuthListener.OnResult(0, baiduUserbean);
					
				}
				
				if (null != authProgressDialog && authProgressDialog.isShowing()) {
					authProgressDialog.dismiss();
				}
				
				baiduStatus = STATUS_BAIDU_SUCCESS;
				break;
				
			case 18://开发者账号信息返回
				
				// Status becomes READY before the web authorization starts, and that authorization
				// runs only when a listener is set.
				baiduStatus = STATUS_BAIDU_READY;
				
				handlerForFinishGetDevAcountInfo((BaiduDeveAccountInfo)msg.obj);

				break;
				
			case 22:
				{
				String deviceNameStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();

				// Only an exact "S2" device name reports 21 and sends nothing; any other name, or
				// null, sends 2602; the status is reset to NO either way.
				if(deviceNameStr != null &&
						TextUtils.equals(deviceNameStr, "S2")){//如果是S2,不查询
					baiduAuthListener.OnResult(21, null);
				}else{
					getBaiduCloudStorageInfo(2602);
				}
				
				baiduStatus = STATUS_BAIDU_NO;
				break;
				}
				
			case 23:
				
				// Takes the first entry of the logic's used-space list as the current account,
				// then sends 2609 and reports success with that account.
				baiduUserbean = mBaiduCloudStorageLogic.getWsBaiduCloudStorageUsedSpaceBeans().get(0);
				
				getBaiduCloudStorageInfo(2609);
				
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(0, baiduUserbean);
				}
				
				if (null != authProgressDialog && authProgressDialog.isShowing()) {
					authProgressDialog.dismiss();
				}
				
				baiduStatus = STATUS_BAIDU_SUCCESS;
				break;
			case 21://同步设置结果
				
				setSyncBaiduAccount(msg);
				break;
			case 48://区间下载设置结果
				setMulitBaiduAccount(msg);
				break;
			case 41: {//错误码提示
				// msg.obj must be a Long; only these three codes show a toast, and any other code
				// is ignored.
				long errCode = (Long) msg.obj;
				if (errCode == 2015001L) {
					WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Local_Disk_Full,
							Toast.LENGTH_SHORT);
				} else if (errCode == 2015003L) {
					WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Disk_Full,
							Toast.LENGTH_SHORT);
				} else if (errCode == 2015004L) {
					WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Disk_Error,
							Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	
	
	
	
	/**
	 * Stores the token for this device SSID; the static access_token from the web login wins over
	 * the token the device returned. The Baidu name is stored only when baiduUserbean is set.
	 */
	private void saveBindInfo(BaiduTokenInfo bTokenInfo){
		LogWD.writeMsg(this, 524288, "saveBindInfo() 保存百度云的绑定信息");
		
		
		if (null != bTokenInfo) {
			BindBaiduInfo bindBaiduInfo = new BindBaiduInfo();
			
			if (null != access_token) {
				bindBaiduInfo.setAccessToken(access_token);
			}else{
				bindBaiduInfo.setAccessToken(bTokenInfo.getToken());
				
			}
				
			if (null != baiduUserbean) {
				bindBaiduInfo.setBaiduName(baiduUserbean.getUName());
			}
			// The current device SSID keys the stored record, so each device keeps its own token.
			bindBaiduInfo.setDeviceSSID(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurSSID());
			
			smartPreferences.setAccessToken(bindBaiduInfo);
			
		}
	}
	
	
	
	public static  final int DEVICE_SET_NOT_SYNC = 0;
	public static  final int DEVICE_SET_SYNC = 1;
	
	private String syncString = null;
	
	private void setSyncBaiduAccount(Message msg){
		LogWD.writeMsg(this, 524288, "setSyncBaiduAccount() msg = " + msg);
		// msg.obj must be an Integer; the local flag flips only when a listener is set, because
		// setSync sits inside that check.
		int status = (Integer)msg.obj;
		
			
			if (status == DEVICE_SET_SYNC) {
				
				if (baiduAuthListener != null) {
					// setSync flips the cached value rather than reading the reply, so syncString
					// must already be non-null, set by getSync or setSyncString.
					setSync();
					baiduAuthListener.OnResult(14, null);
				}
				
				
			}else{
				
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(15, null);
				}
				
			}
	
		
	}
	
	/**
	 * Works like setSyncBaiduAccount for the multi-download flag, reporting 19 or 20 with
	 * baiduUserbean's multi_down value, or null when no account is known.
	 */
	private void setMulitBaiduAccount(Message msg){
		LogWD.writeMsg(this, 524288, "setMulitBaiduAccount() msg = " + msg);
		int status = (Integer)msg.obj;
		
			
			if (status == DEVICE_SET_SYNC) {
				
				if (baiduAuthListener != null) {
					setMulit();
					if(null != baiduUserbean){
						baiduAuthListener.OnResult(19, baiduUserbean.getMulti_down());
					}else{
						baiduAuthListener.OnResult(19, null);
					}
					
				}
				
				
			}else{
				
				if (baiduAuthListener != null) {
					if(null != baiduUserbean){
						baiduAuthListener.OnResult(20, baiduUserbean.getMulti_down());
					}else{
						baiduAuthListener.OnResult(20, null);
					}
					
				}
				
			}
	
		
	}
	
	
	
	public static  final int DEVICE_BINDED = 1;
	public static  final int DEVICE_NOT_BINDED = 0;
	private void updateLogoutAccount(Message msg){
		LogWD.writeMsg(this, 524288, "updateLogoutAccount() msg = " + msg);
		int status = (Integer)msg.obj;
		
			
			// A DEVICE_BINDED reply reports 12, resets the status and clears the saved web device
			// serial; any other value reports 13, and both show the same toast.
			if (status == DEVICE_BINDED) {
				
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(12, null);
				}
				
				baiduStatus = STATUS_BAIDU_NO;
				WDApplication.getInstance().showToast(R.string.baidu_logout_success,
						Toast.LENGTH_SHORT);
				SmartPreferences.saveWebDiviceSn("");
				
			}else{
				
				if (baiduAuthListener != null) {
					baiduAuthListener.OnResult(13, null);
				}
				
				WDApplication.getInstance().showToast(R.string.baidu_logout_success,
						Toast.LENGTH_SHORT);
			}
	
		
	}
	
	private void handlerForFinishGetDevAcountInfo(BaiduDeveAccountInfo info){
		LogWD.writeMsg(this, 524288, "handlerForFinishGetDevAcountInfo()");
		// Kept so that startBaiduAuther can take the app key from it.
		devAcountInfo = info;
		if (baiduAuthListener != null) {
			startBaiduAuther();
		}
	}
	
	
	private BaiduDialog.BaiduDialogListener autherListener = new BaiduDialog.BaiduDialogListener() {

		@Override
		public void onComplete(Bundle values) {
			LogWD.writeMsg(this, 524288, "onComplete() 百度云认证完成...");
			// First stage: swaps the code from the "code" bundle entry for a token, and mContext
			// must be an Activity; errors post 27 into the failure path, and cancel posts 30.
			autherCode = values.getString("code");
			sendType = SEND_GET_ACCESS_TOKEN;
			
			if( null != mContext){
				baidu.newDialogGetAccessToken( (Activity)mContext,autherCode , getAccessTokenListener);
			}
		}

		@Override
		public void onBaiduException(BaiduException e) {
			LogWD.writeMsg(this, 524288, "onBaiduException() 百度云认证异常...");
			receiveHandler.sendEmptyMessage(27);
			
		}

		@Override
		public void onError(BaiduDialogError e) {
			LogWD.writeMsg(this, 524288, "onError() 百度云认证出错...");
			receiveHandler.sendEmptyMessage(27);
		}

		@Override
		public void onCancel() {
			LogWD.writeMsg(this, 524288, "onCancel() 百度云认证被取消...");
			receiveHandler.sendEmptyMessage(30);
		}
	};
	
	private BaiduDialog.BaiduDialogListener getAccessTokenListener = new BaiduDialog.BaiduDialogListener() {
		
		@Override
		public void onError(BaiduDialogError e) {
			LogWD.writeMsg(this, 524288, "onError() 获取百度云的AccessToken出错");
			receiveHandler.sendEmptyMessage(27);
		}
		
		@Override
		public void onComplete(Bundle values) {
			LogWD.writeMsg(this, 524288, "onComplete()");
			  // Second stage: stores the token bundle in the static fields, then posts
			  // MSG_BAIDUWEBAUTH_COMPLETE so the next command runs on the handler.
			  access_token = values.getString("access_token");  
			    expires_in = values.getString("expires_in");  
			    refresh_token = values.getString("refresh_token");  
			    scope = values.getString("scope");  
			    session_key = values.getString("session_key");  
			    session_secret = values.getString("session_secret");  
			    receiveHandler.sendEmptyMessage(MSG_BAIDUWEBAUTH_COMPLETE);
			
		}
		
		@Override
		public void onCancel() {
			LogWD.writeMsg(this, 524288, "onCancel() 获取百度云Access Taken被取消");
			receiveHandler.sendEmptyMessage(30);
		}
		
		@Override
		public void onBaiduException(BaiduException e) {
			LogWD.writeMsg(this, 524288, "onBaiduException() 获取百度云Access Taken 异常");
			receiveHandler.sendEmptyMessage(27);
		}
	};
	
	
	/**
	 * Needs devAcountInfo set by a case 18 reply and an Activity context; the progress dialog is
	 * closed before the Baidu authorization opens.
	 */
	public void startBaiduAuther() {
		LogWD.writeMsg(this, 524288, "startBaiduAuther() 开始百度云认证");
		if (null != mContext) {
			baidu = new Baidu(devAcountInfo.getAppKey(), mContext);
			sendType= SEND_GET_AUTHOR_CODE;
			if (authProgressDialog != null && authProgressDialog.isShowing()) {
				authProgressDialog.dismiss();
			}
			
			baidu.authorize((Activity) mContext, isForceLogin, isConfirmLogin, autherListener);

		}
	}
	
	
	/**
	 * Passed straight to authorize as its force-login and confirm-login flags.
	 */
	private boolean isForceLogin = false;
	private boolean isConfirmLogin = true;
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	
	private void getBaiduCloudStorageInfo(int sendCommandType) {
		LogWD.writeMsg(this, 524288, "getBaiduCloudStorageInfo() sendCommandType = " + sendCommandType);
		mBaiduCloudStorageLogic.sendGetBaiduCloudStorageInfo(sendCommandType);
	}

	/**
	 * Returns the first sync bean, or null when the logic is not yet created or its list is null
	 * or empty.
	 */
	public BaiduCloudStorageBean getBaiduStorage() {
		LogWD.writeMsg(this, 524288, "getBaiduStorage()");
		if (null != mBaiduCloudStorageLogic) {
			List<BaiduCloudStorageBean> listBean = mBaiduCloudStorageLogic
					.getWsBaiduCloudStorageSyncBeans();
			if (listBean != null && listBean.size() > 0) {
				return listBean.get(0);
			}
		}
		return null;
	}
	
	
	public int getBaiduStatus() {
		return baiduStatus;
	}

	public BaiduAccountInfo getBaiduUserbean() {
		return baiduUserbean;
	}
	
	
	/**
	 * Computed lazily and cached until it is null or empty; with no storage bean it falls back to
	 * "0".
	 */
	public String getSync(){
		if (syncString == null || syncString.equals("")) {
			if (getBaiduStorage() != null) {
				syncString = getBaiduStorage().getSync();
			} else
				syncString = "0";
		}
		return syncString;
	}
	
	public void setSyncString(String syncString) {
		this.syncString = syncString;
	}
	
	/**
	 * Any value other than "0" becomes "0", so "0" becomes "1" and "1" becomes "0".
	 */
	private void setSync() {
		if (syncString.equals("0"))
			syncString = "1";
		else
			syncString = "0";
	}
	
	public String getSyncString() {
		return syncString;
	}
	
	/**
	 * Starts at 0 and changes only through setMulit, which flips it between 0 and 1 after a
	 * successful multi-download reply.
	 */
	private int mulitStatue = 0;
	
	private void setMulit() {
		if (mulitStatue == 0)
			mulitStatue = 1;
		else
			mulitStatue = 0;
	}
	
	public int getMulit() {
		return mulitStatue;
	}
	
}
