package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;

/**
 * Base of the setting pages that WifiSettingNavigateView stacks. A page sends its navigation
 * commands (push 21, back 11, wait 26, wait dismiss 27, ...) to the handler the navigator gives it.
 */
public class CenterView extends LinearLayout {

	private Handler mHandler = null;
	private String mStrTitle = "";
	private String mErrorMsg = "";
	private LayoutInflater mInflater;

	public CenterView(Context context) {
		super(context);
		initCenterView(context);
	}

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCenterView(context);
	}

	private void initCenterView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// a page fills the navigator's pane it is added to
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public Handler getHandler() {
		return mHandler != null ? mHandler : super.getHandler();
	}

	public void sendHandleMsg(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	public void setCvTitle(String title) {
		mStrTitle = title;
	}

	public void setCvTitle(int resId) {
		mStrTitle = Strings.getString(resId, getContext());
	}

	public String getStrTitle() {
		return mStrTitle;
	}

	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	/** Called when the page shows again after the one above it has closed. */
	public void refreshChildValue() {
	}

	/** Sets the page's texts again, for example after the language has changed. */
	public void uiTextReflush() {
	}

	/** Called when the page leaves the navigator's stack. */
	public void deleteObject() {
	}
}
