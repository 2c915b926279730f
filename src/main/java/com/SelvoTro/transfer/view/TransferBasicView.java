/*
 * Keeps three transfer task lists (in progress, failed, completed) in step with the transfer
 * engine. A receiver registered in the constructor turns three broadcast actions into message
 * codes and posts them to mHandler. mHandler either refreshes the affected lists or shows a
 * dialog. Each refresh reloads a content view from an array held by the shared
 * TransferFileHandleInStance parser handle, then calls notifyDataSetChanged. currShowViewId
 * records which list is on screen, and several handlers use it to pick what to refresh or which
 * list to switch to.
 */
package com.SelvoTro.transfer.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.dialog.TransferOkCancelDialog;
import com.SelvoTro.transfer.dialog.TransferOnlyOKDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;

import java.util.ArrayList;

public class TransferBasicView extends RelativeLayout {

	/**
	 * The three content views are not assigned in this class, so most refresh methods check them
	 * for null before use; changeTransferShowView does not.
	 */
	protected TransferCompletedContentView transferCompletedView;
	protected TransferFailedContentView transferFailedView;
	protected TransferingContentView transferingView;
	/**
	 * okCancelDialog is used only for the destination-exists message. onlyOKDialog shows the
	 * permission and capacity messages and is built with mHandler.
	 */
	private TransferOkCancelDialog okCancelDialog;
	private TransferOnlyOKDialog onlyOKDialog;
	private TransferReceiver transferReceiver;
    // Messages for list commands (delete / pause / start)
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_DELETE = 111;
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE = 112;
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_START = 113;
	private final int HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL = 114;
	/**
	 * The tens digit picks the list: 11x in progress, 12x failed, 13x completed. These codes share
	 * dispatchMessage's switch with 31–34 and 40–61, so the values must not overlap.
	 */
	private final int HANDLE_MESSEAGE_ID_FAILED_DELETE = 121;
	private final int HANDLE_MESSEAGE_ID_FAILED_DEL_ALL = 122;
	private final int HANDLE_MESSEAGE_ID_COMPLETED_DELETE = 131;
	private final int HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL = 132;

    // 正在实现状态的Message
	private final int HANDLE_MESSEAGE_STATUS_TASK_BEGIN = 31;
	/**
	 * transferHandlerStautsNotify maps broadcast param2 values 1–4 onto 31–34 in order, e.g.
	 * param2 3 becomes 33 (finish success).
	 */
	private final int HANDLE_MESSEAGE_STATUS_TASK_SPEED = 32;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS = 33;
	private final int HANDLE_MESSEAGE_STATUS_FINISH_FAILED = 34;
	/**
	 * Public ids accepted by changeTransferShowView; currShowViewId starts at 0, which matches
	 * none of them.
	 */
	public static final int SHOW_TRANSFERING_VIEW_ID = 10;
	public static final int SHOW_TRANSFER_COMPLETED_VIEW_ID = 11;
	public static final int SHOW_TRANSFER_FAILED_VIEW_ID = 12;
	protected int currShowViewId = 0;
	
	/**
	 * mHandler is a field initializer, so it already exists when initDialog hands it to the
	 * dialog; the receiver stays registered with this context until
	 * unRegisterBoadcastReceiverHandle is called.
	 */
	public TransferBasicView(Context context) {
		super(context);
        registerBoadcastReceiverHandle(context);
		initDialog();
	}
	/**
	 * Both dialogs start with empty text; each dialogShow call supplies the message.
	 */
	private void initDialog() {
		onlyOKDialog = new TransferOnlyOKDialog(getContext(), "", mHandler);
		okCancelDialog = new TransferOkCancelDialog(getContext(), "");
	}
	/**
	 * Stores the id even when it matches no list; then only the matching view is refreshed, and
	 * that view must already be assigned.
	 */
	public void changeTransferShowView(int showId) {
		currShowViewId = showId; 
		if (showId == SHOW_TRANSFERING_VIEW_ID) {
			transferingView.notifyDataSetChanged();
		} else if (showId == SHOW_TRANSFER_COMPLETED_VIEW_ID) {
			transferCompletedView.notifyDataSetChanged();
		} else if (showId == SHOW_TRANSFER_FAILED_VIEW_ID) {
			transferFailedView.notifyDataSetChanged();
		}
	}

    public int getCurrShowViewId() {
        return currShowViewId;
    }

    /**
     * Maps the shown list to the engine's type code, e.g. completed shown gives 3. With
     * currShowViewId still 0, type 0 is passed unchanged.
     */
    public void deleteAllTransferTask() {
		// task type: 1 copying, 2 failed, 3 finished
		int type = 0;
		if (currShowViewId == SHOW_TRANSFER_COMPLETED_VIEW_ID) {
			type = 3;
		} else if(currShowViewId == SHOW_TRANSFERING_VIEW_ID) {
			type = 1;
		} else if (currShowViewId == SHOW_TRANSFER_FAILED_VIEW_ID) {
			type = 2;
		}
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteAllTransferTask(type);
	}
	/**
	 * A delete in the in-progress list can change both the in-progress and failed arrays, so both
	 * views are reloaded before either is redrawn.
	 */
	protected void deletePausingOrWaitingTask() {
		if (transferFailedView != null && transferingView != null) {
			transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
			transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
			if (currShowViewId != SHOW_TRANSFER_COMPLETED_VIEW_ID) {
				if (currShowViewId == SHOW_TRANSFERING_VIEW_ID) {
					transferingView.notifyDataSetChanged();
				} else if (currShowViewId == SHOW_TRANSFER_FAILED_VIEW_ID) {
					transferFailedView.notifyDataSetChanged();
				}
			}
			// With no in-progress tasks left, the screen switches to the failed list, which also
			// refreshes it; otherwise the failed list is refreshed in place.
			if (TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray().size() == 0) {
				changeTransferShowView(SHOW_TRANSFER_FAILED_VIEW_ID);
			} else {
				transferFailedView.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Serves both pause and start messages. An index of -1 means the task is not in the list, and
	 * a null row view means nothing is redrawn. Mode 3 is passed, whereas speed updates pass 2.
	 */
	protected void pauseWaitingCopyTaskCommand(int taskId) {
		if (transferingView != null) {
			int itemIdx = transferingView.getTaskListItemIdx(taskId);
			if (itemIdx != -1) {
				View view = ListHeightUtils.getShowViewFromPosition(transferingView.getListView(), itemIdx);
				if (view != null) {
					transferingView.getTransferCopyingAdapter().updateItemView(view, itemIdx, 3);
				}
			}
		}
	}
	/**
	 * Reloads the in-progress list, then deleteErrorTransferTask reloads failed and in-progress
	 * again, and the failed list is shown last.
	 */
	protected void deleteCoppingAllTransferTask() {
		if (transferingView != null) {
			transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
			transferingView.notifyDataSetChanged();
			deleteErrorTransferTask();
			changeTransferShowView(SHOW_TRANSFER_FAILED_VIEW_ID);
		}
	}
	/**
	 * Only transferFailedView is null-checked, yet transferingView is also reloaded here.
	 */
	public void deleteErrorTransferTask() {
		if (transferFailedView != null) {
			transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
			transferFailedView.notifyDataSetChanged();
			transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
			transferingView.notifyDataSetChanged();
		}
	}
	public void deleteErrorAllTransferTask() {
		if (transferFailedView != null) {
			transferFailedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray());
			transferFailedView.notifyDataSetChanged();
		}
	}
	public void deleteCompleteTransferTask() {
		if (transferCompletedView != null) {
			transferCompletedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
			transferCompletedView.notifyDataSetChanged();
		}
	}
	/**
	 * Same reload as deleteCompleteTransferTask; single and bulk deletes end in the same full
	 * refresh.
	 */
	public void deleteCompleteAllTransferTask() {
		if (transferCompletedView != null) {
			transferCompletedView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
			transferCompletedView.notifyDataSetChanged();
		}
	}
	
	protected void handleMessageuStatusTaskBegin() {
		if (transferingView != null) {
			transferingView.notifyDataSetChanged();
		}
	}
	/**
	 * The list is reloaded before the index lookup so taskId maps to the current row position.
	 */
	protected void handleMessageStatusRefreshTaskSpeed(int taskId) {
		if (transferingView != null) {
			transferingView.getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
			int itemIdx = transferingView.getTaskListItemIdx(taskId);
			if (itemIdx != -1) {
				View view = ListHeightUtils.getShowViewFromPosition(transferingView.getListView(), itemIdx);
				if (view != null) {
					transferingView.getTransferCopyingAdapter().updateItemView(view, itemIdx, 2);
				}
			}
		}
	}
	/**
	 * Both arrays are fetched once and reused. An empty in-progress array after a finish means the
	 * whole batch is done.
	 */
	protected void handleMessageStatusFinishTaskSuccess() {
		if (transferingView != null && transferCompletedView != null) {
			ArrayList<CopyTaskInfoBean> successTransferArrayTask = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray();
			ArrayList<CopyTaskInfoBean> ingTransferArrayTask = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
			transferCompletedView.getCurrentTasksFromDatabase(successTransferArrayTask);
			transferingView.getCurrentTasksFromDatabase(ingTransferArrayTask);
			transferCompletedView.notifyDataSetChanged();
			transferingView.notifyDataSetChanged();
			if (ingTransferArrayTask.isEmpty()) {
				copyTaskAllFinishedHandler();
			}
		}
	}
	public void handleMessageStatusFinishTaskFauil() {
		if (transferFailedView != null && transferingView != null) {
			ArrayList<CopyTaskInfoBean> failedTransferArrayTask = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_ErrorTaskArray();
			ArrayList<CopyTaskInfoBean> ingTransferArrayTask = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray();
			transferFailedView.getCurrentTasksFromDatabase(failedTransferArrayTask);
			transferingView.getCurrentTasksFromDatabase(ingTransferArrayTask);
			transferFailedView.notifyDataSetChanged();
			transferingView.notifyDataSetChanged();
			if (ingTransferArrayTask.isEmpty()) {
				copyTaskAllFinishedHandler();
			}
		}
	}
	/**
	 * Sets the static isFinishAble flag. It then rechecks the in-progress count and picks the
	 * completed or failed view from the static success flag.
	 */
	private void copyTaskAllFinishedHandler() {
		TransferFileParserHandle.isFinishAble = true;
		int curTaskNumber = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray().size();
		if (curTaskNumber == 0) {
			if (TransferFileParserHandle.TRANS_FILE_FINISH_STATUS_ISJUMPSUCCESS) {
				changeTransferShowView(SHOW_TRANSFER_COMPLETED_VIEW_ID);
			} else {
				changeTransferShowView(SHOW_TRANSFER_FAILED_VIEW_ID);
			}
		}
	}

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread creating
     * the view. Overriding dispatchMessage handles every message directly; arg1 carries param1,
     * used as the task id.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_MESSEAGE_ID_TRANSFERING_DELETE:
                deletePausingOrWaitingTask();
                break;
            // Pause and start both go to pauseWaitingCopyTaskCommand, which only redraws the row.
            case HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE:
                pauseWaitingCopyTaskCommand(msg.arg1);
                break;
            case HANDLE_MESSEAGE_ID_TRANSFERING_START:
                pauseWaitingCopyTaskCommand(msg.arg1);
                break;
            case HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL:
                deleteCoppingAllTransferTask();
                break;
            case HANDLE_MESSEAGE_ID_FAILED_DELETE:
                deleteErrorTransferTask();
                break;
            case HANDLE_MESSEAGE_ID_FAILED_DEL_ALL:
                deleteErrorAllTransferTask();
                break;
            case HANDLE_MESSEAGE_ID_COMPLETED_DELETE:
                deleteCompleteTransferTask();
                break;
            case HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL:
                deleteCompleteAllTransferTask();
                break;
            case HANDLE_MESSEAGE_STATUS_TASK_BEGIN:
                handleMessageuStatusTaskBegin();
                break;
            case HANDLE_MESSEAGE_STATUS_TASK_SPEED:
                handleMessageStatusRefreshTaskSpeed(msg.arg1);
                break;
            case HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS:
                handleMessageStatusFinishTaskSuccess();
                break;
            case HANDLE_MESSEAGE_STATUS_FINISH_FAILED:
                handleMessageStatusFinishTaskFauil();
                break;
            // destination checks reported by the transfer task
            case 40:
                judgeTypeDestCopyFileNoPemit();
                break;
            case 41:
                judgeTypeDestCopyFileGetPermitError();
                break;
            case 51:
                LogWD.writeMsg(this, 2, "JUDGE_TYPE_DEST_COPY_FILE_GET_EXIST_ERROR");
                judgeTypeDestCopyFileGetExistError();
                break;
            // Both 60 and 61 show the same capacity dialog.
            case 60:
                judgeTypeDestCapaCityNotEnough();
                break;
            case 61:
                judgeTypeDestCapaCityNotEnough();
                break;
            default:
                break;
            }

        }
    };
	
	private void judgeTypeDestCopyFileNoPemit() {
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart, getContext());
        onlyOKDialog.dialogShow(showInfo);
	}
	/**
	 * setCancelable(false) is never undone here, so later messages shown in the shared
	 * onlyOKDialog stay non-cancelable too.
	 */
	private void judgeTypeDestCapaCityNotEnough() {
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Storage_Local, getContext());
        onlyOKDialog.setCancelable(false);
		onlyOKDialog.dialogShow(showInfo);
	}
	private void judgeTypeDestCopyFileGetPermitError() {
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Power_Alart, getContext());
        onlyOKDialog.dialogShow(showInfo);
	}
	
	private void judgeTypeDestCopyFileGetExistError() {
		String showInfo = Strings.getString(R.string.Transfer_MSG_File_Operate_Exist_Alart, getContext());
        okCancelDialog.dialogShow(showInfo);
	}
	/**
	 * These action strings must match exactly what the transfer side broadcasts.
	 */
	private void registerBoadcastReceiverHandle (Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CopyTaskHandleStatusNotification");
		intentFilter.addAction("CopyTaskCommandFinishNotification");
		intentFilter.addAction("CopyTaskCheckTaskNotification");
		transferReceiver = new TransferReceiver();
		context.registerReceiver(transferReceiver, intentFilter);
	}
	public void unRegisterBoadcastReceiverHandle (Context context) {
		if (transferReceiver != null) {
			context.unregisterReceiver(transferReceiver);
		}
	}
	public class TransferReceiver extends BroadcastReceiver {

		/**
		 * onReceive runs on the main thread by default. The work is posted to mHandler instead of
		 * being done inline.
		 */
		public void onReceive(Context context, Intent intent){
			if (intent.getAction().equals("CopyTaskHandleStatusNotification")) {
				transferHandlerStautsNotify(intent);
			} else if (intent.getAction().equals("CopyTaskCommandFinishNotification")) {
				transferCommandFinishNotify(intent);
			} else if (intent.getAction().equals("CopyTaskCheckTaskNotification")) {
				transferCheckTaskNotify(intent);
			}
		}
	}
	/**
	 * param1 becomes arg1 and param2 chooses the status code. For example, param2 2 with param1 7
	 * posts 32, which refreshes the row for task 7. Any other param2 posts 0.
	 */
	private void transferHandlerStautsNotify(Intent intent) {
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		int msgWhat = 0;
		if (param2 == 1) {
			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_BEGIN;
		} else if (param2 == 2) {
			msgWhat = HANDLE_MESSEAGE_STATUS_TASK_SPEED;
		} else if (param2 == 3) {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_SUCCESS;
		} else if (param2 == 4) {
			msgWhat = HANDLE_MESSEAGE_STATUS_FINISH_FAILED;
		}
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj);
	}
	/**
	 * param2 picks the list (1 in progress, 2 failed, 3 completed) and param3 the command. For
	 * example, param2 1 with param3 2 gives 112, a pause.
	 */
	private void transferCommandFinishNotify(Intent intent) {
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		int param3 = intent.getIntExtra("BroadcastDefaultParam3Key", 0);
		int msgWhat = 0;
		if (param2 == 1) {
			msgWhat = listIDCopying(param3);
		} else if (param2 == 2) {
			msgWhat = listIDFailed(param3);
		} else if (param2 == 3) {
			msgWhat = listIDSuccess(param3);
		}
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj);
	}
	/**
	 * param2 is the destination check result, mapped by getTransferMsgWhat.
	 */
	private void transferCheckTaskNotify (Intent intent) {
		int param1 = intent.getIntExtra("BroadcastDefaultParam1Key", 0);
		int param2 = intent.getIntExtra("BroadcastDefaultParam2Key", 0);
		int msgWhat = getTransferMsgWhat(param2);
		App.sendCommandHandlerMessage(mHandler, msgWhat, param1, param2, App.DEFAULT_Obj); 
	}
	/**
	 * Known codes map to themselves; any other value becomes 0, which dispatchMessage ignores.
	 */
	private int getTransferMsgWhat(int transferType) {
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
	
	private int listIDCopying(int param3) {
		int what = 0;
		if (param3 == 2) {
			what = HANDLE_MESSEAGE_ID_TRANSFERING_PAUSE;
		} else if (param3 == 1) {
			what = HANDLE_MESSEAGE_ID_TRANSFERING_DELETE;
		} else if (param3 == 3) {
			what = HANDLE_MESSEAGE_ID_TRANSFERING_START;
		} else if (param3 == 4) {
			what = HANDLE_MESSEAGE_ID_TRANSFERING_DEL_ALL;
		}
		return what;
	}
	/**
	 * For the failed list, param3 2 and 3 keep what at 0, so pause and start are ignored.
	 */
	private int listIDFailed(int param3) {
		int what = 0;
		if (param3 == 2) {
			
		} else if (param3 == 1) {
			what = HANDLE_MESSEAGE_ID_FAILED_DELETE;
		} else if (param3 == 3) {
			
		} else if (param3 == 4) {
			what = HANDLE_MESSEAGE_ID_FAILED_DEL_ALL;
		}
		return what;
	}
	/**
	 * Same rule for the completed list: only 1 (delete) and 4 (delete all) produce a code.
	 */
	private int listIDSuccess(int param3) {
		int what = 0;
		if (param3 == 2) {

		} else if (param3 == 1) {
			what = HANDLE_MESSEAGE_ID_COMPLETED_DELETE;
		} else if (param3 == 3) {
			
		} else if (param3 == 4) {
			what = HANDLE_MESSEAGE_ID_COMPLETED_DEL_ALL;
		}
		return what;
	}
}
