/*
 * Customises an inherited navigation bar whose views are built by the superclass: it puts the
 * explorer label on the title, starts the search box hidden, sizes it, and shows or hides the
 * search box itself. Each init override calls super first, where the inherited views are created,
 * then adjusts them.
 */
package com.SelvoTro.Explorer.Navigate;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class ExplorerNavigateBarXMLView extends FileListNavigateBarXMLView {

	protected FileListShowView mRightLocalShowView;
	
	public ExplorerNavigateBarXMLView(Context context) {
		super(context);
	}

	public ExplorerNavigateBarXMLView(Context context, FileListShowView rightLocalShowView) {
		super(context);
		mRightLocalShowView = rightLocalShowView;
	}

	/**
	 * Runs after the inherited defaults are set, so the title view exists before the explorer
	 * label is put on it.
	 */
	@Override
	protected void initAllViewDeafultValueInfo() {
		super.initAllViewDeafultValueInfo();
		 dlnaTitleTv.setText(
				 Strings.getString(R.string.Main_Label_Explorer, mContext));
	}
	
	/**
	 * The search box built by super starts as GONE; showSearchLayout later makes it visible.
	 */
	@Override
	protected void initSpaceContentInfo() {
		super.initSpaceContentInfo();
		mSearchLayout.setVisibility(View.GONE);
	}

	/**
	 * Replaces the inherited sizing with a box 300 dp wide, centred in its parent.
	 */
	@Override
	protected void initSpaceLayoutInfo() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);
		mSearchLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void setCommandHandle(Handler cmdHandler) {
		super.setCommandHandle(cmdHandler);
		mSearchLayout.setmCmdHandler(cmdHandler);
	}
	
	@Override
	public void showSearchLayout() {
		mSearchLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the box's area reserved, unlike the GONE it starts with.
	 */
	@Override
	public void hideSearchLayout() {
		mSearchLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void clearSearchEt(boolean isOpenRootFolder) {
		mSearchLayout.setSearchEtEmpty(isOpenRootFolder);
	}

	/**
	 * Skips the update when no title view exists.
	 */
	public void setDlnaTitleTv(String dlnaTitle) {
		if(this.dlnaTitleTv != null){
			this.dlnaTitleTv.setText(dlnaTitle);
		}
	}
}
