/*
 * A screen that shows file transfer tasks in in-progress, completed and failed lists, with a
 * toolbar offering back and delete-all. The layout is built in code as a strip of three tab labels
 * with a TransferFrameView below it. Both views are wired to one Handler that switches the visible
 * tab and runs deletions. A broadcast receiver briefly shows a central progress dialog on
 * UI-change notices and closes the screen when a device status change calls for it. Leaving
 * through exitActivity is allowed only while the parser handle reports it can finish, and it
 * clears completed and failed records first.
 */
package com.SelvoTro.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.transfer.dialog.DelTransferDialog;
import com.SelvoTro.transfer.view.TransferFrameView;
import com.SelvoTro.transfer.view.TransferViewPageTitle;
import com.valnofen.application.R;
import com.renvenix.logmanage.LogWD;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;

public class TransferActivity extends Activity implements OnClickListener
{
	/**
	 * Record kinds passed to DelTransferDialog.dialogShow; these values are separate from the
	 * Handler message codes below.
	 */
	public final static int DELETE_ALL_COMPLETE_RECORD_TYPE = 1;
	public final static int DELETE_ALL_COPYONG_RECORD_TYPE = 2;
	public final static int DELETE_ALL_FAILED_RECORD_TYPE = 3;
	/**
	 * Message code that makes the frame view delete every task in its list; DelTransferDialog gets
	 * mHandler in onCreate.
	 */
	public static final int HANDLER_DELETE_TRANSFER_TASK = 1;
	/**
	 * Sent 500 ms after a UI-change broadcast to hide the progress dialog that the broadcast
	 * showed.
	 */
	public static final int HANDLER_DELAY_COLSE_PROGRESS = 4;
	/**
	 * Set as the title strip's id so the frame view can be placed BELOW it in the RelativeLayout.
	 */
	private static final int PHONE_TRANSFER_TITLE_ID = 101;

	private TextView topToolbarTitle;
	private ColorImageView topToolbarBackBtn, topToolbarDeleteBtn;
	private TransferViewPageTitle transferTitleView;
	private TransferFrameView transferFrameView;
	private DelTransferDialog mDialog;
	private int delTransferType;
	private TransferUIChangeBroadCast uiChangeBroadCast;
	/**
	 * dispatchMessage is overridden, so every message, including delayed ones, is handled here
	 * directly. Codes 2000 and 1001 carry a tab index in arg1: 2000 updates the title strip and
	 * 1001 switches the frame view's content. The null checks cover messages that arrive after
	 * clearObjectMemory has nulled the views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2000:
					if (transferTitleView != null)
					{
						transferTitleView.changeTransferViewPageTitle(msg.arg1);
					}
					break;
				case 1001:
					if (transferFrameView != null)
					{
						transferFrameView.changeTransferShowView(msg.arg1);
					}
					break;
				case HANDLER_DELETE_TRANSFER_TASK:
					if( transferFrameView != null )
					{
						transferFrameView.deleteAllTransferTask();
					}
					break;
					
				case HANDLER_DELAY_COLSE_PROGRESS:
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is shown.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// When a restart is required, the activity finishes without building views or registering
		// the receiver; onDestroy's null checks handle the fields left unset.
		if(MainFrameHandleInstance.getInstance().isNeedRestartProcess())
		{
			finish();
		}
		else
		{
			// requestWindowFeature must come before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(showContextLayout());
			// bindView looks up toolbar views in the installed content, so it must follow
			// setContentView, and setViewOnclick needs the fields that bindView sets.
			bindView();
			setViewOnclick();
			mDialog = new DelTransferDialog(this, mHandler);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("uichangebroadcast");
			intentFilter.addAction("DeviceStatusChangeNotifyReflash");
			uiChangeBroadCast = new TransferUIChangeBroadCast();
			registerReceiver(uiChangeBroadCast, intentFilter);
		}

	}

	@SuppressLint("InflateParams")
	private RelativeLayout showContextLayout()
	{
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout transferContextLayout;
		View view = inflater.inflate(R.layout.activity_common_frame, null);
		view.setBackgroundColor(getResources().getColor(R.color.appwhite));
		// The layout found by id is returned and filled, not the inflated root.
		RelativeLayout commonFrameLayout = (RelativeLayout) view
				.findViewById(R.id.common_frame_layout);
		transferContextLayout = commonFrameLayout;
		// The title strip fills the width, is 50 dp tall converted to pixels, and sits under the
		// toolbar.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				AppSrceenInfo.getInstance().dip2px(50));
		titleLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_tool_layout);
		transferTitleView = new TransferViewPageTitle(this, mHandler);
		transferTitleView.setId(PHONE_TRANSFER_TITLE_ID);
		transferTitleView.setPadding(0, 1, 0, 0);
		transferContextLayout.addView(transferTitleView, titleLayoutParams);
		// The three tab label TextViews are taken from the title strip and handed to the frame
		// view, so both views work on the same label objects.
		TextView transferFailedTit = transferTitleView.getTransferFailedTitleTv();
		TextView transferingTit = transferTitleView.getTransferingTitleTv();
		TextView transferCompleTit = transferTitleView
				.getTransferCompletedTitleTv();
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		viewLayoutParams.addRule(RelativeLayout.BELOW, PHONE_TRANSFER_TITLE_ID);
		transferFrameView = new TransferFrameView(this, mHandler, transferingTit,
				transferCompleTit, transferFailedTit);
		transferContextLayout.addView(transferFrameView, viewLayoutParams);
		return transferContextLayout;
	}

	private void bindView()
	{
		topToolbarBackBtn = (ColorImageView) findViewById(R.id.top_tool_back_bt);
		topToolbarDeleteBtn = (ColorImageView) findViewById(R.id.top_tool_delete_bt);
		topToolbarTitle = (TextView) findViewById(R.id.top_tool_title_textview);
		topToolbarTitle.setTextSize(20);
		topToolbarTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer,this));
	}

	private void setViewOnclick()
	{
		topToolbarBackBtn.setOnClickListener(this);
		topToolbarDeleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top_tool_back_bt:
				exitActivity();
				break;
			case R.id.top_tool_delete_bt:
				deleteTransferTypeAllRecord();
				break;
		}
	}

	/*
	 * 删除该传输类型的所有记录
	 */
	private void deleteTransferTypeAllRecord()
	{
		// The dialog opens only when the selected list has at least one task; an unmatched id or
		// an empty list leaves it hidden.
		boolean isDeleteDialogShow = false;
		TransferFileParserHandle transferFileParseHandle = TransferFileHandleInStance
				.getInstance().getTransferFileParserHandle();
		int deleteId = transferFrameView.getCurrShowViewId();
		// Going by the task array each case checks, ids 10, 11 and 12 are the in-progress,
		// completed and failed lists.
		switch (deleteId)
		{
			case 10:
				delTransferType = DELETE_ALL_COPYONG_RECORD_TYPE;
				if (transferFileParseHandle.getM_CoppingTaskArray().size() > 0)
				{
					isDeleteDialogShow = true;
				}
				break;
			case 11:
				delTransferType = DELETE_ALL_COMPLETE_RECORD_TYPE;
				if (transferFileParseHandle.getM_FinishTaskArray().size() > 0)
				{
					isDeleteDialogShow = true;
				}
				break;
			case 12:
				delTransferType = DELETE_ALL_FAILED_RECORD_TYPE;
				if (transferFileParseHandle.getM_ErrorTaskArray().size() > 0)
				{
					isDeleteDialogShow = true;
				}
				break;
		}
		// 如果当前传输状态下有记录，则显示提示框，
		if (isDeleteDialogShow)
			mDialog.dialogShow(delTransferType);
	}

	@Override
	protected void onDestroy()
	{
		// In-progress tasks are cleared before the views are released; clearObjectMemory then
		// unregisters the frame view's own receivers.
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
				.deleteCoppingAllTask();
		clearObjectMemory();
		if (uiChangeBroadCast != null)
		{
			unregisterReceiver(uiChangeBroadCast);
		}
		// Drops the shared progress window set up in onResume and resets the static delete flag.
		MainFrameHandleInstance.getInstance().setmCenterProgressWin(null);
		CopyTaskTransferHandle.isDeleteFile = false;
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// On every resume, the shared main frame handle is pointed at this activity and its
		// central progress dialog is rebuilt as non-cancelable.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		MainFrameHandleInstance.getInstance().getmCenterProgressWin()
				.setCancelable(false);
		super.onResume();
		// When FunctionSwitch holds a copy task and asks for the activity, the replace-file dialog
		// is shown for it.
		if (FunctionSwitch.isNeedStartActivity
				&& FunctionSwitch.copyTaskInfoBean != null)
		{
			MainFrameHandleInstance.getInstance().showReplaceFileDialog(
					FunctionSwitch.copyTaskInfoBean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean onKeyUpMode;
		// Back is consumed and routed through exitActivity, so it goes through the same finish
		// check as the toolbar button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitActivity();
			onKeyUpMode = true;
		}
		else
		{
			onKeyUpMode = super.onKeyDown(keyCode, event);
		}
		return onKeyUpMode;
	}

	private void exitActivity()
	{
		// isFinishAble is a static flag on the parser class; while it is false, the user only gets
		// a warning toast.
		if (TransferFileParserHandle.isFinishAble)
		{
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
					.deleteFinishAllTransferTask();
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
					.deleteErrorAllTransferTask();
			NotifyCode.sendBoradcastNotify("TransferRefreshNotify");
			setResult(RESULT_OK);
			finish();
		}
		else
		{
			Toast.makeText(getApplicationContext(),
					Strings.getString(R.string.IStorage_Transfer_Back_Warning,this), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The views are nulled so that late Handler messages fall into the null checks in
	 * dispatchMessage.
	 */
	private void clearObjectMemory()
	{
		if (transferTitleView != null)
		{
			transferTitleView.clearObjectMemory();
			transferTitleView = null;
		}
		if (transferFrameView != null)
		{
			transferFrameView.unRegisterBoadcastReceiverHandle(this);
			transferFrameView.clearObjectMemory();
			transferFrameView = null;
		}
		mDialog = null;
	}

	private class TransferUIChangeBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			LogWD.writeMsg(this, 8,"收到广播---fdf : ");
			if (intent.getAction().equals("uichangebroadcast"))
			{
				int broadcastParam1 = intent.getIntExtra(
						"BroadcastDefaultParam1Key", 0);
				// A value of 1 shows the progress dialog and schedules its close 500 ms later; any
				// other value is ignored.
				if (broadcastParam1 == 1)
				{
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					mHandler.sendEmptyMessageDelayed(HANDLER_DELAY_COLSE_PROGRESS, 500);
				}
			}
			else if( intent.getAction().equals("DeviceStatusChangeNotifyReflash") )
			{
				LogWD.writeMsg(this, 8,"收到广播--- : ");
				int status = intent.getIntExtra("DeviceStatus", 0);
				// A status other than 1 finishes the screen only when UtilTools also agrees, and
				// in-progress tasks are dropped first.
				if( status != 1 && UtilTools.isNeedFinishDev())
				{
					LogWD.writeMsg(this, 8,"退出--- : ");
					TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteCoppingAllTask();
					finish();
				}
			}
		}
	}
}
