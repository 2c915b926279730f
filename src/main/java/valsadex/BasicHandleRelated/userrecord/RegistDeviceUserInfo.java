/*
 * Holds one login record: the LAN device bean, the user bean, the device-user bean and the user's
 * directory list, which stays null until setmAclDirList is called. The device info and the remote
 * device info are not stored on their own but read through remLANDevInfoBean, so replacing that
 * bean with setRemLANDevInfoBean changes what both of those getters return.
 */
package valsadex.BasicHandleRelated.userrecord;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceUserInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.UserInfoBean;

/**
 * 一条设备登录记录: 设备(及其远程信息), 用户, 设备与用户的登录信息, 登录后得到的用户目录
 */
public class RegistDeviceUserInfo {

	/**
	 * Starts as an empty bean; if a setter later stores null, getDeviceInfoBean and
	 * getRemoteDeviceInfoBean return null instead of throwing.
	 */
	private RemoteLANDeviceInfoBean remLANDevInfoBean = new RemoteLANDeviceInfoBean();

	private UserInfoBean userInfoBean = new UserInfoBean();

	private DeviceUserInfoBean devUserInfoBean = new DeviceUserInfoBean();

	/**
	 * 用户在设备上的目录 (登录后由 410 命令得到)
	 */
	private AclDirList mAclDirList = null;

	public RemoteLANDeviceInfoBean getRemLANDevInfoBean() {
		return remLANDevInfoBean;
	}

	public void setRemLANDevInfoBean(RemoteLANDeviceInfoBean remLANDevInfoBean) {
		this.remLANDevInfoBean = remLANDevInfoBean;
	}

	/**
	 * Reads the device info bean through the LAN bean, so it can be null either because the LAN
	 * bean is null or because the bean it holds is null.
	 */
	public DeviceInfoBean getDeviceInfoBean() {
		return null == remLANDevInfoBean ? null : remLANDevInfoBean.getDeviceInfoBean();
	}

	public RemoteDeviceInfoBean getRemoteDeviceInfoBean() {
		return null == remLANDevInfoBean ? null : remLANDevInfoBean.getRemDevInfoBean();
	}

	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	public DeviceUserInfoBean getDevUserInfoBean() {
		return devUserInfoBean;
	}

	public void setDevUserInfoBean(DeviceUserInfoBean devUserInfoBean) {
		this.devUserInfoBean = devUserInfoBean;
	}

	public AclDirList getmAclDirList() {
		return mAclDirList;
	}

	public void setmAclDirList(AclDirList aclDirList) {
		this.mAclDirList = aclDirList;
	}

	/**
	 * 用户的第一个目录 (备份的根目录), 没有时为 ""
	 */
	public String getDlnaRootPath() {
		// A null list and an empty list both give "", and so does a first entry with a null path;
		// only the first entry is read, so entries [A, B] give A's path.
		if (null == mAclDirList || mAclDirList.getListAclInfo().isEmpty()) {
			return "";
		}
		AclPathInfo info = mAclDirList.getListAclInfo().get(0);
		return null == info.getPath() ? "" : info.getPath();
	}
}
