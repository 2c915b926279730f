/*
 * Holds process-wide state about the registered device and the current view in one lazily created
 * instance. This covers the RegistDeviceUserInfo whose DeviceInfoBean supplies the device IP and
 * port, the online/offline status, the status being shown, the file-list data source, the current
 * id, the chosen card and an auto-backup dialog. Callers reach it through getInstance and then
 * plain getters and setters; isDeviceOnline is a static shortcut over the stored device status.
 */
package valsadex.BasicHandleRelated.userrecord;

import com.SelvoTro.AutoBackup.Dialog.AutoBackupPointDialog;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RegistDeviceUserInfoInStance {
	public static final int DEVICE_STATUS_NONE = 0;
	public static final int DEVICE_STATUS_ONLINE = 1;
	public static final int DEVICE_STATUS_OFFLINE = 2;
	public static final int DEVICE_CARD = 2;
	public static final int DEVICE_CARD0 = 0;
	public static final int DEVICE_CARD1 = 1;
	/**
	 * The show-status constants reuse the device-status values, so both status fields compare
	 * against the same numbers.
	 */
	public static final int CURRENT_SHOW_STATUS_ONLINE = DEVICE_STATUS_ONLINE;
	public static final int CURRENT_SHOW_STATUS_OFFLINE = DEVICE_STATUS_OFFLINE;
	private static volatile RegistDeviceUserInfoInStance RDevUserInSc = null;
	private FileListDataSourceOptHandle dataSource = null;
	private boolean deleteHide = false;//控制删除后是否隐藏，对应的dialog刷新前的更新将不再处理
	/**
	 * Starts true; only setGetData changes it.
	 */
	private boolean isGetData = true ;
	// 创建一个重入锁
	private static Lock reentantLock = new ReentrantLock();

	/**
	 * -1 matches none of DEVICE_CARD0, DEVICE_CARD1 or DEVICE_CARD, so it marks that no card has
	 * been set yet.
	 */
	private int mCurrentDeviceCard = -1;
	private String currId;
	/**
	 * Starts OFFLINE, so isDeviceOnline returns false until setDeviceStatus(DEVICE_STATUS_ONLINE)
	 * is called.
	 */
	private int deviceStatus = DEVICE_STATUS_OFFLINE;//设备状态-在线或在离线
	private int curShowStatus = CURRENT_SHOW_STATUS_OFFLINE;

	public RegistDeviceUserInfo getRegestDeviceUserInfo() {
		return regestDeviceUserInfo;
	}

	public void setRegestDeviceUserInfo(
			RegistDeviceUserInfo regestDeviceUserInfo) {
		this.regestDeviceUserInfo = regestDeviceUserInfo;
	}

	/**
	 * Created together with the instance, so getRegestDeviceUserInfo returns a non-null object
	 * unless a caller sets null.
	 */
	private RegistDeviceUserInfo regestDeviceUserInfo = new RegistDeviceUserInfo();

	// 私有化构造方法
	private RegistDeviceUserInfoInStance() {
	}

	// 创建、获取单例
	public static RegistDeviceUserInfoInStance getInstance() {
		// Double-checked creation under the lock. The field is volatile, so another thread's
		// first, unlocked read sees the finished instance.
		if (RDevUserInSc == null) {
			try {
				reentantLock.lock();
				if (RDevUserInSc == null) {
					RDevUserInSc = new RegistDeviceUserInfoInStance();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return RDevUserInSc;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getCurShowStatus() {
		return curShowStatus;
	}

	public void setCurShowStatus(int curShowStatus) {
		this.curShowStatus = curShowStatus;
	}

	public void setFileListDataSource(FileListDataSourceOptHandle fileListDataSource){
		this.dataSource = fileListDataSource;
	}
	public FileListDataSourceOptHandle getOpt(){
		return this.dataSource;
	}
	public void setCurrId(String id){
		this.currId = id;
	}	
	public String getCurrId(){
		return currId;
	}
	//控制删除后是否隐藏，对应的dialog刷新前的更新将不再处理
	public void setDeleteHide(boolean deleteHide){
		this.deleteHide = deleteHide;
	}	
	public boolean isDeleteHide(){
		return deleteHide;
	}
	public static boolean isDeviceOnline(){
		// Any other value, including DEVICE_STATUS_NONE, counts as not online.
		return (getInstance().getDeviceStatus() == DEVICE_STATUS_ONLINE)?true:false; 
	}

	private AutoBackupPointDialog autoBackupPointDialog;

	public AutoBackupPointDialog getAutoBackupPointDialog() {
		return autoBackupPointDialog;
	}

	public void setAutoBackupPointDialog(
			AutoBackupPointDialog autoBackupPointDialog) {
		this.autoBackupPointDialog = autoBackupPointDialog;
	}

	public boolean isGetData() {
		return isGetData;
	}
	public void setGetData(boolean isGetData) {
		this.isGetData = isGetData;
	}
	public int getmCurrentDeviceCard() {
		return mCurrentDeviceCard;
	}

	public void setmCurrentDeviceCard(int mCurrentDeviceCard) {
		this.mCurrentDeviceCard = mCurrentDeviceCard;
	}
}
