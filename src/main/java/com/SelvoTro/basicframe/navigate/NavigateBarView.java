/*
 * Builds a navigation bar entirely in code: a left container holding a back icon and a Select All
 * / Unselect All text, sized with dp values. The constructor first creates the child views, then
 * sets their layout parameters, then registers this bar as their click listener. Subclasses extend
 * these steps by overriding the hook methods, which run inside the constructor. Back taps become a
 * command message on mCommandHandle, and select-all taps toggle selection through the
 * IFileEditModelHandle given to setFileEditHandleHandle. The search methods forward only when the
 * instance is an ExplorerNavigateBarView.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

public class NavigateBarView extends ColorRelativeLayout implements
		View.OnClickListener {
	/**
	 * Fixed ids set in code; onClick tells the back icon and the select-all text apart by these
	 * values.
	 */
	public static final int ID_LEFT_LAYOUT_VIEW = 1;

	public static final int ID_NAVIGATE_BACK_BTN = 11;
	private static final int ID_SELECT_ALL = 12;

	protected RelativeLayout mLeftLayout;
	protected ColorImageView mBackBtn;
	protected TextView mSelectAll;
	/**
	 * True when the next select-all tap should select everything; each select or unselect call
	 * flips it.
	 */
	protected boolean isSelectAll = true;
	protected Context mContext;
	protected Handler mCommandHandle;
	protected IFileEditModelHandle fileEditHandle;
	private int mDlnaType;

	public NavigateBarView(Context context) {
		super(context);
		mContext = context;
		// Views must exist before listeners are bound; overridden hooks run here, before any
		// subclass field initializers.
		initChildContentAndLayoutViewInfo();
		bandingClickListener();
	}

	/**
	 * 初始化容器内所需组件布局信息
	 */
	protected void initChildContentAndLayoutViewInfo() {
		// Content must be created before the layout step, because initChildViewLayoutInfo sets
		// parameters on the views made here.
		initAllViewDeafultValueInfo();
		initChildViewContentInfo();
		initChildViewLayoutInfo();
	}

	protected void initAllViewDeafultValueInfo() {
		mLeftLayout = null;

		mBackBtn = null;
		mSelectAll = null;
	}

	/**
	 * 初始化容器内所需组件的布局内容信息
	 */
	protected void initChildViewContentInfo() {
		initLeftContentInfo();
	}

	/**
	 * Adds the container to this bar, then the back icon and select-all text into it; the text
	 * starts hidden and nothing in this class shows it.
	 */
	protected void initLeftContentInfo() {
		mLeftLayout = new RelativeLayout(mContext);
		mLeftLayout.setId(ID_LEFT_LAYOUT_VIEW);
		mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mLeftLayout);

		mBackBtn = new ColorImageView(mContext);
		mBackBtn.setId(ID_NAVIGATE_BACK_BTN);
		mBackBtn.setImageResource(R.drawable.phone_explore_back_btn);
		mLeftLayout.addView(mBackBtn);

		mSelectAll = new TextView(mContext);
		mSelectAll.setId(ID_SELECT_ALL);
		mSelectAll.setText(Strings.getString(
				R.string.Explorer_Button_File_Operate_Select_All, mContext));
		mSelectAll.setTextSize(16);
		mSelectAll.setMaxLines(1);
		mSelectAll.setEllipsize(TextUtils.TruncateAt.END);
		mSelectAll
				.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
		mSelectAll.setVisibility(GONE);
		mSelectAll.setGravity(Gravity.CENTER_VERTICAL);
		mLeftLayout.addView(mSelectAll);
	}

	protected void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();
		initLeftLayoutInfo();
	}

	/**
	 * Runs before initLeftLayoutInfo and needs mLeftLayout from initLeftContentInfo; the container
	 * fills the whole bar.
	 */
	protected void initCurrentLayoutInfo() {
		RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mLeftLayout.setLayoutParams(leftLayoutParams);
	}

	protected void initLeftLayoutInfo() {
		// The back icon is fixed at 40dp wide and centred vertically.
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				AppSrceenInfo.getInstance().dip2px(mContext, 40),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackBtn.setLayoutParams(backLayoutParams);

		RelativeLayout.LayoutParams selectAllLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Select All gets a 10dp left margin plus 5dp horizontal and 12dp vertical padding, so its
		// tap area is larger than its text.
		selectAllLayoutParams.leftMargin = AppSrceenInfo.getInstance()
				.dip2px(mContext, 10);
		mSelectAll.setLayoutParams(selectAllLayoutParams);
		mSelectAll.setPadding(AppSrceenInfo.getInstance().dip2px(mContext, 5),
				AppSrceenInfo.getInstance().dip2px(mContext, 12), AppSrceenInfo
						.getInstance().dip2px(mContext, 5), AppSrceenInfo
						.getInstance().dip2px(mContext, 12));
	}

	protected void bandingClickListener() {
		mLeftLayout.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on the container itself match neither case and do nothing here. A back tap needs
		// mCommandHandle set first.
		switch (v.getId()) {

			case ID_NAVIGATE_BACK_BTN:
				mCommandHandle.sendEmptyMessage(NavigateView.HANDLER_MESSAGE_NAVBAR_BACK_COMMAND);
				break;
			case ID_SELECT_ALL:
				selectOrUnselectHandler();
				break;
		}
	}

	/**
	 * Starting with isSelectAll true, a tap selects all, shows Unselect All and sets the flag
	 * false; the next tap clears all, restores Select All and sets it true again.
	 */
	public void selectOrUnselectHandler() {
		if (isSelectAll) {
			selectAllHandler();
		} else {
			unSelectAllHandler();
		}
	}

	public void unSelectAllHandler() {
		mSelectAll.setText(Strings.getString(
				R.string.Explorer_Button_File_Operate_Select_All, mContext));
		// Needs fileEditHandle set through setFileEditHandleHandle, or this call throws.
		fileEditHandle.selectAllData(false);
		isSelectAll = !isSelectAll;
	}

	public void selectAllHandler() {
		mSelectAll.setText(Strings.getString(
				R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
		fileEditHandle.selectAllData(true);
		isSelectAll = !isSelectAll;
	}

	public void hideSelectLayout() {
	}

	public void showSelectLayout() {
	}

	public void changeShowButtonShowStyle(int showStyle) {
	}

	public void showSearchLayout() {
		// Forwards only for an ExplorerNavigateBarView; on a plain bar the call does nothing. The
		// two methods below follow the same rule.
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).showSearchLayout();
		}
	}

	public void hideSearchLayout() {
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).hideSearchLayout();
		}
	}

	public void clearSearchEt(boolean isOpenRootFolder) {
		if (this instanceof ExplorerNavigateBarView) {
			((ExplorerNavigateBarView) this).clearSearchEt(isOpenRootFolder);
		}
	}

	/**
	 * 清除实例化得到的属性信息
	 */
	protected void clearPropertyInfo() {

		// Drops the context, command handler and left-side view references held by this bar.
		if (mBackBtn != null) {
			mBackBtn = null;
		}
		mContext = null;
		mCommandHandle = null;
		mLeftLayout = null;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the bar first hides the soft keyboard, then default handling
		// decides the return value.
		UtilTools.hideSoftKeyboard(getContext(), getWindowToken());
		return super.onTouchEvent(event);
	}

	/** 设置通知容器组件统一负责的Handler对象 */
	public void setCommandHandle(Handler handle) {
		mCommandHandle = handle;
	}

	public int getmDlnaType() {
		return mDlnaType;
	}

	public void setmDlnaType(int mDlnaType) {
		this.mDlnaType = mDlnaType;
	}

	/**
	 * 设置文件列表编辑模式接口
	 */
	public void setFileEditHandleHandle(IFileEditModelHandle fileEditHandle) {
		this.fileEditHandle = fileEditHandle;
	}

}
