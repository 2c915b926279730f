/*
 * Shows a full-screen, non-focusable popup built from the progresspop layout over a parent view as
 * a loading overlay. The constructor inflates the layout once and hides its text. Open_Menu_PopWin
 * builds a fresh PopupWindow around that same inflated view and centers it on the parent.
 * Close_Menu_PopWin dismisses it and clears the background of the progressBar_id container.
 * isShowWindow stops repeated opens from stacking popups until a close resets it. A parent must be
 * set, through the constructor or setParent, or opening does nothing.
 */
package com.SelvoTro.progressbarview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class ProgressWin {
	
	private View parent= null;
    private View popviewlayout;
	private PopupWindow mPopupWindow = null;
	private Context context;
	/**
	 * True from an open request until Close_Menu_PopWin resets it; while true, further opens are
	 * skipped.
	 */
	private boolean isShowWindow = false;
	private boolean isCurrGetDeviceInfo = false; 
	private TextView progress_txt;
	public ProgressWin(Context context, View parent,int intowifi) {
		
		this.context = context;
		this.parent = parent;
		initUI(intowifi);
	}

	public void initUI(int intowifi) {
		popviewlayout=View.inflate(context,R.layout.progresspop, null);

		progress_txt=(TextView)popviewlayout.findViewById(R.id.progress_txt);
		// The progress text starts hidden and nothing in this class shows it again.
		progress_txt.setVisibility(View.GONE);
		mPopupWindow = new PopupWindow(popviewlayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
	}

	public void Open_Menu_PopWin() {
		try{
			if (parent != null) {
				if(!isShowWindow) {
					isShowWindow = true;
					// A new window is built on each open because closing nulls the field; the
					// inflated view is reused, so its state carries over between opens.
					mPopupWindow = new PopupWindow(popviewlayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
					// Gravity.CENTER with zero offsets centers the full-screen popup on the window
					// holding parent.
					mPopupWindow.showAtLocation(parent, Gravity.CENTER , 0, 0);
					mPopupWindow.update();
				}
			}
		}catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	public void Close_Menu_PopWin(){
		// Does nothing if no popup exists or it is already hidden, so a second close in a row has
		// no effect.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
				// Spins until the popup reports it is no longer showing before tearing down its
				// state.
				while(mPopupWindow.isShowing()){
					
				};
				LinearLayout lin =(LinearLayout)popviewlayout.findViewById(R.id.progressBar_id);
				lin.setBackgroundDrawable(null);
				// Nulling the window and clearing the flag let the next Open_Menu_PopWin build and
				// show a new window.
				mPopupWindow = null;
				isShowWindow = false;
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
	}

	/**
	 * @return 返回 parent 
	 */
	public View getParent() {
		return parent;
	}

	/**
	 * @param parent 设置 parent
	 */
	public void setParent(View parent) {
		this.parent = parent;
	}

	/**
	 * @return the isCurrGetDeviceInfo
	 */
	public boolean isCurrGetDeviceInfo() {
		return isCurrGetDeviceInfo;
	}

	/**
	 * @param isCurrGetDeviceInfo the isCurrGetDeviceInfo to set
	 */
	public void setCurrGetDeviceInfo(boolean isCurrGetDeviceInfo) {
		this.isCurrGetDeviceInfo = isCurrGetDeviceInfo;
	}
	
	 
}
