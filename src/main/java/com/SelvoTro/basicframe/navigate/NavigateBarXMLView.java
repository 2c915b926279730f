/*
 * Builds the same kind of navigation bar as NavigateBarView but from the inflated layout
 * top_navigatebar_ll, finding the left container, back icon and select-all text by resource id.
 * The constructor inflates, looks up the views, then registers click listeners, calling
 * overridable hooks so subclasses can find their own views in the same contentView. Back taps post
 * a command to mCommandHandle, select-all taps toggle selection through fileEditHandle, and search
 * calls forward when the instance is an ExplorerNavigateBarXMLView.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

public class NavigateBarXMLView extends ColorRelativeLayout implements
		View.OnClickListener {

	protected RelativeLayout mLeftLayout;
	protected ColorImageView mBackBtn;
	protected TextView mSelectAll;
	/**
	 * True means the next select-all tap selects everything; both select and unselect flip it.
	 */
	protected boolean isSelectAll = true;
	protected Context mContext;
	protected Handler mCommandHandle;
	protected IFileEditModelHandle fileEditHandle;
	private int mDlnaType;
	/**
	 * Since inflate gets this bar as its root, the layout is attached here and the returned view
	 * is the bar itself.
	 */
	public View contentView;

	public NavigateBarXMLView(Context context) {
		super(context);
		mContext = context;
		// Inflation must come first: the lookups in initAllViewDeafultValueInfo search contentView
		// and would fail before it.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.top_navigatebar_ll, this);
		initChildContentAndLayoutViewInfo();
		bandingClickListener();
	}

	/**
	 * 初始化容器内所需组件布局信息
	 */
	protected void initChildContentAndLayoutViewInfo() {
		// Only looks up views; there is no separate layout step as in NavigateBarView, since the
		// layout parameters come from the inflated XML.
		initAllViewDeafultValueInfo();
	}

	protected void initAllViewDeafultValueInfo() {
		mLeftLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_navigate_leftLayout);
		mBackBtn = (ColorImageView) contentView
				.findViewById(R.id.civ_navigate_left_backBtn);
		mSelectAll = (TextView) contentView
				.findViewById(R.id.tv_navigate_left_selectAllBtn);
		mSelectAll.setText(Strings.getString(
				R.string.Explorer_Button_File_Operate_Select_All, getContext()));
	}

	protected void bandingClickListener() {
		mLeftLayout.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cases are resource ids from the inflated layout; a tap on the left container itself does
		// nothing here.
		switch (v.getId()) {
			case R.id.civ_navigate_left_backBtn:
				mCommandHandle.sendEmptyMessage(NavigateView.HANDLER_MESSAGE_NAVBAR_BACK_COMMAND);
				break;
			case R.id.tv_navigate_left_selectAllBtn:
				selectOrUnselectHandler();
				break;
		}
	}

	/**
	 * Starting true, the first tap selects all and shows Unselect All; the second clears all and
	 * shows Select All.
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
		// Throws if setFileEditHandleHandle has not been called.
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
		// Only an ExplorerNavigateBarXMLView forwards; on other bars this and the two methods
		// below do nothing.
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).showSearchLayout();
		}
	}

	public void hideSearchLayout() {
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).hideSearchLayout();
		}
	}

	public void clearSearchEt(boolean isOpenRootFolder) {
		if (this instanceof ExplorerNavigateBarXMLView) {
			((ExplorerNavigateBarXMLView) this).clearSearchEt(isOpenRootFolder);
		}
	}

	/**
	 * 清除实例化得到的属性信息
	 */
	protected void clearPropertyInfo() {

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
		// Hides the soft keyboard on any touch that reaches the bar before default handling.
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
