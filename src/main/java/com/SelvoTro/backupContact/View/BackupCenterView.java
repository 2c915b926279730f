package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A page of the backup screen, shown in a navigation bar's centre: it keeps its title and the
 * bars it sits in, and lets subclasses refresh and free themselves.
 */
public class BackupCenterView extends LinearLayout {

	private String mCvTitle = "";
	protected BackupNavivageBarView mNavivageView;
	protected BackupNavivageBarView mNavivageViewNav;
	private LayoutInflater mInflater;

	public BackupCenterView(Context context) {
		super(context);
		init(context);
	}

	public BackupCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BackupCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public String getCvTitle() {
		return mCvTitle;
	}

	public void setCvTitle(String title) {
		mCvTitle = title == null ? "" : title;
	}

	/** The bar that opens this page's detail pages. */
	public void setNavivageView(BackupNavivageBarView navivageView) {
		mNavivageView = navivageView;
	}

	public BackupNavivageBarView getNavivageView() {
		return mNavivageView;
	}

	/** The bar this page is shown in. */
	public void setNavivageViewNav(BackupNavivageBarView navivageViewNav) {
		mNavivageViewNav = navivageViewNav;
	}

	/** Called when the page is shown again; pages with data reload it. */
	public void reflushData() {
	}

	/** Selects (false) or clears (true) the first entry of a page with a list. */
	public void setFirstlvSelect(boolean bl) {
	}

	/** Called when the page is popped from its bar. */
	public void deleteObject() {
		removeAllViews();
	}

	public void clearProperMemory() {
		mNavivageView = null;
		mNavivageViewNav = null;
	}
}
