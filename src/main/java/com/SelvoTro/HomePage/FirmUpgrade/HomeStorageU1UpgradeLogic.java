/*
 * Checks whether a connected NeWQ U1 storage device runs firmware numerically below 4.000.002 and,
 * if so, sends it the firmware file stored as an app asset. sendGetUpgrade fills the firmware-info
 * field, runs the manufacturer and version checks against it, and posts message 16 when all pass.
 * sendFrameUpgradeCmd, on its own thread, sends the start command, the firmware bytes and the end
 * command through the UStorageDeviceCommandAPI singleton, reporting any failed step to the same
 * handler as message 18.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.renvenix.UStorageDeviceCommandAPI;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.IOException;
import java.io.InputStream;

public class HomeStorageU1UpgradeLogic implements ISmartHDDAutoUpgrade {

	public final static String firewareName = "fw-NeWQ-PI-843-U1-SignalFW-4.000.002";
    /**
     * Compared against the device version after removing its dots: 4.000.002 becomes 4000002.
     */
    public static final String UPLOAD_FIREWARE_VERSION_STR = "4.000.002";
    public static final String UPLOAD_FIREWARE_MANUFACTURE = "NeWQ";
    public static final String UPLOAD_FIREWARE_MODELNAME = "U1";
    /**
     * Set fresh by each sendGetUpgrade before getFirmwareInfo fills it; both check methods read
     * it.
     */
    private AOADeviceFirmInfo mAoaDeviceFirmInfo;
    private Handler mCmdHandler;

    public HomeStorageU1UpgradeLogic(Handler mCmdHandler) {
    	LogWD.writeMsg(this,16384,"HomeStorageU1UpgradeLogic()");
        this.mCmdHandler = mCmdHandler;
    }
    
    /**获取设备固件信息并判断是否需要升级
     * 1、读取设备当前固件信息
     * 2、校验厂商型号与版本号，并且允许弹窗
     * 3、比对的版本号大于原版本号时，发送版本更新消息
     * */
    @Override
    public void sendGetUpgrade() {
    	mAoaDeviceFirmInfo = new AOADeviceFirmInfo();
        // Evaluated before the device query and tested last, so the permit is read even when the
        // device checks fail.
        boolean isCanShowDialog = WDApplication.getInstance().getPormit(UPLOAD_FIREWARE_VERSION_STR);
        int requestCode=UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(mAoaDeviceFirmInfo);
        LogWD.writeMsg(this,16384,"sendGetUpgrade() isCanShowDialog = " + isCanShowDialog + " requestCode = " + requestCode);
        // checkFirmwareVersion only runs, and only calls setVersion, after getFirmwareInfo
        // returned 0 and the manufacturer and model matched.
        if(requestCode == 0 && checkManufacture() && (checkFirmwareVersion()) && isCanShowDialog){
        	String versionStr = mAoaDeviceFirmInfo.getFwVersion();
            LogWD.writeMsg(this,16384,"sendGetUpgrade() versionStr = " + versionStr);
            Message msg=new Message();
			msg.what=16;
			msg.obj=UPLOAD_FIREWARE_VERSION_STR;
			mCmdHandler.sendMessage(msg);
        }
    }
    
    /**发送升级帧命令逻辑
     * 1、发送升级启动命令 状态
     * 2、发送升级包数据 状态(起线程)
     * 3、发送升级包结束命令 状态
     * */
	@Override
	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this,16384,"sendFrameUpgradeCmd()");
		// Commands run off the calling thread; results reach the caller only through mCmdHandler
		// messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int upStartResultCode=UStorageDeviceCommandAPI.getInstance().upgradeFirmwareStart();
				LogWD.writeMsg(this,16384,"sendFrameUpgradeCmd() upStartResultCode = " + upStartResultCode);
				if(upStartResultCode == 0){
					upgradgeFirmware();
				}
				else{
					// The end command is still sent when the start command returned anything other
					// than 0.
					mCmdHandler.sendEmptyMessage(18);
					UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
				}
			}
		}).start();
	}

    /**检查当前软件版本
     * @return 升级布尔值（FALSE不升级/TRUE升级）
     */
    private boolean checkFirmwareVersion() {
    	LogWD.writeMsg(this,16384,"checkFirmwareVersion()");
    	boolean isDownLoadUpgradePackage = false;
        if (mAoaDeviceFirmInfo == null) {
            mCmdHandler.sendEmptyMessage(18);
            
        } else {
        	String curFirmwareStr = mAoaDeviceFirmInfo.getFwVersion();
            MainFrameHandleInstance.getInstance().setVersion(UPLOAD_FIREWARE_VERSION_STR, curFirmwareStr);
            if (curFirmwareStr != null) {
                // For example, device 3.999.010 gives 3999010, lower than 4000002, so an upgrade
                // is wanted; equal versions give false.
                int curFirmwareVersion = Integer.parseInt(curFirmwareStr.replace(".", ""));
                int uploadFirmwareVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));
                LogWD.writeMsg(this,16384,"checkFirmwareVersion() curFirmwareVersion = " + curFirmwareVersion + " uploadFirmwareVersion = " + uploadFirmwareVersion);
                if (uploadFirmwareVersion > curFirmwareVersion) {
                    isDownLoadUpgradePackage = true;
                }
            }
        }
        return isDownLoadUpgradePackage;
    }
    
    @SuppressWarnings("static-access")
	private boolean checkManufacture(){
    	boolean isManufacture = false;
    	if(mAoaDeviceFirmInfo!=null){
    		String manuFacture = mAoaDeviceFirmInfo.getManuFacture();
        	String modelName = mAoaDeviceFirmInfo.getModelName();
        	com.renvenix.logmanage.LogWD.writeMsg(this, 8,"manuFacture--- : "+manuFacture + "-----------------modelName: "+modelName);
        	if(UPLOAD_FIREWARE_MANUFACTURE.equals(manuFacture) && UPLOAD_FIREWARE_MODELNAME.equals(modelName)){
        		isManufacture=true;
        		com.renvenix.logmanage.LogWD.writeMsg(this, 8,"厂商型号匹配--- : "+isManufacture);
        	}
    	}
    	return isManufacture;
    }

	private void upgradgeFirmware() {
		LogWD.writeMsg(this,16384,"upgradgeFirmware()");
		InputStream is=null;
		try {
			is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
		    // The asset is read in one call into a buffer sized from available().
		    int	leng = is.available();
		    byte[] pIpFirmwaredata = new byte[leng];
		    is.read(pIpFirmwaredata);
			int upResultCode=UStorageDeviceCommandAPI.getInstance().updateDeviceFirmware(pIpFirmwaredata, pIpFirmwaredata.length);
			LogWD.writeMsg(this,16384,"upgradgeFirmware() leng = " + leng + " upResultCode = " + upResultCode);
			// Unlike start and end, which expect 0, the transfer counts as successful only when
			// its code is above 0.
			if(upResultCode > 0){
				int upEndResultCode=UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
				LogWD.writeMsg(this,16384,"upgradgeFirmware() upEndResultCode = " + upEndResultCode);
				if(upEndResultCode != 0){
					mCmdHandler.sendEmptyMessage(18);
				}
			}
			else{
				mCmdHandler.sendEmptyMessage(18);
				UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
			}
		} catch (Exception e) {
			// Any exception, including a failure to open or read the asset, is logged, posted as
			// message 18 and followed by the end command.
			LogWD.writeMsg(e);
			mCmdHandler.sendEmptyMessage(18);
			UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
		}finally{
			// The stream is closed on every path; an error while closing is only printed.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
