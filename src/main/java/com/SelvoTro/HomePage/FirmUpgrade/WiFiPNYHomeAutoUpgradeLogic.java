/*
 * Drives a firmware-upload flow for a card reader by chaining device commands through
 * WifiDeviceHandle, with each step triggered by the reply to the previous one in
 * mWiFiCmdRecallHandle. A version query yields mAutoUpdate, and if the device is a PNYMediaReader
 * whose reported version is below the bundled one, the code fetches writable paths, checks whether
 * the firmware file is already on the device, and if not copies it from assets to external storage
 * and uploads it. After a successful upload the version query runs again, and on the next pass the
 * file check succeeds and mCmdHandler gets message 0x10. mAutoUpdate, adlist, isHaveFrame and
 * errorNumber carry state between these callbacks, and sendFrameUpgradeCmd and sendUploadFile both
 * read adlist.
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
 * <p>Description: PNY读卡器的自动升级处理的具体实现逻辑， 包含了获取固件版本号，判断是否需要向设备中上传固件，发送固件升级命令
 *
 */
public class WiFiPNYHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade{

	/**
	 * Sends every device command and, after a reply, supplies AutoUpdate, the ACL list and error
	 * details; its replies go to mWiFiCmdRecallHandle.
	 */
	private WifiDeviceHandle mWifiDeviceHandle;
	
	/**
	 * Stays null until the first successful version reply, so isCanUpgradeAble returns false
	 * before then.
	 */
	private AutoUpdate mAutoUpdate = null;//升级命令管理对象
	
	/**
	 * Set from the path-list reply; the first writable entry is the root under which
	 * /.vst/upgrade/ holds the firmware on the device.
	 */
	private AclDirList adlist;//获取可写路径的列表
	
	/**
	 * Cleared when the copy throws FileNotFoundException; in this class it is never set back, so
	 * later failed copies are not retried.
	 */
	private boolean isHaveFrame = true;//是否找到设备的固件文件
	/**
	 * Retry counter shared by failed copies and failed uploads; it allows one retry, then resets
	 * to 0 and stops.
	 */
	private int errorNumber = 0;
	
	/**
	 * Compared as an integer after removing dots: 2.000.014 becomes 2000014.
	 */
	public static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.014";//需要上传到设备中的固件指定的版本号
	/**
	 * One name serves as the asset name, the cached file name on external storage and the file
	 * name on the device.
	 */
	public static final String firewareName = "fw-SD-PNY-REDUI-PNYMediaReader-REDUI-2.000.014"; //存放到SD卡中的固件名称
	
	/**
	 * The field initializer for mWiFiCmdRecallHandle runs before this body, so the listener passed
	 * here is already set.
	 */
	public WiFiPNYHomeAutoUpgradeLogic(Handler cmdHandler){
		this.mCmdHandler = cmdHandler;
		this.mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}
	
	/**
	 * 发送获取固件升级的包名及版本号
	 */
	@Override
	public void sendGetUpgrade(){
		LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");
		if(mWifiDeviceHandle != null){
			// The reply arrives in successRecall or errorRecall.
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}
	
	/**
	 * 发送服务器升级的命令
	 */
	@Override
	public void sendFrameUpgradeCmd(){
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		if(mWifiDeviceHandle != null){
			// Requires adlist to have been filled by the path-list reply with at least one
			// writable entry.
			String savePath = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + firewareName).toString();
			mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
		}
	}
	
	/**
	 * 当获取到设备当前固件版本时，判断是否需要添加固件
	 * @return ture代表该设备需要添加固件，并且上传，false则表示不要上传固件到设备中
	 */
	private boolean isNeedUploadFirmware(){
		LogWD.writeMsg(this, 16384, "isNeedUploadFirmware()");
		boolean isHaveNewFirmware = checkFirmwareVersion();//查看是否需要上传固件;
		LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件: " + isHaveNewFirmware   + " __isNeedUploadFirmware__");
		return isHaveNewFirmware;
	}
	
	/**
	 * 判断固件升级是否可行，是否需要上传固件
	 */
	public boolean isCanUpgrade(){
		LogWD.writeMsg(this, 16384, "isCanUpgrade()");
		// Compares the device's local version with the bundled one, e.g. 2.000.013 gives 2000013,
		// less than 2000014, so true; mAutoUpdate must be set first.
		int LocalVersion = Integer.parseInt(mAutoUpdate.getLocalFirmwareVersion().replace(".", ""));
		int newVersion =  Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
		LogWD.writeMsg(this, 16384, "isCanUpgrade() LocalVersion = " + LocalVersion + " newVersion = " + newVersion);
		if(newVersion > LocalVersion){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 判断该设备是否可以进行固件升级：通过本地版本号及新版本号判断
	 */
	public boolean isCanUpgradeAble(){
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble()");
		if (mAutoUpdate == null) {
			return false;
		}
		String localVersionStr = mAutoUpdate.getLocalFirmwareVersion();
		// Version strings must hold only digits and dots, or parseInt throws
		// NumberFormatException.
		int LocalVersion = Integer.parseInt(localVersionStr.replace(".", ""));
		
		String newVersionStr = mAutoUpdate.getNewFirmwareVersion();
		int newVersion =  Integer.parseInt(newVersionStr.replace(".", ""));
		
		// True only when the server-side version is strictly newer than the installed one.
		boolean bool = mAutoUpdate != null && newVersion > LocalVersion;
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble() LocalVersion = " + localVersionStr + " newVersion = " + newVersionStr + " 是否有升级固件: " + bool);
		return bool;
	}
	
	
	/**
	 * 检查固件的版本号，与包中的版本号对比
	 * @return true 需要上传固件， false不需要上传固件
	 */
	private boolean checkFirmwareVersion() {
		LogWD.writeMsg(this, 16384, "checkFirmwareVersion()");
		boolean result = false;
		if(mAutoUpdate != null){
			String curVersion = mAutoUpdate.getNewFirmwareVersion();
			// Both versions go to the main frame before the comparison, whatever its result.
			MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, curVersion);
			
			String curVersionDigits = curVersion.replace(".", "");
			int newFirmwareVersion = Integer.parseInt(curVersionDigits);
			int uploadFirmwareVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
			LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件_命令返回的版本号为: " + newFirmwareVersion + " 本地的版本号为: " + uploadFirmwareVersion );
			// An equal version gives false, so no upload happens once the device already reports
			// the bundled version.
			if(uploadFirmwareVersion > newFirmwareVersion){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 处理上传到设备的固件,将固件从assets的包中拷贝到到SDCard中, 因为jni命令并没有提供使用资源文件上传的方式， 
	 * 如果需要用到assets中的资源，需要提前拷贝到SDCard
	 * 拷贝完成后再发送上传命令
	 */
	public void sendUploadFile() {
		LogWD.writeMsg(this, 16384, "sendUploadFile()");
		// A failed copy restarts from the version query once, and only while the asset was found;
		// after that the counter resets and the flow ends.
		if(!writeFirewareToSDCard()){
			if(isHaveFrame && errorNumber < 1){
				errorNumber ++;
				sendGetUpgrade();
			} else {
				errorNumber = 0;
			}
			return;
		}else{
			//固件文件的路径
			String filePath = UtilTools.getUTF8CodeInfoFromURL(Environment.getExternalStorageDirectory().getPath() + AppPathInfo.app_package_name + "/TransferCache/" + firewareName);
			
			//设备中的固件保存路径
			String savePath = Uri.parse(((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" ).toString();
			String	saveName = Uri.parse(firewareName).toString();
			
			// Its outcome comes back to the listener under command 2112.
			mWifiDeviceHandle.sendUploadCommand(filePath, saveName, savePath);
			LogWD.writeMsg(this, 16384, "固件升级_发送上传固件命令");
		}
	}
	
	/**
	 * 将assets中的固件拷贝到SD卡中, 先清除里面的固件文件
	 * @return true 标示 写入成功
	 */
	private boolean writeFirewareToSDCard(){
		LogWD.writeMsg(this, 16384, "writeFirewareToSDCard()");
		boolean result = false;
		try {
			// Removes any earlier cached copy before writing the new one.
			deleteFireware();
			 InputStream in  = null;
			 FileOutputStream out  =null;
			 BufferedOutputStream buffOut=null;
		        try {
		            //读取应用内部文件（assets下的文件）
		            in  = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
		             
		            //写到SDCard中
		            out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" + firewareName);
		             
		            //使用了BufferedOutputStream，因为它是带缓冲的。
		            buffOut=new BufferedOutputStream(out,1024); 
		             
		            int len = 0;
		            byte[] buffer = new byte[1024];
		             
		            //循环读取数据
		            while ((len = in.read(buffer,0,buffer.length))>=0) {
		                buffOut.write(buffer, 0, len); 
		            }
		             
		        } finally {
		        	
		            // The nested finally closes the input stream even if closing an output stream
		            // throws; closing buffOut first flushes its buffered bytes.
		            try {
		            if (null != buffOut) {
		            	buffOut.close();
		            }
		            if (null != out) {
		                out.close();
		            }
		            } finally {
		            if (null != in) {
		                in.close();
		            }
		            }
		        }
		        // Reached only when the copy and every close completed without an exception.
		        result = true;
		}catch(FileNotFoundException fileNotFound){
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败_没有固件文件.");
			isHaveFrame = false;
			LogWD.writeMsg(fileNotFound);
		} catch (Exception e) {
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		
		return result;
	}
	
	/**
	 * 删除SD卡中TransferCache目录的固件文件
	 */
	private void deleteFireware(){
		LogWD.writeMsg(this, 16384, "deleteFireware()");
		 // Same path the copy writes to.
		 File  file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name + "/TransferCache/" + "/" + firewareName);
		 if(file.exists()){
			 file.delete();
		 }
	}
	
	
	/**
	 * 跟wifiDeviceHandle处理类相关联的命令监听类，当wifiDeviceHandle命令执行成功或失败时回调的函数
	 */
	WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		
		@Override
		public void successRecall(int commandSendID) {
			if(mWifiDeviceHandle != null){
				LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
				String curDeviceName;
				String firmPath;
				switch(commandSendID){
				case 0x92:
					// Name of the registered device, used to limit the upload to one device type.
					curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this, 16384, "固件升级_当前设备的名称为: " + curDeviceName);
					//先获取版本号命令，当前再根据是否需要上传固件来处理是否需要获取远程服务器上的升级包
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					//当设备是PNY读卡器时，并且允许上传固件时，发送获取路径的命令
					if (curDeviceName != null && TextUtils.equals(curDeviceName, "PNYMediaReader") && isNeedUploadFirmware()) {
						mWifiDeviceHandle.sendGetRootArray();
					}
					break;
				case 410:
					adlist = mWifiDeviceHandle.getAdlist();
					// With no writable entry the flow stops without notifying mCmdHandler.
					if(adlist != null && adlist.getListWriteAclInfo().size() > 0){
						firmPath = ((AclPathInfo) adlist.getListWriteAclInfo().get(0)).getPath() + "/.vst/upgrade/" + firewareName;
						LogWD.writeMsg(this, 16384, "固件升级_查询固件是否存在路径为: " + firmPath);
						// Depth 0 checks just this path: success means the file is present, and
						// failure leads to the upload in errorRecall.
						mWifiDeviceHandle.getFileListWithDepth(firmPath, 0);
					}
					break;
				case 2101:
					LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
					// Tells the handler the firmware is on the device, with the bundled version as
					// the payload.
					Message msg =  new Message();
					msg.what = 0x10;
					msg.obj = UPLOAD_FIREWARE_VERSION_STR;
					mCmdHandler.sendMessage(msg);
					break;
				case 2112:
					LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
					deleteFireware();//先删除掉sdcard中的固件文件
					// Re-runs the whole check, which now finds the uploaded file.
					sendGetUpgrade();
					break;
				}
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			// Read before the switch so it is logged for every failed command.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
			switch(commandSendID){
			case 147:
			case 196:
				//请求升级失败，通知界面处理
				LogWD.writeMsg(this, 16384, "固件升级_升级命令发送失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				// Tells the handler the upgrade request failed.
				mCmdHandler.sendEmptyMessage(0x12);
				break;
			case 2101:	
				LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在失败处理(上传固件)");
				// A failed existence check is treated as the file being absent, so the firmware is
				// copied and uploaded.
				sendUploadFile();
				break;
			// The local copy is deleted on failure too, then the flow retries once from the version
			// query, as a failed copy in sendUploadFile does, and stops at the next failure.
			case 2112:
				LogWD.writeMsg(this, 16384, "固件升级_上传固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				//需要删除掉sdcard中的固件文件
				deleteFireware();
				if(errorNumber < 1){
					errorNumber ++;
					sendGetUpgrade();
				} else {
					errorNumber = 0;
				}
				break;
			}
		}
	};
	
	/**
	 * Receives the 0x10 and 0x12 notifications and is set only in the constructor.
	 */
	private Handler mCmdHandler;
	
}
