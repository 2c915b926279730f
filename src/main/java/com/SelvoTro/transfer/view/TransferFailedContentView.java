/*
 * Shows the failed transfer tasks and lets a tap on one resubmit it as a copy task. The
 * constructor loads the error task array from the shared transfer handle, builds the adapter over
 * the inherited task list, and attaches the item click listener. A tap hands the task back to that
 * handle, removes it from the error list and starts the copy process. notifyDataSetChanged
 * refreshes the count in the caller's title label and switches between the list and the empty
 * view. A volatile flag, reset by a short-lived thread, drops taps for about a second after each
 * handled one.
 */
package com.SelvoTro.transfer.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.adapter.TransferFinishedAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

public class TransferFailedContentView extends TransferContentBasicView {

    private TransferFinishedAdapter mTransferFailedAdapter;

    /**
     * True when a tap may be handled. A handled tap clears it and TimeThread sets it back about
     * 1000 ms later, so taps in that window are ignored. It is volatile because the reset is
     * written from TimeThread rather than the UI thread.
     */
    private volatile boolean processFlag = true;

    private Context mContext;

    /**
     * The title label is owned by the caller. It is rewritten with the task count on every
     * refresh.
     */
    private TextView transferFailedTitleTv;

    public TransferFailedContentView(Context context, TextView transferFailedTitleTv) {
        super(context);
        LogWD.writeMsg(this, Log.INFO, "__TransferFailedContentView(structure method)__");
        mContext = context;
        this.transferFailedTitleTv = transferFailedTitleTv;
        initObj();
        bandingClickListener();
    }

    private void initObj() {
        LogWD.writeMsg(this, Log.INFO, "__initObj__");
        // The tasks must be loaded before the adapter is built over currentTasks and before the
        // list or empty view is chosen.
        getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance()
                .getTransferFileParserHandle().getM_ErrorTaskArray());
        mTransferFailedAdapter = new TransferFinishedAdapter(TransferFailedContentView.this
                .getContext(), currentTasks, true);
        showListView.setAdapter(mTransferFailedAdapter);

        showListOrEmptyView();
    }

    private void bandingClickListener() {
        LogWD.writeMsg(this, Log.INFO, "__bandingClickListener__");
        showListView.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (processFlag) {
                    setProcessFlag();
                    LogWD.writeMsg(this, Log.INFO, "\u5931\u8d25\u5217\u8868Item\u70b9\u51fb\u4e8b\u4ef6\u5904\u7406__\u7eed\u4f20\u5931\u8d25\u4efb\u52a1     __onItemClickListener__");
                    // The list holds CopyTaskInfoBean items, so the adapter row at this position
                    // is cast straight to that type.
                    CopyTaskInfoBean copyTask = (CopyTaskInfoBean) parent.getItemAtPosition(position);
                    addErrorTaskToCopyingTask(copyTask);
                    // Started only after the task has been handed off, so the one-second block on
                    // further taps begins after that work.
                    new TimeThread().start();
                }
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
        }
    };

    public void notifyDataSetChanged() {
        // With three failed tasks, this shows the localized label followed by "(3)".
        transferFailedTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext) + "(" + currentTasks.size() + ")");

        LogWD.writeMsg(this, Log.INFO, "__notifyDataSetChanged__");

        // When records exist, the list is shown again if needed and the adapter redraws. Otherwise
        // only the empty view is shown.
        if (isExistTransferTaskRecord()) {
            if (isListViewShow()) {
                showListView();
            }
            mTransferFailedAdapter.notifyDataSetChanged();
        } else {
            showEmptyFolderView();
        }
    }

    private synchronized void setProcessFlag() {
        this.processFlag = false;
    }

    private void addErrorTaskToCopyingTask(CopyTaskInfoBean copyTask) {
        LogWD.writeMsg(this, Log.INFO, "__addErrorTaskToCopyingTask__");

        synchronized (this) {
            // Files get operate type 2 and folders get type 1. Both get replace type 0.
            if (!copyTask.isFolder()) {

                LogWD.writeMsg(this, Log.INFO, "The copy task is folder  __addErrorTaskToCopyingTask__");

                copyTask.setOperateType(2);

                copyTask.setReplaceType(0);

            } else {

                LogWD.writeMsg(this, Log.INFO, "The copy task is file  __addErrorTaskToCopyingTask__");

                copyTask.setOperateType(1);

                copyTask.setReplaceType(0);
            }

            copyTask.setStatus(1);

            // The handle takes an array, so the single task is wrapped in a one-element list.
            ArrayList<CopyTaskInfoBean> copyTaskArray = new ArrayList<CopyTaskInfoBean>();
            copyTaskArray.add(copyTask);
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
                    .addCopyTaskFileArray(copyTaskArray);
            // The task is added to the copy queue before being deleted from the error list, and
            // only then is processing started.
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
                    .deleteErrorTransferTask(copyTask);
            TransferFileHandleInStance.getInstance().getTransferFileParserHandle()
                    .beginCopyTaskFileHandleProcess();
            copyTaskArray.clear();
        }
    }

    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                // After this pause, taps on the list are accepted again.
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
        }
    }
}
