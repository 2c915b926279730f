/*
 * Mutable holder for one option of a single-choice list: shown title and info text, an integer
 * value, and whether it is the selected option. The choice adapters turn the selected flag into
 * the row's check mark.
 */
package valsadex.BasicHandleRelated.setting.bean;

/**
 * One choice of a single-choice list (language, channel, region, wireless mode).
 */
public class WSChooseBean {
	private String mWSChTitle = "";
	private String mWSChInfo = "";
	/**
	 * Integer the option carries; 0 until set.
	 */
	private int mWSChValue = 0;
	private boolean mChSelect = false;

	public String getWSChTitle() {
		return mWSChTitle;
	}

	public void setWSChTitle(String title) {
		mWSChTitle = title;
	}

	public String getWSChInfo() {
		return mWSChInfo;
	}

	public void setWSChInfo(String info) {
		mWSChInfo = info;
	}

	public int getWSChValue() {
		return mWSChValue;
	}

	public void setWSChValue(int value) {
		mWSChValue = value;
	}

	/**
	 * Read by WSChooseAdapter and WSRegionGVAdapter to show or hide the check icon.
	 */
	public boolean isChSelect() {
		return mChSelect;
	}

	public void setChSelect(boolean select) {
		mChSelect = select;
	}
}
