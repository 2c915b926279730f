package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of the wired (PPPoE, static, DHCP) or 3G mode list; the checked row is the mode in use.
 */
public class WSWireInfoBean extends WSBean {
	private boolean mWSCheck = false;

	public boolean isWSCheck() {
		return mWSCheck;
	}

	public void setWSCheck(boolean check) {
		mWSCheck = check;
	}
}
