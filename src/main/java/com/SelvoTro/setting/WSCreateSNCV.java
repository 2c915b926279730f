/*
 * Shows a serial number read from the device. Construction blanks the title, hides the OK button
 * and creates a WifiDeviceHandle bound to the callback. It then queues message 2, which sends 26
 * to the parent, before message 3, which sends the get-SN command. Success sends 27 and shows the
 * SN; failure sends 27 and shows a failure text or broadcasts the error.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

public class WSCreateSNCV extends CenterView {

	private TextView ws_create_sn_ll_title;
	private Button ws_create_sn_ll02_okbtn;
	
	/**
	 * Failure code kept apart from the 1-3 step codes used in the handler.
	 */
	private final int MSG_FAIL = 101;
	
	private WifiDeviceHandle mWifiDeviceHandle;
	private Context context;
	
  //初始化UI
	@SuppressLint("NewApi")
	private void initUI(){
		
		ws_create_sn_ll_title.setText("");
		//API 21及以上，取消按钮文字全部大写
		if (Build.VERSION.SDK_INT >= 21) {
			ws_create_sn_ll02_okbtn.setAllCaps(false);
		}
		
		ws_create_sn_ll02_okbtn.setText(Strings.getString(R.string.App_Button_OK, context)); 
		// The OK button is created but starts hidden.
		ws_create_sn_ll02_okbtn.setVisibility(View.GONE);
	}
	

	
	public WSCreateSNCV(Context context) {
		super(context);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);
		
		ws_create_sn_ll_title = (TextView)findViewById(R.id.ws_create_sn_ll_title);
		
		ws_create_sn_ll02_okbtn = (Button)findViewById(R.id.ws_create_sn_ll02_okbtn);
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);

		initUI();
		
		initObj();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				upgradeSN();
				break;
			case MSG_FAIL:
				errorSN();
				break;
			case 2:
				sendHandleMsg(26);
				break;
			case 3:
				//发送获取SN命令
				mWifiDeviceHandle.sendGetSNCommand();
				break;
			default:
				break;
			}

		}

	};
	
	private void initObj() {
		// The callback field is set even though it is declared below. All field initializers run
		// before the constructor body.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		
		// Both messages go to the same looper, so 26 reaches the parent before the command is
		// sent.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);	
	}
	
	View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ws_upgrade_ll02_okbtn) {
				getHandler().sendEmptyMessage(104);
			}
		}
	};
	
	public WSCreateSNCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getInflater().inflate(R.layout.ws_create_sn_info, this);
		
		ws_create_sn_ll_title = (TextView)findViewById(R.id.ws_create_sn_ll_title);
		
		ws_create_sn_ll02_okbtn = (Button)findViewById(R.id.ws_create_sn_ll02_okbtn);
		ws_create_sn_ll02_okbtn.setOnClickListener(onListener);

		initUI();
		
		initObj();
	}
	


	private void upgradeSN(){
		String info = mWifiDeviceHandle.getSN();
		ws_create_sn_ll_title.setText(info);
	}
	
	private void errorSN(){
		String info = Strings.getString(R.string.Login_Label_Create_SN_Failed, context);//创建SN失败
		ws_create_sn_ll_title.setText(info);
	}
	/**
	 * @see 获取SN命令回调函数
	 * */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			viewRefresh();
		}

		@Override
		public void errorRecall(int commandSendID) {
			String errorInfo = mWifiDeviceHandle.getErrorInfo();
			// A null or empty error text shows the local "create SN failed" label. Any other text
			// is broadcast instead, and the title is left unchanged.
			if (errorInfo == null || errorInfo.equals("")) {
				handler.sendEmptyMessage(MSG_FAIL);
				sendHandleMsg(27);
			} else {
				NotifyCode.sendBoradcastNotify("settingError",
						0, mWifiDeviceHandle.getErrorInfo());
				sendHandleMsg(27); 
			}
		}
	};
	
	
	public void viewRefresh() {
		
		// Sends 27 to the parent, then posts message 1 so the SN is written on the handler's
		// thread.
		sendHandleMsg(27);
		handler.sendEmptyMessage(1);
	}
}
