/*
 * Builds a backup screen from a navigation bar view holding a center content view, with
 * orientation fixed by device type before the layout loads. onCreate sets orientation and window
 * features, loads the layout, then initUI finds the bars, hides the left bar and inflates the left
 * center view, which setBackupNaview installs into the right bar with a title and the click
 * listener. onResume hands this activity and the root layout to the shared main-frame instance so
 * dialogs and progress views attach here. onDestroy releases each held view, and the click
 * listener closes the screen from the home or back buttons.
 */
package com.SelvoTro.backupContact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.backupContact.View.BackupCenterView;
import com.SelvoTro.backupContact.View.BackupNavivageBarView;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class BackupActivity extends Activity {
	private LinearLayout backup_root_view;
	private BackupNavivageBarView backupLeftSideNaview, backupRightSideNaview;// 左右视图区域的导航视图
	private BackupCenterView leftSideMainCenterView, rightSideMainDetailCenterView; // 播放设备左侧视图中间内容视图;
	private boolean isActivityOnPause = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivityOnPause = true;
		// Tablets get landscape and phones portrait, chosen before the layout is set.
		if (!AppSrceenInfo.getInstance().isPhoneVersion()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//主界面切换为横屏
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Window features must be requested before setContentView; Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_backup);//初始化xml布局
		UtilTools.setStatusBarColor(this,R.color.apptopbgcolor);
		initUI();//初始化界面
	}

	@Override
	protected void onResume() {
		MainFrameHandleInstance.getInstance().setCurrentContext(this); // 把当前context传到lib库,因为此界面调用过好多dialog，需要设置该属性到此view所在的activity
		// Progress views are shown inside this screen's root layout; backup_root_view is only
		// assigned by initUI in onCreate, so this relies on onCreate having run first.
		MainFrameHandleInstance.getInstance().alterProgressParentView(backup_root_view);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On phones every focus change, gained or lost, re-selects the first entry of the left
		// center view; on tablets it only clears the flag set in onCreate.
		if (AppSrceenInfo.getInstance().isPhoneVersion()) {
			leftSideMainCenterView.setFirstlvSelect(true);
		}else{
			isActivityOnPause = false;
		}
	}

	@Override
	protected void onDestroy() {
		clearProperMemory();

		super.onDestroy();

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		backup_root_view = (LinearLayout)findViewById(R.id.backup_root_view);
		backupLeftSideNaview = (BackupNavivageBarView) findViewById(R.id.backup_leftside_naviview);
		backupRightSideNaview = (BackupNavivageBarView) findViewById(R.id.backup_rightside_naviview);
		// 左侧设置主界面
		backupLeftSideNaview.setVisibility(View.GONE);
		// Inflated without a parent, so the view stays detached until setBackupNaview adds it to a
		// bar.
		leftSideMainCenterView = (BackupCenterView) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.backup_leftside_content_view, null);
		// Only the phone setup runs here, whatever the device type.
		isPhoneInit();
	}

	private void isPadInit(){
		backupRightSideNaview.setViewIsOneInvBack(true);
		BackupCenterView rightSideMainDetailCenterView = new BackupCenterView(this);
		backupRightSideNaview.addCenterView(rightSideMainDetailCenterView, backupRightSideNaview);
		addCentenView(backupRightSideNaview);
		
		setBackupNaview(backupLeftSideNaview, backupRightSideNaview, leftSideMainCenterView);
		backupLeftSideNaview.setWidgetGone(203);
		backupLeftSideNaview.setWidgetGone(207);
		backupLeftSideNaview.setWidgetGone(204);

		backupRightSideNaview.setWidgetGone(203);
		backupRightSideNaview.setWidgetGone(204);
		backupRightSideNaview.setWidgetGone(206);
	}
	
	private void isPhoneInit(){
		// Passing the right bar as both arguments puts the left center view into that single bar,
		// which also gets the click listener and title.
		setBackupNaview(backupRightSideNaview, backupRightSideNaview, leftSideMainCenterView);
		backupRightSideNaview.setWidgetGone(206); 
	}
	
	private void addCentenView(BackupNavivageBarView rightSideNaview) {
		showBackupView(rightSideNaview);
	}

	@SuppressLint("InflateParams")
	private void showBackupView(BackupNavivageBarView rightSideNaview) {
		// Cleared first so that a registration status other than 1 or 2 adds nothing and leaves
		// the field null, which clearProperMemory then skips.
		rightSideMainDetailCenterView = null;
		String tileHeadrStr ="";
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Status 1 selects the phone backup layout and title, status 2 the contacts layout and
		// title; the same title goes on both the center view and the bar.
		if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus()==1){
			rightSideMainDetailCenterView = (BackupCenterView) inflater.inflate(R.layout.backup_phone, null);
			tileHeadrStr = Strings.getString(R.string.Backup_Label_Phone,this);
		}else if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus()==2){
			rightSideMainDetailCenterView = (BackupCenterView) inflater.inflate(R.layout.backup_contacts, null);
			tileHeadrStr = Strings.getString(R.string.Backup_Label_Contacts,this);
		}
		if(rightSideMainDetailCenterView !=null){
			rightSideMainDetailCenterView.setCvTitle(tileHeadrStr);
			rightSideNaview.addCenterView(rightSideMainDetailCenterView, rightSideNaview);
			rightSideNaview.setTitle(tileHeadrStr);
		}
	}
	/**
	 * 设置文件备份界面
	 * 
	 * @param backupLeftSideNaview
	 * @param backupRightSideNaview
	 * @param leftSideMainCenterView
	 */
	private void setBackupNaview(BackupNavivageBarView backupLeftSideNaview,
			BackupNavivageBarView backupRightSideNaview, BackupCenterView leftSideMainCenterView) {
		// The center view goes into the first bar, with the second bar passed along to
		// addCenterView.
		backupLeftSideNaview.addCenterView(leftSideMainCenterView, backupRightSideNaview);// 设置左侧中央视图
		backupLeftSideNaview.setWidgetGone(203);
		backupLeftSideNaview.setTitle(Strings.getString(R.string.Backup_Label,this));
		leftSideMainCenterView.setCvTitle(Strings.getString(R.string.Backup_Label,this)); // 设置左侧文件备份中央视图标题
		backupLeftSideNaview.setOnClickListener(onClickListener);
	}

	/**
	 * 清理内存
	 */
	private void clearProperMemory() {
		// Each view is checked for null because a field may never have been assigned, for example
		// the detail view when no status matched; nulling them drops the activity's references
		// after each view releases its own resources.
		if (backupLeftSideNaview != null) {
			backupLeftSideNaview.clearProperMemory();// 左侧导航栏
			backupLeftSideNaview = null;
		}
		if (backupRightSideNaview != null) {
			backupRightSideNaview.clearProperMemory();// 右侧导航栏
			backupRightSideNaview = null;
		}
		if (leftSideMainCenterView != null) {
			leftSideMainCenterView.clearProperMemory();// 左侧导航中央视图
			leftSideMainCenterView = null;
		}
		if (rightSideMainDetailCenterView != null) {
			rightSideMainDetailCenterView.clearProperMemory();// 右侧导航排人中央视图
			rightSideMainDetailCenterView = null;
		}
	}
	/**
	 * 监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Either home button closes the screen at once.
			switch (v.getId()) {
				case R.id.backup_topbar_home_btn:
				case R.id.backup_topbar_left_home_btn:
					BackupActivity.this.finish();
					break;
				case R.id.backup_topbar_back_btn:
					// Back closes the screen only when the right bar reports it is finished;
					// otherwise the click has no effect here.
					if(backupRightSideNaview.isActivityFinished()){
						BackupActivity.this.finish();
					}
					break;
			}
		}
	};
}
