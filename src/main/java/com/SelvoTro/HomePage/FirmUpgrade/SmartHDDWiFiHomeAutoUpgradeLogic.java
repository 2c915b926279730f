/*
 * Drives a device firmware upgrade over a command channel, using either an image bundled in the
 * app assets or one offered by a server version check. Control passes through callbacks: the
 * device's version reply starts the server check, whose result picks the image and requests
 * writable directories; a listing of the target path then shows whether the image is present, and
 * a missing or mismatched image is uploaded before the cycle restarts with sendGetUpgrade. Once
 * the image is in place, message 16 with its version goes to the supplied Handler. Fields such as
 * mAutoUpdate, adlist and isServerUpdate carry state between these callbacks, so each step needs
 * the earlier ones.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;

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
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 描述：WD HD无线版 设备的 固件升级逻辑
 * </p>
 * 
 */

public class SmartHDDWiFiHomeAutoUpgradeLogic
		implements ISmartHDDAutoUpgrade {
	// 通过命令获取到的设备信息
	private AutoUpdate mAutoUpdate = null;
	/**
	 * Writable directory list from the device; its first entry is the base of every upload and
	 * upgrade path, so the methods building those paths need it set and non-empty.
	 */
	private AclDirList adlist;
	/**
	 * Sends every device command and reports each outcome by command ID to mWiFiCmdRecallHandle.
	 */
	private WifiDeviceHandle mWifiDeviceHandle;
	//应用内置固件的版本号，格式x.xxx.xxx；
	private static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.002";
	/**
	 * Serves as the asset name, the phone copy's name and the device file name, e.g.
	 * "fw-NeWQ-Z1-2.000.002".
	 */
	private static final String firewareName = "fw-NeWQ-Z1-" + UPLOAD_FIREWARE_VERSION_STR;
	/**
	 * Receives message 16 with the firmware version once the image on the device is confirmed, and
	 * empty message 18 when a version query fails; it is used without a null check, so it must not
	 * be null.
	 */
	private Handler mCmdHandler;
	//错误次数
	private int errorNumber = 0;
	//手机中是否有固件
	private boolean isHaveFrame = true;

	//服务器升级入口的部分变量
	private CheckServerFwVersion checkserverfwversion;
	/**
	 * Local path of the image reported by downLoadFWResult; sendUploadServerFile uploads it and
	 * deleteServerFireware removes it.
	 */
	private String serverFWPath;
	/**
	 * Server image info from the last positive check; its name and version feed the device paths
	 * and message 16 while isServerUpdate is true.
	 */
	private FwVersionUpdataInfo mFwVersionUpdataInfo;
	/**
	 * True when the server image version differs from the device's; it selects the server or the
	 * bundled image in every later step.
	 */
	private boolean isServerUpdate;
	/**
	 * 构造函数
	 * @param cmdHandler : 用于处理命令状态的Handler
	 */
	public SmartHDDWiFiHomeAutoUpgradeLogic(Handler cmdHandler){
		mCmdHandler = cmdHandler;
		// The callback field is initialised before the constructor body runs, so the handle gets a
		// non-null callback and replies reach it from the first command.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}
	
	/**
	 * 发送获取当前固件版本号命令(附带服务器的版本号)
	 */
	@Override
	public void sendGetUpgrade() {
		// Only starts the chain; the version reply is handled in the command callback, which
		// stores it and starts the server check.
		LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
		if (mWifiDeviceHandle != null) {
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}

	/**
	 * 发送执行自动固件升级命令
	 */
	@Override
	public void sendFrameUpgradeCmd() {
		// Points the device at the image in the first writable directory's .vst/upgrade folder,
		// named from the server info or the bundled name by isServerUpdate; adlist, and on the
		// server path mFwVersionUpdataInfo, must be set beforehand.
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		if (mWifiDeviceHandle != null) {
			if (isServerUpdate) {
				String serverFwPathStr = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"
						+ mFwVersionUpdataInfo.getFwname();
				String sendHttpPath = Uri.parse(serverFwPathStr).toString();
				mWifiDeviceHandle.sendServerFWUpgradeCmd(sendHttpPath);
			} else {
				String sendHttpPath = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"
						+ firewareName;
				sendHttpPath = Uri.parse(sendHttpPath).toString();
				mWifiDeviceHandle.sendServerFWUpgradeCmd(sendHttpPath);
			}
		}
	}
	
	
	/**
	 * 是否需要上传固件
	 * @return: 是否需要上传固件, true-需要上传固件, false-不需要上传固件
	 */
	private boolean isNeedUploadFirmware(){
		LogWD.writeMsg(this, 16384, "isNeedUploadFirmware()");
		boolean isHaveNewFirmware = checkFirmwareVersion();
		LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件: " + isHaveNewFirmware + " __isNeedUploadFirmware__");
		return isHaveNewFirmware;
	}
	/**
	 * Compares the bundled version with the device's current one by dropping the dots and reading
	 * the digits as one integer: with the device at "2.000.001", 2000002 > 2000001 gives true.
	 * This is numeric order only because every part has the fixed x.xxx.xxx width, and a non-digit
	 * version makes parseInt throw. mAutoUpdate must be set, which the version reply does before
	 * the server check calls back here.
	 */
	private boolean isCanUpgrade(){
		LogWD.writeMsg(this, 16384, "isCanUpgrade()");

		String deviceVersionStr = mAutoUpdate.getLocalFirmwareVersion();
		int deviceVersionNumber = Integer.parseInt(deviceVersionStr.replace(".", ""));

		int newVersionInt = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));

		LogWD.writeMsg(this, 16384, "isCanUpgrade() LocalVersion = " + deviceVersionNumber + " newVersion = " + newVersionInt);

		return newVersionInt > deviceVersionNumber;
	}
	
	/**
	 * 检测是否可升级固件版本
	 * @return: 是否可升级固件版本, true-设备返回的新固件版本高于当前版本, false-不可升级
	 */
	public boolean isCanUpgradeAble(){
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble()");
		// Uses the same digit-joining comparison as isCanUpgrade, but between the new and current
		// versions the device itself reported; false until the version reply fills mAutoUpdate.
		if (mAutoUpdate == null) {
			return false;
		}

		String deviceVersionStr = mAutoUpdate.getLocalFirmwareVersion();
		int deviceVersionNumber = Integer.parseInt(deviceVersionStr.replace(".", ""));
		String newStr = mAutoUpdate.getNewFirmwareVersion();
		int newVersionInt = Integer.parseInt(newStr.replace(".", ""));
		
		boolean isCanUpgradeAble = mAutoUpdate != null && (newVersionInt > deviceVersionNumber);

		LogWD.writeMsg(this, 16384, "isCanUpgradeAble() LocalVersion = " + deviceVersionStr + 
				" newVersion = " + newStr + " 是否有升级固件: " + isCanUpgradeAble);
		
		return isCanUpgradeAble;
	}
	
	
	/**
	 * 检测固件是否需要升级
	 * @return: 固件是否需要升级, true-需要升级, false-不需要升级
	 */
	private boolean checkFirmwareVersion(){
		LogWD.writeMsg(this, 16384, "checkFirmwareVersion()");

		boolean isUpload = false;
		if(mAutoUpdate != null){
			String curVersion = mAutoUpdate.getNewFirmwareVersion();

			MainFrameHandleInstance.getInstance().setVersion("2.000.002", "2.000.310");
			
			String newFwVersionString = curVersion.replace(".", "");
			int newFwVersionInt = Integer.parseInt(newFwVersionString); 
			int uploadFirmwareVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
			
			LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件_命令返回的版本号为: " + newFwVersionInt
					+ " 本地的版本号为: " + uploadFirmwareVersion);
			// True only when the bundled version is above the new version the device reports, e.g.
			// bundled 2000002 against reported 2000001; false while mAutoUpdate is unset.
			if(uploadFirmwareVersion > newFwVersionInt){
				isUpload = true;
			}
		}
		return isUpload;
	}
	
	/**
	 * 发送上传固件命令
	 */
	private void sendUploadFile(){
		LogWD.writeMsg(this, 16384, "sendUploadFile()");

		// On a failed copy the whole chain is retried once via sendGetUpgrade, but not when the
		// asset is missing (isHaveFrame false); a second failure resets errorNumber to 0, so a
		// later run starts fresh.
		boolean writeFirmSuccess = writeFirewareToSDCard();
		if(!writeFirmSuccess){
			if(isHaveFrame && errorNumber < 1){
				errorNumber ++;
				sendGetUpgrade();
			} else {
				errorNumber = 0;
			}
			return;
		}
		// 文件路径
		String frimwarePath = Environment.getExternalStorageDirectory().getPath()
				+ AppPathInfo.app_package_name
				+ "/TransferCache/" + firewareName;
		frimwarePath = UtilTools.getUTF8CodeInfoFromURL(frimwarePath);
		// 上传固件的命名
		String filename = firewareName;

		// 上传的目标路径
		String destinationpath = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/";
		
		destinationpath = Uri.parse(destinationpath).toString();
		filename = Uri.parse(filename).toString();
		
		LogWD.writeMsg(this, 16384, "固件升级_发送上传固件命令");
		
		// The upload result comes back to the command callback: on success the phone copy is
		// deleted and the chain restarts, on failure it is retried once.
		mWifiDeviceHandle.sendUploadCommand(frimwarePath, filename, destinationpath);
	}
	
	/**
	 * 将固件从应用的Assets文件夹下拷贝至SD卡中
	 */
	private boolean writeFirewareToSDCard(){
		LogWD.writeMsg(this, 16384, "writeFirewareToSDCard()");

		boolean isSucess = false;
		// Deletes any earlier copy, then streams the asset in 1 KB blocks into TransferCache;
		// returns true only if the copy and every close succeed, since an exception from close
		// also reaches the catch blocks.
		try { 
			//先删除已存在固件
			deleteFireware();
			//从assets 文件夹中获取文件并读取数据 
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bout = null;
			try {
				is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName); 
				fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() 
						+ "/"
						+ AppPathInfo.app_package_name
						+ "/TransferCache/"
						+ "/" + firewareName); 
				bout = new BufferedOutputStream(fos, 1024);
				
				byte[] data = new byte[1024]; 
				int x = 0; 
				// read returns -1 at end of stream, ending the loop; a 0-byte read writes nothing
				// and loops again.
				while ((x = is.read(data, 0, 1024)) >= 0) { 
					bout.write(data, 0, x); 
				} 
			} finally{
				// The nested finally closes the input stream even when closing an output stream
				// throws; closing bout first flushes its buffer into fos before fos is closed.
				try {
					if(bout != null)
						bout.close();
					if(fos != null)
						fos.close();
				} finally{
					if(is != null)
						is.close();
				}
			}
			isSucess = true;
		} catch (FileNotFoundException e) {
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败_没有固件文件.");
			// A missing asset clears isHaveFrame, which stops sendUploadFile from retrying.
			isHaveFrame = false;
			LogWD.writeMsg(e);
		} catch (Exception e) {
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		
		return isSucess;
	}
	
	/**
	 * 删除SD卡中的固件文件
	 */
	private void deleteFireware(){
		LogWD.writeMsg(this, 16384, "deleteFireware()");

		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/"
				+ AppPathInfo.app_package_name
				+ "/TransferCache/"
				+ "/" + firewareName);
		// Same path that writeFirewareToSDCard writes, so the previous copy is removed; the result
		// of delete is ignored.
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 获取应用Assets文件夹中的固件大小
	 * @return : 应用Assets文件夹中的固件大小
	 */
	private int getLocalFramSize(){
		LogWD.writeMsg(this, 16384, "getLocalFramSize()");
		
		InputStream is = null; 
		int frameSize = 0;
		
		try {
			is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName); 
			// The size is available() on a freshly opened asset stream; it stays 0 when the asset
			// cannot be opened, which the size check treats as a mismatch.
			frameSize = is.available();
		} catch (Exception e) {
			LogWD.writeMsg(e);
		} finally{
			if(is != null)
				try {
					is.close();
				} catch (IOException e) {
					LogWD.writeMsg(e);
				}
		}
		
		return frameSize;
	}
	
	// 设备命令回调
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// Each case continues the chain by sending the next command; no case runs while
			// mWifiDeviceHandle is null.
			if (mWifiDeviceHandle != null) {
				LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
				switch (commandSendID) {
				case 2112: // 上传固件成功
					LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
					if (isServerUpdate) {
						deleteServerFireware();
					} else {
						deleteFireware();
					}
					// After an upload the chain restarts from the version query, so the listing of
					// the device path is checked again.
					sendGetUpgrade();
					break;
				case 2101: // 获取固件文件是否存在成功
					LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
					// Uses the first entry of the listing made with depth 0 on the image path.
					ReceiveWebdavProfindFileInfo info = mWifiDeviceHandle.getReceiveFileInfo().getListAppInfo().get(0);
					
					int deviceFwSize = Integer.valueOf(info.getFileSize());
					// 本地固件大小
					int localFrameSize = getLocalFramSize();
					
					LogWD.writeMsg(this, 16384, "固件升级_固件大小比对: localFrameSize = " + localFrameSize + " deviceFrameSize = " + deviceFwSize);
					
					// A server image counts as present without a size check; a bundled one only
					// when both sizes are non-zero and equal, so a 0 from getLocalFramSize forces
					// an upload.
					if(isServerUpdate || (localFrameSize != 0 && deviceFwSize != 0 && localFrameSize == deviceFwSize)){
						Message msg = new Message();
						msg.what = 16;
						if (isServerUpdate) {
							msg.obj = mFwVersionUpdataInfo.getFwver();
						} else {
							msg.obj = UPLOAD_FIREWARE_VERSION_STR;
						}

						mCmdHandler.sendMessage(msg);
						break;
					}
					
					// errorNumber limits this to one re-upload: the first mismatch increments it
					// and uploads, a second one resets it to 0 and stops.
					if(errorNumber >= 1){
						errorNumber = 0;
						break;
					}
					errorNumber ++;
					sendUploadFile();
					
					break;
				case 146: // 获取固件版本号成功
					final String deviceNadgetName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
							.getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + deviceNadgetName);
					// Must be stored before the server check starts, because getNewFwVersion and
					// isCanUpgrade read it.
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					//开始执行检查服务器版本是否需要更新
					if (checkserverfwversion == null) checkserverfwversion = new CheckServerFwVersion();
					String localDeviceFWVersion = mAutoUpdate.getLocalFirmwareVersion();
					MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, localDeviceFWVersion);
					// The server check answers through mCheckFwVersionCallback.
					checkserverfwversion.startCheckFwVersion(mCheckFwVersionCallback, mAutoUpdate);
					break;
				case 410: //获取可写目录列表成功
					adlist = mWifiDeviceHandle.getAdlist();
					// With no writable directory the chain stops here, since every path is built
					// on entry 0.
					if (adlist == null || adlist.getListWriteAclInfo().size() <= 0) return;
					String serverFwPathStr;
					String wdCloudFwFullPath;
					if (isServerUpdate) {
						serverFwPathStr = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"
								+ mFwVersionUpdataInfo.getFwname();
						wdCloudFwFullPath = serverFwPathStr;
						LogWD.writeMsg(this, 16384, "固件升级_查询服务器固件是否存在路径为: " + wdCloudFwFullPath);
					} else {
						wdCloudFwFullPath = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"
								+ firewareName;
						LogWD.writeMsg(this, 16384, "固件升级_查询固件是否存在路径为: " + wdCloudFwFullPath);
					}
					// Depth 0 lists only the image path itself; the reply, handled under 2101 in
					// both callbacks, decides between confirming the image and uploading it.
					mWifiDeviceHandle.getFileListWithDepth(wdCloudFwFullPath, 0);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 16384,
					"mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = "
							+ errorCode );

			switch (commandSendID) {
			case 147: // 获取固件版本号失败
			case 196: // 获取服务器端固件版本号失败
				// Both version failures end the chain and signal the Handler with empty message
				// 18.
				mCmdHandler.sendEmptyMessage(18);
				break;
			case 2101: 
				LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在失败处理(上传固件)");
				// An image missing on the device is first downloaded from the server, with the
				// result arriving in downLoadFWResult, or is copied from the assets and uploaded.
				if (isServerUpdate) {
					checkserverfwversion.downloadFWHandler();
				} else {
					sendUploadFile();
				}
				break;
			case 2112: // 上传固件失败
				LogWD.writeMsg(this, 16384, "固件升级_上传固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				//删除已下载固件

				if (isServerUpdate) {
					deleteServerFireware();
				} else {
					deleteFireware();
				}
				// Shares errorNumber with the other retries: one fresh attempt, then reset to 0.
				if(errorNumber < 1){
					errorNumber ++;
					sendGetUpgrade();
				} else {
					errorNumber = 0;
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 *
	 * 检查固件升级新版本的结果回调函数、包括新版本的信息和下载结果的回调信息.
	 *
	 */
	private CheckServerFwVersion.CheckFwVersionCallback mCheckFwVersionCallback = new CheckServerFwVersion.CheckFwVersionCallback() {
		/**
		 * 是否有新版本更新的回调参数，通过isNew来判断是否有新固件更新， 并通过updateInfo携带的固件信息包括固件名称，返回固件版本号和固件的大小等.
		 * @param isNew true-有新固件，可更新； false- 没有新固件，不需要更新.
		 * @param updateInfo 固件升级的基本信息，包括固件版本号、名称或下载链接等.
		 */
		@Override
		public void getNewFwVersion(boolean isNew, FwVersionUpdataInfo updateInfo) {
			// A null updateInfo is logged as "Null", so building the log line never dereferences
			// it.
			final String updateInfoStr = updateInfo != null ? updateInfo.toString(): "Null";
			LogWD.writeMsg(this,16384, "mCheckFwVersionCallback getNewFwVersion() isNew = " + isNew + "; updateInfo = " + updateInfoStr);

			if (isNew && updateInfo != null) {
				mFwVersionUpdataInfo = updateInfo;
				//比较服务器固件版本与设备当前固件版本, 不同则需要从服务器升级
				String serverFwVersionStr = mFwVersionUpdataInfo.getFwver().replace(".", "");
				String deviceFwVersionStr = mAutoUpdate.getLocalFirmwareVersion().replace(".", "");
				LogWD.writeMsg(this,16384, "mCheckFwVersionCallback getNewFwVersion() deviceVersionStr = " + deviceFwVersionStr);
				if (deviceFwVersionStr != null) {
					long newServerFwVersionLong = Long.valueOf(serverFwVersionStr);
					long localDeviceFwVersionLong = Long.valueOf(deviceFwVersionStr);
					LogWD.writeMsg(this,16384, "mCheckFwVersionCallback getNewFwVersion() serverVersion = "
							+ newServerFwVersionLong + "; devVersion = " + localDeviceFwVersionLong);
					// The server path is chosen whenever the versions differ, not only when the
					// server is newer: server "2.000.310" against device "2.000.002" gives 2000310
					// != 2000002, so true.
					isServerUpdate = newServerFwVersionLong != localDeviceFwVersionLong;
				} else {
					isServerUpdate = false;
				}
			} else {
				isServerUpdate = false;
			}

			// Both branches request writable directories; the bundled branch does so only when the
			// bundled version is above the device's, otherwise the chain ends here.
			if (isServerUpdate) {
				//获取设备可写目录, 继续查询设备上是否已有该固件
				mWifiDeviceHandle.sendGetRootArray();
			} else {
				//开始与本地本软件内置固件进行对比.
				boolean isUpload = isCanUpgrade();
				if (isUpload) {
					mWifiDeviceHandle.sendGetRootArray();
				}
			}

		}

		/**
		 * 固件版本的下载结果的回调参数.
		 * @param isDownLoadSucess  固件升级包是否下载成功的标志，true-下载成功，false-下载失败.
		 * @param firmwareFilePath  isDownLoadSucess为true时，返回的固件升级包下载后的绝对路径，为空时下载固件失败.
		 */
		@Override
		public void downLoadFWResult(boolean isDownLoadSucess, String firmwareFilePath) {
			LogWD.writeMsg(this,16384, "mCheckFwVersionCallback downLoadFWResult() isSuccess = " + isDownLoadSucess + " filePath = " + firmwareFilePath);

			// A failed download or missing path ends the chain without any message to the Handler.
			if (isDownLoadSucess && firmwareFilePath != null) {
				serverFWPath = firmwareFilePath;
				sendUploadServerFile();
			}

		}
	};

	/**
	 * Uploads the downloaded server image into the first writable directory under its server name;
	 * needs adlist and mFwVersionUpdataInfo, and does nothing while serverFWPath is null.
	 */
	private void sendUploadServerFile() {
		LogWD.writeMsg(this, 16384, "sendUploadServerFile()");

		String destinationpathStr = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/";
		destinationpathStr = Uri.parse(destinationpathStr).toString();
		if (serverFWPath == null) {
			return ;
		}
		LogWD.writeMsg(this, 16384, "固件升级_发送上传服务器固件命令");
		mWifiDeviceHandle.sendUploadCommand(serverFWPath, mFwVersionUpdataInfo.getFwname(), destinationpathStr);
	}

	/**
	 * 删除从服务器下载的固件文件
	 */
	private void deleteServerFireware(){
		LogWD.writeMsg(this, 16384, "deleteServerFireware()");

		// Nothing to delete until a download has set serverFWPath; the path itself is kept after
		// the file is removed.
		if (serverFWPath == null) return;
		File file = new File(serverFWPath);
		if(file.exists()){
			boolean delResult = file.delete();
			LogWD.writeMsg(this, 16384, "deleteServerFireware() delResult " + delResult);

		}
	}
}
