/*
 * Dialog that lists backup file names and hands the chosen file's path to ContactsParserHandler.
 * Any other way of closing it sends message 12 to the command handler and sets the restore status
 * to 1. names gives the rows shown and fileNameBeans gives the paths, read by the same position,
 * so the two lists must be in the same order.
 */
package com.SelvoTro.backupContact.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.backup.contacts.ContactsParserHandler;
import valsadex.BasicHandleRelated.backup.contacts.ContactsRecordBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 恢复联系人时，选择文件进行恢复的自定义对话框
 */

public class RestoreFileSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ArrayList<ContactsRecordBean> fileNameBeans = new ArrayList<ContactsRecordBean>();
	private Context mContext;
	private List<String> names = new LinkedList<String>();
	private Handler mCmdHandler;

	private boolean isClickDialog = false;

	/**
	 * This constructor leaves mContext and mCmdHandler null, so onCreate and a dismiss without a
	 * selection would throw.
	 */
	public RestoreFileSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public RestoreFileSelectDialog(Context context, int theme,
			Handler mCmdHandler,ArrayList<ContactsRecordBean> fileNameBeans,
			List<String> names) {
		super(context, theme);
		mContext = context;
		this.mCmdHandler = mCmdHandler;
		this.fileNameBeans = fileNameBeans;
		this.names = names;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.backup_contact_showfiles);
		ListView files_listview = (ListView) this.findViewById(R.id.contacts_showfiles_lv);

		files_listview.setAdapter(new ArrayAdapter<String>(mContext,R.layout.backup_contact_showfiles_item,R.id.backup_contact_showfiles_item_tv,names));
		files_listview.setOnItemClickListener(this);
	}


	// 对话框选择item点击
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Set before dismiss so the overridden dismiss skips the cancel path.
		isClickDialog = true;
		String filapath = fileNameBeans.get(position).getFilePath();
		ContactsParserHandler.getInstance().fileListSelectPath(filapath);
		
		dismiss();
		
	}
	@Override
	public void dismiss() {
		// Back key, an outside tap or an explicit dismiss all count as a cancel unless a row was
		// clicked first.
		if(!isClickDialog){
			mCmdHandler.sendEmptyMessage(12);
			ContactsParserHandler.getInstance().setBackupRestoreStatus(1);
		}
		super.dismiss();
	}
	
}
