/*
 * Shows the copy tasks currently in progress. On construction it loads the handle's copying task
 * list into the shared lists, binds a TransferingAdapter over the full list and picks the list or
 * empty layer. notifyDataSetChanged updates the title count and refreshes the adapter, and
 * getTransferCopyingAdapter exposes that adapter for outside updates.
 */
package com.SelvoTro.transfer.view;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.adapter.TransferingAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class TransferingContentView extends TransferContentBasicView {
    private Context mContext;
    private TransferingAdapter transferingAdapter;
    private TextView transferingTitleTv;

    public TransferingContentView(Context context, TextView transferingTitleTv) {
        super(context);
        LogWD.writeMsg(this, Log.INFO, "__TransferingContentView(structure method)__");
        mContext = context;
        this.transferingTitleTv = transferingTitleTv;
        initObj();
    }

    private void initObj() {
        LogWD.writeMsg(this, Log.INFO, "__initObj__");
        getCurrentTasksFromDatabase(TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getM_CoppingTaskArray());
        // The adapter gets currentTransferingTasks, which keeps repeated entries, while the title
        // counts currentTasks; a source of [A, A] yields two rows and a title ending in "(1)".
        transferingAdapter = new TransferingAdapter(getContext(), currentTransferingTasks);
        showListView.setAdapter(transferingAdapter);

        showListOrEmptyView();
    }

    public void notifyDataSetChanged() {
        // The count comes from the last loaded list; nothing is reloaded here.
        transferingTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfering, mContext) + "(" + currentTasks.size() + ")");
        LogWD.writeMsg(this, Log.INFO, "__notifyDataSetChanged__");

        if (isExistTransferTaskRecord()) {
            if (isListViewShow()) {
                showListView();
            }
            transferingAdapter.notifyDataSetChanged();
        } else {
            showEmptyFolderView();
        }
    }


    /**
     * Returns the same adapter that was bound to the list at construction.
     */
    public TransferingAdapter getTransferCopyingAdapter() {
        LogWD.writeMsg(this, Log.INFO, "__getTransferCopyingAdapter__");
        return transferingAdapter;
    }
}
