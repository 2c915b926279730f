/*
 * Each constructor first lets BackupCenterView set vertical orientation and the inflater, then
 * inflates backup_left_list into this page and listens for clicks on its list. Subclasses set an
 * adapter on backupSelectListView and override onItemClick; the base ignores clicks.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnofen.application.R;

/**
 * A backup page holding a menu list; a subclass fills the list and answers its clicks.
 */
public class BackupLeftCenterView extends BackupCenterView implements AdapterView.OnItemClickListener {

	protected ListView backupSelectListView;

	public BackupLeftCenterView(Context context) {
		super(context);
		initListView();
	}

	public BackupLeftCenterView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initListView();
	}

	public BackupLeftCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView();
	}

	private void initListView() {
		// Inflated with this view as the root, so the list becomes the page's child. getInflater
		// is ready because the super constructor ran init first.
		getInflater().inflate(R.layout.backup_left_list, this);
		backupSelectListView = (ListView) findViewById(R.id.backup_left_listview);
		backupSelectListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
