/*
 * Sends the device's system, storage, user and firmware commands and keeps each answer for the
 * pages to read through the getters. Most sends build a request with the registered device's
 * address and go through the base class. The file requests go through mWebDavDao, and each is
 * handed this handle. Read answers are stored as received. Among the sets, only the user lock is
 * stored, rebuilt from the value asked for; the other sets leave the page with only its
 * successRecall. Until an answer arrives, the objects are null and the strings empty.
 */
package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.receivestruct.receivewifinetstruct.LedStatus;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserLock;
import com.wd.jnibean.sendstruct.sendsecuritystruct.SetUserPwd;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetChkDirRW;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskPartInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetHostName;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetRemoteSN;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetAutoUpdate;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetHostName;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetP2PInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.SetServerAutoUpdate;
import com.wd.jnibean.sendstruct.sendwifinetstruct.GetLedStatus;

import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Device commands of the settings and the home page that are not about Wi-Fi: disks and their
 * partitions, firmware version and upgrade, the guest user's lock, the admin password, the host
 * name, the remote SN and the LED status. File commands (410, 2101, 2112) go through
 * WifiDiskWebDavJNIDaoImpl.
 */
public class WifiDeviceHandle extends WiFiCmdBasicHandle {
	/**
	 * These ids come back as commandID in saveReceiveData and in the page's recall; an answer
	 * under any id that has no case there falls to the default case and is not stored.
	 */
	public static final int CMD_GET_HOST_NAME = 140;
	public static final int CMD_SET_HOST_NAME = 141;
	public static final int CMD_GET_FW_VERSION = 146;
	public static final int CMD_SET_FW_UPGRADE = 147;
	public static final int CMD_SET_SERVER_FW_UPGRADE = 196;
	public static final int CMD_GET_USER_DIRS = 410;
	public static final int CMD_GET_USER_LOCK = 420;
	public static final int CMD_SET_USER_LOCK = 421;
	public static final int CMD_SET_USER_PWD = 422;
	public static final int CMD_GET_PART_INFO = 605;
	public static final int CMD_GET_DISK_INFO = 606;
	public static final int CMD_CHECK_DIR_RW = 631;
	public static final int CMD_PROPFIND = 2101;
	public static final int CMD_UPLOAD = 2112;
	public static final int CMD_GET_LED_STATUS = 2232;
	public static final int CMD_SET_P2P_INFO = 2625;
	public static final int CMD_GET_REMOTE_SN = 2626;

	/**
	 * Each call passes this handle to the dao, and saveReceiveData stores the answers that arrive
	 * under 410 and 2101.
	 */
	private WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();
	private AutoUpdate mAutoUpdate = null;
	private AclDirList mAdlist = null;
	private ReceiveWebdavProfindFileList mReceiveFileInfo = null;
	private DiskInfoList mDiskInfoList = null;
	private DiskPartInfoList mDiskPartInfoList = null;
	private UserLock mUserLock = null;
	/**
	 * Holds the lock value of the latest sendSetUserLock. saveReceiveData builds mUserLock from
	 * it, because the set's answer data is not read.
	 */
	private boolean mSetLock;
	private LedStatus mLedStatus = null;
	/**
	 * Empty rather than null until the SN read answers, so a page can test it with isEmpty.
	 */
	private String mSN = "";
	private String mHostName = "";

	public WifiDeviceHandle(WiFiCmdRecallHandle recallHandle) {
		super(recallHandle);
	}

	public AutoUpdate getAutoUpdate() {
		return mAutoUpdate;
	}

	public AclDirList getAdlist() {
		return mAdlist;
	}

	public ReceiveWebdavProfindFileList getReceiveFileInfo() {
		return mReceiveFileInfo;
	}

	public DiskInfoList getDiskInfoList() {
		return mDiskInfoList;
	}

	public DiskPartInfoList getDiskPartInfoList() {
		return mDiskPartInfoList;
	}

	public UserLock getUserLock() {
		return mUserLock;
	}

	/**
	 * Gives 0 until a LED status read has answered, then the internet LED value from the last
	 * answer; getWifiLedStatus works the same way for the Wi-Fi LED.
	 */
	public int getLedStatus() {
		return mLedStatus == null ? 0 : mLedStatus.getInternetLedStatus();
	}

	public int getWifiLedStatus() {
		return mLedStatus == null ? 0 : mLedStatus.getWifiLedStatus();
	}

	public String getSN() {
		return mSN;
	}

	public String getHostName() {
		return mHostName;
	}

	// ---------------- firmware ----------------

	public void sendGetFWUpgradeVersion() {
		sendCommand(CMD_GET_FW_VERSION, new GetAutoUpdate(getDeviceIP(), getDevicePort()));
	}

	/** Upgrades with the firmware the device has found itself. */
	public void sendSetFWUpgradeVersion() {
		sendCommand(CMD_SET_FW_UPGRADE, new SetAutoUpdate(getDeviceIP(), getDevicePort()));
	}

	/** Upgrades with the firmware file uploaded to fwPath on the device. */
	public void sendServerFWUpgradeCmd(String fwPath) {
		sendCommand(CMD_SET_SERVER_FW_UPGRADE, new SetServerAutoUpdate(fwPath, getDeviceIP(), getDevicePort()));
	}

	// ---------------- files ----------------

	/** The user's folders on the device (410), with the writable ones. */
	public void sendGetRootArray() {
		mWebDavDao.getUdirList(this);
	}

	public void getFileListWithDepth(String path, int depth) {
		// The answer is stored in mReceiveFileInfo under 2101, and each listing replaces the last
		// one.
		mWebDavDao.getFileListWithDepth(path, this, depth, 1);
	}

	public void sendUploadCommand(String filePath, String fileName, String savePath) {
		mWebDavDao.sendUploadCommand(this, filePath, fileName, savePath);
	}

	// ---------------- storage ----------------

	public void sendGetDiskInfo() {
		sendCommand(CMD_GET_DISK_INFO, new GetDiskInfo(getDeviceIP(), getDevicePort()));
	}

	public void sendAcceptPartInfo(String diskName) {
		// The partition answer replaces mDiskPartInfoList, so it holds only the disk asked for
		// last.
		sendCommand(CMD_GET_PART_INFO, new GetDiskPartInfo(diskName, getDeviceIP(), getDevicePort()));
	}

	/** Checks that the disk can be read and written (631). */
	public void getChkDirRW() {
		// The answer is not stored; the page learns the result only from successRecall or
		// errorRecall.
		sendCommand(CMD_CHECK_DIR_RW, new GetChkDirRW(getDeviceIP(), getDevicePort()));
	}

	// ---------------- users ----------------

	public void sendGetUserLock(String userName) {
		sendCommand(CMD_GET_USER_LOCK, new GetUserLock(userName, getDeviceIP(), getDevicePort()));
	}

	/** lock true locks the user out, false lets the user log in; once the device has it, getUserLock gives it. */
	public void sendSetUserLock(String userName, boolean lock) {
		// Written before the send so it is in place when the answer is posted; for example, lock
		// true sends 1 and false sends 0.
		mSetLock = lock;
		sendCommand(CMD_SET_USER_LOCK, new SetUserLock(userName, lock ? 1 : 0, getDeviceIP(), getDevicePort()));
	}

	public void sendSetAlterPwd(String userName, String pwd, String confPwd) {
		sendCommand(CMD_SET_USER_PWD, new SetUserPwd(userName, pwd, getDeviceIP(), getDevicePort()));
	}

	// ---------------- system ----------------

	public void sendGetHostNameCmd() {
		sendCommand(CMD_GET_HOST_NAME, new GetHostName(getDeviceIP(), getDevicePort()));
	}

	public void sendSetHostNameCmd(String hostName) {
		// The new name is not stored here; mHostName changes only when a host name read answers.
		sendCommand(CMD_SET_HOST_NAME, new SetHostName(hostName, getDeviceIP(), getDevicePort()));
	}

	public void sendGetSNCommand() {
		sendCommand(CMD_GET_REMOTE_SN, new GetRemoteSN(getDeviceIP(), getDevicePort()));
	}

	public void sendSetP2PInfoToDevice(String expires, String sn, String uuid) {
		sendCommand(CMD_SET_P2P_INFO, new SetP2PInfo(expires, sn, uuid, getDeviceIP(), getDevicePort()));
	}

	public void sendGetLedStatus() {
		sendCommand(CMD_GET_LED_STATUS, new GetLedStatus(getDeviceIP(), getDevicePort()));
	}

	@Override
	protected void saveReceiveData(int commandID, Object receiveData) {
		// Runs on the main thread after a successful answer and before the page's successRecall,
		// so the getters already return the new value inside that recall.
		switch (commandID) {
		case CMD_GET_FW_VERSION:
			mAutoUpdate = (AutoUpdate) receiveData;
			break;
		case CMD_GET_USER_DIRS:
			mAdlist = (AclDirList) receiveData;
			break;
		case CMD_PROPFIND:
			mReceiveFileInfo = (ReceiveWebdavProfindFileList) receiveData;
			break;
		case CMD_GET_DISK_INFO:
			mDiskInfoList = (DiskInfoList) receiveData;
			break;
		case CMD_GET_PART_INFO:
			mDiskPartInfoList = (DiskPartInfoList) receiveData;
			break;
		case CMD_GET_USER_LOCK:
			mUserLock = (UserLock) receiveData;
			break;
		case CMD_SET_USER_LOCK:
			// A new UserLock replaces any object an earlier read returned, so a page still holding
			// that old object does not see the change.
			mUserLock = new UserLock();
			mUserLock.setUserLock(mSetLock);
			break;
		case CMD_GET_LED_STATUS:
			mLedStatus = (LedStatus) receiveData;
			break;
		case CMD_GET_REMOTE_SN:
			mSN = (String) receiveData;
			break;
		case CMD_GET_HOST_NAME:
			mHostName = (String) receiveData;
			break;
		// Set commands other than the user lock, the upload and the disk check land here and store
		// nothing.
		default:
			break;
		}
	}
}
