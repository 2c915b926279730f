/*
 * Mutable holder for one setting row; it only stores values, and the pages reading it decide what
 * each flag and type number means. Strings start empty rather than null, the flags start false,
 * mClickType starts at -1 and mItemType at 0. WSApInfoBean and WSWireInfoBean extend it with their
 * own fields.
 */
package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of a setting list (WSAdapter, SettingManagerAdapter): title, info text, an optional
 * on/off switch, and the type numbers the pages switch on.
 */
public class WSBean {
	/**
	 * Empty by default, so the getters return null only if null is set.
	 */
	private String mWSTitle = "";
	private String mWSInfo = "";
	private boolean mHasOnOff = false;
	private boolean mOn = false;
	private boolean mCanNotSelect = false;
	private boolean mShowDefultPath = false;
	/**
	 * Stays -1 unless a page assigns a click type.
	 */
	private int mClickType = -1;
	private int mItemType = 0;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String title) {
		mWSTitle = title;
	}

	public String getWSInfo() {
		return mWSInfo;
	}

	public void setWSInfo(String info) {
		mWSInfo = info;
	}

	/**
	 * Tells whether the row has a switch at all; isOn holds the switch's position.
	 */
	public boolean isHasOnOff() {
		return mHasOnOff;
	}

	public void setHasOnOff(boolean hasOnOff) {
		mHasOnOff = hasOnOff;
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean on) {
		mOn = on;
	}

	public boolean isCanNotSelect() {
		return mCanNotSelect;
	}

	public void setCanNotSelect(boolean canNotSelect) {
		mCanNotSelect = canNotSelect;
	}

	public boolean isShowDefultPath() {
		return mShowDefultPath;
	}

	public void setShowDefultPath(boolean showDefultPath) {
		mShowDefultPath = showDefultPath;
	}

	public int getClickType() {
		return mClickType;
	}

	public void setClickType(int clickType) {
		mClickType = clickType;
	}

	public int getItemType() {
		return mItemType;
	}

	public void setItemType(int itemType) {
		mItemType = itemType;
	}
}
