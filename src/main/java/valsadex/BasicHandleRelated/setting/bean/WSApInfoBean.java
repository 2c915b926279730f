package valsadex.BasicHandleRelated.setting.bean;

import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;

/**
 * One access point of the device's scan. Two beans are the same when their SSIDs are, so a
 * HashSet keeps one row per network name.
 */
public class WSApInfoBean extends WSBean implements java.io.Serializable {
	private ApInfo mApInfo;
	private boolean mJoin = false;
	private String mIsCheck = "";

	public ApInfo getApInfo() {
		return mApInfo;
	}

	public void setApInfo(ApInfo apInfo) {
		mApInfo = apInfo;
	}

	public boolean isJoin() {
		return mJoin;
	}

	public void setJoin(boolean join) {
		mJoin = join;
	}

	public String getIsCheck() {
		return mIsCheck;
	}

	public void setIsCheck(String isCheck) {
		mIsCheck = isCheck;
	}

	private String getSSID() {
		if (mApInfo == null || mApInfo.getWifiInfo() == null) {
			return null;
		}
		return mApInfo.getWifiInfo().getSSID();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WSApInfoBean)) {
			return false;
		}
		String ssid = getSSID();
		return ssid != null && ssid.equals(((WSApInfoBean) o).getSSID());
	}

	@Override
	public int hashCode() {
		String ssid = getSSID();
		return ssid == null ? 0 : ssid.hashCode();
	}
}
