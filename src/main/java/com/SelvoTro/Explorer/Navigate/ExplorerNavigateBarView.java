/*
 * Builds the explorer's navigation bar: a centered marquee title and a search bar nested in a
 * space container inside the right-hand layout, with the search bar sharing the bar's command
 * handler. The constructors create the title view and then size it, so initDlnaTitleContentInfo
 * must run before initDlnaTitleInfo. initSpaceContentInfo adds the search bar into mSpaceLayout,
 * so initSearchContentInfo has to run first. Layout rules tie views together by id, and
 * setDlnaTitleTv can replace the title text later.
 */
package com.SelvoTro.Explorer.Navigate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarView;
import com.SelvoTro.basicframe.navigate.SearchRelativeLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class ExplorerNavigateBarView extends FileListNavigateBarView {

	/**
	 * Set only by the two-argument constructor; it stays null when the one-argument constructor is
	 * used.
	 */
	protected FileListShowView mRightLocalShowView;
	/**
	 * Container inside mRightLayout that holds the search bar; hiding it also hides the search
	 * bar.
	 */
	protected RelativeLayout mSpaceLayout;
	protected SearchRelativeLayout mSearchLayout;
	
	public ExplorerNavigateBarView(Context context) {
		super(context);
		initDlnaTitleContentInfo();
		initDlnaTitleInfo();
		
	}

	public ExplorerNavigateBarView(Context context, FileListShowView rightLocalShowView) {
		super(context);
		mRightLocalShowView = rightLocalShowView;
		initDlnaTitleContentInfo();
		initDlnaTitleInfo();
	}
	
	protected void initDlnaTitleContentInfo() {
		dlnaTitleTv = new TextView(mContext);
		// The fixed id 300 lets RelativeLayout rules refer to the title.
		dlnaTitleTv.setId(300);
		dlnaTitleTv.setTextColor(mContext.getResources().getColor(R.color.explorer_name));
		dlnaTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		dlnaTitleTv.setTextSize(18);
		dlnaTitleTv.setMaxLines(1);
		dlnaTitleTv.setGravity(Gravity.CENTER);
		dlnaTitleTv.setPadding(5, 0, 3, 0);
		dlnaTitleTv.setSingleLine();
		// Marquee scrolling runs only while the view has focus or is selected, so it is made
		// focusable in both modes; a repeat limit of -1 makes it scroll without end.
		dlnaTitleTv.setFocusable(true);
		dlnaTitleTv.setFocusableInTouchMode(true);
		dlnaTitleTv.setMarqueeRepeatLimit(-1); 
		dlnaTitleTv.setHorizontallyScrolling(true);
		dlnaTitleTv.setText(Strings.getString(R.string.Main_Label_Explorer, mContext));
		// This later call replaces the CENTER gravity set above, so the text is centered only
		// vertically.
		dlnaTitleTv.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(dlnaTitleTv);
	}	

	@Override
	protected void initAllViewDeafultValueInfo() {
		super.initAllViewDeafultValueInfo();
		// The title is cleared here too, which is why setDlnaTitleTv checks it for null.
		mSpaceLayout = null;
		mSearchLayout = null;
		dlnaTitleTv = null;
	}

	@Override
	protected void initSearchContentInfo() {
		mSpaceLayout = new RelativeLayout(mContext);
		// Id 3 is the container's id within mRightLayout.
		mSpaceLayout.setId(3);
		mRightLayout.addView(mSpaceLayout);
	}
	
	@Override
	protected void initSpaceContentInfo() {
		mSearchLayout = new SearchRelativeLayout(mContext);
		mSearchLayout.setId(31);
		mSearchLayout.setBackgroundResource(R.drawable.ic_explorerview_seachbar);
		// The search bar starts GONE with its delete button hidden; it is added into mSpaceLayout,
		// which must already exist.
		mSearchLayout.setVisibility(View.GONE);
		mSearchLayout.hideSearchDelBtn();
		mSpaceLayout.addView(mSearchLayout);
	}

	@Override
	public void initSearchRightLayoutInfo() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Stretches the container between the left layout and the back-home layout, so both must
		// already have their ids.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftLayout.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, mBackHomeLayout.getId());
		mSpaceLayout.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void initSpaceLayoutInfo() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// A fixed width from dip2px of 300 replaces WRAP_CONTENT, and the bar stays centered in
		// the container.
		layoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);
		mSearchLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void setCommandHandle(Handler cmdHandler) {
		super.setCommandHandle(cmdHandler);
		// mSearchLayout must already be built, or this call throws a NullPointerException.
		mSearchLayout.setmCmdHandler(cmdHandler);
	}
	
	/**
	 * Shows the space container together with the search bar and hides the whole container;
	 * INVISIBLE keeps its room in the layout.
	 */
	@Override
	public void showSearchLayout() {
		mSpaceLayout.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideSearchLayout() {
		// Only the container changes, and the search bar keeps VISIBLE, so showing the container
		// again brings the bar back.
		mSpaceLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void clearSearchEt(boolean isOpenRootFolder) {
		mSearchLayout.setSearchEtEmpty(isOpenRootFolder);
	}

	protected void initDlnaTitleInfo() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The WRAP_CONTENT and MATCH_PARENT given to the constructor are replaced by fixed sizes
		// from dip2px of 120 and 40.
		layoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext, 120);
		layoutParams.height = AppSrceenInfo.getInstance().dip2px(mContext, 40);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dlnaTitleTv.setLayoutParams(layoutParams);
	}
	
	public void setDlnaTitleTv(String dlnaTitle) {
		if(this.dlnaTitleTv != null){
			this.dlnaTitleTv.setText(dlnaTitle);
		}
	}
}
