package valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;

/**
 * One kind of content the user chose to move.
 */
public class SelectContent {

	private SelectContentType mBSCType;

	public SelectContentType getBSCType() {
		return mBSCType;
	}

	public void setBSCType(SelectContentType type) {
		this.mBSCType = type;
	}
}
