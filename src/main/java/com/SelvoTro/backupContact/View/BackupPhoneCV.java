/*
 * A custom view that shows phone backup progress and lets the user start or cancel a backup. A
 * button click asks the logic layer for the root directory; the reply arrives as message 40, and
 * only then does the backup itself start. Progress comes back as broadcasts, which
 * BakucpPhoneReceiver turns into Handler messages, so the UI changes on the handler's thread. A
 * background thread posts animation ticks every 600 ms while showFlashProgress is true.
 * clearProperMemory unregisters the receiver and drops references, and must be called before the
 * view is discarded.
 */
package com.SelvoTro.backupContact.View;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.dialog.CenterSigleButtonDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.mediafile.handlerlayer.BackupLogicLayer;
import valsadex.BasicHandleRelated.backup.mediafile.instance.BackupTransferFileHandleInStance;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BackupCenterView, so getInflater and clearProperMemory come from the superclass; also
 * acts as its own click listener for the start/cancel button.
 */
public class BackupPhoneCV extends BackupCenterView implements View.OnClickListener {
	private Button start_backup_phone_btn;
	private View backupPhoneView;
	private ImageView phoneIconImg;
	private ImageView animationImg;
	private TextView percentageBackupPhonetv;
	private TextView remainBackuPhoneTitle;

	private TextView remainBackupPhoneTime;
	private ProgressBar backupPhoneProgressbar;
	private Context mContext;
	private BackupLogicLayer mBackupPhoneLogicLayer;


	private final static String TAG = "WSBackupPhoneCV";

	private BakucpPhoneReceiver mTransferReceiver;
	/**
	 * Static, so every instance shares it: it decides whether the next button click starts or
	 * cancels, and isBackupButtonHandler is its only writer.
	 */
	private static boolean isBackingup = false;
	protected Handler mHandler;
	/**
	 * Holds copies of task beans taken from whichever worker list was loaded last by
	 * initCurrentTaskArray; getTaskListItemIdx searches it.
	 */
	protected List<BackupPhoneTaskInfoBean> mCurrentTaskArray;

	// 备份任务的状态命令
	private final int HANDLE_MESSEAGE_ID_COPPING_DELETE = 111;
	private final int HANDLE_MESSEAGE_ID_COPPING_PAUSE = 112;
	private final int HANDLE_MESSEAGE_ID_COPPING_START = 113;
	private final int HANDLE_MESSEAGE_ID_COPPING_DEL_ALL = 114;

	private final int HANDLE_MESSEAGE_ID_ERROR_DELETE = 121;
	private final int HANDLE_MESSEAGE_ID_ERROR_DEL_ALL = 122;

	private final int HANDLE_MESSEAGE_ID_FINISH_DELETE = 131;
	private final int HANDLE_MESSEAGE_ID_FINISH_DEL_ALL = 132;

	/**
	 * Values 31–34 are mapped from the status broadcast's second parameter 1–4 in
	 * transferHandlerStautsNotify.
	 */
	private final int HANDLE_MESSEAGE_STATUS_TASK_BEGIN = 31;
	private final int HANDLE_MESSEAGE_STATUS_TASK_SPEED = 32;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS = 33;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_FAUIL = 34;

	/**
	 * Values 35–37 all end in finishBackupTask; they differ only in which completion broadcast
	 * value produced them.
	 */
	private final int HANDLE_MESSEAGE_STATUS_FINISH_CHECK_PATH_FAULL = 35;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_NO_NEED_BACKUP = 36;
	private final int HANDLE_MESSEAGE_STATUS_FINISH = 37;
	private final int SHOW_LOAD_ANIMFLASH = 38;

	/**
	 * Loop condition of the animation thread; it is written on the UI thread and read from the
	 * background thread, and setting it false ends the loop at its next check.
	 */
	private boolean showFlashProgress = false;


	/**
	 * Index into the four animation drawables, kept in 0..3 by changeIndex.
	 */
	private int loadImgIndex = 0;

	/**
	 * Order matters: the widgets must exist before initLanguage sets their text, and mHandler must
	 * exist before initLogicLayerValue passes it to the logic layer. Otherwise the logic layer
	 * would post replies to a null handler.
	 */
	public BackupPhoneCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		backupPhoneView = getInflater().inflate(R.layout.backup_phone_detail,
				this);
		mContext = context;
		initWightUI();
		initLanguage();
		initCommandHandler();
		initLogicLayerValue();
		updateStartCopyAndSettingsGroup();
		registerBoadcastReceiverHandle(mContext);

	}


	/**
	 * Central dispatcher for every message on mHandler, whether it comes from broadcasts or from
	 * the logic layer. Any what value without a case, such as 0 from an unmatched broadcast, is
	 * ignored.
	 */
	protected void handlerMessageCommandHandler(Message msg) {
		LogWD.writeMsg(this, 32768,
				"handlerMessageCommandHandler() msg = " + msg);
		switch (msg.what) {
			case HANDLE_MESSEAGE_STATUS_TASK_BEGIN:
				// 提示刷新表格，给定第几个文件开始备份
				handleMessageuStatusTaskBegin(msg.arg1);
				break;
			case HANDLE_MESSEAGE_STATUS_TASK_SPEED:
				// 刷新备份下载的速度
				handleMessageStatusRefreshTaskSpeed(msg.arg1);
				break;
			case HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS:
				// 刷新任务完成
				handleMessageStatusFinishTaskSuccess(msg.arg1);
				break;
			case HANDLE_MESSEAGE_STATUS_FINISH_FAUIL:
				// 刷新任务完成
				handleMessageStatusFinishTaskFauil(msg.arg1);
				break;
			case HANDLE_MESSEAGE_STATUS_FINISH_CHECK_PATH_FAULL:
			case HANDLE_MESSEAGE_STATUS_FINISH_NO_NEED_BACKUP:
			case HANDLE_MESSEAGE_STATUS_FINISH:
				finishBackupTask();
				break;
			case SHOW_LOAD_ANIMFLASH:
				showLoadAnimaFlashDetail(loadImgIndex);
				break;
			case 40:
				// Message 40 must carry a Boolean in obj that tells whether getting the root
				// directory succeeded.
				handlerFinishGetRootDir((boolean) msg.obj);
				break;
			case 60:
				judgeTypeDestCapaCityNotEnough();
				break;
		}
	}


	/**
	 * Restores the busy UI when the shared transfer worker is already running, for example when
	 * this view is created during a backup. It switches the button to cancel and shows the
	 * schedule last stored through setSchdule.
	 */
	private void updateStartCopyAndSettingsGroup() {
		LogWD.writeMsg(this, 32768,
				"updateStartCopyAndSettingsGroup()");

		boolean isWork = BackupTransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getIsBeginWorkThread();
		if (isWork) {
			isBackupButtonHandler(true);
			setProgressBarAndText(BackupTransferFileHandleInStance.getInstance()
					.getSchdule());
		}
	}

	@SuppressLint("HandlerLeak")
	protected void initCommandHandler() {
		// Overriding dispatchMessage instead of handleMessage sends every message, callbacks
		// included, straight to handlerMessageCommandHandler.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	private void initWightUI() {
		start_backup_phone_btn = (Button) backupPhoneView
				.findViewById(R.id.start_backup_phone_btn);
		phoneIconImg = (ImageView) backupPhoneView
				.findViewById(R.id.backup_phone_icon);

		phoneIconImg.setImageResource(R.drawable.ic_backup_detailview_phone);
		animationImg = (ImageView) backupPhoneView
				.findViewById(R.id.backup_animation_phone_progress_img);

		percentageBackupPhonetv = (TextView) backupPhoneView
				.findViewById(R.id.backup_phone_percent);
		remainBackuPhoneTitle = (TextView) backupPhoneView
				.findViewById(R.id.backup_phone_remaintime_title);
		remainBackupPhoneTime = (TextView) backupPhoneView
				.findViewById(R.id.backup_phone_remaintime_time);
		backupPhoneProgressbar = (ProgressBar) backupPhoneView
				.findViewById(R.id.backup_phone_progressbar);
		start_backup_phone_btn.setOnClickListener(this);
	}

	private void initLanguage() {
		start_backup_phone_btn.setText(Strings.getString(
				R.string.Backup_Label_Start_Backup, mContext));
		remainBackuPhoneTitle.setText(Strings.getString(
				R.string.Backup_Label_Remaintime_Title, mContext));
		// The remaining-time value starts out showing the title string; nothing in this view
		// replaces it later.
		remainBackupPhoneTime.setText(Strings.getString(
				R.string.Backup_Label_Remaintime_Title, mContext));
	}

	protected void initLogicLayerValue() {
		// The logic layer posts its replies to mHandler, so this must run after
		// initCommandHandler.
		mBackupPhoneLogicLayer = new BackupLogicLayer(mHandler);
	}

	/**
	 * 备份按钮操作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_backup_phone_btn:
				LogWD.writeMsg(this, 32768, "onClick() isBackingup = "
						+ isBackingup);
				// The cancel flag on the shared worker is set before the backup is stopped or
				// started, so the worker sees the right state when the call reaches it.
				if (isBackingup) {
					BackupTransferFileHandleInStance
							.getInstance()
							.getTransferFileParserHandle()
							.setCancelBacup(true);
					cancelBackupTask();// 停止备份过程
				} else {
					BackupTransferFileHandleInStance
							.getInstance()
							.getTransferFileParserHandle()
							.setCancelBacup(false);
					startBackup();// 启动备份流程
					// 捕获当前状态 友盟统计
					Map<String, String> map = new HashMap<String, String>();
					map.put("backup", "手机备份");
					UMengEventUtil.onBackupModulEvent(getContext(), map);
				}
				break;
		}
	}

	private void setButtonEnable(boolean isClick) {
		start_backup_phone_btn.setEnabled(isClick);
	}

	/**
	 * 备份按钮UI改变
	 *
	 * @param isBackup
	 */
	private void isBackupButtonHandler(boolean isBackup) {
		LogWD.writeMsg(this, 32768,
				"isBackupButtonHandler() isBackup = " + isBackup);
		isBackingup = isBackup;
		if (isBackup) {
			start_backup_phone_btn.setText(Strings.getString(
					R.string.Backup_Label_Cancel_Backup, mContext));
		} else {
			start_backup_phone_btn.setText(Strings.getString(
					R.string.Backup_Label_Start_Backup, mContext));
		}
	}

	/**
	 * 设置进度条数值
	 *
	 * @param progress
	 */
	private void setProgressBarAndText(int progress) {
		backupPhoneProgressbar.setProgress(progress);
		percentageBackupPhonetv.setText(progress + "%");
	}

	/**
	 * 启动备份
	 */
	protected void startBackup() {
		LogWD.writeMsg(this, 32768, "startBackup()");

		mBackupPhoneLogicLayer.sendGetUdir();

	}

	/**
	 * 取消备份任务
	 */
	protected void cancelBackupTask() {
		LogWD.writeMsg(this, 32768, "cancelBackupTask()");
		mBackupPhoneLogicLayer.cancelBackupData();
	}

	/**
	 * 处理是否获取正确路径回复
	 *
	 * @param success 是否成功
	 */
	public void handlerFinishGetRootDir(boolean success) {
		LogWD.writeMsg(this, 32768,
				"handlerFinishGetRootDir() isSuccess = " + success);
		String rootPath = getRootPath();
		if (success && !rootPath.equals("")) {
			setProgressBarAndText(0);
			isBackupButtonHandler(true);// 获取到了数据的根目录
			mBackupPhoneLogicLayer.startBackupData(rootPath);
			showFlashProgress = true;
			showLoadAnimaFlash();
		} else {
			WDApplication.getInstance().showToast(
					Strings.getString(R.string.Backup_MSG_Cannot_Backup,
							mContext), 0);
		}
	}

	/**
	 * Takes the path of the first ACL entry the logic layer received and returns "" when the list
	 * is empty. handlerFinishGetRootDir treats that empty result as failure.
	 */
	private String getRootPath() {
		String rootPath = "";
		if (mBackupPhoneLogicLayer.getBackupDataLayer()
				.getAdlist().getListAclInfo().size() > 0) {
			rootPath = ((AclPathInfo) mBackupPhoneLogicLayer.getBackupDataLayer().getAdlist()
					.getListAclInfo().get(0)).getPath();
		}
		LogWD.writeMsg(this, 32768,"getRootPath() rootPath = " + rootPath);
		return rootPath;
	}

	protected String getBackupDeviceRootPath() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDlnaRootPath();
	}

	/**
	 * 备份任务结束
	 */
	protected void finishBackupTask() {
		LogWD.writeMsg(this, 32768, "finishBackupTask()");
		setButtonEnable(true);
		showFlashProgress = false;
		loadImgIndex = 0;
		cancelBackupTaskUIHanlder();
	}

	/**
	 * 备份空间不足
	 */
	private void judgeTypeDestCapaCityNotEnough() {
		LogWD.writeMsg(this, 32768, "judgeTypeDestCapaCityNotEnough()");
		// 还原按钮状态
		setButtonEnable(true);
	}

	/**
	 * 取消备份任务UI处理
	 */
	private void cancelBackupTaskUIHanlder() {
		LogWD.writeMsg(this, 32768, "cancelBackupTaskUIHanlder()");
		showFlashProgress = false;
		loadImgIndex = 0;
		animationImg.setImageResource(R.drawable.backup_flash_transparent);
		setProgressBarAndText(0);
		isBackupButtonHandler(false);

	}

	// 初始化taskList
	public void initCurrentTaskArray(List<BackupPhoneTaskInfoBean> taskArray) {
		if (mCurrentTaskArray == null)
			mCurrentTaskArray = new ArrayList<BackupPhoneTaskInfoBean>();
		mCurrentTaskArray.clear();
		for (int i = 0; i < taskArray.size(); ++i) {
			mCurrentTaskArray.add(taskArray.get(i));
		}
	}

	// 获取当前taskInfo 是列表的第几个idx，未找到返回-1
	public int getTaskListItemIdx(int taskId) {
		LogWD.writeMsg(this, 32768, "getTaskListItemIdx() taskId = " + taskId);
		int result = -1;
		if (null != mCurrentTaskArray) {
			for (int i = 0; i < mCurrentTaskArray.size(); ++i) {
				if (taskId == mCurrentTaskArray.get(i).getTaskID()) {
					result = i;
					break;
				}
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * 任务开始
	 *
	 * @param taskId
	 */
	protected void handleMessageuStatusTaskBegin(int taskId) {

	}

	/**
	 * 从队列中找到正在进行的任务信息
	 *
	 * @param taskId
	 *            任务id
	 */
	protected void handleMessageStatusRefreshTaskSpeed(int taskId) {
		LogWD.writeMsg(this, 32768,
				"handleMessageStatusRefreshTaskSpeed() taskId = " + taskId);
		ArrayList<BackupPhoneTaskInfoBean> mCoppingTaskArray = BackupTransferFileHandleInStance
				.getInstance().getTransferFileParserHandle()
				.getM_CoppingTaskArray();
		initCurrentTaskArray(mCoppingTaskArray);
		int allTaskCount = BackupTransferFileHandleInStance.getInstance()
				.getAllTaskCount();
		int copping = mCoppingTaskArray.size();
		// 查找出是第几个任务的值
		int itemIdx = getTaskListItemIdx(taskId);
		if (itemIdx != -1) {// 数据没有问题
			// 赋值进度条
			if (allTaskCount > 0) {
				// Each task contributes at most 100/allTaskCount points, and every finished task
				// adds a full share.
				int schdule = (mCurrentTaskArray.get(itemIdx).getProgerss()
						/ allTaskCount)
						+ ((allTaskCount - copping) * 100 / allTaskCount);
				setProgressBarAndText(schdule);
				BackupTransferFileHandleInStance.getInstance().setSchdule(
						schdule);
			}
			if (!showFlashProgress) {
				showFlashProgress = true;
				showLoadAnimaFlash();
			}

		}

	}

	/**
	 * 任务完成，表明可以下载下一个了
	 *
	 * @param taskId
	 *            任务id
	 */
	protected void handleMessageStatusFinishTaskSuccess(int taskId) {
		LogWD.writeMsg(this, 32768,
				"handleMessageStatusFinishTaskSuccess()");
		ArrayList<BackupPhoneTaskInfoBean> mCoppingTaskArray = BackupTransferFileHandleInStance
				.getInstance().getTransferFileParserHandle()
				.getM_CoppingTaskArray();
		initCurrentTaskArray(mCoppingTaskArray);
		ArrayList<BackupPhoneTaskInfoBean> mFinishTaskArray = BackupTransferFileHandleInStance
				.getInstance().getTransferFileParserHandle()
				.getM_FinishTaskArray();
		initCurrentTaskArray(mFinishTaskArray);
		int copping = mCoppingTaskArray.size();
		// 都用完了，只发一次，不用每个任务都提示success
		if (copping == 0) {
			setProgressBarAndText(100);
			BackupTransferFileHandleInStance.getInstance().setSchdule(100);
			showFlashProgress = false;
			loadImgIndex = 0;
		}
		animationImg.setImageResource(R.drawable.backup_flash_transparent);
	}

	/**
	 * @param taskId
	 *            刷新任务UI进度失败
	 */
	public void handleMessageStatusFinishTaskFauil(int taskId) {
		LogWD.writeMsg(this, 32768,
				"handleMessageStatusFinishTaskFauil()");
		ArrayList<BackupPhoneTaskInfoBean> mErrorTaskArray = BackupTransferFileHandleInStance
				.getInstance().getTransferFileParserHandle()
				.getM_ErrorTaskArray();
		initCurrentTaskArray(mErrorTaskArray);

		ArrayList<BackupPhoneTaskInfoBean> mCoppingTaskArray = BackupTransferFileHandleInStance
				.getInstance().getTransferFileParserHandle()
				.getM_CoppingTaskArray();
		initCurrentTaskArray(mCoppingTaskArray);
		mCoppingTaskArray.size();

	}

	public void copyTaskPauseTaskHandle() {

	}

	public void copyTaskCancelTaskHandle() {

	}

	/** 任务开始或进度更新的广播处理 */
	private void transferHandlerStautsNotify(Intent intent) {
		// 任务操作结果通知 param1:当前操作的任务ID param2:当前状态（开始，成功，失败）
		int param1 = intent.getIntExtra(
				"BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra(
				"BroadcastDefaultParam2Key", 0);

		LogWD.writeMsg(this, 32768,
				"transferHandlerStautsNotify() param1 = " + param1
						+ " param2 = " + param2);
		int msgWhat = 0;

		if (param2 == 1) {// 开始
			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_BEGIN;
		} else if (param2 == 2) {

			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_SPEED;
		} else if (param2 == 3) {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS;
		} else if (param2 == 4) {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_FAUIL;
		}
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2,
				App.DEFAULT_Obj);

	}

	/** 命令执行完毕的广播处理 */
	private void transferCommandFinishNotify(Intent intent) {
		int param1 = intent.getIntExtra(
				"BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra(
				"BroadcastDefaultParam2Key", 0);
		int param3 = intent.getIntExtra(
				"BroadcastDefaultParam3Key", 0);

		LogWD.writeMsg(this, 32768,
				"transferCommandFinishNotify() param1 = " + param1
						+ " param2 = " + param2 + " param3 = " + param3);

		int msgWhat = 0;
		if (param2 == 1) {
			msgWhat = listIDCopying(param3);
		} else if (param2 == 2) {
			msgWhat = listIDFailed(param3);
		} else if (param2 == 3) {
			msgWhat = listIDSuccess(param3);
		}
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2,
				App.DEFAULT_Obj);

	}

	/**
	 * Forwards the second parameter, filtered through getTransferMsgWhat, as the message code. Of
	 * those codes only 40 and 60 have cases in the dispatcher.
	 */
	private void transferCheckTaskNotify(Intent intent) {
		int param1 = intent.getIntExtra(
				"BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra(
				"BroadcastDefaultParam2Key", 0);
		LogWD.writeMsg(this, 32768, "transferCheckTaskNotify() param1 = "
				+ param1 + " param2 = " + param2);
		int msgWhat = this.getTransferMsgWhat(param2);
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2,
				App.DEFAULT_Obj);
	}

	// 更新全部文件 备份完毕
	private void transferStatusNotify(Intent intent) {
		int param1 = intent.getIntExtra(
				"BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra(
				"BroadcastDefaultParam2Key", 0);

		LogWD.writeMsg(this, 32768,
				"transferStatusNotify() param1 = " + param1 + " param2 = "
						+ param2);
		int msgWhat;
		if (param2 == 1) {// 路径失败
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_CHECK_PATH_FAULL;
		} else if (param2 == 2) {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_NO_NEED_BACKUP;
		} else {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH;
		}

		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2,
				App.DEFAULT_Obj);
	}

	/**
	 * Passes through only the six listed codes and maps everything else to 0.
	 */
	private int getTransferMsgWhat(int transferType) {
		LogWD.writeMsg(this, 32768, "getTransferMsgWhat() transferType = "
				+ transferType);
		int msgWhat = 0;
		if (transferType == 40) {
			msgWhat = 40;
		} else if (transferType == 50) {
			msgWhat = 50;
		} else if (transferType == 60) {
			msgWhat = 60;
		} else if (transferType == 41) {
			msgWhat = 41;
		} else if (transferType == 51) {
			msgWhat = 51;
		} else if (transferType == 61) {
			msgWhat = 61;
		}
		return msgWhat;
	}

	/**
	 * Maps the command parameter 1–4 to a copying-list message code and anything else to 0.
	 */
	private int listIDCopying(int param) {
		LogWD.writeMsg(this, 32768, "listIDCopying() param = " + param);
		int what = 0;
		if (param == 2) {
			what = HANDLE_MESSEAGE_ID_COPPING_PAUSE;
		} else if (param == 1) {
			what = HANDLE_MESSEAGE_ID_COPPING_DELETE;
		} else if (param == 3) {
			what = HANDLE_MESSEAGE_ID_COPPING_START;
		} else if (param == 4) {
			what = HANDLE_MESSEAGE_ID_COPPING_DEL_ALL;
		}
		return what;
	}

	/**
	 * Failed-list variant: only parameters 1 and 4 have codes.
	 */
	private int listIDFailed(int param) {
		LogWD.writeMsg(this, 32768, "listIDFailed() param = " + param);
		int what = 0;
		if (param == 1) {
			what = HANDLE_MESSEAGE_ID_ERROR_DELETE;
		} else if (param == 4) {
			what = HANDLE_MESSEAGE_ID_ERROR_DEL_ALL;
		}
		return what;
	}

	private int listIDSuccess(int param) {
		LogWD.writeMsg(this, 32768, "listIDSuccess() param = " + param);
		int what = 0;
		if (param == 1) {
			what = HANDLE_MESSEAGE_ID_FINISH_DELETE;
		} else if (param == 4) {
			what = HANDLE_MESSEAGE_ID_FINISH_DEL_ALL;
		}
		return what;
	}

	/**
	 * Registers on the given context, and unRegisterBoadcastReceiverHandle later unregisters from
	 * mContext. The constructor passes the same object to both, so the two calls match.
	 */
	public void registerBoadcastReceiverHandle(Context context) {
		IntentFilter iF = new IntentFilter();
		iF.addAction("BackupCopyTaskHandleStatusNotification");
		iF.addAction("BackupCopyTaskCommandFinishNotification");
		iF.addAction("BackupCopyTaskCheckTaskNotification");
		iF.addAction("BackupCompletedStatusNotification");
		iF.addAction("BackupCancelNotify");
		mTransferReceiver = new BakucpPhoneReceiver();
		context.registerReceiver(mTransferReceiver, iF);
	}

	public void unRegisterBoadcastReceiverHandle() {
		// The receiver must be unregistered before clearProperMemory sets mContext to null, or it
		// could not be removed.
		if (mContext != null) {
			mContext.unregisterReceiver(mTransferReceiver);
		}
	}

	/**
	 * Inner class, so it calls this view's methods directly. Each action is routed to one handler;
	 * the cancel action is handled right away instead of through mHandler.
	 */
	public class BakucpPhoneReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			LogWD.writeMsg(this, 32768, "onReceive() actionStr = "
					+ actionStr);
			if (actionStr
					.equals("BackupCopyTaskHandleStatusNotification")) {
				transferHandlerStautsNotify(intent);
			} else if (actionStr
					.equals("BackupCopyTaskCommandFinishNotification")) {
				transferCommandFinishNotify(intent);
			} else if (actionStr
					.equals("BackupCopyTaskCheckTaskNotification")) {
				transferCheckTaskNotify(intent);
			} else if (actionStr
					.equals("BackupCompletedStatusNotification")) {
				transferStatusNotify(intent);
			} else if (actionStr
					.equals("BackupCancelNotify")) {
				// After a cancel the UI is reset and the worker's cancel flag is cleared, so the
				// next start is not treated as cancelled. A one-button dialog then confirms the
				// cancel.
				cancelBackupTaskUIHanlder();
				BackupTransferFileHandleInStance
						.getInstance()
						.getTransferFileParserHandle()
						.setCancelBacup(false);
				CenterSigleButtonDialog dg = new CenterSigleButtonDialog(
						mContext,
						Strings.getString(R.string.Backup_Label_Cancel_Success,
								mContext), 0, null);
				if (!dg.isShowing()) {
					dg.show();
				}
			}
		}
	}

	/**
	 * Calls only the superclass constructor; the inflation, handler setup and receiver
	 * registration done by the two-argument constructor do not run here.
	 */
	public BackupPhoneCV(Context context) {
		super(context);
	}

	public BackupPhoneCV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Order matters: unregistering uses mContext, so it comes before mContext is cleared. Setting
	 * mHandler to null also makes a running animation thread leave its loop at its next check.
	 */
	@Override
	public void clearProperMemory() {
		unRegisterBoadcastReceiverHandle();
		if (null != mCurrentTaskArray) {
			mCurrentTaskArray.clear();
			mCurrentTaskArray = null;
		}
		if (null != mBackupPhoneLogicLayer) {
			mBackupPhoneLogicLayer.clearProperMemory();
			mBackupPhoneLogicLayer = null;
		}
		mTransferReceiver = null;
		mHandler = null;
		mContext = null;
		super.clearProperMemory();
	}

	/**
	 * 显示部分进度条的动画
	 *
	 */
	private void showLoadAnimaFlash() {

		Thread animProThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (showFlashProgress) {
					if (null != mHandler) {
						mHandler.sendEmptyMessage(SHOW_LOAD_ANIMFLASH);
						changeIndex();
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							LogWD.writeMsg(e);
						}
					} else {
						break;
					}

				}
			}
		});
		animProThread.start();
	}

	/**
	 * Cycles 0→1→2→3→0, matching the four entries of the drawable array in
	 * showLoadAnimaFlashDetail.
	 */
	private void changeIndex() {
		int next = loadImgIndex + 1;
		if (next > 3) {
			next = 0;
		}
		loadImgIndex = next;
	}

	/**
	 * Runs on the handler thread. The index must stay in 0..3, since index 0 is the transparent
	 * frame and 1–3 are the flash frames.
	 */
	private void showLoadAnimaFlashDetail(int index) {
		int[] animIds = {R.drawable.backup_flash_transparent,
				R.drawable.ic_backup_flash_1, R.drawable.ic_backup_flash_2,
				R.drawable.ic_backup_flash_3};

		animationImg.setImageResource(animIds[index]);
	}

}
