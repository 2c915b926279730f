/*
 * Builds a full-screen photo viewer: a picture scroll view that fills the parent, with a top
 * toolbar and a bottom toolbar laid over its top and bottom edges. The constructor builds and lays
 * out these children, creates the parser handle, sends an internal load message and then binds
 * click listeners. The private mHandler is handed to the scroll view and the parser handle, and
 * its dispatcher updates the title and current index or passes commands on to the caller's command
 * handler. mBeginNodeIndex holds the current picture and is shared by the message handlers and the
 * snap methods.
 */
package com.SelvoTro.PhotoPlayer.showview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.PhotoPlayer.datahandler.PicturePlayerParserHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandleNotifyDelegate;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PhotoShowViewLayout extends RelativeLayout implements
		 View.OnClickListener,IPictureHandleNotifyDelegate{
	
	/**
	 * Only this code is internal. The scroll-change path sends 102 to the command handler when the
	 * index runs past the list, and mHandler receives 103 and 104 and forwards them.
	 */
	private static final int HANDLER_MESSAGE_LOAD_PIC = 101;
	public static final int HANDLER_MESSAGE_GET_MORE_DATD = 102;
	public static final int HANDLER_MESSAGE_SHARE_TO_EMAIL = 103;
	public static final int HANDLER_MESSAGE_SHARE_TO_PHOTOS = 104;
	private List<FileNode> mPlayFileBeans;
	private PhotoScrollViewLayout mScrollViewLayout;
	private TopToolbarLayout mTopToolbarLayout;
	private BottomToolbarXMLLayout mBottomToolbarLayout;
	private PicturePlayerParserHandle mPicturePlayerParserHandle;
	private Handler mCmdHandler;
	private Context mContext;
	/**
	 * Index into mPlayFileBeans of the picture now shown. It starts at the constructor position
	 * and moves on screen-change messages and on handlerSnapToScreen(int).
	 */
	private int mBeginNodeIndex = 0;
	/**
	 * Public so that callers can clear it, which makes the next layout pass send the scroll
	 * refresh again.
	 */
	public boolean isSendMessage = false;

	public PhotoShowViewLayout(Context context,
			Handler comHandler,List<FileNode> fileBeans,int position) {
		super(context);
		mContext = context;
		mCmdHandler = comHandler;
		mPlayFileBeans = fileBeans;
		mBeginNodeIndex = position;
		// The order matters. The children must exist before the load message sets the top toolbar
		// title and before listeners are bound. mHandler is a field initializer, so it is already
		// built here even though it is declared further down.
		initChildContentAndLayoutViewInfo(fileBeans,position);
		loadPictureToView();
		bindingListenerOfControl();
	}

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) 
  {
    super.onLayout(changed, l, t, r, b);
    // Sends only once, after super.onLayout has placed the children. Later passes skip it while
    // the flag stays true.
    if (isSendMessage == false) {
      isSendMessage = true;
      mScrollViewLayout.sendRefreshScrollPageMessage();
    }
  }

	public void initChildContentAndLayoutViewInfo(List<FileNode> fileBeans,int position) {
		initAllViewDeafultValueInfo();
		initChildViewContentInfo(fileBeans,position);
		initChildViewLayoutInfo();
	}

	public void initAllViewDeafultValueInfo() {
		mScrollViewLayout = null;
		mTopToolbarLayout = null;
		mBottomToolbarLayout = null;
	}

	public void initChildViewContentInfo(List<FileNode> fileBeans,int position) {
		initScrolllayoutInfo(fileBeans,position);
		initTopToolBarContentInfo( );
		initBottomToolBarContentInfo();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initTopToolBarContentInfo( ) {
		mTopToolbarLayout = new TopToolbarLayout(mContext,mCmdHandler);
		mTopToolbarLayout.setId(UtilTools.generateViewId());
		// setBackground(Drawable) needs API 16, which is why this method carries the Jelly Bean
		// TargetApi annotation.
		mTopToolbarLayout.setBackground(mContext.getResources().getDrawable(R.color.apptopbgcolor));
		addView(mTopToolbarLayout);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initBottomToolBarContentInfo() {
		mBottomToolbarLayout = new BottomToolbarXMLLayout(mContext,mCmdHandler);
		mBottomToolbarLayout.setId(UtilTools.generateViewId());
		mBottomToolbarLayout.setBackground(mContext.getResources().getDrawable(R.color.apptopbgcolor));
		addView(mBottomToolbarLayout);
	}

	public void initScrolllayoutInfo(List<FileNode> fileBeans,int position) {
		mScrollViewLayout = new PhotoScrollViewLayout(mContext);
		mScrollViewLayout.setId(UtilTools.generateViewId());
		// The scroll view gets mHandler, not the command handler, so messages it sends there come
		// back to the dispatcher below.
		mScrollViewLayout.initScrollLayoutValues(mHandler,fileBeans,position);
		addView(mScrollViewLayout);
	}

	public void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initCurrentLayoutInfo() {
		android.widget.RelativeLayout.LayoutParams topToolbarLayoutParams = null;
		topToolbarLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topToolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTopToolbarLayout.setLayoutParams(topToolbarLayoutParams);

		android.widget.RelativeLayout.LayoutParams bottomToolbarLayoutParams = null;
		bottomToolbarLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomToolbarLayoutParams
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBottomToolbarLayout.setLayoutParams(bottomToolbarLayoutParams);

		// The scroll view fills the parent and was added first, so the toolbars, which are pinned
		// to the top and bottom and added after it, draw over it.
		android.widget.RelativeLayout.LayoutParams imageScrollLayoutParams = null;
		imageScrollLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageScrollLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mScrollViewLayout.setBackground(mContext.getResources().getDrawable(R.color.pic_play_background));
		mScrollViewLayout.setLayoutParams(imageScrollLayoutParams);
	}

	private void bindingListenerOfControl() {
		// All three children share one listener, so a tap on any of them toggles both toolbars.
		mScrollViewLayout.setOnClickListener(this);
		mTopToolbarLayout.setOnClickListener(this);
		mBottomToolbarLayout.setOnClickListener(this);
	}

	private void loadPictureToView() {
		// The parser handle is given mHandler as well. The load message that follows sets the
		// title for the starting picture.
		mPicturePlayerParserHandle = new PicturePlayerParserHandle(mHandler
		);
		App.sendCommandHandlerEmptyMessage(mHandler, HANDLER_MESSAGE_LOAD_PIC);
	}

	@Override
	public void onClick(View v) {
		controlToolbar();
	}

	public void controlToolbar() {
		// Only the top toolbar's state is read. This class changes the two toolbars together, so
		// they show or hide as a pair.
		if (mTopToolbarLayout.getVisibility() == View.GONE) {
			mTopToolbarLayout.setVisibility(View.VISIBLE);
			mBottomToolbarLayout.setVisibility(View.VISIBLE);
		} else {
			mTopToolbarLayout.setVisibility(View.GONE);
			mBottomToolbarLayout.setVisibility(View.GONE);
		}
	}

	private void setTopToolBarTv(String strName){
		mTopToolbarLayout.setTextView(UtilTools.getInfoUTF8toStr(strName));
	}
	
	public BottomToolbarXMLLayout getBottomToolbarLayout() {
		return mBottomToolbarLayout;
	}

	public PhotoScrollViewLayout getScrollViewLayout() {
		return mScrollViewLayout;
	}

	public TopToolbarLayout getTopToolBarLayout() {
		return mTopToolbarLayout;
	}
	
	public int getBeginNodeIndex(){
		return mBeginNodeIndex;
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_LOAD_PIC:
				handlerMessageForLoadPicture();
				break;
			// Codes 10 and 11 both ask the scroll view to refresh the picture at position arg1.
			// Code 3 changes the current screen, 1001 toggles the toolbars, and 1002 is passed to
			// the command handler unchanged.
			case 10:
				handlerMessageForPictureNotify(msg.arg1);
				break;
			case 11:
				handlerMessageForPictureNotifyFileNotExist(msg.arg1);
				break;
			case 3:
				handlerMessageForAlterCurrScreen(msg.arg1);
				break;
			case 1001:
				handlerMessageControlToolbar();
				break;
			case 1002:
				mCmdHandler.sendEmptyMessage(1002);
				break;
			case HANDLER_MESSAGE_SHARE_TO_EMAIL:
				// forwarded to the command handler as its e-mail share command
				mCmdHandler.sendEmptyMessage(24);
				break;
	    case HANDLER_MESSAGE_SHARE_TO_PHOTOS:
	      // forwarded to the command handler as its photos share command
	      mCmdHandler.sendEmptyMessage(25);
	      break;
			
			default:
				break;
			}
		}
	};

	private void handlerMessageForLoadPicture() {
		// A negative start index leaves the title unset.
		if (mBeginNodeIndex >= 0) {
			setTopToolBarTv(mPlayFileBeans.get(mBeginNodeIndex).getFileName());
		}
	}

	private void handlerMessageForPictureNotify(int arg1) {
		mScrollViewLayout.sendRefreshImageShowMessage(arg1);
	}

	private void handlerMessageForPictureNotifyFileNotExist(int arg1) {
		mScrollViewLayout.sendRefreshImageShowMessage(arg1);
	}
	
	private void handlerMessageForAlterCurrScreen(int begin) {
		if (begin >= 0) {
			// For example, with 5 files, begin 5 requests more data through the command handler
			// and leaves the index at its old value. Begin 2 sets the index to 2, tells the parser
			// handle, and shows file 2's name. A negative begin is ignored.
			if (begin >= mPlayFileBeans.size()) {
				mCmdHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_MORE_DATD);
			} else {
				mBeginNodeIndex = begin;
				mPicturePlayerParserHandle.alterPictureHandleValue(begin);
				setTopToolBarTv(mPlayFileBeans.get(begin).getFileName());
			}
		}
	}

	private void handlerMessageControlToolbar() {
		controlToolbar();
	}

	public void handlerSnapToScreen() {
		getScrollViewLayout().snapToScreen(mBeginNodeIndex);
	}

	/**
	 * Unlike the no-argument version, this sets the index first and calls showGridView before
	 * snapping.
	 */
	public void handlerSnapToScreen(int begin) {
		mBeginNodeIndex = begin;
		getScrollViewLayout().showGridView();
		getScrollViewLayout().snapToScreen(mBeginNodeIndex);
	}

	@Override
	public void refreshThumbShowForFileNode(int position) {}

	@Override
	public void refreshPictureShowForFileNode(int position,boolean isExist) {}
	
	public void recycleAllBitmap(){
		getScrollViewLayout().recycleAllBmp();
	}
}
