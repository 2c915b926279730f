/*
 * Pairs a device's basic record with its remote-access record and an online flag, so both can be
 * passed around as one object.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * 设备信息与其远程信息 (表 deviceinfo + remotedeviceinfo)
 */
public class RemoteLANDeviceInfoBean {

	/**
	 * Both parts start as new empty beans, so an object made with the no-argument constructor
	 * never holds null here. The two-argument constructor and the setters store whatever they are
	 * given, null included.
	 */
	private DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

	private RemoteDeviceInfoBean remDevInfoBean = new RemoteDeviceInfoBean();

	// 是否在线 (1 在线)
	private int isOnLine = 0;

	public RemoteLANDeviceInfoBean() {
	}

	/**
	 * Keeps the given objects themselves, not copies; isOnLine stays 0.
	 */
	public RemoteLANDeviceInfoBean(DeviceInfoBean deviceInfoBean, RemoteDeviceInfoBean remDevInfoBean) {
		this.deviceInfoBean = deviceInfoBean;
		this.remDevInfoBean = remDevInfoBean;
	}

	public DeviceInfoBean getDeviceInfoBean() {
		return deviceInfoBean;
	}

	public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
		this.deviceInfoBean = deviceInfoBean;
	}

	public RemoteDeviceInfoBean getRemDevInfoBean() {
		return remDevInfoBean;
	}

	public void setRemDevInfoBean(RemoteDeviceInfoBean remDevInfoBean) {
		this.remDevInfoBean = remDevInfoBean;
	}

	public int getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(int isOnLine) {
		this.isOnLine = isOnLine;
	}
}
