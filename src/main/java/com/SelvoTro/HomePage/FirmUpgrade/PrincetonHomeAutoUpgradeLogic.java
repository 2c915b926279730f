/*
 * Drives a firmware upgrade conversation with a device through WifiDeviceHandle, advancing one
 * step each time a command callback arrives in mWiFiCmdRecallHandle. sendGetUpgrade starts the
 * chain, and a success for 146 compares the reported version with the bundled one. If the bundled
 * one is newer, the chain asks for the root paths (410), then checks whether the firmware already
 * exists there (2101). If it does not, the chain copies the asset to external storage and uploads
 * it (2112), then queries the version again. Outcomes reach the caller as messages 16 and 18 on
 * mCmdHandler, and errorNumber limits retries to one per failure streak.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.content.Context;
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

public class PrincetonHomeAutoUpgradeLogic {
	
	private WifiDeviceHandle mWifiDeviceHandle;
	
	// 命令句柄
	private Handler mCmdHandler;
	
	// 本地保存的固件名字
	private final static String firewareName = "fw-WiFiPort-Princeton-WMS1-2.000.028";
	
	// 要上传固件的版本号
	private final static String UPLOAD_FIREWARE_VERSION_STR = "2.000.028";
	
	// 自动升级的固件信息
	private AutoUpdate mAutoUpdate=null;
	
	// 获取ACL链表
	private AclDirList adlist;
	
	// 应用中是否有固件包
	private boolean isHaveFrame = true;
	/**
	 * Shared retry counter for copy failures in sendUploadFile and upload failures in errorRecall.
	 * Starting at 0, the first failure raises it to 1 and restarts from the version query. The
	 * next failure resets it to 0 and stops the chain.
	 */
	private int errorNumber = 0;
	/**
	 * Describe:构造函数-进行初始化操作
	 * 
	 * @param cmdHandler 设备控制命令句柄
	 */
	public PrincetonHomeAutoUpgradeLogic(Handler cmdHandler){
		mCmdHandler = cmdHandler;
		// The field initializer for mWiFiCmdRecallHandle runs before this constructor body, so the
		// callback passed here is already non-null.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}
	
	/**
	 * Describe:发送获取固件版本号的命令
	 */
	public void sendGetUpgrade(){
		LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
		if(mWifiDeviceHandle != null){
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}
	
	/**
	 * Describe:框架升级-发送自动升级固件命令
	 */
	public void sendFrameUpgradeCmd(){
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		if(mWifiDeviceHandle != null){
			mWifiDeviceHandle.sendSetFWUpgradeVersion();
		}
	}
	
	/**
	 * Describe:判断是否需要上传固件程序[需要获取通过返回来的固件版本号来进行判断]
	 * 
	 * @return 如果需要上传固件返回true,否则返回false
	 */
	private boolean isNeedUploadFirmware(){
		LogWD.writeMsg(this, 16384, "isNeedUploadFirmware()");
		boolean isHaveNewFirmware = checkFirmwareVersion();
		LogWD.writeMsg(this, 16384, "isNeedUploadFirmware() 固件升级_判断是否需要上传固件: " + isHaveNewFirmware);
		
		return isHaveNewFirmware;
	}
	
	/**
	 * Describe:比较本地保留的固件版本和命令返回的固件版本号哪个高[数值大]
	 *
	 * @return 如果本地固件版本号大于命令返回的固件版本号返回true,否则返回false
	 */
	
	
	private boolean checkFirmwareVersion(){
		boolean isHaveNewFirmware = false;
		LogWD.writeMsg(this, 16384, "checkFirmwareVersion()");
		// Without a 146 reply, mAutoUpdate is null and the method reports that no upload is
		// needed.
		if(mAutoUpdate != null){
			// 1.取出框架命令返回的新固件版本
			
			String newFirmwareVersionStr = mAutoUpdate.getNewFirmwareVersion();
			MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, newFirmwareVersionStr);
			// 2.去除其中的"."
			newFirmwareVersionStr = newFirmwareVersionStr.replace(".", "");
			int newFirmwareVersion = Integer.parseInt(newFirmwareVersionStr);
			
			// 3.取出我们要上传的固件的版本号并去除其中的"."
			String uploadFirmwareVersionStr = UPLOAD_FIREWARE_VERSION_STR;
			uploadFirmwareVersionStr = uploadFirmwareVersionStr.replace(".", "");
			int uploadFirmwareVersion = Integer.parseInt(uploadFirmwareVersionStr);
			LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件_命令返回的版本号为: " + newFirmwareVersion + " 本地的版本号为: " + uploadFirmwareVersion);
		
			// 4.判断哪个版本的固件高[值上大为高]
			if(uploadFirmwareVersion > newFirmwareVersion){
				isHaveNewFirmware = true;
			}
		}
		return isHaveNewFirmware;
	}
	
	/**
	 * Describe:发送上传固件命令
	 */
	public void sendUploadFile(){
		LogWD.writeMsg(this, 16384, "sendUploadFile()");
		// 1.先将固件写入SD卡,写入失败且应用中有固件包时重新获取版本号
		if(!writeFirewareToSDCard()){
			// Once isHaveFrame is false, copy failures no longer restart the chain, because
			// nothing shown sets it back to true.
			if(isHaveFrame && errorNumber < 1){
				errorNumber ++;
				sendGetUpgrade();//重新发送获取版本号
			} else {
				errorNumber = 0;
			}
		}else{
			// 1.获取SD卡中文件路径
			String strPath = Environment.getExternalStorageDirectory().getPath() + AppPathInfo.app_package_name + "/TransferCache/" +
					firewareName;
			// 2.取得将中文转码后的字符串路径
			strPath = UtilTools.getUTF8CodeInfoFromURL(strPath);
			// 3.获取我们要将升级包上传到设备二级目录下
			String upgradePath =  ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + File.separator;
			// 4.uri解析路径
			Uri uri = Uri.parse(upgradePath);
			// Relies on adlist having been filled by the 410 callback, which only continues the
			// chain when at least one writable ACL path exists.
			upgradePath = uri.toString();
			// 5.获取要上传的固件的名字
			String fName = firewareName;
			// 6.uri解析文件名
			fName = Uri.parse(fName).toString();
			// The local source, the file name and the device folder are passed separately.
			// Completion comes back as command 2112 in successRecall or errorRecall.
			mWifiDeviceHandle.sendUploadCommand(strPath, fName, upgradePath);
			LogWD.writeMsg(this, 16384, "固件升级_发送上传固件命令");
		}
	}
	
	/**
	 * Describe:将应用中的固件写入到sd卡中
	 * 
	 * @return 成功返回true,失败返回false
	 */
	private boolean writeFirewareToSDCard(){
		LogWD.writeMsg(this, 16384, "writeFirewareToSDCard()");
		boolean isCopySuccess = false;
		try{
			// 1.先讲原有的固件删除掉
			deleteFireware();
			// 2.将应用中assets文件夹中的固件写入到sd卡中
			InputStream openFileInput = null;
			FileOutputStream fos = null;
			BufferedOutputStream bout = null;
			try{
				Context context  =MainFrameHandleInstance.getInstance().getCurrentContext();
				openFileInput = context.getResources().getAssets().open("fw-WiFiPort-Princeton-WMS1-2.000.028");
				// FileOutputStream throws FileNotFoundException when the target cannot be created,
				// so a missing TransferCache directory lands in the same catch as a missing asset.
				fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" +
						firewareName);
				bout = new BufferedOutputStream(fos, 1024);
				byte[] buffer = new byte[1024];
				// 3.循环读取数据
				int readLen;
				// The loop copies until read returns -1 at end of stream.
				while((readLen = openFileInput.read(buffer, 0, 1024)) >= 0){
					bout.write(buffer, 0, readLen);
				}
			}finally{
				// Closing bout first flushes its buffer into fos. The nested finally still closes
				// the asset stream if closing an output stream throws.
				try{
					if(bout != null){
						bout.close();
					}
					if(fos != null){
						fos.close();
					}
				}finally{
					if(openFileInput != null){
						openFileInput.close();
					}
				}
			}
			// Reached only when the copy and every close complete without an exception.
			isCopySuccess = true;
		}catch(FileNotFoundException fne){
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败_没有固件文件.");
			// Marks the bundled package as unavailable, which disables the single retry in
			// sendUploadFile.
			isHaveFrame=false;
			LogWD.writeMsg(fne);
		}catch(Exception e){
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		return isCopySuccess;
	}
	
	/**
	 * Describe:删除SD卡上的固件程序包
	 */
	private void deleteFireware(){
		LogWD.writeMsg(this, 16384, "deleteFireware()");
		File pathFile = new File(
				Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" +
				firewareName);
		if(pathFile.exists()){
			pathFile.delete();
		}
	}
	
	
	/**
	 * Routes each command result by its ID. Success and error for the same ID lead to different
	 * next steps, for example 2101 success stops the chain while 2101 error uploads.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			if(mWifiDeviceHandle != null){
				LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
				Message msg =null;
				switch(commandSendID){
				// 获取设备名称成功
				case 146:
					
					String deName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + deName);
					// 取出自动升级的固件信息
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					
					// Only a device named WMS1 proceeds to the version comparison and the path
					// query.
					if(deName != null && TextUtils.equals(deName, "WMS1")){
						// 获取到固件的版本号后才去判断是否需要上传固件
						if(isNeedUploadFirmware()){//判断版本是否需要上传
							LogWD.writeMsg(this, 16384, "固件升级_获取固件版本号成功处理_获取根目录路径");
							mWifiDeviceHandle.sendGetRootArray();//获取根目录路径
						}
					}
					break;
				// 获取根目录路径成功
				case 410:
					adlist = mWifiDeviceHandle.getAdlist();
					// Without a writable ACL entry the chain ends here silently.
					if(adlist != null && adlist.getListWriteAclInfo().size() > 0)
					{
						String path = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + File.separator + firewareName;
						LogWD.writeMsg(this, 16384, "固件升级_查询固件是否存在路径为: " + path);
						// Depth 0 queries just this path. Its existence is reported back as
						// success or error for command 2101.
						mWifiDeviceHandle.getFileListWithDepth(path, 0);
					}
					break;
				// 固件文件已存在
				case 2101:
					LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
					// The firmware is already on the device, so the bundled version string is
					// handed to mCmdHandler as message 16 and no upload follows.
					msg =new Message();
					msg.what = 16;
					msg.obj = UPLOAD_FIREWARE_VERSION_STR;
					mCmdHandler.sendMessage(msg);
					break;
				// 上传固件成功
				case 2112:
					LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
					//成功后删除SD卡上保存的文件
					deleteFireware();
					// Querying again after upload lets the 146 comparison confirm the new version,
					// and it stops the chain once the device reports a version that is not lower.
					sendGetUpgrade();//重新发送获取版本号
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
			switch(commandSendID){
			// 命令失败,通知命令句柄
			case 147:
			case 196:
				// Both IDs share one notification, an empty message 18 on mCmdHandler.
				mCmdHandler.sendEmptyMessage(18);
				break;
			// 固件文件不存在
			case 2101:
				LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在失败处理(上传固件)");
				// A missing remote file is the only path that triggers the copy and upload.
				sendUploadFile();//发送上传固件命令
				break;
			// 上传固件失败
			case 2112:
				LogWD.writeMsg(this, 16384, "固件升级_上传固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				//失败后删除SD卡上保存的文件
				deleteFireware();
				// A failed upload also restarts from the version query once, as a failed copy in
				// sendUploadFile does, so the upload is tried again on the next pass and then stops.
				if(errorNumber < 1){
					errorNumber ++;
					sendGetUpgrade();//重新发送获取版本号
				} else {
					errorNumber = 0;
				}
				break;
			default:
				break;

			}
		}
	};
	
	
}
