/*
 * Shows the completed-transfer list. On construction it loads the finished-task array from the
 * shared parser handle into currentTasks and binds a TransferFinishedAdapter to it. Each refresh
 * updates the title count and switches between the list and the empty view.
 */
package com.SelvoTro.transfer.view;

import android.content.Context;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.adapter.TransferFinishedAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class TransferCompletedContentView extends TransferContentBasicView {
    
    private TransferFinishedAdapter mTransferFinishedAdapter;
    private TextView transferCompletedTitleTv;
    private Context mContext;
    public TransferCompletedContentView(Context context, TextView titleTextTextView) {
        super(context);
        LogWD.writeMsg(this, 4, "__TransferCompletedContentView(structure method)__");
        mContext = context;
        transferCompletedTitleTv = titleTextTextView;
        initObj();
    }

    private void initObj() {
        LogWD.writeMsg(this, 4, "__initObj__");
        getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_FinishTaskArray());
        // The adapter is created after loading so it starts with the current finished tasks.
        mTransferFinishedAdapter = new TransferFinishedAdapter(getContext(), currentTasks, false);
        showListView.setAdapter(mTransferFinishedAdapter);
        showListOrEmptyView();
    }

    public void notifyDataSetChanged() {
        // The count is written before the empty check, so an empty list shows the label followed
        // by "(0)"; with 5 tasks it shows "(5)".
        transferCompletedTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfer_Complete, mContext)+"("+currentTasks.size()+")");
        LogWD.writeMsg(this, 4, "__notifyDataSetChanged__");
        // With records present, the list is made visible if needed and the adapter redrawn;
        // otherwise the empty view replaces it.
        if (isExistTransferTaskRecord()) {
            if (isListViewShow()) {
                showListView();
            }
            mTransferFinishedAdapter.notifyDataSetChanged();
        } else {
            showEmptyFolderView();
        }
    }

}
