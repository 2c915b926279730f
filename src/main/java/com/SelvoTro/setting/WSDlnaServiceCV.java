package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiLanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;

/**
 * Starts or stops the device's DLNA media service with one switch.
 */
public class WSDlnaServiceCV extends WSCenterView {
	private Context mContext;
	private ArrayList<WSBean> mDlnaBeans = new ArrayList<WSBean>();
	private WSAdapter mDlnaAdapter;
	private WiFiLanInfoHandle mWiFiLanInfoHandle;

	@SuppressLint("HandlerLeak")
	private Handler mSwitchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				WSBean bean = (WSBean) msg.obj;
				sendHandleMsg(26);
				mWiFiLanInfoHandle.sendSetDlnaServiceCmd(bean.isOn() ? 0 : 1);
			}
		}
	};

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			if (commandSendID == WiFiLanInfoHandle.CMD_SET_DLNA) {
				mWiFiLanInfoHandle.sendGetDlnaServiceCmd();
				return;
			}
			sendHandleMsg(27);
			showDlnaStatus();
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWiFiLanInfoHandle.getErrorInfo());
		}
	};

	public WSDlnaServiceCV(Context context) {
		super(context);
		mContext = context;
		mDlnaAdapter = new WSAdapter(context, mDlnaBeans, mSwitchHandler);
		getWs_main_onell_lv().setAdapter(mDlnaAdapter);
		mWiFiLanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiLanInfoHandle(mWiFiCmdRecallHandle);
		showDlnaStatus();
		mWiFiLanInfoHandle.sendGetDlnaServiceCmd();
	}

	private void showDlnaStatus() {
		mDlnaBeans.clear();
		WSBean bean = new WSBean();
		bean.setWSTitle(Strings.getString(R.string.Settings_Label_Dlna_Service, mContext));
		bean.setHasOnOff(true);
		bean.setCanNotSelect(true);
		bean.setOn(mWiFiLanInfoHandle.getDlnaStatus() == 1);
		mDlnaBeans.add(bean);
		mDlnaAdapter.notifyDataSetChanged();
	}
}
