/*
 * Builds the DLNA navigation bar in code on top of the file-list bar. A container in the
 * right-hand area holds a 300 dp search box centred inside it, and a bold, single-line,
 * marquee-scrolling title sits between the left area and mMultiTv. The constructor creates and
 * places the title only after the superclass constructor returns, so mLeftLayout and mMultiTv must
 * exist by then. Search visibility is switched through the container, and setCommandHandle shares
 * one Handler between the bar and its search box.
 */
package com.SelvoTro.DlnaSlideBaseframe.Navigate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.basicframe.navigate.FileListNavigateBarView;
import com.SelvoTro.basicframe.navigate.SearchRelativeLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class DlnaNavigateBarView extends FileListNavigateBarView {

	public static final int ID_DLNA_TITLE_LAYOUT_VIEW = 300;

	/**	导航栏中部搜索区域视图 */
	protected RelativeLayout mSpaceLayout;
	/**	导航栏中部搜索区域中的搜索视图 */
	protected SearchRelativeLayout mSearchLayout;
	/**	导航栏标题显示视图 */
	protected TextView dlnaTitleTv;

	public DlnaNavigateBarView(Context context) {
		super(context);

		// 特殊界面显示使用的标题栏显示控件信息，显示文件目录名字等信息
		initDlnaTitleContentInfo();
		initDlnaTitleInfo();
	}

	@Override
	protected void initAllViewDeafultValueInfo() {
		super.initAllViewDeafultValueInfo();
		mSpaceLayout = null;
		mSearchLayout = null;
		dlnaTitleTv = null;
	}

	@Override
	protected void initSearchContentInfo() {
		// Gets id 3 and goes into mRightLayout. initSpaceContentInfo adds the search box to this
		// container, so this method must run first or that call hits a null mSpaceLayout.
		mSpaceLayout =new RelativeLayout(mContext);
		mSpaceLayout.setId(3);
		mRightLayout.addView(mSpaceLayout);
	}

	@Override
	protected void initSpaceContentInfo() {
		mSearchLayout = new SearchRelativeLayout(mContext);
		mSearchLayout.setId(31);
		mSearchLayout.setBackgroundResource(R.drawable.ic_explorerview_seachbar);
		mSearchLayout.hideSearchDelBtn();
		mSpaceLayout.addView(mSearchLayout);
	}

	protected void initDlnaTitleContentInfo() {
		dlnaTitleTv = new TextView(mContext);
		dlnaTitleTv.setId(ID_DLNA_TITLE_LAYOUT_VIEW);
		dlnaTitleTv.setTextColor(mContext.getResources().getColor(R.color.explorer_name));
		// Marquee scrolling works only when the view is single-line, focusable and horizontally
		// scrolling, which the settings below supply; a repeat limit of -1 keeps it scrolling
		// indefinitely.
		dlnaTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		dlnaTitleTv.setTextSize(18);
		dlnaTitleTv.setMaxLines(1);
		dlnaTitleTv.setGravity(Gravity.CENTER);
		dlnaTitleTv.setPadding(5, 0, 5, 0);

		dlnaTitleTv.setSingleLine();
		dlnaTitleTv.setFocusable(true);
		dlnaTitleTv.setFocusableInTouchMode(true);
		dlnaTitleTv.setMarqueeRepeatLimit(-1);
		dlnaTitleTv.setHorizontallyScrolling(true);
		dlnaTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
		dlnaTitleTv.setGravity(Gravity.CENTER_VERTICAL);

		addView(dlnaTitleTv);
	}

	@Override
	public void initSearchRightLayoutInfo() {
		LayoutParams mSpaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Stretches the container across the gap between the left area and the back-home area, so
		// both views need ids set.
		mSpaceLayoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftLayout.getId());
		mSpaceLayoutParams.addRule(RelativeLayout.LEFT_OF, mBackHomeLayout.getId());
		mSpaceLayout.setLayoutParams(mSpaceLayoutParams);
	}

	@Override
	protected void initSpaceLayoutInfo() {
		LayoutParams mSearchLayoutLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSearchLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSearchLayoutLP.width = AppSrceenInfo.getInstance().dip2px(mContext, 300);
		mSearchLayout.setLayoutParams(mSearchLayoutLP);
	}

	protected void initDlnaTitleInfo(){
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The title fills the bar's height and sits between mLeftLayout and mMultiTv; a long name
		// is clipped at that gap and scrolls as a marquee.
		layoutParams.addRule(RelativeLayout.LEFT_OF, mMultiTv.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftLayout.getId());
		dlnaTitleTv.setLayoutParams(layoutParams);
	}

	public void setCommandHandle(Handler cmdHandler) {
		super.setCommandHandle(cmdHandler);
		// mSearchLayout must already exist here, otherwise this throws.
		mSearchLayout.setmCmdHandler(cmdHandler);
	}

	@Override
	public void showSearchLayout() {
		mSpaceLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideSearchLayout() {
		// INVISIBLE rather than GONE keeps the container's space in the layout.
		mSpaceLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearSearchEt(boolean bClearEtOnly) {
		mSearchLayout.setSearchEtEmpty(bClearEtOnly);
	}

	public void setDlnaTitleTv(String title){
		if (null != dlnaTitleTv){
			dlnaTitleTv.setText(title);;
		}
	}
}
