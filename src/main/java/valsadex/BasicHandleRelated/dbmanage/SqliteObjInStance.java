/*
 * Singleton that owns one data-operation object per table group and combines them into multi-table
 * reads, saves and cascading deletes for device-user registration records. Reads follow chains of
 * ids between a device row, a device-user link row and a user row, filling a RegistDeviceUserInfo
 * holder from what was found. Saves go in the opposite direction so that each saved row's id can
 * be copied into the next bean before it is written. The device-info and remote-device-info
 * operations are reached through the LAN-device operation object rather than held in fields of
 * their own. Every caller of getInstance shares the same operation objects, and the setters can
 * swap any of them.
 */
package valsadex.BasicHandleRelated.dbmanage;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.BackupPhoneTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.CopyTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DeviceUserInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DlnaFileInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteLANDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.UserInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.UserTaskInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.WifiConnectInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceUserInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SqliteObjInStance {

	private static final String TAG = "SqliteObjOpt";
	
	/**
	 * Assigned only inside getInstance and never reset anywhere in this class, so once created the
	 * instance lives for the rest of the process.
	 */
	private static volatile SqliteObjInStance sqliteObj = null;
	
	/**
	 * Guards only the creation of the singleton; no other method in this class takes this lock, so
	 * database calls from different threads are not serialized here.
	 */
	private static Lock reentantLock = new ReentrantLock();
	
	private UserInfoDataOpt userInfoDataOpt; 
	
	/**
	 * Public, unlike the other fields, and also returned by getRemLanDevInfoDataOpt; the
	 * device-info and remote-device-info getters and setters delegate to whatever object this
	 * field holds.
	 */
	public RemoteLANDeviceInfoDataOpt remLanDevInfoDataOpt;
	
	private DeviceUserInfoDataOpt deviceUserInfoDataOpt;
	
	private CopyTaskInfoDataOpt copyTaskInfoDataOpt;
	
	/**
	 * Keyed by task id; both deleteRemoteDeviceInfo loops use it to remove child records of copy
	 * tasks and of backup tasks alike.
	 */
	private UserTaskInfoDataOpt copyChildTaskInfoDataOpt;
	
	private DlnaFileInfoDataOpt dlnaFileInfoDataOpt;
	
	//备份手机操作对象
	private BackupPhoneTaskInfoDataOpt backupPhoneTaskInfoDataOpt;

	//最近连接的热点信息操作对象
	private WifiConnectInfoDataOpt wifiConnectInfoDataOpt;
	
	/**
	 * Double-checked creation under the lock; the field is volatile, so the first check sees a
	 * fully constructed instance or null.
	 */
	public static SqliteObjInStance getInstance(){
		if(sqliteObj == null){
			try{
				reentantLock.lock();
				if(sqliteObj == null){
					sqliteObj = new SqliteObjInStance();
				}
			}finally{
				reentantLock.unlock();
			}
		}
		return sqliteObj;
	}
	
	/**
	 * Private so that getInstance is the only way in; creates one of each operation object, so
	 * every field starts non-null.
	 */
	private SqliteObjInStance(){
		LogWD.writeMsg(this, 16, "SqliteObjInStance()");
		userInfoDataOpt = new UserInfoDataOpt();
		remLanDevInfoDataOpt = new RemoteLANDeviceInfoDataOpt();
		deviceUserInfoDataOpt = new DeviceUserInfoDataOpt();
		copyTaskInfoDataOpt = new CopyTaskInfoDataOpt();
		copyChildTaskInfoDataOpt = new UserTaskInfoDataOpt();
		dlnaFileInfoDataOpt = new DlnaFileInfoDataOpt();
		backupPhoneTaskInfoDataOpt = new BackupPhoneTaskInfoDataOpt();
		wifiConnectInfoDataOpt = new WifiConnectInfoDataOpt();
	}
	/**
	 * 获取最新一条已注册设备与用户关联表
	 * @return
	 */
	public RegistDeviceUserInfo acceptLastDeviceRegisterUserInfo(){
		LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo()");
		// The holder is never null; its three beans are set together only when all three lookups
		// succeed, so a failure at any step returns the holder as RegistDeviceUserInfo builds it
		// by default. Example: the latest link row has devID 3 and userID 7, so the LAN device for
		// id 3 is fetched and then the user for id 7.
		RegistDeviceUserInfo regDevUserInfo = new RegistDeviceUserInfo();
		DeviceUserInfoBean devUserInfoBean = deviceUserInfoDataOpt.acceptRegisterUserInfoForLastRegister();
		if(devUserInfoBean == null){
			LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo() Accept DeviceUserInfoBean Error!");
		}else{
			int deviceID = devUserInfoBean.getDevID();
			LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo() DeviceUserInfoBean devID =" + deviceID);
			// The device lookup works as a gate: if no LAN device row exists for the link's devID,
			// the user row is never fetched.
			RemoteLANDeviceInfoBean remLanDevInfoBean = remLanDevInfoDataOpt.acceptRemoteLANDevInfofromDevId(deviceID);
			if(remLanDevInfoBean == null){
				LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo() Accept RemoteLANDeviceInfoBean Error!");
			}else{
				int userID = devUserInfoBean.getUserID();
				LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo() DeviceUserInfoBean userID =" + userID);
				UserInfoBean userInfoBean = userInfoDataOpt.acceptUserInfoFromUserID(userID);
				if(userInfoBean == null){
					LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfo() Accept UserInfoBean Error!");
				}else{
					// All three are set only here, inside the innermost success branch, which
					// keeps the result all-or-nothing.
					regDevUserInfo.setDevUserInfoBean(devUserInfoBean);
					regDevUserInfo.setRemLANDevInfoBean(remLanDevInfoBean);
					regDevUserInfo.setUserInfoBean(userInfoBean);
				}
			}
		}
		return regDevUserInfo;
	}
	
	public RegistDeviceUserInfo acceptLastDeviceRegisterUserInfoForDevice(String deviceSN){
		// Starts from a device serial number instead of from the latest link: device by serial,
		// then the latest link for that device's id, then the user named in that link.
		LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() deviceSN = " + deviceSN);
		RegistDeviceUserInfo regDevUserInfo = new RegistDeviceUserInfo();
		RemoteLANDeviceInfoBean remLanDevInfoBean = remLanDevInfoDataOpt.acceptRemoteLANDevInfoFromDevSN(deviceSN);
		// A returned bean whose device serial is the empty string is treated as not found, the
		// same as null.
		if(remLanDevInfoBean == null || remLanDevInfoBean.getDeviceInfoBean().getDeviceSN().equals("")){
			LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() Accept RemoteLANDeviceInfoBean Error!");
		}else{
			int deviceID = remLanDevInfoBean.getDeviceInfoBean().getDevID();
			LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() RemoteLANDeviceInfoBean devID = " + deviceID);
			// Unlike the method above, the link is the latest one for this device id only, not the
			// latest across all devices.
			DeviceUserInfoBean devUserInfoBean = deviceUserInfoDataOpt.acceptRegisterUserInfoForLastRegisterWithDevID(deviceID);
			if(devUserInfoBean == null){
				LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() Accept DeviceUserInfoBean Error!");
			}else{
				int userID = devUserInfoBean.getUserID();
				LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() DeviceUserInfoBean devID = " + deviceID);
				UserInfoBean userInfoBean = userInfoDataOpt.acceptUserInfoFromUserID(userID);
				if(userInfoBean == null){
					LogWD.writeMsg(this, 16, "acceptLastDeviceRegisterUserInfoForDevice() Accept UserInfoBean Error!");
				}else{
					// As in the method above, the three beans are set together only once every
					// lookup has succeeded.
					regDevUserInfo.setDevUserInfoBean(devUserInfoBean);
					regDevUserInfo.setRemLANDevInfoBean(remLanDevInfoBean);
					regDevUserInfo.setUserInfoBean(userInfoBean);
				}
			}
		}
		return regDevUserInfo;
	}
	
	/**
	 * 通过客户端设备编号deviceSN与用户名userName获取相应注册记录  
	 * @param deviceSN
	 * @param userName
	 */
	public RegistDeviceUserInfo acceptDeviceRegisterUserInfoForDeviceAndUserName(String deviceSN,String userName){
		// Unlike the two methods above, each bean is stored as soon as its own lookup succeeds, so
		// the caller can get a device only, a device and a user, or all three; it must check which
		// beans are present.
		LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() deviceSN = " + deviceSN + " UserName = " + userName);
		RegistDeviceUserInfo regDevUserInfo = new RegistDeviceUserInfo();
		LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept Device Info For DeviceSN = " + deviceSN);
		RemoteLANDeviceInfoBean remLanDevInfoBean = remLanDevInfoDataOpt.acceptRemoteLANDevInfoFromDevSN(deviceSN);
		if(remLanDevInfoBean == null || remLanDevInfoBean.getDeviceInfoBean().getDeviceSN().equals("")){
			LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept RemoteLANDeviceInfoBean Error!");
		}else{
			LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Set Device Register User Info Object deviceInfo Value!");
			// The device bean is stored before the user lookup, so it stays set even when the user
			// or link lookup later fails.
			regDevUserInfo.setRemLANDevInfoBean(remLanDevInfoBean);
			int deviceID = remLanDevInfoBean.getDeviceInfoBean().getDevID();
			LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept User Info For devID = " + deviceID + " And userName = " + userName);
			// The user is matched by both the device id and the name, not by name alone.
			UserInfoBean userInfoBean = userInfoDataOpt.acceptUserInfoFromDevIDAndUserName(deviceID, userName);
			if(userInfoBean == null){
				LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept UserInfoBean Error!");
			}else{
				LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Set Device Register User Info Object userInfo Value!");
				regDevUserInfo.setUserInfoBean(userInfoBean);
				// The link is then found with the user row's UID, not with an id taken from an
				// earlier link.
				int userID = userInfoBean.getUID();
				LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept Device User Info For devID = " + deviceID + " And userID = " + userID);
				DeviceUserInfoBean devUserInfoBean = deviceUserInfoDataOpt.acceptRegisterUserInfoForDevIDAndUserID(deviceID, userID);
				if(devUserInfoBean == null){
					LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Accept DeviceUserInfoBean Error!");
				}else{
					LogWD.writeMsg(this, 16, "acceptDeviceRegisterUserInfoForDeviceAndUserName() Set Device Register User Info Object devUserInfo Value!");
					regDevUserInfo.setDevUserInfoBean(devUserInfoBean);
				}
			}
		}
		return regDevUserInfo;
	}
	
	
	/**
	 * Writes the three beans in dependency order, LAN device then user then link, copying each
	 * saved row's id into the next bean before it is written, and returns false at the first
	 * failed save while leaving the earlier rows written. Example: the device saves with devID 5,
	 * so the user gets devID 5; the user saves with UID 9, so the link gets devID 5 and userID 9.
	 */
	public boolean saveRegisterDeviceUserInfo(RegistDeviceUserInfo regDevUserInfo){
		boolean isSaveSuccess = false;
		LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo()");
		// These pre-save ids are read only for the log line; reading them requires the holder's
		// link, device and user beans to be non-null before any save runs.
		int deviceUserInfo_regID = regDevUserInfo.getDevUserInfoBean().getRegID();
		int deviceInfo_devID = regDevUserInfo.getDeviceInfoBean().getDevID();
		int userInfo_userID = regDevUserInfo.getUserInfoBean().getUID();
		LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() 保存前登录信息ID deviceUserInfo_regID = " + deviceUserInfo_regID + ", deviceInfo_devID = " + deviceInfo_devID + ", userInfo_userID = " + userInfo_userID);
		if(!remLanDevInfoDataOpt.saveRemLanDeviceInfo(regDevUserInfo.getRemLANDevInfoBean())){
			LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() Save RemoteLANDeviceInfoBean Fail");
		}else{
			// Re-read after the save so that the id held by the bean once the save returns, not
			// the pre-save value, is what both the link and the user row receive.
			deviceInfo_devID = regDevUserInfo.getRemLANDevInfoBean().getDeviceInfoBean().getDevID();
			regDevUserInfo.getDevUserInfoBean().setDevID(deviceInfo_devID);
			int userInfo_devID = regDevUserInfo.getUserInfoBean().getDevID();
			LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() userInfo_devID = " + userInfo_devID + ", deviceInfo_devID = " + deviceInfo_devID);
			// The user row is tied to the device whose id was just read back; the old value is
			// only logged above.
			regDevUserInfo.getUserInfoBean().setDevID(deviceInfo_devID);
			if(!userInfoDataOpt.saveUserInfo(regDevUserInfo.getUserInfoBean())){
				LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() save UserInfoBean Fail");
			}else{
				// Re-read after saving the user for the same reason, so the link row points at the
				// user id as it stands after the save.
				userInfo_userID = regDevUserInfo.getUserInfoBean().getUID();
				regDevUserInfo.getDevUserInfoBean().setUserID(userInfo_userID);
				if(!deviceUserInfoDataOpt.saveDeviceUserInfo(regDevUserInfo.getDevUserInfoBean())){
					LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() Save DevUserInfoBean Fail");
				}else{
					// Read again only for the closing log line; true is returned only when all
					// three saves reported success.
					deviceUserInfo_regID = regDevUserInfo.getDevUserInfoBean().getRegID();
					LogWD.writeMsg(this, 16, "saveRegisterDeviceUserInfo() 保存后登录信息ID deviceUserInfo_regID = " + deviceUserInfo_regID + " deviceInfo_devID = " + deviceInfo_devID + " userInfo_userID = " + userInfo_userID);
					isSaveSuccess = true;
				}
			}
		}
		return isSaveSuccess;
	}
	
	
	/**
	 * 通过设备SN，获取设备用户数据表list
	 * @param deviceSN
	 * @return
	 */
	public List<UserInfoBean> acceptDeviceAllUserInfo(String deviceSN){
		// Returns an empty list when no device has this serial; if the user query itself returns
		// null, that null is passed back to the caller.
		LogWD.writeMsg(this, 16, "acceptDeviceAllUserInfo() deviceSN = " + deviceSN);
		List<UserInfoBean> listUserInfo = new ArrayList<UserInfoBean>();
		// The device is looked up by serial through the device-info operation held inside the
		// LAN-device operation object.
		DeviceInfoBean devInfoBean = remLanDevInfoDataOpt.getDevInfoDataopt().acceptDeviceInfoFromDeviseSN(deviceSN);
		if(devInfoBean == null){
			LogWD.writeMsg(this, 16, "acceptDeviceAllUserInfo() Accept DeviceInfoBean Error!");
		}else{
			int deviceID = devInfoBean.getDevID();
			LogWD.writeMsg(this, 16, "acceptDeviceAllUserInfo() DeviceInfoBean devID = " + deviceID);
			listUserInfo = userInfoDataOpt.acceptAllUserInfoFromDevID(deviceID);
			if(listUserInfo == null){
				LogWD.writeMsg(this, 16, "acceptDeviceAllUserInfo() Accept List<UserInfoBean> Error!");
			}
		}
		return listUserInfo;
	}
	
	/**
	 * 删除与某个设备关联的所有数据
	 * @param devId 设备Id
	 * @return
	 */
	public boolean deleteRemoteDeviceInfo(int devId){
		LogWD.writeMsg(this, 16, "deleteRemoteDeviceInfo() devId = " + devId);

		//基本信息表数据删除
		List<UserInfoBean> userInfoBeans = userInfoDataOpt.acceptAllUserInfoFromDevID(devId);
		
		int taskId;
		int userId;
		// For each user of the device, the copy tasks and backup tasks are removed first, then the
		// user row and its link rows, because the tasks are found by the user id.
		for (UserInfoBean userBean : userInfoBeans) {
			userId = userBean.getUID();
			// Both task kinds are listed by user id with the same second argument, 0.
			List<CopyTaskInfoBean> copyTaskInfoBeans = copyTaskInfoDataOpt.acceptCopyTaskArrayWithTaskInfo(userId, 0);
			for (CopyTaskInfoBean taskBean : copyTaskInfoBeans) {
				taskId = taskBean.getTaskID();				
				copyTaskInfoDataOpt.deleteCopyFileInfoWithTaskID(taskId);
				// The child record goes right after the task's file info, keyed by the same task
				// id.
				copyChildTaskInfoDataOpt.deleteRecord(taskId);
			}
			List<BackupPhoneTaskInfoBean> backupPhoneTaskInfoBeans = backupPhoneTaskInfoDataOpt.acceptCopyTaskArrayWithTaskInfo(userId, 0);
			for (BackupPhoneTaskInfoBean taskBean : backupPhoneTaskInfoBeans) {
				taskId = taskBean.getTaskID();
				backupPhoneTaskInfoDataOpt.deleteCopyFileInfoWithTaskID(taskId);
				copyChildTaskInfoDataOpt.deleteRecord(taskId);
			}
			// The user row and the user's link rows are removed only after all of that user's
			// tasks.
			userInfoDataOpt.deleteUserInfoRecordFromUserId(userId);//删除用户数据
			deviceUserInfoDataOpt.deleteDevUserInfoFromUserId(userId);//删除用户设备数据表
		}
		// The device-info row and the remote-device row are removed last, once no user of the
		// device is left. The method returns true whatever each individual delete reported.
		remLanDevInfoDataOpt.getDevInfoDataopt().deleteDeviceInfoRecordFromdevId(devId);
		remLanDevInfoDataOpt.getRemDevInfoDataOpt().deleteRemoteDeviceInfoRecord(devId);
		return true;
		
	}
	
	/**
	 * 通过注册ID在数据库删除一条记录
	 * @param regID 登录信息ID
	 * @return 删除成功返回true 失败返回false
	 */
	public boolean deleteSqliteRecodeByRegID(int regID){
		// Deletes in this order: find the link by regID, then the LAN device, then the user, then
		// the link row itself. It stops at the first failed step, so earlier deletions stay done
		// and false is returned. Unlike deleteRemoteDeviceInfo, it removes no copy or backup
		// tasks.
		LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID()");
		boolean isDeleteSuccess = false;
		RegistDeviceUserInfo regDevUserInfo = new RegistDeviceUserInfo();
		DeviceUserInfoBean devUserInfoBean = deviceUserInfoDataOpt.acceptRegisterDeviceUserInfoBeanByRegID(regID);
		if(devUserInfoBean == null){
			LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() Accept DeviceUserInfoBean Fail!");
		}else{
			int deviceID = devUserInfoBean.getDevID();
			LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() DeviceUserInfoBean devID =" + deviceID);
			// Both the device id and the user id come from the link bean that was fetched before
			// any delete, so deleting rows does not lose them.
			if(!remLanDevInfoDataOpt.deleteRemoteLANDevInfoByDevId(deviceID)){
				LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() Delete RemoteLANDeviceInfoBean Fail!");
			}else{
				int userID = devUserInfoBean.getUserID();
				LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() DeviceUserInfoBean userID =" + userID);
				if(!userInfoDataOpt.deleteUserInfoRecordFromUserId(userID)){
					LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() Delete UserInfoBean Fail!");
				}else{
					if(!deviceUserInfoDataOpt.deleteRegisterDeviceUserInfoBeanByRegID(regID)){
						LogWD.writeMsg(this, 16, "deleteSqliteRecodeByRegID() Delete DeviceUserInfoBean Fail!");
					}else{
						isDeleteSuccess = true;
					}
				}
			}
		}
		return isDeleteSuccess;
	}
	
	public void acceptAllSqlData(){
		// Reads every table and only writes the rows to the log; it changes nothing and returns
		// nothing.
		LogWD.writeMsg(this, 16, "acceptAllSqlData()");
		// The device tables are dumped by the LAN-device operation object itself; this method then
		// logs the user rows and the link rows.
		remLanDevInfoDataOpt.acceptAllSqlData();
		
		List<UserInfoBean> userAllData = userInfoDataOpt.acceptAllUserInfo();
		LogWD.writeMsg(this, 16, "acceptAllSqlData() userAllDataSize = " + userAllData.size());
		for(int i = 0 ;i < userAllData.size();i++){
			UserInfoBean showBean = userAllData.get(i);
			LogWD.writeMsg(this, 16, "acceptAllSqlData() 第_" + i + "_个用户数据 Uname = " + showBean.getUname() + 
					" DevID = " + showBean.getDevID() +
					" UID = " + showBean.getUID() + " URemPw = " + showBean.getURemPw());
		}
		// Link rows are logged in the order that getDeviceUserInfoListForOrder returns them.
		ArrayList<DeviceUserInfoBean> deviceUserInfoBeans = deviceUserInfoDataOpt.getDeviceUserInfoListForOrder();
		LogWD.writeMsg(this, 16, "acceptAllSqlData() deviceUserInfoBeanSize = " + deviceUserInfoBeans.size());
		for(int i = 0 ;i < deviceUserInfoBeans.size();i++){
			DeviceUserInfoBean showBean = deviceUserInfoBeans.get(i);
			LogWD.writeMsg(this, 16, "acceptAllSqlData() 第_" + i + "_个设备与用户数据 LoginTime = " + showBean.getLoginTime() +
					" RegID = " + showBean.getRegID() + " DevID = " + showBean.getDevID() +
					" RegStatus = " + showBean.getRegStatus() + " UserID = " + showBean.getUserID());
		}
	}
	
	
	/*相关数据操作对象*/
	public UserInfoDataOpt getUserInfoDataOpt() {
		return userInfoDataOpt;
	}
	/**
	 * Replacing an operation object changes it for every holder of the singleton, since all of
	 * them share this instance.
	 */
	public void setUserInfoDataOpt(UserInfoDataOpt userInfoDataOpt) {
		this.userInfoDataOpt = userInfoDataOpt;
	}
	public DeviceInfoDataOpt getDeviceInfoDataOpt() {
		return remLanDevInfoDataOpt.getDevInfoDataopt();
	}
	/**
	 * Writes into the LAN-device operation object, so a later setRemLanDevInfoDataOpt call
	 * replaces the object that carries this setting.
	 */
	public void setDeviceInfoDataOpt(DeviceInfoDataOpt deviceInfoDataOpt) {
		remLanDevInfoDataOpt.setDevInfoDataopt(deviceInfoDataOpt);
	}
	public DeviceUserInfoDataOpt getDeviceUserInfoDataOpt() {
		return deviceUserInfoDataOpt;
	}
	public void setDeviceUserInfoDataOpt(DeviceUserInfoDataOpt deviceUserInfoDataOpt) {
		this.deviceUserInfoDataOpt = deviceUserInfoDataOpt;
	}
	public DlnaFileInfoDataOpt getDlnaFileInfoDataOpt() {
		return dlnaFileInfoDataOpt;
	}
	public void setDlnaFileInfoDataOpt(DlnaFileInfoDataOpt dlnaFileInfoDataOpt) {
		this.dlnaFileInfoDataOpt = dlnaFileInfoDataOpt;
	}
	public CopyTaskInfoDataOpt getCopyTaskInfoDataOpt() {
		return copyTaskInfoDataOpt;
	}
	public void setCopyTaskInfoDataOpt(CopyTaskInfoDataOpt copyTaskInfoDataOpt) {
		this.copyTaskInfoDataOpt = copyTaskInfoDataOpt;
	}
	public RemoteDeviceInfoDataOpt getRemDevInfoDeatOpt() {
		return remLanDevInfoDataOpt.getRemDevInfoDataOpt();
	}
	/**
	 * Like setDeviceInfoDataOpt, this is stored inside the current LAN-device operation object,
	 * not in a field of this class.
	 */
	public void setRemDevInfoDeatOpt(RemoteDeviceInfoDataOpt remDevInfoDeatOpt) {
		remLanDevInfoDataOpt.setRemDevInfoDataOpt(remDevInfoDeatOpt);
	}
	public RemoteLANDeviceInfoDataOpt getRemLanDevInfoDataOpt() {
		return remLanDevInfoDataOpt;
	}
	/**
	 * Replacing this object also changes what getDeviceInfoDataOpt and getRemDevInfoDeatOpt
	 * return, because both read through it.
	 */
	public void setRemLanDevInfoDataOpt(RemoteLANDeviceInfoDataOpt remLanDevInfoDataOpt) {
		this.remLanDevInfoDataOpt = remLanDevInfoDataOpt;
	}

	public BackupPhoneTaskInfoDataOpt getBackupPhoneTaskInfoDataOpt() {
		return backupPhoneTaskInfoDataOpt;
	}

	public void setBackupPhoneTaskInfoDataOpt(BackupPhoneTaskInfoDataOpt backupPhoneTaskInfoDataOpt) {
		this.backupPhoneTaskInfoDataOpt = backupPhoneTaskInfoDataOpt;
	}

	public WifiConnectInfoDataOpt getWifiConnectInfoDataOpt() {
		return wifiConnectInfoDataOpt;
	}

	/**
	 * Nothing else in this class uses the Wi-Fi operation object; it is only created in the
	 * constructor and exposed through this getter and setter.
	 */
	public void setWifiConnectInfoDataOpt(WifiConnectInfoDataOpt wifiConnectInfoDataOpt) {
		this.wifiConnectInfoDataOpt = wifiConnectInfoDataOpt;
	}
}
