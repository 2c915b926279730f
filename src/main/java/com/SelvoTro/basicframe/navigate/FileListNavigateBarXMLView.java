/*
 * Extends the XML navigation bar with a right-hand multi-select/cancel toggle, a hidden home
 * button, a title that can show an item count and a search layout built in code. The base
 * constructor inflates the layout and calls the overridden initAllViewDeafultValueInfo and
 * bandingClickListener, so the right-hand views are found and wired before this constructor's body
 * loads the show and sort styles from WDApplication. Edit-mode state is the static isSelected
 * flag, which all instances share; switchSelectMode toggles it and exitEditMode forces it off.
 * Other components drive the bar by sending what codes to mEditHandler, and style choices reach
 * the command handler through changeShowStyle.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.SortDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;

public class FileListNavigateBarXMLView extends NavigateBarXMLView {
	public static final int ID_SEARCH_LAYOUT_VIEW = 0x1f;

	public static final int SEDN_EDIT_MESSAGE = 400;
	public static final int HIDE_MULTITV = 401;
	public static final int SHOW_MULTITV = 402;
	public static final int UNSELECT_ALLFILE = 403;

	public static final int UPDATA_FILE_SIZE = 404;

	/**
	 * Static, so entering select mode in one bar is seen by getSelected and by every other bar's
	 * switchSelectMode.
	 */
	static boolean isSelected = false;
	protected int mBtnShowStyle;
	protected int mCurSortStyle;

	protected SortDialog mSortDialog;

	protected RelativeLayout mRightLayout;

	protected TextView mMultiTv;
	protected TextView mHomeBtn;

	protected TextView dlnaTitleTv;

	protected SearchRelativeLayout mSearchLayout;

	public FileListNavigateBarXMLView(Context context) {
		super(context);
		mBtnShowStyle = WDApplication.getInstance().getShowStyle();
		mCurSortStyle = WDApplication.getInstance().getSortStyle();
		mSortDialog = null;
		changeShowButtonShowStyle(mBtnShowStyle);

		// mHomeBtn already exists here because the overridden initAllViewDeafultValueInfo ran
		// inside super(context).
		mHomeBtn.setVisibility(View.GONE);

		// Only explorer bars show the search layout; on a bar that does not override it, the base
		// hideSearchLayout does nothing because its instanceof check fails.
		if (this instanceof ExplorerNavigateBarXMLView) {
			showSearchLayout();
		} else {
			hideSearchLayout();
		}
	}

	@Override
	protected void initAllViewDeafultValueInfo() {
		// The base call must come first so the left-side views exist; the right-side views are
		// then found in the same inflated contentView.
		super.initAllViewDeafultValueInfo();
		initChildViewContentInfo();
	}

	/**
	 * Overrides dispatchMessage rather than handleMessage, so each message goes straight to this
	 * switch and a Message callback is not run. As a field initializer it is created only after
	 * super(context) returns.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mEditHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case SEDN_EDIT_MESSAGE:
					switchSelectMode();
					break;
				case HIDE_MULTITV:
					hideSelectLayout();
					break;
				case SHOW_MULTITV:
					showSelectLayout();
					break;
				// Same steps as unSelectAllHandler: restores the Select All label, clears every
				// selection through fileEditHandle and flips isSelectAll.
				case UNSELECT_ALLFILE:
					mSelectAll.setText(Strings.getString(
							R.string.Explorer_Button_File_Operate_Select_All,
							mContext));
					fileEditHandle.selectAllData(false);
					isSelectAll = !isSelectAll;
					break;
				case UPDATA_FILE_SIZE:
					// msg.obj must be an Integer; a null fails on unboxing and any other type
					// fails the cast.
					int filelistsize = (Integer) msg.obj;
					if (dlnaTitleTv != null) {
						String text = dlnaTitleTv.getText().toString();
						// Strips an earlier count before adding the new one: with title "Music
						// (12)" and size 15, text becomes "Music" and then "Music (15)". The cut
						// is at the first " (", so anything after it is dropped too.
						if (text.contains(" (")) {
							text = text.substring(0, text.indexOf(" ("));
						}
						dlnaTitleTv.setText(text + " (" + filelistsize + ")");
					}
					break;
				default:
					break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler sortHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Codes 101-102 and 201-206 all read the current show and sort style from
				// mSortDialog, which must be non-null here, and differ only in the command code
				// passed on, 13 or 14.
				case 101:
				case 102:
					changeShowStyle(mSortDialog.getDialogShowStyle(),
							mSortDialog.getDialogSortStyle(), 13);
					break;
				case 201:
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
					changeShowStyle(mSortDialog.getDialogShowStyle(),
							mSortDialog.getDialogSortStyle(), 14);
					break;
				default:
					break;
			}
		}
	};

	protected void initChildViewContentInfo() {
		initRightContentInfo();
	}

	protected void initCurrentLayoutInfo() {
	}

	/**
	 * Needs fileEditHandle set beforehand. Entering select mode hides the back button, shows
	 * Select All and labels the toggle Cancel; leaving reverses this and clears selections through
	 * unSelectAllHandler, which also flips isSelectAll, before the static flag flips.
	 */
	public void switchSelectMode() {
		if (!isSelected) { // 未处于多选状态,进入此代码块
			mBackBtn.setVisibility(GONE);
			mMultiTv.setText(Strings.getString(R.string.App_Button_Cancel,
					getContext()));
			mSelectAll.setVisibility(VISIBLE);
			fileEditHandle.onEditModel(true);
		} else {
			mBackBtn.setVisibility(VISIBLE);
			mMultiTv.setText(Strings.getString(
					R.string.Explorer_label_MultiSelect, getContext()));
			mSelectAll.setVisibility(GONE);
			fileEditHandle.onEditModel(false);
			unSelectAllHandler();
		}
		isSelected = !isSelected;
	}

	/**
	 * Unlike switchSelectMode it always ends outside select mode, whatever the current state,
	 * while still clearing selections and flipping isSelectAll.
	 */
	public void exitEditMode() {
		mBackBtn.setVisibility(VISIBLE);
		mMultiTv.setText(Strings.getString(
				R.string.Explorer_label_MultiSelect, getContext()));
		mSelectAll.setVisibility(GONE);
		fileEditHandle.onEditModel(false);
		unSelectAllHandler();
		isSelected = false;
	}

	public static boolean getSelected() {
		return isSelected;
	}

	public static void setIsSelected(boolean select) {
		isSelected = select;
	}

	protected void initChildViewLayoutInfo() {
		initRightLayoutInfo();
		initSpaceLayoutInfo();
	}

	protected void initRightContentInfo() {
		mRightLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_navigate_rightLayout);
		mMultiTv = (TextView) contentView
				.findViewById(R.id.tv_navigate_right_multiOrCancel);
		mHomeBtn = (TextView) contentView
				.findViewById(R.id.tv_navigate_right_homeBtn);
		dlnaTitleTv = (TextView) contentView
				.findViewById(R.id.tv_navigate_center_title);
		mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect,
				getContext()));

		initSpaceContentInfo();

	}

	/**
	 * Gives the search layout the fixed id ID_SEARCH_LAYOUT_VIEW so layout rules can refer to it;
	 * its delete button starts hidden.
	 */
	protected void initSpaceContentInfo() {
		mSearchLayout = new SearchRelativeLayout(mContext);
		mSearchLayout.setId(ID_SEARCH_LAYOUT_VIEW);
		mSearchLayout.setBackgroundResource(R.drawable.ic_explorerview_seachbar);
		mSearchLayout.hideSearchDelBtn();
	}

	protected void initRightLayoutInfo() {
		initSearchRightLayoutInfo();
	}

	/**
	 * Makes the search layout fill the bar up to the left edge of mHomeBtn; both views must
	 * already exist from initRightContentInfo.
	 */
	public void initSearchRightLayoutInfo() {
		RelativeLayout.LayoutParams spaceLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		spaceLayoutParams
				.addRule(RelativeLayout.LEFT_OF, mHomeBtn.getId());
		mSearchLayout.setLayoutParams(spaceLayoutParams);
	}

	protected void initSpaceLayoutInfo() {

	}

	@Override
	protected void bandingClickListener() {
		super.bandingClickListener();
		mHomeBtn.setOnClickListener(this);
		mMultiTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handles the back and select-all ids first; the cases below are the right-side
		// views registered in bandingClickListener. A home tap needs mCommandHandle set through
		// setCommandHandle.
		super.onClick(v);
		switch (v.getId()) {

			case R.id.tv_navigate_right_multiOrCancel:
				switchSelectMode();
				break;
			case R.id.tv_navigate_right_homeBtn:
				mCommandHandle.sendEmptyMessage(NavigateView.HANDLER_MESSAGE_NAVBAR_HOME_COMMAND);
			default:
				break;
		}
	}

	@Override
	public void setCommandHandle(Handler handler) {
		mCommandHandle = handler;
	}

	/**
	 * Keeps both styles in the fields and forwards them with the given command code and
	 * App.DEFAULT_Obj to mCommandHandle through App.sendCommandHandlerMessage.
	 */
	private void changeShowStyle(int showStyle, int sortStyle, int handlewhat) {
		mBtnShowStyle = showStyle;
		mCurSortStyle = sortStyle;
		App.sendCommandHandlerMessage(mCommandHandle, handlewhat,
				mBtnShowStyle, mCurSortStyle, App.DEFAULT_Obj);
	}

	@Override
	public void hideSelectLayout() {
		mMultiTv.setVisibility(View.GONE);
	}

	@Override
	public void showSelectLayout() {
		mMultiTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void changeShowButtonShowStyle(int showStyle) {
		mBtnShowStyle = showStyle;
	}

	@Override
	protected void clearPropertyInfo() {
		super.clearPropertyInfo();
	}
}
