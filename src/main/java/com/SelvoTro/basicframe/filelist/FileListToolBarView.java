/*
 * Builds the file-list toolbar as a RelativeLayout. The constructor resets the fields, creates the
 * content and then applies layout, in that order. It inflates the create, sort, home and search
 * row into a full-size left container and adds a hidden single-line path label to the same
 * container. The view-mode icon comes from the application's stored show style, which is also kept
 * in the static mCurrentVewState shared by every toolbar instance. The owner supplies a Handler
 * and an edit-model handle through setters, and the search box's inner text field is restyled
 * through framework ids and reflection.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IFileEditModelHandle;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.lang.reflect.Field;

public class FileListToolBarView extends RelativeLayout {

	/**
	 * View ids applied with setId to the path label and the left container, so they can be found
	 * or used as anchors for relative placement.
	 */
	public static final int ID_TOOL_BAR_LEFT_PATH_TEXTVIEW =11;
	public static final int ID_TOOL_BAR_LEFT_LAYOUT = 1;
	
	protected Context mContext;
	
	protected Handler mCommandHandle;
	
	public IFileEditModelHandle fileEditHandle;
	
	/**
	 * Static, so the last show style read by any toolbar is shared by all of them; the code here
	 * only assigns 101, 102 or 112, or the stored style as read.
	 */
	public static int mCurrentVewState =0;
	
	protected RelativeLayout mLeftLayout;
	protected TextView mPathTextView;
	
	protected ImageView mCreatBtn;
	protected View dividerLine;
	protected ImageView mChangeShow;
	protected ColorImageView mGoHomeIV;
	
	protected SearchView mSearchView;
	protected TextView mSearchViewTv;
	protected View grayLine;
	
	@SuppressLint("ResourceAsColor")
	public FileListToolBarView(Context context) {
		super(context);
		
		mContext = context;
		// Must run after mContext is set, because every child view is created from it.
		initChildContentAndLayoutViewInfo();
	}

	protected void initChildContentAndLayoutViewInfo()
	{
		// Order matters: the views must exist before the layout step sets params on mLeftLayout
		// and mPathTextView.
		this.initAllViewDeafultValueInfo();
		this.initChildViewContentInfo();
		this.initChildViewLayoutInfo();
	}
	
	protected void initAllViewDeafultValueInfo()
	{
		mLeftLayout = null;
		mPathTextView = null;
		mCreatBtn=null;
		dividerLine=null;
		mChangeShow=null;
	}
	
	protected void initChildViewContentInfo()
	{
		initLeftContentInfo();
	}
	
	protected void initLeftContentInfo()
	{
		mLeftLayout = new RelativeLayout(mContext);
		mLeftLayout.setId(ID_TOOL_BAR_LEFT_LAYOUT);
		mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(mLeftLayout);

		View contentView = View.inflate(mContext, R.layout.create_and_changview, null);
		mCreatBtn = (ImageView) contentView.findViewById(R.id.action_cretefolder);
		dividerLine=contentView.findViewById(R.id.view_grayline);
		mChangeShow=(ImageView)contentView.findViewById(R.id.action_sortlist);
		
		mGoHomeIV = (ColorImageView)contentView.findViewById(R.id.iv_toobar_action_gohome);

		
		mSearchView = (SearchView)contentView.findViewById(R.id.iv_toobar_action_search);
		mSearchView.setQueryHint(Strings.getString(R.string.Explorer_Label_Search, mContext));
		
		grayLine = contentView.findViewById(R.id.view_grayline);
		mSearchViewTv = (TextView)contentView.findViewById(R.id.search_cancel_tv);
		mSearchViewTv.setText(Strings.getString(R.string.App_Button_Cancel,mContext));
		if(FunctionSwitch.SUPPORT_SEARCH)
		{
			mSearchView.setVisibility(View.VISIBLE);
		}
		else
		{
			mSearchView.setVisibility(View.GONE);
		}
		
		// Runs after mSearchView has been looked up, since the styling searches inside it.
		setSearchViewParameter();
		
		mLeftLayout.addView(contentView);
		// Example: if the stored style is 112 and getIsNameHide() returns false, the check below
		// turns it into 101 and the list icon is shown; the application's stored value itself is
		// left unchanged.
		mCurrentVewState = WDApplication.getInstance().getShowStyle();
		
		// 101 = list, 102 = grid, 112 = grid by time
		if ((!DlnaFileManageActivity.getIsNameHide())&& (mCurrentVewState == 112)) {
			
			mCurrentVewState = 101;
		}
		
		if (mCurrentVewState == 101) {
			
			mChangeShow.setImageResource(R.drawable.draw_sort_list_up);
		} else if (mCurrentVewState == 102){
			
			mChangeShow.setImageResource(R.drawable.draw_sort_grad_up);			
		}else if (mCurrentVewState == 112){
			
			mChangeShow.setImageResource(R.drawable.draw_sort_grad_time_up);
		}
		// The path label starts empty and GONE; the owner fills it and shows it through
		// getPathTextView.
		mPathTextView = new TextView(mContext);
		mPathTextView.setId(ID_TOOL_BAR_LEFT_PATH_TEXTVIEW);
		mPathTextView.setSingleLine(true);
		// A middle ellipsis keeps both the start and the end of a long path visible on one line.
		mPathTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		mPathTextView.setText("");
		mPathTextView.setVisibility(View.GONE);
		mLeftLayout.addView(mPathTextView);
	}
	
	
	protected void initChildViewLayoutInfo()
	{
		this.initCurrentLayoutInfo();
		this.initLeftLayoutInfo();
	}
	
	protected void initCurrentLayoutInfo()
	{
		RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mLeftLayout.setLayoutParams(leftLayoutParams);
	}

	protected void initLeftLayoutInfo()
	{
		RelativeLayout.LayoutParams leftTextLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 10dp left margin is converted to pixels for the current screen density.
		leftTextLayoutParms.leftMargin = AppSrceenInfo.getInstance().dip2px(mContext, 10.0F);
		mPathTextView.setLayoutParams(leftTextLayoutParms);
	}

	/**
	 * After this call getPathTextView returns null and mContext is null, so the toolbar should not
	 * be used again.
	 */
	public void clearPropertyInfo()
	{
		mCommandHandle = null;
		mContext = null;
		mPathTextView = null;
		mLeftLayout = null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any touch that reaches the toolbar itself closes the soft keyboard first; the default
		// handling then decides whether the event is consumed.
		UtilTools.hideSoftKeyboard(this.getContext(), this.getWindowToken());
		return super.onTouchEvent(event);
	}
	
	public Handler getCommandHandle() {
		return mCommandHandle;
	}
	

	public void setCommandHandle(Handler commandHandle) {
		this.mCommandHandle = commandHandle;
	}

	public TextView getPathTextView() {
		
		return mPathTextView;
	}
	
	public void setFileEditHandleHandle(IFileEditModelHandle handle){
		fileEditHandle = handle;
	}

	/**
	 * Changes only the icon; values other than 101, 102 and 112 leave it as it is, and neither
	 * mCurrentVewState nor the stored style is updated.
	 */
	public void showViewMode(int viewmode){
		if (viewmode == 101) {
			
			mChangeShow.setImageResource(R.drawable.draw_sort_list_up);
		} else if (viewmode == 102){
			
			mChangeShow.setImageResource(R.drawable.draw_sort_grad_up);			
		}else if (viewmode == 112){
			
			mChangeShow.setImageResource(R.drawable.draw_sort_grad_time_up);
		}
	}
	
	private void changShowViewListOrGrid()
	{
		mCurrentVewState = WDApplication.getInstance().getShowStyle();
		if (mCurrentVewState == 101) {
			
			mChangeShow.setImageResource(R.drawable.draw_sort_grad_up);
			WDApplication.getInstance().setShowStyle(102);
			mCurrentVewState = 102;
		} else if(mCurrentVewState == 102) {
			
			mChangeShow.setImageResource(R.drawable.draw_sort_list_up);
			WDApplication.getInstance().setShowStyle(101);	
			mCurrentVewState = 101;
			
		}
	}
	
	
	private void setSearchViewParameter()
	{
		// getIdentifier resolves the framework's internal ids by name and returns 0 if they are
		// absent; findViewById then finds nothing, and the null checks skip the styling.
		int searchPlateParId =mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null ,null);
		View searchPlate =mSearchView.findViewById(searchPlateParId);
		if(searchPlate != null){
			int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView searchText = (TextView)searchPlate.findViewById(searchTextId);
			if(searchText != null){
				searchText.setTextColor(Color.BLACK);
				searchText.setHintTextColor(Color.GRAY);
				searchText.setTextSize(12);
				searchText.setGravity(Gravity.CENTER_VERTICAL);
				// The cast assumes the text field's parent is a LinearLayout.
				LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) searchText.getLayoutParams();
				layoutParams.gravity=Gravity.CENTER_VERTICAL;
				searchText.setLayoutParams(layoutParams);
			}
			// 设置光标   
			try{
				
			    // mCursorDrawableRes is a private TextView field, so it is set reflectively; any
			    // failure is only printed, and the default cursor stays.
			    Field f = TextView.class.getDeclaredField("mCursorDrawableRes"); 
			    f.setAccessible(true);
			    f.set(searchText, R.drawable.search_cursor_color); 
			}catch(Exception e){
				
				e.printStackTrace();
			}
			 
		
		}
	}
}
