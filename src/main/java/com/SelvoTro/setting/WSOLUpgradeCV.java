/*
 * Asks the device for its firmware versions as soon as the page is built, then shows either an
 * offer to upgrade or a no-upgrade notice. One callback serves both commands and branches on the
 * command id. The version answer goes to showUpgradeInfo; the upgrade answer hides OK and shows a
 * toast. OK starts hidden and becomes visible only when the reported new version is later than the
 * local one, so an upgrade can be sent only after a version answer.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Online firmware upgrade of a Wi-Fi disk: the device reports its firmware and the newer one it
 * has found; when that one is newer the page offers it, and OK has the device upgrade itself.
 */
public class WSOLUpgradeCV extends CenterView {
	private Context mContext;
	private ImageView upgradeStatusIV;
	private TextView ws_upgrade_ll_title;
	private TextView ws_upgrade_ll02_okbtn;
	private WifiDeviceHandle mWifiDeviceHandle;

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			sendHandleMsg(27);
			if (commandSendID == WifiDeviceHandle.CMD_GET_FW_VERSION) {
				showUpgradeInfo(mWifiDeviceHandle.getAutoUpdate());
			} else if (commandSendID == WifiDeviceHandle.CMD_SET_FW_UPGRADE) {
				ws_upgrade_ll02_okbtn.setVisibility(View.GONE);
				UtilTools.showToast(mContext, Strings.getString(R.string.Settings_MSG_Updata_Success, mContext));
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			sendHandleMsg(27);
			NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
		}
	};

	public WSOLUpgradeCV(Context context) {
		super(context);
		mContext = context;
		getInflater().inflate(R.layout.ws_upgrade_info, this);
		upgradeStatusIV = (ImageView) findViewById(R.id.iv_upgrade_status_icon);
		ws_upgrade_ll_title = (TextView) findViewById(R.id.ws_upgrade_ll_title);
		ws_upgrade_ll02_okbtn = (TextView) findViewById(R.id.ws_upgrade_ll02_okbtn);
		ws_upgrade_ll02_okbtn.setText(Strings.getString(R.string.App_Button_OK, context));
		// This is the default until the version answer arrives: no button and the no-upgrade icon.
		ws_upgrade_ll02_okbtn.setVisibility(View.GONE);
		upgradeStatusIV.setImageResource(R.drawable.ic_nofirmware_upgradge);
		ws_upgrade_ll02_okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendHandleMsg(26);
				mWifiDeviceHandle.sendSetFWUpgradeVersion();
			}
		});
		// The handle is created after the click listener is set. The listener reads the field only
		// when clicked, and by then it is set.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		mWifiDeviceHandle.sendGetFWUpgradeVersion();
	}

	/** True when newVersion ("x.xxx.xxx") is later than the device's localVersion. */
	public static boolean isNewerVersion(String localVersion, String newVersion) {
		// Dots are dropped and the digits compared as one number. Example: "1.002.003" becomes
		// 1002003 and "1.002.010" becomes 1002010, so the latter is newer. This holds only when
		// both strings share the same digit layout. A null or non-numeric version throws inside
		// the try and yields false, which shows the no-upgrade notice.
		try {
			return Long.parseLong(newVersion.replace(".", "")) > Long.parseLong(localVersion.replace(".", ""));
		} catch (Exception e) {
			return false;
		}
	}

	private void showUpgradeInfo(AutoUpdate autoUpdate) {
		LogWD.writeMsg(this, 1 << 14, "showUpgradeInfo()");
		if (autoUpdate != null && isNewerVersion(autoUpdate.getLocalFirmwareVersion(), autoUpdate.getNewFirmwareVersion())) {
			ws_upgrade_ll_title.setText(Strings.getString(R.string.Settings_MSG_Can_Updata1, mContext)
					+ autoUpdate.getNewFirmwareVersion() + Strings.getString(R.string.Settings_MSG_Can_Updata2, mContext));
			upgradeStatusIV.setImageResource(R.drawable.ic_havefirmware_upgradge);
			ws_upgrade_ll02_okbtn.setVisibility(View.VISIBLE);
		} else {
			ws_upgrade_ll_title.setText(Strings.getString(R.string.Settings_Label_Can_Not_Updata, mContext));
			upgradeStatusIV.setImageResource(R.drawable.ic_nofirmware_upgradge);
			ws_upgrade_ll02_okbtn.setVisibility(View.GONE);
		}
	}
}
