/*
 * Shown when a permission was refused, with a localized message and two buttons. Either button
 * dismisses the dialog and finishes the activity it was built with; the settings button first
 * opens this app's details page in system settings. The activity passed in supplies the strings,
 * the package name and the activity that is closed.
 */
package com.SelvoTro.initframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 权限被拒绝时的提示: "设置" 打开本程序的系统设置页, "退出" 关闭启动界面
 */
public class PermissionsResultDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept apart from the dialog's own context because it is also the activity that onClick
	 * finishes.
	 */
	private Activity mActivity;

	public PermissionsResultDialog(Activity activity, int theme) {
		super(activity, theme);
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_permissions_result);
		((TextView) findViewById(R.id.tv_permissionsResult_content))
				.setText(Strings.getString(R.string.Permission_MSG_Denied, mActivity));
		TextView settingBtn = (TextView) findViewById(R.id.tv_permissionsResult_setting);
		TextView exitBtn = (TextView) findViewById(R.id.tv_permissionsResult_exit);
		settingBtn.setText(Strings.getString(R.string.Permission_Button_Setting, mActivity));
		exitBtn.setText(Strings.getString(R.string.Permission_Button_Exit, mActivity));
		settingBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog before its owning activity is finished below.
		dismiss();
		if (v.getId() == R.id.tv_permissionsResult_setting) {
			LogWD.writeMsg(this, 2, "onClick() open application settings");
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", mActivity.getPackageName(), null));
			// Adds the new-task flag to the intent that opens the settings page.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		}
		// Runs for both buttons, so even after opening settings the starting screen is closed.
		mActivity.finish();
	}
}
