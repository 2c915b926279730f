/*
 * Shows a tip dialog that asks the user to join a Wi-Fi network, with localized text from Strings
 * and a button that opens the system Wi-Fi picker; the constructor inflates the layout before it
 * wires the listener because the listener needs the button reference.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;

public class SmartHDDConnectWiFiTipDialog extends Dialog{

	private Context mContext;
	// 显示内容
	private TextView contentTV;
	// 连接按钮
	private ColorTextView connectBtnTV;
	
	public SmartHDDConnectWiFiTipDialog(Context context) {
		super(context, R.style.wdDialog);
		this.mContext = context;
		initView();
		initListener();
	}

	private void initView(){
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.dialog_connnectwifi_tip, null);
		setContentView(mainView);
		contentTV = (TextView)mainView.findViewById(R.id.tv_ConnectWiFiTipView_content);
		connectBtnTV = (ColorTextView)mainView.findViewById(R.id.tv_ConnectWiFiTipView_connectBtn);
		contentTV.setText(Strings.getString(R.string.WiFiConfigView_Msg_ConnectWiFiTip, mContext));
		connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, mContext));
	}
	
	private void initListener(){
		connectBtnTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// The picker is started from mContext, so the context passed to the constructor
				// must be able to launch activities; the dialog stays open afterwards because
				// dismiss is not called.
				it.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				mContext.startActivity(it);
			}
		});
	}
}
