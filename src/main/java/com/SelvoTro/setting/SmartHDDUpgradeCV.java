/*
 * Shows the firmware upgrade state of the registered device and lets the user start an upgrade.
 * Construction builds the view, picks an upgrade object by device name and posts message 3 to
 * query for new firmware. Results come back as messages on mHandler, which stores the version in
 * fwNewVersion and re-renders through refreshChildValue and message 1. The OK click sends the
 * upgrade command, broadcasts a status change and opens a progress dialog, which messages 18 and
 * 19 close with a toast.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.FirmUpgrade.FWUpgradeFactory;
import com.SelvoTro.HomePage.FirmUpgrade.ISmartHDDAutoUpgrade;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.UpdataDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class SmartHDDUpgradeCV  extends CenterView {
	private ImageView upgradeStatusIV;
	private TextView ws_upgrade_ll_title,ws_upgrade_ll02_okbtn;
	private Context mContext;
	private ISmartHDDAutoUpgrade mHomeAutoUpgradeLogic;
	/**
	 * An empty string means no newer firmware is known, and isCanUpgrade tests exactly this, so
	 * results 22, 18 and 19 reset it to hide the OK button.
	 */
	private String fwNewVersion = "";
	/**
	 * A new dialog is created on each OK click, and handler cases 18 and 19 act only while it is
	 * showing.
	 */
	private UpdataDialog mUpdataDialog;
	
	public SmartHDDUpgradeCV(Context context) {
		super(context);
		LogWD.writeMsg(this, 1<<14, "SmartHDDUpgradeCV()");
		mContext = context;
		getInflater().inflate(R.layout.ws_upgrade_info, this);
		upgradeStatusIV = (ImageView) findViewById(R.id.iv_upgrade_status_icon);
		ws_upgrade_ll_title = (TextView) findViewById(R.id.ws_upgrade_ll_title);
		ws_upgrade_ll02_okbtn = (TextView) findViewById(R.id.ws_upgrade_ll02_okbtn);
		// Field initializers run before this constructor body, so onListener and mHandler are
		// already set here.
		ws_upgrade_ll02_okbtn.setOnClickListener(onListener);
		initUI();
		// initUI runs first, so the page shows the no-upgrade state until the query result
		// arrives.
		initObj();
	}
	
	//--------------------------------------------------------------------------------
	//				Init Object
	//--------------------------------------------------------------------------------
	@SuppressLint("NewApi")
	private void initUI()
	{
		LogWD.writeMsg(this, 1<<14, "initUI()");
		ws_upgrade_ll_title.setText("");
		if (Build.VERSION.SDK_INT >= 21)
		{
			ws_upgrade_ll02_okbtn.setAllCaps(false);
		}
		ws_upgrade_ll02_okbtn.setText(Strings.getString(R.string.App_Button_OK, mContext));
		upgradeStatusIV.setImageResource(R.drawable.ic_nofirmware_upgradge);
		// The button stays hidden until intoUpgradeUI finds a version to offer.
		ws_upgrade_ll02_okbtn.setVisibility(View.GONE);
	}
	
	private void initObj()
	{
		LogWD.writeMsg(this, 1<<14, "initObj()");
		
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		// The upgrade object is handed mHandler, so its results arrive as the message codes below.
		// A null object disables upgrading, because every use of it is null-checked.
		mHomeAutoUpgradeLogic = FWUpgradeFactory.getFWUpgradeObj(curDeviceName, mHandler);

		// The query is posted rather than called, so it starts on the handler's thread after
		// construction.
		mHandler.sendEmptyMessage(3);
	}
	//--------------------------------------------------------------------------------
	//				Logic Handle
	//--------------------------------------------------------------------------------
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void dispatchMessage(Message msg) {
			LogWD.writeMsg(this, 1<<14, "mHandler dispatchMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case 1:
				// The view is reset to its default look before upgradeVersion picks a state. For
				// example, after message 16 with a version of "x", the OK button becomes visible
				// again.
				initUI();
				upgradeVersion();
			break;
			case 3:
				// 查询新固件版本
				if (null != mHomeAutoUpgradeLogic) {
					mHomeAutoUpgradeLogic.sendGetUpgrade();
				}
				break;
				
			case 16:
				// 新固件版本查询结果
				fwNewVersion = (String) msg.obj;
				refreshChildValue();
				break;
				
			case 22:
				// the check says the firmware is current
				fwNewVersion = "";
				refreshChildValue();
				break;
			case 20:
			case 21:
				// the check failed (20); the download or the copy to the device failed, or the MD5 was refused (21)
				ws_upgrade_ll_title.setText(Strings.getString(msg.what == 20 ? R.string.Settings_MSG_Fw_Check_Fail : R.string.Settings_MSG_Fw_Download_Fail, mContext));
				break;
				
			case 17:
				if (null != mHomeAutoUpgradeLogic) {
					// Unlike the OK click, this sends the upgrade command without opening the
					// dialog or broadcasting.
					mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
				}
				break;
				
			case 18:
				// 升级失败
				if (mUpdataDialog != null && mUpdataDialog.isShowing()) {
					fwNewVersion = "";
					mUpdataDialog.dismiss();
					UtilTools.showToast(mContext, Strings.getString(R.string.Settings_MSG_Updata_Fail, mContext));
				}
				break;
			case 19:
				// 升级成功
				if (mUpdataDialog != null && mUpdataDialog.isShowing()) {
					fwNewVersion = "";
					mUpdataDialog.dismiss();
					UtilTools.showToast(mContext, Strings.getString(R.string.Settings_MSG_Updata_Success, mContext));
					// Only success re-renders the page. After a failure the version is cleared,
					// but the OK button stays until the next refresh.
					refreshChildValue();
				}
				break;
			}
		};
	};
	
	//--------------------------------------------------------------------------------
	//				Logic Handle
	//--------------------------------------------------------------------------------
	private void upgradeVersion()
	{
		LogWD.writeMsg(this, 1<<14, "upgradeVersion()");
		
		if(this.isCanUpgrade()) {
			intoUpgradeUI();
		} else {
			String info = Strings.getString(R.string.Settings_Label_Can_Not_Updata, mContext);
			ws_upgrade_ll_title.setText(info);
			ws_upgrade_ll_title.setVisibility(View.VISIBLE);
			upgradeStatusIV.setImageResource(R.drawable.ic_nofirmware_upgradge);
			ws_upgrade_ll02_okbtn.setVisibility(View.GONE);
		}
	}
	
	public boolean isCanUpgrade(){
		LogWD.writeMsg(this, 1<<14, "isCanUpgrade() fwNewVersion = " + fwNewVersion);
		
		// For example, "" gives false and "1.2" gives true.
		return !"".equals(fwNewVersion);
	}
	
	private void intoUpgradeUI()
	{
		LogWD.writeMsg(this, 1<<14, "intoUpgradeUI() fwNewVersion = " + fwNewVersion);
		
		// The version sits between two localized fragments of text.
		String info = Strings.getString(R.string.Settings_MSG_Can_Updata1, mContext) + fwNewVersion
				+ Strings.getString(R.string.Settings_MSG_Can_Updata2, mContext);
		ws_upgrade_ll_title.setText(info);
		upgradeStatusIV.setImageResource(R.drawable.ic_havefirmware_upgradge);
		ws_upgrade_ll02_okbtn.setVisibility(View.VISIBLE);
	}
	
	//--------------------------------------------------------------------------------
	//				Monitor
	//--------------------------------------------------------------------------------
	private View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ws_upgrade_ll02_okbtn)
			{
				if (null != mHomeAutoUpgradeLogic) {
					mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
					
					// Status 2 goes out as a broadcast so that receivers of this action can
					// refresh the device's state.
					Intent mIntent = new Intent("DeviceStatusChangeNotifyReflash");
			        mIntent.putExtra("DeviceStatus", 2);
			        mContext.sendBroadcast(mIntent);
			        
			        // The dialog is built on the main frame's context and given mHandler, so its
			        // events return to this view.
			        mUpdataDialog = new UpdataDialog(MainFrameHandleInstance.getInstance().getmContext(), mHandler);
			        mUpdataDialog.setVersion(fwNewVersion);
			        mUpdataDialog.show();
			        // Because the dialog is cancelable, it can be dismissed early, and cases 18
			        // and 19 then skip their toast.
			        mUpdataDialog.setCancelable(true);
			        mUpdataDialog.showUpdataView();
				}
			}
		}
	};
	//--------------------------------------------------------------------------------
	//				Other Part
	//--------------------------------------------------------------------------------	
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		
		// Rendering goes through message 1, so a call from any thread updates the views on the
		// handler's thread.
		mHandler.sendEmptyMessage(1);
	}
}
