/*
 * Keeps a stack of CenterView screens inside one parent layout, showing only the top screen and
 * copying its title into the title TextView. Navigation requests arrive as Handler messages whose
 * what codes are the constants below, and handlerMessageCommandHandler routes them to the push,
 * pop, pop-all and progress-dialog calls. Each newly added view is given the same Handler, so
 * screens can post these commands back to the navigator. Popping when only the root remains
 * instead broadcasts a settings restart through handlerMessageHomeCommand.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

public class WifiSettingNavigateView {
	private CenterView mShowView = null;
	protected RelativeLayout mParentView;
	protected TextView mShowTextTitle;
	protected Handler mHandler = null;

	private ArrayList<CenterView> mShowViewArray = new ArrayList<CenterView>();

	public static final int HANDLER_MESSAGE_NAVBAR_BACK_COMMAND = 11;
	public static final int HANDLER_MESSAGE_NAVBAR_HOME_COMMAND = 12;
	public static final int HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW = 21;
	public static final int HANDLER_MESSAGE_NAVBAR_CLEAR_PUSH_ALLVIEW = 22;
	public static final int HANDLER_MESSAGE_NAVBAR_CLOSE_REFRESH = 24;
	public static final int HANDLER_MESSAGE_NAVBAR_POPALL = 25;
	public static final int HANDLER_MESSAGE_NAVBAR_WAIT = 26;
	public static final int HANDLER_MESSAGE_NAVBAR_WAIT_DISMISS = 27;
	public static final int HANDLER_MESSAGE_NAVBAR_LANGUAGE = 28;

	/**
	 * A null pHandler makes the navigator build its own Handler that feeds
	 * handlerMessageCommandHandler; a supplied Handler is stored as is and gets no routing from
	 * here. The root is pushed last because pushing needs mParentView, the title view and mHandler
	 * already set.
	 */
	public WifiSettingNavigateView(Handler pHandler,
								   RelativeLayout parentView, CenterView rootShowView,
								   TextView pShowTextTitle) {
		mParentView = parentView;
		mShowTextTitle = pShowTextTitle;
		mShowTextTitle.setTextSize(16.0f);
		if (pHandler == null) {
			initCommandHandler();
		} else {
			mHandler = pHandler;
		}
		initRootViewInfo(rootShowView);
	}

	@SuppressLint("HandlerLeak")
    protected void initCommandHandler() {
		// Overriding dispatchMessage rather than handleMessage means a Message's own callback is
		// not run; every message goes straight to the switch.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	/**
	 * For PUSH_NEWVIEW and CLEAR_PUSH_ALLVIEW, msg.obj must be a CenterView or the cast throws.
	 * LANGUAGE and any unknown code fall to default and do nothing here.
	 */
	protected void handlerMessageCommandHandler(Message msg) {
		switch (msg.what) {
			case HANDLER_MESSAGE_NAVBAR_BACK_COMMAND:
				popFromNavigateView();
				break;
			case HANDLER_MESSAGE_NAVBAR_HOME_COMMAND:
				handlerMessageHomeCommand();
				break;
			case HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW:
				pushToNavigateView((CenterView) msg.obj);
				break;
			case HANDLER_MESSAGE_NAVBAR_CLEAR_PUSH_ALLVIEW:
				pushViewClearBefore((CenterView) msg.obj);
				break;
			case HANDLER_MESSAGE_NAVBAR_CLOSE_REFRESH:
				popFromNavigateViewRefresh();
				break;
			case HANDLER_MESSAGE_NAVBAR_POPALL:
				popAllNavigateView();
				break;
			case HANDLER_MESSAGE_NAVBAR_WAIT:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				break;
			case HANDLER_MESSAGE_NAVBAR_WAIT_DISMISS:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				break;
			default:
				break;
		}
	}

	protected void initRootViewInfo(CenterView rootShowView) {
		pushToNavigateView(rootShowView);
	}

	public void handlerMessageHomeCommand() {
		MainFrameHandleInstance.getInstance().showProgressWin(false);
		NotifyCode.sendBoradcastNotify("settingRestart",0,"");
	}

	/**
	 * Runs deleteObject on every stacked view, the root included, then empties the stack; the view
	 * currently attached to mParentView stays attached.
	 */
	public void unregistBrocast() {
		if (mShowViewArray != null) {
			CenterView curShowView;
			for (int i = 0; i < mShowViewArray.size(); i++) {
				curShowView = mShowViewArray.get(i);
				clearViewAtMemory(curShowView);
			}
			mShowViewArray.clear();
		}
	}

	protected void changeCurShowViewShowStyle(int nShowStyle) {

	}

	protected int getNextNeedShowStyle(int nCurShow) {
		return nCurShow;
	}

	/**
	 * Views are matched by reference, so pushing a view already in the stack adds nothing and just
	 * returns the current top. The return value comes from getLastView, which also rewrites the
	 * title.
	 */
	protected CenterView addNewView(CenterView newView) {
		if (!isExistView(newView)) {
			newView.setHandler(mHandler);
			mShowTextTitle.setText(newView.getStrTitle());
			mShowViewArray.add(newView);
		}
		return getLastView();
	}

	/**
	 * popAllNavigateView empties the whole stack, so newView becomes its only entry. Only
	 * mShowView is detached here; other children of mParentView are kept, unlike in
	 * pushToNavigateView.
	 */
	private void pushViewClearBefore(CenterView newView) {
		popAllNavigateView(); //将之前的移除掉
		mParentView.removeView(mShowView) ;
		mShowView = addNewView(newView);
		mParentView.addView(mShowView) ;

	}

	protected boolean isExistView(CenterView newView) {
		boolean isExist = false;
		for (int index = 0; index < mShowViewArray.size(); index++) {
			if (newView == mShowViewArray.get(index)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public void refreshTitle() {
		if (mShowViewArray != null && mShowViewArray.size() > 0) {
			CenterView showView = mShowViewArray.get(mShowViewArray.size() - 1);
			if (showView != null) {
				mShowTextTitle.setText(showView.getStrTitle());
			}
		}
	}

	/**
	 * Returns null on an empty stack; otherwise returns the top view and writes its title as a
	 * side effect.
	 */
	protected CenterView getLastView() {
		CenterView showView = null;
		int nViewSize = mShowViewArray.size();
		if (nViewSize > 0) {
			showView = mShowViewArray.get(nViewSize-1);
			mShowTextTitle.setText(showView.getStrTitle());
		}
		return showView;
	}



	/**
	 * removeAllViews drops every child of the parent, not only mShowView, so the new top is the
	 * sole child afterwards.
	 */
	public void pushToNavigateView(CenterView newView) {
		mParentView.removeView(mShowView);
		//强制把子view remove
		mParentView.removeAllViews();
		mShowView = addNewView(newView);
		mParentView.addView(mShowView);
	}

	/**
	 * Pops only while at least two views remain, e.g. size 2 gives 2 - 1 = 1 > 0; with just the
	 * root left, the home command runs instead. The popped view is deleted and the newly exposed
	 * top gets refreshChildValue before being attached.
	 */
	public void popFromNavigateViewRefresh() {
		if (mShowViewArray.size() - 1 > 0) {
			CenterView curShowView = mShowViewArray.remove(mShowViewArray
					.size() - 1);
			clearViewAtMemory(curShowView);
			mParentView.removeView(mShowView);
			mShowView = getLastView();
			mShowView.refreshChildValue();
			mParentView.addView(mShowView);
		} else {
			handlerMessageHomeCommand();
		}
	}

	/**
	 * Same size rule as popFromNavigateViewRefresh, but the exposed view is refreshed only in two
	 * cases. Example: stack [root, WSInternetSetCV, WSDHCPCV] pops WSDHCPCV, sets backIp, exposes
	 * WSInternetSetCV and calls refluseUI on it. A WSInputSSIDCV exposed by popping a
	 * WSInputSSIDSecurityCV gets refreshChildValue.
	 */
	public void popFromNavigateView() {
		MainFrameHandleInstance.getInstance().showProgressWin(false);
		boolean backIp = false;
        boolean ifInternetInfo = false;
		boolean isBackSSID = false;
		if (mShowViewArray.size() - 1 > 0) {
			CenterView curShowView = mShowViewArray.remove(mShowViewArray.size() - 1);
			if(curShowView instanceof WSWifiIpSetCV || curShowView instanceof WSInputSSIDCV || curShowView instanceof WSStaticCV || curShowView instanceof WSDHCPCV ||
			curShowView instanceof WSPppoeCV){
				backIp = true;
			}
			if(curShowView instanceof WSInputSSIDSecurityCV){
				isBackSSID = true;
			}

			clearViewAtMemory(curShowView);
			mParentView.removeView(mShowView);
			//注意一定要将mShowView 置为null;
			mShowView = null;
			mShowView = getLastView();

			if(mShowView instanceof WSInternetSetCV){
                ifInternetInfo = true;
			}
			mParentView.addView(mShowView);

			mParentView.requestFocusFromTouch();
			if(mShowView instanceof WSInputSSIDCV && isBackSSID){
				((WSInputSSIDCV) mShowView).refreshChildValue();
			}
			if(backIp && ifInternetInfo){
				((WSInternetSetCV) mShowView).refluseUI();
			}
		} else {
			handlerMessageHomeCommand();
		}
	}

	/**
	 * Also clears App.searchFileListView. The loop stops with one view left, and that bottom view
	 * is then dropped by clear() without deleteObject. Nothing is detached from mParentView here.
	 */
	public void popAllNavigateView() {
		App.searchFileListView = null;
		while (mShowViewArray.size() - 1 > 0) {
			CenterView curShowView = mShowViewArray.remove(mShowViewArray
					.size() - 1);
			clearViewAtMemory(curShowView);
		}
		mShowViewArray.clear();
	}

	/**
	 * Any exception from deleteObject, including a ClassCastException for a view that is not a
	 * CenterView, is logged and swallowed.
	 */
	public void clearViewAtMemory(View showView) {
		if (showView != null) {
			try {
				((CenterView) showView).deleteObject();
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
	}

	/**
	 * Leaves the stack null; of the methods shown, only unregistBrocast and refreshTitle check for
	 * null before using it.
	 */
	public void clearPropertyInfo() {
		if (mShowViewArray != null) {
			mShowViewArray.clear();
			mShowViewArray = null;
		}
	}

	public ArrayList<CenterView> getShowViewArray() {
		return mShowViewArray;
	}

	/**
	 * Replaces the stack wholesale; neither the title nor mShowView is updated, and entries are
	 * not given mHandler.
	 */
	public void setShowViewArray(ArrayList<CenterView> mShowViewArray) {
		this.mShowViewArray = mShowViewArray;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

}
