/*
 * A Backup settings page with two rows built by listAddBeans: the automatic backup switch, read
 * from AUTO_BACKUP_IS_OPEN_OR_OFF (off by default), and the default backup path row. When the
 * switch is used, WSAdapter posts message 1001 with the row's bean to mSwitchHandler. The handler
 * stores the new value and rebuilds the rows from preferences. Clicking the path row pushes a
 * WSDefaultBackupPathCV onto the navigator by sending message 21.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

import java.util.ArrayList;

/**
 * Settings › Backup: the automatic backup switch, kept under AUTO_BACKUP_IS_OPEN_OR_OFF that the home
 * pages read when a device logs in, and the row that opens the default backup path.
 */
@SuppressLint("ViewConstructor")
public class WSAutoBackupCV extends WSCenterView {
	/**
	 * The preference key that the home pages also read.
	 */
	public static final String AUTO_BACKUP_IS_OPEN_OR_OFF = "AUTO_BACKUP_IS_OPEN_OR_OFF";

	private Context context;
	/**
	 * The switch row must stay at index 0 and the path row at index 1, because onItemClick checks
	 * for position 1.
	 */
	private ArrayList<WSBean> mBackupLvbeans = new ArrayList<WSBean>();
	private WSAdapter mBackupLvAdapter;
	private SpUtils spUtil;

	@SuppressLint("HandlerLeak")
	private Handler mSwitchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				WSBean bean = (WSBean) msg.obj;
				// Stores the opposite of the bean's isOn(), so a row that shows on is saved as
				// off; the rebuilt rows then read the saved value.
				spUtil.putBoolean(AUTO_BACKUP_IS_OPEN_OR_OFF, !bean.isOn());
				refreshChildValue();
			}
		}
	};

	public WSAutoBackupCV(Context c) {
		super(c);
		context = c;
		spUtil = new SpUtils(c);
		mBackupLvAdapter = new WSAdapter(context, mBackupLvbeans, mSwitchHandler);
		listAddBeans();
		getWs_main_onell_lv().setAdapter(mBackupLvAdapter);
		// Runs after the adapter is set, so the list is sized to hold every row inside the page.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	private void listAddBeans() {
		WSBean autoBackup = new WSBean();
		autoBackup.setWSTitle(Strings.getString(R.string.PhotoBackup_Autobackup_MessageTitle, context));
		autoBackup.setHasOnOff(true);
		autoBackup.setCanNotSelect(true);
		autoBackup.setOn(spUtil.getBoolean(AUTO_BACKUP_IS_OPEN_OR_OFF, false));
		mBackupLvbeans.add(autoBackup);

		WSBean backupPath = new WSBean();
		backupPath.setWSTitle(Strings.getString(R.string.Settings_Label_Backup_DefaultPath, context));
		backupPath.setHasOnOff(false);
		backupPath.setShowDefultPath(true);
		mBackupLvbeans.add(backupPath);
	}

	/**
	 * Rebuilds the rows instead of editing them, so they always match the saved preferences.
	 */
	public void refreshChildValue() {
		super.refreshChildValue();
		mBackupLvbeans.clear();
		listAddBeans();
		mBackupLvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is the path row; the switch row at 0 is not selectable.
		if (parent.getId() == R.id.ws_main_onell_lv && position == 1) {
			CenterView pathCV = new WSDefaultBackupPathCV(context);
			// The new page gets the same navigator handler, so it can send its own navigation
			// commands.
			pathCV.setHandler(getHandler());
			pathCV.setCvTitle(R.string.Settings_Label_Backup_DefaultPath);
			Message m = new Message();
			// 21 is the navigator's push command; obj carries the page to show.
			m.what = 21;
			m.obj = pathCV;
			getHandler().sendMessage(m);
		}
	}
}
