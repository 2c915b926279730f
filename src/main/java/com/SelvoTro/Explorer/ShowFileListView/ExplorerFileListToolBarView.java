/*
 * Builds the file list toolbar: a right-hand group of share, command and download image buttons
 * next to the inherited left controls, plus search, sort and go-home handling. Every control's
 * clicks go to onClick, which either sends a command code to the handler given by setCommandHandle
 * or acts on the toolbar itself. Show and sort styles live in WDApplication; this class reads
 * them, writes new values, reapplies the view mode and broadcasts a change notification. The sort
 * dialog reports the user's choice back through sortHandler, which forwards it as codes 13 or 15.
 * Search mode hides the normal controls on focus and restores them when the cancel text is
 * clicked.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.filelist.FileListToolBarView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.dialog.SortDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;

public class ExplorerFileListToolBarView extends FileListToolBarView
		implements View.OnClickListener,View.OnFocusChangeListener,SearchView.OnQueryTextListener{
	/* share more command download */
	public static final int ID_TOOL_BAR_RIGHT_LAYOUT = 2;
	public static final int ID_TOOL_BAR_RIGHT_SHARE_BTN = 21;
	public static final int ID_TOOL_BAR_RIGHT_COMMAND_BTN = 22;
	public static final int ID_TOOL_BAR_RIGHT_DOWNLOAD_BTN = 23;

	/**
	 * These fields have no initializer, so a value assigned to them while the super constructor
	 * runs survives; fields with initializers, such as isSerach and the style fields, are set
	 * again once super returns.
	 */
	protected RelativeLayout mRightLayout;
	protected ImageView mShareBtn;
	protected ImageView mCommandBtn;
	protected ImageView mDownloadBtn;
	/**
	 * Null until showSortView first runs; sortHandler reads the dialog's chosen styles from it, so
	 * only messages sent after a dialog exists may reach that handler.
	 */
	protected SortDialog mSortDialog = null;
	/**
	 * When true, cancelling a search keeps the create button hidden instead of showing it again.
	 */
	protected boolean isDlnaManager= false;
	private boolean isSerach = true;

	/* now using or cuttent show style */
	protected int mBtnShowStyle = WDApplication.getInstance().getShowStyle();
	protected int mCurSortStyle = WDApplication.getInstance().getSortStyle();

	/**
	 * bandingClickListener dereferences the buttons, so they must already exist when the
	 * constructor body runs.
	 */
	public ExplorerFileListToolBarView(Context context) {
		super(context);
		initPathTextValue();
		bandingClickListener();
		initShowStyleData();
	}

	/**
	 * The handler gets every toolbar command, and onClick sends to it with no null check, so it
	 * must be set before the user can click.
	 */
	@Override
	public void setCommandHandle(Handler commandHandle) {
		mCommandHandle = commandHandle;
	}

	private void initShowStyleData() {
		mBtnShowStyle = WDApplication.getInstance().getShowStyle();
		mCurSortStyle = WDApplication.getInstance().getSortStyle();
	}

	/**
	 * Dialog codes 101 and 102 trigger a show-style toggle; codes 201 to 206 apply a sort. For
	 * example, 203 calls changeShowSortStyle with the dialog's values and forwards them under code
	 * 15.
	 */
	@SuppressLint("HandlerLeak")
	private Handler sortHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 101:
                case 102: {
                	changeShowStyle(mSortDialog.getDialogShowStyle(),
                			mSortDialog.getDialogSortStyle(), 
						13);
                }
                break;
                
                case 201:
                case 202: 
                case 203:                   
                case 204:             
                case 205:
                case 206: {
                	changeShowSortStyle(mSortDialog.getDialogShowStyle(),
                			mSortDialog.getDialogSortStyle(), 
						15);
                }
                break;
            }
        };
	};
	
	/**
	 * Empty hook for subclasses, called first by the constructor.
	 */
	protected void initPathTextValue() {
	}

	/**
	 * Clears the right-group references before the child views are built.
	 */
	protected void initAllViewDeafultValueInfo() {
		super.initAllViewDeafultValueInfo();
		mRightLayout = null;
		mShareBtn = null;
		mCommandBtn = null;
		mDownloadBtn = null;
	}

	protected void initChildViewContentInfo() {
		super.initChildViewContentInfo();
		initRightContentInfo();
	}

	/**
	 * The IDs set here are the ones onClick switches on, and ID 2 is what the left layout's
	 * LEFT_OF rule points at; the group is attached but ends up GONE, so it takes no space until
	 * shown.
	 */
	protected void initRightContentInfo() {
		mRightLayout = new RelativeLayout(mContext);
		mRightLayout.setId(ID_TOOL_BAR_RIGHT_LAYOUT);
		mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		mRightLayout.setVisibility(View.VISIBLE);
		addView(mRightLayout);
		mRightLayout.setVisibility(View.GONE);

		mShareBtn = new ImageView(mContext);
		mShareBtn.setId(ID_TOOL_BAR_RIGHT_SHARE_BTN);
		mShareBtn.setImageResource(R.drawable.phone_explore_share_btn);
		mRightLayout.addView(mShareBtn);

		mCommandBtn = new ImageView(mContext);
		mCommandBtn.setId(ID_TOOL_BAR_RIGHT_COMMAND_BTN);
		mCommandBtn.setImageResource(R.drawable.phone_explore_action_btn);
		mRightLayout.addView(mCommandBtn);

		mDownloadBtn = new ImageView(mContext);
		mDownloadBtn.setId(ID_TOOL_BAR_RIGHT_DOWNLOAD_BTN);
		if ("VENDORA".equals("VENDORB"))
		{
			mDownloadBtn.setImageResource(R.drawable.phone_explore_transfer_btn1);
		}
		else
		{
			mDownloadBtn.setImageResource(R.drawable.phone_explore_transfer_btn);
		}
	    
		mRightLayout.addView(mDownloadBtn);
	}

	@Override
	protected void initChildViewLayoutInfo() {
		super.initChildViewLayoutInfo();
		initRightLayoutInfo();
	}
	
	/**
	 * The left layout fills the parent up to the right group, whose width comes from dip2px for
	 * 210.
	 */
	@Override
	protected void initCurrentLayoutInfo() {
		RelativeLayout.LayoutParams leftLayoutParams =new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Left layout fills the parent and is kept to the left of the right group.
		leftLayoutParams.addRule(RelativeLayout.LEFT_OF, mRightLayout.getId());
		mLeftLayout.setLayoutParams(leftLayoutParams);

		RelativeLayout.LayoutParams reftLayoutParams =new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		reftLayoutParams.width = AppSrceenInfo.getInstance().dip2px(mContext,
				210);
		reftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightLayout.setLayoutParams(reftLayoutParams);
	}

	/**
	 * Inside the right group, share is pinned left, command centred and download pinned right, all
	 * vertically centred.
	 */
	protected void initRightLayoutInfo() {
		RelativeLayout.LayoutParams shareLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		shareLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		shareLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mShareBtn.setLayoutParams(shareLayoutParams);

		RelativeLayout.LayoutParams commandLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		commandLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		commandLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mCommandBtn.setLayoutParams(commandLayoutParams);

		RelativeLayout.LayoutParams downlaodLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		downlaodLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downlaodLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mDownloadBtn.setLayoutParams(downlaodLayoutParams);
	}

	/**
	 * All toolbar controls share this object as click listener; the search view also reports focus
	 * changes and query submits here.
	 */
	protected void bandingClickListener() {
		mShareBtn.setOnClickListener(this);
		mCommandBtn.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
		mCreatBtn.setOnClickListener(this);
		mChangeShow.setOnClickListener(this);
		mGoHomeIV.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
		mSearchViewTv.setOnClickListener(this);
		mSearchView.setOnQueryTextFocusChangeListener(this);
		mSearchView.setOnQueryTextListener(this);
	}

	/**
	 * The three right-hand buttons only forward empty command messages; the other cases act on the
	 * toolbar directly.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case ID_TOOL_BAR_RIGHT_SHARE_BTN: {
			mCommandHandle.sendEmptyMessage(ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_SHARE_COMMAND);
			break;
		}
		case ID_TOOL_BAR_RIGHT_COMMAND_BTN: {		
			mCommandHandle.sendEmptyMessage(ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_ACTION_COMMAND);
			break;
		}
		case ID_TOOL_BAR_RIGHT_DOWNLOAD_BTN: {
			mCommandHandle.sendEmptyMessage(ExplorerFileListShowView.HANDLER_MESSAGE_TOOLBAR_DOWNLOAD_COMMAND);
			break;
		}
		case R.id.action_sortlist: {
		
			// When names are hidden the button cycles the show style in place instead of opening
			// the sort dialog.
			if(DlnaFileManageActivity.getIsNameHide()){
				picChangShowListOrGrid();
			}else{
				showSortView();
			}
			break;
		}
		case R.id.action_cretefolder: {
			// no folder creation in the root list
			if (!(ExploreFileListViewItem.getIsRootList() && ExploreGridListViewItem.getIsRootList())) {
				mCommandHandle.sendEmptyMessage(ExplorerFileListShowView.SHOW_CREATE_DIALOG);
			}
			break;
		}
		case R.id.iv_toobar_action_gohome: {

			// Clears the navigate bar's selection flag, then finishes the host; mContext must be
			// an Activity or the cast throws ClassCastException.
			FileListNavigateBarXMLView.setIsSelected(false);
			((Activity)mContext).finish();
			break;
		}
		case R.id.search_cancel_tv: {
			// Clearing the query below does not submit, so the flag stays raised and the next
			// search the user makes is sent.
			isSerach = true;
			// Passing false clears the text without submitting, so no search request is sent here.
			mSearchView.setQuery("", false);
			mSearchView.setQueryHint(Strings.getString(R.string.Explorer_Label_Search,mContext));
			mSearchView.clearFocus();
			// Restores the controls hidden by onFocusChange.
			if (!isDlnaManager) {
				mCreatBtn.setVisibility(View.VISIBLE);
			} else {
				mCreatBtn.setVisibility(View.GONE);
			}
			mChangeShow.setVisibility(View.VISIBLE);
			mGoHomeIV.setVisibility(View.VISIBLE);
			grayLine.setVisibility(View.VISIBLE);
			mSearchViewTv.setVisibility(View.GONE);
			break;
		}
		case R.id.iv_toobar_action_search: {
			sendSearchFileHandler();
			break;
		}
		default:
			break;
		}
	}

	// 在双列和单列之间切换，改变主界面显示方式
	protected void changShowViewListOrGrid() {
		mCurrentVewState = WDApplication.getInstance().getShowStyle();
		if (mCurrentVewState == 101) {
			WDApplication.getInstance().setShowStyle(102);
			mCurrentVewState = 102;
		} else if (mCurrentVewState == 102) {
			WDApplication.getInstance().setShowStyle(101);
			mCurrentVewState = 101;
		}else if(mCurrentVewState == 112){
			WDApplication.getInstance().setShowStyle(101);
			mCurrentVewState = 101;
		}
		showViewMode(mCurrentVewState);
		NotifyCode.sendBoradcastNotify(
				"FileShowViewModeChangeNotification", 0,
				mCurrentVewState, -1);
	}

	// 排序
	private void showSortView() {
		// Refreshing first makes the new dialog open with the current app-wide styles; each call
		// builds a new dialog and replaces the previous reference.
		initShowStyleData();
		mSortDialog = new SortDialog(mContext, sortHandler, mBtnShowStyle, mCurSortStyle);
		mSortDialog.show();
	}

	/**
	 * Logs the dialog's show style, then toggles through changShowViewListOrGrid, which reads the
	 * current style from WDApplication itself.
	 */
	private void changeShowStyle(int showStyle, int sortStyle, int handlewhat) {
		Log.e("ToolBar", "showStyle = " + showStyle);
		changShowViewListOrGrid();
	}

	/**
	 * Stores the dialog's choice, saves the sort style app-wide, forwards both styles to the
	 * command handler under handlewhat, and broadcasts the new sort style.
	 */
	private void changeShowSortStyle(int showStyle, int sortStyle, int handlewhat) {
		mBtnShowStyle = showStyle;
		mCurSortStyle = sortStyle;
		WDApplication.getInstance().setSortStyle(sortStyle);
		App.sendCommandHandlerMessage(mCommandHandle, handlewhat, showStyle, sortStyle, App.DEFAULT_Obj);
		NotifyCode.sendBoradcastNotify("FileSortViewModeChangeNotification",0, mCurSortStyle, -1);
	}

	// 在列表、双列和大图之间循环切换，改变主界面显示方式
	private void picChangShowListOrGrid() {
		mCurrentVewState = WDApplication.getInstance().getShowStyle();
		if (mCurrentVewState == 101) {
			WDApplication.getInstance().setShowStyle(102);
			mCurrentVewState = 102;
		} else if (mCurrentVewState == 102) {
			WDApplication.getInstance().setShowStyle(112);
			mCurrentVewState = 112;
		} else if(mCurrentVewState == 112) {
			WDApplication.getInstance().setShowStyle(101);
			mCurrentVewState = 101;
		}
		showViewMode(mCurrentVewState);
		NotifyCode.sendBoradcastNotify(
				"FileShowViewModeChangeNotification", 0,
				mCurrentVewState, -1);
	}

	@Override
	public void clearPropertyInfo() {
		// The null checks let this run more than once; after it the right-group buttons are gone
		// and their getters return null.
		super.clearPropertyInfo();
		if (null != mShareBtn) {
			mShareBtn.setBackgroundDrawable(null);
			mShareBtn = null;
		}

		if (null != mCommandBtn) {
			mCommandBtn.setBackgroundDrawable(null);
			mCommandBtn = null;
		}

		if (null != mDownloadBtn) {
			mDownloadBtn.setBackgroundDrawable(null);
			mDownloadBtn = null;
		}

		if (null != mRightLayout) {
			mRightLayout.setBackgroundDrawable(null);
			mRightLayout = null;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Only gaining focus changes the toolbar; losing focus leaves search mode on until the
		// cancel text is clicked.
		if (hasFocus) {		
			mCreatBtn.setVisibility(View.GONE);
			mChangeShow.setVisibility(View.GONE);
			mGoHomeIV.setVisibility(View.GONE);
			grayLine.setVisibility(View.GONE);
			mSearchViewTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * isSerach is a one-shot skip flag. While it is lowered, the next search call only re-arms
	 * the flag and sends nothing. Every later call sends code 14 with the query
	 * text, or code 16 when the query is empty.
	 */
	private void sendSearchFileHandler() {
		synchronized (this) {
			if (isSerach == false) {
				isSerach = true;
			} else {
				String searchKey = mSearchView.getQuery().toString();
				if (!TextUtils.isEmpty(searchKey)) {
					// Message.obtain takes a pooled message rather than allocating a new one each
					// search.
					Message msg = Message.obtain();
					msg.what = ExplorerFileListShowView.HANDLER_MESSAGE_GET_SEARCH_LIST;
					msg.obj = searchKey;
					mCommandHandle.sendMessage(msg);
				} else {
					mCommandHandle.sendEmptyMessage(ExplorerFileListShowView.HANDLER_MESSAGE_GET_SEARCH_LIST_RESTORE);
				}
			}
		}
	}
	

	/**
	 * Returning false lets the SearchView also run its default submit action.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		sendSearchFileHandler();
		return false;
	}

	/**
	 * Typing sends nothing; a search is only requested on submit or the search button.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	public  ImageView getShareBtn(){
		return mShareBtn;
	}

	public ImageView getCommandBtn(){
		return mCommandBtn;
	}

	/**
	 * Search visibility depends only on FunctionSwitch.SUPPORT_SEARCH in both branches; the
	 * argument only enables or disables the create button.
	 */
	public void setViewEnable(boolean viewEnable){
		if(viewEnable){
			if(FunctionSwitch.SUPPORT_SEARCH){
				mSearchView.setVisibility(View.VISIBLE);
			}else {
				mSearchView.setVisibility(View.GONE);
			}
			mCreatBtn.setEnabled(true);
		}else{
			if(FunctionSwitch.SUPPORT_SEARCH){
				mSearchView.setVisibility(View.VISIBLE);
			}else {
				mSearchView.setVisibility(View.GONE);
			}
			mCreatBtn.setEnabled(false);
		}
	}
}
