/*
 * Builds the right-hand side of a file-list navigation bar: a home button, four view-style buttons
 * of which one is shown at a time, and a label that switches multi-select mode. Creation runs in
 * two passes: the content pass creates the views and the layout pass then positions them using the
 * ids set earlier. A click on the home button sends a command through mCommandHandle. A click on
 * any style button opens a SortDialog whose results come back through sortHandler and are
 * forwarded as style and sort commands. mEditHandler lets other code toggle select mode, show or
 * hide the label, clear the selection and update a count in the title.
 */
package com.SelvoTro.basicframe.navigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.SortDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class FileListNavigateBarView extends NavigateBarView
{
	/**
	 * View ids given to the containers and buttons built below; onClick tells the click sources
	 * apart by these ids, and the layout rules refer to siblings through them.
	 */
	public static final int ID_RIGHT_LAYOUT_VIEW				= 2;
	public static final int ID_SPACE_LAYOUT_VIEW				= 3;
	
	public static final int ID_BACK_HOME_LAYOUT_VIEW			= 21;
	public static final int ID_CHANGE_SHOE_LAYOUT_VIEW			= 22;

	public static final int ID_NAVIGATE_HOME_BTN				= 211;
	
	public static final int ID_SHOW_LIST_VIEW_BTN				= 221;
	public static final int ID_SHOW_SCROLL_ALL_BTN				= 222;
	public static final int ID_SHOW_SCROLL_IMAGE_BTN			= 223;
	public static final int ID_SHOW_SCROLL_IMGANDTXT_BTN		= 224;
	
	protected RelativeLayout									mRightLayout;
	protected RelativeLayout									mBackHomeLayout;
	protected RelativeLayout									mChangeShowLayout;
	
	protected Button											mHomeBtn;
	
	protected Button											mShowListViewBtn;
	protected Button											mShowScrollAllBtn;
	protected Button											mShowScrollImageBtn;
	protected Button											mShowScrollImgAndTxtBtn;
	
	/**
	 * Field initializers run only after super(context) returns, so anything the superclass
	 * constructor triggers sees these two as 0; the constructor applies mBtnShowStyle only after
	 * super returns.
	 */
	protected int			mBtnShowStyle							= WDApplication.getInstance().getShowStyle();
	protected int			mCurSortStyle							= WDApplication.getInstance().getSortStyle();
	
	/**
	 * Replaced by a new dialog on every style click; sortHandler reads the chosen values back from
	 * whichever dialog is stored here.
	 */
	protected SortDialog																mSortDialog = null;
	
	
	// ----------------------- 多选、全选、取消 -----------------
	private static final int ID_MULTI_LAYOUT_VIEW				= 301;
	protected TextView 																	mMultiTv;
	public static final int ID_DLNA_TITLE_LAYOUT_VIEW			= 300;
	protected TextView																	dlnaTitleTv;
	/**
	 * Static, so the select-mode flag is shared by every instance of this bar, not kept per view.
	 */
	static boolean																		isSelected = false;
	//edit messages: 400 switch select mode, 401 hide multi-select label, 402 show multi-select label, 403 unselect all, 404 update file count
	public static final int																SEDN_EDIT_MESSAGE = 400;			public static final int							HIDE_MULTITV = 401;				public static final int							SHOW_MULTITV = 402;	
	public static final int																UNSELECT_ALLFILE = 403;				
	public static final int																UPDATA_FILE_SIZE = 404;	
	/**
	 * Overrides dispatchMessage, so each message is handled synchronously on the handler's thread
	 * by what and never reaches handleMessage; unknown codes are ignored.
	 */
	public Handler mEditHandler = new Handler() 
	{
	   @Override
	   public void dispatchMessage(Message msg) {
		   switch (msg.what)
		   {
			   case SEDN_EDIT_MESSAGE:
				   switchSelectMode();
			   	break; 
			   case HIDE_MULTITV:
				   	hideSelectLayout();
				   break;
			   case SHOW_MULTITV:
				   	showSelectLayout();
				   	break;
			   case UNSELECT_ALLFILE:
			   	mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All , mContext));
			   	fileEditHandle.selectAllData(false);
			   	
			   	// Flips isSelectAll instead of setting it, so the flag ends false only if it was
			   	// true before this message.
			   	isSelectAll = !isSelectAll;
			   	break;
			   case UPDATA_FILE_SIZE:
				   // msg.obj must be an Integer; a null obj throws NullPointerException on
				   // unboxing.
				   final int FileSize = (Integer) msg.obj;
				   if(dlnaTitleTv!=null ){
					   String textString = dlnaTitleTv.getText().toString();
					   // Strips the previous count before appending the new one, cutting at the
					   // first " (": "Music (12)" with 15 becomes "Music (15)", and "A (b) (3)"
					   // becomes "A (15)". If dlnaTitleTv is null the update is dropped.
					   if (textString.contains(" ("))
					   {
						   textString = textString.substring(0, textString.indexOf(" ("));
					   }
					   dlnaTitleTv.setText(textString + " (" + FileSize +")");
				   }
				   break;
		   }
	    }
	};
	
	
	/**
	 * 构建方法  
	 * @param context
	 */
	public FileListNavigateBarView(Context context) 
	{
		super(context);

		// mBackHomeLayout, mChangeShowLayout and the style buttons must already exist when
		// super(context) returns, since they are used right after it.
		changeShowButtonShowStyle(mBtnShowStyle);
		mBackHomeLayout.setVisibility(View.GONE);
		mChangeShowLayout.setVisibility(View.GONE);
		// Only ExplorerNavigateBarView subclasses get the search layout shown; every other bar
		// hides it.
		if(this instanceof ExplorerNavigateBarView)
		{
			showSearchLayout();
		}
		else
		{
			hideSearchLayout();
		}
	}
	
	@Override
	protected void initAllViewDeafultValueInfo() 
	{
		// Resets every view reference owned here so the content pass starts from null.
		super.initAllViewDeafultValueInfo();
		
		mRightLayout			= null;
		mBackHomeLayout			= null;
		mChangeShowLayout		= null;
		
		mHomeBtn				= null;
		
		mShowListViewBtn		= null;
		mShowScrollAllBtn		= null;
		mShowScrollImageBtn		= null;
		mShowScrollImgAndTxtBtn	= null;
		mMultiTv				= null;
	}

	@Override
	protected void initChildViewContentInfo() 
	{
		super.initChildViewContentInfo();
		
		initRightContentInfo();
	}
	
	protected void initRightContentInfo()
	{
		// The container is attached first because the back-home and change-show layouts are added
		// into it below.
		mRightLayout = new RelativeLayout(mContext);
		mRightLayout.setId(ID_RIGHT_LAYOUT_VIEW);
		mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mRightLayout);
		
		// Hook for subclasses, empty here; it runs after mRightLayout exists and before the other
		// right-side children are added.
		initSearchContentInfo();
		
		mBackHomeLayout = new RelativeLayout(mContext);
		mBackHomeLayout.setId(ID_BACK_HOME_LAYOUT_VIEW);
		mBackHomeLayout.setVisibility(View.GONE);
		mRightLayout.addView(mBackHomeLayout);
		
		mChangeShowLayout = new RelativeLayout(mContext);
		mChangeShowLayout.setId(ID_CHANGE_SHOE_LAYOUT_VIEW);
		mRightLayout.addView(mChangeShowLayout);
		
		// Must follow the creation of mBackHomeLayout and mChangeShowLayout, because these methods
		// add their buttons into those containers.
		initBackHomeContentInfo();
		
		initChangeShowContentInfo();
		
		initSpaceContentInfo();
		
		// ---------------------- 多选、全选、取消 --------------------
		mMultiTv = new TextView(mContext);
		// The multi-select label is added to this bar directly, not to mRightLayout, so its
		// position is set against the whole bar in initCurrentLayoutInfo.
		mMultiTv.setId(ID_MULTI_LAYOUT_VIEW);
		mMultiTv.requestFocus();
		mMultiTv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
		mMultiTv.setTextSize(16);
		mMultiTv.setMaxLines(1);
		mMultiTv.setEllipsize(TextUtils.TruncateAt.END);
		mMultiTv.setGravity(Gravity.RIGHT);
		addView(mMultiTv);
	}
	
	protected void initSearchContentInfo()
	{
		
	}
	
	protected void initBackHomeContentInfo()
	{
		mHomeBtn = new Button(mContext);
		mHomeBtn.setId(ID_NAVIGATE_HOME_BTN);
		mHomeBtn.setBackgroundResource(R.drawable.phone_explore_home_btn);
		mBackHomeLayout.addView(mHomeBtn);
	}
	
	protected void initChangeShowContentInfo()
	{
		// Only the list button starts visible; changeShowButtonShowStyle later picks which single
		// button shows.
		mShowListViewBtn = new Button(mContext);
		mShowListViewBtn.setId(ID_SHOW_LIST_VIEW_BTN);
		mChangeShowLayout.addView(mShowListViewBtn);
		
		mShowScrollAllBtn = new Button(mContext);
		mShowScrollAllBtn.setId(ID_SHOW_SCROLL_ALL_BTN);
		mShowScrollAllBtn.setVisibility(View.GONE);
		mChangeShowLayout.addView(mShowScrollAllBtn);
		
		mShowScrollImageBtn = new Button(mContext);
		mShowScrollImageBtn.setId(ID_SHOW_SCROLL_IMAGE_BTN);
		mShowScrollImageBtn.setVisibility(View.GONE);
		mChangeShowLayout.addView(mShowScrollImageBtn);
		
		mShowScrollImgAndTxtBtn = new Button(mContext);
		mShowScrollImgAndTxtBtn.setId(ID_SHOW_SCROLL_IMGANDTXT_BTN);
		mShowScrollImgAndTxtBtn.setVisibility(View.GONE);
		mChangeShowLayout.addView(mShowScrollImgAndTxtBtn);
	}
	
	protected void initSpaceContentInfo()
	{
		
	}
	
	@Override
	protected void initChildViewLayoutInfo() 
	{
		// Order matters only in that every view must already exist from the content pass; each
		// step here just assigns LayoutParams.
		super.initChildViewLayoutInfo();
		
		initRightLayoutInfo();
		initBackHomeLayoutInfo();
		initChangeShowLayoutInfo();
		initSpaceLayoutInfo();
	}
	
	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	@Override
	protected void initCurrentLayoutInfo() 
	{
		// The left part hugs the left edge at full height; the right part takes the space right of
		// it up to the right edge.
		RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mLeftLayout.setLayoutParams(leftLayoutParams);
		
		RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, mLeftLayout.getId());
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		mRightLayout.setLayoutParams(rightLayoutParams);

		// -------------------------- 多选、全选 ------------------------
		RelativeLayout.LayoutParams multiLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the label to the right edge with a 10 dp margin; the 5 dp side and 12 dp vertical
		// padding enlarge its touch area.
		multiLayoutParams.rightMargin = AppSrceenInfo.getInstance().dip2px(mContext, 10);
		multiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		multiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		mMultiTv.setPadding(AppSrceenInfo.getInstance().dip2px(mContext, 5), AppSrceenInfo.getInstance().dip2px(mContext, 12),
				AppSrceenInfo.getInstance().dip2px(mContext, 5), AppSrceenInfo.getInstance().dip2px(mContext, 12));
		mMultiTv.setLayoutParams(multiLayoutParams);
		
		mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));
		// The label starts as the multi-select text and toggles select mode on every click.
		mMultiTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchSelectMode();
			}
		});
	}
	
	/**
	 * Entering select mode hides the back button, shows select-all and relabels the label as
	 * Cancel; leaving restores them and clears the selection. The static flag is flipped last,
	 * after the UI matches the new mode.
	 */
	public void switchSelectMode()
	{
		if(isSelected == false)
		{
			mBackBtn.setVisibility(View.GONE);
			mMultiTv.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
			mSelectAll.setVisibility(View.VISIBLE);
			fileEditHandle.onEditModel(true);
		}else
		{
			mBackBtn.setVisibility(View.VISIBLE);
			mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));
			mSelectAll.setVisibility(View.GONE);
			fileEditHandle.onEditModel(false);
			unSelectAllHandler();
		}
		isSelected = !isSelected;
	}
	
	/**
	 * Unlike switchSelectMode this always ends in normal mode, whatever the current flag, so
	 * calling it twice leaves the same state.
	 */
	public void exitEditMode()
	{
		mBackBtn.setVisibility(View.VISIBLE);
		mMultiTv.setText(Strings.getString(R.string.Explorer_label_MultiSelect, getContext()));
		mSelectAll.setVisibility(View.GONE);
		fileEditHandle.onEditModel(false);
		unSelectAllHandler();
		isSelected = false;
	}

	/**
	 * Static accessors read and write the shared flag without touching any view, so callers must
	 * keep the UI in step themselves.
	 */
	public static boolean getSelected()
	{
		return isSelected;
	}
	
	public static void setIsSelected(boolean selected)
	{
		isSelected = selected;
	}
	
	@SuppressLint("RtlHardcoded")
	protected void initRightLayoutInfo()
	{
		RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The style-button container is fixed at 60 dp wide at the right edge; the home container
		// sits to its left, which needs mChangeShowLayout's id to be set already.
		showLayoutParams.width =  AppSrceenInfo.getInstance().dip2px(mContext, 60);
		showLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		showLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		mChangeShowLayout.setLayoutParams(showLayoutParams);

		RelativeLayout.LayoutParams homeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		homeLayoutParams.addRule(RelativeLayout.LEFT_OF, mChangeShowLayout.getId());
		homeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackHomeLayout.setLayoutParams(homeLayoutParams);
		
		// Hook for subclasses to position search views, empty here; it runs after both right-side
		// containers have their params.
		initSearchRightLayoutInfo();
	}
	
	@SuppressLint("RtlHardcoded")
	public void initSearchRightLayoutInfo()
	{
		
	}
	
	protected void initBackHomeLayoutInfo()
	{
		RelativeLayout.LayoutParams homeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each button is centered in its own container; the four style buttons share one spot, so
		// only visibility decides which is seen.
		homeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
		mHomeBtn.setLayoutParams(homeLayoutParams);
	}
	
	protected void initChangeShowLayoutInfo()
	{
		RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		listViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowListViewBtn.setLayoutParams(listViewLayoutParams);
		
		RelativeLayout.LayoutParams scrollAllLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollAllLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowScrollAllBtn.setLayoutParams(scrollAllLayoutParams);
		
		RelativeLayout.LayoutParams scrollImageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowScrollImageBtn.setLayoutParams(scrollImageLayoutParams);
		
		RelativeLayout.LayoutParams scrollImgAndTextLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollImgAndTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowScrollImgAndTxtBtn.setLayoutParams(scrollImgAndTextLayoutParams);
	}
	
	protected void initSpaceLayoutInfo()
	{
		
	}
	
	@Override
	protected void bandingClickListener() 
	{
		super.bandingClickListener();
		
		// Containers and buttons share this listener, so a tap on a container's padding acts like
		// a tap on its button.
		mBackHomeLayout.setOnClickListener(this);
		mHomeBtn.setOnClickListener(this);
		mChangeShowLayout.setOnClickListener(this);
		
		mShowListViewBtn.setOnClickListener(this);
		mShowScrollAllBtn.setOnClickListener(this);
		mShowScrollImageBtn.setOnClickListener(this);
		mShowScrollImgAndTxtBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		// super.onClick runs first, so ids handled by the parent class are processed before these
		// cases.
		switch (v.getId()) 
		{
		case ID_BACK_HOME_LAYOUT_VIEW:
		case ID_NAVIGATE_HOME_BTN:
			// 12: back to home directory
			mCommandHandle.sendEmptyMessage(NavigateView.HANDLER_MESSAGE_NAVBAR_HOME_COMMAND);
			break;
			
		case ID_CHANGE_SHOE_LAYOUT_VIEW:
		case ID_SHOW_LIST_VIEW_BTN:
		case ID_SHOW_SCROLL_ALL_BTN:
		case ID_SHOW_SCROLL_IMAGE_BTN:
		case ID_SHOW_SCROLL_IMGANDTXT_BTN:
		
			// The dialog opens on the current show and sort styles and reports its choices to
			// sortHandler.
			mSortDialog = new SortDialog(mContext, 
					sortHandler, mBtnShowStyle, mCurSortStyle);
			
			mSortDialog.show();
			
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void setCommandHandle(Handler commandHandle)
	{
		// mCommandHandle must be set before any home click or dialog choice, since both send
		// through it.
		mCommandHandle = commandHandle;
	}	
	@SuppressLint("HandlerLeak")
	private Handler sortHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
				// show style options of the sort dialog
				case 101:
				// Both show-style choices send command 13; the sort choices below send 14. Each
				// reads the current show and sort values back from mSortDialog, so the dialog that
				// raised the message must still be the stored one.
				case 102:{
					changeShowStyle(mSortDialog.getDialogShowStyle(), mSortDialog.getDialogSortStyle(), 
							13);
					break;
				}
				// sort style options of the sort dialog
				case 201:
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
				{
					changeShowStyle(mSortDialog.getDialogShowStyle(), mSortDialog.getDialogSortStyle(), 
							14);
					break;
				}
				default:
					break;
			}
		}
	};
	
	private void changeShowStyle(int showStyle, int sortStyle, int handlewhat)
	{
		// The stored values seed the next SortDialog; the visible style button changes only
		// through changeShowButtonShowStyle, not here.
		mBtnShowStyle = showStyle;
		mCurSortStyle = sortStyle;
		// Packs the command code with the show style and sort style as the two arguments and
		// App.DEFAULT_Obj as the object.
		App.sendCommandHandlerMessage(mCommandHandle,
				handlewhat, mBtnShowStyle,
				mCurSortStyle, App.DEFAULT_Obj);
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
	public void changeShowButtonShowStyle(int showStyle)
	{
		// Stored even when the value matches none of the branches, in which case button visibility
		// stays as it was.
		mBtnShowStyle = showStyle;
		
		// 101 list, 102 thumbnail, 103 image, 104 image and text
		if(showStyle == 101)
		{
			// Exactly one of the four buttons is visible for each of 101 to 104: for example 103
			// shows only mShowScrollImageBtn and hides the other three.
			mShowListViewBtn.setVisibility(View.VISIBLE);
			mShowScrollAllBtn.setVisibility(View.GONE);
			mShowScrollImageBtn.setVisibility(View.GONE);
			mShowScrollImgAndTxtBtn.setVisibility(View.GONE);
		} 
		else if(showStyle == 102)
		{
			mShowListViewBtn.setVisibility(View.GONE);
			mShowScrollAllBtn.setVisibility(View.VISIBLE);
			mShowScrollImageBtn.setVisibility(View.GONE);
			mShowScrollImgAndTxtBtn.setVisibility(View.GONE);
		} 
		else if(showStyle == 103)
		{
			mShowListViewBtn.setVisibility(View.GONE);
			mShowScrollAllBtn.setVisibility(View.GONE);
			mShowScrollImageBtn.setVisibility(View.VISIBLE);
			mShowScrollImgAndTxtBtn.setVisibility(View.GONE);
		} 
		else if(showStyle == 104)
		{
			mShowListViewBtn.setVisibility(View.GONE);
			mShowScrollAllBtn.setVisibility(View.GONE);
			mShowScrollImageBtn.setVisibility(View.GONE);
			mShowScrollImgAndTxtBtn.setVisibility(View.VISIBLE);
		}  
	}
	
	@Override
	protected void clearPropertyInfo()
	{
		super.clearPropertyInfo();
		
		// Each view drops its background and its reference; after this, methods that touch these
		// fields, such as changeShowButtonShowStyle or onClick, would throw NullPointerException.
		// mMultiTv is left in place.
		if(mHomeBtn != null)
		{
			mHomeBtn.setBackgroundDrawable(null);
			mHomeBtn = null;
		}
		
		if(mShowListViewBtn != null)
		{
			mShowListViewBtn.setBackgroundDrawable(null);
			mShowListViewBtn = null;
		}
		
		if(mShowScrollAllBtn != null)
		{
			mShowScrollAllBtn.setBackgroundDrawable(null);
			mShowScrollAllBtn = null;
		}
		
		if(mShowScrollImageBtn != null)
		{
			mShowScrollImageBtn.setBackgroundDrawable(null);
			mShowScrollImageBtn = null;
		}
		
		if(mShowScrollImgAndTxtBtn != null)
		{
			mShowScrollImgAndTxtBtn.setBackgroundDrawable(null);
			mShowScrollImgAndTxtBtn = null;
		}
		
		if(mBackHomeLayout != null)
		{
			mBackHomeLayout.setBackgroundDrawable(null);
			mBackHomeLayout = null;
		}
		
		if(mRightLayout != null)
		{
			mRightLayout.setBackgroundDrawable(null);
			mRightLayout = null;
		}
		
		if(mChangeShowLayout != null)
		{
			mChangeShowLayout.setBackgroundDrawable(null);
			mChangeShowLayout = null;
		}
	}

	
}
