/*
 * Lists FAT32, exFAT and NTFS with the stored code marked. Each tap stores the new code at once
 * through SpUtils under SELECT_FILE_SYSTEM; nothing is sent to the device here.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the file system a storage card is formatted with; codes as the storage reports them
 * (1 FAT32, 2 exFAT, 3 NTFS). The pick is kept in the app's settings.
 */
public class WSSelectFileSystem extends WSCenterView {
	public static final String SELECT_FILE_SYSTEM = "SELECT_FILE_SYSTEM";
	private static final String[] FILE_SYSTEM_NAMES = {"FAT32", "exFAT", "NTFS"};

	private SpUtils mSpUtils;
	private List<WSChooseBean> mFileSystemBeans = new ArrayList<WSChooseBean>();
	private WSChooseAdapter mFileSystemAdapter;

	public WSSelectFileSystem(Context context) {
		super(context);
		mSpUtils = new SpUtils(context);
		// With nothing stored the default is 1, FAT32. A stored value outside 1 to 3 leaves no row
		// marked.
		int selected = mSpUtils.getInt(SELECT_FILE_SYSTEM, 1);
		for (int i = 0; i < FILE_SYSTEM_NAMES.length; i++) {
			WSChooseBean bean = new WSChooseBean();
			bean.setWSChTitle(FILE_SYSTEM_NAMES[i]);
			// Each code is the array index plus one. Example: "exFAT" at index 1 gets code 2.
			bean.setWSChValue(i + 1);
			bean.setChSelect(selected == i + 1);
			mFileSystemBeans.add(bean);
		}
		mFileSystemAdapter = new WSChooseAdapter(context, mFileSystemBeans, null);
		getWs_main_onell_lv().setAdapter(mFileSystemAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int selected = mFileSystemBeans.get(position).getWSChValue();
		for (WSChooseBean bean : mFileSystemBeans) {
			bean.setChSelect(bean.getWSChValue() == selected);
		}
		// Saved on every tap, with no separate confirm step.
		mSpUtils.putInt(SELECT_FILE_SYSTEM, selected);
		mFileSystemAdapter.notifyDataSetChanged();
	}
}
