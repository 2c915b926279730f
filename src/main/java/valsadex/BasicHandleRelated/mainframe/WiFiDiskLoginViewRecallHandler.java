/*
 * Handles the same registration callbacks as the smart-HDD handler but routes them to dialogs and
 * the login screen. No-WiFi and no-device both open the no-device dialog. Multiple devices and a
 * required password both lead to LoginActivity. Success and failure are handed to
 * MainFrameHandleInstance. Connect-status updates and WiFi connect failures are only logged.
 */
package valsadex.BasicHandleRelated.mainframe;

import android.content.Intent;

import com.SelvoTro.Login.LoginActivity;
import com.SelvoTro.dialog.ConnectWifiDialog;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.IRecallRegistHandle;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

public class WiFiDiskLoginViewRecallHandler implements IRecallRegistHandle
{
	private ConnectWifiDialog noConnectDeviceDialog;

	@Override
	public void noWifiNotify()
	{
		LogWD.writeMsg(this, 2, "noWifiNotify()");
		showNoDeviceDialog();
	}

	@Override
	public void noDeviceNotify()
	{
		LogWD.writeMsg(this, 2, "noDeviceNotify()");
		showNoDeviceDialog();
	}

	@Override
	public void multiDeviceNotify()
	{
		LogWD.writeMsg(this, 2, "multiDeviceNotify()");
		showLoginActivity();
	}

	@Override
	public void needPwdNotify(String devID)
	{
		LogWD.writeMsg(this, 2, "needPwdNotify() devID = " + devID);
		showLoginActivity();
	}

	@Override
	public void registerSuccessNotify(String devID, int isMatch)
	{
		LogWD.writeMsg(this, 2, "registerSuccessNotify() devID = " + devID
				+ " isMatch = " + isMatch);
		MainFrameHandleInstance.getInstance().registSuccessHandler();
	}

	@Override
	public void registerFailNotify(String devID, int regStatus,
			RecErrorInfo errInfo)
	{
		LogWD.writeMsg(this, 2, "registerFailNotify() devID = " + devID
				+ " regStatus = " + regStatus + " errorCode = "
				+ errInfo.getErrCode());
		// errInfo must be non-null, since its error code is read for the log line.
		MainFrameHandleInstance.getInstance().notifyfailHandle(errInfo);
	}

	@Override
	public void deviceOnlineHandle()
	{
		LogWD.writeMsg(this, 2, "deviceOnlineHandle()");
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);

	}

	@Override
	public void deviceOfflineHandle()
	{
		LogWD.writeMsg(this, 2, "deviceOfflineHandle()");
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		// The offline broadcast goes out before the device is unregistered.
		MainFrameHandleInstance.getInstance().unregisterDevice();
	}

	@Override
	public void updataConnectStatus(int status)
	{
		LogWD.writeMsg(this, 2, "updataConnectStatus() status = " + status);

	}

	@Override
	public void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo)
	{
		LogWD.writeMsg(this, 2, "wifiConnectFailHandler()");
	}

	public void showNoDeviceDialog()
	{
		LogWD.writeMsg(this, 2, "showNoDeviceDialog()");
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null)
		{
			// Skipped when there is no current context, so the dialog is never requested without
			// one.
			MainFrameHandleInstance.getInstance().showNoDeviceDialog();
		}
	}

	public void showLoginActivity()
	{
		LogWD.writeMsg(this, 2, "showLoginActivity()");
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null)
		{
			// An open LoginActivity is reused and its value is reset to an empty string.
			// LoginActivity is started afresh only when the recorded device status is 2, and any
			// other status leaves the screen unchanged.
			if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof LoginActivity)
			{
				((LoginActivity) MainFrameHandleInstance.getInstance()
						.getCurrentContext()).alterShowValue("");
			}
			else if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2)
			{
				Intent mIntent = new Intent(MainFrameHandleInstance
						.getInstance().getCurrentContext(), LoginActivity.class);
				MainFrameHandleInstance.getInstance().getCurrentContext()
						.startActivity(mIntent);
			}
		}
	}
}
