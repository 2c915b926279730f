/*
 * Checks whether a connected device's firmware is older than the firmware bundled in the app's
 * assets, and if so gets it onto the device's storage and reports back through the Handler given
 * to the constructor. Control is driven by the replies in mWiFiCmdRecallHandle: the version reply
 * (146) stores mAutoUpdate, the root listing (410) stores adlist, and the file query (2101) either
 * reports the bundled version or, on failure, triggers the copy-and-upload path. A successful
 * upload (2112) deletes the local copy and requests the version again, so the cycle restarts.
 * errorNumber is shared between the copy retry and the upload retry and caps each at one extra
 * attempt.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * @类简介:关于固件升级的行为逻辑
 */
public class SmartHDDMobileHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
	/**
	 * Receives message 16 with the bundled version when the firmware file exists on the device,
	 * and empty message 18 when command 147 or 196 fails.
	 */
	private Handler mCmdHandler = null;
	private WifiDeviceHandle mWifiDeviceHandle;
	/**
	 * Set from the device reply to command 146; the version checks read it.
	 */
	private AutoUpdate mAutoUpdate = null;
	/**
	 * Set from the reply to command 410; the first writable ACL path is the root of the device's
	 * .vst/upgrade folder, so upload and upgrade need it filled and non-empty.
	 */
	private AclDirList adlist;
	/**
	 * Cleared when the copy throws FileNotFoundException, which stops sendUploadFile from
	 * retrying.
	 */
	private boolean isHaveFrame = true;
	private int errorNumber = 0;
	public static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.002";
	public static final String firewareName = "fw-7620-WiFiDGRJ-NeWQ-N1-2.000.002";

	/**
	 * Java runs instance field initializers before this constructor body, so mWiFiCmdRecallHandle
	 * is already set when it is passed to WifiDeviceHandle here.
	 */
	public SmartHDDMobileHomeAutoUpgradeLogic(Handler mCmdHandler) {
		this.mCmdHandler = mCmdHandler;
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}

	/**
	 * 功能简述:发送获取升级固件版本号的命令
	 * 
	 */
	public void sendGetUpgrade() {
		LogWD.writeMsg(this,
				16384,
				"sendGetUpgrade() 固件升级_获取固件版本号");
		if (mWifiDeviceHandle != null) {
			// 获取固件版本
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}

	/**
	 * 功能简述:发送启动服务器固件升级的命令
	 * 
	 */
	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this,
				16384,
				"sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		if (mWifiDeviceHandle != null) {
			// Needs adlist from a 410 reply with at least one writable entry; otherwise this line
			// throws.
			String firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + firewareName;
			String savePath = Uri.parse(firmPath).toString();
			mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
		}
	}

	/**
	 * 功能简述:判断是否需要上传固件
	 * 
	 * @return 需要上传返回:true;不需要返回 :false;
	 */
	private boolean isNeedUploadFirmware() {
		LogWD.writeMsg(this, 16384,
				"isNeedUploadFirmware()");
		boolean isHaveNewFirmware = checkFirmwareVersion();
		LogWD.writeMsg(
				this,
				16384,
				"固件升级_判断是否需要上传固件: "
						+ isHaveNewFirmware + " __isNeedUploadFirmware__");
		return isHaveNewFirmware;
	}

	/**
	 * 功能简述:判断设备固件版本是否低于应用内置的固件版本
	 */
	public boolean isCanUpgrade() {
		boolean isUpgrade = false;
		LogWD.writeMsg(this, 16384, "isCanUpgrade()");
		// Needs mAutoUpdate set by a 146 reply, as this method has no null check. Dots are
		// stripped before parsing, e.g. "2.000.002" becomes 2000002.
		int LocalVersion = Integer.parseInt(mAutoUpdate
				.getLocalFirmwareVersion().replace(".", ""));
		int newVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR
				.replace(".", ""));
		// Example: device "1.999.010" gives 1999010, which is below 2000002, so the result is
		// true.
		isUpgrade = newVersion > LocalVersion ? true : false;
		LogWD.writeMsg(this, 16384, "isCanUpgrade()"
				+ " LocalVersion = " + LocalVersion + " newVersion = "
				+ newVersion);
		return isUpgrade;
	}
	
	/**
	 * 功能简述:是否可以升级,比较版本大小 
	 * @return true:可以升级;
	 * 		   false:不可以升级
	 */
	public boolean isCanUpgradeAble(){
		boolean isCanUpgrade = false;
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble()");
		if (mAutoUpdate == null) {
			return false;
		}
		String stringLocalVersion = mAutoUpdate.getLocalFirmwareVersion();
		int LocalVersion = Integer.parseInt(stringLocalVersion.replace(".", ""));
		String stringNewVersion = mAutoUpdate.getNewFirmwareVersion();
		int newVersion = Integer.parseInt(stringNewVersion.replace(".", ""));
		// Example: local "2.000.001" (2000001) and new "2.000.002" (2000002) give true.
		isCanUpgrade = mAutoUpdate != null && newVersion > LocalVersion ? true : false;
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble()"
				+ " LocalVersion = " + stringLocalVersion + " newVersion = "
				+ stringNewVersion + 
				" 是否有升级固件: " + isCanUpgrade);
		return isCanUpgrade;
	}

	/**
	 * 功能简述:比较固件版本号 对比版本号 本地最新的版本号 UPLOAD_FIREWARE_VERSION_STR
	 * 
	 * @return 需要重新发送新的固件:true 不需要重新发送新固件:false
	 */
	private boolean checkFirmwareVersion() {
		boolean result = false;
		String newVersion;
		LogWD.writeMsg(this, 16384,
				"checkFirmwareVersion()");
		if (mAutoUpdate != null) {
			newVersion = mAutoUpdate.getNewFirmwareVersion();

			// Records both the bundled version and the version reported by the device in the
			// shared main-frame instance.
			MainFrameHandleInstance.getInstance().setVersion(
					UPLOAD_FIREWARE_VERSION_STR, newVersion);

			String version = newVersion.replace(".", "");
			// 服务器端固件版本
			int newFirmwareVersion = Integer.parseInt(version);

			int uploadFirmwareVersion = Integer
					.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
			LogWD.writeMsg(
					this,
					16384,
					"固件升级_判断是否需要上传固件_命令返回的版本号为: "
							+ newFirmwareVersion
							+ " 本地的版本号为: "
							+ uploadFirmwareVersion);

			// Returns true only when the bundled build is higher than the version the device
			// reports as new; if mAutoUpdate is null it stays false.
			if (uploadFirmwareVersion > newFirmwareVersion) {
				result = true;
			} else {
				result = false;
			}

		}
		return result;
	}

	/**
	 * 功能简述:发送上传固件的命令
	 */
	public void sendUploadFile() {
		LogWD.writeMsg(this, 16384, "sendUploadFile()");
		// A failed copy re-requests the version once, and only while the assets file has not been seen
		// to be missing. Once a FileNotFoundException has cleared isHaveFrame, a failed copy stops
		// the retry loop instead of repeating forever.
		if (!writeFirewareToSDCard()) {
			if (isHaveFrame && errorNumber < 1) {
				errorNumber++;
				sendGetUpgrade();
			} else {
				errorNumber = 0;
			}
		} else {
			// Uploads the cached copy into .vst/upgrade under the first writable ACL path, so
			// adlist must already hold a 410 reply.
			String fileName = Environment.getExternalStorageDirectory()
					.getPath()
					+ AppPathInfo.app_package_name + "/TransferCache/" + firewareName;
			String filePath = UtilTools.getUTF8CodeInfoFromURL(fileName);

			String firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/";
			String savePath = Uri.parse(firmPath).toString();
			String saveName = Uri.parse(firewareName).toString();
			mWifiDeviceHandle.sendUploadCommand(filePath, saveName, savePath);
			LogWD.writeMsg(this, 16384,
					"固件升级_发送上传固件命令");
		}
	}

	/**
	 * 功能简述:将固件从应用的assets拷贝到应用目录下的TransferCache
	 * 
	 * @return 成功拷贝:true 拷贝失败:false
	 */
	private boolean writeFirewareToSDCard() {
		LogWD.writeMsg(this, 16384,
				"writeFirewareToSDCard()");
		boolean result = false;
		try {
			// Removes any earlier copy first so the new file starts empty.
			deleteFireware();
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bout = null;
			try {
				is = MainFrameHandleInstance.getInstance().getCurrentContext()
						.getResources().getAssets()
						.open(firewareName);
				// A FileNotFoundException here or from the asset open falls into the first catch
				// below and disables the retry.
				fos = new FileOutputStream(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ AppPathInfo.app_package_name
						+ "/"
						+ "TransferCache/"
						+ "/" + firewareName);
				bout = new BufferedOutputStream(fos, 1024);
				byte[] data = new byte[1024];
				int x;
				// read returns -1 at end of stream; each chunk writes only the x bytes actually
				// read.
				while ((x = is.read(data, 0, 1024)) >= 0) {
					bout.write(data, 0, x);
				}
			} finally {
				// Closing bout first flushes its buffer into fos. The nested finally still closes
				// the asset stream if closing the output throws.
				try {
					if (bout != null) {
						bout.close();
					}
					if (fos != null) {
						fos.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
			// Reached only when the copy and all closes finish without an exception.
			result = true;
		} catch (FileNotFoundException e) {
			LogWD.writeMsg(this, 16384,
					"writeFirewareToSDCard() 从应用拷贝固件到SD卡失败_没有固件文件.");
			isHaveFrame = false;
			LogWD.writeMsg(e);
		} catch (Exception e) {
			LogWD.writeMsg(this, 16384,
					"writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		return result;
	}

	/**
	 * 功能简述:删除TransferCache文件夹里的固件文件
	 */
	private void deleteFireware() {
		LogWD.writeMsg(this, 16384, "deleteFireware()");
		// Same TransferCache path that writeFirewareToSDCard writes to; nothing happens if the
		// file is absent.
		File file = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + AppPathInfo.app_package_name + "/" + "TransferCache/" + "/" + firewareName);
		if (file.exists()) {
			file.delete();
		}
	}

	WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			if (null != mWifiDeviceHandle) {
				LogWD.writeMsg(this, 16384,
						"mWiFiCmdRecallHandle successRecall() commandSendID = "
								+ commandSendID);
				// Each case handles one step of the chain 146 → 410 → 2101 → 2112; other command
				// IDs are ignored.
				switch (commandSendID) {
				case 146:
					// 获取设备名称
					String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + curDeviceName);
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					// 移动宝或者N1都可以升级
					if (curDeviceName != null && (TextUtils.equals(curDeviceName, "Mobile Bao") || TextUtils.equals(curDeviceName, "N1"))) {
						if (isCanUpgrade()) {
							mWifiDeviceHandle.sendGetRootArray();
						}
					}
					break;
				case 2101:
					LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
					// The firmware file already exists on the device, so nothing is uploaded and
					// the bundled version is reported to the handler.
					Message msg = new Message();
					msg.what = 16;
					msg.obj = UPLOAD_FIREWARE_VERSION_STR;
					mCmdHandler.sendMessage(msg);
					break;
				case 2112:
					LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
					// 删除掉app缓存文件夹的对应的固件
					deleteFireware();
					// 上传完成后重新读取固件版本号
					sendGetUpgrade();
					break;
				case 410:
					adlist = mWifiDeviceHandle.getAdlist();
					if (adlist != null) {
						// Without a writable entry the chain stops here silently.
						if (adlist.getListWriteAclInfo().size() > 0)
						{
							String firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + firewareName;
							LogWD.writeMsg(this, 16384,
									"固件升级_查询固件是否存在路径为: "+ firmPath);
							// Its reply arrives as command 2101: success means the file is
							// present, and an error leads to the upload.
							mWifiDeviceHandle.getFileListWithDepth(firmPath, 0);
						}
					}
					break;
				}
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			// Unlike successRecall, this callback dereferences mWifiDeviceHandle without a null
			// check.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg((this), 16384,
					"mWiFiCmdRecallHandle errorRecall() commandSendID = "
							+ commandSendID + " errorCode = " + errorCode);
			switch (commandSendID) {
			case 2101:
				LogWD.writeMsg(this, 16384,
						"固件升级_获取固件文件是否存在失败处理(上传固件)");
				// A failed existence query is treated as the file being absent, so the bundled
				// firmware is copied and uploaded.
				sendUploadFile();
				break;
			case 2112:
				LogWD.writeMsg(this, 16384,
						"固件升级_上传固件失败错误信息为: "
								+ mWifiDeviceHandle.getErrorInfo());
				deleteFireware();
				// Retries once by restarting from the version request; the second failure resets
				// the counter so a later cycle may retry again.
				if (errorNumber < 1) {
					errorNumber++;
					sendGetUpgrade();
				} else {
					errorNumber = 0;
				}
				break;
			case 147:
			case 196:
				LogWD.writeMsg(this, 16384,
						"固件升级_升级命令发送失败错误信息为: "
								+ mWifiDeviceHandle.getErrorInfo());
				// Both IDs report the same failure to the handler as message 18.
				mCmdHandler.sendEmptyMessage(18);
				break;
			}
		}
	};
}
