/*
 * Decides whether the device being registered is compatible and reports a result code to the
 * owning DeviceRegisterHandler through compareDeviceProductFinishHandle.
 * beginThreadForDevCompareHandle starts the work on a new thread. Storage-type serial numbers are
 * resolved locally or by a firmware query, and other devices get a device-info request (task 144)
 * through the JNI communication singleton. The replies arrive asynchronously in the IRecallHandle
 * callbacks, which chain 144 into a Wi-Fi request (2203) and then run the comparison; a license
 * reply (193) also leads into 144. The fetched DevInfo sits in a field shared by the thread and
 * the callbacks, and compareDeviceInfo reads it, so it must be set before the comparison runs.
 */
package valsadex.BasicHandleRelated.userregister;

import com.renvenix.UStorageDeviceCommandAPI;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.DevInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.LicenseInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetDevInfo;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetWifiInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.backup.mediafile.GetDlnaRootPathInfoDataLayer;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteLANDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.Locale;

public class DeviceCompareHandler implements IRecallHandle {
	
	/**
	 * Result codes of the compatibility check. compareDeviceInfo returns 0 to 3, and
	 * acceptDeviceInfoFailedHandle passes the value 4 literally when the device info could not be
	 * fetched.
	 */
	public static final int DEVINFO_SUPPORT_SUCCESS = 0;
	public static final int DEVINFO_SUPPORT_ID_ERROR = 1;
	public static final int DEVINFO_SUPPORT_VENDOR_ERROR = 2;
	public static final int DEVINFO_SUPPORT_VERSION_ERROR = 3;
	public static final int DEVINFO_SUPPORT_ACCEPT_ERROR = 4;
	private DeviceRegisterHandler mDevRegHandler = null;
	/**
	 * Device info under comparison. It is filled by the worker thread for storage devices or by
	 * the task-144 reply, and read by every compare step and by getDeviceInfoScuccessHandler. When
	 * fetching fails it stays null or keeps an earlier value.
	 */
	private DevInfo mDeviceInfo = null;
	/**
	 * Set only by a successful task-2203 reply; a failed Wi-Fi request leaves it unchanged.
	 */
	private WifiInfo mWifiInfo;
	private AOADeviceFirmInfo mAoaDeviceFirmInfo;
	
	/*
	 * 构造函数
	 */
	public DeviceCompareHandler(DeviceRegisterHandler devRegHandle) {
		mDevRegHandler = devRegHandle;
	}
	
	/*
	 * 获取 Wifi 配置信息
	 */
	public void sendGetWifiInfo() {
		LogWD.writeMsg(this, 2, "sendGetWifiInfo()");
		String deviceIP = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceIP();
		String  deviceSN = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN();
		int port = mDevRegHandler.getCurrLoginPort();
		GetWifiInfo gwi = new GetWifiInfo(deviceIP,port);
		// Task type 2203. The reply comes back through recallHandleSuccess or recallHandleError,
		// and either outcome continues to getDeviceInfoScuccessHandler.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2203, gwi, deviceSN);
	}

	
	/**
	 *开启比较产品是否兼容报表处理线程
	 */
	public void beginThreadForDevCompareHandle(){
		LogWD.writeMsg(this, 2, "beginThreadForDevCompareHandle()");
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				LogWD.writeMsg(this, 2, "beginThreadForDevCompareHandle() Thread run()");
				String devIp = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceIP();
				int devPort = mDevRegHandler.getCurrLoginPort();
				String devSn = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN();
				LogWD.writeMsg(this, 2, "beginThreadForDevCompareHandle() Thread run() devIp = " + devIp
						+ " devPort = " + devPort + " devSn = " + devSn);
				
				// Storage serial numbers skip the network requests. The SN literal triggers a real
				// firmware query over UStorageDeviceCommandAPI. Any other storage SN gets a
				// synthetic DevInfo whose SN is copied from the registration and whose vendor is
				// POWER7, so compareDeviceInfo passes both the ID and the vendor check and reports
				// 0.
				if(UtilTools.isStorageDevSN(devSn)){
					
					if(devSn.equals("22222222")){
						sendGetStorageDevInfo();
					}else{
						mDeviceInfo = new DevInfo();
						mDeviceInfo.setName(mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceName());
						mDeviceInfo.setSN(devSn);
						mDeviceInfo.setTypeLine("USBSTORAGE");
						mDeviceInfo.setVendor("POWER7");
					
						acceptDeviceInfoSuccessHandle();
					
					}
					
				}else{
				
					// Both outcomes of the license check send task 144; the result only changes
					// which line is logged.
					if(checkISsendGetDeviceLicenseInfoCommand()){
						LogWD.writeMsg(this, 2, "beginThreadForDevCompareHandle() Thread run() CompareProduct no have license handler");
						sendGetDevInfo(devIp, devPort, devSn);
					}else{
						LogWD.writeMsg(this, 2, "TbeginThreadForDevCompareHandle() hread run() CompareProduct have license handler");
						sendGetDevInfo(devIp, devPort, devSn);
					}
				
				}
				
			}
		});
		
		th.start();
	}
	
	/**
	 * 检测当前设备是否需要发送获取 license 协议
	 * @return true 当前设备没有 license 信息 false 当前设备已经有 license 信息
	 */
	public boolean checkISsendGetDeviceLicenseInfoCommand(){
		// Defaults to true, so a missing database helper also counts as having no license.
		boolean isNeedGetLicense = true;
		LogWD.writeMsg(this, 2, "checkISsendGetDeviceLicenseInfoCommand()");
		RemoteLANDeviceInfoDataOpt remoteBean = SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt();
		if(remoteBean != null){
			RemoteLANDeviceInfoBean remoteLANDeviceInfo = remoteBean
					.acceptRemoteLANDevInfoFromDevSN(mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN());
			
			if(remoteLANDeviceInfo.getRemDevInfoBean() != null){
				// True only when the stored server license equals the empty string; any other
				// stored value gives false.
				isNeedGetLicense = remoteLANDeviceInfo.getRemDevInfoBean().getServerLicense().equals("") ? true : false;
				LogWD.writeMsg(this, 2, "checkISsendGetDeviceLicenseInfoCommand() isHaveLicense = " + isNeedGetLicense);
			}
		}
		return isNeedGetLicense;
	}
	
	/**
	 * 发送GET_DEV_INFO指令 获取设备的硬件信息
	 * @param deviceIP IP地址
	 * @param devPort 端口号
	 * @param deviceSN 设备在的 SN 号
	 */
	public void sendGetDevInfo(String deviceIP, int devPort, String deviceSN){
		LogWD.writeMsg(this, 2, "sendGetDevInfo() deviceIP = " + deviceIP + " devPort = "
				+ devPort + " deviceSN = " + deviceSN);
		// The port sent is always the current login port and the devPort argument is only logged.
		// Callers passing either the bean's device port or the login port therefore reach the same
		// address.
		GetDevInfo getDevInfo = new GetDevInfo(deviceIP, mDevRegHandler.getCurrLoginPort());
		// Task type 144. recallHandleSuccess stores the reply as the DevInfo and then asks for
		// Wi-Fi; recallHandleError reports code 4.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 144,
				getDevInfo, deviceSN);
	}
	
	/*
	 * 获取USB移动硬盘设备信息
	 */
	public void sendGetStorageDevInfo(){
		LogWD.writeMsg(this, 2, "sendGetStorageDevInfo()");
		int requestCode = -1;
		String vendorStr = "";
		String nameStr = "";
		String versionStr = "";
		String snStr = "";
		mAoaDeviceFirmInfo = new AOADeviceFirmInfo();
		// Synchronous firmware query on the calling thread; a return of 0 means the info object
		// was filled.
		requestCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(mAoaDeviceFirmInfo);
		if(requestCode == 0){
			vendorStr = mAoaDeviceFirmInfo.getManuFacture();
			nameStr = mAoaDeviceFirmInfo.getModelName();
			versionStr = mAoaDeviceFirmInfo.getFwVersion();
			// The SN comes from the registration, not from the firmware, so the ID check in
			// compareDeviceInfo cannot fail on this path.
			snStr = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN();
			LogWD.writeMsg(this, 2, "sendGetStorageDevInfo() vendorStr = " + vendorStr
					+ " nameStr = " + nameStr + " versionStr = " + versionStr + " snStr = " + snStr);
			mDeviceInfo = new DevInfo();
			mDeviceInfo.setVendor(vendorStr);
			mDeviceInfo.setName(nameStr);
			mDeviceInfo.setVersion(versionStr);
			mDeviceInfo.setSN(snStr);
			
			acceptDeviceInfoSuccessHandle();
			
		}else{
			// mDeviceInfo is not reassigned here, so the handler receives null or the previous
			// value along with code 4.
			acceptDeviceInfoFailedHandle();
		}
	}
	
	
	/**
	 * 处理失败还是成功了都需要从这里走
	 * @param licenseInfo 报文信息
	 * @param isFail 1 失败 0 成功
	 */
	
	private void acceptDeviceLicenseFinishHandle(LicenseInfo licenseInfo, int isFail){
		LogWD.writeMsg(this, 2, "acceptDeviceLicenseFinishHandle() isFail = " + isFail);
		// Copies the license result into the current registration's remote device bean: the local
		// devID, an unbinding flag of 0, the server device ID and license, and the fail flag. On
		// error the caller passes a LicenseInfo set to empty values with isFail 1.
		RegistDeviceUserInfo regDevUserInfo = mDevRegHandler.getCurRegDevUserInfo();
		int devID = regDevUserInfo.getDeviceInfoBean().getDevID();
		regDevUserInfo.getRemoteDeviceInfoBean().setDevId(devID);
		regDevUserInfo.getRemoteDeviceInfoBean().setIsUnBinding(0);
		regDevUserInfo.getRemoteDeviceInfoBean().setServerDevId(licenseInfo.getDevice());
		regDevUserInfo.getRemoteDeviceInfoBean().setServerLicense(licenseInfo.getLicense());
		regDevUserInfo.getRemoteDeviceInfoBean().setIsFail(isFail);
	}
	
	/**
	 * 获取硬件信息成功后的处理
	 */
	private void acceptDeviceInfoSuccessHandle(){
		LogWD.writeMsg(this, 2, "acceptDeviceInfoSuccessHandle()");
		// Compares first, then hands both the code and the DevInfo to the registration handler;
		// nothing is reported when that handler is null.
		int nCompare = compareDeviceInfo();
		if(mDevRegHandler != null){
			mDevRegHandler.compareDeviceProductFinishHandle(nCompare,mDeviceInfo);
		}
	}
	
	/**
	 * 获取硬件信息失败后处理
	 */
	private void acceptDeviceInfoFailedHandle(){
		LogWD.writeMsg(this, 2, "acceptDeviceInfoFailedHandle()");
		if(mDevRegHandler != null){
			mDevRegHandler.compareDeviceProductFinishHandle(4,mDeviceInfo);
		}
	}
	/**
	 * 比较产品是否装机兼容
	 */
	public int compareDeviceInfo(){
		LogWD.writeMsg(this, 2, "compareDeviceInfo()");
		// Checks run in order and the first failure decides the code: SN, then vendor, then
		// firmware. For example, a matching SN with a differing vendor gives 2. The firmware check
		// always returns true, so these checks never produce 3.
		int nRet = DeviceCompareHandler.DEVINFO_SUPPORT_SUCCESS;
		RegistDeviceUserInfo regDevUserInfo = mDevRegHandler.getCurRegDevUserInfo();
		if(!isDeviceIDCompare(regDevUserInfo.getDeviceInfoBean().getDeviceSN())){
			nRet = DeviceCompareHandler.DEVINFO_SUPPORT_ID_ERROR;
		}else if(!isDeviceVendorCompare()){
			nRet = DeviceCompareHandler.DEVINFO_SUPPORT_VENDOR_ERROR;
		}else if(!isDeviceFirmwareCompare()){
			nRet = DeviceCompareHandler.DEVINFO_SUPPORT_VERSION_ERROR;
		}
		LogWD.writeMsg(this, 2, "compareDeviceInfo() nRet = " + nRet);
		return nRet;
	}
	
	
	/*
	 * 比较设备ID 是否兼容
	 * param devID 设备的ID
	 * return true 设备ID 兼容 false 设备ID 不兼容
	 */
	private boolean isDeviceIDCompare(String devID){
		LogWD.writeMsg(this, 2, "isDeviceIDCompare() devID = " + devID
				+ " deviceInfoSN = " + mDeviceInfo.getSN());
		boolean bRet = false;
		// Exact, case-sensitive match between the SN reported by the device and the SN being
		// registered.
		bRet = mDeviceInfo.getSN().equals(devID);
		LogWD.writeMsg(this, 2, "isDeviceIDCompare() bRet = " + bRet);
		return bRet;
	}
	
	/*
	 * 比较设备代工厂是否兼容
	 * return true设备代工厂账号与本机的代厂家相同 false 设备代工厂账号与本机的代厂家不相同
	 */
	private boolean isDeviceVendorCompare(){
		LogWD.writeMsg(this, 2, "isDeviceVendorCompare()");
		boolean bRet = false;
		String vender = mDeviceInfo.getVendor();
		LogWD.writeMsg(this, 2, "isDeviceVendorCompare() vender = " + vender);
		// A null vendor from the device fails the check.
		if(vender == null){
			bRet = false;
		}else{
			
			// Case-insensitive rules against the local build's DeviceVendor.DEVICEVENDOR. A match
			// is accepted if either side is POWER7, if both are equal, or if the local vendor is
			// RAVPOWER and the device reports RAV. INTENSO-GMBH or INTENSO as the local vendor
			// also passes, whatever the device reports. For example, local "RAVPOWER" with device
			// "rav" passes through the third rule, and two differing vendors that match no rule
			// fail.
			if( (vender.toUpperCase(Locale.getDefault())
					.equals("POWER7".toUpperCase(Locale.getDefault())) )
					|| (DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault())
					.equals("POWER7".toUpperCase(Locale.getDefault())))){
				bRet = true;
			}
			else if(vender.toUpperCase(Locale.getDefault())
					.equals(DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()))){
				bRet = true;
			}else if(DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault())
					.equals("RAVPOWER".toUpperCase(Locale.getDefault()))
					&& vender.toUpperCase(Locale.getDefault())
					.equals("RAV".toUpperCase(Locale.getDefault()))){
				bRet = true;
			}
			else if(DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault())
					.equals("INTENSO-GMBH".toUpperCase(Locale.getDefault()))
					|| DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault())
					.equals("INTENSO".toUpperCase(Locale.getDefault()))
					){
				bRet = true;
			}
			
			LogWD.writeMsg(this, 2, "isDeviceVendorCompare() bRet = " + bRet);
		}
		
		return bRet;
	}
	
	/*
	 * 比较设备固件是否兼容
	 * return true 兼容 false 不兼容
	 */
	private boolean isDeviceFirmwareCompare(){
		LogWD.writeMsg(this, 2, "isDeviceFirmwareCompare()");
		// Always true, so firmware never makes a device incompatible.
		boolean bRet = true;
		LogWD.writeMsg(this, 2, "isDeviceFirmwareCompare() bRet = " + bRet);
		return bRet;
	}
	
	/*
	 * 存储设备一些信息
	 */
	
	private void savaDeviceRootPathInfo(){
		LogWD.writeMsg(this, 2, "savaDeviceRootPathInfo()");
		// Runs after the result has been reported, and only on the network path through
		// getDeviceInfoScuccessHandler.
		GetDlnaRootPathInfoDataLayer getRootPathLayer = new GetDlnaRootPathInfoDataLayer();
		getRootPathLayer.getDlanRootPathInfo();
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Replies are ignored entirely when no registration handler is set.
		if(mDevRegHandler != null){
			int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
			LogWD.writeMsg(this, 2, "recallHandleSuccess() successTypeID = " + successTypeID);
			switch (successTypeID) {
				case 193:
					LogWD.writeMsg(this, 2 , "recallHandleSuccess() CompareProduct get p2p info command recall success handler");
					LicenseInfo info = (LicenseInfo)taskreceive.getReceiveData();
					// A successful license request (193) is stored with isFail 0, and the flow
					// then continues to task 144.
					acceptDeviceLicenseFinishHandle(info, 0);
					String deviceIP = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceIP();
					int devicePort = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDevicePort();
					String deviceSN = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN();
					sendGetDevInfo(deviceIP, devicePort, deviceSN);
					break;
					
				case 144:
					// The reply is kept as the DevInfo under comparison before Wi-Fi is requested,
					// because the comparison after 2203 reads it.
					mDeviceInfo = (DevInfo)taskreceive.getReceiveData();
					sendGetWifiInfo();
					break;
				case 2203:
					setWifiInfo((WifiInfo)taskreceive.getReceiveData());
					getDeviceInfoScuccessHandler();
					break;
	
				default:
					break;
			}
		}
		
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 2, "recallHandleError() errorTypeID = " + errorTypeID
				+ " errorCode = " + errorCode);
		// Not every failure stops the flow. A failed license request (193) is recorded with empty
		// values and still leads to task 144. A failed Wi-Fi request (2203) proceeds as if it had
		// succeeded, with mWifiInfo unchanged. Only a failed device-info request (144) reports
		// code 4.
		switch (errorTypeID) {
		case 193:
			LicenseInfo info = new LicenseInfo();
			info.setValue("", "");
			acceptDeviceLicenseFinishHandle(info, 1);
			String deviceIP = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceIP();
			int devPort = mDevRegHandler.getCurrLoginPort();
			String deviceSN = mDevRegHandler.getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSN();
			sendGetDevInfo(deviceIP, devPort, deviceSN);
			break;
		case 2203:
			getDeviceInfoScuccessHandler();
			break;
		case 144 :
			acceptDeviceInfoFailedHandle();
			break;
		default:
			break;
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive) {
		LogWD.writeMsg(this, 2, "recallHandleException()");
		// Exceptions follow the same per-task handling as errors.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend,
			TaskReceive taskreceive) {
		// Progress notifications are only logged.
		LogWD.writeMsg(this, 2, "recallHandleProcess()");
	}
	
	private void getDeviceInfoScuccessHandler(){
		LogWD.writeMsg(this, 2, "getDeviceInfoScuccessHandler()");
		// Publishes the device's product line to the shared FunctionSwitch field before the
		// comparison and the report run.
		FunctionSwitch.phone_prodouct_line_info = mDeviceInfo.getTypeLine();
		LogWD.writeMsg(this, 2, "getDeviceInfoScuccessHandler() 厂线名称: " + mDeviceInfo.getTypeLine());
		acceptDeviceInfoSuccessHandle();
		savaDeviceRootPathInfo();
	}

	public WifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void setWifiInfo(WifiInfo wifiInfo) {
		this.mWifiInfo = wifiInfo;
	}
}
