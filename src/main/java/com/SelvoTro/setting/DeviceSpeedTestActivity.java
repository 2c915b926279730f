/*
 * A screen that runs a speed test against the registered device and shows the result in a
 * NetVelocityView. Tapping the test button disables it and starts DeviceSpeedTestHandler, which
 * calls back through IDeviceCheckView, often from a worker thread. showInternetSpeed and
 * errorRecall only post messages, and mHandler applies those messages to the views. The button
 * becomes enabled again only when the end-of-test message arrives and the device status is 1.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.NetVelocityView;
import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorLinearLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class DeviceSpeedTestActivity extends Activity implements View.OnClickListener, IDeviceCheckView {

	private ColorImageView backTVBtn;// 回到Pannel视图

	private TextView topTitleTV;// top上面的title
	
	private ColorLinearLayout topBarLayout;

	private ColorImageView delIVBtn; // 删除

	private NetVelocityView mNetVelocityView;

	private TextView testSpeedBtn;

	/**
	 * Created in initData with this activity as its callback target, so it exists before the test
	 * button can be tapped.
	 */
	private DeviceSpeedTestHandler mDeviceSpeedTestHandler;

	/**
	 * 更新网速
	 */
	private final int UPDATAINTERNETSPEED = 1;

	/***
	 * 更新网速状态
	 */
	private final int UPDATAINTERNETSTATUS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 2, "onCreate()");

		setContentView(R.layout.activity_smart_speedtest);
		initData();
		initView();
		initListener();
		// The order matters: initView finds the views that initListener and setComponetValue then
		// use.
		setComponetValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogWD.writeMsg(this, 2, "onResume()");
		
		// 记录当前界面的上下文
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		
	}

	private void initData() {
		LogWD.writeMsg(this, 2, "initData()");
		mDeviceSpeedTestHandler = new DeviceSpeedTestHandler(this);
	}

	private void initView() {
		LogWD.writeMsg(this, 2, "initView()");
		topBarLayout = (ColorLinearLayout) findViewById(R.id.include_speedtest_toplayout);
		backTVBtn = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_back_bt);
		topTitleTV = (TextView) topBarLayout.findViewById(R.id.top_tool_title_textview);
		
		delIVBtn = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_delete_bt);
		// The shared top bar includes a delete button this screen does not need; INVISIBLE hides
		// it but keeps its space in the layout.
		delIVBtn.setVisibility(View.INVISIBLE);
		
		topTitleTV.setTextSize(20);

		mNetVelocityView = (NetVelocityView) findViewById(R.id.netVelocityView);
		testSpeedBtn = (TextView) findViewById(R.id.btn_testSpeed);
	}

	private void initListener() {
		LogWD.writeMsg(this, 2, "initListener()");
		backTVBtn.setOnClickListener(this);
		testSpeedBtn.setOnClickListener(this);
	}

	private void setComponetValue() {
		LogWD.writeMsg(this, 2, "setComponetValue()");
		topTitleTV.setText(Strings.getString(R.string.Setting_Label_SpeedTest_DeviceTest, DeviceSpeedTestActivity.this));
		testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceSpeedTestActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_tool_back_bt:
			DeviceSpeedTestActivity.this.finish();
			break;

		case R.id.btn_testSpeed:
			testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting, DeviceSpeedTestActivity.this));
			// Cleared so that this run can post its single end-of-test message.
			isShowing = false;
			// The button stays disabled until mHandler handles UPDATAINTERNETSTATUS while the
			// device status is 1.
			testSpeedBtn.setEnabled(false);
			// 启动主动测速
			mDeviceSpeedTestHandler.getSpeed();

			break;

		default:
			break;
		}
	}

	@Override
	public void showInternetSpeed(int speedValue) {
		// This is called from the download thread, so the value is handed to mHandler instead of
		// updating views here.
		Message msg = new Message();
		msg.what = UPDATAINTERNETSPEED;
		msg.arg1 = speedValue;
		mHandler.sendMessage(msg);
	}

	/**
	 * 设置上传设备连接上的进度条展示不展示
	 */
	@Override
	public void showConnectDevicePB(boolean isShow) {
		LogWD.writeMsg(this, 2, "showConnectDevicePB() isShow = " + isShow);

	}

	/**
	 * 错误后的回调 type = 2 测速异常 type = 3 测速完成
	 */
	@Override
	public void errorRecall(int type) {
		LogWD.writeMsg(this, 2, "errorRecall() type = " + type);
		switch (type) {
		// Connection or download failure: an arg1 of -1 tells mHandler to zero the gauge.
		case 2:
			Message msg = new Message();
			msg.what = UPDATAINTERNETSPEED;
			msg.arg1 = -1;
			mHandler.sendMessage(msg);
			break;
		case 3:
			// isShowing lets only the first end callback of each run through; the flag is cleared
			// again on the next button tap.
			if (!isShowing) {
				isShowing = true;
				mHandler.sendEmptyMessage(UPDATAINTERNETSTATUS);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Guard for the end-of-test message; it is written both from the download thread in
	 * errorRecall and from the UI thread in onClick.
	 */
	private boolean isShowing;

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's looper and runs handleMessage there, where views may be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Speed updates (what 1) can arrive up to five times a second, so only the other
			// messages are logged.
			if (msg.what != 1) {
				LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);

			}

			switch (msg.what) {
			case UPDATAINTERNETSPEED:
				int speedValue = msg.arg1;
				// 每秒更新率
				if (speedValue >= 0) {
					mNetVelocityView.setSpeed(speedValue);
					// 测速中
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting, DeviceSpeedTestActivity.this));
					testSpeedBtn.setEnabled(false);
				} else if (speedValue == -1) {
					// 测速状态出错err
					mNetVelocityView.setSpeed(0);
					// After an error the label is reset but the button stays disabled; only
					// UPDATAINTERNETSTATUS can enable it again.
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceSpeedTestActivity.this));
					testSpeedBtn.setEnabled(false);
				}

				break;
			case UPDATAINTERNETSTATUS:
				// 测速结束状态
				testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceSpeedTestActivity.this));
				// A status of 1 re-enables the button; any other status zeroes the gauge and keeps
				// the button disabled.
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					// 设置为可以点击
					testSpeedBtn.setEnabled(true);
				} else {
					mNetVelocityView.setSpeed(0);
					testSpeedBtn.setEnabled(false);
				}
				break;

			default:
				break;
			}

		}
	};
}
