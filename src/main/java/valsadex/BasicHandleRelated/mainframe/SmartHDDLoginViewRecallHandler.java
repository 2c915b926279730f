/*
 * Turns device-registration callbacks into screen changes on the context held by
 * MainFrameHandleInstance. Almost every visible change happens only when that context is a
 * HomePageSmartHDDActivity. In that case a status code goes to changeShowConnectStatus, except 30
 * and 31, which open the remote tip dialog. For the no-WiFi and no-device callbacks, the
 * last-login record decides the path. With a record a status tip is shown on the home page, and
 * without one the WiFi-check dialog is shown. Registration failures pass the error codes 20104030
 * and 20104033 through unchanged and map every other failure to 33.
 */
package valsadex.BasicHandleRelated.mainframe;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.devicecheck.WiFiCheckDialogActivity;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userregister.IRecallRegistHandle;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

class SmartHDDLoginViewRecallHandler implements IRecallRegistHandle
{
	@Override
	public void noWifiNotify()
	{
		LogWD.writeMsg(this, 2, "noWifiNotify()");
		// With no current context nothing is shown.
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null)
		{
			boolean isHaveRecode = MainFrameHandleInstance.getInstance()
					.getDeviceRegHandle().isHaveLastLoginRecode();
			LogWD.writeMsg(this, 2, "showGuideOrLoginView() isHaveRecode = "
					+ isHaveRecode);
			// A saved login leads to status 33 on the home page. Without one the WiFi-check dialog
			// is tried.
			if (isHaveRecode)
			{
				showNoWiFiTip();
			}
			else
			{
				showWiFiCheckDialog();
			}
		}
	}

	@Override
	public void noDeviceNotify()
	{
		LogWD.writeMsg(this, 2, "noDeviceNotify()");
		showGuideOrLoginView();
	}

	@Override
	public void multiDeviceNotify()
	{
		LogWD.writeMsg(this, 2, "multiDeviceNotify()");

		// Status 8 is displayed only if the home page is current. Otherwise it is just logged.
		updataConnectStatus(8);
	}

	@Override
	public void needPwdNotify(String devID)
	{
		LogWD.writeMsg(this, 2, "needPwdNotify() devID = " + devID);
		// Both a last-login record and the home page as current context are required. Otherwise
		// the request is ignored.
		if (MainFrameHandleInstance.getInstance().getDeviceRegHandle()
				.isHaveLastLoginRecode())
		{
			if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity)
			{
				updataConnectStatus(20104030);
			}
		}
	}

	@Override
	public void registerSuccessNotify(String devID, int isMatch)
	{
		LogWD.writeMsg(this, 2,
				"registerSuccessNotify() devID = " + devID + " isMatch = "
						+ isMatch);
		MainFrameHandleInstance.getInstance().registSuccessHandler();
	}

	@Override
	public void registerFailNotify(String devID, int regStatus,
			RecErrorInfo errInfo)
	{
		// The comparisons below unbox this Long, so errInfo and its error code must not be null.
		Long errorCode = errInfo.getErrCode();
		LogWD.writeMsg(this, 2, "registerFailNotify() devID = " + devID
				+ " regStatus = " + regStatus + " errorCode = " + errorCode);
		// For example, error 20104033 shows status 20104033, while error 5 falls to the last
		// branch and shows 33.
		if (errorCode == 20104030L)
		{
			updataConnectStatus(20104030);
		}
		else if (errorCode == 20104033L)
		{
			updataConnectStatus(20104033);
		}
		else
		{
			updataConnectStatus(33);
		}
	}

	@Override
	public void deviceOnlineHandle()
	{
		LogWD.writeMsg(this, 2, "deviceOnlineHandle()");
		// Online is broadcast as 1 and offline as 2.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);

	}

	@Override
	public void deviceOfflineHandle()
	{
		LogWD.writeMsg(this, 2, "deviceOfflineHandle()");
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		// The offline state is broadcast before the device is unregistered.
		MainFrameHandleInstance.getInstance().unregisterDevice();
	}

	@Override
	public void updataConnectStatus(int status)
	{
		LogWD.writeMsg(this, 2, "updataConnectStatus() status = " + status);
		// Any other current context drops the status, leaving only the log entry.
		if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity)
		{
			// 30 和 31 以远程提示对话框显示，其余状态交给首页显示
			if (status == 30
					|| status == 31)
			{
				MainFrameHandleInstance.getInstance().showRemoteTipDialog(status);
			}
			else
			{
				((HomePageSmartHDDActivity) MainFrameHandleInstance
						.getInstance().getCurrentContext())
						.changeShowConnectStatus(status);
			}
		}
	}

	@Override
	public void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo)
	{
		LogWD.writeMsg(this, 2, "wifiConnectFailHandler()");
		// A WiFi connect failure shows the same status 33 as a generic registration failure.
		updataConnectStatus(33);
	}

	private void showGuideOrLoginView()
	{
		LogWD.writeMsg(this, 2, "showGuideOrLoginView()");
		// With a record the home page shows status 7, and without one the WiFi-check dialog is
		// tried.
		if (MainFrameHandleInstance.getInstance().getCurrentContext() != null)
		{
			boolean isHaveRecode = MainFrameHandleInstance.getInstance()
					.getDeviceRegHandle().isHaveLastLoginRecode();
			LogWD.writeMsg(this, 2, "showGuideOrLoginView() isHaveRecode = "
					+ isHaveRecode);
			if (isHaveRecode)
			{
				showNoDevTip();
			}
			else
			{
				showWiFiCheckDialog();
			}
		}
	}

	private void showWiFiCheckDialog()
	{
		boolean isInstanceofWiFiCheckActivity = MainFrameHandleInstance
				.getInstance().getCurrentContext() instanceof WiFiCheckDialogActivity;
		boolean isInstanceofHomePageSmartActivity = MainFrameHandleInstance
				.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity;
		LogWD.writeMsg(this, 2, "showGuideOrLoginView() "
				+ "isInstanceofWiFiCheckActivity = "
				+ isInstanceofWiFiCheckActivity
				+ " isInstanceofHomePageSmartActivity = "
				+ isInstanceofHomePageSmartActivity);
		// The dialog opens only when the home page is current, the WiFi-check activity is not, and
		// UstorageDeviceInstance reports no device.
		if (!isInstanceofWiFiCheckActivity && isInstanceofHomePageSmartActivity)
		{
			LogWD.writeMsg(this, 2,
					"showGuideOrLoginView() showWiFiCheckDialog");
			boolean hasDevice = UstorageDeviceInstance.getInstance()
					.isHasDevice();
			if (!hasDevice)
			{
				MainFrameHandleInstance.getInstance().showWiFiCheckDialog(
						MainFrameHandleInstance.getInstance()
								.getCurrentContext());
			}
		}
	}

	/**
	 * Matches showNoWiFiTip except that it shows status 7 instead of 33.
	 */
	private void showNoDevTip()
	{
		boolean isInstanceofHomePageSmartHDDActivity = MainFrameHandleInstance
				.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity;
		LogWD.writeMsg(this, 2, "showGuideOrLoginView() "
				+ "isInstanceofHomePageSmartHDDActivity = "
				+ isInstanceofHomePageSmartHDDActivity);
		if (isInstanceofHomePageSmartHDDActivity)
		{
			LogWD.writeMsg(this, 2,
					"showGuideOrLoginView() showDeviceCheckDialog");
			((HomePageSmartHDDActivity) MainFrameHandleInstance.getInstance()
					.getCurrentContext()).changeShowConnectStatus(7);
		}
	}
	
	private void showNoWiFiTip()
	{
		boolean isInstanceofHomePageSmartHDDActivity = MainFrameHandleInstance
				.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity;
		LogWD.writeMsg(this, 2, "showGuideOrLoginView() "
				+ "isInstanceofHomePageSmartHDDActivity = "
				+ isInstanceofHomePageSmartHDDActivity);
		if (isInstanceofHomePageSmartHDDActivity)
		{
			LogWD.writeMsg(this, 2,
					"showGuideOrLoginView() showDeviceCheckDialog");
			((HomePageSmartHDDActivity) MainFrameHandleInstance.getInstance()
					.getCurrentContext()).changeShowConnectStatus(33);
		}
	}

}
