/*
 * Adapts the XML-inflated file-list navigation bar for DLNA screens. It inherits the search box
 * and title view, centres the search box at a fixed 300 dp width, forwards the command Handler to
 * it, and shows, hides or clears that box directly.
 */
package com.SelvoTro.DlnaSlideBaseframe.Navigate;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class DlnaNavigateBarXMLView extends FileListNavigateBarXMLView {

	public DlnaNavigateBarXMLView(Context context) {
		super(context);
	}

	@Override
	protected void initAllViewDeafultValueInfo() {
		// These fields come from the parent class; they are cleared first and the parent init
		// creates them again.
		mSearchLayout = null;
		dlnaTitleTv = null;
		super.initAllViewDeafultValueInfo();
	}

	@Override
	protected void initSpaceLayoutInfo() {
		LayoutParams mSearchLayoutLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSearchLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSearchLayoutLP.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);
		mSearchLayout.setLayoutParams(mSearchLayoutLP);
	}

	public void setCommandHandle(Handler cmdHandler) {
		super.setCommandHandle(cmdHandler);
		mSearchLayout.setmCmdHandler(cmdHandler);
	}

	@Override
	public void showSearchLayout() {
		// Toggles the search box itself rather than a surrounding container; INVISIBLE keeps its
		// space in the layout.
		mSearchLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideSearchLayout() {
		mSearchLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearSearchEt(boolean bClearEtOnly) {
		mSearchLayout.setSearchEtEmpty(bClearEtOnly);
	}

	public void setDlnaTitleTv(String title) {
		// Skips the update if the inherited title view was never created.
		if (null != dlnaTitleTv){
			dlnaTitleTv.setText(title);
		}
	}

}
