/*
 * Shows the backup menu in the list inherited from BackupLeftCenterView, with two fixed entries,
 * phone backup then contacts backup. Tapping an entry asks MainFrameHandleInstance to open the
 * matching screen. Only the two-argument constructor stores the context, attaches the adapter and
 * fills the entries; the other constructors leave those fields unset.
 */
package com.SelvoTro.backupContact.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

public class BackupMainCenterView extends BackupLeftCenterView {
	private Context context;

	private ArrayList<BackupListViewBean> mBackupSelectList = new ArrayList<BackupListViewBean>();
	private BackupLeftListAdapter mBackupSelectListAdapter;

	public BackupMainCenterView(Context context) {
		super(context);
	}

	/**
	 * The context is stored before addBeansToSelectList runs, because Strings.getString reads it
	 * to build the entry titles.
	 */
	public BackupMainCenterView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		
		mBackupSelectListAdapter = new BackupLeftListAdapter(context,
				mBackupSelectList);
		backupSelectListView.setAdapter(mBackupSelectListAdapter);
		// The entries must exist before the height pass that follows, because that pass sizes the
		// list from its children.
		addBeansToSelectList();
		// 根据子项设置列表高度
		ListHeightUtils.setListViewHeightBasedOnChildren(backupSelectListView);

	}

	public BackupMainCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Entries are rebuilt from scratch on each call, so calling it again never adds duplicates.
	 */
	private void addBeansToSelectList() {
		mBackupSelectList.clear();
		BackupListViewBean lvb = null;

		lvb = new BackupListViewBean();
		lvb.setWSTitle(Strings.getString(R.string.Backup_Label_Phone, context));
		mBackupSelectList.add(lvb);

		lvb = new BackupListViewBean();
		lvb.setWSTitle(Strings.getString(R.string.Backup_Label_Contacts,context));
		mBackupSelectList.add(lvb);
	}

	// 监听
	@SuppressLint("InflateParams")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// The cases follow the order in addBeansToSelectList: position 0 is the phone entry and
		// position 1 is contacts. Reordering the entries means changing these cases too.
		switch (position) {
		case 0:
			MainFrameHandleInstance.getInstance().showNewBackupActivity(context);
			break;
		case 1:
			MainFrameHandleInstance.getInstance().showBackupContactActivity(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void setFirstlvSelect(boolean bl) {
		// False selects row 0 and simulates a click on it, so it opens the phone backup screen and
		// turns on single choice. True only turns choice mode off.
		if (!bl) {
			backupSelectListView.setSelection(0);
			backupSelectListView.performItemClick(backupSelectListView
					.getChildAt(0), 0, backupSelectListView.getSelectedItemId());
			backupSelectListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			backupSelectListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		}
	}

}
